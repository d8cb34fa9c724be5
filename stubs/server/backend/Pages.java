// Stand-in for the app's backend: web pages (policy, H5 vote/robot/mall, weather, activity calendar) and images.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static backend.Db.s;

class Pages {

    /** 返回 {类型, 内容}，找不到返回 null */
    static Object[] serve(Db db, Server.Req r) throws IOException {
        String path = r.path;
        if (path.startsWith("files/")) {
            String name = path.substring(6);
            Path f = db.dir.resolve(name.replaceAll("[/\\\\]", "_"));
            if (Files.isRegularFile(f)) return new Object[]{type(name), Files.readAllBytes(f)};
            if (name.matches("qr_\\d+\\.png")) {
                JsonObject v = db.get("visitors", "id", name.replaceAll("\\D", ""));
                return v == null ? null : png(qr(("VP|" + s(v, "id") + "|" + s(v, "passCode") + "|" + s(v, "endTime")).getBytes()));
            }
            if (name.endsWith("activitt/production/index.html")) return calendar(db);
            return name.matches(".*\\.(png|jpe?g)") ? png(name) : null;
        }
        if (path.startsWith("page/")) {
            String key = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            JsonObject p = db.conf("pages").getAsJsonObject(key);
            return p == null ? null : html(s(p, "title"), "<h3>" + esc(s(p, "title")) + "</h3>" + s(p, "body"));
        }
        if (path.startsWith("web/cityRegion/")) return weather(db, r);
        if (path.startsWith("h5/vote")) return vote(db, r);
        if (path.startsWith("h5/robot")) return robot(db, r);
        if (path.startsWith("h5/")) return mall(db, r);
        return null;
    }

