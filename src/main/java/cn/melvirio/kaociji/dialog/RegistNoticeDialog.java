/*
 * Shows a single-button notice whose notice and button text are set through LanguageUtils. Tapping
 * the button closes the dialog and then calls the SureListener, if one was given.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

/**
 * 注册提示dialog
 */
public class RegistNoticeDialog extends BaseDialog implements OnClickListener{
	private TextView tv_textnotice;
	private String noticetext; //提示文本内容
	private SureListener sureListener;
	
	public RegistNoticeDialog(Context context,String noticetext,SureListener sureListener) {
		super(context);
		this.noticetext = noticetext;
		this.sureListener = sureListener;
	}
	
	@Override
	public Dialog initDialog(Context context) {

		View view = View.inflate(context, R.layout.dialog_shenhenotice, null);
		
		tv_textnotice = (TextView) view.findViewById(R.id.tv_textnotice);
		
		//多语言
		LanguageUtils.setText(4, 2, R.id.tv_textnotice, 1, view);
		LanguageUtils.setText(4, 1, R.id.tv_sure, 1, view);
		
		view.findViewById(R.id.tv_sure).setOnClickListener(this);
				
		return initMatchDialog(view, context, 
				Gravity.CENTER, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure://确定按钮
			// The dialog is dismissed before the listener runs, so any follow-up the listener
			// starts happens after it has closed.
			dismissDialog();
			if (sureListener!=null) {
				sureListener.sure();
			}
			
			break;

		default:
			break;
		}
	}
	
 
	public interface SureListener {
		public void sure();
	}
	
}
