/*
 * Shows end-of-game results: the score, several statistics, three star slots, a submit button and
 * a new-record badge. build creates and places every child once. setResult fills the labels, shows
 * the stars earned by the previous best and credits newly earned stars to LevelCounters. It then
 * installs an update listener that, after a short delay, animates the new stars one after another.
 * The same listener fades in the record badge when the score beats the previous best.
 */
package com.solbelor.newslash2.menu.logo;

import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.PressListener;
import com.solbelor.glengine3d.core.event.touch.ReleaseListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.core.ScoreCalculator;

public class GameOverPanel extends Sprite {
	private TextNode scoreText;
	private TextNode levelText;
	private TextNode bonusText;
	private TextNode timeText;
	private TextNode nextText;
	private TextNode accuracyText;
	private TextNode starText;
	private Sprite[] starIcons;
	private Sprite recordIcon;

	public GameOverPanel() {
		super(GameManager.Assets.getTexture("ui_over_data_bg"));
		build();
	}

	private void build() {
		this.setClickable(true);

		scoreText = LabelFactory.createLabel(0.7f);
		bonusText = LabelFactory.createLabel(0.5f);
		levelText = LabelFactory.createLabel(0.5f);
		timeText = LabelFactory.createLabel(0.5f);
		nextText = LabelFactory.createLabel(0.5f);
		accuracyText = LabelFactory.createLabel(0.5f);
		starText = LabelFactory.createLabel(0.5f);

		addChild(scoreText);
		addChild(bonusText);
		addChild(levelText);
		addChild(timeText);
		addChild(nextText);
		addChild(accuracyText);
		addChild(starText);

		// Colors are RGB on a 0 to 1 scale: the score is light blue, the statistics dark blue and
		// the star count yellow.
		scoreText.setColor(121.0f / 255, 219.0f / 255, 1, 1);

		bonusText.setColor(3.0f / 255, 62.0f / 255, 94.0f / 255, 1);
		levelText.setColor(3.0f / 255, 62.0f / 255, 94.0f / 255, 1);
		timeText.setColor(3.0f / 255, 62.0f / 255, 94.0f / 255, 1);
		nextText.setColor(3.0f / 255, 62.0f / 255, 94.0f / 255, 1);
		accuracyText.setColor(3.0f / 255, 62.0f / 255, 94.0f / 255, 1);
		starText.setColor(0.98823529f, 0.75686275f, 0, 1);

		scoreText.setPosition(-20, 110);

		levelText.setPosition(-20, 55);
		bonusText.setPosition(-20, 10);

		timeText.setPosition(-100, -50);
		nextText.setPosition(110, -50);
		accuracyText.setPosition(0, -90);
		starText.setPosition(0, -130);

		starIcons = new Sprite[3];

		starIcons[0] = new Sprite(GameManager.Assets.getTexture("ui_over_star1"));
		starIcons[1] = new Sprite(GameManager.Assets.getTexture("ui_over_star2"));
		starIcons[2] = new Sprite(GameManager.Assets.getTexture("ui_over_star3"));

		Sprite starNode1 = new Sprite(
		        GameManager.Assets.getTexture("ui_over_star1_bg"));
		Sprite starNode2 = new Sprite(
		        GameManager.Assets.getTexture("ui_over_star2_bg"));
		Sprite starNode3 = new Sprite(
		        GameManager.Assets.getTexture("ui_over_star3_bg"));

		addChild(starNode1);
		addChild(starNode2);
		addChild(starNode3);

		starNode1.setPosition(-132, 202);
		starNode2.setPosition(-2, 215);
		starNode3.setPosition(130, 202);

		starNode1.addChild(starIcons[0]);
		starNode2.addChild(starIcons[1]);
		starNode3.addChild(starIcons[2]);

		final Sprite _submit = new Sprite(
		        GameManager.Assets.getTexture("ui_over_submit"));
		addChild(_submit);
		_submit.setPosition(130, -120);
		// Pressing enlarges the button to 1.25 and releasing restores it; the click itself submits
		// the score through GameManager.
		_submit.setPressListener(new PressListener() {
			@Override
			public void onPress(float x, float y) {
				_submit.setScale(1.25f);
			}
		});
		_submit.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				GameManager.submitScore();
			}
		});
		_submit.setReleaseListener(new ReleaseListener() {
			@Override
			public void onRelease(float x, float y) {
				_submit.setScale(1);
			}
		});

		recordIcon = new Sprite(GameManager.Assets.getTexture("over_record"));
		this.addChild(recordIcon);
		recordIcon.setPosition(150, 110);
		// Hidden until setResult finds a score above the previous best.
		recordIcon.setVisible(false);
	}

	/**
	 * Labels do not follow the parameter names: levelText shows coins and bonusText shows
	 * lastBest. Time is split at 100 into two fields, so 1234 shows 12:34 and 905 shows 9:05.
	 */
	public void setResult(int score, int coins, int highScore, int time,
	        int cuts, int accuracy, int coinsEarned, int lastBest) {
		scoreText.setText(score + "");
		bonusText.setText(lastBest + "");
		levelText.setText(coins + "");
		timeText.setText(time / 100 + ":" + (time % 100 < 10 ? "0" : "") + (time % 100));
		nextText.setText(cuts + "");
		accuracyText.setText(accuracy + "%");
		starText.setText(coinsEarned + "");

		final int stars = ScoreCalculator.calculateStars(score);
		final int lastStars = ScoreCalculator.calculateStars(lastBest);

		// Slots below the previous best's star count are shown at once; the rest stay hidden until
		// they are animated.
		for (int i = 0; i < starIcons.length; i++) {
			starIcons[i].setVisible(i < lastStars);
		}

		// Only the improvement is credited. Example: stars 3 and lastStars 1 add 2 stars and
		// animate slots 1 and 2.
		final int finalStars = stars - lastStars;

		// Cleared first so a reused panel does not keep the badge from an earlier result.
		recordIcon.setVisible(false);
		if (finalStars > 0) {
			GameManager.LevelCounters.adjustStars(finalStars);
		}

		final int finalScore = score;
		final int finalBest = lastBest;

		// Each call installs a new listener, so every result gets a fresh frame counter.
		this.setUpdateListener(new UpdateListener() {
			int frames = 0;

			@Override
			public void update() {
				// frames equals 12 only on the thirteenth update after setResult, so this block
				// runs once; later updates only increase the counter.
				if (frames++ == 12) {
					if (finalStars > 0) {
						animateStars(finalStars, lastStars);
					}

					if (finalScore > finalBest) {
						recordIcon.reset();
						recordIcon.setVisible(true);
						Animator.getInstance().animateAlpha(recordIcon,
						        new int[] { 10 }, new float[] { 4, 1 });
					}
				}
			}
		});
	}

	/**
	 * Reveals starIcons[index] with a scale pop through 1.2 to 1. When that animation finishes, it
	 * calls itself for the next slot with one fewer remaining, so the stars appear in sequence and
	 * stop when remaining reaches zero.
	 */
	private void animateStars(final int remaining, final int index) {
		if (remaining > 0) {
			starIcons[index].setVisible(true);
			Animator.getInstance().animateScale(starIcons[index],
			        new int[] { 7, 3 }, new float[] { 0.1f, 1.2f, 1 });
			starIcons[index].setAnimationListener(new AnimationListener() {
				@Override
				public void onFinish() {
					animateStars(remaining - 1, index + 1);
				}
			});
		}
	}
}
