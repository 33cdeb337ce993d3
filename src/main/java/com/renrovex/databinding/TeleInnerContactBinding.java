/*
 * Binds the tele_inner_contact layout, a LinearLayout root with two required TextViews, to final
 * fields. The inflate overloads build the tree and defer to bind. bind looks up
 * callActionInSecondPlaceTxt and then nameOnFirstPlaceTxt, and throws NullPointerException naming
 * whichever is found missing first.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class TeleInnerContactBinding {
  /**
   * Returned as a LinearLayout by getRootView and widened to View by getRoot.
   */
  private final LinearLayout rootView;

  public final TextView callActionInSecondPlaceTxt;

  public final TextView nameOnFirstPlaceTxt;

  private TeleInnerContactBinding(LinearLayout rootView,
      TextView callActionInSecondPlaceTxt, TextView nameOnFirstPlaceTxt) {
    this.rootView = rootView;
    this.callActionInSecondPlaceTxt = callActionInSecondPlaceTxt;
    this.nameOnFirstPlaceTxt = nameOnFirstPlaceTxt;
  }

  public View getRoot() {
    return getRootView();
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Passing null as parent means the layout's root gets no layout params from a container.
   */
  public static TeleInnerContactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TeleInnerContactBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tele_inner_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeleInnerContactBinding bind(View rootView) {
    // Holds the id being resolved so the exception below can report it.
    int id;
    missingId: {
      id = R.id.callActionInSecondPlaceTxt;
      TextView callActionInSecondPlaceTxt = ViewBindings.findChildViewById(rootView, id);
      if (callActionInSecondPlaceTxt == null) {
        break missingId;
      }

      // Checked only after callActionInSecondPlaceTxt was found; if both are missing, the message
      // names callActionInSecondPlaceTxt.
      id = R.id.nameOnFirstPlaceTxt;
      TextView nameOnFirstPlaceTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameOnFirstPlaceTxt == null) {
        break missingId;
      }

      return new TeleInnerContactBinding((LinearLayout) rootView, callActionInSecondPlaceTxt,
          nameOnFirstPlaceTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
