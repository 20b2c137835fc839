/*
 * Stand-in for the obfuscated class "c.a" that ships inside the XLink camera SDK jar (an outside
 * device SDK no registry serves). The app hands it the time of each decoded frame and the
 * decode-queue depth: an SDK-internal pacing/statistics hook. It has nothing to pace here, so it
 * takes the figures and does nothing.
 */
package c;

public class a {

    public static void a(int frameTime, int queueSize) {
    }
}
