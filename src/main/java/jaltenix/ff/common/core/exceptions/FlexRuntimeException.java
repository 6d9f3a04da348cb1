/*
 * Base of ContextException and FlexInternalException, built from a message alone or from a message
 * and the cause that led to it.
 */
package jaltenix.ff.common.core.exceptions;

/**
 * Unchecked exception for failures that callers are not expected to recover from.
 */
public class FlexRuntimeException extends RuntimeException {
  private static final long serialVersionUID = -2871655417386923519L;

  public FlexRuntimeException(String pMessage) {
    super(pMessage);
  }

  public FlexRuntimeException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

}
