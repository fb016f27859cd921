/*
 * Bottom-anchored dialog with a date wheel for picking a birthday. On confirm it hands the wheel's
 * age, year, month and day to an optional listener set through setOnGetBirthdayListener. Confirm
 * and cancel both close the dialog.
 */
package cn.melvirio.kaociji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.weidgt.date.DateWheelView;

import java.util.Calendar;

public class UserBirthdayDialog extends BaseDialog implements View.OnClickListener {
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;
    private DateWheelView mDateWheelView;

    private OnGetBirthdayListener listener;

    public UserBirthdayDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_user_birthday, null);
        tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(this);

        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);
        tv_dialog_confirm.setOnClickListener(this);
        mDateWheelView = (DateWheelView) view.findViewById(R.id.mDateWheelView);
        // The second argument is the year one hundred years before the current one, for example
        // 1924 in 2024.
        mDateWheelView.setToday(true, Calendar.getInstance().get(Calendar.YEAR) - 100);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener may be null, so confirm then only dismisses.
            case R.id.tv_dialog_confirm:
                if (listener != null) {
                    listener.onGetBirthday(mDateWheelView.getAge(), mDateWheelView.getYear(), mDateWheelView.getMonth(),
                            mDateWheelView.getDay());
                }
                // falls through to dismiss
            case R.id.tv_dialog_cancel:
                dismissDialog();
                break;
        }
    }

    public interface OnGetBirthdayListener {
        void onGetBirthday(int age, int year, int moth, int day);
    }

    /**
     * Can be called at any time before confirm; a later call replaces the earlier listener.
     */
    public void setOnGetBirthdayListener(OnGetBirthdayListener listener) {
        this.listener = listener;
    }
}
