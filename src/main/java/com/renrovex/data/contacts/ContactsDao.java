/*
 * Data-access contract for stored ContactModel rows. Writes return Completable and one-shot reads
 * return Single. The Obs and getKnownContacts variants return Flowable, a stream that can emit
 * more than once instead of one result.
 */
package com.renrovex.data.contacts;

import com.renrovex.data.contacts.model.ContactModel;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface ContactsDao {

    Completable insertContacts(List<ContactModel> contactList);

    Completable deleteContact(ContactModel contact);

    /**
     * These three lookups take the same id and are typed to return the RemoteContact subtype, the
     * LocalContact subtype and the base ContactModel respectively.
     */
    Single<ContactModel.RemoteContact> getRemoteContactById(String contactId);

    Single<ContactModel.LocalContact> getLocalContactById(String contactId);

    Single<ContactModel> getContactById(String contactId);

    Flowable<ContactModel> getContactByIdObs(String contactId);

    Single<List<ContactModel>> getAllContacts();

    Single<List<ContactModel>> getKnownContactsSingle();

    Flowable<List<ContactModel>> getKnownContacts();

    Single<List<ContactModel>> getLocalContacts();

    Single<List<ContactModel>> getContactsByLookup(List<String> lookupKeys);

    Single<List<ContactModel>> getContactsByIds(List<String> contactIds);

    Single<List<ContactModel>> getRobotOwners(String robotSerialNumber);

    Flowable<List<ContactModel>> getRobotOwnersObs(String robotSerialNumber);
}
