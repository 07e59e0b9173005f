package IxneLia;

import static org.junit.Assert.*;

import JaM2.DefinitionSet;
import JaM2.ExternalExpression;
import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Base.JaMDouble;
import org.junit.Before;
import org.junit.Test;

/**
 * The hf... library functions, each called from a shape compiled by CompileHF inside a Script,
 * built by BuildHF and evaluated by EvaluateF at points whose values are worked out by hand.
 */
public class HFLibraryTest {
   private static final String PI = "3.141592653589793", PI2 = "1.5707963267948966";
   private Script scr;
   private int defs;

   @Before
   public void setUp() {
      scr = CompileHFTest.compilerScript();
   }

   /** Commits name is op(args) and gives its value. */
   private Object define(DefinitionSet ds, String name, String op, ExternalExpression... args) {
      assertEquals(0, ds.defineDependency(name, ds.createExpression(op, args)).getStatus());
      assertEquals(0, scr.changeDefinitions("root", "pw", ds).getStatus());
      scr.waitForEvaluation();
      return scr.getDefinitionValue("root", "pw", name).getValue();
   }

   /** Compiles the shape s(x[3], a[1]) { body } through CompileHF. */
   private HFBytecode compile(String body) {
      ParameterSet s = (ParameterSet) scr.getSetableParameterSet("root", "pw", "HFShape").getValue();
      s.setParameter("name", "lib");
      s.setParameter("hyperfun", "s(x[3], a[1]) {\n  " + body + "\n}");
      for (String b : new String[] { "minx", "miny", "minz", "maxx", "maxy", "maxz" })
         s.setParameter(b, b.startsWith("min") ? "-5" : "5");
      s.setParameter("hfparameters", new HFParameter[0]);
      DefinitionSet ds = new DefinitionSet();
      String name = "/s" + defs++;
      ds.defineExplicitly(name, ds.createExpression(s));
      return (HFBytecode) define(ds, name + "c", "compileHF", ds.createExpression(name));
   }

   /** Asserts that the shape of body has the value want[i] at point i. */
   private void check(String body, double[][] points, double... want) {
      HFBytecode code = compile(body);
      assertTrue(body + ": " + String.join("; ", code.hyperfunErrors), code.ready);
      DefinitionSet ds = new DefinitionSet();
      String b = "/b" + (defs - 1);
      assertTrue(define(ds, b, "buildHF", ds.createExpression("/s" + (defs - 1) + "c")) instanceof FrepType);
      for (int i = 0; i < points.length; i++) {
         ds = new DefinitionSet();
         ParameterSet p = (ParameterSet) scr.getSetableParameterSet("root", "pw", "JaMDoubleList").getValue();
         p.setParameter("Value", points[i]);
         JaMDouble v = (JaMDouble) define(ds, b + "v" + i, "evaluateF", ds.createExpression(b),
               ds.createExpression(p));
         assertEquals(body + " at point " + i, want[i], v.value, 1e-9);
      }
   }

   private static double[][] at(double... xyz) {
      double[][] p = new double[xyz.length/3][];
      for (int i = 0; i < p.length; i++)
         p[i] = new double[] { xyz[3*i], xyz[3*i+1], xyz[3*i+2] };
      return p;
   }

   @Test
   public void primitivesArePositiveInsideAndZeroOnTheSurface() {
      check("s = hfSphere(x, [1, 0, 0], 2);", at(1, 1, 1, 3, 0, 0), 2, 0);
      check("s = hfEllipsoid(x, [0, 0, 0], 2, 2, 1);", at(1, 1, 0, 0, 0, 1), 0.5, 0);
      check("s = hfCylinderX(x, [1, 2], 2);", at(9, 1, 3), 3);
      check("s = hfCylinderY(x, [1, 2], 2);", at(2, 9, 2), 3);
      check("s = hfCylinderZ(x, [1, 2], 2);", at(1, 3, 9), 3);
      check("s = hfEllCylX(x, [0, 0], 2, 4);", at(9, 1, 2), 0.5);
      check("s = hfEllCylY(x, [0, 0], 2, 4);", at(1, 9, 2), 0.5);
      check("s = hfEllCylZ(x, [0, 0], 2, 4);", at(1, 2, 9), 0.5);
      // tube of radius 1 about a circle of radius 3 round each axis
      check("s = hfTorusX(x, [0, 0, 0], 3, 1);", at(0.5, 0, 3, 0, 0, 0), 0.75, -8);
      check("s = hfTorusY(x, [0, 0, 0], 3, 1);", at(3, 0.5, 0), 0.75);
      check("s = hfTorusZ(x, [0, 0, 0], 3, 1);", at(0, 3, 0.5), 0.75);
      // centre of the cube [0,2]^3: slabs 1, 1, 1 joined by R-intersections; a face point is 0
      double i2 = 2 - Math.sqrt(2);
      check("s = hfBlock(x, [0, 0, 0], 2, 2, 2);", at(1, 1, 1, 0, 1, 1), i2 + 1 - Math.sqrt(i2*i2 + 1), 0);
      check("s = hfBlobby(x, [0], [0], [0], [2], [3], 1);", at(1, 0, 0), 3*Math.exp(-2) - 1);
      // r = 1 is within d/3 of the centre, r = 2 is between d/3 and d
      check("s = hfMetaBall(x, [0], [0], [0], [2], [3], 0.5);", at(1, 0, 0, 2, 0, 0), 5/6.0, -1/6.0);
      // q = 1/4: 1 - 1/144 + 17/144 - 88/144 = 1/2; nothing beyond d
      check("s = hfSoft(x, [0], [0], [0], [2], 0.25);", at(1, 0, 0, 3, 0, 0), 0.25, -0.25);
      HFBytecode bad = compile("s = hfSphere(x, 2);");
      assertFalse(bad.ready);
      assertEquals(1, bad.hyperfunErrors.length);
   }

