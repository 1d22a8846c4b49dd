/*
 * Holds one mutable GregorianCalendar in a chosen time zone and exposes get and set calls on its
 * fields, using Calendar conventions such as 0-based months and 24-hour HOUR_OF_DAY. One instance
 * can take another's calendar by cloning it, so later changes do not reach the source. setMonth is
 * the only setter with extra logic: it lowers the day of month to the target month's length before
 * it switches the month.
 */
package com.example.android.notepad.reminder;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AdjustTimeUtils  {

    private static final int SECOND_MILLIS = 1 * 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    /**
     * Qualified with the class name because HOUR_MILLIS is declared further down; the value is 24
     * × 3,600,000 = 86,400,000.
     */
    private static final int MONTH_DAY_MILLIS = 24 * AdjustTimeUtils.HOUR_MILLIS;

    /**
     * Days per month, indexed 0 to 11 like Calendar.MONTH; only setMonth reads these tables.
     */
    private int[] monthArray_commonYear = {31,28,31,30,31,30,31,31,30,31,30,31};
	private int[] monthArray_leapYear = {31,29,31,30,31,30,31,31,30,31,30,31};

	public static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;

    GregorianCalendar mCalendar = null; // current time

	public AdjustTimeUtils(AdjustTimeUtils adjustTimeUtils) {
		mCalendar = (GregorianCalendar) adjustTimeUtils.mCalendar.clone();
	}

    public AdjustTimeUtils(String id) {
		mCalendar = new GregorianCalendar(TimeZone.getTimeZone(id));
	}

    public AdjustTimeUtils(TimeZone timezone) {
		mCalendar = new GregorianCalendar(timezone);
	}

    public AdjustTimeUtils() {
        this(TimeZone.getDefault().getID());
    }

    public void set(long timeInMillis) {
        // -1 means no time was given, and the calendar keeps its current value.
        if(timeInMillis != -1){
	        mCalendar.setTimeInMillis(timeInMillis);
        }
    }

	public void setToNow() {
		mCalendar.setTimeInMillis(System.currentTimeMillis());
	}

	/**
	 * Reads the clock through a fresh calendar in the default time zone and leaves mCalendar
	 * untouched.
	 */
	public long getCurrentMillis() {
	    return new GregorianCalendar().getTimeInMillis();
	}

	public TimeZone getTimeZone(){
		return mCalendar.getTimeZone();
	}

	public long getTimeInMillis(){
		return mCalendar.getTimeInMillis();
	}

	public void set(AdjustTimeUtils adjustTime) {
		mCalendar = (GregorianCalendar) adjustTime.mCalendar.clone();
	}

	public int getYear(){
		int year=0;
		// ERA 0 is BC in GregorianCalendar, so BC dates report year 0.
		if(mCalendar.get(mCalendar.ERA) != 0){
			year = mCalendar.get(mCalendar.YEAR);
		}
		return year;
	}

	public int getMonth(){
		return mCalendar.get(mCalendar.MONTH);
	}

	public int getMonthDay() {
		return mCalendar.get(mCalendar.DAY_OF_MONTH);
	}

	public void setYear(int suppyYear){
		mCalendar.set(mCalendar.YEAR, suppyYear);
	}

	public void setMonth(int suppyMonth){
		int [] MinonthArray;
		if(mCalendar.isLeapYear(getYear())){
			MinonthArray = monthArray_leapYear;
		}else{
			MinonthArray = monthArray_commonYear;
		}

		if(suppyMonth >= 0 && suppyMonth <= 11){
			// The day is clamped first so the lenient calendar does not roll over: day 31 moved to
			// month 1 in 2023 becomes 28 February instead of 3 March. Months outside 0 to 11 skip
			// the clamp.
			if(getMonthDay()>MinonthArray[suppyMonth]){
				setMonthDay(MinonthArray[suppyMonth]);
			}
		}
		mCalendar.set(mCalendar.MONTH, suppyMonth);
	}

	public void setMonthDay(int suppymonthDay){
		mCalendar.set(mCalendar.DAY_OF_MONTH, suppymonthDay);
	}

	public void setHour(int suppyHour){
		mCalendar.set(mCalendar.HOUR_OF_DAY,suppyHour);
	}

	public void setMinute(int suppyMinute){
		mCalendar.set(mCalendar.MINUTE,suppyMinute);
	}

	public int getHour(){
		return mCalendar.get(mCalendar.HOUR_OF_DAY);
	}

	public int getMinute(){
		return mCalendar.get(mCalendar.MINUTE);
	}

	public void set(int second, int minute, int hour, int monthDay, int month, int year) {
		mCalendar.set(year, month, monthDay, hour, minute, second);
	}

	public void set(int monthDay, int month, int year) {
		mCalendar.set(year, month, monthDay);
	}
	@Override
	public String toString() {
		return  " year:"+getYear()+" month:"+getMonth()
				+" monthDay:"+getMonthDay()+" hour:"+getHour()+" minute:"+getMinute();
	}
}
