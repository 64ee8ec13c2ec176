/* Stand-in for Play services' GoogleApiClient (no registry here serves Play services): a
 * connection that is on or off. */
package com.google.android.gms.common.api;

public class GoogleApiClient {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
