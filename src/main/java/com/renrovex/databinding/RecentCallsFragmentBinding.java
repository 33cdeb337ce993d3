/*
 * Binds the recent_calls_fragment layout: a LinearLayout root containing an empty-message text
 * view and a RecyclerView. Instances come only from bind, reached directly or through either
 * inflate overload. Every field is checked non-null before the constructor runs.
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
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class RecentCallsFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyMessageTxt;

  @NonNull
  public final RecyclerView recyclerView;

  private RecentCallsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyMessageTxt, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyMessageTxt = emptyMessageTxt;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentCallsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentCallsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recent_calls_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentCallsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // emptyMessageTxt is looked up before recyclerView, so if both are missing the exception
      // names emptyMessageTxt.
      id = R.id.emptyMessageTxt;
      TextView emptyMessageTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageTxt == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the root view is any other type.
      return new RecentCallsFragmentBinding((LinearLayout) rootView, emptyMessageTxt, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
