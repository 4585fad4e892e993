/*
 * Runs the app's entry screen, where a user signs in with email and password, with Google Sign-In
 * or with Facebook Login, or creates an account, and then moves on to MainActivity or
 * AboutActivity. Click handlers and dialogs copy input into static string fields and into
 * Utilidades, then start an AsyncTask. Its doInBackground calls Connection on a worker thread, and
 * its onPostExecute switches screens. Social sign-in comes back through onActivityResult, routed
 * by the googleLogin and facebookLogin flags; the profile email is looked up on the server, and an
 * unknown email opens a phone dialog that registers the user. One barProgressDialog field is
 * shared by whichever flow is running, and each flow replaces it before showing it.
 */
package soldatec.com.ferrovial;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import soldatec.com.ferrovial.network.Connection;
import soldatec.com.ferrovial.utilitis.Utilidades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate registers this
 * activity as the listener for connection failures of apiClient.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to requestPermissions in checkPermissions; onRequestPermissionsResult
     * handles only results carrying this value and hands any other code to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Built in onCreate; the Google button needs it to create the sign-in intent.
     */
    private GoogleApiClient apiClient;
    /**
     * Set when the Google button is clicked; onActivityResult tests it before facebookLogin, so
     * while it is true, results go to the Google branch.
     */
    private boolean googleLogin;
    /**
     * Set on a Facebook button click and by onSuccess, and cleared on cancel, on error or on a
     * failed profile read; it gates the Facebook branch of onActivityResult.
     */
    private boolean facebookLogin;
    private LoginButton facebook;
    /**
     * Assigned only in the FacebookCallback onSuccess; onActivityResult reads it after forwarding
     * the result to callbackManager, to build the profile request.
     */
    private LoginResult facebookLoginResult;
    /**
     * Receives the Facebook activity result in onActivityResult and dispatches it to the callback
     * registered on the facebook button.
     */
    private CallbackManager callbackManager;
    private SignInButton google;
    private Button login;
    /**
     * These statics are written on the UI thread by the dialogs or by getDataLogin, and read later
     * by the AsyncTasks on a worker thread, so each must be set before its task is executed; being
     * static, they outlive this activity instance.
     */
    private static String usuarioText = "";
    private static String nombreText = "";
    private static String apellidosText ="";
    private static String telefonoText = "";
    private static String passwordText = "";
    private static String repeatPasswordText = "";
    /**
     * Holds "0" when the information checkbox is ticked and "1" when it is not, as set by
     * dialogTelefono and dialogCreateAccount.
     */
    private static String recibirInformacion = "";
    private String email  =  "null";
    private boolean face = false;
    /**
     * Shared spinner for every login flow; each flow assigns a new ProgressDialog before showing
     * it, and ExecuteLoginAccount and ExecuteLogin dismiss whichever instance the field holds at
     * that moment.
     */
    ProgressDialog barProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised before setContentView because the layout inflates the Facebook
        // LoginButton, which needs an initialised SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(LoginActivity.this);

        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_login);
        // Runtime permission requests exist only from Android 6.0 (API 23) on; older versions
        // grant manifest permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }


        // Opens the registration dialog; an account is created only from that dialog's accept
        // button.
        Button crearCuenta = (Button) findViewById(R.id.crear_cuenta);
        crearCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCreateAccount(LoginActivity.this,"");
            }
        });


        Button rellenar = (Button) findViewById(R.id.login);
        rellenar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Signs in straight away when getDataLogin finds both an email and a password
                // saved by the remember option, and otherwise asks for them in a dialog; for
                // example, a stored email with an empty stored password makes getDataLogin return
                // false, so the dialog opens.
                if(getDataLogin()) new ExecuteLoginAccount(LoginActivity.this).execute();
                else dialogLoginAccount(LoginActivity.this,"");
            }
        });

        googleLogin = false;
        facebookLogin = false;
        callbackManager = CallbackManager.Factory.create();
        facebook = (LoginButton)findViewById(R.id.facebook);
        // Permissions the LoginButton asks for; the Graph request in onActivityResult reads the
        // email field, which depends on the email permission being granted.
        facebook.setReadPermissions(Arrays.asList(
                "public_profile", "email", "user_birthday", "user_friends"));

        // Marks the Facebook flow before the SDK opens its login screen, so the result that
        // reaches onActivityResult is sent to the Facebook branch.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               facebookLogin = true;
            }
        });

        // onSuccess is invoked from callbackManager.onActivityResult, which stores the LoginResult
        // that onActivityResult reads right afterwards.
        facebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookLoginResult = loginResult;
                facebookLogin = true;

            }

            // Cancel and error clear the flag so later activity results no longer take the
            // Facebook branch.
            @Override
            public void onCancel() {
                facebookLogin = false;
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                facebookLogin = false;
            }

        });

        google = (SignInButton)findViewById(R.id.google);

        // Requests the account email in addition to the default profile, because
        // handleSignInResult reads getEmail().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();


        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // reports connection failures to onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleLogin = true;
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
                // 1001 is the request code that onActivityResult compares against to recognise the
                // Google result.
                startActivityForResult(signInIntent, 1001);

            }
        });


        // Same view id as rellenar above, so this field refers to the same button.
        login = (Button)findViewById(R.id.login);



        // Both legal texts open in whatever app handles ACTION_VIEW for a web address, outside
        // this activity.
        TextView aviso = (TextView) findViewById(R.id.aviso);

        aviso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.legal-pages.example/webservices/aviso_legal.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        TextView privacidad = (TextView) findViewById(R.id.privacidad);
        privacidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.legal-pages.example/webservices/politica_privacidad.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
    }


    /**
     * Routes the result of an external sign-in screen: the Google branch parses the returned
     * intent, and the Facebook branch forwards the result to callbackManager and then fetches the
     * profile through the Graph API. Results with other request codes, or arriving while neither
     * flag is set, are only passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (googleLogin) {
            if (requestCode == 1001) {
                // getSignInResultFromIntent extracts the success status and the account from the
                // returned intent.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        } else if (facebookLogin) {
            // 64206 is the request code used by the Facebook login flow
            if (requestCode == 64206) {
                // Must run first, because it fires the registered FacebookCallback, which sets the
                // facebookLoginResult checked below.
                callbackManager.onActivityResult(requestCode, resultCode, data);

                // Shown while the Graph request runs; it is dismissed in the callback after
                // ExecuteLogin starts, or right away when there is no login result.
                barProgressDialog = new ProgressDialog(this);
                barProgressDialog.setTitle("Conectando");
                barProgressDialog.setMessage("Estableciendo conexión");
                barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                barProgressDialog.show();

                // Stays null when no login succeeded, since only onSuccess assigns it.
                if (facebookLoginResult != null) {
                    GraphRequest request = GraphRequest.newMeRequest(facebookLoginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                Utilidades.email = object.getString("email");
                                // Accents are stripped from the name before it is stored, as in
                                // the Google path.
                                Utilidades.nombre = replaceSignosPuntuacion(object.getString("name"));
                                Utilidades.idFacebook = object.getString("id");
                                new ExecuteLogin(LoginActivity.this).execute();
                                barProgressDialog.dismiss();

                            } catch (JSONException err) {
                                err.printStackTrace();
                                facebookLogin = false;
                            } catch (NullPointerException e) {
                                facebookLogin = false;
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Fields the me request returns; onCompleted reads only id, name and email.
                    parameters.putString("fields", "id,name,email,gender, birthday");
                    request.setParameters(parameters);
                    // Returns at once; onCompleted runs when the response arrives.
                    request.executeAsync();
                } else {
                    barProgressDialog.dismiss();
                }
            }
        }
    }


    /**
     * Acts only on a successful result; a failed sign-in shows no spinner and no message. On
     * success the spinner is posted to the UI thread, the account email and accent-stripped
     * display name go into Utilidades, and ExecuteLogin checks that email against the server.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    barProgressDialog = new ProgressDialog(LoginActivity.this);
                    barProgressDialog.setTitle("Conectando");
                    barProgressDialog.setMessage("Estableciendo conexión");
                    barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    barProgressDialog.show();


                }
            });
            GoogleSignInAccount acct = result.getSignInAccount();

            Utilidades.email = acct.getEmail();
            Utilidades.nombre = replaceSignosPuntuacion(acct.getDisplayName());

            new ExecuteLogin(this).execute();

        }
    }

    /**
     * Replaces only the lowercase acute vowels á, é, í, ó and ú with plain vowels; uppercase
     * accented letters, ü and ñ pass through unchanged. For example, "Canción Ámbar" becomes
     * "Cancion Ámbar". A null name throws NullPointerException at the first replace.
     */
    private String replaceSignosPuntuacion(String name) {
        name = name.replace("á", "a");
        name = name.replace("é", "e");
        name = name.replace("í", "i");
        name = name.replace("ó", "o");
        name = name.replace("ú", "u");
        return name;
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Collects the permissions not yet granted out of fine location, Wi-Fi state and external
     * storage writes, and requests them together in one system prompt under
     * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS; when all three are already granted, nothing is
     * requested. For example, with only storage missing, the array holds just
     * WRITE_EXTERNAL_STORAGE.
     */
    private void checkPermissions() {
        List<String> permissions = new ArrayList<>();
        String message = "osmdroid permissions:";
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission.ACCESS_FINE_LOCATION);
            message += "\nStorage access to store map tiles.";
        }
        if (ContextCompat.checkSelfPermission(this, permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission.ACCESS_WIFI_STATE);
            message += "\nStorage access to store map tiles.";
        }
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission.WRITE_EXTERNAL_STORAGE);
            message += "\nStorage access to store map tiles.";
        }
        if (!permissions.isEmpty()) {
            String[] params = permissions.toArray(new String[permissions.size()]);
            // Repeats the API 23 check because Activity.requestPermissions exists only from that
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(params, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }


    /**
     * For this activity's request code, builds a map that starts with all three permissions marked
     * granted and then overwrites each entry with the result the system returned; any other
     * request code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(permission.ACCESS_WIFI_STATE, PackageManager.PERMISSION_GRANTED);
                // permissions and grantResults are parallel arrays of equal length, so index i
                // pairs a name with its result; an empty array, as returned for an interrupted
                // request, leaves the defaults in place.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }


    /**
     * Back logs out of the Facebook session and ends the whole process with System.exit(0);
     * returning false for the menu and home keys leaves those events unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginManager.getInstance().logOut();
            System.exit(0);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Asks a new social-login user for a phone number and consent. It is public and posts its work
     * with runOnUiThread because ExecuteLogin calls it from doInBackground, a worker thread where
     * views cannot be built. Confirming with the privacy box ticked stores the trimmed phone in
     * Utilidades.phone and starts ExecuteLoginAlter with the information flag; an unticked privacy
     * box only shows a toast and keeps the dialog open.
     */
    public void dialogTelefono(Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.onfirmar_telefono_dialog);

                final EditText edit = (EditText) dialog.findViewById(R.id.phone);
                final CheckBox politica = (CheckBox) dialog.findViewById(R.id.check_politica);
                final CheckBox informacion = (CheckBox) dialog.findViewById(R.id.check_informacion);
                TextView politicaTex=(TextView)dialog.findViewById(R.id.texto_politica);

                politicaTex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://www.legal-pages.example/webservices/politica_privacidad_y_aviso_legal.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                });

                TextView confirmar = (TextView) dialog.findViewById(R.id.confirmar);
                confirmar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (politica.isChecked()){

                            if (informacion.isChecked()) {
                                // The value chosen here is handed to ExecuteLoginAlter through its
                                // constructor and then on to Connection.insertar_usuarios.
                                recibirInformacion = "0";
                            } else {
                                recibirInformacion = "1";
                            }

                            Utilidades.phone = edit.getText().toString().trim();
                            new ExecuteLoginAlter(context,recibirInformacion).execute();
                            dialog.dismiss();
                        }else {
                            Toast.makeText(context,"Debe aceptar la política de privacidad", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Registration form that back or an outside touch cannot dismiss, only its cancel button.
     * Accept copies all six fields, trimmed, into the static strings and sets recibirInformacion.
     * It then checks, in order: every field non-empty, passwords equal, email containing "@",
     * privacy box ticked. The first failed check shows its toast and keeps the dialog open; when
     * all pass, ExecuteLoginAlterAccount runs and the dialog closes.
     */
    private void dialogCreateAccount(Activity context, String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.create_account_dialog);
                dialog.setCancelable(false);

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo);
                Utilidades.setTypeFace(context, titulo);

                final EditText edit = (EditText) dialog.findViewById(R.id.email);
                final EditText nombre = (EditText) dialog.findViewById(R.id.nombre);
                final EditText apellidos = (EditText) dialog.findViewById(R.id.apellidos);
                final EditText telefono = (EditText) dialog.findViewById(R.id.telefono);
                final EditText pass = (EditText) dialog.findViewById(R.id.pass);
                final EditText repeatPass = (EditText) dialog.findViewById(R.id.repeat_pass);
                final CheckBox politica = (CheckBox) dialog.findViewById(R.id.check_politica);
                final CheckBox informacion = (CheckBox) dialog.findViewById(R.id.check_informacion);
                TextView aceptar = (TextView) dialog.findViewById(R.id.aceptar);
                TextView politicaTex=(TextView)dialog.findViewById(R.id.texto_politica);

                politicaTex.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://www.legal-pages.example/webservices/politica_privacidad_y_aviso_legal.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    }
                });

                aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        usuarioText = edit.getText().toString().trim();
                        nombreText = nombre.getText().toString().trim();
                        apellidosText = apellidos.getText().toString().trim();
                        telefonoText = telefono.getText().toString().trim();
                        passwordText = pass.getText().toString().trim();
                        repeatPasswordText = repeatPass.getText().toString().trim();

                        if (informacion.isChecked()) {
                            recibirInformacion = "0";
                        } else {
                            recibirInformacion = "1";
                        }

                        // equalsIgnoreCase("") serves as an emptiness test; because the fields
                        // were trimmed, a field holding only spaces counts as empty.
                        if (usuarioText.equalsIgnoreCase("") || nombreText.equalsIgnoreCase("")|| apellidosText.equalsIgnoreCase("") || telefonoText.equalsIgnoreCase("")
                                || passwordText.equalsIgnoreCase("") || repeatPasswordText.equalsIgnoreCase("")){

                            Toast.makeText(context, "Faltan campos por rellenar", Toast.LENGTH_LONG).show();
                        } else {

                            // For example, passwords "abc" and "abd" fail with the mismatch toast
                            // before the email is looked at, and matching passwords with the email
                            // "abc" then fail on the missing "@".
                            if (passwordText.equals(repeatPasswordText)) {
                                if (usuarioText.contains("@")) {

                                    if (politica.isChecked()){
                                        new ExecuteLoginAlterAccount(context).execute();
                                        dialog.dismiss();
                                    }else {
                                        Toast.makeText(context,"Debe aceptar la política de privacidad",Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(context, "Email Erroneo", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(context, "La contraseña no coincide", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                Utilidades.setTypeFace(context, aceptar);

                TextView cancelar = (TextView) dialog.findViewById(R.id.cancelar);
                cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Utilidades.setTypeFace(context, cancelar);
                dialog.show();
            }
        });
    }

    /**
     * Email and password dialog, which back or an outside touch can dismiss. Recover opens
     * dialogRecuperarContraseña and closes this one. Accept stores the trimmed inputs in
     * usuarioText and passwordText and always starts ExecuteLoginAccount, which reports empty
     * fields itself.
     */
    private void dialogLoginAccount(Activity context, String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.login_account_dialog);
                dialog.setCancelable(true);

                TextView titulo = (TextView) dialog.findViewById(R.id.titulo);
                Utilidades.setTypeFace(context, titulo);

                final EditText edit = (EditText) dialog.findViewById(R.id.email);
                final EditText pass = (EditText) dialog.findViewById(R.id.pass);
                TextView recuperar = (TextView)dialog.findViewById(R.id.recuperar);
                recuperar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogRecuperarContraseña(context,"");
                        dialog.dismiss();
                    }
                });
                final CheckBox recordarCuenta = (CheckBox)dialog.findViewById(R.id.no_mostrar);
                TextView aceptar = (TextView) dialog.findViewById(R.id.aceptar);
                aceptar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        usuarioText = edit.getText().toString().trim();
                        passwordText = pass.getText().toString().trim();

                        // Both values are saved under "email" and "pass" in the private "login"
                        // preferences only when both are non-empty and the remember box is ticked;
                        // getDataLogin reads these keys, so the next press of the login button
                        // skips this dialog. commit writes synchronously, before the task starts.
                        if (!usuarioText.equalsIgnoreCase("") && !passwordText.equalsIgnoreCase("") && recordarCuenta.isChecked()) {
                            SharedPreferences.Editor editor = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                            editor.putString("email", usuarioText);
                            editor.putString("pass",passwordText);
                            editor.commit();
                        }
                        new ExecuteLoginAccount(context).execute();
                        dialog.dismiss();
                    }

                });
                Utilidades.setTypeFace(context, aceptar);

                TextView cancelar = (TextView) dialog.findViewById(R.id.cancelar);
                cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Utilidades.setTypeFace(context, cancelar);
                dialog.show();
            }
        });
    }

    /**
     * Asks for an email and passes it to ExecuteRecuperar through usuarioText; confirming closes
     * the dialog whatever the outcome.
     */
    private void dialogRecuperarContraseña(Activity context, String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.recuperar_password_dialog);
                dialog.setCancelable(true);

                final EditText edit = (EditText) dialog.findViewById(R.id.email);

                TextView confirmar = (TextView) dialog.findViewById(R.id.confirmar);
                confirmar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        usuarioText = edit.getText().toString().trim();
                        new ExecuteRecuperar(context).execute();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            });
    }

    /**
     * Sends a recovery email through Connection.sendEmail on a worker thread when usuarioText is
     * non-empty. An empty value only shows a toast, which is posted to the UI thread because
     * doInBackground runs off it. No spinner is shown, and onPostExecute does nothing beyond the
     * superclass call.
     */
    class ExecuteRecuperar extends AsyncTask<Void,Void,Void> {
        private Activity context;
        private boolean ok;

        public ExecuteRecuperar(Activity context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (!usuarioText.equalsIgnoreCase("")) {
                ok = Connection.sendEmail(usuarioText);

            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"El campo email está vacíos",Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Loads remembered credentials from the "login" preferences into usuarioText and passwordText,
     * with an empty string as the default for each, and returns true only when both are non-empty;
     * the statics are overwritten even when it returns false.
     */
    private boolean getDataLogin() {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        usuarioText = preferences .getString("email","");
        passwordText = preferences .getString("pass","");

        return !usuarioText.equalsIgnoreCase("") && !passwordText.equalsIgnoreCase("");
    }

    /**
     * Email and password sign-in: onPreExecute shows the shared spinner, doInBackground checks the
     * credentials and loads the session, and onPostExecute dismisses the spinner and opens
     * MainActivity only on success.
     */
    class ExecuteLoginAccount extends AsyncTask<Void,Void,Void> {

        private Activity context;
        private boolean ok;

        public ExecuteLoginAccount(Activity context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            barProgressDialog = new ProgressDialog(LoginActivity.this);
            barProgressDialog.setTitle("Conectando");
            barProgressDialog.setMessage("Estableciendo conexión");
            barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            barProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Empty fields skip the server call and leave ok false, so onPostExecute keeps the
            // user on this screen.
            if (!usuarioText.equalsIgnoreCase("") && !passwordText.equalsIgnoreCase("")) {

                ok =  Connection.usuarioExistLogin(context,usuarioText,passwordText);

                if (ok) {
                    // Order matters: the id is looked up by email, the token by id, and the
                    // encoded token is built from the token, each step using the value the
                    // previous one stored in Utilidades.
                    Utilidades.email = usuarioText;
                    Utilidades.id = Connection.idUsuario(Utilidades.email);
                    Utilidades.token = Connection.tokenUsuario(Utilidades.id);
                    Utilidades.tokenCifrado = Utilidades.encriptaBase64(Utilidades.token);
                    // These loads run inside doInBackground, so they finish before onPostExecute
                    // starts MainActivity.
                    Connection.getJuego();
                    Connection.getRecord();
                    Connection.getUsuariosAll();
                    Connection.getUsuarios();
                    Connection.retos();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"No se ha podido loguear",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"El campo email y/o contraseña están vacíos",Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            barProgressDialog.dismiss();
            if (ok){
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // finish removes the login screen, so Back from MainActivity does not return here.
                finish();
            }

        }
    }
    /**
     * Creates an email and password account. When usuarioExistAccount reports the email as taken,
     * a toast says so; otherwise insertar_usuarios_account receives the email, phone, full name,
     * password and information flag. The full name joins nombreText and apellidosText with one
     * space, so "A" and "B" give "A B". Only a successful insert shows a toast, and the user stays
     * on the login screen to sign in separately.
     */
    class ExecuteLoginAlterAccount extends AsyncTask<Void,Void,Void> {

        private Activity context;
        private boolean ok;
        private boolean cuentaCreada = false;

        public ExecuteLoginAlterAccount(Activity context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ok = Connection.usuarioExistAccount(usuarioText);

            if(!ok){
                 cuentaCreada = Connection.insertar_usuarios_account(usuarioText, telefonoText,nombreText+" "+apellidosText,passwordText,recibirInformacion,context);

                if (cuentaCreada) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,"Cuenta creada con éxito",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"El email ya esta en uso",Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Registers a social-login user after dialogTelefono: inserts the email, phone and information
     * flag, looks up the new id by email, and loads the same data as the other login tasks. It
     * then opens AboutActivity rather than MainActivity and closes this screen. The flag comes in
     * through the constructor, captured when the dialog was confirmed.
     */
    class ExecuteLoginAlter extends AsyncTask<Void,Void,Void> {

        private Activity context;
        private boolean ok;
        private String informacion;

        public ExecuteLoginAlter(Activity context, String informacion){
            this.context = context;
            this.informacion = informacion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            Connection.insertar_usuarios(Utilidades.email, Utilidades.phone, informacion,context);
            Utilidades.id = Connection.idUsuario(Utilidades.email);
            Connection.getJuego();
            Connection.getRecord();
            Connection.getUsuariosAll();
            Connection.getUsuarios();
            Connection.retos();


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            startActivity(new Intent(LoginActivity.this, AboutActivity.class));
            finish();
        }
    }

    /**
     * Continues a Google or Facebook sign-in once Utilidades.email is set. A known email gets its
     * id, token, encoded token and the shared data, and onPostExecute then dismisses the spinner
     * and opens MainActivity. An unknown email leaves ok false and opens dialogTelefono, whose
     * confirmation starts ExecuteLoginAlter to register the user.
     */
    class ExecuteLogin extends AsyncTask<Void,Void,Void> {

        private Activity context;
        private boolean ok;

        public ExecuteLogin(Activity context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ok = Connection.usuarioExist(Utilidades.email);

            if(!ok){
                // doInBackground runs on a worker thread; dialogTelefono posts the dialog to the
                // UI thread itself.
                dialogTelefono(context);
            }else {


                Utilidades.id = Connection.idUsuario(Utilidades.email);
                Utilidades.token = Connection.tokenUsuario(Utilidades.id);
                Utilidades.tokenCifrado = Utilidades.encriptaBase64(Utilidades.token);

                // Same data loading as ExecuteLoginAccount in a different order, run after the id
                // and token are set.
                Connection.retos();
                Connection.getUsuariosAll();
                Connection.getUsuarios();
                Connection.getJuego();
                Connection.getRecord();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (ok) {

                barProgressDialog.dismiss();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        }
    }
}
