// Stand-in for AdMob's ad request (obfuscated "c" in GoogleAdMobAdsSdk) and its error code type.
package com.google.ads;

public class c {
    public enum a {
    }

    public c() {
    }
}
