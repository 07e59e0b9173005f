package IxneLia;

import JaM2.ParameterSet;
import JaM2.Type;

/**
 * World that contains a hyperfunction shape.
 * <p> Parameters:
 * <br> shape - shape from the world
 **/
public class World implements Type {

    ParameterSet parameters;
    public EHFShape3D shape;

    public boolean setJaMValue(ParameterSet parameters){
        // A stored shape that is not an EHFShape3D fails here with ClassCastException; null passes
        // the cast.
        shape=(EHFShape3D)parameters.getSubtypeValue("shape");
        this.parameters=parameters;
        return true;
    }

    public ParameterSet getJaMValue(){
        parameters.setParameter("shape",shape);
        return parameters;
    }

    public boolean doJaMAction(){
    	return true;
    }

    public String getJaMTypeName(){
        return "World";
    }

}
