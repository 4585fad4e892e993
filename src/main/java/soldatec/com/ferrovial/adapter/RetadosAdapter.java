/*
 * Feeds a list view with one row per challenge record. getView fills each row with the
 * challenger's display name and the challenge value, and tints rows in alternating shades. The
 * row's child views are found once and kept in a Holder stored as the view's tag, so a recycled
 * row reuses them. Display names come from a linear scan of the shared user list in
 * FerrovialList.usersAll, falling back to the raw id when no user matches.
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
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.utilitis.FerrovialList;

import java.util.ArrayList;
import java.util.List;

public class RetadosAdapter extends ArrayAdapter {

    /**
     * Static, so every adapter instance shares one inflater, and the adapter constructed last sets
     * it.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<Retos> retos;
    private Holder holder;

    public RetadosAdapter(Context context, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast needs the caller to pass an ArrayList of Retos; any other List implementation
        // fails here with ClassCastException.
        retos = (ArrayList<Retos>) objects;
    }

    private Retos getItems(int position) {
        return retos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final Retos reto = getItems(position);

        holder = new Holder();

        // Only a fresh row is inflated and searched for its child views; a recycled convertView
        // already carries its Holder in the tag set below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.retados_item, null);

            holder.setRetado((TextView) vi.findViewById(R.id.retado));
            holder.setUsuario((TextView) vi.findViewById(R.id.usuario));
            holder.setRetados_layout((LinearLayout) vi.findViewById(R.id.retados_layout));

            // Storing the holder on the view lets a later getView for the same recycled row skip
            // the findViewById calls.
            vi.setTag(holder);
        } else {
            holder = (Holder) vi.getTag();
        }

        holder.getUsuario().setText(nombreRetador(reto.getIdUsuario()));
        holder.getRetado().setText(reto.getValor());
        // Even positions get the darker shade and odd ones the lighter, e.g. rows 0, 2 and 4 dark,
        // rows 1 and 3 light. Both branches set a colour, so a recycled row never keeps the
        // previous row's tint.
        if((position%2) == 0){
            holder.getRetados_layout().setBackgroundResource(R.color.amarillo_ferrovial_oscuro);
        }else{
            holder.getRetados_layout().setBackgroundResource(R.color.amarillo_ferrovial);
        }


        return vi;
    }

    /**
     * Caches the three child views of one row, so each is looked up once per inflated view.
     */
    public class Holder {
        private LinearLayout retados_layout;
        private TextView usuario;
        private TextView retado;


        public LinearLayout getRetados_layout() {
            return retados_layout;
        }

        public void setRetados_layout(LinearLayout retados_layout) {
            this.retados_layout = retados_layout;
        }

        public TextView getUsuario() {
            return usuario;
        }

        public void setUsuario(TextView usuario) {
            this.usuario = usuario;
        }

        public TextView getRetado() {
            return retado;
        }

        public void setRetado(TextView retado) {
            this.retado = retado;
        }

    }

    /**
     * Returns the name of the first user whose id equals idUsuario ignoring case, scanning
     * FerrovialList.usersAll in order. With no match it returns idUsuario itself, so an unknown
     * user still shows as text instead of a blank.
     */
    private String nombreRetador(String idUsuario) {

        for (Usuarios u:FerrovialList.usersAll) {
            if(u.getId().equalsIgnoreCase(idUsuario)){
                return u.getNombre();
            }
        }
        return idUsuario;
    }

    private String selectLastGame(String idUsuario) {

            for (Juego j : FerrovialList.juego) {
                if (j.getId_usuario().equalsIgnoreCase(idUsuario) && !j.getTotal().equalsIgnoreCase("0")) {
                    return j.getTotal();
                }
            }


            return "0";
    }

}
