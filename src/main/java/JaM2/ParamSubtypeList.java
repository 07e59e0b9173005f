package JaM2;

import java.util.Vector;

/** Parameter holding a list of values of a subtype. */

class ParamSubtypeList extends Parameter implements RecursionBreak {

	private ParameterSet[] paramValues = new ParameterSet[0];
	private String typeName;
	private TypeEntry typeEntry = null;
	private Type[] value = null;

	ParamSubtypeList(String paramName, String subType, ParameterSet[] defaultValues) {
		super(paramName);
		type = Parameter.PARAM_SUBTYPE_LIST;
		typeName = subType;
		hasDefault = true;
		valueSet = true;
		paramValues = defaultValues;
	}

	ParamSubtypeList(String paramName, String subType) {
		super(paramName);
		type = Parameter.PARAM_SUBTYPE_LIST;
		typeName = subType;
		hasDefault = false;
		valueSet = false;
	}

	/**
	 * Accepts "[ {..} , {..} ]". Each top-level brace group is checked by typeEntry, so setType
	 * must have been called first. Whitespace is skipped everywhere, including inside quoted
	 * strings.
	 */
	boolean recognise(String s) {
		final int BEFORE_ENTRY = 1;
		final int IN_ENTRY = 2;
		final int IN_STRING = 3;
		final int AFTER_ENTRY = 4;
		int i;
		int state = BEFORE_ENTRY;
		int entryStart = 0;
		int braceCount = 0;
		char c;

		if (!s.startsWith("[")) return false;
		if (!s.endsWith("]")) return false;
		if (s.length() < 2) return false;

		// The closing "]" stays in s and is what ends the scan. "[]" and "[ ]" are accepted as
		// empty lists.
		s = s.substring(1); // skip initial "["
		for (i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (Character.isWhitespace(c)) continue;
			switch (state) {
				case BEFORE_ENTRY: // at this point we should be _before_ the start
					// of an entry. May be a further '{' or a ']'.
					switch (c) {
						case '}':
							return false;
						case ']':
							/* Success */
							return true;
						case '{':
							state = IN_ENTRY;
							braceCount = 1;
							break;
						default:
							break;
						}
					break;
				case IN_ENTRY: // in an entry: may contain embedded braces.
					switch (c) {
						case '"': // follows a " symbol, so a string is recognised.
							// This must be terminated, because otherwise it
							// may have contained '{' or '}'.
							state = IN_STRING;
						break;
						case '{':
							// record new '{' which exists at this level.
							braceCount++;
							break;
						case '}':
							// found close brace of element. Decrease brace count.
							--braceCount;
							if (braceCount == 0) {
								state = AFTER_ENTRY;
								// The entry text runs from just after the previous separator. For
								// "[T{a},T{b}]" the entries are "T{a}" and "T{b}".
								if (!(typeEntry.recognise(s.substring(entryStart, i + 1))))
									return false;
								entryStart = i + 1;
							}
						break;
						default:
							break;
						}
					break;
				case IN_STRING:
					// found a '"' inside a string so must be end of string.
					// The only additional requirement is that the previous character
					// wasn't a '\'.
					switch (c) {
						case '"':
							// Only the single preceding character is looked at. i - 1 is never
							// below 0 here, because a '{' and a '"' were already read.
							if (s.charAt(i - 1) != '\\')
							state = IN_ENTRY;
						break;
						default:
							break;
						}
					break;
				case AFTER_ENTRY:
					switch (c) {
						case '{':
							return false;
						case ']':
							return true;
						case ',':
							state = BEFORE_ENTRY;
							entryStart = i + 1;
							break;
						default:
							return false; // any other character is wrong.
					}
					break;
				default:
					// unplanned for - i.e. a bug.
					return false;
				}
		} // end for
		// Reached only when the final ']' was read inside an unclosed entry or string, as in
		// "[{a]".
		return false;
	}

