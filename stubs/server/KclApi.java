package server;

// Stand-in of the porcelain furnaces (kcl_*): commands change a furnace's state; temperature,
// stage, countdown and curve follow from its program and the time since the start.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class KclApi {

	static final String[][] STAGES = { { "准备阶段", "Ready" }, { "干燥阶段", "Drying" }, { "预热阶段", "Preheat" },
			{ "升温阶段", "Heat-up" }, { "保温阶段", "Hold" }, { "升温阶段", "Heat-up" }, { "保温阶段", "Hold" },
			{ "冷却阶段", "Cooling" } };
	static final double CLEAN = 1000;

	public static void register() {
		on("kcl_startup", f -> f.get("deviceid"), f -> start(f, "1", "开始烧结", "Start firing"));
		on("kcl_startclean", f -> f.get("deviceid"), f -> start(f, "2", "开始清洁", "Start cleaning"));
		on("kcl_stop", f -> f.get("deviceid"), f -> {
			JSONObject d = device(f);
			if (d == null || now(d)[0] == 0) {
				return d == null ? none(f) : fail(msg(f, "设备未运行", "The furnace is not running"));
			}
			d.put("End", System.currentTimeMillis());
			return done("kcl_records", f, "停止", "Stop");
		});
		on("kcl_open", f -> f.get("deviceid"), f -> door(f, "1", "开门", "Open door"));
		on("kcl_Close", f -> f.get("deviceid"), f -> door(f, "0", "关门", "Close door"));
		read("kcl_cxhlist", (d, s) -> {
			JSONObject c = obj("Id", d.getString("Cxh"), "DeviceNumber", d.getString("DeviceNum"));
			c.putAll(program(d));
			c.put("Scsj", program(d).getString("Scsj1"));
			return c;
		});
		read("kcl_deviceinfo", (d, s) -> obj("dqwd", "" + actual(d, System.currentTimeMillis()), "Sszk", vacuum(d, s),
				"Sbyxzt", "" + (int) s[0], "djs", "" + (int) s[2]));
		read("kcl_operationstage", (d, s) -> obj("DeviceNumber", d.getString("DeviceNum"), "Sjjd", "" + (int) s[1],
				"Jdjs", "" + (int) s[2], "Zsj", "" + (int) s[5], "Zjs", "" + (int) (s[5] - s[4])));
		read("kcl_temperature_variation", (d, s) -> {
			List<Object> out = new ArrayList<Object>();
			long start = d.getLongValue("Start");
			for (int e = 0; start > 0 && e <= s[4]; e += 60) {
				long t = start + e * 1000L;
				out.add(obj("Jsz", new SimpleDateFormat("HH:mm").format(new Date(t)), "Sdwd", Math.round(at(d, t)[3]),
						"Sjwd", actual(d, t)));
			}
			return out;
		});
		on("kcl_devicedata", f -> "kcl_devicedata", f -> {
			JSONObject d = device(f);
			if (d == null) {
				return none(f);
			}
			double[] s = now(d);
			JSONObject o = obj("yxzt", "" + (int) s[0], "Bjxxbh", d.getJSONArray("Bjxxbh"), "svhjwd", d.getString("svhjwd"),
					"sswd", "" + actual(d, System.currentTimeMillis()), "sszk", vacuum(d, s), "dy", d.getString("dy"),
					"dl", s[0] == 0 || s[1] == 7 ? "0" : s[1] == 3 || s[1] == 5 ? "16" : "6", "sjzsj", "" + (int) s[5],
					"yyxsj", "" + (int) s[4], "syyxsj", "" + (int) (s[5] - s[4]),
					"cxyxjd", msg(f, STAGES[(int) s[1]][0], STAGES[(int) s[1]][1]));
			o.putAll(program(d));
			return ok(o);
		});
		on("kcl_runningrecord_list", f -> f.get("devicenumber"), f -> {
			List<JSONObject> r = rows("kcl_records", "DeviceNum", f.get("devicenumber"));
			Collections.reverse(r);
			return ok(page(r, f));
		});
	}

	/**
	 * Writes an accepted command to the device's run records (table) and to the acting user's
	 * operation record, and answers with its text.
	 */
	public static Reply done(String table, Map<String, String> f, String zh, String en) {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONObject u = row("users", "Id", f.get("userid"));
		String op = msg(f, zh, en);
		table(table).add(obj("DeviceNum", f.get("devicenumber"), "Operation", op, "AddTime", time, "truename",
				u == null ? "" : u.getString("TrueNme")));
		table("operations").add(obj("UserId", f.get("userid"), "DeviceNum", f.get("devicenumber"), "Operation", op, "Time", time));
		return ok(op, null);
	}

	static JSONObject device(Map<String, String> f) {
		return row("kcl", "DeviceNum", f.get("devicenumber"));
	}

	static Reply none(Map<String, String> f) {
		return fail(msg(f, "设备不存在", "No such device"));
	}

	static void read(String name, BiFunction<JSONObject, double[], Object> data) {
		on(name, f -> f.get("devicenumber"), f -> {
			JSONObject d = device(f);
			return d == null ? none(f) : ok(data.apply(d, now(d)));
		});
	}

	static Reply start(Map<String, String> f, String run, String zh, String en) {
		JSONObject d = device(f);
		if (d == null || now(d)[0] == 1 || now(d)[0] == 2) {
			return d == null ? none(f) : fail(msg(f, "设备运行中", "The furnace is running"));
		}
		d.put("Run", run);
		d.put("Start", System.currentTimeMillis());
		d.put("End", 0);
		d.put("Door", "0");
		return done("kcl_records", f, zh, en);
	}

	static Reply door(Map<String, String> f, String open, String zh, String en) {
		JSONObject d = device(f);
		if (d == null || open.equals("1") && (now(d)[0] == 1 || now(d)[0] == 2)) {
			return d == null ? none(f) : fail(msg(f, "设备运行中", "The furnace is running"));
		}
		d.put("Door", open);
		return done("kcl_records", f, zh, en);
	}

	static JSONObject program(JSONObject d) {
		return row("kcl_programs", "Cxh", d.getString("Cxh"));
	}

	static double[] now(JSONObject d) {
		return at(d, System.currentTimeMillis());
	}

	/** The run's stages {stage, seconds, temperature at its start, at its end}, empty ones left out. */
	static List<double[]> stages(JSONObject d) {
		JSONObject p = program(d);
		double y = p.getDoubleValue("Yrwd"), w1 = p.getDoubleValue("Scwd1"), w2 = p.getDoubleValue("Scwd2");
		double[][] all;
		if ("2".equals(d.getString("Run"))) {
			all = new double[][] { { 3, (CLEAN - y) * 60 / 100, y, CLEAN }, { 4, 600, CLEAN, CLEAN },
					{ 7, p.getDoubleValue("Lqsj"), CLEAN, y } };
		} else {
			boolean two = p.getIntValue("Cxh") >= 42;
			all = new double[][] { { 1, p.getDoubleValue("Gzsj"), y, y }, { 2, p.getDoubleValue("Yrsj"), y, y },
					{ 3, (w1 - y) * 60 / p.getDoubleValue("Swsl1"), y, w1 }, { 4, p.getDoubleValue("Scsj1"), w1, w1 },
					{ 5, two ? (w2 - w1) * 60 / p.getDoubleValue("Swsl2") : 0, w1, w2 },
					{ 6, two ? p.getDoubleValue("Scsj2") : 0, w2, w2 }, { 7, p.getDoubleValue("Lqsj"), two ? w2 : w1, y } };
		}
		List<double[]> out = new ArrayList<double[]>();
		for (double[] s : all) {
			if (s[1] > 0) {
				out.add(s);
			}
		}
		return out;
	}

	/**
	 * {state, stage, seconds left in the stage, set temperature, seconds run, seconds of the
	 * program} at time ms. A firing that has run its program keeps warm at the preheat
	 * temperature; a stopped furnace cools by 20 ℃ a minute down to the ambient temperature.
	 */
	static double[] at(JSONObject d, long ms) {
		long start = d.getLongValue("Start"), end = d.getLongValue("End");
		double amb = d.getDoubleValue("svhjwd"), total = 0, from = 0, temp = 0;
		if (start == 0) {
			return new double[] { 0, 0, 0, amb, 0, 0 };
		}
		List<double[]> st = stages(d);
		for (double[] s : st) {
			total += s[1];
			temp = s[3];
		}
		boolean stopped = end > 0 && ms >= end;
		double u = ((stopped ? end : ms) - start) / 1000.0;
		for (double[] s : st) {
			if (u < from + s[1]) {
				temp = s[2] + (s[3] - s[2]) * (u - from) / s[1];
				if (!stopped) {
					return new double[] { d.getDoubleValue("Run"), s[0], Math.ceil(from + s[1] - u), temp, u, total };
				}
				break;
			}
			from += s[1];
		}
		if (!stopped && "1".equals(d.getString("Run"))) {
			return new double[] { 3, 0, 0, temp, total, total };
		}
		long since = stopped ? end : start + (long) (total * 1000);
		return new double[] { 0, 0, 0, Math.max(amb, temp - 20 * (ms - since) / 60000.0), Math.min(u, total), total };
	}

	/** The measured temperature: the set temperature of 20 s before, from the start on. */
	static long actual(JSONObject d, long ms) {
		return Math.round(at(d, Math.max(ms - 20000, d.getLongValue("Start")))[3]);
	}

	/** The set vacuum while firing between a vacuum start and release temperature, else 0. */
	static String vacuum(JSONObject d, double[] s) {
		JSONObject p = program(d);
		boolean on = s[0] == 1 && s[1] >= 3 && s[1] <= 6
				&& (s[3] >= p.getDoubleValue("Zkkswd1") && s[3] <= p.getDoubleValue("Zkjcwd1")
						|| s[3] >= p.getDoubleValue("Zkkswd2") && s[3] <= p.getDoubleValue("Zkjcwd2"));
		return on ? p.getString("Sdzk") : "0";
	}
}
