/*
 * Shows a popup with year, month and day wheels and writes the confirmed date into a
 * caller-supplied TextView as "yyyy-MM-dd". Each wheel listener stores its pick in a string field.
 * The year and month listeners also swap the day wheel's list so its length fits the month and
 * leap year. show() must run after the constructor has built the popup. It binds the confirm
 * button to the target TextView, checks the day against the month, and dims the activity until
 * dismissal restores it.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.weidgt.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectymdPop implements View.OnClickListener {
	Activity ctx;
	private PopupWindow popWindow;
	private  TextView tv_sure;
	private final String[] MONTHS = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12" };
	/**
	 * The four DAYS arrays hold 28, 29, 30 and 31 day labels; the listeners pick one of them for
	 * the day wheel.
	 */
	private final String[] DAYS1 = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28" };
	private final String[] DAYS2 = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29" };
	private final String[] DAYS3 = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30" };
	private final String[] DAYS4 = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * The defaults match the initial wheels: index 100 of the year list, the first month and the
	 * 31-day list for January.
	 */
	private String yearD = "2000";
	private String month = "1";
	private String day = "1";
	/**
	 * Read once in initView; "1" selects Chinese labels and toasts, and any other value selects
	 * English.
	 */
	private String languageId;

	public SelectymdPop(Activity ctx) {
		this.ctx = ctx;
		initView();
	}

	private void initView() {
		List<String> yearsList = new ArrayList<>();
		Time t = new Time();
		t.setToNow();
		MyUtils.getTodayDateTime();
		// Builds the years from 1900 to the current year inclusive; with t.year 2024 the loop runs
		// 125 times and produces "1900" to "2024".
		for (int i = 0; i < t.year - 1900 + 1; i++) {
			yearsList.add((i + 1900) + "");
		}
		View timepop = View.inflate(ctx,R.layout.popwin_selecttime, null);
		final WheelView wv_year = (WheelView) timepop.findViewById(R.id.wv_year);
		final WheelView wv_month = (WheelView) timepop.findViewById(R.id.wv_month);
		final WheelView wv_day = (WheelView) timepop.findViewById(R.id.wv_day);

		wv_year.setOffset(1);
		wv_year.setItems(yearsList);
		// Index 100 of the year list is "2000", the same as yearD's default.
		wv_year.setSeletion(100);
		wv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				// The day list changes only while February is selected and the leap status differs
				// between the old and new year. For example, with month 2, moving from 2000 to
				// 2001 swaps in DAYS1 (28 days).
				if (!TextUtils.isEmpty(item) && !yearD.equals(item)) {
					int monthItem = Integer.parseInt(month);
					int yearitem = Integer.parseInt(item);
					int lastyear = Integer.parseInt(yearD);
					if (monthItem == 2) {
						// Gregorian leap rule: 2000 is a leap year because it divides by 400, but
						// 1900 is not, because it divides by 100.
						if ((yearitem % 4 == 0 && yearitem % 100 != 0) || yearitem % 400 == 0) {
							//闰年
							if ((lastyear % 4 == 0 && lastyear % 100 != 0) || lastyear % 400 == 0) {
								//上个也是闰年---不变
							}else {
								wv_day.setItems(Arrays.asList(DAYS2));
							}
						}else {
							//平年
							if ((lastyear % 4 == 0 && lastyear % 100 != 0) || lastyear % 400 == 0) {
								//上个是闰年
								wv_day.setItems(Arrays.asList(DAYS1));
							}else {
								//上个也是平年---不变
							}
						}
					}
					// Stored only after the comparison, which needs the previous year in lastyear.
					yearD = item;
				}
			}
		});

		wv_month.setOffset(1);
		wv_month.setItems(Arrays.asList(MONTHS));
		wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				// Entering February picks 29 or 28 days from the stored year. A 30-day month gets
				// DAYS3 unless the previous month also had 30 days. Other months get DAYS4 only
				// when coming from February or a 30-day month.
				if (!TextUtils.isEmpty(item) && !month.equals(item)) {
					int monthItem = Integer.parseInt(item);
					int lastmonth = Integer.parseInt(month);
					int yearitem = Integer.parseInt(yearD);
					if (monthItem == 2) {
						if ((yearitem % 4 == 0 && yearitem % 100 != 0) || yearitem % 400 == 0) {
							//闰年
								if (lastmonth == 2) {
									//不变
								}else{
									wv_day.setItems(Arrays.asList(DAYS2));
								}
							
						}else {
							//平年
							if (lastmonth == 2) {
								//上个月2月
                              //不变
							}else {
								wv_day.setItems(Arrays.asList(DAYS1));
							}
						}
					}else {
						if (monthItem == 4 || monthItem == 6 || monthItem == 9 || monthItem == 11) {
							//30变了
							if (lastmonth!=4&&lastmonth!=6&&lastmonth!=9&&lastmonth!=11) {
								wv_day.setItems(Arrays.asList(DAYS3));
							}
							
							
						}else {//31的变了
							if (lastmonth==2|| lastmonth==4||lastmonth==6||lastmonth==9||lastmonth==11) {
							wv_day.setItems(Arrays.asList(DAYS4));
						}
					}
				}
					// Assigned last because lastmonth above must read the previous value.
					month = item;
				}
			}
		});

		wv_day.setOffset(1);
		wv_day.setItems(Arrays.asList(DAYS4));
		wv_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				// Not changed when a listener swaps the day list, so a stale day like 31 can
				// remain; the confirm handler checks it.
				day = item;
			}
		});
		TextView tv_cancel = (TextView) timepop.findViewById(R.id.tv_cancel);
		 tv_sure = (TextView) timepop.findViewById(R.id.tv_sure);
		 languageId = LanguageUtils.getLanguageId(ctx);
		 tv_cancel.setText(languageId.equals("1") ? "取消" : "cancel");
		 tv_sure.setText(languageId.equals("1") ? "确定" : "enter");
		 
		 // Only cancel goes through this class's onClick; the confirm button gets its listener in
		 // show().
		 tv_cancel.setOnClickListener(this);
		 popWindow = MyUtils.getPopWindow(timepop);
		 // Undoes the 0.7 dimming applied in show().
		 popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				MyUtils.setBackAlpha(ctx, 1.0f);
			}
		});
	}
	public void show(View v,final TextView whichtextview) {
		// Reinstalled on every call so the result goes to the TextView passed this time.
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				// The zero padding is written back into the fields, so month "2" becomes "02";
				// parseInt still reads it as 2.
				if (yearD.length() == 1) {
					yearD = "0" + yearD;
				}
				sb.append(yearD + "-");
				if (month.length() == 1) {
					month = "0" + month;
				}
				sb.append(month + "-");
				if (day.length() == 1) {
					day = "0" + day;
				}
				int yearitem = Integer.parseInt(yearD);
				int monthItem = Integer.parseInt(month);
				int dayItem = Integer.parseInt(day);
				 // Example: year 2001, month 02, day 29 is not a leap-year date and 29 > 28, so a
				 // toast appears, the popup stays open and no text is set.
				 if (monthItem == 2) {
					 if ((yearitem % 4 == 0 && yearitem % 100 != 0) || yearitem % 400 == 0) {
						 if (dayItem > 29) {
							 MyUtils.showToast(ctx, languageId.equals("1") ? "请选择正确的日期。" : "Please select the correct date");
							 return;
						 }
					 }else {
						 if (dayItem > 28) {
							 MyUtils.showToast(ctx, languageId.equals("1") ? "请选择正确的日期。" : "Please select the correct date");
							 return;
						 }
					 }
					 
				 }else if (monthItem == 4 || monthItem == 6 || monthItem == 9 || monthItem == 11) {
					 // For 30-day months only day 31 is rejected.
					 if (dayItem==31) {
						MyUtils.showToast(ctx, languageId.equals("1") ? "请选择正确的日期。" : "Please select the correct date");
						return;
					}
				}
				// Result example: "2000-01-05".
				sb.append(day + "");
				whichtextview.setText(sb.toString());
				popWindow.dismiss();
			}
		});
		popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		MyUtils.setBackAlpha(ctx, 0.7f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			popWindow.dismiss();
			break;
		}
	}
}
