/*
 * Tracks how many of six glass items the user has recycled and shows a counter with plus and minus
 * buttons for each: perfume, glass air freshener, bottle, baby-food jar, pasta-sauce jar and wine
 * bottle. On view creation each counter is loaded from FerrovialList under its own key. Each click
 * updates the label, reports a per-item CO2 amount to TiemposReciclados, writes the count into the
 * shared ConversorActivity.conversores object and stores the text back in FerrovialList. After
 * every change, checkCantidades recolors the button pair. An informational dialog keeps appearing
 * on plus clicks until the user presses its accept button once.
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
 * Fragment shown as one page of the converter screen; the page number and title reach it only
 * through the arguments set by newInstance.
 */
public class VidrioConversorFragment extends Fragment{

    /**
     * Labels holding each item's current count as decimal text; the click handlers parse them, so
     * the text is the working value.
     */
    private TextView cantidad_tarros;
    private TextView cantidad_salsa;
    private TextView cantidad_vino;
    private TextView cantidad_ambientador_vidrio;
    private TextView cantidad_botella_cristal;
    private TextView cantidad_perfume;

    /**
     * Increment buttons; checkCantidades swaps their background between grey and dark green.
     */
    private TextView mas_tarro;
    private TextView mas_salsa;
    private TextView mas_vino;
    private TextView mas_ambientador_vidrio;
    private TextView mas_botella_cristal;
    private TextView mas_perfume;

    /**
     * Decrement buttons, recolored together with the matching increment button.
     */
    private TextView menos_tarro;
    private TextView menos_salsa;
    private TextView menos_vino;
    private TextView menos_ambientador_vidrio;
    private TextView menos_botella_cristal;
    private TextView menos_perfume;


    private int page;
    private String title;
    /**
     * Static, so every instance shares it. It holds the activity that last created this
     * fragment's view (or, before that, the one passed to newInstance), and the dialog and
     * preference helpers use it.
     */
    private static Activity contexto;


    /**
     * Set to true only when the dialog's accept button is pressed; while false, every plus click
     * opens a new dialog. Being an instance field, it starts false again in each new fragment
     * instance.
     */
    private boolean dialogoVidrio = false;

