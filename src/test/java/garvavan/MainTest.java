/*
 * End-to-end tests that start the service through Main.main on a background thread against an
 * in-memory H2 database, seed configuration rows with native SQL and poll the file system for the
 * expected result. Each test gets its own directory tree under target/services<run>/<testName>,
 * and its method name is written to mediation.properties as domain_code. The named database is
 * kept open by DB_CLOSE_DELAY=-1 and the factory is static, so all tests in a JVM share one
 * database; every test therefore uses distinct process codes.
 */
package garvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrolix.database.config.BaseHibernateDAO;
import com.jalrolix.mediation.util.DatabaseConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

public class MainTest {

	@Rule
	public TestName name = new TestName();
	/**
	 * One value for the whole class, so a run's directories sit together and stay apart from
	 * earlier runs.
	 */
	private static long run = System.currentTimeMillis();
	private Path conf;

	@Before
	public void configure() throws Exception {
		conf = dir("conf");
		Files.write(conf.resolve("mediation.properties"), Arrays.asList("domain_code=" + name.getMethodName()));
		Files.write(conf.resolve("database.properties"), Arrays.asList("hibernate.connection.url=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1", "hibernate.hbm2ddl.auto=update"));
		// Loaded before the first use of BaseHibernateDAO, whose factory is built only once;
		// hbm2ddl update creates the entity tables during that first build.
		DatabaseConfig.loadConfig(conf + "/database.properties");
	}

	private Path dir(String dir) throws Exception {
		return Files.createDirectories(Paths.get("target", "services" + run, name.getMethodName(), dir).toAbsolutePath());
	}

	/**
	 * Builds an insert for a ProcessParamBO subclass table. columns and values are extra SQL
	 * fragments that start with a comma, such as ", filterPattern" and ", '.*,[1-9][0-9]*'". out
	 * is an Object so that a comma-joined directory string can be passed.
	 */
	private String row(String table, String code, Path in, Object out, String columns, String values) {
		return "insert into " + table + " (processCode, description, domainCode, isDelete, inputDir, outputDir" + columns + ") values ('"
				+ code + "', '" + code + "', '" + name.getMethodName() + "', 0, '" + in + "', '" + out + "'" + values + ")";
	}

	/**
	 * Runs the statements in one transaction. A select returns its rows at once without a commit,
	 * so it must come last; otherwise the method commits and returns null.
	 */
	private List<?> sql(String... statements) throws Exception {
		try (Session session = BaseHibernateDAO.getSessionFactory().openSession()) {
			session.beginTransaction();
			for (String statement : statements) {
				if (statement.startsWith("select"))
					return session.createNativeQuery(statement).list();
				session.createNativeQuery(statement).executeUpdate();
			}
			session.getTransaction().commit();
		}
		return null;
	}

