/*
 * Represents one contact keyed by clientId, joining an optional address book part and an optional
 * remote part. Derived values such as name, phone numbers and robot ids read through whichever
 * part exists; setters need the matching part to be present.
 */
package com.renrovex.data.contacts.model

import com.renrovex.common.utils.StringUtils

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class ContactModel(
        var clientId: String = "",
        var isRegistered: Boolean = false,
        var isKnownContact: Boolean = false,
        var localContact: LocalContact? = null,
        var remoteContact: RemoteContact? = null
) {

    /**
     * The first argument becomes clientId; both flags start false.
     */
    constructor(md5PhoneNum: String, localContact: LocalContact) : this(md5PhoneNum, false, false, localContact, null)

    constructor(md5PhoneNum: String) : this(md5PhoneNum, false, false, null, null)

    /**
     * Does nothing without a remote part; the set ignores duplicate ids.
     */
    fun addRobotsToList(robotIds: List<String>) {
        remoteContact?.robotsIds?.addAll(robotIds)
    }

    fun addRobotToList(robotId: String) {
        remoteContact?.robotsIds?.add(robotId)
    }

    fun removeRobotsFromList(robotIds: List<String>) {
        remoteContact?.robotsIds?.removeAll(robotIds)
    }

    fun removeRobotFromList(robotId: String) {
        remoteContact?.robotsIds?.remove(robotId)
    }

    /**
     * Compares clientId and local name only; flags and remote data are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is ContactModel) {
            return this.clientId == other.clientId && this.localContact?.name == other.localContact?.name
        }
        return false
    }

    /**
     * Uses the same two values as equals, with 0 for a missing local name.
     */
    override fun hashCode(): Int {
        return 31 * clientId.hashCode() + (localContact?.name?.hashCode() ?: 0)
    }

    object Columns {
        const val CLIENT_ID = "clientId"
        const val IS_REGISTERED = "isRegistered"
        const val IS_KNOWN_CONTACT = "isKnownContact"
    }

    class LocalContact(
            var name: String = "",
            var emails: MutableList<String> = CopyOnWriteArrayList(),
            var lookUpKey: String = "",
            var phoneNumbers: MutableList<String> = CopyOnWriteArrayList()
    ) {
        object Columns {
            const val LOCAL_NAME = "localName"
            const val LOCAL_EMAILS = "localEmails"
            const val PHONE_NUMBERS = "phoneNumbers"
            const val LOOKUP_KEY = "lookupKey"
        }
    }

    class RemoteContact(
            var name: String? = "",
            var emails: MutableList<String?> = CopyOnWriteArrayList(),
            var picUrl: String? = "",
            var robotsIds: MutableSet<String> = CopyOnWriteArraySet()
    ) {
        object Columns {
            const val REMOTE_NAME = "remoteName"
            const val REMOTE_EMAILS = "remoteEmails"
            const val ROBOTS_LIST = "robotsIds"
            const val PIC_URL = "picUrl"
        }

    }

    /**
     * The local name wins even if empty; the remote name is used only when there is no local part,
     * and null when neither exists.
     */
    fun getName(): String? =
            if (localContact != null) localContact!!.name
            else if (remoteContact != null && remoteContact != null) remoteContact!!.name
            else null

    /**
     * The getter is renamed for the JVM to avoid clashing with the getName function.
     */
    val name: String?
        @JvmName("nameProperty") get() = getName()

    fun getInitials(): String = StringUtils.getInitialLetters(getName())

    val initials: String
        @JvmName("initialsProperty") get() = getInitials()

    fun getPicUrl(): String? = remoteContact?.picUrl

    fun setPicUrl(picUrl: String?) {
        // Throws NullPointerException when there is no remote part or picUrl is null.
        this.remoteContact!!.picUrl = picUrl!!
    }

    var picUrl: String?
        @JvmName("picUrlProperty") get() = getPicUrl()
        @JvmName("picUrlProperty") set(value) { setPicUrl(value) }

    /**
     * Builds a new list, empty without a local part, so edits to it do not reach the model.
     */
    fun getPhoneNumbers(): List<String> = mutableListOf<String>().also {
        if (this.localContact != null) {
            for (phoneNumber in this.localContact!!.phoneNumbers) {
                it.add(phoneNumber)
            }
        }
    }

    fun setPhoneNumbers(phoneNumbers: List<String>) {
        // Appends rather than replaces: assigning [a] to a contact with [b] gives [b, a]; needs a
        // local part.
        this.localContact!!.phoneNumbers.addAll(phoneNumbers)
    }

    var phoneNumbers: List<String>
        @JvmName("phoneNumbersProperty") get() = getPhoneNumbers()
        @JvmName("phoneNumbersProperty") set(value) { setPhoneNumbers(value) }

    /**
     * Returns the remote part's own set, not a copy, or an empty set when there is no remote part.
     */
    fun getRobotsList(): Set<String> = remoteContact?.robotsIds ?: setOf()

    val robotsList: Set<String>
        @JvmName("robotsListProperty") get() = getRobotsList()

    fun setLocalName(name: String) {
        // Requires a local part; throws NullPointerException otherwise.
        this.localContact!!.name = name
    }

    fun getLookupKey(): String? {
        return localContact?.lookUpKey
    }
}
