/*
 * Draws text into an ARGB Bitmap with Android's Canvas and copies the Bitmap into a texture
 * whenever it has changed. Boards come only from create, which adds each one to a static list.
 * renderAll, run on the GL thread, uploads changed boards, deletes the textures of destroyed ones
 * and removes those from the list. destroy and destroyAll only mark boards and free their Bitmaps,
 * leaving texture deletion to the next renderAll.
 */
package com.solbelor.glengine3d.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLUtils;

import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class TextBoard
{
    private Bitmap                   bitmap;
    private Texture                  texture;

    private static ArrayList<TextBoard> boards = new ArrayList<TextBoard>();

    private Canvas canvas;
    private Paint  paint = new Paint();

    /**
     * CLEAR mode makes this paint erase pixels to transparent instead of drawing.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(
            PorterDuff.Mode.CLEAR);

    private boolean dirty;
    protected boolean destroyed;

    private TextBoard(int nativeWidth, int nativeHeight)
    {
        bitmap = Bitmap.createBitmap(nativeWidth, nativeHeight,
                Bitmap.Config.ARGB_8888);
        texture = TextureManager.getInstance().createTexture(nativeWidth, nativeHeight, true);

        canvas = new Canvas(bitmap);
        paint.setXfermode(xfermode);

        dirty = false;
        destroyed = false;
    }

    public void drawText(String text, float x, float y, float width,
            float height, Paint paint)
    {
        if (destroyed) {
            throw new IllegalAccessError("Textboard has been destroyed");
        }
        // Erases the target box first so old text does not show through. The baseline sits one
        // text size below y, so y acts as the top of the box.
        canvas.drawRect(x, y, x + width, y + height, this.paint);
        canvas.drawText(text, x, y + paint.getTextSize(), paint);

        dirty = true;
    }

    public void render(GL10 gl)
    {
        // Uploads the whole Bitmap only after drawText has changed it, then clears the flag.
        if (dirty) {
            GLState.bindTexture(gl, texture.getTextureId());
            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            dirty = false;
        }
    }

    public Texture getTexture()
    {
        return this.texture;
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    public void destroy()
    {
        destroyed = true;
        bitmap.recycle();
    }

    public void deleteTexture(GL10 gl)
    {
        destroyed = true;
        gl.glDeleteTextures(1, new int[] {texture.getTextureId()}, 0);
    }

    public static TextBoard create(int nativeWidth, int nativeHeight)
    {
        TextBoard board = new TextBoard(nativeWidth, nativeHeight);
        boards.add(board);
        return board;
    }

    public static void renderAll(GL10 gl)
    {
        // Walks the list backwards so removing a board does not shift the boards still to be
        // visited.
        for (int i = boards.size() - 1; i >= 0; i--) {
        	TextBoard board = boards.get(i);
            if (board.isDestroyed()) {
                releaseBoard(board, gl);
                boards.remove(board);
            } else {
                board.render(gl);
            }
        }
    }

    // delete texture
    private static void releaseBoard(TextBoard board, GL10 gl)
    {
        board.deleteTexture(gl);
    }

    public static void destroyAll()
    {
        for (int i = 0; i < boards.size(); i++) {
            boards.get(i).destroy();
        }
    }
}
