/*
 * Each test gets a new Script with the base classes registered, because JUnit creates a new
 * instance per test method. run parses a command string with the real Parser as root and returns
 * only that run's printed output. value looks up a definition by name and fails with its error
 * message unless the lookup status is 1. Most tests prepend registrations, the example file's text
 * before "c = true;", so the example's types are registered without its remaining statements. The
 * post-evaluation test shares static fields between the evaluator thread and the test thread.
 */
package JaM2.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JaM2.Base.BaseUtils;
import JaM2.Base.JaMDouble;
import JaM2.Base.JaMInteger;
import JaM2.Base.JaMSubtypeList;
import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.JaMReturn;
import JaM2.Parser.Parser;
import JaM2.Parser.Yylex;
import JaM2.Script;
import JaM2.Type;
import JaM2.UnknownOperator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.Test;

/** Runs the README's command file and further command scripts through the real Parser. */
public class LibraryCommandsTest {

  /**
   * Root password for the Script and for every Parser run.
   */
  static final String PW = "rootpw";

  Script script = new Script(PW);
  ByteArrayOutputStream out = new ByteArrayOutputStream();

  public LibraryCommandsTest() {
    new BaseUtils().RegisterBaseClasses(script, PW);
  }

  String run(String commands) throws Exception {
    // Reset first so the returned text contains only this run's output.
    out.reset();
    Parser parser = new Parser(new Yylex(new StringReader(commands)));
    parser.setUser("root", PW);
    parser.setScript(script);
    // Autoflush, so printed lines reach out before parse returns.
    parser.setOutputStream(new PrintStream(out, true));
    parser.setConnection(null);
    parser.parse();
    return out.toString();
  }

  Type value(String name) {
    JaMReturn jmr = script.getDefinitionValue("root", PW, "/" + name);
    // Status 1 means found here; the failure message carries the name and the script's error text.
    assertEquals(name + ": " + jmr.getErrorMessage(), 1, jmr.getStatus());
    return (Type) jmr.getValue();
  }

  int intOf(String name) {
    return value(name).getJaMValue().getIntValue("Value");
  }

  String typeOf(String name) {
    return value(name).getJaMTypeName();
  }

  static String example() throws Exception {
    // Read relative to the working directory as UTF-8.
    return new String(Files.readAllBytes(Paths.get("examples/library.jam")), "UTF-8");
  }

  @Test
  public void readmeExampleGivesEachOperatorsResult() throws Exception {
    String printed = run(example());
    // first update, then c, n and x changed: If, Switch, Nop and Trigger follow
    assertTrue(printed, printed.contains("pick = 1\nchosen = 2\nsame = 1\nfired = 1\n"));
    assertTrue(printed, printed.contains("pick = 2\nchosen = 5\nsame = 5\nfired = 5\n"));
    assertEquals(7, intOf("got"));
    // made, fields and changed hold their values in set parameters rather than in a single Value.
    assertEquals(9, value("changed").getJaMValue().getIntValue("IntValue"));
    assertEquals(7, value("rt").getJaMValue().getIntValue("IntValue"));
    assertEquals(4, value("made").getJaMValue().getIntValue("IntValue"));
    assertEquals("four", value("made").getJaMValue().getStringValue("StringValue"));
    assertEquals(3, intOf("three"));
    assertEquals(7, intOf("sum"));
    // bound evaluates to JaMNull.
    assertEquals("JaMNull", typeOf("bound"));
    // Bind stored y under the label, and the LabelReference reads it back
    assertTrue(value("seen").getJaMValue().getBooleanValue("Value"));
    assertEquals(2, intOf("shared"));
    assertEquals(3, intOf("ptint"));
    assertEquals(11, value("fields").getJaMValue().getIntValue("IntValue"));
    assertEquals("eleven", value("fields").getJaMValue().getStringValue("StringValue"));
    // harmless mistakes: index out of range, unknown operator name
    assertEquals("Undefined", typeOf("outside"));
    assertEquals("Undefined", typeOf("nosuch"));
    assertTrue(printed, printed.contains("outside = Undefined"));
  }

  static String registrations() throws Exception {
    String all = example();
    // If the marker is absent, indexOf returns -1 and substring throws.
    return all.substring(0, all.indexOf("c = true;"));
  }

  @Test
  public void subtypeBranchesOfGetSetBuildBind() throws Exception {
    run(registrations()
        + "x = 1; y = 2; rt = RefTest[IntValue 7]; lab = Label[label \"sub\"]; update;\n"
        + "sv is get(rt, \"SubtypeValue\");\n"
        + "sl is get(rt, \"SubtypeListValue\");\n"
        + "ss is set(rt, \"SubtypeValue\", lab);\n"
        + "bl is build(\"RefTest\", \"SubtypeListValue\", buildSubtypeList(x, y),"
        + " \"DoubleListValue\", 1.5 2.5, \"BooleanValue\", true);\n"
        + "bb is bind(rt, \"SubtypeListValue\", buildSubtypeList(x, y));\n"
        + "update;\n");
    assertEquals("Top", typeOf("sv"));
    assertEquals("JaMSubtypeList", typeOf("sl"));
    assertEquals("Label", value("ss").getJaMValue().getSubtypeValue("SubtypeValue").getJaMTypeName());
    Type[] items = value("bl").getJaMValue().getSubtypeListValue("SubtypeListValue");
    // items[1] is y, so 2.
    assertEquals(2, ((JaMInteger) items[1]).value);
    // Second element of the literal list 1.5 2.5.
    assertEquals(2.5, value("bl").getJaMValue().getDoubleListValue("DoubleListValue")[1], 0);
    assertTrue(value("bl").getJaMValue().getBooleanValue("BooleanValue"));
    // Bind wrote into rt's own set
    assertEquals(2, value("rt").getJaMValue().getSubtypeListValue("SubtypeListValue").length);
  }

