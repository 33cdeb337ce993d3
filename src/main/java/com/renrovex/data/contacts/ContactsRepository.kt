/*
 * Declares the contact data operations: reading contacts, saving contacts from the remote service,
 * the address book and robot owners, and converting between contact formats. Reads and saves
 * return RxJava Single results. The Obs variants return Flowable streams that can emit more than
 * once, and saveStranger returns Completable. Conversion, createRemoteContact and the robot
 * membership methods return plain values or nothing, with no Rx wrapper.
 */
package com.renrovex.data.contacts

import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.contacts.model.RegisteredContact
import com.renrovex.data.owners.model.RobotOwner

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import ir.mirrajabi.rxcontacts.Contact

interface ContactsRepository {
    fun getContacts(): Single<List<ContactModel>>
    fun getKnownContactsObs(): Flowable<List<ContactModel>>
    fun getKnownContactsSingle(): Single<List<ContactModel>>
    /**
     * fullSync defaults to false, so callers must pass true explicitly to demote known contacts
     * missing from the remote list.
     */
    fun saveRemoteContactsFromApi(remoteContact: List<RegisteredContact>?, fullSync: Boolean = false): Single<List<ContactModel>>
    /**
     * Takes and yields the address book format, not ContactModel.
     */
    fun saveContactsFromAddressBook(contacts: List<TemiContact>): Single<List<TemiContact>>
    fun getContactById(id: String): Single<ContactModel>
    fun getContactByIdObs(id: String): Flowable<ContactModel>
    fun getLocalContacts(): Single<List<ContactModel>>
    fun getContactsByIds(ids: List<String>) : Single<List<ContactModel>>
    fun getRobotOwners(robotId: String): Single<List<ContactModel>>
    fun getRobotOwnersObs(robotId: String): Flowable<List<ContactModel>>
    fun saveRobotOwners(contactResponse: List<RobotOwner>, robotId: String): Single<List<ContactModel>>
    fun handleAddressBookDeleted(ids: List<String>): Single<List<String>>
    fun saveStranger(contactModel: ContactModel): Completable
    /**
     * Returns a ContactModel directly rather than through Rx, so an implementation must build it
     * without asynchronous work.
     */
    fun createRemoteContact(clientId: String): ContactModel
    fun convertRxContactsToTemiContacts(rxContact: List<Contact>): List<TemiContact>
    /**
     * Accepts a null list, unlike convertRxContactsToTemiContacts.
     */
    fun convertRegisteredContactsToTemiContacts(to: List<RegisteredContact>?): List<TemiContact>
    fun addRobotsToContacts(robotIds: List<String>, contacts: List<ContactModel>)
    fun addRobotToContacts(robotId: String, contacts: List<ContactModel>)
    fun removeRobotFromContacts(robotId: String, contacts: List<ContactModel>)
    fun removeRobotsFromContacts(robotIds: List<String>, contacts: List<ContactModel>)
}
