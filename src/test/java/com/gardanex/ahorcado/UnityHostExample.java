package com.gardanex.ahorcado;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

//Hace la parte de Unity: arranca BridgeUnityAndroid, llama a lo que llaman los scripts del juego
//y entrega un mensaje push como el dispositivo. No entra en las pruebas:
//mvn -q test -Dtest=UnityHostExample
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends GameHost {

    @Test
    public void run() throws Exception {
        installPlayServices();
        launch(null);
        // Gives the keyboard height time to be measured before it is printed.
        Thread.sleep(20);
        System.out.println(">> getIdRegistration: " + BridgeUnityAndroid.getIdRegistration());
        System.out.println(">> getKeyboardHeight: " + BridgeUnityAndroid.getKeyboardHeight());
        System.out.println(">> getAleatoryNumber: " + BridgeUnityAndroid.getAleatoryNumber());
        PushNotifications.resume();
        PushNotifications.registerForRemoteNotifications("1234");

        //El juego pasa a segundo plano y llega un turno
        PushNotifications.pause();
        push("a__ahorcadoGame__Ana__b__nofin", null);
        Notification shown = shownNotifications().get(0);
        System.out.println(">> notificacion: " + shadowOf(shown).getContentTitle() + " / " + shadowOf(shown).getContentText());

        //El jugador pulsa la notificacion y el juego vuelve
        game.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
        PushNotifications.resume();
        // Registering after resume is what hands the tapped message to the game.
        PushNotifications.registerForRemoteNotifications("1234");
        System.out.println(">> getPushNotifications: " + Arrays.toString(BridgeUnityAndroid.getPushNotifications()));
        System.out.println(">> UnitySendMessage: " + unityMessages());
    }
}
