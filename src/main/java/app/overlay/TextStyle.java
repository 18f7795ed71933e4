/*
 * Holds text size, typeface style, color and an optional shadow for a banner TextView, and applyTo
 * copies them onto the view. It is built from fixed values or from a layout JSON section. That
 * section needs a text object with a required size and optional style and color, plus an optional
 * shadow object beside it. Colors are objects with a, r, g and b channels.
 */
package app.overlay;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextStyle {
    public static final class Shadow {
        public int color;
        public float dx;
        public float dy;
        public float radius;

        public Shadow(float radius, float dx, float dy, int color) {
            // a zero radius would remove the shadow layer entirely
            this.radius = 0.00001f;
            if (radius != 0.0f) {
                this.radius = radius;
            }
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }

        public Shadow(JSONObject json) throws JSONException {
            this((float) json.getDouble("radius"), (float) json.getDouble("dx"), (float) json.getDouble("dy"), TextStyle.parseColor(json.optJSONObject("color")));
        }
    }

    public int color;
    public Shadow shadow;
    public int size;
    /**
     * Passed as the unit argument of TextView.setTextSize. Neither constructor changes it.
     */
    public int sizeUnit = 1;
    public int style;

    public TextStyle(int size, int color, Shadow shadow) {
        this.size = size;
        // The fixed-value constructor always uses bold.
        this.style = Typeface.BOLD;
        this.color = color;
        this.shadow = shadow;
    }

    public TextStyle(JSONObject json) throws JSONException {
        JSONObject textJson = json.getJSONObject("text");
        // Lowercasing makes the style match case-insensitive. A missing style gives an empty
        // string, which, like any unknown name, falls to NORMAL.
        String styleName = textJson.optString("style").toLowerCase();
        this.size = textJson.getInt("size");
        if ("bold".equals(styleName)) {
            this.style = Typeface.BOLD;
        } else if ("italic".equals(styleName)) {
            this.style = Typeface.ITALIC;
        } else if ("bold_italic".equals(styleName)) {
            this.style = Typeface.BOLD_ITALIC;
        } else {
            this.style = Typeface.NORMAL;
        }
        this.color = parseColor(textJson.optJSONObject("color"));
        JSONObject shadowJson = json.optJSONObject("shadow");
        this.shadow = shadowJson != null ? new Shadow(shadowJson) : null;
    }

    public static int parseColor(JSONObject json) throws JSONException {
        // A missing color object yields black. A present one needs all four channels, or getInt
        // throws JSONException.
        if (json == null) {
            return Color.BLACK;
        }
        return Color.argb(json.getInt("a"), json.getInt("r"), json.getInt("g"), json.getInt("b"));
    }

    public static void applyTo(TextView textView, TextStyle textStyle) {
        textView.setTextSize(textStyle.sizeUnit, (float) textStyle.size);
        textView.setTextColor(textStyle.color);
        textView.setTypeface(null, textStyle.style);
        // Without a shadow, the view's current shadow layer is left unchanged.
        if (textStyle.shadow != null) {
            textView.setShadowLayer(textStyle.shadow.radius, textStyle.shadow.dx, textStyle.shadow.dy, textStyle.shadow.color);
        }
    }
}
