/*
 * Tests two operands for equality by choosing a branch from their type names. Integers and doubles
 * compare by value in any mix, strings by content, booleans directly, and integer, double and
 * string lists element by element. Any pairing not listed, such as a string against an integer,
 * yields false rather than an error. The verdict is written into the result, which must be a
 * JaMBoolean, and that same object is returned.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

import java.util.Arrays;

/*
 * 
 * Equality operator
 * 
 */

class JaMEquality implements Operator{
  public Type f(ExprList exp,Type result){
    if(exp.getTypeNameAt(0).equals("JaMInteger") && exp.getTypeNameAt(1).equals("JaMInteger")){
      int val1=((JaMInteger)(exp.getValueAt(0))).value;
      
      int val2=((JaMInteger)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1==val2);
      
    }
    else if(exp.getTypeNameAt(0).equals("JaMInteger") && exp.getTypeNameAt(1).equals("JaMDouble")){
      // The integer widens to double before comparing, so 2 and 2.0 count as equal.
      double val1=((JaMInteger)(exp.getValueAt(0))).value;
      
      double val2=((JaMDouble)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1==val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMDouble") && exp.getTypeNameAt(1).equals("JaMInteger")){
      double val1=((JaMDouble)(exp.getValueAt(0))).value;
      
      double val2=((JaMInteger)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1==val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMDouble") && exp.getTypeNameAt(1).equals("JaMDouble")){
      double val1=((JaMDouble)(exp.getValueAt(0))).value;
      
      double val2=((JaMDouble)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1==val2);
      
    }
      else if(exp.getTypeNameAt(0).equals("JaMString") && exp.getTypeNameAt(1).equals("JaMString")){
      // Content comparison, not identity: two separate strings holding "ab" count as equal.
      String val1=((JaMString)(exp.getValueAt(0))).value;
      
      String val2=((JaMString)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1.equals(val2));
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMBoolean") && exp.getTypeNameAt(1).equals("JaMBoolean")){
      boolean val1=((JaMBoolean)(exp.getValueAt(0))).value;
      
      boolean val2=((JaMBoolean)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=(val1==val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMIntegerList") && exp.getTypeNameAt(1).equals("JaMIntegerList")){
      // Lists are equal only with the same length and the same values in the same order.
      int[] val1=((JaMIntegerList)(exp.getValueAt(0))).value;
      
      int[] val2=((JaMIntegerList)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=Arrays.equals(val1,val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMDoubleList") && exp.getTypeNameAt(1).equals("JaMDoubleList")){
      // Arrays.equals on doubles compares like Double.equals, so NaN entries match each other
      // while 0.0 and -0.0 do not, unlike the scalar == branches above.
      double[] val1=((JaMDoubleList)(exp.getValueAt(0))).value;
      
      double[] val2=((JaMDoubleList)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=Arrays.equals(val1,val2);
      
    }
        else if(exp.getTypeNameAt(0).equals("JaMStringList") && exp.getTypeNameAt(1).equals("JaMStringList")){
      String[] val1=((JaMStringList)(exp.getValueAt(0))).value;
      
      String[] val2=((JaMStringList)(exp.getValueAt(1))).value;
      
      ((JaMBoolean)result).value=Arrays.equals(val1,val2);
      
    }
    else{
      ((JaMBoolean)result).value=false;
    }
    return result;
  }
}
