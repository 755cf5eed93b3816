/*
 * Drives Control without a socket. A reader replays a scripted server conversation and a
 * StringWriter collects the client's replies, which sent() splits into lines. The tests check the
 * reply to each message, Angle on the axes and in each quadrant, the waypoint moves, and Scan on
 * an empty line.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

public class ControlTest {

    /**
     * JUnit Jupiter builds a new test instance for each test method by default, so each test
     * starts with an empty writer.
     */
    private StringWriter written = new StringWriter();

    // a Control that reads the given server lines and writes into written
    private Control control(String... lines) {
        return new Control(null, new PrintWriter(written, true),
                new BufferedReader(new StringReader(String.join("\n", lines) + "\n")));
    }

    private String[] sent() {
        // \R matches any line break, including the one println writes on the platform.
        return written.toString().split("\\R");
    }

    @Test
    public void runAnswersEachStatusAndStopsWhenDead() {
        Control control = control("Hello 7 800 800 2 1", "ok",
                "Info PowerUp ArmorUp", "Info Alive 3", "Info Reset 300 300",
                "Status 300 300 0 0 0",
                "Status 301 299 1 1 0",
                "Scan bot 3 200 200 1", "Scan bot 4 501 399 2", "Scan powerup FireUp 100 100", "scan done",
                "Status 301 299 1 0 0",
                "Status 301 299 1 0 0",
                "Info Dead");
        control.run();
        String[] sent = sent();
        // The five replies are the guard answer to Hello, a move, a scan, a shot after the scan
        // results, and one more shot.
        assertEquals(5, sent.length);
        assertEquals("guard 1 0 4", sent[0]);
        assertEquals("move 1 -1", sent[1]);
        assertEquals("scan", sent[2]);
        // The shot aims at bot 4 and not at bot 3, whose last field, 1, equals the last field of
        // the Hello line.
        assertEquals("shot " + control.Angle(301, 299, 501, 399), sent[3]);
        assertTrue(sent[4].startsWith("shot "));
        int angle = Integer.parseInt(sent[4].substring(5));
        // Only the range of the second shot's angle is checked.
        assertTrue(angle >= 0 && angle <= 360);
    }

    @Test
    public void angleOnTheAxesAndInEachQuadrant() {
        Control control = control();
        assertEquals(90, control.Angle(5, 5, 5, 5));
        assertEquals(90, control.Angle(0, 0, 3, 0));
        assertEquals(180, control.Angle(0, 0, 0, 3));
        assertEquals(270, control.Angle(0, 0, -3, 0));
        assertEquals(360, control.Angle(0, 0, 0, -3));
        // For (2,1), atan2 gives 26.57 degrees; adding 90 gives 116.57, which is kept as 116. For
        // (2,-1) the expected value is 423, above 360.
        assertEquals(116, control.Angle(0, 0, 2, 1));
        assertEquals(243, control.Angle(0, 0, -2, 1));
        assertEquals(296, control.Angle(0, 0, -2, -1));
        assertEquals(423, control.Angle(0, 0, 2, -1));
    }

    // in an arena 800 wide and 600 high the first waypoint is (100,100) from there, and each one
    // reached gives the next: 2, 3, 4, 1
    @Test
    public void movetoPicksAWaypointAndCyclesThroughThem() {
        control("Hello 7 800 600 2 0", "ok",
                "Status 100 100 0 0 0",
                "Status 100 100 0 0 0",
                "Status 100 500 0 0 0",
                "Status 700 500 0 0 0",
                "Status 700 100 0 0 0",
                "Info GameOver").run();
        String[] sent = sent();
        // sent[0] is the guard answer to Hello, so the moves start at index 1.
        assertEquals("move 0 0", sent[1]);
        assertEquals("move 0 1", sent[2]);
        assertEquals("move 1 0", sent[3]);
        assertEquals("move 0 -1", sent[4]);
        assertEquals("move -1 0", sent[5]);
    }

    @Test
    public void scanReturnsFalseOnAnEmptyLine() {
        // run returns at Info Dead, which leaves the bot line and the empty line for the Scan call
        // below.
        Control control = control("Hello 7 800 800 2 0", "ok", "Info Dead", "Scan bot 4 501 399 2", "");
        control.run();
        assertFalse(control.Scan());
    }
}
