/*
 * Generic callback that BaseDialog holds and MainFragment implements.
 */
package cn.melvirio.kaociji.listener;

/**
 * 回调：type区分来源，obj为附带的数据
 */
public interface OnCallbackListener {

	void onCallback(int type, Object... obj);
}
