package com.renrovex.feature.members;

import com.renrovex.feature.members.owners.permission.MemberPermissionSettingsComponent;

/**
 * Supplies the members presenter, fills the fragment and opens the permission settings child
 * component.
 */
public interface MembersComponent {
    MembersPresenter getPresenter();

    MemberPermissionSettingsComponent getMemberPermissionSettingsComponent();

    void inject(MembersFragment fragment);
}
