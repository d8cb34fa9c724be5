// Stand-in for the app's backend: the API routes; each reply is computed from the request and the state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static backend.Db.s;

class Api {
    final Map<String, Server.H> routes = new HashMap<>();
    final Set<String> open = new HashSet<>();
    private final Db db;
    final Map<String, String> sms = new HashMap<>(); // 手机号 -> 验证码
    private final Random rnd = new Random();

    Api(Db db) {
        this.db = db;
        user();
        house();
        door();
        news();
        event();
        visitor();
        bill();
        activity();
        neighbour();
        inspection();
    }

    private void on(String path, Server.H h) {
        routes.put(path, h);
    }

    // ---------- 回复 ----------

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], Server.G.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(String msg, Object datas) {
        return o("code", "1", "msg", msg, "datas", datas);
    }

    static JsonObject ok(Object datas) {
        return ok("操作成功", datas);
    }

    static JsonObject tip(String msg) {
        return o("code", "1", "msg", msg);
    }

    static JsonObject err(String msg) {
        return o("code", "0", "msg", msg);
    }

    private static <T> List<T> slice(List<T> l, Server.Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), n = Math.max(1, r.i("pageNumber", r.i("pageNum", 1)));
        int from = Math.min(l.size(), (n - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static JsonObject page(List<?> l, Server.Req r) {
        return o("total", l.size(), "rows", slice(l, r));
    }

    private static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort(Comparator.comparingLong((JsonObject x) -> Db.l(x, key)).reversed());
        return l;
    }

    private static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    private static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> l.add(x.getAsString()));
        else if (e != null && !e.isJsonNull()) l.addAll(split(e.getAsString()));
        return l;
    }

    // 毫秒数或 "yyyy-MM-dd[ HH[:mm[:ss]]]"
    private static long time(String v) {
        if (v.trim().matches("\\d{10,}")) return Long.parseLong(v.trim());
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p).parse(v.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    private String ago(long t) {
        long m = (db.now() - t) / 60000;
        return m < 1 ? "刚刚" : m < 60 ? m + "分钟前" : m < 1440 ? m / 60 + "小时前" : Db.fmt(t, "MM-dd HH:mm");
    }

    // ---------- 常用查询 ----------

    private JsonObject room(String id) {
        return db.get("rooms", "roomId", id);
    }

    private JsonObject project(String id) {
        return db.get("projects", "projectId", id);
    }

    private String address(JsonObject room) {
        return s(project(s(room, "projectId")), "projectName") + s(room, "roomName");
    }

    /** 住户已审核通过、未过期的房屋 */
    private List<JsonObject> houses(String residentId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject h : db.where("houses", "residentId", residentId, "examineStatus", "1"))
            if (Db.l(h, "expireDate") == 0 || Db.l(h, "expireDate") > db.now()) l.add(h);
        return l;
    }

    private JsonObject house(JsonObject me, String roomId) {
        for (JsonObject h : houses(s(me, "id"))) if (s(h, "roomId").equals(roomId)) return h;
        return null;
    }

    private boolean owner(JsonObject me, String roomId) {
        JsonObject h = house(me, roomId);
        return h != null && s(h, "isFamily").equals("0");
    }

    private JsonObject resident(String id) {
        return db.get("residents", "id", id);
    }

    private JsonObject byPhone(String phone, String name) {
        JsonObject r = db.get("residents", "user_phone", phone);
        return r != null ? r : db.add("residents", o("id", db.id(), "name", name, "user_phone", phone, "gender", "1"));
    }

    private void push(String residentId, String type, String title, String content) {
        db.add("pushes", o("id", db.id(), "residentId", residentId, "type", type, "status", "0", "title", title,
                "content", content, "creDate", db.now()));
    }

    // ---------- 登录与个人资料 ----------

    private JsonObject userBean(JsonObject me) {
        String id = s(me, "id");
        boolean face = false;
        for (JsonObject h : houses(id)) face |= !s(h, "file_path").isEmpty();
        JsonObject b = o("id", Db.b64(id), "userid", Db.b64(id), "residentId", id, "type", "1", "user_type", "1",
                "faceStatus", face ? "1" : "0", "roomStatus", houses(id).isEmpty() ? "0" : "1",
                "carStatus", db.where("cars", "residentId", id).isEmpty() ? "0" : "1",
                "parkingStatus", db.where("parking", "residentId", id).isEmpty() ? "0" : "1");
        for (String k : new String[]{"name", "user_phone", "gender", "education", "job", "head_img_url", "deviceId",
                "client_type", "model", "version", "cardImagePath"}) b.addProperty(k, s(me, k));
        return b;
    }

    private void user() {
        on("web/csVerifycode/sendSMS", r -> {
            String phone = r.s("user_phone");
            if (!phone.matches("1\\d{10}")) return err("请填写正确的手机号");
            String code = String.format("%06d", rnd.nextInt(1000000));
            sms.put(phone, code);
            System.out.println("[SMS] " + phone + " 验证码 " + code);
            return tip("验证码已发送");
        });
        on("web/residentLogin/loginApp", r -> {
            String phone = r.s("user_phone");
            if (!r.s("Sendtext").equals(sms.get(phone))) return err("验证码错误或已失效");
            sms.remove(phone);
            JsonObject me = byPhone(phone, "");
            for (String k : new String[]{"deviceId", "model", "version", "client_type"}) me.addProperty(k, r.s(k));
            db.sessions.put(Db.b64(s(me, "id")), s(me, "id"));
            return ok("登录成功", userBean(me));
        });
        open.addAll(Arrays.asList("web/csVerifycode/sendSMS", "web/residentLogin/loginApp"));
        on("web/residentLogin/userDetailApp", r -> ok(userBean(r.me)));
        on("web/user/updateUserStatusByPhoneNo", r -> {
            db.sessions.values().removeIf(v -> v.equals(s(r.me, "id")));
            return tip("已退出登录");
        });
        on("web/resident/updateResidentApp", r -> {
            for (String k : new String[]{"name", "gender", "job"}) if (!r.s(k).isEmpty()) r.me.addProperty(k, r.s(k));
            for (String f : r.files(null)) r.me.addProperty("head_img_url", f);
            JsonObject b = userBean(r.me);
            b.addProperty("id", s(r.me, "id"));
            b.addProperty("gender", Integer.parseInt("0" + s(r.me, "gender").replaceAll("\\D", "")));
            return ok("修改成功", b);
        });
        on("web/indentityExamine/saveIdentityExamin", r -> {
            if (r.s("name").isEmpty() || r.s("cardId").isEmpty() || r.files(null).isEmpty()) return err("请完善实名信息");
            db.add("identities", o("id", db.id(), "residentId", s(r.me, "id"), "name", r.s("name"), "cardId", r.s("cardId"),
                    "images", r.files(null), "creDate", db.now()));
            r.me.addProperty("cardImagePath", String.join(",", r.files(null)));
            return tip("提交成功");
        });
    }

    // ---------- 房屋、绑定、家庭成员、人脸 ----------

    private static final Map<String, String> RELATION = Map.of("1", "配偶", "2", "子女", "3", "父母", "4", "租户", "9", "其他");

    private void house() {
        on("web/resident/byId", r -> {
            JsonArray home = new JsonArray();
            for (JsonObject h : houses(s(r.me, "id"))) {
                JsonObject rm = room(s(h, "roomId")), p = project(s(rm, "projectId"));
                boolean ble = devices(s(rm, "roomId")).stream().anyMatch(d -> s(d, "btFlag").equals("1"));
                home.add(o("roomId", s(rm, "roomId"), "roomName", s(rm, "roomName"), "roomNumber", s(rm, "roomNumber"),
                        "projectId", s(p, "projectId"), "projectName", s(p, "projectName"), "buildId", s(rm, "buildId"),
                        "buildName", s(rm, "buildName"), "unit", s(rm, "unit"), "isFamily", s(h, "isFamily"),
                        "canPayFlag", s(p, "canPayFlag"), "canMallFlag", s(p, "canMallFlag"),
                        "projectQRCodeFlag", s(p, "projectQRCodeFlag"), "roomIdEnc", Db.b64(s(rm, "roomId")),
                        "bluetoothFlag", ble ? "1" : "0", "relateDate", Db.l(h, "creDate")));
            }
            return ok(o("userName", s(r.me, "name"), "phoneNo", s(r.me, "user_phone"), "headImgUrl", s(r.me, "head_img_url"),
                    "homeList", home, "familyInfoList", List.of(o("residentId", s(r.me, "id")))));
        });
        on("web/bindHouse/getProjectList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : db.all("projects")) l.add(o("projectId", s(p, "projectId"), "projectName", s(p, "projectName")));
            return ok(l);
        });
        on("web/build/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db.where("builds", "projectId", r.s("projectId"))) l.add(o("id", s(b, "id"), "name", s(b, "name")));
            return ok(l);
        });
        on("web/bindHouse/getHouseInfoList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db.where("builds", "projectId", r.s("projectId"))) {
                Map<String, JsonArray> units = new LinkedHashMap<>();
                for (JsonObject rm : db.where("rooms", "buildId", s(b, "id"))) {
                    boolean taken = db.where("houses", "roomId", s(rm, "roomId"), "isFamily", "0", "examineStatus", "1").size() > 0;
                    units.computeIfAbsent(s(rm, "unit"), k -> new JsonArray()).add(o("roomId", s(rm, "roomId"),
                            "roomName", s(rm, "roomNumber"), "status", taken ? "70" : "10"));
                }
                List<JsonObject> ul = new ArrayList<>();
                units.forEach((u, rooms) -> ul.add(o("unitName", u + "单元", "unitRoomList", rooms)));
                l.add(o("buildName", s(b, "name"), "buildUnitList", ul));
            }
            return ok(l);
        });
        on("web/bindHouse/saveBindingExamine", r -> {
            String roomId = r.s("roomId");
            if (room(roomId) == null) return err("请选择房产");
            if (!db.where("houses", "roomId", roomId, "isFamily", "0", "examineStatus", "1").isEmpty()) return err("该房产已被绑定");
            for (JsonObject h : db.where("houses", "roomId", roomId, "residentId", s(r.me, "id")))
                if (!s(h, "examineStatus").equals("3")) return err("该房产已提交过绑定申请");
            List<String> card = r.files("cardImageFileList"), deed = r.files("imageFileList");
            if (deed.isEmpty()) return err("请上传房产证");
            if (!card.isEmpty()) r.me.addProperty("cardImagePath", String.join(",", card));
            if (s(r.me, "cardImagePath").isEmpty()) return err("请上传身份证");
            db.add("houses", o("id", db.id(), "residentId", s(r.me, "id"), "roomId", roomId, "isFamily", "0", "examineStatus", "0",
                    "creDate", db.now(), "cardImagePath", s(r.me, "cardImagePath"), "imagePath", String.join(",", deed)));
            return tip("提交成功，等待物业审核");
        });
        on("web/bindHouse/getResidentHouseList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : newest(db.where("houses", "residentId", s(r.me, "id")), "creDate")) {
                if (s(h, "examineStatus").equals("3")) continue;
                JsonObject rm = room(s(h, "roomId"));
                l.add(o("roomId", s(rm, "roomId"), "projectName", s(project(s(rm, "projectId")), "projectName"),
                        "roomName", s(rm, "roomName"), "creDateText", Db.fmt(Db.l(h, "creDate"), "yyyy-MM-dd"),
                        "examineStatus", s(h, "examineStatus"), "isFamily", s(h, "isFamily")));
            }
            return ok(l);
        });
        on("web/bindHouse/getHouseInfo", r -> {
            for (JsonObject h : newest(db.where("houses", "residentId", s(r.me, "id"), "roomId", r.s("roomId")), "creDate")) {
                if (s(h, "examineStatus").equals("3")) continue;
                JsonObject rm = room(s(h, "roomId"));
                return ok(o("examineId", s(h, "id"), "projectName", s(project(s(rm, "projectId")), "projectName"),
                        "buildName", s(rm, "buildName"), "unitText", s(rm, "unit") + "单元", "roomName", s(rm, "roomNumber") + "室",
                        "cardImagePath", s(h, "cardImagePath"), "imagePath", s(h, "imagePath"), "examineStatus", s(h, "examineStatus")));
            }
            return err("未找到该房产的审核信息");
        });
        on("web/bindHouse/updateExamine", r -> {
            JsonObject h = db.get("houses", "id", r.s("examineId"));
            if (h == null || !s(h, "residentId").equals(s(r.me, "id"))) return err("未找到该审核记录");
            h.addProperty("examineStatus", r.s("examineStatus"));
            return tip("撤销成功");
        });
        on("web/resident/family/list/page", r -> {
            if (!owner(r.me, r.s("roomId"))) return err("非业主无法访问房产!");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : houses(null)) {
                if (!s(h, "roomId").equals(r.s("roomId")) || !s(h, "isFamily").equals("1")) continue;
                JsonObject m = resident(s(h, "residentId"));
                l.add(o("id", s(h, "id"), "residentId", s(m, "id"), "name", s(m, "name"), "phoneNo", s(m, "user_phone"),
                        "relation", s(h, "relation"), "expireDate", Db.l(h, "expireDate")));
            }
            return ok(page(l, r));
        });
        on("web/resident/family/add", r -> {
            String roomId = r.s("roomId");
            if (!owner(r.me, roomId)) return err("只有业主可以添加家庭成员");
            if (r.s("name").isEmpty() || !r.s("phoneNo").matches("1\\d{10}")) return err("请填写正确的姓名和手机号");
            JsonObject m = byPhone(r.s("phoneNo"), r.s("name"));
            if (house(m, roomId) != null) return err("该成员已在此房屋中");
            db.add("houses", o("id", db.id(), "residentId", s(m, "id"), "roomId", roomId, "isFamily", "1", "examineStatus", "1",
                    "relation", r.s("relation"), "creDate", db.now(), "expireDate", time(r.s("expireDate"))));
            push(s(m, "id"), "1", "房屋成员通知", s(r.me, "name") + "已将您添加为" + address(room(roomId)) + "的家庭成员");
            return tip("添加成功");
        });
        on("web/resident/family/delete", r -> {
            JsonObject h = db.get("houses", "id", r.s("familyId"));
            if (h == null || !s(h, "isFamily").equals("1") || !owner(r.me, s(h, "roomId"))) return err("无法解除该成员");
            db.remove("houses", h);
            return tip("已解除绑定");
        });
        on("web/pmsWebCustomerFace/searchPmsCustomerListByRoomId", r -> {
            if (house(r.me, r.s("room_id")) == null) return err("请绑定房产");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : houses(null)) {
                if (!s(h, "roomId").equals(r.s("room_id"))) continue;
                JsonObject m = resident(s(h, "residentId"));
                boolean face = !s(h, "file_path").isEmpty();
                JsonObject row = o("customer_id", s(h, "id"), "customer_name", s(m, "name"), "customer_phone", s(m, "user_phone"),
                        "type", s(h, "isFamily").equals("0") ? "业主" : RELATION.getOrDefault(s(h, "relation"), "家属"),
                        "state", face ? "已认证" : "未认证", "state_code", face ? "1" : "2", "file_path", s(h, "file_path"),
                        "start_time", s(h, "start_time"), "end_time", s(h, "end_time"));
                if (s(h, "isFamily").equals("0")) l.add(0, row);
                else l.add(row);
            }
            return ok(page(l, r));
        });
        on("web/pmsWebCustomerFace/searchPmsCustomerFaceById", r -> {
            JsonObject h = db.get("houses", "id", r.s("customer_id"));
            if (h == null || s(h, "faceId").isEmpty() && s(h, "file_path").isEmpty()) return err("未找到人脸信息");
            return ok(o("id", s(h, "faceId").isEmpty() ? s(h, "id") : s(h, "faceId"), "file_path", s(h, "file_path")));
        });
        on("web/pmsWebCustomerFace/insertPmsCustomerFace", r -> {
            JsonObject h = db.get("houses", "id", r.s("customer_id"));
            if (h == null || house(r.me, s(h, "roomId")) == null) return err("未找到该住户");
            if (r.files(null).isEmpty()) return err("请上传人脸面部照片");
            h.addProperty("file_path", r.files(null).get(0));
            h.addProperty("faceId", r.s("id").isEmpty() ? db.id() : r.s("id"));
            h.addProperty("start_time", r.s("start_time"));
            h.addProperty("end_time", r.s("end_time"));
            return tip(r.s("id").isEmpty() ? "人脸上传成功" : "人脸修改成功");
        });
        on("mobile/csProjectPhotoMobile/searchCsProjectById", r -> {
            JsonObject p = project(r.s("project_id"));
            return p == null ? err("未找到项目") : ok(s(p, "phone"));
        });
        on("web/user/housekeeper/searchHousekeeperList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject st : db.all("staff"))
                if (s(st, "projectId").equals(r.s("project_id")) && (r.s("buildingId").isEmpty() || s(st, "buildId").isEmpty() || s(st, "buildId").equals(r.s("buildingId"))))
                    l.add(o("name", s(st, "name"), "phone", s(st, "phone"), "img_path", s(st, "img_path")));
            return ok(l);
        });
        on("admin/app-project-template-relation/detail-info", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : db.all("menus")) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : g.getAsJsonArray("items")) {
                    JsonArray it = e.getAsJsonArray();
                    items.add(o("menuElementNo", it.get(0).getAsString(), "menuElementName", it.get(1).getAsString(),
                            "imgUrl", r.base + "files/menu_" + it.get(0).getAsString() + ".png",
                            "menuLink", it.size() > 2 ? r.base + it.get(2).getAsString() : ""));
                }
                l.add(o("listName", s(g, "listName"), "listMenuRelationVOList", items));
            }
            return ok(l);
        });
        on("web/sys/dynamicConfigPage/info", r -> ok(o("content", s(db.conf("configPages"), r.s("code")))));
        on("web/appversion/getNewAppVersion", r -> ok(db.conf("app")));
        on("web/buryingpointlog/add", r -> {
            db.add("clicks", r.p.deepCopy());
            return tip("ok");
        });
        on("admin/metrics/forward/metrics", r -> {
            db.add("metrics", r.p.deepCopy());
            return tip("ok");
        });
        // 商城：首次授权与免密登录
        on("shop/checkFirstAuthor", r -> ok(o("firstFlag", s(r.me, "mallAuthorized").equals("true") ? "0" : "1")));
        on("shop/camouflageLogin", r -> {
            String roomId = new String(java.util.Base64.getUrlDecoder().decode(r.s("roomId").trim()));
            JsonObject h = house(r.me, roomId);
            if (h == null || !s(project(s(room(roomId), "projectId")), "canMallFlag").equals("2")) return err("暂不支持社区商城");
            r.me.addProperty("mallAuthorized", true);
            JsonObject t = db.add("mallTokens", o("accessToken", Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong()),
                    "refreshToken", Long.toHexString(rnd.nextLong()), "residentId", s(r.me, "id"), "roomId", roomId, "creDate", db.now()));
            return ok(o("accessToken", s(t, "accessToken"), "refreshToken", s(t, "refreshToken")));
        });
    }

    // ---------- 门禁与监控 ----------

    /** 房间可用的门禁：设备的 projectId/buildId/unit 留空表示不限 */
    List<JsonObject> devices(String roomId) {
        JsonObject rm = room(roomId);
        List<JsonObject> l = new ArrayList<>();
        if (rm != null)
            for (JsonObject d : db.all("devices")) {
                boolean m = true;
                for (String k : new String[]{"projectId", "buildId", "unit"}) m &= s(d, k).isEmpty() || s(d, k).equals(s(rm, k));
                if (m) l.add(d);
            }
        return l;
    }

    private void log(JsonObject me, JsonObject d, String type, String roomId) {
        db.add("openLogs", o("id", db.id(), "type", type, "cre_date", db.now(), "device_name", s(d, "name"),
                "resident_id", s(me, "id"), "resident_name", s(me, "name"), "user_type", "2",
                "projectId", s(room(roomId), "projectId")));
    }

    private void door() {
        on("web/bluetooth/searchMyBluetoothDeviceList", r -> {
            if (house(r.me, r.s("roomId")) == null) return err("暂未关联设备哦");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : devices(r.s("roomId")))
                if (s(d, "btFlag").equals("1"))
                    l.add(o("deviceId", s(d, "id"), "deviceNumber", s(d, "number"), "installationPlace", s(d, "place"),
                            "floor", s(d, "floor"), "deviceCode", s(d, "code"), "phoneNumber", s(d, "phone"),
                            "leelen_device_name", s(d, "leelen"), "devicePin", s(d, "pin"), "bluetoothPwd", s(d, "pwd"),
                            "deviceMac", s(d, "mac").isEmpty() ? List.of() : List.of(s(d, "mac")), "deviceFactory", s(d, "factory"),
                            "deviceElevatorCallType", s(d, "callType"), "ysb_acc_id", "ysb" + s(r.me, "id"),
                            "ysb_token", Db.b64("ysb:" + s(r.me, "id") + ":" + r.s("roomId"))));
            return ok(l);
        });
        on("web/bluetooth/saveBluetoothOpenLogs", r -> {
            // 立林（type 4）上报的是门口机名称
            JsonObject d = db.get("devices", r.s("type").equals("4") ? "leelen" : "id", r.s("deviceId"));
            if (d == null || house(r.me, r.s("roomId")) == null) return err("未找到设备");
            log(r.me, d, r.s("type"), r.s("roomId"));
            return tip("开门记录已保存");
        });
        on("web/bluetooth/searchMyYsbDeviceList", r -> {
            List<JsonObject> l = new ArrayList<>();
            if (house(r.me, r.s("roomId")) != null)
                for (JsonObject d : devices(r.s("roomId")))
                    if (s(d, "factory").equals("4")) l.add(o("installation_place", s(d, "place"), "ysb_device_id", s(d, "ysbId")));
            return ok(l);
        });
        on("web/bluetooth/getYsbPassword", r -> {
            JsonObject d = db.get("devices", "ysbId", r.s("ysb_device_id"));
            if (d == null) return err("未找到门锁");
            String pwd = String.format("%06d", rnd.nextInt(1000000));
            db.add("ysbPasswords", o("ysbId", s(d, "ysbId"), "password", pwd, "residentId", s(r.me, "id"),
                    "expire", db.now() + 7200000L));
            return ok("临时密码两小时内有效", pwd);
        });
        on("web/resident/searchResidentDevice", r -> {
            Map<String, JsonArray> g = new LinkedHashMap<>();
            if (house(r.me, r.s("room_id")) != null)
                for (JsonObject d : devices(r.s("room_id")))
                    if (!s(d, "factory").equals("4"))
                        g.computeIfAbsent(s(d, "typeName"), k -> new JsonArray()).add(o("id", s(d, "id"), "device_id", s(d, "id"),
                                "name", s(d, "name"), "installation_place", s(d, "place"), "factory_type", s(d, "factory"),
                                "bluetooth_flag", s(d, "btFlag"), "device_mac", s(d, "mac"), "bluetooth_pwd", s(d, "pwd"),
                                "leelen_device_name", s(d, "leelen"), "phoneNumber", s(d, "phone")));
            List<JsonObject> l = new ArrayList<>();
            g.forEach((k, v) -> l.add(o("type_name", k, "deviceBean", v)));
            return ok(l);
        });
        on("web/resident/openDoor", r -> {
            for (JsonObject d : devices(r.s("room_id")))
                if (s(d, "id").equals(r.s("device_id")) && house(r.me, r.s("room_id")) != null) {
                    if (!s(d, "btFlag").equals("0")) return err("该设备请使用蓝牙开门");
                    log(r.me, d, "1", r.s("room_id"));
                    return tip("开门成功");
                }
            return err("无权限开启该设备");
        });
        on("web/resident/searchOpenDoorRecord", r ->
                ok(page(newest(db.where("openLogs", "resident_id", s(r.me, "id"), "projectId", r.s("projectId")), "cre_date"), r)));
        on("web/api/device/haikang/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : db.where("monitors", "projectId", r.s("projectId"))) {
                JsonObject c = m.deepCopy();
                c.addProperty("picUrl", r.base + "files/" + s(m, "picUrl"));
                l.add(c);
            }
            return ok(l);
        });
    }

    // ---------- 资讯、消息、轮播 ----------

    private JsonObject newsRow(JsonObject m, JsonObject me) {
        return o("id", s(m, "id"), "title", s(m, "title"), "content", s(m, "content"), "imgUrl", s(m, "imgUrl"),
                "source", s(m, "source"), "time", Db.l(m, "time"), "publishDate", Db.l(m, "time"), "messageType", 2,
                "readingVolume", s(m, "readingVolume"), "praiseVolume", s(m, "praiseVolume"),
                "praiseStatus", db.where("praises", "messageId", s(m, "id"), "residentId", s(me, "id")).isEmpty() ? "0" : "1");
    }

    private void news() {
        on("web/message/list/page", r -> {
            String type = r.s("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : db.where("messages", "projectId", r.s("projectId")))
                if (type.equals("5") || type.equals(s(m, "kind"))) l.add(newsRow(m, r.me));
            if (type.equals("5"))
                for (JsonObject p : db.where("papers", "projectId", r.s("projectId")))
                    l.add(o("id", s(p, "paperId"), "paperId", s(p, "paperId"), "paperName", s(p, "paperName"),
                            "paperCode", s(p, "paperCode"), "homeImage", s(p, "homeImage"), "title", s(p, "paperName"),
                            "time", Db.l(p, "time"), "topicCount", p.getAsJsonArray("questions").size(), "messageType", 1));
            return ok(page(newest(l, "time"), r));
        });
        on("web/message/byId", r -> {
            JsonObject m = db.get("messages", "id", r.s("id"));
            if (m == null) return err("资讯不存在");
            m.addProperty("readingVolume", Db.l(m, "readingVolume") + 1);
            return ok(newsRow(m, r.me));
        });
        on("web/message/praise", r -> {
            JsonObject m = db.get("messages", "id", r.s("messageId"));
            if (m == null) return err("资讯不存在");
            List<JsonObject> mine = db.where("praises", "messageId", s(m, "id"), "residentId", s(r.me, "id"));
            boolean like = r.s("type").equals("1");
            if (like == mine.isEmpty()) {
                if (like) db.add("praises", o("messageId", s(m, "id"), "residentId", s(r.me, "id")));
                else mine.forEach(x -> db.remove("praises", x));
                m.addProperty("praiseVolume", Db.l(m, "praiseVolume") + (like ? 1 : -1));
            }
            return tip(like ? "点赞成功" : "已取消点赞");
        });
        on("web/message/queryMessagePush", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : newest(db.where("pushes", "residentId", s(r.me, "id")), "creDate")) {
                JsonObject c = m.deepCopy();
                c.remove("residentId");
                l.add(c);
            }
            return ok(page(l, r));
        });
        on("web/message/updateMessagePush", r -> {
            JsonObject m = db.get("pushes", "id", r.s("id"));
            if (m == null || !s(m, "residentId").equals(s(r.me, "id"))) return err("消息不存在");
            if (r.s("operationType").equals("2")) db.remove("pushes", m);
            else m.addProperty("status", "1");
            return tip(r.s("operationType").equals("2") ? "删除成功" : "已读");
        });
        on("web/message/queryMessagePushCount", r ->
                ok(db.where("pushes", "residentId", s(r.me, "id"), "status", "0").size()));
        on("web/rotationChart/searchBannerList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db.where("banners", "projectId", r.s("projectId")))
                l.add(o("id", s(b, "id"), "firstPicture", s(b, "firstPicture")));
            return ok(o("rows", l, "total", l.size()));
        });
        on("web/rotationChart/searchInfo/byId", r -> {
            JsonObject b = db.get("banners", "id", r.s("id"));
            if (b == null) return err("暂无数据");
            String jump = s(b, "jumpAddress");
            return ok(o("id", s(b, "id"), "type", s(b, "type"), "title", s(b, "title"), "content", s(b, "content"),
                    "jumpAddress", jump.startsWith("@") ? r.base.substring(7) + jump.substring(1) : jump));
        });
    }

    // ---------- 报事报修、投诉（工单） ----------

    private static final String[] STATE = {"待响应", "挂起中", "服务中", "已过期", "已完成", "已取消"};

    private void step(JsonObject ev, String title, String content, String legacy, List<String> imgs) {
        ev.getAsJsonArray("history").add(o("title", title, "content", content, "createTime", String.valueOf(db.now()),
                "status", legacy, "imgUrl", imgs));
    }

    private JsonObject myEvent(Server.Req r, String id) {
        JsonObject ev = db.get("events", "id", id);
        return ev != null && s(ev, "residentId").equals(s(r.me, "id")) ? ev : null;
    }

    // 旧版报修列表用的状态码
    private static String legacy(JsonObject ev) {
        switch (s(ev, "state")) {
            case "0": return "1";
            case "2": return "4";
            case "4": return "7";
            case "5": return "6";
            default: return "3";
        }
    }

    private JsonObject evaluation(JsonObject ev) {
        return ev != null && ev.has("evaluation") ? ev.getAsJsonObject("evaluation") : null;
    }

    private Object addEvent(Server.Req r, String kind) {
        String content = r.s(kind.equals("repair") ? "eventReportContent" : "complainContent");
        JsonObject rm = room(r.s("roomId"));
        if (content.trim().isEmpty()) return err("请输入描述内容");
        if (rm == null || house(r.me, s(rm, "roomId")) == null) return err("请选择房屋");
        String id = db.id(), type = r.s("complainType");
        String name = kind.equals("repair") ? "报事报修" : type.equals("0") ? "投诉" : type.equals("2") ? "表扬" : "建议";
        JsonObject cat = db.get("categories", "code", r.s("eventCategoryId"));
        JsonObject ev = db.add("events", o("id", id, "kind", kind, "code", (kind.equals("repair") ? "BX" : "TS") + Db.fmt(db.now(), "yyyyMMdd") + id,
                "residentId", s(r.me, "id"), "projectId", s(rm, "projectId"), "roomId", s(rm, "roomId"), "memo", content,
                "source", kind.equals("repair") ? "S009" : "S017", "sourceName", name, "complainType", type,
                "categoryName", cat == null ? "报事报修" : s(cat, "name"), "areaType", r.s("informAreaType"),
                "appointmentTime", r.s("appointmentTime"), "state", "0", "evaluate", false, "creDate", db.now(),
                "images", r.files(null), "history", new JsonArray()));
        step(ev, "工单生成", "您的" + name + "已提交，等待物业响应", "1", r.files(null));
        push(s(r.me, "id"), kind.equals("repair") ? "3" : "4", name + "已提交", "单号 " + s(ev, "code") + " 已提交，物业将尽快处理");
        return kind.equals("repair") ? o("code", "1", "msg", "提交成功") : tip("提交成功");
    }

    private void event() {
        on("web/event/add/App", r -> addEvent(r, "repair"));
        on("web/complain/saveComplain/App", r -> addEvent(r, "complaint"));
        on("web/event/bsbx/qianding/search", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonObject informer = db.get("residents", "user_phone", r.s("informPhone"));
            for (JsonObject ev : newest(db.where("events", "residentId", informer == null ? "" : s(informer, "id"), "projectId", r.s("projectId")), "creDate")) {
                JsonArray h = ev.getAsJsonArray("history");
                l.add(o("id", s(ev, "id"), "code", s(ev, "code"), "source", s(ev, "source"), "sourceName", s(ev, "sourceName"),
                        "informAddress", address(room(s(ev, "roomId"))), "informTime", Db.fmt(Db.l(ev, "creDate"), "yyyy-MM-dd HH:mm"),
                        "memo", s(ev, "memo"), "state", s(ev, "state"), "evaluate", ev.get("evaluate"), "informSpaceId", s(ev, "roomId"),
                        "workOrderProcessHistoryDTO", h.get(h.size() - 1)));
            }
            return ok(page(l, r));
        });
        on("web/event/getOrderDetail", r -> {
            JsonObject ev = myEvent(r, r.s("id"));
            if (ev == null) return err("工单不存在");
            List<JsonObject> hist = new ArrayList<>(), files = new ArrayList<>();
            for (JsonElement e : ev.getAsJsonArray("history")) hist.add(0, e.getAsJsonObject());
            for (String f : strings(ev.get("images"))) files.add(o("url", r.base + "files/" + f));
            String at = s(ev, "appointmentTime");
            return ok(o("id", s(ev, "id"), "code", s(ev, "code"), "informSpaceId", s(ev, "roomId"), "state", s(ev, "state"),
                    "isEvaluate", ev.get("evaluate"), "informAddress", address(room(s(ev, "roomId"))),
                    "informTime", Db.fmt(Db.l(ev, "creDate"), "yyyy-MM-dd HH:mm"), "memo", s(ev, "memo"), "source", s(ev, "source"),
                    "workOrderProcessHistoryDTOList", hist, "createAttachFileBOList", files,
                    "workOrderCustomFieldBOS", at.isEmpty() ? List.of() : List.of(o("name", "预约时间", "actualValue", at))));
        });
        on("web/event/orderUrging", r -> {
            JsonObject ev = myEvent(r, r.s("orderId"));
            if (ev == null || !Arrays.asList("0", "2").contains(s(ev, "state"))) return err("当前工单状态不能催单");
            step(ev, "业主催单", r.s("memo").isEmpty() ? "业主已催单" : "业主催单：" + r.s("memo"), "3", List.of());
            return ok("催单成功，物业会尽快处理", o("orderId", s(ev, "id"), "state", s(ev, "state")));
        });
        on("web/event/orderClose", r -> {
            JsonObject ev = myEvent(r, r.s("orderId"));
            if (ev == null || Arrays.asList("4", "5").contains(s(ev, "state"))) return err("当前工单状态不能取消");
            ev.addProperty("state", "5");
            step(ev, "工单已取消", "业主取消了工单", "6", List.of());
            return tip("工单已取消");
        });
        on("admin/event/order/delete", r -> {
            JsonObject ev = myEvent(r, r.s("id"));
            if (ev == null || !s(ev, "state").equals("0")) return err("该工单已在处理中，无法撤销");
            ev.addProperty("state", "5");
            step(ev, "工单已撤销", "业主撤销了报修", "6", List.of());
            return o("code", "1", "msg", "撤销成功");
        });
        on("web/event/confirmOrder", r -> {
            JsonObject ev = myEvent(r, r.s("eventOrderId"));
            if (ev == null || !s(ev, "state").equals("2")) return err("当前工单状态不能确认");
            boolean done = r.s("confirmStatus").equals("success");
            ev.addProperty("state", done ? "4" : "2");
            step(ev, done ? "业主确认完成" : "业主反馈未解决", done ? "问题已解决" : r.s("remark"), done ? "7" : "4", r.files(null));
            return o("code", "1", "msg", done ? "已确认完成" : "已提交，物业将继续处理");
        });
        on("web/event/orderEvaluate", r -> saveEvaluation(r, r.s("orderId"), r.s("serviceScore"), r.s("processScore"),
                r.s("attitudeScore"), r.s("evaluateContent")));
        on("web/event/savetEventOrderEvaluate", r -> {
            JsonObject d = r.p.getAsJsonObject("data");
            String score = s(d, "evalScore");
            JsonObject res = saveEvaluation(r, s(d, "eventOrderId"), score, score, score, s(d, "evalContent"));
            res.remove("datas");
            return res;
        });
        on("web/event/orderEvaluateDetail", r -> {
            JsonObject ev = myEvent(r, r.s("id")), e = evaluation(ev);
            if (e == null) return err("暂无评价");
            List<String> imgs = new ArrayList<>();
            for (String f : strings(e.get("images"))) imgs.add(r.base + "files/" + f);
            return ok(o("serviceScore", s(e, "serviceScore"), "processScore", s(e, "processScore"),
                    "attitudeScore", s(e, "attitudeScore"), "evaluateContent", s(e, "evaluateContent"), "imgList", imgs));
        });
        on("web/event/getEventOrderEvaluate", r -> {
            JsonObject e = evaluation(myEvent(r, s(r.p.getAsJsonObject("data"), "eventOrderId")));
            return e == null ? err("暂无评价") : ok(o("evalContent", s(e, "evaluateContent"), "evalScore", s(e, "serviceScore")));
        });
        on("web/event/search/bsbx/form-data", r -> ok(o("categoryList", db.all("categories"))));
        on("web/event/bsbx/search", r -> {
            List<String> want = split(r.s("audit_status"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ev : newest(db.where("events", "residentId", s(r.me, "id"), "roomId", r.s("roomId"), "kind", "repair"), "creDate")) {
                if (!want.isEmpty() && !want.contains(legacy(ev))) continue;
                JsonObject rm = room(s(ev, "roomId"));
                List<JsonObject> keeper = db.where("staff", "projectId", s(rm, "projectId"), "buildId", s(rm, "buildId"));
                l.add(o("id", s(ev, "id"), "orderNo", s(ev, "code"), "projectName", s(project(s(rm, "projectId")), "projectName"),
                        "buildName", s(rm, "buildName"), "roomName", s(rm, "roomName"), "creDate", Db.l(ev, "creDate"),
                        "eventReportContent", s(ev, "memo"), "eventCategoryName", s(ev, "categoryName"), "status", legacy(ev),
                        "callPhone", keeper.isEmpty() ? "" : s(keeper.get(0), "phone"),
                        "evalStatus", ev.get("evaluate").getAsBoolean() ? "evaluated" : "notEvaluated"));
            }
            return o("code", "1", "msg", "操作成功", "datas", page(l, r));
        });
        on("web/event/detail/by-id", r -> {
            JsonObject ev = myEvent(r, r.s("id"));
            if (ev == null) return err("工单不存在");
            JsonObject rm = room(s(ev, "roomId"));
            List<JsonObject> keeper = db.where("staff", "projectId", s(rm, "projectId"), "buildId", s(rm, "buildId"));
            List<JsonObject> rec = new ArrayList<>();
            for (JsonElement e : ev.getAsJsonArray("history")) {
                JsonObject h = e.getAsJsonObject();
                rec.add(0, o("status", s(h, "status"), "content", s(h, "title"), "remark", s(h, "content"),
                        "creDate", Db.l(h, "createTime"), "imagePaths", String.join(",", strings(h.get("imgUrl")))));
            }
            return o("code", "1", "msg", "操作成功", "datas", o("orderNo", s(ev, "code"), "projectName", s(project(s(rm, "projectId")), "projectName"),
                    "roomName", s(rm, "roomName"), "eventCategoryName", s(ev, "categoryName"), "creDate", Db.l(ev, "creDate"),
                    "eventReportContent", s(ev, "memo"), "imagePaths", String.join(",", strings(ev.get("images"))),
                    "processor", keeper.isEmpty() ? "" : s(keeper.get(0), "name"), "processorPhone", keeper.isEmpty() ? "" : s(keeper.get(0), "phone"),
                    "processRecordList", rec));
        });
        on("web/complain/list/page", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ev : newest(db.where("events", "residentId", s(r.me, "id"), "projectId", r.s("projectId"), "kind", "complaint"), "creDate")) {
                boolean replied = !s(ev, "reply").isEmpty();
                if (!r.s("complainStatus").isEmpty() && !r.s("complainStatus").equals(replied ? "1" : "0")) continue;
                l.add(o("complainTypeText", s(ev, "sourceName"), "complainContent", s(ev, "memo"),
                        "imagePath", String.join(",", strings(ev.get("images"))),
                        "creDateString", Db.fmt(Db.l(ev, "creDate"), "yyyy-MM-dd HH:mm"),
                        "updDateString", replied ? Db.fmt(Db.l(ev, "replyDate"), "yyyy-MM-dd HH:mm") : "",
                        "complainReplyContent", s(ev, "reply")));
            }
            return o("code", "1", "msg", "操作成功", "datas", page(l, r));
        });
    }

    private JsonObject saveEvaluation(Server.Req r, String id, String service, String process, String attitude, String text) {
        JsonObject ev = myEvent(r, id);
        if (ev == null || !s(ev, "state").equals("4")) return err("工单未完成，暂不能评价");
        if (evaluation(ev) != null) return err("该工单已评价");
        if (service.isEmpty() || service.equals("0")) return err("请填写整体服务情况");
        ev.add("evaluation", o("serviceScore", service, "processScore", process, "attitudeScore", attitude,
                "evaluateContent", text, "images", r.files(null), "informUserPhone", r.s("informUserPhone")));
        ev.addProperty("evaluate", true);
        step(ev, "业主已评价", text, "14", r.files(null));
        return tip("评价成功");
    }

    // ---------- 访客、车辆 ----------

    private JsonObject visitorRow(JsonObject v) {
        return o("id", s(v, "id"), "visitorName", s(v, "visitorName"), "visitPhone", s(v, "visitPhone"), "visitType", s(v, "visitType"),
                "plateNumber", s(v, "plateNumber"), "times", s(v, "times"), "startTime", Db.l(v, "startTime"),
                "endTime", Db.l(v, "endTime"), "qrCode", "qr_" + s(v, "id") + ".png");
    }

    private void visitor() {
        on("web/pmsWebVisitorRecord/insertPmsWebVisitorRecord", r -> {
            if (house(r.me, r.s("roomId")) == null) return err("请先绑定房产");
            long start = r.s("startTime").isEmpty() ? db.now() : time(r.s("startTime"));
            long end = r.s("endTime").isEmpty() ? start + 3600000L : time(r.s("endTime"));
            if (end < start) { long t = start; start = end; end = t; }
            JsonObject v = db.add("visitors", o("id", db.id(), "residentId", s(r.me, "id"), "roomId", r.s("roomId"),
                    "visitorName", r.s("visitorName").isEmpty() ? "临时访客" : r.s("visitorName"), "visitPhone", r.s("visitPhone"),
                    "visitType", r.s("visitType"), "plateNumber", r.s("plateNumber"),
                    "times", r.s("times").replaceAll("\\D", "").isEmpty() ? "2" : r.s("times").replaceAll("\\D", ""),
                    "startTime", start, "endTime", end, "passCode", Long.toHexString(rnd.nextLong()), "creDate", db.now()));
            return ok("访客通行证已生成", visitorRow(v));
        });
        on("web/pmsWebVisitorRecord/searchPmsWebVisitorRecordById", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : newest(db.where("visitors", "residentId", s(r.me, "id")), "creDate")) l.add(visitorRow(v));
            return o("code", "1", "msg", "操作成功", "datas", page(l, r));
        });
        on("admin/pmsVisitorRecord/searchPmsVisitorRecordById", r -> {
            JsonObject v = db.get("visitors", "id", r.s("id"));
            return v == null || !s(v, "residentId").equals(s(r.me, "id")) ? err("访客记录不存在") : o("code", "1", "msg", "操作成功", "datas", visitorRow(v));
        });
        on("web/pmsWebVisitorRecord/updateResidentVisitorRecord", r -> {
            JsonObject v = db.get("visitors", "id", r.s("id"));
            if (v == null || !s(v, "residentId").equals(s(r.me, "id"))) return err("访客记录不存在");
            for (String k : new String[]{"visitorName", "visitPhone", "visitType", "plateNumber"}) if (!r.s(k).isEmpty()) v.addProperty(k, r.s(k));
            if (!r.s("times").replaceAll("\\D", "").isEmpty()) v.addProperty("times", r.s("times").replaceAll("\\D", ""));
            for (String k : new String[]{"startTime", "endTime"}) if (time(r.s(k)) > 0) v.addProperty(k, time(r.s(k)));
            return o("code", "1", "msg", "修改成功");
        });
        on("web/pmsWebVisitorRecord/deletePmsWebVisitorRecord", r -> {
            JsonObject v = db.get("visitors", "id", r.s("id"));
            if (v == null || !s(v, "residentId").equals(s(r.me, "id"))) return err("访客记录不存在");
            db.remove("visitors", v);
            return o("code", "1", "msg", "删除成功");
        });
        on("web/pmsWebParkingPlace/app/searchParkingListById", r -> ok(db.where("parking", "residentId", s(r.me, "id"))));
        on("web/pmsWebParkingPlace/searchPmsParkingCarListById", r -> ok(db.where("cars", "residentId", s(r.me, "id"))));
        on("web/pmsWebParkingPlace/deletePmsParkingCarById", r -> {
            JsonObject c = db.get("cars", "id", r.s("id"));
            if (c == null || !s(c, "residentId").equals(s(r.me, "id"))) return err("车辆不存在");
            db.remove("cars", c);
            return tip("删除成功");
        });
        on("web/pmsWebParkingPlace/insertPmsParkingCarApp", r -> {
            String no = r.s("car_number").trim().toUpperCase();
            if (no.isEmpty()) return err("请输入车牌");
            if (db.get("cars", "car_number", no) != null) return err("该车牌已登记");
            if (r.files(null).size() < 2) return err("请上传行驶证照片");
            db.add("cars", o("id", db.id(), "residentId", s(r.me, "id"), "car_number", no, "roomId", r.s("room_id"),
                    "images", r.files(null), "creDate", db.now()));
            return tip("车辆登记成功");
        });
    }

    // ---------- 缴费（不会变成已支付） ----------

    private JsonObject orderBean(JsonObject ord) {
        List<JsonObject> detail = new ArrayList<>();
        for (String id : strings(ord.get("bills"))) {
            JsonObject b = db.get("bills", "ids", id);
            detail.add(o("itemName", s(b, "chargeStandardName"), "amount", s(b, "amount"), "receivAmount", s(b, "receiptAmount"),
                    "roomName", address(room(s(b, "roomId"))), "billDate", Db.fmt(Db.l(b, "billStartDate"), "yyyy-MM") ));
        }
        boolean paid = ord.has("payTime");
        return o("order_no", s(ord, "orderNo"), "item_name", detail.isEmpty() ? "" : s(detail.get(0), "itemName") + (detail.size() > 1 ? "等" + detail.size() + "项" : ""),
                "order_price", s(ord, "price"), "sc_order_time", Db.fmt(Db.l(ord, "createTime"), "yyyy-MM-dd HH:mm:ss"),
                "qr_zhifu_time", paid ? Db.fmt(Db.l(ord, "payTime"), "yyyy-MM-dd HH:mm:ss") : "", "detailList", detail,
                "proPhone", List.of(o("projectPhone", s(project(s(ord, "projectId")), "phone"),
                        "refundRemarks", "如需退款，请携带缴费凭证到物业服务中心办理", "billRemarks", "如需票据，请联系物业服务中心开具")));
    }

    private boolean paid(JsonObject bill) {
        JsonObject ord = bill.has("orderNo") ? db.get("orders", "orderNo", s(bill, "orderNo")) : null;
        return ord != null && ord.has("payTime");
    }

    private void bill() {
        Server.H unpaid = r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : houses(s(r.me, "id")))
                for (JsonObject b : db.where("bills", "roomId", s(h, "roomId"))) {
                    JsonObject rm = room(s(b, "roomId"));
                    if (paid(b)) continue;
                    if (!r.s("projectId").isEmpty() && !r.s("projectId").equals(s(rm, "projectId"))) continue;
                    JsonObject c = b.deepCopy();
                    c.addProperty("projectId", s(rm, "projectId"));
                    c.addProperty("projectName", s(project(s(rm, "projectId")), "projectName"));
                    c.addProperty("roomName", s(rm, "roomName"));
                    c.remove("orderNo");
                    l.add(c);
                }
            return ok(o("total", l.size(), "rows", l));
        };
        on("admin/menuPermission/charge/effect/bill/list/pageApp", unpaid);
        on("admin/menuPermission/charge/effect/bill/list/page", unpaid);
        on("web/OnlineSelectOrder/createOrderApp", r -> {
            List<String> ids = new ArrayList<>(Arrays.asList(r.s("orderRoom").split("#")));
            ids.removeIf(String::isEmpty);
            double sum = 0;
            for (String id : ids) {
                JsonObject b = db.get("bills", "ids", id);
                if (b == null || house(r.me, s(b, "roomId")) == null) return err("账单不存在");
                if (paid(b)) return err("账单已缴纳");
                sum += Double.parseDouble(s(b, "receiptAmount"));
            }
            if (ids.isEmpty()) return err("请选择账单");
            String no = "ZF" + Db.fmt(db.now(), "yyyyMMddHHmmss") + db.id();
            db.add("orders", o("orderNo", no, "residentId", s(r.me, "id"), "projectId", r.s("projectId").split(",")[0],
                    "bills", ids, "price", String.format("%.2f", sum), "createTime", db.now()));
            for (String id : ids) db.get("bills", "ids", id).addProperty("orderNo", no);
            return ok("订单已创建", o("orderNo", no));
        });
        on("web/mobile/wechat/toPay", r -> {
            JsonObject ord = db.get("orders", "orderNo", r.s("orderNo"));
            if (ord == null || !s(ord, "residentId").equals(s(r.me, "id"))) return err("订单不存在");
            if (ord.has("payTime")) return err("订单已支付");
            String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(db.now() / 1000), prepay = "wx" + Long.toHexString(rnd.nextLong());
            ord.addProperty("prepayId", prepay);
            // In this stub the sign is the upper-case hex String.hashCode of prepayId, nonce,
            // timestamp and price. A WeChat Pay signature is instead an MD5 or HMAC-SHA256 digest
            // of the sorted request parameters and the merchant key.
            String sign = Integer.toHexString((prepay + nonce + ts + s(ord, "price")).hashCode()).toUpperCase();
            return ok("待支付", o("orderNo", s(ord, "orderNo"), "partnerId", "1900000000", "prepayId", prepay, "nonceStr", nonce,
                    "timeStamp", ts, "packageX", "Sign=WXPay", "package", "Sign=WXPay", "sign", sign));
        });
        on("admin/menuPermission/charge/effect/bill/list/paidPageApp", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ord : newest(db.where("orders", "residentId", s(r.me, "id"), "projectId", r.s("projectId")), "payTime"))
                if (ord.has("payTime")) l.add(orderBean(ord));
            return ok(slice(l, r));
        });
        on("admin/menuPermission/charge/effect/bill/list/orderDetailApp", r -> {
            JsonObject ord = db.get("orders", "orderNo", r.s("orderNo"));
            return ord == null || !s(ord, "residentId").equals(s(r.me, "id")) ? err("订单不存在") : ok(orderBean(ord));
        });
    }

    // ---------- 社区活动 ----------

    private int registered(JsonObject a) {
        int n = 0;
        for (JsonObject su : db.where("signups", "activityId", s(a, "id"))) n += Math.max(1, su.get("totalNum").getAsInt());
        return n;
    }

    // 活动进度：1 未开始报名，2 报名中，3 报名截止，4 进行中，5 已结束，6 已取消
    private String phase(JsonObject a) {
        long t = db.now();
        if (s(a, "cancelled").equals("true")) return "6";
        return t < Db.l(a, "beginTime") ? "1" : t < Db.l(a, "deadlineTime") ? "2" : t < Db.l(a, "startTime") ? "3" : t < Db.l(a, "endTime") ? "4" : "5";
    }

    private JsonObject signup(JsonObject a, JsonObject me) {
        List<JsonObject> l = db.where("signups", "activityId", s(a, "id"), "residentId", s(me, "id"));
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject actRow(JsonObject a, JsonObject me, String table) {
        String ph = phase(a), sub, cn;
        JsonObject su = signup(a, me);
        boolean rated = su != null && su.has("score");
        boolean full = Db.l(a, "peopleNum") > 0 && registered(a) >= Db.l(a, "peopleNum");
        if (table.equals("my")) { // 2 取消报名，3 查看评价，4 去评价
            sub = ph.equals("6") ? "6" : ph.equals("5") ? (rated ? "3" : "4") : ph.equals("4") ? "5" : "2";
            cn = Map.of("2", "取消报名", "3", "查看评价", "4", "去评价", "5", "活动进行中", "6", "已取消").get(sub);
        } else if (table.equals("detail")) { // 2 报名，7 查看评价，8 评价
            sub = ph.equals("6") ? "9" : su != null ? (ph.equals("5") ? (rated ? "7" : "8") : "3")
                    : ph.equals("1") ? "1" : ph.equals("2") ? (full ? "10" : "2") : ph.equals("5") ? "6" : "4";
            cn = Map.of("1", "报名未开始", "2", "立即报名", "3", "已报名", "4", "报名已截止", "6", "活动已结束", "7", "查看评价",
                    "8", "去评价", "9", "活动已取消", "10", "名额已满").get(sub);
        } else {
            sub = ph;
            cn = su != null && Integer.parseInt(ph) < 5 ? "已报名" : Map.of("1", "即将开始", "2", "报名中", "3", "报名截止", "4", "进行中",
                    "5", "已结束", "6", "已取消").get(ph);
        }
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject x : db.where("signups", "activityId", s(a, "id"))) people.add(o("image", s(resident(s(x, "residentId")), "head_img_url")));
        JsonObject row = a.deepCopy();
        for (String k : new String[]{"options", "followUps", "cancelled"}) row.remove(k);
        row.addProperty("activityStatus", ph);
        row.addProperty("subActivityStatus", sub);
        row.addProperty("subActivityStatusCN", cn);
        row.addProperty("peopleNumRegistered", registered(a));
        row.add("communityActivityUserDetailRSList", Server.G.toJsonTree(people));
        return row;
    }

    private List<JsonObject> acts(Server.Req r, boolean mine) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : newest(db.where("activities", "projectId", r.s("projectId")), "startTime"))
            if (!mine || signup(a, r.me) != null) l.add(actRow(a, r.me, mine ? "my" : "list"));
        if (!mine) l.sort(Comparator.comparingInt((JsonObject x) -> s(x, "toTop").equals("1") ? 0 : 1));
        return l;
    }

    private void activity() {
        on("web/community/activity/list/homepage", r -> ok(page(acts(r, false), r)));
        on("web/community/activity/list/all", r -> ok(page(acts(r, false), r)));
        on("web/community/activity/list/my", r -> ok(page(acts(r, true), r)));
        on("web/community/activity/detail", r -> {
            JsonObject a = db.get("activities", "id", r.s("activityId"));
            if (a == null) return err("活动不存在");
            JsonObject row = actRow(a, r.me, "detail");
            row.add("communityActivityFollowUpRSList", a.has("followUps") ? a.get("followUps") : new JsonArray());
            return ok(row);
        });
        on("web/community/activity/gotoActivitySingUp", r -> {
            JsonObject a = db.get("activities", "id", r.s("activityId"));
            if (a == null) return err("活动不存在");
            List<JsonObject> opts = new ArrayList<>();
            for (JsonElement e : a.getAsJsonArray("options"))
                opts.add(o("id", s(e.getAsJsonObject(), "id"), "option", s(e.getAsJsonObject(), "option"), "number", 0, "totalNumber", 0));
            if (opts.isEmpty()) opts.add(o("id", "", "option", "", "number", 0, "totalNumber", 0));
            return ok(o("title", s(a, "title"), "startTime", Db.l(a, "startTime"), "endTime", Db.l(a, "endTime"),
                    "address", s(a, "address"), "amount", Db.l(a, "amount"), "idCard", a.get("idCard"), "age", a.get("age"),
                    "sex", a.get("sex"), "option", a.getAsJsonArray("options").size() > 0, "optionType", s(a, "optionType"),
                    "activityOptionDetailRSList", opts));
        });
        on("web/community/activity/activitySingUp", r -> {
            JsonObject a = db.get("activities", "id", r.s("activityId"));
            if (a == null) return err("活动不存在");
            if (!phase(a).equals("2")) return err("当前不在报名时间内");
            if (signup(a, r.me) != null) return err("您已报名该活动");
            int n = Math.max(1, r.i("totalNum", 1));
            if (Db.l(a, "peopleNum") > 0 && registered(a) + n > Db.l(a, "peopleNum")) return err("报名人数已满");
            JsonObject su = db.add("signups", o("id", db.id(), "activityId", s(a, "id"), "residentId", s(r.me, "id"), "name", r.s("name"),
                    "phoneNo", r.s("phoneNo"), "idCard", r.s("idCard"), "age", r.s("age"), "sex", r.s("sex"), "roomId", r.s("roomId"),
                    "totalNum", n, "options", r.p.get("activityOptionRQList"), "creDate", db.now()));
            return ok("报名成功", o("id", s(su, "id"), "activityId", s(a, "id")));
        });
        on("web/community/activity/cancelSingUp", r -> {
            JsonObject a = db.get("activities", "id", r.s("activityId")), su = a == null ? null : signup(a, r.me);
            if (su == null) return err("您未报名该活动");
            if (Integer.parseInt(phase(a)) >= 4) return err("活动已开始，不能取消报名");
            db.remove("signups", su);
            return ok("已取消报名", o("activityId", s(a, "id")));
        });
        on("web/community/activity/saveEvaluate", r -> {
            JsonObject a = db.get("activities", "id", r.s("activityId")), su = a == null ? null : signup(a, r.me);
            if (su == null || !phase(a).equals("5")) return err("活动结束后才能评价");
            if (su.has("score")) return err("您已评价过该活动");
            if (r.i("score", 0) <= 0) return err("请填写整体服务情况");
            su.addProperty("score", r.s("score"));
            su.addProperty("content", r.s("content"));
            su.add("imagePathList", Server.G.toJsonTree(strings(r.p.get("imagePathList"))));
            return tip("评价成功");
        });
        on("web/community/activity/detailEvaluate", r -> {
            JsonObject a = db.get("activities", "id", r.s("activityId")), su = a == null ? null : signup(a, r.me);
            if (su == null || !su.has("score")) return err("暂无评价");
            return ok(o("title", s(a, "title"), "startTime", Db.l(a, "startTime"), "endTime", Db.l(a, "endTime"),
                    "address", s(a, "address"), "score", s(su, "score"), "content", s(su, "content"), "imagePathList", su.get("imagePathList")));
        });
        on("web/fileupload/upload/image/most", r -> r.files(null).isEmpty() ? err("请选择图片") : ok(r.files(null)));
    }

    // ---------- 邻里（二手市场） ----------

    private JsonObject postRow(JsonObject p, JsonObject me) {
        JsonObject a = resident(s(p, "residentId"));
        String id = s(p, "interId");
        JsonObject row = p.deepCopy();
        row.add("infoImageList", Server.G.toJsonTree(split(s(p, "infoImage"))));
        row.addProperty("projectName", s(project(s(p, "projectId")), "projectName"));
        row.addProperty("publishTimeStr", ago(Db.l(p, "publishTime")));
        row.addProperty("thumbsUpNum", String.valueOf(db.where("thumbs", "interId", id).size()));
        row.addProperty("thumbsUpFlag", !db.where("thumbs", "interId", id, "residentId", s(me, "id")).isEmpty());
        row.addProperty("evaluateNum", String.valueOf(db.where("comments", "interId", id).size()));
        row.addProperty("residentName", s(a, "name"));
        row.addProperty("residentImg", s(a, "head_img_url"));
        return row;
    }

    private JsonObject commentRow(JsonObject c, JsonObject me) {
        JsonObject a = resident(s(c, "residentId")), to = db.get("comments", "evaluateId", s(c, "toEvaluateId"));
        JsonObject row = c.deepCopy();
        row.addProperty("residentName", s(a, "name"));
        row.addProperty("residentImg", s(a, "head_img_url"));
        row.addProperty("publishTimeStr", ago(Db.l(c, "publishTime")));
        row.addProperty("canDel", s(c, "residentId").equals(s(me, "id")));
        row.addProperty("replyResidentName", to == null ? "" : s(resident(s(to, "residentId")), "name"));
        row.addProperty("reply", to != null && !s(to, "evaluateId").equals(s(c, "evaluateIdGroup")));
        return row;
    }

    private List<JsonObject> replies(String group, JsonObject me) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db.where("comments", "evaluateIdGroup", group)) if (!group.isEmpty()) l.add(commentRow(c, me));
        return l;
    }

    private void neighbour() {
        on("web/neighbours/neighboursinterinfo/list", r -> {
            boolean mine = r.s("queryMySelf").equals("true");
            String type = r.s("type").equals("0") ? "" : r.s("type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : newest(db.where("posts", "projectId", r.s("projectId"), "type", type,
                    "residentId", mine ? s(r.me, "id") : ""), "publishTime")) l.add(postRow(p, r.me));
            if (!mine) l.sort(Comparator.comparingInt((JsonObject x) -> s(x, "toTop").equals("2") ? 0 : 1));
            return ok(page(l, r));
        });
        on("web/neighbours/neighboursinterinfo/info", r -> {
            JsonObject p = db.get("posts", "interId", r.s("interId"));
            return p == null ? err("信息已删除") : ok(postRow(p, r.me));
        });
        on("web/neighbours/neighboursinterinfo/save", r -> {
            if (r.s("content").trim().isEmpty() && r.s("infoImage").isEmpty()) return err("请输入内容或添加图片");
            if (room(r.s("roomId")) == null) return err("请先绑定房产");
            db.add("posts", o("interId", db.id(), "projectId", s(room(r.s("roomId")), "projectId"), "type", r.s("type").isEmpty() ? "2" : r.s("type"),
                    "content", r.s("content"), "infoImage", r.s("infoImage"), "residentId", s(r.me, "id"), "publishTime", db.now(), "toTop", "1"));
            return tip("发布成功");
        });
        on("web/neighbours/neighboursinterinfo/deleteById", r -> {
            JsonObject p = db.get("posts", "interId", r.s("interId"));
            if (p == null || !s(p, "residentId").equals(s(r.me, "id"))) return err("只能删除自己发布的信息");
            db.remove("posts", p);
            db.where("thumbs", "interId", s(p, "interId")).forEach(x -> db.remove("thumbs", x));
            db.where("comments", "interId", s(p, "interId")).forEach(x -> db.remove("comments", x));
            return tip("删除成功");
        });
        on("web/neighbours/thumbsup/thumbsUp", r -> {
            if (db.get("posts", "interId", r.s("interId")) == null) return err("信息已删除");
            if (db.where("thumbs", "interId", r.s("interId"), "residentId", s(r.me, "id")).isEmpty())
                db.add("thumbs", o("interId", r.s("interId"), "residentId", s(r.me, "id"), "publishTime", db.now()));
            return tip("点赞成功");
        });
        on("web/neighbours/thumbsup/cancelThumbsUp", r -> {
            db.where("thumbs", "interId", r.s("interId"), "residentId", s(r.me, "id")).forEach(x -> db.remove("thumbs", x));
            return tip("已取消点赞");
        });
        on("web/neighbours/thumbsup/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : newest(db.where("thumbs", "interId", r.s("interId")), "publishTime")) {
                JsonObject a = resident(s(t, "residentId"));
                l.add(o("interId", s(t, "interId"), "residentId", s(a, "id"), "residentName", s(a, "name"), "residentImg", s(a, "head_img_url"),
                        "publishTime", Db.l(t, "publishTime"), "publishTimeStr", ago(Db.l(t, "publishTime"))));
            }
            return ok(page(l, r));
        });
        on("web/neighbours/evaluate/list/inter", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : newest(db.where("comments", "interId", r.s("interId")), "publishTime"))
                if (s(c, "evaluateIdGroup").isEmpty()) {
                    JsonObject row = commentRow(c, r.me);
                    row.add("subList", Server.G.toJsonTree(replies(s(c, "evaluateId"), r.me)));
                    l.add(row);
                }
            return ok(page(l, r));
        });
        on("web/neighbours/evaluate/info", r -> {
            JsonObject c = db.get("comments", "evaluateId", r.s("evaluateId"));
            return c == null ? err("评论已删除") : ok(commentRow(c, r.me));
        });
        on("web/neighbours/evaluate/list/sub", r -> {
            JsonObject p = page(replies(r.s("toEvaluateId"), r.me), r);
            p.addProperty("total", p.get("total").getAsString());
            return ok(p);
        });
        on("web/neighbours/evaluate/save", r -> {
            if (db.get("posts", "interId", r.s("interId")) == null) return err("信息已删除");
            if (r.s("content").trim().isEmpty()) return err("请输入内容");
            JsonObject to = db.get("comments", "evaluateId", r.s("toEvaluateId"));
            String group = to == null ? "" : s(to, "evaluateIdGroup").isEmpty() ? s(to, "evaluateId") : s(to, "evaluateIdGroup");
            JsonObject c = db.add("comments", o("evaluateId", db.id(), "interId", r.s("interId"), "residentId", s(r.me, "id"),
                    "content", r.s("content"), "toEvaluateId", to == null ? "" : s(to, "evaluateId"), "evaluateIdGroup", group,
                    "publishTime", db.now()));
            return ok("评论成功", commentRow(c, r.me));
        });
        on("web/neighbours/evaluate/delete", r -> {
            JsonObject c = db.get("comments", "evaluateId", r.s("evaluateId"));
            if (c == null || !s(c, "residentId").equals(s(r.me, "id"))) return err("只能删除自己的评论");
            db.remove("comments", c);
            if (s(c, "evaluateIdGroup").isEmpty()) db.where("comments", "evaluateIdGroup", s(c, "evaluateId")).forEach(x -> db.remove("comments", x));
            return tip("删除成功");
        });
        on("web/neighbours/neighboursInterComplaint/save", r -> {
            if (r.s("content").trim().isEmpty()) return err("请描述投诉原因");
            db.add("postComplaints", o("id", db.id(), "interId", r.s("interId"), "evaluateId", r.s("evaluateId"),
                    "content", r.s("content"), "residentId", s(r.me, "id"), "creDate", db.now()));
            return tip("已投诉！感谢您的监督");
        });
    }

    // ---------- 验房（独立服务，token 在请求体里） ----------

    private void inspection() {
        String pre = "inspection/web/inspection/";
        on(pre + "residentSingleSign", r -> {
            JsonObject me = db.get("residents", "user_phone", r.s("phoneNo"));
            if (me == null || !Db.b64(s(me, "id")).equals(r.s("userId").trim())) return err("未找到住户信息");
            String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
            db.add("inspTokens", o("token", token, "residentId", s(me, "id")));
            return ok(o("token", token));
        });
        on(pre + "getInspectionInfo", r -> {
            JsonObject t = db.get("inspTokens", "token", r.s("token"));
            if (t == null) return o("code", "999", "msg", "登录已失效，请重新登录");
            JsonObject me = resident(s(t, "residentId")), rm = room(r.s("roomId"));
            if (house(me, r.s("roomId")) == null) return err("请选择您的房屋");
            JsonObject in = db.get("inspections", "roomId", r.s("roomId"));
            JsonObject d = in == null ? o("isInspectionData", false, "isOrderData", false, "orderList", List.of()) : in.deepCopy();
            for (Object[] kv : new Object[][]{{"roomId", s(rm, "roomId")}, {"roomFullName", address(rm)}, {"roomName", s(rm, "roomName")},
                    {"projectName", s(project(s(rm, "projectId")), "projectName")}, {"residentName", s(me, "name")}, {"phoneNo", s(me, "user_phone")}})
                d.addProperty((String) kv[0], (String) kv[1]);
            if (in != null) {
                d.addProperty("isInspectionData", true);
                d.addProperty("isOrderData", d.getAsJsonArray("orderList").size() > 0);
                for (JsonElement e : d.getAsJsonArray("orderList")) e.getAsJsonObject().remove("processRecords");
            }
            return ok(d);
        });
        on(pre + "getInspectionOrderDetail", r -> {
            if (db.get("inspTokens", "token", r.s("token")) == null) return o("code", "999", "msg", "登录已失效，请重新登录");
            for (JsonObject in : db.all("inspections"))
                for (JsonElement e : in.getAsJsonArray("orderList"))
                    if (s(e.getAsJsonObject(), "id").equals(r.s("id"))) return ok(e);
            return err("问题不存在");
        });
        open.addAll(Arrays.asList(pre + "residentSingleSign", pre + "getInspectionInfo", pre + "getInspectionOrderDetail"));
    }
}
