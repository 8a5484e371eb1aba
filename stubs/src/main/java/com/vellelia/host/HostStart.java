/*
 * Stand-in for the host platform's start (see README, stubs/ and "Start the program"): it plays the part of the
 * application server that loads this project; written from this project's calls, not from the platform's code.
 */
package com.vellelia.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.properties.ConfigurationPropertiesBindingPostProcessor;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.env.PropertiesPropertySource;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;
import com.vellelia.distro.tech.yigosupport.extension.intf.IExtServiceWrapperService;
import com.vellelia.distro.tech.yigosupport.extension.utils.yigo.SessionUtils;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.ArchiveDBDSNItem;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.rights.RightsStore;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.excel.IImportService;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.extend.IMidProcess;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.service.IUnsafeExtService2;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;

/**
 * The program's start, as the host would do it:
 * <ol>
 * <li>reads the settings (JDBC URL, user and password of a MariaDB on this machine; solution folder; start
 * listeners);</li>
 * <li>opens a context on that database and makes the tables of the solution's data objects that it lacks (the host's
 * schema maintenance);</li>
 * <li>registers the project's function provider (ERPMidFunctionCluster), which loads the IBusinessSetting registers
 * listed in META-INF/services and makes every formula class they list callable by name;</li>
 * <li>runs the start listeners named in the settings;</li>
 * <li>calls the formula named on the command line (full name com.vellelia.erp.x.Y.method or a short name), with the
 * arguments given, optionally on the document of a form key and OID (without an OID a new document of the form),
 * with the head values (--set) and parameters (--para) given, in a session of the user given (--user), and prints
 * its result.</li>
 * </ol>
 * or, with --service, calls the service that the settings name (service.NAME=class: an IExtService, IUnsafeExtService2,
 * IMidProcess, IServiceProcess or scheduled job), with the arguments given (key=value ones also as the parameters of
 * its context), optionally from the document of a form; a name PREFIX.method calls that method of the service wrappers
 * registered under the prefix (IExtServiceWrapperService).
 * With --http PORT it first serves the project's Spring controllers (http.beans) over HTTP, as the host's web
 * application does, until it is stopped.
 * With --export FILE or --import FILE it exports the document of the form to that Excel file or imports the file into
 * the form, through the form's export or import service that the settings name. The settings' service filters run
 * around each call.
 * Usage: HostStart [--settings FILE] [--http PORT] [--user CODE] [--form FORMKEY [--oid OID]] [--set Field[@N]=value]...
 * [--para Name=value]... [--show TABLEKEY]... [--service] [FUNCTION|SERVICE [ARG...]] | [--export|--import FILE]
 * With --show TABLEKEY it prints, after the call, that table of the document that the call's context holds when the
 * call ends (what the form shows of it).
 */
public class HostStart {
	static final String FUNCTION_PROVIDER = "com.vellelia.erp.function.ERPMidFunctionCluster";
	static final String FUNCTION_UTIL = "com.vellelia.erp.function.ERPFunctionUtil";
	static final String XA_REPAIR = "com.vellelia.erp.mid.xa.XARepairServiceEntry";
	/** the text of settings and command lines as the types that the methods take */
	static final SimpleTypeConverter CONVERTER = new SimpleTypeConverter();

	private final Properties settings;
	private RichDocumentContext context;
	/** the service filters that the settings name (service.filters), made at the start */
	private final List<ICustomServiceFilter> filters = new ArrayList<ICustomServiceFilter>();
	/** head values (--set Field=value) of the call's document and parameters (--para Name=value) of its context */
	public final Map<String, Object> heads = new LinkedHashMap<String, Object>(),
			paras = new LinkedHashMap<String, Object>();
	/** the document that the last call's context holds when it ends (what the host shows), whose tables --show prints */
	private RichDocument document;
	/** the code of the user whose session the call runs in (--user CODE) */
	public String user;
	/** the port that the start serves its web application at, once it serves */
	private String webPort;

	public HostStart(Properties settings) {
		this.settings = settings;
	}

