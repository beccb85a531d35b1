/*
 * Integer ids for bindable variables; InnerBrLookup in DataBinderMapperImpl maps them back to
 * names.
 */
package com.beltalio;

public class BR {
  public static final int _all = 0;

  public static final int networkViewModel = 1;

  public static final int recomItemViewModel = 2;

  public static final int itemViewModel = 3;

  public static final int mainViewModel = 4;
}
