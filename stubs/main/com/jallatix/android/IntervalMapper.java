// Stand-in for MobiSage's refresh-interval codes (renamed com.jallatix.android.IntervalMapper): a code counts minutes.
package com.jallatix.android;

final class IntervalMapper {
    private IntervalMapper() {
    }

    static int toSeconds(Integer code) {
        return code * 60;
    }
}
