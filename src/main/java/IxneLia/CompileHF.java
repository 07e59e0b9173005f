/*
 * Compiles an HFShape into a new JVM class at run time and records the outcome on the HFBytecode
 * passed in as out. Field and accessor bytecode are built with BCEL. The shape's main function and
 * its six bounding-box bodies are then each given to the Parser, which writes methods into the
 * same ClassGen and returns a list of error strings. Only when all seven parses report no errors
 * is the class written to disk, loaded by name and registered with the evaluator on the current
 * thread. Error lists, a registration message and millisecond timings are left on the HFBytecode
 * for the caller to show.
 */
package IxneLia;

import JaM2.ExprList;
import JaM2.ExpressionEvaluator;
import JaM2.JaMReturn;
import JaM2.Operator;
import JaM2.ParameterSet;
import JaM2.Type;

import org.apache.bcel.Const;
import org.apache.bcel.generic.ALOAD;
import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.ClassGen;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.FieldGen;
import org.apache.bcel.generic.GETFIELD;
import org.apache.bcel.generic.INVOKEVIRTUAL;
import org.apache.bcel.generic.InstructionConstants;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.MethodGen;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.PUSH;
import org.apache.bcel.generic.PUTFIELD;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each call to f builds one generated class, and the out argument is filled in and returned rather
 * than a new object being made.
 */
public class CompileHF implements Operator {
   /**
    * Suffix added to every generated class name so repeated compiles of one shape get distinct
    * names. For example, a shape named Sphere gives IxneLia.Generated.Sphere0 and then
    * IxneLia.Generated.Sphere1. The counter only grows for the life of the JVM.
    */
   static int nextRef = 0;
   
   public CompileHF() {
   }
   
