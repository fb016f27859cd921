/*
 * Collects reply text and passes it to a SendListener when send is tapped. The hint and button
 * labels are Chinese when the language id is "1" and English otherwise. Empty or whitespace-only
 * text shows a centered toast and keeps the dialog open; otherwise the dialog closes first and
 * then the trimmed text goes to the listener, if one was given.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

/**
 * 留言回复dialog
 */
public class MsgReReplyDialog extends BaseDialog implements OnClickListener{
	private EditText et_leavemsg;//留言内容
	/**
	 * May be null; it is checked before each use.
	 */
	private SendListener sureListener;
	
	public MsgReReplyDialog(Context context,SendListener sureListener) {
		super(context);
		this.sureListener = sureListener;
	}
	
	@Override
	public Dialog initDialog(Context context) {

		View view = View.inflate(context, R.layout.dialog_msgrereply, null);
		et_leavemsg = (EditText) view.findViewById(R.id.et_leavemsg);
		TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
		
		tv_commit.setOnClickListener(this);
		
		//多语言
		et_leavemsg.setHint(LanguageUtils.getLanguageId(context)
				.equals("1")?"回复":"reply");
		tv_commit.setText(LanguageUtils.getLanguageId(context)
				.equals("1")?"发送":"send");
		
		return initMatchDialog(view, context, 
				Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit:
			String leavemsg = et_leavemsg.getText().toString().trim();
			if (TextUtils.isEmpty(leavemsg)) {
				MyUtils.showToast(context, LanguageUtils.getLanguageId(context)
						.equals("1")?"请输入回复内容":"Please enter the content",
						Gravity.CENTER);
				return;
			}
			// Closing happens before the callback, so the listener runs with the dialog already
			// gone.
			dismissDialog();
			if (sureListener!=null) {
				sureListener.sure(leavemsg);
			}
			
			break;

		default:
			break;
		}
	}
	//发送回复监听
	public interface SendListener {
		public void sure(String content);
	}
	
}
