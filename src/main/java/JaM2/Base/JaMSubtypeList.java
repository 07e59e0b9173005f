/*
 * Holds an array of typed items as a script type and keeps it in step with a ParameterSet under
 * "Items". addParameters declares Items as a SUBTYPE_LIST parameter with an empty default.
 * setJaMValue copies the list in and keeps the set, and getJaMValue writes the array back into
 * that set. The value field aliases items, so each of these steps reassigns it to keep both fields
 * pointing at the same array.
 */
package JaM2.Base;

import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Script;
import JaM2.Type;
import JaM2.TypeWithName;

public class JaMSubtypeList
    extends JaMBase 
    implements TypeWithName {
    
    ParameterSet parameters;
    
    public Type items[] = new Type[0];
    public Type value[] = items;

    public boolean setJaMValue(ParameterSet parameters) {
        items = parameters.getSubtypeListValue("Items");
        value = items;
        this.parameters = parameters;
        return super.setJaMValue(parameters);
    }

    public boolean addParameters(ParameterSet subParms, 
                                 Script script,
                                 String superType)
    {
        JaMReturn ret;
        ret = subParms.addParameter("Items", 
                                    "SUBTYPE_LIST",
                                    "Top",
                                    new ParameterSet[0] );
        // Any status other than SUCCESS_NO_VALUE prints the error message and returns false before
        // the superclass adds its parameters.
        if (ret.getStatus() != JaMReturn.SUCCESS_NO_VALUE) {
            System.out.println("Problem adding parameter:\n"
                               +ret.getErrorMessage());
            return false;
        }
        return super.addParameters(subParms, script, superType);
    }
    
    public ParameterSet getJaMValue() {
        
        parameters.setParameter("Items", items);
        value = items;

        super.getJaMValue();
        
        return parameters;
    }

    public String getJaMTypeName() {
        return parameters.getTypeName();
    }
    
    public boolean doJaMAction() {
        return super.doJaMAction();
    }
}
