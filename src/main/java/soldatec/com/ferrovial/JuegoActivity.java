/*
 * Runs a color-matching tap game in one of three modes, chosen by the int extra "modo": 1 shows
 * one image per round, 2 shows a growing sequence with a dialog between levels, and 3 shows a
 * growing sequence with no stop between levels. A java.util.Timer ticks every duration
 * milliseconds and posts each tick to the UI thread. The ticks show a 3-2-1-Go countdown, then
 * random images whose color codes 1 to 4 are appended to touch, then a question image that enables
 * the four buttons and stamps puntosTime. Each button compares its own color code with touch and
 * scores puntosInicial minus the elapsed milliseconds, which leads to the next level, the win
 * dialog or the lose dialog. Those dialogs save the day score and the record held in FerrovialList
 * through Connection in ExecutePuntuacion. They also open a challenge flow that takes a phone
 * number from ContactsManager or a form and sends it with Execute.
 */
package soldatec.com.ferrovial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.plattysoft.leonids.ParticleSystem;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.modal.GameImages;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Record;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.AnalyticsApplication;
import soldatec.com.ferrovial.utilitis.ContactsManager;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Juego de reflejos y memoria.
 *
 */
public class JuegoActivity extends AppCompatActivity {

    /**
     * Analytics.
     */
    AnalyticsApplication application;
    /**
     * Analytics tracker taken from the application in onCreate; onResume sends a screen view named
     * "Juego" through it on every resume, so it has to be assigned before the first resume, which
     * onCreate does.
     */
    private Tracker mTracker;

    /**
     * Checkeo de la selección del contacto de android.
     */
    private ContactsManager contacts;

    /**
     * Botones de touch.
     */
    private RelativeLayout boton1, boton2, boton3, boton4;

    /**
     * Datos dinamicos para mensajes al usuario en todo el juego.
     */
    private TextView izquierda_text, puntuacion;

    /**
     * Checkear si ha sido pulsado o no.
     */
    private boolean checkBoton;

    /**
     * Arranca en un 3 para cuando comienza.
     */
    private int contador_nivel = 3;

    /**
     * Contador de imagenes mostradas en el nivel.
     */
    private int contador = 0;

    /**
     * Tiempo entre imagen e imagen, cada nivel superado decrece.
     */
    private int duration = 1000;

    /**
     * Contador de pulsaciones.
     */
    private int contador_touch;

    /**
     * Array donde almacenar la secuencia de imagenes.
     */
    private ArrayList touch = new ArrayList();

    /**
     * Array donde obtener todas las imagenes del juego.
     */
    private ArrayList juego;

    /**
     * Timer para el tiempo de aparición de cada imagen.
     */
    private Timer timer = null;

    /**
     * Timer para efectos.
     */
    private Timer timerCheck = null;

    /**
     * Deslizador de imagenes.
     */
    private ImageSwitcher imageSwitcher;

    /**
     * Animación de apertura del deslizador.
     */
    private Animation fadeIn;

    /**
     * Animación para el cierre del deslizador.
     */
    private Animation fadeOut;

    /**
     * Al superar una fase, se lanzan confetis.
     */
    private ParticleSystem particle1, particle2;

    /**
     * Aparición de las imagenes en el deslizador de modo 1.
     */
    private int fadeInDuration = 500, fadeOutDuration = 500;

    /**
     * Puntuación acumulada.
     */
    private  int puntos = 0, contador_nivel_modo3 = 1, puntosTotal = 0;

    /**
     * Control de limitador de touch.
     */
    private boolean pulsado, winner;

    /**
     * Cuenta atrás inicial.
     */
    private int contadorInicial = 3;

    /**
     * Obtendremos el ID del modo seleccionado.
     */
    private int modo;

    /**
     * Dialogo para no visualizar el tutorial la próxima vez dependiendo del modo.
     */
    private CheckBox mostrar;

    /**
     * Menu lateral.
     */
    private TextView back, text_bar;

    /**
     * Side drawer list; menu() fills it from MenuItems and maps each clicked position to a screen.
     */
    private ListView drawer;

    /**
     * Tap area that opens or closes the drawer. Its listener reads drawerLayout, which menu()
     * assigns right after setting the listener, so the field is set before any click can arrive.
     */
    private RelativeLayout menu_item;

    private String[] tagTitles;

    /**
     * Assigned in menu() and read only by the menu_item click listener to open or close the
     * right-hand drawer.
     */
    private DrawerLayout drawerLayout;

    /**
     * Control de segundos.
     */
    private long puntosTime;

    /**
     * puntosInicial is the millisecond budget for an answer: a correct tap scores puntosInicial
     * minus the time since the question image appeared, for example 3000 - 1200 = 1800, and a
     * result of zero or less counts as timed out. Only nextLevelModo2 and nextLevelModo3 raise it.
     * contadorModo1 counts the images shown in the current mode 1 round: 0 before the image, 1
     * after it.
     */
    private int puntosInicial = 3000, contadorModo1 = 0;

    private static final String TAG = MainActivity.class.getSimpleName();

    public static boolean historicoMenu;

    /**
     * Init layout.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_juego);

        // Loads today's stored scores for this user into FerrovialList before any round can end,
        // so checkJuego later compares the label against today's values.
        init();

        application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Each tap area stands for one color code, boton1 for 1 through boton4 for 4, matching the
        // values the sliders store in touch.
        boton1 = (RelativeLayout) findViewById(R.id.boton1);
        Utilidades.setTypeFaceBold(this, (TextView)findViewById(R.id.textView33));

        boton2 = (RelativeLayout) findViewById(R.id.boton2);
        Utilidades.setTypeFaceBold(this, (TextView)findViewById(R.id.textView34));

        boton3 = (RelativeLayout) findViewById(R.id.boton3);
        Utilidades.setTypeFaceBold(this, (TextView)findViewById(R.id.textView35));

        boton4 = (RelativeLayout) findViewById(R.id.boton4);
        Utilidades.setTypeFaceBold(this, (TextView)findViewById(R.id.textView54));

        puntuacion = (TextView) findViewById(R.id.puntuacion);

        izquierda_text = (TextView) findViewById(R.id.izquierda_text);
        imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        // The switcher builds its two image views from this factory and alternates between them,
        // so each setImageResource fades the old image out and the new one in, filling the
        // switcher and scaled to fit.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                ImageView imageView = new ImageView(JuegoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return imageView;
            }

        });

        // These two Animation objects are the ones the switcher holds, so nextLevelModo1 and
        // reloadModo1 change the fade speed by calling setDuration on them in place.
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_alpha_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_alpha_out);

        imageSwitcher.setInAnimation(fadeIn);
        imageSwitcher.setOutAnimation(fadeOut);

        // Image list the sliders draw from; each slider indexes it with a random value from 0 to
        // 32, so it must hold at least 33 entries or get throws.
        juego = FerrovialList.getImagesList();

        /**
         * Iniciar juego.
         */
        getModo();
        // A stored "1" under the mode's key means the player chose to skip the tutorial. Any other
        // value, including the empty default, shows the tutorial first, and the game then starts
        // from its button.
        SharedPreferences preferences = getSharedPreferences("datos_game", MODE_PRIVATE);
        // Modes 1 and 3 start their sliders directly, while mode 2 goes through start(), which
        // cancels an earlier timer first. Any other mode value starts nothing and shows no
        // tutorial.
        if (modo == 1) {
            if (preferences.getString("mostrar_reflejos", "").equalsIgnoreCase("1")) {
                startSliderModo1();

            } else {
                dialogTutorial("REFLEJOS",
                        "En el modo reflejos ir\u00e1n apareciendo una serie de im\u00e1genes las cuales deber\u00e1s relacionar con el color al que pertenecen. Debes pulsar el bot\u00f3n correspondiente cuando aparezca la interrogaci\u00f3n (?)\n \u00a1Se el m\u00e1s r\u00e1pido y bate a tus amigos reciclando!.");
            }

        } else if (modo == 2) {
            if (preferences.getString("mostrar_memoria", "").equalsIgnoreCase("1")) {
                start();

            } else {
                dialogTutorial("MEMORIA",
                        "En el modo memoria ir\u00e1n apareciendo una serie de im\u00e1genes las cuales deber\u00e1s relacionar con el color al que pertenecen en el mismo orden en el que aparecen. Con cada nivel superado aumentar\u00e1n en 1 la cantidad de im\u00e1genes a mostrar y la velocidad en la que se muestran. Debes pulsar el bot\u00f3n correspondiente cuando aparezca la interrogaci\u00f3n (?)\n \u00a1Se el m\u00e1s r\u00e1pido y bate a tus amigos reciclando!.");
            }

        } else  if (modo == 3) {
            if (preferences.getString("mostrar_maestro", "").equalsIgnoreCase("1")) {
                startSliderModo3();

            } else {
                dialogTutorial("Maestro",
                        "En el modo maestro ir\u00e1n apareciendo una serie de im\u00e1genes las cuales deber\u00e1s relacionar con el color al que pertenecen en el mismo orden en el que aparecen. En este modo no habr\u00e1 stop entre niveles, con cada nivel superado aumentar\u00e1n en 1 la cantidad de im\u00e1genes a mostrar y la velocidad en la que se muestran. Debes pulsar el bot\u00f3n correspondiente cuando aparezca la interrogaci\u00f3n (?)\n \u00a1Se el m\u00e1s r\u00e1pido y bate a tus amigos reciclando!.");
            }
        }

