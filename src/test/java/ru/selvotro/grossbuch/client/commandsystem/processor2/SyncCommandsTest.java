/*
 * Checks the synchronization commands for plans, budgets, SMS, rates and the clock. Each test
 * changes one side directly, with the fixture's update on a local database or through ServerStore
 * on the server data. It then runs a command through ServerFixture.run and reads both sides again.
 * SMS arrive through the SMS server's test endpoint, and rates come from the rates file the
 * fixture wrote, to which one test appends a further day.
 */
package ru.selvotro.grossbuch.client.commandsystem.processor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.selvotro.grossbuch.client.commandsystem.processor2.ServerFixture.*;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvotro.common.planning.PlanSerializeHolder;
import ru.selvotro.common.planning.PlanSerializeItem;
import ru.selvotro.common.sms.SMSSerializeHolder;
import ru.selvotro.grossbuch.client.envs.EnvEngine;
import ru.selvotro.server.ServerStore;

/** Plans, budgets, SMS, currency rates and the server time against the replacement server. */
public class SyncCommandsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		start();
	}

	@Test
	public void planSyncKeepsACreatedPlanAndDropsADeletedOne() throws Exception {
		Timestamp created = new Timestamp(System.currentTimeMillis());
		// The row starts with CREATED TRUE; after the synchronization the flag must read false,
		// and once it is marked DELETED the next run must remove the row.
		update("futuredb", "INSERT INTO TB_PLAN (GBMAIN_UID, CREATION_DATE, TMPL_DATA, CREATED) VALUES (?,?,?,TRUE)",
				book, created, new byte[] {1, 2, 3});
		run(new PlanSynchronizeCommand());
		assertEquals("[false]", strings("futuredb", "SELECT CREATED FROM TB_PLAN WHERE CREATION_DATE = ?", created).toString());
		update("futuredb", "UPDATE TB_PLAN SET DELETED = TRUE WHERE CREATION_DATE = ?", created);
		run(new PlanSynchronizeCommand());
		assertTrue(strings("futuredb", "SELECT CREATED FROM TB_PLAN WHERE CREATION_DATE = ?", created).isEmpty());
	}

	@Test
	public void budgetSyncBringsABudgetMadeOnAnotherComputer() throws Exception {
		PlanSerializeHolder other = new PlanSerializeHolder();
		other.setCmpID("othercmp");
		PlanSerializeItem budget = new PlanSerializeItem();
		budget.setGbUID(book);
		budget.setCreateionTime(1700000000000L);
		budget.setCreated(true);
		budget.addData(new byte[] {4, 5, 6});
		other.addplannItem(budget);
		// The other computer is attached to the book before its budget is stored under BUDGETS;
		// the client's run must then bring a TB_BUDGET row with the same creation time and book.
		server().attach("othercmp", book);
		server().syncPlans(other, ServerStore.BUDGETS);
		run(new BudgetSynchronizeCommand());
		assertEquals("[" + book + "]", strings("budgetdb", "SELECT GBMAIN_UID FROM TB_BUDGET WHERE CREATION_DATE = ?",
				new Timestamp(1700000000000L)).toString());
	}

	@Test
	public void anSmsFromThePhoneGatewayArrivesAndAProcessedOneIsDeleted() throws Exception {
		// A path beginning with a slash replaces the base URL's path but keeps its scheme, host
		// and port; %2B is the encoded plus sign of the number.
		URL tester = new URL(new URL(EnvEngine.getInstance().getSmsServerPath()), "/test/sms?book=" + book + "&tel=%2B79001234567");
		HttpURLConnection conn = (HttpURLConnection) tester.openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write("Покупка 1500.00 RUB".getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, conn.getResponseCode());
		// The text must arrive stored under the book, with the number decoded back to its plus
		// sign.
		run(new SMSCommand());
		assertEquals("[Покупка 1500.00 RUB]", strings("smsdb", "SELECT SMS_DATA FROM TB_SMS WHERE GBMAIN_NAME = ? AND SMS_TEL = ?",
				book, "+79001234567").toString());
		// the SMS panel's "delete" marks it processed
		update("smsdb", "UPDATE TB_SMS SET SMS_PROCESSED = TRUE");
		// After every row is marked processed, this run must remove them locally and leave nothing
		// queued on the server for this computer.
		run(new SMSCommand());
		assertTrue(strings("smsdb", "SELECT SMS_DATA FROM TB_SMS").isEmpty());
		assertTrue(server().syncSms(EnvEngine.getInstance().getCmpName(), new SMSSerializeHolder()).getHolder().isEmpty());
	}

	@Test
	public void ratesArriveOnlyAfterTheLastKnownDay() throws Exception {
		run(new CurrRatesCommand());
		// The fixture's file gives USD 905.5 for 10 units, stored for currency 2 as 905.5 / 10 =
		// 90.55; the regex keeps two decimals so float noise such as 90.5500030 still matches.
		assertEquals("[90.55]", strings("userdb", "SELECT ER_RATE FROM TB_CURR_RATE WHERE ID_CURRENCY = 2 AND ER_DATE = '2024-01-09'")
				.toString().replaceAll("(\\.\\d\\d)\\d*", "$1"));
		int rows = strings("userdb", "SELECT ER_RATE FROM TB_CURR_RATE").size();
		// A second run with no newer day must add no rows.
		run(new CurrRatesCommand());
		assertEquals(rows, strings("userdb", "SELECT ER_RATE FROM TB_CURR_RATE").size());
		// a code the program does not know is skipped, not stored under the currency of the line before
		Files.write(rates.toPath(), "2024-01-10 USD 10 910\n2024-01-10 CHF 1 100\n".getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
		run(new CurrRatesCommand());
		// The appended day gives 910 / 10 = 91.0 for currency 2.
		assertEquals("[91.0]", strings("userdb", "SELECT ER_RATE FROM TB_CURR_RATE WHERE ID_CURRENCY = 2 AND ER_DATE = '2024-01-10'")
				.toString());
	}

	@Test
	public void theServerTimeSetsTheClock() throws Exception {
		// Moves the kept server time an hour (3600000 ms) ahead; TimeGetCommand must bring it back
		// to within 5 seconds of the local clock, since the server runs in this JVM.
		EnvEngine.getInstance().setCurrentServerTime(System.currentTimeMillis() + 3600000L);
		run(new TimeGetCommand());
		assertTrue(Math.abs(EnvEngine.getInstance().getCurrentServerTime() - System.currentTimeMillis()) < 5000);
	}
}
