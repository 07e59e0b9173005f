package JaM2;

import java.io.Serializable;
import java.util.Vector;

/** A batch of definition changes that a client builds and hands to
    Script.changeDefinitions. Each entry names a definition and holds either
    its new expression (explicit or dependency) or a touch, forced or not.
*/
public class DefinitionSet implements Serializable {

   /** One change of the set. */
   private static class Entry implements Serializable {
      String name;
      ExternalExpression expression;
      boolean explicit;
      boolean touchOnly;
      boolean forced;

      Entry(String name, ExternalExpression expression, boolean explicit,
            boolean touchOnly, boolean forced) {
         this.name = name;
         this.expression = expression;
         this.explicit = explicit;
         this.touchOnly = touchOnly;
         this.forced = forced;
      }
   }

   private Vector entries = new Vector();

   public DefinitionSet() {
   }

   public ExternalExpression createExpression(ParameterSet ps) {
      return new ExternalExpression(ps);
   }

   public ExternalExpression createExpression(String reference) {
      return new ExternalExpression(reference);
   }

   public ExternalExpression createExpression(String operator,
                                              ExternalExpression[] args) {
      return new ExternalExpression(operator, args);
   }

   /** name = exp: evaluated once and kept as a value. */
   public JaMReturn defineExplicitly(String name, ExternalExpression exp) {
      return define("DefinitionSet.defineExplicitly", name, exp, true);
   }

   /** name is exp: kept as a formula. */
   public JaMReturn defineDependency(String name, ExternalExpression exp) {
      return define("DefinitionSet.defineDependency", name, exp, false);
   }

   private JaMReturn define(String method, String name, ExternalExpression exp,
                            boolean explicit) {
      JaMReturn jmr = checkName(method, name);
      if (jmr != null) return jmr;
      if (exp == null)
         return new JaMReturn(method, "The expression for "+name+" is null.", 2);
      if (exp.hasError())
         return new JaMReturn(method, exp.getError(), 2);
      Entry entry = new Entry(name, exp, explicit, false, false);
      // A later definition of the same name in the set replaces the earlier one.
      for (int a=0;a<entries.size();a++) {
         Entry old = (Entry)entries.elementAt(a);
         if (!old.touchOnly && old.name.equals(name)) {
            entries.setElementAt(entry, a);
            return new JaMReturn(method, true);
         }
      }
      entries.add(entry);
      return new JaMReturn(method, true);
   }

   /** Re-evaluate the named definition and what depends on it. */
   public JaMReturn forceEvaluation(String name) {
      JaMReturn jmr = checkName("DefinitionSet.forceEvaluation", name);
      if (jmr != null) return jmr;
      entries.add(new Entry(name, null, false, true, true));
      return new JaMReturn("DefinitionSet.forceEvaluation", true);
   }

   /** Re-evaluate the definitions that require the named one. */
   public JaMReturn refreshRequiredBy(String name) {
      JaMReturn jmr = checkName("DefinitionSet.refreshRequiredBy", name);
      if (jmr != null) return jmr;
      entries.add(new Entry(name, null, false, true, false));
      return new JaMReturn("DefinitionSet.refreshRequiredBy", true);
   }

   private static JaMReturn checkName(String method, String name) {
      if ((name == null) || (name.length() == 0))
         return new JaMReturn(method, "The definition name is empty.", 1);
      if (containsWhitespace(name))
         return new JaMReturn(method, "Definition name \""+name+"\" contains white space.", 1);
      return null;
   }

   public int size() {
      return entries.size();
   }

   public String getDefnNameAt(int a) {
      return ((Entry)entries.elementAt(a)).name;
   }

   public ExternalExpression getExpressionAt(int a) {
      return ((Entry)entries.elementAt(a)).expression;
   }

   public boolean isExplicitAt(int a) {
      return ((Entry)entries.elementAt(a)).explicit;
   }

   public boolean isTouchOnlyAt(int a) {
      return ((Entry)entries.elementAt(a)).touchOnly;
   }

   public boolean isForcedAt(int a) {
      return ((Entry)entries.elementAt(a)).forced;
   }

   public void removeDefinitionAt(int a) {
      entries.removeElementAt(a);
   }

   /** Puts a forced touch of an existing definition at index a. */
   void addDefinitionAt(int a, Definition d) {
      entries.insertElementAt(new Entry(d.getPathName(), null, false, true, true), a);
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      for (int a=0;a<entries.size();a++) {
         Entry e = (Entry)entries.elementAt(a);
         if (a > 0) sb.append("\n");
         if (e.touchOnly)
            sb.append((e.forced ? "force " : "refresh ")+e.name+";");
         else
            sb.append(e.name+(e.explicit ? " = " : " is ")+e.expression+";");
      }
      return sb.toString();
   }

   public static boolean containsWhitespace(String s) {
      if (s == null) return true;
      for (int a=0;a<s.length();a++)
         if (Character.isWhitespace(s.charAt(a))) return true;
      return false;
   }
}
