/*
 * Checked exception with two extra fields, a detail text and a user-message flag, and only the
 * private constructor can set the flag true. Public constructors either pass a cause to the
 * superclass or chain to the private constructor, which leaves the cause open for a later
 * initCause.
 */
package jaltenix.ff.common.core.exceptions;

/**
 * Checked exception that carries, beside its message, an optional detail and whether the message
 * is meant for the user.
 */
public class FlexCheckedException extends Exception {
  private static final long serialVersionUID = 7306132288590415426L;

  private final String mDetail;
  private final boolean mUserMessage;

  public FlexCheckedException(String pMessage, String pDetail, Throwable pCause) {
    super(pMessage, pCause);
    mDetail = pDetail;
    mUserMessage = false;
  }

  /**
   * The detail stays null and the user-message flag stays false.
   */
  public FlexCheckedException(String pMessage, Throwable pCause) {
    this(pMessage, null, pCause);
  }

  public FlexCheckedException(Throwable pCause) {
    // The superclass builds the message from the cause's toString, or leaves it null when the
    // cause is null.
    super(pCause);
    mDetail = null;
    mUserMessage = false;
  }

  public FlexCheckedException(String pMessage, String pDetail) {
    this(pMessage, pDetail, false);
  }

  public FlexCheckedException(String pMessage) {
    this(pMessage, null, false);
  }

  /**
   * This is the only public way to mark the message as one meant for the user.
   */
  public FlexCheckedException(String pMessage, boolean pUserMessage) {
    this(pMessage, null, pUserMessage);
  }

  public FlexCheckedException() {
    this(null, null, false);
  }

  /**
   * Leaves the cause unset, so that initCause can still be called.
   */
  private FlexCheckedException(String pMessage, String pDetail, boolean pUserMessage) {
    super(pMessage);
    mDetail = pDetail;
    mUserMessage = pUserMessage;
  }

  public String getDetail() {
    return mDetail;
  }

  public boolean isUserMessage() {
    return mUserMessage;
  }

}
