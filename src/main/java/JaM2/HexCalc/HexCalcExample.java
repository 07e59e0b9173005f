/*
 * Defines a, b and c, then builds the bracketed expression as a chain of named statements and
 * prints the answer. Next it rebinds a and c and prints again. Finally it measures the distance
 * between two points.
 */
package JaM2.HexCalc;

public class HexCalcExample
{
	public static void main(String args[])
	{
		HexCalc hc1 = new HexCalc() ;

		hc1.addNamedValue("./a","1") ;
		hc1.addNamedValue("./b","2") ;
		hc1.addNamedValue("./c","4") ;
		// [ ((a + 0x1a) * (12/2)) - b ] * c

		hc1.addStatement("./int1","HexAdd",new String[] {"1a","./a"}) ;
		// Literals are hex: 0x12 is 18, so int2 is 9.
		hc1.addStatement("./int2","HexDivide",new String[] {"12","2"}) ;
		hc1.addStatement("./int3","HexMultiply",new String[] {"./int1","./int2"}) ;
		hc1.addStatement("./int4","HexSubtract",new String[] {"./int3","./b"}) ;
		hc1.addStatement("./answer","HexMultiply",new String[] {"./int4","./c"}) ;
		// With a=1: int1 is 1b, int3 is f3, int4 is f1, and the answer is 3c4.
		System.out.println("First answer is:" + hc1.getNamedValue("./answer")) ;

		hc1.addNamedValue("./a","2") ;
		hc1.addNamedValue("./c","1") ;
		// Recomputed with a=2 and c=1: int1 is 1c, int3 is fc, int4 is fa, and the answer is fa.
		System.out.println("Now the answer is:" + hc1.getNamedValue("./answer")) ;

		hc1.addPoint2D("./p1","0","0") ;
		hc1.addPoint2D("./p2","d","5") ;
		hc1.addPoint2dDistance("./distance","./p1","./p2") ;
		// The distance from (0,0) to (13,5) is about 13.9, so this prints d.
		System.out.println("Now the answer is:" + hc1.getNamedValue("./distance")) ;
		// The Script stays exported for RMI, so the example ends the JVM itself.
		System.exit(0) ;


	}
}
