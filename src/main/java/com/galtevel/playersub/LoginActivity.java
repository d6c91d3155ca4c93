/*
 * Signs in with a typed activation code through a chain of network calls. login checks the stored
 * statement flag and a non-empty code, then checkEnterCode requests getNetIp3, and only an entry
 * whose type is "003" goes on to loginCode, which calls ApiManager.login. Status 1 stores the
 * returned data and opens RequestAllChanActivity, while status 105 or 109 fetches a replacement
 * code through getNewCode and retries loginCode with it. Each step reassigns mSubscription, so
 * onStop disposes whichever request is current, and the visible progress bar blocks key input
 * meanwhile.
 */
package com.galtevel.playersub;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevel.playersub.model.Auth;
import com.galtevel.playersub.model.IPEntry;
import com.galtevel.playersub.model.NewCodeEntry;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.CountryUitl;
import com.galtevel.playersub.util.DBManager;
import com.galtevel.playersub.util.DeviceUtil;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;
import com.galtevel.playersub.util.ScreenUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.EOFException;
import java.util.Locale;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.pb_free_test)
    ProgressBar pbFree;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_free_test)
    Button btnFreeTest;
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;
    @BindView(R.id.statement)
    TextView statementTV;
    /**
     * Holds only the most recent request; each step of the login chain overwrites it, so onStop
     * cancels whichever call is in flight.
     */
    private Disposable mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Prefills the field with the last successful code, which handleLoginSuccess writes and
        // reset clears.
        String code = SP.get("active_code");
        if (!TextUtils.isEmpty(code)) {
            etCode.setText(code);
        }
        initStatement();
    }



    private void initStatement(){
        statementTV.setText(getString(R.string.state_all,getString(R.string.app_name)));
        // The checkbox state is kept as 1 or 0 under Constant.STATEMENT_CHECK; any value other
        // than 1 leaves it unchecked.
        int isCheck = SP.get(Constant.STATEMENT_CHECK, 0);
        if(isCheck==1){
            statementCheck.setChecked(true);
        }else{
            statementCheck.setChecked(false);
        }
        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // login reads this stored value rather than the checkbox view, so it must be
                // written on every toggle.
                SP.put(Constant.STATEMENT_CHECK, isChecked?1:0);
            }});

        statementCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows a highlight background only while the checkbox has focus and removes the
                // background entirely when focus leaves.
                if(hasFocus)
                    statementCheck.setBackgroundResource(R.drawable.btn_bg_selected_box);
                else
                    ViewCompat.setBackground(statementCheck, null);
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 正在加载时，拦截按键事件，不做处理
        if (pb.getVisibility() == View.VISIBLE){
            // Returning true consumes every key, Back included, so the screen cannot be left or
            // the login retriggered until hideProgress hides pb.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_reset)
    public void reset() {
        etCode.setText("");
        // Clearing the stored code as well means the next launch also starts with an empty field.
        SP.put("active_code", "");
    }


    @OnClick(R.id.btn_login)
    public void login() {
        // Any stored value other than 1, including the default 0 when nothing was saved, blocks
        // the login with a toast.
        if(SP.get(Constant.STATEMENT_CHECK, 0)!=1){
            Toast.makeText(this,R.string.statent_alter, Toast.LENGTH_SHORT).show();
            return;
        }

        // Lowercased with Locale.US so the result does not depend on the device language, e.g.
        // "AbC12" becomes "abc12".
        String code = etCode.getText().toString().toLowerCase(Locale.US);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        checkEnterCode(code);
    }

    private void  checkEnterCode(String code){
        showProgress();
        mSubscription = ApiManager.getNetIp3(code)
                .subscribe(new Consumer<IPEntry>() {
                    @Override
                    public void accept(IPEntry ipEntry) {
                        if (ipEntry != null) {
                            L.e("ip判断 countryCode: "+ipEntry.countryCode
                                    +" ,type: "+ipEntry.type+" ,countryName: "+ipEntry.countryName
                                    +" ,city: "+ ipEntry.city +" ,postcode: "+ipEntry.postcode);
                            // A missing type counts as a network failure; a present type first
                            // reconfigures ApiManager and is then checked by dealLogin.
                            if(!TextUtils.isEmpty(ipEntry.type)) {
                                ApiManager.init(ipEntry.type);
                                dealLogin(ipEntry,code);
                            }else{
                                hideProgress();
                                handleLoginFailed(getString(R.string.check_network));
                            }

                            // These location fields are stored after the type check regardless of
                            // its outcome, so they are saved even when the login fails here.
                            if(!TextUtils.isEmpty(ipEntry.countryName)){
                                SP.put("countryName",ipEntry.countryName);
                            }
                            if(!TextUtils.isEmpty(ipEntry.city)){
                                SP.put("countryCity",ipEntry.city);
                            }
                            if(!TextUtils.isEmpty(ipEntry.postcode)){
                                SP.put("countryPostcode",ipEntry.postcode);
                            }
                        } else {
                            hideProgress();
                            handleLoginFailed(getString(R.string.check_network));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        L.i(e+"");
                        hideProgress();
                        handleLoginFailed(getString(R.string.check_network));
                    }
                });
    }

    private void dealLogin(IPEntry entry, String code){
        // entry.type is non-null here because checkEnterCode only calls this after a non-empty
        // check; any other type is rejected with a fixed English message.
        if(entry.type.equals("003")){
            loginCode(code);
        }else{
            handleLoginFailed("Your code is wrong. Please check it.");
        }
    }

    private void getNewCode(String code){
        mSubscription = ApiManager.getNewCode(code)
                .subscribe(new Consumer<NewCodeEntry>() {
                    @Override
                    public void accept(NewCodeEntry newCodeEntry) throws Exception {
                        // Status 1 clears the HAS_NEW_CODE flag and retries loginCode with
                        // new_code; any other status or an error ends the attempt with code_error.
                        if(newCodeEntry.status == 1){
                            SP.put(Constant.HAS_NEW_CODE,"0");
                            loginCode(newCodeEntry.new_code);
                        }else{
                            handleLoginFailed(getString(R.string.code_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleLoginFailed(getString(R.string.code_error));
                    }
                });
    }

    private void loginCode(String code) {
        // The request is built by DBManager.getUserInfo from the code and sent together with the
        // system language.
        mSubscription = ApiManager.login(DBManager.getUserInfo(code),DeviceUtil.getSystemLanguage())
                .subscribe(new Consumer<Auth>() {
                    @Override
                    public void accept(Auth auth) {
                        if(auth.codeInfo.status==1){
                            // active_msg becomes expTimestamp alone, or "T==M==L==Q==R"
                            // (timestamp, msg, link, qrimg, resellerId) when renew info is
                            // present.
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(auth.codeInfo.expTimestamp);
                            if(auth.renewInfo!=null){
                                buffer.append("==");
                                buffer.append(auth.renewInfo.renew.msg);
                                buffer.append("==");
                                buffer.append(auth.renewInfo.renew.link);
                                buffer.append("==");
                                buffer.append(auth.renewInfo.renew.qrimg);
                                buffer.append("==");
                                buffer.append(auth.renewInfo.renew.resellerId);
                            }
                            // If renewInfo is null the token read throws here; the catch lets the
                            // login continue with SUBXurl already written but
                            // ApiManager.init("003") skipped.
                            try {
                                //xtream url from the login response
                                SP.put("SUBXurl",!TextUtils.isEmpty(auth.codeInfo.Xurl)?auth.codeInfo.Xurl+"/":"");

                                //Renew token
                                SP.put("RenewToken", auth.renewInfo.renew.token);

                                //re init ApiManager
                                ApiManager.init("003");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            SP.put(Constant.CODE_TYPE,auth.codeInfo.codeType);

                            handleLoginSuccess(code, buffer.toString());
                        }else if(auth.codeInfo.status==105||auth.codeInfo.status==109){
                            getNewCode(code);
                        }else {
                            handleLoginFailed(getString(R.string.code_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.e(throwable, "");
                        // An EOFException is reported as a code error; any other throwable is
                        // reported as a network problem.
                        handleLoginFailed(throwable instanceof EOFException?getString(R.string.code_error):getString(R.string.check_network));
                    }
                });

    }

    private void handleLoginSuccess(String code, String expTimestamp) {
        hideProgress();
        // The code stored here is what onCreate prefills the next time this screen opens.
        SP.put("active_code", code);
        SP.put("active_msg", expTimestamp);
        // resetData clears the new-code flag and blanks one more stored key before navigation.
        resetData();
        goToRequestPage();
    }

    private void handleLoginFailed(String msg) {
        hideProgress();
        // Falls back to a generic message when the caller passes an empty or null text.
        if (TextUtils.isEmpty(msg)) {
            msg = "Login failed";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void goToRequestPage() {
        Intent intent = new Intent(this, RequestAllChanActivity.class);
        startActivity(intent);
        // finish removes the login screen so Back from the next page does not return here.
        finish();
    }

    private void showProgress() {
        pb.setVisibility(View.VISIBLE);
        // Pads the button by 50dp on the right when CountryUitl.isAr is true, otherwise on the
        // left; hideProgress resets all padding to zero.
        if (CountryUitl.isAr(getApplicationContext()))
            btnLogin.setPadding(0, 0, ScreenUtil.dip2px(50), 0);
        else
            btnLogin.setPadding(ScreenUtil.dip2px(50), 0, 0, 0);
    }

    private void hideProgress() {
        // The padding is reset only if pb was visible, so calling this when nothing is loading
        // leaves the button untouched.
        if (pb.getVisibility() == View.VISIBLE) {
            pb.setVisibility(View.GONE);
            btnLogin.setPadding(0, 0, 0, 0);
        }

        if (pbFree.getVisibility() == View.VISIBLE)
            pbFree.setVisibility(View.GONE);
    }

    private void hideFreeProgress() {
        pbFree.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null until the first request; disposing drops the callbacks of the current request so no
        // toast or navigation happens after the screen stops.
        if (mSubscription != null) {
            mSubscription.dispose();
        }
    }

    private void resetData(){
        SP.put(Constant.HAS_NEW_CODE,"0");
        SP.put("ah3&234N314VMW1","");
    }
}
