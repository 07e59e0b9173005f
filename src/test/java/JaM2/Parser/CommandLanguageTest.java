/*
 * Runs command-language scripts through the real Parser and Yylex against one Script, then checks
 * the printed text and reads the stored values back as root. run builds a fresh Parser for each
 * call, but every call shares the same script, so definitions and directories made by one call
 * remain for the next. The parser field keeps the last parser so a test can inspect its definition
 * set after parse returns. Two tests start the real SingleUser process and Server thread instead,
 * and read their output from a pipe or a socket. The scanner tests call Yylex directly and name
 * each token by reflecting over Sym.
 */
package JaM2.Parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JaM2.Base.BaseUtils;
import JaM2.DefinitionSet;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import java_cup.runtime.Symbol;

import org.junit.Test;

/** Drives the real Parser and Yylex with command scripts, as SingleUser and Server join them. */
public class CommandLanguageTest {

  /**
   * The root password, used both to build the Script and for every root call, so the two must
   * match.
   */
  static final String PW = "rootpw";

  /**
   * JUnit 4 builds a new instance for each test method, so each test starts with its own empty
   * Script.
   */
  Script script = new Script(PW);
  /**
   * Reassigned by each run call so tests can inspect the definition set of the last parse.
   */
  Parser parser;

  public CommandLanguageTest() {
    // The base classes are registered before any run call, so scripts can use types and operators
    // such as JaMInteger, mul and max.
    new BaseUtils().RegisterBaseClasses(script, PW);
  }

