/*
 * Turns photo requests into form posts for the server's create, update, delete and list methods.
 * Edits go through PhotoRequestParameter.Builder, which is filled either from a stored
 * PhotoRequestTable or by its chained setters. build cleans the subject and freezes the values,
 * then toFieldMap renders them as form fields and drops nulls. Each public call gets a Retrofit
 * service, path and version from the ConnectionManager passed in. byteToMB and mbToByte convert
 * file size limits between the bytes sent and the megabytes shown.
 */
package com.zalvono.projectkailash.datasource.network.api

import androidx.annotation.StringRes
import com.google.gson.Gson
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import com.zalvono.projectkailash.datasource.network.vo.PhotoRequestListVo
import com.zalvono.projectkailash.datasource.network.vo.PhotoRequestVo
import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * API "SYNO.Foto.PhotoRequest"
 *
 * Ver.1
 *
 * Photo requests: links others use to upload photos into a folder (and optionally an album) of
 * the personal or team space. A request is named by its passphrase.
 */
object ApiPhotoRequest : BaseApi() {
    override val API_ID: String = "PhotoRequest"
    override val API_VERSION: Int = 1

    private const val METHOD_CREATE = "create"
    private const val METHOD_UPDATE = "update"
    private const val METHOD_DELETE = "delete"
    private const val METHOD_LIST = "list"

    /**
     * Field names the server expects. toFieldMap sends the text-valued ones as JSON strings and
     * the numeric ones as plain digits.
     */
    private const val KEY_PASSPHRASE = "passphrase"
    private const val KEY_OFFSET = "offset"
    private const val KEY_LIMIT = "limit"
    private const val KEY_SUBJECT = "subject"
    private const val KEY_DESCRIPTION = "description"
    private const val KEY_EXPIRATION = "expiration"
    private const val KEY_FILE_SIZE_LIMIT = "file_size_limit"
    private const val KEY_SPACE = "space"
    private const val KEY_FOLDER_ID = "folder_id"
    private const val KEY_FOLDER_HOME_PATH = "folder_home_path"
    private const val KEY_ALBUM_ID = "album_id"
    private const val KEY_ALBUM_NAME = "album_name"
    private const val KEY_ALBUM_PASSPHRASE = "album_passphrase"

    /**
     * Factor shared by byteToMB and mbToByte: one MB here is 1,048,576 bytes.
     */
    private const val BYTES_PER_MB = 1024L * 1024L

    /**
     * Characters a folder name can not hold; the subject names the request's folder.
     */
    private val ILLEGAL_SUBJECT_CHARS = Regex("[\\\\/:*?\"<>|]")

    /**
     * One Gson shared by toFieldMap, update and delete. It turns a string into a quoted JSON
     * string, so a subject of Trip is sent as "Trip" with the quotes.
     */
    private val gson = Gson()

    /**
     * Where a request stores its uploads; strRes is the string resource used to show each choice.
     * UNKNOWN sends no space field at all.
     */
    enum class AvailableSpace(@StringRes val strRes: Int) {
        PERSONAL(R.string.personal_space),
        TEAM(R.string.team_space),
        UNKNOWN(R.string.str_none),
    }

