/*
 * A horizontal, remote-driven menu strip that opens columns left to right: a fixed root menu, then
 * category, package or channel columns fetched through ApiManager, or local panes for settings.
 * Each column goes into both the child views and the containers list in the same order. Any plain
 * detail pane is added after the last column. Picking an entry calls onItemSelected with that
 * column's index, which drops every deeper column and disposes the one tracked request before the
 * next request adds a new column. Choosing a channel may ask for a lock password, then records the
 * choice through DBManager and SP, hides the strip and notifies OnAction or OnChanAction. D-pad
 * keys move focus between columns, any handled key or touch restarts a 5 second auto-hide, and
 * onUp, onDown and onSelect step through the remembered chan list.
 */
package com.galtevel.playersub.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galtevel.playersub.LoginActivity;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Auth;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.Channel;
import com.galtevel.playersub.model.ChannelContainer;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.Menu;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.Package;
import com.galtevel.playersub.model.PackageList;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChanContainer;
import com.galtevel.playersub.model.VodChannel;
import com.galtevel.playersub.model.VodChannels;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.DelayTask;
import com.galtevel.playersub.util.DeviceUtil;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.media.VodChanView;
import com.galtevel.playersub.widget.media.VodMovieView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QHDMenuView extends LinearLayout {

    /**
     * Read once when the view is built and passed to most API calls below. In the layout editor
     * isInEditMode() is true, so it stays null there and DBManager is not touched.
     */
    private UserInfo userInfo = isInEditMode() ? null : DBManager.getUserInfo();

    /**
     * Columns in screen order, with the root menu at index 0. onItemSelected replaces this with a
     * prefix subList, so index i keeps naming the i-th column on screen.
     */
    private List<Container> containers = new ArrayList<>();

    /**
     * Holds the most recently started request. Each new request overwrites it, so onItemSelected
     * and onDetachedFromWindow can dispose only the latest one.
     */
    private Disposable subscription;

    /**
     * Receives Channel and VodChannel choices. When it is null, onLiveChannelSelected and
     * onVodChannelSelected do nothing at all, not even saving.
     */
    private OnAction onAction;

    /**
     * Receives Chan and VodChan choices. When it is null, onChanSelected and onVodChanSelected do
     * nothing.
     */
    private OnChanAction onChanAction;

    /**
     * Timer used by delayHide. hide() cancels it, so an explicit hide is not followed by a second
     * one.
     */
    private DelayTask visibleTask = new DelayTask();

    /**
     * Set with mChannels when a live Channel is played or seeded by initChannels. Cleared when a
     * VodChannel is played.
     */
    private Channel mChannel;

    private List<Channel> mChannels;

    /**
     * The Chan playing now. onUp and onDown find it in mChans to step to a neighbour.
     */
    private Chan mchan;

    /**
     * List used for zapping with onUp, onDown and onSelect. It is null after a favourite or a VOD
     * chan is played, which turns those methods into no-ops.
     */
    private List<Chan> mChans;

    public QHDMenuView(Context context) {
        this(context, null);
    }

    public QHDMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors funnel here, so the root menu is built whichever way the view is
     * created.
     */
    public QHDMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared error handler for every request: it logs the error and swallows it. A failed request
     * therefore just adds no column, and the menu stays as it was.
     */
    private Consumer<Throwable> emptyAction = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            L.e(throwable, "");
        }
    };

    private void initView() {
        // Horizontal orientation makes each added column sit to the right of the previous one.
        setOrientation(HORIZONTAL);

        initRootMenu();
    }

    private void showRegularChannel() {
        // Builds a channel column from locally stored regular channels, with no network request.
        initChannelView(DBManager.loadRegularChannels());
    }

    private void showFavoriteChannel() {
        // Favourites column made of ChannelContainer entries. Each entry may hold a live channel,
        // a VOD channel or a package.
        initContainers(DBManager.loadFavoriteChannels());
    }

    private void showFavoriteChan() {
        // Favourites column made of ChanContainer entries. This is what the root menu's favourite
        // entry opens.
        initContainer(DBManager.loadFavoriteChan());
    }

    /**
     * Builds the four fixed root entries. Their positions 0 to 3 are what the switch in the
     * listener below dispatches on.
     */
    private void initRootMenu() {
        List<Menu> items = new ArrayList<>();
        items.add(getMenu(R.string.live_channels, R.drawable.ic_all_channels_n, R.drawable.ic_all_channels_s, R.drawable.ic_all_channels_f));
        items.add(getMenu(R.string.vod_films, R.drawable.ic_film_n, R.drawable.ic_film_s, R.drawable.ic_film_f));
        items.add(getMenu(R.string.favorite, R.drawable.ic_favorite_n, R.drawable.ic_favorite_s, R.drawable.ic_favorite_f));
        items.add(getMenu(R.string.menu_settings, R.drawable.ic_settings_n, R.drawable.ic_settings_s, R.drawable.ic_settings_f));

        // The root menu is added straight to containers and the view, without addContainer. It
        // ends up at index 0 in both.
        MenuView menuView = new MenuView(getContext());
        menuView.setMenus(items, false);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        containers.add(menuView);
        addView(menuView);
        menuView.setMenuListener(new MenuView.OnMenuChange() {
            @Override
            public void onMenuSelected(int position) {
                // Selecting any root entry first clears every column right of the root and cancels
                // the pending request, so only the new branch's column appears.
                onItemSelected(0);
                switch (position) {
                    case 0: //directs
                        // Opens the live category column. The value passed is not part of the
                        // category request below.
                        addCatView(200);
                        break;
                    case 1://vods
                        addVodRootView();
                        break;
                    case 2://favorite
                        showFavoriteChan();
                        break;
                    case 3://settings
                        addSettingsMenu();
                        break;
                }
            }

            @Override
            public void onMenuClick(int position) {

            }
        });
    }

    /**
     * A categoryId of -1 is sent as null. The resulting package list becomes a new column.
     */
    private void addPackageView(long categoryId) {
        Long cat = categoryId == -1 ? null : categoryId;
        subscription = ApiManager.getLivePackageList(cat, userInfo)
                .subscribe(new Consumer<PackageList>() {
                    @Override
                    public void accept(PackageList packageList) {
                        initPackageView(packageList.bouquets);
                    }
                }, emptyAction);
    }

    /**
     * Package column for live content. Type "2" opens a nested package column for that package id,
     * type "1" opens that package's chans, and any other type adds nothing.
     */
    private void initPackageView(final List<Package> packageList) {
        PackageView catView = new PackageView(getContext());
        catView.setPackage(packageList);
        addContainer(catView);
        catView.setOnAction(new PackageView.OnAction() {
            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemChange(int position) {
                // indexOf gives this column's current position, so onItemSelected removes only the
                // columns to its right before the new one is requested.
                onItemSelected(containers.indexOf(catView));
                Package pack = packageList.get(position);
                if ("2".equals(pack.type)) {
                    addPackageView(pack.id);
                } else if ("1".equals(pack.type)) {
                    addLiveChannelView(pack.id);
                }
            }

            @Override
            public void onItemClick(int position) {
                onItemSelected(containers.indexOf(catView));
                Package pack = packageList.get(position);
                if ("2".equals(pack.type)) {
                    addPackageView(pack.id);
                } else if ("1".equals(pack.type)) {
                    addLiveChannelView(pack.id);
                }
            }
        });
    }

    /**
     * Auto-start pane, added as a plain child and not as a column. Its key listener keeps focus
     * from leaving it in any way other than pressing left.
     */
    private void addAutoStartView() {
        final AutoStartView autoStartView = new AutoStartView(getContext());
        addView(autoStartView);
        autoStartView.getBox().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left on key down returns focus to the last column, the settings menu this
                    // pane was opened from.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && autoStartView.hasFocus()) {
                        containers.get(containers.size() - 1).resumeFocus();
                        return true;
                    }

                    // Down is consumed so focus cannot move off the box.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Tutorial pane filling the area to the right. It is not a column, so the next onItemSelected
     * removes it as a trailing child.
     */
    private void addUseTutorialView() {
        View view = new UseTutorialView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
    }

    /**
     * Shows the stored activation code and expiry at once, then refreshes the expiry through a
     * login request. The stored expiry goes through getFormat, while a fresh expDate is shown as
     * received.
     */
    private void addDaysRemainingView() {
        final DaysRemainingView view = new DaysRemainingView(getContext());
        final String code = SP.get("active_code");
        final String msg = SP.get("active_msg");
        subscription = ApiManager.login(DBManager.getUserInfo(), DeviceUtil.getSystemLanguage())
                .subscribe(new Consumer<Auth>() {
                    @Override
                    public void accept(Auth auth) {
                        // Only status "001" updates the pane. It also saves expDate under
                        // "active_msg", so the next opening formats the new value.
                        if ("001".equals(auth.codeInfo.status)) {
                            SP.put("active_msg", auth.codeInfo.expDate);
                            view.setContent(code, auth.codeInfo.expDate);
                        }
                    }
                }, emptyAction);

        view.setContent(code, getFormat(msg));

        addView(view);
    }

    private void addUpdateView() {
        final SoftwareUpdateView view = new SoftwareUpdateView(getContext());
        subscription = ApiManager.getVersionInfo().subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo versionInfo) {
                view.showVersionInfo(versionInfo);
            }
        }, emptyAction);

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.getBtn().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left and up are consumed on both key down and key up, but focus moves back to
                // the last column only on key down.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        containers.get(containers.size() - 1).resumeFocus();
                    }
                    return true;
                }

                return false;
            }
        });
        addView(view);
    }

    /**
     * Turns a seconds timestamp, optionally followed by "==" and more text, into local time. For
     * example "86400==x" keeps "86400", multiplies by 1000 to get 86400000 ms, and formats that in
     * the default time zone. Text that is not numeric throws NumberFormatException.
     */
    private String getFormat(String source) {
        String t = source;
        if (source.contains("==")) {
            t = source.split("==")[0];
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(Long.parseLong(t) * 1000));
    }

    /**
     * Settings column. Selecting entries 0, 1, 2 and 4 opens a pane beside it. Entry 3 only acts
     * on click and opens the reset dialog.
     */
    private void addSettingsMenu() {
        final List<Menu> items = new ArrayList<>();
        items.add(getMenu(R.string.software_update, R.drawable.ic_update_n, R.drawable.ic_update_s, R.drawable.ic_update_f));
        items.add(getMenu(R.string.days_remaining, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_s, R.drawable.ic_days_remaining_f));
        items.add(getMenu(R.string.use_tutorial, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_s, R.drawable.ic_use_tutorial_f));
        items.add(getMenu(R.string.factory_reset, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_s));
        items.add(getMenu(R.string.auto_start, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_f));

        MenuView menuView = new MenuView(getContext());
        menuView.setMenus(items, true);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.menu_width), ViewGroup.LayoutParams.WRAP_CONTENT));
        addContainer(menuView);
        menuView.setMenuListener(new MenuView.OnMenuChange() {
            @Override
            public void onMenuSelected(int position) {
                // Dropping deeper children here also removes any pane opened from an earlier
                // settings entry.
                onItemSelected(containers.indexOf(menuView));
                switch (position) {
                    case 0:
                        addUpdateView();
                        break;
                    case 1:
                        addDaysRemainingView();
                        break;
                    case 2:
                        addUseTutorialView();
                        break;
                    case 3:
                        break;
                    case 4:
                        addAutoStartView();
                        break;
                }
            }

            @Override
            public void onMenuClick(int position) {
                if (position == 3) {
                    // The menu is hidden before the reset dialog opens, so the dialog is not drawn
                    // over it.
                    setVisibility(GONE);
                    showFactoryResetDialog();
                }
            }
        });
    }

    /**
     * Requests the package's VOD channels and hides the menu once the request succeeds. The
     * response itself is not read here.
     */
    private void getSeriesChannels(Package pack) {
        subscription = ApiManager.getVodChannels(pack.id, userInfo)
                .subscribe(new Consumer<VodChannels>() {
                    @Override
                    public void accept(VodChannels channels) {
                        hide();
                    }
                }, emptyAction);
    }

    /**
     * Same as getSeriesChannels, but keyed by a category id and using the chan API.
     */
    private void getSeriesChans(Cat cat) {
        subscription = ApiManager.getVodChans(cat.getCategoryId(), userInfo)
                .subscribe(new Consumer<VodChans>() {
                    @Override
                    public void accept(VodChans channels) throws Exception {
                        hide();
                    }
                }, emptyAction);
    }

    /**
     * Fixed two-entry VOD root. Each entry's category id and parent id are passed to addVodCatView
     * to load its sub-categories.
     */
    private void addVodRootView() {
        final List<Cat> items = new ArrayList<>();
        items.add(new Cat(2L, "Films", 202L, false, false));
        items.add(new Cat(1L, "Series", 201L, false, false));

        CatView catView = new CatView(getContext());
        catView.setPackage(items);
        addContainer(catView);
        catView.setOnAction(new CatView.OnAction() {
            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemChange(int position) {
                onItemSelected(containers.indexOf(catView));
                Cat cat = items.get(position);
                addVodCatView(cat.getCategoryId(), cat.getParentId());
            }

            @Override
            public void onItemClick(int position) {
                onItemSelected(containers.indexOf(catView));
                Cat cat = items.get(position);
                addVodCatView(cat.getCategoryId(), cat.getParentId());
            }
        });
    }

    /**
     * type is kept alongside the result so that initVodCatView can decide which behaviour its
     * entries get.
     */
    private void addVodCatView(final Long type, Long parent) {
        subscription = ApiManager.getVodCatList(userInfo, type, parent)
                .subscribe(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) throws Exception {
                        initVodCatView(catList.category, type);
                    }
                }, emptyAction);
    }

    /**
     * With type 2, a click or a selection change opens that category's VOD chans. Any other type
     * opens the series path on click only. Long click offers favourite and lock only when type is
     * 1.
     */
    private void initVodCatView(final List<Cat> catList, final Long type) {
        CatView catView = new CatView(getContext());
        catView.setPackage(catList);
        addContainer(catView);
        catView.setOnAction(new CatView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                // type is a Long, so this comparison unboxes it. That works for the values passed
                // from addVodRootView.
                if (type == 1) {
                    setVisibility(GONE);
                    showFavoriteAndLockServieDialog(new VodChanContainer(catList.get(position)), catView);
                }

            }

            @Override
            public void onItemChange(int position) {
                onItemSelected(containers.indexOf(catView));
                Cat cat = catList.get(position);
                if (type == 2) {
                    addVodChanView(cat.getCategoryId());
                }
            }

            @Override
            public void onItemClick(int position) {
                onItemSelected(containers.indexOf(catView));
                Cat cat = catList.get(position);
                if (type == 2) {
                    addVodChanView(cat.getCategoryId());
                } else {
                    addServieView(cat);
                }
            }
        });
    }

    private void addVodChanView(Long categoryId) {
        subscription = ApiManager.getVodChans(categoryId, userInfo)
                .subscribe(new Consumer<VodChans>() {
                    @Override
                    public void accept(VodChans channels) throws Exception {
                        initVodChanView(channels);
                    }
                }, emptyAction);
    }

    /**
     * Column of VOD chans. Long click edits favourite or lock through the container, and click
     * fetches movie details before playback.
     */
    private void initVodChanView(final VodChans vodChans) {
        final VodChanView vodChanView = new VodChanView(getContext());
        // This local list shadows the containers field. The callbacks below index into it by
        // position, while addContainer still uses the field.
        final List<VodChanContainer> containers = VodChanContainer.convertVodChannel(vodChans.channels);
        vodChanView.setData(containers);
        addContainer(vodChanView);
        vodChanView.setOnAction(new VodChanView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                setVisibility(GONE);
                VodChanContainer container = containers.get(position);
                showFavoriteAndLockServieDialog(container, vodChanView);
            }

            @Override
            public void onItemClick(int position) {
                VodChan vodChan = vodChans.channels.get(position);
                // This request is not stored in subscription, so onItemSelected does not cancel
                // it. The details dialog opens whenever it succeeds.
                requestMovieInfo(vodChan);
            }
        });
    }

    /**
     * Sends the user's activeCode and the channel id. The returned info is tied to the VodChan and
     * its title so the dialog can play it later.
     */
    private void requestMovieInfo(final VodChan vodChan) {
        ApiManager.getMovieInfo(userInfo.activeCode, String.valueOf(vodChan.channelId))
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        movieInfo.setVodChan(vodChan);
                        movieInfo.setMovieName(vodChan.channelTitle);
                        showFilmsInfoDialogN(movieInfo);
                    }
                }, emptyAction);
    }

    /**
     * A locked category first shows a password view. The series request starts only when that view
     * reports entry; otherwise it starts immediately.
     */
    private void addServieView(final Cat cat) {
        if (cat.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockLayout = new LockPasswordView(getContext());
            dialog.setContentView(lockLayout);
            dialog.show();

            lockLayout.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    dialog.dismiss();
                    L.d("on enter");
                    getSeriesChans(cat);
                }
            });
        } else {
            getSeriesChans(cat);
        }
    }

    /**
     * isFilms is carried down through every nested package column so that deeper levels keep the
     * same behaviour.
     */
    private void addVodPackageView(long categoryId, final boolean isFilms) {
        subscription = ApiManager.getVodPackageList(categoryId, userInfo)
                .subscribe(new Consumer<PackageList>() {
                    @Override
                    public void accept(PackageList packageList) {
                        initVodPackageView(packageList.bouquets, isFilms);
                    }
                }, emptyAction);
    }

    /**
     * Type "2" always nests another package column. For type "1", non-film packages open a channel
     * column on selection or click. Film packages act only on click, through the lock check and
     * getSeriesChannels, and are the only ones offering favourite and lock on long click.
     */
    private void initVodPackageView(final List<Package> packageList, final boolean isFilms) {
        PackageView packageView = new PackageView(getContext());
        packageView.setPackage(packageList);
        addContainer(packageView);
        packageView.setOnAction(new PackageView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                if (isFilms) {
                    if (packageList.get(position).type.equals("1")) {
                        setVisibility(GONE);
                        showFavoriteLockDialog(new ChannelContainer(packageList.get(position)), packageView);
                    }
                }
            }

            @Override
            public void onItemChange(int position) {
                onItemSelected(containers.indexOf(packageView));
                Package pack = packageList.get(position);
                if ("2".equals(pack.type)) {
                    addVodPackageView(pack.id, isFilms);
                } else if ("1".equals(pack.type)) {
                    if (!isFilms) {
                        addChannelView(pack.id);
                    }
                }
            }

            @Override
            public void onItemClick(int position) {
                onItemSelected(containers.indexOf(packageView));
                final Package pack = packageList.get(position);
                if ("2".equals(pack.type)) {
                    addVodPackageView(pack.id, isFilms);
                } else if ("1".equals(pack.type)) {
                    if (isFilms) {
                        if (pack.isLock) {
                            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                            LockPasswordView lockLayout = new LockPasswordView(getContext());
                            dialog.setContentView(lockLayout);
                            dialog.show();

                            lockLayout.setAction(new LockPasswordView.Action() {
                                @Override
                                public void onEnter() {
                                    L.d("on enter");
                                    dialog.dismiss();
                                    getSeriesChannels(pack);
                                }
                            });
                        } else {
                            getSeriesChannels(pack);
                        }
                    } else {
                        addChannelView(pack.id);
                    }
                }
            }
        });
    }

    /**
     * Loads the package's VOD channels into a channel column.
     */
    private void addChannelView(long packageId) {
        subscription = ApiManager.getVodChannels(packageId, userInfo)
                .subscribe(new Consumer<VodChannels>() {
                    @Override
                    public void accept(VodChannels channels) {
                        initVodFilmsChannelView(channels.channels);
                    }
                }, emptyAction);
    }

    private void initVodFilmsChannelView(final List<VodChannel> vodChannels) {
        final ChannelView channelView = new ChannelView(getContext());
        // This local list shadows the containers field, and the long-click callback reads from it.
        // Click instead indexes vodChannels, which has the same order because the containers are
        // converted from it.
        final List<ChannelContainer> containers = ChannelContainer.convertVodChannel(vodChannels);
        channelView.setData(containers);
        addContainer(channelView);
        channelView.setOnAction(new ChannelView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                setVisibility(GONE);
                ChannelContainer container = containers.get(position);
                showFavoriteLockDialog(container, channelView);
            }

            @Override
            public void onItemClick(int position) {
                // Shows the details dialog. Playback starts from that dialog, not from this click.
                showFilmsInfoDialog(vodChannels.get(position));
            }
        });
    }

    /**
     * Loads the live category list. The converted cat value is not part of this request.
     */
    private void addCatView(long categoryId) {
        Long cat = categoryId == -1 ? null : categoryId;
        subscription = ApiManager.getLiveCatList(userInfo)
                .subscribe(new Consumer<CatList>() {
                    @Override
                    public void accept(CatList catList) {
                        initCatView(catList.category);
                    }
                }, emptyAction);
    }

    /**
     * Both selection change and click open the chans of the chosen category, so moving through
     * categories previews their channels.
     */
    private void initCatView(final List<Cat> catList) {
        CatView catView = new CatView(getContext());
        catView.setPackage(catList);
        addContainer(catView);
        catView.setOnAction(new CatView.OnAction() {
            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemChange(int position) {
                onItemSelected(containers.indexOf(catView));
                Cat cat = catList.get(position);
                addLiveChannelView(cat.categoryId);
            }

            @Override
            public void onItemClick(int position) {
                onItemSelected(containers.indexOf(catView));
                Cat cat = catList.get(position);
                addLiveChannelView(cat.categoryId);
            }
        });
    }

    /**
     * Loads the live chans for the given id and shows them as a new column.
     */
    private void addLiveChannelView(long channelId) {
        subscription = ApiManager.getLiveChans(channelId, userInfo)
                .subscribe(new Consumer<Chans>() {
                    @Override
                    public void accept(Chans channels) throws Exception {
                        initChanView(channels.channels);
                    }
                }, emptyAction);
    }

    /**
     * Live chan column. Click plays the chan with the whole list remembered for zapping. Long
     * click edits favourite or lock, and each change is saved with DBManager and the column
     * redrawn.
     */
    private void initChanView(final List<Chan> chanList) {
        final ChanView chanView = new ChanView(getContext());
        chanView.setChannels(chanList);
        addContainer(chanView);
        chanView.setOnAction(new ChanView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                setVisibility(GONE);
                final Chan chan = chanList.get(position);
                FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chan.isFavorite, chan.isLock);
                dialog.show();
                dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
                    @Override
                    public void onEpg(boolean lock) {

                    }

                    @Override
                    public void onFavorite(boolean isFavorite) {
                        chan.isFavorite = isFavorite;
                        DBManager.saveChannel(chan);
                        chanView.updateView();
                    }

                    @Override
                    public void onLock(boolean lock) {
                        // Locking takes effect at once. Unlocking goes through the password view,
                        // and the chan stays locked if that view never reports entry.
                        if (lock) {
                            chan.isLock = true;
                            DBManager.saveChannel(chan);
                            chanView.updateView();
                        } else {
                            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                            LockPasswordView lockLayout = new LockPasswordView(getContext());
                            dialog.setContentView(lockLayout);
                            dialog.show();

                            lockLayout.setAction(new LockPasswordView.Action() {
                                @Override
                                public void onEnter() {
                                    L.d("on enter");
                                    dialog.dismiss();
                                    chan.isLock = false;
                                    DBManager.saveChannel(chan);
                                    chanView.updateView();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                Chan chan = chanList.get(position);
                onChanChoose(chan, chanList);
            }
        });
    }

    /**
     * Channel column whose click plays the channel with the whole list remembered. Long click does
     * nothing here.
     */
    private void initChannelView(final List<Channel> channels) {
        final ChannelView channelView = new ChannelView(getContext());
        channelView.setChannels(channels);
        addContainer(channelView);
        channelView.setOnAction(new ChannelView.OnAction() {
            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                Channel channel = channels.get(position);
                onLiveChannelChoose(channel, channels);
            }
        });
    }

    /**
     * Same flow as initChanView, but for Channel objects shown in a LiveChannelView.
     */
    private void initLiveChannelView(final List<Channel> channels) {
        final LiveChannelView liveChannelView = new LiveChannelView(getContext());
        liveChannelView.setChannel(channels);
        addContainer(liveChannelView);
        liveChannelView.setOnAction(new LiveChannelView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                setVisibility(GONE);
                final Channel channel = channels.get(position);
                FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), channel.isFavorite, channel.isLock);
                dialog.show();
                dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
                    @Override
                    public void onEpg(boolean lock) {

                    }

                    @Override
                    public void onFavorite(boolean isFavorite) {
                        channel.isFavorite = isFavorite;
                        DBManager.saveChannel(channel);
                        liveChannelView.updateView();
                    }

                    @Override
                    public void onLock(boolean lock) {
                        if (lock) {
                            channel.isLock = true;
                            DBManager.saveChannel(channel);
                            liveChannelView.updateView();
                        } else {
                            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                            LockPasswordView lockLayout = new LockPasswordView(getContext());
                            dialog.setContentView(lockLayout);
                            dialog.show();

                            lockLayout.setAction(new LockPasswordView.Action() {
                                @Override
                                public void onEnter() {
                                    L.d("on enter");
                                    dialog.dismiss();
                                    channel.isLock = false;
                                    DBManager.saveChannel(channel);
                                    liveChannelView.updateView();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                Channel channel = channels.get(position);
                onLiveChannelChoose(channel, channels);
            }
        });
    }

    /**
     * This parameter shadows the containers field, so the callbacks index favourites by position.
     * Each entry is checked for a live channel first, then a VOD channel, and otherwise treated as
     * a package.
     */
    private void initContainers(final List<ChannelContainer> containers) {
        final ChannelView channelView = new ChannelView(getContext());
        channelView.setData(containers);
        addContainer(channelView);
        channelView.setOnAction(new ChannelView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                setVisibility(GONE);
                showFavoriteLockDialog(containers.get(position), channelView);
            }

            @Override
            public void onItemClick(int position) {
                Channel channel = containers.get(position).getChannel();
                VodChannel vodChannel = containers.get(position).getVodChannel();
                final Package pack = containers.get(position).getPack();
                if (channel != null) {
                    // A null list is passed, so a channel played from favourites leaves no list to
                    // zap through.
                    onLiveChannelChoose(channel, null);
                } else if (vodChannel != null) {
                    onVodChannelChoose(vodChannel);
                } else {
                    if (pack.isLock) {
                        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                        LockPasswordView lockLayout = new LockPasswordView(getContext());
                        dialog.setContentView(lockLayout);
                        dialog.show();

                        lockLayout.setAction(new LockPasswordView.Action() {
                            @Override
                            public void onEnter() {
                                L.d("on enter");
                                dialog.dismiss();
                                getSeriesChannels(pack);
                            }
                        });
                    } else {
                        getSeriesChannels(pack);
                    }
                }
            }
        });
    }

    /**
     * Chan favourites, dispatched like initContainers: a live chan first, then a VOD chan,
     * otherwise a category. A live chan is played with a null list, which makes onUp and onDown do
     * nothing afterwards.
     */
    private void initContainer(final List<ChanContainer> chanContainers) {
        final ChanView chanView = new ChanView(getContext());
        chanView.setData(chanContainers);
        addContainer(chanView);
        chanView.setOnAction(new ChanView.OnAction() {
            @Override
            public void onItemLongClick(int position) {
                setVisibility(GONE);
                showFavoriteAndLockDialog(chanContainers.get(position), chanView);
            }

            @Override
            public void onItemClick(int position) {
                final Chan channel = chanContainers.get(position).getChannel();
                final VodChan vodChan = chanContainers.get(position).getVodChan();
                final Cat pack = chanContainers.get(position).getPack();
                if (channel != null) {
                    onChanChoose(channel, null);
                } else if (vodChan != null) {
                    onVodChanChoose(vodChan);
                } else {
                    if (pack.isLock) {
                        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                        LockPasswordView lockLayout = new LockPasswordView(getContext());
                        dialog.setContentView(lockLayout);
                        dialog.show();

                        lockLayout.setAction(new LockPasswordView.Action() {
                            @Override
                            public void onEnter() {
                                dialog.dismiss();
                                L.d("on enter");
                                getSeriesChans(pack);
                            }
                        });
                    } else {
                        getSeriesChans(pack);
                    }
                }
            }
        });
    }

    /**
     * Resolves the label string. The icon ids are passed to Menu in the order given.
     */
    public Menu getMenu(int res, int... icRes) {
        return new Menu(getResources().getString(res), icRes);
    }

    /**
     * Opens login and, when the context is an Activity, finishes it so that back does not return
     * to this screen.
     */
    private void goToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Adds the column to the view and the list in the same order, keeping indexes of columns
     * aligned with their child positions.
     */
    private void addContainer(Container container) {
        addView((View) container);
        containers.add(container);
    }

    /**
     * Keeps columns 0 to position and removes every later child, including trailing panes. For
     * example, with 4 children and position 1, it removes 2 views starting at index 2 and keeps
     * subList(0, 2). It also disposes the latest request, so a late response from the old branch
     * cannot add a stale column.
     */
    private void onItemSelected(int position) {
        removeViews(position + 1, getChildCount() - position - 1);
        containers = containers.subList(0, position + 1);
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the latest request from delivering into a detached view.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * A locked channel hides the menu and waits for the password. An unlocked one is recorded
     * straight away, and onLiveChannelSelected hides the menu itself.
     */
    private void onLiveChannelChoose(final Channel channel, final List<Channel> channels) {
        if (channel.isLock) {
            setVisibility(GONE);
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockLayout = new LockPasswordView(getContext());
            dialog.setContentView(lockLayout);
            dialog.show();

            lockLayout.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    L.d("on enter");
                    dialog.dismiss();
                    mChannels = channels;
                    mChannel = channel;
                    onLiveChannelSelected(channel);
                }
            });
        } else {
            mChannels = channels;
            mChannel = channel;
            onLiveChannelSelected(channel);
        }
    }

    /**
     * The menu is hidden first in both branches. mChans and mchan are updated only when the
     * channel is actually played, so a locked chan left unconfirmed does not move the zapping
     * position.
     */
    private void onChanChoose(final Chan channel, final List<Chan> channels) {
        setVisibility(GONE);
        if (channel.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockLayout = new LockPasswordView(getContext());
            dialog.setContentView(lockLayout);
            dialog.show();

            lockLayout.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    dialog.dismiss();
                    mChans = channels;
                    mchan = channel;
                    onChanSelected(channel);
                }
            });
        } else {
            mChans = channels;
            mchan = channel;
            onChanSelected(channel);
        }
    }

    /**
     * Increments openTimes, stamps lastTime, saves the channel and stores its name as
     * "last_channel" before handing it to the listener.
     */
    private void onLiveChannelSelected(Channel channel) {
        if (onAction != null) {
            channel.openTimes += 1;
            channel.lastTime = System.currentTimeMillis();
            DBManager.saveChannel(channel);
            SP.put("last_channel", channel.name);
            setVisibility(GONE);
            onAction.onLiveChannelSelected(channel);
        }
    }

    /**
     * Same lock gate as onLiveChannelChoose, but no list is recorded for VOD.
     */
    private void onVodChannelChoose(final VodChannel vodChannel) {
        if (vodChannel.isLock) {
            setVisibility(GONE);
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockLayout = new LockPasswordView(getContext());
            dialog.setContentView(lockLayout);
            dialog.show();

            lockLayout.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    L.d("on enter");
                    dialog.dismiss();
                    onVodChannelSelected(vodChannel);
                }
            });
        } else {
            onVodChannelSelected(vodChannel);
        }
    }

    /**
     * Saves the chan and stores its title as "last_channel". Unlike the Channel path, no counters
     * are changed.
     */
    private void onChanSelected(Chan channel) {
        if (onChanAction != null) {
            DBManager.saveChannel(channel);
            SP.put("last_channel", channel.channelTitle);
            setVisibility(GONE);
            onChanAction.onChanSelected(channel);
        }
    }

    private void onVodChannelSelected(VodChannel channel) {
        if (onAction != null) {
            SP.put("last_channel", channel.name);
            // Clearing the live selection means nothing stale stays remembered once a VOD channel
            // is playing.
            mChannel = null;
            mChannels = null;
            onAction.onVodChannelSelected(channel);
        }
    }

    /**
     * Hides the menu, then plays the VOD chan, asking for the password first if it is locked.
     */
    private void onVodChanChoose(final VodChan vodChan) {
        setVisibility(GONE);
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView lockLayout = new LockPasswordView(getContext());
            dialog.setContentView(lockLayout);
            dialog.show();

            lockLayout.setAction(new LockPasswordView.Action() {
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

    private void onVodChanSelected(VodChan channel) {
        if (onChanAction != null) {
            SP.put("last_channel", channel.channelTitle);
            // Clearing these turns onUp, onDown and onSelect into no-ops while VOD plays.
            mChans = null;
            mchan = null;
            onChanAction.onVodChanSelected(channel);
        }
    }


    /**
     * Favourite or lock editor for a ChannelContainer. Changes go through the container's setters,
     * and then the column is redrawn. Unlocking needs the password view, while locking does not.
     */
    private void showFavoriteLockDialog(final ChannelContainer chanContainer, final Container view) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chanContainer.isFavorite(), chanContainer.isLock());
        dialog.show();
        dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
            @Override
            public void onEpg(boolean lock) {

            }

            @Override
            public void onFavorite(boolean isFavorite) {
                chanContainer.setIsFavorite(isFavorite);
                view.updateView();
            }

            @Override
            public void onLock(boolean lock) {
                if (lock) {
                    chanContainer.setIsLock(true);
                    view.updateView();
                } else {
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockLayout = new LockPasswordView(getContext());
                    dialog.setContentView(lockLayout);
                    dialog.show();

                    lockLayout.setAction(new LockPasswordView.Action() {
                        @Override
                        public void onEnter() {
                            L.d("on enter");
                            dialog.dismiss();
                            chanContainer.setIsLock(false);
                            view.updateView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same editor as showFavoriteLockDialog, for ChanContainer entries in a ChanView.
     */
    private void showFavoriteAndLockDialog(final ChanContainer chanContainer, final ChanView chanView) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chanContainer.isFavorite(), chanContainer.isLock());
        dialog.show();
        dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
            @Override
            public void onEpg(boolean lock) {

            }

            @Override
            public void onFavorite(boolean isFavorite) {
                chanContainer.setIsFavorite(isFavorite);
                chanView.updateView();
            }

            @Override
            public void onLock(boolean lock) {
                if (lock) {
                    chanContainer.setIsLock(true);
                    chanView.updateView();
                } else {
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockLayout = new LockPasswordView(getContext());
                    dialog.setContentView(lockLayout);
                    dialog.show();

                    lockLayout.setAction(new LockPasswordView.Action() {
                        @Override
                        public void onEnter() {
                            L.d("on enter");
                            dialog.dismiss();
                            chanContainer.setIsLock(false);
                            chanView.updateView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same editor for VodChanContainer entries. It is used both by VOD chan columns and by series
     * categories wrapped in a container.
     */
    private void showFavoriteAndLockServieDialog(final VodChanContainer container, final Container view) {
        FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), container.isFavorite(), container.isLock());
        dialog.show();
        dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
            @Override
            public void onEpg(boolean lock) {

            }

            @Override
            public void onFavorite(boolean isFavorite) {
                container.setIsFavorite(isFavorite);
                view.updateView();
            }

            @Override
            public void onLock(boolean lock) {
                if (lock) {
                    container.setIsLock(true);
                    view.updateView();
                } else {
                    final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView lockLayout = new LockPasswordView(getContext());
                    dialog.setContentView(lockLayout);
                    dialog.show();

                    lockLayout.setAction(new LockPasswordView.Action() {
                        @Override
                        public void onEnter() {
                            dialog.dismiss();
                            container.setIsLock(false);
                            view.updateView();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch restarts the auto-hide timer. The event is not consumed, so children still
        // receive it.
        delayHide();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before any branch below, so every handled key restarts the hide timer even when the
        // branch consumes the event.
        onKeyEvent(event);

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // getFocusedChild returns the direct child that holds focus, which is the column
                // (or pane) containing the focused item.
                View child = getFocusedChild();
                if (child != null && child instanceof Container) {
                    Container holder = (Container) child;
                    holder.hideIndicator();
                    int index = containers.indexOf(holder);
                    // Left from column 2 of 4 moves focus to column 1 and calls onItemSelected(2),
                    // which removes column 3 but keeps column 2. Left in the root column is
                    // consumed without any move.
                    if (index > 0) {
                        containers.get(index - 1).resumeFocus();
                        onItemSelected(index);
                    }
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View child = getFocusedChild();
                if (child != null && child instanceof Container) {
                    Container holder = (Container) child;
                    int index = containers.indexOf(holder);
                    // Right moves focus only into an existing next column. From the last column
                    // the key falls through to the default handling.
                    if (index >= 0 && index < containers.size() - 1) {
                        containers.get(index + 1).getFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back on key down hides the menu and is consumed. Back on key up reaches the
                // default handling below.
                setVisibility(GONE);
                return true;
            }

            return super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    private void onKeyEvent(KeyEvent event) {
        if (isHandleKeyCode(event.getKeyCode())) {
            delayHide();
        }
    }

    /**
     * Directional keys, centre and back count as activity for the auto-hide timer. Other keys do
     * not.
     */
    private boolean isHandleKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

    public void show() {
        // The root menu is added in the constructor, so containers is never empty here, and focus
        // goes to the deepest open column.
        setVisibility(VISIBLE);
        delayHide();
        containers.get(containers.size() - 1).getFocus();
    }

    public void hide() {
        // Cancelling first keeps a pending auto-hide from firing later.
        visibleTask.cancel();
        setVisibility(GONE);
    }

    private void delayHide() {
        // visibleTask is asked to cancel any pending run and schedule a new one 5000 ms ahead, so
        // the menu hides about 5 seconds after the last activity.
        visibleTask.cancelAndDelayRun(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 5 * 1000);
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    public void setOnChanAction(OnChanAction onChanAction) {
        this.onChanAction = onChanAction;
    }

    public interface OnAction {
        void onLiveChannelSelected(Channel channel);

        void onVodChannelSelected(VodChannel channel);
    }

    public interface OnChanAction {
        void onChanSelected(Chan chan);

        void onVodChanSelected(VodChan chan);
    }

    /**
     * Yes clears all stored data, shows the result pane and closes the dialog after 2000 ms.
     * Closing the dialog while the result pane shows opens login, so back opens it at once.
     */
    private void showFactoryResetDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);
        final View yesButton = dialog.findViewById(R.id.btn_yes);
        final View noButton = dialog.findViewById(R.id.btn_no);
        final View contentView = dialog.findViewById(R.id.fl_content);
        final View resultView = dialog.findViewById(R.id.fl_result);
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_yes:
                        // Data is cleared before the result pane is shown. Once that pane is
                        // visible, any later dismissal, automatic or by back, goes to login.
                        DBManager.clearData();
                        contentView.setVisibility(GONE);
                        resultView.setVisibility(VISIBLE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                        break;
                    case R.id.btn_no:
                        dialog.dismiss();
                        break;
                }
            }
        };
        noButton.setOnClickListener(listener);
        yesButton.setOnClickListener(listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dlg) {
                // After "no" the result pane stays hidden, so dismissing does not leave the
                // screen.
                if (resultView.getVisibility() == VISIBLE) {
                    goToLogin();
                }
            }
        });
        dialog.show();
    }

    private void showFilmsInfoDialog(final VodChannel vodChannel) {
        // The menu is hidden before the dialog opens, so the dialog alone takes the keys.
        hide();
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        VodInfoView vodInfoView = new VodInfoView(getContext());
        vodInfoView.setData(vodChannel);
        dialog.setContentView(vodInfoView);
        if (dialog.getWindow() != null) {
            // The dialog is sized to 68% of the screen width and 63.3% of its height. On 1920 by
            // 1080 that is 1305 by 683 pixels after the int casts truncate.
            dialog.getWindow().setLayout((int) (ScreenUtil.getScreenWidth() * .68), (int) (ScreenUtil.getScreenHeight() * .633));
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                // Enter and centre are not checked for key down, so the first such event, normally
                // the down press, plays the channel and closes the dialog.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        onVodChannelChoose(vodChannel);
                        dialog.dismiss();
                        return true;
                }
                return false;
            }
        });

        vodInfoView.setAction(new VodInfoView.Action() {
            @Override
            public void onPlay() {
                onVodChannelChoose(vodChannel);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog flow as showFilmsInfoDialog, but built from MovieInfo. Playback goes through the
     * VodChan attached in requestMovieInfo.
     */
    private void showFilmsInfoDialogN(final MovieInfo movieInfo) {
        hide();
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        VodMovieView movieView = new VodMovieView(getContext());
        movieView.setData(movieInfo);
        dialog.setContentView(movieView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (ScreenUtil.getScreenWidth() * .68), (int) (ScreenUtil.getScreenHeight() * .633));
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        onVodChanChoose(movieInfo.getVodChan());
                        dialog.dismiss();
                        return true;
                }
                return false;
            }
        });

        movieView.setAction(new VodMovieView.Action() {
            @Override
            public void onPlay() {
                onVodChanChoose(movieInfo.getVodChan());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Steps to the previous chan and wraps around. In a list of 3 at index 0, it picks index 2.
     * onChanChoose then updates mchan, so repeated calls keep moving.
     */
    public void onUp() {
        if (mChans != null && mchan != null) {
            int index = mChans.indexOf(mchan);
            // A chan that is no longer in the list stops zapping rather than restarting from some
            // position.
            if (index == -1) {
                return;
            }

            Chan channel;
            if (index > 0) {
                channel = mChans.get(index - 1);
            } else {
                channel = mChans.get(mChans.size() - 1);
            }

            onChanChoose(channel, mChans);
        }
    }

    public void onDown() {
        if (mChans != null && mchan != null) {
            int index = mChans.indexOf(mchan);
            if (index == -1) {
                return;
            }

            Chan channel;
            // Steps to the next chan, and the last index wraps to 0. In a list of 3 at index 2, it
            // picks index 0.
            if (index < mChans.size() - 1) {
                channel = mChans.get(index + 1);
            } else {
                channel = mChans.get(0);
            }

            onChanChoose(channel, mChans);
        }
    }

    /**
     * value is a 1-based channel number. For example, 3 plays mChans.get(2). Zero, negatives or
     * anything larger than the list size is ignored, and no current chan is needed.
     */
    public void onSelect(int value) {
        if (mChans != null && value > 0 && value <= mChans.size()) {
            Chan channel = mChans.get(value - 1);
            onChanChoose(channel, mChans);
        }
    }

    /**
     * Lets the host seed the live selection, for example the channel it resumed, without playing
     * it.
     */
    public void initChannels(Channel channel, List<Channel> channels) {
        mChannel = channel;
        mChannels = channels;
    }

    /**
     * Seeds the zapping list and position so onUp, onDown and onSelect work before any chan has
     * been picked through the menu.
     */
    public void initChans(Chan chan, List<Chan> chans) {
        mchan = chan;
        mChans = chans;
    }
}
