package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/**
 * Abstract hyperfunction compiled from HyperFun code to java byte code.
 **/
public abstract class FrepType extends Top implements Type {

    ParameterSet parameters;

    /**
     * Subclasses built from HyperFun code implement f and six bound methods; each bound method
     * returns one coordinate limit and takes the same three arrays.
     */
    public abstract double f(double[] values1,double[] values2,double[] values3);
    public abstract double minx(double[] params,double[] min,double[] max);
    public abstract double miny(double[] params,double[] min,double[] max);
    public abstract double minz(double[] params,double[] min,double[] max);
    public abstract double maxx(double[] params,double[] min,double[] max);
    public abstract double maxy(double[] params,double[] min,double[] max);
    public abstract double maxz(double[] params,double[] min,double[] max);

    public double[] a;

    public boolean setJaMValue(ParameterSet parameters){
        return true;
    }

    public ParameterSet getJaMValue(){
        return parameters;
    }

    public String getJaMTypeName(){
        return "FrepType";
    }

    public boolean doJaMAction(){
        return true;
    }

}
