package jaltenix.ff.common.core.externalprocess;

import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.logging.FlexMessageOnlyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a process stream line by line, optionally logging each line and
 * recording it as output or error of the owning ExternalProcess.
 * 
 * Running it as a thread since the standard out and error streams from a
 * process have limited buffers and cause the process to block if the thread
 * using the streams does not consume the buffer.
 */
class ProcessStreamGobbler extends Thread {

  /* Constants */
  private static final String CLZ_NAM = ProcessStreamGobbler.class.getName();
  /* Logger */
  private static final FlexLogger LOG =
                                          FlexLogger.getLogger(CLZ_NAM);

  /* Parent process */
  private final ExternalProcess mProcess;

  // Buffered stream reader for the input
  private final BufferedReader mProcessReader;

  // If true the output will be printed on the console
  private final boolean mPrintOutput;

  // If true lines are recorded as output else as error
  private final boolean mWriteToOut;

  /**
   * Volatile because another thread clears it after a timeout, so the read error caused by
   * destroying the process is not logged.
   */
  volatile boolean mPrintException = true;

  /**
   * Constructor.
   * 
   * @param process
   *          ExternalProcess owning this
   * @param processStream
   *          Process output/error stream
   * @param pPrintOutput
   *          Print the output
   * @param pWriteToOut
   *          Record lines as output rather than error
   */
  public ProcessStreamGobbler(ExternalProcess process,
      InputStream processStream, boolean pPrintOutput, boolean pWriteToOut) {
    mProcess = process;
    // Decoded as UTF-8 whatever the platform default charset is.
    InputStreamReader reader = new InputStreamReader(processStream,
        StandardCharsets.UTF_8);
    mProcessReader = new BufferedReader(reader);
    mPrintOutput = pPrintOutput;
    mWriteToOut = pWriteToOut;
    // Daemon, so a reader still blocked on the stream never keeps the JVM from exiting.
    setDaemon(true);
    // Starts reading at once; keep this after all fields are assigned, since run() uses them.
    start();
  }

  /**
   * Copy the streams.
   * 
   * This method is invoked by the JVM to run this thread.
   */
  @Override
  public void run() {
    final String methodName = "run";

    try {
      String line = mProcessReader.readLine();
      // readLine returns null when the process closes the stream, which ends the thread.
      while (line != null) {

        if (mPrintOutput) {
          FlexMessageOnlyLogger.singleton().log(line);
        }

        if (mWriteToOut) {
          mProcess.out(line);
        } else {
          mProcess.error(line);
        }

        line = mProcessReader.readLine();
      }
    } catch (IOException ioe) {
      if (mPrintException) {
        LOG.logWarning(methodName, "Unexpected exception", ioe);
      }
    }
  }
}
