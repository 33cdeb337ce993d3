/*
 * Binds a scrolling help screen with a title, a subtitle and a description text under a ScrollView
 * root. bind resolves the three texts by their snake_case ids into camelCase fields, in the order
 * description, subtitle, title, then builds the binding. inflate only creates the view and
 * delegates to bind.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

public final class MissingContactsHelpFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView helpDescription;

  @NonNull
  public final TextView helpSubtitle;

  @NonNull
  public final TextView helpTitle;

  private MissingContactsHelpFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView helpDescription, @NonNull TextView helpSubtitle,
      @NonNull TextView helpTitle) {
    this.rootView = rootView;
    this.helpDescription = helpDescription;
    this.helpSubtitle = helpSubtitle;
    this.helpTitle = helpTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MissingContactsHelpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingContactsHelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so attachment happens once, through the addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.missing_contacts_help_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingContactsHelpFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // The layout ids are snake_case, so an error names, for example, help_subtitle rather than the
    // field helpSubtitle. With only help_title absent, the first two lookups pass and id ends at
    // R.id.help_title.
    missingId: {
      id = R.id.help_description;
      TextView helpDescription = ViewBindings.findChildViewById(rootView, id);
      if (helpDescription == null) {
        break missingId;
      }

      id = R.id.help_subtitle;
      TextView helpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (helpSubtitle == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      // Reached only after all three texts were found; the cast needs the layout root to be a
      // ScrollView, or it throws ClassCastException.
      return new MissingContactsHelpFragmentBinding((ScrollView) rootView, helpDescription,
          helpSubtitle, helpTitle);
    }
    // getResourceName converts the stopped-on id into its "package:id/name" form, so the exception
    // message names the layout id that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
