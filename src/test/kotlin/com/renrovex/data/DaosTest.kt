/*
 * Exercises the app's Room DAOs for contacts, the activity feed, organisations, recent calls,
 * tutorial splashes and feature compatibility against an in-memory AppDatabase. Each test seeds
 * rows through a DAO insert and blocks on the RxJava result. It then reads back through the DAO's
 * queries and checks the ids that come back, in order where the expected order is fixed and sorted
 * where it is not. The splash test goes through TutorialSplash rather than its DAO and counts
 * SplashLog rows with raw SQL. JUnit makes a new instance per test, so each test gets its own
 * database, and close drops it afterwards.
 */
package com.renrovex.data

import androidx.room.Room
import com.renrovex.common.database.AppDatabase
import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.activitystream.model.db.MediaObject
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.data.organization.model.Member
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.ProjectsPermission
import com.renrovex.data.organization.model.Robot
import com.renrovex.data.organization.model.Role
import com.renrovex.data.recentcalls.model.AggregatedRecentCallModel
import com.renrovex.data.recentcalls.model.RecentCallModel
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.FeatureCompatibility
import com.renrovex.data.robots.model.info.Features
import com.renrovex.data.robots.model.info.MemberPermission
import com.renrovex.data.robots.model.info.Telepresence
import com.renrovex.data.robots.model.info.TelepresenceConfig
import com.renrovex.feature.tutorialsplash.Splash
import com.renrovex.feature.tutorialsplash.TutorialSplash
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Room queries the jobs read through (robots are in RobotsDaoTest), on an in-memory AppDatabase. */
@RunWith(RobolectricTestRunner::class)
class DaosTest {

    /**
     * Built anew for every test with the instance. Main-thread queries are allowed because every
     * DAO call below is blocked on in the test thread, which Robolectric runs as the main thread
     * and where Room otherwise refuses queries.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    /**
     * Closing after each test drops the in-memory rows, so none reach the next test.
     */
    @After
    fun close() = db.close()

    /**
     * The second constructor argument is true exactly when a remote name is given. A local part is
     * built only with a local name, and then lookup must be non-null or the !! throws. Its one
     * phone number is +1555 followed by the id, so c1 gets +1555c1. The remote part carries a
     * picture string and the robot ids as a set.
     */
    private fun contact(id: String, known: Boolean, localName: String?, lookup: String?, remoteName: String?, robots: Set<String>) =
        ContactModel(
            id, remoteName != null, known,
            localName?.let { ContactModel.LocalContact(it, CopyOnWriteArrayList(), lookup!!, CopyOnWriteArrayList(listOf("+1555$id"))) },
            remoteName?.let { ContactModel.RemoteContact(it, CopyOnWriteArrayList(), "pic-$id", CopyOnWriteArraySet(robots)) }
        )

    /** Contact sync to robots sends the known contacts with a local name; robot members are found by robot id. */
    @Test
    fun knownContactsOwnersByRobotAndLookupKeys() {
        val dao = db.getContactsDao()
        // The four contacts cover the cases. c1 is known, with local and remote parts and robots
        // r1 and r2. c2 is known and local only. c3 is local only and not known. c4 is known and
        // remote only, with robot r2.
        dao.insertContacts(
            listOf(
                contact("c1", true, "bob", "k1", "Bob R", setOf("r1", "r2")),
                contact("c2", true, "Alice", "k2", null, emptySet()),
                contact("c3", false, "Carol", "k3", null, emptySet()),
                contact("c4", true, null, null, "Dave R", setOf("r2")),
            )
        ).blockingAwait()

        val known = dao.getKnownContactsSingle().blockingGet()
        // Only c1 and c2 are both known and local. c2 comes first: its local name Alice sorts
        // before bob whether or not case is ignored.
        assertEquals(listOf("c2", "c1"), known.map { it.clientId })
        // The list and the set inside the nested parts come back intact after storage; this is
        // checked on c1, at index 1.
        assertEquals(listOf("+1555c1"), known[1].localContact!!.phoneNumbers)
        assertEquals(setOf("r1", "r2"), known[1].remoteContact!!.robotsIds)
        // This stream yields the known contacts that have a remote part, c1 and c4, and leaves c2
        // out. Its order is not relied on, so the ids are sorted.
        assertEquals(listOf("c1", "c4"), dao.getKnownContacts().blockingFirst().map { it.clientId }.sorted())

        // Owners are matched on the robot ids of the remote part: r1 belongs to c1 alone, and r2
        // to both c1 and c4.
        assertEquals(listOf("c1"), dao.getRobotOwners("r1").blockingGet().map { it.clientId })
        assertEquals(listOf("c1", "c4"), dao.getRobotOwners("r2").blockingGet().map { it.clientId }.sorted())
        // Lookup keys match whatever the known flag is, so the unknown c3 is found too.
        assertEquals(listOf("c2", "c3"), dao.getContactsByLookup(listOf("k2", "k3")).blockingGet().map { it.clientId }.sorted())
        // Every contact with a local part comes back, known or not; c4 has none.
        assertEquals(listOf("c1", "c2", "c3"), dao.getLocalContacts().blockingGet().map { it.clientId }.sorted())

        // The entity is read back by id first, then passed to the delete.
        dao.deleteContact(dao.getContactById("c3").blockingGet()).blockingAwait()
        assertEquals(listOf("c1", "c2", "c4"), dao.getAllContacts().blockingGet().map { it.clientId }.sorted())
    }

