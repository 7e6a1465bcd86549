/*
 * Runs the friends list under Robolectric against a local VkServer with four friends, served at
 * most three per page. It checks that pages are joined, that no session or no server gives the
 * info text, that refresh reloads the list, and that a tap opens the friend.
 */
package com.evnomex.audiomanager

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
import android.support.v7.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.getField

@RunWith(RobolectricTestRunner::class)
class FriendsTest {
    private val vk = VkServer(listOf("1" to "Anna", "2" to "Boris", "3" to "Vera", "4" to "Gleb"))

    @After
    fun stop() = vk.server.stop(0)

    @Test
    fun listsFriendsOfAllPagesOnEachStart() = with(launch(true)) {
        // Loading again after launch's first load must still list each friend once, with Gleb
        // arriving on the second page.
        onStart()
        assertEquals(listOf("Anna", "Boris", "Vera", "Gleb"), shown(waitList(this)))
    }

    @Test
    fun showsInfoWithoutSessionOrServer() = listOf(false, true).forEach { signedIn ->
        if (signedIn) vk.server.stop(0)
        assertEquals(listOf("Нет друзей с открытой музыкой"), shown(launch(signedIn)))
    }

    @Test
    fun refreshShowsNewFriends() = with(launch(true)) {
        vk.friends = listOf("5" to "Dina")
        getField<OnRefreshListener>(mSwipeRefreshLayout, "mListener").onRefresh()
        assertEquals(listOf("Dina"), shown(waitList(this)))
    }

    @Test
    fun tapOpensFriend() = with(launch(true)) {
        vk.server.stop(0)
        onStart()
        // With the server stopped, the rows from the first load remain, and child 1 is Boris,
        // whose id 2 and name must reach the intent.
        viewFull.findViewById<RecyclerView>(R.id.rv_fragment).getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(groups_friends_view::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("idFriend"))
        assertEquals("Boris", intent.getStringExtra("nameTitle"))
    }
}
