/*
 * Shows a clickable star sprite that carries one packed text label built from "word_freecoins". A
 * tap plays the click sound and then asks GameManager to refresh the coin total.
 */
package com.solbelor.newslash2.menu.logo;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Packer;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.core.scene.node.sprite.layout.PackEntry;
import com.solbelor.glengine3d.core.scene.node.sprite.layout.Padding;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;

public class FreeCoinsStar extends Sprite {
    public FreeCoinsStar() {
        super(GameManager.Assets.getTexture("freecoins_star"));

        final PackEntry label = new PackEntry(LabelFactory.createText(0, 3, "word_freecoins"),
                new Padding(0));

        // The label goes into a single-entry Packer with zero padding, and the packer is what gets
        // attached to the star, so layout of the text is handled by the packer rather than by this
        // sprite.
        Packer packer = new Packer(new PackEntry[]{label});
        addChild(packer);
        packer.setAlignment(3);

        setClickable(true);

        setClickListener(new ClickListener() {
            @Override
            public void onClick(final float x, final float y) {
                GameManager.Assets.clickSound.play();
                GameManager.refreshCoins();
            }
        });
    }
}
