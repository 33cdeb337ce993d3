/*
 * FrameLayout that, in its constructor, creates a TMSWebView filling the whole layout and a
 * TVSWebController bound to that view. Both are exposed as final fields. The two-argument
 * constructor delegates with defStyleAttr set to 0.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.ai.tvs.web.tms.TMSWebView;

public class TVSWebView extends FrameLayout {
    public TVSWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new TMSWebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The controller is bound to the web view after the view has been added, and stays tied to
        // it for the layout's lifetime.
        controller = new TVSWebController(webView);
    }

    public TVSWebController getController() {
        return controller;
    }

    public final TVSWebController controller;

    public final TMSWebView webView;
}
