/*
 * Creates an RMI registry on a free loopback port and binds two Scripts into it, "jam" with the
 * base classes registered and "bare" without. Each test looks up a stub, checks that it is a
 * dynamic proxy, and runs command scripts through the Parser as root or as an added user. The
 * registry and its bindings are static, so users and definitions made in one test remain for later
 * tests in the same JVM. One test runs Remote.main with System.in and System.out replaced.
 */
package JaM2.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JaM2.Base.BaseUtils;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.RemoteScript;
import JaM2.Script;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Binds Scripts into a registry this test creates on loopback, as RMIServer and RMIScriptServer
 * do, and drives the looked-up stubs with the command language through the real Parser, as
 * Remote does.
 */
public class RemoteRMITest {

  /**
   * Holds "//localhost:<port>/", the prefix of every Naming URL.
   */
  static String base;

  @BeforeClass
  public static void registry() throws Exception {
    int port;
    // Binding port 0 on loopback and closing at once finds a free port for the registry to take.
    try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    LocateRegistry.createRegistry(port);
    base = "//localhost:" + port + "/";
    Script withBase = new Script("rootpw");
    new BaseUtils().RegisterBaseClasses(withBase, "rootpw");
    // rebind replaces any existing binding of the same name.
    Naming.rebind(base + "jam", withBase);
    Naming.rebind(base + "bare", new Script("rootpw"));
  }

  static RemoteScript lookup(String ref) throws Exception {
    RemoteScript rs = (RemoteScript) Naming.lookup(base + ref);
    // A proxy here means every call goes over RMI to the bound Script.
    assertTrue("a stub, not the Script itself", Proxy.isProxyClass(rs.getClass()));
    return rs;
  }

  static String run(RemoteScript rs, String user, String pw, String commands) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Parser parser = new Parser(new Yylex(new StringReader(commands)));
    parser.setUser(user, pw);
    parser.setScript(rs);
    parser.setOutputStream(new PrintStream(out, true));
    parser.setConnection(null);
    parser.parse();
    return out.toString();
  }

  @Test
  public void rootDefinesAndAddsUserWhoseRightsApply() throws Exception {
    RemoteScript rs = lookup("jam");
    // b is mul(a, 2) gives 6 for a = 3, then 20 after a = 10.
    String out = run(rs, "root", "rootpw", "a = 3;\nb is mul(a, 2);\nupdate;\na = 10;\nupdate;\n"
        + "value b;\nmkdir home;\nmkdir home/bob;\naddgroup staff \"Staff\";\n"
        + "adduser bob \"bobpw1\" staff \"Bob\" /home/bob;\n");
    assertTrue(out, out.contains("b = 20"));
    assertTrue(out, out.contains("User bob added successfully."));
    // bob's session uses a fresh stub, and /a = 99 is refused, so /a stays 10.
    out = run(lookup("jam"), "bob", "bobpw1", "pwd;\nc = 42;\n/a = 99;\nupdate;\nc = 42;\nupdate;\n"
        + "value c;\nvalue /a;\n");
    assertTrue(out, out.contains("/home/bob"));
    assertTrue(out, out.contains("User bob does not have permission to change definitions in directory /."));
    assertTrue(out, out.contains("c = 42"));
    assertTrue(out, out.contains("/a = 10"));
  }

  @Test
  public void bareScriptKeepsUsersGroupsAndDirectories() throws Exception {
    // The second adduser with the same name must be refused as a duplicate.
    String out = run(lookup("bare"), "root", "rootpw", "mkdir home;\nmkdir home/ann;\n"
        + "addgroup users \"Users\";\nadduser ann \"annpw12\" users \"Ann\" /home/ann;\n"
        + "adduser ann \"annpw12\" users \"Ann\" /home/ann;\ncd home;\npwd;\nquery;\n");
    assertTrue(out, out.contains("User ann added successfully."));
    assertTrue(out, out.contains("User ann already exists."));
    assertTrue(out, out.contains("ann/"));
    assertTrue(run(lookup("bare"), "ann", "annpw12", "pwd;\n").contains("/home/ann"));
    // A wrong password reports a mismatch.
    out = run(lookup("bare"), "ann", "wrong", "pwd;\n");
    assertTrue(out, out.contains("The user's password does not match"));
  }

  @Test
  public void remoteReadsNamePasswordAndCommandsFromOnePipe() throws Exception {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Remote reads the user name, the password and the commands all from System.in; both streams
    // are restored in the finally block.
    System.setIn(new ByteArrayInputStream("root\nrootpw\nr = 6;\nupdate;\nvalue r;\n".getBytes()));
    System.setOut(new PrintStream(b, true));
    try {
      // The substring drops the leading "//" and trailing "/", leaving "localhost:<port>".
      Remote.main(new String[] {base.substring(2, base.length() - 1), "jam"});
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    assertTrue(b.toString(), b.toString().contains("r = 6"));
  }

  @Test
  public void subtypeParameterSetCrossesTheWire() throws Exception {
    JaMReturn jr = lookup("jam").getSetableParameterSet("root", "rootpw", "JaMSubtypeList");
    assertEquals(jr.getErrorMessage(), JaMReturn.SUCCESS_WITH_VALUE, jr.getStatus());
    // RMI can return the value only if ParameterSet serialises across the connection.
    assertTrue(jr.getValue() instanceof ParameterSet);
  }
}
