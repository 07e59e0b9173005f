/*
 * Shows a remote definition store as a directory tree on the left and a sortable table of the
 * current directory's entries on the right, talking to the server through the RMI object in scr.
 * main reads the credentials and looks up scr before it builds the panel, because the field
 * initializer for treePanel reads scr, username and password when the panel is constructed.
 * populateTree walks the remote directories depth first, adding tree nodes, and calls
 * populateTable at each level. populateTable clears the table and fills it from the listing of the
 * directory the tree path points to. Menu actions create entries on the server and then reload the
 * same table.
 */
package JaM2.GUI;

import JaM2.DefinitionSet;
import JaM2.ExternalExpression;
import JaM2.JaMReturn;
import JaM2.ParameterSet;
import JaM2.RemoteScript;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.Naming;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class dV extends JPanel {
  private int newNodeSuffix = 1;
  /**
   * Static so main can assign it before any panel exists; every remote call in this class goes
   * through it.
   */
  static RemoteScript scr;
  /**
   * Absolute remote directory that populateTree is listing; it grows by one directory name per
   * recursion step and is put back after each step returns.
   */
  private String presentDir = new String("/");
  /**
   * Most recently added tree node, passed to the nested populateTree call as the parent for that
   * directory's children.
   */
  private DefaultMutableTreeNode lastNode = null;

    private boolean DEBUG = true;
  /**
   * Read from standard input in main and sent with every remote call; it must be set before a
   * panel is created, since treePanel receives it at construction.
   */
  private static String username = null;
  private static String password = null;
  final  String[] columnNames =  {  "Definition","Value","Expression", "Dependents","Dependencies", "Owner", "Group", "Permission" };
  /**
   * Rows follow the order of columnNames; the JTable sees this model only through sorter, which
   * also gets the header mouse listener below.
   */
  final DefaultTableModel tableM = new DefaultTableModel(columnNames,0);
  final guiTree treePanel = new guiTree(scr,tableM,username,password);
  TableSorter sorter = new TableSorter(tableM);
  JTable table = new JTable(sorter);
  JLabel label1;
  JLabel label2;
  JLabel label3;


  public dV(final JFrame frame) {
    // Set up the table properties
    final ListSelectionModel rowSM = table.getSelectionModel();

    // Copies the first two columns of the lowest selected row, the definition name and its value,
    // into the two detail labels under the table; an empty selection leaves the labels unchanged.
    rowSM.addListSelectionListener(new ListSelectionListener() {
	public void valueChanged(ListSelectionEvent e) {
	    //Ignore extra messages.
	    if (e.getValueIsAdjusting()) return;

	    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	    if (lsm.isSelectionEmpty()) {
		//
	    } else {
		int selectedRow = lsm.getMinSelectionIndex();
		TableModel tData = table.getModel();
		String va = (String) tData.getValueAt(selectedRow,0);
		String vb = (String) tData.getValueAt(selectedRow,1);
		label1.setText(va);
		label2.setText(vb);
	    }
	}
	});

    JPanel right = new JPanel();
    JPanel details = new JPanel();
    right.setLayout(new BorderLayout());
    details.setLayout(new GridLayout(2,1));
    label1 = new JLabel(" ");
    label1.setForeground(Color.black);

    label2 = new JLabel(" ");

    details.add(label1);
    details.add(label2);

    sorter.addMouseListenerToHeaderInTable(table);

    // One dialog shared by both Add menu items; each item shows it, reads the validated text as
    // the new name and does nothing when that text is null.
    final CustomDialog customDialog = new CustomDialog(frame,
        "geisel");
    customDialog.pack();
    setLayout(new BorderLayout());
    JToolBar toolBar = new JToolBar();

    JButton button = null;
    //first button (not added to the toolbar)
    button = new JButton(new ImageIcon("left.gif"));
    button.setToolTipText("This is the left button");
    button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.out.println("Action for first button");
        }
      });
    //second button
    button = new JButton(new ImageIcon("cycle.gif"));
    button.setToolTipText("Refresh");
    button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          populateTable();
        }
      });
    toolBar.add(button);
    //third button (not added to the toolbar)
    button = new JButton(new ImageIcon("right.gif"));
    button.setToolTipText("This is the right button");
    button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.out.println("Action for third button");
        }
      });
    add(toolBar, BorderLayout.NORTH);
    table.setPreferredScrollableViewportSize(new Dimension( 500,200));
    JScrollPane scrollPane = new JScrollPane(table);
    right.add(scrollPane, BorderLayout.CENTER);
    right.add(details,BorderLayout.SOUTH);
    // Builds the tree from the remote root; this also fills the table, because populateTree ends
    // by calling populateTable.
    populateTree(treePanel,"/",null);   // initialize the tree here.
    treePanel.setPreferredSize(new Dimension( 400,700));



    JMenuBar menuBar = new JMenuBar();
        frame.setJMenuBar(menuBar);
	
	
	
        //Build the first menu.
        JMenu menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);
        menu.getAccessibleContext().setAccessibleDescription(
        "The only menu in this program that has menu items");
        menuBar.add(menu);



        JMenu submenu = new JMenu("Add"); //a submenu
        submenu.setMnemonic(KeyEvent.VK_A);
        JMenuItem menuItem = new JMenuItem("New Directory",
					  KeyEvent.VK_D);
        // Creates directory s under the tree's current object, submits an empty definition set,
        // adds s with a trailing slash as a tree node so it reads as a directory, and reloads the
        // table. An IOException from any of these remote calls ends the program.
        menuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  customDialog.setVisible(true);
            String s = customDialog.getValidatedText();
            if (s != null) {
		  try {
                DefinitionSet ds = new DefinitionSet();
                JaMReturn jr = scr.makeDir(username,password,treePanel.getObject(),s);
                jr = scr.changeDefinitions(username,password,ds);
		    treePanel.addObject(s + "/");

                populateTable();
		  }
                catch (IOException ioe) {
                 System.err.println("Error !\n" + ioe.getMessage());
		     System.exit(1);
	         }
            }
	      }
        });
        submenu.add(menuItem);

        menuItem = new JMenuItem("New Integer");
        // Defines a new integer named s under the tree's current object: the server's settable
        // JaMInteger parameter set gets Value 0 and becomes an expression, and the definition set
        // holding that dependency is sent in one changeDefinitions call.
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		  customDialog.setVisible(true);
		  String s = customDialog.getValidatedText();
		  if (s == null) return;
		  try {
                DefinitionSet ds = new DefinitionSet();
                JaMReturn jr = scr.getSetableParameterSet(username,password,"JaMInteger");
		    ParameterSet ps = (ParameterSet) jr.getValue();
		    jr = ps.setParameter("Value",0);
		    ExternalExpression ex1 = ds.createExpression(ps);
		    ds.defineDependency(treePanel.getObject()+s,ex1);
		    jr = scr.changeDefinitions(username,password,ds);
		  populateTable();
		  }
		  catch (IOException ioe) {
                 System.err.println("Error !\n" + ioe.getMessage());
		     System.exit(1);
	         }
	      }
        });
        submenu.add(menuItem);
	
        menu.add(submenu);
        menu.addSeparator();

        menuItem = new JMenuItem("Refresh",KeyEvent.VK_R);
        menuItem.getAccessibleContext().setAccessibleDescription(
	      "Refresh");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		  treePanel.clear();
		  // The row count is read once and row 0 removed that many times, since each removal
		  // shifts the remaining rows up. populateTree then refills the table through
		  // populateTable.
		  int tn = tableM.getRowCount();
		  int v=0;
		  for (v=0;v<tn;v++) {
                tableM.removeRow(0);
		  }
		  populateTree(treePanel,"/",null);   // rebuild the tree here.
	      }
        });
        menu.add(menuItem);
        menu.addSeparator();

        menuItem = new JMenuItem("Exit",KeyEvent.VK_E);
        menuItem.getAccessibleContext().setAccessibleDescription(
        "This doesn't really do anything");
	
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              System.exit(0);
	      }
        });
        menu.add(menuItem);

        menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menu.getAccessibleContext().setAccessibleDescription(
	    "This menu does nothing");
	
        menuItem = new JMenuItem("Version 2.0");
        menuItem.getAccessibleContext().setAccessibleDescription(
						"Version");
        menu.add(menuItem);
	
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(menu);




    // Tree on the left, table plus detail labels on the right; the divider starts 150 pixels from
    // the left edge.
    JSplitPane
	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				  treePanel,
				  right);
    splitPane.setOneTouchExpandable(true);
    splitPane.setDividerLocation(150);
    add(splitPane, BorderLayout.CENTER);
    splitPane.setPreferredSize(new Dimension(400, 200));
  }

  public void populateTable() {
	    // Empties the table, then lists the directory named by the tree path. The path string is
	    // the concatenation of the path's components, with the last one left out when it names a
	    // definition rather than a directory. When getPath returns null the root "/" is listed. A
	    // failed remote call ends the program.
	    JaMReturn jr = null;
      TreePath cP = treePanel.getPath();
      String cpath = "";
      int tn = tableM.getRowCount();
	    int v=0;
	    for (v=0;v<tn;v++) {
        tableM.removeRow(0);
	    }
      if (cP != null) {
      int n = cP.getPathCount();
      String lastElement = cP.getPathComponent(n-1).toString();
      int l = lastElement.length();
      // a selected definition (not a directory) is dropped from the path
      if (lastElement.charAt(0)!='/' && (lastElement.charAt(l-1)!='/' || lastElement.charAt(l-2)=='.'))  n=n-1;
      for (v=0;v<n;v++) {
		    cpath = cpath + cP.getPathComponent(v).toString();
      }
      } else cpath="/";
      try {
        // Moves the remote working directory to cpath before listing it; only the listing result
        // left in jr is used afterwards.
        jr = scr.changeDirectory(username,password,cpath);
        jr = scr.presentDir(username,password);
        jr = scr.listing(username,password,cpath);

	    } catch (IOException ioe) {
        System.err.println("Error !\n" + ioe.getMessage());
	System.exit(1);
	    }

	    // Each listing entry is a String[]: seven or more fields mark a definition, fewer a
	    // directory. Fields 1 to 3 fill Owner, Group and Permission in both cases, and fields 5
	    // and 6 fill Dependents and Dependencies for definitions.
	    Vector list = (Vector) jr.getValue();
	    for (int i=0;i<list.size();i++) {
        StringBuffer s = new StringBuffer();
        String[] f;
        f = (String[])list.elementAt(i);
	      if (f.length >= 7) {
		  s.append(f[0] + " is a definition which has " + f[5] + " dependents. It is owned by " + f[1] + " " +f[2]+f[3]);
		        try {
              // Value and expression are fetched by the full name, cpath plus the entry name,
              // which costs two extra remote calls per definition.
              String exp = scr.getExpression(username,password,cpath+f[0]).getValue().toString();
              String val = scr.getDefinitionValue(username,password,cpath+f[0]).getValue().toString();
		          // Order matches columnNames: Definition, Value, Expression, Dependents, Dependencies,
		          // Owner, Group, Permission.
		          Object data1[] = {f[0],val,exp,f[5],f[6],f[1],f[2],f[3]};
              tableM.addRow(data1);
		        } catch (IOException ioe) {
                System.err.println("Error !\n" + ioe.getMessage());
  		          System.exit(1);
		        }
	      } else  {
        s.append(f[0] + " is a directory." + "It is owned by " + f[1] + " " +f[2]+f[3]);
        // The "./" and "../" entries from the listing are not shown as rows.
        if (!f[0].equals("./") && !f[0].equals("../") ) {
		      Object data1[] = {f[0],"[DIRECTORY]","[DIRECTORY]","-","-",f[1],f[2],f[3]};
          tableM.addRow(data1);
	     }
	    }
	    }
  }

