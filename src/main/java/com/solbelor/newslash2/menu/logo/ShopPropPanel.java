/*
 * Builds a shop view of three stacked prop panels (bomb, clock, bubble), each with an owned-count
 * label, a star row for its upgrade level, a coin buy button, a timing label and an upgrade
 * button. A coin purchase takes a fixed coin price from GameManager.levels and adds one item. An
 * upgrade opens a dialog through GameManager.purchaseProp and, on confirmation, pays stars through
 * adjustStars and raises the level. All three panels read and write the shared GameProgress in
 * GameManager.levels, and after any success the optional Callback is invoked. Counts and timing
 * labels stay blank until refreshCountLabels and refreshDisplay (or refreshAll) run, and onClose
 * only matters once a no-coins dialog is shown.
 */
package com.solbelor.newslash2.menu.logo;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.analytics.EventLogger;
import com.solbelor.newslash2.model.RewardTables;
import com.solbelor.newslash2.storage.GameProgress;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.ui.StarRow;

public class ShopPropPanel extends Node {
    /**
     * Optional observer told after every successful coin purchase or upgrade; each use checks it
     * for null first.
     */
    private Callback listener;
    /**
     * The index of each panel matches the prop id passed to purchaseProp and EventLogger: 0 bomb,
     * 1 clock, 2 bubble. refreshDisplay relies on this order to find each panel's upgrade button.
     */
    private Sprite[] propPanels = new Sprite[3];

    private TextNode bombCooldownLabel, clockDurationLabel, bubbleDurationLabel;
    private TextNode bombCountLabel, clockCountLabel, bubbleCountLabel;
    private TextNode bombBuyButton, clockBuyButton, bubbleBuyButton;
    private StarRow bombStars, clockStars, bubbleStars;

    /**
     * Panels are stacked top to bottom at y 125, -50 and -230, so the gaps are 175 and 180.
     * Building them also fills every label and star-row field that the refresh methods later read.
     */
    public ShopPropPanel() {
        propPanels[0] = createBombPanel();
        this.addChild(propPanels[0]);
        propPanels[0].setPosition(0, 125);

        propPanels[1] = createClockPanel();
        this.addChild(propPanels[1]);
        propPanels[1].setPosition(0, -50);

        propPanels[2] = createBubblePanel();
        this.addChild(propPanels[2]);
        propPanels[2].setPosition(0, -230);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Puts a border sprite on the icon background and nests the label inside it, so position (0,
     * 0) places the label at the border's origin rather than the panel's. The colour is given as
     * byte values divided by 255.
     */
    private void styleCountLabel(TextNode label, Sprite panel) {
        Sprite border = new Sprite(
                GameManager.Assets.getTexture("shop_prop_num_boarder"));
        panel.addChild(border);
        border.setPosition(-45, -50);
        label.setScale(0.5f);
        label.setAlignment(2);
        border.addChild(label);
        label.setPosition(0, 0);
        label.setColor(0xC2 / 255.0f, 0x6B / 255.0f, 0x1A / 255.0f, 1.0f);
    }

    /**
     * The click listener is attached to the add-button sprite, not to the label. The cost argument
     * is only shown as text; each caller's listener checks and spends its own amount, so the two
     * numbers must be kept equal by hand.
     */
    private void addBuyButton(Sprite panel, TextNode label, int cost, ClickListener listener) {
        Sprite addButton = new Sprite(
                GameManager.Assets.getTexture("shop_prop_add"));
        panel.addChild(addButton);
        addButton.setPosition(-90, -30);
        addButton.setClickListener(listener);

        label.setScale(0.5f);
        label.setText(cost + "");
        addButton.addChild(label);
        label.setPosition(25, 12);
        label.setColor(0x09 / 255.0f, 0x20 / 255.0f, 0x50 / 255.0f, 1.0f);
    }

    /**
     * Level 10 is treated as the top level and shown as maxed; any other value is shown as a plain
     * star count. refreshDisplay repeats the same rule later.
     */
    private void setStars(Sprite panel, StarRow starRow, int level) {
        panel.addChild(starRow);
        starRow.setCornerPosition(-200, 80);
        if (10 == level) {
            starRow.setMaxed();
        } else {
            starRow.setCount(level);
        }
    }

    /**
     * Fills bombCountLabel, bombStars, bombBuyButton and bombCooldownLabel as side effects, then
     * returns the finished background for the constructor to place.
     */
    private Sprite createBombPanel() {
        Sprite background = new Sprite(
                GameManager.Assets.getTexture("shop_prop_bg"));
        background.setClickable(true);

        // Icon background
        final Sprite coinBg = new Sprite(
                GameManager.Assets.getTexture("shop_propcoin_bg"));
        background.addChild(coinBg);
        coinBg.setPosition(-150, 20);

        final Sprite bombIcon = new Sprite(
                GameManager.Assets.getTexture("shop_bomb"));
        coinBg.addChild(bombIcon);
        bombIcon.setPosition(0, 30);

        // Add the count labels
        bombCountLabel = LabelFactory.createLabel();
        styleCountLabel(bombCountLabel, coinBg);
        // The level is read only once here; later changes reach the stars only through
        // refreshDisplay.
        int bombLevel = GameManager.levels.getBombLevel();

        // Place the level stars
        bombStars = new StarRow();
        setStars(background, bombStars, bombLevel);

        // Add buy button for coins
        bombBuyButton = LabelFactory.createLabel();
        addBuyButton(background, bombBuyButton, 800, new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                // With 1000 coins the buy succeeds and leaves 200 coins plus one more bomb. With
                // 799 coins nothing is spent and the no-coins dialog opens with mustBuy false.
                if (GameManager.levels.getCoinLeft() >= 800) {
                    GameManager.levels.spendCoins(800);
                    GameManager.levels.addBombs(1);
                    // Only the count labels are refreshed, because a coin purchase changes item
                    // counts but not levels.
                    refreshCountLabels();
                    if (listener != null) {
                        listener.invoke();
                    }
                    EventLogger.logBuyTools(0);
                } else {
                    showPurchaseDialog(false);
                }
            }
        });

