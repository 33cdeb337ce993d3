/*
 * Binds a list screen made of a text view and a RecyclerView inside a LinearLayout root. The
 * inflate overloads only create the view and pass it to bind. bind fetches both children by id,
 * text first. It returns the binding only if both exist, and otherwise throws naming the one it
 * stopped on.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class MapDevToolTemiSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noTemisText;

  @NonNull
  public final RecyclerView recyclerView;

  private MapDevToolTemiSelectFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noTemisText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.noTemisText = noTemisText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapDevToolTemiSelectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapDevToolTemiSelectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. A requested attach is done by the addView below,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.map_dev_tool_temi_select_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapDevToolTemiSelectFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Because the text view is looked up first, a layout lacking both views reports the text
    // view's id, not the list's.
    missingId: {
      id = R.id.noTemisText;
      TextView noTemisText = ViewBindings.findChildViewById(rootView, id);
      if (noTemisText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast assumes the layout root is a
      // LinearLayout and otherwise throws ClassCastException.
      return new MapDevToolTemiSelectFragmentBinding((LinearLayout) rootView, noTemisText,
          recyclerView);
    }
    // getResourceName expands whichever id the break left in id, giving a readable
    // "package:id/name" in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
