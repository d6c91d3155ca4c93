// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Pair;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * The project's modified track dialog (5-argument getDialog, setSelecteComplete). With no tracks
 * mapped here the list is empty, so the options change nothing and no selection completes.
 */
public class TrackSelectionView extends LinearLayout {
    public TrackSelectionView(Context context) {
        super(context);
    }

    public static Pair<AlertDialog, TrackSelectionView> getDialog(Activity activity, CharSequence title,
            DefaultTrackSelector trackSelector, int rendererIndex, String info) {
        TrackSelectionView view = new TrackSelectionView(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view).create();
        return Pair.create(dialog, view);
    }

    public void setShowDisableOption(boolean showDisableOption) {
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
    }

    public void setSelecteComplete(OnSelectComplete onSelectComplete) {
    }

    public interface OnSelectComplete {
        void OnComplete();
    }
}
