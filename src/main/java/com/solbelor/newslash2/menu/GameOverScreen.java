/*
 * Builds and runs the end-of-level screen. It has a background with star and coin counters, a
 * result panel with back, replay and next buttons, a wiki button, and a shop entry that swaps the
 * result view for a shop view. The constructor assembles every child once, and onShow and
 * setResult then refresh the screen for a finished level. openShop and closeShop trade the result
 * panel and its buttons for the shop panel and its back and exchange buttons, using chained
 * Animator end callbacks. showExchangeList and showShopPanel slide between the shop panel and the
 * exchange list, and shopOpen records which of those two views the back and exchange buttons act
 * on.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.TouchDownListener;
import com.solbelor.glengine3d.core.event.touch.TouchUpListener;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.core.scene.node.Container;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.glengine3d.engine.time.FrameClock;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.menu.logo.ExchangeCoinPanel;
import com.solbelor.newslash2.menu.logo.ExchangeListPanel;
import com.solbelor.newslash2.menu.logo.FreeCoinsStar;
import com.solbelor.newslash2.menu.logo.GameOverPanel;
import com.solbelor.newslash2.menu.logo.ShopPropPanel;
import com.solbelor.newslash2.model.RoleData;
import com.solbelor.newslash2.model.RoleTable;
import com.solbelor.newslash2.slicing.SpriteSequence;

public class GameOverScreen extends Node
{

    private Sprite overBackground;
    private Sprite shopBackground;
    private Sprite wikiButton;
    private Sprite shopBackButton;
    private Container resultButtons;
    /**
     * True after openShop and showShopPanel, false after closeShop and showExchangeList. While it
     * is true the back button closes the shop; while it is false the back button returns from the
     * exchange list to the shop panel.
     */
    private boolean shopOpen;
    private ShopPropPanel shopPanel;
    private ExchangeListPanel exchangeListPanel;
    private GameOverPanel resultPanel;
    private TextNode starCountText;
    private TextNode coinCountText;
    private ExchangeCoinPanel exchangeButton;
    private FreeCoinsStar freeCoinsButton;

    public GameOverScreen()
    {
        // overBackground must exist before initCounters, which hangs the counter icons on it.
        // Every field that isAnimating and the shop transitions read is assigned in this
        // constructor before any click can arrive.
        overBackground = new Sprite(GameManager.assets.getTexture("ui_over_bg"));
        addChild(overBackground);
        overBackground.setBlockTouch(true);

        initCounters();
        initWikiButton();
        initResultPanel();
        initResultButtons();
        initShopButton();
        initShopPanel();
        initExchangeList();
        initBackButtons();
        initFreeCoinsButton();
    }

    private void initShopPanel()
    {
        shopPanel = new ShopPropPanel();
        addChild(shopPanel);

        // The shop panel's callback re-reads both totals from GameManager.counters into the two
        // labels.
        shopPanel.setListener(new ShopPropPanel.Callback()
        {
            @Override
            public void invoke()
            {
                refreshCounters();
            }
        });

        // Closing the shop panel does not leave the shop; it slides over to the exchange list
        // instead.
        shopPanel.setOnClose(new Runnable()
        {
            @Override
            public void run()
            {
                showExchangeList();
            }
        });
        // The shop panel and the exchange list start hidden, so only the result view shows until
        // openShop runs.
        shopPanel.setVisible(false);
    }

    private void initExchangeList()
    {
        exchangeListPanel = new ExchangeListPanel();
        addChild(exchangeListPanel);
        exchangeListPanel.setVisible(false);
    }

    private void initResultPanel()
    {
        resultPanel = new GameOverPanel();
        addChild(resultPanel);
        // openShop and closeShop only scale this panel and never move it, so this offset stays its
        // position in both views.
        resultPanel.setPosition(0, -50);
    }

    private void initFreeCoinsButton()
    {
        freeCoinsButton = new FreeCoinsStar();
        addChild(freeCoinsButton);

        // Stays hidden until setFreeCoinsVisible(true), which acts only when
        // RoleData.changeEnabled is set.
        freeCoinsButton.setVisible(false);
    }

    private void initCounters()
    {
        Sprite starIcon = new Sprite(GameManager.assets.getTexture("star_small"));
        starIcon.setScale((float) 0.8);
        Sprite coinIcon = new Sprite(GameManager.assets.getTexture("coin_small"));
        starCountText = LabelFactory.createLabel();
        coinCountText = LabelFactory.createLabel();

        // Each count label is a child of its icon, so the label offset of 25,0 is relative to the
        // icon and moves with it.
        starIcon.addChild(starCountText);
        coinIcon.addChild(coinCountText);

        overBackground.addChild(starIcon);
        overBackground.addChild(coinIcon);

        starIcon.setPosition(-175, 310);
        coinIcon.setPosition(-175, 280);
        starCountText.setPosition(25, 0);
        coinCountText.setPosition(25, 0);
        starCountText.setScale((float) 0.4);
        coinCountText.setScale((float) 0.4);
        starCountText.setColor((float) 0.4745098039215686, (float) 0.8588235294117647, 1, 1);
        coinCountText.setColor((float) 0.9882352941176471, (float) 0.7529411764705882, 0, 1);

        // Fills the labels once here so they have text before the first onShow.
        refreshCounters();
    }

    public void refreshCounters()
    {
        // Concatenating with "" turns the int totals into label strings: stars collected on one
        // label and coins left on the other.
        starCountText.setText(GameManager.counters.getStarCollect() + "");
        coinCountText.setText(GameManager.counters.getCoinLeft() + "");
    }

    private void initShopButton()
    {
        shopBackground = new Sprite(GameManager.assets.getTexture("ui_over_shop_bg"));
        addChild(shopBackground);
        // 95,285 is also the resting spot that setShopVisible animates back to, so changing one
        // means changing the other.
        shopBackground.setPosition(95, 285);
        shopBackground.setOnClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                // Clicks during any tracked transition are dropped, so openShop cannot start on
                // top of an unfinished swap.
                if (isAnimating())
                {
                    return;
                }

                // The click sound plays even when the result panel is not ready, and in that case
                // nothing opens.
                GameManager.assets.clickSound.play();

                if (resultPanel.isReady())
                {
                    openShop();
                }
            }
        });
        final Sprite shopSprite0 = new Sprite(GameManager.assets.getTexture("ui_over_shop_0"));
        final Sprite shopSprite1 = new Sprite(GameManager.assets.getTexture("ui_over_shop_1"));
        shopBackground.addChild(shopSprite0);
        shopSprite0.addChild(shopSprite1);
        shopSprite0.setPosition(-20, 10);

        // fades the overlay in and out, turning around at fully opaque and fully transparent
        shopSprite1.addUpdateListener(new UpdateListener()
        {
            // phase is the overlay alpha in 0..1 and direction is its sign. Advancing by frame
            // seconds makes each fade take about one second; for example, 60 updates of 1/60 s
            // carry phase from 0 to 1.
            float phase = 0;
            int direction = 1;

            @Override
            public void onUpdate()
            {
                shopSprite1.setColor(1, 1, 1, phase);
                phase += direction * FrameClock.getDeltaSeconds();
                // Clamping before reversing keeps the alpha inside 0..1 even when a long frame
                // overshoots.
                if (phase > 1)
                {
                    phase = 1;
                    direction = -1;
                } else if (phase < 0)
                {
                    phase = 0;
                    direction = 1;
                }
            }
        });

        final Sprite ball = new Sprite(GameManager.assets.getTexture("ui_over_shop_ball"));
        shopBackground.addChild(ball);
        ball.setPosition(80, -15);
        ball.addUpdateListener(new UpdateListener()
        {
            @Override
            public void onUpdate()
            {
                // Turns by a fixed -2 on every update, not scaled by frame time.
                ball.rotate(-2.0f);
            }
        });
        shopBackground.setVisible(true);
    }

    private void initWikiButton()
    {
        wikiButton = new Sprite(GameManager.assets.getTexture("ui_over_wiki"));
        addChild(wikiButton);
        wikiButton.setPosition(-100, -370);
        wikiButton.setTouchable(true);

        wikiButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                GameManager.assets.clickSound.play();
                // The callback passed to openWiki is empty, so nothing on this screen runs when it
                // is invoked.
                GameManager.openWiki(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    }
                });
            }
        });
    }

    private void initBackButtons()
    {
        shopBackButton = new Sprite(GameManager.assets.getTexture("shop_back_btn"));
        exchangeButton = new ExchangeCoinPanel();
        addChild(shopBackButton);
        addChild(exchangeButton);
        // Both shop-mode buttons start hidden; openShop and showShopPanel reveal them with
        // slide-ins.
        shopBackButton.setVisible(false);
        exchangeButton.setVisible(false);

        shopBackButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                GameManager.assets.clickSound.play();

                // From the shop panel the back button leaves the shop; from the exchange list it
                // goes back to the shop panel.
                if (shopOpen)
                {
                    closeShop();
                } else
                {
                    showShopPanel();
                }
            }
        });

        exchangeButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                GameManager.assets.clickSound.play();

                // Acts only while the shop panel is the active view, not the exchange list or the
                // result view.
                if (shopOpen)
                {
                    showExchangeList();
                }
            }
        });
    }

    public void onShow()
    {
        // Rebuilt on every showing so the hint follows the current role flags.
        initNewRoleHint();

        refreshCounters();

        // counters.commit runs on a new thread, so onShow returns without waiting for it. The
        // labels were already filled from the counters just above.
        new Thread()
        {
            @Override
            public void run()
            {
                GameManager.counters.commit();
            }
        }.start();

        // The tutorial fires only for world 1, level 16 exactly.
        if (GameManager.game.getWorldIndex() == 1 && GameManager.game.getLevelIndex() == 16)
        {
            GameManager.showTutorial();
        }
    }

    private void initNewRoleHint()
    {
        // Removes the previous hint first, so repeated onShow calls never stack role animations.
        wikiButton.removeAllChildren();
        // shows the highest unlocked role that has not been seen yet
        for (int i = 11; i >= 0; i--)
        {
            // The test is isRoleLocked true and isRoleRead false, scanning from 11 down. The
            // return after the first match means at most one hint is built.
            if (GameManager.counters.isRoleLocked(i) && !GameManager.counters.isRoleRead(i))
            {
                final RoleTable.RoleEntry e = RoleTable.roles[i];
                final SpriteSequence role = new SpriteSequence(LabelFactory.createAnimation(e.name, e.startLevel, e.levelCount), 50, 2);
                wikiButton.addChild(role);
                role.setPosition(-55, 0);
                // The wiki button is given setBlockTouch(true) only once a hint is attached.
                wikiButton.setBlockTouch(true);

                final Sprite sprite = new Sprite(GameManager.assets.getTexture("ui_over_wiki_newrole"));
                wikiButton.addChild(sprite);
                sprite.setPosition(-55, 15);
                // The marker starts upward at 3 with an acceleration of -0.2, so it rises for
                // about 15 steps before falling. Each time its world Y drops below the wiki
                // button's Y plus 30, its velocity is reset to 2, which makes it keep bouncing.
                sprite.setVelocity(0, 3.0f);
                sprite.setAcceleration(0, -0.2f);
                sprite.addUpdateListener(new UpdateListener()
                {
                    @Override
                    public void onUpdate()
                    {
                        if (sprite.getWorldY() < (wikiButton.getY() + 30))
                        {
                            sprite.setVelocity(0, 2.0f);
                        }
                    }
                });

                return;
            }
        }
    }

    private void initResultButtons()
    {
        resultButtons = new Container();
        addChild(resultButtons);

        // openShop slides this row out to +300, and closeShop brings it back with an overshoot to
        // +50 before it settles at +70.
        resultButtons.setPosition(70, -280);

        final Sprite backButton = new Sprite(GameManager.assets.getTexture("ui_over_back"));
        final Sprite replayButton = new Sprite(GameManager.assets.getTexture("ui_over_replay"));
        final Sprite nextButton = new Sprite(GameManager.assets.getTexture("ui_over_next"));
        backButton.setTouchable(true);
        replayButton.setTouchable(true);
        nextButton.setTouchable(true);

        resultButtons.addChild(backButton);
        resultButtons.addChild(replayButton);
        resultButtons.addChild(nextButton);

        backButton.setPosition(-100, 0);
        replayButton.setPosition(0, 0);
        nextButton.setPosition(100, 0);

        bindButton(backButton, new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                GameManager.assets.clickSound.play();

                // Restarts the current world and level through startLevel; its callback then
                // disables slicing, pauses the board and shows level select.
                GameManager.startLevel(GameManager.game.getWorldIndex(), GameManager.game.getLevelIndex(), new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GameManager.game.getBoard().disableSlicing();
                        GameManager.game.getBoard().pause();
                        GameManager.showLevelSelect();
                    }
                });
            }
        });

        bindButton(replayButton, new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                GameManager.assets.clickSound.play();
                // Shows level select and resets the game without loading a different level.
                GameManager.showLevelSelect();
                GameManager.game.reset();
            }
        });

        bindButton(nextButton, new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                GameManager.assets.clickSound.play();

                int world = GameManager.game.getWorldIndex();
                int level = GameManager.game.getLevelIndex();

                // after a world's last level move on to the next world; world 3 has none after it
                if (level == RoleData.boardCounts[world - 1])
                {
                    if (world != 3)
                    {
                        world++;
                        level = 1;
                    }
                } else
                {
                    level++;
                }

                // load's completion queues the screen switch on the GL thread's event queue
                // instead of running it inside the callback.
                GameManager.game.load(world, level, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GLThread.getInstance().queueEvent(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                GameManager.showLevelSelect();
                                GameManager.game.reset();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The button grows to 1.2 while pressed and returns to 1 on release, and the caller's click
     * handler is attached last.
     */
    private void bindButton(final Sprite button, ClickListener listener)
    {
        button.setOnTouchDownListener(new TouchDownListener()
        {
            @Override
            public void onTouchDown(float x, float y)
            {
                button.setScale((float) 1.2);
            }
        });
        button.setOnTouchUpListener(new TouchUpListener()
        {
            @Override
            public void onTouchUp(float x, float y)
            {
                button.setScale(1);
            }
        });
        button.setOnClickListener(listener);
    }

    private void setShopVisible(boolean visible)
    {
        // Both directions add the initShopButton offsets 95,285 to this node's position, and each
        // move lists one more point than it has leg durations. Hiding slides right to +400 and
        // hides the node when the slide ends. Showing holds at +400 for the first leg, slides to
        // +70 (25 past the rest spot), then settles at +95.
        if (!visible)
        {
            Animator.getInstance().move(shopBackground,
                    new int[]{7},
                    new float[]{getX() + 95, getY() + 285, getX() + 400, getY() + 285});
            shopBackground.setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationEnd()
                {
                    // Visibility is dropped only when the slide ends, so the button stays drawn
                    // while it leaves.
                    shopBackground.setVisible(false);
                }
            });
        } else
        {
            shopBackground.setVisible(true);
            Animator.getInstance().move(shopBackground,
                    new int[]{7, 7, 3},
                    new float[]{getX() + 400, getY() + 285, getX() + 400, getY() + 285, getX() + 70, getY() + 285, getX() + 95, getY() + 285});
        }
    }

    private void setFreeCoinsVisible(boolean visible)
    {
        // Same slide pattern as setShopVisible, using the rest spot 100,300 and an overshoot to
        // 80; does nothing unless RoleData.changeEnabled is set.
        if (!RoleData.changeEnabled)
        {
            return;
        }

        if (!visible)
        {
            Animator.getInstance().move(freeCoinsButton,
                    new int[]{7},
                    new float[]{getX() + 100, getY() + 300, getX() + 400, getY() + 300});
            freeCoinsButton.setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationEnd()
                {
                    freeCoinsButton.setVisible(false);
                }
            });
        } else
        {
            freeCoinsButton.setVisible(true);
            Animator.getInstance().move(freeCoinsButton,
                    new int[]{7, 7, 3},
                    new float[]{getX() + 400, getY() + 300, getX() + 400, getY() + 300, getX() + 80, getY() + 300, getX() + 100, getY() + 300});
        }
    }

    public void setWikiVisible(boolean visible)
    {
        // Mirror of the shop slide on the left: the rest spot is -100, the offscreen spot is -400
        // and the overshoot is -80.
        if (!visible)
        {
            Animator.getInstance().move(wikiButton,
                    new int[]{7},
                    new float[]{getX() - 100, getY() - 370, getX() - 400, getY() - 370});
            wikiButton.setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationEnd()
                {
                    wikiButton.setVisible(false);
                }
            });
        } else
        {
            wikiButton.setVisible(true);
            Animator.getInstance().move(wikiButton,
                    new int[]{7, 7, 3},
                    new float[]{getX() - 400, getY() - 370, getX() - 400, getY() - 370, getX() - 80, getY() - 370, getX() - 100, getY() - 370});
        }
    }

    public void setExchangeButtonVisible(boolean visible, int delay)
    {
        // Does nothing unless RoleData.initialized is set.
        if (!RoleData.initialized)
        {
            return;
        }

        if (!visible)
        {
            Animator.getInstance().move(exchangeButton,
                    new int[]{7},
                    new float[]{getX() + 150, getY() - 370, getX() + 400, getY() - 370});
            exchangeButton.setAnimationListener(new AnimationListener()
            {
                @Override
                public void onAnimationEnd()
                {
                    exchangeButton.setVisible(false);
                }
            });
        } else
        {
            exchangeButton.setVisible(true);
            // delay is the length of the first, stationary leg at +400, with zero or a negative
            // value raised to 1. For example, delay 7 holds for 7, slides for 7 to +130, then
            // settles over 3 at +150.
            Animator.getInstance().move(exchangeButton,
                    new int[]{delay <= 0 ? 1 : delay, 7, 3},
                    new float[]{getX() + 400, getY() - 370, getX() + 400, getY() - 370, getX() + 130, getY() - 370, getX() + 150, getY() - 370});
        }
    }

    public void openShop()
    {
        // The result panel shrinks from 1 to 0.1; when that ends it is hidden, the shop panel is
        // refreshed, and the shop panel scales 0.1 to 1.2 to 1 as a bounce.
        Animator.getInstance().scale(resultPanel,
                new int[]{7},
                new float[]{1, 0.1f});
        resultPanel.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd()
            {
                resultPanel.setVisible(false);
                shopPanel.refreshAll();
                Animator.getInstance().scale(shopPanel, new int[]{7, 3},
                        new float[]{0.1f, 1.2f, 1});
                shopPanel.setAnimationListener(new AnimationListener()
                {
                    @Override
                    public void onAnimationEnd()
                    {
                        // Once the shop panel finishes growing, the result panel gets a touch
                        // delay of 10.
                        resultPanel.setTouchDelay(10);
                    }
                });
            }
        });

        setWikiVisible(false);
        setExchangeButtonVisible(true, 7);
        // The result buttons slide right to +300 and hide; only then does the shop back button
        // slide in from -500, overshoot to -100 and stop at -120.
        Animator.getInstance().move(resultButtons,
                new int[]{7},
                new float[]{getX() + 70, getY() - 280, getX() + 300, getY() - 280});
        resultButtons.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd()
            {
                resultButtons.setVisible(false);
                shopBackButton.setVisible(true);
                Animator.getInstance().move(shopBackButton,
                        new int[]{7, 3},
                        new float[]{getX() - 500, getY() - 400, getX() - 100, getY() - 400, getX() - 120, getY() - 400});
            }
        });
        // Set at once rather than in a callback, so the back and exchange handlers see shop mode
        // as soon as their buttons appear.
        shopOpen = true;
        setShopVisible(false);
        setFreeCoinsVisible(true);
    }

    public void closeShop()
    {
        // Reverses openShop: the shop panel shrinks, then the result panel is shown and bounces
        // back to full size.
        Animator.getInstance().scale(shopPanel,
                new int[]{7},
                new float[]{1, 0.1f});
        shopPanel.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd()
            {
                shopPanel.setVisible(false);
                resultPanel.setVisible(true);
                Animator.getInstance().scale(resultPanel, new int[]{7, 3},
                        new float[]{0.1f, 1.2f, 1});
                resultPanel.setAnimationListener(new AnimationListener()
                {
                    @Override
                    public void onAnimationEnd()
                    {
                        shopPanel.setTouchDelay(10);
                    }
                });
            }
        });
        // The back button slides off to -500, and only after that do the result buttons return.
        Animator.getInstance().move(shopBackButton,
                new int[]{7},
                new float[]{getX() - 120, getY() - 400, getX() - 500, getY() - 400});
        shopBackButton.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd()
            {
                shopBackButton.setVisible(false);
                resultButtons.setVisible(true);
                Animator.getInstance().move(resultButtons,
                        new int[]{7, 3},
                        new float[]{getX() + 300, getY() - 280, getX() + 50, getY() - 280, getX() + 70, getY() - 280});
            }
        });
        // Cleared immediately, matching how openShop sets it.
        shopOpen = false;
        setExchangeButtonVisible(false, 0);
        setWikiVisible(true);
        setShopVisible(true);
        setFreeCoinsVisible(false);
    }

    private void showExchangeList()
    {
        // Refuses to start while either panel is sliding, so two slides never overlap.
        if (exchangeListPanel.getAnimation() != null || shopPanel.getAnimation() != null)
        {
            return;
        }

        // The shop panel slides 480 left over a leg of 10 and hides at the end. The exchange list
        // enters from +480, overshoots to -50 and stops at overBackground's x.
        Animator.getInstance().move(shopPanel,
                new int[]{10},
                new float[]{getX(), getY(), getX() - 480, getY()});
        shopPanel.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd()
            {
                shopPanel.setVisible(false);
            }
        });

        exchangeListPanel.setVisible(true);
        Animator.getInstance().move(exchangeListPanel,
                new int[]{10, 3},
                new float[]{getX() + 480, getY(), getX() - 50, getY(), overBackground.getX(), getY()});

        setExchangeButtonVisible(false, 0);
        // With shopOpen false, the back button now returns to the shop panel instead of closing
        // the shop.
        shopOpen = false;
    }

    private void showShopPanel()
    {
        if (shopPanel.getAnimation() != null || exchangeListPanel.getAnimation() != null)
        {
            return;
        }

        // The shop panel comes back from -480 with an overshoot to +50, while the exchange list
        // slides 480 right and hides at the end.
        shopPanel.setVisible(true);
        Animator.getInstance().move(shopPanel,
                new int[]{10, 3},
                new float[]{getX() - 480, getY(), getX() + 50, getY(), getX(), getY()});

        exchangeListPanel.setVisible(true);
        Animator.getInstance().move(exchangeListPanel,
                new int[]{10},
                new float[]{getX(), getY(), getX() + 480, getY()});
        exchangeListPanel.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onAnimationEnd()
            {
                exchangeListPanel.setVisible(false);
            }
        });

        // Delay 0 is raised to 1 inside setExchangeButtonVisible.
        setExchangeButtonVisible(true, 0);
        shopOpen = true;
    }

    private boolean isAnimating()
    {
        // Only these six nodes count; the exchange list, the shop background and the free-coins
        // star are not checked.
        return resultPanel.getAnimation() != null ||
                shopPanel.getAnimation() != null ||
                shopBackButton.getAnimation() != null ||
                resultButtons.getAnimation() != null ||
                exchangeButton.getAnimation() != null ||
                wikiButton.getAnimation() != null;
    }

    public void setResult(int score, int coins, int highScore, int time, int cuts, int areaPercent, int coinsEarned, int lastBest)
    {
        // Forwards all eight values unchanged to the result panel.
        resultPanel.setResult(score, coins, highScore, time, cuts, areaPercent, coinsEarned, lastBest);
    }
}
