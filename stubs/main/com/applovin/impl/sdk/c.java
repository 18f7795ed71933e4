// Stand-in for AppLovin's JSON post to its server (obfuscated "c" in com.applovin.impl.sdk). Nothing is sent.
package com.applovin.impl.sdk;

import org.json.JSONObject;

final class c extends av {
    private final String endpoint;
    private final JSONObject body;

    c(AppLovinNotificationServiceImpl service, String name, J server, AppLovinSdkImpl sdk, String endpoint, JSONObject body) {
        super(name, sdk);
        this.endpoint = endpoint;
        this.body = body;
    }

    @Override
    public void run() {
        sdk.getLogger().d(name, endpoint + " " + body + " (stand-in: not sent)");
    }
}
