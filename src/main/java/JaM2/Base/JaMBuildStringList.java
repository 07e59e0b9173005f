package JaM2.Base;

import JaM2.ExprList;
import JaM2.Operator;
import JaM2.Type;

import java.util.Vector;

/**
 *  This class acts upon a list of JaMStrings and creates a string list.
 *
 *  The strings can be joined by a '\"' character if needed.  This class
 *  does not know how much whitespace exists between values - unlike 
 *  shell processing, it will treat the following two strings differently:
 *
 * <code>SomKey = 'one two' 'three four';</code>
 *
 * and 
 *
 * <code>SomKey = 'one two'    'three four';</code>
 *
 **/
class JaMBuildStringList implements Operator {

  public Type f(ExprList list, Type where2store) {
    JaMStringList x = (JaMStringList)where2store;
    Vector tmp = new Vector();
    for (int i=0; i<list.length(); i++) {  // for each string
      String current = ((JaMString)list.getValueAt(i)).value;
      // Only strings that both start and end with a quote, and have more than one character, are
      // split into quoted parts.
      if ((current.startsWith("\"")) && (current.endsWith("\"")) && (current.length()>1)) {
	current = current.substring(1);  // chop off the first '\"'
	int qc0 = -1;   // qc0 is the quote index, qc1 the escaped quote index
	int qc1 = -1;
	try {           // attempt to find a string until no more exist.
	  while (current.length()>0) {
	    // A quote found right after a backslash is treated as escaped and skipped. The backslash
	    // stays in the result: "a\"b" gives a\"b.
	    qc1 = current.indexOf("\\\"", qc1+1);
	    qc0 = current.indexOf("\"", qc0+1);
	    if (qc1 != -1 && qc0 == qc1+1) {
	      continue;        // skip over this one.
	    } 
	    // A quote that is not at the end closes this part. The text is then skipped up to the next
	    // opening quote: "a" "b" gives a and b.
	    if (qc0 != current.length()-1) {
	      tmp.add(current.substring(0,qc0));
	      current = current.substring(qc0+1);
	      int qrc = current.indexOf("\"");
	      if ((qrc == -1) ||(qrc == current.length()-1)) {
		// there is no second quote mark.
		break;
	      } else {
		current = current.substring(qrc+1);				
		qc0 = -1;
		qc1 = -1;
	      }
	    } else {
	      tmp.add(current.substring(0,qc0));
	      current = "";
	    }
	  } // while 
	} catch (IndexOutOfBoundsException ex) {
	  System.err.println("JaMStringList: Algorithm to detect a string has gone wrong!");
	  // Any index error ends the whole process with status 1.
	  System.exit(1);
	}
      } else {
	// unquoted values are added as they are.
	if (current.length()>0)
	  tmp.add(current);
      }
    }
    x.value = new String[tmp.size()];
    for (int i=0; i<x.value.length; i++) {
      x.value[i] = (String)tmp.elementAt(i);
    }
     
    return x;
  }

} // JaMBuildStringList