   public Type f(ExprList arglist, Type out) {
      // Start of the total time reported in compileTimeTotal.
      long timeMillis = System.currentTimeMillis();
      // Argument 0 must be an HFShape and out must be an HFBytecode, or these casts throw
      // ClassCastException.
      HFShape shape = (HFShape)arglist.getValueAt(0);
      HFBytecode outhf = (HFBytecode)out;
      // typename is the JaM type name users see, while classname is the JVM name that also decides
      // where the class file is written.
      outhf.typename = shape.name;
      outhf.classname = "IxneLia.Generated."+shape.name+nextRef;
      nextRef++;
      boolean result = true;
      
      // Cleared first so the HFBytecode reads as not ready until every stage below has succeeded.
      outhf.ready = false;
      
      // The generated class extends FrepType and lists JaM2.Type as an interface, so it can be
      // used as a JaM value and also where EvaluateF casts to FrepType.
      ClassGen cg = new ClassGen(outhf.classname, "IxneLia.FrepType",
                                 "<generated>", Const.ACC_PUBLIC | Const.ACC_SUPER,
                                 new String[] { "JaM2.Type" });
      ConstantPoolGen cpg = cg.getConstantPool();
      // Maps each parameter name to its HFParameter. The same table is given to all seven parsers,
      // so every generated method resolves the shape's parameters the same way.
      Hashtable varTable = new Hashtable();
      
      // Add all of the parameters known by this type to the table and as fields of the class
      for (int i=0; i<shape.hfparameters.length; i++) {
         // Each parameter both enters the lookup table and adds its own field to the class, so
         // parsed code can refer to it by name.
         varTable.put(((HFParameter)shape.hfparameters[i]).name,
         shape.hfparameters[i]);
         ((HFParameter)shape.hfparameters[i]).addField(cpg, cg);
      }
      
      // Declares a public double[] field named a on the generated class itself.
      cg.addField(new FieldGen(Const.ACC_PUBLIC,
                               new ArrayType(org.apache.bcel.generic.Type.DOUBLE, 1),
                               "a", cpg).getField());
      
      // Add the local parameter variable to the class
      cg.addField(new FieldGen(Const.ACC_PUBLIC,
                               new ObjectType("JaM2.ParameterSet"), "parameters",
                               cpg).getField());
      // Constant-pool index of the parameters field. It is reused by the PUTFIELD in setJaMValue
      // and the GETFIELD in getJaMValue.
      int parameterField = cpg.addFieldref(outhf.classname, "parameters",
                                          "LJaM2/ParameterSet;");
      
      // Generate the actions for setJaMValue and getJaMValue
      InstructionList setParamList = new InstructionList();
      InstructionList getParamList = new InstructionList();
      // setJaMValue takes one ParameterSet and returns a boolean. The parameter sits in local slot
      // 1, behind this in slot 0.
      MethodGen setParamGen = new MethodGen(Const.ACC_PUBLIC,
                                            org.apache.bcel.generic.Type.BOOLEAN,
                                            new org.apache.bcel.generic.Type[] {
                                               new ObjectType("JaM2.ParameterSet")
                                            },
                                            new String[] { "params" },
                                            "setJaMValue", cg.getClassName(),
                                            setParamList, cpg);
      MethodGen getParamGen = new MethodGen(Const.ACC_PUBLIC,
                                            new ObjectType("JaM2.ParameterSet"),
                                            new org.apache.bcel.generic.Type[] { },
                                            null, "getJaMValue",
                                            cg.getClassName(), getParamList, cpg);
      // Each parameter's own load and store code is appended ahead of the shared tail written
      // below. Per-parameter work therefore runs before a and parameters are stored and before
      // either method returns.
      for (int i=0; i<shape.hfparameters.length; i++) {
         setParamList.append(((HFParameter)shape.hfparameters[i]).setParameterCode(cpg));
         getParamList.append(((HFParameter)shape.hfparameters[i]).getParameterCode(cpg, cg));
      }
      // Slot 0 is this and slot 1 is params. The set's "a" is stored into this.a, the set into
      // this.parameters, and true is returned.
      setParamList.append(new ALOAD(0));
      // Loads params, pushes the name a and calls getDoubleListValue on it, so the set must hold a
      // double list called a; registerDataType adds one.
      setParamList.append(new ALOAD(1));
      setParamList.append(new PUSH(cpg, "a"));
      setParamList.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet",
                                            "getDoubleListValue", "(Ljava/lang/String;)[D")));
      // The field added above hides FrepType.a, which is the one Render reads.
      setParamList.append(new PUTFIELD(cpg.addFieldref("IxneLia.FrepType", "a", "[D")));
      setParamList.append(new ALOAD(0));
      setParamList.append(new ALOAD(1));
      // Stores the whole set in this.parameters so that getJaMValue can hand it back.
      setParamList.append(new PUTFIELD(parameterField));
      // ICONST_1 followed by IRETURN returns the boolean true.
      setParamList.append(InstructionConstants.ICONST_1);
      setParamList.append(InstructionConstants.IRETURN);
      setParamGen.setInstructionList(setParamList);
      // BCEL does not track stack depth by itself. Without setMaxStack the method would be written
      // with a maximum stack of zero and rejected by the verifier.
      setParamGen.setMaxStack();
      cg.addMethod(setParamGen.getMethod());
      // getJaMValue returns the set last stored by setJaMValue, after running any per-parameter
      // code appended above.
      getParamList.append(new ALOAD(0));
      getParamList.append(new GETFIELD(parameterField));
      getParamList.append(InstructionConstants.ARETURN);
      getParamGen.setInstructionList(getParamList);
      getParamGen.setMaxStack();
      cg.addMethod(getParamGen.getMethod());
      
      InstructionList doJaM = new InstructionList();
      MethodGen doJaMGen = new MethodGen(Const.ACC_PUBLIC,
                                         org.apache.bcel.generic.Type.BOOLEAN,
                                         new org.apache.bcel.generic.Type[] { },
                                         null, "doJaMAction",
                                         cg.getClassName(), doJaM, cpg);
      // doJaMAction does no work and always reports success.
      doJaM.append(InstructionConstants.ICONST_1);
      doJaM.append(InstructionConstants.IRETURN);
      doJaMGen.setInstructionList(doJaM);
      doJaMGen.setMaxStack();
      cg.addMethod(doJaMGen.getMethod());
      
      InstructionList getTypeName = new InstructionList();
      MethodGen getTypeNameGen = new MethodGen(Const.ACC_PUBLIC,
                                               new ObjectType("java.lang.String"),
                                               new org.apache.bcel.generic.Type[] { },
                                               null, "getJaMTypeName",
                                               cg.getClassName(), getTypeName,
                                               cpg);
      // Returns the shape name as a constant string, matching the typename set above.
      getTypeName.append(new PUSH(cpg, shape.name));
      getTypeName.append(InstructionConstants.ARETURN);
      getTypeNameGen.setInstructionList(getTypeName);
      getTypeNameGen.setMaxStack();
      cg.addMethod(getTypeNameGen.getMethod());
      
      // Times only the parse of the main function, which is reported as compileTimeF.
      long f_millis = System.currentTimeMillis();
      Vector errorList = new Vector();
      // Generate the main method for the hyperfun
      try {
         // The main function is the shape's hyperfun text as given. setClassGen makes the parser
         // write it into this class as method f.
         Parser p = new Parser(new Yylex(new StringReader(shape.hyperfun)));
         p.setClassGen(cg, "f");
         p.setVarTable(varTable);
         // parse returns a value holding a Vector of error strings, and an empty Vector means the
         // code compiled.
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         // An exception becomes a single error message, so the bounding-box parses below still run
         // and report their own errors.
         errorList.add("Exception during parsing of the HyperFun file\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      // Copies the errors into an array on the HFBytecode. Any error leaves result false, which
      // later stops the class from being written or loaded.
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.hyperfunErrors = errors;
         result = false;
      } else {
         // An empty array, not null, signals that f compiled.
         outhf.hyperfunErrors = new String[0];
      }
      
      long f_finished = System.currentTimeMillis();
      
      long minx_millis = System.currentTimeMillis();
      // Reset so the errors of the previous parse are not counted again.
      errorList = new Vector();
      try {
         // Each bounding-box body is wrapped as a function taking a three-element x and a
         // one-element a. For example, body B becomes minx(x[3],a[1]) { followed by a newline, two
         // spaces, B, another newline and a closing brace.
         String minxCode = "minx(x[3],a[1]) {\n  "+shape.minx+"\n}";
         Parser p = new Parser(new Yylex(new StringReader(minxCode)));
         p.setClassGen(cg, "minx");
         p.setVarTable(varTable);
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         errorList.add("Exception during bounding box 'minx' evaluation.\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.minxErrors = errors;
         result = false;
      } else {
         outhf.minxErrors = new String[0];
      }
      
      errorList = new Vector();
      try {
         // The miny, minz, maxx, maxy and maxz blocks repeat the minx steps, each emitting its own
         // method and filling its own error field.
         String minyCode = "miny(x[3],a[1]) {\n  "+shape.miny+"\n}";
         Parser p = new Parser(new Yylex(new StringReader(minyCode)));
         p.setClassGen(cg, "miny");
         p.setVarTable(varTable);
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         errorList.add("Exception during bounding box 'miny' evaluation.\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.minyErrors = errors;
         result = false;
      } else {
         outhf.minyErrors = new String[0];
      }
      
      errorList = new Vector();
      try {
         String minzCode = "minz(x[3],a[1]) {\n  "+shape.minz+"\n}";
         Parser p = new Parser(new Yylex(new StringReader(minzCode)));
         p.setClassGen(cg, "minz");
         p.setVarTable(varTable);
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         errorList.add("Exception during bounding box 'minz' evaluation.\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.minzErrors = errors;
         result = false;
      } else {
         outhf.minzErrors = new String[0];
      }
      
      errorList = new Vector();
      try {
         String maxxCode = "maxx(x[3],a[1]) {\n  "+shape.maxx+"\n}";
         Parser p = new Parser(new Yylex(new StringReader(maxxCode)));
         p.setClassGen(cg, "maxx");
         p.setVarTable(varTable);
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         errorList.add("Exception during bounding box 'maxx' evaluation.\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.maxxErrors = errors;
         result = false;
      } else {
         outhf.maxxErrors = new String[0];
      }
      
      errorList = new Vector();
      try {
         String maxyCode = "maxy(x[3],a[1]) {\n  "+shape.maxy+"\n}";
         Parser p = new Parser(new Yylex(new StringReader(maxyCode)));
         p.setClassGen(cg, "maxy");
         p.setVarTable(varTable);
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         errorList.add("Exception during bounding box 'maxy' evaluation.\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.maxyErrors = errors;
         result = false;
      } else {
         outhf.maxyErrors = new String[0];
      }
      
      errorList = new Vector();
      try {
         String maxzCode = "maxz(x[3],a[1]) {\n  "+shape.maxz+"\n}";
         Parser p = new Parser(new Yylex(new StringReader(maxzCode)));
         p.setClassGen(cg, "maxz");
         p.setVarTable(varTable);
         errorList = (Vector)p.parse().value;
      } catch (Exception e) {
         errorList.add("Exception during bounding box 'maxz' evaluation.\n" +
                               e.getClass().getName()+": "+e.getMessage());
      }
      if (errorList.size() > 0) {
         // There were problems compiling the code...
         String errors[] = new String[errorList.size()];
         for (int i=0; i<errors.length; i++)
            errors[i] = (String)errorList.elementAt(i);
         outhf.maxzErrors = errors;
         result = false;
      } else {
         outhf.maxzErrors = new String[0];
      }
      
      // The bounds time runs from minx_millis to this point and covers all six bounding-box
      // parses.
      long bounding_finished = System.currentTimeMillis();
      
      // Add the default constructor
      cg.addEmptyConstructor(Const.ACC_PUBLIC);
      
      // result is false if any of the seven parses reported an error.
      outhf.ready = result;
      // Now add the class to the JVM
      try {
         if (outhf.ready == true) {
            // The class file is written only when everything compiled, into the folder that the
            // system property ixnelia.classes names; Class.forName finds it there only if that
            // folder is on the class path (the default target/classes is).
            cg.getJavaClass().dump(System.getProperty("ixnelia.classes", "target/classes")+"/"+
                                   toSlashes(outhf.classname)+".class");
            outhf.implementation = Class.forName(outhf.classname);
         } else {
            // A failed compile leaves no implementation, so nothing is written or loaded.
            outhf.implementation = null;
         }
      } catch (java.io.IOException e) {
         // Failing to write or load the class clears ready, which also skips registration below.
         System.err.println("CompileHF.f: Error saving class "+outhf.classname+
                            " due to an IOException:"+" "+e.getMessage());
         outhf.implementation = null;
         outhf.ready = false;
      } catch (java.lang.ClassNotFoundException e) {
         System.err.println("Compile.f: Class not found for "+outhf.classname+
                            " with error "+e.getMessage());
         outhf.implementation = null;
         outhf.ready = false;
      }
      
      if (outhf.ready) {
         // Register this class with JaM.  We need to add all of the parameters
         // that it references to, and then just add it.  It is really not all
         // that tricky, as long as we as the parser for all the parameters
         JaMReturn ret = registerDataType(outhf, shape.hfparameters);
         // A registration failure marks the HFBytecode as not ready even though the class was
         // already loaded.
         if (ret.getStatus()!=JaMReturn.SUCCESS_NO_VALUE) {
            // Error during registration...
            outhf.typeRegistration = "Error registration data type "+outhf.typename
            +":"+"\n"+ret.getErrorMessage();
            outhf.ready = false;
         } else {
            outhf.typeRegistration = "Type "+outhf.typename+" and class "+
                                     outhf.classname+" registered "+
                                     "successfully.";
         }
      } else {
         outhf.typeRegistration = "Unable to register data type.";
      }
      
      long millis = System.currentTimeMillis();
      // Each duration is a difference of millisecond clock readings, cast to int.
      outhf.compileTimeF = (int)(f_finished-f_millis);
      outhf.compileTimeBounds = (int)(bounding_finished-minx_millis);
      outhf.compileTimeTotal = (int)(millis-timeMillis);
      
      return outhf;
   }
   
   /**
    * Builds a ParameterSet holding a default value for each shape parameter plus a, then registers
    * hfbc.implementation under hfbc.typename with "Top" as the last argument. The returned status
    * decides success in f.
    */
   private JaMReturn registerDataType(HFBytecode hfbc, Type[] parameters) {
      // Must run on a thread that is an ExpressionEvaluator, or this cast throws
      // ClassCastException.
      ExpressionEvaluator Eval = (ExpressionEvaluator)Thread.currentThread();
      ParameterSet ps = Eval.getEmptyParameterSet();
      for (int i=0; i<parameters.length; i++) {
         HFParameter param = (HFParameter)parameters[i];
         // A NUMBER defaults to 0.0 and an ARRAY to three zeros. A FUNCTION becomes a SUBTYPE
         // entry built from the DefaultShape parameter set. A parameter of any other type gets no
         // entry.
         switch (param.type) {
            case HFParameter.NUMBER:
               ps.addParameter(param.name, 0.0);
               break;
            case HFParameter.ARRAY:
               ps.addParameter(param.name, new double[] { 0.0, 0.0, 0.0 });
               break;
            case HFParameter.FUNCTION:
               ps.addParameter(param.name, "SUBTYPE", "Top",
                               Eval.getParameterSetByType("DefaultShape"));
               break;
         }
      }
      // The a list that every generated setJaMValue reads is always added, defaulting to three
      // zeros.
      ps.addParameter("a", new double[] { 0.0, 0.0, 0.0 });
      return Eval.addOrReplaceType(hfbc.typename, hfbc.implementation,
                                    ps, "Top");
   }
   
   /**
    * Turns a dotted class name into a relative file path. For example, IxneLia.Generated.Sphere0
    * becomes IxneLia/Generated/Sphere0, and an empty name gives an empty string.
    */
   public static final String toSlashes(String classPath) {
      StringBuffer tmp = new StringBuffer();
      for (int i=0; i<classPath.length(); i++) {
         if (classPath.charAt(i)=='.')
            tmp.append('/');
         else
            tmp.append(classPath.charAt(i));
      }
      return tmp.toString();
   }
}
