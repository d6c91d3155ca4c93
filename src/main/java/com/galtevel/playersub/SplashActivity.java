package com.galtevel.playersub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.SP;

/**
 * The launcher (also started at boot): sets up the network, then logs in or, with a stored
 * code, loads the lists again.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = SP.get("active_code");
        // With no stored code, the network is set up without one and the login screen asks for it.
        if (TextUtils.isEmpty(code)) {
            ApiManager.init();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // as after a login: the Xtream services use the stored SUBXurl
            ApiManager.init(Constant.code_sub);
            startActivity(new Intent(this, RequestAllChanActivity.class));
        }
        // Finished so that Back from the next screen does not return here.
        finish();
    }
}
