// Part of the stand-in for the app's backend: companies, their products, sales persons, tags, claims, industries and corrections.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import backend.BackendServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

/** Calls about companies. A view of /company/{id} counts as "company-card" in the browse records. */
class CompanyApi {
    private final Store st;

    CompanyApi(Store st, Map<String, Route> routes) {
        this.st = st;
        routes.put("/company/select", this::select);
        routes.put("/company/*", this::detail);
        routes.put("/company/save", this::save);
        routes.put("/company/product/view", this::productView);
        routes.put("/company/image/product/save", this::saveProduct);
        routes.put("/company/image/product/delete", this::deleteProducts);
        routes.put("/company/sales/select", this::sales);
        routes.put("/company/sales/save", this::saveSales);
        routes.put("/company/sales/unbind", this::unbind);
        routes.put("/company/tags/save", this::tags);
        routes.put("/company/claim", this::claim);
        routes.put("/industryType", r -> st.seed.get("industryTypes"));
        routes.put("/correction/save", this::saveCorrection);
        routes.put("/correction/select", this::corrections);
        routes.put("/correction/delete", r -> {
            Store.remove(st.corrections, "id", r.need("ids", "请选择要删除的记录"), o -> s(o, "memberId").equals(r.me()));
            r.msg = "删除成功";
            return null;
        });
    }

