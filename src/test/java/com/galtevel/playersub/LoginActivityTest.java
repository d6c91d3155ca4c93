/*
 * Robolectric tests of the login screen. Each test reaches LoginActivity through SplashActivity,
 * building it from the intent the splash launched, then drives the statement checkbox, the code
 * field and the login and reset buttons. The tests check the progress bar, the latest toast,
 * values read back through SP, the server's request count and whether another activity was
 * started. waitFor is used where the outcome only appears after the code check replies.
 */
package com.galtevel.playersub;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    /**
     * Goes through the splash screen instead of building LoginActivity directly, so the login gets
     * exactly the intent the splash sends. The assertion fails early if the splash routes anywhere
     * else.
     */
    private LoginActivity openLogin() throws Exception {
        start(SplashActivity.class);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /**
     * Leaves the statement checkbox as it is, so each caller decides beforehand whether the
     * statement is accepted.
     */
    private void type(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        click(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void aCodeIsCheckedAndRefusedByTheLicenceCheck() throws Exception {
        LoginActivity activity = openLogin();
        ((CheckBox) activity.findViewById(R.id.statement_check)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_code)).setText(CODE);
        activity.findViewById(R.id.btn_login).performClick();
        // Checked before any waiting, while the request is still outstanding; the refusal toast
        // later hides the bar again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb).getVisibility());
        String codeError = activity.getString(R.string.code_error);
        waitFor(() -> codeError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        // Even a refused code leaves the accepted statement stored as 1 and a country name stored.
        // active_code stays empty and no next activity starts.
        assertEquals(1, SP.get(Constant.STATEMENT_CHECK, 0));
        assertEquals("United Kingdom", SP.get("countryName"));
        assertEquals("", SP.get("active_code"));
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheStatementOrACodeNothingIsSent() throws Exception {
        LoginActivity activity = openLogin();
        // The statement is not ticked yet, so the only result is the statement alert toast.
        type(activity, CODE);
        assertEquals(activity.getString(R.string.statent_alter), ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.statement_check)).setChecked(true);
        // Toasts are reset so that the null check below proves the empty code raised no toast of
        // its own.
        ShadowToast.reset();
        type(activity, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
        // Neither refused attempt may reach the server, so its request count must still be zero.
        assertEquals(0, server.requests());
    }

    @Test
    public void anUnreachableBackendSaysCheckTheNetwork() throws Exception {
        LoginActivity activity = openLogin();
        // Stopping the server before the click makes the request fail. That must end in the
        // check-network toast, not the code error.
        server.stop();
        ((CheckBox) activity.findViewById(R.id.statement_check)).setChecked(true);
        type(activity, CODE);
        String checkNetwork = activity.getString(R.string.check_network);
        waitFor(() -> checkNetwork.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetClearsTheFieldAndTheSavedCode() throws Exception {
        // Emptied before opening so the screen starts with no saved code; the code is stored only
        // afterwards, so reset has a value to clear.
        SP.put("active_code", "");
        LoginActivity activity = openLogin();
        SP.put("active_code", CODE);
        ((EditText) activity.findViewById(R.id.et_code)).setText(CODE);
        click(activity.findViewById(R.id.btn_reset));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_code)).getText().toString());
        assertEquals("", SP.get("active_code"));
        // The reset button must still be shown after it was used.
        assertTrue(activity.findViewById(R.id.btn_reset).isShown());
    }
}
