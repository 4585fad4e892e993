/*
 * Shows the player's history screen: the level, stars and points for the chosen game mode, a line
 * chart of up to seven of the current user's game totals, a profile image picked from the gallery,
 * a WhatsApp share button and a right-hand navigation drawer. onCreate reads the saved image path
 * first, builds the views, then fills the chart from the shared FerrovialList.juego list. The
 * picked image path is kept in imagePath and written to SharedPreferences only when the user
 * leaves through the back button or back key, so the next onCreate can restore it. When
 * MainActivity.historicoMenu is set, a background task fetches the user's conversions while a
 * spinner is shown.
 */
package soldatec.com.ferrovial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidplot.Plot;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYPlot;
import com.facebook.login.LoginManager;

import soldatec.com.ferrovial.adapter.DrawerListAdapter;
import soldatec.com.ferrovial.modal.Conversion;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.ValoresGrafica;
import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.MenuItems;
import soldatec.com.ferrovial.utilitis.TiemposReciclados;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

public class HistoricoActivity extends AppCompatActivity {

    /**
     * Raw list of Integer Y values for the chart; each value's index becomes its X position.
     */
    private ArrayList estadisticas = new ArrayList();

    private TextView back;
    private TextView text_bar;
    private TextView facebook_image;
    private RelativeLayout menu_item;

    //Menu lateral
    private DrawerLayout drawerLayout;

    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    private static final int SELECT_PHOTO = 12345;

    /**
     * Filesystem path of the chosen profile image.
     */
    private String imagePath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced and the action bar hidden before the layout is set; the stored image
        // path is read here so the restore step at the end of onCreate can use it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getSupportActionBar().hide();
        checkMensajeConversor("imagen");
        setContentView(R.layout.activity_historico);

        facebook_image = (TextView) findViewById(R.id.facebook_image);

        RatingBar rating = (RatingBar) findViewById(R.id.ratingBar);
        rating.setRating(3.0f);

        TextView nivel = (TextView) findViewById(R.id.nivel);
        Utilidades.setTypeFace(this, nivel);

        TextView puntos = (TextView) findViewById(R.id.puntos);


        // The game mode picks the level label, the star count and which score field is shown; any
        // other value falls back to level 1.
        if (FerrovialList.modo.equalsIgnoreCase("1")) {
            nivel.setText("Nivel 1");
            rating.setRating(1.0f);
            puntos.setText(FerrovialList.reflejos+"pts");
        } else if (FerrovialList.modo.equalsIgnoreCase("2")) {
            nivel.setText("Nivel 2");
            rating.setRating(2.0f);
            puntos.setText(FerrovialList.memoria+"pts");
        } else if (FerrovialList.modo.equalsIgnoreCase("3")) {
            nivel.setText("Nivel 3");
            rating.setRating(3.0f);
            puntos.setText(FerrovialList.master+"pts");
        } else {
            nivel.setText("Nivel 1");
            rating.setRating(1.0f);
            puntos.setText(FerrovialList.reflejos+"pts");
        }

        Utilidades.setTypeFace(this, puntos);

        //LIBRERIA GRAFICA

        XYPlot plot = (XYPlot) findViewById(R.id.plot);

        // Legend, borders, margins and padding are stripped and the grid paints set to the
        // screen's grey so the chart blends into the page.
        plot.getLegend().setVisible(false);

        plot.getRangeTitle().setText("TITULO");
        plot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
        plot.setPlotMargins(0, 0, 0, 0);
        plot.setPlotPadding(0, 0, 0, 0);
        plot.getGraph().setGridBackgroundPaint(null);
        plot.getGraph().setPadding(0, 0, 0, 0);
        plot.setBackgroundColor(Color.rgb(235, 235, 235));
        plot.setBorderPaint(null);
        plot.getGraph().getBackgroundPaint().setColor(Color.rgb(235, 235, 235));
        plot.getGraph().getRangeGridLinePaint().setTextSize(15);
        plot.getGraph().getDomainGridLinePaint().setColor(Color.rgb(235, 235, 235));
        plot.getGraph().getRangeGridLinePaint().setColor(Color.BLACK);

