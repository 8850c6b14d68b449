package com.google.android.gms.j;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.WorkSource;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.stats.WakeLockTracker;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.common.util.Strings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

@javax.annotation.concurrent.ThreadSafe
public class d_2 {
    /**
     * One scheduler shared by all instances, created by the first constructor that finds it null.
     */
    private static ScheduledExecutorService bGf = null;
    /**
     * Default policy from e: no work-source chains and no cap on held-lock timeouts.
     */
    private static a_2 bGg = new e();
    /**
     * Number of tags currently logged as acquired; pairs each acquire stats event with a release
     * event.
     */
    private int bGd;
    /**
     * Counts public acquire calls minus releases; b() and b_2 bypass it.
     */
    private AtomicInteger bGe;
    private final Context aWp;
    private String byJ;
    private final String bFZ;
    /**
     * One-element arrays let a tag's count change in place without re-putting the entry.
     */
    private final Map<String, Integer[]> bGc;
    private final String bFY;
    private final PowerManager.WakeLock bFV;
    private boolean bGb;
    private final String bGa;
    private WorkSource bFW;
    private final int bFX;

    /**
     * When byJ is set it is appended to a copy, leaving the helper's list untouched.
     */
    private List<String> Kd() {
        List<String> list = com.google.android.gms.common.util.WorkSourceUtil.getNames(this.bFW);
        if (this.byJ == null) {
            return list;
        }
        List arrayList = new ArrayList(list);
        arrayList.add(this.byJ);
        return arrayList;
    }

    public static void a(a_2 policy) {
        d_2.bGg = policy;
    }

