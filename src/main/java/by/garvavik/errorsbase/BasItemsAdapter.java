package by.garvavik.errorsbase;

import android.app.Activity;

// clientbase's list of codes: a row of code, description and star, laid out as the menu's rows.
public class BasItemsAdapter extends Mmenu_adapter {
  /**
   * Passes everything through unchanged, so rows look exactly like the menu's.
   */
  public BasItemsAdapter(Activity context, String[] codes, Integer[] images, String[] descriptions) {
    super(context, codes, images, descriptions);
  }
}
