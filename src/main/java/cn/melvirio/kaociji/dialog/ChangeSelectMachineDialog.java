/*
 * Shows the equipment list given to the constructor as a full-width dropdown at the top of the
 * screen, offset 45dp down, without dimming what lies behind it. showDialog(listener) binds a
 * fresh adapter and a click handler on each call; the handler closes the dialog first and then
 * forwards the same parent, view, position and id to the caller's listener.
 */
package cn.melvirio.kaociji.dialog;

import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.melvirio.kaociji.R;
import cn.melvirio.kaociji.adapter.EquipmentAdapter;
import cn.melvirio.kaociji.bean.EquipmentB;

import java.util.List;

/**
 * 选择设备dialog
 */
public class ChangeSelectMachineDialog extends BaseDialog{
	private ListView lv_machlist;
	private List<EquipmentB> machList;
	
	public ChangeSelectMachineDialog(Context context,List<EquipmentB> machList) {
		super(context);
		this.machList = machList;
	}
	
	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_machlist, null);
		lv_machlist = (ListView) view.findViewById(R.id.lv_machlist);
		
		Dialog dialog = new Dialog(context, R.style.SimpleDialog);  
        dialog.setContentView(view);  
        Window window = dialog.getWindow();  
        WindowManager.LayoutParams params = window.getAttributes();  
        params.gravity = Gravity.TOP;  
        params.width = LayoutParams.MATCH_PARENT; 
        params.height = LayoutParams.WRAP_CONTENT;
        // A dim amount of 0 leaves the content behind the dropdown fully visible.
        params.dimAmount = 0f;
        // 45dp is converted to pixels for this screen's density, so the panel starts that far
        // below the top edge.
        params.y = MyUtils.dip2px(context, 45);
        window.setAttributes(params);  
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        return dialog;  
	}

	public void showDialog(final OnItemClickListener itemclick) {	
		lv_machlist.setAdapter(new EquipmentAdapter(context, machList, false));
		lv_machlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dismissDialog();
				// The dialog is already closed when the caller's listener runs.
				itemclick.onItemClick(parent, view, position, id);
			}
		});
		super.showDialog();
	}
}
