/*
 * Parses a timed-lyric file into Lrc entries and tells a WordView which entry to show for a
 * playback time. readLRC detects the file's charset through CpdetectorUtil, turns each time tag
 * into one entry, sorts the entries by start time and gives each a duration. It hands that list to
 * the view only if setWordView was already called, so setWordView must come first. refreshWithTime
 * then maps a playback position in milliseconds to an entry index, and keeps that index in
 * currentPalyIndex so that repeated calls within one line skip the scan.
 */
package com.pelbevia.helper;

import android.annotation.SuppressLint;

import com.pelbevia.models.Lrc;
import com.pelbevia.views.WordView;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lrc文本处理类
 */
@SuppressLint("UseSparseArrays")
public class LrcHandle {
	/**
	 * Entries sorted by start time; this is the same list object the WordView draws from.
	 */
	private List<Lrc> lrcs;
	private BufferedReader bufferedReader;
	/**
	 * Index of the entry last shown; readLRC sets it to -1 and it stays there until
	 * refreshWithTime finds an entry.
	 */
	private int currentPalyIndex;
	private WordView wordView;
	
	public class ComparatorTime implements Comparator<Lrc>{

		@Override
		public int compare(Lrc lrc1, Lrc lrc2) {
			// Orders entries by ascending start time in milliseconds.
			return lrc1.getStartTime() - lrc2.getStartTime();
		}
	}
	
	/**
	 * 设置逐词模块的View
	 * @param wordView
	 */
	public void setWordView(WordView wordView) {
		this.wordView = wordView;
	}

