package com.zalvono.projectkailash.photobackup.entity

import com.zalvono.syphotobackup.item.BackupRecordItem
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A file the first-version photo backup handled. dbId is the file's MediaStore id (-1 when not
 * known), dataSource the backup that wrote the record. Times are those of the MediaStore row;
 * md5 "FAKE_MD5" marks a record that stands for no real upload. migratedToGen2 is null for rows
 * written before that flag existed.
 */
@Entity
data class BackupRecordTable(
    @Id
    var id: Long = 0,
    var path: String = "",
    var dbId: Long = -1,
    var dataSource: String = "",
    var modifiedTime: Long = 0,
    var addedTime: Long = 0,
    var takenTime: Long = 0,
    var uploadTime: Long = 0,
    var dbType: Int = 0,
    var hadBeenCleaned: Boolean = false,
    var uploaded: Boolean = false,
    var md5: String = "",
    var migratedToGen2: Boolean? = null,
) {
    fun toLibItem(): BackupRecordItem = BackupRecordItem(
        path = path,
        dbId = dbId,
        dataSource = dataSource,
        modifiedTime = modifiedTime,
        addedTime = addedTime,
        takenTime = takenTime,
        uploadTime = uploadTime,
        dbType = dbType,
        hadBeenCleaned = hadBeenCleaned,
        uploaded = uploaded,
        md5 = md5,
    )

    companion object {
        fun getFromLibItem(item: BackupRecordItem): BackupRecordTable = BackupRecordTable(
            path = item.path,
            dbId = item.dbId,
            dataSource = item.dataSource,
            modifiedTime = item.modifiedTime,
            addedTime = item.addedTime,
            takenTime = item.takenTime,
            uploadTime = item.uploadTime,
            dbType = item.dbType,
            hadBeenCleaned = item.hadBeenCleaned,
            uploaded = item.uploaded,
            md5 = item.md5,
        )
    }
}
