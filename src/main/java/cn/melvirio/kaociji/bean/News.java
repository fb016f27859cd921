/*
 * News item made of an id, title, time and content, all held as Strings.
 */
package cn.melvirio.kaociji.bean;

public class News {
	public String id,  title,  time,  content;
}
