package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

import org.apache.bcel.Const;
import org.apache.bcel.classfile.Field;
import org.apache.bcel.generic.ALOAD;
import org.apache.bcel.generic.ArrayType;
import org.apache.bcel.generic.CHECKCAST;
import org.apache.bcel.generic.ClassGen;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.FieldGen;
import org.apache.bcel.generic.GETFIELD;
import org.apache.bcel.generic.INVOKEVIRTUAL;
import org.apache.bcel.generic.InstructionConstants;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.PUSH;
import org.apache.bcel.generic.PUTFIELD;

/**
 * Parameter for hyperfunction in a shape description.
 * <p> Parameters:
 * <br> <=> name - name of parameter
 * <br> <=> type - the constant of implementation of HF parameter -the type of parameter
 * <p> The type can have values:
 * <br> ==> 1 Double parameter
 * <br> ==> 2 Array of doubles parameter
 * <br> ==> 3 Function parameter
 * <p> For each parameter a public field is added to the generated class, together with
 * the code that reads it from and writes it back to the parameter set.
 **/
public class HFParameter extends Top implements Type {

	/**
	 * Any other type gets no field and empty code.
	 */
	public static final int NUMBER   = 1;
	public static final int ARRAY    = 2;
	public static final int FUNCTION = 3;
	/**
	  * Parameter definition.
	  **/
	ParameterSet parameters;
	public String name;
	public int type;
	/**
	 * Constant pool index of the field reference, or the slot of a local one; -1 until addField or
	 * the package constructor sets it.
	 */
	private int index;
	Field field;
	
	/**
	  * Are local parameters defined for implementation of HFShape  ?
	  **/
	boolean local;

	public HFParameter(){
		index=-1;
		local=false;
	}

	/**
	 * A local parameter: an array argument of the generated method, index being its slot.
	 */
	HFParameter(String pName, int pType, int index){
		local=true;
		name=pName;
		type=pType;
		this.index=index;
		field=null;
	}

	public boolean setJaMValue(ParameterSet parameters){
		name=parameters.getStringValue("name");
		type=parameters.getIntValue("type");
		this.parameters=parameters;
		return true;
	}

	public ParameterSet getJaMValue(){
		parameters.setParameter("name",name);
		parameters.setParameter("type",type);
		// Exporting clears the local flag.
		local=false;
		return parameters;
	}

	public String getJaMTypeName(){
		return "HFParameter";
	}

	public boolean doJaMAction(){
		return true;
	}

	/**
	  * Return index in an auxiliary class that corresponds to the parameter.
	  * @return index in auxiliary class
	  **/
	int getIndex(){
		return index;
	}

	/**
	  * Store index to auxiliary class for the parameter.
	  * @param index index in auxiliary class that corresponds to the parameter
	  **/
	void setIndex(int index){
		this.index=index;
	}

