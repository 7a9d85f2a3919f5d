// Sustituto de Google Play services (stubs/): los resultados de la comprobacion del servicio.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
