/*
 * Reports an external process that ended with a non-zero return code and keeps that code for
 * callers. The message lists the command parts joined by single spaces, followed by the quoted
 * code; the three-argument form also appends the captured error text after a blank line and stores
 * it for getErrors.
 */
package jaltenix.ff.common.core.exceptions;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.List;

/**
 * Thrown when externally launched process fails with non-zero return code.
 */
public class FlexExternalProcessFailedException extends RuntimeException {
  private static final long serialVersionUID = 950335182098313260L;

  /**
   * Stays null when the two-argument constructor is used.
   */
  private String mErrors;
  private final int mReturnCode;

  public FlexExternalProcessFailedException(int returnCode,
      List<String> commands) {
    super("Process ["
        + FlexCommonUtils.toString(commands, " ")
        + "] failed with return code "
        + FlexCommonUtils.quote("" + returnCode)
        + ".");
    mReturnCode = returnCode;
  }

  public FlexExternalProcessFailedException(int returnCode,
      List<String> commands, String pErrors) {
    super("Process ["
        + FlexCommonUtils.toString(commands, " ")
        + "] failed with return code "
        + FlexCommonUtils.quote("" + returnCode)
        + "."
        + "\n"
        + "\n"
        + pErrors);
    mErrors = pErrors;
    mReturnCode = returnCode;
  }

  public String getErrors() {
    return mErrors;
  }

  public int getReturnCode() {
    return mReturnCode;
  }

}
