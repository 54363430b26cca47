// Stand-in for the maker's server (not available anywhere): what it does for each client command
// (processor2/*Command). Bodies are gzXML (DataTransformer) of the shared ru.selvotro.common classes.
package ru.selvotro.server;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.actions.ActionSerializeHolder;
import ru.selvotro.common.advert.GBAdvertSystemRequest;
import ru.selvotro.common.advert.GBAdvertSystemResponse;
import ru.selvotro.common.curate.GBCurrencyRateData;
import ru.selvotro.common.curate.GBCurrencyRequest;
import ru.selvotro.common.planning.PlanSerializeHolder;
import ru.selvotro.common.sms.SMSSerializeHolder;
import ru.selvotro.common.util.jar.JarJoiner;
import ru.selvotro.common.version.VersionRequest;
import ru.selvotro.common.version.VersionResponse;
import ru.selvotro.mobile.JarData;
import ru.selvotro.mobile.JarLocation;

public class Commands {

	private static final String GZXML = "application/octet-stream";

	static {
		// convertedNewData is newData read as bytes: the encoder writes newData alone, instead of
		// reading convertedNewData also from its empty copy, whose newData is null
		try {
			for (PropertyDescriptor d : Introspector.getBeanInfo(VersionResponse.class).getPropertyDescriptors()) {
				d.setValue("transient", d.getName().equals("convertedNewData"));
			}
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}

	private final ServerStore store;
	private final File rates;
	private final String mobileUrl;

	public Commands(ServerStore store, File rates, String mobileUrl) {
		this.store = store;
		this.rates = rates;
		this.mobileUrl = mobileUrl;
	}

	StubServer.Action get(String key) {
		switch (key) {
		case "cmpreg": return this::cmpReg;
		case "regester": return this::register;
		case "add": return this::add;
		case "sync": return this::sync;
		case "plan": return ex -> plans(ex, ServerStore.PLANS);
		case "budget": return ex -> plans(ex, ServerStore.BUDGETS);
		case "finalize": return this::finalizeBook;
		case "gbremove": return this::remove;
		case "sms": return this::sms;
		case "crate": return this::rates;
		case "timer": return ex -> StubServer.text(ex, String.valueOf(System.currentTimeMillis()));
		case "mobile": return this::mobile;
		case "newversioncheck": return this::version;
		case "realadvertsyssync": return this::advert;
		case "paymentcheck": return ex -> StubServer.status(ex, 402);
		case "paymenttogo": return this::payPage;
		case "testsms": return this::testSms;
		}
		throw new IllegalArgumentException(key);
	}

	private Object read(HttpExchange ex) throws IOException {
		return DataTransformer.getSerializedObject(new ByteArrayInputStream(StubServer.body(ex)));
	}

	private void answer(HttpExchange ex, Object o) throws IOException {
		StubServer.reply(ex, 200, GZXML, DataTransformer.getSerializedData(o));
	}

	/** GET: a new computer id. */
	private void cmpReg(HttpExchange ex) throws IOException {
		StubServer.text(ex, store.newComputer());
	}

	/** POST .../{cmp}/{md5}/{currency ids}, body = ZIP of the book's folder: the new book UID. */
	private void register(HttpExchange ex) throws IOException {
		String[] p = StubServer.tail(ex);
		if (p.length != 3) {
			throw new IllegalArgumentException("want /{cmp}/{md5}/{currencies}");
		}
		byte[] zip = StubServer.body(ex);
		StubServer.text(ex, store.registerBook(StubServer.name(p[0]), p[1], p[2], zip));
	}

	/** GET ?COMPUTER_ID&GROSSBUCH_ID&GROSSBUCH_USER_CONSTANT: the book's currencies, 403 on a wrong password. */
	private void add(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		String cmp = StubServer.name(q.get("COMPUTER_ID"));
		String uid = StubServer.name(q.get("GROSSBUCH_ID"));
		if (!store.hasBook(uid)) {
			StubServer.status(ex, 404);
		} else if (!store.checkPassword(uid, String.valueOf(q.get("GROSSBUCH_USER_CONSTANT")))) {
			StubServer.status(ex, 403);
		} else {
			store.attach(cmp, uid);
			answer(ex, store.currencies(uid));
		}
	}

	/**
	 * POST gzXML ActionSerializeHolder: a ZIP with the entry ActionSerializeHolder (plain XML) and
	 * an entry <uid>.zip with the last base of each book the computer keeps.
	 */
	private void sync(HttpExchange ex) throws IOException {
		ActionSerializeHolder in = (ActionSerializeHolder) read(ex);
		StubServer.name(in.getCmpID());
		ActionSerializeHolder out = store.syncActions(in);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(ActionSerializeHolder.class.getName()));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		XMLEncoder xe = new XMLEncoder(xml);
		xe.writeObject(out);
		xe.close();
		zip.write(xml.toByteArray());
		zip.closeEntry();
		for (String uid : store.booksOf(in.getCmpID())) {
			byte[] base = store.base(uid);
			if (base != null) {
				zip.putNextEntry(new ZipEntry(uid + ".zip"));
				zip.write(base);
				zip.closeEntry();
			}
		}
		zip.close();
		StubServer.reply(ex, 200, "application/zip", bytes.toByteArray());
	}

