/*
 * A moving, spinning role node with a body sprite and a shield bubble. On each update it shows the
 * bubble while the board is frozen and counts its timer down while active. Near the end of the
 * timer it flashes change frames, and when the timer runs out it fires a kind-specific ability. It
 * then steers its velocity off the field polygon and moves unless paused. respawn pauses the role
 * and re-arms the timer, and resume lets it move again.
 */
package com.solbelor.newslash2.slicing;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.math.RandomUtil;
import com.solbelor.glengine3d.math.geom.Line;
import com.solbelor.glengine3d.math.geom.Vector2;
import com.solbelor.newslash2.core.CollisionUtil;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.RoleData;

public class RoleSprite extends Node {
	private Sprite bodySprite;
	private Sprite shieldSprite;
	private float velX;
	private float velY;
	private float radius;
	private int timer;
	private int frameCounter = 0;
	private int kind;
	private SlicePolygon field;
	private boolean boostRequested = false;
	private boolean paused = false;
	private Vector2 hitPoint = new Vector2();
	private Vector2 rayBuffer = new Vector2();
	/**
	 * Cleared when the ability fires or when a full board stops kinds 2, 3, 6, 7 and 12; respawn
	 * and the kind 12 ability set it again.
	 */
	private boolean active = false;

	public RoleSprite(TextureRegion region, int startKind, float startRadius,
			float startVelX, float startVelY, SlicePolygon startField) {
		bodySprite = addSprite(region);
		shieldSprite = addSprite(GameManager.assets.getTexture("tools_protect_bubble"));
		shieldSprite.setVisible(false);
		// The bubble scale follows the radius: radius 40 gives 1.5, and radius 20 gives 0.75.
		shieldSprite.setScale((float) (1.5f * startRadius / 40.0));

		this.velX = startVelX;
		this.velY = startVelY;
		this.radius = startRadius;
		this.kind = startKind;
		// 600 * random truncates to 0 to 599, so the timer starts between 300 and 899.
		this.timer = (int) (10 * 60 * Math.random()) + 5 * 60;
		active = true;
		this.field = startField;

		setUpdateListener(new UpdateListener() {
			private Vector2 probe = new Vector2();

			@Override
			public void onUpdate() {
				if (GameManager.game.getBoard().isFrozen()) {
					shieldSprite.setVisible(true);
				} else {
					shieldSprite.setVisible(false);
				}
				rotate(10.0f);

				if (active) {
					timer--;
				}

				// Once deactivated here, these kinds do not fire their ability until respawn sets
				// active again, so kinds 2, 3 and 12 add no roles.
				if (GameManager.game.getBoard().isFull()) {
					if (kind == 2 || kind == 3 || kind == 6 || kind == 7
							|| kind == 12)
						active = false;
				}

				if (timer < 200 && timer > 0) {
					frameCounter++;

					// Kinds 1, 5, 6, 7 and 9 keep their image while flashing.
					if (frameCounter > 0 && kind != 1 && kind != 6 && kind != 7
							&& kind != 5 && kind != 9) {
						String[] keys = RoleData.getChangeKeys(kind);
						// Each change frame lasts two updates. With 3 keys, counts 1 to 5 show
						// frames 0, 1, 1, 2, 2 and count 6 wraps to frame 0; the warning sound
						// plays on counts 1 to 3.
						int frame = frameCounter / 2;
						if (frameCounter / 4 == 0) {
							GameManager.assets.warningSound.play();
						}
						if (frame >= keys.length) {
							frameCounter = 0;
							frame = 0;
						}

						TextureRegion region = GameManager.assets
								.getTexture(keys[frame]);
						bodySprite.setRegion(region);
					}
				}

				if (timer <= 0 && active) {

					if (kind == 10) {
						// Kind 10 keeps waiting until the probe point left from the previous
						// update passes isFarFromEdges with 1.8 × radius, and isFlashing stays
						// true meanwhile.
						if (field.isFarFromEdges(probe, 1.8f * radius)) {
							bodySprite.setRegion(GameManager.assets.getTexture(RoleData
									.getRoleName(kind)));

							triggerAbility();
							active = false;
						}
					} else if (kind != 6 && kind != 7) {

						bodySprite.setRegion(GameManager.assets.getTexture(RoleData
								.getRoleName(kind)));

						// active is cleared before triggerAbility so that kind 12 can set it back
						// to true there.
						active = false;
						triggerAbility();
					}
				}

				float lastVx = velX;
				float lastVy = velY;

				SlicePolygon.Point2 dir = field.reflect(getX(), getY(), radius, velX, velY);
				velX = dir.x;
				velY = dir.y;
				int i = 0;
				probe.set(getX() + velX, getY() + velY);
				// try up to ten random directions that keep the role inside the field
				while (!field.isFarFromEdges(probe, radius) && i++ < 10) {
					// Each retry keeps the current speed and changes only the angle.
					float speed = (float) Math.sqrt(velX * velX + velY * velY);
					float angle = (float) (Math.random() * 2 * Math.PI);
					velX = (float) (speed * Math.cos(angle));
					velY = (float) (speed * Math.sin(angle));
					probe.set(getX() + velX, getY() + velY);
				}
				probe.set(getX() + velX, getY() + velY);
				// If every try failed, the velocity from before this update is reversed.
				if (!field.isFarFromEdges(probe, radius)) {
					velX = -lastVx;
					velY = -lastVy;
				}
				if (!paused)
					moveBy(velX, velY);
				// requestBoost takes effect after this move by dividing the velocity by 1.5, so
				// (3, 0) becomes (2, 0).
				if (boostRequested) {
					setVelocity(velX / 1.5f, velY / 1.5f);
					boostRequested = false;
				}
			}
		});
	}

