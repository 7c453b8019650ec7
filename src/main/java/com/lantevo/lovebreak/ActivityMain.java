/*
 * Loads the chapter book from a raw resource into Book's static list, restores the saved focus
 * marks, and lists every chapter through a LantevoBookAdapter. The order matters: Book.Open must
 * fill the list before InitConfig indexes into it and before the adapter captures its size. The
 * adapter works on the same Chapter objects that Book holds, so long-press toggles are what
 * SaveConfig writes and what ActivityFocus later filters. The options menu opens the
 * focused-chapter screen or the about dialog. A Handler receives the choice made in the page
 * dialog and switches the flipper.
 */
package com.lantevo.lovebreak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.wooboo.adlib_android.WoobooAdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Main list of all chapters. A tap plays the audio and a long press toggles the focus mark, which
 * is saved on pause and destroy and restored on create.
 */
public class ActivityMain extends Activity {
	private static final String CONFIG_FILE = "config";
	private static final String CONFIG_CURRENT_PAGE = "current_page";
	/**
	 * Focus marks are stored as chapter list positions, each followed by ";", for example
	 * "0;5;12;".
	 */
	private static final String CONFIG_FOCUS_ITEMS = "focus_items";
    
	/**
	 * The ids are consecutive from Menu.FIRST, and onOptionsItemSelected switches on them.
	 */
	private static final int MENU_ID_FOCUSED = Menu.FIRST;
	private static final int MENU_ID_GO = Menu.FIRST + 1;
	private static final int MENU_ID_ABOUT = Menu.FIRST + 2;
	
	private int _pageCount = 1;
	private int _pageCurrent = 0;
	private ViewFlipper _flipper = null;
	private MediaPlayer _player = new MediaPlayer();
	private ListView _listView = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to happen before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        InitControls();
        
        // A random usage tip is shown as a toast each time the activity is created.
        Tips.show(this);
        
