/*
 * Shows a text area whose contents are handed to the JaM2 parser as a script for a remote object.
 * main reads a username and password from standard input, looks up the RemoteScript over RMI into
 * the static scr, and only then opens the window. Each press of Accept builds a fresh lexer and
 * parser over the current text, gives it the stored credentials and scr, and parses it, writing
 * output to standard output. Quit and closing the window both end the program.
 */
package JaM2.GUI;

import JaM2.Parser.Parser;
import JaM2.Parser.Yylex;
import JaM2.RemoteScript;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.Naming;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * JavaAM 2 Input GUI file
 */

public class guiInput
    extends JFrame
    implements ActionListener {
    private String newline = "\n";
    protected static final String textFieldString = "JTextField";
    protected static final String passwordFieldString = "JPasswordField";

    protected JLabel actionLabel;
    /**
     * Both buttons use this frame as their listener; actionPerformed tells them apart by their
     * action command strings.
     */
    protected JButton b1 = new JButton("Accept");
    protected JButton b2;
    protected JButton b3;
    protected JTextArea textArea;

    Parser parser;
    /**
     * Set by main before the frame is created and passed to each new parser; static so the static
     * main can fill it.
     */
    static RemoteScript scr;
    /**
     * Holds the bytes from the most recent Accept and is replaced on each press.
     */
    static InputStream theStream;
    private static String username = null;
    private static String password = null;

    public guiInput() {
        super("JaM2 RMI GUI Input");

        //Set the action command sent with the event
        //generated when each button is pressed.
        b1.setActionCommand("Accept");
        b2 = new JButton("Quit");
        b2.setActionCommand("Quit");

        //Listen for actions on buttons 1 and 2.
        this.b1.addActionListener(this);
        this.b2.addActionListener(this);

        textArea = new JTextArea("");
        textArea.setFont(new Font("Serif", Font.PLAIN, 16));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        JScrollPane areaScrollPane = new JScrollPane(textArea);
        areaScrollPane.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        areaScrollPane.setPreferredSize(new Dimension(400, 400));
        areaScrollPane.setBorder(
                                 BorderFactory.createCompoundBorder(
            BorderFactory.createCompoundBorder(BorderFactory.
                                               createTitledBorder("Input Window"),
                                               BorderFactory.createEmptyBorder(5, 5, 5, 5)),
                                               areaScrollPane.getBorder()));

        JPanel rightPane = new JPanel();
        JPanel leftPane = new JPanel();
        BoxLayout leftBox = new BoxLayout(leftPane, BoxLayout.Y_AXIS);
        leftPane.setLayout(leftBox);
        leftPane.add(areaScrollPane);
        rightPane.add(b1);
        rightPane.add(b2);

        JPanel contentPane = new JPanel();
        BoxLayout box = new BoxLayout(contentPane, BoxLayout.X_AXIS);
        contentPane.setLayout(box);
        contentPane.add(leftPane);
        contentPane.add(rightPane);
        setContentPane(contentPane);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Accept")) {
            // process command from text area
            String userInput = textArea.getText();
            // getBytes uses the platform default charset, so the lexer reads the text in that
            // encoding. A new Parser is built on each press, so no parser state carries over
            // between inputs.
            theStream = new ByteArrayInputStream(userInput.getBytes());
            parser = new Parser(new Yylex(theStream));
            parser.setUser(username, password);
            parser.setScript(scr);
            parser.setOutputStream(System.out);
            parser.setConnection(null);
            // The text is cleared before parsing, so the input is gone from the area even when
            // parse throws.
            textArea.setText("");
            try {
                parser.parse();
            }
            catch (Exception ee) {
                System.err.println("Exception thrown during parsing:");
                System.err.println(ee.getClass().getName() + ": " +
                                   ee.getMessage());
                ee.printStackTrace();
            }

        } else if (e.getActionCommand().equals("Quit")) {
            System.exit(0);
        }
    }

    /**
     * Creates the GUI and shows it.
     */
    public static void main(String argv[]) {
        // Exactly two arguments are required: the host name and the RMI object name.
        if (argv.length != 2) {
            System.err.println(
                "Usage: java JaM2.Parser.guiInput <hostname> <object_ref>");
            System.exit(1);
        }

        System.out.println("JaM2 guiInput Version (version 1.0)");
        System.out.println("Sam Sample - Sample Labs ");
        System.out.println(
            "(C) 2001 Sample Labs, 1 Example Street, EXAMPLETOWN");
        System.out.print("Enter username: ");
        try {
            BufferedReader stdin = new BufferedReader
                (new InputStreamReader(System.in));
            username = stdin.readLine();
            System.out.print("Password: ");
            password = stdin.readLine();
        }
        catch (IOException ioe) {
            System.err.println("IO Exception reading username and password:\n" +
                               ioe.getMessage());
            System.exit(1);
        }

        String hostname = argv[0];
        System.out.println("\nTrying to connect to remote host " + hostname);
        String objectRef = argv[1];
        System.out.println("Script reference is " + objectRef);

        try {
            // On lookup failure the error is printed and the program ends.
            scr = (RemoteScript) Naming.lookup("//" +
                                               hostname + "/" + objectRef);
        }
        catch (Exception ee) {
            System.err.println("Exception thrown during parsing:");
            System.err.println(ee.getClass().getName() + ": " + ee.getMessage());
            ee.printStackTrace();
            System.exit(1);
        }

        // Created only after scr, username and password are set, since every Accept passes them to
        // the parser.
        JFrame frame = new guiInput();

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }
}
