package com.galtevel.playersub.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galtevel.playersub.model.Auth;
import com.galtevel.playersub.model.CatList;
import com.galtevel.playersub.model.CatSeriesList;
import com.galtevel.playersub.model.Channels;
import com.galtevel.playersub.model.Chans;
import com.galtevel.playersub.model.Epg;
import com.galtevel.playersub.model.EpgResult;
import com.galtevel.playersub.model.FreeCode;
import com.galtevel.playersub.model.IPEntry;
import com.galtevel.playersub.model.Listings;
import com.galtevel.playersub.model.MovieInfo;
import com.galtevel.playersub.model.NewCodeEntry;
import com.galtevel.playersub.model.PackageList;
import com.galtevel.playersub.model.PwdInfo;
import com.galtevel.playersub.model.RenewProductsNew;
import com.galtevel.playersub.model.RenewResult;
import com.galtevel.playersub.model.SeriesEpisodes;
import com.galtevel.playersub.model.UserInfo;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.model.VodChannels;
import com.galtevel.playersub.model.VodChans;
import com.galtevel.playersub.util.AesUtils;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ApiManager {
    private static LiveService liveService;
    private static XtreamService xtreamService;
    private static RenewService renewProduct;
    private static RenewService renewPaymentn;
    private static XtreamService xtreamServiceGetCode;
    private static VodService vodService;
    private static OkHttpClient sOkHttpClient;
    private static OkHttpClient sOkHttpClientPayment;
    private static final long TIMEOUT = 30 * 1000;
    private static UpdateService updateService;
    private static IPService ipService;
    private static XtreamAllEpgService xtreamAllEpgService;
    private static RenewService renewPostUrlNewService;

    public static Observable<IPEntry> getNetIp3(String code) {
        return ipService.getNetIp3(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NewCodeEntry> getNewCode(String code) {
        return renewProduct.syncCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewResult> getRenewPostUrlNew(String username,
                                                             String user_ip,
                                                             String token,
                                                             String firstname,
                                                             String lastname,
                                                             String billing_country,
                                                             String billing_city,
                                                             String billing_state,
                                                             String billing_address,
                                                             String billing_phone,
                                                             String billing_email,
                                                             String currency,
                                                             String extra_charge,
                                                             String extra_description,
                                                             String packages_id,
                                                             String packages_days,
                                                             String packages_cost,
                                                             String packages_description,
                                                             String packages_email,
                                                             String packages_name,
                                                             String packages_originCurrency,
                                                             String balanceInDue,
                                                             String credit) {
        return renewPostUrlNewService.getRenewPostUrlNew(username, user_ip, token, firstname, lastname, billing_country, billing_city, billing_state, billing_address, billing_phone, billing_email, currency, extra_charge, extra_description, packages_id, packages_days, packages_cost,
                packages_description, packages_email, packages_name, packages_originCurrency,
                balanceInDue, credit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RenewProductsNew> getRenewProductsByToken(String accesstoken) {
        return renewProduct.getRenewSKU(accesstoken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FreeCode> getFreeCode(String code) {
        return liveService.getFreeCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PwdInfo> getCodePwd(String code) {
        return xtreamServiceGetCode.getPwd(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Auth> login(UserInfo userInfo, String pen) {
        return liveService.login(userInfo.activeCode, pen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Chans> getLiveChans(Long categoryId, UserInfo userInfo) {
        return liveService.getLiveChanList(userInfo.activeCode, categoryId)
                .doOnNext(new Consumer<Chans>() {
                    @Override
                    public void accept(Chans chans) {
                        DBManager.syncChansSim(chans.channels, categoryId);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<Channels> getLiveChannels(final Long categoryId, UserInfo userInfo) {
        return liveService.getChannelList(userInfo.activeCode, userInfo.mac,
                categoryId, userInfo.serial, userInfo.model).doOnNext(new Consumer<Channels>() {
            @Override
            public void accept(Channels channels) {
                DBManager.syncChannels(channels.channels, categoryId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Listings> getEpgInfo(String activeCode, long streamId) {
        return liveService.getEpgInfo(activeCode, streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Listings> getXtreamEpg(String user, String pass, String action, String streamId) {
        return xtreamService.getLiveChanXEPG(user, pass, action, streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<EpgResult> getAllEpgXtream(String user, String pass) {
        return xtreamAllEpgService.getAllEpg(user, pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VodChans> getVodChans(final Long categoryId, UserInfo userInfo) {
        return vodService.getVodChan(userInfo.activeCode, categoryId)
                .doOnNext(new Consumer<VodChans>() {
                    @Override
                    public void accept(VodChans chans) throws Exception {
                        DBManager.syncVodChans(chans.channels, categoryId);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VodChannels> getVodChannels(Long categoryId, UserInfo userInfo) {
        return vodService.getChannelList(userInfo.activeCode, userInfo.mac, categoryId,
                userInfo.serial, userInfo.model).doOnNext(new Consumer<VodChannels>() {
            @Override
            public void accept(VodChannels channels) {
                DBManager.syncVodChannels(channels.channels, categoryId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PackageList> getVodPackageList(final Long categoryId, UserInfo userInfo) {
        return vodService.getPackageList(userInfo.activeCode, userInfo.mac, categoryId,
                userInfo.serial, userInfo.model).doOnNext(new Consumer<PackageList>() {
            @Override
            public void accept(PackageList packageList) {
                DBManager.syncPackage(packageList.bouquets, categoryId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<PackageList> getLivePackageList(final Long categoryId, UserInfo userInfo) {
        return liveService.getPackageList(userInfo.activeCode, userInfo.mac, categoryId,
                userInfo.serial, userInfo.model).doOnNext(new Consumer<PackageList>() {
            @Override
            public void accept(PackageList packageList) {

                DBManager.syncPackage(packageList.bouquets, categoryId == null ? -1L : categoryId.longValue());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VersionInfo> getVersionInfo() {
        return updateService.getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<CatList> getLiveNewCatList(String activeCode) {
        return liveService.getLiveCatList(activeCode).doOnNext(new Consumer<CatList>() {
            @Override
            public void accept(CatList catList) {
                DBManager.syncCat(catList.category, 200L);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CatSeriesList> getSeriesNewCatList(String activeCode, Long type, Long parentId) {
        return vodService.getSeriesCatList(activeCode, type).doOnNext(new Consumer<CatSeriesList>() {
            @Override
            public void accept(CatSeriesList catList) throws Exception {
                DBManager.syncCatSeries(catList.category, parentId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CatList> getVodNewCatList(String activeCode, Long type, Long parentId) {
        return vodService.getCatList(activeCode, type).doOnNext(new Consumer<CatList>() {
            @Override
            public void accept(CatList catList) throws Exception {
                DBManager.syncCat(catList.category, parentId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VodChans> getAllNewVodChans(final String activeCode) {
        return vodService.getAllVodChanList(activeCode)
                .doOnNext(new Consumer<VodChans>() {
                    @Override
                    public void accept(VodChans allVodChans) {
                        DBManager.syncVodChansAll(allVodChans.channels);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Chans> getAllNewLiveChans(String activeCode) {
        return liveService.getAllLiveChanList(activeCode)
                .doOnNext(new Consumer<Chans>() {
                    @Override
                    public void accept(Chans chans) {
                        DBManager.syncChansAll(chans.channels);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getAllVodChans(final String activeCode) {
        return vodService.getAllVodChanList(activeCode).
                doOnNext(new Consumer<VodChans>() {
                    @Override
                    public void accept(VodChans allVodChans) {
                        DBManager.syncVodChansAll(allVodChans.channels);
                    }
                }).flatMap(new Function<VodChans, Observable<String>>() {

                    @Override
                    public Observable<String> apply(VodChans allVodChans) throws Exception {
                        return Observable.just(activeCode);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getAllLiveChans(final String activeCode) {
        return liveService.getAllLiveChanList(activeCode).doOnNext(new Consumer<Chans>() {
            @Override
            public void accept(Chans chans) throws Exception {
                L.i("all chan size :" + chans.channels.size());
                DBManager.syncChansAll(chans.channels);
            }
        }).flatMap(new Function<Chans, Observable<String>>() {
            @Override
            public Observable<String> apply(Chans chans) throws Exception {
                return getAllVodChans(activeCode);
            }
        }).flatMap(new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String s) throws Exception {
                return getSeriesCatList(new UserInfo(activeCode, null, null, null), 1L, 201L);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CatList> getLiveCatList(UserInfo userInfo) {
        return liveService.getLiveCatList(userInfo.activeCode).doOnNext(new Consumer<CatList>() {
            @Override
            public void accept(CatList catList) {
                DBManager.syncCat(catList.category, 200L);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> getSeriesCatList(final UserInfo userInfo, Long type, final Long parentId) {
        return vodService.getCatList(userInfo.activeCode, type).doOnNext(new Consumer<CatList>() {

            @Override
            public void accept(CatList catList) throws Exception {
                DBManager.syncCat(catList.category, parentId);
            }
        }).flatMap(new Function<CatList, Observable<String>>() {
            @Override
            public Observable<String> apply(CatList catList) throws Exception {
                return Observable.just(userInfo.activeCode);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CatList> getVodCatList(final UserInfo userInfo, Long type, final Long parentId) {
        return vodService.getCatList(userInfo.activeCode, type).doOnNext(new Consumer<CatList>() {

            @Override
            public void accept(CatList catList) throws Exception {
                DBManager.syncCat(catList.category, parentId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<SeriesEpisodes> getXtreamSeriesInfo(String user, String pass, String action, int seriesId) {
        return xtreamService.getAllSeriesInfoX(user, pass, action, seriesId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<MovieInfo> getXtreamMovieInfo(String user, String pass, String action, int vodId) {
        return xtreamService.getVodChanXMovieInfo(user, pass, action, String.valueOf(vodId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<MovieInfo> getMovieInfo(String code, String movieId) {
        return vodService.getMovieInfo(code, movieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void init() {
        init(null);
    }

    public static void init(String codeType) {


        /**
         * HttpLoggingInterceptor.Level
         * BASIC
         * 请求/响应行
         * BODY
         * 请求/响应行和请求/响应头以及他们的信息
         * HEADERS
         * 请求/响应行和头部信息
         * NONE
         */
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    L.i("http请求 log：" + message);
                } catch (RuntimeException exception) {
                    L.e("http请求 catch log：" + message);
                }


            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        sOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                }).addInterceptor(httpLoggingInterceptor)
                .build();

        sOkHttpClientPayment = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                }).addInterceptor(httpLoggingInterceptor)
                .build();
        String liveUrl =
                AesUtils.DecryptString("", Constant.AES_KEY, Constant.AES_KEY).trim();
        String vodUrl;

        vodUrl = AesUtils.DecryptString("", Constant.AES_KEY, Constant.AES_KEY).trim();
        String xtreamSUBUrl =
                AesUtils.DecryptString("", Constant.AES_KEY, Constant.AES_KEY);
        String ipUrl =
                AesUtils.DecryptString("", Constant.AES_KEY, Constant.AES_KEY).trim();
        //只支持003渠道
        if (!TextUtils.isEmpty(codeType) && codeType.equals(Constant.code_sub)) {
            String xurl = SP.get("SUBXurl");
            L.e("xurl = " + xurl);
            xtreamSUBUrl = TextUtils.isEmpty(xurl) ? xtreamSUBUrl : xurl;
        }
        // A base URL that decodes to nothing is taken from the server setting.
        String serverUrl = SP.get(Constant.SERVER_URL, Constant.DEFAULT_SERVER_URL);
        if (TextUtils.isEmpty(liveUrl)) liveUrl = serverUrl;
        if (TextUtils.isEmpty(vodUrl)) vodUrl = serverUrl;
        if (TextUtils.isEmpty(xtreamSUBUrl)) xtreamSUBUrl = serverUrl;
        if (TextUtils.isEmpty(ipUrl)) ipUrl = serverUrl;


        L.e("liveUrl:" + liveUrl);
        L.e("vodUrl:" + vodUrl);
        L.e("xtreamSUBUrl:" + xtreamSUBUrl);


        L.e("ipUrl3:" + ipUrl);

        ipService = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ipUrl)
                .build().create(IPService.class);



        liveService = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(liveUrl)
                .build().create(LiveService.class);
        vodService = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(vodUrl)
                .build().create(VodService.class);
        String updateUrl =
                AesUtils.DecryptString("", Constant.AES_KEY, Constant.AES_KEY) + "/";
        if (updateUrl.equals("/")) updateUrl = serverUrl;
        updateService = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(updateUrl)
                .build().create(UpdateService.class);
        renewProduct = new Retrofit.Builder()
                .client(sOkHttpClientPayment)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(serverUrl)
                .build().create(RenewService.class);
        renewPaymentn = new Retrofit.Builder()
                .client(sOkHttpClientPayment)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(serverUrl)
                .build().create(RenewService.class);

        xtreamService = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(xtreamSUBUrl)
                .build().create(XtreamService.class);
        xtreamServiceGetCode = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(liveUrl)
                .build().create(XtreamService.class);
        xtreamAllEpgService = new Retrofit.Builder()
                .client(sOkHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(xtreamSUBUrl)
                .build().create(XtreamAllEpgService.class);

        renewPostUrlNewService = new Retrofit.Builder()
                .client(sOkHttpClientPayment)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(serverUrl)
                .build().create(RenewService.class);
    }

    public static String creatCacheUpUrl(Epg epg, String liveUrl, String username, String password, long id) {
        String baseUrl;
        if (!liveUrl.substring(0, 7).equals("http://") && !liveUrl.substring(0, 8).equals("https://")) {
            baseUrl = "http://" + liveUrl;
        } else {
            baseUrl = liveUrl;
        }
        if (!baseUrl.substring(baseUrl.length() - 1).equals("/")) {
            baseUrl += "/";
        }
        StringBuffer buffer = new StringBuffer(baseUrl);
        long interval = Long.decode(epg.getStop_timestamp()) - Long.decode(epg.getStart_timestamp());
        interval = interval / 60;
        String currStartTime = epg.getStart().substring(0, 10) + ":" + epg.getStart().substring(11);
        L.i("current start:" + currStartTime);
        buffer.append("streaming/")
                .append("timeshift.php?username=").append(username)
                .append("&password=").append(password)
                .append("&stream=").append(String.valueOf(id))
                .append("&start=").append(currStartTime)
                .append("&duration=").append(interval);

        return buffer.toString();
    }

    /**
     * 下载进度回调到主线程
     */
    private static class ProgressResponseBody extends ResponseBody {
        private static Handler sHandler = new Handler(Looper.getMainLooper());
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    totalRead += read != -1 ? read : 0;
                    if (progressListener != null) {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.update(totalRead, responseBody.contentLength());
                            }
                        });
                    }
                    return read;
                }
            };
        }
    }

    public static void download(final String url, final String target, final ProgressListener
            listener) {
        OkHttpClient client = sOkHttpClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(
                                response.body(),
                                listener
                        )).build();
            }
        }).build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        if (listener != null) {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onError(e);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("download failed: HTTP " + response.code()));
                            return;
                        }
                        byte[] buffer = new byte[2048];
                        InputStream is = response.body().byteStream();
                        File file = new File(target);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);

                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        } finally {
                            if (fos != null) {
                                fos.close();
                            }
                            is.close();
                        }
                        if (listener != null) {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onComplete();
                                        }
                                    });
                        }
                    }
                });
    }

    public interface ProgressListener {
        /**
         * 下载异常
         *
         * @param e
         */
        void onError(Exception e);

        /**
         * 下载完成
         *
         */
        void onComplete();

        /**
         * 下载进度变化
         *
         * @param read
         * @param count
         */
        void update(long read, long count);
    }
}
