package IxneLia;

import JaM2.ParameterSet;
import JaM2.Type;

/**
 * Hyperfunction to be compiled to java byte code.
 * <p> Parameters:
 *  <br><= code - hyperfunction source 
 *  <br><= name - name of the hyperfunction
 *  <br><= parameters - parameters of hyperfunction
 **/
public class HyperFun implements Type {

	private ParameterSet parameters;
	public String code;
	public String name;
	public Type[] hyperParams;

	public boolean setJaMValue(ParameterSet parameters){
		this.parameters=parameters;
		code=parameters.getStringValue("code");
		name=parameters.getStringValue("name");
		// Stored under the key "parameters" but held in hyperParams; getJaMValue writes it back
		// under the same key.
		hyperParams=parameters.getSubtypeListValue("parameters");
		return true;
	}

	/**
	 * Needs a prior setJaMValue, since the stored set is written into and returned.
	 */
	public ParameterSet getJaMValue(){
		parameters.setParameter("code",code);
		parameters.setParameter("name",name);
		parameters.setParameter("parameters",hyperParams);
		return parameters;
	}

	public String getJaMTypeName(){
		return "HyperFun";
	}

	public boolean doJaMAction(){
		return true;
	}

}
