/*
 * Binds the activation_scanqr_fragment layout: a ConstraintLayout root holding a CameraX
 * PreviewView, a blocker view, a container for the no-camera-permission state and several text
 * views. As in the other bindings, inflate hands its root to bind, which resolves all eight views
 * by ID and throws NullPointerException naming the first absent one, so every public field is
 * non-null on a constructed instance.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ActivationScanqrFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allowTxt;

  /**
   * Typed as plain View, so a view of any class carrying this ID passes the lookup.
   */
  @NonNull
  public final View blockerView;

  @NonNull
  public final TextView helpTxt;

  @NonNull
  public final LinearLayout noCameraPermissionLay;

  /**
   * PreviewView comes from androidx.camera.view; this binding only holds the reference, and
   * starting a camera preview on it is left to the caller.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView scanqrTitleTxt;

  @NonNull
  public final TextView scanqrTxt;

  /**
   * Typed as AppCompatTextView, so the layout element with this ID must be that class or a
   * subclass, or the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView temiCenterLoginBanner;

  /**
   * Private; bind is the sole caller and passes only non-null views.
   */
  private ActivationScanqrFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allowTxt, @NonNull View blockerView, @NonNull TextView helpTxt,
      @NonNull LinearLayout noCameraPermissionLay, @NonNull PreviewView previewView,
      @NonNull TextView scanqrTitleTxt, @NonNull TextView scanqrTxt,
      @NonNull AppCompatTextView temiCenterLoginBanner) {
    this.rootView = rootView;
    this.allowTxt = allowTxt;
    this.blockerView = blockerView;
    this.helpTxt = helpTxt;
    this.noCameraPermissionLay = noCameraPermissionLay;
    this.previewView = previewView;
    this.scanqrTitleTxt = scanqrTitleTxt;
    this.scanqrTxt = scanqrTxt;
    this.temiCenterLoginBanner = temiCenterLoginBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivationScanqrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivationScanqrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root; attaching happens afterwards, and
    // attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activation_scanqr_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivationScanqrFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Checks run in field-name order, from allowTxt to temiCenterLoginBanner; if previewView and
    // scanqrTxt were both missing, previewView is reported because its check comes first.
    missingId: {
      id = R.id.allowTxt;
      TextView allowTxt = ViewBindings.findChildViewById(rootView, id);
      if (allowTxt == null) {
        break missingId;
      }

      id = R.id.blockerView;
      View blockerView = ViewBindings.findChildViewById(rootView, id);
      if (blockerView == null) {
        break missingId;
      }

      id = R.id.helpTxt;
      TextView helpTxt = ViewBindings.findChildViewById(rootView, id);
      if (helpTxt == null) {
        break missingId;
      }

      id = R.id.noCameraPermissionLay;
      LinearLayout noCameraPermissionLay = ViewBindings.findChildViewById(rootView, id);
      if (noCameraPermissionLay == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.scanqrTitleTxt;
      TextView scanqrTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (scanqrTitleTxt == null) {
        break missingId;
      }

      id = R.id.scanqrTxt;
      TextView scanqrTxt = ViewBindings.findChildViewById(rootView, id);
      if (scanqrTxt == null) {
        break missingId;
      }

      id = R.id.temiCenterLoginBanner;
      AppCompatTextView temiCenterLoginBanner = ViewBindings.findChildViewById(rootView, id);
      if (temiCenterLoginBanner == null) {
        break missingId;
      }

      // ClassCastException results if the given view is not a ConstraintLayout.
      return new ActivationScanqrFragmentBinding((ConstraintLayout) rootView, allowTxt, blockerView,
          helpTxt, noCameraPermissionLay, previewView, scanqrTitleTxt, scanqrTxt,
          temiCenterLoginBanner);
    }
    // The message carries the full resource name, such as "com.renrovex:id/previewView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
