/*
 * Builds a vertical left-hand menu for a TV-style player: a root menu of six sections, with the
 * rows for the chosen section stacked below it (an options bar, channel or category lists,
 * settings or search). The containers list mirrors the child views in order, and onItemSelected
 * trims both back to one index before new rows are appended, so each section change or option
 * change rebuilds everything below that row. Most database reads run on the io scheduler and come
 * back on the main thread, while remote calls go through ApiManager. Detail columns are handed to
 * the host through AddSubMenu and AddSubMenuVod, and final choices go out through
 * OnLeftMenuViewAction. The shared subscription field holds the latest load and is disposed
 * whenever rows are trimmed, and dispatchKeyEvent moves focus between containers while tracking
 * innerPosition.
 */
package com.galtevel.playersub.widget.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galtevel.playersub.LoginActivity;
import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Cat;
import com.galtevel.playersub.model.CatSeries;
import com.galtevel.playersub.model.CatUtils;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.model.EpgProgrammeInfo;
import com.galtevel.playersub.model.Listings;
import com.galtevel.playersub.model.Menu;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.model.RefashEPGMessage;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.model.VodChan;
import com.galtevel.playersub.model.VodChanContainer;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.util.ScreenUtil;
import com.galtevel.playersub.widget.AutoStartView;
import com.galtevel.playersub.widget.Container;
import com.galtevel.playersub.widget.DaysRemainingView;
import com.galtevel.playersub.widget.DecodeSetView;
import com.galtevel.playersub.widget.EPGSetView;
import com.galtevel.playersub.widget.FavoriteLockDialog;
import com.galtevel.playersub.widget.FontSetView;
import com.galtevel.playersub.widget.LiveCacheView;
import com.galtevel.playersub.widget.LiveChanEpgView;
import com.galtevel.playersub.widget.LockPasswordView;
import com.galtevel.playersub.widget.MenuView;
import com.galtevel.playersub.widget.OptionsView;
import com.galtevel.playersub.widget.RootMenuView;
import com.galtevel.playersub.widget.ScreenSetView;
import com.galtevel.playersub.widget.SoftwareUpdateView;
import com.galtevel.playersub.widget.UseTutorialView;
import com.galtevel.playersub.widget.VodSeriesView;
import com.github.mmin18.widget.FlexLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class LeftMenuView extends LinearLayout implements Container {

    public static final String TAG = "LeftMenuView";

    private UserInfo userInfo;

    /**
     * Receives the final channel or VOD choice. While it is null, onChanSelected and
     * onVodChanSelected do nothing, and mchan and mChans are not recorded either.
     */
    private OnLeftMenuViewAction  onAction;

    /**
     * mDisposition holds the catch-up credential or EPG request and is disposed before each new
     * channel request. subscription is shared by most other loads: each new load overwrites it,
     * and trims and option changes dispose it.
     */
    private Disposable mDisposition,subscription;

    /**
     * The last live channel played and the list it was played from. They are set by onChanSelected
     * or initChans, and are used to reopen that channel's category and to restore the list
     * position.
     */
    private Chan mchan;

    private List<Chan> mChans;

    /**
     * The last VOD item, supplied by intiVodChans. It drives which Films/Series entry opens, which
     * category and item are preselected, and where getFocus lands.
     */
    private VodChan mVodChan;

    private List<VodChan> mVodChans;

    //根菜单
    private RootMenuView menuView;

    /**
     * One options bar is shared by the live, VOD and catch-up sections. It is created once and
     * re-added after each trim, since onItemSelected removes it from the layout along with the
     * other rows.
     */
    private OptionsView optionsView;
    /**
     * Sorted live categories, cached after the first load. Later visits to the live section reuse
     * them without querying the database again.
     */
    private List<Cat> category;
    /**
     * Shared by the VOD section, which rebuilds it as two fixed entries, and the catch-up section,
     * which rebuilds it from archived channels. getOptionsData reads it only when section 1 is
     * active.
     */
    private List<Cat> vodCategroy;

    private List<Integer> categroyUpdate;
    /**
     * currentId indexes category in the live section, and vodCurrentId indexes vodCategroy in the
     * VOD section. The left and right handlers wrap both around at the ends of their lists.
     */
    private int currentId, vodCurrentId;

    /**
     * Host callbacks that place detail columns beside the menu. When either one is null, the
     * matching columns are simply never shown.
     */
    private AddSubMenu subMenu;
    private AddSubMenuVod addVodDetail;

    /**
     * Holds the menu rows in the same order as the child views: every builder adds both, and
     * onItemSelected trims both to the same length. getFocus, resumeFocus and key handling index
     * into it, so this order must be kept.
     */
    private List<Container> containers;

    /**
     * Root section index from 0 to 5, in the order initRootMenu builds them. resumeFocus, key
     * handling, addLiveCacheView (which acts only for 2) and getOptionsData all branch on it.
     */
    public int rootMenuPosition = 0;

    /**
     * Index into containers that getFocus focuses. Key handling and list position restores update
     * it.
     */
    private int innerPosition = 0;

    /**
     * Error consumer for the database and network subscriptions. A failed load is logged here
     * instead of reaching RxJava's global error handler.
     */
    private Consumer<Throwable> emptyAction  = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            L.e(throwable, "");
        }
    };

    /**
     * Host side of playback: onChanSelect gets the chosen channel together with the list it
     * belongs to, and onVodSelect gets the chosen VOD item.
     */
    public interface OnLeftMenuViewAction {
         void onChanSelect(Chan chan , List<Chan> chans);
         void onVodSelect(VodChan vodChan);
    }

    /**
     * Host side for live and catch-up detail columns. beforAdd is called before a new column is
     * offered and whenever the selection above moves.
     */
    public interface AddSubMenu{
        void addMenuView(Container view, List<List<Epg>> epgs);
        void addMenu(Container view);
        void beforAdd();
    }
    /**
     * Host side for VOD detail columns. beforAdd is called before movie lists and on option
     * changes, beforAddSeries before series lists, and addLiveMenu may receive a null view when a
     * channel has no EPG for today.
     */
    public interface AddSubMenuVod {
        void addMenu(Container view, VodChans vodChans);
        void beforAdd();
        void beforAddSeries();

        void addSeriesView(Container view, List<VodChan> vodChans);
        void addLiveMenu(Container view, List<EpgProgrammeInfo> vodChans);
    }



    public LeftMenuView(Context context) {
        this(context, null);
    }

    public LeftMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The lists are created before initView, because initRootMenu adds the root menu to containers
     * straight away. In the layout editor, edit mode skips the database read.
     */
    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentId = 0;
        containers = new ArrayList<>();
        categroyUpdate = new ArrayList<>();
        userInfo = isInEditMode() ? null : DBManager.getUserInfo();
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        initRootMenu();
    }

    /**
     * The six entries are added in a fixed order, and that order defines the positions 0 to 5 that
     * the switch in onMenuSelect and rootMenuPosition rely on.
     */
    private void initRootMenu() {
        List<Menu> menus = new ArrayList<>();
        menus.add(getMenu(R.string.live_channels, R.drawable.live_normal, R.drawable.live_select, R.drawable.live_focus));
        menus.add(getMenu(R.string.vod_films, R.drawable.vod_normal, R.drawable.vod_select, R.drawable.vod_focus));
        menus.add(getMenu(R.string.catch_up, R.drawable.catchup_normal, R.drawable.catchup_select, R.drawable.catchup_focus));
        menus.add(getMenu(R.string.favorite, R.drawable.favorite_normal, R.drawable.favorite_select, R.drawable.favorite_focus));
        menus.add(getMenu(R.string.settings, R.drawable.settings_normal, R.drawable.settings_select, R.drawable.settings_focus));
        menus.add(getMenu(R.string.search, R.drawable.search_normal, R.drawable.search_select, R.drawable.search_focus));

        menuView = new RootMenuView(getContext());
        menuView.setMenu(menus);
        menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The root menu is always containers[0] and child 0. Every trim keeps index 0, so the root
        // menu is never removed by section changes.
        containers.add(menuView);
        addView(menuView);

        menuView.setOnMenuListener(new RootMenuView.OnMenuListener() {
            @Override
            public void onMenuClick(int position) {
                // A click does the same as a selection, so pressing an entry rebuilds its section.
                L.i("onItemClick");
                onMenuSelect(position);


            }

            @Override
            public void onMenuSelect(int position) {
                if (subMenu != null) {
                    subMenu.beforAdd();
                }
                // indexOf(menuView) is 0, so this removes every row below the root and disposes
                // the pending load before the new section is built.
                onItemSelected(containers.indexOf(menuView));
                rootMenuPosition = position;
                innerPosition = 0;
                L.i("LeftMenu listene onFouceChange position : " + rootMenuPosition);
                switch (position) {
                    case 0:
                        // On the first visit, the live categories are loaded with parent id 200.
                        // Later visits reuse the cached category list.
                        addLiveOptionsView(200L);
                        break;
                    case 1:
                        addVodView();
                        break;
                    case 2:
                        addVodViewCacheUp();
                        break;
                    case 3:
                        addFavoriteView();
                        break;
                    case 4:
                        addSettingsView();
                        break;
                    case 5:
                        addSearchView();
                        break;
                }
            }
        });
    }

    /**
     * Favourites are read on the calling thread and shown as a single list directly under the
     * root, so the section is two rows deep.
     */
    private void addFavoriteView() {
        List<ChanContainer> favorites = DBManager.loadFavoriteChan();
        initContainer(favorites);
    }

    /**
     * 此处调用CacheView
     */
    private void addVodViewCacheUp() {
        vodCategroy = new ArrayList<Cat>();
        // Categories are built only from channels whose tv_archive is 1 (see getCacheUpPackage).
        // When there are none, the section shows nothing below the root menu.
        List<Chan> channels = DBManager.loadCacheUpData(0, -1);
        L.e("channels--------->"+channels);
        vodCategroy = getCacheUpPackage(channels);
        L.e("vodCategroy--------->",vodCategroy);
        if (vodCategroy == null || vodCategroy.size() == 0)
            return;

        L.e(vodCategroy.size()+" <= "+vodCategoryIndex);
        // vodCategoryIndex survives between visits. If the new category list is shorter than that
        // index, it is reset to 0.
        if (vodCategroy.size()<=vodCategoryIndex){
            vodCategoryIndex=0;
        }
        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }
        optionsView.setLeftOrRightVisibility(true);
        optionsView.setOption(vodCategroy.get(vodCategoryIndex).getCategoryName());
        optionsView.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._56dp)));
        addView(optionsView);
        containers.add(optionsView);
        L.e("CatId--------->",vodCategroy.get(vodCategoryIndex).getCategoryId().toString());
        setChannel(vodCategoryIndex,vodCategroy);
        optionsView.setOptionListener(new OptionsView.OptionListener() {

            // Wraps around: at index 0 the index is set to size and then decremented. For example,
            // with three categories the index goes 0, then 3, then 2. The pending load is
            // cancelled and the host column cleared, then the rows are trimmed to the options bar
            // and the new list is loaded.
            @Override
            public void OnLeftOption() {
                if (vodCategoryIndex < 1) {
                    vodCategoryIndex = vodCategroy.size();
                }
                if (addVodDetail!=null){
                    if (subscription!=null){
                        subscription.dispose();
                        subscription=null;
                    }
                    addVodDetail.beforAdd();
                }
                vodCategoryIndex--;
                optionsView.setOption(vodCategroy.get(vodCategoryIndex).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                L.e("CatId----OnLeftOption----->",vodCategroy.get(vodCategoryIndex).getCategoryId().toString());
                setChannel(vodCategoryIndex,vodCategroy); }
            @Override
            public void OnRightOption() {
                // Wraps forward: at the last index (size − 1) the index becomes −1 and is then
                // incremented to 0. For example, with three categories, 2 becomes 0.
                if (vodCategoryIndex > vodCategroy.size() - 2) {
                    vodCategoryIndex = -1;
                }
                if (addVodDetail!=null){
                    if (subscription!=null){
                        subscription.dispose();
                        subscription=null;
                    }
                    addVodDetail.beforAdd();
                }
                vodCategoryIndex++;
                optionsView.setOption(vodCategroy.get(vodCategoryIndex).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                L.e("CatId--------->",vodCategroy.get(vodCategoryIndex).getCategoryId().toString());
                setChannel(vodCategoryIndex,vodCategroy);
            }
        });


    }

    /**
     * 获取CacheView显示的子分类
     */
    private List<Cat> getCacheUpPackage(List<Chan> channels) {
        List<Cat> cats = new ArrayList<>();
        if (channels==null || channels.size()<=0){
            return null;
        }
        for (Chan chan : channels){
            if (chan.tv_archive == 1){
                Cat cat = DBManager.loadCatByCatId(chan.catId);
                if (cat!=null && !cats.contains(cat)){
                    cats.add(cat);
                }
            }
        }
        return cats;
    }

    /**
     * The catch-up channels of one category are loaded on the io thread and then shown as a list.
     * The handle is kept in subscription so the left and right handlers can cancel it.
     */
    private void setChannel(int index, List<Cat> categroyList){
        long catId = categroyList.get(index).getCategoryId();
        L.e("setChannel catId: "+catId);

        subscription = Observable.just(categroyList.get(index).getCategoryId())
                .flatMap(new Function<Long, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(Long aLong) throws Exception {
                        return Observable.just(DBManager.loadCacheUpData(1, catId));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> chans) throws Exception {
                        setVodChanView(chans, categroyList.get(index).categoryId);
                    }
                },emptyAction);

    }

    /**
     * A catch-up channel list without icons. Selecting or clicking a channel stores its id under
     * "channelId", cancels any pending EPG request and fetches that channel's archive listing.
     */
    private void setVodChanView(List<Chan> chans, long catId){
        ChanViewNew chanView = new ChanViewNew(getContext());
        chanView.setShowIcon(false);
        chanView.setChannels(chans);
        addView(chanView);
        containers.add(chanView);
        chanView.setOnAction(new ChanViewNew.OnAction() {
            @Override
            public void onItemClick(int position) {
                SP.put("channelId", chans.get(position).getChannelId().toString());
                if (mDisposition!=null){
                    mDisposition.dispose();
                }
                getSimpleEpgSUB(chans.get(position));
            }

            @Override
            public void onItemLongClick(int position) {

            }

            @Override
            public void onItemSelect(int position) {
                SP.put("channelId", chans.get(position).getChannelId().toString());
                if (mDisposition!=null){
                    mDisposition.dispose();
                }
                getSimpleEpgSUB(chans.get(position));
            }

            @Override
            public void onLeftEvent() {

            }

            @Override
            public void onRightEvent() {

            }
        });

    }

    /**
     * Uses the cached credentials when both are non-empty. Otherwise it fetches them with the
     * stored activation code through getPwd, which caches them and then continues to
     * requestChanEpg.
     */
    private void getSimpleEpgSUB(Chan chan){
        String username = SP.get("username_has", "");
        String password = SP.get("ah3&234N314VMW1", "");
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            requestChanEpg(chan, username, password);
        }else{
            getPwd(chan);
        }


    }

    /**
     * The credentials are stored only when the response is non-null, so a null response leaves
     * nothing cached and shows no EPG. Errors are only logged.
     */
    private void getPwd(Chan chan){
        mDisposition = ApiManager.getCodePwd(SP.get("active_code")).subscribe(new Consumer<PwdInfo>() {
            @Override
            public void accept(PwdInfo pwdInfo) throws Exception {
                if (pwdInfo!=null){
                    SP.put("username_has", pwdInfo.getCodename());
                    SP.put("ah3&234N314VMW1", pwdInfo.getCodepass());
                    requestChanEpg(chan, pwdInfo.getCodename(), pwdInfo.getCodepass());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.i(""+throwable);
            }

        });
    }
    /**
     * Asks the API for the channel's simple data table and groups it by day. The catch-up column
     * is built only when a host is set and at least one day has archived programmes.
     */
    private void requestChanEpg(Chan chan, String name, String password) {
        String id = chan.channelId.toString();
        mDisposition = ApiManager.getXtreamEpg(name, password, "get_simple_data_table", id)
                .subscribe(new Consumer<Listings>() {
                    @Override
                    public void accept(Listings listings) throws Exception {
                        List<List<Epg>> list = groupArchivedByDay(listings.epg_listings);
                        L.i("current data :" + list.size() + " , " + subMenu);
                        if (subMenu!=null && list!=null && list.size() >0){
                            addLiveCacheView(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.i(""+throwable);
                    }
                });
    }

    // 按日期分组（日期降序），只保留可回看的节目
    private List<List<Epg>> groupArchivedByDay(List<Epg> data){
        List<List<Epg>> epgList = new ArrayList<>();
        Map<String,String> tempData = new TreeMap<>(new Comparator<String>(){
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1); //降序
            }
        });
        for (Epg epg : data){
            tempData.put(epg.getStart().substring(0,10), "");
        }
        for (String key : tempData.keySet()){
            List<Epg> temp = new ArrayList<>();
            for (Epg epg : data){
                if (key.equals(epg.getStart().substring(0,10)) && epg.getHas_archive() == 1){
                    temp.add(epg);
                }
            }
            if (temp.size()>0){
                epgList.add(temp);
            }
        }
        return epgList.size()>4 ? epgList.subList(0,4) : epgList;
    }

    private void addSearchView() {
        // Search results from channels, series categories and movies share one list. A selection
        // acts only on series entries, while a click plays channels or opens movie details.
        final SearchChanView searchView = new SearchChanView(getContext());
        addView(searchView);

        containers.add(searchView);

        searchView.setSearchViewListener(new SearchChanView.SearchViewListener() {
            @Override
            public void onSearchEnter(String keyword) {
                // Keywords shorter than two characters never query the database. They clear the
                // results instead.
                if (!TextUtils.isEmpty(keyword)  && keyword.length() >=2) {
                    subscription = Observable.just(keyword)
                            .flatMap(new Function<String, Observable<List<ChanContainer>>>() {
                                @Override
								public Observable<List<ChanContainer>> apply(String string) throws Exception {
									L.i("search chans searching");
									List<Chan> chans = DBManager.searchChans(string);
									List<VodChan> vodChans = DBManager.searchVodChans(string);
									List<CatSeries> catSeries = DBManager.searchCats(string);
									// This local containers is the merged result list and hides
									// the field of the same name, so the menu rows are untouched.
									// The order is channels, then series categories, then movies.
									List<ChanContainer> containers = ChanContainer.convertChannel(chans);
									containers.addAll(ChanContainer.convertVodCatSeries(catSeries));
									containers.addAll(ChanContainer.convertVodChan(vodChans));

									return Observable.just(containers);
								}
									}).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<ChanContainer>>() {
                                @Override
								public void accept(List<ChanContainer> chans) throws Exception {
									L.i("search chans size :" + chans.size());
									searchView.setListData(chans);
								}
                            });
                } else {
                    searchView.setListData(new ArrayList<ChanContainer>());
                }
            }

            // Checks the index against the current results. It cancels the shared load and clears
            // the host column, then acts only for "cat" entries, opening the series list when it
            // is unlocked; "chan" and "movie" do nothing on selection.
            @Override
            public void onItemSelect(int position) {
                List<ChanContainer> data = searchView.getDataChans();
                if (data ==null || data.size()<=position){
                    return;
                }
				final ChanContainer container = data.get(position);
				String type = container.getType();
                if (subMenu!=null){
                    if (subscription!=null){
                        subscription.dispose();
                        subscription=null;
                    }
					subMenu.beforAdd();
                }
				L.i("Search onItemClick type: " + type);
				if (TextUtils.isEmpty(type)){
					return;
				}
				switch (type){
					case "chan":
						break;
					case "movie":
						break;
					case "cat":
						CatSeries catSeries = container.getCatSeries();
						if (catSeries!=null && catSeries.isLock==false){
							addSeriesView(catSeries.categoryId, "series");
						}
						break;
				}
            }

            // For a movie, the lock check and the info dialog follow. For a channel, the channels
            // of its category are loaded first, so playback receives the whole category as its
            // list.
            @Override
            public void onItemClick(int position) {
                List<ChanContainer> data = searchView.getDataChans();
                if (data!=null && data.size()>position){
                    ChanContainer container = data.get(position);
                    if (container.getType().equals("movie")){
                        if (container.getVodChan()!=null){
                            VodChan vodChan = container.getVodChan();
                            onVodItemClick(vodChan);
                        }
                    }else if(container.getType().equals("chan")){
                        if (container.getChannel()!=null){
                            final Chan chan = container.getChannel();
                            Observable.just(chan)
                                    .flatMap(new Function<Chan, Observable<List<Chan>>>() {
                                        @Override
                                        public Observable<List<Chan>> apply(Chan item) throws Exception {
                                            return Observable.just(DBManager.getChans(item.getCatId()));
                                        }
                                    }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<Chan>>() {
                                        @Override
                                        public void accept(List<Chan> chans) throws Exception {
                                            onChanChoose(chan, chans);
                                        }
                                    });
                        }
                    }
                }
            }

            // Opens the favourite and lock dialog for the result. The search view's searchContent
            // is passed as the view to refresh afterwards.
            @Override
            public void onItemLongClick(int position) {
                L.i("SearchChanView onItemLongClick: "+position);
                List<ChanContainer> data = searchView.getDataChans();
                ChanContainer container = data.get(position);
                showFavoriteAndLockDialogVod(container,searchView.searchContent);
            }

        });

    }

    private void addLiveOptionsView(long parentId) {
        // Reuses the cached categories when present. Otherwise it loads them with this parent id,
        // sorts them by name, caches them in category and builds the bar.
        if (category != null && category.size() > 0) {
            addLiveOptionsView(category);
        }else {
            subscription = Observable.just(parentId)
                    .flatMap(new Function<Long, Observable<List<Cat>>>() {
                        @Override
                        public Observable<List<Cat>> apply(Long id) throws Exception {
                            return Observable.just(DBManager.getCats(id));
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Cat>>() {
                        @Override
                        public void accept(List<Cat> cats) throws Exception {
                            List<Cat> sortedCats = sortByATZ(cats);
                            category = sortedCats;
                            addLiveOptionsView(sortedCats);
                        }
                    }, emptyAction);
        }

    }

    private void addLiveOptionsView(final List<Cat> categories) {
        // The bar opens on the category of the last played channel, or on index 0 when there is
        // none or it is not found.
        currentId = getCategoryPosition(categories);
        L.i("currentID : " + currentId);
        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }
        optionsView.setOption(categories.get(currentId).getCategoryName());
        optionsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._56dp)));
        addView(optionsView);
        containers.add(optionsView);
        addLiveOptionAndChansView(currentId, categories);

        // These handlers wrap exactly as the catch-up ones do, but they index the categories list
        // captured here. The channel list handlers below use the category field instead, which is
        // the same list when the view was built from addLiveOptionsView(long).
        optionsView.setOptionListener(new OptionsView.OptionListener() {

            @Override
            public void OnLeftOption() {
               if (currentId < 1) {
                  currentId = categories.size();
                }

                currentId--;
                optionsView.setOption(categories.get(currentId).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                addLiveOptionAndChansView(currentId, categories);

            }

            @Override
            public void OnRightOption() {
                if (currentId > categories.size() - 2) {
                   currentId = -1;
                }
                currentId++;
                optionsView.setOption(categories.get(currentId).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                addLiveOptionAndChansView(currentId, categories);
            }
        });
    }

    /**
     * The channels of the category at index are loaded on the io thread and shown below the bar.
     * The new handle replaces subscription, which onItemSelected has already disposed.
     */
    private void addLiveOptionAndChansView(final int index, final List<Cat> categories) {
        subscription = Observable.just(categories.get(index).getCategoryId())
                .flatMap(new Function<Long, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(Long catID) throws Exception {
                        List<Chan> chans = DBManager.getChans(catID);
                        return Observable.just(chans);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> chans) throws Exception {
						L.i("asyn show");
						addChansView(chans, categories.get(index));
					}
				}, emptyAction);

    }

    /**
     * Live channel list with icons. A click plays the channel (asking for the password when it is
     * locked), a long click opens the favourite and lock dialog, and a selection shows today's EPG
     * column only when the preference "epg_setting" is 1.
     */
    private void addChansView(final List<Chan> chans, final Cat cat) {
        final ChanViewNew chanView = new ChanViewNew(getContext());
        chanView.setShowIcon(true);
        chanView.setChannels(chans);
        addView(chanView);
        containers.add(chanView);
        chanView.setOnAction(new ChanViewNew.OnAction() {
            @Override
            public void onItemClick(int position) {
                Chan newChan = chans.get(position);
				onChanChoose(newChan, chans);
			}

            @Override
            public void onItemLongClick(int position) {
                showFavoriteAndLockDialog(chans.get(position), chanView);
            }

            @Override
            public void onItemSelect(int position) {
                final Chan chan = chans.get(position);
                L.e("我是live频道："+chan.channelTitle);
                int epgSetting = SP.get("epg_setting", 0);
                L.e("是否显示EPG信息："+epgSetting);
                if (epgSetting == 1){
                    initLiveEpgChanView(getEpgListData(chan));
                }
            }

            @Override
            public void onLeftEvent() {
                // While an EPG column is attached, left and right do not switch categories.
                // Otherwise they wrap as the options bar does, rebuild the list and call
                // requestLeftFocuse or requestRightFocuse on the bar.
                L.e("addLiveOptionsView 按键 LEFT："+liveEpgView);
                if (liveEpgView!=null && liveEpgView.getParent()!=null){
                    return;
                }
                if (currentId < 1) {
                   currentId = category.size();
                }

                currentId--;
                optionsView.setOption(category.get(currentId).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                addLiveOptionAndChansView(currentId, category);
                optionsView.requestLeftFocuse();
            }

            @Override
            public void onRightEvent() {
                L.e("addLiveOptionsView 按键 RIGHT："+liveEpgView);
                if (liveEpgView!=null && liveEpgView.getParent()!=null){
                    return;
                }
                if (currentId > category.size() - 2) {
                   currentId = -1;
                }
                currentId++;
                optionsView.setOption(category.get(currentId).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                addLiveOptionAndChansView(currentId, category);
                optionsView.requestRightFocuse();
            }
        });
        // The list counts as the played category when its first channel id matches that of the
        // played list. After 100 ms the played channel is selected, and innerPosition 2 makes
        // getFocus land on this list, which sits at index 2 (root, bar, list).
        if (mchan != null && chans.get(0).channelId.intValue() == mChans.get(0).channelId.intValue()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = chans.indexOf(mchan);
                    L.i("find current position : " + position);
                    if (position >= 0) {
                        innerPosition =2;
                        chanView.setPosition(position);
                    }
                }
            }, 100);
        }
    }

    private void addLiveCacheView(List<List<Epg>> data) {
        L.e("addLiveCacheView 当前选中的是："+rootMenuPosition);
        // EPG responses arrive asynchronously, so one that comes back after the user left the
        // catch-up section is ignored.
        if (rootMenuPosition != 2){
            return;
        }
        LiveCacheView liveCacheView = new LiveCacheView(getContext());
        if (subMenu!=null){
            subMenu.beforAdd();
            subMenu.addMenuView(liveCacheView, data);
        }
    }

    private void addEPGSettingView(){
        // Each settings panel is built with width menu_sub_width and full height, and is handed to
        // the host. Without a host the panel is never shown.
        EPGSetView epgSetView = new EPGSetView(getContext());
        epgSetView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));

        if (subMenu!=null){
            subMenu.addMenu(epgSetView);
        }
    }

    private void addVodView() {
        // With no last VOD item, parentId stays −1 and vodCurrentId keeps its previous value.
        // Parent 201 selects index 1 ("Series") and 202 selects index 0 ("Films") in the two-entry
        // list below.
        long parentId=-1;
        if (mVodChan!=null){
            parentId = getVodParentId();
            L.i("current parent position:" + parentId);
        }
        if (parentId == 201) {
            vodCurrentId = 1;
        } else if (parentId == 202) {
            vodCurrentId = 0;
        }
        vodCategroy = new ArrayList<>();
        vodCategroy.add(new Cat(2L, "Films", 202L, false , false));
        vodCategroy.add(new Cat(1L, "Series", 201L, false ,false));

        if (optionsView == null) {
            optionsView = new OptionsView(getContext());
        }
        optionsView.setOption(vodCategroy.get(vodCurrentId).getCategoryName());
        optionsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._56dp)));

        addView(optionsView);
        containers.add(optionsView);
        getVodData(vodCurrentId, vodCategroy);

        optionsView.setOptionListener(new OptionsView.OptionListener() {

            @Override
            public void OnLeftOption() {
                // Wraps around in the two-entry list: from 0 the index goes to 2 and then 1, and
                // from 1 it goes back to 0. The host column is cleared before the new list is
                // loaded.
                if (vodCurrentId < 1) {
                   vodCurrentId = vodCategroy.size();
                }
                if (addVodDetail!=null){
                    if (subscription!=null){
                        subscription.dispose();
                        subscription=null;
                    }
                    addVodDetail.beforAdd();
                }
                vodCurrentId--;
                optionsView.setOption(vodCategroy.get(vodCurrentId).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                getVodData(vodCurrentId, vodCategroy);
            }

            @Override
            public void OnRightOption() {
                if (vodCurrentId > vodCategroy.size() - 2) {
                   vodCurrentId = -1;
                }
                if (addVodDetail!=null){
                    if (subscription!=null){
                        subscription.dispose();
                        subscription=null;
                    }
                    addVodDetail.beforAdd();
                }
                vodCurrentId++;
                optionsView.setOption(vodCategroy.get(vodCurrentId).getCategoryName());
                onItemSelected(containers.indexOf(optionsView));
                getVodData(vodCurrentId, vodCategroy);
            }
        });
    }

    /**
     * Only one of the two observables is subscribed. Parent 202 loads its categories with getCats
     * and shows them through addVodChanView with typeId 2; any other parent loads series
     * categories under 201 and shows them through addVodChanSeriesView with typeId 1.
     */
    private void getVodData(final int index, final List<Cat> categories) {

        Observable<List<Cat>> catObser = Observable.just(categories.get(index).parentId.intValue())
                .flatMap(new Function<Integer, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Integer parentId) throws Exception {
                        if (parentId == 202) {
                            List<Cat> cats = DBManager.getCats(categories.get(index).parentId);
                            return Observable.just(cats);
                        } else {
                            List<CatSeries> catSeries = DBManager.getCatSeries(201L);
                            return Observable.just(CatUtils.CatSeries2Cat(catSeries));
                        }

                    }
                });

        Observable<List<CatSeries>> series = Observable.just(categories.get(index).parentId.intValue())
                .flatMap(new Function<Integer, Observable<List<CatSeries>>>() {
                    @Override
                    public Observable<List<CatSeries>> apply(Integer integer) throws Exception {
                        List<CatSeries> catSeries = DBManager.getCatSeries(201L);
                        return Observable.just(catSeries);
                    }
                });

        subscription = categories.get(index).parentId.intValue() == 202 ? catObser.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Cat>>() {
            @Override
            public void accept(List<Cat> cats) throws Exception {
                addVodChanView(cats,categories.get(index).categoryId);
            }
        }, emptyAction) : series.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CatSeries>>() {
            @Override
            public void accept(List<CatSeries> cats) throws Exception {
                addVodChanSeriesView(cats, categories.get(index).categoryId);
            }
        },emptyAction);

    }

    /**
     * When the last VOD item is a movie, categories are reloaded under typeId + 200 (2 + 200 =
     * 202) on the main thread. After 100 ms the category containing that item is selected.
     */
    private void addVodChanView(final List<Cat> cats, final Long typeId) {
        final ChanViewNew chanView = new ChanViewNew(getContext());
        chanView.setShowIcon(false);
        chanView.setVodChan(cats);
        addView(chanView);
        containers.add(chanView);

        long catId = getVodCatId();

        if (mVodChan != null && mVodChan.getChannelType().equals(Constant.Movie)) {
            List<Cat> vodChansTmp = DBManager.getCats(typeId + 200L);

            int position = vodChansTmp.indexOf(DBManager.getCat(catId));
            if (position!=-1){
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.i("add vodChanView setPosition");
                        chanView.setPosition(position);
                    }
                }, 100);
            }
        }



        chanView.setOnAction(new ChanViewNew.OnAction() {
            @Override
            public void onItemClick(int position) {
                // A click acts only on locked categories when typeId is 1, by opening the password
                // dialog and then the series list. In the Films list (typeId 2) a click does
                // nothing, because selection already loads the movies.
                if (cats.get(position).isLock) {
                    if (typeId == 1L) {
                        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                        LockPasswordView passwordView = new LockPasswordView(getContext());
                        dialog.setContentView(passwordView);
                        dialog.show();
                        passwordView.setAction(new LockPasswordView.Action() {
                            @Override
                            public void onEnter() {
                                L.d("on enter");
								dialog.dismiss();
								addSeriesView(cats.get(position).categoryId, "series");
							}
						});
					}
				}

			}


            @Override
            public void onItemLongClick(int position) {
					// Only typeId 1 offers the favourite and lock dialog. The category is
					// converted to a series container first.
					if (typeId == 1) {
						showFavoriteAndLockDialogVod(new ChanContainer(CatUtils.Cat2CatSeries(cats.get(position))), chanView);
                    }
            }


            @Override
            public void onItemSelect(int position) {
                L.i("vodChanView onItemSelect " + position +" typeId :"+typeId);
                Cat newCat = cats.get(position);

                // typeId 2 loads the movies of the selected category. Any other typeId clears the
                // series column and opens the episode list, but only for unlocked categories.
                if (typeId == 2){
                    if (addVodDetail!=null){
                        if (subscription!=null){
                            subscription.dispose();
                            subscription=null;
                        }
                        addVodDetail.beforAdd();
                    }
                    addVodChanView(newCat.categoryId);
                } else {
                    if (addVodDetail!=null){
                        if (subscription!=null){
                            subscription.dispose();
                            subscription=null;
                        }
                        addVodDetail.beforAddSeries();
                    }
                    if (!cats.get(position).isLock){
                        addSeriesView(newCat.categoryId, "series");
                    }
                }
            }

            @Override
            public void onLeftEvent() {

            }

            @Override
            public void onRightEvent() {

            }
        });
    }

    /**
     * This overload loads the movies of one category on the io thread. The list is reversed in
     * place before it is shown, so it displays the database order backwards.
     */
    private void addVodChanView(Long categoryId) {
        subscription = Observable.just(categoryId)
                .flatMap(new Function<Long, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(Long categoryId) throws Exception {
                        List<VodChan> vodChans = DBManager.getVodChan(categoryId, "movie");
                        return Observable.just(vodChans);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> channels) throws Exception {
                        Collections.reverse(channels);
                        VodChans vodChans = new VodChans();
                        vodChans.channels = channels;
                        initVodChanView(vodChans);
                    }
                },emptyAction);
    }

    /**
     * Same structure as addVodChanView for series categories. When the last VOD item is a series,
     * categories are reloaded under typeId + 200 (1 + 200 = 201), and the one containing it is
     * selected after 100 ms.
     */
    private void addVodChanSeriesView(final List<CatSeries> cats, final Long typeId) {
        final ChanViewNew chanView = new ChanViewNew(getContext());
        chanView.setShowIcon(false);
        chanView.setCatSeries(cats);
        addView(chanView);
        containers.add(chanView);

        long catId = getVodCatId();

        L.i("add vodChanView catId:" + catId);
        if (mVodChan!=null && mVodChan.getChannelType().equals(Constant.Series)) {
            List<CatSeries> vodChansTmp = DBManager.getCatSeries(typeId + 200L);

            CatSeries catSeries = DBManager.getCatSerie(catId);
            int position = vodChansTmp.indexOf(catSeries);
            if (position!=-1){
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        L.i("add vodChanView setPosition");
                        chanView.setPosition(position);
                    }
                }, 100);
            }
        }



        chanView.setOnAction(new ChanViewNew.OnAction() {
            @Override
            public void onItemClick(int position) {
                if (cats.get(position).isLock) {
                    if (typeId == 1L) {
                        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                        LockPasswordView passwordView = new LockPasswordView(getContext());
                        dialog.setContentView(passwordView);
                        dialog.show();
                        passwordView.setAction(new LockPasswordView.Action() {
                            @Override
                            public void onEnter() {
                                L.d("on enter");
                                dialog.dismiss();
                                addSeriesView(cats.get(position).categoryId, "series");
                            }
                        });
                    }
                }

            }


            @Override
            public void onItemLongClick(int position) {
                if (typeId == 1) {
                    showFavoriteAndLockDialogVod(new ChanContainer(cats.get(position)), chanView);
                }
            }


            @Override
            public void onItemSelect(int position) {
                L.i("vodChanView onItemSelect " + position +" typeId :"+typeId);
				CatSeries newCat = cats.get(position);

				if (typeId == 2){
					if (addVodDetail!=null){
                        if (subscription!=null){
                            subscription.dispose();
                            subscription=null;
                        }
                        addVodDetail.beforAdd();
                    }
                    addVodChanView(newCat.categoryId);
                } else {
                    if (addVodDetail!=null){
                        if (subscription!=null){
                            subscription.dispose();
                            subscription=null;
                        }
                        addVodDetail.beforAddSeries();
                    }
                    if (!cats.get(position).isLock){
                        addSeriesView(newCat.categoryId, "series");
                    }
                }
            }

            @Override
            public void onLeftEvent() {

            }

            @Override
            public void onRightEvent() {

            }
        });
    }

    private void addEpgView(List<Epg> epgs) {
        EpgView epgView = new EpgView(getContext());
        epgView.setData(epgs);
        View focusedChild = getFocusedChild();
        if (focusedChild instanceof ChanViewNew || focusedChild instanceof SearchChanView) {
            if (subMenu != null) {
                subMenu.addMenu(epgView);
            }
        }
    }

    /**
     * liveEpgView stays null when the channel has nothing for today. The left and right handlers
     * of the live list read that null, or a column no longer attached, as permission to switch
     * categories, and an attached column blocks them.
     */
    private void initLiveEpgChanView(List<EpgProgrammeInfo> epgListData) {
        if(epgListData!=null && epgListData.size() >0){
            liveEpgView = new LiveChanEpgView(getContext());
            liveEpgView.setData(epgListData);
        }else{
            liveEpgView=null;
        }
        if (addVodDetail!=null){
            addVodDetail.addLiveMenu(liveEpgView,epgListData);
        }

    }

    /**
     * An empty list produces no view. When the last VOD item is in the list, its season and
     * episode are parsed from strings, and a non-numeric value throws NumberFormatException.
     */
    private void initSeriesView(VodChans vodChans) {
        if (vodChans.channels.size() > 0) {
            final VodSeriesView seriesView = new VodSeriesView(getContext());
            if (vodChans.channels.contains(mVodChan)){
                seriesView.setSeason(Integer.parseInt(mVodChan.getSeries()));
            }
            seriesView.setData(vodChans);
            if (vodChans.channels.contains(mVodChan)) {
                seriesView.setPositions(Integer.parseInt(mVodChan.getSets()));
            }
            // The column is handed over only while focus is still in a list, so a result that
            // arrives after focus has moved elsewhere is dropped.
            if (this.getFocusedChild() instanceof ChanViewNew || this.getFocusedChild() instanceof SearchChanView) {
                if (addVodDetail!=null){
                    addVodDetail.addSeriesView(seriesView,vodChans.channels);
                }
            }
        }
    }

    /**
     * Preselects the last VOD item when it is in the list. The column is handed over only while a
     * ChanViewNew has focus.
     */
    private void initVodChanView(VodChans vodChans) {
        final VodChanViewNew chanView = new VodChanViewNew(getContext());
        chanView.setData(VodChanContainer.convertVodChannel(vodChans.channels));

        if (mVodChan != null) {
            int position = vodChans.channels.indexOf(mVodChan);
            L.i("initVodChanView pos:" + position);
            if (position != -1) {
                chanView.setPosition(position);
            }

        }

        if (getFocusedChild() instanceof ChanViewNew) {
            if (addVodDetail!=null){
                addVodDetail.addMenu(chanView,vodChans);
            }
        }
    }

    /**
     * Favourites list with icons. A selection first clears the series column, then only series
     * entries open a list on selection; clicks and long clicks go to onFavoriteClick and the
     * favourite dialog.
     */
    private void initContainer(List<ChanContainer> favorites) {
        final ChanViewNew chanView = new ChanViewNew(getContext());
        chanView.setShowIcon(true);
        chanView.setData(favorites);
        containers.add(chanView);
        addView(chanView);

        chanView.setOnAction(new ChanViewNew.OnAction() {
            @Override
            public void onItemClick(int position) {
                onFavoriteClick(favorites, position);
            }

            @Override
            public void onItemLongClick(int position) {
                onFavoriteLongClick(favorites.get(position), chanView);
            }

            @Override
            public void onItemSelect(int position) {
                if (addVodDetail!=null){
                    addVodDetail.beforAddSeries();
                }
                onFavoriteSelect(favorites, position);
            }

            @Override
            public void onLeftEvent() {

            }

            @Override
            public void onRightEvent() {

            }
        });
    }

    private void addAutoStartView() {
        final AutoStartView autoStartView = new AutoStartView(getContext());
        autoStartView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (subMenu!=null){
            subMenu.addMenu(autoStartView);
        }

        // Left, while the panel has focus, returns focus to the last container, which in the
        // settings section is the settings menu at index 1, and is consumed. Down is always
        // consumed, so focus cannot leave the box downward.
        autoStartView.getBox().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && autoStartView.hasFocus()) {
						 containers.get(containers.size() - 1).resumeFocus();
						return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						return true;
					}
				}
				return false;
			}
		});
    }

    private void addSettingsView() {
        // This local subMenu is the settings list and hides the host callback field, which the
        // listener below reaches as LeftMenuView.this.subMenu. The nine entries define positions 0
        // to 8.
        MenuView subMenu = new MenuView(getContext());
        List<Menu> menus = new ArrayList<>();
        menus.add(getMenu(R.string.software_update, R.drawable.ic_update_n, R.drawable.ic_update_n, R.drawable.ic_update_f));
        menus.add(getMenu(R.string.days_remaining, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_n, R.drawable.ic_days_remaining_f));
        menus.add(getMenu(R.string.use_tutorial, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_n, R.drawable.ic_use_tutorial_f));
        menus.add(getMenu(R.string.factory_reset, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_n, R.drawable.ic_factory_reset_s));
        menus.add(getMenu(R.string.auto_start, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_n, R.drawable.ic_auto_start_f));
        menus.add(getMenu(R.string.font_size, R.drawable.ic_font_set_n, R.drawable.ic_font_set_n, R.drawable.ic_font_set_f));
        menus.add(getMenu(R.string.screen_size, R.drawable.screen_n, R.drawable.screen_n, R.drawable.screen_f));
        menus.add(getMenu(R.string.decoder, R.drawable.ic_decoder_n, R.drawable.ic_decoder_n, R.drawable.ic_decoder_f));
        menus.add(getMenu(R.string.epg_setting, R.drawable.dialog_show_epg, R.drawable.dialog_show_epg, R.drawable.dialog_show_epg));
        subMenu.setMenus(menus, false);
        subMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(subMenu);
        containers.add(subMenu);

        subMenu.setMenuListener(new MenuView.OnMenuChange() {
            @Override
            public void onMenuClick(final int position) {
                // Only factory reset (position 3) reacts to a click. Every other entry builds its
                // panel on selection, and 3 has no case in that switch.
                if (position == 3) {
                    showFactoryResetDialog();
                }
            }

            @Override
            public void onMenuSelected(int position) {
                // Clears the host column and cancels the shared load, for example a pending
                // version request, before the next panel is built.
                if (LeftMenuView.this.subMenu != null) {
                    LeftMenuView.this.subMenu.beforAdd();
                    if (subscription!=null){
                        subscription.dispose();
                    }
                }
                switch (position) {
                    case 0:
                        addAppUpdateView();
                        break;
                    case 1:
                        addDaysRemainingView();
                        break;
                    case 2:
                        addTutorialView();
                        break;
                    case 4:
                        addAutoStartView();
                        break;
                    case 5:
                        addFontSizeSettingView();
                        break;
                    case 6:
                        addLayoutView();
                        break;
					case 7:
						addDecodeSettingView();
						break;
					case 8:
						addEPGSettingView();
						break;
					default:
						break;
				}
			}
		});
	}

    private void addLayoutView() {
        ScreenSetView setView = new ScreenSetView(getContext());
        setView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (subMenu != null) {
            subMenu.addMenu(setView);
        }
    }

    private void addFontSizeSettingView() {
        FontSetView setView = new FontSetView(getContext());
        setView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (subMenu != null) {
            subMenu.addMenu(setView);
        }
    }

    private void addDecodeSettingView() {
        DecodeSetView setView = new DecodeSetView(getContext());
        setView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (subMenu != null) {
            subMenu.addMenu(setView);
        }
    }

    private void addTutorialView() {
        UseTutorialView tutorialView = new UseTutorialView(getContext());
        tutorialView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        if (subMenu != null) {
            subMenu.addMenu(tutorialView);
        }
    }

    public void loadToPosition(){
        if (menuView!=null)
            menuView.setPosition();
    }

    /**
     * Looks the EPG up by channel title. It returns null when there is no entry, otherwise today's
     * programmes from getEpgTimeData, which may also be null.
     */
    private List<EpgProgrammeInfo> getEpgListData(Chan chan){
        List<EpgProgrammeInfo> epgList = DBManager.getEpgData(chan.channelTitle);
        L.i("从数据库查询title对应的epg列表: " +epgList);
        if(epgList!=null && epgList.size()>0){
            return getEpgTimeData(epgList);

        }
        return null;
    }

    /**
     * Keeps only today's programmes, sorts them by start instant and drops entries whose start
     * string repeats. For example, starts A, A, B become A, B. It returns null when nothing falls
     * on today.
     */
    private List<EpgProgrammeInfo> getEpgTimeData(List<EpgProgrammeInfo> epgListData){
        String currentDay = formatProgramTime(new Date().getTime());
        List<EpgProgrammeInfo> showEpgList = new ArrayList<>();
        for(int i=0;i<epgListData.size();i++){
            // The start is in epoch seconds, so this multiplies by 1000 before formatting as a
            // day. Only programmes whose start falls on today's local date are kept.
            String showDay = formatProgramTime(changeToSeconds(epgListData.get(i).getStartTime())*1000);

            if (showDay.equals(currentDay)){
                showEpgList.add(epgListData.get(i));
            }
        }
        if(showEpgList.size()>0){
            Collections.sort(showEpgList, new Comparator<EpgProgrammeInfo>() {
                @Override
                public int compare(EpgProgrammeInfo a1, EpgProgrammeInfo a2) {
                    return (int)(changeToSeconds(a1.getStartTime())-changeToSeconds(a2.getStartTime()));
                }
            });
            L.e("要显示的epg列表epgListData："+showEpgList);
            // For each i, the inner loop scans backward from the end to i + 1 and removes later
            // entries with an equal start string. Removing from the back keeps the indexes still
            // to be visited valid, and the earliest copy is the one kept.
            for (int i=0;i<showEpgList.size()-1;i++){//外循环是循环的次数
                for (int j=showEpgList.size()-1;j>i;j--){ //内循环是 外循环一次比较的次数
                    if (showEpgList.get(j).startTime.equals(showEpgList.get(i).startTime)){
                        showEpgList.remove(j);
                    }
                }
            }
            L.e("要显示的epg列表epgListData 去重："+showEpgList);
            return showEpgList;
        }
        return null;
    }

    /**
     * @param mills 传进来的系统时间的毫秒值
     * @return 对应时间格式输出的 字符串
     */
    private String formatProgramTime(long mills){
        // Default locale and default time zone, so "today" here is the device's local calendar
        // day.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        return sf.format(mills);
    }

    // time 格式: yyyyMMddHHmmss +HHmm，返回按时区偏移换算后的秒数
    private long changeToSeconds(String time){
        String year=time.substring(0,4);
        String month=time.substring(4,6);
        String day=time.substring(6,8);
        String hours=time.substring(8,10);
        String minute=time.substring(10,12);
        String second=time.substring(12,14);
        String offsetHours=time.substring(16,18);
        String offsetMinutes=time.substring(18);
        int offsetHourSeconds=Integer.parseInt(offsetHours)*60*60;
        int offsetMinuteSeconds = Integer.parseInt(offsetMinutes) * 60;

        int offsetSeconds=time.charAt(15)=='-' ? -(offsetHourSeconds+offsetMinuteSeconds) : offsetHourSeconds+offsetMinuteSeconds;
        // The calendar reads the wall time as UTC and is not cleared, so the current
        // milliseconds carry over. The division by 1000 below drops them.
        Calendar calendar=Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day),Integer.parseInt(hours),Integer.parseInt(minute),Integer.parseInt(second));
        long seconds = calendar.getTimeInMillis()/1000;
        seconds=seconds-offsetSeconds;
        return seconds;
    }

    /**
     * A locked channel opens the password dialog, and playback continues only through its onEnter
     * callback. An unlocked channel is passed on immediately.
     */
    private void onChanChoose(Chan chan, final List<Chan> chans) {
        if (chan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);

            dialog.show();
            passwordView.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    dialog.dismiss();
                    onChanSelected(chan, chans);
                }
            });
        } else {
            onChanSelected(chan, chans);
        }
    }

    private void onVodChanChoose(VodChan vodChan){
        setVisibility(GONE);
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);

            dialog.show();
            passwordView.setAction(new LockPasswordView.Action() {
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
     * Same lock gate as onChanChoose, but it leads to the movie info dialog rather than straight
     * to playback.
     */
    private void onVodItemClick(final VodChan vodChan) {
        if (vodChan.isLock) {
            final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            LockPasswordView passwordView = new LockPasswordView(getContext());
            dialog.setContentView(passwordView);

            dialog.show();
            passwordView.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    L.d("on enter");
                    dialog.dismiss();
                    requestMovieInfo(vodChan);
                }
            });
        } else {
            requestMovieInfo(vodChan);
        }
    }

    /**
     * Uses the cached credentials, or fetches them with the activation code, caches them and
     * continues. A null response shows nothing.
     */
    private void requestMovieInfo(final VodChan vodChan) {
        String account = SP.get("active_code");
        String name = SP.get("username_has", "");
        String password = SP.get("ah3&234N314VMW1", "");
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            getMovieInfomation(name, password, vodChan);
        } else {
            subscription = ApiManager.getCodePwd(account)
                    .subscribe(new Consumer<PwdInfo>() {
                        @Override
                        public void accept(PwdInfo pwdInfo) throws Exception {
                            if (pwdInfo != null) {
                                SP.put("username_has", pwdInfo.getCodename());
                                SP.put("ah3&234N314VMW1", pwdInfo.getCodepass());
                                getMovieInfomation(pwdInfo.getCodename(), pwdInfo.getCodepass(), vodChan);
                            }
                        }
                    },emptyAction);
        }
    }

    /**
     * The movie info request uses the channel id as an int. The VOD item and its title are
     * attached to the result, and playback starts only from the dialog.
     */
    private void getMovieInfomation(String name, String password, final VodChan vodChan) {
        subscription = ApiManager.getXtreamMovieInfo(name, password, "get_vod_info", vodChan.channelId.intValue())
                .subscribe(new Consumer<MovieInfo>() {
                    @Override
                    public void accept(MovieInfo movieInfo) throws Exception {
                        movieInfo.setVodChan(vodChan);
                        movieInfo.setMovieName(vodChan.channelTitle);
                        showFilmsInfoDialogN( movieInfo);
                    }
                },emptyAction);
    }


    /**
     * Saves the title under "last_channel" and records the channel and its list for later
     * restores. All of this happens only when a listener is set.
     */
    private void onChanSelected(Chan chan, List<Chan> chans) {
        if (onAction != null) {
            SP.put("last_channel",chan.channelTitle);
            mchan = chan;
            mChans = chans;
            onAction.onChanSelect(chan, chans);
        }

    }


    private void onVodChanSelected(VodChan vodChan) {
        if (onAction != null) {
            onAction.onVodSelect(vodChan);
        }
    }

    private void onFavoriteLongClick(ChanContainer chanContainer, Container chanViewNew) {

        showFavoriteAndLockDialogVod(chanContainer, chanViewNew);

    }

	/**
	 * On selection only series entries react (directly, or after the password when locked).
	 * Channels and movies wait for a click.
	 */
	private void onFavoriteSelect(final List<ChanContainer> favorites, int position) {
		ChanContainer container = favorites.get(position);
		Object item = container.getChanOrCat();

		if (item instanceof Chan) {


		} else if (item instanceof VodChan) {


		} else if (item instanceof CatSeries) {
			final CatSeries catSeries = (CatSeries) item;
			if (catSeries.isLock == false) {
				addSeriesView(catSeries.categoryId, "series");
			} else {
                final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView passwordView = new LockPasswordView(getContext());
                dialog.setContentView(passwordView);
                dialog.show();
                passwordView.setAction(new LockPasswordView.Action() {
                    @Override
                    public void onEnter() {
                        L.d("on enter");
                        dialog.dismiss();
                        addSeriesView(catSeries.categoryId, "series");
                    }
                });


			}
		}
	}

    /**
     * A channel plays with its category's channels, read synchronously. A movie goes to the
     * lock-gated info dialog, and a series opens its episodes, asking for the password first when
     * it is locked.
     */
    private void onFavoriteClick(List<ChanContainer> favorites, int position) {
        ChanContainer container = favorites.get(position);
        Object item = container.getChanOrCat();

        if (item instanceof Chan) {
            final Chan chan = (Chan) item;
            onChanChoose(chan, DBManager.getChans(chan.catId));

        } else if (item instanceof VodChan) {
            final VodChan vodChan = (VodChan) item;

            onVodItemClick(vodChan);
        } else if (item instanceof CatSeries) {
            final CatSeries catSeries = (CatSeries) item;
            if (catSeries.isLock == false) {
				addSeriesView(catSeries.categoryId, "series");
			} else {
                final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
                LockPasswordView passwordView = new LockPasswordView(getContext());
                dialog.setContentView(passwordView);
                dialog.show();
                passwordView.setAction(new LockPasswordView.Action() {
                    @Override
                    public void onEnter() {
                        L.d("on enter");
                        dialog.dismiss();
                        addSeriesView(catSeries.categoryId, "series");
                    }
                });


			}
		}
	}

	/**
	 * The VOD rows of this category and type are loaded on the io thread, and initSeriesView
	 * builds the episode column from them.
	 */
	private void addSeriesView(Long catId, String type) {
		L.i("current category :" + catId + "--" + type);
        subscription = Observable.just(catId)
                .flatMap(new Function<Long, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(Long catId) throws Exception {
                        List<VodChan> vodChans = DBManager.getVodChan(catId, type);
                        return Observable.just(vodChans);
                    }
                }).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<VodChan>>() {
					@Override
                    public void accept(List<VodChan> channels) throws Exception {
						VodChans chans = new VodChans();
                        chans.channels = channels;
						initSeriesView(chans);
					}
				},emptyAction);
    }

    /**
     * Removes every child after index and truncates containers to match. For example, with [root,
     * bar, list] and index 1, one child is removed and two containers remain. index must be a
     * position present in containers, because −1 would remove the root as well. The disposed
     * subscription is left non-null.
     */
    private void onItemSelected(int index) {
        removeViews(index+1,getChildCount()-index-1);
        containers = containers.subList(0, index + 1);
        if (subscription!=null){
            subscription.dispose();
        }

    }

    private void releaseObserver(){
        if (subscription!=null){
            subscription.dispose();
        }
    }

    /**
     * "No" only dismisses. "Yes" clears the data and switches to the result view, and the dismiss
     * listener then opens login only when that view is visible.
     */
    private void showFactoryResetDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_reset);

        View btnNo = dialog.findViewById(R.id.btn_no);
        View btnYes = dialog.findViewById(R.id.btn_yes);
        final View contentView = dialog.findViewById(R.id.fl_content);
        final View resultView = dialog.findViewById(R.id.fl_result);

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
					case R.id.btn_no:
						dialog.dismiss();
						break;
					case R.id.btn_yes:
						// Data is cleared before the result view is shown. The dialog is dismissed
						// after 2 s, or sooner by the user; either way, login opens once.
						DBManager.clearData();

						contentView.setVisibility(View.GONE);
						resultView.setVisibility(View.VISIBLE);

						postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 2000);

						break;

				}
			}
		};

		btnNo.setOnClickListener(onClickListener);
		btnYes.setOnClickListener(onClickListener);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (resultView.getVisibility() == VISIBLE) {
					goToLogin();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Starts the login screen and, when the context is an Activity, finishes it so the user cannot
	 * return to this screen.
	 */
	private void goToLogin() {
		Intent intent = new Intent(getContext(), LoginActivity.class);
		getContext().startActivity(intent);

		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

    private void addDaysRemainingView() {
        DaysRemainingView daysRemainingView = new DaysRemainingView(getContext());
        daysRemainingView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        // Shows the stored activation code, together with the active_msg value formatted as a date
        // by getFormat.
        daysRemainingView.setContent(SP.get("active_code"), getFormat(SP.get("active_msg")));
        if (subMenu!=null)
            subMenu.addMenu(daysRemainingView);
    }

    private void addAppUpdateView() {
        final SoftwareUpdateView appUpdateView = new SoftwareUpdateView(getContext());

        // The version request is kept in subscription, so selecting another settings entry cancels
        // it before the panel is updated.
        subscription = ApiManager.getVersionInfo().subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo versionInfo) throws Exception {
                appUpdateView.showVersionInfo(versionInfo);
            }
        },emptyAction);

        appUpdateView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.menu_sub_width), ViewGroup.LayoutParams.MATCH_PARENT));
        appUpdateView.getBtn().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left and up are consumed on both key-down and key-up, but only key-down returns
                // focus to the settings list.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						containers.get(containers.size() - 1).resumeFocus();
					}
					return true;
				}
				return false;
			}
		});
		if (subMenu!=null)
			subMenu.addMenu(appUpdateView);
    }

    public Menu getMenu(int nameId, int... iconIds) {
        return new Menu(getResources().getString(nameId), iconIds);
    }

    @Override
    public void updateView() {

    }

    /**
     * Negative values are clamped to 0. Constant.focusPosition 0 forces the root; 2 focuses the
     * list at index 2 when there is no last VOD item and at least three rows, or the root when
     * there is one. When innerPosition is not below the child count, nothing is focused.
     */
    @Override
    public void getFocus() {

        int childCount = getChildCount();

        L.e("LeftMenuView getFocus innerPosition : " + innerPosition + " child count: " + childCount + " focusPosition: " + Constant.focusPosition);

        if (innerPosition < 0) {
            innerPosition = 0;
        }

        if (innerPosition < childCount ) {
			if (Constant.focusPosition ==0){
				innerPosition =0;
			}
			if (Constant.focusPosition ==2){
				if (mVodChan ==null && childCount >=3){
					innerPosition =2;
				}
				if (mVodChan !=null) {
					innerPosition =0;
				}

			}

            containers.get(innerPosition).getFocus();
        }
    }

    /**
     * Focus goes back to the deepest row only when the section has its full depth: three rows
     * (root, bar, list) for sections 0–2, and two (root plus one row) for sections 3–5.
     */
    @Override
    public void resumeFocus() {
        L.i("LeftMenuView resumeFocus rootMenuPosition: " + rootMenuPosition +" containers.size(): " + containers.size());
        switch (rootMenuPosition) {
            case 0:
            case 1:
            case 2:
                if (containers.size() == 3) {
					containers.get(containers.size() - 1).resumeFocus();
				}
				break;
			case 3:
			case 4:
			case 5:
				if (containers.size() == 2) {
					containers.get(containers.size() - 1).resumeFocus();
				}
                break;
        }
    }

    @Override
    public int getSelection() {
        return 0;
    }

    /**
     * Index of the current catch-up category. It is shared by every catch-up handler and is reset
     * when the section is rebuilt only if the new list is too short for it.
     */
    int vodCategoryIndex=0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        L.i("LeftMenuView dispatchKeyEvent KeyEventCode : " + event.getKeyCode());

        // Only key-down events for the four directions are handled here. Everything else goes to
        // the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                L.i("LeftMenuView KeyEvent UP & containers.size : " + containers.size());
                View item = getFocusedChild();
                if (item != null && item instanceof Container) {
                    // Up from the first row of a list hides its indicator, clears the host column
                    // and refocuses the previous row. Returning false reports the event as not
                    // handled.
                    if (item instanceof ChanViewNew && ((ChanViewNew) item).getSelection() == 0) {
                        ((ChanViewNew) item).hideIndicator();
                        if (subMenu!=null){
                            subMenu.beforAdd();
                        }
                        innerPosition = 1;
                        Container container = (Container) item;
                        int position = containers.indexOf(container);
                        if (position > 0) {
                            Constant.isChange = false;
                            containers.get(position - 1).resumeFocus();
                        }
                        return false;
                    }else if ((item instanceof ChanViewNew && ((ChanViewNew) item).getSelection() > 0)){
                        if (rootMenuPosition==2){
                            innerPosition=1;
                        }else {
                            innerPosition =2;
                        }
                        return super.dispatchKeyEvent(event);
                    }else if (rootMenuPosition == 4) {
                        if (item instanceof MenuView) {
                            if (((MenuView) item).focusedPos != 0) {
                                innerPosition = 1;
                                return super.dispatchKeyEvent(event);
                            }
                            if (subMenu!=null){
                                subMenu.beforAdd();
                            }
                            ((MenuView) (item)).hideIndicator();

                        }
                    } else if (rootMenuPosition == 5) {
                        // In search, only a result list inside the search view handles up itself;
                        // anything else falls through to the default dispatch.
                        if (item instanceof SearchChanView) {
                            View focusedChild = ((SearchChanView) item).getFocusedChild();
                            if (!(focusedChild instanceof FlexLayout) && focusedChild instanceof ChanViewNew) {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                    }else{
                        // From the root or the options bar, up moves to the previous row, cancels
                        // the shared load and consumes the event.
                        innerPosition--;

                        Container container = (Container) item;
                        int position = containers.indexOf(container);
                        if (position > 0) {
                            Constant.isChange = false;
                            containers.get(position - 1).resumeFocus();
                            if (subscription!=null){
                                subscription.dispose();
                            }
                            return true;
                        }
                    }

                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                View item = getFocusedChild();
                if (item != null && item instanceof Container) {
                    Container container = (Container) item;
                    // innerPosition is reset from the focused row, then incremented. For example,
                    // from the bar it goes from 1 to 2 and focus moves to containers[2]. Settings
                    // consumes the event, while the other sections return false.
                    if (container instanceof RootMenuView) {
                        innerPosition = 0;
                    }
                    if (container instanceof OptionsView) {
                        innerPosition = 1;
                    }
                    int position = containers.indexOf(container);
                    if (rootMenuPosition == 4) {
                        if (position >= 0 && position < containers.size() - 1) {
                            innerPosition++;
                            Constant.isChange = false;
                            L.i("searchChanView index :" + String.valueOf(position + 1));
                            containers.get(position + 1).getFocus();
                            return true;
                        }
                    } else if (position >= 0 && position < containers.size() - 1) {
                        innerPosition++;
                        L.i("LeftMenuView KeyEvent Down & containers.size : " + containers.size()+"  innerPosition: "+innerPosition);
                        Constant.isChange = false;
                        containers.get(position + 1).getFocus();
                        return false;
                    }

                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View item = getFocusedChild();
                if (item != null && item instanceof Container) {
                    Container container = (Container) item;
                    // Left on the options bar sets Constant.isChange and refocuses the bar itself,
                    // consuming the event. Right does the same through resumeFocus but returns
                    // false.
                    if (container instanceof OptionsView) {
                        int position = containers.indexOf(container);
                        Constant.isChange = true;
                        containers.get(position).getFocus();
                        L.i("LeftMenuView KeyEvent KEYCODE_DPAD_LEFT & containers.size : " + containers.size()+"  intex : "+position);
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View item = getFocusedChild();
                if (item != null && item instanceof Container) {
                    Container container = (Container) item;
                    if (container instanceof OptionsView) {
                        int position = containers.indexOf(container);
                        Constant.isChange = true;
                        containers.get(position).resumeFocus();
                        L.i("LeftMenuView KeyEvent KEYCODE_DPAD_RIGHT & containers.size : " + containers.size()+"  index : "+position);

                        return false;
                    }
                }
            }

            return super.dispatchKeyEvent(event);

        } else {
            return super.dispatchKeyEvent(event);
        }

    }
    /**
     * Returns the index of the category matching the last channel's category id. −1 is used when
     * no channel has been played, and any miss yields 0.
     */
    private int getCategoryPosition(List<Cat> sortCats) {
        int position = 0;
        long category_id = getChanCatId();
        L.i("category_id : " + category_id);
        for (int index = 0; index < sortCats.size(); index++) {
            if (category_id == sortCats.get(index).getCategoryId()) {
                position = index;
                break;
            }
        }
        return position;
    }

    private long getChanCatId() {
        if (mchan == null) {
            return -1;
        }
        return mchan.getCatId();
    }

    private long getVodCatId(){
        if (mVodChan==null){
            return -1;
        }
        return mVodChan.getCatId();
    }

    /**
     * For movies, the parent of the Cat is used, with negative or missing values mapped to 0. For
     * other types, the parent comes from the series category.
     */
    private long getVodParentId() {
        if (mVodChan == null) {
            return -1;
        }
        long catId = mVodChan.getCatId();
        Long parentId;
        if (mVodChan.getChannelType().equals("movie")) {
            Cat cat =  DBManager.getCat(catId);
            if (cat != null) {
                parentId = cat.getParentId();
                if (parentId < 0) {
                    parentId = 0L;
                }
            } else {
                parentId = 0L;
            }
        } else {
            CatSeries series = DBManager.getCatSerie(catId);
            parentId = series.getParentId();
        }
        return parentId;
    }

    /**
     * Only the part before the first "==" is used, read as epoch seconds and formatted in the
     * device's locale and time zone. For example, "N==x" formats N. A non-numeric value throws
     * NumberFormatException.
     */
    private String getFormat(String time) {
        String timeStamp = time;
        if (timeStamp.contains("==")) {
            String[] mData = timeStamp.split("==");
            timeStamp = mData[0];
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(Long.parseLong(timeStamp) * 1000));
    }

    /**
     * When categories are loaded and a channel has been played, this resets Constant.isChange to
     * false.
     */
    public void onSubMenuHide() {
        if (category != null && category.size() > 0) {
            if (mchan != null || mChans != null) {
                int true_position = getCategoryPosition(category);
                Constant.isChange = false;
                L.i("true position : " + true_position+"currentID: "+currentId);
                if (true_position == currentId) {
                    try{
                        int position = mChans.indexOf(mchan);
                    }catch (NullPointerException exception){

                    }

                }
            }
        }
    }

    /**
     * Supplies the last VOD item that the preselection and getFocus read.
     */
    public void intiVodChans(VodChan vodChan, List<VodChan> vodChans) {
        mVodChan = vodChan;
        mVodChans = vodChans;
    }

    /**
     * Supplies the last played channel and its list without starting playback, so the next visit
     * to the live section reopens that category.
     */
    public void initChans(Chan chan, List<Chan> chans) {
        mchan = chan;
        mChans = chans;
    }

    /**
     * Returns the root section index, not innerPosition.
     */
    public int getInnerPosition() {
        return rootMenuPosition;
    }

    public void setAddMenuListener(AddSubMenu addSubMenu) {
        subMenu = addSubMenu;
    }

    public void setAddVodListener(AddSubMenuVod addVodDetail) {
        this.addVodDetail = addVodDetail;
    }

    public void setOnLeftMenuAction(OnLeftMenuViewAction onAction) {
        this.onAction = onAction;
    }

    /**
     * Returns the categories and current index only for the live or VOD section, and only once
     * their list is loaded. Otherwise it returns null.
     */
    public OptionEntry getOptionsData() {
        if ((rootMenuPosition == 0 || rootMenuPosition == 1)) {
            if (rootMenuPosition == 0 && category != null && category.size() > 0) {
                return new OptionEntry(category, currentId);
            }
            if (rootMenuPosition == 1 && vodCategroy != null && vodCategroy.size() > 0) {
                return new OptionEntry(vodCategroy, vodCurrentId);
            }
        }
        return null;
    }

    /**
     * Jumps straight to a category index. It expects the options bar to be showing and position to
     * be valid for the active list; in other sections only the cancel and host clear run.
     */
    public void setOptionPosition(int position) {
        if (addVodDetail!=null){
            if (subscription!=null){
                subscription.dispose();
                subscription=null;
            }
            addVodDetail.beforAdd();
        }
        if (rootMenuPosition == 0) {
            currentId = position;
            optionsView.setOption(category.get(currentId).getCategoryName());
            optionsView.requestLeftFocuse();
            onItemSelected(containers.indexOf(optionsView));
            addLiveOptionAndChansView(currentId, category);
        } else if (rootMenuPosition == 1) {
            vodCurrentId = position;
            optionsView.setOption(vodCategroy.get(vodCurrentId).getCategoryName());
            optionsView.requestLeftFocuse();
            onItemSelected(containers.indexOf(optionsView));
            getVodData(vodCurrentId, vodCategroy);
        }
    }

    @Override
    public void hideIndicator() {

    }
    LiveChanEpgView liveEpgView=null;
    /**
     * The flags are changed through a new ChanContainer around the channel, and the list is then
     * refreshed. Locking applies at once, while unlocking needs the password dialog first; the EPG
     * option posts RefashEPGMessage(1) on the default EventBus.
     */
    private void showFavoriteAndLockDialog(Chan chan, final ChanViewNew chanView) {

        final FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), chan.isFavorite, chan.isLock);
        dialog.show();
        dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
            @Override
            public void onFavorite(boolean isFavorite) {
                new ChanContainer(chan).setIsFavorite(isFavorite);
                chanView.updateView();
            }

            @Override
            public void onLock(boolean isLock) {
                if (isLock) {
                    new ChanContainer(chan).setIsLock(isLock);
                    chanView.updateView();
                } else {
                    final Dialog mDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView passwordView = new LockPasswordView(getContext());
                    mDialog.setContentView(passwordView);
                    mDialog.show();
                    passwordView.setAction(new LockPasswordView.Action() {
                        @Override
                        public void onEnter() {
                            L.d("on enter");
                            mDialog.dismiss();
                            new ChanContainer(chan).setIsLock(false);
                            chanView.updateView();
                        }
                    });
                }
            }

            @Override
            public void onEpg(boolean isEpg) {
                EventBus.getDefault().post(new RefashEPGMessage(1));
            }
        });
    }

    /**
     * Same flow as showFavoriteAndLockDialog, applied to an existing container, which may hold a
     * channel, movie or series.
     */
    private void showFavoriteAndLockDialogVod(final ChanContainer container, final Container chanViewNew) {

        final FavoriteLockDialog dialog = new FavoriteLockDialog(getContext(), container.isFavorite(), container.isLock());
        dialog.show();
        dialog.setOnItemClick(new FavoriteLockDialog.OnAction() {
            @Override
            public void onFavorite(boolean isFavorite) {
                container.setIsFavorite(isFavorite);
                chanViewNew.updateView();
            }

            @Override
            public void onLock(boolean isLock) {
                if (isLock) {
                    container.setIsLock(isLock);
                    chanViewNew.updateView();
                } else {
                    final Dialog mDialog = new Dialog(getContext(), R.style.DialogTheme);
                    LockPasswordView passwordView = new LockPasswordView(getContext());
                    mDialog.setContentView(passwordView);
                    mDialog.show();
                    passwordView.setAction(new LockPasswordView.Action() {
                        @Override
                        public void onEnter() {
                            L.d("on enter");
                            mDialog.dismiss();
                            container.setIsLock(false);
                            chanViewNew.updateView();
                        }
                    });


                }

            }

            @Override
            public void onEpg(boolean isEpg) {
                EventBus.getDefault().post(new RefashEPGMessage(1));

            }
        });
    }

    private void showFilmsInfoDialogN(final MovieInfo info ) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        VodMovieView vodInfoView = new VodMovieView(getContext());


        vodInfoView.setData(info);
        dialog.setContentView(vodInfoView);
        if (dialog.getWindow() != null) {
            // The window takes 68% of the screen width and 63.3% of its height, truncated to int.
            // For example, 1920×1080 gives 1305×683.
            dialog.getWindow().setLayout((int) (ScreenUtil.getScreenWidth() * .68), (int) (ScreenUtil.getScreenHeight() * .633));
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    // Both centre and enter start playback and close the dialog.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        onVodChanSelected(info.getVodChan());
                        dialog.dismiss();
                        return true;
                }
                return false;
            }
        });

        // The play action and the centre or enter keys take the same path: they hand the VOD item
        // to the listener and then dismiss.
        vodInfoView.setAction(new VodMovieView.Action() {
            @Override
            public void onPlay() {
                onVodChanSelected(info.getVodChan());
                dialog.dismiss();
            }

        });
        dialog.show();

    }

    /**
     * Sorts case-insensitively by name. Each sorted name picks the first category with that exact
     * name not picked yet, so when names repeat, each such category appears once.
     */
    private List<Cat> sortByATZ(List<Cat> cats){
        List<Cat> sortCats = new ArrayList<>();
        String[] temp = new String[cats.size()];
        for (int i=0;i<cats.size();i++){
            temp[i] = cats.get(i).categoryName;
        }
        Arrays.sort(temp,String.CASE_INSENSITIVE_ORDER);
        for (String s: temp) {
            for (int i=0;i<cats.size();i++){
                if (s.equals(cats.get(i).categoryName) && !sortCats.contains(cats.get(i))){
                    sortCats.add(cats.get(i));
                    break;
                }
            }
        }
        return sortCats;
    }


}
