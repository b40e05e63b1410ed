/*
 * Produces and converts day-level date strings, mostly yyyy-MM-dd, either relative to the current
 * clock or from strings and millisecond timestamps given by callers. Relative dates shift a
 * Calendar in the default time zone by whole days before formatting, while conversions parse with
 * one pattern and format with another. Every SimpleDateFormat is created inside the call that uses
 * it, so no formatter is shared between calls. Parse failures are swallowed, and each method
 * answers them in its own way: with an empty string, the input unchanged, or 0.
 */
package com.elnedex.elnedex.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.text.toLongOrNull

object DateUtils {
    /**
     * Pattern letters follow SimpleDateFormat: MM is the month, mm the minute, and HH the 24-hour
     * clock.
     */
    val YMD = "yyyyMMdd"
    val YMD_YEAR = "yyyy"
    val YMD_BREAK = "yyyy-MM-dd"
    val YMD_BREAK_SLANTING = "yyyy/MM/dd"
    val YMD_PICTURE = "yyyy.MM.dd"
    val MD_PICTURE = "MM.dd"
    val MD_TSTAGE = "MM-dd"
    val YMDHMS = "yyyyMMddHHmmss"
    val YMDHMS_BREAK = "yyyy-MM-dd HH:mm:ss"
    val YMDHMS_BREAK_HALF = "yyyy-MM-dd HH:mm"
    val MDHMS_BREAK_HALF = "MM-dd HH:mm"

    /**
     * 获取昨天日期
     * @return yyyy-MM-dd
     */
    fun getYesterdayDate(): String {
        val time = Calendar.getInstance()
        // Calendar.add carries into month and year, so on the first of a month this gives the last
        // day of the previous month.
        time.add(Calendar.DAY_OF_MONTH, -1)
        val target = time.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        //格式化后的日期
        return sdf.format(target)
    }

    /**
     * 获取这个月的日期
     * @return yyyy年M月
     */
    fun getThisMonthDate(): String {
        val time = Calendar.getInstance()
        // Steps back one day before formatting, so on the first day of a month the text names the
        // previous month.
        time.add(Calendar.DAY_OF_MONTH, -1)
        val target = time.time
        // A single M leaves months 1 to 9 without padding.
        val sdf = SimpleDateFormat("yyyy年M月")
        return sdf.format(target)
    }
    /**
     * 获取今天日期
     * @return yyyy-MM-dd
     */
    fun getTodayDateYMD(): String {
        // Uses the device clock and default time zone, like the other methods that read
        // Calendar.getInstance.
        val time = Calendar.getInstance()
        val target = time.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        //格式化后的日期
        return sdf.format(target)
    }

    fun getTodayDateMD(): String {
        val time = Calendar.getInstance()
        val target = time.time
        val sdf = SimpleDateFormat("MM-dd")
        //格式化后的日期
        return sdf.format(target)
    }

    /**
     * 获取明天日期
     * @return yyyy-MM-dd
     */
    fun getTomorrowDate(): String {
        val time = Calendar.getInstance()
        time.add(Calendar.DAY_OF_MONTH, 1)
        val target = time.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        //格式化后的日期
        return sdf.format(target)
    }


    /**
     * 获取前7天日期
     * @return yyyy-MM-dd
     */
    fun getSevenBeforeDate(): String {
        val time = Calendar.getInstance()
        time.add(Calendar.DAY_OF_MONTH, -7)
        val target = time.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        //格式化后的日期
        return sdf.format(target)
    }


    /**
     * 格式化为年-月-日 2015-05-31
     * 参数格式 "2015-05-31 19:45:37" 毫秒时间戳
     * 返回 "2015-05-31"
     */
    fun formatToYMD(date: String?): String {

        if (date == null) {
            return ""
        }
        // 数字类型解析
        val timestamp = date?.toLongOrNull()
        // 字符类型解析
        if (timestamp == null) {
            // Text that is not an optional sign followed by digits is not read as epoch
            // milliseconds and lands here; a date-only string does not match the full date-time
            // pattern there, so it comes back unchanged.
            return formatToYMDFromStr(date)
        }

        try {
            val d = Date(timestamp)
            val format = SimpleDateFormat(YMD_BREAK)
            return format.format(d)
        } catch (e: Exception) {
        }
        // Reached only if formatting the timestamp throws.
        return date
    }

