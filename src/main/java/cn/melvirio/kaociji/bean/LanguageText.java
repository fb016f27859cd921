/*
 * Text entry with a name and two int fields, sort and page, that both default to 0.
 */
package cn.melvirio.kaociji.bean;

public class LanguageText {
	public String name;
	/**
	 * 值
	 */
	public int sort;
	/**
	 * 索引
	 */
	public int page;
}
