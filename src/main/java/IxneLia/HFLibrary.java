package IxneLia;

/**
 * The HyperFun shape library, called by the code that Parser generates for the hf... tokens of
 * Sym. Each method is named as the HyperFun function and takes its arguments in HyperFun's order:
 * a double[] for an array argument, a double for a number. Arrays are indexed from 0 here (x[0]
 * is HyperFun's x[1]); angles are in radians.
 * <ul>
 * <li>Primitives return their defining function: positive inside, zero on the surface.</li>
 * <li>Transformations change the point array x in place (the inverse map, so that the shape
 * defined after them is scaled, shifted, rotated... as named) and return 1.</li>
 * <li>Blends return f1 + f2 +/- sqrt(f1^2 + f2^2) + a0 / (1 + (f1/a1)^2 + (f2/a2)^2).</li>
 * <li>Convolutions sum, over their skeleton elements i, the integral over the element of the
 * Cauchy kernel 1 / (1 + S[i]^2 r^2)^2 (r the distance from x), less the threshold T.</li>
 * </ul>
 */
public class HFLibrary {

   // ---------------------------------------------------------------- primitives

   public static double hfSphere(double[] x, double[] center, double R) {
      return R*R - sq(x[0]-center[0]) - sq(x[1]-center[1]) - sq(x[2]-center[2]);
   }

   public static double hfEllipsoid(double[] x, double[] center, double a, double b, double c) {
      return 1 - sq((x[0]-center[0])/a) - sq((x[1]-center[1])/b) - sq((x[2]-center[2])/c);
   }

   /** Infinite cylinder along X; center holds its (y, z). */
   public static double hfCylinderX(double[] x, double[] center, double R) {
      return R*R - sq(x[1]-center[0]) - sq(x[2]-center[1]);
   }

   /** Infinite cylinder along Y; center holds its (x, z). */
   public static double hfCylinderY(double[] x, double[] center, double R) {
      return R*R - sq(x[0]-center[0]) - sq(x[2]-center[1]);
   }

   /** Infinite cylinder along Z; center holds its (x, y). */
   public static double hfCylinderZ(double[] x, double[] center, double R) {
      return R*R - sq(x[0]-center[0]) - sq(x[1]-center[1]);
   }

   /** Elliptic cylinder along X; center (y, z), semi-axes a along y and b along z. */
   public static double hfEllCylX(double[] x, double[] center, double a, double b) {
      return 1 - sq((x[1]-center[0])/a) - sq((x[2]-center[1])/b);
   }

   /** Elliptic cylinder along Y; center (x, z), semi-axes a along x and b along z. */
   public static double hfEllCylY(double[] x, double[] center, double a, double b) {
      return 1 - sq((x[0]-center[0])/a) - sq((x[2]-center[1])/b);
   }

   /** Elliptic cylinder along Z; center (x, y), semi-axes a along x and b along y. */
   public static double hfEllCylZ(double[] x, double[] center, double a, double b) {
      return 1 - sq((x[0]-center[0])/a) - sq((x[1]-center[1])/b);
   }

   /** Torus about an axis parallel to X through center: major radius R, minor radius r0. */
   public static double hfTorusX(double[] x, double[] center, double R, double r0) {
      return torus(x[0]-center[0], x[1]-center[1], x[2]-center[2], R, r0);
   }

   public static double hfTorusY(double[] x, double[] center, double R, double r0) {
      return torus(x[1]-center[1], x[2]-center[2], x[0]-center[0], R, r0);
   }

   public static double hfTorusZ(double[] x, double[] center, double R, double r0) {
      return torus(x[2]-center[2], x[0]-center[0], x[1]-center[1], R, r0);
   }

