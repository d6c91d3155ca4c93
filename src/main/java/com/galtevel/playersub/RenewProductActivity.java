/*
 * Runs a subscription renewal screen that loads products from ApiManager, lets the user pick one
 * in a grid priced in a chosen currency, then collects card and contact details and posts a
 * renewal order. The screen switches between two layouts: picking an item in the grid fills the
 * product fields through creditStep and shows the card form, and back or previous returns to the
 * grid. Submitting needs the public IP from getNetIp; if it is not known yet, the click is parked
 * in pendingNextOk and resumed once the lookup ends. Each order is checked (card checksum, expiry,
 * email), a loading dialog is shown, a countdown locks the confirm button, and showResult then
 * shows the server result. D-pad and soft-keyboard handlers move focus through the form with
 * getFocuse.
 */
package com.galtevel.playersub;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alihafizji.library.CreditCardEditText;
import com.galtevel.playersub.model.Currency;
import com.galtevel.playersub.model.MonthOne;
import com.galtevel.playersub.model.ProductInfoNew;
import com.galtevel.playersub.model.RenewProductsNew;
import com.galtevel.playersub.model.RenewResult;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.GToast;
import com.galtevel.playersub.util.KeyUtils;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.widget.PaymentResultView;
import com.galtevel.playersub.widget.RenewGridView;
import com.github.mmin18.widget.FlexLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;

public class RenewProductActivity extends AppCompatActivity {

    // 秒卡支付的信息：
    String expiryMonth = "01";//月份
    String expiryYear = "1990";//年份
    String cardNumber = "";//银行卡号
    String csvCode = ""; // cvv csv code 安全码
    String email = ""; // 邮箱
    private String productName = ""; // 产品名

    /**
     * Filled asynchronously by getNetIp; onNextOkClick will not submit while this is empty.
     */
    String netIp = "";/// 真实ip
    private String pSku = ""; // 产品sku
    private String pPcs = ""; // 产品价格
    private String cCurrency = ""; // 当前货币单位 eur usd
    private String usrFirstname = "";// 秒卡的用户名字

    /**
     * Read from SP once, when the activity is constructed, and sent with every renewal request.
     */
    private String code = SP.get("active_code"); // 激活码
    /**
     * At most one result dialog is kept; showResult dismisses the previous one before building a
     * new one.
     */
    private Dialog resultDialog = null;// 支付结果提示对话框

    @BindView(R.id.product_layout)
    LinearLayout productLayout;// 产品选择页面
    @BindView(R.id.credit_info_new)
    FlexLayout creditLayout;// 信用卡支付与地址信息界面
    @BindView(R.id.credit_num)
    CreditCardEditText creditCardEditText;// 银行卡号输入框
    @BindView(R.id.expiry_month)
    AppCompatSpinner spinnerMonth;// 银行卡有效月份
    @BindView(R.id.expiry_year)
    AppCompatSpinner spinnerYear;// 银行卡有效年份
    @BindView(R.id.csv_eidt)
    EditText csvEdit;// 银行卡后三位
    @BindView(R.id.first_name_edit)
    EditText firstName;

    @BindView(R.id.currency_spin)
    AppCompatSpinner spinner;
    @BindView(R.id.renew_layout)
    RenewGridView renewGridView;

    @BindView(R.id.address_add)
    EditText address_add;// 地址

    @BindView(R.id.city_ed)
    EditText city_ed;// 城市

    @BindView(R.id.state_add)
    EditText state_add;// 州/省

    @BindView(R.id.fullname_add)
    EditText fullname_add;// 名
    @BindView(R.id.coutry_add)
    EditText coutry_add;// 国家

    @BindView(R.id.lastname_add)
    EditText lastname_add;// 姓

    @BindView(R.id.email_add)
    EditText emailAddress; // 邮箱地址

    @BindView(R.id.phone_add)
    EditText phone_add;

    @BindView(R.id.next_ok)
    Button confimButton; // 支付界面的确认按钮

    /**
     * Shared by getProduct, getNetIp and setWebRenewPostUrl; each call replaces the reference, and
     * onDestroy disposes whichever was stored last.
     */
    private Disposable mSubscription;

