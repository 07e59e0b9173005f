package IxneLia;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;

/** Runs the README's IxneLia command file through the single-user interpreter. */
public class IxneLiaExampleTest {

   @Test
   public void readmeExampleCompilesBuildsAndEvaluatesTheBall() throws Exception {
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "JaM2.Parser.SingleUser", "pw").start();
      p.getOutputStream().write("include \"examples/ixnelia.jam\";\nexit;\n".getBytes());
      p.getOutputStream().close();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      p.getInputStream().transferTo(out);
      p.waitFor();
      String printed = out.toString();
      assertTrue(printed, printed.contains("inside = 4.0\non = 0.0\noutside = -5.0\n"));
      assertTrue(printed, printed.matches("(?s).*code = HFBytecode \\{.*\"Type ball and class IxneLia"
            + ".Generated.ball\\d+ registered successfully.\".*ready true.*badcode = .*"));
      assertTrue(printed, printed.matches("(?s).*badcode = .*\"Unable to register data type.\".*"
            + "ready false.*hyperfunErrors \"line 1: syntax error\".*"));
      assertTrue(printed, printed.contains("    ball = (((Math.pow(r, 2.0) - Math.pow(x[0], 2.0))"
            + " - Math.pow(x[1], 2.0)) - Math.pow(x[2], 2.0));\n    return ball;\n}"));
   }
}
