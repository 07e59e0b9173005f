package qualatec;

import javax.vecmath.Point3d;

public class StlOut {
	private static final int X = 0;
	private static final int Y = 1;
	private static final int Z = 2;
	Point3d[] vertices;
	int[] indices;
	StringBuffer outputtxt = new StringBuffer("");

	public StlOut(Point3d[] vertices, int[] indices) {
		this.vertices = vertices;
		this.indices = indices;
	}

	public String stlout() {

		outputtxt.setLength(0);
		outputtxt.append("solid\n");

		double[] v1 = new double[3];
		double[] v2 = new double[3];
		double nx, ny, nz;
		double nn;
		int i;

		// Each facet takes three consecutive indices; one or two leftover indices at the end are
		// ignored.
		for (i = 0; i < indices.length / 3; i++) {
			// Calculate normal vector
			v1[X] = vertices[indices[3 * i + 1]].x - vertices[indices[3 * i + 2]].x;
			v1[Y] = vertices[indices[3 * i + 1]].y - vertices[indices[3 * i + 2]].y;
			v1[Z] = vertices[indices[3 * i + 1]].z - vertices[indices[3 * i + 2]].z;

			v2[X] = vertices[indices[3 * i]].x - vertices[indices[3 * i + 2]].x;
			v2[Y] = vertices[indices[3 * i]].y - vertices[indices[3 * i + 2]].y;
			v2[Z] = vertices[indices[3 * i]].z - vertices[indices[3 * i + 2]].z;

			// The normal is (p0-p2) x (p1-p2), where pK is the facet's K-th vertex: by the
			// right-hand rule for the listed order, p0=(0,0,0), p1=(1,0,0), p2=(0,1,0) give (0,0,1).
			nx = v2[Y] * v1[Z] - v2[Z] * v1[Y];
			ny = v2[Z] * v1[X] - v2[X] * v1[Z];
			nz = v2[X] * v1[Y] - v2[Y] * v1[X];

			// Coincident or collinear vertices make nn zero; the normal is then written as 0 0 0.
			nn = Math.sqrt(nx * nx + ny * ny + nz * nz);
			if (nn == 0)
				nn = 1;
			nx = nx / nn;
			ny = ny / nn;
			nz = nz / nn;

			outputtxt.append(" facet normal " +
					(float) nx +
					" " +
					(float) ny +
					" " +
					(float) nz +
					"\n");

			// Put the coordinates to the STL text
			outputtxt.append("  outer loop\n");

			// Vertices are written in index order, narrowed to float like the normal.
			outputtxt.append("   vertex ");
			outputtxt.append((float) vertices[indices[3 * i]].x + " ");
			outputtxt.append((float) vertices[indices[3 * i]].y + " ");
			outputtxt.append((float) vertices[indices[3 * i]].z + "\n");

			outputtxt.append("   vertex ");
			outputtxt.append((float) vertices[indices[3 * i + 1]].x + " ");
			outputtxt.append((float) vertices[indices[3 * i + 1]].y + " ");
			outputtxt.append((float) vertices[indices[3 * i + 1]].z + "\n");

			outputtxt.append("   vertex ");
			outputtxt.append((float) vertices[indices[3 * i + 2]].x + " ");
			outputtxt.append((float) vertices[indices[3 * i + 2]].y + " ");
			outputtxt.append((float) vertices[indices[3 * i + 2]].z + "\n");

			outputtxt.append("  endloop\n");
			outputtxt.append(" endfacet\n");
		}

		outputtxt.append("endsolid\n");

		return outputtxt.toString();
	}
}
