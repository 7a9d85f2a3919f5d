// Sustituto del motor Unity (stubs/): la actividad de entrada de Unity, sin contenido propio.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerProxyActivity extends Activity {
}
