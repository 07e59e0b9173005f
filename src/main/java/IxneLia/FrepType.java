/*
 * Abstract base for compiled hyperfunctions: a subclass supplies the value f and six bound
 * methods, and all seven take the same three double arrays. The JaM methods are fixed: setJaMValue
 * stores nothing and returns true, so getJaMValue returns whatever parameters already held.
 */
package IxneLia;

import JaM2.ParameterSet;
import JaM2.Top;
import JaM2.Type;

/**
 * Abstract hyperfunction compiled from HyperFun code to java byte code.
 **/
public abstract class FrepType extends Top implements Type {

    ParameterSet parameters;

    public abstract double f(double[] x,double[] a,double[] extra);
    public abstract double minx(double[] x,double[] a,double[] extra);
    public abstract double miny(double[] x,double[] a,double[] extra);
    public abstract double minz(double[] x,double[] a,double[] extra);
    public abstract double maxx(double[] x,double[] a,double[] extra);
    public abstract double maxy(double[] x,double[] a,double[] extra);
    public abstract double maxz(double[] x,double[] a,double[] extra);

    /**
     * Public array, distinct from the a argument that each abstract method receives.
     */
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