    /** The feed's newest entry is by numeric date; removed entries and a left robot's entries are dropped. */
    @Test
    fun activityFeedNewestRemovedAndByRobot() {
        val dao = db.getActivityStreamDao()
        // Every entry is a photo whose media uri ends in the entry id. active is 1 for a live
        // entry and -1 for the removed one here.
        fun activity(id: String, date: String, robot: String, active: Int) = ActivityStreamModel(
            id = id, date = date, activityType = "photo", robotId = robot, active = active,
            mediaObject = MediaObject("image/jpeg", "https://media/$id.jpg")
        )
        // Dates are strings. As text, 950 sorts above both 900 and 1000, which would make a3 the
        // latest. By number, 1000 wins and a2 is the latest.
        listOf(activity("a1", "900", "r1", 1), activity("a2", "1000", "r1", -1), activity("a3", "950", "r2", 1))
            .forEach { dao.insertActivity(it).blockingAwait() }

        val latest = dao.getLatestActivity().blockingFirst()
        // a2 is the removed entry yet still the latest, so the latest-entry query does not filter
        // on active.
        assertEquals("a2", latest.id)
        assertEquals("https://media/a2.jpg", latest.mediaObject!!.uri)
        // Only a2 has active -1.
        assertEquals(listOf("a2"), dao.getInactiveActivities().blockingGet().map { it.id })

        dao.deleteActivities(dao.getInactiveActivities().blockingGet()).blockingAwait()
        // Removing r2's entries, as for a robot the user left, takes a3 away and leaves a1 as the
        // only entry.
        dao.deleteActivities(dao.getAllActivitiesByRobotId("r2").blockingGet()).blockingAwait()
        assertEquals(listOf("a1"), dao.getAllActivities().blockingFirst().map { it.id })
        // With no matching row the Maybe completes empty, and blockingGet returns null.
        assertNull(dao.getActivityById("a3").blockingGet())
    }

    /** Organisations keep their members, robots, region and switch counter; a sync deletes those gone. */
    @Test
    fun organizationsRoundTripAndAreDeletedById() {
        val dao = db.getOrganizationDao()
        // The member holds a nested list of project permissions, each with an enum list, so the
        // equality check below covers all of them.
        val member = Member("me", listOf(ProjectsPermission("t0", "t1", listOf(MemberPermission.MEETING), "p1")), Role.COLLABORATOR, "Me")
        val robot = Robot("r1", "Robo", "p1", "SN1")
        // o2 leaves region and counter at their defaults.
        dao.insertOrganizations(
            listOf(OrgFull("o1", listOf(member), "Org one", "", listOf(robot), "china", 3), OrgFull("o2", emptyList(), "Org two", "", emptyList()))
        ).blockingAwait()

        val one = dao.getSingleOrganizationMaybe("o1").blockingGet()
        // Data-class equality compares every field, nested lists included, so the whole
        // organisation must survive storage.
        assertEquals(OrgFull("o1", listOf(member), "Org one", "", listOf(robot), "china", 3), one)
        // Inserting again with the same id overwrites the stored row: the counter goes from 3 to
        // 4.
        dao.insertOrganization(one.copy(counter = one.counter + 1)).blockingAwait()
        assertEquals(4, dao.getAllOrganizations().blockingGet().first { it.id == "o1" }.counter)

        // Deletion is by a list of ids; o1 is not in the list and stays.
        dao.deleteOrganizations(listOf("o2")).blockingAwait()
        assertEquals(listOf("o1"), dao.observeOrganizationSimple().blockingFirst().map { it.id })
    }

