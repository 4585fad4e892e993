/*
 * Builds the "3 erres" screen. It inflates the layout, sets two HTML-formatted texts, and applies
 * regular or bold typefaces from Utilidades to each label, then colours the header bar. The back
 * button starts MainActivity and finishes the host activity. The menu button toggles the
 * right-side drawer held in the static TresErresActivity.drawerLayout, which must already be set
 * when it is tapped.
 */
package soldatec.com.ferrovial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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

public class ErresFragment extends Fragment {

	private int page;
	private String title;
	/**
	 * Static and shared by every instance. The typeface helpers and the back button both act on
	 * the activity that last created this fragment's view.
	 */
	private static Activity contexto;
	private TextView back;
	private TextView text_bar;
	private RelativeLayout menu_item;

	/**
	 * Stores page and title in the arguments so they survive recreation, and seeds the shared
	 * contexto. onCreateView replaces that value before using it.
	 */
	public static ErresFragment newInstance(int page, String title, Activity context) {

		ErresFragment fragmentFirst = new ErresFragment();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		fragmentFirst.setArguments(args);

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
		// Refreshes the shared contexto with the current host, so the typeface calls and the back
		// button below act on the activity now showing this view.
		contexto = getActivity();

		View v = inflater.inflate(R.layout.erres_activity, container,
				false);

		TextView tres_erres_txt = (TextView) v.findViewById(R.id.tres_erres_txt);
		// The escaped quotes print literally, and each strong tag becomes a bold span.
		tres_erres_txt.setText(Html
				.fromHtml("Las <strong>\"3 erres\"</strong> de la <strong>ecolog\u00eda</strong> son:"));

		Utilidades.setTypeFace(contexto,tres_erres_txt);

		TextView descrip_text = (TextView) v.findViewById(R.id.descrip_text);
		// Html.fromHtml treats the "\n" as ordinary whitespace, so the two sentences render as one
		// paragraph.
		descrip_text.setText(Html.fromHtml("Las <strong>\"3 erres\"</strong> de la <strong>ecolog\u00eda</strong> promueven los pasos para <strong>disminuir</strong> la producci\u00f3n de residuos y contribuir a la protecci\u00f3n y conservaci\u00f3n del medio ambiente.\n" +
				" El concepto de las <strong>\"3 erres\"</strong> pretende <strong>cambiar</strong> nuestros h\u00e1bitos de consumo, haci\u00e9ndonos m\u00e1s <strong>responsables</strong> y <strong>sostenibles</strong>."));
		Utilidades.setTypeFace(contexto,descrip_text);

		TextView reduce = (TextView) v.findViewById(R.id.reduce);
		// The three headings and both separators get the bold face; the descriptive texts above
		// use the regular one.
		Utilidades.setTypeFaceBold(contexto,reduce);

		TextView reutiliza = (TextView) v.findViewById(R.id.reutiliza);
		Utilidades.setTypeFaceBold(contexto,reutiliza);

		TextView recicla = (TextView) v.findViewById(R.id.recicla);
		Utilidades.setTypeFaceBold(contexto,recicla);

		TextView separator1 = (TextView) v.findViewById(R.id.separator1);
		Utilidades.setTypeFaceBold(contexto,separator1);

		TextView separator2 = (TextView) v.findViewById(R.id.separator2);
		Utilidades.setTypeFaceBold(contexto,separator2);

		back = (TextView) v.findViewById(R.id.back);
		text_bar = (TextView) v.findViewById(R.id.text_bar);

		// The header is styled in code. The title and the back button share one background colour
		// resource, so they read as a single bar.
		text_bar.setText("LAS 3 ERRES");
		text_bar.setTextColor(Color.WHITE);
		Utilidades.setTypeFaceBold(contexto,text_bar);
		text_bar.setBackgroundResource(R.color.azul_erre_header);
		back.setBackgroundResource(R.color.azul_erre_header);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing the host after starting MainActivity removes it from the back stack,
				// so pressing back in MainActivity does not return here.
				Intent intent = new Intent(contexto, MainActivity.class);
				startActivity(intent);
				contexto.finish();


			}
		});
		menu_item = (RelativeLayout) v.findViewById(R.id.menu_button);
		menu_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the right drawer when it is open and opens it otherwise. openDrawer
				// throws if the layout has no drawer view with right gravity.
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
