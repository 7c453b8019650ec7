/*
 * Picks a random usage hint from a fixed array, either showing it as a long toast or returning it.
 * The generator is seeded with the current time when the class loads.
 */
package com.lantevo.lovebreak;

import android.content.Context;
import android.widget.Toast;

import java.util.Date;
import java.util.Random;

public class Tips {
	private static Random _gen = new Random(new Date().getTime());
	private static final String[] _tips = new String[]{
		"长按句子变绿，添加重点。",
		"长按绿色句子，移除重点。",
		"绿色句子是重点记忆，可以通过长按添加和移除。",
		"向左或者向右快速滑动，可以换页。",
		"前往菜单可以直接定位页数。",
		"直接手势菜单更加简单。",
		"关于菜单可以显示软件当前版本。",
	};
	
	public static void show(Context context) {
		// nextInt(length) returns 0 to length-1, which is always a valid index.
		int number = _gen.nextInt(_tips.length);
		Toast.makeText(context, _tips[number], Toast.LENGTH_LONG).show();
	}
	
	public static String getString() {
		int number = _gen.nextInt(_tips.length);
		return _tips[number];
	}
}
