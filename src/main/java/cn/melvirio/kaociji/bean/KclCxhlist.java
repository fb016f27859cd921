/*
 * Serializable record linked to a device by DeviceNumber. Every field, including AddTime, is a
 * String, so any conversion to numbers or dates is left to callers.
 */
package cn.melvirio.kaociji.bean;

import java.io.Serializable;

public class KclCxhlist implements Serializable{
	private static final long serialVersionUID = 1L;
	public String Id;
	public String DeviceNumber;
	public String Cxh;
	public String Swsl1;
	public String Swsl2;
	public String Yrwd;
	public String Yrsj;
	public String Lqsj;
	public String Zksj;
	public String Gzsj;
	public String Zkkswd1;
	public String Zkkswd2;
	public String Zkjcwd1;
	public String Zkjcwd2;
	public String Sdzk;
	public String Scwd1;
	public String Scwd2;
	public String Scsj;
	public String AddTime;


}
