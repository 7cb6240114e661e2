/*
 * Converts between Date, millisecond or second timestamps and strings using the pattern constants
 * below. It also builds relative time labels, shows a birth-date picker that refuses future days,
 * and derives the weekday and zodiac sign from a year-month-day string. Each call makes its own
 * SimpleDateFormat, so no formatter is shared between threads. Most converters swallow parse or
 * format errors and return a fallback (null, empty string or 0) rather than throwing, so callers
 * must check the result. The relative labels and the picker read the current time when they are
 * called.
 */
package com.jalnoren.android.fw.helper;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;

import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.click.DateSelectListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class DateHelper {

	/**
	 * Default pattern for the overloads that take no format; HH is the 24-hour clock.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_HH_MI_SS = "HH:mm:ss";
	public static final String DATE_FORMAT_OYYYY_MM_DD= "yyyy-MM-dd";
	/**
	 * Uses hh, the 12-hour clock, so 15:00 formats as 03:00 with no AM/PM marker, unlike
	 * DATE_FORMAT.
	 */
	public static final String DATE_FORMAT_OYYYY_MM_DD_HH_MI_SS = "yyyy-MM-dd hh:mm:ss";
	public static final String DATE_FORMAT_OYYYY_MM_DD_HH24_MI = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT_YYYYMMDD="yyyyMMdd";
	public static final String DATE_FORMAT_YYYY_MM="yyyy/MM";
	public static final String DATE_FORMAT_YYYY_MM_DD="yyyy/MM/dd";
	public static final String DATE_FORMAT_YY_MM_DD="yy/MM/dd";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy/MM/dd HH:mm:ss";
	public static final String DATE_FORMAT_YYYYMMDDHHMISS = "yyyyMMddHHmmss";
	public static final String DATE_FORMAT_YYYYMMDD_HHMISS = "yyyyMMdd-HHmmss";
	public static final String DATE_FORMAT_YYYY_MM_DD_HH_MI = "yyyy/MM/dd HH:mm";
	public static final String DATE_FORMAT_YY_MM_DD_HH_MI = "yy/MM/dd HH:mm";
	public static final String DATE_FORMAT_MM_DD_HH_MI = "MM/dd HH:mm";
	public static final String DATE_FORMAT_MM_DD = "MM/dd";
	public static final String DATE_FORMAT_HH_MI = "HH:mm";
	
	public static final String DATE_FORMAT_MM_DD_HH24_MI = "MM-dd HH:mm";
	public static final String DATE_FORMAT_YYYYMM = "yyyyMM";
	
	public static final String DATE_FORMAT_MM$DD$ = "MM月dd日";
	public static final String DATE_FORMAT_YYYY$MM$ = "yyyy年MM月";
	public static final String DATE_FORMAT_YYYY = "yyyy";
	
	public static final String DATE_FORMAT_MM_DD_HH_MI_E = "MM/dd hh:mm E";
	public static final String DATE_FORMAT_YYYYMMDDHHMI = "yyyyMMddHHmm";
	public static final String DATE_FORMAT_YYYY$MM$DD$ = "yyyy年MM月dd日";
	
	
	/**
	 * Parses with DATE_FORMAT, e.g. "2024-03-15 08:30:00"; returns null when the text does not
	 * match.
	 */
	public static Date string2Date(String strDate){
		return string2Date(strDate, DATE_FORMAT);
	}
	/**
	 * （传入时间格式）字符串转日期.
	 * @param strDate
	 * @param format
	 * @return
	 */
	public static Date string2Date(String strDate, String format){
		// Stays null if the text does not match the pattern or parsing throws, because every
		// exception is swallowed.
		Date returnDate = null;
		try {
			DateFormat df = new SimpleDateFormat(format);
			returnDate = df.parse(strDate);
		} catch (Exception e) {
			//异常处理
		}
		return returnDate;
	}
	/**
	 * 当前日期转字符串（默认格式）.
	 * @return
	 */
	public static String date2String(){
		return date2String(new Date());
	}
	/**
	 * （传入时间格式）当前日期转字符串.
	 */
	public static String date2String(String format){
		return date2String(new Date(),format);
	}
	public static String date2String(Date strDate){
		return date2String(strDate, DATE_FORMAT);
	}
	/**
	 * （传入时间格式）日期转字符串.
	 * @param strDate
	 * @param format
	 * @return
	 */
	public static String date2String(Date strDate, String format){
		// The fallback is the empty string, not null, when formatting throws, for example on an
		// invalid pattern.
		String returnStr = "";
		try {
			DateFormat df = new SimpleDateFormat(format);
			returnStr = df.format(strDate);
		} catch (Exception e) {
			//异常处理
		}
		return returnStr;
	}
	
	/**
	 * 当前时间数值
	 *
	 * @return
	 */
	public static long date2Long() {
		return new Date().getTime();
	}
	
	/**
	 * 将日期转换为long类型
	 *
	 * @param date
	 * @return
	 */
	public static long date2Long(Date date) {
		return date.getTime();
	}
	
	/**
	 * 当前时间字符串
	 *
	 * @return 13位
	 */
	public static String date2LongString() {
		return String.valueOf(date2Long());
	}
	
	/**
	 * 时间戳转为日期
	 *
	 * @param l
	 * @return
	 */
	public static Date long2Date(long l) {
		return new Date(l);
	}

	public static String long2DateString(long l) {
		return long2DateString(l, DATE_FORMAT);
	}
	/**
	 * 时间戳转成字符串
	 *
	 * @param l:       时间戳
	 * @param strDate: 时间戳转成字符串的格式
	 * @return
	 */
	public static String long2DateString(long l, String strDate) {
		// Formats the millisecond value l. If Helper.isNull flags the result, the raw number is
		// returned as text instead, e.g. 1000 becomes "1000".
		String str = null;
		Date date = long2Date(l);
		if (Helper.isNotEmpty(date)) str = date2String(date, strDate);
		if (Helper.isNull(str)) str = String.valueOf(l);
		return str;
	}
	
	public static long dateString2Long(String str) {
		return dateString2Long(str, DATE_FORMAT);
	}
	/**
	 * 字符串转成time
	 *
	 * @param str
	 * @param format
	 * @return
	 */
	public static long dateString2Long(String str, String format) {
		Date date = string2Date(str, format);
		// Returns 0 when parsing fails, which is also the epoch's own value.
		return (Helper.isNotNull(date)) ? date2Long(date) : 0;
	}

	
	
	/**
	 * 函数功能描述：根据用户传入的时间表示格式，返回传入时间的格式化字符串 如果是yyyyMMdd，注意字母y不能大写。
	 *
	 * @param sFormat 时间格式
	 * @return String 时间格式
	 */

	public static String getFormatDate(String sFormat, Date date) {
		// A null date or a formatting error leaves null; errors are printed, not thrown.
		String s = null;
		if (date != null) {
			try {

				SimpleDateFormat formatter = new SimpleDateFormat(sFormat);
				s = formatter.format(date);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return s;
	}

	/**
	 * 获取时间
	 *
	 * @param sFormat
	 * @param date
	 * @return
	 */
	public static Date getDate(String sFormat, String date) {
		Date date1 = null;
		try {
			// Null or empty input skips parsing and returns null; a ParseException also yields
			// null.
			if (date != null && !"".equals(date)) {
				SimpleDateFormat formatter = new SimpleDateFormat(sFormat);

				date1 = formatter.parse(date);
			}
		} catch (ParseException e) {

		}
		return date1;
	}

	public static String changeTimeStamp(String sFormat,long time) {
		String date = "";
		// time is in seconds and is scaled by 1000 to milliseconds, then formatted in the default
		// time zone. If Helper.isNotEmpty rejects the value, the empty string is returned.
		if (Helper.isNotEmpty(time)) {
			SimpleDateFormat  simpleDateFormat = new SimpleDateFormat(sFormat);
			date=simpleDateFormat.format(new Date(time*1000));

		}
		return date;
	}
	/**
	 * 时间的差
	 *
	 * @param time
	 * @return
	 */
	public static String getRelativeDate(long time) {
		// time is in seconds and must fit in an int, since its text goes through Integer.parseInt.
		int timeSeconds=Integer.parseInt(String.valueOf(time));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date    oldDate = new Date(timeSeconds*1000L);
				Date    nowDate = new Date();
		int nowYear=nowDate.getYear();
		int oldYear=oldDate.getYear();
		// Splits the elapsed milliseconds into whole days, then the leftover hours, minutes and
		// seconds; e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second.
		long diff=nowDate.getTime()-oldDate.getTime();
		long day=diff/(1000 * 60 * 60 * 24);
		long hour=(diff/(60 * 60 * 1000)-day*24);
		long min=((diff/(60 * 1000))-day*24*60-hour*60);
		long second=(diff/1000-day*24*60*60-hour*60*60-min*60);
		String relativeDate="";
		// A time less than an hour old gets a minutes or seconds label. The minute count shown is
		// min+1, so 150 seconds (min 2) reads as 3 minutes. A zero or negative second remainder,
		// as for a time slightly ahead of now, shows 1 second.
		if(day==0&&hour==0){
			if(min>0){
				relativeDate=(min+1)+"分钟前";
			}else if(second<=0){
				relativeDate="1秒前";
			}else {
				relativeDate=second+"秒前";
			}
		}else {
			SimpleDateFormat  simpleDateFormat;
			// Older times show their date, with the year left out when it matches the current
			// year; getYear values are only compared for equality.
			if(nowYear==oldYear){
				simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
			}else {
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}
			relativeDate=simpleDateFormat.format(oldDate);
		}


		return relativeDate;
	}
	/**
	 * 时间的差
	 *
	 * @param time
	 * @return
	 */
	public static String getTwoRelativeDate(long time) {
		int timeSeconds=Integer.parseInt(String.valueOf(time));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date    oldDate = new Date(timeSeconds*1000L);
		Date    nowDate = new Date();
		int nowYear=nowDate.getYear();
		int oldYear=oldDate.getYear();
		long diff=nowDate.getTime()-oldDate.getTime();
		long day=diff/(1000 * 60 * 60 * 24);
		long hour=(diff/(60 * 60 * 1000)-day*24);
		long min=((diff/(60 * 1000))-day*24*60-hour*60);
		long second=(diff/1000-day*24*60*60-hour*60*60-min*60);
		String relativeDate="";
		// Uses the same breakdown as getRelativeDate. A time one to 23 hours old shows only its
		// clock time, HH:mm. A day or more shows only the date: MM-dd in the current year,
		// yyyy-MM-dd otherwise.
		if(day==0){
			if(hour==0){
				if(min>0){
					relativeDate=(min+1)+"分钟前";
				}else if(second<=0){
					relativeDate="1秒前";
				}else {
					relativeDate=second+"秒前";
				}
			}else {
				SimpleDateFormat  simpleDateFormat= new SimpleDateFormat("HH:mm");
				relativeDate=simpleDateFormat.format(oldDate);
			}

		}else {
			SimpleDateFormat  simpleDateFormat;
			if(nowYear==oldYear){
				simpleDateFormat = new SimpleDateFormat("MM-dd");
			}else {
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			}
			relativeDate=simpleDateFormat.format(oldDate);
		}


		return relativeDate;
	}

    public static void showBirthSelect(final Context ctx,
                                       String originalBirth, final DateSelectListener  listener) {
        // The API level decides both the year-only future check in the callback and whether the
        // picker gets a hard maximum date.
        int currentVersion = Build.VERSION.SDK_INT;
        Calendar       calendar      = Calendar.getInstance(Locale.CHINA);
        Date           mydate        = new Date();
        calendar.setTime(mydate);
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        final int currentDay =  calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dateListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month,
                            int dayOfMonth) {
                        // 不允许选择今天之后的日期
                        if ((currentVersion < 11 && year > currentYear) || (year == currentYear && month >currentMonth)||(year == currentYear && month ==currentMonth && dayOfMonth >currentDay) ) {
                        	// A rejected pick reports null to the listener before the toast, so
                        	// the listener must accept null.
                        	listener.date(null);
                        	ToastHelper.showToast(R.string.select_date_wrong);
                        } else {
                            String monthData;
                            String day;
                            // The month arrives zero-based; it and the day are padded to two
                            // digits, so year 1990, month 0, day 5 gives "1990-01-05".
                            if ((month + 1) < 10) {
                                monthData = "0" + (month + 1 + "");
                            } else {
                                monthData = (month + 1) + "";
                            }
                            if (dayOfMonth < 10) {
                                day = "0" + dayOfMonth + "";
                            } else {
                                day = dayOfMonth + "";
                            }
                            listener.date( year + "-" + monthData + "-" + day);
                        }
                    }
                };
        DatePickerDialog dialog_bir = null;
        if (Helper.isNotEmpty(originalBirth)) {
            // originalBirth must hold at least three hyphen-separated numbers in year-month-day
            // order, or parsing throws.
            String[] arr = originalBirth.split("-");
            // 字符串中的月份从1开始，DatePickerDialog的月份从0开始
            dialog_bir = new DatePickerDialog(ctx, dateListener,
                    Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1,
                    Integer.parseInt(arr[2]));
        } else {
            dialog_bir = new DatePickerDialog(ctx, dateListener, currentYear,
            		currentMonth, currentDay);
        }
        // Above API 11 the picker itself blocks days after today; lower levels rely on the check
        // in the callback.
        if (currentVersion > 11) {
            dialog_bir.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        dialog_bir.show();
    }

	/**
	 * Keys of the map returned by getWeekData.
	 */
	public static final String DATE_YEAR = "date_year";
	public static final String DATE_MONTH = "date_month";
	public static final String DATE_DAY = "date_day";
	public static final String DATE_WEEKDAY = "date_weekday";
	/**
	 * 根据日期计算星期
	 * @param date
	 * @return
	 */
    public static Map<String, Integer> getWeekData(String date){
    	// Empty input returns an empty map; otherwise the year needs four digits for the century
    	// split.
    	Map<String, Integer> map = new HashMap<String, Integer>();
    	if (Helper.isNotEmpty(date)) {
    		String[] week = date.split("-");
    		// Zeller-style formula: c is the century (first two digits of the year), y the year in it.
    		int c = Integer.valueOf(week[0].substring(0, 2));
    		int y = Integer.valueOf(week[0].substring(2, 4));
    		int month= Integer.valueOf(week[1]);
    		// January and February count as months 13 and 14 of the prior year; the empty branch
    		// leaves other months unchanged.
    		if (month>=3&&month<=14) {
    		} else {
    			y= y-1;
    			month = month+12;
			}
    		int day = Integer.valueOf(week[2]);
    		// Worked example for "2024-03-15": c 20, y 24, month 3, day 15 give 24+6+5-40+10+15-1
    		// = 19, and 19 % 7 = 5, a Friday.
    		int weekIndex = y+y/4+c/4-2*c+26*(month+1)/10+day-1;
    		//如果得到的周天为负数，取余后加7
    		if(weekIndex < 0){
    			// Java's % keeps the sign, so -5 becomes (-5 % 7 + 7) % 7 = 2.
    			weekIndex = (weekIndex % 7 + 7) % 7;
    		}else{
    			weekIndex = weekIndex % 7;
    		}
    		/*
    		0表示周天 
    		1表示周1 
    		2表示周2 
    		3表示周3 
    		4表示周4 
    		5表示周5 
    		6表示周6
    		 */
    		map.put(DATE_YEAR, Integer.valueOf(week[0]));
    		map.put(DATE_MONTH, Integer.valueOf(week[1]));
    		map.put(DATE_DAY, Integer.valueOf(week[2]));
    		map.put(DATE_WEEKDAY, weekIndex);
		}
    	return map;
    }
    
    /**
     * 按格式把字符串转为时间戳
     * @param date
     * @param format
     * @return
     */
    public static long getFormat(String date, String format) {
		// The result is in milliseconds, and 0 is returned when the text does not match format.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		long time = 0;
		try {
			time = simpleDateFormat.parse(date).getTime();
		} catch (ParseException e) {
		}
		return time;
	}
	
    
    
    public static String getconstellation(String date) {
 	   String[] dates = date.split("-");
 	   String constellation = "";
 	   // Fewer than three parts, or a month or day of 0 or below, returns the empty string.
 	   if (dates.length >=3){
			int month = Integer.parseInt(dates[1]);
			int day = Integer.parseInt(dates[2]);
			String constellationArr = "魔羯水瓶双鱼牡羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯";
			int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };// 两个星座分割日
			if (month > 0 && day > 0) {
				// Each sign name is two characters, so month*2 is the offset of the sign that
				// begins on that month's edge day, and an earlier day steps back one name. For
				// example, 03-25 gives m 6 and 03-10 gives m 4. The list repeats its first name at
				// the end, so a December date from the 22nd on lands on offset 24.
				int m = month * 2 - (day >= constellationEdgeDay[month - 1] ? 0 : 2);
				constellation = constellationArr.substring(m, m + 2)+"座";
			}
		}
        return constellation;
     }
    
}
