package IxneLia;

/**
 * Edge graphs of the 256 cube cases that Render polygonises. The case index sets bit k when
 * corner k is inside. Slots 0 to 11 of a row hold, for each edge the case crosses, the bits of the
 * edges it is joined to; slot 12 the fix flags of the ambiguous faces; slot 13 twice the bits of
 * the crossed edges, which Render's join loop counts down to zero.
 */
public class CaseGraphTable {
	/**
	 * Corner k as {x, y, z} in grid steps, in the order of Render's case index.
	 */
	static final int[][] corners = {{0,0,0}, {0,1,0}, {1,1,0}, {1,0,0}, {0,0,1}, {0,1,1}, {1,1,1}, {1,0,1}};
	/**
	 * The two corners of each edge, numbered as Render's edgeOffsets and addTriangle number them.
	 */
	static final int[][] edges = {{0,1}, {1,2}, {3,2}, {0,3}, {4,5}, {5,6}, {7,6}, {4,7}, {0,4}, {1,5}, {2,6}, {3,7}};
	/**
	 * Faces as {axis, value} in the order of the fix flags 0x1000 to 0x20000: front z0, left x0,
	 * bottom y0, right x1, back z1, top y1.
	 */
	static final int[][] faces = {{2,0}, {0,0}, {1,0}, {0,1}, {2,1}, {1,1}};

	public static final int[][] graphs = new int[256][14];

	static {
		for (int c = 0; c < 256; c++) {
			int[] row = graphs[c];
			for (int e = 0; e < 12; e++)
				if (inside(c, edges[e][0]) != inside(c, edges[e][1]))
					row[13] += 2 << e;
			for (int f = 0; f < 6; f++) {
				int crossed[] = new int[4], n = 0;
				for (int e = 0; e < 12; e++)
					if (onFace(edges[e][0], f) && onFace(edges[e][1], f) && (row[13] & (2 << e)) != 0)
						crossed[n++] = e;
				if (n == 2)
					link(row, crossed[0], crossed[1]);
				else if (n == 4) {
					// Two diagonal corners inside: join the edges round each inside corner for a
					// start; Render's fixEdges chooses the joins from the samples.
					row[12] |= 0x1000 << f;
					for (int i = 0; i < 4; i++)
						for (int j = i + 1; j < 4; j++)
							if (commonInside(c, crossed[i], crossed[j]))
								link(row, crossed[i], crossed[j]);
				}
			}
		}
	}

	static boolean inside(int c, int corner) {
		return (c & (1 << corner)) != 0;
	}

	static boolean onFace(int corner, int f) {
		return corners[corner][faces[f][0]] == faces[f][1];
	}

	static boolean commonInside(int c, int e1, int e2) {
		for (int k = 0; k < 2; k++)
			if (inside(c, edges[e1][k]) && (edges[e1][k] == edges[e2][0] || edges[e1][k] == edges[e2][1]))
				return true;
		return false;
	}

	static void link(int[] row, int e1, int e2) {
		row[e1] |= 1 << e2;
		row[e2] |= 1 << e1;
	}
}
