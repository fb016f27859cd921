/*
 * Message made of an id, title, content and date, all held as Strings.
 */
package cn.melvirio.kaociji.bean;

public class Msg {
	public String id, title, content, date;
}
