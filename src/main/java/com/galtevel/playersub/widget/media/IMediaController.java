package com.galtevel.playersub.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * 实现 {@link MediaController} 部分功能和界面
 */
public interface IMediaController {

	/**
	 * Enable or disable the controller.
	 */
	void setEnabled(boolean enabled);

	/**
	 * Set the view that acts as the anchor for the control view.
	 * This can for example be a VideoView, or your Activity's main view.
	 * @param view The view to which to anchor the controller when it is visible.
	 */
	void setAnchorView(View view);

	/**
	 * Set the MediaPlayer
	 * @param player - media player to use
	 */
	void setMediaPlayer(MediaController.MediaPlayerControl player);

	/**
	 * Show the controller on screen.
	 */
	void show();

	/**
	 * Show the controller on screen for the given timeout.
	 * @param timeout The timeout in milliseconds.
	 */
	void show(int timeout);

	/**
	 * is the controller showing?
	 *
	 * @return True if the controller is showing, otherwise false.
	 */
	boolean isShowing();

	/**
	 * Hide the controller.
	 */
	void hide();

	/**
	 * Show the controller once.
	 * @param showForever the view passed along with the request
	 */
	void showOnce(View showForever);

}
