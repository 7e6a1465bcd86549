/*
 * Hosts the friends list fragment in the content view, adding it only on first creation because a
 * restored state brings the fragment back itself.
 */
package com.evnomex.audiomanager

import android.os.Bundle
import android.support.v4.app.FragmentActivity

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(android.R.id.content, Audio_list_fragment_friends.newInstance("friends")).commit()
    }
}
