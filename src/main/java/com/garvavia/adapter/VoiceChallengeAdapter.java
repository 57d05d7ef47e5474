/*
 * Reuses VoiceRewardAdapter unchanged: the constructor passes every argument through, so rows,
 * sizing and setList behave exactly as they do there.
 */
package com.garvavia.adapter;

import android.content.Context;

import com.garvavia.core.datedeal.bean.MainJsonBean;

import java.util.List;

/**
 * Rows of the voice challenge list, shown as the voice reward rows.
 */
public class VoiceChallengeAdapter extends VoiceRewardAdapter {

	public VoiceChallengeAdapter(Context context, List<MainJsonBean> list, int width, int height) {
		super(context, list, width, height);
	}
}
