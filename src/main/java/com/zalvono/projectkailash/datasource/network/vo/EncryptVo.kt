package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class EncryptVo : BaseDataVo<EncryptVo.CipherData>() {
    /**
     * The public key encrypts the login fields; cipherKey names the field that carries them and
     * cipherToken the field that carries serverTime.
     */
    data class CipherData(
        @SerializedName("public_key")
        val publicKey: String? = null,

        @SerializedName("cipher_key")
        val cipherKey: String = "",

        @SerializedName("cipher_token")
        val cipherToken: String = "",

        @SerializedName("server_time")
        val serverTime: Long = 0
    )
}
