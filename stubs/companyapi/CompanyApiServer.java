/*
 * Stand-in for the company's HTTP API (both the login server and the company server),
 * for running and testing the app here. Uses only the JDK. All answers are built from a
 * tab-separated data file (see stubs/sample-data.tsv) and the request; sessions and
 * task closure requests are kept in memory.
 *
 * Run from the project root: java stubs/companyapi/CompanyApiServer.java stubs/sample-data.tsv [port]
 */
package companyapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompanyApiServer {
    private record User(String bukrs, String uname, String pass, String name, String contact, String admin) {}
    private record Project(String bukrs, String id, String title, String status, String startDate, String moduleId,
                           String planNm, String remarks, String objective, List<Task> tasks) {}
    private record Task(String taskId, String title, String description, String assignedTo, String dateDue,
                        String clientUname, String status) {}

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Set<String> API_PATHS = Set.of("/api/web_project_dtl", "/api/web_project_list",
            "/api/web_tsk_calendar_dtl", "/api/web_request_task_close");

    private final List<User> users = new ArrayList<>();
    private final List<Project> projects = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> closureRequests = new HashSet<>();
    private HttpServer server;

    private CompanyApiServer() {}

    public static CompanyApiServer start(int port, Path dataFile) throws IOException {
        CompanyApiServer s = new CompanyApiServer();
        s.load(dataFile);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: CompanyApiServer <dataFile> [port]");
            System.exit(2);
        }
        CompanyApiServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, Path.of(args[0]));
        System.out.println("Company API stand-in listening on http://127.0.0.1:" + s.port());
    }

    private void load(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            switch (c[0]) {
                case "user" -> users.add(new User(col(c, 1), col(c, 2), col(c, 3), col(c, 4), col(c, 5), col(c, 6)));
                case "project" -> {
                    projects.add(new Project(col(c, 1), col(c, 2), col(c, 3), col(c, 4), col(c, 5), col(c, 6),
                            col(c, 7), col(c, 8), col(c, 9), new ArrayList<>()));
                }
                case "task" -> {
                    Project p = project(col(c, 1));
                    if (p == null) throw new IOException("task before its project: " + line);
                    p.tasks().add(new Task(col(c, 2), col(c, 3), col(c, 4), col(c, 5), col(c, 6), col(c, 7), col(c, 8)));
                }
                default -> throw new IOException("unknown line kind: " + line);
            }
        }
    }

    private static String col(String[] c, int i) {
        return i < c.length ? c[i] : "";
    }

    private Project project(String id) {
        for (Project p : projects) if (p.id().equals(id)) return p;
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = ex.getRequestURI().getPath();
            User u = sessions.get(f.getOrDefault("api_key", ""));
            String body = path.equals("/we_login") ? login(f)
                    : !API_PATHS.contains(path) ? null
                    : u == null ? fail("Unknown api_key") : api(path, u, f);
            int code = body == null ? 404 : 200;
            byte[] out = (body == null ? fail("Not found") : body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private String login(Map<String, String> f) {
        for (User u : users) {
            if (u.bukrs().equals(f.get("bukrs")) && u.uname().equals(f.get("uname")) && u.pass().equals(f.get("pass"))) {
                String key = UUID.randomUUID().toString();
                sessions.put(key, u);
                return obj("status", q("1"), "api_key", q(key),
                        "user_info", obj("name", q(u.name()), "contact", q(u.contact())),
                        "admin_user", q(u.admin()), "cmp_domain", q("http://127.0.0.1:" + port()));
            }
        }
        return obj("status", q("0"));
    }

    private String api(String path, User u, Map<String, String> f) {
        String projectId = f.getOrDefault("project_id", "");
        List<Project> mine = new ArrayList<>();
        for (Project p : projects)
            if (p.bukrs().equals(u.bukrs()) && (projectId.isEmpty() || p.id().equals(projectId))) mine.add(p);
        List<String> data = new ArrayList<>();
        switch (path) {
            case "/api/web_project_dtl" -> {
                for (Project p : mine) {
                    List<String> tasks = new ArrayList<>();
                    for (Task t : p.tasks()) tasks.add(task(p, t));
                    data.add(obj("id", q(p.id()), "project_title", q(p.title()), "status", q(p.status()),
                            "start_date", q(p.startDate()), "module_id", q(p.moduleId()), "plan_nm", q(p.planNm()),
                            "remarks", q(p.remarks()), "customer_objective", q(p.objective()), "tasks_arr", arr(tasks)));
                }
            }
            case "/api/web_project_list" -> {
                for (Project p : projects)
                    if (p.bukrs().equals(u.bukrs())) data.add(obj("project_id", q(p.id()), "project_title", q(p.title())));
            }
            case "/api/web_tsk_calendar_dtl" -> {
                YearMonth ym;
                try {
                    ym = YearMonth.of(Integer.parseInt(f.getOrDefault("year", "")),
                            Integer.parseInt(f.getOrDefault("month", "")));
                } catch (RuntimeException e) {
                    return fail("Invalid month or year");
                }
                for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                    String day = ym.atDay(d).format(DAY);
                    List<String> tasks = new ArrayList<>();
                    for (Project p : mine)
                        for (Task t : p.tasks()) if (t.dateDue().equals(day)) tasks.add(task(p, t));
                    data.add(obj("date", q(day), "data", arr(tasks)));
                }
            }
            default -> {
                return requestClose(u, projectId, f.getOrDefault("task_id", ""));
            }
        }
        return obj("status", q("true"), "data", arr(data));
    }

    private String requestClose(User u, String projectId, String taskId) {
        Project p = project(projectId);
        Task task = null;
        if (p != null && p.bukrs().equals(u.bukrs()))
            for (Task t : p.tasks()) if (t.taskId().equals(taskId)) task = t;
        if (task == null) return fail("Task not found");
        if (!task.clientUname().equalsIgnoreCase(u.uname())) return fail("Not your task");
        if (!task.status().equals("Open")) return fail("Task is not open");
        if (!closureRequests.add(projectId + "/" + taskId)) return fail("Closure already requested");
        return obj("status", q("true"), "msg", q("Closure requested"));
    }

    private String task(Project p, Task t) {
        String cname = t.clientUname();
        for (User u : users)
            if (u.bukrs().equals(p.bukrs()) && u.uname().equalsIgnoreCase(t.clientUname())) cname = u.name();
        return obj("task_id", q(t.taskId()), "project_id", q(p.id()), "project_title", q(p.title()),
                "title", q(t.title()), "description", q(t.description()), "assigned_to", q(t.assignedTo()),
                "date_due", q(t.dateDue()), "client_bukrs", q(p.bukrs()), "client_uname", q(t.clientUname()),
                "cname", q(cname), "status", q(t.status()));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String fail(String msg) {
        return obj("status", q("false"), "msg", q(msg));
    }

    /** Builds a JSON object from alternating keys and already-encoded JSON values. */
    private static String obj(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(q(kv[i])).append(':').append(kv[i + 1]);
        }
        return sb.append('}').toString();
    }

    private static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    /** Quotes a string as a JSON string literal. */
    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
