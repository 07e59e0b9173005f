/*
 * Abstract base for one named, typed parameter. A subclass constructor stores one of the PARAM_
 * codes in type and sets the valueSet and hasDefault flags, as ParamSubtypeList does with
 * PARAM_SUBTYPE_LIST. The subclass implements string recognition, parsing and typed accessors.
 * toString reads those two flags and the type code to choose between a placeholder, a quoted
 * string, or the subclass's stringValue.
 */
package JaM2;

import java.io.Serializable;

abstract class Parameter implements Serializable {
	static final int PARAM_INTEGER = 4000;
	static final int PARAM_INTEGER_LIST = 4001;
	static final int PARAM_DOUBLE = 4002;
	static final int PARAM_DOUBLE_LIST = 4003;
	static final int PARAM_BOOLEAN = 4004;
	static final int PARAM_STRING = 4005;
	static final int PARAM_STRING_LIST = 4006;
	static final int PARAM_SUBTYPE = 4007;
	static final int PARAM_SUBTYPE_LIST = 4008;

	protected String name;
	/**
	 * The base constructor leaves this at 0, so it holds a PARAM_ code only once the subclass
	 * constructor assigns it.
	 */
	protected int type;
	protected boolean valueSet;
	protected boolean hasDefault;

	Parameter(String name) {
		this.name = new String(name);
	}
	
	String getName() {
		return new String(name);
	}

	int getType() {
		return type;
	}

	/** For sub types, this just checks to see if it has been set - NOT
	* whether it has been set correctly, i.e. all its TypeEntries set */
	boolean isValueSet() {
		return valueSet;
	}

	boolean hasDefault() {
		return hasDefault;
	}

	/**
	 * Checks only that the text has the right form; parseIt is the one that also stores a value
	 * and sets valueSet.
	 */
	abstract boolean recognise(String valueAsString);

	abstract boolean parseIt(String valueAsString);

	abstract Object getObjectValue();

	abstract int intValue();

	abstract int[] intListValue();

	abstract double doubleValue();

	abstract double[] doubleListValue();

	abstract boolean booleanValue();

	abstract String stringValue();

	abstract String[] stringListValue();

	abstract Type subtypeValue();

	abstract Type[] subtypeListValue();

	abstract boolean setValue(Object newValue) throws ClassCastException;

	public String toString() {
		// The placeholder appears only when both flags are false, so a parameter that has a
		// default but no set value still goes through stringValue.
		if (!valueSet && !hasDefault) return "<no default value>";
		else if (type == PARAM_STRING) return "\"" + stringValue() + "\"";
		else return new String(stringValue());
	}

}
