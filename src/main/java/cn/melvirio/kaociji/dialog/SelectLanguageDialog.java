/*
 * Shows a list of languages in a centered dialog, where show binds the list and the caller's item
 * listener. Touching outside does not close it. Every dismissal also calls the same listener with
 * null views, position -1 and id -1.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.LanguageListAdapter;
import cn.melvirio.kaociji.bean.Language;

import java.util.List;

/**
 * 选择语言dialog
 */
public class SelectLanguageDialog extends BaseDialog implements
		OnClickListener {
	private ListView lv_machlist;

	public SelectLanguageDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_languagelist, null);
		lv_machlist = (ListView) view.findViewById(R.id.lv_machlist);
		
		return initMatchDialog(view, context, 
				Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void show(final List<Language> languageList,final OnItemClickListener itemClick) {
		lv_machlist.setAdapter(new LanguageListAdapter(context, languageList));
		lv_machlist.setOnItemClickListener(itemClick);
		
		// Only outside touches are blocked here; other ways of closing still reach the dismiss
		// listener below.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The caller must treat position -1 as closed without a choice; if its own item
				// handler dismisses the dialog, it receives the real position first and then this
				// -1 call.
				itemClick.onItemClick(null, null, -1, -1);
			}
		});
		
		showDialog();
	}

}
