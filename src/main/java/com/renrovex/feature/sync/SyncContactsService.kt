/*
 * Sends the user's known contacts to robots over MQTT as a JSON message on a "synccontacts/"
 * topic. A start command records an optional robot id and uses the mediator's MQTT handler,
 * waiting for it if the handler is absent. The service then checks that the user is registered and
 * owns a robot before syncing. With no robot id, the message goes to each robot whose admin id
 * equals this client id, and only when it differs from the last stored message; with an id, it
 * goes to that robot alone. All subscriptions are added to one composite disposable.
 */
package com.renrovex.feature.sync

import android.app.Service
import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.mediator.Mediator
import com.renrovex.common.service.BaseService
import com.renrovex.data.contacts.ContactsRepository
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.network.mqtt.MqttHandler
import com.renrovex.temimessaging.SyncContact
import com.renrovex.temimessaging.SyncContactMessage

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class SyncContactsService : BaseService() {

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    @Inject
    lateinit var mediator: Mediator

    @Inject
    lateinit var contactsRepository: ContactsRepository

    @Inject
    lateinit var robotsRepository: RobotsRepository

    @Inject
    lateinit var gson: Gson

    private var mqttHandler: MqttHandler? = null
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * An empty or null value means sync to all administered robots; any other value targets that
     * single robot.
     */
    var robotId: String? = ""
        private set

    companion object {
        fun start(context: Context) {
            // Starting without a robot puts an empty "id" extra, which performSync reads as the
            // all-robots case.
            startForRobot(context, "")
        }

        fun startForRobot(context: Context, robotId: String) {
            val intent = Intent(context, SyncContactsService::class.java)
            intent.putExtra("id", robotId)
            context.startService(intent)
        }
    }

    override fun injectDependencies() {
        RemoteamyApplication.getServiceComponent(this).inject(this)
    }

    override fun onBind(intent: Intent): Nothing? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // startForRobot always sets the "id" extra, and the extras must be present or this line
        // throws.
        robotId = intent.extras!!.getString("id")
        mqttHandler = mediator.mqttHandler
        if (mqttHandler == null) {
            // The handler is not available yet, so sync runs once one is emitted; every emission
            // from this stream runs handleSyncContact again.
            mediator.observeMqttHandler().subscribe { result ->
                mqttHandler = result
                handleSyncContact()
            }.addTo(compositeDisposable)
        } else {
            handleSyncContact()
        }
        // START_NOT_STICKY: don't restart the service if it is killed
        return Service.START_NOT_STICKY
    }

    // JSON message with all known contacts of the current user
    private val syncMsg: Single<String>
        get() {
            // Each model becomes a SyncContact of lookup key, name and client id; the list is
            // wrapped with this user's client id and serialized by Gson, and performSync compares
            // that string with the last one stored.
            return contactsRepository.getKnownContactsSingle().map { models ->
                val contacts = ArrayList<SyncContact>()
                for (model in models) {
                    contacts.add(SyncContact(model.getLookupKey(), model.name, model.clientId))
                }
                Timber.d("Syncing %d contacts to robot", contacts.size)
                gson.toJson(
                    SyncContactMessage(
                        sharedPreferencesManager.clientId,
                        contacts
                    )
                )
            }
        }

    private fun handleSyncContact() {
        // Sync goes ahead only if both the stored registration flag and the owner check are true;
        // for example, registered but owning no robot gives false and the service stops.
        Single.zip(
            Single.just(sharedPreferencesManager.isUserRegistered),
            robotsRepository.isRobotOwner(),
            BiFunction { isRegistered: Boolean, isRobotOwner: Boolean ->
                isRegistered && isRobotOwner
            })
            .subscribeOn(Schedulers.io())
            .subscribe({ shouldSync: Boolean ->
                if (!shouldSync) {
                    Timber.d("SyncContactService won't start because user is not registered yet, or doesn't own any robots")
                    stopSelf()
                    return@subscribe
                }
                Timber.d("** SyncContactService started")
                // When disconnected, sync waits for the first connection-state event after which
                // the handler reports connected; take(1) stops it from running again on later
                // reconnects.
                if (!mqttHandler!!.isConnected) {
                    mqttHandler!!.observeConnectionState()
                        .filter { mqttHandler!!.isConnected }
                        .take(1)
                        .subscribe({ performSync() })
                        .addTo(compositeDisposable)
                } else {
                    performSync()
                }
                // Reached both when sync ran directly and when it is still waiting for a
                // connection.
                stopSelf()
            }, { e: Throwable? ->
                Timber.d(
                    e,
                    "SyncContactService won't start because user is not registered yet, or doesn't own any robots"
                )
                stopSelf()
            }).addTo(compositeDisposable)
    }

    private fun performSync() {
        if (robotId.isNullOrEmpty()) {
            Timber.d("Syncing contacts with robots")
            // Pairs the user's robots with the current message so one comparison decides for every
            // robot.
            Single.zip(
                robotsRepository.getRobotsForCurrentUserSingle(),
                this.syncMsg,
                BiFunction { robotModels: List<RobotModel>, msg: String -> Pair(robotModels, msg) })
                .toFlowable()
                .flatMap({ pair ->
                    // Only publish when the message differs from the last one sent
                    if (pair.second != sharedPreferencesManager.getSyncMsg()) {
                        // Stored before any publish, so the next run with the same contacts takes
                        // the error branch below.
                        sharedPreferencesManager.setSyncMsg(pair.second)
                        // Only robots whose admin id matches this client receive the message, each
                        // published as it passes the filter.
                        return@flatMap Flowable.fromIterable<RobotModel>(pair.first)
                            .filter({ robot -> robot.adminId == sharedPreferencesManager.clientId })
                            .doOnNext({ robot -> Timber.d("Syncing to robotId - %s", robot.name) })
                            .doOnNext({ robot -> publishSyncContacts(robot.id, pair.second) })
                    } else {
                        // A repeated message reaches the error callback and is logged as a
                        // failure, and nothing is published.
                        return@flatMap Flowable.error<RobotModel>(Throwable("Skipping already sent this msg"))
                    }
                })
                .subscribe(
                    { Timber.d("Synced all contacts to robot") },
                    { throwable: Throwable? ->
                        Timber.e(
                            throwable,
                            "Failed to sync contacts to robot"
                        )
                    })
                .addTo(compositeDisposable)
        } else {
            // The targeted path skips both the stored-message comparison and the admin filter, so
            // it publishes even when the message matches the stored one.
            this.syncMsg
                .subscribeOn(Schedulers.io())
                .subscribe({ message ->
                    Timber.d("Syncing contacts to robot " + robotId + " after activation")
                    publishSyncContacts(robotId, message)
                }, { e ->
                    Timber.d(
                        e,
                        "Failed to sync contacts to robot " + robotId + " after activation"
                    )
                })
                .addTo(compositeDisposable)
        }
    }

    private fun publishSyncContacts(targetRobotId: String?, message: String?) {
        // A robot id of "abc" gives the topic "synccontacts/abc"; a null id throws here.
        val topic = "synccontacts/" + targetRobotId!!
        mqttHandler!!.publish(topic, message, 2, true)
    }
}
