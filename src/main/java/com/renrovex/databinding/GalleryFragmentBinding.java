/*
 * Binds the gallery_fragment layout, whose FrameLayout root also serves as the galleryLay field
 * and contains a DragPhotoView. bind checks only imageImg by id. galleryLay needs no lookup
 * because it is the root, so a missing image view is the only case that throws.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.DragPhotoView;

public final class GalleryFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout galleryLay;

  @NonNull
  public final DragPhotoView imageImg;

  private GalleryFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout galleryLay,
      @NonNull DragPhotoView imageImg) {
    this.rootView = rootView;
    this.galleryLay = galleryLay;
    this.imageImg = imageImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the FrameLayout root as the return value, and addView below attaches it only
    // when asked.
    View root = inflater.inflate(R.layout.gallery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFragmentBinding bind(@NonNull View rootView) {
    // The root view itself is the gallery layout.
    FrameLayout galleryLay = (FrameLayout) rootView;

    // There is only one lookup, so whenever the throw below runs, id is R.id.imageImg.
    int id;
    missingId: {
      id = R.id.imageImg;
      // findChildViewById skips the root, so imageImg must be a descendant of the FrameLayout.
      DragPhotoView imageImg = ViewBindings.findChildViewById(rootView, id);
      if (imageImg == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so two fields refer to the same FrameLayout.
      return new GalleryFragmentBinding((FrameLayout) rootView, galleryLay, imageImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