	/** must be possible to parse a string for the type, and make a value of it.
	*	will have to do this by using instances of the subtype. This is so
	*	sorted by making a new call to, in effect, parse and make new... */
	boolean parseIt(String s) {
		// Same scanner as recognise, but each entry becomes a ParameterSet and must check with
		// status 0. On any rejection, value and paramValues keep their old contents.
		final int BEFORE_ENTRY = 1;
		final int IN_ENTRY = 2;
		final int IN_STRING = 3;
		final int AFTER_ENTRY = 4;
		int i;
		int state = BEFORE_ENTRY;
		int entryStart = 0;
		int braceCount = 0;
		char c;
		Vector parseResults = new Vector();

		if (!s.startsWith("[")) return false;
		if (!s.endsWith("]")) return false;
		if (s.length() < 2) return false;

		s = s.substring(1); // skip initial "["
		parse:
		for (i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (Character.isWhitespace(c)) continue;
			switch (state) {
				case BEFORE_ENTRY: // at this point we should be _before_ the start
					// of an entry. May be a further '{' or a ']'.
					switch (c) {
						case '}':
							return false;
						case ']':
							/* Success */
							break parse;
						case '{':
							state = IN_ENTRY;
							braceCount = 1;
							break;
						default:
							break;
						}
					break;
				case IN_ENTRY: // in an entry: may contain embedded braces.
					switch (c) {
						case '"': // follows a " symbol, so a string is recognised.
							// This must be terminated, because otherwise it
							// may have contained '{' or '}'.
							state = IN_STRING;
						break;
						case '{':
							// record new '{' which exists at this level.
							braceCount++;
							break;
						case '}':
							// found close brace of element. Decrease brace count.
							--braceCount;
							if (braceCount == 0) {
								state = AFTER_ENTRY;
								parseResults.add(typeEntry.parametersFromString(s.substring(entryStart, i + 1)));
								// Checks the set just appended, which is the last element.
								if (typeEntry.checkParameters((ParameterSet) parseResults.elementAt(parseResults.size() - 1)).getStatus() != JaMReturn.SUCCESS_NO_VALUE)
									return false;
								entryStart = i + 1;
							}
						break;
						default:
							break;
						}
					break;
				case IN_STRING:
					// found a '"' inside a string so must be end of string.
					// The only additional requirement is that the previous character
					// wasn't a '\'.
					switch (c) {
						case '"':
							if (s.charAt(i - 1) != '\\')
							state = IN_ENTRY;
						break;
						default:
							break;
						}
					break;
				case AFTER_ENTRY:
					switch (c) {
						case '{':
							return false;
						case ']':
							break parse;
						case ',':
							state = BEFORE_ENTRY;
							entryStart = i + 1;
							break;
						default:
							return false; // any other character is wrong.
					}
					break;
				default:
					// unplanned for - i.e. a bug.
					return false;
				}
		} // end for
		// Reached without "break parse" only when the final ']' was read inside an unclosed entry
		// or string, as in "[{a]".
		if (state == IN_ENTRY || state == IN_STRING) return false;
		
		// set up the value, the parameterSet array, and status.
		value = new Type[parseResults.size()];
		// Both arrays are rebuilt together, and value[j] is made from paramValues[j], so the
		// indexes match.
		paramValues = new ParameterSet[parseResults.size()];
		for (int j = 0; j < value.length; j++) {
			paramValues[j] = (ParameterSet) parseResults.elementAt(j);
			value[j] = typeEntry.makeNew(paramValues[j]);
		}

		valueSet = true;

		return true;
	}

	Object getObjectValue() {
		// Null until parseIt, setValue, or setType has run.
		return value;
	}

	/**
	 * Scalar and number-list accessors do not apply to this kind and return fixed zero, false or
	 * empty results.
	 */
	int intValue() {
		return 0;
	}

	int[] intListValue() {
		return new int[0];
	}

	double doubleValue() {
		return 0;
	}

