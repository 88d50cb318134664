package com.torvira.control;

import android.graphics.Paint;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读 LRC 歌词文件(UTF-8)：每个 [mm:ss.xx] 时间标签一句，按时间排序；
 * 超出宽度的句子按 paint 折成几行，各行用同一开始时间
 */
public class Lyric {
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

	public List<Sentence> list = new ArrayList<Sentence>();

	public Lyric(String lrcFile, Paint paint, int width) {
		List<Sentence> sentences = new ArrayList<Sentence>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(lrcFile), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					parseLine(line, sentences);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Collections.sort(sentences, new Comparator<Sentence>() {
			@Override
			public int compare(Sentence a, Sentence b) {
				return a.getFromTime() < b.getFromTime() ? -1 : (a.getFromTime() == b.getFromTime() ? 0 : 1);
			}
		});
		for (Sentence s : sentences) {
			wrap(s, paint, width);
		}
	}

	private static void parseLine(String line, List<Sentence> out) {
		Matcher m = TIME_TAG.matcher(line);
		List<Long> times = new ArrayList<Long>();
		int end = 0;
		while (m.find() && m.start() == end) {
			long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
			String frac = m.group(3);
			if (frac != null) {
				// 小数部分按位数换成毫秒：.5 = 500，.50 = 500，.500 = 500
				ms += Math.round(Long.parseLong(frac) * Math.pow(10, 3 - frac.length()));
			}
			times.add(ms);
			end = m.end();
		}
		String content = line.substring(end).trim();
		for (Long time : times) {
			out.add(new Sentence(time, content));
		}
	}

	private void wrap(Sentence s, Paint paint, int width) {
		String text = s.getContent();
		while (width > 0 && text.length() > 1 && paint.measureText(text) > width) {
			int n = paint.breakText(text, true, width, null);
			if (n <= 0) {
				n = 1;
			}
			list.add(new Sentence(s.getFromTime(), text.substring(0, n)));
			text = text.substring(n);
		}
		list.add(new Sentence(s.getFromTime(), text));
	}

	/**
	 * @return 开始时间不晚于 time 的最后一行；time 早于第一行时为 -1
	 */
	public int getNowSentenceIndex(long time) {
		int index = -1;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFromTime() <= time) {
				index = i;
			} else {
				break;
			}
		}
		return index;
	}
}
