/*
 * Holds one field per ParameterSet value kind, filled by setJaMValue from keys "IntValue" through
 * "SubtypeListValue". getJaMValue writes the fields back under the same keys. The set passed in is
 * kept and returned with its entries overwritten from the fields, so a reader sees any field
 * changes made in between.
 */
package JaM2.Library;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/* Used for testing object reference extraction/insertion mechanisms. */

public class RefTest extends Top implements Type {

    ParameterSet parameters;
    int intValue;
    double doubleValue;
    int[] intListValue;
    double[] doubleListValue;
    boolean booleanValue;
    String stringValue;
    String[] stringListValue;
    Type subtypeValue;
    Type[] subtypeListValue;

    public boolean setJaMValue(ParameterSet values) {
	intValue=values.getIntValue("IntValue");
	doubleValue=values.getDoubleValue("DoubleValue");
	intListValue=values.getIntListValue("IntListValue");
	doubleListValue=values.getDoubleListValue("DoubleListValue");
	booleanValue=values.getBooleanValue("BooleanValue");
	stringValue=values.getStringValue("StringValue");
	stringListValue=values.getStringListValue("StringListValue");
	subtypeValue=values.getSubtypeValue("SubtypeValue");
	subtypeListValue=values.getSubtypeListValue("SubtypeListValue");
	// Assigned after all the reads, so if a getter throws, the previously stored set stays in
	// place.
	parameters=values;
	return (true);
    }

    /**
     * Writes into the stored set rather than a new one; that set is null until setJaMValue has
     * run, so calling this first throws NullPointerException.
     */
    public ParameterSet getJaMValue() {
	parameters.setParameter("IntValue",intValue);
	parameters.setParameter("DoubleValue",doubleValue);
	parameters.setParameter("IntListValue",intListValue);
	parameters.setParameter("DoubleListValue",doubleListValue);
	parameters.setParameter("BooleanValue",booleanValue);
	parameters.setParameter("StringValue",stringValue);
	parameters.setParameter("StringListValue",stringListValue);
	parameters.setParameter("SubtypeValue",subtypeValue);
	parameters.setParameter("SubtypeListValue",subtypeListValue);
	return (parameters);
    }

    public String getJaMTypeName() {
	return ("RefTest");
    }

    public boolean doJaMAction() {
	return (true);
    }

}
