/*
 * Shows a modal alert with the given title and message and one confirm button.
 */
package com.lantevo.lovebreak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogAbout {
	
	public static void show(Activity activity, String title, String message) {
		// The button needs no action because AlertDialog dismisses itself when a button is
		// pressed.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		new AlertDialog.Builder(activity)
		.setIcon(android.R.drawable.ic_menu_gallery)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("确定", listener)
		.show();
	}
}
