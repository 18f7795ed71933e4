// Stand-in for MobiSage's ad response (renamed com.jallatix.android.AdResponse); the stand-in view never gets one.
package com.jallatix.android;

public final class AdResponse {
    private AdResponse() {
    }
}
