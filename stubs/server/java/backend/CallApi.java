// Part of the stand-in for the app's backend: calls through a middle number, their events, marks and history.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.s;

/**
 * A call is kept as {callId, memberId (caller), callNumber (caller's own), answerNumber (dialled), targetType "1"
 * member / "2" company, targetId, purpose, middleNumber, dialTime, duration (s), callStatus 0 answered / -1 not,
 * describe}. The history shows each call from the reader's side: the caller sees the target, a called member the caller.
 */
class CallApi {
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    CallApi(Store st, Map<String, Route> routes) {
        this.st = st;
        routes.put("/call/dial", this::dial);
        routes.put("/call/notify", this::notifyCall);
        routes.put("/call/hangup", this::hangup);
        routes.put("/call/mark", this::mark);
        routes.put("/call/history/search", this::search);
        routes.put("/call/history/target", r -> partner(call(r), r.me()));
        routes.put("/call/history/detail", r -> st.pages(detail(r), r).json);
    }

    /** {callNumber, answerNumber, targetType, targetId, purpose}: a VIP's call; answers PrivacyNumberBean. */
    private Object dial(Req r) {
        if (s(r.member, "vipGrade").isEmpty()) throw new Fail(403, "请先开通VIP会员");
        String type = r.str("targetType"), target = r.need("targetId", "拨打对象为空");
        if ("2".equals(type)) st.seen(r.member, "c:" + s(st.company(target), "id"), "call");
        else if ("1".equals(type)) st.member(target);
        else throw new Fail(400, "拨打对象类型错误");
        JsonObject c = new JsonObject();
        c.addProperty("callId", st.id("call"));
        c.addProperty("memberId", r.me());
        c.addProperty("callNumber", r.need("callNumber", "请输入主叫号码"));
        c.addProperty("answerNumber", r.need("answerNumber", "被叫号码为空"));
        c.addProperty("targetType", type);
        c.addProperty("targetId", target);
        c.addProperty("purpose", r.str("purpose"));
        c.addProperty("middleNumber", st.settings.getProperty("middle.prefix", "171") + String.format("%08d", random.nextInt(100000000)));
        c.addProperty("dialTime", Store.now());
        c.addProperty("duration", 0);
        c.addProperty("callStatus", -1);
        c.addProperty("callMsg", "");
        c.addProperty("describe", "未标记");
        st.calls.add(c);
        r.msg = "拨号成功";
        return Store.pick(c, "callId,middleNumber");
    }

    /** The call named by callId if the member took part in it. */
    private JsonObject call(Req r) {
        JsonObject c = Store.find(st.calls, "callId", r.need("callId", "通话id为空"));
        if (c == null || partner(c, r.me()) == null) throw new Fail(404, "通话记录不存在");
        return c;
    }

    /** {callId, type ("msg-dial"), ts}: the caller's phone started the call. */
    private Object notifyCall(Req r) {
        JsonObject c = call(r);
        c.addProperty("event", r.str("type"));
        c.addProperty("eventTime", r.str("ts"));
        return null;
    }

    /** {callId, duration (s), callStatus (0 answered, -1 not), callMsg}. */
    private Object hangup(Req r) {
        JsonObject c = call(r);
        c.addProperty("duration", Math.max(0, r.num("duration", 0)));
        c.addProperty("callStatus", r.num("callStatus", -1));
        c.addProperty("callMsg", r.str("callMsg"));
        c.addProperty("hangupTime", Store.now());
        return null;
    }

    /** {callId, describe}. */
    private Object mark(Req r) {
        call(r).addProperty("describe", r.need("describe", "请选择标记内容"));
        r.msg = "标记成功";
        return null;
    }

    private static boolean answered(JsonObject c) {
        return "0".equals(s(c, "callStatus")) && c.get("duration").getAsLong() > 0;
    }

    /** CallLogBean of call c seen by member me (the other party, the call's own fields), or null if me is not in it. */
    private JsonObject partner(JsonObject c, String me) {
        JsonObject p = Store.pick(c, "callId,callNumber,answerNumber,purpose,callMsg,describe");
        p.add("lastTime", c.get("dialTime"));
        if (s(c, "memberId").equals(me)) {
            p.add("targetType", c.get("targetType"));
            p.add("targetId", c.get("targetId"));
            p.add("phone", c.get("answerNumber"));
            p.addProperty("direction", answered(c) ? "send" : "fail");
        } else if ("1".equals(s(c, "targetType")) && s(c, "targetId").equals(me)) {
            p.addProperty("targetType", "1");
            p.add("targetId", c.get("memberId"));
            p.add("phone", c.get("callNumber"));
            p.addProperty("direction", "recv");
        } else {
            return null;
        }
        if ("2".equals(s(p, "targetType"))) {
            JsonObject co = Store.find(st.companies, "id", s(p, "targetId"));
            p.add("companyId", p.get("targetId"));
            p.addProperty("targetName", s(co, "name"));
            p.addProperty("targetAvatar", s(co, "logo"));
            p.addProperty("companyName", s(co, "name"));
            p.addProperty("name", s(co, "legalPerson"));
            for (String f : "logo,tags,leadTitle,email,url,address".split(",")) p.addProperty(f, s(co, f));
            if (co != null && co.has("products")) p.add("products", co.get("products").deepCopy());
        } else {
            JsonObject m = Store.find(st.members, "memberId", s(p, "targetId"));
            p.add("memberId", p.get("targetId"));
            p.addProperty("targetName", s(m, "userName").isEmpty() ? s(m, "phone") : s(m, "userName"));
            p.addProperty("targetAvatar", s(m, "avatar"));
            p.addProperty("name", s(m, "userName"));
            for (String f : "avatar,title,email,address".split(",")) p.addProperty(f, s(m, f));
            p.addProperty("companyName", s(st.companyOf(m), "name"));
        }
        return p;
    }

    /** {pageIndex, keyword?}: one CallLogBean per call partner, with the latest call. */
    private Object search(Req r) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject c : Store.newest(st.calls, "dialTime", c -> true)) {
            JsonObject p = partner(c, r.me());
            if (p == null) continue;
            String key = s(p, "targetType") + ":" + s(p, "targetId");
            if (!rows.containsKey(key) && Store.like(r.str("keyword"), p, "targetName", "phone", "companyName", "describe", "purpose")) rows.put(key, p);
        }
        return st.pages(new ArrayList<>(rows.values()), r);
    }

    /** {pageIndex, callId, pageSize}: CallDetailBean rows of all calls with the partner of that call, newest first. */
    private List<JsonObject> detail(Req r) {
        JsonObject first = partner(call(r), r.me());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : Store.newest(st.calls, "dialTime", c -> true)) {
            JsonObject p = partner(c, r.me());
            if (p == null || !s(p, "targetType").equals(s(first, "targetType")) || !s(p, "targetId").equals(s(first, "targetId"))) continue;
            JsonObject row = Store.pick(p, "describe,direction,phone");
            row.add("dialTime", c.get("dialTime"));
            long d = c.get("duration").getAsLong();
            row.addProperty("duration", d < 60 ? d + "秒" : d / 60 + "分" + d % 60 + "秒");
            rows.add(row);
        }
        return rows;
    }
}
