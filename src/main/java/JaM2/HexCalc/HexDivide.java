package JaM2.HexCalc;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

/**
	Divides one <tt>HexInteger</tt> by another.
	@param	expr	An expression containing only 2 arguments which are both of type <tt>HexInteger</tt>
	@param	res	A <tt>HexInteger</tt> containing the result of the calculation.
	@see ExprList
	@see HexInteger
 */

public class HexDivide implements Operator
{
	public Type f(ExprList exprs,Type ty)
	{

		// Do the assignment
		HexInteger h1 = (HexInteger)exprs.getValueAt(0) ;
		HexInteger h2 = (HexInteger)exprs.getValueAt(1) ;

		// Integer division truncates toward zero, so 7/2 gives 3. A zero divisor throws
		// ArithmeticException.
		int v = h1.intValue() / h2.intValue() ;
		((HexInteger)ty).setValue(v) ;
		return ty ;
	}


}
