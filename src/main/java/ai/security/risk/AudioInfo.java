/*
 * Holds a shared AudioManager slot and returns the audio name String from native bridge call 50.
 */
package ai.security.risk;

import ai.security.jni.NativeBridge;
import ai.security.annotation.ARP_RISK;

import android.media.AudioManager;

public class AudioInfo {

    /**
     * Public and never assigned in this class, so it stays null until other code sets it.
     */
    public static AudioManager audioManager;

    private static final String encodedStrings = "SzQ1MA==~SzQ1MQ==~YXVkaW8=~";

    @ARP_RISK
    public static String getAudioName() {
        return (String) NativeBridge.l(50);
    }
}
