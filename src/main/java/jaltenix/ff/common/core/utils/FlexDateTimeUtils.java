/*
 * Converts between text and Date or Calendar through a non-lenient SimpleDateFormat set to a time
 * zone. All parsing goes through stringToDate, which requires the whole text to be consumed.
 * calendarToString takes the zone from the calendar, and stringToCalendar sets the given zone on
 * the new calendar.
 */
package jaltenix.ff.common.core.utils;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats and strictly parses dates and calendars with a pattern in a time zone.
 */
public class FlexDateTimeUtils {

  private FlexDateTimeUtils() {
  }

  private static SimpleDateFormat getFormat(String pPattern, TimeZone pTimeZone) {
    // A new format is built on each call, so no SimpleDateFormat instance is shared between
    // threads. Non-lenient mode rejects fields out of range, such as month 13.
    SimpleDateFormat format = new SimpleDateFormat(pPattern);
    format.setLenient(false);
    format.setTimeZone(pTimeZone);
    return format;
  }

  public static String dateToString(Date pDate, String pPattern, TimeZone pTimeZone) {
    return getFormat(pPattern, pTimeZone).format(pDate);
  }

  /**
   * Throws FlexRuntimeException unless the whole text matches the pattern.
   */
  public static Date stringToDate(String pText, String pPattern, TimeZone pTimeZone) {
    ParsePosition position = new ParsePosition(0);
    Date date = getFormat(pPattern, pTimeZone).parse(pText, position);
    // parse returns null instead of throwing. The index check rejects trailing text: 12/25/2020
    // extra against MM/dd/yyyy stops at index 10 of 16 and throws.
    if (date == null || position.getIndex() != pText.length()) {
      throw new FlexRuntimeException("Text " + FlexCommonUtils.quote(pText)
          + " does not match " + FlexCommonUtils.quote(pPattern));
    }
    return date;
  }

  public static String calendarToString(Calendar pCalendar, String pPattern) {
    return dateToString(pCalendar.getTime(), pPattern, pCalendar.getTimeZone());
  }

  public static Calendar stringToCalendar(String pText, String pPattern, TimeZone pTimeZone) {
    // The calendar is created in the given zone, so its fields and getTimeZone match the zone used
    // for parsing.
    Calendar calendar = Calendar.getInstance(pTimeZone);
    calendar.setTime(stringToDate(pText, pPattern, pTimeZone));
    return calendar;
  }

}
