/*
 * Shows a page of fifteen plastic-item counters, each a number TextView with a plus and a minus
 * TextView, and keeps three copies of every count in step: the on-screen text, a field on the
 * shared ConversorActivity.conversores object, and a string saved through
 * FerrovialList.setValueConversiones under a per-item key. onCreateView loads each number from
 * FerrovialList.getValueConversiones, wires the click handlers and runs checkCantidades once, so
 * the button backgrounds match the loaded counts. A plus click increments the count, passes a
 * fixed pair of numbers to TiemposReciclados.bombilla_hoy, repaints the buttons, saves the count,
 * and opens an informational dialog until its accept button has been pressed on this fragment
 * instance. A minus click does the same with bombilla_menos_hoy, but it stops at zero and never
 * opens the dialog. The static contexto Activity hosts the dialog and backs the two preference
 * helpers.
 */
package soldatec.com.ferrovial.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import soldatec.com.ferrovial.ConversorActivity;
import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.TiemposReciclados;

/**
 * Every view field is reassigned on each onCreateView, so the handlers and checkCantidades always
 * act on the views of the most recently inflated layout.
 */
public class PlasticoConversorFragment extends Fragment
{

    /**
     * Number views. Their text is the working value that every handler parses, so it must stay a
     * decimal integer string for Integer.parseInt to succeed.
     */
    private TextView cantidad_aerosol, cantidad_refresco_bote, cantidad_ambientador, cantidad_bandeja, cantidad_tomate, cantidad_comida,
            cantidad_atun, cantidad_agua, cantidad_refresco, cantidad_botellin, cantidad_leche, cantidad_nata,
            cantidad_zumo, cantidad_gel, cantidad_champu;
    /**
     * Plus views. A click adds one. checkCantidades paints them gray when the paired count reads
     * "0" and dark green otherwise.
     */
    private TextView mas_aerosol, mas_refresco_bote, mas_ambientador, mas_bandeja, mas_tomate, mas_comida,
            mas_atun, mas_agua, mas_refresco, mas_botellin, mas_leche, mas_nata,
            mas_zumo, mas_gel, mas_champu;
    /**
     * Minus views. A click subtracts one unless the paired text is exactly "0" after trimming.
     */
    private TextView menos_aerosol, menos_refresco_bote, menos_ambientador, menos_bandeja, menos_tomate, menos_comida,
            menos_atun, menos_agua, menos_refresco, menos_botellin, menos_leche, menos_nata,
            menos_zumo, menos_gel, menos_champu;

    /**
     * Copied from the argument Bundle in onCreate. It falls back to 0 when the "someInt" entry is
     * absent.
     */
    private int page;
    private String title;
    /**
     * Instance flag that gates the dialog. It is false on each new fragment and only the dialog's
     * accept button sets it to true. Closing the dialog with the back key leaves it false, so the
     * next plus click shows the dialog again.
     */
    private boolean dialogoPlastico = false;
    /**
     * Static, so every instance of this fragment shares one Activity, and each newInstance call
     * and each view created replaces it. The plus handlers and the preference helpers read it, so
     * newInstance must have run before any of them.
     */
    private static Activity contexto;


