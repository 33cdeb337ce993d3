package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

/**
 * A view binding implementation which holds references to the views created by
 * {@link #inflate(LayoutInflater)} or those views bound with {@link #bind(View)}. Use them to quickly access
 * an inflated layout or to interact with any of the views you may have bound. Obtaining a new view
 * binding instance can be performed using one of the static methods of the class.
 */
@SuppressWarnings("unused")
public final class AccountBottomSheetMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomSheetChoosePhotoTxt;

  @NonNull
  public final TextView bottomSheetDeletePhotoTxt;

  @NonNull
  public final TextView bottomSheetTakePhotoTxt;

  /**
   * Private: only bind() creates instances, after checking all three views.
   */
  private AccountBottomSheetMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetChoosePhotoTxt, @NonNull TextView bottomSheetDeletePhotoTxt,
      @NonNull TextView bottomSheetTakePhotoTxt) {
    this.rootView = rootView;
    this.bottomSheetChoosePhotoTxt = bottomSheetChoosePhotoTxt;
    this.bottomSheetDeletePhotoTxt = bottomSheetDeletePhotoTxt;
    this.bottomSheetTakePhotoTxt = bottomSheetTakePhotoTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this binding with a layout inflater.
   *
   * @param layoutInflater The inflater which will create the root view and its hierarchy.
   */
  @NonNull
  public static AccountBottomSheetMenuBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Without a parent, the XML root's layout params are not applied.
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates a new instance of this binding to be attached to the {@code parent} view.
   *
   * @param layoutInflater The inflater which will create the root view and its hierarchy.
   * @param parent The viewgroup to which this binding class will be attached.
   * @param attachToParent Whether to attach the inflated hierarchy to the parent.
   */
  @NonNull
  public static AccountBottomSheetMenuBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so bind() always receives the inflated root.
    View root = layoutInflater.inflate(R.layout.account_bottom_sheet_menu, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an inflated view with a new instance of this binding.
   *
   * @param rootView The root view to be bound.
   */
  @NonNull
  public static AccountBottomSheetMenuBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a failure names the right view.
    int id;
    // Any of the three lookups returning null leaves the block and throws below. Later views are
    // not checked.
    missingId: {
      id = R.id.bottomSheetChoosePhotoTxt;
      TextView bottomSheetChoosePhotoTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetChoosePhotoTxt == null) {
        break missingId;
      }

      id = R.id.bottomSheetDeletePhotoTxt;
      TextView bottomSheetDeletePhotoTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDeletePhotoTxt == null) {
        break missingId;
      }

      id = R.id.bottomSheetTakePhotoTxt;
      TextView bottomSheetTakePhotoTxt = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTakePhotoTxt == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new AccountBottomSheetMenuBinding((LinearLayout) rootView, bottomSheetChoosePhotoTxt,
          bottomSheetDeletePhotoTxt, bottomSheetTakePhotoTxt);
    }
    // Converts the numeric id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
