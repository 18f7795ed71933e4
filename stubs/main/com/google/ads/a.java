// Stand-in for AdMob's ad type (obfuscated "a" in GoogleAdMobAdsSdk), the argument of the listener's calls.
package com.google.ads;

public interface a {
}
