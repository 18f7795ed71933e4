/*
 * Shows a toggle button that drops down three consumable tools: bomb, slow-down clock and
 * protective bubble, each a ToolItem with its own cooldown display. Toggling expands or collapses
 * the list and then runs the optional callback; an expanded list collapses on its own after two
 * seconds. Using a tool checks cooldown and stock, spends one through LevelCounters, applies its
 * effect to the game board, collapses the list and starts the cooldown. A pulsing tutorial circle
 * is hidden whenever a tool is used and shown again when a cooldown ends while that tool still has
 * stock.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.glengine3d.engine.time.FrameClock;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.model.RewardTables;

public class ToolList extends Node {
    private ToolItem bombItem;
    private ToolItem clockItem;
    private ToolItem bubbleItem;
    private TextNode bombLabel;
    private TextNode clockLabel;
    private TextNode bubbleLabel;
    /**
     * Toggle state; the button is rotated 45 degrees while collapsed and 0 while expanded.
     */
    private boolean expanded = false;
    /**
     * Milliseconds since the last expand, advanced only while the list is expanded.
     */
    private int elapsedTime;
    private Sprite toggleButton = new Sprite(GameManager.Assets.getTexture("toollist_btn"));

    public ToolList(final Runnable callback) {
        addChild(toggleButton);
        toggleButton.setRotation(45);
        toggleButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                GameManager.Assets.clickSound.play();
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
                // The callback runs after every toggle, whether the list opened or closed.
                if (callback != null) {
                    callback.run();
                }
            }
        });

        bombItem = createBombItem();
        clockItem = createClockItem();
        bubbleItem = createBubbleItem();

        addChild(bombItem);
        addChild(clockItem);
        addChild(bubbleItem);

        // Start offsets only; expand animates each item out from the toggle button's position.
        bombItem.translate(0, -100);
        clockItem.translate(0, -200);
        bubbleItem.translate(0, -300);

        bombItem.setVisible(false);
        clockItem.setVisible(false);
        bubbleItem.setVisible(false);

        tutorialCircle = new Sprite(GameManager.Assets.getTexture("tutorial_circle"));
        addChild(tutorialCircle);
        setUpdateListener(new UpdateListener() {

            // Shared by all three cooldown ticks; a ToolItem runs it when its cooldown ends and
            // its tool still has stock.
            private Runnable refresh = new Runnable() {
                @Override
                public void run() {
                    tutorialCircle.setVisible(true);
                }
            };

            @Override
            public void onUpdate() {
                // The index tells updateCooldown which stock counter to check: 0 bomb, 1 slow, 2
                // protect.
                bombItem.updateCooldown(refresh, 0);
                clockItem.updateCooldown(refresh, 1);
                bubbleItem.updateCooldown(refresh, 2);
                // an expanded list closes by itself after two seconds
                if (expanded) {
                    elapsedTime += FrameClock.getDeltaMillis();
                    if (elapsedTime > 2000) {
                        collapse();
                    }
                }
            }
        });

        // pulsing circle: grows and fades out, then restarts
        tutorialCircle.setUpdateListener(new UpdateListener() {
            private float t = 0.5f;
            private int direction = 1;

            @Override
            public void onUpdate() {
                // t grows with elapsed seconds and wraps to 0.5 once past 3, a 2.5-second cycle
                // since direction stays 1.
                t += direction * FrameClock.getDeltaSeconds();
                if (t > 3) {
                    t = 0.5f;
                }
                // Alpha is 1.5 - t clamped at 0 and scale is t capped at 1.5: at t = 0.5 the
                // circle is half size and opaque, at t = 1.5 full size and invisible, and it stays
                // invisible until the wrap.
                tutorialCircle.setColor(1, 1, 1, 1.5f - t < 0 ? 0 : 1.5f - t);
                tutorialCircle.setScale(t > 1.5f ? 1.5f : t);
            }
        });
    }

    /**
     * Hidden whenever a tool is used and made visible again by the refresh runnable in the update
     * listener.
     */
    private Sprite tutorialCircle;

    private ToolItem createBombItem() {
        // The last two arguments offset the icon inside the item background.
        final ToolItem item = new ToolItem(
                GameManager.Assets.getTexture("shop_bomb"), 1, 15);

        bombLabel = LabelFactory.createLabel();

        bombLabel.setText(GameManager.LevelCounters.getBombLeft() + "");

        item.addChild(bombLabel);

        bombLabel.setAlignment(2);

        bombLabel.translate(0, -36);
        bombLabel.setScale(0.3f);

        bombLabel.setColor(1.0f, 0.91764706f, 0, 1.0f);

        item.setTouchBlocking(true);

        item.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                if (!item.isCoolingDown() && GameManager.LevelCounters.getBombLeft() > 0) {
                    tutorialCircle.setVisible(false);
                    // The bomb is consumed, the list collapsed and the cooldown started only when
                    // boom() returns true.
                    if (GameManager.game.getBoard().boom()) {
                        GameManager.LevelCounters.useBomb(1);

                        collapse();

                        // The bomb's cooldown length comes from RewardTables, while the clock and
                        // bubble use fixed 5000 and 8000 ms.
                        item.startCooldown(RewardTables.getBombCooldown());

                        GameManager.LevelCounters.commit();
                    }
                }
            }
        });

        return item;
    }

    private ToolItem createClockItem() {
        final ToolItem item = new ToolItem(GameManager.Assets.getTexture("shop_clock"), 0, 10);

        clockLabel = LabelFactory.createLabel();
        item.addChild(clockLabel);
        clockLabel.setText(GameManager.LevelCounters.getSlowLeft() + "");
        clockLabel.setAlignment(2);
        clockLabel.translate(0, -36);
        clockLabel.setScale(0.3f);
        clockLabel.setColor(1.0f, 0.91764706f, 0, 1.0f);

        item.setTouchBlocking(true);

        item.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                if (!item.isCoolingDown() && GameManager.LevelCounters.getSlowLeft() > 0) {
                    tutorialCircle.setVisible(false);
                    GameManager.LevelCounters.useSlow(1);

                    // The board shrinks for the slow duration from RewardTables; the stock label
                    // is refreshed on the next expand through refreshCounts.
                    GameManager.game.getBoard().shrink(
                            RewardTables.getSlowDuration());

                    collapse();

                    item.startCooldown(5000);
                    GameManager.LevelCounters.commit();
                }
            }
        });

        return item;
    }

    private ToolItem createBubbleItem() {
        final ToolItem item = new ToolItem(
                GameManager.Assets.getTexture("shop_bubble"), 0, 10);

        bubbleLabel = LabelFactory.createLabel();
        item.addChild(bubbleLabel);
        bubbleLabel.setText(GameManager.LevelCounters.getProtectLeft() + "");
        bubbleLabel.setAlignment(2);
        bubbleLabel.translate(0, -36);
        bubbleLabel.setScale(0.3f);
        bubbleLabel.setColor(1.0f, 0.91764706f, 0, 1.0f);

        item.setTouchBlocking(true);

        item.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                if (!item.isCoolingDown()
                        && GameManager.LevelCounters.getProtectLeft() > 0) {
                    tutorialCircle.setVisible(false);

                    GameManager.LevelCounters.useProtect(1);

                    // The bubble label is rewritten right after spending a charge, before the
                    // board freeze starts.
                    bubbleLabel.setText(GameManager.LevelCounters.getProtectLeft() + "");

                    GameManager.game.getBoard().freeze(
                            RewardTables.getProtectDuration());

                    collapse();

                    item.startCooldown(8000);
                    GameManager.LevelCounters.commit();
                }
            }
        });

        return item;
    }

    /**
     * Item background with two copies of the tool icon: icon is dimmed during cooldown, and
     * overlay is clipped to show how much of the cooldown has passed.
     */
    public static class ToolItem extends Sprite {
        private Sprite icon;
        private Sprite overlay;

        private long cooldownLeft;
        /**
         * Length of the current cooldown in ms, the divisor for the overlay fraction;
         * startCooldown replaces it.
         */
        private long cooldownTotal = 1000000;

        public ToolItem(TextureRegion iconRegion, float x, float y) {
            super(GameManager.Assets.getTexture("toollist_item_bg"));
            icon = new Sprite(iconRegion);
            overlay = new Sprite(iconRegion);
            addChild(icon);
            addChild(overlay);
            icon.translate(x, y);
            overlay.translate(x, y);

            overlay.setVisible(false);
            icon.setScale(0.5f);
            overlay.setScale(0.5f);
        }

        // Counts the cooldown down; when it ends and the tool is still in stock, runs cb.
        public void updateCooldown(Runnable cb, int index) {
            if (cooldownLeft > 0) {
                // Clip height is the elapsed fraction: with 5000 total and 2000 left it is 1 - 0.4
                // = 0.6, growing toward 1 as time passes.
                overlay.setClip(0, 0, 1, 1.0f - cooldownLeft * 1.0f
                        / cooldownTotal);
                cooldownLeft -= FrameClock.getDeltaMillis();
                // Left is clamped to 0 so isCoolingDown, which tests != 0, turns false even after
                // a frame overshoots.
                if (cooldownLeft <= 0) {
                    cooldownLeft = 0;
                    icon.setColor(1, 1, 1, 1);
                    overlay.setVisible(false);
                    // The callback runs only if the stock counter for this index is non-zero.
                    if (index == 0 && GameManager.LevelCounters.getBombLeft() != 0) {
                        cb.run();
                    } else if (index == 1 && GameManager.LevelCounters.getSlowLeft() != 0) {
                        cb.run();
                    } else if (index == 2 && GameManager.LevelCounters.getProtectLeft() != 0) {
                        cb.run();
                    }
                }
            }
        }

        public boolean isCoolingDown() {
            return cooldownLeft != 0;
        }

        /**
         * Dims the icon to alpha 0.3 and shows the overlay clipped to zero height, which
         * updateCooldown then grows.
         */
        public void startCooldown(int ms) {
            cooldownTotal = ms;
            cooldownLeft = cooldownTotal;
            icon.setColor(1, 1, 1, 0.3f);

            overlay.setVisible(true);
            overlay.setClip(0, 0, 1, 0);
        }
    }


    /**
     * Rewrites all three stock labels from LevelCounters; expand calls it each time the list
     * opens.
     */
    public void refreshCounts() {
        bombLabel.setText(GameManager.LevelCounters.getBombLeft() + "");
        clockLabel.setText(GameManager.LevelCounters.getSlowLeft() + "");
        bubbleLabel.setText(GameManager.LevelCounters.getProtectLeft() + "");
    }

    private void collapse() {
        bombItem.setVisible(false);
        clockItem.setVisible(false);
        bubbleItem.setVisible(false);
        expanded = false;
        toggleButton.setRotation(45);
    }

    /**
     * Each item slides from the toggle button's position to 95, 190 and 285 units below it.
     * refreshCounts then updates the labels, and elapsedTime is reset so the two-second
     * auto-collapse restarts.
     */
    private void expand() {
        bombItem.setVisible(true);
        clockItem.setVisible(true);
        bubbleItem.setVisible(true);
        expanded = true;
        toggleButton.setRotation(0);
        Animator.getInstance().animate(bombItem, new int[] {5}, new float[] {
                toggleButton.getX(),
                toggleButton.getY(),
                toggleButton.getX(),
                toggleButton.getY() - 95});
        Animator.getInstance().animate(clockItem, new int[] {5}, new float[] {
                toggleButton.getX(),
                toggleButton.getY(),
                toggleButton.getX(),
                toggleButton.getY() - 190});

        Animator.getInstance().animate(bubbleItem, new int[] {5}, new float[] {
                toggleButton.getX(),
                toggleButton.getY(),
                toggleButton.getX(),
                toggleButton.getY() - 285});

        refreshCounts();
        elapsedTime = 0;
    }

}
