package JaM2.HexCalc;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/**
	Multiplies one <tt>HexInteger</tt> by another.
	@param	expr	An expression containing only 2 arguments which are both of type <tt>HexInteger</tt>.
	@param	res	A <tt>HexInteger</tt> containing the result of the calculation.
	@see ExprList
	@see HexInteger
 */

public class HexMultiply implements Operator
{
	public Type f(ExprList exprs,Type ty)
	{
		// Do the assignment
		HexInteger h1 = (HexInteger)exprs.getValueAt(0) ;
		HexInteger h2 = (HexInteger)exprs.getValueAt(1) ;
		// Works on a clone so h1's int keeps its value. The clone shares h1's ParameterSet,
		// though, and the product wraps on overflow.
		HexInteger h3 = (HexInteger)h1.clone() ;
		h3.multiplyBy(h2) ;
		ty.setJaMValue(h3.getJaMValue()) ;
		return ty ;
	}


}
