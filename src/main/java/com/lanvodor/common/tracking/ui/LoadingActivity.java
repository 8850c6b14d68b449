/*
 * Shows a splash screen while an InstallLoader from the subclass does its work, with a retry
 * button for failures. onCreate stacks a background image, an optional overlay, a centred spinner
 * and a bottom "Try again" button in a FrameLayout. onPostCreate stamps the app-start and
 * user-enter times in the SettingsStore, wires the button to the loader's update(), and then
 * attaches this screen to the loader as its ErrorLoadingView. The onStartLoading, onError and
 * onStopLoading callbacks switch between the spinner and the retry button.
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
import com.lanvodor.common.log.DensityUtils;
import com.lanvodor.common.log.DeviceInfo;
import com.lanvodor.common.tracking.InstallLoader;
import com.lanvodor.common.tracking.SettingsStore;
import com.lanvodor.common.view.ErrorLoadingView;

import org.threeten.bp.LocalDateTime;

public abstract class LoadingActivity extends AppCompatActivity implements ErrorLoadingView {

    private ViewGroup container;
    private View progressBar;
    private Button retryButton;
    private ImageView backgroundImage;
    private ImageView overlayImage;

    protected abstract int getImageResource();

    @Nullable
    protected Integer getOverlayImage(){
        return null;
    }

    /**
     * Used both when attaching and on each retry click, so both reach whatever instance this
     * returns.
     */
    protected abstract InstallLoader getRetryController();

    protected abstract SettingsStore getSessionInfo();

    public ViewGroup getContainer(){
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceInfo.computeScreenDiagonal(this);

        container = new FrameLayout(this);
        setContentView(container);

        backgroundImage = new ImageView(this);
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(backgroundImage);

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
        // Visible from the start but with no listener until onPostCreate, so a tap before then
        // does nothing.
        retryButton.setVisibility(View.VISIBLE);
        container.addView(retryButton);
    }

    /**
     * Retry only asks the loader to update; the spinner and the button change only through the
     * callbacks below.
     */
    private void onRetryClicked(View view){
        getRetryController().update();
    }

    /**
     * Overridable; called once, at the end of onPostCreate.
     */
    protected void attachPresenter(){
        getRetryController().attach(this);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Both times are stamped on every creation of this screen, including any recreation of the
        // activity; two separate now() calls can differ slightly.
        getSessionInfo().getLastAppStartTime().setValue(LocalDateTime.now());
        getSessionInfo().getLastUserEnterTime().setValue(LocalDateTime.now());

        if(retryButton != null) {
            retryButton.setOnClickListener(LoadingActivity.this::onRetryClicked);
        }

        // Attaching comes last, so a callback that arrives at once finds the views built and the
        // button wired.
        attachPresenter();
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
    public void onError() {
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopLoading() {
        // Both are hidden; a later onError is needed to offer retry again.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }
}
