package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.bean.AtLastListBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowDtailOfNewsTujiActivityTest {

	@Rule
	public final Screens screens = new Screens();

	@Test
	public void pagesThroughThePicturesAndCollectsOnlyWhenSent() throws Exception {
		TestApp.server();
		MainJsonBean bean = new MainJsonBean();
		bean.setId("2003");
		bean.setNodeid("102");
		bean.setName("樱花季图集");
		List<AtLastListBean> pictures = new ArrayList<AtLastListBean>();
		for (String desc : new String[] { "公园里的樱花", "湖边的游客", "夜晚的灯光" }) {
			AtLastListBean picture = new AtLastListBean();
			picture.setPicPath("http://media.example/pic/" + desc.length() + ".jpg");
			picture.setDesc(desc);
			pictures.add(picture);
		}
		bean.setAtbeanlist(pictures);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDtailOfNewsTujiActivity.class)
				.putExtra("newsbean", bean).putExtra("tag", "isnocollect");
		ShowDtailOfNewsTujiActivity activity = Robolectric.buildActivity(ShowDtailOfNewsTujiActivity.class, intent)
				.setup().get();
		TextView caption = (TextView) activity.findViewById(R.id.tv_content);
		TextView count = (TextView) activity.findViewById(R.id.tv_count);
		assertEquals("公园里的樱花", caption.getText().toString());
		assertEquals("1/3", count.getText().toString());
		((ViewPager) activity.findViewById(R.id.photo_pager)).setCurrentItem(2);
		assertEquals("夜晚的灯光", caption.getText().toString());
		assertEquals("3/3", count.getText().toString());

		// a tap without a user changes nothing: the next one, logged in, collects again (the
		// seed user has this one already)
		activity.findViewById(R.id.ib_collect).performClick();
		TestApp.forToast("请先登录");
		TestApp.loginAs("tester", "test123");
		activity.findViewById(R.id.ib_collect).performClick();
		TestApp.forToast("已经收藏过了");
	}
}
