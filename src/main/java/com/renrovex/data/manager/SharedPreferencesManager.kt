/*
 * Stores account, registration, contact, tutorial and display settings in one SharedPreferences
 * store, with a typed getter and setter for each key, on top of MsgingSharedPreferencesManager,
 * which receives the store and the ServerHosts URLs. Most setters write one key through the
 * androidx edit extension, and each getter reads that key back with its own default. Contact lists
 * and the phone verification request are stored as Gson JSON strings. The set of images not to
 * auto-download is read once at construction and then changed in memory and written back. Changes
 * to the registered flag are also pushed through a relay that callers observe as a Flowable.
 */
package com.renrovex.data.manager

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.data.contacts.TemiContact
import com.renrovex.temimessaging.MsgingSharedPreferencesManager
import com.renrovex.temimessaging.utils.Utils
import io.reactivex.BackpressureStrategy
import com.renrovex.common.utils.ServerHosts
import io.reactivex.Flowable
import timber.log.Timber
import java.util.Locale

/**
 * The store is passed on to the parent, and every read and write here goes through the inherited
 * sharedPreferences. The gson instance handles the JSON-backed keys, and resources supplies the
 * default location sort string.
 */
class SharedPreferencesManager(
        sharedPreferences: SharedPreferences,
        private val gson: Gson,
        private val resources: Resources
) : MsgingSharedPreferencesManager(
        sharedPreferences,
        ServerHosts.globalMqttUrl,
        ServerHosts.globalRestUrl) {
    /**
     * PublishRelay keeps no value, so a subscriber sees only the values passed to
     * setUserRegistered after it subscribes. It never sees the value already stored;
     * isUserRegistered() gives that.
     */
    private val userRegisteredRelay = PublishRelay.create<Boolean>()
    /**
     * Built once and shared by every caller of getUserRegisteredObservable(). LATEST keeps only
     * the newest value when a subscriber falls behind.
     */
    private val userRegisteredObservable: Flowable<Boolean> = userRegisteredRelay.toFlowable(BackpressureStrategy.LATEST)
    fun clearAll() {
        // Keys are removed one by one: clear() tells listeners of a null key (Android 11+), which the
        // preference streams can't carry, so they would all fail.
        sharedPreferences.edit {
            // `all` returns a copy of the map, so removing keys while iterating is allowed. All
            // removals go into one editor and are applied together when the edit block ends.
            sharedPreferences.all.keys.forEach { remove(it) }
        }
    }

    /**
     * Both tutorial setters only ever add progress: the Int version ignores values that are not
     * higher, and the set version ignores sets that add no new step. This is the only place that
     * sets them back, to 0 and to an empty set.
     */
    fun clearHint() {
        sharedPreferences.edit {
            putInt(CONFERENCE_TUTORIAL_PROGRESS, 0)
        }
        sharedPreferences.edit {
            putStringSet(CONFERENCE_TUTORIAL_PROGRESS_V2, mutableSetOf())
        }
    }

    /**
     * After this, getVerifyNumberRequestInfo() finds no JSON and returns the empty Triple("", "",
     * 0L).
     */
    fun clearRequestInfoMap() {
        sharedPreferences.edit {
            remove(REGISTRATION_REQUEST_ID)
        }
    }

    /**
     * Lazily derives the client id from the stored phone. If the parent's id is empty and the
     * phone is not blank, setUserPhone writes the phone again and passes its Utils.md5Converter
     * result to saveClientId, and the parent is then asked again. With no phone, or a blank one,
     * the empty id is returned as is.
     */
    override fun getClientId(): String {
        val clientId = super.getClientId()
        if (clientId.isEmpty()) {
            val userPhone = getUserPhone()
            if (userPhone?.isNotBlank() == true) {
                setUserPhone(getUserPhone())
                return super.getClientId()
            }
        }
        return clientId
    }

    fun getLocationSortPreference(): String? {
        // When nothing is stored, the default is the R.string.most_used_sort text, in the current
        // resource locale.
        return sharedPreferences.getString(LOCATION_SORT, resources.getString(R.string.most_used_sort))
    }

    /**
     * Returns null when the key was never written. It also returns null after setRxContacts(null),
     * because Gson writes null as the JSON text "null", which reads back as null.
     */
    fun getRxContacts(): List<TemiContact>? {
        val json = sharedPreferences.getString(RX_CONTACTS, null)
        return if (json == null) {
            null
        } else {
            val token = object : TypeToken<List<TemiContact>?>() {}
            gson.fromJson(json, token.type)
        }
    }

    var rxContacts: List<TemiContact>?
        @JvmName("rxContactsProperty") get() = getRxContacts()
        @JvmName("rxContactsProperty") set(value) { setRxContacts(value) }

    /**
     * Works the same way as getRxContacts, but on the RX_DIFFERENT_CONTACTS key.
     */
    fun getRxDifferentContacts(): List<TemiContact>? {
        val json = sharedPreferences.getString(RX_DIFFERENT_CONTACTS, null)
        return if (json == null) {
            null
        } else {
            val token = object : TypeToken<List<TemiContact>?>() {}
            gson.fromJson(json, token.type)
        }
    }

    var rxDifferentContacts: List<TemiContact>?
        @JvmName("rxDifferentContactsProperty") get() = getRxDifferentContacts()
        @JvmName("rxDifferentContactsProperty") set(value) { setRxDifferentContacts(value) }

    /**
     * Reads the JSON written by saveVerifyNumberRequestInfo. Both a missing key and text that Gson
     * rejects with JsonSyntaxException give Triple("", "", 0L), so callers test for empty strings,
     * not for null.
     */
    fun getVerifyNumberRequestInfo(): Triple<String, String, Long> {
        val json = sharedPreferences.getString(REGISTRATION_REQUEST_ID, null)
        return try {
            if (json != null) {
                val token = object : TypeToken<Triple<String, String, Long>>() {}
                gson.fromJson(json, token.type)
            } else {
                Triple("", "", 0L)
            }
        } catch (e: JsonSyntaxException) {
            Triple("", "", 0L)
        }
    }

    /**
     * Adds the uri to the in-memory set when autoDownload is false, and removes it when true, then
     * persists the whole set. For example, with {a} stored, saveAutoDownloadImagesSet("b", false)
     * stores {a, b}, and then ("a", true) stores {b}.
     */
    fun saveAutoDownloadImagesSet(uri: String, autoDownload: Boolean) {
        if (autoDownload) {
            notAutoDownloadImagesSet!!.remove(uri)
        } else {
            notAutoDownloadImagesSet!!.add(uri)
        }
        // The key is removed in its own edit before the set is put back. The set being saved is
        // the same instance the preferences returned, so a direct put would compare equal to the
        // stored value and not be written.
        sharedPreferences.edit { remove(NOT_AUTO_DOWNLOAD) }
        sharedPreferences.edit {
            putStringSet(NOT_AUTO_DOWNLOAD, notAutoDownloadImagesSet)
        }
    }

    /**
     * Read once at construction, with an empty HashSet when the key is absent. After that, only
     * saveAutoDownloadImagesSet changes it; clearAll removes the stored key but leaves this
     * in-memory set as it was.
     */
    private val notAutoDownloadImagesSet: MutableSet<String>? = sharedPreferences.getStringSet(NOT_AUTO_DOWNLOAD, hashSetOf<String>())

    /**
     * The three values are stored together as one Gson JSON object under REGISTRATION_REQUEST_ID,
     * which is the key clearRequestInfoMap removes.
     */
    fun saveVerifyNumberRequestInfo(fullPhoneNumber: String, requestId: String, timestamp: Long?) {
        val triple = Triple(fullPhoneNumber, requestId, timestamp)
        val json = gson.toJson(triple)
        sharedPreferences.edit {
            putString(REGISTRATION_REQUEST_ID, json)
        }
    }

    /**
     * Like the other one-key setters, this uses the edit extension's default, which applies the
     * change in memory at once and writes it to disk in the background.
     */
    fun setActivationCompleted(value: Boolean) = sharedPreferences.edit {
        putBoolean(ACTIVATION_COMPLETED, value)
    }

    fun setAgoraKey(value: String?) = sharedPreferences.edit {
        putString(AGORA_KEY, value)
    }

    fun setAgreePolicy(value: Boolean) = sharedPreferences.edit {
        putBoolean(AGREE_POLICY, value)
    }

    /**
     * Takes a non-null id; getAnsweredInvitation() returns "" when the key is unset.
     */
    fun setAnsweredInvitation(sessionId: String) = sharedPreferences.edit {
        putString(ANSWERED_SESSION, sessionId)
    }

    fun setApproovConfig(value: String?) = sharedPreferences.edit {
        putString(APPROOV_CONFIG, value)
    }

    fun setApproovConfigChina(value: String?) = sharedPreferences.edit {
        putString(APPROOV_CONFIG_CHINA, value)
    }

    fun setAskForBatOpt(value: Boolean) = sharedPreferences.edit {
        putBoolean(ASK_FOR_BAT_OPT, value)
    }

    fun setAskForOverLay(value: Boolean) = sharedPreferences.edit {
        putBoolean(ASK_FOR_OVERLAY, value)
    }

    fun setAutoStartActivatedOrNotNeeded(value: Boolean) = sharedPreferences.edit {
        putBoolean(AUTO_START_ACTIVATED, value)
    }

    /**
     * Only raises the stored value. With 3 stored, a value of 2 or 3 returns without writing, and
     * 5 is stored. The comparison uses 0 when the key is absent, so 0 or a negative value is never
     * written.
     */
    fun setConferenceTutorialProgress(value: Int) {
        Timber.i("Set Hint progress $value")
        if (!(value > sharedPreferences.getInt(CONFERENCE_TUTORIAL_PROGRESS, 0))) {
            return
        }
        sharedPreferences.edit {
            putInt(CONFERENCE_TUTORIAL_PROGRESS, value)
        }
    }

    fun setConferenceTutorialProgressV2(progress: Set<String>) {
        Timber.i("Set Hint progress $progress")
        // The default set is non-null, so getStringSet returns a value here and the !! does not
        // throw when the key is absent.
        val storedTutorial = sharedPreferences.getStringSet(CONFERENCE_TUTORIAL_PROGRESS_V2, mutableSetOf())!!
        // Only store when the new progress contains steps not stored yet
        if ((progress - storedTutorial).isEmpty()) return
        sharedPreferences.edit {
            // The new progress is merged into the stored set. With {a, b} stored, a progress of
            // {b, c} passes the check and stores {a, b, c}.
            putStringSet(CONFERENCE_TUTORIAL_PROGRESS_V2, storedTutorial + progress)
        }
    }

    fun setContactsUpdated(value: Boolean) = sharedPreferences.edit {
        putBoolean(CONTACTS_UPDATED, value)
    }

    fun setDefaultCountryCode(value: String?) = sharedPreferences.edit {
        putString(DEFAULT_COUNTRY_CODE, value)
    }

    fun setEmailVerified(value: Boolean) = sharedPreferences.edit {
        putBoolean(IS_EMAIL_VERIFIED, value)
    }

    fun setExpiredSession(value: String?) = sharedPreferences.edit {
        putString(LAST_EXPIRED_SESSION, value)
    }

    fun setFirewallMode(value: Boolean) = sharedPreferences.edit {
        putBoolean(FIREWALL_MODE, value)
    }

    fun setInviteMemberFirstTimeNotification(value: Boolean) = sharedPreferences.edit {
        putBoolean(INVITE_MEMBER_NOTIFICATION, value)
    }

    fun setLastActivityStreamItemDate(value: String?) = sharedPreferences.edit {
        putString(LAST_ACTIVITY_STREAM_INDEX, value)
    }

    fun setLastContactUpdated(value: String?) = sharedPreferences.edit {
        putString(LAST_CONTACT_UPDATED, value)
    }

    fun setLastMarketPincode(value: String?) = sharedPreferences.edit {
        putString(LAST_MARKET_PINCODE, value)
    }

    fun setLastMinVersionUpdated(value: String?) = sharedPreferences.edit {
        putString(LAST_MIN_VERSION_UPDATED, value)
    }

    fun setLastVersionSharedInfoPublished(value: String?) = sharedPreferences.edit {
        putString(LAST_VERSION_SHARED_INFO_PUBLISH, value)
    }

    /**
     * Returns true only when it writes. The comparison uses the stored value, or the
     * most_used_sort default when unset, so passing the default string on a fresh install writes
     * nothing and returns false.
     */
    fun setLocationSortPreference(sortPref: String): Boolean {
        return if (getLocationSortPreference() != sortPref) {
            sharedPreferences.edit {
                putString(LOCATION_SORT, sortPref)
            }
            true
        } else {
            false
        }
    }

    fun setNeverShowNotification(value: Boolean) = sharedPreferences.edit {
        putBoolean(NEVER_SHOW_NOTIFICATION, value)
    }

    fun setNightMode(value: Int) = sharedPreferences.edit {
        putInt(NIGHT_MODE, value)
    }

    fun setPushyTokenUploaded(value: Boolean) = sharedPreferences.edit {
        putBoolean(PUSHY_TOKEN_UPLOADED, value)
    }

    fun setRegistrationCount(value: Int) = sharedPreferences.edit {
        putInt(REGISTRATION_COUNT, value)
    }

    fun setRegistrationInfoCompleted(value: Boolean) = sharedPreferences.edit {
        putBoolean(REGISTRATION_INFO_COMPLETED, value)
    }

    fun setRegistrationSelfieCompleted(value: Boolean) = sharedPreferences.edit {
        putBoolean(REGISTRATION_SELFIE_COMPLETED, value)
    }

    fun setRegistrationSelfiePhotoPath(value: String?) = sharedPreferences.edit {
        putString(REGISTRATION_SELFIE_PHOTO_PATH, value)
    }

    /**
     * Gson turns a null list into "null", so the key is still written, and getRxContacts then
     * returns null.
     */
    fun setRxContacts(list: List<TemiContact>?) = sharedPreferences.edit {
        putString(RX_CONTACTS, gson.toJson(list))
    }

    fun setRxDifferentContacts(list: List<TemiContact>?) = sharedPreferences.edit {
        putString(RX_DIFFERENT_CONTACTS, gson.toJson(list))
    }

    fun setSelectedOrgId(value: String) = sharedPreferences.edit {
        putString(SELECTED_ORG, value)
    }

    fun setShowTemiCard(value: Boolean) = sharedPreferences.edit {
        putBoolean(SHOW_TEMI_CARD, value)
    }

    fun setSyncMsg(value: String?) = sharedPreferences.edit {
        putString(SYNC_MSG, value)
    }

    fun setUnReadMissedCall(value: Int) = sharedPreferences.edit {
        putInt(UNREAD_MISSED_CALL, value)
    }

    fun setUnreadChat(value: Int) = sharedPreferences.edit {
        putInt(UNREAD_CHAT, value)
    }

    fun setUserEmail(value: String?) = sharedPreferences.edit {
        putString(USER_EMAIL, value)
    }

    fun setUserName(value: String?) = sharedPreferences.edit {
        putString(USER_NAME, value)
    }

    /**
     * The phone is written first, then the value passed through Utils.md5Converter goes to the
     * parent's saveClientId. getClientId relies on this second step when it calls back here.
     */
    fun setUserPhone(value: String?) {
        Timber.d("Set phone $value")
        sharedPreferences.edit { putString(USER_PHONE, value) }
        saveClientId(Utils.md5Converter(value))
    }

    fun setUserPicLocalPath(value: String?) = sharedPreferences.edit {
        putString(USER_PIC_LOCAL_PATH, value)
    }

    fun setUserPicUrl(value: String?) = sharedPreferences.edit {
        putString(USER_PIC_URL, value)
    }

    fun setUserRegisterStepConfirmPhone(value: Boolean) = sharedPreferences.edit {
        putBoolean(USER_REGISTER_STEP_CONFIRM_PHONE, value)
    }

    fun setUserRegisterStepCountryCode(value: String?) = sharedPreferences.edit {
        putString(USER_REGISTER_STEP_COUNTRY_CODE, value)
    }

    fun setUserRegisterStepPhone(value: String?) = sharedPreferences.edit {
        putString(USER_REGISTER_STEP_PHONE, value)
    }

    /**
     * The edit applies to the in-memory store before the relay emits, so a subscriber that calls
     * isUserRegistered() on the emission reads the new value.
     */
    fun setUserRegistered(value: Boolean) {
        sharedPreferences.edit {
            putBoolean(USER_REGISTERED, value)
        }.also { userRegisteredRelay.accept(value) }
    }

    /**
     * Defaults vary by key: some getters return "" when unset, others null, and the version and
     * date keys "0". A caller that tests for "not set yet" must match the default of that getter.
     */
    fun getAgoraKey(): String? = sharedPreferences.getString(AGORA_KEY, "")

    var agoraKey: String?
        @JvmName("agoraKeyProperty") get() = getAgoraKey()
        @JvmName("agoraKeyProperty") set(value) { setAgoraKey(value) }

    fun getAgreePolicy(): Boolean = sharedPreferences.getBoolean(AGREE_POLICY, false)

    /**
     * The elvis operator makes the return type non-null, even though getString is declared
     * nullable.
     */
    fun getAnsweredInvitation(): String = sharedPreferences.getString(ANSWERED_SESSION, "") ?: ""

    var answeredInvitation: String
        @JvmName("answeredInvitationProperty") get() = getAnsweredInvitation()
        @JvmName("answeredInvitationProperty") set(value) { setAnsweredInvitation(value) }

    fun getApproovConfig(): String? = sharedPreferences.getString(APPROOV_CONFIG, "")

    fun getApproovConfigChina(): String? = sharedPreferences.getString(APPROOV_CONFIG_CHINA, "")

    /**
     * Both permission-prompt flags default to true, so asking stays on until the matching setter
     * writes false.
     */
    fun getAskForBatOpt(): Boolean = sharedPreferences.getBoolean(ASK_FOR_BAT_OPT, true)

    var askForBatOpt: Boolean
        @JvmName("askForBatOptProperty") get() = getAskForBatOpt()
        @JvmName("askForBatOptProperty") set(value) { setAskForBatOpt(value) }

    fun getAskForOverLay(): Boolean = sharedPreferences.getBoolean(ASK_FOR_OVERLAY, true)

    var askForOverLay: Boolean
        @JvmName("askForOverLayProperty") get() = getAskForOverLay()
        @JvmName("askForOverLayProperty") set(value) { setAskForOverLay(value) }

    fun getConferenceTutorialProgress(): Int = sharedPreferences.getInt(CONFERENCE_TUTORIAL_PROGRESS, 0)

    /**
     * Returns the set the preferences hold. The tutorial setter adds new steps by storing a new
     * merged set, never by changing this one.
     */
    fun getConferenceTutorialProgressV2(): Set<String> =
            sharedPreferences.getStringSet(CONFERENCE_TUTORIAL_PROGRESS_V2, mutableSetOf())!!

    var conferenceTutorialProgressV2: Set<String>
        @JvmName("conferenceTutorialProgressV2Property") get() = getConferenceTutorialProgressV2()
        @JvmName("conferenceTutorialProgressV2Property") set(value) { setConferenceTutorialProgressV2(value) }

    /**
     * The default depends on the device locale at the time of each call. Only
     * Locale.SIMPLIFIED_CHINESE (zh_CN) gives "CN"; every other locale, including other Chinese
     * ones, gives DEFAULT_COUNTRY_CODE_VALUE.
     */
    fun getDefaultCountryCode(): String? = sharedPreferences.getString(
            DEFAULT_COUNTRY_CODE,
            if (Locale.getDefault() == Locale.SIMPLIFIED_CHINESE) "CN" else DEFAULT_COUNTRY_CODE_VALUE
    )

    fun getExpiredSession(): String? = sharedPreferences.getString(LAST_EXPIRED_SESSION, "")

    var expiredSession: String?
        @JvmName("expiredSessionProperty") get() = getExpiredSession()
        @JvmName("expiredSessionProperty") set(value) { setExpiredSession(value) }

    fun getFirewallMode(): Boolean = sharedPreferences.getBoolean(FIREWALL_MODE, false)

    var firewallMode: Boolean
        @JvmName("firewallModeProperty") get() = getFirewallMode()
        @JvmName("firewallModeProperty") set(value) { setFirewallMode(value) }

    fun getInviteMemberFirstTimeNotification(): Boolean = sharedPreferences.getBoolean(INVITE_MEMBER_NOTIFICATION, false)

    fun getLastActivityStreamItemDate(): String? = sharedPreferences.getString(LAST_ACTIVITY_STREAM_INDEX, "0")

    fun getLastContactUpdated(): String? = sharedPreferences.getString(LAST_CONTACT_UPDATED, null)

    var lastContactUpdated: String?
        @JvmName("lastContactUpdatedProperty") get() = getLastContactUpdated()
        @JvmName("lastContactUpdatedProperty") set(value) { setLastContactUpdated(value) }

    fun getLastMarketPincode(): String? = sharedPreferences.getString(LAST_MARKET_PINCODE, "0")

    var lastMarketPincode: String?
        @JvmName("lastMarketPincodeProperty") get() = getLastMarketPincode()
        @JvmName("lastMarketPincodeProperty") set(value) { setLastMarketPincode(value) }

    fun getLastMinVersionUpdated(): String? = sharedPreferences.getString(LAST_MIN_VERSION_UPDATED, "0")

    var lastMinVersionUpdated: String?
        @JvmName("lastMinVersionUpdatedProperty") get() = getLastMinVersionUpdated()
        @JvmName("lastMinVersionUpdatedProperty") set(value) { setLastMinVersionUpdated(value) }

    fun getLastVersionSharedInfoPublished(): String? = sharedPreferences.getString(LAST_VERSION_SHARED_INFO_PUBLISH, "0")

    var lastVersionSharedInfoPublished: String?
        @JvmName("lastVersionSharedInfoPublishedProperty") get() = getLastVersionSharedInfoPublished()
        @JvmName("lastVersionSharedInfoPublishedProperty") set(value) { setLastVersionSharedInfoPublished(value) }

    fun getNeverShowNotification(): Boolean = sharedPreferences.getBoolean(NEVER_SHOW_NOTIFICATION, false)

    /**
     * Returns -1 until setNightMode has stored a value.
     */
    fun getNightMode(): Int = sharedPreferences.getInt(NIGHT_MODE, -1)

    var nightMode: Int
        @JvmName("nightModeProperty") get() = getNightMode()
        @JvmName("nightModeProperty") set(value) { setNightMode(value) }

    /**
     * Returns the live set held by this class, so later calls to saveAutoDownloadImagesSet show
     * through a reference obtained earlier.
     */
    fun getNotAutoDownloadImagesSet(): Set<String>? = notAutoDownloadImagesSet

    fun getPushyTokenUploaded(): Boolean = sharedPreferences.getBoolean(PUSHY_TOKEN_UPLOADED, false)

    var pushyTokenUploaded: Boolean
        @JvmName("pushyTokenUploadedProperty") get() = getPushyTokenUploaded()
        @JvmName("pushyTokenUploadedProperty") set(value) { setPushyTokenUploaded(value) }

    fun getRegistrationCount(): Int = sharedPreferences.getInt(REGISTRATION_COUNT, 0)

    fun getRegistrationInfoCompleted(): Boolean = sharedPreferences.getBoolean(REGISTRATION_INFO_COMPLETED, false)

    var registrationInfoCompleted: Boolean
        @JvmName("registrationInfoCompletedProperty") get() = getRegistrationInfoCompleted()
        @JvmName("registrationInfoCompletedProperty") set(value) { setRegistrationInfoCompleted(value) }

    fun getRegistrationSelfieCompleted(): Boolean = sharedPreferences.getBoolean(REGISTRATION_SELFIE_COMPLETED, false)

    var registrationSelfieCompleted: Boolean
        @JvmName("registrationSelfieCompletedProperty") get() = getRegistrationSelfieCompleted()
        @JvmName("registrationSelfieCompletedProperty") set(value) { setRegistrationSelfieCompleted(value) }

    fun getRegistrationSelfiePhotoPath(): String? = sharedPreferences.getString(REGISTRATION_SELFIE_PHOTO_PATH, "")

    var registrationSelfiePhotoPath: String?
        @JvmName("registrationSelfiePhotoPathProperty") get() = getRegistrationSelfiePhotoPath()
        @JvmName("registrationSelfiePhotoPathProperty") set(value) { setRegistrationSelfiePhotoPath(value) }

    /**
     * The default is "", so the !! applies only to a stored value.
     */
    fun getSelectedOrgId(): String = sharedPreferences.getString(SELECTED_ORG, "")!!

    var selectedOrgId: String
        @JvmName("selectedOrgIdProperty") get() = getSelectedOrgId()
        @JvmName("selectedOrgIdProperty") set(value) { setSelectedOrgId(value) }

    /**
     * Defaults to true, so the card shows until setShowTemiCard(false) is stored.
     */
    fun getShowTemiCard(): Boolean = sharedPreferences.getBoolean(SHOW_TEMI_CARD, true)

    var showTemiCard: Boolean
        @JvmName("showTemiCardProperty") get() = getShowTemiCard()
        @JvmName("showTemiCardProperty") set(value) { setShowTemiCard(value) }

    fun getSyncMsg(): String? = sharedPreferences.getString(SYNC_MSG, "")

    fun getUnReadMissedCall(): Int = sharedPreferences.getInt(UNREAD_MISSED_CALL, 0)

    fun getUnreadChat(): Int = sharedPreferences.getInt(UNREAD_CHAT, 0)

    var unreadChat: Int
        @JvmName("unreadChatProperty") get() = getUnreadChat()
        @JvmName("unreadChatProperty") set(value) { setUnreadChat(value) }

    fun getUserEmail(): String? = sharedPreferences.getString(USER_EMAIL, "")

    var userEmail: String?
        @JvmName("userEmailProperty") get() = getUserEmail()
        @JvmName("userEmailProperty") set(value) { setUserEmail(value) }

    fun getUserName(): String? = sharedPreferences.getString(USER_NAME, "")

    var userName: String?
        @JvmName("userNameProperty") get() = getUserName()
        @JvmName("userNameProperty") set(value) { setUserName(value) }

    /**
     * Returns null when unset, which is the case getClientId checks for, along with blank.
     */
    fun getUserPhone(): String? = sharedPreferences.getString(USER_PHONE, null)

    var userPhone: String?
        @JvmName("userPhoneProperty") get() = getUserPhone()
        @JvmName("userPhoneProperty") set(value) { setUserPhone(value) }

    fun getUserPicLocalPath(): String? = sharedPreferences.getString(USER_PIC_LOCAL_PATH, null)

    var userPicLocalPath: String?
        @JvmName("userPicLocalPathProperty") get() = getUserPicLocalPath()
        @JvmName("userPicLocalPathProperty") set(value) { setUserPicLocalPath(value) }

    fun getUserPicUrl(): String? = sharedPreferences.getString(USER_PIC_URL, null)

    var userPicUrl: String?
        @JvmName("userPicUrlProperty") get() = getUserPicUrl()
        @JvmName("userPicUrlProperty") set(value) { setUserPicUrl(value) }

    fun getUserRegisterStepCountryCode(): String? = sharedPreferences.getString(USER_REGISTER_STEP_COUNTRY_CODE, "")

    var userRegisterStepCountryCode: String?
        @JvmName("userRegisterStepCountryCodeProperty") get() = getUserRegisterStepCountryCode()
        @JvmName("userRegisterStepCountryCodeProperty") set(value) { setUserRegisterStepCountryCode(value) }

    fun getUserRegisterStepPhone(): String? = sharedPreferences.getString(USER_REGISTER_STEP_PHONE, "")

    /**
     * Emits only on setUserRegistered calls, not on clearAll and not on the stored value at
     * subscription time.
     */
    fun getUserRegisteredObservable(): Flowable<Boolean> = userRegisteredObservable

    fun isActivationCompleted(): Boolean = sharedPreferences.getBoolean(ACTIVATION_COMPLETED, false)

    var isActivationCompleted: Boolean
        @JvmName("isActivationCompletedProperty") get() = isActivationCompleted()
        @JvmName("isActivationCompletedProperty") set(value) { setActivationCompleted(value) }

    fun isAutoStartActivatedOrNotNeeded(): Boolean = sharedPreferences.getBoolean(AUTO_START_ACTIVATED, false)

    /**
     * Defaults to true, unlike most Boolean keys here, so an unset store reads as already updated.
     */
    fun isContactsUpdated(): Boolean = sharedPreferences.getBoolean(CONTACTS_UPDATED, true)

    var contactsUpdated: Boolean
        @JvmName("contactsUpdatedProperty") get() = isContactsUpdated()
        @JvmName("contactsUpdatedProperty") set(value) { setContactsUpdated(value) }

    fun isEmailVerified(): Boolean = sharedPreferences.getBoolean(IS_EMAIL_VERIFIED, false)

    var isEmailVerified: Boolean
        @JvmName("isEmailVerifiedProperty") get() = isEmailVerified()
        @JvmName("isEmailVerifiedProperty") set(value) { setEmailVerified(value) }

    fun isUserRegisterStepConfirmPhone(): Boolean =
            sharedPreferences.getBoolean(USER_REGISTER_STEP_CONFIRM_PHONE, false)

    var isUserRegisterStepConfirmPhone: Boolean
        @JvmName("isUserRegisterStepConfirmPhoneProperty") get() = isUserRegisterStepConfirmPhone()
        @JvmName("isUserRegisterStepConfirmPhoneProperty") set(value) { setUserRegisterStepConfirmPhone(value) }

    fun isUserRegistered(): Boolean = sharedPreferences.getBoolean(USER_REGISTERED, false)

    var isUserRegistered: Boolean
        @JvmName("isUserRegisteredProperty") get() = isUserRegistered()
        @JvmName("isUserRegisteredProperty") set(value) { setUserRegistered(value) }

    data class OrgActivityDate(val orgId: String, val date: Long)

    /**
     * These strings are the keys in the stored file. Renaming one leaves the data saved under the
     * old key unreadable through this class. USER_NAME, SELECTED_ORG and
     * CONFERENCE_TUTORIAL_PROGRESS_V2 are public so that other code can refer to those keys.
     */
    companion object {
        private const val LAST_MIN_VERSION_UPDATED = "lastMinVersionUpdated"
        private const val USER_REGISTERED = "userRegistered"
        private const val USER_REGISTER_STEP_PHONE = "userRegisterStepPhone"
        private const val USER_REGISTER_STEP_COUNTRY_CODE = "userRegisterStepCountryCode"
        private const val AGORA_KEY = "agoraKey"

        const val USER_NAME = "user_name"
        private const val UNREAD_CHAT = "unreadChat"
        private const val UNREAD_MISSED_CALL = "unreadMissedCall"
        private const val LAST_CONTACT_UPDATED = "lastContactUpdated"
        private const val PUSHY_TOKEN_UPLOADED = "pushyTokenUploaded"

        private const val SYNC_MSG = "syncMsg"
        private const val APPROOV_CONFIG = "approovConfig"
        private const val APPROOV_CONFIG_CHINA = "approovConfigChina"
        private const val AGREE_POLICY = "agreePolicy"
        private const val USER_REGISTER_STEP_CONFIRM_PHONE = "userRegisterStepConfirmPhone"
        private const val IS_EMAIL_VERIFIED = "isEmailVerified"

        private const val USER_PIC_URL = "user_pic_url"
        private const val USER_PIC_LOCAL_PATH = "user_pic_local_path"
        private const val USER_EMAIL = "user_email"
        private const val USER_PHONE = "user_phone"
        private const val REGISTRATION_SELFIE_PHOTO_PATH = "registrationSelfiePhotoPath"
        private const val NOT_AUTO_DOWNLOAD = "notAutoDownload"

        private const val REGISTRATION_REQUEST_ID = "registrationRequestId"
        private const val REGISTRATION_COUNT = "registrationCount"
        private const val ANSWERED_SESSION = "answeredSession"
        private const val SHOW_TEMI_CARD = "showTemiCard"
        private const val REGISTRATION_SELFIE_COMPLETED = "registrationSelfieCompleted"
        private const val REGISTRATION_INFO_COMPLETED = "registrationInfoCompleted"
        private const val ACTIVATION_COMPLETED = "activationCompleted"
        private const val CONTACTS_UPDATED = "contactsUpdated"
        private const val RX_CONTACTS = "rxContacts"
        private const val RX_DIFFERENT_CONTACTS = "rxDifferentContacts"
        private const val FIREWALL_MODE = "firewallMode"
        private const val ASK_FOR_BAT_OPT = "askForBatOpt"
        private const val ASK_FOR_OVERLAY = "askForOverlay"
        private const val LOCATION_SORT = "locationSortPref"
        private const val NIGHT_MODE = "nightMode"
        private const val AUTO_START_ACTIVATED = "autoStart"
        private const val LAST_ACTIVITY_STREAM_INDEX = "lastActivityStreamItemDate"
        private const val INVITE_MEMBER_NOTIFICATION = "inviteMemberNotification"
        private const val LAST_EXPIRED_SESSION = "lastExpiredSession"

        const val SELECTED_ORG = "selectOrg"
        private const val LAST_VERSION_SHARED_INFO_PUBLISH = "lastVersionSharedInfoPublish"
        private const val LAST_MARKET_PINCODE = "lastMarketPincode"
        private const val LAST_ACTIVITY_STREAM_INDEX_MAP = "lastActivityStreamItemDateOrgMap"
        private const val DEFAULT_COUNTRY_CODE = "default_country_code"
        /**
         * The fallback country code from getDefaultCountryCode for every locale except
         * SIMPLIFIED_CHINESE. It is a value, not a key.
         */
        private const val DEFAULT_COUNTRY_CODE_VALUE = "IL"
        private const val CONFERENCE_TUTORIAL_PROGRESS = "conferenceTutorialProgress"
        private const val NEVER_SHOW_NOTIFICATION = "neverShowNotification"
        /**
         * The set-based tutorial key. It is separate from CONFERENCE_TUTORIAL_PROGRESS, so both
         * can be stored at once, and clearHint resets both.
         */
        const val CONFERENCE_TUTORIAL_PROGRESS_V2 = "conferenceTutorialProgressSet"
    }
}
