package com.torvira.control;

/**
 * 歌词中的一行：开始时间(毫秒)与内容
 */
public class Sentence {
	private final long fromTime;
	private final String content;

	public Sentence(long fromTime, String content) {
		this.fromTime = fromTime;
		this.content = content;
	}

	public long getFromTime() {
		return fromTime;
	}

	public String getContent() {
		return content;
	}
}
