/*
 * Builds the Retrofit calls for the converted-file API: one lists the photos that still need
 * conversion, one marks an item broken, and one uploads thumbnails for a unit. Each public method
 * creates a ConvertedFileRequests service from the ConnectionManager and fills in the api name
 * (via ApiName), the method and the available version. For upload, the code builds a multipart
 * form and then generates the XL and SM thumbnails from the source file inside
 * UploadPreProcessLimiter.withPermit. It compresses each thumbnail to JPEG and calls recycle on
 * the generator before sending the form. Lists and ids are sent as JSON text through one shared
 * lazy Gson.
 */
package com.zalvono.projectkailash.datasource.network.api

import android.graphics.Bitmap
import com.google.gson.Gson
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.ConvertNeededListVo
import com.zalvono.projectkailash.upload.UploadPreProcessLimiter
import com.zalvono.projectkailash.upload.thumbnail.ThumbGenerationException
import com.zalvono.projectkailash.upload.thumbnail.ThumbnailGenerator
import com.zalvono.sylibx.syhttp3.requestBody.SyMultipartBuilder
import com.zalvono.sylibx.syhttp3.requestBody.SyRequestBody
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

object ApiUploadConvertedFile: BaseApi() {
    override val API_ID = "Upload.ConvertedFile"
    override val API_VERSION = 2
    private const val METHOD_LIST_CONVERT_NEEDED = "list_convert_needed"
    private const val METHOD_UPLOAD = "upload"
    private const val METHOD_SET_BROKEN = "set_broken"
    private const val KEY_UNIT_ID = "unit_id"
    private const val KEY_ID = "id"
    private const val KEY_TYPE = "type"
    private const val KEY_THUMB_XL = "thumb_xl"
    private const val KEY_THUMB_SM = "thumb_sm"
    private const val KEY_TYPE_PHOTO = "photo"

    const val SUPPORT_LIST_CONVERT = 2

    private const val THUMBNAIL_JPEG_QUALITY = 90
    /**
     * This listener ignores every update. synoCreate requires a listener, but thumbnail upload
     * progress is not reported anywhere here.
     */
    private val dummyProgressListener = object : SyRequestBody.ProgressListener {
        override fun update(bytesRead: Long, contentLength: Long, done: Boolean) { }
    }

    /**
     * Gson is built on first use and shared by every request in this object.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * The type field is the JSON array ["photo"], so only photo items are requested. inTeamLib
     * picks which api name ApiName returns.
     */
    suspend fun getListConvertNeededResponse(
        connectionManager: ConnectionManager,
        inTeamLib: Boolean = false,
    ): Response<ConvertNeededListVo> {
        val apiService = connectionManager.createApiService(ConvertedFileRequests::class.java)
        return apiService.listConvertNeeded(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            METHOD_LIST_CONVERT_NEEDED,
            connectionManager.getApiAvailableVersion(this),
            gson.toJson(arrayOf(KEY_TYPE_PHOTO))
        )
    }

    /**
     * The id is wrapped in a one-element JSON array, so id 42 is sent as "[42]". The returned Call
     * has not run yet; the caller must execute or enqueue it.
     */
    fun getSetBrokenCall(
        connectionManager: ConnectionManager,
        id: Long,
        inTeamLib: Boolean = false,
    ): Call<BaseVo> {
        val apiService = connectionManager.createApiService(ConvertedFileRequests::class.java)
        return apiService.setBroken(
            connectionManager.getApiPathWithId(API_ID),
            ApiName.getApiName(API_ID, inTeamLib),
            METHOD_SET_BROKEN,
            connectionManager.getApiAvailableVersion(this),
            gson.toJson(arrayOf(id)),
            gson.toJson(arrayOf(KEY_TYPE_PHOTO))
        )
    }

