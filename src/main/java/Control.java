/*
 * Drives one bot over a line-based text protocol, using the blocking reader and writer that Client
 * opened. run reads a start line, sends one guard command, then loops: it logs and handles Info
 * lines, reads a status line, and answers it with one move, scan or shot command. moveto keeps TX
 * and TY on a corner of a patrol circuit, Scan fills targets from the scan reply, and Angle turns
 * the first target into a shot heading.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class Control extends Thread {

    private PrintWriter out = null;
    private BufferedReader in = null;
    private Client cc;
    private int PW;
    private int PH;
    private int pid;
    private int alive;
    private int team;
    private int x;
    private int y;
    private int botn;
    private int TX;
    private int TY;
    private int spot = 0;

    private Boolean GameOver = false;
    private Random r = new Random();

    /**
     * Holds "x y" strings from the latest Scan; run uses only the first, and only while hasT from
     * that Scan is still true.
     */
    private Vector<String> targets;

    /**
     * Returns the heading in degrees from (a1,b1) to (a2,b2), plus 90. atan gives the angle within
     * its quadrant, adding PI or 2*PI moves it into 0 to 2*PI, and the axis cases avoid dividing
     * by zero. For example, a target 10 to the right gives 0+90=90, and a target 10 below (y
     * larger) gives 90+90=180.
     */
    public int Angle(int a1, int b1, int a2, int b2) {
        float x = a2 - a1;
        float y = b2 - b1;
        double a = 0;
        if (x == 0) {
            if (y == 0) {
                a = 0.0;
            } else if (y > 0) {
                a = Math.PI / 2;
            } else {
                a = 3 * Math.PI / 2;
            }
        } else if (y == 0) { // x != 0
            if (x > 0) {
                a = 0;
            } else {
                a = Math.PI;
            }
        } else if (x < 0) { // y != 0
            a = Math.PI + Math.atan(y / x);
        } else {
            if (y < 0) {
                a = 2 * Math.PI + Math.atan(y / x);
            } else {
                a = Math.atan(y / x);
            }
        }
        return (int) (a * 180 / Math.PI) + 90;
    }

    /**
     * On the first call (spot 0) it picks a starting spot by comparing straight-line distances
     * from (x,y). After that it advances only when the bot is exactly on TX,TY, wrapping from 4 to
     * 1, so the patrol runs (100,100), (100,PH-100), (PW-100,PH-100), (PW-100,100).
     */
    public void moveto() { // set TX,TY
        if (spot == 0) {
            double min = Math.sqrt(Math.pow(100 - x, 2) + Math.pow(100 - y, 2));
            spot = 1;
            if (Math.sqrt(Math.pow(100 - x, 2) + Math.pow(PH - 100 - y, 2)) < min) {
                spot = 2;
                min = Math.sqrt(Math.pow(100 - x, 2) + Math.pow(PH - 100 - y, 2));
            }
            if (Math.sqrt(Math.pow(PW - 100 - x, 2) + Math.pow(PH - 100 - y, 2)) < min) {
                spot = 3;
                min = Math.sqrt(Math.pow(PW - 100 - x, 2) + Math.pow(PH - 100 - y, 2));
            }
            if (Math.sqrt(Math.pow(PW / 2 - x, 2) + Math.pow(100 - y, 2)) < min) {
                spot = 4;
            }
        } else if (x == TX && y == TY) {
            spot++;
            if (spot > 4) {
                spot = 1;
            }
        }
        switch (spot) {
            case 1:
                TX = 100;
                TY = 100;
                break;
            case 2:
                TX = 100;
                TY = PH - 100;
                break;
            case 3:
                TX = PW - 100;
                TY = PH - 100;
                break;
            case 4:
                TX = PW - 100;
                TY = 100;
                break;
            default:
                TX = PW / 2;
                TY = PH / 2;
        }
    }


    /**
     * Call this right after sending scan. It clears targets, then reads reply lines until "scan
     * done". Field 1 is the kind, and fields 3 and 4 are kept for run to use as x and y. Bots
     * whose field 5 equals team are skipped; powerups are always kept. Returns true if anything
     * was added. An empty line returns false at once and leaves the rest of the reply unread.
     */
    public Boolean Scan() {
        Boolean b = false;
        targets.removeAllElements();
        String line = getLine();
        while (!line.equals("scan done")) {
            if (line.equals("")) {
                return false;
            }
            String[] tok = token(line);
            if (tok[1].equals("bot")) {
                if (Integer.parseInt(tok[5]) != team) {
                    targets.add(tok[3] + " " + tok[4]);
                    b = true;
                }
            } else if (tok[1].equals("powerup")) {
                targets.add(tok[3] + " " + tok[4]);
                b = true;
            }
            line = getLine();
        }
        return b;
    }

    public Control(Client cc, PrintWriter out, BufferedReader in) {
        this.cc = cc;
        this.out = out;
        this.in = in;
    }


    // method to simplify write a line
    public void writeLine(String s) {
        out.println(s);
    }

    // method to simplify read a line
    public String getLine() {
        String s;
        try {
            s = in.readLine();
        } catch (IOException e) {
            System.out.println("Socket error " + e);
            s = "AWGH!!!";
        }
        return s;
    }

    // method to parse a string into tokens and return it
    public String[] token(String s) {
        StringTokenizer st = new StringTokenizer(s);
        String[] token = new String[st.countTokens()];
        for (int i = 0; i < token.length; i++) {
            token[i] = st.nextToken();
        }
        return token;
    }

    public void run() {
        int step = 1;
        int best = 0;
        int count = 0;
        int total = 0;
        int score = 0;
        targets = new Vector<String>();
        Boolean hasT = false;
        team = -1;
        int rec;
        int rec2;
        String tokens[];

        // In the start line, field 0 is skipped and fields 1 to 5 are id, width, height, alive
        // count and team.
        tokens = token(getLine());
        pid = Integer.parseInt(tokens[1]);
        PW = Integer.parseInt(tokens[2]);
        PH = Integer.parseInt(tokens[3]);
        alive = Integer.parseInt(tokens[4]);
        team = Integer.parseInt(tokens[5]);
        // Team 0 becomes -1 so that Scan's team test does not skip bots that report team 0.
        if (team == 0) {  // No team
            team = -1;
        }

        System.out.println("Pid " + pid + " Area W=" + PW + " H=" + PH + " players=" + alive + " team=" + team);
        // The single reply to guard is read and discarded, so the loop begins on an Info or status
        // line.
        writeLine("guard 1 0 4");
        getLine();
        while (!GameOver) {

            String s = getLine();
            tokens = token(s);

            // Any number of Info lines may come before the status line. The break on Dead or
            // GameOver leaves only this inner loop; the GameOver check below then skips the status
            // parse and ends run.
            while (tokens.length > 0 && tokens[0].equals("Info")) {
                System.out.println(s);

                if (tokens[1].equals("Dead") || tokens[1].equals("GameOver")) {
                    System.out.println("Game Over Man! Game Over");
                    GameOver = true;
                    break;
                }
                if (tokens[1].equals("PowerUp")) {
                    if (tokens[2].equals("Teleport")) {
                        System.out.println("Teleport.");
                    } else if (tokens[2].equals("ArmorUp")) {
                        System.out.println("I have more armor. :)");
                    } else if (tokens[2].equals("MoveFaster")) {
                        System.out.println("Move Faster PowerUp.");
                    } else if (tokens[2].equals("FireFaster")) {
                        System.out.println("Fire Faster PowerUp.");
                    } else if (tokens[2].equals("FireUp")) {
                        System.out.println("FireUp powerUp.");
                    } else if (tokens[2].equals("FireMoveFaster")) {
                        System.out.println("My shots move faster, you are so dead.");
                    }
                }
                if (tokens[1].equals("Alive")) {
                    alive = Integer.parseInt(tokens[2]);
                }
                if (tokens[1].equals("Reset")) {
                    x = Integer.parseInt(tokens[2]);
                    y = Integer.parseInt(tokens[3]);
                }
                s = getLine();
                tokens = token(s);
            }
            if (!GameOver && tokens.length > 0) {
                // In the status line, fields 1 and 2 are the position and fields 3 and 4 choose
                // the action; fields 1 to 5 must all parse as integers.
                x = Integer.parseInt(tokens[1]);
                y = Integer.parseInt(tokens[2]);
                rec = Integer.parseInt(tokens[3]);
                rec2 = Integer.parseInt(tokens[4]);
                Integer.parseInt(tokens[5]);
                moveto();
                // The order of checks is: rec 0 means move, then a nonzero rec2 or no players
                // alive means scan, otherwise shoot. The move is the sign of each difference; for
                // example, TX=100 and x=250 give DX=-1, and TY equal to y gives DY=0.
                if (rec == 0) {
                    int DX = TX - x;
                    if (DX != 0) {
                        DX = DX / Math.abs(DX);
                    }
                    int DY = TY - y;
                    if (DY != 0) {
                        DY = DY / Math.abs(DY);
                    }
                    writeLine("move " + DX + " " + DY);
                    continue;
                }
                if (rec2 != 0 || alive <= 0) {
                    writeLine("scan");
                    hasT = Scan();
                    continue;
                }
                // Aims once at the first target from the last scan, then clears hasT, so later
                // turns fire at a random 0 to 360 inclusive until another scan finds something.
                if (hasT) {
                    String[] tok = token(targets.firstElement());
                    writeLine("shot " + Angle(x, y, Integer.parseInt(tok[0]), Integer.parseInt(tok[1])));
                    hasT = false;
                } else {
                    writeLine("shot " + r.nextInt(361));
                }
            }
        }
    }
}
