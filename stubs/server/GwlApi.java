package server;

// Stand-in of the high-temperature furnaces (gwl_*): a program of six steps (rate, temperature,
// hold time), start and stop, the lift up and down; temperature, step, countdown and curve follow
// from the program and the time since the start.

import static server.ApiServer.*;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class GwlApi {

	static final String[] KEYS = { "Swsl", "Sjwd", "Sjsj" };
	static final String[][] NAMES = { { "升降温速率", "rate" }, { "温度", "temperature" }, { "保温时间", "hold time" } };
	static final int[] MAX = { 50, 1650, 600 };
	static final String[][] PHASES = { { "降温", "cooling" }, { "保温", "holding" }, { "升温", "heating" } };

	public static void register() {
		on("gwl_startup", f -> f.get("deviceid"), f -> {
			JSONObject d = device(f);
			if (d == null || now(d)[0] == 1 || !"1".equals(d.getString("Lift"))) {
				return d == null ? none(f) : now(d)[0] == 1 ? busy(f) : fail(msg(f, "请先升起炉台", "Raise the lift first"));
			}
			d.put("Start", System.currentTimeMillis());
			d.put("End", 0);
			return KclApi.done("gwl_records", f, "启动", "Start");
		});
		on("gwl_stop", f -> f.get("deviceid"), f -> {
			JSONObject d = device(f);
			if (d == null || now(d)[0] == 0) {
				return d == null ? none(f) : fail(msg(f, "设备未运行", "The furnace is not running"));
			}
			d.put("End", System.currentTimeMillis());
			return KclApi.done("gwl_records", f, "停止", "Stop");
		});
		lift("gwl_up", "1", "上升", "Up");
		lift("gwl_down", "0", "下降", "Down");
		on("gwl_step", f -> f.get("devicenumber"), f -> {
			JSONObject d = device(f);
			if (d == null || now(d)[0] == 1) {
				return d == null ? none(f) : busy(f);
			}
			int t, part, v;
			try {
				t = Integer.parseInt(f.get("type")) - 1;
				part = Integer.parseInt(f.get("part"));
				v = Integer.parseInt(f.get("value"));
			} catch (NumberFormatException e) {
				return fail(msg(f, "参数错误", "Invalid value"));
			}
			if (t < 0 || t > 2 || part < 1 || part > 6) {
				return fail(msg(f, "参数错误", "Invalid value"));
			}
			if (v < 0 || v > MAX[t]) {
				return fail(msg(f, NAMES[t][0] + "应在0到" + MAX[t] + "之间", "The " + NAMES[t][1] + " must be 0 to " + MAX[t]));
			}
			program(d).put(KEYS[t] + part, "" + v);
			return KclApi.done("gwl_records", f, "第" + part + "段" + NAMES[t][0] + "：" + v,
					"Step " + part + " " + NAMES[t][1] + ": " + v);
		});
		read("gwl_steplist", (d, s) -> program(d));
		read("gwl_deviceinfo", (d, s) -> obj("dqwd", "" + actual(d, System.currentTimeMillis()), "yxzt", "" + (int) s[0],
				"sjjd", "" + (int) s[1], "djs", (int) s[2]));
		read("gwltemperature_variation", (d, s) -> {
			List<Object> out = new ArrayList<Object>();
			long start = d.getLongValue("Start");
			for (int e = 0; start > 0 && e <= s[4]; e += 600) {
				long t = start + e * 1000L;
				out.add(obj("Jsz", new SimpleDateFormat("HH:mm").format(new Date(t)), "Sdwd", Math.round(at(d, t)[3]),
						"Sjwd", actual(d, t)));
			}
			return out;
		});
		on("gwl_devicedata", f -> f.get("devicenumber"), f -> {
			JSONObject d = device(f);
			if (d == null) {
				return none(f);
			}
			double[] s = now(d);
			int p = (int) s[6] + 1;
			JSONObject o = obj("yxzt", "" + (int) s[0], "Bjxxbh", d.getJSONArray("Bjxxbh"), "svhjwd", d.getString("svhjwd"),
					"sswd", "" + actual(d, System.currentTimeMillis()), "dy", d.getString("dy"),
					"dl", s[0] == 0 ? "0" : new String[] { "6", "18", "32" }[p], "sjzsj", "" + (int) s[5],
					"yyxsj", "" + (int) s[4], "syyxsj", "" + (int) (s[5] - s[4]), "cxyxjd", s[0] == 0 ? "-"
							: msg(f, "第" + (int) s[1] + "段" + PHASES[p][0], "Step " + (int) s[1] + " " + PHASES[p][1]));
			o.putAll(program(d));
			return ok(o);
		});
		on("gwl_runningrecord_list", f -> f.get("devicenumber"), f -> {
			List<JSONObject> r = rows("gwl_records", "DeviceNum", f.get("devicenumber"));
			Collections.reverse(r);
			return ok(page(r, f));
		});
	}

	static JSONObject device(Map<String, String> f) {
		return row("gwl", "DeviceNum", f.get("devicenumber"));
	}

	static JSONObject program(JSONObject d) {
		return d.getJSONObject("Program");
	}

	static Reply none(Map<String, String> f) {
		return fail(msg(f, "设备不存在", "No such device"));
	}

	static Reply busy(Map<String, String> f) {
		return fail(msg(f, "设备运行中", "The furnace is running"));
	}

	static void lift(String name, String up, String zh, String en) {
		on(name, f -> f.get("devicenumber"), f -> {
			JSONObject d = device(f);
			if (d == null || now(d)[0] == 1) {
				return d == null ? none(f) : busy(f);
			}
			d.put("Lift", up);
			return KclApi.done("gwl_records", f, zh, en);
		});
	}

	static void read(String name, BiFunction<JSONObject, double[], Object> data) {
		on(name, f -> f.get("devicenumber"), f -> {
			JSONObject d = device(f);
			return d == null ? none(f) : ok(data.apply(d, now(d)));
		});
	}

	static double[] now(JSONObject d) {
		return at(d, System.currentTimeMillis());
	}

	/**
	 * {state, step, seconds left in the step, set temperature, seconds run, seconds of the
	 * program, phase (1 heating, 0 holding, -1 cooling)} at time ms. Each step goes at its rate
	 * from the temperature before to its own and holds it; a step with rate 0 ends the program.
	 * A stopped furnace, or one that has run its program, cools by 10 ℃ a minute to the ambient.
	 */
	static double[] at(JSONObject d, long ms) {
		JSONObject p = program(d);
		long start = d.getLongValue("Start"), end = d.getLongValue("End");
		double amb = d.getDoubleValue("svhjwd"), temp = amb, total = 0, from = 0;
		List<double[]> st = new ArrayList<double[]>();
		for (int i = 1; i <= 6 && p.getDoubleValue("Swsl" + i) > 0; i++) {
			double to = p.getDoubleValue("Sjwd" + i);
			st.add(new double[] { i, Math.abs(to - temp) * 60 / p.getDoubleValue("Swsl" + i), p.getDoubleValue("Sjsj" + i) * 60,
					temp, to });
			total += st.get(i - 1)[1] + st.get(i - 1)[2];
			temp = to;
		}
		if (start == 0) {
			return new double[] { 0, 0, 0, amb, 0, total, 0 };
		}
		boolean stopped = end > 0 && ms >= end;
		double u = ((stopped ? end : ms) - start) / 1000.0;
		for (double[] s : st) {
			if (u < from + s[1] + s[2]) {
				boolean hold = u - from >= s[1];
				temp = hold ? s[4] : s[3] + (s[4] - s[3]) * (u - from) / s[1];
				if (!stopped) {
					return new double[] { 1, s[0], Math.ceil(from + s[1] + s[2] - u), temp, u, total,
							hold ? 0 : Math.signum(s[4] - s[3]) };
				}
				break;
			}
			from += s[1] + s[2];
		}
		long since = stopped ? end : start + (long) (total * 1000);
		return new double[] { 0, 0, 0, Math.max(amb, temp - 10 * (ms - since) / 60000.0), Math.min(u, total), total, 0 };
	}

	/** The measured temperature: the set temperature of a minute before, from the start on. */
	static long actual(JSONObject d, long ms) {
		return Math.round(at(d, Math.max(ms - 60000, d.getLongValue("Start")))[3]);
	}
}
