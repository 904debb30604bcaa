/*
 * Declares the sole binding-resource id, _all, numbered zero.
 */
package com.ld.playstream;

public class BR {
  public static final int _all = 0;
}
