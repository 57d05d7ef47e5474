/*
 * Fills a subject page from its intent extras (title, introduction and head picture). It then adds
 * OldVoiceFragment1 into fl_subject with the subject's node id, so the article list below is the
 * fragment's own.
 */
package com.example.jwzt_.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.Fragment.OldVoiceFragment1;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 专题: a subject from the recommended list. Extras (all String): "name", "prop1" its
 * introduction, "toutu" its head picture, and "id" its node, whose articles are listed below,
 * paged and opened as OldVoiceFragment1 does for a node.
 */
public class SubjectDetailsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subject_details_activity);
		((TextView) findViewById(R.id.iv_TitleName)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.iv_TitleBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_prop1)).setText(getIntent().getStringExtra("prop1"));
		// ImageLoader.getInstance() has to be initialised with a configuration before displayImage
		// can be used.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("toutu"),
				(ImageView) findViewById(R.id.iv_toutu));

		OldVoiceFragment1 list = new OldVoiceFragment1(this);
		Bundle args = new Bundle();
		// The node id goes in under "arg", the key the list fragment takes its node from.
		args.putString("arg", getIntent().getStringExtra("id"));
		list.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_subject, list).commit();
	}
}
