/*
 * Shows Record entries as rows of time, handlerecord and optype, one Record per position in datas.
 */
package cn.melvirio.kaociji.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.bean.Record;

import java.util.List;

public class RecordListAdapter extends MyBaseAdapter<Record> {


	public RecordListAdapter(Context ctx, List<Record> datas) {
		super(ctx, datas);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new EqViewHolder();
	}

	@Override
	public void initItemView(BaseViewHolder vh, View convertView) {
		EqViewHolder evh = (EqViewHolder) vh;
		evh.tv_handletype = (TextView) convertView.findViewById(R.id.tv_handletype);
		evh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		evh.tv_handletypename = (TextView) convertView.findViewById(R.id.tv_handletypename);
	}

	@Override
	public void initItemData(BaseViewHolder vh, int position) {
		EqViewHolder evh = (EqViewHolder) vh;
		final Record record = datas.get(position);
		evh.tv_time.setText(record.time);
		evh.tv_handletype.setText(record.handlerecord);
		// The third column shows optype here, whereas OperationRecordAdapter shows dNum in a view
		// with the same id name. All three views are set on each bind, so recycled rows hold no
		// stale text.
		evh.tv_handletypename.setText(record.optype);
	}


	class EqViewHolder extends BaseViewHolder{
		TextView tv_handletype,tv_time,tv_handletypename;
	};

	@Override
	public View getItemView() {
		return View.inflate(ctx, R.layout.listitem_recordlist, null);
	}
}
