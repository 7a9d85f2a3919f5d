package com.gardanex.ahorcado;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayerProxyActivity;

/**
 * As an IntentService, it handles one intent at a time on a worker thread.
 */
public class GCMService extends IntentService {

    private static final int ID_NOTIFICATION = 1;
    private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001;


    static String TAG = "PushNotifications";


    public GCMService() {
        super("Listener-Service");
    }

    // metodo principal del servicio para la entrega de los mensajes
    @Override
    protected void onHandleIntent(Intent intent) {

        // el sdk de google play services llena el intent de informacion
        // adicional del mensaje, el siguiente bloque de codigo revisa el intent
        // de informacion extra acerca del puesto del mensaje y mediante condiciones
        // optiene el tipo de mensaje, de error, de eliminacion o normal

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty() ) {

            // Send errors and deleted messages always show a local notification, whether the game
            // is in the foreground or not.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification(intent, extras);
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)){
                sendNotification(intent, extras);
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                //Cuando el jugador esta activo en la app el mensaje se guarda en silencio
                //y no se crea una notificacion local; la bandera isInForeground de
                //PushNotifications.java decide que sucede en la app
                if(PushNotifications.isInForeground()) {
                    // If we are on the foreground, just store the message (after the branches)
                    Log.i(TAG, "UnitySendMessage: " + extras.toString());
                }else {
                    // If we are in background (or sleeping), generate local notification

                    Log.i(TAG, "Received: " + extras.toString());
                    sendNotification(intent, extras); //Este codigo lanza una notificacion local creada programaticamente
                    // Esta configurado para lanzar el Activity de Unity
                }
            }//if

            // Every non-empty payload is queued for getRemoteNotifications, whether a notification
            // was shown or not.
            PushNotifications.notifications.add(PushUtils.buildJsonNotification(extras));
        } else {
            // La ultima linea de codigo guarda en pila los mensajes recibidos cuando un mensaje push es recibido
            //(este puede estar vacio o no
            PushNotifications.notifications.add(PushUtils.buildJsonNotification(extras));
        }
        // liberar el wakelock esta linea de codigo a pesar de cerrar el servidor
        //permite al dispositivo continuar y quedarse dormido
        GCMBroadCastReceiver.completeWakefulIntent(intent);
    }//en method onHandle

 /** CREATE LOCAL NOTIFICATION **/

    //construimos una notificacion local nativa de android, esta notificacion implementamos
    //varios codigos para aceptarla y programamos el boton de abrir applicacion para que se abra el mismo
    //Activity que cargo al iniciar la aplicacion

    /** Put the message into a notifications. **/

    private NotificationManager mNotificationManager;
    private int NOTIFICATION_ID= 1234;


    /**
     * Every call uses ID_NOTIFICATION, so each new notification replaces the one shown before.
     */
    private void sendNotification(Intent intent, Bundle extras) { //metodo para crear la notificacion local

        mNotificationManager = (NotificationManager)
            this.getSystemService(Context.NOTIFICATION_SERVICE);

        //obtener los recursos para crear la notificacion
        Resources appR = getResources();
        //obtener el icono para la notificacion, este debe existir en /res/drawable
        int icon = appR.getIdentifier("gcm_icon", "drawable", getPackageName());

        // si no se encuentra el icono poner el icono default
        if(0 == icon){
            // getIdentifier returns 0 when the resource does not exist, so app_icon is used
            // instead.
            icon = appR.getIdentifier("app_icon", "drawable", getPackageName());
        }

        // Preparar el Intent para lanzar el Activity de Unity
        Intent notificationIntent = new Intent(this, BridgeUnityAndroid.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running BridgeUnityAndroid, which then gets the
        // intent through onNewIntent.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key is the same as PushNotifications.EXTRA_MESSAGE, which storeNotification reads
        // back as a Bundle.
        notificationIntent.putExtra("message", extras);

        // With request code 0 and FLAG_UPDATE_CURRENT, an earlier pending intent gets the new
        // extras, so a tap opens the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String msg = extras.getString("message");
        System.out.println("NOTIFICACION PUSH SENDNOTIFICATION: " + msg);
        // The fields are split on "__", and only five or more fields rewrite the text. Example:
        // "a__pptGame__Ana__x__nofin" gives "¡Es tu turno contra Ana!", and any last field other
        // than "nofin" gives "¡Ana te ha ganado!". When "message" is missing, the text is null.
        String [] msgs = (msg != null) ? msg.split("__") : new String[0];
        if (msgs.length > 4) {
            String nameGame = msgs[1].split("Game")[0];
            System.out.println("NOTIFICACION PUSH SENDNOTIFICATION: " + msg + " - - - - > " + nameGame);
            if(nameGame.equals("ppt")){
                nameGame = "piedra, papel, tijera";
            }
            System.out.println("NOTIFICACION PUSH SENDNOTIFICATION - - - : " + msg + " - - - - > " + nameGame);
            if(msgs[4].equals("nofin")){
                msg = "¡Es tu turno contra " + msgs[2] + "!";
            }else{
                msg = "¡" + msgs[2] + " te ha ganado!";
            }
            System.out.println("NOTIFICACION PUSH SENDNOTIFICATION * * * : " + msg + " - - - - > " + nameGame);
        }

        //conf notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle(getApplicationName(getApplicationContext()));
        // This replaces the title set from the application label, so the shown title is always
        // "AHORCADO".
        mBuilder.setContentTitle("AHORCADO");
        mBuilder.setContentText(msg);
        mBuilder.setContentIntent(contentIntent);
        //crear la notificacion
        Notification notification = mBuilder.build();
        // AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(ID_NOTIFICATION, notification);



    }//En metodo sendNotification

    private String getApplicationName(Context context) {//obtenemos el nombre de la aplicacion
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }


    //Notificacion de ejemplo, no se usa

private void sendNotification(String msg) {

        Log.i("send notification", "Notification receive gmc service suite");
        Intent intent = new Intent(this, UnityPlayerProxyActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(this, REQUEST_CODE_UNITY_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentIntent(contentIntent);
        builder.setTicker("ticker");
        builder.setContentText("TEXTO NOTIFICACION");
        builder.setContentTitle("HOLA SUITE TE INFORMA");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        Resources res = getResources();
        int resInt = res.getIdentifier("app_icon", "drawable", getPackageName());
        builder.setSmallIcon(resInt);

        //  Sonido, vibracion y luces
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        NotificationManager nm =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.notify(ID_NOTIFICATION, builder.build());


}

}
