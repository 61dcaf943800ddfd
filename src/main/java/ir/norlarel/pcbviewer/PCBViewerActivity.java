/*
 * Lets the user browse the file tree under /mnt in a list and pass a chosen .pcb file to a viewer
 * activity, which is started by an intent action string. Every listing is drawn by browse(): it
 * reads the directory formed by baseDir plus pth, builds names, icons and an adapter, and installs
 * a click listener. That listener either descends into a folder (growing pth and depth, then
 * calling browse() again) or launches the viewer. The back key and the home/back view undo one
 * step by trimming the last segment of pth and decrementing depth, so pth and depth must always
 * change together; the options menu, dialogs and several View-taking handlers add exit, info,
 * store and sample actions.
 */
package ir.norlarel.pcbviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PCBViewerActivity extends Activity {

	/**
	 * Scratch reference reassigned by the icon loop and by each click; it carries no lasting
	 * meaning between calls.
	 */
	File file;
	/**
	 * Path below baseDir, built from separator-prefixed segments, e.g. "" at the base, "/sdcard"
	 * after one step, "/sdcard/pcb" after two.
	 */
	String pth = "";
	/**
	 * Set to "/mnt" on each browse() and prefixed to pth both for listing and for the path handed
	 * to the viewer.
	 */
	String baseDir;
	/**
	 * Number of segments in pth; back navigation only trims pth while this is above zero, so it
	 * must be incremented and decremented in step with pth.
	 */
	int depth = 0;
	int issd = 0;
	/**
	 * Scratch holding the lowercased text after the last dot of the name being examined, shared by
	 * the icon loop and the click handler.
	 */
	String ext;
	/**
	 * Image swapped by browse(): an undo arrow when depth is above zero, a house at the base.
	 */
	ImageView home_back_icon;
	TextView adrBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// init() has to run first because browse() writes to the two views it looks up, which
		// would otherwise still be null.
		init();
		browse();
	}

	void init() {
		home_back_icon = (ImageView) findViewById(R.id.imageView3);
		adrBar = (TextView) findViewById(R.id.textView2);
	}

	/**
	 * Rebuilds the whole list for baseDir + pth and replaces the item click listener each time, so
	 * the listener always indexes the arrays of the listing now on screen. Called at start-up and
	 * after every change of pth.
	 */
	void browse() {
		if (depth > 0) {
			home_back_icon.setImageResource(R.drawable.arrow_undo);
		} else {
				home_back_icon.setImageResource(R.drawable.house_one);
		}
		
		baseDir = "/mnt";
		// With pth empty this lists /mnt itself; with pth "/sdcard" it lists /mnt/sdcard.
		File dir = new File((baseDir + pth));
		adrBar.setText(baseDir + pth);
		// listFiles() returns null when the directory cannot be listed
		File[] listed = dir.listFiles();
		final File[] files = listed != null ? listed : new File[0];

		// Names sit in a parallel array so index i in names, icons and files refers to the same
		// entry, which the click handler relies on through position.
		final String[] theNamesOfFiles = new String[files.length];
		for (int i = 0; i < theNamesOfFiles.length; i++) {
			theNamesOfFiles[i] = files[i].getName();
		}

		int[] icons = new int[theNamesOfFiles.length];
		for (int i = 0; i < theNamesOfFiles.length; i++) {
			file = files[i];
			// Directories get the folder icon without looking at their names, so a folder called
			// "x.zip" still shows as a folder.
			if (file.isDirectory()) {
				icons[i] = R.drawable.folder;
			} else {
				// lastIndexOf returns -1 for a name without a dot, so adding 1 gives 0 and ext
				// becomes the whole name: "README" gives "readme" and falls to the generic icon. A
				// file named just "zip" would get the zip icon, and for "a.tar.gz" only "gz" is
				// kept.
				ext = theNamesOfFiles[i].substring(theNamesOfFiles[i].lastIndexOf(".") + 1);
				ext = ext.toLowerCase();
				// Each branch compares the whole extension, so "bas_backup" and "bas" do not clash
				// despite sharing a prefix; anything not in the chain reaches the generic icon in
				// the final else.
				if ("3gp".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_3gp;
				} else if ("7z".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_7z;
				} else if ("ace".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ace;
				} else if ("ai".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ai;
				} else if ("aif".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_aif;
				} else if ("aiff".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_aiff;
				} else if ("amr".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_amr;
				} else if ("apk".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_apk;
				} else if ("asf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_asf;
				} else if ("asx".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_asx;
				} else if ("bas_backup".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bas_backup;
				} else if ("bas".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bas;
				} else if ("bat".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bat;
				} else if ("bgf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bgf;
				} else if ("bin".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bin;
				} else if ("bm".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bm;
				} else if ("bmp".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bmp;
				} else if ("bup".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_bup;
				} else if ("cab".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_cab;
				} else if ("cbr".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_cbr;
				} else if ("cda".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_cda;
				} else if ("cdl".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_cdl;
				} else if ("cdr".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_cdr;
				} else if ("chm".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_chm;
				} else if ("dat".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dat;
				} else if ("dbg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dbg;
				} else if ("divx".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_divx;
				} else if ("dll".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dll;
				} else if ("dmg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dmg;
				} else if ("doc".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_doc;
				} else if ("docx".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_docx;
				} else if ("dss".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dss;
				} else if ("dvf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dvf;
				} else if ("dwg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_dwg;
				} else if ("eml".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_eml;
				} else if ("eps".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_eps;
				} else if ("exe".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_exe;
				} else if ("fla".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_fla;
				} else if ("flv".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_flv;
				} else if ("font".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_font;
				} else if ("gif".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_gif;
				} else if ("gz".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_gz;
				} else if ("hex".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_hex;
				} else if ("hqx".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_hqx;
				} else if ("htm".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_htm;
				} else if ("html".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_html;
				} else if ("ifo".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ifo;
				} else if ("indd".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_indd;
				} else if ("iso".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_iso;
				} else if ("jar".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_jar;
				} else if ("jpeg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_jpeg;
				} else if ("jpg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_jpg;
				} else if ("lnk".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_lnk;
				} else if ("log".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_log;
				} else if ("m4a".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_m4a;
				} else if ("m4b".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_m4b;
				} else if ("m4v".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_m4v;
				} else if ("mcd".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mcd;
				} else if ("mdb".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mdb;
				} else if ("mid".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mid;
				} else if ("mov".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mov;
				} else if ("mp2".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mp2;
				} else if ("mp3".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mp3;
				} else if ("mp4".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mp4;
				} else if ("mpeg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mpeg;
				} else if ("mpg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mpg;
				} else if ("msi".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_msi;
				} else if ("mswmm".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_mswmm;
				} else if ("obj".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_obj;
				} else if ("ogg".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ogg;
				} else if ("pdf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_pdf;
				} else if ("php".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_php;
				} else if ("png".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_png;
				} else if ("pps".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_pps;
				} else if ("ps".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ps;
				} else if ("psd".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_psd;
				} else if ("pst".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_pst;
				} else if ("ptb".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ptb;
				} else if ("pub".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_pub;
				} else if ("qbb".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_qbb;
				} else if ("qbw".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_qbw;
				} else if ("qxd".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_qxd;
				} else if ("ram".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ram;
				} else if ("rar".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_rar;
				} else if ("rm".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_rm;
				} else if ("rmvb".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_rmvb;
				} else if ("rpt".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_rpt;
				} else if ("rtf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_rtf;
				} else if ("sea".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_sea;
				} else if ("ses".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ses;
				} else if ("sit".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_sit;
				} else if ("sitx".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_sitx;
				} else if ("ss".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ss;
				} else if ("swf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_swf;
				} else if ("tgz".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_tgz;
				} else if ("thm".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_thm;
				} else if ("tif".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_tif;
				} else if ("tmp".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_tmp;
				} else if ("torrent".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_torrent;
				} else if ("ttf".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_ttf;
				} else if ("txt".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_txt;
				} else if ("vcd".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_vcd;
				} else if ("vob".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_vob;
				} else if ("wav".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_wav;
				} else if ("wma".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_wma;
				} else if ("wmv".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_wmv;
				} else if ("wps".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_wps;
				} else if ("xls".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_xls;
				} else if ("xlsx".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_xlsx;
				} else if ("xpi".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_xpi;
				} else if ("zip".equalsIgnoreCase(ext)) {
					icons[i] = R.drawable.file_extension_zip;
				} else if ("pcb".equalsIgnoreCase(ext)) {
					// This is the one extension the click handler accepts, and it gets the board
					// icon rather than a generic extension icon.
					icons[i] = R.drawable.pcb32;
				} else {
					icons[i] = R.drawable.file_extension_file;
				}
			}
		}
		// Each row is a map keyed by the same strings listed in from, which SimpleAdapter uses to
		// pick the value for each target view.
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < theNamesOfFiles.length; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("fnames", theNamesOfFiles[i]);
			// Stored as a string because the adapter's data is String-valued; SimpleAdapter parses
			// a numeric string bound to an ImageView as a drawable resource id.
			hm.put("icons", Integer.toString(icons[i]));
			aList.add(hm);
		}

		String[] from = { "fnames", "icons" };
		// Paired by position with from: "fnames" fills R.id.txt and "icons" fills R.id.flag.
		int[] to = { R.id.txt, R.id.flag };

		SimpleAdapter arrayAdapter = new SimpleAdapter(getBaseContext(), aList, R.layout.lv, from, to);
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes files directly because rows were added in the same order as
				// files, with no sorting or filtering in between.
				file = files[position];
				if (file.isDirectory()) {
					// An unreadable folder leaves pth and depth untouched and only shows a short
					// message, so the current listing stays.
					if (file.canRead()) {
						// Example: at pth "" choosing "sdcard" gives "/sdcard" and depth 1;
						// choosing "pcb" next gives "/sdcard/pcb" and depth 2.
						pth = pth + File.separator + theNamesOfFiles[position];
						depth += 1;
						browse();
					} else {
						Toast.makeText(getApplicationContext(), "Could not open " + theNamesOfFiles[position], Toast.LENGTH_SHORT).show();
					}
				} else {
					// Same dot rule as the icon loop; only an extension equal to "pcb" opens the
					// viewer, everything else gets a message.
					ext = theNamesOfFiles[position].substring(theNamesOfFiles[position].lastIndexOf(".") + 1);
					ext = ext.toLowerCase();
					if ("pcb".equalsIgnoreCase(ext)) {
						// The viewer is reached by this action string, not by class; "str1"
						// carries the absolute path, e.g. "/mnt" + "/sdcard" + "/" + "board.pcb"
						// gives "/mnt/sdcard/board.pcb".
						Intent cdvew = new Intent("ir.norlarel.PCBViewer_view");
						cdvew.putExtra("str1", baseDir+pth+File.separator+theNamesOfFiles[position]);
						startActivity(cdvew);
					} else {
						Toast.makeText(getApplicationContext(), "This is not a gEDA PCB File!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Intercepts only the back key; every other key goes to the superclass at the end.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(depth>0){
				// Drops the last segment: "/sdcard/pcb" has its last separator at index 7, leaving
				// "/sdcard"; one more back finds index 0 and leaves "", matching depth 0.
				pth=pth.substring(0, pth.lastIndexOf(File.separator));
				depth--;
				browse();
			}else{
				// At the base the back key asks before leaving; "No" has no listener and just
				// dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
			       .setTitle("Exit خروج")
			       .setMessage("Do you want to exit?\n\nآیا می خواهید از برنامه خارج شوید؟")
			       .setPositiveButton("Yes بله",
				         new DialogInterface.OnClickListener()
			           {
				         public void onClick(DialogInterface dialog, int id)
				         {
				        	 end();
				         }
			           })
			       .setNegativeButton("No خیر",null).create().show();
				// Both branches return true and consume the key, so the superclass handling is
				// skipped and leaving happens only through end() from the dialog.
				return true;
			}
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	
	/**
	 * Finishes the activity; called from the exit dialog's Yes button and from actionbar_exit.
	 */
	public void end(){
		super.finish();
	}


	/**
	 * Returning true lets the menu be shown; its single item is added by CreateMenu.
	 */
	public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);   
        CreateMenu(menu);
        return true;
    }

	private void CreateMenu(Menu menu)
    {
		// Group 0, id 0, order 0; MenuChoice matches on id 0, so the two must stay equal.
		MenuItem mnu1 = menu.add(0, 0, 0, "Info");   
		mnu1.setAlphabeticShortcut('a');
		mnu1.setIcon(R.drawable.help);
    }
	
	public boolean onOptionsItemSelected(MenuItem item)
    {
        return MenuChoice(item);
    }
	
	private boolean MenuChoice(MenuItem item)
    {
        // Any id other than 0 returns false so the platform can carry on with its own handling.
        switch (item.getItemId()) {
        case 0:
        	info();
            return true;
        }
        return false;
    }
	
	public void info(){
		// Informational dialog only; OK cancels it and no state changes.
		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
		alert_box.setIcon(android.R.drawable.ic_dialog_info);
		alert_box.setTitle("PCB درباره نمایشگر");
		alert_box.setMessage("PCB Viewer V1.0\nPCB ابزاری برای نمایش فایلهای نرم افزار\nکاری از Sample Soft\nwww.sample-soft.example\nبرای دانلود نسخه تحت ویندوز نرم افزار رایگان پی سی بی و آموزش کامل آن برای طراحی مدار چاپی و مشاهده سایر توضیحات به سایت زیر مراجعه فرمایید:\nsample-soft.example/pcb");
	    alert_box.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		   {
		       public void onClick(DialogInterface dialog, int id)
		       {
		           dialog.cancel();
		       }
		   });
		alert_box.create().show();
	}
	
	/**
	 * The single View parameter matches the signature the platform requires for a handler named by
	 * a layout's onClick attribute, as do the handlers below.
	 */
	public void actionbar_exit(View v){
		end();
	}
	
	public void actionbar_info(View v){
		info();
	}
	
	/**
	 * Same trimming as the back key, but at depth 0 it does nothing and shows no exit prompt.
	 */
	public void home_back_click(View v){
		if(depth>0){
			pth=pth.substring(0, pth.lastIndexOf(File.separator));
			depth--;
			browse();
		}
	}
	
	public void nazar (View v){
		// Asks one specific store package to show this app's details page; setPackage restricts
		// resolution of the intent to that package.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(Uri.parse("bazaar://details?id=ir.norlarel.pcbviewer"));
		intent.setPackage("com.farsitel.bazaar");
		startActivity(intent);
	}
	
	/**
	 * Starts the viewer with the same action and extra key as opening a file, but passes "sag",
	 * which the viewer reads as the sample board shipped in its assets, instead of a path.
	 */
	public void nemoneh (View v){
		Intent cdvew = new Intent("ir.norlarel.PCBViewer_view");
		cdvew.putExtra("str1", "sag");
		startActivity(cdvew);
	}
}
