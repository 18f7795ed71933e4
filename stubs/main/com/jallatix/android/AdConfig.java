// Stand-in for MobiSage's remote ad switches (renamed com.jallatix.android.AdConfig). Nothing is fetched: the
// switches say ads are off ("adswitch" false) and the refresh interval is the disabling 7200 s.
package com.jallatix.android;

import java.util.HashMap;
import java.util.Map;

final class AdConfig {
    private static final AdConfig instance = new AdConfig();

    private final Map<String, Object> values = new HashMap<String, Object>();

    private AdConfig() {
        values.put("adswitch", Boolean.FALSE);
        values.put("intervalswitchtype", 1);
        values.put("intervaltime", 7200);
    }

    static AdConfig getInstance() {
        return instance;
    }

    Object get(String key) {
        return values.get(key);
    }
}
