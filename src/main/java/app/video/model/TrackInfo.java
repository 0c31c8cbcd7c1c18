/*
 * Plain description of one media track: duration, language, volume, codec, label and an enabled
 * flag, read through getters.
 */
package app.video.model;

public class TrackInfo {

    public long durationMs;
    public String language;
    public float volume;
    public String codec;
    public String label;
    public boolean enabled;

    public long getDurationMs() {
        return durationMs;
    }

    public String getLanguage() {
        return language;
    }

    public float getVolume() {
        return volume;
    }

    public String getCodec() {
        return codec;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The only setter; every other field is written directly since all are public.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
}
