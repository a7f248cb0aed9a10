package com.fentenix.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentenix.ui.listener.DialogButtonListener;

/**
 * Stand-in for the maker's UI library: a dialog with the message and a confirm button, plus a cancel button
 * unless singleButton(); the confirm listener's onClick() runs on confirm.
 */
public class MessageDialog {
	private final AlertDialog.Builder builder;
	private AlertDialog dialog;
	private boolean single;
	private DialogButtonListener confirmListener;

	public MessageDialog(Context context) {
		this.builder = new AlertDialog.Builder(context);
	}

	public MessageDialog setMessage(String message) {
		this.builder.setMessage(message);
		return this;
	}

	public MessageDialog singleButton() {
		this.single = true;
		return this;
	}

	public MessageDialog setOnConfirmListener(DialogButtonListener listener) {
		this.confirmListener = listener;
		return this;
	}

	public void showDialog() {
		this.builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (confirmListener != null) {
					confirmListener.onClick();
				}
			}
		});
		if (!this.single) {
			this.builder.setNegativeButton("取消", null);
		}
		this.dialog = this.builder.show();
	}

	public void dismissDialog() {
		this.dialog.dismiss();
	}
}
