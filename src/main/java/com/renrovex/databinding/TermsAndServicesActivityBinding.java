/*
 * Binds the terms_and_services_activity layout: a RelativeLayout root with a MaterialProgressBar,
 * a WebView and a TopbarView. inflate builds the tree and hands its root to bind, which resolves
 * the three ids in a fixed order and either returns an instance whose final fields hold those
 * views or throws an exception naming the first missing id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class TermsAndServicesActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The type comes from the materialprogressbar library. A view under this id that is a different
   * class fails the cast on assignment in bind.
   */
  @NonNull
  public final MaterialProgressBar resendProgressBar;

  @NonNull
  public final WebView termsWebView;

  @NonNull
  public final TopbarView topbarView;

  private TermsAndServicesActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialProgressBar resendProgressBar, @NonNull WebView termsWebView,
      @NonNull TopbarView topbarView) {
    this.rootView = rootView;
    this.resendProgressBar = resendProgressBar;
    this.termsWebView = termsWebView;
    this.topbarView = topbarView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsAndServicesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsAndServicesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is the layout's root. A non-null parent
    // still provides the layout params.
    View root = inflater.inflate(R.layout.terms_and_services_activity, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsAndServicesActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks here with id set to that lookup's id. The order resendProgressBar,
    // termsWebView, topbarView decides which id is reported when several are missing.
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
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all three lookups succeed. A root of any other class
      // throws a ClassCastException.
      return new TermsAndServicesActivityBinding((RelativeLayout) rootView, resendProgressBar,
          termsWebView, topbarView);
    }
    // getResourceName gives "package:id/name" text. For example, a layout without termsWebView
    // yields a message ending in "id/termsWebView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
