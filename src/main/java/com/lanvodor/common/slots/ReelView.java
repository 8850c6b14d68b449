/*
 * A RecyclerView used as one slot reel that consumes every touch so users cannot scroll it. It
 * also stores two values that SlotController writes and reads: whether the reel has come to rest
 * and the adapter position it must stop on.
 */
package com.lanvodor.common.slots;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ReelView extends RecyclerView {

    private boolean stopped = false;
    /**
     * Stays -1 until a spin assigns a stop position.
     */
    private int selectedPosition = -1;

    public ReelView(Context context) {
        super(context);
    }

    public ReelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isStopped() {
        return stopped;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true from both touch methods takes every gesture away from children and from
        // RecyclerView's own scrolling, so only code can move the reel.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
