/*
 * Each test starts the single-user interpreter in a child JVM that shares this runtime and class
 * path. The child receives an include of the example command file, the test's commands and "exit;"
 * on standard input. Its printed output is then checked with substrings and regular expressions.
 * Because every test uses a new process, no definitions carry over from one test to the next.
 */
package IxneLia;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Runs the README's IxneLia command file through the single-user interpreter. */
public class IxneLiaExampleTest {

   /** Prints what SingleUser prints for the README's example followed by these commands. */
   static String run(String commands) throws Exception {
      // Standard output goes to a temporary file that is read once the process has stopped, and
      // deleteOnExit removes the file when the test JVM exits.
      File out = File.createTempFile("ixnelia", ".txt");
      out.deleteOnExit();
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "JaM2.Parser.SingleUser", "pw")
            .redirectOutput(out).start();
      // The include has to come first so that the extra commands can refer to its definitions.
      p.getOutputStream().write(("include \"examples/ixnelia.jam\";\n" + commands + "exit;\n").getBytes());
      p.getOutputStream().close();
      // A session that fails before its "exit;" never ends: the exported Script keeps it alive.
      p.waitFor(60, TimeUnit.SECONDS);
      p.destroyForcibly().waitFor();
      return Files.readString(out.toPath());
   }

   @Test
   public void readmeExampleCompilesBuildsAndEvaluatesTheBall() throws Exception {
      String printed = run("");
      assertTrue(printed, printed.contains("inside = 4.0\non = 0.0\noutside = -5.0\n"));
      // (?s) lets . match across newlines, and \d+ matches whatever numeric suffix the generated
      // class name gets.
      assertTrue(printed, printed.matches("(?s).*code = HFBytecode \\{.*\"Type ball and class IxneLia"
            + ".Generated.ball\\d+ registered successfully.\".*ready true.*badcode = .*"));
      assertTrue(printed, printed.matches("(?s).*badcode = .*\"Unable to register data type.\".*"
            + "ready false.*hyperfunErrors \"line 1: syntax error\".*"));
      assertTrue(printed, printed.contains("    ball = (((Math.pow(r, 2.0) - Math.pow(x[0], 2.0))"
            + " - Math.pow(x[1], 2.0)) - Math.pow(x[2], 2.0));\n    return ball;\n}"));
   }

   @Test
   public void worldValueIsDefinedAsAWorld() throws Exception {
      String printed = run("cleardef;\naddparam shape EHFShape3D[];\naddtype World IxneLia.World Top;\n"
            + "w = World[];\nupdate;\nvalue w;\n");
      assertTrue(printed, printed.contains("w = World {\n  shape EHFShape3D {"));
   }

   @Test
   public void renderUsesTheShapesOwnParameterA() throws Exception {
      // The shape ab takes its radius from a[1]. buildHF sets a to 1.5 0.0 0.0, and the printed
      // frep has to keep those values after rendering.
      String printed = run("ab = HFShape[name \"ab\" dimension 3 hyperfun \"ab(x[3], a[1]) { ab = a[1]^2 - x[1]^2"
            + " - x[2]^2 - x[3]^2; }\" minx \"-2\" miny \"-2\" minz \"-2\" maxx \"2\" maxy \"2\" maxz \"2\""
            + " hfparameters {HFParameter[name \"r\" type 1]}];\nacode is compileHF(ab);\nupdate;\n"
            + "ai is buildHF(acode, \"a\", 1.5 0.0 0.0);\nupdate;\nar is render(ai, 8, 8, 8);\nupdate;\nvalue ar;\n");
      assertTrue(printed, printed.matches("(?s).*Polygonalisation complete\\.\n.*ar = EHFShape3D \\{.*"
            + "frep ab \\{\n    a 1\\.5 0\\.0 0\\.0\n.*"));
   }
}