        AdOnCreate();
    }
    
    @Override
    protected void onPause() {
    	// Focus marks are written here too, as the process may be killed without onDestroy.
    	SaveConfig();
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// SaveConfig rewrites a single key, so saving on both pause and destroy overwrites the
    	// stored value instead of adding to it.
    	SaveConfig();
    	
    	AdOnDestroy();
    	_player.release();
    	super.onDestroy();
    }

    public void InitControls() {
    	// Book.Open catches its own parse errors, so the stream is always reached by the close
    	// below.
    	InputStream file = getResources().openRawResource(R.raw.book);
    	Book.Open(file);
    	try {
    		file.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	// This must follow Book.Open because the saved positions index the newly loaded list. Open
    	// clears the list first, so no stale marks remain.
    	InitConfig();
 
		_listView = findViewById(R.id.listView1);
		_listView.setOnItemClickListener(_itemClickListener);
		_listView.setOnItemLongClickListener(_itemLongClickListener);
		// The adapter is given the list object Book returns, so focus toggles change Book's own
		// chapters.
		LantevoBookAdapter cba = new LantevoBookAdapter(this, Book.GetChapterList());
		_listView.setAdapter(cba);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, MENU_ID_FOCUSED, 0, "显示重点").setIcon(android.R.drawable.ic_menu_edit);
    	menu.add(0, MENU_ID_ABOUT, 0, "关于").setIcon(android.R.drawable.ic_menu_more);
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Every branch breaks and then falls through to the superclass result.
    	switch(item.getItemId()) {
    	case MENU_ID_FOCUSED: {
    		startActivity(new Intent(this, ActivityFocus.class));
    		break;
    	}
    	case MENU_ID_GO: {
    		// Page labels are numbered from 1, so a _pageCount of 3 gives labels for pages 1 to 3.
    		// The flipper's current view tag supplies the preselected row.
    		String[] pages = new String[_pageCount];
    		for(int i = 0; i < _pageCount; ++i) {
    			pages[i] = "第"+(i+1)+"页";
    		}
    		
    		DialogSingleChoice.show(this, 
    				"请选择前往页", 
    				pages, 
    				(Integer) _flipper.getCurrentView().getTag(), 
    				handler);
    		
    		
    		break;
    	}
    	case MENU_ID_ABOUT: {
    		DialogAbout.show(this, 
    				"关于", 
    				getResources().getString(R.string.about));
    		break;
    	}
    	default:
    		break;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }

    /**
     * Built with the default constructor on the activity's thread, so handleMessage runs on the UI
     * thread, where the flipper can be changed.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
    		case DialogSingleChoice.HANDLER_WHAT_SINGLECHOICE: {
    			// arg1 is DialogSingleChoice.RESULT_OK when confirmed, and arg2 is the checked row
    			// index.
    			if(msg.arg1 == DialogSingleChoice.RESULT_OK) {
    				_flipper.setDisplayedChild(msg.arg2);
    			}
    			break;
    		}
    		default:
    			break;
    		}
    		super.handleMessage(msg);
    	}
    };
    
    private void InitConfig() {
    	SharedPreferences spfs = getSharedPreferences(CONFIG_FILE, Activity.MODE_PRIVATE);
    	
    	// An empty value splits to a single "" that the length check skips. Trailing empty strings
    	// are dropped by split, so "0;5;" yields "0" and "5".
    	String[] sfi = spfs.getString(CONFIG_FOCUS_ITEMS, "").split(";");
    	List<Book.Chapter> lb = Book.GetChapterList();
    	for(int i = 0; i < sfi.length; ++i) {
    		if(sfi[i].length() > 0) {
    			int index = Integer.parseInt(sfi[i]);
    			// A stored position selects the chapter at that list index. This matches its Id
    			// because Book assigns each Id from its position.
    			lb.get(index).Focused = true;
    		}
    	}
    }
    
    private void SaveConfig() {
    	SharedPreferences spfs = getSharedPreferences(CONFIG_FILE, Activity.MODE_PRIVATE);
    	
    	// Positions are appended in list order, one ";" after each, so focus on chapters 2 and 7
    	// gives "2;7;".
    	String sfc = "";
    	List<Book.Chapter> lb = Book.GetChapterList();
    	for(int i = 0; i < lb.size(); ++i) {
    		if(lb.get(i).Focused) {
    			sfc += String.valueOf(i) + ";"; 
    		}
    	}
    	
    	// commit writes synchronously before onPause or onDestroy returns.
    	spfs.edit().putString(CONFIG_FOCUS_ITEMS, sfc).commit();
    }
    
    /**
     * The ad view is added in code to linearLayout1, filling the width and sized to its content
     * height.
     */
    public void AdOnCreate() {
		WoobooAdView ad = new WoobooAdView(this, 0, -1, false, 60,null);
        ViewGroup.LayoutParams adlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ad.setLayoutParams(adlp);
        LinearLayout linearLayout = findViewById(R.id.linearLayout1);
        linearLayout.addView(ad);
    }
	
	public void AdOnDestroy() {
    }
    private AdapterView.OnItemClickListener _itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int index, long id) {
			// getItem offsets the tapped position by the adapter's range start. The chapter Id
			// then names the asset, so Id 7 plays "7.mp3".
			LantevoBookAdapter cba = (LantevoBookAdapter)a.getAdapter();
			Book.Chapter ci = cba.getItem(index);
			PlayAssetMusic(ci.Id + ".mp3");
		}
	};
	
    private AdapterView.OnItemLongClickListener _itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> a, View v, int index, long id) {
			LantevoBookAdapter cba = (LantevoBookAdapter)a.getAdapter();
			// Returning true consumes the long press, so the click listener does not also fire and
			// no audio plays.
			cba.SetItemFocused(index);
			return true;
		}
	};
	
	/**
	 * openFd gives a descriptor plus an offset and length inside the packaged assets. reset puts
	 * the player back into the idle state, which setDataSource requires. The descriptor can be
	 * closed once setDataSource returns. prepare runs synchronously. Any failure, such as a
	 * missing asset, is printed and skipped.
	 */
	private void PlayAssetMusic(String afn) {
		try {
			AssetFileDescriptor afd = getResources().getAssets().openFd(afn);
			long fileStart = afd.getStartOffset();
			long fileSize = afd.getLength();
			
			if(_player.isPlaying()) {
				_player.stop();
			}
			_player.reset();
			
			_player.setDataSource(afd.getFileDescriptor(), fileStart, fileSize);
			afd.close();
			_player.prepare();
			_player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
