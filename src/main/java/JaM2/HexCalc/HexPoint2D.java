package JaM2.HexCalc;

import JaM2.ParameterSet;
import JaM2.Type;

/**
	A type which holds a 2-dimensional point.

	<p>A <tt>HexPoint2D</tt> contains two values: an x- and a y co-ordinate. These values
	are held as integers.
	</p>

	@see ParameterSet
 */

public class HexPoint2D implements Type
{
	private int x,y ;
	/**
	 * Null until setJaMValue; getJaMValue and getJaMTypeName both need it.
	 */
	private ParameterSet parameters ;

	public boolean setJaMValue(ParameterSet newValues)
	{
		parameters = newValues ;

		try
		{
			// Both coordinates must parse. If y fails after x succeeded, both reset to 0 and false
			// is returned.
			x = Integer.parseInt(parameters.getStringValue("hexPointX"),16) ;
			y = Integer.parseInt(parameters.getStringValue("hexPointY"),16) ;
			return true ;
		}
		catch (NumberFormatException nfe)
		{
			// Both raw strings are logged, since either could be the bad one.
			System.err.println("NumberFormatException X: " + parameters.getStringValue("hexPointX") + " Y: " + parameters.getStringValue("hexPointY")) ;
			x = 0 ;
			y = 0 ;
			return false ;
		}
	}

	/**
		Returns the value of the <tt>HexPoint2D</tt>.
		@return	A <tt>ParameterSet</tt> containing a pair of parameters called <tt>hexPointX</tt> and <tt>hexPointY</tt> which hold an integer values.
	 */

	public ParameterSet getJaMValue()
	{
		// Lowercase hex with no prefix, so "D" reads back as "d". Negatives come back as
		// signed hex such as "-3".
		parameters.setParameter("hexPointX",Integer.toString(x,16)) ;
		parameters.setParameter("hexPointY",Integer.toString(y,16)) ;

		return parameters ;
	}

	/**
		Returns the type name of the <tt>HexPoint2D</tt>.
		@return	The type name held by its <tt>ParameterSet</tt>.
	 */
	public String getJaMTypeName()
	{
		return parameters.getTypeName() ;
	}

	/**
		Performs an action on this <tt>HexPoint2D</tt>. Currently does nothing.
		@return	<tt>true</tt>
	 */
	public boolean doJaMAction()
	{
		return true ;
	}

}
