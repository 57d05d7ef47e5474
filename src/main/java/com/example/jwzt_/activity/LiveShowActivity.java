/*
 * onCreate reads the show from getLiveBean, which subclasses may override, then sets up the
 * picture, the play box and the chat page. The MediaPlayer is built on the first check and reused
 * for later checks. Unchecking the box pauses it, and onDestroy clears the application's player
 * and releases it. The chat page calls setTalkingPlayerStatus through OnTalkingFragmentListener to
 * uncheck the box.
 */
package com.example.jwzt_.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.Fragment.TalkingFragment;
import com.garvavia.core.datedeal.bean.LiveListBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.Player;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/**
 * 直播: one live show (extra "detialBean", a LiveListBean): its picture, its stream behind a
 * play/pause box, and the chat room (TalkingFragment). While the stream plays it is the
 * application's player, so other screens can pause it; playing a voice comment pauses it too.
 */
public class LiveShowActivity extends FragmentActivity implements
		TalkingFragment.OnTalkingFragmentListener {
	private LiveListBean bean;
	/**
	 * Null until the box is first checked; after that the same player is resumed or paused.
	 */
	private MediaPlayer mediaPlayer;
	private CheckBox cb_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_show_activity);
		bean = getLiveBean();
		((TextView) findViewById(R.id.iv_TitleName)).setText(bean.getName());
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageLoader.getInstance().displayImage(bean.getNewsPic(),
				(ImageView) findViewById(R.id.iv_live_pic));
		cb_play = (CheckBox) findViewById(R.id.cb_play);
		// When Configs.isString rejects the play URL the box is gone, so play() is never reached
		// and mediaPlayer stays null.
		cb_play.setVisibility(Configs.isString(bean.getPlayUrl()) ? View.VISIBLE : View.GONE);
		cb_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					play();
				} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			}
		});

		TalkingFragment talking = new TalkingFragment();
		Bundle args = new Bundle();
		// TalkingFragment reads the show from its "newsInfo" argument.
		args.putSerializable("newsInfo", bean);
		talking.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_talking, talking).commit();
	}

	/** The live show to present. */
	protected LiveListBean getLiveBean() {
		return (LiveListBean) getIntent().getSerializableExtra("detialBean");
	}

	private void play() {
		// A second check reuses the existing player instead of loading the stream again.
		if (mediaPlayer != null) {
			mediaPlayer.start();
			return;
		}
		// The new player is registered with the application before preparing, so other screens can
		// pause the stream from the start.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Preparing is asynchronous; if the box was unchecked meanwhile, the stream is
				// prepared but stays silent until the next check.
				if (cb_play.isChecked()) {
					mp.start();
				}
			}
		});
		((JNApplication) getApplication()).setPlayer(new Player(mediaPlayer));
		try {
			mediaPlayer.setDataSource(bean.getPlayUrl());
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A voice comment starts or stops: the stream pauses. */
	@Override
	public void setTalkingPlayerStatus() {
		// Unchecking fires the box's listener, which pauses the stream if it is playing.
		cb_play.setChecked(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a screen that made a player clears the application's player and releases its own.
		if (mediaPlayer != null) {
			((JNApplication) getApplication()).setPlayer(null);
			mediaPlayer.release();
		}
	}
}
