/*
 * Gives each bindable property name a fixed integer id from 0 to 14. InnerBrLookup in
 * DataBinderMapperImpl holds the same pairs in reverse, so a number changed here must be changed
 * there too.
 */
package com.galsavia.common;

public class BR {
  public static final int _all = 0;

  public static final int amIOn = 1;

  public static final int buttonEnabled = 2;

  public static final int buttonTitle = 3;

  public static final int cell = 4;

  public static final int detail = 5;

  public static final int enabled = 6;

  public static final int isExpanded = 7;

  public static final int processing = 8;

  public static final int selected = 9;

  public static final int shouldShowMute = 10;

  public static final int switchStatus = 11;

  public static final int text = 12;

  public static final int title = 13;

  public static final int watermarkPosition = 14;
}
