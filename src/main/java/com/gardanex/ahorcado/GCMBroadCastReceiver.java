package com.gardanex.ahorcado;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

//Recibe el broadcast de GCM y se lo pasa a GCMService manteniendo el dispositivo despierto;
//GCMService libera el wakelock con completeWakefulIntent al terminar
public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component makes the GCM intent start this package's GCMService, and the
        // message extras travel on the same intent.
        ComponentName comp = new ComponentName(context.getPackageName(), GCMService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // The result code belongs to the ordered broadcast this receiver is part of.
        setResultCode(Activity.RESULT_OK);
    }
}
