/*
 * Builds a tutorial arrow sprite with a "click here" sprite attached to it, and keeps the arrow
 * moving up and down. The label is a child of the arrow, so it moves with it.
 */
package com.solbelor.newslash2.menu.tutorial;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.game.GameManager.Assets;

public class TutorialArrowLayer extends Node
{

	public TutorialArrowLayer()
	{
		final Sprite arrow = new Sprite(
				GameManager.Assets.getTexture("tutorial_arrow"));
		
		addChild(arrow);
		arrow.setLocalPosition(0, -80);
		
		final Sprite clickHere=new Sprite(Assets.getTexture("tutorial_click_here"));
		arrow.addChild(clickHere);
		clickHere.setLocalPosition(0, -50);
		
		// Gives the arrow an initial upward velocity of 4. Without it the listener below would
		// never see the arrow leave its range, and it would stay still.
		arrow.setVelocity(0, 4);
		// bob the arrow up and down between y 680 and 750
		arrow.setUpdateListener(new UpdateListener()
		{
			
			@Override
			public void onUpdate()
			{
				// The nested check leaves the velocity alone between 680 and 750, so the arrow
				// keeps its direction. For example, at y 760 the velocity becomes -4 and stays
				// that way until y drops below 680.
				if(arrow.getY() > 750)
				{
					arrow.setVelocity(0, -4);
				}
				else{
					if(arrow.getY()<680)
					{
						arrow.setVelocity(0, 4);
					}
				}
			}
		});
	}
}
