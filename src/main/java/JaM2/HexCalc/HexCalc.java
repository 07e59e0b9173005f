/*
 * Wraps one Script and offers helpers that define named hex values, operator statements and
 * points. Each helper fills a fresh DefinitionSet and applies it with changeDefinitions. New
 * values start from the settable parameter set of HexInteger or HexPoint2D, so the constructor's
 * type registrations must come before any helper runs. Arguments beginning with '.' are treated as
 * references to names defined earlier.
 */
package JaM2.HexCalc;

import JaM2.DefinitionSet;
import JaM2.ExternalExpression;
import JaM2.ParameterSet;
import JaM2.Script;

import java.util.Vector;

/**
 * Builds one Script holding the HexInteger and HexPoint2D types and the hex operators. All edits are
 * made as the user "root".
 */
public class HexCalc
{
	/**
	 * Passed to the Script constructor and to every later Script call made by this class.
	 */
	private final String rootPw = "secret" ;
	private Script mainScript ;


	public HexCalc()
	{
		mainScript = new Script(rootPw) ;

		try
		{
		ParameterSet newps = mainScript.getEmptyParameterSet(rootPw) ;
		newps.addParameter("hexValue","0") ;
		// A missing class is only reported on standard output, and construction carries on with
		// the operator registrations.
		mainScript.addType(rootPw,"HexInteger",Class.forName("JaM2.HexCalc.HexInteger"),newps,"top") ;
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("Error: Class 'HexInteger' could not be found.") ;
		}


		// Each operator gets its own Vector holding one array of type names, and the final
		// argument 1 is the same for all five operators.
		Vector para = new Vector() ;
		para.add(new String[] { "HexInteger", "HexInteger+" }) ;

		mainScript.addOperator(rootPw, "HexAdd", new HexAdd(), para, 1);
		
		Vector para1 = new Vector() ;
		para1.add(new String[] { "HexInteger", "HexInteger+" }) ;
		mainScript.addOperator(rootPw, "HexSubtract", new HexSubtract(), para1, 1) ;

		Vector para2 = new Vector() ;
		para2.add(new String[] { "HexInteger","HexInteger","HexInteger" }) ;
		mainScript.addOperator(rootPw, "HexMultiply", new HexMultiply(), para2,1) ;

		Vector para3 = new Vector() ;
		para3.add(new String[] { "HexInteger","HexInteger","HexInteger" }) ;
		mainScript.addOperator(rootPw, "HexDivide", new HexDivide(), para3,1) ;

		try
		{
		ParameterSet newps = mainScript.getEmptyParameterSet(rootPw) ;
		newps.addParameter("hexPointX","0") ;
		newps.addParameter("hexPointY","0") ;
		mainScript.addType(rootPw,"HexPoint2D",Class.forName("JaM2.HexCalc.HexPoint2D"),newps,"top") ;
		}
		catch (ClassNotFoundException e)
		{
			System.out.println("Error: Class 'HexPoint2D' could not be found.") ;
		}

		Vector para4 = new Vector() ;
		// HexInteger comes first because HexPointDistance writes its result into a hexValue
		// parameter.
		para4.add(new String[] { "HexInteger", "HexPoint2D", "HexPoint2D" }) ;
		mainScript.addOperator(rootPw, "HexPointDistance", new HexPointDistance(), para4,1) ;

	}

	/**
	 * Builds an unnamed HexInteger definition from val, then binds name to it; calling it again
	 * with the same name rebinds that name.
	 */
	public void addNamedValue(String name, String val)
	{
		addName(name, addValue(val)) ;
	}


	public String getNamedValue(String name)
	{
		// Reads the named definition as the user "root". For a HexInteger, toString gives lowercase hex
		// with no prefix or leading zeros.
		return mainScript.getDefinitionValue("root",rootPw,name).getValue().toString() ;
	}

	/**
	 * Values such as "./a" become references, and anything else is stored as a new hex literal
	 * definition; an empty string throws at charAt(0).
	 */
	public void addStatement(String defName, String operator, String[] values)
	{
		ExternalExpression[] exprs = new ExternalExpression[values.length] ;

		for (int i=0;i<values.length;i++)
		{
			if (values[i].charAt(0) == '.') // A reference
			{
				DefinitionSet newdefs = new DefinitionSet() ;
				exprs[i] = newdefs.createExpression(values[i]) ;

			}
			else // A value to be added
			{
				exprs[i] = addValue(values[i]) ;
			}
		}
		// The operator expression is applied as one change and the name binding as a second one.
		addName(defName,addOperatorExpression(operator,exprs)) ;
	}

	private ExternalExpression addValue(String val)
	{
		DefinitionSet newdefs = new DefinitionSet() ;
		ParameterSet newps ;
		// The settable HexInteger parameter set is used as a template, and only hexValue is
		// overwritten.
		newps = ((ParameterSet)mainScript.getSetableParameterSet("root",rootPw,"HexInteger").getValue()) ;
		newps.setParameter("hexValue",val) ;
		ExternalExpression newExpr = newdefs.createExpression(newps) ;
		mainScript.changeDefinitions("root",rootPw,newdefs) ;
		// The expression is returned so the caller can either name it or use it as an operator
		// argument.
		return newExpr ;
	}

	private void addName(String name, ExternalExpression expr)
	{
		DefinitionSet newdefs = new DefinitionSet() ;
		// Binds name to expr with defineDependency in its own DefinitionSet.
		newdefs.defineDependency(name,expr) ;
		mainScript.changeDefinitions("root",rootPw,newdefs) ;
	}

	private ExternalExpression addOperatorExpression(String operator, ExternalExpression[] exprs)
	{
		DefinitionSet newdefs = new DefinitionSet() ;
		ExternalExpression newExpr = newdefs.createExpression(operator, exprs) ;
		mainScript.changeDefinitions("root",rootPw,newdefs) ;
		return newExpr ;
	}

	/**
	 * Follows the same pattern as addValue, but fills both coordinates of the HexPoint2D template
	 * before naming the point.
	 */
	public void addPoint2D(String name, String x, String y)
	{
		DefinitionSet newdefs = new DefinitionSet() ;
		ParameterSet newps ;

		newps = ((ParameterSet)mainScript.getSetableParameterSet("root",rootPw,"HexPoint2D").getValue()) ;
		newps.setParameter("hexPointX",x) ;
		newps.setParameter("hexPointY",y) ;


		ExternalExpression newExpr = newdefs.createExpression(newps) ;
		mainScript.changeDefinitions("root",rootPw,newdefs) ;
		addName(name,newExpr) ;
	}

	/**
	 * Both arguments are always turned into reference expressions, so they must name existing
	 * points such as "./p1"; no literal path exists here.
	 */
	public void addPoint2dDistance(String name, String arg1, String arg2)
	{
		ExternalExpression[] exps = new ExternalExpression[2] ;

		exps[0] = new DefinitionSet().createExpression(arg1) ;

		exps[1] = new DefinitionSet().createExpression(arg2) ;

		addName(name,addOperatorExpression("HexPointDistance", exps)) ;
	}
}
