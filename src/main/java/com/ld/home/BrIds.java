/*
 * Declares the binding id _all as 0, the only id DataBinderMapperImpl names.
 */
package com.ld.home;

public class BrIds {
  public static final int _all = 0;
}
