package JaM2.HexCalc;

import JaM2.ParameterSet;
import JaM2.Type;

/**
	A type which holds a single hexadecimal digit.

	<p>A <tt>HexDigit</tt> contains a single parameter: a string representation of the hexadecimal value.
	The value is stored in an <tt>int</tt>.
	</p>

	@see ParameterSet
 */

public class HexDigit extends HexInteger implements Type
{
	private ParameterSet parameters ;

	HexDigit()
	{
		super() ;
	}

	public boolean setJaMValue(ParameterSet newValues)
	{
		String d = newValues.getStringValue("digit") ;
		parameters = newValues ;

		// Exactly one character is required, so "0a" is rejected and value stays within 0–15.
		if (d.length() != 1)
		{
			value = 0 ;
			return false ;
		}

		try
		{
			value = Integer.parseInt(d,16) ;
		}
		catch (NumberFormatException nfe)
		{
			value = 0 ;
			return false ;
		}
		return true ;
	}

	public ParameterSet getJaMValue()
	{
		// Written in lowercase, so a digit set as "A" reads back as "a".
		parameters.setParameter("digit",Integer.toHexString(value)) ;
		return parameters ;
	}

	public String getJaMTypeName()
	{
		return "HexDigit" ;
	}

	public boolean doJaMAction()
	{
		return true ;
	}

}
