/*
 * Drives ReadActivity under Robolectric by clicking views by id on a freshly built activity in
 * each test. Each test then checks which flipper page is shown (0 is the contents page, 1 the
 * reading page), the reading scroll offset, the stored LAST_POSITION_KEY value, the latest toast
 * and the intents started. Tests seed a bookmark by writing the preference before open(), because
 * the activity reads it when it is created. Assertions that expect the default of -1 assume that
 * each test starts with no stored bookmark.
 */
package com.selvovik.attainmoremoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest
{
	/**
	 * These arrays are read in parallel, so ENTRY_OFFSETS[i] is the reading offset that clicking
	 * contents entry ENTRY_IDS[i] must land on, and both need the same length and order.
	 */
	private static final int[] ENTRY_IDS = {R.id.table_text_01, R.id.table_text_02, R.id.table_text_03,
			R.id.table_text_04, R.id.table_text_05, R.id.table_text_06, R.id.table_text_07, R.id.table_text_08,
			R.id.table_text_09, R.id.table_text_10, R.id.table_text_11, R.id.table_text_12, R.id.table_text_13};
	private static final int[] ENTRY_OFFSETS = {0, 2078, 2791, 3865, 4693, 6699, 8123, 9616, 12793, 13891,
			19880, 20176, 22447};

	/**
	 * This is the preference file and mode the activity is expected to use, so values written here
	 * are the ones it reads.
	 */
	private static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF_KEY", Context.MODE_PRIVATE);
	}

	/**
	 * setup() runs create, start and resume, so views exist and their click listeners are bound
	 * before the test clicks anything.
	 */
	private static ReadActivity open()
	{
		return Robolectric.buildActivity(ReadActivity.class).setup().get();
	}

	private static ViewFlipper flipper(Activity activity)
	{
		return (ViewFlipper) activity.findViewById(R.id.viewFlipper);
	}

	/** The reading page's scroll offset once a pending scroll has landed, as a drawn screen shows it. */
	private static int scroll(Activity activity)
	{
		// A scroll that is still pending would otherwise leave the old offset, and the assertion
		// would fail.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ReadOneView read = (ReadOneView) flipper(activity).getChildAt(1);
		read.getChildAt(0).computeScroll();
		return read.getLastPosition();
	}

	private static void assertReadingAt(Activity activity, int y)
	{
		// Checks the page before the offset, so a test that stays on the contents page fails here
		// rather than on a stale offset.
		assertEquals(1, flipper(activity).getDisplayedChild());
		assertEquals(y, scroll(activity));
	}

	/**
	 * This moves the inner scrolling view at once, without animation, to simulate the user having
	 * scrolled.
	 */
	private static void scrollTo(Activity activity, int y)
	{
		((ReadOneView) flipper(activity).getChildAt(1)).getChildAt(0).scrollTo(0, y);
	}

	private static void click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
	}

	private static void assertOpened(Activity activity, String url)
	{
		// This takes the intent off the queue, so a second call sees the next one, and it throws
		// NullPointerException when nothing was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void launcherStartsLoadingWhichOpensReadAndFinishes()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
		// During setup the loading activity starts ReadActivity and finishes itself.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		assertEquals(ReadActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loading.isFinishing());
	}

	@Test
	public void opensOnReadingPageAtStoredBookmarkOrTop()
	{
		ReadActivity activity = open();
		assertReadingAt(activity, 0);
		prefs().edit().putInt("LAST_POSITION_KEY", 12793).commit();
		// A new activity built after the write opens at the stored 12793 rather than at 0.
		assertEquals(12793, scroll(open()));
	}

	@Test
	public void contentsShowsContentsPageWithItsBottomImage()
	{
		ReadActivity activity = open();
		click(activity, R.id.top_table_btn);
		assertEquals(0, flipper(activity).getDisplayedChild());
		ImageView bottom = (ImageView) activity.findViewById(R.id.bottom_imageview);
		assertEquals(R.drawable.table_bottom_text, shadowOf(bottom.getDrawable()).getCreatedFromResId());
		assertNull(bottom.getBackground());
	}

	@Test
	public void bookmarkStoresOffsetAndToasts()
	{
		ReadActivity activity = open();
		scrollTo(activity, 3000);
		click(activity, R.id.top_bookmark_btn);
		// The bookmark stores the offset read at click time, here 3000.
		assertEquals(3000, prefs().getInt("LAST_POSITION_KEY", -1));
		assertEquals("bookmark success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookmarkAtTopKeepsEarlierOne()
	{
		prefs().edit().putInt("LAST_POSITION_KEY", 5000).commit();
		ReadActivity activity = open();
		scrollTo(activity, 0);
		click(activity, R.id.top_bookmark_btn);
		// A bookmark at offset 0 does not overwrite the earlier 5000.
		assertEquals(5000, prefs().getInt("LAST_POSITION_KEY", -1));
	}

	@Test
	public void bottomImageOpensBookshop()
	{
		ReadActivity activity = open();
		click(activity, R.id.bottom_imageview);
		assertOpened(activity, "http://www.bookshop.example/books");
	}

	@Test
	public void bookmarkAndBottomImageDoNothingOnContents()
	{
		ReadActivity activity = open();
		scrollTo(activity, 3000);
		click(activity, R.id.top_table_btn);
		click(activity, R.id.top_bookmark_btn);
		click(activity, R.id.bottom_imageview);
		// On the contents page both clicks are ignored: no toast appears, the key still reads the
		// default of -1, and no intent is started.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(-1, prefs().getInt("LAST_POSITION_KEY", -1));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startOpensReadingAtTop()
	{
		ReadActivity activity = open();
		scrollTo(activity, 3000);
		click(activity, R.id.top_table_btn);
		click(activity, R.id.start_btn);
		// The offset of 3000 from before the contents page is discarded, and reading restarts at
		// 0.
		assertReadingAt(activity, 0);
	}

	@Test
	public void contentsBookmarkOpensStoredOffset()
	{
		prefs().edit().putInt("LAST_POSITION_KEY", 5000).commit();
		ReadActivity activity = open();
		// Lets the stored scroll to 5000 land first, so it cannot later overwrite the scroll to 0
		// set below.
		scroll(activity);
		scrollTo(activity, 0);
		click(activity, R.id.top_table_btn);
		click(activity, R.id.bookmark_btn);
		assertReadingAt(activity, 5000);
	}

	@Test
	public void eachEntryOpensItsOffset()
	{
		ReadActivity activity = open();
		// From the last entry back, so that an entry that does not scroll leaves the one before's offset.
		for (int i = ENTRY_IDS.length - 1; i >= 0; i--) {
			click(activity, R.id.top_table_btn);
			click(activity, ENTRY_IDS[i]);
			// Example for i = 8: opening the contents page and clicking table_text_09 must show
			// the reading page at 12793.
			assertReadingAt(activity, ENTRY_OFFSETS[i]);
		}
	}

	@Test
	public void shareOffersChooserOfBookLink()
	{
		ReadActivity activity = open();
		click(activity, R.id.top_table_btn);
		click(activity, R.id.share_this_btn);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("choose client", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps a plain-text ACTION_SEND intent that carries the book link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("http://bookshop.example/books/pages/Attain-More-Money.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareThatCannotStartToastsError()
	{
		// With activity checking on, starting an intent that no activity resolves throws, which
		// sends share down its error-toast path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ReadActivity activity = open();
		click(activity, R.id.top_table_btn);
		click(activity, R.id.share_this_btn);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error:"));
	}

	@Test
	public void giveToSourceOpensItsPage()
	{
		ReadActivity activity = open();
		click(activity, R.id.top_table_btn);
		click(activity, R.id.give_to_source_btn);
		// The give-to-source button opens its page as an ACTION_VIEW intent.
		assertOpened(activity, "http://bookshop.example/books/pages/Give-To-Source.html");
	}
}
