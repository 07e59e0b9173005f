/*
 * Copies nine parameters, one for each kind of ParameterSet getter, into public fields, and
 * getJaMValue writes them back under the same keys. A caller that changes a field therefore sees
 * the change in the set returned next.
 */
package JaM2.Library;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

public class ParamTestType extends Top implements Type {

    public int i;
    public double d;
    public int[] ia;
    public double[] da;
    public String s;
    public String[] sa;
    public boolean b;
    public Type st;
    public Type[] stl;

    /**
     * Kept from setJaMValue and reused by getJaMValue, so calling getJaMValue first throws
     * NullPointerException.
     */
    ParameterSet parameters;

    public boolean setJaMValue(ParameterSet values) {
	this.parameters=values;
	i=parameters.getIntValue("int");
	d=parameters.getDoubleValue("double");
	ia=parameters.getIntListValue("listi");
	da=parameters.getDoubleListValue("listd");
	s=parameters.getStringValue("string");
	sa=parameters.getStringListValue("lists");
	b=parameters.getBooleanValue("boolean");
	st=parameters.getSubtypeValue("subtype");
	stl=parameters.getSubtypeListValue("stl");
	return (true);
    }

    public ParameterSet getJaMValue() {
	// These keys match the ones read in setJaMValue one for one; renaming only one side breaks the
	// round trip.
	parameters.setParameter("int",i);
	parameters.setParameter("double",d);
	parameters.setParameter("listi",ia);
	parameters.setParameter("listd",da);
	parameters.setParameter("string",s);
	parameters.setParameter("lists",sa);
	parameters.setParameter("boolean",b);
	parameters.setParameter("subtype",st);
	parameters.setParameter("stl",stl);	
	return (parameters);
    }

    public String getJaMTypeName() {
	return ("ParamTestType");
    }

    public boolean doJaMAction() {
	return (true);
    }

}
