/*
 * List adapter that leaves row building to subclasses: a new row gets its view, holder and wiring
 * once, and every getView call fills the row for the given position.
 */
package an.melvirio.appoaframework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context ctx;

	protected List<T> datas;

	public MyBaseAdapter(Context ctx, List<T> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}

	public void setData(List<T> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Past the end of the list, or with no list, the item is null.
		return datas != null && position < datas.size() ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder vh;
		// Recycled rows skip building and wiring; their holder comes back from the tag set below.
		if (convertView == null) {
			convertView = getItemView();
			vh = createViewHolder();
			vh.convertView = convertView;
			initItemView(vh, convertView);
			convertView.setTag(vh);
		} else {
			vh = (BaseViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so it has to set every value that varies by
		// position.
		initItemData(vh, position);
		return convertView;
	}

	public abstract BaseViewHolder createViewHolder();

	public abstract View getItemView();

	public abstract void initItemView(BaseViewHolder vh, View convertView);

	public abstract void initItemData(BaseViewHolder vh, int position);
}
