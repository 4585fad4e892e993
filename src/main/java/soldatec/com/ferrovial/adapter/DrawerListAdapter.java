/*
 * Builds the rows of the side drawer menu from a list of DrawerItem objects, each row showing an
 * icon and a bold name on an alternating background.
 */
package soldatec.com.ferrovial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.DrawerItem;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.List;

public class DrawerListAdapter extends ArrayAdapter {
    private Context contexto;

    public DrawerListAdapter(Context context, List items) {
        // Resource id 0 is passed because getView inflates its own layout and never uses a default
        // one.
        super(context, 0, items);
        this.contexto= context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, but its child views are looked up again on every call.
        View itemView = convertView;
        if (itemView == null) {
            itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.drawer_layout_item, null);
        }

        LinearLayout linear = (LinearLayout) itemView.findViewById(R.id.item_layout);
        // Even rows use the splash color and odd rows gris_oscuro.
        if (position%2 == 0){
            linear.setBackgroundResource(R.color.splash);
        } else {
            linear.setBackgroundResource(R.color.gris_oscuro);
        }

        ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
        TextView nameView = (TextView) itemView.findViewById(R.id.name);

        // Every element of the list must be a DrawerItem, or this cast fails.
        DrawerItem item = (DrawerItem) getItem(position);
        iconView.setImageResource(item.getIconId());
        nameView.setText(item.getName());
        Utilidades.setTypeFaceBold(this.contexto, nameView);

        return itemView;
    }
}
