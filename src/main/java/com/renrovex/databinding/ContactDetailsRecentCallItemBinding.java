/*
 * Binds the contact_details_recent_call_item layout, a RelativeLayout holding three text views for
 * a call's duration, start time and type. inflate builds the view tree and hands its root to bind.
 * bind looks up each child by ID in a fixed order and stops at the first one that is missing. Once
 * built, the binding's fields cannot be reassigned.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ContactDetailsRecentCallItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView callDurationTxt;

  @NonNull
  public final TextView callStartTimeTxt;

  @NonNull
  public final AppCompatTextView callTypeTxt;

  private ContactDetailsRecentCallItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView callDurationTxt, @NonNull TextView callStartTimeTxt,
      @NonNull AppCompatTextView callTypeTxt) {
    this.rootView = rootView;
    this.callDurationTxt = callDurationTxt;
    this.callStartTimeTxt = callStartTimeTxt;
    this.callTypeTxt = callTypeTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsRecentCallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsRecentCallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_details_recent_call_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsRecentCallItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labeled block gives every lookup one shared failure exit. id always holds the ID of the
    // lookup being tried, so after a break it names the view that was not found.
    missingId: {
      id = R.id.callDurationTxt;
      TextView callDurationTxt = ViewBindings.findChildViewById(rootView, id);
      if (callDurationTxt == null) {
        break missingId;
      }

      id = R.id.callStartTimeTxt;
      TextView callStartTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (callStartTimeTxt == null) {
        break missingId;
      }

      id = R.id.callTypeTxt;
      AppCompatTextView callTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (callTypeTxt == null) {
        break missingId;
      }

      return new ContactDetailsRecentCallItemBinding((RelativeLayout) rootView, callDurationTxt,
          callStartTimeTxt, callTypeTxt);
    }
    // Turns the numeric ID into its resource name, such as com.renrovex:id/callTypeTxt, so the
    // exception names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
