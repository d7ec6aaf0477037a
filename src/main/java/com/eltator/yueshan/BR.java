package com.eltator.yueshan;

/**
 * Ids of the layout variables, shared by every binding: setVariable and notifyPropertyChanged use
 * them. 0 stands for "every property"; viewModel and playerViewModel keep the numbers the committed
 * bindings use.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;

  public static final int playerViewModel = 2;

  public static final int shareItem = 3;
}
