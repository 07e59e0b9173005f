package IxneLia;

import static org.junit.Assert.*;

import JaM2.Base.JaMDoubleList;
import JaM2.Base.JaMInteger;
import JaM2.DefinitionSet;
import JaM2.ExprList;
import JaM2.ExternalExpression;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import org.junit.Test;
import qualatec.StlOut;

public class RenderTest {
   /** Union of balls of radius a[0] round the given centres, bounds lo..hi on every axis. */
   static class Balls extends FrepType {
      double lo, hi;
      double[][] centres;
      Balls(double lo, double hi, double r, double[]... centres) {
         this.lo = lo; this.hi = hi; this.centres = centres;
         a = new double[] {r};
      }
      public double f(double[] x, double[] p, double[] u) {
         double v = -1e9;
         for (double[] c : centres)
            v = Math.max(v, p[0] * p[0] - sq(x[0] - c[0]) - sq(x[1] - c[1]) - sq(x[2] - c[2]));
         return v;
      }
      public double minx(double[] x, double[] p, double[] u) { return lo; }
      public double miny(double[] x, double[] p, double[] u) { return lo; }
      public double minz(double[] x, double[] p, double[] u) { return lo; }
      public double maxx(double[] x, double[] p, double[] u) { return hi; }
      public double maxy(double[] x, double[] p, double[] u) { return hi; }
      public double maxz(double[] x, double[] p, double[] u) { return hi; }
   }

   static double sq(double d) { return d * d; }

   static EHFShape3D render(FrepType s, int n, double... params) {
      ExprList l = new ExprList(params.length > 0 ? 5 : 4);
      l.setValueAt(0, s);
      for (int i = 1; i < 4; i++)
         l.setValueAt(i, new JaMInteger(n));
      if (params.length > 0) {
         JaMDoubleList p = new JaMDoubleList();
         p.value = params;
         l.setValueAt(4, p);
      }
      return (EHFShape3D) new Render().f(l, new EHFShape3D());
   }

   /**
    * Checks that every vertex lies within step of the surface of a ball of radius r with its
    * normal pointing out of that ball, and that the mesh is closed (every edge of the first
    * triangle of each pair is shared by an even number of them; the fans of two cubes may share a
    * chord across their common face). Returns the number of pieces joined by shared vertices.
    */
   static int checkBalls(TriangleArray g, Balls b, double r, double step) {
      int n = g.getVertexCount();
      assertEquals(0, n % 6);
      Map<String, Integer> ids = new HashMap<>(), edges = new HashMap<>();
      int[] piece = new int[n];
      double[] p = new double[3], q = new double[3];
      float[] nv = new float[3];
      for (int t = 0; t < n; t += 6) {
         int[] id = new int[3];
         for (int k = 0; k < 3; k++) {
            g.getCoordinate(t + k, p);
            g.getCoordinate(t + 5 - k, q);
            assertArrayEquals(p, q, 0);   // the second triangle is the first reversed
            double near = Double.MAX_VALUE;
            double[] c0 = null;
            for (double[] c : b.centres) {
               double d = Math.sqrt(sq(p[0] - c[0]) + sq(p[1] - c[1]) + sq(p[2] - c[2]));
               if (Math.abs(d - r) < near) { near = Math.abs(d - r); c0 = c; }
            }
            assertTrue("vertex off the surface", near < step);
            g.getNormal(t + k, nv);   // outward: away from the centre of its ball
            assertTrue(nv[0] * (p[0] - c0[0]) + nv[1] * (p[1] - c0[1]) + nv[2] * (p[2] - c0[2]) > 0);
            String key = p[0] + "," + p[1] + "," + p[2];
            if (ids.putIfAbsent(key, ids.size()) == null)
               piece[ids.size() - 1] = ids.size() - 1;
            id[k] = ids.get(key);
         }
         for (int k = 1; k < 3; k++)   // join the pieces of the triangle's vertices
            piece[root(piece, id[k])] = root(piece, id[0]);
         for (int k = 0; k < 3; k++)
            edges.merge(Math.min(id[k], id[(k + 1) % 3]) + "-" + Math.max(id[k], id[(k + 1) % 3]), 1, Integer::sum);
      }
      for (int c : edges.values())
         assertEquals("open mesh", 0, c % 2);
      int pieces = 0;
      for (int i = 0; i < ids.size(); i++)
         if (piece[i] == i)
            pieces++;
      return pieces;
   }

   static int root(int[] piece, int i) {
      return piece[i] == i ? i : root(piece, piece[i]);
   }

