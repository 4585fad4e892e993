/*
 * Shows nine paper-item counters, each a quantity text with plus and minus buttons, and keeps
 * three copies of every count in step: the on-screen text, the shared
 * ConversorActivity.conversores object and the string stored through FerrovialList. Each tap reads
 * the current text, changes it by one, passes a per-item amount to TiemposReciclados, writes the
 * new count to conversores and FerrovialList, and calls checkCantidades to recolour that item's
 * buttons. Plus taps also open an informational dialog until its accept button sets dialogoPapel.
 * The static contexto field, set in newInstance and again in onCreateView, is the Activity that
 * those dialogs and the preference helpers use.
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
 * The expected order is newInstance, then the framework's onCreate and onCreateView; every view
 * field below stays null until onCreateView has run, so checkCantidades and putCantidades may only
 * be called after it.
 */
public class PapelConversorFragment extends Fragment {
    /**
     * Per-instance flag that is false until the user taps accept in the paper dialog; while it is
     * false, every plus tap opens that dialog again, and a newly created fragment instance starts
     * with it false.
     */
    private boolean dialogoPapel = false;

    /**
     * Count displays; each one's text is the working value and is parsed with Integer.parseInt on
     * every tap, so it must always hold a plain integer string or the handlers throw
     * NumberFormatException.
     */
    private TextView cantidad_periodicos;
    private TextView cantidad_huevos;
    private TextView cantidad_cocina;
    private TextView cantidad_higienico;
    private TextView cantidad_cereales;
    private TextView cantidad_revista;
    private TextView cantidad_libro;
    private TextView cantidad_sobre;
    private TextView cantidad_bolsa;

    /**
     * Plus buttons stay clickable at any count; checkCantidades only changes their background
     * image.
     */
    private TextView mas_periodicos;
    private TextView mas_huevos;
    private TextView mas_cocina;
    private TextView mas_higienico;
    private TextView mas_cereales;
    private TextView mas_revista;
    private TextView mas_libro;
    private TextView mas_sobre;
    private TextView mas_bolsa;

    /**
     * Minus buttons; at a count of "0" their handlers change no number but still recolour the
     * buttons and re-save the unchanged text.
     */
    private TextView menos_periodicos;
    private TextView menos_huevos;
    private TextView menos_cocina;
    private TextView menos_higienico;
    private TextView menos_cereales;
    private TextView menos_revista;
    private TextView menos_libro;
    private TextView menos_sobre;
    private TextView menos_bolsa;

    private int page;

    private String title;
    /**
     * Static, so every instance of this fragment uses the Activity that last created its view
     * (or, before that, the one passed to newInstance).
     */
    private static Activity contexto;

    /**
     * Page and title go into the arguments Bundle under "someInt" and "someTitle" because the
     * framework keeps and restores a fragment's arguments when it recreates it; the context goes
     * into the static contexto, so it applies to every instance and not only to the one returned.
     */
    public static PapelConversorFragment newInstance(int page, String title, Activity context) {
        PapelConversorFragment fragmentFirst = new PapelConversorFragment();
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
        // getArguments() returns null for an instance not built through newInstance, so this line
        // throws for such an instance; the 0 default only covers a Bundle that lacks "someInt".
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes the static Activity each time a view is created, so dialogs opened from this
        // view use the Activity that currently hosts it rather than the one passed to newInstance.
        contexto = getActivity();

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.papel_conversor_fragment, container, false);


