/*
 * Takes the substring of the first input from the start index up to, but not including, the end
 * index.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

class JaMStringSubstr implements Operator {
    
    public Type f(ExprList inputs,
                  Type result) {
        String str = "";
        String str0 = ((JaMString)inputs.getValueAt(0)).value;
        int start = ((JaMInteger)inputs.getValueAt(1)).value;
        int end = ((JaMInteger)inputs.getValueAt(2)).value;
        // Any out-of-range or reversed pair, such as start 3 and end 1, is caught and gives an
        // empty string.
        try {
            str = str0.substring(start,end);
        } catch(IndexOutOfBoundsException e) {
            str="";
        }
        ((JaMString)result).value = str;
        return result;
    }
}
