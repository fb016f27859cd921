package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.listener.OnCallbackListener;

/**
 * Wraps the Dialog that a subclass builds in initDialog.
 */
public abstract class BaseDialog {
	protected Context context;
	public Dialog dialog;
	protected OnCallbackListener onCallbackListener;
	private ProgressDialog loading;

	public BaseDialog(Context context) {
		this.context = context;
		this.dialog = initDialog(context);
	}

	public abstract Dialog initDialog(Context context);

	/**
	 * A dialog as wide as the screen, placed by gravity, with the given window animation.
	 */
	protected Dialog initMatchDialog(View view, Context context, int gravity, int animation) {
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = gravity;
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setWindowAnimations(animation);
		return dialog;
	}

	public void showDialog() {
		dialog.show();
	}

	/**
	 * Closes the loading indicator if one is showing, otherwise the dialog itself.
	 */
	public void dismissDialog() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		} else if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showLoading(String msg) {
		if (loading == null) {
			loading = new ProgressDialog(context);
			loading.setCancelable(false);
		}
		loading.setMessage(msg);
		loading.show();
	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
		this.onCallbackListener = onCallbackListener;
	}
}
