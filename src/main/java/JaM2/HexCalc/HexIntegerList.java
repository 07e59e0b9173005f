package JaM2.HexCalc;

import JaM2.ParameterSet;
import JaM2.Type;

/**
	A type which holds a list of <tt>Type</tt>s. In this case, imposed to consist of <tt>HexIntegers</tt>.
 */

public class HexIntegerList implements Type
{
	/**
	 * Elements are whatever getSubtypeListValue returns; nothing here checks that they are
	 * HexIntegers.
	 */
	Type[] list ;

	private ParameterSet parameters ;

	/**
	 * Leaves list and parameters null until setJaMValue is called.
	 */
	HexIntegerList() { }

	/**
		Takes the list from the <tt>hexList</tt> subtype list of the specified <tt>ParameterSet</tt>.
		@param	newValues The <tt>ParameterSet</tt> to be used.
		@return	<tt>true</tt>
	 */


	public boolean setJaMValue(ParameterSet newValues)
	{
		// Always returns true, because no element is validated.
		list = newValues.getSubtypeListValue("hexList") ;
		parameters = newValues ;
		return true ;
	}

	/**
		Returns the list of <tt>HexIntger</tt>s.
		@return	A <tt>ParameterSet</tt> containing a subtype <tt>HexIntegerList</tt> of the <tt>HexInteger</tt>s which make up the list.
	 */

	public ParameterSet getJaMValue()
	{
		// Written back under the same hexList key it was read from.
		parameters.setParameter("hexList",list) ;
		return parameters ;
	}
	/**
		Returns the type name of the <tt>HexIntegerList</tt>.
		@return	<tt>HexIntegerList</tt>
	 */
	public String getJaMTypeName()
	{
		return "HexIntegerList" ;
	}

	/**
		Performs an action on this <tt>HexIntegerList</tt>. Currently does nothing.
		@return	<tt>true</tt>
	 */

	public boolean doJaMAction()
	{
		return true ;
	}

}
