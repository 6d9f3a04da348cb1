package jaltenix.ff.common.core.externalprocess;

import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;
import jaltenix.ff.common.core.exceptions.FlexExternalProcessTimedoutException;
import jaltenix.ff.common.core.exceptions.FlexInternalException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;
import jaltenix.ff.common.core.logging.FlexLogger;
import jaltenix.ff.common.core.utils.FlexCommonUtils;
import jaltenix.ff.common.core.utils.FlexFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class launches command oriented processes and fails when the command errors
 * out. Note no shell is spawned to begin running of external process. Usually
 * directly launching programs i.e., there is HOPE that programs are well
 * behaved especially when writing output to stdout / stder. Therefore you are
 * expected to run using shell's / ksh or whatever when working with SED, FIND
 * or such commands that tend to use non-direct program launches and regular use
 * of pipes.
 */
public class ExternalProcess {

  /* Constants */
  private static final String CLZ_NAM = ExternalProcess.class.getName();
  /* Logger */
  private static final FlexLogger LOG =
                                          FlexLogger.getLogger(CLZ_NAM);

  private static final int NUMBER_OF_LINES_IN_ERROR = 20;

  private boolean mPrintOutput = true;

  private static final String MASK = "*****";

  private static final String[] WIN_ESCAPE_CHARS =
                                                     new String[] {
                                                         /*
                                                          * Order is important
                                                          * so don't modify for
                                                          * this list...
                                                          */
                                                         "^", "&", "<", ">",
                                                         "|"
                                                     };

  List<String> mCommands = new ArrayList<String>();
  final List<EnvironmentKeyValue> mEnvironment =
                                                  new ArrayList<EnvironmentKeyValue>();
  private List<Pattern> mSecureTextPatterns = null;

  File mWorkDir;
  private boolean mCaptureLogs = true;
  private boolean mWaitForProcess = true;
  private boolean mPrintCommand = true;
  private boolean mPrintEnvVariables = true;
  private final List<String> mDoNotPrintKeys = new ArrayList<String>();
  private boolean mThrowExceptionOnProcessFailure = true;
  private boolean mSilentMode = false;
  private Long mTimeout; /* Timeout in milliseconds */

  Process mProcess = null;
  int mReturnCode = -1;

  private final List<String> mProcessOutput = new ArrayList<String>();
  private final List<String> mProcessError = new ArrayList<String>();
  private boolean mPipeErrorStreamToOutput = false;

  /**
   * Constructor.
   */
  public ExternalProcess() {
    this(null);
  }

  /**
   * Constructor.
   */
  public ExternalProcess(File workdir) {
    mWorkDir = workdir;
  }

  /**
   * Shortcut constructor.
   */
  public ExternalProcess(File workdir, String command) {
    mWorkDir = workdir;
    mCommands.add(command);
  }

  /**
   * Allows you to configure whether exception should be thrown if process fails
   * with non-zero return code. By DEFAULT, exception is thrown.
   */
  public void setThrowExceptionOnProcessFailure(
      boolean pThrowExceptionOnProcessFailure) {
    mThrowExceptionOnProcessFailure = pThrowExceptionOnProcessFailure;
  }

  public void setTimeout(Long pTimeout) {
    this.mTimeout = pTimeout;
  }

  public Long getTimeout() {
    return mTimeout;
  }

  public File getWorkDir() {
    return mWorkDir;
  }

  public void setWorkDir(File workDir) {
    mWorkDir = workDir;
  }

  public List<String> getCommands() {
    return mCommands;
  }

  /**
   * Override existing commands.
   */
  public void setCommands(List<String> commands) {
    mCommands = new ArrayList<String>();
    mCommands.addAll(commands);
  }

  public void setWaitForProcess(boolean pWaitForProcess) {
    mWaitForProcess = pWaitForProcess;
  }

  /**
   * Allows to configure whether you want to capture logs into memory.
   */
  public void setCaptureLogs(boolean pCaptureLogs) {
    mCaptureLogs = pCaptureLogs;
  }

  public Process getProcess() {
    return mProcess;
  }

  /**
   * @return - Return code
   */
  public int getReturnCode() {
    return mReturnCode;
  }

  /**
   * @return Obtain captured program console information.
   */
  public synchronized List<String> getProcessOutput() {
    if (mCaptureLogs) {
      return mProcessOutput;
    }

    throw new RuntimeException("Not setup to capture logs.");
  }

  /**
   * @return Obtain captured standard error.
   */
  public synchronized List<String> getProcessError() {
    if (mCaptureLogs) {
      return mProcessError;
    }

    throw new RuntimeException("Not setup to capture logs.");
  }

