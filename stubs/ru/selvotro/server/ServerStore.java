// Stand-in for the maker's server (not available anywhere): the state it keeps about computers and
// books, stored as plain files in a data folder.
//   computers/<cmp>.txt          the UIDs of the books that computer keeps, one a line
//   books/<uid>/book.properties  password hash (md5), currency ids "1,2", time of the last finalize
//   books/<uid>/base.zip         the book's last base (the registration upload, then each finalize)
//   books/<uid>/mobile.cip       the phone data sent with the last finalize
//   books/<uid>/*.gz             actions, plans, budgets and SMS as gzXML holders (DataTransformer)
//   books/<uid>/given-<cmp>.gz   the actions as last answered to that computer
package ru.selvotro.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import ru.selvotro.common.DataTransformer;
import ru.selvotro.common.actions.ActionSerializeHolder;
import ru.selvotro.common.actions.ActionSerializeItem;
import ru.selvotro.common.planning.PlanSerializeHolder;
import ru.selvotro.common.planning.PlanSerializeItem;
import ru.selvotro.common.sms.SMSSerializeHolder;
import ru.selvotro.common.sms.SMSSerializeItem;
import ru.selvotro.common.util.random.RandomString;

public class ServerStore {

	public static final String PLANS = "plans.gz";
	public static final String BUDGETS = "budgets.gz";
	private static final String ACTIONS = "actions.gz";
	private static final String SMS = "sms.gz";
	private static final String BASE = "base.zip";

	private final File computers;
	private final File books;
	private final File mobile;
	private final File versions;

	public ServerStore(File dataDir) {
		computers = new File(dataDir, "computers");
		books = new File(dataDir, "books");
		mobile = new File(dataDir, "mobile");
		versions = new File(dataDir, "version");
		computers.mkdirs();
		books.mkdirs();
		mobile.mkdirs();
		versions.mkdirs();
	}

	/** Folder of the built phone programs (served as files). */
	public File getMobileDir() {
		return mobile;
	}

	/** Folder where a tester places a newer version as <name>.html. */
	public File getVersionDir() {
		return versions;
	}

	// ================================================ computers

	public String newComputer() throws IOException {
		String id = RandomString.string();
		while (computerFile(id).exists()) {
			id = RandomString.string();
		}
		writeLines(computerFile(id), new ArrayList<String>());
		return id;
	}

