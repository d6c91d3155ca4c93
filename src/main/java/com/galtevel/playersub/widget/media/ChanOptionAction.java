/*
 * Handles the choices made in a channel's option dialog. The constructor wraps the channel in one
 * ChanContainer, and the favorite and lock callbacks write their flag to it and then ask the
 * channel view to redraw. The EPG callback posts a RefashEPGMessage on the default EventBus.
 * Locking takes effect at once, but unlocking first opens a password dialog and clears the lock
 * only when that view reports enter.
 */
package com.galtevel.playersub.widget.media;

import android.app.Dialog;

import com.galtevel.playersub.R;
import com.galtevel.playersub.model.Chan;
import com.galtevel.playersub.model.ChanContainer;
import com.galtevel.playersub.model.RefashEPGMessage;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.widget.FavoriteLockDialog;
import com.galtevel.playersub.widget.LockPasswordView;

import org.greenrobot.eventbus.EventBus;

class ChanOptionAction implements FavoriteLockDialog.OnAction {
    ChanContainer chanContainer;
    final LeftMenuView leftMenuView;
    final Chan chan;

    final ChanViewNew chanView;

    ChanOptionAction(LeftMenuView leftMenuView, Chan chan, ChanViewNew chanView) {
        this.leftMenuView = leftMenuView;
        this.chan = chan;
        this.chanView = chanView;
        // The container is built once here, so every favorite and lock change for this action goes
        // through the same wrapper of chan.
        this.chanContainer = new ChanContainer(this.chan);
    }

    @Override
    public void onEpg(boolean isShowEPG) {
        // isShowEPG is not read, so showing and hiding post the same message and subscribers
        // cannot tell them apart.
        EventBus.getDefault().post(new RefashEPGMessage(1));
    }

    @Override
    public void onFavorite(boolean addToFavorite) {
        chanContainer.setIsFavorite(addToFavorite);
        chanView.updateView();
    }

    @Override
    public void onLock(boolean isLock) {
        // A lock request needs no check and is applied straight away.
        if (isLock) {
            chanContainer.setIsLock(isLock);
            chanView.updateView();
        } else {
            // unlocking requires the password first
            final Dialog dialog = new Dialog(leftMenuView.getContext(), R.style.DialogTheme);
            // Both the dialog and the password view take the left menu's context.
            LockPasswordView lockPasswordView = new LockPasswordView(leftMenuView.getContext());
            dialog.setContentView(lockPasswordView);
            dialog.show();

            // The action is set after show(). If enter is never reported, the dialog stays up and
            // the channel stays locked. onEnter dismisses the dialog before it clears the lock and
            // redraws.
            lockPasswordView.setAction(new LockPasswordView.Action() {
                @Override
                public void onEnter() {
                    L.d("on enter");
                    dialog.dismiss();
                    chanContainer.setIsLock(false);
                    chanView.updateView();
                }
            });
        }
    }
}
