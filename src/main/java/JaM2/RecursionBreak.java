package JaM2;

import java.util.Vector;

/** Breaks the toString loop which can occur at values or parameters
*	which feed back to themselves. Implementers use the given path of
*	already visited objects to stop endless recursion. */

interface RecursionBreak {

	/**
	 * One Vector is passed down through the whole printing. Implementers check for and add
	 * themselves before recursing.
	 */
	String toString(Vector avoidLoops);

}