   /**
    * The job as a command file runs it: a sphere compiled by compileHF and built by buildHF is
    * rendered by a registered render operator into a registered EHFShape3D at 10 and 20 steps.
    */
   @Test
   public void compiledSphereRendersCloserAndFinerAsTheGridGrows() {
      Script scr = CompileHFTest.compilerScript();
      ParameterSet ps;
      ps = scr.getEmptyParameterSet("pw");
      for (String b : new String[] {"divX", "divY", "divZ"})
         ps.addParameter(b, 0);
      ps.addParameter("frep", "SUBTYPE", "Top", (ParameterSet) scr.getSetableParameterSet("root", "pw", "Top").getValue());
      assertEquals(0, scr.addType("pw", "EHFShape3D", EHFShape3D.class, ps, "Top").getStatus());
      Vector maps = new Vector();
      maps.add(new String[] {"EHFShape3D", "Top", "JaMInteger", "JaMInteger", "JaMInteger"});
      maps.add(new String[] {"EHFShape3D", "Top", "JaMInteger", "JaMInteger", "JaMInteger", "JaMDoubleList"});
      assertEquals(0, scr.addOperator("pw", "render", new Render(), maps, 1).getStatus());

      ParameterSet r = (ParameterSet) scr.getSetableParameterSet("root", "pw", "HFParameter").getValue();
      r.setParameter("name", "r");
      HFParameter radius = new HFParameter();
      radius.setJaMValue(r);
      ps = (ParameterSet) scr.getSetableParameterSet("root", "pw", "HFShape").getValue();
      ps.setParameter("name", "rsphere");
      ps.setParameter("hyperfun", "rsphere(x[3], a[1]) { rsphere = r^2 - x[1]^2 - x[2]^2 - x[3]^2; }");
      for (String b : new String[] {"x", "y", "z"}) {
         ps.setParameter("min" + b, "-1.3 * r");
         ps.setParameter("max" + b, "1.3 * r");
      }
      ps.setParameter("hfparameters", new Type[] {radius});
      DefinitionSet ds = new DefinitionSet();
      ds.defineExplicitly("/ball", ds.createExpression(ps));
      ds.defineDependency("/code", ds.createExpression("compileHF", new ExternalExpression[] {ds.createExpression("/ball")}));
      assertEquals(0, scr.changeDefinitions("root", "pw", ds).getStatus());
      scr.waitForEvaluation();   // compiled before buildHF asks for its type
      ds = new DefinitionSet();
      ds.defineDependency("/b", ds.createExpression("buildHF", new ExternalExpression[] {ds.createExpression("/code"),
         value(scr, ds, "JaMString", "r"), value(scr, ds, "JaMDouble", 1.0)}));
      for (int n : new int[] {10, 20})
         ds.defineDependency("/s" + n, ds.createExpression("render", new ExternalExpression[] {ds.createExpression("/b"),
            value(scr, ds, "JaMInteger", n), value(scr, ds, "JaMInteger", n), value(scr, ds, "JaMInteger", n)}));
      JaMReturn jr = scr.changeDefinitions("root", "pw", ds); assertEquals(jr.getErrorMessage(), 0, jr.getStatus());
      scr.waitForEvaluation();

      EHFShape3D s10 = (EHFShape3D) scr.getDefinitionValue("root", "pw", "/s10").getValue();
      EHFShape3D s20 = (EHFShape3D) scr.getDefinitionValue("root", "pw", "/s20").getValue();
      Balls sphere = new Balls(0, 0, 1.0, new double[] {0, 0, 0});
      assertEquals(1, checkBalls((TriangleArray) s10.getGeometry(), sphere, 1.0, 2.6 / 9));
      assertEquals(1, checkBalls((TriangleArray) s20.getGeometry(), sphere, 1.0, 2.6 / 19));
      int t10 = ((TriangleArray) s10.getGeometry()).getVertexCount() / 6;
      int t20 = ((TriangleArray) s20.getGeometry()).getVertexCount() / 6;
      assertTrue(t10 > 100 && t20 > 3 * t10);
      assertEquals(20, s20.divZ);
      assertSame(scr.getDefinitionValue("root", "pw", "/b").getValue(), s20.frep);
   }

   static ExternalExpression value(Script scr, DefinitionSet ds, String type, Object v) {
      ParameterSet ps = (ParameterSet) scr.getSetableParameterSet("root", "pw", type).getValue();
      if (v instanceof Integer)
         ps.setParameter("Value", (Integer) v);
      else if (v instanceof Double)
         ps.setParameter("Value", (Double) v);
      else
         ps.setParameter("Value", (String) v);
      return ds.createExpression(ps);
   }

   @Test
   public void fifthArgumentReplacesTheShapesParameters() {
      Balls sphere = new Balls(-1.3, 1.3, 1.0, new double[] {0, 0, 0});
      EHFShape3D small = render(sphere, 10, 0.7);
      assertEquals(1, checkBalls((TriangleArray) small.getGeometry(), sphere, 0.7, 2.6 / 9));
      assertEquals(1.0, sphere.a[0], 0);
   }

