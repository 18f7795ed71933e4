/*
 * Builds the level-select screen for one chapter. It is a background sprite holding return and
 * shop buttons, coin and star counters, a paged grid of level items and page-indicator dots. The
 * constructor reads the unlocked count and the starting page before building items, because the
 * items and the pager's first page depend on those fields. Unlocked items start a level load. The
 * first locked item carries an unlock button that charges coins, turns that item playable in place
 * through unlockNextLevel and moves the button on. Tapping shop plays the exit slide, and the shop
 * opens when the shop button's slide ends.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.glengine3d.scene.widget.ButtonFactory;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.core.ScoreCalculator;
import com.solbelor.newslash2.model.RoleData;

public class ChapterMenu extends Sprite {
    /**
     * 1-based chapter number; it indexes RoleData.boardCounts and is compared against the chapter
     * packed in the level-lock value, so array lookups use chapter - 1.
     */
    private int chapter = -1;
    private int levelCount;
    private Sprite[] pageItems; // Level list items UI
    private PageScroller pager;
    private Sprite returnButton;
    private Sprite shopButton;
    /**
     * Count of playable levels in this chapter; item index unlockedLevels, which is level
     * unlockedLevels + 1, is the first locked one and is where unlockItemButton hangs.
     */
    private int unlockedLevels;
    private Sprite unlockItemButton; // Unlock button, shown on the first locked level
    /**
     * Zero-based page index, set from a level number by setPage and updated whenever the pager
     * reports a newly selected page.
     */
    private int currentPage = 0;
    private TextNode coinLabel;
    private TextNode starLabel;

    public ChapterMenu(final int chapter, int page) {
        super(GameManager.Assets.getTexture("thirdmenu"));

        setTouchable(true);
        this.chapter = chapter;
        levelCount = RoleData.boardCounts[this.chapter - 1];
        // loadUnlocked must run before initLevelPages, because createLevelItem chooses the locked
        // or unlocked form from unlockedLevels.
        loadUnlocked();

        // setPage runs before initLevelPages, which hands currentPage to the pager and places the
        // selected dot from it.
        setPage(page);

        initReturnButton();
        initShopButton();
        initCoinBoard();
        initStarBoard();
        initLevelPages();

        // The back key leads to the chapter select screen the same way the return button does.
        setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                GameManager.showChapterSelect(chapter, new Runnable() {
                    @Override
                    public void run() {
                        GameManager.finishTransition();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Re-reads the star and coin totals into their labels; the unlock flow calls it after spending
     * coins.
     */
    public void refreshCounters() {
        starLabel.setText(GameManager.LevelCounters.getStarCollect() + "");
        coinLabel.setText(GameManager.LevelCounters.getCoinLeft() + "");
    }

    private void initReturnButton() {
        returnButton = new Sprite(GameManager.Assets.getTexture("common_return"));
        returnButton = ButtonFactory.createButton(GameManager.Assets.getTexture("common_return"), GameManager.Assets.getTexture("common_return"), new ClickListener() {

            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();

                GameManager.showChapterSelect(chapter, new Runnable() {
                    @Override
                    public void run() {
                        GameManager.finishTransition();
                    }
                });
            }
        });

        addChild(returnButton);

        returnButton.translate(-188, -380);
    }

    /**
     * Slides the return button in from x -100 to 52 and the shop button from x 600 to 398, each
     * keeping its current y.
     */
    public void playEnterAnimation() {
        Animator.getInstance().animate(returnButton, new int[]{5},
                new float[]{-100, returnButton.getY(), 52, returnButton.getY()});

        Animator.getInstance().animate(shopButton, new int[]{5},
                new float[]{600, shopButton.getY(), 398, shopButton.getY()});
    }

    /**
     * Reverses the enter slide; the listener on shopButton opens the shop when its slide ends, so
     * the shop appears only after the buttons have left.
     */
    public void playExitAnimation() {
        Animator.getInstance().animate(returnButton, new int[]{5},
                new float[]{52, returnButton.getY(), -100, returnButton.getY()});

        Animator.getInstance().animate(shopButton, new int[]{5},
                new float[]{398, shopButton.getY(), 600, shopButton.getY()});

        shopButton.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd() {
                GameManager.openShop();
            }

        });
    }

    private void initShopButton() {
        shopButton = new Sprite(GameManager.Assets.getTexture("ui_shop_btn"));

        shopButton.setClickListener(new ClickListener() {

            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                // The shop itself is opened by the exit animation's end listener, not here.
                playExitAnimation();
            }
        });

        addChild(shopButton);

        shopButton.translate(158, -360);
    }

    private void initCoinBoard() {
        Sprite coin = new Sprite(
                GameManager.Assets.getTexture("ui_coin_boarder"));

        addChild(coin);

        coin.translate(140, 395);

        this.coinLabel = LabelFactory.createLabel();

        // The label is a child of the board sprite, so its offsets are relative to the board, not
        // the menu.
        coin.addChild(coinLabel);

        coinLabel.setText(GameManager.LevelCounters.getCoinLeft() + "");
        coinLabel.translate(-60, -5);
        coinLabel.setScale(0.5f);
    }

    private void initStarBoard() {
        Sprite star = new Sprite(
                GameManager.Assets.getTexture("ui_star_boarder"));

        addChild(star);

        star.translate(-140, 395);

        this.starLabel = LabelFactory.createLabel();

        starLabel.setText(GameManager.LevelCounters.getStarCollect() + "");

        star.addChild(starLabel);

        starLabel.setScale(0.5f);
        starLabel.translate(-30, 0);
    }

    private void initLevelPages() {
        // Ceiling division into pages of eight: 32 levels give 31 / 8 + 1 = 4 pages, 8 levels give
        // 1 and 9 give 2.
        int pageCount = (levelCount - 1) / 8 + 1;
        pager = new PageScroller(pageCount, 480, 660);
        pageItems = new Sprite[levelCount];

        // Each page is a grid of two columns and four rows; pos % 2 picks the column and pos / 2
        // the row.
        float[] pagex = {
                -100, 100
        };
        float[] pagey = {
                280, 114, -54, -220
        };

        for (int i = 0; i < levelCount; i++) {
            // Example: i = 11 falls on page 1 at pos 3, so its item is placed at x = 100, y = 114.
            int page = i / 8;
            int pos = i % 8;
            pageItems[i] = createLevelItem(i + 1);

            pager.setPageView(page, pageItems[i]);
            pageItems[i].translate(pagex[pos % 2], pagey[pos / 2]);
        }

        unlockItemButton = new Sprite(
                GameManager.Assets.getTexture("thirdmenu_item_unlockit"));

        // The unlock button is attached to the first locked item only while some level in the
        // chapter is still locked.
        if (unlockedLevels < RoleData.boardCounts[chapter - 1]) {
            pageItems[unlockedLevels].addChild(unlockItemButton, unlockItemButton.hashCode());
        }

        unlockItemButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                // price: 400 coins per level, counted over all chapters of 32 levels
                GameManager.showUnlockDialog(new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        GameManager.Assets.clickSound.play();
                        // Cost is computed at click time from the current unlockedLevels. Chapter
                        // 2 with 5 unlocked gives (32 + 5) * 400 = 14800 coins, and each unlock
                        // raises the next price by 400. The dialog's shown price uses the same
                        // formula.
                        int unlockCost = (((chapter - 1) * 32 + unlockedLevels) * 400);
                        // Without enough coins, the no-coins dialog's button closes the dialog and
                        // this menu before opening the shop.
                        if (unlockCost > GameManager.LevelCounters.getCoinLeft()) {
                            GameManager.showNoCoinsDialog(new ClickListener() {
                                @Override
                                public void onClick(float x, float y) {
                                    GameManager.hideDialog();
                                    GameManager.closeMenu();
                                    GameManager.openShop();
                                }
                            }, null, false);
                        } else {
                            // Coins are taken first; unlockNextLevel then rewrites the item, moves
                            // the button and records the new level.
                            GameManager.LevelCounters.spendCoins(unlockCost);

                            GameManager.chapterMenu.refreshCounters();

                            unlockNextLevel();

                            GameManager.hideDialog();
                        }
                    }
                }, null, (chapter - 1) * 32 * 400 + unlockedLevels * 400);
            }
        });

        pager.setCurrentPage(currentPage);
        addChild(pager);

        // Background dots sit 30 apart, centred on x = 0: four pages give offsets -45, -15, 15 and
        // 45; the float division keeps an even count centred.
        for (int i = 0; i < pageCount; i++) {
            Sprite dot_bg = new Sprite(
                    GameManager.Assets.getTexture("pages_dot_bg"));
            addChild(dot_bg);
            dot_bg.setPosition((int) (30 * (i - (pageCount - 1) / 2.0f)), -310);
        }

        // The selected dot is added after all background dots so it is drawn over them.
        final Sprite dot = new Sprite(
                GameManager.Assets.getTexture("pages_dot"));

        addChild(dot);

        dot.setPosition((int) (30 * (currentPage - (pageCount - 1) / 2.0f)), -310);

        pager.setSelectListener(new PageScroller.PageSelectListener() {
            @Override
            public void onPageSelected(final int page) {
                // Same offset formula as the background dots; bringToFront keeps the marker above
                // them after it moves.
                final int offset = (int) (30 * (page - (pageCount - 1) / 2.0f));
                dot.setPosition(offset, -310);
                dot.bringToFront();
                currentPage = page;
                GameManager.Assets.pressSound.play();
            }
        });

        pager.showCurrentPage();
    }

    public void setPage(int page) {
        // Converts a 1-based level number to a zero-based page: level 8 gives page 0, level 9
        // gives page 1.
        currentPage = (page - 1) / 8;
    }

    private void loadUnlocked() {
        // high 16 bits: reached chapter, low 16 bits: unlocked levels in it
        int levelLock = GameManager.LevelCounters.getLevelLock();

        // The lock value packs the reached chapter in the high 16 bits and a level count in the
        // low 16 bits; (3 << 16) | 12 reads as chapter 3 with 12 levels.
        int reachedLevel = levelLock & 0xFFFF;

        int chapter = levelLock >> 16;

        // A later saved chapter opens every level of this one; otherwise the low half is taken as
        // is. With the example above, the chapter 2 menu opens all its levels and the chapter 3
        // menu opens 12.
        if (chapter > this.chapter) {
            unlockedLevels = RoleData.boardCounts[this.chapter - 1];
        } else {
            unlockedLevels = reachedLevel;
        }
    }

    /**
     * level is 1-based. An unlocked item gets a click handler, number label and start badge; a
     * locked one first gets only a lock sprite, its child 0, which unlockNextLevel later removes
     * by index.
     */
    private Sprite createLevelItem(final int level) {
        final Sprite item = new Sprite(
                GameManager.Assets.getTexture("thirdmenu_item_bg"));

        item.setTouchable(true);

        if (level <= this.unlockedLevels) {
            item.setClickListener(new ClickListener() {
                @Override
                public void onClick(float x, float y) {
                    GameManager.Assets.clickSound.play();
                    // Swiping is turned off and the pager snapped to its current page before the
                    // level load starts.
                    pager.disableSwipe();
                    pager.showCurrentPage();
                    GameManager.game.load(chapter, level, new Runnable() {
                        @Override
                        public void run() {
                            // Once the level has loaded, the board root is placed at (240, 427)
                            // and slicing is enabled before the transition is finished.
                            GameManager.game.getBoard().getRoot().setPosition(240, 427);
                            GameManager.game.getBoard().enableSlicing();
                            GameManager.finishTransition();
                        }
                    });
                }
            });
            TextNode label = LabelFactory.createLabel();
            label.setText(level + "");
            label.setAlignment(2);
            item.addChild(label);

            final Sprite startBg = new Sprite(
                    GameManager.Assets.getTexture("thirdmenu_start_bg"));
            item.addChild(startBg);
            startBg.translate(0, -53);
        } else {
            item.addChild(new Sprite(
                    GameManager.Assets.getTexture("thirdmenu_lock")));
        }

        // Stars come from the saved highest score for this level; at most three are drawn, at x =
        // -30, 0 and 30.
        int star = ScoreCalculator.calculateStars(GameManager.LevelCounters.getHighestScore(chapter, level));

        for (int i = 0; i < star; i++) {
            if (i < 3) {
                Sprite starSprite = new Sprite(
                        GameManager.Assets.getTexture("thridmenu_star"));
                item.addChild(starSprite);
                starSprite.translate(i * 30 - 30, -54);
            }
        }

        return item;
    }

    /**
     * Turns the first locked item playable in place, moves the unlock button to the following item
     * when one exists, and records the unlock through LevelCounters.
     */
    private void unlockNextLevel() {
        unlockItemButton.removeFromParent();

        // Child 0 of a locked item is the lock sprite added first in createLevelItem.
        pageItems[unlockedLevels].getChild(0).removeFromParent();
        TextNode label = LabelFactory.createLabel();
        label.setText((unlockedLevels + 1) + "");
        label.setAlignment(2);

        final Sprite startBg = new Sprite(
                GameManager.Assets.getTexture("thirdmenu_start_bg"));
        pageItems[unlockedLevels].addChild(startBg);
        startBg.translate(0, -53);

        pageItems[unlockedLevels].addChild(label);

        // level is captured before unlockedLevels changes, so the new handler loads the level just
        // unlocked.
        final int level = unlockedLevels + 1;
        pageItems[unlockedLevels].setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                pager.disableSwipe();
                pager.showCurrentPage();
                GameManager.game.load(chapter, level, new Runnable() {
                    @Override
                    public void run() {
                        GameManager.game.getBoard().getRoot().setPosition(240, 427);
                        GameManager.game.getBoard().enableSlicing();
                        GameManager.finishTransition();
                    }
                });
            }
        });

        // The count advances and the button moves only when a later level exists in the chapter.
        if (unlockedLevels < RoleData.boardCounts[chapter - 1] - 1) {
            unlockedLevels++;
            pageItems[unlockedLevels].addChild(unlockItemButton);
        }

        GameManager.LevelCounters.unlockLevel(chapter, level);
    }

    public void showAllPages() {
        pager.showAllPages();
    }
}
