// Stand-in for AdMob's ad size (obfuscated "d" in GoogleAdMobAdsSdk); "a" is the banner size.
package com.google.ads;

public final class d {
    public static final d a = new d();

    private d() {
    }
}
