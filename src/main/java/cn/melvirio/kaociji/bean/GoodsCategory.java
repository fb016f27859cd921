/*
 * Serializable goods category with an id, a title and a checked flag.
 */
package cn.melvirio.kaociji.bean;

import java.io.Serializable;

public class GoodsCategory implements Serializable {
	public String id, title;
	public boolean isChecked;
}
