/*
 * Keeps static copies of OpenGL ES 1.0 enable flags and the bound texture, so each enable, disable
 * or bind call reaches GL only when the cached value differs. reset must run first, and again
 * whenever GL state is unknown, because the cache stays true only while every such change goes
 * through this class. The pointer setters enable their array and rewind the buffer before handing
 * it to GL. texSubImage turns an ARGB Bitmap into RGBA bytes for upload into the texture that is
 * currently bound.
 */
package com.solbelor.glengine3d.gl;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * @purpose OpenGL state tracker
 */
public class GLState {

    /**
     * Cached enable flags; each one mirrors the GL flag only as long as no code changes that flag
     * outside this class.
     */
    private static boolean vertexArrayEnabled;
    private static boolean texCoordArrayEnabled;
    private static boolean texture2DEnabled;
    private static boolean colorArrayEnabled;
    private static boolean alphaTestEnabled;
    private static boolean scissorEnabled;
    /**
     * Id of the texture last bound here; reset sets it to -1 so the next bind of a real texture id
     * reaches GL.
     */
    private static int boundTexture;

    /**
     * Native byte order, read once; it decides how swapChannels packs each pixel int.
     */
    private static final boolean littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

    // ------------------------------------------------------------
    // state reset and setup
    // ------------------------------------------------------------

    public static void reset(GL10 gl) {
        // Sets both the flag and the GL state, so the cache and GL agree afterwards whatever state
        // they were in before.
        vertexArrayEnabled = false;
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        texCoordArrayEnabled = false;
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        texture2DEnabled = false;
        gl.glDisable(GL10.GL_TEXTURE_2D);
        colorArrayEnabled = false;
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        alphaTestEnabled = false;
        gl.glDisable(GL10.GL_ALPHA_TEST);
        scissorEnabled = false;
        gl.glDisable(GL10.GL_SCISSOR_TEST);
        boundTexture = -1;
    }

    // ------------------------------------------------------------
    // enablers and disablers
    // ------------------------------------------------------------

    public static void enableVertexArray(GL10 gl) {
        // Skips the GL call when the cache says the array is already on; every enabler and
        // disabler below uses this same check-then-set pattern.
        if (!vertexArrayEnabled) {
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            vertexArrayEnabled = true;
        }
    }

    public static void enableTexCoordArray(GL10 gl) {
        if (!texCoordArrayEnabled) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            texCoordArrayEnabled = true;
        }
    }

    public static void enableColorArray(GL10 gl) {
        if (!colorArrayEnabled) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            colorArrayEnabled = true;
        }
    }

    public static void disableColorArray(GL10 gl) {
        if (colorArrayEnabled) {
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            colorArrayEnabled = false;
        }
    }

    public static void enableTexture2D(GL10 gl) {
        if (!texture2DEnabled) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            texture2DEnabled = true;
        }
    }

    public static void disableTexture2D(GL10 gl) {
        if (texture2DEnabled) {
            gl.glDisable(GL10.GL_TEXTURE_2D);
            texture2DEnabled = false;
        }
    }

    public static void enableAlphaTest(GL10 gl) {
        if (!alphaTestEnabled) {
            gl.glEnable(GL10.GL_ALPHA_TEST);
            alphaTestEnabled = true;
        }
    }

    public static void disableAlphaTest(GL10 gl) {
        if (alphaTestEnabled) {
            gl.glDisable(GL10.GL_ALPHA_TEST);
            alphaTestEnabled = false;
        }
    }

    public static void enableScissor(GL10 gl) {
        if (!scissorEnabled) {
            gl.glEnable(GL10.GL_SCISSOR_TEST);
            scissorEnabled = true;
        }
    }

    public static void disableScissor(GL10 gl) {
        if (scissorEnabled) {
            gl.glDisable(GL10.GL_SCISSOR_TEST);
            scissorEnabled = false;
        }
    }

    // ------------------------------------------------------------
    // behavior
    // ------------------------------------------------------------

    public static void setAlphaFunc(GL10 gl, int alphaFunc, float ref) {
        gl.glAlphaFunc(alphaFunc, ref);
    }

    /**
     * Sets the scissor rectangle.
     */
    public static void setScissor(GL10 gl, int sx, int sy, int sw, int sh) {
        // The width and height passed are sw - sx and sh - sy, so sw and sh are far edge
        // coordinates: sx 10 and sw 110 give a box 100 pixels wide.
        GLState.enableScissor(gl);
        gl.glScissor(sx, sy, sw - sx, sh - sy);
    }

    public static void setVertexPointer(GL10 gl, FloatBuffer vertices) {
        setVertexPointer(gl, vertices, 2);
    }

    /**
     * @param count    The number of coordinates per vertex (normally 2 for 2d x,y).
     */
    public static void setVertexPointer(GL10 gl, FloatBuffer vertices, int count) {
        GLState.enableVertexArray(gl);
        // Rewinding sets the position to zero, so GL reads from the first float no matter what was
        // read or written before.
        vertices.rewind();
        gl.glVertexPointer(count, GL10.GL_FLOAT, 0, vertices);
    }

    public static void setTexCoordPointer(GL10 gl, FloatBuffer texCoords) {
        GLState.enableTexCoordArray(gl);
        texCoords.rewind();
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
    }

    public static void setColorPointer(GL10 gl, FloatBuffer colors) {
        GLState.enableColorArray(gl);
        colors.rewind();
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
    }

    public static void bindTexture(GL10 gl, int textureId) {
        // Binding a new id also enables 2D texturing; binding the same id again does nothing.
        if (boundTexture != textureId) {
            GLState.enableTexture2D(gl);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            boundTexture = textureId;
        }
    }

    public static void texSubImage(GL10 gl, int x, int y, Bitmap bmp) {
        Buffer data = getPixelBuffer(bmp);
        // Uploads into level 0 of whatever texture is bound, so the caller must bind first; the
        // Bitmap's width and height set the updated area.
        gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, bmp.getWidth(), bmp.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, data);
    }

    // converts into an int buffer for uploading by opengl
    private static Buffer getPixelBuffer(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] mPixels = new int[w * h];
        // Reads all pixels row by row, with a stride of w, into one array of ARGB ints.
        bmp.getPixels(mPixels, 0, w, 0, 0, w, h);
        return IntBuffer.wrap(swapChannels(mPixels));
    }

    // swaps argb into rgba.
    private static int[] swapChannels(int[] pixels) {
        // Rewrites each int in place so its bytes in memory run red, green, blue, alpha. A
        // little-endian machine stores the low byte first, so red goes lowest: 0x80FF0000 (alpha
        // 0x80, red 0xFF) becomes 0x800000FF, stored as FF 00 00 80.
        for (int i = pixels.length - 1; i >= 0; i--) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = (pixel) & 0xff;
            int a = (pixel >> 24) & 0xff;

            if (littleEndian) {
                pixels[i] = (a << 24) | (b << 16) | (g << 8) | r;
            } else {
                pixels[i] = (r << 24) | (g << 16) | (b << 8) | a;
            }
        }
        return pixels;
    }
}
