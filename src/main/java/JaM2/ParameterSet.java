/*
 * Holds a named collection of typed parameters and works in two modes, selected by canSetValues.
 * In template mode (false), addParameter registers names with types and optional defaults. In
 * value mode (true), setParameter changes values whose type must match the registration.
 * getSetableVersion turns a template into a value set: it re-adds each entry to a new set and only
 * then unlocks it with changeSetValues. copy also carries the current values across, and
 * setDefaults pulls defaults from a template with the same type name. Type strings are resolved
 * through the parallel knownTypes and typeRefs tables, and each add or set reports its outcome as
 * a JaMReturn with a numeric code.
 */
package JaM2;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
   Returns a parameter set, which is an object used to hold a collection of
   named parameters, with defaults if these have been specified.  The
   recognised types are integer, integer list, double precision real, double
   precision real list, boolean, character string, character string list, a
   user defined type (called for instance a subtype) and a list of user
   defined type -----> method setTypeName must be applied to this object <-----
 */
public class ParameterSet implements Serializable{

  /**
   * Named values for the constructor flag. ENABLED (true) puts a new set in value mode, where
   * setParameter works and addParameter is refused. DISABLED (false) puts it in template mode,
   * which is the reverse.
   */
  static final boolean SET_VALUES_ENABLED    = true;
  static final boolean SET_VALUES_DISABLED   = false;
  /**
   * Canonical upper-case type names. knownType upper-cases its input before comparing, so
   * "integer" or "Integer" also match INTEGER_NAME. getTypeOfParameter and typeNameFromRef hand
   * back these exact spellings.
   */
  public static final String INTEGER_NAME         = "INTEGER";
  public static final String INTEGER_LIST_NAME    = "INTEGER_LIST";
  public static final String DOUBLE_NAME          = "DOUBLE";
  public static final String DOUBLE_LIST_NAME     = "DOUBLE_LIST";
  public static final String BOOLEAN_NAME         = "BOOLEAN";
  public static final String STRING_NAME          = "STRING";
  public static final String STRING_LIST_NAME     = "STRING_LIST";
  public static final String SUBTYPE_NAME         = "SUBTYPE";
  public static final String SUBTYPE_LIST_NAME    = "SUBTYPE_LIST";
  /**
   * Searched front to back by knownType, which returns the first position whose entry equals the
   * upper-cased input, so each name must appear only once.
   */
  private static final String[] knownTypes  = { INTEGER_NAME,
                                                INTEGER_LIST_NAME,
                                                DOUBLE_NAME,
                                                DOUBLE_LIST_NAME,
                                                BOOLEAN_NAME,
                                                STRING_NAME,
                                                STRING_LIST_NAME,
                                                SUBTYPE_NAME,
                                                SUBTYPE_LIST_NAME };
  /**
   * This array must stay parallel to knownTypes, because the index returned by knownType picks the
   * entry in both arrays. INTEGER_NAME at index 0 pairs with PARAM_INTEGER, and SUBTYPE_LIST_NAME at
   * index 8 pairs with PARAM_SUBTYPE_LIST. Adding a type means extending both arrays and every switch on these refs.
   */
  private static final int[] typeRefs       = new int[]{Parameter.PARAM_INTEGER,
                                                        Parameter.PARAM_INTEGER_LIST,
                                                        Parameter.PARAM_DOUBLE,
                                                        Parameter.PARAM_DOUBLE_LIST,
                                                        Parameter.PARAM_BOOLEAN,
                                                        Parameter.PARAM_STRING,
                                                        Parameter.PARAM_STRING_LIST,
                                                        Parameter.PARAM_SUBTYPE,
                                                        Parameter.PARAM_SUBTYPE_LIST };
  /**
   * Key that changeSetValues compares against before switching the set into value mode.
   * getSetableVersion supplies it itself once the new set is filled.
   */
  private static final long CHANGE_SET_VALUES_CODE = 2087768417L;
  /**
   * Name of the subtype this set describes. setDefaults refuses a source whose name differs, and
   * toString prints it as the header and checks its prefix to decide whether to print only the
   * "Value" entry.
   */
  private String typeName;
  /**
   * Maps each parameter name to its Parameter object. A Hashtable keeps no insertion order, so
   * getParamNames, toString and the rebuild in getSetableVersion follow the table's order, not the
   * order of the addParameter calls.
   */
  private Hashtable parameters;
  /**
   * False means template mode, where only addParameter succeeds; true means value mode, where only
   * setParameter succeeds. Within this class the flag changes only through the constructor and
   * changeSetValues.
   */
  private boolean canSetValues;

