/*
 * Binds the gallery_activity layout, whose RelativeLayout root holds a FrameLayout container and a
 * TopbarView. inflate creates the root and passes it to bind. bind finds both children in that
 * order and either returns a binding or throws a NullPointerException naming the first absent id.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.TopbarView;

public final class GalleryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id among the root's descendants; a root carrying this id would not match.
   */
  @NonNull
  public final FrameLayout containerLay;

  @NonNull
  public final TopbarView topbarView;

  private GalleryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout containerLay, @NonNull TopbarView topbarView) {
    this.rootView = rootView;
    this.containerLay = containerLay;
    this.topbarView = topbarView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and no addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the RelativeLayout root itself, which bind then casts.
    View root = inflater.inflate(R.layout.gallery_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.containerLay;
      FrameLayout containerLay = ViewBindings.findChildViewById(rootView, id);
      if (containerLay == null) {
        break missingId;
      }

      id = R.id.topbarView;
      // The view with this id must be a TopbarView or a subclass. Otherwise the assignment throws
      // a ClassCastException instead of the missing-view exception.
      TopbarView topbarView = ViewBindings.findChildViewById(rootView, id);
      if (topbarView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new GalleryActivityBinding((RelativeLayout) rootView, containerLay, topbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
