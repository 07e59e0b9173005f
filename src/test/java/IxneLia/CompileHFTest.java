/*
 * Tests a Script-hosted compiler for a small shape language: compileHF turns an HFShape into an
 * HFBytecode that holds a generated class, buildHF instantiates that class with name/value
 * parameter pairs, and evaluateF evaluates the result at points. Each test gets a fresh Script
 * from setUp. compile stores the shape as /s0, /s1 and so on, and puts its code at that name plus
 * "c". Because defs restarts at zero for each test instance, a test can refer to "/s0c" for its
 * first compiled shape. f skips buildHF and calls the generated class directly.
 */
package IxneLia;

import static org.junit.Assert.*;

import JaM2.DefinitionSet;
import JaM2.ExternalExpression;
import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;
import JaM2.Base.BaseUtils;
import JaM2.Base.JaMDouble;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

public class CompileHFTest {
   private Script scr;
   private int defs;

   /**
    * Every type is registered under the password "pw" as a subtype of Top, and status 0 is
    * required.
    */
   private static void add(Script scr, String name, Class c, ParameterSet ps) {
      assertEquals(0, scr.addType("pw", name, c, ps, "Top").getStatus());
   }

   /**
    * The Vector holds a single signature array. As the calls below use it, the array starts with
    * the result type and continues with the argument types.
    */
   private static void op(Script scr, String name, JaM2.Operator o, String... signature) {
      Vector v = new Vector();
      v.add(signature);
      assertEquals(0, scr.addOperator("pw", name, o, v, 1).getStatus());
   }

   /** A Script with the base types and compileHF, buildHF and evaluateF registered. */
   static Script compilerScript() {
      Script scr = new Script("pw");
      // The base types have to be registered first, because the parameter sets and operator
      // signatures below name JaMDouble, JaMDoubleList and others.
      assertTrue(new BaseUtils().RegisterBaseClasses(scr, "pw"));
      ParameterSet ps = scr.getEmptyParameterSet("pw");
      ps.addParameter("name", "");
      ps.addParameter("type", 1);
      add(scr, "HFParameter", HFParameter.class, ps);
      ps = scr.getEmptyParameterSet("pw");
      for (String s : new String[] { "name", "hyperfun", "minx", "miny", "minz", "maxx", "maxy", "maxz" })
         ps.addParameter(s, "");
      ps.addParameter("dimension", 3);
      // hfparameters is a list of HFParameter sets, so HFParameter has to be registered before
      // HFShape.
      ps.addParameter("hfparameters", "SUBTYPE_LIST", "HFParameter", new ParameterSet[0]);
      add(scr, "HFShape", HFShape.class, ps);
      ps = scr.getEmptyParameterSet("pw");
      for (String s : new String[] { "typename", "classname", "typeRegistration" })
         ps.addParameter(s, "");
      // Each bound and the hyperfun source get their own error array, which is why a bad minx is
      // reported in minxErrors and not in hyperfunErrors.
      for (String s : new String[] { "hyperfun", "minx", "miny", "minz", "maxx", "maxy", "maxz" })
         ps.addParameter(s + "Errors", new String[0]);
      for (String s : new String[] { "compileTimeTotal", "compileTimeF", "compileTimeBounds" })
         ps.addParameter(s, 0);
      ps.addParameter("ready", false);
      add(scr, "HFBytecode", HFBytecode.class, ps);
      op(scr, "compileHF", new CompileHF(), "HFBytecode", "HFShape");
      // buildHF is called here both with the bytecode alone and with the bytecode followed by
      // name/value pairs.
      op(scr, "buildHF", new BuildHF(), "UNKNOWN", "HFBytecode", "JaMBase*");
      op(scr, "evaluateF", new EvaluateF(), "JaMDouble", "Top", "JaMDoubleList+");
      return scr;
   }

   @Before
   public void setUp() {
      scr = compilerScript();
   }

   private ParameterSet set(String type) {
      return (ParameterSet) scr.getSetableParameterSet("root", "pw", type).getValue();
   }

   /**
    * The setter overload is chosen from the runtime class of v, and any other value is cast to
    * String, so only Double, double[] and String can be passed.
    */
   private ExternalExpression value(DefinitionSet ds, String type, Object v) {
      ParameterSet ps = set(type);
      if (v instanceof Double)
         ps.setParameter("Value", (Double) v);
      else if (v instanceof double[])
         ps.setParameter("Value", (double[]) v);
      else
         ps.setParameter("Value", (String) v);
      return ds.createExpression(ps);
   }

