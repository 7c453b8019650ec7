/*
 * Presents the window [_start, _end) of a chapter list, with every position taken relative to
 * _start. Each row shows a 1-based number and the English text, colored for selected or focused
 * state. SetItemFocused flips the shared Chapter object itself, so the mark reaches Book and is
 * saved from there.
 */
package com.lantevo.lovebreak;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class LantevoBookAdapter extends BaseAdapter {
	private Activity _activity = null;
	private List<Book.Chapter> _data = null;
	private int _start = 0;
	private int _end = 0;
	/**
	 * -1 means no row is highlighted. SetRange resets it.
	 */
	private int _selected = -1;
	
	public LantevoBookAdapter(Activity activity, List<Book.Chapter> data) {
		_activity = activity;
		_data = data;
		_start = 0;
		// The size is captured here, so the full list is shown until SetRange narrows it.
		_end = _data.size();
	}
	
	/**
	 * end is exclusive, so SetRange(20, 40) shows 20 rows, and position 0 maps to list index 20.
	 */
	public void SetRange(int start, int end) {
		_start = start;
		_end = end;
		_selected = -1;
		notifyDataSetInvalidated();
	}
	
	public void SetItemFocused(int index){
		// notifyDataSetInvalidated makes the list redraw every row with the new color.
		_data.get(_start + index).Focused = !_data.get(_start + index).Focused;
		notifyDataSetInvalidated();
	}
	
	public void SetSelectPosition(int index) {
		_selected = index;
	}
	
	public int GetSelectPosition() {
		return _selected;
	}
	
	@Override
	public int getCount() {
		return _end - _start;
	}

	@Override
	public Book.Chapter getItem(int position) {
		return _data.get(_start + position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the absolute list index, so with start 20, position 3 gives 23. Positions
		// outside the window give -1.
		if(position < 0 || position >= (_end - _start)) {
			return -1;
		} else {
			return _start + position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView != null){
			view = convertView;
		}else{
			view = _activity.getLayoutInflater().inflate(R.layout.list_item, null);
		}
		
		TextView tv = view.findViewById(R.id.textView1);
		Book.Chapter chapter = _data.get(_start + position);
		if(tv != null) {
			// The selection highlight takes precedence over the focus color.
			if(position == _selected) {
				view.setBackgroundColor(Color.GREEN);
				tv.setTextColor(Color.WHITE);
			} else {
				if(chapter.Focused) {
					view.setBackgroundColor(Color.BLACK);
					tv.setTextColor(0xFF00BBFF);
				}else {
					view.setBackgroundColor(Color.BLACK);
					tv.setTextColor(Color.WHITE);
				}
			}
			
			// The Id is 0-based, so chapter Id 0 is labeled "1.".
			tv.setText((chapter.Id + 1) + "." + chapter.English);
		}
		
		return view;
	}
}
