/*
 * Holds player options in a Bundle, so each property reads or writes an entry under its KEY_
 * constant. The paired hasSet flags use containsKey to tell an unset option from one set to its
 * default value. Getters fall back to 0 for codec, log level, timeout and start position, to false
 * for live streaming, and to 2 for retries.
 */
package ucux.mdl.media

import android.os.Bundle
import ucux.core.app.CoreApp

open class MediaOptions {

    companion object {
        const val VALUE_LOG_LEVEL_VERBOSE = 0
        const val VALUE_LOG_LEVEL_DEBUG = 1
        const val VALUE_LOG_LEVEL_INFO = 2
        const val VALUE_LOG_LEVEL_WARN = 3
        const val VALUE_LOG_LEVEL_ERROR = 4

        const val DEFAULT_RETRY_COUNT = 2

        const val DEFAULT_AV_PREPARE_TIMEOUT = 10 * 1000

        const val KEY_MEDIA_CODEC = "KEY_MEDIA_CODEC"
        const val KEY_LIVE_STREAMING = "KEY_LIVE_STREAMING"
        const val KEY_LOG_LEVEL = "KEY_LOG_LEVEL"
        const val KEY_START_POSITION = "KEY_START_POSITION"
        const val KEY_RETRY_COUNT = "KEY_RETRY_COUNT"
        const val KEY_PREPARE_TIMEOUT = "KEY_PREPARE_TIMEOUT"

        /**
         * Stores codec 0, non-live mode and a 10 * 1000 = 10000 timeout. The log level is WARN (3)
         * in debuggable builds and 5 otherwise. Retry count is left unset, so it reads as 2 while
         * hastSetRetryCount is false.
         */
        @JvmStatic
        fun newDefaultPlayerAVOptions(startPosition: Int = 0): MediaOptions {
            var options = MediaOptions ();
            options.mediaCodec = 0;
            options.isLiveStreaming = false;
            options.logLevel = if (CoreApp.instance().isDebuggable()) VALUE_LOG_LEVEL_WARN else 5;
            options.prepareTimeout = DEFAULT_AV_PREPARE_TIMEOUT;
            // Only positive positions are stored: 5000 is kept, while 0 or a negative value leaves
            // the key absent and hastSetStartPosition false.
            if (startPosition > 0) {
                options.startPosition = startPosition;
            }
            return options;
        }
    }

    /**
     * Single backing store for all properties; callers can read it directly to pass the options on
     * as a whole.
     */
    val values = Bundle();

    var mediaCodec: Int
        get() = values.getInt(KEY_MEDIA_CODEC, 0)
        set(mediaCode) = values.putInt(KEY_MEDIA_CODEC, mediaCode)

    val hasSetMediaCodec: Boolean
        get() = values.containsKey(KEY_MEDIA_CODEC)


    var logLevel: Int
        get() = values.getInt(KEY_LOG_LEVEL)
        set(logLevel) = values.putInt(KEY_LOG_LEVEL, logLevel)

    val hasSetLogLevel: Boolean
        get() = values.containsKey(KEY_LOG_LEVEL)


    var isLiveStreaming: Boolean
        get() = values.getBoolean(KEY_LIVE_STREAMING, false)
        set(liveStreaming) = values.putBoolean(KEY_LIVE_STREAMING, liveStreaming)

    val hasSetLiveStreaming: Boolean
        get() = values.containsKey(KEY_LIVE_STREAMING)


    /**
     * An unset value still reads as DEFAULT_RETRY_COUNT, so use hastSetRetryCount to tell whether
     * it was given explicitly.
     */
    var retryCount: Int
        get() = values.getInt(KEY_RETRY_COUNT, DEFAULT_RETRY_COUNT)
        set(retryCount) = values.putInt(KEY_RETRY_COUNT, retryCount)

    val hastSetRetryCount: Boolean
        get() = values.containsKey(KEY_RETRY_COUNT)


    var prepareTimeout: Int
        get() = values.getInt(KEY_PREPARE_TIMEOUT)
        set(timeout) = values.putInt(KEY_PREPARE_TIMEOUT, timeout)

    val hastSetPrepareTimeout: Boolean
        get() = values.containsKey(KEY_PREPARE_TIMEOUT)


    var startPosition: Int
        get() = values.getInt(KEY_START_POSITION)
        set(position) = values.putInt(KEY_START_POSITION, position)

    val hastSetStartPosition: Boolean
        get() = values.containsKey(KEY_START_POSITION)


}