  /**
   * Returns everything the parser printed, prompts such as "JaM2 :-> " included; parse returns
   * once the string's input is used up.
   */
  String run(String commands) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    parser = new Parser(new Yylex(new StringReader(commands)));
    parser.setUser("root", PW);
    parser.setScript(script);
    parser.setOutputStream(new PrintStream(out, true));
    parser.parse();
    return out.toString();
  }

  /**
   * A failed lookup fails the test, with the path and the script's error message in the failure
   * text; callers then read named parameters such as "Value" from the returned set.
   */
  ParameterSet valueOf(String path) {
    JaMReturn jmr = script.getDefinitionValue("root", PW, path);
    assertEquals(path + ": " + jmr.getErrorMessage(), JaMReturn.SUCCESS_WITH_VALUE, jmr.getStatus());
    return ((Type) jmr.getValue()).getJaMValue();
  }

  /**
   * Blocks until end of stream, so for a process or socket it returns only once the other side has
   * closed.
   */
  static String read(InputStream in) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    in.transferTo(b);
    return b.toString(StandardCharsets.UTF_8);
  }

  @Test
  public void singleUserRunsTypedSessionUntilExit() throws Exception {
    // Uses the same java binary and classpath as the test JVM; stderr is merged into stdout so
    // error text shows up in the captured output.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "JaM2.Parser.SingleUser", PW)
        .redirectErrorStream(true).start();
    // Closing the pipe after writing gives the child end of input, although the script ends with
    // exit anyway.
    try (OutputStream in = p.getOutputStream()) {
      // b is a + 2 * 3 gives 5 + 6 = 11, and after a = 10 the second update re-evaluates it to 16.
      in.write(("a = 5;\nb is a + 2 * 3;\nupdate;\nvalue b;\na = 10;\nupdate;\nvalue b;\nexit;\n")
          .getBytes(StandardCharsets.UTF_8));
    }
    String out = read(p.getInputStream());
    // The 30-second bound makes a hung process fail the test instead of blocking it.
    assertTrue("ends by itself", p.waitFor(30, TimeUnit.SECONDS));
    assertEquals(out, 0, p.exitValue());
    assertTrue(out, out.contains("b = 11") && out.contains("b = 16"));
    assertTrue(out, out.endsWith("Time for Tubby-ByeBye! Goodbye.\n"));
  }

  /**
   * All lines are written at once; the 20-second read timeout makes a stalled server throw rather
   * than hang the test.
   */
  static String session(int port, String lines) throws Exception {
    try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
      s.setSoTimeout(20000);
      s.getOutputStream().write(lines.getBytes(StandardCharsets.UTF_8));
      // the server closes the connection on exit
      return read(s.getInputStream());
    }
  }

  @Test
  public void serverGivesRootAndAddedUserTheirOwnDirectoryAndRights() throws Exception {
    int port;
    // Binding port 0 and closing at once finds a free port, which Server then binds by number.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    String portArg = String.valueOf(port);
    // Daemon, so the JVM can end after the tests while the server thread still runs.
    Thread t = new Thread(() -> Server.main(new String[] {PW, portArg}));
    t.setDaemon(true);
    t.start();
    String root = null;
    // Retries on ConnectException until the server listens: attempts 0 to 99 sleep 100 ms, and a
    // failure on attempt 100 fails the test, about ten seconds in all.
    for (int i = 0; root == null; i++) {
      try {
        // The session sends the user name and password as the first two lines, then makes ann's
        // home directory and group, and defines shared = 4 in /.
        root = session(port, "root\n" + PW + "\nmkdir /home, /home/ann;\naddgroup staff \"Staff\";\n"
            + "adduser ann \"annpw1\" staff \"Ann\" /home/ann;\nshared = 4;\nupdate;\nexit;\n");
      } catch (java.net.ConnectException e) {
        assertTrue("server listens", i < 100);
        Thread.sleep(100);
      }
    }
    assertTrue(root, root.contains("User ann added successfully."));
    // exit in an included file ends that session only, not the server
    File f = File.createTempFile("jam", ".cmd");
    f.deleteOnExit();
    Files.writeString(f.toPath(), "exit;\n");
    // This session returning at all shows the connection closed, and the next session connecting
    // shows the server kept running.
    session(port, "root\n" + PW + "\ninclude \"" + f.getPath() + "\";\n");
    // mine is /shared * 2 gives 4 * 2 = 8 in ann's directory; assigning /shared and adding a user
    // must both be refused for ann.
    String ann = session(port, "ann\nannpw1\npwd;\nmine is /shared * 2;\nupdate;\nvalue mine;\n"
        + "/shared = 1;\nupdate;\nadduser bob \"bobpw1\" staff \"B\" /home;\nexit;\n");
    // pwd's output followed by a prompt shows the session starts in ann's home directory.
    assertTrue(ann, ann.contains("/home/ann\nJaM2 :-> "));
    assertTrue(ann, ann.contains("mine = 8"));
    assertTrue(ann, ann.contains("User ann does not have permission to change definitions in directory /."));
    assertTrue(ann, ann.contains("Only the root user can add users."));
    // Reads through the server's static Script as root, showing the value persisted on the server
    // beyond ann's session.
    JaMReturn mine = Server.scr.getDefinitionValue("root", PW, "/home/ann/mine");
    assertEquals(8, ((Type) mine.getValue()).getJaMValue().getIntValue("Value"));
  }

  /**
   * Each token's Sym constant is found by matching its int against every public Sym field and
   * appending the name, then "=value" when the token carries one; the string ends at EOF.
   */
  static String scan(String text) throws Exception {
    StringBuilder sb = new StringBuilder();
    Yylex y = new Yylex(new StringReader(text));
    for (Symbol s = y.next_token(); ; s = y.next_token()) {
      for (Field f : Sym.class.getFields())
        if (f.getInt(null) == s.sym) sb.append(f.getName());
      if (s.value != null) sb.append('=').append(s.value);
      if (s.sym == Sym.EOF) return sb.toString();
      sb.append(' ');
    }
  }

  @Test
  public void scannerTellsPathsNumbersSignsAndMarks() throws Exception {
    // Words with a slash, dot or tilde become PATHNAME, but a lone slash is DIV.
    assertEquals("VALUE PATHNAME=/a/b PATHNAME=./x PATHNAME=../y PATHNAME=~/z PATHNAME=.. "
        + "PATHNAME=~ PATHNAME=a/b DIV SEMI EOF", scan("value /a/b ./x ../y ~/z .. ~ a/b / ;"));
    // After "=", "-1" is one INT=-1, but "- 2" and an identifier followed by "-1" both give DASH,
    // and "b/2" is DIV rather than a path.
    assertEquals("ID=x EQ INT=-1 DASH INT=2 ID=a DASH INT=1 ID=b DIV INT=2 NUM=2.5 EOF",
        scan("x = -1 - 2 a -1 b/2 2.5"));
    assertEquals("ADDTOMAP ID=A STAR ID=B OPTION ID=C PLUS MAPSTO ID=D SEMI EOF",
        scan("addtomap A* B? C+ ->D;"));
    // The string token's value loses its outer quotes and unescapes \" to ", giving say "hi".
    assertEquals("ADDOP ID=op ID=JaM2.Base.JaMAdd INT=2 STRING=say \"hi\" LSQ RSQ LCURL RCURL "
        + "LPAREN RPAREN COMMA BACKQUOTE IS TRUE FALSE EOF",
        scan("addop op JaM2.Base.JaMAdd 2 \"say \\\"hi\\\"\" [ ] { } ( ) , ` is true false"));
    Yylex y = new Yylex(new StringReader("a\n\nb c\nd"));
    y.next_token();
    y.next_token();
    assertEquals("line of the token before the last one read", 1, y.getCurrentLine());
    y.next_token();
    assertEquals(3, y.getCurrentLine());
  }

  @Test
  public void literalsOperatorsAndTheDefinitionSet() throws Exception {
    // Nothing is updated in this run, so all ten definitions, i through c, stay pending in the
    // definition set.
    String out = run("i = 1 2 3;\nd = 1 2.5;\nx = 2.5;\ns = \"p\" \"q\";\nt = true;\nl = {4};\n"
        + "h = (1 + 2) * 3;\nk = 10 - 4 - 3;\nm = 1 + 2 * 3;\nc is max(i, 2);\nprintset;\n");
    assertTrue(out, out.contains("/h = mul(") && out.contains("/c is max(\n\t/i, 2);"));
    assertEquals(10, parser.getDefinitionSet().size());
    // A new parser over the same script, whose clearset empties the pending set.
    out = run("clearset;\nprintset;\n");
    assertTrue(out, out.contains("Definition set cleared.\nJaM2 :-> No definitions in the current "
        + "definition set."));
    // k = 10 - 4 - 3 must give 3, so minus groups to the left, not 10 - (4 - 3) = 9; m = 1 + 2 * 3
    // gives 7, h = (1 + 2) * 3 gives 9.
    out = run("i = 1 2 3;\nd = 1 2.5;\nx = 2.5;\ns = \"p\" \"q\";\nt = true;\nl = {4};\n"
        + "h = (1 + 2) * 3;\nk = 10 - 4 - 3;\nm = 1 + 2 * 3;\ne is buildStringList(\"\\\"\\\"\");\n"
        + "update;\n");
    assertTrue(out, out.contains("Evaluation completed"));
    assertArrayEquals(new String[] {""}, valueOf("/e").getStringListValue("Value"));
    // update evaluates every pending definition and leaves the set empty.
    assertEquals(0, parser.getDefinitionSet().size());
    assertArrayEquals(new int[] {1, 2, 3}, valueOf("/i").getIntListValue("Value"));
    assertArrayEquals(new double[] {1, 2.5}, valueOf("/d").getDoubleListValue("Value"), 0);
    assertEquals(2.5, valueOf("/x").getDoubleValue("Value"), 0);
    assertArrayEquals(new String[] {"p", "q"}, valueOf("/s").getStringListValue("Value"));
    assertTrue(valueOf("/t").getBooleanValue("Value"));
    assertArrayEquals(new int[] {4}, valueOf("/l").getIntListValue("Value"));
    assertEquals(9, valueOf("/h").getIntValue("Value"));
    assertEquals(3, valueOf("/k").getIntValue("Value"));
    assertEquals(7, valueOf("/m").getIntValue("Value"));
  }

  @Test
  public void inspectOrganiseAndReevaluate() throws Exception {
    // From /sub, y is ../a + x gives 1 + 7 = 8; the rename makes later output show /sub/z; cd
    // nowhere prints an error and the session goes on; force and refresh each leave an entry.
    String out = run("a = 1;\nmkdir sub, sub/deep;\ncd sub;\npwd;\nx = 7;\ny is ../a + x;\nprintset;\n"
        + "update;\nvalue y;\ncd ..;\npwd;\ncd /sub/deep;\npwd;\ncd /;\npwd;\ncd ~;\ncd;\npwd;\n"
        + "cd nowhere;\npwd;\nrename sub/x z;\ndefn sub/y;\nrequires sub/y;\nrequiredby a;\n"
        + "query sub;\nquery /;\nforce a;\nrefresh a;\n");
    assertTrue(out, out.contains("y = 8") && out.contains("/sub/y is add(\n\t/a, /sub/x);"));
    assertTrue(out, out.contains("/sub\nJaM2 :-> ") && out.contains("/sub/deep\nJaM2 :-> "));
    assertTrue(out, out.contains("sub/y is add(\n  /a, /sub/z)"));
    assertTrue(out, out.contains("/sub/y requires: /a /sub/z"));
    assertTrue(out, out.contains("/a is required by: /sub/y"));
    assertTrue(out, out.contains("deep/") && out.contains(" z "));
    assertTrue(out, out.contains("Directory nowhere cannot be found"));
    assertEquals(7, valueOf("/sub/z").getIntValue("Value"));
    DefinitionSet ds = parser.getDefinitionSet();
    assertEquals(2, ds.size());
    // force a leaves a forced touch-only entry for /a, and refresh a leaves one that is touch-only
    // but not forced.
    assertTrue(ds.isTouchOnlyAt(0) && ds.isForcedAt(0) && "/a".equals(ds.getDefnNameAt(0)));
    assertTrue(ds.isTouchOnlyAt(1) && !ds.isForcedAt(1));
  }

  @Test
  public void rootExtendsTheLanguageWithTypesMapsAndOperators() throws Exception {
    // The HexInteger default hexValue "0" comes from addparam after cleardef; hexSum of 1a and 2
    // is 0x1a + 2 = 26 + 2 = 28 = 0x1c; the JaMInteger* map lets first take one or two arguments,
    // and it yields its first.
    String out = run("cleardef;\naddparam hexValue \"0\";\nprintdef;\n"
        + "addtype HexInteger JaM2.HexCalc.HexInteger top;\n"
        + "addtomap HexInteger HexInteger+ -> HexInteger;\nprintmap;\n"
        + "addop hexSum JaM2.HexCalc.HexAdd;\nclearmap;\nprintmap;\n"
        + "h = hexSum(HexInteger[hexValue \"1a\"], HexInteger[hexValue \"2\"]);\nupdate;\n"
        + "e = HexInteger[];\nupdate;\nloadclass X \"x.class\";\ninvoke e multiplyBy h;\n"
        + "addtomap JaMInteger JaMInteger* -> JaMInteger;\naddop first JaM2.Library.Nop;\nclearmap;\n"
        + "f1 is first(4);\nf2 is first(5, 6);\nupdate;\n");
    assertTrue(out, out.contains("Default parameters:\n<empty> {\n  hexValue \"0\""));
    assertTrue(out, out.contains("Type HexInteger added successfully."));
    assertTrue(out, out.contains("Current operator maps:\nHexInteger HexInteger+ -> HexInteger\n"));
    assertTrue(out, out.contains("Operator hexSum added successfully."));
    assertTrue(out, out.contains("Operator maps cleared.\nJaM2 :-> Current operator maps:\n"
        + "No operator maps currently defined."));
    assertTrue(out, out.contains("Loading of classes is no longer necessary."));
    assertTrue(out, !out.contains("multiplyBy could not be found"));
    assertEquals("1c", valueOf("/h").getStringValue("hexValue"));
    assertEquals("0", valueOf("/e").getStringValue("hexValue"));
    assertEquals(4, valueOf("/f1").getIntValue("Value"));
    assertEquals(5, valueOf("/f2").getIntValue("Value"));
  }

  @Test
  public void includeInvokeAndSyntaxErrors() throws Exception {
    File f = File.createTempFile("jam", ".cmd");
    f.deleteOnExit();
    Files.writeString(f.toPath(), "inc = 100;\nbad = ;\nhalf is inc / 4;\n");
    String out = run("n = 6;\nupdate;\ninclude \"" + f.getPath() + "\";\nupdate;\nvalue half;\n"
        + "invoke n toString;\ninvoke n nosuch n;\ninclude \"/no/such/file\";\nx = 1 2 +;\n"
        + "# z = 3;\ny = 2;\nupdate;\n");
    assertTrue(out, out.contains("Syntax error at line 2."));
    assertTrue(out, out.contains("half = 25.0"));
    // invoke n toString prints the result 6 right after a prompt.
    assertTrue(out, out.contains("JaM2 :-> 6\n"));
    assertTrue(out, out.contains("A method with name nosuch could not be found"));
    assertTrue(out, out.contains("File \"/no/such/file\" does not exist."));
    assertTrue(out, out.contains("Syntax error at line 9."));
    assertTrue(out, out.contains("Illegal character '#' at line 10.")
        && out.contains("Syntax error at line 10."));
    assertEquals(2, valueOf("/y").getIntValue("Value"));
  }

  @Test
  public void unknownTypeInALiteralIsReportedAndTheSessionGoesOn() throws Exception {
    // Nosuch appears as a literal, as a list element, as a parameter value and as a default
    // parameter; each is reported, and the later y = 2 is still defined.
    String out = run("z = Nosuch[a 1];\nl = {Nosuch[]};\nr = JaMInteger[Value Nosuch[]];\n"
        + "addparam q Nosuch[];\ny = 2;\nupdate;\n");
    assertTrue(out, out.contains("Data type is unknown.\nError creating definition:"));
    assertTrue(out, out.contains("Could not add parameter q"));
    assertEquals(2, valueOf("/y").getIntValue("Value"));
  }
}
