/*
 * Runs the shop overlay: a full-screen touch-swallowing node holding a background with an item
 * panel and a detail panel, plus a toggle button and a back button outside it. The opened flag
 * records which panel is in front; slideIn and slideOut swap the two panels by animating one out
 * by 480 in x and the other into place, and each runs only when neither panel is mid-animation, so
 * taps during a slide are ignored. Back key and back button first slide the detail panel away if
 * it is open, and otherwise hand control to the chapter menu through a transition. show drops the
 * screen in from above and resets it to the item panel; hide slides everything off, then removes
 * the node and runs the caller's callback.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.logo.ExchangeCoinPanel;
import com.solbelor.newslash2.menu.logo.ExchangeListPanel;
import com.solbelor.newslash2.menu.logo.FreeCoinsStar;
import com.solbelor.newslash2.menu.logo.ShopPropPanel;
import com.solbelor.newslash2.model.RoleData;

public class ShopScreen extends Node {
    private boolean opened;

    private Sprite background;
    private ExchangeCoinPanel toggleButton;
    private Sprite backButton;

    private ShopPropPanel itemPanel;
    private ExchangeListPanel detailPanel;

    public ShopScreen() {
        background = new Sprite(GameManager.Assets.getTexture("shop_bg"));
        addChild(background);
        // The huge size and touch consumption let this node catch every touch, and the empty click
        // listener keeps those touches from reaching the screen beneath.
        background.move(0, 20);
        // full-screen area that swallows touches
        setSize(10000, 10000);
        setConsumeTouch(true);

        background.setTouchable(true);

        setOnClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
            }
        });

        itemPanel = new ShopPropPanel();
        detailPanel = new ExchangeListPanel();
        background.addChild(itemPanel);
        background.addChild(detailPanel);

        // Changes made in the item panel are passed on to the chapter menu's counters.
        itemPanel.setListener(new ShopPropPanel.Callback() {
            @Override
            public void invoke() {
                GameManager.chapterMenu.refreshCounters();
            }
        });

        // Closing the item panel brings in the detail panel.
        itemPanel.setOnClose(new Runnable() {
            @Override
            public void run() {
                slideIn();
            }
        });

        // Starts on the item panel, with the detail panel hidden until slideIn.
        detailPanel.setVisible(false);

        Sprite title = new Sprite(GameManager.Assets.getTexture("shop_title"));
        background.addChild(title);
        title.move(100, 240);

        addMusicToggle();
        addToggleButton();
        addBackButton();

        // When the detail panel is open the back key only slides it away; otherwise the chapter
        // menu's enter animation runs through a transition. Returns true so the key counts as
        // handled.
        setOnBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                if (opened) {
                    slideOut();
                } else {
                    GameManager.runWithTransition(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.chapterMenu.playEnterAnimation();
                        }
                    });
                }
                return true;
            }
        });
    }

    private void addMusicToggle() {
        FreeCoinsStar star = new FreeCoinsStar();
        background.addChild(star);
        star.move(-50, 300);
        // The star shows only when RoleData.changeEnabled is set.
        if (RoleData.changeEnabled) {
            star.setVisible(true);
        } else {
            star.setVisible(false);
        }
    }

    private void addToggleButton() {
        toggleButton = new ExchangeCoinPanel();
        toggleButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                // Ignored while the detail panel is open, so a second tap does not replay the
                // click sound.
                if (!opened) {
                    GameManager.Assets.clickSound.play();
                    slideIn();
                }
            }
        });
        addChild(toggleButton);
    }

    private void addBackButton() {
        backButton = new Sprite(GameManager.Assets.getTexture("shop_back_btn"));
        backButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                if (opened) {
                    slideOut();
                } else {
                    GameManager.runWithTransition(new Runnable() {
                        @Override
                        public void run() {
                            GameManager.chapterMenu.playEnterAnimation();
                        }
                    });
                }
            }
        });
        addChild(backButton);
    }

    /**
     * Each animate call gets one more x,y pair than it has int entries, so {10} moves between two
     * points and {10, 3} through three. Setting opened before any animation starts, and checking
     * both panels for a running animation, keeps a repeat call from starting a second slide.
     */
    private void slideIn() {
        if (!opened) {
            if (detailPanel.getAnimation() == null) {
                if (itemPanel.getAnimation() == null) {
                    opened = true;
                    Animator.getInstance().animate(itemPanel, new int[] { 10 }, new float[] { background.getX(), background.getY(), background.getX() - 480, background.getY() });
                    itemPanel.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            // Hiding the item panel only when its slide ends leaves it drawn while
                            // it leaves the screen.
                            itemPanel.setVisible(false);
                        }
                    });
                    detailPanel.setVisible(true);
                    // The detail panel enters from 480 to the right, passes 50 to the left of the
                    // background and settles on it.
                    Animator.getInstance().animate(detailPanel, new int[] { 10, 3 },
                            new float[] { background.getX() + 480, background.getY(), background.getX() - 50, background.getY(), background.getX(), background.getY() });
                    // The toggle button leaves to the right while the detail panel is open.
                    Animator.getInstance().animate(toggleButton, new int[] { 7 }, new float[] { 380, 70, 580, 70 });
                }
            }
        }
    }

    /**
     * Mirrors slideIn: the item panel returns from the left with a 50 overshoot, the detail panel
     * slides right by 480 and is hidden when that ends, and the toggle button comes back with a
     * small overshoot.
     */
    private void slideOut() {
        if (opened) {
            if (itemPanel.getAnimation() == null) {
                if (detailPanel.getAnimation() == null) {
                    opened = false;
                    itemPanel.setVisible(true);
                    Animator.getInstance().animate(itemPanel, new int[] { 10, 3 },
                            new float[] { background.getX() - 480, background.getY(), background.getX() + 50, background.getY(), background.getX(), background.getY() });
                    detailPanel.setVisible(true);
                    Animator.getInstance().animate(detailPanel, new int[] { 10 }, new float[] { background.getX(), background.getY(), background.getX() + 480, background.getY() });
                    detailPanel.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            detailPanel.setVisible(false);
                        }
                    });

                    Animator.getInstance().animate(toggleButton, new int[] { 7, 2 }, new float[] { 580, 70, 360, 70, 380, 70 });
                }
            }
        }
    }

    /**
     * Moves the background down to y 854 and the two buttons off their sides. Only the
     * background's animation has a listener, so removal from the parent and onHidden wait for it;
     * onHidden may be null.
     */
    public void hide(final Runnable onHidden) {
        Animator.getInstance().animate(background, new int[] { 7 }, new float[] { 240, background.getY(), 240, 854 });
        Animator.getInstance().animate(toggleButton, new int[] { 7 }, new float[] { 380, 70, 580, 70 });
        Animator.getInstance().animate(backButton, new int[] { 7 }, new float[] { 100, 60, -100, 60 });
        background.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                removeFromParent();
                if (onHidden != null) {
                    onHidden.run();
                }
            }
        });
    }

    /**
     * Resets opened so the item panel is in front and the back controls fall through to the
     * chapter menu, and refreshes the item panel before it is seen.
     */
    public void show() {
        opened = false;

        itemPanel.refreshAll();
        detailPanel.setVisible(false);

        // The background falls from y 1281 past 427 and settles at 447.
        Animator.getInstance().animate(background, new int[] { 7, 2 }, new float[] { 240, 1281, 240, 427, 240, 447 });

        // The toggle button is shown and slid in only when RoleData.initialized is set; otherwise
        // it stays hidden.
        if (RoleData.initialized) {
            toggleButton.setVisible(true);
            Animator.getInstance().animate(toggleButton, new int[] { 7, 2 }, new float[] { 580, 70, 360, 70, 380, 70 });
        } else {
            toggleButton.setVisible(false);
        }

        // The back button slides in from the left past x 120 and settles at 100.
        Animator.getInstance().animate(backButton, new int[] { 7, 2 }, new float[] { -100, 60, 120, 60, 100, 60 });
    }
}
