/*
 * Lays out four exchange offers in a vertical column, each built by createItem from its index.
 * Each row has an item icon on a price background, a price label sprite, and a price from
 * IapConfig.prices with a coin or star icon. It also has a buy button that passes the row index to
 * GameManager.buyExchangeItem.
 */
package com.solbelor.newslash2.menu.logo;

import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.model.IapConfig;

public class ExchangeListPanel extends Node {
	private Sprite[] itemNodes;

	public ExchangeListPanel() {
		itemNodes = new Sprite[4];
		itemNodes[0] = createItem(0);
		itemNodes[1] = createItem(1);
		itemNodes[2] = createItem(2);
		itemNodes[3] = createItem(3);

		addChild(itemNodes[0]);
		addChild(itemNodes[1]);
		addChild(itemNodes[2]);
		addChild(itemNodes[3]);

		// Rows are 145 units apart, from y 155 down to y -280.
		itemNodes[0].setPosition(0, 155);
		itemNodes[1].setPosition(0, 10);
		itemNodes[2].setPosition(0, -135);
		itemNodes[3].setPosition(0, -280);
	}

	/**
	 * index must be 0 to 3, the cases the switch handles; it is final so the buy listener can
	 * capture it. Returns the background sprite, to which every other part of the row is attached.
	 */
	private Sprite createItem(final int index) {
		Sprite itemNode = null;

		Sprite itemBg = new Sprite(
		        GameManager.Assets.getTexture("exchange_item_bg"));
		itemBg.setClickable(true);
		// hard code here.
		Sprite itemIcon;
		Sprite priceIcon;
		final Sprite priceBg;
		Sprite buyButton;

		priceBg = new Sprite(GameManager.Assets.getTexture("shop_propcoin_bg"));
		itemBg.addChild(priceBg);
		priceBg.setPosition(-150, 20);

		// Indices 0 and 1 use coin icons and indices 2 and 3 star icons. Each pair uses the 0_99
		// and then the 2_99 label texture.
		switch (index) {
		case 0:
			itemIcon = new Sprite(
			        GameManager.Assets.getTexture("exchange_coin1"));
			priceIcon = new Sprite(
			        GameManager.Assets.getTexture("coin_small"));
			itemNode = new Sprite(
			        GameManager.Assets.getTexture("dollor_0_99"));
			break;
		case 1:
			itemIcon = new Sprite(
			        GameManager.Assets.getTexture("exchange_coin2"));
			priceIcon = new Sprite(
			        GameManager.Assets.getTexture("coin_small"));
			itemNode = new Sprite(
			        GameManager.Assets.getTexture("dollor_2_99"));
			break;
		case 2:
			itemIcon = new Sprite(
			        GameManager.Assets.getTexture("exchange_star1"));
			priceIcon = new Sprite(
			        GameManager.Assets.getTexture("star_small"));
			itemNode = new Sprite(
			        GameManager.Assets.getTexture("dollor_0_99"));
			break;
		case 3:
			itemIcon = new Sprite(
			        GameManager.Assets.getTexture("exchange_star2"));
			priceIcon = new Sprite(
			        GameManager.Assets.getTexture("star_small"));
			itemNode = new Sprite(
			        GameManager.Assets.getTexture("dollor_2_99"));
			break;
		default:
			itemIcon = null;
			priceIcon = null;
			break;
		}

		priceBg.addChild(itemIcon);
		itemIcon.setPosition(-5, 5);

		buyButton = new Sprite(GameManager.Assets.getTexture("exchange_buy"));
		itemBg.addChild(buyButton);
		buyButton.setPosition(120, -30);
		buyButton.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				// Passes this row's index, the same index used to look up the price label below.
				GameManager.buyExchangeItem(index);
			}
		});
		itemBg.addChild(priceIcon);
		priceIcon.setPosition(150, 30);

		itemBg.addChild(itemNode);
		itemNode.setPosition(-30, -20);

		TextNode _price = LabelFactory.createLabel(0.6f);
		// The price comes from the prices array at this row's index, so the array needs at least
		// four entries.
		_price.setText(IapConfig.prices[index] + "");
		priceIcon.addChild(_price);
		// Placed 50 units left of the price icon so the number sits beside it.
		_price.setAlignment(3);
		_price.setColor(129.0f / 255, 71.0f / 255, 0.016393442f, 1);
		_price.setPosition(-50, 0);

		return itemBg;
	}
}
