/*
 * Binds the owners_remove_fragment layout, whose LinearLayout root holds a search field with a
 * clear button, a RecyclerView, a no-results label and a select-all row with its ToggleButton and
 * container. inflate creates the views and calls bind. bind resolves the seven children in a fixed
 * order and only then calls the private constructor, so every public field is non-null for the
 * binding's whole lifetime.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class OwnersRemoveFragmentBinding implements ViewBinding {
  /**
   * A LinearLayout root, unlike the ConstraintLayout roots of the other fragment bindings; getRoot
   * returns this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearSearchBtn;

  @NonNull
  public final RecyclerView contactsRecyclerview;

  @NonNull
  public final TextView noResultsTxt;

  /**
   * Typed as ToggleButton, so its checked state is reachable directly; a view of another class
   * under this ID throws ClassCastException during bind.
   */
  @NonNull
  public final ToggleButton ownerRemoveSelectAllBtn;

  @NonNull
  public final LinearLayout ownerRemoveSelectAllLay;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout selectAllRow;

  /**
   * Reached only from bind, after all seven lookups have returned views.
   */
  private OwnersRemoveFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton clearSearchBtn, @NonNull RecyclerView contactsRecyclerview,
      @NonNull TextView noResultsTxt, @NonNull ToggleButton ownerRemoveSelectAllBtn,
      @NonNull LinearLayout ownerRemoveSelectAllLay, @NonNull EditText searchEt,
      @NonNull RelativeLayout selectAllRow) {
    this.rootView = rootView;
    this.clearSearchBtn = clearSearchBtn;
    this.contactsRecyclerview = contactsRecyclerview;
    this.noResultsTxt = noResultsTxt;
    this.ownerRemoveSelectAllBtn = ownerRemoveSelectAllBtn;
    this.ownerRemoveSelectAllLay = ownerRemoveSelectAllLay;
    this.searchEt = searchEt;
    this.selectAllRow = selectAllRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnersRemoveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OwnersRemoveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so addView does any attaching; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.owners_remove_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnersRemoveFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The ID is reassigned before each lookup, so the throw reports the first failure. If
    // ownerRemoveSelectAllBtn and selectAllRow are both missing, the break at
    // ownerRemoveSelectAllBtn fires first and only that ID is named.
    missingId: {
      id = R.id.clearSearchBtn;
      ImageButton clearSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchBtn == null) {
        break missingId;
      }

      id = R.id.contactsRecyclerview;
      RecyclerView contactsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerview == null) {
        break missingId;
      }

      id = R.id.noResultsTxt;
      TextView noResultsTxt = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTxt == null) {
        break missingId;
      }

      id = R.id.ownerRemoveSelectAllBtn;
      ToggleButton ownerRemoveSelectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (ownerRemoveSelectAllBtn == null) {
        break missingId;
      }

      id = R.id.ownerRemoveSelectAllLay;
      LinearLayout ownerRemoveSelectAllLay = ViewBindings.findChildViewById(rootView, id);
      if (ownerRemoveSelectAllLay == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // The last required child; it is looked up only after the other six have been found.
      id = R.id.selectAllRow;
      RelativeLayout selectAllRow = ViewBindings.findChildViewById(rootView, id);
      if (selectAllRow == null) {
        break missingId;
      }

      // Builds the binding once all seven children exist; the root must be a LinearLayout for the
      // cast to succeed.
      return new OwnersRemoveFragmentBinding((LinearLayout) rootView, clearSearchBtn,
          contactsRecyclerview, noResultsTxt, ownerRemoveSelectAllBtn, ownerRemoveSelectAllLay,
          searchEt, selectAllRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
