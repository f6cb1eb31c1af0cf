package com.ixvelia.illuscience;

/**
 * Ids of the data-binding variables and bindable properties, as the data-binding compiler would write them (names in
 * alphabetical order); 14 is the screen's view model.
 */
public class BR {
  /**
   * Ids follow the alphabetical names, so a new variable name shifts every later id, including the
   * 14 that setup callers pass; 0 notifies all properties.
   */
  public static final int _all = 0;
  public static final int articleInFavorites = 1;
  public static final int caption = 2;
  public static final int category = 3;
  public static final int description = 4;
  public static final int favorite = 5;
  public static final int favoriteLabelRes = 6;
  public static final int header = 7;
  public static final int image = 8;
  public static final int item = 9;
  public static final int label = 10;
  public static final int model = 11;
  public static final int teaser = 12;
  public static final int title = 13;
  public static final int viewModel = 14;
}
