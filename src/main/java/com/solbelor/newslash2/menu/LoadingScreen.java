/*
 * Shows a loading background whose progress bar, moving mascot and three blinking dots follow a
 * step counter that advanceProgress raises toward 13. The constructor sets GameManager's loading
 * flag and registers one update listener. Each update it eases the bar's clip width and the
 * mascot's x toward progress / 13 and cycles the dots.
 */
package com.solbelor.newslash2.menu;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.newslash2.game.GameManager;

public class LoadingScreen extends Sprite
{


    private int progress = 0;
    /**
     * Number of advanceProgress calls that fills the bar.
     */
    private final int maxProgress = 13;

    private Sprite progressBar;
    private Sprite mascotSprite;
    private Sprite[] dotSprites = new Sprite[3];

    private float displayedProgress = 0;

    public LoadingScreen()
    {
        super(GameManager.assets.loadingTextures.get("loading_bg"));
        GameManager.setLoading(true);

        progressBar = new Sprite(GameManager.assets.loadingTextures.get("loading_process_bar"));
        addChild(progressBar);
        progressBar.setClip(0f, 0f, 0f, 1f);   //初始时加载进度条不可见
        progressBar.setPosition(0, 62);

        mascotSprite = new Sprite(GameManager.assets.loadingTextures.get("chongdong_0"));
        addChild(mascotSprite);
        mascotSprite.setWorldPosition(-160, 93);

        for (int i = 0; i < 3; i++)
        {
            // Each dot slot gets an unlit base sprite plus a lit sprite at the same spot, and only
            // the lit ones are toggled.
            addSprite(GameManager.assets.loadingTextures.get("loading_point_0")).setWorldPosition(i * 15, 5);
            dotSprites[i] = new Sprite(GameManager.assets.loadingTextures.get("loading_point_1"));
            addChild(dotSprites[i]);
            dotSprites[i].setWorldPosition(i * 15, 5);
        }

        addUpdateListener(new UpdateListener()
        {
            private int tick = 0;

            @Override
            public void onUpdate()
            {
                // Target x is the bar's left edge plus progress/13 of its width. The mascot moves
                // at a fifth of the remaining gap and stops once it is past the target.
                float target = progressBar.getLeft() + progressBar.getWidth() * progress / maxProgress;

                if (mascotSprite.getX() > target)
                {
                    mascotSprite.setVelocity(0, 0);
                } else
                {
                    mascotSprite.setVelocity((target - mascotSprite.getX()) / 5.0f, 0);
                }

                // Multiplying by 1.0f avoids integer division, which would stay 0 until progress
                // reached 13. The clip closes a fifth of the remaining gap per update; at progress
                // 13 it reads 0.2, 0.36, 0.488 and so on.
                if (displayedProgress < progress * 1.0f / maxProgress)
                {
                    displayedProgress += (progress * 1.0f / maxProgress - displayedProgress) / 5.0f;
                    progressBar.setClip(0f, 0f, displayedProgress, 1f);
                }

                for (int i = 0; i < 3; i++)
                {
                    // tick / 3 % 4 cycles 0..3 every three updates: ticks 0-2 show no dots, 3-5
                    // one, 6-8 two, 9-11 three, and then the cycle repeats.
                    dotSprites[i].setVisible(i < tick / 3 % 4);
                }

                tick++;
            }


        });
    }

    public void advanceProgress()
    {
        progress++;
        // Alternates the mascot frame by the parity of progress, so odd steps use chongdong_1.
        mascotSprite.setTexture(GameManager.assets.loadingTextures.get("chongdong_" + progress % 2));
    }

}
