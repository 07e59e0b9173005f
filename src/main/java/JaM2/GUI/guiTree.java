package JaM2.GUI;

import JaM2.JaMReturn;
import JaM2.RemoteScript;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel holding the directory tree of a remote script. The root node is "/" and every other node
 * is a directory name ending in '/', so the names along a path join into the directory's path.
 * Selecting a node lists that directory into the table model.
 */
public class guiTree extends JPanel {
  private RemoteScript scr;
  private DefaultTableModel tableM;
  private String username;
  private String password;
  private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("/");
  private DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
  private JTree tree = new JTree(treeModel);

  public guiTree(RemoteScript scr, DefaultTableModel tableM, String username, String password) {
    super(new BorderLayout());
    this.scr = scr;
    this.tableM = tableM;
    this.username = username;
    this.password = password;
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          if (tree.getSelectionPath() != null) listSelected();
        }
      });
    add(new JScrollPane(tree), BorderLayout.CENTER);
  }

  /** Removes every node but the root. */
  public void clear() {
    rootNode.removeAllChildren();
    treeModel.reload();
  }

  /** Adds a child under the selected node, or under the root when nothing is selected. */
  public DefaultMutableTreeNode addObject(String child) {
    TreePath parentPath = tree.getSelectionPath();
    if (parentPath == null) return addObject(null, child);
    return addObject((DefaultMutableTreeNode) parentPath.getLastPathComponent(), child);
  }

  /** Adds a child under parent, or under the root when parent is null. */
  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, String child) {
    if (parent == null) parent = rootNode;
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
    tree.scrollPathToVisible(new TreePath(childNode.getPath()));
    return childNode;
  }

  /** The selected path, or null when nothing is selected. */
  public TreePath getPath() {
    return tree.getSelectionPath();
  }

  /** The path of the selected directory, such as "/a/b/", or "/" when nothing is selected. */
  public String getObject() {
    TreePath p = tree.getSelectionPath();
    if (p == null) return "/";
    String s = "";
    for (int i = 0; i < p.getPathCount(); i++) s = s + p.getPathComponent(i).toString();
    return s;
  }

  // Fills the table with the selected directory's listing, in the columns of dV's table.
  private void listSelected() {
    String dir = getObject();
    while (tableM.getRowCount() > 0) tableM.removeRow(0);
    try {
      JaMReturn jr = scr.listing(username, password, dir);
      if (!(jr.getValue() instanceof Vector)) {
        System.err.println(jr.getErrorMessage());
        return;
      }
      Vector list = (Vector) jr.getValue();
      for (int i = 0; i < list.size(); i++) {
        String[] f = (String[]) list.elementAt(i);
        if (f.length >= 7) {
          String exp = scr.getExpression(username, password, dir + f[0]).getValue().toString();
          String val = scr.getDefinitionValue(username, password, dir + f[0]).getValue().toString();
          Object row[] = {f[0], val, exp, f[5], f[6], f[1], f[2], f[3]};
          tableM.addRow(row);
        } else if (!f[0].equals("./") && !f[0].equals("../")) {
          Object row[] = {f[0], "[DIRECTORY]", "[DIRECTORY]", "-", "-", f[1], f[2], f[3]};
          tableM.addRow(row);
        }
      }
    } catch (IOException ioe) {
      System.err.println("Error !\n" + ioe.getMessage());
    }
  }
}
