/*
 * Initializes the activation SDK with the stored context on the caller's thread, then queues an
 * InstallPopupRunnable on the activity's UI thread. Because initialize returns first, the popup
 * always runs after the SDK has started.
 */
package com.welmevex.ReinforceMaster;

import android.app.Activity;
import android.content.Context;

import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;

/**
 * Dradelix 설치 팝업: SDK를 초기화한 뒤 화면 스레드에서 설치 팝업(InstallPopupRunnable)을 띄운다.
 */
class ActivationPopup {
    private final Activity activity;
    private final Context context;

    ActivationPopup(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    void getActivationProcess() {
        DradelixActivationAPI.initialize(context);
        activity.runOnUiThread(new InstallPopupRunnable());
    }
}
