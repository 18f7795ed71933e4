// Stand-in for Mobclix's ad view listener (obfuscated "f" in the Mobclix jar). The stand-in view never calls it.
package com.mobclix.android.sdk;

public interface f {
    // an ad was loaded
    void a(e view);

    // loading failed with an error code
    void b(e view, int error);

    boolean a(e view, int code);

    void b(e view);

    void a(e view, String action);

    String a();

    String b();
}
