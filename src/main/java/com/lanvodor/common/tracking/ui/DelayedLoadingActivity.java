/*
 * Shows a splash screen and calls the subclass's loadData() a short delay after each resume.
 * onCreate stacks a background image, an optional overlay, a centred spinner and a bottom "Try
 * again" button in a FrameLayout. onResume starts a one-shot Rx timer on the main thread and
 * onPause unsubscribes it, so the load fires only while the screen is in front. The
 * LoadingListener callbacks toggle the spinner and the button, and the button calls loadData() at
 * once.
 */
package com.lanvodor.common.tracking.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.lanvodor.common.core.LoadingListener;
import com.lanvodor.common.log.DensityUtils;
import com.lanvodor.common.log.DeviceInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class DelayedLoadingActivity extends AppCompatActivity implements LoadingListener{

    private ViewGroup container;
    private View progressBar;
    private Button retryButton;
    private ImageView backgroundImage;
    private ImageView overlayImage;

    /**
     * Holds the pending timer from the latest onResume; each resume replaces it.
     */
    private Subscription subscription;

    protected abstract int getImageResource();

    @Nullable
    protected Integer getOverlayImage(){
        return null;
    }

    protected abstract void loadData();

    /**
     * Read on every onResume; the default makes the load fire one second after the screen comes to
     * the front.
     */
    protected int getDelayMillis(){
        return 1000;
    }

    public ViewGroup getContainer(){
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceInfo.computeScreenDiagonal(this);

        // FrameLayout draws its children in the order they are added: background, overlay,
        // spinner, button, with later ones on top.
        container = new FrameLayout(this);
        setContentView(container);

        backgroundImage = new ImageView(this);
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(backgroundImage);

        // The value is a drawable resource ID, which Glide loads into the view asynchronously.
        Glide.with(this).load(getImageResource()).into(backgroundImage);

        // getOverlayImage() is called again for the load below, so an override should return the
        // same ID both times.
        if(getOverlayImage() != null){
            overlayImage = new ImageView(this);
            overlayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(200, this));
            params.setMargins(
                    DensityUtils.dpToPx(16, this),
                    DensityUtils.dpToPx(64, this),
                    DensityUtils.dpToPx(16, this),
                    DensityUtils.dpToPx(16, this));
            overlayImage.setLayoutParams(params);
            container.addView(overlayImage);
            Glide.with(this).load(getOverlayImage()).into(overlayImage);
        }

        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        container.addView(progressBar);

        retryButton = new Button(this);
        retryButton.setText("Try again");
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        int radiusPix = DensityUtils.dpToPx(4, this);
        // The eight values are x and y radius pairs for the four corners, all 4dp.
        shape.setCornerRadii(new float[]{ radiusPix, radiusPix, radiusPix, radiusPix, radiusPix, radiusPix, radiusPix, radiusPix });
        shape.setColor(Color.WHITE);
        retryButton.setBackground(shape);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params2.setMargins(0, 0, 0, DensityUtils.dpToPx(30, this));
        retryButton.setLayoutParams(params2);
        // Visible from the start, so until the first onStartLoading both the spinner and the
        // button show.
        retryButton.setVisibility(View.VISIBLE);
        // Retry calls loadData() at once, with no delay.
        retryButton.setOnClickListener(view -> loadData());
        container.addView(retryButton);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null before the first resume; unsubscribing stops the timer from calling loadData()
        // after the screen has gone to the background.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The timer emits once after the delay; because it is started on every resume, coming back
        // from the background triggers another load.
        subscription =
                Observable.timer(getDelayMillis(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(this::onDelayElapsed);
    }

    /**
     * v is the timer's single emitted value and is ignored.
     */
    private void onDelayElapsed(Long v){
        loadData();
    }

    @Override
    public void onStartLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopLoading() {
        // Both are hidden, so no retry is offered afterwards; nothing in this class shows the
        // button again.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }
}
