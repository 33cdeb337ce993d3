/*
 * Lists the organization roles, which Gson reads from lowercase JSON names such as "admin", and
 * gives each role a string resource for display.
 */
package com.renrovex.data.organization.model;

import com.google.gson.annotations.SerializedName;
import com.renrovex.R;

import kotlin.NoWhenBranchMatchedException;

public enum Role {
    @SerializedName("root")
    ROOT,
    @SerializedName("admin")
    ADMIN,
    @SerializedName("collaborator")
    COLLABORATOR,
    @SerializedName("guest")
    GUEST;

    /**
     * Returns the display string resource for this role. ROOT and ADMIN both yield role_admin, and
     * the trailing throw runs only if a constant has no case.
     */
    public final int res() {
        switch (this) {
            case ROOT: return R.string.role_admin;
            case ADMIN: return R.string.role_admin;
            case COLLABORATOR: return R.string.role_collaborator;
            case GUEST: return R.string.role_guest;
        }
        throw new NoWhenBranchMatchedException();
    };
}
