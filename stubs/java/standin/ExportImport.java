// Part of the report-server stand-in (stubs/), not the real server.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in's export and import routes: an export zips the layout StandIn.dump gives (built before the
 * POST is answered, so it is finished at once); an import loads such a zip with StandIn.load.
 */
class ExportImport {

    final StandIn s;
    final Map<String, byte[]> exports = new ConcurrentHashMap<>();
    final Map<String, String> imports = new ConcurrentHashMap<>();

    ExportImport(StandIn s) {
        this.s = s;
    }

    void handle(String method, String path, HttpServletRequest req, HttpServletResponse res) throws Exception {
        String[] p = path.split("/"); // "", "export"|"import", id, state|filename
        boolean export = p[1].equals("export");
        if (p.length == 2 && method.equals("POST")) {
            String id = UUID.randomUUID().toString();
            if (export) {
                exports.put(id, zip(new JSONObject(IOUtils.toString(req.getInputStream(), StandardCharsets.UTF_8))));
            } else {
                boolean update = "true".equals(req.getParameter("update"));
                load(req.getInputStream().readAllBytes(), update, update && !"true".equals(req.getParameter("skipUserUpdate")));
                imports.put(id, "Import succeeded.");
            }
            state(res, id, export ? "Export succeeded." : imports.get(id));
        } else if (p.length >= 3 && (export ? exports.containsKey(p[2]) : imports.containsKey(p[2]))) {
            if (p.length == 4 && method.equals("GET") && p[3].equals("state")) {
                state(res, p[2], export ? "Export succeeded." : imports.get(p[2]));
            } else if (export && p.length == 4 && method.equals("GET")) {
                StandIn.send(res, 200, "application/zip", exports.get(p[2]));
            } else if (export && p.length == 3 && method.equals("DELETE")) {
                exports.remove(p[2]);
                res.setStatus(204);
            } else {
                res.setStatus(404);
            }
        } else {
            res.setStatus(404);
        }
    }

    private void state(HttpServletResponse res, String id, String message) throws Exception {
        Map<String, String> state = new LinkedHashMap<>();
        state.put("id", id);
        state.put("phase", "finished");
        state.put("message", message);
        StandIn.send(res, 200, "application/xml", StandIn.xml("state", state));
    }

    private byte[] zip(JSONObject body) throws Exception {
        // Only uris, users and the everything parameter decide what goes into the zip. Roles
        // listed in the body are ignored, unlike JasperReports Server, which exports the requested
        // roles too.
        List<String> uris = strings(body.optJSONArray("uris"));
        List<String> users = strings(body.optJSONArray("users"));
        if (strings(body.optJSONArray("parameters")).contains("everything")) {
            uris.add("/");
            users.addAll(s.users.keySet());
        }
        Map<String, byte[]> entries;
        synchronized (s.repo) {
            entries = s.dump(uris, users);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
            }
        }
        return out.toByteArray();
    }

    private void load(byte[] bytes, boolean update, boolean updateUsers) throws Exception {
        Map<String, byte[]> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.isDirectory()) {
                    entries.put(e.getName(), zip.readAllBytes());
                }
            }
        }
        synchronized (s.repo) {
            s.loadAll(entries, update, updateUsers);
        }
    }

    private static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }
}
