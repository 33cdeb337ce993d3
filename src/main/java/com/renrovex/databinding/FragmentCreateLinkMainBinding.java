/*
 * Inflates the fragment_create_link_main layout and resolves its child views by id into final
 * public fields, so callers reach each widget through one object. Both inflate overloads funnel
 * into bind, which looks the ids up in a fixed order inside a labeled block. It either hands every
 * found view to the private constructor or leaves the block and throws a NullPointerException
 * naming the first id it could not find. The layout root must be a ScrollView: bind casts it, and
 * that one object backs both getRoot and the scrollView field. The references are final and set
 * only by the constructor.
 */
package com.renrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrovex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentCreateLinkMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same ScrollView object that bind also
   * stores in the public scrollView field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView arrowCallDuration;

  @NonNull
  public final AppCompatImageView arrowEndingDate;

  @NonNull
  public final AppCompatImageView arrowEndingDateFrom;

  @NonNull
  public final AppCompatImageView arrowLocations;

  @NonNull
  public final AppCompatImageView arrowStartingDate;

  @NonNull
  public final AppCompatImageView arrowStartingDateFrom;

  @NonNull
  public final AppCompatImageView arrowUsageLimit;

  /**
   * The binding stores the live widget, so reading its text reflects what is entered at the moment
   * of the read, not what was there when bind ran.
   */
  @NonNull
  public final AppCompatEditText edittextMeetingTopic;

  @NonNull
  public final AppCompatEditText edittextPasscode;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references together, so
   * setting visibility on groupGuest or groupHost affects several widgets at once. Which widgets
   * belong to each group is not decided by this class.
   */
  @NonNull
  public final Group groupGuest;

  @NonNull
  public final Group groupHost;

  @NonNull
  public final AppCompatTextView hintHostMeeting;

  @NonNull
  public final AppCompatTextView hintPasscode;

  /**
   * Typed as CircleImageView from the de.hdodenhof library, so the view under this id must be that
   * class or a subclass, or bind fails with a ClassCastException at the assignment.
   */
  @NonNull
  public final CircleImageView imageHost;

  @NonNull
  public final AppCompatImageView imageHostTip;

  /**
   * Not looked up by id: bind fills it with the root itself, so scrollView and getRoot() are the
   * same object for every binding.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as plain View, so a widget of any class carrying the space1 or space2 id satisfies bind.
   */
  @NonNull
  public final View space1;

  @NonNull
  public final View space2;

  /**
   * Uses the framework android.widget.Switch type, so each switch id must resolve to Switch or a
   * subclass of it.
   */
  @NonNull
  public final Switch switchAddNotes;

  @NonNull
  public final Switch switchAlways;

  @NonNull
  public final Switch switchLocations;

  @NonNull
  public final Switch switchManualDrive;

  @NonNull
  public final Switch switchPasscode;

  @NonNull
  public final Switch switchScreenControl;

  @NonNull
  public final AppCompatTextView textAddNotes;

  @NonNull
  public final AppCompatTextView textAlways;

  @NonNull
  public final AppCompatTextView textAvailability;

  @NonNull
  public final AppCompatTextView textCallDuration;

  @NonNull
  public final AppCompatTextView textCallDurationHint;

  @NonNull
  public final AppCompatTextView textEndingDate;

  @NonNull
  public final AppCompatTextView textEndingDateFrom;

  @NonNull
  public final AppCompatTextView textEndingDateFromHint;

  @NonNull
  public final AppCompatTextView textEndingDateHint;

  @NonNull
  public final AppCompatTextView textGuest;

  @NonNull
  public final AppCompatTextView textHostInitials;

  @NonNull
  public final AppCompatTextView textHostName;

  @NonNull
  public final AppCompatTextView textHosted;

  @NonNull
  public final AppCompatTextView textLocations;

  @NonNull
  public final AppCompatTextView textLocationsHint;

  @NonNull
  public final AppCompatTextView textManualDrive;

  @NonNull
  public final AppCompatTextView textMeetingHost;

  @NonNull
  public final AppCompatTextView textMeetingType;

  @NonNull
  public final AppCompatTextView textPasscode;

  @NonNull
  public final AppCompatTextView textPasscodeRemain;

  @NonNull
  public final AppCompatTextView textPermissions;

  @NonNull
  public final AppCompatTextView textScreenControl;

  @NonNull
  public final AppCompatTextView textSecurity;

  @NonNull
  public final AppCompatTextView textStartingDate;

  @NonNull
  public final AppCompatTextView textStartingDateFrom;

  @NonNull
  public final AppCompatTextView textStartingDateFromHint;

  @NonNull
  public final AppCompatTextView textStartingDateHint;

  @NonNull
  public final AppCompatTextView textTopic;

  @NonNull
  public final AppCompatTextView textUsageLimit;

  @NonNull
  public final AppCompatTextView textUsageLimitHint;

  /**
   * Only bind calls this private constructor. Many parameters share the type AppCompatTextView, so
   * the compiler cannot catch two arguments passed in swapped positions. The argument list in bind
   * must keep exactly this order, or fields end up pointing at the wrong widgets.
   */
  private FragmentCreateLinkMainBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView arrowCallDuration, @NonNull AppCompatImageView arrowEndingDate,
      @NonNull AppCompatImageView arrowEndingDateFrom, @NonNull AppCompatImageView arrowLocations,
      @NonNull AppCompatImageView arrowStartingDate,
      @NonNull AppCompatImageView arrowStartingDateFrom,
      @NonNull AppCompatImageView arrowUsageLimit,
      @NonNull AppCompatEditText edittextMeetingTopic, @NonNull AppCompatEditText edittextPasscode,
      @NonNull Group groupGuest, @NonNull Group groupHost,
      @NonNull AppCompatTextView hintHostMeeting, @NonNull AppCompatTextView hintPasscode,
      @NonNull CircleImageView imageHost, @NonNull AppCompatImageView imageHostTip,
      @NonNull ScrollView scrollView, @NonNull View space1, @NonNull View space2,
      @NonNull Switch switchAddNotes, @NonNull Switch switchAlways, @NonNull Switch switchLocations,
      @NonNull Switch switchManualDrive, @NonNull Switch switchPasscode,
      @NonNull Switch switchScreenControl, @NonNull AppCompatTextView textAddNotes,
      @NonNull AppCompatTextView textAlways, @NonNull AppCompatTextView textAvailability,
      @NonNull AppCompatTextView textCallDuration,
      @NonNull AppCompatTextView textCallDurationHint, @NonNull AppCompatTextView textEndingDate,
      @NonNull AppCompatTextView textEndingDateFrom,
      @NonNull AppCompatTextView textEndingDateFromHint,
      @NonNull AppCompatTextView textEndingDateHint, @NonNull AppCompatTextView textGuest,
      @NonNull AppCompatTextView textHostInitials, @NonNull AppCompatTextView textHostName,
      @NonNull AppCompatTextView textHosted, @NonNull AppCompatTextView textLocations,
      @NonNull AppCompatTextView textLocationsHint, @NonNull AppCompatTextView textManualDrive,
      @NonNull AppCompatTextView textMeetingHost, @NonNull AppCompatTextView textMeetingType,
      @NonNull AppCompatTextView textPasscode, @NonNull AppCompatTextView textPasscodeRemain,
      @NonNull AppCompatTextView textPermissions, @NonNull AppCompatTextView textScreenControl,
      @NonNull AppCompatTextView textSecurity, @NonNull AppCompatTextView textStartingDate,
      @NonNull AppCompatTextView textStartingDateFrom,
      @NonNull AppCompatTextView textStartingDateFromHint,
      @NonNull AppCompatTextView textStartingDateHint, @NonNull AppCompatTextView textTopic,
      @NonNull AppCompatTextView textUsageLimit, @NonNull AppCompatTextView textUsageLimitHint) {
    // Plain reference assignments: no view is created or changed here, so the binding and the
    // inflated hierarchy share the same widget objects.
    this.rootView = rootView;
    this.arrowCallDuration = arrowCallDuration;
    this.arrowEndingDate = arrowEndingDate;
    this.arrowEndingDateFrom = arrowEndingDateFrom;
    this.arrowLocations = arrowLocations;
    this.arrowStartingDate = arrowStartingDate;
    this.arrowStartingDateFrom = arrowStartingDateFrom;
    this.arrowUsageLimit = arrowUsageLimit;
    this.edittextMeetingTopic = edittextMeetingTopic;
    this.edittextPasscode = edittextPasscode;
    this.groupGuest = groupGuest;
    this.groupHost = groupHost;
    this.hintHostMeeting = hintHostMeeting;
    this.hintPasscode = hintPasscode;
    this.imageHost = imageHost;
    this.imageHostTip = imageHostTip;
    this.scrollView = scrollView;
    this.space1 = space1;
    this.space2 = space2;
    this.switchAddNotes = switchAddNotes;
    this.switchAlways = switchAlways;
    this.switchLocations = switchLocations;
    this.switchManualDrive = switchManualDrive;
    this.switchPasscode = switchPasscode;
    this.switchScreenControl = switchScreenControl;
    this.textAddNotes = textAddNotes;
    this.textAlways = textAlways;
    this.textAvailability = textAvailability;
    this.textCallDuration = textCallDuration;
    this.textCallDurationHint = textCallDurationHint;
    this.textEndingDate = textEndingDate;
    this.textEndingDateFrom = textEndingDateFrom;
    this.textEndingDateFromHint = textEndingDateFromHint;
    this.textEndingDateHint = textEndingDateHint;
    this.textGuest = textGuest;
    this.textHostInitials = textHostInitials;
    this.textHostName = textHostName;
    this.textHosted = textHosted;
    this.textLocations = textLocations;
    this.textLocationsHint = textLocationsHint;
    this.textManualDrive = textManualDrive;
    this.textMeetingHost = textMeetingHost;
    this.textMeetingType = textMeetingType;
    this.textPasscode = textPasscode;
    this.textPasscodeRemain = textPasscodeRemain;
    this.textPermissions = textPermissions;
    this.textScreenControl = textScreenControl;
    this.textSecurity = textSecurity;
    this.textStartingDate = textStartingDate;
    this.textStartingDateFrom = textStartingDateFrom;
    this.textStartingDateFromHint = textStartingDateFromHint;
    this.textStartingDateHint = textStartingDateHint;
    this.textTopic = textTopic;
    this.textUsageLimit = textUsageLimit;
    this.textUsageLimitHint = textUsageLimitHint;
  }

  /**
   * Overrides ViewBinding.getRoot with the covariant return type ScrollView, so callers get the
   * root without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for a root with no parent. It passes null and false, so the inflater has
   * no container to build the root's layout params from, and nothing is attached.
   */
  @NonNull
  public static FragmentCreateLinkMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from that container.
   * attachToParent decides only whether the root is then added to it.
   */
  @NonNull
  public static FragmentCreateLinkMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false. When the inflater attaches the root itself, inflate
    // returns the parent rather than the new root, and bind would then search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_create_link_main, parent, false);
    // Attaches after inflation instead. A true flag with a null parent fails here with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added before the lookups run. If bind throws for a missing view, a root added on
    // the previous step stays attached to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated hierarchy, not only one produced by inflate. rootView must be
   * the ScrollView root of this layout, because the cast below is not guarded by the id checks.
   */
  @NonNull
  public static FragmentCreateLinkMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be named in the error.
    int id;
    // The labeled block gives every failed lookup one shared error path. Each null result breaks
    // out to the code after the block, while full success returns from inside it, so that code
    // runs only on failure. Lookups follow the constructor's parameter order, so when several ids
    // are absent the message names the earliest. With arrowLocations and textTopic both missing,
    // the break happens at the arrowLocations check.
    missingId: {
      // findChildViewById returns null when it finds no view with the id. Its result type is
      // generic, so the declared local type adds a cast. A view found under this id but of another
      // class throws ClassCastException here instead of reaching the missing-id message.
      id = R.id.arrowCallDuration;
      AppCompatImageView arrowCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (arrowCallDuration == null) {
        break missingId;
      }

      id = R.id.arrowEndingDate;
      AppCompatImageView arrowEndingDate = ViewBindings.findChildViewById(rootView, id);
      if (arrowEndingDate == null) {
        break missingId;
      }

      id = R.id.arrowEndingDateFrom;
      AppCompatImageView arrowEndingDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (arrowEndingDateFrom == null) {
        break missingId;
      }

      id = R.id.arrowLocations;
      AppCompatImageView arrowLocations = ViewBindings.findChildViewById(rootView, id);
      if (arrowLocations == null) {
        break missingId;
      }

      id = R.id.arrowStartingDate;
      AppCompatImageView arrowStartingDate = ViewBindings.findChildViewById(rootView, id);
      if (arrowStartingDate == null) {
        break missingId;
      }

      id = R.id.arrowStartingDateFrom;
      AppCompatImageView arrowStartingDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (arrowStartingDateFrom == null) {
        break missingId;
      }

      id = R.id.arrowUsageLimit;
      AppCompatImageView arrowUsageLimit = ViewBindings.findChildViewById(rootView, id);
      if (arrowUsageLimit == null) {
        break missingId;
      }

      id = R.id.edittextMeetingTopic;
      AppCompatEditText edittextMeetingTopic = ViewBindings.findChildViewById(rootView, id);
      if (edittextMeetingTopic == null) {
        break missingId;
      }

      id = R.id.edittextPasscode;
      AppCompatEditText edittextPasscode = ViewBindings.findChildViewById(rootView, id);
      if (edittextPasscode == null) {
        break missingId;
      }

      // Groups go through the same helper as ordinary widgets, because a ConstraintLayout Group is
      // itself a View subclass.
      id = R.id.groupGuest;
      Group groupGuest = ViewBindings.findChildViewById(rootView, id);
      if (groupGuest == null) {
        break missingId;
      }

      id = R.id.groupHost;
      Group groupHost = ViewBindings.findChildViewById(rootView, id);
      if (groupHost == null) {
        break missingId;
      }

      id = R.id.hintHostMeeting;
      AppCompatTextView hintHostMeeting = ViewBindings.findChildViewById(rootView, id);
      if (hintHostMeeting == null) {
        break missingId;
      }

      id = R.id.hintPasscode;
      AppCompatTextView hintPasscode = ViewBindings.findChildViewById(rootView, id);
      if (hintPasscode == null) {
        break missingId;
      }

      id = R.id.imageHost;
      CircleImageView imageHost = ViewBindings.findChildViewById(rootView, id);
      if (imageHost == null) {
        break missingId;
      }

      id = R.id.imageHostTip;
      AppCompatImageView imageHostTip = ViewBindings.findChildViewById(rootView, id);
      if (imageHostTip == null) {
        break missingId;
      }

      // The root is cast, not looked up, and only after the first fifteen lookups have passed. A
      // root of another class fails here with ClassCastException, which bypasses the missing-id
      // message.
      ScrollView scrollView = (ScrollView) rootView;

      // space1 and space2 are typed as plain View, so their lookups can fail only because the id
      // is absent, never because of its class.
      id = R.id.space1;
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      View space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.switchAddNotes;
      Switch switchAddNotes = ViewBindings.findChildViewById(rootView, id);
      if (switchAddNotes == null) {
        break missingId;
      }

      id = R.id.switchAlways;
      Switch switchAlways = ViewBindings.findChildViewById(rootView, id);
      if (switchAlways == null) {
        break missingId;
      }

      id = R.id.switchLocations;
      Switch switchLocations = ViewBindings.findChildViewById(rootView, id);
      if (switchLocations == null) {
        break missingId;
      }

      id = R.id.switchManualDrive;
      Switch switchManualDrive = ViewBindings.findChildViewById(rootView, id);
      if (switchManualDrive == null) {
        break missingId;
      }

      id = R.id.switchPasscode;
      Switch switchPasscode = ViewBindings.findChildViewById(rootView, id);
      if (switchPasscode == null) {
        break missingId;
      }

      id = R.id.switchScreenControl;
      Switch switchScreenControl = ViewBindings.findChildViewById(rootView, id);
      if (switchScreenControl == null) {
        break missingId;
      }

      // From here on, thirty AppCompatTextView lookups follow the same pattern. A view of another
      // class under one of these ids fails the cast at assignment.
      id = R.id.textAddNotes;
      AppCompatTextView textAddNotes = ViewBindings.findChildViewById(rootView, id);
      if (textAddNotes == null) {
        break missingId;
      }

      id = R.id.textAlways;
      AppCompatTextView textAlways = ViewBindings.findChildViewById(rootView, id);
      if (textAlways == null) {
        break missingId;
      }

      id = R.id.textAvailability;
      AppCompatTextView textAvailability = ViewBindings.findChildViewById(rootView, id);
      if (textAvailability == null) {
        break missingId;
      }

      id = R.id.textCallDuration;
      AppCompatTextView textCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCallDuration == null) {
        break missingId;
      }

      id = R.id.textCallDurationHint;
      AppCompatTextView textCallDurationHint = ViewBindings.findChildViewById(rootView, id);
      if (textCallDurationHint == null) {
        break missingId;
      }

      id = R.id.textEndingDate;
      AppCompatTextView textEndingDate = ViewBindings.findChildViewById(rootView, id);
      if (textEndingDate == null) {
        break missingId;
      }

      id = R.id.textEndingDateFrom;
      AppCompatTextView textEndingDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (textEndingDateFrom == null) {
        break missingId;
      }

      id = R.id.textEndingDateFromHint;
      AppCompatTextView textEndingDateFromHint = ViewBindings.findChildViewById(rootView, id);
      if (textEndingDateFromHint == null) {
        break missingId;
      }

      id = R.id.textEndingDateHint;
      AppCompatTextView textEndingDateHint = ViewBindings.findChildViewById(rootView, id);
      if (textEndingDateHint == null) {
        break missingId;
      }

      id = R.id.textGuest;
      AppCompatTextView textGuest = ViewBindings.findChildViewById(rootView, id);
      if (textGuest == null) {
        break missingId;
      }

      id = R.id.textHostInitials;
      AppCompatTextView textHostInitials = ViewBindings.findChildViewById(rootView, id);
      if (textHostInitials == null) {
        break missingId;
      }

      id = R.id.textHostName;
      AppCompatTextView textHostName = ViewBindings.findChildViewById(rootView, id);
      if (textHostName == null) {
        break missingId;
      }

      id = R.id.textHosted;
      AppCompatTextView textHosted = ViewBindings.findChildViewById(rootView, id);
      if (textHosted == null) {
        break missingId;
      }

      id = R.id.textLocations;
      AppCompatTextView textLocations = ViewBindings.findChildViewById(rootView, id);
      if (textLocations == null) {
        break missingId;
      }

      id = R.id.textLocationsHint;
      AppCompatTextView textLocationsHint = ViewBindings.findChildViewById(rootView, id);
      if (textLocationsHint == null) {
        break missingId;
      }

      id = R.id.textManualDrive;
      AppCompatTextView textManualDrive = ViewBindings.findChildViewById(rootView, id);
      if (textManualDrive == null) {
        break missingId;
      }

      id = R.id.textMeetingHost;
      AppCompatTextView textMeetingHost = ViewBindings.findChildViewById(rootView, id);
      if (textMeetingHost == null) {
        break missingId;
      }

      id = R.id.textMeetingType;
      AppCompatTextView textMeetingType = ViewBindings.findChildViewById(rootView, id);
      if (textMeetingType == null) {
        break missingId;
      }

      id = R.id.textPasscode;
      AppCompatTextView textPasscode = ViewBindings.findChildViewById(rootView, id);
      if (textPasscode == null) {
        break missingId;
      }

      id = R.id.textPasscodeRemain;
      AppCompatTextView textPasscodeRemain = ViewBindings.findChildViewById(rootView, id);
      if (textPasscodeRemain == null) {
        break missingId;
      }

      id = R.id.textPermissions;
      AppCompatTextView textPermissions = ViewBindings.findChildViewById(rootView, id);
      if (textPermissions == null) {
        break missingId;
      }

      id = R.id.textScreenControl;
      AppCompatTextView textScreenControl = ViewBindings.findChildViewById(rootView, id);
      if (textScreenControl == null) {
        break missingId;
      }

      id = R.id.textSecurity;
      AppCompatTextView textSecurity = ViewBindings.findChildViewById(rootView, id);
      if (textSecurity == null) {
        break missingId;
      }

      id = R.id.textStartingDate;
      AppCompatTextView textStartingDate = ViewBindings.findChildViewById(rootView, id);
      if (textStartingDate == null) {
        break missingId;
      }

      id = R.id.textStartingDateFrom;
      AppCompatTextView textStartingDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (textStartingDateFrom == null) {
        break missingId;
      }

      id = R.id.textStartingDateFromHint;
      AppCompatTextView textStartingDateFromHint = ViewBindings.findChildViewById(rootView, id);
      if (textStartingDateFromHint == null) {
        break missingId;
      }

      id = R.id.textStartingDateHint;
      AppCompatTextView textStartingDateHint = ViewBindings.findChildViewById(rootView, id);
      if (textStartingDateHint == null) {
        break missingId;
      }

      id = R.id.textTopic;
      AppCompatTextView textTopic = ViewBindings.findChildViewById(rootView, id);
      if (textTopic == null) {
        break missingId;
      }

      id = R.id.textUsageLimit;
      AppCompatTextView textUsageLimit = ViewBindings.findChildViewById(rootView, id);
      if (textUsageLimit == null) {
        break missingId;
      }

      // Last of the 53 lookups by id. Passing it means every required id resolved, and control
      // reaches the return.
      id = R.id.textUsageLimitHint;
      AppCompatTextView textUsageLimitHint = ViewBindings.findChildViewById(rootView, id);
      if (textUsageLimitHint == null) {
        break missingId;
      }

      // Passes the root twice, once cast as rootView and once as the already cast scrollView, so
      // both fields hold one object. The arguments mirror the constructor's parameters one for
      // one.
      return new FragmentCreateLinkMainBinding((ScrollView) rootView, arrowCallDuration,
          arrowEndingDate, arrowEndingDateFrom, arrowLocations, arrowStartingDate,
          arrowStartingDateFrom, arrowUsageLimit, edittextMeetingTopic, edittextPasscode, groupGuest,
          groupHost, hintHostMeeting, hintPasscode, imageHost, imageHostTip, scrollView, space1,
          space2, switchAddNotes, switchAlways, switchLocations, switchManualDrive, switchPasscode,
          switchScreenControl, textAddNotes, textAlways, textAvailability, textCallDuration,
          textCallDurationHint, textEndingDate, textEndingDateFrom, textEndingDateFromHint,
          textEndingDateHint, textGuest, textHostInitials, textHostName, textHosted, textLocations,
          textLocationsHint, textManualDrive, textMeetingHost, textMeetingType, textPasscode,
          textPasscodeRemain, textPermissions, textScreenControl, textSecurity, textStartingDate,
          textStartingDateFrom, textStartingDateFromHint, textStartingDateHint, textTopic,
          textUsageLimit, textUsageLimitHint);
    }
    // Reached only after a break, so id still holds the value from the lookup that returned null.
    // getResourceName turns that integer into its package:type/entry form, so the message shows
    // the id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind or inflate get this unchecked exception and never receive a partially filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
