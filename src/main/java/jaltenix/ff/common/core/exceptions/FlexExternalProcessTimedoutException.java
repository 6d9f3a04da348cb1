/*
 * Unchecked, but not a FlexRuntimeException, so a catch of FlexRuntimeException lets this
 * exception pass.
 */
package jaltenix.ff.common.core.exceptions;

import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.List;

/**
 * Thrown when an externally launched process runs past its timeout and is destroyed.
 */
public class FlexExternalProcessTimedoutException extends RuntimeException {
  private static final long serialVersionUID = -5528493610147370254L;

  public FlexExternalProcessTimedoutException(List<String> pCommands) {
    // Commands are joined with single spaces and no quotes, so [sh, -c, sleep 30] gives "Process
    // [sh -c sleep 30] timed out."; a null list fails inside the join.
    super("Process ["
        + FlexCommonUtils.toString(pCommands, " ")
        + "] timed out.");
  }

}
