package JaM2.HexCalc;

import JaM2.ParameterSet;
import JaM2.Type;

/**
	A type which holds a hexadecimal colour value.

	<p>A <tt>HexColour</tt> contains three parameters, <tt>red</tt>, <tt>green</tt> and <tt>blue</tt>,
	each a string representation of a hexadecimal value.
	The combined value is stored in an <tt>int</tt>.
	</p>

	@see ParameterSet
 */

public class HexColour implements Type
{
	private ParameterSet parameters ;
	int colour ;

	HexColour()
	{
		super() ;
	}

	public boolean setJaMValue(ParameterSet newValues)
	{
		parameters = newValues ;
		try
		{
			colour = 0 ;
			// Packs red into bits 16–23, green into 8–15 and blue into 0–7. For example ff, 80, 0
			// gives 0xff8000. Components are not range-checked, so one above ff adds into the next
			// field.
			colour += Integer.parseInt(parameters.getStringValue("red"),16)<<16 ;
			colour += Integer.parseInt(parameters.getStringValue("green"),16)<<8 ;
			colour += Integer.parseInt(parameters.getStringValue("blue"),16) ;
		}
		catch (NumberFormatException nfe)
		{
			// Any bad component resets the whole colour to 0, even if earlier components parsed.
			colour = 0 ;
			return false ;
		}
		return true ;
	}

	public ParameterSet getJaMValue()
	{
		// Each byte is masked with 0xff, so an out-of-range component given earlier reads back
		// changed.
		parameters.setParameter("red",Integer.toHexString((colour>>16)&0xff)) ;
		parameters.setParameter("green",Integer.toHexString((colour>>8)&0xff)) ;
		parameters.setParameter("blue",Integer.toHexString(colour&0xff)) ;
		return parameters ;
	}

	public String getJaMTypeName()
	{
		return "HexColour" ;
	}

	public boolean doJaMAction()
	{
		return true ;
	}

}
