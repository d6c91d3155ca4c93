/*
 * Builds a horizontal strip of menu columns for the player. The left menu is added first, and
 * choices in it append more columns to the right: settings panels, cached EPG lists, live EPG, VOD
 * lists or series episodes. The containers list mirrors the child views in order, so key handling
 * can move focus between neighbours by index, and onItemSelected trims both back to a chosen
 * column while disposing any pending network request. Choices become EventBus messages (live or
 * VOD play, font, decode, layout, EPG refresh), and the last played title is stored in SP. The
 * strip hides itself 8000 ms after the last key or touch input, and show() restores focus to a
 * column chosen from mPosition.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanAndVodMessage;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.ChangeVedioLayout;
import com.galtevel.playersub.model.DecodeMessage;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.model.EpgProgrammeInfo;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.model.RefashEPGMessage;
import com.galtevel.playersub.model.RefashMessage;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.CountryUitl;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.media.LeftMenuView;
import com.galtevel.playersub.widget.media.OptionEntry;
import com.galtevel.playersub.widget.media.VodChanViewNew;
import com.galtevel.playersub.widget.media.VodMovieView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SUBMenuView extends LinearLayout {
    public static final String TAG = "SUBMenuView";
    private LeftMenuView menuView;
    private Chan mchan;
    private List<Chan> mChans;
    private VodChan mVodChan;
    private List<VodChan> mVodChans;
    /**
     * Columns in the same left-to-right order as the child views, with menuView at index 0. Focus
     * moves and trimming find columns here by indexOf, so each addView of a column is paired with
     * containers.add, and each removeView with containers.remove.
     */
    private List<Container> containers = new ArrayList<>();
    /**
     * Column that show() focuses when a child already holds focus: -1 before any navigation, 0 for
     * the left menu, 1 for the second column. Key handling and the series choice set it.
     */
    private int mPosition = -1;
    /**
     * Latest network request, either for movie info or for the credentials it needs.
     * onItemSelected disposes it when columns are trimmed.
     */
    private Disposable subscription;
    /**
     * Shared error callback for both requests; it ignores every throwable, so a failed request
     * leaves the movie dialog without data.
     */
    Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    };
    /**
     * Holds the pending auto-hide; delayHide and cancelHide both go through this one task.
     */
    private DelayTask visiableTask = new DelayTask();
    /**
     * Last cache or live EPG column seen by the left and right key handling in dispatchKeyEvent.
     */
    private LiveCacheView liveCacheView;
    private LiveChanEpgView liveChanEpgView;

    public SUBMenuView(Context context) {
        this(context, null);
    }

    public SUBMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SUBMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        initSubView();
    }

    /**
     * Creates the left menu column, menu_width wide and full height, and registers three listeners
     * on it: one for play choices, one that attaches settings and EPG columns, and one that
     * attaches VOD, series and live EPG columns.
     */
    private void initSubView() {
        menuView = new LeftMenuView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT);
        menuView.setLayoutParams(layoutParams);
        containers.add(menuView);
        addView(menuView);
        menuView.setOnLeftMenuAction(new LeftMenuView.OnLeftMenuViewAction() {
            @Override
            public void onChanSelect(Chan chan, List<Chan> chans) {
                // Picking a live channel hides the strip, stores the list and clears the VOD
                // selection, so the left menu shows only live state before the play event is
                // posted.
                setVisibility(GONE);
                mChans = chans;
                mchan = chan;
                menuView.initChans(mchan, mChans);
                mVodChan = null;
                mVodChans = null;
                menuView.intiVodChans(null, null);
                sendEvent(chan);
            }

            @Override
            public void onVodSelect(VodChan chan) {
                onVodChanSelected(chan);

            }
        });

        //设置提供给LeftMenuView以便创建新的设置Views
        menuView.setAddMenuListener(new LeftMenuView.AddSubMenu() {
            @Override
            public void addMenu(final Container view) {
                L.e("menuView addMenu: " + view);
                containers.remove(view);
                removeView((View) view);
                containers.add(view);
                addView((View) view);
                if (view instanceof FontSetView) {
                    ((FontSetView) view).setOnitemClick(new FontSetView.OnItemClick() {
                        @Override
                        public void OnClick(final int item) {
                            // The font change event is posted 500 ms after the click rather than
                            // at once.
                            SUBMenuView.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new RefashMessage(item));
                                }
                            }, 500);
                        }
                    });
                } else if (view instanceof DecodeSetView) {
                    DecodeSetView decodeSet = (DecodeSetView) view;
                    decodeSet.setOnitemClick(new DecodeSetView.OnItemClick() {
                        @Override
                        public void OnClick(int item) {
                            EventBus.getDefault().post(new DecodeMessage(item));
                        }
                    });
                } else if (view instanceof ScreenSetView) {
                    ScreenSetView screenSet = (ScreenSetView) view;
                    screenSet.setOnitemClick(new ScreenSetView.OnItemClick() {
                        @Override
                        public void OnClick(int item) {
                            EventBus.getDefault().post(new ChangeVedioLayout(item));
                        }
                    });
                } else if (view instanceof EPGSetView) {
                    // An EPG settings column gets no click listener here; it is only attached.
                    EPGSetView epgSet = (EPGSetView) view;
                }
            }

            @Override
            public void addMenuView(final Container menuView, final List<List<Epg>> epgList) {
                L.i("epg data size : " + epgList.size());
                final LiveCacheView cacheView = (LiveCacheView) menuView;
                containers.remove(menuView);
                removeView(cacheView);
                cacheView.setEPGData(epgList);
                addView(cacheView);
                containers.add(menuView);
                if (epgList != null && epgList.size() > 0) {
                cacheView.setAction(new LiveCacheView.Action() {
                    @Override
                    public void onItemChoose(Epg epg) {
                        // A server URL stored under SUBXurl takes priority; if it is empty, the
                        // configured server URL or the default is used.
                        String xUrl = SP.get("SUBXurl");
                        L.e("服务器获取的XURL：" + xUrl);

                        // Builds the catch-up URL from the chosen EPG entry, the server, the
                        // stored credentials and the stored channelId. Integer.parseInt throws
                        // NumberFormatException unless channelId is stored as decimal text.
                        String previous_epg_url = ApiManager.creatCacheUpUrl(
                                epg,
                                TextUtils.isEmpty(xUrl)?SP.get(Constant.SERVER_URL, Constant.DEFAULT_SERVER_URL):xUrl,
                                SP.get("username_has",""),
                                SP.get("ah3&234N314VMW1",""),
                                Integer.parseInt(SP.get("channelId")));
                        // Long.decode accepts decimal, 0x hex or leading-zero octal text. For
                        // example, a start of 1000 and a stop of 4600 give (4600 - 1000) / 60 =
                        // 60.
                        long duration = ((Long.decode(epg.getStop_timestamp()) - Long.decode(epg.getStart_timestamp())) / 60);

                        L.i("current will play url :" + previous_epg_url);

                        // The catch-up item is wrapped as a VodChan and posted with type 1, the
                        // same type used for VOD playback.
                        VodChan vodChan = new VodChan();
                        vodChan.setChannelUrl(previous_epg_url);
                        vodChan.setChannelTitle(epg.getTitle());
                        vodChan.setChannelId(Long.parseLong(SP.get("channelId")));
                        EventBus.getDefault().post(new ChanAndVodMessage(1, null, vodChan));
                    }

                    @Override
                    public void onFavorite() {
                    }

                    @Override
                    public void onLock() {
                    }

                    @Override
                    public void onBackClick() {
                    }
                });

                }
            }

            @Override
            public void beforAdd() {
                // Trims the strip back to the left menu before a new column is added, so the new
                // column lands right after it. indexOf(menuView) is 0 here because it refers to
                // the outer left menu field.
                onItemSelected(containers.indexOf(menuView));
            }
        });

        //设置提供给LeftMenuView以便创建VOD 和 Series views
        menuView.setAddVodListener(new LeftMenuView.AddSubMenuVod() {
            //add epg live view
            LiveChanEpgView epgView = null;

            @Override
            public void addLiveMenu(final Container menuView, List<EpgProgrammeInfo> programme_info) {
                L.e("显示epg的view：" + menuView);
                if (epgView != null) {
                    removeView(epgView);
                    containers.remove(epgView);
                    epgView = null;
                }
                if (menuView != null && programme_info != null && programme_info.size() > 0) {
                    epgView = (LiveChanEpgView) menuView;
                    SUBMenuView.this.addView(epgView);
                    containers.add(menuView);
                }
            }

            @Override
            public void addMenu(final Container menuView, final VodChans vodChans) {
                final VodChanViewNew vodChanView = (VodChanViewNew) menuView;
                SUBMenuView.this.addView(vodChanView);
                containers.add(menuView);
                vodChanView.setOnAction(new VodChanViewNew.OnAction() {
                    @Override
                    public void onItemClick(int item) {
                        VodChan vodChan = vodChans.channels.get(item);
                        onVodItemClick(vodChan);
                    }

                    @Override
                    public void onItemLongClick(int item) {
                        VodChan vodChan = vodChans.channels.get(item);
                        showFavoriteAndLockDialog(vodChan, vodChanView);
                    }
                });
            }


            @Override
            public void beforAdd() {
                onItemSelected(containers.indexOf(menuView));
            }

            @Override
            public void beforAddSeries() {
                // Series columns are attached the same way as VOD lists: the strip is first
                // trimmed to the left menu.
                onItemSelected(containers.indexOf(menuView));
            }

            @Override
            public void addSeriesView(Container menuView, final List<VodChan> series) {
                if (menuView instanceof VodSeriesView) {
                    final VodSeriesView seriesView = (VodSeriesView) menuView;
                    SUBMenuView.this.addView(seriesView);
                    containers.add(menuView);
                    seriesView.setAction(new VodSeriesView.Action() {
                        @Override
                        public void onItemChoose(VodChan item) {
                            mPosition = 1;
                            onVodChanChoose(item);
                        }
                    });
                }
            }
        });
    }

    /**
     * Navigation, menu, back and centre keys count as activity and restart the hide timer. The
     * exception is when the left menu reports inner position 4: then the timer is cancelled and
     * false is returned, so the strip stays visible until another timer is started.
     */
    private boolean isHandleKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (menuView != null && menuView.getInnerPosition() == 4) {
                    cancelHide();
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null when the left menu does not exist; otherwise it delegates.
     */
    public OptionEntry getOptionData() {
        if (menuView != null) {
            return menuView.getOptionsData();
        }
        return null;
    }

    public void loadOptionPosition(int position) {
        if (menuView != null) {
            menuView.setOptionPosition(position);
        }
    }

    public void loadToPosition() {
        if (menuView != null) {
            menuView.getFocus();
        }
    }

    /**
     * Keeps columns 0..index and drops the rest from both the views and containers. For example,
     * with 4 children and index 1, removeViews(2, 2) leaves children 0 and 1, and containers keeps
     * its first 2 entries. An index of -1 removes every child and empties containers. Any running
     * request is disposed.
     */
    private void onItemSelected(int index) {
        removeViews(index + 1, getChildCount() - index - 1);
        containers = containers.subList(0, index + 1);
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }


    /**
     * Every key seen by dispatchKeyEvent goes through here, whether it is a down or an up event.
     */
    private void onKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (isHandleKeyCode(code)) {
            delayHide();
        }
    }

    /**
     * Does nothing if already visible. Otherwise it shows the strip, starts the hide timer and
     * picks a column to focus: the last column if no child has focus, otherwise mPosition after
     * normalising. -1 becomes 0; a value of 1 or more with only one child becomes 0;
     * Constant.focusPosition 1 with a VOD selected also forces 0. For example, mPosition 1 with
     * two columns focuses the second column.
     */
    public void show() {
        if (getVisibility() == View.VISIBLE) {
            return;
        } else {
            setVisibility(View.VISIBLE);
            delayHide();
            View v = getFocusedChild();
            L.i("SUBMenuView position : " + mPosition + " v is " + v);

            if (v == null) {
                containers.get(containers.size() - 1).getFocus();
            } else {
                if (mPosition == -1) {
                    mPosition = 0;
                }
                if (getChildCount() == 1 && mPosition >= 1) {
                    mPosition = 0;
                }
                if(Constant.focusPosition == 1
                        && mVodChan!=null){
                    mPosition = 0;
                }
                L.i("SUBMenuView position-- : " + mPosition);
                containers.get(mPosition).getFocus();
            }
        }

    }

    /**
     * Each call replaces the pending hide with a new one 8000 ms away, so the strip closes 8 s
     * after the last input.
     */
    public void delayHide() {

        visiableTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 8000);
    }


    public void cancelHide() {
        visiableTask.cancel();
    }

    /**
     * Cancels the timer first, so a pending hide cannot fire later.
     */
    public void hide() {
        cancelHide();
        setVisibility(View.GONE);
    }

    /**
     * Updates the live selection and the left menu without posting a play event; sendEvent is used
     * for that.
     */
    public void initChans(Chan chan, List<Chan> chans) {
        mchan = chan;
        mChans = chans;
        menuView.initChans(mchan, mChans);
    }

    public void initVodChans(VodChan vodChan, List<VodChan> vodChans) {
        mVodChan = vodChan;
        mVodChans = vodChans;
        menuView.intiVodChans(vodChan, vodChans);
    }

    /**
     * Selects the next live channel and wraps to the first after the last. For example, with 5
     * channels at index 4, index 0 is chosen. A current channel that is not in the list is
     * ignored.
     */
    public void onDown() {
        if (mChans != null && mchan != null) {
            int index = mChans.indexOf(mchan);
            L.i("mChans.size :" + mChans.size() + "current index : " + index);
            if (index != -1) {
                if (index < mChans.size() - 1 && index >= 0) {
                    mchan = mChans.get(index + 1);
                } else {
                    mchan = mChans.get(0);
                }
                menuView.initChans(mchan, mChans);
                sendEvent(mchan);
            }
        }
    }

    /**
     * Selects the previous channel and wraps from index 0 to the last. For example, with 5
     * channels at index 0, index 4 is chosen.
     */
    public void onUp() {
        if (mChans != null && mchan != null) {
            int index = mChans.indexOf(mchan);
            L.i("mChans.size :" + mChans.size() + "current index : " + index);
            if (index != -1) {
                if (index > 0 && index < mChans.size()) {
                    mchan = mChans.get(index - 1);
                } else {
                    mchan = mChans.get(mChans.size()-1);
                }
                menuView.initChans(mchan, mChans);
                sendEvent(mchan);
            }
        }
    }

    /**
     * keyIndex is 1-based: 3 selects mChans.get(2). A value of 0 or less, or one above the list
     * size, is ignored.
     */
    public void onSelect(int keyIndex) {
        if (mChans != null && keyIndex > 0) {
            if (keyIndex <= mChans.size()) {
                mchan = mChans.get(keyIndex - 1);
                menuView.initChans(mchan, mChans);
                sendEvent(mchan);
            }
        }
    }

    /**
     * A locked item opens the info dialog only after the password view reports onEnter. Unlocked
     * items open it at once.
     */
    private void onVodItemClick(final VodChan vodChan) {
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lpv = new LockPasswordView(getContext());
            dialog.setContentView(lpv);
            dialog.show();

            lpv.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    L.d("on enter");
                    dialog.dismiss();
                    showFilmsInfoDialogN(vodChan);
                }
            });
        } else {
            showFilmsInfoDialogN(vodChan);
        }
    }

    /**
     * Hides the strip first, then gates a locked item behind the password view. Unlike
     * onVodItemClick, it plays directly instead of showing the info dialog.
     */
    private void onVodChanChoose(final VodChan vodChan) {
        setVisibility(View.GONE);
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lpv = new LockPasswordView(getContext());
            dialog.setContentView(lpv);
            dialog.show();

            lpv.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    dialog.dismiss();
                    onVodChanSelected(vodChan);
                }
            });
        } else {
            onVodChanSelected(vodChan);
        }
    }

    /**
     * Switches the strip into VOD mode. It clears the live selection and loads the sibling list
     * from DBManager by category and type, then posts a type 1 play event. Any channelType other
     * than "movie" is treated as "series", and getChannelType must not return null because equals
     * is called on it.
     */
    private void onVodChanSelected(VodChan vodChan) {
        SP.put("last_channel", vodChan.channelTitle);
        mchan = null;
        mChans = null;
        menuView.initChans(mchan, mChans);
        mVodChan = vodChan;
        String type = vodChan.getChannelType().equals("movie") ? "movie" : "series";
        long catId = vodChan.getCatId();
        mVodChans = DBManager.getVodChanList(catId, type);
        menuView.intiVodChans(mVodChan, mVodChans);
        EventBus.getDefault().post(new ChanAndVodMessage(1, null, vodChan));
    }


    /**
     * Favourite changes and locking apply directly through a ChanContainer wrapping the item, then
     * the list view refreshes. Unlocking needs the password view's onEnter before the change is
     * made.
     */
    private void showFavoriteAndLockDialog(final VodChan vodChan, final VodChanViewNew vodChanView) {
        final FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), vodChan.isFavorite, vodChan.isLock);
        dialog.show();
        dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
            ChanContainer chanContainer = new ChanContainer(vodChan);

            @Override
            public void onFavorite(boolean isFavorite) {
                chanContainer.setIsFavorite(isFavorite);
                vodChanView.updateView();
            }

            @Override
            public void onLock(boolean isLock) {
                if (isLock) {
                    chanContainer.setIsLock(isLock);
                    vodChanView.updateView();
                } else {
                    final Dialog lockDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lpv = new LockPasswordView(getContext());
                    lockDialog.setContentView(lpv);
                    lockDialog.show();
                    lpv.setAction(new LockPasswordView.Action() {
                        @Override
                        public void onEnter() {
                            L.d("on enter");
                            lockDialog.dismiss();
                            chanContainer.setIsLock(false);
                            vodChanView.updateView();
                        }
                    });
                }
            }

            @Override
            public void onEpg(boolean isRemind) {
                // Posts an EPG refresh whatever isRemind is.
                EventBus.getDefault().post(new RefashEPGMessage(1));
            }
        });


    }

    /**
     * Starts the movie info request before the dialog is shown; the reply fills movieView later.
     * The window is 68% of the screen width and 63.3% of its height: on 1920x1080 that is 1305 x
     * 683 after the int casts. Centre, Enter and the view's play action all start playback and
     * dismiss the dialog.
     */
    private void showFilmsInfoDialogN(final VodChan vodChan) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        final VodMovieView movieView = new VodMovieView(getContext());
        requestMovieInfo(vodChan, movieView);
        dialog.setContentView(movieView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (ScreenUtil.getScreenWidth() * .68), (int) (ScreenUtil.getScreenHeight() * .633));
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        onVodChanSelected(vodChan);
                        dialog.dismiss();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        movieView.setAction(new VodMovieView.Action() {
            @Override
            public void onPlay() {
                onVodChanSelected(vodChan);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void getMovieInfomation(String username, String password, final VodChan vodChan, final VodMovieView movieView) {
        // Asks for the get_vod_info action with the item's channel id. The reply is tagged with
        // the item and its title before it is handed to the view.
        subscription = ApiManager.getXtreamMovieInfo(username, password, "get_vod_info", vodChan.channelId.intValue())
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        movieInfo.setVodChan(vodChan);
                        movieInfo.setMovieName(vodChan.channelTitle);
                        movieView.setData(movieInfo);
                    }
                }, errorHandler);
    }

    private void requestMovieInfo(final VodChan vodChan, final VodMovieView movieView) {
        // If the user name or password is empty, both are fetched, cached, and then used for the
        // movie request.
        String serverId = SP.get("active_code");
        String pwd = SP.get("ah3&234N314VMW1", "");
        String name = SP.get("username_has", "");

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            // When the credentials arrive, getMovieInfomation replaces subscription with the movie
            // request. Disposing it then cancels whichever stage is current.
            subscription = ApiManager.getCodePwd(serverId)
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) throws Exception {
                            if (pwdInfo != null) {
                                SP.put("username_has", pwdInfo.getCodename());
                                SP.put("ah3&234N314VMW1", pwdInfo.getCodepass());
                                getMovieInfomation(pwdInfo.getCodename(), pwdInfo.getCodepass(), vodChan, movieView);
                            }
                        }
                    }, errorHandler);
        } else {
            getMovieInfomation(name, pwd, vodChan, movieView);

        }


    }

    /**
     * Stores the title under last_channel, shared with onVodChanSelected, and posts a type 0 live
     * play event.
     */
    private void sendEvent(Chan chan) {
        SP.put("last_channel", chan.channelTitle);
        EventBus.getDefault().post(new ChanAndVodMessage(0, chan, null));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        L.i("SUBMenuView dispatchKeyEvent KeyEventCode : " + event.getKeyCode());
        onKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                L.i("SubMenuView KeyEvent LEFT & containers.size : " + containers.size());
                // When CountryUitl.isAr is false, LEFT moves focus to the column after the focused
                // one in containers. If the focused column is the last, the event falls through to
                // default dispatch.
                if (!CountryUitl.isAr(getContext())) {
                    View v = getFocusedChild();
                    if (v != null && v instanceof Container) {
                        this.mPosition = 0;
                        // With only the left menu shown, there is no other column to move to, so
                        // the view handles the key itself.
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            return  super.dispatchKeyEvent(event);
                        }
                        mPosition = 1;
                        int position = containers.indexOf(v);
                        if (position >= 0 && position < containers.size() - 1) {
                            Container container = containers.get(position + 1);
                            container.getFocus();
                            return true;

                        }
                    }
                } else {
                    // When isAr is true, LEFT is handled by the focused column's type: series
                    // lists set mPosition, cache and live EPG columns may return to the column
                    // before them, and other columns use default dispatch.
                    View v = getFocusedChild();
                    if (v != null && v instanceof Container) {
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            this.mPosition = 0;
                            return super.dispatchKeyEvent(event);
                        }else if(v instanceof VodSeriesView){
                            this.mPosition = 1;
                            int gv_position = ((VodSeriesView) v).getGvPosition();
                            int rv_position = ((VodSeriesView) v).getRvFocusedPos();

                            // For grid positions 0, 6, 12 and 18, and for all other grid
                            // positions, this branch ends in default dispatch either here or at
                            // the end of the branch; the only effect is that mPosition becomes 1.
                            if(gv_position == 0
                                    || gv_position == 6
                                    || gv_position == 12
                                    || gv_position == 18) {
                                if(rv_position == -1
                                        || rv_position == 0){
                                    return super.dispatchKeyEvent(event);
                                }
                            }else {
                               return super.dispatchKeyEvent(event);
                            }
                        }else if(v instanceof LiveCacheView){
                            liveCacheView = ((LiveCacheView) v);
                            int rv_position = liveCacheView.getRvFocusedPos();
                            L.i("current epg rv id:" + rv_position);
                            // In the cache view, the key stays inside while the list focus is
                            // above 0. At the first item, focus returns to the previous column;
                            // this column stays beside it and only the ones after it are closed.
                            if(rv_position > 0){
                                liveCacheView.setRV();
                                return super.dispatchKeyEvent(event);
                            }else {
                                int position = containers.indexOf(v);
                                L.e("当前焦点所在View的索引 index："+position);
                                if (position > 0) {
                                    containers.get(position - 1).resumeFocus();
                                    onItemSelected(position);
                                }
                                return true;
                            }

                        }else if(v instanceof LiveChanEpgView){
                            liveChanEpgView = ((LiveChanEpgView) v);
                            L.i("LiveChanEpgView isFocused: "  + liveChanEpgView.isFocused());
                            // When the live EPG column itself holds focus, focus returns to the
                            // previous column and the columns from this one onward are closed.
                            // Otherwise the column handles the key.
                            if(liveChanEpgView.isFocused()){
                                int position = containers.indexOf(v);
                                L.e("当前焦点所在View的索引 index："+position);
                                if (position > 0) {
                                    containers.get(position - 1).resumeFocus();
                                    onItemSelected(position);
                                }
                                return true;
                            }
                            return super.dispatchKeyEvent(event);
                        }
                        return super.dispatchKeyEvent(event);
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                L.i("SubMenuView KeyEvent RIGHT & containers.size : " + containers.size());
                // When isAr is true, RIGHT gives focus to the next column and then also passes the
                // event to default dispatch.
                if (CountryUitl.isAr(getContext())) {
                    L.e("************SubMenuView KeyEvent RIGHT getFocusedChild*************");
                    View v = getFocusedChild();
                    boolean isContainer = v instanceof Container;
                    L.e("SubMenuView KeyEvent RIGHT View: " + v + " , " + isContainer);
                    if (v != null && isContainer) {
                        this.mPosition = 0;
                        int count = getChildCount();
                        boolean isLeftMenu = v instanceof LeftMenuView;
                        L.e("SubMenuView KeyEvent RIGHT getChildCount: " + count + " , " + isLeftMenu);

                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            return super.dispatchKeyEvent(event);
                        }
                        this.mPosition = 1;
                        int position = containers.indexOf(v);
                        L.e( "要跳转的View的索引AA：" + position +" < "+ containers.size());
                        if (position >= 0 && position < containers.size() - 1) {
                            L.e( "设置下一个View获得焦点：");
                            //设置下一个View获得焦点
                            Container container = containers.get(position + 1);
                            container.getFocus();
                            return super.dispatchKeyEvent(event);

                        }
                    }


                } else {
                    View v = getFocusedChild();
                    if (v != null && v instanceof Container) {
                        if (v instanceof LeftMenuView && getChildCount() == 1) {
                            this.mPosition = 0;
                            return super.dispatchKeyEvent(event);
                        }else if(v instanceof VodSeriesView){
                            this.mPosition = 1;
                            int gv_position = ((VodSeriesView) v).getGvPosition();
                            int rv_position = ((VodSeriesView) v).getRvFocusedPos();

                            // RIGHT on a series column is left to default dispatch unless the grid
                            // position is 0, 6, 12 or 18 and the list focus is neither -1 nor 0.
                            // For example, grid 6 with list position 2 falls through and returns
                            // to the previous column.
                            if(gv_position == 0
                                    || gv_position == 6
                                    || gv_position == 12
                                    || gv_position == 18) {
                                if(rv_position == -1
                                        || rv_position == 0){
                                    return super.dispatchKeyEvent(event);
                                }
                            }else {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                        this.mPosition = 0;
                        int position = containers.indexOf(v);
                        L.e("要跳转的View的索引："+position);
                        // Returning from any column but the first restores focus to its left
                        // neighbour; this column stays beside it and the ones after it close.
                        if (position > 0) {
                            containers.get(position - 1).resumeFocus();
                            onItemSelected(position);
                            return true;
                        }
                    }
                }
            } else if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                // Back hides the strip and consumes the key; the pending auto-hide is left
                // running.
                setVisibility(View.GONE);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        delayHide();
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        L.i("submenu onVisibilityChanged: " + visibility);
    }

}
