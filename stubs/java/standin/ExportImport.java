package standin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Stand-in's export and import routes. */
class ExportImport {

    final StandIn s;

    ExportImport(StandIn s) {
        this.s = s;
    }

    void handle(String method, String path, HttpServletRequest req, HttpServletResponse res) throws Exception {
        res.setStatus(404);
    }
}
