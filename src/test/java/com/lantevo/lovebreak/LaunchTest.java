/*
 * Builds ActivityMain and idles the looper so the list lays out. It then checks that each chapter
 * shows as a row with its 1-based number, a dot and its English text, that a toast was shown, and
 * that the ad banner is the last child of linearLayout1. Finally it draws the decor view into a
 * bitmap.
 */
package com.lantevo.lovebreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wooboo.adlib_android.WoobooAdView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its launcher does, prints what the screen shows and saves it to
 * target/screen.png. The README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launchShowsNumberedSentencesTipAndAd() throws Exception {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.findViewById(R.id.listView1);
		// Equal counts mean every chapter fits on screen at once, since a ListView only creates
		// children for visible rows.
		assertEquals(Book.GetChapterCount(), list.getChildCount());
		for(int i = 0; i < list.getChildCount(); ++i) {
			String row = ((TextView)list.getChildAt(i)).getText().toString();
			System.out.println("row: " + row);
			assertEquals((i + 1) + "." + Book.GetChapterById(i).English, row);
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		ViewGroup ads = activity.findViewById(R.id.linearLayout1);
		assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof WoobooAdView);

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup and idling provide; native
		// graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so the target folder must already exist or
		// the test fails.
		try(FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
