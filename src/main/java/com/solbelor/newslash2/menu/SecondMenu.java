/*
 * Builds the chapter-select screen: a background sprite with a drifting sun and cloud, a return
 * button, and a three-page PageView with one chapter panel per page plus left/right arrows. The
 * constructor takes a 1-based page number, while PageView and its change listener count pages from
 * 0. The unlocked chapter count, read once from the level counters, decides each panel's texture,
 * whether it takes touches and whether its number shows. Tapping an unlocked panel starts that
 * chapter's level 0, and this menu is hidden from the start callback; the return button and the
 * back key both go back to the main menu.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.math.RandomUtil;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.widget.ButtonFactory;
import com.solbelor.glengine3d.scene.widget.PageView;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.slicing.SpriteSequence;

import java.util.ArrayList;

public class SecondMenu extends Sprite {
    private Sprite sun;
    private Sprite cloud;

    private int currentPage = 1;
    private int pageCount = 3;

    private int unlockedChapters;

    private PageView pageView;

    public SecondMenu(int currentPage) {
        super(GameManager.Assets.getTexture("secondmenu"));

        setTouchable(true);

        sun = new Sprite(GameManager.Assets.getTexture("sun"));
        addChild(sun);
        sun.move(200, 200);
        sun.setVelocity(-0.2f, 0f);
        // Once the sun's right edge passes -100 it is moved 680 in x, so it wraps back to the
        // right and keeps drifting left.
        sun.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                if (sun.getRight() < -100) {
                    sun.move(680, 0);
                }
            }
        });

        final String[] cloudNames = new String[] { "cloud01", "cloud02", "cloud03", "cloud04" };
        final float[][] cloudColors = new float[][] {
                new float[] { 0.521568627f, 0.8f, 0.952941176f, 1f }, new float[] { 0.654901961f, 0.854901961f, 0.960784314f, 1f },
                new float[] { 0.835294118f, 0.925490196f, 0.976470588f, 1f }, new float[] { 0.929411765f, 0.960784314f, 0.976470588f, 1f } };

        cloud = new Sprite(GameManager.Assets.getTexture(cloudNames[0]));
        addChild(cloud);
        // Starting far to the left puts the cloud at the respawn check, so the update listener
        // picks its texture, height and tint.
        cloud.move(-1000, 0);
        cloud.setVelocity(-2, 0);
        cloud.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                // once off screen, respawn as a random cloud with a random tint
                if (cloud.getRight() < -100) {
                    // The texture and the tint are picked separately, so any of the four clouds
                    // can get any of the four RGBA tints.
                    cloud.setTextureRegion(GameManager.Assets.getTexture(cloudNames[RandomUtil.randomInt(0, 4)]));
                    // The respawn height is random between 500 and 700, so clouds pass at
                    // different heights.
                    cloud.setPosition(580, RandomUtil.randomInt(500, 700));
                    float[] colors = cloudColors[RandomUtil.randomInt(0, 4)];
                    cloud.setColor(colors[0], colors[1], colors[2], colors[3]);
                }
            }
        });

        // the reached chapter is kept in the high 16 bits
        unlockedChapters = GameManager.LevelCounters.getLevelLock() >> 16;
        // The parameter shadows the field, so the field is set through this.
        this.currentPage = currentPage;
        // add buttons

        Sprite back = ButtonFactory.createButton(GameManager.Assets.getTexture("common_return"), GameManager.Assets.getTexture("common_return_press"), new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.showMainMenu();
                GameManager.hideSecondMenu();
                GameManager.Assets.clickSound.play();
            }
        });
        addChild(back);
        back.setPosition(188, -380);

        // The page count here matches pageCount and the listener's last index of 2.
        pageView = new PageView(3, 480, 400, false);
        addChild(pageView);
        // Converts the 1-based page argument to PageView's 0-based index, e.g. page 2 opens index
        // 1.
        pageView.setCurrentPage(this.currentPage - 1);

        // add arrows
        final Sprite leftBtn = ButtonFactory.createButton(GameManager.Assets.getTexture("common_left"), GameManager.Assets.getTexture("common_left_press"), null);
        addChild(leftBtn);
        leftBtn.setConsumeTouch(true);
        leftBtn.setPosition(-200, 0);
        // The initial arrow visibility uses the 1-based page; after that the page listener updates
        // it from 0-based indices.
        if (this.currentPage == 1) {
            leftBtn.setVisible(false);
        }

        final Sprite rightBtn = ButtonFactory.createButton(GameManager.Assets.getTexture("common_right"), GameManager.Assets.getTexture("common_right_press"), null);
        addChild(rightBtn);
        rightBtn.setConsumeTouch(true);
        rightBtn.setPosition(200, 0);
        if (this.currentPage == pageCount) {
            rightBtn.setVisible(false);
        }

        leftBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                pageView.previousPage();
            }
        });

        rightBtn.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                pageView.nextPage();
            }
        });

        pageView.setOnPageChangeListener(new PageView.OnPageChangeListener() {
            @Override
            public void onPageChanged(int currentPage) {
                // Page 0 hides the left arrow and page 2 hides the right one, so the arrows never
                // point past the three pages.
                leftBtn.setVisible(currentPage != 0);
                rightBtn.setVisible(currentPage != 2);
            }
        });

        final String[] animName = new String[] { "role_dust_anim", "role_sheep_anim", "role_spider_anim" };

        for (int i = 1; i <= pageCount; i++) {
            // A final copy of the loop counter gives each panel's click listener its own chapter
            // number.
            final int idx = i;
            // A chapter is unlocked when its number is at most the unlocked count, e.g. a count of
            // 2 unlocks chapters 1 and 2 and leaves chapter 3 on the locked panel, untouchable and
            // without its number.
            boolean unlocked = i <= unlockedChapters;

            Sprite bg = new Sprite(GameManager.Assets.getTexture(unlocked ? "biglevelpanel2" : "biglevelpanel"));
            bg.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(float x, float y) {
                    GameManager.Assets.clickSound.play();
                    GameManager.startLevel(idx, 0, new Runnable() {
                        @Override
                        public void run() {
                            GameManager.hideSecondMenu();
                        }
                    });
                }
            });
            bg.setTouchable(unlocked);
            Sprite number = new Sprite(GameManager.Assets.getTexture("num_" + idx));
            bg.addChild(number);
            number.setScale(2);
            number.setVisible(unlocked);
            // Each chapter takes its animation frames from the textures whose names start with the
            // matching role prefix, in page order.
            ArrayList<TextureRegion> list = GameManager.Assets.getTexturesByPrefix(animName[i - 1]);
            SpriteSequence ss = new SpriteSequence(list, 50, 1);
            bg.addChild(ss);

            ss.move(-120, -280);

            pageView.setPage(i - 1, bg);
        }

        // Does the same as the return button, minus the click sound, and returns true to mark the
        // back key as handled.
        setOnBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                GameManager.showMainMenu();
                GameManager.hideSecondMenu();
                return true;
            }
        });
    }
}
