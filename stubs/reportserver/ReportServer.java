/*
 * Serves the app's HTTP calls from memory. exchange sends each POST under /api through parseForm
 * and then api, which runs while holding the server's lock. Image paths under slider, news or
 * hadiah get a generated PNG, and other GETs get an HTML page. api checks the app version and then
 * dispatches on the C0001, L0001, D0001 or G0001 selector. For member commands it first runs auth,
 * which fills the Req with the member record and its key so that Req.f can decrypt the remaining
 * fields. Handlers change the member records and the tables that reset loads. They record balance
 * changes through mutasi, draw ids from one shared counter via nextId, and build replies with
 * answer or page. A bill payment in beli depends on the inquiry object that inquiry stores on the
 * member beforehand.
 */
package reportserver;

import com.quasarix.otoreport.library.MCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A stand-in for the top-up reseller server that the app talks to. The real server can't be had
 * here, so this small one keeps its state in memory (seeded from seed.json beside it) and answers
 * every request of the app for real: balances move, transactions and mutations are recorded, lists
 * show what was done. It runs on the JDK's HttpServer, bound to 127.0.0.1.
 *
 * Start it by hand with "java reportserver.ReportServer [port]" (default 8080; org.json must be on
 * the class path, e.g. the android-all jar). Tests use start(0), port(), reset(), lastOtp(), setting, stop().
 *
 * Requests: POST /api/ with form fields, one selector of C0001, G0001, D0001, L0001, as
 * UserFunctions builds them. Encrypted fields are decrypted with the app's MCrypt: E0 with
 * the key "", Ek with the member's key. GET images/slider|news|hadiah/<name> gives a placeholder
 * PNG, any other GET a plain HTML page (news links).
 *
 * Answers:
 * - "0001" is the result: "00" done, "01" refused, "04" forced logout. Messages are E0 in "0101".
 * - A V1002 below the minimum (seed setting minversi) gets the update answer: "0001":"01" with E0
 *   title, message and button label in 0101/0102/0103.
 * - G0001 and D0001 requests need the member's key: 1111 = E0(kunci) must equal the key stored for
 *   the member at login, and 1011 decrypted with it must equal the idmem in 1001. Otherwise (also
 *   for an unknown or deleted member) the answer is "0001":"04" with E0 title/message in 0101/0102.
 * - Every other answer to a logged-in member carries level, saldo, komisi, poin, nama, flashnews as
 *   plain strings.
 * - Lists: "0101" a JSON array, "1001" the total (int), "0110" the next start (int), "0111" the
 *   total as text, "1110" the count shown so far as text. Page size 20 (news 10).
 *
 * Login (C0001=1001), two steps:
 * 1. Without F0011: F1001 = E0(agent code), F1011 = E0(phone). Unknown code, deleted account or a
 *    phone that does not match gives "01" with the E0 message in 0101. Otherwise a 6-digit OTP is
 *    made, "sent" (printed on the console; lastOtp() keeps it) and the answer is "00" + E0 message.
 * 2. With F0011 = the OTP (plain): wrong gives "01" + message; right gives "00" and stores F1101
 *    (E0 of the device's regId) as the member's key, and answers with the plain fields idmem,
 *    pengirim (the phone), kunci (= the regId), level, saldo, komisi, poin, nama, flashnews.
 * C0001=1110 (logout): 1001 = E0(idmem), 1011 = E0(regId); clears the stored key when it matches.
 *
 * Other answers the app's new screens can read (besides the user fields):
 * - D0001=1001 (buy): "00" with plain idtrx, sn, status ("20"), harga. A bill product (cekbayar
 *   "1") needs a D0001=1002 inquiry first and then pays the inquired total.
 * - D0001=1002 (inquiry): a list of rows {setkiri, setkanan, divider} plus plain "tagihan" (total).
 * - D0001=1003 (check a transaction): plain idtrx, kodeproduk, produk, notujuan, harga, sn, waktu,
 *   status, for a receipt.
 * - D0001=1011/10108 (deposit ticket): plain kode, jumlah. D0001=1012: plain kode, jumlah, status.
 * - D0001=0101/0111 (register an agent): plain idmem of the new agent (its code is also "sent").
 * - D0001=1001j/1001s (schedules): "00" with E0 title in 1001 and E0 message in 0101.
 * - D0001=10122 (photo upload for verification): plain casefoto "selfie"|"idcard" and foto (base64
 *   JPEG). The "verifikasi" list then shows the photo as received.
 * - G0001=H1001: the list kinds and their item keys are in Lists.
 */
public class ReportServer {
    static final DateTimeFormatter WAKTU = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAGE_SIZE = 20;
    static final String[] HARI = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    private final HttpServer http;
    private final Random random = new SecureRandom();
    private volatile String lastOtp;

    // The state. Records are JSONObjects; members are keyed by their upper-case agent code.
    /** The server's settings (minversi: the lowest app version it serves); reset() reloads them. */
    public JSONObject setting;
    final Map<String, JSONObject> members = new LinkedHashMap<>();
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    private int lastId;

    private ReportServer(int port) throws Exception {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "reportserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static ReportServer start(int port) {
        try {
            return new ReportServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("report server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP "sent" by SMS (the stand-in for the SMS gateway). */
    public String lastOtp() {
        return lastOtp;
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        try (InputStream in = ReportServer.class.getResourceAsStream("seed.json")) {
            JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            setting = seed.getJSONObject("setting");
            members.clear();
            tables.clear();
            lastId = 1000;
            lastOtp = null;
            for (String name : new String[]{"member", "operator", "kategori", "produk", "tagihan", "banner",
                    "berita", "hadiah", "jadwal", "trx", "transfer", "mutasi", "tiket", "pesan", "tukar",
                    "daftar"}) {
                List<JSONObject> rows = new ArrayList<>();
                JSONArray arr = seed.optJSONArray(name);
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject row = arr.getJSONObject(i);
                    if (!row.has("id")) row.put("id", String.valueOf(++lastId));
                    rows.add(row);
                }
                tables.put(name, rows);
            }
            for (JSONObject m : table("member")) members.put(m.getString("kode").toUpperCase(), m);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReportServer server = start(port);
        System.out.println("Report server stand-in on http://127.0.0.1:" + server.port() + "/ (api: /api/)");
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private void exchange(HttpExchange ex) {
        try {
            // The raw text: NewsAdapter's "//images/news/..." would otherwise read as a host name.
            String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            if (ex.getRequestMethod().equals("POST") && path.startsWith("/api")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject answer;
                synchronized (this) {
                    answer = api(form);
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/images/(slider|news|hadiah)/.+")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(1)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    /** A news page when the path is a news link, else a plain page naming the path. */
    private synchronized String page(String path) throws Exception {
        for (JSONObject n : table("berita")) {
            if (n.getString("link").equals(path)) {
                return "<html><body><h2>" + html(n.getString("title")) + "</h2><p>" + html(n.getString("entrydate"))
                        + "</p>" + n.getString("description") + "</body></html>";
            }
        }
        return "<html><body><h2>Halaman</h2><p>" + html(path) + "</p></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 16x16 solid-colour PNG, the colour taken from the seed value. */
    static byte[] png(int seed) throws Exception {
        int rgb = 0x406080 | (seed & 0x3f3f3f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(intBytes(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(intBytes((int) crc.getValue()));
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    // ---------------------------------------------------------------------------------------------
    // The protocol

    /** One request: its fields, and for a logged-in member the member and its key. */
    static class Req {
        final Map<String, String> p;
        JSONObject m;
        String kunci = "";

        Req(Map<String, String> p) {
            this.p = p;
        }

        /** The field decrypted with the member's key; "" when empty, null when it does not decrypt. */
        String f(String key) {
            return dec(p.get(key), kunci);
        }

        String f0(String key) {
            return dec(p.get(key), "");
        }

        String plain(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    JSONObject api(Map<String, String> p) throws Exception {
        int versi;
        try {
            versi = Integer.parseInt(p.getOrDefault("V1002", "").trim());
        } catch (NumberFormatException e) {
            versi = 0;
        }
        if (versi < setting.getInt("minversi")) {
            return new JSONObject().put("0001", "01").put("0101", e0("Pembaruan aplikasi"))
                    .put("0102", e0("Versi aplikasi ini sudah tidak didukung. Silakan perbarui aplikasi."))
                    .put("0103", e0("Perbarui"));
        }
        Req r = new Req(p);
        String c = p.get("C0001");
        if ("1001".equals(c)) return login(r);
        if ("1110".equals(c)) return logout(r);
        if ("1001".equals(p.get("L0001"))) return lupaKode(r);
        String d = p.get("D0001");
        if ("0111".equals(d)) return daftarSendiri(r);
        String g = p.get("G0001");
        if (g == null && d == null) return answer("01", "Perintah tidak dikenal.", null);
        if (!auth(r)) {
            return new JSONObject().put("0001", "04").put("0101", e0("Sesi berakhir"))
                    .put("0102", e0("Sesi anda tidak berlaku lagi. Silakan login kembali."));
        }
        Lists lists = new Lists(this);
        if (g != null) {
            switch (g) {
                case "P1001": return lists.produk(r);
                case "P1101": return lists.kategori(r);
                case "P1110": return lists.subKategori(r);
                case "H1001": return lists.historis(r);
                case "G1001":
                    if ("txthpsakn".equals(p.get("act"))) {
                        return answer("00", null, r.m).put("desc", setting.getString("hapusakun"));
                    }
                    return answer("01", "Data tidak dikenal.", r.m);
                default: return answer("01", "Perintah tidak dikenal.", r.m);
            }
        }
        switch (d) {
            case "1001": return beli(r);
            case "1001j": return p.containsKey("j101") ? simpanJadwal(r) : buatJadwal(r);
            case "1001s": return ubahJadwal(r);
            case "1002": return inquiry(r);
            case "1003": return cekTrx(r);
            case "1010": return transfer(r, false);
            case "0011": return transfer(r, true);
            case "1011": return tiket(r, r.f("1101"), "", "");
            case "10108": return tiket(r, r.f("1101"), r.f("1102"), r.f("1104") + " " + r.f("1103"));
            case "1012": return infoTiket(r);
            case "10103": return tukarHadiah(r);
            case "10104": return tukarPoin(r);
            case "10105": return tukarKomisi(r);
            case "0101": return daftarkanAgen(r);
            case "1100": return pesan(r, "inbox");
            case "1101": return pesan(r, "cs");
            case "10121": return hapusAkun(r);
            case "10122": return unggahFoto(r);
            default: return answer("01", "Perintah tidak dikenal.", r.m);
        }
    }

    private boolean auth(Req r) {
        String idmem = r.f0("1001");
        String kunci = r.f0("1111");
        if (idmem == null || kunci == null || kunci.isEmpty()) return false;
        JSONObject m = members.get(idmem.toUpperCase());
        if (m == null || m.optBoolean("dihapus") || !kunci.equals(m.optString("kunci", null))) return false;
        String cek = dec(r.p.get("1011"), kunci);
        if (cek == null || !cek.equalsIgnoreCase(idmem)) return false;
        r.m = m;
        r.kunci = kunci;
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Session

    private JSONObject login(Req r) throws Exception {
        String idmem = r.f0("F1001");
        String hp = r.f0("F1011");
        JSONObject m = idmem == null ? null : members.get(idmem.toUpperCase());
        if (m == null || hp == null || !hp(hp).equals(hp(m.getString("hp")))) {
            return answer("01", "Kode agen atau nomor HP tidak terdaftar.", null);
        }
        if (m.optBoolean("dihapus")) return answer("01", "Akun ini sudah dihapus.", null);
        if (!r.p.containsKey("F0011")) {
            String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
            m.put("otp", otp);
            sms(m.getString("hp"), "Kode OTP login anda: " + otp + ". Jangan berikan kode ini kepada siapa pun.");
            lastOtp = otp;
            return answer("00", "Kode OTP sudah dikirim lewat SMS ke " + m.getString("hp") + ".", null);
        }
        String otp = m.optString("otp", "");
        if (otp.isEmpty() || !otp.equals(r.plain("F0011").trim())) {
            return answer("01", "Kode OTP salah.", null);
        }
        String regId = r.f0("F1101");
        if (regId == null || regId.isEmpty()) return answer("01", "Perangkat belum terdaftar.", null);
        m.remove("otp");
        m.put("kunci", regId);
        return answer("00", "Login berhasil.", m).put("idmem", m.getString("kode")).put("pengirim", m.getString("hp"))
                .put("kunci", regId);
    }

    private JSONObject logout(Req r) throws Exception {
        String idmem = r.f0("1001");
        String regId = r.f0("1011");
        JSONObject m = idmem == null ? null : members.get(idmem.toUpperCase());
        if (m == null || regId == null || !regId.equals(m.optString("kunci", null))) {
            return answer("01", "Sesi tidak ditemukan.", null);
        }
        m.remove("kunci");
        return answer("00", "Anda sudah logout.", null);
    }

    /** L0001=1001: the agent code of a phone is sent to that phone by SMS. */
    private JSONObject lupaKode(Req r) throws Exception {
        r.kunci = nz(r.f0("1111"));
        String hp = r.f("1101");
        JSONObject m = hp == null || hp.isEmpty() ? null : memberByHp(hp);
        if (m == null) return answer("01", "Nomor HP tidak terdaftar.", null);
        sms(m.getString("hp"), "Kode agen anda: " + m.getString("kode"));
        return answer("00", "Kode agen sudah dikirim lewat SMS ke " + m.getString("hp") + ".", null);
    }

    // ---------------------------------------------------------------------------------------------
    // Transactions

    private JSONObject beli(Req r) throws Exception {
        JSONObject m = r.m;
        String kode = nz(r.f("1101")).trim().toUpperCase();
        String tujuan = nz(r.f("0101")).trim();
        JSONObject p = find("produk", "kode", kode);
        if (p == null) return answer("01", "Produk " + kode + " tidak dikenal.", m);
        if (!p.getString("status").equals("Open")) return answer("01", "Produk " + kode + " sedang tidak tersedia.", m);
        if (tujuan.isEmpty()) return answer("01", "Nomor tujuan harus diisi.", m);
        int qty = 1;
        if (!nz(r.f("0100")).isEmpty()) {
            try {
                qty = Integer.parseInt(r.f("0100").trim());
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (qty < 1) return answer("01", "Jumlah tidak valid.", m);
        }
        long harga = harga(p, m) * qty;
        JSONObject cek = m.optJSONObject("inquiry");
        if (p.getString("cekbayar").equals("1")) {
            if (cek == null || !cek.getString("produk").equals(kode) || !cek.getString("tujuan").equals(tujuan)) {
                return answer("01", "Cek tagihan " + tujuan + " terlebih dahulu.", m);
            }
            harga = cek.getLong("total");
        }
        long saldo = m.getLong("saldo");
        if (saldo < harga) {
            return answer("01", "Saldo tidak cukup. Saldo " + rp(saldo) + ", harga " + rp(harga) + ".", m);
        }
        String id = nextId();
        String sn = digits(16);
        mutasi(m, -harga, "trx", "Trx #" + id + " " + kode + " ke " + tujuan);
        table("trx").add(new JSONObject().put("id", id).put("member", m.getString("kode")).put("kode", kode)
                .put("produk", p.getString("nama")).put("tujuan", tujuan).put("harga", harga).put("qty", qty)
                .put("enduser", nz(r.f("1010"))).put("saldoawal", saldo).put("saldoakhir", m.getLong("saldo"))
                .put("status", "20").put("sn", sn).put("waktu", now()).put("piutang", "0"));
        m.put("poin", m.getLong("poin") + p.getLong("poin") * qty);
        JSONObject upline = members.get(m.optString("upline").toUpperCase());
        if (upline != null && m.getLong("markup") > 0) {
            upline.put("komisi", upline.getLong("komisi") + m.getLong("markup") * qty);
        }
        if (p.getString("cekbayar").equals("1")) {
            find("tagihan", "id", cek.getString("tagihan")).put("lunas", true);
            m.remove("inquiry");
        }
        String laporan = "Trx #" + id + " " + kode + " ke " + tujuan + " SUKSES. SN: " + sn + ". Harga " + rp(harga)
                + ", sisa saldo " + rp(m.getLong("saldo")) + ".";
        table("pesan").add(new JSONObject().put("id", nextId()).put("member", m.getString("kode")).put("kotak", "inbox")
                .put("jenis", "inbox").put("pesan", laporan).put("status", "1").put("tgl", now()));
        return answer("00", laporan, m).put("idtrx", id).put("sn", sn).put("status", "20").put("harga", String.valueOf(harga));
    }

    /** The member's price: the product price plus the markup its upline set for it. */
    static long harga(JSONObject p, JSONObject m) throws Exception {
        return p.getLong("harga") + m.optLong("markup");
    }

    private JSONObject inquiry(Req r) throws Exception {
        JSONObject m = r.m;
        String kode = nz(r.f("1101")).trim().toUpperCase();
        String tujuan = nz(r.f("0101")).trim();
        JSONObject p = find("produk", "kode", kode);
        if (p == null) return answer("01", "Produk " + kode + " tidak dikenal.", m);
        if (!p.getString("cekbayar").equals("1")) return answer("01", "Produk " + kode + " bukan produk tagihan.", m);
        if (tujuan.isEmpty()) return answer("01", "Nomor pelanggan harus diisi.", m);
        JSONObject bill = null;
        for (JSONObject t : table("tagihan")) {
            if (t.getString("produk").equals(kode) && t.getString("tujuan").equals(tujuan)) bill = t;
        }
        if (bill == null) return answer("01", "Tagihan " + tujuan + " tidak ditemukan.", m);
        if (bill.optBoolean("lunas")) return answer("01", "Tagihan " + tujuan + " sudah lunas.", m);
        long admin = harga(p, m);
        long total = bill.getLong("tagihan") + admin;
        m.put("inquiry", new JSONObject().put("produk", kode).put("tujuan", tujuan).put("total", total)
                .put("tagihan", bill.getString("id")));
        List<JSONObject> rows = new ArrayList<>();
        rows.add(row("ID Pelanggan", tujuan, "0"));
        rows.add(row("Nama", bill.getString("nama"), "0"));
        rows.add(row("Periode", bill.getString("periode"), "0"));
        rows.add(row("Tagihan", rp(bill.getLong("tagihan")), "0"));
        rows.add(row("Biaya Admin", rp(admin), "1"));
        rows.add(row("Total Bayar", rp(total), "0"));
        return page(r, rows, 0, rows.size()).put("tagihan", String.valueOf(total));
    }

    private static JSONObject row(String kiri, String kanan, String divider) throws Exception {
        return new JSONObject().put("setkiri", kiri).put("setkanan", kanan).put("divider", divider);
    }

    private JSONObject cekTrx(Req r) throws Exception {
        String id = nz(r.f("1101")).trim();
        for (JSONObject t : table("trx")) {
            if (t.getString("id").equals(id) && t.getString("member").equals(r.m.getString("kode"))) {
                String status = t.getString("status").equals("20") ? "SUKSES" : "GAGAL";
                return answer("00", "Trx #" + id + " " + t.getString("kode") + " ke " + t.getString("tujuan") + " "
                        + status + ". SN: " + t.getString("sn"), r.m)
                        .put("idtrx", id).put("kodeproduk", t.getString("kode")).put("produk", t.getString("produk"))
                        .put("notujuan", t.getString("tujuan")).put("harga", t.getString("harga"))
                        .put("sn", t.getString("sn")).put("waktu", t.getString("waktu")).put("status", t.getString("status"));
            }
        }
        return answer("01", "Transaksi #" + id + " tidak ditemukan.", r.m);
    }

    private JSONObject transfer(Req r, boolean lintas) throws Exception {
        JSONObject m = r.m;
        String kode = nz(r.f("1101")).trim().toUpperCase();
        JSONObject tujuan = members.get(kode);
        if (tujuan == null || tujuan.optBoolean("dihapus") || tujuan == m) {
            return answer("01", "Agen tujuan " + kode + " tidak dikenal.", m);
        }
        long jumlah = amount(r.f("0111"));
        if (jumlah <= 0) return answer("01", "Jumlah transfer tidak valid.", m);
        if (m.getLong("saldo") < jumlah) {
            return answer("01", "Saldo tidak cukup. Saldo " + rp(m.getLong("saldo")) + ".", m);
        }
        String ket = nz(r.f("0110"));
        mutasi(m, -jumlah, "transfersaldo", "Transfer ke " + kode + (ket.isEmpty() ? "" : " (" + ket + ")"));
        mutasi(tujuan, jumlah, "transfersaldo", "Transfer dari " + m.getString("kode") + (ket.isEmpty() ? "" : " (" + ket + ")"));
        table("transfer").add(new JSONObject().put("id", nextId()).put("member", m.getString("kode")).put("tujuan", kode)
                .put("jumlah", jumlah).put("lintas", lintas ? "1" : "0").put("keterangan", ket).put("waktu", now())
                .put("piutang", "0"));
        return answer("00", "Transfer " + rp(jumlah) + " ke " + kode + " (" + tujuan.getString("nama")
                + ") berhasil. Sisa saldo " + rp(m.getLong("saldo")) + ".", m);
    }

    private JSONObject tiket(Req r, String nominal, String bank, String waktuTransfer) throws Exception {
        long jumlah = amount(nominal);
        if (jumlah < 10000) return answer("01", "Nominal deposit minimal " + rp(10000) + ".", r.m);
        String id = nextId();
        long unik = bank.isEmpty() ? 100 + Long.parseLong(id) % 900 : 0;
        String kode = "TD" + id;
        table("tiket").add(new JSONObject().put("id", id).put("kode", kode).put("member", r.m.getString("kode"))
                .put("jumlah", jumlah + unik).put("bank", bank).put("waktutransfer", waktuTransfer.trim())
                .put("status", "Open").put("waktu", now()));
        String pesan = bank.isEmpty()
                ? "Tiket " + kode + ": transfer tepat " + rp(jumlah + unik) + " ke " + setting.getString("rekening") + "."
                : "Tiket " + kode + ": konfirmasi transfer " + rp(jumlah) + " dari " + bank + " dicatat dan akan diperiksa.";
        return answer("00", pesan, r.m).put("kode", kode).put("jumlah", String.valueOf(jumlah + unik));
    }

    private JSONObject infoTiket(Req r) throws Exception {
        String kode = nz(r.f0("1101")).trim().toUpperCase();
        for (JSONObject t : table("tiket")) {
            if ((t.getString("kode").equals(kode) || t.getString("id").equals(kode))
                    && t.getString("member").equals(r.m.getString("kode"))) {
                return answer("00", "Tiket " + t.getString("kode") + " " + rp(t.getLong("jumlah")) + ", status "
                        + t.getString("status") + ". Rekening: " + setting.getString("rekening"), r.m)
                        .put("kode", t.getString("kode")).put("jumlah", t.getString("jumlah"))
                        .put("status", t.getString("status"));
            }
        }
        return answer("01", "Tiket " + kode + " tidak ditemukan.", r.m);
    }

    private JSONObject tukarHadiah(Req r) throws Exception {
        JSONObject m = r.m;
        String kode = nz(r.f("1101")).trim().toUpperCase();
        JSONObject h = find("hadiah", "kode", kode);
        if (h == null) return answer("01", "Hadiah " + kode + " tidak dikenal.", m);
        if (m.getLong("poin") < h.getLong("poin")) {
            return answer("01", "Poin tidak cukup. Poin anda " + m.getLong("poin") + ", perlu " + h.getLong("poin") + ".", m);
        }
        m.put("poin", m.getLong("poin") - h.getLong("poin"));
        tukar(m, h.getString("nama"), h.getLong("poin"), "Menunggu pengiriman hadiah", "0");
        return answer("00", "Penukaran " + h.getString("nama") + " dicatat. Sisa poin " + m.getLong("poin") + ".", m);
    }

    private JSONObject tukarPoin(Req r) throws Exception {
        JSONObject m = r.m;
        long poin = amount(r.f("1101"));
        if (poin <= 0) return answer("01", "Jumlah poin tidak valid.", m);
        if (m.getLong("poin") < poin) return answer("01", "Poin tidak cukup. Poin anda " + m.getLong("poin") + ".", m);
        long nilai = poin * setting.getLong("nilaipoin");
        m.put("poin", m.getLong("poin") - poin);
        mutasi(m, nilai, "tukarpoin", "Tukar " + poin + " poin");
        tukar(m, "Saldo " + rp(nilai), poin, "Poin ditukar ke saldo", "1");
        return answer("00", poin + " poin ditukar menjadi saldo " + rp(nilai) + ".", m);
    }

    private void tukar(JSONObject m, String hadiah, long poin, String ket, String selesai) throws Exception {
        table("tukar").add(new JSONObject().put("id", nextId()).put("member", m.getString("kode")).put("hadiah", hadiah)
                .put("poin", poin).put("keterangan", ket).put("selesai", selesai).put("waktu", now()));
    }

    private JSONObject tukarKomisi(Req r) throws Exception {
        JSONObject m = r.m;
        long jumlah = amount(r.f("1101"));
        if (jumlah <= 0) return answer("01", "Jumlah komisi tidak valid.", m);
        if (m.getLong("komisi") < jumlah) return answer("01", "Komisi tidak cukup. Komisi anda " + rp(m.getLong("komisi")) + ".", m);
        m.put("komisi", m.getLong("komisi") - jumlah);
        mutasi(m, jumlah, "tukarkomisi", "Tukar komisi");
        return answer("00", "Komisi " + rp(jumlah) + " ditukar menjadi saldo.", m);
    }

    // ---------------------------------------------------------------------------------------------
    // Agents, messages, account

    private JSONObject daftarkanAgen(Req r) throws Exception {
        long markup = amount(r.f("1110"));
        JSONObject baru = daftar(r.f("1101"), r.f("0111"), r.f("0011"), r.m, Math.max(markup, 0));
        if (baru == null) return answer("01", "Nama dan nomor HP harus diisi, dan nomor HP belum terdaftar.", r.m);
        return answer("00", "Agen " + baru.getString("kode") + " (" + baru.getString("nama") + ") sudah terdaftar.", r.m)
                .put("idmem", baru.getString("kode"));
    }

    private JSONObject daftarSendiri(Req r) throws Exception {
        r.kunci = nz(r.f0("1111"));
        String kodeUpline = nz(r.f("1001")).trim().toUpperCase();
        JSONObject upline = members.get(kodeUpline);
        if (!kodeUpline.isEmpty() && (upline == null || upline.optBoolean("dihapus"))) {
            return answer("01", "Kode upline " + kodeUpline + " tidak dikenal.", null);
        }
        JSONObject baru = daftar(r.f("1101"), r.f("0111"), r.f("0011"), upline, 0);
        if (baru == null) return answer("01", "Nama dan nomor HP harus diisi, dan nomor HP belum terdaftar.", null);
        return answer("00", "Pendaftaran berhasil. Kode agen anda " + baru.getString("kode")
                + " sudah dikirim lewat SMS.", null).put("idmem", baru.getString("kode"));
    }

    /** A new member, or null when name or phone is missing or the phone is taken. */
    private JSONObject daftar(String nama, String hp, String alamat, JSONObject upline, long markup) throws Exception {
        if (nz(nama).trim().isEmpty() || nz(hp).trim().isEmpty() || memberByHp(hp) != null) return null;
        String kode = "AG" + nextId();
        JSONObject m = new JSONObject().put("kode", kode).put("hp", hp.trim()).put("nama", nama.trim())
                .put("level", "2").put("saldo", 0).put("komisi", 0).put("poin", 0)
                .put("upline", upline == null ? "" : upline.getString("kode")).put("markup", markup)
                .put("alamat", nz(alamat).trim()).put("id", kode);
        members.put(kode, m);
        table("member").add(m);
        sms(m.getString("hp"), "Selamat bergabung. Kode agen anda: " + kode);
        if (upline != null) {
            table("daftar").add(new JSONObject().put("id", nextId()).put("member", upline.getString("kode"))
                    .put("pesan", "Pendaftaran " + kode + " " + m.getString("nama") + " (" + m.getString("hp") + ") berhasil")
                    .put("pengirim", upline.getString("hp")).put("status", "20").put("waktu", now()));
        }
        return m;
    }

    private JSONObject pesan(Req r, String kotak) throws Exception {
        String isi = nz(r.f("1101")).trim();
        if (isi.isEmpty()) return answer("01", "Pesan masih kosong.", r.m);
        table("pesan").add(new JSONObject().put("id", nextId()).put("member", r.m.getString("kode")).put("kotak", kotak)
                .put("jenis", "outbox").put("pesan", isi).put("status", "1").put("tgl", now()));
        return answer("00", "Pesan terkirim.", r.m);
    }

    private JSONObject hapusAkun(Req r) throws Exception {
        String alasan = nz(r.f("0111")).trim();
        if (alasan.isEmpty()) return answer("01", "Alasan harus diisi.", r.m);
        r.m.put("dihapus", true).put("alasanhapus", alasan);
        r.m.remove("kunci");
        return answer("00", "Akun <b>" + r.m.getString("kode") + "</b> sudah dihapus. Anda akan keluar dari aplikasi.", r.m);
    }

    private JSONObject unggahFoto(Req r) throws Exception {
        String jenis = r.plain("casefoto");
        if (!jenis.equals("selfie") && !jenis.equals("idcard")) return answer("01", "Jenis foto tidak dikenal.", r.m);
        byte[] foto;
        try {
            foto = Base64.getMimeDecoder().decode(r.plain("foto"));
        } catch (IllegalArgumentException e) {
            foto = new byte[0];
        }
        if (foto.length < 4 || (foto[0] & 0xff) != 0xff || (foto[1] & 0xff) != 0xd8) {
            return answer("01", "Foto tidak terbaca (harus JPEG).", r.m);
        }
        r.m.put("foto" + jenis, now());
        return answer("00", (jenis.equals("selfie") ? "Foto selfie" : "Foto KTP") + " sudah diterima.", r.m);
    }

    // ---------------------------------------------------------------------------------------------
    // Schedules

    /** JadwalTrxActivity's form: j101 "B" new / "E" edit, k001 id, p101 the command text. */
    private JSONObject simpanJadwal(Req r) throws Exception {
        JSONObject j;
        if (r.plain("j101").equals("E")) {
            j = jadwal(r.m, nz(r.f("k001")));
            if (j == null) return answer("01", "Jadwal tidak ditemukan.", r.m);
        } else {
            j = new JSONObject().put("id", nextId()).put("member", r.m.getString("kode")).put("status", "0");
        }
        String pesan = nz(r.f("p101")).trim();
        if (pesan.isEmpty()) return answer("01", "Perintah transaksi harus diisi.", r.m);
        return simpan(r, j, pesan);
    }

    /** UserFunctions.buatJadwal: product and destination make the command. */
    private JSONObject buatJadwal(Req r) throws Exception {
        String kode = nz(r.f("1101")).trim().toUpperCase();
        String tujuan = nz(r.f("0101")).trim();
        if (find("produk", "kode", kode) == null) return answer("01", "Produk " + kode + " tidak dikenal.", r.m);
        if (tujuan.isEmpty()) return answer("01", "Nomor tujuan harus diisi.", r.m);
        JSONObject j = new JSONObject().put("id", nextId()).put("member", r.m.getString("kode")).put("status", "0");
        return simpan(r, j, kode + "." + tujuan);
    }

    private JSONObject simpan(Req r, JSONObject j, String pesan) throws Exception {
        String jenis = nz(r.f("3010"));
        String frek = nz(r.f("3101"));
        String hari = nz(r.f("3001"));
        String tgl = nz(r.f("3111"));
        LocalTime jam;
        LocalDateTime waktu;
        try {
            String[] hm = nz(r.f("3011")).trim().split(":");
            jam = LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
            if (jenis.equals("1")) {
                LocalDate tanggal = LocalDate.parse(nz(r.f("3110")).trim(), DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US));
                waktu = tanggal.atTime(jam);
                if (waktu.isBefore(LocalDateTime.now())) return answer("01", "Waktu jadwal sudah lewat.", r.m);
            } else if (jenis.equals("2") && frek.matches("[123]")) {
                waktu = LocalDate.now().atTime(jam);
                if (frek.equals("2") && !hari.matches("[1-7]")) return answer("01", "Hari jadwal tidak valid.", r.m);
                if (frek.equals("3") && !(tgl.matches("\\d{1,2}") && Integer.parseInt(tgl) >= 1 && Integer.parseInt(tgl) <= 28)) {
                    return answer("01", "Tanggal jadwal tidak valid.", r.m);
                }
            } else {
                return answer("01", "Jenis jadwal tidak valid.", r.m);
            }
        } catch (Exception e) {
            return answer("01", "Tanggal atau jam jadwal tidak valid.", r.m);
        }
        boolean baru = !j.has("pesan");
        j.put("pesan", pesan).put("jenis", jenis).put("frekuensi", frek.matches("[123]") ? frek : "1")
                .put("jam", jam.toString()).put("tanggal", waktu.format(WAKTU))
                .put("hari", hari.isEmpty() ? "1" : hari).put("tgl", tgl.isEmpty() ? "1" : tgl);
        if (baru) table("jadwal").add(j);
        return answer("00", "Jadwal " + pesan + " disimpan: " + Lists.infoWaktu(j) + ".", r.m).put("1001", e0("Jadwal Transaksi"));
    }

    /** 1001s: 0101 = mode "N" off, "A" on, "D" delete; k001 = the schedule id. */
    private JSONObject ubahJadwal(Req r) throws Exception {
        JSONObject j = jadwal(r.m, nz(r.f("k001")));
        if (j == null) return answer("01", "Jadwal tidak ditemukan.", r.m);
        String mode = nz(r.f("0101"));
        String pesan;
        if (mode.equals("N")) {
            j.put("status", "9");
            pesan = "Jadwal dinonaktifkan.";
        } else if (mode.equals("A")) {
            j.put("status", "0");
            pesan = "Jadwal diaktifkan.";
        } else if (mode.equals("D")) {
            table("jadwal").remove(j);
            pesan = "Jadwal dihapus.";
        } else {
            return answer("01", "Perintah jadwal tidak dikenal.", r.m);
        }
        return answer("00", pesan, r.m).put("1001", e0("Jadwal Transaksi"));
    }

    private JSONObject jadwal(JSONObject m, String id) throws Exception {
        for (JSONObject j : table("jadwal")) {
            if (j.getString("id").equals(id.trim()) && j.getString("member").equals(m.getString("kode"))) return j;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    List<JSONObject> table(String name) {
        return tables.get(name);
    }

    JSONObject find(String table, String key, String value) throws Exception {
        for (JSONObject row : table(table)) {
            if (row.getString(key).equalsIgnoreCase(value)) return row;
        }
        return null;
    }

    private JSONObject memberByHp(String hp) throws Exception {
        for (JSONObject m : members.values()) {
            if (!m.optBoolean("dihapus") && hp(m.getString("hp")).equals(hp(hp))) return m;
        }
        return null;
    }

    /** Changes the balance and records the mutation; jenis is the kind the mutasi list filters on. */
    void mutasi(JSONObject m, long jumlah, String jenis, String keterangan) throws Exception {
        m.put("saldo", m.getLong("saldo") + jumlah);
        table("mutasi").add(new JSONObject().put("id", nextId()).put("member", m.getString("kode")).put("jumlah", jumlah)
                .put("jenis", jenis).put("keterangan", keterangan).put("saldo", m.getLong("saldo")).put("tanggal", now()));
    }

    /** A base answer; adds the user fields for a member. */
    JSONObject answer(String code, String message, JSONObject m) throws Exception {
        JSONObject a = new JSONObject().put("0001", code);
        if (message != null) a.put("0101", e0(message));
        if (m != null) {
            a.put("level", m.getString("level")).put("saldo", m.getString("saldo")).put("komisi", m.getString("komisi"))
                    .put("poin", m.getString("poin")).put("nama", m.getString("nama"))
                    .put("flashnews", setting.getString("flashnews"));
        }
        return a;
    }

    /** A list answer: one page of items from start. */
    JSONObject page(Req r, List<JSONObject> items, int start, int size) throws Exception {
        int from = Math.max(0, Math.min(start, items.size()));
        int to = Math.min(items.size(), from + size);
        return answer("00", null, r.m).put("0101", new JSONArray(items.subList(from, to))).put("1001", items.size())
                .put("0110", to).put("0111", String.valueOf(items.size())).put("1110", String.valueOf(to));
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static void sms(String hp, String text) {
        System.out.println("[SMS to " + hp + "] " + text);
    }

    static String now() {
        return LocalDateTime.now().format(WAKTU);
    }

    static String e0(String text) throws Exception {
        return MCrypt.bytesToHex(new MCrypt().encrypt(text, ""));
    }

    /** Decrypts hex text; "" stays "", and text that does not decrypt gives null. */
    static String dec(String hex, String key) {
        if (hex == null || hex.isEmpty()) return "";
        try {
            return new String(new MCrypt().decrypt(hex, key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** A whole amount from text such as "50000" or "50.000"; -1 when it is not one. */
    static long amount(String s) {
        try {
            return Long.parseLong(nz(s).trim().replace(".", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Phone numbers compare on their digits, with 62... read as 0... */
    static String hp(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.startsWith("62") ? "0" + d.substring(2) : d;
    }

    static String rp(long v) {
        return "Rp " + String.format(Locale.US, "%,d", v).replace(',', '.');
    }
}
