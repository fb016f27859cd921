/*
 * Confirmation dialog with a notice text and cancel/confirm buttons. Either button dismisses it,
 * and only confirm calls the SureDeleteOncilck callback given to the constructor.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

public class Sure2DeleteDialog extends BaseDialog implements View.OnClickListener {
	
	private TextView tv_textnotice;
	private SureDeleteOncilck onclick;
	public Sure2DeleteDialog(Context context, SureDeleteOncilck onclick) {
		super(context);
		this.onclick=onclick;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_sure2delete, null);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_sure).setOnClickListener(this);
		
		tv_textnotice = (TextView) view.findViewById(R.id.tv_textnotice);
		// The LanguageUtils calls fill the default texts; showDialog(msg) overwrites the notice
		// text.
		LanguageUtils.setText(17, 4, R.id.tv_textnotice, 1, view);
		LanguageUtils.setText(17, 3, R.id.tv_cancel, 1, view);
		LanguageUtils.setText(17, 2, R.id.tv_sure, 1, view);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			
			break;
		case R.id.tv_sure:
			// A null callback is allowed; the dialog still dismisses below.
			if (onclick!=null) {
				onclick.sure();
			}
			break;
		}
		dismissDialog();
	}
	/**
	 * Uses tv_textnotice, which is assigned only in initDialog, so that method must have run
	 * before this call.
	 */
	public void showDialog(String msg) {
		tv_textnotice.setText(msg);
		super.showDialog();
	}
	public interface SureDeleteOncilck {
		void sure();
	}
}
