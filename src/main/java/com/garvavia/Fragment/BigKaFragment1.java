/*
 * Reuses OldVoiceFragment1 unchanged; the constructor only passes the context on, so all list
 * behaviour comes from the parent.
 */
package com.garvavia.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 大咖: the articles of the 大咖 node given in argument "arg" (IndexFragment passes the first 大咖
 * programme), paged and opened as OldVoiceFragment1 does for its node.
 */
@SuppressLint("ValidFragment")
public class BigKaFragment1 extends OldVoiceFragment1 {

	public BigKaFragment1(Context context) {
		super(context);
	}
}
