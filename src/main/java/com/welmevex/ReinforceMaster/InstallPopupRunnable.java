package com.welmevex.ReinforceMaster;

import android.util.Log;

import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;

class InstallPopupRunnable implements Runnable {
    @Override
    public void run() {
        String msg = "";
        int res =  DradelixActivationAPI.showInstallPopup(ReinforceMasterActivity.me, ReinforceMasterApp.MOJISEADS_ID, new InstallPopupListener(this));
        if(res == 10)
        {
            msg = "이미 활성 사용자입니다(광고타입:[지속]광고) 설치팝업 보여주지 않음";
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
            Log.e("DRADELIX", msg);
        }
        if(res == 50)
        {
            msg = "이미 활성 사용자입니다(광고타입:[단타]광고) 설치팝업 보여주지 않음";
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
            Log.e("DRADELIX", msg);
        }
        else if(res == 20)
        {
            msg = "수신된 광고정보가 없음 설치팝업 보여주지 않음";
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
            Log.e("DRADELIX", msg);
        }
        else if(res == 40)
        {
            msg = "모든 광고앱 설치되어 있음 - 설치팝업 보여주지 않음";
            Log.e("DRADELIX", msg);
            ReinforceMasterActivity.me.onDradelixCheckEnded(true);
        }
        else if(res == 30)
        {
            msg = "설치팝업 노출완료";
            Log.e("DRADELIX", msg);
        }
        else if(res == 80)
        {
            msg = "멀티라인 팝업 노출완료";
            Log.e("DRADELIX", msg);
        }
        else if(res == 70)
        {
            msg = "싱글 팝업 노출완료";
            Log.e("DRADELIX", msg);
        }
    }
}
