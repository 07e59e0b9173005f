/*
 * Checks that StlOut writes ASCII STL text with one facet per index triple, each with a unit
 * normal from the right-hand rule.
 */
package qualatec;

import static org.junit.Assert.assertEquals;

import javax.vecmath.Point3d;
import org.junit.Test;

public class StlOutTest {
   @Test
   public void knownTriangleGivesItsFacetWithRightHandNormal() {
      // Facet 0,1,2 gives (1,0,0) × (0,1,0) = (0,0,1); facet 0,3,1 gives (0,0,2) × (1,0,0) =
      // (0,2,0), scaled to (0,1,0).
      Point3d[] v = {new Point3d(0, 0, 0), new Point3d(1, 0, 0), new Point3d(0, 1, 0), new Point3d(0, 0, 2)};
      // two facets over shared vertices; a leftover index is ignored
      String stl = new StlOut(v, new int[] {0, 1, 2, 0, 3, 1, 2}).stlout();
      assertEquals("solid\n"
         + " facet normal 0.0 0.0 1.0\n  outer loop\n"
         + "   vertex 0.0 0.0 0.0\n   vertex 1.0 0.0 0.0\n   vertex 0.0 1.0 0.0\n"
         + "  endloop\n endfacet\n"
         + " facet normal 0.0 1.0 0.0\n  outer loop\n"
         + "   vertex 0.0 0.0 0.0\n   vertex 0.0 0.0 2.0\n   vertex 1.0 0.0 0.0\n"
         + "  endloop\n endfacet\n"
         + "endsolid\n", stl);
   }
}
