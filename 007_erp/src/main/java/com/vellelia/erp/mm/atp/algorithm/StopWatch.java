/*
 * Times intervals between begin and stop with System.currentTimeMillis, either replacing the
 * stored total on each run or adding to it when accumulating, and can log the total at debug
 * level. The shared ERP_StopWatch starts non-accumulating, but any call to its setAccumulating
 * turns accumulation on whatever the argument.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.common.log.LogSvr;

public class StopWatch 
{
	public static final StopWatch ERP_StopWatch=new StopWatch(false, false){
		@Override
		public void setAccumulating(boolean accumulating) 
		{
			super.setAccumulating(true);
		}
	};
	
	public StopWatch(boolean autoStart, boolean accumulating) 
	{
		this.accumulating = accumulating;
		if(autoStart){
			begin();
		}
	}
	
	private boolean running = false;
    private long startMillis;
    private long stopMillis;
    private long elapsedTime;
    
	public void setAccumulating(boolean accumulating) {
		this.accumulating = accumulating;
	}

	public void begin() 
    {
        if (!this.accumulating) {
            this.elapsedTime = 0L;
        }
        this.startMillis = System.currentTimeMillis();
        this.running = true;
    }
	
	public void stop(boolean isLog, String msg, boolean toFile)
	{
		this.stopMillis = System.currentTimeMillis();
        if (this.running) {
            // When accumulating, begin at 100 and stop at 150, then begin at 200 and stop at 230,
            // leave 80 ms; otherwise each begin zeroes the total and stop stores only the last
            // interval, here 30.
            if (this.accumulating) {
            	this.elapsedTime += this.stopMillis - this.startMillis;
            } else {
            	this.elapsedTime = this.stopMillis - this.startMillis;
            }
        }
        
        if(isLog){
        	StringBuilder sb = new StringBuilder();
        	sb.append(msg)
        	  .append(" cost time: ")
        	  .append(this.elapsedTime)
        	  .append(" ms");
        	
        	LogSvr.getInstance().debug(sb.toString());
        }
	}
	
	public void stop(boolean isLog, String msg)
	{
		this.stop(isLog, msg, false);
	}
	
	public void clear(){
		this.elapsedTime = 0;
	}
	
	public long getTotalTime(){
		return this.elapsedTime;
	}
	
	private boolean accumulating = false;

}
