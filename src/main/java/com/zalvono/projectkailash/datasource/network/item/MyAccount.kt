/*
 * Login details held as read-only values. Builder collects them through chained setters, and each
 * setter returns the builder itself. build then copies whatever is set at that moment into a new
 * MyAccount.
 */
package com.zalvono.projectkailash.datasource.network.item

/**
 * The login details the user entered.
 */
class MyAccount private constructor(
    val userInputAddress: String,
    val account: String,
    val password: String,
    val otpCode: String?,
    val isTrustDevice: Boolean
) {
    /**
     * Anything left unset builds as an empty string, a null OTP code and no device trust.
     */
    class Builder {
        private var userInputAddress: String = ""
        private var account: String = ""
        private var password: String = ""
        private var otpCode: String? = null
        private var trustDevice: Boolean = false

        fun userInputAddress(userInputAddress: String) = apply { this.userInputAddress = userInputAddress }

        fun account(account: String) = apply { this.account = account }

        fun password(password: String) = apply { this.password = password }

        fun otpCode(otpCode: String?) = apply { this.otpCode = otpCode }

        fun trustDevice(trustDevice: Boolean) = apply { this.trustDevice = trustDevice }

        fun build() = MyAccount(userInputAddress, account, password, otpCode, trustDevice)
    }
}
