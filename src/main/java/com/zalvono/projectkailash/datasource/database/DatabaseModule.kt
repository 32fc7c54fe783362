/*
 * Dagger module that provides one singleton BoxStoreHelper per database name, each tagged with a
 * Named qualifier equal to that name, so injection sites must use the matching constant to get the
 * right store. Each provider builds its store immediately through BoxStoreHelper.get.
 */
package com.zalvono.projectkailash.datasource.database

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class DatabaseModule {
    companion object {
        /**
         * Each constant is both the qualifier and the store name given to the builder, so renaming
         * one opens a different store and leaves existing data under the old name.
         */
        const val DB_NAME = "synology.photo.db"
        const val UPLOAD_DB_NAME = "Upload_Queue.db"
        const val PHOTO_BACKUP_DB_NAME = "Photo_Backup.db"
        const val EDIT_RECORD_DB_NAME = "Edit_Record.db"
        const val DOWNLOAD_RECORD_DB_NAME = "Download_Record.db"
    }

    @Singleton
    @Provides
    @Named(DB_NAME)
    fun provideBoxStoreHelper(context: Context): BoxStoreHelper {
        return BoxStoreHelper.get(context, DB_NAME)
    }

    @Singleton
    @Provides
    @Named(UPLOAD_DB_NAME)
    fun provideUploadBoxStoreHelper(context: Context): BoxStoreHelper {
        return BoxStoreHelper.get(context, UPLOAD_DB_NAME)
    }

    @Singleton
    @Provides
    @Named(PHOTO_BACKUP_DB_NAME)
    fun providePhotoBackupBoxStoreHelper(context: Context): BoxStoreHelper {
        return BoxStoreHelper.get(context, PHOTO_BACKUP_DB_NAME)
    }

    @Singleton
    @Provides
    @Named(EDIT_RECORD_DB_NAME)
    fun provideEditRecordBoxStoreHelper(context: Context): BoxStoreHelper {
        return BoxStoreHelper.get(context, EDIT_RECORD_DB_NAME)
    }

    @Singleton
    @Provides
    @Named(DOWNLOAD_RECORD_DB_NAME)
    fun provideDownloadRecordBoxStoreHelper(context: Context): BoxStoreHelper {
        return BoxStoreHelper.get(context, DOWNLOAD_RECORD_DB_NAME)
    }
}
