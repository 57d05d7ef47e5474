/*
 * Runs two local database helpers against the Robolectric application context. One stores followed
 * communities, keyed by bbs id, and the other stores programme browsing history, keyed by file id.
 * Each test adds rows, looks them up and deletes them again.
 */
package com.garvavia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvavia.bean.CommunityListBean;
import com.garvavia.bean.FindDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBuserTest {

	@Test
	public void followedCommunityIsStoredFoundAndRemoved() {
		SheQuDBuser shequdb = new SheQuDBuser(RuntimeEnvironment.getApplication());
		CommunityListBean bean = new CommunityListBean();
		bean.setBbs_id("7");
		shequdb.add(bean);
		// Lookup is by bbs id, so a different id finds nothing.
		assertEquals(1, shequdb.listByUserId("7").size());
		assertTrue(shequdb.listByUserId("8").isEmpty());
		shequdb.detel(bean);
		assertTrue(shequdb.listByUserId("7").isEmpty());
	}

	@Test
	public void onlySelectedProgrammesAreFoundAndRemoved() {
		LiulanLishiBuser liulan = new LiulanLishiBuser(RuntimeEnvironment.getApplication());
		FindDetailBean browsed = new FindDetailBean();
		browsed.setFileid("11");
		liulan.add(browsed);
		FindDetailBean selected = new FindDetailBean();
		selected.setFileid("11");
		selected.setSelected(true);
		liulan.add(selected);
		// getFrom returns only rows stored as selected, while listByUserId returns every row with
		// that file id, so the same id gives 1 and 2.
		assertEquals(1, liulan.getFrom("11").size());
		assertEquals(2, liulan.listByUserId(11).size());
		// detelFrom removes only the selected row; the plain history row stays.
		liulan.detelFrom(selected);
		assertTrue(liulan.getFrom("11").isEmpty());
		assertEquals(1, liulan.getListall().size());
		// the history item itself goes by its file id
		liulan.detel(browsed);
		assertTrue(liulan.getListall().isEmpty());
	}
}
