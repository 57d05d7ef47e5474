/*
 * Pairs radio buttons with fragments by index and uses the activity's support fragment manager to
 * swap them in one container, remembering the visible index in currentTab.
 */
package com.garvavia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tab switcher: the n-th button of the radio group shows the n-th fragment in the container.
 * The default tab is shown at once; the others are added on their first check and then hidden
 * and shown again, so each keeps its state.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int containerId;
	private RadioGroup rgs;
	private int currentTab;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int containerId, RadioGroup rgs, int defaultIndex) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.containerId = containerId;
		this.rgs = rgs;
		this.currentTab = defaultIndex;
		// The fragments list and the group's children must line up by index, and defaultIndex must
		// be valid in both.
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.add(containerId, fragments.get(defaultIndex)).commit();
		rgs.check(rgs.getChildAt(defaultIndex).getId());
		// The listener is set after check(), so the initial check does not run onCheckedChanged
		// and add the default fragment twice.
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId && i != currentTab) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
						.beginTransaction();
				// Going from tab 0 to 1 hides 0 and adds 1; going back hides 1 and shows 0, so
				// neither is recreated.
				ft.hide(fragments.get(currentTab));
				if (fragment.isAdded()) {
					ft.show(fragment);
				} else {
					ft.add(containerId, fragment);
				}
				ft.commit();
				currentTab = i;
			}
		}
	}
}
