/*
 * Shows a modal role encyclopedia: a column of 12 entries plus an animation and a word-wrapped
 * profile for the selected role. Each entry is unlocked or locked by one bit of the role-lock mask
 * from LevelCounters. Children are found later by tag: click masks use tags 1 to 12 and unlocked
 * icons use 100 + index, so refresh can toggle masks and remove the new badge. selected is
 * 1-based, while locked, roles and roleProfiles are 0-based. Each selection redraws the profile
 * text into the shared render target that descriptionSprite displays.
 */
package com.solbelor.newslash2.menu;

import android.graphics.Paint;

import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.widget.ButtonFactory;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.RoleData;
import com.solbelor.newslash2.resource.GameResources;
import com.solbelor.newslash2.slicing.SpriteSequence;

import java.util.ArrayList;

public class WikiScreen extends Sprite {
	/**
	 * Indexed 0 to 11; an entry is true when its bit is clear in the unlock mask.
	 */
	private boolean locked[] = new boolean[12];
	private int selected = 1;

	private SpriteSequence roles[] = new SpriteSequence[13];
	private Sprite descriptionSprite;
	private Paint paint = new Paint();
	private final int textLimit = 100;

	public WikiScreen() {
		super(GameManager.Assets.getTexture("wiki_background"));

		setTouchable(true);
		setModal(true);

		setOnClickListener(new ClickListener() {
			@Override
			public void onClick(float xx, float yy) {
			}
		});

		setOnBackListener(new BackKeyListener() {

			@Override
			public boolean onBackPressed() {
				GameManager.showMainMenu();
				return true;
			}
		});
		final int unlockMask = GameManager.LevelCounters.getRoleLock();

		String roleIcons[] = { "wiki_role_icon_a", "wiki_role_icon_b",
				"wiki_role_icon_c", "wiki_role_icon_d", "wiki_role_icon_e",
				"wiki_role_icon_f", "wiki_role_icon_h", "wiki_role_icon_g",
				"wiki_role_icon_i", "wiki_role_icon_j", "wiki_role_icon_k",
				"wiki_role_icon_l" };

		for (int i = 0; i < 12; ++i) {
			// Bit i of the mask unlocks entry i; for example, a mask of 5 unlocks only entries 0
			// and 2.
			if (((1 << i) & unlockMask) > 0) {
				locked[i] = false;
				// icon
				Sprite roleIcon = new Sprite(
						GameManager.Assets.getTexture(roleIcons[i]));
				addChild(roleIcon, 100 + i);
				// Rows are spaced by integer division of 854 into 12. Entry 1 sits at 427 - (36 +
				// 854 / 12) = 427 - 107 = 320, and entry 11 at 427 - (36 + 9394 / 12) = -391.
				roleIcon.moveTo(-130, 427 - (36 + i * 854 / 12));

				if (!GameManager.LevelCounters.isRoleRead(i)) {
					Sprite newIcon = new Sprite(
							GameManager.Assets.getTexture("wiki_role_new"));
					roleIcon.addChild(newIcon);
					newIcon.setPosition(85, 5);
				}

			} else {
				locked[i] = true;
				// icon
				Sprite lockIcon = new Sprite(
						GameManager.Assets.getTexture("wiki_item_lock"));
				addChild(lockIcon, 100);
				lockIcon.moveTo(-130, 427 - (36 + i * 854 / 12));

			}
		}

		for (int i = 1; i <= 12; ++i) {
			Sprite mask = new Sprite(GameManager.Assets.getTexture("wiki_item_mask"));
			addChild(mask, i);
			mask.moveTo(-130, 427 - (36 + (i - 1) * 854 / 12));
			// Every entry except the selected one is covered by a mask, and that mask carries the
			// entry's click listener.
			mask.setVisible(i != selected);
			final int j = i;
			mask.setOnClickListener(new ClickListener() {
				@Override
				public void onClick(float xx, float yy) {
					selectRole(j);
				}
			});
		}

		Sprite btnReturn = ButtonFactory.createButton(
				GameManager.Assets.getTexture("wiki_btn_return"),
				GameManager.Assets.getTexture("wiki_btn_return_press"),
				new ClickListener() {
					@Override
					public void onClick(float xx, float yy) {
						GameManager.Assets.clickSound.play();
						GameManager.showMainMenu();

					}
				});
		addChild(btnReturn);
		btnReturn.moveTo(180 + 3, -427 + 60 + 13);

		String roleNames[] = { "wiki_role_a", "wiki_role_b", "wiki_role_c",
				"wiki_role_d", "wiki_role_e", "wiki_role_f", "wiki_role_h",
				"wiki_role_g", "wiki_role_i", "wiki_role_j", "wiki_role_k",
				"wiki_role_l" };

		ArrayList<TextureRegion> table;

		for (int i = 0; i < 13; ++i) {
			if (i < 12) {
				table = GameManager.Assets.getTexturesByPrefix(roleNames[i]);
			} else {
				table = new ArrayList<TextureRegion>();
				table.add(GameManager.Assets.getTexture("wiki_wenhao"));
			}
			// Index 12 holds a single-frame sequence of the placeholder texture shown for locked
			// roles. All 13 sequences start stopped at the same spot.
			roles[i] = new SpriteSequence(table, 50, 2);
			addChild(roles[i]);
			roles[i].moveTo(112, 296);
			roles[i].stop();
		}

		if (!locked[selected - 1]) {
			roles[selected - 1].restartAt(112, 296);
		} else {
			roles[12].restartAt(112, 296);
		}

		descriptionSprite = new Sprite(
				GameManager.Assets.renderTarget.getTexture(), 0, 0, 200, 500);
		addChild(descriptionSprite);

		descriptionSprite.setPosition(155, -140);

		selectRole(1);
	}

