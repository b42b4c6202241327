/*
 * Declares two public int constants, _all as 0 and user as 1.
 */
package com.norbezo.pnc;

public class BR {
  public static final int _all = 0;
  public static final int user = 1;
}
