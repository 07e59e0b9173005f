/*
 * Tests for committing DefinitionSets to a Script. Each test builds explicit and dependent
 * definitions through the helpers, commits them as a user, waits for evaluation, and reads values
 * back by path. setUp gives every test a fresh Script with root password "pw" and the base classes
 * registered, so JaMInteger and add are available. In these assertions status 0 means accepted and
 * 2 means refused, and a refused commit leaves earlier values as they were. One test runs the
 * HexCalc example in a separate JVM and compares its whole printed output.
 */
package JaM2;

import static org.junit.Assert.*;

import JaM2.Base.BaseUtils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Before;
import org.junit.Test;

public class DefinitionSetTest {
   /**
    * Replaced before every test by setUp; all helpers act on it as root with "pw".
    */
   private Script scr;

   @Before
   public void setUp() {
      scr = new Script("pw");
      assertTrue(new BaseUtils().RegisterBaseClasses(scr, "pw"));
   }

   /**
    * Takes a settable JaMInteger parameter set from the script, sets its Value and wraps it in an
    * expression owned by the given set, so the result is only meant for that set.
    */
   private ExternalExpression integer(DefinitionSet ds, int v) {
      ParameterSet ps = (ParameterSet) scr.getSetableParameterSet("root", "pw", "JaMInteger").getValue();
      ps.setParameter("Value", v);
      return ds.createExpression(ps);
   }

   /**
    * Builds add(a, b), where a and b are path references resolved at commit. A reference may name
    * a path that exists only in the same set, as the first dependency test shows.
    */
   private ExternalExpression sum(DefinitionSet ds, String a, String b) {
      return ds.createExpression("add", new ExternalExpression[] {
         ds.createExpression(a), ds.createExpression(b) });
   }

   /**
    * Waiting after changeDefinitions makes later reads see recomputed dependents rather than
    * values from before evaluation. The returned status is that of the change request itself.
    */
   private JaMReturn commit(String user, String pw, DefinitionSet ds) {
      JaMReturn jmr = scr.changeDefinitions(user, pw, ds);
      scr.waitForEvaluation();
      return jmr;
   }

   /**
    * Reads as root and returns the value's string form, for example "4" for a JaMInteger of 4.
    */
   private String value(String path) {
      return scr.getDefinitionValue("root", "pw", path).getValue().toString();
   }

