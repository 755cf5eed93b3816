// A plain stand-in for the arena game's server, which this project does not hold: not a rebuild
// of it. It takes one client on the given port, plays one game on the world read from a file and
// exits, printing a line for each command it handles. Run it in source-file mode:
//     java stubs/GameServer.java PORT WORLD
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameServer {
    private int width;
    private int height;
    private int turns;
    private int pid;
    private int x;
    private int y;
    private int team;
    private int armor = 0;
    private int reload = 0;     // turns until a shot is loaded
    private int recharge = 0;   // turns until a scan is ready
    private List<Item> bots = new ArrayList<Item>();
    private List<Item> powerups = new ArrayList<Item>();

    // a bot (kind "bot") or a powerup (kind its name) standing in the arena
    private static class Item {
        String kind;
        int id;
        int x;
        int y;
        int team;

        Item(String kind, int id, int x, int y, int team) {
            this.kind = kind;
            this.id = id;
            this.x = x;
            this.y = y;
            this.team = team;
        }
    }

    // reads the world file, one item a line, # starting a comment
    public void read(String file) throws IOException {
        for (String line : Files.readAllLines(Path.of(file))) {
            String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
            switch (t[0]) {
                case "arena":
                    width = Integer.parseInt(t[1]);
                    height = Integer.parseInt(t[2]);
                    break;
                case "me":
                    pid = Integer.parseInt(t[1]);
                    x = Integer.parseInt(t[2]);
                    y = Integer.parseInt(t[3]);
                    team = Integer.parseInt(t[4]);
                    break;
                case "bot":
                    bots.add(new Item("bot", Integer.parseInt(t[1]), Integer.parseInt(t[2]),
                            Integer.parseInt(t[3]), Integer.parseInt(t[4])));
                    break;
                case "powerup":
                    powerups.add(new Item(t[1], 0, Integer.parseInt(t[2]), Integer.parseInt(t[3]), 0));
                    break;
                case "turns":
                    turns = Integer.parseInt(t[1]);
                    break;
                default:
            }
        }
    }

    // plays one game with the client until no enemy is left, the turn limit or a closed connection
    public void play(PrintWriter out, BufferedReader in) throws IOException {
        List<String> info = new ArrayList<String>();
        out.println("Hello " + pid + " " + width + " " + height + " " + (bots.size() + 1) + " " + team);
        System.out.println("client says: " + in.readLine());
        out.println("ok");
        for (int turn = 1; ; turn++) {
            for (String s : info) {
                out.println(s);
            }
            info.clear();
            String end = null;
            if (bots.stream().noneMatch(b -> b.team == 0 || b.team != team)) {
                end = "Info GameOver";
            } else if (turn > turns) {
                end = "Info Dead";
            }
            if (end != null) {
                out.println(end);
                System.out.println("end: " + end);
                return;
            }
            out.println("Status " + x + " " + y + " " + (reload == 0 ? 1 : 0) + " " + (recharge == 0 ? 1 : 0)
                    + " " + armor);
            String line = in.readLine();
            if (line == null) {
                System.out.println("end: connection closed");
                return;
            }
            boolean loaded = reload == 0;
            boolean ready = recharge == 0;
            reload = Math.max(0, reload - 1);
            recharge = Math.max(0, recharge - 1);
            String[] t = line.trim().split("\\s+");
            if (t[0].equals("move")) {
                move(Integer.parseInt(t[1]), Integer.parseInt(t[2]), info);
                System.out.println(line + ": at " + x + " " + y);
            } else if (t[0].equals("scan")) {
                if (ready) {
                    recharge = 10;
                    for (Item b : bots) {
                        out.println("Scan bot " + b.id + " " + b.x + " " + b.y + " " + b.team);
                    }
                    for (Item p : powerups) {
                        out.println("Scan powerup " + p.kind + " " + p.x + " " + p.y);
                    }
                }
                out.println("scan done");
                System.out.println(line + (ready ? ": " + bots.size() + " bots" : ": not ready"));
            } else if (t[0].equals("shot") && loaded) {
                reload = 5;
                Item hit = shot(Integer.parseInt(t[1]));
                if (hit != null) {
                    bots.remove(hit);
                    info.add("Info Alive " + (bots.size() + 1));
                }
                System.out.println(line + (hit == null ? ": miss" : ": hit bot " + hit.id));
            } else {
                System.out.println(line + ": ignored");
            }
        }
    }

    // moves the bot inside the arena and takes each powerup within 10 of it on both axes
    private void move(int dx, int dy, List<String> info) {
        x = Math.max(0, Math.min(width, x + dx));
        y = Math.max(0, Math.min(height, y + dy));
        for (Iterator<Item> i = powerups.iterator(); i.hasNext(); ) {
            Item p = i.next();
            if (Math.abs(p.x - x) <= 10 && Math.abs(p.y - y) <= 10) {
                i.remove();
                info.add("Info PowerUp " + p.kind);
                System.out.println("took " + p.kind);
                if (p.kind.equals("Teleport")) {
                    x = width / 2;
                    y = height / 2;
                    info.add("Info Reset " + x + " " + y);
                }
            }
        }
    }

    // the nearest bot whose direction lies within 2 degrees of the angle, in the client's
    // convention: degrees from the +x axis toward +y, plus 90, modulo 360
    private Item shot(int angle) {
        Item hit = null;
        for (Item b : bots) {
            double direction = Math.toDegrees(Math.atan2(b.y - y, b.x - x)) + 90;
            double off = Math.abs(((angle - direction) % 360 + 540) % 360 - 180);
            if (off <= 2 && (hit == null || Math.hypot(b.x - x, b.y - y) < Math.hypot(hit.x - x, hit.y - y))) {
                hit = b;
            }
        }
        return hit;
    }

    public static void main(String[] args) throws IOException {
        GameServer game = new GameServer();
        game.read(args[1]);
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
                Socket socket = server.accept()) {
            System.out.println("client from " + socket.getInetAddress());
            game.play(new PrintWriter(socket.getOutputStream(), true),
                    new BufferedReader(new InputStreamReader(socket.getInputStream())));
        }
    }
}
