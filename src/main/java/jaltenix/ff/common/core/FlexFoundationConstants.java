package jaltenix.ff.common.core;

/**
 * Shared format strings, and the fixed text forms that DataTypeEnum produces for Boolean values.
 */
public class FlexFoundationConstants {
    /**
     * Date format String having the format "MM/dd/yyyy".
     */
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Date format String having the format "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * String value for <code>Boolean</code> "false"
     */
    public static final String FALSE_STRING = "false";

    /**
     * String value for <code>Boolean</code> "true"
     */
    public static final String TRUE_STRING = "true";
}
