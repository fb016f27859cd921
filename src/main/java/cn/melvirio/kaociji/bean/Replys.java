/*
 * Reply entry holding content, User_id, msgId, type and nickname as Strings.
 */
package cn.melvirio.kaociji.bean;

public class Replys {
	public String content,  User_id,  msgId,  type;
	public String nickname;
}