    // newInstance constructor for creating fragment with arguments
    public static PlasticoConversorFragment newInstance(int page, String title, Activity c) {
        // Builds the fragment through the no-argument constructor and passes page and title as
        // arguments, under the keys that onCreate reads back.
        PlasticoConversorFragment fragmentFirst = new PlasticoConversorFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        // setArguments must be called before the fragment is attached. Doing it in the factory
        // keeps the Bundle available to onCreate, including when the system recreates the fragment
        // from saved state.
        fragmentFirst.setArguments(args);
        contexto = c;
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for a fragment that newInstance did not build, so that path
        // fails on this line. The default 0 applies only when the key is missing; title becomes
        // null in the same case.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Points contexto at the Activity this fragment is attached to now. The dialog code needs
        // a live Activity both for runOnUiThread and as the Dialog's window context.
        contexto = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing true would try to attach the same view twice.
        View view = inflater.inflate(R.layout.lastico_conversor_fragment, container, false);


        // aerosol

        cantidad_aerosol = (TextView) view.findViewById(R.id.cantidad_aerosol);
        // Loads the aerosol count from the "Brick Zumo" entry. Both aerosol handlers below save to
        // that same key, so the view and the stored string refer to one value.
        cantidad_aerosol.setText(FerrovialList.getValueConversiones("Brick Zumo"));

        mas_aerosol = (TextView) view.findViewById(R.id.mas_aerosol);
        // Example: text "3" gives cantidad "3". The view then shows "4", setAerosolo(4) runs, and
        // "4" is saved under "Brick Zumo". Integer.parseInt throws NumberFormatException if the
        // text is not a decimal integer, and at Integer.MAX_VALUE the +1 wraps to
        // Integer.MIN_VALUE.
        mas_aerosol.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_aerosol.getText().toString().trim();
                // The view is updated first because the save at the end of this handler reads the
                // number back from this text, not from cantidad.
                cantidad_aerosol.setText("" + (Integer.parseInt(cantidad) + 1));

                // The pair (0, 50) is the same one the aerosol minus handler passes to
                // bombilla_menos_hoy, so a plus followed by a minus reports the same values in
                // both directions.
                TiemposReciclados.bombilla_hoy(0, 50);

                // Parses the pre-increment string again instead of reading the view. This gives
                // the same number that was just written to the text.
                ConversorActivity.conversores.setAerosolo(Integer.parseInt(cantidad)+1);
                // Repaints before saving. A count that started at 0 or above is now at least 1, so
                // this pair turns dark green.
                checkCantidades();
                // Saves the already-updated text, so FerrovialList and the view end the click
                // holding the same string.
                FerrovialList.setValueConversiones("Brick Zumo", cantidad_aerosol.getText().toString().trim());

                // Runs on every plus click until accept is pressed. The flag belongs to this
                // instance, so a newly created fragment shows the dialog again.
                if (!dialogoPlastico) {
                    // Uses the static contexto, refreshed in onCreateView, as the Activity that
                    // hosts and shows the dialog.
                    dialogoConversor(contexto, "plastico", "mostrado");
                }

            }
        });
        menos_aerosol = (TextView) view.findViewById(R.id.menos_aerosol);
        // The minus handler differs from plus in two ways: nothing changes when the text is "0",
        // and no dialog is shown.
        menos_aerosol.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_aerosol.getText().toString().trim();
                // This check keeps the count from going below zero. Example: "1" becomes "0" and
                // setAerosolo(0) runs; a second click finds "0" and leaves both the view and
                // conversores untouched.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_aerosol.setText("" + (Integer.parseInt(cantidad) - 1));
                    // Called only when a decrement really happened, so bombilla_menos_hoy is never
                    // called more times than there were decrements.
                    TiemposReciclados.bombilla_menos_hoy(0, 50);
                    ConversorActivity.conversores.setAerosolo(Integer.parseInt(cantidad)-1);
                }
                // Runs even at zero, so the pair is repainted gray and "0" is saved again under
                // "Brick Zumo".
                checkCantidades();
                FerrovialList.setValueConversiones("Brick Zumo", cantidad_aerosol.getText().toString().trim());
            }
        });


        // refresco bote

        cantidad_refresco_bote = (TextView) view.findViewById(R.id.cantidad_refresco_bote);
        // Refresco bote counter. Both of its handlers pass the pair (2, 30) to TiemposReciclados.
        cantidad_refresco_bote.setText(FerrovialList.getValueConversiones("Refresco bote"));

        mas_refresco_bote = (TextView) view.findViewById(R.id.mas_refresco_bote);
        mas_refresco_bote.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_refresco_bote.getText().toString().trim();
                // Example: "0" becomes "1", then bombilla_hoy(2, 30) and setRefresco_bote(1) run,
                // checkCantidades turns the pair green, and "1" is saved under "Refresco bote".
                cantidad_refresco_bote.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(2, 30);

                ConversorActivity.conversores.setRefresco_bote(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Refresco bote", cantidad_refresco_bote.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_refresco_bote = (TextView) view.findViewById(R.id.menos_refresco_bote);
        menos_refresco_bote.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_refresco_bote.getText().toString().trim();
                // At "0" the decrement, the bombilla_menos_hoy(2, 30) call and the setter are all
                // skipped. The repaint and the save below still run.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_refresco_bote.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(2, 30);
                    ConversorActivity.conversores.setRefresco_bote(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Refresco bote", cantidad_refresco_bote.getText().toString().trim());
            }
        });

        // ambientador

        cantidad_ambientador = (TextView) view.findViewById(R.id.cantidad_ambientador);
        // Ambientador counter, saved under the "Ambientador" key. Both of its handlers pass the
        // pair (12, 0).
        cantidad_ambientador.setText(FerrovialList.getValueConversiones("Ambientador"));

        mas_ambientador = (TextView) view.findViewById(R.id.mas_ambientador);
        mas_ambientador.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_ambientador.getText().toString().trim();
                // Example: "5" becomes "6", setAmbientador(6) runs, and "6" is saved.
                cantidad_ambientador.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(12, 0);

                ConversorActivity.conversores.setAmbientador(Integer.parseInt(cantidad)+1);

                checkCantidades();
                FerrovialList.setValueConversiones("Ambientador", cantidad_ambientador.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_ambientador = (TextView) view.findViewById(R.id.menos_ambientador);
        menos_ambientador.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_ambientador.getText().toString().trim();
                // Guard against going below zero. From "1" the view becomes "0", setAmbientador(0)
                // runs, and checkCantidades turns the pair gray.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_ambientador.setText("" + (Integer.parseInt(cantidad) - 1));
                    TiemposReciclados.bombilla_menos_hoy(12, 0);
                    ConversorActivity.conversores.setAmbientador(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Ambientador", cantidad_ambientador.getText().toString().trim());
            }
        });

        // bandeja

        cantidad_bandeja = (TextView) view.findViewById(R.id.cantidad_bandeja);
        // Bandeja counter, saved under "Bandeja". Both of its handlers pass the pair (3, 30).
        cantidad_bandeja.setText(FerrovialList.getValueConversiones("Bandeja"));

        mas_bandeja = (TextView) view.findViewById(R.id.mas_bandeja);
        mas_bandeja.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_bandeja.getText().toString().trim();
                // Increments from the trimmed text, then keeps conversores.setBandeja and the
                // "Bandeja" entry equal to the new text.
                cantidad_bandeja.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(3, 30);
                ConversorActivity.conversores.setBandeja(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Bandeja", cantidad_bandeja.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_bandeja = (TextView) view.findViewById(R.id.menos_bandeja);
        menos_bandeja.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_bandeja.getText().toString().trim();
                // At "0" only the repaint and the save run, so conversores keeps whatever bandeja
                // value it already had.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_bandeja.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(3, 30);
                    ConversorActivity.conversores.setBandeja(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Bandeja", cantidad_bandeja.getText().toString().trim());
            }
        });

        // tomate

        cantidad_tomate = (TextView) view.findViewById(R.id.cantidad_tomate);
        // Tomate counter, read from and saved to the "Tomate preparado" key. Both of its handlers
        // pass the pair (3, 0).
        cantidad_tomate.setText(FerrovialList.getValueConversiones("Tomate preparado"));

        mas_tomate = (TextView) view.findViewById(R.id.mas_tomate);
        mas_tomate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_tomate.getText().toString().trim();
                // Example: "2" becomes "3", bombilla_hoy(3, 0) runs, setTomate_preparado(3) runs,
                // and "3" is saved under "Tomate preparado".
                cantidad_tomate.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(3, 0);

                ConversorActivity.conversores.setTomate_preparado(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Tomate preparado", cantidad_tomate.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_tomate = (TextView) view.findViewById(R.id.menos_tomate);
        menos_tomate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_tomate.getText().toString().trim();
                // Same zero guard as the other minus handlers. bombilla_menos_hoy(3, 0) runs only
                // when the count actually drops.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_tomate.setText("" + (Integer.parseInt(cantidad) - 1));
                    TiemposReciclados.bombilla_menos_hoy(3, 0);
                    ConversorActivity.conversores.setTomate_preparado(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Tomate preparado", cantidad_tomate.getText().toString().trim());
            }
        });

        // comida

        cantidad_comida = (TextView) view.findViewById(R.id.cantidad_comida);
        // Comida counter, bound to the "Comida preparada" key. Both of its handlers pass the pair
        // (1, 30).
        cantidad_comida.setText(FerrovialList.getValueConversiones("Comida preparada"));

        mas_comida = (TextView) view.findViewById(R.id.mas_comida);
        mas_comida.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_comida.getText().toString().trim();
                // The new text is written before the setter and the save, so all three copies end
                // on the same number.
                cantidad_comida.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(1, 30);

                ConversorActivity.conversores.setComida_preparada(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Comida preparada", cantidad_comida.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_comida = (TextView) view.findViewById(R.id.menos_comida);
        menos_comida.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_comida.getText().toString().trim();
                // Zero guard. At "0" setComida_preparada is not called, and the key is saved with
                // "0" again.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_comida.setText("" + (Integer.parseInt(cantidad) - 1));
                    TiemposReciclados.bombilla_menos_hoy(1, 30);
                    ConversorActivity.conversores.setComida_preparada(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Comida preparada", cantidad_comida.getText().toString().trim());
            }
        });

        // atun

        cantidad_atun = (TextView) view.findViewById(R.id.cantidad_atun);
        // Atun counter under the "Atun" key. Its pair (1, 0) is shared with the botella agua and
        // botella refresco counters.
        cantidad_atun.setText(FerrovialList.getValueConversiones("Atun"));

        mas_atun = (TextView) view.findViewById(R.id.mas_atun);
        mas_atun.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_atun.getText().toString().trim();
                // Example: "0" becomes "1", setAtun(1) runs, and checkCantidades switches this
                // pair from gray to dark green.
                cantidad_atun.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(1, 0);

                ConversorActivity.conversores.setAtun(Integer.parseInt(cantidad)+1);

                checkCantidades();
                FerrovialList.setValueConversiones("Atun", cantidad_atun.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_atun = (TextView) view.findViewById(R.id.menos_atun);
        menos_atun.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_atun.getText().toString().trim();
                // Zero guard, the same as in the other minus handlers.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_atun.setText("" + (Integer.parseInt(cantidad) - 1));
                    TiemposReciclados.bombilla_menos_hoy(1, 0);
                    ConversorActivity.conversores.setAtun(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Atun", cantidad_atun.getText().toString().trim());
            }
        });

        // botella agua

        cantidad_agua = (TextView) view.findViewById(R.id.cantidad_agua);
        // Botella agua counter under the "Botella agua" key, with the pair (1, 0).
        cantidad_agua.setText(FerrovialList.getValueConversiones("Botella agua"));

        mas_agua = (TextView) view.findViewById(R.id.mas_agua);
        mas_agua.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_agua.getText().toString().trim();
                // Increments the text, reports (1, 0), updates setAgua with the same number, then
                // repaints and saves.
                cantidad_agua.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(1, 0);

                ConversorActivity.conversores.setAgua(Integer.parseInt(cantidad)+1);

                checkCantidades();
                FerrovialList.setValueConversiones("Botella agua", cantidad_agua.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_agua = (TextView) view.findViewById(R.id.menos_agua);
        menos_agua.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_agua.getText().toString().trim();
                // From "1" the view becomes "0" and setAgua(0) runs. A further click changes
                // nothing but still saves "0".
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_agua.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(1, 0);
                    ConversorActivity.conversores.setAgua(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Botella agua", cantidad_agua.getText().toString().trim());
            }
        });

        // botella refresco

        cantidad_refresco = (TextView) view.findViewById(R.id.cantidad_refresco_botella);
        // Field cantidad_refresco is bound to the cantidad_refresco_botella view and saved under
        // "Botella refresco", with the pair (1, 0).
        cantidad_refresco.setText(FerrovialList.getValueConversiones("Botella refresco"));

        mas_refresco = (TextView) view.findViewById(R.id.mas_refresco_botella);
        mas_refresco.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_refresco.getText().toString().trim();
                // Example: "4" becomes "5", setBotella_refresco(5) runs, and "5" is saved under
                // "Botella refresco".
                cantidad_refresco.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(1, 0);

                ConversorActivity.conversores.setBotella_refresco(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Botella refresco", cantidad_refresco.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_refresco = (TextView) view.findViewById(R.id.menos_refresco_botella);
        menos_refresco.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_refresco.getText().toString().trim();
                // Zero guard. bombilla_menos_hoy(1, 0) and setBotella_refresco run only when the
                // count drops.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_refresco.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(1, 0);

                    ConversorActivity.conversores.setBotella_refresco(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Botella refresco", cantidad_refresco.getText().toString().trim());
            }
        });

        // botellin agua

        cantidad_botellin = (TextView) view.findViewById(R.id.cantidad_botellin);
        // Botellin counter under the "Botellin agua" key. Both of its handlers pass the pair (0,
        // 36).
        cantidad_botellin.setText(FerrovialList.getValueConversiones("Botellin agua"));

        mas_botellin = (TextView) view.findViewById(R.id.mas_botellin);
        mas_botellin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_botellin.getText().toString().trim();
                // Example: "0" becomes "1", bombilla_hoy(0, 36) and setBotellin(1) run, and "1" is
                // saved.
                cantidad_botellin.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(0, 36);

                ConversorActivity.conversores.setBotellin(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Botellin agua", cantidad_botellin.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }

        });
        menos_botellin = (TextView) view.findViewById(R.id.menos_botellin);
        menos_botellin.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_botellin.getText().toString().trim();
                // At "0" the setter and bombilla_menos_hoy(0, 36) are skipped, so conversores and
                // TiemposReciclados receive nothing.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_botellin.setText("" + (Integer.parseInt(cantidad) - 1));
                    TiemposReciclados.bombilla_menos_hoy(0, 36);
                    ConversorActivity.conversores.setBotellin(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Botellin agua", cantidad_botellin.getText().toString().trim());
            }

        });

        // carton leche

        cantidad_leche = (TextView) view.findViewById(R.id.cantidad_carton);
        // Field cantidad_leche is bound to the cantidad_carton view, saved under "Vaso", and
        // updated through setCarton_leche. Both of its handlers pass the pair (0, 27).
        cantidad_leche.setText(FerrovialList.getValueConversiones("Vaso"));

        mas_leche = (TextView) view.findViewById(R.id.mas_carton);
        mas_leche.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_leche.getText().toString().trim();
                // Example: "1" becomes "2", setCarton_leche(2) runs, and "2" is saved under
                // "Vaso".
                cantidad_leche.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(0, 27);

                ConversorActivity.conversores.setCarton_leche(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Vaso", cantidad_leche.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_leche = (TextView) view.findViewById(R.id.menos_carton);
        menos_leche.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_leche.getText().toString().trim();
                // Zero guard. The count stays at "0" and "Vaso" is saved with "0" again.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_leche.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(0, 27);

                    ConversorActivity.conversores.setCarton_leche(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Vaso", cantidad_leche.getText().toString().trim());
            }
        });

        // nata

        cantidad_nata = (TextView) view.findViewById(R.id.cantidad_nata);
        // Nata counter, saved under the "Leche" key and updated through setNata. Both of its
        // handlers pass the pair (0, 50).
        cantidad_nata.setText(FerrovialList.getValueConversiones("Leche"));

        mas_nata = (TextView) view.findViewById(R.id.mas_nata);
        mas_nata.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_nata.getText().toString().trim();
                // Example: "0" becomes "1", setNata(1) runs, and "1" is saved under "Leche".
                cantidad_nata.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(0, 50);

                ConversorActivity.conversores.setNata(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Leche", cantidad_nata.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_nata = (TextView) view.findViewById(R.id.menos_nata);
        menos_nata.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_nata.getText().toString().trim();
                // Zero guard. bombilla_menos_hoy(0, 50) runs only when the count drops.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_nata.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(0, 50);

                    ConversorActivity.conversores.setNata(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Leche", cantidad_nata.getText().toString().trim());
            }
        });

        // zumo

        cantidad_zumo = (TextView) view.findViewById(R.id.cantidad_zumo);
        // Zumo counter, saved under the "Brick nata" key and updated through setZumo. Both of its
        // handlers pass the pair (0, 50).
        cantidad_zumo.setText(FerrovialList.getValueConversiones("Brick nata"));

        mas_zumo = (TextView) view.findViewById(R.id.mas_zumo);
        mas_zumo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_zumo.getText().toString().trim();
                // Increments the text, then calls setZumo and saves under "Brick nata" with the
                // same new number.
                cantidad_zumo.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(0, 50);

                ConversorActivity.conversores.setZumo(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Brick nata", cantidad_zumo.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_zumo = (TextView) view.findViewById(R.id.menos_zumo);
        menos_zumo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_zumo.getText().toString().trim();
                // Zero guard. From "1" the view becomes "0" and setZumo(0) runs.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_zumo.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(0, 50);

                    ConversorActivity.conversores.setZumo(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Brick nata", cantidad_zumo.getText().toString().trim());
            }
        });

        // gel bano

        cantidad_gel = (TextView) view.findViewById(R.id.cantidad_gel);
        // Gel counter under the "Gel baño" key. Both of its handlers pass the pair (0, 45).
        cantidad_gel.setText(FerrovialList.getValueConversiones("Gel baño"));

        mas_gel = (TextView) view.findViewById(R.id.mas_gel);
        mas_gel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_gel.getText().toString().trim();
                // Example: "3" becomes "4", setGel(4) runs, and "4" is saved under "Gel baño".
                cantidad_gel.setText("" + (Integer.parseInt(cantidad) + 1));

                TiemposReciclados.bombilla_hoy(0, 45);

                ConversorActivity.conversores.setGel(Integer.parseInt(cantidad)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Gel baño", cantidad_gel.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_gel = (TextView) view.findViewById(R.id.menos_gel);
        menos_gel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_gel.getText().toString().trim();
                // Zero guard. bombilla_menos_hoy(0, 45) and setGel run only on a real decrement.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_gel.setText("" + (Integer.parseInt(cantidad) - 1));

                    TiemposReciclados.bombilla_menos_hoy(0, 45);

                    ConversorActivity.conversores.setGel(Integer.parseInt(cantidad)-1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Gel baño", cantidad_gel.getText().toString().trim());
            }
        });

        // champu

        cantidad_champu = (TextView) view.findViewById(R.id.cantidad_champu);
        // Champu counter, saved under the "Yogurt" key and updated through setChampu. Both of its
        // handlers pass the pair (0, 45).
        cantidad_champu.setText(FerrovialList.getValueConversiones("Yogurt"));

        mas_champu = (TextView) view.findViewById(R.id.mas_champu);
        mas_champu.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_champu.getText().toString().trim();
                // Here setChampu runs before bombilla_hoy. The view, conversores and the saved
                // "Yogurt" entry still end on the same incremented number.
                cantidad_champu.setText("" + (Integer.parseInt(cantidad) + 1));

                ConversorActivity.conversores.setChampu(Integer.parseInt(cantidad)+1);

                TiemposReciclados.bombilla_hoy(0, 45);

                checkCantidades();
                FerrovialList.setValueConversiones("Yogurt", cantidad_champu.getText().toString().trim());

                if (!dialogoPlastico) {
                    dialogoConversor(contexto, "plastico", "mostrado");
                }
            }
        });
        menos_champu = (TextView) view.findViewById(R.id.menos_champu);
        menos_champu.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String cantidad = cantidad_champu.getText().toString().trim();
                // Zero guard. At "0" neither setChampu nor bombilla_menos_hoy is called.
                if (!cantidad.equalsIgnoreCase("0"))
                {
                    cantidad_champu.setText("" + (Integer.parseInt(cantidad) - 1));
                    ConversorActivity.conversores.setChampu(Integer.parseInt(cantidad)-1);

                    TiemposReciclados.bombilla_menos_hoy(0, 45);
                }
                checkCantidades();

                FerrovialList.setValueConversiones("Yogurt", cantidad_champu.getText().toString().trim());
            }
        });

        // Paints every pair to match the loaded counts before any click. Without this call, the
        // buttons would keep the layout's backgrounds until the first click.
        checkCantidades();
        return view;
    }

    /**
     * Repaints every plus/minus pair from its number text. Exactly "0" after trimming gives the
     * gray pair; any other text gives the dark green pair, including a negative number or text
     * that is not a number. It reads only the views, not conversores or FerrovialList.
     */
    private void checkCantidades()
    {
        // Example: "0" selects mas_gris and menos_gris, and "2" selects the dark green pair. Both
        // buttons change together, so plus also turns gray at zero, although its click still
        // increments.
        if (cantidad_aerosol.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_aerosol.setBackgroundResource(R.mipmap.mas_gris);
            menos_aerosol.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_aerosol.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_aerosol.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_refresco_bote.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_refresco_bote.setBackgroundResource(R.mipmap.mas_gris);
            menos_refresco_bote.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_refresco_bote.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_refresco_bote.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_ambientador.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_ambientador.setBackgroundResource(R.mipmap.mas_gris);
            menos_ambientador.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_ambientador.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_ambientador.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_bandeja.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_bandeja.setBackgroundResource(R.mipmap.mas_gris);
            menos_bandeja.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_bandeja.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_bandeja.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_tomate.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_tomate.setBackgroundResource(R.mipmap.mas_gris);
            menos_tomate.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_tomate.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_tomate.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_comida.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_comida.setBackgroundResource(R.mipmap.mas_gris);
            menos_comida.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_comida.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_comida.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_atun.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_atun.setBackgroundResource(R.mipmap.mas_gris);
            menos_atun.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_atun.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_atun.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_agua.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_agua.setBackgroundResource(R.mipmap.mas_gris);
            menos_agua.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_agua.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_agua.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_refresco.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_refresco.setBackgroundResource(R.mipmap.mas_gris);
            menos_refresco.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_refresco.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_refresco.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_botellin.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_botellin.setBackgroundResource(R.mipmap.mas_gris);
            menos_botellin.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_botellin.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_botellin.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_leche.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_leche.setBackgroundResource(R.mipmap.mas_gris);
            menos_leche.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_leche.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_leche.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_nata.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_nata.setBackgroundResource(R.mipmap.mas_gris);
            menos_nata.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_nata.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_nata.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_zumo.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_zumo.setBackgroundResource(R.mipmap.mas_gris);
            menos_zumo.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_zumo.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_zumo.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_gel.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_gel.setBackgroundResource(R.mipmap.mas_gris);
            menos_gel.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_gel.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_gel.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if (cantidad_champu.getText().toString().trim().equalsIgnoreCase("0"))
        {
            mas_champu.setBackgroundResource(R.mipmap.mas_gris);
            menos_champu.setBackgroundResource(R.mipmap.menos_gris);
        }
        else
        {
            mas_champu.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_champu.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

    }

    /**
     * Overwrites all fifteen number views from the ConversorActivity.conversores getters. Each
     * view gets the value from the getter matching the setter its own handlers call. Only the text
     * changes: the backgrounds and the FerrovialList entries stay as they were, and
     * checkCantidades is what repaints the buttons.
     */
    private void putCantidade()
    {
        // Prefixing "" turns the int into its decimal string, which is the form the handlers'
        // Integer.parseInt expects.
        cantidad_aerosol.setText("" + ConversorActivity.conversores.getAerosolo());
        cantidad_refresco_bote.setText("" + ConversorActivity.conversores.getRefresco_bote());
        cantidad_ambientador.setText("" + ConversorActivity.conversores.getAmbientador());
        cantidad_bandeja.setText("" + ConversorActivity.conversores.getBandeja());
        cantidad_tomate.setText("" + ConversorActivity.conversores.getTomate_preparado());
        cantidad_comida.setText("" + ConversorActivity.conversores.getComida_preparada());
        cantidad_atun.setText("" + ConversorActivity.conversores.getAtun());
        cantidad_refresco.setText("" + ConversorActivity.conversores.getBotella_refresco());
        cantidad_leche.setText("" + ConversorActivity.conversores.getCarton_leche());
        cantidad_nata.setText("" + ConversorActivity.conversores.getNata());
        cantidad_agua.setText("" + ConversorActivity.conversores.getAgua());
        cantidad_botellin.setText("" + ConversorActivity.conversores.getBotellin());
        cantidad_zumo.setText("" + ConversorActivity.conversores.getZumo());
        cantidad_gel.setText("" + ConversorActivity.conversores.getGel());
        cantidad_champu.setText("" + ConversorActivity.conversores.getChampu());
    }

    /**
     * Builds and shows a new untitled Dialog with a fixed title and body on each call.
     * runOnUiThread runs the body immediately when called on the UI thread, as it is from the
     * click handlers, and posts it to that thread otherwise.
     */
    public void dialogoConversor(final Activity context, final String tipo, final String estado)
    {
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The Activity passed in becomes the dialog's window context, so it must be the
                // live host for show() to attach the window.
                final Dialog dialog = new Dialog(context);
                // requestWindowFeature must come before setContentView, because Android rejects
                // feature requests after content has been set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mensaje_conversor_dialog);

                // Looks up views on the dialog only after setContentView; before that the dialog
                // has no content to search.
                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_conversor);
                titulo.setText("Plástico");

                TextView texto = (TextView) dialog.findViewById(R.id.texto_conversor);
                texto.setText("Al reciclar una botella de plástico conseguimos ahorrar la energía necesaria para mantener una bombilla encendida durante 6 horas.\n\nFuente ECOEMBES");


                // This is the only button that sets dialogoPlastico. Cancelling with the back key
                // dismisses the dialog without setting it.
                TextView agregar = (TextView) dialog.findViewById(R.id.aceptar_conversor);
                agregar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Written on the fragment instance that opened the dialog, which stops
                        // that instance's later plus clicks from reopening it.
                        dialogoPlastico = true;
                        dialog.dismiss();

                    }
                });

                // show() runs inside the Runnable, so it happens on the UI thread.
                dialog.show();
            }
        });

    }

    /**
     * Returns true only when the stored string for clave equals "1", ignoring case. A missing key
     * reads as "" and gives false. Needs contexto to have been set by newInstance.
     */
    private boolean checkMensajeConversor(String preferencia, String clave)
    {
        // MODE_PRIVATE limits the file to this app. preferencia names the file, which is created
        // on its first write.
        SharedPreferences settings = contexto.getSharedPreferences(preferencia, Context.MODE_PRIVATE);
        // Any stored value other than "1" also gives false, so the "1" that saveMensajeConversor
        // writes is the only value that returns true.
        if (settings.getString(clave, "").equalsIgnoreCase("1"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Marks clave by storing "1" in the preferencia file, which is the value checkMensajeConversor
     * tests for. It uses the static contexto, so newInstance or onCreateView must have set it
     * first.
     */
    private void saveMensajeConversor(String preferencia, String clave)
    {
        SharedPreferences settings = contexto.getSharedPreferences(preferencia, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(clave, "1");
        // commit applies the change to the in-memory preferences and writes it synchronously
        // before returning, so a checkMensajeConversor call right after it sees "1".
        editor.commit();
    }

}
