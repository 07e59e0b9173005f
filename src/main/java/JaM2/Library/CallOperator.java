/*
 * Calls another operator chosen by name. Argument 0 holds the operator name as a JaMString, and
 * the remaining arguments are shifted down by one into a new list. f looks the operator up through
 * the current evaluator thread and passes it the shifted list and the same result. mapsTo asks the
 * current thread, as a TypeCheck, for the named operator's result type on that list.
 */
package JaM2.Library;

import JaM2.Base.JaMString;
import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.Operator;
import JaM2.Type;
import JaM2.TypeCheck;
import JaM2.UndefinedOperator;

public class CallOperator implements UndefinedOperator {
  
  public Type f(ExprList arguments, Type result) {
    // An Undefined result is returned without calling the target operator.
    if (result.getJaMTypeName().equals("Undefined")) return result;

    // For ("name", a, b) the new list has length 2, with a at 0 and b at 1; only values are
    // copied, through setValueAt.
    ExprList testarg = new ExprList(arguments.length() - 1);

    for (int i=0; i < testarg.length(); i++) 
      testarg.setValueAt(i,arguments.getValueAt(i+1));
      
    String s = ((JaMString) arguments.getValueAt(0)).value;

    ExpressionEvaluator evaluator = (ExpressionEvaluator) Thread.currentThread();
    Operator op = evaluator.getOperatorByName(s);

    return op.f(testarg,result);
  }
  
  public String mapsTo(ExprList arguments) {

    ExprList testarg = new ExprList(arguments.length() - 1);

    for (int i=0; i < testarg.length(); i++) 
      testarg.setValueAt(i,arguments.getValueAt(i+1));
      
    String s = ((JaMString) arguments.getValueAt(0)).value;

    TypeCheck typecheck = (TypeCheck) Thread.currentThread();

    // A null or empty answer from the type check is reported as Undefined rather than passed on.
    String test = typecheck.typeCheckByName(s,testarg);
    if (test == null || test.equals("")) 
      return "Undefined";
    else
      return test;
  }

}
