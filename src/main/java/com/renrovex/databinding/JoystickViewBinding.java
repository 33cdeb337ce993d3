/*
 * Binds the joystick_view layout: a root ConstraintLayout and twelve children looked up by id.
 * Eleven of them are ImageViews, and one, arrowsHolderView, is a plain View. The ImageViews form
 * three arrow images plus an area and a button view for each of down, left, right and up. The
 * binding only stores these references and attaches no behavior. Both inflate overloads feed bind,
 * which requires every id to be present.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class JoystickViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDownImg;

  @NonNull
  public final ImageView arrowLeftImg;

  @NonNull
  public final ImageView arrowUpImg;

  /**
   * Typed as View, so bind accepts any view class under arrowsHolderView without a cast failure.
   */
  @NonNull
  public final View arrowsHolderView;

  @NonNull
  public final ImageView downArea;

  @NonNull
  public final ImageView downBtn;

  @NonNull
  public final ImageView leftArea;

  @NonNull
  public final ImageView leftBtn;

  @NonNull
  public final ImageView rightArea;

  @NonNull
  public final ImageView rightBtn;

  @NonNull
  public final ImageView upArea;

  @NonNull
  public final ImageView upBtn;

  /**
   * Takes the root and all twelve children in the same order that bind finds them.
   */
  private JoystickViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDownImg, @NonNull ImageView arrowLeftImg,
      @NonNull ImageView arrowUpImg, @NonNull View arrowsHolderView,
      @NonNull ImageView downArea, @NonNull ImageView downBtn, @NonNull ImageView leftArea,
      @NonNull ImageView leftBtn, @NonNull ImageView rightArea, @NonNull ImageView rightBtn,
      @NonNull ImageView upArea, @NonNull ImageView upBtn) {
    this.rootView = rootView;
    this.arrowDownImg = arrowDownImg;
    this.arrowLeftImg = arrowLeftImg;
    this.arrowUpImg = arrowUpImg;
    this.arrowsHolderView = arrowsHolderView;
    this.downArea = downArea;
    this.downBtn = downBtn;
    this.leftArea = leftArea;
    this.leftBtn = leftBtn;
    this.rightArea = rightArea;
    this.rightBtn = rightBtn;
    this.upArea = upArea;
    this.upBtn = upBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoystickViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root and it gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoystickViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, while
    // inflate still returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.joystick_view, parent, false);
    // A true attachToParent with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoystickViewBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in declared order; each reassigns id first, and the first null exits the
    // block. If arrowLeftImg and upBtn were both missing, only arrowLeftImg is reported, because
    // the search stops at the second lookup.
    missingId: {
      id = R.id.arrowDownImg;
      ImageView arrowDownImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowDownImg == null) {
        break missingId;
      }

      id = R.id.arrowLeftImg;
      ImageView arrowLeftImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeftImg == null) {
        break missingId;
      }

      id = R.id.arrowUpImg;
      ImageView arrowUpImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowUpImg == null) {
        break missingId;
      }

      id = R.id.arrowsHolderView;
      // Only this lookup is typed as View. The eleven ImageView lookups fail with
      // ClassCastException if the found view is not an ImageView.
      View arrowsHolderView = ViewBindings.findChildViewById(rootView, id);
      if (arrowsHolderView == null) {
        break missingId;
      }

      id = R.id.downArea;
      ImageView downArea = ViewBindings.findChildViewById(rootView, id);
      if (downArea == null) {
        break missingId;
      }

      id = R.id.downBtn;
      ImageView downBtn = ViewBindings.findChildViewById(rootView, id);
      if (downBtn == null) {
        break missingId;
      }

      id = R.id.leftArea;
      ImageView leftArea = ViewBindings.findChildViewById(rootView, id);
      if (leftArea == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      ImageView leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.rightArea;
      ImageView rightArea = ViewBindings.findChildViewById(rootView, id);
      if (rightArea == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      ImageView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.upArea;
      ImageView upArea = ViewBindings.findChildViewById(rootView, id);
      if (upArea == null) {
        break missingId;
      }

      // This is the last lookup, so passing it means every child was found and the constructor
      // call below runs.
      id = R.id.upBtn;
      ImageView upBtn = ViewBindings.findChildViewById(rootView, id);
      if (upBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new JoystickViewBinding((ConstraintLayout) rootView, arrowDownImg, arrowLeftImg,
          arrowUpImg, arrowsHolderView, downArea, downBtn, leftArea, leftBtn, rightArea, rightBtn,
          upArea, upBtn);
    }
    // Reached only through a break. The message ends with the failing id's resource name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
