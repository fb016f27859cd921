/*
 * Shows the replies under one message as rows of coloured-label text and lets the message's owner
 * answer them. Each row goes through initItemData, which picks system or user styling from
 * User_id. A tap on the reply button opens a dialog, and msgReplyReply posts the dialog's text to
 * the server. A successful post appends a local Replys to datas and redraws, so the list grows
 * without a reload. userid and trueNme describe the conversation's author and are replaced
 * together by setData.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.Replys;
import cn.melvirio.kaociji.constant.NetConstant;
import cn.melvirio.kaociji.dialog.MsgReReplyDialog;
import cn.melvirio.kaociji.utils.LanguageUtils;
import cn.melvirio.kaociji.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyAdapter extends MyBaseAdapter<Replys> {

	/**
	 * Read once at construction; "1" selects the Chinese labels and any other value the English
	 * ones.
	 */
	private String languageId;
	private String userid;
	private String trueNme;

	public ReplyAdapter(Context ctx, List<Replys> datas, String userid,
			String trueNme) {
		super(ctx, datas);
		languageId = LanguageUtils.getLanguageId(ctx);
		this.userid = userid;
		this.trueNme = trueNme;
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ReplyViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		ReplyViewHolder rvh = (ReplyViewHolder) vh;
		rvh.tv_replytext = (TextView) convertView
				.findViewById(R.id.tv_replytext);
		rvh.tv_replybutton = (TextView) convertView
				.findViewById(R.id.tv_replybutton);
	}

	@Override
	public void initItemData(BaseViewHolder vh, final int position) {
		ReplyViewHolder rvh = (ReplyViewHolder) vh;
		final Replys replys = datas.get(position);
		// A User_id ending in "-1" marks a system reply. Its button shows only when the
		// conversation's userid is the logged-in MyApplication.mID, so only the author can answer
		// it.
		if (replys.User_id.endsWith("-1")) {// 系统回复
			if (userid.equals(MyApplication.mID)) {
				rvh.tv_replybutton.setVisibility(View.VISIBLE);
				rvh.tv_replybutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						msgReplyReply(replys.type, replys.msgId);
					}
				});
			} else {
				rvh.tv_replybutton.setVisibility(View.GONE);
			}
			// type picks the label: "1" and "2" have their own, and every other value, including
			// an unknown one, falls to the last branch.
			if (replys.type.equals("1")) {// app 管理
				rvh.tv_replytext.setText(getTN(languageId.equals("1") ? "APP官方"
						: "APP official", replys.content));
			} else if (replys.type.equals("2")) {
				rvh.tv_replytext.setText(getTN(languageId.equals("1") ? "故障原因"
						: "Failure cause", replys.content));
			} else {
				rvh.tv_replytext.setText(getTN(LanguageUtils.getLanguageId(ctx)
						.equals("1") ? "处理意见" : "Handle opinions",
						replys.content));
			}
		} else {
			rvh.tv_replybutton.setVisibility(View.GONE);

			if (userid.equals(MyApplication.mID)) {// 我的
				rvh.tv_replytext.setText(getTN2("我", replys.content));
				rvh.tv_replybutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						msgReplyReply(replys.type, replys.msgId);
					}
				});
			} else {
				rvh.tv_replytext.setText(getTN2(trueNme, replys.content));
			}
		}
	}
/**
 * The ShowDialog call and the casts require ctx to be a BaseActivity; the loading dialog is
 * dismissed in both the success and the error listener.
 */
protected void msgReplyReply(String type,String msgId){
	new MsgReReplyDialog(ctx, new MsgReReplyDialog.SendListener() {
		
		@Override
		public void sure(final String reply) {
			
			Map<String, String> params = NetConstant.getMap(MyApplication.mID);
			params.put("messageid", msgId);
			params.put("userid", MyApplication.mID);
			params.put("type", type);
			params.put("content", reply);
			((BaseActivity) ctx).ShowDialog("");
			MyHttpUtils.request(NetConstant.MESSAGEREPLYREPLY, params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							((BaseActivity) ctx).dismissDialog();
							JSONObject json;
							try {
								json = new JSONObject(response);
								// The server's message is toasted whatever the code, but only code
								// 200 adds a row. A JSON parse failure is only logged, after the
								// dialog has already been dismissed.
								MyUtils.showToast(ctx, json.optString("message"));
								if (json.optInt("code") == 200) {
									// The new row carries only User_id and content, which is what
									// initItemData's User_id check and text need to draw it.
									Replys replys = new Replys();
									replys.User_id = MyApplication.mID;
									replys.content = reply;
									datas.add(replys);
									notifyDataSetChanged();
	
	
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
	
						}
	
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							BaseActivity act = (BaseActivity) ctx;
							act.dismissDialog();
							MyHttpUtils.log(error);
							MyUtils.showToast(act, languageId.equals("1") ? "回复失败，请检查网络"
											: "Failed to send message. Please check the network");
	
						}
	
					});
		}
	}).showDialog();
}
	/**
	 * Colours the label and appends a full-width colon; for example ("APP official", "ok") gives a
	 * blue "APP official：" followed by plain "ok".
	 */
	private CharSequence getTN(String label, String content) {
		String html = "<font color='#1b79d0'>" + label + "："
				+ "</font>" + content;
		return Html.fromHtml(html);
	}

	/**
	 * Only the name is coloured, so ("我", "hi") renders as a blue "我 " followed by " 回复：hi".
	 */
	private CharSequence getTN2(String name, String content) {		
		String html = "<font color='#1b79d0'>" + name + " " + "</font>"+" 回复："
				+ content;
		return Html.fromHtml(html);
	}

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_reply, null);
	}

	class ReplyViewHolder extends BaseViewHolder {

		TextView tv_replytext;
		TextView tv_replybutton;
	}
	
	/**
	 * Updating userid along with the list keeps button visibility and the "我" prefix in step with
	 * the new data.
	 */
	public void setData(List<Replys> replys,String userid,String trueNme) {
		super.setData(replys);
		this.userid = userid;
		this.trueNme = trueNme;
	}

}