	/**
	 * 刷新歌词显示
	 * @param player_time 当前已播时间
	 */
	public void refreshWithTime(int player_time) {
		// An empty list, as left by a missing or tagless file, gives nothing to show.
		if(lrcs==null || lrcs.size()==0) {
			return;
		}
		int begin = 0;
		//设置起始遍历的index
		if(currentPalyIndex!=-1 && lrcs.get(currentPalyIndex).getStartTime()<player_time) {
			// When playback is past the remembered line's start, the scan resumes from that line;
			// if the next line has not started yet, the view only updates progress within the same
			// line.
			begin = currentPalyIndex;
			//如果时间动在当前句，就只刷新显示
			if(lrcs.get(currentPalyIndex+1).getStartTime()>player_time) {
				wordView.refreshWithindex(currentPalyIndex, player_time);
				return;
			}
		}
		// Selects the entry before the first one that starts after the playback time. With starts
		// 0, 5000 and 9000, a time of 6000 stops at index 2 and selects 1. A time past every start
		// matches nothing and leaves the view unchanged.
		for(int i = begin;i<lrcs.size();i++) {
			if(lrcs.get(i).getStartTime()>player_time) {
				if(i>0) {
					this.currentPalyIndex = i-1;
				}else {
					this.currentPalyIndex = 0;
				}
				try{
					wordView.refreshWithindex(currentPalyIndex,player_time);
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * 根据输入文件路径(String)解析出Lrc集合
	 * @param path 由于歌曲播放改变时文件路径不同，所以需传入实际显示的文件路径
	 * @param isMusic 为false时将路径的扩展名替换为.lrc
	 */
	public void readLRC(String path, boolean isMusic) {
		// Gives the view a fresh empty list before parsing, so a failed read leaves it with no
		// lines instead of the previous song's.
		this.currentPalyIndex = -1;
		lrcs = new ArrayList<Lrc>();
		if(wordView != null) {
			wordView.mWordsList = lrcs;
			wordView.mIndex = 0;
		}
		if(!isMusic && path!=null){
			// For example, "/music/a.mp3" becomes "/music/a.lrc".
			path = path.substring(0, path.lastIndexOf(".")).concat(".lrc");
		}
		File lrc = new File(path);
		if(!lrc.exists()) {
			return;
		}
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(lrc);//建立字节输入流
    		String encodString = CpdetectorUtil.perceiveCode(lrc);
    		//以指定的编码形式读入
			InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream,encodString);  
    		bufferedReader = new BufferedReader(inputStreamReader); 
    		//开始解析Lrc
			String lrcLine;
			while ((lrcLine = bufferedReader.readLine()) != null)
			{
				// The shortest tag, such as "[1:2]", already takes five characters.
				if(lrcLine.length()<6){
					continue;
				}
				// A tag has one or two digits each of minutes and seconds, plus optional
				// hundredths after "." or ":", for example "[01:23.45]".
				Pattern pattern = Pattern.compile("\\[\\d{1,2}:\\d{1,2}([\\.:]\\d{1,2})?\\]");
				Matcher matcher = pattern.matcher(lrcLine);
				//使用正则去分割时间
				List<String> timeTags = new ArrayList<String>();//记录每行歌词的时间标签
				while (matcher.find())
				{
					timeTags.add(matcher.group());
				}
				//格式化文本内容
				if(timeTags.size()>0){
					for(String st:timeTags){
						lrcLine = lrcLine.replace(st, "");
					}
				}else{
					continue;
				}
				// One entry per tag, so "[00:10.00][01:20.00]hi" gives two entries with the text
				// "hi", at 10000 and 80000 ms.
				for(String tag : timeTags){
					String timeStr = tag.substring(1, tag.length() - 1);
					int time = timeHandler(timeStr);
					Lrc lyricTime=new Lrc();   
	                lyricTime.setKey("lrc");   
	                lyricTime.setStartTime(time);
	                lyricTime.setText(lrcLine);
	                lrcs.add(lyricTime);
				}
			}
			bufferedReader.close();
    		inputStreamReader.close();
    		fileInputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed here too, so a read or an encoding that fails leaves no file open.
			if(fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
				}
			}
		}
		if(lrcs.size()<1) {
			return;
		}
		//如果解析成功，对Lrc进行排序，为后面时间的计算做准备
		Collections.sort(lrcs, new ComparatorTime());
		//接下去计算每句Lrc所播时间
		List<Lrc> sameLrc = new ArrayList<Lrc>();
		Lrc lastKey = null;
		// Each entry's duration is the gap to the next distinct start time. Entries that share a
		// start split that gap evenly and all move forward by one share: starts 10000, 10000 and
		// 16000 give the first two a start of 13000 and a length of 3000.
		for (Lrc key : lrcs)
		{
			if (lastKey == null) {
				lastKey = key;
				continue;
			}
			int hou = key.getStartTime();  
			int qian = lastKey.getStartTime();    	 
			int changdu = hou - qian;	  
			if (changdu == 0) {
				sameLrc.add(lastKey);
			} else {
				if (sameLrc.size() > 0) {
					sameLrc.add(lastKey);
					//求一个lrc所播时间和前面所有起始时间相同的lrc所播时间
					for (Lrc lycTm : sameLrc) {
						lycTm.setStartTime(lycTm.getStartTime()+changdu/sameLrc.size());
						lycTm.setTimeLength(changdu/sameLrc.size());
					}
					sameLrc.clear();
				} else{
					lastKey.setTimeLength(changdu );
				}
			}			
			lastKey = key;
		}
		// The first entry is stretched back to time 0 so that it covers the intro; its length
		// grows by its old start time.
		Lrc first = lrcs.get(0);
		first.setTimeLength(first.getStartTime()+first.getTimeLength());
		first.setStartTime(0);
		// The last entry gains 1000000 ms, so its span reaches far past its own start.
		lastKey.setTimeLength(lastKey.getTimeLength() + 1000000);
	}
	/**
	 * 处理歌词时间转换
	 * @param timeString 已处理好的时间字符串
	 * @return 返回转化好的时间
	 */
	private int timeHandler(String timeString) {
		// "01:23.45" becomes "01:23:45", which gives (1*60+23)*1000+45*10 = 83450 ms; the last
		// part counts hundredths, hence the factor of 10.
		timeString = timeString.replace(".", ":");
		String[] times = timeString.split(":");
		int min = Integer.parseInt(times[0]);
		int sec = Integer.parseInt(times[1]);
		// 时间标签的百分秒部分可省略
		int mill = times.length > 2 ? Integer.parseInt(times[2]) : 0;

		return (min * 60 + sec) * 1000 + mill * 10;
	}
	/**
	 * 获取文件的编码格式
	 */
	public static class CpdetectorUtil {
	    private CpdetectorUtil() {
	    }

	    private static final CodepageDetectorProxy detector;

	    static {
	        detector = CodepageDetectorProxy.getInstance();
	        detector.add(new ParsingDetector(false));
	        detector.add(JChardetFacade.getInstance());
	        detector.add(UnicodeDetector.getInstance());
	        detector.add(ASCIIDetector.getInstance());
	    }

	    /**
	     * Returns the name of the detected charset, or "GBK" when detection throws or finds
	     * nothing; readLRC passes the result straight to InputStreamReader.
	     */
	    public static String perceiveCode(File file) {
	        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();

	        detector.add(new ParsingDetector(false));
	        detector.add(JChardetFacade.getInstance());
	        detector.add(ASCIIDetector.getInstance());
	        detector.add(UnicodeDetector.getInstance());

	        Charset charset = null;

	        try {
	            charset = detector.detectCodepage(file.toURI().toURL());
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }

	        if (charset != null && charset.name() != "void")
	            return charset.name();
	        else
	            return "GBK";
	    }
	}
}
