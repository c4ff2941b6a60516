/*
 * A Swing window with a text field and a Send button that passes each non-empty message over a new
 * TCP connection to port 1101. The host comes from the system property hugo.host, or hugo.example
 * if it is unset. Enter in the field and a click on the button share one listener. After a send,
 * the field is cleared and a dialog shows success, or shows the IOException message on failure.
 * Closing the window ends the JVM.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class JHugo extends JFrame {
    private static final long serialVersionUID = 1L;

    public static void main(String[] args) {
        new JHugo();
    }
    
    private JTextField message;
    private JButton button;
    /**
     * Dialog parent for the inner listener, where this would refer to the listener, not the frame.
     */
    private JHugo self = this;
    
    private JHugo() {
        super("JHugo");

        message = new JTextField();
        button = new JButton("Send");
        SendListener sendListener = new SendListener();
        message.addActionListener(sendListener);
        button.addActionListener(sendListener);
        
        add(message, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        
        pack();
        // Set after pack, so a packed window smaller than 480 by 48 grows to that size.
        setMinimumSize(new Dimension(480, 48));
        setLocationRelativeTo(null); // Center
        setVisible(true);
    }
    
    private class SendListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Only empty text is rejected, so whitespace-only text is still sent.
            if (message.getText().length() > 0) {
                try {
                    // Send the message to Hugo
                    Socket out = new Socket(System.getProperty("hugo.host", "hugo.example"), 1101);
                    // The finally closes the socket even if the write fails, and the exception
                    // then reaches the outer catch with the field text kept.
                    try {
                        out.getOutputStream().write((message.getText() + "\n").getBytes("ISO-8859-15"));
                    } finally {
                        out.close();
                    }
                    
                    // Clear and inform
                    message.setText("");
                    // The connect and write ran on the event thread, so the window stays
                    // unresponsive until they finish.
                    JOptionPane.showMessageDialog(self, "Message was sent successfully!", "Success", JOptionPane.INFORMATION_MESSAGE);
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(self, "Error connecting to Hugo!\n\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(self, "You must type a message first!", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
