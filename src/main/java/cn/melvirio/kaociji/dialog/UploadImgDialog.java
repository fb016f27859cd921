/*
 * Bottom-anchored dialog that offers camera, gallery or cancel for an image upload. It reports the
 * choice as a number to the listener given to the constructor.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

public class UploadImgDialog extends BaseDialog implements View.OnClickListener {

	private OnUploadImgListener onUploadImgListener;

	public UploadImgDialog(Context context, OnUploadImgListener onUploadImgListener) {
		super(context);
		this.onUploadImgListener = onUploadImgListener;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_upload_img, null);
		view.findViewById(R.id.tv_upload_from_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_upload_from_gallery).setOnClickListener(this);
		view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);

		// The labels are filled through LanguageUtils, including the title, which has no click
		// handling.
		LanguageUtils.setText(30, 4, R.id.tv_titletext, 1, view);
		LanguageUtils.setText(30, 3, R.id.tv_upload_from_camera, 1, view);
		LanguageUtils.setText(30, 2, R.id.tv_upload_from_gallery, 1, view);
		LanguageUtils.setText(30, 1, R.id.tv_upload_cancel, 1, view);
		return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
	}

	@Override
	public void onClick(View v) {
		// Camera reports 1 and gallery reports 2; cancel reports nothing. Any button dismisses the
		// dialog, but only when a listener was supplied.
		if (onUploadImgListener != null) {
			if (v.getId() == R.id.tv_upload_from_camera) {
				onUploadImgListener.onUploadImg(1);
			}
			if (v.getId() == R.id.tv_upload_from_gallery) {
				onUploadImgListener.onUploadImg(2);
			}
			dismissDialog();
		}
	}

	public interface OnUploadImgListener {
		void onUploadImg(int selectType);
	}
}
