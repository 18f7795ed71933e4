// Stand-in for Tapjoy's points notifier interface (obfuscated "l" in the Tapjoy jar).
package com.tapjoy;

public interface l {
    // the points total of the user's account
    void a(String currencyName, int pointTotal);
}
