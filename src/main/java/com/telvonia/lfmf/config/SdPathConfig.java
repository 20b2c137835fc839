/*
 * Holds folder path strings for saved videos and images; both name one folder.
 */
package com.telvonia.lfmf.config;

public class SdPathConfig {

    public static final String VIDEO_PATH = "/DCIM";

    public static final String SAVE_IMG_PATH = "/DCIM";
}
