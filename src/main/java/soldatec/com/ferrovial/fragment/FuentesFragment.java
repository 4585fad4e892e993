/*
 * Builds the sources screen. It inflates a layout with three heading and text pairs, sets the
 * headings in the bold typeface and the texts in the regular one, and titles the header bar. Like
 * the other screens, the back button returns to MainActivity and finishes the host, and the menu
 * button toggles the right drawer held statically by TresErresActivity.
 */
package soldatec.com.ferrovial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import soldatec.com.ferrovial.MainActivity;
import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.TresErresActivity;
import soldatec.com.ferrovial.utilitis.Utilidades;

public class FuentesFragment extends Fragment {

	private int page;
	private String title;
	/**
	 * Static and shared by every instance. The typeface helpers and the back button act on
	 * the activity that last created this fragment's view.
	 */
	private static Activity contexto;
	private TextView back;
	private TextView text_bar;
	private RelativeLayout menu_item;

	public static FuentesFragment newInstance(int page, String title, Activity context) {

		FuentesFragment fragmentFirst = new FuentesFragment();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		fragmentFirst.setArguments(args);
		// The activity passed here is only a starting value; onCreateView overwrites it with
		// getActivity().
		contexto = context;

		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getArguments().getInt("someInt", 0);
		title = getArguments().getString("someTitle");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Points the shared contexto at the current host before any helper or listener uses it.
		contexto = getActivity();

		View v = inflater.inflate(R.layout.fuentes_fragment, container,
				false);
		// The texts for each source come from the layout; this code only assigns typefaces, bold
		// for the heading and regular for the body.
		TextView fuente_ecoembes = (TextView) v.findViewById(R.id.fuente_ecoembes);
		Utilidades.setTypeFaceBold(contexto,fuente_ecoembes);

		TextView texto_fuente_ecoembes = (TextView) v.findViewById(R.id.texto_fuente_ecoembes);
		Utilidades.setTypeFace(contexto,texto_fuente_ecoembes);

		TextView fuente_aspapel = (TextView) v.findViewById(R.id.fuente_aspapel);
		Utilidades.setTypeFaceBold(contexto,fuente_aspapel);

		TextView texto_fuente_aspapel = (TextView) v.findViewById(R.id.texto_fuente_aspapel);
		Utilidades.setTypeFace(contexto,texto_fuente_aspapel);

		TextView fuente_ecovidrio = (TextView) v.findViewById(R.id.fuente_ecovidrio);
		Utilidades.setTypeFaceBold(contexto,fuente_ecovidrio);

		TextView texto_fuente_ecovidrio = (TextView) v.findViewById(R.id.texto_fuente_ecovidrio);
		Utilidades.setTypeFace(contexto,texto_fuente_ecovidrio);


		back = (TextView) v.findViewById(R.id.back);
		text_bar = (TextView) v.findViewById(R.id.text_bar);
		menu_item = (RelativeLayout) v.findViewById(R.id.menu_button);

		back = (TextView) v.findViewById(R.id.back);
		text_bar = (TextView) v.findViewById(R.id.text_bar);

		// Sets the header title and gives the title and back button the same background colour,
		// making one bar.
		text_bar.setText("FUENTES");
		text_bar.setTextColor(Color.WHITE);
		text_bar.setBackgroundResource(R.color.azul_erre_header);
		Utilidades.setTypeFaceBold(contexto,text_bar);
		back.setBackgroundResource(R.color.azul_erre_header);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts MainActivity and finishes the host activity, so back from MainActivity
				// does not reopen this screen.
				Intent intent = new Intent(contexto, MainActivity.class);
				startActivity(intent);
				contexto.finish();


			}
		});
		menu_item = (RelativeLayout) v.findViewById(R.id.menu_button);
		menu_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the right drawer. This relies on TresErresActivity.drawerLayout being
				// set, and on that layout having a drawer with right gravity.
				if (TresErresActivity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					TresErresActivity.drawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					TresErresActivity.drawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});
		return v;

	}

}
