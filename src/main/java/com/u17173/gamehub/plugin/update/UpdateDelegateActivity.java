/*
 * Hosts the update dialog: reads the upgrade info from the intent extra and shows an UpdateDialog
 * owned by this activity, which the dialog finishes when it is dismissed.
 */
package com.u17173.gamehub.plugin.update;

import android.app.Activity;
import android.os.Bundle;

import com.u17173.gamehub.model.UpgradeInfo;

public class UpdateDelegateActivity extends Activity {
    public static final String UPGRADE_INFO = "upgrade_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeInfo info = (UpgradeInfo) getIntent().getSerializableExtra(UPGRADE_INFO);
        UpdateDialog dialog = UpdateDialog.newInstance(this, info);
        dialog.show();
    }

    /**
     * Left empty so the back key cannot close this activity behind the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
