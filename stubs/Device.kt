// Stand-ins: VkServer for vk.com, serving al_audio.php on this machine; Device for the device and
// the sign-in, showing the app with stubs/friends.txt.
package com.evnomex.audiomanager

import android.os.Looper.getMainLooper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class VkServer(var friends: List<Pair<String, String>>) {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/al_audio.php") { exchange ->
            if (exchange.requestHeaders.getFirst("Cookie").isNullOrEmpty()) {
                exchange.responseHeaders.add("Location", "/login")
                exchange.sendResponseHeaders(302, -1)
            } else {
                val form = URLDecoder.decode(exchange.requestBody.reader().readText(), "UTF-8")
                val exclude = form.substringAfter("exclude=", "").split(",")
                val page = friends.filter { it.first !in exclude }.take(3).map { JSONArray(it.toList()) }
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.write(JSONArray(page).toString().toByteArray())
            }
            exchange.close()
        }
        server.start()
        // Unlike vk.com, which is reached over HTTPS at its own host, this server listens over
        // plain HTTP on a free loopback port.
        Settings.server = "http://127.0.0.1:" + server.address.port
    }
}

@RunWith(RobolectricTestRunner::class)
class Device {
    @Test
    fun run() {
        val vk = VkServer(File("stubs/friends.txt").readLines().map { it.substringBefore(" ") to it.substringAfter(" ") })
        shown(launch(true)).forEach(::println)
        vk.server.stop(0)
    }
}

fun launch(signedIn: Boolean): Audio_list_fragment_friends {
    // Sign-in is only a fixed sid value written to the preferences, with no login request, and the
    // server above accepts any non-empty Cookie header.
    if (signedIn) RuntimeEnvironment.getApplication().getSharedPreferences(Settings.SPreferences, 0).edit()
            .putString("sid", "remixsid=1").commit()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    return waitList(activity.supportFragmentManager.fragments[0] as Audio_list_fragment_friends)
}

fun waitList(fragment: Audio_list_fragment_friends) = fragment.apply {
    for (i in 1..250) if (mSwipeRefreshLayout.isRefreshing) {
        Thread.sleep(20)
        shadowOf(getMainLooper()).idle()
    }
}

fun shown(fragment: Audio_list_fragment_friends) = with(fragment.viewFull) {
    val rv = findViewById<RecyclerView>(R.id.rv_fragment)
    ((0 until rv.childCount).map { rv.getChildAt(it) } + findViewById<View>(R.id.info))
            .filter { it.isShown }.map { (it as TextView).text.toString() }
}
