/*
 * Gets the Xtream user name and password, from SP if both are stored or else by asking the server
 * with the active code and storing the answer. It then downloads the EPG, writes it to the
 * database off the main thread and closes itself. Any failure in either request shows a network
 * toast and also closes the activity, so it never stays open waiting.
 */
package com.galtevel.playersub;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galtevel.playersub.model.EpgResult;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the whole EPG (xmltv.php) with the code's Xtream name and password, stores it, and goes
 * back to MainActivity.
 */
public class RequestEpgActivity extends BaseActivity {
    private Disposable mSubscription;

    private final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            L.e(throwable, "epg");
            Toast.makeText(getApplicationContext(), R.string.check_network, Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        String user = SP.get(Constant.USERNAME_HAS, "");
        String pass = SP.get(Constant.SUB_PWD_HAS, "");
        // Both values must be non-empty; if either is missing, the pair is fetched again.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)) {
            loadEpg(user, pass);
        } else {
            mSubscription = ApiManager.getCodePwd(SP.get("active_code"))
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) {
                            // Saved before loading, so a later visit skips the lookup.
                            SP.put(Constant.USERNAME_HAS, pwdInfo.getCodename());
                            SP.put(Constant.SUB_PWD_HAS, pwdInfo.getCodepass());
                            loadEpg(pwdInfo.getCodename(), pwdInfo.getCodepass());
                        }
                    }, errorConsumer);
        }
    }

    private void loadEpg(String user, String pass) {
        // The database write runs on an io thread and finish() on the main thread; reassigning
        // mSubscription makes onDestroy dispose the EPG request.
        mSubscription = ApiManager.getAllEpgXtream(user, pass)
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult epgResult) {
                        DBManager.syncSUBEpg(epgResult);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EpgResult>() {
                    @Override
                    public void accept(EpgResult epgResult) {
                        finish();
                    }
                }, errorConsumer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops later callbacks from finishing the activity or writing the EPG once it
        // is gone.
        if (mSubscription != null) {
            mSubscription.dispose();
        }
    }
}
