/*
 * Binds a notification view: a pin code text and an icon inside a LinearLayout root, which is also
 * exposed as viewTopMsgParent. inflate creates the tree and hands it to bind. bind resolves the
 * two children by id and returns the binding, or throws with the first id not found.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class MarketNotificationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView marketPinCodeTxt;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final LinearLayout viewTopMsgParent;

  private MarketNotificationViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView marketPinCodeTxt, @NonNull ImageView notificationIcon,
      @NonNull LinearLayout viewTopMsgParent) {
    this.rootView = rootView;
    this.marketPinCodeTxt = marketPinCodeTxt;
    this.notificationIcon = notificationIcon;
    this.viewTopMsgParent = viewTopMsgParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is the explicit addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.market_notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketNotificationViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // The text is searched before the icon, so a layout missing both reports marketPinCodeTxt.
    missingId: {
      id = R.id.marketPinCodeTxt;
      TextView marketPinCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (marketPinCodeTxt == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      // Set after the lookups and without a search. The root carries this id, which
      // findChildViewById would not check, so the root is cast and the field aliases rootView.
      LinearLayout viewTopMsgParent = (LinearLayout) rootView;

      return new MarketNotificationViewBinding((LinearLayout) rootView, marketPinCodeTxt,
          notificationIcon, viewTopMsgParent);
    }
    // Reached only through a break, which leaves id at either R.id.marketPinCodeTxt or
    // R.id.notificationIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