    /** Recents: one aggregated row per caller and answer status, newest first; the calls of a row by link and time. */
    @Test
    fun recentCallsAggregatedPerCallerAndStatus() {
        val dao = db.getRecentCallsDao()
        // Every call ends 10 after it starts, and link defaults to empty. Of u1's calls, s1 (at
        // 100), s2 (200) and s4 (250, link L) are answered, and s3 (300) is not.
        fun call(id: String, user: String, answered: Boolean, ts: Long, link: String = "") =
            RecentCallModel(id, link, "Robo", "topic", user, ts, ts + 10, "OUTGOING_CALL", "ROBOT_CALL", null, answered, null)
        listOf(call("s1", "u1", true, 100), call("s2", "u1", true, 200), call("s3", "u1", false, 300), call("s4", "u1", true, 250, "L"))
            .forEach { dao.insertRecentCall(it).blockingAwait() }
        // Aggregated rows are written directly, not derived from the calls above. s2 stands for
        // two answered calls, s3 for the unanswered one, and s5 belongs to u2 and has a region.
        dao.insertAggregatedRecentCalls(
            listOf(
                AggregatedRecentCallModel(call("s2", "u1", true, 200)).apply { callsCounter = 2 },
                AggregatedRecentCallModel(call("s3", "u1", false, 300)),
                AggregatedRecentCallModel(call("s5", "u2", true, 50)).apply { region = "china" },
            )
        ).blockingAwait()

        // Newest first by start time: s3 at 300, then s2 at 200, then s5 at 50.
        assertEquals(listOf("s3", "s2", "s5"), dao.getAggregatedCalls().blockingFirst().map { it.id })
        // single() also checks that u1 has exactly one answered aggregated row.
        val answered = dao.getAggregatedCallsByUserAndStatus("u1", true).blockingGet().single()
        assertEquals("s2" to 2, answered.id to answered.callsCounter)
        assertEquals("china", dao.getAggregatedCallById("s5").blockingGet().region)
        // u9 has no rows and adds nothing to the result.
        assertEquals(listOf("s2", "s3", "s5"), dao.getAggregatedCallsByUsers(listOf("u1", "u2", "u9")).blockingGet().map { it.id }.sorted())
        // Both bounds, 100 and 200, are included, newest first. s3 is excluded as unanswered, and
        // s4 by its time and its link.
        assertEquals(listOf("s2", "s1"), dao.getRecentCalls("u1", true, 100, 200, "").blockingGet().map { it.id })
        // Over a wide range, link L picks out s4 alone; the empty link of the other calls does not
        // match it.
        assertEquals(listOf("s4"), dao.getRecentCalls("u1", true, 0, 1000, "L").blockingGet().map { it.id })

        // s1 ended at 110. The same id inserted again replaces the row, so the end time reads 999.
        val ended = dao.getLatestRecentCallById("s1").blockingGet().apply { endCallTimestamp = 999 }
        dao.insertRecentCall(ended).blockingAwait()
        assertEquals(999L, dao.getLatestRecentCallById("s1").blockingGet().endCallTimestamp)

        // Called without an await; the empty check that follows shows the rows are gone by then.
        dao.deleteAllAggregatedRecentCalls()
        assertTrue(dao.getAggregatedCalls().blockingFirst().isEmpty())
    }

    /** Feature splashes come one after the other; showing one again keeps a single log row. */
    @Test
    fun tutorialSplashesFollowTheLog() {
        // TutorialSplash picks the next splash from the log kept through its DAO.
        val splash = TutorialSplash(db.getTutorialSplashDao())
        // With an empty log SUBSCRIPTION comes first; the next splash is offered only once it is
        // logged.
        assertEquals(Splash.SUBSCRIPTION, splash.checkNext().blockingGet())
        splash.log(Splash.SUBSCRIPTION, shown = true, skipped = false).blockingAwait()
        assertEquals(Splash.TEMI_V3, splash.checkNext().blockingGet())
        // The second splash is logged as skipped and then as shown. After that, checkNext's Maybe
        // is empty.
        splash.log(Splash.TEMI_V3, shown = false, skipped = true).blockingAwait()
        splash.log(Splash.TEMI_V3, shown = true, skipped = false).blockingAwait()
        assertNull(splash.checkNext().blockingGet())
        // Two log calls for the second splash left one row, so two splashes give two rows.
        db.query("SELECT COUNT(*) FROM SplashLog", null).use { it.moveToFirst(); assertEquals(2, it.getInt(0)) }
    }

    /** A robot's features (meeting links, hosted meetings) are stored per robot and replaced on update. */
    @Test
    fun featureCompatibilityPerRobot() {
        // The robot row r1 is stored before any features are stored for it.
        db.getRobotsDao().insertRobot(RobotModel(id = "r1", name = "Robo", ownerId = "me", adminId = "me", serialNumber = "SN1")).blockingAwait()
        val dao = db.getFeatureCompatibilityDao()
        // Features are stored first as defaults, then updated for the same robot with a
        // telepresence config.
        dao.updateFeatureCompatibilities(listOf(FeatureCompatibility(Features(), "r1"))).blockingAwait()
        dao.updateFeatureCompatibilities(
            listOf(FeatureCompatibility(Features(telepresence = Telepresence(TelepresenceConfig("string", true))), "r1"))
        ).blockingAwait()

        // single() shows that the update replaced r1's row rather than adding a second one.
        val stored = dao.observeFeatureCompatibility().blockingFirst().single()
        assertEquals("r1", stored.robotId)
        assertTrue(stored.isCreateLinkSupported && stored.isCreateHostMeetingSupported())
    }
}
