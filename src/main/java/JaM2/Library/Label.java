/*
 * Stores a Type value under a string name in a table shared across the class so other objects can
 * look it up. setJaMValue reads "label" and "Value"; a label that is not empty or "blank" and has
 * a non-null Value is stored and added to the recently changed set. getJaMValue writes the
 * currently stored value back into the parameters.
 */
package JaM2.Library;

import JaM2.ParameterSet;
import JaM2.Type;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

public class Label implements Type {

    /**
     * A later Label with the same name replaces the earlier value here.
     */
    static Hashtable labelStore=new Hashtable();
    static java.util.Set changedRecently=Collections.synchronizedSet(new HashSet());

    ParameterSet parameters;

    public String label="blank";

    public boolean setJaMValue(ParameterSet values) {
	this.label=values.getStringValue("label");
	Type labelvalue=values.getSubtypeValue("Value");
	this.parameters=values;
	if (label.equals("")||label.equals("blank")) {
	    return (true);
	}
	if (labelvalue!=null) {
	    labelStore.put(label,labelvalue);
	    changedRecently.add(label);
	    return (true);
	}
	return (true);
    }

    public ParameterSet getJaMValue() {
	parameters.setParameter("label",label);
	if (labelStore.containsKey(label)) {
	    parameters.setParameter("Value",(Type)labelStore.get(label));
	}
	return (parameters);
    }

    public String getJaMTypeName() {
	return ("Label");
    }

    public boolean doJaMAction() {
	return (true);
    }

}
