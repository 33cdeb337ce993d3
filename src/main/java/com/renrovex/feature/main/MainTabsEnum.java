/*
 * Lists the app's two main tabs, each tied to a string resource id. The static block resolves each
 * tab's localized label once and maps that label back to its constant. It also keeps the labels in
 * declaration order, and get looks a tab up by label.
 */
package com.renrovex.feature.main;

import com.renrovex.R;
import com.renrovex.app.RemoteamyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enum containing identifiers for main tabs in the app
 */
public enum MainTabsEnum {
  RECENTS(R.string.tab_label_recents), CONTACTS(R.string.label_contacts);

  public static final Map<String, MainTabsEnum> namesToTabs;
  public static final List<String> namesList;

  static {
    // Runs once, at class initialisation, so the app context must already be available and labels
    // use the locale active at that time. A later locale change is not reflected in the map, so
    // get with a newly localized label returns null.
    namesToTabs = new HashMap<>();
    final List<String> namesListTemp = new ArrayList<>(MainTabsEnum.values().length);
    for (final MainTabsEnum tabsEnum : EnumSet.allOf(MainTabsEnum.class)) {
      namesToTabs.put(tabsEnum.getName(), tabsEnum);
      namesListTemp.add(tabsEnum.getName());
    }
    namesList = Collections.unmodifiableList(namesListTemp);
  }

  /**
   * Holds a string resource id, not display text; getName resolves it on each call.
   */
  private int code;

  MainTabsEnum(int code) {
    this.code = code;
  }

  public static MainTabsEnum[] getAll() {
    return MainTabsEnum.values();
  }

  /**
   * Matches on the localized label, not the constant name or resource id; unknown text returns
   * null.
   */
  public static MainTabsEnum get(final String code) {
    return namesToTabs.get(code);
  }

  // names of all tabs in declaration order
  public static List<String> getNamesList() {
    return namesList;
  }

  public String getName() {
    return RemoteamyApplication.getAppContext().getResources().getString(code);
  }
}
