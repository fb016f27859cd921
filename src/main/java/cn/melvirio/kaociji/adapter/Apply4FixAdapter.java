/*
 * Shows repair-application records as list rows with avatar, name, time, remark and a bilingual
 * type-and-number line, and opens FixAppliarActivity for the tapped record. initItemView caches
 * the row's views in a RecommendViewHolder, and initItemData fills them from the MyRecommend at
 * that position and attaches a click listener. ortherType is shared by all rows and sent with
 * every click, and setData replaces the list and that type together.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.activity.FixAppliarActivity;
import cn.melvirio.kaociji.bean.MyRecommend;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.util.List;

public class Apply4FixAdapter extends MyBaseAdapter<MyRecommend> {

	/**
	 * Read when a row is clicked, not when it is bound, so a later setData changes the type extra
	 * that rows already on screen send.
	 */
	private String ortherType;
	
	public Apply4FixAdapter(Context ctx, List<MyRecommend> datas, String ortherType) {
		super(ctx, datas);
		this.ortherType = ortherType;
	}
	
	public void setData(List<MyRecommend> datas, String ortherType) {
		super.setData(datas);
		this.ortherType = ortherType;
	}
	
	@Override
	public BaseViewHolder createViewHolder() {
		return new RecommendViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		RecommendViewHolder rvh = (RecommendViewHolder)vh;
		rvh.iv_ava = (ImageView) convertView.findViewById(R.id.iv_ava);
		rvh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		rvh.tv_recommendtime = (TextView) convertView.findViewById(R.id.tv_recommendtime);
		rvh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		rvh.tv_typeandno = (TextView) convertView.findViewById(R.id.tv_typeandno);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		RecommendViewHolder rvh = (RecommendViewHolder)vh;
		final MyRecommend myRecommend = datas.get(position);
		rvh.tv_recommendtime.setText(myRecommend.Addtime);
		rvh.tv_content.setText(myRecommend.Remark);
		rvh.tv_typeandno.setText(getTN(myRecommend.DeviceType, myRecommend.Number));
		rvh.tv_nickname.setText(myRecommend.TrueNme);
		Gimg.loadImg(ctx, rvh.iv_ava, myRecommend.Image);
		// A new listener is set on every bind, so a recycled row launches with the record it now
		// shows, captured as myRecommend.
		rvh.convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ctx.startActivity(new Intent(ctx,FixAppliarActivity.class).
				putExtra("id", myRecommend.id).putExtra("type", ortherType));
			}
		});
	}

	/**
	 * Refreshed on every getTN call, so a language change shows up on the next bind without a new
	 * adapter.
	 */
	private String languageId;
	private CharSequence getTN(String type, String no) {
		languageId = LanguageUtils.getLanguageId(ctx);
		// Language id "1" selects the Chinese labels and any other id the English ones, and each
		// value is wrapped in a grey font tag. For example, type A and number 12 in English give
		// Type：A then a tab then Number：12, with both values grey once Html.fromHtml turns the
		// tags into spans.
		String tn = (languageId.equals("1") ? "类型" : "Type") + "：<font color='#999999'>";
		tn += type + "</font>\t";
		tn += (languageId.equals("1") ? "编号" : "Number") + "：<font color='#999999'>" + no + "</font>";
		return Html.fromHtml(tn);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_apply4fix, null);
	}
	
	
	class RecommendViewHolder extends BaseViewHolder{
		
		ImageView iv_ava;
		TextView tv_recommendtime;
		TextView tv_nickname;
		TextView tv_content;
		TextView tv_typeandno;
	}

}