	public static void main(String[] args) throws Throwable {
		String settingsFile = "erp/config/host.properties";
		String formKey = null;
		Long oid = null;
		boolean service = false;
		Integer httpPort = null;
		String user = null;
		String excel = null, file = null;
		List<String> call = new ArrayList<String>(), shows = new ArrayList<String>();
		Map<String, Object> heads = new LinkedHashMap<String, Object>(), paras = new LinkedHashMap<String, Object>();
		for (int i = 0; i < args.length; i++) {
			if ("--settings".equals(args[i])) {
				settingsFile = args[++i];
			} else if ("--form".equals(args[i])) {
				formKey = args[++i];
			} else if ("--oid".equals(args[i])) {
				oid = Long.valueOf(args[++i]);
			} else if ("--set".equals(args[i]) || "--para".equals(args[i])) {
				String[] pair = args[i + 1].split("=", 2);
				("--set".equals(args[i]) ? heads : paras).put(pair[0], pair.length > 1 ? pair[1] : null);
				i++;
			} else if ("--user".equals(args[i])) {
				user = args[++i];
			} else if ("--show".equals(args[i])) {
				shows.add(args[++i]);
			} else if ("--export".equals(args[i]) || "--import".equals(args[i])) {
				excel = args[i].substring(2);
				file = args[++i];
			} else if ("--service".equals(args[i])) {
				service = true;
			} else if ("--http".equals(args[i])) {
				httpPort = Integer.valueOf(args[++i]);
			} else {
				call.add(args[i]);
			}
		}
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(settingsFile)) {
			settings.load(in);
		}
		HostStart host = new HostStart(settings);
		host.heads.putAll(heads);
		host.paras.putAll(paras);
		host.user = user;
		try {
			host.start();
			if (httpPort != null) {
				host.serveHttp(httpPort);
			}
			if (excel != null) {
				System.out.println("result: " + host.excel(formKey, oid, excel, file));
			} else if (!call.isEmpty()) {
				Object[] callArgs = call.subList(1, call.size()).toArray();
				Object result = service ? host.callService(formKey, oid, call.get(0), callArgs)
						: host.call(formKey, oid, call.get(0), callArgs);
				System.out.println("result: " + show(result));
				for (String table : shows) {
					System.out.println(table + ": " + show(host.document.getDataTable(table)));
				}
			}
			host.context.commit();
			if (httpPort != null) {
				return;
			}
		} catch (Throwable e) {
			host.stop();
			throw e;
		}
		host.stop();
	}

	/** a result as the start prints it: a table (also the tables in a map or an array) with its rows, one a line */
	static String show(Object result) {
		StringBuilder text = new StringBuilder();
		if (result instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
				text.append("\n").append(entry.getKey()).append(": ").append(show(entry.getValue()));
			}
		} else if (result instanceof DataTable[]) {
			for (DataTable table : (DataTable[]) result) {
				text.append("\n").append(show(table));
			}
		} else if (result instanceof DataTable) {
			DataTable table = (DataTable) result;
			text.append(table.size()).append(" rows");
			for (int r = 0; r < table.size(); r++) {
				text.append("\n ");
				for (int c = 0; c < table.getMetaData().getColumnCount(); c++) {
					text.append(" ").append(table.getMetaData().getColumnInfo(c).getColumnKey()).append("=")
							.append(table.getObject(r, c));
				}
			}
		}
		return text.length() == 0 ? String.valueOf(result) : text.toString();
	}

	/** Opens the context, loads the registers and runs the start listeners. */
	public void start() throws Throwable {
		String solution = settings.getProperty("solution.path", "").trim();
		if (!solution.isEmpty()) {
			System.setProperty(MetaFactory.SOLUTION_PATH_PROPERTY, solution);
		}
		// the ERP's meta factory (with its data maps and the objects the code adds) over the solution's
		if (!(MetaFactory.getGlobalInstance() instanceof ERPMetaFactory)) {
			MetaFactory.setGlobalInstance(new ERPMetaFactory(MetaFactory.getGlobalInstance()));
		}
		MidGlobalEnv.getInstance().setMetaFactory(MetaFactory.getGlobalInstance());

		MultiDBDSNItem dsn = new MultiDBDSNItem();
		dsn.setName("default");
		dsn.setDBType(4);
		dsn.setDriver(settings.getProperty("jdbc.driver", "com.mysql.cj.jdbc.Driver"));
		dsn.setURL(settings.getProperty("jdbc.url"));
		dsn.setUser(settings.getProperty("jdbc.user"));
		dsn.setPassword(settings.getProperty("jdbc.password"));
		CoreSetting.getInstance().getDSNCollection().setDefaultDSN(dsn);
		// the archive data sources (archive.dsn.NAME=URL of another database, with the same driver, user and password)
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("archive.dsn.")) {
				ArchiveDBDSNItem item = new ArchiveDBDSNItem();
				item.setName(key.substring("archive.dsn.".length()));
				item.setDBType(4);
				item.setDriver(dsn.getDriver());
				item.setURL(settings.getProperty(key));
				item.setUser(dsn.getUser());
				item.setPassword(dsn.getPassword());
				ArchiveDSNItems.instance.removeIf(other -> other.getName().equals(item.getName()));
				ArchiveDSNItems.instance.add(item);
			}
		}
		CoreSetting.getInstance().setSolutionPath(MetaFactory.getGlobalInstance().getSolutionPath());
		// the one solution that the start loads, as the host's settings name theirs (DIR: its folder)
		ResolverProfile profile = new ResolverProfile();
		profile.putPara("DIR", MetaFactory.getGlobalInstance().getSolutionPath());
		CoreSetting.getInstance().setSolutions(new ArrayList<ResolverProfile>(Arrays.asList(profile)));
		context = new RichDocumentContext(ve(settings.getProperty("client")));
		// the host opens the contexts of its clients' sessions (SessionUtils.processWithContext) on the same database,
		// with the user, roles and session values of the session signed in
		SessionUtils.setContextOpener(this::openSession);
		System.out.println("database: " + dsn.getURL() + " ("
				+ context.getDBManager().execQuery("select version()").getString(0, 0) + ")");

		ensureTables();
		applySettings();

		MidFunctionProvider provider = (MidFunctionProvider) Class.forName(FUNCTION_PROVIDER).getDeclaredConstructor()
				.newInstance();
		MidFunctionImplMap.getMidInstance().regFunctionProvider(provider);
		Collection<?> names = (Collection<?>) Class.forName(FUNCTION_UTIL).getMethod("getERPFunctionNames").invoke(null);
		System.out.println("functions registered: " + names.size());

		for (String name : names("service.filters")) {
			filters.add((ICustomServiceFilter) Class.forName(name).getDeclaredConstructor().newInstance());
		}
		for (String name : names("start.listeners")) {
			runListener(name);
		}
		// the XA repair service (002) of the transaction managers that the settings name, with their application
		// services, started as the host starts it: its watch timer scans them every scan interval
		if (!names("xa.tm.names").isEmpty()) {
			Class<?> repair = Class.forName(XA_REPAIR);
			Object entry = repair.getMethod("getInstance").invoke(null);
			repair.getMethod("init", String[].class, String[].class, String[].class).invoke(entry,
					names("xa.tm.names").toArray(new String[0]), names("xa.service.urls").toArray(new String[0]),
					names("xa.tokens").toArray(new String[0]));
			repair.getMethod("start", long.class).invoke(entry,
					Long.valueOf(settings.getProperty("xa.scan.interval", "10000")));
		}
	}

	/** a new context of the client's session on the database, with its user, roles and session values once signed in */
	RichDocumentContext openSession(String client) {
		RichDocumentContext opened = new RichDocumentContext(ve(client));
		ISessionInfo session = SessionUtils.getLoginSession(client);
		if (session != null) {
			opened.getEnv().setUserID(session.getOperatorID());
			opened.getEnv().setRoleIDList(session.getRoleIDList());
			opened.getEnv().setSessionParas(session.getSessionParas());
		}
		return opened;
	}

	/**
	 * the environment of a session of the client on the database, in the locale of the settings, with the host's web
	 * address (its port once it serves)
	 */
	MidVE ve(String client) {
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), client,
				CoreSetting.getInstance().getDSNCollection().getDefaultDSN());
		ve.getEnv().setLocale(settings.getProperty("locale"));
		ve.getEnv().setHost("127.0.0.1");
		ve.getEnv().setPort(webPort);
		ve.getEnv().setContextName(settings.getProperty("http.context-path", "").replaceFirst("^/", ""));
		return ve;
	}

	/**
	 * What the host's configuration hands to the project's classes: the settings named set.CLASS.SETTER=value are passed
	 * to those static setters (converted to the type the setter takes); the host's Spring context holds the beans named
	 * in spring.beans (the project's configuration beans, their configuration properties bound from the settings; no
	 * extension beans are deployed here) and its bean factory goes to the classes named in
	 * spring.beanFactory.receivers.
	 */
	void applySettings() throws Exception {
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("set.")) {
				int at = key.lastIndexOf('.');
				Method setter = BeanUtils.findMethodWithMinimalParameters(Class.forName(key.substring(4, at)),
						key.substring(at + 1));
				if (setter == null) {
					throw new NoSuchMethodException(key);
				}
				setter.invoke(null,
						CONVERTER.convertIfNecessary(settings.getProperty(key), setter.getParameterTypes()[0]));
			}
		}
		AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();
		// the configuration properties (@ConfigurationProperties) bound from the settings
		spring.getEnvironment().getPropertySources().addFirst(new PropertiesPropertySource("settings", settings));
		ConfigurationPropertiesBindingPostProcessor.register(spring);
		for (String name : names("spring.beans")) {
			spring.register(Class.forName(name));
		}
		spring.refresh();
		ListableBeanFactory beanFactory = spring.getBeanFactory();
		for (String name : names("spring.beanFactory.receivers")) {
			Class.forName(name).getMethod("setSpringBeanFactory", ListableBeanFactory.class).invoke(null, beanFactory);
		}
	}

	/**
	 * Serves the project's Spring controllers and their configurations (http.beans, with the beans of spring.beans,
	 * whose properties are the settings) on this machine's port (0: a free one), under http.context-path, with the
	 * host's command entry and sign-in (HostServlet); the web server, the JSON mapping and the OpenAPI documents are
	 * Spring Boot's and springdoc's own configuration.
	 */
	public ConfigurableApplicationContext serveHttp(int port) throws Exception {
		List<Class<?>> sources = new ArrayList<Class<?>>();
		sources.add(WebApplication.class);
		for (String name : names("spring.beans", "http.beans")) {
			sources.add(Class.forName(name));
		}
		SpringApplication application = new SpringApplication(sources.toArray(new Class<?>[0]));
		// two configurations of the project share a simple name
		application.setBeanNameGenerator(FullyQualifiedAnnotationBeanNameGenerator.INSTANCE);
		Map<String, Object> properties = new LinkedHashMap<String, Object>();
		settings.forEach((key, value) -> properties.put((String) key, value));
		properties.put("server.address", "127.0.0.1");
		properties.put("server.port", port);
		properties.put("server.servlet.context-path", settings.getProperty("http.context-path", ""));
		application.setDefaultProperties(properties);
		// the host's own command entry <ctx>/servlet, where CommonController relays the calls of POST /process/*
		HostServlet servlet = new HostServlet(this);
		application.addInitializers(context -> ((GenericApplicationContext) context).registerBean("hostServlet",
				ServletRegistrationBean.class, () -> new ServletRegistrationBean<HostServlet>(servlet, "/servlet")));
		ConfigurableApplicationContext web = application.run();
		webPort = web.getEnvironment().getProperty("local.server.port");
		context.getEnv().setPort(webPort);
		System.out.println("serving http://127.0.0.1:" + webPort + settings.getProperty("http.context-path", ""));
		return web;
	}

	@EnableAutoConfiguration
	static class WebApplication {
	}

	/** the names listed in the settings of the keys, separated by commas */
	List<String> names(String... keys) {
		List<String> names = new ArrayList<String>();
		for (String key : keys) {
			for (String name : settings.getProperty(key, "").split(",")) {
				if (!name.trim().isEmpty()) {
					names.add(name.trim());
				}
			}
		}
		return names;
	}

	/**
	 * Makes the tables (and columns) of the solution's data objects, and the host's rights and workflow tables, that
	 * the database lacks, and widens the text columns that the data objects give a greater length.
	 */
	void ensureTables() throws Throwable {
		IMetaFactory metaFactory = MidGlobalEnv.getInstance().getMetaFactory();
		IDBManager db = context.getDBManager();
		HashMap<String, Long> lengths = new HashMap<String, Long>();
		DataTable varchars = db.execQuery("select table_name, column_name, character_maximum_length from information_schema.columns"
				+ " where table_schema=database() and data_type='varchar'");
		for (int i = 0; i < varchars.size(); i++) {
			lengths.put((varchars.getString(i, 0) + "." + varchars.getString(i, 1)).toUpperCase(), varchars.getLong(i, 2));
		}
		int made = 0;
		for (MetaDataObjectProfile profile : metaFactory.getDataObjectList()) {
			MetaDataObject dataObject = metaFactory.getDataObject(profile.getKey());
			if (dataObject == null || dataObject.getTableCollection() == null) {
				continue;
			}
			for (MetaTable table : dataObject.getTableCollection()) {
				if (!table.isPersist()) {
					continue;
				}
				String name = table.getBindingDBTableName();
				boolean exists = db.checkTableExist(name);
				HashSet<String> columns = exists ? db.getTableColumnSet(name) : new HashSet<String>();
				List<String> added = new ArrayList<String>();
				for (MetaColumn column : table) {
					String columnName = column.getBindingDBColumnName();
					String type = sqlType(column), key = (name + "." + columnName).toUpperCase();
					long length = type.startsWith("varchar(") ? Long.parseLong(type.substring(8, type.length() - 1)) : 0;
					Long had = lengths.get(key);
					if (column.isPersist() && columns.add(columnName.toUpperCase())) {
						added.add(db.keyWordEscape(columnName) + " " + type);
					} else if (column.isPersist() && had != null && had < length) {
						db.execUpdate("alter table " + db.keyWordEscape(name) + " modify column " + db.keyWordEscape(columnName) + " " + type);
						lengths.put(key, length);
					}
				}
				if (!exists) {
					db.execUpdate("create table " + db.keyWordEscape(name) + " (" + String.join(", ", added) + ")");
					made++;
				} else if (!added.isEmpty()) {
					db.execUpdate("alter table " + db.keyWordEscape(name) + " add column " + String.join(", add column ", added));
				}
			}
		}
		RightsStore.ensureTables(db, metaFactory);
		// the workflow engine's tables, the sign-in log and the record of background tasks, with the columns that the
		// project's SQL reads: the engine is not rebuilt, so they hold no work items, and the stand-in's sign-in
		// writes no log; ERPTaskScheduledExecutorService.SaveBackgroundRecord keeps the records
		for (String table : WORKFLOW_TABLES) {
			db.execUpdate("create table if not exists " + table);
		}
		context.commit();
		System.out.println("tables made from the solution's data objects: " + made);
	}

	static final String[] WORKFLOW_TABLES = {
			"WF_Workitem (WorkitemID bigint, WorkitemName varchar(255), CreatTime datetime)",
			"WF_Participator (WorkitemID bigint, OperatorID bigint)", "BPM_Log (WorkitemID bigint, InstanceID bigint)",
			"BPM_Instance (InstanceID bigint, FormKey varchar(255), OID bigint, FormName varchar(255), StartTime datetime,"
					+ " EndTime datetime, InstanceState int, BeginOperatorID bigint)",
			"BPM_Migration (OID bigint, DocumentNumber varchar(255))", "SYS_SessionLog (Operator bigint, HappenTime datetime)",
			"EGS_BackgroundResult (OID bigint, taskID varchar(255), errorExcelPath varchar(255), logPath varchar(255),"
					+ " DocumentText longtext)" };

	static String sqlType(MetaColumn column) {
		int length = column.getLength() == null || column.getLength() <= 0 ? 255 : column.getLength();
		switch (column.getDataType() == null ? DataType.STRING : column.getDataType()) {
		case DataType.INT:
		case DataType.BOOLEAN:
			return "int";
		case DataType.LONG:
			return "bigint";
		case DataType.DATE:
		case DataType.DATETIME:
			return "datetime";
		case DataType.NUMERIC:
			int precision = column.getPrecision() == null || column.getPrecision() <= 0 ? 16 : column.getPrecision();
			return "decimal(" + precision + "," + (column.getScale() == null ? 2 : column.getScale()) + ")";
		case DataType.DOUBLE:
		case DataType.FLOAT:
			return "double";
		case DataType.BINARY:
			return "longblob";
		case DataType.TEXT:
		case DataType.CLOB:
			return "longtext";
		default:
			return "varchar(" + length + ")";
		}
	}

	/** Runs one start listener; a listener that fails is reported and the start goes on, as the host does. */
	void runListener(String className) {
		try {
			IStartListener listener = (IStartListener) Class.forName(className).getDeclaredConstructor().newInstance();
			listener.invoke(context);
			context.commit();
			System.out.println("listener " + className + ": done");
		} catch (Throwable e) {
			try {
				context.rollback();
			} catch (Throwable ignored) {
				// the failure itself is what is reported
			}
			System.out.println("listener " + className + ": failed: " + e);
		}
	}

	/**
	 * Calls a registered formula function by name on the document of formKey/oid (if given; a new document of the form
	 * without an OID), with the head values and parameters given.
	 */
	public Object call(String formKey, Long oid, String function, Object[] args) throws Throwable {
		IFunImpl impl = MidFunctionImplMap.getMidInstance().getFunctionImpl(function);
		if (impl == null) {
			throw new IllegalArgumentException("no registered function " + function);
		}
		RichDocumentContext callContext = callContext(formKey, oid);
		System.out.println("call: " + function + Arrays.toString(args));
		return filtered(callContext, paras, ignored -> impl.evalImpl(function, callContext, args));
	}

	/**
	 * Exports the document of formKey/oid (a new one without an OID) to the Excel file, or imports the file into the
	 * form (kind "export" or "import"), through the service that the settings name for the form
	 * (export.service.FORMKEY, else export.service; the same for import), as the host does when a user exports or
	 * imports.
	 */
	public Object excel(String formKey, Long oid, String kind, String file) throws Throwable {
		String className = settings.getProperty(kind + ".service." + formKey, settings.getProperty(kind + ".service"));
		if (className == null) {
			throw new IllegalArgumentException("no " + kind + " service of " + formKey + " in the settings");
		}
		Object service = Class.forName(className).getDeclaredConstructor().newInstance();
		RichDocumentContext callContext = callContext(formKey, oid);
		System.out.println(kind + ": " + formKey + " " + file);
		return filtered(callContext, paras, ignored -> {
			if (service instanceof IImportService) {
				return ((IImportService) service).importData(callContext, new File(file), false, null);
			}
			FileData data = ((IExportService) service).exportData(callContext, callContext.getDocument(), null, null,
					null, null, false, new File(file).getName(), false);
			Files.write(Paths.get(file), data.getData());
			return file + " (" + data.getData().length + " bytes)";
		});
	}

	/**
	 * Runs the work of a call between the service filters that the settings name (service.filters), as the host runs
	 * them around each service call: security check and pre-processing, the work, post-processing and the commit of its
	 * transaction, on a failure the error processing, at the end the final processing.
	 */
	Object filtered(DefaultContext callContext, Map<String, Object> paras, SessionUtils.ContextProcess work)
			throws Throwable {
		try {
			for (ICustomServiceFilter filter : filters) {
				filter.checkSecurity(callContext, paras);
				filter.preProcess(callContext, paras);
			}
			Object result = work.process(callContext);
			if (callContext instanceof RichDocumentContext) {
				document = ((RichDocumentContext) callContext).getRichDocument();
			}
			for (ICustomServiceFilter filter : filters) {
				filter.postProcess(callContext, paras);
			}
			callContext.commit();
			return result;
		} catch (Throwable e) {
			for (ICustomServiceFilter filter : filters) {
				filter.errorProcess(callContext, paras, e);
			}
			throw e;
		} finally {
			for (ICustomServiceFilter filter : filters) {
				filter.finalProcess(callContext, paras);
			}
		}
	}

	/**
	 * The context of a call: on the document of formKey and oid (without an OID a new document of the form) with the
	 * head values given, holding the parameters given, in a session of the user given.
	 */
	RichDocumentContext callContext(String formKey, Long oid) throws Throwable {
		RichDocumentContext callContext = context;
		if (user != null) {
			// a session of its own, in the start's transaction
			callContext = new RichDocumentContext(ve(null));
			callContext.setDBManager(context.getDBManager());
			signIn(callContext, user);
		}
		if (formKey != null) {
			callContext = MidContextTool.newContext(callContext, formKey);
			// a form opened on its own: no parent context, in the same connection and transaction
			callContext.setParentContext(null);
			if (oid != null) {
				callContext.setDocument(MidContextTool.loadObjectByID(callContext, formKey, oid));
			} else {
				callContext.newDocument(formKey, null);
			}
			document = callContext.getRichDocument();
			for (Map.Entry<String, Object> head : heads.entrySet()) {
				// Field@N: the field in row N of its detail table, or of a main table that is a grid (Field alone: in the first
				// row); the rows are added as
				// the form adds them, with their OID, SOID and POID
				String[] field = head.getKey().split("@", 2);
				int row = field.length > 1 ? Integer.parseInt(field[1]) - 1 : 0;
				IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
				if (field.length == 1 && lookup.isHeadField(field[0])) {
					document.setHeadFieldValue(field[0], head.getValue());
					continue;
				}
				DataTable table = document.getDataTable(lookup.getTableKeyByFieldKey(field[0]));
				while (table.size() <= row) {
					document.appendDetail(table.getKey());
				}
				document.setValue(field[0], Integer.valueOf(table.getBookmark(row)), head.getValue());
			}
		}
		for (Map.Entry<String, Object> para : paras.entrySet()) {
			callContext.setPara(para.getKey(), para.getValue());
		}
		return callContext;
	}

	/**
	 * Signs the user of the code (SYS_Operator) in on the context's session, with the user's roles, as the host's
	 * sign-in does once it has checked the password (here nothing is checked).
	 */
	static void signIn(DefaultContext context, String code) throws Throwable {
		DataTable user = context.getDBManager().execPrepareQuery("select OID, Code from SYS_Operator where Code = ?",
				code);
		if (user.size() == 0) {
			throw new IllegalArgumentException("no user " + code);
		}
		context.getEnv().setUserID(user.getLong(0, "OID"));
		context.getEnv().setUserCode(user.getString(0, "Code"));
		context.getEnv().setRoleIDList(RightsStore.roles(context));
	}

	/**
	 * Runs the sign-in's service that the settings name (service.Login, an IServiceProcess) in the session of the user
	 * signed in, whose session values hold the sign-in's parameters, as the host does for each user who signs in.
	 */
	@SuppressWarnings("unchecked")
	void login(DefaultContext session) throws Throwable {
		String className = settings.getProperty("service.Login");
		if (className != null) {
			((IServiceProcess<DefaultContext>) Class.forName(className).getDeclaredConstructor().newInstance())
					.process(session);
		}
	}

	/** Calls the service that the settings name service.NAME, as the host does for a client's service call. */
	public Object callService(String name, Object[] args) throws Throwable {
		return callService(null, null, name, args);
	}

	/**
	 * Calls the service that the settings name service.NAME (or PREFIX.method), as the host does for a client's
	 * service call from the document of formKey/oid (if given).
	 */
	public Object callService(String formKey, Long oid, String name, Object[] args) throws Throwable {
		return callService(callContext(formKey, oid), name, args);
	}

	/**
	 * Calls the service that the settings name service.NAME (or PREFIX.method) in a context under the parent (of the
	 * call's document, or of a client's session), on its document, holding its parameters and the key=value arguments
	 * (as session values, for a service of the sign-in).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object callService(DefaultContext parent, String name, Object[] args) throws Throwable {
		String className = settings.getProperty("service." + name);
		if (className == null && name.indexOf('.') < 0) {
			throw new IllegalArgumentException("no service " + name + " in the settings");
		}
		RichDocumentContext callContext = new RichDocumentContext(parent);
		callContext.setDocument(parent.getDocument());
		Object service = className == null ? null : Class.forName(className).getDeclaredConstructor().newInstance();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Object arg : args) {
			String text = String.valueOf(arg);
			int at = text.indexOf('=');
			map.put(at < 0 ? text : text.substring(0, at), at < 0 ? null : text.substring(at + 1));
			if (at > 0 && service instanceof IServiceProcess) {
				callContext.getEnv().put(text.substring(0, at), text.substring(at + 1));
			} else if (at > 0) {
				callContext.setPara(text.substring(0, at), text.substring(at + 1));
			}
		}
		// the page of the document's table that a grid asks for (tableKey, startRow, maxRows) is in its filter
		RichDocument document = callContext.getRichDocument();
		if (document != null && map.get("tableKey") != null) {
			document.setFilterMap(document.getFilterMap() == null ? new FilterMap() : document.getFilterMap());
			TableFilterDetail page = document.getFilterMap().getTableFilterNotNull(String.valueOf(map.get("tableKey")));
			page.setStartRow(TypeConvertor.toInteger(map.get("startRow")));
			page.setMaxRows(TypeConvertor.toInteger(map.get("maxRows")));
		}
		System.out.println("service: " + name + Arrays.toString(args));
		return filtered(callContext, map, ignored -> {
			if (service == null) {
				return callWrapperService(callContext, name.substring(0, name.indexOf('.')),
						name.substring(name.indexOf('.') + 1), args);
			} else if (service instanceof IExtService) {
				return ((IExtService) service).doCmd(callContext, new ArrayList<Object>(Arrays.asList(args)));
			} else if (service instanceof IUnsafeExtService2) {
				return ((IUnsafeExtService2) service).doCmd(callContext, map);
			} else if (service instanceof IMidProcess) {
				return ((IMidProcess) service).process(callContext);
			} else if (service instanceof IServiceProcess) {
				((IServiceProcess) service).process(callContext);
				return callContext.getEnv().getSessionParas();
			}
			((DefaultScheduleJob) service).doJob(callContext, map);
			return null;
		});
	}

	/**
	 * Calls a service of the wrappers that an IExtServiceWrapperService (java.util.ServiceLoader) registers under the
	 * prefix: the wrapper's public static method of that name that takes the context and the arguments (converted to
	 * the types it takes).
	 */
	public static Object callWrapperService(DefaultContext context, String prefix, String method, Object... args)
			throws Throwable {
		for (IExtServiceWrapperService registry : ServiceLoader.load(IExtServiceWrapperService.class)) {
			if (!prefix.equalsIgnoreCase(registry.getServicePrefix())) {
				continue;
			}
			for (Class<? extends IExtServiceWrapper> wrapper : registry.getWrappers()) {
				for (Method m : wrapper.getMethods()) {
					if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers())
							&& m.getParameterCount() == args.length + 1
							&& m.getParameterTypes()[0].isAssignableFrom(context.getClass())) {
						Object[] all = new Object[args.length + 1];
						all[0] = context;
						for (int i = 0; i < args.length; i++) {
							all[i + 1] = CONVERTER.convertIfNecessary(args[i], m.getParameterTypes()[i + 1]);
						}
						try {
							return m.invoke(null, all);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
			}
		}
		throw new IllegalArgumentException("no service " + prefix + "." + method);
	}

	public RichDocumentContext getContext() {
		return context;
	}

	public void stop() throws Throwable {
		if (context != null) {
			context.close();
		}
	}
}
