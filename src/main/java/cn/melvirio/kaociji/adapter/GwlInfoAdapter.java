/*
 * Lists text values with a label on each row. Each value is parsed as HTML before display, and
 * LanguageUtils fills the label from a number derived from the row position.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.util.List;

public class GwlInfoAdapter extends MyBaseAdapter<String> {

	private String[] ortherTexts = new String[]{"升降温速率", "温度", "保温时间"};

	public GwlInfoAdapter(Context ctx, List<String> datas) {
		super(ctx, datas);
		ctx.getResources().getStringArray(R.array.gwl_infos);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new InfoViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		InfoViewHolder ivh = (InfoViewHolder) vh;
		ivh.tv_textname = (TextView) convertView.findViewById(R.id.tv_textname);
		ivh.tv_infovalue = (TextView) convertView.findViewById(R.id.tv_infovalue);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		InfoViewHolder ivh = (InfoViewHolder) vh;
		String contents = datas.get(position);
		// The second argument counts down as the row index rises: position 0 passes 40 and
		// position 2 passes 38.
		LanguageUtils.setText(52,40-position,R.id.tv_textname,1,vh.convertView);
		// Html.fromHtml renders tags in contents, so characters reserved in HTML must be escaped
		// to show literally.
		ivh.tv_infovalue.setText(Html.fromHtml(contents));
	}

	class InfoViewHolder extends BaseViewHolder{
		TextView tv_textname,tv_infovalue;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_gwlinfo, null);
	}
}
