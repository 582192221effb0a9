package standin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Stand-in's report routes: /reports and /reportExecutions. */
class Reports {

    final StandIn s;

    Reports(StandIn s) {
        this.s = s;
    }

    void handle(String method, String path, HttpServletRequest req, HttpServletResponse res, StandIn.Usr user) throws Exception {
        res.setStatus(404);
    }
}
