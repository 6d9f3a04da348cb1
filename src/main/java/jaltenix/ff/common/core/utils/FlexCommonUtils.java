/*
 * Static helpers with no state: emptiness checks that treat null as empty, a digits-only long
 * test, an operating system check on the os.name property, and joining or splitting of string
 * lists.
 */
package jaltenix.ff.common.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String, list and platform helpers.
 */
public class FlexCommonUtils {

  private FlexCommonUtils() {
  }

  public static boolean isEmpty(String pText) {
    return pText == null || pText.isEmpty();
  }

  public static boolean isNotEmpty(String pText) {
    return !isEmpty(pText);
  }

  public static boolean isNotEmpty(Collection<?> pCollection) {
    return pCollection != null && !pCollection.isEmpty();
  }

  /**
   * True when the text is made only of digits and fits in a long.
   */
  public static boolean isLong(String pText) {
    // The first-character check rejects a sign or leading space that parseLong alone would accept,
    // such as -5 or +5. A digit run too large for a long, such as 9223372036854775808, passes this
    // check but fails parsing, so the method returns false.
    if (isEmpty(pText) || !Character.isDigit(pText.charAt(0))) {
      return false;
    }
    try {
      Long.parseLong(pText);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public static boolean isWindows() {
    return System.getProperty("os.name").startsWith("Windows");
  }

  public static String quote(String pText) {
    // Quotes inside the text are not escaped, and null becomes the word null between quotes.
    return "\"" + pText + "\"";
  }

  public static String toString(List<String> pList, String pSeparator) {
    return toString(pList, pSeparator, false);
  }

  /**
   * Joins the elements with the separator, each in quote() when pQuote is set.
   */
  public static String toString(List<String> pList, String pSeparator, boolean pQuote) {
    List<String> parts = new ArrayList<String>();
    for (String element : pList) {
      // Null elements end up as the text null, quoted or not, and an empty list gives an empty
      // string; for example [a, b] with a comma and quoting gives "a","b".
      parts.add(pQuote ? quote(element) : element);
    }
    return String.join(pSeparator, parts);
  }

  /**
   * The parts between the separators, the separator taken literally.
   */
  public static List<String> toList(String pText, String pSeparator) {
    // Limit -1 keeps trailing empty parts, so a,,b, split on a comma gives [a, , b, ].
    // Pattern.quote makes a separator such as . or | match as plain text. The returned list has a
    // fixed size.
    return Arrays.asList(pText.split(Pattern.quote(pSeparator), -1));
  }

  /**
   * The words between runs of white space.
   */
  public static List<String> splitBySpace(String pText) {
    // Trimming first avoids a leading empty word, but blank text still yields one empty string.
    return Arrays.asList(pText.trim().split("\\s+"));
  }

}
