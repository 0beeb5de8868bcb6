/*
 * Finds the amount text, find-place text and icon views inside a given view once and keeps them in
 * fields. If an id is not present in that view, its field stays null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.syretra.app.teloz.R;

public final class PlaceAmountHolder {
   public TextView amount;
   public TextView findPlace;
   public ImageView icon;

   public PlaceAmountHolder(View view) {
      this.amount = (TextView)view.findViewById(R.id.amount);
      this.findPlace = (TextView)view.findViewById(R.id.findplace);
      this.icon = (ImageView)view.findViewById(android.R.id.icon);
   }
}
