/*
 * An event holding just an integer errorCode; it is not an IEvent.
 */
package com.zalvono.projectkailash.util.event

class OtpNeededEvent(val errorCode: Int)
