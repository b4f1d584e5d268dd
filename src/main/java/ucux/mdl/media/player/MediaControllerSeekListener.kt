/*
 * Drives video seeking from the controller's SeekBar by reading and writing the shared state of
 * the MediaControllerImpl it wraps. A drag always runs start, then progress changes, then stop:
 * start sets the dragging flag and pauses progress updates, and stop clears the flag and restarts
 * them. In instant-seeking mode the music stream is muted while dragging, and each move schedules
 * a delayed seek.
 */
package ucux.mdl.media.player

import android.media.AudioManager
import android.widget.SeekBar

class MediaControllerSeekListener internal constructor(val impl: MediaControllerImpl) : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(bar: SeekBar) {
        impl.mDragging = true
        // By removing these pending progress messages we make sure
        // that a) we won't update the progress while the user adjusts
        impl.show(3600000)

        // Progress messages stay paused until onStopTrackingTouch posts SHOW_PROGRESS again.
        impl.mHandler.removeMessages(MediaControllerImpl.SHOW_PROGRESS)
        if (impl.mInstantSeeking)
            impl.mAM!!.setStreamMute(AudioManager.STREAM_MUSIC, true)
    }

    override fun onProgressChanged(bar: SeekBar, progress: Int, fromuser: Boolean) {
        if (!fromuser)
        // We're not interested in programmatically generated changes to
        // the progress bar's position.
            return

        // Progress runs from 0 to 1000, so a duration of 120000 at progress 250 gives 30000.
        val newposition = impl.mDuration * progress / 1000
        val time = MediaControllerImpl.generateTime(newposition)
        if (impl.mInstantSeeking) {
            // Each move cancels the earlier runnable, so only the latest position stays pending.
            impl.mHandler.removeCallbacks(impl.mLastSeekBarRunnable)
            impl.mLastSeekBarRunnable = MediaControllerDelayedSeek(this, newposition)
            impl.mHandler.postDelayed(impl.mLastSeekBarRunnable, MediaControllerImpl.SEEK_TO_POST_DELAY_MILLIS.toLong())
        }

        if (impl.mCurrentTime != null)
            impl.mCurrentTime!!.text = time
    }

    override fun onStopTrackingTouch(bar: SeekBar) {
        if (!impl.mInstantSeeking)
            // Without instant seeking, one seek is made on release.
            impl.mPlayer!!.seekTo(impl.mDuration * bar.progress / 1000)

        impl.show(MediaControllerImpl.sDefaultTimeout)
        // Clearing first keeps only one pending SHOW_PROGRESS message after the delayed send
        // below.
        impl.mHandler.removeMessages(MediaControllerImpl.SHOW_PROGRESS)

        impl.mAM!!.setStreamMute(AudioManager.STREAM_MUSIC, false)
        impl.mDragging = false
        impl.mHandler.sendEmptyMessageDelayed(MediaControllerImpl.SHOW_PROGRESS, 1000)
    }
}
