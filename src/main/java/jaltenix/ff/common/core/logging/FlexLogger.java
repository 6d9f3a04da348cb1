/*
 * Wraps a java.util.logging Logger named after the class and passes that class name and the
 * caller's method name to logp, so each record shows where it came from. Info and fine take
 * parameters for the {0} places. Warnings take either plain text or a Throwable attached to the
 * record. Whether a FINE record appears depends on the logger's level.
 */
package jaltenix.ff.common.core.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of one class that hands on to java.util.logging, with the method name of each message;
 * messages carry {0} places filled from the parameters.
 */
public class FlexLogger {

  private final String mClassName;
  private final Logger mLogger;

  private FlexLogger(String pClassName) {
    mClassName = pClassName;
    mLogger = Logger.getLogger(pClassName);
  }

  public static FlexLogger getLogger(String pClassName) {
    // Each call builds a new wrapper, although Logger.getLogger returns the same logger for the
    // same name.
    return new FlexLogger(pClassName);
  }

  public void logFine(String pMethodName, String pMessage, Object... pParams) {
    mLogger.logp(Level.FINE, mClassName, pMethodName, pMessage, pParams);
  }

  public void logInfo(String pMethodName, String pMessage, Object... pParams) {
    mLogger.logp(Level.INFO, mClassName, pMethodName, pMessage, pParams);
  }

  public void logWarning(String pMethodName, String pMessage) {
    mLogger.logp(Level.WARNING, mClassName, pMethodName, pMessage);
  }

  public void logWarning(String pMethodName, String pMessage, Throwable pThrown) {
    mLogger.logp(Level.WARNING, mClassName, pMethodName, pMessage, pThrown);
  }

}
