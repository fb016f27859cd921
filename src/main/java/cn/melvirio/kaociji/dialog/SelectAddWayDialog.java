/*
 * Shows a small popup anchored to the top-right corner, 33dp below the top, offering two ways to
 * add a device: scanning a code or entering it by hand. A tap reports the constructor's type
 * together with the tapped view's id to the inherited onCallbackListener and then closes the
 * popup; the type lets one callback tell which caller opened it.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

/**
 * 选择添加烤串机方式 dialog
 */
public class SelectAddWayDialog extends BaseDialog implements
		OnClickListener {
	private int type;// 什么类型回调

	/**
	 * Leaves type at its default of 0.
	 */
	public SelectAddWayDialog(Context context) {
		super(context);
	}

	public SelectAddWayDialog(int type, Context context) {
		super(context);
		this.type = type;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_selectaddway, null);
		view.findViewById(R.id.tv_byscanner).setOnClickListener(this);
		view.findViewById(R.id.tv_handle).setOnClickListener(this);
		LanguageUtils.setText(7, 2, R.id.tv_byscanner, 1, view);
		LanguageUtils.setText(7, 1, R.id.tv_handle, 1, view);
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Wrap-content size plus top-right gravity makes it a small corner menu rather than a
		// full-width panel.
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.dimAmount = 0f;
		params.y = MyUtils.dip2px(context, 33);
		window.setAttributes(params);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_byscanner: // 扫描二维码添加
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(type, R.id.tv_byscanner);
			}
			break;
		case R.id.tv_handle: // 通过手动输入
			if (onCallbackListener != null) {
				onCallbackListener.onCallback(type, R.id.tv_handle);
			}
			break;
		}
		// Dismissal runs for either button, whether or not a listener is set.
		dismissDialog();
	}

	/**
	 * The arguments are ignored; this only shows the dialog.
	 */
	public void show(String... msg) {
		showDialog();
	}

}
