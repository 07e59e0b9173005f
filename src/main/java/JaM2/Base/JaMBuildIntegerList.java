/*
 * Flattens JaMString, JaMInteger and JaMIntegerList arguments into one JaMIntegerList. f gathers
 * the ints, in argument order, in a Vector and copies them into a new int array on where2store.
 * mapsTo returns "JaMIntegerList" only when every argument has one of those three types, and null
 * otherwise.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Type;
import JaM2.UnknownOperator;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Creates a JaMIntegerList from a list of JaMStrings, JaMIntegerLists
 *  and JaMIntegers.
 *
 **/
class JaMBuildIntegerList implements UnknownOperator {

  public Type f(ExprList list, Type where2store) {
    JaMIntegerList x = (JaMIntegerList)where2store;
    Vector tmp = new Vector();
    for (int i=0; i<list.length(); i++) {
      if (list.getTypeNameAt(i).equals("JaMString")) {
	String current = ((JaMString)(list.getValueAt(i))).value;
	// Each whitespace-separated token is parsed as an int. The first bad token, such as "2.5" in
	// "1 2.5 3", drops itself and the rest of that string but keeps 1.
	StringTokenizer tokens = new StringTokenizer(current);
	try {
	  while (tokens.hasMoreTokens()) {
	    tmp.add(new Integer(tokens.nextToken()));
	  }
	} catch (NumberFormatException y) { 
	  continue; 
	}
      } else if (list.getTypeNameAt(i).equals("JaMInteger")) {
	int current = ((JaMInteger)(list.getValueAt(i))).value;
	tmp.add(new Integer(current));
      } else if (list.getTypeNameAt(i).equals("JaMIntegerList")) {
	int[] current = ((JaMIntegerList)(list.getValueAt(i))).value;
	for (int j=0; j<current.length; j++) {
	  tmp.add(new Integer(current[j]));
	}
      }
    }
    // Now transfer to the store.
    x.value = new int[tmp.size()];
    for (int i=0; i<x.value.length; i++) {
      x.value[i] = ((Integer)(tmp.elementAt(i))).intValue();
    }

    return x;
  }

  public String mapsTo(ExprList a) {
    String x;
    for (int i=0; i<a.length(); i++) {
      x = a.getValueAt(i).getJaMTypeName();
      if (x.equals("JaMString") || x.equals("JaMInteger") || 
	  x.equals("JaMIntegerList")) {
	continue; 
      }
      return null;
    }
    return "JaMIntegerList";
  }

} // JaMBuildIntegerList
