/*
 * Adds every argument's hexValue, each parsed in base 16, and writes the lowercase hex sum into
 * the result type; for example, "1a" plus "1" gives "1b".
 */
package JaM2.HexCalc;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.ParameterSet;
import JaM2.Type;

public class HexAdd implements Operator
{
	public Type f(ExprList exprs,Type ty)
	{
		int val = 0 ;

		for (int i=0;i<exprs.length();i++)
		{
			val += Integer.parseInt( exprs.getValueAt(i).getJaMValue().getStringValue("hexValue"),16) ;
		}
		ParameterSet ps = ty.getJaMValue() ;
		ps.setParameter("hexValue",Integer.toString(val,16)) ;
		ty.setJaMValue(ps) ;
		return ty ;
	}


}
