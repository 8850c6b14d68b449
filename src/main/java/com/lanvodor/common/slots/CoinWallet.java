/*
 * Stores a coin balance as a float and a spin count in the default SharedPreferences. It loads
 * both once when constructed and writes both back after every change. getInstance caches the first
 * instance it creates together with that call's context. Spending more spins or coins than are
 * held throws IllegalStateException and leaves the stored values unchanged.
 */
package com.lanvodor.common.slots;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanvodor.common.log.LogUtil;

public class CoinWallet {
    private static CoinWallet instance;
    public static final String COINS_KEY = "coins";
    public static final String SPINS_KEY = "spins";
    public static final int DEFAULT_COINS = 250;
    public static final int DEFAULT_SPINS = 10;
    private float coinCount = 0;
    private int spinCount = 0;
    private Context context;

    public CoinWallet(Context context) {
        this.context = context;
        loadState();
    }

    private void loadState() {
        // With nothing stored, coins start at 250 and spins start at 0.
        coinCount = PreferenceManager.getDefaultSharedPreferences(context).getFloat(COINS_KEY, DEFAULT_COINS);
        spinCount = PreferenceManager.getDefaultSharedPreferences(context).getInt(SPINS_KEY, 0);
    }

    public static CoinWallet getInstance(Context context) {
        // Only the first call's context is kept; the context passed on later calls is ignored.
        if (instance == null) instance = new CoinWallet(context);
        return instance;
    }

    public int getCoins() {
        // The cast truncates toward zero, so 12.9 coins reads as 12.
        return (int) coinCount;
    }

    public int getSpins() {
        return spinCount;
    }

    public void spendSpin() {
        if (spinCount > 0) {
            spinCount--;
            saveState();
        } else {
            throw new IllegalStateException("Not enough spins");
        }
    }

    public void addSpin() {
        spinCount += 1;
        saveState();
    }

    public void saveState() {
        // apply() writes asynchronously, and each value is committed through its own editor.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(COINS_KEY, coinCount).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SPINS_KEY, spinCount).apply();
    }

    public void setCoins(float coins) {
        this.coinCount = coins;
        saveState();
    }

    public void spendCoins(float coins) {
        // Spending exactly the whole balance is allowed and leaves 0.
        if (coins <= this.coinCount) {
            coinCount -= coins;
            saveState();
        } else {
            throw new IllegalStateException("Not enough coins");
        }
    }

    /**
     * Only a positive amount shows a toast.
     */
    public void addCoins(float coin) {
        coinCount += coin;
        saveState();
        // The toast shows the amount truncated to an int.
        if (coin > 0) LogUtil.toastMessage("Your prize is " + (int) coin);
    }
}
