/*
 * Runs sh scripts through ExternalProcess, so a POSIX shell must be present. It checks output
 * capture, environment and work directory setup, the failure exception with masked values, timeout
 * and interrupt handling, single use, and the capture switch. Each case builds a new process
 * through shell, and a second run of one instance is refused.
 */
package jaltenix.ff.common.core.externalprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jaltenix.ff.common.core.exceptions.FlexExternalProcessFailedException;
import jaltenix.ff.common.core.exceptions.FlexExternalProcessTimedoutException;
import jaltenix.ff.common.core.exceptions.FlexInternalException;
import jaltenix.ff.common.core.exceptions.FlexRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs short shell commands through ExternalProcess as a caller does.
 */
public class ExternalProcessTest {

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  /**
   * sh -c receives the whole script as one argument.
   */
  private static ExternalProcess shell(String pScript) {
    ExternalProcess process = new ExternalProcess();
    process.setCommands(Arrays.asList("sh", "-c", pScript));
    return process;
  }

  private static String runMain(String... pArgs) throws Exception {
    // System.out is swapped to capture what main prints and restored in finally, so a thrown
    // exception cannot leave output redirected.
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buffer, true));
    try {
      ExternalProcess.main(pArgs);
    } finally {
      System.setOut(out);
    }
    return buffer.toString();
  }

  @Test
  public void mainRunsTheGivenCommand() throws Exception {
    // The arguments are expected to form the command. With no arguments main prints a usage line,
    // and a failing command is expected to print an error rather than throw.
    assertTrue(runMain("echo", "hello", "world").contains("hello world"));
    assertTrue(runMain().contains("Provide commands to run..."));
    assertTrue(runMain("ls", "/no/such/dir").contains("ERROR : Process execution failed..."));
  }

  @Test
  public void runsInNewWorkDirWithEnvironment() {
    // a/b does not exist yet; execute is expected to create it with its parent.
    File workDir = new File(mFolder.getRoot(), "a/b");
    ExternalProcess process = shell("pwd; echo $GREETING; echo warn >&2");
    process.setWorkDir(workDir);
    // The last argument false leaves this value unmasked in error text.
    process.addEnvironment("GREETING", "hi there", false);
    process.execute();

    assertTrue(workDir.isDirectory());
    // Standard output and standard error are expected to be kept apart as lists of lines, and pwd
    // is expected to report the new directory.
    assertEquals(Arrays.asList(workDir.getAbsolutePath(), "hi there"), process.getProcessOutput());
    assertEquals(Arrays.asList("warn"), process.getProcessError());
    assertEquals(0, process.getReturnCode());
  }

  @Test
  public void failureThrowsWithMaskedErrorsUnlessTurnedOff() {
    ExternalProcess process = shell("echo first >&2; echo \"bad $TOKEN\" >&2; exit 3");
    // The last argument true asks for this value to be masked wherever it shows up in error text.
    process.addEnvironment("TOKEN", "s3cret value", true);
    try {
      process.execute();
      fail();
    } catch (FlexExternalProcessFailedException e) {
      assertEquals(3, e.getReturnCode());
      // Error lines are expected to end in newlines, with each of the two words of the masked
      // value shown as *****.
      assertEquals("first\nbad ***** *****\n", e.getErrors());
    }

    process = shell("exit 4");
    // With throwing turned off, the caller is expected to read the return code instead.
    process.setThrowExceptionOnProcessFailure(false);
    process.execute();
    assertEquals(4, process.getReturnCode());
  }

  @Test
  public void timeoutDestroysTheProcess() {
    ExternalProcess process = shell("sleep 30");
    // The timeout is in milliseconds; a run well under 10 seconds against sleep 30 shows that the
    // process was destroyed and not waited out.
    process.setTimeout(1000L);
    long start = System.currentTimeMillis();
    try {
      process.execute();
      fail();
    } catch (FlexExternalProcessTimedoutException e) {
      assertTrue(System.currentTimeMillis() - start < 10000);
      // The process reference is expected to be cleared after the timeout.
      assertEquals(null, process.getProcess());
    }

    process = shell("sleep 30");
    process.setTimeout(3000L);
    // The interrupt flag is set before execute; the run is expected to fail with
    // FlexRuntimeException and leave the flag set, which Thread.interrupted reads and clears.
    Thread.currentThread().interrupt();
    try {
      process.execute();
      fail();
    } catch (FlexRuntimeException e) {
      assertTrue(Thread.interrupted());
    } finally {
      // Clears the flag again in case the check above was not reached, and destroys any sleep
      // still running so it does not outlive the test.
      Thread.interrupted();
      process.destroyProcess();
    }
  }

  @Test
  public void refusesWhatTheCodeChecks() {
    ExternalProcess process = shell("true");
    process.execute();
    try {
      // An instance runs only once; a second execute is expected to throw FlexInternalException.
      process.execute();
      fail();
    } catch (FlexInternalException e) {
      // expected
    }

    try {
      // A variable name containing = is expected to be refused.
      process.addEnvironment("A=B", "c", false);
      fail();
    } catch (IllegalArgumentException e) {
      // expected
    }

    // Turning capture off after the run is still expected to make getProcessOutput throw with this
    // message.
    process.setCaptureLogs(false);
    try {
      process.getProcessOutput();
      fail();
    } catch (RuntimeException e) {
      assertEquals("Not setup to capture logs.", e.getMessage());
    }
  }

}
