package jaltenix.ff.common.core.enums;

import jaltenix.ff.common.core.FlexFoundationConstants;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexDateTimeUtils;

import java.io.File;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Enum for Datatypes
 */
public enum DataTypeEnum {
	/**
	 * {@link String} data type
	 */
	String(false, java.lang.String.class),
	/**
	 * {@link Boolean} data type
	 */
	Boolean(false, java.lang.Boolean.class),
	/**
	 * {@link Integer} data type
	 */
	Integer(true, java.lang.Integer.class),
	/**
	 * {@link Float} data type
	 */
	Float(true, java.lang.Float.class),
	/**
	 * {@link Long} data type
	 */
	Long(true, java.lang.Long.class),
	/**
	 * {@link Double} data type
	 */
	Double(true, java.lang.Double.class),
	/**
	 * {@link Date} data type
	 */
	Date(false, java.util.Date.class),
	/**
	 * {@link Timestamp} data type
	 */
	TimeStamp(false, java.sql.Timestamp.class),
	/**
	 * {@link Calendar} data type
	 */
	TimeStampWithZone(false, java.util.Calendar.class),
	/**
	 * {@link File} data type
	 */
	File(false, java.io.File.class),
	/**
	 * {@link Exception} data type
	 */
	Exception(false, java.lang.Exception.class);

	/**
	 * {@link Boolean} parameter to define if a data type is of Number Type or
	 * not
	 */
	private final boolean mIsNumber;

	/**
	 * Class for script, which can be a {@link Serializable}.
	 */
	private final Class<? extends Serializable> mScriptClass;

	/**
	 * pIsNumber marks the types whose text may be a comma list in fromString and isValid, and the
	 * only types that range checks apply to.
	 */
	private DataTypeEnum(boolean pIsNumber, Class<? extends Serializable> pScriptClass) {
		mIsNumber = pIsNumber;
		mScriptClass = pScriptClass;
	}

