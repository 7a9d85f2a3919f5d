// Sustituto del motor Unity (stubs/): el motor es el anfitrion del plug-in y no se reconstruye.
// Solo guarda la actividad actual y deja en el log los mensajes que recibiria el juego.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