   /**
    * The HFParameter is filled from the set directly rather than being evaluated by the Script.
    */
   private HFParameter param(String name, int type) {
      ParameterSet ps = set("HFParameter");
      ps.setParameter("name", name);
      ps.setParameter("type", type);
      HFParameter p = new HFParameter();
      p.setJaMValue(ps);
      return p;
   }

   /** Commits /name is op(args) and gives its value. */
   private Type define(DefinitionSet ds, String name, String op, ExternalExpression... args) {
      // The dependency is committed with changeDefinitions, and the value is read only after
      // waitForEvaluation returns, so it is already computed.
      assertEquals(0, ds.defineDependency(name, ds.createExpression(op, args)).getStatus());
      assertEquals(0, scr.changeDefinitions("root", "pw", ds).getStatus());
      scr.waitForEvaluation();
      // Returns null when the value is not a Type, so a caller's instanceof assertion fails
      // instead of throwing a ClassCastException.
      return scr.getDefinitionValue("root", "pw", name).getValue() instanceof Type
            ? (Type) scr.getDefinitionValue("root", "pw", name).getValue() : null;
   }

   /** Compiles a shape of the given HyperFun, minx and parameters inside a Script evaluation. */
   private HFBytecode compile(String shape, String hyperfun, String minx, HFParameter... ps) {
      ParameterSet s = set("HFShape");
      s.setParameter("name", shape);
      s.setParameter("hyperfun", hyperfun);
      for (String b : new String[] { "miny", "minz", "maxx", "maxy", "maxz" })
         s.setParameter(b, b.startsWith("min") ? "-2" : "2");
      s.setParameter("minx", minx);
      s.setParameter("hfparameters", ps);
      DefinitionSet ds = new DefinitionSet();
      // Names run /s0, /s1 and so on within one test, so /s0c is the bytecode of that test's first
      // compile.
      String name = "/s" + defs++;
      ds.defineExplicitly(name, ds.createExpression(s));
      return (HFBytecode) define(ds, name + "c", "compileHF", ds.createExpression(name));
   }

   private double[] f(HFBytecode code, double[]... points) throws Exception {
      // typeRegistration is the assertion message, which shows why compilation was not ready.
      assertTrue(code.typeRegistration, code.ready);
      // The generated class is built through its no-argument constructor and called with a = {1}
      // and an empty third array.
      FrepType f = (FrepType) code.implementation.getDeclaredConstructor().newInstance();
      double[] v = new double[points.length];
      for (int i = 0; i < points.length; i++)
         v[i] = f.f(points[i], new double[] { 1 }, new double[0]);
      return v;
   }

   @Test
   public void compiledShapeIsBuiltAndEvaluatedThroughTheScript() throws Exception {
      HFBytecode code = compile("ball", "ball(x[3], a[1]) {\n  ball = r^2 - x[1]^2 - x[2]^2 - x[3]^2;\n}",
            "-r", param("r", HFParameter.NUMBER));
      assertEquals(0, code.hyperfunErrors.length);
      assertTrue(code.typeRegistration.contains("successfully"));
      DefinitionSet ds = new DefinitionSet();
      // The arguments after the bytecode pair parameter r with the value 2.0.
      assertTrue(define(ds, "/b", "buildHF", ds.createExpression("/s0c"), value(ds, "JaMString", "r"),
            value(ds, "JaMDouble", 2.0)) instanceof FrepType);
      double[][] points = { { 0, 0, 0 }, { 0, 2, 0 }, { 3, 0, 0 } };
      // With r = 2 the ball gives 4 - 0 = 4 at the origin, 4 - 4 = 0 at (0,2,0) and 4 - 9 = -5 at
      // (3,0,0).
      double[] expected = { 4, 0, -5 };
      for (int i = 0; i < 3; i++) {
         ds = new DefinitionSet();
         JaMDouble v = (JaMDouble) define(ds, "/v" + i, "evaluateF", ds.createExpression("/b"),
               value(ds, "JaMDoubleList", points[i]));
         assertEquals(expected[i], v.value, 1e-12);
      }
      FrepType built = (FrepType) scr.getDefinitionValue("root", "pw", "/b").getValue();
      // minx "-r" evaluates to -2 for r = 2, while maxz is the fixed "2". These bound methods are
      // called with null arguments.
      assertEquals(-2, built.minx(null, null, null), 0);
      assertEquals(2, built.maxz(null, null, null), 0);
   }

