// Part of the report-server stand-in (stubs/), not the real server.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRPptxExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Stand-in's report routes: /reports renders a report unit synchronously, lists and cancels
 * executions; /reportExecutions runs executions in the background and keeps them in memory.
 */
class Reports {

    /** The output formats and their media types. */
    static final Map<String, String> TYPES = Map.of("pdf", "application/pdf", "html", "text/html", "csv", "text/csv",
            "xls", "application/vnd.ms-excel",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "odt", "application/vnd.oasis.opendocument.text", "rtf", "application/rtf",
            "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");

    /** One execution. Its state is read and written under its own lock; rendering runs under {@code work}. */
    static class Execution {
        final String id = UUID.randomUUID().toString(), uri, user;
        final long fireTime = System.currentTimeMillis();
        final Map<String, List<String>> params;
        /** export id -> {outputFormat, pages, status} */
        final Map<String, String[]> exports = new LinkedHashMap<>();
        final Map<String, byte[]> outputs = new HashMap<>();
        final Object work = new Object();
        String status = "queued";
        JasperPrint print;

        Execution(String uri, String user, Map<String, List<String>> params) {
            this.uri = uri;
            this.user = user;
            this.params = params;
        }
    }

    final StandIn s;
    final Map<String, Execution> executions = new ConcurrentHashMap<>();
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-report");
        t.setDaemon(true);
        return t;
    });

    Reports(StandIn s) {
        this.s = s;
    }

    void handle(String method, String path, HttpServletRequest req, HttpServletResponse res, StandIn.Usr user) throws Exception {
        if (path.startsWith("/reportExecutions")) {
            executions(method, path.substring("/reportExecutions".length()).split("/"), req, res, user);
            return;
        }
        String rest = path.substring("/reports".length());
        String last = rest.substring(rest.lastIndexOf('/') + 1);
        if (method.equals("PUT") && rest.matches("/[^/]+/status/?")) {
            cancel(executions.get(rest.split("/")[1]), req, res);
        } else if (!method.equals("GET") && !(method.equals("POST") && "GET".equals(req.getHeader("X-HTTP-Method-Override")))) {
            res.setStatus(405);
        } else if (rest.isEmpty() || rest.equals("/")) {
            list(filter(req), res);
        } else if (last.contains(".")) {
            String uri = rest.substring(0, rest.lastIndexOf('.')), format = last.substring(last.lastIndexOf('.') + 1);
            if (!isReport(uri)) {
                res.setStatus(404);
            } else if (!TYPES.containsKey(format)) {
                res.setStatus(400);
            } else {
                Map<String, List<String>> values = new HashMap<>();
                req.getParameterMap().forEach((k, v) -> values.put(k, Arrays.asList(v)));
                StandIn.send(res, 200, TYPES.get(format), export(fill(uri, values), format, null));
            }
        } else if (isReport(rest)) {
            list(e -> e.uri.equals(rest), res);
        } else {
            res.setStatus(404);
        }
    }

    private void executions(String method, String[] p, HttpServletRequest req, HttpServletResponse res, StandIn.Usr user) throws Exception {
        if (p.length < 2) {
            if (method.equals("POST")) {
                start(StandIn.parse(req.getInputStream()), res, user);
            } else if (method.equals("GET")) {
                list(filter(req), res);
            } else {
                res.setStatus(405);
            }
            return;
        }
        Execution e = executions.get(p[1]);
        if (e == null) {
            res.setStatus(404);
            return;
        }
        String[] x;
        synchronized (e) {
            x = p.length > 3 ? e.exports.get(p[3]) : null;
        }
        String route = String.join("/", Arrays.copyOfRange(p, 2, p.length)).replaceFirst("^exports/[^/]+/", "exports/*/");
        switch (method + " " + route) {
            case "GET ":
                StandIn.send(res, 200, "application/xml", xml(e));
                break;
            case "GET status":
                synchronized (e) {
                    StandIn.send(res, 200, "application/xml", StandIn.el("status", e.status));
                }
                break;
            case "POST exports":
                Element export = StandIn.parse(req.getInputStream());
                String format = StandIn.text(export, "outputFormat");
                if (format == null || !TYPES.containsKey(format)) {
                    res.setStatus(400);
                    return;
                }
                synchronized (e) {
                    e.exports.put(UUID.randomUUID().toString(), new String[] {format, StandIn.text(export, "pages"), "queued"});
                }
                pool.submit(() -> run(e));
                StandIn.send(res, 200, "application/xml", xml(e));
                break;
            case "POST parameters":
                JSONArray values = new JSONArray(IOUtils.toString(req.getInputStream(), StandardCharsets.UTF_8));
                synchronized (e) {
                    for (int i = 0; i < values.length(); i++) {
                        JSONObject v = values.getJSONObject(i);
                        e.params.put(v.getString("name"), v.getJSONArray("value").toList().stream()
                                .map(String::valueOf).collect(Collectors.toList()));
                    }
                    e.print = null;
                    e.status = "queued";
                    e.exports.values().forEach(ex -> ex[2] = "queued");
                }
                pool.submit(() -> run(e));
                res.setStatus(204);
                break;
            case "GET exports/*/status":
                if (x == null) {
                    res.setStatus(404);
                    return;
                }
                synchronized (e) {
                    StandIn.send(res, 200, "application/xml", StandIn.el("status", x[2]));
                }
                break;
            case "GET exports/*/outputResource":
                synchronized (e) {
                    if (x == null || !x[2].equals("ready")) {
                        res.setStatus(404);
                    } else {
                        StandIn.send(res, 200, TYPES.get(x[0]), e.outputs.get(p[3]));
                    }
                }
                break;
            default:
                res.setStatus(404);
        }
    }

    /** POST /reportExecutions: queues a new execution with its first export. */
    private void start(Element request, HttpServletResponse res, StandIn.Usr user) throws Exception {
        String uri = StandIn.text(request, "reportUnitUri"), format = StandIn.text(request, "outputFormat");
        if (!isReport(uri)) {
            res.setStatus(404);
            return;
        }
        if (format == null || !TYPES.containsKey(format)) {
            res.setStatus(400);
            return;
        }
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (Element parameters : StandIn.children(request, "parameters")) {
            for (Element p : StandIn.children(parameters, "reportParameter")) {
                values.put(p.getAttribute("name"), StandIn.children(p, "value").stream()
                        .map(Element::getTextContent).collect(Collectors.toList()));
            }
        }
        values.put(JRParameter.IS_IGNORE_PAGINATION, List.of(String.valueOf(StandIn.text(request, "ignorePagination"))));
        Execution e = new Execution(uri, user.username, values);
        e.exports.put(UUID.randomUUID().toString(), new String[] {format, StandIn.text(request, "pages"), "queued"});
        executions.put(e.id, e);
        pool.submit(() -> run(e));
        StandIn.send(res, 200, "application/xml", xml(e));
    }

    /** PUT /reports/{id}/status/ with {@code <status>cancelled</status>}. */
    private void cancel(Execution e, HttpServletRequest req, HttpServletResponse res) throws Exception {
        if (e == null) {
            res.setStatus(204);
        } else if (!"cancelled".equals(StandIn.parse(req.getInputStream()).getTextContent().trim())) {
            res.setStatus(400);
        } else {
            synchronized (e) {
                finish(e, "cancelled");
            }
            StandIn.send(res, 200, "application/xml", StandIn.el("status", "cancelled"));
        }
    }

    /** Fills the execution when it has no filled report yet, then renders its exports not ready. */
    private void run(Execution e) {
        try {
            Thread.sleep(s.queueDelay);
        } catch (InterruptedException ex) {
            return;
        }
        synchronized (e.work) {
            JasperPrint print;
            Map<String, List<String>> params;
            Map<String, String[]> todo = new LinkedHashMap<>();
            synchronized (e) {
                if (e.status.equals("cancelled")) {
                    finish(e, "cancelled");
                    return;
                }
                print = e.print;
                params = new HashMap<>(e.params);
                if (print == null) {
                    e.status = "execution";
                }
                e.exports.forEach((id, x) -> {
                    if (!x[2].equals("ready")) {
                        x[2] = "execution";
                        todo.put(id, x);
                    }
                });
            }
            try {
                if (print == null) {
                    print = fill(e.uri, params);
                }
                Map<String, byte[]> outputs = new HashMap<>();
                for (Map.Entry<String, String[]> x : todo.entrySet()) {
                    outputs.put(x.getKey(), export(print, x.getValue()[0], x.getValue()[1]));
                }
                synchronized (e) {
                    if (!e.status.equals("cancelled")) {
                        e.print = print;
                        e.outputs.putAll(outputs);
                        todo.values().forEach(x -> x[2] = "ready");
                        e.status = "ready";
                    }
                }
            } catch (Exception ex) {
                synchronized (e) {
                    if (!e.status.equals("cancelled")) {
                        finish(e, "failed");
                    }
                }
            }
        }
    }

    /** Ends the execution and its exports not ready with that status (call under the execution's lock). */
    private static void finish(Execution e, String status) {
        e.status = status;
        e.exports.values().forEach(x -> {
            if (!x[2].equals("ready")) {
                x[2] = status;
            }
        });
    }

    private boolean isReport(String uri) {
        synchronized (s.repo) {
            StandIn.Res r = uri == null ? null : s.repo.get(uri);
            return r != null && r.type.equals("reportUnit");
        }
    }

    /**
     * Compiles and fills the report unit; the values are converted to the declared class of each parameter
     * (of the built-in ones, only IS_IGNORE_PAGINATION is taken).
     */
    JasperPrint fill(String uri, Map<String, List<String>> values) throws Exception {
        byte[] jrxml;
        Map<String, String> jdbc = null;
        synchronized (s.repo) {
            StandIn.Res r = s.repo.get(uri);
            jrxml = r.data;
            String ds = r.fields.get("dataSource");
            StandIn.Res d = ds == null ? null : s.repo.get(ds);
            if (d != null && d.type.equals("jdbcDataSource")) {
                jdbc = new HashMap<>(d.fields);
            }
        }
        JasperReport report = JasperCompileManager.compileReport(new ByteArrayInputStream(jrxml));
        Map<String, Object> params = new HashMap<>();
        for (JRParameter p : report.getParameters()) {
            List<String> v = values.get(p.getName());
            Class<?> c = p.getValueClass();
            if (p.isSystemDefined() && !p.getName().equals(JRParameter.IS_IGNORE_PAGINATION) || v == null || v.isEmpty()) {
                continue;
            }
            if (Collection.class.isAssignableFrom(c)) {
                params.put(p.getName(), new ArrayList<>(v));
            } else if (c.isAssignableFrom(String.class)) {
                params.put(p.getName(), v.get(0));
            } else if (Number.class.isAssignableFrom(c) || c == Boolean.class) {
                params.put(p.getName(), c.getConstructor(String.class).newInstance(v.get(0).trim()));
            }
        }
        // A report unit whose data source is not a JDBC one (a JNDI data source or none) is filled
        // here from one empty record, whereas the real server fills it from the data source the
        // unit references.
        if (jdbc == null) {
            return JasperFillManager.fillReport(report, params, new JREmptyDataSource(1));
        }
        Class.forName(jdbc.get("driverClass"));
        try (Connection c = DriverManager.getConnection(jdbc.get("connectionUrl"), jdbc.get("username"), jdbc.get("password"))) {
            return JasperFillManager.fillReport(report, params, c);
        }
    }

    /** Exports the pages ("n" or "from-to", all when null) with the format's exporter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static byte[] export(JasperPrint print, String format, String pages) throws Exception {
        if (pages != null && !pages.isEmpty()) {
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            JRSaver.saveObject(print, copy);
            print = (JasperPrint) JRLoader.loadObject(new ByteArrayInputStream(copy.toByteArray()));
            String[] range = pages.trim().split("-");
            List<JRPrintPage> kept = new ArrayList<>(print.getPages().subList(
                    Integer.parseInt(range[0]) - 1, Integer.parseInt(range[range.length - 1])));
            print.getPages().clear();
            print.getPages().addAll(kept);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JRAbstractExporter exporter = switch (format) {
            case "pdf" -> new JRPdfExporter();
            case "html" -> new HtmlExporter();
            case "csv" -> new JRCsvExporter();
            case "xls" -> new JRXlsExporter();
            case "xlsx" -> new JRXlsxExporter();
            case "docx" -> new JRDocxExporter();
            case "odt" -> new JROdtExporter();
            case "rtf" -> new JRRtfExporter();
            case "pptx" -> new JRPptxExporter();
            default -> throw new IllegalArgumentException(format);
        };
        exporter.setExporterInput(new SimpleExporterInput(print));
        exporter.setExporterOutput(format.equals("html") ? new SimpleHtmlExporterOutput(out)
                : format.equals("csv") || format.equals("rtf") ? new SimpleWriterExporterOutput(out)
                : new SimpleOutputStreamExporterOutput(out));
        exporter.exportReport();
        return out.toByteArray();
    }

    /** The filter of GET /reports and GET /reportExecutions. No execution here comes from a scheduled job. */
    private static Predicate<Execution> filter(HttpServletRequest req) throws Exception {
        String uri = req.getParameter("reportURI"), userName = req.getParameter("userName");
        // A jobID or jobLabel filter always yields no executions in this stub, because only
        // executions started through these REST calls exist; the real server also lists the
        // executions of its scheduled jobs.
        boolean job = req.getParameter("jobID") != null || req.getParameter("jobLabel") != null;
        long from = seconds(req.getParameter("fireTimeFrom"), Long.MIN_VALUE);
        long to = seconds(req.getParameter("fireTimeTo"), Long.MAX_VALUE);
        return e -> !job && (uri == null || uri.equals(e.uri)) && (userName == null || userName.equals(e.user))
                && e.fireTime / 1000 >= from && e.fireTime / 1000 <= to;
    }

    /** A date as Date.toString() writes it, in whole seconds. */
    private static long seconds(String date, long dflt) throws Exception {
        return date == null ? dflt : new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).parse(date).getTime() / 1000;
    }

    private void list(Predicate<Execution> filter, HttpServletResponse res) throws Exception {
        List<Execution> found = executions.values().stream().filter(filter)
                .sorted(Comparator.comparingLong(e -> e.fireTime)).collect(Collectors.toList());
        if (found.isEmpty()) {
            res.setStatus(204);
            return;
        }
        StringBuilder sb = new StringBuilder("<reportExecutions>");
        found.forEach(e -> sb.append(xml(e)));
        StandIn.send(res, 200, "application/xml", sb.append("</reportExecutions>").toString());
    }

    private static String xml(Execution e) {
        synchronized (e) {
            String pages = e.print == null ? null : String.valueOf(e.print.getPages().size());
            StringBuilder sb = new StringBuilder("<reportExecution>").append(StandIn.el("requestId", e.id))
                    .append(StandIn.el("reportURI", e.uri)).append(StandIn.el("status", e.status))
                    .append(StandIn.el("currentPage", pages)).append(StandIn.el("totalPages", pages)).append("<exports>");
            e.exports.forEach((id, x) -> sb.append("<export>").append(StandIn.el("id", id))
                    .append(StandIn.el("status", x[2])).append(StandIn.el("outputFormat", x[0])).append("</export>"));
            return sb.append("</exports></reportExecution>").toString();
        }
    }
}
