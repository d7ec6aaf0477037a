package com.eltator.yueshan;

/**
 * Ids of the layout variables, shared by every binding: setVariable and notifyPropertyChanged use
 * them. 0 stands for "every property".
 */
public class BR {
  public static final int _all = 0;

  public static final int playerViewModel = 1;

  public static final int shareItem = 2;

  public static final int viewModel = 3;
}