	/**
	  * Set parameter value in an auxiliary class.
	  * @param cpg an instance of ConstantPoolGen of the generated class
	  * @return InstructionList filled with instructions that load the HyperFun parameter into its field
	  **/
	InstructionList setParameterCode(ConstantPoolGen cpg){
		// Emits this.<name> = set.getX(name), with slot 0 as this and slot 1 as the ParameterSet
		// argument of the method receiving this code; index must come from addField first.
		InstructionList il=new InstructionList();
		switch(type){
			case NUMBER:
				// Code for number type
				il.append(new ALOAD(0));
				il.append(new ALOAD(1));
				il.append(new PUSH(cpg,name));
				il.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet",
								"getDoubleValue","(Ljava/lang/String;)D")));
				// The stack now holds this and the value, the order PUTFIELD consumes.
				il.append(new PUTFIELD(index));
				break;
			case ARRAY:
				il.append(new ALOAD(0));
				il.append(new ALOAD(1));
				il.append(new PUSH(cpg,name));
				il.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet",
								"getDoubleListValue","(Ljava/lang/String;)[D")));
				il.append(new PUTFIELD(index));
				break;
			case FUNCTION:
				il.append(new ALOAD(0));
				il.append(new ALOAD(1));
				il.append(new PUSH(cpg,name));
				il.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet",
								"getSubtypeValue","(Ljava/lang/String;)LJaM2/Type;")));
				// getSubtypeValue returns Type, so the cast is needed for the FrepType field; a
				// value of another class fails with ClassCastException at run time.
				il.append(new CHECKCAST(cpg.addClass(new ObjectType("IxneLia.FrepType"))));
				il.append(new PUTFIELD(index));
				break;
			default:;
		}
		return il;
	}

	/**
	 * Adds a public field named after the parameter and records its reference index; the
	 * descriptors D, [D and LIxneLia/FrepType; must match the types used in the other
	 * two methods.
	 */
	void addField(ConstantPoolGen cpg,ClassGen cg){
		switch(type){
			case NUMBER:
				field=(new FieldGen(Const.ACC_PUBLIC,org.apache.bcel.generic.Type.DOUBLE,name,cpg)).getField();
				cg.addField(field);
				index=cpg.addFieldref(cg.getClassName(),name,"D");
				break;
			case ARRAY:
				field=(new FieldGen(Const.ACC_PUBLIC,new ArrayType(org.apache.bcel.generic.Type.DOUBLE,1),name,cpg)).getField();
				cg.addField(field);
				index=cpg.addFieldref(cg.getClassName(),name,"[D");
				break;
			case FUNCTION:
				field=(new FieldGen(Const.ACC_PUBLIC,new ObjectType("IxneLia.FrepType"),name,cpg)).getField();
				cg.addField(field);
				index=cpg.addFieldref(cg.getClassName(),name,"LIxneLia/FrepType;");
				break;
			default:;
		}
	}

	/**
	 * Emits parameters.setParameter(name, this.<name>); the class must already have a ParameterSet
	 * field called parameters, since that reference is looked up, not added.
	 */
	InstructionList getParameterCode(ConstantPoolGen cpg,ClassGen cg){
		InstructionList il=new InstructionList();
		switch(type){
			case NUMBER:
				il.append(new ALOAD(0));
				il.append(new GETFIELD(cpg.lookupFieldref(cg.getClassName(),"parameters",
								"LJaM2/ParameterSet;")));
				il.append(new PUSH(cpg,name));
				il.append(new ALOAD(0));
				il.append(new GETFIELD(index));
				il.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet","setParameter",
								"(Ljava/lang/String;D)LJaM2/JaMReturn;")));
				// setParameter returns a JaMReturn, discarded to keep the stack balanced.
				il.append(InstructionConstants.POP);
				break;
			case ARRAY:
				il.append(new ALOAD(0));
				il.append(new GETFIELD(cpg.lookupFieldref(cg.getClassName(),"parameters",
								"LJaM2/ParameterSet;")));
				il.append(new PUSH(cpg,name));
				il.append(new ALOAD(0));
				il.append(new GETFIELD(index));
				il.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet","setParameter",
								"(Ljava/lang/String;[D)LJaM2/JaMReturn;")));
				il.append(InstructionConstants.POP);
				break;
			case FUNCTION:
				il.append(new ALOAD(0));
				il.append(new GETFIELD(cpg.lookupFieldref(cg.getClassName(),"parameters",
								"LJaM2/ParameterSet;")));
				il.append(new PUSH(cpg,name));
				il.append(new ALOAD(0));
				il.append(new GETFIELD(index));
				il.append(new INVOKEVIRTUAL(cpg.addMethodref("JaM2.ParameterSet","setParameter",
								"(Ljava/lang/String;LJaM2/Type;)LJaM2/JaMReturn;")));
				il.append(InstructionConstants.POP);
				break;
			default:;
		}
		return il;
	}
}
