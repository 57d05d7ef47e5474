/*
 * Shows two kinds of modal prompt built from the same layout, each kept in its own static field so
 * that a call made while one is still visible does nothing. showDialog passes the caller's state
 * string back through a DialogInterface, with one callback for each of three buttons.
 * showDialogIsNetWork offers cancel or retry after a network error; on retry with a network
 * present, it restarts on-demand playback by sending the application's saved playlist and position
 * to MediaPlayService. dismissDialog closes the network prompt from outside.
 */
package com.garvavia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.jwzt_.JNApplication;
import com.example.jwzt_.R;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.DialogInterface;
import com.garvavia.service.MediaPlayService;
import com.garvavia.widget.FontTextView;

import java.io.Serializable;
import java.util.List;

/**
 * 提示Dialog提示框
 * 
 */
public class DialogUtils {
	/**
	 * The three-choice prompt, kept so that a visible one is never stacked with a second.
	 */
	private static AlertDialog alertDialog;

	/**
	 * The network-error prompt, reused across calls and closed externally by dismissDialog.
	 */
	private static AlertDialog alertDialogIsNet;

	/**
	 * Reassigned on every showDialogIsNetWork call; the retry listeners read playback state from
	 * it.
	 */
	private static JNApplication application;

	/**
	 * 
	 * 带“仅一次”、“取消”、“一直允许”选项的提示框
	 */
	public static void showDialog(final Context context, String str,
			final String state, final DialogInterface dialogInterface) {

		// The first call builds the dialog. Later calls rebuild it only when the stored one is no
		// longer showing, so a request arriving while one is visible is dropped along with its
		// callbacks.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(str);
			// show() runs before setContentView so that the inflated view replaces the layout the
			// dialog installs when it is first shown.
			alertDialog.show();
			final View view = View
					.inflate(context, R.layout.alert_dialog_jiting, null);
			FontTextView tv_message = (FontTextView) view
					.findViewById(R.id.tv_message);
			tv_message.setText(str);
			FontTextView tv_confirm = (FontTextView) view
					.findViewById(R.id.tv_confirms);
			tv_confirm.setText("仅一次");
			FontTextView tv_cancel = (FontTextView) view
					.findViewById(R.id.tv_cancel);
			tv_cancel.setText("取消");
			FontTextView tv_play_in_back = (FontTextView) view
					.findViewById(R.id.tv_play_in_back);
			tv_play_in_back.setText("一直允许");
			// Each button hands back the state string the caller supplied, then closes whichever
			// dialog the static field holds at click time.
			tv_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogInterface.setConfirm(state);
					alertDialog.dismiss();
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogInterface.setCanncel(state);
					alertDialog.dismiss();
				}
			});

			tv_play_in_back.setOnClickListener(new View.OnClickListener() { // 一直允许

						@Override
						public void onClick(View v) {
							dialogInterface.setAlwaysConfirm(state);
							alertDialog.dismiss();
						}
					});
			alertDialog.setContentView(view);

		} else {
			// While the stored dialog is still visible, this call does nothing.
			if (!alertDialog.isShowing()) {
				alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle(str);
				alertDialog.show();
				final View view = View.inflate(context,
						R.layout.alert_dialog_jiting, null);
				FontTextView tv_message = (FontTextView) view
						.findViewById(R.id.tv_message);
				tv_message.setText(str);
				FontTextView tv_confirm = (FontTextView) view
						.findViewById(R.id.tv_confirms);
				tv_confirm.setText("仅一次");
				FontTextView tv_cancel = (FontTextView) view
						.findViewById(R.id.tv_cancel);
				tv_cancel.setText("取消");
				FontTextView tv_play_in_back = (FontTextView) view
						.findViewById(R.id.tv_play_in_back);
				tv_play_in_back.setText("一直允许");
				tv_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogInterface.setConfirm(state);
						alertDialog.dismiss();
					}
				});

				tv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogInterface.setCanncel(state);
						alertDialog.dismiss();
					}
				});

				tv_play_in_back.setOnClickListener(new View.OnClickListener() { // 一直允许

							@Override
							public void onClick(View v) {
								dialogInterface.setAlwaysConfirm(state);
								alertDialog.dismiss();
							}
						});
				alertDialog.setContentView(view);

			}

		}

	}

	/**
	 * 通用的提示dialog提示框
	 * 
	 * @param context
	 */
	public static void showDialogIsNetWork(final Context context,
			final String zuoyong) {

		// context must be an Activity, otherwise this cast throws ClassCastException.
		application = (JNApplication) ((Activity) context).getApplication();
		if (alertDialogIsNet == null) {
			// Built on the caller's context, as later rebuilds are: a dialog needs an activity's
			// window token.
			alertDialogIsNet = new AlertDialog.Builder(
					context).create();

			alertDialogIsNet.show();
			// The first build inflates with the application context, while rebuilds inflate with
			// the caller's context.
			final View view = View.inflate(JNApplication.getContext(),
					R.layout.alert_dialog_jiting, null);
			FontTextView tv_message = (FontTextView) view
					.findViewById(R.id.tv_message);
			tv_message.setText("发生网络错误，是否重试");
			FontTextView tv_confirm = (FontTextView) view
					.findViewById(R.id.tv_confirms);
			// Labels do not follow the view ids: tv_confirms shows cancel and only dismisses,
			// while tv_cancel shows retry.
			tv_confirm.setText("取消");
			FontTextView tv_cancel = (FontTextView) view
					.findViewById(R.id.tv_cancel);
			tv_cancel.setText("重试");
			FontTextView tv_play_in_back = (FontTextView) view
					.findViewById(R.id.tv_play_in_back);
			// The third button is hidden, so this prompt offers two choices.
			tv_play_in_back.setVisibility(View.GONE);
			tv_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialogIsNet.dismiss();
				}
			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A network type of -1 means no network, as isNet also treats it. Dismissing
					// and then showing again keeps the prompt on screen. This first-build listener
					// does not check zuoyong.
					if (JNApplication.getNetType() == -1) {
						alertDialogIsNet.dismiss();
						alertDialogIsNet.show();
					} else { // 网络差之所有点击重试网络有之后的操作
						// The play flag is set to true here and cleared again on both paths below,
						// so it always ends false.
						application.setPlayIsFlag(true);
						{// 点播
							// Playback restarts only when the current play type is on-demand; any
							// other type just clears the flag.
							if(	application.getPlayFlag() == Configs.DemendPlayLeiXing){
								List<FindDetailBean> mList = application
										.getDemendplaylist();
								int postions = application.getPlayposition();
								com.garvavia.bean.FindListBean findDetailBean = application
										.getFindbean();// 获取设备xian在播放的FindDetailBean
								// The shared static position is updated to the same value that is
								// sent as the "position" extra.
								Configs.playDemondPosition = postions;
								application.setPlayIsFlag(false);
								application.setPlayFlag(Configs.DemendPlayLeiXing);

								Intent intentServiceDemond = new Intent(
										context, MediaPlayService.class);

								intentServiceDemond.putExtra("Play_State",
										"play");
								intentServiceDemond.putExtra("position",
										postions);
								intentServiceDemond.putExtra("type",
										Configs.DemendPlayLeiXing);
								// The playlist goes to the service as a Serializable extra, so the
								// list object the application returns must be serializable.
								intentServiceDemond.putExtra("listData",
										(Serializable) mList);

								context.startService(intentServiceDemond);
							}else{
								application.setPlayIsFlag(false);
							}

						}
					}

				}
			});
			alertDialogIsNet.setContentView(view);

		} else {

			if (!alertDialogIsNet.isShowing()) {
				alertDialogIsNet = new AlertDialog.Builder(
						context).create();

				alertDialogIsNet.show();
				final View view = View.inflate(context,
						R.layout.alert_dialog_jiting, null);
				FontTextView tv_message = (FontTextView) view
						.findViewById(R.id.tv_message);
				tv_message.setText("发生网络错误，是否重试");
				FontTextView tv_confirm = (FontTextView) view
						.findViewById(R.id.tv_confirms);
				tv_confirm.setText("取消");
				FontTextView tv_cancel = (FontTextView) view
						.findViewById(R.id.tv_cancel);
				tv_cancel.setText("重试");
				FontTextView tv_play_in_back = (FontTextView) view
						.findViewById(R.id.tv_play_in_back);
				tv_play_in_back.setVisibility(View.GONE);
				tv_confirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialogIsNet.dismiss();
					}
				});

				tv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In a rebuilt dialog, retry acts only when zuoyong equals "play" (a null
						// zuoyong throws here); any other value just dismisses.
						if(zuoyong.equals("play")){
							if (JNApplication.getNetType() == -1) {
								alertDialogIsNet.dismiss();
								alertDialogIsNet.show();
							} else { // 网络差之所有点击重试网络有之后的操作
								{// 点播
									// Unlike the first build, this path does not check the current
									// play type; it always starts on-demand playback.
									application.setPlayIsFlag(true);
									List<FindDetailBean> mList = application
											.getDemendplaylist();
									int postions = application.getPlayposition();
									com.garvavia.bean.FindListBean findDetailBean = application
											.getFindbean();// 获取设备xian在播放的FindDetailBean
									Configs.playDemondPosition = postions;
									application.setPlayIsFlag(false);
									application.setPlayFlag(Configs.DemendPlayLeiXing);

									Intent intentServiceDemond = new Intent(
											context, MediaPlayService.class);

									intentServiceDemond.putExtra("Play_State",
											"play");
									intentServiceDemond.putExtra("position",
											postions);
									intentServiceDemond.putExtra("type",
											Configs.DemendPlayLeiXing);
									intentServiceDemond.putExtra("listData",
											(Serializable) mList);

									context.startService(intentServiceDemond);

								}
							}

						}
						 else{
								alertDialogIsNet.dismiss();
							}

					}
				});
				alertDialogIsNet.setContentView(view);

			}

		}

	}

	/**
	 * 关闭网络错误提示框
	 */
	public static void dismissDialog() {

		// Only the network prompt is closed here; the three-choice prompt is closed by its own
		// buttons.
		if (alertDialogIsNet != null) {
			alertDialogIsNet.dismiss();
		}
	}

}
