package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.compare.ObjectToStringComparator;
import org.apache.commons.lang3.time.StopWatch;

public class GenEntityNew {

    private static final Set<String> ALLProjects;
    private InitEntity initEntity;

    private SortERPMetaFactory metaFactory;

    private final boolean isOnlyUse = false;
    private boolean hasEntityName = true;
    private final HashMap<String, String> hasUseJavamap = new HashMap<String, String>();

    /**
     * Keys are ordered and compared by their toString() through ObjectToStringComparator, so two
     * keys with the same string form share one entry.
     */
    Map<KeyIngoreCase, String> BillToDicConfig = new TreeMap<KeyIngoreCase, String>(
            ObjectToStringComparator.INSTANCE);
    private static final String tigBillToDic = "__DIC";
    String tigDicBrower = "_DIC_BROWER";

    private boolean isShowLog;

    private final List<String> ignoreComboBoxKey = Arrays.asList("HeadSpecialIdentity", "SpecialIdentity",
            "HeadOrderCategory", "OrderCategory", "StockType");
    private final List<String> importsPackageOrder = Arrays.asList("java", "javax", "org", "com");
    private List<String> importClassNameList = null;

    private final Map<String, String> itemKeyCache = new HashMap<String, String>();
    private final Map<String, String> mainTableKeyCache = new HashMap<String, String>();

    private static final int maxLimitRow = 5000;
    public static final String Form_Table_Same = "_Table1";

    /**
     * Single instance created eagerly. genEntity reassigns metaFactory, initEntity and isShowLog
     * on every call, so two runs must not overlap on it.
     */
    private static final GenEntityNew instance = new GenEntityNew();

    private static final String Template_Str = "%s.classmap.EntityClassMap";
    private static final String IEntityClassMap_FileName = "com.vellelia.erp.entity.IEntityClassMap";

    private GenEntityNew() {
    }

    public static GenEntityNew getInstance() {
        return instance;
    }

