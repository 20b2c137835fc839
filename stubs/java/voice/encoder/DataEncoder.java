/*
 * Stand-in for the sound-wave Wi-Fi pairing SDK's encoder (voice.encoder, a vendor device SDK with
 * native libraries, not served by any registry): only the member the app calls. The vendor's
 * packing is not known, so the text to play is the Wi-Fi name and password as handed in, one per
 * line.
 */
package voice.encoder;

public class DataEncoder {

    public static String encodeSSIDWiFi(String ssid, String password) {
        return ssid + "\n" + password;
    }
}
