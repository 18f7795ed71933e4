/*
 * Holds the int that openOfferWallPage passes to ToastUtil.showShort as the toast text.
 */
package com.solbelor.offerwall.gl3d;

public final class OfferWallResources
{

    public static final class Strings
    {
        public static final int offerWallToast = 2131034113;
    }
}
