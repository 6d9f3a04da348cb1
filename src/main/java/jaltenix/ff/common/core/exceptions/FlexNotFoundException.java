/*
 * Checked exception for lookups that find nothing, or for data errors. Every constructor passes
 * its arguments unchanged to the FlexCheckedException constructor of the same shape, so message,
 * detail, cause and user-message handling are all defined there.
 */
package jaltenix.ff.common.core.exceptions;

/**
 * CheckedException for lookups of software components that don't exist in the
 * system or data errors.
 */
public class FlexNotFoundException extends FlexCheckedException {

  /**
   * Fixed so that serialization does not depend on a computed class version id.
   */
  private static final long serialVersionUID =
                                                 -6343875035650874964L;

  public FlexNotFoundException(String message, String detail, Throwable cause) {
    super(message, detail, cause);
  }

  public FlexNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }

  public FlexNotFoundException(Throwable cause) {
    super(cause);
  }

  public FlexNotFoundException(String message, String detail) {
    super(message, detail);
  }

  public FlexNotFoundException(String message) {
    super(message);
  }

  public FlexNotFoundException(String message, boolean userMessage) {
    super(message, userMessage);
  }

  public FlexNotFoundException() {
    super();
  }

}
