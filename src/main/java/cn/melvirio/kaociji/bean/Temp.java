/*
 * Keeps three parallel lists: time labels, setting values and actul values.
 */
package cn.melvirio.kaociji.bean;

import java.util.ArrayList;
import java.util.List;

public class Temp {
	public List<String> time = new ArrayList<String>();
	public List<Double> setting = new ArrayList<Double>();
	public List<Double> actul = new ArrayList<Double>();
	/**
	 * Empties all three lists in one call, so an index still refers to the same point in each
	 * list.
	 */
	public void cliear(){
		time.clear();
		setting.clear();
		actul.clear();
	};
}
