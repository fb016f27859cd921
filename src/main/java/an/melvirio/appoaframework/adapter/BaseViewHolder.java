/*
 * Holder that MyBaseAdapter stores as each row view's tag.
 */
package an.melvirio.appoaframework.adapter;

import android.view.View;

public class BaseViewHolder {

	/** 条目的根布局 */
	public View convertView;
}
