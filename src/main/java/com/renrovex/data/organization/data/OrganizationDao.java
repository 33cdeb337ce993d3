/*
 * Declares storage for OrgFull records, implemented by OrganizationDao_Impl: a one-shot Single of
 * all rows, a Maybe lookup by id, a Flowable of all rows, and Completable inserts and deletes by
 * id list.
 */
package com.renrovex.data.organization.data;

import com.renrovex.data.organization.model.OrgFull;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface OrganizationDao {

    Single<List<OrgFull>> getAllOrganizations();

    Maybe<OrgFull> getSingleOrganizationMaybe(String id);

    Flowable<List<OrgFull>> observeOrganizationSimple();

    Completable insertOrganization(OrgFull organization);

    Completable insertOrganizations(List<OrgFull> organizations);

    Completable deleteOrganizations(List<String> orgIds);
}
