package reportserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists of the report server stand-in: products and categories (G0001 P1001, P1101, P1110) and
 * the history lists of G0001=H1001. H1001 fields: 1101 = Ek(kind), 1110 = Ek(start), 0010/0110/0100
 * = Ek(search1..3). Each item carries exactly the keys its reader takes:
 * <pre>
 * sldr2         gambar, jenis, linkweb                      (Tab1..15; search2 = banner group)
 * nws           id, img, title, description, isicrop, entrydate, link   (TabNews; page size 10)
 * jdwl          id, kode_reseller, pesan, jenistxt, infowaktu, jenis, frekuensi, tanggal, tgl, hari,
 *               status                                      (JadwalTrxActivity; search1 "tujuan=x")
 * trx           idtrx, status, notujuan, notujuancp, keterangan, waktu, saldo, piutang   (TrxAdapter;
 *               search1 "tujuan=x")
 * struk         as trx, successful transactions only (receipts)
 * mutasi        idmutasi, jumlah, keterangan, tanggal, saldo, jenis, piutang   (MutasiAdapter; search1
 *               = "tambahsaldo" | "transfersaldo" | "tukarkomisi" | "" for all)
 * inbox, cs     iddata, tgl, pesan, kode, jenis, status     (InboxAdapter, CsoAdapter)
 * pengirim      pengirim, tipe_pengirim                     (ListPengirimAdapter)
 * tiket         iddata, kode, waktu, status, jumlah         (TiketDepositAdapter)
 * transfer      iddata, pesan, tanggal, status              (TransferSaldo(Lintas)Adapter; search1
 *               "lintas" = cross transfers only)
 * hadiah        iddata, kode, nama, poin, gambar            (TukarPoinAdapter)
 * tukarpoin     hadiah, tgl_tukar, poin, kodedata, keterangan, selesai   (HistoryTukarPoinAdapter)
 * downline      kodereseller, iddata, nama, saldo, upline, markup, downline, keterangan, status
 * trxdownline   kodereseller, iddata, nama, saldo, upline, trxtoday, trxgagaltoday, downline,
 *               keterangan, status                          (TrxDownlineAdapter)
 * piutang       idtrx, status, notujuan, notujuancp, keterangan, waktu, keteranganpiutang, harga,
 *               nominalpiutang, piutang                     (PiutangAdapter, RekapPiutangTrxAdapter)
 * piutangmutasi idmutasi, keterangan, jenis, tanggal, keteranganpiutang, jumlah, nominalpiutang,
 *               piutang, status                             (PiutangTrfSaldoAdapter, RekapPiutangMutasiAdapter)
 * verifikasi    iddata, setkiri, setkanan, status, status2, warna1, warna2, colortext, tombol, tombol2
 * daftaragen    idinbox, pesan, tanggal, status             (DaftarkanAgenAdapter)
 * </pre>
 * Amounts are plain digits. History lists are newest first.
 */
class Lists {
    private final ReportServer s;

    Lists(ReportServer s) {
        this.s = s;
    }

    // ---------------------------------------------------------------------------------------------
    // Products and categories

