/*
 * Provides a Type whose only state is the ParameterSet it was last given, along with
 * package-private methods that return fixed values. Those values cover primitive, boxed, array,
 * string and Type shapes, and other methods print one int or double argument. setJaMValue stores
 * the set, getJaMValue returns that same reference, and doJaMAction only reports true. The fixed
 * values give a caller known results for checking how each return or argument type passes through
 * its own conversion.
 */
package JaM2.Library;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/* Type which can be used to test and debug JaM. */

public class CallTest extends Top implements Type {

    /**
     * Null until setJaMValue runs, so getJaMValue called before then returns null.
     */
    ParameterSet parameters;

    public boolean setJaMValue(ParameterSet values) {
	parameters = values;
	return (true);
    }

    public ParameterSet getJaMValue() {
	return (parameters);
    }

    public String getJaMTypeName() {
	return ("CallTest");
    }

    public boolean doJaMAction() {
	return (true);
    }

    int testInt() {
	return (3);
    }

    int[] testIntArray() {
    	int foo[] = new int[3];
    	foo[0] = 1;
    	foo[1] = -2;
    	foo[2] = 3;
    	return(foo);
    }

    double testNum() {
	return (3.4);
    }

    double[] testNumArray() {
    	double foo[] = new double[3];
    	foo[0] = 0.1;
    	foo[1] = 0.002;
    	foo[2] = -3.3;
    	return(foo);
    }

    Integer testInteger() {
	Integer foo = new Integer(-1234);
    	return(foo);
    }

    Integer[] testIntegerArray() {
    	Integer foo[] = new Integer[3];
    	foo[0] = new Integer(-12);
    	foo[1] = new Integer(345);
    	foo[2] = new Integer(-567);
    	return(foo);
    }

    Double testDouble() {
	Double foo = new Double(-1.234e57);
    	return(foo);
    }

    Double[] testDoubleArray() {
    	Double foo[] = new Double[3];
    	foo[0] = new Double(12.34);
    	foo[1] = new Double(56.78);
    	foo[2] = new Double(-1.0e-10);
    	return(foo);
    }

    String testString() {
	// toString is not declared here, so the text after "Hello " comes from the inherited
	// implementation.
	return ("Hello " + toString());
    }

    String[] testStringArray() {
    	String foo[] = new String[3];
    	foo[0] = "First";
    	foo[1] = "Second";
    	foo[2] = "Third";
    	return(foo);
    }

    Type[] testSubtypeList(Type[] typelist) {
	// Returns the argument array itself, so the caller sees the same elements in the same order.
	return (typelist);
    }

    void testVoid() {
	return;
    }

    Type testTyped(Type typedvalue) {
	return (typedvalue);
    }

    Object testObject(Type typedvalue) {
	return (typedvalue);
    }

    void argInt(int value) {
    	System.out.println("int value: " + value);
    }

    void argInteger(Integer value) {
    	System.out.println("Integer value: " + value);
    }

    void argNum(double value) {
    	System.out.println("double value: " + value);
    }

    void argDouble(Double value) {
    	System.out.println("Double value: " + value);
    }

	// This is a utility main method to help figure out the Java class names of
	// primitive (non-object) data types.
	public final static void main(String[] args) {
		// Integer.TYPE is the Class object for primitive int, whose getName() prints "int".
		Class cl = Integer.TYPE;

	    try {
	      System.out.println(cl.getName());
	    } catch (Exception ex) {
	      System.out.println("Exception.");
	    }
	}
}
