/*
 * Holds an integer written as a base-2 string in the binValue parameter, keeping it in the value
 * field inherited from HexInteger and writing it back in base 2 when read.
 */
package JaM2.HexCalc;

import JaM2.ParameterSet;
import JaM2.Type;

public class Binary extends HexInteger implements Type
{
	private ParameterSet parameters ;

	Binary()
	{
		super() ;
	}

	public boolean setJaMValue(ParameterSet newValues)
	{
		parameters = newValues ;
		try
		{
			// "101" gives 5; any text parseInt rejects, such as "102", resets value to 0 and
			// returns false.
			value = Integer.parseInt(parameters.getStringValue("binValue"),2) ;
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
		// parameters is only assigned in setJaMValue, so that call must come first.
		parameters.setParameter("binValue",Integer.toString(value,2)) ;
		return parameters ;
	}

	public String getJaMTypeName()
	{
		return "Binary" ;
	}

	public boolean doJaMAction()
	{
		return true ;
	}

}
