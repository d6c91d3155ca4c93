/*
 * Runs the full-screen player screen for a live channel (currentChan) or an on-demand item
 * (currentVodChan), keeping at most one of the two set. playN plays each URL with either an
 * IjkVideoView or an ExoPlayer PlayerView, chosen from the decode_type setting and the file name,
 * and tears the other one down first. Remote keys, touch gestures and EventBus messages drive the
 * channel menu, number entry, seeking, volume and brightness. EventBus is registered only between
 * onResume and onPause. Replays, menu popups and the speed readout all go through myHandler
 * message codes. Activation-code renewal and app-update dialogs are shown around playback.
 */
package com.galtevel.playersub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanAndVodMessage;
import com.galtevel.playersub.model.ChangeVedioLayout;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.DecodeMessage;
import com.galtevel.playersub.model.NewCodeEntry;
import com.galtevel.playersub.model.RefashEPGMessage;
import com.galtevel.playersub.model.RefashMessage;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.model.event.NetEvent;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.net.getAgentInfo;
import com.galtevel.playersub.services.NetworkReceiver;
import com.galtevel.playersub.util.AppUtil;
import com.galtevel.playersub.util.CheckUtil;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.NetSpeed;
import com.galtevel.playersub.util.NetUtil;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.widget.LiveInfoView;
import com.galtevel.playersub.widget.MediaControllerView;
import com.galtevel.playersub.widget.MenuWindow;
import com.galtevel.playersub.widget.SUBMenuView;
import com.galtevel.playersub.widget.VideoLoadingView;
import com.galtevel.playersub.widget.VoiceAndLightProgressDialog;
import com.galtevel.playersub.widget.media.IjkVideoView;
import com.github.mmin18.widget.FlexLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * preparePlayback and onVisibilityChange, the two interface callbacks, only log; playback is
 * started from playN, not through the PlayerView preparer.
 */
