/*
 * Binds the owners_add_contact_row layout, with a RelativeLayout root and eight required children:
 * two avatar views, two text labels, a select button, a container and two dividers. inflate builds
 * the row and passes it to bind. bind resolves each child in the order listed and constructs the
 * binding only when all eight exist. Snake_case IDs such as contact_lay and owner_add_top_divider
 * come out as camelCase fields.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class OwnersAddContactRowBinding implements ViewBinding {
  /**
   * RelativeLayout matches both the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alreadyAddedTxt;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final TextView avatarTxt;

  /**
   * Declared as plain View because bind asks for no narrower type; only View members are usable
   * through this field.
   */
  @NonNull
  public final View contactBottomDivider;

  @NonNull
  public final LinearLayout contactLay;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final View ownerAddTopDivider;

  @NonNull
  public final ImageView selectBtn;

  /**
   * Private, and called only at the end of bind with all eight views found, so no field is ever
   * null.
   */
  private OwnersAddContactRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alreadyAddedTxt, @NonNull ImageView avatarImg, @NonNull TextView avatarTxt,
      @NonNull View contactBottomDivider, @NonNull LinearLayout contactLay,
      @NonNull TextView nameTxt, @NonNull View ownerAddTopDivider, @NonNull ImageView selectBtn) {
    this.rootView = rootView;
    this.alreadyAddedTxt = alreadyAddedTxt;
    this.avatarImg = avatarImg;
    this.avatarTxt = avatarTxt;
    this.contactBottomDivider = contactBottomDivider;
    this.contactLay = contactLay;
    this.nameTxt = nameTxt;
    this.ownerAddTopDivider = ownerAddTopDivider;
    this.selectBtn = selectBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnersAddContactRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout attributes on the row's root are not resolved against a
    // container at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnersAddContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even when attaching, the inflater gets attachToRoot false and addView attaches instead. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.owners_add_contact_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnersAddContactRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The ID is updated before each lookup, so when a break fires it holds the failing ID. For
    // example, if only selectBtn is absent, all seven earlier lookups succeed and the exception
    // names selectBtn.
    missingId: {
      id = R.id.alreadyAddedTxt;
      TextView alreadyAddedTxt = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAddedTxt == null) {
        break missingId;
      }

      id = R.id.avatarImg;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarTxt;
      TextView avatarTxt = ViewBindings.findChildViewById(rootView, id);
      if (avatarTxt == null) {
        break missingId;
      }

      // The resource ID is contact_bottom_divider, while the field is contactBottomDivider;
      // renaming one does not rename the other.
      id = R.id.contact_bottom_divider;
      View contactBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactBottomDivider == null) {
        break missingId;
      }

      id = R.id.contact_lay;
      LinearLayout contactLay = ViewBindings.findChildViewById(rootView, id);
      if (contactLay == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // owner_add_top_divider is looked up by its snake_case ID like the other divider, and is
      // typed as plain View.
      id = R.id.owner_add_top_divider;
      View ownerAddTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (ownerAddTopDivider == null) {
        break missingId;
      }

      id = R.id.selectBtn;
      ImageView selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed, and the root must be a RelativeLayout or the
      // cast throws.
      return new OwnersAddContactRowBinding((RelativeLayout) rootView, alreadyAddedTxt, avatarImg,
          avatarTxt, contactBottomDivider, contactLay, nameTxt, ownerAddTopDivider, selectBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