   @Test
   public void statementsArraysAndLoops() throws Exception {
      // Sum of x[i]^2 by a loop over an array copied element by element; the else branch and a
      // nested if pick the sign.
      HFBytecode code = compile("stmts", "stmts(p[3], q[1]) {\n  array c[3], d[2];\n  c = [0, 0, 0];\n"
            + "  i = 1;\n  while i <= 3 loop\n    c[i] = p[i];\n    i = i + 1;\n  endloop;\n  s = 0;\n"
            + "  i = 3;\n  while i > 0 loop s = s + c[i]*c[i]; i = i - 1; endloop\n"
            + "  if s > 4 then stmts = 1; else\n    if s == 0 then stmts = -1; else stmts = s + q[1]; endif\n"
            + "  endif\n  d[2] = 5;\n}", "-2");
      // Sum of squares s with q[1] = 1: (3,0,0) gives s = 9 > 4, so 1. The origin gives s = 0, so
      // -1. (1,1,0) gives s = 2, so 2 + 1 = 3. (1,1,1) gives s = 3, so 4.
      assertArrayEquals(new double[] { 1, -1, 3, 4 },
            f(code, new double[] { 3, 0, 0 }, new double[] { 0, 0, 0 }, new double[] { 1, 1, 0 },
                  new double[] { 1, 1, 1 }), 1e-12);
   }

   @Test
   public void operatorFamiliesFollowTheirFormulas() throws Exception {
      // Each term checks one operator family at the point (x, y, z); a wrong term moves the sum.
      HFBytecode code = compile("ops", "ops(x[3], a[1]) {\n  u = x[1]; v = x[2];\n"
            + "  ops = 2 + -u * +3 - v / 4 ^ 2 ^ 0.5 + (u | v) * 10 + (u & v) * 100 + (u \\ v) * 1000\n"
            + "    + ~v * 10000 + sqrt(abs(v)) + max(u, v) * 0.5 + atan2(0, 1)\n"
            + "    + hfSphere(x, [0, 0, 0], 2) * 100000;\n"
            + "  if u < v && !(u >= v) || u != u then ops = ops + 1000000; endif\n"
            + "  if u > v || u <= v && u == v then ops = ops - 1000000; endif\n}", "-2");
      for (double[] p : new double[][] { { 1, 4, 0 }, { 4, -1, 0 }, { 2, 2, 1 } }) {
         double u = p[0], v = p[1], r = Math.sqrt(u * u + v * v);
         // As the expected value shows, ^ is right-associative (4^2^0.5 = 4^sqrt 2), | is u+v+r, &
         // is u+v-r, \ is u-v-r, ~ negates, and atan2(0, 1) adds 0.
         double expected = 2 - u * 3 - v / Math.pow(4, Math.sqrt(2)) + (u + v + r) * 10 + (u + v - r) * 100 + (u - v - r) * 1000
               - v * 10000 + Math.sqrt(Math.abs(v)) + Math.max(u, v) * 0.5
               + (4 - u * u - v * v - p[2] * p[2]) * 100000 + (u < v ? 1000000 : -1000000);
         assertEquals(expected, f(code, p)[0], 1e-6);
      }
   }

   @Test
   public void shapeParametersAreFieldsAndFunctionsAreCalled() throws Exception {
      // A function parameter's default is a DefaultShape, itself a compiled shape.
      compile("DefaultShape", "inner(x[3], a[1]) { inner = x[1] * 10 + a[1]; }", "0");
      HFBytecode outer = compile("outer", "outer(x[3], a[1]) {\n  outer = g(x, [k]) + c[2];\n}", "k",
            param("g", HFParameter.FUNCTION), param("k", HFParameter.NUMBER), param("c", HFParameter.ARRAY));
      assertTrue(outer.typeRegistration, outer.ready);
      DefinitionSet ds = new DefinitionSet();
      // The DefaultShape compiled first is built with no parameters.
      define(ds, "/gi", "buildHF", ds.createExpression("/s0c"));
      ds = new DefinitionSet();
      // g is bound to the built inner shape, k to 7, and c to the list [0, 0.5].
      FrepType o = (FrepType) define(ds, "/go", "buildHF", ds.createExpression("/s1c"), value(ds, "JaMString", "g"),
            ds.createExpression("/gi"), value(ds, "JaMString", "k"), value(ds, "JaMDouble", 7.0),
            value(ds, "JaMString", "c"), value(ds, "JaMDoubleList", new double[] { 0, 0.5 }));
      // At (3,0,0), g(x, [7]) is 3*10 + 7 = 37, and c[2] is 1-based so it reads 0.5, giving 37.5.
      assertEquals(37.5, o.f(new double[] { 3, 0, 0 }, new double[] { 1 }, new double[0]), 1e-12);
      // minx "k" evaluates to k = 7.
      assertEquals(7, o.minx(null, null, null), 0);
   }

