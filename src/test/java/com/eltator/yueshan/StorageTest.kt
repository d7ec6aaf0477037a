/*
 * Checks the MMKV-backed stores from StoreManager and the size cap of LimitedLinkedHashMap. Stores
 * are kept apart by id, and values written without commit are read back through a new
 * getMMKVInstance call. The map keeps insertion order and drops its eldest key once a put takes it
 * past its limit.
 */
package com.eltator.yueshan

import com.eltator.ivwen.storage.StoreManager
import com.eltator.ivwen.tools.LimitedLinkedHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The store rules every screen reads and writes through, and the draft cache's size limit. */
@RunWith(RobolectricTestRunner::class)
class StorageTest : AppTestBase() {

    @Test
    fun storeValuesPersistPerIdWithoutCommit() {
        // Written as UserAction and PlayerFragment do: through one store, with no commit.
        StoreManager.getMMKVInstance("test_a").putString("name", "A").putInt("count", 3)
        // The call with no argument opens the default store, which is separate from "test_a".
        StoreManager.getMMKVInstance().putBoolean("flag", true)

        val again = StoreManager.getMMKVInstance("test_a")
        assertEquals("A", again.getString("name", ""))
        assertEquals(3, again.getInt("count", 0))
        assertTrue(StoreManager.getMMKVInstance().getBoolean("flag", false))
        // Keys do not cross stores: "name" lives only in "test_a", and "flag" lives only in the
        // default store.
        assertFalse(StoreManager.getMMKVInstance("test_b").contains("name"))
        assertFalse(StoreManager.getMMKVInstance().contains("name"))
        assertFalse(again.getBoolean("flag", false))

        again.remove("name")
        // Removing one key leaves the other keys of the same store in place.
        assertEquals("gone", StoreManager.getMMKVInstance("test_a").getString("name", "gone"))
        assertEquals(3, StoreManager.getMMKVInstance("test_a").getInt("count", 0))
    }

    @Test
    fun limitedMapDropsTheEldestPastItsSize() {
        val drafts = LimitedLinkedHashMap<String, String>(5)
        for (i in 1..6) drafts["hint$i"] = "draft$i"
        // Six puts into a limit of 5: hint1, the eldest, is dropped.
        assertEquals(listOf("hint2", "hint3", "hint4", "hint5", "hint6"), drafts.keys.toList())
        // Overwriting hint2 leaves it as the eldest, since order is by insertion and not by
        // access, so adding hint7 drops hint2.
        drafts["hint2"] = "changed"
        drafts["hint7"] = "draft7"
        assertEquals(listOf("hint3", "hint4", "hint5", "hint6", "hint7"), drafts.keys.toList())
    }
}
