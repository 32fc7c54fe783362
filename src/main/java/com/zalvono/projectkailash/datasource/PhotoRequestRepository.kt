/*
 * Keeps the local photo request table in step with the server and exposes it as a stream.
 * observePhotoRequest returns an ObjectBox query observable and, when asked, starts
 * listPhotoRequest. listPhotoRequest pages through the server list on the IO dispatcher and
 * replaces the table, which makes the observable emit the new rows. Create, update and delete go
 * to the server first and touch the table only after it answers. The optional LoadingPanelHelper
 * is shared by the stream and the refresh: the stream reports each emitted list to it, and the
 * refresh tells it when the server round ends.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.PhotoRequestTable
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.api.ApiPhotoRequest
import com.zalvono.projectkailash.datasource.network.exception.ApiException
import com.zalvono.projectkailash.datasource.network.vo.objects.PhotoRequestObjectVo
import com.zalvono.projectkailash.util.LoadingPanelHelper
import com.zalvono.projectkailash.util.SnackbarHelper
import io.objectbox.rx.RxQuery
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Photo requests of the user: read from the server and kept in the photo request table.
 */
@Singleton
class PhotoRequestRepository @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val objectBoxHelper: ObjectBoxHelper
) {

    /**
     * Emits the stored photo requests on every change. With updateDb, the list is also read again
     * from the server.
     */
    fun observePhotoRequest(updateDb: Boolean, loadingPanelHelper: LoadingPanelHelper? = null): Observable<List<PhotoRequestTable>> {
        return try {
            // The query has no conditions, so each emission is every stored row: once on
            // subscribe, then again after each change to the box.
            RxQuery.observable(objectBoxHelper.photoRequestTableBox.query().build())
                .map {
                    loadingPanelHelper?.databaseObserved(it)
                    it
                }
        } finally {
            // This finally runs as soon as the observable is built, before anyone subscribes.
            // listPhotoRequest only launches a coroutine, so the caller gets the stream at once
            // and the refreshed rows arrive as a later emission.
            if (updateDb) {
                listPhotoRequest(true, loadingPanelHelper)
            }
        }
    }

    fun listPhotoRequest(silentWhenFail: Boolean = false, loadingPanelHelper: LoadingPanelHelper? = null) {
        AppScope.launch(Dispatchers.IO) {
            try {
                // All pages are read before the table is replaced, so a failure keeps the stored list.
                var offset = 0
                val data = arrayListOf<PhotoRequestObjectVo>()
                while (true) {
                    // offset counts the rows received so far. For example, pages of 1000, 1000 and
                    // 250 rows are asked for at offsets 0, 1000 and 2000, and the 250-row page
                    // ends the loop. A total that is an exact multiple of 1000 costs one more
                    // call, which returns an empty page.
                    val photoRequestList = connectionManager.photoRequestList(offset)
                    data.addAll(photoRequestList)
                    offset += photoRequestList.size
                    if (photoRequestList.size < FETCH_PAGE_SIZE) {
                        break
                    }
                }
                // isDatabaseObserved is cleared only when rows arrived; an empty result leaves the
                // flag as it is, although the table is still replaced.
                if (data.isNotEmpty()) {
                    loadingPanelHelper?.isDatabaseObserved = false
                }
                objectBoxHelper.replacePhotoRequestTable(data)
            } catch (e: Throwable) {
                // observePhotoRequest and updatePhotoRequest both pass true, so their background
                // refreshes fail without a snackbar; the default false shows the error.
                if (!silentWhenFail) {
                    SnackbarHelper.showError(e)
                }
            } finally {
                // Runs on success and on failure alike, so the panel hears that the server round
                // ended either way.
                loadingPanelHelper?.postServerDone()
            }
        }
    }

    /**
     * A missing answer from the server throws, and nothing is stored.
     */
    suspend fun createPhotoRequest(param: ApiPhotoRequest.PhotoRequestParameter): PhotoRequestTable {
        val photoRequest = connectionManager.photoRequestCreate(param) ?: throw ApiException()
        // The table is written only once the server has returned the created request, and it is
        // given just that one request.
        objectBoxHelper.replacePhotoRequestTable(photoRequest)
        return PhotoRequestTable.fromPhotoRequestVo(photoRequest, photoRequest.inTeamLib())
    }

    suspend fun updatePhotoRequest(passphrase: String, param: ApiPhotoRequest.PhotoRequestParameter) {
        // A false answer throws to the caller. Only on success is the whole list read again, and
        // that read runs in the background, so the table may not show the change yet when this
        // returns.
        if (!connectionManager.photoRequestUpdate(passphrase, param)) {
            throw ApiException()
        }
        listPhotoRequest(true)
    }

    /**
     * The stored row is removed only after the server deleted the request.
     */
    fun deletePhotoRequest(photoRequest: PhotoRequestTable) {
        AppScope.launch(Dispatchers.IO) {
            try {
                // The server delete takes an array of passphrases; here it holds just this
                // request's.
                if (!connectionManager.photoRequestDelete(arrayOf(photoRequest.passphrase))) {
                    throw ApiException()
                }
                objectBoxHelper.deletePhotoRequestTable(photoRequest)
            } catch (e: Throwable) {
                // Both a false answer and a thrown error end here, so the stored row stays and the
                // user sees a snackbar.
                SnackbarHelper.showError(e)
            }
        }
    }

    companion object {
        /**
         * A page shorter than this ends the paging loop in listPhotoRequest.
         */
        private const val FETCH_PAGE_SIZE = 1000
    }
}
