/*
 * Holds one lazily created shared instance with a list of glyph pages. updateAll marks every glyph
 * on every page dirty, and renderAll, run with a GL context, uploads whatever is dirty. release
 * drops the instance, so the next getInstance builds a fresh, empty one.
 */
package com.solbelor.glengine3d.text.glyph;

import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class GlyphManager {
	
    private static GlyphManager instance;

    private LinkedList<GlyphPage> pages = new LinkedList<GlyphPage>();

    protected GlyphManager() {
    }

    public void renderAll(GL10 gl) {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).uploadDirty(gl);
        }
    }

    public void updateAll() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).invalidate();
        }
    }

    public static void createInstance() {
        if (instance == null) {
            instance = new GlyphManager();
        }
    }

    public static GlyphManager getInstance() {
        if (instance == null) {
            instance = new GlyphManager();
        }

        return instance;
    }

    public static void release() {
        instance = null;
    }

}
