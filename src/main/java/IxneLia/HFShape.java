package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/**
 * Shape of HyperFun shape subclass.
 * <p> Parameters:
 * <br> name - name of the shape
 * <br> dimension - dimension of the shape 
 * <br> hyperfun - definition of hyperfunction in HyperFun language
 * <br> <string> minx - minimal bound for x coordinate
 * <br> <string> miny - minimal bound for y coordinate
 * <br> <string> minz - minimal bound for z coordinate
 * <br> <string> maxx - maximal bound for x coordinate
 * <br> <string> maxy - maximal bound for y coordinate
 * <br> <string> maxz - maximal bound for z coordinate
 * <br> hfparameters - array of hyperfunction parameters
 **/
public class HFShape extends Top implements Type {

    ParameterSet parameters;
    /**
      * Name of the shape.
	  */
    public String name;
    /**
      * Dimensionality of space where for which the hyperfunction is defined.
	  */
    public int dimension;
    /**
      * HyperFun source.
	  */
    public String hyperfun;
    /**
      * Minimal bound for x coordinate.
	  */
    public String minx;
    /**
      * Minimal bound for y coordinate.
	  */
    public String miny;
    /**
      * Minimal bound for z coordinate.	  
	  */
    public String minz;
    /**
      * Maximal bound for x coordinate.	  
	  */
    public String maxx;
    /**
      * Maximal bound for y coordinate.	  
	  */
    public String maxy;
    /**
      * Maximal bound for z coordinate.	  
	  */
    public String maxz;
    /**
      * Parameters of an HyperFun shape
	  */
    public Type[] hfparameters;
    

    /**
     * Reads all keys and keeps the set; the six bounds stay as strings, and nothing here parses or
     * checks them.
     */
    public boolean setJaMValue(ParameterSet parameters){
    	name=parameters.getStringValue("name");
    	dimension=parameters.getIntValue("dimension");
    	hyperfun=parameters.getStringValue("hyperfun");
    	minx=parameters.getStringValue("minx");
    	miny=parameters.getStringValue("miny");
    	minz=parameters.getStringValue("minz");
    	maxx=parameters.getStringValue("maxx");
    	maxy=parameters.getStringValue("maxy");
    	maxz=parameters.getStringValue("maxz");
    	// Elements come back as Type and are stored unchecked; nothing here requires them to be
    	// HFParameter instances.
    	hfparameters=parameters.getSubtypeListValue("hfparameters");
        this.parameters=parameters;
    	return true;
    }

    /**
     * Writes into the set stored by setJaMValue, so that must have run first, or this fails with
     * NullPointerException; the same instance is returned.
     */
    public ParameterSet getJaMValue(){
        parameters.setParameter("name",name);
        parameters.setParameter("dimension",dimension);
        parameters.setParameter("hyperfun",hyperfun);
        parameters.setParameter("minx",minx);
        parameters.setParameter("miny",miny);
        parameters.setParameter("minz",minz);
        parameters.setParameter("maxx",maxx);
        parameters.setParameter("maxy",maxy);
        parameters.setParameter("maxz",maxz);
        parameters.setParameter("hfparameters",hfparameters);
        return parameters;
    }

    public String getJaMTypeName(){
    	return "HFShape";
    }

    public boolean doJaMAction(){
        return true;
    }

}
