package IxneLia;

import JaM2.Base.JaMDoubleList;
import JaM2.Base.JaMInteger;
import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.TriangleArray;

public class Render implements Operator {
	FrepType function;   // the function
	double [] parameters;// the parameters
	static final double [] NO_PARAMS = new double[0];
	static final int MAX_ITER = 20;
	static final int STEP_FACTOR = 10;
	/**
	* Divisor for finding dx to use in calculating normals
	*/
	private static double divFactor = 10;
	/**
	* Bit mask constants. Have an initial letter 'e' for use in edge array of bits
	*/
	private static int e1 = 0x0001;
	private static int e2 = 0x0002;
	private static int e3 = 0x0004;
	private static int e4 = 0x0008;
	private static int e5 = 0x0010;
	private static int e6 = 0x0020;
	private static int e7 = 0x0040;
	private static int e8 = 0x0080;
	private static int e9 = 0x0100;
	private static int e10 = 0x0200;
	private static int e11 = 0x0400;
	private static int e12 = 0x0800;
	/**
	 * edgeRefs[i] is bit i, matching the edge index used by edgeOffsets and the polys entries.
	 */
	private static int [] edgeRefs = {e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12};
	/**
	* Integer constants for the edge flag array
	*/
	private static int ePos = 0;	//index of edge 1 in the edge array (starting from 0)
	private static int eNeg = 1;	//index of edge 2 in the edge array (starting from 0)
	private static int eUp = 2;	//index of edge 3 in the edge array (starting from 0)
	private static int eDown = 3;	//index of edge 4 in the edge array (starting from 0)
	private static int eBack = 4;	//index of edge 5 in the edge array (starting from 0)
	private static int eUpB = 5;	//index of edge 6 in the edge array (starting from 0)
	private static int eDownB = 6;	//index of edge 7 in the edge array (starting from 0)
	private static int eNegB = 7;	//index of edge 8 in the edge array (starting from 0)
	private static int ezUpLeft = 8;	//index of edge 9 in the edge array (starting from 0)
	private static int ezDownLeft = 9;	//index of edge 10 in the edge array (starting from 0)
	private static int ezDownRight = 10;	//index of edge 11 in the edge array (starting from 0)
	private static int ezUpRight = 11;	//index of edge 12 in the edge array (starting from 0)
	/**
	 * Bits 0x1000 to 0x20000 here select the fixes in fixEdges; zero skips them.
	 */
	private static int fixFlags = 12;	//index of the case fix flags in the edge array
	/**
	 * The sum of the bits of edges not yet joined; the join loop subtracts two bits per link and
	 * stops at zero.
	 */
	private static int eCount = 13;	//index holding the bits of edges still to be joined
	/**
	* Inverted bit masks for the edge flag array: complements within twelve bits, so applying one
	* also clears any bit above the twelfth.
	*/
	private static int ne1 = 0x0FFE;	//= !e1
	private static int ne2 = 0x0FFD;	//= !e2
	private static int ne3 = 0x0FFB;	//= !e3
	private static int ne4 = 0x0FF7;	//= !e4
	private static int ne5 = 0x0FEF;	//= !e5
	private static int ne6 = 0x0FDF;	//= !e6
	private static int ne7 = 0x0FBF;	//= !e7
	private static int ne8 = 0x0F7F;	//= !e8
	private static int ne9 = 0x0EFF;	//= !e9
	private static int ne10 = 0x0DFF;	//= !e10
	private static int ne11 = 0x0BFF;	//= !e11
	private static int ne12 = 0x07FF;	//= !e12
	private static int [] nEdgeRefs = {ne1, ne2, ne3, ne4, ne5, ne6, ne7, ne8, ne9, ne10, ne11, ne12};
	/**
	* Sample grid values and inside/outside flags, plus the edge crossing offsets of the current cube
	*/
	private double[][][]samples;
	private boolean[][][]inOrOut;
	private double[]edgeOffsets;
	private float xInterval, yInterval, zInterval;
	private int currentPoint;
	/**
	* Triangle coordinates and normals generated for cubes
	*/
	private Vector polygons, normals;
	/**
	* Normals and vertices cached per coordinate key
	*/
	private Hashtable normalTable, vertexTable;
	/**
	* dx, dy and dz are precalculated dy = (ymax - ymin) / (dimY - 1)
	* ndx etc are -dx etc.
	* xpos, ypos and zpos are the current position in coordinate space
	*/
		double dx, dy, dz, ndx, ndy, ndz,
		xmin, ymin, zmin, xmax, ymax, zmax,
		dxbyf, dybyf, dzbyf,
		dxby2, dyby2, dzby2,
		xpos, ypos, zpos;
	/**
	* dimX, dimY and dimZ are the grid dimensions
	* u0 and v0 are the current grid coords, 0 to dimX - 2 etc
	* u1 and v1 are the current grid coords, 1 to dimX - 1 etc
	*/
	int dimX, dimY, dimZ, u0, v0, w0, u1, v1, w1;
	/**
	 * Arguments are the function, the x, y and z grid sizes and an optional parameter list. The
	 * shape passed as out is filled and returned. The grid lives in fields of this one registered
	 * instance, so evaluations of several definitions at once take turns.
	 */
	public synchronized Type f(ExprList args, Type out) {
		function = (FrepType)args.getValueAt(0);
		dimX = ((JaMInteger)args.getValueAt(1)).value;
		dimY = ((JaMInteger)args.getValueAt(2)).value;
		dimZ = ((JaMInteger)args.getValueAt(3)).value;
		EHFShape3D r = (EHFShape3D)out;
		parameters = function.a;
		if (args.length() == 5)
			parameters = (double[])((JaMDoubleList)args.getValueAt(4)).value.clone();
		double[]blank = {0,0,0};
		xmin = function.minx(blank, parameters, NO_PARAMS);
		ymin = function.miny(blank, parameters, NO_PARAMS);
		zmin = function.minz(blank, parameters, NO_PARAMS);
		xmax = function.maxx(blank, parameters, NO_PARAMS);
		ymax = function.maxy(blank, parameters, NO_PARAMS);
		zmax = function.maxz(blank, parameters, NO_PARAMS);
		sample();
		addPolygons();
		// Every polygons entry comes from one addTriangle call and holds six vertices, hence size
		// * 6 and the start at i * 6.
		TriangleArray geom = new TriangleArray((polygons.size() * 6), TriangleArray.COORDINATES | TriangleArray.NORMALS);
		for (int i = 0; i < polygons.size(); i++) {
			geom.setCoordinates(i * 6, (double[])polygons.elementAt(i));
			geom.setNormals(i * 6, (float[])normals.elementAt(i));
		}
		r.setGeometry(geom);
		r.divX = dimX;
		r.divY = dimY;
		r.divZ = dimZ;
		r.frep = function;
		return r;
	}
	/**
	 * Samples f over the function's bounds and marks each grid point inside or outside. Must run
	 * before addPolygons, which uses the steps and both arrays.
	 */
	void sample() {
		// initialise values
		double x = xmin;
		double y = ymin;
		double z = zmin;
		// Each dimension must be at least 2, or the step divides by zero. With xmin -1, xmax 1 and
		// dimX 5, dx is 0.5 and samples fall at -1, -0.5, 0, 0.5, 1.
		dx = (xmax - xmin) / (dimX - 1);	// x steps
		dy = (ymax - ymin) / (dimY - 1);	// y steps
		dz = (zmax - zmin) / (dimZ - 1);	// z steps
		dxby2 = dx / 2.0f;
		dyby2 = dy / 2.0f;
		dzby2 = dz / 2.0f;
		dxbyf = dx / divFactor;
		dybyf = dy / divFactor;
		dzbyf = dz / divFactor;
		/**
		* Setup and populate the samples array
		*/
		samples = new double[dimX][dimY][dimZ];
		inOrOut = new boolean[dimX][dimY][dimZ];
		System.out.print("Sampling (" + dimZ + " dots): ");
		for (int i = 0;i < dimZ;i++) { // z index
			System.out.print(".");
			y = ymin;
			for (int j = 0;j < dimY;j++) { // y index
				x = xmin;
				for (int k = 0;k < dimX;k++) { // x index
					// Samples are indexed [x][y][z]. Positions build up by repeated addition, so
					// the last one can differ slightly from the maximum. A value of exactly zero
					// counts as inside.
					samples[k][j][i] = function.f(new double[] {x,y,z}, parameters, NO_PARAMS);
					// mark samples inside the surface
					if (samples[k][j][i] >= 0)
						inOrOut[k][j][i] = true;
					else
						inOrOut[k][j][i] = false;
					x += dx;
				}
				y += dy;
			}
			z += dz;
		}
		System.out.println();
	}
	/**
	* Polygonalise the sampled grid cube by cube.
	*/
	void addPolygons() {
		// Fourteen slots: twelve edge link masks, the fix flags and the pending edge bits. The
		// table row is copied for each cube because the join loop clears bits as it goes; working
		// on the row itself would change it for later cubes.
		int []caseFlags = new int[14];
		edgeOffsets = new double[12];
		// initialise a vector to hold polygons
		polygons = new Vector();
		// initialise a vector to hold normals
		normals = new Vector();
		// initialise a hashtable to hold normals per unique point
		normalTable = new Hashtable();
		// initialise a hashtable to hold the original points at 
		// a given coordinate key (for collision detection)
		vertexTable = new Hashtable();
		// process a grid of diameter dimX, dimY, dimZ
		xpos = xmin;
		ypos = ymin;
		zpos = zmin;
		ndx = -dx;
		ndy = -dy;
		ndz = -dz;
		// u1, v1 and w1 always stay one ahead of u0, v0 and w0 and are stepped with them; w1 is
		// set once because the z loop is outermost.
		w1 = 1;
		// scratch arrays
		int polys [][] = new int[6][14];
		System.out.print("Rendering (" + dimZ + " dots): ");
		// step through each slice of the grid
		for (w0 = 0; w0 < dimZ - 1; w0++) {
			// rendering feedback
			System.out.print(".");
			// another step in y for 1,1,1 etc
			v1 = 1;
			// restart y for 0,0,0 etc
			ypos = ymin;
			for (v0 = 0; v0 < dimY - 1; v0++) {
				// start at u1 = 1 for 1,1,1
				u1 = 1;
				// start at xmin on next row
				xpos = xmin;
				for (u0 = 0; u0 < dimX - 1; u0++) {
					// Build the case index:
		 				// if a vertex is inside the surface (a positive value) then it is added to the index using a mask
		 				// corresponding to the vertex's place in the cube. A mask of 2 to the power of the place is used.
		 				// Places 5, 6, 7 and 8 are the back layer vertices of places 1, 2, 3 and 4 respectively.
	 			 int caseIndex =	(inOrOut[u0][v0][w0]?0x0001:0x0000)//a front
	 			 			+(inOrOut[u0][v1][w0]?0x0002:0x0000)//b front
	 			 			+(inOrOut[u1][v1][w0]?0x0004:0x0000)//c front
	 			 			+(inOrOut[u1][v0][w0]?0x0008:0x0000)//d front
	 			 			+(inOrOut[u0][v0][w1]?0x0010:0x0000)//a back
	 			 			+(inOrOut[u0][v1][w1]?0x0020:0x0000)//b back
	 			 			+(inOrOut[u1][v1][w1]?0x0040:0x0000)//c back
	 			 			+(inOrOut[u1][v0][w1]?0x0080:0x0000);//d back
				 // look up the edge graph of this case
					for (int i = 0; i < 14; i++)
						caseFlags[i] = CaseGraphTable.graphs[caseIndex][i];
					// setup edge values
					if (caseFlags[ePos] > 0)
						edgeOffsets[ePos] = (samples[u0][v0][w0] * ndy) / (samples[u0][v1][w0] - samples[u0][v0][w0]);
					else
						edgeOffsets[ePos] = 0;
					// Each offset is the distance from the edge's lower corner to the zero
					// crossing, by linear interpolation s0 * -d / (s1 - s0). With s0 = 0.2, s1 =
					// -0.6 and dy = 0.5 it is 0.125. Edges this case does not cross get 0.
					if (caseFlags[eNeg] > 0)
						edgeOffsets[eNeg] = (samples[u0][v1][w0] * ndx) / (samples[u1][v1][w0] - samples[u0][v1][w0]);
					else
						edgeOffsets[eNeg] = 0;
					if (caseFlags[eUp] > 0)
						edgeOffsets[eUp] = (samples[u1][v0][w0] * ndy) / (samples[u1][v1][w0] - samples[u1][v0][w0]);
					else
						edgeOffsets[eUp] = 0;
					if (caseFlags[eDown] > 0)
						edgeOffsets[eDown] = (samples[u0][v0][w0] * ndx) / (samples[u1][v0][w0] - samples[u0][v0][w0]);
					else
						edgeOffsets[eDown] = 0;
					if (caseFlags[eBack] > 0)
						edgeOffsets[eBack] = (samples[u0][v0][w1] * ndy) / (samples[u0][v1][w1] - samples[u0][v0][w1]);
					else
						edgeOffsets[eBack] = 0;
					if (caseFlags[eUpB] > 0)
						edgeOffsets[eUpB] = (samples[u0][v1][w1] * ndx) / (samples[u1][v1][w1] - samples[u0][v1][w1]);
					else
						edgeOffsets[eUpB] = 0;
					if (caseFlags[eDownB] > 0)
						edgeOffsets[eDownB] = (samples[u1][v0][w1] * ndy) / (samples[u1][v1][w1] - samples[u1][v0][w1]);
					else
						edgeOffsets[eDownB] = 0;
					if (caseFlags[eNegB] > 0)
						edgeOffsets[eNegB] = (samples[u0][v0][w1] * ndx) / (samples[u1][v0][w1] - samples[u0][v0][w1]);
					else
						edgeOffsets[eNegB] = 0;
					if (caseFlags[ezUpLeft] > 0)
						edgeOffsets[ezUpLeft] = (samples[u0][v0][w0] * ndz) / (samples[u0][v0][w1] - samples[u0][v0][w0]);
					else
						edgeOffsets[ezUpLeft] = 0;
					if (caseFlags[ezDownLeft] > 0)
						edgeOffsets[ezDownLeft] = (samples[u0][v1][w0] * ndz) / (samples[u0][v1][w1] - samples[u0][v1][w0]);
					else
						edgeOffsets[ezDownLeft] = 0;
					if (caseFlags[ezDownRight] > 0)
						edgeOffsets[ezDownRight] = (samples[u1][v1][w0] * ndz) / (samples[u1][v1][w1] - samples[u1][v1][w0]);
					else
						edgeOffsets[ezDownRight] = 0;
					if (caseFlags[ezUpRight] > 0)
						edgeOffsets[ezUpRight] = (samples[u1][v0][w0] * ndz) / (samples[u1][v0][w1] - samples[u1][v0][w0]);
					else
						edgeOffsets[ezUpRight] = 0;
					// apply case fixes
					if (caseFlags[fixFlags] != 0)
						fixEdges(caseFlags, edgeOffsets, samples, u0, v0, w0, u1, v1, w1);
					// polys has room for six polygons of up to thirteen entries after the length
					// slot.
					int polyCount = 0;
					// join the edges of the case into polygons, slot 0 holds the polygon's length
					while (caseFlags[eCount] > 0) {
						int pos = 1;
						int edge;
						// find the first edge still in use
						for (edge = ePos; edge <= ezUpRight && caseFlags[edge] == 0; edge++) {}
						polys[polyCount][pos] = edge;
						pos++;
						int next;
						// follow the connected edges round the polygon
						for (; caseFlags[edge] != 0; edge = next) {
							// Takes the lowest-numbered edge linked to the current one. If none of
							// the first eleven bits is set, next stops at ezUpRight, the only edge
							// left.
							for (next = ePos; next < ezUpRight && (caseFlags[edge] & edgeRefs[next]) == 0; next++) {}
							polys[polyCount][pos] = next;
							pos++;
							// The link is cleared from both ends and both edge bits leave the
							// pending count, so each link is walked once and the outer loop ends
							// when every edge is used.
							caseFlags[edge] &= nEdgeRefs[next];
							caseFlags[next] &= nEdgeRefs[edge];
							caseFlags[eCount] -= edgeRefs[edge] + edgeRefs[next];
						}
						// The walk ends back on its starting edge, so the stored length counts
						// that edge twice: a triangle has length 4, a quad 5. Slots 1 to length-1
						// hold the distinct edges.
						polys[polyCount][0] = pos - 1;
						polyCount++;
					}
				/* For each polygon, divide into triangles.
				* For 3 vertices, add one triangle.
				* For four vertices, add 2 triangles.
				* For five vertices, add three triangles.
				* For six vertices, add 4 triangles.
				* A trivial fan algorithm is used.
				*/
				for (int i = 0; i < polyCount; i++) {
						// Lengths are one more than the vertex count, so case 4 is a triangle and
						// case 13 has twelve vertices. Any other length adds no triangles.
						switch (polys[i][0]) {
							case 4:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								break;
							case 5:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][4]);
								break;
							case 6:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][5]);
								addTriangle(polys[i][3], polys[i][4], polys[i][5]);
								break;
							case 7:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][6]);
								addTriangle(polys[i][3], polys[i][4], polys[i][5]);
								addTriangle(polys[i][3], polys[i][5], polys[i][6]);
								break;
							case 8:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][7]);
								addTriangle(polys[i][3], polys[i][4], polys[i][6]);
								addTriangle(polys[i][3], polys[i][6], polys[i][7]);
								addTriangle(polys[i][4], polys[i][5], polys[i][6]);
								break;
							case 9:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][8]);
								addTriangle(polys[i][3], polys[i][4], polys[i][7]);
								addTriangle(polys[i][3], polys[i][7], polys[i][8]);
								addTriangle(polys[i][4], polys[i][5], polys[i][7]);
								addTriangle(polys[i][5], polys[i][6], polys[i][7]);
								break;
							case 10:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][9]);
								addTriangle(polys[i][3], polys[i][4], polys[i][8]);
								addTriangle(polys[i][3], polys[i][8], polys[i][9]);
								addTriangle(polys[i][4], polys[i][5], polys[i][8]);
								addTriangle(polys[i][5], polys[i][7], polys[i][8]);
								addTriangle(polys[i][5], polys[i][6], polys[i][7]);
								break;
							case 11:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][10]);
								addTriangle(polys[i][3], polys[i][4], polys[i][9]);
								addTriangle(polys[i][3], polys[i][9], polys[i][10]);
								addTriangle(polys[i][4], polys[i][5], polys[i][9]);
								addTriangle(polys[i][5], polys[i][8], polys[i][9]);
								addTriangle(polys[i][5], polys[i][6], polys[i][7]);
								addTriangle(polys[i][5], polys[i][7], polys[i][8]);
								break;
								case 12:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][11]);
								addTriangle(polys[i][3], polys[i][4], polys[i][10]);
								addTriangle(polys[i][3], polys[i][10], polys[i][11]);
								addTriangle(polys[i][4], polys[i][5], polys[i][10]);
								addTriangle(polys[i][5], polys[i][9], polys[i][10]);
								addTriangle(polys[i][5], polys[i][6], polys[i][8]);
								addTriangle(polys[i][5], polys[i][8], polys[i][9]);
								addTriangle(polys[i][6], polys[i][7], polys[i][8]);
						break;
						case 13:
								addTriangle(polys[i][1], polys[i][2], polys[i][3]);
								addTriangle(polys[i][1], polys[i][3], polys[i][12]);
								addTriangle(polys[i][3], polys[i][4], polys[i][11]);
								addTriangle(polys[i][3], polys[i][11], polys[i][12]);
								addTriangle(polys[i][4], polys[i][5], polys[i][11]);
								addTriangle(polys[i][5], polys[i][10], polys[i][11]);
								addTriangle(polys[i][5], polys[i][6], polys[i][9]);
								addTriangle(polys[i][5], polys[i][9], polys[i][10]);
								addTriangle(polys[i][6], polys[i][7], polys[i][9]);
								addTriangle(polys[i][7], polys[i][8], polys[i][9]);
						break;
						default:
						break;
						}
				}
				// increment position in x by one step dx
			xpos += dx;
			// do the same for u
				u1++;
			}
					// done the row
			ypos += dy;
			// do the same for v
				v1++;
			}
			zpos += dz;
			// do the same for w
				w1++;
		}
		// Both tables are dropped after this, so any addTriangle call after addPolygons returns
		// would fail on a null table.
		System.out.println("\nPolygonalisation complete.");
		// force clearing of temp hashtables
		normalTable = null;
		vertexTable = null;
	}
	/**
	* Perform the case fixes.
	* Each fix compares an edge crossing with the crossing interpolated on the
	* ambiguous face, and rejoins the edges accordingly.
	*/
	static void fixEdges(int []caseFlags, double[]edgeOffsets, double[][][]sampleGrid, int u0, int v0, int w0, int u1, int v1, int w1) {
		// Each test compares, as fractions of the edge, the crossing on one edge of the face with
		// the saddle of the face's bilinear interpolant (a - b) / (a - b + c - d).
		if ((caseFlags[fixFlags] & 0x0001000) != 0) {
 			double saddle = sampleGrid[u0][v0][w0] - sampleGrid[u0][v1][w0]
 								+ sampleGrid[u1][v1][w0] - sampleGrid[u1][v0][w0];
 			saddle = -(sampleGrid[u0][v1][w0] - sampleGrid[u0][v0][w0]) / saddle;
			if (sampleGrid[u0][v1][w0] / (sampleGrid[u0][v1][w0] - sampleGrid[u1][v1][w0]) >= saddle) {
				// & binds before |, so each line drops one link and adds another. This branch
				// pairs edges 1-4 and 2-3, the other pairs 1-2 and 3-4. All four lines must change
				// together so every link stays set at both ends, which the join loop relies on.
				caseFlags[ePos] = caseFlags[ePos] & ne2  | e4;
				caseFlags[eNeg] = caseFlags[eNeg] & ne1  | e3;
				caseFlags[eUp] = caseFlags[eUp] & ne4  | e2;
				caseFlags[eDown] = caseFlags[eDown] & ne3  | e1;
			}
			else {
				caseFlags[ePos] = caseFlags[ePos] & ne4  | e2;
				caseFlags[eNeg] = caseFlags[eNeg] & ne3  | e1;
				caseFlags[eUp] = caseFlags[eUp] & ne2  | e4;
				caseFlags[eDown] = caseFlags[eDown] & ne1  | e3;
			}
		}
		if ((caseFlags[fixFlags] & 0x0002000) != 0) {
 			// The fraction along edge 5 at which its two end samples interpolate to zero.
 			double crossing = (sampleGrid[u0][v1][w1] - sampleGrid[u0][v0][w1]);
 			crossing = -sampleGrid[u0][v0][w1] / crossing;
			if (crossing >= (sampleGrid[u0][v0][w0] - sampleGrid[u0][v0][w1]) / (sampleGrid[u0][v0][w0] - sampleGrid[u0][v0][w1] + sampleGrid[u0][v1][w1] - sampleGrid[u0][v1][w0])) {
				caseFlags[ezUpLeft] = caseFlags[ezUpLeft] & ne5  | e1;
				caseFlags[eBack] = caseFlags[eBack] & ne9  | e10;
				caseFlags[ezDownLeft] = caseFlags[ezDownLeft] & ne1  | e5;
				caseFlags[ePos] = caseFlags[ePos] & ne10  | e9;
			}
			else {
				caseFlags[ezUpLeft] = caseFlags[ezUpLeft] & ne1  | e5;
				caseFlags[eBack] = caseFlags[eBack] & ne10  | e9;
				caseFlags[ezDownLeft] = caseFlags[ezDownLeft] & ne5  | e1;
				caseFlags[ePos] = caseFlags[ePos] & ne9  | e10;
			}
		}
		if ((caseFlags[fixFlags] & 0x0004000) != 0) {
 			double crossing = (sampleGrid[u1][v0][w1] - sampleGrid[u0][v0][w1]);
 			crossing = -sampleGrid[u0][v0][w1] / crossing;
			if (crossing >= (sampleGrid[u0][v0][w0] - sampleGrid[u0][v0][w1]) / (sampleGrid[u0][v0][w0] - sampleGrid[u0][v0][w1] + sampleGrid[u1][v0][w1] - sampleGrid[u1][v0][w0])) {
				caseFlags[ezUpLeft] = caseFlags[ezUpLeft] & ne8  | e4;
				caseFlags[eNegB] = caseFlags[eNegB] & ne9  | e12;
				caseFlags[ezUpRight] = caseFlags[ezUpRight] & ne4  | e8;
				caseFlags[eDown] = caseFlags[eDown] & ne12  | e9;
			}
			else {
				caseFlags[ezUpLeft] = caseFlags[ezUpLeft] & ne4  | e8;
				caseFlags[eNegB] = caseFlags[eNegB] & ne12  | e9;
				caseFlags[ezUpRight] = caseFlags[ezUpRight] & ne8  | e4;
				caseFlags[eDown] = caseFlags[eDown] & ne9  | e12;
			}
		}
		if ((caseFlags[fixFlags] & 0x0008000) != 0) {
 			double crossing = (sampleGrid[u1][v1][w1] - sampleGrid[u1][v0][w1]);
 			crossing = -sampleGrid[u1][v0][w1] / crossing;
			if (crossing >= (sampleGrid[u1][v0][w0] - sampleGrid[u1][v0][w1]) / (sampleGrid[u1][v0][w0] - sampleGrid[u1][v0][w1] + sampleGrid[u1][v1][w1] - sampleGrid[u1][v1][w0])) {
				caseFlags[eUp] = caseFlags[eUp] & ne11  | e12;
				caseFlags[ezDownRight] = caseFlags[ezDownRight] & ne3  | e7;
				caseFlags[eDownB] = caseFlags[eDownB] & ne12  | e11;
				caseFlags[ezUpRight] = caseFlags[ezUpRight] & ne7  | e3;
			}
			else {
				caseFlags[eUp] = caseFlags[eUp] & ne12  | e11;
				caseFlags[ezDownRight] = caseFlags[ezDownRight] & ne7  | e3;
				caseFlags[eDownB] = caseFlags[eDownB] & ne11  | e12;
				caseFlags[ezUpRight] = caseFlags[ezUpRight] & ne3  | e7;
			}
		}
		if ((caseFlags[fixFlags] & 0x0010000) != 0) {
			double saddle = sampleGrid[u0][v0][w1] - sampleGrid[u0][v1][w1]
				+ sampleGrid[u1][v1][w1] - sampleGrid[u1][v0][w1];
 			saddle = -(sampleGrid[u0][v1][w1] - sampleGrid[u0][v0][w1]) / saddle;
			if (sampleGrid[u0][v1][w1] / (sampleGrid[u0][v1][w1] - sampleGrid[u1][v1][w1]) >= saddle) {
				caseFlags[eBack] = caseFlags[eBack] & ne6  | e8;
				caseFlags[eUpB] = caseFlags[eUpB] & ne5  | e7;
				caseFlags[eDownB] = caseFlags[eDownB] & ne8  | e6;
				caseFlags[eNegB] = caseFlags[eNegB] & ne7  | e5;
			}
			else {
				caseFlags[eBack] = caseFlags[eBack] & ne8  | e6;
				caseFlags[eUpB] = caseFlags[eUpB] & ne7  | e5;
				caseFlags[eDownB] = caseFlags[eDownB] & ne6  | e8;
				caseFlags[eNegB] = caseFlags[eNegB] & ne5  | e7;
			}
		}
		if ((caseFlags[fixFlags] & 0x0020000) != 0) {
 			double crossing = (sampleGrid[u1][v1][w1] - sampleGrid[u0][v1][w1]);
 			crossing = -sampleGrid[u0][v1][w1] / crossing;
			if (crossing >= (sampleGrid[u0][v1][w0] - sampleGrid[u0][v1][w1]) / (sampleGrid[u0][v1][w0] - sampleGrid[u0][v1][w1] + sampleGrid[u1][v1][w1] - sampleGrid[u1][v1][w0])) {
				caseFlags[ezDownLeft] = caseFlags[ezDownLeft] & ne6  | e2;
				caseFlags[eUpB] = caseFlags[eUpB] & ne10  | e11;
				caseFlags[ezDownRight] = caseFlags[ezDownRight] & ne2  | e6;
				caseFlags[eNeg] = caseFlags[eNeg] & ne11  | e10;
			}
			else {
				caseFlags[ezDownLeft] = caseFlags[ezDownLeft] & ne2  | e6;
				caseFlags[eUpB] = caseFlags[eUpB] & ne11  | e10;
				caseFlags[ezDownRight] = caseFlags[ezDownRight] & ne6  | e2;
				caseFlags[eNeg] = caseFlags[eNeg] & ne10  | e11;
			}
		}
	}
	/**
	* Add a triangle to the render buffer.
	* Each vertex gets a normal, which is cached per coordinate
	* so that shared vertices reuse it.
	*	@param edge1 first edge
	*	@param edge2 second edge
	*	@param edge3 third edge
	*/
	void addTriangle(int edge1, int edge2, int edge3) {
		// Reads xpos, ypos, zpos and edgeOffsets of the current cube, so it only makes sense
		// inside the cube loop. Eighteen slots hold six vertices of three values.
		double [] tmpCoords = new double[18];
		float [] normCoords = new float[18];
		int[] tmpEdges = {edge1, edge2, edge3};
		int coord = 0, norms = 0;
		for (int i = 0; i < 3; i++) {
			switch(tmpEdges[i]) {
				case 0:	// y edge at x0, z0
					tmpCoords[coord++] = xpos;
					tmpCoords[coord++] = ypos + edgeOffsets[ePos];
					tmpCoords[coord++] = zpos;
					break;
				case 1: // x edge at y1, z0
					tmpCoords[coord++] = xpos + edgeOffsets[eNeg];
					tmpCoords[coord++] = ypos + dy;
					tmpCoords[coord++] = zpos;
					break;
				case 2: // y edge at x1, z0
					tmpCoords[coord++] = xpos + dx;
					tmpCoords[coord++] = ypos + edgeOffsets[eUp];
					tmpCoords[coord++] = zpos;
					break;
				case 3: // x edge at y0, z0
					tmpCoords[coord++] = xpos + edgeOffsets[eDown];
					tmpCoords[coord++] = ypos;
					tmpCoords[coord++] = zpos;
					break;
				case 4: // y edge at x0, z1
					tmpCoords[coord++] = xpos;
					tmpCoords[coord++] = ypos + edgeOffsets[eBack];
					tmpCoords[coord++] = (zpos + dz);
					break;
				case 5: // x edge at y1, z1
					tmpCoords[coord++] = xpos + edgeOffsets[eUpB];
					tmpCoords[coord++] = ypos + dy;
					tmpCoords[coord++] = (zpos + dz);
					break;
				case 6: // y edge at x1, z1
					tmpCoords[coord++] = xpos + dx;
					tmpCoords[coord++] = ypos + edgeOffsets[eDownB];
					tmpCoords[coord++] = (zpos + dz);
					break;
				case 7: // x edge at y0, z1
					tmpCoords[coord++] = xpos + edgeOffsets[eNegB];
					tmpCoords[coord++] = ypos;
					tmpCoords[coord++] = (zpos + dz);
					break;
				case 8: // z edge at x0, y0
					tmpCoords[coord++] = xpos;
					tmpCoords[coord++] = ypos;
					tmpCoords[coord++] = (zpos + edgeOffsets[ezUpLeft]);
					break;
				case 9: // z edge at x0, y1
					tmpCoords[coord++] = xpos;
					tmpCoords[coord++] = ypos + dy;
					tmpCoords[coord++] = (zpos + edgeOffsets[ezDownLeft]);
					break;
				case 10: // z edge at x1, y1
					tmpCoords[coord++] = xpos + dx;
					tmpCoords[coord++] = ypos + dy;
					tmpCoords[coord++] = (zpos + edgeOffsets[ezDownRight]);
					break;
				case 11: // z edge at x1, y0
					tmpCoords[coord++] = xpos + dx;
					tmpCoords[coord++] = ypos;
					tmpCoords[coord++] = (zpos + edgeOffsets[ezUpRight]);
					break;
			}
			// for the last point we added, look for a normal
			double[] tmpCoord = new double[3];
			tmpCoord[0] = tmpCoords[coord - 3];
			tmpCoord[1] = tmpCoords[coord - 2];
			tmpCoord[2] = tmpCoords[coord - 1];
			// make a string from point spec
			String coordKey = "" + tmpCoord[0] + tmpCoord[1] + tmpCoord[2];
			float [] currentNormal = (float[])normalTable.get(coordKey);
			// do we have an original point at that key
			double [] cachedPoint = (double[])vertexTable.get(coordKey);
			boolean duplicateNormal = false;
			// On a key clash the normal is worked out afresh for this point and nothing is cached,
			// so the first owner keeps its entry. The match is an exact double comparison.
			if (cachedPoint != null) {
				if (cachedPoint[0] != tmpCoord[0]
					|| cachedPoint[1] != tmpCoord[1]
					|| cachedPoint[2] != tmpCoord[2]) {
					// set normal to null because this coordinate's
					// normal has already been calculated for another point
					currentNormal = null;
					duplicateNormal = true;
				}
			}
			if (currentNormal != null) {
				// copy from current
				normCoords[norms++] = currentNormal[0];
				normCoords[norms++] = currentNormal[1];
				normCoords[norms++] = currentNormal[2];
			} else {
				// calculate
				double base = function.f(tmpCoord.clone(), parameters, NO_PARAMS);
				// Normals come from forward differences with a step of a tenth of the grid spacing
				// (dx 0.5 gives 0.05). They are negated so they point toward falling f, away from
				// the inside where f >= 0. If all three differences are zero, dmag is 0 and the
				// components are NaN.
				double dx1 = function.f(new double[] {tmpCoord[0] + dxbyf, tmpCoord[1], tmpCoord[2]}, parameters, NO_PARAMS) - base;
				double dy1 = function.f(new double[] {tmpCoord[0], tmpCoord[1] + dybyf, tmpCoord[2]}, parameters, NO_PARAMS) - base;
				double dz1 = function.f(new double[] {tmpCoord[0], tmpCoord[1], tmpCoord[2] + dzbyf}, parameters, NO_PARAMS) - base;
				double dmag = Math.sqrt(dx1*dx1+dy1*dy1+dz1*dz1);
				normCoords[norms++] = (float)(-dx1/dmag);
				normCoords[norms++] = (float)(-dy1/dmag);
				normCoords[norms++] = (float)(-dz1/dmag);
				// create a new normal entry
				currentNormal = new float[3];
				currentNormal[0] = normCoords[norms-3];
				currentNormal[1] = normCoords[norms-2];
				currentNormal[2] = normCoords[norms-1];
			}
			if (duplicateNormal == false) {
				// put in normals, and vertices hashtables
				normalTable.put(coordKey, currentNormal);
				vertexTable.put(coordKey, tmpCoord);
			}
		}
		// add the same triangle again with the vertex order reversed
		tmpCoords[9] = tmpCoords[6];
		tmpCoords[10] = tmpCoords[7];
		tmpCoords[11] = tmpCoords[8];
		tmpCoords[12] = tmpCoords[3];
		tmpCoords[13] = tmpCoords[4];
		tmpCoords[14] = tmpCoords[5];
		tmpCoords[15] = tmpCoords[0];
		tmpCoords[16] = tmpCoords[1];
		tmpCoords[17] = tmpCoords[2];
		normCoords[9] = normCoords[6];
		normCoords[10] = normCoords[7];
		normCoords[11] = normCoords[8];
		normCoords[12] = normCoords[3];
		normCoords[13] = normCoords[4];
		normCoords[14] = normCoords[5];
		normCoords[15] = normCoords[0];
		normCoords[16] = normCoords[1];
		normCoords[17] = normCoords[2];
		polygons.add(tmpCoords);
		normals.add(normCoords);
	}
}
