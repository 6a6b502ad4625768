// Stand-in for the app's quiz backend, which can't be had here: a small HTTPS server, run on its own,
// that answers the twelve paths the app calls from the data in quiz-data.txt and what earlier calls
// did; the state lives while it runs. It binds 127.0.0.1:443, so the app's own URLs reach it once the
// hosts file beside it points the three names here.
// Run: java stubs/backend/QuizBackend.java KEYSTORE PASSWORD stubs/backend/quiz-data.txt
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QuizBackend {
    record Level(String category, String id, String name, String image) {}

    static class User {
        String id, name, device;
        int score, attempts, level = 1, keys;
        Set<String> completed = new HashSet<>();
    }

    static final Map<String, String> categories = new LinkedHashMap<>();
    static final List<Level> levels = new ArrayList<>();
    static final Map<String, List<String[]>> questions = new HashMap<>();
    static final List<String[]> updates = new ArrayList<>();
    static final List<User> users = new ArrayList<>();
    static int startKeys;

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of(args[2]))) {
            String[] f = line.split("\t");
            switch (f[0]) {
                case "keys" -> startKeys = Integer.parseInt(f[1]);
                case "category" -> categories.put(f[1], f[2]);
                case "level" -> levels.add(new Level(f[1], f[2], f[3], f.length > 4 ? f[4] : ""));
                case "question" -> questions.computeIfAbsent(f[1] + "/" + f[2], k -> new ArrayList<>()).add(f);
                case "update" -> updates.add(f);
                default -> { }
            }
        }
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", QuizBackend::handle);
        server.start();
        System.out.println("Stand-in quiz backend on https://127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/images/")) {
            body = placeholderPicture();
            type = "image/png";
        } else {
            List<Map<String, Object>> rows = answer(path, query(exchange.getRequestURI().getRawQuery()));
            if (rows == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = json(rows).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's values; the app separates them with "&&". */
    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    values.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    static List<Map<String, Object>> answer(String path, Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (path) {
            case "/android/set_user.php" -> {
                String name = q.get("user_name"), device = q.get("user_device_id");
                User user = users.stream().filter(u -> u.name.equals(name)).findFirst().orElse(null);
                if (user == null) {
                    user = new User();
                    user.id = String.valueOf(users.size() + 1);
                    user.name = name;
                    user.device = device;
                    user.keys = startKeys;
                    users.add(user);
                }
                if (Objects.equals(user.device, device)) {
                    rows.add(row("success", 1, "id", user.id, "username", user.name));
                } else {
                    rows.add(row("success", 0));
                }
            }
            case "/android/get_rank.php" -> {
                User user = user(q.get("uid"));
                if (user != null) {
                    long rank = 1 + users.stream().filter(u -> u.score > user.score).count();
                    rows.add(row("score", user.score, "attempts", user.attempts, "rank", rank,
                            "userlevel", user.level, "userkeys", user.keys));
                }
            }
            case "/android/v2/get_categories.php" -> {
                User user = user(q.get("id"));
                categories.forEach((id, name) -> {
                    List<Level> in = levels(id);
                    long done = in.stream().filter(l -> completed(user, l)).count();
                    rows.add(row("category_id", id, "category_name", name, "category_level", in.size() + " Levels",
                            "clevel", in.size(), "ucl", done));
                });
            }
            case "/android/get_current_level.php", "/android/get_completed_levels.php" -> {
                boolean wantCompleted = path.contains("completed");
                User user = user(q.get("userid"));
                for (Level l : levels(q.get(wantCompleted ? "catid" : "id"))) {
                    if (completed(user, l) == wantCompleted) {
                        rows.add(row("level_id", l.id(), "level_name", l.name(), "level_image", l.image()));
                    }
                }
                if (rows.isEmpty()) {
                    rows.add(row("level_id", -1));
                }
            }
            case "/androidv2/get_questions.php" -> {
                for (String[] f : questions.getOrDefault(q.get("cid") + "/" + q.get("lid"), List.of())) {
                    rows.add(row("question", f[3], "optionA", f[4], "optionB", f[5], "optionC", f[6],
                            "optionD", f[7], "answerValue", f[8]));
                }
            }
            case "/android/update_level.php", "/android/update_score.php" -> {
                User user = user(q.get("uid"));
                if (user != null) {
                    user.score += Integer.parseInt(q.get("score"));
                    user.attempts++;
                    if (path.contains("level") && user.completed.add(q.get("cid") + "/" + q.get("lid"))) {
                        user.level++;
                    }
                }
                rows.add(row("success", user == null ? -1 : 1));
            }
            case "/android/get_result.php" -> {
                User user = user(q.get("uid"));
                boolean spent = user != null && user.keys > 0;
                if (spent) {
                    user.keys--;
                }
                rows.add(row("success", spent ? 1 : 0));
            }
            case "/android/update_keys.php" -> {
                User user = user(q.get("uid"));
                if (user != null) {
                    user.score -= Integer.parseInt(q.get("coins"));
                    user.keys += Integer.parseInt(q.get("keys"));
                }
                rows.add(row("success", user == null ? -1 : 1));
            }
            case "/ios/get_leaderboard.php" -> users.stream()
                    .sorted(Comparator.comparingInt((User u) -> u.level).reversed())
                    .forEach(u -> rows.add(row("username", u.name, "userlevel", u.level)));
            case "/android/get_updates.php" -> updates.forEach(f -> rows.add(row("updatename", f[1], "updatetime", f[2])));
            default -> {
                return null;
            }
        }
        return rows;
    }

    static User user(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    static List<Level> levels(String category) {
        return levels.stream().filter(l -> l.category().equals(category)).toList();
    }

    static boolean completed(User user, Level level) {
        return user != null && user.completed.contains(level.category() + "/" + level.id());
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** Every value goes out as a JSON string, as the app reads each with getString. */
    static String json(List<Map<String, Object>> rows) {
        StringBuilder out = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            out.append(out.length() > 1 ? ",{" : "{");
            String sep = "";
            for (Map.Entry<String, Object> e : row.entrySet()) {
                out.append(sep).append(quote(e.getKey())).append(':').append(quote(String.valueOf(e.getValue())));
                sep = ",";
            }
            out.append('}');
        }
        return out.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** The level picture: a plain placeholder, one solid colour. */
    static byte[] placeholderPicture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var g = image.createGraphics();
        g.setColor(new Color(0x00897B));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
