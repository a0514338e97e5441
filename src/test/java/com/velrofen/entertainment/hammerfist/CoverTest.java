/*
 * Robolectric tests of the launcher's cover screen, each starting it through LaunchTest.launch and
 * moving time with LaunchTest.idle on the main looper. The drawing tests render the title view
 * into a bitmap twice, before and after 4 s, and probe pixels along the column x = 150 for the
 * layout expected for each screen size and locale. The other tests follow the cover's music player
 * across pause and resume, the tip toast, the menu's dialogs and started intents, and what a touch
 * starts.
 */
package com.velrofen.entertainment.hammerfist;

import static com.velrofen.entertainment.hammerfist.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Canvas drawing write real pixels, which every bitmap probe below
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverTest {
	/**
	 * Expected ARGB pixel values; BACKGROUND_NOTLONG is the background the 320 by 480 dp
	 * configuration shows.
	 */
	private static final int BACKGROUND = 0xff303038, BACKGROUND_NOTLONG = 0xff383050;
	/**
	 * TITLE_ZH is the title colour expected under the zh-rTW locale.
	 */
	private static final int BLUE = 0xff1e50dc, RED = 0xffdc1e1e, TITLE = 0xffffc800, TITLE_ZH = 0xffff8c00;

	/** Draws the title view as the screen does: once on resume, then 4 s later, and returns that. */
	private static Bitmap frameAfterTheAnimations() throws Exception {
		Activity cover = LaunchTest.launch().get();
		View view = LaunchTest.contentView(cover);
		// Sized from the laid-out view so pixel coordinates match view coordinates; a view of zero
		// width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		assertEquals(bitmap.getPixel(5, 5), bitmap.getPixel(150, 160)); // blue has not come down yet
		// Moving the looper clock on 4 s also moves the time the animations read, so the second
		// draw shows their final positions.
		idle(4000);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void charactersAndTitleEndWhereTheirAnimationsEnd() throws Exception {
		Bitmap frame = frameAfterTheAnimations();

		assertEquals(BACKGROUND, frame.getPixel(5, 5));
		assertEquals(BLUE, frame.getPixel(150, 160));
		assertEquals(TITLE, frame.getPixel(150, 210));
		assertEquals(BACKGROUND, frame.getPixel(150, 290));
		assertEquals(RED, frame.getPixel(150, 400));
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void screenOf320x480HasItsOwnBackgroundAndEnds() throws Exception {
		Bitmap frame = frameAfterTheAnimations();

		assertEquals(BACKGROUND_NOTLONG, frame.getPixel(5, 5));
		assertEquals(BLUE, frame.getPixel(150, 140));
		assertEquals(BACKGROUND_NOTLONG, frame.getPixel(150, 160));
		assertEquals(TITLE, frame.getPixel(150, 180));
		assertEquals(RED, frame.getPixel(150, 290));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void chineseLocaleShowsTheChineseTitle() throws Exception {
		// Only the title's colour changes with the locale; the probe point is the same one used on
		// the default screen.
		assertEquals(TITLE_ZH, frameAfterTheAnimations().getPixel(150, 210));
	}

	@Test
	public void musicLoopsInFrontIsReleasedOnPauseAndStartsAnewOnResume() throws Exception {
		// Must run before launch so the create listener records the cover's player and its raw
		// resource can be played.
		List<MediaPlayer> players = LaunchTest.players(R.raw.cover);

		ActivityController<? extends Activity> cover = LaunchTest.launch();
		// The most recently created player is the one the cover started on resume.
		MediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.cover, shadowOf(music).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());

		cover.pause();
		// END means the player was released, not merely paused.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		cover.resume();
		// Resume builds a fresh player rather than restarting the released one.
		MediaPlayer again = players.get(players.size() - 1);
		assertNotSame(music, again);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(again).getState());
	}

	@Test
	public void tipShows300msAfterEachResume() throws Exception {
		ActivityController<? extends Activity> cover = LaunchTest.launch();
		// The tip appears only once 300 ms have passed after the resume.
		assertEquals(0, ShadowToast.shownToastCount());
		idle(300);
		assertEquals(cover.get().getString(R.string.cover_toast), ShadowToast.getTextOfLatestToast());

		cover.pause().resume();
		idle(300);
		// The pause and resume show the tip a second time, making two in all.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void howToPlayShowsItsDialog() throws Exception {
		Activity cover = LaunchTest.launch().get();
		shadowOf(cover).clickMenuItem(Cover.MENU_HOW);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(cover.getString(R.string.howto_title), shadowOf(dialog).getTitle());
		assertEquals(cover.getString(R.string.howto_msg), shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void aboutShowsItsDialogAndVisitOpensTheBlog() throws Exception {
		Activity cover = LaunchTest.launch().get();
		shadowOf(cover).clickMenuItem(Cover.MENU_ABOUT);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(cover.getString(R.string.about_title), shadowOf(dialog).getTitle());
		assertEquals(cover.getString(R.string.about_msg), shadowOf(dialog).getMessage());
		assertEquals(cover.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog delivers button clicks through a message on the main looper, so idle(0) runs
		// it before the started intent is read.
		idle(0);

		Intent visit = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals(Uri.parse(cover.getString(R.string.velrofen_blog)), visit.getData());
	}

	@Test
	public void moreOpensTheMarketSearchAndQuitFinishes() throws Exception {
		Activity cover = LaunchTest.launch().get();
		shadowOf(cover).clickMenuItem(Cover.MENU_MORE);

		Intent more = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse(cover.getString(R.string.velrofen_more)), more.getData());
		// Opening the search leaves the cover running; only Quit finishes it.
		assertFalse(cover.isFinishing());

		shadowOf(cover).clickMenuItem(Cover.MENU_QUIT);
		assertTrue(cover.isFinishing());
	}

	@Test
	public void touchDownOpensPunchAndAMoveOpensNothing() throws Exception {
		Activity cover = LaunchTest.launch().get();

		// A move is consumed, returning true, yet starts nothing.
		assertTrue(LaunchTest.touch(cover, MotionEvent.ACTION_MOVE));
		assertNull(shadowOf(cover).getNextStartedActivity());

		LaunchTest.touch(cover, MotionEvent.ACTION_DOWN);
		// Down starts Punch with startActivityForResult, which is why the for-result record is
		// read here.
		Intent punch = shadowOf(cover).getNextStartedActivityForResult().intent;
		assertEquals(Punch.class.getName(), punch.getComponent().getClassName());
	}
}
