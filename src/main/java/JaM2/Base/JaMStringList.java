/*
 * Holds a string array as a script type and keeps it in step with a ParameterSet under the name
 * "Value". addParameters declares that parameter with an empty default. setJaMValue copies the
 * array in and keeps the set, and getJaMValue writes the array back into that same set.
 * setJaMValue must run before getJaMValue or getJaMTypeName, because both read the kept set.
 */
package JaM2.Base;

import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;

/**
   Class containing a list of strings.
*/

public class JaMStringList extends JaMBase implements Type {
    ParameterSet parameters;
    
    public String value[];
    
    public boolean setJaMValue(ParameterSet parameters) {
        
        this.value = parameters.getStringListValue("Value");
        this.parameters = parameters;
        
        return true;
    }
    
    public ParameterSet getJaMValue() {
        parameters.setParameter("Value", this.value);
        
        return parameters;
    }
    
    /**
     * Quotes each element and separates the elements with single spaces: {a, b} gives "a" "b", and
     * an empty array gives an empty string.
     */
    public String toString() {
        String str = "";
        for (int i=0; i<value.length; i++) {
            if (i != 0) {
                str = str + " ";
            }
            str = str + "\"" + value[i] + "\"";
        }
        return str;
    }
    
    public boolean addParameters(ParameterSet superParms,
            Script script,
            String name) {
        
        if (!Do(superParms.addParameter("Value", new String[0]), "adding parameter")) {
            return false;
        }
        
        return super.addParameters(superParms, script, name);
    }
    
    
    /////////////////////////////////////////////////////////
    // Public methods required by the Type interface.
    
    public String getJaMTypeName() {
        return (parameters.getTypeName());
    }
    
    public boolean doJaMAction() {
        return true;
    }
    
}
