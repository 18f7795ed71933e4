/*
 * Drives the whole game through GameDriver under Robolectric to check the coin and star economy:
 * level grid stars and locks, unlocking the next level for 400 coins per level before it, buying
 * and upgrading tools in the shop, coin and star income, and progress kept across a restart. Each
 * test starts a fresh driver and seeds and reads state through the GameProgress held in
 * GameManager.levels. Screens are checked by sprite names and by private TextNode fields read with
 * text().
 */
package com.solbelor.newslash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbelor.felad.AdConfig;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.newslash2.dialog.ItemUseDialog;
import com.solbelor.newslash2.dialog.NotEnoughCoinDialog;
import com.solbelor.newslash2.dialog.UnlockNextLevelDialog;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.ShopScreen;
import com.solbelor.newslash2.menu.logo.ExchangeListPanel;
import com.tapjoy.b;
import com.solbelor.newslash2.storage.GameProgress;

import rewards.sdk.core.NotificationSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @After
    public void tearDown() {
        // JUnit runs this after every test, pass or fail, so GameDriver.clear is called even when
        // an assertion stops a test early.
        GameDriver.clear();
    }

    /**
     * Reads a private field of a menu or dialog by reflection and returns its text; the cast fails
     * if that field holds anything other than a TextNode.
     */
    private static String text(Object node, String field) {
        return ((TextNode) ReflectionHelpers.getField(node, field)).getText();
    }

    @Test
    public void levelGridShowsStarsAndLocksAndUnlocksTheNextLevelForCoins() throws Exception {
        GameDriver game = GameDriver.start();
        GameProgress progress = GameManager.levels;
        progress.recordLevelResult(1, 1, 2500);
        ChapterMenu grid = game.openLevelGrid();
        // After the one recorded result, level 1 shows two stars, and 31 locks means levels 2 to
        // 32 are all locked.
        assertEquals(2, game.findAll("thridmenu_star").size());
        // the four pages of levels 1-32
        assertEquals(31, game.findAll("thirdmenu_lock").size());

        // The offer is for level 2, with one level before it, so the price is 1 × 400 = 400; the
        // fresh game holds no coins (adding 1000 later leaves 600), so OK swaps the unlock dialog
        // for the not-enough-coins one.
        game.tap("thirdmenu_item_unlockit");
        UnlockNextLevelDialog unlock = game.find(UnlockNextLevelDialog.class);
        assertEquals("400", text(unlock, "inputField"));
        game.tap("word_ok");
        assertNotNull(game.find(NotEnoughCoinDialog.class));
        assertNull(game.find(UnlockNextLevelDialog.class));
        // add more: the shop, over the grid
        game.tap("word_add_more");
        assertNull(game.find(NotEnoughCoinDialog.class));
        assertNotNull(game.find(ShopScreen.class));
        // Leaving the shop returns to the grid unchanged: nothing bought, still 31 locks.
        game.tap("shop_back_btn");
        assertNull(game.find(ShopScreen.class));
        assertEquals(31, game.findAll("thirdmenu_lock").size());

        // 1000 coins cover the 400 price and leave 600, which the grid's coin label shows at once;
        // one lock goes and level 2 becomes the highest unlocked.
        progress.addCoins(1000);
        game.tap("thirdmenu_item_unlockit");
        game.tap("word_ok");
        assertNull(game.find(UnlockNextLevelDialog.class));
        assertEquals(600, progress.getCoinLeft());
        assertEquals("600", text(grid, "coinLabel"));
        assertEquals(30, game.findAll("thirdmenu_lock").size());
        assertEquals(2, progress.getUnlockedLevel());

        // swiped to the last page, its dot along the row: the last level is bought, kept and opens
        progress.unlockLevel(1, 31);
        // With level 31 of world 1 unlocked the offer is for level 32, priced 31 × 400 = 12400;
        // the 600 left plus 11800 makes exactly that, so paying leaves 0.
        progress.addCoins(11800);
        // Three swipes go from the first page to the fourth, the one holding level 32.
        game.switchLevelGrid(1);
        for (int page = 1; page <= 3; page++) {
            game.nextPage();
        }
        Sprite dot = game.find("pages_dot");
        // The page dot sits over the fourth background dot (index 3), at y 117.
        assertEquals(game.findAll("pages_dot_bg").get(3).getX(), dot.getX(), 0.5);
        assertEquals(117, dot.getY(), 0.5);
        game.tap("thirdmenu_item_unlockit");
        assertEquals("12400", text(game.find(UnlockNextLevelDialog.class), "inputField"));
        game.tap("word_ok");
        assertEquals(0, progress.getCoinLeft());
        assertEquals(32, progress.getUnlockedLevel());
        // Level 32 is the 32nd start button (index 31) and sits at x 340 on its page.
        Sprite level32 = game.findAll("thirdmenu_start_bg").get(31);
        assertEquals(340, level32.getX(), 0.5);
        game.tap(level32);
        // Waits until the grid is gone before reading which level the game started.
        game.until(() -> game.find(ChapterMenu.class) == null);
        assertEquals(32, GameManager.game.getLevelIndex());
    }

    /**
     * Opens the level grid and taps its shop button, for tests that begin in the shop.
     */
    private static void openShop(GameDriver game) {
        game.openLevelGrid();
        game.tap("ui_shop_btn");
    }

    @Test
    public void shopSellsToolsForCoinsAndUpgradesThemForStars() throws Exception {
        GameDriver game = GameDriver.start();
        GameProgress progress = GameManager.levels;
        // 1900 coins buy exactly one of each tool (800 + 500 + 600); 4 stars pay the bomb's 3 and
        // the clock's 1, leaving none for the bubble.
        progress.addCoins(1900);
        progress.adjustStars(4);
        ChapterMenu grid = game.openLevelGrid();
        game.tap("ui_shop_btn");
        assertNotNull(game.find(ShopScreen.class));

        // bomb 800, clock 500, bubble 600
        List<Sprite> buy = game.findAll("shop_prop_add");
        // Buy buttons run bomb, clock, bubble, matching the bomb, slow and protect counters; each
        // count ends at 4.
        game.tap(buy.get(0));
        game.tap(buy.get(1));
        game.tap(buy.get(2));
        assertEquals(0, progress.getCoinLeft());
        assertEquals(4, progress.getBombLeft());
        assertEquals(4, progress.getSlowLeft());
        assertEquals(4, progress.getProtectLeft());
        assertEquals("0", text(grid, "coinLabel"));
        // With 0 coins a fourth buy opens the not-enough-coins dialog and the bomb count stays at
        // 4.
        game.tap(buy.get(0));
        assertNotNull(game.find(NotEnoughCoinDialog.class));
        game.tap("dialog_close");
        assertEquals(4, progress.getBombLeft());

        // the bomb's first level costs 3 stars, the clock's 1, the bubble's 1
        List<Sprite> upgrade = game.findAll("shop_prop_upgrade");
        // The confirm dialog shows the star price in valueText; OK spends it, here 3 of the 4
        // stars.
        game.tap(upgrade.get(0));
        ItemUseDialog confirm = game.find(ItemUseDialog.class);
        assertEquals("3", text(confirm, "valueText"));
        game.tap("word_ok");
        assertEquals(1, progress.getBombLevel());
        game.tap(upgrade.get(1));
        game.tap("word_ok");
        // No stars are left for the bubble's 1-star step, so OK brings up the same not-enough
        // dialog used for coins and the protect level stays 0.
        game.tap(upgrade.get(2));
        assertEquals("1", text(game.find(ItemUseDialog.class), "valueText"));
        game.tap("word_ok");
        assertEquals(1, progress.getSlowLevel());
        assertEquals(0, progress.getProtectLevel());
        assertNotNull(game.find(NotEnoughCoinDialog.class));
        assertEquals(0, progress.getStarCollect());

        game.tap("dialog_close");
        // Back from the shop shows the level grid again, whose shop button can be found.
        game.tap("shop_back_btn");
        assertNull(game.find(ShopScreen.class));
        assertNotNull(game.find("ui_shop_btn"));
    }

    @Test
    public void coinExchangeRequestEndsInThePaymentPluginsInstallOfferAndCreditsNothing() throws Exception {
        GameDriver game = GameDriver.start();
        openShop(game);
        // Buying from the exchange list needs the payment plugin, which this game lacks, so an
        // install offer dialog is shown instead.
        game.tap("shop_exchange_coin");
        assertNotNull(game.find(ExchangeListPanel.class));
        game.tap("exchange_buy");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // Declining the offer leaves coins and stars at 0.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, GameManager.levels.getCoinLeft());
        assertEquals(0, GameManager.levels.getStarCollect());
    }

    @Test
    public void offerWallPointsBecomeCoinsAndRewardPurchasesBecomeStars() throws Exception {
        GameDriver game = GameDriver.start();
        openShop(game);
        AdConfig.offerWallTapjoyWeight = 0; // felad's weights pick SponsorPay's wall
        // With that weight at 0 the free-coins button starts the offer wall as an activity for
        // result.
        game.tap("freecoins_star");
        assertNotNull(shadowOf(game.activity).getNextStartedActivityForResult());
        // After 300 points under "coins", both the balance and the grid's coin label read 300.
        b.awardPoints("coins", 300);
        assertEquals(300, GameManager.levels.getCoinLeft());
        assertEquals("300", text(game.find(ChapterMenu.class), "coinLabel"));

        // A reward purchase of 5 "stars" raises the star count and its label to 5.
        NotificationSettings.purchase("stars", 5, "tx-1", "kiip");
        assertEquals(5, GameManager.levels.getStarCollect());
        assertEquals("5", text(game.find(ChapterMenu.class), "starLabel"));
    }

    @Test
    public void unlockPriceIsFourHundredCoinsForEachLevelBeforeIt() throws Exception {
        GameDriver game = GameDriver.start();
        GameManager.levels.unlockLevel(2, 5);
        game.openLevelGrid();
        // world 1 is passed: no level of it to unlock
        assertNull(game.find("thirdmenu_item_unlockit"));
        game.switchLevelGrid(2);
        game.tap("thirdmenu_item_unlockit");
        // After world 1's 32 levels and world 2's first 5, the offer is for the 38th level
        // overall: 37 levels before it × 400 = 14800.
        assertEquals("14800", text(game.find(UnlockNextLevelDialog.class), "inputField"));
    }

    @Test
    public void upgradeToTheTopLevelTakesTheUpgradeButtonAway() throws Exception {
        GameDriver game = GameDriver.start();
        GameProgress progress = GameManager.levels;
        // Clock and bubble start one step below the top; the last clock step costs 24 stars and
        // the last bubble step 16, so the 40 stars are spent exactly.
        progress.setSlowLevel(9);
        progress.setProtectLevel(9);
        progress.adjustStars(40);
        openShop(game);
        List<Sprite> upgrade = game.findAll("shop_prop_upgrade");
        game.tap(upgrade.get(1));
        assertEquals("24", text(game.find(ItemUseDialog.class), "valueText"));
        game.tap("word_ok");
        game.tap(upgrade.get(2));
        assertEquals("16", text(game.find(ItemUseDialog.class), "valueText"));
        game.tap("word_ok");
        assertEquals(10, progress.getSlowLevel());
        assertEquals(10, progress.getProtectLevel());
        assertEquals(0, progress.getStarCollect());
        // A tool at the top level loses its upgrade button, so only the bomb's remains.
        assertEquals(1, game.findAll("shop_prop_upgrade").size());
    }

    @Test
    public void progressSurvivesARestart() throws Exception {
        GameDriver game = GameDriver.start();
        game.openLevelGrid();
        // 2000 coins are in hand before the unlock (400) and the clock buy (500), leaving 1100 to
        // find after the restart.
        b.awardPoints("coins", 2000);
        game.tap("thirdmenu_item_unlockit");
        game.tap("word_ok");
        game.tap("ui_shop_btn");
        game.tap(game.findAll("shop_prop_add").get(1));
        // the game ends as onGameExit ends it, without ending the process
        GameManager.release();

        // This start follows release, so coins, unlocked level and clock count have to come back
        // from storage.
        GameDriver.start();
        GameProgress progress = GameManager.levels;
        assertEquals(2000 - 400 - 500, progress.getCoinLeft());
        assertEquals(2, progress.getUnlockedLevel());
        assertEquals(4, progress.getSlowLeft());
    }
}
