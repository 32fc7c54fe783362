package com.zalvono.projectkailash.datasource

import android.content.Context
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.api.ApiBrowseUnit
import com.zalvono.projectkailash.datasource.api.ApiSettingUser
import com.zalvono.projectkailash.datasource.api.SynoApiAuth
import com.zalvono.projectkailash.datasource.compound.ApiCompound
import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.vo.FullUserSettingsCompound
import com.zalvono.projectkailash.datasource.vo.SettingAdminGetVo
import com.zalvono.projectkailash.datasource.vo.SettingUserVo
import com.zalvono.projectkailash.datasource.vo.TeamSpaceEnabledVo
import com.zalvono.projectkailash.datasource.vo.UserInfoMeVo
import com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair
import com.zalvono.sylib.syhttp3.util.CgiEncryption
import com.zalvono.sylib.trustdevice.TrustDeviceManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    private val context: Context,
    private val gson: Gson,
    private val loginInfoManager: LoginInfoManager
) {

    private suspend fun doAuthReq() {
        val response = executeCall(false) {
            SynoApiAuth.getLoginResponse(
                this,
                loginInfoManager.getAccount(),
                loginInfoManager.getPassword(),
                loginInfoManager.getOtpCode(),
                loginInfoManager.getTrustDevice(),
            )
        }
        // Stores the device id returned at login so that later OTP logins can present this device
        // as trusted.
        response.body()?.data?.did?.let(::setOtpDeviceId)
    }

    suspend fun getEncryptMap(paramList: List<BasicKeyValuePair>): Map<String, String> {
        // A fresh key and server time are fetched on every call.
        val data = doEncryptionReq()
        val cgiEncryption = CgiEncryption().apply {
            setPublicKeyFromB64PKCS(data.publicKey)
            setCipherText(data.cipherKey)
            setCipherToken(data.cipherToken)
        }
        val encryMap = HashMap<String, String>()
        for (p in cgiEncryption.encryptFromParamList(paramList, data.serverTime)) {
            // If a key appears more than once, the later pair overwrites the earlier one.
            encryMap[p.first] = p.second
        }
        return encryMap
    }

    /**
     * The value is used for otp login to secure this trusted device.
     */
    fun getOtpDeviceId(): String {
        // Device ids are keyed by host and account, the same key setOtpDeviceId writes, so a
        // stored id is found on later logins.
        val host = loginInfoManager.getHttpUrl()?.host ?: ""
        return TrustDeviceManager.getInstance(context).getDeviceId(host, loginInfoManager.getAccount())
    }

    private fun setOtpDeviceId(did: String) {
        val host = loginInfoManager.getHttpUrl()?.host ?: ""
        TrustDeviceManager.getInstance(context).addDeviceId(host, loginInfoManager.getAccount(), did)
    }

    suspend fun getUnits(id: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder): List<UnitItem> {
        val response = executeCall { ApiBrowseUnit.getUnitsResponse(this, id, inTeamLib, getParamBuilder) }
        // Only the first list entry's units are read. A missing body, data, list or unit yields an
        // empty list.
        return response.body()?.data?.list?.get(0)?.unit ?: emptyList()
    }

    // Fetches user settings, team space state, user info and admin settings in one compound request
    suspend fun getFullUserSettingsData(): FullUserSettingsCompound? {
        val paramList = ApiSettingUser.getFullUserInfoParameters(this)
        val response = executeCompoundCall { ApiCompound.getRequestResponse(this, paramList) }
        // Null only when the response has no body, data or result list.
        val results = response.body()?.data?.result ?: return null
        return FullUserSettingsCompound().apply {
            // Results are read by position, so they must follow the order of paramList. If fewer
            // results come back than were requested, an empty compound is returned instead of
            // null.
            if (results.size >= paramList.size) {
                userSetting = gson.fromJson(results[0], SettingUserVo::class.java)
                teamSpaceEnableData = gson.fromJson(results[1], TeamSpaceEnabledVo::class.java)
                userInfo = gson.fromJson(results[2], UserInfoMeVo::class.java)
                adminSettingGet = gson.fromJson(results[3], SettingAdminGetVo::class.java)
            }
        }
    }

    fun shouldRespectForceHttpSetting(): Boolean {
        // The force-HTTP setting is honoured only on direct HTTPS connections, not over a tunnel
        // or hole punch.
        return loginInfoManager.isHttps && !loginInfoManager.isTunnel && !loginInfoManager.isHolePunch
    }
}
