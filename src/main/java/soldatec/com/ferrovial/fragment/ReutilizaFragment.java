/*
 * Builds the three-R page about reusing things, following the same steps as the reduce page.
 * newInstance stores page and title in the arguments Bundle and the host activity in a static
 * field, and onCreate restores the arguments. onCreateView then inflates reutiliza_activity and
 * fills six text views with HTML-marked text. The header shows "REUTILIZA"; its back control opens
 * MainActivity and finishes the stored activity, and its menu control opens or closes the right
 * drawer of TresErresActivity. The activity reference is static, so it belongs to the class rather
 * than to one instance, and newInstance must set it before onCreateView runs.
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

public class ReutilizaFragment extends Fragment {

    private int page;
    // name of page
    private String title;
    private TextView back, text_bar;
    /**
     * One activity reference for the whole class; the latest newInstance call sets it, and both
     * click listeners and every typeface call read it.
     */
    private static Activity contexto;
    private RelativeLayout menu_item;

    public ReutilizaFragment() {

    }

    // newInstance constructor for creating fragment with arguments
    public static ReutilizaFragment newInstance(int page, String title, Activity contextoForm) {
        ReutilizaFragment fragmentFirst = new ReutilizaFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        contexto = contextoForm;

        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 only when "someInt" is missing; getArguments() itself returns null
        // unless setArguments was called, as newInstance does.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reutiliza_activity, container, false);

        // The reduce_text and reduce_text2 IDs are looked up in the reutiliza_activity layout, so
        // that layout must define them; findViewById returns null otherwise and the next setText
        // would throw.
        TextView text = (TextView) view.findViewById(R.id.reduce_text);
        // Html.fromHtml treats the \n as ordinary whitespace, so both sentences render in one
        // paragraph, with only the <strong> parts in bold.
        String textString = "<strong>Reutilizar</strong> es la acción de volver a utilizar los bienes o productos y darles <strong>otro uso.</strong>\n Es usar los residuos pero con una distinta finalidad para la que fueron concebidos.";
        text.setText(Html.fromHtml(textString));
        Utilidades.setTypeFace(contexto, text);

        TextView text4 = (TextView) view.findViewById(R.id.reduce_text2);
        String textString2 = "Cuantos más objetos volvamos a <strong>reutilizar</strong>, menos basura produciremos y menos recursos tendremos que gastar.";
        text4.setText(Html.fromHtml(textString2));
        Utilidades.setTypeFace(contexto, text4);

        TextView text5 = (TextView) view.findViewById(R.id.sabias_que_text);
        String textSabiasQue = "<strong>Un millón</strong> de aves y <strong>100.000</strong> tortugas, además de otros animales marinos, mueren cada año por culpa de la ingestión de bolsas de plástico. ¡<strong>Cuida y protege</strong> ríos, lagos, mares, océanos y bosques!";
        text5.setText(Html.fromHtml(textSabiasQue));
        Utilidades.setTypeFace(contexto, text5);

        TextView text6 = (TextView) view.findViewById(R.id.sabias_que_text3);
        String textSabiasQue3 = "Por cada <strong>tonelada</strong> de aceite usado que destinamos a su regeneración evitamos la emisión a la atmósfera de <strong>3 toneladas</strong> de <strong>CO2</strong>.";
        text6.setText(Html.fromHtml(textSabiasQue3));
        Utilidades.setTypeFace(contexto, text6);

        TextView text7 = (TextView) view.findViewById(R.id.sabias_que_text4);
        String textSabiasQue4 = "Si reciclamos <strong>8 botes</strong> de latas de conservas podríamos fabricar <strong>una olla</strong>.";
        text7.setText(Html.fromHtml(textSabiasQue4));
        Utilidades.setTypeFace(contexto, text7);

        TextView text8 = (TextView) view.findViewById(R.id.sabias_que_text5);
        String textSabiasQue5 = "Si reciclamos <strong>15</strong> botellas de plástico transparentes podríamos fabricar <strong>un forro polar</strong>.";
        text8.setText(Html.fromHtml(textSabiasQue5));
        Utilidades.setTypeFace(contexto, text8);


        back = (TextView) view.findViewById(R.id.back);
        text_bar = (TextView) view.findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) view.findViewById(R.id.menu_button);

        back = (TextView) view.findViewById(R.id.back);
        text_bar = (TextView) view.findViewById(R.id.text_bar);
        // This label tells the bar apart from the reduce page, which uses the same color resource
        // for its header.
        text_bar.setText("REUTILIZA");
        text_bar.setTextColor(Color.WHITE);
        text_bar.setBackgroundResource(R.color.azul_erre_header);
        Utilidades.setTypeFaceBold(contexto, text_bar);

        // Fondo del logo de la cabecera en esta opcion
        back.setBackgroundResource(R.color.azul_erre_header);

        // Back leaves the three-R screen entirely: MainActivity is started and the host activity
        // is finished, rather than a fragment being popped.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(contexto, MainActivity.class));
                contexto.finish();
            }
        });

        menu_item = (RelativeLayout) view.findViewById(R.id.menu_button);
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerOpen picks the branch, so each tap flips the right drawer's state;
                // TresErresActivity.drawerLayout must already be assigned or this call throws.
                if (TresErresActivity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    TresErresActivity.drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    TresErresActivity.drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        return view;
    }
}
