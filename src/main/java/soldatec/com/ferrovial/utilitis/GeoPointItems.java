/*
 * Loads container locations from a bundled spreadsheet on a background timer while the app tracks
 * the device location. getItems must run first: it stores the activity, text view and progress bar
 * in static fields, starts network location updates, and then starts the timer. Each timer run
 * clears itemsGoogle, reads the first sheet again, and builds one GeoPuntos per row after the
 * first, while reporting the row number to SplashActivity. When the progress bar's maximum equals
 * its progress plus one, the task stops itself, opens LoginActivity and finishes the activity. The
 * location listener writes its latest fix into latitud and longitud.
 */
package soldatec.com.ferrovial.utilitis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import soldatec.com.ferrovial.LoginActivity;
import soldatec.com.ferrovial.R;
import soldatec.com.ferrovial.SplashActivity;
import soldatec.com.ferrovial.modal.GeoPuntos;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Needed because the lists are raw ArrayList types, so adding to them gives unchecked warnings.
 */
@SuppressWarnings("unchecked")
public class GeoPointItems {

    private static ArrayList items = new ArrayList();
    private static ArrayList itemsGoogle = new ArrayList();
    private static Activity contexto;
    private static TextView textView ;
    private static ProgressBar progres;
    /**
     * Stay at 0.0 until the first location fix arrives, and keep that value if the permissions
     * were not granted.
     */
    public static double latitud ;
    public static double longitud ;



    public static ArrayList getItemsList (){
        return items;
    }
    /**
     * Returns the live list. The timer clears and refills it on each run, so a reader can find it
     * partly built.
     */
    public static ArrayList getItemsGoogleList (){
        return itemsGoogle;
    }



    /**
     * The location request is made only when both fine and coarse permissions are already granted;
     * this method does not ask for them. progres is assigned before initTimer because each timer
     * run reads it at its end.
     */
    public static void getItems (final Activity act, ProgressBar progresBar, TextView tv){

        textView = tv;
        contexto = act;
        LocationManager locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        Localizacion localizacion = new Localizacion(act);
        if (ActivityCompat.checkSelfPermission(contexto, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(contexto, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, localizacion);
        }

        progres = progresBar;
        initTimer();


    }


    /**
     * Each call makes a new Timer and task that start at once and repeat every 10 ms at a fixed
     * rate, on the Timer's own thread rather than the UI thread.
     */
    protected static void initTimer() {
        TimerTask timerTask = new Progress();
        Timer timer = new Timer();

        timer.scheduleAtFixedRate(timerTask, 0, 10);

    }






    /**
     * Each run parses the whole workbook again from the start. Cell errors inside a row are
     * swallowed by the inner catch, so a missing or unreadable cell leaves that field unset on the
     * point while the rest of the row is still read.
     */
    private static class Progress extends TimerTask {

        @Override
        public void run() {

                 itemsGoogle.clear();

                 InputStream inputStream = contexto.getResources().openRawResource(R.raw.contenedores_mayo);
                   try {
                       XSSFWorkbook workbook = new XSSFWorkbook(inputStream);


                       XSSFSheet sheet = workbook.getSheetAt(0);
                       int rows = sheet.getPhysicalNumberOfRows(); // obtiene el numero de filas del archivo
                       int cols; // obtiene el numero de columnas de cada fila
                       workbook.getCreationHelper().createFormulaEvaluator();
                       SplashActivity.setMaxProgreso(rows);

                       // This code runs on the Timer thread, so the text view is updated through
                       // runOnUiThread.
                       contexto.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                       textView.setText("Cargando Datos...");
                                }
                       });

                       // Starts at 1, so the first row of the sheet never becomes a point.
                       for (int r = 1; r < rows; r++) {

                           Row row = sheet.getRow(r);
                           cols = row.getPhysicalNumberOfCells();
                           GeoPuntos geoPunto = new GeoPuntos();
                           SplashActivity.setProgreso(r);
                           for (int c = 0; c < cols; c++) {
                               try {
                                   Cell cell = row.getCell(c);

                                   // Fields are chosen by the cell's own column index, not by the
                                   // loop counter. Columns 0 to 8 map to fields in order, and any
                                   // later column is ignored.
                                   switch (cell.getColumnIndex()) {
                                       case 0:
                                           geoPunto.setArea(cell.getStringCellValue());
                                           break;
                                       case 1:
                                           geoPunto.setMunicipio(cell.getStringCellValue());
                                           break;
                                       case 2:
                                           geoPunto.setTag(cell.getStringCellValue());
                                           break;
                                       case 3:
                                           geoPunto.setResiduo(cell.getStringCellValue());
                                           break;
                                       case 4:
                                           geoPunto.setUbicacion(cell.getStringCellValue());
                                           break;
                                       case 5:
                                           geoPunto.setCod_postal(cell.getStringCellValue());
                                           break;
                                       case 6:
                                           // getStringCellValue throws IllegalStateException on a
                                           // numeric cell, so the numeric value is read instead
                                           // and turned into text. Replacing commas makes a text
                                           // cell holding "40,41" become "40.41".
                                           try {
                                               geoPunto.setLat(cell.getStringCellValue().replace(",", "."));
                                           } catch (IllegalStateException t) {
                                               geoPunto.setLat(String.valueOf(cell.getNumericCellValue()).replace(",", "."));
                                           }
                                           break;
                                       case 7:
                                           try {
                                               geoPunto.setLongi(cell.getStringCellValue().replace(",", "."));
                                           } catch (IllegalStateException t) {
                                               geoPunto.setLongi(String.valueOf(cell.getNumericCellValue()).replace(",", "."));
                                           }
                                           break;
                                       case 8:
                                           geoPunto.setAltitud(cell.getStringCellValue());
                                           break;
                                       default:
                                           break;
                                   }

                               } catch (Exception e) {
                               }


                           }

                           itemsGoogle.add(geoPunto);
                       }
                       workbook.close();
                       inputStream.close();

                   } catch (Exception e) {

                       e.printStackTrace();
                       // A sheet that fails to load ends the loading with the points read so far,
                       // rather than being parsed again on every run.
                       SplashActivity.setProgreso(progres.getMax() - 1);
                    }


                   // After a full pass, the last setProgreso call receives rows - 1. The task
                   // stops only when the bar's max and progress meet this condition; otherwise the
                   // next run, 10 ms later, parses the sheet again.
                   if (progres.getMax() == progres.getProgress() + 1){

                           cancel();
                           contexto.startActivity(new Intent(contexto, LoginActivity.class));
                       contexto.finish();

                   }



        }
    }


    /**
     * onLocationChanged is the only callback that does anything: it overwrites the two static
     * coordinates with each new fix. The provider and status callbacks are left empty.
     */
    private static class Localizacion implements LocationListener {
        private Context context;

        Localizacion(Context context) {
            this.context = context;
        }


            @Override
            public void onLocationChanged(Location loc) {
                latitud = loc.getLatitude();
                longitud = loc.getLongitude();

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
    }


}