	/**
	 * Returns a comma separated string list for the given {@link Serializable}
	 * data.
	 *
	 * @param pValues
	 *          {@link Serializable}
	 * @return toStringList
	 */
	public String toStringList(Serializable pValues) {
		// A List is rendered element by element and joined with commas, and any other value is
		// rendered on its own. Null gives null.
		if (pValues != null) {
			if (pValues instanceof List) {
				@SuppressWarnings("unchecked")
				List<Serializable> valuesList = (List<Serializable>) pValues;
				List<String> stringList = new ArrayList<String>();

				for (Serializable value : valuesList) {
					stringList.add(toString(value));
				}

				return FlexCommonUtils.toString(stringList, ",", false);
			} else {
				return toString(pValues);
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns {@link String} representation of the given {@link Serializable}
	 * data object.
	 *
	 * @param pValue
	 *          {@link Serializable}
	 * @return toString
	 */
	public String toString(Serializable pValue) {
		if (pValue != null) {
			// String and File values must already be String instances and are returned unchanged.
			if ((this == DataTypeEnum.String) || (this == DataTypeEnum.File)) {
				return (java.lang.String) pValue;
			} else {
				if (this == DataTypeEnum.Boolean) {
					Boolean booleanVal;
					// Accepts either a Boolean or its text. Any text other than "true" (ignoring
					// case) renders as "false".
					if (pValue instanceof java.lang.String) {
						booleanVal = java.lang.Boolean.valueOf((java.lang.String) pValue);
					} else {
						booleanVal = (java.lang.Boolean) pValue;
					}
					if (booleanVal) {
						return FlexFoundationConstants.TRUE_STRING;
					} else {
						return FlexFoundationConstants.FALSE_STRING;
					}
				} else if (this == DataTypeEnum.Exception) {
					return ((java.lang.Exception) pValue).getMessage();
				} else if (this == DataTypeEnum.Date) {
					// A Long, or text made only of digits, is read as epoch milliseconds and
					// formatted as MM/dd/yyyy in the default time zone. Other text is returned as
					// is.
					if (pValue instanceof Long) {
						return FlexDateTimeUtils.dateToString(new java.util.Date((Long) pValue), FlexFoundationConstants.DEFAULT_DATE_FORMAT,
								TimeZone.getDefault());
					} else if (pValue instanceof java.lang.String) {
						if (FlexCommonUtils.isLong((java.lang.String) pValue)) {
							long lValue = (java.lang.Long.parseLong((java.lang.String) pValue));
							return FlexDateTimeUtils.dateToString(new java.util.Date(lValue), FlexFoundationConstants.DEFAULT_DATE_FORMAT, TimeZone.getDefault());
						} else {
							return (java.lang.String) pValue;
						}
					} else {
						return FlexDateTimeUtils.dateToString((java.util.Date) pValue, FlexFoundationConstants.DEFAULT_DATE_FORMAT, TimeZone.getDefault());
					}
				} else if (this == DataTypeEnum.TimeStamp) {
					if (pValue instanceof Long) {
						return (new java.sql.Timestamp((Long) pValue)).toString();
					} else if (pValue instanceof java.lang.String) {
						String strValue = (java.lang.String) pValue;
						// Empty text yields null rather than a timestamp.
						if (FlexCommonUtils.isEmpty(strValue)) {
							return null;
						}
						if (FlexCommonUtils.isLong(strValue)) {
							return (new java.sql.Timestamp(java.lang.Long.parseLong(strValue))).toString();
						} else {
							// Non-numeric text must be in JDBC escape form. It is parsed and
							// re-rendered, so a value without a fraction gains ".0".
							return java.sql.Timestamp.valueOf(strValue).toString();
						}

					} else {
						return ((Timestamp) pValue).toString();
					}
				} else if (this == DataTypeEnum.TimeStampWithZone) {
					// A Calendar renders in DEFAULT_DATETIME_FORMAT, and text passes through
					// unchanged.
					if (pValue instanceof Calendar) {
						return FlexDateTimeUtils.calendarToString((Calendar) pValue, FlexFoundationConstants.DEFAULT_DATETIME_FORMAT);
					} else {
						return (java.lang.String) pValue;
					}
				} else {
					// Numbers fall back to string concatenation.
					return pValue + "";
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns {@link Serializable} object from the given comma separated
	 * {@link String} list.
	 *
	 * @param pValue
	 * @return fromStringList
	 */
	public Serializable fromStringList(String pValue) {
		// Splits on commas and converts each part. Null or empty input yields an empty list, never
		// null.
		if (FlexCommonUtils.isNotEmpty(pValue)) {
			List<String> stringList = FlexCommonUtils.toList(pValue, ",");
			List<Serializable> serializableList = new ArrayList<Serializable>();

			for (String value : stringList) {
				serializableList.add(fromString(value));
			}

			return (Serializable) serializableList;
		} else {
			return new ArrayList<Serializable>();
		}
	}

	/**
	 * Returns {@link Serializable} object from the given {@link String}.
	 *
	 * @param pValue
	 * @return fromString
	 */
	public Serializable fromString(String pValue) {
		if (FlexCommonUtils.isNotEmpty(pValue)) {
			// Number types accept a comma list here and return a List instead of a single number,
			// so callers may get either. The parts contain no comma, so the call back into this
			// method does not recurse further.
			if ((isNumberType()) && pValue.contains(",")) {
				return fromStringList(pValue);
			}
			if ((this == DataTypeEnum.String) || (this == DataTypeEnum.File)) {
				return pValue;
			} else if (this == DataTypeEnum.Boolean) {
				return java.lang.Boolean.valueOf(pValue);
			} else if (this == DataTypeEnum.Double) {
				return java.lang.Double.valueOf(pValue);
			} else if (this == DataTypeEnum.Float) {
				return java.lang.Float.valueOf(pValue);
			} else if (this == DataTypeEnum.Integer) {
				// Malformed text throws NumberFormatException, whereas isValid reports the same
				// input as false.
				return java.lang.Integer.valueOf(pValue);
			} else if (this == DataTypeEnum.Long) {
				return java.lang.Long.valueOf(pValue);
			} else if (this == DataTypeEnum.Date) {
				// Digit-only text counts as epoch milliseconds. Anything else must match
				// MM/dd/yyyy in the default time zone.
				if (FlexCommonUtils.isLong(pValue)) {
					return new Date(java.lang.Long.parseLong(pValue));
				} else {
					return FlexDateTimeUtils.stringToDate(pValue, FlexFoundationConstants.DEFAULT_DATE_FORMAT, TimeZone.getDefault());
				}
			} else if (this == DataTypeEnum.TimeStamp) {
				if (FlexCommonUtils.isLong(pValue)) {
					return new java.sql.Timestamp(java.lang.Long.parseLong(pValue));
				} else {
					return java.sql.Timestamp.valueOf(pValue);
				}
			} else if (this == DataTypeEnum.TimeStampWithZone) {
				// Expects the date-time in DEFAULT_DATETIME_FORMAT followed by a space and a zone
				// id, e.g. "... 10:15:00.000 UTC". The zone is whatever follows the last space.
				String time = pValue.substring(0, pValue.lastIndexOf(" "));
				String zone = pValue.substring(pValue.lastIndexOf(" ") + 1);
				return FlexDateTimeUtils.stringToCalendar(time, FlexFoundationConstants.DEFAULT_DATETIME_FORMAT, TimeZone.getTimeZone(zone));
			} else {
				// Exception has no text form, so it parses to null.
				return null;
			}

		} else {
			return null;
		}
	}

	/**
	 * @return {@link Serializable} data, which corresponds to the default value
	 */
	public Serializable getDefaultValue() {
		// String defaults to a single space. Types without a scalar default return null.
		if (this == DataTypeEnum.String) {
			return " ";
		} else if (this == DataTypeEnum.Boolean) {
			return java.lang.Boolean.FALSE;
		} else if (this == DataTypeEnum.Double) {
			return java.lang.Double.valueOf("0");
		} else if (this == DataTypeEnum.Float) {
			return java.lang.Float.valueOf("0");
		} else if (this == DataTypeEnum.Integer) {
			return java.lang.Integer.valueOf("0");
		} else if (this == DataTypeEnum.Long) {
			return java.lang.Long.valueOf("0");
		} else {
			return null;
		}
	}

	/**
	 * Verifies if the given comma separated list of values is valid according to
	 * data types.
	 *
	 * @param pValue
	 * @return isvalidList
	 */
	public boolean isValidList(String pValue) {
		// Null or empty input counts as valid.
		if (FlexCommonUtils.isNotEmpty(pValue)) {
			List<String> valueList = FlexCommonUtils.toList(pValue, ",");
			for (String value : valueList) {
				if (!isValid(value)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Verifies if the given {@link List} of {@link Object} is valid.
	 *
	 * @param pValues
	 * @return isvalidValues
	 */
	public boolean isValidValues(@SuppressWarnings("rawtypes") List pValues) {
		if (FlexCommonUtils.isNotEmpty(pValues)) {
			for (Object singleValue : pValues) {
				if (!isValidValue(singleValue)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Verifies if the given {@link Object} value is valid.
	 *
	 * @param pValue
	 * @return isvalidValue
	 */
	public boolean isValidValue(Object pValue) {
		// Null is valid for every type. String, File and Exception accept any object.
		if (pValue != null) {
			if (this == DataTypeEnum.Boolean) {
				return (pValue instanceof Boolean);
			} else if (this == DataTypeEnum.Double) {
				return (pValue instanceof Double);
			} else if (this == DataTypeEnum.Float) {
				return (pValue instanceof Float);
			} else if (this == DataTypeEnum.Integer) {
				return (pValue instanceof Integer);
			} else if (this == DataTypeEnum.Long) {
				return (pValue instanceof Long);
			} else if (this == DataTypeEnum.Date) {
				return (pValue instanceof Date);
			} else if (this == DataTypeEnum.TimeStamp) {
				return (pValue instanceof Timestamp);
			} else if (this == DataTypeEnum.TimeStampWithZone) {
				return (pValue instanceof Calendar);
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Verifies if a given value object is valid according to the given
	 * {@link DataTypeEnum} data type.
	 *
	 * @param pValue
	 * @return isvalid
	 */
	public boolean isValid(String pValue) {
		boolean valid = true;
		try {
			if (pValue == null) {
				// Null text is valid only for String, unlike isValidValue, which accepts null for
				// every type.
				return (this == String);
			}
			// For number types, each comma-separated part is validated on its own. isValidList
			// calls back here with single parts, which contain no comma.
			if ((isNumberType()) && pValue.contains(",")) {
				valid = isValidList(pValue);
			}

			else if (this == DataTypeEnum.Boolean) {
				// Accepts only "true" or "false", ignoring case. Other text is rejected here even
				// though fromString would map it to false.
				if ((!FlexFoundationConstants.FALSE_STRING.equalsIgnoreCase(pValue))
						&& (!FlexFoundationConstants.TRUE_STRING.equalsIgnoreCase(pValue))) {
					valid = false;
				}
			} else if (this == DataTypeEnum.Double) {
				// The parsed result is discarded. Only an exception, caught below, marks the value
				// invalid.
				java.lang.Double.valueOf(pValue);
			} else if (this == DataTypeEnum.Float) {
				java.lang.Float.valueOf(pValue);
			} else if (this == DataTypeEnum.Integer) {
				java.lang.Integer.valueOf(pValue);
			} else if (this == DataTypeEnum.Long) {
				java.lang.Long.valueOf(pValue);
			} else if (this == DataTypeEnum.Date) {
				if (FlexCommonUtils.isLong(pValue)) {
					new java.sql.Timestamp(java.lang.Long.parseLong(pValue));
				} else {
					FlexDateTimeUtils.stringToDate(pValue, FlexFoundationConstants.DEFAULT_DATE_FORMAT, TimeZone.getDefault());
				}
			} else if (this == DataTypeEnum.TimeStamp) {
				if (FlexCommonUtils.isLong(pValue)) {
					new java.sql.Timestamp(java.lang.Long.parseLong(pValue));
				} else {
					java.sql.Timestamp.valueOf(pValue);
				}
			} else if (this == DataTypeEnum.TimeStampWithZone) {
				// Requires exactly two spaces, separating date, time and zone id.
				String dateTimeZoneString[] = pValue.split(" ");
				if (dateTimeZoneString.length != 3) {
					valid = false;
				} else {
					String time = pValue.substring(0, pValue.lastIndexOf(" "));
					String zone = pValue.substring(pValue.lastIndexOf(" ") + 1);
					TimeZone tz = TimeZone.getTimeZone(zone);
					// TimeZone.getTimeZone falls back to GMT for an unknown id, so an id that
					// comes back changed means the zone was not recognised.
					if (!tz.getID().equals(zone)) {
						valid = false;
					} else {
						Calendar c = FlexDateTimeUtils.stringToCalendar(time, FlexFoundationConstants.DEFAULT_DATETIME_FORMAT, tz);
						// getTime forces the calendar fields to be computed, so any error in them
						// surfaces inside the try.
						c.getTime();
					}
				}
			}
		} catch (Exception e) {
			// Any parse error, including NumberFormatException, makes the value invalid instead of
			// propagating.
			valid = false;
		}
		return valid;
	}

	/**
	 * @return {@link Boolean} value, which states if this {@link DataTypeEnum}
	 *         data type is a number data type.
	 */
	public boolean isNumberType() {
		return mIsNumber;
	}

	/**
	 * Verifies if the given list of values falls within the specified range.
	 *
	 * @param pValue
	 * @param pMin
	 * @param pMax
	 * @return isRangeValidList
	 */
	public boolean isRangeValidList(String pValue, Long pMin, Long pMax) {
		if (FlexCommonUtils.isNotEmpty(pValue)) {
			// With no bounds given, every value passes without being parsed.
			if ((pMin != null) || (pMax != null)) {
				List<String> valueList = FlexCommonUtils.toList(pValue, ",");
				for (String value : valueList) {
					if (!isRangeValid(value, pMin, pMax)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Verifies if the given {@link DataTypeEnum} data value lies between the
	 * specified bounds.
	 *
	 * @param pValue
	 * @param pMin
	 * @param pMax
	 * @return isRangeValid
	 */
	public boolean isRangeValid(String pValue, Long pMin, Long pMax) {
		// Non-number types and empty values always pass.
		if (isNumberType() && FlexCommonUtils.isNotEmpty(pValue)) {
			if ((pMin != null) || (pMax != null)) {
				Number numberValue = (Number) fromString(pValue);
				if (numberValue == null) {
					return false;
				}
				// Bounds are inclusive and compared as doubles. With min 1 and max 10, 10 passes
				// and 10.5 fails.
				if ((pMin != null) && numberValue.doubleValue() < pMin) {
					return false;
				}
				if ((pMax != null) && numberValue.doubleValue() > pMax) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Verifies the string length of a given comma separated list of values
	 * according to the given max length. Returns <code>false</code> if any of the
	 * values in the list exceeds the specified max length.
	 *
	 * @param pValue
	 * @param pLength
	 * @return string length valid or not
	 */
	public boolean isStringLengthValidList(String pValue, Long pLength) {
		if (FlexCommonUtils.isNotEmpty(pValue) && (pLength != null)) {
			List<String> valueList = FlexCommonUtils.toList(pValue, ",");
			for (String value : valueList) {
				if (!isStringLengthValid(value, pLength)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Verifies if the string length of the given value is within the maximum
	 * allowed length.
	 *
	 * @param pValue
	 * @param pLength
	 * @return string length valid or not
	 */
	public boolean isStringLengthValid(String pValue, Long pLength) {
		if (this == DataTypeEnum.String) {
			// Only String values are length-checked, counting UTF-16 chars. An empty value or a
			// null limit passes.
			if (FlexCommonUtils.isNotEmpty(pValue) && (pLength != null) && (pValue.length() > pLength)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the instance of {@link DataTypeEnum} according to the given
	 * {@link String}.
	 *
	 * @param pType
	 * @return instance
	 */
	public static DataTypeEnum getInstance(String pType) {
		for (DataTypeEnum t : values()) {
			// Matches enum names ignoring case, so "timestamp" gives TimeStamp. A null or unknown
			// name throws FlexRuntimeException.
			if (t.name().equalsIgnoreCase(pType)) {
				return t;
			}
		}

		throw new FlexRuntimeException("Invalid Data Type " + pType);
	}

	/**
	 * @return {@link Serializable} class
	 */
	public Class<? extends Serializable> getScriptClass() {
		return mScriptClass;
	}

	/**
	 * @return Name of the {@link Serializable} class
	 */
	public String getScriptClassName() {
		return mScriptClass.getName();
	}

}