	/**
	 * True for any timer below 200 while active, including zero or negative values while kind 10
	 * waits or for kinds 6 and 7.
	 */
	public Boolean isFlashing() {
		if (timer < 200 && active) {
			return true;
		}
		return false;
	}

	public void requestBoost() {
		boostRequested = true;
	}

	public void respawn() {
		timer = 10 * 50;
		paused = true;
		active = true;
	}

	public void resume() {
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	// not merging, and not held back by a full board
	public boolean isActive() {
		return active && !paused;
	}

	public void setField(SlicePolygon field) {
		this.field = field;
	}

	public int getKind() {
		return kind;
	}

	@Override
	public float getVelocityX() {
		return velX;
	}

	@Override
	public float getVelocityY() {
		return velY;
	}

	public void setVelocity(float vx, float vy) {
		this.velX = vx;
		this.velY = vy;
	}

	/**
	 * Returns the same Vector2 on each call, overwritten by the next call.
	 */
	public Vector2 getHitPoint() {
		hitPoint.set(getX(), getY());
		return hitPoint;
	}

	/**
	 * A hit needs the line to be closer than radius, so a distance equal to radius is a miss.
	 */
	public boolean isHitBy(Line line) {
		rayBuffer.set(getX(), getY());
		float d = CollisionUtil.distanceToLine(rayBuffer, line);
		if (d < radius) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drops the role to the lowest kind of its band: above 8 becomes 9, 5 to 8 becomes 5, and
	 * anything else becomes 1, so kinds 2 and 3 end as kind 1.
	 */
	void downgrade() {
		if (kind > 8) {
			bodySprite.setRegion(GameManager.assets.getTexture("game_role_i"));
			kind = 9;
		} else if (kind > 4) {
			bodySprite.setRegion(GameManager.assets.getTexture("game_role_e"));
			kind = 5;
		} else {
			bodySprite.setRegion(GameManager.assets.getTexture("game_role_a"));
			kind = 1;
		}
	}

	private void triggerAbility() {
		float speed;
		int offset;
		switch (kind) {
		case 1:
			// nothing happened;
			break;
		case 2:
			// spawn one extra role and downgrade;
			speed = (float) Math.sqrt(velX * velX + velY * velY);
			float angleA = (float) (Math.random() * 2 * Math.PI);
			GameManager.game.getBoard().addRole(1, getX(), getY(),
					(float) (speed * Math.cos(angleA)),
					(float) (speed * Math.sin(angleA)));
			downgrade();
			GameManager.assets.khepriChangeSound.play();
			break;
		case 3:
			// spawn two extra roles and downgrade;
			for (int i = 0; i < 2; i++) {
				speed = (float) Math.sqrt(velX * velX + velY * velY);
				float angle = (float) (Math.random() * 2 * Math.PI);
				GameManager.game.getBoard().addRole(1, getX(), getY(),
						(float) (speed * Math.cos(angle)),
						(float) (speed * Math.sin(angle)));
			}
			downgrade();
			GameManager.assets.khepriChangeSound.play();
			break;
		case 4:
			// speed up;
			velX = velX * 2;
			velY = velY * 2;
			GameManager.assets.khepriChangeSound.play();
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			// speed up;
			velX = velX * 2;
			velY = velY * 2;
			GameManager.assets.khepriChangeSound.play();
			break;
		case 9:
			break;
		case 10:
			// grow up;
			bodySprite.setScale(1.8f);
			radius = radius * 1.5f;
			GameManager.assets.khepriChangeSound.play();
			break;
		case 11:
			// speed up;
			velX = velX * 2;
			velY = velY * 2;
			GameManager.assets.khepriChangeSound.play();
			break;
		case 12:
			// spawn another role and restart the timer;
			speed = (float) Math.sqrt(velX * velX + velY * velY);
			float angle2 = (float) (Math.random() * 2 * Math.PI);
			GameManager.game.getBoard().addRole(9, getX(), getY(),
					(float) (speed * Math.cos(angle2)),
					(float) (speed * Math.sin(angle2)));
			active = true;
			offset = RandomUtil.randomInt(0, 10 * 60);
			timer = offset + 5 * 60;
			GameManager.assets.khepriChangeSound.play();
			break;
		default:
			break;
		}
	}
}
