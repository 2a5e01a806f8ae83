/*
 * Holds a numeric code, whose named values are the constants, a message, and obj carrying
 * privContent text.
 */
package com.bramerel.synthesis.diy.loginAndVip.model;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
