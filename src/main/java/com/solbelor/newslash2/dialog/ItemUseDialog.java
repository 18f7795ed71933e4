/*
 * Builds a modal dialog that describes an item upgrade. It shows an item icon, the current and
 * next level, a before-and-after duration row and a value field with a star. The constructor lays
 * out every child once, and setValues fills the labels and swaps the icon and duration caption by
 * item type. The same dialog can therefore be reused for another item by calling setValues again.
 * The close button hides the dialog through GameManager, while the OK button has no action until
 * setOkListener is called.
 */
package com.solbelor.newslash2.dialog;

import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.TouchConsumer;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;

public class ItemUseDialog extends Sprite {
	private TextNode levelText;
	private TextNode nextLevelText;
	private Sprite durationLabel;
	private TextNode firstDurationText;
	private TextNode secondDurationText;
	private TextNode valueText;
	private Sprite okButton;
	private Sprite itemIcon;

	/**
	 * The empty click listener, the touch consumer that always returns true and the 10000 by 10000
	 * size together make the dialog take touches across the whole screen, so nodes behind it
	 * cannot be clicked while it is shown.
	 */
	public ItemUseDialog() {
		super(GameManager.Assets.getTexture("dialog_bg"));
		this.setClickable(true);
		this.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
			}
		});
		this.setTouchConsumer(new TouchConsumer() {

			@Override
			public boolean consumes() {
				return true;
			}
		});
		this.setSize(10000, 10000);
		this.setModal(true);

		// Created without a texture; setValues assigns one for types 0 to 2.
		itemIcon = new Sprite();
		addChild(itemIcon);
		itemIcon.setPosition(-180, 100);

		// statistic board
		Sprite lvSprite = new Sprite(GameManager.Assets.getTexture("word_lv"));
		Sprite _arrowSprite1 = new Sprite(
				GameManager.Assets.getTexture("level_up_arrow"));
		Sprite _lvSprite2 = new Sprite(GameManager.Assets.getTexture("word_lv"));
		levelText = LabelFactory.createLabel(0.5f);
		nextLevelText = LabelFactory.createLabel(0.5f);

		this.addChild(lvSprite);
		this.addChild(_arrowSprite1);
		this.addChild(_lvSprite2);
		this.addChild(levelText);
		this.addChild(nextLevelText);
		lvSprite.setPosition(-80, 50);
		levelText.setPosition(-45, 50);
		_arrowSprite1.setPosition(15, 50);
		_lvSprite2.setPosition(90, 50);
		nextLevelText.setPosition(113, 50);
		// The orange tint marks the next-level value, and the duration row uses the same tint for
		// the upgraded duration.
		nextLevelText.setColor(1f, 0.40f, 0, 1);

		// The caption texture is chosen by setValues: cold time for type 0, duration for types 1
		// and 2.
		durationLabel = new Sprite();
		addChild(durationLabel);
		durationLabel.setPosition(-100, 0);
		firstDurationText = LabelFactory.createLabel(0.5f);
		addChild(firstDurationText);
		firstDurationText.setPosition(-10, 0);
		Sprite nextDurationIcon = new Sprite(GameManager.Assets.getTexture("level_up_arrow"));
		addChild(nextDurationIcon);
		nextDurationIcon.setPosition(90, 0);
		secondDurationText = LabelFactory.createLabel(0.5f);
		addChild(secondDurationText);
		secondDurationText.setPosition(130, 0);
		secondDurationText.setColor(1f, 0.40f, 0, 1);

		Sprite valueBoard = new Sprite(
				GameManager.Assets.getTexture("dialog_text_field"));
		this.addChild(valueBoard);
		valueBoard.setPosition(5, -48);
		valueText = LabelFactory.createLabel();
		// RGB components are given on a 0 to 1 scale, hence the division by 255.
		valueText.setColor(0, 87.0f / 255, 135.0f / 255, 1);
		valueText.setScale(0.5f);
		// Added to valueBoard, so its position and the star's position below are relative to the
		// board, not the dialog.
		valueBoard.addChild(valueText);
		valueText.setAlignment(2);

		valueText.setPosition(20, 0);

		Sprite starSmall = new Sprite(GameManager.Assets.getTexture("star_small"));

		valueBoard.addChild(starSmall);
		starSmall.setPosition(80, 0);

		addCloseButton();
		addOkButton();
	}

	private void addCloseButton() {
		Sprite closeButton = new Sprite(GameManager.Assets.getTexture("dialog_close"));
		this.addChild(closeButton);
		closeButton.setPosition(195, 100);
		closeButton.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				GameManager.hideDialog();
			}
		});
	}

	/**
	 * Stores the button in a field so setOkListener can attach its action later; the word sprite
	 * is a child, so it moves with the button.
	 */
	private void addOkButton() {
		okButton = new Sprite(GameManager.Assets.getTexture("dialog_button"));
		this.addChild(okButton);
		okButton.setPosition(0, -150);
		Sprite okWord = new Sprite(GameManager.Assets.getTexture("word_ok"));
		okButton.addChild(okWord);
	}

	/**
	 * Example: lv 3, durations 5 and 7 and value 40 give the texts 3, 4, 5s, 7s and 40. The next
	 * level shown is always lv plus one.
	 */
	public void setValues(int type, int lv, int firstDuration,
	        int secondDuration, int value) {

		levelText.setText(lv + "");
		nextLevelText.setText((lv + 1) + "");
		firstDurationText.setText(firstDuration + "s");
		secondDurationText.setText(secondDuration + "s");
		valueText.setText(value + "");

		Logger2.log(levelText.getText() + ":" + nextLevelText.getText() + ":"
		        + firstDurationText.getText() + ":"
		        + secondDurationText.getText() + ":" + valueText.getText());

		switch (type) {
		case 0:
			itemIcon.setTexture(GameManager.Assets.getTexture("shop_bomb"));
			durationLabel.setTexture(GameManager.Assets.getTexture("word_coldtime"));
			break;
		case 1:
			itemIcon.setTexture(GameManager.Assets.getTexture("shop_clock"));
			durationLabel.setTexture(GameManager.Assets.getTexture("word_duration"));
			break;
		case 2:
			itemIcon.setTexture(GameManager.Assets.getTexture("shop_bubble"));
			durationLabel.setTexture(GameManager.Assets.getTexture("word_duration"));
			break;
		// Any other type leaves the icon and caption with their previous textures, or with none on
		// first use.
		default:
			break;
		}
	}

	/**
	 * Must be called after construction, because okButton is created in the constructor.
	 */
	public void setOkListener(ClickListener listener) {
		okButton.setClickListener(listener);
	}
}
