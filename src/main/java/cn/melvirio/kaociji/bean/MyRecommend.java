/*
 * Entry of string fields plus a list of image strings and a list of Replys; both lists start null.
 */
package cn.melvirio.kaociji.bean;

import java.util.List;

public class MyRecommend {
	public String id,  Number,  TrueNme,  Addtime,  Media,  userid,userimg, content,  DeviceType;
	public List<String>imageList;
	public List<Replys> replysList;
	/**
	 * addTime is a separate field from Addtime above.
	 */
	public String addTime,Image,Remark;
}
