package JaM2;

import java.io.Serializable;

/** The methods in this interface must be implemented by all JaM 2
* type classes.
* Anything else can either be programmed inside the class itself
* including visible, callable methods, or using the activation method
* which is defined.
* Custom toString, equals, hashCode & clone methods also
* OK */

public interface Type extends Serializable {

	/**
	 * ParamSubtypeList rebuilds its parameter sets from getJaMValue. Implementations extend
	 * Serializable, so any fields they hold must be serializable too.
	 */
	boolean setJaMValue(ParameterSet parameters);

	ParameterSet getJaMValue();

	String getJaMTypeName();

	boolean doJaMAction();

}