   @Test
   public void hexCalcExamplePrintsItsThreeAnswers() throws Exception {
      // The child JVM uses the running java.home and the same classpath, and merges stderr into
      // stdout, so any error text also makes the string comparison fail.
      Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
         "-cp", System.getProperty("java.class.path"), "JaM2.HexCalc.HexCalcExample")
         .redirectErrorStream(true).start();
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // The output is drained before waitFor so the child cannot stall on a full pipe.
      p.getInputStream().transferTo(out);
      assertEquals(0, p.waitFor());
      assertEquals("First answer is:3c4\nNow the answer is:fa\nNow the answer is:d\n", out.toString());
   }

   @Test
   public void dependentFollowsAChangeAndSameSetReferencesResolve() {
      DefinitionSet ds = new DefinitionSet();
      assertEquals(0, ds.defineExplicitly("/a", integer(ds, 2)).getStatus());
      // b refers to a, which only exists in this same set
      assertEquals(0, ds.defineDependency("/b", sum(ds, "/a", "/a")).getStatus());
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // a = 2 and b = a + a, so b = 4.
      assertEquals("4", value("/b"));
      // /a is listed once even though b's expression references it twice.
      assertArrayEquals(new String[] {"/a"}, (String[]) scr.internalRequires("/b").getValue());

      ds = new DefinitionSet();
      ds.defineExplicitly("/a", integer(ds, 5));
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // Only a is resubmitted, as 5; b is recomputed from it to 5 + 5 = 10.
      assertEquals("10", value("/b"));
      // Reverse direction of the dependency checked above.
      assertArrayEquals(new String[] {"/b"}, (String[]) scr.internalRequiredBy("/a").getValue());
   }

   /**
    * The timeout turns an evaluation that never finishes into a failure instead of a hang.
    */
   @Test(timeout = 20000)
   public void changeBelowADeepDependentIsEvaluated() {
      DefinitionSet ds = new DefinitionSet();
      ds.defineExplicitly("/x", integer(ds, 1));
      ds.defineExplicitly("/a", integer(ds, 1));
      ds.defineDependency("/b", sum(ds, "/a", "/a"));
      ds.defineDependency("/c", sum(ds, "/b", "/b"));
      ds.defineDependency("/y", sum(ds, "/x", "/c"));
      // Values after this commit: x=1, a=1, b=2, c=4, y=x+c=5.
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // y was evaluated at level 3; now only x, at level 0, changes under it
      ds = new DefinitionSet();
      ds.defineExplicitly("/x", integer(ds, 2));
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // c keeps 4, so y = 2 + 4 = 6.
      assertEquals("6", value("/y"));
   }

   @Test
   public void namesWithoutSlashAreRelativeAndPathsMayEndInSlashes() {
      DefinitionSet ds = new DefinitionSet();
      // "a" has no leading slash and is relative; /b below finds it as "a", giving 3 + 3 = 6.
      ds.defineExplicitly("a", integer(ds, 3));
      assertEquals(0, commit("root", "pw", ds).getStatus());
      ds = new DefinitionSet();
      ds.defineDependency("/b", sum(ds, "a", "a"));
      assertEquals(0, commit("root", "pw", ds).getStatus());
      assertEquals("6", value("/b"));
      assertEquals(0, scr.makeDir("root", "pw", "/", "d").getStatus());
      // The trailing slash is dropped from the checked path.
      assertEquals("/d", scr.checkPath("root", "pw", "/", "/d/").getValue());
      assertTrue(new UserRegistry("pw").listAllUsers().startsWith("root:"));
   }

   /** A value whose action queues a change after a pause. */
   public static class LateAction extends Top implements Type {
      /**
       * Sleeps 300 ms, then queues a change defining /done as a reference to /one. The cast
       * requires this to run on an evaluator thread.
       */
      public boolean doJaMAction() {
         try { Thread.sleep(300); } catch (InterruptedException e) { }
         DefinitionSet ds = new DefinitionSet();
         ds.defineDependency("/done", ds.createExpression("/one"));
         ((ExpressionEvaluator) Thread.currentThread()).changeDefinitionsLater("root", ds);
         return true;
      }
   }

   @Test
   public void changesQueuedByAnActionAreApplied() {
      // Registers Late as a subtype of Top with an empty parameter set, so it can be instantiated
      // below.
      assertEquals(0, scr.addType("pw", "Late", LateAction.class, new ParameterSet(false), "Top").getStatus());
      DefinitionSet ds = new DefinitionSet();
      ds.defineExplicitly("/one", integer(ds, 1));
      ds.defineExplicitly("/late", ds.createExpression((ParameterSet) scr.getSetableParameterSet("root", "pw", "Late").getValue()));
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // /done holds /one's value, and the check runs right after commit returns.
      assertEquals("1", value("/done"));
   }

   @Test
   public void cyclicSetIsRefused() {
      DefinitionSet ds = new DefinitionSet();
      ds.defineExplicitly("/a", integer(ds, 1));
      ds.defineDependency("/b", sum(ds, "/a", "/a"));
      commit("root", "pw", ds);
      ds = new DefinitionSet();
      // /a := b + b while b = a + a would form a cycle.
      ds.defineDependency("/a", sum(ds, "/b", "/b"));
      JaMReturn jmr = commit("root", "pw", ds);
      assertEquals(2, jmr.getStatus());
      assertTrue(jmr.getErrorMessage().contains("cyclic"));
      // The refused commit left a = 1, so b is still 1 + 1.
      assertEquals("2", value("/b"));
   }

   @Test
   public void writeWithoutPermissionIsRefused() {
      assertEquals(0, scr.addGroup("pw", "staff", "").getStatus());
      assertEquals(0, scr.makeDir("root", "pw", "/", "ann").getStatus());
      // ann belongs to group staff and has home /ann.
      assertEquals(0, scr.addUser("pw", "ann", "annpw", "staff", null, "/ann", "").getStatus());
      DefinitionSet ds = new DefinitionSet();
      ds.defineExplicitly("/a", integer(ds, 1));
      commit("root", "pw", ds);
      // the root directory gives write to its owner only
      ds = new DefinitionSet();
      ds.defineExplicitly("/a", integer(ds, 7));
      // /a lives in the root directory, which ann cannot write.
      JaMReturn jmr = commit("ann", "annpw", ds);
      assertEquals(2, jmr.getStatus());
      assertTrue(jmr.getErrorMessage().contains("permission"));
      assertEquals("1", value("/a"));
   }

   /** Passes its argument on and counts its evaluations. */
   public static class Count implements Operator {
      /**
       * Static and never reset, so the test reads a baseline first instead of assuming zero.
       */
      static int calls;
      /**
       * Returns argument 0 unchanged; the only side effect is the count.
       */
      public Type f(ExprList l, Type applyHere) { calls++; return l.getValueAt(0); }
   }

   @Test
   public void forceAndRefreshReevaluateAndTouchNeedsAnExistingDefinition() {
      java.util.Vector maps = new java.util.Vector();
      maps.add(new String[] {"JaMInteger", "JaMInteger"});
      assertEquals(0, scr.addOperator("pw", "count", new Count(), maps, 1).getStatus());
      DefinitionSet ds = new DefinitionSet();
      ds.defineExplicitly("/a", integer(ds, 1));
      ds.defineDependency("/b", sum(ds, "/a", "/a"));
      ds.defineDependency("/c", ds.createExpression("count", new ExternalExpression[] {ds.createExpression("/b")}));
      commit("root", "pw", ds);
      // Baseline taken after the initial evaluation, which already called count.
      int calls = Count.calls;

      ds = new DefinitionSet();
      assertEquals(0, ds.forceEvaluation("/c").getStatus());
      // A force request is recorded in the set and printed as a command.
      assertEquals("force /c;", ds.toString());
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // Forcing /c ran count exactly once more.
      assertEquals(calls + 1, Count.calls);
      ds = new DefinitionSet();
      assertEquals(0, ds.refreshRequiredBy("/b").getStatus());
      assertEquals(0, commit("root", "pw", ds).getStatus());
      // Refreshing what /b is required by re-evaluated /c once more.
      assertEquals(calls + 2, Count.calls);
      // /c still passes through b = 1 + 1.
      assertEquals("2", value("/c"));

      ds = new DefinitionSet();
      ds.forceEvaluation("/nothing");
      // Forcing an undefined path is accepted into the set, but the commit is refused.
      assertEquals(2, commit("root", "pw", ds).getStatus());
      // A path containing a space is refused at defineDependency, before any commit.
      assertEquals(2, new DefinitionSet().defineDependency("/a b", sum(ds, "/a", "/a")).getStatus());
      // An operator name containing a space is also refused when defining.
      assertEquals(2, ds.defineDependency("/d", ds.createExpression("bad op", new ExternalExpression[0])).getStatus());
   }
}