    public void genEntity(IMetaFactory metaFactory, boolean isShowLog) throws Throwable {
        IMetaFactory inner = metaFactory;
        // Unwraps one ERPMetaFactory layer so that the sorting wrapper wraps the inner factory
        // rather than the ERP one.
        if (metaFactory instanceof ERPMetaFactory) {
            inner = ((ERPMetaFactory) metaFactory).getInnerMetaFactory();
        }

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // 使用自定义的SortERPMetaFactory
        this.metaFactory = new SortERPMetaFactory(inner);
        // Replaces the process-wide MetaFactory with the sorting wrapper for the rest of the run,
        // and it is not restored afterwards. Inside this method the name metaFactory means the
        // parameter, which shadows the field. The helper methods read the field, which is the
        // wrapper.
        MetaFactory.setGlobalInstance(this.metaFactory);
        initEntity = new InitEntity();
        this.isShowLog = isShowLog;
        ModuleFileList fileListModule = new ModuleFileList();
        Map<String, File> billEntities = new HashMap<>();
        ModuleTableEntityManager tableEntityManager = initTableEntityManager();
        // This first timing covers only setup and the reading of the form metadata.
        stopWatch.stop();

        LogInfo("GenEntity 表单读取完成！耗时：" + stopWatch.getTime() + " ms");
        stopWatch.reset();
        stopWatch.start();

        EntityFiles entityFiles = new EntityFiles(metaFactory);

        List<String> dataObjectMap = new ArrayList<String>();

        genEntity(billEntities, tableEntityManager, fileListModule, dataObjectMap, entityFiles);
        genTemplateFormConsts(billEntities, tableEntityManager, fileListModule, dataObjectMap, entityFiles);

        // 生成表表名和表名的map
        for (String projectKey : ALLProjects) {
            genTableEntityClassMap(projectKey, false, tableEntityManager, fileListModule, entityFiles);
        }
        // 生成每个实体类单据表Key和类的全名map
        for (String projectKey : ALLProjects) {
            genBillEntityClassMap(projectKey, false, billEntities, fileListModule, entityFiles);
        }
        // 生成实体类Loader
        for (String projectKey : ALLProjects) {
            generatorGetLoader(projectKey, false, tableEntityManager, billEntities, fileListModule, entityFiles);
        }
        // 生成 EntityClassNameMap
        genEntityClassNameMap(false, tableEntityManager, billEntities, fileListModule, entityFiles);

        // 生成实体对象键名与实体对象名的映射关系
        for (String projectKey : ALLProjects) {
            genBill2EntityClassReleationMap(projectKey, false, billEntities, fileListModule, tableEntityManager,
                    entityFiles);
        }
        // 生成单据Key和表单Key的对应
        for (String projectKey : ALLProjects) {
            genDataObject2FormMap(projectKey, fileListModule, entityFiles);
        }
        // 生成 EntityClassMap4Project
        for (String projectKey : ALLProjects) {
            genEntityClassMap4Project(projectKey, fileListModule, entityFiles);
        }

        List<ERPMetaMap> metaDataMapList = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
        // Builds one class per relation first, then a single WFMapEntityClassNameMap listing every
        // relation key.
        if (metaDataMapList != null && metaDataMapList.size() > 0) {
            for (int index = 0; index < metaDataMapList.size(); index++) {
                ERPMetaMap metaMap = metaDataMapList.get(index);
                genLinkedRelationEntity(metaMap, billEntities, tableEntityManager, fileListModule, entityFiles);
            }
            File wfMapClassNameMapFile = genRelationEntity(metaDataMapList, entityFiles);
            fileListModule.add("", wfMapClassNameMapFile);
        }
        // ------------生成dataMigration宿表实体类-----------------//
        MetaDataMigrationList metaDataMigrationList = metaFactory.getDataMigrationList();
        // Migration targets are generated before the plain data objects, so a key produced here is
        // skipped by the loop below.
        for (int index = 0; index < metaDataMigrationList.size(); index++) {
            String metaDataMigrationName = ((MetaDataMigrationProfile) metaDataMigrationList.get(index)).getKey();
            MetaDataMigration metaDataMigration = metaFactory.getDataMigration(metaDataMigrationName);
            genDataMigration(metaDataMigration, dataObjectMap, entityFiles);
        }

        MetaDataObjectList metaDataObjectList = metaFactory.getDataObjectList();
        for (int index = 0; index < metaDataObjectList.size(); index++) {
            MetaDataObjectProfile dataObjectProfile = metaDataObjectList.get(index);
            String metaDataObjectKey = dataObjectProfile.getKey();
            IMetaProject prject = dataObjectProfile.getProject();
            String extend = dataObjectProfile.getExtend();
            // Skips BPM and WorkItem, keys already generated, and data objects with a non-empty
            // extend value.
            if (pshouldGenDataObject(metaDataObjectKey) && !dataObjectMap.contains(metaDataObjectKey)
                    && StringUtils.isEmpty(extend)) {
                genDataObjectEntity(prject, dataObjectMap, metaDataObjectKey, entityFiles);
            }
        }
        genBillToDicConfig(fileListModule, entityFiles);
        // 生成多语
        GenI18nEntityNew.getInstance().genI18n(metaFactory, entityFiles);
        GenMessageEntity.getInstance().genMessageEntity(metaFactory, entityFiles);
        GenParameterIDEntity.getInstance().gen(metaFactory, entityFiles);

        genIEntityClassmap(ALLProjects, entityFiles);

        // 删除不再需要的文件
        entityFiles.deleteUnnecessaryFiles();

        stopWatch.stop();
        LogInfo(new StringBuilder("实体对象已生成，刷新erp-entity-core工程！耗时: ").append(stopWatch.getTime())
                .append(" ms").toString());
    }

    /**
     * Writes the ServiceLoader provider file
     * META-INF/services/com.vellelia.erp.entity.IEntityClassMap with one class name per line. For
     * example, package "a.b" gives "a.b.classmap.EntityClassMap". The loop always covers
     * ALLProjects.
     */
    private void genIEntityClassmap(Set<String> projects, EntityFiles entityFiles) throws Throwable {
        // 生成EntityClassmap
        StringBuilder s = new StringBuilder(512);
        for (String projectKey : ALLProjects) {
            String packageName = getPackageName(projectKey);
            s.append(String.format(Template_Str, packageName)).append("\n");
        }
        // Removes the trailing newline left by the loop. ALLProjects must not be empty: on an
        // empty builder this becomes delete(-1, 0), which throws StringIndexOutOfBoundsException.
        s.delete(s.length() - 1, s.length());
        String path = GenEntityFileUtils.getEntityFilePath(metaFactory, "", true);
        path = new StringBuilder(String.valueOf(path)).append(File.separator).append("META-INF").append(File.separator)
                .append("services").toString();
        File file = new File(new StringBuilder(String.valueOf(path)).append(File.separator).append(IEntityClassMap_FileName)
                .toString());
        entityFiles.saveFile(file, s.toString());
    }

    /**
     * Logs only when the current run asked for it. Timings are measured either way.
     */
    private void LogInfo(String log) {
        if (isShowLog)
            LogSvr.getInstance().info(log);
    }

    /**
     * False only for BPM and WorkItem, compared case-insensitively.
     */
    private boolean pshouldGenDataObject(String dataObjectKey) throws Throwable {
        if (!"BPM".equalsIgnoreCase(dataObjectKey)) {
            if (!"WorkItem".equalsIgnoreCase(dataObjectKey)) {
                return true;
            }
        }
        return false;
    }

