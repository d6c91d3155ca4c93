/*
 * Shows whether a newer build exists and, if so, lets the user download and install it while a
 * progress dialog is shown. showVersionInfo swaps the checking panel for the result panel and
 * passes the version fields to checkVersion, which compares the installed version code with the
 * offered one. The download button is wired only when the offered code is higher. Its click opens
 * a non-cancelable dialog, starts ApiManager.download to the path from AppUtil.getApkPath, and
 * installs the saved file on completion.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.VersionInfo;
import com.galtevel.playersub.net.ApiManager;
import com.galtevel.playersub.util.AppUtil;
import com.github.mmin18.widget.FlexLayout;

import java.io.File;

public class SoftwareUpdateView extends FrameLayout implements Container {
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_release_note)
    TextView tvReleaseNote;
    @BindView(R.id.fl_root)
    FlexLayout flRoot;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;

    /**
     * Last percentage shown, where -1 means none yet; it is reset for each download so the first
     * positive value is always drawn.
     */
    private int currentProgress = -1;

    public SoftwareUpdateView(@NonNull Context context) {
        this(context, null);
    }

    public SoftwareUpdateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftwareUpdateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.software_update_layout, this);
        ButterKnife.bind(this);
    }

    private void showUpdateDialog(String url, String name) {

        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        // The dialog cannot be cancelled, so it stays until the download reports an error or
        // completes.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialog);

        final ProgressBar progressBar = dialog.findViewById(R.id.pb);
        progressBar.setMax(100);

        currentProgress = -1;
        ApiManager.download(url, AppUtil.getApkPath(getContext(), name), new ApiManager.ProgressListener() {
            @Override
            public void onError(Exception e) {
                dialog.dismiss();
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void update(long bytesRead, long contentLength) {
                // The product bytesRead * 100 is computed as a long before the cast, so large
                // files do not overflow int; 512 of 2048 bytes gives 25.
                int progress = (int) (bytesRead * 100 / contentLength);
                // Skips 0 and repeated values, so the bar is touched only when the whole percent
                // changes.
                if (progress > 0 && progress != currentProgress) {
                    currentProgress = progress;
                    progressBar.setProgress(currentProgress);
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                // Rebuilds the same path that was passed to download, so the file installed is the
                // one just written.
                File apkFile = new File(AppUtil.getApkPath(getContext(), name));
                AppUtil.installApk(apkFile, getContext());
            }
        });
        dialog.show();

    }

    /**
     * For a newer version, fills in the name and notes and arms the download button. Otherwise it
     * shows the installed version name and hides the notes, the point text and the bottom area.
     */
    public void checkVersion(int versionCode, String name, String releaseNote, String url) {
        if (AppUtil.getVersionCode(getContext()) < versionCode) {
            tvNew.setText(R.string.found_new_version);
            tvVersionName.setText(name);
            tvReleaseNote.setText(releaseNote);

            btnDownload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUpdateDialog(url, name);
                }
            });
        } else {
            tvNew.setText(R.string.newest_version);
            tvVersionName.setText(AppUtil.getVersionName(getContext()));
            tvReleaseNote.setVisibility(GONE);
            tvPoint.setVisibility(GONE);
            flBottom.setVisibility(GONE);
        }
    }

    public View getBtn() {
        return btnDownload;
    }

    /**
     * Only marks the button selected and focusable without requesting focus, and leaves it alone
     * when its own visibility is not VISIBLE.
     */
    @Override
    public void getFocus() {
        if (btnDownload.getVisibility() == VISIBLE) {
            btnDownload.setSelected(true);
            btnDownload.setFocusable(true);
        }
    }

    @Override
    public int getSelection() {
        return 0;
    }

    @Override
    public void resumeFocus() {

    }

    @Override
    public void updateView() {

    }

    @Override
    public void hideIndicator() {

    }


    /**
     * Switches from the check panel to the result panel, then fills the result panel through
     * checkVersion.
     */
    public void showVersionInfo(VersionInfo versionInfo) {
        llCheck.setVisibility(GONE);
        flRoot.setVisibility(VISIBLE);
        checkVersion(versionInfo.versionCode, versionInfo.versionName, versionInfo.releaseNote, versionInfo.url);
    }
}
