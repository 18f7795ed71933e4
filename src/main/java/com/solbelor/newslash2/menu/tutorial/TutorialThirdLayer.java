/*
 * Shows the third tutorial step as a tap-driven sequence over a half-transparent backdrop. At
 * first a speech bubble is visible, while a second panel and the start button are hidden.
 * Successive taps on the layer reveal the panel, then the button, each sliding in through
 * Animator. The start button resumes the board scene and detaches the layer. show() pushes the
 * layer onto the scene manager and centers it.
 */
package com.solbelor.newslash2.menu.tutorial;

import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.TouchDownListener;
import com.solbelor.glengine3d.core.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.core.event.touch.TouchUpListener;
import com.solbelor.glengine3d.core.scene.node.Container;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.shape.ColorRect;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.game.GameManager.Assets;
import com.solbelor.newslash2.resource.GameResources;

public class TutorialThirdLayer extends Node
{
	/**
	 * Both fields are set in buildThirdPage, which the constructor calls. The click listener uses
	 * their visibility as its reveal state.
	 */
	private Sprite thirdPanel;
	private Sprite startButton;

	public TutorialThirdLayer()
	{
		ColorRect bg = new ColorRect(480, 854);
		bg.setColor(0, 0, 0, 0.5f);

		addChild(bg);
		// This size is far larger than the 480 by 854 backdrop, so taps anywhere across the layer
		// fall inside its bounds.
		setSize(10000, 10000);

		setTouchable(true);
		// each tap reveals the next hidden element: first the panel, then the start button
		setOnClickListener(new ClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				// Visibility is the only state: the first tap shows the panel, the second shows
				// the button, and later taps do nothing.
				if (!thirdPanel.isVisible())
				{
					thirdPanel.setVisible(true);
					// There are three x,y pairs. x goes from 480 right of the layer, to 20 left of
					// it, then to the layer's x. y stays 100 below, which matches the panel's
					// local offset of (0, -100).
					Animator.getInstance().animate(
							thirdPanel,
							new int[] { 7, 3 },
							new float[] { getX() + 480, getY() - 100, getX() - 20,
									getY() - 100, getX(), getY() - 100 });
				}
				else
				{

					if (!startButton.isVisible())
					{
						startButton.setVisible(true);
						// The mirror motion from the left: x goes from getX()-480, to getX()-80
						// (20 past the rest point), then to getX()-100. The final point matches
						// the button's local offset of (-100, -380).
						Animator.getInstance().animate(
								startButton,
								new int[] { 7, 3 },
								new float[] { getX() - 480, getY() - 380, getX() - 80,
										getY() - 380, getX() - 100, getY() - 380 });
					}

				}
			}
		});
		addChild(buildThirdPage());

		setTouchInterceptor(new TouchInterceptor()
		{
			@Override
			public boolean consumeTouch()
			{
				return true;
			}
		});
	}

	private Container buildThirdPage()
	{
		Container container = new Container();
		Sprite talkBg3 = new Sprite(
				Assets.getTexture("tutorial_talk_bg_3"));
		container.addChild(talkBg3);

		talkBg3.setLocalPosition(30, 200);

		Sprite process = new Sprite(
				Assets.getTexture("tutorial_third_process"));
		Sprite word3 = new Sprite(
				Assets.getTexture("tutorial_third_word1"));

		talkBg3.addChild(process);
		talkBg3.addChild(word3);
		process.setLocalPosition(45, 90);
		word3.setLocalPosition(-50, -70);

		thirdPanel = new Sprite(
				Assets.getTexture("tutorial_talk_bg_2"));
		// Must start hidden, because the layer's click listener reveals the panel only when it is
		// invisible.
		thirdPanel.setVisible(false);
		container.addChild(thirdPanel);
		thirdPanel.setLocalPosition(0, -100);

		startButton = new Sprite(Assets.getTexture("tutorial_start"));
		// Hidden until the second tap, so the game cannot be resumed before the panel has been
		// shown.
		startButton.setVisible(false);

		container.addChild(startButton);

		startButton.setLocalPosition(-100, -380);

		startButton.setOnTouchDownListener(new TouchDownListener()
		{
			@Override
			public void onTouchDown(float x, float y)
			{
				startButton.setScale(1.2f);
			}
		});

		startButton.setOnTouchUpListener(new TouchUpListener()
		{

			@Override
			public void onTouchUp(float x, float y)
			{
				startButton.setScale(1);
			}
		});

		startButton.setOnClickListener(new ClickListener()
		{

			@Override
			public void onClick(float x, float y)
			{
				GameManager.game.getBoard().resumeScene();
				onStartClicked();
			}
		});

		Sprite word4 = new Sprite(
				Assets.getTexture("tutorial_third_word2"));
		
		Sprite word5 = new Sprite(
				Assets.getTexture("tutorial_third_word3"));

		thirdPanel.addChild(word4);
		thirdPanel.addChild(word5);

		// The panel's text offsets depend on the language flag.
		if (GameResources.isChinese)
		{
			word4.setLocalPosition(-20, 120);
			word5.setLocalPosition(100, -100);
		}
		else
		{
			word4.setLocalPosition(10, 120);
			word5.setLocalPosition(110, -100);
		}

		return container;
	}

	public void show()
	{
		GameManager.sceneManager.pushLayer(this);
		moveTo(240, 427);
	}

	/**
	 * Only detaches the layer. The board scene is resumed in the button's handler just before this
	 * call.
	 */
	private void onStartClicked()
	{
		removeFromParent();
	}
}
