/*
 * Tests Client.main against a scripted server on a local port. One test plays a short game over a
 * real socket on a background thread and checks the two lines the client sent. The other closes a
 * port so that nothing listens on it, then checks that main returns and that no thread dies with
 * an uncaught exception.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

public class ClientTest {

    // main connects, plays the server's lines and returns once the server says the game is over
    @Test
    @Timeout(10)
    public void mainPlaysUntilGameOver() throws Exception {
        // The server thread fills this list; join below lets the test thread read it afterwards.
        List<String> heard = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which the client is then given.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread game = new Thread(() -> {
                try (Socket s = server.accept()) {
                    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    out.println("Hello 7 800 800 2 0");
                    heard.add(in.readLine());
                    out.println("ok");
                    out.println("Status 400 400 0 0 1");
                    heard.add(in.readLine());
                    out.println("Info GameOver");
                } catch (Exception e) {
                    // Recording the exception makes the final assertion fail with its text instead
                    // of the thread ending unnoticed.
                    heard.add(e.toString());
                }
            });
            game.start();
            Client.main(new String[] {"localhost", "" + server.getLocalPort()});
            // Joining inside the try keeps the server socket open until the scripted game has
            // finished.
            game.join();
        }
        assertEquals(List.of("guard 1 0 4", "move 1 -1"), heard);
    }

    // with no server on the port, main reports it and returns without starting the game thread
    @Test
    @Timeout(10)
    public void mainReturnsWhenNoServerAnswers() throws Exception {
        int port;
        // Closing the socket at once frees the port, so the client's connection should be refused.
        try (ServerSocket server = new ServerSocket(0)) {
            port = server.getLocalPort();
        }
        List<Throwable> thrown = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches an exception from any thread that dies uncaught, including threads started
        // inside main.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            Client.main(new String[] {"localhost", "" + port});
        } finally {
            // Restored so the handler does not outlast this test.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), thrown);
    }
}
