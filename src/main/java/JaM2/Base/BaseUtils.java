package JaM2.Base;

import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.Script;

import java.util.Vector;

/**
 * Registers all of the base JaM types and operators.
 */

public class BaseUtils
{
    
    /** Register all of the default JaM types and operators. */
    public boolean RegisterBaseClasses(Script ParentScript, String PackageName)
    {
        // JaMBase
        if (!this.RegisterJaMBaseType(ParentScript, PackageName)) return false;
        // JaMInteger
        if (!this.RegisterJaMIntegerType(ParentScript, PackageName)) return false;
        // JaMDouble
        if (!this.RegisterJaMDoubleType(ParentScript, PackageName)) return false;
        // JaMBoolean
        if (!this.RegisterJaMBooleanType(ParentScript, PackageName)) return false;
        // JaMString
        if (!this.RegisterJaMStringType(ParentScript, PackageName)) return false;
        
        // JaMIntegerList
        if (!this.RegisterJaMIntegerListType(ParentScript, PackageName)) return false;
        // JaMDoubleList
        if (!this.RegisterJaMDoubleListType(ParentScript, PackageName)) return false;
        // JaMStringList
        if (!this.RegisterJaMStringListType(ParentScript, PackageName)) return false;
        // JaMSubtypeList
        if (!this.RegisterJaMSubtypeListType(ParentScript, PackageName)) return false;
        // JaMNull
        if (!this.RegisterJaMNullType(ParentScript, PackageName)) return false;
        // JaMPointer
        if (!this.RegisterJaMPointerType(ParentScript, PackageName)) return false;
        
        // Math Operators
        if (!this.RegisterJaMMathOperators(ParentScript, PackageName)) return false;
        // Boolean Operators
        if (!this.RegisterJaMBooleanOperators(ParentScript, PackageName)) return false;
        // Comparison Operators
        if (!this.RegisterJaMComparisonOperators(ParentScript, PackageName)) return false;
        // String Operators
        if (!this.RegisterJaMStringOperators(ParentScript, PackageName)) return false;
        
        // IntegerList Operators
        if (!this.RegisterJaMIntegerListOperators(ParentScript, PackageName)) return false;
        // DoubleList Operators
        if (!this.RegisterJaMDoubleListOperators(ParentScript, PackageName)) return false;
        // StringList Operators
        if (!this.RegisterJaMStringListOperators(ParentScript, PackageName)) return false;
        // SubtypeList Operators
        if (!this.RegisterJaMSubtypeListOperators(ParentScript, PackageName)) return false;
        
        // Every step above returns on its first false, so reaching this line means every type and
        // every operator was added with status 0. When a step fails, this class does not undo the
        // registrations already made, and the later steps never run. All types come before all
        // operators. JaMBase comes first because every other type here names it as its parent. The
        // operator signatures name JaMString, JaMBoolean and the four list types, and all of these
        // are registered before the first operator method runs. Keep any new type ahead of the
        // operators that name it.
        return true;
    }
    
