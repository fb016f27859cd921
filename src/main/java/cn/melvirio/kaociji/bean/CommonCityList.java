/*
 * Holds a three-level region tree in plain serializable fields. A code and message envelope wraps
 * a list of DataBean entries, each DataBean owns CityBean entries, and each CityBean owns AreaBean
 * leaves.
 */
package cn.melvirio.kaociji.bean;

import java.io.Serializable;
import java.util.List;

public class CommonCityList implements Serializable{

	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;
	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public int Id;
		public String AreaName;
		public int ParentId;
		/**
		 * ParentId is an int, so it reads 0 until set.
		 */
		public List<CityBean> city;
	}
	
	public static class CityBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public int Id;
		public String AreaName;
		public int ParentId;
		public List<AreaBean> area;
		public static class AreaBean implements Serializable{
			private static final long serialVersionUID = 1L;
			public int Id;
			public String AreaName;
		}
	}
	
}
