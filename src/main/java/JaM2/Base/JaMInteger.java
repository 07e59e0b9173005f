package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.TypeWithName;

/**
 * JaMInteger is an integer type.
 * @see JaMBase
 */

public class JaMInteger extends JaMBase implements TypeWithName {
    
    /**JaMEngine type integer*/
    public int value;
    
    /**
     * Set by setJaMValue. getJaMValue and getJaMTypeName read it and throw NullPointerException
     * until then.
     */
    ParameterSet parameters;
    
    /** Creates a new instance of JaMInteger */
    public JaMInteger() {
        value=0;
    }
    
    /** Creates a new instance of JaMInteger with initial value
     * @param value new item value        */
    public JaMInteger(int value){
        this.value=value;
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
        // When getIntValue throws NumberFormatException, neither value nor parameters is assigned,
        // and false is returned.
        try{
            this.value = parameters.getIntValue("Value");
            this.parameters=parameters;
            return true;
        }
        catch(NumberFormatException e){
            return false;
        }
        
    }
    
    /** Method: getJaMValue
     * @return Parameter Set        */
    public ParameterSet getJaMValue(){
        // Writes the current value back into the stored set before returning it, so later changes
        // to value show up there.
        parameters.setParameter("Value",value);
        return parameters;
    }
    
    /**
     * method for parameter addition
     * @param parameters set to which they should be added
     * @param script script file interpreter
     * @param compPath component path
     * @return true
     *          false                 false
     */
    public boolean addParameters(ParameterSet parameters,
            Script script,String compPath) {
        // Registers Value with the current value as its default, then lets the parent add its own.
        // A failure here skips the parent step.
        if(!Do(parameters.addParameter(
                "Value",value),"adding parameter"))   return false;
        return super.addParameters(parameters,script,compPath);
    }
    
    /** Method: getJaMTypeName */
    public String getJaMTypeName(){
        return parameters.getTypeName();
    }
    
    /** Method: doJaMAction*/
    public boolean doJaMAction(){
        return true;
    }
    
    /** Method: toString
     * @return string representation        */
    public String toString(){
        return(new String(""+value));
    }
}
