package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;

/**
 * This is a list of integers.
 * @see JaMIntegerListAdd
 * @see JaMIntegerListElement
 * @see JaMIntegerListLength
 * @see JaMIntegerListToString
 * @see JaMBase
 */

public class JaMIntegerList extends JaMBase implements Type {
    
    /**
     * Null until setJaMValue runs; toString throws NullPointerException before then.
     */
    public int[] value;
    
    /**
     * Stored by setJaMValue. getJaMValue and getJaMTypeName need it set first.
     */
    ParameterSet parameters;
    
    /** Creates a new instance of JaMIntegerList */
    public JaMIntegerList() {
    }
    
    /**
     * Method: setJaMValue
     *
     * @param parameters        parameters
     * @return  true    true
     *          false   false
     */
    public boolean setJaMValue(ParameterSet parameters) {
        
        // Always returns true, unlike JaMInteger, which returns false on a number format error.
        this.value = parameters.getIntListValue("Value");
        this.parameters=parameters;
        return true;
    }
    
    /** Method: getJaMValue
     * @return Parameter Set        */
    public ParameterSet getJaMValue(){
        parameters.setParameter("Value",value);
        return parameters;
    }
    
    /**
     * Method: toString
     *
     * @return string representation of type
     */
    public String toString(){
        // Joins with single spaces, so {1,2,3} gives "1 2 3" and an empty list gives "".
        String s="";
        
        for(int i=0;i<value.length;i++){
            if(i!=0) s+=" ";
            s+=value[i];
        }
        return(s);
    }
    
    /**
     *
     * Method: addParameters
     *<p>
     * Add parameters to this type
     *
     * @param parameters the set to which they should be added
     * @param script script file interpreter
     * @param compPath component path
     * @return true
     *          false                 false
     */
    public boolean addParameters(ParameterSet parameters,
            Script script,String compPath) {
        // The Value parameter defaults to an empty list, not to the current value.
        if(!Do(parameters.addParameter("Value",new int[0]),
                "adding parameter"))   return false;
        return super.addParameters(parameters,script,compPath);
    }
    
    /**
     * Method: getJaMTypeName
     *
     * @return java/NeuralBat/JaM type name of parent type
     */
    public String getJaMTypeName(){
        return parameters.getTypeName();
    }
    
    /**
     * Method: doJaMAction
     *
     * @return true
     */
    public boolean doJaMAction(){
        return true;
    }
    
}
