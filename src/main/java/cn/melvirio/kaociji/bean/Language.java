/*
 * Selectable language option made of an id, a name and an isSelect flag.
 */
package cn.melvirio.kaociji.bean;

public class Language {
	/**
	 * name 语言名称
	 * 
	 */
	public String id;
	public String name;
	public boolean isSelect;

}
