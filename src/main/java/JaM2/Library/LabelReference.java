/*
 * Looks up the value that a Label stored under the same name and stores nothing itself. exists is
 * refreshed from the shared table on each getJaMValue call, so it reflects labels set after this
 * reference received its parameters.
 */
package JaM2.Library;

import JaM2.ParameterSet;
import JaM2.Type;

public class LabelReference implements Type {

    ParameterSet parameters;

    public String label="blank";
    public boolean exists=false;

    public boolean setJaMValue(ParameterSet values) {
	this.label=values.getStringValue("label");
	this.exists=Label.labelStore.containsKey(label);
	this.parameters=values;
	return (true);
    }

    public ParameterSet getJaMValue() {
	parameters.setParameter("label",label);
	exists=Label.labelStore.containsKey(label);
	parameters.setParameter("exists",exists);
	return (parameters);
    }

    public String getJaMTypeName() {
	return ("LabelReference");
    }

    public boolean doJaMAction() {
	return (true);
    }

    public Type getValueFromLabel() {
	return ((Type)Label.labelStore.get(label));
    }

    public boolean changedRecently() {
	if (Label.changedRecently.contains(label)) {
	    return (true);
	}
	return (false);
    }

}
