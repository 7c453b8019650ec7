/*
 * Builds an AlertDialog with a radio list and confirm and cancel buttons, all sharing one
 * listener. The listener tracks the checked row and posts the result to the caller's Handler.
 * sendMessage delivers it later on the handler's thread. Closing the dialog with the back key
 * calls neither button, so no message is sent.
 */
package com.lantevo.lovebreak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Single-choice dialog. It reports to the Handler with what = HANDLER_WHAT_SINGLECHOICE, arg1 =
 * RESULT_OK or RESULT_CANCEL, and arg2 = the checked index.
 */
public class DialogSingleChoice {
	public static final int HANDLER_WHAT_SINGLECHOICE = 1000;
	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_OK = 1;
	
	public static void show(Activity activity, String title, String[] scl, int defaultIndex, final Handler handler) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			// Seeded with defaultIndex by setCheckedItem, so confirming without a tap reports the
			// default row.
			private int selected = -1;
			
			public DialogInterface.OnClickListener setCheckedItem(int item){
				selected = item;
				return this;
			}
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Row taps pass the row index, which is 0 or more, while buttons pass the negative
				// BUTTON_* constants. Tapping the third row sets selected to 2.
				if(whichButton >= 0) {
					// simple select
					selected = whichButton;
				} else if(whichButton == DialogInterface.BUTTON_POSITIVE) {
					Message msg = handler.obtainMessage();
					msg.what = HANDLER_WHAT_SINGLECHOICE;
					msg.arg1 = RESULT_OK;
					msg.arg2 = selected;
					handler.sendMessage(msg);
				} else if(whichButton == DialogInterface.BUTTON_NEGATIVE) {
					// A cancel also carries the last checked row, so the receiver has to test arg1
					// before using arg2.
					Message msg = handler.obtainMessage();
					msg.what = HANDLER_WHAT_SINGLECHOICE;
					msg.arg1 = RESULT_CANCEL;
					msg.arg2 = selected;
					handler.sendMessage(msg);
				}
			}
		}.setCheckedItem(defaultIndex);
		// 参数都设置完成了，创建并显示出来
		new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_menu_gallery)
		.setTitle(title)
		.setSingleChoiceItems(scl, defaultIndex, listener)
		.setPositiveButton("确定", listener)
		.setNegativeButton("取消", listener)
		.show();
	}
}
