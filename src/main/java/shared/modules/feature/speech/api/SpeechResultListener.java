/*
 * Callback interface with a single method that receives the recognised text.
 */
package shared.modules.feature.speech.api;

/**
 * Receives the text recognised from the user's speech.
 */
public interface SpeechResultListener {
    void onSpeechResult(String text);
}
