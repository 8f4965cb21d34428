package com.welmevex.ReinforceMaster.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Play Games sign-in through the Play services client: signs in on start when mConnectOnStart is
 * set, or when the player asks, and hands the result to the activity.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    // 시작할 때 자동으로 로그인할지 여부
    public boolean mConnectOnStart = true;

    private final Activity mActivity;
    private GoogleApiClient mClient;
    private GameHelperListener mListener;
    private String mInvitationId;

    public GameHelper(Activity activity) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mClient = new GoogleApiClient.Builder(mActivity, this, this).build();
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    /** The invitation that the sign-in brought, or null. */
    public String getInvitationId() {
        return mInvitationId;
    }

    public void onStart() {
        if (mConnectOnStart) {
            mClient.connect();
        }
    }

    public void onStop() {
        mClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        mConnectOnStart = true;
        mClient.connect();
    }

    /** A Games screen that asks for a new connection (the player signed out there) gets one. */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            mClient.disconnect();
            mClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (connectionHint != null) {
            Invitation invitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
            if (invitation != null) {
                mInvitationId = invitation.getInvitationId();
            }
        }
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.w("GameHelper", "Sign-in failed: " + result.getErrorCode());
        mListener.onSignInFailed();
    }
}
