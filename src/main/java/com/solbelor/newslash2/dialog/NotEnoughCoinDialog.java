/*
 * Shows a modal dialog for missing coins or stars, with its text, close callback and add-more
 * action supplied by the caller. Callers set the message and callback with setMessage and the
 * add-more action with setAddMoreListener. Closing hides the dialog and then runs the stored
 * callback if one was given.
 */
package com.solbelor.newslash2.dialog;

import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.RoleData;

public class NotEnoughCoinDialog extends Sprite {

	private Sprite coinText;
	private Runnable closeCallback;

	private Sprite addMoreButton;

	public NotEnoughCoinDialog() {
		super(GameManager.Assets.getTexture("dialog_bg"));
		setTouchable(true);
		// Pairs a 10000 by 10000 touch area with modal mode and a click listener that does
		// nothing.
		setTouchSize(10000, 10000);

		Sprite iconNoEnough = new Sprite(GameManager.Assets.getTexture("icon_no_enough"));
		coinText = new Sprite(
				GameManager.Assets.getTexture("word_no_enough_coin"));

		addChild(iconNoEnough);
		iconNoEnough.setPosition(0, 50);

		addChild(coinText);

		addMoreButton = new Sprite(
				GameManager.Assets.getTexture("dialog_button"));
		addChild(addMoreButton);
		addMoreButton.setPosition(0, -150);
		final Sprite labelAddMore = new Sprite(
				GameManager.Assets.getTexture("word_add_more"));
		addMoreButton.addChild(labelAddMore);

		// The add-more button stays hidden unless RoleData is both initialized and has
		// changeEnabled set. Its click action comes only from setAddMoreListener.
		if (!RoleData.initialized || !RoleData.changeEnabled) {
			addMoreButton.setVisible(false);
		}

		setModal(true);

		setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
			}
		});

		setOnBackListener(new BackKeyListener() {

			@Override
			public boolean onBackPressed() {
				// Back presses get true and no other action, so the back key does not close this
				// dialog.
				return true;
			}
		});

		addCloseButton();
	}

	/**
	 * isStar picks the star texture over the coin one. The callback replaces any earlier one and
	 * may be null.
	 */
	public void setMessage(boolean isStar, Runnable callback) {
		coinText.setTexture(GameManager.Assets.getTexture(isStar ? "word_no_enough_star"
				: "word_no_enough_coin"));

		closeCallback = callback;
	}

	public void setAddMoreListener(ClickListener listener) {
		addMoreButton.setOnClickListener(listener);
	}

	private void addCloseButton() {
		Sprite closeButton = new Sprite(
				GameManager.Assets.getTexture("dialog_close"));
		addChild(closeButton);
		closeButton.setPosition(200, 120);
		closeButton.setOnClickListener(new ClickListener() {

			@Override
			public void onClick(float xx, float yy) {
				GameManager.hideDialog();
				if (closeCallback != null)
					closeCallback.run();
			}
		});
	}
}
