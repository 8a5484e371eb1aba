/*
 * Stand-in for the host platform's start (see README, stubs/ and "Start the program"): it plays the part of the
 * application server that loads this project; written from this project's calls, not from the platform's code.
 */
package com.vellelia.host;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.context.support.GenericApplicationContext;

import com.vellelia.distro.tech.yigosupport.extension.base.IExtServiceWrapper;
import com.vellelia.distro.tech.yigosupport.extension.intf.IExtServiceWrapperService;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.common.def.DataType;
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
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.mid.service.IUnsafeExtService2;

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
 * with the head values (--set) and parameters (--para) given, and prints its result.</li>
 * </ol>
 * or, with --service, calls the service that the settings name (service.NAME=class: an IExtService, IUnsafeExtService2,
 * IMidProcess or scheduled job), with the arguments given (key=value for the services that take a map); a name
 * PREFIX.method calls that method of the service wrappers registered under the prefix (IExtServiceWrapperService).
 * With --http PORT it then serves the project's Spring controllers (http.beans) over HTTP, as the host's web
 * application does, until it is stopped.
 * Usage: HostStart [--settings FILE] [--http PORT] [--form FORMKEY [--oid OID]] [--set Field=value]... [--para
 * Name=value]... [--service] [FUNCTION|SERVICE [ARG...]]
 */
public class HostStart {
	static final String FUNCTION_PROVIDER = "com.vellelia.erp.function.ERPMidFunctionCluster";
	static final String FUNCTION_UTIL = "com.vellelia.erp.function.ERPFunctionUtil";
	/** the text of settings and command lines as the types that the methods take */
	static final SimpleTypeConverter CONVERTER = new SimpleTypeConverter();

	private final Properties settings;
	private RichDocumentContext context;
	/** head values (--set Field=value) of the call's document and parameters (--para Name=value) of its context */
	public final Map<String, Object> heads = new LinkedHashMap<String, Object>(), paras = new LinkedHashMap<String, Object>();

	public HostStart(Properties settings) {
		this.settings = settings;
	}

	public static void main(String[] args) throws Throwable {
		String settingsFile = "erp/config/host.properties";
		String formKey = null;
		Long oid = null;
		boolean service = false;
		Integer httpPort = null;
		List<String> call = new ArrayList<String>();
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
		try {
			host.start();
			if (!call.isEmpty()) {
				Object[] callArgs = call.subList(1, call.size()).toArray();
				Object result = service ? host.callService(call.get(0), callArgs)
						: host.call(formKey, oid, call.get(0), callArgs);
				System.out.println("result: " + result);
			}
			host.context.commit();
			if (httpPort != null) {
				host.serveHttp(httpPort);
				return;
			}
		} catch (Throwable e) {
			host.stop();
			throw e;
		}
		host.stop();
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
		context = new RichDocumentContext(new MidVE(MidGlobalEnv.getInstance(), settings.getProperty("client"), dsn));
		System.out.println("database: " + dsn.getURL() + " ("
				+ context.getDBManager().execQuery("select version()").getString(0, 0) + ")");

		ensureTables();
		applySettings();

		MidFunctionProvider provider = (MidFunctionProvider) Class.forName(FUNCTION_PROVIDER).getDeclaredConstructor()
				.newInstance();
		MidFunctionImplMap.getMidInstance().regFunctionProvider(provider);
		Collection<?> names = (Collection<?>) Class.forName(FUNCTION_UTIL).getMethod("getERPFunctionNames").invoke(null);
		System.out.println("functions registered: " + names.size());

		for (String name : names("start.listeners")) {
			runListener(name);
		}
	}

