package com.telvonia.lfmf.bean;

/**
 * A city with its index letter.
 */
public class CitysBean {
    private String name;
    /**
     * The index letter the city list is grouped and sorted by.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
