/*
 * Binding id constants for this module; its only id, _all, is 0.
 */
package com.bralavan.connect.pay;

public class BindingBr {
  public static final int _all = 0;

  public BindingBr() {
  }
}
