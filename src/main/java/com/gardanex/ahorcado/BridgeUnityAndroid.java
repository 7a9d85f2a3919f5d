package com.gardanex.ahorcado;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BridgeUnityAndroid extends UnityPlayerActivity {

    private GoogleCloudMessaging gcm = null;
    private static String regid = "-1";
    private Timer t;
    private TimerTask keyboard;
    private static int height = -1;

    //La etiqueta para nuestros mensajes de log, usada para encontrarlos en adb logcat
    private static final String TAG = "test_Unity";

   private static boolean hasRegId = false;

    private String SENDER_ID = "YOUR_SENDER_ID"; //NUMERO PROYECTO
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Each call makes a new Timer that refreshes height every millisecond; onPause, onStop and
     * onDestroy cancel it.
     */
    public void startTimer() {
        //set a new Timer
        t = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, to run every 1 millisecond
        t.scheduleAtFixedRate(keyboard, 0, 1);
    }
    /**
     * stops the timer
     */
    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (t != null) {
            t.cancel();
            t = null;
        }
    }
    /**
     * initialize the TimerTask's job
     */
    public void initializeTimerTask() {

        // (int) (Math.random() * 100) is 0 to 99, so height is 1 to 100; for example 0.537 gives
        // 53 + 1 = 54.
        keyboard = new TimerTask() {
            public void run() {
                // valor aleatorio entre 1 y 100
                height = (int) (Math.random() * 100) + 1;
            }
        };
    }

    @Override
    protected void onCreate(Bundle myBundle) {
        super.onCreate(myBundle);
        // Keeps the message when the activity was opened by tapping a notification.
        storeNotification(getIntent());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        if (intent != null) {
            // setIntent makes getIntent return this latest intent; the message is then stored as
            // in onCreate.
            setIntent(intent);
            storeNotification(intent);
        }
    }
    //Si la actividad se abre desde una notificacion, se guarda su mensaje para Unity
    private void storeNotification(Intent intent) {
        // Only intents with a Bundle under the "message" key are stored, and only that bundle's
        // own "message" string is kept.
        Bundle extras = intent.getBundleExtra(PushNotifications.EXTRA_MESSAGE);
        if (extras != null) {
            PushNotifications.storeLastNotification(PushUtils.buildJsonNotification(extras));
        }
    }
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        startTimer();

        // Registration is attempted on every resume, not only the first one.
        this.setIDRegistration();

    }
    @Override
    protected void onPause() {
        super.onPause();
        stopTimerTask();
    }
    @Override
    protected void onStop() {
        super.onStop();
        stopTimerTask();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimerTask();
    }

    /**
     * Stays -1 until the timer has run once.
     */
    public static int  getKeyboardHeight() {


        return height ;

    }
    /**
     * "-1" before registration finishes, the token after it, or "-2" if register threw.
     */
    public static String getIdRegistration() {

        Log.i(" getIdRegistration", "GET" );

        return regid ;

    }

    /**
     * nextInt(6) is 0 to 5, so the result is 1 to 6.
     */
    public static int getAleatoryNumber(){
        Random r = new Random();

        return r.nextInt(6) + 1;

    }

    /**
     * The queue is cleared on read, so each message is returned only once.
     */
    public static String[] getPushNotifications(){

        Log.i("Push NOTIFICATIONS", "GET" );

        return PushNotifications.getRemoteNotifications();

    }


    private void setIDRegistration(){
        System.out.println("SETID----REGISTRATION");
        if(checkPlayServices(this)){
            System.out.println(" IF: GETIFREGISTRATION: ----");
            getRegistrationId(this);
        }

    }

   // Funcion que serviria para comprobar si el movil tiene play services (Retun Boolean)
    private static boolean checkPlayServices(Context pContext) {
        boolean checked = false;

        //Comprueba si el dispositivo puede conectarse correctamente a los servicios de google play
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(pContext);
        if( result != ConnectionResult.SUCCESS ) {
            checked = false;
            //Comprueba si deltctamos un error recuperable durante la conexión
            //Intenta resolver el error
            if(GooglePlayServicesUtil.isUserRecoverableError(result)) {
                // pContext is cast to Activity here, so it must be an Activity when the error can
                // be recovered.
                GooglePlayServicesUtil.getErrorDialog(result, (Activity)pContext, PLAY_SERVICES_RESOLUTION_REQUEST).show();
                Log.i("Developer", "ERROR");
            }else {
                Log.i("Developer", "This device is not supported.");

            }

        }else {
            checked = true;

        }
        return checked;
    }
      //Obtenemos el registrationid, que es el token para poder enviar mensajes al movil concreto

    private  void getRegistrationId(final Context context){

        // gcm.register makes a network call, so it runs on a worker thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //Obtenemos la instancia de GCM si aun no existe
                if(gcm == null){
                    gcm = GoogleCloudMessaging.getInstance(context);
                }

                //register id and  store

                try {

                    // The token is also written to filename.txt on external storage; a failed
                    // write is ignored and the token is kept.
                    regid = gcm.register(SENDER_ID);
                    Log.i("Developer", "MOVIL REGISTRADO" + regid);
                    //Guarda el id en un fichero
                    String filename = "filename.txt";

                    File file = new File(Environment.getExternalStorageDirectory(), filename);
                    byte[] data = regid.getBytes();
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(data);
                        fos.flush();
                    } catch (Exception e) {
                        // handle exception
                    }


                } catch (Exception ex) {

                    // "-2" marks a failed registration for getIdRegistration.
                    regid = "-2";

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground, including when registration
                // failed.
                hasRegId = true;
            }

        }.execute();

    }




}//End Activity
