/*
 * Lets the user edit a whole-number temperature: the minus and plus buttons step the value in the
 * text field by one, cancel closes the dialog, and the confirm button hands the field's trimmed
 * text to a caller-supplied callback. initDialog fills the view fields that show relies on, so
 * show can only run after those views exist.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.kaociji.R;

/**
 * 温度调整dialog
 */
public class AdjustTemperatueDialog extends BaseDialog implements OnClickListener {
	private View sure;
	private TextView tv_tem_title;
	private EditText et_temperature;
	
	public AdjustTemperatueDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_adjusttemperature, null);
		tv_tem_title = (TextView) view.findViewById(R.id.tv_tem_title);
		view.findViewById(R.id.iv_jian).setOnClickListener(this);
		view.findViewById(R.id.iv_jia).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		sure = view.findViewById(R.id.tv_sure);
		et_temperature = (EditText) view.findViewById(R.id.et_temperature);
		return initMatchDialog(view, context, Gravity.CENTER,
				android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		// Empty text is treated as 0, and text that does not parse (for example "abc") also leaves
		// temperature at 0 because the exception is swallowed.
		String temperaturestr = et_temperature.getText().toString().trim();
		if (TextUtils.isEmpty(temperaturestr)) {
			temperaturestr = "0";
		}
		int temperature = 0;
		try {
			temperature = Integer.parseInt(temperaturestr);
		} catch (Exception ex) { 
		}
		switch(v.getId()) {
		case R.id.iv_jian:
			temperature = temperature - 1;
			break;
		case R.id.iv_jia:
			temperature = temperature + 1;
			break;
		// Cancel still falls through to the setText below, so closing rewrites the field with the
		// parsed value, for example "abc" becomes "0".
		case R.id.tv_cancel:
			dismissDialog();
			break;
		}
		et_temperature.setText(temperature + "");
	}

	public void show(String title ,String temperature, final MyClick clickListener) {
		tv_tem_title.setText(title);
		et_temperature.setText(temperature);
		// The confirm handler is replaced on every show, so only the latest callback is used; it
		// receives the raw trimmed text, not the parsed integer.
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog();
				clickListener.OnClick(et_temperature.getText().toString().trim());
			}
		});
		showDialog();
	}
	
	public interface MyClick{
		void OnClick(String number);
	}
}