    private static String type(String n) {
        return n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Object[] html(String title, String body) {
        String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + ".c{border-bottom:1px solid #ddd;padding:8px 0}button{background:#f5a623;color:#fff;border:0;padding:8px 16px;border-radius:4px}"
                + "</style></head><body>" + body + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8)};
    }

    private static final String CLOSE = "<p><button onclick=\"window.vote_url_wb_android&&vote_url_wb_android.onFinishApp()\">关闭</button></p>";

    // 投票/问卷：type=list 列出本小区的问卷，type=info 作答或看结果
    private static Object[] vote(Db db, Server.Req r) {
        String phone = r.s("user_phone"), q = "?user_phone=" + phone + "&projectId=" + r.s("projectId") + "&roomId=" + r.s("roomId");
        JsonObject paper = db.get("papers", "paperId", r.s("paperId"));
        if (paper == null || r.s("type").equals("list")) {
            StringBuilder b = new StringBuilder("<h3>投票问卷</h3>");
            for (JsonObject p : db.where("papers", "projectId", r.s("projectId")))
                b.append("<div class=c><a href=\"").append(q).append("&type=info&paperId=").append(s(p, "paperId")).append("\">")
                        .append(s(p, "paperCode").equals("1") ? "【问卷】" : "【投票】").append(esc(s(p, "paperName"))).append("</a></div>");
            return html("投票问卷", b + CLOSE);
        }
        List<JsonElement> qs = paper.getAsJsonArray("questions").asList();
        List<JsonObject> mine = db.where("answers", "paperId", s(paper, "paperId"), "phone", phone);
        if (r.method.equals("POST") && mine.isEmpty() && db.get("residents", "user_phone", phone) != null) {
            JsonObject a = Api.o("paperId", s(paper, "paperId"), "phone", phone);
            for (int i = 0; i < qs.size(); i++) a.addProperty("q" + i, r.s("q" + i));
            mine.add(db.add("answers", a));
        }
        StringBuilder b = new StringBuilder("<h3>" + esc(s(paper, "paperName")) + "</h3><form method=post action=\"" + q
                + "&type=info&paperId=" + s(paper, "paperId") + "\">");
        for (int i = 0; i < qs.size(); i++) {
            JsonObject qu = qs.get(i).getAsJsonObject();
            b.append("<div class=c><p>").append(i + 1).append(". ").append(esc(s(qu, "q"))).append("</p>");
            for (JsonElement op : qu.getAsJsonArray("options")) {
                String v = op.getAsString();
                if (mine.isEmpty()) b.append("<label><input type=radio required name=q").append(i).append(" value=\"").append(esc(v)).append("\">")
                        .append(esc(v)).append("</label><br>");
                else b.append(esc(v)).append("：").append(db.where("answers", "paperId", s(paper, "paperId"), "q" + i, v).size()).append("票<br>");
            }
            b.append("</div>");
        }
        b.append(mine.isEmpty() ? "<p><button type=submit>提交</button></p>" : "<p>您已参与，感谢！</p>").append("</form>");
        return html(s(paper, "paperName"), b + CLOSE);
    }

    // 智能问答：按关键字在物业知识库里找答案
    private static Object[] robot(Db db, Server.Req r) {
        String q = r.s("q"), a = null;
        StringBuilder hint = new StringBuilder();
        for (JsonObject f : db.all("faq")) {
            hint.append("<div class=c><a href=\"?q=").append(esc(s(f, "k").split(",")[0])).append("\">").append(esc(s(f, "title"))).append("</a></div>");
            for (String k : s(f, "k").split(",")) if (a == null && !q.isEmpty() && q.contains(k)) a = s(f, "a");
        }
        String body = "<h3>智能问答</h3><form><input name=q value=\"" + esc(q) + "\"> <button>提问</button></form>"
                + (q.isEmpty() ? "" : "<div class=c><b>问：</b>" + esc(q) + "<br><b>答：</b>"
                + esc(a != null ? a : "暂时没有找到答案，请联系物业服务中心或您的楼栋管家。") + "</div>") + "<p>常见问题</p>" + hint;
        return html("智能问答", body + CLOSE);
    }

    // 商城：accessToken 来自 camouflageLogin
    private static Object[] mall(Db db, Server.Req r) {
        JsonObject t = db.get("mallTokens", "accessToken", r.s("accessToken"));
        if (t == null) return html("社区商城", "<h3>登录已失效</h3><p>请返回应用重新进入商城。</p>");
        String sec = r.path.replaceAll("/+$", "");
        sec = sec.substring(sec.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder("<h3>社区商城</h3><p>" + esc(s(db.get("residents", "id", s(t, "residentId")), "name"))
                + "，欢迎光临</p>");
        for (JsonObject g : db.all("goods"))
            if (sec.contains(s(g, "section")) || db.where("goods", "section", sec).isEmpty() && s(g, "section").equals("select"))
                b.append("<div class=c>").append(esc(s(g, "name"))).append(" <b>￥").append(s(g, "price")).append("</b></div>");
        return html("社区商城", b.toString());
    }

    private static Object[] weather(Db db, Server.Req r) {
        JsonObject p = db.get("projects", "projectId", r.s("projectId"));
        JsonObject w = p == null ? null : db.conf("weather").getAsJsonObject(s(p, "city"));
        if (w == null) return html("天气预报", "<p>暂无天气数据</p>");
        StringBuilder b = new StringBuilder("<h3>" + esc(s(p, "city")) + " · " + esc(s(p, "projectName")) + "</h3><p>" + esc(s(w, "now")) + "</p>");
        for (JsonElement d : w.getAsJsonArray("days")) b.append("<div class=c>").append(esc(d.getAsString())).append("</div>");
        return html("天气预报", b.toString());
    }

    // 活动日历（#/calendar?projectId=）与分享出去的活动详情（#/details?activityId=）
    private static Object[] calendar(Db db) {
        StringBuilder b = new StringBuilder("<h3 id=t>活动日历</h3>");
        for (JsonObject a : db.all("activities"))
            b.append("<div class=c data-p=\"").append(s(a, "projectId")).append("\" data-id=\"").append(s(a, "id")).append("\"><b>")
                    .append(esc(s(a, "title"))).append("</b><br>").append(Db.fmt(Db.l(a, "startTime"), "yyyy-MM-dd HH:mm")).append(" 至 ")
                    .append(Db.fmt(Db.l(a, "endTime"), "MM-dd HH:mm")).append("<br>").append(esc(s(a, "address")))
                    .append("<br><button onclick='open_action_detail_android.saveShare(JSON.stringify({activityId:\"").append(s(a, "id"))
                    .append("\",type:\"1\"}))'>查看详情</button></div>");
        b.append("<script>var h=location.hash,m=h.match(/projectId=(\\w+)/),d=h.match(/activityId=(\\w+)/);"
                + "document.querySelectorAll('[data-p]').forEach(function(e){var s=d?e.dataset.id==d[1]:!m||e.dataset.p==m[1];e.style.display=s?'':'none';"
                + "if(d)e.querySelector('button').style.display=window.open_action_detail_android?'':'none'});"
                + "if(d)document.getElementById('t').innerText='活动详情'</script>");
        return html("活动日历", b.toString());
    }

    // 缺图时的占位图：按名字取一种纯色
    private static Object[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 240, 160);
        g.dispose();
        return image(img);
    }

    private static Object[] png(boolean[][] m) throws IOException {
        int k = 8, n = m.length, size = (n + 8) * k;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int mx = x / k - 4, my = y / k - 4;
                img.setRGB(x, y, mx >= 0 && my >= 0 && mx < n && my < n && m[my][mx] ? 0 : 0xffffff);
            }
        return image(img);
    }

    private static Object[] image(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Object[]{"image/png", out.toByteArray()};
    }

    // ---------- 二维码（字节模式，纠错等级 L，版本 1-5，掩码 0） ----------

    private static boolean[][] m, fn;

    static synchronized boolean[][] qr(byte[] data) {
        int[] dc = {19, 34, 55, 80, 108}, ec = {7, 10, 15, 20, 26};
        int v = 1;
        while (data.length > dc[v - 1] - 2) v++;
        int n = 17 + 4 * v, cap = dc[v - 1];
        // 数据码字
        StringBuilder bits = new StringBuilder("0100");
        append(bits, data.length, 8);
        for (byte b : data) append(bits, b & 0xff, 8);
        append(bits, 0, Math.min(4, cap * 8 - bits.length()));
        while (bits.length() % 8 != 0) bits.append('0');
        byte[] all = new byte[cap + ec[v - 1]];
        for (int i = 0; i < cap; i++) all[i] = (byte) (i < bits.length() / 8 ? Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2) : (i - bits.length() / 8) % 2 == 0 ? 0xEC : 0x11);
        // 纠错码字（GF(256)，本原多项式 0x11D）
        int e = ec[v - 1];
        int[] gen = new int[e];
        gen[e - 1] = 1;
        for (int i = 0, root = 1; i < e; i++, root = mul(root, 2))
            for (int j = 0; j < e; j++) gen[j] = mul(gen[j], root) ^ (j + 1 < e ? gen[j + 1] : 0);
        int[] rem = new int[e];
        for (int i = 0; i < cap; i++) {
            int f = (all[i] & 0xff) ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, e - 1);
            rem[e - 1] = 0;
            for (int j = 0; j < e; j++) rem[j] ^= mul(gen[j], f);
        }
        for (int j = 0; j < e; j++) all[cap + j] = (byte) rem[j];
        // 功能图形
        m = new boolean[n][n];
        fn = new boolean[n][n];
        for (int i = 0; i < n; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        for (int[] c : new int[][]{{3, 3}, {n - 4, 3}, {3, n - 4}})
            for (int dy = -4; dy <= 4; dy++)
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy)), x = c[0] + dx, y = c[1] + dy;
                    if (x >= 0 && x < n && y >= 0 && y < n) set(x, y, d != 2 && d != 4);
                }
        if (v > 1)
            for (int dy = -2; dy <= 2; dy++)
                for (int dx = -2; dx <= 2; dx++) set(n - 7 + dx, n - 7 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
        // Builds the 15-bit format information the way the QR standard does. The level L and mask
        // 0 bits give fmt = 8; the code appends a BCH remainder over generator 0x537 and XORs the
        // result with 0x5412.
        int fmt = 1 << 3, r = fmt; // 等级 L=01，掩码 000
        for (int i = 0; i < 10; i++) r = (r << 1) ^ ((r >>> 9) * 0x537);
        int f = (fmt << 10 | r) ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(8, i, bit(f, i));
        set(8, 7, bit(f, 6));
        set(8, 8, bit(f, 7));
        set(7, 8, bit(f, 8));
        for (int i = 9; i < 15; i++) set(14 - i, 8, bit(f, i));
        for (int i = 0; i < 8; i++) set(n - 1 - i, 8, bit(f, i));
        for (int i = 8; i < 15; i++) set(8, n - 15 + i, bit(f, i));
        set(8, n - 8, true);
        // 数据按之字形放置并加掩码 0
        int i = 0;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < n; vert++)
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? n - 1 - vert : vert;
                    if (fn[y][x]) continue;
                    boolean b = i < all.length * 8 && bit(all[i >>> 3], 7 - (i & 7));
                    i++;
                    // Always applies mask 0, unlike full QR encoders, which score all eight masks
                    // and keep the one with the lowest penalty. Readers still decode the symbol,
                    // because the format bits declare mask 0.
                    m[y][x] = b ^ ((x + y) % 2 == 0);
                }
        }
        return m;
    }

    private static void append(StringBuilder sb, int val, int len) {
        for (int i = len - 1; i >= 0; i--) sb.append((val >>> i & 1) == 1 ? '1' : '0');
    }

    private static void set(int x, int y, boolean dark) {
        m[y][x] = dark;
        fn[y][x] = true;
    }

    private static boolean bit(int x, int i) {
        return (x >>> i & 1) != 0;
    }

    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z & 0xff;
    }
}
