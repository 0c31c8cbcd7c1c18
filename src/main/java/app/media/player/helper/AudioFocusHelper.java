/*
 * Requests and gives up music-stream audio focus through the system AudioManager, using one
 * listener object for both calls. Every focus change is forwarded to the FocusCallback without its
 * change code, so the callback cannot tell a gain from a loss.
 */
package app.media.player.helper;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper {
    public AudioManager audioManager;
    public AudioFocusListener focusListener;
    public FocusCallback callback;

    public AudioFocusHelper(Context context, FocusCallback callback) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
        this.callback = callback;
    }

    public void requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus() {
        // Passes the same focusListener instance given to requestFocus, since AudioManager matches
        // the abandon request by that listener.
        audioManager.abandonAudioFocus(focusListener);
    }

    public interface FocusCallback {
        void onFocusChanged();
    }

    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            callback.onFocusChanged();
        }
    }
}