    private void genDataMigration(MetaDataMigration metaDataMigration, List<String> dataMigrationTgtDBKeys,
            EntityFiles entityFiles) throws Throwable {
        String tgtDataObjectKey = metaDataMigration.getTgtDataObjectKey();
        if (dataMigrationTgtDBKeys.contains(tgtDataObjectKey))
            return;

        genDataObjectEntity(metaDataMigration.getProject(), dataMigrationTgtDBKeys, tgtDataObjectKey, entityFiles);
    }

    private void genDataObjectEntity(IMetaProject project, List<String> dataMigrationTgtDBKeys, String tgtDataObjectKey,
            EntityFiles entityFiles) throws Throwable {
        MetaDataObject dataObject = metaFactory.getDataObject(tgtDataObjectKey);
        // Returns before the key is recorded in the list. Data objects with secondary type 4
        // therefore produce no file and are looked up again each time they are met.
        if (dataObject.getSecondaryType() == 4)
            return;

        String projectKey = project.getKey();
        String packageName = getPackageName(projectKey);

        // Recording the key here is what makes later calls for the same data object skip it (see
        // the checks in genDataMigration and in the data object loop of genEntity).
        dataMigrationTgtDBKeys.add(tgtDataObjectKey);

        StringBuilder sb = new StringBuilder(65536);
        StringBuilderUtils.addClassJavaDoc(sb, true);

        // The data object key becomes the class and file name, so it must be a valid Java
        // identifier.
        StringBuilderUtils.append(sb, new StringBuilder("public class ").append(tgtDataObjectKey).append(" {\n")
                .toString());

        // The class holds a constant named after itself whose value is the data object key. Java
        // allows a field to share the class name.
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String ").append(tgtDataObjectKey)
                .append(" = \"").append(tgtDataObjectKey).append("\";\n").toString());

        Iterator<MetaTable> tables = dataObject.getTableCollection().iterator();
        HashMap<String, String> metaColumnKeyMap = new HashMap<String, String>();

