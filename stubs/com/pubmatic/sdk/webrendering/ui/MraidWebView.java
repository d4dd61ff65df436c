// Stand-in for PubMatic's ad SDK: the WebView that shows an MRAID ad, with a back-key hook.
package com.pubmatic.sdk.webrendering.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

public class MraidWebView extends WebView {

    public interface BackPressListener {
        void onBackPressed();
    }

    private BackPressListener backPressListener;

    public MraidWebView(Context context) {
        super(context);
    }

    /* Pass null to let the back key through again. */
    public void setWebViewBackPress(BackPressListener listener) {
        this.backPressListener = listener;
    }

    /* With a listener set, the back key is consumed and the listener runs once, on key up. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backPressListener.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
