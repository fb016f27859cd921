/*
 * Lists Language entries by name. The entry whose isSelect flag is set is highlighted with the app
 * style colour and bold text, and the rest are drawn in grey at normal weight.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.Language;

import java.util.List;

public class LanguageListAdapter extends MyBaseAdapter<Language> {

	public LanguageListAdapter(Context ctx, List<Language> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new LanguageViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		LanguageViewHolder lvh = (LanguageViewHolder) vh;
		lvh.tv_eqmentname = (TextView)convertView.findViewById(R.id.tv_eqmentname);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		LanguageViewHolder lvh = (LanguageViewHolder) vh;
		Language language = datas.get(position);

		// Both branches set the colour and the bold flag, so a recycled row that last showed a
		// selected language is reset when it is rebound to an unselected one. Fake bold is drawn
		// through the view's Paint rather than by switching the typeface.
		if (language.isSelect) {
			lvh.tv_eqmentname.setTextColor(ContextCompat.getColor(ctx, R.color.app_stylecolor));
			lvh.tv_eqmentname.getPaint().setFakeBoldText(true);
		} else {
			lvh.tv_eqmentname.setTextColor(Color.parseColor("#606060"));
			lvh.tv_eqmentname.getPaint().setFakeBoldText(false);
		}
		lvh.tv_eqmentname.setText(language.name);
	}

	class LanguageViewHolder extends BaseViewHolder{
		TextView tv_eqmentname;
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_equipment, null);
	}
}
