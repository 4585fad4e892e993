/*
 * Builds the page of the three-R screens that explains reducing waste. newInstance packs a page
 * number and title into the fragment's arguments and stores the host activity in a static field.
 * onCreate reads the arguments back, and onCreateView inflates the layout, fills its text views
 * with bold-marked Spanish copy and wires the header. The back control returns to MainActivity,
 * and the menu control toggles the right drawer held in TresErresActivity.drawerLayout. Every
 * instance shares the static activity reference, which onCreateView and both click handlers read,
 * so newInstance must run before the view is built.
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

public class ReduceFragment extends Fragment {

    /**
     * Page index read from the arguments in onCreate; it is 0 when the "someInt" key is absent.
     */
    private int page;
    // name of page
    private String title;
    private TextView back;
    /**
     * Static, so every ReduceFragment instance shares one reference and each newInstance call
     * replaces it; this is the activity the back control finishes.
     */
    private static Activity contexto;
    private TextView text_bar;
    private RelativeLayout menu_item;

    /**
     * Public, empty, no-argument constructor, which the framework can use to recreate the
     * fragment; it sets no arguments itself.
     */
    public ReduceFragment() {

    }

    // newInstance constructor for creating fragment with arguments
    public static ReduceFragment newInstance(int page, String title, Activity contextoForm) {
        ReduceFragment fragmentFirst = new ReduceFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        // Kept in the static field rather than in the Bundle, since a Bundle cannot hold an
        // Activity; a later call with another activity changes it for existing instances too.
        contexto = contextoForm;

        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the Bundle filled by newInstance, e.g. newInstance(2, "Reduce", a) gives page 2
        // and title "Reduce"; getArguments() is null if setArguments was never called.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment manager rather than the inflater adds the view to
        // container.
        View view = inflater.inflate(R.layout.reduce_activity, container, false);

        TextView text = (TextView) view.findViewById(R.id.reduce_text);
        String textString2 = "Si <strong>generamos</strong> menos residuos, disminuimos el <strong>impacto negativo</strong> en el medio ambiente, <strong> eso es Reducir.</strong>";
        // Html.fromHtml renders each <strong> span as bold, so the emphasis comes from the markup
        // in the string.
        text.setText(Html.fromHtml(textString2));
        Utilidades.setTypeFace(contexto, text);

        TextView text2 = (TextView) view.findViewById(R.id.reduce_text2);
        String textString3 = "Podemos <strong>reducir</strong> de dos formas, con un consumo más responsable y un menor gasto de energía. La finalidad es disminuir el gasto de materias primas, agua y bienes de consumo, así como su aporte de co2 a la atmósfera y el consumo de energía.";
        text2.setText(Html.fromHtml(textString3));
        Utilidades.setTypeFace(contexto, text2);

        TextView text3 = (TextView) view.findViewById(R.id.sabias_que_text);
        String textSabiasQue = "En los último  <strong>40 años</strong> hemos producido más basura en el mundo que desde el orígen del hombre hasta <strong>1.970. Realiza un consumo responsable.</strong>";
        text3.setText(Html.fromHtml(textSabiasQue));
        Utilidades.setTypeFace(contexto, text3);

        TextView text4 = (TextView) view.findViewById(R.id.sabias_que_text2);
        String textSabiasQue2 = "Planifica tus compras, una bolsa de plástico usada durante <strong>15 minutos</strong>, tarda entre <strong>15 y 1.000 años</strong> en degradarse.";
        text4.setText(Html.fromHtml(textSabiasQue2));
        Utilidades.setTypeFace(contexto, text4);

        TextView text5 = (TextView) view.findViewById(R.id.sabias_que_text3);
        String textSabiasQue3 = "El mercurio de una pila de botón puede contaminar hasta <strong>600.000 litros</strong> de agua.";
        text5.setText(Html.fromHtml(textSabiasQue3));
        Utilidades.setTypeFace(contexto, text5);

        TextView text6 = (TextView) view.findViewById(R.id.sabias_que_text4);
        String textSabiasQue4 = "Para producir <strong>una tonelada</strong> de cartón virgen, necesitamos <strong>14 troncos de árboles</strong>.";
        text6.setText(Html.fromHtml(textSabiasQue4));
        Utilidades.setTypeFace(contexto, text6);

        TextView text7 = (TextView) view.findViewById(R.id.sabias_que_text5);
        String textSabiasQue5 = "Con <strong>1 litro</strong> de aceite contaminamos <strong>1.000 litros</strong> de agua.";
        text7.setText(Html.fromHtml(textSabiasQue5));
        Utilidades.setTypeFace(contexto, text7);

        back = (TextView) view.findViewById(R.id.back);
        text_bar = (TextView) view.findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) view.findViewById(R.id.menu_button);

        back = (TextView) view.findViewById(R.id.back);
        text_bar = (TextView) view.findViewById(R.id.text_bar);
        // Header label and colors for this section; the same color resource is reused for the back
        // control below.
        text_bar.setText("REDUCE");
        text_bar.setTextColor(Color.WHITE);
        text_bar.setBackgroundResource(R.color.azul_erre_header);
        Utilidades.setTypeFaceBold(contexto, text_bar);

        // Fondo del logo de la cabecera en esta opcion
        back.setBackgroundResource(R.color.azul_erre_header);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts MainActivity using the stored activity as context and then finishes that
                // activity, so it is removed from the back stack.
                startActivity(new Intent(contexto, MainActivity.class));
                contexto.finish();
            }
        });

        menu_item = (RelativeLayout) view.findViewById(R.id.menu_button);
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-edge drawer: an open drawer is closed, a closed one is opened;
                // drawerLayout is a static field of TresErresActivity and must already be assigned
                // when the menu is tapped.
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