	double[] doubleListValue() {
		return new double[0];
	}

	String stringValue() {
		// An empty list prints this placeholder rather than "[]". Two entries print as "[ A ,\n\tB
		// ]".
		if (paramValues.length == 0) return "[<subtype>]";
		StringBuffer buf = new StringBuffer("[ ");
		for (int i = 0; i < paramValues.length; i++) {
			if (i+1 != paramValues.length)
				buf.append(Script.addTab(paramValues[i].toString()) + " ,\n\t");
			else
				buf.append(Script.addTab(paramValues[i].toString()) + " ]");
		}
		return buf.toString();
	}

	String[] stringListValue() {
		String[] ret = new String[paramValues.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = paramValues[i].toString();
		}
		return ret;
	}

	boolean booleanValue() {
		return false;
	}

	Type subtypeValue() {
		// Only the first entry. An empty list throws ArrayIndexOutOfBoundsException.
		return value[0];
	}

	Type[] subtypeListValue() {
		return value;
	}

	boolean setType(TypeEntry newTypeEntry) {
		int i;

		// A null entry type is rejected with nothing changed.
		if (newTypeEntry == null) return false;

		typeEntry = newTypeEntry;
		// Without a default, the entries stay null and valueSet is left as it was.
		value = new Type[paramValues.length];
		typeName = typeEntry.getName();

		// check parameters and set actual values if type has a default
		for (i = 0; i < value.length; i++) {
			// On failure, typeEntry, typeName and value have already been replaced.
			if (typeEntry.checkParameters(paramValues[i]).getStatus() != JaMReturn.SUCCESS_NO_VALUE) return false;
			if (hasDefault) value[i] = typeEntry.makeNew(paramValues[i]);
		}

		if (hasDefault) valueSet = true;

		return true;
	}

	void setSubtypeName(String subType) {
		// Changes the name only; typeEntry is not touched.
		typeName = new String(subType);
	}

	String getTypeName() {
		return new String(typeName);
	}

	TypeEntry getTypeEntry() {
		return typeEntry;
	}

	/** sets the values from a Type array and aligns the parameter sets
	* with them; throws ClassCastException if the value is not a Type array */
	boolean setValue(Object value) throws ClassCastException {
		int i;

		// A non-Type[] argument throws ClassCastException here, before any field changes.
		this.value = (Type[]) value;
		this.paramValues = new ParameterSet[this.value.length];

		// align paramValues
		for (i = 0; i < this.value.length; i++) {
			// Parameter sets are taken back from each value to keep both arrays aligned.
			this.paramValues[i] = this.value[i].getJaMValue();
		}

		valueSet = true;
		return true;
	}

	boolean setValue(Type[] typeValues) {
		int i;

		this.value = typeValues;
		this.paramValues = new ParameterSet[this.value.length];

		// align paramValues
		for (i = 0; i < this.value.length; i++) {
			this.paramValues[i] = this.value[i].getJaMValue();
		}

		valueSet = true;
		return true;
	}

	ParameterSet[] paramValues() {
		// Returns the field itself, so changes by the caller affect this parameter.
		return paramValues;
	}

	public String toString(Vector path) {
		if (paramValues.length == 0) return "[<subtype>]";
		// this is never removed from path. A second appearance of the same list anywhere in one
		// printing also shows as "<recursive list>".
		if (path.contains(this)) return "<recursive list>";
		path.add(this);
		StringBuffer buf = new StringBuffer("[ ");
		for (int i = 0; i < paramValues.length; i++) {
			if (i+1 != paramValues.length)
				buf.append(Script.addTab(paramValues[i].toString(path)) + " ,\n\t");
			else
				buf.append(Script.addTab(paramValues[i].toString(path)) + " ]");
		}
		return buf.toString();
	}

	/**
	 * Only identity counts, so the Vector.contains check in toString matches this exact instance.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		else if (o == this) return true;
		return false;
	}

}
