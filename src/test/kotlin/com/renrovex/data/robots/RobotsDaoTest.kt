/*
 * Checks the robots DAO on an in-memory AppDatabase made per test. It covers which robots a user
 * owns, administers or only belongs to, lookup by several ids, replacement on insert, and
 * deletion.
 */
package com.renrovex.data.robots

import androidx.room.Room
import com.renrovex.common.database.AppDatabase
import com.renrovex.data.robots.model.db.RobotModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RobotsDaoTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = db.getRobotsDao()

    @After
    fun close() = db.close()

    private fun robot(id: String, owner: String, admin: String) =
        RobotModel(id = id, name = "robot $id", ownerId = owner, adminId = admin, serialNumber = "SN$id")

    @Test
    fun robotsOfAUserSplitIntoAdministeredAndMemberOnes() {
        // Robot 1 is owned and administered by me. Robot 2 is owned by me but administered by
        // other. Robot 3 is neither.
        dao.insertRobots(listOf(robot("1", "me", "me"), robot("2", "me", "other"), robot("3", "other", "other")))
            .blockingAwait()

        assertEquals(listOf("1", "2"), dao.getRobotsForUserSingle("me").blockingGet().map { it.id }.sorted())
        // As member means owned but administered by someone else, so only robot 2.
        assertEquals(listOf("2"), dao.getRobotsAsMember("me").blockingFirst().map { it.id })
        assertEquals(listOf("1"), dao.getRobotsForAdmin("me").blockingFirst().map { it.id })
        // The count is 1 for a robot owned by me and 0 for one that is not.
        assertEquals(1, dao.getRobotForOwnerCount("me", "2").blockingGet())
        assertEquals(0, dao.getRobotForOwnerCount("me", "3").blockingGet())
    }

    @Test
    fun robotsAreLookedUpByEveryIdAskedForAndReplacedOnInsert() {
        dao.insertRobots(listOf(robot("1", "me", "me"), robot("2", "me", "me"), robot("3", "me", "me"))).blockingAwait()
        // The same id inserted again replaces the row, so robot 2 reads renamed.
        dao.insertRobot(robot("2", "me", "me").apply { name = "renamed" }).blockingAwait()

        val found = dao.getRobotsByIdsSingle(listOf("1", "2")).blockingGet().associate { it.id to it.name }
        assertEquals(mapOf("1" to "robot 1", "2" to "renamed"), found)

        // A new object with the same id is enough to remove robot 1.
        dao.deleteRobot(robot("1", "me", "me")).blockingAwait()
        assertEquals(listOf("2", "3"), dao.getAllRobotsIds().sorted())
    }
}
