/*
 * Persists ChatLogModel rows through ChatLogDao with RxJava, running DAO work on the io scheduler.
 * Each write method subscribes internally and only logs success or failure, so callers get no
 * completion signal or error. setPreviousMessageDelivered reads rows by timestamp, sets their
 * delivered flag and inserts them again. deleteChatLog looks up a row by id before removing it.
 * getChatLog gathers every row into one list and returns it as a Single.
 */
package com.renrovex.data.chat.model

import androidx.room.EmptyResultSetException
import com.google.gson.Gson
import com.renrovex.data.chat.ChatLogDao
import com.renrovex.data.chat.ChatLogRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.TreeMap

class ChatLogRepositoryImpl(var chatsDao: ChatLogDao) : ChatLogRepository {
    /**
     * Each row returned for the timestamp is set to delivered and written back with insertChatRow;
     * an empty result writes nothing and still logs success.
     */
    override fun setPreviousMessageDelivered(timestamp: Long) {
        chatsDao.getChatRowByTimestamp(timestamp)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                Observable.fromIterable(it)
                    .map { item ->
                        item.delivered = true
                        return@map item
                    }
                    .flatMapCompletable { item ->
                        Timber.i("ChatLogModel inserted when set Delivered %s", Gson().toJson(item))
                        return@flatMapCompletable chatsDao.insertChatRow(item)
                    }
            }
            .subscribe({
                Timber.i("Updated status to delivered")
            }, {
                Timber.e(it, "Failed to update status to delivered")
            })

    }

    /**
     * Each entry starts its own insert, in the map's key order. These inserts run independently on
     * io threads, so they may finish in any order, and one failed insert does not stop the others.
     */
    override fun saveChatLog(chatItems: TreeMap<String, ChatLogModel>) {
        chatItems.entries.forEach { item ->
            chatsDao.insertChatRow(item.value)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.i("ChatLogModel inserted %s", Gson().toJson(item.value))
                }, {
                    Timber.e(it)
                })
        }
    }

    /**
     * If the lookup fails, no removal is attempted and the error is only logged.
     */
    override fun deleteChatLog(id: String) {
        chatsDao.getChatRowById(id)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { item ->
                chatsDao.removeChatRow(item)
            }
            .subscribe({
                Timber.i("Deleted chat log")
            }, {
                Timber.e(it, "Failed to delete chat log")
            })
    }

    /**
     * Rows are gathered from the flattened stream into chatLogList, and the list is emitted once,
     * when the stream completes.
     */
    override fun getChatLog(): Single<List<ChatLogModel>> {
        return Single.create { emitter ->
            val chatLogList: MutableList<ChatLogModel> = mutableListOf()
            chatsDao.getChats()
                .subscribeOn(Schedulers.io())
                .flatMapObservable { item ->
                    Observable.fromIterable(item)
                }.subscribe({ item ->
                    if (item != null) {
                        Timber.i("ChatLogModel " + Gson().toJson(item))
                        chatLogList.add(item)
                    }
                }, {
                    // An EmptyResultSetException counts as no rows: the list gathered so far,
                    // usually empty, is emitted instead of an error.
                    if (it is EmptyResultSetException) {
                        emitter.onSuccess(chatLogList)
                    } else {
                        Timber.e(it)
                        emitter.onError(it)
                    }
                }, {
                    emitter.onSuccess(chatLogList)
                })
        }
    }
}
