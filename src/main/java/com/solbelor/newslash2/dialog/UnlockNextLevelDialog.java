/*
 * Builds a modal unlock prompt that shows a price beside a small coin icon, with an OK button and
 * a close button. setPrice writes the number into a label placed on the input background.
 * setOkListener and setCloseListener attach the caller's handlers. Until setCloseListener is
 * called the close button just hides the dialog, and the OK button has no listener until
 * setOkListener is called.
 */
package com.solbelor.newslash2.dialog;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;

public class UnlockNextLevelDialog extends Sprite {
	private Sprite closeButton;
	private Sprite okButton;
	private TextNode inputField;

	public UnlockNextLevelDialog() {
		super(GameManager.Assets.getTexture("dialog_bg"));
		setTouchable(true);
		addCloseButton();
		addOkButton();
		setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
			}
		});
		setTouchSize(10000, 10000);
		setModal(true);

		Sprite centerTip = new Sprite(GameManager.Assets.getTexture("word_unlock_next_level"));
		addChild(centerTip);
		centerTip.setPosition(0, 40);

		Sprite inputBackground = new Sprite(GameManager.Assets.getTexture("dialog_text_field"));

		addChild(inputBackground);
		inputBackground.setPosition(5, -48);

		// The label and coin icon are children of the input background, so their positions (0, 0)
		// and (80, 0) are measured from that field.
		inputField = LabelFactory.createLabel();
		inputField.setColor(0, 1, 1, 1);
		inputField.setScale(0.5f);
		inputBackground.addChild(inputField);
		inputField.setAlignment(2);
		inputField.setPosition(0, 0);

		Sprite iconMoney = new Sprite(GameManager.Assets.getTexture("coin_small"));
		inputBackground.addChild(iconMoney);
		iconMoney.setPosition(80, 0);
	}

	private void addCloseButton() {
		closeButton = new Sprite(GameManager.Assets.getTexture("dialog_close"));
		addChild(closeButton);
		closeButton.setPosition(200, 120);
		closeButton.setOnClickListener(new ClickListener() {

			@Override
			public void onClick(float xx, float yy) {
				GameManager.hideDialog();
			}
		});
	}

	private void addOkButton() {
		okButton = new Sprite(GameManager.Assets.getTexture("dialog_button"));
		addChild(okButton);
		okButton.setPosition(0, -150);

		final Sprite labelOK = new Sprite(GameManager.Assets.getTexture("word_ok"));
		okButton.addChild(labelOK);
	}

	public void setPrice(int price) {
		// Concatenating with an empty string gives the int's decimal text; for example, 2000
		// becomes "2000".
		inputField.setText(price + "");
	}

	public void setOkListener(ClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public void setCloseListener(ClickListener listener) {
		// A null listener restores the default action of only hiding the dialog, which replaces
		// any handler set earlier.
		if (listener != null) {
			closeButton.setOnClickListener(listener);
		} else {
			closeButton.setOnClickListener(new ClickListener() {
				@Override
				public void onClick(float xx, float yy) {
					GameManager.hideDialog();
				}
			});
		}
	}
}
