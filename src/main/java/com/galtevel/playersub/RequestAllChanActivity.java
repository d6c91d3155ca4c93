package com.galtevel.playersub;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the live and VOD categories and lists for the active code into the database, one after
 * the other, then opens MainActivity. Each load stores what it gets; MainActivity only opens
 * once all five have succeeded.
 */
public class RequestAllChanActivity extends BaseActivity {
    /**
     * This equals the number of cases in request(): step runs from 0 to 4, and reaching 5 opens
     * MainActivity.
     */
    private static final int LOADS = 5;
    /**
     * A single load is tried at most this many times in a row before the retry message shows.
     */
    private static final int MAX_TRIES = 3;

    private ProgressBar pb;
    private TextView tvMsg;
    private Disposable mSubscription;
    private String code;
    private int step = 0;
    private boolean failed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        pb = (ProgressBar) findViewById(R.id.pb_request);
        tvMsg = (TextView) findViewById(R.id.tv_request);
        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // The code is read once, and every load uses it.
        code = SP.get("active_code");
        // The counters live in Constant and may hold values from an earlier run, so they are
        // cleared before the first load.
        resetTries();
        load();
    }

    /**
     * The loads in order. getAllLiveChans is not used: it writes the series categories into the
     * Cat table, where the Series tab does not look.
     */
    private Observable<?> request(int i) {
        switch (i) {
            case 0:
                return ApiManager.getLiveNewCatList(code);
            case 1:
                return ApiManager.getAllNewLiveChans(code);
            case 2:
                return ApiManager.getVodNewCatList(code, 2L, 202L);
            case 3:
                return ApiManager.getSeriesNewCatList(code, 1L, 201L);
            default:
                return ApiManager.getAllNewVodChans(code);
        }
    }

    private void load() {
        // All five loads have succeeded.
        if (step == LOADS) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        mSubscription = request(step).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) {
                // The counters clear on each success, so MAX_TRIES counts consecutive failures of
                // the current load only.
                resetTries();
                step++;
                load();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.e(throwable, "load " + step);
                // For example, the third failure brings the counter to 3, which is not below
                // MAX_TRIES, so the message shows instead of a fourth try.
                if (addTry() < MAX_TRIES) {
                    load();
                } else {
                    showFailed();
                }
            }
        });
    }

    /**
     * Counts one more failed try of the current load in Constant's counter for it.
     */
    private int addTry() {
        // Steps 2 and 4 both fall to the default and share vodFilmLoadTimes, and the reset on each
        // success keeps their counts apart.
        switch (step) {
            case 0:
                return ++Constant.catLoadTimes;
            case 1:
                return ++Constant.chanLoadTimes;
            case 3:
                return ++Constant.vodSeriesLoadTimes;
            default:
                return ++Constant.vodFilmLoadTimes;
        }
    }

    private static void resetTries() {
        Constant.catLoadTimes = 0;
        Constant.chanLoadTimes = 0;
        Constant.vodFilmLoadTimes = 0;
        Constant.vodSeriesLoadTimes = 0;
    }

    private void showFailed() {
        failed = true;
        pb.setVisibility(View.GONE);
        tvMsg.setText(getString(R.string.check_network) + "\n" + getString(R.string.retry));
    }

    /**
     * Goes on from the load that failed; the loads before it are stored already.
     */
    private void retry() {
        // Clicks and key presses do nothing while a load is running.
        if (!failed) {
            return;
        }
        failed = false;
        resetTries();
        pb.setVisibility(View.VISIBLE);
        tvMsg.setText(R.string.loading);
        load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center and Enter retry only after a failure; otherwise the key is handled as usual.
        if (failed && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            retry();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load that is still running, and is null only if nothing was ever subscribed.
        if (mSubscription != null) {
            mSubscription.dispose();
        }
    }
}