  public synchronized String getProcessErrorString() {
    return mPipeErrorStreamToOutput
        ? toString(getTrailingLines(mProcessOutput))
        : toString(getTrailingLines(mProcessError));
  }

  /**
   * Return subset of lines from end.
   * 
   * @param pList
   *          List of command process error or info lines.
   */
  List<String> getTrailingLines(List<String> pList) {
    List<String> result = new ArrayList<String>();
    if (FlexCommonUtils.isNotEmpty(pList)) {
      ListIterator<String> listItr = pList.listIterator(pList.size());
      while (listItr.hasPrevious()) {
        String line = listItr.previous();
        result.add(line);
        if (result.size() >= NUMBER_OF_LINES_IN_ERROR) {
          break;
        }
      }
    }

    Collections.reverse(result);

    return result;
  }

  /**
   * Dump output.
   */
  private String toString(List<String> pList) {
    StringBuilder sb = new StringBuilder();
    for (String e : pList) {
      sb.append(mask(e));
      sb.append("\n");
    }
    return sb.toString();
  }

  private static void validateName(String name) {
    if (name.indexOf('=', 1) != -1 || name.indexOf('\u0000') != -1) {
      throw new IllegalArgumentException(
          "Invalid environment variable name: \"" + name + "\"");
    }
  }

  private static void validateValue(String value, String name) {
    if (FlexCommonUtils.isNotEmpty(value) && value.indexOf('\u0000') != -1) {
      throw new IllegalArgumentException(
          "Invalid environment variable " + name + " with value: \"" + value + "\"");
    }
  }

  /**
   * Adds all the environment key value pairs to the process environment.
   * Will override any env variables that were previously added.
   * 
   * @param environmentList environment key value pairs
   */
  public void addEnvironment(List<EnvironmentKeyValue> environmentList) {
    for (EnvironmentKeyValue environmentKeyValue : environmentList) {
      addEnvironment(environmentKeyValue.getKey(), environmentKeyValue.getValue(), environmentKeyValue.isSecure());
    }
  }

  /**
   * Adds name=value environment variable.
   * Will override any env variables that were previously added.
   */
  public void addEnvironment(String key, String value, boolean secure) {
    validateName(key);
    validateValue(value, key);
    mEnvironment.add(new EnvironmentKeyValue(key, value, secure));
  }

  /**
   * @return Mask string (with *****) elements within command.
   */
  public List<String> getPrintableCommands() {
    List<String> printableCommands = new ArrayList<String>();
    for (String cmd : mCommands) {
      printableCommands.add(mask(cmd));
    }
    return printableCommands;
  }

  private String escapeEnvironmentValue(String pValue) {
    /*
     * Trying to handle | pipe in environment val
     */
    if (FlexCommonUtils.isWindows() && FlexCommonUtils.isNotEmpty(pValue)) {
      for (String ch : WIN_ESCAPE_CHARS) {
        pValue = pValue.replace(ch, "^" + ch);
      }
    }
    return pValue;
  }

