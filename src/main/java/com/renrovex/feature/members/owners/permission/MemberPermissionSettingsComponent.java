package com.renrovex.feature.members.owners.permission;

/**
 * Child of the members component: supplies the permission settings presenter and fills the
 * fragment.
 */
public interface MemberPermissionSettingsComponent {
    MemberPermissionSettingsPresenter getPresenter();

    void inject(MemberPermissionSettingsFragment fragment);
}