        // cont counts collected points and max tracks the highest parsed total, which later sets
        // the Y range and step.
        int cont = 0;
        int max = 0;

        TextView nombre = (TextView) findViewById(R.id.nombre_historico);

        nombre.setText(Utilidades.nombre);


        Button button = (Button) findViewById(R.id.share);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareinWhatsapp(Utilidades.nombre+ " te reta a jugar a Retorecicla: "+"https://www.share-game.example/");

            }
        });

        back = (TextView) findViewById(R.id.back);
        text_bar = (TextView) findViewById(R.id.text_bar);
        menu_item = (RelativeLayout) findViewById(R.id.menu_button);
        // Must run after back, text_bar and menu_item are assigned, since menu() styles them and
        // attaches their listeners.
        menu();



        // The drawer's history entry sets this flag and restarts the activity; the conversor entry
        // and the back key clear it, so the fetch only runs when the screen is opened from the
        // menu.
        if(MainActivity.historicoMenu) {
            new HistoricoActivity.ExecuteGetCon(this).execute();
        }


        if (!FerrovialList.juego.isEmpty()) {

            // Collect seven scores of the current user; missing or unreadable entries count as zero
            int index = 0;
            // Entries of other users are skipped without counting; once index passes the end of
            // the list, each get throws inside the inner try and adds a zero, so the loop always
            // ends with exactly seven values. Example: three matching totals in a six-entry list
            // give those three followed by four zeros.
            while (cont < 7) {
                try {
                    try {
                        Juego juego = FerrovialList.juego.get(index);
                        if (juego.getId_usuario().equalsIgnoreCase(Utilidades.id)) {
                            if (max < Integer.parseInt(juego.getTotal())) {
                                max = Integer.parseInt(juego.getTotal());
                            }
                            cont++;
                            estadisticas.add(Integer.parseInt(juego.getTotal()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        estadisticas.add(0);
                        cont++;
                    }
                    index++;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    estadisticas.add(0);
                    break;
                }
            }
        }else{
            estadisticas.add(0);
            estadisticas.add(0);
            estadisticas.add(0);
            estadisticas.add(0);
            estadisticas.add(0);
            estadisticas.add(0);
            estadisticas.add(0);
        }


        // The range runs from -2000 to 10000 above the best score, so with max 5000 the Y axis
        // spans -2000 to 15000 and no point touches the edge.
        plot.setRangeBoundaries(-2000, max + 10000, BoundaryMode.FIXED);

        // Seven points sit at X 0 to 6; the -1 to 8 domain leaves room on both sides.
        plot.setDomainBoundaries(-1, 8, BoundaryMode.FIXED);

        // Below 5 points, max / 5 would be a step of zero, so a fixed step of 1000 is used
        // instead. For max 5000 the step is 1000.
        if (max / 5 == 0) {
            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, 1000);
        } else {

            plot.setRangeStep(StepMode.INCREMENT_BY_VAL, max / 5);
        }


        // Y_VALS_ONLY makes the series use each list index as the X value.
        SimpleXYSeries mySeries = new SimpleXYSeries(estadisticas, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Series1");


        LineAndPointFormatter series1Format = new LineAndPointFormatter(Color.rgb(0, 200, 0), Color.YELLOW,
                null, new PointLabelFormatter(Color.BLACK));

        // Large vertices and a 15-pixel line, with point labels removed so no numbers are drawn
        // over the points.
        series1Format.getVertexPaint().setStrokeWidth(40);

        series1Format.setPointLabelFormatter(null);
        series1Format.setPointLabeler(null);

        Paint paint = series1Format.getLinePaint();
        paint.setStrokeWidth(15);
        series1Format.setLinePaint(paint);

        plot.addSeries(mySeries, series1Format);



        facebook_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the gallery for images; the chosen picture arrives in onActivityResult
                    // under SELECT_PHOTO.
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });

        // Restores the image saved by an earlier visit, using a 30-pixel corner radius and a 180
        // by 180 result, unlike the 240 by 240 used right after picking.
        if (!imagePath.equalsIgnoreCase("")) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap b = BitmapFactory.decodeFile(imagePath, bmOptions);

            if (b != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                facebook_image.setBackground(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(getRoundedCornerBitmap(b, 30), 180, 180, false)));
            }
        }
    }

    /**
     * Targets the WhatsApp package directly and wraps the send intent in a chooser titled
     * "Compartir con:".
     */
    void shareinWhatsapp(String message) {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        waIntent.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(waIntent, "Compartir con:"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Acts only on a successful pick from this screen's own request that carries data.
        if(requestCode == SELECT_PHOTO && resultCode == RESULT_OK && imageReturnedIntent != null){
            Uri selectedImage = imageReturnedIntent.getData();
            // Asks MediaStore for the DATA column to turn the content URI into a filesystem path,
            // which decodeFile and later restores need.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagePath = cursor.getString(columnIndex);
            cursor.close();

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap b = BitmapFactory.decodeFile(imagePath, bmOptions);



            // Rounding happens before scaling, so the 80-pixel radii are in source pixels and
            // shrink or grow with the 240 by 240 scale.
            if (b != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                facebook_image.setBackground(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(createRoundedRectBitmap(b, 80, 80, 80, 80), 240, 240, false)));

            }

        }


    }


    /**
     * Draws an opaque rounded rectangle as a mask, then paints the source with SRC_IN so only
     * pixels inside the mask survive; the corners stay transparent. Only the mask's alpha matters,
     * not its grey colour.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels)
    {
        Bitmap roundedCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new  Canvas(roundedCornerBitmap);

        int color = 0xff424242;
        Paint paint = new  Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);

        // Clears the new bitmap to fully transparent so everything outside the mask ends with zero
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);

        canvas.drawRoundRect(rectF, roundPx,roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return roundedCornerBitmap;
    }






    /**
     * Same masking approach as getRoundedCornerBitmap, but each corner gets its own radius through
     * a Path.
     */
    private Bitmap createRoundedRectBitmap(@NonNull Bitmap source, float topLeft, float topRight, float bottomLeft, float bottomRight){
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        final Path path = new Path();
        // Path.addRoundRect expects x,y radius pairs clockwise from top-left, so bottomRight comes
        // before bottomLeft even though the parameters list them the other way round.
        final float[] radiae = new float[] {
                topLeft, topLeft, //Top
                topRight, topRight,
                bottomRight, bottomRight, //Bottom
                bottomLeft, bottomLeft
        };

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        path.addRoundRect(rectF, radiae, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }


    /**
     * Styles the header and wires the back button, the drawer toggle and the drawer items.
     */
    private void menu() {

        text_bar.setBackgroundResource(R.color.azul_erre_header);
        text_bar.setTextColor(Color.WHITE);
        text_bar.setText("HISTÓRICO");
        Utilidades.setTypeFaceBold(this, text_bar);

        back.setBackgroundResource(R.color.azul_erre_header);
        // Saves the image path before leaving so HistoricoActivity can restore it on its next
        // start.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imagePath.equalsIgnoreCase("")) {
                    saveMensajeConversor("imagen", imagePath);
                }
                startActivity(new Intent(HistoricoActivity.this, ConversorActivity.class));
                finish();
            }
        });

        menu_item.setBackgroundResource(R.color.azul_celeste);
        menu_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer opens from the right edge; the same button both opens and closes it.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // drawerLayout is assigned here, after the toggle listener is set, which works because the
        // listener only reads it on click.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new DrawerListAdapter(this, MenuItems.getItems(this)));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions must follow the order of MenuItems.getItems; most entries start a new
                // screen and finish this one, while the modes dialog and the suggestions link keep
                // this screen open.
                switch (position) {

                    case 0:
                        //Juego
                        startActivity(new Intent(HistoricoActivity.this, RetarActivity.class));
                        finish();
                        break;
                    case 1:
                        //Conversor
                        MainActivity.historicoMenu = false;
                        startActivity(new Intent(HistoricoActivity.this, ConversorActivity.class));
                        finish();
                        break;
                    case 2:
                        //Modos de juego
                        Utilidades.dialogModos(HistoricoActivity.this);
                        break;
                    case 3:
                        //Geolocalizacion
                        startActivity(new Intent(HistoricoActivity.this, GeolocalizacionActivity.class));
                        finish();
                        break;
                    case 4:
                        //Econegocios
                        startActivity(new Intent(HistoricoActivity.this, EconPuntoActivity.class));
                        finish();

                        break;
                    case 5:
                        //3R
                        startActivity(new Intent(HistoricoActivity.this, TresErresActivity.class));
                        finish();
                        break;
                    case 6:
                        //Sobre Retorecicla
                        startActivity(new Intent(HistoricoActivity.this, AboutActivity.class));
                        finish();
                        break;
                    case 7:
                        //Historico
                        MainActivity.historicoMenu = true;
                        startActivity(new Intent(HistoricoActivity.this, HistoricoActivity.class));
                        finish();
                        break;
                    case 8:
                        //Ranking
                        startActivity(new Intent(HistoricoActivity.this, RankingActivity.class));
                        finish();
                        break;
                    case 9:
                        //Notificaciones
                        startActivity(new Intent(HistoricoActivity.this, NotificacionesActivity.class));
                        finish();
                        break;
                    case 10:
                        //Sugerencias
                        String url = "http://suggestions-portal.example/es/sugerencias-contacto/buzon-de-sugerencias.htm";
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        break;
                    case 11:
                        //Cerrara sesion
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(HistoricoActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key saves the image path, clears the fetch flag and returns to MainActivity
        // instead of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!imagePath.equalsIgnoreCase("")) {
                saveMensajeConversor("imagen", imagePath);
            }
            MainActivity.historicoMenu = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning false for menu and home leaves these keys unhandled by this screen.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Rebuilds FerrovialList.grafica from FerrovialList.conversion: each conversion's day offset
     * becomes its position and its three device times are summed into one total.
     */
    private void getGrafica() {

        FerrovialList.grafica.clear();
        for (Conversion c : FerrovialList.conversion) {
            ValoresGrafica valoresGrafica = new ValoresGrafica();
            // The date is split on "-" with the day first and the year last, so the parts are
            // passed to diferenciasDias in reverse.
            String[] date = c.getDate().split("-");
            int position = diferenciasDias(Integer.parseInt(date[2]), Integer.parseInt(date[1]), Integer.parseInt(date[0]));

            // Times drop every "h" and split on a space, so "2h 30" becomes hour 2 and minute 30,
            // while "3h" has no second part and its minutes become 0.
            String[] bombilla = c.getBombilla().replace("h", "").split(" ");
            String[] microondas = c.getMicroondas().replace("h", "").split(" ");
            String[] television = c.getTelevision().replace("h", "").split(" ");
            // Only conversions with a position below 8 are kept.
            if (position < 8) {
                int horaB, horaM, horaT;
                int minB, minM, minT;
                valoresGrafica.setPosition(position);

                //Bombilla
                horaB = Integer.parseInt(bombilla[0]);
                try {
                    minB = Integer.parseInt(bombilla[1]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    minB = 0;
                }

                //Microondas
                horaM = Integer.parseInt(microondas[0]);
                try {
                    minM = Integer.parseInt(microondas[1]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    minM = 0;
                }

                //Television
                horaT = Integer.parseInt(television[0]);
                try {
                    minT = Integer.parseInt(television[1]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    minT = 0;
                }

                valoresGrafica.setTotal(TiemposReciclados.sumarTodo(horaB, minB, horaM, minM, horaT, minT));
                FerrovialList.grafica.add(valoresGrafica);
            }
        }

        // Fills gaps so each day from 0 to 7 has an entry.
        checkGrafica();

    }

    /**
     * For each position 0 to 7 without an entry, adds one with total 0, then sorts with
     * ValoresGrafica's own ordering; positions already present are left untouched, including
     * duplicates.
     */
    private void checkGrafica() {
        for (int i = 0; i <= 7; i++) {
            Iterator<ValoresGrafica> iterator = FerrovialList.grafica.iterator();
            boolean found = false;
            while (iterator.hasNext()) if (iterator.next().getPosition() == i) found = true;
            if (!found) {
                ValoresGrafica valoresGrafica2 = new ValoresGrafica();
                valoresGrafica2.setPosition(i);
                valoresGrafica2.setTotal(0);
                FerrovialList.grafica.add(valoresGrafica2);
            }
        }

        Collections.sort(FerrovialList.grafica);

    }


    /**
     * Returns whole days between midnight of the given date in the default time zone and now,
     * truncated toward zero. Example: midnight yesterday and now at 10:00 is 34 hours, which gives
     * 1.
     */
    private int diferenciasDias(int year, int month, int day) {
        long diferencia;
        Date fechaActual = new Date();

        // GregorianCalendar months start at 0, hence month - 1.
        Calendar c = new GregorianCalendar(year, month - 1, day);
        Date fecha1 = new Date(c.getTimeInMillis());


        diferencia = (fechaActual.getTime() - fecha1.getTime());

        // 1000 * 60 * 60 * 24 is 86,400,000 milliseconds per day, which fits in an int.
        return (int) (diferencia / (1000 * 60 * 60 * 24));
    }


    /**
     * Blocking network read of the user's large profile picture; Android forbids network on the
     * main thread, so callers must run it in the background. Returns null when the URL or the read
     * fails.
     */
    public static Bitmap getFacebookProfilePicture(String userID){
        Bitmap bitmap = null;
        try {
            URL imageURL = new URL("http://graph.facebook.com/" + userID + "/picture?type=large");
            InputStream is = imageURL.openConnection().getInputStream();

            bitmap = BitmapFactory.decodeStream(is);
            is.close();


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }





    /**
     * Runs Connection.getConversiones for the current user off the UI thread, with a spinner shown
     * before and dismissed after.
     */
    public class ExecuteGetCon extends AsyncTask {

        /**
         * Activity the progress dialog is attached to.
         */
        private Activity context;
        private boolean ok;
        ProgressDialog barProgressDialog;

        public ExecuteGetCon(Activity activity) {
            this.context = activity;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Connection.getConversiones(Utilidades.id);
            return null;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The dialog exists here because onPreExecute always runs before onPostExecute.
            barProgressDialog.dismiss();

        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the UI thread in onPreExecute, since dialogs must be created and shown
            // there.
            barProgressDialog = new ProgressDialog(context);

            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Estableciendo conexión");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            barProgressDialog.show();


        }
    }

    /**
     * Reads the "ruta" entry of the preferences file named by key; an unset entry leaves imagePath
     * empty, so onCreate skips restoring an image.
     */
    private void checkMensajeConversor(String key) {
        SharedPreferences prefs = getSharedPreferences(key, Context.MODE_PRIVATE);
        this.imagePath = prefs.getString("ruta", "");


    }

    /**
     * Writes the path under "ruta" in the preferences file named by key; commit writes
     * synchronously before the screen is left, and its result is not checked.
     */
    private void saveMensajeConversor(String key, String msg) {
        SharedPreferences prefs = getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ruta", msg);
        editor.commit();
    }


}
