package JaM2.Library;

import JaM2.ExpressionEvaluator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

//  This class is used to put an 'invocation' on a background thread
//  that runs after the currently triggered evaluation completes.
//  Further invocations are appended if more evaluations happen
//  before the background thread runs.

public class PostEvaluationInvoke extends Thread {

    /**
     * A static queue shared by all instances. Only the entry that finds it empty starts its
     * thread, and that thread runs every queued entry.
     */
    private static Vector evaluationList=new Vector();

    private Object target;
    private String methodname;
    private Object[] args;
    private ExpressionEvaluator exprEval;

    public PostEvaluationInvoke(ExpressionEvaluator exprEval,
				Object target,
				String methodname,
				Object[] args) {
	this.exprEval    = exprEval;
	this.target      = target;
	this.methodname  = methodname;
	this.args        = args;
	// The check and the add happen under one lock, so each batch has exactly one running thread
	// until run() empties the list.
	synchronized(evaluationList) {
	    if (evaluationList.size()==0) {
		// If we're the first element
		// on the list, start the thread.
		evaluationList.add(this);
		start();
	    } else {
		// Otherwise just append this
		// entry to the list.
		evaluationList.add(this);
	    }
	}
    }
	    
    public void run() {
	// Invocations wait until the current evaluation has finished.
	exprEval.waitForEvaluation();
	synchronized(evaluationList) {
	    for (int i=0; i<evaluationList.size(); i++) {
		((PostEvaluationInvoke)evaluationList.elementAt(i)).invoke();
	    }
	    // Clearing this ends the window in which labels stored during the evaluation count as
	    // changed recently.
	    Label.changedRecently.clear();
	    // Once the list is empty, the next constructor sees size 0 and starts a new thread.
	    evaluationList.clear();
	}
    }
    
    public void invoke() {
	Class c;
	Method m;
	Class types[];
	
	c=target.getClass();
	// Lookup uses the runtime classes of args, so every arg must be non-null. The method must be
	// declared on target's own class with exactly those classes: an Integer arg will not match an
	// int parameter.
	types=new Class[args.length];
	
	for (int i=0; i<args.length; i++) {
	    types[i]=args[i].getClass();
	}

	try {
	    m=c.getDeclaredMethod(methodname,types);
	    if (m==null) {
		System.err.println("Error - could not find method "+methodname+" in object "+target);
		System.exit(1);
	    }
	    m.invoke(target,args);
	} catch (InvocationTargetException ite) {
	    System.err.println("PostEvaluationInvoke - Target error invoking method!");
	    Throwable causedby=ite.getTargetException();
	    System.err.println(causedby.getMessage());
	    System.err.println(causedby);
	    causedby.printStackTrace();
	} catch (Exception e) {
	    System.err.println("PostEvaluationInvoke - Error invoking method!");
	    System.err.println(e.getMessage());
	    System.err.println(e);
	    e.printStackTrace();
	}
    }
}