  /***
   * Execute the defined process.
   */
  public void execute() {

    if (mProcess != null) {
      throw new FlexInternalException(
          "Invalid operation - Cannot reuse ExternalProcess instance.");
    }

    ProcessStreamGobbler outStreamGobbler = null;
    ProcessStreamGobbler errStreamGobbler = null;

    try {

      if (mWorkDir == null) {
        mWorkDir = new File(System.getProperty("user.dir"));
      }

      if (!mSilentMode) {
        LOG.logFine("execute", "Using Working Directory - " + mWorkDir);
      }

      FlexFileUtils.ensureDirectory(mWorkDir);

      // fdgit .sh scripts on mac and linux are run through bash
      try {
        if (!FlexCommonUtils.isWindows() && mCommands.size() == 1
            && mCommands.get(0).endsWith(".sh")
            && new File(mCommands.get(0)).getName().startsWith("fdgit")) {
          List<String> modifiedCommands = new ArrayList<String>();
          modifiedCommands.add("bash");
          modifiedCommands.addAll(mCommands);
          mCommands = modifiedCommands;
        }
      } catch (Exception e) {
        // Ignore.
      }

      String command[] = mCommands.toArray(new String[mCommands.size()]);

      if (mPrintCommand && !mSilentMode) {
        LOG.logInfo("execute", "Launching process using commands - \n    "
            + FlexCommonUtils.toString(getPrintableCommands(), " "));
      }

      if (mPrintEnvVariables && !mSilentMode) {
        if (mEnvironment.isEmpty()) {
          LOG.logFine("execute", "Environment variables not specified.");
        } else {
          StringBuilder sb = new StringBuilder("\n");
          for (EnvironmentKeyValue kv : mEnvironment) {
            if (!mDoNotPrintKeys.contains(kv.getKey())) {
              sb.append(kv);
              sb.append("\n");
            }
          }

          LOG.logInfo("execute",
              "Printing environment variables {0}", sb.toString());

        }
      }

      ProcessBuilder pb = new ProcessBuilder(command).directory(mWorkDir);
      if (!mEnvironment.isEmpty()) {
        Map<String, String> env = pb.environment();

        for (EnvironmentKeyValue envKeyValue : mEnvironment) {
          env.put(envKeyValue.getKey(), escapeEnvironmentValue(envKeyValue
              .getValue()));
        }
      }

      pb.redirectErrorStream(mPipeErrorStreamToOutput);

      mProcess = pb.start();

      outStreamGobbler =
                       new ProcessStreamGobbler(this, mProcess.getInputStream(),
                           mPrintOutput, true);
      if (!mPipeErrorStreamToOutput) {
        errStreamGobbler =
                         new ProcessStreamGobbler(this, mProcess.getErrorStream(),
                             mPrintOutput, false);
      }

      if (mWaitForProcess) {
        if (mTimeout != null) {
          if (!mSilentMode) {
            LOG.logFine("execute", "Waiting for process with timeout {0}\n", mTimeout);
          }
          waitForProcessWithTimeout(outStreamGobbler, errStreamGobbler);
        } else {
          if (!mSilentMode) {
            LOG.logFine("execute", "Waiting for process.\n");
          }
          mReturnCode = mProcess.waitFor();
          if (!mCaptureLogs || mPrintOutput) {
            System.out.println();
          }
        }
      } else {
        if (!mSilentMode) {
          LOG.logInfo("execute", "Not waiting for launched process to complete.");
        }
      }

    } catch (FlexExternalProcessTimedoutException te) {
      throw te;
    } catch (Exception ie) {
      throw new FlexRuntimeException("Exception while process launch", ie);
    } finally {
      if (outStreamGobbler != null) {
        try {
          outStreamGobbler.join(2000);
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
          LOG.logWarning("execute", "Ignore error while waiting for Gobbler thread.", ie);
        }
      }

      if (errStreamGobbler != null) {
        try {
          errStreamGobbler.join(2000);
        } catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
          LOG.logWarning("execute", "Ignore error while waiting for Gobbler thread.", ie);
        }
      }
    }

    if (mWaitForProcess && !mSilentMode) {
      LOG.logInfo("execute", "Process Return Code - {0}", mReturnCode);
    }

