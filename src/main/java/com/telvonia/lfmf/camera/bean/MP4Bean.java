package com.telvonia.lfmf.camera.bean;

/**
 * One recorded MP4 file: its name and its full path.
 */
public class MP4Bean {

    private String fileName;
    /**
     * Plain holder: both fields stay null until their setters are called.
     */
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
