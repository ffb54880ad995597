/*
 * STAND-IN, not the real platform. A small working replacement of the two servers the client talks to
 * and that can't be had here: the video platform's HTTP API (what SparkAPI calls) and its upload server
 * (what RangeRequester and FileSender call, over HTTPS). JDK only. The accounts, the category tree and
 * the client update record come from stubs/data.txt; videos and uploaded bytes are kept while it runs.
 *
 * Start: java stubs/java/stubs/StubServers.java [apiPort] [uploadPort]   (from the project root)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

    private static final double GB = 1024d * 1024 * 1024;

    public static class Account {
        public String id, key, email, password, state, expired;
        public double spaceTotal, spaceUsed, trafficTotal, trafficUsed;
    }

    public static class Category {
        public String id, name;
        public List<Category> children = new ArrayList<>();
    }

    public static class Video {
        public String id, owner, title, desp, tag, categoryid, filename, createtime;
        public long filesize;
        /** set by the first range query of the upload */
        public String md5;
        public boolean complete;
        public File file;
        /** the offset each data post started at */
        public final List<Long> ranges = new ArrayList<>();
    }

    public final List<Account> accounts = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final Map<String, Video> videos = new ConcurrentHashMap<>();
    /** the client update record: version, forceUpdate, date, downloadUrl, description */
    public final String[] update = new String[5];

    /** a slow link: the upload server pauses this long after each 8 KB it receives */
    public volatile long receiveDelayMillis;

    private final int apiPort, uploadPort;
    private final File storage;
    private HttpServer api;
    private HttpsServer upload;

    public StubServers(File dataFile, int apiPort, int uploadPort) throws IOException {
        this.apiPort = apiPort;
        this.uploadPort = uploadPort;
        this.storage = Files.createTempDirectory("stub-uploads").toFile();
        Map<String, Category> byId = new LinkedHashMap<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 6);
            if (f[0].equals("account")) {
                Account a = new Account();
                String[] v = line.trim().split("\\s+");
                a.id = v[1]; a.key = v[2]; a.email = v[3]; a.password = v[4]; a.state = v[5]; a.expired = v[6];
                a.spaceTotal = Double.parseDouble(v[7]); a.spaceUsed = Double.parseDouble(v[8]);
                a.trafficTotal = Double.parseDouble(v[9]); a.trafficUsed = Double.parseDouble(v[10]);
                accounts.add(a);
            } else if (f[0].equals("category")) {
                Category c = new Category();
                c.id = f[1]; c.name = f[3];
                byId.put(c.id, c);
                (f[2].equals("-") ? categories : byId.get(f[2]).children).add(c);
            } else if (f[0].equals("update")) {
                System.arraycopy(f, 1, update, 0, 5);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int uploadPort = args.length > 1 ? Integer.parseInt(args[1]) : 18443;
        new StubServers(new File("stubs/data.txt"), apiPort, uploadPort).start();
        System.out.println("API stand-in on http://127.0.0.1:" + apiPort + "/, upload stand-in on https://127.0.0.1:" + uploadPort + "/");
    }

    public StubServers start() throws Exception {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        api.createContext("/", this::api);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "stubs/localhost.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        upload = HttpsServer.create(new InetSocketAddress("127.0.0.1", uploadPort), 0);
        upload.setHttpsConfigurator(new HttpsConfigurator(ssl));
        upload.createContext("/", this::upload);
        upload.setExecutor(Executors.newCachedThreadPool());
        upload.start();
        return this;
    }

    public void stop() {
        api.stop(0);
        upload.stop(0);
    }

    public Account account(String id) {
        for (Account a : accounts) {
            if (a.id.equals(id) || a.email.equals(id)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> p = params(raw);
        Account signer = signer(raw);
        String path = ex.getRequestURI().getPath();
        String body;
        switch (path) {
            case "/api/user/login": body = login(p, signer); break;
            case "/api/user": body = userInfo(p, signer); break;
            case "/api/uploadvalidate": body = uploadValidate(ex, p, signer); break;
            case "/api/video/category": body = categories(p, signer); break;
            case "/api/video/category/v2": body = levels(p, signer); break;
            case "/api/video/update": body = updateVideo(p, signer); break;
            case "/api/icc/update": body = signer == null ? error("INVALID_REQUEST") : clientUpdate(); break;
            default:
                reply(ex, 404, "not found");
                return;
        }
        reply(ex, 200, body);
    }

    /** the account whose key signed the query, as QueryStringUtil signs it; null when none did */
    private Account signer(String raw) {
        int hash = raw == null ? -1 : raw.indexOf("&hash=");
        if (hash < 0 || raw.lastIndexOf("&time=", hash) < 0) {
            return null;
        }
        String signed = raw.substring(0, hash);
        String given = raw.substring(hash + 6).split("&")[0];
        for (Account a : accounts) {
            if (hmac(signed, a.key).equals(given)) {
                return a;
            }
        }
        return null;
    }

    /** INVALID_REQUEST, PERMISSION_DENY or SERVICE_EXPIRED when the account may not act, else null */
    private String refusal(Account account, Account signer) {
        if (account == null || account != signer) {
            return "INVALID_REQUEST";
        }
        if (account.state.equals("PERMISSION_DENY")) {
            return "PERMISSION_DENY";
        }
        if (LocalDate.parse(account.expired).isBefore(LocalDate.now())) {
            return "SERVICE_EXPIRED";
        }
        return null;
    }

    private String login(Map<String, String> p, Account signer) {
        Account a = account(p.get("email"));
        String refusal = refusal(a, signer);
        if (refusal != null) {
            return error(refusal);
        }
        String time = p.get("time");
        if (!hex("MD5", hex("SHA-1", hex("MD5", a.password)) + time).equals(p.get("passwd"))) {
            return error("INVALID_REQUEST");
        }
        return "<user><id>" + a.id + "</id><email>" + xml(a.email) + "</email></user>";
    }

    private String userInfo(Map<String, String> p, Account signer) {
        Account a = account(p.get("userid"));
        String refusal = refusal(a, signer);
        if (refusal != null) {
            return error(refusal);
        }
        return "<user><account>" + xml(a.email) + "</account><version>stub</version><expired>" + a.expired
                + "</expired><space><total>" + a.spaceTotal + "</total><used>" + a.spaceUsed + "</used><remain>"
                + (a.spaceTotal - a.spaceUsed) + "</remain></space><traffic><total>" + a.trafficTotal
                + "</total><used>" + a.trafficUsed + "</used></traffic></user>";
    }

    private String uploadValidate(HttpExchange ex, Map<String, String> p, Account signer) {
        Account a = account(p.get("userid"));
        String refusal = refusal(a, signer);
        if (refusal != null) {
            return error(refusal);
        }
        long filesize = Long.parseLong(p.get("filesize"));
        if (filesize > (a.spaceTotal - a.spaceUsed) * GB) {
            return error("-100");
        }
        Video v = new Video();
        v.id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        v.owner = a.id;
        v.title = p.get("title");
        v.desp = p.get("description");
        v.tag = p.get("tag");
        v.categoryid = p.getOrDefault("categoryid", "");
        v.filename = p.get("filename");
        v.filesize = filesize;
        v.createtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        v.file = new File(storage, v.id);
        videos.put(v.id, v);
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        return "<video><videoid>" + v.id + "</videoid><createtime>" + v.createtime
                + "</createtime><servicetype>1</servicetype><priority>1</priority><encodetype>1</encodetype><server>http://"
                + host + ":" + uploadPort + "/</server></video>";
    }

    private String categories(Map<String, String> p, Account signer) {
        String refusal = refusal(account(p.get("userid")), signer);
        if (refusal != null) {
            return error(refusal);
        }
        StringBuilder sb = new StringBuilder("<video>");
        for (Category c : categories) {
            sb.append("<category><id>").append(c.id).append("</id><name>").append(xml(c.name)).append("</name>");
            for (Category sub : c.children) {
                sb.append("<sub-category><id>").append(sub.id).append("</id><name>").append(xml(sub.name))
                        .append("</name></sub-category>");
            }
            sb.append("</category>");
        }
        return sb.append("</video>").toString();
    }

    private String levels(Map<String, String> p, Account signer) {
        String refusal = refusal(account(p.get("userid")), signer);
        if (refusal != null) {
            return "{\"error\":\"" + refusal + "\"}";
        }
        return "{\"video\":{\"category\":" + json(categories) + "}}";
    }

    private String json(List<Category> list) {
        StringBuilder sb = new StringBuilder("[");
        for (Category c : list) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"id\":\"").append(c.id).append("\",\"name\":\"")
                    .append(c.name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"sub-category\":")
                    .append(c.children.isEmpty() ? "null" : json(c.children)).append("}");
        }
        return sb.append("]").toString();
    }

    private String updateVideo(Map<String, String> p, Account signer) {
        Video v = p.get("videoid") == null ? null : videos.get(p.get("videoid"));
        String refusal = refusal(v == null ? null : account(v.owner), signer);
        if (refusal != null) {
            return error(refusal);
        }
        v.title = p.get("title");
        v.desp = p.get("description");
        v.tag = p.get("tag");
        v.categoryid = p.get("categoryid");
        return "<video><title>" + xml(v.title) + "</title><desp>" + xml(v.desp) + "</desp><tag>" + xml(v.tag)
                + "</tag><categoryid>" + xml(v.categoryid) + "</categoryid></video>";
    }

    private String clientUpdate() {
        return "<update><version>" + update[0] + "</version><description>" + xml(update[4])
                + "</description><downloadUrl>" + xml(update[3]) + "</downloadUrl><date>" + update[2]
                + "</date><forceUpdate>" + update[1] + "</forceUpdate></update>";
    }

    // ---------------------------------------------------------------- upload server

    private void upload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if (path.equals("/servlet/checkupload")) {
            if (ex.getRequestMethod().equals("POST")) {
                p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            reply(ex, 200, String.valueOf(checkUpload(p)));
        } else if (path.equals("/servlet/resumereceive")) {
            reply(ex, 200, receive(p, ex.getRequestBody()));
        } else {
            reply(ex, 404, "not found");
        }
    }

    /** the bytes already held, or -3 (bad parameter), -4 (complete), -5 (not the same file) */
    private long checkUpload(Map<String, String> p) {
        Video v = p.get("ccvid") == null ? null : videos.get(p.get("ccvid"));
        if (v == null || !v.owner.equals(p.get("uid")) || p.get("md5") == null || p.get("filesize") == null) {
            return -3;
        }
        synchronized (v) {
            if (v.md5 == null) {
                v.md5 = p.get("md5");
            }
            if (!v.md5.equals(p.get("md5")) || v.filesize != Long.parseLong(p.get("filesize"))) {
                return -5;
            }
            return v.complete ? -4 : v.file.length();
        }
    }

    /** appends the body at range; "1" once the whole file is held and its md5 matches */
    private String receive(Map<String, String> p, InputStream body) throws IOException {
        Video v = p.get("ccvid") == null ? null : videos.get(p.get("ccvid"));
        long range = p.get("range") == null ? -1 : Long.parseLong(p.get("range"));
        if (v == null || v.md5 == null) {
            return "-3";
        }
        synchronized (v) {
            if (v.complete || range < 0 || range > v.file.length()) {
                return "-3";
            }
            v.ranges.add(range);
            try (RandomAccessFile out = new RandomAccessFile(v.file, "rw")) {
                out.setLength(range);
                out.seek(range);
                byte[] buffer = new byte[8192];
                int len;
                try {
                    while ((len = body.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        Thread.sleep(receiveDelayMillis);
                    }
                } catch (IOException | InterruptedException e) {
                    return "0"; // the connection dropped: what came stays
                }
            }
            if (v.file.length() == v.filesize && v.md5.equalsIgnoreCase(fileMd5(v.file))) {
                v.complete = true;
                account(v.owner).spaceUsed += v.filesize / GB;
                return "1";
            }
            return "0";
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }

    private static void reply(HttpExchange ex, int status, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=UTF-8"
                    : body.startsWith("<") ? "text/xml; charset=UTF-8" : "text/plain");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (IOException e) {
            // the client went away without reading the reply (a paused upload)
        } finally {
            ex.close();
        }
    }

    private static String error(String code) {
        return "<error>" + code + "</error>";
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String hex(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fileMd5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return hex(md.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
