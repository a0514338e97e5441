package com.velrofen.entertainment.hammerfist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/** Starts the manifest's launcher activity as the phone's launcher does. */
	static ActivityController<? extends Activity> launch() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets MediaPlayer play the raw resource, and collects the players made from now on. */
	static List<MediaPlayer> players(int raw) {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.velrofen.entertainment.hammerfist/" + raw), new ShadowMediaPlayer.MediaInfo());
		return players;
	}

	/** The view that an activity set as its content: Cover's title view. */
	static View contentView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Touches the screen with one action, as a finger does, and says whether it was taken. */
	static boolean touch(Activity activity, int action) {
		long now = SystemClock.uptimeMillis();
		return activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, 50, 0));
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Clicks each button and checks that it opens its address with ACTION_VIEW. */
	static void assertButtonsOpen(Activity activity, int[] buttons, Uri[] targets) {
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent view = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(targets[i], view.getData());
		}
	}

	@Test
	public void launcherStartsCoverWithItsTitleView() throws Exception {
		Activity activity = launch().get();

		assertEquals(Cover.class, activity.getClass());
		View title = contentView(activity);
		assertEquals("SampleView", title.getClass().getSimpleName());
		assertTrue(title.isShown());
	}
}
