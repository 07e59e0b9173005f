package IxneLia;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

import java.io.StringReader;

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
		try{
			hj.code=(String)hyperparser.parse().value;
		}catch(Exception hfex){
			System.err.println("Parse error:\n"+hfex.getMessage());
		}
		return hj;
	}
	
}
