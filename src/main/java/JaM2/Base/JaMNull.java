package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.TypeWithName;

/**
 * Null type.
 * @see JaMBase
 */
public class JaMNull extends JaMBase implements TypeWithName{
    /**
     * parameter set
     */
    ParameterSet parameters;
    
    /**
     * Creates a new instance of JaMNull
     */
    public JaMNull() {
    }
    
    /**
     * Method: setJaMValue
     *<p>
     * set the value of this type
     *
     * @param parameters the new parameters
     * @return  true            true
     *          false false
     */
    public boolean setJaMValue(ParameterSet parameters) {
        // Stored before deferring to the parent so getJaMTypeName can read it. The parent's result
        // decides success.
        this.parameters=parameters;
        return super.setJaMValue(parameters);
    }
    
    /**
     * Method: getJaMValue
     *<p>
     * get the parameters
     *
     * @return the set of parameters
     */
    public ParameterSet getJaMValue(){
        // Defers entirely to the parent; the stored parameters are not written here.
        return super.getJaMValue();
    }
    
    /**
     * Method: addParameters
     *<p>
     * add parameters to this type
     *
     * @param parameters the set to which they should be added
     * @param script script file interpretor
     * @param compPath component path
     * @return true
     * false                false
     */
    public boolean addParameters(ParameterSet parameters,
            Script script,String compPath) {
        // Adds no parameters of its own.
        return super.addParameters(parameters,script,compPath);
    }
    
    /**
     * Method: getJaMTypeName
     *<p>
     * get the java type name
     *
     * @return java/NeuralBat/JaM type name of parent type
     */
    public String getJaMTypeName(){
        // Needs setJaMValue to have run first, since parameters is null until then.
        return parameters.getTypeName();
    }
    
    /**
     * Method: doJaMAction
     *<p>
     * do the JaM action
     *
     * @return true
     */
    public boolean doJaMAction(){
        return true;
    }
}
