/*
 * Writes the two API dependencies into the package-visible fields of an existing
 * `TemiGlideModule`. Each static method sets exactly one field and overwrites any value that field
 * already held.
 */
package com.renrovex.common.glide;

import com.renrovex.data.organization.OrganizationApi;
import com.renrovex.data.versionmgmt.PublicStoreApi;

public final class TemiGlideModule_MembersInjector {
    public static void injectOrganizationApi(TemiGlideModule instance, OrganizationApi organizationApi) {
        instance.organizationApi = organizationApi;
    }

    public static void injectPublicStoreApi(TemiGlideModule instance, PublicStoreApi publicStoreApi) {
        instance.publicStoreApi = publicStoreApi;
    }
}
