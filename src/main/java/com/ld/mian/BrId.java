/*
 * Holds the single binding id constant, 0, named _all.
 */
package com.ld.mian;

public class BrId {
  public static final int _all = 0;
}
