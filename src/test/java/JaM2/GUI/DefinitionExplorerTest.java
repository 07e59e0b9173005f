/*
 * startDV builds one Script shared by both tests, holding /d1/x=7, /n1=10 and /n2=9. It binds the
 * Script in an RMI registry on a free loopback port and starts dV.main, feeding user and password
 * through a replaced System.in, then finds the frame and the dV panel. The helpers search
 * components recursively, including menu popups, run work on the Swing event thread and return its
 * result, and answer modal dialogs by polling for a shown CustomDialog. The state is static, so
 * directories and integers added by one test remain visible to the other.
 */
package JaM2.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import JaM2.Base.BaseUtils;
import JaM2.DefinitionSet;
import JaM2.ParameterSet;
import JaM2.Script;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts dV through its main against a Script bound in a registry on loopback, with the user name
 * and password on standard input, and works its window as a user would. Needs a display (Xvfb).
 */
public class DefinitionExplorerTest {

  /**
   * Set once in startDV and shared by every test.
   */
  static Script script;
  static JFrame frame;
  static dV panel;

  /**
   * Defines name as a constant JaMInteger expression, as root, and fails the setup unless the
   * change is accepted.
   */
  static void defineInt(String name, int v) throws Exception {
    DefinitionSet ds = new DefinitionSet();
    ParameterSet ps = (ParameterSet) script.getSetableParameterSet("root", "rootpw", "JaMInteger").getValue();
    ps.setParameter("Value", v);
    ds.defineDependency(name, ds.createExpression(ps));
    assertEquals(0, script.changeDefinitions("root", "rootpw", ds).getStatus());
  }

  @BeforeClass
  public static void startDV() throws Exception {
    script = new Script("rootpw");
    new BaseUtils().RegisterBaseClasses(script, "rootpw");
    script.makeDir("root", "rootpw", "/", "d1");
    defineInt("/d1/x", 7);
    defineInt("/n1", 10);
    defineInt("/n2", 9);
    int port;
    // Binding port 0 picks a free port, and the socket is closed again so the registry can bind
    // that port.
    try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    LocateRegistry.createRegistry(port);
    // rebind replaces any earlier binding named "jam".
    Naming.rebind("//localhost:" + port + "/jam", script);
    InputStream in = System.in;
    // One line per read, as typed at a terminal.
    System.setIn(new SequenceInputStream(new ByteArrayInputStream("root\n".getBytes()),
        new ByteArrayInputStream("rootpw\n".getBytes())));
    // The finally block restores System.in even if main throws.
    try {
      dV.main(new String[] {"localhost:" + port, "jam"});
    } finally {
      System.setIn(in);
    }
    // If no frame has this title, frame stays null and the next line fails.
    for (Frame f : Frame.getFrames()) if ("Definition Explorer".equals(f.getTitle())) frame = (JFrame) f;
    panel = find(frame.getContentPane(), dV.class, null);
  }

  /**
   * Depth-first search returning the first match, or null when there is none. When text is given
   * the match is cast to AbstractButton, so text only works for button classes. A JMenu's items
   * live in its popup menu, which is searched explicitly.
   */
  static <T extends Component> T find(Container c, Class<T> k, String text) {
    for (Component x : c.getComponents()) {
      if (k.isInstance(x) && (text == null || text.equals(((AbstractButton) x).getText()))) return k.cast(x);
      if (x instanceof JMenu) {
        T t = find(((JMenu) x).getPopupMenu(), k, text);
        if (t != null) return t;
      }
      if (x instanceof Container) {
        T t = find((Container) x, k, text);
        if (t != null) return t;
      }
    }
    return null;
  }

