package cn.melvirio.kaociji.bean;

public class AdBean {
	public String id;
	public String img_url;
	/**
	 * url  软文作为url 返回的是解析的具体内容
	 */
	public String link_url;
}
