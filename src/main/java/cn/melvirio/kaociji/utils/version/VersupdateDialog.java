/*
 * Shows a modal update prompt whose labels come from LanguageUtils text groups 48 and 49. onCreate
 * asks UpdateManager whether the given version needs an update. If it does, both buttons show;
 * otherwise the confirm button is hidden and the message and cancel label switch to the up-to-date
 * texts. Confirm closes the dialog, then either hands the download address to UpdateManager or,
 * when the address is empty, shows a toast in Chinese or English according to the saved language
 * id.
 */
package cn.melvirio.kaociji.utils.version;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

public class VersupdateDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;

	private Button btn_cancel;

	private Button btn_sureupda;

	private UpdateManager updateManager;

	private String appUrl;

	private String version;

	private TextView tv_diatitle;

	private TextView text_view;

	public VersupdateDialog(Context context, String version, String appUrl) {
		super(context);

		this.context = context;

		this.version = version;

		this.appUrl = appUrl;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.versupdata);
		getWindow().setBackgroundDrawable(new BitmapDrawable());

		// Inner keys 3 down to 0 of group 48 supply the title, message, cancel label and confirm
		// label; each is blank until the language map loads.
		String titleText = LanguageUtils.getMeText(48, 3);

		String messageText = LanguageUtils.getMeText(48, 2);

		String cancelText = LanguageUtils.getMeText(48, 1);

		String confirmText = LanguageUtils.getMeText(48, 0);

		tv_diatitle = (TextView) findViewById(R.id.tv_diatitle);

		text_view = (TextView) findViewById(R.id.text_view);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		btn_sureupda = (Button) findViewById(R.id.btn_sureupda);

		tv_diatitle.setText(titleText);

		text_view.setText(messageText);

		btn_cancel.setText(cancelText);

		btn_sureupda.setText(confirmText);

		// The back key cannot close the dialog, so one of the buttons must be used.
		setCancelable(false);

		// 点击外部不关闭Dialog
		setCanceledOnTouchOutside(false);

		// Lifts every StrictMode thread check on the thread running onCreate, and the policy stays
		// set after the dialog closes.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);

		updateManager = new UpdateManager(context);

		btn_sureupda.setOnClickListener(this);

		btn_cancel.setOnClickListener(this);

		// 判断是否需要版本更新
		if (updateManager.isUpdate(version)) { // 版本更新

			btn_sureupda.setVisibility(View.VISIBLE);

		} else { // 已为最新版本

			btn_sureupda.setVisibility(View.GONE);

			// The title keeps its group 48 text; only the message and the cancel label change
			// here.
			String upToDateMessage = LanguageUtils.getMeText(49, 2);

			String upToDateCancel = LanguageUtils.getMeText(49, 1);

			btn_cancel.setText(upToDateCancel);

			// 设置返回键颜色
			btn_cancel.setTextColor(ContextCompat.getColor(context, R.color.app_stylecolor));

			text_view.setText(upToDateMessage);

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_cancel:

			VersupdateDialog.this.dismiss();

			break;

		case R.id.btn_sureupda:

			// Dismissing first means the dialog closes even when no download can start.
			VersupdateDialog.this.dismiss();

			if (TextUtils.isEmpty(appUrl)) {

				String languageId = LanguageUtils.getLanguageId(context);

				// Id "1", which is also the default when none is stored, selects the Chinese
				// message; any other id gets the English one.
				MyUtils.showToast(context,
						languageId.equals("1") ? "暂无法获取新版下载地址，请稍后重试。"
								: "Temporarily unable to get the new download address, please try again later");

			} else {

				updateManager.downLoadApk(context, appUrl);
			}

			break;

		default:
			break;
		}

	}

}
