/*
 * Shows a single-screen tutorial overlay: a half-transparent black backdrop, an image, a speech
 * bubble holding two text sprites, and a start button. The start button scales up on touch down
 * and back to 1 on touch up. On click it resumes the game and detaches the layer. The layer
 * reports every touch as consumed while it is attached. show() pushes the layer onto the scene
 * manager and centers it.
 */
package com.solbelor.newslash2.menu.tutorial;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.TouchDownListener;
import com.solbelor.glengine3d.core.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.core.event.touch.TouchUpListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.shape.ColorRect;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.game.GameManager.Assets;

public class TutorialForthLayer extends Node
{
	public TutorialForthLayer()
	{
		// The backdrop is 480 by 854, and show() centers the layer using these same dimensions.
		ColorRect bg = new ColorRect(480, 854);
		bg.setColor(0, 0, 0, 0.5f);
		
		addChild(bg);
		
		Sprite forthImg=new Sprite(Assets.getTexture("tutorial_forth_image"));
		Sprite talkBg=new Sprite(Assets.getTexture("tutorial_talk_bg_1"));
		
		addChild(forthImg);
		addChild(talkBg);
		
		forthImg.setLocalPosition(0, 150);
		talkBg.setLocalPosition(0, -200);
		
		Sprite word1=new Sprite(Assets.getTexture("tutorial_forth_word1"));
		Sprite word2=new Sprite(Assets.getTexture("tutorial_forth_word2"));
		
		// The words are children of the bubble, so their positions are offsets from the bubble,
		// not from the layer.
		talkBg.addChild(word1);
		talkBg.addChild(word2);
		
		word1.setLocalPosition(40, 90);
		word2.setLocalPosition(60, 0);

		
		Sprite start=new Sprite(Assets.getTexture("tutorial_start"));
		addChild(start);
		
		start.setLocalPosition(-100, -380);
		
		start.setOnTouchDownListener(new TouchDownListener()
		{
			@Override
			public void onTouchDown(float x, float y)
			{
				start.setScale(1.2f);
			}
		});
		
		start.setOnTouchUpListener(new TouchUpListener()
		{
			
			@Override
			public void onTouchUp(float x, float y)
			{
				start.setScale(1);
			}
		});
		start.setOnClickListener(new ClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				GameManager.resumeGame();
				onStartClicked();				
			}
		});
		
		setTouchInterceptor(new TouchInterceptor()
		{
			@Override
			public boolean consumeTouch()
			{
				return true;
			}
		});
	}
	
	public void show()
	{
		GameManager.sceneManager.pushLayer(this);
		// 240, 427 is the midpoint of the 480 by 854 backdrop.
		moveTo(240, 427);
	}
	
	/**
	 * Detaches the layer from its parent, then calls GameManager.resumeGame.
	 */
	public void onStartClicked()
	{
		this.removeFromParent();
		GameManager.resumeGame();
	}
}