    /**
     * This function suspends while it waits for the limiter permit. unitId is serialized with
     * Gson, so 7 is sent as the text "7".
     */
    suspend fun getUploadResponse(
        connectionManager: ConnectionManager,
        unitId: Long,
        inTeamLib: Boolean = false,
        srcFile: File,
    ): Response<BaseVo> {
        val apiService = connectionManager.createApiService(ConvertedFileRequests::class.java)
        val context = connectionManager.context
        // The upload endpoint takes only a @Body, so api, method and version go into the multipart
        // form itself rather than into url-encoded fields.
        val multipartBuilder = SyMultipartBuilder().apply {
            this.type(SyMultipartBuilder.FORM)
            this.addFormDataPart("method", METHOD_UPLOAD)
            this.addFormDataPart("api", ApiName.getApiName(API_ID, inTeamLib))
            // Inside apply, this refers to the builder, so the qualified this is needed to pass
            // the API object to getApiAvailableVersion.
            this.addFormDataPart("version", connectionManager.getApiAvailableVersion(this@ApiUploadConvertedFile).toString())
            this.addFormDataPart(KEY_UNIT_ID, gson.toJson(unitId))
        }

        // Generate the thumbnails under the pre-process limiter.
        UploadPreProcessLimiter.withPermit {
            val thumbnailGenerator = ThumbnailGenerator(context, srcFile,true)
            try {
                // A thumbnail the generator did not produce (null) is skipped, so the form can
                // carry two, one or no image parts. The part filename is the key text after its
                // first underscore: "thumb_xl" becomes "xl".
                thumbnailGenerator.bitmapXL?.let {
                    multipartBuilder.addFormDataPart(
                        KEY_THUMB_XL,
                        KEY_THUMB_XL.substring(KEY_THUMB_XL.indexOf('_') + 1),
                        getThumbnailRequestBody(it)
                    )
                }
                thumbnailGenerator.bitmapSM?.let {
                    multipartBuilder.addFormDataPart(
                        KEY_THUMB_SM,
                        KEY_THUMB_SM.substring(KEY_THUMB_SM.indexOf('_') + 1),
                        getThumbnailRequestBody(it)
                    )
                }
            } finally {
                // The finally block runs recycle even when getThumbnailRequestBody throws
                // ThumbGenerationException. That exception then propagates out of
                // getUploadResponse.
                thumbnailGenerator.recycle()
            }
        }

        // The network call is made after the withPermit block has returned.
        return apiService.upload(
            connectionManager.getApiPathWithId(API_ID),
            multipartBuilder.build()
        )
    }

    /**
     * Compress bitmap to JPEG and wrap it in a [RequestBody] with a known content length.
     */
    internal fun getThumbnailRequestBody(bitmap: Bitmap): RequestBody {
        // The whole JPEG is held in memory, so its exact size is known before the body is created.
        val baos = ByteArrayOutputStream()
        if (!bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                THUMBNAIL_JPEG_QUALITY,
                baos
            )
        ) {
            // Bitmap.compress returning false is turned into a conversion failure, and the caller
            // stops the upload.
            throw ThumbGenerationException.conversionFailed()
        }
        val bytes = baos.toByteArray()
        // The declared length equals the byte count; a 120000-byte JPEG declares contentLength
        // 120000.
        val contentLength = bytes.size.toLong()
        // The part is labelled application/octet-stream even though its content is JPEG.
        return SyRequestBody.synoCreate(
            "application/octet-stream".toMediaTypeOrNull(),
            ByteArrayInputStream(bytes),
            contentLength,
            dummyProgressListener
        )
    }

    interface ConvertedFileRequests {
        @FormUrlEncoded
        @POST("{path}")
        suspend fun listConvertNeeded(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field("type") type: String?,
        ): Response<ConvertNeededListVo>

        @FormUrlEncoded
        @POST("{path}")
        fun setBroken(
            @Path("path") path: String,
            @Field("api") api: String,
            @Field("method") method: String,
            @Field("version") version: Int,
            @Field("id") id: String?,
            @Field("type") type: String?,
        ): Call<BaseVo>

        /**
         * This method is not form-url-encoded; the whole multipart body built in getUploadResponse
         * is sent as is.
         */
        @POST("{path}")
        suspend fun upload(
            @Path("path") path: String,
            @Body body: RequestBody
        ): Response<BaseVo>
    }
}
