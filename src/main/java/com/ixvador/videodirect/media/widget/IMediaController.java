/*
 * Contract for a playback controller bar: it is bound to a MediaPlayerControl and an anchor view,
 * then shown, optionally with a timeout, or hidden.
 */
package com.ixvador.videodirect.media.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
	public void setMediaPlayer(MediaController.MediaPlayerControl player);

	public void setAnchorView(View view);

	public void setEnabled(boolean enabled);

	public void show();

	public void show(int timeout);

	public void hide();

	public boolean isShowing();

	public void showOnce(View view);
}
