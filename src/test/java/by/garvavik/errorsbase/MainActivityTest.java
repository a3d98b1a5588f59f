/*
 * Checks the main menu under Robolectric: six rows, each with a fixed name and a localized
 * caption, and a click that starts the code-list screen with the table to show. clickRow and text
 * are shared with the code-list tests, which reach that screen through the same click. For HTTP
 * the table extra follows the device language, http_en or http_ru, while row 0 opens posts_ru in
 * the default locale too.
 */
package by.garvavik.errorsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Row names in menu order, so an index matches the clicked position.
	 */
	static final String[] NAMES = {"POST", "BEEPS", "HTTP", "SMTP", "MQL", "S.M.A.R.T."};

	// Clicks menu row n and returns the intent that the click starts.
	static Intent clickRow(MainActivity main, int n) {
		ListView list = main.findViewById(R.id.listView1);
		// Passing a real row view and its position fires the list's click listener; the shadow
		// records the started activity instead of launching it.
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		// Takes the next recorded intent off the queue, so successive clicks each return their
		// own.
		return shadowOf(main).getNextStartedActivity();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void menuListsSixSectionsAndOpensTheClickedOne() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = main.findViewById(R.id.listView1);
		int[] caps = {R.string.cap1, R.string.cap2, R.string.cap3, R.string.cap4, R.string.cap5, R.string.cap6};
		assertEquals(6, list.getAdapter().getCount());
		for (int n = 0; n < 6; n++) {
			View row = list.getAdapter().getView(n, null, list);
			assertEquals(NAMES[n], text(row, R.id.textName));
			assertEquals(main.getString(caps[n]), text(row, R.id.textDesc));
		}
		assertEquals("HTTP status codes", main.getString(R.string.cap3));
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);

		Intent intent = clickRow(main, 2);
		assertEquals(clientbase.class.getName(), intent.getComponent().getClassName());
		assertEquals("http_en", intent.getStringExtra("tablename"));
		// Row 0 opens a Russian table even in the default locale.
		assertEquals("posts_ru", clickRow(main, 0).getStringExtra("tablename"));
	}

	@Test
	@Config(qualifiers = "ru")
	public void russianDeviceShowsRussianCaptionsAndOpensRussianTables() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = main.findViewById(R.id.listView1);
		// The ru qualifier switches resources, so the caption is Russian and the table name
		// becomes http_ru.
		assertEquals("Коды состояния HTTP", text(list.getAdapter().getView(2, null, list), R.id.textDesc));

		Intent intent = clickRow(main, 2);
		assertEquals("http_ru", intent.getStringExtra("tablename"));
		clientbase codes = Robolectric.buildActivity(clientbase.class, intent).setup().get();
		ListView mlist = codes.findViewById(R.id.mlist1);
		// The Russian table also holds six codes, and the placeholder is localized too.
		assertEquals(6, mlist.getAdapter().getCount());
		assertEquals("Поиск кода", ((TextView) codes.findViewById(R.id.editText1)).getText().toString());
	}
}
