/*
 * An empty class with no state or behaviour.
 */
package com.evnomex.audiomanager

class Music
