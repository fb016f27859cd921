/*
 * Fills a five-cell control menu grid with an icon, a localized name and a fixed English caption
 * per cell. The cell count, icons and captions all come from members of this class. No method
 * shown reads the contents of the list passed to the constructor.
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

public class ControlAdapter extends MyBaseAdapter<String>{
	/**
	 * Indexed by position together with imgs, so both arrays need one entry for each cell that
	 * getCount reports.
	 */
	private String[] englishNames={"START","PUREGE","STOP","UP","DOWN"};
	private int[] imgs={R.drawable.img1,R.drawable.img2,R.drawable.img4,R.drawable.img5,R.drawable.img6};
	public ControlAdapter(Context ctx, List<String> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ControlViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ControlViewHolder cvh=(ControlViewHolder)vh;
		cvh.iv_menuimg=(ImageView) convertView.findViewById(R.id.iv_menuimg);
		cvh.tv_menuname=(TextView) convertView.findViewById(R.id.tv_menuname);
		cvh.tv_menunameenglish=(TextView) convertView.findViewById(R.id.tv_menunameenglish);
	}

	@Override
	public int getCount() {
		// Fixed at five to match the two arrays. A larger value would index past their ends in
		// initItemData.
		return 5;
	}
	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		ControlViewHolder cvh=(ControlViewHolder)vh;
		// The second argument skips a value after the first two cells: positions 0 and 1 give 9
		// and 8, and positions 2, 3 and 4 give 6, 5 and 4, so 7 is never passed.
		if (position<2) {
			LanguageUtils.setText(8,9-position,R.id.tv_menuname, 1, vh.convertView);
		} else {
			LanguageUtils.setText(8,9-position-1,R.id.tv_menuname, 1, vh.convertView);
		}
		cvh.iv_menuimg.setImageResource(imgs[position]);
		cvh.tv_menunameenglish.setText(englishNames[position]);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.griditem_controlmenu, null);
	}
	class ControlViewHolder extends BaseViewHolder{
		ImageView iv_menuimg;
		TextView tv_menuname;
		TextView tv_menunameenglish;
	}
}
