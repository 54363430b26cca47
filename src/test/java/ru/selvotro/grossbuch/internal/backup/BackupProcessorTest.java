package ru.selvotro.grossbuch.internal.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.StartTest;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;
import ru.selvotro.grossbuch2.gui.processor.CommandUserLogin;
import ru.selvotro.grossbuch2.gui.processor.CommandUserLogoff;

/** The backup that closing the window writes, and the restore that a failed start runs. */
public class BackupProcessorTest {

	@Test
	public void closeBackupIsTheNextToRestoreAndRestoresTheStore() throws Exception {
		File store = Files.createTempDirectory("gbstore").toFile();
		// a program run that made the user "ivan"
		assertEquals("true true", StartTest.run(StartTest.class, store.getPath()));
		MainConfigSingletone.getInstance().setPathToStore(store.getPath());

		BackupProcessor.createCurrentBackup();
		File[] backups = store.listFiles((d, n) -> n.endsWith(".gbback"));
		assertEquals(1, backups.length);

		File next = BackupProcessor.getNextBackup(null);
		assertEquals(backups[0], next);
		assertTrue(BackupProcessor.restoreBackup(next));
		File restored = new File(store, "RU_SELVOTRO_GROSSBUCH1");
		assertEquals(restored.getPath(), new File(EnvEngine.getInstance().getRootDir()).getPath());
		assertTrue(new File(restored, "changed/userdb/userdb.script").exists());

		// the start goes on in the restored store, which stays the session's through a login (its
		// version check) and a log-off
		GBInternalEngine engine = GBInternalEngine.getInstance();
		engine.initInternalDataBase();
		ResultSet rs = engine.getMainConnection().createStatement().executeQuery("SELECT ID_USR FROM TB_USERS");
		rs.next();
		final int id = rs.getInt(1);
		EnvEngine.getInstance().setOffline(true);
		new CommandUserLogin(id, "pass12", "ivan", "welcome.users.user.men", null) {{ processNotGUI(); }};
		new CommandUserLogoff() {{ processNotGUI(); }};
		assertTrue(engine.isUserloginExists("ivan"));
		assertTrue(new File(restored, "changed/userdb/userdb.script").exists());

		// the backup zipped again by an archiver, which also writes folder entries, restores too
		File repacked = new File(store, "1.gbback");
		try (ZipFile zip = new ZipFile(next); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(repacked))) {
			out.putNextEntry(new ZipEntry("changed/"));
			for (ZipEntry e : Collections.list(zip.entries())) {
				out.putNextEntry(new ZipEntry(e.getName()));
				zip.getInputStream(e).transferTo(out);
			}
		}
		assertTrue(BackupProcessor.restoreBackup(repacked));
		assertTrue(new File(EnvEngine.getInstance().getRootDir(), "changed/userdb/userdb.script").exists());
	}
}
