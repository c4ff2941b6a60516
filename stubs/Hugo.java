// Stand-in for the Hugo server, which cannot be had here: it listens on port 1101 and prints each
// message, read as ISO-8859-15 up to its newline, on standard output. Start: java stubs/Hugo.java
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class Hugo {
    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(1101)) {
            while (true) {
                try (Socket in = server.accept()) {
                    System.out.println(new BufferedReader(new InputStreamReader(in.getInputStream(), "ISO-8859-15")).readLine());
                }
            }
        }
    }
}
