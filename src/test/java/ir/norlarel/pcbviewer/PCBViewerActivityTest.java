/*
 * Drives the file-browser activity under Robolectric against a folder made under /mnt that holds a
 * subfolder and three empty files. The tests check the address bar, the list rows and their icons,
 * going up a level, the exit dialog, the about dialog, the rate intent and the intent that opens a
 * board. setUp writes the files before building the activity, so its first listing already
 * includes them, and tearDown removes them again. Static helpers find rows by label, tap them,
 * press buttons by their text and answer dialogs, and the viewer test imports several of them, so
 * their signatures are shared.
 */
package ir.norlarel.pcbviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The browser's jobs, on a folder the test makes under /mnt. */
@RunWith(RobolectricTestRunner.class)
public class PCBViewerActivityTest {
	/**
	 * This is the row label tapped to enter the test folder, and dir must stay a direct child of
	 * /mnt because startListsMnt expects it among the entries of /mnt.
	 */
	static final String FOLDER = "pcbviewer-test-folder";
	File dir = new File("/mnt", FOLDER);
	PCBViewerActivity activity;

	@Before
	public void setUp() throws Exception {
		// mkdirs also creates /mnt if the sandbox lacks it, so it must run before any file is
		// written into dir.
		new File(dir, "sub").mkdirs();
		for (String name : new String[] { "B.PCB", "Makefile", "x.zip" }) {
			// Empty files are enough because these tests depend only on file names, for both the
			// icons and the check on opening.
			Files.write(new File(dir, name).toPath(), new byte[0]);
		}
		activity = Robolectric.buildActivity(PCBViewerActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Deletion goes one level deep only, which works because "sub" stays empty; File.delete
		// fails on a directory that is not empty, so a nested entry would leave dir in place.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
	}

	/**
	 * populateItems makes the ListView lay out its adapter rows as child views so they can be
	 * searched. The method returns null when no row's R.id.txt text equals name, and callers then
	 * fail with a NullPointerException.
	 */
	static View row(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.txt)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	static void tap(Activity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		View row = row(a, name);
		// The position is taken from the row view itself, so the click listener receives the same
		// position and id that a real tap would report.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static int icon(ImageView view) {
		// Reads back the drawable resource id the image was created from, so tests can compare it
		// with R.drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static int icon(Activity a, String name) {
		return icon((ImageView) row(a, name).findViewById(R.id.flag));
	}

	/**
	 * Depth-first search that clicks every Button whose label equals text; duplicates would all be
	 * clicked, and nothing happens when none match.
	 */
	static void press(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				press(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	static void press(Activity a, String text) {
		press(a.getWindow().getDecorView(), text);
	}

	/**
	 * Sends a full down and up pair, as a hardware key press would.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static void answer(int button) {
		// Clicks a button of the most recent dialog, then idles the main looper so that work
		// posted by the click, such as dismissing or finishing, has run before the next assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String addressBar() {
		return ((TextView) activity.findViewById(R.id.textView2)).getText().toString();
	}

	int headerIcon() {
		return icon((ImageView) activity.findViewById(R.id.imageView3));
	}

	@Test
	public void startListsMnt() {
		assertEquals("/mnt", addressBar());
		// The row count must equal the number of entries under /mnt, so every entry there is
		// listed.
		assertEquals(new File("/mnt").list().length, ((ListView) activity.findViewById(R.id.listView1)).getCount());
		assertEquals(R.drawable.folder, icon(activity, FOLDER));
		assertEquals(R.drawable.house_one, headerIcon());
	}

	@Test
	public void openFolderListsItWithIconsByKind() {
		tap(activity, FOLDER);
		assertEquals("/mnt/" + FOLDER, addressBar());
		// Four rows: "sub" plus the three files, with no row for the parent folder.
		assertEquals(4, ((ListView) activity.findViewById(R.id.listView1)).getCount());
		assertEquals(R.drawable.arrow_undo, headerIcon());
		assertEquals(R.drawable.folder, icon(activity, "sub"));
		assertEquals(R.drawable.pcb32, icon(activity, "B.PCB"));
		assertEquals(R.drawable.file_extension_zip, icon(activity, "x.zip"));
		assertEquals(R.drawable.file_extension_file, icon(activity, "Makefile"));
	}

	@Test
	public void backKeyAndHeaderIconGoUp() {
		tap(activity, FOLDER);
		tap(activity, "sub");
		assertEquals("/mnt/" + FOLDER + "/sub", addressBar());
		back(activity);
		assertEquals("/mnt/" + FOLDER, addressBar());
		// The header icon goes up one level. At /mnt a second click leaves the path unchanged and
		// shows no dialog, unlike the back key at the root.
		activity.findViewById(R.id.imageView3).performClick();
		assertEquals("/mnt", addressBar());
		assertEquals(R.drawable.house_one, headerIcon());
		activity.findViewById(R.id.imageView3).performClick();
		assertEquals("/mnt", addressBar());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitAsksAtRootAndExitButtonFinishes() {
		back(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Do you want to exit?"));
		// Negative keeps the activity open. A second back press reopens the dialog, and Positive
		// then finishes the activity.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		back(activity);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		// A fresh activity is needed because the first one is already finishing.
		PCBViewerActivity other = Robolectric.buildActivity(PCBViewerActivity.class).setup().get();
		press(other, "Exit");
		assertTrue(other.isFinishing());
	}

	static void assertAboutDialogOpens() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("PCB Viewer V1.0"));
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		// Clears the latest dialog so that the next call checks the next dialog, not this one
		// again.
		ShadowAlertDialog.reset();
	}

	/** The options menu item "Info" and the Info button open the about dialog. */
	static void assertAboutOpensFromMenuAndButton(Activity a) {
		RoboMenu menu = new RoboMenu(a);
		assertTrue(a.onCreateOptionsMenu(menu));
		assertEquals("Info", menu.getItem(0).getTitle().toString());
		assertTrue(a.onOptionsItemSelected(menu.getItem(0)));
		assertAboutDialogOpens();
		press(a, "Info");
		assertAboutDialogOpens();
	}

	/** The Rate button asks the store app to rate the app. */
	static void assertRateSendsStoreIntent(Activity a) {
		press(a, "Rate");
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, sent.getAction());
		// The data URI carries this app's package id, and the intent is pinned to the store's
		// package.
		assertEquals("bazaar://details?id=ir.norlarel.pcbviewer", sent.getDataString());
		assertEquals("com.farsitel.bazaar", sent.getPackage());
	}

	@Test
	public void about() {
		assertAboutOpensFromMenuAndButton(activity);
	}

	@Test
	public void openBoardOnlyForPcbFiles() {
		tap(activity, FOLDER);
		// A file without a PCB extension only shows the toast and starts nothing. The upper-case
		// B.PCB is accepted and its full path is sent as str1.
		tap(activity, "Makefile");
		assertEquals("This is not a gEDA PCB File!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(activity, "B.PCB");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("ir.norlarel.PCBViewer_view", sent.getAction());
		assertEquals("/mnt/" + FOLDER + "/B.PCB", sent.getStringExtra("str1"));
	}

	@Test
	public void rate() {
		assertRateSendsStoreIntent(activity);
	}
}
