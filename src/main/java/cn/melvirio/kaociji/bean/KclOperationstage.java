/*
 * Serializable record linked to a device by DeviceNumber, with every value, including AddTime,
 * held as a String.
 */
package cn.melvirio.kaociji.bean;

import java.io.Serializable;

public class KclOperationstage implements Serializable{
	private static final long serialVersionUID = 1L;
	public String Id;
	public String DeviceNumber;
	public String Sjjd;
	public String Jdjs;
	public String Zsj;
	public String Zjs;
	public String AddTime;
}
