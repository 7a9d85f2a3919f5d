package com.gardanex.ahorcado;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * All state here is static, so it is shared by every caller in the process.
 */
public class PushNotifications {
    //La etiqueta para nuestros mensajes de log, usada para encontrarlos en adb logcat
    static String TAG = "PushNotifications";

    /**
     * Separate from BridgeUnityAndroid's own regid.
     */
    static String regid;

    static GoogleCloudMessaging gcm;


    static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Número de proyecto, se asigna en registerForRemoteNotifications.
     */
    static String SENDER_ID;

    private static final String module = PushNotifications.class.getName();

    private static int _count;
    /**
     * Only pause and resume change this; GCMService reads it to decide whether to show a local
     * notification.
     */
    private static boolean _isInForeground = false;

    /**
     * Holds at most one pending message, which registerForRemoteNotifications sends to Unity once.
     */
    private static String lastNotification = null;

    //------------------------------------------------------//

    public static final String PUSH_EXTRA_DATA = "com.gamedonia.PushData";
    /**
     * Message texts added by GCMService and drained by getRemoteNotifications; an entry is null
     * when a payload has no "message".
     */
    public static ArrayList<String> notifications= new ArrayList<String>();

    //------------------------------------------------------------------------
    //Método estático para iniciar el registro del dispositivo
    //Obtiene el registrationId guardado localmente y, si existe, lo envía a Unity.


    public static void registerForRemoteNotifications(String senderId) {

        Log.i(module, "registerForRemoteNotifications");
        // Must be set before registerInBackground, which reads SENDER_ID.
        SENDER_ID = senderId;

        // Obtiene el registration id
        gcm = GoogleCloudMessaging.getInstance(AppHelper.getActivity());
        regid = getRegistrationId(AppHelper.getActivity());


        // getRegistrationId returns "" when no usable id is stored, which starts a new
        // registration.
        if (regid == null || regid.equals("")) {

            //El registration id no existe
            registerInBackground();

        } else {	//Ya existe el registration id guardado localmente

            Log.i(module, "Already registered: registrationId = " + regid);
            if(AppHelper.isRunningOnUnity()) {
                //Envía el registration id a Unity
                UnityPlayer.UnitySendMessage("Gamedonia", "SetDeviceTokenForRemoteNotifications", regid);
            }
        }

        // Comprueba si hay una notificación pendiente de procesar
        //Esto pasará el caso que se haya generado una notificación mientras el juego estaba no funcional,
        //y el usuario la haya pinchado para que el juego vuelva a ser funcional.
        //En ese caso, esta notificación no se habría procesado y se le reenvía a Unity.
        Log.i(module, "_Push = " + lastNotification);
        if(lastNotification!=null && lastNotification.length()>0) {
            Log.i(module, "Push = " + lastNotification);


            //Envía la notificación pendiente a Unity
            UnityPlayer.UnitySendMessage("Gamedonia", "AddNotification", lastNotification);

            // Cleared after sending, so the same notification never reaches Unity twice.
            lastNotification = null;
        }

    }

    //------------------------------------------------------//

    //Método para liminar todas las notificaciones
    public static void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager)AppHelper.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Resets the counter, so getNotificationId starts again from 0.
        _count = 0;
    }

    //------------------------------------------------------//

    //Método para indicar que el juego ha sido pausado
    public static void pause() {


        Log.i(module, "pause");
        _isInForeground = false;

    }

    //------------------------------------------------------//

    //Método para indicar que el juego ha sido reanudado
    public static void resume() {


        Log.i(module, "resume");
        _isInForeground = true;

    }

    //------------------------------------------------------//

    //Método que devuelve si el juego está funcionando en primer plano o no

    public static boolean isInForeground() {
        return _isInForeground;
    }

    //------------------------------------------------------//

    //Método para obtener un nuevo id para la notificación
    public static int getNotificationId() {
        // Post-increment: the first call returns 0, the next 1.
        return _count++;
    }

    //------------------------------------------------------//

    //Obtiene el registration id
    //Devuelve el valor existente o vacío si es que no hay.

    protected static String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId == null || registrationId.equals("")) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    //------------------------------------------------------//

    //Método auxiliar (local) para obtener las preferencias
    private static SharedPreferences getGCMPreferences(Context context) {

        // The file is named after the current activity's simple class name, for example
        // "BridgeUnityAndroid", so another activity reads a different file.
        return AppHelper.getActivity().getSharedPreferences(AppHelper.getActivity().getClass().getSimpleName(), Context.MODE_PRIVATE);

    }

    //------------------------------------------------------//

    //Comprueba las versiones de la app
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // No va a ser posible recuperarse en ningún caso
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    //------------------------------------------------------//

    //Registro en los servidores de GCM en segundo plano
    //Guarda el registration id obtenido y lo envía a Unity.
    protected static void registerInBackground() {
        // On failure the error is only logged, and regid stays "" so the next call tries again.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    regid = gcm.register(SENDER_ID);
                    Log.i(module, "Device registered: registrationId = " + regid);
                    storeRegistrationId(AppHelper.getActivity(), regid);
                    if(AppHelper.isRunningOnUnity()) {
                        //Envía el registration id a Unity
                        UnityPlayer.UnitySendMessage("Gamedonia", "SetDeviceTokenForRemoteNotifications", regid);
                    }
                } catch (IOException ex) {
                    Log.e(module, "Error registering: " + ex.getMessage());
                }
                return null;
            }
        }.execute();
    }

    //------------------------------------------------------//

    //Guardado del ID registrado junto a la versión de la app
    private static void storeRegistrationId(Context context, String regId) {
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        // The id and the app version are saved together so that getRegistrationId can detect an
        // app update. commit writes synchronously, on the calling thread.
        getGCMPreferences(context).edit()
                .putString(PROPERTY_REG_ID, regId)
                .putInt(PROPERTY_APP_VERSION, appVersion)
                .commit();
    }

    //------------------------------------------------------//

    //Persiste una notificación
    //Esto se usa para procesar las notificaciones llegadas fuera del ciclo de ejecución de Unity
    static void storeLastNotification(String pushData) {

        // Replaces any earlier pending message, so only the latest one is kept.
        lastNotification = pushData;

    }

    //------------------------------------------------------//

    //Devuelve un array con todos los mensajes almacenados.
    public static String[] getRemoteNotifications(){

        Log.i(TAG, "array not getRemote: lenght: " + notifications.size());
        // Copy first, then clear, so each message is returned only once.
        String[] array= notifications.toArray(new String[notifications.size()]);
        notifications.clear();

        return array;
    }

}