public class MainActivity extends BaseActivity implements
        PlaybackPreparer, PlayerControlView.VisibilityListener {
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String EXTENSION_EXTRA = "extension";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    public static final String URI_LIST_EXTRA = "uri_list";
    /**
     * One static meter is shared by every instance. It feeds both the adaptive track selection in
     * initializePlayer and the data source factory built in onCreate, so bandwidth estimates carry
     * across player rebuilds.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Installed as the process-wide CookieHandler in onCreate. The static block limits it to
     * cookies from the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Sampled for this app's uid every 800 ms by myHandler case 3 while infoView is visible.
     */
    private NetSpeed netSpeed = new NetSpeed();
    /**
     * Gates playN: nothing is played unless this is true. It is set in onResume before any play
     * call and cleared in onPause.
     */
    private boolean isResume = false;
    private IjkVideoView ijkVideoView;
    /**
     * Set when a first-channel load fails for lack of network. onNetChange reads it to retry
     * loadFirstChanByDB once connectivity returns.
     */
    private boolean shouldLoadFirstChannel = false;
    private NetworkReceiver mNetworkReceiver = new NetworkReceiver();
    /**
     * Holds whichever RxJava subscription was started last; onDestroy disposes only what this
     * field points to at that moment.
     */
    private Disposable mSubscription;

    /**
     * Error consumer shared by playertest and catTest; it passes the throwable to L.e with an
     * empty message.
     */
    private Consumer<Throwable> emptyAction =
            new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    L.e(throwable, "");
                }
            };

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.video_view)
    FrameLayout mVideoView;
    private PlayerView exoPlayerView;
    @BindView(R.id.loading_view)
    VideoLoadingView loadingView;


    @BindView(R.id.menu_view)
    SUBMenuView mMenuView;

    @BindView(R.id.info_view)
    LiveInfoView infoView;
    @BindView(R.id.cv)
    MediaControllerView cv;

    /**
     * Set to null by its own dismiss listener, so a non-null value means the popup built by
     * addPopuWindow is still open.
     */
    private PopupWindow menuWindow;

    /**
     * Does not switch decoders itself. It queues replay code 2, and playN then reads decode_type
     * again when choosing ijk or exo, so arg1 is not consulted by case 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDecoding(DecodeMessage message){
        int type = message.getDecodeType();
        Message msg = myHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = type;
        myHandler.sendMessage(msg);

    }

    /**
     * Persists the layout type under screen_size so later setScreen calls repost it. It then
     * applies the type to whichever player view exists (ijk is checked first) and closes the menu
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeLayout(ChangeVedioLayout layout) {
        L.i("change layout msg : " + layout.getLayoutType());
        SP.put("screen_size", layout.getLayoutType());
        if (ijkVideoView != null) {
            changeIjkSizeMode(ijkVideoView, layout.getLayoutType());
        } else if (exoPlayerView != null) {
            changeExoSizeMode(exoPlayerView, layout.getLayoutType());
        }
        if (mMenuView.getVisibility() == View.VISIBLE) {
            mMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * Type 0 selects a live Chan; any other type selects a VodChan. Each branch clears the other
     * field so that only one is set, which the replay paths in myHandler case 2 and onResume rely
     * on. Only live channels show the info view; a null payload leaves the current selection
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealChooseChan(ChanAndVodMessage message) {
        if (message.getType() == 0) {
            Chan chan = message.getChan();
            if (chan == null) {
                return;
            }
            currentChan = chan;
            currentVodChan = null;
            hideMenu();
            showLiveInfo();
            play(chan.channelUrl, false);
        } else {
            VodChan vodChan = message.getVodChan();
            if (vodChan == null) {
                return;
            }
            currentChan = null;
            currentVodChan = vodChan;
            hideMenu();
            play(vodChan.channelUrl, true);
        }
    }

    /**
     * Only theme value 1 opens RequestEpgActivity; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEpg(RefashEPGMessage message) {
        int msg = message.getTheme();
        if (msg == 1) {
            startActivity(new Intent(this, RequestEpgActivity.class));
        }
    }

    /**
     * Maps size 0, 1 and 2 to the small, normal and large font themes, and any other value to
     * extra large. The value is stored as a string under tv_size. The activity then starts a fresh
     * MainActivity and finishes itself so the new theme takes effect on a new instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refashActivity(RefashMessage message) {
        int size = message.getTheme();
        int theme;
        SP.put("tv_size", String.valueOf(size));
        if (size == 0) {
            theme = R.style.Theme_Font_Small;
        } else if (size == 1) {
            theme = R.style.Theme_Font_Normal;
        } else if (size == 2) {
            theme = R.style.Theme_Font_Large;
        } else {
            theme = R.style.Theme_Font_Extra_Large;
        }
        setTheme(theme);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    /**
     * Only state 1 is acted on. With nothing selected, it retries the first channel from the
     * database, but only if an earlier load set shouldLoadFirstChannel. Otherwise it replays the
     * current selection through handler code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetEvent event) {
        if (event.state == 1) {
            if (currentChan == null && currentVodChan == null) {
                if (shouldLoadFirstChannel) {
                    loadFirstChanByDB();
                }
            } else {
                L.d("main on net change");
                myHandler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Runs the blocking getAgentInfo.post call, so it must run off the main thread. It reads the
     * "renew" object from the JSON reply, formats its seller, renew_msg and renew_url into one
     * line, and fetches renew_img into message.obj. Any failure in the request or parsing ends the
     * run without sending a message.
     */
    Runnable renewRunnable = new Runnable() {
        @Override
        public void run() {
            String from = getAgentInfo.post(SP.get(Constant.SERVER_URL, Constant.DEFAULT_SERVER_URL) + "apinew/api.code/", SP.get("active_code"));
            Log.d("from", from);
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(from);
                org.json.JSONObject object = jsonObject.getJSONObject("renew");

                // A new Message has what == 0, so myHandler routes it to case 0. That case fills
                // the text of renewDialog, so the dialog must already have been created by
                // showRenewDialog.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("seller", String.format("Dear %s user, %s, renew here: %s", object.getString("seller"), object.getString("renew_msg"), object.getString("renew_url")));
                message.obj = getAgentInfo.getURLimage(object.getString("renew_img"));
                message.setData(bundle);
                myHandler.sendMessage(message);
            } catch (Exception e) {

            }

        }
    };

    /**
     * Main-thread dispatcher for the following codes. 0 sets the renewal text from the seller
     * string. 1 opens the MenuWindow through addPopuWindows. 2 closes the menu and replays the
     * current live or on-demand item, or shows the network error. 3 refreshes the speed readout
     * and reposts itself every 800 ms.
     */
    private final Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.d("From", msg.getData().getString("seller"));
                    TextView textView = renewDialog.findViewById(R.id.renew_text_dialog);
                    textView.setText(msg.getData().getString("seller"));
                    break;
                case 1:
                    addPopuWindows();
                    break;
                case 2:

                    // Live is checked before on-demand. Because dealChooseChan and getLastChan
                    // keep only one of them set, the order matters only if both were somehow
                    // non-null.
                    if (mMenuView.getVisibility() == View.VISIBLE) {
                        mMenuView.hide();
                    }
                    if (currentChan != null) {
                        if (NetUtil.isNetworkAvailable()) {
                            play(currentChan.channelUrl, false);
                        } else {
                            setNetworkError();
                        }
                    } else if (currentVodChan != null) {
                        if (NetUtil.isNetworkAvailable()) {
                            play(currentVodChan.getChannelUrl(), true);
                        } else {
                            setNetworkError();
                        }
                    }
                    break;
                // Self-rescheduling loop. For example, showLiveInfo sends 3, which updates the
                // speed and posts 3 again 800 ms later. Once infoView is no longer VISIBLE, the
                // next tick removes any queued 3 and the loop stops.
                case 3:
                    if (infoView.getVisibility() == View.VISIBLE) {
                        String speed = netSpeed.getNetSpeed(getApplicationInfo().uid);
                        infoView.setSpeed(speed);
                        myHandler.sendEmptyMessageDelayed(3, 800);
                    } else {
                        myHandler.removeMessages(3);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Decode type used when the current IjkVideoView was built. The initial -1 never equals a
     * stored type, so the first ijk play always builds a view.
     */
    private int lastDecodeType = -1;

    /**
     * Builds a four-option radio popup whose initially checked option follows
     * Constant.focusPosition. Any popup already showing is dismissed first, so at most one is
     * open.
     */
    private void addPopuWindow() {
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.menu_layout, null);
        RadioGroup group = view.findViewById(R.id.menu_layout);
        final RadioButton menuOne = view.findViewById(R.id.menu_one);
        final RadioButton menuTwo = view.findViewById(R.id.menu_two);
        final RadioButton menuThree = view.findViewById(R.id.menu_three);
        final RadioButton menuFour = view.findViewById(R.id.menu_four);
        // The listener is detached while the saved position is pre-checked; otherwise that
        // setChecked call would fire the handler and dismiss the popup immediately.
        group.setOnCheckedChangeListener(null);
        int focusPosition = Constant.focusPosition;
        if (focusPosition == 0) {
            menuOne.setChecked(true);
            menuOne.requestFocus();
        } else if (focusPosition == 1) {
            menuTwo.setChecked(true);
            menuTwo.requestFocus();
        } else if (focusPosition == 2) {
            menuThree.setChecked(true);
            menuThree.requestFocus();
        } else if (focusPosition == 3) {
            menuFour.setChecked(true);
            menuFour.requestFocus();
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps the checked button id to positions 0 to 3. An id matching none of the four
                // falls back to 0. The position is then stored globally and the menu view is
                // scrolled to it.
                menuWindow.dismiss();
                int position;
                if (menuOne.getId() != checkedId) {
                    if (menuTwo.getId() == checkedId) {
                        position = 1;
                    } else if (menuThree.getId() == checkedId) {
                        position = 2;
                    } else if (menuFour.getId() == checkedId) {
                        position = 3;
                    } else {
                        position = 0;
                    }
                } else {
                    position = 0;
                }
                Constant.focusPosition = position;
                if (mMenuView.getVisibility() == View.GONE) {
                    mMenuView.setVisibility(View.VISIBLE);
                }
                mMenuView.loadToPosition();
            }
        });
        menuWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
            }
        });
    }

    /**
     * Opens a MenuWindow whose callbacks steer mMenuView. onChecked shows the menu with a delayed
     * hide. onSelect shows it with hiding cancelled and loads the option position. onOpration
     * keeps it open, and dismiss starts the delayed hide. cv is hidden whenever the menu is made
     * visible.
     */
    private void addPopuWindows() {
        mMenuView.getOptionData();
        MenuWindow menuWindow = new MenuWindow(MainActivity.this, null);
        menuWindow.setOnButtonListener(new MenuWindow.OnButtonSelect() {
            @Override
            public void onChecked(int position) {
                Constant.focusPosition = position;
                if (mMenuView.getVisibility() == View.GONE) {
                    if (cv.getVisibility() == View.VISIBLE) {
                        cv.setVisibility(View.GONE);
                    }
                    mMenuView.setVisibility(View.VISIBLE);
                    mMenuView.delayHide();
                }

                mMenuView.loadToPosition();

            }

            @Override
            public void onSelect(int position) {
                if (mMenuView.getVisibility() == View.GONE) {
                    if (cv.getVisibility() == View.VISIBLE) {
                        cv.setVisibility(View.GONE);
                    }
                    mMenuView.setVisibility(View.VISIBLE);
                    mMenuView.cancelHide();
                }
                mMenuView.loadOptionPosition(position);
            }

            @Override
            public void onOpration() {
                mMenuView.cancelHide();
            }

            @Override
            public void dismiss() {
                mMenuView.delayHide();
            }
        });
    }

    /**
     * Number-key entry state. numTask fires the delayed channel select, numVisibleTask hides
     * tvNum, numCheck times gaps between digits, and numCache holds the digits typed so far (at
     * most three).
     */
    private DelayTask numTask = new DelayTask();
    private DelayTask numVisibleTask = new DelayTask();
    private CheckUtil numCheck = new CheckUtil();
    private String numCache = "";

    /**
     * okTask is shared by onOkClick, onResume, onScroll and onTouchEvent, so any of them can
     * cancel a menu show that another one scheduled. okClickTimes counts rapid repeats of the OK
     * key.
     */
    private DelayTask okTask = new DelayTask();
    private int okClickTimes = 0;

    /**
     * touchTime marks the last ACTION_DOWN for the tap-versus-long-press test. touchTask holds the
     * pending long-press action, and isMove records whether the current gesture scrolled.
     */
    private long touchTime = 0;
    private DelayTask touchTask = new DelayTask();
    private boolean isMove = false;// 手势是否有移动

    /**
     * ExoPlayer state. player, trackSelector and eventLogger are recreated by initializePlayer and
     * nulled by releasePlayer. lastSeenTrackGroupArray lets onTracksChanged skip repeats.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TrackGroupArray lastSeenTrackGroupArray;
    private EventLogger eventLogger;

    /**
     * Used only by getLastChannel, loadFirstChannel, initChannels and playVod; the playback and
     * key paths use currentChan and currentVodChan instead.
     */
    Channel currentChannel;
    VodChannel currentVodChannel;

    private boolean shouldAutoPlay;
    private MediaSource videoSource;
    private boolean needRetrySource;

    /**
     * Filled by updateResumePosition when the player is released, and reset to the unset markers
     * by clearResumePosition in onCreate.
     */
    private int resumeWindow;
    private long resumePosition;

    /**
     * Delegates to MApplication, passing the shared meter only when asked. onCreate asks for it,
     * so media loads report their bandwidth.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((MApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((MApplication) getApplication()).buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Stream keys from the application's download tracker, used to filter DASH, SmoothStreaming
     * and HLS manifests in buildMediaSource.
     */
    private List<StreamKey> getOfflineStreamKeys(Uri uri) {
        return ((MApplication) getApplication()).getDownloadTracker().getOfflineStreamKeys(uri);
    }

    /**
     * Picks the ExoPlayer source type from the URI. For example, a path ending in .m3u8 infers HLS
     * and a path ending in .mpd infers DASH; anything unrecognised becomes TYPE_OTHER and is read
     * through the extractor-based source.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        int type = Util.inferContentType(uri, overrideExtension);

        switch (type) {
            case C.TYPE_DASH:
                L.i("current stream DASH source");
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), getOfflineStreamKeys(uri))).createMediaSource(uri);
            case C.TYPE_SS:
                L.i("current stream SS source");
                return new SsMediaSource.Factory(mediaDataSourceFactory)
                        .setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), getOfflineStreamKeys(uri))).createMediaSource(uri);

            case C.TYPE_HLS:
                L.i("current stream HLS source");
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setPlaylistParserFactory(
                                new DefaultHlsPlaylistParserFactory(getOfflineStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                L.i("current stream other source");

                // Raw extractor flag values are passed straight to the TS, MP3, MP4 and
                // fragmented-MP4 extractors for the progressive case.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                        .setTsExtractorFlags(8 | 1)
                        .setMp3ExtractorFlags(1)
                        .setMp4ExtractorFlags(1)
                        .setFragmentedMp4ExtractorFlags(16);

                return new ExtractorMediaSource.Factory(mediaDataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
            // Any other inferred type throws, so playN propagates the exception rather than
            // playing.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Translates the app's layout type into a PlayerView resize mode: 0 to 0, 1 to 3, 2 to 1, 3 to
     * 2. Any other layout type returns without changing the view.
     */
    private void changeExoSizeMode(PlayerView view, int layoutType) {
        int resizeMode;
        switch (layoutType) {
            case 0:
                resizeMode = 0;
                break;
            case 1:
                resizeMode = 3;
                break;
            case 2:
                resizeMode = 1;
                break;
            case 3:
                resizeMode = 2;
                break;
            default:
                return;
        }
        view.setResizeMode(resizeMode);
    }

    /**
     * Same layout types mapped to IjkVideoView aspect ratio values: 0 to 0, 1 to 3, 2 to 4, 3 to
     * 1. Unknown types leave the view unchanged.
     */
    private void changeIjkSizeMode(IjkVideoView view, int layoutType) {
        int aspectRatio;
        switch (layoutType) {
            case 0:
                aspectRatio = 0;
                break;
            case 1:
                aspectRatio = 3;
                break;
            case 2:
                aspectRatio = 4;
                break;
            case 3:
                aspectRatio = 1;
                break;
            default:
                return;
        }
        view.setAspectRatio(aspectRatio);
    }

    /**
     * Fetches the server version and offers an update only when its versionCode is strictly
     * greater than the installed one; an equal code shows nothing. Errors are passed to L.e.
     */
    private void checkVersion() {
        L.d("check version");
        mSubscription = ApiManager.getVersionInfo().subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo versionInfo) {
                if (AppUtil.getVersionCode(MainActivity.this) < versionInfo.versionCode) {
                    L.d("show update dialog");
                    showUpdateDialog(versionInfo.releaseNote, versionInfo.versionName, versionInfo.url);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                L.e(throwable, "");
            }
        });
    }

    /**
     * Rates use decimal units. For example, 2500 bytes in 1000 ms gives 2500 B/s and returns "2.5
     * KB/s", while 3,000,000 bytes in 2000 ms gives 1,500,000 B/s and returns "1.50 MB/s". Zero or
     * negative elapsed time or byte count returns "0 B/s", which also avoids division by zero.
     */
    private static String formatSpeed(long bytes, long elapsedMillis) {
        if (elapsedMillis <= 0) {
            return "0 B/s";
        }
        if (bytes <= 0) {
            return "0 B/s";
        }
        float bytesPerSecond = bytes * 1000.0f / elapsedMillis;
        if (bytesPerSecond >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytesPerSecond / 1000 / 1000);
        } else if (bytesPerSecond >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytesPerSecond);
        }
    }

    /**
     * A single press schedules the menu 550 ms later. A repeat within 500 ms cancels that pending
     * show on the first repeat. The tenth repeat in a row schedules the live info view instead,
     * and any slower press restarts the count at 0.
     */
    private void onOkClick() {
        if (CheckUtil.isDoubleClick(500)) {
            okClickTimes++;
            if (okClickTimes == 1) {
                okTask.cancel();
            }
            if (okClickTimes == 10) {
                okTask.cancelAndDelayRun(new Runnable() {
                    @Override
                    public void run() {
                        if (currentChan != null) {
                            showLiveInfo();
                        }
                    }
                }, 500);
            }
        } else {
            okClickTimes = 0;
            okTask.cancelAndDelayRun(new Runnable() {
                @Override
                public void run() {
                    if (infoView.getVisibility() == View.VISIBLE) {
                        infoView.setVisibility(View.GONE);
                    }
                    mMenuView.show();

                }
            }, 550);
        }
    }


    /**
     * True only when neither mMenuView nor cv is VISIBLE. Up/down keys and digit entry act only in
     * this state.
     */
    private boolean isEmptyView() {
        if (mMenuView.getVisibility() == View.VISIBLE
                || cv.getVisibility() == View.VISIBLE) {
            return false;
        }
        return true;
    }

    private void hideMenu() {
        if (mMenuView.getVisibility() == View.VISIBLE) {
            mMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * Every call re-arms the 3000 ms hide, so tvNum stays up until 3 s after the last digit.
     */
    private void setNumText(String numText) {
        tvNum.setText(numText);
        tvNum.setVisibility(View.VISIBLE);
        numVisibleTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                tvNum.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Created lazily by showProgressDialog and dropped in ACTION_UP after a scroll, so each
     * gesture reuses one dialog.
     */
    private VoiceAndLightProgressDialog pd;

    private GestureDetector mGestureDetector;

    /**
     * Gesture rules: the first scroll event of a touch fixes the direction and, for vertical
     * swipes, the side. The right half of the screen changes volume, the left half changes
     * brightness, and horizontal swipes seek. Vertical adjustments are ignored while the menu view
     * is visible.
     */
    private GestureDetector.OnGestureListener mPlayerGestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                // -1 means the brightness has not been read yet. It is loaded from system settings
                // on the first brightness scroll and then carried across gestures within this
                // listener.
                private int currentBrightness = -1;
                private boolean isDownTouch;// 一次pager的开始
                private boolean isRecoverFromDanmaku;
                private boolean isHorizontal;
                private boolean isVolume;


                // Zero means no step has been applied yet in this gesture, so the next step is
                // measured from the touch-down point in e1 instead of from the last applied
                // position.
                float lastSeekX = 0f;
                float lastBrightnessY = 0f;
                float lastVolumeY = 0f;

                @Override
                public boolean onDown(MotionEvent e) {
                    // Resets the per-gesture anchors so that every touch starts measuring from its
                    // own down event.
                    isDownTouch = true;
                    lastSeekX = 0f;
                    lastBrightnessY = 0f;
                    lastVolumeY = 0f;
                    return super.onDown(e);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                    // Vertical steps smaller than half this slop are ignored. The division is
                    // integer, so a slop of 33 px gives a threshold of 16.
                    int touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledPagingTouchSlop();

                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    isMove = true;// 有移动

                    // Any scroll cancels the pending long-press info view and the pending OK-key
                    // menu show.
                    touchTask.cancel();// 有滑动取消长按
                    okTask.cancel();// 有滑动取消单击事件

                    float x1 = e1.getX();// 开始坐标
                    float x2 = e2.getX();// 结束坐标

                    float y1 = e1.getY();// 开始坐标
                    float y2 = e2.getY();

                    // Direction and side are decided once per touch from the first scroll deltas.
                    // A swipe that starts sideways stays a seek even if it later turns vertical.
                    if (isDownTouch) {
                        isHorizontal = Math.abs(distanceX) >= Math.abs(distanceY);
                        isVolume = x1 > getResources().getDisplayMetrics().widthPixels * 0.5f;
                        isDownTouch = false;
                    }


                    if (mMenuView.getVisibility() != View.VISIBLE && !isHorizontal) {

                        if (isVolume) {
                            float dy;
                            // Positive dy means the finger moved up, which raises volume.
                            if (lastVolumeY == 0f) dy = y1 - y2;
                            else dy = lastVolumeY - y2;

                            if (Math.abs(dy) >= touchSlop / 2) {

                                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                                mVideoView.getHeight();
                                // Each pixel is worth maxVolume/216 volume steps. With maxVolume
                                // 15, an upward move of 72 px gives 72 × 0.0694 = 5, so volume 7
                                // becomes 12. The fraction is truncated before adding, so moves
                                // under about 14.4 px change nothing.
                                float intenUnit = maxVolume / 216.0f;

                                int volumnDimens = (int) (dy * intenUnit) + volume;
                                lastVolumeY = y2;

                                // The result is clamped to 0..maxVolume, only on the side the
                                // finger is moving toward.
                                if (dy > 0) {
                                    volumnDimens = Math.min(volumnDimens, maxVolume);
                                } else {
                                    volumnDimens = Math.max(volumnDimens, 0);
                                }

                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumnDimens, 0);

                                showProgressDialog(0, volumnDimens, 15);

                                L.i("isVolume scroll control" + " current volume : " + volumnDimens + "  maxVolume: " + maxVolume);
                            }
                        } else {
                            float dy;
                            if (lastBrightnessY == 0f) dy = y1 - y2;
                            else dy = lastBrightnessY - y2;

                            if (Math.abs(dy) >= touchSlop / 2) {

                                // Brightness uses a full swipe of the video area height for the
                                // whole 0 to 255 range. With h = 1080 and dy = 108 px, 108 × 0.236
                                // = 25.5, truncated to 25 and added to the current value, then
                                // clamped to 0..255.
                                if (currentBrightness == -1) {
                                    currentBrightness = getScreenBrightness();
                                }
                                int h = mVideoView.getHeight();
                                float intenUnit = 255.0f / h;

                                currentBrightness = (int) (dy * intenUnit) + currentBrightness;
                                lastBrightnessY = y2;

                                if (dy > 0) {
                                    currentBrightness = Math.min(currentBrightness, 255);
                                } else {
                                    currentBrightness = Math.max(currentBrightness, 0);
                                }

                                setWindowBrightness(currentBrightness);

                                showProgressDialog(1, currentBrightness, 255);
                                L.i("Brightness control" + " current : " + currentBrightness + "  hei : " + h + " unit : " + intenUnit);
                            }
                        }

                    }

                    // Seek amount is the horizontal move divided by a quarter of the view width
                    // (integer division first). On a 1920 px wide view, a 240 px swipe to the
                    // right gives dx = -240, and cv.seek receives 240/480 = 0.5.
                    if (isHorizontal) {
                        // horizontal swipe seeks the playback
                        cv.delayHide();
                        float dx;
                        if (lastSeekX == 0f) dx = x1 - x2;
                        else dx = lastSeekX - x2;

                        cv.seek(-dx / (mVideoView.getWidth() / 4));
                        lastSeekX = x2;
                        updateButtonVisibilities();
                    }

                    return super.onScroll(e1, e2, distanceX, distanceY);
                }

                // Returning false for taps leaves OK and menu handling to onTouchEvent.
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return super.onSingleTapUp(e);
                }
            };

    /**
     * Converts 0..255 to the 0.0..1.0 window brightness override. This affects only this window,
     * not the system setting.
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);
    }

    /**
     * Reads the system brightness, with 125 as the fallback when the setting is absent.
     */
    private int getScreenBrightness() {
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Key 0 selects the volume icon and key 1 the brightness icon; any other key leaves the icon
     * unchanged.
     */
    private void showProgressDialog(int key, int progress, int max) {
        if (pd == null) pd = new VoiceAndLightProgressDialog(this);

        if (key == 0) pd.setIcon(R.drawable.voice_control);
        if (key == 1) pd.setIcon(R.drawable.light_control);

        pd.setProgress(progress, max);
        pd.show();

    }

    /**
     * Builds a new selector, renderers and player each call. Extension renderers are preferred
     * only when MApplication enables them. exoPlayerView must already exist, because the preparer
     * is set on it before the null check.
     */
    private void initializePlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        lastSeenTrackGroupArray = null;
        eventLogger = new EventLogger(trackSelector);
        DefaultRenderersFactory renderersFactory =

                new DefaultRenderersFactory(this, null,
                        ((MApplication) getApplication()).useExtensionRenderers()
                                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);

        player =
                ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);

        // The inner listener drives the loading view and the error and end-of-stream replays. A
        // second EventLogger is attached for analytics logging.
        player.addListener(new playerEventlistener());
        player.addAnalyticsListener(new EventLogger(trackSelector));
        exoPlayerView.setPlaybackPreparer(this);
        if (exoPlayerView != null) {
            exoPlayerView.setPlayer(player);
        }

        cv.setMediaPlayer(player);

    }

    /**
     * Records the play-when-ready flag and resume point before releasing. Calling it with no
     * player is a no-op.
     */
    private void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Requires a live player. An unseekable window, such as a live stream, stores TIME_UNSET
     * instead of a position.
     */
    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * Sets both resume markers to the library's unset values.
     */
    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Setup order matters. ButterKnife binding must come before getLastChan and initChans, because
     * initChans fills mMenuView from the restored current channel. Playback itself waits for
     * onResume.
     */
    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        // Paired with unregisterReceiver in onDestroy; the receiver's network events reach
        // onNetChange through EventBus.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        shouldAutoPlay = true;
        clearResumePosition();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // The process-wide default is replaced only if it is not already this manager, so
        // re-creating the activity does not reinstall it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        getLastChan();

        initChans();
        mGestureDetector = new GestureDetector(this, mPlayerGestureListener);
        // active_msg is expected as parts joined by "==". The first part is a start time in epoch
        // seconds, and showRenewDialog later reads parts 1 to 3. A message without "==" or with an
        // empty first part skips the renewal check.
        String activeMsg = SP.get("active_msg");
        if (activeMsg != null && !TextUtils.isEmpty(activeMsg) && activeMsg.contains("==")) {
            String pair[] = activeMsg.split("==");
            if (!TextUtils.isEmpty(pair[0]) && isShouldRenew(pair[0])) {
                Log.d("test", "test active");
                hasNewCode(pair);
            }
        }

        // Opens a track picker for the renderer index stored as an Integer in the clicked
        // TextView's tag; a null tag would fail at the unboxing cast. The selector, mapped info
        // and current audio format must all exist, or the click does nothing.
        cv.setOnInfoListener(new MediaControllerView.OnInfoListener() {
            @Override
            public void onItemClick(int id, TextView v) {
                if (trackSelector == null) {
                    return;
                }
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    return;
                }

                if(player.getAudioFormat() == null) return;

                DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getResources());
                String info = trackNameProvider.getTrackName(player.getAudioFormat());

                L.i("current audio format :" + info);
                CharSequence title = v.getText();
                final int tag = (int) v.getTag();

                int trackType = mappedTrackInfo.getRendererType(tag);

                // Adaptive selection is allowed for video, and for audio only when the media has
                // no video tracks at all.
                boolean allowAdaptiveSelections =
                        trackType == C.TRACK_TYPE_VIDEO
                                || (trackType == C.TRACK_TYPE_AUDIO
                                && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);

                final Pair<AlertDialog, TrackSelectionView> dialogPair =
                        TrackSelectionView.getDialog(MainActivity.this, title, trackSelector, tag, info);
                dialogPair.second.setShowDisableOption(false);
                dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                dialogPair.first.show();

                dialogPair.second.setSelecteComplete(new TrackSelectionView.OnSelectComplete() {
                    @Override
                    public void OnComplete() {
                        dialogPair.first.dismiss();
                    }
                });

                // Places the dialog at full screen width across and a quarter of the height down,
                // with the width taken from the menu_width dimension.
                Window window = dialogPair.first.getWindow();
                window.setWindowAnimations(R.style.CustomDialog);
                WindowManager.LayoutParams lp = window.getAttributes();
//              获取屏幕宽、高用
                WindowManager windowManager = getWindowManager();

                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                lp.x = dm.widthPixels;
                lp.y = dm.heightPixels / 4;
                window.setAttributes(lp);
                int width = (int) getResources().getDimension(R.dimen.menu_width);
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

            }
        });

    }

    /**
     * Compares epoch seconds against a threshold of 2592000 seconds. A start time less than that
     * far in the future, including any time already past, returns true. A non-numeric value throws
     * NumberFormatException.
     */
    private boolean isShouldRenew(String begin) {
        long startTime = Long.valueOf(begin);
        long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
        if (startTime - currentTime < 2592000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared with myHandler case 0, which updates its text view.
     */
    Dialog renewDialog;

    /**
     * Keeps a small state under HAS_NEW_CODE. "0" asks the server: status 1 stores "2", and
     * anything else stores "1" and shows the dialog. A failed request shows the dialog without
     * storing anything. "1" shows the dialog at once, and "2" suppresses it. An empty activation
     * code in state "0" skips the request.
     */
    private void hasNewCode(final String[] userMsgs) {

        final String key = Constant.HAS_NEW_CODE;
        String hasCode = SP.get(key, "0");

        L.i("current hasCode: " + hasCode);
        if (hasCode.equals("0")) {
            String activeCode = DBManager.getUserInfo().activeCode;
            if (!TextUtils.isEmpty(activeCode)) {
                mSubscription = ApiManager.getNewCode(activeCode).subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        if (newCodeEntry.status == 1) {
                            SP.put(key, "2");
                        } else {
                            SP.put(key, "1");
                            showRenewDialog(userMsgs);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showRenewDialog(userMsgs);
                    }
                });
            }
        } else if (hasCode.equals("1")) {
            showRenewDialog(userMsgs);
        } else if (hasCode.equals("2")) {
            return;
        }
    }

    /**
     * msg must have at least four parts. Part 3 is loaded as the image through Glide, and parts 1
     * and 2 are joined with a space as the text.
     */
    private void showRenewDialog(final String[] msg) {
        renewDialog = new Dialog(this, R.style.DialogTheme);
        renewDialog.setContentView(R.layout.renew_dialog);
        ImageView imageView = renewDialog.findViewById(R.id.renew_imgview);
        TextView text = renewDialog.findViewById(R.id.renew_text_dialog);
        Glide.with(getApplicationContext()).load(msg[3]).into(imageView);
        text.setText(msg[1] + " " + msg[2]);

        FlexLayout layout = renewDialog.findViewById(R.id.renew_v_layout);

        // When renewal is not offered, the renewal area is hidden and the D-pad centre key closes
        // the dialog.
        if (!RenewProductActivity.isRenewVisibility()) {
            layout.setVisibility(View.GONE);
            renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        return true;
                    }
                    return false;
                }
            });

        } else {
            layout.setVisibility(View.VISIBLE);
        }

        renewDialog.findViewById(R.id.renew_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renewDialog != null && renewDialog.isShowing()) {
                    renewDialog.dismiss();
                }
                // Resetting to "0" makes the next start ask the server again instead of reusing
                // the stored answer.
                SP.put(Constant.HAS_NEW_CODE, "0");
                Intent intent = new Intent(MainActivity.this, RenewProductActivity.class);
                startActivity(intent);
            }
        });

        renewDialog.findViewById(R.id.cannel_renew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renewDialog.dismiss();
            }
        });

        // The dialog may be built from an async callback that arrives after finish, so it is shown
        // only on a live activity and never twice.
        if (!isFinishing()) {
            if (!renewDialog.isShowing()) {
                renewDialog.show();
            }
        }
    }

    private void showRenewView() {
        startActivityForResult(new Intent(this, RenewProductActivity.class), 1);
    }

    private void jump(Runnable runnable) {
        DelayTask task = new DelayTask();
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime < 2500) {
            task.cancelAndDelayRun(runnable, 2500 - System.currentTimeMillis() + startTime);
        } else {
            runnable.run();
        }
    }

    private void jump2Renew() {
        jump(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, RenewProductActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void ready2Renew() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(MainActivity.this, RenewProductActivity.class);
                startActivityForResult(intent, 1);
            }
        }).start();
    }

    private void initChannels() {
        if (currentChannel != null) {
            DBManager.getChannels(currentChannel.packId);
        }
    }

    /**
     * Fills mMenuView with the current item's category list: live channels by catId, on-demand
     * items by catId and channel type. With neither set, the menu is left untouched.
     */
    private void initChans() {
        if (currentChan != null) {
            List<Chan> channels = DBManager.getChans(currentChan.catId);
            mMenuView.initChans(currentChan, channels);
        }

        if (currentVodChan != null) {
            List<VodChan> vodChans = DBManager.getVodChanList(currentVodChan.catId, currentVodChan.channelType);
            mMenuView.initVodChans(currentVodChan, vodChans);
        }
    }

    Chan currentChan;
    VodChan currentVodChan;

    /**
     * Restores the last played id. A live match wins and clears currentVodChan; otherwise an
     * on-demand match is used. If neither matches, currentChan is null and currentVodChan is
     * cleared. An empty stored id leaves both fields as they were.
     */
    private void getLastChan() {
        String lastId = SP.get("last_channel");
        if (!TextUtils.isEmpty(lastId)) {
            if (DBManager.getChan(lastId) == null) {
                if (DBManager.getVodChan(lastId) == null) {
                    currentChan = null;
                } else {
                    currentChan = null;
                    currentVodChan = DBManager.getVodChan(lastId);
                    return;
                }
            } else {
                currentChan = DBManager.getChan(lastId);
            }
            currentVodChan = null;
        }
    }

    /**
     * Same lookup for the Channel and VodChannel types, again preferring the live match.
     */
    private void getLastChannel() {
        String lastId = SP.get("last_channel");
        L.d("last channel " + lastId);
        if (!TextUtils.isEmpty(lastId)) {
            if (DBManager.getChannel(lastId) == null) {
                if (DBManager.getVodChannel(lastId) == null) {
                    currentVodChannel = null;
                } else {
                    currentVodChannel = DBManager.getVodChannel(lastId);
                }
                currentChannel = null;
            } else {
                currentChannel = DBManager.getChannel(lastId);
                currentVodChannel = null;
            }
        }
    }

    /**
     * Asynchronous first-channel load. The callback sets currentChan, refills the menu and plays
     * it. Without network it only marks shouldLoadFirstChannel for onNetChange and shows the
     * error.
     */
    private void loadFirstChan() {
        if (NetUtil.isNetworkAvailable()) {
            mSubscription = DBManager.loadFirstChan().subscribe(new Consumer<Chan>() {
                @Override
                public void accept(Chan chan) throws Exception {
                    currentChan = chan;
                    initChans();
                    play(currentChan.channelUrl, false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    L.e(throwable, "");
                }
            });
        } else {
            shouldLoadFirstChannel = true;
            setNetworkError();
        }
    }

    /**
     * Sets currentChannel from the async load, or marks the retry flag, and in both cases then
     * runs playertest.
     */
    private void loadFirstChannel() {
        if (NetUtil.isNetworkAvailable()) {
            mSubscription = DBManager.loadFirstChannel().subscribe(new Consumer<Channel>() {
                @Override
                public void accept(Channel channel) {
                    currentChannel = channel;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    L.e(throwable, "");
                }
            });
        } else {
            shouldLoadFirstChannel = true;
            setNetworkError();
        }
        Log.d("playertest", "On test");
        playertest();
    }

    /**
     * Synchronous variant used by onResume and onNetChange. An empty database result leaves
     * currentChan null and plays nothing.
     */
    private void loadFirstChanByDB() {
        if (NetUtil.isNetworkAvailable()) {
            currentChan = DBManager.loadFirstChanFromDB();
            if (currentChan != null) {
                initChans();
                play(currentChan.channelUrl, false);
            }
        } else {
            shouldLoadFirstChannel = true;
            setNetworkError();
        }
    }

    /**
     * Both players are released here, so onResume must rebuild through play. The view reference is
     * nulled before releasePlayer, which works on the player field only.
     */
    @Override
    protected void onPause() {
        if (ijkVideoView != null) {
            ijkVideoView.release(true);
            ijkVideoView = null;
        }
        if (exoPlayerView != null) {
            exoPlayerView = null;
            releasePlayer();
        }

        isResume = false;
        // Unregistering here means EventBus messages posted while paused, including layout
        // changes, are not delivered.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    /**
     * Last percentage written to the download bar. -1 before a download starts, so the first
     * positive value always updates the bar.
     */
    private int currentProgress;

    /**
     * Confirm starts the download dialog and closes this one; cancel only closes it.
     */
    private void showUpdateDialog(String msg, final String versionName, final String url) {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.DialogTheme);
        dialog.setContentView(R.layout.common_dialog);
        TextView tvMsg = dialog.findViewById(R.id.tv_content);
        View btnConfirm = dialog.findViewById(R.id.btn_confirm);
        View btnCancel = dialog.findViewById(R.id.btn_cancel);
        tvMsg.setText(msg);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDownLoadDialog(versionName, url);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by the user. It closes only on completion, which installs the
     * APK from the versioned path, or on error, which shows a network toast.
     */
    private void showDownLoadDialog(final String versionName, String url) {
        final Dialog downloadDialog = new Dialog(this, R.style.DialogTheme);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(R.layout.download_dialog);
        final ProgressBar progressBar = downloadDialog.findViewById(R.id.pb);// 显示下载大小
        progressBar.setMax(100);
        currentProgress = -1;
        ApiManager.download(url, AppUtil.getApkPath(this, versionName), new ApiManager.ProgressListener() {
            @Override
            public void update(long current, long total) {
                // Integer percentage. For example, 512 of 2048 bytes gives 25. total must be
                // non-zero or the long division throws. A value of 0 or a repeated value skips the
                // update.
                int progress = (int) (current * 100 / total);
                if (progress > 0 && progress != currentProgress) {
                    currentProgress = progress;
                    progressBar.setProgress(currentProgress);
                }
            }

            @Override
            public void onComplete() {

                downloadDialog.dismiss();
                File file = new File(AppUtil.getApkPath(MainActivity.this, versionName));
                AppUtil.installApk(file, MainActivity.this);
            }

            @Override
            public void onError(Exception e) {
                downloadDialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        downloadDialog.show();
    }


    /**
     * Every playback request goes through this network check, so an offline device shows the error
     * view instead of building a player.
     */
    private void play(String url, boolean isVod) {
        if (NetUtil.isNetworkAvailable()) {
            playN(url, isVod);
        } else {
            setNetworkError();
        }
    }

    /**
     * Plays only when the item's package is named exactly "4K" or "3D". A missing package plays
     * nothing.
     */
    private void playVod(VodChannel vodChannel) {
        com.galtevel.playersub.model.Package aPackage = DBManager.getPackage(vodChannel.getPackId());
        if (aPackage != null) {
            if ("4K".equals(aPackage.getName()) || "3D".equals(aPackage.getName())) {
                play(vodChannel.ch, true);
            }
        }
    }

    /**
     * Loads live channels for category 22 with the stored active code and toasts the first title
     * and the second URL, so the list must hold at least two entries.
     */
    private void playertest() {
        UserInfo userInfo = new UserInfo();
        userInfo.activeCode = SP.get("active_code");
        mSubscription = ApiManager.getLiveChans(22L, userInfo).subscribe(new Consumer<Chans>() {
            @Override
            public void accept(Chans chans) throws Exception {
                Log.d("HRE", chans.channels.get(0).channelTitle);
                catTest();
                Toast.makeText(getApplicationContext(), "IUDTEST-UNIT GET CHANNELS First channel is " + chans.channels.get(0).channelTitle + "Now playing! " + chans.channels.get(1).channelUrl, Toast.LENGTH_SHORT).show();
            }
        }, emptyAction);
    }

    private void catTest() {
        UserInfo userInfo = new UserInfo();
        userInfo.activeCode = "YOUR_ACTIVE_CODE";
        mSubscription = ApiManager.getLiveCatList(userInfo).subscribe(new Consumer<CatList>() {
            @Override
            public void accept(CatList catList) throws Exception {
                Log.d("HRE", catList.category.get(0).categoryName);
                Log.d("HRE", DBManager.getCats(200).get(0).categoryName);
            }
        }, emptyAction);
    }


    /**
     * Plays the url with ijk when the decode setting or the file extension asks for it, otherwise with exo.
     */
    private void playN(String url, boolean isVod) {

        int index = url.lastIndexOf("/");
        String fileName = url.substring(index + 1);

        // While paused this returns silently; onResume replays the current item.
        if (isResume) {
            int decodeType = SP.get("decode_type", 0);

            // Decode types 1 and 2 always use ijk. Otherwise ijk is chosen when the file name
            // contains any listed extension as a substring; ".rm", for example, also matches
            // ".rmvb". All other names go to ExoPlayer.
            if (decodeType == 1
                    || decodeType == 2
                    || fileName.contains(".avi")
                    || fileName.contains(".mkv")
                    || fileName.contains(".mp4")
                    || fileName.contains(".flv")
                    || fileName.contains(".3gp")
                    || fileName.contains(".mpeg4")
                    || fileName.contains(".wmv")
                    || fileName.contains(".rm")
                    || fileName.contains(".rmvb")
                    || fileName.contains(".m4v")
                    || fileName.contains(".mov")
            ) {
                L.i("*************main 使用ijk解码*************fileName：" + fileName);
                // The ExoPlayer view and player are dropped before switching, so only one engine
                // holds the video surface.
                if (exoPlayerView != null) {
                    exoPlayerView = null;
                    releasePlayer();

                }
                // The ijk view is rebuilt only when absent or when the decode type changed;
                // otherwise it is reused for the new path.
                if (ijkVideoView == null || lastDecodeType != decodeType) {
                    if (ijkVideoView != null) {
                        ijkVideoView.release(true);
                        ijkVideoView = null;
                    }
                    // The media-codec preference is written as true only for decode type 1, before
                    // the new IjkVideoView is constructed.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String key = getApplicationContext().getString(R.string.pref_key_using_media_codec);
                    boolean isMedia = decodeType == 1;
                    sharedPreferences.edit().putBoolean(key, isMedia).apply();

                    mVideoView.removeAllViews();
                    ijkVideoView = new IjkVideoView(this);
                    ijkVideoView.setMediaControllerView(cv);
                    mVideoView.addView(ijkVideoView);

                    // The loading view is hidden on the ijk path, since the ExoPlayer state
                    // listener that clears it is not attached there.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }


                    // Reposts the saved layout so that changeLayout applies it to the new view.
                    setScreen();
                }
                lastDecodeType = decodeType;
                ijkVideoView.setVideoPath(url, false);
                ijkVideoView.start();
            } else {
                // ExoPlayer path. The PlayerView is created once and reused, but the player itself
                // is released and rebuilt on every call.
                L.i("*************main 使用exo解码*************fileName：" + fileName);
                if (ijkVideoView != null) {
                    ijkVideoView.release(true);
                    ijkVideoView = null;
                }

                if (exoPlayerView == null) {
                    mVideoView.removeAllViews();

                    exoPlayerView = new PlayerView(this);
                    exoPlayerView.setUseController(false);
                    mVideoView.addView(exoPlayerView);

                    // The loading view is shown until onPlayerStateChanged reports STATE_READY.
                    if (loadingView.getVisibility() == View.GONE) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    setScreen();

                }
                // Releasing before initializing prevents two players from existing at once when
                // the same view is reused.
                releasePlayer();

                initializePlayer();

                if (videoSource != null) {
                    videoSource = null;
                }
                videoSource = buildMediaSource(Uri.parse(url), null);

                // Preparing and then setting playWhenReady starts playback as soon as buffering
                // allows.
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
            }

        }
    }

    /**
     * Posts the stored screen_size value (default 0) as a layout event; it is delivered only while
     * this activity is registered with EventBus.
     */
    private void setScreen() {

        int layoutType = SP.get("screen_size", 0);
        EventBus.getDefault().post(new ChangeVedioLayout(layoutType));

    }

    /**
     * Replays the live item (saving it as the current channel), the on-demand item, or else the
     * first channel from the database. The menu is scheduled to appear 550 ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;

        if (mMenuView != null) {
            okTask.cancelAndDelayRun(new Runnable() {
                public void run() {
                    mMenuView.show();
                }
            }, 550);

        }
        if (currentChan != null) {
            if (NetUtil.isNetworkAvailable()) {
                play(currentChan.channelUrl, false);
                DBManager.saveChannel(currentChan);
            } else {
                setNetworkError();
            }
        } else if (currentVodChan != null) {
            if (NetUtil.isNetworkAvailable()) {
                play(currentVodChan.channelUrl, true);
            } else {
                setNetworkError();
            }
        } else {
            loadFirstChanByDB();
        }

        // Registration comes after play, so the layout event that playN posts is not delivered.
        // The setScreen call that follows reposts it once the subscriber is active.
        EventBus.getDefault().register(this);
        setScreen();


    }

    /**
     * Shown on every offline path; it is cleared only by a later play.
     */
    private void setNetworkError() {
        loadingView.setVideoNetError();
    }

    /**
     * Title of the last item retried after a source error. Each title gets one automatic retry,
     * which keeps a failing stream from reloading endlessly.
     */
    private String lastReloadedTitle = "";

    /**
     * ExoPlayer callbacks that keep the loading view in step and trigger replays through handler
     * code 2.
     */
    private class playerEventlistener extends Player.DefaultEventListener {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            L.i("onLoadingChanged");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            L.i("onPlaybackParametersChanged" + playbackParameters.speed);
        }

        /**
         * Renderer errors only build a message for the log. Source errors retry the current live
         * or on-demand item once per title. Every error then shows the loading view's error state,
         * or its network error when offline.
         */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = null;
            L.i("onPlayerError");
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException ex =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (ex.decoderName == null) {
                        if (ex.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (ex.secureDecoderRequired) {
                            errorString =
                                    getString(R.string.error_no_secure_decoder, ex.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, ex.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, ex.decoderName);
                    }
                }
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                // A live and an on-demand item with the same title share the one-retry record,
                // since only the title is compared.
                L.i("current is source error" + " temp :" + lastReloadedTitle);

                if (currentChan != null) {
                    if (!currentChan.channelTitle.equals(lastReloadedTitle)) {
                        L.i("current is source error reload");
                        lastReloadedTitle = currentChan.channelTitle;

                        myHandler.sendEmptyMessage(2);

                    }
                }

                if (currentVodChan != null)
                    if (!currentVodChan.channelTitle.equals(lastReloadedTitle)) {
                        lastReloadedTitle = currentVodChan.channelTitle;
                        myHandler.sendEmptyMessage(2);
                    }
            }
            if (NetUtil.isNetworkAvailable()) {
                loadingView.setVideoError();
            } else {
                loadingView.setVideoNetError();
            }

            if (errorString != null) {
                L.i("current error :" + errorString);
            }
            if (e != null) {
                L.i("onPlayerError" + e.getMessage());
            }

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            L.i("onPlayerStateChanged" + " playWhenReady : " + playWhenReady + "playbackState: " + playbackState);
            // Buffering always sets the loading state and makes the view visible if it was gone.
            if (playbackState == Player.STATE_BUFFERING) {
                loadingView.setLoading();
                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setLoading();
                }
            } else if (playbackState == Player.STATE_READY) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            } else if (playbackState == Player.STATE_IDLE) {

            } else if (playbackState == Player.STATE_ENDED) {
                // A live stream that reaches its end is replayed; ended on-demand items are left
                // stopped.
                if (currentChan != null) {
                    myHandler.sendEmptyMessage(2);
                }

            }

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            L.i("onRepeatModeChanged " + repeatMode);
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }


        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            L.i("onTimelineChanged" + timeline.getPeriodCount() + timeline.getWindowCount() + timeline.toString());

        }

        /**
         * Acts only when a new track group array arrives, logging when video or audio tracks exist
         * but none can be played.
         */
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            L.i("onTracksChanged");
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {

                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        L.i("Media includes video tracks, but none are playable by this device");
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        L.i("Media includes audio tracks, but none are playable by this device");
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }

        }
    }


    /**
     * Handles each key in the switch, then separately handles digit keys, and always returns the
     * superclass result, so no key is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:// 支持ok键
            case KeyEvent.KEYCODE_DPAD_CENTER:

                // OK opens the menu path through onOkClick when cv is hidden. When cv is showing,
                // OK toggles play and pause, but only for on-demand items.
                if (cv.getVisibility() != View.VISIBLE) {
                    onOkClick();
                } else {
                    if (currentVodChan != null) {
                        if (cv.getVisibility() == View.VISIBLE) {
                            cv.startOrPause();
                        }
                    }
                }
                break;
            // Menu goes through handler code 1 to addPopuWindows.
            case KeyEvent.KEYCODE_MENU:
                L.i("menu button");
                myHandler.sendEmptyMessage(1);
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (currentVodChan != null) {
                    cv.startOrPause();
                }
                break;

            // Left and right only reveal cv for on-demand items while the menu is hidden; seeking
            // itself is not done here.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                if (cv.getVisibility() != View.VISIBLE) {
                    if (currentVodChan != null) {
                        if (mMenuView.getVisibility() != View.VISIBLE) {
                            cv.show();
                            updateButtonVisibilities();
                        }

                    }
                }

                break;

            // Up and down change the live channel through the menu view, only when nothing else is
            // showing.
            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (currentChan != null) {
                    if (isEmptyView()) {
                        mMenuView.onDown();
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (currentChan != null) {
                    if (isEmptyView()) {
                        mMenuView.onUp();
                    }
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                mMenuView.hide();
                break;
        }

        // Digit entry works only for live channels with no overlay showing. A digit more than 2000
        // ms after the previous one starts a new number, and a leading 0 is discarded. Later
        // digits append, and the third digit selects at once. For example, 1, 2, 3 typed quickly
        // shows "1", then "12", then selects 123. Typing 4 and waiting selects 4 after 2001 ms.
        if (currentChan != null) {
            if (isEmptyView()) {
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    if (!numCheck.isDoubleAction(2000)) {
                        if (keyCode == KeyEvent.KEYCODE_0) {
                            numCheck.reset();
                        } else {
                            numCache = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                            setNumText(numCache);

                            numTask.cancelAndDelayRun(new Runnable() {
                                public void run() {
                                    mMenuView.onSelect(Integer.parseInt(numCache));
                                }
                            }, 2001);
                        }

                    } else {
                        if (numCache.length() >= 2) {
                            if (numCache.length() == 2) {
                                numCache += String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                                setNumText(numCache);
                                numTask.cancel();
                                mMenuView.onSelect(Integer.parseInt(numCache));
                            }
                        } else {
                            numCache += String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                            setNumText(numCache);
                            numTask.cancelAndDelayRun(new Runnable() {
                                public void run() {
                                    mMenuView.onSelect(Integer.parseInt(numCache));
                                }
                            }, 2001);
                        }
                    }
                }

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Down schedules the live info view for 2500 ms unless cv is showing. Up cancels that and, for
     * a touch without scrolling shorter than 2400 ms, shows the menu. After a scroll, up closes
     * the volume or brightness dialog instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                L.i("touch action down");
                isMove = false;
                if (cv.getVisibility() != View.VISIBLE) {
                    touchTime = System.currentTimeMillis();
                    touchTask.cancelAndDelayRun(new Runnable() {
                        @Override
                        public void run() {
                            okTask.cancel();
                            showLiveInfo();
                        }
                    }, 2500);

                } else {
                    if (currentVodChan != null) {
                        if (cv.getVisibility() != View.VISIBLE) {
                            if (mMenuView.getVisibility() != View.VISIBLE) {
                                touchTime = System.currentTimeMillis();
                                touchTask.cancelAndDelayRun(new Runnable() {
                                    @Override
                                    public void run() {
                                        cv.show();
                                    }
                                }, 2500);

                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                okTask.cancel();// 有弹起取消单击事件
                touchTask.cancel();

                // The 2400 ms tap limit sits just under the 2500 ms long-press delay, so a touch
                // leads either to the menu or to the info view, not both.
                if (!isMove) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - touchTime < 2400) {

                        if (infoView.getVisibility() == View.VISIBLE) {
                            infoView.setVisibility(View.GONE);
                        }
                        mMenuView.show();
                    }
                } else {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                }
                break;
        }
        // Every event is also fed to the gesture detector, after the tap bookkeeping, so onScroll
        // can set isMove and cancel the pending tasks.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);

    }

    /**
     * Disposes the last stored subscription and unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.dispose();
        }
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Back closes one layer per press, in the order menu, info view, then cv. Only when none is
     * showing does it ask whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (mMenuView.getVisibility() == View.VISIBLE) {
            mMenuView.hide();
        } else if (infoView.getVisibility() == View.VISIBLE) {
            infoView.hide();
        } else if (cv.getVisibility() == View.VISIBLE) {
            cv.setVisibility(View.GONE);
        } else {
            showBackDialog();
        }
    }

    /**
     * The long-press hint toast and the system-bar hiding run once the views exist.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showToast();
        hideSystemUi();
    }

    private void showToast() {

        Toast.makeText(this, R.string.show_long_press_toast, Toast.LENGTH_LONG).show();

    }

    @Override
    public void preparePlayback() {
        L.i("preparePlayback");
    }

    @Override
    public void onVisibilityChange(int visibility) {
        L.i("onVisibilityChange");

    }

    /**
     * Reapplies immersive full-screen flags on each focus gain, since dialogs and popups can bring
     * the system bars back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mMenuView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    /**
     * Shows cv's video button (1) and audio button (4) when a renderer has more than one track
     * group, and the text button (6) only above ten groups. It returns early without a player or
     * mapped track info.
     */
    private void updateButtonVisibilities() {
        if (player == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                Button audioButton = new Button(this);
                switch (player.getRendererType(i)) {

                    case C.TRACK_TYPE_AUDIO:
                        L.i("current audio trackGroups length: " + trackGroups.length + "-" + i);
                        if (trackGroups.length > 1) {
                            cv.setButtonVisibily(4, true);
                        } else {
                            cv.setButtonVisibily(4, false);
                        }

                        break;
                    case C.TRACK_TYPE_VIDEO:
                        L.i("current video trackGroups length: " + trackGroups.length + "-" + i);
                        if (trackGroups.length > 1) {
                            cv.setButtonVisibily(1, true);
                        } else {
                            cv.setButtonVisibily(1, false);
                        }

                        break;
                    case C.TRACK_TYPE_TEXT:
                        L.i("current text trackGroups length: " + trackGroups.length + "-" + i);

                        if (trackGroups.length > 10) {
                            cv.setButtonVisibily(6, true);
                        } else {
                            cv.setButtonVisibily(6, false);
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Versions between Honeycomb and KitKat get a raw flag value; KitKat and later hide navigation
     * and status bars in sticky immersive mode.
     */
    protected void hideSystemUi() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();

            int flag = 8;
            decorView.setSystemUiVisibility(flag);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }

    }

    /**
     * Only live channels show the info view. Code 3 then keeps the speed readout refreshing while
     * infoView is visible.
     */
    private void showLiveInfo() {
        if (currentChan != null) {
            infoView.setData(currentChan);
            myHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Yes finishes the activity, which leads to onDestroy cleanup; No only closes the dialog.
     */
    private void showBackDialog() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.DialogTheme);
        dialog.setContentView(R.layout.exit_dialog_layout);
        dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
