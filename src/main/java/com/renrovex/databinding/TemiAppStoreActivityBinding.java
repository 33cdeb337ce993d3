/*
 * Binds the temi_app_store_activity layout: a RelativeLayout root holding a MaterialProgressBar, a
 * WebView and a TopbarView. Callers either inflate the layout here or pass an existing root to
 * bind. Both paths return an object only when all three views exist, and otherwise throw
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class TemiAppStoreActivityBinding {
  /**
   * Held so getRoot and getRootView can return the whole tree, typed as View or RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final MaterialProgressBar resendProgressBar;

  public final WebView termsWebView;

  public final TopbarView topbarView;

  private TemiAppStoreActivityBinding(RelativeLayout rootView,
      MaterialProgressBar resendProgressBar, WebView termsWebView,
      TopbarView topbarView) {
    this.rootView = rootView;
    this.resendProgressBar = resendProgressBar;
    this.termsWebView = termsWebView;
    this.topbarView = topbarView;
  }

  public View getRoot() {
    return getRootView();
  }

  public RelativeLayout getRootView() {
    return rootView;
  }

  public static TemiAppStoreActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned root is the layout's own root, then calls
   * addView on parent only when attachToParent is true.
   */
  public static TemiAppStoreActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temi_app_store_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemiAppStoreActivityBinding bind(View rootView) {
    // Set before each lookup; a null result jumps past the return with id still naming that view.
    int id;
    missingId: {
      id = R.id.resendProgressBar;
      MaterialProgressBar resendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resendProgressBar == null) {
        break missingId;
      }

      id = R.id.termsWebView;
      WebView termsWebView = ViewBindings.findChildViewById(rootView, id);
      if (termsWebView == null) {
        break missingId;
      }

      id = R.id.topbarView;
      // Checked last; if only this view is missing, the progress bar and web view already found
      // are dropped and no binding is returned.
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      return new TemiAppStoreActivityBinding((RelativeLayout) rootView, resendProgressBar,
          termsWebView, topbarView);
    }
    // For example, without termsWebView the message ends in id/termsWebView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
