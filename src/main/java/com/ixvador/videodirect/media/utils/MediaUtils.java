/*
 * Static audio-focus helper. Its private constructor throws, which blocks instantiation even
 * through reflection.
 */
package com.ixvador.videodirect.media.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * 媒体播放工具类
 */

public class MediaUtils {

    private MediaUtils() {

        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Mute or Unmute
     * @param bMute Mute or Unmute
     * @return true if the audio focus request was granted
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        // With bMute true it requests transient focus on the music stream, so other holders get a
        // transient loss. With bMute false it abandons focus. Both pass a null listener, so no
        // focus-change callbacks arrive. The result is true only when the platform answers with a
        // granted status.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean result = false;
        if (bMute) {
            result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            result = am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return result;
    }
}
