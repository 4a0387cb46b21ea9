/*
 * Finds the package's launch intent, builds the activity it names through its full lifecycle under
 * Robolectric, and, if that activity starts another, builds that one too. It then runs pending
 * main-looper work, lets any running scroll settle, and prints which flipper page the final
 * activity shows. Both builds go through setUp, which needs an intent that names a component.
 */
package com.selvovik.attainmoremoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ViewFlipper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as a launcher would: README's start command, left out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = setUp(intent);
		// Only one hop is followed, so an activity started by the second one is never built.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println(activity.getClass().getSimpleName() + " started, opens " + next.getComponent().getShortClassName());
			activity = setUp(next);
		}
		// Runs tasks posted within one second of simulated time, so a scroll that was queued
		// during creation is applied before the state is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.viewFlipper);
		// Child 1 of the flipper is cast to ReadOneView, so a layout that puts another view there
		// throws ClassCastException.
		ReadOneView read = (ReadOneView) flipper.getChildAt(1);
		// Calling computeScroll stands in for a draw pass and moves a running scroll to the
		// position that a drawn screen would report.
		read.getChildAt(0).computeScroll();
		System.out.println(activity.getClass().getSimpleName() + " shows "
				+ (flipper.getDisplayedChild() == 0 ? "the contents page" : "the reading page at scroll offset " + read.getLastPosition()));
	}

	@SuppressWarnings("unchecked")
	private static Activity setUp(Intent intent) throws ClassNotFoundException
	{
		// The class is loaded by the name in the intent's component, so a null component fails
		// before the build and an unknown class throws ClassNotFoundException.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
