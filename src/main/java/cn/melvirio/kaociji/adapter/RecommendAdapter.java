/*
 * Renders recommendation entries with an avatar, name, time, text, an optional grid of images and
 * an optional nested list of replies. Each bind builds fresh GridImgAdapter3 and ReplyAdapter
 * instances from the item's imageList and replysList. A delete link appears only on entries whose
 * userid matches MyApplication.mID. A tap on it is passed by position to the ClickDelListener
 * supplied by the caller, which must do the actual removal.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.application.MyApplication;
import cn.melvirio.kaociji.bean.MyRecommend;
import cn.melvirio.kaociji.utils.Gimg;
import cn.melvirio.kaociji.utils.LanguageUtils;

import java.util.List;

public class RecommendAdapter extends MyBaseAdapter<MyRecommend> {


    /**
     * May be null, in which case a delete click does nothing.
     */
    private ClickDelListener delListener;

    public RecommendAdapter(Context ctx, List<MyRecommend> datas,ClickDelListener delListener) {
        super(ctx, datas);
        this.delListener = delListener;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new RecommendViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder vh, View convertView) {
        RecommendViewHolder rvh = (RecommendViewHolder) vh;
        rvh.iv_ava = (ImageView) convertView.findViewById(R.id.iv_ava);
        rvh.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        rvh.tv_recommendtime = (TextView) convertView.findViewById(R.id.tv_recommendtime);
        rvh.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        rvh.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
        rvh.gv_selectimgs = (GridView)convertView.findViewById(R.id.gv_selectimgs);
        rvh.nsclv_reply = (ListView)convertView.findViewById(R.id.nsclv_reply);
    }

    @Override
    public void initItemData(BaseViewHolder vh, final int position) {
        RecommendViewHolder rvh = (RecommendViewHolder) vh;
        final MyRecommend myRecommend = datas.get(position);

        rvh.tv_content.setText(myRecommend.content);
        Gimg.loadImg(ctx, rvh.iv_ava, myRecommend.Image);

        rvh.tv_nickname.setText(myRecommend.TrueNme);

        // The delete label's text is set on every row, including rows where the link is hidden
        // below.
        LanguageUtils.setText(18,2,R.id.tv_delete,1,vh.convertView);
        // userid must be non-null because equals is called on it. A null mID simply fails the
        // match.
        if(myRecommend.userid.equals(MyApplication.mID)){

            rvh.tv_delete.setVisibility(View.VISIBLE);
            rvh.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(delListener!=null){
                        delListener.onclick(position);
                    }
                }
            });
        }else{
            // Clearing the listener as well as hiding the view stops a recycled row from keeping a
            // delete handler bound to another entry's position.
            rvh.tv_delete.setOnClickListener(null);
            rvh.tv_delete.setVisibility(View.GONE);
        }


        rvh.tv_recommendtime.setText(myRecommend.addTime);

        // imageList must be non-null because size() is called on it. When it is empty the grid is
        // hidden, so a recycled row does not keep showing another entry's images through its old
        // adapter.
        if(myRecommend.imageList.size()==0){
            rvh.gv_selectimgs.setVisibility(View.GONE);
        }else{
            rvh.gv_selectimgs.setVisibility(View.VISIBLE);
            // A new adapter is made on every bind, and the holder field only keeps the latest one
            // for this row.
            rvh.adapter = new GridImgAdapter3(ctx,myRecommend.imageList);
            rvh.gv_selectimgs.setAdapter(rvh.adapter);
        }

        // replysList must be non-null for the same reason, and an empty list hides the reply view
        // so no earlier row's replies stay visible.
        if(myRecommend.replysList.size()==0){
            rvh.nsclv_reply.setVisibility(View.GONE);
        }else{
            rvh.nsclv_reply.setVisibility(View.VISIBLE);
            // The entry's userid and TrueNme are passed to ReplyAdapter along with the replies.
            rvh.repAdapter = new ReplyAdapter(ctx,myRecommend.replysList,myRecommend.userid,myRecommend.TrueNme);
            rvh.nsclv_reply.setAdapter(rvh.repAdapter);
        }
    }

    class RecommendViewHolder extends BaseViewHolder{
        ImageView iv_ava;
        TextView tv_nickname,tv_recommendtime,tv_delete,tv_content;
        GridView gv_selectimgs;
        ReplyAdapter repAdapter;
        ListView nsclv_reply;
        GridImgAdapter3 adapter;
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_commentlist, null);
    }


    /**
     * Implemented by the owner of the list. It receives the row's index in datas, which stays
     * valid only until datas changes.
     */
    public interface ClickDelListener{
        void onclick(int position);
    }
}
