package com.ralriren;

/**
 * Binding variable ids of this module, in the order of DataBinderMapperImpl.InnerBrLookup: 0 is
 * "_all", then the variable names in alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int artists = 1;

  public static final int dir = 2;

  public static final int entity = 3;

  public static final int item = 4;

  public static final int title = 5;
}
