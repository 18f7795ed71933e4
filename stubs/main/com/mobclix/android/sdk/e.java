// Stand-in for Mobclix's ad view base class (obfuscated "e" in the Mobclix jar).
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

public abstract class e extends View {
    e(Context context) {
        super(context);
    }
}
