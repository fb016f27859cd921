package cn.melvirio.kaociji.bean;

import java.io.Serializable;

public class KclDevicedata implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * cxhcwd稀释洗衣含量
	 */
	public String Cxh;
	public String cxyxjd;
	/** 当前电流bfh*/
	public String dl;
	/** 当前电压bfh */
	public String dy;
	/** 上一次循环时长*/
	public String syyxsj;
	/** 剩余时长*/
	public String sjzsj;
	/** svhj环境温度*/
	public String svhjwd;
	/** 出水温度 */
	public String sswd;
	/** 本次已用时间 */
	public String yyxsj;
	/** 运行状态 */
	public String yxzt;
	/**
	 * bjzt报警状态
	 */
	public String Bjzt;
	/**
	 * bjxxbh 报警信息编号 param [0,1,2,3]
	 */
	public String Bjxxbh;
}
