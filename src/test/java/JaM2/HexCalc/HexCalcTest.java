/*
 * Chains HexCalc statements whose operands are hex strings or names of earlier results, and checks
 * the hex string each one yields.
 */
package JaM2.HexCalc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Hex sums through HexCalc beyond HexCalcExample's (whose run DefinitionSetTest checks). */
public class HexCalcTest {

  HexCalc hc = new HexCalc();

  @Test
  public void negativeValuesCarryOn() {
    hc.addStatement("./d", "HexSubtract", new String[] {"2", "5"});
    hc.addStatement("./e", "HexAdd", new String[] {"./d", "-1"});
    hc.addStatement("./f", "HexMultiply", new String[] {"./e", "-4"});
    // (2 - 5 + -1) * -4 = 16
    assertEquals("10", hc.getNamedValue("./f"));
    // The points are 3 and 4 apart on the two axes, so the distance is 5.
    hc.addPoint2D("./p1", "0", "0");
    hc.addPoint2D("./p2", "-3", "-4");
    hc.addPoint2dDistance("./distance", "./p1", "./p2");
    assertEquals("5", hc.getNamedValue("./distance"));
  }
}
