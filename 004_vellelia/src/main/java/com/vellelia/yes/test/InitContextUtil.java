/*
 * Sets up the process-wide singletons that tests need before a DefaultContext can be built: meta
 * factories loaded from solution directories, plus DSN, logging, cache, schema and
 * dictionary-proxy factories. initMetaFactory or initERPMetaFactory run first and publish the
 * loaded factory to both MetaFactory and MidGlobalEnv. The initDefaultContext variants then call
 * init() and wrap MidGlobalEnv.getInstance() in a MidVE named "Test", so the context uses whatever
 * meta factory was published before. The multi-database variants first register MySQL or DM
 * entries in the shared MdbDSNItems collection and make the first entry the default DSN.
 */
package com.vellelia.yes.test;

import com.vellelia.distro.tech.yigosupport.deployment.local.LocalMultiSolutionMetaResolverFactory;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.MdbDSNGroupValues;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.util.MutliDSNUtil;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.proxy.MidDictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.hotdeploy.MidMetaFactoryManager;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.schemamgr.MidSchemaCreateFactory;
import com.vellelia.yes.mid.simple.SimpleCacheFactory;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class InitContextUtil {

	/**
	 * Loads the given solution directories, or the ones read from the program arguments when none
	 * are passed, and returns the factory that loadSolution made global.
	 */
	public static IMetaFactory initMetaFactory(String... solutionPath) throws Throwable {
		if (solutionPath == null || solutionPath.length == 0) {
			solutionPath = new String[2];
			// 未指定路径时，从程序启动参数中获取solution路径
			solutionPath = MetaUtils.getSolutionPathFromProgramArgs(null);
		}

		// If the resolved paths are null or empty, loadSolution returns at once and the result is
		// whatever global factory was set before.
		loadSolution(solutionPath);
		return MetaFactory.getGlobalInstance();
	}

	/**
	 * 初始化ERPMetaFactory，并设置成全局环境变量
	 */
	public static ERPMetaFactory initERPMetaFactory(String... solutionPath) throws Throwable{
		// The plain factory is built and published first; the ERP wrapper then replaces it in both
		// MetaFactory and MidGlobalEnv, so contexts built later see the wrapper.
		IMetaFactory oldMetaFactory = initMetaFactory(solutionPath);
		ERPMetaFactory erpMetaFactory = new ERPMetaFactory(oldMetaFactory);
		MetaFactory.setGlobalInstance(erpMetaFactory);
		// The MidGlobalEnv instance here is the new one created at the end of loadSolution.
		MidGlobalEnv.getInstance().setMetaFactory(erpMetaFactory);
		return erpMetaFactory;
	}

	/**
	 * 读取所有form
	 */
	public static void processERPForm(ERPMetaFactory metaFactory) throws Throwable{

		// Each getMetaForm call loads one form by its key and the result is dropped, so the loop
		// only forces every listed form to load; a form that fails to load throws out of this
		// method.
		for(MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()){
			String key = metaFormProfile.getKey();
			metaFactory.getMetaForm(key);
		}
	}

	/**
	 * Builds one resolver profile per non-blank path, stores the profiles in CoreSetting, then
	 * initialises a MidMetaFactoryManager whose meta factory becomes the global instance.
	 */
	private static void loadSolution(String... solutionPaths) throws Throwable {
		if (solutionPaths == null || solutionPaths.length == 0)
			return;
		
		String userDir = System.getProperty("user.dir");
		List<ResolverProfile> profiles = new ArrayList<ResolverProfile>();

		boolean hasPrimary = false;

		ResolverProfile profile = null;
		for (String solutionPath : solutionPaths) {
			// Blank entries are skipped; if all of them are blank, nothing is stored in
			// CoreSetting but the manager is still initialised.
			if (StringUtils.isBlank(solutionPath)) {
				continue;
			}
			profile = new ResolverProfile();
			profile.setImpl(LocalMultiSolutionMetaResolverFactory.class.getName());
			profile.setPrimary(true);
			profile.setDiff(false);
			// The "${user.dir}" placeholder becomes the working directory, e.g.
			// "${user.dir}/solution" run from "/work" gives "/work/solution".
			String paraValue = StringUtils.replace(solutionPath, "${user.dir}", userDir);
			profile.putPara("DIR", paraValue);
			hasPrimary = true;
			profiles.add(profile);
		}

		if (profiles.size() > 0) {
			CoreSetting.getInstance().setSolutions(profiles);
			if (!hasPrimary) {
				profiles.get(0).setPrimary(true);
			}
		}

		MidGlobalEnv env = new MidGlobalEnv();
		MetaFactoryManager envManager = new MidMetaFactoryManager(env);
		try {
			// Any failure from init is rethrown unchecked, wrapped in a RuntimeException.
			envManager.init(null, null);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
		IMetaFactory metaFactory = envManager.getMetaFactory();
		// Entities are preloaded only when exactly one non-blank solution path was given.
		if (profiles.size() == 1) {
			metaFactory.preLoadEntity();
		}
		
		MetaFactory.setGlobalInstance(metaFactory);
		// A new MidGlobalEnv, separate from the env given to the manager, replaces the current
		// instance and receives the loaded factory.
		MidGlobalEnv.setInstance(new MidGlobalEnv());
		MidGlobalEnv.getInstance().setMetaFactory(metaFactory);
		return ;
	}

	/**
	 * Installs the service singletons, then builds a single JDBC DSN from the arguments; dbType
	 * selects the driver and URL form in createDSNItem.
	 */
	public static DefaultContext initDefaultContext(String dsnName, int dbType, String dbServer, String dbName, String dbUser,
			String dbPassword) throws Exception {
		init();
		DSNItem dsnItem = createDSNItem(dsnName, dbType, dbServer, dbName, dbUser, dbPassword);
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), "Test", dsnItem);
		DefaultContext result = new DefaultContext(ve);
		return result;
	}
	
	/**
	 * Same as initDefaultContext, but the MidVE gets a null DSN item, for code that needs the
	 * metadata without a database.
	 */
	public static DefaultContext initDefaultContextNoDB() throws Exception {
		init();
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), "Test", null);
		DefaultContext result = new DefaultContext(ve);
		return result;
	}

	/**
	 * Installs the global services: debug mode, a log service that discards output, an initialised
	 * DSN factory, a simple cache factory, and the schema-create and dictionary cache proxy
	 * factories. Every initDefaultContext variant calls it before building a MidVE, and each call
	 * replaces the earlier instances.
	 */
	private static void init() throws Exception {
		SvrInfo.setNeedDebug(true);
		LogSvr.setInstance(new NullLogSvr());

		DefaultDSNFactory dsnFactory = new DefaultDSNFactory();
		dsnFactory.init();

		DSNFactory.setInstance(dsnFactory);

		CacheFactory.setInstance(new SimpleCacheFactory());

		SchemaCreateFactory.setInstance(new MidSchemaCreateFactory());

		DictCacheProxyFactory.setInstance(new MidDictCacheProxyFactory());
	}

	/**
	 * Maps dbType to a driver and URL: 4 gives MySQL, 1 gives SQL Server with databaseName, 8
	 * gives DM, and any other value throws.
	 */
	private static DSNItem createDSNItem(String name, int dbType, String dbServer, String dbName, String dbUser,
			String dbPassword) {
		DBDSNItem result = new DBDSNItem();
		result.setName(name);
		result.setDBType(dbType);

		switch (dbType) {
		case 4:
			result.setDriver("com.mysql.cj.jdbc.Driver");
			result.setURL(
					new StringBuilder("jdbc:mysql://").append(dbServer)
							.append("/")
							.append(dbName)
							.append("?useUnicode=true&characterEncoding=UTF-8&zeroDateTimeBehavior=convertToNull&useSSL=false&serverTimezone=GMT%2B8&useLocalSessionState=true&readOnlyPropagatesToServer=false&allowPublicKeyRetrieval=true").toString());

			break;
		case 1:
			result.setDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			result.setURL(new StringBuilder("jdbc:sqlserver://").append(dbServer).append(";databaseName=")
					.append(dbName).append(";SelectMethod=cursor").toString());
			break;
		case 8:
			result.setDriver("dm.jdbc.driver.DmDriver");
			// The DM URL holds only the server; dbName is not used for this type.
			result.setURL(new StringBuilder("jdbc:dm://").append(dbServer).toString());
			break;
		default:
			// The message says tests support only MySQL, SqlServer and DM.
			throw new RuntimeException("目前测试只支持MySQL、SqlServer和DM，请联系开发人员，谢谢。");
		}
		result.setUser(dbUser);
		result.setPassword(dbPassword);
		result.setConnectionFactoryClazz("com.vellelia.yes.mid.connection.JdbcConnectionFactory");

		return result;
	}

	/**
	 * Registers one MySQL entry per MdbDSN with shared credentials before init() runs, then builds
	 * the context on the collection's default DSN, which is the first array entry.
	 */
	public static DefaultContext initDefaultContext(String dbUser, String dbPassword, MdbDSN[] mdbDSNs)
			throws Exception {
		initMultiDSNs(dbUser, dbPassword, mdbDSNs);
		init();
		DSNItem dsnItem = MdbDSNItems.instance.getDefaultDSN();
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), "Test", dsnItem);
		DefaultContext result = new DefaultContext(ve);
		return result;
	}

	/**
	 * Each entry gets the MySQL XA data source as driver, the plain driver as driverExt and fresh
	 * pool property maps, and is added to the shared MdbDSNItems singleton. An empty array throws
	 * at mdbDSNs[0].
	 */
	private static void initMultiDSNs(String dbUser, String dbPassword, MdbDSN[] mdbDSNs) {
		MdbDSNItems dsnCollection = MdbDSNItems.instance;
		int size = mdbDSNs.length;
		for (int i = 0; i < size; i++) {
			String driver = "com.mysql.cj.jdbc.MysqlXADataSource";
			String url = new StringBuilder("jdbc:mysql://").append(mdbDSNs[i].dbServer)
														   .append("/")
														   .append(mdbDSNs[i].dbName)
														   .append("?useUnicode=true&characterEncoding=UTF-8&zeroDateTimeBehavior=convertToNull&useSSL=false&serverTimezone=GMT%2B8&useLocalSessionState=true&readOnlyPropagatesToServer=false&allowPublicKeyRetrieval=true").toString();
			String dbFactory = "com.vellelia.yes.mid.connection.MultiDBManagerFactory";
			String groupValues = mdbDSNs[i].groupValues;
			String driverExt = "com.mysql.cj.jdbc.Driver";
			MultiDBDSNItem item = MutliDSNUtil.buildDSN(dsnCollection, mdbDSNs[i].name, "jdbc", driver, url, dbUser,
					dbPassword, "MySql", dbFactory, InitContextUtil.getXAProperties(),
					InitContextUtil.getDruidProperties(), driverExt);
			// Group values are attached only when the string is non-empty.
			if (groupValues != null && groupValues.length() > 0) {
				item.addGroupValues(InitContextUtil.parseMdbDSNGroupValues(groupValues));
			}
			dsnCollection.addDSNItem(item);
		}
		// The default is looked up by the first entry's name and set in both MdbDSNItems and the
		// CoreSetting DSN collection; initDSN2Group runs only after every item has been added.
		MultiDBDSNItem defaultDSNItem = dsnCollection.getDSNItem(mdbDSNs[0].name);
		dsnCollection.setDefaultDSN(defaultDSNItem);
		MutliDSNUtil.initDSN2Group(dsnCollection);
		CoreSetting.getInstance().getDSNCollection().setDefaultDSN(defaultDSNItem);

	}

	// 格式：分组key后跟以空格分隔的"字段key 默认值"对
	private static MdbDSNGroupValues parseMdbDSNGroupValues(String groupValues) {
		// For example, "G f1 v1 f2 v2" gives group G with f1=v1 and f2=v2. A trailing field key
		// without a value makes tmps[i + 1] throw ArrayIndexOutOfBoundsException.
		String[] tmps = groupValues.split(" ");
		Group group = GroupConfig.instance.getGroups().getGroup(tmps[0]);
		MdbDSNGroupValues result = new MdbDSNGroupValues(group);
		for (int i = 1; i < tmps.length; i += 2) {
			String fieldKey = tmps[i];
			String defValue = tmps[i + 1];
			result.add(group.getGroupField(fieldKey), defValue);
		}
		return result;
	}

	/**
	 * A new map is built on each call, so every DSN item gets its own XA pool settings, all held
	 * as strings.
	 */
	private static Map<String, String> getXAProperties() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("maxPoolSize", "300");
		result.put("minPoolSize", "10");
		result.put("maintenanceInterval", "600");
		result.put("maxIdleTime", "30");
		result.put("borrowConnectionTimeout", "60000");

		return result;
	}

	/**
	 * Also built fresh on each call; these are the Druid pool settings passed beside the XA ones.
	 */
	private static Map<String, String> getDruidProperties() {

		Map<String, String> result = new HashMap<String, String>();
		result.put("maxActive", "300");
		result.put("initialSize", "10");
		result.put("minIdle", "10");
		result.put("maxWait", "30000");
		result.put("poolPreparedStatements", "false");
		result.put("testOnBorrow", "false");
		result.put("testOnReturn", "false");
		result.put("testWhileIdle", "true");
		result.put("timeBetweenEvictionRunsMillis", "3600000");
		result.put("defaultAutoCommit", "false");
		result.put("minEvictableIdleTimeMillis", "300000");
		result.put("filters", "mergeStat");
		result.put("defaultTransactionIsolation", "2");

		return result;
	}

	/**
	 * Same flow as the MySQL multi-DSN variant, but for DM entries that each carry their own user
	 * name and password.
	 */
	public static DefaultContext initDefaultContextDMs(DMMdbDSN[] mdbDSNs) throws Exception {
		initMultiDMDSNs(mdbDSNs);
		init();
		DSNItem dsnItem = MdbDSNItems.instance.getDefaultDSN();
		MidVE ve = new MidVE(MidGlobalEnv.getInstance(), "Test", dsnItem);
		DefaultContext result = new DefaultContext(ve);
		return result;
	}

	/**
	 * Uses the DM XA data source with DmDriver as driverExt; the URL holds only the server. The
	 * first entry becomes the default, so the array must not be empty.
	 */
	private static void initMultiDMDSNs(DMMdbDSN[] mdbDSNs) {

		MdbDSNItems dsnCollection = MdbDSNItems.instance;
		int size = mdbDSNs.length;
		for (int i = 0; i < size; i++) {
			String driver = "dm.jdbc.driver.DmdbXADataSource";
			String url = new StringBuilder("jdbc:dm://").append(mdbDSNs[i].dbServer).toString();
			String dbFactory = "com.vellelia.yes.mid.connection.MultiDBManagerFactory";
			String groupValues = mdbDSNs[i].groupValues;
			String driverExt = "dm.jdbc.driver.DmDriver";

			MultiDBDSNItem item = MutliDSNUtil.buildDSN(dsnCollection, mdbDSNs[i].name, "jdbc", driver, url,
					mdbDSNs[i].userName, mdbDSNs[i].password, "DM", dbFactory,
					InitContextUtil.getXAProperties(), InitContextUtil.getDruidProperties(), driverExt);
			if (groupValues != null && groupValues.length() > 0) {
				item.addGroupValues(InitContextUtil.parseMdbDSNGroupValues(groupValues));
			}
			dsnCollection.addDSNItem(item);
		}
		MultiDBDSNItem defaultDSNItem = dsnCollection.getDSNItem(mdbDSNs[0].name);
		dsnCollection.setDefaultDSN(defaultDSNItem);
		MutliDSNUtil.initDSN2Group(dsnCollection);
		CoreSetting.getInstance().getDSNCollection().setDefaultDSN(defaultDSNItem);

	}

}
