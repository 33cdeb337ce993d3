/*
 * Wraps the verification_code_input_fragment layout, a LinearLayout holding a title, a
 * PinEntryEditText, a countdown text, a timer layout, resend and retry controls and a progress
 * bar. bind resolves all seven children by id in alphabetical order and passes them to the private
 * constructor, so a binding exists only when every one was found. The first missing id stops bind
 * with a NullPointerException naming it.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;
import com.renrovex.common.ui.PinEntryEditText;

public final class VerificationCodeInputFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countDownTxt;

  /**
   * A PinEntryEditText from the common ui package, so the view under pincodeEt must be that class
   * or a subclass.
   */
  @NonNull
  public final PinEntryEditText pincodeEt;

  @NonNull
  public final TextView resendBtn;

  @NonNull
  public final ProgressBar resendProgressBar;

  @NonNull
  public final TextView retryConnectionBtn;

  @NonNull
  public final LinearLayout timerLay;

  @NonNull
  public final TextView titleTxt;

  private VerificationCodeInputFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countDownTxt, @NonNull PinEntryEditText pincodeEt,
      @NonNull TextView resendBtn, @NonNull ProgressBar resendProgressBar,
      @NonNull TextView retryConnectionBtn, @NonNull LinearLayout timerLay,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.countDownTxt = countDownTxt;
    this.pincodeEt = pincodeEt;
    this.resendBtn = resendBtn;
    this.resendProgressBar = resendProgressBar;
    this.retryConnectionBtn = retryConnectionBtn;
    this.timerLay = timerLay;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationCodeInputFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationCodeInputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.verification_code_input_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerificationCodeInputFragmentBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.countDownTxt;
      // Each result is cast to the local's type at assignment, so an id bound to a different view
      // class throws ClassCastException rather than breaking out.
      TextView countDownTxt = ViewBindings.findChildViewById(rootView, id);
      if (countDownTxt == null) {
        break missingId;
      }

      id = R.id.pincodeEt;
      PinEntryEditText pincodeEt = ViewBindings.findChildViewById(rootView, id);
      if (pincodeEt == null) {
        break missingId;
      }

      id = R.id.resendBtn;
      TextView resendBtn = ViewBindings.findChildViewById(rootView, id);
      if (resendBtn == null) {
        break missingId;
      }

      id = R.id.resendProgressBar;
      ProgressBar resendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resendProgressBar == null) {
        break missingId;
      }

      id = R.id.retryConnectionBtn;
      TextView retryConnectionBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryConnectionBtn == null) {
        break missingId;
      }

      id = R.id.timerLay;
      // Each view is found separately among the root's children, so bind does not depend on
      // whether countDownTxt sits inside timerLay.
      LinearLayout timerLay = ViewBindings.findChildViewById(rootView, id);
      if (timerLay == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Only reached when all seven lookups returned non-null.
      return new VerificationCodeInputFragmentBinding((LinearLayout) rootView, countDownTxt,
          pincodeEt, resendBtn, resendProgressBar, retryConnectionBtn, timerLay, titleTxt);
    }
    // For example, a layout without resendBtn leaves id at R.id.resendBtn after countDownTxt and
    // pincodeEt succeed. The message then ends in id/resendBtn, and the later views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