    /**
     * {pageIndex, pageSize?, keyword?, collected? (1 = only collected), longitude?, latitude? (then nearest first and,
     * unless only collected, within the settings' nearby.radius_km)}.
     */
    private Object select(Req r) {
        Double lon = r.dbl("longitude"), lat = r.dbl("latitude");
        boolean onlyCollected = r.num("collected", 0) == 1;
        double radius = Double.parseDouble(st.settings.getProperty("nearby.radius_km")) / 111.2;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.companies) {
            if ((!onlyCollected || st.collected(r.member, s(c, "id")))
                    && (onlyCollected || lon == null || lat == null || distance(c, lon, lat) <= radius * radius)
                    && Store.like(r.str("keyword"), c, "name", "tags", "industry", "legalPerson", "address", "introduction")) {
                rows.add(st.companyView(c, r.member));
            }
        }
        if (lon != null && lat != null) rows.sort(Comparator.comparingDouble(c -> distance(c, lon, lat)));
        return st.pages(rows, r);
    }

    /** Squared distance in degrees of latitude (longitude scaled by cos(lat)); a degree of latitude is about 111.2 km. */
    private static double distance(JsonObject c, double lon, double lat) {
        JsonObject l = c.getAsJsonObject("location");
        if (l == null) return Double.MAX_VALUE;
        double x = (Double.parseDouble(s(l, "lon")) - lon) * Math.cos(Math.toRadians(lat)), y = Double.parseDouble(s(l, "lat")) - lat;
        return x * x + y * y;
    }

    private Object detail(Req r) {
        JsonObject c = st.company(r.arg);
        st.seen(r.member, "c:" + r.arg, "company-card");
        return st.companyView(c, r.member);
    }

    private Object productView(Req r) {
        String id = s(st.company(r.need("companyId", "企业id为空")), "id");
        st.seen(r.member, "c:" + id, "company-product");
        return null;
    }

    /** The company if the member is its owner (or, with right, a sales person holding that right). */
    private JsonObject own(Req r, String companyId, String right) {
        JsonObject c = st.company(companyId);
        if (!Store.may(r.member, companyId, right)) throw new Fail(403, "无权修改该企业信息");
        return c;
    }

    /** Saves the fields the edit screen sends; industryInvolved is the company's industry, products replace the list. */
    private Object save(Req r) {
        String id = r.str("id").isEmpty() ? s(r.member, "companyId") : r.str("id");
        if (id.isEmpty()) throw new Fail(400, "请先认领公司");
        JsonObject c = own(r, id, null);
        for (String f : "name,introduction,url,email,legalPerson,leadTitle,phone,address,logo,album,tags".split(",")) {
            if (r.params.has(f)) c.addProperty(f, r.str(f));
        }
        if (r.params.has("industryInvolved")) c.addProperty("industry", r.str("industryInvolved"));
        JsonElement products = r.params.get("products");
        if (products != null && products.isJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonElement p : products.getAsJsonArray()) list.add(Store.pick(p.getAsJsonObject(), "imageId,name,intro,url,recommend"));
            c.add("products", list);
        }
        r.msg = "保存成功";
        return null;
    }

    private static JsonArray products(JsonObject c) {
        if (!c.has("products") || !c.get("products").isJsonArray()) c.add("products", new JsonArray());
        return c.getAsJsonArray("products");
    }

    /** Multipart {companyId, imageId ("" = new), name, intro, recommend, file}: stores the picture, answers the ProductBean. */
    private Object saveProduct(Req r) {
        JsonObject c = own(r, r.need("companyId", "企业id为空"), null);
        Upload file = r.files.get("file");
        JsonObject p = null;
        for (JsonElement e : products(c)) if (s(e.getAsJsonObject(), "imageId").equals(r.str("imageId"))) p = e.getAsJsonObject();
        if (p == null) {
            if (file == null) throw new Fail(400, "请选择产品图片");
            p = new JsonObject();
            p.addProperty("imageId", st.id("p"));
            products(c).add(p);
        }
        if (file != null) p.addProperty("url", st.keep(file, s(p, "imageId")));
        p.addProperty("name", r.str("name"));
        p.addProperty("intro", r.str("intro"));
        p.addProperty("recommend", "1".equals(r.str("recommend")) ? "1" : "0");
        r.msg = "上传成功";
        return p.deepCopy();
    }

    private Object deleteProducts(Req r) {
        JsonObject c = own(r, r.need("companyId", "企业id为空"), null);
        List<String> ids = Arrays.asList(r.need("ids", "请选择要删除的产品").split("\\s*,\\s*"));
        JsonArray left = new JsonArray();
        for (JsonElement e : products(c)) if (!ids.contains("*") && !ids.contains(s(e.getAsJsonObject(), "imageId"))) left.add(e);
        if (left.size() == products(c).size()) throw new Fail(404, "产品不存在或已删除");
        c.add("products", left);
        r.msg = "删除成功";
        return null;
    }

    /** {pageIndex, companyId, keyword?}: the company's sales persons as SaleBean; for the company's own members. */
    private Object sales(Req r) {
        String cid = r.str("companyId").isEmpty() ? s(r.member, "companyId") : r.str("companyId");
        st.company(cid);
        if (!s(r.member, "companyId").equals(cid)) throw new Fail(403, "无权查看该企业的销售人员");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.members) {
            if ("3".equals(s(m, "type")) && s(m, "companyId").equals(cid) && Store.like(r.str("keyword"), m, "userName", "phone", "title")) {
                rows.add(sale(m));
            }
        }
        return st.pages(rows, r);
    }

    private static JsonObject sale(JsonObject m) {
        JsonObject v = Store.pick(m, "title,phone,avatar,authority");
        v.addProperty("id", s(m, "memberId"));
        v.addProperty("name", s(m, "userName"));
        return v;
    }

    /**
     * {memberId ("0" = new), companyId, name, phone, title, authority?}. A new phone becomes a sales account with the
     * settings' password; an existing person (type 1) without a company is bound as is.
     */
    private Object saveSales(Req r) {
        String cid = r.need("companyId", "请先认领公司");
        JsonObject owner = r.member;
        own(r, cid, null);
        String id = r.str("memberId"), phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        JsonObject other = Store.find(st.members, "phone", phone), m;
        if (id.isEmpty() || "0".equals(id)) {
            if (other != null && (!"1".equals(s(other, "type")) || !s(other, "companyId").isEmpty())) throw new Fail(400, "该手机号已绑定其他企业");
            m = other;
            if (m == null) {
                m = new JsonObject();
                m.addProperty("memberId", st.id("m"));
                m.addProperty("password", st.settings.getProperty("sales.password"));
                m.addProperty("balance", 0);
                m.addProperty("createTime", Store.now());
                st.members.add(m);
            }
        } else {
            m = st.member(id);
            if (!"3".equals(s(m, "type")) || !s(m, "companyId").equals(cid)) throw new Fail(404, "销售人员不存在");
            if (other != null && other != m) throw new Fail(400, "该手机号已被使用");
        }
        m.addProperty("type", "3");
        m.addProperty("companyId", cid);
        m.addProperty("userName", r.need("name", "请输入姓名"));
        m.addProperty("title", r.str("title"));
        m.addProperty("phone", phone);
        m.addProperty("authority", r.str("authority"));
        m.addProperty("vipGrade", s(owner, "vipGrade"));
        m.addProperty("vipExpireTime", s(owner, "vipExpireTime"));
        r.msg = "保存成功";
        return sale(m);
    }

    /** {ids}: the sales persons leave the company and become persons (type 1) without the company's VIP. */
    private Object unbind(Req r) {
        String cid = s(r.member, "companyId");
        own(r, cid, null);
        List<String> ids = Arrays.asList(r.need("ids", "请选择销售人员").split("\\s*,\\s*"));
        int n = 0;
        for (JsonObject m : st.members) {
            if ("3".equals(s(m, "type")) && s(m, "companyId").equals(cid) && (ids.contains("*") || ids.contains(s(m, "memberId")))) {
                m.addProperty("type", "1");
                m.remove("companyId");
                m.addProperty("authority", "");
                m.addProperty("vipGrade", "");
                m.addProperty("vipExpireTime", "");
                n++;
            }
        }
        if (n == 0) throw new Fail(404, "销售人员不存在");
        r.msg = "解绑成功";
        return null;
    }

    /** {companyId, tags (comma list)}: the owner, or a sales person with set_tags. */
    private Object tags(Req r) {
        JsonObject c = own(r, r.str("companyId").isEmpty() ? s(r.member, "companyId") : r.str("companyId"), "set_tags");
        StringBuilder b = new StringBuilder();
        for (String t : r.str("tags").split("\\s*[,，;；]\\s*")) if (!t.isEmpty()) b.append(b.length() > 0 ? "," : "").append(t);
        c.addProperty("tags", b.toString());
        r.msg = "保存成功";
        return null;
    }

    /** {companyId}: a company member (type 2) without a company takes an unclaimed one; answers the MemberBean. */
    private Object claim(Req r) {
        if (!"2".equals(s(r.member, "type"))) throw new Fail(403, "仅企业会员可以认领企业");
        if (!s(r.member, "companyId").isEmpty()) throw new Fail(400, "您已认领企业");
        JsonObject c = st.company(r.need("companyId", "请选择要认领的企业"));
        for (JsonObject m : st.members) {
            if ("2".equals(s(m, "type")) && s(m, "companyId").equals(s(c, "id"))) throw new Fail(400, "该企业已被认领");
        }
        r.member.addProperty("companyId", s(c, "id"));
        r.msg = "认领成功";
        return st.memberView(r.member, true);
    }

    /** {companyId, companyName, place, content}: a record with status "0" (待审核). */
    private Object saveCorrection(Req r) {
        JsonObject c = st.company(r.need("companyId", "企业id为空"));
        JsonObject e = new JsonObject();
        e.addProperty("id", st.id("e"));
        e.addProperty("memberId", r.me());
        e.addProperty("companyId", s(c, "id"));
        e.addProperty("companyName", r.str("companyName").isEmpty() ? s(c, "name") : r.str("companyName"));
        e.addProperty("place", r.str("place"));
        e.addProperty("content", r.need("content", "请输入纠错内容"));
        e.addProperty("status", "0");
        e.addProperty("commitName", s(r.member, "userName").isEmpty() ? s(r.member, "phone") : s(r.member, "userName"));
        e.addProperty("commitTime", Store.now());
        e.addProperty("verifierName", "");
        e.addProperty("verifierContent", "");
        st.corrections.add(e);
        r.msg = "提交成功";
        JsonObject row = e.deepCopy();
        row.remove("memberId");
        return row;
    }

    /** {pageIndex, status?, keyword?}: the member's records, newest first. */
    private Object corrections(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : Store.newest(st.corrections, "commitTime", e -> s(e, "memberId").equals(r.me())
                && (r.str("status").isEmpty() || r.str("status").equals(s(e, "status")))
                && Store.like(r.str("keyword"), e, "companyName", "place", "content"))) {
            JsonObject row = e.deepCopy();
            row.remove("memberId");
            rows.add(row);
        }
        return st.pages(rows, r);
    }
}
