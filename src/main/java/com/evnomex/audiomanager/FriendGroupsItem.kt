/*
 * Pairs a display name with a url field, which FriendsCallback fills with the friend's id.
 */
package com.evnomex.audiomanager

class FriendGroupsItem(val name: String, val url: String)
