/*
 * Fills RenewProductActivity's fields with its product, card, billing-address and currency views,
 * then wires the next_ok and previos_ok views to onNextOkClick() and onPreviosClick(). The card
 * number, expiry spinners, CSV, name and address fields are bound only as references for the
 * activity to read; the two navigation views are the only ones given listeners. unbind() nulls
 * every bound field and removes both listeners. Each lookup is required and runs in the order
 * written, so a layout without one of these ids ends binding at that id with an exception.
 */
package com.galtevel.playersub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alihafizji.library.CreditCardEditText;
import com.galtevel.playersub.widget.RenewGridView;
import com.github.mmin18.widget.FlexLayout;

/**
 * Binds RenewProductActivity's annotated fields and routes the next and previous clicks to its
 * handlers.
 */
public class RenewProductActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a second unbind() throws because it is null.
     */
    private RenewProductActivity target;

    /**
     * The two navigation views are held here rather than through the activity, so their listeners
     * can be cleared even though previos_ok has no activity field.
     */
    private View viewNextOk;

    private View viewPreviosOk;

    @UiThread
    public RenewProductActivity_ViewBinding(RenewProductActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RenewProductActivity_ViewBinding(final RenewProductActivity target, View source) {
        this.target = target;

        // Reused for the views that need a listener, whether or not they also fill a field.
        View view;
        target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_layout, "field 'productLayout'", LinearLayout.class);
        target.creditLayout = Utils.findRequiredViewAsType(source, R.id.credit_info_new, "field 'creditLayout'", FlexLayout.class);
        target.creditCardEditText = Utils.findRequiredViewAsType(source, R.id.credit_num, "field 'creditCardEditText'", CreditCardEditText.class);
        target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.expiry_month, "field 'spinnerMonth'", AppCompatSpinner.class);
        target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.expiry_year, "field 'spinnerYear'", AppCompatSpinner.class);
        target.csvEdit = Utils.findRequiredViewAsType(source, R.id.csv_eidt, "field 'csvEdit'", EditText.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstName'", EditText.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.currency_spin, "field 'spinner'", AppCompatSpinner.class);
        target.renewGridView = Utils.findRequiredViewAsType(source, R.id.renew_layout, "field 'renewGridView'", RenewGridView.class);
        target.address_add = Utils.findRequiredViewAsType(source, R.id.address_add, "field 'address_add'", EditText.class);
        target.city_ed = Utils.findRequiredViewAsType(source, R.id.city_ed, "field 'city_ed'", EditText.class);
        target.state_add = Utils.findRequiredViewAsType(source, R.id.state_add, "field 'state_add'", EditText.class);
        target.fullname_add = Utils.findRequiredViewAsType(source, R.id.fullname_add, "field 'fullname_add'", EditText.class);
        target.coutry_add = Utils.findRequiredViewAsType(source, R.id.coutry_add, "field 'coutry_add'", EditText.class);
        target.lastname_add = Utils.findRequiredViewAsType(source, R.id.lastname_add, "field 'lastname_add'", EditText.class);
        target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_add, "field 'emailAddress'", EditText.class);
        target.phone_add = Utils.findRequiredViewAsType(source, R.id.phone_add, "field 'phone_add'", EditText.class);
        // next_ok is both stored as confimButton and given the click handler, so the lookup
        // description names both.
        view = Utils.findRequiredView(source, R.id.next_ok, "field 'confimButton' and method 'onNextOkClick'");
        target.confimButton = Utils.castView(view, R.id.next_ok, "field 'confimButton'", Button.class);
        viewNextOk = view;
        // Debounced, so a rapid second press does not call onNextOkClick() again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextOkClick();
            }
        });
        // previos_ok is looked up only for its click handler; no activity field receives it, so
        // unbind() only detaches its listener.
        view = Utils.findRequiredView(source, R.id.previos_ok, "method 'onPreviosClick'");
        viewPreviosOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviosClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RenewProductActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productLayout = null;
        target.creditLayout = null;
        target.creditCardEditText = null;
        target.spinnerMonth = null;
        target.spinnerYear = null;
        target.csvEdit = null;
        target.firstName = null;
        target.spinner = null;
        target.renewGridView = null;
        target.address_add = null;
        target.city_ed = null;
        target.state_add = null;
        target.fullname_add = null;
        target.coutry_add = null;
        target.lastname_add = null;
        target.emailAddress = null;
        target.phone_add = null;
        target.confimButton = null;

        // Listeners are detached after the fields are nulled; the views are still reachable
        // through viewNextOk and viewPreviosOk at this point.
        viewNextOk.setOnClickListener(null);
        viewNextOk = null;
        viewPreviosOk.setOnClickListener(null);
        viewPreviosOk = null;
    }
}
