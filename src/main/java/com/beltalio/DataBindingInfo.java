/*
 * Empty class with only a public no-argument constructor.
 */
package com.beltalio;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
