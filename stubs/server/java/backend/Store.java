// Part of the stand-in for the app's backend: the in-memory store loaded from seed.json, the key check and the bean views.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Pages;
import backend.BackendServer.Req;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

/** All data of the stand-in, in memory; every handler runs while holding this object's lock. */
class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final File dir;
    final Properties settings = new Properties();
    final JsonObject seed;
    final List<JsonObject> members, companies, companyMarks, contactMarks, visits, calls, views, corrections,
            feedbacks, messages, notices, orders, consumes, recharges, vipPrices;
    /** token -> memberId; phone -> last SMS code; uploaded file name -> bytes (served under /images/). */
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<SecretKeySpec> keys = new ArrayList<>();
    private int seq;

    Store(File dir) throws IOException {
        this.dir = dir;
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "settings.properties")), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        for (String k : settings.getProperty("request.keys").split(",")) {
            keys.add(new SecretKeySpec(Arrays.copyOf(sha256(k.trim()), 16), "AES"));
        }
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "seed.json")), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        members = list("members");
        companies = list("companies");
        companyMarks = list("companyMarks");
        contactMarks = list("contactMarks");
        visits = list("visits");
        calls = list("calls");
        views = list("views");
        corrections = list("corrections");
        feedbacks = list("feedbacks");
        messages = list("messages");
        notices = list("notices");
        orders = list("orders");
        consumes = list("consumes");
        recharges = list("recharges");
        vipPrices = list("vipPrices");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens a request_data value: Base64 of AES/ECB/PKCS5Padding over UTF-8 JSON, tried with each accepted key.
     * Answers the JSON text, or null when no key gives a JSON object.
     */
    String open(String cipherText) {
        byte[] raw;
        try {
            raw = Base64.getMimeDecoder().decode(cipherText);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (SecretKeySpec key : keys) {
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, key);
                String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(c.doFinal(raw))).toString();
                if (JsonParser.parseString(text).isJsonObject()) return text;
            } catch (Exception e) {
                // not this key
            }
        }
        return null;
    }

    // ---- small helpers over JSON records ----

    /** The field as text; "" when absent or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of the named fields (comma list) that o has. */
    static JsonObject pick(JsonObject o, String fields) {
        JsonObject r = new JsonObject();
        for (String f : fields.split(",")) if (o.has(f)) r.add(f, o.get(f).deepCopy());
        return r;
    }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (s(o, k).equals(v)) return o;
        return null;
    }

    /** Whether keyword is empty or found (case-insensitive) in one of the fields. */
    static boolean like(String keyword, JsonObject o, String... fields) {
        if (keyword.isEmpty()) return true;
        for (String f : fields) if (s(o, f).toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    /** Rows of l that pass, newest first by the time field (later additions first among equal times). */
    static List<JsonObject> newest(List<JsonObject> l, String timeField, Predicate<JsonObject> pass) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (pass.test(o)) r.add(o);
        Collections.reverse(r);
        r.sort(Comparator.comparing((JsonObject o) -> s(o, timeField)).reversed());
        return r;
    }

    /**
     * Removes the rows of l, among those own accepts, whose field k is in ids (one id, a comma list, or "*" for all).
     */
    static void remove(List<JsonObject> l, String k, String ids, Predicate<JsonObject> own) {
        if (ids.isEmpty()) throw new Fail(400, "请选择要删除的记录");
        Set<String> set = new HashSet<>(Arrays.asList(ids.split("\\s*,\\s*")));
        int before = l.size();
        l.removeIf(o -> own.test(o) && (ids.equals("*") || set.contains(s(o, k))));
        if (before == l.size() && !ids.equals("*")) throw new Fail(404, "记录不存在或已删除");
    }

    /** One page of rows as {rows, totalRow}: pageIndex from 0, pageSize from the call or the settings. */
    Pages pages(List<? extends JsonElement> rows, Req r) {
        int size = Math.max(1, r.num("pageSize", Integer.parseInt(settings.getProperty("page.size", "10"))));
        int from = Math.max(0, r.num("pageIndex", 0)) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) a.add(rows.get(i));
        JsonObject p = new JsonObject();
        p.add("rows", a);
        p.addProperty("totalRow", rows.size());
        return new Pages(p);
    }

    /** Keeps an uploaded picture under a new name; answers its stored address ("/images/x"). */
    String keep(BackendServer.Upload file, String id) {
        int dot = file.name.lastIndexOf('.');
        String name = "upload-" + id + (dot >= 0 ? file.name.substring(dot).toLowerCase() : ".png");
        uploads.put(name, file.data);
        return "/images/" + name;
    }

    String id(String prefix) {
        return prefix + (1000 + ++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- members and companies ----

    JsonObject byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find(members, "memberId", id);
    }

    JsonObject member(String id) {
        JsonObject m = find(members, "memberId", id);
        if (m == null || id.isEmpty()) throw new Fail(404, "会员不存在");
        return m;
    }

    JsonObject company(String id) {
        JsonObject c = find(companies, "id", id);
        if (c == null || id.isEmpty()) throw new Fail(404, "企业不存在");
        return c;
    }

    /** The company a member owns (type 2) or sells for (type 3), or null. */
    JsonObject companyOf(JsonObject m) {
        String id = s(m, "companyId");
        return id.isEmpty() ? null : find(companies, "id", id);
    }

    /** Whether m acts for that company: its owner, or (when right is not null) a sales person holding that right. */
    static boolean may(JsonObject m, String companyId, String right) {
        if (companyId.isEmpty() || !s(m, "companyId").equals(companyId)) return false;
        return "2".equals(s(m, "type")) || right != null && "3".equals(s(m, "type"))
                && Arrays.asList(s(m, "authority").split(",")).contains(right);
    }

    boolean collected(JsonObject m, String companyId) {
        for (JsonObject k : companyMarks) {
            if (s(k, "memberId").equals(s(m, "memberId")) && s(k, "companyId").equals(companyId)) return true;
        }
        return false;
    }

    /** MemberBean; the token only for the member's own view. */
    JsonObject memberView(JsonObject m, boolean self) {
        JsonObject v = pick(m, "memberId,userName,avatar,title,phone,email,address,type,authority,vipGrade,vipExpireTime,"
                + "createTime,lastLoginTime,gender,card,remark,locked" + (self ? ",token" : ""));
        JsonObject c = companyOf(m);
        if (c != null) v.add("company", companyView(c, m));
        return v;
    }

    /** CompanyBean as the viewer sees it (collected "1"/"0"). */
    JsonObject companyView(JsonObject c, JsonObject viewer) {
        JsonObject v = pick(c, "id,name,logo,album,industry,legalPerson,leadTitle,phone,email,url,address,introduction,"
                + "tags,status,businessScope,card,location,products");
        v.add("phones", phones(c));
        v.addProperty("collected", collected(viewer, s(c, "id")) ? "1" : "0");
        return v;
    }

    /** The company's numbers: its phone field split on commas. */
    static JsonArray phones(JsonObject c) {
        JsonArray a = new JsonArray();
        for (String p : s(c, "phone").split("[,，]")) if (!p.trim().isEmpty()) a.add(p.trim());
        return a;
    }

    /** Whose browse records a member reads: "c:companyId" when the member has a company, else "m:memberId". */
    static String owner(JsonObject m) {
        return s(m, "companyId").isEmpty() ? "m:" + s(m, "memberId") : "c:" + s(m, "companyId");
    }

    /** Records a view (a BrowseTypeBean type) of owner's card by viewer; views of one's own card do not count. */
    void seen(JsonObject viewer, String owner, String type) {
        if (viewer == null || owner.equals(owner(viewer))) return;
        JsonObject v = new JsonObject();
        v.addProperty("owner", owner);
        v.addProperty("viewerId", s(viewer, "memberId"));
        v.addProperty("type", type);
        v.addProperty("createTime", now());
        views.add(v);
    }
}
