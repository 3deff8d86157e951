/*
 * One lyric row: its text and the start time and duration in milliseconds that WordView uses to
 * place and scroll it.
 */
package com.pelbevia.models;

/**
 * 一句歌词
 */
public class Lrc {
	private String key;
	private String text;
	// 起始时间和所播时间,单位毫秒
	private int startTime;
	private int timeLength;

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(int timeLength) {
		this.timeLength = timeLength;
	}
}
