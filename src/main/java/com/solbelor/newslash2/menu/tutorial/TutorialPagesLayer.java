/*
 * Presents a two-page pager tutorial over a half-transparent backdrop, with two dot sprites
 * marking the current page. The constructor puts both pages into a PageView and swaps the dot
 * textures whenever the pager reports a page change. Tapping the first page advances the pager.
 * The second page holds the start button, whose default click resumes the board scene and detaches
 * the layer. show() pushes the layer onto the scene manager and centers it.
 */
package com.solbelor.newslash2.menu.tutorial;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.TouchDownListener;
import com.solbelor.glengine3d.core.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.core.event.touch.TouchUpListener;
import com.solbelor.glengine3d.core.scene.node.Container;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.shape.ColorRect;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.widget.PageView;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.game.GameManager.Assets;
import com.solbelor.newslash2.resource.GameResources;

public class TutorialPagesLayer extends Node
{
	/**
	 * Created by buildSecondPage during construction, so it is non-null only after the constructor
	 * has run.
	 */
	private Sprite startButton;

	/**
	 * Assigned before the pages are built. The first page's click handler reads this field at tap
	 * time.
	 */
	private PageView pager;

	public TutorialPagesLayer()
	{
		ColorRect bg = new ColorRect(480, 854);
		bg.setColor(0, 0, 0, 0.5f);
		
		addChild(bg);
		
		// The dot count matches both the PageView's page count of 2 and the listener's loop bound
		// of 2. All three must change together.
		final Sprite[] pageDots=new Sprite[2];
		for(int i=0;i<pageDots.length;i++)
		{
			pageDots[i]=new Sprite(Assets.getTexture("tutorial_page_point"));
			addChild(pageDots[i]);
			// With i = 0 and 1, the dots sit at x 50 and 100 on row -380.
			pageDots[i].setLocalPosition(50+i*50, -380);
		}
		
		// Page 0 is shown first, so its dot starts selected. The listener only changes textures
		// when the page changes.
		pageDots[0].setTexture(Assets.getTexture("tutorial_page_point_selected"));
		
		pager = new PageView(2, 480, 854, false);
		pager.setPage(0, buildFirstPage());
		pager.setPage(1, buildSecondPage());

		addChild(pager);
		
		pager.setOnPageChangeListener(new PageView.OnPageChangeListener()
		{
			@Override
			public void onPageChanged(int pageIndex)
			{
				// Exactly one dot gets the selected texture. For pageIndex 1, dot 0 is reset and
				// dot 1 is highlighted.
				for(int i=0;i<2;i++)
				{
					if(i==pageIndex)
					{
						pageDots[i].setTexture(Assets.getTexture("tutorial_page_point_selected"));
					}
					else{
						pageDots[i].setTexture(Assets.getTexture("tutorial_page_point"));
					}
				}
			}
		});
		
		setTouchable(true);

		setOnClickListener(new ClickListener()
		{

			@Override
			public void onClick(float x, float y)
			{
				// clicks on the layer itself do nothing
			}
		});

		// Reports every touch as consumed while the layer is attached.
		setTouchInterceptor(new TouchInterceptor()
		{

			@Override
			public boolean consumeTouch()
			{
				return true;
			}
		});
	}

	private Container buildFirstPage()
	{
		Container container = new Container();
		Sprite img1 = new Sprite(
				Assets.getTexture("tutorial_first_image"));
		container.addChild(img1);
		img1.setLocalPosition(0, 120);

		Sprite word1Bg = new Sprite(
				Assets.getTexture("tutorial_talk_bg_1"));
		container.addChild(word1Bg);
		word1Bg.setLocalPosition(0, -270);

		Sprite word1 = new Sprite(
				Assets.getTexture("tutorial_first_word1"));
		Sprite word2 = new Sprite(
				Assets.getTexture("turorial_first_word2"));
		
		word1Bg.addChild(word1);
		word1Bg.addChild(word2);
		// The text offsets depend on the language flag because the two language versions of the
		// text need different placement inside the bubble.
		if (GameResources.isChinese)
		{
			word1.setLocalPosition(30, 90);
			word2.setLocalPosition(100, 20);
		}
		else
		{
			word1.setLocalPosition(50, 90);
			word2.setLocalPosition(85, 20);
		}
		// Gives the container the full 480 by 854 size. Together with setTouchable, this means the
		// page-turning tap is taken over the whole page.
		container.setSize(480, 854);

		// tapping the first page turns to the next one
		container.setOnClickListener(new ClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				pager.nextPage();
			}
		});

		container.setTouchable(true);
		return container;
	}

	private Container buildSecondPage()
	{
		Container container = new Container();

		Sprite img2 = new Sprite(
				Assets.getTexture("tutorial_second_image"));

		container.addChild(img2);
		img2.setLocalPosition(0, 200);

		Sprite word2Bg = new Sprite(
				Assets.getTexture("tutorial_talk_bg_1"));

		container.addChild(word2Bg);
		word2Bg.setLocalPosition(0, -170);

		Sprite word2 = new Sprite(
				Assets.getTexture("tutorial_second_word"));

		word2Bg.addChild(word2);
		if (GameResources.isChinese)
		{
			word2.setLocalPosition(10, 90);
		}
		else
		{
			word2.setLocalPosition(40, 70);
		}

		// Kept in a field so setStartClickListener can replace its click handler later.
		startButton = new Sprite(Assets.getTexture("tutorial_start"));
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

		return container;
	}

	/**
	 * Replaces the button's click listener. The default behavior of resuming the board scene and
	 * detaching the layer then runs only if l does it.
	 */
	public void setStartClickListener(ClickListener l)
	{
		startButton.setOnClickListener(l);
	}

	public void show()
	{
		GameManager.sceneManager.pushLayer(this);
		moveTo(240, 427);
	}

	/**
	 * Only detaches the layer. The board scene is resumed by the start button's handler before
	 * this is called.
	 */
	public void onStartClicked()
	{
		this.removeFromParent();
	}
}
