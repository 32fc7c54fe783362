/*
 * An exception with no message or cause, named for an item that does not exist.
 */
package com.zalvono.projectkailash.datasource.network.exception

class ItemNotExistedException : Exception()
