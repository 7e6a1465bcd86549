/*
 * Handles each page of the friends request. Each page's friends are appended to the shared
 * FriendList and to the fragment's id fields. The callback asks the fragment for another page
 * while pages come back non-empty, and once a page is empty or the call fails it posts
 * FriendsUiUpdate to the main thread.
 */
package com.evnomex.audiomanager

import android.os.Handler
import android.os.Looper
import com.evnomex.audiomanager.Audio_list_fragment_friends.Companion.FriendList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import java.io.IOException

class FriendsCallback(private val fragment: Audio_list_fragment_friends) : Callback {

    fun getFragment() = fragment

    override fun onFailure(call: Call, e: IOException) = showList()

    override fun onResponse(call: Call, response: Response) {
        // [id, name] pairs; a redirect (the session is lost) ends the list.
        val friends = response.use { JSONArray(if (it.code == 200) it.body!!.string() else "[]") }
        with(fragment) {
            for (i in 0 until friends.length()) {
                val id = friends.getJSONArray(i).getString(0)
                FriendList.add(FriendGroupsItem(friends.getJSONArray(i).getString(1), id))
                // The string "null" marks an unset id, so pages with ids 1, 2 and then 3 make
                // fullId "1", "1,2", "1,2,3" while firstId stays "1".
                fullId = if (fullId == "null") id else "$fullId,$id"
                if (firstId == "null") firstId = id
            }
            // A non-empty page returns control to getFriends without showing anything; only the
            // empty page resets both ids and shows the list.
            if (friends.length() > 0) return getFriends()
            firstId = "null"
            fullId = "null"
        }
        showList()
    }

    private fun showList() {
        // OkHttp runs callbacks off the main thread, so the UI update is posted to the main
        // looper.
        Handler(Looper.getMainLooper()).post(FriendsUiUpdate(this))
    }
}
