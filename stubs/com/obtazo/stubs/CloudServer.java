/*
 * Stands in for the app's cloud sync server (the one com.obtazo.db.CloudHelper talks to), which
 * cannot be reached here. It keeps everything in memory and exists for running and testing the app
 * here. It was written from the app's callers (CloudHelper, SyncData, DataControl and the account
 * dialogs).
 *
 * What it implements:
 * - Teams, each with an e-mail, a creator and members. Every member has a random URL-safe access
 *   code (referenceNumber). getToken gives a token for a (teamId, referenceNumber) pair that belong
 *   together, and every data call names its team with ?token=.
 * - Per team: paddocks, paddock details, supplements, mobs, mob details, mob histories and history
 *   scores. They are really stored, listed, updated and deleted, and deletes cascade to child
 *   records. Ids are counted per kind and handed out as strings.
 * - Every value is stored and echoed as a string, because the client reads everything with
 *   getString. Request and response keys differ where the callers expect it (name/paddockName,
 *   timestamp/localTimeStamp, green_average/green, linkedId/linkedIds...).
 * - The answer is always HTTP 200 with {"status":"success","description":...} or
 *   {"status":"fail","description":"reason"}. List endpoints answer with a JSON array.
 *
 * Query strings: CloudHelper URL-encodes the e-mail of forgot_team but sends its other values
 * (codes, tokens, ids) as they are, so '+' is kept literally. %XX escapes are decoded.
 */
