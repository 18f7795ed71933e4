package com.solbelor.glengine3d.scene.widget;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.PressListener;
import com.solbelor.glengine3d.core.event.touch.ReleaseListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.texture.TextureRegion;

/**
 * Buttons: a sprite that shows its pressed image while held and calls its
 * click listener (may be null) when tapped.
 */
public class ButtonFactory {

	public static Sprite createButton(final TextureRegion normal,
			final TextureRegion pressed, ClickListener listener) {
		final Sprite button = new Sprite(normal);
		button.setPressListener(new PressListener() {
			@Override
			public void onPress(float x, float y) {
				button.setRegion(pressed);
			}
		});
		button.setReleaseListener(new ReleaseListener() {
			@Override
			public void onRelease(float x, float y) {
				button.setRegion(normal);
			}
		});
		button.setOnClickListener(listener);
		return button;
	}
}
