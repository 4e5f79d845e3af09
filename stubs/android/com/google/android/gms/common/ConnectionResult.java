// Stand-in for Google Play services' ConnectionResult: a type only, since the stand-in client never fails.
package com.google.android.gms.common;

public final class ConnectionResult {
}
