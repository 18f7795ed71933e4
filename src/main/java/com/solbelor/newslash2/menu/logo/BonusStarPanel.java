/*
 * Shows a free-star bonus that can be claimed once every 30 minutes, with a countdown clock. The
 * panel starts disabled. The clock's per-frame update runs only while the panel is not clickable;
 * it counts down from the last claim time read from LevelCounters and re-enables the panel when
 * the time is up. A click grants one star, disables the panel and floats a "1" star marker upward.
 * It then stores the new claim time and commits the counters on a background thread, which
 * restarts the countdown.
 */
package com.solbelor.newslash2.menu.logo;

import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;

public class BonusStarPanel extends Sprite {
	private Sprite bonusFieldNode;
	private Sprite bonusGetStarNode;

	/**
	 * Claim timestamp in milliseconds, compared against System.currentTimeMillis and refreshed
	 * after every claim.
	 */
	private long lastClaimTime;

	public BonusStarPanel() {
		super(GameManager.Assets.getTexture("menu_bonus_star"));

		bonusFieldNode = new Sprite(
		        GameManager.Assets.getTexture("menu_bonus_field"));
		bonusGetStarNode = new Sprite(
		        GameManager.Assets.getTexture("menu_bonus_word_getstar"));

		addChild(bonusFieldNode);
		bonusFieldNode.addChild(bonusGetStarNode);
		bonusFieldNode.setPosition(0, -50);
		final Sprite bonusStarDigits = new Sprite(
		        GameManager.Assets.getTexture("star_small"));
		TextNode bonusStarDigitsText = LabelFactory.createLabel(0.5f);
		bonusStarDigits.addChild(bonusStarDigitsText);
		bonusStarDigitsText.setText("1");
		bonusStarDigitsText.setPosition(30, 0);

		addChild(bonusStarDigits);
		// Hidden until a claim, when it is shown and animated, then hidden again when the
		// animation finishes.
		bonusStarDigits.setVisible(false);

		// clock
		Sprite clockBg = new Sprite(GameManager.Assets.getTexture("clock_bg"));

		TextureRegion[] regions = LabelFactory.loadNumberRegions(0, 9,
		        "clock_num");
		// Glyph table for the clock: indices 0 to 9 hold the digit regions and index 10 the colon,
		// matching the character order of the string passed to TextNode below.
		TextureRegion[] totalRegion = new TextureRegion[11];
		for (int i = 0; i < 10; i++) {
			totalRegion[i] = regions[i];
		}
		totalRegion[10] = GameManager.Assets
		        .getTexture("clock_num_maohao");

		final TextNode _time = new TextNode(totalRegion, "0123456789:");
		_time.setAlignment(2);

		clockBg.addChild(_time);
		addChild(clockBg);
		clockBg.setPosition(0, 72);

		lastClaimTime = GameManager.LevelCounters.getLastBonusTime();

		clockBg.setUpdateListener(new UpdateListener() {
			@Override
			public void update() {
				if (!BonusStarPanel.this.isClickable()) {
					long _current = System.currentTimeMillis();
					// 30 * 60 * 1000 is 1,800,000 ms, a 30 minute cooldown. Example: 125,000 ms
					// left gives 2 minutes and 5 seconds, shown as 2:05 with the seconds
					// zero-padded.
					long _left = lastClaimTime + 30 * 60 * 1000 - _current;

					// Once the cooldown has passed the panel becomes clickable, which stops
					// further updates here. Clamping to zero makes the last text shown 0:00.
					if (_left < 0) {
						BonusStarPanel.this.enable();
						_left = 0;
					}

					int _min = (int) (_left / 1000 / 60);
					int _second = (int) (_left / 1000) % 60;
					_time.setText(_min + ":" + (_second < 10 ? "0" : "") + _second);
				}
			}
		});

		// claim
		this.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				GameManager.LevelCounters.adjustStars(1);
				GameManager.Assets.getCoinsSound.play();
				BonusStarPanel.this.disable();
				bonusStarDigits.setVisible(true);
				// Moves the marker from 100 to 150 units above the panel's position; the listener
				// set just after hides it when the move ends.
				Animator.getInstance().animateMove(
				        bonusStarDigits,
				        new int[] { 15 },
				        new float[] { BonusStarPanel.this.getX(),
				                BonusStarPanel.this.getY() + 100,
				                BonusStarPanel.this.getX(),
				                BonusStarPanel.this.getY() + 150 });
				bonusStarDigits.setAnimationListener(new AnimationListener() {
					@Override
					public void onFinish() {
						bonusStarDigits.setVisible(false);
					}
				});
				// Read back from LevelCounters so the countdown uses the exact stored time.
				GameManager.LevelCounters.recordBonusTime();
				lastClaimTime = GameManager.LevelCounters.getLastBonusTime();

				// The commit runs on its own thread, so the click handler returns without waiting
				// for it.
				new Thread() {
					public void run() {
						GameManager.LevelCounters.commit();
					}
				}.start();
			}
		});

		// Starting disabled lets the clock update run; if the cooldown has already expired, the
		// first update enables the panel.
		disable();
	}

	/**
	 * enable and disable keep clickability and all three textures in step, and the clock update
	 * uses the clickable flag to decide whether to count down.
	 */
	public void enable() {
		this.setClickable(true);
		this.setTexture(GameManager.Assets.getTexture("menu_bonus_star"));
		bonusFieldNode.setTexture(GameManager.Assets.getTexture("menu_bonus_field"));
		bonusGetStarNode.setTexture(GameManager.Assets.getTexture("menu_bonus_word_getstar"));
	}

	public void disable() {
		this.setClickable(false);

		this.setTexture(GameManager.Assets.getTexture("menu_bonus_star_disable"));
		bonusFieldNode.setTexture(GameManager.Assets.getTexture("menu_bonus_field_disable"));
		bonusGetStarNode.setTexture(GameManager.Assets.getTexture("menu_bonus_word_getstar_disable"));
	}
}
