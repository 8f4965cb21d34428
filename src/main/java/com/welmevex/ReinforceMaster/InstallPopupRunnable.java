/*
 * Shows the install popup for the shared activity instance and acts on the returned code. When no
 * popup appears because the user is already active, no ad information was received or every
 * advertised app is installed, it reports the check as ended with true and logs why. When a popup
 * is shown it only logs, and the next step comes from InstallPopupListener's buttons.
 */
package com.welmevex.ReinforceMaster;

import android.util.Log;

import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;

class InstallPopupRunnable implements Runnable {
    @Override
    public void run() {
        String msg = "";
        // ReinforceMasterActivity.me must already be set when this runs; a result code matching
        // none of the branches below is neither logged nor reported.
        int res =  DradelixActivationAPI.showInstallPopup(ReinforceMasterActivity.me, ReinforceMasterApp.MOJISEADS_ID, new InstallPopupListener(this));
        if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER)
        {
            msg = "이미 활성 사용자입니다(광고타입:[지속]광고) 설치팝업 보여주지 않음";
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
            Log.e("DRADELIX", msg);
        }
        if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_ACTIVATION_USER_AD_TYPE_2)
        {
            msg = "이미 활성 사용자입니다(광고타입:[단타]광고) 설치팝업 보여주지 않음";
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
            Log.e("DRADELIX", msg);
        }
        else if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_NOT_ADINFO)
        {
            msg = "수신된 광고정보가 없음 설치팝업 보여주지 않음";
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
            Log.e("DRADELIX", msg);
        }
        else if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_ALL_APPS_INSTALLED)
        {
            msg = "모든 광고앱 설치되어 있음 - 설치팝업 보여주지 않음";
            Log.e("DRADELIX", msg);
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
        }
        else if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_SHOWN)
        {
            msg = "설치팝업 노출완료";
            Log.e("DRADELIX", msg);
        }
        else if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_SHOWN_MULTILINE)
        {
            msg = "멀티라인 팝업 노출완료";
            Log.e("DRADELIX", msg);
        }
        else if(res == DradelixActivationAPI.RESULT_SHOW_INSTALL_POPUP_SHOWN_SINGLE)
        {
            msg = "싱글 팝업 노출완료";
            Log.e("DRADELIX", msg);
        }
    }
}