   /**
    * Box [vertex, vertex + (dx, dy, dz)]: R-intersection of the three slabs d/2 - |x - mid|.
    */
   public static double hfBlock(double[] x, double[] vertex, double dx, double dy, double dz) {
      double sx = dx/2 - Math.abs(x[0] - vertex[0] - dx/2);
      double sy = dy/2 - Math.abs(x[1] - vertex[1] - dy/2);
      double sz = dz/2 - Math.abs(x[2] - vertex[2] - dz/2);
      return inter(inter(sx, sy), sz);
   }

   /** Blobby object: sum of b[i] exp(-a[i] r^2) about centres (x0[i], y0[i], z0[i]), less T. */
   public static double hfBlobby(double[] x, double[] x0, double[] y0, double[] z0,
                                 double[] a, double[] b, double T) {
      double sum = 0;
      for (int i = 0; i < x0.length; i++)
         sum += b[i]*Math.exp(-a[i]*r2(x, x0[i], y0[i], z0[i]));
      return sum - T;
   }

   /**
    * Metaballs: b(1 - 3r^2/d^2) for r &lt;= d/3, 3b/2 (1 - r/d)^2 for d/3 &lt;= r &lt;= d, 0
    * beyond, summed, less T.
    */
   public static double hfMetaBall(double[] x, double[] x0, double[] y0, double[] z0,
                                   double[] b, double[] d, double T) {
      double sum = 0;
      for (int i = 0; i < x0.length; i++) {
         double r = Math.sqrt(r2(x, x0[i], y0[i], z0[i]));
         if (r <= d[i]/3)
            sum += b[i]*(1 - 3*r*r/(d[i]*d[i]));
         else if (r <= d[i])
            sum += 1.5*b[i]*sq(1 - r/d[i]);
      }
      return sum - T;
   }

   /**
    * Soft objects: 1 - 4/9 q^3 + 17/9 q^2 - 22/9 q with q = (r/d)^2 for r &lt;= d, 0 beyond,
    * summed, less T.
    */
   public static double hfSoft(double[] x, double[] x0, double[] y0, double[] z0,
                               double[] d, double T) {
      double sum = 0;
      for (int i = 0; i < x0.length; i++) {
         double q = r2(x, x0[i], y0[i], z0[i])/(d[i]*d[i]);
         if (q <= 1)
            sum += 1 - 4.0/9*q*q*q + 17.0/9*q*q - 22.0/9*q;
      }
      return sum - T;
   }

   // ---------------------------------------------------------------- blends

   /** Blending union of two function values. */
   public static double hfBlendUni(double f1, double f2, double a0, double a1, double a2) {
      return f1 + f2 + Math.sqrt(f1*f1 + f2*f2) + a0/(1 + sq(f1/a1) + sq(f2/a2));
   }

   /** Blending intersection of two function values. */
   public static double hfBlendInt(double f1, double f2, double a0, double a1, double a2) {
      return f1 + f2 - Math.sqrt(f1*f1 + f2*f2) + a0/(1 + sq(f1/a1) + sq(f2/a2));
   }

   // ---------------------------------------------------------------- transformations

   /** Scales the shape by (sx, sy, sz) about the origin: x[i] /= s[i]. */
   public static double hfScale3D(double[] x, double sx, double sy, double sz) {
      x[0] /= sx; x[1] /= sy; x[2] /= sz;
      return 1;
   }

   /** Moves the shape by (dx, dy, dz): x[i] -= d[i]. */
   public static double hfShift3D(double[] x, double dx, double dy, double dz) {
      x[0] -= dx; x[1] -= dy; x[2] -= dz;
      return 1;
   }

   /** Turns the shape by theta about the X axis (from Y towards Z). */
   public static double hfRotate3DX(double[] x, double theta) {
      turn(x, 1, 2, theta);
      return 1;
   }

   /** Turns the shape by theta about the Y axis (from Z towards X). */
   public static double hfRotate3DY(double[] x, double theta) {
      turn(x, 2, 0, theta);
      return 1;
   }