        Sprite coldTime = new Sprite(
                GameManager.Assets.getTexture("ui_shop_coldtime"));
        background.addChild(coldTime);
        coldTime.setPosition(-40, 50);
        // The text stays empty until refreshDisplay writes the cooldown divided by 1000 with an
        // "s" suffix.
        bombCooldownLabel = LabelFactory.createLabel(0.3f);
        coldTime.addChild(bombCooldownLabel);
        bombCooldownLabel.setPosition(0, -20);
        bombCooldownLabel.setColor(0x0, 0x57 / 255f, 0x87 / 255f,
                1);
        bombCooldownLabel.setAlignment(2);

        Sprite bombDescription = new Sprite(
                GameManager.Assets.getTexture("ui_prop_des_bomb"));
        background.addChild(bombDescription);
        // Anchored from the background's edge, offset by 50 and 65, instead of from its centre
        // like the other children.
        bombDescription.setEdgePosition(background.getEdgeX() - 50, background.getEdgeY() - 65);

        // Add upgrade button, tagged so it can be hidden at the maximum level

        Sprite upgradeButton = new Sprite(
                GameManager.Assets.getTexture("shop_prop_upgrade"));
        // Tag 10 is the key refreshDisplay passes to getChildByTag to hide this button at the top
        // level; changing it here requires changing it there.
        background.addTaggedChild(upgradeButton, 10);
        upgradeButton.setPosition(100, 40);
        upgradeButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(final float x, final float y) {
                GameManager.Assets.clickSound.play();

                final GameProgress progress = GameManager.levels;
                // The dialog receives the prop id, the current level, the current and next
                // cooldown each divided by 1000, the next upgrade price, and a listener that runs
                // only if the player confirms.
                GameManager.purchaseProp(0, progress.getBombLevel(), RewardTables.getBombCooldown() / 1000, RewardTables.nextBombCooldown() / 1000,
                        RewardTables.nextBombUpgradePrice(), new ClickListener() {
                            @Override
                            public void onClick(final float x, final float y) {
                                GameManager.Assets.clickSound.play();

                                // The dialog is closed before payment is attempted, so a failed
                                // payment can open the no-coins dialog in its place.
                                GameManager.hideDialog();
                                int nextLevel = progress.getBombLevel() + 1;
                                // adjustStars is given the price as a negative change. A true
                                // result takes the branch that raises the level; false opens the
                                // no-coins dialog with mustBuy true.
                                if (progress.adjustStars(-RewardTables.nextBombUpgradePrice())) {
                                    progress.setBombLevel(nextLevel);
                                    if (listener != null) {
                                        listener.invoke();
                                    }
                                    // Updates all three panels, not only the bomb panel, which
                                    // also refreshes the cooldown text to the new level's value.
                                    refreshDisplay();
                                    EventLogger.logUpgradeTools(0, nextLevel);
                                } else {
                                    showPurchaseDialog(true);
                                }
                            }
                        });
            }
        });

        return background;
    }

    /**
     * Same layout and flow as the bomb panel, but driven by the slow level and slow count, priced
     * at 500 coins, and logged with prop id 1.
     */
    public Sprite createClockPanel() {
        Sprite background = new Sprite(
                GameManager.Assets.getTexture("shop_prop_bg"));
        background.setClickable(true);

        // Icon background
        final Sprite coinBg = new Sprite(
                GameManager.Assets.getTexture("shop_propcoin_bg"));
        background.addChild(coinBg);
        coinBg.setPosition(-150, 20);

        final Sprite clockIcon = new Sprite(
                GameManager.Assets.getTexture("shop_clock"));
        coinBg.addChild(clockIcon);
        clockIcon.setPosition(-10, 20);

        // Add the count labels

        clockCountLabel = LabelFactory.createLabel();
        styleCountLabel(clockCountLabel, coinBg);
        int clockLevel = GameManager.levels.getSlowLevel();

        // Place the level stars
        clockStars = new StarRow();
        setStars(background, clockStars, clockLevel);

        // Add buy button for coins
        clockBuyButton = LabelFactory.createLabel();
        addBuyButton(background, clockBuyButton, 500, new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                if (GameManager.levels.getCoinLeft() >= 500) {
                    GameManager.levels.spendCoins(500);
                    GameManager.levels.addSlow(1);
                    refreshCountLabels();
                    if (listener != null) {
                        listener.invoke();
                    }
                    EventLogger.logBuyTools(1);
                } else {
                    showPurchaseDialog(false);
                }
            }
        });

        // Reuses the cooldown variable name, but shows the duration texture; its label is filled
        // by refreshDisplay from getSlowDuration.
        Sprite coldTime = new Sprite(
                GameManager.Assets.getTexture("ui_shop_duration"));
        background.addChild(coldTime);
        coldTime.setPosition(-40, 50);
        clockDurationLabel = LabelFactory.createLabel(0.3f);
        coldTime.addChild(clockDurationLabel);
        clockDurationLabel.setPosition(0, -20);
        clockDurationLabel.setColor(0x0, 0x57 / 255f, 0x87 / 255f,
                1);
        clockDurationLabel.setAlignment(2);

        Sprite clockDescription = new Sprite(
                GameManager.Assets.getTexture("ui_prop_des_clock"));
        background.addChild(clockDescription);
        clockDescription.setEdgePosition(background.getEdgeX() - 50, background.getEdgeY() - 65);

        // Add upgrade button

        Sprite upgradeButton = new Sprite(
                GameManager.Assets.getTexture("shop_prop_upgrade"));
        background.addTaggedChild(upgradeButton, 10);
        upgradeButton.setPosition(100, 40);
        upgradeButton.setClickListener(new ClickListener() {

            @Override
            public void onClick(final float x, final float y) {
                GameManager.Assets.clickSound.play();

                final GameProgress progress = GameManager.levels;
                // Prop id 1 and the slow-duration values take the place of the bomb cooldown
                // values used in the bomb panel.
                GameManager.purchaseProp(1, progress.getSlowLevel(), RewardTables.getSlowDuration() / 1000, RewardTables.nextSlowDuration() / 1000,
                        RewardTables.nextSlowUpgradePrice(), new ClickListener() {
                            @Override
                            public void onClick(final float x, final float y) {
                                GameManager.Assets.clickSound.play();

                                GameManager.hideDialog();
                                int nextLevel = progress.getSlowLevel() + 1;
                                if (progress.adjustStars(-RewardTables.nextSlowUpgradePrice())) {
                                    progress.setSlowLevel(nextLevel);
                                    if (listener != null) {
                                        listener.invoke();
                                    }
                                    refreshDisplay();
                                    EventLogger.logUpgradeTools(1, nextLevel);
                                } else {
                                    showPurchaseDialog(true);
                                }
                            }
                        });
            }
        });

        return background;
    }

    /**
     * Sets the action run when the no-coins dialog is dismissed; it is read only inside
     * showPurchaseDialog.
     */
    public void setOnClose(Runnable listener) {
        onClose = listener;
    }

    private Runnable onClose;

    /**
     * Same layout and flow as the other panels, using the protect level and count, priced at 600
     * coins, and logged with prop id 2.
     */
    public Sprite createBubblePanel() {
        Sprite coinBg, background;

        background = new Sprite(
                GameManager.Assets.getTexture("shop_prop_bg"));
        background.setClickable(true);

        // Create the coin background.
        coinBg = new Sprite(
                GameManager.Assets.getTexture("shop_propcoin_bg"));
        background.addChild(coinBg);
        coinBg.setPosition(-150, 20);

        final Sprite bubbleIcon = new Sprite(
                GameManager.Assets.getTexture("shop_bubble"));
        coinBg.addChild(bubbleIcon);
        bubbleIcon.setPosition(-5, 5);


        // Create the count label.
        bubbleCountLabel = LabelFactory.createLabel();
        styleCountLabel(bubbleCountLabel, coinBg);
        int bubbleLevel = GameManager.levels.getProtectLevel();

        // Place the level stars
        bubbleStars = new StarRow();
        setStars(background, bubbleStars, bubbleLevel);

        // Add buy button for coins
        bubbleBuyButton = LabelFactory.createLabel();
        addBuyButton(background, bubbleBuyButton, 600, new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                if (GameManager.levels.getCoinLeft() >= 600) {
                    GameManager.levels.spendCoins(600);
                    GameManager.levels.addProtect(1);
                    refreshCountLabels();
                    if (listener != null) {
                        listener.invoke();
                    }
                    EventLogger.logBuyTools(2);
                } else {
                    showPurchaseDialog(false);
                }
            }
        });

        Sprite coldTime = new Sprite(
                GameManager.Assets.getTexture("ui_shop_duration"));
        background.addChild(coldTime);
        coldTime.setPosition(-40, 50);
        bubbleDurationLabel = LabelFactory.createLabel(0.3f);
        coldTime.addChild(bubbleDurationLabel);
        bubbleDurationLabel.setPosition(0, -20);
        bubbleDurationLabel.setColor(0x0, 0x57 / 255f, 0x87 / 255f,
                1);
        bubbleDurationLabel.setAlignment(2);

        Sprite bubbleDescription = new Sprite(
                GameManager.Assets.getTexture("ui_prop_des_bubble"));
        background.addChild(bubbleDescription);
        bubbleDescription.setEdgePosition(background.getEdgeX() - 50, background.getEdgeY() - 65);

        // Add upgrade button

        Sprite upgradeButton = new Sprite(
                GameManager.Assets.getTexture("shop_prop_upgrade"));
        background.addTaggedChild(upgradeButton, 10);
        upgradeButton.setPosition(100, 40);
        upgradeButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(final float x, final float y) {
                GameManager.Assets.clickSound.play();

                final GameProgress progress = GameManager.levels;
                GameManager.purchaseProp(2, progress.getProtectLevel(), RewardTables.getProtectDuration() / 1000, RewardTables.nextProtectDuration() / 1000,
                        RewardTables.nextProtectUpgradePrice(), new ClickListener() {
                            @Override
                            public void onClick(final float x, final float y) {
                                GameManager.Assets.clickSound.play();

                                GameManager.hideDialog();
                                // Unlike the other two panels, the next level is computed only
                                // after the stars are paid. The value is the same, because the
                                // level is still unchanged at that point.
                                if (progress.adjustStars(-RewardTables.nextProtectUpgradePrice())) {
                                    int nextLevel = progress.getProtectLevel() + 1;
                                    progress.setProtectLevel(nextLevel);
                                    if (listener != null) {
                                        listener.invoke();
                                    }
                                    refreshDisplay();
                                    EventLogger.logUpgradeTools(2, nextLevel);
                                } else {
                                    showPurchaseDialog(true);
                                }
                            }
                        });
            }
        });

        return background;
    }

    /**
     * The close listener runs onClose first and then hides the dialog. mustBuy is true when an
     * upgrade lacked stars and false when a coin purchase lacked coins; the second argument is
     * always null here.
     */
    private void showPurchaseDialog(boolean mustBuy) {
        GameManager.showNoCoinsDialog(new ClickListener() {
            @Override
            public void onClick(final float x, final float y) {
                if (onClose != null) {
                    onClose.run();
                }
                GameManager.hideDialog();
            }
        }, null, mustBuy);
    }

    /**
     * Writes the remaining item totals for each prop. It needs the labels made by the constructor,
     * so it must not be called on a panel that was never built.
     */
    public void refreshCountLabels() {
        bombCountLabel.setText(GameManager.levels.getBombLeft() + "");
        clockCountLabel.setText(GameManager.levels.getSlowLeft() + "");
        bubbleCountLabel.setText(GameManager.levels.getProtectLeft() + "");
    }

    /**
     * Example: a bomb level of 10 sets the stars to maxed and hides the child tagged 10 on panel
     * 0, while a level of 7 shows seven stars. Nothing here makes a hidden upgrade button visible
     * again.
     */
    public void refreshDisplay() {
        int bombLevel = GameManager.levels.getBombLevel();
        if (bombLevel == 10) {
            bombStars.setMaxed();
            propPanels[0].getChildByTag(10).setVisible(false);

        } else {
            bombStars.setCount(bombLevel);
        }

        int clockLevel = GameManager.levels.getSlowLevel();
        if (clockLevel == 10) {
            clockStars.setMaxed();
            propPanels[1].getChildByTag(10).setVisible(false);

        } else {
            clockStars.setCount(clockLevel);
        }

        int bubbleLevel = GameManager.levels.getProtectLevel();
        if (bubbleLevel == 10) {
            bubbleStars.setMaxed();
            propPanels[2].getChildByTag(10).setVisible(false);

        } else {
            bubbleStars.setCount(bubbleLevel);
        }

        // The timing texts are written only here, using each value divided by 1000 plus "s", so a
        // panel shows no timing until this runs once.
        bombCooldownLabel.setText(RewardTables.getBombCooldown() / 1000 + "s");
        clockDurationLabel.setText(RewardTables.getSlowDuration() / 1000 + "s");
        bubbleDurationLabel.setText(RewardTables.getProtectDuration() / 1000 + "s");
    }

    /**
     * Both refreshes run before the panel becomes visible, so it never appears with blank counts
     * or timing labels.
     */
    public void refreshAll() {
        refreshCountLabels();
        refreshDisplay();
        setVisible(true);
    }

    /**
     * Single-method hook given to setListener; subclasses define what happens after a purchase or
     * upgrade succeeds.
     */
    public abstract static class Callback {
        public abstract void invoke();
    }
}
