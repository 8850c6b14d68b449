/*
 * Wraps an Android PowerManager wake lock and adds per-tag reference counts, acquire and release
 * event logging through WakeLockTracker, work source attribution and timed release. The public
 * acquire methods raise acquireCount and go through acquireInternal, which updates tagCounts under
 * the instance monitor, logs event 7 when a tag is first seen, then acquires the platform lock and
 * can schedule f on the shared scheduler. The release methods go through releaseCounted, then
 * releaseInternal, then releaseWakeLock, and log event 8 when a tag's count drops out. b returns a
 * b_2 handle whose manual release or g timer calls releaseInternal once, without touching
 * acquireCount. The static policy and scheduler are shared by every instance.
 */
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
     * Shared by all instances and created by the first constructor call, so it is non-null
     * whenever a timed acquire runs.
     */
    private static ScheduledExecutorService scheduler = null;
    /**
     * Read by the constructor and by b on each call, so replacing it through a() affects instances
     * that already exist.
     */
    private static a_2 policy = new e();
    /**
     * Counts acquire events logged but not yet matched by release events; in non-counted mode it
     * limits logging to the 0-to-1 and 1-to-0 transitions.
     */
    private int loggedTagCount;
    /**
     * Net public acquires minus releases; an unmatched release drives it negative, which is only
     * logged.
     */
    private AtomicInteger acquireCount;
    private final Context context;
    /**
     * Set only on the experimental chain path in the constructor, and cleared by setWorkSource.
     */
    private String chainPackage;
    private final String defaultTag;
    /**
     * Each count sits in a one-element Integer array, so an increment mutates it in place without
     * a new put; the key can be null when both the name and defaultTag are empty or null.
     */
    private final Map<String, Integer[]> tagCounts;
    /**
     * Reported to the tracker; it gets a "*gcore*:" prefix unless the context's package is
     * com.google.android.gms.
     */
    private final String loggedName;
    private final PowerManager.WakeLock wakeLock;
    private boolean referenceCounted;
    private final String workSourceTag;
    private WorkSource workSource;
    private final int level;

    /**
     * When chainPackage is set it is appended to a copy, leaving the helper's list untouched.
     */
    private List<String> workSourceNames() {
        List<String> list = com.google.android.gms.common.util.WorkSourceUtil.getNames(this.workSource);
        if (this.chainPackage == null) {
            return list;
        }
        List arrayList = new ArrayList(list);
        arrayList.add(this.chainPackage);
        return arrayList;
    }

    public static void a(a_2 policy) {
        d_2.policy = policy;
    }

    @SuppressLint({"WakelockTimeout"})
    private final void acquireInternal(String name, long timeoutMillis) {
        // In counted mode an empty name falls back to defaultTag; in non-counted mode defaultTag
        // is always used.
        String tag = resolveTag(name);
        synchronized (this) {
            // Stale bookkeeping is dropped once the underlying lock is no longer held.
            if (!(this.tagCounts.isEmpty() && this.loggedTagCount <= 0)) {
                if (!this.wakeLock.isHeld()) {
                    this.tagCounts.clear();
                    this.loggedTagCount = 0;
                }
            }
            boolean added = false;
            // Example: two ae("x") calls put {1}, log event 7 and set loggedTagCount to 1, then
            // raise the array to {2} without logging.
            if (referenceCounted) {
                Integer[] counts = this.tagCounts.get(tag);
                if (counts == null) {
                    this.tagCounts.put(tag, new Integer[]{Integer.valueOf(1)});
                    added = true;
                } else {
                    counts[0] = Integer.valueOf(counts[0].intValue() + 1);
                }
                if (added) {
                    WakeLockTracker.getInstance().registerEvent(this.context, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.wakeLock, tag), 7, this.loggedName, tag, this.workSourceTag, this.level, workSourceNames(), timeoutMillis);
                    this.loggedTagCount++;
                }
            } else if (this.loggedTagCount == 0) {
                WakeLockTracker.getInstance().registerEvent(this.context, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.wakeLock, tag), 7, this.loggedName, tag, this.workSourceTag, this.level, workSourceNames(), timeoutMillis);
                this.loggedTagCount++;
            }
        }
        // The platform acquire runs outside the monitor, after the bookkeeping is done.
        this.wakeLock.acquire();
        if (timeoutMillis > 0) {
            // f calls releaseWakeLock directly, so tagCounts and loggedTagCount keep their
            // entries; the stale check above clears them on the next acquire once the lock is no
            // longer held.
            scheduler.schedule(new f(this), timeoutMillis, TimeUnit.MILLISECONDS);
            if (!PlatformVersion.isAtLeastIceCreamSandwich() && this.referenceCounted) {
                String lockName = this.loggedName;
                Log.wtf("WakeLock", lockName.length() != 0 ? "Do not acquire with timeout on reference counted wakeLocks before ICS. wakelock: ".concat(lockName) : new String("Do not acquire with timeout on reference counted wakeLocks before ICS. wakelock: "));
            }
        }
    }

    private final void releaseCounted(String name, int flags) {
        // The release still goes ahead on a negative count; releaseWakeLock skips a lock that
        // isn't held.
        if (this.acquireCount.decrementAndGet() < 0) {
            Log.e("WakeLock", "release without a matched acquire!");
        }
        releaseInternal(name, flags);
    }

    private final void releaseInternal(String name, int flags) {
        boolean removed;
        String tag = resolveTag(name);
        synchronized (this) {
            if (referenceCounted) {
                Integer[] counts = this.tagCounts.get(tag);
                if (counts != null) {
                    // Example: {2} becomes {1} with no event; a later release removes the tag,
                    // logs event 8 and lowers loggedTagCount. An unknown tag logs nothing.
                    if (counts[0].intValue() == 1) {
                        this.tagCounts.remove(tag);
                        removed = true;
                    } else {
                        counts[0] = Integer.valueOf(counts[0].intValue() - 1);
                        removed = false;
                    }
                } else {
                    removed = false;
                }
                if (removed) {
                    WakeLockTracker.getInstance().registerEvent(this.context, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.wakeLock, tag), 8, this.loggedName, tag, this.workSourceTag, this.level, workSourceNames());
                    this.loggedTagCount--;
                }
            } else if (this.loggedTagCount == 1) {
                WakeLockTracker.getInstance().registerEvent(this.context, com.google.android.gms.common.stats.StatsUtils.getEventKey(this.wakeLock, tag), 8, this.loggedName, tag, this.workSourceTag, this.level, workSourceNames());
                this.loggedTagCount--;
            }
        }
        // Runs whether or not the bookkeeping found the tag.
        releaseWakeLock(flags);
    }

    public d_2(Context context, int level, @javax.annotation.Nonnull String name) {
        // The shorter constructors default the package to the context's own package name.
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
        this.tagCounts = new HashMap();
        // Starts true, matching the platform lock's default reference counting.
        this.referenceCounted = true;
        this.acquireCount = new AtomicInteger(0);
        Preconditions.checkNotEmpty(name, "Wake lock name can NOT be empty");
        this.level = level;
        this.defaultTag = defaultTag;
        this.workSourceTag = workSourceTag;
        this.context = context.getApplicationContext();
        if (!"com.google.android.gms".equals(context.getPackageName())) {
            String prefix = "*gcore*:";
            String suffix = String.valueOf(name);
            this.loggedName = suffix.length() != 0 ? prefix.concat(suffix) : new String(prefix);
        } else {
            this.loggedName = name;
        }
        // The platform lock gets the raw name, while the tracker events use loggedName.
        this.wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(level, name);
        // Work sources are only touched with the work source permission; c, e and setWorkSource
        // use the same check.
        if (com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(context)) {
            // A blank or whitespace packageName falls back to the context's package.
            String resolvedPackage = Strings.isEmptyOrWhitespace(packageName) ? context.getPackageName() : packageName;
            // The chain path needs the policy flag plus a non-null package and workSourceTag;
            // recording chainPackage makes workSourceNames append it.
            if (policy.Kf() && resolvedPackage != null && workSourceTag != null) {
                StringBuilder sb = new StringBuilder(String.valueOf(resolvedPackage).length() + 42 + String.valueOf(workSourceTag).length());
                sb.append("Using experimental Pi WorkSource chains: ").append(resolvedPackage).append(",").append(workSourceTag);
                Log.d("WakeLock", sb.toString());
                this.chainPackage = resolvedPackage;
                this.workSource = com.google.android.gms.common.util.WorkSourceUtil.fromPackageAndModuleExperimentalPi(context, resolvedPackage, workSourceTag);
            } else {
                this.workSource = com.google.android.gms.common.util.WorkSourceUtil.fromPackage(context, resolvedPackage);
            }
            // Passing the field's own value pushes it to the platform lock through
            // applyWorkSource; a null work source is skipped.
            c(this.workSource);
        }
        if (scheduler == null) {
            scheduler = com.google.android.gms.common.providers.PooledExecutorsProvider.getInstance().newSingleThreadScheduledExecutor();
        }
    }

    private final String resolveTag(String name) {
        if (referenceCounted) {
            return !TextUtils.isEmpty(name) ? name : this.defaultTag;
        }
        return this.defaultTag;
    }

    /**
     * Flags reach release(int) only on API 21 or later with a positive value; otherwise the plain
     * release is used.
     */
    final void releaseWakeLock(int flags) {
        if (this.wakeLock.isHeld()) {
            try {
                if (Build.VERSION.SDK_INT < 21 || flags <= 0) {
                    this.wakeLock.release();
                } else {
                    this.wakeLock.release(flags);
                }
            } catch (RuntimeException e) {
                // Only an exception of exactly the RuntimeException class is logged as already
                // released; any subclass is rethrown.
                if (!e.getClass().equals(RuntimeException.class)) {
                    throw e;
                }
                String lockName = this.loggedName;
                Log.e("WakeLock", new StringBuilder(String.valueOf(lockName).length() + 24).append(lockName).append(" was already released!").toString(), e);
            }
        }
    }

    /**
     * Tagged release with platform flags, counted the same way as release().
     */
    public void A(String tag, int releaseFlags) {
        releaseCounted(tag, releaseFlags);
    }

    /**
     * Calls made directly on the returned lock bypass the tag counts and event logging.
     */
    public PowerManager.WakeLock Ke() {
        return this.wakeLock;
    }

    /**
     * With a null name, the acquire is tracked under defaultTag.
     */
    public void acquire() {
        this.acquireCount.incrementAndGet();
        acquireInternal(null, 0);
    }

    public void acquire(long timeoutMillis) {
        this.acquireCount.incrementAndGet();
        acquireInternal(null, timeoutMillis);
    }

    public void ae(String tag) {
        this.acquireCount.incrementAndGet();
        acquireInternal(tag, 0);
    }

    public void af(String tag) {
        releaseCounted(tag, 0);
    }

    public b_2 b(long timeout, String reason) {
        // The caller's timeout is capped by the policy; the default policy returns Long.MAX_VALUE,
        // so timeout 5000 stays 5000.
        long min = Math.min(timeout, policy.Q(this.loggedName, reason));
        b_2 heldLock = new b_2(reason);
        // acquireCount is not raised here; the handle's release goes straight to releaseInternal,
        // which keeps the counter balanced.
        acquireInternal(reason, 0);
        // The weak reference lets an abandoned handle be collected and finalized before its timer
        // fires.
        heldLock.timeoutFuture = scheduler.schedule(new g(new WeakReference(heldLock)), min, TimeUnit.MILLISECONDS);
        return heldLock;
    }

    /**
     * Merges into the existing source in place, or adopts the given object when none is set.
     */
    public void c(WorkSource workSource) {
        if (workSource != null && com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(this.context)) {
            if (this.workSource != null) {
                this.workSource.add(workSource);
            } else {
                this.workSource = workSource;
            }
            applyWorkSource(this.workSource);
        }
    }

    /**
     * Reapplies even when nothing was removed; an ArrayIndexOutOfBoundsException from the removal
     * or the apply is only logged.
     */
    public void e(WorkSource workSource) {
        if (workSource != null && com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(this.context)) {
            try {
                if (this.workSource != null) {
                    this.workSource.remove(workSource);
                }
                applyWorkSource(this.workSource);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("WakeLock", e.toString());
            }
        }
    }

    public boolean isHeld() {
        return this.wakeLock.isHeld();
    }

    /**
     * Tagged acquire with a timeout; the timer releases the platform lock without the tag
     * bookkeeping.
     */
    public void k(String tag, long timeout) {
        this.acquireCount.incrementAndGet();
        acquireInternal(tag, timeout);
    }

    public void release() {
        releaseCounted(null, 0);
    }

    public void release(int flags) {
        releaseCounted(null, flags);
    }

    /**
     * Both the platform lock and own bookkeeping switch together so resolveTag, acquireInternal
     * and releaseInternal agree.
     */
    public void setReferenceCounted(boolean value) {
        this.wakeLock.setReferenceCounted(value);
        this.referenceCounted = value;
    }

    public void setWorkSource(WorkSource workSource) {
        if (com.google.android.gms.common.util.WorkSourceUtil.hasWorkSourcePermission(this.context)) {
            // Applied to the platform first; clearing chainPackage stops workSourceNames from
            // appending it.
            applyWorkSource(workSource);
            // Replaces the source instead of merging it, unlike c.
            this.workSource = workSource;
            this.chainPackage = null;
        }
    }

    /**
     * Failures while setting the source are logged through wtf and not propagated.
     */
    private final void applyWorkSource(WorkSource workSource) {
        try {
            this.wakeLock.setWorkSource(workSource);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.wtf("WakeLock", e.toString());
        }
    }

    /** Handle for a tagged acquisition that is released on demand or after its timeout. */
    public class b_2 {
        /**
         * Assigned by b right after construction and cleared on release.
         */
        private Future timeoutFuture;
        private boolean held = true;
        private final String reasonTag;

        private b_2(String reason) {
            this.reasonTag = reason;
        }

        @Override
        public void finalize() {
            if (held) {
                String reason = String.valueOf(reasonTag);
                Log.e("WakeLock", reason.length() != 0 ? "HeldLock finalized while still holding the WakeLock! Reason: ".concat(reason) : new String("HeldLock finalized while still holding the WakeLock! Reason: "));
                release(0);
            }
        }

        public void release() {
            release(0);
        }

        /**
         * Synchronized with the flag, manual and timer releases run releaseInternal exactly
         * once.
         */
        public synchronized void release(int flags) {
            if (!held) {
                return;
            }
            held = false;
            if (timeoutFuture != null) {
                // With cancel(false), a timer already running is not interrupted; its release
                // blocks on this monitor and then returns because held is false.
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
            d_2.this.releaseInternal(reasonTag, flags);
        }
    }

    /** Policy hooks for work source chains and timeout limits. */
    public interface a_2 {
        /**
         * When true, the constructor builds chained work sources from the package and
         * workSourceTag.
         */
        boolean Kf();

        /**
         * The returned value caps the timeout passed to b, via Math.min.
         */
        long Q(String tag, String reason);
    }
}
