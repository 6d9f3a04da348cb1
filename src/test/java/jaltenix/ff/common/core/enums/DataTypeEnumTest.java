/*
 * Sets out what DataTypeEnum is expected to do: parse and format single values and comma-separated
 * lists, validate text and objects, check ranges and lengths, give defaults, and look up types by
 * name.
 */
package jaltenix.ff.common.core.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Conversions and checks of DataTypeEnum; dates are compared so that any default zone passes.
 */
public class DataTypeEnumTest {

	@Test
	public void convertsNumbersAndBooleans() {
		assertEquals(42, DataTypeEnum.Integer.fromString("42"));
		assertEquals("42", DataTypeEnum.Integer.toString(42));
		// The same fromString is expected to return a single Integer for 42 but a List for text
		// with commas.
		assertEquals(Arrays.asList(1, 2, 3), DataTypeEnum.Integer.fromString("1,2,3"));
		assertEquals("1,2,3", DataTypeEnum.Integer.toStringList(DataTypeEnum.Integer.fromStringList("1,2,3")));
		// Boolean parsing is expected to ignore case.
		assertEquals(true, DataTypeEnum.Boolean.fromString("TRUE"));
		// Text that is not true is expected to format as false, even though isValid rejects yes.
		assertEquals("false", DataTypeEnum.Boolean.toString("yes"));
		// Empty text is expected to give null instead of throwing.
		assertNull(DataTypeEnum.Long.fromString(""));
	}

	@Test
	public void convertsDatesAndTimes() {
		Date date = (Date) DataTypeEnum.Date.fromString("12/25/2020");
		assertEquals("12/25/2020", DataTypeEnum.Date.toString(date));
		// Date conversions are also expected to accept epoch milliseconds as text and treat them
		// as the same instant.
		assertEquals("12/25/2020", DataTypeEnum.Date.toString("" + date.getTime()));
		assertEquals(date, DataTypeEnum.Date.fromString("" + date.getTime()));

		Timestamp timestamp = (Timestamp) DataTypeEnum.TimeStamp.fromString("2020-01-02 03:04:05");
		// TimeStamp text is expected to carry the .0 fraction that Timestamp.toString adds.
		assertEquals("2020-01-02 03:04:05.0", DataTypeEnum.TimeStamp.toString(timestamp));
		assertEquals(timestamp, DataTypeEnum.TimeStamp.fromString("" + timestamp.getTime()));
		assertEquals("2020-01-02 03:04:05.0", DataTypeEnum.TimeStamp.toString("" + timestamp.getTime()));

		// The zone id follows the time after a space.
		Calendar calendar = (Calendar) DataTypeEnum.TimeStampWithZone.fromString("2020-01-02 03:04:05.000 Asia/Tokyo");
		assertEquals(TimeZone.getTimeZone("Asia/Tokyo"), calendar.getTimeZone());
		// The expected millisecond value is that wall time in Tokyo, which shows that the zone in
		// the text was applied rather than the default zone.
		assertEquals(1577901845000L, calendar.getTimeInMillis());
		// The formatted text is expected to leave out the zone id.
		assertEquals("2020-01-02 03:04:05.000", DataTypeEnum.TimeStampWithZone.toString(calendar));
	}

	@Test
	public void validatesText() {
		// Comma-separated text counts as valid; null is expected to be invalid for Integer but
		// valid for String.
		assertTrue(DataTypeEnum.Integer.isValid("1,2,3"));
		assertFalse(DataTypeEnum.Integer.isValid("12a"));
		assertFalse(DataTypeEnum.Integer.isValidList("1,x"));
		assertFalse(DataTypeEnum.Integer.isValid(null));
		assertTrue(DataTypeEnum.String.isValid(null));
		assertTrue(DataTypeEnum.Boolean.isValid("True"));
		assertFalse(DataTypeEnum.Boolean.isValid("yes"));
		// The leap day must pass, while strict parsing rejects month 13 and trailing text.
		assertTrue(DataTypeEnum.Date.isValid("02/29/2020"));
		assertFalse(DataTypeEnum.Date.isValid("13/45/2020"));
		assertFalse(DataTypeEnum.Date.isValid("12/25/2020 extra"));
		// Millisecond text is expected to be valid for TimeStamp, but a date with no time is not.
		assertTrue(DataTypeEnum.TimeStamp.isValid("1577901845000"));
		assertFalse(DataTypeEnum.TimeStamp.isValid("2020-01-02"));
		assertTrue(DataTypeEnum.TimeStampWithZone.isValid("2020-01-02 03:04:05.000 UTC"));
		// Both an unknown zone id and a missing zone id are expected to fail.
		assertFalse(DataTypeEnum.TimeStampWithZone.isValid("2020-01-02 03:04:05.000 Mars/Base"));
		assertFalse(DataTypeEnum.TimeStampWithZone.isValid("2020-01-02 03:04:05.000"));
	}

	@Test
	public void validatesObjects() {
		// Null elements are expected to pass, but an Integer in a Long list is not.
		assertTrue(DataTypeEnum.Long.isValidValues(Arrays.asList(1L, null)));
		assertFalse(DataTypeEnum.Long.isValidValues(Arrays.asList(1L, 2)));
		// The Date type is expected to reject a String value, while String accepts any object.
		assertFalse(DataTypeEnum.Date.isValidValue("12/25/2020"));
		assertTrue(DataTypeEnum.String.isValidValue(3));
	}

	@Test
	public void checksRangesAndLengths() {
		// Bounds are expected to be inclusive, so 1 and 10 pass and 10.5 does not.
		assertTrue(DataTypeEnum.Double.isRangeValidList("1,10", 1L, 10L));
		assertFalse(DataTypeEnum.Double.isRangeValidList("1,10.5", 1L, 10L));
		// A null upper bound is expected to leave only the lower limit, so 0 fails against 1.
		assertFalse(DataTypeEnum.Integer.isRangeValid("0", 1L, null));
		// 99 is expected to pass with a maximum of 10, so ranges are not applied to String.
		assertTrue(DataTypeEnum.String.isRangeValid("99", 1L, 10L));
		// The limit is expected to hold per element: cde of length 3 passes and cdef of length 4
		// fails.
		assertTrue(DataTypeEnum.String.isStringLengthValidList("ab,cde", 3L));
		assertFalse(DataTypeEnum.String.isStringLengthValidList("ab,cdef", 3L));
		// 12345 is expected to pass a length limit of 3, so lengths are not checked for Integer.
		assertTrue(DataTypeEnum.Integer.isStringLengthValid("12345", 3L));
	}

	@Test
	public void givesDefaultsAndInstances() {
		// The String default is expected to be a single space, not empty.
		assertEquals(" ", DataTypeEnum.String.getDefaultValue());
		assertEquals(0L, DataTypeEnum.Long.getDefaultValue());
		assertNull(DataTypeEnum.Date.getDefaultValue());
		// The name lookup is expected to ignore case.
		assertEquals(DataTypeEnum.TimeStamp, DataTypeEnum.getInstance("timestamp"));
	}

	@Test(expected = FlexRuntimeException.class)
	public void refusesAnUnknownTypeName() {
		DataTypeEnum.getInstance("Foo");
	}

}
