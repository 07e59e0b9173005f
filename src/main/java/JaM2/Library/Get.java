/*
 * Resolves a get() call: argument 0 supplies a ParameterSet and argument 1 a JaMString naming one
 * of its parameters. mapsTo turns that parameter's type tag into a result type name, giving
 * "Undefined" for an unknown name. f casts thistype to the wrapper class matching the same tag and
 * fills its value field from the matching typed getter. For a SUBTYPE parameter, both methods use
 * the stored Type itself instead of a wrapper. The tag checks appear in the same order in both
 * methods, so a new tag needs a branch in each.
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
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UndefinedOperator;

public class Get implements UndefinedOperator {

  public Type f(ExprList eval_list,Type thistype) {
    // An Undefined result type is handed straight back, so none of the casts below is tried on it.
    if (thistype.getJaMTypeName().equals("Undefined")) {
     return thistype;
    }
    // Only the ParameterSet of argument 0 is read; argument 1 is cast to JaMString, so a
    // non-string name throws ClassCastException.
    ParameterSet parameters = eval_list.getValueAt(0).getJaMValue();
    String parameter_name = ((JaMString)eval_list.getValueAt(1)).value;

    // Each branch casts thistype to the wrapper for its tag, e.g. tag "INTEGER" needs a JaMInteger
    // or a ClassCastException follows; the wrapper is changed in place and returned.
    if (parameters.getTypeOfParameter(parameter_name).equals("INTEGER")) {
     ((JaMInteger)thistype).value = parameters.getIntValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("DOUBLE")) {
     ((JaMDouble)thistype).value = parameters.getDoubleValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("STRING")) {
     ((JaMString)thistype).value = parameters.getStringValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("BOOLEAN")) {
     ((JaMBoolean)thistype).value = parameters.getBooleanValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("INTEGER_LIST")) {
     ((JaMIntegerList)thistype).value = parameters.getIntListValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("DOUBLE_LIST")) {
     ((JaMDoubleList)thistype).value = parameters.getDoubleListValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("STRING_LIST")) {
     ((JaMStringList)thistype).value = parameters.getStringListValue(parameter_name);
     return thistype;
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("SUBTYPE")) {
      // Returns the stored Type itself, so thistype is dropped and the caller gets the object held
      // in the set.
      return parameters.getSubtypeValue(parameter_name);
    }
    // Both items and value of the list wrapper are set to the same array reference.
    if (parameters.getTypeOfParameter(parameter_name).equals("SUBTYPE_LIST")) {
     ((JaMSubtypeList)thistype).items = parameters.getSubtypeListValue(parameter_name);
     ((JaMSubtypeList)thistype).value = ((JaMSubtypeList)thistype).items;
     return thistype;
    }
    // Reached for a tag that none of the branches names, and gives null rather than thistype.
    return null;
  }

  public String mapsTo(ExprList eval_list) {
    ParameterSet parameters = eval_list.getValueAt(0).getJaMValue();
    String parameter_name = ((JaMString)eval_list.getValueAt(1)).value;
    String returnval = new String();
    // A null tag means the set has no parameter of that name; this is reported on stderr and the
    // result type is "Undefined".
    if (parameters.getTypeOfParameter(parameter_name) == null) {
      System.err.println("Error in get() - Parameter " + parameter_name + " unknown!");
      return "Undefined";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("INTEGER")) {
      return "JaMInteger";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("DOUBLE")) {
      return "JaMDouble";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("STRING")) {
      return "JaMString";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("BOOLEAN")) {
      return "JaMBoolean";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("INTEGER_LIST")) {
      return "JaMIntegerList";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("DOUBLE_LIST")) {
      return "JaMDoubleList";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("STRING_LIST")) {
      return "JaMStringList";
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("SUBTYPE")) {
      // The name comes from the stored Type, so getting a subtype yields that type's own name,
      // e.g. "Label" for a Label value.
      return parameters.getSubtypeValue(parameter_name).getJaMTypeName();
    }
    if (parameters.getTypeOfParameter(parameter_name).equals("SUBTYPE_LIST")) {
     return "JaMSubtypeList";
    }
    // returnval stays empty, so a tag matching no branch above prints the error and stops the JVM
    // with status 1, and the final return is not reached in that case.
    if (returnval.length()==0) {
      System.err.println("Error - get() could not match type " + parameters.getTypeOfParameter(parameter_name) + " for parameter " + parameter_name + " to any known type...");
      System.exit(1);
    }
    return "Undefined";
  }

}
