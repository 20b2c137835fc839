package com.telvonia.lfmf.camera;

/**
 * The XLink camera SDK's media and session constants as the app passes them, and where the XLink
 * cloud is.
 */
public class HkConstant {

    /** Media types, also the bit masks of OpenSession/CloseSession: high and middle video, audio. */
    public static final int HIDEO_VIDEO = 1;
    /**
     * The values are powers of two, so they can be OR-ed into one mask, e.g. HIDEO_VIDEO | AUDIO =
     * 5.
     */
    public static final int MIDDLE_VIDEO = 2;
    public static final int AUDIO = 4;

    /** OpenSession flags: a session that reads from the device, or one that sends to it (talk). */
    public static final int _XLOUDRES_OPT_READ = 1;
    public static final int _XLOUDRES_OPT_WRITE = 2;

    /** Frame type of the talk audio sent with SendMediaData. */
    public static final int XCLOUDEFRM_YLOST = 0;

    /** G.711 law of the device's audio: A-law. */
    public static final int alaw = 0;

    /**
     * Host names of the XLink cloud (resolved by ServerIpResolver), its ports and its order ports.
     * No XLink cloud is reachable from this build, so they name this machine.
     */
    public static final String[] HOSTS = {"localhost"};
    public static final int[] PORTS = {8000};
    public static final int[] ORDER_PORTS = {8001};
}