    // 软键盘点击事件
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (v.getId()) {
                case R.id.first_name_edit:
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        // First name jumps to the email field (index 5 in getFocuse).
                        getFocuse(5);
                        return true;
                    }
                case R.id.credit_num:
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {// 点击了软键盘上的下一项按钮
                        getFocuse(1);
                        return true;
                    }
                    break;
                case R.id.csv_eidt:
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {// 点击了软键盘上的下一项按钮
                        // The keyboard is hidden before focus moves to the month spinner, which
                        // takes no typed input.
                        KeyUtils.HideKeyboard(v);// 隐藏软键盘
                        getFocuse(2);
                        return true;
                    }
                    break;
            }
            return true;
        }
    };
    private String payment = "live";// 支付环境
    /**
     * Set by onNextOkClick when the IP is still unknown; the getNetIp callbacks clear it and
     * either retry the click or show a network toast.
     */
    boolean pendingNextOk = false;// 确认按钮是否是悬挂的
    /**
     * Length of the lock on the confirm button after a submit: 180000 ms, ticking each second, so
     * the label counts down from about 180.
     */
    private long timeCount = 180000;//每次取数据的时间ms
    CountDownTimer countDownTimer;

    /**
    * 检查银行卡号是否正确
    * */
    public static boolean checkBankCardId(String bankCartdId) {
        if (bankCartdId == null) {
            return false;
        }

        int bankLen = bankCartdId.length();
        if (bankLen < 15 || bankLen > 19) {
            return false;
        }
        int emptyNum = 0;
        for (int i = 0; i < bankLen; i++) {
            char bankChar = bankCartdId.charAt(bankLen - 1 - i);
            int intVal = Character.getNumericValue(bankChar);
            if ((i+1) % 2 == 0) { // 偶数位*2 如果两位和个位数十位数
                int dvTemp = intVal * 2;
                int div10 = (dvTemp/10)%10;
                int div1 = dvTemp%10;
                dvTemp = div10+div1;
                intVal = dvTemp;
            }
            emptyNum += intVal;
        }
        return (emptyNum % 10 == 0);
    }

    /**
     * Returns true only when the selected expiry is later than the current month. With the clock
     * at month 5 of year Y, expiry 05/Y fails and 06/Y passes; any later year passes. Current year
     * and month are read by formatting the time as "yyyy-MM" and splitting on the dash.
     */
    private boolean checkDate() {
        // 首先要获取当前的时间  和 选择的有效期比较
        long currenetTime = Calendar.getInstance().getTimeInMillis();// ms
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String date =  sfd.format(currenetTime);
        String[] dates = date.split("-");
        int month = Integer.parseInt(expiryMonth);
        int year = Integer.parseInt(expiryYear);
        if (Integer.parseInt(dates[0]) < year) return true;
        if (Integer.parseInt(dates[0]) == year && Integer.parseInt(dates[1]) < month) return true;
        return false;
    }

    /**
     * 检测邮箱地址是否正确
     *
     * @param email
     * @return
     */
    private boolean checkEmail(String email) {
        return email.contains("@") && email.contains(".") && email.lastIndexOf(".") > email.lastIndexOf("@");
    }

    /**
     * Gives the index of the currency whose code matches the default, or 0 when the list is null,
     * empty or has no match, so the spinner always gets a valid position.
     */
    private int checkPicPositon(List<Currency> data,String defoult){
        if(data!=null&&data.size()>0){
            for (int i = 0; i <data.size() ; i++) {
                if(data.get(i).currency.equals(defoult)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Keeps the selected product's name, SKU, price and currency for setWebRenewPostUrl, then
     * hides the product grid and shows the card form. If any of the four values is empty, nothing
     * changes and the grid stays visible.
     */
    private void creditStep(String name, String sku, String pcs, String currency) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sku) || TextUtils.isEmpty(pcs) || TextUtils.isEmpty(currency)) { // 数据不合法不能继续操作
            return;
        }
        productName = name;
        pSku = sku;
        pPcs = pcs;
        cCurrency = currency;
        if (productLayout.getVisibility() == View.VISIBLE) {
            productLayout.setVisibility(View.GONE);
        }
        if (creditLayout.getVisibility() == View.GONE) {
            creditLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the renewal token stored in SP under "RenewToken"; when that is empty, a fixed
     * literal is returned instead.
     */
    public static String getCostomToken() {
        String extern = SP.get("RenewToken");
        if (!TextUtils.isEmpty(extern)) {//取出SP保存的Token
            return SP.get("RenewToken");
        }
        return "YOUR_RENEW_TOKEN";
    }

    /**
     * sku Type  003
     *
     * @return
     */
    private String getProducType(String produc_type) {
        // Maps a product type to the code that sortList filters on: "SUBTV", in any letter case,
        // gives "003", and any other type gives an empty string.
        if (produc_type.equalsIgnoreCase("SUBTV")) { // TV订阅
            return "003";
        }
        return "";
    }

    /**
     * Focus targets by index: 0 card number, 1 CVV, 2 expiry month, 3 expiry year, 4 first-name
     * address field, 5 email. Any other index does nothing.
     */
    private void getFocuse(int position) {
        switch (position) {
            case 0:{  ///  光标在银行卡号
                creditCardEditText.setFocusable(true);
                creditCardEditText.requestFocus();
            }break;
            case 1: {
                csvEdit.setFocusable(true);
                csvEdit.requestFocus();
            }
            break;
            case 2: {
                spinnerMonth.setFocusable(true);
                spinnerMonth.requestFocus();
            }
            break;
            case 3: {
                spinnerYear.setFocusable(true);
                spinnerYear.requestFocus();
            }
            break;
            case 4: {
                fullname_add.setFocusable(true);
                fullname_add.requestFocus();
            }
            break;
            case 5:{
                emailAddress.setFocusable(true);
                emailAddress.requestFocus();
            }break;
        }
    }

    /**
     * 获取真实的ip
     */
    private void getNetIp() {
        L.e("****************** getNetIp ********************");
        // Downloads the page on an io thread with Jsoup and takes its body text as the IP, then
        // delivers it on the main thread, where views and the pending click can be touched.
        mSubscription = Observable.just("http://checkip.amazonaws.com/")
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return Observable.just(Jsoup.connect(s).get().body().text());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        netIp = s;
                        L.i("获取IP usrNetIp：" + netIp);
                        // Only a click that was parked by onNextOkClick is resumed; a lookup
                        // started from onCreate just stores the IP.
                        if (pendingNextOk) {
                            pendingNextOk = false;
                            hideResult();
                            if (!TextUtils.isEmpty(netIp)) {
                                // Re-enters onNextOkClick, which now finds netIp set and goes on
                                // to validate and submit.
                                onNextOkClick();
                            } else {
                                GToast.show(R.string.check_network);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.e("获取IP throwable：" + throwable);
                        if (pendingNextOk) {
                            pendingNextOk = false;
                            hideResult();
                            GToast.show(R.string.check_network);
                        }
                    }
                });
    }

    /**
     * 获取订单号
     *
     * @return
     */
    private String getOrderNumber() {
        // Builds a 14-digit timestamp followed by 4 random digits, giving 18 characters, e.g.
        // "20xx0102030405" plus "7391". Two orders in the same second can differ only in those
        // random digits.
        long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        SimpleDateFormat sfd = new SimpleDateFormat("yyyyMMddHHmmss", Locale.FRANCE);
        String formatTime = sfd.format(currentTime);
        StringBuilder orderNumber = new StringBuilder(formatTime);
        for (int i = 0; i < 4; i++) { // 4个随机数
            orderNumber.append((int) (Math.random() * 10));
        }
        return orderNumber.toString();
    }

    private String getOrderTime() {
        long currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sfd.format(currentTime);
    }

    private void getProduct(String code) {
        // On status 1, products are filtered and sorted by sortList, and the first one (the
        // longest validity) supplies the default currency and the list of currencies for the
        // spinner. Any other status, and any error, shows a toast and closes the activity.
        mSubscription = ApiManager.getRenewProductsByToken(code)
                .subscribe(new Consumer<RenewProductsNew>() {
                    @Override
                    public void accept(final RenewProductsNew rpn) throws Exception {
                        if (rpn != null && rpn.status == 1) {
                            final List<ProductInfoNew> currentPrice = sortList(rpn.data);// 所有的产品信息

                            if (currentPrice.size() > 0) {
                                final ProductInfoNew productInfo = currentPrice.get(0);

                                // 首先修改GridView的产品信息
                                renewGridView.setProductsNew(currentPrice, productInfo.currency);

                                int currencyPosition=checkPicPositon(productInfo.price_by_currency,productInfo.currency);

                                spinner.setAdapter(new SpinnerAdapter(RenewProductActivity.this, R.layout.item_spinner, productInfo.price_by_currency));
                                spinner.setSelection(currencyPosition);

                                // Picking a currency redraws the whole grid with every product's
                                // price in that currency. The currency list always comes from the
                                // first product, so position pos is an index into that list.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                        Currency currency = productInfo.price_by_currency.get(pos);
                                        renewGridView.setProductsNew(currentPrice, currency.currency);// 按所选货币更新产品价格
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        } else {
                            GToast.show(R.string.data_error);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception { // 获取产品信息异常  退出当前页面
                        GToast.show(R.string.network_error);
                        finish(); // 退出续费Activity
                        L.i("获取RenewProducts数据异常:" + throwable);
                    }
                });
    }

    /**
     * 获取产品类型
     *
     * @return
     */
    private String getRenewType() {
        // Key under which sortList looks up the final list; it must match the type that
        // getProducType maps to "003".
        return "SUBTV";
    }

    private void hideResult() {
        // Shared by every path that ends a loading state; it does nothing when no dialog is
        // showing.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    private void initCodeDate() {
        getProduct(getCostomToken());
    }

    private void initDate() {
        // The spinner positions are used as indexes back into MonthOne.month and MonthOne.years,
        // so both arrays must match their adapters one to one.
        spinnerMonth.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, MonthOne.month)); // 有效月份
        spinnerYear.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, MonthOne.years)); // 有效年份

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                expiryMonth = MonthOne.month[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                expiryYear = MonthOne.years[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initListener() {
        renewGridView.setOnAction(new RenewGridView.OnAction() {
            @Override
            public void onItemChange(int position) { // 切换产品

            }

            @Override
            public void onItemClick(final int pos, final String name, final String sku, final String pcs, final String currency) {
                L.e("current select : " + pos + " - " + name + " - " + sku + " - " + pcs + " - " + currency);
                creditStep(name, sku, pcs, currency);
            }

            @Override
            public void onItemLongClick(int pos) {

            }
        });
        csvEdit.setOnEditorActionListener(editorActionListener);
        creditCardEditText.setOnEditorActionListener(editorActionListener);
        firstName.setOnEditorActionListener(editorActionListener);

    }

    /**
     * The stored token decides whether renewal is offered at all; this is the same SP key that
     * getCostomToken reads.
     */
    public static boolean isRenewVisibility() {
        /// 判断续费信息Token是否存了  拿出来使用  否则不显示
        L.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>判断是否显示续费信息: "+ !TextUtils.isEmpty(SP.get("RenewToken")));
        return !TextUtils.isEmpty(SP.get("RenewToken"));
    }
    

    private void setButtonCanClick(boolean flag) {
        confimButton.setClickable(flag);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setWebRenewPostUrl(String fname, String lname, String addr, String city, String state,
                                    String country,  final String email,  final String phone, final String creditNum, final String csvCode,
                                    final String holderName) {
        // The countdown starts before the request, so the confirm button stays locked while the
        // order is in flight. It is released on error by stopTime, or when the timer runs out.
        startTime();
        // The holder name sent is first and last name joined by a space. Quantity is fixed at "1",
        // a new order number is generated for each call, and the city, postcode and country name
        // are read from SP.
        mSubscription = ApiManager.getRenewPostUrlNew(getCostomToken(), fname+" "+lname,pPcs, "1",
                                                      cCurrency, code, getOrderNumber(), pSku, productName, netIp,
                                                      fname,lname,phone,
                                                      null,SP.get("countryCity"),SP.get("countryPostcode"),SP.get("countryCity"),SP.get("countryName"),
                                                      email, creditNum, csvCode, expiryMonth, expiryYear)
                .subscribe(new Consumer<RenewResult>() {
                    @Override
                    public void accept(RenewResult renewResult) throws Exception {
                        L.e("续费新接口 data："+renewResult.toString());

                        // On success the timer is not stopped, so the button unlocks only when the
                        // countdown ends.
                        showResult(1, renewResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideResult();
                        stopTime();
                        GToast.show(R.string.check_network);
                        L.e("续费新接口 throwable："+throwable);
                    }
                });

    }

    /**
     * Status 0 with a null result shows a loading view. Status 1 with a result fills
     * PaymentResultView with the server's outcome. The dialog cannot be closed by an outside
     * touch, and the key listener below decides what closing it does.
     */
    private void showResult(int status, final RenewResult renewResult) { // 0 loading页面  1 显示支付结果
        hideResult();
        resultDialog = new Dialog(this, R.style.DialogTheme);
        resultDialog.setCanceledOnTouchOutside(false);
        final PaymentResultView paymentResultView = new PaymentResultView(this.getApplicationContext());
        resultDialog.setContentView(paymentResultView);
        resultDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The dialog handles D-pad center and back: EXECUTE_SUCCESS and CODE_FOUND
                    // dismiss it and finish the activity; EXECUTE_FAIL dismisses it and leaves the
                    // form open for a retry. Other codes, and the loading state with no result,
                    // consume the key without closing.
                    if ((i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_BACK)) { // 处理对话框按键事件
                        if (renewResult != null && !TextUtils.isEmpty(renewResult.resultStatusCode)) {
                            if (renewResult.resultStatusCode.equalsIgnoreCase("EXECUTE_SUCCESS")) { // 支付成功
                                if (dialogInterface != null)
                                    dialogInterface.dismiss();
                            } else if(renewResult.resultStatusCode.equalsIgnoreCase("CODE_FOUND")){
                                if (dialogInterface != null)
                                    dialogInterface.dismiss();
                            }
                            else if (renewResult.resultStatusCode.equalsIgnoreCase("EXECUTE_FAIL")) { // 支付失败  回到续费界面
                                if (dialogInterface != null)
                                    dialogInterface.dismiss();
                                return true;
                            } else {
                                return true;
                            }
                            finish();  ///   确认完就finish
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field lets hideResult and showResult know that no dialog is open.
                resultDialog = null;
            }
        });
        if (status == 1 && renewResult != null) { // 更新页面信息
            paymentResultView.setPaymentResult(renewResult);
        }
        // Showing a dialog on a finishing activity would fail to attach a window, so the dialog is
        // shown only while the activity is alive.
        if (!isFinishing()) {
            if (!resultDialog.isShowing()) {
                resultDialog.show();
            }
        }

    }

    /**
     * Collects the distinct product types, and for each one builds a list of every product whose
     * type maps to "003", so each list holds the same SUBTV products whatever its key. The SUBTV
     * list is then sorted by produc_valid, read as an integer, in descending order: "12", "1", "6"
     * becomes 12, 6, 1. If no product has type SUBTV, the lookup gives null, sorting throws, the
     * exception is caught, and null is returned.
     */
    private List<ProductInfoNew> sortList(List<ProductInfoNew> list) {
        Map<String, String> mapType = new HashMap<>();
        for (ProductInfoNew bean : list) { // 获取所有的类型
            mapType.put(bean.produc_type, "");
        }
        Map<String, List<ProductInfoNew>> newMap = new HashMap<String, List<ProductInfoNew>>();

        for (String type : mapType.keySet()) {
            List<ProductInfoNew> newList = new ArrayList<ProductInfoNew>();
            for (ProductInfoNew bean : list) {
                if ("003".equalsIgnoreCase(getProducType(bean.produc_type))) {
                    newList.add(bean);
                }
            }
            newMap.put(type, newList);
        }
        List<ProductInfoNew> r = null;
        try {
            r = newMap.get(getRenewType());
            Collections.sort(r, new Comparator<ProductInfoNew>() {
                public int compare(ProductInfoNew s1, ProductInfoNew s2) {
                    int i1 = Integer.parseInt(s1.produc_valid);
                    int i2 = Integer.parseInt(s2.produc_valid);
                    return Integer.compare(i2, i1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }

    private void startTime(){
        setButtonCanClick(false);
        // Each one-second tick rewrites the label as the next-step text plus the seconds left, for
        // example "Next(42)"; onFinish restores the plain label and unlocks the button.
        countDownTimer = new CountDownTimer(timeCount,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                confimButton.setText(getString(R.string.next)+"("+millisUntilFinished/1000+")");
            }

            @Override
            public void onFinish() {
                setButtonCanClick(true);
                confimButton.setText(getString(R.string.next));
            }
        };
        countDownTimer.start();
    }

    private void stopTime(){
        // Runs the finish step at once to restore the label and unlock the button.
        countDownTimer.onFinish();
    }

    @Override
    public void onBackPressed() {
        L.e("***************返回了*****************:"+creditLayout.getVisibility());
        // Back steps from the card form to the product grid first; only from the grid does it
        // close the activity.
        if (creditLayout.getVisibility() == View.VISIBLE) { // 如果是显示的信息界面
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_product);
        // Views must be bound before any init call, because all of them touch bound views.
        ButterKnife.bind(this);
        // Starts the product request with the stored token; the grid and currency spinner are
        // filled when the response arrives.
        initCodeDate();
        initListener();
        initDate();
        getNetIp(); // 获取ip
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending callback from touching views after the activity is destroyed.
        if (mSubscription != null) {
            mSubscription.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Manual D-pad navigation for remote-style input. Up moves from grid to currency spinner,
        // from confirm to email, from email to name, from first name to month, from month or year
        // to CVV, and from CVV to card. Down moves roughly back the other way. Keys not matched
        // here fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (renewGridView.hasFocus() && spinner.getVisibility() == View.VISIBLE) {// 产品栏目有焦点时子地区单位做切换
                    spinner.setFocusable(true);
                    spinner.requestFocus();
                    return true;
                } else if (confimButton.isFocused()) { // 确定按钮获取到焦点
                    getFocuse(5);
                    return true;
                } else if(emailAddress.isFocused()){
                    getFocuse(4);
                    return true;
                } else if (firstName.isFocused()) {
                    getFocuse(2);
                    return true;
                } else if (spinnerMonth.isFocused() || spinnerYear.isFocused()) { // 月份和年份获取到焦点
                    getFocuse(1);
                    return true;
                } else if (csvEdit.isFocused()) { // 安全码获取到焦点
                    getFocuse(0);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (spinner.isFocused() && renewGridView.getVisibility() == View.VISIBLE) {// 地区单位有焦点时切回产品栏目
                    renewGridView.getFocus();
                    return true;
                } else if (creditCardEditText.isFocused()) { // 银行卡号 获取到焦点
                    getFocuse(1);
                    return true;
                } else if (csvEdit.isFocused()) { // 安全码获取到焦点
                    getFocuse(2);
                    return true;
                } else if (spinnerMonth.isFocused() || spinnerYear.isFocused()) { // 月份和年份获取到焦点
                    getFocuse(4);
                    return true;
                } else if (firstName.isFocused() || lastname_add.isFocused()) {
                    getFocuse(5);
                    return true;

                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.next_ok})
    public void onNextOkClick() { // 点击下一步的按钮
        // With no IP yet, the click is deferred: a loading dialog is shown and getNetIp retries
        // the whole click once it succeeds.
        if (TextUtils.isEmpty(netIp)) { // netIp为空时 获取ip
            pendingNextOk = true;
            showResult(0, null);
            getNetIp();
            return;
        }

        if (creditLayout.getVisibility() == View.VISIBLE) { //  显示支付信息页面的时候处理，订单处理
            // The button is locked while validating; every early return below unlocks it again.
            setButtonCanClick(false);
            String fullname = fullname_add.getText().toString().trim();
            String lastname = lastname_add.getText().toString().trim();
            String address_add_ed = address_add.getText().toString().trim();
            String city_ed_text = city_ed.getText().toString().trim();
            String state_ed = state_add.getText().toString().trim();
            String coutry = coutry_add.getText().toString().trim();
            String email = emailAddress.getText().toString().trim();
            String phonAdd = phone_add.getText().toString().trim();
            String card_num = creditCardEditText.getCreditCardNumber();
            String csv = csvEdit.getText().toString();
            String firstName_text = this.firstName.getText().toString();

            // Name, last name, state, country, email, address and city must be non-empty. Card
            // number, CVV and phone are not in this check; the card is checked next by checksum
            // and expiry, and the email by format, in that order. Only the first failure is
            // reported.
            if (!TextUtils.isEmpty(fullname) && !TextUtils.isEmpty(lastname)  && !TextUtils.isEmpty(state_ed) && !TextUtils.isEmpty(coutry) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(address_add_ed) && !TextUtils.isEmpty(city_ed_text)) {
                String error = "";
                if (!checkBankCardId(card_num)) { // 卡号错误
                    error = getString(R.string.card_wrong);
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    setButtonCanClick(true);

                    return;
                } else if (!checkDate()) { // 卡日期错误
                    error = getString(R.string.card_expired);
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    setButtonCanClick(true);
                    return;
                } else if (!checkEmail(email)) { // 邮件错误
                    error = getString(R.string.email_wrong);
                    Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    setButtonCanClick(true);
                    return;
                }

                // The loading dialog is shown before the request and replaced by showResult(1,
                // ...) or dismissed on error.
                showResult(0, null); // 显示正在处理订单

                this.cardNumber = card_num;
                this.csvCode = csv;
                usrFirstname = firstName_text;
                this.email = email;
                setWebRenewPostUrl(fullname, lastname, address_add_ed, city_ed_text, state_ed, coutry, email,phonAdd,card_num, csv, firstName_text);
            } else {

                // Picks the first empty field among card number, CVV, holder name and email to
                // name in the message; otherwise the generic incomplete-data text is used.
                String error = getString(R.string.complete_data_error);

                if(TextUtils.isEmpty(card_num)){
                    error = getString(R.string.card_number);
                } else if(TextUtils.isEmpty(csv)){
                    error = getString(R.string.card_csv);
                } else if(TextUtils.isEmpty(firstName_text)){
                    error = getString(R.string.hold_name);
                } else if(TextUtils.isEmpty(email)){
                    error = getString(R.string.email);
                }

                Toast.makeText(this,  getString(R.string.need_enter) + " " + error, Toast.LENGTH_SHORT).show();

                setButtonCanClick(true);
                return;
            }
        }
    }

    @OnClick(R.id.previos_ok)
    public void onPreviosClick() {
        // Same step back to the grid as onBackPressed, but it never closes the activity.
        if (creditLayout.getVisibility() == View.VISIBLE) { // 如果是显示的信息界面
            creditLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter for the currency spinner that shows each Currency's code in the layout given to it.
     */
    public class SpinnerAdapter extends BaseAdapter {

        Context context;
        int layoutId;
        List<Currency> currencies; // 需要显示的货币信息

        public SpinnerAdapter(Context context, int laoutId, List<Currency> list) {
            this.context = context;
            this.layoutId = laoutId;
            currencies = list;
        }

        @Override
        public int getCount() {
            return currencies.size();
        }

        @Override
        public Object getItem(int position) {
            return currencies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled convertView is cast straight to TextView, which works because this method
         * returns the tv_item TextView itself rather than the inflated root.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TextView textView;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(layoutId, parent, false);
                textView = view.findViewById(R.id.tv_item);
            } else {
                view = convertView;
                textView = (TextView) view;
            }
            textView.setText(currencies.get(position).currency);

            return textView;
        }
    }

}
