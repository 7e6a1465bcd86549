/*
 * Holds the preferences file name and a mutable base server URL, which the local test server
 * overwrites.
 */
package com.evnomex.audiomanager

object Settings {
    const val SPreferences = "settings"
    var server = "https://vk.com"
}
