/*
 * Shows a dialog with an icon and a horizontal progress bar; callers set the icon resource and the
 * progress value with its maximum. In initView the layout is set before binding so the two views
 * exist when they are looked up.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;

public class VoiceAndLightProgressDialog extends Dialog {

    @BindView(R.id.progress_icon)
    ImageView progress;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public VoiceAndLightProgressDialog(Context context) {
        super(context, R.style.DialogTheme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.custom_hori_progress_dialog);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 keeps the screen behind the dialog at full brightness.
        params.dimAmount = 0F;
        window.setAttributes(params);
    }

    public void setIcon(int res){
        progress.setImageResource(res);
    }

    /**
     * Max is set before progress, so a value above the old max is not clamped by ProgressBar.
     */
    public void setProgress(int progress,int max){
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
