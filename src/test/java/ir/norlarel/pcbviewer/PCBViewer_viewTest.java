/*
 * Exercises the board viewer end to end. Each test writes a gEDA PCB text file under /mnt, taps
 * the folder and the file in a fresh browser, resolves the started intent to the viewer through
 * the package manager and launches the viewer with it. The result is read back as the HTML last
 * loaded into the viewer's WebView, whose inline base64 PNG is decoded and probed pixel by pixel,
 * with native graphics enabled so that drawing really happens. Error cases check the toast and
 * that nothing was loaded. The last tests cover the sample board and the leave and help controls
 * shared with the browser.
 */
package ir.norlarel.pcbviewer;

import static ir.norlarel.pcbviewer.PCBViewerActivityTest.assertAboutOpensFromMenuAndButton;
import static ir.norlarel.pcbviewer.PCBViewerActivityTest.assertRateSendsStoreIntent;
import static ir.norlarel.pcbviewer.PCBViewerActivityTest.back;
import static ir.norlarel.pcbviewer.PCBViewerActivityTest.press;
import static ir.norlarel.pcbviewer.PCBViewerActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The viewer's jobs, on boards the test writes and opens from the browser as a user does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PCBViewer_viewTest {
	/**
	 * The folder name is also the row label that open taps in the browser's /mnt listing.
	 */
	File dir = new File("/mnt", "pcbviewer-test-boards");

	@Before
	public void setUp() {
		dir.mkdirs();
	}

	@After
	public void tearDown() {
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
	}

	/** Writes the board, taps it in the browser and opens the viewer with the intent sent. */
	PCBViewer_view open(String name, Iterable<String> lines) throws Exception {
		// Files.write ends each string with a line separator, so every list element becomes one
		// line of the board file.
		Files.write(new File(dir, name).toPath(), lines);
		PCBViewerActivity browser = Robolectric.buildActivity(PCBViewerActivity.class).setup().get();
		tap(browser, dir.getName());
		tap(browser, name);
		return viewerFor(shadowOf(browser).getNextStartedActivity());
	}

	static PCBViewer_view viewerFor(Intent sent) {
		// Resolving through the package manager proves that the manifest routes the browser's
		// intent to the viewer, rather than only that some intent was sent.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
		assertEquals(PCBViewer_view.class.getName(), target.activityInfo.name);
		return Robolectric.buildActivity(PCBViewer_view.class, sent).setup().get();
	}

	static String loaded(PCBViewer_view viewer) {
		WebView web = (WebView) viewer.findViewById(R.id.webView1);
		// Null means the viewer never called loadDataWithBaseURL, and the refusal tests rely on
		// this to show that nothing was drawn.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Decodes the PNG that the WebView shows. */
	static Bitmap board(PCBViewer_view viewer) {
		String html = loaded(viewer);
		String prefix = "<img src='data:image/png;base64,";
		// Takes the text between the data URI prefix and the end of the img tag; the call throws
		// if the HTML lacks either marker.
		String data = html.substring(html.indexOf(prefix) + prefix.length(), html.indexOf("' />"));
		byte[] png = Base64.getDecoder().decode(data);
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	/** Whether a pixel in the area shows the colour, also where an edge covers it in part. */
	static boolean any(Bitmap b, int left, int top, int right, int bottom, int color) {
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				int pixel = b.getPixel(x, y);
				// Compares RGB only and needs just a non-zero alpha, so partly transparent
				// anti-aliased edge pixels still match.
				if (Color.alpha(pixel) > 0 && (pixel & 0xFFFFFF) == (color & 0xFFFFFF)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void drawsBoard() throws Exception {
		// The asserts fix the scale at 487 units per pixel: 243500/487 = 500 wide and 194800/487 =
		// 400 high. The element origin 48700 maps to 100 px, so the pins at relative (0,0) and
		// (0,48700) land at (100,100) and (100,200).
		PCBViewer_view viewer = open("board.pcb", Arrays.asList(
				"PCB[\"t\" 243500 194800]",
				"Element[\"\" \"\" \"U1\" \"\" 48700 48700 0 0 0 100 \"\"]",
				"(",
				"\tPin[0 0 9740 2000 0 2922 \"1\" \"1\" \"square\"]",
				"\tPin[0 48700 9740 2000 0 2922 \"2\" \"2\" \"\"]",
				"\tPad[48700 0 97400 0 4870 2000 0 \"3\" \"3\" \"square\"]",
				"\tElementLine [0 -14610 48700 -14610 974]",
				"\tElementArc [48700 48700 9740 9740 0 90 974]",
				"\t)",
				"Via[194800 146100 9740 2000 0 2922 \"\" \"\"]",
				"Layer(1 \"component\")", "(", "\tLine[9740 136360 87660 136360 2922 0 \"\"]", ")",
				"Layer(2 \"solder\")", "(", "\tLine[9740 155840 87660 155840 2922 0 \"\"]", ")",
				"Layer(3 \"silk\")", "(", "\tLine[9740 175320 87660 175320 2922 0 \"\"]",
				"\tText[146100 48700 0 100 \"HI\" \"\"]", ")"));
		assertEquals("File: " + dir + "/board.pcb",
				((TextView) viewer.findViewById(R.id.textView2)).getText().toString());
		Bitmap b = board(viewer);
		assertEquals(500, b.getWidth());
		assertEquals(400, b.getHeight());
		assertEquals(Color.DKGRAY, b.getPixel(87, 87)); // square pin's corner, around (100, 100)
		assertEquals(Color.DKGRAY, b.getPixel(100, 190)); // round pin's ring at (100, 200), radius 10
		// The same offset at the round pin is transparent, which shows that the "square" flag
		// changes the pin's shape.
		assertEquals(0, b.getPixel(87, 187)); // where a square would have its corner
		assertEquals(Color.DKGRAY, b.getPixel(250, 100)); // pad from (200, 100) to (300, 100)
		assertEquals(Color.BLACK, b.getPixel(150, 70)); // element line at y 70
		assertTrue(any(b, 210, 210, 218, 218, Color.BLACK)); // element arc around (200, 200), radius 20
		assertEquals(Color.LTGRAY, b.getPixel(400, 290)); // via ring at (400, 300), radius 10
		assertEquals(Color.RED, b.getPixel(50, 280)); // component line at y 280
		assertEquals(Color.BLUE, b.getPixel(50, 320)); // solder line at y 320
		assertEquals(Color.BLACK, b.getPixel(50, 360)); // silk line at y 360
		assertTrue(any(b, 300, 88, 330, 100, Color.BLACK)); // text "HI" with its baseline at (300, 100)
		assertTrue(any(b, 19, 19, 21, 21, Color.RED)); // grid dot at (20, 20)
		// A transparent pixel here shows that the grid is made of dots, not lines filling the
		// background.
		assertEquals(0, b.getPixel(30, 30));
	}

	@Test
	public void refusesBoardsTooLargeOrTooLong() throws Exception {
		PCBViewer_view wide = open("wide.pcb", Collections.singletonList("PCB[\"w\" 584400 97400]"));
		// A width of 584400 is 1200 px at 487 units per pixel. The board is refused with this
		// toast and nothing is loaded.
		assertTrue(ShadowToast.showedToast("طول یا عرض بزرگتر از 16 سانتیمتر است"));
		assertNull(loaded(wide));

		// 10001 lines trip a separate line-count limit that has its own toast, even though each
		// line is small.
		PCBViewer_view longFile = open("long.pcb", Collections.nCopies(10001, "PCB[\"l\" 97400 97400]"));
		assertEquals("قادر به باز کردن فایل حجیم نیست", ShadowToast.getTextOfLatestToast());
		assertNull(loaded(longFile));

		PCBViewer_view missing = viewerFor(new Intent("ir.norlarel.PCBViewer_view").putExtra("str1", dir + "/gone.pcb"));
		assertEquals("قادر به باز کردن فایل نیست", ShadowToast.getTextOfLatestToast());
		assertNull(loaded(missing));

		// A header in round brackets is not drawn at all; only the absence of loaded HTML is
		// asserted.
		assertNull(loaded(open("old.pcb", Collections.singletonList("PCB(\"o\" 97400 97400)"))));
	}

	@Test
	public void sampleButtonShowsSampleBoard() {
		PCBViewerActivity browser = Robolectric.buildActivity(PCBViewerActivity.class).setup().get();
		press(browser, "Sample");
		Intent sent = shadowOf(browser).getNextStartedActivity();
		assertEquals("sag", sent.getStringExtra("str1"));
		Bitmap b = board(viewerFor(sent));
		// The sample board's width is its 200000 units divided by 487 with integer division, which
		// gives 410 px.
		assertEquals(200000 / 487, b.getWidth());
		assertTrue(any(b, 0, 0, b.getWidth(), b.getHeight(), Color.BLUE));
	}

	@Test
	public void leaveAndHelp() {
		// "sag" as str1 selects the built-in sample instead of a file path, the same value the
		// Sample button sends.
		PCBViewer_view viewer = viewerFor(new Intent("ir.norlarel.PCBViewer_view").putExtra("str1", "sag"));
		assertAboutOpensFromMenuAndButton(viewer);
		assertRateSendsStoreIntent(viewer);
		press(viewer, "Exit");
		assertTrue(viewer.isFinishing());

		viewer = viewerFor(new Intent("ir.norlarel.PCBViewer_view").putExtra("str1", "sag"));
		// In the viewer the header icon finishes the activity instead of going up a folder.
		viewer.findViewById(R.id.imageView3).performClick();
		assertTrue(viewer.isFinishing());

		viewer = viewerFor(new Intent("ir.norlarel.PCBViewer_view").putExtra("str1", "sag"));
		back(viewer);
		assertTrue(viewer.isFinishing());
	}
}
