/*
 * Requests and abandons system audio focus for music playback, but only when PlayerConfig reports
 * audio focus as enabled; otherwise every public call returns at once. The AudioManager and
 * FocusListener are created in init, either from the constructor or lazily by requestFocus and
 * abandonFocus if the constructor skipped it. Focus changes reach the optional FocusCallback
 * through the inner listener, without the focus-change code.
 */
package app.player.core;

import android.content.Context;
import android.media.AudioManager;

import app.player.PlayerConfig;

public class AudioFocusHelper {

    public Context context;

    public AudioManager audioManager;

    public FocusListener focusListener;

    public FocusCallback callback;

    public AudioFocusHelper(Context context){
        this.context = context.getApplicationContext();
        if(!PlayerConfig.isAudioFocusEnabled()) {
            return;
        }

        init();
    }

    public final void init(){
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new FocusListener();
        // init also clears any callback assigned earlier, so assign callback after any call to
        // init.
        callback = null;
    }

    public void requestFocus(){
        if(!PlayerConfig.isAudioFocusEnabled()) {
            return;
        }

        if(audioManager == null)
            init();

        audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus(){
        if(!PlayerConfig.isAudioFocusEnabled()) {
            return;
        }

        if(audioManager == null)
            init();

        audioManager.abandonAudioFocus(focusListener);
    }

    public class FocusListener implements AudioManager.OnAudioFocusChangeListener{

        @Override
        public void onAudioFocusChange(int i) {
            if(callback != null)
                callback.onFocusChanged();
        }
    }

    public interface FocusCallback{
        void onFocusChanged();
    }
}
