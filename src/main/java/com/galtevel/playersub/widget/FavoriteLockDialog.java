/*
 * A dialog offering three actions on a channel: favorite, lock and EPG. It reports each tap
 * through an optional OnAction listener and then cancels itself. The favorite and lock flags from
 * the constructor decide whether those rows start selected and show the remove or unlock wording.
 * Each callback receives the opposite of the flag it holds.
 */
package com.galtevel.playersub.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtevel.playersub.R;

public class FavoriteLockDialog extends Dialog {

    private boolean isFavorite;
    private boolean isLock;
    private OnAction onItemClick;
    /**
     * This flag is not assigned anywhere in the class, so it stays false and onEpg is always
     * passed true.
     */
    private boolean isShow;

    /**
     * Each callback receives the state the tap asks for, which is the opposite of the state the
     * dialog was opened with.
     */
    public interface OnAction {
        void onFavorite(boolean isFavorite);

        void onEpg(boolean isShow);

        void onLock(boolean isLock);
    }

    @BindView(R.id.tv_favorites)
    TextView tvFavorites;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.tv_epg)
    TextView tvEPG;

    public FavoriteLockDialog(Context context, boolean isFavorites, boolean isLock) {
        super(context, R.style.DialogTheme);
        initView(isFavorites, isLock);
    }

    private void initView(boolean isFavorites, boolean isLock) {
        this.isFavorite = isFavorites;
        this.isLock = isLock;
        // The content must be set before bind, because bind searches the window's view tree for
        // the three ids.
        setContentView(R.layout.favorite_lock_dialog_layout);
        ButterKnife.bind(this);
        if (isFavorites) {
            tvFavorites.setSelected(true);
            tvFavorites.setText(R.string.remove_from_favorites);
        }
        if (isLock) {
            tvLock.setSelected(true);
            tvLock.setText(R.string.unlock_channel);
        }
    }

    @OnClick(R.id.tv_favorites)
    public void onFavorite() {
        // With no listener set, a tap just closes the dialog.
        if (onItemClick != null) {
            onItemClick.onFavorite(!isFavorite);
        }
        cancel();
    }

    @OnClick(R.id.tv_lock)
    public void onLock() {
        if (onItemClick != null) {
            onItemClick.onLock(!isLock);
        }
        cancel();
    }

    @OnClick(R.id.tv_epg)
    public void onEpg() {
        if (onItemClick != null) {
            onItemClick.onEpg(!isShow);
        }
        cancel();
    }

    /**
     * Assign the listener before the dialog can be tapped; a tap made earlier is lost.
     */
    public void setOnItemClick(OnAction onItemClick) {
        this.onItemClick = onItemClick;
    }
}
