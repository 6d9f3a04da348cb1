/*
 * Carries only a message; as a FlexRuntimeException it needs no throws clause, and a catch of
 * FlexRuntimeException also catches it.
 */
package jaltenix.ff.common.core.context;

import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

/**
 * Thrown when a context value is read under another type than the stored one.
 */
public class ContextException extends FlexRuntimeException {
	private static final long serialVersionUID = 3179622370186445513L;

	public ContextException(String pMessage) {
		super(pMessage);
	}

}
