// Stand-in for AdMob's ad listener (obfuscated "b" in GoogleAdMobAdsSdk). The stand-in AdView never calls it.
package com.google.ads;

public interface b {
    // an ad was received
    void a(a ad);

    void b(a ad);

    void c(a ad);

    // no ad was received
    void a(a ad, c.a error);

    void d(a ad);
}
