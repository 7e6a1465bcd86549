/*
 * Applies the friend list to the fragment's screen after a request ends. It stops the refresh
 * spinner, then shows the list or the info text depending on FriendList. It installs a new adapter
 * whose item clicks open groups_friends_view. It touches views, so it has to run on the UI thread.
 */
package com.evnomex.audiomanager

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evnomex.audiomanager.Audio_list_fragment_friends.Companion.FriendList
import com.evnomex.audiomanager.Audio_list_fragment_friends.Companion.adapter

internal class FriendsUiUpdate(private val callback: FriendsCallback) : Runnable {

    override fun run() {
        val fragment = callback.getFragment()
        fragment.mSwipeRefreshLayout.isRefreshing = false
        val rv = fragment.viewFull.findViewById<RecyclerView>(R.id.rv_fragment)
        val tv = fragment.viewFull.findViewById<TextView>(R.id.info)
        // An empty FriendList hides the list and shows the info text instead.
        if (FriendList.size > 0) {
            rv.visibility = View.VISIBLE
            tv.visibility = View.INVISIBLE
        } else {
            rv.visibility = View.INVISIBLE
            tv.visibility = View.VISIBLE
        }
        tv.text = "Нет друзей с открытой музыкой"
        // toList copies the list, so a later clear of FriendList on refresh leaves the shown items
        // unchanged until the next update.
        adapter = AdapterGroupsorFriends(FriendList.toList())

        adapter.setOnItemClickListener(object : AdapterGroupsorFriends.OnItemClickListener {
            // The position is looked up in the adapter's list when the click happens.
            override fun onItemClick(itemView: View, position: Int) {
                val intent = Intent(fragment.context, groups_friends_view::class.java)
                // The item's url goes out as the friend id.
                intent.putExtra("idFriend", adapter.list[position].url)
                intent.putExtra("nameTitle", adapter.list[position].name)
                fragment.startActivity(intent)
            }
        })
        rv.adapter = adapter
    }
}
