// Part of the stand-in for the app's backend: collected companies and contacts, visits, navigation and browse records.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

/** Calls under /member/mark, /member/visit, /member/navigation and /browse. */
class ContactApi {
    private static final List<String> BROWSE_TYPES = Arrays.asList("call", "company-card", "company-detail", "company-product", "navigation", "visit");
    private final Store st;

    ContactApi(Store st, Map<String, Route> routes) {
        this.st = st;
        routes.put("/member/mark/company/save", this::collect);
        routes.put("/member/mark/company/select", this::collected);
        routes.put("/member/mark/company/delete", r -> delete(r, st.companyMarks));
        routes.put("/member/mark/contact/save", this::addContact);
        routes.put("/member/mark/contact/select", this::contacts);
        routes.put("/member/mark/contact/delete", r -> delete(r, st.contactMarks));
        routes.put("/member/visit/save", this::saveVisit);
        routes.put("/member/visit/select", this::visits);
        routes.put("/member/visit/delete", r -> delete(r, st.visits));
        routes.put("/member/navigation", this::navigation);
        routes.put("/browse/statistics", this::statistics);
        routes.put("/browse/select", this::visitors);
        routes.put("/browse/detail", this::visitorDetail);
    }

    private static boolean mine(Req r, JsonObject o) {
        return s(o, "memberId").equals(r.me());
    }

    private Object delete(Req r, List<JsonObject> list) {
        Store.remove(list, "id", r.need("ids", "请选择要删除的记录"), o -> mine(r, o));
        r.msg = "删除成功";
        return null;
    }

    /** {companyId, origin, remark}: adds the company to the member's contacts (again = no change). */
    private Object collect(Req r) {
        JsonObject c = st.company(r.need("companyId", "请选择企业"));
        if (!st.collected(r.member, s(c, "id"))) {
            JsonObject k = new JsonObject();
            k.addProperty("id", st.id("k"));
            k.addProperty("memberId", r.me());
            k.addProperty("companyId", s(c, "id"));
            k.addProperty("origin", r.str("origin").isEmpty() ? "app" : r.str("origin"));
            k.addProperty("remark", r.str("remark"));
            k.addProperty("createTime", System.currentTimeMillis());
            st.companyMarks.add(k);
        }
        r.msg = "添加成功";
        return null;
    }

