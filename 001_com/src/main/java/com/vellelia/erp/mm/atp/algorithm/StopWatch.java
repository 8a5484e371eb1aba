/*
 * A millisecond timer built on System.currentTimeMillis. begin records a start time, and stop
 * either adds the elapsed span to totalTime or replaces it, then can log it at debug level.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.common.log.LogSvr;

/**
 * 秒表
 *
 */
public class StopWatch {

	/**
	 * A shared instance. Its setAccumulating override always turns accumulation on, but the
	 * constructor sets the field directly, so it stays non-accumulating until setAccumulating is
	 * called.
	 */
	public final static StopWatch ERP_StopWatch = new StopWatch(false, false) { @Override public void setAccumulating(boolean accumulating) { super.setAccumulating(true); } }; 
	
	public StopWatch(boolean start, boolean accumulate) {
		this.accumulating = accumulate;
		if(start) {
			begin();
		}
	}

	/**
	 * 是否已经开始
	 */
	private boolean started = false;

	/**
	 * 开始时间
	 */
	private long startTime;
	
	/**
	 * 停止时间
	 */
	private long stopTime;
	
	/**
	 * 耗费的总时间
	 */
	private long totalTime;
	
	/**
	 * 是否累计
	 */
	private boolean accumulating = false;
	
	public void setAccumulating(boolean accumulating) {
		this.accumulating = accumulating;
	}
	
	/**
	 * 开始累计,只要accumulating=false,每次begin都会重新统计
	 */
	public void begin() {
		if(accumulating == false) {
			totalTime = 0;
		}
		startTime = System.currentTimeMillis();
		started = true;
	}
	
	/**
	 * 停止计时,更新totalTime
	 * @param isLog 是否打印日志
	 * @param title 打印日志时的提示文字
	 * @param clear 未使用
	 */
	public void stop(boolean isLog, String title, boolean clear) {
		stopTime = System.currentTimeMillis();
		// Without a prior begin, totalTime keeps its old value.
		if(started) {
			if(accumulating) {
				// In accumulating mode, begin at 0, stop at 100, begin at 200 and stop at 250 give
				// 100 + 50 = 150 ms.
				totalTime += stopTime - startTime;
			} else {
				totalTime = stopTime - startTime;
			}
		}
		
		if(isLog) {
			LogSvr.getInstance().debug(title+" cost time: " + totalTime + " ms");
		}
	}
	public void stop(boolean isLog, String title) {
		stop(isLog, title, false);
	}
	
	/**
	 * 清空totalTime
	 */
	public void clear() {
		this.totalTime = 0;
	}
	
	/**
	 * 获取耗费的总时间
	 */
	public long getTotalTime() {
		return totalTime;
	}
	
}
