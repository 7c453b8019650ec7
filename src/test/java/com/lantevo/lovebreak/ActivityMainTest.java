/*
 * Drives ActivityMain and ActivityFocus under Robolectric. Helpers idle the main looper, then tap,
 * long-press or read rows of listView1, pick options-menu items by title, and check what the
 * last-created MediaPlayer is playing. setUp installs shadow hooks so that each new player is
 * captured and asset data sources can be compared. Marks are set by long-press, read back through
 * Book's static chapters and the "config" preferences key "focus_items", and the focus screen is
 * built from the intent ActivityMain starts.
 */
package com.lantevo.lovebreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	/**
	 * Null until the activity creates a player, so assertPlaying only works after a tap has
	 * started playback.
	 */
	private MediaPlayer _player;

	@Before
	public void setUp() {
		// Any asset is playable, and an asset's data source is told by its offset in the package.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// The listener runs on every creation and overwrites _player, so assertions always see the
		// most recent player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> _player = player);
	}

	private static ListView list(Activity activity) {
		// Idling first runs posted adapter and layout work; without it getChildAt can return null
		// for rows not yet laid out.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(R.id.listView1);
	}

	private static void tap(Activity activity, int row) {
		ListView list = list(activity);
		// getChildAt takes a child index, which matches the adapter position only while the list
		// sits unscrolled at its top, as it does in these tests.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	private static void longPress(Activity activity, int row) {
		list(activity).getChildAt(row).performLongClick();
	}

	private static int rowColor(Activity activity, int row) {
		// The cast assumes each main-list row is a bare TextView.
		return ((TextView)list(activity).getChildAt(row)).getCurrentTextColor();
	}

	private static void chooseMenu(Activity activity, String title) {
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Matches by exact title and performs every match; if no title matches, nothing happens
		// and the test fails only on its later assertions.
		for(int i = 0; i < menu.size(); ++i) {
			if(title.equals(menu.getItem(i).getTitle())) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
			}
		}
	}

	private void assertPlaying(String asset) throws Exception {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
		assertTrue(_player.isPlaying());
		// The expected source goes through the same transform installed in setUp, so the two are
		// equal only when the player was handed this asset's descriptor range.
		assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
				shadowOf(_player).getDataSource());
		afd.close();
	}

	private ActivityFocus openFocusWithRowMarked(int row) {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		longPress(main, row);
		chooseMenu(main, "显示重点");
		// ActivityFocus gets the very intent main started, with whatever extras main put on it.
		return Robolectric.buildActivity(ActivityFocus.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void tapPlaysTheRowsSentence() throws Exception {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		tap(activity, 3);
		assertPlaying("3.mp3");
	}

	@Test
	public void longPressTogglesTheMarkAndColour() {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		longPress(activity, 1);
		assertTrue(Book.GetChapterById(1).Focused);
		// 0xFF00BBFF is the marked colour and 0xFFFFFFFF the unmarked one; row 0 checks that only
		// the pressed row changed.
		assertEquals(0xFF00BBFF, rowColor(activity, 1));
		assertEquals(0xFFFFFFFF, rowColor(activity, 0));
		// A second long press on the same row clears both the mark and the colour, so long press
		// toggles.
		longPress(activity, 1);
		assertFalse(Book.GetChapterById(1).Focused);
		assertEquals(0xFFFFFFFF, rowColor(activity, 1));
	}

	@Test
	public void marksSurviveStopAndCreate() {
		ActivityController<ActivityMain> first = Robolectric.buildActivity(ActivityMain.class).setup();
		longPress(first.get(), 1);
		longPress(first.get(), 3);
		// A stopped activity's process may be killed without onDestroy.
		first.pause().stop();

		// A fresh activity shows rows 1 and 3 marked, so pause or stop must already have saved the
		// marks; row 2 checks that unmarked rows stay white.
		ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertEquals(0xFF00BBFF, rowColor(again, 1));
		assertEquals(0xFF00BBFF, rowColor(again, 3));
		assertEquals(0xFFFFFFFF, rowColor(again, 2));
	}

	@Test
	public void focusSettingMarksExactlyTheStoredIndices() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(ActivityMain.class).setup();
		for(Book.Chapter c : Book.GetChapterList()) {
			assertFalse(c.Focused);
		}
		// commit writes synchronously, so the next activity reads the value; with "0;2;" only
		// chapters 0 and 2 end up marked, so the trailing empty piece marks nothing.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("focus_items", "0;2;").commit();
		Robolectric.buildActivity(ActivityMain.class).setup();
		for(Book.Chapter c : Book.GetChapterList()) {
			assertEquals(c.Id == 0 || c.Id == 2, c.Focused);
		}
	}

	@Test
	public void focusMenuListsOnlyMarkedSentences() {
		ActivityFocus focus = openFocusWithRowMarked(2);
		ListView list = list(focus);
		assertEquals(1, list.getChildCount());
		// Focus rows are read through android.R.id.text1, so they use a layout holding that view
		// rather than a bare TextView.
		assertEquals(Book.GetChapterById(2).English, ((TextView)list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals("重点语句：1个", focus.getTitle().toString());
	}

	@Test
	public void focusTapPlaysThatSentencesOwnAsset() throws Exception {
		ActivityFocus focus = openFocusWithRowMarked(2);
		tap(focus, 0);
		// Focus row 0 holds chapter 2 and plays "2.mp3", so the asset follows the chapter id, not
		// the row position.
		assertPlaying("2.mp3");
	}

	@Test
	public void aboutMenuShowsAboutText() {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		chooseMenu(activity, "关于");
		assertEquals(activity.getString(R.string.about),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
