/*
 * Centered dialog whose content is an empty View, shown with the input-method animation; its click
 * handler has no cases.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class Sure2CallDialog extends BaseDialog implements View.OnClickListener {
	
	public Sure2CallDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = new View(context);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
	}
	
	/**
	 * The arguments are ignored; only the base dialog's showDialog runs.
	 */
	public void show(String... args) {
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
