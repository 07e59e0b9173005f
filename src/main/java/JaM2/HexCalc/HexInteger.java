package JaM2.HexCalc;

import JaM2.ParameterSet;
import JaM2.Type;

/**
	A type which holds a hexadecimal integer.

	<p>A <tt>HexInteger</tt> contains a single parameter: a string representation of the hexadecimal value.
	The value is stored in an <tt>int</tt>.
	</p>

	@see ParameterSet
 */

public class HexInteger extends Number implements Type
{
	/**
		The integer value.
	 */
	int value ;

	private ParameterSet parameters ;

	/**
		Sets the value of the <tt>HexInteger</tt>.
		@param	newValues	A <tt>ParameterSet</tt> containing a single parameter called <tt>hexValue</tt> which holds a (String) value.
		@return	A boolean value which is <tt>false</tt> if <tt>newValue</tt> does not contain a valid hexadecimal integer, otherwise <tt>true</tt>.
	 */

	public boolean setJaMValue(ParameterSet newValues)
	{
		parameters = newValues ;

		try
		{
			// Accepts signed hex such as "-1a". Text outside int range, such as "ffffffff", fails.
			value = Integer.parseInt(parameters.getStringValue("hexValue"),16) ;
		}
		catch (NumberFormatException nfe)
		{
			System.err.println("NumberFormatException: " + parameters.getStringValue("hexValue")) ;
			value = 0 ;
			return false ;
		}
		return true ;
	}

	/**
		Returns the value of the <tt>HexInteger</tt>.
		@return	A <tt>ParameterSet</tt> containing a single parameter called <tt>hexValue</tt> which holds the hex string of the value.
	 */

	public ParameterSet getJaMValue()
	{
		// A negative value is written as signed hex such as "-1", which setJaMValue parses back.
		parameters.setParameter("hexValue",Integer.toString(value,16)) ;
		return parameters ;
	}

	/**
		Returns the type name of the <tt>HexInteger</tt>.
		@return	The type name held by its <tt>ParameterSet</tt>.
	 */
	public String getJaMTypeName()
	{
		// The name comes from the ParameterSet, so this fails before setJaMValue has been called.
		return parameters.getTypeName() ;
	}

	/**
		Performs an action on this <tt>HexInteger</tt>. Currently does nothing.
		@return	<tt>true</tt>
	 */
	public boolean doJaMAction()
	{
		return true ;
	}

	/**
		Returns the <tt>String</tt> representation of this <tt>HexInteger</tt>'s hex value.
		@return	The string representation of the hex value of this <tt>HexInteger</tt>.
	 */
	public String toString()
	{
		return Integer.toHexString(value) ;
	}

	/**
		Returns the <tt>double</tt> value of this <tt>HexInteger</tt>.
		@return	The <tt>double</tt> value of this <tt>HexInteger</tt>.
	 */
	public double doubleValue()
	{
		return value ;
	}

	/**
		Returns the <tt>float</tt> value of this <tt>HexInteger</tt>.
		@return	The <tt>float</tt> value of this <tt>HexInteger</tt>.
	 */
	public float floatValue()
	{
		return value ;
	}
	/**
		Returns the <tt>long</tt> value of this <tt>HexInteger</tt>.
		@return	The <tt>long</tt> value of this <tt>HexInteger</tt>.
	 */
	public long longValue()
	{
		return value ;
	}
	/**
		Returns the <tt>int</tt> value of this <tt>HexInteger</tt>.
		@return	The <tt>int</tt> value of this <tt>HexInteger</tt>.
	 */
	public int intValue()
	{
		return value ;
	}

	/**
		Multiplies this <tt>HexInteger</tt> by the value of the specified <tt>HexInteger</tt>.
		@param	multiplier The <tt>HexInteger</tt> to multiply by.
	 */
	public void multiplyBy(HexInteger multiplier)
	{
		// Wraps on int overflow, so 0x10000 * 0x10000 gives 0.
		value = value * multiplier.intValue() ;
	}

	/**
		Returns a copy of this <tt>HexInteger</tt>.
		@return	A <tt>HexInteger</tt> with the same value.
	 */
	public Object clone()
	{
		// The current value is written into this object's own ParameterSet, and that same set is
		// handed to the copy. Both objects then share it, so a later getJaMValue on either
		// rewrites hexValue for both.
		parameters.setParameter("hexValue",Integer.toString(value,16)) ;
		HexInteger newHI = new HexInteger() ;
		newHI.setJaMValue(parameters) ;
		return newHI ;
	}

	/**
		Sets the value of this <tt>HexInteger</tt>.
		@param	newValue The new <tt>int</tt> value.
	 */
	public void setValue(int newValue)
	{
		// Sets only the int; the ParameterSet catches up on the next getJaMValue.
		value = newValue ;
	}
}