    /**
     * 格式化为年-月-日 2015/05/31
     * 参数格式 "2015-05-31 19:45:37" 毫秒时间戳
     * 返回 "2015/05/31"
     */
    fun formatToYMDWithSlanting(date: String?): String {

        if (date == null) {
            return ""
        }
        // 数字类型解析
        val timestamp = date?.toLongOrNull()
        // 字符类型解析
        if (timestamp == null) {
            // Unlike formatToYMD, the string path here also accepts date-only input through a
            // second pattern.
            return formatToYMDFromStrWithSlanting(date)
        }

        try {
            val d = Date(timestamp)
            val format = SimpleDateFormat(YMD_BREAK_SLANTING)
            return format.format(d)
        } catch (e: Exception) {
        }
        return date
    }

    /**
     * 格式化为年-月-日  2015-05-31
     * 参数格式 "2015-05-31 19:45:37"
     * 返回 "2015-05-31"
     */
    fun formatToYMDFromStr(date: String?): String {
        if (date == null) {
            return ""
        }
        try {
            //原来的日期字符串
            val file = SimpleDateFormat(YMDHMS_BREAK)
            // parse reads from the start of the text and ignores anything after the seconds, but
            // throws when the time part is missing.
            val d = file.parse(date)
            //新的日期字符串
            val format = SimpleDateFormat(YMD_BREAK)
            return format.format(d)

        } catch (e: Exception) { }
        return date
    }

    /**
     * 格式化为年-月-日 2015/05/31
     * 参数格式 "2015-05-31 19:45:37" 或 "2015-05-31"
     * 返回 "2015/05/31"，无法解析时返回原字符串
     */
    fun formatToYMDFromStrWithSlanting(date: String?): String {
        if (date == null) {
            return ""
        }
        var result = ""

        try {
            //原来的日期字符串
            val file = SimpleDateFormat(YMDHMS_BREAK)
            val d = file.parse(date)
            //新的日期字符串
            val format = SimpleDateFormat(YMD_BREAK_SLANTING)
            result = format.format(d)

        } catch (e: Exception) {
            // This is the second attempt, with the date-only pattern; if it also fails, the input
            // itself is returned.
            try {
                //原来的日期字符串
                val file = SimpleDateFormat(YMD_BREAK)
                val d = file.parse(date)
                //新的日期字符串
                val format = SimpleDateFormat(YMD_BREAK_SLANTING)
                result = format.format(d)

            } catch (e: Exception) {
                result = date
            }
        }

        return result
    }


    /**
     * 格式化为年-月-日 2015-06-01
     * 参数格式 毫秒时间戳
     * 返回 "2015-06-01"
     */
    fun formatToYMD(timestamp: Long?): String {
        var ymd = ""
        // Null gives an empty string; failures are logged and also give an empty string.
        if (timestamp == null) {
            return ymd
        }
        try {
            val date = Date(timestamp)
            val format = SimpleDateFormat(YMD_BREAK)
            ymd = format.format(date)
        } catch (exp: Exception) {
            KhLog.d("格式化数据失败 $exp")
        }
        return ymd
    }

    //yyyy-MM-dd -> MM.dd
    fun formatMD(date: String?): String {
        if (date == null) {
            return ""
        }
        // Stays empty when the input is not yyyy-MM-dd, unlike formatToYMDFromStr, which echoes
        // its input.
        var ymd = ""
        try {
            val file = SimpleDateFormat(YMD_BREAK)
            val d = file.parse(date)
            val format = SimpleDateFormat(MD_PICTURE)
            ymd = format.format(d)
        }catch (exp:Exception){

        }
        return ymd
    }


