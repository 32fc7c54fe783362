package com.zalvono.projectkailash.ui.smartalbum

import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.FaceItem
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.util.SnackbarHelper
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The faces of a person found in the photos the user picked, the ones the user marked as someone
 * else, and the person they belong to: what the confirm-face, rename and merge screens share while
 * faces are moved to another person.
 */
@Singleton
class ConfirmFaceManager @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val personProgressStatusHelper: PersonProgressStatusHelper,
) {
    var faceList: List<FaceItem> = emptyList()
        private set
    var inTeamLib = false
        private set
    private val selectedFaceIds = LinkedHashSet<Long>()
    private var targetPersonTable: PersonTable? = null

    /**
     * Emits the number of faces marked when it changes.
     */
    val selectedCountSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Starts a new confirmation over [faces]: nothing marked, no person chosen.
     */
    @Synchronized
    fun setFaceList(faces: List<FaceItem>, inTeamLib: Boolean) {
        faceList = faces
        this.inTeamLib = inTeamLib
        selectedFaceIds.clear()
        targetPersonTable = null
        selectedCountSubject.onNext(0)
    }

    fun isSelected(face: FaceItem): Boolean = face.id in selectedFaceIds

    @Synchronized
    fun toggleSelected(face: FaceItem) {
        if (!selectedFaceIds.remove(face.id)) selectedFaceIds.add(face.id)
        selectedCountSubject.onNext(selectedFaceIds.size)
    }

    val selectedCount: Int
        get() = selectedFaceIds.size

    fun getFirstSelectedFaceItem(): FaceItem? = faceList.firstOrNull { it.id in selectedFaceIds }

    fun getTargetPersonTable(): PersonTable? = targetPersonTable

    fun setTargetPersonTable(person: PersonTable?) {
        targetPersonTable = person
    }

    /**
     * Moves the marked faces to the person [targetId], or, with [targetId] 0, to a new person
     * named [name]; [onSuccess] runs on the main thread once the server did it.
     */
    fun separateFace(name: String, targetId: Long, onSuccess: () -> Unit) {
        val faceIds = selectedFaceIds.toList()
        if (faceIds.isEmpty()) return
        AppScope.launch(Dispatchers.IO) {
            try {
                personProgressStatusHelper.postBusy()
                connectionManager.separateFace(faceIds, name, targetId, inTeamLib)
                withContext(Dispatchers.Main) { onSuccess() }
            } catch (e: Throwable) {
                SnackbarHelper.showError(e)
            } finally {
                personProgressStatusHelper.postIdle()
            }
        }
    }
}
