/*
 * Callback contract for a hint dialog's confirm and cancel buttons.
 */
package cn.melvirio.kaociji.dialog;

public interface DefaultHintDialogListener {

	public void clickConfirmButton();
	
	public void clickCancelButton();
	
}