    /**
     * Stores page and title in the arguments Bundle under "someInt" and "someTitle", which
     * onCreate reads back, and sets the shared static activity reference before any view exists.
     */
    public static VidrioConversorFragment newInstance(int page, String title, Activity activity) {
        VidrioConversorFragment fragmentFirst = new VidrioConversorFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        contexto = activity;
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to hold the Bundle from newInstance; a missing "someInt"
        // gives page 0.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed here so dialogs and preferences use the activity that currently hosts this
        // view rather than the one passed to newInstance.
        contexto = getActivity();

        View view = inflater.inflate(R.layout.vidrio_conversor_fragment, container, false);

        cantidad_perfume = (TextView) view.findViewById(R.id.cantidad_perfume);
        // The stored value must be integer text, because the click handlers call Integer.parseInt
        // on it and a non-numeric label throws NumberFormatException.
        cantidad_perfume.setText(FerrovialList.getValueConversiones("perfume"));
        mas_perfume = (TextView) view.findViewById(R.id.mas_perfume);
        mas_perfume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is read from the label rather than from conversores, so the label and
                // the stored value are the source for the next step.
                String valor = cantidad_perfume.getText().toString().trim();
                cantidad_perfume.setText("" + (Integer.parseInt(valor) + 1));
                // Each item has its own fixed amount passed to consumoCO2 on increment and the
                // same amount to consumoCO2Menos on decrement, so a plus followed by a minus
                // reports equal and opposite amounts: 175 here, 100 for the air freshener, 330 for
                // the bottle, 137 for jars, 257 for sauce and 272 for wine.
                TiemposReciclados.consumoCO2(175);
                ConversorActivity.conversores.setPerfume(Integer.parseInt(valor) + 1);
                checkCantidades();
                FerrovialList.setValueConversiones("Perfume", cantidad_perfume.getText().toString().trim());
                // Checked on each increment, so the dialog reappears until accept is pressed;
                // closing it another way leaves the flag false.
                if (!dialogoVidrio) {
                    dialogoConversor(contexto, "vidrio", "mostrado");
                }
            }
        });

        menos_perfume = (TextView) view.findViewById(R.id.menos_perfume);
        menos_perfume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_perfume.getText().toString().trim();
                // Keeps counts at zero or above: with label "0" the handler changes nothing and
                // reports no CO2, though it still recolors and re-stores "0".
                if (!valor.equalsIgnoreCase("0")) {
                    cantidad_perfume.setText("" + (Integer.parseInt(valor) - 1));
                    TiemposReciclados.consumoCO2Menos(175);
                    ConversorActivity.conversores.setPerfume(Integer.parseInt(valor) - 1);

                }
                // Runs whether or not the count changed, so colors and the stored value always
                // match the label after a click.
                checkCantidades();
                FerrovialList.setValueConversiones("Perfume", cantidad_perfume.getText().toString().trim());
            }
        });

        cantidad_ambientador_vidrio = (TextView) view.findViewById(R.id.cantidad_ambientadorVidrio);
        cantidad_ambientador_vidrio.setText(FerrovialList.getValueConversiones("Ambientador vidrio"));
        mas_ambientador_vidrio = (TextView) view.findViewById(R.id.mas_ambientadorVidrio);
        mas_ambientador_vidrio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_ambientador_vidrio.getText().toString().trim();
                cantidad_ambientador_vidrio.setText("" + (Integer.parseInt(valor) + 1));
                TiemposReciclados.consumoCO2(100);
                ConversorActivity.conversores.setAmbientadorVidrio(Integer.parseInt(valor) + 1);
                checkCantidades();
                FerrovialList.setValueConversiones("Ambientador vidrio", cantidad_ambientador_vidrio.getText().toString().trim());
                if (!dialogoVidrio) {
                    dialogoConversor(contexto, "vidrio", "mostrado");
                }
            }
        });
        menos_ambientador_vidrio = (TextView) view.findViewById(R.id.menos_ambientadorVidrio);
        menos_ambientador_vidrio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_ambientador_vidrio.getText().toString().trim();
                if (!valor.equalsIgnoreCase("0")) {
                    cantidad_ambientador_vidrio.setText("" + (Integer.parseInt(valor) - 1));
                    TiemposReciclados.consumoCO2Menos(100);
                    ConversorActivity.conversores.setAmbientadorVidrio(Integer.parseInt(valor) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Ambientador vidrio", cantidad_ambientador_vidrio.getText().toString().trim());
            }
        });


        cantidad_botella_cristal = (TextView) view.findViewById(R.id.cantidad_botella);
        cantidad_botella_cristal.setText(FerrovialList.getValueConversiones("Botella"));
        mas_botella_cristal = (TextView) view.findViewById(R.id.mas_botella);
        mas_botella_cristal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_botella_cristal.getText().toString().trim();
                cantidad_botella_cristal.setText("" + (Integer.parseInt(valor) + 1));
                // Example: with label "2" a click shows "3", reports 330 via consumoCO2, sets the
                // bottle count to 3 and stores "3" under "Botella".
                TiemposReciclados.consumoCO2(330);
                ConversorActivity.conversores.setBotellaCristal(Integer.parseInt(valor) + 1);
                checkCantidades();
                FerrovialList.setValueConversiones("Botella", cantidad_botella_cristal.getText().toString().trim());
                if (!dialogoVidrio) {
                    dialogoConversor(contexto, "vidrio", "mostrado");
                }
            }
        });
        menos_botella_cristal = (TextView) view.findViewById(R.id.menos_botella);
        menos_botella_cristal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_botella_cristal.getText().toString().trim();
                // Example: from "1" the label becomes "0", 330 is reported to consumoCO2Menos and
                // the count becomes 0; a second click at "0" skips this block.
                if (!valor.equalsIgnoreCase("0")) {
                    cantidad_botella_cristal.setText("" + (Integer.parseInt(valor) - 1));
                    TiemposReciclados.consumoCO2Menos(330);
                    ConversorActivity.conversores.setBotellaCristal(Integer.parseInt(valor) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Botella", cantidad_botella_cristal.getText().toString().trim());
            }
        });



        cantidad_tarros = (TextView) view.findViewById(R.id.cantidad_tarros);
        cantidad_tarros.setText(FerrovialList.getValueConversiones("Tarros potitos"));
        mas_tarro = (TextView) view.findViewById(R.id.mas_tarros);
        mas_tarro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_tarros.getText().toString().trim();
                cantidad_tarros.setText("" + (Integer.parseInt(valor) + 1));
                TiemposReciclados.consumoCO2(137);
                ConversorActivity.conversores.setPotitos(Integer.parseInt(valor) + 1);
                checkCantidades();
                FerrovialList.setValueConversiones("Tarros potitos", cantidad_tarros.getText().toString().trim());
                if (!dialogoVidrio) {
                    dialogoConversor(contexto, "vidrio", "mostrado");
                }
            }
        });
        menos_tarro = (TextView) view.findViewById(R.id.menos_tarros);
        menos_tarro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_tarros.getText().toString().trim();
                if (!valor.equalsIgnoreCase("0")) {
                    cantidad_tarros.setText("" + (Integer.parseInt(valor) - 1));
                    TiemposReciclados.consumoCO2Menos(137);
                    ConversorActivity.conversores.setPotitos(Integer.parseInt(valor) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Tarros potitos", cantidad_tarros.getText().toString().trim());
            }
        });

        // The sauce listeners are registered before cantidad_salsa is looked up; this works
        // because they read the field only when clicked, after onCreateView has assigned it.
        mas_salsa = (TextView) view.findViewById(R.id.mas_salsa);
        mas_salsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_salsa.getText().toString().trim();
                cantidad_salsa.setText("" + (Integer.parseInt(valor) + 1));
                TiemposReciclados.consumoCO2(257);
                ConversorActivity.conversores.setSalsa(Integer.parseInt(valor) + 1);
                checkCantidades();
                FerrovialList.setValueConversiones("Tarro salsa pasta", cantidad_salsa.getText().toString().trim());
                if (!dialogoVidrio) {
                    dialogoConversor(contexto, "vidrio", "mostrado");
                }
            }
        });
        menos_salsa = (TextView) view.findViewById(R.id.menos_salsa);
        menos_salsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_salsa.getText().toString().trim();
                if (!valor.equalsIgnoreCase("0")) {
                    cantidad_salsa.setText("" + (Integer.parseInt(valor) - 1));
                    TiemposReciclados.consumoCO2Menos(257);
                    ConversorActivity.conversores.setSalsa(Integer.parseInt(valor) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Tarro salsa pasta", cantidad_salsa.getText().toString().trim());
            }
        });
        // Must be assigned before the checkCantidades call at the end of onCreateView, which reads
        // every label.
        cantidad_salsa = (TextView) view.findViewById(R.id.cantidad_salsa);
        cantidad_salsa.setText(FerrovialList.getValueConversiones("Tarro salsa pasta"));

        mas_vino = (TextView) view.findViewById(R.id.mas_vino);
        mas_vino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_vino.getText().toString().trim();
                cantidad_vino.setText("" + (Integer.parseInt(valor) + 1));
                TiemposReciclados.consumoCO2(272);
                ConversorActivity.conversores.setVino(Integer.parseInt(valor) + 1);
                checkCantidades();
                FerrovialList.setValueConversiones("Botella vino", cantidad_vino.getText().toString().trim());
                if (!dialogoVidrio) {
                    dialogoConversor(contexto, "vidrio", "mostrado");
                }
            }
        });
        menos_vino = (TextView) view.findViewById(R.id.menos_vino);
        menos_vino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor = cantidad_vino.getText().toString().trim();
                if (!valor.equalsIgnoreCase("0")) {
                    cantidad_vino.setText("" + (Integer.parseInt(valor) - 1));
                    TiemposReciclados.consumoCO2Menos(272);
                    ConversorActivity.conversores.setVino(Integer.parseInt(valor) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Botella vino", cantidad_vino.getText().toString().trim());
            }
        });
        // Same late lookup as the sauce label; the wine listeners above read this field only at
        // click time.
        cantidad_vino = (TextView) view.findViewById(R.id.cantidad_vino);
        cantidad_vino.setText(FerrovialList.getValueConversiones("Botella vino"));

        // Colors all six button pairs for the loaded counts; every label and button field must be
        // assigned by this point or this call fails.
        checkCantidades();

        return view;
    }


    /**
     * For each of the six items, shows grey buttons when the label reads "0" and dark green ones
     * otherwise, so it must run after any label change to keep colors in step.
     */
    private void checkCantidades() {

        // The test compares the trimmed text with "0", so only a label of exactly zero counts as
        // empty.
        if (cantidad_tarros.getText().toString().trim().equalsIgnoreCase("0")) {
            mas_tarro.setBackgroundResource(R.mipmap.mas_gris);
            menos_tarro.setBackgroundResource(R.mipmap.menos_gris);
        } else {
            mas_tarro.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_tarro.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }
        if (cantidad_salsa.getText().toString().trim().equalsIgnoreCase("0")) {
            mas_salsa.setBackgroundResource(R.mipmap.mas_gris);
            menos_salsa.setBackgroundResource(R.mipmap.menos_gris);
        } else {
            mas_salsa.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_salsa.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }
        if (cantidad_vino.getText().toString().trim().equalsIgnoreCase("0")) {
            mas_vino.setBackgroundResource(R.mipmap.mas_gris);
            menos_vino.setBackgroundResource(R.mipmap.menos_gris);
        } else {
            mas_vino.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_vino.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }


        if (cantidad_ambientador_vidrio.getText().toString().trim().equalsIgnoreCase("0")) {
            mas_ambientador_vidrio.setBackgroundResource(R.mipmap.mas_gris);
            menos_ambientador_vidrio.setBackgroundResource(R.mipmap.menos_gris);
        } else {
            mas_ambientador_vidrio.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_ambientador_vidrio.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }
        if (cantidad_botella_cristal.getText().toString().trim().equalsIgnoreCase("0")) {
            mas_botella_cristal.setBackgroundResource(R.mipmap.mas_gris);
            menos_botella_cristal.setBackgroundResource(R.mipmap.menos_gris);
        } else {
            mas_botella_cristal.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_botella_cristal.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }
        if (cantidad_perfume.getText().toString().trim().equalsIgnoreCase("0")) {
            mas_perfume.setBackgroundResource(R.mipmap.mas_gris);
            menos_perfume.setBackgroundResource(R.mipmap.menos_gris);
        } else {
            mas_perfume.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_perfume.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }



    }

    /**
     * Copies the jar, sauce and wine counts from the shared conversores object into their labels;
     * the other three labels are left as they are.
     */
    private void putCantidades() {
        cantidad_tarros.setText("" + ConversorActivity.conversores.getPotitos());
        cantidad_salsa.setText("" + ConversorActivity.conversores.getSalsa());
        cantidad_vino.setText("" + ConversorActivity.conversores.getVino());
    }

    /**
     * Builds and shows the glass information dialog with a fixed title and message.
     */
    public void dialogoConversor(final Activity context, final String tipo, final String estado) {

        // Posts the work to the activity's UI thread, since a Dialog must be created and shown
        // there.
        context.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mensaje_conversor_dialog);

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo_conversor);
                titulo.setText("Vidrio");
                TextView mensaje = (TextView) dialog.findViewById(R.id.texto_conversor);
                mensaje.setText("Para la elaboración de 3 botellas de cristal de 33cl. se emite un 1 Kg. de CO2 a la atmósfera. Ayúdanos a preservar el Medio Ambiente.\n\nFuente ECOVIDRIO");

                TextView button = (TextView) dialog.findViewById(R.id.aceptar_conversor);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Pressing accept is the only path in this class that sets the flag, which
                        // stops later plus clicks from opening the dialog.
                        dialogoVidrio = true;
                        dialog.dismiss();
                    }
                });

                // Each call creates a new Dialog, so several plus clicks before accept stack
                // several dialogs.
                dialog.show();
            }
        });
    }

    /**
     * Returns true only when the preferences file named by the first argument holds "1" (compared
     * case-insensitively) under the key tipo; a missing key yields "" and so false.
     */
    private boolean checkMensajeConversor(String nombrePrefencia, String tipo) {

        boolean result = false;

        SharedPreferences sharedpreferences = contexto.getSharedPreferences(nombrePrefencia, Context.MODE_PRIVATE);

        String respDialogo = sharedpreferences.getString(tipo, "");
        if (respDialogo.equalsIgnoreCase("1")) result = true;

        return result;
    }

    /**
     * Marks the key tipo as "1" in the named preferences file, the value checkMensajeConversor
     * looks for.
     */
    private void saveMensajeConversor(String mensajeDialogoConversores, String tipo) {

        SharedPreferences sharedpreferences = contexto.getSharedPreferences(mensajeDialogoConversores, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(tipo, "1");
        // commit writes synchronously on the calling thread, so the value is on disk before this
        // method returns.
        editor.commit();

    }

}
