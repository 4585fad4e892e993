/*
 * Static client for a set of PHP scripts under the webservice base address, with one method per
 * script, covering users, groups, challenges, daily game scores, personal records and conversions.
 * Every call builds a new HttpClient and a form-encoded POST, reads the whole body as text, and
 * then either compares the trimmed body with "1" (writes) or parses a JSON object into the shared
 * lists and fields of FerrovialList and Utilidades (reads). Most requests carry
 * Utilidades.tokenCifrado, which getUsuarios, getUsuariosAll or the insertar_usuarios methods set,
 * so one of them has to run first. Every call blocks on the network, and failures turn into empty
 * strings, false or empty lists.
 */
package soldatec.com.ferrovial.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import soldatec.com.ferrovial.modal.AsignarGrupos;
import soldatec.com.ferrovial.modal.Conversion;
import soldatec.com.ferrovial.modal.Grupos;
import soldatec.com.ferrovial.modal.Juego;
import soldatec.com.ferrovial.modal.Record;
import soldatec.com.ferrovial.modal.Retos;
import soldatec.com.ferrovial.modal.Usuarios;
import soldatec.com.ferrovial.utilitis.FerrovialList;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para realizar la conexion con el servidor
 *
 */
public class Connection  {

    // Base address of the web service; the system property ferrovial.webservice overrides the default
    public static String webservice = System.getProperty("ferrovial.webservice", "https://www.gameservice.example/webservices/");

	/**
	 * Returns true only when the script answers "1" (ignoring case) after trimming. An empty body
	 * from a failed request, "0" or any other text gives false.
	 */
	public static boolean usuarioExistDevice(String device){

        String response = getUsuarioExistDevice(device);

        // The trim matters because convertStreamToString ends every line with a newline, so a bare
        // "1" reply arrives as "1\n".
        if (response.trim().equalsIgnoreCase("1")){
            return true;
        } else {
            return false;
        }

    }