    //yyyy-MM-dd HH:mm:ss
    fun formatMDformYMD(date: String?): String {
        if (date == null) {
            return ""
        }
        // Needs the full date-time text; a date-only string leaves the result empty.
        var ymd = ""
        try {
            val file = SimpleDateFormat(YMDHMS_BREAK)
            val d = file.parse(date)
            val format = SimpleDateFormat(MD_TSTAGE)
            ymd = format.format(d)
        }catch (exp:Exception){

        }
        return ymd
    }

    /**
     * 日期转时间戳
     */
    fun getTimestamp(date: String?): Long {
        if (date == null) {
            return 0L
        }
        // The parsed value is midnight of that day in the default time zone; null and unparsable
        // input both give 0, the same value as the epoch itself.
        var ts: Long = 0
        try {
            val ymd = SimpleDateFormat(YMD_BREAK)
            val datetime = ymd.parse(date)
            ts = datetime.time
        } catch (e: Exception) {
        }
        return ts
    }

    /**
     * 获取前30天日期
     * @return yyyy-MM-dd
     */
    fun getMonthBeforeDayDate(): String {
        val time = Calendar.getInstance()
        time.add(Calendar.DAY_OF_MONTH, -30)
        val target = time.time
        val sdf = SimpleDateFormat(YMD_BREAK)
        //格式化后的日期
        return sdf.format(target)
    }

    /**
     * 获取前90天日期
     * @return yyyy-MM-dd
     */
    fun getNinetyBeforeDate(): String {
        val time = Calendar.getInstance()
        time.add(Calendar.DAY_OF_MONTH, -90)
        val target = time.time
        val sdf = SimpleDateFormat(YMD_BREAK)
        //格式化后的日期
        return sdf.format(target)
    }

    /**
     * 获取前一年日期
     * @return yyyy-MM-dd
     */
    fun getLastYearDate(): String {
        val time = Calendar.getInstance()
        // This steps back 365 days rather than one calendar year, so when a leap day lies in
        // between, the result is one day later than the same date last year.
        time.add(Calendar.DAY_OF_MONTH, -365)
        val target = time.time
        val sdf = SimpleDateFormat(YMD_BREAK)
        //格式化后的日期
        return sdf.format(target)
    }

    /**
     * 格式化毫秒时间戳为年月日
     * 返回 yyyy-MM-dd
     */
    fun parseDate(timestamp: Long): String {
        // Uses the default time zone, so the same timestamp can give different days on devices in
        // different zones.
        val date = Date(timestamp)
        val sdf = SimpleDateFormat(YMD_BREAK)
        return sdf.format(date)
    }

    /**
     * 参数格式 "2012-01-06 08:00:00"
     * 返回 购买后前30天时间(或后一天及之前)
     */
    fun getMonthBeforeDayByDate(saleTime: String?): Pair<String, String> {
        if (saleTime == null) {
            return Pair<String, String>("", "")
        }

        // Returns two yyyy-MM-dd strings: the purchase day first, and 29 days after it second,
        // both capped at yesterday.
        try {
            val file = SimpleDateFormat(YMDHMS_BREAK)
            // Parsing needs the full date-time text. The start below adds 29 days as 29 * 24 *
            // 3600 * 1000L, where the Long factor keeps the 2505600000 ms product from overflowing
            // Int.
            val d = file.parse(saleTime)
            // 30天起始日期
            var start = d.time + 29 * 24 * 3600 * 1000L
            // 30天结束日期
            val time = Calendar.getInstance()
            time.add(Calendar.DAY_OF_MONTH, -1)
            val target = time.time
            var end = target.time
            // For example, a purchase 10 days ago gives a start 19 days ahead, which is capped to
            // yesterday at the current time, while the end stays the purchase time.
            start = if (start > target.time) target.time else start
            // A purchase today or later lies after the capped start, so both elements become
            // yesterday.
            end = if (d.time > start) start else d.time

            val sdf1 = SimpleDateFormat(YMD_BREAK);
            val res1 = sdf1.format(end)

            val sdf2 = SimpleDateFormat(YMD_BREAK);
            val res2 = sdf2.format(start);

            return Pair(res1, res2)

        } catch (e: Exception) {
            // Text not in yyyy-MM-dd HH:mm:ss gives two empty strings.
            return Pair("", "")
        }
    }

