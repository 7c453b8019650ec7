/*
 * Shows only the chapters currently marked Focused in the shared Book list, each row with its
 * English and Chinese text, and plays that chapter's audio asset when a row is tapped. onCreate
 * sets the layout and then calls InitControls, which attaches the click listener before
 * SetFocusedList builds the rows. The rows are a snapshot taken when SetFocusedList runs. One
 * MediaPlayer is reused for every tap and released in onDestroy.
 */
package com.lantevo.lovebreak;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityFocus extends Activity {

	private ListView _listView = null;
	private SimpleAdapter _adapter = null;
	/**
	 * Created with the activity and shared by every PlayAssetMusic call, so a new tap replaces
	 * whatever is playing.
	 */
	private MediaPlayer _player = new MediaPlayer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus);
		
		InitControls();
	}
	
	@Override
	protected void onDestroy() {
		_player.release();
		super.onDestroy();
	}
	
	public void InitControls() {
		_listView = findViewById(R.id.listView1);
		_listView.setOnItemClickListener(_itemClickListener);
		
		SetFocusedList();
	}
	
	public void SetFocusedList() {
		List<Map<String, Object>> listFocused = new ArrayList<Map<String, Object>>();


		List<Book.Chapter> listChapters = Book.GetChapterList();
		for(int i = 0; i < listChapters.size(); ++i) {
			Book.Chapter chapter = listChapters.get(i);
			if(chapter.Focused) {
				// The adapter binds "english" and "chinese" to the two text lines, while "id" is
				// not shown and is read back by the click listener.
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("english", chapter.English);
				item.put("chinese", chapter.Chinese);
				item.put("id", chapter.Id);
				listFocused.add(item);
			}
		}

		// The key array and the view-id array pair up by position, so "english" fills text1 and
		// "chinese" fills text2.
		_adapter = new SimpleAdapter(this, listFocused, android.R.layout.two_line_list_item, 
				new String[]{"english", "chinese"}, 
				new int[]{android.R.id.text1, android.R.id.text2});
		_listView.setAdapter(_adapter);
		
		// The title shows how many rows were built, so three focused chapters give a count of 3.
		setTitle("重点语句：" + listFocused.size() + "个");
	}
	
	private AdapterView.OnItemClickListener _itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int index, long id) {
			@SuppressWarnings("unchecked")
			int cid = (Integer)((Map<String, Object>)_adapter.getItem(index)).get("id");
			PlayAssetMusic(cid + ".mp3");
		}
	};
	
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