	public List<String> booksOf(String cmp) throws IOException {
		File f = computerFile(cmp);
		List<String> ret = new ArrayList<String>();
		if (f.exists()) {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0) {
					ret.add(line.trim());
				}
			}
		}
		return ret;
	}

	public void attach(String cmp, String uid) throws IOException {
		List<String> list = booksOf(cmp);
		if (!list.contains(uid)) {
			list.add(uid);
		}
		writeLines(computerFile(cmp), list);
	}

	/**
	 * The computer forgets the book; when no computer keeps it any more, the book's data goes too.
	 */
	public void detach(String cmp, String uid) throws IOException {
		List<String> list = booksOf(cmp);
		list.remove(uid);
		writeLines(computerFile(cmp), list);
		File[] all = computers.listFiles();
		for (int i = 0; i < all.length; i++) {
			if (Files.readAllLines(all[i].toPath(), StandardCharsets.UTF_8).contains(uid)) {
				return;
			}
		}
		delete(bookDir(uid));
		new File(mobile, uid + ".jar").delete();
		new File(mobile, uid + ".jad").delete();
	}

	// ================================================ books

	public boolean hasBook(String uid) {
		return new File(bookDir(uid), "book.properties").exists();
	}

	public String registerBook(String cmp, String md5, String currencies, byte[] zip) throws IOException {
		String uid = RandomString.string();
		while (bookDir(uid).exists()) {
			uid = RandomString.string();
		}
		bookDir(uid).mkdirs();
		Properties p = new Properties();
		p.setProperty("password", md5);
		p.setProperty("currencies", currencies);
		p.setProperty("finalized", "0");
		saveProperties(uid, p);
		write(new File(bookDir(uid), BASE), zip);
		attach(cmp, uid);
		return uid;
	}

	public boolean checkPassword(String uid, String md5) throws IOException {
		return loadProperties(uid).getProperty("password").equalsIgnoreCase(md5);
	}

	public Vector<Integer> currencies(String uid) throws IOException {
		Vector<Integer> ret = new Vector<Integer>();
		String[] ids = loadProperties(uid).getProperty("currencies").split(",");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].trim().length() > 0) {
				ret.add(Integer.valueOf(ids[i].trim()));
			}
		}
		return ret;
	}

	/** The book's last base, or null. */
	public byte[] base(String uid) throws IOException {
		File f = new File(bookDir(uid), BASE);
		return f.exists() ? Files.readAllBytes(f.toPath()) : null;
	}

	/**
	 * Keeps the finalized base and drops the book's actions made before now: the base holds them.
	 */
	public void finalizeBook(String uid, String currencies, byte[] base, byte[] mobileData) throws IOException {
		long now = System.currentTimeMillis();
		write(new File(bookDir(uid), BASE), base);
		write(new File(bookDir(uid), "mobile.cip"), mobileData);
		Properties p = loadProperties(uid);
		p.setProperty("currencies", currencies);
		p.setProperty("finalized", String.valueOf(now));
		saveProperties(uid, p);
		ActionSerializeHolder stored = (ActionSerializeHolder) load(uid, ACTIONS, new ActionSerializeHolder());
		stored.cleanFinalaizedActions(uid, new Timestamp(now));
		save(uid, ACTIONS, stored);
	}

	// ================================================ actions

	/**
	 * Adds the computer's actions to those kept per book and answers every action of the books the
	 * computer keeps or sent. Books the server does not know (not registered yet) are answered as
	 * sent and not kept. A kept action takes the computer's copy only where its executable flag
	 * differs from what the server last gave that computer (given-<cmp>.gz): a copy sent back
	 * unchanged does not undo another computer's choice.
	 */
	public ActionSerializeHolder syncActions(ActionSerializeHolder in) throws IOException {
		Set<String> uids = new LinkedHashSet<String>(booksOf(in.getCmpID()));
		for (Object o : in.getHolder()) {
			uids.add(((ActionSerializeItem) o).getGbName());
		}
		ActionSerializeHolder out = new ActionSerializeHolder();
		out.setCmpID(in.getCmpID());
		for (String uid : uids) {
			ActionSerializeHolder stored = (ActionSerializeHolder) load(uid, ACTIONS, new ActionSerializeHolder());
			Vector v = stored.getHolder();
			Vector given = ((ActionSerializeHolder) load(uid, given(in), new ActionSerializeHolder())).getHolder();
			for (Object o : in.getHolder()) {
				ActionSerializeItem item = (ActionSerializeItem) o;
				if (item.getGbName().equals(uid)) {
					int i = v.indexOf(item);
					int g = given.indexOf(item);
					if (i < 0) {
						v.add(item);
					} else if (g < 0 || ((ActionSerializeItem) given.get(g)).isActExecutable() != item.isActExecutable()) {
						v.set(i, item);
					}
				}
			}
			long finalized = hasBook(uid) ? Long.parseLong(loadProperties(uid).getProperty("finalized")) : 0;
			if (finalized > 0) {
				stored.cleanFinalaizedActions(uid, new Timestamp(finalized));
			}
			save(uid, ACTIONS, stored);
			save(uid, given(in), stored);
			out.getHolder().addAll(v);
		}
		return out;
	}

	private String given(ActionSerializeHolder in) {
		return "given-" + in.getCmpID() + ".gz";
	}

	// ================================================ plans and budgets

	/**
	 * Merges by the flags: created/changed items replace the kept ones, deleted ones stay as a
	 * deleted mark (so an unchanged copy from another computer does not bring them back), an
	 * unchanged item the server has never seen is taken. Answers the kept, not deleted items of
	 * the books the computer keeps or sent.
	 */
	public PlanSerializeHolder syncPlans(PlanSerializeHolder in, String kind) throws IOException {
		Set<String> uids = new LinkedHashSet<String>(booksOf(in.getCmpID()));
		for (Object o : in.getHolder()) {
			uids.add(((PlanSerializeItem) o).getGbUID());
		}
		PlanSerializeHolder out = new PlanSerializeHolder();
		out.setCmpID(in.getCmpID());
		for (String uid : uids) {
			PlanSerializeHolder stored = (PlanSerializeHolder) load(uid, kind, new PlanSerializeHolder());
			for (Object o : in.getHolder()) {
				PlanSerializeItem item = (PlanSerializeItem) o;
				if (!item.getGbUID().equals(uid)) {
					continue;
				}
				PlanSerializeItem kept = findPlan(stored, item.getCreateionTime());
				if (item.isDelete()) {
					if (kept == null) {
						stored.addplannItem(item);
					} else {
						kept.setDelete(true);
					}
				} else if (kept == null) {
					stored.addplannItem(item);
				} else if ((item.isCreated() || item.isChanged()) && !kept.isDelete()) {
					kept.setData(item.getData());
				}
				item.setCreated(false);
				item.setChanged(false);
			}
			save(uid, kind, stored);
			for (Object o : stored.getHolder()) {
				if (!((PlanSerializeItem) o).isDelete()) {
					out.addplannItem((PlanSerializeItem) o);
				}
			}
		}
		return out;
	}

	private PlanSerializeItem findPlan(PlanSerializeHolder h, long time) {
		for (Object o : h.getHolder()) {
			if (((PlanSerializeItem) o).getCreateionTime() == time) {
				return (PlanSerializeItem) o;
			}
		}
		return null;
	}

	// ================================================ SMS

	/** An SMS from the phone gateway; false if the book is unknown. */
	public boolean addSms(String uid, String tel, String text) throws IOException {
		if (!hasBook(uid)) {
			return false;
		}
		SMSSerializeHolder stored = (SMSSerializeHolder) load(uid, SMS, new SMSSerializeHolder());
		// the client deletes an SMS by book and time, so the time must be unique within the book
		long date = System.currentTimeMillis();
		for (Object o : stored.getHolder()) {
			date = Math.max(date, ((SMSSerializeItem) o).getSmsDate() + 1);
		}
		SMSSerializeItem item = new SMSSerializeItem();
		item.setSmsDate(date);
		item.setGbUID(uid);
		item.setSmsTel(tel);
		item.adjustString(text);
		stored.addSMSItem(item);
		save(uid, SMS, stored);
		return true;
	}

	/** Deletes the SMS the client processed and answers the rest for the books it keeps. */
	public SMSSerializeHolder syncSms(String cmp, SMSSerializeHolder processed) throws IOException {
		SMSSerializeHolder out = new SMSSerializeHolder();
		for (String uid : booksOf(cmp)) {
			SMSSerializeHolder stored = (SMSSerializeHolder) load(uid, SMS, new SMSSerializeHolder());
			Vector v = stored.getHolder();
			for (Object o : processed.getHolder()) {
				SMSSerializeItem done = (SMSSerializeItem) o;
				for (int i = v.size() - 1; i > -1 && uid.equals(done.getGbUID()); i--) {
					if (((SMSSerializeItem) v.get(i)).getSmsDate() == done.getSmsDate()) {
						v.remove(i);
					}
				}
			}
			save(uid, SMS, stored);
			out.getHolder().addAll(v);
		}
		return out;
	}

	// ================================================ files

	private File computerFile(String cmp) {
		return new File(computers, cmp + ".txt");
	}

	private File bookDir(String uid) {
		return new File(books, uid);
	}

	private Properties loadProperties(String uid) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(new File(bookDir(uid), "book.properties"));
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	private void saveProperties(String uid, Properties p) throws IOException {
		OutputStream out = new FileOutputStream(new File(bookDir(uid), "book.properties"));
		try {
			p.store(out, "book " + uid);
		} finally {
			out.close();
		}
	}

	/** A kept holder of a book, or empty if none is kept. */
	private Object load(String uid, String name, Object empty) throws IOException {
		File f = new File(bookDir(uid), name);
		if (!hasBook(uid) || !f.exists()) {
			return empty;
		}
		InputStream in = new FileInputStream(f);
		try {
			return DataTransformer.getSerializedObject(in);
		} finally {
			in.close();
		}
	}

	/** Only registered books are kept. */
	private void save(String uid, String name, Object holder) throws IOException {
		if (hasBook(uid)) {
			write(new File(bookDir(uid), name), DataTransformer.getSerializedData(holder));
		}
	}

	private void write(File f, byte[] data) throws IOException {
		Files.write(f.toPath(), data);
	}

	private void writeLines(File f, List<String> lines) throws IOException {
		Files.write(f.toPath(), lines, StandardCharsets.UTF_8);
	}

	private void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				delete(children[i]);
			}
		}
		f.delete();
	}
}