    fun getBeforeDayByDate(date: String?): String {
        if (date == null) {
            return ""
        }
        // Empty when the input is not yyyy-MM-dd; Calendar.add handles borrowing across month and
        // year.
        var result = ""
        try {
            val parser = SimpleDateFormat(YMD_BREAK)
            //转换为日期类型
            val d = parser.parse(date)
            val c = Calendar.getInstance()
            c.time = d
            //把日期往前减少一天
            c.add(Calendar.DATE, -1)
            //目标日期
            val targetDay = c.time
            //将下载后的日期转换为yyyy-MM-dd格式
            val resultDateFormat = SimpleDateFormat(YMD_BREAK)
            //赋值
            result = resultDateFormat.format(targetDay)
        } catch (ex: Exception) { }

        return result
    }

    /**
     * 获取当天 0 点的时间戳
     * @return 当天 0 点的时间戳，单位为毫秒
     */
    fun getTodayZeroTimestamp(): Long {
        val calendar = Calendar.getInstance()
        // Gives local midnight of the current day in the default time zone, in epoch milliseconds.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 获取下一日期
     * @return yyyy-MM-dd
     */
    fun getNextDate(year: Int, month: Int, day: Int): String {
        // month is taken 1-based and shifted to Calendar's 0-based field; adding a day carries
        // over, so month 12, day 31 gives month 1, day 1 of the next year.
        val time = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
            add(Calendar.DAY_OF_MONTH, 1)
        }.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(time)
    }

    /**
     *  @return yyyy-MM-dd
     */
    fun getDate(year: Int, month: Int, day: Int): String {
        // Out-of-range values are not rejected: the default lenient Calendar rolls them over, so
        // month 13 lands in January of year + 1.
        val time = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
        }.time
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(time)
    }


    fun isYesterday(startDate: String?):Boolean{
        // A plain string comparison against yesterday in yyyy-MM-dd, so null or any other format
        // is false.
        return startDate == getYesterdayDate();
    }


    fun getAfterDayByDate(startDate: String?): String {
        if (startDate == null) {
            return ""
        }
        // Empty when the input cannot be parsed as yyyy-MM-dd.
        var result = ""
        try {
            var parser = SimpleDateFormat(YMD_BREAK);
            //转换为日期类型
            val d = parser.parse(startDate)
            val c = Calendar.getInstance();
            c.setTime(d)
            //把日期往后增加一天
            c.add(Calendar.DATE, 1)
            //目标日期
            val targetDay = c.getTime();
            //将下载后的日期转换为yyyy-MM-dd格式
            val resultDateFormat = SimpleDateFormat(YMD_BREAK);
            //赋值
            result = resultDateFormat.format(targetDay);
        } catch (ex: Exception) { }

        return result
    }

    /**
     * 获取一年前的时间戳
     * @return 毫秒
     */
    fun getLastYearTimestamp(): Long {
        // Keeps the current time of day, so the value is not aligned to midnight.
        val time = Calendar.getInstance()
        time.add(Calendar.DAY_OF_MONTH, -365)
        val target = time.time
        return target.time
    }

    /**
     * 获取两年前的时间戳
     * @return 毫秒
     */
    fun getLast2YearTimestamp(): Long {
        val time = Calendar.getInstance()
        // Steps back 730 days, again ignoring leap days.
        time.add(Calendar.DAY_OF_MONTH, -365*2)
        val target = time.time
        return target.time
    }


    fun getWeekText(week:Int):String{
        // Keys are Calendar.DAY_OF_WEEK values 1 to 7; any other number gives an empty string.
        return when (week) {
            Calendar.SUNDAY -> "星期日"     // 1
            Calendar.MONDAY -> "星期一"    // 2
            Calendar.TUESDAY -> "星期二"   // 3
            Calendar.WEDNESDAY -> "星期三" // 4
            Calendar.THURSDAY -> "星期四" // 5
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            else -> ""
        }
    }
}
