/*
 * Opened for a chosen friend; it only sets the window title from the nameTitle extra and sets no
 * content view.
 */
package com.evnomex.audiomanager

import android.os.Bundle
import android.support.v4.app.FragmentActivity

class groups_friends_view : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("nameTitle")
    }
}