    @SuppressLint({"WakelockTimeout"})
    private final void f(String name, long timeoutMillis) {
        String tag = eq(name);
        synchronized (this) {
            // Stale bookkeeping is dropped once the underlying lock is no longer held.
            if (!(this.bGc.isEmpty() && this.bGd <= 0)) {
                if (!this.bFV.isHeld()) {
                    this.bGc.clear();
                    this.bGd = 0;
                }
            }
            boolean added = false;
            // Reference-counted mode logs only a tag's first acquire; otherwise only when nothing
            // is recorded.
            if (bGb) {
                Integer[] counts = (Integer[]) this.bGc.get(tag);
                if (counts == null) {
                    this.bGc.put(tag, new Integer[]{Integer.valueOf(1)});
                    added = true;
                } else {
                    counts[0] = Integer.valueOf(counts[0].intValue() + 1);
                }
                if (added) {
                    WakeLockTracker.getInstance().registerEvent(this.aWp, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.bFV, tag), 7, this.bFY, tag, this.bGa, this.bFX, Kd(), timeoutMillis);
                    this.bGd++;
                }
            } else if (this.bGd == 0) {
                WakeLockTracker.getInstance().registerEvent(this.aWp, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.bFV, tag), 7, this.bFY, tag, this.bGa, this.bFX, Kd(), timeoutMillis);
                this.bGd++;
            }
        }
        // The platform lock is taken outside the monitor, after bookkeeping.
        this.bFV.acquire();
        if (timeoutMillis > 0) {
            // The timeout task releases the lock but keeps tag counts; the next acquire clears
            // them.
            bGf.schedule(new f(this), timeoutMillis, TimeUnit.MILLISECONDS);
            if (!PlatformVersion.isAtLeastIceCreamSandwich() && this.bGb) {
                String lockName = this.bFY;
                Log.wtf("WakeLock", lockName.length() != 0 ? "Do not acquire with timeout on reference counted wakeLocks before ICS. wakelock: ".concat(lockName) : new String("Do not acquire with timeout on reference counted wakeLocks before ICS. wakelock: "));
            }
        }
    }

    private final void B(String name, int flags) {
        // An unmatched release is logged but still goes on to release.
        if (this.bGe.decrementAndGet() < 0) {
            Log.e("WakeLock", "release without a matched acquire!");
        }
        C(name, flags);
    }

    private final void C(String name, int flags) {
        boolean removed;
        String tag = eq(name);
        synchronized (this) {
            if (bGb) {
                Integer[] counts = (Integer[]) this.bGc.get(tag);
                if (counts != null) {
                    // Removing the tag at count 1 lets its next acquire emit a fresh event.
                    if (counts[0].intValue() == 1) {
                        this.bGc.remove(tag);
                        removed = true;
                    } else {
                        counts[0] = Integer.valueOf(counts[0].intValue() - 1);
                        removed = false;
                    }
                } else {
                    removed = false;
                }
                if (removed) {
                    WakeLockTracker.getInstance().registerEvent(this.aWp, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.bFV, tag), 8, this.bFY, tag, this.bGa, this.bFX, Kd());
                    this.bGd--;
                }
            } else if (this.bGd == 1) {
                WakeLockTracker.getInstance().registerEvent(this.aWp, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.bFV, tag), 8, this.bFY, tag, this.bGa, this.bFX, Kd());
                this.bGd--;
            }
        }
        iS(flags);
    }

    public d_2(Context context, int level, @javax.annotation.Nonnull String name) {
        this(context, level, name, null, context == null ? null : context.getPackageName());
    }

    public d_2(Context context, int level, @javax.annotation.Nonnull String name, @Nullable String defaultTag) {
        this(context, level, name, defaultTag, context == null ? null : context.getPackageName());
    }

    @SuppressLint({"UnwrappedWakeLock"})
    public d_2(Context context, int level, @javax.annotation.Nonnull String name, @Nullable String defaultTag, @javax.annotation.Nonnull String packageName) {
        this(context, level, name, defaultTag, packageName, null);
    }

    @SuppressLint({"UnwrappedWakeLock"})
    public d_2(Context context, int level, @javax.annotation.Nonnull String name, @Nullable String defaultTag, @javax.annotation.Nonnull String packageName, @Nullable String workSourceTag) {
        this.bGc = new HashMap();
        this.bGb = true;
        this.bGe = new AtomicInteger(0);
        Preconditions.checkNotEmpty(name, "Wake lock name can NOT be empty");
        this.bFX = level;
        this.bFZ = defaultTag;
        this.bGa = workSourceTag;
        this.aWp = context.getApplicationContext();
        // For example, name "sync" from another package is logged as "*gcore*:sync"; the platform
        // lock keeps "sync".
        if (!"com.google.android.gms".equals(context.getPackageName())) {
            String prefix = "*gcore*:";
            String suffix = String.valueOf(name);
            this.bFY = suffix.length() != 0 ? prefix.concat(suffix) : new String(prefix);
        } else {
            this.bFY = name;
        }
        this.bFV = ((PowerManager) context.getSystemService("power")).newWakeLock(level, name);
        // Work sources are only touched when ao.bE(context) holds; c, e and setWorkSource use the
        // same check.
        if (com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(context)) {
            String resolvedPackage = Strings.isEmptyOrWhitespace(packageName) ? context.getPackageName() : packageName;
            if (bGg.Kf() && resolvedPackage != null && workSourceTag != null) {
                // 42 covers the 41-character prefix plus the comma.
                StringBuilder sb = new StringBuilder(String.valueOf(resolvedPackage).length() + 42 + String.valueOf(workSourceTag).length());
                sb.append("Using experimental Pi WorkSource chains: ").append(resolvedPackage).append(",").append(workSourceTag);
                Log.d("WakeLock", sb.toString());
                this.byJ = resolvedPackage;
                this.bFW = com.google.android.gms.common.util.WorkSourceUtil.fromPackageAndModuleExperimentalPi(context, resolvedPackage, workSourceTag);
            } else {
                this.bFW = com.google.android.gms.common.util.WorkSourceUtil.fromPackage(context, resolvedPackage);
            }
            c(this.bFW);
        }
        if (bGf == null) {
            bGf = com.google.android.gms.common.providers.PooledExecutorsProvider.getInstance().newSingleThreadScheduledExecutor();
        }
    }

    /**
     * Without reference counting every call maps to the default tag, so all share one entry.
     */
    private final String eq(String name) {
        if (bGb) {
            return !TextUtils.isEmpty(name) ? name : this.bFZ;
        }
        return this.bFZ;
    }

    final void iS(int flags) {
        if (this.bFV.isHeld()) {
            try {
                // release(int) exists from API 21; zero or negative flags use the plain release.
                if (Build.VERSION.SDK_INT < 21 || flags <= 0) {
                    this.bFV.release();
                } else {
                    this.bFV.release(flags);
                }
            } catch (RuntimeException e) {
                // Only the exact RuntimeException class is logged and swallowed; subclasses
                // propagate.
                if (!e.getClass().equals(RuntimeException.class)) {
                    throw e;
                }
                String lockName = this.bFY;
                Log.e("WakeLock", new StringBuilder(String.valueOf(lockName).length() + 24).append(lockName).append(" was already released!").toString(), e);
            }
        }
    }

    public void A(String tag, int releaseFlags) {
        B(tag, releaseFlags);
    }

    public PowerManager.WakeLock Ke() {
        return this.bFV;
    }

    public void acquire() {
        this.bGe.incrementAndGet();
        f(null, 0);
    }

    public void acquire(long timeoutMillis) {
        this.bGe.incrementAndGet();
        f(null, timeoutMillis);
    }

    public void ae(String tag) {
        this.bGe.incrementAndGet();
        f(tag, 0);
    }

    public void af(String tag) {
        B(tag, 0);
    }

    /**
     * The policy can only shorten the timeout; the default keeps the caller's value. The lock is
     * taken without its own timeout.
     */
    public b_2 b(long timeout, String reason) {
        long min = Math.min(timeout, bGg.Q(this.bFY, reason));
        b_2 heldLock = new b_2(reason);
        f(reason, 0);
        // The timer holds the handle weakly so an abandoned handle can still be finalized.
        heldLock.bGi = bGf.schedule(new g(new WeakReference(heldLock)), min, TimeUnit.MILLISECONDS);
        return heldLock;
    }

    /**
     * Null is ignored; a non-null source is merged into the current one in place, then applied.
     */
    public void c(WorkSource workSource) {
        if (workSource != null && com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(this.aWp)) {
            if (this.bFW != null) {
                this.bFW.add(workSource);
            } else {
                this.bFW = workSource;
            }
            d(this.bFW);
        }
    }

    /**
     * A failing removal is logged instead of thrown.
     */
    public void e(WorkSource workSource) {
        if (workSource != null && com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(this.aWp)) {
            try {
                if (this.bFW != null) {
                    this.bFW.remove(workSource);
                }
                d(this.bFW);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("WakeLock", e.toString());
            }
        }
    }

    public boolean isHeld() {
        return this.bFV.isHeld();
    }

    public void k(String tag, long timeout) {
        this.bGe.incrementAndGet();
        f(tag, timeout);
    }

    public void release() {
        B(null, 0);
    }

    public void release(int flags) {
        B(null, flags);
    }

    /**
     * Both the platform lock and own bookkeeping switch together so eq, f and C agree.
     */
    public void setReferenceCounted(boolean value) {
        this.bFV.setReferenceCounted(value);
        this.bGb = value;
    }

    public void setWorkSource(WorkSource workSource) {
        if (com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(this.aWp)) {
            // Applied to the platform first; clearing byJ stops Kd from appending the chain
            // package.
            d(workSource);
            this.bFW = workSource;
            this.byJ = null;
        }
    }

    /**
     * Platform errors are logged so callers never see them.
     */
    private final void d(WorkSource workSource) {
        try {
            this.bFV.setWorkSource(workSource);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.wtf("WakeLock", e.toString());
        }
    }

    /** Handle for a tagged acquisition that is released on demand or after its timeout. */
    public class b_2 {
        private Future bGi;
        /**
         * True until the first release; later calls do nothing.
         */
        private boolean bGh = true;
        private final String bGj;

        private b_2(String reason) {
            this.bGj = reason;
        }

        @Override
        public void finalize() {
            // A handle dropped while still held releases here as a last resort.
            if (bGh) {
                String reason = String.valueOf(bGj);
                Log.e("WakeLock", reason.length() != 0 ? "HeldLock finalized while still holding the WakeLock! Reason: ".concat(reason) : new String("HeldLock finalized while still holding the WakeLock! Reason: "));
                release(0);
            }
        }

        public void release() {
            release(0);
        }

        /**
         * Synchronized with the flag, manual and timer releases run C exactly once.
         */
        public synchronized void release(int flags) {
            if (!bGh) {
                return;
            }
            bGh = false;
            if (bGi != null) {
                // false lets an already running timer task finish; it then finds the flag cleared.
                bGi.cancel(false);
                bGi = null;
            }
            d_2.this.C(bGj, flags);
        }
    }

    /** Policy hooks for work source chains and timeout limits. */
    public interface a_2 {
        boolean Kf();

        long Q(String tag, String reason);
    }
}
