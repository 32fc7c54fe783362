/*
 * Runs an automatic lightbox slideshow. startTimer rebuilds the play order when needed, then
 * launches one coroutine that waits and either asks the listener to play the current video or
 * advances to the next position on the main dispatcher. playIndexQueue maps play order to item
 * positions, reversedIndex maps positions back, and playlistIndex records where the shown slide
 * sits in that order. pause cancels the pending job. stop also clears the order, so startTimer
 * must run again before slideToNext or slideToPrev.
 */
package com.zalvono.projectkailash.ui.lightbox

import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxProvider
import com.zalvono.projectkailash.ui.lightbox.datasource.getCurrentItem
import com.zalvono.projectkailash.util.DispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class SlideshowManager @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val preferenceManager: PreferenceManager,
    internal val userSettingsManager: UserSettingsManager
) {

    /**
     * The single pending wait. delaySlideToNext checks that it is still active after waking, so a
     * pause during the delay prevents the slide.
     */
    private var mTriggerJob: Job? = null
    var isSlideShowMode: Boolean = false
    internal var lightboxProvider: LightboxProvider? = null
    val isSlideShowModeLiveData = MutableLiveData<Boolean>()
    var slideshowEventListener: SlideshowEventListener? = null
    var isCurrentVideoPlayedOnAnotherActivity = false

    interface SlideshowEventListener {
        fun onSlideTo(newPos: Int)
        fun onPlayVideo()
    }

    val isPausedLiveData = MutableLiveData<Boolean>()

    val isPaused: Boolean
        get() = isPausedLiveData.value ?: false

    /**
     * The list of index that stores different representations for each slide depending on the SHUFFLE setting
     * UNSHUFFLE: [0,1,2,3]
     * SHUFFLE: [1,3,0,2]
     */
    var playIndexQueue: List<Int> = emptyList()
        private set

    /**
     * The list of index that reverses [playIndexQueue]
     * [reversedIndex]'s value share the same index with the [playIndexQueue]
     * UNSHUFFLE: [0,1,2,3]
     * SHUFFLE: [2,0,3,1]
     *
     * Example: When SHUFFLE is on, the playlist is [1,3,0,2] and reversedIndex is [2,0,3,1]
     * reversedIndex[1] = 0
     * This means that when we want to get position of 1, the index is 0.
     */
    var reversedIndex: List<Int> = emptyList()
        private set

    /**
     * The shuffle preference that built the current queue. updateSettings compares it with the
     * stored preference to detect a change.
     */
    private var isShuffle = preferenceManager.slideshowIsShuffle
    /**
     * The index into playIndexQueue of the shown slide. It is -1 before startTimer and after stop.
     */
    private var playlistIndex: Int = -1

    companion object {
        val durationsInSecond = listOf(2, 5, 10, 20, 30, 60)
        private const val PLAY_VIDEO_TIME_INTERVAL = 1500L
        private const val TRIGGER_VIDEO_TIME_INTERVAL = 500L
    }

    /**
     * Maps the stored speed setting to seconds and falls back to the first entry when the setting
     * is out of range. For example, speed 2 gives 10 s, or 10000 ms, and speed 9 gives 2000 ms.
     */
    val triggerTimeInterval: Long
        get() = (durationsInSecond.getOrNull(preferenceManager.slideshowSpeed) ?: durationsInSecond[0]).times(1000L)

    val playVideoTimeInterval: Long
        get() = PLAY_VIDEO_TIME_INTERVAL

    val triggerJob: Job?
        get() = mTriggerJob

    fun startTimer(provider: LightboxProvider) {
        lightboxProvider = provider
        updateSettings()
        // Converts the provider's position to its place in the play order, so the next slide
        // continues from here rather than from the start of the queue.
        playlistIndex = reversedIndex[provider.currentPosition]
        if (isPaused) {
            isPausedLiveData.postValue(false)
        }
        if (!isSlideShowMode) {
            isSlideShowModeLiveData.postValue(true)
        }
        // The work runs on the io dispatcher, and every listener callback is switched to main
        // inside the helpers.
        mTriggerJob = AppScope.launch(dispatcherProvider.io) {
            val curItem = provider.getCurrentItem() ?: return@launch
            val isSrvSpaceAvailableForCurItem = userSettingsManager.isSpaceAvailable(curItem.inTeamLib)
            val isVideoHasError =
                if (LightboxVideoPlayer.canPlayInLightbox(curItem)) provider.isVideoHasError() else false

            // A playable video waits PLAY_VIDEO_TIME_INTERVAL and is then handed to the listener,
            // and this job does not advance itself. A video with an error is skipped after the
            // normal interval. A video already played elsewhere moves on after the short interval.
            if (curItem.isVideo && isSrvSpaceAvailableForCurItem) {
                if (!isCurrentVideoPlayedOnAnotherActivity && !isVideoHasError) {
                    // delay, then play the current video
                    delayPlayVideo()
                } else if (isVideoHasError) {
                    // skip broken video
                    delaySlideToNext(triggerTimeInterval)
                } else {
                    delaySlideToNext(TRIGGER_VIDEO_TIME_INTERVAL)
                }
            } else {
                // delay the predefined time then slide to the next position
                delaySlideToNext(triggerTimeInterval)
            }
        }
    }

    private suspend fun delayPlayVideo() {
        delay(PLAY_VIDEO_TIME_INTERVAL)
        withContext(dispatcherProvider.main) {
            slideshowEventListener?.onPlayVideo()
        }
    }

    private suspend fun delaySlideToNext(delayTime: Long) {
        // delay the predefined time then slide to the next position
        delay(delayTime)

        // the slideshow might already been paused
        // so just early exit this coroutine if the parent job is inactive
        if (mTriggerJob?.isActive != true) {
            return
        }

        //do not request more data , just post-deferred actions to the Main thread
        withContext(dispatcherProvider.main) {
            slideToNext()
        }
    }

    fun slideToNext() {
        val newPosition = getNextPosition()
        // Stores the order index of the new position, so repeated calls step through the queue
        // instead of repeating one move.
        playlistIndex = reversedIndex[newPosition]
        slideshowEventListener?.onSlideTo(newPosition)
    }

    /**
     * Wraps at the end of the queue. With queue [1,3,0,2] and playlistIndex 3, (3+1)%4 = 0, which
     * gives position 1.
     */
    fun getNextPosition(): Int = playIndexQueue[(playlistIndex + 1) % playIndexQueue.size]

    fun slideToPrev() {
        val newPosition = getPrevPosition()
        playlistIndex = reversedIndex[newPosition]
        slideshowEventListener?.onSlideTo(newPosition)
    }

    /**
     * Adding the size before the modulo keeps the index non-negative. With playlistIndex 0 in a
     * queue of 4, (0-1+4)%4 = 3.
     */
    fun getPrevPosition(): Int = playIndexQueue[(playlistIndex - 1 + playIndexQueue.size) % playIndexQueue.size]

    /**
     * Only a user pause is published to isPausedLiveData. Other pauses just cancel the timer.
     */
    fun pause(isUserAction: Boolean = false) {
        if (isUserAction) {
            isPausedLiveData.postValue(true)
            isCurrentVideoPlayedOnAnotherActivity = false
        }
        mTriggerJob?.cancel()
        mTriggerJob = null
    }

    fun stop() {
        pause()
        isCurrentVideoPlayedOnAnotherActivity = false
        isSlideShowModeLiveData.postValue(false)
        playIndexQueue = emptyList()
        reversedIndex = emptyList()
        playlistIndex = -1
    }

    private fun updateSettings() {
        // Rebuilding only when the shuffle preference flips or the item count differs keeps a
        // shuffled order stable across successive startTimer calls.
        val shouldUpdatePlaylist =
            isShuffle != preferenceManager.slideshowIsShuffle
                    || lightboxProvider?.itemCount != playIndexQueue.size
        if (!shouldUpdatePlaylist) return

        isShuffle = preferenceManager.slideshowIsShuffle
        if (isShuffle) shuffle() else unShuffle()
    }

    /**
     * Shuffles the playlist, keeping the current position at its own index.
     */
    private fun shuffle() {
        (lightboxProvider?.itemCount).generatePlaylist().let { list ->
            val currentIndex = lightboxProvider?.currentPosition ?: 0
            if (list.isNotEmpty()) {
                // The list is 0..n-1 in order, so removing at currentIndex removes that value. It
                // is reinserted at the same index after shuffling. With n=4 and current 2, [0,1,3]
                // might shuffle to [3,0,1] and become [3,0,2,1].
                list.removeAt(currentIndex)
                playIndexQueue = list.shuffled()
                    .toMutableList()
                    .also { it.add(currentIndex, currentIndex) }
                // Builds the inverse order. For [3,0,2,1] the result is [1,3,2,0], because value 3
                // sits at index 0, value 0 at index 1, and so on.
                val reversed = MutableList(playIndexQueue.size) {0}
                playIndexQueue.forEachIndexed { index, numIndex ->
                    reversed[numIndex] = index
                }
                reversedIndex = reversed
            } else {
                playIndexQueue = emptyList()
                reversedIndex = emptyList()
            }
        }
    }

    private fun unShuffle() {
        playIndexQueue = (lightboxProvider?.itemCount).generatePlaylist()
        // The identity order is its own inverse.
        reversedIndex = playIndexQueue
    }

    /**
     * A null count yields an empty list.
     */
    private fun Int?.generatePlaylist(): MutableList<Int> = MutableList(this ?: 0) { it }
}
