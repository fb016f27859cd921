/*
 * Serializable holder of four device status strings; nothing here parses or checks them.
 */
package cn.melvirio.kaociji.bean;

import java.io.Serializable;

public class KclDeviceinfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String Sszk;
	/** 电导率bus*/
	public String djs;
	/** 当前温度*/
	public String dqwd;
	/** 设备运行状态*/
	public String Sbyxzt;
}
