/*
 * Shows a list of GruposTotales as single-line rows with the group text on alternating
 * backgrounds. The constructor hands the list to ArrayAdapter for counting and keeps a typed
 * reference to the same list for getView to read from, so both see the same elements.
 */
package soldatec.com.ferrovial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.GruposTotales;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class GrupoAdapter extends ArrayAdapter {
    private Holder holder;
    private static LayoutInflater inflater = null;
    private ArrayList<GruposTotales> grupos;

    public GrupoAdapter(Context context, List list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Precondition: the list must be an ArrayList of GruposTotales; another List type throws
        // ClassCastException here, and wrong element types fail later in getView.
        grupos = (ArrayList<GruposTotales>) list;
    }

    private GruposTotales getItems(int position){
        return grupos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GruposTotales grupo = getItems(position);
        holder = new Holder();
        // New rows are inflated and their views cached in a Holder set as the tag; recycled rows
        // take their Holder back from the tag.
        if (convertView == null){

            convertView = inflater.inflate(R.layout.grupo_item, null);
            holder.setGrupo((TextView) convertView.findViewById(R.id.grupo));
            holder.setLinear((LinearLayout) convertView.findViewById(R.id.linear));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.getGrupo().setText(grupo.getGrupo());
        Utilidades.setTypeFace(this.getContext(), holder.getGrupo());

        // Even rows use the _oscuro yellow and odd rows the plain one, the reverse of the calendar
        // headers.
        if (position%2 == 0){
            holder.getLinear().setBackgroundResource(R.color.amarillo_ferrovial_oscuro);
        } else {
            holder.getLinear().setBackgroundResource(R.color.amarillo_ferrovial);
        }




        return convertView;
    }

    public class Holder {
        private TextView grupo;
        private LinearLayout linear;

        public LinearLayout getLinear() {
            return linear;
        }

        public void setLinear(LinearLayout linear) {
            this.linear = linear;
        }

        public TextView getGrupo() {
            return grupo;
        }

        public void setGrupo(TextView grupo) {
            this.grupo = grupo;
        }
    }

}
