/*
 * Wraps the gif_fragment layout so callers get its root FrameLayout and two ImageViews as typed
 * fields instead of looking them up. inflate creates the view tree and hands it to bind. bind can
 * also be called directly on an existing tree, and it resolves every field once.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class GifFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root cast, not from a child lookup.
   */
  @NonNull
  public final FrameLayout galleryLay;

  @NonNull
  public final ImageView gifImg;

  @NonNull
  public final ImageView gifLogoImg;

  private GifFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout galleryLay,
      @NonNull ImageView gifImg, @NonNull ImageView gifLogoImg) {
    this.rootView = rootView;
    this.galleryLay = galleryLay;
    this.gifImg = gifImg;
    this.gifLogoImg = gifLogoImg;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRoot_2, widened to View.
    return getRoot_2();
  }

  @NonNull
  public FrameLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static GifFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GifFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout parameters.
    // Attaching is done by the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.gif_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GifFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with id set to the missing view's id.
    int id;
    missingId: {
      // A root that is not a FrameLayout throws ClassCastException here, before any child is
      // searched.
      FrameLayout galleryLay = (FrameLayout) rootView;

      id = R.id.gifImg;
      ImageView gifImg = ViewBindings.findChildViewById(rootView, id);
      if (gifImg == null) {
        break missingId;
      }

      id = R.id.gifLogoImg;
      ImageView gifLogoImg = ViewBindings.findChildViewById(rootView, id);
      if (gifLogoImg == null) {
        break missingId;
      }

      return new GifFragmentBinding((FrameLayout) rootView, galleryLay, gifImg, gifLogoImg);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