    /** Returns true or false depending on whether the default JaM types
     * were able to be added successfully. */
    private boolean RegisterJaMBaseType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            // A null set ends this method with false. Through RegisterBaseClasses, that also skips
            // every type and operator after JaMBase. The message goes only to standard output, so
            // the caller sees just the false.
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMBase TempObject = new JaMBase();
        // The instance exists only to fill ps with its parameters and to supply its class. addType
        // receives the class and the set, not the object. JaMBase is the only type registered
        // under the parent "top"; every other type in this class names "JaMBase".
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMBase",
                                                    TempObject.getClass(),
                                                    ps, "top");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            // Any nonzero status from addType counts as failure. The error text from the JaMReturn
            // is printed here, and only false reaches the caller.
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Register the null data type */
    private boolean RegisterJaMNullType(Script ParentScript, String PackageName)
    {
        // Get the empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Add the parameters
        JaMNull TempObject = new JaMNull();
        // Same pattern as JaMBase: the throwaway instance fills ps and supplies its class, and the
        // type is registered under "JaMBase". JaMNull and JaMPointer come after the list types in
        // RegisterBaseClasses.
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMNull",
                                             TempObject.getClass(),
                                             ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Register the pointer data type */
    private boolean RegisterJaMPointerType(Script ParentScript, String PackageName)
    {
        // Get the parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Add the parameters
        JaMPointer TempObject = new JaMPointer();
        // JaMPointer is filled and registered exactly like JaMNull, also under "JaMBase".
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMPointer",
                                             TempObject.getClass(),
                                             ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Returns true or false depending on whether the default JaM types
     * were able to be added successfully. */
    private boolean RegisterJaMIntegerType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMInteger TempObject = new JaMInteger();
        // JaMInteger is registered right after JaMBase, so the numeric types exist before any
        // operator signature names them.
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMInteger",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Returns true or false depending on whether the default JaM types
     * were able to be added successfully. */
    private boolean RegisterJaMDoubleType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMDouble TempObject = new JaMDouble();
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMDouble",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Returns true or false depending on whether the default JaM math
     * operators were added successfully. */
    private boolean RegisterJaMMathOperators(Script ParentScript, String PackageName)
    {
        // Add addition
        Vector EligibleTypes = new Vector();
        // Each String[] lists the result type first and then the argument types. round
        // ({"JaMInteger", "JaMDouble"}: a double in, an integer out) and substring (a string and
        // two integers in, a string out) show this order. For add, two JaMInteger operands give
        // JaMInteger, and every row that has a JaMDouble operand gives JaMDouble.
        String[] S1 = {"JaMInteger", "JaMInteger", "JaMInteger+"};
        // A trailing '+' appears only on the last entry of a row. add, mul, cat, booleanAnd,
        // booleanOr and the list cat and build operators carry it. sub, div, intMod, intDiv and
        // booleanXor list exactly two operands with no '+'.
        String[] S2 = {"JaMDouble", "JaMDouble", "JaMInteger+"};
        String[] S3 = {"JaMDouble", "JaMDouble", "JaMDouble+"};
        String[] S4 = {"JaMDouble", "JaMInteger", "JaMDouble+"};
        EligibleTypes.add(S1);
        EligibleTypes.add(S2);
        EligibleTypes.add(S3);
        EligibleTypes.add(S4);
        // A nonzero status means this operator was refused. The rest of the math operators are
        // then not registered, and neither is anything after them in RegisterBaseClasses.
        JaMReturn jmr = ParentScript.addOperator(PackageName, "add",
                                                 new JaMAdd(),
                                                 EligibleTypes);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                                jmr.getErrorMessage());
            return false;
        }
        
        // Now add subtraction
        Vector EligibleTypes2 = new Vector();
        // sub has no '+' row, so every row has exactly two operands. The result is JaMInteger only
        // when both are JaMInteger. For example, a JaMDouble minus a JaMInteger (S6) is typed
        // JaMDouble, and so is a JaMInteger minus a JaMDouble (S7).
        String[] S5 = {"JaMInteger", "JaMInteger", "JaMInteger"};
        String[] S6 = {"JaMDouble", "JaMDouble", "JaMInteger"};
        String[] S7 = {"JaMDouble", "JaMInteger", "JaMDouble"};
        String[] S8 = {"JaMDouble", "JaMDouble", "JaMDouble"};
        EligibleTypes2.add(S5);
        EligibleTypes2.add(S6);
        EligibleTypes2.add(S7);
        EligibleTypes2.add(S8);
        jmr = ParentScript.addOperator(PackageName, "sub",
                                       new JaMSub(),
                                       EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add rounding operator
        Vector EligibleTypes3 = new Vector();
        // round has a single row: one JaMDouble in, one JaMInteger out. No row accepts a
        // JaMInteger argument, so rounding a value that is already an integer has no matching
        // signature here.
        String[] S9 = {"JaMInteger", "JaMDouble"};
        EligibleTypes3.add(S9);
        jmr = ParentScript.addOperator(PackageName, "round",
                                       new JaMRound(), EligibleTypes3);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                                jmr.getErrorMessage());
            return false;
        }
        
        // Add the JaMDiv operator
        Vector EligibleTypes1 = new Vector();
        // div yields JaMDouble for every row, including two JaMInteger operands (S10). intDiv,
        // further down, is the one typed JaMInteger. For example, div of JaMInteger 7 and
        // JaMInteger 2 is typed JaMDouble, while intDiv of the same pair is typed JaMInteger.
        String[] S10 = {"JaMDouble", "JaMInteger", "JaMInteger"};
        String[] S11 = {"JaMDouble", "JaMDouble", "JaMInteger"};
        String[] S12 = {"JaMDouble", "JaMInteger", "JaMDouble"};
        String[] S13 = {"JaMDouble", "JaMDouble", "JaMDouble"};
        EligibleTypes1.add(S10);
        EligibleTypes1.add(S11);
        EligibleTypes1.add(S12);
        EligibleTypes1.add(S13);
        jmr = ParentScript.addOperator(PackageName, "div",
                                       new JaMDiv(), EligibleTypes1);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the JaMMul operator
        Vector EligibleTypes4 = new Vector();
        // mul registers the same four rows as add, only in a different order. If one of the two
        // changes, compare it with the other.
        String[] S14 = {"JaMInteger", "JaMInteger", "JaMInteger+"};
        String[] S15 = {"JaMDouble", "JaMDouble", "JaMInteger+"};
        String[] S16 = {"JaMDouble", "JaMInteger", "JaMDouble+"};
        String[] S17 = {"JaMDouble", "JaMDouble", "JaMDouble+"};
        EligibleTypes4.add(S14);
        EligibleTypes4.add(S15);
        EligibleTypes4.add(S16);
        EligibleTypes4.add(S17);
        jmr = ParentScript.addOperator(PackageName, "mul",
                                       new JaMMul(), EligibleTypes4);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the numToString operator
        Vector EligibleTypes5 = new Vector();
        // numToString accepts either numeric type and always yields JaMString. JaMString was
        // registered before this method runs.
        String[] S18 = {"JaMString", "JaMDouble"};
        String[] S19 = {"JaMString", "JaMInteger"};
        EligibleTypes5.add(S18);
        EligibleTypes5.add(S19);
        jmr = ParentScript.addOperator(PackageName, "numToString",
                                       new JaMNumToString(), EligibleTypes5);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            // Only this message names the operator. The others in this method print the generic
            // "Failed to add operator".
            System.out.println("Failed to add operator NumToString:\n" +
                                jmr.getErrorMessage());
        
            return false;
        }
        
        // Add the intMod operator
        Vector EligibleTypes6 = new Vector();
        // intMod and intDiv each take exactly two JaMInteger operands and return JaMInteger. A
        // JaMDouble has no row for either, so it has to pass through round or another
        // integer-typed operator first.
        String[] S20 = {"JaMInteger", "JaMInteger", "JaMInteger"};
        EligibleTypes6.add(S20);
        jmr = ParentScript.addOperator(PackageName, "intMod",
                                       new JaMIntegerMod(), EligibleTypes6);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the intDiv operator
        Vector EligibleTypes7 = new Vector();
        String[] S21 = {"JaMInteger", "JaMInteger", "JaMInteger"};
        EligibleTypes7.add(S21);
        jmr = ParentScript.addOperator(PackageName, "intDiv",
                                       new JaMIntegerDiv(), EligibleTypes7);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Return true then
        return true;
    }
    
    /** Returns true or false depending on whether the default JaM types
     * were able to be added successfully. */
    private boolean RegisterJaMBooleanType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMBoolean TempObject = new JaMBoolean();
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMBoolean",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Returns true or false depending on whether the default JaM boolean
     * operators were added successfully. */
    private boolean RegisterJaMBooleanOperators(Script ParentScript, String PackageName)
    {
        // Add JaMBooleanAnd
        Vector EligibleTypes = new Vector();
        // booleanAnd and booleanOr share the same shape, with two JaMBoolean entries, the second
        // marked '+'. booleanXor (S3) has two plain JaMBoolean operands, and booleanNot has one.
        String[] S1 = {"JaMBoolean", "JaMBoolean", "JaMBoolean+"};
        EligibleTypes.add(S1);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "booleanAnd",
                                                 new JaMBooleanAnd(), EligibleTypes);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add JaMBooleanOr
        Vector EligibleTypes2 = new Vector();
        String[] S2 = {"JaMBoolean", "JaMBoolean", "JaMBoolean+"};
        EligibleTypes2.add(S2);
        jmr = ParentScript.addOperator(PackageName, "booleanOr",
                                       new JaMBooleanOr(), EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                                jmr.getErrorMessage());
                                
            return false;
        }
        
        // JaMBooleanXor
        Vector EligibleTypes3 = new Vector();
        String[] S3 = {"JaMBoolean", "JaMBoolean", "JaMBoolean"};
        EligibleTypes3.add(S3);
        jmr = ParentScript.addOperator(PackageName, "booleanXor",
                                       new JaMBooleanXor(), EligibleTypes3);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                                jmr.getErrorMessage());
                                
            return false;
        }
        
        // JaMBooleanNot
        Vector EligibleTypes4 = new Vector();
        // booleanNot takes one JaMBoolean and yields JaMBoolean.
        String[] S4 = {"JaMBoolean", "JaMBoolean"};
        EligibleTypes4.add(S4);
        jmr = ParentScript.addOperator(PackageName, "booleanNot",
                                       new JaMBooleanNot(), EligibleTypes4);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // JaMBooleanToString
        Vector EligibleTypes5 = new Vector();
        // booleanToString takes one JaMBoolean and yields JaMString, mirroring numToString for the
        // numeric types.
        String[] S5 = {"JaMString", "JaMBoolean"};
        EligibleTypes5.add(S5);
        jmr = ParentScript.addOperator(PackageName, "booleanToString",
                                       new JaMBooleanToString(), EligibleTypes5);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator :\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Return true then
        return true;
    }
    
    /** Returns true or false depending on whether the default JaM comparison
     * operators could be added successfully */
    private boolean RegisterJaMComparisonOperators(Script ParentScript, String PackageName)
    {
        // Add the equality test
        Vector EligibleTypes = new Vector();
        // equal accepts numbers in any JaMInteger/JaMDouble mix. It also accepts two strings, two
        // booleans, or two lists of the same kind. JaMSubtypeList, JaMNull and JaMPointer have no
        // row, and no row compares two different list types. Every row yields JaMBoolean.
        String[] S1 = {"JaMBoolean", "JaMInteger", "JaMInteger"};
        String[] S2 = {"JaMBoolean", "JaMDouble", "JaMDouble"};
        String[] S3 = {"JaMBoolean", "JaMInteger", "JaMDouble"};
        String[] S4 = {"JaMBoolean", "JaMDouble", "JaMInteger"};
        String[] S5 = {"JaMBoolean", "JaMString", "JaMString"};
        String[] S6 = {"JaMBoolean", "JaMBoolean", "JaMBoolean"};
        String[] S7 = {"JaMBoolean", "JaMIntegerList", "JaMIntegerList"};
        String[] S8 = {"JaMBoolean", "JaMDoubleList", "JaMDoubleList"};
        String[] S9 = {"JaMBoolean", "JaMStringList", "JaMStringList"};
        EligibleTypes.add(S1);
        EligibleTypes.add(S2);
        EligibleTypes.add(S3);
        EligibleTypes.add(S4);
        EligibleTypes.add(S5);
        EligibleTypes.add(S6);
        EligibleTypes.add(S7);
        EligibleTypes.add(S8);
        EligibleTypes.add(S9);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "equal",
                                                 new JaMEquality(), EligibleTypes);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the greater than test
        // JaMGreaterThan
        Vector EligibleTypes2 = new Vector();
        // The ordering operators accept numeric operands only, in any JaMInteger/JaMDouble mix,
        // and always yield JaMBoolean. Strings, booleans and lists have no row for greater, less,
        // greaterEqual or lessEqual.
        String[] S10 = {"JaMBoolean", "JaMInteger", "JaMInteger"};
        String[] S11 = {"JaMBoolean", "JaMDouble", "JaMInteger"};
        String[] S12 = {"JaMBoolean", "JaMInteger", "JaMDouble"};
        String[] S13 = {"JaMBoolean", "JaMDouble", "JaMDouble"};
        EligibleTypes2.add(S10);
        EligibleTypes2.add(S11);
        EligibleTypes2.add(S12);
        EligibleTypes2.add(S13);
        // This same Vector instance is passed again to less, greaterEqual and lessEqual. A row
        // added to EligibleTypes2 therefore changes the signatures of all four. Give an operator
        // its own Vector if its rows must differ.
        jmr = ParentScript.addOperator(PackageName, "greater",
                                       new JaMGreaterThan(), EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the less than test
        jmr = ParentScript.addOperator(PackageName, "less",
                                       new JaMLessThan(), EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the greater equal test
        jmr = ParentScript.addOperator(PackageName, "greaterEqual",
                                       new JaMGreaterEqual(), EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the less equal test
        jmr = ParentScript.addOperator(PackageName, "lessEqual",
                                       new JaMLessEqual(), EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        
        // Return true then
        return true;
    }
    
    /** Returns true or false depending on whether the default JaM types
     * were able to be added successfully. */
    private boolean RegisterJaMStringType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMString TempObject = new JaMString();
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMString",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Returns true or false depending on whether the default JaM string
     * operators could be added successfully */
    private boolean RegisterJaMStringOperators(Script ParentScript, String PackageName)
    {
        // Add the string concatenation operator
        Vector EligibleTypes = new Vector();
        // cat has a row with a single JaMString argument (S1) and a row with two JaMString
        // entries, the second marked '+' (S2). Both yield JaMString.
        String[] S1 = {"JaMString", "JaMString"};
        String[] S2 = {"JaMString", "JaMString", "JaMString+"};
        EligibleTypes.add(S1);
        EligibleTypes.add(S2);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "cat",
                                                 new JaMStringAdd(), EligibleTypes);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the substring operator
        Vector EligibleTypes2 = new Vector();
        // substring takes one JaMString followed by two JaMInteger arguments and returns
        // JaMString. What the two integers select is decided inside JaMStringSubstr.
        String[] S3 = {"JaMString", "JaMString", "JaMInteger", "JaMInteger"};
        EligibleTypes2.add(S3);
        jmr = ParentScript.addOperator(PackageName, "substring",
                                       new JaMStringSubstr(), EligibleTypes2);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // stringToDouble
        Vector EligibleTypes3 = new Vector();
        // Each string conversion takes one JaMString and names its target type as the result:
        // JaMDouble here, then JaMInteger and JaMBoolean.
        String[] S4 = {"JaMDouble", "JaMString"};
        EligibleTypes3.add(S4);
        jmr = ParentScript.addOperator(PackageName, "stringToDouble",
                                       new JaMStringToDouble(), EligibleTypes3);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // stringToInteger
        Vector EligibleTypes4 = new Vector();
        String[] S5 = {"JaMInteger", "JaMString"};
        EligibleTypes4.add(S5);
        jmr = ParentScript.addOperator(PackageName, "stringToInteger",
                                       new JaMStringToInteger(), EligibleTypes4);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // stringToBoolean
        Vector EligibleTypes5 = new Vector();
        String[] S6 = {"JaMBoolean", "JaMString"};
        EligibleTypes5.add(S6);
        jmr = ParentScript.addOperator(PackageName, "stringToBoolean",
                                       new JaMStringToBoolean(), EligibleTypes5);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            // Unlike the other operator register methods, this one ends on the last status check,
            // returning true from its else branch.
            return false;
        }
        else return true;
    }
    
    /** Load the JaMIntegerList data type. Returns true or false
     * depending on whether the data type was loaded successfully */
    private boolean RegisterJaMIntegerListType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMIntegerList TempObject = new JaMIntegerList();
        // The list types are filled and registered like the scalar types, under "JaMBase". They
        // are added before the comparison operators, whose equal rows name JaMIntegerList,
        // JaMDoubleList and JaMStringList.
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMIntegerList",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Load the JaMIntegerList operators. Returns true or
     * false depending on whether the operators were loaded
     * successfully */
    private boolean RegisterJaMIntegerListOperators(Script ParentScript, String PackageName)
    {
        // Add the buildIntegerList operator
        Vector EligibleTypesBuild = new Vector();
        // The integer and double list builders give "UNKNOWN" as their result and accept "Top+"
        // arguments. buildStringList instead names JaMStringList and accepts only "JaMString+". So
        // the signatures of these two builders do not restrict element types.
        String[] SBuild = {"UNKNOWN", "Top+"};
        EligibleTypesBuild.add(SBuild);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "buildIntegerList",
                                                 new JaMBuildIntegerList(), EligibleTypesBuild);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the integerListCat operator
        Vector EligibleTypesCat = new Vector();
        // Each list cat row names the list type once and then again with '+'. Unlike string cat,
        // there is no separate single-argument row.
        String[] SCat = {"JaMIntegerList", "JaMIntegerList+"};
        EligibleTypesCat.add(SCat);
        jmr = ParentScript.addOperator(PackageName, "integerListCat",
                                       new JaMIntegerListAdd(), EligibleTypesCat);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the integerListLength operator
        Vector EligibleTypesLength = new Vector();
        // Every list length operator returns JaMInteger and takes exactly one list of its own
        // kind.
        String[] SLength = {"JaMInteger", "JaMIntegerList"};
        EligibleTypesLength.add(SLength);
        jmr = ParentScript.addOperator(PackageName, "integerListLength",
                                       new JaMIntegerListLength(), EligibleTypesLength);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the integerListElement operator
        Vector EligibleTypesElement = new Vector();
        // Every element operator takes the list followed by one JaMInteger and returns the element
        // type. For integer lists the result is JaMInteger.
        String[] SElement = {"JaMInteger", "JaMIntegerList", "JaMInteger"};
        EligibleTypesElement.add(SElement);
        jmr = ParentScript.addOperator(PackageName, "integerListElement",
                                       new JaMIntegerListElement(), EligibleTypesElement);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the JaMIntegerListToString operator
        Vector EligibleTypesToString = new Vector();
        // Every list toString operator takes one list of its own kind and yields JaMString.
        String[] SToString = {"JaMString", "JaMIntegerList"};
        EligibleTypesToString.add(SToString);
        jmr = ParentScript.addOperator(PackageName, "integerListToString",
                                       new JaMIntegerListToString(), EligibleTypesToString);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
                                                 
                                                 
        // If we've made it to this point, return true
        return true;
    }
    
    /** Load the JaMDoubleList data type. Returns true or false
     * depending on whether the data type was loaded successfully */
    private boolean RegisterJaMDoubleListType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMDoubleList TempObject = new JaMDoubleList();
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMDoubleList",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    
    /** Load the JaMDoubleList operators. Returns true or
     * false depending on whether the operators were loaded
     * successfully */
    private boolean RegisterJaMDoubleListOperators(Script ParentScript, String PackageName)
    {
        // Add the buildDoubleList operator
        Vector EligibleTypesBuild = new Vector();
        // Same row as buildIntegerList: "UNKNOWN" as the result and "Top+" as the arguments.
        String[] SBuild = {"UNKNOWN", "Top+"};
        EligibleTypesBuild.add(SBuild);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "buildDoubleList",
                                                 new JaMBuildDoubleList(), EligibleTypesBuild);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the doubleListCat operator
        Vector EligibleTypesCat = new Vector();
        String[] SCat = {"JaMDoubleList", "JaMDoubleList+"};
        EligibleTypesCat.add(SCat);
        jmr = ParentScript.addOperator(PackageName, "doubleListCat",
                                       new JaMDoubleListAdd(), EligibleTypesCat);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the doubleListLength operator
        Vector EligibleTypesLength = new Vector();
        String[] SLength = {"JaMInteger", "JaMDoubleList"};
        EligibleTypesLength.add(SLength);
        jmr = ParentScript.addOperator(PackageName, "doubleListLength",
                                       new JaMDoubleListLength(), EligibleTypesLength);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the JaMDoubleListElement operator
        Vector EligibleTypesElement = new Vector();
        // Same shape as integerListElement, but the result is typed JaMDouble.
        String[] SElement = {"JaMDouble", "JaMDoubleList", "JaMInteger"};
        EligibleTypesElement.add(SElement);
        jmr = ParentScript.addOperator(PackageName, "doubleListElement",
                                       new JaMDoubleListElement(), EligibleTypesElement);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the JaMDoubleListToString operator
        Vector EligibleTypesToString = new Vector();
        String[] SToString = {"JaMString", "JaMDoubleList"};
        EligibleTypesToString.add(SToString);
        jmr = ParentScript.addOperator(PackageName, "doubleListToString",
                                       new JaMDoubleListToString(), EligibleTypesToString);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
                                                 
                                                 
        // If we've made it to this point, return true
        return true;
    }
    
    /** Load the JaMStringList data type. Returns true or false
     * depending on whether the data type was loaded successfully */
    private boolean RegisterJaMStringListType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMStringList TempObject = new JaMStringList();
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMStringList",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Load the JaMStringList operators. Returns true or
     * false depending on whether the operators were loaded
     * successfully */
    private boolean RegisterJaMStringListOperators(Script ParentScript, String PackageName)
    {
        // Add the JaMBuildStringList operator
        Vector EligibleTypesBuild = new Vector();
        // buildStringList is the only list builder whose arguments are typed, "JaMString+". Its
        // result is the list type itself.
        String[] SBuild = {"JaMStringList", "JaMString+"};
        EligibleTypesBuild.add(SBuild);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "buildStringList",
                                                 new JaMBuildStringList(), EligibleTypesBuild);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the stringListCat operator
        Vector EligibleTypesCat = new Vector();
        String[] SCat = {"JaMStringList", "JaMStringList+"};
        EligibleTypesCat.add(SCat);
        jmr = ParentScript.addOperator(PackageName, "stringListCat",
                                       new JaMStringListAdd(), EligibleTypesCat);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the stringListLength operator
        Vector EligibleTypesLength = new Vector();
        String[] SLength = {"JaMInteger", "JaMStringList"};
        EligibleTypesLength.add(SLength);
        jmr = ParentScript.addOperator(PackageName, "stringListLength",
                                       new JaMStringListLength(), EligibleTypesLength);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the stringListElement operator
        Vector EligibleTypesElement = new Vector();
        // Same shape as the other element operators: the list, then one JaMInteger, with JaMString
        // as the result.
        String[] SElement = {"JaMString", "JaMStringList", "JaMInteger"};
        EligibleTypesElement.add(SElement);
        jmr = ParentScript.addOperator(PackageName, "stringListElement",
                                       new JaMStringListElement(), EligibleTypesElement);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the stringListToString operator
        Vector EligibleTypesToString = new Vector();
        String[] SToString = {"JaMString", "JaMStringList"};
        EligibleTypesToString.add(SToString);
        jmr = ParentScript.addOperator(PackageName, "stringListToString",
                                       new JaMStringListToString(), EligibleTypesToString);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
                                                 
                                                 
        // If we've made it to this point, return true
        return true;
    }
    
    /** Load the JaMSubtypeList data type. Returns true or false
     * depending on whether the data type was loaded successfully */
    private boolean RegisterJaMSubtypeListType(Script ParentScript, String PackageName)
    {
        // First, get an empty parameter set
        ParameterSet ps = ParentScript.getEmptyParameterSet(PackageName);
        
        // Make sure it's not null
        if (ps == null)
        {
            System.out.println("Parameter set returned is null.");
            return false;
        }
        
        // Now add the parameters to the set
        JaMSubtypeList TempObject = new JaMSubtypeList();
        // JaMSubtypeList is registered last among the list types. The equal operator has no row
        // for it.
        TempObject.addParameters(ps, ParentScript, PackageName);
        
        // Add the data type.
        JaMReturn jmr = ParentScript.addType(PackageName, "JaMSubtypeList",
                                                    TempObject.getClass(),
                                                    ps, "JaMBase");
        
        // Finally, check the status
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Problem adding data type:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        else return true;
    }
    
    /** Load the JaMSubtypeList operators. Returns true or
     * false depending on whether the operators were loaded
     * successfully */
    private boolean RegisterJaMSubtypeListOperators(Script ParentScript, String PackageName)
    {
        // Add the buildSubtypeList operator
        Vector EligibleTypesBuild = new Vector();
        // buildSubtypeList names JaMSubtypeList as its result but accepts "Top+" arguments, like
        // the integer and double list builders.
        String[] SBuild = {"JaMSubtypeList", "Top+"};
        EligibleTypesBuild.add(SBuild);
        JaMReturn jmr = ParentScript.addOperator(PackageName, "buildSubtypeList",
                                                 new JaMBuildSubtypeList(), EligibleTypesBuild);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the subtypeListCat operator
        Vector EligibleTypesCat = new Vector();
        // Same cat shape as the other lists: one JaMSubtypeList, then a second entry marked '+'.
        String[] SCat = {"JaMSubtypeList", "JaMSubtypeList+"};
        EligibleTypesCat.add(SCat);
        jmr = ParentScript.addOperator(PackageName, "subtypeListCat",
                                       new JaMSubtypeListAdd(), EligibleTypesCat);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the subtypeListLength operator
        Vector EligibleTypesLength = new Vector();
        String[] SLength = {"JaMInteger", "JaMSubtypeList"};
        EligibleTypesLength.add(SLength);
        jmr = ParentScript.addOperator(PackageName, "subtypeListLength",
                                       new JaMSubtypeListLength(), EligibleTypesLength);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the subtypeListElement operator
        Vector EligibleTypesElement = new Vector();
        // The result is given as "UNKNOWN", as in the integer and double list builders. The index
        // argument is a JaMInteger, as for the other lists.
        String[] SElement = {"UNKNOWN", "JaMSubtypeList", "JaMInteger"};
        EligibleTypesElement.add(SElement);
        jmr = ParentScript.addOperator(PackageName, "subtypeListElement",
                                       new JaMSubtypeListElement(), EligibleTypesElement);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
        // Add the subtypeListToString operator
        Vector EligibleTypesToString = new Vector();
        // Like the other list toString operators: one JaMSubtypeList in, JaMString out.
        String[] SToString = {"JaMString", "JaMSubtypeList"};
        EligibleTypesToString.add(SToString);
        jmr = ParentScript.addOperator(PackageName, "subtypeListToString",
                                       new JaMSubtypeListToString(), EligibleTypesToString);
        if (jmr.getStatus() != JaMReturn.SUCCESS_NO_VALUE)
        {
            System.out.println("Failed to add operator:\n" +
                               jmr.getErrorMessage());
            return false;
        }
        
                                                 
                                                 
        // If we've made it to this point, return true
        return true;
    }
    
}