   /** Turns the shape by theta about the Z axis (from X towards Y). */
   public static double hfRotate3DZ(double[] x, double theta) {
      turn(x, 0, 1, theta);
      return 1;
   }

   /**
    * Twists the shape about the X axis: the angle goes linearly from theta1 at x1 to theta2 at
    * x2 and stays at theta1 before x1 and at theta2 beyond x2.
    */
   public static double hfTwistX(double[] x, double x1, double x2, double theta1, double theta2) {
      turn(x, 1, 2, theta1 + ramp(x[0], x1, x2)*(theta2 - theta1));
      return 1;
   }

   public static double hfTwistY(double[] x, double y1, double y2, double theta1, double theta2) {
      turn(x, 2, 0, theta1 + ramp(x[1], y1, y2)*(theta2 - theta1));
      return 1;
   }

   public static double hfTwistZ(double[] x, double z1, double z2, double theta1, double theta2) {
      turn(x, 0, 1, theta1 + ramp(x[2], z1, z2)*(theta2 - theta1));
      return 1;
   }

   /** Stretches the shape by (sx, sy, sz) about the point x0. */
   public static double hfStretch3D(double[] x, double[] x0, double sx, double sy, double sz) {
      x[0] = x0[0] + (x[0] - x0[0])/sx;
      x[1] = x0[1] + (x[1] - x0[1])/sy;
      x[2] = x0[2] + (x[2] - x0[2])/sz;
      return 1;
   }

   /**
    * Tapers the shape along X: y and z are scaled by s, which goes linearly from s1 at x1 to s2
    * at x2 and stays at s1 before x1 and at s2 beyond x2.
    */
   public static double hfTaperX(double[] x, double x1, double x2, double s1, double s2) {
      double s = s1 + ramp(x[0], x1, x2)*(s2 - s1);
      x[1] /= s; x[2] /= s;
      return 1;
   }

   public static double hfTaperY(double[] x, double y1, double y2, double s1, double s2) {
      double s = s1 + ramp(x[1], y1, y2)*(s2 - s1);
      x[2] /= s; x[0] /= s;
      return 1;
   }

   public static double hfTaperZ(double[] x, double z1, double z2, double s1, double s2) {
      double s = s1 + ramp(x[2], z1, z2)*(s2 - s1);
      x[0] /= s; x[1] /= s;
      return 1;
   }

   // ---------------------------------------------------------------- convolutions

   /** Points vect[3i..3i+2] with kernel widths S[i]. */
   public static double hfConvPoint(double[] x, double[] vect, double[] S, double T) {
      double sum = 0;
      for (int i = 0; i < S.length; i++)
         sum += 1/sq(1 + S[i]*S[i]*r2(x, vect[3*i], vect[3*i+1], vect[3*i+2]));
      return sum - T;
   }

   /** Line segments from begin[3i..3i+2] to end[3i..3i+2] with kernel widths S[i]. */
   public static double hfConvLine(double[] x, double[] begin, double[] end, double[] S,
                                   double T) {
      double sum = 0;
      for (int i = 0; i < S.length; i++)
         sum += line(x, begin, 3*i, end, 3*i, S[i]);
      return sum - T;
   }

   /**
    * Line segments from begin[3i..3i+2] to end[3i..3i+2] of radii R[i]: segment i has kernel
    * width 1/R[i] and its integral is divided by R[i], so that its field is the field of a
    * radius 1 segment scaled by R[i] (a long segment reaches pi/(4 sqrt 2) at distance R[i]).
    */
   public static double hfConvLineR(double[] x, double[] begin, double[] end, double[] R,
                                    double T) {
      double sum = 0;
      for (int i = 0; i < R.length; i++)
         sum += line(x, begin, 3*i, end, 3*i, 1/R[i])/R[i];
      return sum - T;
   }

