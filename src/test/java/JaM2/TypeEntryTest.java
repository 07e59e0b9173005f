/*
 * Registers test types in a private TypeRegistry, then reads their text form Name{ name value ...
 * } with recognise and parametersFromString. The tests check that names in any order reach their
 * own parameters, that quoted values may come first or last, and that an unclosed quote or brace
 * is refused.
 */
package JaM2;

import static org.junit.Assert.*;

import java.util.Enumeration;
import org.junit.Test;

/** The text form Name{ name value ... } of typed values, read by TypeEntry and ParamSubtypeList. */
public class TypeEntryTest {
   private final TypeRegistry reg = new TypeRegistry();

   /**
    * Arguments come in name/type pairs, each added with a null default; every type is registered
    * under Top.
    */
   private TypeEntry type(String name, String... paramsAndTypes) {
      ParameterSet ps = new ParameterSet(false);
      for (int i = 0; i < paramsAndTypes.length; i += 2)
         ps.addParameter(paramsAndTypes[i], paramsAndTypes[i + 1], (String) null);
      reg.addType(name, Top.class, ps, "Top");
      return reg.getTypeFromName(name);
   }

   @Test
   public void namesInAnyOrderAreReadIntoTheirOwnParameters() {
      TypeEntry t = type("T", "a", "INTEGER", "bb", "INTEGER", "ccc", "INTEGER");
      // The names are taken in the set's own enumeration order and written as n1, n2, n0, so the
      // text never follows the stored order.
      Enumeration e = t.getSetableParameters().getParamNames();
      String n0 = (String) e.nextElement(), n1 = (String) e.nextElement(), n2 = (String) e.nextElement();
      String text = "T{ " + n1 + " 1 " + n2 + " 2 " + n0 + " 0 }";
      assertTrue(text, t.recognise(text));
      ParameterSet p = t.parametersFromString(text);
      assertEquals(0, p.getParameter(n0).intValue());
      assertEquals(1, p.getParameter(n1).intValue());
      assertEquals(2, p.getParameter(n2).intValue());
   }

   @Test
   public void quotedValuesBeforeAfterAndBesideOtherNames() {
      TypeEntry t = type("S", "s", "STRING", "n", "INTEGER");
      assertTrue(t.recognise("S{ s \"x\" n 5 }"));
      assertEquals(5, t.parametersFromString("S{ s \"x\" n 5 }").getParameter("n").intValue());
      assertTrue(t.recognise("S{ n 5 s \"x\" }"));
      assertEquals("x", t.parametersFromString("S{ n 5 s \"x\" }").getParameter("s").stringValue());
      // The quote after x is never closed, so the text is refused.
      assertFalse(t.recognise("S{ n 5 s \"x }"));

      TypeEntry l = type("L", "l", "STRING_LIST");
      assertTrue(l.recognise("L{ l \"a\", \"b\" }"));
      assertArrayEquals(new String[] {"a", "b"},
         l.parametersFromString("L{ l \"a\", \"b\" }").getParameter("l").stringListValue());
   }

   @Test
   public void subtypeListWithAnUnclosedEntryIsRefused() {
      ParamSubtypeList l = new ParamSubtypeList("l", "N");
      l.setType(type("N", "n", "INTEGER"));
      // The second entry lacks its closing brace; the same list closed properly parses into two
      // values.
      assertFalse(l.parseIt("[N{ n 1 }, N{ n 2 ]"));
      assertTrue(l.parseIt("[N{ n 1 }, N{ n 2 }]"));
      assertEquals(2, l.paramValues().length);
   }
}