        // Each item block below follows the same pattern: find the count view, restore its text
        // from FerrovialList under a key, then wire plus and minus handlers that write back under
        // that same key, so the key string must match in all three places.
        cantidad_sobre = (TextView)view.findViewById(R.id.cantidad_sobre);
        cantidad_sobre.setText(FerrovialList.getValueConversiones("Sobre"));
        mas_sobre = (TextView)view.findViewById(R.id.mas_sobre);
        mas_sobre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: text "3" is displayed as "4", conversores.setSobre receives 4,
                // and FerrovialList stores "4"; actual is parsed twice, once for the display and
                // once for the setter, and both give the same new value.
                String actual = cantidad_sobre.getText().toString().trim();
                cantidad_sobre.setText("" + (Integer.parseInt(actual)+1));
                // The minus handler passes the same 40 to consumoAguaMenos, so a change to this
                // amount has to be made in both handlers.
                TiemposReciclados.consumoAgua(40);
                // conversores is a static field of ConversorActivity, so it must already be
                // assigned when a tap happens, and the new count is visible to any other code that
                // reads that object.
                ConversorActivity.conversores.setSobre(Integer.parseInt(actual)+1);
                checkCantidades();
                // Saved from the display text after it was updated, so the stored string matches
                // what is shown.
                FerrovialList.setValueConversiones("Sobre", cantidad_sobre.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_sobre = (TextView)view.findViewById(R.id.menos_sobre);
        menos_sobre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_sobre.getText().toString().trim();
                // The string comparison with "0" is the lower bound: at zero the display,
                // TiemposReciclados and conversores are all left untouched, so this button never
                // takes a count below zero.
                if(!actual.equalsIgnoreCase("0")){
                    cantidad_sobre.setText("" + (Integer.parseInt(actual) - 1));
                    TiemposReciclados.consumoAguaMenos(40);
                    ConversorActivity.conversores.setSobre(Integer.parseInt(actual) - 1);
                }
                // Runs outside the guard, so even a tap at zero recolours the buttons and re-saves
                // the current text.
                checkCantidades();
                FerrovialList.setValueConversiones("Sobre", cantidad_sobre.getText().toString().trim());
            }
        });
        cantidad_bolsa = (TextView)view.findViewById(R.id.cantidad_bolsa);
        // The stored key is "Bolsa papel", not the field name; the restore and both handlers use
        // this exact string.
        cantidad_bolsa.setText(FerrovialList.getValueConversiones("Bolsa papel"));
        mas_bolsa = (TextView)view.findViewById(R.id.mas_bolsa);
        mas_bolsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_bolsa.getText().toString().trim();
                // Same sequence as the "Sobre" plus handler: display, TiemposReciclados,
                // conversores, colours, FerrovialList, then the dialog check.
                cantidad_bolsa.setText("" + (Integer.parseInt(actual)+1));
                // Per-unit amount 20, mirrored by consumoAguaMenos(20) in the minus handler below.
                TiemposReciclados.consumoAgua(20);
                ConversorActivity.conversores.setBolsa(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Bolsa papel", cantidad_bolsa.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_bolsa = (TextView)view.findViewById(R.id.menos_bolsa);
        menos_bolsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_bolsa.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                    cantidad_bolsa.setText("" + (Integer.parseInt(actual) - 1));
                    TiemposReciclados.consumoAguaMenos(20);
                    ConversorActivity.conversores.setBolsa(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Bolsa papel", cantidad_bolsa.getText().toString().trim());
            }
        });

        // Same pattern as the "Sobre" block, with key "Libro" and 500 as the amount passed to
        // TiemposReciclados in both handlers.
        cantidad_libro = (TextView)view.findViewById(R.id.cantidad_libro);
        cantidad_libro.setText(FerrovialList.getValueConversiones("Libro"));
        mas_libro = (TextView)view.findViewById(R.id.mas_libro);
        mas_libro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_libro.getText().toString().trim();
                cantidad_libro.setText("" + (Integer.parseInt(actual)+1));
                TiemposReciclados.consumoAgua(500);
                ConversorActivity.conversores.setLibro(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Libro", cantidad_libro.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_libro = (TextView)view.findViewById(R.id.menos_libro);
        menos_libro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_libro.getText().toString().trim();
                // Same zero guard as the other minus handlers; the three updates still sit inside
                // the if even though they are not indented.
                if(!actual.equalsIgnoreCase("0")){
                cantidad_libro.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(500);
                ConversorActivity.conversores.setLibro(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Libro", cantidad_libro.getText().toString().trim());
            }
        });

        // The layout ids here are cantidad_periodico, mas_periodico and menos_periodico, spelled
        // differently from the fields; renaming must keep the ids matched to the layout.
        cantidad_periodicos = (TextView)view.findViewById(R.id.cantidad_periodico);
        cantidad_periodicos.setText(FerrovialList.getValueConversiones("Periodico"));
        mas_periodicos = (TextView)view.findViewById(R.id.mas_periodico);
        mas_periodicos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_periodicos.getText().toString().trim();
                cantidad_periodicos.setText("" + (Integer.parseInt(actual)+1));
                // 207 must stay equal to the amount passed to consumoAguaMenos in the minus
                // handler below.
                TiemposReciclados.consumoAgua(207);
                ConversorActivity.conversores.setPeriodico(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Periodico", cantidad_periodicos.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_periodicos = (TextView)view.findViewById(R.id.menos_periodico);
        menos_periodicos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_periodicos.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                cantidad_periodicos.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(207);
                ConversorActivity.conversores.setPeriodico(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Periodico", cantidad_periodicos.getText().toString().trim());
            }
        });

        // Restored from key "Carton huevos"; both handlers use the per-unit amount 26.
        cantidad_huevos = (TextView)view.findViewById(R.id.cantidad_huevos);
        cantidad_huevos.setText(FerrovialList.getValueConversiones("Carton huevos"));
        mas_huevos = (TextView)view.findViewById(R.id.mas_huevos);
        mas_huevos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_huevos.getText().toString().trim();
                cantidad_huevos.setText("" + (Integer.parseInt(actual)+1));
                TiemposReciclados.consumoAgua(26);
                ConversorActivity.conversores.setHuevos(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Carton huevos", cantidad_huevos.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_huevos = (TextView)view.findViewById(R.id.menos_huevos);
        menos_huevos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_huevos.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                cantidad_huevos.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(26);
                ConversorActivity.conversores.setHuevos(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Carton huevos", cantidad_huevos.getText().toString().trim());
            }
        });

        // Key "Tubo higienico"; both handlers use the per-unit amount 5.
        cantidad_higienico = (TextView)view.findViewById(R.id.cantidad_higienico);
        cantidad_higienico.setText(FerrovialList.getValueConversiones("Tubo higienico"));
        mas_higienico = (TextView)view.findViewById(R.id.mas_higienico);
        mas_higienico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_higienico.getText().toString().trim();
                cantidad_higienico.setText("" + (Integer.parseInt(actual)+1));
                TiemposReciclados.consumoAgua(5);
                ConversorActivity.conversores.setHigienico(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Tubo higienico", cantidad_higienico.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_higienico = (TextView)view.findViewById(R.id.menos_higienico);
        menos_higienico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_higienico.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                cantidad_higienico.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(5);
                ConversorActivity.conversores.setHigienico(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Tubo higienico", cantidad_higienico.getText().toString().trim());
            }
        });

        // Key "Tubo cocina"; both handlers use the per-unit amount 12.
        cantidad_cocina = (TextView)view.findViewById(R.id.cantidad_cocina);
        cantidad_cocina.setText(FerrovialList.getValueConversiones("Tubo cocina"));
        mas_cocina = (TextView)view.findViewById(R.id.mas_cocina);
        mas_cocina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_cocina.getText().toString().trim();
                cantidad_cocina.setText("" + (Integer.parseInt(actual)+1));
                TiemposReciclados.consumoAgua(12);
                ConversorActivity.conversores.setCocina(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Tubo cocina", cantidad_cocina.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_cocina = (TextView)view.findViewById(R.id.menos_cocina);
        menos_cocina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_cocina.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                cantidad_cocina.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(12);
                ConversorActivity.conversores.setCocina(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Tubo cocina", cantidad_cocina.getText().toString().trim());
            }
        });

        // Key "Cereales"; both handlers use the per-unit amount 92.
        cantidad_cereales = (TextView)view.findViewById(R.id.cantidad_cereales);
        cantidad_cereales.setText(FerrovialList.getValueConversiones("Cereales"));
        mas_cereales = (TextView)view.findViewById(R.id.mas_cereales);
        mas_cereales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_cereales.getText().toString().trim();
                cantidad_cereales.setText("" + (Integer.parseInt(actual)+1));
                TiemposReciclados.consumoAgua(92);
                ConversorActivity.conversores.setCereales(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Cereales", cantidad_cereales.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_cereales = (TextView)view.findViewById(R.id.menos_cereales);
        menos_cereales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_cereales.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                cantidad_cereales.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(92);
                ConversorActivity.conversores.setCereales(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Cereales", cantidad_cereales.getText().toString().trim());
            }
        });

        // Key "Revista moda" with amount 307; after this last block every cantidad, mas and menos
        // field has been assigned.
        cantidad_revista = (TextView)view.findViewById(R.id.cantidad_revista);
        cantidad_revista.setText(FerrovialList.getValueConversiones("Revista moda"));
        mas_revista = (TextView)view.findViewById(R.id.mas_revista);
        mas_revista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_revista.getText().toString().trim();
                cantidad_revista.setText("" + (Integer.parseInt(actual)+1));
                TiemposReciclados.consumoAgua(307);
                ConversorActivity.conversores.setRevista(Integer.parseInt(actual)+1);
                checkCantidades();
                FerrovialList.setValueConversiones("Revista moda", cantidad_revista.getText().toString().trim());
                if(!dialogoPapel){
                    dialogoConversor(contexto,"papel","mostrado");
                }
            }
        });
        menos_revista = (TextView)view.findViewById(R.id.menos_revista);
        menos_revista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actual = cantidad_revista.getText().toString().trim();
                if(!actual.equalsIgnoreCase("0")){
                cantidad_revista.setText("" + (Integer.parseInt(actual) - 1));
                TiemposReciclados.consumoAguaMenos(307);
                ConversorActivity.conversores.setRevista(Integer.parseInt(actual) - 1);
                }
                checkCantidades();
                FerrovialList.setValueConversiones("Revista moda", cantidad_revista.getText().toString().trim());
            }
        });

        // Must come after all nine blocks, because checkCantidades reads every count view and
        // would throw on a null field; it gives the restored counts their starting colours before
        // any tap.
        checkCantidades();

        return view;
    }

    // Grey buttons for items at zero, dark green otherwise
    private void checkCantidades(){

        // Only the exact text "0" after trimming counts as zero; any other text, "00" included,
        // gets the dark green pair, and both buttons of one item always share the same colour
        // state.
        if(cantidad_periodicos.getText().toString().trim().equalsIgnoreCase("0")){
            mas_periodicos.setBackgroundResource(R.mipmap.mas_gris);
            menos_periodicos.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_periodicos.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_periodicos.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_huevos.getText().toString().trim().equalsIgnoreCase("0")){
            mas_huevos.setBackgroundResource(R.mipmap.mas_gris);
            menos_huevos.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_huevos.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_huevos.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_cocina.getText().toString().trim().equalsIgnoreCase("0")){
            mas_cocina.setBackgroundResource(R.mipmap.mas_gris);
            menos_cocina.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_cocina.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_cocina.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_higienico.getText().toString().trim().equalsIgnoreCase("0")){
            mas_higienico.setBackgroundResource(R.mipmap.mas_gris);
            menos_higienico.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_higienico.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_higienico.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_cereales.getText().toString().trim().equalsIgnoreCase("0")){
            mas_cereales.setBackgroundResource(R.mipmap.mas_gris);
            menos_cereales.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_cereales.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_cereales.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_revista.getText().toString().trim().equalsIgnoreCase("0")){
            mas_revista.setBackgroundResource(R.mipmap.mas_gris);
            menos_revista.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_revista.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_revista.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_libro.getText().toString().trim().equalsIgnoreCase("0")){
            mas_libro.setBackgroundResource(R.mipmap.mas_gris);
            menos_libro.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_libro.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_libro.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_sobre.getText().toString().trim().equalsIgnoreCase("0")){
            mas_sobre.setBackgroundResource(R.mipmap.mas_gris);
            menos_sobre.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_sobre.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_sobre.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }

        if(cantidad_bolsa.getText().toString().trim().equalsIgnoreCase("0")){
            mas_bolsa.setBackgroundResource(R.mipmap.mas_gris);
            menos_bolsa.setBackgroundResource(R.mipmap.menos_gris);
        }else{
            mas_bolsa.setBackgroundResource(R.mipmap.mas_verde_oscuro);
            menos_bolsa.setBackgroundResource(R.mipmap.menos_verde_oscuro);
        }
    }

    /**
     * Copies the periodicos, huevos, cocina, higienico, cereales and revista counts from
     * conversores into the display, using "" + int to turn each number into text; it neither
     * recolours nor saves to FerrovialList, so a caller would need checkCantidades afterwards for
     * the colours to match.
     */
    private void putCantidades(){

        cantidad_periodicos.setText(""+ConversorActivity.conversores.getPeriodico());
        cantidad_huevos.setText(""+ConversorActivity.conversores.getHuevos());
        cantidad_cocina.setText(""+ConversorActivity.conversores.getCocina());
        cantidad_higienico.setText(""+ConversorActivity.conversores.getHigienico());
        cantidad_cereales.setText(""+ConversorActivity.conversores.getCereales());
        cantidad_revista.setText(""+ConversorActivity.conversores.getRevista());
    }

    /**
     * Builds and shows a title-less dialog inside runOnUiThread, so it is posted to context's UI
     * thread; dialogoPapel becomes true only through the accept button, so closing the dialog
     * another way, such as the back key on a cancelable Dialog, leaves the flag false and the next
     * plus tap shows it again.
     */
    public void dialogoConversor(final Activity context,String prefsName, String key){
        context.runOnUiThread(new Runnable() {
            public void run() {
                // The Dialog is tied to context, so context must be an Activity that is still
                // alive; the handlers pass the static contexto, which onCreateView refreshes.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mensaje_conversor_dialog);
                TextView text = (TextView) dialog.findViewById(R.id.titulo_conversor);
                text.setText("Papel");
                text = (TextView) dialog.findViewById(R.id.texto_conversor);
                text.setText("Se necesitan 8000 l. de agua para fabricar 1000 kg. " +
                        "de papel. Por la tanto por cada 1 kg. de papel que reciclamos ahorramos 8 " +
                        "l. de agua en su elaboración.\n\nFuente ASPAPEL");
                TextView aceptar = (TextView) dialog.findViewById(R.id.aceptar_conversor);
                aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before dismissing; the flag lives on this fragment instance, so the
                        // dialog returns after the fragment is recreated.
                        dialogoPapel = true;
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Returns true only when the stored value equals "1" ignoring case; a missing key yields the
     * "" default and therefore false, and the read goes through the static contexto, which must be
     * non-null.
     */
    private boolean checkMensajeConversor(String prefsName, String key){
        // The file name comes from prefsName, so the check and the save must be given the same
        // prefsName and key.
        String result = contexto.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
        if(result.equalsIgnoreCase("1")) return true;
        return false;
    }
    /**
     * Writes "1", the only value checkMensajeConversor accepts, under key in the prefsName file;
     * commit() writes synchronously on the calling thread, unlike apply().
     */
    private void saveMensajeConversor(String prefsName, String key){
        SharedPreferences.Editor editor = contexto.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, "1");
        editor.commit();
    }

}
