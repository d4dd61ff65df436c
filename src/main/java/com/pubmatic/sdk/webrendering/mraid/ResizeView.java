package com.pubmatic.sdk.webrendering.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.log.PMLog;
import com.pubmatic.sdk.common.utility.DeviceUtils;
import com.pubmatic.sdk.webrendering.ViewFactory;
import com.pubmatic.sdk.webrendering.ui.MraidWebView;

/**
 * Full-screen overlay that holds the resized web view and its close button at a given size and
 * offset. It is added to the parent at index 0, and attach() brings it to the front.
 */
class ResizeView extends RelativeLayout implements View.OnTouchListener {

    interface CloseListener {
        void onClose(WebView webView);
    }

    /* The root view of the container that should be resized. */
    private ViewGroup parentView;
    private MraidWebView webView;
    private Context context;
    /**
     * Set in show(); the close paths call it without a null check, so show() must run before any
     * of them can fire.
     */
    private CloseListener closeListener;
    private ImageView closeButton;
    private RelativeLayout container;
    private boolean resizeEnabled = true;
    /**
     * Orientation captured in show(); a later layout pass with a different orientation closes the
     * resize.
     */
    private int orientation;

    /* Initialize Global layout listener, Orientation listener and Back press listener. */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int changedOrientation = DeviceUtils.getOrientation(context);
            PMLog.debug("PMResizeView", "currentOrientation :" + orientation + ", changedOrientation:" + changedOrientation);
            // After disableResize(), orientation changes no longer close the view.
            if (changedOrientation != orientation && resizeEnabled) {
                release();
                closeListener.onClose(webView);
            }
        }
    };
    private final MraidWebView.BackPressListener backPressListener = new MraidWebView.BackPressListener() {
        @Override
        public void onBackPressed() {
            release();
            closeListener.onClose(webView);
        }
    };

    ResizeView(@NonNull Context context) {
        super(context);
    }

    /**
     * Needs webView, context, parentView and closeListener, so it must run only from show() after
     * those fields are set.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void setupLayout(final WebView webView, int width, int height, int offsetX, int offsetY) {
        closeButton = ViewFactory.createCloseButton(getContext());
        RelativeLayout.LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                release();
                closeListener.onClose(webView);
            }
        });

        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new LayoutParams(width, height);
        // Only the left and top margins place the container; width and height come from the resize
        // request.
        containerParams.setMargins(offsetX, offsetY, Integer.MIN_VALUE, Integer.MIN_VALUE);

        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        container.addView(webView, webViewParams);
        container.addView(closeButton, closeParams);

        addView(container, containerParams);

        // Works only because show() assigns this.webView before calling here; otherwise the
        // back-press hook is skipped.
        setBackPressEnabled(true);
        setOnTouchListener(this);

        LayoutParams rootViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 puts the overlay behind existing children until attach() brings it forward.
        parentView.addView(this, 0, rootViewParams);
    }

    /**
     * Call after show(); parentView is null before it, so only the layout listener would be added.
     */
    void attach() {
        if (this.parentView != null) {
            this.parentView.bringChildToFront(this);
            this.parentView.requestFocus();
        }
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Does nothing before setupLayout() has created the container.
     */
    void updateLayout(int width, int height, int offsetX, int offsetY) {
        if (container != null) {
            RelativeLayout.LayoutParams containerParams = new LayoutParams(width, height);
            containerParams.setMargins(offsetX, offsetY, Integer.MIN_VALUE, Integer.MIN_VALUE);
            updateViewLayout(container, containerParams);
        }
    }

    /* This function will re-parent the {@link WebView} to a {@link RelativeLayout} container responsible for
     * displaying the MRAID resized view and arranges the container after the view resizes.
     *
     * @param parentView - The root view of the ad-container that should be resized.
     *
     * @param webView    - The {@link WebView} to be resized.
     * @param width      - The new width of the WebView.
     * @param height     - The new height of the WebView.
     * @param offsetX    - The X offset of the WebView.
     * @param offsetY    - The Y offset of the WebView.
     * @param listener   - The listener for this WebView.
     */
    void show(@NonNull ViewGroup parentView,@NonNull MraidWebView webView, int width, int height, int offsetX, int offsetY, CloseListener listener) {
        this.webView = webView;
        this.context = webView.getContext();
        this.parentView = parentView;
        this.closeListener = listener;
        setupLayout(webView, width, height, offsetX, offsetY);
        // Taken after setupLayout(), which does not register the layout listener, so no
        // orientation check can run before this is set.
        orientation = DeviceUtils.getOrientation(context);
    }

    /**
     * Helper method for enabling/disabling Back/Hardware button press behavior in the WebView.
     * @param enabled Enable/Disable back press handling.
     */
    void setBackPressEnabled(boolean enabled) {
        if (this.webView != null) {
            webView.setWebViewBackPress(enabled ? backPressListener : null);
        }
    }

    /**
     * Detaches the close button and web view from the container, clears the back-press hook and
     * empties this overlay. It does not remove the overlay from parentView.
     */
    public void release() {
        if (container != null && webView != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            container.removeView(closeButton);
            container.removeView(webView);
            webView.setWebViewBackPress(null);
        }
        setOnTouchListener(null);
        removeAllViews();
    }

    void disableResize() {
        resizeEnabled = false;
    }

    ImageView getCloseButton() {
        return this.closeButton;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed for any view other than an MraidWebView.
        return !(v instanceof MraidWebView);
    }
}