    if (mWaitForProcess) {
      if (mReturnCode != 0 && mThrowExceptionOnProcessFailure) {
        throw new FlexExternalProcessFailedException(mReturnCode,
            getPrintableCommands(), getProcessErrorString());
      }
    }
  }

  /**
   * Wait for the process with timeout.
   */
  private void waitForProcessWithTimeout(
      ProcessStreamGobbler pOutGobbler,
      ProcessStreamGobbler pErrGobbler) {
    final String methodName = "waitForProcessWithTimeout";

    long waitTime = mTimeout.longValue();
    ProcessExecuteThread execThread = new ProcessExecuteThread(mProcess);
    execThread.start();

    while (waitTime > 0) {
      long sleepTime = 1000;

      if (sleepTime > waitTime) {
        sleepTime = waitTime;
      }

      sleep(sleepTime);
      waitTime -= sleepTime;

      if (execThread.getProcessCompleted()) {
        /* Process completed within timeout period */
        if (execThread.getProcessFailureReason() != null) {
          throw new FlexRuntimeException("\n"
              + "\n" + "Process execution failed.", execThread
              .getProcessFailureReason());
        }

        mReturnCode = execThread.getReturnCode();

        if (!mCaptureLogs || mPrintOutput) {
          System.out.println("\n");
        }

        if (!mSilentMode) {
          LOG.logInfo(methodName, "Returning from wait.");
        }
        return;
      }
    }

    /* Process timed out... */
    if (!mCaptureLogs || mPrintOutput) {
      System.out.println("\n");
    }

    if (pOutGobbler != null) {
      pOutGobbler.mPrintException = false;
    }

    if (pErrGobbler != null) {
      pErrGobbler.mPrintException = false;
    }

    if (!mSilentMode) {
      LOG.logWarning(methodName, "Process timed out, so destroying process");
    }

    destroyProcess();

    if (!mSilentMode) {
      LOG.logWarning(methodName, "Process timed out, so throwing exception");
    }

    throw new FlexExternalProcessTimedoutException(getPrintableCommands());
  }

  /**
   * Sleep.
   */
  private void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ie) {
      Thread.currentThread().interrupt();
      throw new FlexRuntimeException("Interrupted while waiting for process.", ie);
    }
  }

  /**
   * Destroy the process.
   */
  public void destroyProcess() {
    if (mProcess != null) {
      mProcess.destroy();
      mProcess = null;
    }
  }

  /**
   * By DEFAULT, when launching a process we printout the environment variables
   * that have been setup for the process for easy debugging and maintenance.
   */
  public void setPrintEnvVariables(boolean pPrintEnvVariables) {
    mPrintEnvVariables = pPrintEnvVariables;
  }

  public boolean isPrintEnvVariables() {
    return mPrintEnvVariables;
  }

  /**
   * By DEFAULT, we print the command being used to launch the process. This can
   * help with debugging and maintenance activities.
   */
  public void setPrintCommand(boolean pPrintCommand) {
    mPrintCommand = pPrintCommand;
  }

  public boolean isPrintCommand() {
    return mPrintCommand;
  }

  /**
   * Runs the commands passed as arguments, e.g. to see how environment loading
   * works.
   */
  public static void main(
      String args[])
      throws Exception {

    final ExternalProcess p = new ExternalProcess();
    if (args != null && args.length > 0) {

      try {
        List<String> commands = new ArrayList<String>(Arrays.asList(args));
        p.setCommands(commands);
        p.execute();
      } catch (Exception e) {
        System.out.println("ERROR : Process execution failed...");
        e.printStackTrace();
      }

    } else {
      System.out.println("Provide commands to run...");
    }

    Thread.sleep(2000);

  }

  /**
   * Providing ability to turn off logging of environment setup / setting.
   */
  public void addToDoNotPrintKeys(String pKey) {
    mDoNotPrintKeys.add(pKey);
  }

  /**
   * Print output / error to console for initial debugging, unless turned off.
   */
  public void setPrintOutput(boolean pPrintOutput) {
    mPrintOutput = pPrintOutput;
  }

  public boolean isPrintOutput() {
    return mPrintOutput;
  }

  public void setSilentMode(boolean pSilentMode) {
    mSilentMode = pSilentMode;
  }

  public void setPipeErrorStreamToOutput(boolean pPipeErrorStreamToOutput) {
    mPipeErrorStreamToOutput = pPipeErrorStreamToOutput;
  }

  public boolean isPipeErrorStreamToOutput() {
    return mPipeErrorStreamToOutput;
  }

  synchronized void out(
      String pLine) {
    mProcessOutput.add(pLine);

    if (!mCaptureLogs && mProcessOutput.size() >= NUMBER_OF_LINES_IN_ERROR) {
      /**
       * Based on current architecture we know we need this many lines in order
       * to display error. So turning off capture of logs should not clog the
       * memory usage.
       */
      mProcessOutput.remove(0);
    }

  }

  synchronized void error(
      String pLine) {
    mProcessError.add(pLine);

    if (!mCaptureLogs && mProcessError.size() >= NUMBER_OF_LINES_IN_ERROR) {
      /**
       * Based on current architecture we know we need this many lines in order
       * to display error. So turning off capture of logs should not clog the
       * memory usage.
       */
      mProcessError.remove(0);
    }

  }

  /**
   * Mask out secure/private values.
   */
  private String mask(String pLine) {
    String line = pLine;

    try {
      if (mSecureTextPatterns == null) {
        /* Setup the secure text patterns */
        List<Pattern> patterns = new ArrayList<Pattern>();
        if (!mEnvironment.isEmpty()) {
          for (EnvironmentKeyValue envKeyValue : mEnvironment) {
            if (envKeyValue.isSecure() &&
                FlexCommonUtils.isNotEmpty(envKeyValue.getValue())) {
              List<String> parts =
                                 FlexCommonUtils.splitBySpace(envKeyValue.getValue());
              for (String secret : parts) {
                if (FlexCommonUtils.isNotEmpty(secret)) {
                  boolean isShortWord = (secret.length() < 5);
                  secret = Pattern.quote(secret);

                  if (isShortWord) {
                    secret = "\\b" + secret + "\\b";
                  }

                  patterns.add(Pattern.compile(secret));
                }
              }

            }
          }
        }
        mSecureTextPatterns = patterns;
      }

      if (FlexCommonUtils.isNotEmpty(line) &&
          FlexCommonUtils.isNotEmpty(mSecureTextPatterns)) {
        for (Pattern pattern : mSecureTextPatterns) {
          Matcher matcher = pattern.matcher(line);
          line = matcher.replaceAll(MASK);
        }
      }
    } catch (Exception e) {
      line = "?????";
    }

    return line;
  }

}