    /**
     * A photo request as it is sent; null values are left out.
     */
    data class PhotoRequestParameter(
        val subject: String,
        val description: String?,
        val expiration: Long?,
        val fileSizeLimit: Long?,
        val space: AvailableSpace,
        val folderId: Long?,
        val folderHomePath: String?,
        val albumId: Long?,
        val albumName: String?,
        val albumPassphrase: String?,
    ) {
        /**
         * Subject is always put, while every other key appears only when its value is non-null, so
         * an update sends only what is set. Text is JSON-encoded, which escapes any quotes or
         * backslashes inside it, and numbers go as decimal strings. Example: subject Trip,
         * fileSizeLimit 10485760, space PERSONAL and all else null gives three entries:
         * subject="Trip", file_size_limit=10485760, and space holding the JSON of
         * PhotoRequestObjectVo.SPACE_PERSONAL.
         */
        internal fun toFieldMap(): Map<String, String> = buildMap {
            put(KEY_SUBJECT, gson.toJson(subject))
            description?.let { put(KEY_DESCRIPTION, gson.toJson(it)) }
            expiration?.let { put(KEY_EXPIRATION, it.toString()) }
            fileSizeLimit?.let { put(KEY_FILE_SIZE_LIMIT, it.toString()) }
            // Only PERSONAL and TEAM map to a server value; UNKNOWN adds nothing.
            when (space) {
                AvailableSpace.PERSONAL -> put(KEY_SPACE, gson.toJson(PhotoRequestObjectVo.SPACE_PERSONAL))
                AvailableSpace.TEAM -> put(KEY_SPACE, gson.toJson(PhotoRequestObjectVo.SPACE_TEAM))
                AvailableSpace.UNKNOWN -> Unit
            }
            folderId?.let { put(KEY_FOLDER_ID, it.toString()) }
            folderHomePath?.let { put(KEY_FOLDER_HOME_PATH, gson.toJson(it)) }
            albumId?.let { put(KEY_ALBUM_ID, it.toString()) }
            albumName?.let { put(KEY_ALBUM_NAME, gson.toJson(it)) }
            albumPassphrase?.let { put(KEY_ALBUM_PASSPHRASE, gson.toJson(it)) }
        }

        /**
         * Collects the values the user edits. Two builders holding the same values are equal,
         * which is how an unchanged request is told apart.
         */
        data class Builder(
            var subject: String? = null,
            var description: String? = null,
            var expiration: Long? = null,
            var fileSizeLimit: Long? = null,
            var space: AvailableSpace = AvailableSpace.UNKNOWN,
            private var folderId: Long? = null,
            @get:JvmName("folderHomePathValue")
            var folderHomePath: String? = null,
            var albumId: Long? = null,
            var albumName: String? = null,
            var albumPassphrase: String? = null,
            @get:JvmName("folderValid")
            var isFolderValid: Boolean = true,
            var isAlbumValid: Boolean = true,
        ) {
            /**
             * Each setter returns the builder itself through apply, so calls chain. These first
             * setters take non-null values and cannot clear a field back to null.
             */
            fun subject(subject: String) = apply { this.subject = subject }

            fun description(description: String) = apply { this.description = description }

            fun expiration(expiration: Long) = apply { this.expiration = expiration }

            fun fileSizeLimit(fileSizeLimit: Long) = apply { this.fileSizeLimit = fileSizeLimit }

            /**
             * Takes the space as given, UNKNOWN included. The Boolean overload below can only pick
             * TEAM or PERSONAL.
             */
            fun inTeamLib(space: AvailableSpace) = apply { this.space = space }

            fun inTeamLib(inTeamLib: Boolean) = apply {
                this.space = if (inTeamLib) AvailableSpace.TEAM else AvailableSpace.PERSONAL
            }

            /**
             * folderId is private, so this setter and getFolderId are its only access from
             * outside. The setter takes no null.
             */
            fun folderId(folderId: Long) = apply { this.folderId = folderId }

            fun getFolderId(): Long? = folderId

            /**
             * Unlike the setters above, this one and the two album-name setters accept null, which
             * clears the value.
             */
            fun folderHomePath(folderHomePath: String?) = apply { this.folderHomePath = folderHomePath }

            /**
             * The property getter is renamed to folderHomePathValue on the JVM so that it does not
             * clash with this function's getFolderHomePath signature.
             */
            fun getFolderHomePath(): String? = folderHomePath

            fun albumId(albumId: Long) = apply { this.albumId = albumId }

            fun albumName(albumName: String?) = apply { this.albumName = albumName }

            fun albumPassphrase(albumPassphrase: String?) = apply { this.albumPassphrase = albumPassphrase }

            /**
             * The property getter is renamed to folderValid on the JVM for the same reason, since
             * the property and this function would both compile to isFolderValid().
             */
            fun isFolderValid(): Boolean = isFolderValid

            fun isFolderValid(isFolderValid: Boolean) = apply { this.isFolderValid = isFolderValid }

            fun isAlbumValid(isAlbumValid: Boolean) = apply { this.isAlbumValid = isAlbumValid }

            /**
             * The subject without the characters a folder name can not hold, trimmed.
             */
            fun getEscapedSubject(): String = subject.orEmpty().replace(ILLEGAL_SUBJECT_CHARS, "").trim()

            /**
             * The subject passes through getEscapedSubject: " a/b: c " loses / and : and is
             * trimmed to "ab c", and a null subject becomes an empty string. isFolderValid and
             * isAlbumValid are not carried into the parameter.
             */
            fun build() = PhotoRequestParameter(
                getEscapedSubject(),
                description,
                expiration,
                fileSizeLimit,
                space,
                folderId,
                folderHomePath,
                albumId,
                albumName,
                albumPassphrase,
            )

            companion object {
                /**
                 * A builder holding the values of a stored request, for editing it. A missing
                 * table gives an empty builder.
                 */
                fun fromPhotoRequestTable(table: PhotoRequestTable?): Builder {
                    // With no table, the default builder is returned: every field null, space
                    // UNKNOWN and both validity flags true.
                    val builder = Builder()
                    if (table == null) {
                        return builder
                    }
                    return builder.apply {
                        subject = table.subject
                        description = table.description
                        expiration = table.expiration
                        fileSizeLimit = table.fileSizeLimit
                        space = if (table.inTeamLib) AvailableSpace.TEAM else AvailableSpace.PERSONAL
                        // The table marks "no folder" with -1, which becomes null here, so build
                        // and toFieldMap leave folder_id out. The album id below is handled the
                        // same way.
                        folderId = table.folderId.takeIf { it != -1L }
                        folderHomePath = table.folderHomePath
                        albumId = table.albumId.takeIf { it != -1L }
                        albumName = table.albumName
                        albumPassphrase = table.albumPassphrase
                        // Both flags are copied as well, so the equality of two builders covers
                        // them too.
                        isFolderValid = table.isFolderValid
                        isAlbumValid = table.isAlbumValid
                    }
                }
            }
        }
    }

