/*
 * A Cocos2d-x activity that owns one GameHelper and passes its lifecycle to it. onCreate must run
 * first, because onStart, onStop and onActivityResult use mHelper directly. Subclasses receive the
 * sign-in outcome through the two GameHelperListener callbacks.
 */
package com.welmevex.ReinforceMaster.basegameutils;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The Cocos2d-x activity with Play Games sign-in: a GameHelper in mHelper, sign-in on start, and
 * the sign-in result to onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity implements GameHelper.GameHelperListener {

    protected GameHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onStart, which uses mHelper without the null check that getGameHelper makes.
        getGameHelper().setup(this);
    }

    /**
     * Creates the helper lazily, so a subclass may reach it before super.onCreate. Setup still
     * happens only in onCreate.
     */
    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This lets a Games screen's reconnect request reach the client.
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }
}
