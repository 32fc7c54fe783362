/*
 * Builds, for each folder, the list of backed-up media records still found on the device, shows
 * them as folder rows with counts, and drives a sectioned delete of the selected records to free
 * space. listPathList runs on the IO dispatcher: initFolderRecordMap checks each uploaded record
 * against MediaStore and groups the rest by folder, initDataSets hands DCIM and non-DCIM folder
 * sets to backupSourceManager, and generateFolderCountList builds the rows. Selection changes go
 * through setFolderChecked to backupSourceManager. Deletion then runs as setupReleaseUris,
 * followed by repeated getCurrentDeleteSection and onDeleteSectionSuccess calls, or
 * onCancelDeleteSection to reset.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvono.projectkailash.photobackup.PBObjectBoxHelper
import com.zalvono.projectkailash.util.Utils
import com.zalvono.sylib.util.IOUtils
import com.zalvono.syphotobackup.core.MediaPathHelper
import com.zalvono.syphotobackup.core.SyPhotoBackup
import com.zalvono.syphotobackup.item.BackupRecordItem
import com.zalvono.syphotobackup.item.FolderCountItem
import com.zalvono.syphotobackup.item.MediaStoreSource
import com.zalvono.syphotobackup.item.PBSourceItem
import com.zalvono.syphotobackup.releasespace.PBReleaseSpaceManager
import com.zalvono.syphotobackup.util.PBUtils
import com.zalvono.syphotobackup.util.ServiceStatus
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PBReleaseSpaceViewModel @Inject constructor(
    private val context: Context,
    private val pbObjectBoxHelper: PBObjectBoxHelper,
    private val backupSourceManager: PBChooseSourceManager
) : ViewModel(), PBReleaseSpaceAdapter.ReleaseSpaceProvider {
    /**
     * Maps a folder path to its records. A DCIM record can sit under both the DCIM root and its
     * own subfolder. The whole map is replaced at the end of initFolderRecordMap.
     */
    var mFolderRecordMap: Map<String, ArrayList<BackupRecordItem>> = HashMap()

    val folderCountListLiveData: MutableLiveData<List<FolderCountItem>?> = MutableLiveData()
    val refreshAdapterPositionSubject: PublishSubject<Int> = PublishSubject.create()
    val isEnableSubmitLiveData = MutableLiveData<Boolean>()
    val remainedItemLiveData = MutableLiveData<Int?>()
    var isEnableSubmit = false

    private var isContainedDCIM = false
    private var isExpended = false
    private var isKeptSelection = false
    private var releaseSpaceHelper: ReleaseSpaceHelper? = null
    var hasShownSectionMsg = false

    var isInit = false

    /**
     * A null service status counts as STOP, so release is allowed only when the service is stopped
     * and submit is enabled.
     */
    val isEnableReleaseSpace get() = (PBReleaseSpaceManager.statusLiveData.value ?: ServiceStatus.STOP) == ServiceStatus.STOP && isEnableSubmit
    val selectedFolderSet: Set<String> get() = backupSourceManager.selectFolderSet
    /**
     * When the DCIM root is selected, DCIM subfolders are skipped because the root list already
     * holds their records. For example, selecting the DCIM root and a Camera subfolder yields only
     * the root's URIs, with no duplicates.
     */
    val selectedFileUriList: List<Uri>
        get() {
            val folderSet = selectedFolderSet
            val uploadedSet: MutableList<Uri> = mutableListOf()
            val containDCIM = folderSet.contains(PBUtils.dcimPath)
            for (path in folderSet) {
                if (containDCIM && isDCIMSubfolder(path)) {
                    continue
                }
                mFolderRecordMap[path]?.let { records ->
                    uploadedSet.addAll(records.map { it.mediaStoreUri })
                }
            }
            return uploadedSet
        }
    val isNeedSectionedDelete get() = releaseSpaceHelper?.isNeedSectionedDelete ?: false

    private fun initFolderRecordMap() {
        val backupDbManager = SyPhotoBackup.getBackupDbManager()
        // Called from listPathList's IO coroutine, so these database reads and the queries below
        // run off the main thread.
        val uploadedList = backupDbManager.listAllUploadedFilePath()
        SyPhotoBackup.getBackupSettings().refreshBackupFolderSet(MediaStoreSource.EXTERNAL_IMAGE)
        // The video folder set is refreshed only when backup is not limited to photos.
        if (!SyPhotoBackup.getBackupSettings().isUploadPhotoOnly) {
            SyPhotoBackup.getBackupSettings().refreshBackupFolderSet(MediaStoreSource.EXTERNAL_VIDEO)
        }
        val mapTemp = HashMap<String, ArrayList<BackupRecordItem>>()

        for (record in uploadedList) {
            val recordUri = record.mediaStoreUri
            val filePath = record.path

            // Records whose media is gone or has moved are marked deleted and left out
            var skipAdd = false
            // One content resolver query per uploaded record, so cost grows with the number of
            // backed-up files.
            val cursor = context.contentResolver.query(recordUri, null, null, null, null)
            try {
                if (cursor != null && cursor.count != 0) {
                    if (cursor.moveToFirst()) {
                        // On SDK 29 and later the folder comes from RELATIVE_PATH and VOLUME_NAME.
                        // Earlier releases use the folder of the DATA column.
                        val newMediaPath = if (Utils.isSdk29) {
                            MediaPathHelper.fromMediaStorePath(
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)),
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.VOLUME_NAME))
                            )
                        } else {
                            MediaPathHelper.fromMediaStorePath(
                                Utils.getFolderPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)))
                            )
                        }

                        // A current folder that differs from the stored record's folder, including
                        // a null newMediaPath, marks the record deleted and drops it from the map.
                        if (newMediaPath?.customizedPath != Utils.getFolderPath(filePath)) {
                            pbObjectBoxHelper.markPhotoDeleted(recordUri, true, filePath)
                            skipAdd = true
                        }
                    }
                } else {
                    // A null cursor or zero rows means the media no longer exists. A non-empty
                    // cursor whose moveToFirst fails keeps the record.
                    pbObjectBoxHelper.markPhotoDeleted(recordUri, true, filePath)
                    skipAdd = true
                }
            } catch (e: Exception) {
                // Records that cannot be checked are kept
            } finally {
                IOUtils.closeSilently(cursor)
            }

            if (skipAdd) {
                continue
            }

            var currDir = Utils.getFolderPath(filePath)
            // The match is a substring test on the whole path. Such records always count under the
            // DCIM root and also under their own folder when it differs. isContainedDCIM is only
            // ever set true here, never cleared.
            if (filePath.contains(PBUtils.dcimName)) {
                isContainedDCIM = true
                addRecord(mapTemp, PBUtils.dcimPath, record)
                if (currDir != PBUtils.dcimPath) {
                    addRecord(mapTemp, currDir, record)
                }
            } else {
                addRecord(mapTemp, currDir, record)
            }
        }

        mFolderRecordMap = mapTemp
    }

    /**
     * Creates the list on first use for a path and appends without checking for duplicates.
     */
    private fun addRecord(map: HashMap<String, ArrayList<BackupRecordItem>>, path: String, record: BackupRecordItem) {
        var recordList = map[path]
        if (recordList == null) {
            recordList = ArrayList()
        }
        recordList.add(record)
        map[path] = recordList
    }

    private fun initDataSets() {
        initFolderRecordMap()
        val dcimSet = HashSet<String>()
        val nonDcimSet = HashSet<String>()

        // The DCIM root and DCIM paths go to the first set and everything else to the second.
        // resetData receives them in that order.
        for (dir in mFolderRecordMap.keys) {
            when {
                dir == PBUtils.dcimPath -> dcimSet.add(dir)
                PBUtils.isDCIMPath(dir) -> dcimSet.add(dir)
                else -> nonDcimSet.add(dir)
            }
        }
        backupSourceManager.resetData(listOf(dcimSet, nonDcimSet), SyPhotoBackup.getBackupSettings().backupSourceMode)
    }

    /**
     * Row order is the DCIM root first (if it has records), then DCIM subfolders only while
     * expanded, then non-DCIM folders in the manager's order. Folders without records get no row.
     */
    private fun generateFolderCountList(): ArrayList<FolderCountItem> {
        val setDirCounts = ArrayList<FolderCountItem>()
        mFolderRecordMap[PBUtils.dcimPath]?.let { recordPaths ->
            setDirCounts.add(FolderCountItem(PBSourceItem.getDCIMInstance(), recordPaths.size))
        }
        if (isExpended) {
            for (path in backupSourceManager.dcimFolderList) {
                if (path == PBUtils.dcimPath) {
                    continue
                }
                mFolderRecordMap[path]?.let { recordPaths ->
                    setDirCounts.add(FolderCountItem(PBSourceItem.getDCIMSubFolderInstance(path), recordPaths.size))
                }
            }
        }
        for (path in backupSourceManager.nonDcimFolderList) {
            mFolderRecordMap[path]?.let { recordPaths ->
                setDirCounts.add(FolderCountItem(PBSourceItem.getNonDCIMInstance(path), recordPaths.size))
            }
        }

        // Only neighbouring rows are compared. Two rows with the same type and folder name both
        // switch to full-path display, but equal names separated by another row are not flagged.
        for (i in 1 until setDirCounts.size) {
            if (setDirCounts[i].sourceFolder.type == setDirCounts[i - 1].sourceFolder.type &&
                setDirCounts[i].sourceFolder.getFolderName() == setDirCounts[i - 1].sourceFolder.getFolderName()
            ) {
                setDirCounts[i].sourceFolder.isShowFullPath = true
                setDirCounts[i-1].sourceFolder.isShowFullPath = true
            }
        }

        return setDirCounts
    }

    private fun isDCIMSubfolder(folderName: String) = PBUtils.isDCIMPath(folderName) && folderName != PBUtils.dcimPath

    fun setupReleaseUris() {
        val pickedUris = selectedFileUriList
        releaseSpaceHelper = ReleaseSpaceHelper(pickedUris)
        remainedItemLiveData.postValue(releaseSpaceHelper!!.remainCount)
    }

    fun getCurrentDeleteSection(): List<Uri>? {
        return releaseSpaceHelper?.currentSection
    }

    /**
     * Does nothing without a helper or a current section. Otherwise it marks the section deleted
     * on IO, then advances and posts the remaining count, or 0 if the helper was cleared
     * meanwhile.
     */
    fun onDeleteSectionSuccess() {
        releaseSpaceHelper?.let { helper ->
            val currSection = helper.currentSection ?: return
            viewModelScope.launch(Dispatchers.IO) {
                pbObjectBoxHelper.markPhotosDeleted(currSection, true)
                remainedItemLiveData.postValue(releaseSpaceHelper?.moveToNextSection() ?: 0)
            }
        }
    }

    /**
     * Clears the deletion state and the remaining count, then relists. The relist is skipped if a
     * selection was kept.
     */
    fun onCancelDeleteSection() {
        releaseSpaceHelper = null
        hasShownSectionMsg = false
        remainedItemLiveData.postValue(null)
        listPathList()
    }

    /**
     * Once setFolderChecked has run, isKeptSelection stays true in this class, so later calls
     * never rebuild data or reset the user's selection.
     */
    fun listPathList() {
        if (!isKeptSelection) {
            viewModelScope.launch(Dispatchers.IO) {
                initDataSets()
                folderCountListLiveData.postValue(generateFolderCountList())
                // Submit is enabled whenever at least one folder is selected.
                isEnableSubmitLiveData.postValue(!backupSourceManager.selectFolderSet.isEmpty())
            }
        }
    }

    override fun getFolderCountList(): List<FolderCountItem> {
        // Returns an empty list before the first post. Because values arrive via postValue from
        // IO, this may lag behind the latest rebuild.
        return folderCountListLiveData.value ?: ArrayList()
    }

    /**
     * Rebuilds rows from the existing map without querying MediaStore again.
     */
    override fun toggleDCIMExpend() {
        isExpended = !isExpended
        folderCountListLiveData.postValue(generateFolderCountList())
    }

    override fun isDCIMExpended() = isExpended

    override fun setFolderChecked(folderPath: String, isChecked: Boolean) {
        isKeptSelection = true

        if (isChecked) {
            backupSourceManager.addPath(folderPath)
        } else {
            backupSourceManager.removePath(folderPath)
        }
        // Adapter positions are list index plus one. A DCIM root change refreshes every DCIM row,
        // while a subfolder change refreshes position 1, the first list row, which is the DCIM
        // root whenever the root has records.
        if (folderPath == PBUtils.dcimPath) {
            notifyAllDCIMFolderChange()
        } else if (isDCIMSubfolder(folderPath)) {
            refreshAdapterPositionSubject.onNext(1)
        }
        isEnableSubmitLiveData.postValue(!backupSourceManager.selectFolderSet.isEmpty())
    }

    /**
     * Works from the last posted row list, so it covers only rows that were visible at that point.
     */
    private fun notifyAllDCIMFolderChange() {
        getFolderCountList().forEachIndexed { index, item ->
            if (item.sourceFolder.isDCIMSubFolder || item.sourceFolder.isDCIM) {
                refreshAdapterPositionSubject.onNext(index + 1)
            }
        }
    }

    override fun isContainedDCIM() = isContainedDCIM

    override fun setContainedDCIM(isContainedDCIM: Boolean) {
        this.isContainedDCIM = isContainedDCIM
    }

}