	private void selectRole(int i) {
		selected = i;
		refresh();
	}

	public void refresh() {
		for (int i = 1; i <= 12; ++i) {
			getChildByTag(i).setVisible(i != selected);
		}

		if (locked[selected - 1]) {
			for (int i = 0; i < 12; ++i) {
				roles[i].stop();
			}
			roles[12].start();
			descriptionSprite.setVisible(false);

		} else {
			descriptionSprite.setVisible(true);
			for (int i = 0; i < 13; ++i) {
				if (i != selected - 1) {
					roles[i].stop();
				} else {
					roles[i].start();
				}
			}

			// The first view of an unlocked role marks it as read and removes its new badge, which
			// is child 0 of the role icon.
			if (!GameManager.LevelCounters.isRoleRead(selected - 1)) {
				GameManager.LevelCounters.markRoleRead(selected - 1);
				getChildByTag(100 + selected - 1).getChildAt(0).removeFromParent();
			}
		}

		paint.setTextSize(24);

		String toplotText = RoleData.roleProfiles[selected - 1];
		int start = 0;
		int end;

		int row = 0;

		boolean isEnglish = !GameResources.isChinese;
		while (toplotText.length() > 0) {
			// breakText returns how many leading characters fit within 150 pixels at text size 24.
			end = paint.breakText(toplotText, true, 150, null);

			if (isEnglish) {
				// For English text, end moves back to the last space before the cut so words stay
				// whole. For example, if 20 characters fit, the 21st is not a space and the 18th
				// is, end becomes 17 and the row is characters 0 to 16.
				while (end > 0 && end < toplotText.length() && toplotText.charAt(end) != ' ') {
					--end;
				}
				// a word wider than the line: break it where the line ends
				if (end == 0)
					end = paint.breakText(toplotText, true, 150, null);
			}

			String curString = toplotText.substring(start, end);
			GameManager.Assets.renderTarget.drawText(curString,
					0, row * 30, 200, 500 - row
							* 30, paint);

			if (isEnglish) {
				// The space at the break is dropped, so the next row does not begin with it.
				if (end < toplotText.length() && toplotText.charAt(end) == ' ')
					toplotText = toplotText.substring(end + 1);
				else
					toplotText = toplotText.substring(end);
			} else {
				toplotText = toplotText.substring(end);
			}
			++row;
		}
	}
}