	/** POST gzXML PlanSerializeHolder: the merged holder. */
	private void plans(HttpExchange ex, String kind) throws IOException {
		PlanSerializeHolder in = (PlanSerializeHolder) read(ex);
		StubServer.name(in.getCmpID());
		answer(ex, store.syncPlans(in, kind));
	}

	/** POST .../{uid}_{jarLen}/{md5}/{currency ids}, body = the base ZIP then mobile.cip: status. */
	private void finalizeBook(HttpExchange ex) throws IOException {
		String[] p = StubServer.tail(ex);
		int us = p[0].lastIndexOf('_');
		if (p.length != 3 || us < 1) {
			throw new IllegalArgumentException("want /{uid}_{jarLen}/{md5}/{currencies}");
		}
		String uid = StubServer.name(p[0].substring(0, us));
		int jarLen = Integer.parseInt(p[0].substring(us + 1));
		byte[] body = StubServer.body(ex);
		if (!store.hasBook(uid)) {
			StubServer.status(ex, 404);
		} else if (!store.checkPassword(uid, p[1])) {
			StubServer.status(ex, 403);
		} else if (jarLen > body.length) {
			throw new IllegalArgumentException("body shorter than " + jarLen);
		} else {
			store.finalizeBook(uid, p[2], Arrays.copyOfRange(body, 0, jarLen),
					Arrays.copyOfRange(body, jarLen, body.length));
			StubServer.status(ex, 200);
		}
	}

	/** GET ?GROSSBUCH_ID&COMPUTER_ID: the computer forgets the book. */
	private void remove(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		store.detach(StubServer.name(q.get("COMPUTER_ID")), StubServer.name(q.get("GROSSBUCH_ID")));
		StubServer.status(ex, 200);
	}

	/** POST .../{cmp}, body = gzXML SMSSerializeHolder of processed SMS: the SMS still waiting. */
	private void sms(HttpExchange ex) throws IOException {
		String cmp = StubServer.name(StubServer.tail(ex)[0]);
		answer(ex, store.syncSms(cmp, (SMSSerializeHolder) read(ex)));
	}

	/** Tester: POST /test/sms?book=<uid>&tel=<phone>, body = the SMS text. */
	private void testSms(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		String text = new String(StubServer.body(ex), StandardCharsets.UTF_8);
		String tel = q.containsKey("tel") ? q.get("tel") : "";
		if (store.addSms(StubServer.name(q.get("book")), tel, text)) {
			StubServer.text(ex, "OK\n");
		} else {
			StubServer.status(ex, 404);
		}
	}

