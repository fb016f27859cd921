/*
 * Serializable employee record with a selection flag and three permission flags that start true;
 * addType starts at -1 until a constructor or caller sets it.
 */
package cn.melvirio.kaociji.bean;

import java.io.Serializable;

public class Employee implements Serializable {

	public boolean isSelect, canLogin = true, canControl = true, canOpen = true;
	public String id = "";// id
	public int addType = -1; // 员工类别：1.员工 2.管理员 3.超级管理员 4.经理
	public String userid;
	/**
	 * 姓名
	 */
	public String name = "";
	/**
	 * 手机号码
	 */
	public String mobile = "";

	public Employee() {
		super();
	}

	/**
	 * Sets only addType, so every other field keeps its default.
	 */
	public Employee(int addType) {
		super();
		this.addType = addType;
	}
}
