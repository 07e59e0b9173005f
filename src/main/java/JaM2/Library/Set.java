/*
 * Implements set(): argument 0 supplies a ParameterSet, and each later pair of arguments is a
 * JaMString name followed by a value to store under that name. f dispatches on the value's type
 * name to the matching setParameter overload, then loads the resulting set into the type it was
 * given. mapsTo keeps argument 0's type name only when every name slot is a JaMString, and
 * otherwise reports "Undefined".
 */
package JaM2.Library;

import JaM2.Base.JaMBoolean;
import JaM2.Base.JaMDouble;
import JaM2.Base.JaMDoubleList;
import JaM2.Base.JaMInteger;
import JaM2.Base.JaMIntegerList;
import JaM2.Base.JaMString;
import JaM2.Base.JaMStringList;
import JaM2.Base.JaMSubtypeList;
import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UndefinedOperator;
import JaM2.UndefinedType;

public class Set implements UndefinedOperator { // Set name/value parameter pairs on a copy of a given type.

  public Type f(ExprList expr_list,Type undeftype) {    
    // The setParameter calls below act on the set returned by copy().
    ParameterSet pset=expr_list.getValueAt(0).getJaMValue().copy();

    String param_name;
    // Pairs start at index 1: e.g. set(x, "a", 1, "b", 2.0) visits param_count 1 and 3 and reads
    // values at 2 and 4.
    for (int param_count=1;param_count < expr_list.length();param_count+=2) {
      if (!expr_list.getTypeNameAt(param_count).equalsIgnoreCase("JaMString")) {
	System.err.println("set() : Parameter name must be a JaMString.");
	// The current thread is cast to ExpressionEvaluator, so f must run on an evaluator thread; an
	// Undefined instance built from its "Undefined" parameter set is returned in place of
	// undeftype.
	ExpressionEvaluator parent_thread=(ExpressionEvaluator)Thread.currentThread();
	ParameterSet error_pset=parent_thread.getParameterSetByType("Undefined");
	UndefinedType returntype=(UndefinedType)parent_thread.createInstance(error_pset).getValue();
	returntype.setJaMValue(error_pset);
	return returntype;
      }
      param_name=((JaMString)expr_list.getValueAt(param_count)).value;
      JaMReturn jmr=null;
      // Dispatch on type.
      if (expr_list.getTypeNameAt(param_count+1).equals("JaMInteger")) {
	  pset.setParameter(param_name,((JaMInteger)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMDouble")) {
	  pset.setParameter(param_name,((JaMDouble)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMBoolean")) {
	  pset.setParameter(param_name,((JaMBoolean)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMString")) {
	  pset.setParameter(param_name,((JaMString)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMIntegerList")) {
	  pset.setParameter(param_name,((JaMIntegerList)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMDoubleList")) {
	  pset.setParameter(param_name,((JaMDoubleList)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMStringList")) {
	  pset.setParameter(param_name,((JaMStringList)expr_list.getValueAt(param_count+1)).value);
      }
      else if (expr_list.getTypeNameAt(param_count+1).equals("JaMSubtypeList")) {
	  pset.setParameter(param_name,((JaMSubtypeList)expr_list.getValueAt(param_count+1)).value);
      }
      else {
	if (jmr == null) {
	 jmr=pset.setParameter(param_name,expr_list.getValueAt(param_count+1)); // type=='SUBTYPE'
	}
	if (jmr.getStatus()!=JaMReturn.SUCCESS_NO_VALUE) {
	  System.out.println("Error setting parameter "+param_name+" - "+jmr.getErrorMessage());
	  System.exit(1);
	}	
      }
    }
    undeftype.setJaMValue(pset);
    return undeftype;
  }

  public String mapsTo(ExprList eval_list) {
    boolean foundnonstring_param=false;
    for (int i=1;i<eval_list.length();i+=2) {
      if (!eval_list.getTypeNameAt(i).equals("JaMString")) {
	foundnonstring_param=true;
      }
    }
    // A non-string name slot makes f return an Undefined instance, so argument 0's type name
    // cannot be promised here.
    if (foundnonstring_param == true) { // We don't know what the final return type will be.
      return "Undefined";
    }
    return eval_list.getTypeNameAt(0);
  }

}