	/**
	 * POST gzXML GBCurrencyRequest{date}: a Vector of GBCurrencyRateData dated after that day,
	 * read from the rates file. A line: yyyy-MM-dd CODE nominal rate (price in RUR), # comments.
	 */
	private void rates(HttpExchange ex) throws IOException {
		GBCurrencyRequest req = (GBCurrencyRequest) read(ex);
		ZoneId zone = ZoneId.systemDefault();
		LocalDate after = Instant.ofEpochMilli(req.getDate()).atZone(zone).toLocalDate();
		Vector<GBCurrencyRateData> ret = new Vector<GBCurrencyRateData>();
		if (!rates.exists()) {
			System.out.println("no rates file " + rates.getAbsolutePath());
			answer(ex, ret);
			return;
		}
		for (String line : Files.readAllLines(rates.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.replaceFirst("#.*", "").trim().split("\\s+");
			if (f.length < 4) {
				continue;
			}
			LocalDate day = LocalDate.parse(f[0]);
			if (day.isAfter(after)) {
				GBCurrencyRateData r = new GBCurrencyRateData();
				r.setCurrencyRateDate(day.atStartOfDay(zone).toInstant().toEpochMilli());
				r.setCurrencyBaseName("RUR");
				r.setCurrencyName(f[1]);
				r.setCurrencyNominal(Integer.parseInt(f[2]));
				r.setCurrencyRate(Float.parseFloat(f[3]));
				ret.add(r);
			}
		}
		answer(ex, ret);
	}

	/**
	 * POST gzXML JarData: joins the client's data jar with the phone program (JarJoiner) into
	 * <uid>.jar and .jad, answers JarLocation with the jar's URL. GET .../<file> serves those files.
	 */
	private void mobile(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("GET")) {
			File f = new File(store.getMobileDir(), StubServer.name(StubServer.tail(ex)[0]));
			if (!f.isFile()) {
				StubServer.status(ex, 404);
				return;
			}
			String type = f.getName().endsWith(".jad") ? "text/vnd.sun.j2me.app-descriptor" : "application/java-archive";
			StubServer.reply(ex, 200, type, Files.readAllBytes(f.toPath()));
			return;
		}
		JarData jd = (JarData) read(ex);
		String uid = StubServer.name(jd.getGbUID());
		new JarJoiner().joinToFile(new File(store.getMobileDir(), uid + ".jar"),
				new ByteArrayInputStream(jd.retrieveJarDataBytes()));
		JarLocation jl = new JarLocation();
		jl.setLocation(mobileUrl.replaceFirst("/+$", "") + "/" + uid + ".jar");
		answer(ex, jl);
	}

	/**
	 * POST gzXML VersionRequest{name}: "NOCHANGES", or the newest <name>.html placed in the version
	 * folder (as a ZIP with version.html) when its name is not the client's.
	 */
	private void version(HttpExchange ex) throws IOException {
		VersionRequest req = (VersionRequest) read(ex);
		File newest = null;
		File[] files = store.getVersionDir().listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".html") && (newest == null || files[i].lastModified() > newest.lastModified())) {
				newest = files[i];
			}
		}
		VersionResponse resp = new VersionResponse();
		String name = newest == null ? null : newest.getName().substring(0, newest.getName().length() - 5);
		if (name == null || name.equals(req.getName())) {
			resp.setName("NOCHANGES");
		} else {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("version.html"));
			zip.write(Files.readAllBytes(newest.toPath()));
			zip.closeEntry();
			zip.close();
			resp.setName(name);
			resp.setConvertedNewData(bytes.toByteArray());
		}
		answer(ex, resp);
	}

	/** POST gzXML GBAdvertSystemRequest: the client's configuration back, no advert modules. */
	private void advert(HttpExchange ex) throws IOException {
		GBAdvertSystemRequest req = (GBAdvertSystemRequest) read(ex);
		GBAdvertSystemResponse resp = new GBAdvertSystemResponse();
		resp.setAdvertSystemConfiguration(req.getByteArrayFromString(req.getAdvertSystemConfiguration()));
		resp.setAdvertList(new Vector());
		answer(ex, resp);
	}

	/** The page the payment dialog opens in the browser. */
	private void payPage(HttpExchange ex) {
		String page = "<html><head><meta charset=\"UTF-8\"><title>Оплата</title></head><body>"
				+ "<p>Это заместитель сервера. Оплата здесь не принимается; проверка оплаты всегда отвечает «не оплачено».</p>"
				+ "</body></html>";
		StubServer.reply(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
