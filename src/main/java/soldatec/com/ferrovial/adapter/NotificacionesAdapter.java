/*
 * Lists challenges received by the user, one row per Retos, each reading "Has sido retado por:"
 * followed by the challenger. getView resolves the challenger's name through nombreRetador, which
 * scans the shared FerrovialList.usersAll list, so that list has to be loaded for names to appear
 * instead of raw ids.
 */
package soldatec.com.ferrovial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.utilitis.FerrovialList;

import java.util.ArrayList;
import java.util.List;

public class NotificacionesAdapter extends ArrayAdapter{

	private Holder holder;
	private static LayoutInflater inflater = null;
	private ArrayList<Retos> retos;
	
	public NotificacionesAdapter(Context context, List list) {
		super(context, 0, list);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retos = (ArrayList<Retos>) list;
	}

	private Retos getReto(int position){
		return retos.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		Retos reto = getReto(position);
		holder = new Holder();
		if (convertView == null){

			convertView = inflater.inflate(R.layout.notificaciones_items, null);
			holder.setRetado((TextView) convertView.findViewById(R.id.item_notificacion));
			holder.setRetados_layout((LinearLayout) convertView.findViewById(R.id.layout_notificacion));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The color is set on every bind, so recycled rows also end up white.
		holder.getRetado().setTextColor(Color.WHITE);
		holder.getRetado().setText("Has sido retado por: "+nombreRetador(reto.getIdUsuario()));

		// Even rows use the _oscuro yellow and odd rows the plain one.
		if (position%2 == 0){
			holder.getRetados_layout().setBackgroundResource(R.color.amarillo_ferrovial_oscuro);
		} else {
			holder.getRetados_layout().setBackgroundResource(R.color.amarillo_ferrovial);
		}

		return convertView;
	}

	/* obtine el nombre del usuario retador */
	private String nombreRetador(String id){
		// Linear scan per row that matches ids case-insensitively and returns the first match's
		// name; an id "ab12" matches a user whose id is "AB12".
		for (Usuarios us: FerrovialList.usersAll){
			if (us.getId().equalsIgnoreCase(id)){
				return us.getNombre();
			}
		}

		// With no match, including an empty usersAll, the id itself is shown; a null id matches
		// nothing, so the row text ends in "null".
		return id;
	}

	public class Holder {
		private LinearLayout retados_layout;
		private TextView retado;
		
		public LinearLayout getRetados_layout() {
			return retados_layout;
		}
		public void setRetados_layout(LinearLayout retados_layout) {
			this.retados_layout = retados_layout;
		}
		public TextView getRetado() {
			return retado;
		}
		public void setRetado(TextView retado) {
			this.retado = retado;
		}

	}
}
