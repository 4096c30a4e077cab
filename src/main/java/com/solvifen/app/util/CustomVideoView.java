/*
 * Wraps VideoView so a single listener hears about playback: pause() reports a pause, while
 * start(), the prepared callback and the first rendered video frame all report play. Several of
 * these can fire for one playback, so onPlay() may arrive more than once and the listener must
 * tolerate repeats.
 */
package com.solvifen.app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports play and pause to a {@link PlayPauseListener}. Besides start() and
 * pause(), it reports onPlay() when the video is prepared and when rendering really begins, so a
 * loading prompt can be closed even if the listener is set after start().
 */
public class CustomVideoView extends VideoView {

	private PlayPauseListener mListener;

	public CustomVideoView(Context context) {
		super(context);
		init();
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 视频准备完成
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						// 开始播放
						if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
							notifyPlay();
						}
						// False leaves the info event unclaimed.
						return false;
					}
				});
				notifyPlay();
			}
		});
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}

	@Override
	public void start() {
		super.start();
		notifyPlay();
	}

	@Override
	public void pause() {
		super.pause();
		if (mListener != null) {
			mListener.onPause();
		}
	}

	private void notifyPlay() {
		if (mListener != null) {
			mListener.onPlay();
		}
	}

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}
}
