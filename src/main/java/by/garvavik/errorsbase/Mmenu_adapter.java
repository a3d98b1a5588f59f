/*
 * Renders each menu row from three parallel arrays indexed by list position. The names array given
 * to the superclass sets the row count, so the image and description arrays need at least as many
 * entries. Rows are inflated once and then recycled, with a ViewHolder stored in each row's tag to
 * cache its child views.
 */
package by.garvavik.errorsbase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Mmenu_adapter extends ArrayAdapter<String> {
  private final Activity context;
  private final String[] names;
  private final Integer[] minimages;
  private final String[] descriptions;

  public Mmenu_adapter(Activity context, String[] names, Integer[] minimages, String[] descriptions) {
	  super(context, R.layout.mainitem, names);
    this.context = context;
    this.names = names;
    this.minimages = minimages;
    this.descriptions = descriptions;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    // reuse views
    if (rowView == null) {
      	// Only new rows are inflated and searched; a recycled convertView already carries its
      	// holder in the tag, so the findViewById lookups are skipped.
      	rowView = context.getLayoutInflater().inflate(R.layout.mainitem, null);
    	ViewHolder viewHolder = new ViewHolder();
      viewHolder.text1 = (TextView) rowView.findViewById(R.id.textName);
      viewHolder.text2 = (TextView) rowView.findViewById(R.id.textDesc);
      viewHolder.image1 = (ImageView) rowView.findViewById(R.id.mmenuIcon);
      rowView.setTag(viewHolder);
    }

    // fill data
    ViewHolder holder = (ViewHolder) rowView.getTag();
    holder.text1.setText(names[position]);
    holder.text2.setText(descriptions[position]);
    holder.image1.setImageResource(minimages[position]);

    return rowView;
  }

  static class ViewHolder {
    public TextView text1;
    public TextView text2;
    public ImageView image1;
  }
}
