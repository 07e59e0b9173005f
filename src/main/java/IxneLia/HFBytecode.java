package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/**
 * Coded hyperfunction component of HFShape.
 * <p> Parameters are: 
 * <br> <= typename - typename of hyperfunction
 * <br> <= classname - classname of hyperfunction
 * <br> <= hyperfunErrors - list of compilation errors for the hyper function
 * <br> <= minxErrors - list of compilation errors for the hyper bounds computation code 
 * <br> <= minyErrors - list of compilation errors for the hyper bounds computation code 
 * <br> <= minzErrors - list of compilation errors for the hyper bounds computation code 
 * <br> <= maxxErrors - list of compilation errors for the hyper bounds computation code 
 * <br> <= maxyErrors - list of compilation errors for the hyper bounds computation code 
 * <br> <= maxzErrors - list of compilation errors for the hyper bounds computation code 
 * <br> <= compileTimeTotal - compuation time to compile byte code from HyperFun one hyperfunction
 * <br> <= compileTimeF - computation time for the compiling hyper function
 * <br> <= compileTimeBounds - computation time for the compiling hyper bounds computation code
 * <br> <= typeRegistration - error message from unsuccessful type registration
	<br> <= ready - is hyperfunction compiled OK ? 
 **/
public class HFBytecode extends Top implements Type {

    ParameterSet parameters;

    public String typename;
    public String classname;
    public String[] hyperfunErrors;
    public String[] minxErrors;
    public String[] minyErrors;
    public String[] minzErrors;
    public String[] maxxErrors;
    public String[] maxyErrors;
    public String[] maxzErrors;
    /**
     * The three times are plain ints, stored separately and not checked against each other.
     */
    public int compileTimeTotal;
    public int compileTimeF;
    public int compileTimeBounds;
    public String typeRegistration;

    public boolean ready;

    /**
     * Not a parameter, so it is left out of both setJaMValue and getJaMValue.
     */
    Class implementation;

    /**
     * Reads every listed key and keeps the set itself; getJaMValue writes into that same object,
     * so a setJaMValue must come first.
     */
    public boolean setJaMValue(ParameterSet parameters){
        typename=parameters.getStringValue("typename");
        classname=parameters.getStringValue("classname");
        hyperfunErrors=parameters.getStringListValue("hyperfunErrors");
        minxErrors=parameters.getStringListValue("minxErrors");
        minyErrors=parameters.getStringListValue("minyErrors");
        minzErrors=parameters.getStringListValue("minzErrors");
        maxxErrors=parameters.getStringListValue("maxxErrors");
        maxyErrors=parameters.getStringListValue("maxyErrors");
        maxzErrors=parameters.getStringListValue("maxzErrors");
        // ready is read on its own; nothing here derives it from the error lists being empty.
        ready=parameters.getBooleanValue("ready");
        compileTimeTotal=parameters.getIntValue("compileTimeTotal");
        compileTimeF=parameters.getIntValue("compileTimeF");
        compileTimeBounds=parameters.getIntValue("compileTimeBounds");
        typeRegistration=parameters.getStringValue("typeRegistration");

        // Cleared on every set so a held class does not carry over into a new set of values.
        implementation=null;
        this.parameters=parameters;
        return true;
    }

    /**
     * Writes the current field values back into the stored set and returns that same instance
     * rather than a copy.
     */
    public ParameterSet getJaMValue(){
        parameters.setParameter("typename",typename);
        parameters.setParameter("classname",classname);
        parameters.setParameter("hyperfunErrors",hyperfunErrors);
        parameters.setParameter("minxErrors",minxErrors);
        parameters.setParameter("minyErrors",minyErrors);
        parameters.setParameter("minzErrors",minzErrors);
        parameters.setParameter("maxxErrors",maxxErrors);
        parameters.setParameter("maxyErrors",maxyErrors);
        parameters.setParameter("maxzErrors",maxzErrors);
        parameters.setParameter("ready",ready);
        parameters.setParameter("compileTimeTotal",compileTimeTotal);
        parameters.setParameter("compileTimeF",compileTimeF);
        parameters.setParameter("compileTimeBounds",compileTimeBounds);
        parameters.setParameter("typeRegistration",typeRegistration);
        return parameters;
    }

    public String getJaMTypeName(){
        return "HFBytecode";
    }

    public boolean doJaMAction(){
        return true;
    }

}