	/**
	 * What the host's configuration hands to the project's classes: the settings named set.CLASS.SETTER=value are passed
	 * to those static setters (converted to the type the setter takes); the host's Spring context holds the beans named
	 * in spring.beans (the project's configuration beans; no extension beans are deployed here) and its bean factory
	 * goes to the classes named in spring.beanFactory.receivers.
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
				setter.invoke(null, CONVERTER.convertIfNecessary(settings.getProperty(key), setter.getParameterTypes()[0]));
			}
		}
		AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext();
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
	 * Serves the project's Spring controllers and their configurations (http.beans, with the beans of spring.beans) on
	 * this machine's port (0: a free one), under http.context-path; the web server, the JSON mapping and the OpenAPI
	 * documents are Spring Boot's and springdoc's own configuration.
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
		properties.put("server.address", "127.0.0.1");
		properties.put("server.port", port);
		properties.put("server.servlet.context-path", settings.getProperty("http.context-path", ""));
		application.setDefaultProperties(properties);
		// the host's own command entry <ctx>/servlet, where CommonController relays the calls of POST /process/*
		application.addInitializers(context -> ((GenericApplicationContext) context).registerBean("hostServlet",
				ServletRegistrationBean.class, () -> new ServletRegistrationBean<HostServlet>(new HostServlet(this), "/servlet")));
		ConfigurableApplicationContext web = application.run();
		System.out.println("serving http://127.0.0.1:" + web.getEnvironment().getProperty("local.server.port")
				+ settings.getProperty("http.context-path", ""));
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

	/** Makes the tables (and columns) of the solution's data objects that the database lacks. */
	void ensureTables() throws Throwable {
		IMetaFactory metaFactory = MidGlobalEnv.getInstance().getMetaFactory();
		IDBManager db = context.getDBManager();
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
					if (column.isPersist() && columns.add(columnName.toUpperCase())) {
						added.add(db.keyWordEscape(columnName) + " " + sqlType(column));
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
		context.commit();
		System.out.println("tables made from the solution's data objects: " + made);
	}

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
		RichDocumentContext callContext = context;
		if (formKey != null) {
			callContext = MidContextTool.newContext(context, formKey);
			if (oid != null) {
				callContext.setDocument(MidContextTool.loadObjectByID(callContext, formKey, oid));
			} else {
				callContext.newDocument(formKey, null);
			}
			for (Map.Entry<String, Object> head : heads.entrySet()) {
				callContext.getRichDocument().setHeadFieldValue(head.getKey(), head.getValue());
			}
		}
		for (Map.Entry<String, Object> para : paras.entrySet()) {
			callContext.setPara(para.getKey(), para.getValue());
		}
		System.out.println("call: " + function + Arrays.toString(args));
		return impl.evalImpl(function, callContext, args);
	}

	/** Calls the service that the settings name service.NAME, as the host does for a client's service call. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object callService(String name, Object[] args) throws Throwable {
		String className = settings.getProperty("service." + name);
		if (className == null && name.indexOf('.') > 0) {
			System.out.println("service: " + name + Arrays.toString(args));
			return callWrapperService(context, name.substring(0, name.indexOf('.')), name.substring(name.indexOf('.') + 1),
					args);
		}
		if (className == null) {
			throw new IllegalArgumentException("no service " + name + " in the settings");
		}
		Object service = Class.forName(className).getDeclaredConstructor().newInstance();
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Object arg : args) {
			String text = String.valueOf(arg);
			int at = text.indexOf('=');
			map.put(at < 0 ? text : text.substring(0, at), at < 0 ? null : text.substring(at + 1));
		}
		System.out.println("service: " + name + Arrays.toString(args));
		if (service instanceof IExtService) {
			return ((IExtService) service).doCmd(context, new ArrayList<Object>(Arrays.asList(args)));
		} else if (service instanceof IUnsafeExtService2) {
			return ((IUnsafeExtService2) service).doCmd(context, map);
		} else if (service instanceof IMidProcess) {
			return ((IMidProcess) service).process(context);
		}
		((DefaultScheduleJob) service).doJob(context, map);
		return null;
	}

	/**
	 * Calls a service of the wrappers that an IExtServiceWrapperService (java.util.ServiceLoader) registers under the
	 * prefix: the wrapper's public static method of that name that takes the context and the arguments.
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
						System.arraycopy(args, 0, all, 1, args.length);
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
