package cn.melvirio.kaociji.dialog;

/**
 * Base for hint-dialog listeners that only need confirm; cancel does nothing.
 */
public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener{

	@Override
	public void clickCancelButton() {}
	
}
