/*
 * Builds styled text in segments: each append records where its segment starts, and
 * setForegroundColor colours from that point to the current end.
 */
package cn.melvirio.kaociji.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段设置样式的文字
 */
public class SpannableStringUtils {

	public static Builder getBuilder(CharSequence text) {
		return new Builder(text);
	}

	public static class Builder {

		private SpannableStringBuilder builder = new SpannableStringBuilder();

		/** 当前段的起点 */
		private int start;

		private Builder(CharSequence text) {
			builder.append(text);
		}

		public Builder append(CharSequence text) {
			start = builder.length();
			builder.append(text);
			return this;
		}

		/** 当前段的文字颜色 */
		public Builder setForegroundColor(int color) {
			// Example: getBuilder("Total: ").append("42").setForegroundColor(c) colours only "42";
			// before any append, start is 0, so the whole initial text is coloured.
			builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		}

		public SpannableStringBuilder create() {
			return builder;
		}
	}
}
