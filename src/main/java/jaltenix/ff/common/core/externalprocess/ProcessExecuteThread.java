package jaltenix.ff.common.core.externalprocess;

/**
 * Internal class to track and execute an external process asynchronously.
 */
class ProcessExecuteThread extends Thread {

  /**
   * Launched process.
   */
  private final Process mProcess;

  /**
   * Return code for the process.
   */
  private Integer mReturnCode;

  /**
   * Process failure reason if any
   */
  private Throwable mProcessFailureReason;

  /**
   * The process started and completed
   */
  private boolean mProcessCompleted = false;

  /**
   * Constructor.
   */
  ProcessExecuteThread(Process pProc) {
    mProcess = pProc;
  }

  @Override
  public void run() {
    try {
      int returnCode = mProcess.waitFor();
      setReturnCode(returnCode);
    } catch (Throwable t) {
      setProcessFailureReason(t);
    } finally {
      // Set in finally so the poller stops waiting even when waitFor throws; check the failure
      // reason first, since the return code then stays null.
      setProcessCompleted(true);
    }
  }

  /**
   * Set the process completed.
   */
  synchronized void setProcessCompleted(boolean pProcessCompleted) {
    // Accessors are synchronized so values written by this thread are visible to the polling
    // thread.
    mProcessCompleted = pProcessCompleted;
  }

  /**
   * Used by slave polling thread to see if process execution has completed.
   */
  synchronized boolean getProcessCompleted() {
    return mProcessCompleted;
  }

  /**
   * @param pReturnCode
   *          the returnCode to set
   */
  synchronized void setReturnCode(Integer pReturnCode) {
    mReturnCode = pReturnCode;
  }

  /**
   * @return the returnCode
   */
  synchronized Integer getReturnCode() {
    // Null until the process has ended normally.
    return mReturnCode;
  }

  /**
   * @param pProcessFailureReason
   *          the processFailureReason to set
   */
  synchronized void
      setProcessFailureReason(Throwable pProcessFailureReason) {
    mProcessFailureReason = pProcessFailureReason;
  }

  /**
   * @return the processFailureReason
   */
  synchronized Throwable getProcessFailureReason() {
    return mProcessFailureReason;
  }

}
