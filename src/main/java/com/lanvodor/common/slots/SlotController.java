/*
 * Runs a slot game over the reels an activity supplies. attach must come first: it gives each reel
 * a shuffled copy of the prize list, a layout manager that scrolls the target item to the centre,
 * and a scroll listener, then scrolls every reel to the middle position. spin charges coins, gives
 * each reel a random stop and scrolls to it. When the last reel goes idle, a 200 ms timer on the
 * main thread settles the result and credits the wallet. The busy flag, shared with the scroll
 * listeners, blocks new spins from the start of a scroll until it settles.
 */
package com.lanvodor.common.slots;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvodor.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SlotController {

    private List<ReelView> reels;
    /**
     * True until the first spin, so the settling scroll started by attach pays nothing.
     */
    private boolean initialSpin = true;
    private BaseSlotActivity slotView;
    private Context context;
    private boolean busy = false;
    /**
     * Number of positions on a reel; stops and the start position are worked out from it.
     */
    public static final int SPIN_RANGE = 200;

    private void settleReels() {
        // Reads the item each reel stopped on, adds the sum of their values, then adds a bonus if
        // all of them match.
        Observable.from(reels)
                .map(SlotController::currentItem)
                .toList() //collect into a single list
                .doOnNext(this::addWinnings)
                .map(SlotController::allMatch)
                .subscribe(this::updateBalance);
    }

    private void addWinnings(List<SymbolItem> items) {
        int sum = 0;
        for (int i = 0; i < items.size(); i++) {
            SymbolItem item = items.get(i);
            sum = sum + item.getValue();
        }
        CoinWallet.getInstance(slotView.getContext()).addCoins(sum);
        slotView.showCount(CoinWallet.getInstance(slotView.getContext()).getCoins());
    }

    /**
     * Compares every item with the first one and needs a non-empty list, since get(0) throws
     * otherwise. If the first item is not comparable, the result is false.
     */
    private static Boolean allMatch(List<SymbolItem> items) {
        boolean match = true;
        SymbolItem first = items.get(0);
        for (int i = 1; i < items.size(); i++) {
            SymbolItem element = items.get(i);
            if (!first.matches(element)) {
                match = false;
                break;
            }
        }
        return match;
    }

    private void updateBalance(Boolean shouldAddWinnings) {
        if (shouldAddWinnings) {
            // Bonus for a full match, paid on top of the value sum that addWinnings has already
            // added.
            CoinWallet.getInstance(slotView.getContext()).addCoins(400.0F);
        }

        slotView.showCount(CoinWallet.getInstance(slotView.getContext()).getCoins());

    }


    private boolean allStopped() {

        for (ReelView reel : reels) {
            if (!reel.isStopped()) {
                return false;
            }
        }
        return true;
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public int calculateDyToMakeVisible(View view, int snapPreference) {

                        int dy = super.calculateDyToMakeVisible(view, snapPreference);

                        // A zero offset from the end-snap means the item is already in place, so
                        // no centring shift is added.
                        if (dy == 0) return dy;


                        // Scroll to position so that the target view appears in the center of the recyclerview:
                        dy -= (recyclerView.getMeasuredHeight() - view.getMeasuredHeight()) / 2;


                        return dy;
                    }


                    @Override
                    protected int getVerticalSnapPreference() {
                        return SNAP_TO_END;
                    }

                    // At least 1 ms, so a reel whose stop is already in place still settles and
                    // reports rest like the others.
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        return Math.max(1, super.calculateTimeForScrolling(dx));
                    }

                };

                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
    }


    private static SymbolItem currentItem(ReelView reel) {
        // Works only after attach has set a SlotAdapter and a spin has set a valid position.
        return ((SlotAdapter) reel.getAdapter()).getItem(reel.getSelectedPosition());
    }

    private static void scrollToSelected(ReelView reel) {
        reel.smoothScrollToPosition(reel.getSelectedPosition());
    }

    private static void scrollToDefault(ReelView reel) {
        // Position 100, the middle of the range, where attach leaves every reel before the first
        // spin.
        reel.smoothScrollToPosition(SPIN_RANGE / 2);
    }

    private void startSpin(ReelView reel) {
        reel.setStopped(false);
        // The reel is marked moving before its scroll starts, so allStopped cannot see a stale
        // rest state.
        reel.setSelectedPosition(randomStopPosition());
    }

    private int randomStopPosition() {
        // Gives a whole number from 0 to 199. Values within two of either end fall back to 66: for
        // example 0.995 × 200 = 199 maps to 66.
        double chance = Math.random() * SPIN_RANGE;
        int position = (int) chance;
        if ((position >= 2) && (position <= SPIN_RANGE - 2)) {
            return position;
        } else {
            return SPIN_RANGE / 3;
        }
    }

    public void spin() {
        if (!busy){

            // The spin needs at least 50 coins but costs 30.
            if (CoinWallet.getInstance(slotView.getContext()).getCoins() >= 50) {
                busy = true;

                CoinWallet.getInstance(slotView.getContext()).spendCoins(30.0F);
                slotView.showCount(CoinWallet.getInstance(slotView.getContext()).getCoins());

                // Every reel gets its stop before any scrolling starts, so settleReels reads the
                // positions of this spin.
                Observable.from(reels).subscribe(this::startSpin);

                // Cleared before the scrolls start, so the idle listener will settle this spin.
                initialSpin = false;

                Observable.from(reels)
                        .subscribe(SlotController::scrollToSelected);

            } else {
                LogUtil.toastMessage("Монеты закончились, вы проиграли");
                // When coins run out, the player sees a message, the wallet goes back to its
                // default amount and the activity view is reset.
                CoinWallet.getInstance(slotView.getContext()).setCoins(CoinWallet.DEFAULT_COINS);
                slotView.reset();
                slotView.showCount(CoinWallet.getInstance(slotView.getContext()).getCoins());
            }
        }

    }

    public void attach(final BaseSlotActivity activity) {
        this.slotView = activity;
        this.context = slotView.getContext();

        activity.showCount(CoinWallet.getInstance(slotView.getContext()).getCoins());

        List<SymbolItem> prizeList = activity.getPrizeList();
        reels = activity.getVisibleReels();

        for (ReelView reel : reels) {

            // Each reel gets its own shuffled copy, so the reels list the symbols in different
            // orders.
            final ArrayList<SymbolItem> prizes = new ArrayList<>(prizeList);
            Collections.shuffle(prizes);

            reel.setAdapter(new SlotAdapter(context, prizes, activity.getSpinConfig()) {
                @Override
                protected View createItemView() {
                    return activity.buildPlaceholderView();
                }
            });

            reel.setLayoutManager(createLayoutManager());

            reel.addOnScrollListener(new RecyclerView.OnScrollListener() {

                private void onDelayElapsed(Long ignored) {
                    // busy is cleared only after settling, so a spin cannot start while the payout
                    // is being added.
                    settleReels();
                    busy = false;
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ((ReelView) recyclerView).setStopped(true);
                        if (allStopped()) {
                            if (!initialSpin) {
                                Observable
                                        .timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                        .subscribe(this::onDelayElapsed)
                                ;
                            }else {
                                busy = false;
                            }

                        }
                    }
                }
            });
        }

        // Spins stay blocked until the first scroll to the middle finishes, and then the
        // initialSpin branch clears busy.
        busy = true;
        Observable.from(reels)
                .subscribe(SlotController::scrollToDefault);

    }

}
