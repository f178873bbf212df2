/*
 * Rewinds the beep player after each playback so that its next start() plays the sound again from
 * the beginning.
 */
package com.dalrerix.phone.jsfpcx;

import android.media.MediaPlayer;

final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	private final CaptureActivity activity;

	BeepCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}

}
