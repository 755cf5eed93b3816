/*
 * Starts a bot client. main takes an optional host and port from the arguments. The constructor
 * opens a socket there, hands its line writer and reader to a Control thread, and waits for that
 * thread before closing the socket.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class Client {
    private Socket echoSocket = null;
    private PrintWriter out = null;
    private BufferedReader in = null;
    private BufferedReader stdIn;
    private static String host = "localhost";
    /**
     * These are the defaults when main gets no arguments; main must set them before it constructs
     * Client, because the constructor reads them.
     */
    private static int port = 3012;


    // connects to host:port and runs the control thread until it finishes
    public Client() {

        // create connection
        try {
            echoSocket = new Socket(host, port);
            // Autoflush is on, so each println from Control is sent at once.
            out = new PrintWriter(echoSocket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(echoSocket.getInputStream()));
        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: " + host);
            return;
        } catch (IOException e) {
            System.err.println("Couldn't get I/O for the connection to: " + host);
            return;
        }

        System.out.println("connection made");
        Control control = new Control(this, out, in);
        control.start();
        try {
            // Blocks until the game loop in Control ends; interrupt and close errors below are
            // ignored.
            control.join();
            echoSocket.close();
        } catch (InterruptedException e) {

        } catch (IOException e) {

        }

    }

    // main

    public static void main(String[] args) {

        if (args.length == 0) {
            // do nothing
        } else if (args.length == 1) {
            host = args[0];
        } else if (args.length >= 2) {
            host = args[0];
            port = Integer.parseInt(args[1]);
        }

        System.out.println("Hostname: " + host);
        System.out.println("Port: " + port);
        // create client object
        new Client();
        System.out.println("Program Exiting\n");
    }
}
