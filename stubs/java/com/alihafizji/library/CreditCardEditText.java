// Stand-in for CreditCardEditText (com.alihafizji.library): an EditText that gives back the typed card number.
package com.alihafizji.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CreditCardEditText extends EditText {
    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The typed number without its spaces. */
    public String getCreditCardNumber() {
        return getText().toString().replace(" ", "");
    }
}
