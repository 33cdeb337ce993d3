/*
 * Sets organizationRepository on an OrganizationDialogFragment by a direct field write with no
 * null check, so that field must stay visible from this package.
 */
package com.renrovex.feature.temistatus;

import com.renrovex.data.organization.data.OrganizationRepository;

public final class OrganizationDialogFragment_MembersInjector {
    public static final void injectOrganizationRepository(OrganizationDialogFragment instance, OrganizationRepository insert_organizationRepository) {
        instance.organizationRepository = insert_organizationRepository;
    }
}
