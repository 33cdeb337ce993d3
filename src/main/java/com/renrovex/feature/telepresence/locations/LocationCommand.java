/*
 * Menu commands for the locations screen, each holding the string resource id of its label.
 */
package com.renrovex.feature.telepresence.locations;

import com.renrovex.R;

public enum LocationCommand {
    ADD(R.string.locations_menu_add_location),
    REMOVE(R.string.locations_menu_delete_location),
    PATROL(R.string.locations_menu_patrol),
    SORT(R.string.locations_menu_sort),
    REPOSE(R.string.location_menu_repose);

    private final int resId;

    LocationCommand(int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return resId;
    }

    public static final LocationCommand[] getAllCommands() {
        // Builds a new array on each call, listing all five commands in declaration order.
        return new LocationCommand[] { ADD, REMOVE, PATROL, SORT, REPOSE };
    }

}
