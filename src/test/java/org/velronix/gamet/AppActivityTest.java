/*
 * Robolectric tests that start the app's launcher activity as the manifest declares it and check
 * what AppActivity sets up on create and forwards on resume and pause. They do this by reading
 * back the lines that the analytics and billing classes write to ShadowLog under their own tags.
 * The two helpers, launch and logs, are also used by NativeCallsTest.
 */
package org.velronix.gamet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * Returns the messages logged under the tag, oldest first, or an empty list when nothing was
	 * logged with that tag.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Starts the manifest's launcher activity, as Android does. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Set before the activity is built, so the account id logged by setAccount is the known
		// "device-42" asserted below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		// The launcher activity is resolved by class name from the manifest rather than named
		// here, so the first test can check that it really is AppActivity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so every launch already logs one onResume to each
		// analytics tag.
		return Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void launchKeepsScreenOnAndStartsPayAndAnalytics() throws Exception {
		Activity activity = launch().get();

		assertTrue(activity instanceof AppActivity);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		// Exactly one init line shows that PayAgent.init ran once during launch and that nothing
		// else was logged under that tag.
		assertEquals(1, logs("PayAgent").size());
		assertTrue(logs("PayAgent").get(0).startsWith("init "));
		assertTrue(logs("TalkingDataGA").contains("init gamet-app gamet-channel"));
		assertEquals(List.of("setAccount device-42"), logs("TDGAAccount"));
	}

	@Test
	public void resumeAndPauseReachBothAnalytics() throws Exception {
		ActivityController<? extends Activity> controller = launch();
		// The pause comes after setup's resume, so MobclickAgent's log must hold exactly those two
		// lines in that order.
		controller.pause();
		// The analytics classes log the activity by string concatenation, so its toString is what
		// appears in their lines.
		String activity = controller.get().toString();

		assertEquals(List.of("onResume " + activity, "onPause " + activity), logs("MobclickAgent"));
		// containsAll rather than equals, because this tag also holds the init line written on
		// create.
		assertTrue(logs("TalkingDataGA").containsAll(
				List.of("onResume " + activity, "onPause " + activity)));
	}
}
