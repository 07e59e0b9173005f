/*
 * Flattens a mixed argument list into one JaMDoubleList. f collects every number, in argument
 * order, into a temporary Vector, then copies them into a fresh double array on where2store.
 * mapsTo lets a caller check beforehand that every argument has one of the five accepted types,
 * returning "JaMDoubleList" or null.
 */
package JaM2.Base;

import JaM2.ExprList;
import JaM2.Type;
import JaM2.UnknownOperator;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  Creates a JaMDoubleList from a list of JaMStrings, JaMDoubleLists,
 *  JaMIntegerLists, JaMIntegers and JaMDoubles.  Elements can be in any order.
 *
 **/
class JaMBuildDoubleList implements UnknownOperator {

  public Type f(ExprList list, Type where2store) {
    JaMDoubleList x = (JaMDoubleList)where2store;
    Vector tmp = new Vector();
    for (int i=0; i<list.length(); i++) {
      if (list.getTypeNameAt(i).equals("JaMString")) {
	String current = ((JaMString)(list.getValueAt(i))).value;
	// Strings are split on whitespace and each token is parsed. For "1 2 x 4", 1 and 2 are kept;
	// the catch then moves on to the next argument, so 4 is dropped.
	StringTokenizer tokens = new StringTokenizer(current);
	try {
	  while (tokens.hasMoreTokens()) {
	    tmp.add(new Double(tokens.nextToken()));
	  }
	} catch (NumberFormatException y) {
	  continue;
	}
      } else if (list.getTypeNameAt(i).equals("JaMInteger")) {
	int current = ((JaMInteger)(list.getValueAt(i))).value;
	tmp.add(new Double(current));
      } else if (list.getTypeNameAt(i).equals("JaMDouble")) {
	double current = ((JaMDouble)(list.getValueAt(i))).value;
	tmp.add(new Double(current));
      } else if (list.getTypeNameAt(i).equals("JaMDoubleList")) {
	double[] current = ((JaMDoubleList)(list.getValueAt(i))).value;
	for (int j=0; j<current.length; j++) {
	  tmp.add(new Double(current[j]));
	}
      } else if (list.getTypeNameAt(i).equals("JaMIntegerList")) {
	int[] current = ((JaMIntegerList)(list.getValueAt(i))).value;
	for (int j=0; j<current.length; j++) {
	  tmp.add(new Double(current[j]));
	}
      }
    }
    // Now transfer to the store.
    x.value = new double[tmp.size()];
    for (int i=0; i<x.value.length; i++) {
      x.value[i] = ((Double)(tmp.elementAt(i))).doubleValue();
    }

    return x;
  }

  public String mapsTo(ExprList a) {
    String x;
    for (int i=0; i<a.length(); i++) {
      x = a.getValueAt(i).getJaMTypeName();
      if (x.equals("JaMString") || x.equals("JaMInteger") || 
	  x.equals("JaMIntegerList") || x.equals("JaMDouble") || 
	  x.equals("JaMDoubleList")) {
	continue;
      }
      // The first argument of any other type makes the whole list unmappable.
      return null;
    }
    return "JaMDoubleList";
  }

} // JaMBuildDoubleList
