/*
 * Declares one string constant naming the app's JPush message permission.
 */
package com.norbezo.pnc;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.norbezo.pnc.permission.JPUSH_MESSAGE";
  }
}
