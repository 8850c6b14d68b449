/*
 * Plays the slot game screen under Robolectric through GameActivity, a minimal BaseSlotActivity. A
 * test can set the static prizes so that every reel shows one chosen symbol, which makes each
 * payout predictable. A spin is a click on the footer followed by settle, which lets the main
 * looper run ten seconds of scheduled work so that the reels stop and the score is applied.
 * Results are read from the label, from the CoinWallet singleton and from the "coins" float in the
 * default preferences.
 */
package com.lanvodor.common.slots;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lanvodor.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlotGameTest {

    /** A caller's game screen, as in the README; the tests may fix the symbols on the reels. */
    public static class GameActivity extends BaseSlotActivity {
        /**
         * Static because Robolectric creates the activity itself; clearPrizes resets it so later
         * tests get the library's own symbols.
         */
        static List<SymbolItem> prizes;

        @Override
        protected long getInitialCoins() {
            // The starting balance, and the balance the game restarts at after a loss.
            return 250;
        }

        @Override
        protected String getHeaderText() {
            return null;
        }

        @Override
        protected boolean shouldShowCount() {
            return false;
        }

        @Override
        protected List<SymbolItem> buildPrizes(List<String> urls) {
            // With no prizes set, the symbols are built from the given URLs as usual.
            return prizes == null ? super.buildPrizes(urls) : prizes;
        }
    }

    @After
    public void clearPrizes() {
        GameActivity.prizes = null;
    }

    private static GameActivity start(SymbolItem prize) {
        // A single symbol fills every reel, so every stop shows it.
        GameActivity.prizes = Collections.singletonList(prize);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle(game);
        return game;
    }

    private static void settle(GameActivity game) {
        // Ten seconds of simulated time is given for reel animations and callbacks to finish; the
        // game itself is not used here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static String label(GameActivity game) {
        return game.getLabelView().getText().toString();
    }

    private static float stored(GameActivity game) {
        // Coins are persisted as a float under "coins", read back with 0 as the default.
        return PreferenceManager.getDefaultSharedPreferences(game).getFloat("coins", 0);
    }

    private static int spin(GameActivity game) {
        game.footerView.performClick();
        settle(game);
        // Returns the balance once the spin has settled and been scored.
        return CoinWallet.getInstance(game).getCoins();
    }

    @Test
    public void spinCostsThirtyAndPaysTheSymbolsUnderTheReels() {
        GameActivity game = start(new SymbolItem(100));
        assertEquals("250", label(game));
        List<ReelView> reels = game.getVisibleReels();

        // Spins on until reels have twice got the stop they already show, so they scroll nowhere;
        // such a spin is scored too, and the next tap spins again.
        int repeats = 0;
        // The 2000 cap only bounds the loop; it ends as soon as two reels have repeated their
        // stops.
        for (int spins = 0; spins < 2000 && repeats < 2; spins++) {
            int coins = CoinWallet.getInstance(game).getCoins();
            int[] stops = new int[reels.size()];
            for (int reel = 0; reel < stops.length; reel++) {
                stops[reel] = reels.get(reel).getSelectedPosition();
            }

            game.footerView.performClick();
            // The cost is taken the moment the button is clicked, before settling: 250 becomes
            // 220.
            assertEquals(String.valueOf(coins - 30), label(game));
            for (int reel = 0; reel < stops.length; reel++) {
                // A reel counts as a repeat when the stop chosen by this click equals the one it
                // already showed.
                if (stops[reel] == reels.get(reel).getSelectedPosition()) {
                    repeats++;
                }
            }
            settle(game);

            // After settling, each reel pays the symbol's 100; with three reels, 220 becomes 520.
            assertEquals(String.valueOf(coins - 30 + 100 * reels.size()), label(game));
            // The wallet and the stored preference agree after every spin.
            assertEquals(CoinWallet.getInstance(game).getCoins(), stored(game), 0);
        }
        assertTrue(repeats >= 2);
        // The last spin's toast names the total prize paid.
        assertEquals("Your prize is " + 100 * reels.size(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchingSymbolsOnEveryReelPayTheBonus() {
        // A bonus symbol of value 1 on every reel.
        GameActivity game = start(new SymbolItem(true, R.drawable.shape, 1));

        // Starting at 250 and paying 30, the spin must leave 620, so the match pays 400.
        assertEquals(620, spin(game));
    }

    @Test
    public void belowFiftyCoinsTheGameRestartsAt250() {
        GameActivity game = start(new SymbolItem(5));
        // 49 is one below the fifty coins that trigger the restart.
        CoinWallet.getInstance(game).setCoins(49);

        // Spinning with too few coins resets the balance to 250 in memory and in storage.
        assertEquals(250, spin(game));
        assertEquals(250, stored(game), 0);
        assertEquals("Монеты закончились, вы проиграли", ShadowToast.getTextOfLatestToast());
        // Position -1 shows that the reels were reset with nothing selected.
        assertEquals(-1, game.getVisibleReels().get(0).getSelectedPosition());
    }

    @Test
    public void theSeedDecidesTheLookAndTheReelItemsCarryTheAdapterIds() {
        // Built from 250, the value getInitialCoins returns, this config predicts the header, the
        // reel count, the button text and the section order.
        SlotConfig config = new SlotConfig(250);
        GameActivity game = start(new SymbolItem(100));

        assertEquals(config.getAdjective() + " " + config.getNoun(), game.headerView.getText().toString());
        assertEquals(config.getReelCount(), game.getVisibleReels().size());
        assertEquals(config.getButtonText(), game.footerView.getText().toString());
        // Each of the four sections sits at the root index given by the layout order.
        for (int section = 0; section < 4; section++) {
            assertSame(game.sections.get(section),
                    game.getRootLayout().getChildAt(config.getLayoutOrder().get(section)));
        }
        // The first cell of the first reel shows the symbol's value as text, beside an icon and a
        // divider.
        View item = game.getVisibleReels().get(0).getChildAt(0);
        assertEquals("100", ((TextView) item.findViewById(R.id.text_text_view)).getText().toString());
        assertNotNull(item.findViewById(R.id.icon_image_view));
        assertNotNull(item.findViewById(R.id.divider_image_view));
    }

    @Test
    public void aReelCellBoundAgainDropsTheIconStillLoadingForItsLastSymbol() throws InterruptedException {
        GameActivity game = start(new SymbolItem(5));
        SlotAdapter adapter = (SlotAdapter) game.getVisibleReels().get(0).getAdapter();
        // Holders are created directly with no parent so the test controls every bind.
        SlotAdapter.SlotViewHolder cell = adapter.createSlotViewHolder(null, 0);
        SlotAdapter.SlotViewHolder other = adapter.createSlotViewHolder(null, 0);
        // A resource URI to a bundled drawable, which the image loader can resolve.
        String icon = "android.resource://" + game.getPackageName() + "/" + R.drawable.shape;

        adapter.bindItemView(cell, new SymbolItem(icon), 0);
        // Rebinding the same cell to a file that does not exist, while its first icon is still
        // loading.
        adapter.bindItemView(cell, new SymbolItem("file:///missing.png"), 0);
        adapter.bindItemView(other, new SymbolItem(icon), 0);
        // Polls for up to 500 × 20 ms, ten seconds, running main-looper tasks until the other
        // cell's icon arrives.
        for (int wait = 0; wait < 500 && other.iconView.getDrawable() == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(other.iconView.getDrawable());
        // The first cell stays empty, so the icon load for its earlier symbol was dropped and not
        // applied to the reused cell.
        assertNull(cell.iconView.getDrawable());
    }
}
