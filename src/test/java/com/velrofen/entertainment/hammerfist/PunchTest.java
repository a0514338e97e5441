/*
 * Robolectric tests of the punching match, scripted by time and by accelerometer samples.
 * startPunch registers a shadow accelerometer and the music listener before building Punch,
 * samples feeds readings whose z value is g times gravity, and idle moves the main looper clock so
 * turns, hits and the Result launch happen at exact times. The expected numbers follow one
 * pattern: a punch of peak g costs the other side (g − 1) × 1.5 of its 3 hit points, and its bar
 * of 99 drops by that attack × 33, truncated.
 */
package com.velrofen.entertainment.hammerfist;

import static com.velrofen.entertainment.hammerfist.LaunchTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.ProgressBar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PunchTest {
	private List<MediaPlayer> players;
	private ActivityController<Punch> controller;
	private Punch punch;

	@Before
	public void startPunch() {
		// The sensor must exist before setup, since resume registers the single listener the tests
		// count and every sample goes through it.
		addAccelerometer();
		players = LaunchTest.players(R.raw.punch);
		controller = Robolectric.buildActivity(Punch.class).setup();
		punch = controller.get();
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static void addAccelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Accelerometer samples whose total acceleration is g times gravity. */
	static void samples(float g, int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] {0, 0, g * SensorManager.GRAVITY_EARTH}).build());
		}
	}

	/** Two strong samples and the eight quiet ones that end a punch. */
	static void punch(float g) {
		// Two strong samples are needed: a single one followed by quiet ones counts as a jolt and
		// does nothing.
		samples(g, 2);
		samples(1, 8);
	}

	private ShadowSoundPool sounds() {
		// Reads the SoundPool kept in the private field soundPool of punch.se, so tests can ask
		// which raw resources were played and with what loop count.
		return shadowOf((SoundPool) ReflectionHelpers.getField(punch.se, "soundPool"));
	}

	private int bar(int id) {
		return ((ProgressBar) punch.findViewById(id)).getProgress();
	}

	private boolean animating(int id) {
		return ((AnimationDrawable) punch.findViewById(id).getBackground()).isRunning();
	}

	/**
	 * Fails unless the next for-result start is Result; a missing winner extra reads as 0.
	 */
	private int winnerOfStartedResult() {
		Intent result = shadowOf(punch).getNextStartedActivityForResult().intent;
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		return result.getIntExtra("winner", 0);
	}

	@Test
	public void wholeMatchEndsInResultForTheWinner() {
		// The first turn, red's, opens 1000 ms after setup; each 700 ms wait below lets the
		// following turn open before its punch.
		idle(1000);
		punch(2.2f); // red takes 1.8 off blue
		idle(700);
		punch(2.2f); // blue takes 1.8 off red
		idle(700);
		punch(1.5f); // red takes 0.75: blue has 0.45 left
		idle(700);
		punch(2.2f); // blue: red has -0.6 left
		// Result starts exactly 700 ms after the fourth punch ends: nothing at 699 ms, the launch
		// at 700.
		idle(699);
		assertNull(shadowOf(punch).getNextStartedActivityForResult());
		idle(1);

		// Blue ends on 3 − 1.8 − 0.75 = 0.45 and red on 3 − 1.8 − 1.8 = −0.6, so blue, winner 2,
		// has more left.
		assertEquals(2, winnerOfStartedResult());
	}

	@Test
	public void resumePlaysMusicShowsTipsAndStartsRedsTurnAfterOneSecond() {
		MediaPlayer music = players.get(players.size() - 1);
		assertEquals(R.raw.punch, shadowOf(music).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		assertEquals(0.6f, shadowOf(music).getLeftVolume(), 0.001f);
		assertEquals(1, shadowOf(sensors()).getListeners().size());

		// Showing the screen moves the clock on a few frames (under 50 ms) after the resume.
		assertEquals(0, ShadowToast.shownToastCount());
		// Timeline from resume: the toast2 tip by 500 ms, the bell between 950 and 1000 ms
		// together with img_anim3 starting, and red's tip numbered 1 by 1500 ms.
		idle(500);
		assertEquals(punch.getString(R.string.punch_toast2), ShadowToast.getTextOfLatestToast());
		idle(450);
		assertFalse(sounds().wasResourcePlayed(R.raw.round_bell_ring2));
		idle(50);
		assertTrue(sounds().wasResourcePlayed(R.raw.round_bell_ring2));
		assertTrue(animating(R.id.img_anim3));
		idle(500);
		assertEquals(punch.getString(R.string.punch_toast1) + " 1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPunchTakesHpAndTheBarDrops300msLater() {
		idle(1000);
		punch(1.5f); // attack 0.75
		idle(299);
		assertEquals(99, bar(R.id.progress_blue));
		idle(1);
		// Damage lands exactly 300 ms after the punch ends; attack 0.75 × 33 = 24.75 truncates to
		// 24.
		assertEquals(99 - 24, bar(R.id.progress_blue));
		assertTrue(LaunchTest.shown(punch, R.id.img_anim5) && LaunchTest.shown(punch, R.id.explosion_red));
		assertTrue(animating(R.id.img_anim5));
		assertTrue(sounds().wasResourcePlayed(R.raw.attack_by_red2));

		// 700 ms after red's punch, blue's turn has opened, shown by img_anim4 running.
		idle(400);
		assertTrue(animating(R.id.img_anim4));
		punch(1.3f); // attack 0.45
		idle(300);
		// Attack 0.45 × 33 = 14.85 truncates to 14; blue's hit shows img_anim6 and explosion_blue
		// and plays a band-1 sound.
		assertEquals(99 - 14, bar(R.id.progress_red));
		assertTrue(LaunchTest.shown(punch, R.id.img_anim6) && LaunchTest.shown(punch, R.id.explosion_blue));
		assertTrue(sounds().wasResourcePlayed(R.raw.attack_by_blue1));
		idle(700 + 500);
		// Once both sides have punched, the number after the turn tip reads 2.
		assertEquals(punch.getString(R.string.punch_toast1) + " 2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachStrengthPlaysTheSoundOfItsBand() {
		// Turns alternate starting with red, so the attacker in each expected sound name
		// alternates while the band number climbs from 1 to 5.
		float[] strengths = {1.2f, 1.4f, 1.6f, 1.8f, 2.0f}; // attacks 0.3, 0.6, 0.9, 1.2 and 1.5
		int[] sounds = {R.raw.attack_by_red1, R.raw.attack_by_blue2, R.raw.attack_by_red3,
				R.raw.attack_by_blue4, R.raw.attack_by_red5};
		idle(1000);
		for (int i = 0; i < strengths.length; i++) {
			sounds().clearPlayed();
			punch(strengths[i]);
			idle(300);
			assertTrue("band " + (i + 1), sounds().wasResourcePlayed(sounds[i]));
			idle(400);
		}
	}

	@Test
	public void shakingBeforeTheTurnAJoltAndAnUnfinishedPunchCountForNothing() {
		// Before the turn opens at 1000 ms these samples are ignored.
		samples(2.5f, 5);
		samples(1, 8);
		idle(1000);
		// One strong sample, then eight quiet ones: a jolt, not a punch.
		samples(2.5f, 1);
		samples(1, 8);
		// A real punch, but only seven quiet samples follow, so it has not ended.
		samples(2.5f, 2);
		samples(1, 7);
		// A whole second of waiting does not end it; only the count of quiet samples does.
		idle(1000);
		assertEquals(99, bar(R.id.progress_blue));

		samples(1, 1); // the eighth quiet sample ends the punch
		idle(300);
		// Attack 1.5 × 1.5 = 2.25, and 2.25 × 33 = 74.25, so the bar shows 99 − 74 = 25.
		assertEquals(99 - (int) (1.5f * 1.5f * 33), bar(R.id.progress_blue));
	}

	@Test
	public void aPunchThatDipsOnceGoesOnAfterTheLastPunchEnded() {
		idle(1000);
		punch(1.5f);
		samples(1, 5); // the phone rests until blue's turn
		idle(700);
		samples(1.5f, 2);
		// A single quiet sample inside the punch does not end it.
		samples(1, 1);
		samples(2.2f, 1); // the peak, 1.8 off red
		samples(1, 8);
		idle(300);
		// The damage comes from the peak, 2.2 g: (2.2 − 1) × 1.5 = 1.8, and 1.8 × 33 = 59.4,
		// truncated to 59.
		assertEquals(99 - 59, bar(R.id.progress_red));
	}

	@Test
	public void aLoopSoundPlaysOnUntilStopped() {
		punch.se.playLoop(R.raw.round_bell_ring2);
		List<ShadowSoundPool.Playback> bells = sounds().getResourcePlaybacks(R.raw.round_bell_ring2);
		// A loop count of −1 makes SoundPool repeat the sound until it is stopped.
		assertEquals(-1, bells.get(bells.size() - 1).loop);
	}

	@Test
	public void aTieGoesToRed() {
		idle(1000);
		for (int i = 0; i < 4; i++) {
			punch(2.5f); // 2.25 a punch
			idle(700);
		}
		assertEquals(1, winnerOfStartedResult());
	}

	@Test
	public void rightButtonsOpenTheMarketAndLeftOnesTheBlog() {
		Uri market = Uri.parse("http://market.android.com/search?q=pub:\"Sample Games\"");
		Uri blog = Uri.parse(punch.getString(R.string.velrofen_blog));
		int[] buttons = {R.id.velrofen_up_right, R.id.velrofen_down_right, R.id.velrofen_up_left, R.id.velrofen_down_left};
		LaunchTest.assertButtonsOpen(punch, buttons, new Uri[] {market, market, blog, blog});
	}

	@Test
	public void onlyAChildsResultOkFinishesPunch() {
		punch.findViewById(R.id.velrofen_up_left).performClick();
		Intent blog = shadowOf(punch).getNextStartedActivityForResult().intent;
		shadowOf(punch).receiveResult(blog, Activity.RESULT_CANCELED, null);
		assertFalse(punch.isFinishing());
		shadowOf(punch).receiveResult(blog, Activity.RESULT_OK, null);
		assertTrue(punch.isFinishing());
	}

	@Test
	public void pauseStopsListeningAndReleasesTheMusicAndResumeStartsTheTurnAnew() {
		MediaPlayer music = players.get(players.size() - 1);
		controller.pause();
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		idle(1000);
		// Clearing here drops anything played before the resume, so the check below sees only the
		// new turn's bell.
		sounds().clearPlayed();
		controller.resume();
		assertEquals(1, shadowOf(sensors()).getListeners().size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
		idle(999);
		assertFalse(sounds().wasResourcePlayed(R.raw.round_bell_ring2));
		// The resumed turn opens exactly 1000 ms after resume, as the first one did after setup.
		idle(1);
		assertTrue(sounds().wasResourcePlayed(R.raw.round_bell_ring2));
	}

	@Test
	public void adBannerShowsInItsSpecsColour() {
		assertEquals(0xfff8040e, ((ColorDrawable) punch.findViewById(R.id.ad_b).getBackground()).getColor());
	}
}
