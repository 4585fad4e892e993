/*
 * Feeds an expandable list of day headers, each expanding into calendar entries. The header list
 * gives the group order, and each header string is also the key into the map holding that group's
 * CalendarEcoPuntos entries, so the two collections must agree. Group rows show the header with a
 * marker digit stripped on alternating backgrounds; child rows show an entry's place, type and
 * hour. Both row kinds keep their views in a holder stored as the view tag, so recycled rows skip
 * the findViewById calls.
 */
package soldatec.com.ferrovial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.CalendarEcoPuntos;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalendarioAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Raw list of header strings; getGroupView casts each element to String.
     */
    private List _listDataHeader;
    /**
     * Keyed by the header strings; each value holds the CalendarEcoPuntos shown under that header.
     */
    private HashMap<String, ArrayList> _listDataChild;

    public CalendarioAdapter(Context context, List listDataHeader,
                                 HashMap<String, ArrayList> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int ret;
        // Any failure, such as a header with no map entry (a null list) or a group position out of
        // range, is reported as zero children instead of an exception.
        try {
            ret = this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
        } catch (Exception ex) {
            ret = 0;
        }
        return ret;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
       // Not guarded like getChildrenCount; the list only asks for children below that count, so a
       // group whose key is missing counts zero and never reaches this lookup.
       return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so they are not kept across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String data = (String) this.getGroup(groupPosition);

        Holder holder = new Holder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.eek_day_item, null);
            holder.setDia((TextView) convertView.findViewById(R.id.dia));
            holder.setLinear((LinearLayout) convertView.findViewById(R.id.linear));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // Only the first of the digits 1, 2, 3 found, checked in that order, is stripped, with
        // every occurrence of it removed; a header containing "1" also gets a trailing space.
        // Example: "Lunes1" shows "Lunes ", "Martes2" shows "Martes", and a header with none of
        // these digits is shown unchanged.
        if(data.contains("1")){
            String dia = data.replace("1","");
            holder.getDia().setText(dia+" ");
        } else if(data.contains("2")){
            String dia = data.replace("2","");
            holder.getDia().setText(dia);
        } else if(data.contains("3")){
            String dia = data.replace("3","");
            holder.getDia().setText(dia);
        } else{
            holder.getDia().setText(data);

        }
        Utilidades.setTypeFace(this._context, holder.getDia());

        // Even groups use the plain yellow color and odd ones the _oscuro variant, so neighbouring
        // headers differ.
        if (groupPosition%2 == 0){
            holder.getLinear().setBackgroundResource(R.color.amarillo_ferrovial);
        } else {
            holder.getLinear().setBackgroundResource(R.color.amarillo_ferrovial_oscuro);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CalendarEcoPuntos data = (CalendarEcoPuntos) this.getChild(groupPosition,childPosition);

        SubHolder subHolder = new SubHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.week_day_subitem, null);
            subHolder.setHora1((TextView) convertView.findViewById(R.id.hora1));
            subHolder.setLugar1((TextView) convertView.findViewById(R.id.lugar1));
            subHolder.setTipo((TextView) convertView.findViewById(R.id.tipo));
            convertView.setTag(subHolder);
        } else {
            subHolder = (SubHolder) convertView.getTag();
        }

        subHolder.getHora1().setText(data.getTipo());
        Utilidades.setTypeFace(this._context, subHolder.getHora1());
        subHolder.getLugar1().setText(data.getLugar1());
        Utilidades.setTypeFace(this._context, subHolder.getLugar1());
        // The hour value is shown with an "h" suffix, so "10" becomes "10h".
        subHolder.getTipo().setText(data.getHora1()+"h");
        Utilidades.setTypeFace(this._context, subHolder.getTipo());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Entries are display only: children cannot be selected or clicked.
        return false;
    }

    /**
     * Caches the three text views of a child row so recycled rows reuse them through the view tag.
     */
    public class SubHolder {
        private TextView tipo;
        private TextView hora1;
        private TextView lugar1;

        public TextView getTipo() {
            return tipo;
        }

        public void setTipo(TextView tipo) {
            this.tipo = tipo;
        }

        public TextView getHora1() {
            return hora1;
        }

        public void setHora1(TextView hora1) {
            this.hora1 = hora1;
        }

        public TextView getLugar1() {
            return lugar1;
        }

        public void setLugar1(TextView lugar1) {
            this.lugar1 = lugar1;
        }


    }

    /**
     * Caches the header text view and the layout whose background alternates by group.
     */
    public class Holder {
        private TextView dia;
        private LinearLayout linear;

        public LinearLayout getLinear() {
            return linear;
        }

        public void setLinear(LinearLayout linear) {
            this.linear = linear;
        }

        public TextView getDia() {
            return dia;
        }

        public void setDia(TextView dia) {
            this.dia = dia;
        }
    }
}
