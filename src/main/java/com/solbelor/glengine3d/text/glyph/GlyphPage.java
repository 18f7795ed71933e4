/*
 * Draws single characters into slots of a shared page texture, with one Glyph per character and
 * its slot held as a TextureRegion. invalidate marks every glyph for upload and queues it.
 * uploadDirty, run with a GL context, draws each queued glyph, copies it into its slot and then
 * empties the queue.
 */
package com.solbelor.glengine3d.text.glyph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.log.Logger2;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class GlyphPage {
	private Texture texture;
	private LinkedList<Glyph> glyphs = new LinkedList<Glyph>();
	private ArrayList<Glyph> dirtyGlyphs = new ArrayList<Glyph>();
	private Paint paint;
	private int size;

	public class Glyph {
		public char character;
		public TextureRegion charInfo;
		private boolean uploaded;
		GlyphPage page;

        public void markDirty() {
            uploaded = false;
        }

		public void upload(GL10 gl) {
            // The flag makes repeat uploads free, so a glyph queued twice by two invalidate calls
            // is drawn only once.
            if (uploaded) {
                return;
            }
            Logger2.log("letter");
            Bitmap letter = Bitmap.createBitmap((int) charInfo.getRegionWidth(), page.size, Bitmap.Config.ARGB_8888);
            Canvas letterCanvas = new Canvas(letter);
            // Ascent is negative, so this baseline puts the top of the font's ascent at row 0 of
            // the slot.
            float baseline = -page.paint.getFontMetrics().ascent;
            letterCanvas.drawText(String.valueOf(character), 0, baseline, page.paint);
            GLState.bindTexture(gl, page.texture.getTextureId());
            GLState.texSubImage(gl, (int) charInfo.getRegionX(), (int) charInfo.getRegionY(), letter);
            letter.recycle();
            uploaded = true;
		}
	}

    public void uploadDirty(GL10 gl) {
        for (int i = 0; i < dirtyGlyphs.size(); i++) {
            dirtyGlyphs.get(i).upload(gl);
        }
        dirtyGlyphs.clear();
    }

    public void invalidate() {
        for (int i = 0; i < glyphs.size(); i++) {
        	Glyph g = glyphs.get(i);
            g.markDirty();
            dirtyGlyphs.add(g);
        }
    }
}
