/*
 * Renders each item of a subtype list through its toString, one item per line, into the result
 * string.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMSubtypeListToString implements Operator {
    
    public Type f(ExprList inputs,
                                  Type result) {
        JaMSubtypeList list = (JaMSubtypeList)inputs.getValueAt(0);

        ((JaMString)result).value = "";

        // Every item must be a JaMBase, and every line, the last one included, ends with a
        // newline.
        for (int i=0; i<list.items.length; i++) {
            ((JaMString)result).value += ((JaMBase)list.items[i]).toString() + "\n";
        }
        
        return result;
    }
}
