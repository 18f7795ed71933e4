// Stand-in for Tapjoy's own points notifier (obfuscated "e" in the Tapjoy jar), handed to b.a(l) at start-up.
package com.tapjoy;

import android.util.Log;

public final class e implements l {
    public static final e a = new e();

    @Override
    public void a(String currencyName, int pointTotal) {
        Log.d("Tapjoy", currencyName + ": " + pointTotal);
    }
}