   /** The README's way from a rendered shape to STL: of each pair, the triangle facing outward. */
   @Test
   public void renderedSphereWritesAsStl() {
      Balls sphere = new Balls(-1.3, 1.3, 1.0, new double[] {0, 0, 0});
      TriangleArray g = (TriangleArray) render(sphere, 10).getGeometry();
      int n = g.getVertexCount();
      Point3d[] v = new Point3d[n];
      int[] idx = new int[n / 2];
      for (int i = 0; i < n; i++)
         g.getCoordinate(i, v[i] = new Point3d());
      for (int i = 0, k = 0; i < n; i += 6) {
         Vector3d e1 = new Vector3d(), e2 = new Vector3d(), c = new Vector3d();
         Vector3f m = new Vector3f();
         e1.sub(v[i + 1], v[i]); e2.sub(v[i + 2], v[i]); c.cross(e1, e2); g.getNormal(i, m);
         int t = c.x * m.x + c.y * m.y + c.z * m.z >= 0 ? i : i + 3;   // the copy wound about the outward normal
         for (int j = 0; j < 3; j++)
            idx[k++] = t + j;
      }
      String[] lines = new StlOut(v, idx).stlout().split("\n");
      assertEquals("solid", lines[0]);
      assertEquals("endsolid", lines[lines.length - 1]);
      assertEquals(2 + n / 6 * 7, lines.length);
      for (int i = 1; i < lines.length - 1; i += 7) {
         assertTrue(lines[i].startsWith(" facet normal "));
         String[] nrm = lines[i].trim().split(" "), p = lines[i + 2].trim().split(" ");
         double outward = 0;
         for (int j = 0; j < 3; j++)
            outward += Double.parseDouble(nrm[j + 2]) * Double.parseDouble(p[j + 1]);
         assertTrue(lines[i], outward > 0);
         for (int j = 2; j < 5; j++) {
            String[] xyz = lines[i + j].trim().split(" ");
            assertEquals("vertex", xyz[0]);
            double r = Math.sqrt(sq(Double.parseDouble(xyz[1])) + sq(Double.parseDouble(xyz[2])) + sq(Double.parseDouble(xyz[3])));
            assertEquals(1.0, r, 2.6 / 9);
         }
      }
   }

   /**
    * Two balls round the diagonal corners of one grid face (step 0.5) make that face
    * ambiguous for both cubes that share it. Radii just below half the diagonal leave two
    * separate balls of eight triangles each; just above, the face joins them with a hexagon on
    * each side. In each of the three orientations both cubes must agree, or the mesh has holes.
    */
   @Test
   public void ambiguousFacesFollowTheSaddleOfTheFace() {
      assertEquals(0x1000, CaseGraphTable.graphs[0x05][12]);
      double h = 0.5, r0 = h / Math.sqrt(2);
      // centres a little off the grid points, so the samples differ across every face; they are
      // 0.624 apart, more than two radii 0.85 * r0 and less than two of 1.1 * r0
      double[][] other = {{0.55, 0.42, 0.1}, {0.1, 0.55, 0.42}, {0.42, 0.1, 0.55}};
      for (double[] c : other) {
         for (double k : new double[] {0.85, 1.1}) {
            Balls b = new Balls(-1, 1.5, k * r0, new double[] {0.05, 0.05, 0.05}, c);
            TriangleArray g = (TriangleArray) render(b, 6).getGeometry();
            assertEquals(k < 1 ? 2 : 1, checkBalls(g, b, k * r0, h));
            assertEquals(k < 1 ? 16 : 20, g.getVertexCount() / 6);
         }
      }
   }

   /**
    * The back face alone decides its joins, whatever the front face holds: its saddle lies at
    * 4/6 along edge 5 (x at y1, z1) and the crossing there at 3/4, so edge 5 joins edge 6 (y at
    * x1, z1) round the inside corner (1,1,1); edge 10 links both on their other faces.
    */
   @Test
   public void backFaceFixReadsOnlyTheBackFace() {
      double[][][] s = {{{-1, 1}, {-10, -3}}, {{-1, -1}, {-1, 1}}};   // [x][y][z]
      int[] flags = CaseGraphTable.graphs[0x50].clone();
      assertEquals(0x10000, flags[12]);
      Render.fixEdges(flags, new double[12], s, 0, 0, 0, 1, 1, 1);
      assertEquals(0x40 | 0x400, flags[5]);
      assertEquals(0x20 | 0x400, flags[6]);
   }

   /**
    * One cube whose corners alternate in and out, so all six faces are ambiguous; these values
    * join them into a single loop through all twelve edges, which fans into ten triangles.
    */
   @Test
   public void twelveEdgeLoopFansIntoTenTriangles() {
      final double[] v = {1, -2, 1, -1, -1, 1, -1, 3};
      FrepType trilinear = new Balls(0, 1, 0) {
         public double f(double[] x, double[] p, double[] u) {
            double t = 0;
            for (int k = 0; k < 8; k++) {
               int[] c = CaseGraphTable.corners[k];
               t += v[k] * (c[0] == 1 ? x[0] : 1 - x[0]) * (c[1] == 1 ? x[1] : 1 - x[1]) * (c[2] == 1 ? x[2] : 1 - x[2]);
            }
            return t;
         }
      };
      TriangleArray g = (TriangleArray) render(trilinear, 2).getGeometry();
      assertEquals(60, g.getVertexCount());
      double[] p = new double[3];
      for (int i = 0; i < 60; i++) {
         g.getCoordinate(i, p);
         assertEquals(0, trilinear.f(p, null, null), 1e-6);   // Java 3D keeps floats
      }
   }
}
