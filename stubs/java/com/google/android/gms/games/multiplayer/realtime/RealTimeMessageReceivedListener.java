/*
 * Stand-in for Google Play Games services (com.google.android.gms.games.multiplayer.realtime).
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
