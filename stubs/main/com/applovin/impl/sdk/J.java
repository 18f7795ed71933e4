// Stand-in for AppLovin's setting keys (obfuscated "J" in com.applovin.impl.sdk). N holds the C2DM push token and Q
// the bar notification factory class; g and l are handed to the trigger request.
package com.applovin.impl.sdk;

final class J {
    static final J N = new J("N");
    static final J g = new J("g");
    static final J l = new J("l");
    static final J Q = new J("Q");

    final String name;

    private J(String name) {
        this.name = name;
    }
}
