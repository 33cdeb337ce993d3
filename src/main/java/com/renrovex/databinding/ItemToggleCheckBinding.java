/*
 * Binds the item_toggle_check layout, holding its root ConstraintLayout and three children: an
 * AppCompatImageView, a Switch and an AppCompatTextView. The inflate overloads inflate the layout
 * and delegate to bind. bind looks up the three ids in turn and throws a NullPointerException
 * naming the first absent one.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class ItemToggleCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkItem;

  @NonNull
  public final Switch switchItem;

  @NonNull
  public final AppCompatTextView textItem;

  private ItemToggleCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkItem, @NonNull Switch switchItem,
      @NonNull AppCompatTextView textItem) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.switchItem = switchItem;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToggleCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToggleCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. Attaching, when asked for,
    // happens explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_toggle_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToggleCheckBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. checkItem is checked first, then switchItem, then textItem,
    // and that order decides which missing view the message names.
    missingId: {
      id = R.id.checkItem;
      AppCompatImageView checkItem = ViewBindings.findChildViewById(rootView, id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.switchItem;
      // The view must be an android.widget.Switch, and a different class under this id fails the
      // assignment with ClassCastException.
      Switch switchItem = ViewBindings.findChildViewById(rootView, id);
      if (switchItem == null) {
        break missingId;
      }

      id = R.id.textItem;
      AppCompatTextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemToggleCheckBinding((ConstraintLayout) rootView, checkItem, switchItem,
          textItem);
    }
    // getResourceName converts the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
