/*
 * Robolectric tests of the renewal path. They cover the reminder dialog MainActivity shows as the
 * login expiry nears, and RenewProductActivity's product grid, currency prices, card form checks
 * and payment result dialog. A JVM HTTP proxy is set to the test server before each test and
 * cleared after it. server.setPaid switches both whether a new code is reported and whether
 * payment succeeds. Dialogs and toasts are read through Robolectric shadows, while waitFor and
 * settle give background replies time to arrive.
 */
package com.galtevel.playersub;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galtevel.playersub.util.Constant;
import com.galtevel.playersub.util.SP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RenewTest extends AppTest {

    /** The renew screen asks checkip.amazonaws.com for the public IP: that host is routed to the stand-in here. */
    @Before
    public void routeOtherHostsToTheStandIn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void clearRoute() {
        // Cleared after each test so the proxy does not carry over to later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Behind the login with the expiry {@code days} ahead, MainActivity starts as the app starts it. */
    private MainActivity main(long days) {
        loggedIn(days);
        return start(MainActivity.class);
    }

    private static Dialog reminder() throws Exception {
        // Requires a dialog that is also showing, because getLatestDialog keeps returning the last
        // dialog even after it is dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Lets background requests that might still come in finish (for checks that nothing shows). */
    private static void settle() throws Exception {
        // Ten rounds of idling plus 50 ms sleeps, about half a second, so late replies can show a
        // dialog before a null check is made.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The renew screen, started with {@code intent}, once it has the products and the public IP. */
    private RenewProductActivity renewScreen(Intent intent) throws Exception {
        SP.put("countryName", "United Kingdom"); // what the code check stores before the login
        SP.put("countryCity", "London");
        SP.put("countryPostcode", "EC1A 1BB");
        RenewProductActivity activity = Robolectric.buildActivity(RenewProductActivity.class, intent).setup().get();
        waitFor(() -> grid(activity).getAdapter() != null && "127.0.0.1".equals(activity.netIp));
        return activity;
    }

    /** Behind the login with the expiry 10 days ahead, the renew screen as the reminder's Renew button opens it. */
    private RenewProductActivity renewScreen() throws Exception {
        loggedIn(10);
        // A null intent matches how the reminder's Renew button starts the screen in these tests.
        return renewScreen(null);
    }

    private static GridView grid(RenewProductActivity activity) {
        return (GridView) ((ViewGroup) activity.findViewById(R.id.renew_layout)).getChildAt(0);
    }

    private static String item(RenewProductActivity activity, int pos, int id) {
        GridView grid = grid(activity);
        // Builds the row with getView(pos, null, grid), so the text can be read even for items not
        // laid out on screen.
        return text(grid.getAdapter().getView(pos, null, grid), id);
    }

    private static void fill(RenewProductActivity a, String card, String cvv, String holder, String email) {
        // ids and values are parallel arrays: values[i] goes into the field ids[i]. The card, CVV,
        // holder and email come first, followed by fixed address fields.
        int[] ids = {R.id.credit_num, R.id.csv_eidt, R.id.first_name_edit, R.id.email_add, R.id.fullname_add,
                R.id.lastname_add, R.id.address_add, R.id.city_ed, R.id.state_add, R.id.coutry_add, R.id.phone_add};
        String[] values = {card, cvv, holder, email, "Ann", "Vale", "1 High Street", "London", "Greater London", "UK", "0123456"};
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    /** Chooses the first product (3 months) in the currency shown and fills a complete form with a card valid until next year. */
    private static void completeForm(RenewProductActivity a) throws Exception {
        GridView grid = grid(a);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The credit form only becomes visible once a product has been picked.
        assertEquals(View.VISIBLE, a.findViewById(R.id.credit_info_new).getVisibility());
        fill(a, "4111 1111 1111 1111", "123", "Ann Vale", "ann@example.com");
        ((AppCompatSpinner) a.findViewById(R.id.expiry_year)).setSelection(1);
    }

    private static Dialog paymentResult() throws Exception {
        // Also waits for payment_state to be visible, which tells the result dialog apart from any
        // earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.payment_state).getVisibility() == View.VISIBLE);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theReminderShowsUnder30DaysOrPastAndCancelClosesIt() throws Exception {
        // At 45 days ahead no reminder shows. At 10 days one shows with the server's base URL in
        // its text, and Cancel closes it.
        main(45);
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        main(10);
        Dialog reminder = reminder();
        assertEquals("Renew now " + server.baseUrl(), text(reminder.getWindow().getDecorView(), R.id.renew_text_dialog));
        click(reminder.findViewById(R.id.cannel_renew));
        assertFalse(reminder.isShowing());

        // Dropping the dismissed dialog makes reminder() wait for a new one. HAS_NEW_CODE is put
        // back to 0 before the expired case at -3 days.
        ShadowDialog.reset();
        SP.put(Constant.HAS_NEW_CODE, "0");
        main(-3);
        assertTrue(reminder().isShowing());
    }

    @Test
    public void theReminderWaitsForNoNewCodeAndItsRenewButtonForTheToken() throws Exception {
        // A paid server makes start-up store HAS_NEW_CODE as 2. A later start with the server
        // unpaid still shows no reminder because of that stored value.
        server.setPaid(true); // sync_code/get has a new code for this one: no reminder, and none later
        main(10);
        waitFor(() -> "2".equals(SP.get(Constant.HAS_NEW_CODE)));
        server.setPaid(false);
        main(10);
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        SP.put(Constant.HAS_NEW_CODE, "0");
        loggedIn(10);
        SP.put("RenewToken", ""); // no renew token: no buttons, the OK key closes the reminder
        start(MainActivity.class);
        Dialog reminder = reminder();
        assertEquals(View.GONE, reminder.findViewById(R.id.renew_v_layout).getVisibility());
        // With renew_v_layout gone, the OK key alone closes the reminder.
        reminder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(reminder.isShowing());
    }

    @Test
    public void renewListsTheProductsAndACurrencyShowsTheirPrices() throws Exception {
        main(10);
        // Renew starts RenewProductActivity with its own intent, and opening that screen leaves
        // HAS_NEW_CODE at 0.
        click(reminder().findViewById(R.id.renew_button));
        Intent renew = nextStarted();
        assertEquals(RenewProductActivity.class.getName(), renew.getComponent().getClassName());
        RenewProductActivity a = renewScreen(renew);
        assertEquals("0", SP.get(Constant.HAS_NEW_CODE));
        assertEquals(3, grid(a).getAdapter().getCount());
        assertEquals("35.99", item(a, 0, R.id.pcs_tv));
        assertEquals("3\tMonths", item(a, 0, R.id.month_tv));
        assertEquals("129.99", item(a, 2, R.id.pcs_tv));
        assertEquals("12\tMonths", item(a, 2, R.id.month_tv));
        ((AppCompatSpinner) a.findViewById(R.id.currency_spin)).setSelection(1);
        // Selecting the second currency, EUR, reprices every item: 35.99 becomes 33.11 and 129.99
        // becomes 119.59, read from freshly built rows.
        waitFor(() -> "33.11".equals(item(a, 0, R.id.pcs_tv)));
        assertEquals("EUR", text(((AppCompatSpinner) a.findViewById(R.id.currency_spin)).getSelectedView(), R.id.tv_item));
        assertEquals("119.59", item(a, 2, R.id.pcs_tv));
    }

    @Test
    public void anEmptyOrInvalidFieldIsRefusedWithItsMessage() throws Exception {
        RenewProductActivity a = renewScreen();
        completeForm(a);
        // The request count is recorded so that the last assertion proves no refused form was
        // sent.
        int asked = server.requests();
        View next = a.findViewById(R.id.next_ok);
        // With an address field empty, the message names the first empty card field.
        String[][] cases = {
                {"", "123", "Ann Vale", "ann@example.com", "Please enter card number"},
                {"4111111111111111", "", "Ann Vale", "ann@example.com", "Please enter CVV code"},
                {"4111111111111111", "123", "", "ann@example.com", "Please enter card holder name"},
                {"4111111111111111", "123", "Ann Vale", "", "Please enter email"},
                {"4111111111111111", "123", "Ann Vale", "ann@example.com", "Please enter all required information"},
        };
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2], c[3]);
            ((EditText) a.findViewById(R.id.city_ed)).setText("");
            click(next);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // A card number that differs only in its last digit is refused as invalid.
        fill(a, "4111111111111112", "123", "Ann Vale", "ann@example.com");
        click(next);
        assertEquals("Invalid card number", ShadowToast.getTextOfLatestToast());
        // An address with no dot after the @ is refused as an invalid email.
        fill(a, "4111111111111111", "123", "Ann Vale", "ann.example@com");
        click(next);
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        fill(a, "4111111111111111", "123", "Ann Vale", "ann@example.com");
        ((AppCompatSpinner) a.findViewById(R.id.expiry_year)).setSelection(0);
        ((AppCompatSpinner) a.findViewById(R.id.expiry_month)).setSelection(0);
        // Idled so the spinner selections reach their listeners before the click; the first year
        // and month entries are refused as an invalid or expired date.
        shadowOf(Looper.getMainLooper()).idle();
        click(next);
        assertEquals("Invalid or expired card date", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests());
    }

    @Test
    public void aCompleteFormPostsTheOrderAndUnpaidShowsTheFailure() throws Exception {
        RenewProductActivity a = renewScreen();
        completeForm(a);
        // With the server unpaid, the result dialog reports failure. OK closes it and leaves the
        // form open for another attempt.
        click(a.findViewById(R.id.next_ok));
        Dialog result = paymentResult();
        assertEquals("Payment failed", text(result.getWindow().getDecorView(), R.id.payment_state));
        assertEquals("The payment was not completed.", text(result.getWindow().getDecorView(), R.id.payment_msg));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(result.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.credit_info_new).getVisibility());
    }

    @Test
    public void paidByTheTestShowsTheSuccessAndTheNewCode() throws Exception {
        RenewProductActivity a = renewScreen();
        // Set before submitting, so the reply carries the new code. The message lists the code,
        // the plan and the price, and OK then finishes the activity.
        server.setPaid(true);
        completeForm(a);
        click(a.findViewById(R.id.next_ok));
        Dialog result = paymentResult();
        assertEquals("Payment successful", text(result.getWindow().getDecorView(), R.id.payment_state));
        assertEquals("Your new code is 8800445566\r\n3 Months paid: 35.99 USD",
                text(result.getWindow().getDecorView(), R.id.payment_msg));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(a.isFinishing());
    }
}
