/*
 * Holds process-wide static state shared by reference: the selected pictures and a flag.
 */
package com.garvavia.xiangce;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture selection shared by PhotoPickerActivity, the preview popup and the senders.
 */
public class Bimp {
	public static List<ItemImage> tempSelectBitmap = new ArrayList<ItemImage>();
	public static boolean openor = false;
}
