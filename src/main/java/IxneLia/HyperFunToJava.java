package IxneLia;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

import java.io.StringReader;
import java.util.Hashtable;

/**
  * This operator translates a HyperFun object to a java object (HyperJava).
  * 
  **/
public class HyperFunToJava implements Operator {

	/**
	 * Argument 0 must be a HyperFun and type a HyperJava, otherwise the casts throw
	 * ClassCastException.
	 */
	public Type f(ExprList list, Type type){
		HyperFun hyperfun=(HyperFun)list.getValueAt(0);
		System.out.println("Cast to hf OK, hj type is "+type.getJaMTypeName());
		HyperJava hj=(HyperJava)type;
		hj.name=new String(hyperfun.name);
		hj.hyperParams=hyperfun.hyperParams;
		Parser hyperparser=new Parser(new Yylex(new StringReader(hyperfun.code)));
		// Without a class generator the parser gives the Java text; it finds the parameters here,
		// whose type codes start at 0 where HFParameter's start at 1.
		Hashtable names=new Hashtable();
		for (int i=0; hyperfun.hyperParams!=null && i<hyperfun.hyperParams.length; i++){
			HFParameter p=new HFParameter();
			p.name=((HyperParameter)hyperfun.hyperParams[i]).name;
			p.type=((HyperParameter)hyperfun.hyperParams[i]).typeRef+1;
			names.put(p.name,p);
		}
		hyperparser.setVarTable(names);
		try{
			hj.code=(String)hyperparser.parse().value;
		}catch(Exception hfex){
			System.err.println("Parse error:\n"+hfex.getMessage());
			hj.code="// "+hfex.getMessage()+"\n";
		}
		return hj;
	}
	
}
