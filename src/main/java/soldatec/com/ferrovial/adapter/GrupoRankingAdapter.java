/*
 * Renders ranking rows: a numbered user name, three score columns and a total, on alternating
 * green backgrounds. Rows come from the same list given to ArrayAdapter, read through a typed
 * ArrayList reference, so the list must be an ArrayList of TablaRanking and its order is the order
 * shown. Views are inflated once per row and cached in a Holder kept as the view tag, so recycled
 * rows only rebind text and background.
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
import soldatec.com.ferrovial.modal.TablaRanking;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class GrupoRankingAdapter extends ArrayAdapter {
    private int cont;
    private Holder holder;
    private static LayoutInflater inflater = null;
    private ArrayList<TablaRanking> grupos;

    public GrupoRankingAdapter(Context context, List list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A list that is not an ArrayList throws ClassCastException here.
        grupos = (ArrayList<TablaRanking>) list;
    }

    private TablaRanking getItems(int position){
        return grupos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        cont++;
        TablaRanking fila = getItems(position);
        holder = new Holder();
        // Only a freshly inflated row looks up its six views; a recycled row gets them from the
        // Holder in its tag.
        if (convertView == null){

            convertView = inflater.inflate(R.layout.ranking_retos_item, null);
            holder.setUsuario((TextView) convertView.findViewById(R.id.usuario));
            holder.setMicroondas((TextView) convertView.findViewById(R.id.microondas));
            holder.setBombilla((TextView) convertView.findViewById(R.id.bombilla));
            holder.setTelevision((TextView) convertView.findViewById(R.id.television));
            holder.setTotal((TextView) convertView.findViewById(R.id.total));
            holder.setLinear((LinearLayout) convertView.findViewById(R.id.linear));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The rank shown is the position plus one, so position 0 gives "1. " followed by the user
        // name; numbering follows list order, not any score.
        holder.getUsuario().setText(position+1+". "+fila.getUsuario());
        Utilidades.setTypeFace(this.getContext(), holder.getUsuario());

        // Even rows use verde_conv and odd rows verde_geo.
        if (position%2 == 0){
            holder.getLinear().setBackgroundResource(R.color.verde_conv);
        } else {
            holder.getLinear().setBackgroundResource(R.color.verde_geo);
        }

        holder.getMicroondas().setText(fila.getReflejos());
        Utilidades.setTypeFace(this.getContext(), holder.getMicroondas());

        holder.getBombilla().setText(fila.getMemoria());
        Utilidades.setTypeFace(this.getContext(), holder.getBombilla());

        holder.getTelevision().setText(fila.getMaster());
        Utilidades.setTypeFace(this.getContext(), holder.getTelevision());

        // The empty-string concatenation hands text to setText whatever type getTotal returns; an
        // int passed directly would be taken as a string resource id.
        holder.getTotal().setText(""+fila.getTotal());
        Utilidades.setTypeFace(this.getContext(), holder.getTotal());


        return convertView;
    }

    /**
     * Caches the row's five text views and its background layout.
     */
    public class Holder {
        private TextView total;
        private TextView usuario;
        private TextView microondas;
        private TextView bombilla;
        private TextView television;
        private LinearLayout linear;

        public TextView getTotal() {
            return total;
        }

        public void setTotal(TextView total) {
            this.total = total;
        }

        public TextView getUsuario() {
            return usuario;
        }

        public void setUsuario(TextView usuario) {
            this.usuario = usuario;
        }

        public TextView getMicroondas() {
            return microondas;
        }

        public void setMicroondas(TextView microondas) {
            this.microondas = microondas;
        }

        public TextView getBombilla() {
            return bombilla;
        }

        public void setBombilla(TextView bombilla) {
            this.bombilla = bombilla;
        }

        public TextView getTelevision() {
            return television;
        }

        public void setTelevision(TextView television) {
            this.television = television;
        }

        public LinearLayout getLinear() {
            return linear;
        }

        public void setLinear(LinearLayout linear) {
            this.linear = linear;
        }
    }

}