        while (tables.hasNext()) {
            MetaTable table = tables.next();
            Iterator<MetaColumn> columns = table.iterator();
            while (columns.hasNext()) {
                MetaColumn column = columns.next();
                String columnKey = column.getKey();
                if (StringUtil.isBlankOrNull(columnKey))
                    continue;
                // Only the first occurrence of a column key across all tables becomes a constant,
                // because a Java class cannot declare the same field twice. Its caption comes from
                // the first table that has it. Blank or null keys are skipped.
                if (metaColumnKeyMap.containsKey(columnKey))
                    continue;
                else {
                    metaColumnKeyMap.put(columnKey, columnKey);
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, new StringBuilder(" * ").append(column.getCaption()).append("(")
                            .append(column.getKey()).append(")的列名Key <br>\n").toString());
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, new StringBuilder("public static final String ").append(column
                            .getKey()).append(" = \"").append(column.getKey()).append("\";\n").toString());
                    StringBuilderUtils.append(sb, "\n");
                }
            }
        }
        StringBuilderUtils.append(sb, "}\n");

        saveJava(projectKey, packageName, tgtDataObjectKey, sb, true, entityFiles);
    }

    private File genRelationEntity(List<ERPMetaMap> metaDataMapList, EntityFiles entityFiles) throws Throwable {
        // Returns null on an empty list. genEntity only calls this after checking that the list is
        // non-empty, so it never adds null to the file list.
        if (metaDataMapList == null || metaDataMapList.size() == 0)
            return null;
        // The name map is not tied to one project, so a null project key is passed on.
        String projectKey = null;
        String packageName = getWFMapPackageName(projectKey);
        StringBuilder sb = new StringBuilder(65536);
        StringBuilderUtils.addClassJavaDoc(sb, true);

        StringBuilderUtils.append(sb, "public class WFMapEntityClassNameMap {\n");

        for (int index = 0; index < metaDataMapList.size(); index++) {
            ERPMetaMap metaMap = metaDataMapList.get(index);
            StringBuilderUtils.append1(sb, "\n");
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, new StringBuilder(" * ").append(metaMap.getCaption()).append("\n")
                    .toString());
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, new StringBuilder("public final static String ").append(metaMap.getKey())
                    .append(" = \"").append(metaMap.getKey()).append("\";\n").toString());
        }

        StringBuilderUtils.append(sb, "}\n");

        File file = saveJava(projectKey, packageName, "WFMapEntityClassNameMap", sb, true, entityFiles);
        return file;
    }

    private void genLinkedRelationEntity(ERPMetaMap metaMap, Map<String, File> billEntities,
            ModuleTableEntityManager tableEntityManager, ModuleFileList fileList, EntityFiles entityFiles)
            throws Throwable {
        IMetaProject project = metaMap.getProject();
        // A map without a project gives a null project key, the same value genRelationEntity uses.
        String projectKey = project == null ? null : project.getKey();
        String packageName = getWFMapPackageName(projectKey);
        StringBuilder sb = new StringBuilder(65536);

        String relationKey = metaMap.getKey();
        StringBuilderUtils.append(sb, "/**\n");
        StringBuilderUtils
                .append(sb, new StringBuilder(" * ").append(metaMap.getCaption()).append("\n").toString());

        StringBuilderUtils.addClassJavaDoc(sb, false);

        StringBuilderUtils.append(sb, " */\n");
        StringBuilderUtils.append(sb, "public class ", relationKey, " {\n");

        // Values are copied into the Java string literals unchanged, so they must contain no
        // double quote, backslash or line break. A null getter result appears as the literal
        // "null", and the boolean getters give "true" or "false".
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String ").append(metaMap.getKey())
                .append(" = \"").append(metaMap.getKey()).append("\";\n").toString());

        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String AllowSurplus = \"")
                .append(metaMap.getAllowSurplus()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String MaxPushValue = \"")
                .append(metaMap.getMaxPushValue()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String MapCondition = \"")
                .append(metaMap.getMapCondition()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String Description = \"")
                .append(metaMap.getDescription()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String MapRelationValue = \"")
                .append(metaMap.getMapRelationValue()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String AllowRemainderPush = \"")
                .append(metaMap.getAllowRemainderPush()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String MarkMapCount = \"")
                .append(metaMap.isMarkMapCount()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String PullDataOnly = \"")
                .append(metaMap.isPullDataOnly()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String RemainderPushValue = \"")
                .append(metaMap.getRemainderPushValue()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String MinPushValue = \"")
                .append(metaMap.getMinPushValue()).append("\";\n").toString());

        StringBuilderUtils.append1(sb, new StringBuilder("public static final String SrcDataObjectKey = \"")
                .append(metaMap.getSrcDataObjectKey()).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String TgtDataObjectKey = \"")
                .append(metaMap.getTgtDataObjectKey()).append("\";\n").toString());

        String srcFormKey = metaMap.getSrcFormKey();
        String tgtFormKey = metaMap.getTgtFormKey();

        StringBuilderUtils.append1(sb, new StringBuilder("public static final String SrcFormKey = \"")
                .append(srcFormKey).append("\";\n").toString());
        StringBuilderUtils.append1(sb, new StringBuilder("public static final String TgtFormKey = \"")
                .append(tgtFormKey).append("\";\n").toString());
        StringBuilderUtils.append1(sb, "\n");

        StringBuilderUtils.append(sb, "}\n");

        // Validation runs after the class text is built but before saveJava, so a bad mapping
        // throws and no file is written for this relation. The exception is not caught, so it also
        // ends the whole genEntity run.
        IDLookup srcIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(srcFormKey));
        IDLookup tgtIDLookup = IDLookup.getIDLookup(metaFactory.getMetaForm(tgtFormKey));
        ERPMetaSourceTableCollection sourceTableCollection = metaMap.getSourceTableCollection();
        // Source fields of type 2 are never checked. For source tables of type "Table", a type-0
        // field's definition must exist in the source form unless it is OID, SOID or POID. Every
        // other checked field must have a target key that exists in the target form.
        for (ERPMetaSourceTable metaSourceTable : sourceTableCollection) {
            for (MetaSourceField sourceField : metaSourceTable) {
                // 类型为2的来源字段不做检查
                if (sourceField.getType() == 2) {
                    continue;
                }
                if ("Table".equals(metaSourceTable.getType())) {
                    if (sourceField.getType() == 0) {
                        String srcKey = sourceField.getDefinition();
                        // 源明细字段为OID、SOID不做检查
                        if ((!srcKey.equalsIgnoreCase("OID")) && (!srcKey.equalsIgnoreCase("SOID"))
                                && !srcKey.equalsIgnoreCase("POID") // 源为单据头字段为POID不做检查
                                && (!srcIDLookup.containFieldKey(srcKey))) {
                            throw new RuntimeException(new StringBuilder("映射边").append(relationKey)
                                    .append("中下推源字段").append(srcKey).append("在源表单").append(srcFormKey)
                                    .append("中不存在！").toString());
                        }
                    }
                }

                String tgtKey = sourceField.getTargetFieldKey();
                if (!tgtIDLookup.containFieldKey(tgtKey)) {
                    throw new RuntimeException(new StringBuilder("映射边").append(relationKey).append("中下推目标字段")
                            .append(tgtKey).append("在目标表单").append(tgtFormKey).append("中不存在！").toString());
                }
            }
        }

        File file = saveJava(projectKey, packageName, relationKey, sb, true, entityFiles);
        fileList.add("_", file);
    }

}
