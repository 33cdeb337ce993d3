/*
 * Binds the tencent_dmsdk_activity layout: a ConstraintLayout root holding a TopbarView and a
 * TVSWebView. inflate creates the tree and passes it to bind, which looks up both children by id
 * and throws an exception naming the first one that is missing.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;
import com.tencent.ai.tvs.web.TVSWebView;

public final class TencentDmsdkActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopbarView topbarView;

  @NonNull
  public final TVSWebView tvsWebView;

  private TencentDmsdkActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopbarView topbarView, @NonNull TVSWebView tvsWebView) {
    this.rootView = rootView;
    this.topbarView = topbarView;
    this.tvsWebView = tvsWebView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TencentDmsdkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TencentDmsdkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout's own root comes back. The parent, when
    // given, only supplies its layout params.
    View root = inflater.inflate(R.layout.tencent_dmsdk_activity, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TencentDmsdkActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out leaves id holding the failed lookup's id. topbarView is checked before
    // tvsWebView, so if both are absent, topbarView is the one reported.
    missingId: {
      id = R.id.topbarView;
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      id = R.id.tvsWebView;
      TVSWebView tvsWebView = ViewBindings.findChildViewById(rootView, id);
      if (tvsWebView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found. A root of another
      // class throws a ClassCastException here.
      return new TencentDmsdkActivityBinding((ConstraintLayout) rootView, topbarView, tvsWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
