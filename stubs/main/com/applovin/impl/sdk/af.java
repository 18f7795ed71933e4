// Stand-in for AppLovin's task thread choice (obfuscated "af" in com.applovin.impl.sdk).
package com.applovin.impl.sdk;

enum af {
    BACKGROUND,
    MAIN
}