   @Test
   public void transformationsMoveTheShapeThatFollows() {
      String ball = " s = t*hfSphere(x, ";
      check("t = hfScale3D(x, 2, 1, 1);" + ball + "[0, 0, 0], 2);", at(2, 1, 0), 2);
      check("t = hfShift3D(x, 1, 2, 3);" + ball + "[0, 0, 0], 2);", at(1, 2, 4), 3);
      // a unit ball at distance 1 on one axis turned a quarter onto the next axis
      check("t = hfRotate3DX(x, " + PI2 + ");" + ball + "[0, 1, 0], 1);", at(0, 0, 1, 0, 1, 0), 1, -1);
      check("t = hfRotate3DY(x, " + PI2 + ");" + ball + "[0, 0, 1], 1);", at(1, 0, 0), 1);
      check("t = hfRotate3DZ(x, " + PI2 + ");" + ball + "[1, 0, 0], 1);", at(0, 1, 0), 1);
      // twisted from 0 at 0 to pi at 2: a quarter turn halfway, a half turn beyond 2, where
      // (-1, 0, 3) comes from (1, 0, 3), 2 from the centre
      check("t = hfTwistX(x, 0, 2, 0, " + PI + ");" + ball + "[1, 1, 0], 1);", at(1, 0, 1), 1);
      check("t = hfTwistY(x, 0, 2, 0, " + PI + ");" + ball + "[0, 1, 1], 1);", at(1, 1, 0), 1);
      check("t = hfTwistZ(x, 0, 2, 0, " + PI + ");" + ball + "[1, 0, 1], 1);", at(0, 1, 1, -1, 0, 3), 1, -3);
      check("t = hfStretch3D(x, [1, 1, 1], 2, 1, 4);" + ball + "[1, 1, 1], 1);", at(2, 1, 3), 0.5);
      // scaled 1 at 0 to 3 at 2: twice halfway, three times beyond 2
      check("t = hfTaperX(x, 0, 2, 1, 3);" + ball + "[1, 1, 0], 1);", at(1, 2, 0), 1);
      check("t = hfTaperY(x, 0, 2, 1, 3);" + ball + "[0, 1, 1], 1);", at(0, 1, 2), 1);
      check("t = hfTaperZ(x, 0, 2, 1, 3);" + ball + "[1, 0, 1], 1);", at(2, 0, 1, 3, 0, 5), 1, -15);
   }

   @Test
   public void blendsAddTheirTermToTheRFunction() {
      // f1 = 3, f2 = 4: sqrt(f1^2 + f2^2) = 5 and a0/(1 + 3^2 + 2^2) = 1/14
      check("s = hfBlendUni(x[1], x[2], 1, 1, 2);", at(3, 4, 0), 12 + 1/14.0);
      check("s = hfBlendInt(x[1], x[2], 1, 1, 2);", at(3, 4, 0), 2 + 1/14.0);
   }

   @Test
   public void convolutionsSumTheCauchyKernelOverTheirSkeletons() {
      // 1/(1 + r^2)^2 = 1/4 from each point at distance 1
      check("s = hfConvPoint(x, [0, 0, 0, 0, 2, 0], [1, 1], 0.1);", at(0, 1, 0), 0.4);
      // integral of 1/(1 + w^2)^2 over [-1, 1] = [w/(2(1 + w^2)) + atan(w)/2] = 1/2 + pi/4
      check("s = hfConvLine(x, [-1, 0, 0], [1, 0, 0], [1], 0.5);", at(0, 0, 0), Math.PI/4);
      check("s = hfConvCurve(x, [-1, 0, 0, 0, 0, 0, 1, 0, 0], [1, 1], 0.5);", at(0, 0, 0), Math.PI/4);
      // radius 2: width 1/2, divided by 2, so w = 2u gives the integral over [-1/2, 1/2]
      check("s = hfConvLineR(x, [-1, 0, 0], [1, 0, 0], [2], 0);", at(0, 0, 0), 0.4 + Math.atan(0.5));
      // half circle from (1,0,0) over (0,1,0) turned onto (0,0,1): all of it is sqrt 2 from
      // (0,1,0); from (0,0,1), 1 + r^2 = 3 - 2 cos p for p in [-pi/2, pi/2], and the integral of
      // (a - b cos p)^-2 is [b sin p/((a^2-b^2)(a - b cos p))] + a/(a^2-b^2) [2/sqrt(a^2-b^2)
      // atan(sqrt((a+b)/(a-b)) tan(p/2))]
      check("s = hfConvArc(x, [0, 0, 0], [1], [" + PI + "], [1, 0, 0], [" + PI2 + "], [1], 0);",
            at(0, 1, 0, 0, 0, 1), Math.PI/9, 4/15.0 + 12/(5*Math.sqrt(5))*Math.atan(Math.sqrt(5)));
      // small width: (1 + u)^-2 ~ 1 - 2u, so area - 2 s^2 (area (h^2 + mean square distance from the
      // centroid)); triangle legs 3: area 4.5, mean 1, h 1; unit square: mean 1/6, h 1
      check("s = hfConvTriangle(x, [0, 0, 0, 3, 0, 0, 0, 3, 0], [0.001], 0);", at(1, 1, 1),
            4.5 - 2e-6*9);
      check("s = hfConvMesh(x, [0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0], [1, 2, 3, 1, 3, 4], [0.001, 0.001], 0);",
            at(0.5, 0.5, 1), 1 - 2e-6*7/6);
   }
}