   /** Polyline through the points vect[3i..3i+2]; segment i (to point i+1) has width S[i]. */
   public static double hfConvCurve(double[] x, double[] vect, double[] S, double T) {
      double sum = 0;
      for (int i = 0; 3*i + 5 < vect.length; i++)
         sum += line(x, vect, 3*i, vect, 3*i+3, S[i]);
      return sum - T;
   }

   /**
    * Arcs of the circle about center[3i..3i+2] of radius radius[i] in its XY plane, from angle
    * 0 to theta[i] about its Z axis, turned by angle[i] about the direction axis[3i..3i+2]
    * through the center, with kernel widths S[i]. Integrated numerically.
    */
   public static double hfConvArc(double[] x, double[] center, double[] radius, double[] theta,
                                  double[] axis, double[] angle, double[] S, double T) {
      double sum = 0;
      for (int i = 0; i < S.length; i++) {
         double[] d = {x[0]-center[3*i], x[1]-center[3*i+1], x[2]-center[3*i+2]};
         double ax = axis[3*i], ay = axis[3*i+1], az = axis[3*i+2];
         double n = Math.sqrt(ax*ax + ay*ay + az*az);
         if (n > 0) {   // undo the turn: Rodrigues' rotation of d by -angle about the axis
            ax /= n; ay /= n; az /= n;
            double c = Math.cos(angle[i]), s = -Math.sin(angle[i]);
            double dot = (ax*d[0] + ay*d[1] + az*d[2])*(1 - c);
            d = new double[] {d[0]*c + (ay*d[2] - az*d[1])*s + ax*dot,
                              d[1]*c + (az*d[0] - ax*d[2])*s + ay*dot,
                              d[2]*c + (ax*d[1] - ay*d[0])*s + az*dot};
         }
         double r = radius[i], s2 = S[i]*S[i], t = 0;
         for (int k = 0; k < PANELS; k++)
            for (int g = 0; g < GX.length; g++) {
               double phi = theta[i]*(k + (1 + GX[g])/2)/PANELS;
               double q = sq(d[0] - r*Math.cos(phi)) + sq(d[1] - r*Math.sin(phi)) + d[2]*d[2];
               t += GW[g]/sq(1 + s2*q);
            }
         sum += t*Math.abs(theta[i])*r/(2*PANELS);
      }
      return sum - T;
   }

   /** Triangles with vertices vect[9i..9i+8] and kernel widths S[i]. */
   public static double hfConvTriangle(double[] x, double[] vect, double[] S, double T) {
      double sum = 0;
      for (int i = 0; i < S.length; i++)
         sum += triangle(x, vect, 9*i, 9*i+3, 9*i+6, S[i]);
      return sum - T;
   }

   /**
    * Triangles of a mesh: vertices vect[3j..3j+2], triangle i has the vertex numbers
    * tri[3i..3i+2] counted from 1 as HyperFun arrays are, and kernel width S[i].
    */
   public static double hfConvMesh(double[] x, double[] vect, double[] tri, double[] S,
                                   double T) {
      double sum = 0;
      for (int i = 0; i < S.length; i++)
         sum += triangle(x, vect, 3*((int)tri[3*i]-1), 3*((int)tri[3*i+1]-1),
                         3*((int)tri[3*i+2]-1), S[i]);
      return sum - T;
   }

   // ---------------------------------------------------------------- helpers

   /** 5-point Gauss-Legendre nodes and weights on [-1, 1], used on PANELS equal panels. */
   private static final double[] GX = {0, -0.5384693101056831, 0.5384693101056831,
                                       -0.9061798459386640, 0.9061798459386640};
   private static final double[] GW = {0.5688888888888889, 0.4786286704993665,
                                       0.4786286704993665, 0.2369268850561891,
                                       0.2369268850561891};
   private static final int PANELS = 32;

   private static double sq(double v) {
      return v*v;
   }

   private static double r2(double[] x, double x0, double y0, double z0) {
      return sq(x[0]-x0) + sq(x[1]-y0) + sq(x[2]-z0);
   }

