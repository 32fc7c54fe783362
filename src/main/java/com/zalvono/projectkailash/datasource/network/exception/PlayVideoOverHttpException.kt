package com.zalvono.projectkailash.datasource.network.exception

/**
 * The video could not be played over the HTTP port set for the player.
 */
class PlayVideoOverHttpException : Exception()
