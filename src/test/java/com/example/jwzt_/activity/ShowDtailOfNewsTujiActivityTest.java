/*
 * Tests the picture-gallery detail screen with an article the test builds, carrying three
 * captioned pictures. Paging the view pager updates the caption and the position counter.
 * Collecting needs a logged-in user. The download button saves the picture on show, and on a
 * second tap reports it as already saved. A saved picture is looked up by the String hash code of
 * its address.
 */
package com.example.jwzt_.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.example.jwzt_.Screens;
import com.example.jwzt_.TestApp;
import com.garvavia.core.datedeal.bean.AtLastListBean;
import com.garvavia.core.datedeal.bean.MainJsonBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.utils.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowDtailOfNewsTujiActivityTest {

	@Rule
	public final Screens screens = new Screens();

	/** The gallery of article 2003, with its three pictures on the server. */
	private static ShowDtailOfNewsTujiActivity open() {
		MainJsonBean bean = new MainJsonBean();
		bean.setId("2003");
		bean.setNodeid("102");
		bean.setName("樱花季图集");
		List<AtLastListBean> pictures = new ArrayList<AtLastListBean>();
		for (String desc : new String[] { "公园里的樱花", "湖边的游客", "夜晚的灯光" }) {
			AtLastListBean picture = new AtLastListBean();
			// pictures.size() + 1 numbers the files from 1, giving 2003-1.jpg to 2003-3.jpg in
			// caption order.
			picture.setPicPath(Configs.BASE_URL + "/media/pic/2003-" + (pictures.size() + 1) + ".jpg");
			picture.setDesc(desc);
			pictures.add(picture);
		}
		bean.setAtbeanlist(pictures);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDtailOfNewsTujiActivity.class)
				.putExtra("newsbean", bean).putExtra("tag", "isnocollect");
		return Robolectric.buildActivity(ShowDtailOfNewsTujiActivity.class, intent).setup().get();
	}

	@Test
	public void pagesThroughThePicturesAndCollectsOnlyWhenSent() throws Exception {
		TestApp.server();
		ShowDtailOfNewsTujiActivity activity = open();
		TextView caption = (TextView) activity.findViewById(R.id.tv_content);
		TextView count = (TextView) activity.findViewById(R.id.tv_count);
		assertEquals("公园里的樱花", caption.getText().toString());
		// The counter shows the page index plus one over the picture count: index 0 gives 1/3, and
		// index 2 gives 3/3.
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

	@Test
	public void downloadsThePictureShownToThePhone() throws Exception {
		TestApp.server();
		ShowDtailOfNewsTujiActivity activity = open();
		((ViewPager) activity.findViewById(R.id.photo_pager)).setCurrentItem(1);
		// The saved file's name is the hash code of the second picture's address, which is the
		// page shown after setCurrentItem(1).
		String name = String.valueOf((Configs.BASE_URL + "/media/pic/2003-2.jpg").hashCode());
		// It must start absent, or the check after the download would prove nothing.
		assertFalse(BitmapUtils.isPicExist(name));
		activity.findViewById(R.id.ib_download).performClick();
		TestApp.forToast("下载完成");
		assertTrue(BitmapUtils.isPicExist(name));
		// The second tap finds the file and toasts straight away, so the latest toast is read
		// without waiting.
		activity.findViewById(R.id.ib_download).performClick();
		assertEquals("已经保存", ShadowToast.getTextOfLatestToast());
	}
}
