/*
 * Builds the recycling screen. onCreateView fills a set of text views with HTML-formatted
 * explanations and four facts, and applies the regular typeface. It wires two labels to open web
 * pages, one to compose an email through email(), the back button to return to MainActivity, and
 * the menu button to toggle the drawer held by TresErresActivity. Unlike the other two screens, it
 * does not refresh contexto from getActivity(). The typeface calls and the back button therefore
 * use the activity last passed to this class's newInstance.
 */
package soldatec.com.ferrovial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

public class ReciclaFragment extends Fragment {

	private int page;
	private String title;
	/**
	 * Static and shared by every instance. Only newInstance assigns it, so it holds the activity
	 * given to the most recent newInstance call.
	 */
	private static Activity contexto;
	private TextView back;
	private TextView text_bar;
	private RelativeLayout menu_item;

	/**
	 * Page and title go into the Bundle, which the framework keeps across recreation. The activity
	 * goes into the static field, which the Bundle does not carry.
	 */
	public static ReciclaFragment newInstance(int page, String title, Activity context) {

		ReciclaFragment fragmentFirst = new ReciclaFragment();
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

		// Inflated without attaching; the fragment manager adds the view to the container.
		View v = inflater.inflate(R.layout.recicla, container,
				false);
		TextView reduce_text = (TextView) v.findViewById(R.id.reduce_text);
		// Each strong tag becomes a bold span, and the rest of the sentence keeps the regular
		// typeface applied next.
		reduce_text.setText(Html.fromHtml("El <strong>reciclaje</strong> consiste en obtener una <strong>nueva materia prima o producto</strong> a partir de productos y materiales ya en desuso o utilizados anteriormente."));
		Utilidades.setTypeFace(contexto,reduce_text);

		TextView reduce_text2 = (TextView) v.findViewById(R.id.reduce_text2);
		reduce_text2.setText(Html.fromHtml("De esta forma, conseguimos <strong>alargar</strong> el ciclo de vida de un producto, ahorrando materiales y ayudando a la <strong>conservaci\u00f3n del medio ambiente</strong> al generar menos residuos."));
		Utilidades.setTypeFace(contexto,reduce_text2);

		TextView reduce_text3 = (TextView) v.findViewById(R.id.reduce_text3);
		reduce_text3.setText(Html.fromHtml("\u00bfQuieres conocer la planta de reciclaje?"));
		Utilidades.setTypeFace(contexto,reduce_text3);


		TextView textView3 = (TextView) v.findViewById(R.id.textView3);
		textView3.setText(Html.fromHtml("El primer paso para reciclar es separar los residuos en su contendor correspondiente."));
		Utilidades.setTypeFace(contexto,textView3);

		TextView textView4 = (TextView) v.findViewById(R.id.textView4);
		textView4.setText(Html.fromHtml("\u00bfTienes dudas a la hora de reciclar?"));
		Utilidades.setTypeFace(contexto,textView4);

		// Tapping the question sends an ACTION_VIEW intent for a web page, normally handled by a
		// browser. If no app can handle it, startActivity throws ActivityNotFoundException.
		textView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://city-portal.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		TextView reduce_text7 = (TextView) v.findViewById(R.id.reduce_text7);
		Utilidades.setTypeFace(contexto,reduce_text7);
		// This label has no text set here and shows what the layout gives it. Tapping it opens a
		// second web page the same way.
		reduce_text7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://city-portal.example/es/reducir-reutilizar-reciclar/donde-va-que.htm");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});


		// reduce_text4 keeps its layout text. Its tap composes an email through email() and does
		// not open a page.
		TextView reduce_text4 = (TextView) v.findViewById(R.id.reduce_text4);

		reduce_text4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				email();
			}
		});



		Utilidades.setTypeFace(contexto,reduce_text4);

		// The four facts share one pattern: an HTML string with bold figures, then the regular
		// typeface.
		TextView sabias_que_text = (TextView) v.findViewById(R.id.sabias_que_text);
		sabias_que_text.setText(Html
				.fromHtml("Una bolsa de pl\u00e1stico puede tardar <strong>1.000 a\u00f1os</strong> en degradarse."));
		Utilidades.setTypeFace(contexto,sabias_que_text);

		TextView sabias_que_text2 = (TextView) v.findViewById(R.id.sabias_que_text2);
		sabias_que_text2.setText(Html
				.fromHtml("Podemos reciclar los envases met\u00e1licos <strong>indefinidamente</strong> sin perder calidad, evitando gastar nuevo materiales."));
		Utilidades.setTypeFace(contexto,sabias_que_text2);

		TextView sabias_que_text3 = (TextView) v.findViewById(R.id.sabias_que_text3);
		sabias_que_text3.setText(Html
				.fromHtml("Con <strong>100 kilos</strong> de residuos org\u00e1nicos se pueden obtener alrededor de <strong>30 kilos</strong> de compost."));
		Utilidades.setTypeFace(contexto,sabias_que_text3);

		TextView sabias_que_text4 = (TextView) v.findViewById(R.id.sabias_que_text4);
		sabias_que_text4.setText(Html
				.fromHtml("Reciclando una pila de peri\u00f3dicos de solo <strong>tres pies de altura</strong> salvas un \u00e1rbol."));
		Utilidades.setTypeFace(contexto,sabias_que_text4);

		back = (TextView) v.findViewById(R.id.back);
		text_bar = (TextView) v.findViewById(R.id.text_bar);
		menu_item = (RelativeLayout) v.findViewById(R.id.menu_button);

		back = (TextView) v.findViewById(R.id.back);
		text_bar = (TextView) v.findViewById(R.id.text_bar);

		// Styles the header bar in code, with the title and back button sharing one background
		// colour.
		text_bar.setText("RECICLA");
		text_bar.setTextColor(Color.WHITE);
		text_bar.setBackgroundResource(R.color.azul_erre_header);
		Utilidades.setTypeFaceBold(contexto,text_bar);
		back.setBackgroundResource(R.color.azul_erre_header);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts MainActivity, then finishes the host so back navigation does not return
				// here.
				Intent intent = new Intent(contexto, MainActivity.class);
				startActivity(intent);
				contexto.finish();


			}
		});
		menu_item = (RelativeLayout) v.findViewById(R.id.menu_button);
		menu_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the right drawer when it is closed and closes it when it is open.
				// openDrawer throws if the drawer layout has no view with right gravity.
				if (TresErresActivity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					TresErresActivity.drawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					TresErresActivity.drawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});
		return v;

	}

	/**
	 * Builds an ACTION_SEND intent with one fixed recipient, a fixed subject and an empty body.
	 * The message/rfc822 type narrows the matches to apps that accept email content. createChooser
	 * makes the user pick an app each time, even when a default is set, and the chooser is titled
	 * with the given prompt.
	 */
	private void email() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@company.example" });
		String subject = "App RetoRecicla: Conocer planta de reciclaje";
		i.putExtra(Intent.EXTRA_SUBJECT, subject);

		String body="";
		i.putExtra(Intent.EXTRA_TEXT, body);
		i.setType("message/rfc822");
		startActivity(Intent.createChooser(i, "Selecciona aplicaci\u00f3n..."));
	}

}
