/*
 * Builds a small solution in a temp folder, a form TA_Bill with head ETA_Head and detail ETA_Dtl,
 * and runs the entity generator on it. generate gives EntityTool a context whose meta factory
 * reads only that solution and points user.dir at root/work. The sources are then found under
 * root/erp-entity-core, and user.dir and the global meta factory are restored in finally. One test
 * compiles the output with the system Java compiler and runs BillThroughLoaders in a child JVM
 * started on the solution. run also starts GenNoGenMetaForm as a child process and returns its
 * exit code and output.
 */
package com.vellelia.erp.entity.genentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The entity generator on a tiny solution in a temp folder: GenEntityNew run by EntityTool (the formula that the entity
 * tool form calls) on a context whose metadata is that solution, writing into ../erp-entity-core of the working folder
 * (the folder the tool is run from), and the entities it wrote at work in the program; and the main program
 * GenNoGenMetaForm.
 */
public class GenEntityNewTest {
	/**
	 * Code of the head row that the child program saves, loads, deletes and then looks up again.
	 */
	private static final String CODE = "GEN-ENTITY-TEST";
	/**
	 * %1$s fills key, caption and data element, and %2$s the data type; ("Qty", "Numeric") gives a
	 * column Qty of type Numeric.
	 */
	private static final String COLUMN = "<Column Key=\"%1$s\" Caption=\"%1$s\" DataElementKey=\"%1$s\" DataType=\"%2$s\"/>";
	/**
	 * root is a new temp folder per test, deleted in tearDown; solution is root/solution.
	 */
	private Path root;
	private Path solution;

	@Before
	public void setUp() throws Throwable {
		root = Files.createTempDirectory("genentity");
		solution = root.resolve("solution");
		write("Solution.xml", "<Solution Key=\"TA\" Caption=\"TA\"/>");
		// One data element for each column key the forms use, so every column's DataElementKey has
		// a definition.
		write("demo/DataElementDef.xml", "<DataElementDef><DataElementCollection>"
				+ Stream.of("OID", "SOID", "POID", "Code", "Amount", "Qty", "Note")
						.map(k -> "<DataElement Key=\"" + k + "\" Caption=\"" + k + "\"/>").collect(Collectors.joining())
				+ "</DataElementCollection></DataElementDef>");
		// setUp writes the solution file, the data elements and TA_Bill, so every test starts from
		// the same three files.
		write("demo/TA_Bill.xml", form("TA_Bill", "ETA_Head", "ETA_Dtl"));
	}

	@After
	public void tearDown() throws Throwable {
		FileUtils.deleteDirectory(root.toFile());
	}