    /** {pageIndex, pageSize?, keyword?}: CollectionCompanyBean rows (id = the mark, companyId = the company). */
    private Object collected(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : Store.newest(st.companyMarks, "createTime", k -> mine(r, k))) {
            JsonObject c = Store.find(st.companies, "id", s(k, "companyId"));
            if (c == null || !Store.like(r.str("keyword"), c, "name", "tags", "industry", "legalPerson", "address")) continue;
            JsonObject row = Store.pick(c, "address,album,businessScope,card,email,introduction,leadTitle,legalPerson,location,"
                    + "logo,name,phone,products,status,tags,url");
            row.add("morePhone", Store.phones(c));
            row.addProperty("industryInvolved", s(c, "industry"));
            row.add("id", k.get("id"));
            row.add("companyId", k.get("companyId"));
            row.add("origin", k.get("origin"));
            row.add("createTime", k.get("createTime"));
            rows.add(row);
        }
        return st.pages(rows, r);
    }

    /** {memberId, origin, remark}: adds a member's card to the member's contacts (again = no change). */
    private Object addContact(Req r) {
        JsonObject m = st.member(r.need("memberId", "请选择联系人"));
        if (m == r.member) throw new Fail(400, "不能添加自己");
        r.msg = "添加成功";
        for (JsonObject t : st.contactMarks) {
            if (mine(r, t) && s(t, "contactId").equals(s(m, "memberId"))) return null;
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", st.id("t"));
        t.addProperty("memberId", r.me());
        t.addProperty("contactId", s(m, "memberId"));
        t.addProperty("origin", r.str("origin").isEmpty() ? "app" : r.str("origin"));
        t.addProperty("remark", r.str("remark"));
        t.addProperty("createTime", Store.now());
        st.contactMarks.add(t);
        return null;
    }

    /** {pageIndex, keyword?}: CollectionMemberBean rows. */
    private Object contacts(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : Store.newest(st.contactMarks, "createTime", t -> mine(r, t))) {
            JsonObject m = Store.find(st.members, "memberId", s(t, "contactId"));
            if (m == null || !Store.like(r.str("keyword"), m, "userName", "phone", "title")) continue;
            JsonObject row = Store.pick(m, "memberId,userName,avatar,title,phone");
            row.add("id", t.get("id"));
            row.add("origin", t.get("origin"));
            rows.add(row);
        }
        return st.pages(rows, r);
    }

    /** {id ("0" = new), name, companyId, companyName, grade, remark, visitTime}; a new visit counts as "visit". */
    private Object saveVisit(Req r) {
        JsonObject c = st.company(r.need("companyId", "请选择企业"));
        String remark = r.need("remark", "拜访内容不能为空"), grade = r.str("grade").toUpperCase();
        if (!grade.matches("[A-E]")) throw new Fail(400, "请选择客户等级");
        String id = r.str("id");
        JsonObject v;
        if (id.isEmpty() || "0".equals(id)) {
            v = new JsonObject();
            v.addProperty("id", st.id("v"));
            v.addProperty("memberId", r.me());
            st.visits.add(v);
            st.seen(r.member, "c:" + s(c, "id"), "visit");
        } else {
            v = Store.find(st.visits, "id", id);
            if (v == null || !mine(r, v)) throw new Fail(404, "拜访记录不存在");
        }
        v.addProperty("name", r.str("name").isEmpty() ? s(c, "legalPerson") : r.str("name"));
        v.addProperty("companyId", s(c, "id"));
        v.addProperty("companyName", r.str("companyName").isEmpty() ? s(c, "name") : r.str("companyName"));
        v.addProperty("grade", grade);
        v.addProperty("remark", remark);
        v.addProperty("visitTime", r.str("visitTime").isEmpty() ? Store.now().replace('-', '/') : r.str("visitTime"));
        r.msg = "保存成功";
        return visitView(v);
    }

    /** VisitRecordBean: avatar = the visiting member's, logo = the company's. */
    private JsonObject visitView(JsonObject v) {
        JsonObject row = Store.pick(v, "id,name,companyId,companyName,grade,visitTime,remark");
        row.addProperty("avatar", s(Store.find(st.members, "memberId", s(v, "memberId")), "avatar"));
        row.addProperty("logo", s(Store.find(st.companies, "id", s(v, "companyId")), "logo"));
        return row;
    }

    /** {pageIndex, keyword?, memberId?}: own visits, or a sales person's for the company owner / a holder of view_visit_log. */
    private Object visits(Req r) {
        String who = r.str("memberId").isEmpty() ? r.me() : r.str("memberId");
        if (!who.equals(r.me())) {
            JsonObject sale = st.member(who);
            if (!"3".equals(s(sale, "type")) || !Store.may(r.member, s(sale, "companyId"), "view_visit_log")) {
                throw new Fail(403, "无权查看该成员的拜访记录");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : Store.newest(st.visits, "visitTime", v -> s(v, "memberId").equals(who)
                && Store.like(r.str("keyword"), v, "companyName", "name", "remark", "grade"))) {
            rows.add(visitView(v));
        }
        return st.pages(rows, r);
    }

    /** {companyId}: counts as "navigation"; answers the company's LocationBean (may be null). */
    private Object navigation(Req r) {
        JsonObject c = st.company(r.need("companyId", "企业id为空"));
        st.seen(r.member, "c:" + s(c, "id"), "navigation");
        return c.get("location");
    }

    /** Views of the member's company card (or, without a company, own card); sales persons need view_browse_log. */
    private List<JsonObject> myViews(Req r) {
        if ("3".equals(s(r.member, "type")) && !Store.may(r.member, s(r.member, "companyId"), "view_browse_log")) {
            throw new Fail(403, "无权查看浏览记录");
        }
        String owner = Store.owner(r.member);
        return Store.newest(st.views, "createTime", v -> s(v, "owner").equals(owner));
    }

    private Object statistics(Req r) {
        JsonObject b = new JsonObject();
        for (String t : BROWSE_TYPES) b.addProperty(t, 0);
        List<JsonObject> views = myViews(r);
        for (JsonObject v : views) if (b.has(s(v, "type"))) b.addProperty(s(v, "type"), b.get(s(v, "type")).getAsInt() + 1);
        b.addProperty("total", views.size());
        return b;
    }

    /** The visitor as BrowseCompanyBean (no maxTime): a company member with a company shows as that company. */
    private JsonObject visitor(JsonObject m) {
        JsonObject v = new JsonObject();
        JsonObject c = st.companyOf(m);
        if ("2".equals(s(m, "type")) && c != null) {
            v.addProperty("targetType", "company");
            v.addProperty("targetId", s(c, "id"));
            v.addProperty("targetName", s(c, "name"));
            v.addProperty("targetAvatar", s(c, "logo"));
            v.addProperty("phone", Store.phones(c).size() > 0 ? Store.phones(c).get(0).getAsString() : "");
        } else {
            v.addProperty("targetType", "member");
            v.addProperty("targetId", s(m, "memberId"));
            v.addProperty("targetName", s(m, "userName").isEmpty() ? s(m, "phone") : s(m, "userName"));
            v.addProperty("targetAvatar", s(m, "avatar"));
            v.addProperty("phone", s(m, "phone"));
        }
        return v;
    }

    /** {pageIndex, keyword?}: one row per visitor, newest visit first. */
    private Object visitors(Req r) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject view : myViews(r)) {
            JsonObject m = Store.find(st.members, "memberId", s(view, "viewerId"));
            if (m == null) continue;
            JsonObject v = visitor(m);
            String key = s(v, "targetType") + ":" + s(v, "targetId");
            if (rows.containsKey(key) || !Store.like(r.str("keyword"), v, "targetName", "phone")) continue;
            v.addProperty("maxTime", s(view, "createTime"));
            rows.put(key, v);
        }
        return st.pages(new ArrayList<>(rows.values()), r);
    }

    /** {pageIndex, targetId, targetType}: that visitor's views as BrowseTypeBean {type, createTime}, newest first. */
    private Object visitorDetail(Req r) {
        String key = r.need("targetType", "访客类型为空") + ":" + r.need("targetId", "访客id为空");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject view : myViews(r)) {
            JsonObject m = Store.find(st.members, "memberId", s(view, "viewerId"));
            if (m == null) continue;
            JsonObject v = visitor(m);
            if (key.equals(s(v, "targetType") + ":" + s(v, "targetId"))) rows.add(Store.pick(view, "type,createTime"));
        }
        return st.pages(rows, r);
    }
}
