package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the game server, which can't be had: serves login.php, update.php, sendShot.php,
 * sendKill.php and logout.php on 127.0.0.1, under the path the game's requests use, for any
 * number of players, in the protocol that the game's parsing fixes. It holds one small level.
 */
public class GameServer {

	static final String OK = "Erfolg";
	static final int DEAD = -1337;
	static final int RESPAWN_DELAY = 3;

	/** The level, a row a string: 0 and 1 are floor, 2 is wall. */
	static final String[] LEVEL = {
		"2222222222222222",
		"2010101010101012",
		"2101010101010102",
		"2010122210101012",
		"2101010101022102",
		"2010101010101012",
		"2101020101010102",
		"2010120101010212",
		"2101010101010102",
		"2010101222101012",
		"2101010101010102",
		"2222222222222222"};

	static class Player {
		int id, x, y, dir;
		String name;
	}

	private final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
	private final List<int[]> shots = new ArrayList<int[]>();	// x, y, dir, ownerId, shotId
	private final List<int[]> kills = new ArrayList<int[]>();	// killerId, killId
	private final Map<Integer, String> names = new HashMap<Integer, String>();
	private int lastPlayerId, lastShotId, lastKillId;
	private final Random random = new Random();
	private HttpServer http;

	public static void main(String[] args) throws IOException {
		new GameServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/easy_killing/client/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> args = new HashMap<String, String>();
		String query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (exchange.getRequestURI().getRawQuery() != null) {
			query += "&" + exchange.getRequestURI().getRawQuery();
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				args.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String answer;
		int status = 200;
		try {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), args);
		} catch (RuntimeException e) {
			answer = "Bad request: " + e;
		}
		if (answer == null) {
			status = 404;
			answer = "Not found";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one call, or null for an unknown page. */
	synchronized String answer(String page, Map<String, String> args) {
		if (page.equals("login.php")) {
			return login(args.get("name"), args.get("version"), args.get("os"));
		}
		Player player = players.get(Integer.valueOf(args.get("id")));
		if (player == null) {
			return "You are not logged in. Please log in again.";
		}
		switch (page) {
		case "update.php":
			return update(player, Integer.parseInt(args.get("x")), Integer.parseInt(args.get("y")), Integer.parseInt(args.get("dir")),
					Integer.parseInt(args.get("latestGeschossID")), Integer.parseInt(args.get("latestKillID")));
		case "sendShot.php":
			shots.add(new int[] {Integer.parseInt(args.get("x")), Integer.parseInt(args.get("y")), Integer.parseInt(args.get("dir")),
					player.id, ++lastShotId});
			return OK;
		case "sendKill.php":
			kills.add(new int[] {Integer.parseInt(args.get("killerID")), ++lastKillId});
			player.x = DEAD;
			player.y = DEAD;
			int[] spawn = freeCell();
			return OK + RESPAWN_DELAY + "#" + spawn[0] + "#" + spawn[1] + "#" + random.nextInt(4);
		case "logout.php":
			players.remove(player.id);
			return OK;
		default:
			return null;
		}
	}

	private String login(String name, String version, String os) {
		for (Player p : players.values()) {
			if (p.name.equalsIgnoreCase(name)) {
				return "The name " + name + " is already playing. Please choose another one.";
			}
		}
		Player p = new Player();
		p.id = ++lastPlayerId;
		p.name = name;
		int[] spawn = freeCell();
		p.x = spawn[0];
		p.y = spawn[1];
		p.dir = random.nextInt(4);
		players.put(p.id, p);
		names.put(p.id, name);
		System.out.println("login " + name + " (id " + p.id + ", version " + version + ", " + os + ")");
		StringBuilder cells = new StringBuilder();
		for (String row : LEVEL) {
			cells.append(row);
		}
		return OK + p.id + "#" + lastShotId + "#" + lastKillId + "#" + p.x + "#" + p.y + "#" + p.dir + "#"
				+ LEVEL[0].length() + "#" + LEVEL.length + "#" + cells;
	}

	private String update(Player player, int x, int y, int dir, int latestShotId, int latestKillId) {
		player.x = x;
		player.y = y;
		player.dir = dir;
		StringBuilder answer = new StringBuilder(OK);
		String separator = "";
		for (Player p : players.values()) {
			if (p != player) {
				answer.append(separator).append(p.x).append('#').append(p.y).append('#').append(p.dir).append('#').append(p.name);
				separator = "##";
			}
		}
		answer.append("###");
		separator = "";
		for (int[] s : shots) {
			if (s[4] > latestShotId && s[3] != player.id) {
				answer.append(separator).append(s[0]).append('#').append(s[1]).append('#').append(s[2]).append('#').append(s[3])
						.append('#').append(names.get(s[3])).append('#').append(s[4]);
				separator = "##";
			}
		}
		answer.append("###");
		separator = "";
		for (int[] k : kills) {
			if (k[1] > latestKillId) {
				answer.append(separator).append(k[0]).append('#').append(k[1]);
				separator = "##";
			}
		}
		return answer.toString();
	}

	/** A random floor cell that no living player stands on. */
	private int[] freeCell() {
		while (true) {
			int x = random.nextInt(LEVEL[0].length()), y = random.nextInt(LEVEL.length);
			boolean free = LEVEL[y].charAt(x) != '2';
			for (Player p : players.values()) {
				free &= p.x != x || p.y != y;
			}
			if (free) {
				return new int[] {x, y};
			}
		}
	}
}
