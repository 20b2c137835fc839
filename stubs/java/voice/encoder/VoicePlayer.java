/*
 * Stand-in for the sound-wave Wi-Fi pairing SDK's player (voice.encoder, a vendor device SDK with
 * native libraries, not served by any registry): only the members the app calls. The tone coding
 * a camera listens for is the vendor's and is not known, so it makes no sound.
 */
package voice.encoder;

public class VoicePlayer {

    public void setFreqs(int[] freqs) {
    }

    public void play(String text, int playCount, int muteInterval) {
    }

    public void stop() {
    }
}
