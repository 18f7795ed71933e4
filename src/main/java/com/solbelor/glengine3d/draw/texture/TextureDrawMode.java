/*
 * Draws one texture region as a screen-aligned rectangle through the OES draw_texture extension,
 * with no vertex data. update must run first: it stores the texture id, a crop rectangle, a screen
 * rectangle centred on the sprite position, and the color and blend factors. draw only reads those
 * fields, and skips the call when the rectangle is wholly off screen.
 */
package com.solbelor.glengine3d.draw.texture;

import com.solbelor.glengine3d.display.Screen;
import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.graphics.mode.DrawMode;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.log.Logger2;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextureDrawMode extends DrawMode {

	private int textureId;

	/** 图片矩形对于屏幕的坐标 **/
	private float x, y;
	private float width, height;

	// Render state

	private float red;
	private float green;
	private float blue;
	private float alpha;
	private int blendSrc;
	private int blendDst;
	/**
	 * Crop rectangle as x, y, width, height for GL_TEXTURE_CROP_RECT_OES; a negative width or
	 * height reads the texture in the reverse direction.
	 */
	private int[] crop;

	public TextureDrawMode() {
		super();

		crop = new int[4];
	}

	private void setCrop(float x, float y, float width, float height) {
		crop[0] = (int) x;
		crop[1] = (int) (y + height); // GL crop interprets the y-axis as upwards;
		crop[2] = (int) width;
		// With y moved to the far edge and the height negated, the region is read downward: y 10
		// and height 20 give 30 and -20.
		crop[3] = (int) -height;
	}

	public void update(TextureRegion textureRegion, SpriteParams spriteParams) {
		if (textureRegion.isFlipped()) {
			Logger2.log("TexDrawMode can't rotate a sprite!!!!");
		}

		textureId = textureRegion.getGlId();
		setCrop(textureRegion.getRegionX(),
				textureRegion.getRegionY(),
				textureRegion.getRegionWidth(),
				textureRegion.getRegionHeight());
		width = textureRegion.getRegionWidth() * spriteParams.scaleX * Screen
				.scaleX;
		height = textureRegion.getRegionHeight() * spriteParams.scaleY * Screen
				.scaleY;
		// Subtracting half the size makes the position the centre: region width 64, scaleX 2 and
		// Screen.scaleX 0.5 give width 64, and posX 100 then gives x 18.
		x = spriteParams.posX * Screen.scaleX - width * 0.5f;
		y = (spriteParams.posY) * Screen.scaleY - height * 0.5f;

		if (spriteParams.flipX) {
			// A flip moves the start to the opposite edge and negates the extent: x 5 and width 16
			// become 21 and -16.
			crop[0] = crop[0] + crop[2];
			crop[2] = -crop[2];
		}

		if (spriteParams.flipY) {
			crop[1] = crop[1] + crop[3];
			crop[3] = -crop[3];
		}

		red = spriteParams.red;
		green = spriteParams.green;
		blue = spriteParams.blue;
		alpha = spriteParams.alpha;
		blendSrc = spriteParams.blend.srcFactor;
		blendDst = spriteParams.blend.dstFactor;

	}

	/**
	 * Returns false only when the rectangle lies entirely past one edge, so partly visible sprites
	 * are still drawn.
	 */
	private boolean isOnScreen(float left, float bottom, float right, float top) {
		if (left > Screen.nWidth || right < 0 || bottom > Screen.nHeight
				|| top < 0)
			return false;
		else
			return true;
	}

	@Override
	public void draw(GL10 gl) {
		if (isOnScreen(x, y, x + width, y + height)) {

			// The GL object must implement GL11 and GL11Ext, or these casts throw
			// ClassCastException.
			GL11Ext ext = (GL11Ext) gl;

			GLState.bindTexture(gl, textureId);

			gl.glBlendFunc(blendSrc, blendDst);

			gl.glColor4f(red, green, blue, alpha);

			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
					GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);

			ext.glDrawTexfOES(x,
					y,
					0,
					width, height);

		}
	}
}
