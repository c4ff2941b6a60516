/*
 * Drives the JHugo window through its Swing components: start launches it once, and each test sets
 * the shared text field, triggers a send on the event thread, then reads the resulting message
 * with dialog(). Tests that send open port 1101 themselves to receive and check the bytes, and
 * tests share one frame, so each sets its own text first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class JHugoTest {
    private static JTextField message;
    private static JButton button;

    @BeforeClass
    public static void start() {
        System.setProperty("hugo.host", "localhost");
        JHugo.main(new String[0]);
        // Relies on JHugo being the first frame, with the field at component 0 and the button at
        // 1.
        JHugo frame = (JHugo) Frame.getFrames()[0];
        message = (JTextField) frame.getContentPane().getComponent(0);
        button = (JButton) frame.getContentPane().getComponent(1);
    }

    /** Waits for the showing dialog, disposes it and returns its message. */
    private static String dialog() throws InterruptedException {
        // Polls up to 100 times, sleeping 100 ms after each empty pass, so about ten seconds.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    window.dispose();
                    return (String) ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
                }
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void sendDeliversTextAndNewlineInLatin9() throws Exception {
        try (ServerSocket hugo = new ServerSocket(1101)) {
            hugo.setSoTimeout(10000);
            message.setText("Grüße €");
            SwingUtilities.invokeLater(button::doClick);
            try (Socket in = hugo.accept()) {
                // readAllBytes returns only at end of stream, so this also proves the connection
                // is closed after the newline.
                assertArrayEquals("Grüße €\n".getBytes("ISO-8859-15"), in.getInputStream().readAllBytes());
            }
            assertEquals("Message was sent successfully!", dialog());
            assertEquals("", message.getText());
        }
    }

    @Test
    public void emptyFieldIsRefused() throws Exception {
        message.setText("");
        // Fires the field's action, as pressing Enter would.
        SwingUtilities.invokeLater(message::postActionEvent);
        assertEquals("You must type a message first!", dialog());
    }

    @Test
    public void failedConnectionKeepsText() throws Exception {
        message.setText("again");
        SwingUtilities.invokeLater(button::doClick);
        assertTrue(dialog().startsWith("Error connecting to Hugo!"));
        assertEquals("again", message.getText());
        // Hugo drops the connection while a long message is written: the socket is still closed.
        int open = new File("/proc/self/fd").list().length;
        // 1 << 23 is 8,388,608 characters, so writing is still under way when the connection
        // drops.
        message.setText("x".repeat(1 << 23));
        try (ServerSocket hugo = new ServerSocket(1101)) {
            hugo.setSoTimeout(10000);
            SwingUtilities.invokeLater(button::doClick);
            hugo.accept().close();
            assertTrue(dialog().startsWith("Error connecting to Hugo!"));
        }
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
