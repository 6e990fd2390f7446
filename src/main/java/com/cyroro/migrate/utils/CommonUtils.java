/*
 * Static helpers that turn millisecond timestamps and durations into display strings, map month
 * and weekday indices to resource strings, format byte sizes, copy a file, and join, split or trim
 * values for display. Most date patterns come from the app's string resources read through
 * Utils.getApp(), so they follow the app's resources rather than fixed literals.
 * GetDateStrWithTimeInteval builds on GetSingleTypeString and getWeeOfToday to choose between a
 * relative and an absolute form. getWeekOfDate returns the 0-based index that getWeekStr expects.
 * Each date formatter creates its own SimpleDateFormat on every call, so no formatter object is
 * shared between threads.
 */
package com.cyroro.migrate.utils;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Selectors for GetSingleTypeString; any other value makes it return an empty string.
     */
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 3;

	/**
	 * Formats the instant in the default time zone with a one-field pattern, a four-digit year or
	 * a zero-padded two-digit month or day, so two results are equal strings only when that field
	 * matches.
	 */
	public static String GetSingleTypeString(long ms, int dateType) {
		String resultString = "";
		SimpleDateFormat simpleDateFormat;
		switch (dateType) {
		case TYPE_YEAR:
			simpleDateFormat = new SimpleDateFormat("yyyy");
			resultString = simpleDateFormat.format(new Date(ms));
			break;
		case TYPE_MONTH:
			simpleDateFormat = new SimpleDateFormat("MM");
			resultString = simpleDateFormat.format(new Date(ms));
			break;
		case TYPE_DAY:
			simpleDateFormat = new SimpleDateFormat("dd");
			resultString = simpleDateFormat.format(new Date(ms));
			break;
		default:
			break;
		}
		return resultString;
	}

	/**
	 * A future time and a time from another year use the st_string_id1487 pattern. The same year
	 * with a different month uses st_string_id1491. Within the current month, today, yesterday and
	 * the day before get the 1488, 1489 or 1490 prefix plus "HH:mm", and older days use 1491.
	 */
	public static String GetDateStrWithTimeInteval(long dateInterval) {
		long currentMs = System.currentTimeMillis();
		if(dateInterval > currentMs){
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id1487));
			return simpleDateFormat.format(new Date(dateInterval));
		}
		if (GetSingleTypeString(currentMs, TYPE_YEAR).equals(
				GetSingleTypeString(dateInterval, TYPE_YEAR))) {
			if (GetSingleTypeString(currentMs, TYPE_MONTH).equals(
					GetSingleTypeString(dateInterval, TYPE_MONTH))) {
				// Day limits are counted back from local midnight in 24-hour steps. With midnight
				// at M, a time at M - 3,600,000 (23:00 the evening before) fails the first test
				// and lands in the 1489 branch.
				long weeMs = getWeeOfToday();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
				if(dateInterval >= weeMs) {
					return Utils.getApp().getString(R.string.st_string_id1488) + simpleDateFormat.format(new Date(dateInterval));
				}else if(dateInterval >= (weeMs - 24 * 60 * 60 * 1000)) {
					return Utils.getApp().getString(R.string.st_string_id1489) + simpleDateFormat.format(new Date(dateInterval));
				}else if(dateInterval >= (weeMs - 2 * 24 * 60 * 60 * 1000)){
					return Utils.getApp().getString(R.string.st_string_id1490) + simpleDateFormat.format(new Date(dateInterval));
				}else{
					simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id1491));
					return simpleDateFormat.format(new Date(dateInterval));
				}
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id1491));
			return simpleDateFormat.format(new Date(dateInterval));
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id1487));
		return simpleDateFormat.format(new Date(dateInterval));
	}

	/**
	 * Today's local midnight, found by zeroing hour, minute, second and millisecond on a Calendar
	 * set to now.
	 */
	private static long getWeeOfToday() {
	    Calendar calendar = Calendar.getInstance();
	    calendar.set(Calendar.HOUR_OF_DAY, 0);
	    calendar.set(Calendar.SECOND, 0);
	    calendar.set(Calendar.MINUTE, 0);
	    calendar.set(Calendar.MILLISECOND, 0);
	    return calendar.getTimeInMillis();
	}

	/**
	 * This and the formatters below format the instant in the default time zone, with the pattern
	 * taken from the named string resource or a literal.
	 */
	public static String GetDateString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id2387));
		return simpleDateFormat.format(new Date(dateInterval));
	}
	
	/**
	 * Formats the value as an instant, not as a duration, so only that instant's minute and second
	 * fields appear.
	 */
	public static String GetMinString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
		return simpleDateFormat.format(new Date(dateInterval));
	}

	public static String GetChineseDateString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id1494));
		return simpleDateFormat.format(new Date(dateInterval));
	}

	public static String GetMonthDateAndTimeString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
		return simpleDateFormat.format(new Date(dateInterval));
	}

	public static String GetChineseDateDotString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id1495));
		return simpleDateFormat.format(new Date(dateInterval));
	}

	public static String GetDateAndTimeString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id2386));
		return simpleDateFormat.format(new Date(dateInterval));
	}

	public static String GetDateTimeString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id2385));
		return simpleDateFormat.format(new Date(dateInterval));
	}

	public static String GetDateDotString(long dateInterval) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utils.getApp().getString(R.string.st_string_id2384));
		return simpleDateFormat.format(new Date(dateInterval));
	}

	/**
	 * Integer division splits the duration, and a zero is prepended to any part below 10. The
	 * colon added after the seconds is cut off by the substring. Example: 3,725,000 ms gives 3725
	 * s, then 1 h with 125 s left, then 2 min and 5 s, so "01:02:05". Hours above 99 print every
	 * digit.
	 */
	public static String GetHourMinSecString(long dateInterval) {
        dateInterval = dateInterval / 1000;//以秒为单位
        int hour = (int) (dateInterval / 3600);
        dateInterval = (dateInterval - hour * 60 * 60);//剩余秒
        int minute = (int) (dateInterval / 60);
        int second = (int) (dateInterval - minute * 60);
        String date = "";
        date += (hour < 10) ? "0" + hour + ":" : hour + ":";
        date += (minute < 10) ? "0" + minute + ":" : minute + ":";
        date += (second < 10) ? "0" + second + ":" : second + ":";
        return date.substring(0,date.length()-1);
	}

	/**
	 * The caller supplies the pattern; SimpleDateFormat throws IllegalArgumentException for an
	 * invalid one.
	 */
	public static String GetCommonDateAndTimeString(long dateInterval, String formatString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
		return simpleDateFormat.format(new Date(dateInterval));
	}

	/**
	 * Compares calendar years in the default time zone, so two instants minutes apart around New
	 * Year give false.
	 */
	public static boolean isSameYear(long date1, long date2){
	    Calendar calDateA = Calendar.getInstance();
	    calDateA.setTimeInMillis(date1);

	    Calendar calDateB = Calendar.getInstance();
	    calDateB.setTimeInMillis(date2);

	    return calDateA.get(Calendar.YEAR)== calDateB.get(Calendar.YEAR);
	}

	/**
	 * Below one hour it returns the fixed st_string_id1498 text. Otherwise it gives whole days,
	 * then the leftover whole hours, each followed by its resource suffix, and drops the minutes.
	 * Example: 90,000,000 ms is 1 day with 3,600,000 ms left, so 1 hour; 7,200,000 ms gives 0 days
	 * and 2 hours.
	 */
	public static String resolveTimeDateStr(long time) {//时间差
		if(time < 60 * 60 * 1000){
			return Utils.getApp().getString(R.string.st_string_id1498);
		}
		return time / (24 * 3600 * 1000) + Utils.getApp().getString(R.string.st_string_id375) + time % (24 * 3600 * 1000) / (3600 * 1000) + Utils.getApp().getString(R.string.st_string_id656);
	}

	/**
	 * The 0-to-11 index, the same range as Calendar.MONTH, selects one of twelve resource strings;
	 * any other value throws ArrayIndexOutOfBoundsException.
	 */
	public static String GetMonthStr(int month){
		String[] monthStr = {Utils.getApp().getString(R.string.st_string_id2355)
				, Utils.getApp().getString(R.string.st_string_id2356)
				, Utils.getApp().getString(R.string.st_string_id2357)
				, Utils.getApp().getString(R.string.st_string_id2358)
				, Utils.getApp().getString(R.string.st_string_id2359)
				, Utils.getApp().getString(R.string.st_string_id2360)
				, Utils.getApp().getString(R.string.st_string_id2361)
				, Utils.getApp().getString(R.string.st_string_id2362)
				, Utils.getApp().getString(R.string.st_string_id2363)
				, Utils.getApp().getString(R.string.st_string_id2364)
				, Utils.getApp().getString(R.string.st_string_id2365)
				, Utils.getApp().getString(R.string.st_string_id2366)};
		return monthStr[month];
	}

	/**
	 * Same indexing as GetMonthStr, over a second set of twelve resources.
	 */
	public static String GetArabicMonthStr(int month){
		String[] monthStr = {Utils.getApp().getString(R.string.st_string_id2367)
				, Utils.getApp().getString(R.string.st_string_id2368)
				, Utils.getApp().getString(R.string.st_string_id2369)
				, Utils.getApp().getString(R.string.st_string_id2370)
				, Utils.getApp().getString(R.string.st_string_id2371)
				, Utils.getApp().getString(R.string.st_string_id2372)
				, Utils.getApp().getString(R.string.st_string_id2373)
				, Utils.getApp().getString(R.string.st_string_id2374)
				, Utils.getApp().getString(R.string.st_string_id2375)
				, Utils.getApp().getString(R.string.st_string_id2376)
				, Utils.getApp().getString(R.string.st_string_id2377)
				, Utils.getApp().getString(R.string.st_string_id2378)};
		return monthStr[month];
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
	 */
	public static Integer getWeekOfDate() {
		Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

	/**
	 * The month is 0-based, as Calendar expects, and the time of day stays at the current time.
	 * Example: (2017, 6, 12) is 12 July 2017, a Wednesday, so DAY_OF_WEEK is 4 and the method
	 * returns 3.
	 */
	public static int getWeekOfDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

	/**
	 * Seven resource strings indexed 0 to 6 in getWeekOfDate's order, starting from Sunday.
	 */
	public static String getWeekStr(int week){
		String[] weekStr = {Utils.getApp().getString(R.string.st_string_id1236)
				, Utils.getApp().getString(R.string.st_string_id592)
				, Utils.getApp().getString(R.string.st_string_id593)
				, Utils.getApp().getString(R.string.st_string_id594)
				, Utils.getApp().getString(R.string.st_string_id595)
				, Utils.getApp().getString(R.string.st_string_id596)
				, Utils.getApp().getString(R.string.st_string_id1504)};
		return weekStr[week];
	}

	/**
	 * Uses decimal units with strict thresholds. For example, 1,500,000 gives "1.50 MB" while
	 * exactly 1000 stays "1000 B". String.format uses the default locale, so the decimal separator
	 * may be a comma.
	 */
	public static String GetFileSizeStr(long size){
	    String retStr = "";
	    if (size > 1000000000){
	        double fvalue = (double)size/1000000000;
	        retStr = String.format("%.2f GB", fvalue);
        }
	    else if (size > 1000000){
            double fvalue = (double)size/1000000;
		    retStr = String.format("%.2f MB", fvalue);
        }
	    else if (size > 1000){
	        double fvalue = (double)size/1000;
		    retStr = String.format("%.2f KB", fvalue);
        }
	    else{
		    retStr = String.format("%d B", size);
        }

	    return retStr;
    }

	/**
	 * 复制单个文件：这里是双路径的那种
	 *
	 * @param oldPath String 原文件绝对路径的路径
	 * @param newPath String 复制后绝对路径的路径
	 * @return boolean
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		try {
			int byteRead = 0; // 读取的字节数
			int byteSum = 0; // 已复制的总字节数
			InputStream in = null;
			FileOutputStream out = null;
			File old_file = new File(oldPath);
			// A missing source returns true without creating newPath.
			if (!old_file.exists()) {
				return true;
			}
			in = new FileInputStream(oldPath);
			out = new FileOutputStream(newPath);
			// Copies in 15,360-byte chunks and writes only the byteRead bytes filled on each pass;
			// the running total is printed after each chunk.
			byte[] buffer = new byte[15360];

			while ((byteRead = in.read(buffer)) != -1) {
				byteSum += byteRead;
				System.out.println(byteSum);
				out.write(buffer, 0, byteRead);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			System.out.println(Utils.getApp().getString(R.string.st_string_id1518));
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each element is followed by one space, so ["a","b"] becomes "a b " with a trailing space;
	 * null or empty input gives "".
	 */
	public static String ListToString(List<String> strings){
		StringBuffer stringBuffer = new StringBuffer();

		if(strings == null || strings.size() <= 0){
			return "";
		}

		for(int i = 0; i < strings.size(); i++){
			stringBuffer.append(strings.get(i));
			stringBuffer.append(" ");
		}

		return stringBuffer.toString();
	}

	/**
	 * Below 6000 s (100 minutes) the result is zero-padded "MM:SS", so 65,000 ms gives "01:05".
	 * From 6000 s up the minutes print unpadded, so 6,005,000 ms gives "100:05". Sub-second
	 * remainders are dropped.
	 */
	public static String GetFormatVideoLengthStr(long intervalTime){
		long secondTime = intervalTime / 1000;
		String retStr;

		if (secondTime >= 6000){
			long minuteNum = secondTime/60;
			retStr = minuteNum + ":" + String.format(Locale.CHINA,"%02d", secondTime%60);
		}
		else{
			retStr = String.format(Locale.CHINA,"%02d:%02d", secondTime/60, secondTime%60);
		}

		return retStr;
	}

	/**
	 * The chunks are subList views backed by the source list, so a structural change to that list
	 * invalidates them. Example: 7 items with subSize 3 give [0,3), [3,6) and the remainder [6,7).
	 */
	public static <T> List<List<T>> splitList(List<T> list, int subSize) {
		if (list == null || list.isEmpty() || subSize < 1) {
			return new ArrayList<>();
		}
		int totalSize = list.size();
		int groupSize = totalSize / subSize;
		List<List<T>> lists = new ArrayList<>();
		for (int i = 0; i < groupSize; i++) {
			lists.add(list.subList(i * subSize, subSize * (i + 1)));
		}
		if (subSize * groupSize < totalSize) {
			lists.add(list.subList(subSize * groupSize, totalSize));
		}
		return lists;
	}

	/**
	 * BigDecimal.toPlainString removes exponent notation, so 1.0E-5 becomes "0.000010" and then
	 * "0.00001".
	 */
	public static String getDecimalStrOfLastNoZero(double number){
		String str = new BigDecimal(Double.toString(number)).toPlainString();  // 精度内保留小数点后的零
		// Zeros are stripped only when a dot exists, so 1.0E10 stays "10000000000", while 3.0 goes
		// "3.0", then "3.", then "3".
		if(str.indexOf(".")>0){
			str = str.replaceAll("0+?$", "");//去掉多余的0
			str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return str;
	}

	/**
	 * Prints today's weekday index and then the index for 12 July 2017, which is 3.
	 */
	public static void main(String[] args) {
        System.out.println(getWeekOfDate());
        System.out.print(getWeekOfDate(2017, 6, 12));
	}
}
