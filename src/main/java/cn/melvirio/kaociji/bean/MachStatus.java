/*
 * Machine status held as display strings plus the int fields id, Style and Value.
 */
package cn.melvirio.kaociji.bean;

public class MachStatus {
	/**
	 * id is an int, so an unset status reads 0.
	 */
	public int id;
	/**
	 * 程序味noProgram
	 * 
	 * P+str
	 */
	public String pNum;
	/**
	 * 运行温度（temprature）
	 * 
	 */
	public String temprature;
	/**
	 * 预设温度（noSetTemp）
	 * 
	 */
	public String tempPercent;

	/**
	 * 保温时间 noKeepTempTime
	 * 
	 */
	public String keeyTempTime;
	/**
	 * 程序数noProgram
	 * 
	 */
	public String programNum;

	/**
	 * 根据不同的机型打开不同的界面
	 * 
	 */
	public int Style;
	public int Value;

}
