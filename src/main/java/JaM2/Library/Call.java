/*
 * Invokes a Java method by reflection on a JaM value: argument 0 is the target, argument 1 the
 * method name, and the remaining arguments become Java parameters. mapsTo maps the arguments to
 * parameter classes, finds the method and turns its declared return type into a JaM type name. f
 * repeats the lookup, invokes the method and stores the return value into the given result,
 * casting the result to the JaM type that matches the return type. Both methods use the same
 * argument mapping, so they resolve the same method. Invocation failures in f produce a fresh
 * Undefined value.
 */
package JaM2.Library;

import JaM2.Base.JaMBoolean;
import JaM2.Base.JaMDouble;
import JaM2.Base.JaMDoubleList;
import JaM2.Base.JaMInteger;
import JaM2.Base.JaMIntegerList;
import JaM2.Base.JaMNull;
import JaM2.Base.JaMPointer;
import JaM2.Base.JaMString;
import JaM2.Base.JaMStringList;
import JaM2.Base.JaMSubtypeList;
import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.ParameterSet;
import JaM2.Type;
import JaM2.UndefinedOperator;
import JaM2.UndefinedType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Call implements UndefinedOperator {

  public Type f(ExprList arguments, Type result) {

    // An Undefined result is passed back as is, with no lookup or invocation.
    if (result.getJaMTypeName().equals("Undefined")) return result;

    Type r = result;

    // The method is looked up on the runtime class of argument 0, the JaM value object itself.
    // getDeclaredMethod finds only methods declared in that exact class, not inherited ones.
    Class clazz = arguments.getValueAt(0).getClass();

    // Get the name of the method to call and the parameter list

    String return_type = "";
    String method_name = ((JaMString) arguments.getValueAt(1)).value;
    // The first two arguments are the target and the name. For call(obj, "scale", 2, 1.5) both
    // arrays have length 2, holding int and double at indexes 0 and 1.
    Class[] method_args = new Class[arguments.length()-2];
    Object[] args = new Object[arguments.length()-2];

    // Find the class of the objects to be passed to the method

    try {
      // Parameter classes must match the declared signature exactly: a JaMInteger becomes int, so
      // a method taking Integer or long is not found.
      for (int i=2;i < arguments.length(); i++) {
	Type t0 = arguments.getValueAt(i);
	String type_name = t0.getClass().getName();
	if (type_name.equals("JaM2.Base.JaMString")) {
	  method_args[i-2] = Class.forName("java.lang.String");
	  args[i-2] = new String(((JaMString) t0).value);
	} else if (type_name.equals("JaM2.Base.JaMInteger")) {
	  method_args[i-2] = int.class;
	  args[i-2] = new Integer(((JaMInteger) t0).value);
	} else if (type_name.equals("JaM2.Base.JaMBoolean")) {
	  method_args[i-2] = boolean.class;
	  args[i-2] = new Boolean(((JaMBoolean) t0).value);
	} else if (type_name.equals("JaM2.Base.JaMDouble")) {
	  method_args[i-2] = double.class;
	  args[i-2] = new Double(((JaMDouble) t0).value);
	} else if (type_name.equals("JaM2.Base.JaMIntegerList")) {
	  // These descriptor names load the array classes int[], double[], String[] and Type[]; the
	  // JaM value's own array object is passed to the method.
	  method_args[i-2] = Class.forName("[I");
	  args[i-2] = ((JaMIntegerList) t0).value;
	} else if (type_name.equals("JaM2.Base.JaMDoubleList")) {
	  method_args[i-2] = Class.forName("[D");
	  args[i-2] = ((JaMDoubleList) t0).value;
	} else if (type_name.equals("JaM2.Base.JaMStringList")) {
	  method_args[i-2] = Class.forName("[Ljava.lang.String;");
	  args[i-2] = ((JaMStringList) t0).value;
	} else if (type_name.equals("JaM2.Base.JaMSubtypeList")) {
	  method_args[i-2] = Class.forName("[LJaM2.Type;");
	  args[i-2] = ((JaMSubtypeList) t0).value;
	} else if (type_name.equals("JaM2.Base.JaMPointer")) {
	  // A pointer is passed as the object it wraps, so the Java parameter must be declared as
	  // Object.
	  method_args[i-2] = Class.forName("java.lang.Object");
	  args[i-2] = ((JaMPointer) t0).getObject();
	} else {
	  // Any other JaM value is passed as is, matching a parameter declared as JaM2.Type.
	  method_args[i-2] = Class.forName("JaM2.Type");
	  args[i-2] = t0;
	}
      }
    } catch (ClassNotFoundException e) {
      System.err.println("Call() - Exception building parameter list "
                       + e.getMessage());
      System.err.println(e);
      e.printStackTrace();
      // A class that cannot be loaded while building the signature ends the whole process rather
      // than returning Undefined.
      System.exit(1);
    } 

    // Find the method in the object passed to it using the parameter list
    // provided.

    Method m = null;

    try {
      // getDeclaredMethod throws NoSuchMethodException when nothing matches; in f that reaches the
      // general catch below and yields Undefined.
      m = clazz.getDeclaredMethod(method_name, method_args);

      if (m == null) {
        System.err.println("call() - Error - Could not find suitable" +
        " method " + method_name + " in " + clazz + 
        " for " + (arguments.length()-2) + " parameters");
        System.exit(1);
      } 
      // Primitive results come back boxed from invoke, and the branches below unbox them.
      Object ret = m.invoke(arguments.getValueAt(0), args);
      // The branch is chosen by the declared return type, not by the runtime class of ret, in the
      // same way mapsTo picked the result type.
      return_type = m.getReturnType().getName();

      // A null String return makes toString throw NullPointerException, which ends in the general
      // catch as Undefined.
      if (return_type.equals("java.lang.String")) {
        ((JaMString) r).value = ret.toString();
        return r;
      } else if (return_type.equals("int") || 
        return_type.equals("java.lang.Integer")) {
        ((JaMInteger) r).value = ((Integer) ret).intValue();
        return r;
      } else if (return_type.equals("boolean") || 
        return_type.equals("java.lang.Boolean")) {
        ((JaMBoolean) r).value = ((Boolean) ret).booleanValue();
        return r;
      } else if (return_type.equals("double") || 
        return_type.equals("java.lang.Double")) {
        ((JaMDouble) r).value = ((Double) ret).doubleValue();
        return r;
      } else if (return_type.equals("[I")) {
        ((JaMIntegerList) r).value = (int []) ret;
        return r;
      } else if (return_type.equals("[Ljava.lang.Integer;")) {
        ((JaMIntegerList) r).value = new int [((Integer []) ret).length];
	// Boxed arrays are copied element by element into a new primitive array; a null element throws
	// and gives Undefined.
	for (int i=0;i<((JaMIntegerList) r).value.length; i++) {
	  ((JaMIntegerList) r).value[i] = ((Integer []) ret)[i].intValue();
	}
        return r;
      } else if (return_type.equals("[D")) {
        ((JaMDoubleList) r).value = (double []) ret;
        return r;
      } else if (return_type.equals("[Ljava.lang.Double;")) {
        ((JaMDoubleList) r).value = new double [((Double []) ret).length];
	for (int i=0;i<((JaMDoubleList) r).value.length; i++) {
	  ((JaMDoubleList) r).value[i] = ((Double []) ret)[i].doubleValue();
	}
        return r;
      } else if (return_type.equals("[Ljava.lang.String;")) {
        ((JaMStringList) r).value = (String []) ret;
        return r;
      } else if (return_type.equals("[LJaM2.Type;")) {
        ((JaMSubtypeList) r).value =  (Type []) ret;
        ((JaMSubtypeList) r).items =  (Type []) ret;
        // Both value and items of the subtype list are set to the same returned array.
        return r;
      } else if (return_type.equals("void")) {
        // For void there is no value to store; r, a JaMNull, is returned unchanged.
        JaMNull n = (JaMNull) r;
        return r;
      } else if (r.getJaMTypeName().equals("Top")) {
	// For Top, the returned object itself becomes the result instead of r. A null return goes
	// to the general catch and gives Undefined, as it does for the other return types.
	if (ret == null) throw new NullPointerException(method_name + " returned null");
	return (Type) ret;
      } else {
        // Any other object is registered through JaMPointer.newIDOnly, and r receives a JaMPointer
        // parameter set whose ID field holds the returned id.
        int id = JaMPointer.newIDOnly(ret);
        ExpressionEvaluator evaluator = (ExpressionEvaluator) Thread.currentThread();
        ParameterSet ps = evaluator.getParameterSetByType("JaMPointer");
        ps.setParameter("ID", id);
        ((JaMPointer) r).setJaMValue(ps);
        return r;
      }

    } catch (InvocationTargetException e) {
      // The invoked method itself threw; its own exception, not the reflective wrapper, is
      // reported.
      System.err.println("call() - Error invoking method!");
      Throwable th = e.getTargetException();
      System.err.println(th.getMessage());
      System.err.println(th);
      th.printStackTrace();
      ExpressionEvaluator evaluator = 
        (ExpressionEvaluator) Thread.currentThread();
      // A new Undefined instance is created from the Undefined parameter set and given that set as
      // its value; it replaces r as the result.
      ParameterSet undef_pset = evaluator.getParameterSetByType("Undefined");
      UndefinedType undef = (UndefinedType) (evaluator.createInstance(undef_pset)).
        getValue();
      undef.setJaMValue(undef_pset);
      return undef;
    }  catch (Exception e) {
      // Catches lookup and access failures such as NoSuchMethodException or
      // IllegalAccessException, and failed casts or null values in the conversion above, with the
      // same Undefined result.
      System.err.println("call() - Error invoking method!");
      System.err.println(e.getMessage());
      System.err.println(e);
      e.printStackTrace();
      ExpressionEvaluator evaluator = (ExpressionEvaluator) Thread.currentThread();
      ParameterSet undef_pset = evaluator.getParameterSetByType("Undefined");
      UndefinedType undef = (UndefinedType) (evaluator.createInstance(undef_pset)).
        getValue();
      undef.setJaMValue(undef_pset);
      return undef;
    }
  }

  /**
   * Computes the result type name without invoking the method, using the same argument-to-class
   * mapping as f.
   */
  public String mapsTo(ExprList arguments) {

    Class clazz = arguments.getValueAt(0).getClass();

    // Get the name of the method to call and the parameter list

    String return_type = "";
    String method_name = ((JaMString) arguments.getValueAt(1)).value;
    // Only the classes are needed here, so no argument objects are built.
    Class[] method_args = new Class[arguments.length()-2];

    // Find the class of the objects to be passed to the method

    try {
      for (int i=2;i < arguments.length(); i++) {
	Type t0 = arguments.getValueAt(i);
	String type_name = t0.getClass().getName();
	if (type_name.equals("JaM2.Base.JaMString")) {
	  method_args[i-2] = Class.forName("java.lang.String");
	} else if (type_name.equals("JaM2.Base.JaMInteger")) {
	  method_args[i-2] = int.class;
	} else if (type_name.equals("JaM2.Base.JaMBoolean")) {
	  method_args[i-2] = boolean.class;
	} else if (type_name.equals("JaM2.Base.JaMDouble")) {
	  method_args[i-2] = double.class;
	} else if (type_name.equals("JaM2.Base.JaMIntegerList")) {
	  method_args[i-2] = Class.forName("[I");
	} else if (type_name.equals("JaM2.Base.JaMDoubleList")) {
	  method_args[i-2] = Class.forName("[D");
	} else if (type_name.equals("JaM2.Base.JaMStringList")) {
	  method_args[i-2] = Class.forName("[Ljava.lang.String;");
	} else if (type_name.equals("JaM2.Base.JaMSubtypeList")) {
	  method_args[i-2] = Class.forName("[LJaM2.Type;");
	} else if (type_name.equals("JaM2.Base.JaMPointer")) {
	  method_args[i-2] = Class.forName("java.lang.Object");
	} else {
	  method_args[i-2] = Class.forName("JaM2.Type");
	}
      }
    } catch (ClassNotFoundException e) {
      System.err.println("Call() - Exception building parameter list "
                       + e.getMessage());
      System.err.println(e);
      e.printStackTrace();
      System.exit(1);
    } 

    boolean typeof_return_set = false;

    // Find the method in the object passed to it using the parameter list
    // provided.

    Method m = null;

    try {
      // A missing method here is reported and becomes Undefined through this method's own
      // NoSuchMethodException catch.
      m = clazz.getDeclaredMethod(method_name, method_args);

      if (m == null) {
        System.err.println("call() - Error - Could not find suitable" +
        " method " + method_name + " in " + clazz + 
        " for " + (arguments.length()-2) + " parameters");
        System.exit(1);
      } 

      return_type = m.getReturnType().getName();

      // Boxed and primitive forms of int, boolean and double map to the same JaM type, because f
      // unboxes both forms.
      if (return_type.equals("java.lang.String")) {
        return "JaMString";
      } else if (return_type.equals("int") || 
        return_type.equals("java.lang.Integer")) { 
        return "JaMInteger";
      } else if (return_type.equals("boolean") || 
        return_type.equals("java.lang.Boolean")) { 
        return "JaMBoolean";
      } else if (return_type.equals("double") || 
        return_type.equals("java.lang.Double")) { 
        return "JaMDouble";
      } else if (return_type.equals("void")) {
        // A void method yields JaMNull, which f returns unchanged.
        return "JaMNull";
      } else if (return_type.equals("[I") || 
        return_type.equals("[Ljava.lang.Integer;")) {
        return "JaMIntegerList";
      } else if (return_type.equals("[D") || 
        return_type.equals("[Ljava.lang.Double;")) {
        return "JaMDoubleList";
      } else if (return_type.equals("[Ljava.lang.String;")) {
        return "JaMStringList";
      } else if (return_type.equals("[LJaM2.Type;")) {
        return "JaMSubtypeList";
      } else if (return_type.equals("JaM2.Type")) {
	// A declared JaM2.Type return maps to Top; for Top, f returns the object the method produced
	// in place of the result.
	return "Top";
      } else {

	// For any other class, find out if it implements JaM2.Type

	Class test_class = Class.forName(return_type);
	typeof_return_set = Type.class.isAssignableFrom(test_class);
        // Any class implementing JaM2.Type is also Top; every other loadable class is wrapped as a
        // JaMPointer.
        if (typeof_return_set) return "Top"; else return "JaMPointer";
      } 
    } catch (NoSuchMethodException e) {
      // Only NoSuchMethodException and ClassNotFoundException become Undefined; other exceptions
      // from the lookup propagate to the caller.
      System.err.println("call() - Error finding method " + method_name + ".");
      return "Undefined";
    } catch (ClassNotFoundException e) {
      // Reached for primitive returns such as long, float or char, which the branches above do not
      // list and Class.forName cannot load by name.
      System.err.println("call() - Class " + e.getMessage() + " not found for "
        + "method " + method_name + ".");
      return "Undefined";
    }
  }

}
