/*
 * Reads two points from their hexPointX and hexPointY strings and computes their Euclidean
 * distance. The distance is truncated toward zero and stored as lowercase hex in the result's
 * hexValue.
 */
package JaM2.HexCalc;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.ParameterSet;
import JaM2.Type;

/**
	Finds the distance between two HexPoint2Ds.

	@see ParameterSet
 */

public class HexPointDistance implements Operator
{
	public Type f(ExprList exprs,Type ty)
	{
		int x1=0,y1,x2,y2 ;
		ParameterSet ps ;

		Type val1 = exprs.getValueAt(0) ;
		ps = val1.getJaMValue() ;
		x1 = Integer.parseInt(ps.getStringValue("hexPointX"),16) ;
		y1 = Integer.parseInt(ps.getStringValue("hexPointY"),16) ;


		Type val2 = exprs.getValueAt(1) ;
		ps = val2.getJaMValue() ;
		x2 = Integer.parseInt(ps.getStringValue("hexPointX"),16) ;
		y2 = Integer.parseInt(ps.getStringValue("hexPointY"),16) ;

		// For (1,1) and (4,5): sqrt(9+16) is 5.0, which is cast to 5 and written as "5".
		int dist = (int)(Math.sqrt(Math.pow(x1-x2,2.0) + Math.pow(y1-y2,2.0))) ;
		ParameterSet res = ty.getJaMValue() ;
		res.setParameter("hexValue",Integer.toHexString(dist)) ;
		ty.setJaMValue(res) ;
		return ty ;
	}


}
