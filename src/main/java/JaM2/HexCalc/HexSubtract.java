package JaM2.HexCalc;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.ParameterSet;
import JaM2.Type;

/**
	Subtracts one or more <tt>HexInteger</tt>s from the first one.
	@param	expr	An expression containing 2 or more arguments which are all of type <tt>HexInteger</tt>.
	@param	res	A <tt>HexInteger</tt> containing the result of the calculation.
	@see ExprList
	@see HexInteger
 */

public class HexSubtract implements Operator
{
	public Type f(ExprList expr,Type res)
	{
		int val ;

		// The first argument is the starting value and each later one is subtracted in order, so
		// 10, 3, 2 gives 5. A single argument comes back unchanged, and negative results are
		// written as signed hex such as "-3".
		val = Integer.parseInt(expr.getValueAt(0).getJaMValue().getStringValue("hexValue"),16) ;

		for (int i=1;i<expr.length();i++)
		{
			val -= Integer.parseInt(expr.getValueAt(i).getJaMValue().getStringValue("hexValue"),16) ;
		}
		ParameterSet ps = res.getJaMValue() ;
		ps.setParameter("hexValue",Integer.toString(val,16)) ;
		res.setJaMValue(ps) ;
		return res ;
	}


}
