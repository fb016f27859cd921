/*
 * Record row made of time, optype, handlerecord and dNum strings.
 */
package cn.melvirio.kaociji.bean;

public class Record {
	public String time;
	public String optype;
	public String handlerecord;
	/**
	 * dNum设备编号
	 */
	public String dNum;
}