    /**
     * Integer division drops the remainder: 1,572,864 bytes gives 1. A null limit stays null.
     */
    fun byteToMB(bytes: Long?): Long? = bytes?.let { it / BYTES_PER_MB }

    /**
     * Inverse of byteToMB for whole megabytes: 10 gives 10,485,760.
     */
    fun mbToByte(mb: Long): Long = mb * BYTES_PER_MB

    /**
     * Has its own service method because its reply is parsed as PhotoRequestVo, while update and
     * delete read only BaseVo.
     */
    suspend fun create(connectionManager: ConnectionManager, param: PhotoRequestParameter): Response<PhotoRequestVo> {
        return connectionManager.createApiService(PhotoRequestRequests::class.java)
            .create(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_CREATE,
                connectionManager.getApiAvailableVersion(this),
                param.toFieldMap(),
            )
    }

    /**
     * Sends the full field map plus the passphrase that names the request, as a JSON string. With
     * Map plus, the right-hand pair would win a collision, but toFieldMap never sets passphrase.
     */
    suspend fun update(connectionManager: ConnectionManager, passphrase: String, param: PhotoRequestParameter): Response<BaseVo> =
        getEditResponse(connectionManager, METHOD_UPDATE, param.toFieldMap() + (KEY_PASSPHRASE to gson.toJson(passphrase)))

    /**
     * The passphrases go as a JSON array.
     */
    suspend fun delete(connectionManager: ConnectionManager, passphrases: Array<String>): Response<BaseVo> =
        getEditResponse(connectionManager, METHOD_DELETE, mapOf(KEY_PASSPHRASE to gson.toJson(passphrases)))

    /**
     * Shared by update and delete: both post their method name and field map through the edit
     * service method.
     */
    private suspend fun getEditResponse(connectionManager: ConnectionManager, method: String, params: Map<String, String>): Response<BaseVo> {
        return connectionManager.createApiService(PhotoRequestRequests::class.java)
            .edit(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                method,
                connectionManager.getApiAvailableVersion(this),
                params,
            )
    }

    /**
     * Asks for ConnectionManager.LIST_PHOTO_REQUEST_LIMIT entries starting at offset. The page
     * size cannot be chosen by the caller.
     */
    suspend fun list(connectionManager: ConnectionManager, offset: Int): Response<PhotoRequestListVo> {
        return connectionManager.createApiService(PhotoRequestRequests::class.java)
            .list(
                connectionManager.getApiPathWithId(API_ID),
                ApiName.getApiName(API_ID),
                METHOD_LIST,
                connectionManager.getApiAvailableVersion(this),
                offset,
                ConnectionManager.LIST_PHOTO_REQUEST_LIMIT,
            )
    }

    /**
     * create and edit take the same parameters; they differ only in the type Retrofit parses the
     * reply into.
     */
    private interface PhotoRequestRequests {
        @POST("{path}")
        @FormUrlEncoded
        suspend fun create(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<PhotoRequestVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun edit(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @FieldMap params: Map<String, String>,
        ): Response<BaseVo>

        @POST("{path}")
        @FormUrlEncoded
        suspend fun list(
            @Path("path") path: String,
            @Field(KEY_API) api: String,
            @Field(KEY_METHOD) method: String,
            @Field(KEY_VERSION) version: Int,
            @Field(KEY_OFFSET) offset: Int,
            @Field(KEY_LIMIT) limit: Int,
        ): Response<PhotoRequestListVo>
    }
}