  @Test
  public void wrongNamesGiveUndefined() throws Exception {
    // No label "nobody" is ever bound, so stranger's lookup finds nothing.
    String printed = run(registrations()
        + "rt = RefTest[]; stranger = LabelReference[label \"nobody\"]; update;\n"
        + "noparam is get(rt, \"NoSuch\");\n"
        + "badname is set(rt, 3, 4);\n"
        + "nomethod is call(rt, \"noSuchMethod\");\n"
        + "lost is call(stranger, \"getValueFromLabel\");\n"
        + "update; value lost;\n");
    assertEquals("Undefined", typeOf("noparam"));
    assertEquals("Undefined", typeOf("badname"));
    assertEquals("Undefined", typeOf("nomethod"));
    // a null from the method is Undefined too, and the session goes on
    assertEquals("Undefined", typeOf("lost"));
    assertTrue(printed, printed.contains("lost = Undefined"));
  }

  @Test
  public void callConvertsJavaResults() throws Exception {
    run(registrations()
        + "ct = CallTest[]; rt = RefTest[]; x = 1; y = 2; update;\n"
        + "boxed is call(ct, \"testIntegerArray\");\n"
        + "dbl is call(ct, \"testDouble\");\n"
        + "nothing is call(ct, \"testVoid\");\n"
        + "typed is call(ct, \"testTyped\", rt);\n"
        + "object is call(ct, \"testObject\", rt);\n"
        + "list is call(ct, \"testSubtypeList\", buildSubtypeList(x, y));\n"
        + "update;\n");
    // The boxed Integer array is converted to an int list under "Value".
    assertEquals(-567, value("boxed").getJaMValue().getIntListValue("Value")[2]);
    assertEquals(-1.234e57, ((JaMDouble) value("dbl")).value, 0);
    assertEquals("JaMNull", typeOf("nothing"));
    assertEquals("RefTest", typeOf("typed"));
    // A Type result keeps its own type, while a plain Object result is wrapped as JaMPointer.
    assertEquals("JaMPointer", typeOf("object"));
    assertEquals(2, ((JaMSubtypeList) value("list")).items.length);
  }

  @Test
  public void buildFromReferencesFollowsAReferenceAndCallOperatorAnUnknownOperator()
      throws Exception {
    run(registrations()
        + "x = 1; y = 2; IntValue = 11; DoubleValue = 0.5;\n"
        + "fieldlist is buildSubtypeList(IntValue, DoubleValue); update;\n"
        + "byref is buildFromReferences(\"RefTest\", fieldlist);\n"
        + "chosen is callOperator(\"if\", false, x, y);\n"
        + "update;\n");
    // The definitions named IntValue and DoubleValue supply the fields of the same names.
    assertEquals(11, value("byref").getJaMValue().getIntValue("IntValue"));
    assertEquals(0.5, value("byref").getJaMValue().getDoubleValue("DoubleValue"), 0);
    // The condition is false, so "if" chooses y = 2.
    assertEquals(2, intOf("chosen"));
  }

  /**
   * Static because the post-evaluation invocation appends to it on another thread, while the test
   * thread reads it.
   */
  static final StringBuffer AFTER = new StringBuffer();
  /**
   * Snapshot of AFTER taken while the operator is still evaluating.
   */
  static String duringEvaluation;

  /** Queues a PostEvaluationInvoke that appends to AFTER, notes AFTER a little later, and passes
   * argument 0 through. */
  static class QueueAfter implements UnknownOperator {
    public Type f(ExprList l, Type r) {
      // Queues a call of append("ran") on AFTER, to run after the current evaluation.
      new PostEvaluationInvoke((ExpressionEvaluator) Thread.currentThread(), AFTER, "append",
          new Object[] {"ran"});
      try {
        // The pause gives a queued call time to run early if it would, so an empty snapshot shows
        // that it waited for the evaluation to end.
        Thread.sleep(200);
      } catch (InterruptedException e) {
      }
      duringEvaluation = AFTER.toString();
      return l.getValueAt(0);
    }

    public String mapsTo(ExprList l) {
      // The result's type is the type of argument 0.
      return l.getTypeNameAt(0);
    }
  }

  @Test
  public void postEvaluationInvokeRunsAfterTheEvaluation() throws Exception {
    Vector maps = new Vector();
    // Maps an unknown argument type to Top.
    maps.add(new String[] {"UNKNOWN", "Top"});
    assertEquals(0, script.addOperator(PW, "queueAfter", new QueueAfter(), maps).getStatus());
    AFTER.setLength(0);
    run(registrations() + "lab = Label[label \"post\"]; q is queueAfter(lab); update;\n");
    // Polls up to 50 times at 100 ms intervals until AFTER is filled and Label has no recent
    // changes left.
    for (int i = 0; i < 50 && (AFTER.length() == 0 || !Label.changedRecently.isEmpty()); i++)
      Thread.sleep(100);
    assertEquals("", duringEvaluation);
    assertEquals("ran", AFTER.toString());
    // Creating lab stored label "post" in Label's static store.
    assertTrue(Label.labelStore.containsKey("post"));
    assertTrue(Label.changedRecently.isEmpty());
  }
}