    /**
     * Posts the device string as the dispositivo field, without a token, and returns the raw body.
     * On a protocol or I/O error the exception is printed and the initial empty string comes back,
     * which usuarioExistDevice reads as false.
     */
    private static String getUsuarioExistDevice(String device){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "usuario_exist_device.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        nameValuePairs.add(new BasicNameValuePair("dispositivo",device));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Creates a group named grupo for the given user id and sends the session token. The result is
     * true only for a "1" reply. Any exception, including one from reading a missing response
     * entity, is caught and yields false.
     */
    public static boolean insertGrupo(String  usuario, String grupo){

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "insert_crear_grupo.php");
        boolean resultado = false;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",usuario));
        nameValuePairs.add(new BasicNameValuePair("grupo",grupo));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String  res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")){
                resultado = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Reloads FerrovialList.grupos from select_all_grupos for the current Utilidades.id. The list
     * is cleared before the request, so after an empty reply, a "0" reply or a network failure it
     * stays empty. If a row fails to parse, the JSONException is swallowed and only the rows
     * before it remain. The returned string is always empty, so callers read the result from the
     * list.
     */
    public static String getGrupos(){

        // se resetean los valos del array
        FerrovialList.grupos.clear();

        String response = getGrupoData();
        // "" is what the fetch helper returns after an error and "0" is treated as no data;
        // neither is parsed as JSON.
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("grupos");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                // Each array element becomes one Grupos holding only the user id and the group
                // name. optString gives an empty string for a missing key, so an absent field does
                // not stop the loop.
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Grupos
                    Grupos group = new Grupos();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto

                    group.setId_usuario(jsonObject.optString("id_usuario"));
                    group.setGrupo(jsonObject.optString("grupo"));

                    // Añadimos el objeto a nuestro Array List
                    FerrovialList.grupos.add(group);

                }
            } catch (JSONException e1) {

            }
        }
        return "";
    }

    /**
     * Fetches the full group listing using the current user's id and token. Returns "" after a
     * protocol or I/O error.
     */
    private static String getGrupoData(){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_all_grupos.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Parses the same way as the no-argument getGrupos, but the data comes from select_grupos for
     * the given user id. Both overloads write into the same FerrovialList.grupos, so whichever
     * runs last decides what it holds.
     */
    public static String getGrupos(String  id_usuario){

        // se resetean los valos del array
        FerrovialList.grupos.clear();

        String response = getGrupoData(id_usuario);
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("grupos");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Grupos
                    Grupos group = new Grupos();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto

                    group.setId_usuario(jsonObject.optString("id_usuario"));
                    group.setGrupo(jsonObject.optString("grupo"));

                    // Añadimos el objeto a nuestro Array List
                    FerrovialList.grupos.add(group);

                }
            } catch (JSONException e1) {

            }
        }
        return "";
    }

    /**
     * Posts the given user id and the session token to select_grupos and returns the raw body, or
     * "" after a protocol or I/O error.
     */
    private static String getGrupoData(String  id_usuario){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_grupos.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",id_usuario));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Sends the user id, group name and challenged user id with the token to insert_asignar_grupo.
     * The result is true only for a "1" reply and false on any exception.
     */
    public static boolean insertAsignarGrupo(String  usuario, String grupo, String id_retado){

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "insert_asignar_grupo.php");
        boolean resultado = false;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",usuario));
        nameValuePairs.add(new BasicNameValuePair("grupo",grupo));
        nameValuePairs.add(new BasicNameValuePair("id_retado",id_retado));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String  res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")){
                resultado = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * Rebuilds FerrovialList.asignarGrupos for the given user from the asignar_grupos array. The
     * list is cleared first, so a failed or "0" reply leaves it empty, and a parse error keeps
     * only the rows read before it.
     */
    public static String getAsignarGrupos(String  id_usuario){

        // se resetean los valos del array
        FerrovialList.asignarGrupos.clear();

        String response = getAsignar(id_usuario);
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("asignar_grupos");

                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase AsignarGrupos
                    AsignarGrupos group = new AsignarGrupos();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto

                    group.setId_usuario(jsonObject.optString("id_usuario_lider"));
                    group.setGrupo(jsonObject.optString("grupo"));
                    group.setId_retado(jsonObject.optString("id_retado"));

                    // Añadimos el objeto a nuestro Array List
                    FerrovialList.asignarGrupos.add(group);
                }
            } catch (JSONException e1) {

            }
        }
        return "";
    }

    /**
     * Asks delete_row_juego to remove the game row identified by user id and date string. The date
     * is the one read back from that row's date field. Only deleteJuegosAntiguos calls this, and
     * it ignores the returned body.
     */
    private static String  deleteJuego(String id_usuario, String fecha){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "delete_row_juego.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",id_usuario));
        nameValuePairs.add(new BasicNameValuePair("fecha",fecha));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Posts the given user id and token to select_asignar_grupo and returns the raw body, or ""
     * after a protocol or I/O error.
     */
    private static String getAsignar(String  id_usuario){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_asignar_grupo.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",id_usuario));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Stores the current user's scores from FerrovialList.reflejos, memoria, master and total,
     * dated with getFechaActual. getJuego fills those fields from today's row when one exists. The
     * result is true only for a "1" reply.
     */
    public static boolean insertJuego(){
        HttpClient httpClient;
        boolean resultado = false;
        httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "insertar_juego.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);

        // Single quotes are stripped from the id before sending. Because this runs before the try
        // block, a null Utilidades.id throws NullPointerException to the caller instead of
        // producing false.
        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("reflejos", FerrovialList.reflejos));
        nameValuePairs.add(new BasicNameValuePair("memoria", FerrovialList.memoria));
        nameValuePairs.add(new BasicNameValuePair("master", FerrovialList.master));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.total));
        nameValuePairs.add(new BasicNameValuePair("date", getFechaActual()));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));


        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String  res = convertStreamToString(httpEntity.getContent());

            // Any body other than "1", such as "0" or an error page, leaves resultado false.
            if (res.trim().equalsIgnoreCase("1")){
                resultado= true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultado;
    }

    /**
     * Works like insertJuego but sends the record_* fields, which getRecord copies from the
     * current user's row, and sends no date.
     */
    public static boolean insertRecordJuego(){
        HttpClient httpClient;
        boolean resultado = false;
        httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "insert_record.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("reflejos", FerrovialList.record_reflejos));
        nameValuePairs.add(new BasicNameValuePair("memoria", FerrovialList.record_memoria));
        nameValuePairs.add(new BasicNameValuePair("master", FerrovialList.record_master));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.record_total));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));


        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String  res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")){
                resultado= true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultado;
    }

    /**
     * Reloads FerrovialList.recordJuego with one Record per returned row, for every user in the
     * reply. When a row's id_usuario matches Utilidades.id (ignoring case), its values are also
     * copied into FerrovialList.record_reflejos, record_memoria, record_master and record_total.
     * insertRecordJuego, the updateRecord methods and insertar_retados send those fields back. If
     * no row matches, the fields keep their earlier values.
     */
    public static String getRecord(){
        // se resetean los valos del array
        FerrovialList.recordJuego.clear();

        String response = getRecords();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("record");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    jsonObject = response_array.getJSONObject(i);

                    // Se crea un objeto de la clase Record
                    Record record = new Record();


                    // Both branches add an identical Record. Only this branch also refreshes the
                    // shared record fields, so the last matching row decides them.
                    if (Utilidades.id.equalsIgnoreCase(jsonObject.optString("id_usuario"))){
                        //saco en FerrovialList los numeros de mi usuario para no tener que buscarlos en la lista
                        FerrovialList.record_reflejos = jsonObject.optString("reflejos");
                        FerrovialList.record_memoria = jsonObject.optString("memoria");
                        FerrovialList.record_master = jsonObject.optString("master");
                        FerrovialList.record_total = jsonObject.optString("total");

                        // Se settean los valores en el objeto
                        record.setId_usuario (jsonObject.optString("id_usuario"));
                        record.setReflejos (jsonObject.optString("reflejos"));
                        record.setMemoria (jsonObject.optString("memoria"));
                        record.setMaster(jsonObject.optString("master"));
                        record.setTotal (jsonObject.optString("total"));

                        // Añadimos el objeto a nuestro Array List
                        FerrovialList.recordJuego.add(record);
                    } else {
                        record.setId_usuario (jsonObject.optString("id_usuario"));
                        record.setReflejos (jsonObject.optString("reflejos"));
                        record.setMemoria (jsonObject.optString("memoria"));
                        record.setMaster(jsonObject.optString("master"));
                        record.setTotal (jsonObject.optString("total"));

                        // Añadimos el objeto a nuestro Array List
                        FerrovialList.recordJuego.add(record);
                    }

                }
            } catch (JSONException e1) {

            }
        }
        return "";
    }

    /**
     * Reloads FerrovialList.juego from select_juego. For rows dated today that belong to the
     * current user, it copies the scores into FerrovialList.reflejos, memoria, master and total so
     * the update methods can send them back. After parsing, even when the reply was empty or
     * failed, it calls deleteJuegosAntiguos over the freshly loaded list, so one call can also
     * issue several delete requests.
     */
    public static String getJuego(){
        // se resetean los valos del array
        FerrovialList.juego.clear();

        String response = getPuntos();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("juego");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Juego
                    Juego game = new Juego();
                    jsonObject = response_array.getJSONObject(i);

                    // The match is a plain string comparison with getFechaActual, so it depends on
                    // the server returning dates in the same dd-MM-yyyy form. When several rows
                    // qualify, the last one sets the shared scores.
                    if (jsonObject.optString("date").equalsIgnoreCase(getFechaActual())){
                        if (jsonObject.optString("id_usuario").equalsIgnoreCase(Utilidades.id)){

                            //saco en FerrovialList los numeros de mi usuario para no tener que buscarlos en la lista
                            System.out.println("PUNTOS: " + jsonObject.optString("reflejos") + " - " + jsonObject.optString("memoria") + " - " + jsonObject.optString("master"));
                            FerrovialList.reflejos = jsonObject.optString("reflejos");
                            FerrovialList.memoria = jsonObject.optString("memoria");
                            FerrovialList.master = jsonObject.optString("master");
                            FerrovialList.total = jsonObject.optString("total");

                        }
                    }

                    // Se settean los valores en el objeto

                    game.setId_usuario(jsonObject.optString("id_usuario"));
                    game.setReflejos(jsonObject.optString("reflejos"));
                    game.setMemoria(jsonObject.optString("memoria"));
                    game.setMaster(jsonObject.optString("master"));
                    game.setTotal(jsonObject.optString("total"));
                    game.setFecha(jsonObject.optString("date"));

                    // Añadimos el objeto a nuestro Array List
                    FerrovialList.juego.add(game);

                }
            } catch (JSONException e1) {

            }
        }
        // This must run after the list is rebuilt because it reads FerrovialList.juego. It sits
        // outside the try block, so a row date that is not three dash-separated numbers makes
        // diferenciasDias throw out of getJuego.
        deleteJuegosAntiguos();
        return "";
    }

    /**
     * Sends the current reflejos and total scores with today's date. Unlike the other update
     * methods, it returns true whenever execute finishes without an exception, whatever the server
     * replied. It returns false only when building or sending the request throws.
     */
    public static boolean updateReflejos() {
        boolean retorno;

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_reflejos.php");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("reflejos", FerrovialList.reflejos));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.total));
        nameValuePairs.add(new BasicNameValuePair("fecha", getFechaActual()));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // la respuesta no se comprueba
            httpClient.execute(httpPost);
            retorno = true;

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }

    /**
     * Sends the current memoria and total scores with today's date. The result is true only for a
     * "1" reply, and false for any other reply or any exception.
     */
    public static boolean updateMemoria() {
        boolean retorno;



        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_memoria.php");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("memoria", FerrovialList.memoria));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.total));
        nameValuePairs.add(new BasicNameValuePair("fecha", getFechaActual()));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());


            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }

    /**
     * Sends the current master and total scores with today's date, under the same reply rule as
     * updateMemoria.
     */
    public static boolean updateMaster() {
        boolean retorno;



        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_master.php");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("master", FerrovialList.master));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.total));
        nameValuePairs.add(new BasicNameValuePair("fecha", getFechaActual()));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());


            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }

    /**
     * Sends the stored record reflejos and record total, without a date field. The result is true
     * only for a "1" reply and false on any exception.
     */
    public static boolean updateRecordReflejos() {
        boolean retorno;



        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_record_reflejos.php");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("reflejos", FerrovialList.record_reflejos));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.record_total));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());


            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }
	
	/**
	 * Sends the stored record memoria and record total, under the same reply rule as
	 * updateRecordReflejos.
	 */
	public static boolean updateRecordMemoria() {
        boolean retorno;



        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_record_memoria.php");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("memoria", FerrovialList.record_memoria));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.record_total));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());


            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }

    /**
     * Sends the stored record master and record total, under the same reply rule as
     * updateRecordReflejos.
     */
    public static boolean updateRecordMaster() {
        boolean retorno;



        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_record_master.php");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("master", FerrovialList.record_master));
        nameValuePairs.add(new BasicNameValuePair("total", FerrovialList.record_total));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());


            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }
	
	/**
	 * Posts the current user's id and token to select_juego. The body feeds getJuego, and the ""
	 * returned after a protocol or I/O error leaves FerrovialList.juego empty.
	 */
	private static String getPuntos(){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_juego.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Posts the current user's id and token to select_record_juego and returns the raw body for
     * getRecord, or "" after an error.
     */
    private static String getRecords(){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_record_juego.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

	
	/**
	 * Stores a user's bombilla, microondas and television values dated today. Quotes are stripped
	 * from every argument before the try block, so a null argument throws NullPointerException to
	 * the caller rather than returning false.
	 */
	public static boolean insertConversiones(String usuario, String bombilla, String microondas, String television){
        HttpClient httpClient;
        boolean resultado = false;
        httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "insert_conversiones.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", usuario.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("bombilla", bombilla.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("microondas", microondas.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("television", television.replace("'","")));


        nameValuePairs.add(new BasicNameValuePair("date", getFechaActual()));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));


        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String  res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")){
                resultado = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return resultado;
    }

    /**
     * Sends the same fields and today's date as insertConversiones, but to update_conversiones.
     * retorno starts false, so any exception as well as a reply other than "1" gives false.
     */
    public static boolean updateConversiones(String usuario, String bombilla, String microondas, String television){
        boolean retorno = false;

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_conversiones.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", usuario.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("bombilla", bombilla.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("microondas", microondas.replace("'","")));
        nameValuePairs.add(new BasicNameValuePair("television", television.replace("'","")));

        nameValuePairs.add(new BasicNameValuePair("date", getFechaActual()));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")){
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retorno;
    }

    /**
     * Reloads FerrovialList.conversion for the given user, keeping each row's date string as
     * received. The list is cleared first, so an error or a "0" reply leaves it empty.
     */
    public static String getConversiones(String id_usuario){
        // se resetean los valos del array
        FerrovialList.conversion.clear();

        String response = getConver(id_usuario);
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("conversiones");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Conversion
                    Conversion conversion = new Conversion();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto

                    conversion.setId_usuario(jsonObject.optString("id_usuario"));
                    conversion.setBombilla(jsonObject.optString("bombilla"));
                    conversion.setMicroondas(jsonObject.optString("microondas"));
                    conversion.setTelevision(jsonObject.optString("television"));
                    conversion.setDate(jsonObject.optString("date"));


                    // Añadimos el objeto a nuestro Array List
                    FerrovialList.conversion.add(conversion);

                }
            } catch (JSONException e1) {

            }
        }
        return "";
    }

    /**
     * Posts the given user id and token to select_conersiones and returns the raw body, or ""
     * after a protocol or I/O error.
     */
    private static String getConver(String id_usuario){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_conersiones.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",id_usuario));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

	/**
	 * Sets the activo value of the challenge with the given id and also sends the current user's
	 * id and token. The result is true only for a "1" reply and false on any exception.
	 */
	public static boolean updateRetados(String id, String activo) {
        boolean retorno;

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_retar.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("id", id));

        nameValuePairs.add(new BasicNameValuePair("activo", activo));
        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }

    /**
     * Changes the group of the challenge with the given id, sending the current user's id and
     * token, under the same reply rule as updateRetados.
     */
    public static boolean updateRetadosGrupo(String id, String grupo) {
        boolean retorno;

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "update_retos_grupo.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);

        nameValuePairs.add(new BasicNameValuePair("id", id));

        nameValuePairs.add(new BasicNameValuePair("grupo", grupo));
        nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));

        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String res = convertStreamToString(httpEntity.getContent());

            if (res.trim().equalsIgnoreCase("1")) {
                retorno = true;
            } else {
                retorno = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            retorno = false;
        }

        return retorno;

    }
	
	 /**
	  * Creates a challenge from the current user (Utilidades.id) to id_retado in the given group.
	  * It always starts with activo "0" and carries FerrovialList.record_total, so getRecord
	  * should run first for that value to be current. An empty id_retado returns false without any
	  * request, and a null one throws NullPointerException.
	  */
	 public static boolean insertar_retados(String usuario, String id_retado, String grupo) {
        if (!id_retado.equalsIgnoreCase("")){
            
            boolean resultado = false;

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(webservice + "inser_retado.php");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

            nameValuePairs.add(new BasicNameValuePair("id_usuario", Utilidades.id));

            nameValuePairs.add(new BasicNameValuePair("id_retado", id_retado));
            nameValuePairs.add(new BasicNameValuePair("activo", "0"));
            nameValuePairs.add(new BasicNameValuePair("grupo", grupo));

            nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

            nameValuePairs.add(new BasicNameValuePair("record", FerrovialList.record_total));

            try {

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String res = convertStreamToString(httpEntity.getContent());

                if (res.trim().equalsIgnoreCase("1")) {
                    resultado = true;
                } else {
                    resultado = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultado = false;
            }

            return resultado;
            
        } else {
            return false;
        }
        
    }
	
	
	/**
	 * Reloads FerrovialList.users from getIdUsuario, which posts Utilidades.email. For the row
	 * whose usuario equals that email (ignoring case), it sets Utilidades.token, derives
	 * Utilidades.tokenCifrado from it through Utilidades.encriptaBase64, and copies nombre and
	 * device into Utilidades.nombre and Utilidades.phone. If no row matches, the earlier session
	 * values stay.
	 */
	public static String getUsuarios(){
        
        // se resetean los valos del array
        FerrovialList.users.clear();
        
        String response = getIdUsuario();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("usuario");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Usuarios
                    Usuarios user = new Usuarios();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto
                    user.setId(jsonObject.optString("id"));
                    user.setUsuario(jsonObject.optString("usuario"));
                    user.setDevice(jsonObject.optString("device"));
                    user.setNombre(jsonObject.optString("nombre"));
                    user.setMac(jsonObject.optString("mac"));
                    // el token de la sesion es el del usuario propio
                    user.setToken(jsonObject.optString("token"));

                    // Añadimos el objeto a nuestro Array List
                    if (user.getUsuario().equalsIgnoreCase(Utilidades.email)){
                        // From here on, every request that sends a token uses the tokenCifrado
                        // computed in this block.
                        Utilidades.token = jsonObject.optString("token");
                        Utilidades.tokenCifrado = Utilidades.encriptaBase64(Utilidades.token);
                        Utilidades.nombre = user.getNombre();
                        Utilidades.phone = user.getDevice(); // mio
                    }
                        // Every row is added, whether or not it matched the session email.
                        FerrovialList.users.add(user);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }
	
	/**
	 * Fills FerrovialList.usersAll from the "us" array of select_all_usuarios. For the matching
	 * email it refreshes token, tokenCifrado and phone but, unlike getUsuarios, leaves
	 * Utilidades.nombre as it was. It returns nothing; a failed or "0" reply leaves the list
	 * empty.
	 */
	public static void getUsuariosAll(){

        // se resetean los valos del array
        FerrovialList.usersAll.clear();

        String response = getUsuariosAllData();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("us");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Usuarios
                    Usuarios user = new Usuarios();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto
                    user.setId(jsonObject.optString("id"));
                    user.setUsuario(jsonObject.optString("usuario"));
                    user.setDevice(jsonObject.optString("device"));
                    user.setNombre(jsonObject.optString("nombre"));
                    user.setMac(jsonObject.optString("mac"));
                    user.setToken(jsonObject.optString("token"));

                    // Añadimos el objeto a nuestro Array List
                    if (user.getUsuario().equalsIgnoreCase(Utilidades.email)) {
                        Utilidades.token = jsonObject.optString("token");
                        Utilidades.tokenCifrado = Utilidades.encriptaBase64(Utilidades.token);
                        Utilidades.phone = user.getDevice(); // mio
                    }
                    FerrovialList.usersAll.add(user);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
	
	/**
	 * Makes a fresh getIdUsuario request on every call. It returns the id of the first row whose
	 * usuario equals the argument (ignoring case), or "" when nothing matches or the fetch fails.
	 * Only rows returned for Utilidades.email are searched, and the shared lists are not touched.
	 */
	public static String idUsuario(String usuario){
        String response = getIdUsuario();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("usuario");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    jsonObject = response_array.getJSONObject(i);

                    if (jsonObject.optString("usuario").equalsIgnoreCase(usuario)){
                        return jsonObject.optString("id");
                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Uses the same fresh request and linear search as idUsuario, but keyed by id; it returns that
     * row's token field or "".
     */
    public static String tokenUsuario(String id){
        String response = getIdUsuario();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("usuario");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    jsonObject = response_array.getJSONObject(i);

                    if (jsonObject.optString("id").equalsIgnoreCase(id)){
                        return jsonObject.optString("token");
                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Finds a user id by phone number by comparing a normalized form of each stored device with a
     * normalized form of the argument. If a string contains "+", its first three characters are
     * dropped; then all spaces are removed. For example, "+12 345 678 901" and "345 678 901" both
     * become "345678901" and match. It returns "" when no row matches or the fetch fails.
     */
    public static String idUsuarioDevice(String device){


        String response = getIdUsuario();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("usuario");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    jsonObject = response_array.getJSONObject(i);

                    // se quita el prefijo internacional y los espacios antes de comparar
                    String dev = null;
                    String deviceJson = jsonObject.optString("device");
                    // The "+" test checks for the sign anywhere, but always drops the first three
                    // characters.
                    if (deviceJson.contains("+")){
                        dev = deviceJson.substring(3, deviceJson.length()).replace(" ", "");
                    } else {
                        dev = deviceJson.replace(" ", "");
                    }


                    String deviceBuscado ="";
                    if (device.contains("+")){
                        deviceBuscado = device.substring(3, device.length()).replace(" ", "");
                    } else {
                        deviceBuscado = device.replace(" ", "");
                    }

                    if (dev.equalsIgnoreCase(deviceBuscado)){
                        return jsonObject.optString("id");
                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return "";
    }
	
	/**
	 * Posts the current user's id and token to select_all_usuarios and returns the raw body, or ""
	 * after a protocol or I/O error.
	 */
	private static String getUsuariosAllData(){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_all_usuarios.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
	 
	 /**
	  * Posts only Utilidades.email, with no token, to select_usuario_id. getUsuarios, idUsuario,
	  * tokenUsuario and idUsuarioDevice all read from it. Because no token is needed, it works
	  * before a session token exists, which is how getUsuarios obtains one.
	  */
	 private static String getIdUsuario(){
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_usuario_id.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        nameValuePairs.add(new BasicNameValuePair("email",Utilidades.email));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

	 /**
	  * Posts Utilidades.email under the field name usuario to select_usuario_id and reads the
	  * reply with BasicResponseHandler. That handler returns the body for 2xx statuses and throws
	  * HttpResponseException, an IOException, otherwise; the exception is printed and "" returned.
	  * No trailing newline is added here, unlike convertStreamToString.
	  */
	 public static String getId() {

        String response = "";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(webservice + "select_usuario_id.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        nameValuePairs.add(new BasicNameValuePair("usuario",Utilidades.email));

        ResponseHandler<String> responseHandler=new BasicResponseHandler();
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response= httpclient.execute(httppost, responseHandler);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return response;

    }
	 
	 /**
	  * Registers an account with a password. Utilidades.getRandomString(20) replaces
	  * Utilidades.tokenCifrado before the request and is sent as the token, so the new value stays
	  * in memory even when registration fails. Only after a "1" reply is it persisted by
	  * saveToken. The password goes through Utilidades.encriptaBase64, and the mac field comes
	  * from Utilidades.getMac(context).
	  */
	 public static boolean insertar_usuarios_account(String usuario, String device, String nombre, String password, String informacion, Context context) {

        String response = "";
        boolean resultado = false;

        HttpClient httpClient = new DefaultHttpClient();
        Utilidades.tokenCifrado = Utilidades.getRandomString(20);

        // se guardan solo los 9 ultimos digitos del telefono
        String phone = null;
        // Spaces are removed and, when longer than nine characters, only the last nine are kept.
        // For example, "+12 345 678 901" becomes "+12345678901" (12 characters) and then
        // "345678901"; nine or fewer are sent unchanged.
        String deviceSinEspacios = device.replace(" ", "");
        if (deviceSinEspacios.length()>9){
            phone = deviceSinEspacios.substring(deviceSinEspacios.length()-9);
        } else {
            phone = deviceSinEspacios;
        }

        HttpPost httpPost = new HttpPost(webservice + "insert_usuario_account.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);

        nameValuePairs.add(new BasicNameValuePair("usuario",usuario));
        nameValuePairs.add(new BasicNameValuePair("device",phone));
        nameValuePairs.add(new BasicNameValuePair("nombre",nombre));
        nameValuePairs.add(new BasicNameValuePair("mac",Utilidades.getMac(context)));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));
        nameValuePairs.add(new BasicNameValuePair("password",Utilidades.encriptaBase64(password)));
        nameValuePairs.add(new BasicNameValuePair("informacion",informacion));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

            // saveToken runs only on success, so the stored token always belongs to a registration
            // the server accepted with "1".
            if (response.trim().equalsIgnoreCase("1")) {
                //save token en la shared preferences
                saveToken(context);
                resultado = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultado;
    }
	 
	 /**
	  * Registers without a password. It applies the same token replacement and nine-character
	  * device trimming as insertar_usuarios_account, but takes the name from Utilidades.nombre
	  * instead of an argument. It returns true only for a "1" reply, after saveToken has stored
	  * the token.
	  */
	 public static boolean insertar_usuarios(String usuario, String device, String informacion, Context context) {

        String response = "";
        boolean resultado = false;

        HttpClient httpClient = new DefaultHttpClient();
        Utilidades.tokenCifrado = Utilidades.getRandomString(20);

        // se guardan solo los 9 ultimos digitos del telefono
        device = device.replace(" ", "");
        // The parameter itself is reassigned, so the trimmed value is what gets both logged and
        // sent.
        if (device.length()>9){
            device = device.substring(device.length()-9);
        }

        Log.d("testface","envio usuario: " + usuario + ". device: " + device + ". nombre: " + Utilidades.nombre
                + ". mac: " + Utilidades.getMac(context) + ". info: " + informacion);

        HttpPost httpPost = new HttpPost(webservice + "insert_usuario.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

        nameValuePairs.add(new BasicNameValuePair("usuario",usuario));
        nameValuePairs.add(new BasicNameValuePair("device",device));
        nameValuePairs.add(new BasicNameValuePair("nombre",Utilidades.nombre));
        nameValuePairs.add(new BasicNameValuePair("mac",Utilidades.getMac(context)));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));
        nameValuePairs.add(new BasicNameValuePair("informacion",informacion));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

            Log.d("testface","resultado del insert: " + response);
            if (response.trim().equalsIgnoreCase("1")) {
                //save token en la shared preferences
                saveToken(context);
                resultado = true;
            }

        } catch (Exception e) {
            Log.d("testface","Exception insert: " + e);
            e.printStackTrace();
        }

        return resultado;
    }
	 
	 /**
	  * Reloads FerrovialList.retos with every challenge that select_retos returns for the current
	  * user, including id and valor. It returns nothing; a failed or "0" reply leaves the list
	  * empty, and JSON errors are printed.
	  */
	 public static void retos(){

        // se resetean los valos del array
        FerrovialList.retos.clear();

        String response = getRetos();
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("retos");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Retos
                    Retos reto = new Retos();
                    jsonObject = response_array.getJSONObject(i);

                    // Se settean los valores en el objeto
                    reto.setId(jsonObject.optString("id"));
                    reto.setIdUsuario(jsonObject.optString("id_usuario"));
                    reto.setIdRetado(jsonObject.optString("id_retado"));
                    reto.setActivo(jsonObject.optString("activo"));
                    reto.setGrupo(jsonObject.optString("grupo"));
                    reto.setValor(jsonObject.optString("valor"));

                    // Añadimos el objeto a nuestro Array List
                        FerrovialList.retos.add(reto);

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
	 
	 /**
	  * Triggers recuperar_password for the address and returns true whatever the reply, even when
	  * the request failed, so the result says nothing about delivery.
	  */
	 public static boolean sendEmail(String emailUsuario){

        recuperarPassword(emailUsuario);
        return true;
    }
	 
	 /**
	  * Checks email and password together through the three-argument getUsuarioExist. The result
	  * is true only when the trimmed reply is "1"; the "" returned after an error gives false.
	  */
	 public static boolean usuarioExistLogin(Context context, String email, String password) {

        String response = getUsuarioExist(context, email, password);
        boolean resultado = false;

        if (response.trim().equalsIgnoreCase("1")) {
            resultado = true;
        }

        return resultado;
    }

     /**
      * Checks the email alone through chek_usuario and returns true only for a "1" reply; it
      * behaves the same as usuarioExist.
      */
     public static boolean usuarioExistAccount(String email) {

        String response = getUsuarioExist(email);
        boolean resultado = false;

        if (response.trim().equalsIgnoreCase("1")) {
            resultado = true;
        }

        return resultado;
    }

    /**
     * Uses the same request and reply rule as usuarioExistAccount.
     */
    public static boolean usuarioExist(String email) {

        String response = getUsuarioExist(email);
        boolean resultado = false;

        if (response.trim().equalsIgnoreCase("1")) {
            resultado = true;
        }

        return resultado;
    }
	 
	 /**
	  * Asks select_retos for challenges between the two ids, then scans every row. It returns true
	  * only when a row's id_usuario and id_retado both equal the arguments (ignoring case), so a
	  * reply listing other challenges still gives false. Errors, empty replies and "0" give false.
	  */
	 public static boolean retosExist(String id_usuario, String id_retado){

        String response = getRetosExist(id_usuario, id_retado);
        if (!response.trim().equalsIgnoreCase("") && !response.trim().equalsIgnoreCase("0")){

            try {
                // todo el JSONDATA
                JSONObject json = new JSONObject(response);

                // Getting Array of Responses
                JSONArray response_array = json.optJSONArray("retos");
                // Creating JSONObjects to parse the Array
                JSONObject jsonObject;
                for (int i = 0; i < response_array.length(); i++) {

                    // Se crea un objeto de la clase Retos
                    Retos reto = new Retos();
                    jsonObject = response_array.getJSONObject(i);
                    // Se settean los valores en el objeto
                    reto.setIdUsuario(jsonObject.optString("id_usuario"));
                    reto.setIdRetado(jsonObject.optString("id_retado"));
                    reto.setActivo(jsonObject.optString("activo"));
                    reto.setGrupo(jsonObject.optString("grupo"));

                    // Returning at the first matching row skips the remaining ones; activo and
                    // grupo are read but play no part in the decision.
                    if (reto.getIdUsuario().equalsIgnoreCase(id_usuario) && reto.getIdRetado().equalsIgnoreCase(id_retado)) {
                        return true;
                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }
	 
	 /**
	  * Posts the email, with no token, to recuperar_password and returns the body or "". sendEmail
	  * discards the result.
	  */
	 private static String recuperarPassword(String email) {
        String response = "";


        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "recuperar_password.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        nameValuePairs.add(new BasicNameValuePair("email", email));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
	
	/**
	 * Posts the email and the encriptaBase64 form of the password, under the field name psasword,
	 * to chek_usuario. It returns the raw body, or "" after an error, which usuarioExistLogin
	 * reads as false.
	 */
	private static String getUsuarioExist(Context context, String email, String password) {
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "chek_usuario.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("psasword", Utilidades.encriptaBase64(password)));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Posts only the given email to chek_usuario and returns the raw body, or "" after a protocol
     * or I/O error.
     */
    private static String getUsuarioExist(String email) {
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "chek_usuario.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        nameValuePairs.add(new BasicNameValuePair("email", email));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Probes chek_usuario with HttpURLConnection instead of HttpClient and returns a status code
     * as a string. "0" means HTTP 200 with a non-empty body that parses as a JSON object; "1"
     * means HTTP 200 with an empty body; "2" means any other status; "3" means any exception,
     * including a body that is not valid JSON. The connection is always released in the finally
     * block.
     */
    public static String login() {
        HttpURLConnection urlConnection = null;
        String response = "";
        int responseCode;

        Log.d("logginn","email: " + Utilidades.email);
        // One-argument URLEncoder.encode uses the platform default charset. The length passed to
        // setFixedLengthStreamingMode must equal the number of bytes written, which is why both
        // use data.getBytes().
        String data = "email=" + URLEncoder.encode(Utilidades.email);
        try {
            URL url = new URL(webservice + "chek_usuario.php");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // An empty Accept-Encoding keeps the reply unencoded so it can be read directly as
            // text, and Connection: close keeps the socket from being reused after this single
            // request.
            urlConnection.setRequestProperty("Accept-Encoding", "");
            urlConnection.setRequestProperty("Connection", "close");
            urlConnection.setFixedLengthStreamingMode(data.getBytes().length);

            OutputStream out = urlConnection.getOutputStream();
            out.write(data.getBytes());

            // getResponseCode sends the request and waits for the status, so the body written
            // above is complete by this point.
            responseCode = urlConnection.getResponseCode();
            Log.d("logginn","vacio: " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String inputLine;
                // readLine drops line breaks and this loop does not add them back, so a multi-line
                // reply is joined into one string, unlike convertStreamToString.
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }

                in.close();

                response = sb.toString();
                Log.d("logginn","vacio: " + response);
                // The JSONObject constructor throws on a non-JSON body, which lands in the catch
                // block and turns the result into "3".
                if (!response.equalsIgnoreCase("")){
                    // solo se comprueba que la respuesta sea un JSON valido
                    new JSONObject(response);
                    return "0";
                } else {
                    return "1";
                }
            } else {
                return "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("testlogin",e.toString());
            return "3";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Posts Utilidades.email alone to chek_usuario through HttpClient and returns the raw body, or
     * "" after a protocol or I/O error.
     */
    private static String getUsuarioExist() {
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "chek_usuario.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        nameValuePairs.add(new BasicNameValuePair("email", Utilidades.email));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
	 
	 /**
	  * Posts both user ids and the token to select_retos and returns the raw body for retosExist,
	  * or "" after an error.
	  */
	 private static String getRetosExist(String id_usuario, String id_retado) {
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_retos.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

        nameValuePairs.add(new BasicNameValuePair("id_usuario", id_usuario));
        nameValuePairs.add(new BasicNameValuePair("id_retado", id_retado));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Posts only the current user's id and the token to select_retos, without id_retado, and
     * returns the raw body for retos, or "" after an error.
     */
    private static String getRetos() {
        String response = "";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(webservice + "select_retos.php");

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

        nameValuePairs.add(new BasicNameValuePair("id_usuario",Utilidades.id));
        nameValuePairs.add(new BasicNameValuePair("token",Utilidades.tokenCifrado));

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            response = convertStreamToString(httpEntity.getContent());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
	 
	 /**
     * Convertir el json
     *
     * @param is json
     * @return todo el json en String
     */
    private static String convertStreamToString(InputStream is) throws IOException{
        BufferedReader reader;
        StringBuilder sb;
        String line;
        // A null stream yields "", so callers fall into their no-data branch.
        if (is != null) {
            sb = new StringBuilder();
            try {
                // The body is always decoded as UTF-8, whatever charset the response declares.
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null){
                    // Every line is re-terminated with "\n", so a one-line "1" reply becomes
                    // "1\n"; this is why every caller trims before comparing.
                    sb.append(line).append("\n");
                }
            } catch (Exception e) {
                Log.d("testface","Exception:: " + e);
                e.printStackTrace();
                // The exception is logged and rethrown so callers still see the failure, and the
                // finally block closes the stream in both cases.
                throw e;
            } finally {
                is.close();
            }
            return sb.toString();
        } else {
            return "";
        }
    }
	 
	 /**
	  * Returns today's date in the device's default time zone as dd-MM-yyyy, with two-digit day
	  * and month. getJuego compares against this format and diferenciasDias splits it, so changing
	  * the pattern breaks both.
	  */
	 public static String getFechaActual() {
        String dateString = "";
        Date dt = new Date();
        SimpleDateFormat sdf =
                new SimpleDateFormat("dd-MM-yyyy");
        dateString = sdf.format(dt);

        return dateString;
    }
	
	/**
	 * Counts the whole days from local midnight of the given dd-MM-yyyy date until now, truncated
	 * toward zero. For a game dated eight days ago and checked at noon, the difference is eight
	 * days and twelve hours, which becomes 8. For today's date it returns 0, and for a future date
	 * 0 or a negative number. A string without three numeric dash-separated parts throws
	 * NumberFormatException or ArrayIndexOutOfBoundsException.
	 */
	private static int diferenciasDias(String fecha){
        String[] dateStart = fecha.split("-");

        int dia = Integer.parseInt(dateStart[0]);
        int mes = Integer.parseInt(dateStart[1]);
        int anio = Integer.parseInt(dateStart[2]);

        Date d1= new Date();
        // GregorianCalendar months are zero-based, so the parsed month is reduced by one; hour,
        // minute and second default to zero.
        Calendar calendar = new GregorianCalendar(anio,mes-1,dia);

        // java.sql.Date here only carries the millisecond value; getTime returns that same value
        // for the subtraction below.
        java.sql.Date d2 = new java.sql.Date(calendar.getTimeInMillis());

        long diff = d1.getTime() - d2.getTime();
        // 1000 * 60 * 60 * 24 is 86,400,000, which fits in an int. Dividing the long difference by
        // it and casting drops any partial day.
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    /**
     * Walks FerrovialList.juego and asks the server to delete each of the current user's rows
     * older than seven days; other users' rows are never sent for deletion. The local list is not
     * changed and the delete replies are ignored, so deleted rows stay visible until the next
     * getJuego.
     */
    private static void deleteJuegosAntiguos(){
        // se borran las partidas propias de hace mas de 7 dias
        for (Juego juego: FerrovialList.juego) {
            int dias = diferenciasDias(juego.getFecha());
            // With a strict greater-than, a row exactly 7 days old is kept and one 8 days old is
            // deleted.
            if (dias > 7){
                // The age is computed before the owner check, so every row's date must parse, even
                // rows of other users.
                if (Utilidades.id.equalsIgnoreCase(juego.getId_usuario())) {
                    deleteJuego(Utilidades.id,juego.getFecha());
                }
            }
        }
    }

    /**
     * Writes Utilidades.tokenCifrado under the key "token" in the private preferences file
     * "datos_token". commit writes synchronously, and its boolean result is not checked.
     */
    private static void saveToken(Context context){
        SharedPreferences preferences = context.getSharedPreferences("datos_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", Utilidades.tokenCifrado);
        editor.commit();
    }
}
