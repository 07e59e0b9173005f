/*
 * Looks up a subtype-list item by integer index: f returns the item itself instead of filling the
 * given result, and mapsTo reports that item's type name.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Type;
import JaM2.UnknownOperator;

class JaMSubtypeListElement implements UnknownOperator {
    
    public Type f(ExprList inputs,
                                  Type result) {
        Type elem = null;
        Type[] list = ((JaMSubtypeList)inputs.getValueAt(0)).items;
        int i = ((JaMInteger)inputs.getValueAt(1)).value;
        // An index outside the array returns null instead of throwing.
        try {
            elem = list[i];
        } catch(IndexOutOfBoundsException e) {
            elem = null;
        }
        return elem;
    }
    
    public String mapsTo(ExprList inputs) {
        String elemType = null;
        Type[] list = ((JaMSubtypeList)inputs.getValueAt(0)).items;
        int i = ((JaMInteger)inputs.getValueAt(1)).value;
        // Follows the same bounds rule as f, so an out-of-range index gives a null type name.
        try {
            elemType = list[i].getJaMTypeName();
        } catch(IndexOutOfBoundsException e) {
            elemType = null;
        }
        return elemType;
    }
}