	/**
	 * Seeds the rows first so they exist before Main starts, then runs Main on its own thread so
	 * the test can keep polling while the service works.
	 */
	private void start(String service, String... statements) throws Exception {
		sql(statements);
		String[] args = { "-service=" + service, "-file.configuration=" + conf + "/mediation.properties", "-file.databaseconfig=" + conf + "/database.properties" };
		new Thread(() -> {
			try {
				Main.main(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	/**
	 * Polls up to 200 times at 100 ms, about 20 seconds, until dir holds exactly count entries. It
	 * then waits 300 ms more before returning the entries sorted by path, and otherwise fails with
	 * the directory as the message.
	 */
	private List<Path> await(Path dir, long count) throws Exception {
		for (int i = 0; i < 200; i++) {
			List<Path> files = new ArrayList<Path>();
			Files.newDirectoryStream(dir).forEach(files::add);
			if (files.size() == count) {
				Thread.sleep(300);
				files.sort(null);
				return files;
			}
			Thread.sleep(100);
		}
		throw new AssertionError(dir);
	}

	private List<String> read(Path dir) throws Exception {
		return Files.readAllLines(await(dir, 1).get(0));
	}

	private Path write(Path dir, String file, String... lines) throws Exception {
		return Files.write(dir.resolve(file), Arrays.asList(lines));
	}

	/**
	 * Expects only the live row of this test's domain to run. The row deleted is marked isDelete 1
	 * and the row other gets a different domain, so their files must stay put while the file of
	 * push is moved to out.
	 */
	@Test
	public void pushFileStartsOnlyLiveRowsOfItsDomain() throws Exception {
		Path out = dir("out");
		for (String code : Arrays.asList("push", "deleted", "other"))
			write(dir(code), "cdr", code);
		start("pushFile", row("PushProcessParam", "push", dir("push"), out, "", ""), row("PushProcessParam", "deleted", dir("deleted"), out, "", ""),
				row("PushProcessParam", "other", dir("other"), out, "", ""), "update PushProcessParam set isDelete = 1 where processCode = 'deleted'",
				"update PushProcessParam set domainCode = 'other' where processCode = 'other'");
		await(dir("push"), 0);
		// Gives any wrongly started thread time to move the other files before they are checked.
		Thread.sleep(1000);
		assertEquals(Arrays.asList("push"), read(out));
		await(dir("deleted"), 1);
		await(dir("other"), 1);
	}

	/**
	 * GetFileThread copies without deleting, so in still holds both files, and GetFileLog must
	 * have one row per copied path.
	 */
	@Test
	public void getFileCopiesNewSourceFilesOnce() throws Exception {
		Path in = dir("in"), out = dir("out");
		write(in, "cdr1", "1");
		write(in, "cdr2", "2");
		start("getFile", row("GetProcessParam", "get", in, out, "", ""));
		await(out, 2);
		await(in, 2);
		assertEquals(2, sql("select * from GetFileLog where filePath like '" + in + "%'").size());
	}

	/**
	 * The plain and missing threads read the same directory and share the lock and the log, so the
	 * first file reaches exactly one of out or missing. A new file stamped with time 0 is older
	 * than any pass start, so only the missing thread, which ignores time, can take it.
	 */
	@Test
	public void getMissingFileThreadTakesLateOldFiles() throws Exception {
		Path in = dir("in"), out = dir("out"), missing = dir("missing");
		write(in, "cdr1", "1");
		start("getFile", row("GetProcessParam", "plain", in, out, "", ""), row("GetProcessParam", "missing", in, missing, ", className", ", 'GetMissingFileThread;1'"));
		Thread.sleep(3000);
		long missed = Files.list(missing).count();
		assertEquals(1, Files.list(out).count() + missed);
		Files.setLastModifiedTime(write(in, "cdr0", "0"), FileTime.fromMillis(0));
		assertTrue(await(missing, missed + 1).contains(missing.resolve("cdr0")));
	}

	/**
	 * The second record has a space where the first has 0; trimming removes it, giving 849123457.
	 */
	@Test
	public void convertFileCutsFixedWidthFields() throws Exception {
		Path in = dir("in"), out = dir("out");
		write(in, "cdr", "A001084912345600120", "A002 84912345700045");
		start("convertFile", row("ConvertProcessParam", "cut", in, out, ", convertClassName, fieldLengths", ", 'ConvertThread', '4,10,6'"));
		assertEquals(Arrays.asList("A001,0849123456,00120", "A002,849123457,00045"), read(out));
		await(in, 0);
	}

	/**
	 * in serves as both input and output directory. Both rows must land, including user2, whose
	 * trailing ip field is empty.
	 */
	@Test
	public void convertFileLoadsFileIntoTable() throws Exception {
		Path in = dir("in");
		write(in, "bras", "user1,1000,10.0.0.1", "user2,2000,");
		start("convertFile", "create table BrasIn (userName varchar(20), bytes int, ip varchar(20))",
				row("ConvertProcessParam", "load", in, in, ", convertClassName, tableName", ", 'ConvertAdslBrasFileToDbThread', 'BrasIn'"));
		await(in, 0);
		assertEquals(2, sql("select * from BrasIn where bytes in (1000, 2000)").size());
	}

	/**
	 * No input files are involved. The rows must appear in one file in out, and BrasOut must be
	 * empty afterwards.
	 */
	@Test
	public void convertFileUnloadsTableIntoFile() throws Exception {
		Path out = dir("out");
		start("convertFile", "create table BrasOut (userName varchar(20), bytes int)", "insert into BrasOut values ('user1', 1000), ('user2', 2000)",
				row("ConvertProcessParam", "unload", out, out, ", convertClassName, tableName", ", 'ConvertAdslBrasDbToFileThread', 'BrasOut'"));
		assertEquals(Arrays.asList("user1,1000", "user2,2000"), read(out));
		assertEquals(0, sql("select * from BrasOut").size());
	}

	/**
	 * With limit 2, the five lines of big become big_1, big_2 and big_3, the last holding only 5,
	 * while the two lines of small are moved unchanged.
	 */
	@Test
	public void convertFileSplitsBigCdrFiles() throws Exception {
		Path in = dir("in"), out = dir("out");
		write(in, "big", "1", "2", "3", "4", "5");
		write(in, "small", "1", "2");
		start("convertFile", row("ConvertProcessParam", "split", in, out, ", convertClassName, bigCdrLimit", ", 'CheckBigCdrThread', 2"));
		List<Path> files = await(out, 4);
		assertEquals(Arrays.asList(out.resolve("big_1"), out.resolve("big_2"), out.resolve("big_3"), out.resolve("small")), files);
		assertEquals(Arrays.asList("5"), Files.readAllLines(files.get(2)));
		assertEquals(Arrays.asList("1", "2"), Files.readAllLines(files.get(3)));
	}

	/**
	 * Only records whose part after the comma starts with a digit from 1 to 9 survive, so b,0 is
	 * dropped.
	 */
	@Test
	public void filterKeepsMatchingRecords() throws Exception {
		Path in = dir("in"), out = dir("out");
		write(in, "cdr", "a,120", "b,0", "c,300");
		start("filter", row("FilterProcessParam", "filter", in, out, ", filterPattern", ", '.*,[1-9][0-9]*'"));
		assertEquals(Arrays.asList("a,120", "c,300"), read(out));
	}

	/**
	 * cdr2 is written first, so the expected order a, b, c shows that inputs are joined by name
	 * and not by creation time.
	 */
	@Test
	public void combineFileJoinsInputsInNameOrder() throws Exception {
		Path in = dir("in"), out = dir("out");
		write(in, "cdr2", "c");
		write(in, "cdr1", "a", "b");
		start("combineFile", row("CombineProcessParamBO", "combine", in, out, "", ""));
		assertEquals(Arrays.asList("a", "b", "c"), read(out));
		await(in, 0);
	}

	/**
	 * outputDir carries two directories joined by a comma, and each must receive a copy before the
	 * input is removed.
	 */
	@Test
	public void exportFileCopiesIntoEachOutputDir() throws Exception {
		Path in = dir("in"), first = dir("first"), second = dir("second");
		write(in, "cdr", "a");
		start("exportFile", row("ExportProcessParamBO", "export", in, first + "," + second, "", ""));
		assertEquals(Arrays.asList("a"), read(first));
		assertEquals(Arrays.asList("a"), read(second));
		await(in, 0);
	}
}
