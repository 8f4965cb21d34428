/*
 * Reacts to the install popup's buttons: closing does nothing, while the execute button asks the
 * shared activity instance to run its activation check again.
 */
package com.welmevex.ReinforceMaster;

import kr.com.dradelix.sdk.activation.api.DradelixActivationAPI;

class InstallPopupListener implements DradelixActivationAPI.DradelixInstallPopupInterface {

    final InstallPopupRunnable outer;

    InstallPopupListener(final InstallPopupRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onCloseButtonClick() {

    }
    @Override
    public void onExecuteButtonClick() {
        ReinforceMasterActivity.me.checkActivation();
    }
}
