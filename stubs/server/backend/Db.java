// Stand-in for the app's backend: in-memory state, seeded from seed.json, and the uploaded files.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Db {
    private static final Pattern REL = Pattern.compile("now([+-]\\d+)([dhm])");
    final long t0 = System.currentTimeMillis();
    final JsonObject root;
    final Path dir;
    final Map<String, String> sessions = new HashMap<>(); // 登录 token -> 住户 id
    private int seq = 90000;

    Db() throws IOException {
        InputStream in = Db.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
        try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(rd).getAsJsonObject();
        }
        fix(root);
        // 楼栋按单元、楼层、每层户数生成房间
        JsonArray rooms = new JsonArray();
        for (JsonObject b : all("builds")) {
            for (int u = 1; u <= b.get("units").getAsInt(); u++)
                for (int f = 1; f <= b.get("floors").getAsInt(); f++)
                    for (int n = 1; n <= b.get("rooms").getAsInt(); n++) {
                        String no = f + "0" + n;
                        rooms.add(Api.o("roomId", s(b, "id") + u + no, "projectId", s(b, "projectId"), "buildId", s(b, "id"),
                                "buildName", s(b, "name"), "unit", "" + u, "roomNumber", no,
                                "roomName", s(b, "name") + u + "单元" + no + "室"));
                    }
        }
        root.add("rooms", rooms);
        dir = Files.createTempDirectory("backend-files");
    }

    // 种子里的 "now-3d" / "now+2h" 换成毫秒时间
    private JsonElement fix(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> en.setValue(fix(en.getValue())));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, fix(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
                return new JsonPrimitive(t0 + Long.parseLong(m.group(1)) * unit);
            }
        }
        return e;
    }

    JsonArray arr(String table) {
        if (!root.has(table)) root.add(table, new JsonArray());
        return root.getAsJsonArray(table);
    }

    /** 表中所有记录（新列表，可随意排序） */
    public List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(table)) l.add(e.getAsJsonObject());
        return l;
    }

    /** 按 键,值 对筛选；值为 null 或 "" 的条件不参与 */
    List<JsonObject> where(String table, String... kv) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonObject o : all(table)) {
            for (int i = 0; i < kv.length; i += 2)
                if (kv[i + 1] != null && !kv[i + 1].isEmpty() && !kv[i + 1].equals(s(o, kv[i]))) continue next;
            l.add(o);
        }
        return l;
    }

    JsonObject get(String table, String k, String v) {
        List<JsonObject> l = where(table, k, v == null || v.isEmpty() ? "\u0000" : v);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject add(String table, JsonObject o) {
        arr(table).add(o);
        return o;
    }

    void remove(String table, JsonObject o) {
        arr(table).remove(o);
    }

    String id() {
        return String.valueOf(++seq);
    }

    long now() {
        return System.currentTimeMillis();
    }

    JsonObject conf(String key) {
        return root.getAsJsonObject(key);
    }

    JsonObject session(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : get("residents", "id", id);
    }

    /** 保存上传的文件，返回相对名（拼在 files/ 后面访问） */
    String store(String fileName, byte[] data) throws IOException {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String name = "u" + id() + ext;
        Files.write(dir.resolve(name), data);
        return name;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(long t, String p) {
        return new SimpleDateFormat(p).format(new Date(t));
    }

    static String b64(String s) {
        return Base64.getUrlEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
