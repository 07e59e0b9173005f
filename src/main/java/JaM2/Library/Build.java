/*
 * Fills a handle's parameter set from name/value pairs. Argument 0 names the type, and from index
 * 1 the arguments alternate between a JaMString name and its value. f reads the set from the
 * handle, stores each pair, writes the set back and returns the same handle. mapsTo gives argument
 * 0 as the result type, or Undefined unless every name position holds a JaMString.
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
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UndefinedOperator;

public class Build implements UndefinedOperator {

  public Type f(ExprList arguments, Type handle) {
    
    ParameterSet ps = handle.getJaMValue();

    // Steps by two over the pairs. For ("Point", "x", 3, "y", 4.5), of length 5, it visits i=1 (x
    // gets int 3) and i=3 (y gets double 4.5), then stops at i=5.
    for (int i = 1; i < arguments.length(); i += 2) {

      JaMReturn ret_status = null;

      // The parameter names are passed in as strings

      if (!arguments.getTypeNameAt(i).equalsIgnoreCase("JaMString")) {
        System.err.println("build: Parameter names should be strings.");
        // Returning here skips writing the set back to the handle, although pairs processed
        // earlier were already set on ps.
        return handle;
      }

      String name = ((JaMString) arguments.getValueAt(i)).value;

      // Set the parameter to the value

      if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMInteger")) {
        // Base types are unwrapped to their Java value (int, double, boolean, String or an array)
        // before being stored; the JaM type name is matched ignoring case.
        ps.setParameter(name, ((JaMInteger) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMDouble")) {
        ps.setParameter(name, ((JaMDouble) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMBoolean")) {
        ps.setParameter(name, ((JaMBoolean) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMString")) {
        ps.setParameter(name, ((JaMString) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMIntegerList")) {
        ps.setParameter(name, ((JaMIntegerList) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMDoubleList")) {
        ps.setParameter(name, ((JaMDoubleList) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMStringList")) {
        ps.setParameter(name, ((JaMStringList) arguments.getValueAt(i+1)).value);
      } else if (arguments.getTypeNameAt(i+1).equalsIgnoreCase("JaMSubtypeList")) {
        // A subtype list is stored as its items array.
        ps.setParameter(name, ((JaMSubtypeList) arguments.getValueAt(i+1)).items);
      } else {
        // ret_status is declared null at the top of each pass, so this set always runs; only
        // values of other types have their status checked and errors printed.
        if (ret_status == null) {
          ret_status = ps.setParameter(name, arguments.getValueAt(i+1));
        }
        if (ret_status.getStatus() != JaMReturn.SUCCESS_NO_VALUE) {
          System.err.println("Error setting parameter "+name+" - " +
            ret_status.getErrorMessage());
        }
      }
    }

    handle.setJaMValue(ps);

    return handle;

  }

  // Find out what the first parameter maps to, assuming that the
  // names are strings

  public String mapsTo(ExprList arguments) {
    for (int i = 1; i < arguments.length(); i += 2) {
      // Only the odd name positions are checked, and the name must be exactly JaMString; the
      // values between them are not examined.
      if (!arguments.getTypeNameAt(i).equals("JaMString")) return "Undefined";
    }
    // The result type is the string in argument 0, cast without a check, so argument 0 must be a
    // JaMString.
    return ((JaMString) arguments.getValueAt(0)).value;
  }

}
