/*
 * WebView that calls a listener whenever a scroll brings the visible bottom within ERROR_THRESHOLD
 * (300) pixels of the end of the scaled page content. It then passes the scroll on to
 * ObservableWebView.
 */
package com.rallelor.southpark.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

public class CustomObservableWebview extends ObservableWebView {

    private static final int ERROR_THRESHOLD = 300;
    private OnScrolledToTheEndListener onScrolledToTheEndListener;

    public CustomObservableWebview(Context context) {
        super(context);
    }

    public CustomObservableWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomObservableWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrolledToTheEndListener {
        void onScrolledToTheEnd();
    }

    public void setOnScrolledToTheEndListener(OnScrolledToTheEndListener onScrolledToTheEndListener) {
        this.onScrolledToTheEndListener = onScrolledToTheEndListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Content height is scaled to screen pixels. For example, content of 1000 at scale 2.0
        // gives 2000, and minus 300 gives 1700, so with a view height of 800 the listener fires
        // once scrollY reaches 900. It also fires on every later scroll change in that zone, not
        // just once.
        int height = (int) Math.floor(this.getContentHeight() * this.getScale());
        int webViewHeight = this.getMeasuredHeight();
        int heightWithThreshold = height - ERROR_THRESHOLD;
        if (this.getScrollY() + webViewHeight >= heightWithThreshold && onScrolledToTheEndListener != null) {
            onScrolledToTheEndListener.onScrolledToTheEnd();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
