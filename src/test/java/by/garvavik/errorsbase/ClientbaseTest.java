/*
 * Drives the code-list screen under Robolectric, opened through the main menu's HTTP row so it
 * receives the same intent a user's click sends. Helpers read the list back as a comma-joined
 * string of codes, type into the search box and press search, and pick a spinner type. The tests
 * expect six HTTP codes, a database copy on first start that later starts reuse until the stored
 * version code changes, search and type filters that combine, a search-box placeholder, and a
 * details dialog for the clicked row.
 */
package by.garvavik.errorsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClientbaseTest {
	/**
	 * Toast text expected each time the screen copies the bundled database onto the device.
	 */
	static final String SYNC = "Sync database... Ok.";

	// Opens the HTTP section from the menu, as a user does.
	ActivityController<clientbase> openHttp() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Row 2 is HTTP; the returned intent carries the table name, http_en in the default
		// locale.
		return Robolectric.buildActivity(clientbase.class, MainActivityTest.clickRow(main, 2)).setup();
	}

	static String codes(clientbase a) {
		ListView list = a.findViewById(R.id.mlist1);
		StringBuilder s = new StringBuilder();
		// Builds each row view from the adapter instead of reading visible children, so rows off
		// screen are counted too.
		for (int n = 0; n < list.getAdapter().getCount(); n++)
			s.append(n == 0 ? "" : ",").append(MainActivityTest.text(list.getAdapter().getView(n, null, list), R.id.textName));
		return s.toString();
	}

	static void search(clientbase a, String text) {
		((EditText) a.findViewById(R.id.editText1)).setText(text);
		a.findViewById(R.id.imageButton1).performClick();
	}

	static void chooseType(clientbase a, int position) {
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(position);
		// Spinner selection reaches its listener through the main looper; without idling, the list
		// would still show the previous type.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartCopiesTheDatabaseAndLaterStartsOpenTheDeviceCopy() {
		// The first open finds no device copy, so it copies, shows the sync toast and stores
		// version code 1.
		openHttp().pause();
		assertEquals(SYNC, ShadowToast.getTextOfLatestToast());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(1, app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("verCod", 0));

		// Writes straight into the device copy: if the row survives the next open, that open
		// reused the copy instead of copying again.
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(app.getDatabasePath("errbase.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues row = new ContentValues();
		row.put("type", "1xx");
		row.put("code", "100");
		copy.insert("http_en", null, row);
		copy.close();
		ShadowToast.reset();
		// The added 100 comes last, after the six bundled codes, and no sync toast shows.
		assertEquals("200,301,401,404,500,503,100", codes(openHttp().get()));
		assertEquals(0, ShadowToast.shownToastCount());

		// A stored version code other than 1 forces a fresh copy, which drops the added row and
		// toasts again.
		app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit().putInt("verCod", 7).commit();
		assertEquals("200,301,401,404,500,503", codes(openHttp().get()));
		assertEquals(SYNC, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listShowsEveryCodeWithAStarWhereItHasAHint() {
		clientbase a = openHttp().get();
		ListView list = a.findViewById(R.id.mlist1);
		assertEquals("200,301,401,404,500,503", codes(a));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Moved Permanently", MainActivityTest.text(row, R.id.textDesc));
		// Row 1 (301) has a hint and shows star_on; row 0 (200) has none and shows star_off.
		assertEquals(android.R.drawable.star_on, star(row));
		assertEquals(android.R.drawable.star_off, star(list.getAdapter().getView(0, null, list)));
		assertTrue(a.findViewById(R.id.adView) instanceof AdView);
	}

	static int star(View row) {
		// Reads which drawable resource the row's icon was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.mmenuIcon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void spinnerListsTheTypesAndFiltersByTheChosenOne() {
		clientbase a = openHttp().get();
		Spinner spin = a.findViewById(R.id.spinner1);
		// Entry 0 is the all-types choice and the four types follow, so position 3 is 4xx.
		assertEquals(5, spin.getAdapter().getCount());
		assertEquals("All types", spin.getAdapter().getItem(0));
		assertEquals("4xx", spin.getAdapter().getItem(3));
		chooseType(a, 3);
		assertEquals("401,404", codes(a));
	}

	@Test
	public void searchMatchesPartOfTheCodeWithinTheChosenType() {
		clientbase a = openHttp().get();
		// "01" matches anywhere in the code, giving 301 and 401; choosing 4xx afterwards keeps the
		// search and narrows to 401.
		search(a, "01");
		assertEquals("301,401", codes(a));
		chooseType(a, 3);
		assertEquals("401", codes(a));
	}

	@Test
	public void emptyBoxOrPlaceholderClearsTheSearch() {
		clientbase a = openHttp().get();
		EditText box = a.findViewById(R.id.editText1);
		// An empty box and the literal placeholder text both count as no search, and each brings
		// back the full list and the grey placeholder.
		for (String cleared : new String[]{"", "Search code"}) {
			search(a, "50");
			assertEquals("500,503", codes(a));
			search(a, cleared);
			assertEquals("200,301,401,404,500,503", codes(a));
			assertEquals("Search code", box.getText().toString());
			assertEquals(Color.GRAY, box.getCurrentTextColor());
		}
	}

	@Test
	public void clearButtonPutsThePlaceholderBackAndShowsAll() {
		clientbase a = openHttp().get();
		search(a, "50");
		a.findViewById(R.id.imageButton2).performClick();
		assertEquals("Search code", ((EditText) a.findViewById(R.id.editText1)).getText().toString());
		assertEquals("200,301,401,404,500,503", codes(a));
	}

	@Test
	public void rowClickShowsItsDetailsUnderTheFiltersInForce() {
		clientbase a = openHttp().get();
		ListView list = a.findViewById(R.id.mlist1);
		// Position 1 of the unfiltered list is 301; the dialog shows its type, code, description
		// and hint.
		list.performItemClick(null, 1, 1);
		assertEquals("3xx,301,Moved Permanently,The new address is in the Location header", details());

		chooseType(a, 3);
		search(a, "4");
		// With 4xx chosen and "4" searched the list is 401,404, so position 1 is 404, which has no
		// hint and leaves the last field empty.
		list.performItemClick(null, 1, 1);
		assertEquals("4xx,404,Not Found,", details());
		assertEquals("Information", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	static String details() {
		Dialog d = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
		StringBuilder s = new StringBuilder();
		// Empty fields still get their comma, as in "4xx,404,Not Found,".
		for (int id : ids) s.append(id == ids[0] ? "" : ",").append(((TextView) d.findViewById(id)).getText());
		return s.toString();
	}

	@Test
	public void focusOnTheSearchBoxClearsThePlaceholder() {
		EditText box = openHttp().get().findViewById(R.id.editText1);
		assertEquals("Search code", box.getText().toString());
		// Gaining focus clears the placeholder and switches to black text for typing.
		box.requestFocus();
		assertEquals("", box.getText().toString());
		assertEquals(Color.BLACK, box.getCurrentTextColor());
	}
}
