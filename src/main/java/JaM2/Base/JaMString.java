package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.TypeWithName;

/**
 * JaMString is a string type.
 * @see JaMBase
 */

public class JaMString extends JaMBase implements TypeWithName {
    
    public String value;
    
    ParameterSet parameters;
    
    /** Creates a new instance of JaMString */
    public JaMString() {
        // Defaults to the empty string rather than null.
        value="";
    }
    
    /** Creates a new instance of JaMString with inital values
     * @param in value of item        */
    public JaMString(String in) {
        value=in;
    }
    
    /**
     *
     * Method: setJaMValue
     *
     * @param parameters        parameters
     * @return  true    true
     *          false   false
     */
    public boolean setJaMValue(ParameterSet parameters) {
        // Always returns true, since there is no parse step that can fail.
        this.value = parameters.getStringValue("Value");
        this.parameters=parameters;
        return true;
    }
    
    /**
     * Method: getJaMValue
     * @return Parameter Set
     */
    public ParameterSet getJaMValue(){
        // Writes the current value back into the stored set. setJaMValue must have run first,
        // because parameters is null until then.
        parameters.setParameter("Value",value);
        return parameters;
    }
    
    /**
     * Method: addParameters
     * <p> Method to add parameters
     *
     * @param parameters the set to add parameters to
     * @param script script file interpreter
     * @param compPath component path
     * @return true
     *          false                 false
     */
    public boolean addParameters(ParameterSet parameters,Script script,String compPath) {
        // Registers Value with the current text as its default before the parent adds its own. A
        // failure here skips the parent step.
        if(!Do(parameters.addParameter("Value",value),"adding parameter")) return false;
        return super.addParameters(parameters,script,compPath);
    }
    
    /** Method: getJaMTypeName
     * @return java type name
     */
    public String getJaMTypeName(){
        // Needs setJaMValue to have run first, since parameters is null until then.
        return parameters.getTypeName();
    }
    
    /** Method: doJaMAction
     * @return success
     */
    public boolean doJaMAction(){
        return true;
    }
}
