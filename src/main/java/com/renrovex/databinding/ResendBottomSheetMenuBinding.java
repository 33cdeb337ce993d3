/*
 * Binds the resend_bottom_sheet_menu layout, whose LinearLayout root holds a delete text and a
 * send-again text. The inflate overloads create the view tree and call bind. bind resolves both
 * children by ID and wraps them with the root in a new instance.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ResendBottomSheetMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetDeleteTxt;

  @NonNull
  public final TextView bottomSheetSendAgainTxt;

  private ResendBottomSheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetDeleteTxt, @NonNull TextView bottomSheetSendAgainTxt) {
    this.rootView = rootView;
    this.bottomSheetDeleteTxt = bottomSheetDeleteTxt;
    this.bottomSheetSendAgainTxt = bottomSheetSendAgainTxt;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResendBottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResendBottomSheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then adds the root only when requested.
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.resend_bottom_sheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResendBottomSheetMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, then searches. A null result breaks out with id naming that missing
    // view, and the order here decides which ID is reported when several are absent.
    missingId: {
      id = R.id.bottomSheetDeleteTxt;
      TextView bottomSheetDeleteTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDeleteTxt == null) {
        break missingId;
      }

      id = R.id.bottomSheetSendAgainTxt;
      TextView bottomSheetSendAgainTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSendAgainTxt == null) {
        break missingId;
      }

      return new ResendBottomSheetMenuBinding((LinearLayout) rootView, bottomSheetDeleteTxt,
          bottomSheetSendAgainTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
