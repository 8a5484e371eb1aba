/*
 * Checks that an application.yml and the profile files it includes contain every expected
 * configuration key, and reports each missing key as a row of a Title/Message table. The main file
 * and each included file are read from the erp-backend-starter resources folder beside the working
 * directory when that file exists, and from the classpath otherwise. Each loaded document is
 * flattened by loadYamlConfig into one shared map of dotted keys, with later files overwriting
 * earlier values for the same key. check then compares configSet against the map's keys, testing
 * only that a key is present and not the type or content of its value.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;

public class CheckYmlStructure extends AbstractCheck {
    static final String cNote = "application.yml格式检查";
    static final String cDescription = "验证application.yml中文件各配置项能否正常读取";

    /**
     * Keys must match the flattened map exactly, case included, and only leaf values are stored.
     * "server.port" is found only when port is a scalar under server, never when it holds a nested
     * map. Both of the YAML forms "logging: level: com.vellelia.yes: x" and a nested
     * com/vellelia/yes chain flatten to the same key.
     */
    static HashSet<String> configSet = new HashSet<>();
    static {
        configSet.add("server.port");
        configSet.add("server.servlet.context-path");
        configSet.add("server.tomcat.max-threads");
        configSet.add("server.tomcat.max-http-form-post-size");
        configSet.add("server.max-threads");

        configSet.add("spring.application.name");
        configSet.add("spring.profiles.include");
        configSet.add("spring.jta.atomikos.properties.default_jta_timeout");
        configSet.add("spring.jta.atomikos.properties.max_timeout");
        configSet.add("spring.jta.atomikos.properties.log-base-dir");
        configSet.add("spring.datasource.hikari.enable");
        configSet.add("spring.datasource.hikari.jdbc-url");
        configSet.add("spring.datasource.hikari.driver-class-name");
        configSet.add("spring.datasource.hikari.username");
        configSet.add("spring.datasource.hikari.password");
        configSet.add("spring.datasource.hikari.minimum-idle");
        configSet.add("spring.datasource.hikari.maximum-pool-size");
        configSet.add("spring.datasource.hikari.idle-timeout");
        configSet.add("spring.datasource.hikari.pool-name");
        configSet.add("spring.datasource.hikari.connection-timeout");
        configSet.add("spring.datasource.hikari.max-lifetime");
        // db-select pool
        configSet.add("spring.datasource.general.mysql.jdbc-url");
        configSet.add("spring.datasource.general.mysql.driver-class-name");
        configSet.add("spring.datasource.general.oracle.jdbc-url");
        configSet.add("spring.datasource.general.oracle.driver-class-name");
        configSet.add("spring.datasource.general.mssql.jdbc-url");
        configSet.add("spring.datasource.general.mssql.driver-class-name");
        configSet.add("spring.datasource.general.tianyu.jdbc-url");
        configSet.add("spring.datasource.general.tianyu.driver-class-name");
        configSet.add("spring.datasource.general.esgyndb.jdbc-url");
        configSet.add("spring.datasource.general.esgyndb.driver-class-name");
        configSet.add("spring.datasource.general.dm.jdbc-url");
        configSet.add("spring.datasource.general.dm.driver-class-name");
        configSet.add("spring.datasource.general.shentong.jdbc-url");
        configSet.add("spring.datasource.general.shentong.driver-class-name");

        // dsn部分
        configSet.add("dsn.name-mapping.MySQL");
        configSet.add("dsn.name-mapping.MYSQLS");
        configSet.add("dsn.name-mapping.ORACLE");
        configSet.add("dsn.name-mapping.SQL");
        configSet.add("dsn.name-mapping.TianYu");
        configSet.add("dsn.name-mapping.EsgynDB");
        configSet.add("dsn.name-mapping.DM");

        // erp-backend
        configSet.add("application-erp.scope.immediately");
        configSet.add("application-erp.webdesigner.enable");
        configSet.add("application-erp.clock.fixedTime");
        configSet.add("application-erp.para.check");
        configSet.add("application-erp.reInitERPTasks");
        configSet.add("application-erp.sql.inLimitSize");
        configSet.add("application-erp.sql.printCompleteSql");
        configSet.add("application-erp.sql-check.sqlParametric");
        configSet.add("application-erp.check-splitsql.enable");
        configSet.add("application-erp.core.solution-path");
        configSet.add("application-erp.core.solutionpractices-path");
        configSet.add("application-erp.core.db-type");
        configSet.add("application-erp.core.cache");
        configSet.add("application-erp.core.license");
        configSet.add("application-erp.dsn.db-server");
        configSet.add("application-erp.dsn.db-name");
        configSet.add("application-erp.dsn.db-user");
        configSet.add("application-erp.dsn.db-pass");
        configSet.add("application-erp.dsn.db-args");
        configSet.add("application-erp.dsn.db-factory");
        configSet.add("application-erp.initializeData");
        configSet.add("application-erp.server.master");
        configSet.add("application-erp.server.masteronly");
        configSet.add("application-erp.server.safe.passwordduration");
        configSet.add("application-erp.server.safe.passworddurationreminder");
        configSet.add("application-erp.server.safe.validatelevel");
        configSet.add("application-erp.server.safe.passwordhistorysize");
        configSet.add("application-erp.documentnumber.useNewTransactional");
        configSet.add("application-erp.documentnumber.redis.enable");
        configSet.add("application-erp.redis.host");
        configSet.add("application-erp.redis.port");
        configSet.add("application-erp.redis.password");
        configSet.add("application-erp.redis.cluster");
        configSet.add("application-erp.redis.dbindex");
        configSet.add("application-erp.redis.lockdbindex");
        // redis-cluster
        configSet.add("application-erp.redis-cluster.address1");
        configSet.add("application-erp.redis-cluster.address2");
        configSet.add("application-erp.redis-cluster.address3");
        configSet.add("application-erp.redis-cluster.address4");
        configSet.add("application-erp.redis-cluster.address5");
        configSet.add("application-erp.redis-cluster.address6");
        configSet.add("application-erp.redis-cluster.password");
        configSet.add("application-erp.redis-cluster.maxTotal");
        configSet.add("application-erp.redis-cluster.maxIdle");
        configSet.add("application-erp.redis-cluster.minIdle");
        configSet.add("application-erp.redis-cluster.timeout");
        configSet.add("application-erp.redis-cluster.maxWaitMillis");
        configSet.add("application-erp.redis-cluster.blockWhenExhausted");
        configSet.add("application-erp.redis-cluster.maxRedirections");
        //lockredis-cluster
        configSet.add("application-erp.lockredis-cluster.address1");
        configSet.add("application-erp.lockredis-cluster.address2");
        configSet.add("application-erp.lockredis-cluster.address3");
        configSet.add("application-erp.lockredis-cluster.address4");
        configSet.add("application-erp.lockredis-cluster.address5");
        configSet.add("application-erp.lockredis-cluster.address6");
        configSet.add("application-erp.lockredis-cluster.password");
        configSet.add("application-erp.lockredis-cluster.maxTotal");
        configSet.add("application-erp.lockredis-cluster.maxIdle");
        configSet.add("application-erp.lockredis-cluster.minIdle");
        configSet.add("application-erp.lockredis-cluster.timeout");
        configSet.add("application-erp.lockredis-cluster.maxWaitMillis");
        configSet.add("application-erp.lockredis-cluster.blockWhenExhausted");
        configSet.add("application-erp.lockredis-cluster.maxRedirections");

        configSet.add("application-erp.quartz.isClustered");
        // attachment preview
        configSet.add("application-erp.attachment.preview.doc");
        configSet.add("application-erp.attachment.preview.docx");
        configSet.add("application-erp.attachment.preview.ppt");
        configSet.add("application-erp.attachment.preview.pptx");
        configSet.add("application-erp.attachment.preview.xls");
        configSet.add("application-erp.attachment.preview.xlsx");
        configSet.add("application-erp.attachment.preview.txt");
        configSet.add("application-erp.attachment.preview.pdf");
        configSet.add("application-erp.attachment.preview.jpg");
        configSet.add("application-erp.attachment.preview.png");
        configSet.add("application-erp.attachment.preview.gif");
        configSet.add("application-erp.attachment.preview.bmp");

        configSet.add("application-erp.extend.macaddress");
        configSet.add("application-erp.extend.headInfoField.enable");
        configSet.add("application-erp.extend.cache");
        configSet.add("application-erp.extend.influx.url");
        configSet.add("application-erp.extend.influx.database");
        configSet.add("application-erp.extend.influx.user");
        configSet.add("application-erp.extend.influx.password");
        configSet.add("application-erp.extend.influx.connName");

        configSet.add("application-erp.data-interface.usercode");
        configSet.add("application-erp.data-interface.userpassword");
        configSet.add("application-erp.data-interface.erp-clientid");
        configSet.add("application-erp.data-interface.protocol");
        configSet.add("application-erp.data-interface.locale");

        // logging
        configSet.add("logging.pattern.console");
        configSet.add("logging.level.root");
        configSet.add("logging.level.com.vellelia.yes");
        configSet.add("logging.level.com.vellelia.yes.erp.scope");
        configSet.add("logging.config");


    }

    /**
     * Result table shared by check and AddLine. check creates it with pGenResultRst before any row
     * is added, so AddLine depends on check having run first.
     */
    DataTable tableGrid = null;
    /**
     * Registers the check under the BASIS group, using the same caption text as cNote.
     */
    public CheckYmlStructure(RichDocumentContext _context) {
        super(_context, "BASIS", "application.yml格式检查");
    }

    @Override
    public boolean hasCheck() throws Throwable {
        return true;
    }

    @Override
    @ToolDescription(
            description = "验证application.yml中文件各配置项能否正常读取"
    )
    public void check() throws Throwable {
        // Captions for the Title and Message columns go into a new inherited columns map,
        // replacing any earlier one, before the result table is generated with the same two column
        // keys.
        super.columns = new HashMapIgnoreCase();
        columns.put("Title", "检查内容");
        columns.put("Message", "信息");
        To_TableResult result = new To_TableResult(_context);
        tableGrid = pGenResultRst(new String[]{"Title","Message"});

        InputStream inputStream = null;
        //检查主配置
        String currentDirectory = System.getProperty("user.dir");
        currentDirectory = currentDirectory+File.separator+"..";
        String yamlFilePath = currentDirectory+File.separator
                +"erp-backend-starter" + File.separator +"src"+
                File.separator+"main"+File.separator+"resources"+File.separator+"application.yml";
        // When no file exists at that path, application.yml is read as a resource through this
        // class's class loader instead.
        if (Files.notExists(Paths.get(yamlFilePath))) {
            inputStream = CheckYmlStructure.class.getClassLoader().getResourceAsStream("application.yml");
        } else {
            File file = new File(yamlFilePath);
            inputStream = Files.newInputStream(file.toPath());
        }

        // 使用snakeyaml加载application.yml和具体环境配置文件
        Yaml yaml = new Yaml();
        // Flattening starts from an empty prefix, so top-level keys get no leading dot. For
        // example, {server: {port: 8080}} becomes the single entry server.port=8080.
        LinkedHashMap<String, Object> yamlConfig = loadYaml(yaml, inputStream);
        LinkedHashMap<String, Object> configMap = new LinkedHashMap<>();
        loadYamlConfig(configMap, yamlConfig,"");

        // 加载include的配置
        String includeKey = "spring.profiles.include";

        // spring.profiles.include may be a YAML list or a scalar. A list such as [dev, redis] is
        // joined to "dev,redis", and a scalar such as "dev, redis" passes through String.valueOf,
        // so both reach initIncludeYamlConfigs as one comma-separated string. Includes are
        // resolved once: an include key inside an included file overwrites this map entry but
        // loads nothing further.
        if (configMap.containsKey(includeKey)) {
            Object includeValue = configMap.get(includeKey);
            String include = includeValue instanceof List
                    ? ((List<?>) includeValue).stream().map(String::valueOf).collect(Collectors.joining(","))
                    : String.valueOf(includeValue);
            initIncludeYamlConfigs(configMap,include);
        }

        // configSet is a HashSet, so missing-key rows appear in hash order rather than the order
        // the keys were added. A key written with an empty YAML value is still in the map, with a
        // null value, and is not reported.
        for (String config:configSet) {
            if (!configMap.containsKey(config)) {
                AddLine("YML文件配置检查", "配置" + config + "不存在或格式不正确！");
            }
        }

        // The table is handed over even when no key is missing; in that case it has no rows.
        result.setData(this, tableGrid);

    }


    /**
     * Recursive flattener that joins each entry's key to the prefix with a dot. Nested maps
     * recurse with the longer prefix, and any other value, whether a list, scalar or null, is
     * stored under the full key. {server: {tomcat: {max-threads: 200}}} yields
     * server.tomcat.max-threads=200, and a key reached again keeps the last value put.
     */
    private void loadYamlConfig(LinkedHashMap<String, Object> configMap, LinkedHashMap<String, Object> yamlConfig,
                                String configKey) throws Throwable{
        Set<Map.Entry<String,Object>> entry = yamlConfig.entrySet();
        for (Map.Entry<String,Object> e : entry) {
            Object value = e.getValue();
            String currentConfigKey = ERPStringUtil.isBlankOrNull(configKey)
                    ? e.getKey() : configKey + "." + e.getKey();
            // Only LinkedHashMap values are descended into, which is the map type SnakeYAML builds
            // for YAML mappings by default. A list of maps stays one leaf value, so keys inside
            // list items never appear in the map.
            if (value instanceof LinkedHashMap) {
                //embedded
                loadYamlConfig(configMap, (LinkedHashMap<String, Object>) value, currentConfigKey);
            } else {
                configMap.put(currentConfigKey, value);
            }
        }

    }

    /**
     * The include value is split on commas, dropping spaces around each name. "dev,redis" loads
     * application-dev.yml and application-redis.yml, and "dev, redis" loads the same files. Files load
     * in list order, each taken from the source tree first and from the classpath otherwise.
     */
    private void initIncludeYamlConfigs(LinkedHashMap<String, Object> configMap, String include) throws  Throwable{
        if (ERPStringUtil.isBlankOrNull(include)) {
            return;
        }
        Yaml yaml = new Yaml();
        String currentDirectory = System.getProperty("user.dir");
        // Included files are looked up under the same parent-of-working-directory folder as the
        // main file, with one path per listed name.
        currentDirectory = currentDirectory+File.separator+"..";
        List<String> fileNames = Arrays.asList(include.trim().split("\\s*,\\s*"));
        // The stream variable is reassigned on each pass, and loadYaml closes each stream before
        // the next file is opened.
        InputStream inputStream = null;
        for (String fileName : fileNames) {
            String yamlFilePath = currentDirectory+File.separator +"erp-backend-starter"+File.separator+"src"+
                    File.separator+"main"+File.separator+"resources"+File.separator+"application-"+fileName+".yml";

            if (Files.notExists(Paths.get(yamlFilePath))) {
                inputStream = CheckYmlStructure.class.getClassLoader().getResourceAsStream("application-" + fileName +
                        ".yml");
            } else {
                File file = new File(yamlFilePath);

                inputStream = Files.newInputStream(file.toPath());

            }
            // Each included file is flattened into the same map as the main file, so a key in a
            // later file replaces the value from application.yml or from an earlier include.
            LinkedHashMap<String, Object> includeYamlConfig = loadYaml(yaml, inputStream);
            loadYamlConfig(configMap, includeYamlConfig,"");
        }

    }

    /**
     * Loads one YAML document from the stream, then closes the stream.
     */
    private static LinkedHashMap<String, Object> loadYaml(Yaml yaml, InputStream inputStream) throws Throwable {
        try {
            return yaml.load(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Appends one row to tableGrid and fills its Title and Message cells, so tableGrid must
     * already have been created by check.
     */
    private void AddLine(String title,String message) throws Throwable {
        int rowindex=tableGrid.append();
        tableGrid.setString(rowindex, "Title", title);
        tableGrid.setString(rowindex,"Message",message);
    }
}
