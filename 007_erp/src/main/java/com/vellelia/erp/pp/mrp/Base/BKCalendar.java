/*
 * Extends GregorianCalendar with a date-level value used for MRP day arithmetic: equality and
 * hashing compare only the yyyyMMdd number from getDateLong, so lists of BKCalendar can be
 * searched with indexOf and contains by day. Two flags pick which fields toString prints and which
 * constructor clone uses to rebuild the object. The add and moveDay methods move the date while
 * skipping days found in a caller-supplied list, which they read as sorted ascending with
 * consecutive days next to each other. Any change to the date fields must be followed by
 * clearDateLong, because getDateLong keeps returning the cached number until it is reset.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.yes.util.ERPDateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class BKCalendar extends GregorianCalendar{
	private static final long serialVersionUID = 6686266814503417018L;
		/**
		 * Together with showYearAndMonth, picks the toString pattern and the clone constructor,
		 * and both flags must match for equals to return true.
		 */
		private boolean showTime = false;
		private boolean showYearAndMonth = true;
		// 缓存的 yyyyMMdd 形式日期，-1 表示需要重新计算
		private Long cachedDateLong = -1L;
		
		// 默认取当前日期
		public BKCalendar(){
			super();
			setTime(ERPDateUtil.getNowDate());
			setShowTime(false);
			setShowYearAndMonth(true);			
		}
		
		/**
		 * The month is 1-based and dateLong is used only as the day of month, so a month argument
		 * of 3 sets the 0-based MONTH field to 2.
		 */
		public BKCalendar(int year, int month, Long dateLong){
			this();
			set(GregorianCalendar.YEAR, year);
			set(GregorianCalendar.MONTH, month - 1);
			set(GregorianCalendar.DAY_OF_MONTH, dateLong.intValue());
			setShowTime(false);
			setShowYearAndMonth(true);
		}
		
		/**
		 * Builds year*10000 + (MONTH+1)*100 + DAY_OF_MONTH; the +1 turns the 0-based MONTH field
		 * into 1-12, so a MONTH field of 2 adds 300.
		 */
		private Long computeDateLong()
		{
			Long result = 0L;
			result = result + (get(GregorianCalendar.YEAR) * 10000);
			result = result + (get(GregorianCalendar.MONTH) + 1) * 100;
			result = result + (get(GregorianCalendar.DAY_OF_MONTH));
			return result;
		}
		
		// dateLong 形如 yyyyMMdd
		public BKCalendar(Long dateLong){
			this();
			// Splits the number by integer division: /10000 gives the year, %10000 leaves MMdd,
			// /100 of that gives the month and %100 gives the day.
			int year = dateLong.intValue() / 10000;
			Long resLong = dateLong % 10000;
			int month = resLong.intValue() / 100; //month 0 based,其他都1based
			int day = Long.valueOf(resLong % 100).intValue();
			
			set(GregorianCalendar.YEAR, year);
			set(GregorianCalendar.MONTH, month - 1);
			set(GregorianCalendar.DAY_OF_MONTH, day);
			setShowTime(false);
			setShowYearAndMonth(true);			
		}
		
		/**
		 * Sets the day of the year within the year already set by this(), plus a time of day; the
		 * year and month are hidden in toString.
		 */
		public BKCalendar(int day, int hour, int miniute, int second){
			this();
			set(GregorianCalendar.DAY_OF_YEAR, day);	
			set(GregorianCalendar.HOUR_OF_DAY, hour);
			set(GregorianCalendar.MINUTE, miniute);
			set(GregorianCalendar.SECOND, second);
			
			setShowTime(true);
			setShowYearAndMonth(false);
			
		}
		
		public BKCalendar(int year, int month, Long day, int hour, int miniute, int second){
			this(year, month, day);
			set(GregorianCalendar.HOUR_OF_DAY, hour);
			set(GregorianCalendar.MINUTE, miniute);
			set(GregorianCalendar.SECOND, second);
			
			setShowTime(true);
			setShowYearAndMonth(true);			
		}
		
		@Override
		public BKCalendar clone(){
			BKCalendar c = null;
			if(showTime && showYearAndMonth){
				c = new BKCalendar(get(GregorianCalendar.YEAR), get(GregorianCalendar.MONTH)+1, new Long(get(GregorianCalendar.DAY_OF_MONTH)), get(GregorianCalendar.HOUR_OF_DAY), get(GregorianCalendar.MINUTE), get(GregorianCalendar.SECOND));			
			}else
			if(showTime && !showYearAndMonth){
				c = new BKCalendar(get(GregorianCalendar.DAY_OF_YEAR), get(GregorianCalendar.HOUR_OF_DAY), get(GregorianCalendar.MINUTE), get(GregorianCalendar.SECOND));		
			}else
			if(!showTime && showYearAndMonth){
				c = new BKCalendar(get(GregorianCalendar.YEAR), get(GregorianCalendar.MONTH)+1, new Long(get(GregorianCalendar.DAY_OF_MONTH)) );	
			}else
			{
				c = new BKCalendar(get(GregorianCalendar.DAY_OF_YEAR), 0,0,0);
			}
			
			
			return c;
		}
		
		@Override
		public String toString(){
			String s="";
			String format="";
			if(showTime){
				if(showYearAndMonth){
					format = "yyyy-M-d H:m:s";
				}else{
					// The D pattern prints the day of the year.
					format = "D H:m:s";
				}
			}else{
				if(showYearAndMonth){
					format = "yyyy-M-d";
				}else{
					format = "D";
				}
			}
			
			SimpleDateFormat sfd = new SimpleDateFormat(format);
			s = sfd.format(getTime());
			return s;
		}
		
		public int subtractToMilliSeconds(BKCalendar cal){
			// The millisecond gap is narrowed to int, so a gap above Integer.MAX_VALUE
			// milliseconds (about 24.8 days) wraps around.
			return(int) (getTimeInMillis() - cal.getTimeInMillis());
		}
		public boolean isShowTime() {
			return showTime;
		}

		public void setShowTime(boolean showTime) {
			this.showTime = showTime;
		}

		public boolean isShowYearAndMonth() {
			return showYearAndMonth;
		}

		public void setShowYearAndMonth(boolean showYearAndMonth) {
			this.showYearAndMonth = showYearAndMonth;
		}

		@Override
		public int hashCode() {
			// Uses only the yyyyMMdd value, which equals also compares, so objects that are equal
			// always share a hash code.
			return getDateLong().hashCode();
		}
		
		@Override
		public boolean equals(Object obj) {
			if(obj == null){
				return false;
			}
			if (!(obj instanceof BKCalendar)) {
				return false;
			}
			if(this == obj){
				return true;
			}
			BKCalendar cal = (BKCalendar) obj;
			if(this.showTime != cal.showTime){// 若有一个有时间一个没有无法判断
				return false;
			}
			if(this.showYearAndMonth != cal.showYearAndMonth){
				return false;
			}
			
			// The time of day is not compared, so two objects on the same day with different hours
			// are equal.
			if(this.getDateLong().compareTo(cal.getDateLong()) == 0){
				return true;
			}
			
			return false;
		}
		
		/*** *
		 * 按时间类型移动日期：E 不移动，T 按天（跳过列表中的日期），W 按周，M 按月
		 * */
		public void add(String timeType, int amount ,List<BKCalendar> nonRestRuleList){	
			clearDateLong();
			// The timeType value must be non-null; each pattern is a single literal letter, so
			// matches acts as an exact string comparison.
			if(timeType.matches("E")){
			}else if(timeType.matches("T")){
				moveDay(amount, nonRestRuleList);
				// After moveDay finishes, the date steps back one day.
				add(GregorianCalendar.DAY_OF_MONTH, -1);
				
			}else if(timeType.matches("W")){
				add(GregorianCalendar.WEEK_OF_YEAR,amount);
				set(GregorianCalendar.DAY_OF_WEEK, 1);//滚动到当周的第一天（周日）
			}else if(timeType.matches("M")){
				// Moving by the months, then to day 1, then back one day lands on the last day of
				// the month before the target; an amount of 1 therefore ends on the last day of
				// the current month.
				add(GregorianCalendar.MONTH,amount);
				set(GregorianCalendar.DAY_OF_MONTH, 1);
				add(GregorianCalendar.DAY_OF_MONTH, -1);
			}
		}
		
		/***
		 * direction : 1为向后，-1为向前
		 * **/
		public void freshDayNotRest(List<BKCalendar> nonRestDayList, int direction){
			if(nonRestDayList == null){
				return ;
			}
			// Only a date that is in the list is moved. indexOf relies on equals, so the match is
			// by day alone.
			int indexOfCurrentDay = nonRestDayList.indexOf(this);
			if(indexOfCurrentDay < 0){
				return ;
			}
			if(direction == 1)
			{
				// Steps one day at a time while the next list entry equals the new date. With
				// entries for days d, d+1, d+2 and d+5 and this date on d, it stops on d+3. A
				// direction other than 1 or -1 leaves the date unchanged.
				do{
					indexOfCurrentDay++;
					add(DAY_OF_MONTH, 1);
					clearDateLong();
				}while(indexOfCurrentDay < nonRestDayList.size() && equals(nonRestDayList.get(indexOfCurrentDay)));
			}else if(direction == -1){
				do{
					indexOfCurrentDay--;
					add(DAY_OF_MONTH, -1);
					clearDateLong();
				}while(indexOfCurrentDay >= 0 && equals(nonRestDayList.get(indexOfCurrentDay)));
			}
		}
								
		
		/**
		 * Moves amount days over the days not in the list, which must be sorted ascending. It
		 * first moves off any run of listed days it starts on. It then makes a plain move, steps
		 * past any listed days at the landing point, counts how many listed days the move crossed,
		 * and calls itself on the rest of the list to make up that count. Example: with this on
		 * day 0, list [2,3,7] and amount 3, it lands on 3, steps to 4 (1 counted), finds entries
		 * 0..1 crossed, and recurses with 1 over [7], ending on day 5.
		 */
		public void moveDay(int amount, List<BKCalendar> nonRestRuleList){
			if(amount == 0){
				return ;
			}
			if(nonRestRuleList == null){
				return ;
			}
			// A direction of 0 means backward; the loop and branches below test for 1 or 0, not
			// -1.
			int direction = amount > 0 ? 1 : 0;
			
			//处理当前天是不上班的日子 ->修改为真正的第一个上班日
			//确保开始不是在不上班的日子
			int indexOfCurrentDay = nonRestRuleList.indexOf(this);
			// The variable now aliases this, so the loop moves this object itself.
			BKCalendar now = this;
			clearDateLong();
			// Runs only while the current day is a listed day; it continues only while the
			// adjacent list entry is the new day, so it leaves a run of consecutive listed days in
			// the direction of travel.
			while(indexOfCurrentDay >= 0 && indexOfCurrentDay < nonRestRuleList.size()){
				indexOfCurrentDay = indexOfCurrentDay + (direction == 1 ? 1 : -1);
				now.add(Calendar.DAY_OF_MONTH, direction == 1 ? 1 : -1);
				clearDateLong();
				if(direction == 0 && indexOfCurrentDay >= 0 ||  direction == 1 && indexOfCurrentDay < nonRestRuleList.size()){//now还没走到head、end
					if(nonRestRuleList.get(indexOfCurrentDay).equals(now)){
						continue;
					} 
				}
				break;
			}
			BKCalendar temp = now.clone();
			temp.add(Calendar.DAY_OF_MONTH, amount);
			// With an empty list every day counts, so only the year, month and day of the plain
			// move are copied and the time of day is kept.
			if(nonRestRuleList.size() == 0){//都是上班日
				set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
				set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
				set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
				
				return;
			}

			if(direction == 1){
				int numOfRestDayContainInMove = 0;
				while( nonRestRuleList.contains(temp) ){
					numOfRestDayContainInMove ++;
					temp.add(Calendar.DAY_OF_MONTH, 1);			
					temp.clearDateLong();
				}
				int startIndex = -1;
				int endIndex = -1;
				for(int i = 0; i < nonRestRuleList.size(); ++i){
					// Calendar.after compares full instants, so entries count here only when they
					// are strictly later than this object, time included.
					if( nonRestRuleList.get(i).after(this) ){
						startIndex = i;
						break;
					}
				}
				if(startIndex < 0){
					set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
					set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
					set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
					return;
				}else{
					for(int i = startIndex; i < nonRestRuleList.size(); ++i){
						if( nonRestRuleList.get(i).after(temp) ){
							endIndex = i;
							break;
						}
					}
					if(endIndex < 0){
						endIndex = nonRestRuleList.size();
					}
				}			
				if(endIndex > startIndex){//若equal，说明temp也在一段一段的空天中，则应直接返回
					// Listed days between the start and the landing point, minus those already
					// stepped over; the recursion walks that many more days over the entries after
					// endIndex.
					int movedNotHasRestDay = (endIndex - startIndex) - numOfRestDayContainInMove;
					clearDateLong();
					set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
					set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
					set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
					moveDay(movedNotHasRestDay, nonRestRuleList.subList(endIndex, nonRestRuleList.size()));				
					return ;
				}else{
					clearDateLong();
					set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
					set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
					set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
					return;
				}
				
			}else{
				//-1
				int numOfRestDayContainInMove = 0;
				while( nonRestRuleList.contains(temp) ){
					numOfRestDayContainInMove ++;
					temp.add(Calendar.DAY_OF_MONTH, -1);					
					temp.clearDateLong();
				}
				int predIndex = -1;
				int startIndex = nonRestRuleList.size();
				for(int i = nonRestRuleList.size() - 1; i >= 0; --i){
					// Finds the last listed day before the start. If there is none, the plain
					// backward move already skips nothing.
					if( nonRestRuleList.get(i).before(this) ){
						predIndex = i;
						break;
					}
				}
				if(predIndex < 0){
					clearDateLong();
					set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
					set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
					set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
					return;
				}else{
					for(int i = predIndex; i >= 0; --i){
						if( nonRestRuleList.get(i).before(temp)){
							startIndex = i;
							break;
						}
					}
					if(startIndex == nonRestRuleList.size()){
						startIndex = -1;
					}
				}
				if(startIndex < predIndex){
					// The result is negative or zero: minus the listed days crossed, plus those
					// stepped over at the landing point. With this on day 10, list [5,6,8] and
					// amount -3, it lands on 7 and recurses with -1 over [5,6], ending on day 4.
					int movedNotHasRestDay = (startIndex - predIndex) + numOfRestDayContainInMove;
					clearDateLong();
					set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
					set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
					set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
					moveDay(movedNotHasRestDay, startIndex < 0 ? new ArrayList<BKCalendar>() : nonRestRuleList.subList(0, startIndex + 1));
				}else{
					clearDateLong();
					set(GregorianCalendar.YEAR, temp.get(GregorianCalendar.YEAR));
					set(GregorianCalendar.MONTH, temp.get(GregorianCalendar.MONTH));
					set(GregorianCalendar.DAY_OF_MONTH, temp.get(GregorianCalendar.DAY_OF_MONTH));
					return;
				}
			}			
			
		}	
		
		private void clearDateLong()
		{
			cachedDateLong = -1L;
		}
		
		public Long getDateLong()
		{
			// The cache is reset to -1 by clearDateLong; the inherited add and set do not reset
			// it.
			if(cachedDateLong <= 0)
			{
				cachedDateLong = computeDateLong();
			}
			return cachedDateLong;
		}
}
