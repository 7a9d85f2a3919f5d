/*
 * Base for the plug-in tests. It resets the plug-in's static state before each test and ends the
 * launched activity after it. It also plays the device's part: it launches BridgeUnityAndroid,
 * delivers GCM pushes, and reads posted notifications and the messages sent to Unity.
 */
package com.gardanex.ahorcado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//Hace de anfitrion (Unity y el dispositivo) para las pruebas del plug-in
public abstract class GameHost {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<BridgeUnityAndroid> game;

    //El estado estatico del plug-in sobrevive entre pruebas: se deja como al arrancar el juego
    @Before
    public void resetGame() throws Exception {
        set(BridgeUnityAndroid.class, "regid", "-1");
        set(BridgeUnityAndroid.class, "height", -1);
        set(AppHelper.class, "currentActivity", null);
        set(AppHelper.class, "isUnityApp", true);
        set(PushNotifications.class, "lastNotification", null);
        set(PushNotifications.class, "_count", 0);
        // Each test starts in the background state, where pushes are posted as notifications.
        PushNotifications.pause();
        PushNotifications.notifications.clear();
        UnityPlayer.currentActivity = null;
        // AsyncTask work then runs on the calling thread, so it completes before the call that
        // started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void closeGame() {
        // Stopping the activity ends work that runs only while it is resumed, and the check skips
        // this when nothing was launched or the activity is already destroyed.
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    /**
     * The null target means only static fields can be written, and a wrong name throws
     * NoSuchFieldException, which fails the test.
     */
    protected static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        // GooglePlayServicesUtil reports SUCCESS only when this package is installed, and
        // otherwise reports the recoverable SERVICE_MISSING.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected void launch(Intent intent) {
        game = Robolectric.buildActivity(BridgeUnityAndroid.class, intent).setup();
    }

    //Entrega un mensaje push como lo hace el dispositivo: broadcast ordenado de GCM y el servicio que arranca
    protected void push(String message, String messageType) {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        if (messageType != null) {
            gcm.putExtra("message_type", messageType);
        }
        app.sendOrderedBroadcast(gcm, null);
        // Running the queued broadcast lets GCMBroadCastReceiver start GCMService before the
        // started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly because create does not run it, so the message is
        // handled on the test thread before push returns.
        Robolectric.buildIntentService(GCMService.class, started).create().get().onHandleIntent(started);
    }

    protected List<Notification> shownNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    //Los mensajes que el plug-in envia al juego (UnitySendMessage)
    protected static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        // UnityPlayer.UnitySendMessage logs each message under the tag Unity as
        // gameObject.method(message).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