  /**
   * invokeAndWait blocks until the task is done. The one-element array carries the result out of
   * the lambda, and checked exceptions are wrapped so the Runnable can throw them.
   */
  static <T> T onEDT(Callable<T> c) throws Exception {
    Object[] r = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
        try { r[0] = c.call(); } catch (Exception e) { throw new RuntimeException(e); }
      });
    @SuppressWarnings("unchecked") T t = (T) r[0];
    return t;
  }

  /**
   * Reads every row of one column in view order, on the event thread.
   */
  static Vector<String> column(int col) throws Exception {
    return onEDT(() -> {
        Vector<String> v = new Vector<String>();
        for (int i = 0; i < panel.table.getRowCount(); i++) v.add((String) panel.table.getValueAt(i, col));
        return v;
      });
  }

  /**
   * Polls up to 100 times at 100 ms intervals, about ten seconds, and returns null if no dialog
   * appears.
   */
  static CustomDialog shownDialog() throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof CustomDialog && w.isShowing()) return (CustomDialog) w;
      Thread.sleep(100);
    }
    return null;
  }

  /** Types name into the shown dialog and presses OK, or presses Cancel when name is null. */
  static void answer(String name) throws Exception {
    CustomDialog d = shownDialog();
    assertNotNull(d);
    onEDT(() -> {
        // The text is set even when cancelling, in which case it becomes null.
        find(d.getContentPane(), JTextField.class, null).setText(name);
        find(d.getContentPane(), AbstractButton.class, name == null ? "Cancel" : "OK").doClick();
        return null;
      });
  }

  /** Picks File > Add > item, answers the dialog with name and waits for the action to end. */
  static void add(String item, String name) throws Exception {
    JMenuItem mi = find(frame.getJMenuBar(), JMenuItem.class, item);
    // invokeLater keeps this thread free while the click opens a modal dialog that blocks the
    // event thread's action.
    SwingUtilities.invokeLater(() -> mi.doClick());
    answer(name);
    // An empty task on the event thread returns only after the menu action, resumed by the dialog
    // closing, has finished.
    onEDT(() -> null);
  }

  static Vector<String> names(String dir) {
    Vector<String> v = new Vector<String>();
    // Each listing entry is a String[] whose first element is the name.
    for (Object o : (Vector) script.listing("root", "rootpw", dir).getValue()) v.add(((String[]) o)[0]);
    return v;
  }

  /** Selects the root's first child (d1/), or the root itself, in the tree. */
  static DefaultMutableTreeNode select(boolean d1) throws Exception {
    JTree t = find(panel.treePanel, JTree.class, null);
    return onEDT(() -> {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) t.getModel().getRoot();
        if (d1) n = (DefaultMutableTreeNode) n.getChildAt(0);
        t.setSelectionPath(new TreePath(n.getPath()));
        return n;
      });
  }

  @Test
  public void treeAndTableShowTheScript() throws Exception {
    assertEquals("/", select(false).toString());
    assertTrue(column(0).containsAll(Arrays.asList("d1/", "n1", "n2")));
    // Clicking the Value header sorts numbers as numbers: 9 before 10.
    JTableHeader h = panel.table.getTableHeader();
    onEDT(() -> {
        // A synthetic click two pixels inside the header of column 1.
        h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, h.getHeaderRect(1).x + 2, 2, 1, false));
        return null;
      });
    Vector<String> values = column(1);
    // A string sort would put "10" before "9"; the values are added to the failure message.
    assertTrue(values.toString(), values.indexOf("9") < values.indexOf("10"));
    // Selecting d1/ lists its definitions; selecting a row shows its name and value below.
    assertEquals("d1/", select(true).toString());
    // Row index in view order, as column returns it.
    int row = column(0).indexOf("x");
    String shown = onEDT(() -> {
        panel.table.setRowSelectionInterval(row, row);
        // The labels are read in the same event-thread task that selects the row.
        return panel.label1.getText() + "=" + panel.label2.getText();
      });
    assertEquals("x=7", shown);
  }

  @Test
  public void newDirectoryAndNewIntegerChangeTheScript() throws Exception {
    DefaultMutableTreeNode d1 = select(true);
    // An empty name is refused: the dialog stays open for the next answer.
    JMenuItem mi = find(frame.getJMenuBar(), JMenuItem.class, "New Directory");
    SwingUtilities.invokeLater(() -> mi.doClick());
    // A blank answer is refused and the dialog stays open, so the next answer goes to the same
    // dialog.
    answer(" ");
    answer("nd");
    onEDT(() -> null);
    assertTrue(names("/d1/").contains("nd/"));
    // The new node is appended as d1's last child.
    assertEquals("nd/", d1.getChildAt(d1.getChildCount() - 1).toString());
    assertTrue(column(0).contains("nd/"));
    // Cancelling New Integer defines nothing.
    add("New Integer", null);
    // The Cancel answer set the field to null; no definition named "null" may appear.
    assertFalse(names("/d1/").contains("null"));
    add("New Integer", "ni");
    // A new integer defaults to 0.
    assertEquals("0", script.getDefinitionValue("root", "rootpw", "/d1/ni").getValue().toString());
    assertTrue(column(0).contains("ni"));
  }
}