package com.obtazo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServer {
    /** Prefix of the SHA-1 key; the same text as in CloudHelper.checkMemberReferenceNumber / forgotTeam. */
    static final String SECRET = "SHARED_SECRET_PLACEHOLDER";
    static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    // Record specs: element 0 is the id key; the others are "responseKey=requestKey" or a key used
    // for both.
    static final String[] PADDOCK = {"paddockId", "paddockName=name", "postcode", "latitude", "longitude",
            "localTimeStamp=timestamp"};
    static final String[] SUPPLEMENT = {"supplementId", "name", "me_value", "price", "amount", "drymatter",
            "linkedId", "localTimeStamp=timestamp"};
    static final String[] MOB = {"mobId", "name", "localTimeStamp=timestamp"};
    static final String[] DETAIL = {"paddockDetailId", "green=green_average", "dry=dry_average", "quality",
            "digest", "linkedId", "createDate", "budgetType", "place", "createdBy"};
    static final String[] DETAIL_CREATED = {"quality", "green", "digest", "dry", "linkedId", "createDate", "place",
            "budgetType"};
    static final String[] DETAIL_LISTED = {"quality", "green", "digest", "dry", "place", "budgetType", "createdBy",
            "linkedIds", "createDate"};
    static final String[] MOB_DETAIL = {"mobDetailId", "mobId", "lambDueDate", "weaningDate", "daysOfType",
            "averageWeight", "size", "pregnancyCondition", "targetScoreCondition", "conditionScoreType",
            "lastScoreUpdate", "paddockLinkedId", "supplementLinkedId1", "supplementLinkedId2", "supplementQuantity",
            "timestamp", "feedQuality"};
    static final String[] MOB_DETAIL_OUT = {"mobId", "lambDueDate", "weaningDate", "daysOfType", "averageWeight",
            "size", "pregnancyCondition", "targetScoreCondition", "conditionScoreType", "lastScoreUpdate",
            "paddockLinkedId", "supplementLinkedId1", "supplementLinkedId2", "supplementQuantity", "timestamp"};
    static final String[] HISTORY = {"MobHistoryId", "condition_score", "supplement_intake", "feed_on_offer",
            "created_date", "localTimeStamp=timestamp"};
    static final String[] HISTORY_OUT = {"MobHistoryId", "mobId", "created_date", "condition_score", "feed_on_offer",
            "supplement_intake", "localTimeStamp"};

    /** A stored record: string values under the keys the client reads back. */
    static final class Row extends LinkedHashMap<String, String> {}

    static final class Member {
        final Team team;
        final String name, code, position;
        Member(Team team, String name, String code, String position) {
            this.team = team; this.name = name; this.code = code; this.position = position;
        }
        JSONObject json() throws JSONException {
            return new JSONObject().put("member_name", name).put("referenceNumber", code)
                    .put("member_position", position).put("teamId", team.id);
        }
    }

    static final class Team {
        final String id, name, email;
        final List<Member> members = new ArrayList<>();
        final Map<String, Map<String, Row>> tables = new HashMap<>();
        Team(String id, String name, String email) { this.id = id; this.name = name; this.email = email; }
        Map<String, Row> table(String kind) { return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>()); }
    }

    /** Thrown to answer {"status":"fail","description":message}. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    private final HttpServer http;
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, Member> codes = new HashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static CloudServer start() {
        try {
            return new CloudServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", to put in place of CloudHelper.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs on the port in args[0] (default 8080) until killed. */
    public static void main(String[] args) throws Exception {
        CloudServer server = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CloudServer listening on " + server.url());
        Thread.currentThread().join();
    }

    // ---- transport ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
                byte[] raw = ex.getRequestBody().readAllBytes();
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                JSONObject body;
                try {
                    body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                } catch (JSONException e) {
                    throw new Fail("body is not a JSON object");
                }
                Object description = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body);
                answer.put("status", "success").put("description", description);
            } catch (Exception e) {
                answer = new JSONObject().put("status", "fail")
                        .put("description", e instanceof Fail ? e.getMessage() : "server error: " + e);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(decode(key), decode(value));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Fail("bad escape in query: " + s);
        }
    }

    private Object route(String method, String path, Map<String, String> q, JSONObject body) throws JSONException {
        switch (path) {
            case "/api/team": only(method, "POST"); return createTeam(body);
            case "/api/member":
                only(method, "POST", "DELETE");
                return method.equals("POST") ? createMembers(q, body) : deleteMember(q);
            case "/api/checkReferenceNumber": only(method, "GET"); return checkReferenceNumber(q);
            case "/api/getToken": only(method, "POST"); return getToken(body);
            case "/api/getMember": {
                only(method, "GET");
                JSONArray list = new JSONArray();
                for (Member m : team(q).members) list.put(m.json());
                return list;
            }
            case "/api/forgot_team": only(method, "GET"); return forgotTeam(q);
            case "/api/paddock": return crud(method, q, body, "paddock", PADDOCK);
            case "/api/supplement": return crud(method, q, body, "supplement", SUPPLEMENT);
            case "/api/mob": return crud(method, q, body, "mob", MOB);
            case "/api/paddock_detail": only(method, "GET", "POST"); return paddockDetail(method, q, body);
            case "/api/delete_paddock_history_detail": only(method, "POST"); return deletePaddockDetails(q, body);
            case "/api/mob_detail": only(method, "GET", "POST"); return mobDetail(method, q, body);
            case "/api/mob_history": only(method, "GET", "POST", "DELETE"); return mobHistory(method, q, body);
            case "/api/score_history": only(method, "GET", "POST"); return scoreHistory(method, q, body);
            default: throw new Fail("unknown endpoint " + path);
        }
    }

    // ---- accounts ----

    private Object createTeam(JSONObject body) throws JSONException {
        String name = str(body.opt("team_name")), email = str(body.opt("team_email"));
        if (name.isEmpty() || email.isEmpty()) throw new Fail("team_name and team_email are required");
        Team team = new Team(nextId("team"), name, email);
        teams.put(team.id, team);
        Member creator = addMember(team, str(body.opt("member_name")), "creator");
        return new JSONObject().put("TeamMember", creator.json());
    }

    /** On the create-team path there is no token yet, so the body's teamId names the team. */
    private Object createMembers(Map<String, String> q, JSONObject body) throws JSONException {
        String teamId = str(body.opt("teamId"));
        Team team = teamId.isEmpty() ? team(q) : teams.get(teamId);
        if (team == null) throw new Fail("unknown teamId " + teamId);
        JSONArray names = body.optJSONArray("TeamMembers");
        if (names == null) throw new Fail("TeamMembers must be an array of names");
        JSONArray created = new JSONArray();
        for (int i = 0; i < names.length(); i++) created.put(addMember(team, str(names.opt(i)), "member").json());
        return new JSONObject().put("team_members", created);
    }

    private Object deleteMember(Map<String, String> q) throws JSONException {
        Member caller = caller(q);
        Team team = caller.team;
        if (!team.id.equals(need(q, "teamId"))) throw new Fail("teamId does not match the token");
        if (!caller.position.equals("creator")) throw new Fail("only the team creator may remove members");
        Member target = codes.get(need(q, "referenceNumber"));
        if (target == null || target.team != team) throw new Fail("unknown referenceNumber in this team");
        if (target.position.equals("creator")) throw new Fail("the creator cannot be removed");
        team.members.remove(target);
        codes.remove(target.code);
        tokens.values().removeIf(m -> m == target);
        return target.json();
    }

    private Object checkReferenceNumber(Map<String, String> q) throws JSONException {
        String code = need(q, "referenceNumber");
        checkKey(code, q.get("key"));
        Member m = codes.get(code);
        if (m == null) throw new Fail("unknown access code");
        return new JSONObject().put("teamId", m.team.id).put("team_name", m.team.name);
    }

    private Object getToken(JSONObject body) throws JSONException {
        Member m = codes.get(str(body.opt("referenceNumber")));
        if (m == null || !m.team.id.equals(str(body.opt("teamId")))) {
            throw new Fail("referenceNumber does not belong to teamId");
        }
        String token;
        do token = HexFormat.of().formatHex(randomBytes(16)); while (tokens.containsKey(token));
        tokens.put(token, m);
        return new JSONObject().put("token", token);
    }

    /** Nothing is mailed; success only says that a team with this e-mail exists. */
    private Object forgotTeam(Map<String, String> q) {
        String email = need(q, "email");
        checkKey(email, q.get("key"));
        for (Team t : teams.values()) {
            if (t.email.equalsIgnoreCase(email)) return "access codes sent to " + email;
        }
        throw new Fail("no team with e-mail " + email);
    }

    private Member addMember(Team team, String name, String position) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            code = sb.toString();
        } while (codes.containsKey(code));
        Member m = new Member(team, name, code, position);
        team.members.add(m);
        codes.put(code, m);
        return m;
    }

    private Member caller(Map<String, String> q) {
        Member m = tokens.get(q.get("token"));
        if (m == null) throw new Fail("unknown token");
        return m;
    }

    private Team team(Map<String, String> q) {
        return caller(q).team;
    }

    static void checkKey(String value, String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((SECRET + value).getBytes(StandardCharsets.ISO_8859_1));
            if (!HexFormat.of().formatHex(hash).equals(key)) throw new Fail("wrong key");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data ----

    /** GET lists, POST creates (or updates with &id=), DELETE removes ?id= with its children. */
    private Object crud(String method, Map<String, String> q, JSONObject body, String kind, String[] spec)
            throws JSONException {
        only(method, "GET", "POST", "DELETE");
        Team team = team(q);
        Map<String, Row> rows = team.table(kind);
        String[] keys = outs(spec);
        if (method.equals("GET")) return list(rows.values(), keys);
        if (method.equals("DELETE")) {
            String id = need(q, "id");
            Row row = find(rows, id, kind);
            rows.remove(id);
            cascade(team, kind, id);
            return obj(row, keys);
        }
        Row row;
        if (q.containsKey("id")) fill(row = find(rows, q.get("id"), kind), body, spec);
        else row = insert(rows, kind, spec, body);
        return obj(row, keys);
    }

    private Object paddockDetail(String method, Map<String, String> q, JSONObject body) throws JSONException {
        Team team = team(q);
        String paddockId = need(q, "paddock_id");
        find(team.table("paddock"), paddockId, "paddock");
        Map<String, Row> rows = team.table("detail");
        if (method.equals("GET")) return list(where(rows, "paddockId", paddockId), DETAIL_LISTED);
        Row row = insert(rows, "detail", DETAIL, body);
        row.put("paddockId", paddockId);
        return obj(row, DETAIL_CREATED);
    }

    private Object deletePaddockDetails(Map<String, String> q, JSONObject body) throws JSONException {
        JSONArray ids = body.optJSONArray("paddockLinkedIds");
        if (ids == null) throw new Fail("paddockLinkedIds must be an array");
        List<String> linked = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) linked.add(str(ids.opt(i)));
        Map<String, Row> rows = team(q).table("detail");
        int before = rows.size();
        rows.values().removeIf(r -> linked.contains(r.get("linkedId")));
        return new JSONObject().put("deleted", String.valueOf(before - rows.size()));
    }

    /** One detail per mob: POST creates it or updates the existing one (create and update send the same request). */
    private Object mobDetail(String method, Map<String, String> q, JSONObject body) throws JSONException {
        Team team = team(q);
        Map<String, Row> rows = team.table("mobDetail");
        String mobId = method.equals("GET") ? need(q, "mobId") : str(body.opt("mobId"));
        find(team.table("mob"), mobId, "mob");
        List<Row> current = where(rows, "mobId", mobId);
        if (method.equals("GET")) return list(current, outs(MOB_DETAIL));
        Row row = current.isEmpty() ? insert(rows, "mobDetail", MOB_DETAIL, body) : current.get(0);
        fill(row, body, MOB_DETAIL);
        return obj(row, MOB_DETAIL_OUT);
    }

    private Object mobHistory(String method, Map<String, String> q, JSONObject body) throws JSONException {
        Team team = team(q);
        Map<String, Row> rows = team.table("history");
        if (method.equals("DELETE")) {
            String id = need(q, "id");
            Row row = find(rows, id, "mob history");
            rows.remove(id);
            cascade(team, "history", id);
            return obj(row, HISTORY_OUT);
        }
        String mobId = need(q, "mobid");
        find(team.table("mob"), mobId, "mob");
        if (method.equals("GET")) return list(where(rows, "mobId", mobId), HISTORY_OUT);
        Row row = insert(rows, "history", HISTORY, body);
        row.put("mobId", mobId);
        return obj(row, HISTORY_OUT);
    }

    private Object scoreHistory(String method, Map<String, String> q, JSONObject body) throws JSONException {
        Team team = team(q);
        Map<String, Row> rows = team.table("score"), histories = team.table("history");
        JSONArray result = new JSONArray();
        if (method.equals("GET")) {
            String mobId = need(q, "mob_id");
            find(team.table("mob"), mobId, "mob");
            for (Row score : rows.values()) {
                Row history = histories.get(score.get("mobHistoryId"));
                if (history != null && mobId.equals(history.get("mobId"))) result.put(obj(score, "mobHistoryId", "score"));
            }
            return result;
        }
        String historyId = str(body.opt("mob_history_id"));
        find(histories, historyId, "mob history");
        JSONArray scores = body.optJSONArray("scores");
        if (scores == null) throw new Fail("scores must be an array");
        for (int i = 0; i < scores.length(); i++) {
            Row row = new Row();
            String id = nextId("score");
            row.put("scoreId", id);
            row.put("mobHistoryId", historyId);
            row.put("score", str(scores.opt(i)));
            row.put("timestamp", str(body.opt("timestamp")));
            rows.put(id, row);
            result.put(obj(row, "mobHistoryId", "score"));
        }
        return result;
    }

    private void cascade(Team team, String kind, String id) {
        switch (kind) {
            case "paddock" -> team.table("detail").values().removeIf(r -> id.equals(r.get("paddockId")));
            case "mob" -> {
                team.table("mobDetail").values().removeIf(r -> id.equals(r.get("mobId")));
                List<String> gone = new ArrayList<>();
                team.table("history").values().removeIf(r -> id.equals(r.get("mobId")) && gone.add(r.get("MobHistoryId")));
                for (String historyId : gone) cascade(team, "history", historyId);
            }
            case "history" -> team.table("score").values().removeIf(r -> id.equals(r.get("mobHistoryId")));
            default -> { }
        }
    }

    // ---- small helpers ----

    private Row insert(Map<String, Row> rows, String kind, String[] spec, JSONObject body) {
        Row row = new Row();
        String id = nextId(kind);
        row.put(spec[0], id);
        fill(row, body, spec);
        rows.put(id, row);
        return row;
    }

    /** Copies the spec's request keys into the row; a key absent from the body keeps its old value (or ""). */
    static void fill(Row row, JSONObject body, String[] spec) {
        for (int i = 1; i < spec.length; i++) {
            int eq = spec[i].indexOf('=');
            String out = eq < 0 ? spec[i] : spec[i].substring(0, eq), in = spec[i].substring(eq + 1);
            if (body.has(in) || !row.containsKey(out)) row.put(out, str(body.opt(in)));
        }
    }

    static String[] outs(String[] spec) {
        String[] keys = new String[spec.length];
        for (int i = 0; i < spec.length; i++) keys[i] = spec[i].split("=")[0];
        return keys;
    }

    static JSONObject obj(Row row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, k.equals("linkedIds") ? new JSONArray().put(row.get("linkedId")) : row.getOrDefault(k, ""));
        }
        return o;
    }

    static JSONArray list(Collection<Row> rows, String... keys) throws JSONException {
        JSONArray a = new JSONArray();
        for (Row r : rows) a.put(obj(r, keys));
        return a;
    }

    static List<Row> where(Map<String, Row> rows, String key, String value) {
        List<Row> found = new ArrayList<>();
        for (Row r : rows.values()) if (value.equals(r.get(key))) found.add(r);
        return found;
    }

    static Row find(Map<String, Row> rows, String id, String kind) {
        Row row = id == null ? null : rows.get(id);
        if (row == null) throw new Fail("unknown " + kind + " id " + id);
        return row;
    }

    static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new Fail("missing " + name);
        return v;
    }

    static void only(String method, String... allowed) {
        for (String a : allowed) if (a.equals(method)) return;
        throw new Fail("method " + method + " not allowed here");
    }

    static String str(Object v) {
        return v == null || v == JSONObject.NULL ? "" : v.toString();
    }

    private String nextId(String kind) {
        return String.valueOf(counters.merge(kind, 1, Integer::sum));
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }
}
