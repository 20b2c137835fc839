/*
 * Holds one string constant whose value equals its own field name.
 */
package com.telvonia.lfmf.config;

public class StrConfig {

    public final static String CONTACTS_NAME_NULL = "CONTACTS_NAME_NULL";
}
