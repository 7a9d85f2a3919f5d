package com.gardanex.ahorcado;

import android.os.Bundle;
import android.util.Log;

public class PushUtils {
    //------------------------------------------------------//

    //Este método devuelve el texto del mensaje para enviarlo a lado C#
    public static String buildJsonNotification(Bundle bundle) {
        Log.i("string guardado: PUSH UTILS", bundle.getString("message"));
        return bundle.getString("message");
    }//Fin Método



}//Fin Clase
