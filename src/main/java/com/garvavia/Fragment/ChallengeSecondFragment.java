/*
 * Builds the two tab pages in onActivityCreated and lets FragmentTabAdapter place them into
 * fl_challenge_second through the activity's fragment manager, switching them by the radio group
 * rg_challenge. onDestroyView removes the pages that were added, but only when this fragment
 * itself is being removed.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.example.jwzt_.R;
import com.garvavia.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战: two tabs, the voice rewards (声音悬赏) and the voice challenges (声音挑战). support-v4 r7
 * has no fragments inside fragments, so the two pages go to the activity's manager, into this
 * page's container once the page is in the window, and leave when the page is removed.
 */
@SuppressLint("ValidFragment")
public class ChallengeSecondFragment extends Fragment {
	private Context mContext;
	private View view;
	private List<Fragment> fragments;

	public ChallengeSecondFragment(Context context) {
		this.mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so onActivityCreated can find the radio group after onCreateView returns.
		view = inflater.inflate(R.layout.challenge_second_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new pair of pages is made each time onActivityCreated runs, and onDestroyView removes
		// only the pages from this list.
		fragments = new ArrayList<Fragment>();
		fragments.add(new VoiceRewardFragment(mContext));
		fragments.add(new VoiceChallengeFragment(mContext));
		new FragmentTabAdapter(getActivity(), fragments, R.id.fl_challenge_second,
				(RadioGroup) view.findViewById(R.id.rg_challenge), 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When the whole screen goes, its manager ends the two pages itself.
		if (!isRemoving()) {
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment.isAdded()) {
				ft.remove(fragment);
			}
		}
		// Allowing state loss lets the removal commit even if the activity's state has already
		// been saved when the view goes.
		ft.commitAllowingStateLoss();
	}
}
