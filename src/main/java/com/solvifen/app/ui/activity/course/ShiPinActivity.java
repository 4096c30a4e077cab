/*
 * Full-screen video player for the URL passed in the "sp" extra. The extra is URL-decoded as
 * UTF-8, handed to a CustomVideoView with a MediaController, and playback starts at once. A
 * loading prompt stays up until a play, pause or completion callback closes it.
 */
package com.solvifen.app.ui.activity.course;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;

import com.solvifen.app.R;
import com.solvifen.app.util.CustomVideoView;
import com.solvifen.app.util.PromptManager;

import java.net.URLDecoder;

import yu.ji.layout.ui.activity.YuActivity;

public class ShiPinActivity extends YuActivity {
	private MediaController controller;
	private CustomVideoView my_shipin_webview;
	private String sp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Decoding runs before super.onCreate. Any exception, such as one caused by a missing
		// extra, is swallowed and leaves sp as "", which Uri.parse then receives.
		try {
			sp = URLDecoder.decode(getIntent().getStringExtra("sp"), "UTF-8");
		} catch (Exception e) {
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipin);
		// The fullscreen flag hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		findViewById(R.id.shipin_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		my_shipin_webview = (CustomVideoView) findViewById(R.id.my_shipin_webview);
		PromptManager.showtextLoading(getContext(), "正在加载视频");

		Uri uri = Uri.parse(sp);
		controller = new MediaController(getContext());
		my_shipin_webview.setMediaController(controller);
		my_shipin_webview.setVideoURI(uri);
		my_shipin_webview.start();
		my_shipin_webview.requestFocus();

		my_shipin_webview.setVisibility(View.GONE);
		my_shipin_webview.setVisibility(View.VISIBLE);

		// The loading prompt is closed on play and on pause, so it goes away whichever callback
		// comes first.
		my_shipin_webview.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {

			@Override
			public void onPlay() {
				PromptManager.closetextLoading();
			}

			@Override
			public void onPause() {
				System.out.println("video is paused");
				PromptManager.closetextLoading();
			}
		});

		// Completion closes the prompt too, so it cannot outlast a video that ends without a play
		// or pause callback.
		my_shipin_webview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				PromptManager.closetextLoading();
			}
		});

	}

}