	/**
	 * Parent folders are made first, so nested names such as demo/Java/source/com/x/Use.java can
	 * be written.
	 */
	private void write(String name, String text) throws Throwable {
		Path file = solution.resolve(name);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	/** a form of a head table (Code, Amount) and a detail table (Qty) */
	private static String form(String key, String head, String detail) {
		// The head is TableMode 0; the detail is TableMode 1 with ParentKey set to the head and an
		// extra POID column.
		return "<Form Key=\"" + key + "\" Caption=\"" + key + "\"><DataSource><DataObject Key=\"" + key
				+ "\" MainTableKey=\"" + head + "\"><TableCollection>"
				+ "<Table Key=\"" + head + "\" TableMode=\"0\">" + String.format(COLUMN, "OID", "Long")
				+ String.format(COLUMN, "SOID", "Long") + String.format(COLUMN, "Code", "Varchar")
				+ String.format(COLUMN, "Amount", "Numeric") + "</Table>"
				+ "<Table Key=\"" + detail + "\" TableMode=\"1\" ParentKey=\"" + head + "\">"
				+ String.format(COLUMN, "OID", "Long") + String.format(COLUMN, "SOID", "Long")
				+ String.format(COLUMN, "POID", "Long") + String.format(COLUMN, "Qty", "Numeric") + "</Table>"
				+ "</TableCollection></DataObject></DataSource></Form>";
	}

	/** runs EntityTool.genEntity from the folder work/ on the solution; the source folder it wrote */
	private Path generate() throws Throwable {
		return generate(false);
	}

	/**
	 * runs EntityTool.genEntity, or genEntityModule on a document of the form GenEntity whose grid chooses the module
	 * demo, from the folder work/ on the solution; the source folder it wrote
	 */
	private Path generate(boolean module) throws Throwable {
		// A MidVE on the host's data source with no client ID; the next line gives it a meta
		// factory that reads the temp solution.
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), null, TestHost.context().getVE().getDSN());
		ve.setMetaFactory(new DefaultMetaFactory(new DefaultMetaResolverFactory(solution.toString())));
		// The global meta factory is saved here and restored in finally together with user.dir.
		IMetaFactory global = MetaFactory.getGlobalInstance();
		String userDir = System.getProperty("user.dir");
		Files.createDirectories(root.resolve("work"));
		// With user.dir at root/work, the tool's ../erp-entity-core resolves to
		// root/erp-entity-core, the folder returned below.
		System.setProperty("user.dir", root.resolve("work").toString());
		try {
			RichDocumentContext context = new RichDocumentContext(ve);
			if (module) {
				context.newDocument("GenEntity", null);
				// grid is the document's table of that key, so the row that appendDetail adds next
				// is row 0 of it.
				DataTable grid = context.getRichDocument().getDataTable("GenEntitygrid0_NODB");
				context.getRichDocument().appendDetail("GenEntitygrid0_NODB");
				// The row picks module demo and sets IsMakeJava to 1.
				grid.setString(0, "ModuleTig", "demo");
				grid.setInt(0, "IsMakeJava", 1);
				new EntityTool(context).genEntityModule();
			} else {
				new EntityTool(context).genEntity();
			}
		} finally {
			System.setProperty("user.dir", userDir);
			MetaFactory.setGlobalInstance(global);
		}
		return root.resolve("erp-entity-core/src/main/java/com/vellelia/erp/billentity");
	}

	/** runs the main class in a program of its own in the folder, on the class path; its exit code and what it printed */
	private static String run(Path dir, Class<?> main, String classPath, String... args) throws Throwable {
		List<String> command = new ArrayList<String>();
		// The java binary of the running JDK, so the child runs on the same Java.
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(classPath);
		command.add(main.getName());
		command.addAll(Arrays.asList(args));
		// redirectErrorStream merges stderr into stdout. The output is read to its end before
		// waitFor, so the returned text holds both streams.
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		String output;
		try (InputStream in = process.getInputStream()) {
			output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The exit code, a newline, then the output; callers test for success with
		// startsWith("0\n").
		return process.waitFor() + "\n" + output;
	}

	@Test
	public void generatedEntitiesSaveLoadAndDeleteABillThroughTheirLoaders() throws Throwable {
		Path out = generate();
		// Five sources are expected under demo/: bill and head with their loaders, and the detail.
		for (String name : new String[] { "TA_Bill", "TA_Bill_Loader", "ETA_Head", "ETA_Head_Loader", "ETA_Dtl" }) {
			assertTrue(name, Files.exists(out.resolve("demo/" + name + ".java")));
		}
		assertTrue(new String(Files.readAllBytes(out.resolve("demo/TA_Bill.java")), StandardCharsets.UTF_8)
				.contains("public ETA_Dtl newETA_Dtl()"));
		Path resources = root.resolve("erp-entity-core/src/main/resources");
		// The service file must name the generated class map; it is trimmed before the compare.
		assertEquals("com.vellelia.erp.billentity.demo.classmap.EntityClassMap", new String(Files.readAllBytes(
				resources.resolve("META-INF/services/com.vellelia.erp.entity.IEntityClassMap")), StandardCharsets.UTF_8).trim());

		Path classes = Files.createDirectories(root.resolve("classes"));
		List<String> args = new ArrayList<String>();
		// -proc:none skips annotation processing, and the test's own class path lets the generated
		// code compile against the entity base classes.
		for (String option : new String[] { "-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", classes.toString(), "-cp",
				System.getProperty("java.class.path") }) {
			args.add(option);
		}
		try (Stream<Path> files = Files.walk(out)) {
			files.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString()));
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Diagnostics go to errors, which becomes the failure message when the exit code is not 0.
		int result = javac.run(null, null, errors, args.toArray(new String[0]));
		assertEquals(errors.toString(), 0, result);

		// the program started on the solution with the generated entities on its class path, as their jar would be
		Properties settings = TestHost.settings();
		// The child reads these settings from host.properties; solution.path points the host at
		// the temp solution, and start.listeners is set empty.
		settings.setProperty("solution.path", solution.toString());
		settings.setProperty("start.listeners", "");
		Path file = root.resolve("host.properties");
		try (OutputStream stream = Files.newOutputStream(file)) {
			settings.store(stream, null);
		}
		// Compiled entities come first, then resources so the META-INF service file is on the
		// path, then the test class path.
		String output = run(root, BillThroughLoaders.class,
				classes + File.pathSeparator + resources + File.pathSeparator + System.getProperty("java.class.path"),
				file.toString());
		assertTrue(output, output.startsWith("0\n"));
		// Expected: the code, Qty 10 of the single detail and a detail count of 1; after the
		// delete both lookups print null.
		assertTrue(output, output.contains("loaded " + CODE + " 10 1, deleted null null"));
	}

	/**
	 * The program's start on the settings of args[0], then a bill of the generated TA_Bill saved, its head found by the
	 * head's loader by code, its detail by the detail's loader, the bill by its own loader and deleted.
	 */
	public static class BillThroughLoaders {
		/**
		 * The order matters: the bill is saved and committed before the loaders query it, and
		 * deleted and committed before the last lookups.
		 */
		public static void main(String[] args) throws Throwable {
			Properties settings = new Properties();
			try (InputStream in = Files.newInputStream(Paths.get(args[0]))) {
				settings.load(in);
			}
			HostStart host = new HostStart(settings);
			host.start();
			RichDocumentContext context = host.getContext();
			// Leftover heads with CODE from an earlier run are removed, so the lookup by code
			// finds only the row saved here.
			context.executePrepareUpdate("delete from ETA_Head where Code = ?", CODE);
			// The generated classes are looked up by name, since they exist only after generation
			// and compilation.
			Class<? extends AbstractBillEntity> bill = Class.forName("com.vellelia.erp.billentity.demo.TA_Bill")
					.asSubclass(AbstractBillEntity.class);
			Class<?> head = Class.forName("com.vellelia.erp.billentity.demo.ETA_Head");
			Class<?> detail = Class.forName("com.vellelia.erp.billentity.demo.ETA_Dtl");
			EntityContextAction action = new EntityContextAction(context);
			AbstractBillEntity entity = action.newBillEntity(bill);
			// eta_head gives the head entity, whose code is set; newETA_Dtl adds one detail whose
			// Qty is set to 10.
			call(call(entity, "eta_head"), "setCode", CODE);
			call(call(entity, "newETA_Dtl"), "setQty", BigDecimal.TEN);
			action.save(entity);
			context.commit();

			// Static loader of the head with the context, then a filter by Code, then a single
			// load.
			Object loaded = call(call(call(head, "loader", context), "Code", CODE), "load");
			Long oid = (Long) call(loaded, "getOID");
			List<?> details = (List<?>) call(call(call(detail, "loader", context), "SOID", oid), "loadList");
			String found = "loaded " + call(loaded, "getCode") + " " + ((BigDecimal) call(details.get(0), "getQty")).intValue()
					+ " " + details.size();
			// The bill is loaded by OID through its own loader and passed to delete.
			action.delete((AbstractBillEntity) call(call(call(bill, "loader", context), "OID", oid), "load"));
			context.commit();
			System.out.println(found + ", deleted " + call(call(call(head, "loader", context), "Code", CODE), "load") + " "
					+ call(call(call(detail, "loader", context), "SOID", oid), "loadList"));
		}

		/** calls the public method of that name on the object (or the static one of the class) with the arguments */
		private static Object call(Object target, String name, Object... args) throws Throwable {
			// A Class target means a static call with a null receiver; any other target is
			// searched through its own class.
			Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
			for (Method method : type.getMethods()) {
				// Methods match by name and argument count, and, when there are arguments, by the
				// first parameter type only. The first public match is invoked.
				if (method.getName().equals(name) && method.getParameterCount() == args.length
						&& (args.length == 0 || method.getParameterTypes()[0].isInstance(args[0]))) {
					try {
						return method.invoke(target instanceof Class ? null : target, args);
					} catch (InvocationTargetException e) {
						// Rethrows the method's own exception instead of the reflective wrapper.
						throw e.getCause();
					}
				}
			}
			throw new NoSuchMethodException(name);
		}
	}

	@Test
	public void aDataObjectWithFewerExtendsThanTablesStillGetsItsBillEntity() throws Throwable {
		// Adds one Extend to the data object, fewer than its two tables.
		write("demo/TA_Bill.xml", form("TA_Bill", "ETA_Head", "ETA_Dtl").replace("</TableCollection>",
				"</TableCollection><ExtendCollection><Extend Key=\"TA_Ext\"/></ExtendCollection>"));
		Path out = generate();
		assertTrue(Files.exists(out.resolve("demo/TA_Bill.java")));
		assertTrue(new String(Files.readAllBytes(out.resolve("demo/TA_Bill.java")), StandardCharsets.UTF_8)
				.contains("public ETA_Dtl newETA_Dtl()"));
	}

	@Test
	public void regenerationKeepsHandEditedFilesRestoresGeneratedOnesAndDropsStaleOnes() throws Throwable {
		Path out = generate();
		Path edited = out.resolve("demo/TA_Bill_Loader.java"), touched = out.resolve("demo/ETA_Head.java");
		Path stale = out.resolve("demo/ETA_Gone.java");
		String handWritten = "// written by hand\nclass TA_Bill_Loader {}\n";
		// edited is replaced with hand-written text, touched keeps the generated text plus a
		// trailing comment, and stale is a source name the form never yields.
		Files.write(edited, handWritten.getBytes(StandardCharsets.UTF_8));
		String generated = new String(Files.readAllBytes(touched), StandardCharsets.UTF_8);
		Files.write(touched, (generated + "// changed\n").getBytes(StandardCharsets.UTF_8));
		Files.write(stale, "/* old */".getBytes(StandardCharsets.UTF_8));

		// After the second run, edited must keep the hand-written text, touched must be back to
		// the generated text, and stale must be gone.
		generate();
		assertEquals(handWritten, new String(Files.readAllBytes(edited), StandardCharsets.UTF_8));
		assertEquals(generated, new String(Files.readAllBytes(touched), StandardCharsets.UTF_8));
		assertFalse(Files.exists(stale));
	}

	@Test
	public void genEntityModuleOfTheFormGenEntityGeneratesTheSolutionsEntities() throws Throwable {
		// The GenEntity form is copied from the test class path into the solution, so
		// genEntityModule can make a document of it.
		try (InputStream in = getClass().getResourceAsStream("/solution/basisconfig/GenEntity.xml")) {
			write("demo/GenEntity.xml", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		Path out = generate(true);
		assertTrue(Files.exists(out.resolve("demo/TA_Bill.java")));
		// A detail loader, not checked by the first test, must also be written in module mode.
		assertTrue(Files.exists(out.resolve("demo/ETA_Dtl_Loader.java")));
	}

	@Test
	public void genNoGenMetaFormListsTheFormsThatNoSourceUses() throws Throwable {
		// Two more forms; only Use.java below decides which of them count as used.
		write("demo/TA_Other.xml", form("TA_Other", "ETA_OtherHead", "ETA_OtherDtl"));
		write("demo/TA_Third.xml", form("TA_Third", "ETA_ThirdHead", "ETA_ThirdDtl"));
		// the project's Java uses the bill TA_Bill by its class and TA_Third through its table's entity; the program
		// runs in a folder of the solution (the project's)
		write("demo/Java/source/com/x/Use.java", "package com.x;\nimport com.vellelia.erp.billentity.TA_Bill;\n"
				+ "import com.vellelia.erp.billentity.ETA_ThirdDtl;\npublic class Use {}\n");
		// Run with no arguments in solution/demo; output starting with "0\n" means a normal exit.
		String output = run(solution.resolve("demo"), GenNoGenMetaForm.class, System.getProperty("java.class.path"));
		assertTrue(output, output.startsWith("0\n"));
		// The output holds a Java method that lists form keys. TA_Other must appear, while TA_Bill
		// and TA_Third must not, since Use.java imports the bill class and the entity of
		// TA_Third's detail table.
		assertTrue(output, output.contains("public static String[] getNoGenMetaFormKeys0() {"));
		assertTrue(output, output.contains("\"TA_Other\","));
		assertFalse(output, output.contains("\"TA_Bill\","));
		assertFalse(output, output.contains("\"TA_Third\","));
	}
}
