package ru.selvotro.grossbuch.internal.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.hsqldb.DatabaseManager;
import org.junit.Test;

import ru.selvotro.grossbuch.client.GBInternalEngine;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.grossbuch.client.envs.MainConfigSingletone;

/** The backup that closing the window writes, and the restore that a failed start runs. */
public class BackupProcessorTest {

	@Test
	public void closeBackupIsTheNextToRestoreAndRestoresTheStore() throws Exception {
		File store = Files.createTempDirectory("gbstore").toFile();
		MainConfigSingletone.getInstance().setPathToStore(store.getPath());
		GBInternalEngine.getInstance().initInternalDataBase();
		DatabaseManager.closeDatabases(1);

		BackupProcessor.createCurrentBackup();
		File[] backups = store.listFiles((d, n) -> n.endsWith(".gbback"));
		assertEquals(1, backups.length);

		File next = BackupProcessor.getNextBackup(null);
		assertEquals(backups[0], next);
		assertTrue(BackupProcessor.restoreBackup(next));
		File restored = new File(store, "RU_SELVOTRO_GROSSBUCH1");
		assertEquals(restored.getPath(), new File(EnvEngine.getInstance().getRootDir()).getPath());
		assertTrue(new File(restored, "changed/userdb/userdb.script").exists());
	}
}