    /** P1001: 0111 = E0(jenis or category), 0101 = E0(operator or category), 0110 = E0(destination). */
    JSONObject produk(ReportServer.Req r) throws Exception {
        String jenis = ReportServer.nz(r.f0("0111")).trim();
        String provider = ReportServer.nz(r.f0("0101")).trim();
        String tujuan = ReportServer.hp(ReportServer.nz(r.f0("0110")));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : s.table("produk")) {
            if (!jenis.isEmpty() && !p.getString("jenis").equalsIgnoreCase(jenis) && !p.getString("kategori").equalsIgnoreCase(jenis)) continue;
            if (!provider.isEmpty() && !p.getString("operator").equalsIgnoreCase(provider) && !p.getString("kategori").equalsIgnoreCase(provider)) continue;
            if (tujuan.length() >= 4 && !prefixMatches(p.getString("operator"), tujuan)) continue;
            JSONObject op = s.find("operator", "kode", p.getString("operator"));
            items.add(new JSONObject().put("itemId", p.getString("kode")).put("kodeproduk", p.getString("kode"))
                    .put("keterangan", p.getString("nama")).put("operator", op == null ? p.getString("operator") : op.getString("nama"))
                    .put("harga", String.valueOf(ReportServer.harga(p, r.m))).put("hargamarkup", p.getString("hargamarkup"))
                    .put("promo", p.getString("promo")).put("baru", p.getString("baru")).put("poin", p.getString("poin"))
                    .put("status", p.getString("status")).put("cekbayar", p.getString("cekbayar"))
                    .put("enduser", p.getString("enduser")).put("qty", p.getString("qty")));
        }
        return s.page(r, items, 0, items.size());
    }

    /** An operator without prefixes (bills) takes any destination. */
    private boolean prefixMatches(String operator, String tujuan) throws Exception {
        JSONObject op = s.find("operator", "kode", operator);
        JSONArray prefix = op == null ? null : op.optJSONArray("prefix");
        if (prefix == null || prefix.length() == 0) return true;
        for (int i = 0; i < prefix.length(); i++) {
            if (tujuan.startsWith(prefix.getString(i))) return true;
        }
        return false;
    }

    /** P1101: the top categories of 0111 = E0(jenis); haschild "1" when a category has sub-categories. */
    JSONObject kategori(ReportServer.Req r) throws Exception {
        String jenis = ReportServer.nz(r.f0("0111")).trim();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject k : s.table("kategori")) {
            if (k.getString("induk").isEmpty() && (jenis.isEmpty() || k.getString("jenis").equalsIgnoreCase(jenis))) {
                items.add(new JSONObject().put("itemId", k.getString("kode")).put("haschild", anak(k.getString("kode")) ? "1" : "0")
                        .put("nama", k.getString("nama")).put("keterangan", k.getString("keterangan"))
                        .put("gambar", k.getString("gambar")).put("baru", k.getString("baru")));
            }
        }
        return s.page(r, items, 0, items.size());
    }

    /** P1110: the children of 0111 = E0(subkategori) when set (not "0"), else of 1110 = E0(grupkategori). */
    JSONObject subKategori(ReportServer.Req r) throws Exception {
        String sub = ReportServer.nz(r.f0("0111")).trim();
        String induk = sub.isEmpty() || sub.equals("0") ? ReportServer.nz(r.f0("1110")).trim() : sub;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject k : s.table("kategori")) {
            if (!induk.isEmpty() && k.getString("induk").equalsIgnoreCase(induk)) {
                items.add(new JSONObject().put("itemId", k.getString("kode")).put("haschild", anak(k.getString("kode")) ? "1" : "0")
                        .put("nama", k.getString("nama")).put("keterangan", k.getString("keterangan"))
                        .put("catatan", k.getString("catatan")).put("gambar", k.getString("gambar")).put("baru", k.getString("baru")));
            }
        }
        return s.page(r, items, 0, items.size());
    }

    private boolean anak(String kode) throws Exception {
        for (JSONObject k : s.table("kategori")) {
            if (k.getString("induk").equalsIgnoreCase(kode)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // H1001

    JSONObject historis(ReportServer.Req r) throws Exception {
        String kind = ReportServer.nz(r.f("1101"));
        String s1 = ReportServer.nz(r.f("0010")).trim();
        String s2 = ReportServer.nz(r.f("0110")).trim();
        int start = (int) Math.max(0, ReportServer.amount(r.f("1110")));
        String kode = r.m.getString("kode");
        String cari = s1.startsWith("tujuan=") ? s1.substring(7).trim() : "";
        List<JSONObject> items = new ArrayList<>();
        int size = ReportServer.PAGE_SIZE;
        switch (kind) {
            case "sldr2":
                for (JSONObject b : s.table("banner")) {
                    if (s2.isEmpty() || b.getString("grup").equals(s2)) {
                        items.add(new JSONObject().put("gambar", b.getString("gambar")).put("jenis", b.getString("jenis"))
                                .put("linkweb", b.getString("linkweb")));
                    }
                }
                size = Math.max(1, items.size());
                break;
            case "nws":
                for (JSONObject n : s.table("berita")) {
                    items.add(new JSONObject().put("id", n.getString("id")).put("img", n.getString("img"))
                            .put("title", n.getString("title")).put("description", n.getString("description"))
                            .put("isicrop", n.getString("isicrop")).put("entrydate", n.getString("entrydate"))
                            .put("link", n.getString("link")));
                }
                size = 10;
                break;
            case "jdwl":
                for (JSONObject j : mine("jadwal", kode)) {
                    if (!cari.isEmpty() && !j.getString("pesan").contains(cari)) continue;
                    items.add(new JSONObject().put("id", j.getString("id")).put("kode_reseller", kode)
                            .put("pesan", j.getString("pesan")).put("jenistxt", j.getString("jenis").equals("1") ? "Sekali" : "Berulang")
                            .put("infowaktu", infoWaktu(j)).put("jenis", j.getString("jenis"))
                            .put("frekuensi", j.getString("frekuensi")).put("tanggal", j.getString("tanggal"))
                            .put("tgl", j.getString("tgl")).put("hari", j.getString("hari")).put("status", j.getString("status")));
                }
                break;
            case "trx":
            case "struk":
                for (JSONObject t : mine("trx", kode)) {
                    if (!cari.isEmpty() && !t.getString("tujuan").contains(cari)) continue;
                    if (kind.equals("struk") && !t.getString("status").equals("20")) continue;
                    items.add(trx(t, false));
                }
                break;
            case "piutang":
                for (JSONObject t : mine("trx", kode)) {
                    if (t.getString("piutang").equals("1")) items.add(trx(t, true));
                }
                break;
            case "mutasi":
                for (JSONObject m : mine("mutasi", kode)) {
                    if (!s1.isEmpty() && !m.getString("jenis").equals(s1)) continue;
                    items.add(new JSONObject().put("idmutasi", m.getString("id")).put("jumlah", m.getString("jumlah"))
                            .put("keterangan", m.getString("keterangan")).put("tanggal", m.getString("tanggal"))
                            .put("saldo", m.getString("saldo")).put("jenis", "T").put("piutang", "0"));
                }
                break;
            case "piutangmutasi":
                for (JSONObject t : mine("transfer", kode)) {
                    if (!t.getString("piutang").equals("1")) continue;
                    items.add(new JSONObject().put("idmutasi", t.getString("id"))
                            .put("keterangan", "Transfer ke " + t.getString("tujuan")).put("jenis", "1")
                            .put("tanggal", t.getString("waktu")).put("keteranganpiutang", t.optString("keteranganpiutang"))
                            .put("jumlah", t.getString("jumlah")).put("nominalpiutang", t.optString("nominalpiutang"))
                            .put("piutang", "1").put("status", "20"));
                }
                break;
            case "inbox":
            case "cs":
                for (JSONObject p : mine("pesan", kode)) {
                    if (!p.getString("kotak").equals(kind)) continue;
                    items.add(new JSONObject().put("iddata", p.getString("id")).put("tgl", p.getString("tgl"))
                            .put("pesan", p.getString("pesan")).put("kode", "MSG" + p.getString("id"))
                            .put("jenis", p.getString("jenis")).put("status", p.getString("status")));
                }
                break;
            case "pengirim":
                items.add(new JSONObject().put("pengirim", r.m.getString("hp")).put("tipe_pengirim", "S"));
                break;
            case "tiket":
                for (JSONObject t : mine("tiket", kode)) {
                    items.add(new JSONObject().put("iddata", t.getString("id")).put("kode", t.getString("kode"))
                            .put("waktu", t.getString("waktu")).put("status", t.getString("status"))
                            .put("jumlah", t.getString("jumlah")));
                }
                break;
            case "transfer":
                for (JSONObject t : mine("transfer", kode)) {
                    if (s1.equals("lintas") && !t.getString("lintas").equals("1")) continue;
                    String ket = t.optString("keterangan");
                    items.add(new JSONObject().put("iddata", t.getString("id"))
                            .put("pesan", "Transfer " + ReportServer.rp(t.getLong("jumlah")) + " ke " + t.getString("tujuan")
                                    + (ket.isEmpty() ? "" : " (" + ket + ")"))
                            .put("tanggal", r.m.getString("hp") + "|" + t.getString("waktu")).put("status", "20"));
                }
                break;
            case "hadiah":
                for (JSONObject h : s.table("hadiah")) {
                    items.add(new JSONObject().put("iddata", h.getString("id")).put("kode", h.getString("kode"))
                            .put("nama", h.getString("nama")).put("poin", h.getString("poin")).put("gambar", h.getString("gambar")));
                }
                break;
            case "tukarpoin":
                for (JSONObject t : mine("tukar", kode)) {
                    items.add(new JSONObject().put("hadiah", t.getString("hadiah")).put("tgl_tukar", t.getString("waktu"))
                            .put("poin", t.getString("poin")).put("kodedata", t.getString("id"))
                            .put("keterangan", t.getString("keterangan")).put("selesai", t.getString("selesai")));
                }
                break;
            case "downline":
            case "trxdownline":
                for (JSONObject d : s.members.values()) {
                    if (!d.optString("upline").equalsIgnoreCase(kode) || d.optBoolean("dihapus")) continue;
                    JSONObject item = new JSONObject().put("kodereseller", d.getString("kode")).put("iddata", d.getString("kode"))
                            .put("nama", d.getString("nama")).put("saldo", d.getString("saldo")).put("upline", kode)
                            .put("downline", String.valueOf(downlines(d.getString("kode")))).put("keterangan", "Aktif")
                            .put("status", "1");
                    if (kind.equals("downline")) {
                        item.put("markup", d.getString("markup"));
                    } else {
                        int sukses = 0, gagal = 0;
                        String hariIni = LocalDate.now().toString();
                        for (JSONObject t : mine("trx", d.getString("kode"))) {
                            if (!t.getString("waktu").startsWith(hariIni)) continue;
                            if (t.getString("status").equals("20")) sukses++; else gagal++;
                        }
                        item.put("trxtoday", String.valueOf(sukses)).put("trxgagaltoday", String.valueOf(gagal));
                    }
                    items.add(item);
                }
                break;
            case "daftaragen":
                for (JSONObject d : mine("daftar", kode)) {
                    items.add(new JSONObject().put("idinbox", d.getString("id")).put("pesan", d.getString("pesan"))
                            .put("tanggal", d.getString("pengirim") + "|" + d.getString("waktu")).put("status", d.getString("status")));
                }
                break;
            case "verifikasi":
                verifikasi(r.m, items);
                break;
            default:
                return s.answer("01", "Data " + kind + " tidak dikenal.", r.m);
        }
        return s.page(r, items, start, size);
    }

    /** TrxAdapter's keys; with piutang also those of PiutangAdapter. */
    private JSONObject trx(JSONObject t, boolean piutang) throws Exception {
        String status = t.getString("status");
        JSONObject item = new JSONObject().put("idtrx", t.getString("id")).put("status", status)
                .put("notujuan", t.getString("kode") + " " + t.getString("tujuan")).put("notujuancp", t.getString("tujuan"))
                .put("keterangan", t.getString("produk") + (status.equals("20") ? " SUKSES SN: " + t.getString("sn") : " GAGAL"))
                .put("waktu", t.getString("waktu")).put("piutang", t.getString("piutang"));
        if (piutang) {
            item.put("keteranganpiutang", t.optString("keteranganpiutang")).put("harga", t.getString("harga"))
                    .put("nominalpiutang", t.optString("nominalpiutang"));
        } else {
            item.put("saldo", t.getString("saldoakhir"));
        }
        return item;
    }

    private void verifikasi(JSONObject m, List<JSONObject> items) throws Exception {
        boolean selfie = m.has("fotoselfie");
        boolean ktp = m.has("fotoidcard");
        String status = selfie && ktp ? "Menunggu pemeriksaan" : "Belum lengkap";
        items.add(verif("status", "Status Verifikasi", status, selfie && ktp ? "#ef6c00" : "-", "0"));
        items.add(verif("fotoselfie", "Foto Selfie", selfie ? "Diterima " + m.getString("fotoselfie") : "Belum dikirim",
                selfie ? "#2e7d32" : "#c62828", "0"));
        if (!selfie) items.add(verif("buttonselfie", "", "", "-", "1"));
        items.add(verif("fotoktp", "Foto KTP", ktp ? "Diterima " + m.getString("fotoidcard") : "Belum dikirim",
                ktp ? "#2e7d32" : "#c62828", "0"));
        if (!ktp) items.add(verif("buttonktp", "", "", "-", "1"));
    }

    private static JSONObject verif(String id, String kiri, String kanan, String warna, String tombol) throws Exception {
        boolean foto = id.startsWith("foto");
        return new JSONObject().put("iddata", id).put("setkiri", kiri).put("setkanan", kanan)
                .put("status", "show").put("status2", "show")
                .put("warna1", foto ? warna : "#000000").put("warna2", foto ? warna : "#000000")
                .put("colortext", id.equals("status") ? warna : "-").put("tombol", tombol).put("tombol2", tombol);
    }

    /** The member's rows of a table, newest first. */
    private List<JSONObject> mine(String table, String kode) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            if (row.getString("member").equalsIgnoreCase(kode)) rows.add(0, row);
        }
        return rows;
    }

    private int downlines(String kode) {
        int n = 0;
        for (JSONObject d : s.members.values()) {
            if (d.optString("upline").equalsIgnoreCase(kode) && !d.optBoolean("dihapus")) n++;
        }
        return n;
    }

    /** The schedule's time in words, e.g. "Setiap Senin jam 08:00". */
    static String infoWaktu(JSONObject j) throws Exception {
        String jam = j.getString("jam");
        if (j.getString("jenis").equals("1")) return j.getString("tanggal").substring(0, 16);
        switch (j.getString("frekuensi")) {
            case "2": return "Setiap " + ReportServer.HARI[Integer.parseInt(j.getString("hari")) - 1] + " jam " + jam;
            case "3": return "Setiap tanggal " + j.getString("tgl") + " jam " + jam;
            default: return "Setiap hari jam " + jam;
        }
    }
}
