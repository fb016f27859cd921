/*
 * Builds a fixed four-cell control menu. Each cell shows an icon from imgs, an English caption
 * from englishNames and a name filled by LanguageUtils. The list passed to the constructor is not
 * read when binding, and all content comes from the arrays by position.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.util.List;

public class HighTempControlAdapter extends MyBaseAdapter<String> {

	private String names[] = new String[]{"启动","上升","停止","下降"};

	private String[] englishNames = new String[]{"START", "UP", "STOP", "DOWN"};

	private int imgs[] = new int[] { R.drawable.img1,
			R.drawable.img5, R.drawable.img4, R.drawable.img6 };

	public HighTempControlAdapter(Context ctx, List<String> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ControlViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ControlViewHolder cvh = (ControlViewHolder) vh;
		cvh.iv_menuimg = (ImageView) convertView.findViewById(R.id.iv_menuimg);
		cvh.tv_menuname = (TextView) convertView.findViewById(R.id.tv_menuname);
		cvh.tv_menunameenglish = (TextView) convertView.findViewById(R.id.tv_menunameenglish);
	}

	@Override
	public int getCount() {
		// The count is fixed at 4 whatever datas holds, matching the four entries of imgs and
		// englishNames. Changing either array's length without changing this value leads to an
		// out-of-range index or to missing cells.
		return 4;
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ControlViewHolder cvh = (ControlViewHolder) vh;
		// The second argument falls as position rises: position 0 passes 9 and position 3 passes
		// 6.
		LanguageUtils.setText(51,9-position,R.id.tv_menuname,1,vh.convertView);
		cvh.iv_menuimg.setImageResource(imgs[position]);
		cvh.tv_menunameenglish.setText(englishNames[position]);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.griditem_controlmenu, null);
	}
	class ControlViewHolder extends BaseViewHolder{
		ImageView iv_menuimg;
		TextView tv_menuname,tv_menunameenglish;
	}
}
