/*
 * Shows an exchange-coin shop panel whose background carries a glow overlay that pulses its alpha
 * between 0 and 1 every frame.
 */
package com.solbelor.newslash2.menu.logo;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.time.FrameClock;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;

public class ExchangeCoinPanel extends Sprite {
	public ExchangeCoinPanel() {
		super(GameManager.Assets.getTexture("shop_exchange_coin"));

		Sprite _bg = new Sprite(GameManager.Assets.getTexture("ui_exchange1"));
		addChild(_bg);
		_bg.setPosition(0, -30);

		final Sprite _glow = new Sprite(
		        GameManager.Assets.getTexture("ui_exchange2"));
		_bg.addChild(_glow);
		_glow.setUpdateListener(new UpdateListener() {
			// Alpha changes by one unit per second of frame time, so a full fade in and out takes
			// about two seconds. Clamping at each end reverses the direction.
			private float alpha = 0;
			private int direction = 1;

			@Override
			public void update() {
				_glow.setColor(1, 1, 1, alpha);
				alpha += direction * FrameClock.getDeltaSeconds();
				if (alpha > 1) {
					alpha = 1;
					direction = -1;
				}
				else if (alpha < 0) {
					alpha = 0;
					direction = 1;
				}
			}
		});
	}
}