  /**
     Constructor creates an empty parameter set.  The parameter variable
     <code>setableFlag</code> is set to indicate whether or not the 'Set'
     methods are meaningfuland should be used in this parameter set.  If, at
     a later time, the programmer wishes that the parameter set be modifiable
     then the method <code>changeSetValues</code> can be called with a long
     coded value.  This meaure ensures that the 'Set' methods cannot be
     accessed accidentally.

     @ param setableFlag <code>true if <code>ParameterSet.addParameter
     </code> and <code>ParameterSet.setParameter</code> should be used.
     <code>False</code> otherwise.
   */
  ParameterSet(boolean setableFlag)    {
    // The flag fixes the mode for the life of the set unless changeSetValues later switches value
    // mode on.
    canSetValues  = setableFlag;
    parameters    = new Hashtable();
    // No type name yet; setTypeName replaces this, and setDefaults compares against whatever is
    // stored.
    typeName      = new String();
  }

  /**
   * Registers a parameter from a type string and an optional default held as an Object. Checks run
   * in a fixed order and the first failure decides the code: -1 in value mode; 0 for a null, empty
   * or duplicate name; 1 for a null, unknown or subtype type string; 2 when the default has the
   * wrong class. A null value creates the parameter with no default. Example: ("n", "integer",
   * Integer.valueOf(3)) resolves to index 0 and stores a ParamInteger holding 3.
   */
  public JaMReturn addParameter(String name, String typeStr, Object value) {
    // Adding is refused while canSetValues is true, so new entries can only go into a set still in
    // template mode.
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    // A duplicate name is refused rather than replacing the existing entry, so a registered
    // parameter's type cannot be changed through this method.
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    if (typeStr == null)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter type is a null value.",
			   1);
    }
    // typeIndex is an index into knownTypes and typeRefs, not a ref, so the switch below compares
    // typeRefs[typeIndex]. For "double" the index is 2 and the ref is PARAM_DOUBLE.
    int typeIndex = knownType(typeStr);
    // knownType returns -1 when no entry matches after upper-casing.
    if (typeIndex == -1)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter type " + typeStr + " is not known to " +
			   "this set.", 1);
    }
    // Subtype entries need a subtype name and a ParameterSet default, which only the four-argument
    // overloads accept.
    if ((typeRefs[typeIndex] == Parameter.PARAM_SUBTYPE) ||
        (typeRefs[typeIndex] == Parameter.PARAM_SUBTYPE_LIST)) {
      return new JaMReturn("ParameterSet.addParameter",
			   "A subtype parameter cannot be added to this " +
			   "set using this method.",
			   1);
    }
    // rememeber that value may be a null value, which means that no default
    // is given
    Parameter parameter = null;
    // Each case casts to the Java class matching the declared type. A Double for an INTEGER
    // parameter passes the Number cast and intValue truncates it, so 2.7 becomes 2. A String for
    // the same parameter throws ClassCastException, which ends in code 2.
    try  {
      switch (typeRefs[typeIndex]) {
      case Parameter.PARAM_INTEGER      :
        if (value == null)  {
          parameter = new ParamInteger(name);
        }
        else  {
          parameter = new ParamInteger(name, ((Number)value).intValue());
        }
        break;
      case Parameter.PARAM_INTEGER_LIST :
        if (value == null)  {
          parameter = new ParamIntegerList(name);
        }
        else  {
          // The parameter receives a fresh copy of the array, so later changes to the caller's
          // array do not reach it. The double and string lists below follow the same pattern.
          parameter = new ParamIntegerList(name, intCopy((int[])value));
        }
        break;
      case Parameter.PARAM_DOUBLE       :
        if (value == null)  {
          parameter = new ParamDouble(name);
        }
        else  {
          parameter = new ParamDouble(name, ((Number)value).doubleValue());
        }
        break;
      case Parameter.PARAM_DOUBLE_LIST  :
        if (value == null)  {
          parameter = new ParamDoubleList(name);
        }
        else  {
          parameter = new ParamDoubleList(name, doubleCopy((double[])value));
        }
        break;
      case Parameter.PARAM_BOOLEAN      :
        if (value == null)  {
          parameter = new ParamBoolean(name);
        }
        else  {
          parameter = new ParamBoolean(name, ((Boolean)value).booleanValue());
        }
        break;
      case Parameter.PARAM_STRING :
        if (value == null)  {
          parameter = new ParamString(name);
        }
        else  {
          // A new String object is built from the default, in line with the copying done for the
          // list types.
          parameter = new ParamString(name, new String((String)value));
        }
        break;
      case Parameter.PARAM_STRING_LIST  :
        if (value == null)  {
          parameter = new ParamStringList(name);
        }
        else  {
          parameter = new ParamStringList(name, stringCopy((String[])value));
        }
        break;
      // Every index that passes the checks above (0 to 6) has a case, so this branch is reached
      // only if a type is added to the tables without a matching case here.
      default     :
        return new JaMReturn("ParameterSet.addParameter",
			     "Internal error when adding parameters.",
			     -1);
      }
    }
    catch(ClassCastException e)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Class cast exception when trying to set " +
			   "default value for new parameter " + name + ": " +
			   e.getMessage(), 2);
    }
    // Entries are keyed by the name the parameter itself reports.
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * Typed shortcut for an INTEGER parameter with a default. It runs the same mode and name checks
   * with the same codes as the generic form, but needs no type string and always has a value.
   */
  public JaMReturn addParameter(String name, int value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamInteger(name, value);
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * INTEGER_LIST parameter with a default; the array is copied with intCopy before it is stored.
   */
  public JaMReturn addParameter(String name, int[] value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamIntegerList(name, intCopy(value));
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * DOUBLE parameter with a default; the checks and codes match the integer overload.
   */
  public JaMReturn addParameter(String name, double value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamDouble(name, value);
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * DOUBLE_LIST parameter; the array is copied element by element before it is stored.
   */
  public JaMReturn addParameter(String name, double[] value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamDoubleList(name, doubleCopy(value));
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * BOOLEAN parameter with a default; same checks and codes as the other typed overloads.
   */
  public JaMReturn addParameter(String name, boolean value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamBoolean(name, value);
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * STRING parameter; the default is stored as a new String built from the argument.
   */
  public JaMReturn addParameter(String name, String value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamString(name, new String(value));
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * STRING_LIST parameter; stringCopy gives a new array of new String objects.
   */
  public JaMReturn addParameter(String name, String[] value)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    Parameter parameter = new ParamStringList(name, stringCopy(value));
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * Registers a SUBTYPE parameter whose value is a nested set of the named subtype. After the
   * shared mode and name checks, it returns 1 for a wrong type string, 3 for a default still in
   * template mode, and 2 for a null or empty subtype name, in that order.
   */
  public JaMReturn addParameter(String name, String type, String subtypeName,
				ParameterSet defaultValue)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    if (type == null)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter type is a null value.",
			   1);
    }
    // equals is case-sensitive here, unlike knownType, so only the exact upper-case "SUBTYPE" is
    // accepted.
    if (type.equals(SUBTYPE_NAME) == false)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter type should be SUBTYPE.",
			   1);
    }
    // A default must already be in value mode, as the sets produced by getSetableVersion and copy
    // are; a template set is refused with code 3.
    if (defaultValue != null && defaultValue.canSetValues() == false)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Default value for " + name + " should " +
			   "contain set parameters.",
			   3);
    }
    if (subtypeName == null)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "The subtype reference in null.",
			   2);
    }
    if (subtypeName.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "The subtype reference is of zero length.",
			   2);
    }
    // The subtype name goes to the constructor and is then set again explicitly after either
    // branch.
    Parameter parameter = null;
    if (defaultValue != null)  {
      parameter = new ParamSubtype(name, subtypeName, defaultValue);
    }
    else  {
      parameter = new ParamSubtype(name, subtypeName);
    }
    ((ParamSubtype)parameter).setSubtypeName(subtypeName);
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("ParameterSet.addParameter", true);
  }

  /**
   * Registers a SUBTYPE_LIST parameter, a list of nested sets of one subtype. It returns 1 unless
   * typeStr is exactly SUBTYPE_LIST_NAME, 2 for a null subtype name, and 3 if any element of the
   * default array is still in template mode.
   */
  public JaMReturn addParameter(String name, String typeStr, String subtypeName,
				ParameterSet[] defaultValue)  {
    if (this.canSetValues)  {
      return new JaMReturn("Parameter.addParameter",
			   "It is not possible to add parameters to this " +
			   "set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.addParamter",
			   "Parameter name is a null value.",
			   0);
    }
    if (name.length() == 0)  {
      return new JaMReturn("ParameterSet.addParameters",
			   "Parameter name is of length 0.",
			   0);
    }
    if (parameters.containsKey(name))  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter " + name + " already exists in this " +
			   "set.", 0);
    }
    if (typeStr == null)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter type is a null value.",
			   1);
    }
    if (typeStr.equals(SUBTYPE_LIST_NAME) == false)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "Parameter type should be SUBTYPE_LIST.",
			   1);
    }
    if (subtypeName == null)  {
      return new JaMReturn("ParameterSet.addParameter",
			   "The subtype reference is null.",
			   2);
    }
    Parameter parameter = null;
    if (defaultValue != null)  {
      // Every element is checked before the parameter is built, so one template-mode element
      // rejects the whole list. An empty array passes the loop and becomes the default.
      for(int i = 0; i < defaultValue.length; i++)  {
        if (defaultValue[i].canSetValues() == false)  {
	  return new JaMReturn("ParameterSet.addParameter",
			       "Default values must be given for each list " +
			       "element of the subtype.",
			       3);
        }
      }
      parameter = new ParamSubtypeList(name, subtypeName, defaultValue);
    }
    else  {
      parameter = new ParamSubtypeList(name, subtypeName);
    }
    ((ParamSubtypeList)parameter).setSubtypeName(subtypeName);
    parameters.put(parameter.getName(), parameter);
    return new JaMReturn("Parameters.addParameter", true);
  }

  /**
   * Changes the value of a registered parameter, with its type given as a string. Codes: -1 in
   * template mode; 0 for a null or unregistered name; 1 for a null or unknown type string; 2 for a
   * null value; -1 when the type differs from the registered one; 2 when the parameter rejects the
   * value or the value has the wrong class.
   */
  public JaMReturn setParameter(String name, String type, Object value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    // Only registered names can be set; setParameter never creates an entry.
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name " + name + " is not known in " +
			   "this parameter set.", 0);
    }
    if (type == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parametertype is null.",
			   1);
    }
    int typeIndex = knownType(type);
    if (typeIndex == -1)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameter type " + type + " is not known to " +
			   "this set.", 1);
    }
    if (value == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameter value is null, which is not " +
			   "permitted.", 2);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    // The string only selects a ref to compare with the registered type. Example: "double" on an
    // INTEGER parameter gives typeRefs[2], which is PARAM_DOUBLE, so the call fails. The message
    // then names the requested type, not the registered one.
    if (parameter.getType() != typeRefs[typeIndex])  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameter type is not the same as that " +
			   "registered in this parameter set for this parameter: " +
			   knownTypes[typeIndex],
			   -1);
    }
    try  {
      // Checking the value itself is left to the parameter's setValue. A false result is reported
      // as code 2, and a wrong class surfaces as the ClassCastException handled below.
      if (parameter.setValue(value) == false)  {
        return new JaMReturn("ParameterSet.setParameter",
			     "Parameter value could not be set for " +
			     name + ".", 2);
      }
    }
    catch(ClassCastException e)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameter value could not be set for " + name +
			   " due to a class cast exception: " + e.getMessage(),
			   2);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for an INTEGER parameter. Codes: -1 in template mode, 0 for a null or
   * unregistered name, 1 for a type mismatch or a value the parameter rejects.
   */
  public JaMReturn setParameter(String name, int value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    // PARAM_INTEGER is the ref paired with INTEGER_NAME in typeRefs. A parameter of any other
    // type is refused with code 1, and its actual type is named in the message.
    if (parameter.getType() != Parameter.PARAM_INTEGER)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    // The cast relies on the type check above; a parameter of any other class has already
    // returned.
    if (((ParamInteger)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for an INTEGER_LIST parameter, with the same codes as the integer setter.
   */
  public JaMReturn setParameter(String name, int[] value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    // Only a parameter registered as INTEGER_LIST accepts an int array; the message names the
    // registered type through typeNameFromRef.
    if (parameter.getType() != Parameter.PARAM_INTEGER_LIST)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    if (((ParamIntegerList)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for a DOUBLE parameter, with the same codes as the integer setter.
   */
  public JaMReturn setParameter(String name, double value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    // An INTEGER parameter does not accept a double here; any type other than PARAM_DOUBLE is
    // refused with code 1.
    if (parameter.getType() != Parameter.PARAM_DOUBLE)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    if (((ParamDouble)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for a DOUBLE_LIST parameter, with the same codes as the integer setter.
   */
  public JaMReturn setParameter(String name, double[] value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    if (parameter.getType() != Parameter.PARAM_DOUBLE_LIST)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    if (((ParamDoubleList)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for a BOOLEAN parameter, with the same codes as the integer setter.
   */
  public JaMReturn setParameter(String name, boolean value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    if (parameter.getType() != Parameter.PARAM_BOOLEAN)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    if (((ParamBoolean)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for a STRING parameter, with the same codes as the integer setter.
   */
  public JaMReturn setParameter(String name, String value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    if (parameter.getType() != Parameter.PARAM_STRING)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    if (((ParamString)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for a STRING_LIST parameter, with the same codes as the integer setter.
   */
  public JaMReturn setParameter(String name, String[] value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    if (parameter.getType() != Parameter.PARAM_STRING_LIST)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    if (((ParamStringList)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Type values go only to SUBTYPE parameters (PARAM_SUBTYPE); the list form below takes
   * SUBTYPE_LIST parameters (PARAM_SUBTYPE_LIST).
   */
  public JaMReturn setParameter(String name, Type value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    // A SUBTYPE_LIST parameter is refused here with code 1; only the array overload below reaches
    // it.
    if (parameter.getType() != Parameter.PARAM_SUBTYPE)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    // The nested parameter decides whether the Type value fits its subtype; a false result becomes
    // code 1.
    if (((ParamSubtype)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * Typed setter for a SUBTYPE_LIST parameter, with the same codes as the other typed setters.
   */
  public JaMReturn setParameter(String name, Type[] value)  {
    if (this.canSetValues == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "Parameters cannot be set of changed in this " +
			   "parameter set.", -1);
    }
    if (name == null)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter name is null.",
			   0);
    }
    if (parameters.containsKey(name) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "A parameter with name " + name +
			   " is not known " + "to this parameter set.",
			   0);
    }
    Parameter parameter = (Parameter)parameters.get(name);
    if (parameter.getType() != Parameter.PARAM_SUBTYPE_LIST)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " is of the wrong type: " +
			   typeNameFromRef(parameter.getType()),
			   1);
    }
    // ParamSubtypeList decides whether the Type array is acceptable; a false result gives code 1.
    if (((ParamSubtypeList)parameter).setValue(value) == false)  {
      return new JaMReturn("ParameterSet.setParameter",
			   "The parameter " + name + " had its new value " +
			   "rejected.", 1);
    }
    return new JaMReturn("ParameterSet.setParameter", true);
  }

  /**
   * True once the set is in value mode. The subtype overloads of addParameter and setDefaults use
   * it to tell value sets from templates.
   */
  public boolean canSetValues()  {
    return canSetValues;
  }

  /**
     Takes a string representation of a parameter type and returns an integer value to
     indicate the type.

   */
  private static int knownType(String typeStr)  {
    // Upper-casing makes the lookup case-insensitive. A null typeStr would throw here, so callers
    // test it for null first.
    String typeUpper = typeStr.toUpperCase();
    for(int i = 0; i < knownTypes.length; i++)  {
      if (knownTypes[i].equals(typeUpper))  {
        return i;
      }
    }
    return -1;
  }

  /**
   * Reverse lookup from a Parameter ref to its upper-case name, used in wrong-type messages. A ref
   * with no entry yields the text "Unknown type.".
   */
  static String typeNameFromRef(int ref)  {
    for(int i = 0; i < typeRefs.length; i++)  {
      if (typeRefs[i] == ref)  {
        return knownTypes[i];
      }
    }
    return new String("Unknown type.");
  }

  /**
   * Stores a copy of the name. Null is refused with false and leaves the previous name in place.
   */
  boolean setTypeName(String name)  {
    if (name != null)  {
      typeName = new String(name);
      return true;
    }
    else  {
      return false;
    }
  }

  /**
   * Returns a new String, so the caller gets its own object.
   */
  public String getTypeName()  {
    return new String(typeName);
  }

  /**
   * Returns the stored Parameter object itself, so changes made through it affect this set. Gives
   * null for a null or unregistered name.
   */
  Parameter getParameter(String paramName)  {
    if (paramName == null)  {
      return null;
    }
    if (parameters.containsKey(paramName) == false)  {
      return null;
    }
    return (Parameter)parameters.get(paramName);
  }

  /**
   * Keys come straight from the table, one per registered parameter, in the table's own order.
   */
  public Enumeration getParamNames()  {
    return parameters.keys();
  }

  /**
   * Maps the registered type ref back to its upper-case name. Gives null when the name is not
   * registered or the ref has no case.
   */
  public String getTypeOfParameter(String paramName)  {
    if (parameters.containsKey(paramName) == false)  {
      return null;
    }
    switch (((Parameter)parameters.get(paramName)).getType()) {
      case Parameter.PARAM_INTEGER : return new String(INTEGER_NAME);
      case Parameter.PARAM_INTEGER_LIST : return new String(INTEGER_LIST_NAME);
      case Parameter.PARAM_DOUBLE : return new String(DOUBLE_NAME);
      case Parameter.PARAM_DOUBLE_LIST : return new String(DOUBLE_LIST_NAME);
      case Parameter.PARAM_BOOLEAN : return new String(BOOLEAN_NAME);
      case Parameter.PARAM_STRING : return new String(STRING_NAME);
      case Parameter.PARAM_STRING_LIST : return new String(STRING_LIST_NAME);
      case Parameter.PARAM_SUBTYPE : return new String(SUBTYPE_NAME);
      case Parameter.PARAM_SUBTYPE_LIST : return new String(SUBTYPE_LIST_NAME);
    }
    return null;
  }

  /**
   * Attaches a TypeEntry to a SUBTYPE or SUBTYPE_LIST parameter. Returns false for null arguments,
   * an unregistered name, any other type, or when the parameter refuses the entry.
   */
  boolean setType(String paramName, TypeEntry typeEntry)  {
    if ((paramName == null) || (typeEntry == null))  {
      return false;
    }
    if (parameters.containsKey(paramName) == false)  {
      return false;
    }
    Parameter parameter = (Parameter)parameters.get(paramName);
    switch (parameter.getType()) {
    case Parameter.PARAM_SUBTYPE :
      return ((ParamSubtype)parameter).setType(typeEntry);
    case Parameter.PARAM_SUBTYPE_LIST :
      return ((ParamSubtypeList)parameter).setType(typeEntry);
    }
    return false;
  }

  /**
   * One-way switch into value mode. A matching code sets the flag and returns true; a wrong code
   * changes nothing and returns false. No method in this class sets the flag back to false.
   */
  boolean changeSetValues(long code)  {
    if (code != CHANGE_SET_VALUES_CODE)  return false;
    this.canSetValues = true;
    return true;
  }

  /**
   * Builds a value-mode set with the same names, types and subtype name as this one. The new set
   * starts in template mode so that addParameter accepts entries, and it is unlocked only after
   * the loop. Calling changeSetValues first would make each addParameter return -1.
   */
  ParameterSet getSetableVersion()  {
    ParameterSet setableSet  = new ParameterSet(false);
    Enumeration  changeNames = this.parameters.keys();
    while (changeNames.hasMoreElements())  {
      String name = (String)changeNames.nextElement();
      Parameter param = (Parameter)parameters.get(name);
      switch(param.getType())  {
      case Parameter.PARAM_INTEGER :
	// A null value registers the entry with no default; current values are not carried over here,
	// since copy does that.
	setableSet.addParameter(name, INTEGER_NAME, null);
	break;
      case Parameter.PARAM_INTEGER_LIST :
	setableSet.addParameter(name, INTEGER_LIST_NAME, null);
	break;
      case Parameter.PARAM_DOUBLE :
	setableSet.addParameter(name, DOUBLE_NAME, null);
	break;
      case Parameter.PARAM_DOUBLE_LIST :
	setableSet.addParameter(name, DOUBLE_LIST_NAME, null);
	break;
      case Parameter.PARAM_BOOLEAN :
	setableSet.addParameter(name, BOOLEAN_NAME, null);
	break;
      case Parameter.PARAM_STRING :
	setableSet.addParameter(name, STRING_NAME, null);
	break;
      case Parameter.PARAM_STRING_LIST :
	setableSet.addParameter(name, STRING_LIST_NAME, null);
	break;
      case Parameter.PARAM_SUBTYPE :
        // Subtype entries keep their subtype name and pass the current nested value as the
        // default. If that value is still in template mode, addParameter returns code 3 and the
        // entry is not added, so the following setType returns false.
        setableSet.addParameter(name, SUBTYPE_NAME,
				((ParamSubtype)param).getTypeName(),
				((ParamSubtype)param).paramValue());
        // setType must follow addParameter because it only finds entries already in the table.
        setableSet.setType(name, ((ParamSubtype)param).getTypeEntry());
        break;
      case Parameter.PARAM_SUBTYPE_LIST :
        setableSet.addParameter(name, SUBTYPE_LIST_NAME,
				((ParamSubtypeList)param).getTypeName(),
				((ParamSubtypeList)param).paramValues());
        setableSet.setType(name, ((ParamSubtypeList)param).getTypeEntry());
        break;
      // Reached only for a ref without a case; that entry is skipped and the rest of the set is
      // still built.
      default :
	System.err.println("ParameterSet.getSetableVersion: A serious " +
			   "internal error has occurred in this method - " +
			   "cannot create a setable version of " +
			   this.getTypeName());
      }
    }
    // The type name is copied before unlocking, so setDefaults can later match the new set against
    // this one.
    setableSet.setTypeName(this.typeName);
    setableSet.changeSetValues(CHANGE_SET_VALUES_CODE);
    return setableSet;
  }

  /**
     Method to allow a copied version of the parameter set to be made.  The iverse of
     this method is <code>setDefaults</code>.

     @return a copy of the original parameter set.
   */
  public ParameterSet copy()  {
    // Starts from getSetableVersion, so the result already holds each entry in value mode, then
    // pushes each current value into it with the typed setParameter overloads. Their results are
    // not checked, so a value the target rejects leaves that entry as getSetableVersion made it.
    ParameterSet setableSet  = getSetableVersion();
    Enumeration  changeNames = this.parameters.keys();
    while (changeNames.hasMoreElements())  {
      String name = (String)changeNames.nextElement();
      Parameter param = (Parameter)parameters.get(name);
      switch(param.getType())  {
      case Parameter.PARAM_INTEGER :
	// Each case calls the overload matching the registered type, so the type check inside
	// setParameter passes.
	setableSet.setParameter(name, param.intValue());
	break;
      case Parameter.PARAM_INTEGER_LIST :
	setableSet.setParameter(name, param.intListValue());
	break;
      case Parameter.PARAM_DOUBLE :
	setableSet.setParameter(name, param.doubleValue());
	break;
      case Parameter.PARAM_DOUBLE_LIST :
	setableSet.setParameter(name, param.doubleListValue());
	break;
      case Parameter.PARAM_BOOLEAN :
	setableSet.setParameter(name, param.booleanValue());
	break;
      case Parameter.PARAM_STRING :
	setableSet.setParameter(name, param.stringValue());
	break;
      case Parameter.PARAM_STRING_LIST :
	setableSet.setParameter(name, param.stringListValue());
	break;
      case Parameter.PARAM_SUBTYPE :
        setableSet.setParameter(name, param.subtypeValue());
        break;
      case Parameter.PARAM_SUBTYPE_LIST :
        setableSet.setParameter(name, param.subtypeListValue());
        break;
      default :
	System.err.println("ParameterSet.copy: A serious " +
			   "internal error has occurred in this method - " +
			   "cannot create a copied version of " +
			   this.getTypeName());
      }
    }
    return setableSet;
  }

  /**
     Method to set the default values of the parameters in a parameter set.  This method is the
     inverse of the method <code>copy()</code> and the two methods can be thought of as a
     conversion either from a subtype to a parameter set or a parameter set to a subtype.
     Return value is <code>false</code> if an error occurs during the copying.

     @param parameterSet items to be copied into the parameter set.
     @return <code>false</code> if an error has occurred.  <code>true</code> otherwise.
   */
  boolean setDefaults(ParameterSet parameterSet)  {
    // The source must be a template; a value-mode source returns false before anything is copied.
    if (parameterSet.canSetValues() == true)  {
      return false;
    }
    // Both sets must describe the same subtype name.
    if (parameterSet.getTypeName().equals(this.typeName) == false)  {
      return false;
    }
    Enumeration valueNames = parameterSet.getParamNames();
    while (valueNames.hasMoreElements())  {
      String valueName = (String)valueNames.nextElement();
      Parameter parameter = parameterSet.getParameter(valueName);
      try {
        // A name missing from this set makes getParameter return null, and the
        // NullPointerException from getType is caught and turned into false. A type mismatch also
        // returns false, and values already copied for earlier names stay in place.
        if (parameter.getType() != this.getParameter(valueName).getType())  {
          return false;
        }
      }
      catch(NullPointerException e)  {
        return false;
      }
      // Only parameters that carry a default are copied; the others keep whatever this set already
      // holds.
      if (parameter.hasDefault())  {
        // The JaMReturn from each setParameter call is discarded. If this set is in template mode
        // every call returns -1, so the final true reflects only the name and type checks.
        switch (parameter.getType()) {
          case Parameter.PARAM_INTEGER   :
              setParameter(valueName, parameter.intValue());
              break;
          case Parameter.PARAM_INTEGER_LIST  :
              setParameter(valueName, parameter.intListValue());
              break;
          case Parameter.PARAM_DOUBLE   :
              setParameter(valueName, parameter.doubleValue());
              break;
          case Parameter.PARAM_DOUBLE_LIST   :
              setParameter(valueName, parameter.doubleListValue());
              break;
          case Parameter.PARAM_BOOLEAN   :
              setParameter(valueName, parameter.booleanValue());
              break;
          case Parameter.PARAM_STRING   :
              setParameter(valueName, parameter.stringValue());
              break;
          case Parameter.PARAM_STRING_LIST   :
              setParameter(valueName, parameter.stringListValue());
              break;
          case Parameter.PARAM_SUBTYPE   :
              setParameter(valueName, parameter.subtypeValue());
              break;
          case Parameter.PARAM_SUBTYPE_LIST   :
              setParameter(valueName, parameter.subtypeListValue());
              break;
          default   :
	      System.err.println("ParameterSet.setDefaults: A serious " +
			                 "internal error has ocurred.");
         } // End switch
       }   // End if
     }     // End while
     return true;
   }

   /**
    * Gives 0 for an unregistered name; otherwise the stored parameter answers through its own
    * intValue.
    */
   public int getIntValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return 0;
     return param.intValue();
   }

   /**
    * An unregistered name gives a new empty array rather than null.
    */
   public int[] getIntListValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return new int[0];
     return param.intListValue();
   }

   /**
    * Gives 0.0 for an unregistered name.
    */
   public double getDoubleValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return 0D;
     return param.doubleValue();
   }

   /**
    * An unregistered name gives a new empty double array.
    */
   public double[] getDoubleListValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return new double[0];
     return param.doubleListValue();
   }

   /**
    * Gives false for an unregistered name.
    */
   public boolean getBooleanValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return false;
     return param.booleanValue();
   }

   /**
    * An unregistered name gives a new empty String rather than null.
    */
   public String getStringValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return new String();
     return param.stringValue();
   }

   /**
    * An unregistered name gives a new empty String array.
    */
   public String[] getStringListValue(String paramName)  {
     Parameter param = (Parameter)parameters.get(paramName);
     if (param == null)  return new String[0];
     return param.stringListValue();
   }

    /**
     * Unlike the other getters, an unregistered name gives null here.
     */
    public Type getSubtypeValue(String paramName)  {
        Parameter param = (Parameter)parameters.get(paramName);
        if (param == null)  return null;
        return param.subtypeValue();
    }

    /**
     * An unregistered name gives a new empty Type array.
     */
    public Type[] getSubtypeListValue(String paramName)  {
        Parameter param = (Parameter)parameters.get(paramName);
        if (param == null)  return new Type[0];
        return param.subtypeListValue();
    }

   /**
    * Number of registered parameters; a subtype or subtype list counts as one entry.
    */
   public int size() {
     return this.parameters.size();
   }

   /**
    * True if at least one parameter has no value set. The loop does not stop early, and an empty
    * set gives false.
    */
   public boolean isNotFullySet()  {
     boolean incomplete = false;
     Enumeration e = this.parameters.elements();
     while (e.hasMoreElements())  {
       Parameter p = (Parameter)e.nextElement();
       if (p.isValueSet() == false)  incomplete = true;
     }
     return incomplete;
   }

   /**
    * Renders the set as a brace block. A set whose type name starts with one of the listed JaM
    * prefixes prints only its "Value" entry, which ends the descent for those types. Otherwise the
    * header is "<empty>" in template mode or the type name in value mode, followed by one line per
    * entry.
    */
   public String toString()  {
     StringBuffer out = new StringBuffer();
     // One list is created per call and passed to each subtype entry, so all nested renderings
     // from this call share it.
     Vector occurs    = new Vector();

     // Stop recursion with some standard types
     if (typeName.startsWith("JaM") && (
           typeName.startsWith("JaMInteger")  ||
           typeName.startsWith("JaMIntegerList")  ||
           typeName.startsWith("JaMDouble")  ||
           typeName.startsWith("JaMDoubleList")  ||
           typeName.startsWith("JaMString")  ||
           typeName.startsWith("JaMStringList")  ||
           typeName.startsWith("JaMBoolean"))) {
       // For these types the text of the single "Value" parameter stands for the whole set.
       out.append(parameters.get("Value").toString());
       return out.toString();
     }

     // A template set is labelled "<empty>" instead of its type name.
     if (canSetValues == false) {
       out.append("<empty> {\n\t");
     }
     else  {
       out.append(typeName + " {\n\t");
     }
     Enumeration en = parameters.keys();
     while (en.hasMoreElements()) {
       String name = (String)en.nextElement();
       Parameter param = (Parameter)parameters.get(name);
       if (param.getType() == Parameter.PARAM_SUBTYPE
           ||  param.getType() == Parameter.PARAM_SUBTYPE_LIST ) {
         // Subtype parameters are cast to RecursionBreak so the shared list can be passed on;
         // their text goes through Script.addTab before it is appended.
         out.append(name + " " + Script.addTab(((RecursionBreak)param).toString(occurs)) + "\n\t");
       }
       else  {
         out.append(name + " " +
                    Script.addTab(param.toString()) + "\n\t");
       }
     }
     // The closing brace follows the last separator. Example: a value-mode set named "P" with one
     // entry "n" gives "P {\n\tn ", the entry's text, then "\n\t}".
     return out.toString() + "}";
   }

   /**
    * Same rendering as toString, but it reuses the caller's occurs list instead of a fresh one, so
    * a nested set rendered from a subtype parameter shares its parent's list.
    */
   String toString(Vector occurs)  {
     StringBuffer out = new StringBuffer();

     // Stop recursion with some standard types
     if (typeName.startsWith("JaM") && (
           typeName.startsWith("JaMInteger")  ||
           typeName.startsWith("JaMIntegerList")  ||
           typeName.startsWith("JaMDouble")  ||
           typeName.startsWith("JaMDoubleList")  ||
           typeName.startsWith("JaMString")  ||
           typeName.startsWith("JaMStringList")  ||
           typeName.startsWith("JaMBoolean"))) {
       out.append(parameters.get("Value").toString());
       return out.toString();
     }

     if (canSetValues == false) {
       out.append("<empty> {\n\t");
     }
     else  {
       out.append(typeName + " {\n\t");
     }
     Enumeration en = parameters.keys();
     while (en.hasMoreElements()) {
       String name = (String)en.nextElement();
       Parameter param = (Parameter)parameters.get(name);
       if (param.getType() == Parameter.PARAM_SUBTYPE
           ||  param.getType() == Parameter.PARAM_SUBTYPE_LIST ) {
         out.append(name + " " + Script.addTab(((RecursionBreak)param).toString(occurs)) + "\n\t");
       }
       else  {
         out.append(name + " " +
                    Script.addTab(param.toString()) + "\n\t");
       }
     }
     return out.toString() + "}";
   }

  /**
   * Element-by-element copy of the same length; an empty input gives an empty array.
   */
  static final int[] intCopy(int[] vec) {
    int[] copyVec = new int[vec.length];
    for(int i = 0; i < copyVec.length; i++) {
      copyVec[i] = vec[i];
    }
    return copyVec;
  }

  /**
   * Same element-by-element copy for doubles, so the stored array is not the caller's.
   */
  private static final double[] doubleCopy(double[] vec) {
    double[] copyVec = new double[vec.length];
    for(int i = 0; i < vec.length; i++) {
      copyVec[i] = vec[i];
    }
    return copyVec;
  }

  /**
   * Each element becomes a new String, so the result shares neither the array nor its element
   * objects with the input.
   */
  private static final String[] stringCopy(String[] vec) {
    String[] copyVec = new String[vec.length];
    for(int i = 0; i < copyVec.length; i++) {
      copyVec[i] = new String(vec[i]);
    }
    return copyVec;
  }

} // end of class ParameterSet
