/*
 * Goods detail held as public strings, plus a list of image strings.
 */
package cn.melvirio.kaociji.bean;

import java.util.List;

public class GoodsInfo {
	public String id, title, price, image, desc, ConInfo, LinkInfo,
			ProductParams;
	public List<String> imgList;
}
