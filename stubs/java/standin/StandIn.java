/*
 * STAND-IN for the report server's REST API (not the real server): a small Jetty handler written from
 * the library's own calls, for the tests and for trying NewMain on this machine. It keeps a real
 * in-memory repository, user list and sessions; Reports renders with the JasperReports engine and
 * ExportImport zips the repository.
 *
 * Seed and export layout (the stand-in's own): resources<uri>.xml holds a resource's descriptor (the
 * XML that GET /rest_v2/resources<uri> answers), resources<uri>.data its content (a file's bytes or a
 * report unit's jrxml), users/<username>.xml one user (the XML of GET /rest_v2/users/<username>).
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandIn -Dexec.classpathScope=test
 *        [-Dstandin.port=8080] [-Dstandin.password=...] [-Dstandin.seed=stubs/seed]
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandIn extends AbstractHandler {

    /** One repository resource: the common descriptor fields, its own fields, its content. */
    public static class Res {
        public String uri, type, label, description, creationDate, updateDate;
        public int version;
        /** the type's own elements (driverClass, jndiName, ...); "dataSource" is a report unit's reference */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** a file's bytes or a report unit's jrxml */
        public byte[] data;

        Res copy(String newUri) {
            Res r = new Res();
            r.uri = newUri; r.type = type; r.label = label; r.description = description;
            r.creationDate = r.updateDate = now(); r.fields.putAll(fields); r.data = data;
            return r;
        }
    }

    /** One user. */
    public static class Usr {
        public String username, fullName, password;
        public boolean enabled, externallyDefined;
        public List<String> roles = new ArrayList<>();
    }

    public final Map<String, Res> repo = new TreeMap<>();
    public final Map<String, Usr> users = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Milliseconds each report run waits queued before it starts, as on a loaded server (tests set it). */
    public volatile long queueDelay;
    final Reports reports = new Reports(this);
    final ExportImport exportImport = new ExportImport(this);
    private Server server;

    public static void main(String[] args) throws Exception {
        StandIn s = start("0.0.0.0", Integer.getInteger("standin.port", 8080),
                System.getProperty("standin.password", "jasperadmin"));
        System.out.println("Stand-in listening on port " + s.port());
        s.server.join();
    }

    /** Starts the stand-in on host:port (0 takes a free port), seeded from standin.seed. */
    public static StandIn start(String host, int port, String adminPassword) throws Exception {
        StandIn s = new StandIn();
        Usr admin = new Usr();
        admin.username = admin.fullName = "jasperadmin";
        admin.password = adminPassword;
        admin.enabled = true;
        admin.roles.add("ROLE_USER");
        admin.roles.add("ROLE_ADMINISTRATOR");
        s.users.put(admin.username, admin);
        s.putFolder("/");
        Path seed = Paths.get(System.getProperty("standin.seed", "stubs/seed"));
        Map<String, byte[]> entries = new TreeMap<>();
        try (Stream<Path> files = Files.walk(seed)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                entries.put(seed.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
            }
        }
        s.loadAll(entries, true, true);
        s.server = new Server(new InetSocketAddress(host, port));
        ContextHandler context = new ContextHandler("/jasperserver");
        context.setHandler(s);
        s.server.setHandler(context);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getURI().getPort();
    }

    public void shutdown() throws Exception {
        server.stop();
    }

    @Override
    public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse res) throws IOException {
        base.setHandled(true);
        String path = req.getPathInfo() == null ? "" : req.getPathInfo();
        String method = req.getMethod();
        try {
            if (path.startsWith("/rest_v2/serverInfo")) {
                serverInfo(path.substring("/rest_v2/serverInfo".length()), res);
                return;
            }
            if (path.equals("/rest/login")) {
                Usr u = byPassword(req);
                if (u == null) {
                    res.setStatus(401);
                    return;
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                // Session ids here live only in memory and never expire, unlike the real server's
                // sessions, which time out.
                sessions.put(id, u.username);
                res.addHeader("Set-Cookie", "JSESSIONID=" + id + "; Path=/jasperserver");
                res.setStatus(200);
                return;
            }
            Usr user = byPassword(req);
            if (user == null) {
                user = bySession(req);
            }
            if (user == null) {
                res.setStatus(401);
                return;
            }
            boolean admin = user.roles.contains("ROLE_ADMINISTRATOR");
            if (path.startsWith("/rest_v2/users")) {
                if (admin) {
                    users(method, path.substring("/rest_v2/users".length()), req, res);
                } else {
                    res.setStatus(403);
                }
            } else if (path.startsWith("/rest_v2/resources")) {
                synchronized (repo) {
                    resources(method, path.substring("/rest_v2/resources".length()), req, res);
                }
            } else if (path.startsWith("/rest_v2/reports") || path.startsWith("/rest_v2/reportExecutions")) {
                reports.handle(method, path.substring("/rest_v2".length()), req, res, user);
            } else if (path.startsWith("/rest_v2/export") || path.startsWith("/rest_v2/import")) {
                if (admin) {
                    exportImport.handle(method, path.substring("/rest_v2".length()), req, res);
                } else {
                    res.setStatus(403);
                }
            } else {
                res.setStatus(404);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives a bare 500 with no body in this stub, while the real server
            // answers errors with an error descriptor in the body.
            res.setStatus(500);
        }
    }

    // ---------------------------------------------------------------- sessions

    private Usr byPassword(HttpServletRequest req) {
        Usr u = users.get(String.valueOf(req.getParameter("j_username")));
        return u != null && u.enabled && u.password != null && u.password.equals(req.getParameter("j_password")) ? u : null;
    }

    private Usr bySession(HttpServletRequest req) {
        for (String header : Collections.list(req.getHeaders("Cookie"))) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
                    Usr u = users.get(sessions.get(kv[1]));
                    if (u != null && u.enabled) {
                        return u;
                    }
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- server info

    private void serverInfo(String field, HttpServletResponse res) throws IOException {
        // Every field is a fixed value in this stub, unlike the real server, which reports its own
        // version, edition, build and license.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("version", "0.1-standin");
        info.put("edition", "CE");
        info.put("editionName", "Stand-in");
        info.put("build", "standin");
        info.put("licenseType", "Commercial");
        info.put("features", "");
        info.put("expiration", "");
        info.put("dateFormatPattern", "yyyy-MM-dd");
        info.put("datetimeFormatPattern", "yyyy-MM-dd'T'HH:mm:ss");
        if (field.isEmpty()) {
            send(res, 200, "application/xml", xml("serverInfo", info));
        } else if (info.containsKey(field.substring(1))) {
            send(res, 200, "text/plain", info.get(field.substring(1)));
        } else {
            res.setStatus(404);
        }
    }

    // ---------------------------------------------------------------- users

    private void users(String method, String path, HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (path.isEmpty() || path.equals("/")) {
            if (users.isEmpty()) {
                res.setStatus(204);
                return;
            }
            StringBuilder sb = new StringBuilder("<users>");
            users.values().stream().sorted(Comparator.comparing(u -> u.username)).forEach(u -> sb.append(userXml(u)));
            send(res, 200, "application/xml", sb.append("</users>").toString());
            return;
        }
        String id = path.substring(1);
        Usr existing = users.get(id);
        switch (method) {
            case "GET":
                if (existing == null) {
                    res.setStatus(404);
                } else {
                    send(res, 200, "application/xml", userXml(existing));
                }
                break;
            case "PUT":
                Usr u = parseUser(parse(req.getInputStream()));
                if (u.password == null || u.password.isEmpty()) {
                    res.setStatus(400);
                    return;
                }
                u.username = id;
                users.put(id, u);
                send(res, existing == null ? 201 : 200, "application/xml", userXml(u));
                break;
            case "DELETE":
                res.setStatus(users.remove(id) == null ? 404 : 204);
                break;
            default:
                res.setStatus(405);
        }
    }

    public static String userXml(Usr u) {
        StringBuilder sb = new StringBuilder("<user>");
        sb.append(el("username", u.username)).append(el("fullName", u.fullName)).append(el("password", u.password))
                .append(el("enabled", String.valueOf(u.enabled)))
                .append(el("externallyDefined", String.valueOf(u.externallyDefined))).append("<roles>");
        u.roles.forEach(r -> sb.append(el("role", r)));
        return sb.append("</roles></user>").toString();
    }

    public static Usr parseUser(Element e) {
        Usr u = new Usr();
        u.username = text(e, "username");
        u.fullName = text(e, "fullName");
        u.password = text(e, "password");
        u.enabled = Boolean.parseBoolean(text(e, "enabled"));
        u.externallyDefined = Boolean.parseBoolean(text(e, "externallyDefined"));
        for (Element r : children(e, "roles")) {
            children(r, "role").forEach(role -> u.roles.add(role.getTextContent().trim()));
        }
        return u;
    }

    // ---------------------------------------------------------------- resources

    private void resources(String method, String path, HttpServletRequest req, HttpServletResponse res) throws Exception {
        String uri = path.isEmpty() ? "/" : path;
        switch (method) {
            case "GET":
                if (path.isEmpty()) {
                    list(req, res);
                    return;
                }
                Res r = repo.get(uri);
                if (r == null || req.getParameter("type") != null && !req.getParameter("type").equals(r.type)) {
                    res.setStatus(404);
                } else if (r.type.equals("file")) {
                    send(res, 200, r.fields.getOrDefault("mediaType", "application/octet-stream"), r.data);
                } else {
                    send(res, 200, "application/repository." + r.type + "+xml", descriptor(r));
                }
                return;
            case "POST":
            case "PUT":
                if (!repo.containsKey(uri)) {
                    if (!"true".equals(req.getParameter("createFolders"))) {
                        res.setStatus(404);
                        return;
                    }
                    putFolder(uri);
                }
                String source = req.getHeader("Content-Location");
                if (source != null) {
                    copy(source, uri, method.equals("PUT"), req, res);
                    return;
                }
                if (method.equals("POST")) {
                    create(uri, req, res);
                    return;
                }
                res.setStatus(400);
                return;
            case "PATCH":
                patch(uri, new JSONObject(IOUtils.toString(req.getInputStream(), StandardCharsets.UTF_8)), res);
                return;
            case "DELETE":
                if (!repo.containsKey(uri) || uri.equals("/")) {
                    res.setStatus(404);
                    return;
                }
                repo.keySet().removeIf(k -> k.equals(uri) || k.startsWith(uri + "/"));
                res.setStatus(204);
                return;
            default:
                res.setStatus(405);
        }
    }

    private void list(HttpServletRequest req, HttpServletResponse res) throws IOException {
        String folder = param(req, "folderUri", "/");
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        boolean recursive = !"false".equals(req.getParameter("recursive"));
        String type = req.getParameter("type");
        String q = req.getParameter("q") == null ? null : req.getParameter("q").toLowerCase();
        String sortBy = param(req, "sortBy", "uri");
        List<Res> found = repo.values().stream()
                .filter(r -> r.uri.startsWith(prefix) && r.uri.length() > prefix.length())
                .filter(r -> recursive || r.uri.indexOf('/', prefix.length()) < 0)
                .filter(r -> type == null || type.equals(r.type))
                .filter(r -> q == null || r.uri.toLowerCase().contains(q) || r.label.toLowerCase().contains(q))
                .sorted(Comparator.comparing(r -> String.valueOf(
                        sortBy.equals("label") ? r.label : sortBy.equals("type") ? r.type : r.uri)))
                .skip(Integer.parseInt(param(req, "offset", "0")))
                .limit(Integer.parseInt(param(req, "limit", String.valueOf(Integer.MAX_VALUE))))
                .collect(Collectors.toList());
        if (found.isEmpty()) {
            res.setStatus(204);
            return;
        }
        StringBuilder sb = new StringBuilder("<resources>");
        for (Res r : found) {
            sb.append("<resourceLookup>").append(common(r)).append(el("resourceType", r.type)).append("</resourceLookup>");
        }
        send(res, 200, "application/xml", sb.append("</resources>").toString());
    }

    private void create(String folder, HttpServletRequest req, HttpServletResponse res) throws Exception {
        String contentType = String.valueOf(req.getContentType());
        Res r = new Res();
        if (contentType.startsWith("multipart/")) {
            req.setAttribute(Request.MULTIPART_CONFIG_ELEMENT, new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
            r.type = "file";
            r.label = partText(req.getPart("label"));
            r.fields.put("type", partText(req.getPart("type")));
            Part data = req.getPart("data");
            r.fields.put("mediaType", data.getContentType() == null ? "application/octet-stream" : data.getContentType());
            r.data = IOUtils.toByteArray(data.getInputStream());
        } else {
            JSONObject json = new JSONObject(IOUtils.toString(req.getInputStream(), StandardCharsets.UTF_8));
            r.label = json.getString("label");
            r.description = json.optString("description", null);
            if (contentType.startsWith("application/repository.folder+json")) {
                r.type = "folder";
                r.uri = json.optString("uri", null);
            } else if (contentType.startsWith("application/repository.reportUnit+json")) {
                r.type = "reportUnit";
                r.data = Base64.getDecoder().decode(json.getJSONObject("jrxml").getJSONObject("jrxmlFile").getString("content"));
                try {
                    JasperCompileManager.compileReport(new ByteArrayInputStream(r.data));
                } catch (Exception e) {
                    res.setStatus(400);
                    return;
                }
            } else {
                res.setStatus(400);
                return;
            }
        }
        if (r.uri == null) {
            r.uri = child(folder, r.label);
        }
        if (repo.containsKey(r.uri) && !"true".equals(req.getParameter("overwrite"))) {
            res.setStatus(409);
            return;
        }
        r.creationDate = r.updateDate = now();
        repo.keySet().removeIf(k -> k.startsWith(r.uri + "/"));
        repo.put(r.uri, r);
        send(res, 201, "application/repository." + r.type + "+xml", descriptor(r));
    }

    private void copy(String source, String folder, boolean move, HttpServletRequest req, HttpServletResponse res) throws IOException {
        Res from = repo.get(source);
        if (from == null) {
            res.setStatus(404);
            return;
        }
        String target = child(folder, source.substring(source.lastIndexOf('/') + 1));
        if (repo.containsKey(target) && !"true".equals(req.getParameter("overwrite"))) {
            res.setStatus(409);
            return;
        }
        if (target.equals(source) || target.startsWith(source + "/")) {
            res.setStatus(400);
            return;
        }
        repo.keySet().removeIf(k -> k.equals(target) || k.startsWith(target + "/"));
        Map<String, Res> copies = new TreeMap<>();
        for (Res r : repo.values()) {
            if (r.uri.equals(source) || r.uri.startsWith(source + "/")) {
                copies.put(target + r.uri.substring(source.length()), r.copy(target + r.uri.substring(source.length())));
            }
        }
        if (move) {
            repo.keySet().removeIf(k -> k.equals(source) || k.startsWith(source + "/"));
        }
        repo.putAll(copies);
        send(res, 201, "application/repository." + from.type + "+xml", descriptor(repo.get(target)));
    }

    private void patch(String uri, JSONObject body, HttpServletResponse res) throws IOException {
        Res r = repo.get(uri);
        if (r == null) {
            res.setStatus(404);
            return;
        }
        if (body.optInt("version", -1) != r.version) {
            res.setStatus(409);
            return;
        }
        JSONArray patch = body.getJSONArray("patch");
        for (int i = 0; i < patch.length(); i++) {
            String field = patch.getJSONObject(i).getString("field");
            String value = patch.getJSONObject(i).getString("value");
            if (field.equals("label")) {
                r.label = value;
            } else if (field.equals("description")) {
                r.description = value;
            } else {
                r.fields.put(field, value);
            }
        }
        r.version++;
        r.updateDate = now();
        send(res, 200, "application/repository." + r.type + "+xml", descriptor(r));
    }

    /** Makes the folder and its missing parents. */
    void putFolder(String uri) {
        if (!uri.equals("/") && uri.lastIndexOf('/') >= 0) {
            putFolder(uri.lastIndexOf('/') == 0 ? "/" : uri.substring(0, uri.lastIndexOf('/')));
        }
        if (!repo.containsKey(uri)) {
            Res f = new Res();
            f.uri = uri;
            f.type = "folder";
            f.label = uri.equals("/") ? "root" : uri.substring(uri.lastIndexOf('/') + 1);
            f.creationDate = f.updateDate = now();
            repo.put(uri, f);
        }
    }

    // ---------------------------------------------------------------- descriptors and the layout

    /** The descriptor XML of a resource; the jndi one's root is jndiDataSource. */
    public static String descriptor(Res r) {
        String root = r.type.equals("jndiJdbcDataSource") ? "jndiDataSource" : r.type;
        StringBuilder sb = new StringBuilder("<").append(root).append(">").append(common(r));
        for (Map.Entry<String, String> f : r.fields.entrySet()) {
            sb.append(f.getKey().equals("dataSource")
                    ? "<dataSourceReference>" + el("uri", f.getValue()) + "</dataSourceReference>"
                    : el(f.getKey(), f.getValue()));
        }
        return sb.append("</").append(root).append(">").toString();
    }

    private static String common(Res r) {
        // The permission mask is always 1 here, whoever asks; the real server derives it from the
        // caller's permissions on the resource.
        return el("uri", r.uri) + el("label", r.label) + el("description", r.description)
                + el("version", String.valueOf(r.version)) + el("permissionMask", "1")
                + el("creationDate", r.creationDate) + el("updateDate", r.updateDate);
    }

    /** Loads layout entries, the descriptors before the contents, then makes missing parent folders. */
    void loadAll(Map<String, byte[]> entries, boolean replace, boolean replaceUsers) throws Exception {
        List<String> names = new ArrayList<>(entries.keySet());
        names.sort(Comparator.comparing((String n) -> n.endsWith(".data")).thenComparing(n -> n));
        for (String name : names) {
            load(name, entries.get(name), name.startsWith("users/") ? replaceUsers : replace);
        }
        new ArrayList<>(repo.keySet()).forEach(uri -> putFolder(uri.substring(0, Math.max(1, uri.lastIndexOf('/')))));
    }

    /** Reads one entry of the seed/export layout; replace says whether an existing one is replaced. */
    void load(String name, byte[] bytes, boolean replace) throws Exception {
        if (name.startsWith("users/") && name.endsWith(".xml")) {
            Usr u = parseUser(parse(new ByteArrayInputStream(bytes)));
            if (replace || !users.containsKey(u.username)) {
                users.put(u.username, u);
            }
        } else if (name.startsWith("resources/") && name.endsWith(".xml")) {
            Element e = parse(new ByteArrayInputStream(bytes));
            Res r = new Res();
            r.type = e.getTagName().equals("jndiDataSource") ? "jndiJdbcDataSource" : e.getTagName();
            for (Element c : children(e, null)) {
                String v = c.getTextContent().trim();
                switch (c.getTagName()) {
                    case "uri": r.uri = v; break;
                    case "label": r.label = v; break;
                    case "description": r.description = v; break;
                    case "version": r.version = Integer.parseInt(v); break;
                    case "creationDate": r.creationDate = v; break;
                    case "updateDate": r.updateDate = v; break;
                    case "permissionMask": break;
                    case "dataSourceReference": r.fields.put("dataSource", text(c, "uri")); break;
                    default: r.fields.put(c.getTagName(), v);
                }
            }
            if (r.creationDate == null) {
                r.creationDate = r.updateDate = now();
            }
            Res old = repo.get(r.uri);
            if (old == null || replace) {
                if (old != null) {
                    r.data = old.data;
                }
                repo.put(r.uri, r);
            }
        } else if (name.startsWith("resources/") && name.endsWith(".data")) {
            String uri = name.substring("resources".length(), name.length() - ".data".length());
            Res r = repo.get(uri);
            if (r != null && (replace || r.data == null)) {
                r.data = bytes;
            }
        }
    }

    /** The layout entries of the resources under the given uris and of the given users. */
    Map<String, byte[]> dump(List<String> uris, List<String> userNames) {
        Map<String, byte[]> entries = new TreeMap<>();
        for (Res r : repo.values()) {
            if (uris.stream().anyMatch(u -> r.uri.equals(u) || r.uri.startsWith(u.endsWith("/") ? u : u + "/"))
                    && !r.uri.equals("/")) {
                entries.put("resources" + r.uri + ".xml", descriptor(r).getBytes(StandardCharsets.UTF_8));
                if (r.data != null) {
                    entries.put("resources" + r.uri + ".data", r.data);
                }
            }
        }
        for (String name : userNames) {
            if (users.containsKey(name)) {
                entries.put("users/" + name + ".xml", userXml(users.get(name)).getBytes(StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    // ---------------------------------------------------------------- helpers

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static String child(String folder, String name) {
        return (folder.endsWith("/") ? folder : folder + "/") + name;
    }

    static String param(HttpServletRequest req, String name, String dflt) {
        return req.getParameter(name) == null ? dflt : req.getParameter(name);
    }

    private static String partText(Part p) throws IOException {
        return p == null ? null : IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
    }

    public static String el(String name, String value) {
        if (value == null) {
            return "";
        }
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    public static String xml(String root, Map<String, String> values) {
        StringBuilder sb = new StringBuilder("<").append(root).append(">");
        values.forEach((k, v) -> sb.append(el(k, v)));
        return sb.append("</").append(root).append(">").toString();
    }

    public static Element parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }

    /** The child elements of e with that name (all of them when name is null). */
    public static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    public static String text(Element e, String name) {
        List<Element> list = children(e, name);
        return list.isEmpty() ? null : list.get(0).getTextContent().trim();
    }

    public static void send(HttpServletResponse res, int status, String type, String body) throws IOException {
        send(res, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpServletResponse res, int status, String type, byte[] body) throws IOException {
        res.setStatus(status);
        res.setHeader("Content-Type", type);
        res.setContentLength(body.length);
        res.getOutputStream().write(body);
    }
}
