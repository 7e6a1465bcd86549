/*
 * Shows a list of friends in a RecyclerView with pull-to-refresh, loading them through a form POST
 * to al_audio.php on Settings.server. Each start or refresh empties the shared FriendList and
 * calls getFriends. getFriends builds the headers from values saved in shared preferences and
 * hands the call to FriendsCallback asynchronously. FriendList and adapter live in the companion,
 * so code outside this class reaches them without the fragment instance. getFriends needs
 * onCreateView to have run first, because it sets mSwipeRefreshLayout right away.
 */
package com.evnomex.audiomanager

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class Audio_list_fragment_friends : Fragment() {
    val TAG = "TestFriends"
    var list: MutableList<Music> = ArrayList()

    /**
     * These hold the string "null", not a null reference, and a refresh resets both to it; while
     * firstId holds "null", fullId is never sent.
     */
    var firstId = "null"
    var fullId = "null"

    /**
     * Set in onCreateView; FriendsUiUpdate turns its spinner off after the response.
     */
    internal lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Kept so FriendsUiUpdate can find the list and info views after the request ends.
     */
    lateinit var viewFull: View
    private lateinit var llm: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewFull = inflater.inflate(R.layout.audio_list_fragment, container, false)
        val rv = viewFull.findViewById<RecyclerView>(R.id.rv_fragment)
        llm = LinearLayoutManager(context)
        rv.layoutManager = llm
        rv.setHasFixedSize(false)
        rv.isNestedScrollingEnabled = true

        mSwipeRefreshLayout = viewFull.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A refresh resets the exclude markers and empties the shared list before reloading, so
        // new results are not added to the old ones.
        mSwipeRefreshLayout.setOnRefreshListener {
            firstId = "null"
            fullId = "null"
            FriendList.clear()
            getFriends()
        }
        return viewFull
    }

    override fun onStart() {
        super.onStart()
        // This runs every time the fragment starts, so the list is rebuilt from the server on each
        // return rather than reused.
        FriendList.clear()
        getFriends()
    }

    fun getFriends() {
        // The spinner stays on until FriendsUiUpdate clears it.
        mSwipeRefreshLayout.isRefreshing = true
        // With redirects disabled, a redirect response reaches FriendsCallback as it is instead of
        // being followed.
        val client =
                OkHttpClient().newBuilder()
                        .followRedirects(false)
                        .followSslRedirects(false)
                        .build()


        // "null" marks the first request; later ones also send the ids to exclude
        val body = if (firstId == "null") {
            FormBody.Builder()
                    .add("act", "more_friends")
                    .add("al", "1")
                    .build()
        } else {
            FormBody.Builder()
                    .add("act", "more_friends")
                    .add("al", "1")
                    .add("exclude", fullId)
                    .build()
        }


        // getString falls back to "" for a missing key, so an unsaved value gives an empty header.
        val request = Request.Builder()
                .addHeader("User-Agent", loadText("userAgent")!!)
                .addHeader("accept", "*/*")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("referer", "https://vk.com/audios" + this.loadText("ownerid"))
                .addHeader("Origin", "https://vk.com")
                .addHeader("x-requested-with", "XMLHttpRequest")
                .addHeader("Cookie", this.loadText("sid")!!)
                .post(body)
                .url(Settings.server + "/al_audio.php")
                .build()



        // enqueue returns at once; the response is handled on an OkHttp thread by FriendsCallback,
        // which keeps this fragment.
        client.newCall(request).enqueue(FriendsCallback(this))

    }


    /**
     * Needs the fragment to be attached, or context!! throws.
     */
    private fun loadText(saved_text: String): String? {
        val sharedPreferencesload = this.context!!.getSharedPreferences(
                Settings.SPreferences, Context.MODE_PRIVATE)
        return sharedPreferencesload.getString(saved_text, "")
    }


    companion object {

        /**
         * Assigned by FriendsUiUpdate; reading it before the first update throws.
         */
        lateinit var adapter: AdapterGroupsorFriends

        /**
         * Shared by every instance of the fragment.
         */
        var FriendList: MutableList<FriendGroupsItem> = ArrayList()

        fun newInstance(text: String): Audio_list_fragment_friends {

            val f = Audio_list_fragment_friends()
            val b = Bundle()
            b.putString("msg", text)

            f.arguments = b

            return f
        }
    }


    internal fun saveText(saved_text: String, save: String) {
        val sharedPreferences = this.activity!!.getSharedPreferences(
                Settings.SPreferences, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(saved_text, save)
        // commit writes to storage synchronously; this needs an attached activity.
        editor.commit()
    }

}
