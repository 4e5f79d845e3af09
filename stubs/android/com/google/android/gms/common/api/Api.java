// Stand-in for Google Play services' Api: a token naming an API for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
}