/* Method: populateTree
 *             path      : the directory to return to after each subdirectory.
 */
    public void populateTree(guiTree treePanel,String path,DefaultMutableTreeNode pn) {
    // Lists presentDir rather than path; on every call made in this class the two are equal, and
    // path is kept only as oldDir to return to. For each subdirectory it adds a node under pn
    // (null at the top), appends the name to presentDir, changes the remote directory there,
    // recurses, then changes back and restores presentDir. Example: from "/" an entry "a/" gives
    // presentDir "/a/" in the nested call and "/" again afterwards.
    JaMReturn jr = null;
    String oldDir = path;
    DefaultMutableTreeNode parentNode = pn;
    try {
      jr = scr.listing(username,password,presentDir);
	  } catch (IOException ioe) {
       System.err.println("Error !\n" + ioe.getMessage());
	     System.exit(1);
      }
    // The entries are taken out of jr here because the directory changes inside the loop reassign
    // jr.
    Vector v = (Vector) jr.getValue();
    for (int i=0;i<v.size();i++) {
      StringBuffer s = new StringBuffer();
      String[] f;
      f = (String[])v.elementAt(i);
	    if (f.length >= 7) {
	      s.append(f[0] + " is a definition which has " + f[5] + " dependents. It is owned by " + f[1] + " " +f[2]+f[3]);
	    } else  {
	      s.append(f[0] + " is a directory." + "It is owned by " + f[1] + " " +f[2]+f[3]);
	      if (f[0].equals("./") || f[0].equals("../")) continue;
	      lastNode = treePanel.addObject(parentNode,f[0]);
	      presentDir = presentDir+f[0];
	      try {
          jr = scr.changeDirectory(username,password,presentDir) ;
	      } catch (IOException ioe) {
            System.err.println("Error !\n" + ioe.getMessage());
		      System.exit(1);
	      }

        populateTree(treePanel,presentDir,lastNode);
	      try {
          jr = scr.changeDirectory(username,password,oldDir) ;
	      } catch (IOException ioe) {
            System.err.println("Error !\n" + ioe.getMessage());
		      System.exit(1);
	      }
	      presentDir=oldDir;
	    }
	  }
	// Runs once per directory visited, after that directory's subtree is complete, so a full build
	// reloads the table once for each directory.
	populateTable();
  }

    static public void main(String argv[]) {
	// Exactly two arguments are required: the host name and the RMI object name.
	if (argv.length != 2) {
	    System.err.println("Usage: java dV <hostname> <object_ref>");
	    System.exit(1);
	}

	System.out.println("JaM2 dV Version (version 1.0)");
	System.out.println("Sam Sample - Sample Labs ");
	System.out.println("(C) 2001 Sample Labs, 1 Example Street, EXAMPLETOWN");
	System.out.print("Enter username: ");
	try {
	    BufferedReader stdin = new BufferedReader
		(new InputStreamReader(System.in));
	    // Both values are plain lines from standard input, stored in the static fields before the
	    // panel is built.
	    username = stdin.readLine();
	    System.out.print("Password: ");
	    password = stdin.readLine();
	}
	catch (IOException ioe) {
	    System.err.println("IO Exception reading username and password:\n" + ioe.getMessage());
	    System.exit(1);
	}

	String hostname = argv[0];
	System.out.println("\nTrying to connect to remote host " + hostname);
	String objectRef = argv[1];
	System.out.println("Script reference is " + objectRef);


	try {
	    // Looks up an RMI name of the form //hostname/objectRef. A failure is printed and ends
	    // the program.
	    scr = (RemoteScript)Naming.lookup("//" +
					      hostname + "/" +  objectRef  );
	}
	catch (Exception ee) {
	    System.err.println("Exception thrown during parsing:");
	    System.err.println(ee.getClass().getName()+": "+ee.getMessage());
	    ee.printStackTrace();
	    System.exit(1);
	}

	// Built only after scr is set, since constructing dV reads scr, username and password.
	JFrame frame = new JFrame("Definition Explorer");

        frame.setSize(800,700);
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(new dV(frame));
        frame.addWindowListener(new WindowAdapter() {
	      public void windowClosing(WindowEvent e) {
        System.exit(0);
          }
        });
        frame.pack();
        frame.setVisible(true);
	}
}
