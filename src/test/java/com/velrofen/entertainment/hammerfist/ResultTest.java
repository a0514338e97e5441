/*
 * Robolectric tests of the result screen, each built straight from an intent whose winner extra
 * picks the screen: 1 gives red's drawables, anything else blue's. They check backgrounds by the
 * resource each drawable was created from, the looping music and tip, the RESULT_OK reply that
 * carries the winner back, and the corner links. The last test walks a whole match by hand,
 * building each next activity from the intent the previous one started for a result and passing
 * Result's reply back into Punch.
 */
package com.velrofen.entertainment.hammerfist;

import static com.velrofen.entertainment.hammerfist.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/**
	 * setup runs create, start and resume, so the music and views exist when the controller is
	 * returned.
	 */
	private static ActivityController<Result> open(Intent intent) {
		return Robolectric.buildActivity(Result.class, intent).setup();
	}

	private static Intent winner(int winner) {
		return new Intent().putExtra("winner", winner);
	}

	/**
	 * Compares resource ids rather than pixels: the id a background drawable was inflated from.
	 */
	private static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void redWinnerShowsRedsScreen() {
		Result result = open(winner(1)).get();

		assertEquals(R.drawable.background_red, background(result, R.id.bg));
		assertEquals(R.drawable.character_red_win, background(result, R.id.redwin));
		assertEquals(R.drawable.winword_red, background(result, R.id.redwinword));
		assertTrue(LaunchTest.shown(result, R.id.redwin) && LaunchTest.shown(result, R.id.redwinword));
	}

	@Test
	public void anyOtherWinnerShowsBluesScreenWithRedsHidden() {
		// With no winner extra at all the screen is still blue's, with red's two views hidden.
		Result result = open(new Intent().putExtra("other", 1)).get();

		assertEquals(R.drawable.background_blue, background(result, R.id.bg));
		assertEquals(R.drawable.character_blue_win, background(result, R.id.bluewin));
		assertEquals(R.drawable.winword_blue, background(result, R.id.bluewinword));
		assertFalse(LaunchTest.shown(result, R.id.redwin) || LaunchTest.shown(result, R.id.redwinword));
	}

	@Test
	public void musicLoopsUntilPauseAndTheTipShows() {
		// Set up before open so the listener catches the player Result creates.
		List<MediaPlayer> players = LaunchTest.players(R.raw.result);
		ActivityController<Result> controller = open(winner(2));

		MediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.result, shadowOf(music).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		assertEquals(0, ShadowToast.shownToastCount());
		idle(500);
		assertEquals(controller.get().getString(R.string.result_toast), ShadowToast.getTextOfLatestToast());

		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void aTapOrBackReturnsOkWithTheWinner() {
		Result tapped = open(winner(2)).get();
		tapped.findViewById(R.id.bg).performClick();
		assertTrue(tapped.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tapped).getResultCode());
		assertEquals(2, shadowOf(tapped).getResultIntent().getIntExtra("winner", 0));

		Result backed = open(winner(1)).get();
		backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(backed.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(backed).getResultCode());
		assertEquals(1, shadowOf(backed).getResultIntent().getIntExtra("winner", 0));
	}

	@Test
	public void rightCornersOpenTheMarketAndLeftOnesTheBlog() {
		Result result = open(winner(1)).get();
		Uri market = Uri.parse("http://market.android.com/search?q=pub:\"Example Studio\"");
		Uri blog = Uri.parse(result.getString(R.string.velrofen_blog));
		int[] buttons = {R.id.velrofen_r_t, R.id.velrofen_r_b, R.id.velrofen_l_t, R.id.velrofen_l_b};
		LaunchTest.assertButtonsOpen(result, buttons, new Uri[] {market, market, blog, blog});
	}

	@Test
	public void adBannerShowsInItsSpecsColour() {
		Result result = open(winner(1)).get();
		assertEquals(0xfff8040e, ((ColorDrawable) result.findViewById(R.id.ad_b).getBackground()).getColor());
	}

	@Test
	public void playerGoesFromCoverThroughAMatchAndBackToCover() throws Exception {
		PunchTest.addAccelerometer();
		ActivityController<? extends Activity> cover = LaunchTest.launch();
		LaunchTest.touch(cover.get(), MotionEvent.ACTION_DOWN);
		ShadowActivity.IntentForResult toPunch = shadowOf(cover.get()).getNextStartedActivityForResult();
		// Paused as the system would pause it when Punch covers it; resumed below once the match
		// flow is back.
		cover.pause();
		Punch punch = Robolectric.buildActivity(Punch.class, toPunch.intent).setup().get();

		idle(1000);
		for (int i = 0; i < 4; i++) {
			// Red hits on turns 1 and 3 for 2.25 each, blue on turns 2 and 4 for 0.75: blue ends
			// at 3 − 4.5 = −1.5 and red at 3 − 1.5 = 1.5, so red wins and Result shows
			// background_red.
			PunchTest.punch(i % 2 == 0 ? 2.5f : 1.5f); // red 2.25 a punch, blue 0.75
			idle(700);
		}
		ShadowActivity.IntentForResult toResult = shadowOf(punch).getNextStartedActivityForResult();
		Result result = open(toResult.intent).get();
		assertEquals(R.drawable.background_red, background(result, R.id.bg));

		result.findViewById(R.id.bg).performClick();
		// Hands Result's code and intent to Punch as the system would; RESULT_OK finishes Punch.
		shadowOf(punch).receiveResult(toResult.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertTrue(punch.isFinishing());
		cover.resume();
		assertFalse(cover.get().isFinishing());
		// The cover's title view is shown again after the resume.
		assertTrue(LaunchTest.contentView(cover.get()).isShown());
	}
}
