package com.velrofen.entertainment.hammerfist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

	@Test
	public void launcherStartsCoverWithItsTitleView() throws Exception {
		Activity activity = launch().get();

		assertEquals(Cover.class, activity.getClass());
		View title = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("SampleView", title.getClass().getSimpleName());
		assertTrue(title.isShown());
	}
}
