package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/**
 * Object translated from HyperFun language.
 * <p> Parameters:
 *  <br><= code - hyperfunction source (to be set up by HyperFunToJava operator)
 *  <br><= name - name of the hyperfunction (to be set up by HyperFunToJava operator)
 *  <br><= parameters - parameters of hyperfunction (maintained by HyperFunToJava operator)
 **/
public class HyperJava extends Top implements Type {

    ParameterSet parameters;
    private static int counter=0;
    public String code;
    public String name;
    public Type[] hyperParams;

    public boolean setJaMValue(ParameterSet parameters){
        this.parameters=parameters;
        code=parameters.getStringValue("code");
        // Each set appends a fresh counter value, e.g. "blob" becomes "blob1", the next set
        // "blob2"; getJaMValue writes the suffixed name back, so setting from it again gives e.g.
        // "blob13".
        name=parameters.getStringValue("name")+incCounter();
        hyperParams=parameters.getSubtypeListValue("parameters");
        return true;
    }

    public ParameterSet getJaMValue(){
        parameters.setParameter("code",code);
        parameters.setParameter("name",name);
        parameters.setParameter("parameters", hyperParams);
        return parameters;
    }

    public String getJaMTypeName(){
        return "HyperJava";
    }

    public boolean doJaMAction(){
        return true;
    }

    /**
     * Static and synchronized so concurrent instances never receive the same number.
     */
    private synchronized static int incCounter(){
    	return ++counter;
    }
    
}
