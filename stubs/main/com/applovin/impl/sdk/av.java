// Stand-in for AppLovin's task base (obfuscated "av" in com.applovin.impl.sdk): a named piece of SDK work that the
// task manager runs.
package com.applovin.impl.sdk;

abstract class av implements Runnable {
    final String name;
    final AppLovinSdkImpl sdk;
    // a setting the task reads when it runs
    J setting;

    av(String name, AppLovinSdkImpl sdk) {
        this.name = name;
        this.sdk = sdk;
    }

    void a(J setting) {
        this.setting = setting;
    }
}
