/*
 * Holds one hyperfunction parameter: its name, a type string turned into the code typeRef, and a
 * default for each kind of value. setJaMValue reads every field from the parameter set and keeps
 * that set. getJaMValue writes the fields back into the same set, so it must follow a setJaMValue
 * call.
 */
package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/**
 * Parameter of a hyperfunction with its type and default values.
 **/
public class HyperParameter extends Top implements Type {

    /**
     * Type codes start at 0; HyperFunToJava adds 1 to map them onto HFParameter's NUMBER 1, ARRAY
     * 2 and FUNCTION 3.
     */
    static final int DOUBLE = 0;
    static final int DOUBLE_LIST = 1;
    static final int FREP = 2;
	
    private ParameterSet parameters;
    public String name;
    public String type;
    public int typeRef;
    public double defDouble = 0D;
    public double[] defDoubleList= new double[]{0D};
    public Frep defFrep;

    public boolean setJaMValue(ParameterSet parameters){
        this.parameters=parameters;
        name=parameters.getStringValue("name");
        type=parameters.getStringValue("type");
        defDouble=parameters.getDoubleValue("defaultDouble");
        defDoubleList=parameters.getDoubleListValue("defaultDoubleList");
        defFrep=(Frep)parameters.getSubtypeValue("defaultFrep");
        // Any type string other than DOUBLE_LIST or FREP gives DOUBLE, and type must be non-null
        // because equals is called on it.
        typeRef=DOUBLE;
        if (type.equals("DOUBLE_LIST")) typeRef=DOUBLE_LIST;
        if (type.equals("FREP")) typeRef=FREP;
        return true;
    }

    public ParameterSet getJaMValue(){
        parameters.setParameter("name",name);
        switch (typeRef){
        case DOUBLE:
        	parameters.setParameter("type","DOUBLE"); break;
        case DOUBLE_LIST:
			parameters.setParameter("type","DOUBLE_LIST"); break;
        case FREP:
			parameters.setParameter("type","FREP"); break;
		// typeRef is public, so it can hold a value outside 0 to 2; such a value is written back
		// as DOUBLE.
		default:
			parameters.setParameter("type","DOUBLE"); break;
		}
        parameters.setParameter("defaultDouble",defDouble);
        parameters.setParameter("defaultDoubleList",defDoubleList);
        parameters.setParameter("defaultFrep", defFrep);
        return parameters;
    }

    public String getJaMTypeName(){
        return "HyperParameter";
    }

    public boolean doJaMAction(){
        return true;
    }

}
