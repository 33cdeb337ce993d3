/*
 * Binds the selfie_take_fragment layout, exposing a CameraView from the fotoapparat library, a
 * cover image, header and footer containers, a layout named noCameraPermissionLay and three image
 * buttons. inflate builds the view tree and passes its root to bind. bind looks up all ten
 * children by ID in a fixed order. It returns an instance only when every one is found, so each
 * public field is non-null, and otherwise throws naming the first ID that was missing.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

import io.fotoapparat.view.CameraView;

public final class SelfieTakeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allowTxt;

  /**
   * Typed as the library's CameraView, so the layout element with this ID must be of that class or
   * a subclass for the lookup result to be assigned.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final ConstraintLayout footerLay;

  @NonNull
  public final LinearLayout headerLay;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final LinearLayout noCameraPermissionLay;

  @NonNull
  public final ImageButton openGalleryBtn;

  @NonNull
  public final ImageButton takePictureBtn;

  @NonNull
  public final ImageButton toggleCameraBtn;

  /**
   * Private, so bind is the only path to an instance and every argument has already been checked
   * for null.
   */
  private SelfieTakeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allowTxt, @NonNull CameraView cameraView, @NonNull ImageView coverView,
      @NonNull ConstraintLayout footerLay, @NonNull LinearLayout headerLay,
      @NonNull TextView headerTxt, @NonNull LinearLayout noCameraPermissionLay,
      @NonNull ImageButton openGalleryBtn, @NonNull ImageButton takePictureBtn,
      @NonNull ImageButton toggleCameraBtn) {
    this.rootView = rootView;
    this.allowTxt = allowTxt;
    this.cameraView = cameraView;
    this.coverView = coverView;
    this.footerLay = footerLay;
    this.headerLay = headerLay;
    this.headerTxt = headerTxt;
    this.noCameraPermissionLay = noCameraPermissionLay;
    this.openGalleryBtn = openGalleryBtn;
    this.takePictureBtn = takePictureBtn;
    this.toggleCameraBtn = toggleCameraBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfieTakeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfieTakeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so bind receives the layout root rather than the
    // parent. The parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.selfie_take_fragment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfieTakeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id naming the view that was not
    // found. Because the lookups run in the listed order, if both cameraView and toggleCameraBtn
    // were absent, only cameraView would be reported.
    missingId: {
      id = R.id.allowTxt;
      TextView allowTxt = ViewBindings.findChildViewById(rootView, id);
      if (allowTxt == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.coverView;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // The footerLay and headerLay lookups search only under rootView, so another layout's views
      // with the same IDs do not satisfy them.
      id = R.id.footerLay;
      ConstraintLayout footerLay = ViewBindings.findChildViewById(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      id = R.id.headerLay;
      LinearLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.headerTxt;
      TextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      id = R.id.noCameraPermissionLay;
      LinearLayout noCameraPermissionLay = ViewBindings.findChildViewById(rootView, id);
      if (noCameraPermissionLay == null) {
        break missingId;
      }

      id = R.id.openGalleryBtn;
      ImageButton openGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (openGalleryBtn == null) {
        break missingId;
      }

      id = R.id.takePictureBtn;
      ImageButton takePictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (takePictureBtn == null) {
        break missingId;
      }

      id = R.id.toggleCameraBtn;
      ImageButton toggleCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleCameraBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new SelfieTakeFragmentBinding((ConstraintLayout) rootView, allowTxt, cameraView,
          coverView, footerLay, headerLay, headerTxt, noCameraPermissionLay, openGalleryBtn,
          takePictureBtn, toggleCameraBtn);
    }
    // Reached only by a break. The String local reuses the label's name, which is allowed because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
