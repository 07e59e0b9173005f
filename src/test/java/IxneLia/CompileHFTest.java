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

   private void add(String name, Class c, ParameterSet ps) {
      assertEquals(0, scr.addType("pw", name, c, ps, "Top").getStatus());
   }

   private void op(String name, JaM2.Operator o, String... signature) {
      Vector v = new Vector();
      v.add(signature);
      assertEquals(0, scr.addOperator("pw", name, o, v, 1).getStatus());
   }

   @Before
   public void setUp() {
      scr = new Script("pw");
      assertTrue(new BaseUtils().RegisterBaseClasses(scr, "pw"));
      ParameterSet ps = scr.getEmptyParameterSet("pw");
      ps.addParameter("name", "");
      ps.addParameter("type", 1);
      add("HFParameter", HFParameter.class, ps);
      ps = scr.getEmptyParameterSet("pw");
      for (String s : new String[] { "name", "hyperfun", "minx", "miny", "minz", "maxx", "maxy", "maxz" })
         ps.addParameter(s, "");
      ps.addParameter("dimension", 3);
      ps.addParameter("hfparameters", "SUBTYPE_LIST", "HFParameter", new ParameterSet[0]);
      add("HFShape", HFShape.class, ps);
      ps = scr.getEmptyParameterSet("pw");
      for (String s : new String[] { "typename", "classname", "typeRegistration" })
         ps.addParameter(s, "");
      for (String s : new String[] { "hyperfun", "minx", "miny", "minz", "maxx", "maxy", "maxz" })
         ps.addParameter(s + "Errors", new String[0]);
      for (String s : new String[] { "compileTimeTotal", "compileTimeF", "compileTimeBounds" })
         ps.addParameter(s, 0);
      ps.addParameter("ready", false);
      add("HFBytecode", HFBytecode.class, ps);
      op("compileHF", new CompileHF(), "HFBytecode", "HFShape");
      op("buildHF", new BuildHF(), "UNKNOWN", "HFBytecode", "JaMBase*");
      op("evaluateF", new EvaluateF(), "JaMDouble", "Top", "JaMDoubleList+");
   }

   private ParameterSet set(String type) {
      return (ParameterSet) scr.getSetableParameterSet("root", "pw", type).getValue();
   }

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
      assertEquals(0, ds.defineDependency(name, ds.createExpression(op, args)).getStatus());
      assertEquals(0, scr.changeDefinitions("root", "pw", ds).getStatus());
      scr.waitForEvaluation();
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
      String name = "/s" + defs++;
      ds.defineExplicitly(name, ds.createExpression(s));
      return (HFBytecode) define(ds, name + "c", "compileHF", ds.createExpression(name));
   }

   private double[] f(HFBytecode code, double[]... points) throws Exception {
      assertTrue(code.typeRegistration, code.ready);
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
      assertTrue(define(ds, "/b", "buildHF", ds.createExpression("/s0c"), value(ds, "JaMString", "r"),
            value(ds, "JaMDouble", 2.0)) instanceof FrepType);
      double[][] points = { { 0, 0, 0 }, { 0, 2, 0 }, { 3, 0, 0 } };
      double[] expected = { 4, 0, -5 };
      for (int i = 0; i < 3; i++) {
         ds = new DefinitionSet();
         JaMDouble v = (JaMDouble) define(ds, "/v" + i, "evaluateF", ds.createExpression("/b"),
               value(ds, "JaMDoubleList", points[i]));
         assertEquals(expected[i], v.value, 1e-12);
      }
      FrepType built = (FrepType) scr.getDefinitionValue("root", "pw", "/b").getValue();
      assertEquals(-2, built.minx(null, null, null), 0);
      assertEquals(2, built.maxz(null, null, null), 0);
   }
}
