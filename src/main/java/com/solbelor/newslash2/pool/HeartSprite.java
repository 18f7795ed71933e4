/*
 * An animated heart sprite, reused through a pool, that records the two roles it links and counts
 * how often its one animation reports a finish. Once that count passes 20, it runs the onExpire
 * callback. reset clears the count, the callback and both roles.
 */
package com.solbelor.newslash2.pool;

import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.anim.Animation;
import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.anim.PlayMode;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.slicing.RoleSprite;

public class HeartSprite extends AnimatedSprite {
	public RoleSprite firstRole;
	public RoleSprite secondRole;
	private int hitCount;
	private Runnable onExpire;

	public HeartSprite() {
		Animation heart = new Animation(
				LabelFactory.createSprite(0, 3, "game_role_sheep_heart"),
				new PlayMode(0));
		super.setAnimations(new Animation[] { heart });
		hitCount = 0;
		heart.setListener(new AnimationListener() {

			@Override
			public void onFinish() {
				// expire once the animation has reported more than 20 times
				hitCount++;
				// The 21st finish is the first to pass this test, so setOnExpire must have been
				// called by then.
				if (hitCount > 20) {
					onExpire.run();
				}
			}
		});
		setFrameInterval(3);
	}

	@Override
	public void reset() {
		super.reset();
		hitCount = 0;
		onExpire = null;
		firstRole = null;
		secondRole = null;
	}

	public void setOnExpire(Runnable onExpire) {
		this.onExpire = onExpire;
	}
}
