/*
 * Reads a text board description, either from the file path passed in the launching intent or from
 * a bundled asset, draws it onto a bitmap, and shows the bitmap in a WebView as an inline PNG.
 * onCreate sets the layout, init finds the header views, and show then does the whole job in
 * order: it loads up to 10000 lines into buf, sizes the bitmap from the PCB[ line, draws the
 * Element, Via and Layer blocks, adds a dot grid, then encodes and displays the result. All the
 * drawing steps share the canvas, paint and scale fields, so paint color, width and style carry
 * over from one shape to the next unless a branch resets them. The menu and click handlers open an
 * about dialog, close the activity or start a store page.
 */
package ir.norlarel.pcbviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.iharder.Base64;

public class PCBViewer_view extends Activity {
	File file;
	BufferedReader br;
	String line;
	/**
	 * buf holds the file's lines at indexes 1 to 10000, and index 0 is never filled; pcb_width and
	 * pcb_height are the bitmap size in pixels after dividing by scale.
	 */
	String baseDir;  String[] buf; int index2; int pcb_width; int pcb_height;
	ImageView home_back_icon; TextView adrBar;
	Bitmap bmp;
	Paint paint;
	Canvas canvas;
	StringBuilder text;
	SpannableString text1;
	TextView tv;int index;
	String temp;
	String mytxt;
	String ext;
	String pth="";
	int depth=0;
	int issd=0;
	/**
	 * Set to 1 when the board is too large, which makes show skip all drawing.
	 */
	int bigWidthHeightError=0;
	/**
	 * Every coordinate, width and thickness read from the file is integer-divided by this value,
	 * e.g. 97400 / 487 = 200 pixels; angles and text fields are not divided.
	 */
	int scale=487;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewer);
		// init must run before show, because show writes into adrBar.
		init();
		show();
	}
	void init() {
		home_back_icon = (ImageView) findViewById(R.id.imageView3);
		adrBar = (TextView) findViewById(R.id.textView2);
	}
	public void show() {
		// The file path comes from the "str1" intent extra; "sag" names the sample board asset.
		adrBar.setText("File: " + getIntent().getStringExtra("str1"));
		file = new File(getIntent().getStringExtra("str1"));
		text = new StringBuilder();
		buf = new String[10001];
		// i starts at 1 and ends one past the last line read, e.g. a 3-line file leaves i = 4.
		int i = 1;
		try {
			br = new BufferedReader("sag".equals(getIntent().getStringExtra("str1")) ? new InputStreamReader(getAssets().open("sag")) : new FileReader(file));
			while ((line = br.readLine()) != null) {
				// Lines past 10000 are still counted but not stored, so i > 10001 marks an
				// oversized file and sends show to the final error toast.
				if (i < 10001)
					buf[i] = line;
				i=i+1;
			}
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),"قادر به باز کردن فایل نیست",Toast.LENGTH_SHORT).show();
			// Returning here leaves the WebView empty; the finally block still closes the reader.
			return;
		} finally {
			try { if (br != null) br.close(); } catch (IOException e) {}
		}
		if (i <= 10001) {// maximum lines of file .pcb
			for (int i2 = 1; i2 < i; i2++) {
				temp = buf[i2];//temp is line n of file(n is i2)
				// Width is the second space-separated field, and height is the third with every
				// non-digit character stripped, so a trailing bracket such as "60000]" still
				// parses; a later PCB[ line replaces bmp and resets the error flag.
				if (temp.startsWith("PCB[")) {
					String[] temp2 = temp.split(" ");
					pcb_width = Integer.parseInt(temp2[1]) / scale;
					pcb_height = Integer.parseInt(temp2[2].replaceAll(
							"[\\D]", "")) / scale;
					bigWidthHeightError=0;
					// Both sides must be under 1200 pixels, e.g. 584400 / 487 = 1200 fails; in
					// that case bmp stays null and drawing is skipped.
					if(pcb_width < 1200 && pcb_height < 1200){
						bmp = Bitmap.createBitmap(pcb_width,pcb_height, Bitmap.Config.ARGB_8888);
						canvas = new Canvas(bmp);
						paint = new Paint();
					} else {
			    		Toast.makeText(getApplicationContext(), "طول یا عرض بزرگتر از 16 سانتیمتر است", Toast.LENGTH_SHORT).show();
			    		bigWidthHeightError=1;
					}
				}
			}
			}
		// The bmp null check also covers a file that has no PCB[ line.
		if (i <= 10001 && bigWidthHeightError==0 && bmp != null) {
			for (int i2 = 1; i2 < i; i2++) {
				temp = buf[i2];
				if (temp.startsWith("Element")) {
					String[] temp2 = temp.split(" ");
					// The placement fields are counted from the end of the line (seventh and sixth
					// from last), so extra leading tokens do not shift them.
					int element_x = Integer.parseInt(temp2[temp2.length - 7]) / scale;
					int element_y = Integer.parseInt(temp2[temp2.length - 6]) / scale;
					int element_param = Integer.parseInt(temp2[temp2.length - 3]) / scale;
					// Scans forward from the Element line: lines containing "(" are skipped, the
					// first line with ")" but no "(" ends the block, and every other line is
					// tested for Pin, ElementLine, ElementArc and Pad.
					for (int j = i2; j < i; j++) {
						temp = buf[j];
						if (!temp.contains("(")) {
							if (temp.contains(")")) {
								break;
							} else {
								int x;
								int y;
								if (temp.contains("Pin")) {
									// Brackets become spaces, so the number right after "Pin["
									// lands at index 1.
									temp = temp.replace("[", " ");
									temp = temp.replace("]", " ");
									temp2 = temp.split(" ");
									int x1 = Integer.parseInt(temp2[1]) / scale;
									int y1 = Integer.parseInt(temp2[2]) / scale;
									// Pin offsets are relative to the element origin.
									x = element_x + x1;
									y = element_y + y1;
									int thickness = Integer.parseInt(temp2[3])/ scale;
									int drill = Integer.parseInt(temp2[6]) / scale;
									String shape = temp2[9];
									int thickness_devide_2 = thickness / 2;
									int drill_devide_2 = drill / 2;
									// Ring width is half the thickness minus half the drill, e.g.
									// thickness 40 and drill 20 give 20 - 10 = 10 pixels.
									int zekhamate_pin = thickness_devide_2 - drill_devide_2;
									paint.setStrokeWidth(zekhamate_pin);
									paint.setColor(Color.DKGRAY);
									paint.setStyle(Paint.Style.STROKE);
									// Square pins draw an outlined square whose half-side is half
									// the thickness; other shapes draw a circle of that radius.
									if (shape.contains("square")) {
										int radius = thickness_devide_2;
										RectF rect = new RectF(x - radius, y - radius, x + radius, y + radius);
										canvas.drawRect(rect, paint);
									} else {
										canvas.drawCircle(x, y,thickness_devide_2, paint);
									}
								}
								if (temp.contains("ElementLine")) {
									temp = temp.replace("[", " ");
									temp = temp.replace("]", " ");
									temp2 = temp.split(" ");
									// Fields are read from index 2, unlike Pin and Pad which start
									// at 1; a space before the bracket leaves an empty token at
									// index 1.
									int x1 = Integer.parseInt(temp2[2]) / scale;
									int y1 = Integer.parseInt(temp2[3]) / scale;
									int x1_end = Integer.parseInt(temp2[4]) / scale;
									int y1_end = Integer.parseInt(temp2[5]) / scale;
									int thickness = Integer.parseInt(temp2[6]) / scale;
									x = element_x + x1;
									y = element_y + y1;
									int x2 = element_x + x1_end;
									int y2 = element_y + y1_end;
									paint.setStrokeWidth(thickness);
									paint.setColor(Color.BLACK);
									canvas.drawLine(x, y, x2, y2, paint);
								}
								if (temp.contains("ElementArc")) {
									temp = temp.replace("[", " ");
									temp = temp.replace("]", " ");
									temp2 = temp.split(" ");
									int x1 = Integer.parseInt(temp2[2]) / scale;
									int y1 = Integer.parseInt(temp2[3]) / scale;
									int radius = Integer.parseInt(temp2[4]) / scale;
									int startAngle = Integer.parseInt(temp2[6]);
									int sweepAngle = Integer.parseInt(temp2[7]);
									int thickness = Integer.parseInt(temp2[8]) / scale;
									x = element_x + x1;
									y = element_y + y1;
									// Angles stay in degrees and are not scaled; the start angle
									// is mirrored before drawArc, e.g. 90 becomes 270.
									startAngle=360-startAngle;
									paint.setStrokeWidth(1);
									paint.setColor(Color.BLACK);
									paint.setStyle(Paint.Style.STROKE);
									RectF rect = new RectF(x - radius, y - radius,x + radius, y + radius);
									canvas.drawArc(rect, startAngle, sweepAngle, false,paint);
								}
// A pad is drawn as a thick dark-gray segment between its two end points, offset by the element
// origin.
if (temp.contains("Pad")) {
	temp = temp.replace("[", " ");
	temp = temp.replace("]", " ");
	temp2 = temp.split(" ");
	int x1 = Integer.parseInt(temp2[1]) / scale;
	int y1 = Integer.parseInt(temp2[2]) / scale;
	int x1_end = Integer.parseInt(temp2[3]) / scale;
	int y1_end = Integer.parseInt(temp2[4]) / scale;
	int thickness = Integer.parseInt(temp2[5]) / scale;
	x = element_x + x1;
	y = element_y + y1;
	int x2 = element_x + x1_end;
	int y2 = element_y + y1_end;
	paint.setStrokeWidth(thickness);
	paint.setColor(Color.DKGRAY);
	canvas.drawLine(x, y, x2, y2, paint);
}
							}
						}
					}
				}
				// Via coordinates are absolute, not offset by an element, and use the same
				// ring-width formula as pins, in light gray.
				if (temp.startsWith("Via")) {
					temp = temp.replace("[", " ");
					temp = temp.replace("]", " ");
					String[] temp2 = temp.split(" ");
					int x1 = Integer.parseInt(temp2[1]) / scale;
					int y1 = Integer.parseInt(temp2[2]) / scale;
					int thickness = Integer.parseInt(temp2[3]) / scale;
					int drill = Integer.parseInt(temp2[6]) / scale;
					int thickness_devide_2 = thickness / 2;
					int drill_devide_2 = drill / 2;
					int zekhamate_pin = thickness_devide_2 - drill_devide_2;
					paint.setStrokeWidth(zekhamate_pin);
					paint.setColor(Color.LTGRAY);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(x1, y1, thickness_devide_2, paint);
				}
// The layer name picks a color; a keepOut layer is accepted but sets no color, so its lines use
// whatever color paint last had.
if(temp.startsWith("Layer")){
	String layer="";
	int definedlayer=0;// 1=ok
	if (temp.contains("component")) {
		layer="TOP";
definedlayer=1;
	}
	if (temp.contains("solder")) {
		layer="BOTTOM";
		definedlayer=1;
	}
	if (temp.contains("silk")) {
		layer="TOPOVERLAY";
definedlayer=1;
	}
	if (temp.contains("keepOut")) {
		layer="KEEPOUT";
definedlayer=1;
	}
if(definedlayer==1){
	// Uses the same block scan as for elements: lines with "(" are skipped and the first line with
	// only ")" ends the layer.
	for (int j = i2; j < i; j++) {
		temp = buf[j];
		if (!temp.contains("(")) {
			if (temp.contains(")")) {
				break;
			} else {
				if (temp.contains("Line")) {
					temp = temp.replace("[", " ");
					temp = temp.replace("]", " ");
					String[] temp22 = temp.split(" ");
					int x11 = Integer.parseInt(temp22[1]) / scale;
					int y11 = Integer.parseInt(temp22[2]) / scale;
					int x22 = Integer.parseInt(temp22[3]) / scale;
					int y22 = Integer.parseInt(temp22[4]) / scale;
					int thickness = Integer.parseInt(temp22[5]) / scale;
					if(layer.contains("BOTTOM")){paint.setColor(Color.BLUE);}
					// "TOPOVERLAY" also contains "TOP", so the black check has to come after the
					// red one to take effect.
					if(layer.contains("TOP")){paint.setColor(Color.RED);}
					if(layer.contains("TOPOVERLAY")){paint.setColor(Color.BLACK);}
					paint.setStrokeWidth(thickness);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawLine(x11, y11, x22, y22, paint);
				}
				// Quotes are removed and the string is drawn at the scaled position with FILL
				// style in the current paint color.
				if (temp.contains("Text")) {
					temp = temp.replace("[", " ");
					temp = temp.replace("]", " ");
					String[] temp22 = temp.split(" ");
					int x11 = Integer.parseInt(temp22[1]) / scale;
					int y11 = Integer.parseInt(temp22[2]) / scale;
					int direction = Integer.parseInt(temp22[3]);
					int scale_factor = Integer.parseInt(temp22[4]);
					String str = temp22[5];
					String mirror = temp22[6];
					paint.setStrokeWidth(1);
					paint.setStyle(Paint.Style.FILL);
					str=str.replace("\"", "");
					canvas.drawText(str, x11, y11, paint);
				}
			}
		}
	}
	}
}
			}
			// Grid of red points every 20 pixels, e.g. a 100x60 board gets x = 0, 20, 40, 60, 80
			// and y = 0, 20, 40, giving 15 points.
			paint.setStrokeWidth(1);
			paint.setColor(Color.RED);
			int m=0; while(m<pcb_height){
				int n=0;while(n<pcb_width){
					canvas.drawPoint(n,m, paint);
					n=n+20;}
				m=m+20;}
			// The bitmap is PNG-encoded, Base64-encoded and put into the img tag as a data URI, so
			// the WebView's built-in zoom controls can pan and zoom it.
			String html = "<html><body><img src='{IMAGE_PLACEHOLDER}' /></body></html>";
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
			bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream .toByteArray();
			String imgageBase64 = Base64.encodeBytes(byteArray);
			String image = "data:image/png;base64," + imgageBase64;
			html=html.replace("{IMAGE_PLACEHOLDER}", image);
			WebView mWebView = (WebView) findViewById(R.id.webView1);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			mWebView.getSettings().setBuiltInZoomControls(true);
			// The asset base URL only affects relative references; the image itself is inline.
			mWebView.loadDataWithBaseURL("file:///android_asset/", html,"text/html", "utf-8", "");
		} else {
			// Reached when the file has more than 10000 lines, the board is too large, or no PCB[
			// line created a bitmap.
			Toast.makeText(getApplicationContext(),"قادر به باز کردن فایل حجیم نیست",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shared by the exit and home/back click handlers.
	 */
	public void end() {
		super.finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		CreateMenu(menu);
		return true;
	}
	private void CreateMenu(Menu menu) {
		// Item id 0 is the id MenuChoice matches to open the info dialog.
		MenuItem mnu1 = menu.add(0, 0, 0, "Info");
		mnu1.setAlphabeticShortcut('a');
		mnu1.setIcon(R.drawable.help);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuChoice(item);
	}
	private boolean MenuChoice(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			info();
			return true;
		}
		// Returning false for other ids lets the framework handle them.
		return false;
	}
	public void info() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setTitle("PCB درباره نمایشگر");
		alert.setMessage("PCB Viewer V1.0\nPCB ابزاری برای نمایش فایلهای نرم افزار\n"
				+ "کاری از استودیو نمونه\nwww.pcbtools.example\n"
				+ "برای دانلود نسخه تحت ویندوز نرم افزار رایگان پی سی بی و آموزش کامل "
				+ "آن برای طراحی مدار چاپی و مشاهده سایر توضیحات به سایت زیر مراجعه فرمایید"
				+ ":\npcbtools.example/pcb"
				);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.create().show();
	}
	public void actionbar_exit(View v) {
		end();
	}
	public void actionbar_info(View v) {
		info();
	}
	public void home_back_click(View v) {
		end();
	}
	public void nazar(View v) {
// Asks one specific store app to open this package's details page; startActivity throws
// ActivityNotFoundException if that app is not installed.
Intent intent = new Intent(Intent.ACTION_EDIT);
intent.setData(Uri.parse("bazaar://details?id=ir.norlarel.pcbviewer"));
intent.setPackage("com.farsitel.bazaar");
startActivity(intent);
	}
}
