/*
 * Device entry with public fields that are set directly or through one of three constructors. Any
 * field a constructor does not take stays null, and both booleans start false.
 */
package cn.melvirio.kaociji.bean;

public class EquipmentB {
public boolean isSelect;
public boolean is_onlink;
public String DeviceNum;
public String DeviceType;
public String Reamrk;
public String Name;
public String id;


public EquipmentB(String name) {
	super();
	Name = name;
}


public EquipmentB() {
	super();
}


public EquipmentB(String id, String name, String deviceNum,
		String deviceType, String reamrk) {
	super();
	this.id = id;
	Name = name;
	DeviceNum = deviceNum;
	DeviceType = deviceType;
	Reamrk = reamrk;
}




}