        /**
         * Touch de botones.
         */
        boton1.setOnClickListener(new View.OnClickListener() {

            // Mode 2: taps count only after the sequence ends and while unanswered entries remain.
            // Each correct tap advances contador_touch. The clock is checked on every tap, but
            // points are added only on the last one, when contador_touch reaches contador_nivel.
            // Example: a level of 3 images whose third correct tap comes 1800 ms after the
            // question image adds 3000 - 1800 = 1200 to puntosTotal, and then the win dialog
            // opens.
            public void onClick(View v) {

                if (modo == 2) {
                    // pulsado is true while the images play and false once the question shows.
                    // Together with contador_touch < touch.size(), this allows one tap per stored
                    // answer. After the last correct tap the two are equal, so extra taps while
                    // the win dialog opens are ignored.
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult(contador_touch, 1)) {
                            contador_touch++;

                            // Elapsed time runs from the moment the question image appeared, not
                            // from the previous tap, so the whole sequence of answers must fit in
                            // one budget. The long difference is cast to int after the
                            // subtraction.
                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel) {
                                    puntosTotal = puntosTotal + currentScore;
                                    getWin();
                                    winner = true;
                                }

                            } else {
                                // A late tap ends the round with the lose dialog even when its
                                // color was right.
                                getLose(boton1, "Tiempo cumplido");
                                winner = false;
                            }

                        } else {
                            // On a miss, checkResult has already set contador_touch to
                            // touch.size(), so later taps in this round fail the guard above.
                            getLose(boton1, "Has fallado");
                            winner = false;
                        }

                    }

                } else if (modo == 1) {
                    // Mode 1 has one image per round, so the answer is compared with touch.get(0).
                    // There is no pulsado guard here; during the slider the buttons are disabled
                    // by setClickable. A right, timely tap adds its points to puntos and starts
                    // the next image at once.
                    buttonEffectClick(boton1);

                    if (checkResultModo1(1)) {
                        checkBoton = true;

                        int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                        if (currentScore > 0) {
                            puntos = puntos + currentScore;
                            puntuacion.setText(puntos + " Pts");
                            // The effect timer is cancelled before moving on. nextLevelModo1 then
                            // clears touch and starts a new slider. Because contadorInicial is not
                            // reset, that slider shows no countdown.
                            stopCheck();
                            nextLevelModo1();
                        } else {
                            stopCheck();
                            getLose(boton1, "Tiempo cumplido");
                        }

                    } else {
                        stopCheck();
                        getLose(boton1, "Has fallado");
                    }

                } else if (modo == 3) {
                    // Mode 3 follows mode 2 but adds to puntos. On the last correct tap it goes
                    // straight to nextLevelModo3 without a dialog. A timeout shows the lose dialog
                    // and leaves winner as it was.
                    buttonEffectClick(boton1);
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult3(contador_touch, 1)) {
                            contador_touch++;

                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                // contador_nivel_modo3 starts at 1, so the first round needs one
                                // correct tap, the second two, and so on; each round's points are
                                // added only on its last tap.
                                if (contador_touch >= contador_nivel_modo3) {
                                    puntos = puntos + currentScore;
                                    puntuacion.setText(puntos + " Pts");
                                    nextLevelModo3();
                                    stopCheck();
                                }

                            } else {
                                getLose(boton1, "Tiempo cumplido");
                            }

                        } else {
                            getLose(boton1, "Has fallado");
                            winner = false;
                            stopCheck();
                        }
                    }
                }
            }

        });

        // Same three mode branches as boton1, with color code 2; any change to the scoring must be
        // repeated in all four buttons.
        boton2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (modo == 2) {
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult(contador_touch, 2)) {
                            contador_touch++;

                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel) {
                                    puntosTotal = puntosTotal + currentScore;
                                    getWin();
                                    winner = true;
                                }

                            } else {
                                getLose(boton2, "Tiempo cumplido");
                                winner = false;
                            }

                        } else {
                            getLose(boton2, "Has fallado");
                            winner = false;
                        }
                    }
                } else if (modo == 1) {
                    buttonEffectClick(boton2);

                    if (checkResultModo1(2)) {
                        checkBoton = true;

                        int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                        if (currentScore > 0) {
                            puntos = puntos + currentScore;
                            puntuacion.setText(puntos + " Pts");
                            stopCheck();
                            nextLevelModo1();
                        } else {
                            stopCheck();
                            getLose(boton2, "Tiempo cumplido");
                        }

                    } else {
                        stopCheck();
                        getLose(boton2, "Has fallado");
                    }

                } else if (modo == 3) {
                    buttonEffectClick(boton2);
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult3(contador_touch, 2)) {
                            contador_touch++;
                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel_modo3) {
                                    puntos = puntos + currentScore;
                                    puntuacion.setText(puntos + " Pts");
                                    nextLevelModo3();
                                    stopCheck();
                                }

                            } else {
                                getLose(boton2, "Tiempo cumplido");
                            }

                        } else {
                            getLose(boton2, "Has fallado");
                            winner = false;
                            stopCheck();
                        }
                    }
                }
            }

        });

        // Color code 3. The mode 2 branch here calls checkResult3, whose body is the same as
        // checkResult, so it checks and fails a tap the same way.
        boton3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (modo == 2) {
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult3(contador_touch, 3)) {
                            contador_touch++;

                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel) {
                                    puntosTotal = puntosTotal + currentScore;
                                    getWin();
                                    winner = true;
                                }

                            } else {
                                getLose(boton3, "Tiempo cumplido");
                                winner = false;
                            }

                        } else {
                            getLose(boton3, "Has fallado");
                            winner = false;
                        }
                    }

                } else if (modo == 1) {
                    buttonEffectClick(boton3);
                    if (checkResultModo1(3)) {
                        checkBoton = true;

                        int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                        if (currentScore > 0) {
                            puntos = puntos + currentScore;
                            puntuacion.setText(puntos + " Pts");
                            stopCheck();
                            nextLevelModo1();
                        } else {
                            stopCheck();
                            getLose(boton3, "Tiempo cumplido");
                        }

                    } else {
                        getLose(boton3, "Has fallado");
                        stopCheck();
                    }

                } else if (modo == 3) {
                    buttonEffectClick(boton3);
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult3(contador_touch, 3)) {
                            contador_touch++;

                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel_modo3) {
                                    puntos = puntos + currentScore;
                                    puntuacion.setText(puntos + " Pts");
                                    nextLevelModo3();
                                    stopCheck();
                                }

                            } else {
                                getLose(boton3, "Tiempo cumplido");
                            }

                        } else {
                            getLose(boton3, "Has fallado");
                            winner = false;
                            stopCheck();
                        }
                    }
                }
            }

        });


        // Color code 4, with the same flow as the other three buttons.
        boton4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (modo == 2) {
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult(contador_touch, 4)) {
                            contador_touch++;

                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel) {
                                    puntosTotal = puntosTotal + currentScore;
                                    getWin();
                                    winner = true;
                                }

                            } else {
                                getLose(boton4, "Tiempo cumplido");
                                winner = false;
                            }

                        } else {
                            getLose(boton4, "Has fallado");
                            winner = false;
                        }
                    }

                } else if (modo == 1) {
                    buttonEffectClick(boton4);
                    if (checkResultModo1(4)) {
                        checkBoton = true;

                        int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                        if (currentScore > 0) {
                            puntos = puntos + currentScore;
                            puntuacion.setText(puntos + " Pts");
                            stopCheck();
                            nextLevelModo1();
                        } else {
                            stopCheck();
                            getLose(boton4, "Tiempo cumplido");
                        }

                    } else {
                        getLose(boton4, "Has fallado");
                        stopCheck();
                    }

                } else if (modo == 3) {
                    buttonEffectClick(boton4);
                    if (!pulsado && contador_touch < touch.size()) {
                        if (checkResult3(contador_touch, 4)) {
                            contador_touch++;

                            int currentScore = (int) (puntosInicial - (System.currentTimeMillis() - puntosTime));
                            if (currentScore > 0) {
                                if (contador_touch >= contador_nivel_modo3) {
                                    puntos = puntos + currentScore;
                                    puntuacion.setText(puntos + " Pts");
                                    nextLevelModo3();
                                    stopCheck();
                                }
                            } else {
                                getLose(boton4, "Tiempo cumplido");
                            }

                        } else {
                            getLose(boton4, "Has fallado");
                            winner = false;
                            stopCheck();
                        }
                    }
                }
            }

        });

        /**
         * Menu lateral.
         */
        back = (TextView) findViewById(R.id.back);
        // menu() needs back, text_bar and menu_item assigned first, since it sets text and
        // listeners on them.
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout)  findViewById(R.id.menu_button);

        menu();

        // ContactsManager is built with this activity; onActivityResult passes it every result so
        // it can pick out the contact chosen after contacts.selectContact().
        contacts = new ContactsManager(this);

        RelativeLayout historico = (RelativeLayout) findViewById(R.id.historico);
        // Opening the history screen sets the shared flag on MainActivity and finishes this
        // screen, and onDestroy then cancels the game timers.
        historico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.historicoMenu = true;
                startActivity(new Intent(JuegoActivity.this, HistoricoActivity.class));
                finish();
            }
        });
    }

    /**
     * Receives the contact picker's result through ContactsManager. When a phone is picked, the
     * player may challenge that contact, but only if the stored overall record is not the string
     * "0"; otherwise an alert asks them to play first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contacts.onActivityResult(requestCode, resultCode, data, new ContactsManager.onSelectedPhone() {

            @Override
            public void onSuccess(final String phone, final String name) {

                if (!FerrovialList.record_total.equalsIgnoreCase("0")) {
                    final Dialog dialog = new Dialog(JuegoActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialog);
                    final TextView yes = (TextView) dialog.findViewById(R.id.yes);
                    TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                    // The question names the contact and the overall record, the sum of the three
                    // mode records kept in FerrovialList.record_total.
                    text.setText("\u00bfDesea retar a " + name + " por un total de " + FerrovialList.record_total + " puntos?");
                    Utilidades.setTypeFace(JuegoActivity.this, text);

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Execute keeps only the number's last nine characters.
                            new Execute(JuegoActivity.this, phone).execute();
                        }
                    });

                    TextView no = (TextView) dialog.findViewById(R.id.no);
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Utilidades.dialogAlert(JuegoActivity.this, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                }
            }

            // A failed or cancelled pick does nothing.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Background task that registers a challenge from the current user, Utilidades.id, to a phone
     * number, then calls Connection.retos(). It is created on the UI thread for each challenge and
     * run once. ok is set only when the number is empty, and it stops the user lookup in
     * onPostExecute.
     */
    public class Execute extends AsyncTask {
        private String phone, pho;
        private boolean ok;
        private Activity context;

        public Execute(final Activity context, final String phone) {
            this.context = context;
            this.phone = phone;
            // Only spaces are removed, and then the last nine characters are kept. Example: "+12
            // 345 678 901" becomes "+12345678901", which is 12 characters long, so pho is
            // "345678901". A number of nine characters or fewer is kept whole, and hyphens or
            // brackets stay in.
            final String noSpaces = phone.replace(" ", "");
            if (noSpaces.length() > 9) {
                pho = noSpaces.substring(noSpaces.length() - 9);
            } else {
                pho = noSpaces;
            }
        }

        /**
         * Runs on the UI thread after doInBackground. When a number was sent, checkUser looks it
         * up among the known users to offer an outside invite.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (!ok) {
                checkUser(pho);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // An empty number makes neither network call and sets ok, so onPostExecute skips the
            // lookup.
            if (!pho.equalsIgnoreCase("")) {

                Connection.insertar_retados(Utilidades.id, pho, "none");
                Connection.retos();

            } else {
                Utilidades.dialogAlert(context, "No se puede registrar el reto, compruebe que se ha introducido el tel\u00e9fono correctamente.");
                ok = true;
            }
            return null;
        }
    }

    /**
     * Searches FerrovialList.usersAll in order for a user whose device field equals the trimmed
     * number, ignoring case; the first match ends the loop.
     */
    private void checkUser(final String pho) {
        boolean has = false;
        Iterator<Usuarios> iterator = FerrovialList.usersAll.iterator();

        while (iterator.hasNext()) {
            Usuarios usuarios = iterator.next();

            if (usuarios.getDevice().equalsIgnoreCase(pho)) {
                has = true;
                break;
            }
        }

        // This dialog only opens when no user has the number; the message names the challenger,
        // the current user.
        if (!has) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
            text.setText("La persona retada no tiene la app, \u00bfdesea notificar por whatsApp?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The invite text starts with the current user's name from Utilidades.nombre
                    // and is sent through shareinWhatsapp.
                    shareinWhatsapp(Utilidades.nombre + " te reta a jugar a retorecicla: https://retos.example/");
                    dialog.dismiss();
                }
            });

            TextView no = (TextView) dialog.findViewById(R.id.no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds a plain-text send intent restricted by setPackage to one messaging app's package, and
     * wraps it in a chooser titled "Compartir con:".
     */
    void shareinWhatsapp(String message) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(whatsappIntent, "Compartir con:"));
    }

    /**
     * Start Schedule.
     */
    public void start() {
        // Cancels a running slider timer before mode 2 builds a new one, so an old timer does not
        // keep ticking next to the new one. The cancelled Timer is replaced inside
        // startSliderModo2.
        if (timer != null) {
            timer.cancel();
        }
        modo2();
    }

    /**
     * Stop Schedule.
     */
    public void stop() {
        // Called from inside a slider tick once the question image shows. Cancelling stops further
        // ticks, and setting timer to null lets the null checks here and in start skip it later.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stop effects Schedule.
     */
    public void stopCheck() {
        // Cancels and clears timerCheck when it is set; the button handlers call it as a round
        // ends.
        if (timerCheck != null) {
            timerCheck.cancel();
            timerCheck = null;
        }
    }

    /**
     * Iniciar modo 2 memoria.
     */
    private void modo2() {
        startSliderModo2();
    }

    /**
     * Iniciamos modo2.
     */
    private void startSliderModo2() {
        // Ticks every duration ms starting at once, and each tick is posted to the UI thread
        // because views may only change there. Starting from contadorInicial 3, ticks 0 to 3 show
        // "3", "2", "1" and "Go!". On tick 4 the counter drops to -2 and images begin, one per
        // tick until contador reaches contador_nivel. The next tick shows the question. For 3
        // images at 1000 ms, the images appear on ticks 4 to 6 and the question about 7 s after
        // the start.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The buttons are disabled on every tick, so no tap counts while the
                        // sequence plays; only the question branch enables them again.
                        setClickable(false);
                        if (contadorInicial > 0) {
                            izquierda_text.setText("" + contadorInicial);
                        }

                        if (contadorInicial == 0) {
                            izquierda_text.setText("Go!");
                        }

                        // contadorInicial keeps falling on every tick, so once it passes -1 it
                        // stays below, and the countdown comes back only when a reset sets it to
                        // 3.
                        contadorInicial--;

                        if (contadorInicial < -1) {

                            if (contador < contador_nivel) {
                                izquierda_text.setText("");
                                pulsado = true;

                                // Math.random() is below 1, so the index runs from 0 to 32.
                                int index = (int) (Math.random() * 33);
                                GameImages image = (GameImages) juego.get(index);
                                imageSwitcher.setImageResource(image.getImage());

                                // The image's color code, 1 to 4, is stored as the expected answer
                                // for this position in the sequence; a code outside 1 to 4 appends
                                // nothing.
                                switch (image.getColor()) {

                                    case 1:
                                        touch.add(1);
                                        break;

                                    case 2:
                                        touch.add(2);
                                        break;

                                    case 3:
                                        touch.add(3);
                                        break;

                                    case 4:
                                        touch.add(4);
                                        break;
                                }

                                contador++;

                            } else {
                                imageSwitcher.setImageResource(R.mipmap.sabias_que_juego);
                                setClickable(true);
                                pulsado = false;
                                stop();
                                // The answer clock starts when the question image appears; every
                                // button handler measures its score from this moment.
                                puntosTime = System.currentTimeMillis();
                            }
                        }
                    }
                });
            }

        }, 0, duration);
    }

    /**
     * Iniciar modo 1.
     */
    private void startSliderModo1() {
        // Same countdown as mode 2, but only before the first round: nextLevelModo1 leaves
        // contadorInicial below -1, so later rounds show their image on the first tick and the
        // question on the second. contadorModo1 limits each round to a single image.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        setClickable(false);
                        if (contadorInicial > 0) {
                            izquierda_text.setText("" + contadorInicial);
                        }

                        if (contadorInicial == 0) {
                            izquierda_text.setText("Go!");
                        }

                        contadorInicial--;

                        if (contadorInicial < -1) {
                            izquierda_text.setText("");

                            // On the first image tick contadorModo1 goes from 0 to 1 and the image
                            // is shown; the next tick takes the else branch and opens the buttons.
                            if (contadorModo1 != 1) {
                                contadorModo1++;
                                int index = (int) (Math.random() * 33);
                                GameImages image = (GameImages) juego.get(index);
                                imageSwitcher.setImageResource(image.getImage());

                                switch (image.getColor()) {

                                    case 1:
                                        touch.add(1);
                                        break;

                                    case 2:
                                        touch.add(2);
                                        break;

                                    case 3:
                                        touch.add(3);
                                        break;

                                    case 4:
                                        touch.add(4);
                                        break;
                                }
                            } else {
                                pulsado = false;
                                imageSwitcher.setImageResource(R.mipmap.sabias_que_juego);
                                setClickable(true);
                                stop();
                                puntosTime = System.currentTimeMillis();
                            }
                        }
                    }
                });
            }

        }, 0, duration);
    }

    /**
     * Iniciar modo 3.
     */
    private void startSliderModo3() {
        // Same as the mode 2 slider, with the round length taken from contador_nivel_modo3.
        // nextLevelModo3 does not reset contadorInicial, so only the first round and each reload
        // show the countdown.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        setClickable(false);
                        if (contadorInicial > 0) {
                            izquierda_text.setText("" + contadorInicial);
                        }

                        if (contadorInicial == 0) {
                            izquierda_text.setText("Go!");
                        }

                        contadorInicial--;

                        if (contadorInicial < -1) {

                            if (contador < contador_nivel_modo3) {
                                izquierda_text.setText("");
                                pulsado = true;

                                int index = (int) (Math.random() * 33);
                                GameImages image = (GameImages) juego.get(index);
                                imageSwitcher.setImageResource(image.getImage());

                                switch (image.getColor()) {

                                    case 1:
                                        touch.add(1);
                                        break;

                                    case 2:
                                        touch.add(2);
                                        break;

                                    case 3:
                                        touch.add(3);
                                        break;

                                    case 4:
                                        touch.add(4);
                                        break;
                                }

                                contador++;

                            } else {
                                imageSwitcher.setImageResource(R.mipmap.sabias_que_juego);
                                setClickable(true);
                                pulsado = false;
                                stop();
                                puntosTime = System.currentTimeMillis();
                            }
                        }
                    }
                });
            }

        }, 0, duration);
    }

    /**
     * Controlar botones si están habilitados o no.
     *
     * @param state
     */
    private void setClickable(boolean state) {

        // The four tap areas are enabled or disabled together; a disabled view gets no clicks, and
        // this keeps taps out while images play.
        boton1.setEnabled(state);
        boton2.setEnabled(state);
        boton3.setEnabled(state);
        boton4.setEnabled(state);
    }

    /**
     * Counter para pulsaciones.
     *
     * @param position
     * @param color
     * @return
     */
    private boolean checkResult(final int position, final int color) {
        // Compares the expected color at position with the tapped one. touch holds Integers boxed
        // by add(1) and the like, and the cast unboxes before ==, so the values compare as
        // numbers. A wrong color, or a position past the end, reaches the lines below. They set
        // contador_touch to touch.size(), and the buttons' guard then rejects any further tap this
        // round.
        try {

            if (((Integer) touch.get(position)) == color) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
        }
        contador_touch = touch.size();
        return false;
    }

    /**
     * Control botones modo 1.
     *
     * @param color
     * @return
     */
    private boolean checkResultModo1(final int color) {
        // Each mode 1 round stores one answer, so only the first entry is checked. An empty list
        // throws, which is caught and treated as a miss.
        try {

            if (((Integer) touch.get(0)) == color) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
        }
        contador_touch = touch.size();
        return false;
    }

    /**
     * Control botones modo 3.
     *
     * @param position
     * @param color
     * @return
     */
    private boolean checkResult3(final int position, final int color) {
        // Same check and same side effect on a miss as checkResult; mode 3 uses it, and so does
        // boton3 in mode 2.
        try {

            if (((Integer) touch.get(position)) == color) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
        }
        contador_touch = touch.size();
        return false;
    }

    /**
     * Efectos botones.
     *
     * @param view
     */
    private void buttonEffectClick(final View view) {
        // Two one-shot bursts, pink and white stars, come out of the tapped view; each particle
        // lives 200 ms.
        new ParticleSystem(this, 40, R.mipmap.star_pink, 200)
                .setSpeedRange(0.2f, 0.5f)
                .oneShot(view, 80);

        new ParticleSystem(this, 40, R.mipmap.star_white, 200)
                .setSpeedRange(0.2f, 0.5f)
                .oneShot(view, 80);
    }

    /**
     * Superada cada fase, se lanzan los efectos.
     */
    private void getWin() {
        // Used by mode 2 on a won level. It shows puntosTotal, bursts stars from the image area,
        // starts two confetti emitters at the top corners at 8 particles per second, and opens the
        // win dialog. The emitters are kept in particle1 and particle2 so nextLevelModo2,
        // nextLevelModo1 and reloadModo2 can cancel them.
        puntuacion.setText(puntosTotal + " Pts");
        new ParticleSystem(this, 160, R.mipmap.star_pink, 2000)
                .setSpeedRange(0.2f, 0.5f)
                .oneShot(imageSwitcher, 80);

        new ParticleSystem(this, 160, R.mipmap.star_white, 2000)
                .setSpeedRange(0.2f, 0.5f)
                .oneShot(imageSwitcher, 80);

        particle1 = new ParticleSystem(this, 160, R.mipmap.confeti2, 10000);
        // The right-hand emitter throws confetti toward angle 180 and the left-hand one toward 0,
        // so they fly toward each other, and an acceleration at angle 90 pulls them down the
        // screen.
        particle1.setSpeedModuleAndAngleRange(0f, 0.3f, 180, 180);
        particle1.setRotationSpeed(144);
        particle1.setAcceleration(0.00005f, 90);
        particle1.emit(findViewById(R.id.emiter_top_right), 8);

        particle2 = new ParticleSystem(this, 160, R.mipmap.confeti3, 10000);
        particle2.setSpeedModuleAndAngleRange(0f, 0.3f, 0, 0);
        particle2.setRotationSpeed(144);
        particle2.setAcceleration(0.00005f, 90);
        particle2.emit(findViewById(R.id.emiter_top_left), 8);

        dialogCompletado();
    }

    /**
     * Lanzamos efectos dependiendo de si se ha fallado o se ha acabado el tiempo.
     * @param view  Botón tocado.
     * @param error Mensaje de error.
     */
    private void getLose(final View view, final String error) {
        // Two bursts of food images come out of the tapped view, and the lose dialog opens with
        // the given reason; the callers cancel timerCheck themselves.
        new ParticleSystem(this, 160, R.mipmap.tomate, 2000)
                .setSpeedRange(0.2f, 0.5f)
                .oneShot(view, 80);

        new ParticleSystem(this, 160, R.mipmap.lechuga1, 2000)
                .setSpeedRange(0.2f, 0.5f)
                .oneShot(view, 80);
        dialogPerder(error);
    }

    /**
     * Siguiente fase modo 3.
     */
    public void nextLevelModo3() {
        // Prepares the next mode 3 round: one more image, an empty answer list, 200 ms more budget
        // from the two separate increments, and 100 ms less per tick down to 500. Example after
        // the first round: 2 images at 900 ms each with a 3200 ms budget. contadorInicial stays
        // below -1, so the new slider skips the countdown.
        contador = 0;
        contador_nivel_modo3++;

        touch.clear();
        contador_touch = 0;

        puntosInicial = puntosInicial + 100;

        // Blanks the switcher so the question image does not stay on screen while the next round
        // starts.
        imageSwitcher.setImageDrawable(null);

        // Steps of 100 from 1000 land exactly on 500 (1000, 900, 800, 700, 600, 500), where the
        // inequality stops the decrease. This depends on duration starting at a multiple of 100
        // above 500.
        if (duration != 500) {
            duration = duration - 100;
        }

        puntosInicial = puntosInicial + 100;

        startSliderModo3();
    }

    /**
     * Siguiente fase modo 2.
     */
    public void nextLevelModo2() {
        // Called from the win dialog's next button: one more image, the countdown again, a budget
        // 100 ms higher and ticks 100 ms shorter down to 500. After the first win the round shows
        // 4 images at 900 ms with a 3100 ms budget.
        contador = 0;
        contadorInicial = 3;
        contador_nivel ++;

        touch.clear();
        contador_touch = 0;

        puntosInicial = puntosInicial + 100;

        imageSwitcher.setImageDrawable(null);

        if (duration != 500) {
            duration = duration - 100;
        }

        // The confetti started by getWin keeps emitting while the win dialog is shown; it is
        // stopped here before the next round.
        if (particle1 != null) {
            particle1.cancel();
        }

        if (particle2 != null) {
            particle2.cancel();
        }

        // start() cancels the old timer, if any, and runs a fresh mode 2 slider with the new
        // duration.
        start();
    }

    /**
     * Siguiente fase modo 1.
     */
    public void nextLevelModo1() {
        // Runs straight from a correct tap. contador_nivel grows, but mode 1 rounds stay at one
        // image. Both fades shorten by 50 ms down to 50 ms (500, 450, ..., 50), and the tick
        // interval shortens by 100 ms down to 500, so images come and go faster. contadorInicial
        // is not reset, so there is no countdown.
        contador_nivel ++;

        touch.clear();
        contadorModo1 = 0;

        if (fadeInDuration > 50) {
            fadeInDuration = fadeInDuration - 50;
        }

        if (fadeOutDuration > 50) {
            fadeOutDuration = fadeOutDuration - 50;
        }

        // setDuration changes the Animation objects the switcher already holds, so the next image
        // change uses the new speed.
        fadeIn.setDuration(fadeInDuration);
        fadeOut.setDuration(fadeOutDuration);

        if (duration != 500) {
            duration = duration - 100;
        }

        if (particle1 != null) {
            particle1.cancel();
        }

        if (particle2 != null) {
            particle2.cancel();
        }
        startSliderModo1();
    }

    /**
     * Parar juego y reanudar un nuevo juego.
     */
    public void reloadModo3() {
        // Retries mode 3 from the level reached: contador_nivel_modo3, duration and puntosInicial
        // are kept, while the countdown, image count and answers start over. The 1000-point
        // deduction runs only when winner is true and puntos is positive, and it can go below
        // zero, for example 600 becomes -400.
        contadorInicial = 3;
        contador = 0;

        touch.clear();
        contador_touch = 0;

        if (winner && puntos > 0) {
            puntos = puntos - 1000;
            puntuacion.setText(puntos + " Pts");
        }

        imageSwitcher.setImageDrawable(null);
        startSliderModo3();
    }

    /**
     * Parar juego y reanudar un nuevo juego.
     */
    public void reloadModo2() {
        // Retries the same mode 2 level: contador_nivel, duration and puntosInicial are kept, the
        // answers and the countdown start over, and the confetti is cancelled before start() runs
        // a new slider.
        contadorInicial = 3;
        contador = 0;

        touch.clear();
        contador_touch = 0;

        if (winner && puntos > 0 ) {
            puntos = puntos - 1000;
            puntuacion.setText(puntos + " Pts");
        }

        imageSwitcher.setImageDrawable(null);

        if (particle1 != null) {
            particle1.cancel();
        }

        if (particle2 != null) {
            particle2.cancel();
        }

        start();
    }

    /**
     * Parar juego y reanudar un nuevo juego.
     */
    public void reloadModo1() {

        // Puts mode 1 back to its starting speed and score: 500 ms fades, a 1000 ms tick interval,
        // "0 Pts" and the countdown. contador_nivel is left as it is, since the mode 1 slider does
        // not read it.
        touch.clear();

        puntos = 0;
        imageSwitcher.setImageDrawable(null);
        contadorInicial = 3;

        contadorModo1 = 0;
        fadeInDuration = 500;
        fadeOutDuration = 500;
        puntos = 0;
        puntuacion.setText("0 Pts");
        fadeIn.setDuration(fadeInDuration);
        fadeOut.setDuration(fadeOutDuration);
        duration = 1000;

        startSliderModo1();
    }

    @Override
    protected void onDestroy() {
        // Every way out finishes this screen; the game's timers must not outlive it.
        stop();
        stopCheck();
        super.onDestroy();
    }

    /**
     * Ciclo de vida del juego, salir a MainActivity.
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to MainActivity and finishes this screen without saving the score; menu and
        // home return false, which reports them as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Cuando se completa la fase aparece este dialogo.
     */
    public void dialogCompletado() {

        // Win dialog, opened from getWin. It can't be cancelled by a touch outside it. Next and
        // reload call the mode 2 methods without saving the label. Share sends the stored day
        // score of the current mode from FerrovialList, not the label. Challenge closes the dialog
        // and opens the contact choice.
        runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(JuegoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.juego_dialog_win);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                TextView next = (TextView) dialog.findViewById(R.id.next);
                next.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        nextLevelModo2();
                        dialog.dismiss();
                    }

                });

                TextView reload = (TextView) dialog.findViewById(R.id.reload);
                reload.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        reloadModo2();
                        dialog.dismiss();
                    }

                });

                TextView share_juego = (TextView) dialog.findViewById(R.id.share_juego);

                share_juego.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");

                        // When the stored score is "0", an alert is shown instead of adding the
                        // text, and the chooser is started in both cases.
                        if (modo ==1) {
                            if (!FerrovialList.reflejos.equalsIgnoreCase("0")) {
                                share.putExtra(Intent.EXTRA_TEXT, "Retorecicla: Puntuaci\u00f3n Reflejos - " + FerrovialList.reflejos);
                            } else {
                                Utilidades.dialogAlert(JuegoActivity.this, "Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir");
                            }
                        } else if (modo == 2) {
                            if (!FerrovialList.memoria.equalsIgnoreCase("0")) {
                                share.putExtra(Intent.EXTRA_TEXT, "Retorecicla: Puntuaci\u00f3n Memoria - " + FerrovialList.memoria);
                            } else {
                                Utilidades.dialogAlert(JuegoActivity.this, "Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir");
                            }
                        } else if (modo == 3) {
                            if (!FerrovialList.master.equalsIgnoreCase("0")) {
                                share.putExtra(Intent.EXTRA_TEXT, "Retorecicla: Puntuaci\u00f3n Master - " + FerrovialList.master);
                            } else {
                                Utilidades.dialogAlert(JuegoActivity.this, "Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir");
                            }
                        }
                        startActivity(Intent.createChooser(share, "Compartir en:"));
                    }
                });

                TextView retar_juego = (TextView) dialog.findViewById(R.id.retar_juego);

                retar_juego.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        dialogoSeleccionarContacto(JuegoActivity.this);
                    }
                });
                
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Back from the win dialog uploads and leaves for MainActivity.
                            checkJuego();
                            new ExecutePuntuacion().execute();
                            startActivity(new Intent(JuegoActivity.this, MainActivity.class));
                            finish();
                            dialog.dismiss();
                        }
                        // Returning true consumes every key, so only back has an effect while the
                        // dialog is shown.
                        return true;
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Al fallar en una fase o acabarse el tiempo, este dialogo saldrá.
     * @param error
     */
    public void dialogPerder(final String error) {
        // Lose dialog for all three modes, showing the reason text. The leave, retry, share and
        // back paths each run checkJuego first, which raises the stored day score for this mode
        // when the label beats it, and then upload through a new ExecutePuntuacion.
        runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(JuegoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.juego_dialog_lose);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.setCancelable(false);
                TextView text = (TextView) dialog.findViewById(R.id.error);
                text.setText(error);

                TextView next = (TextView) dialog.findViewById(R.id.next);
                next.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                        // FerrovialList.modo is set to the mode number as text, for example "2",
                        // before the upload task is created.
                        checkJuego();
                        FerrovialList.modo = "" + modo;
                        new ExecutePuntuacion().execute();
                        startActivity(new Intent(JuegoActivity.this, MainActivity.class));
                        finish();
                    }

                });

                TextView reload = (TextView) dialog.findViewById(R.id.reload);
                reload.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // checkJuego and the new task's checkRecord both read the label, so they
                        // must come before reloadModo1, which resets the label to "0 Pts"; in the
                        // other order, the finished round's score would be lost.
                        checkJuego();
                        new ExecutePuntuacion().execute();
                        if (modo == 1) {
                            reloadModo1();
                        } else if (modo == 2) {
                            reloadModo2();
                        } else if (modo == 3) {
                            reloadModo3();
                        }
                        dialog.dismiss();
                    }
                });

                TextView share_juego = (TextView) dialog.findViewById(R.id.share_juego);

                share_juego.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_SEND);
                        share.setType("text/plain");

                        if (modo ==1) {
                            if (!FerrovialList.reflejos.equalsIgnoreCase("0")) {
                                share.putExtra(Intent.EXTRA_TEXT, "Retorecicla: Puntuaci\u00f3n Reflejos - " + FerrovialList.reflejos);
                            } else {
                                Utilidades.dialogAlert(JuegoActivity.this, "Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir");
                            }
                        } else if (modo == 2) {
                            if (!FerrovialList.memoria.equalsIgnoreCase("0")) {
                                share.putExtra(Intent.EXTRA_TEXT, "Retorecicla: Puntuaci\u00f3n Memoria - " + FerrovialList.memoria);
                            } else {
                                Utilidades.dialogAlert(JuegoActivity.this, "Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir");
                            }
                        } else if (modo == 3) {
                            if (!FerrovialList.master.equalsIgnoreCase("0")) {
                                share.putExtra(Intent.EXTRA_TEXT, "Retorecicla: Puntuaci\u00f3n Master - " + FerrovialList.master);
                            } else {
                                Utilidades.dialogAlert(JuegoActivity.this, "Tu puntuaci\u00f3n actual es 0, deber\u00edas de jugar para poder compartir");
                            }
                        }
                        startActivity(Intent.createChooser(share, "Compartir en:"));

                        // The score is saved after the share chooser has been started, and the
                        // dialog stays open for retry or leave.
                        FerrovialList.modo = "" + modo;
                        checkJuego();
                        new ExecutePuntuacion().execute();
                    }
                });

                TextView retar_juego = (TextView) dialog.findViewById(R.id.retar_juego);

                retar_juego.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        dialogoSeleccionarContacto(JuegoActivity.this);
                    }
                });

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // finish() only marks the activity to close, so the calls after it still
                        // run; the score is saved and uploaded as with the leave button.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            startActivity(new Intent(JuegoActivity.this, MainActivity.class));
                            finish();
                            checkJuego();
                            FerrovialList.modo = "" + modo;
                            new ExecutePuntuacion().execute();
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Obtenemos el modo de juego.
     */
    private void getModo() {
        // With no extras, getExtras() returns null and this line throws; a missing key gives 0,
        // which matches none of the modes.
        modo = getIntent().getExtras().getInt("modo");
    }

    /**
     * Dialogo inicial para indicar el comportamiento del juego y su modo.
     *
     * @param title   Título del modo.
     * @param message Mensaje de ayuda.
     */
    private void dialogTutorial(final String title, final String message) {
        // Shows the mode's help text with a "don't show again" box. Confirm stores "1" under the
        // mode's key when the box is ticked and starts that mode. Back also starts it but does not
        // save the box. The box is kept in the mostrar field so the click listener can read it.
        runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(JuegoActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ayuda_dialog);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo);
                titulo.setText(title);

                TextView mensaje = (TextView) dialog.findViewById(R.id.mensaje);
                mensaje.setText(message);

                mostrar = (CheckBox) dialog.findViewById(R.id.no_mostrar);
                Button confirmar = (Button) dialog.findViewById(R.id.confirmar);
                confirmar.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        if (JuegoActivity.this.modo == 1) {
                            if (mostrar.isChecked()) {
                                SharedPreferences datos = getSharedPreferences("datos_game", MODE_PRIVATE);
                                SharedPreferences.Editor pfrs = datos.edit();
                                pfrs.putString("mostrar_reflejos", "1");
                                // commit writes synchronously on the UI thread; the stored value
                                // is read the next time onCreate runs.
                                pfrs.commit();
                            }
                            dialog.dismiss();
                            startSliderModo1();

                        } else if (JuegoActivity.this.modo == 2) {
                            if (mostrar.isChecked()) {
                                SharedPreferences datos = getSharedPreferences("datos_game", MODE_PRIVATE);
                                SharedPreferences.Editor pfrs = datos.edit();
                                pfrs.putString("mostrar_memoria", "1");
                                pfrs.commit();
                            }
                            dialog.dismiss();
                            start();
                        } else if (JuegoActivity.this.modo == 3) {
                            if (mostrar.isChecked()) {
                                SharedPreferences datos = getSharedPreferences("datos_game", MODE_PRIVATE);
                                SharedPreferences.Editor pfrs = datos.edit();
                                pfrs.putString("mostrar_maestro", "1");
                                pfrs.commit();
                            }
                            dialog.dismiss();
                            startSliderModo3();
                        }
                    }

                });

                dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (JuegoActivity.this.modo == 1) {
                                dialog.dismiss();
                                startSliderModo1();
                            } else if (JuegoActivity.this.modo == 2) {
                                dialog.dismiss();
                                start();
                            } else if (JuegoActivity.this.modo == 3) {
                                dialog.dismiss();
                                startSliderModo3();
                            }
                        }
                        return true;
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Creamos el menu para volver a la Main.
     */
    private void menu() {
        // Sets the bar title and wires back, the drawer toggle and the drawer items. Each item
        // that leaves starts its screen and finishes this one, and onDestroy then cancels the
        // timers.
        text_bar.setText("JUEGO");
        text_bar.setTextColor(Color.WHITE);

        Utilidades.setTypeFaceBold(this, text_bar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(JuegoActivity.this, MainActivity.class));
                finish();
            }
        });

        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer sits on the right edge, so the check, open and close calls all use
                // Gravity.RIGHT.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = (ListView) findViewById(R.id.left_drawer);
        drawer.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 has no case and does nothing. Positions 1 and 7 set
                // MainActivity.historicoMenu to false and true before leaving. Position 10 opens a
                // suggestions web page in a browser and keeps this screen open. Position 11 logs
                // out through the Facebook login library and goes to LoginActivity.
                switch (position) {
                    case 0:
                        startActivity(new Intent(JuegoActivity.this, RetarActivity.class));
                        finish();
                        break;

                    case 1:
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(JuegoActivity.this, ConversorActivity.class));
                        finish();
                        break;

                    case 3:
                        startActivity(new Intent(JuegoActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;

                    case 4:
                        startActivity(new Intent(JuegoActivity.this, EconPuntoActivity.class));
                        finish();
                        break;

                    case 5:
                        startActivity(new Intent(JuegoActivity.this, TresErresActivity.class));
                        finish();
                        break;

                    case 6:
                        startActivity(new Intent(JuegoActivity.this, AboutActivity.class));
                        finish();
                        break;

                    case 7:
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(JuegoActivity.this, HistoricoActivity.class));
                        finish();
                        break;

                    case 8:
                        startActivity(new Intent(JuegoActivity.this, RankingActivity.class));
                        finish();
                        break;

                    case 9:
                        startActivity(new Intent(JuegoActivity.this, NotificacionesActivity.class));
                        finish();
                        break;

                    case 10:
                        Uri uri = Uri.parse("http://sugerencias.example/es/sugerencias-contacto/buzon-de-sugerencias.htm");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        break;

                    case 11:
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(JuegoActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A screen view is sent on every resume, so returning from the contact picker or the share
        // chooser counts again.
        mTracker.setScreenName("Juego");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Tomamos la fecha del sistema.
     *
     * @return
     */
    public static String getFechaActual() {
        // Today's date in the default time zone, as a two-digit day, two-digit month and
        // four-digit year joined by hyphens. This string is the key matched against stored rows in
        // init and checkConversionDate, so both depend on this pattern.
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Sistema de puntuaciones.
     */
    private void puntuaciones() {
        if (modo == 1) {
            FerrovialList.reflejos = puntuacion.getText().toString().trim().replace("Pts", "").trim();
        }
        if (modo == 2) {
            FerrovialList.memoria = puntuacion.getText().toString().trim().replace("Pts", "").trim();
        }
        if (modo == 3) {
            FerrovialList.master = puntuacion.getText().toString().trim().replace("Pts", "").trim();
        }
        FerrovialList.total = "" + (Integer.parseInt(FerrovialList.reflejos) + Integer.parseInt(FerrovialList.memoria) + Integer.parseInt(FerrovialList.master));
    }

    /**
     * Check de la conversion si ya existe o no.
     *
     * @return
     */
    private boolean checkConversionDate(final String date) {
        // Returns false when a row for this date and user already exists, which leads to an
        // update, and true when none does, which leads to an insert; an empty list gives true.
        if (!FerrovialList.juego.isEmpty()) {
            Iterator<Juego> iterator = FerrovialList.juego.iterator();
            while (iterator.hasNext()) {
                Juego juego = iterator.next();

                if (juego.getFecha().equalsIgnoreCase(date) && juego.getId_usuario().equalsIgnoreCase(Utilidades.id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Check record en el modo al jugar.
     *
     * @return
     */
    private boolean checkRecord() {
        // Parses the label, so "4000 Pts" gives 4000, and compares it with the stored record for
        // the current mode. When the label is higher, the record is replaced and record_total
        // becomes the sum of the three mode records, for example 4000 + 2500 + 0 = 6500, and the
        // method returns true. An equal score is not a new record. Integer.parseInt throws if any
        // stored value is not an integer.
        boolean add = false;
        if (modo == 1) {
            int totalReflejos = Integer.parseInt(puntuacion.getText().toString().trim().replace("Pts", "").trim());
            if (Integer.parseInt(FerrovialList.record_reflejos) < totalReflejos) {
                FerrovialList.record_reflejos = "" + totalReflejos;
                FerrovialList.record_total = "" + getRecordTotal();
                return true;
            }

        } else if (modo == 2) {
            int totalMemoria = Integer.parseInt(puntuacion.getText().toString().trim().replace("Pts", "").trim());
            if (Integer.parseInt(FerrovialList.record_memoria) < totalMemoria) {
                FerrovialList.record_memoria = "" + totalMemoria;
                FerrovialList.record_total = "" + getRecordTotal();
                return true;
            }
        } else if (modo == 3) {
            int totalMaster = Integer.parseInt(puntuacion.getText().toString().trim().replace("Pts", "").trim());
            if (Integer.parseInt(FerrovialList.record_master) < totalMaster) {
                FerrovialList.record_master = "" + totalMaster;
                FerrovialList.record_total = "" + getRecordTotal();
                return true;
            }
        }
        return add;
    }

    /**
     * Check si el modo seleccionado al jugar es mayor que las juegos obtenidas en por ejemplo la memoria.
     *
     * @return
     */
    private boolean checkJuego() {
        // Same comparison as checkRecord, but against today's stored score for the mode. A higher
        // label is stored and FerrovialList.total is recomputed with getTotal, for example 1200 +
        // 800 + 0 = 2000.
        boolean update = false;
        if (modo == 1) {
            int totalReflejos = Integer.parseInt(puntuacion.getText().toString().trim().replace("Pts", "").trim());
            if (Integer.parseInt(FerrovialList.reflejos) < totalReflejos) {
                FerrovialList.reflejos = "" + totalReflejos;
                FerrovialList.total = "" + getTotal();
                return true;
            }

        } else if (modo == 2) {
            int totalMemoria = Integer.parseInt(puntuacion.getText().toString().trim().replace("Pts", "").trim());
            if (Integer.parseInt(FerrovialList.memoria) < totalMemoria) {
                FerrovialList.memoria = "" + totalMemoria;
                FerrovialList.total = "" + getTotal();
                return true;
            }
        } else if (modo == 3) {
            int totalMaster = Integer.parseInt(puntuacion.getText().toString().trim().replace("Pts", "").trim());
            if (Integer.parseInt(FerrovialList.master) < totalMaster) {
                FerrovialList.master = "" + totalMaster;
                FerrovialList.total = "" + getTotal();
                return true;
            }
        }
        return update;
    }

    /**
     * Obtenemos el total de puntuaciones para el historico global.
     *
     * @return
     */
    private int getTotal() {
        // Sum of the three day scores, each stored as text and parsed as an int.
        return Integer.parseInt(FerrovialList.reflejos) + Integer.parseInt(FerrovialList.memoria) + Integer.parseInt(FerrovialList.master);
    }

    /**
     * Obtenemos el total de puntuaciones para el record global.
     *
     * @return
     */
    private int getRecordTotal() {
        // Sum of the three mode records, parsed the same way; checkRecord stores it as text in
        // record_total.
        return Integer.parseInt(FerrovialList.record_reflejos) + Integer.parseInt(FerrovialList.record_memoria) + Integer.parseInt(FerrovialList.record_master);
    }

    /**
     * Init.
     *
     */
    private void init() {
        // Scans the loaded rows for one dated today for the current user and copies its four
        // values into the shared fields. If several rows match, the last one wins; if none does,
        // the fields keep what they held.
        if (!FerrovialList.juego.isEmpty()) {
            Iterator<Juego> iterator = FerrovialList.juego.iterator();
            while (iterator.hasNext()) {
                Juego juego = iterator.next();
                if (juego.getFecha().equalsIgnoreCase(getFechaActual()) && juego.getId_usuario().equalsIgnoreCase(Utilidades.id)) {
                    FerrovialList.reflejos = juego.getReflejos();
                    FerrovialList.memoria = juego.getMemoria();
                    FerrovialList.master = juego.getMaster();
                    FerrovialList.total = juego.getTotal();
                }
            }
        }
    }

    /**
     * Check si ya existe el record y buscamos por usuario.
     *
     * @return
     */
    private boolean checkRecordList() {

        // True when any record row belongs to the current user; ExecutePuntuacion uses it to
        // choose between updating and inserting.
        if (!FerrovialList.recordJuego.isEmpty()) {
            Iterator<Record> iterator = FerrovialList.recordJuego.iterator();
            while (iterator.hasNext()) {
                Record record = iterator.next();
                if (record.getId_usuario().equalsIgnoreCase(Utilidades.id)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Obtener el telefono del contacto.
     */
    private void dialogoSeleccionarContacto(final Activity activity) {
        // Offers two ways to name a challenge target: picking a device contact through
        // ContactsManager, whose result returns in onActivityResult, or typing one in
        // dialogoInsertarContacto. Both options close this dialog.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.selecciona_contacto_dialog);
                TextView seleccionaContacto = (TextView) dialog.findViewById(R.id.seleccionaContacto);
                TextView insertaContacto = (TextView) dialog.findViewById(R.id.insertaContacto);

                seleccionaContacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contacts.selectContact();
                        dialog.dismiss();
                    }
                });

                insertaContacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogoInsertarContacto(activity);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Form with email and phone fields. Both must be non-empty after trimming. Then, if the
     * overall record is not "0", a confirm dialog names the email, and yes sends the trimmed phone
     * through Execute; the email appears only in that message. Any press of accept closes the
     * form, including when fields are missing.
     */
    private void dialogoInsertarContacto(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.insertar_contacto_dialog);
                TextView aceptarInsertaContacto = (TextView) dialog.findViewById(R.id.aceptarInsertaContacto);
                final EditText emailInsertaContacto = (EditText) dialog.findViewById(R.id.emailInsertaContacto);
                final EditText telefonoInsertaContacto = (EditText) dialog.findViewById(R.id.telefonoInsertaContacto);

                aceptarInsertaContacto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emailInsertaContacto.getText().toString().trim().equalsIgnoreCase("") && !telefonoInsertaContacto.getText().toString().trim().equalsIgnoreCase("")) {
                            if (!FerrovialList.record_total.equalsIgnoreCase("0")) {
                                // This confirm dialog shadows the form's dialog variable only
                                // inside the if block, so the dismiss at the end of the handler
                                // still closes the form.
                                final Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.alert_dialog);
                                final TextView alertSi = (TextView) dialog.findViewById(R.id.yes);
                                TextView text = (TextView) dialog.findViewById(R.id.text_retar_dialog);
                                text.setText("\u00bfDesea retar a " + emailInsertaContacto.getText().toString().trim() + " por un total de " + FerrovialList.record_total + " puntos?");
                                Utilidades.setTypeFace(activity, text);

                                alertSi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        new Execute(activity, telefonoInsertaContacto.getText().toString().trim()).execute();
                                    }
                                });

                                TextView alertNo = (TextView) dialog.findViewById(R.id.no);
                                alertNo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            } else {
                                Utilidades.dialogAlert(activity, "Tu record actual es de 0 puntos, debes jugar para poder retar");
                            }

                        } else {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(activity, "Faltan campos por completar", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
    }

    /**
     * Saves the day score and, when needed, the record for the current mode on a background thread
     * through Connection, then reloads both lists. Every caller runs checkJuego before creating
     * it, so the shared day score already holds the label's value when it is higher.
     */
    class ExecutePuntuacion extends AsyncTask {

        // Read on the UI thread when the task is made, before a reload resets the score label.
        private final boolean record = checkRecord();

        @Override
        protected Object doInBackground(Object[] objects) {

            final String date = getFechaActual();
            // If a row dated today already exists for this user, only the current mode's score is
            // updated; otherwise a new row is inserted. Then, if checkRecord reported a new best
            // when the task was made, the record row is inserted or updated the same way. Both
            // lists are fetched last, after the writes.
            if (checkConversionDate(date)) {
                Connection.insertJuego();

            } else {
                if (modo == 1) {
                    Connection.updateReflejos();
                }
                if (modo == 2) {
                    Connection.updateMemoria();
                }
                if (modo == 3) {
                    Connection.updateMaster();
                }
            }

            if (record) {
                if (!checkRecordList()) {
                    Connection.insertRecordJuego();

                } else {
                    if (modo == 1) {
                        Connection.updateRecordReflejos();
                    }
                    if (modo == 2) {
                        Connection.updateRecordMemoria();
                    }
                    if (modo == 3) {
                        Connection.updateRecordMaster();
                    }
                }
            }

            Connection.getJuego();
            Connection.getRecord();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }
}