   @Test
   public void errorsAreListedWithTheirLinesAndNothingIsRegistered() {
      HFBytecode code = compile("bad", "bad(x[3], a[1]) {\n  bad = q + 1;\n  bad = sqrt(1, 2);\n"
            + "  bad = hfSphere(x, 1);\n  bad = hfSphere(1, x, 1);\n  bad = g(x, a);\n  x[1] = [1];\n"
            + "  bad = x;\n  a = 1;\n  array bad[2];\n  if 1 then bad = 1; endif\n  bad = 1 +;\n}", "1 +");
      assertArrayEquals(new String[] { "line 12: syntax error", "line 2: unknown identifier q",
            "line 3: sqrt takes 1 argument(s), not 2", "line 4: hfSphere takes 3 argument(s), not 2",
            "line 5: an array is expected here",
            "line 6: g is not a function", "line 7: a number is expected here", "line 8: bad is a number",
            "line 9: cannot assign to parameter a", "line 10: bad is already defined",
            "line 11: a comparison is expected here" }, code.hyperfunErrors);
      assertArrayEquals(new String[] { "line 2: syntax error" }, code.minxErrors);
      // maxx "2" parses, so its error list is empty while minx "1 +" has one entry.
      assertEquals(0, code.maxxErrors.length);
      assertFalse(code.ready);
      assertNull(code.implementation);
      assertEquals("Unable to register data type.", code.typeRegistration);
      // A nonzero status for "bad" shows that no type of that name was registered.
      assertNotEquals(0, scr.getSetableParameterSet("root", "pw", "bad").getStatus());
      // This one compiles, but with no DefaultShape type its function parameter fails to register.
      code = compile("fn", "fn(x[3], a[1]) { fn = g(x, a); }", "1", param("g", HFParameter.FUNCTION));
      assertTrue(code.typeRegistration, code.typeRegistration.startsWith("Error registration") && !code.ready);
   }

   @Test
   public void hyperFunToJavaGivesTheFunctionAsJavaText() {
      // HyperFunToJava is called directly, outside any Script, with a HyperFun holding one plain
      // parameter r and one FREP parameter s.
      HyperFun hf = new HyperFun();
      hf.name = "blob";
      hf.code = "blob(x[3], a[1]) {\n  array c[2];\n  c = [1, r];\n  while x[1] < 3 loop x[1] = x[1] + 1; endloop\n"
            + "  if x[2] > c[2] then blob = hfSphere(x, c, r) | -s(x, a); else blob = ~x[3]; endif\n}";
      HyperParameter r = new HyperParameter(), s = new HyperParameter();
      r.name = "r";
      s.name = "s";
      s.typeRef = HyperParameter.FREP;
      hf.hyperParams = new Type[] { r, s };
      JaM2.ExprList args = new JaM2.ExprList(1);
      args.setValueAt(0, hf);
      HyperJava hj = (HyperJava) new HyperFunToJava().f(args, new HyperJava());
      // In the expected text, indices shift from 1-based to 0-based and literals become doubles. |
      // becomes HFTree.union, the FREP parameter s becomes s.f(x, a, new double[0]), and the
      // result variable starts at 0 and is returned at the end.
      assertEquals("public double blob(double[] x, double[] a) {\n    double blob = 0;\n    double[] c = null;\n"
            + "    c = new double[2];\n    c = new double[] {1.0, r};\n    while (x[0] < 3.0) {\n"
            + "        x[0] = (x[0] + 1.0);\n    }\n    if (x[1] > c[1]) {\n"
            + "        blob = HFTree.union(HFLibrary.hfSphere(x, c, r), (-s.f(x, a, new double[0])));\n"
            + "    } else {\n        blob = (-x[2]);\n    }\n    return blob;\n}\n", hj.code);
   }
}
