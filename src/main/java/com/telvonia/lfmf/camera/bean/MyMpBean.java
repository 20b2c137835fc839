/*
 * Carries three values together: a directory-name string, a file-name string and a File. Nothing
 * here joins them into a path or checks that they agree. The no-argument constructor leaves all
 * three null.
 */
package com.telvonia.lfmf.camera.bean;

import java.io.File;

public class MyMpBean {


    private String fileNameDirMp4;
    private String fileNameMp4;
    private File appDirMp4;
    public MyMpBean() {
    }

    public MyMpBean(String fileNameDirMp4, String fileNameMp4, File appDirMp4) {
        this.fileNameDirMp4 = fileNameDirMp4;
        this.fileNameMp4 = fileNameMp4;
        this.appDirMp4 = appDirMp4;
    }

    public String getFileNameDirMp4() {
        return fileNameDirMp4;
    }

    public void setFileNameDirMp4(String fileNameDirMp4) {
        this.fileNameDirMp4 = fileNameDirMp4;
    }

    public String getFileNameMp4() {
        return fileNameMp4;
    }

    public void setFileNameMp4(String fileNameMp4) {
        this.fileNameMp4 = fileNameMp4;
    }

    public File getAppDirMp4() {
        return appDirMp4;
    }

    public void setAppDirMp4(File appDirMp4) {
        this.appDirMp4 = appDirMp4;
    }
}