   /** R-function intersection. */
   private static double inter(double f1, double f2) {
      return f1 + f2 - Math.sqrt(f1*f1 + f2*f2);
   }

   /** Torus with axis coordinate a and the two cross coordinates b, c, relative to its centre. */
   private static double torus(double a, double b, double c, double R, double r0) {
      return r0*r0 - a*a - sq(Math.sqrt(b*b + c*c) - R);
   }

   /** Where v lies from v1 (0) to v2 (1), held to [0, 1]. */
   private static double ramp(double v, double v1, double v2) {
      return Math.max(0, Math.min(1, (v - v1)/(v2 - v1)));
   }

   /** Turns the point by -theta in the plane of coordinates i, j (the shape turns by theta). */
   private static void turn(double[] x, int i, int j, double theta) {
      double c = Math.cos(theta), s = Math.sin(theta), xi = x[i];
      x[i] = xi*c + x[j]*s;
      x[j] = -xi*s + x[j]*c;
   }

   /**
    * Integral of the Cauchy kernel of width s along the segment from p[i..i+2] to q[j..j+2]:
    * with t0 the projection of x on the segment's line from p, h its distance from the line and
    * w = s^2, P = 1 + w h^2, it is [u/(2P(P + w u^2)) + atan(s u/sqrt P)/(2 s P^1.5)] from
    * u = -t0 to u = l - t0.
    */
   private static double line(double[] x, double[] p, int i, double[] q, int j, double s) {
      double ux = q[j]-p[i], uy = q[j+1]-p[i+1], uz = q[j+2]-p[i+2];
      double l = Math.sqrt(ux*ux + uy*uy + uz*uz);
      if (l == 0)
         return 0;
      double dx = x[0]-p[i], dy = x[1]-p[i+1], dz = x[2]-p[i+2];
      double t0 = (dx*ux + dy*uy + dz*uz)/l, w = s*s;
      double P = 1 + w*Math.max(0, dx*dx + dy*dy + dz*dz - t0*t0), sP = Math.sqrt(P);
      double u1 = l - t0;
      return u1/(2*P*(P + w*u1*u1)) + t0/(2*P*(P + w*t0*t0))
             + (Math.atan(s*u1/sP) + Math.atan(s*t0/sP))/(2*s*P*sP);
   }

   /**
    * Integral of the Cauchy kernel of width s over the triangle a, b, c (at v[ia], v[ib],
    * v[ic]): the segments from a + t(b - a) to a + t(c - a), t from 0 to 1, lie h apart per
    * unit of t, h the height of a over bc; their line integrals are summed numerically in t.
    */
   private static double triangle(double[] x, double[] v, int ia, int ib, int ic, double s) {
      double[] e1 = new double[3], e2 = new double[3], p = new double[3], q = new double[3];
      for (int k = 0; k < 3; k++) {
         e1[k] = v[ib+k] - v[ia+k];
         e2[k] = v[ic+k] - v[ia+k];
      }
      double cx = e1[1]*e2[2] - e1[2]*e2[1], cy = e1[2]*e2[0] - e1[0]*e2[2],
             cz = e1[0]*e2[1] - e1[1]*e2[0];
      double bc = Math.sqrt(sq(e2[0]-e1[0]) + sq(e2[1]-e1[1]) + sq(e2[2]-e1[2]));
      if (bc == 0)
         return 0;
      double h = Math.sqrt(cx*cx + cy*cy + cz*cz)/bc, sum = 0;
      for (int n = 0; n < PANELS; n++)
         for (int g = 0; g < GX.length; g++) {
            double t = (n + (1 + GX[g])/2)/PANELS;
            for (int k = 0; k < 3; k++) {
               p[k] = v[ia+k] + t*e1[k];
               q[k] = v[ia+k] + t*e2[k];
            }
            sum += GW[g]*line(x, p, 0, q, 0, s);
         }
      return sum*h/(2*PANELS);
   }
}
