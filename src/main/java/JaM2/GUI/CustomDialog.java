package JaM2.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for one name. OK with an empty name is refused and the dialog stays open;
 * Cancel or closing the window gives no name. The string argument becomes the dialog's component
 * name.
 */
public class CustomDialog extends JDialog {
  private String typedText = null;
  private JTextField textField = new JTextField(20);
  private JLabel message = new JLabel(" ");

  public CustomDialog(Frame aFrame, String aWord) {
    super(aFrame, "Enter a name", true);
    setName(aWord);
    message.setForeground(Color.red);
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ActionListener okAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String s = textField.getText().trim();
          if (s.length() == 0) {
            message.setText("A name is needed.");
            return;
          }
          typedText = s;
          setVisible(false);
        }
      };
    ok.addActionListener(okAction);
    textField.addActionListener(okAction);
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setVisible(false);
        }
      });
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          setVisible(false);
        }
      });
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    JPanel center = new JPanel(new BorderLayout());
    center.add(new JLabel("Name:"), BorderLayout.NORTH);
    center.add(textField, BorderLayout.CENTER);
    center.add(message, BorderLayout.SOUTH);
    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  /** Clears the last entry each time the dialog is shown. */
  public void setVisible(boolean b) {
    if (b) {
      typedText = null;
      textField.setText("");
      message.setText(" ");
      setLocationRelativeTo(getOwner());
    }
    super.setVisible(b);
  }

  /** The entered name, or null when the dialog was cancelled. */
  public String getValidatedText() {
    return typedText;
  }
}
