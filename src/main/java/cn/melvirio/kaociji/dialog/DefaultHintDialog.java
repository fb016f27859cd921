/*
 * Confirm-only hint dialog: its views are found while BaseDialog's constructor runs initDialog,
 * each showHintDialog1 call fills them and stores the listener, and a confirm click closes the
 * dialog before telling the listener.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;

/**
 * Hint with a title, a message and a confirm button.
 */
public class DefaultHintDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Assigned in initDialog during the super constructor; these fields have no initializers,
	 * which would reset them after that call.
	 */
	private TextView tv_hint_title;
	private TextView tv_hint_message;
	private DefaultHintDialogListener listener;

	public DefaultHintDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_default_hint, null);
		tv_hint_title = (TextView) view.findViewById(R.id.tv_hint_title);
		tv_hint_message = (TextView) view.findViewById(R.id.tv_hint_message);
		view.findViewById(R.id.tv_hint_confirm).setOnClickListener(this);
		return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	public void showHintDialog1(String title, String message, DefaultHintDialogListener listener) {
		// Replaces the previous listener; with null, confirm only closes the dialog.
		this.listener = listener;
		tv_hint_title.setText(title);
		tv_hint_message.setText(message);
		showDialog();
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the listener can open another dialog without this one closing it.
		dismissDialog();
		if (listener != null) {
			listener.clickConfirmButton();
		}
	}
}
