package com.evnomex.audiomanager

/**
 * url holds the friend's id.
 */
class FriendGroupsItem(val name: String, val url: String)
