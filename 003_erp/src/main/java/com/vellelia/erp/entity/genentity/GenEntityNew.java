package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.genentity.utils.MetaUtils;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.paratable.MetaParaGroup;
import com.vellelia.yigo.meta.paratable.MetaParaItem;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.compare.ObjectToStringComparator;
import org.apache.commons.lang3.time.StopWatch;
import static com.vellelia.erp.genentity.utils.StringBuilderUtils.addClassJavaDoc;
import static com.vellelia.erp.genentity.utils.StringBuilderUtils.append1;
import static com.vellelia.erp.genentity.utils.StringBuilderUtils.append;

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
    /**
     * Keyed by capitalized form name. A hit means the form class is imported from the package of
     * the mapped project.
     */
    private static final Map<String, String> Form_Projects;
    /**
     * Keyed by table entity name. A hit adds an import for that entity class to the generated map.
     */
    public static final Map<String, TableRef> Table_Projects;
    /**
     * For these form keys, only the main table counts as a single-row head table. For all other
     * forms, a table with tableMode 0 is the head.
     */
    private static final List<String> OrgDataDictionaryKeyList = new ArrayList<String>();
    private static Map<String, List<MetaComponent>> allComponentsCahce = new ConcurrentHashMap<String, List<MetaComponent>>();
    /**
     * This has the same rule as the component cache: entries are keyed by form key, shared by all
     * instances and never evicted.
     */
    private static Map<String, Map<String, AbstractMetaObject>> allUIComponentsCahce = new ConcurrentHashMap<String, Map<String,AbstractMetaObject>>();
    // key:itemKey value:projectKey
    private static final Map<String, String>	    Dict_Projects;
    static {
        OrgDataDictionaryKeyList.add("AM_DepreciationArea");
        OrgDataDictionaryKeyList.add("PP_ProductOrderType");
        OrgDataDictionaryKeyList.add("Version");
        OrgDataDictionaryKeyList.add("CO_AllocationStructure");
        OrgDataDictionaryKeyList.add("CO_CalculationBase");
        OrgDataDictionaryKeyList.add("V_Account");
        OrgDataDictionaryKeyList.add("FI_PaymentMethod");
        OrgDataDictionaryKeyList.add("PS_NetworkType");
        OrgDataDictionaryKeyList.add("V_Customer");
        OrgDataDictionaryKeyList.add("V_Material");
        OrgDataDictionaryKeyList.add("V_Vendor");
        ALLProjects = new HashSet<String>();
        Dict_Projects = new HashMap<String, String>();
        Form_Projects = new HashMap<String, String>();
        Table_Projects = new HashMap<String, TableRef>();
    }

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
            String metaDataMigrationName = metaDataMigrationList.get(index).getKey();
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

    /**
     * Generates TableEntityMetaTableKeysMap, which maps each table entity name to a form class
     * constant for every form-bound table that passes the filters below.
     */
    private File genTableEntityMetaTableKeysMap(
            boolean isModule,
            ModuleTableEntityManager tableEntityManager, 
            ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(4096);
        // A null project gives the module-level package, with no classmap suffix.
        String packageName = getPackageName(null);
        this.addImports("java.util.Map");
		
        //类声明注释
        StringBuilderUtils.addClassJavaDoc(sb, true);
			
        StringBuilderUtils.append(sb, "public class ", "TableEntityMetaTableKeysMap {\n");	

        StringBuilderUtils.append1(sb, "public static void init(Map<String, String> tableEntityMetaTableKeys) {\n");
		
        int count=0, row = 0;
		
        StringBuilder sbtmp = new StringBuilder(4096);
        StringBuilderUtils.append1(sbtmp, "public static void init_", count, "(Map<String, String> tableEntityMetaTableKeys) {\n");

        MetaFormList formList = metaFactory.getMetaFormList();
        MetaFormProfile metaFormProfile = null;
        Iterator<TableEntity> it = tableEntityManager.tableEntities.values().iterator();
        while (it.hasNext()) {
            TableEntity tableEntity = it.next();
            Iterator<String> metaTaleIt = tableEntity.metaTableList.keySet().iterator();
            while (metaTaleIt.hasNext()) {
                String formKey = metaTaleIt.next();
                // Forms whose key ends with DictEdit are never mapped.
                if(formKey.endsWith("DictEdit"))
                    continue;
				
                metaFormProfile = formList.get(formKey);
                if(metaFormProfile == null) 
                    continue;
				
                int formType = metaFormProfile.getFormType();
                String projectKey = metaFormProfile.getProject().getKey();
                // Skips forms rejected by isNeedGen, FIReport resources in the ficonfig project,
                // keys listed in NoGenEntity, and forms of type 8.
                if(!isNeedGen(projectKey, formKey, formType) || 
                    "ficonfig".equals(projectKey) && metaFormProfile.getResource().contains("FIReport") ||
                        NoGenEntity.isNoGenMetaFormKey(formKey) ||
                        formType == 8) {
                    continue;
                }
				
                boolean isNeedGen = initEntity.entityNeedGenMap.containsKey(formKey) && initEntity.entityNeedGenMap.get(formKey);
                if(!isNeedGen && formType == 8) {
                    continue;
                }
				
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                // Forms that extend another form are skipped.
                if(!StringUtil.isBlankOrNull(metaForm.getExtend())) {
                    continue;
                }
				
                MetaTable metaTable = tableEntity.metaTableList.get(formKey);
				
                if(metaTable.isT())
                    continue;
				
                RefParameter<String> orgBeanName = new RefParameter<String>();
                String tableEntityName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);
                // From here on, formKey holds the capitalized class name, which is used both for
                // the import lookup and in the generated code.
                formKey = this.getNameHelper().capitalizeBillName(formKey);
                if(Form_Projects.containsKey(formKey)) {
                    this.addImports(getPackageName(Form_Projects.get(formKey)) + "." + formKey);
                }
                // The generated line reads a static member named like the class itself: a form key
                // capitalized to X yields X.X.
                StringBuilderUtils.append1(sbtmp, "    tableEntityMetaTableKeys.put(\"", tableEntityName, "\", ", formKey, ".", formKey, ");\n");
                row++;
                // After 5000 put lines, the current init_ method is closed, a call to it is added
                // to init(), and the next one is opened. A Java method's bytecode may not exceed
                // 64 KB, so putting every row in one method could fail to compile.
                if (row == 5000) {
                    row = 0;
                    StringBuilderUtils.append(sbtmp, "    }\n\n");
					
                    StringBuilderUtils.append(sb, "        init_", count, "(tableEntityMetaTableKeys);\n");
                    count++;
                    StringBuilderUtils.append1(sbtmp, "public static void init_", count, "(Map<String, String> tableEntityMetaTableKeys) {\n");
                }
            }

        }
        // The last opened method is always called and closed here, even when it is empty. This
        // happens when there are no rows, or when the row count is an exact multiple of 5000.
        StringBuilderUtils.append(sb, "        init_", count, "(tableEntityMetaTableKeys);\n");
        StringBuilderUtils.append(sbtmp, "    }\n");
        StringBuilderUtils.append(sb, "    }\n\n");
        // The helper methods are appended after init() is closed, so the generated class lists
        // init first and then init_0, init_1 and so on.
        StringBuilderUtils.append(sb, sbtmp);
		
        StringBuilderUtils.append(sb, "}\n");

        // 保存JAVA
        File file = saveJava("", packageName, "TableEntityMetaTableKeysMap", sb, true, entityFiles);
        return file;
    }

    /**
     * Generates Bill2EntityClassReleationMap, which registers for each bill the mapping from
     * database table name to table entity class. With a project key, only that project's forms are
     * written, and the class goes into the project's classmap package.
     */
    private File genBill2EntityClassReleationMap(String projectKey, 
            boolean isModule, 
            Map<String, File> billEntities, 
            ModuleFileList fileList, 
            ModuleTableEntityManager tableEntityManager, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(4096);
        String packageName = getPackageName(projectKey);
        if(projectKey != null) {
            packageName = packageName + ".classmap";
        }
		
        StringBuilderUtils.addClassJavaDoc(sb, true);
        StringBuilderUtils.append(sb, "public class ", "", "Bill2EntityClassReleationMap {\n\n");

        // One static field is reused for every bill, and each bill assigns a new instance before
        // it is registered.
        StringBuilderUtils.append(sb, "    static Bill2EntityClassReleation releation = null;\n\n");
		
        int curNum = 0, i = 0;
		
        this.addImports("java.util.Map");
        this.addImports("com.vellelia.erp.entity.util.Bill2EntityClassReleation");
		
        StringBuilderUtils.append1(sb, "private static void init_0(Map<String, Bill2EntityClassReleation> releations) {\n");

        Iterator<String> it = billEntities.keySet().iterator();
        while (it.hasNext()) {
        	
            // curNum counts every bill key, including those skipped below. The key at position 500
            // opens init_1, so init_0 holds at most 499 bills.
            curNum++;
        	
            // Every 500 bills start a new init_ method
            if(curNum%500 == 0 ) {
                // i ends as the index of the last opened method. With 1200 keys, i becomes 1 at
                // key 500 and 2 at key 1000, so init() calls three methods.
                i = curNum / 500;
        		
                StringBuilderUtils.append1(sb, "    }\n");
                StringBuilderUtils.append1(sb, "\n");
        		
                StringBuilderUtils.append1(sb, "private static void init_", i, "(Map<String,Bill2EntityClassReleation> releations) {\n");
            	
                this.addImports("java.util.Map");
            }

            String billName = it.next();

            MetaForm metaForm = metaFactory.getMetaForm(billName);
			
            // Bills that fail genMetaLinkedTable or belong to another project produce no entry,
            // but they still count toward the split into blocks of 500.
            if( !this.genMetaLinkedTable(metaForm) )
                continue;
			
            if(projectKey != null) {
                if(!projectKey.equals(metaForm.getProjectKey()))
                    continue;
            }

            StringBuilderUtils.append1(sb, "    releation = new Bill2EntityClassReleation(\"", billName, "\");\n");
			
            MetaTableCollection tableCol =  metaForm.getDataSource().getDataObject().getTableCollection();

            for(int i1=0; i1 < tableCol.size(); i1++) {

                MetaTable metaTable = tableCol.get(i1);

                if(metaTable.isT()) {
                    continue;
                }
				
                if(!isValidTable(metaTable))
                    continue;

                // The binding database table name is used when it is set; otherwise the table key
                // is used.
                String name = metaTable.getBindingDBTableName().length() > 0 ? metaTable.getBindingDBTableName() : metaTable.getKey();

                RefParameter<String> orgBeanName = new RefParameter<String>();
                String beanName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);
                if(Table_Projects.containsKey(beanName)) {
                    this.addImports(getPackageName(getTable_Project(beanName)) + "." + beanName);
                }
				
                StringBuilderUtils.append1(sb, "    releation.putTableName2TableEntityClass(\"", name, "\", ", beanName, ".class);\n");
            }

            StringBuilderUtils.append1(sb, "    releations.put(\"", billName, "\", releation);\n");

        }
        StringBuilderUtils.append1(sb, "}\n");
        
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "public static void init(Map<String, Bill2EntityClassReleation> releations) {\n");
        
        
        // This must reach every init_N opened in the loop. With no bill keys, i stays 0 and only
        // the empty init_0 is called.
        for(int ii = 0; ii <= i; ++ii) {
            StringBuilderUtils.append1(sb, "    init_", ii, "(releations);\n");
        }
        
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append(sb, "}\n");

        File file = saveJava("", packageName, "Bill2EntityClassReleationMap", sb, true, entityFiles);
        return file;
    }

    /**
     * Generates DataObject2FormMap. With a project key, only that project's forms are considered.
     */
    private File genDataObject2FormMap(String projectKey, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(4096);
        String packageName = getPackageName(projectKey);
        if(projectKey != null) {
            packageName = packageName + ".classmap";
        }
		
        this.addImports("java.util.Map");
		
        StringBuilderUtils.append(sb, "/**\n");
        StringBuilderUtils.append(sb, " * 记录DataObjectKey到FormKey的关系，只记录DataObjectKey到FormKey值不相同的\n");
        // 注释
        StringBuilderUtils.addClassJavaDoc(sb, false);
        StringBuilderUtils.append(sb, " */\n");
		
        StringBuilderUtils.append(sb, "public class DataObject2FormMap {\n");
        StringBuilderUtils.append1(sb, "public static void init(Map<String, String> map) {\n");

        Set<String> objectDataKeySet = new HashSet<String>();
        Iterator<MetaFormProfile> formProfileIt = metaFactory.getMetaFormList().iterator();
        while(formProfileIt.hasNext()) {
            MetaFormProfile formProfile = formProfileIt.next();
            MetaForm metaForm = formProfile.getForm();
            // Forms marked i18n are skipped.
            if(metaForm.isI18n())
                continue;
			
            if(projectKey != null) {
                if(!projectKey.equals(metaForm.getProjectKey()))
                    continue;
            }
			
            MetaDataSource metaDataSource = metaForm.getDataSource();
            // Forms without a data source have no data object key and are skipped.
            if(metaDataSource == null)
                continue;
			
            MetaDataObject metaDataObject = metaDataSource.getDataObject();
            String dataObjectKey = metaDataObject.getKey();
            // Only the first form seen for a data object counts. The key is recorded even when it
            // equals the form key, so a later form sharing that data object never adds an entry.
            if(objectDataKeySet.contains(dataObjectKey))
                continue;
			
            String formKey		  = metaForm.getKey();
            if(!dataObjectKey.equals(formKey)) {
                StringBuilderUtils.append1(sb, "    map.put(\"", dataObjectKey, "\", \"", formKey, "\");\n");
            }
			
            objectDataKeySet.add(dataObjectKey);
        }
        objectDataKeySet.clear();

        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append(sb, "}\n");

        File file = saveJava("", packageName, "DataObject2FormMap", sb, true, entityFiles);
        fileList.add("_", file);
		
        return file;
    }

    private File genEntityClassMap4Project(String projectKey, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(4096);
        String packageName = getPackageName(projectKey);
        if(projectKey != null) {
            packageName = packageName + ".classmap";
        }
		
        this.addImports("java.util.Map");
        this.addImports("com.vellelia.erp.entity.IEntityClassMap");
        this.addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
        this.addImports("com.vellelia.erp.entity.util.Bill2EntityClassReleation");
		
        this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		
        StringBuilderUtils.addClassJavaDoc(sb, true);
        // The generated class refers to TableEntityClassMap, BillEntityClassMap,
        // Bill2EntityClassReleationMap, DataObject2FormMap and GeneratorLoader without imports, so
        // those classes must sit in this same package.
        StringBuilderUtils.append(sb, "public class EntityClassMap implements IEntityClassMap {\n");
		
        StringBuilderUtils.append(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public void initTableEntityClassMap(Map<String, String> tableEntityNames) {\n");
        StringBuilderUtils.append1(sb, "    TableEntityClassMap.init(tableEntityNames);\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public void initBillEntityClassMap(Map<String, Class<?>> billEntityNames) {\n");
        StringBuilderUtils.append1(sb, "    BillEntityClassMap.init(billEntityNames);\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public void initBill2EntityClassReleationMap(Map<String, Bill2EntityClassReleation> bill2EntityClassReleations) {\n");
        StringBuilderUtils.append1(sb, "    Bill2EntityClassReleationMap.init(bill2EntityClassReleations);\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public void initDataObject2FormMap(Map<String, String> dataObject2Form) {\n");
        StringBuilderUtils.append1(sb, "    DataObject2FormMap.init(dataObject2Form);\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    return new GeneratorLoader().getLoader(context, formKey, tableKey);\n");
        StringBuilderUtils.append1(sb, "}\n");
		
        StringBuilderUtils.append(sb, "}\n");
		
        File file = saveJava("", packageName, "EntityClassMap", sb, true, entityFiles);
        fileList.add("_", file);

        return file;
    }

    /**
     * Generates EntityClassNameMap, the module-level lookup that answers name and class queries
     * from the maps filled by all registered IEntityClassMap services.
     */
    private File genEntityClassNameMap(
            boolean isModule,
            ModuleTableEntityManager tableEntityManager,
            Map<String, File> billEntities, 
            ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(65536);
        String packageName = getPackageName(null);
		
        this.addImports("java.util.HashMap");
        this.addImports("java.util.Map");
        this.addImports("com.vellelia.erp.entity.util.IEntityClassNameMap");
        this.addImports("com.vellelia.erp.entity.util.Bill2EntityClassReleation");
        this.addImports("com.vellelia.erp.entity.IEntityClassMap");
        this.addImports("com.vellelia.yigo.serviceloader.YigoServiceLoader");
        StringBuilderUtils.addClassJavaDoc(sb, true);
        StringBuilderUtils.append(sb, "public class EntityClassNameMap implements IEntityClassNameMap {\n");
		
        StringBuilderUtils.append1(sb, "private final static Map<String, String> tableEntityNames = new HashMap<>();\n");
        StringBuilderUtils.append1(sb, "private final static Map<String, Class<?>> billEntityNames = new HashMap<>();\n");
        StringBuilderUtils.append1(sb, "private final static Map<String, Bill2EntityClassReleation> bill2EntityClassReleations = new HashMap<>();\n");
        StringBuilderUtils.append1(sb, "private final static Map<String, String> dataObject2Form = new HashMap<>();\n");
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "static {\n");
		
        // The generated static block merges the maps of every IEntityClassMap found by the service
        // loader into one set of maps. A later service overwrites entries with the same key.
        StringBuilderUtils.append1(sb, "    ", "Iterable<IEntityClassMap> services = YigoServiceLoader.load(IEntityClassMap.class);").append("\n");
        StringBuilderUtils.append1(sb, "    ", "for (IEntityClassMap service : services) {").append("\n");
        StringBuilderUtils.append1(sb, "    ", "    ", "service.initTableEntityClassMap(tableEntityNames);").append("\n");
        StringBuilderUtils.append1(sb, "    ", "    ", "service.initBillEntityClassMap(billEntityNames);").append("\n");
        StringBuilderUtils.append1(sb, "    ", "    ", "service.initBill2EntityClassReleationMap(bill2EntityClassReleations);").append("\n");
        StringBuilderUtils.append1(sb, "    ", "    ", "service.initDataObject2FormMap(dataObject2Form);").append("\n");
        StringBuilderUtils.append1(sb, "    ", "}\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public String getTableName(Class<?> clz) {\n");
        // Table names are looked up by the entity's simple class name, so entity classes with the
        // same simple name share one entry.
        StringBuilderUtils.append1(sb, "    return tableEntityNames.get(clz.getSimpleName());\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public String getMetaTableKey(Class<?> clz) {\n");
        StringBuilderUtils.append1(sb, "    return tableEntityNames.get(clz.getSimpleName());\n");
        StringBuilderUtils.append1(sb, "}\n");
		
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public String getBillKey(Class<?> clz) {\n");
        // The generated lookups dereference the map value directly, so the key must have been
        // registered by some service.
        StringBuilderUtils.append1(sb, "    return billEntityNames.get(clz.getSimpleName()).getSimpleName();\n");
        StringBuilderUtils.append1(sb, "}\n");

        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "public String getBillEntityName(String key) {\n");
        StringBuilderUtils.append1(sb, "    return billEntityNames.get(key).getSimpleName();\n");
        StringBuilderUtils.append1(sb, "}\n");
		
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public String getEntityClassName(String key) {\n");
        StringBuilderUtils.append1(sb, "    return billEntityNames.get(key).getName();\n");
        StringBuilderUtils.append1(sb, "}\n");
		
        StringBuilderUtils.append1(sb, "\n");
        this.addImports("com.vellelia.erp.entity.util.AbstractTableEntity");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
        StringBuilderUtils.append1(sb, "public Class<AbstractTableEntity> getTableEntityClass(String billKey, String tableName)\n");
        StringBuilderUtils.append1(sb, "    throws ClassNotFoundException {\n");
        StringBuilderUtils.append1(sb, "    Bill2EntityClassReleation releation = bill2EntityClassReleations.get(billKey);\n");
        StringBuilderUtils.append1(sb, "    return (Class<AbstractTableEntity>)releation.getTableEntityClassName(tableName);\n");
        StringBuilderUtils.append1(sb, "}\n");
		
        StringBuilderUtils.append1(sb, "\n");
        this.genEntityClassNameMap_getLoader(sb);
		
        StringBuilderUtils.append(sb, "}\n");
		
        File file = saveJava("", packageName, "EntityClassNameMap", sb, true, entityFiles);
        fileList.add("_", file);
		
        return file;
    }

    private File generatorGetLoader(String projectKey, boolean isModule, ModuleTableEntityManager tableEntityManager,
            Map<String, File> billEntities, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {

        StringBuilder sb = new StringBuilder(65536);

        String packageName = getPackageName(projectKey);

        // With a project key, output goes to the ".classmap" subpackage. A null key means forms
        // from all projects are included.
        if (projectKey != null) {
            packageName += ".classmap";

        }

        StringBuilderUtils.addClassJavaDoc(sb, true);
        StringBuilderUtils.append(sb, "public class GeneratorLoader {\n");

        StringBuilder loaderMethods = new StringBuilder(512);
        Map<String, Integer> dataMap = new HashMap<String, Integer>(26);
        MetaFormList metaFormList = metaFactory.getMetaFormList();

         Map<String, Set<MetaFormProfile>> formMap = new HashMap<String, Set<MetaFormProfile>>(26);
         for (MetaFormProfile metaFormProfile : metaFormList) {
                  if(metaFormProfile.getForm().isI18n())
                {
                      continue;
                }
                if(projectKey != null && !projectKey.equals(metaFormProfile.getProject().getKey()))
                {
                    continue;
                }
				
				
                // Forms are grouped by the lowercased first character of their key, giving one
                // getLoader_<c> method per character so no single generated method grows too
                // large.
                String key = metaFormProfile.getKey().toLowerCase();
                char c = key.charAt(0);
                // getOrDefault does not store the new set, so the put below is needed to keep it.
                // The LinkedHashSet keeps forms in form-list order within one letter.
                Set<MetaFormProfile> formProfiles = formMap.getOrDefault(String.valueOf(c), new LinkedHashSet<MetaFormProfile>(256));
                formProfiles.add(metaFormProfile);
                formMap.put(String.valueOf(c), formProfiles);
				
            }
        Set<Map.Entry<String, Set<MetaFormProfile>>> entries = formMap.entrySet();
        for (Map.Entry<String, Set<MetaFormProfile>> entry : entries) {
            int validFormIndex = 0;
            String key = entry.getKey();
            Set<MetaFormProfile> metaFormProfiles = entry.getValue();
            for (MetaFormProfile metaFormProfile : metaFormProfiles) {
                int validTableIndex = 0;
                String formProjectKey = metaFormProfile.getProject().getKey();
                String formKey = metaFormProfile.getKey();
                int formType = metaFormProfile.getFormType();
                if (!isNeedGen(formProjectKey, formKey, formType)) {
                    continue;
                }
				
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                // Extended forms are skipped. Generation is checked again using the loaded form's
                // own key and type.
                if (!StringUtil.isBlankOrNull(metaForm.getExtend()) || !isNeedGen(formProjectKey, metaForm.getKey(), metaForm.getFormType())) {
                    continue;
                }
                if ("ficonfig".equals(formProjectKey) && metaFormProfile.getResource().contains("FIReport")) {
                    continue;
                }
				
                if (projectKey != null && !projectKey.equals(formProjectKey)) {
                    continue;
                }
				
                String billName = getNameHelper().capitalizeBillName(metaForm.getKey());
                // Only forms that already have a bill entity class get a branch.
                if (billEntities.containsKey(billName)) {
                    MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
                    int tableSize = metaTableCol.size();
                    if (tableSize == 0) {
                        continue;
                    }
                    // 先确定有哪些数据表，才输出，避免结果为空
                    List<MetaTable> metaTables = new ArrayList<MetaTable>(tableSize);
                    for (int j = 0; j < tableSize; j++) {
                        MetaTable metaTable = metaTableCol.get(j);
                        if (! metaTable.isPersist()) {
                            continue;
                        }
                        if (metaTable.isT()) {
                            continue;
                        }
                        metaTables.add(metaTable);
                    }
					
                    if (metaTables.size() == 0) {
                        continue;
                    }
					
                    // The first emitted form of a letter opens that letter's method and records
                    // its name for the dispatcher built in genGetLoader_getLoader.
                    if (validFormIndex == 0) {
                        addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
                        addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
                        StringBuilderUtils.append1(sb, "/**\n");
                        StringBuilderUtils.append1(sb, " * 根据表单的Key和表索引取表实体的加载器,表单key为字母", key, "开头的加载器\n");
                        StringBuilderUtils.append1(sb, " * @param context\n");
                        StringBuilderUtils.append1(sb, " * @param formKey\n");
                        StringBuilderUtils.append1(sb, " * @param tableKey\n");
                        StringBuilderUtils.append1(sb, " * @return\n");
                        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                        StringBuilderUtils.append1(sb, " */\n");
                        String loader = "getLoader_" + key;
                        StringBuilderUtils.append1(sb, "private AbstractTableLoader<?> ", loader, "(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
                        loaderMethods.append(";").append(loader);
                    }
					
                    // The first emitted form opens an "if", and later ones continue with "} else
                    // if". The chain is closed once after the last form of this letter.
                    StringBuilderUtils.append1(sb, "    ", (validFormIndex == 0 ? "" : "} else "), "if (", billName, ".", billName, ".equalsIgnoreCase(formKey)) {\n");
                    if (Form_Projects.containsKey(metaForm.getKey())) {
                        addImports(getPackageName(Form_Projects.get(metaForm.getKey())) + "." + billName);
                    }
					
                    for (MetaTable metaTable : metaTables) {
                        String dbTableName = metaTable.getBindingDBTableName();
                        if (!isValidTable(metaTable)) {
                            continue;
                        }
                        if (!isValidTableName(dbTableName.length() > 0 ? dbTableName : metaTable.getKey())) {
                            continue;
                        }
                        RefParameter<String> orgBeanName = new RefParameter<String>();
                        String tableName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);
                        // A table whose key equals its form key uses the "_Table1" class name for
                        // its import.
                        if (metaTable.getKey().equals(metaForm.getKey())) {
                            if (Table_Projects.containsKey(metaTable.getKey() + "_Table1")) {
                                addImports(getPackageName(getTable_Project(metaTable.getKey() + "_Table1")) + "." + metaTable.getKey() + "_Table1");
                            }
                        } else if (Table_Projects.containsKey(metaTable.getKey())) {
                            if (projectKey != null) {
                                if (projectKey.equals(getTable_Project(metaTable.getKey()))) {
                                    addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
                                }
                            } else {
                                addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
                            }
                        }
						
                        if (!tableName.equals(orgBeanName.getValue()) && Table_Projects.containsKey(tableName)) {
                            if (projectKey != null) {
                                if (projectKey.equals(getTable_Project(tableName))) {
                                    addImports(getPackageName(getTable_Project(tableName)) + "." + tableName);
                                }
                            } else {
                                addImports(getPackageName(getTable_Project(tableName)) + "." + tableName);
                            }
							
                        }
						
                        // When the table entity name differs from the original bean name, the key
                        // is compared against the generated "_TableName" constant rather than the
                        // constant named after the class.
                        StringBuilderUtils.append1(sb, "        ", (validTableIndex == 0 ? "" : "} else "), "if (", tableName, ".", tableName, tableName.equals(orgBeanName.getValue()) ? "" : "_TableName", ".equalsIgnoreCase(tableKey", ")) {\n");
                        StringBuilderUtils.append1(sb, "            return ", tableName, ".loader(context);\n");
						
                        validTableIndex++;
                    }
					
                    // The table chain is closed only if at least one table branch was written, so
                    // the braces stay balanced.
                    if (validTableIndex > 0) {
                        StringBuilderUtils.append1(sb, "        }\n");
                    }
					
                    validFormIndex++;
                }
            }
            // A letter with no emitted form gets neither a method nor a dataMap entry, so the
            // dispatcher has no case for it.
            if (validFormIndex > 0) {
                dataMap.put(key, validFormIndex);
                StringBuilderUtils.append1(sb, "    }\n");
                // The generated method returns null when no form or table key matches.
                StringBuilderUtils.append1(sb, "    return null;//throw new Exception(\"表单\" + formKey + \" 中 \" + tableKey + \" 表不存在\");\n");
                StringBuilderUtils.append1(sb, "}\n");
            }
        }
        genGetLoader_getLoader(sb, loaderMethods.toString(), dataMap);
        StringBuilderUtils.append(sb, "}\n");

        File file = saveJava("", packageName, "GeneratorLoader", sb, true, entityFiles);

        fileList.add("_", file);

        return file;
    }

    private void genGetLoader_getLoader(StringBuilder sb, String loaderMethods, Map<String, Integer> dataMap) {
        // Each loader name was appended with a leading ";", so the first one is stripped before
        // splitting; ";getLoader_a;getLoader_b" becomes ["getLoader_a", "getLoader_b"] instead of
        // starting with an empty element.
        if (loaderMethods.startsWith(";")) {
            loaderMethods = loaderMethods.substring(1);
        }
        addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
        addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据表单的Key和表Key取表实体的加载器\n");
        StringBuilderUtils.append1(sb, " * @param context\n");
        StringBuilderUtils.append1(sb, " * @param formKey\n");
        StringBuilderUtils.append1(sb, " * @param tableKey\n");
        StringBuilderUtils.append1(sb, " * @return\n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");
        StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
        String[] loader = loaderMethods.split(";");
        StringBuilderUtils.append1(sb, "    AbstractTableLoader<?> abstractLoader = null;\n");
        StringBuilderUtils.append1(sb, "    char c = formKey.charAt(0);\n");
        StringBuilderUtils.append1(sb, "    switch (c){\n");
        Set<Map.Entry<String, Integer>> entries = dataMap.entrySet();
        int index = 0;
        for (Map.Entry<String, Integer> entry : entries) {
            String key=entry.getKey();
            // The grouping key is lowercase, so a matching uppercase label is added to catch form
            // keys that start with either case.
            StringBuilderUtils.append1(sb,"    case '",key,"':\n");
            StringBuilderUtils.append1(sb,"    case '",entry.getKey().toUpperCase(),"': // 当前字符" + key + "的loader数:" + entry.getValue() + "\n");
            StringBuilderUtils.append1(sb,"        abstractLoader = ", loader[index],"(context, formKey, tableKey);\n");
            StringBuilderUtils.append1(sb, "        break;\n");
            ++ index;
        }
        StringBuilderUtils.append1(sb,"   }\n");
        StringBuilderUtils.append1(sb,"   return abstractLoader;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
    }

    private void genEntityClassNameMap_getLoader(StringBuilder sb) {

        addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
        addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
        addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
        addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");

        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据数据对象的Key和表Key取表实体的加载器\n");
        StringBuilderUtils.append1(sb, " * @param context\n");
        StringBuilderUtils.append1(sb, " * @param dataObjectKey\n");
        StringBuilderUtils.append1(sb, " * @param tableKey\n");
        StringBuilderUtils.append1(sb, " * @return\n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");

        StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getTableLoaderByDataObject(RichDocumentContext context, String dataObjectKey, String tableKey) throws Throwable {\n");
        // A data object key with no mapped form is used directly as the form key.
        StringBuilderUtils.append1(sb, "	String formKey = dataObject2Form.containsKey(dataObjectKey) ? dataObject2Form.get(dataObjectKey) : dataObjectKey;\n");
        StringBuilderUtils.append1(sb, "    return getLoader(context, formKey, tableKey);\n");
        StringBuilderUtils.append1(sb, "}\n");

        // 各工程的IEntityClassMap依次给出表单Key和表Key的加载器
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    for (IEntityClassMap service : YigoServiceLoader.load(IEntityClassMap.class)) {\n");
        StringBuilderUtils.append1(sb, "        AbstractTableLoader<?> loader = service.getLoader(context, formKey, tableKey);\n");
        StringBuilderUtils.append1(sb, "        if (loader != null) {\n");
        StringBuilderUtils.append1(sb, "            return loader;\n");
        StringBuilderUtils.append1(sb, "        }\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return null;\n");
        StringBuilderUtils.append1(sb, "}\n");
    }

    private File genBillEntityClassMap(String projectKey, boolean isModule, Map<String, File> billEntities, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(65536);

        String packageName = getPackageName(projectKey);

        if (projectKey != null) {
            packageName += ".classmap";
        }

        addImports("java.util.Map");
        StringBuilderUtils.addClassJavaDoc(sb, true);
        StringBuilderUtils.append(sb, "public class ", (isModule ? "" : ""), "BillEntityClassMap {\n");

        StringBuilderUtils.append1(sb, "public static void init(Map<String, Class<?>> billEntityNames) {\n");
        for (Iterator<String> it = billEntities.keySet().iterator(); it.hasNext();) {
            String billName = it.next();
            // Only bills found in Form_Projects are imported. Those belonging to another project
            // are left out when a project key is given.
            if (Form_Projects.containsKey(billName)) {
                if (projectKey != null && !projectKey.equals(Form_Projects.get(billName))) {
                    continue;
                }
                addImports(getPackageName(Form_Projects.get(billName)) + "." + billName);
            }
            StringBuilderUtils.append1(sb, "    billEntityNames.put(\"", billName, "\", ", billName, ".class);\n");
        }
        StringBuilderUtils.append(sb, "    }\n");

        StringBuilderUtils.append(sb, "}\n");

        File file = saveJava("", packageName, "BillEntityClassMap", sb, true, entityFiles);
        return file;
    }

    private File genTableEntityClassMap(String projectKey, boolean isModule, ModuleTableEntityManager tableEntityManager, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
        StringBuilder sb = new StringBuilder(4096);

        String packageName = getPackageName(projectKey);

        if (projectKey != null) {
            packageName += ".classmap";
        }

        addImports("java.util.Map");
        StringBuilderUtils.addClassJavaDoc(sb, true);
        StringBuilderUtils.append(sb, "public class TableEntityClassMap {\n");

        StringBuilderUtils.append1(sb, "public static void init(Map<String,String> tableEntityNames) {\n");

        RefParameter<String> orgBeanName;
        String tableEntityName;

        int count = 0, row = 0;
        StringBuilder sbtmp = new StringBuilder(4096);
        StringBuilderUtils.append1(sbtmp, "private static void init_", count, "(Map<String,String> tableEntityNames) {\n");
        for (Iterator<TableEntity> it = tableEntityManager.tableEntities.values().iterator(); it.hasNext();) {
            TableEntity tableEntity = it.next();
            Map<String, MetaTable> metaTableList = tableEntity.metaTableList;
            for (Iterator<String> metaTableIt = metaTableList.keySet().iterator(); metaTableIt.hasNext();) {
                String formKey = metaTableIt.next();
                if (formKey.endsWith("DictEdit")) {
                    continue;
                }
                // Table entries whose form key is not in the form list are skipped before
                // getMetaForm is called.
                if (metaFactory.getMetaFormList().get(formKey) == null) {
                    continue;
                }
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                if (metaForm.getFormType() == 8) {
                    continue;
                }
                if (NoGenEntity.isNoGenMetaFormKey(formKey)) {
                    continue;
                }
                MetaTable metaTable = metaTableList.get(formKey);
                if (metaTable.isT()) {
                    continue;
                }
                if (projectKey != null && !projectKey.equals(metaForm.getProjectKey())) {
                    continue;
                }

                orgBeanName = new RefParameter<String>();
                tableEntityName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);

                StringBuilderUtils.append1(sbtmp, "    tableEntityNames.put(\"", tableEntityName, "\", ", tableEntityName, ".", tableEntityName, ");\n");

                if (!metaTable.getKey().equals(formKey)) {
                    if (projectKey != null) {
                        if (projectKey.equals(getTable_Project(metaTable.getKey()))) {
                            if (Table_Projects.containsKey(metaTable.getKey())) {
                                addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
                            }
                        }

                    } else {
                        if (Table_Projects.containsKey(metaTable.getKey())) {
                            addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
                        }

                    }
                } else {
                    if (projectKey != null) {
                        if (projectKey.equals(getTable_Project(tableEntityName))) {
                            if (Table_Projects.containsKey(tableEntityName)) {
                                addImports(getPackageName(getTable_Project(tableEntityName)) + "." + tableEntityName);
                            }
                        }

                    } else {
                        if (Table_Projects.containsKey(tableEntityName)) {
                            addImports(getPackageName(getTable_Project(tableEntityName)) + "." + tableEntityName);
                        }
                    }
                }

                if (!tableEntityName.equals(orgBeanName.getValue())) {
                    if (Table_Projects.containsKey(tableEntityName)) {
                        addImports(getPackageName(Table_Projects.get(tableEntityName).getProjectKey()) + "." + tableEntityName);
                    }
                }

                // The generated puts are split into init_N methods of 5000 entries each, because
                // the JVM caps one method's bytecode at 64 KB. When a chunk fills, it is closed, a
                // call to it is added to init, and the next chunk is opened; 12000 entries give
                // init_0, init_1 and init_2, the last holding 2000.
                if (++row == 5000) {
                    row = 0;
                    StringBuilderUtils.append(sbtmp, "    }\n\n");

                    StringBuilderUtils.append(sb, "        init_", count, "(tableEntityNames);\n");

                    count++;
                    StringBuilderUtils.append1(sbtmp, "public static void init_", count, "(Map<String,String> tableEntityNames) {\n");
                }
            }
        }
        // The last chunk is always called and closed, even when it has no puts, as happens with
        // zero entries or an exact multiple of 5000.
        StringBuilderUtils.append(sb, "        init_", count, "(tableEntityNames);\n");
        StringBuilderUtils.append(sbtmp, "    }\n");
        StringBuilderUtils.append(sb, "    }\n\n");
        // The init_N helpers are written after init's closing brace, so they become sibling
        // methods of the generated class.
        StringBuilderUtils.append(sb, sbtmp);

        StringBuilderUtils.append(sb, "}\n");

        File file = saveJava("", packageName, "TableEntityClassMap", sb, true, entityFiles);
        return file;
    }

    private void genEntity(Map<String, File> billEntities, ModuleTableEntityManager tableEntityManager, ModuleFileList moduleFileList, List<String> dataObjectMap, EntityFiles entityFiles) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        for (Iterator<MetaFormProfile> it = metaFormList.iterator(); it.hasNext();) {
            MetaFormProfile profile = it.next();
            int formType = profile.getFormType();
            String formKey = profile.getKey();
            if (formKey.endsWith("DictEdit")) {
                continue;
            }

            String projectKey = profile.getProject().getKey();
            // A failure on one form is logged and the loop moves on to the remaining forms.
            try {
                MetaForm metaForm = metaFactory.getMetaForm(formKey);

                if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
                    continue;
                }

                if (metaForm.isI18n()) {
                    continue;
                }

                MetaDataSource dataSource = metaForm.getDataSource();
                // Forms skipped here still record their data object key in dataObjectMap.
                if (!isNeedGen(projectKey, formKey, formType)) {
                    if (dataSource != null) {
                        dataObjectMap.add(dataSource.getDataObject().getKey());
                    }
                    continue;
                }
                if ("ficonfig".equals(projectKey) && metaForm.getResource().contains("FIReport")) {
                    if (dataSource != null) {
                        dataObjectMap.add(dataSource.getDataObject().getKey());
                    }
                    continue;
                }

                genEntity(billEntities, metaForm, tableEntityManager, moduleFileList, dataObjectMap, entityFiles);
            } catch (Throwable e) {
                LogSvr.getInstance().error(e.getMessage(), e);
            }
        }

        // Data migration table entities are generated after all forms, whether or not any form
        // succeeded.
        genTableEntity4DataMigration(moduleFileList, tableEntityManager, entityFiles);
    }

    private void genTableEntity4DataMigration(ModuleFileList fileListModule, ModuleTableEntityManager tableEntityManager, EntityFiles entityFiles) throws Throwable {
        MetaDataMigrationList metaDataMigrationList = metaFactory.getDataMigrationList();
        for (Iterator<MetaDataMigrationProfile> iterator = metaDataMigrationList.iterator(); iterator.hasNext();) {
            MetaDataMigrationProfile profile = iterator.next();
            MetaDataMigration metaDataMigration = metaFactory.getDataMigration(profile.getKey());
            String dataObjectKey = metaDataMigration.getTgtDataObjectKey();
            MetaDataObject metaDataObject = metaFactory.getDataObject(dataObjectKey);
            for (Iterator<MetaTable> metaTableIterator = metaDataObject.getTableCollection().iterator(); metaTableIterator.hasNext();) {
                MetaTable metaTable = metaTableIterator.next();
                String beanName = metaTable.getKey();
                String projectKey = getTable_Project(beanName);
                HashMap<String, MetaTable> metaTablePropItems = tableEntityManager.getSameMetaTablePropItem(metaTable.getKey());
                if (metaTablePropItems == null) {
                    metaTablePropItems = new HashMap<String, MetaTable>();
                    metaTablePropItems.put(metaTable.getKey(), metaTable);
                }
                // A table can be the target of several data migrations, so each table entity is
                // generated only once and then recorded in the manager.
                if (!tableEntityManager.isGenTableEntity(beanName)) {
                    genTableEntity(projectKey, tableEntityManager.getTableEntity(beanName), null, metaTable, beanName, null, metaTable.getBindingDBTableName(),
                            metaTable.getKey(), false, fileListModule, entityFiles, tableEntityManager);
                    tableEntityManager.addGenTableEntity(beanName);
                }
            }
        }
    }

    private void genEntity(Map<String, File> billEntities, MetaForm metaForm, ModuleTableEntityManager tableEntityManager, ModuleFileList fileListModule, List<String> dataObjectMap, EntityFiles entityFiles) throws Throwable {
        IDLookup idLookup = IDLookup.getIDLookup(metaForm);
        // A form is skipped when it is not due for generation, is an FIReport resource in the
        // ficonfig project, extends another form, or has no data source or table collection.
        if (!isNeedGen(metaForm.getProject().getKey(), metaForm.getKey(), metaForm.getFormType())) {
            return;
        }
        if ("ficonfig".equals(metaForm.getProject().getKey()) && metaForm.getResource().contains("FIReport")) {
            return;
        }
        if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
            return;
        }
        String billEntityName = metaForm.getKey();
        int tableCount = 0;
        if (StringUtil.isBlankOrNull(metaForm.getDataSource())) {
            return;
        }
        MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
        MetaTableCollection tableCollection = dataObject.getTableCollection();
        if (tableCollection == null) {
            return;
        }
        MetaExtendCollection extendCollection = dataObject.getExtendCollection();
        if (tableCollection != null) {
            tableCount = dataObject.getTableCollection().size();
        }
        // When the data object has an extend collection, the two name arrays filled per table
        // index below are made at least as long as its size, and never shorter than the table count.
        if (extendCollection != null) {
            tableCount = Math.max(tableCount, extendCollection.size());
        }
        String[] tableEntitiesInBill = new String[tableCount];
        String[] orgTableEntitiesInBill = new String[tableCount];
        HashSet<String> tableEntitySet = new HashSet<String>();
        HashMap<String, String> tableEntity4MetaTableKey = new HashMap<String, String>();
        // The data object key is recorded before any table is generated, even when every table is
        // skipped.
        dataObjectMap.add(dataObject.getKey());
        for (int tableIndex = 0; tableIndex < dataObject.getTableCollection().size(); tableIndex++) {
            MetaTable metaTable = dataObject.getTableCollection().get(tableIndex);
            // Tables for which isT() is true get no table entity, which leaves their slot in the
            // name arrays unset.
            if (!metaTable.isT()) {
                genTableEntity(metaForm, billEntityName, metaTable, tableEntitiesInBill, orgTableEntitiesInBill, tableEntityManager, fileListModule, tableEntitySet, tableIndex, tableEntity4MetaTableKey, entityFiles);
            }
        }
        // The bill entity and its loader are written only while hasEntityName is set and the form
        // key is either absent from entityNeedGenMap or mapped to false.
        if (hasEntityName && (!initEntity.entityNeedGenMap.containsKey(metaForm.getKey()) || !initEntity.entityNeedGenMap.get(metaForm.getKey()))) {
            HashMap<String, String> stringConstants = genBillEntity(billEntities, tableEntitiesInBill, orgTableEntitiesInBill, metaForm, fileListModule, tableEntity4MetaTableKey, entityFiles,
                    tableEntityManager);
            genBillEntityLoader(tableEntitiesInBill, metaForm, stringConstants, fileListModule, idLookup, entityFiles);
        }
    }

    private void genTemplateFormConsts(Map<String, File> billEntities, ModuleTableEntityManager tableEntityManager, ModuleFileList fileListModule, List<String> dataObjectMap,
            EntityFiles entityFiles) throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        Set<String> set = new HashSet<String>();
        for (MetaFormProfile metaFormProfile : metaFormList) {
            // Only forms of type 8 get a template constants class. Forms that already have a bill
            // entity are skipped.
            if (metaFormProfile.getFormType() != 8) {
                continue;
            }
            String name = metaFormProfile.getKey();
            if (billEntities.containsKey(name)) {
                continue;
            }
            MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
            StringBuilder sb = new StringBuilder(1024 * 64);
            String projectKey = metaForm.getProject().getKey();
            String packageName = getPackageName(projectKey);
            // Backslashes become "/" because Java decodes a backslash-u sequence even inside a
            // comment, and such a sequence in the caption could break the generated source.
            String caption = metaForm.getCaption().replace("\\", "/") + "(" + metaForm.getKey() + ")";
            StringBuilderUtils.append(sb, "/**\n");
            StringBuilderUtils.append(sb, " * ", caption, "<br>\n");
            MetaDataSource dataSource = metaForm.getDataSource();
            MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
            MetaTableCollection tableCollection = dataObject == null ? null : dataObject.getTableCollection();
            if (tableCollection != null && tableCollection.size() > 0) {
                boolean isFirstTable = true;
                StringBuilderUtils.append(sb, " * ", "包含如下数据表:");
                for (MetaTable meta : tableCollection) {
                    RefParameter<String> orgBeanName = new RefParameter<String>();
                    String tableEntity = tableEntityManager.getTableEntityName(meta, metaForm, orgBeanName);

                    if (tableEntity == null) {
                        continue;
                    }
                    // The set is shared by every template form in this pass. A table entity name
                    // already used by an earlier form gets this form's key appended, so "Foo" seen
                    // again in form "Bar" becomes "Foo_Bar", and each generated class name stays
                    // unique.
                    if (set.contains(tableEntity)) {
                        tableEntity += "_" + name;
                    }
                    set.add(tableEntity);
                    // The first table name goes on the same line as the "包含如下数据表:" header, so only
                    // later names get the " * " prefix.
                    StringBuilderUtils.append(sb, isFirstTable ? "" : " * ", orgBeanName.getValue(), "<br>\n");
                    isFirstTable = false;
                    // 生成表实体
                    genTemplateTableConsts(billEntities, tableEntityManager, metaForm, tableEntity, meta, entityFiles);
                }
            }
            StringBuilderUtils.addClassJavaDoc(sb, false);
            StringBuilderUtils.append(sb, " */\n");
            String name_Template = name + "_" + "Template";
            StringBuilderUtils.append(sb, "public class ", name_Template, " {\n");
            // The constructor is protected so the constants class cannot be instantiated directly
            // but can still be subclassed.
            StringBuilderUtils.append1(sb, "protected ", name_Template, "() {}\n\n");
            // Each generated class carries a constant whose name and value are both its own key.
            StringBuilderUtils.append1(sb, "public static final String ", name, " = \"", name, "\";\n");
            Map<String, String> stringConstants = new ConcurrentHashMap<String, String>();
            Map<String, AbstractMetaObject> allUIComponents = getAllUIComponents(metaForm);
            for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
                String key = entry.getKey();
                boolean isNeedGen = true;
                AbstractMetaObject meta = entry.getValue();
                String compCaption = null;
                int controlType = -1;
                if (meta instanceof MetaGridCell) {
                    compCaption = ((MetaGridCell) meta).getCaption();
                    controlType = ((MetaGridCell) meta).getCellType();
                } else if (meta instanceof MetaComponent) {
                    compCaption = ((MetaComponent) meta).getCaption();
                    controlType = ((MetaComponent) meta).getControlType();
                }
                if (key == null || key.length() == 0) {
                    continue;
                }
                if (GenEntityNew.ignoreGen(key, controlType, false)) {
                    continue;
                }
                // Radio buttons in a group share one constant, which comes from the group head
                // only.
                if (meta instanceof MetaRadioButton) {
                    MetaRadioButton radioButton = (MetaRadioButton) meta;
                    isNeedGen = radioButton.isGroupHead();
                }
                if (!isNeedGen) {
                    continue;
                }
                // The key is capitalized before replace() runs, so the constant name has the same
                // form as the generated field names.
                key = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(key);
                key = replace(key);
                collectStringConstant(key, compCaption, stringConstants, false);
            }
            genStringConstant(stringConstants, sb);
            StringBuilderUtils.append(sb, "}\n");
            saveJava(projectKey, packageName, name_Template, sb, true, entityFiles);
        }
    }

    private void genTemplateTableConsts(Map<String, File> billEntities, ModuleTableEntityManager tableEntityManager, MetaForm metaForm, String tableEntity, MetaTable metaTable,
            EntityFiles entityFiles) throws Throwable {
        if (metaForm.getFormType() != 8) {
            return;
        }
        if (!isValidTable(metaTable) || metaTable.isAutoGen() || metaTable.isT()) {
            return;
        }
        String name = tableEntity;
        // A table that already has a generated entity gets no separate constants class.
        boolean genTableEntity = tableEntityManager.isGenTableEntity(name);
        if (genTableEntity) {
            return;
        }
        StringBuilder sb = new StringBuilder(1024 * 64);
        String projectKey = metaForm.getProject().getKey();
        String packageName = getPackageName(projectKey);

        StringBuilderUtils.append(sb, "/**\n");
        // Each column contributes a constant built from its capitalized key, with the column
        // caption as text.
        StringBuilderUtils.append(sb, " * ", metaTable.getCaption(), "(", metaTable.getBindingDBTableName(), ")数据库表", "<br>\n");
        StringBuilderUtils.addClassJavaDoc(sb, false);
        StringBuilderUtils.append(sb, " */\n");
        StringBuilderUtils.append(sb, "public class ", name, " {\n");
        StringBuilderUtils.append1(sb, "protected ", name, "() {}\n\n");
        StringBuilderUtils.append1(sb, "public static final String ", name, " = \"", name, "\";\n");

        Map<String, String> stringConstants = new ConcurrentHashMap<String, String>();
        for (MetaColumn metaColumn : metaTable) {
            String metaColumnCaption = metaColumn.getCaption();
            metaColumnCaption = replace(metaColumnCaption);
            String dbColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(metaColumn.getKey());
            collectStringConstant(dbColumnName, metaColumnCaption, stringConstants, true);
        }
        genStringConstant(stringConstants, sb);

        StringBuilderUtils.append(sb, "}\n");
        saveJava(projectKey, packageName, name, sb, true, entityFiles);
    }

    /**
     * Builds the Java source of one bill entity class from a form, saves it, records the file in
     * billEntities under the class name and returns the collected string constants. Returns null
     * for forms that NoGenEntity excludes, so callers must handle null.
     */
    private HashMap<String, String> genBillEntity(Map<String, File> billEntities, String[] tableEntitiesInBill, String[] orgTableEntitiesInBill, MetaForm metaForm,
            ModuleFileList files, Map<String, String> tableEntity4MetaTableKey, EntityFiles entityFiles, ModuleTableEntityManager tableEntityManager) throws Throwable {
        String name = metaForm.getKey();

        if (NoGenEntity.isNoGenMetaFormKey(name)) { // 不生成的单据
            return null;
        }

        StringBuilder sb = new StringBuilder(65536);
        String projectKey = metaForm.getProject().getKey();
        String packageName = getPackageName(projectKey);
        this.addImports("com.vellelia.erp.entity.util.AbstractBillEntity");
        // Backslashes become slashes because the caption is pasted into the generated Javadoc and
        // into a string literal at 318, where a backslash would start an escape. For example,
        // caption "A\B" on form "K" gives "A/B(K)".
        String caption = metaForm.getCaption().replace("\\", "/") + "(" + metaForm.getKey() + ")";

        // 生成表头部分
        StringBuilderUtils.append(sb, "/**\n");
        StringBuilderUtils.append(sb, " * ", caption, "<br>\n");
        StringBuilderUtils.append(sb, " * 包含如下表实体:");
        boolean isFirstTable = true;
        for (String tableEntity : tableEntitiesInBill) {
            if (tableEntity != null) {
                // The first table name follows the "包含如下表实体:" text on the same line, and later
                // names start a new " * " Javadoc line. For tables A and B this gives
                // "包含如下表实体:A<br>\n * B<br>\n".
                StringBuilderUtils.append(sb, isFirstTable ? "" : " * ", tableEntity, "<br>\n");
                isFirstTable = false;
            }
        }
        StringBuilderUtils.addClassJavaDoc(sb, false);
        StringBuilderUtils.append(sb, " */\n");
        StringBuilderUtils.append(sb, "public class ", name, " extends AbstractBillEntity {\n");
        StringBuilderUtils.append1(sb, "protected ", name, "() {}\n\n");

        // ColumnNames Constant
        HashMap<String, String> stringConstants = new HashMap<String, String>(); // StringConstantName <=> DBColumnName
        StringBuilderUtils.append1(sb, "public static final String ", name, " = \"", name, "\";\n");
        // 生成单据界面选项
        {
            this.genBillEntity_UIOpt(sb, metaForm);
        }
        HashMap<String, String> allFieldKeys = new HashMap<String, String>(); // 全部字段列表

        // Headers
        Map<String, AbstractMetaObject> allUIComponents = getAllUIComponents(metaForm);
        HashMap<String, String> dbColumns = new HashMap<String, String>();
        Map<String, MetaGridCell> cells = new HashMap<String, MetaGridCell>();

        for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
            AbstractMetaObject abstractMetaObject = entry.getValue();
            // GridCell & formkey fieldkey
            MetaComponent component = null;
            MetaGridCell gridCell = null;
            int controlType = -1;
            String compCaption = null;
            String fieldKey = null;
            MetaDataBinding dataBinding = null;

            if (abstractMetaObject instanceof MetaComponent) {
                component = (MetaComponent) abstractMetaObject;
                // Panels, grids, blocks, dictionary views and toolbars produce no field constant.
                if (component instanceof MetaGridLayoutPanel || //
                        component instanceof MetaFlexFlowLayoutPanel || //
                        component instanceof MetaSplitPanel || //
                        component instanceof MetaTabPanel || //
                        component instanceof MetaSubDetail || //
                        component instanceof MetaGrid || //
                        component instanceof MetaBlock || //
                        component instanceof MetaDictView || //
                        component instanceof MetaToolBar //
                ) {
                    continue;
                }
                controlType = component.getControlType();
                compCaption = component.getCaption();
                fieldKey = component.getKey();
                dataBinding = component.getDataBinding();
            } else if (abstractMetaObject instanceof MetaGridCell) {
                gridCell = (MetaGridCell) abstractMetaObject;
                controlType = gridCell.getCellType();
                compCaption = gridCell.getCaption();
                fieldKey = gridCell.getKey();
                dataBinding = gridCell.getDataBinding();
                // Grid cells are recorded under their raw key, so the second pass at 174 skips
                // cells already handled here. Both sides compare keys before capitalization.
                cells.put(fieldKey, gridCell);
            }

            if (component != null) {
                // An unbound label that some component names as its buddy gets no constant. The
                // match ignores case and scans every component for each label.
                if (component instanceof MetaLabel && component.getDataBinding() == null) {
                    boolean isNeedGen = true;
                    for (MetaComponent innerComponent : getAllComponents(metaForm)) {
                        if (innerComponent.getBuddyKey().equalsIgnoreCase(component.getKey())) {
                            isNeedGen = false;
                            break;
                        }
                    }
                    if (!isNeedGen) {
                        continue;
                    }
                }
            }

            if (fieldKey == null || fieldKey.length() == 0 || ignoreGen(fieldKey, controlType, false)) {
                continue;
            }
            boolean isNeedGen = true;
            if (component != null) {
                // Only the group head of a radio group produces the field constant. Every radio
                // button, head or not, still gets its own _Value constant below.
                if (component instanceof MetaRadioButton) {
                    MetaRadioButton radioButton = (MetaRadioButton) component;
                    isNeedGen = radioButton.isGroupHead();
                }
            }

            if (isNeedGen) {
                // allFieldKeys holds the key after capitalizeFieldName and replace, in that order.
                fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
                fieldKey = replace(fieldKey);

                String dbcolumName = "";
                if (dataBinding != null) {
                    dbcolumName = dataBinding.getColumnKey();
                }

                dbColumns.put(dbcolumName, dbcolumName);
                collectStringConstant(fieldKey, compCaption, stringConstants, false);
                allFieldKeys.put(fieldKey, fieldKey);
            }

            if (component != null && component instanceof MetaRadioButton) {
                MetaRadioButton radioButton = (MetaRadioButton) component;
                String value = radioButton.getSelectedValue();
                String key = radioButton.getKey();

                StringBuilderUtils.append1(sb, "/**\n");
                StringBuilderUtils.append1(sb, " * 单选按钮" + key + "选中的值\n");
                StringBuilderUtils.append1(sb, " */\n");
                // The constant name uses the raw key, not the capitalized one. For example, key
                // "Rb1" with selected value "A" gives: public static final String Rb1_Value = "A";
                StringBuilderUtils.append1(sb, "public static final String ", key + "_Value", " = \"", value, "\";\n");
                StringBuilderUtils.append1(sb, "\n");
            }
        }

        // Grid cells missing from allUIComponents are picked up here, so their columns also get
        // constants.
        for (MetaGridCell gridCell : metaForm.getAllGridCells()) {
            String fieldKey = gridCell.getKey();
            if (ignoreGen(fieldKey, gridCell.getCellType(), false) || cells.containsKey(fieldKey)) {
                continue;
            }
            fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
            fieldKey = replace(fieldKey);
            String dbcolumName = "";
            if (gridCell.getDataBinding() != null) {
                dbcolumName = gridCell.getDataBinding().getColumnKey();
            }
            collectStringConstant(fieldKey, gridCell.getCaption(), stringConstants, false);
            allFieldKeys.put(fieldKey, fieldKey);
            dbColumns.put(dbcolumName, dbcolumName);
        }
        // The system columns always get a constant unless a control already binds to that exact
        // column name. dbColumns serves only as a set for these checks, so the "" entries from
        // unbound controls do not matter.
        if (!dbColumns.containsKey("OID")) {
            collectStringConstant("OID", "OID", stringConstants, false);
        }
        if (!dbColumns.containsKey("SOID")) {
            collectStringConstant("SOID", "SOID", stringConstants, false);
        }
        if (!dbColumns.containsKey("POID")) {
            collectStringConstant("POID", "POID", stringConstants, false);
        }
        if (!dbColumns.containsKey("VERID")) {
            collectStringConstant("VERID", "VERID", stringConstants, false);
        }
        if (!dbColumns.containsKey("DVERID")) {
            collectStringConstant("DVERID", "DVERID", stringConstants, false);
        }

        // Store String Constant
        genStringConstant(stringConstants, sb);

        // TableEntities
        int length = tableEntitiesInBill.length;
        // These arrays run parallel to tableEntitiesInBill, and null entries stay null. Index i
        // must also match table i of getTableCollection(), which the later loops read by position.
        // orgTableEntitiesInBill must be at least as long as tableEntitiesInBill.
        String[] deCapTableName = new String[length];
        String[] orgDeCapTableName = new String[length];
        HashMap<String, String> tableKey2TableEntityName = new HashMap<String, String>();
        for (int i = 0; i < length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            String orgTableEntity = orgTableEntitiesInBill[i];
            if (tableEntity != null) {
                deCapTableName[i] = EntityNameHelperFactory.getEntityNameHelper().decapitalizeTableName(tableEntity);
                orgDeCapTableName[i] = EntityNameHelperFactory.getEntityNameHelper().decapitalizeTableName(orgTableEntity);

                // When the entity name differs from the original name, the original class is
                // imported from its own project's package.
                if (!tableEntity.equals(orgTableEntity)) {
                    this.addImports(getPackageName(getTable_Project(orgTableEntity)) + "." + orgTableEntity);
                }
                String metaTableKey = tableEntity4MetaTableKey.get(tableEntity);
                MetaTable metaTable = null;
                MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
                // The table is looked up first by entity name, then by meta table key, then by DB
                // table name.
                if (dataObject.getTable(tableEntity) != null) {
                    metaTable = dataObject.getTable(tableEntity);
                } else if (dataObject.getTable(metaTableKey) != null) {
                    metaTable = dataObject.getTable(metaTableKey);
                } else {
                    metaTable = dataObject.getMetaTableByDBTableName(metaTableKey);
                }
                // A table counts as single-valued when the form is not in OrgDataDictionaryKeyList
                // and its table mode is 0, or when the form is in the list and the table is the
                // main table. Because && binds tighter than ||, no extra parentheses are needed.
                // The same test is repeated at 259, 374, 444 and 657, and negated at 404, and all
                // copies must stay equal. Otherwise a generated method would refer to a field that
                // was declared under the other shape.
                if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
                        && dataObject.getMainTable().getKey().equalsIgnoreCase(metaTable.getKey())) {
                    // A single-valued table gets one field. For a decapitalized name d, a
                    // multi-valued table gets the list ds, the pending-delete list d_tmp, the map
                    // dMap keyed by OID and the flag d_init. The generated methods below depend on
                    // these exact names.
                    StringBuilderUtils.append1(sb, "private ", tableEntity, " ", orgDeCapTableName[i], ";\n");
                } else {
                    StringBuilderUtils.append1(sb, "private List<", orgTableEntity, "> ", orgDeCapTableName[i], "s;\n");
                    StringBuilderUtils.append1(sb, "private List<", orgTableEntity, "> ", orgDeCapTableName[i], "_tmp;\n");

                    this.addImports("java.util.Map");
                    this.addImports("java.util.HashMap");
                    StringBuilderUtils.append1(sb, "private Map<Long, ", orgTableEntity, "> ", orgDeCapTableName[i], "Map;\n");
                    StringBuilderUtils.append1(sb, "private boolean ", orgDeCapTableName[i], "_init;\n");
                }
                // Keyed by meta table key and passed to the getter and setter generation.
                tableKey2TableEntityName.put(metaTableKey, tableEntity);
            }
        }
        StringBuilderUtils.append1(sb, "\n");

        // init
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 延迟创建表实体对象\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");
        for (int i = 0; i < length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            if (tableEntity != null) {
                String orgTableEntity = orgTableEntitiesInBill[i];
                // The table is read by position here, unlike the name lookup at 224, which relies
                // on the index alignment of the arrays.
                MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
                boolean headTable = !OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList
                        .contains(metaForm.getKey()) && metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(metaTable.getKey());
                // The head-table init is private and named initX. The detail init is public and
                // named initXs. The head table is guarded by a null check, while details use the
                // _init flag. The "s" term inside the head branch at 263 always yields an empty
                // string.
                StringBuilderUtils.append1(sb, (headTable ? "private" : "public") + " void init" + orgTableEntity + (headTable ? "" : "s") + "() throws Throwable {\n");
                if (headTable) {
                    StringBuilderUtils.append1(sb, "    ", "if (" + orgDeCapTableName[i] + (headTable ? "" : "s") + " != null) {\n");
                } else {
                    StringBuilderUtils.append1(sb, "    ", "if (" + orgDeCapTableName[i] + "_init) {\n");
                }
                StringBuilderUtils.append1(sb, "    ", "    ", "return;\n");
                StringBuilderUtils.append1(sb, "    ", "}\n");
                if (headTable) {
                    this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
                    this.addImports("com.vellelia.yigo.common.def.SystemField");
                    StringBuilderUtils.append1(sb, "    DataTable rst = document.get_impl(", orgTableEntity, ".", orgTableEntity, ");\n");
                    // When the head DataTable has no row, the field stays null, and the next initX
                    // call queries again.
                    StringBuilderUtils.append1(sb, "    if (rst.first()) {\n");
                    StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], " = new ", tableEntity, "(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ",
                            orgTableEntity, ".", orgTableEntity, ");\n");
                    StringBuilderUtils.append1(sb, "    }\n");
                } else {
                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "Map = new HashMap<>();\n");
                    // For form type 8 the text "null;//" is spliced in, so the list is set to null
                    // and the rest of the call becomes a line comment, for example "ds =
                    // null;//X.getTableEntities(...);". The _init flag is still set on the next
                    // line, so for that form type the list stays null.
                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "s = ",
                            (metaForm.getFormType().intValue() == 8 ? "null;//" : "") + orgTableEntity, ".getTableEntities(this.document.getContext(), this, ",
                            orgTableEntity, ".", orgTableEntity, ", " + orgTableEntity + ".class, ", orgDeCapTableName[i], "Map);\n");
                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "_init = true;\n");
                }
                StringBuilderUtils.append1(sb, "}\n");
                StringBuilderUtils.append1(sb, "\n");
            }
        }

        // static parseEntity by Document
        this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据数据对象生成", caption, "的实体对象<br>\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param _context\n");
        StringBuilderUtils.append1(sb, " * @return\n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");
        StringBuilderUtils.append1(sb, "public static ", name, " parseEntity(RichDocumentContext _context) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    ", name, " result = parseDocument(_context.getRichDocument());\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        // static parseDocument
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据数据对象生成", caption, "的实体对象<br>\n");
        StringBuilderUtils.append1(sb, " * 如果数据对象的表单不是", caption, ",则抛出RuntimeException.\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param doc\n");
        StringBuilderUtils.append1(sb, " * @return\n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");
        this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument");
        this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup");
        StringBuilderUtils.append1(sb, "public static ", name, " parseDocument(RichDocument doc) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    ", "MetaForm metaForm = doc.getMetaForm();\n");
        // The generated check compares the document's form key with the class-name constant
        // written at 70.
        StringBuilderUtils.append1(sb, "    ", "if (!IDLookup.getSourceKey(metaForm).equals(", name, ")) {\n");
        StringBuilderUtils.append1(sb, "    ", "    ", "throw new RuntimeException(\"数据对象不是" + caption + "的数据对象,无法生成" + caption + "实体.\");\n");
        StringBuilderUtils.append1(sb, "    ", "}\n");
        StringBuilderUtils.append1(sb, "    ", name, " result = new ", name, "();\n");
        StringBuilderUtils.append1(sb, "    result.document = doc;\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        // static parseRowSet
        this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
        this.addImports("com.vellelia.yigo.common.def.SystemField");
        this.addImports("java.util.List");
        this.addImports("java.util.ArrayList");
        StringBuilderUtils.append1(sb, "/** 为了解析BKRowSet返回表单数组所用的ID */\n");
        StringBuilderUtils.append1(sb, "private Long idForParseRowSet;\n");
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 解析BKRowSet返回表单数组\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param rst\n");
        StringBuilderUtils.append1(sb, " * @return\n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");
        // The generated parseRowSet merges rows that share an OID into one entity, using a linear
        // search, so its cost grows with the square of the row count. It returns null, not an
        // empty list, for a null row set.
        StringBuilderUtils.append1(sb, "public static List<", name, "> parseRowSet(RichDocumentContext context, DataTable rst) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    if (rst == null) {\n");
        StringBuilderUtils.append1(sb, "        return null;\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    int length = rst.size();\n");
        StringBuilderUtils.append1(sb, "    List<", name, "> result = new ArrayList<", name, ">(length);\n");
        StringBuilderUtils.append1(sb, "    for (int rowIndex = 0; rowIndex < length; rowIndex++)  {\n");
        StringBuilderUtils.append1(sb, "        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);\n");
        StringBuilderUtils.append1(sb, "        ", name, " entity = null;\n");
        StringBuilderUtils.append1(sb, "        for (", name, " tmp : result) {\n");
        StringBuilderUtils.append1(sb, "            if (tmp.idForParseRowSet.equals(oid)) {\n");
        StringBuilderUtils.append1(sb, "                entity = tmp;\n");
        StringBuilderUtils.append1(sb, "                break;\n");
        StringBuilderUtils.append1(sb, "            }\n");
        StringBuilderUtils.append1(sb, "        }\n");
        StringBuilderUtils.append1(sb, "        if (entity == null) {\n");
        StringBuilderUtils.append1(sb, "            entity = new ", name, "();\n");
        StringBuilderUtils.append1(sb, "            entity.idForParseRowSet = oid;\n");
        StringBuilderUtils.append1(sb, "            result.add(entity);\n");
        StringBuilderUtils.append1(sb, "        }\n");
        StringBuilderUtils.append1(sb, "\n");
        boolean isFirstTab = true;
        for (int i = 0; i < length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            if (tableEntity != null) {
                // metaData is declared once, before the first table's check. If every table entity
                // is null, no declaration is emitted, and none is needed.
                if (isFirstTab) {
                    this.addImports("com.vellelia.yigo.struct.datatable.DataTableMetaData");
                    StringBuilderUtils.append1(sb, "        DataTableMetaData metaData = rst.getMetaData();\n");
                }
                isFirstTab = false;
                // A table is read from a row only when the row set has a column named
                // "<TableEntity>_ID".
                StringBuilderUtils.append1(sb, "        if (metaData.constains(\"", tableEntity, "_ID\")) {\n");

                MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
                if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
                        && metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(metaTable.getKey())) { // 单值表
                    // For single-valued tables, a later row with the same OID overwrites the
                    // entity set by an earlier one.
                    StringBuilderUtils.append1(sb, "            entity.", orgDeCapTableName[i], " = new ", tableEntity, "(context, rst, oid, rowIndex);\n");
                } else {
                    this.addImports("com.vellelia.erp.entity.util.DelayTableEntities");
                    StringBuilderUtils.append1(sb, "            if (entity.", orgDeCapTableName[i], "s == null) {\n");
                    StringBuilderUtils.append1(sb, "                entity.", orgDeCapTableName[i], "s = new DelayTableEntities<>();\n");
                    StringBuilderUtils.append1(sb, "                entity.", orgDeCapTableName[i], "Map = new HashMap<>();\n");
                    StringBuilderUtils.append1(sb, "            }\n");
                    StringBuilderUtils.append1(sb, "            ", tableEntity, " dtl = new ", tableEntity, "(context, rst, oid, rowIndex);\n");
                    StringBuilderUtils.append1(sb, "            entity.", orgDeCapTableName[i], "s.add(dtl);\n");
                    StringBuilderUtils.append1(sb, "            entity.", orgDeCapTableName[i], "Map.put(oid, dtl);\n");
                }
                StringBuilderUtils.append1(sb, "        }\n");
            }
        }
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        // deleteALLTmp
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 延后删除,解决ConcurrentModificationException报错\n");
        StringBuilderUtils.append1(sb, " */\n");
        // The generated deleteALLTmp applies the deletions queued by deleteX, so list reads, size,
        // lookups and newX all start with it. Its condition at 404 is the negation of the
        // single-valued test, so it covers exactly the tables that have a _tmp list.
        StringBuilderUtils.append1(sb, "private void deleteALLTmp() {\n");
        for (int i = 0; i < length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            if (tableEntity != null) {
                MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
                if (OrgDataDictionaryKeyList.contains(metaForm.getKey()) || metaTable.getTableMode().intValue() != 0) {
                    if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) || !metaForm.getDataSource().getDataObject().getMainTable().getKey()
                            .equalsIgnoreCase(metaTable.getKey())) {
                        StringBuilderUtils.append1(sb, "    if (" + orgDeCapTableName[i] + "s != null && ", orgDeCapTableName[i],
                                "_tmp != null && " + orgDeCapTableName[i] + "_tmp.size() > 0) {\n");
                        StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "s.removeAll(" + orgDeCapTableName[i] + "_tmp);\n");
                        StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "_tmp.clear();\n");
                        StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "_tmp = null;\n");
                        StringBuilderUtils.append1(sb, "    }\n");
                    }
                }
            }
        }
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        // static metaForm
        this.addImports("com.vellelia.yigo.meta.form.MetaForm");
        // The generated metaForm method caches the form in a static field on first use, and later
        // calls ignore their context argument.
        StringBuilderUtils.append1(sb, "private static MetaForm metaForm;\n");
        StringBuilderUtils.append1(sb, "\n");

        StringBuilderUtils.append1(sb, "public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    if (metaForm == null) {\n");
        StringBuilderUtils.append1(sb, "        metaForm = midContext.getMetaFactory().getMetaForm(\"", name, "\");\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return metaForm;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        // TableEntities2
        int tableType = metaForm.getFormType();
        for (int i = 0; i < length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            if (tableEntity != null) {
                String orgTableEntity = orgTableEntitiesInBill[i];
                MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
                // 没有OID列的表不生成访问方法
                if (metaTable.get("OID") == null) {
                    continue;
                }
                if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
                        && metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(metaTable.getKey())) { // 单值型
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 取", tableEntity, "实体\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @return\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, "public ", tableEntity, " ", orgDeCapTableName[i], "() throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "();\n");
                    StringBuilderUtils.append1(sb, "    return ", orgDeCapTableName[i], ";\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");
                } else { // 多值型
                    this.addImports("java.util.List");
                    this.addImports("java.util.ArrayList");

                    // A table with a parent key gets a POID overload that delegates to the
                    // key/value filter. Its plain list accessor is marked @Deprecated at 483.
                    if (metaTable.getParentKey().length() > 0) {
                        // 如果是单据子表的子表，则增加根据父表的POID得到子表对象的一个方法
                        StringBuilderUtils.append1(sb, "/**\n");
                        StringBuilderUtils.append1(sb, " * 根据POID取", tableEntity, "实体列表\n");
                        StringBuilderUtils.append1(sb, " * \n");
                        StringBuilderUtils.append1(sb, " * @param poid\n");
                        StringBuilderUtils.append1(sb, " * @return\n");
                        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                        StringBuilderUtils.append1(sb, " */\n");
                        StringBuilderUtils.append1(sb, "public List<", orgTableEntity, "> ", orgDeCapTableName[i], "s(Long poid) throws Throwable {\n");
                        StringBuilderUtils.append1(sb, "    return " + orgDeCapTableName[i] + "s(SystemField.POID_SYS_KEY, poid);\n");
                        StringBuilderUtils.append1(sb, "}\n");
                        StringBuilderUtils.append1(sb, "\n");
                    }

                    this.addImports("com.vellelia.erp.entity.util.EntityArrayList");
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 取", tableEntity, "实体列表\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @return\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    if (metaTable.getParentKey().length() > 0) {
                        StringBuilderUtils.append1(sb, "@Deprecated\n");
                    }
                    StringBuilderUtils.append1(sb, "public List<", orgTableEntity, "> ", orgDeCapTableName[i], "s() throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
                    StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "s();\n");
                    // A copy is returned, so changes a caller makes to the returned list do not
                    // reach the internal list.
                    StringBuilderUtils.append1(sb, "    return new ArrayList<" + orgTableEntity + ">(" + orgDeCapTableName[i] + "s);\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");

                    StringBuilderUtils.append1(sb, "public int ", orgDeCapTableName[i], "Size() throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
                    StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "s();\n");
                    StringBuilderUtils.append1(sb, "    return " + orgDeCapTableName[i] + "s.size();\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");

                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 根据主键值,取", orgTableEntity, "实体对象\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @param primaryValue\n");
                    StringBuilderUtils.append1(sb, " * @return\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, "public ", orgTableEntity, " ", orgDeCapTableName[i], "(Long primaryValue) throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
                    // Keys of 0 or below return null without a fetch. A null argument throws
                    // NullPointerException when it is unboxed for this comparison.
                    StringBuilderUtils.append1(sb, "    if (primaryValue <= 0) {\n");
                    StringBuilderUtils.append1(sb, "        return null;\n"); // 0或-1等异常主键情况也直接返回null
                    StringBuilderUtils.append1(sb, "    }\n\n");

                    // Once the list is loaded, a cache miss fetches the single entity and stores
                    // it only in the map, even when it is null. Before loading, a fetched entity
                    // goes into both the list and the map, and a null result is not cached.
                    StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "_init) {\n");
                    StringBuilderUtils.append1(sb, "        if (" + orgDeCapTableName[i] + "Map.containsKey(primaryValue)) {\n");
                    StringBuilderUtils.append1(sb, "            return ", orgDeCapTableName[i], "Map.get(primaryValue);\n");
                    StringBuilderUtils.append1(sb, "        } else {\n");
                    StringBuilderUtils.append1(sb, "    ", "    ", "    ", orgTableEntity, " dtl = ",
                            (metaForm.getFormType().intValue() == 8 ? "null;//" : "") + orgTableEntity, ".getTableEntitie(this.document.getContext(), this, ",
                            orgTableEntity, ".", orgTableEntity, ", primaryValue);\n");
                    StringBuilderUtils.append1(sb, "            " + orgDeCapTableName[i] + "Map.put(primaryValue, dtl);\n");
                    StringBuilderUtils.append1(sb, "            return dtl;\n");
                    StringBuilderUtils.append1(sb, "        }\n");
                    StringBuilderUtils.append1(sb, "    }\n");

                    StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "s == null) {\n");
                    StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "s = new ArrayList<>();\n");
                    StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "Map = new HashMap<>();\n");
                    StringBuilderUtils.append1(sb, "    } else {\n");
                    StringBuilderUtils.append1(sb, "        if (", orgDeCapTableName[i], "Map.containsKey(primaryValue)) {\n");
                    StringBuilderUtils.append1(sb, "            return ", orgDeCapTableName[i], "Map.get(primaryValue);\n");
                    StringBuilderUtils.append1(sb, "        }\n");
                    StringBuilderUtils.append1(sb, "    }\n");
                    StringBuilderUtils.append1(sb, "    \n");
                    StringBuilderUtils.append1(sb, "    ", orgTableEntity, " dtl = ",
                            (metaForm.getFormType().intValue() == 8 ? "null;//" : "") + orgTableEntity, ".getTableEntitie(this.document.getContext(), this, ",
                            orgTableEntity, ".", orgTableEntity, ", primaryValue);\n");
                    StringBuilderUtils.append1(sb, "    if (dtl == null) {\n");
                    StringBuilderUtils.append1(sb, "        return null;\n");
                    StringBuilderUtils.append1(sb, "    }\n\n");

                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "s.add(dtl);\n");
                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "Map.put(primaryValue, dtl);\n");
                    StringBuilderUtils.append1(sb, "    return dtl;\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");

                    // 增加根据字段名/键来过滤子表集合的方法
                    this.addImports("java.util.List");
                    this.addImports("com.vellelia.erp.entity.util.EntityUtil");
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 根据字段key和值,取", orgTableEntity, "实体列表\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @param filterKey\n");
                    StringBuilderUtils.append1(sb, " * @param filterValue\n");
                    StringBuilderUtils.append1(sb, " * @return\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, "public List<", orgTableEntity, "> ", orgDeCapTableName[i], "s(String filterKey, Object filterValue) throws Throwable {\n");
                    // The filter key is mapped through key2ColumnNames before filtering the full
                    // list, which itself applies pending deletions and loads.
                    StringBuilderUtils.append1(sb, "    String columnName = ", orgTableEntity, ".key2ColumnNames.get(filterKey);\n");
                    StringBuilderUtils.append1(sb, "    return EntityUtil.filter(", orgDeCapTableName[i], "s(), columnName, filterValue);\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");

                    // 多值型, 新增纪录，删除
                    this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 新增", tableEntity, "实体对象\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @return\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, "public ", orgTableEntity, " new", orgTableEntity, "() throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
                    StringBuilderUtils.append1(sb, "    int rowIndex = document.appendDetail(", orgTableEntity, ".", orgTableEntity, ", runValueChanged);\n");
                    StringBuilderUtils.append1(sb, "    DataTable rst = document.get_impl(", orgTableEntity, ".", orgTableEntity, ");\n");
                    StringBuilderUtils.append1(sb, "    Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);\n");
                    StringBuilderUtils.append1(sb, "    ", orgTableEntity, " dtl = new ", tableEntity, "(this.document.getContext(), this, rst, oid, rowIndex, ",
                            orgTableEntity, ".", orgTableEntity, ");\n");

                    // When the list was never loaded, fresh collections are made but _init stays
                    // false. The next list accessor therefore runs initXs and replaces them with
                    // the collections read from the document.
                    StringBuilderUtils.append1(sb, "    if (!", orgDeCapTableName[i], "_init) {\n");
                    StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "s = new ArrayList<>();\n");
                    StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "Map = new HashMap<>();\n");
                    StringBuilderUtils.append1(sb, "    }\n");

                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "s.add(dtl);\n");
                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "Map.put(oid, dtl);\n");
                    StringBuilderUtils.append1(sb, "    return dtl;\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");

                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 删除", tableEntity, "实体对象\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    // The generated deleteX only queues the entity in d_tmp; removal from the list
                    // waits for the next deleteALLTmp call. The map entry and the document row are
                    // removed at once, and initAll is called first when the list is an
                    // EntityArrayList.
                    StringBuilderUtils.append1(sb, "public void delete", orgTableEntity, "(", orgTableEntity, " dtl) throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "_tmp == null) {\n");
                    StringBuilderUtils.append1(sb, "    ", "    ", orgDeCapTableName[i], "_tmp = new ArrayList<>();\n");
                    StringBuilderUtils.append1(sb, "    }\n");
                    StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "_tmp.add(dtl);\n\n");
                    StringBuilderUtils.append1(sb, "    if (" + orgDeCapTableName[i] + "s instanceof EntityArrayList) {\n");
                    StringBuilderUtils.append1(sb, "        ((EntityArrayList<" + orgTableEntity + ">)" + orgDeCapTableName[i] + "s).initAll();\n");
                    StringBuilderUtils.append1(sb, "    }\n");
                    StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "Map != null) {\n");
                    StringBuilderUtils.append1(sb, "    ", "    ", orgDeCapTableName[i], "Map.remove(dtl.oid);\n");
                    StringBuilderUtils.append1(sb, "    }\n");
                    StringBuilderUtils.append1(sb, "    document.deleteDetail(", orgTableEntity, ".", orgTableEntity, ", dtl.oid);\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");
                }
            }
        }

        // Fields getter & setter
        if (metaForm != null && metaForm.getFormType().intValue() != 8) {
            MetaDataSource dataSource = metaForm.getDataSource();
            if (dataSource != null) {
                MetaDataObject dataObject = dataSource.getDataObject();
                if (dataObject != null && dataObject.getPrimaryType().intValue() != 2) {
                    this.getAllFieldSetterGetter(projectKey, metaForm, sb, name, allFieldKeys, tableKey2TableEntityName, tableEntityManager);
                }
            }
        }

        // Form type 2 with a single-valued main table gets getCodeName, which joins code and name
        // with one space. The entity name comes from tableEntityManager, not from the arrays
        // above.
        if (tableType == 2) {
            MetaTable mainTable = metaForm.getDataSource().getDataObject().getMainTable();
            if (mainTable != null && mainTable.getTableMode().intValue()==0) {
                RefParameter<String> orgBeanName = new RefParameter<String>();
                tableEntityManager.getTableEntityName(mainTable, metaForm, orgBeanName);
                String orgTableEntity = orgBeanName.getValue();
                String tableName = EntityNameHelperFactory.getEntityNameHelper().decapitalizeTableName(orgTableEntity);
                StringBuilderUtils.append1(sb, "/**\n");
                StringBuilderUtils.append1(sb, "* 得到字典的显示值(没有根据配置属性来处理)\n");
                StringBuilderUtils.append1(sb, "* @return\n");
                StringBuilderUtils.append1(sb, "* @throws Throwable\n");
                StringBuilderUtils.append1(sb, "*/\n");
                StringBuilderUtils.append1(sb, "public String getCodeName() throws Throwable {\n");
                StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "();\n");
                StringBuilderUtils.append1(sb, "    return ", tableName, ".getCode() + \" \" + ", tableName, ".getName();\n");
                StringBuilderUtils.append1(sb, "}\n");
            }
        }

        // allTableEntities
        genBillEntity_allTableEntities(sb, metaForm, tableEntitiesInBill, orgTableEntitiesInBill, orgDeCapTableName);

        // toString()
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public String toString() {\n");
        // initAll is written inside a comment, so toString prints only what is already loaded and
        // shows "Null" for tables not yet loaded.
        StringBuilderUtils.append1(sb, "    /*try {\n");
        StringBuilderUtils.append1(sb, "        initAll();\n");
        StringBuilderUtils.append1(sb, "    } catch (Throwable e) {\n");
        StringBuilderUtils.append1(sb, "    }*/\n");
        StringBuilderUtils.append1(sb, "    return \"", name, ":\"");
        boolean isFirst = true;
        for (int i = 0; i < length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            if (tableEntity != null) {
                MetaTable tablePropItem = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
                if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && tablePropItem.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
                        && metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey())) { // 单值型
                    StringBuilderUtils.append(sb, (isFirst ? " + (" : " + \", \"\n            + ("), orgDeCapTableName[i], " == null ? \"Null\" : ", orgDeCapTableName[i],
                            ".toString())");
                } else { // 多表型
                    StringBuilderUtils.append(sb, (isFirst ? " + (" : " + \", \"\n            + ("), orgDeCapTableName[i], "s == null ? \"Null\" : ", orgDeCapTableName[i],
                            "s.toString())");
                }
                isFirst = false;
            }
        }
        StringBuilderUtils.append(sb, ";\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        String formKey = metaForm.getKey();
        // Forms in OrgDataDictionaryKeyList and condition or browser forms get no loader() method.
        // V_Material and V_Customer still get load(), which relies on their _Loader class.
        boolean needGenLoader = !OrgDataDictionaryKeyList.contains(formKey) && !NoGenEntity.isCond_or_Browser(formKey);
        if (needGenLoader)
        {
            this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
            StringBuilderUtils.append1(sb, "/** \n");
            StringBuilderUtils.append1(sb, " * 创建加载器\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param context 实体环境对象提供者\n");
            StringBuilderUtils.append1(sb, " * @return \n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public static ", name, "_Loader loader(RichDocumentContext context) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    return new ", name, "_Loader(context);\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }

        // 生成load方法
        if (needGenLoader || "V_Material".equals(formKey) || "V_Customer".equals(formKey)) {
            this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
            StringBuilderUtils.append1(sb, "/** \n");
            StringBuilderUtils.append1(sb, " * 根据主键值取对象\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param context 实体环境对象提供者\n");
            StringBuilderUtils.append1(sb, " * @param primaryValue 主键值\n");
            StringBuilderUtils.append1(sb, " * @return \n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public static ", name, " load(RichDocumentContext context, Long primaryValue) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    return new ", name, "_Loader(context).load(primaryValue);\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }

        // 取所有的ComboBox类型的普通列
        List<String> comboBoxKeyList = new ArrayList<String>();
        // Grid cells come before header components, so when the same key appears in both, the
        // first one handled here decides the generated combo box constants.
        for (MetaGridCell gridCell : metaForm.getAllGridCells()) {
            if (gridCell.getCellType().intValue() == 204) {
                MetaComboBoxProperties comboBox = (MetaComboBoxProperties) gridCell.getProperties();
                String comboBoxKey = gridCell.getKey();
                if (comboBoxKeyList.contains(comboBoxKey)) { // 如果在单据头，表的字段ComboBox都有，就把第一次处理的一个生成了
                    continue;
                }
                comboBoxKeyList.add(comboBoxKey);
                MetaListBoxItemCollection collection = comboBox.getItems();
                genEntity_COMBOBOX(sb, comboBoxKey, collection, gridCell.getCaption(), metaForm, gridCell.getTableKey(), gridCell.getColumnKey(), comboBox);
            }
        }

        // 新增表头ComboBox
        List<MetaComponent> allHeadComponents = getAllComponents(metaForm);
        for (MetaComponent component : allHeadComponents) {
            // Only header combo boxes not bound to a grid cell are handled here.
            if (StringUtil.isBlankOrNull(component.getBindingCellKey()) && component.getControlType() == 204) {
                String fieldKey = component.getKey();
                if (comboBoxKeyList.contains(fieldKey)) {
                    continue;
                }
                comboBoxKeyList.add(fieldKey);
                MetaComboBox comboBox = (MetaComboBox) component.clone();
                MetaListBoxItemCollection collection = comboBox.getItems();
                genEntity_COMBOBOX(sb, fieldKey, collection, component.getCaption(), metaForm, component.ensureDataBinding().getTableKey(), component.ensureDataBinding().getColumnKey(),
                        comboBox.getProperties());
            }
        }

        StringBuilderUtils.append(sb, "}\n");

        // Save File
        File file = saveJava(projectKey, packageName, name, sb, true, entityFiles);
        billEntities.put(name, file);

        return stringConstants;
    }

    /**
     * The cache is static and keyed only by form key, so every instance shares it, and a second
     * MetaForm with the same key gets the component list of the first one seen. A null result from
     * getAllComponents is not stored and is fetched again on the next call.
     */
    private static List<MetaComponent> getAllComponents(MetaForm metaForm) {
        return allComponentsCahce.computeIfAbsent(metaForm.getKey(), (key) -> {
            return metaForm.getAllComponents();
        });
    }

    private static Map<String, AbstractMetaObject> getAllUIComponents(MetaForm metaForm) {
        return allUIComponentsCahce.computeIfAbsent(metaForm.getKey(), (key) -> {
            return metaForm.getAllUIComponents();
        });
    }

    /**
     * This emits one constant per combo box item into sb. Values and captions go into two lists
     * that must stay index-aligned, because the caption for value i is read with the same index.
     */
    private void genEntity_COMBOBOX(StringBuilder sb, String comboBoxKey, MetaListBoxItemCollection collection, String caption, MetaForm metaForm, String tableName, String columnName,
            MetaComboBoxProperties properities) throws Throwable {
        if (ignoreComboBoxKey.contains(comboBoxKey)) {
            return;
        }
        List<String> asValue = new ArrayList<String>();
        List<String> asCaption = new ArrayList<String>();
        Iterator<MetaDefaultItem> defaultItem = collection.iterator();
        while (defaultItem.hasNext()) {
            MetaDefaultItem item = defaultItem.next();
            asValue.add(item.getValue());
            asCaption.add(item.getCaption());
        }
        // For source type 4, the items of a parameter group are appended after the fixed items. A
        // blank GroupKey throws, while a group that cannot be found adds nothing.
        if (properities.getSourceType().intValue() == 4) {
            String groupKey = properities.getGroupKey();
            if (StringUtil.isBlankOrNull(groupKey)) {
                throw new RuntimeException("表单"+metaForm.getKey()+"的下拉框字段"+comboBoxKey+"的GroupKey属性为空，请修正");
            }
            MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(metaFactory, groupKey);
            if (metaParaGroup != null) {
                for (Object object : metaParaGroup) {
                    MetaParaItem item = (MetaParaItem) object;
                    asValue.add(item.getValue());
                    asCaption.add(item.getCaption());
                }
            }
        }
        // An integer combo box emits an unquoted value, so every value kept must be a valid int
        // literal or the generated code will not compile.
        int dataType = -1;
        if (properities.isIntegerValue()) {
            dataType = 1001;
        } else {
            dataType = 1002;
        }

        for (int i = 0; i < asValue.size(); i++) {
            String value = asValue.get(i);
            // 跳过不能组成常量名的值
            if (value.contains(" ") || value.contains(",") || value.contains(".") || 
                    value.contains("(") || value.contains(")") ||
                    value.contains("<") || value.contains(">") ||
                    value.contains("=")){
                continue;
            }
            String value_ = replace(value);
            // Only for form FI_AnalysisDictDetail, column Direction, with a non-blank table name,
            // is "_Int" appended to the constant name. This keeps it apart from a constant with
            // the same base name.
            if ("FI_AnalysisDictDetail".equalsIgnoreCase(metaForm.getKey()) && !StringUtil.isBlankOrNull(tableName) && "Direction".equalsIgnoreCase(columnName)) {
                value_ += "_Int";
            }
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * ", caption, "的", asCaption.get(i), "\n");
            StringBuilderUtils.append1(sb, " */\n");
            // The constant name is comboBoxKey, "_" and the transformed value, and the raw value
            // is its initializer. Two values that transform to the same text would produce
            // duplicate names.
            if (dataType == 1002) {
                StringBuilderUtils.append1(sb, "public static final String ", comboBoxKey, "_", value_, " = \"", value, "\";\n");
            } else if (dataType == 1001) {
                StringBuilderUtils.append1(sb, "public static final int ", comboBoxKey, "_", value_, " = ", value, ";\n");
            }
            StringBuilderUtils.append1(sb, "\n");
        }
    }

    /**
     * The input arrays are parallel and indexed by position in the data object's table collection.
     * A null entity name skips that table, and the MetaTable is fetched by the same index, so all
     * arrays must follow the collection order.
     */
    private void genBillEntity_allTableEntities(StringBuilder sb, MetaForm meta, String[] tableEntitiesInBill, String[] orgTableEntitiesInBill, String[] deCapTableName) {
        List<String> tableEntities = new ArrayList<String>(tableEntitiesInBill.length);
        List<String> orgTableEntities = new ArrayList<String>(tableEntitiesInBill.length);
        List<String> tableNames = new ArrayList<String>(tableEntitiesInBill.length);
        List<MetaTable> metaTables = new ArrayList<MetaTable>(tableEntitiesInBill.length);
        for (int i = 0; i < tableEntitiesInBill.length; i++) {
            String tableEntity = tableEntitiesInBill[i];
            String orgTableEntity = orgTableEntitiesInBill[i];
            // 没有表实体对象，不需要生成
            if (tableEntity != null) {
                tableEntities.add(tableEntity);
                orgTableEntities.add(orgTableEntity);
                tableNames.add(deCapTableName[i]);
                MetaTable tablePropItem = meta.getDataSource().getDataObject().getTableCollection().get(i);
                metaTables.add(tablePropItem);
            }
        }
		
        addImports("com.vellelia.erp.entity.util.AbstractTableEntity");
        addImports("java.util.Collection");
        addImports("com.vellelia.erp.entity.util.EntityUtil");

        StringBuilderUtils.append1(sb, "@Override\n");
        // Unchecked casts are only emitted when there is at least one table. With none, the
        // generated method just throws.
        if (tableEntities.size() > 0) {
            StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
        }
        StringBuilderUtils.append1(sb, "public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {\n");
        for (int i = 0; i < tableEntities.size(); i++) {
            String tableEntity = tableEntities.get(i);// 表实体类名
            String orgTableEntity = orgTableEntities.get(i);// 表实体类名
            String tableName = tableNames.get(i);// 表实体对象变量名
            MetaTable tablePropItem = metaTables.get(i);
            StringBuilderUtils.append1(sb, "    if (tableEntityClass == ", orgTableEntity, ".class", (orgTableEntity.equals(tableEntity) ? "" : (" || tableEntityClass.getSuperclass() == " + orgTableEntity + ".class")), ") {\n");
            // A head table returns its single field wrapped in a one-element list. A detail table
            // returns its list field, named with a trailing "s".
            if (	(!OrgDataDictionaryKeyList.contains(meta.getKey()) && tablePropItem.getTableMode().intValue() == 0) || 
                    (OrgDataDictionaryKeyList.contains(meta.getKey()) && meta.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey()))) {
                StringBuilderUtils.append1(sb, "        init", orgTableEntity, "();\n");
                StringBuilderUtils.append1(sb, "        List<T> result = new ArrayList<T>(1);\n");
                StringBuilderUtils.append1(sb, "        result.add((T)", tableName, ");\n");
                StringBuilderUtils.append1(sb, "        return result;\n");
            } else {
                StringBuilderUtils.append1(sb, "        init", orgTableEntity, "s();\n");
                StringBuilderUtils.append1(sb, "        return (List<T>)", tableName, "s;\n");
            }
            StringBuilderUtils.append1(sb, "    }\n");
        }
        // This is reached by the generated code when no branch matched the requested class.
        StringBuilderUtils.append1(sb, "    throw new RuntimeException();\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
		
        StringBuilderUtils.append1(sb, "@Override\n");
        if (tableEntities.size() > 0) {
            StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
        }
        StringBuilderUtils.append1(sb, "public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {\n");
        for (int i = 0; i < tableEntities.size(); i++) {
            String tableEntity = tableEntities.get(i);// 表实体类名
            MetaTable tablePropItem = metaTables.get(i);
            // Tables without an OID column get no branch, so a request for them falls through to
            // the final throw.
            if (tablePropItem.get("OID") != null) {//有oid才能新增
                String orgTableEntity = orgTableEntities.get(i);// 表实体类名
                StringBuilderUtils.append1(sb, "    if (tableEntityClass == ", orgTableEntity, ".class", (orgTableEntity.equals(tableEntity) ? "" : (" || tableEntityClass.getSuperclass() == " + orgTableEntity + ".class")), ") {\n");
                if (	(!OrgDataDictionaryKeyList.contains(meta.getKey()) && tablePropItem.getTableMode().intValue() == 0) || 
                        (OrgDataDictionaryKeyList.contains(meta.getKey()) && meta.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey()))) {
                    StringBuilderUtils.append1(sb, "        throw new RuntimeException(\"头表不能新增\");\n");
                } else {
                    StringBuilderUtils.append1(sb, "        return (T)this.new", orgTableEntity, "();\n");
                }
                StringBuilderUtils.append1(sb, "    }\n");
            }
        }
        StringBuilderUtils.append1(sb, "    throw new RuntimeException(\"不存在的表类型\");\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
		
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {\n");
        for (int i = 0; i < tableEntities.size(); i++) {
            String tableEntity = tableEntities.get(i);// 表实体类名
            MetaTable tablePropItem = metaTables.get(i);
            if (tablePropItem.get("OID") != null) {//有oid才能删除
                String orgTableEntity = orgTableEntities.get(i);// 表实体类名
                StringBuilderUtils.append1(sb, "    if (tableEntity instanceof ", orgTableEntity, (orgTableEntity.equals(tableEntity) ? "" : (" || tableEntity instanceof " + tableEntity)), ") {\n");
                if (	(!OrgDataDictionaryKeyList.contains(meta.getKey()) && tablePropItem.getTableMode().intValue() == 0) || 
                        (OrgDataDictionaryKeyList.contains(meta.getKey()) && meta.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey()))) {
                    StringBuilderUtils.append1(sb, "        throw new RuntimeException(\"头表不能删除\");\n");
                } else {
                    StringBuilderUtils.append1(sb, "        this.delete", orgTableEntity, "((", orgTableEntity, ")tableEntity);\n");
                    StringBuilderUtils.append1(sb, "        return;\n");
                }
                StringBuilderUtils.append1(sb, "    }\n");
            }
        }
        StringBuilderUtils.append1(sb, "    throw new RuntimeException(\"不存在的表类型\");\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
		
        addImports("com.vellelia.erp.entity.util.AbstractTableEntity");
        addImports("java.util.Collection");
        addImports("com.vellelia.erp.entity.util.EntityUtil");
        StringBuilderUtils.append1(sb, "@Override\n");
        if (tableEntities.size() > 0) {
            StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
        }
        StringBuilderUtils.append1(sb, "public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {\n");
        // The size passed is the number of kept tables. For example, three non-null entities give
        // newSmallArrayList(3).
        StringBuilderUtils.append1(sb, "    Collection<Class<T>> result = EntityUtil.newSmallArrayList(", String.valueOf(tableEntities.size()), ");\n");
        for (int i = 0; i < tableEntities.size(); i++) {
            String tableEntity = tableEntities.get(i);// 表实体类名
            String orgTableEntity = orgTableEntities.get(i);// 表实体类名
            // When the two names differ, the superclass of tableEntity is registered instead of
            // tableEntity itself.
            if (tableEntity.equals(orgTableEntity)) {
                StringBuilderUtils.append1(sb, "    result.add((Class<T>)", tableEntity, ".class);\n");
            } else {
                StringBuilderUtils.append1(sb, "    result.add((Class<T>)", tableEntity, ".class.getSuperclass());\n");
            }
        }
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
    }

    private void getAllfieldSetterGetter_oneField(StringBuilder sb, String name, MetaTable metaTable, String fieldCaption, String fieldKey,
            String fieldType, String fieldTypeName, boolean fieldinGrid, String tableEntityName, boolean isInDetailTable, String dataColumnKey) {
        getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, fieldinGrid, fieldType, fieldTypeName, isInDetailTable, dataColumnKey);
    }

    /**
     * Appends generated getter/setter source to sb, first for every form component and then for
     * every grid cell. Only the component pass removes duplicates. Grid cells are not checked
     * against fieldKeys, so a cell sharing a component's name is emitted again.
     */
    private void getAllFieldSetterGetter(String projectKey, MetaForm metaForm, StringBuilder sb, String name,
            HashMap<String, String> allFieldKeys, HashMap<String, String> tableKey2TableEntityName,
            ModuleTableEntityManager tableEntityManager) throws Throwable {
        // Keys are compared case-insensitively, so "Amount" and "AMOUNT" on the same form yield
        // one accessor pair, and the first component in iteration order wins.
        HashMapKeyIgnoreCase<String> fieldKeys = new HashMapKeyIgnoreCase();

        Iterator<MetaComponent> it = getAllComponents(metaForm).iterator();

        while (it.hasNext()) {
            MetaComponent component = it.next();
            String fieldKey = component.getKey();
            // Components are skipped when the key is empty, ignored, OID, or bound to a grid cell.
            // A radio button passes only if its key appears in allFieldKeys.
            if (fieldKey != null && fieldKey.length() != 0 && !ignoreGen(fieldKey, component.getControlType(), false)
                    && !fieldKey.equalsIgnoreCase("OID") && StringUtil.isBlankOrNull(component.getBindingCellKey())
                    && (!(component instanceof MetaRadioButton) || allFieldKeys.containsKey(fieldKey))) {
                fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
                fieldKey = replace(fieldKey);
                // The name is reserved here, before any of the "continue" checks below. A
                // container, a buddy label or a column that cannot be resolved therefore still
                // blocks later components with the same name.
                if (!fieldKeys.containsKey(fieldKey)) {
                    fieldKeys.put(fieldKey, fieldKey);
                    String fieldCaption = getShortComment(component.getKey(), component.getCaption());
                    if (component.getDataBinding() == null && !(component instanceof MetaRadioButton)) {
                        // Layout and container components have no value of their own, so they
                        // never get accessors.
                        if (component instanceof MetaGridLayoutPanel || component instanceof MetaFlexFlowLayoutPanel
                                || component instanceof MetaSplitPanel || component instanceof MetaTabPanel
                                || component instanceof MetaSubDetail || component instanceof MetaGrid
                                || component instanceof MetaBlock || component instanceof MetaDictView
                                || component instanceof MetaToolBar) {
                            continue;
                        }

                        // A label that serves as another component's buddy gets no accessors
                        if (component instanceof MetaLabel) {
                            boolean isNeedGen = true;
                            // This rescans the whole form for each label, so the cost grows with
                            // the square of the component count.
                            Iterator componentIt = getAllComponents(metaForm).iterator();

                            while (componentIt.hasNext()) {
                                MetaComponent innerComponent = (MetaComponent) componentIt.next();
                                if (innerComponent.getBuddyKey().equalsIgnoreCase(component.getKey())) {
                                    isNeedGen = false;
                                    break;
                                }
                            }

                            if (!isNeedGen) {
                                continue;
                            }
                        }

                        // Head fields get accessors without an oid parameter. Only grid cells pass
                        // true.
                        boolean fieldinGrid = false;
                        int dataType = getDataTypeByComponent(component);
                        String fieldType = getJavaType(dataType);
                        String fieldTypeName = getJavaTypeName(fieldType);
                        boolean isInDetailTable = this.isDetailTable(metaForm, component.getKey(),
                                component.getDataBinding());
                        String dataColumnKey = component.hasDataBinding()
                                ? component.getDataBinding().getColumnKey()
                                : null;
                        this.getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, fieldinGrid, fieldType,
                                fieldTypeName, isInDetailTable, dataColumnKey);
                        String itemKey;
                        String dictFieldKey;
                        String mainTableKey;
                        // A dictionary key ending in "ID" can also get a loader for the referenced
                        // record. For example, "MaterialID" gives dictFieldKey "Material". The
                        // loader is generated only if the form has no field with that stripped
                        // name and the item's main table entity has hasPersist set.
                        if (component instanceof MetaDict && fieldKey.endsWith("ID")) {
                            itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
                            if (!StringUtil.isBlankOrNull(itemKey)) {
                                dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
                                if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
                                    mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
                                    TableEntity tableEntity1 = tableEntityManager
                                            .getTableEntity(mainTableKey);
                                    // The key test comes first, so hasPersist is not read when
                                    // mainTableKey is null or empty.
                                    boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
                                            && tableEntity1.hasPersist;
                                    if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
                                        // flag is true when the dictionary's main table is this
                                        // form's own key.
                                        boolean flag = metaForm.getKey().equals(mainTableKey);
                                        this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption,
                                                dictFieldKey, mainTableKey, fieldTypeName, sb, fieldinGrid,
                                                isInDetailTable, flag);
                                    }
                                }
                            }
                        }
                    } else {
                        // The empty defaults send radio buttons that are not group heads down the
                        // isOtherField path below.
                        String metaTableKey = "";
                        String columnKey = "";
                        if (component instanceof MetaRadioButton) {
                            MetaRadioButton radioButton = (MetaRadioButton) component;
                            if (radioButton.isGroupHead()) {
                                metaTableKey = component.getDataBinding().getTableKey();
                                columnKey = component.getDataBinding().getColumnKey();
                            }
                        } else {
                            metaTableKey = component.getDataBinding().getTableKey();
                            columnKey = component.getDataBinding().getColumnKey();
                        }

                        String fieldType = null;
                        if (!StringUtil.isBlankOrNull(metaTableKey)) {
                            MetaTable table = metaForm.getMetaTable(metaTableKey);
                            MetaColumn metaColumn = table.get(columnKey);
                            // A binding to a column the table lacks produces no accessors, but the
                            // name stays reserved in fieldKeys.
                            if (metaColumn == null) {
                                continue;
                            }

                            fieldType = this.getJavaType(metaColumn.getDataType());
                        } else {
                            // Without a table key, accessors are generated only for keys that
                            // IDLookup classes as other fields. The type then comes from the
                            // control instead of a column.
                            if (!IDLookup.isOtherField(fieldKey)) {
                                continue;
                            }

                            int dataType = this.getDataTypeByComponent(component);
                            fieldType = this.getJavaType(dataType);
                        }

                        // An empty Java type means the data type has no mapping, so nothing is
                        // emitted.
                        if (!StringUtil.isBlankOrNull(fieldType)) {
                            String fieldTypeName = this.getJavaTypeName(fieldType);
                            boolean isInDetailTable = this.isDetailTable(metaForm, component.getKey(),
                                    component.getDataBinding());
                            String dataColumnKey = component.hasDataBinding()
                                    ? component.getDataBinding().getColumnKey()
                                    : null;
                            this.getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, false, fieldType,
                                    fieldTypeName, isInDetailTable, dataColumnKey);
                            if (component instanceof MetaDict && fieldKey.endsWith("ID")) {
                                String itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
                                if (!StringUtil.isBlankOrNull(itemKey)) {
                                    String dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
                                    if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
                                        String mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
                                        TableEntity tableEntity1 = tableEntityManager
                                                .getTableEntity(mainTableKey);
                                        boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
                                                && tableEntity1.hasPersist;
                                        if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
                                            boolean flag = metaForm.getKey().equals(mainTableKey);
                                            this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption,
                                                    dictFieldKey, mainTableKey, fieldTypeName, sb, false,
                                                    isInDetailTable, flag);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // In the grid pass, ignoreGen sees the capitalized key, whereas the component pass checks
        // it before capitalization. The replace step is also not applied here.
        Iterator gridCellIt = metaForm.getAllGridCells().iterator();

        while (gridCellIt.hasNext()) {
            MetaGridCell gridCell = (MetaGridCell) gridCellIt.next();
            String fieldKey = gridCell.getKey();
            fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
            String fieldCaption = getShortComment(gridCell.getKey(), gridCell.getCaption());
            // Every generated accessor in this pass takes an oid, because a grid holds one value
            // per row.
            if (!this.ignoreGen(fieldKey, gridCell.getCellType(), false)) {
                if (gridCell.getDataBinding() == null) {
                    boolean fieldinGrid = true;
                    int dataType = this.getDataType(gridCell);
                    String fieldType = this.getJavaType(dataType);
                    String fieldTypeName = this.getJavaTypeName(fieldType);
                    String dataColumnKey = gridCell.hasDataBinding() ? gridCell.getDataBinding().getColumnKey() : null;
                    this.getFieldSetterGetterMethod(sb, name, fieldKey, fieldCaption, fieldinGrid, fieldType,
                            fieldTypeName, false, dataColumnKey);
                    String itemKey;
                    String dictFieldKey;
                    String mainTableKey;
                    // 206 is the cell type whose properties getDataType casts to
                    // MetaDictProperties. Both the cast check and the type code must match before
                    // a loader is generated.
                    if (gridCell.getProperties() instanceof MetaDictProperties
                            && gridCell.getCellType().intValue() == 206 && fieldKey.endsWith("ID")) {
                        itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
                        if (!StringUtil.isBlankOrNull(itemKey)) {
                            dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
                            if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
                                mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
                                TableEntity tableEntity1 = tableEntityManager.getTableEntity(mainTableKey);
                                boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
                                        && tableEntity1.hasPersist;
                                if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
                                    boolean flag = metaForm.getKey().equals(mainTableKey);
                                    this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption, dictFieldKey,
                                            mainTableKey, fieldTypeName, sb, fieldinGrid, false, flag);
                                }
                            }
                        }
                    }
                } else {
                    // Bound cells without a table key get no accessors.
                    String tableKey = gridCell.getTableKey();
                    if (!StringUtil.isBlankOrNull(tableKey)) {
                        String columnKey = gridCell.getDataBinding().getColumnKey();
                        MetaTable table = metaForm.getMetaTable(tableKey);
                        MetaColumn metaColumn = table.get(columnKey);
                        String fieldType = this.getJavaType(metaColumn.getDataType());
                        String fieldTypeName = this.getJavaTypeName(fieldType);
                        // Entity names are looked up by table key. A table missing from the map
                        // gives null.
                        String tableEntityName = tableKey2TableEntityName.get(table.getKey());
                        boolean isInDetailTable = this.isDetailTable(metaForm, gridCell.getKey(),
                                gridCell.getDataBinding());
                        String dataColumnKey = gridCell.hasDataBinding() ? gridCell.getDataBinding().getColumnKey()
                                : null;
                        this.getAllfieldSetterGetter_oneField(sb, name, table, fieldCaption, fieldKey, fieldType,
                                fieldTypeName, true, tableEntityName, isInDetailTable, dataColumnKey);
                        String itemKey;
                        String dictFieldKey;
                        String mainTableKey;
                        if (gridCell.getProperties() instanceof MetaDictProperties
                                && gridCell.getCellType().intValue() == 206 && fieldKey.endsWith("ID")) {
                            itemKey = IDLookup.getIDLookup(metaForm).getItemKeyByFieldKey(fieldKey);
                            if (!StringUtil.isBlankOrNull(itemKey)) {
                                dictFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("ID"));
                                if (!IDLookup.getIDLookup(metaForm).containFieldKey(dictFieldKey)) {
                                    mainTableKey = this.getMainTableKey(itemKey, metaForm.getKey());
                                    TableEntity tableEntity1 = tableEntityManager
                                            .getTableEntity(mainTableKey);
                                    boolean genLoader1 = mainTableKey != null && mainTableKey.length() > 0
                                            && tableEntity1.hasPersist;
                                    if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
                                        boolean flag = metaForm.getKey().equals(mainTableKey);
                                        this.genBillEntity_DictGet(projectKey, itemKey, fieldKey, fieldCaption,
                                                dictFieldKey, mainTableKey, fieldTypeName, sb, true, isInDetailTable,
                                                flag);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    private boolean isDetailTable(MetaForm metaForm, String fieldKey, MetaDataBinding metaDataBinding) {
        if (IDLookup.isOtherField(fieldKey)) {
            return false;
        } else if (metaDataBinding == null) {
            return false;
        } else {
            String tableKey = metaDataBinding.getTableKey();
            if (tableKey != null && tableKey.length() != 0) {
                MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
                MetaTable metaTable = metaDataObject.getMetaTable(tableKey);
                return !metaTable.isAutoGen() && !metaTable.isHead();
            } else {
                return false;
            }
        }
    }

    /**
     * Maps a control type code to a data type code, with 1002 as the default for unlisted
     * controls. A number editor gives 1001 when its scale is 0 and 1005 otherwise. Types 206 and
     * 241 are both cast to MetaDict, so a control with either code must be a MetaDict.
     */
    private int getDataTypeByComponent(MetaComponent component) {
        int dataType = 1002;
        if (component.getControlType() == 210) {
            MetaNumberEditor numberEditor = (MetaNumberEditor) component;
            if (numberEditor.getScale().intValue() == 0) {
                dataType = 1001;
            } else {
                dataType = 1005;
            }
        } else if (component.getControlType() == 201) {
            dataType = 1001;
        } else if (component.getControlType() != 206 && component.getControlType() != 241) {
            if (component.getControlType() == 254) {
                dataType = 1010;
            } else if (component.getControlType() == 205) {
                dataType = 1004;
            } else if (component.getControlType() == 215) {
                dataType = 1002;
            } else if (component.getControlType() == 204) {
                MetaComboBoxProperties properties = (MetaComboBoxProperties) component.getProperties();
                if (properties.isIntegerValue()) {
                    dataType = 1001;
                } else {
                    dataType = 1002;
                }
            }
        } else {
            MetaDict dict = (MetaDict) component;
            if (dict.isAllowMultiSelection()) {
                dataType = 1002;
            } else {
                dataType = 1010;
            }
        }

        return dataType;
    }

    /**
     * This is the grid-cell counterpart of getDataTypeByComponent, and it handles fewer types.
     * Combo box cells get 1002 even when they hold integer values, and 241 and 215 fall to the
     * default.
     */
    private int getDataType(MetaGridCell gridCell) {
        int dataType = 1002;
        if (gridCell.getCellType().intValue() == 210) {
            MetaNumberEditorProperties numberEditor = (MetaNumberEditorProperties) gridCell.getProperties();
            if (numberEditor.getScale().intValue() == 0) {
                dataType = 1001;
            } else {
                dataType = 1005;
            }
        }

        // The 210 result set above is kept because 210 never matches this chain.
        if (gridCell.getCellType().intValue() == 201) {
            dataType = 1001;
        } else if (gridCell.getCellType().intValue() == 206) {
            MetaDictProperties dict = (MetaDictProperties) gridCell.getProperties();
            if (dict.isAllowMultiSelection()) {
                dataType = 1002;
            } else {
                dataType = 1010;
            }
        } else if (gridCell.getCellType().intValue() == 254) {
            dataType = 1010;
        } else if (gridCell.getCellType().intValue() == 205) {
            dataType = 1004;
        }

        return dataType;
    }

    /**
     * Fields whose key starts with "Assist_" get no accessors. fieldKey is written into the body
     * unquoted, so the generated class must declare an identifier with that name. For example, a
     * detail-table field "Amount" gets "return valueFirst_<TypeName>(Amount);".
     */
    private void getFieldSetterGetterMethod(StringBuilder sb, String name, String fieldKey, String fieldCaption,
            boolean fieldinGrid, String fieldType, String fieldTypeName, boolean isInDetailTable,
            String dataColumnKey) {
        if (!fieldKey.startsWith("Assist_")) {
            this.addImports(this.getImportByJavaType(fieldType));
            if (fieldinGrid) {
                StringBuilderUtils.append1(sb, "/**\n");
                StringBuilderUtils.append1(sb, " * 根据字段Key和oid,取字段", fieldCaption, "的值\n");
                StringBuilderUtils.append1(sb, " * \n");
                StringBuilderUtils.append1(sb, " * @param oid\n");
                StringBuilderUtils.append1(sb, " * @return \n");
                StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                StringBuilderUtils.append1(sb, " */\n");
                StringBuilderUtils.append1(sb, "public ", fieldType, " get", fieldKey, "(Long oid) throws Throwable {\n");
                StringBuilderUtils.append1(sb, "    return value_", fieldTypeName, "(", fieldKey, ", oid);\n");
                StringBuilderUtils.append1(sb, "}\n");
                StringBuilderUtils.append1(sb, "\n");
                // Setters are left out for columns that isNotUpdateColumn reports, so those fields
                // are read-only.
                if (!this.isNotUpdateColumn(dataColumnKey)) {
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 根据字段Key,设置字段", fieldCaption, "的值\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @param value\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    // Setters return the entity type given by name, so calls can be chained.
                    StringBuilderUtils.append1(sb, "public ", name, " set", fieldKey, "(Long oid, ", fieldType, " value) throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    setValue(", fieldKey, ", oid, value);\n");
                    StringBuilderUtils.append1(sb, "    return this;\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");
                }
            } else {
                StringBuilderUtils.append1(sb, "/**\n");
                StringBuilderUtils.append1(sb, " * 根据字段Key,取字段", fieldCaption, "的值\n");
                StringBuilderUtils.append1(sb, " * \n");
                StringBuilderUtils.append1(sb, " * @return\n");
                StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                StringBuilderUtils.append1(sb, " */\n");
                StringBuilderUtils.append1(sb, "public ", fieldType, " get", fieldKey, "() throws Throwable {\n");
                StringBuilderUtils.append1(sb, "    return value", isInDetailTable ? "First" : "", "_", fieldTypeName, "(", fieldKey, ");\n");
                StringBuilderUtils.append1(sb, "}\n");
                StringBuilderUtils.append1(sb, "\n");
                if (!this.isNotUpdateColumn(dataColumnKey)) {
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 根据字段Key,设置字段", fieldCaption, "的值\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @param value\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, "public ", name, " set", fieldKey, "(", fieldType, " value) throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    setValue", isInDetailTable ? "All" : "", "(", fieldKey, ", value);\n");
                    StringBuilderUtils.append1(sb, "    return this;\n");
                    StringBuilderUtils.append1(sb, "}\n");
                    StringBuilderUtils.append1(sb, "\n");
                }
            }

        }
    }

    private void genBillEntity_UIOpt(StringBuilder sb, MetaForm metaForm) throws Throwable {
        // hasUI is shared across the recursion. An operation key repeated in nested collections
        // yields one constant, and the caption from its first occurrence is used.
        HashMap<String, String> hasUI = new HashMap();
        MetaOperationCollection metaUIOpts = metaForm.getOperationCollection();
        if (metaUIOpts != null) {
            this.genBillEntity_UIOpt_Sub(sb, hasUI, metaUIOpts);
        }

    }

    private void genBillEntity_UIOpt_Sub(StringBuilder sb, HashMap<String, String> hasUI,
            MetaOperationCollection metaUIOpts) {
        Iterator<KeyPairCompositeObject> uioptIt = metaUIOpts.iterator();

        while (uioptIt.hasNext()) {
            Object tmp = uioptIt.next();
            if (tmp instanceof MetaOperation) {
                MetaOperation metaUIOpt = (MetaOperation) tmp;
                if (!hasUI.containsKey(metaUIOpt.getKey())) {
                    hasUI.put(metaUIOpt.getKey(), metaUIOpt.getKey());
                    StringBuilderUtils.append1(sb, "/** \n");
                    StringBuilderUtils.append1(sb, " * 界面操作", metaUIOpt.getCaption(), "\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    // "-" is not valid in a Java identifier, so it becomes "Neg" in the constant
                    // name only. For example, key "Save-1" gives Opt_SaveNeg1 = "Save-1".
                    StringBuilderUtils.append1(sb, "public static final String ", "Opt_", metaUIOpt.getKey().replace("-", "Neg"), " = \"",
                            metaUIOpt.getKey() + "\";\n");
                    StringBuilderUtils.append1(sb, " \n");
                }
            } else {
                // Any element that is neither an operation nor a collection stops this level. The
                // remaining items of this collection are dropped, while the caller's loop carries
                // on.
                if (!(tmp instanceof MetaOperationCollection)) {
                    return;
                }

                this.genBillEntity_UIOpt_Sub(sb, hasUI, (MetaOperationCollection) tmp);
            }
        }

    }

    /**
     * 生成单据实体的实体加载器
     * 
     * @param tableEntitiesInBill
     * @param metaForm
     * @param stringConstants
     * @param filelist
     * @param idlookup
     * @param entityFiles
     * @return
     * @throws Throwable
     */
    private File genBillEntityLoader(String[] tableEntitiesInBill, MetaForm metaForm,
            HashMap<String, String> stringConstants, ModuleFileList filelist, IDLookup idlookup,
            EntityFiles entityFiles) throws Throwable {
        // Excluded forms, and condition or browser forms, get no loader, and null is returned;
        // callers must allow for null.
        if (NoGenEntity.isNoGenMetaFormKey(metaForm.getKey())) {
            return null;
        }
        if (NoGenEntity.isCond_or_Browser(metaForm.getKey())) {
            return null;
        }
        // The 64K-character starting capacity limits buffer growth while building a whole class.
        StringBuilder sb = new StringBuilder(65536);
        String projectKey = metaForm.getProject().getKey();
        String packageName = this.getPackageName(projectKey);
        String name = EntityNameHelperFactory.getEntityNameHelper().capitalizeBillName(metaForm.getKey());
        String LoaderName = name + "_Loader";
        // A backslash in the caption is turned into '/' because the caption goes into a Javadoc
        // comment, where a backslash followed by 'u' would be read as a Unicode escape.
        String caption = metaForm.getCaption().replace("\\", "/") + "(" + metaForm.getKey() + ")";
        StringBuilderUtils.append(sb, "/**\n");
        StringBuilderUtils.append(sb, " * ", caption, "加载器<br>\n");
        StringBuilderUtils.append(sb, " * 包含如下表实体:");
        // The first table name follows the header on the same line; each later one starts a new "
        // * " line. Null entries are skipped and do not count as first.
        boolean isFirstTable = true;
        for (String tableEntity : tableEntitiesInBill) {
            if (tableEntity != null) {
                StringBuilderUtils.append(sb, isFirstTable ? "" : " * ", tableEntity, "<br>\n");
                isFirstTable = false;
            }
        }
        StringBuilderUtils.addClassJavaDoc(sb, false);
        StringBuilderUtils.append(sb, " */\n");
        addImports("com.vellelia.erp.entity.util.AbstractBillLoader");
        StringBuilderUtils.append(sb, "public class ", LoaderName,
                " extends AbstractBillLoader<" + LoaderName + "> {\n");
        StringBuilderUtils.append(sb, " \n");
        addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
        StringBuilderUtils.append1(sb, "protected ", LoaderName, "(RichDocumentContext context) throws Throwable {\n");
        // The generated constructor refers to a static member of the bill entity named the same as
        // the entity, e.g. Order.Order.
        StringBuilderUtils.append1(sb, "    super(context, " + name + "." + name + ");\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        // Cluster code and field filters are emitted only for form types other than 8, and only
        // when the data object exists and its primary type is not 2. The cluster code is written
        // before the filters, so it comes first in the generated class.
        if (metaForm != null && metaForm.getFormType() != 8) {
            MetaDataSource dataSource = metaForm.getDataSource();
            if (dataSource != null) {
                MetaDataObject dataObject = dataSource.getDataObject();
                if (dataObject != null && dataObject.getPrimaryType() != 2) {
                    this.genEntityLoader_Cluster(name, metaForm, sb, true);
                    this.genBillEntityLoader_FieldFilter(name, metaForm, sb, stringConstants, idlookup);
                }
            }
        }

        addImports("com.vellelia.erp.entity.util.EntityContext");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据主键取单个表单对象\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param primaryValue\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @return\n");
        StringBuilderUtils.append1(sb, " * @throws Throwable\n");
        StringBuilderUtils.append1(sb, " */\n");
        StringBuilderUtils.append1(sb, "public ", name, " load(Long primaryValue) throws Throwable {\n");
        // The generated load(Long) refuses to run once any filter has been set, so a primary-key
        // lookup must be the first call on a fresh loader.
        StringBuilderUtils.append1(sb, "    if (whereExpression != null) {\n");
        StringBuilderUtils.append1(sb, "        throw new Exception(\"按主键取数前不得设置其他条件.\");\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    ", name, " result = EntityContext.findBillEntity(context, ", name,
                ".class, primaryValue);\n");
        StringBuilderUtils.append1(sb, "    if (result == null) {\n");
        StringBuilderUtils.append1(sb, "        throwBillEntityNotNullError(", name, ".class, primaryValue);\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        if (metaForm.getFormType() == 2) { // 仅此表单类型且含Code列时生成按Code加载的代码
            HashMap<String, MetaColumn> allControl = IDLookup.getFormAllMetaColumn(metaForm);
            if (allControl.containsKey("Code")) {
                addImports("com.vellelia.erp.entity.util.EntityContext");
                StringBuilderUtils.append1(sb, "/**\n");
                StringBuilderUtils.append1(sb, " * 根据代码取单个表单对象\n");
                StringBuilderUtils.append1(sb, " * \n");
                StringBuilderUtils.append1(sb, " * @param code\n");
                StringBuilderUtils.append1(sb, " * @return\n");
                StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                StringBuilderUtils.append1(sb, " */\n");
                StringBuilderUtils.append1(sb, "public ", name, " loadByCode(String code) throws Throwable {\n");
                StringBuilderUtils.append1(sb, "    if (whereExpression != null) {\n");
                StringBuilderUtils.append1(sb, "        throw new Exception(\"按主键取数前不得设置其他条件.\");\n");
                StringBuilderUtils.append1(sb, "    }\n");
                StringBuilderUtils.append1(sb, "    ", name, " result = EntityContext.findBillEntityByCode(context, ",
                        name, ".class, code);\n");
                StringBuilderUtils.append1(sb, "    if (result == null) {\n");
                // On a miss, the code is first recorded as a field value and then the not-found
                // error is raised without a key argument, unlike load(Long), which passes the key
                // directly.
                StringBuilderUtils.append1(sb, "        addFieldValue(", name, ".Code, code);\n");
                StringBuilderUtils.append1(sb, "        throwBillEntityNotNullError(", name, ".class);\n");
                StringBuilderUtils.append1(sb, "    }\n");
                StringBuilderUtils.append1(sb, "    return result;\n");
                StringBuilderUtils.append1(sb, "}\n");
                StringBuilderUtils.append1(sb, "\n");
            }
        }

        addImports("com.vellelia.erp.entity.util.EntityContext");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public ", name, " load() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    return EntityContext.findBillEntity(context, ", name, ".class, this);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "@Override\n");
        // loadNotNull uses the filters collected so far through load() and turns a null result
        // into an error.
        StringBuilderUtils.append1(sb, "public ", name, " loadNotNull() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    ", name, " result = load();\n");
        StringBuilderUtils.append1(sb, "    if (result == null) {\n");
        StringBuilderUtils.append1(sb, "        throwBillEntityNotNullError(", name, ".class);\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append(sb, "}");
        String filename = name + "_Loader";
        File file = this.saveJava(projectKey, packageName, filename, sb, true, entityFiles);
        return file;
    }

    /**
     * 按数据类型生成单个字段的过滤方法
     * 
     * @param sb
     * @param name
     * @param tableKey
     * @param dbColumnKey
     * @param fieldKey
     * @param fieldHeader
     * @param dataType
     */
    private void genBillEntityLoader_FieldFilter_type(StringBuilder sb, String name, String tableKey, String dbColumnKey,
            String fieldKey, String fieldHeader, int dataType) throws Throwable {
        // The capitalized key is used both as the generated method name and as the constant on the
        // bill entity, so the two always match.
        fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);

        String LoaderName = name + "_Loader";
        // Only data types 1001 (int), 1010 (Long) and 1002 (String) produce a filter method. Any
        // other type, including the 0 left when a control has no usable binding, emits nothing.
        if (dataType == 1001) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", fieldHeader, "(", fieldKey, ")的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, " ", fieldKey, "(int value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", name, ".", fieldKey, ", value);\n");

            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        } else if (dataType == 1010) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", fieldHeader, "(", fieldKey, ")的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, " ", fieldKey, "(Long value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", name, ".", fieldKey, ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        } else if (dataType == 1002) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", fieldHeader, "(", fieldKey, ")的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, " ", fieldKey, "(String value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", name, ".", fieldKey, ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
    }

    /**
     * 生成实体加载器的字段过滤代码
     * 
     * @param billEntityName
     * @param metaForm
     * @param sb
     * @param stringConstants
     * @param idlookup
     * @throws Throwable
     */
    private void genBillEntityLoader_FieldFilter(String billEntityName, MetaForm metaForm, StringBuilder sb,
            HashMap<String, String> stringConstants, IDLookup idlookup) throws Throwable {
        // The trailing space matters: the OID, SOID, POID, VERID and DVERID methods below append
        // the method name straight after this, giving "X_Loader OID(...)".
        String LoaderName = billEntityName + "_Loader ";

        HashMap<String, String> allColumns = new HashMap<>();

        // 控件字段
        for (MetaComponent component : getAllComponents(metaForm)) {
            String fieldKey = component.getKey();
            if (fieldKey != null && fieldKey.length() != 0) {
                if (ignoreGen(fieldKey, component.getControlType(), false)) {
                    continue;
                }
                // Only the group head of a radio-button group produces a filter, so a group yields
                // one method instead of one per button.
                if (component instanceof MetaRadioButton) {
                    MetaRadioButton rb = (MetaRadioButton) component;
                    if (rb.isGroupHead() == false) {
                        continue;
                    }
                }
                String dbColumnKey = component.ensureDataBinding().getColumnKey();
                String tableKey = component.ensureDataBinding().getTableKey();
                int dataType = 0;
                // The column metadata is checked only when the control has a binding and a
                // non-blank table key. Otherwise dataType stays 0 and no method is generated for
                // the control.
                if (component.getDataBinding() != null && !StringUtil.isBlankOrNull(component.getTableKey())) {
                    MetaColumn metaColumn = IDLookup.getMetaColumn(metaForm, component.getDataBinding().getColumnKey(),
                            component.getTableKey());
                    // Missing or non-persisted columns cannot be filtered in the database, so they
                    // are skipped.
                    if (metaColumn == null || metaColumn.isPersist() == false) {
                        continue;
                    }
                    // Columns with i18n support get no filter method.
                    if (metaColumn.isSupportI18n()) {
                        continue;
                    }
                    dataType = metaColumn.getDataType();
                }

                // A table whose key equals the form key, ignoring case, gets "_Table1" appended;
                // for example, form "Order" with table "ORDER" becomes "ORDER_Table1".
                if (tableKey.equalsIgnoreCase(metaForm.getKey())) {
                    tableKey += "_Table1";
                }
                this.genBillEntityLoader_FieldFilter_type(sb, billEntityName, tableKey, dbColumnKey,
                        component.getKey(), component.getCaption(), dataType);
                allColumns.put(dbColumnKey, dbColumnKey);
            }
        }

        // 网格项字段
        for (MetaGridCell gridCell : metaForm.getAllGridCells()) {
            String fieldKey = gridCell.getKey();
            int dataType = idlookup.getDataTypeByFieldKey(fieldKey);
            String dbColumnKey = idlookup.getColumnKeyByFieldKey(fieldKey);
            // Grid cells without a mapped column get no filter.
            if (dbColumnKey == null || dbColumnKey.length() == 0) {
                continue;
            }
            // Grid cells carry no control type here, so -1 is passed.
            if (ignoreGen(fieldKey, -1, false)) {
                continue;
            }

            dbColumnKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnKey);
            String tableBeanName = idlookup.getTableKeyByFieldKey(fieldKey);
            tableBeanName = EntityNameHelperFactory.getEntityNameHelper().capitalizeBillName(tableBeanName);
            this.genBillEntityLoader_FieldFilter_type(sb, billEntityName, tableBeanName, dbColumnKey,
                    gridCell.getKey(), gridCell.getCaption(), dataType);
            allColumns.put(dbColumnKey, dbColumnKey);
        }

        // allColumns holds the column keys already given a filter, raw from controls and
        // capitalized from grid cells. A fixed system-column filter is added only when no control
        // or grid cell used that exact, case-sensitive key, so each gets at most one method here.
        if (allColumns.containsKey("OID") == false) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段OID(OID)的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, "OID", "(Long value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "OID", ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
        if (allColumns.containsKey("SOID") == false) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段SOID(SOID)的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, "SOID", "(Long value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "SOID", ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
        if (allColumns.containsKey("POID") == false) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段POID(POID)的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, "POID", "(Long value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "POID", ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
        if (allColumns.containsKey("VERID") == false) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段VERID(VERID)的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, "VERID", "(int value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "VERID", ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
        if (allColumns.containsKey("DVERID") == false) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段DVERID(DVERID)的值进行过滤\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param value\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", LoaderName, "DVERID", "(int value) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    addFieldValue(", billEntityName, ".", "DVERID", ", value);\n");
            StringBuilderUtils.append1(sb, "    return this;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
    }

    /**
     * The order of the checks decides the result. "__Dic" forms are never generated. With no
     * InitEntity, or with filtering off, everything is generated. After that, an explicit per-form
     * entry overrides the embed and project exclusions.
     */
    public boolean isNeedGen(String projectKey, String formKey, int formType) {
        if (formKey.indexOf("__Dic") >= 0) {
            return false;
        }
        if (initEntity == null) {
            return true;
        }
        if (initEntity.genFiter == false) {
            return true;
        }
        if (initEntity.entityNeedGenMap.containsKey(formKey)) {
            return initEntity.entityNeedGenMap.get(formKey);
        }
        if (initEntity.embedConfig.contains(formKey)) {
            return false;
        }
        if (initEntity.entityNeedGenConfigMap.contains(projectKey)) {
            return false;
        }
        // Name patterns are tested before form type, so "Cond_X" with form type 5 follows genCond,
        // not genReport.
        if (formKey.startsWith("Cond_") || formKey.endsWith("Cond") || formKey.endsWith("Query")) {
            return initEntity.genCond;
        } else if (formType == 5) {
            return initEntity.genReport;
        } else if (formType == 3) {
            return initEntity.genView;
        } else if (formType == 6) {
            return initEntity.genChainDict;
        } else if (formType == 7) {
            return initEntity.genCompDict;
        } else if (formType == 8) {
            return initEntity.genTemplate;
        }
        // Form types not listed above are generated by default.
        return true;
    }

    private ModuleTableEntityManager initTableEntityManager() throws Throwable {
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
        for (int index = 0; index < dataObjectList.size(); index++) {
            MetaDataObjectProfile mdf = dataObjectList.get(index);
            String key = mdf.getKey();
            MetaDataObject metaDataObject = metaFactory.getDataObject(key);
            // Every data object's bill-to-dictionary configuration is initialized first, before
            // any table entity is registered.
            this.initBillToDicConfig(metaDataObject); // 初始化单据转内置字典的配置
        }

        ModuleTableEntityManager result = new ModuleTableEntityManager();
        // LinkedHashMap keeps forms in the order they are added.
        Map<String, MetaForm> allMetaTables = new LinkedHashMap<String, MetaForm>();
        this.initTableEntityManager(result, allMetaTables, true);
        return result;
    }

    /*
     * 初始化ModuleTableEntityManager
     */
    private ModuleTableEntityManager initTableEntityManager(ModuleTableEntityManager tableEntityManager,
            Map<String, MetaForm> allMetaTables, boolean isProductModule) throws Throwable {
        // Passes run in a fixed order: embedded forms, standalone data objects, ordinary forms,
        // migrations, then a final naming check. Tables are usually registered only if absent, so
        // earlier passes decide a table's project.
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        List<String> formKeys = new ArrayList<String>(metaFormList.size());
        MetaFormProfile metaFormProfile = null;
        /*
         * 先初始化所有表单 并接受第一个找到的MetaForm的project为formKey对应的project
         */
        for (int index = 0; index < metaFormList.size(); index++) {
            metaFormProfile = metaFormList.get(index);
            String key = metaFormProfile.getKey();
            formKeys.add(key);
            // The first profile listed for a form key decides its project, and duplicates later in
            // the list are ignored.
            if (!Form_Projects.containsKey(key)) {
                Form_Projects.put(key, metaFormProfile.getProject().getKey());
            }
        }

        GenEntityUtil.loadAll(metaFactory);

        /* 处理formType为8的表单，只登记其表所属的Project */
        for (int index = 0; index < formKeys.size(); index++) {
            String formKey = formKeys.get(index);
            metaFormProfile = metaFormList.get(formKey);
            int formType = metaFormProfile.getFormType();
            if (formType == 8) {
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                MetaDataSource dataSource = metaForm.getDataSource();
                if (dataSource != null) {
                    MetaDataObject dataObject = dataSource.getDataObject();
                    String projectKey = metaFormProfile.getProject().getKey();
                    String dataObjectProjectKey = projectKey;
                    String refObjectKey = dataSource.getRefObjectKey();
                    if (!StringUtil.isBlankOrNull(refObjectKey)) {
                        MetaDataObjectProfile dataObjectProfile = metaFactory
                                .getDataObjectList().get(refObjectKey);
                        dataObjectProjectKey = dataObjectProfile.getProject().getKey();

                        dataObject = MetaUtils.loadDataObject(metaFactory, refObjectKey);
                    }

                    MetaTableCollection tableCollection = dataObject.getTableCollection();
                    if (tableCollection != null) {
                        ALLProjects.add(projectKey);
                        ALLProjects.add(dataObjectProjectKey);
                        for (MetaTable table : tableCollection) {
                            String key = table.getKey();
                            if (Table_Projects.containsKey(key)) {
                                // An embedded (type 8) form may reuse a table that another
                                // embedded form already registered, but only under the same
                                // data-object project. Otherwise the build stops rather than
                                // picking one project.
                                if (!Table_Projects.get(key).getProjectKey().equals(dataObjectProjectKey)) {
                                    throw new RuntimeException(new StringBuilder().append("表").append(key)
                                            .append("在多个嵌入表单中使用，这些嵌入表单属于不同模块进行，请确定以哪个模块为准，或者重新调整实现方法！").toString());
                                }
                            } else {
                                setTableProject(key, dataObjectProjectKey, table.isPersist(), true, false, false, false);
                            }
                        }
                    }
                }
            }
        }

        // 把所有的DataTable找出来，因为在线报表等的每个表单不一定关联到DataTable
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
        for (int index = 0; index < dataObjectList.size(); index++) {
            MetaDataObjectProfile dataObjectProfile = dataObjectList.get(index);
            MetaDataObject dataObject = dataObjectProfile.getDataObject();
            MetaTableCollection metaTableCol = dataObject.getTableCollection();
            // Only data objects not bound to a form are taken here. Secondary type 6 marks a table
            // as migration, and types 5 and 3 mark it as dictionary.
            if ((metaTableCol != null) && metaTableCol.size() != 0
                    && StringUtil.isBlankOrNull(dataObjectProfile.getFormKey())) {
                Integer secondaryType = dataObject.getSecondaryType();
                boolean isMigration = secondaryType.intValue() == 6;
                boolean isDict = secondaryType.intValue() == 5
                        || secondaryType.intValue() == 3;
                ALLProjects.add(dataObject.getProjectKey());
                for (MetaTable table : metaTableCol) {
                    String key = table.getKey();
                    if (!Table_Projects.containsKey(key)) {
                        setTableProject(key, dataObject.getProjectKey(), table.isPersist(), false, isMigration, isDict,
                                false);
                    }
                }
            }
        }
        // 以上为在线报表初始化

        for (int index = 0; index < formKeys.size(); index++) {
            String formKey = formKeys.get(index);
            metaFormProfile = metaFormList.get(formKey);
            int formType = metaFormProfile.getFormType();
            String projectKey = metaFormProfile.getProject().getKey();
            if (!isNeedGen(projectKey, formKey, formType)) {
                continue;
            }
            // 跳过ficonfig中资源路径含FIReport的表单
            if ("ficonfig".equals(projectKey)) {
                if (metaFormProfile.getResource().contains("FIReport")) {
                    continue;
                }
            }

            // 处理基本表单的信息
            LogInfo(new StringBuilder().append("********************").append(formKey).toString());
            MetaForm metaForm = metaFactory.getMetaForm(formKey);

            // Only forms without an extend are processed, and each form key is added to
            // allMetaTables at most once.
            if (StringUtil.isBlankOrNull(metaForm.getExtend())) {
                if (isNeedGen(metaForm.getProject().getKey(), metaForm.getKey(), metaForm.getFormType())
                        && !allMetaTables.containsKey(formKey)) {
                    allMetaTables.put(formKey, metaForm);
                    MetaDataSource dataSource = metaForm.getDataSource();
                    if (dataSource != null) {
                        MetaDataObject dataObject = dataSource.getDataObject();
                        // A data source that names an external object which does not resolve is an
                        // error. A data source with neither is skipped silently.
                        if ((dataObject == null) && !StringUtils.isBlank(dataSource.getRefObjectKey())) {
                            throw new Exception(
                                    String.format("表单%s的外部数据对象%s不存在", new Object[] { metaForm.getKey(), dataSource.getRefObjectKey() }));
                        }

                        if (dataObject != null) {
                            String dataObjectProjectKey = projectKey;
                            if (!StringUtils.isBlank(dataSource.getRefObjectKey())) {
                                MetaDataObjectProfile dataObjectProfile = metaFactory
                                        .getDataObjectList().get(dataSource.getRefObjectKey());
                                dataObjectProjectKey = dataObjectProfile.getProject().getKey();
                            }
                            MetaTableCollection metaTableCol = dataObject.getTableCollection();
                            if (metaTableCol != null) {
                                // 字典记录下projectkey
                                if (metaFormProfile.getFormType() == 2
                                        || metaFormProfile.getFormType() == 6) {
                                    // Unlike the final pass, this overwrites any earlier entry for
                                    // the data object.
                                    Dict_Projects.put(dataObject.getKey(), dataObjectProjectKey);
                                }
                                ALLProjects.add(dataObjectProjectKey);
                                ALLProjects.add(projectKey);
                                for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
                                    MetaTable metaTable = metaTableCol.get(tableIndex);
                                    if (!isValidTable(metaTable)) {
                                        continue;
                                    }
                                    if (!Table_Projects.containsKey(metaTable.getKey())) {
                                        setTableProject(metaTable.getKey(), dataObjectProjectKey, metaTable.isPersist(),
                                                false, false, false, metaFormProfile.getFormType() == 2
                                                        || metaFormProfile.getFormType() == 6);
                                    }
                                    String tempTableKey = null;
                                    // 表与表单同名时，另外登记一个"_Table1"后缀的表
                                    if (metaTable.getKey().equalsIgnoreCase(metaForm.getKey())) {
                                        tempTableKey = metaTable.getKey() + "_Table1";
                                        setTableProject(tempTableKey, dataObjectProjectKey, metaTable.isPersist(), false,
                                                false, false, metaFormProfile.getFormType() == 2
                                                        || metaFormProfile.getFormType() == 6);
                                    }
                                    if (metaTable.isPersist()) {
                                        // 判断metatable的DBTableName 与主键产生的逻辑是否一致
                                        String tableName = metaTable.getDBTableName();
                                        if (StringUtil.isBlankOrNull(tableName)) {
                                            tableName = metaTable.getKey();
                                        }
                                        // This check uses the data object from the form's own data
                                        // source, not the referenced one loaded through
                                        // refObjectKey.
                                        if (tableName.length() > 61) {
                                            // A persisted name of 62 to 64 characters is accepted
                                            // unless it is the main table of a secondary type 3 or
                                            // 5 data object, which must stay at 61 or less. For
                                            // example, a 63-character name passes as a detail
                                            // table but fails as that main table.
                                            if (!metaForm.getDataSource().getDataObject().getMainTableKey()
                                                    .equalsIgnoreCase(tableName)
                                                    || !((metaForm.getDataSource().getDataObject()
                                                            .getSecondaryType().intValue() == 3
                                                            || metaForm.getDataSource().getDataObject()
                                                                    .getSecondaryType().intValue() == 5))) {
                                                if (tableName.length() > 64) {
                                                    throw new Exception("表名" + tableName + "过长");
                                                }
                                            } else {
                                                throw new Exception("表名" + tableName + "过长");
                                            }
                                        }
                                        String primaryKey = metaTable.getPrimaryKey();
                                        // This pass limits primary keys to 51 characters, while
                                        // the final pass allows up to 61.
                                        if (!StringUtil.isBlankOrNull(primaryKey)&&primaryKey.length() > 51) {
                                            throw new Exception("表" + tableName + "的PrimaryKey过长");
                                        }
                                        String indexPrefix = metaTable.getIndexPrefix();
                                        if (!StringUtil.isBlankOrNull(indexPrefix)&&indexPrefix.length() > 49) {
                                            throw new Exception("表" + tableName + "的索引过长");
                                        }
                                    }
                                    // Every valid table is added to the manager, even when
                                    // Table_Projects already held its project.
                                    tableEntityManager.addTableEntity(metaForm.getKey(), metaForm.getFormType(),
                                            metaTable, isProductModule);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 处理数据迁移的目标数据对象中的表
        MetaDataMigrationList dataMigrationList = metaFactory.getDataMigrationList();
        for (int index = 0; index < dataMigrationList.size(); index++) {

            MetaDataMigrationProfile dataMigrationProfile = dataMigrationList.get(index);
            String key = dataMigrationProfile.getKey();

            MetaDataMigration dataMigration = metaFactory.getDataMigration(key);
            String tgtDataObjectKey;
            // Only migrations without an extend are handled. Their target data object's tables are
            // registered as migration tables under the migration's own project.
            if (!StringUtils.isNotEmpty(dataMigration.getExtend())) {
                tgtDataObjectKey = dataMigration.getTgtDataObjectKey();

                MetaDataObject dataObject = metaFactory.getDataObject(tgtDataObjectKey);
                MetaTableCollection metaTableCol = dataObject.getTableCollection();
                if (metaTableCol != null) {
                    ALLProjects.add(dataMigrationProfile.getProject().getKey());
                    for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
                        MetaTable metaTable = metaTableCol.get(tableIndex);
                        if (!isValidTable(metaTable)) {
                            continue;
                        }
                        if (!Table_Projects.containsKey(metaTable.getKey())) {
                            setTableProject(metaTable.getKey(), dataMigrationProfile.getProject().getKey(),
                                    metaTable.isPersist(), false, true, false, false);
                        }
                        // Migrations have no form type, so 0 is passed.
                        tableEntityManager.addTableEntity(dataMigration.getKey(), 0, metaTable, isProductModule);
                    }
                }
            }
        }

        Map<String, String> indexMap = new HashMap<String, String>();
        Map<String, String> tableIndexPrefixMap = new HashMap<String, String>();
        Map<String, String> tablePrimaryKeyMap = new HashMap<String, String>();

        /**
         * 一个物理表对应的所有字段信息
         */
        Map<String, Map<String, MetaColumn>> tableColumns = new HashMap<String, Map<String, MetaColumn>>();

        // 最后再检查一次表名和主键索引的配置
        for (int index = 0; index < dataObjectList.size(); index++) {
            MetaDataObjectProfile dataObjectProfile = dataObjectList.get(index);
            MetaDataObject dataObject = dataObjectProfile.getDataObject();
            MetaTableCollection metaTableCol = dataObject.getTableCollection();
            if ((metaTableCol == null) || metaTableCol.size() == 0) {
                continue;
            }
            // Only data objects with primary type 0 go through the final check.
            if (dataObject.getPrimaryType().intValue() != 0) {
                continue;
            }
            // 字典记录下projectkey
            if ((dataObject.getSecondaryType().intValue() == 5
                    || dataObject.getSecondaryType().intValue() == 3)
                    && StringUtil.isBlankOrNull(dataObjectProfile.getFormKey())) {
                // Standalone dictionaries are recorded only if a form pass did not already record
                // them.
                if (!Dict_Projects.containsKey(dataObject.getKey())) {
                    Dict_Projects.put(dataObject.getKey(), dataObjectProfile.getProject().getKey());
                }
            }
            ALLProjects.add(dataObjectProfile.getProject().getKey());
            for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
                MetaTable metaTable = metaTableCol.get(tableIndex);
                String key = metaTable.getKey();
                if (!isValidTable(metaTable)) {
                    continue;
                }
                if (!Table_Projects.containsKey(key)) {
                    setTableProject(key, dataObjectProfile.getProject().getKey(), metaTable.isPersist(), false, false,
                            false, false);
                }
                if (metaTable.isPersist()) {
                    // 判断metatable的DBTableName 与主键产生的逻辑是否一致
                    String tableName = metaTable.getDBTableName();
                    if (StringUtil.isBlankOrNull(tableName)) {
                        tableName = metaTable.getKey();
                    }
                    // 表名不得超过64个字符
                    if (tableName.length() > 61) {
                        if (!dataObject.getMainTableKey().equalsIgnoreCase(tableName)
                                || !((dataObject.getSecondaryType().intValue() == 3)
                                        || (dataObject.getSecondaryType().intValue() == 5))) {
                            if (tableName.length() > 64) {
                                throw new Exception("表名" + tableName + "过长");
                            }
                        } else {
                            throw new Exception("表名" + tableName + "过长");
                        }
                    }
                    String primaryKey = metaTable.getPrimaryKey();
                    // The lookups run before this table's entries are recorded below, so a table
                    // seen again with the same names matches itself and passes.
                    String oldTableKey = primaryKey == null ? null
                            : indexMap.get(new StringBuilder().append("PK_").append(primaryKey.toUpperCase()).toString());

                    if (!StringUtil.isBlankOrNull(primaryKey)) {
                        // tablePrimaryKeyMap keeps "PK_" plus the key as written, so it is
                        // compared without regard to case.
                        String tablePrimaryKey = tablePrimaryKeyMap.get(tableName.toUpperCase());
                        if (!StringUtil.isBlankOrNull(tablePrimaryKey)
                                && !tablePrimaryKey.equalsIgnoreCase(new StringBuilder().append("PK_").append(primaryKey).toString())) {
                            throw new Exception("表" + tableName + "的存在多个不同的PrimaryKey，配置错误!");
                        }
                        // 不同实体出现相同主键则抛出异常
                        else if (!StringUtil.isBlankOrNull(oldTableKey) && !oldTableKey.equalsIgnoreCase(tableName)) {
                            throw new Exception("表" + tableName + "的PrimaryKey与表" + oldTableKey + "重复!");
                        }
                    }
                    if (!StringUtil.isBlankOrNull(primaryKey)&&primaryKey.length() > 61) {
                        throw new Exception("表" + tableName + "的PrimaryKey过长");
                    }

                    if (StringUtil.isBlankOrNull(primaryKey)) {
                        // 未配置主键时，按自动生成的主键名检查长度
                        if (dataObject.getMainTableKey().equalsIgnoreCase(tableName)
                                && (dataObject.getSecondaryType().intValue() == 3
                                        || dataObject.getSecondaryType().intValue() == 5)) {
                            if (tableName.length() > 48) {
                                throw new Exception("表" + tableName + "的自动生成的PrimaryKey过长，生成规则：PK_TableName/PK_TableName_RR/PK_TableName__OR");
                            }
                        }
                        if (tableName.length() > 61) {
                            throw new Exception("表" + tableName + "的自动生成的PrimaryKey过长，生成规则：PK_TableName");
                        }
                    }

                    String indexPrefix = metaTable.getIndexPrefix4Create();
                    oldTableKey = indexPrefix == null ? null : indexMap.get(indexPrefix.toUpperCase());
                    if (!StringUtil.isBlankOrNull(indexPrefix)) {
                        String tableIndexPrefix = tableIndexPrefixMap.get(tableName.toUpperCase());
                        if (!StringUtil.isBlankOrNull(tableIndexPrefix)
                                && !tableIndexPrefix.equalsIgnoreCase(indexPrefix)) {
                            throw new Exception("表" + tableName + "的存在多个不同的索引前缀，配置错误!");
                        }
                        // 不同实体出现相同索引前缀则抛出异常
                        else if (!StringUtil.isBlankOrNull(oldTableKey) && !oldTableKey.equalsIgnoreCase(tableName)) {
                            throw new Exception("表" + tableName + "的索引前缀与表" + oldTableKey + "重复!");
                        }
                    }
                    if (!StringUtil.isBlankOrNull(indexPrefix)&&indexPrefix.length() > 49) {
                        throw new Exception("表" + tableName + "的索引过长");
                    }

                    // 记录该表的索引前缀和主键
                    if (!StringUtil.isBlankOrNull(indexPrefix)) {
                        // Index prefixes and "PK_"-prefixed primary keys share indexMap as one
                        // upper-cased namespace. An index prefix "PK_ORDER" on one table therefore
                        // clashes with primary key "ORDER" on another.
                        indexMap.put(indexPrefix.toUpperCase(), tableName);
                        tableIndexPrefixMap.put(tableName.toUpperCase(), indexPrefix);
                    }
                    if (!StringUtil.isBlankOrNull(primaryKey)) {
                        indexMap.put(new StringBuilder().append("PK_").append(primaryKey.toUpperCase()).toString(),
                                tableName);
                        tablePrimaryKeyMap.put(tableName.toUpperCase(), new StringBuilder().append("PK_").append(primaryKey).toString());
                    }
                    // Columns are gathered per physical table. Data objects mapping the same table
                    // must agree on data type for each bound column, and for type 1005 also on
                    // scale and precision.
                    Map<String, MetaColumn> columns = tableColumns.get(tableName);
                    if (columns == null) {
                        columns = new HashMap<String, MetaColumn>();
                        tableColumns.put(tableName, columns);
                    }
                    for (MetaColumn metaColumn : metaTable) {
                        String columnName = metaColumn.getBindingDBColumnName();
                        String columnMapKey = new StringBuilder(tableName).append(".").append(columnName).toString();
                        // Columns marked ignoreQuery take no part in the consistency check.
                        if (metaColumn.isIgnoreQuery()) {
                            continue;
                        }
                        MetaColumn preMetaColumn = columns.get(columnMapKey);
                        if (preMetaColumn == null) {
                            columns.put(columnMapKey, metaColumn);
                        } else {
                            Integer dataType = metaColumn.getDataType();
                            Integer oldDataType = preMetaColumn.getDataType();
                            if (oldDataType.compareTo(dataType) != 0) {
                                throw new Exception("表" + tableName + "的字段" + columnName + "数据类型不一致,请检查！");
                            }

                            Integer scale = metaColumn.getScale();
                            Integer oldScale = preMetaColumn.getScale();
                            if (1005 == dataType.intValue() && scale.compareTo(oldScale) != 0) {
                                throw new Exception("表" + tableName + "的字段" + columnName + "小数位数不一致,请检查！");
                            }

                            Integer precision = metaColumn.getPrecision();
                            Integer oldPrecision = preMetaColumn.getPrecision();
                            if (1005 == dataType.intValue() && precision.compareTo(oldPrecision) != 0) {
                                throw new Exception("表" + tableName + "的字段" + columnName + "数值精度不一致,请检查！");
                            }
                        }
                    }
                }
            }
        }

        return tableEntityManager;
    }

    private boolean genMetaLinkedTable(MetaForm metaForm) {
        String meteFormKey = metaForm.getKey();
        if (meteFormKey == null) {
            return false;
        }
        if (meteFormKey != null) {
            meteFormKey.startsWith("Cond_");
        }
        return true;
    }

    // Writes the loader filter methods for one table field, choosing the set of overloads by the field's data type.
    private void genTableEntityLoader_addField(TableEntity tableEntity, MetaTable metaTable, 
            StringBuilder sb, String loaderName, String beanName, int dataType, 
            String dbColumn, String fieldCaption) throws Throwable {
        // Used both as the generated method name and as the column constant referenced on the bean
        // class.
        String capFieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumn);
	    
        // These types produce no methods at all. They are listed so they skip the exception at the
        // end.
        if (dataType == 1004 || dataType == 1003) {
            // no filter methods are written for these types
        } else if (dataType == 1001 || dataType == 201 || dataType == 210 || dataType == 204) {
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            // Each typed branch writes the same overload set for its value type: single value,
            // array of values, and operator plus value.
            append1(sb, "public ", loaderName, " ", capFieldKey, "(int value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(int[] value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, int value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
        } else if (dataType == 1002 || dataType == 1011 ||
                dataType == 215 || dataType == 214 ||
                dataType == 208 || dataType == 202) {
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String[] value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, String value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
        } else if (dataType == 1010 || dataType == 205 ||
                dataType == 206 || dataType == 254) {
            // Starts true, so an empty form map, or one holding only type-8 forms, leaves the
            // table counted as the primary table.
            boolean isPrimaryTableKey = true;
            for (Map.Entry<String, Integer> entry : tableEntity.metaFormType.entrySet()) {
                String formKey = entry.getKey();
                Integer formType = entry.getValue();
                // Forms of type 8 are left out of the primary-table check.
                if(8 == formType.intValue()){
                    continue;
                }
                
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                MetaDataSource dataSource = metaForm.getDataSource();
                // A form without a data source or data object yields a null main key, which never
                // equals the table key, so that form marks the table as not primary.
                MetaDataObject dataObject = dataSource == null ? null : dataSource.getDataObject();
                String mainTableKey = dataObject == null ? null : dataObject.getMainTableKey();
                boolean isPrimaryTableKeyInForm = metaTable.getKey().equals(mainTableKey);
                if (!isPrimaryTableKeyInForm) {
                    isPrimaryTableKey = false;
                    break;
                }
            }
            
            // The filter is redirected to the OID column only when every condition below holds and
            // every form counted above uses this table as its main table. In all other cases it
            // filters on the field's own column.
            boolean trans = false;
            if (metaTable.isHead() && metaTable.isPersist() &&
                    dataType == 1010 &&
                    metaTable.getSourceType().intValue() == 0 &&
                    dbColumn.equals("SOID") &&
                    tableEntity.isSameTableMode) {
                trans = isPrimaryTableKey;
            }
            
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            append1(sb, "public ", loaderName, " ", capFieldKey, "(Long value) throws Throwable {\n");
            // Only the column the filter targets changes. The generated method keeps the field's
            // own name, so callers still write e.g. SOID(value) when it filters by OID.
            append1(sb, "    addMetaColumnValue(", beanName, ".", 
                    trans ? "OID" : capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            append1(sb, "public ", loaderName, " ", capFieldKey, "(Long[] value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", 
                    trans ? "OID" : capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");   
            append1(sb, "\n");     
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, Long value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", 
                    trans ? "OID" : capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");     
            append1(sb, "\n");

        } else if (dataType == 1005 || dataType == 209) {
            // The generated source refers to BigDecimal, so the import must be registered before
            // the class text is assembled.
            addImports("java.math.BigDecimal");
            append1(sb, "/**\n");
            append1(sb, " * 根据字段", fieldCaption, "(", dbColumn, ")的值进行过滤\n");
            append1(sb, " * \n");
            append1(sb, " * @param value\n");
            append1(sb, " * @return\n");
            append1(sb, " */\n");
            // Decimal fields get only single-value and operator overloads, with no array overload.
            append1(sb, "public ", loaderName, " ", capFieldKey, "(BigDecimal value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValue(", beanName, ".", capFieldKey, ", value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
            
            addImports("java.math.BigDecimal");
            append1(sb, "public ", loaderName, " ", capFieldKey, "(String operator, BigDecimal value) throws Throwable {\n");
            append1(sb, "    addMetaColumnValueObjectOperator(", beanName, ".", capFieldKey, ", operator, value);\n");
            append1(sb, "    return this;\n");
            append1(sb, "}\n");
            append1(sb, "\n");
        } else {
            // Any data type not listed above stops generation here instead of silently skipping
            // the field.
            throw new RuntimeException("Unknown DataType=" + dataType);
        }
    }

    /**
     * Generates the source of <beanName>_Loader for one table entity and saves it through
     * saveJava. A table flagged by NoGenEntity produces no file at all.
     */
    private void genTableEntityLoader(String projectKey, MetaForm metaForm, TableEntity tableEntity, MetaTable metaTable, String beanName, ModuleFileList filelist, EntityFiles entityFiles) throws Throwable {
        if(NoGenEntity.isNoGenMetaTableKey(metaFactory, metaTable.getKey())) {
            return;
        }
        String packageName = getPackageName(projectKey);

        String loaderName = beanName + "_Loader";

        StringBuilder sb = new StringBuilder(65536);

        StringBuilderUtils.append(sb, "/**\n");
        StringBuilder captionSB = new StringBuilder(1024);
        Map<String, MetaTable> metaTableList = tableEntity.metaTableList;
        String key;
        for (Map.Entry<String, MetaTable> entry : metaTableList.entrySet()) {
            key = entry.getKey();
            // Tables whose form type is 8 are left out of the caption list only; their columns are
            // still collected below.
            if (tableEntity.metaFormType.get(key) == 8) {
                continue;
            }
            MetaTable metaTableTmp = entry.getValue();
            StringBuilderUtils.append(captionSB, " * ", metaTableTmp.getCaption(), "(", metaTableTmp.getKey(), ")", "数据库表;<br>\n");

        }
        StringBuilderUtils.append(sb, captionSB);
        StringBuilderUtils.append(sb, " * 包含如下字段:");

        // First pass, for the Javadoc only. The key is the capitalized column name, so a column
        // found in several tables is listed once, with the caption of the first table in map
        // order. This pass does not drop non-persistent, i18n or system-managed columns, so the
        // list can name fields that get no method in the second pass.
        Map<String, String> allColumnKeys = new LinkedHashMap<>();
        Iterator<String> multiFormMetaTableIt = metaTableList.keySet().iterator();
        MetaTable tmp;
        String formKey;
        String formKeys = "";
        while(multiFormMetaTableIt.hasNext()) {
            formKey = multiFormMetaTableIt.next();
            tmp = metaTableList.get(formKey);
            Iterator<MetaColumn> columns = tmp.iterator();
            while (columns.hasNext()) {
                MetaColumn column = columns.next();
                String dbColumnName = column.getKey();
                if (dbColumnName.startsWith("Assist_") || dbColumnName.endsWith("_NODB")) {
                    continue;
                }
                String dbColumncaption = column.getCaption();
                String capDBColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnName);
                if (!allColumnKeys.containsKey(capDBColumnName)) {
                    allColumnKeys.put(capDBColumnName, dbColumncaption);
                }
            }
            formKeys += "," + formKey;
        }
        String capDBColumnName, dbColumncaption;
        // The first field line carries no " * " prefix because it continues the "包含如下字段:" heading
        // line.
        boolean isFirstField = true;
        for(Map.Entry<String, String> entry : allColumnKeys.entrySet()) {
            capDBColumnName = entry.getKey();
            dbColumncaption = entry.getValue();
            StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), dbColumncaption, "(", capDBColumnName, ")", "<br>\n");
            isFirstField = false;
        }
        // The system columns are added only when no table defines them. The same allColumnKeys
        // checks are repeated when the methods are generated, so the Javadoc and the methods stay
        // in step.
        if (!allColumnKeys.containsKey("OID")) {
            StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "OID", "(", "OID", ")", "<br>\n");
        }
        if (!allColumnKeys.containsKey("SOID")) {
            StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "SOID", "(", "SOID", ")", "<br>\n");
        }
        if (!allColumnKeys.containsKey("POID")) {
            StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "POID", "(", "POID", ")", "<br>\n");
        }
        if (!allColumnKeys.containsKey("VERID")) {
            StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "VERID", "(", "VERID", ")", "<br>\n");
        }
        if (!allColumnKeys.containsKey("DVERID")) {
            StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "DVERID", "(", "DVERID", ")", "<br>\n");
        }
		
        this.addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
        StringBuilderUtils.addClassJavaDoc(sb, false);
        StringBuilderUtils.append(sb, " */\n");
        StringBuilderUtils.append(sb, "public class ", loaderName, " extends AbstractTableLoader<" + loaderName + "> {\n");
        StringBuilderUtils.append(sb, "\n");
        this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
        StringBuilderUtils.append1(sb, "protected ", beanName, "_Loader(RichDocumentContext context) throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    super(context, " + beanName + "." + beanName + ");\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        // The cluster part is emitted before the per-field condition methods. The order of these
        // calls is the order of members in the generated file.
        this.genEntityLoader_Cluster(beanName, metaForm, sb, false);

        // Second pass, which emits one condition method per capitalized column name. When tables
        // share a name, the first table in metaTableList order wins, and its data type is the one
        // used.
        LinkedHashMap<String, String> dbColumnNames = new LinkedHashMap<>();
        multiFormMetaTableIt = metaTableList.keySet().iterator();
        while(multiFormMetaTableIt.hasNext()) {
            formKey = multiFormMetaTableIt.next();
            tmp = metaTableList.get(formKey);
			
            if (metaFactory.hasMetaForm(formKey)) {
                MetaForm tmpMetaForm = metaFactory.getMetaForm(formKey);
                // Columns of a form of type 8 are bound to their data element definitions before
                // they are read below. One unknown data element key aborts the whole loader with
                // MetaException 4214.
                if (tmpMetaForm.getFormType() == 8) {
                    // bind each column of this form type to its data element definition
                    tmp.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {

                        @Override
                        public Boolean call(AbstractMetaObject param) throws Throwable {
                            if (param instanceof MetaColumn) {
                                String dataElementKey = ((MetaColumn) param).getDataElementKey();
                                MetaDataElement dataElement = metaFactory.getDataElementDef().getDataElement(dataElementKey);
                                if (dataElement != null) {
                                    ((MetaColumn) param).setDataElement(dataElement);
                                } else {
                                    throw new MetaException(4214, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataElementDefined"), new Object[] {dataElementKey}));
                                }
                            }
                            return true;
                        }
                    });
                }
            }
			
            Iterator<MetaColumn> columns = tmp.iterator();
            while (columns.hasNext()) {
                MetaColumn column = columns.next();
                String dbColumnName = column.getKey();
                // This pass filters more than the first. It skips non-persistent columns, Assist_
                // and _NODB columns, the four names MapCount, SelectField, LastModified and
                // CreateDate (matched case-insensitively), and columns that support i18n.
                if (!column.isPersist() || dbColumnName.startsWith("Assist_") || dbColumnName.endsWith("_NODB") || dbColumnName.equalsIgnoreCase("MapCount")
                        || dbColumnName.equalsIgnoreCase("SelectField") || dbColumnName.equalsIgnoreCase("LastModified") || dbColumnName.equalsIgnoreCase("CreateDate")) {
                    continue;
                }
                if (column.isSupportI18n()) {
                    continue;
                }
                String dbColumnCaption = column.getCaption();
                capDBColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnName);
                int dataType = column.getDataType();
                if (!dbColumnNames.containsKey(capDBColumnName)) {
                    genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, dataType, capDBColumnName, dbColumnCaption);
                    dbColumnNames.put(capDBColumnName, capDBColumnName);
                }
            }
        }

        // These are keyed on allColumnKeys, not dbColumnNames, to match the Javadoc block. OID,
        // SOID and POID are passed type 1010, and VERID and DVERID are passed type 1001.
        if (!allColumnKeys.containsKey("OID")) {
            genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1010, "OID", "OID");
        }
        if (!allColumnKeys.containsKey("SOID")) {
            genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1010, "SOID", "SOID");
        }
        if (!allColumnKeys.containsKey("POID")) {
            genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1010, "POID", "POID");
        }
        if (!allColumnKeys.containsKey("VERID")) {
            genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1001, "VERID", "VERID");
        }
        if (!allColumnKeys.containsKey("DVERID")) {
            genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1001, "DVERID", "DVERID");
        }

        // load(Long) is generated only when the table has an OID column. The generated method
        // refuses to run if a where condition was already set, because it adds its own primary key
        // condition and then calls loadNotNull.
        MetaColumn primaryField = metaTable.getOIDColumn();
        if (primaryField != null) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据主键取单个表对象\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param primaryValue\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", beanName, " load(Long primaryValue) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    if (whereExpression != null) {\n");
            StringBuilderUtils.append1(sb, "        throw new Exception(\"按主键取数前不得设置其他条件.\");\n");
            StringBuilderUtils.append1(sb, "    }\n");
            String primaryFieldKey = getNameHelper().capitalizeBillName(primaryField.getKey());
            StringBuilderUtils.append1(sb, "    ", primaryFieldKey, "(primaryValue);\n");
            StringBuilderUtils.append1(sb, "    return loadNotNull();\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }

        this.addImports("com.vellelia.erp.entity.util.EntityContext");
        this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
		
        // These two loaders get a deprecated load() that points to SDDefineCommonFunction. The
        // same name check guards loadNotNull below, so keep both lists identical.
        if( "ESD_Customer_SaleOrgDtl_Loader".equalsIgnoreCase( loaderName) || "EGS_Material_SD_Loader".equalsIgnoreCase( loaderName)) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb," * 考虑通用分销渠道、通用产品组功能，请改用 SDDefineCommonFunction.load_" + beanName + "()\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "@Deprecated\n");
        }
		
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public ", beanName, " load() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    DataTable rst = EntityContext.findTableEntityData(context, this, ", beanName, ".", beanName, ");\n");
        StringBuilderUtils.append1(sb, "    if (rst == null) {\n");
        StringBuilderUtils.append1(sb, "        return null;\n");
        StringBuilderUtils.append1(sb, "    }\n");
        // The generated load() builds the bean from row 0 of the result, using that row's OID.
        StringBuilderUtils.append1(sb, "    return new ", beanName, "(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

		
        if( "ESD_Customer_SaleOrgDtl_Loader".equalsIgnoreCase( loaderName)  || "EGS_Material_SD_Loader".equalsIgnoreCase( loaderName)) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb," * 考虑通用分销渠道、通用产品组功能，请改用 SDDefineCommonFunction.loadNotNull_" + beanName + "()\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "@Deprecated\n");
        }

		
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public ", beanName, " loadNotNull() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    ", beanName, " result = load();\n");
        StringBuilderUtils.append1(sb, "    if (result == null) {\n");
        StringBuilderUtils.append1(sb, "        throwTableEntityNotNullError(", beanName, ".class);\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        this.addImports("com.vellelia.erp.entity.util.EntityContext");
        this.addImports("java.util.List");
        this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
        this.addImports("java.util.ArrayList");
        this.addImports("com.vellelia.yigo.common.def.SystemField");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public List<", beanName, "> loadList() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ", beanName, ".", beanName, ");\n");
        // The generated loadList returns null, never an empty list, when no rows match. loadFirst
        // depends on this: a non-null result always has an element at index 0.
        StringBuilderUtils.append1(sb, "    int length = rst == null ? 0 : rst.size();\n");
        StringBuilderUtils.append1(sb, "    if (length == 0) {\n");
        StringBuilderUtils.append1(sb, "        return null;\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    List<", beanName, "> resultList = new ArrayList<", beanName, ">(length);\n");
        // The OID column index is resolved once by key, not assumed to be column 0. Each bean then
        // gets its own row index.
        StringBuilderUtils.append1(sb, "    int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);\n");
        StringBuilderUtils.append1(sb, "    for (int rowIndex = 0; rowIndex < length; rowIndex++) {\n");
        StringBuilderUtils.append1(sb, "        Long oid = rst.getLong(rowIndex, oidColumnIndex);\n");
        StringBuilderUtils.append1(sb, "        ", beanName, " tmp = new ", beanName, "(context, rst, oid, rowIndex);\n");
        StringBuilderUtils.append1(sb, "        resultList.add(tmp);\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return resultList;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        this.addImports("java.util.List");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public List<", beanName, "> loadListNotNull() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    List<", beanName, "> result = loadList();\n");
        StringBuilderUtils.append1(sb, "    if (result == null) {\n");
        StringBuilderUtils.append1(sb, "        throwTableEntityListNotNullError(", beanName, ".class);\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return result;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        this.addImports("java.util.List");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, "* 返回排序后的表对象\n");
        StringBuilderUtils.append1(sb, "* \n");
        StringBuilderUtils.append1(sb, "* @return\n");
        StringBuilderUtils.append1(sb, "* @throws Throwable\n");
        StringBuilderUtils.append1(sb, "*/\n");
        StringBuilderUtils.append1(sb, "public ", beanName, " loadFirst() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    List<", beanName, "> result = loadList();\n");
        StringBuilderUtils.append1(sb, "    if (result == null) {\n");
        StringBuilderUtils.append1(sb, "        return null;\n");
        StringBuilderUtils.append1(sb, "    }\n");
        StringBuilderUtils.append1(sb, "    return result.get(0);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        this.addImports("java.util.List");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, "* 返回排序后的表对象,如果返回空,报错\n");
        StringBuilderUtils.append1(sb, "* \n");
        StringBuilderUtils.append1(sb, "* @return\n");
        StringBuilderUtils.append1(sb, "* @throws Throwable\n");
        StringBuilderUtils.append1(sb, "*/\n");
        // loadFirstNotNull relies on loadListNotNull raising the error when loadList gives null.
        // For that reason it does no null check of its own.
        StringBuilderUtils.append1(sb, "public ", beanName, " loadFirstNotNull() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    List<", beanName, "> result = loadListNotNull();\n");
        StringBuilderUtils.append1(sb, "    return result.get(0);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        this.addImports("com.vellelia.erp.entity.util.EntityContext");
        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public void delete() throws Throwable {\n");
        StringBuilderUtils.append1(sb, "    EntityContext.deleteTableEntities(context, ", beanName, ".class, whereExpression, this);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        this.addImports("com.vellelia.erp.entity.util.OrderByExpression");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, "* 根据字段fieldKey排序\n");
        StringBuilderUtils.append1(sb, "* \n");
        StringBuilderUtils.append1(sb, "* @param fieldKey\n");
        StringBuilderUtils.append1(sb, "* @return\n");
        StringBuilderUtils.append1(sb, "*/\n");
        StringBuilderUtils.append1(sb, "public " + loaderName + " orderBy(String fieldKey) {\n");
        // The field key is translated to a column name through the bean's key2ColumnNames map
        // before ordering.
        StringBuilderUtils.append1(sb, "    super.orderBy(new OrderByExpression(", beanName, ".key2ColumnNames.get(fieldKey)));\n");
        StringBuilderUtils.append1(sb, "    return this;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        StringBuilderUtils.append1(sb, "@Override\n");
        // desc and asc are overridden only to return the concrete loader type, so chained calls
        // keep the generated condition methods.
        StringBuilderUtils.append1(sb, "public " + loaderName + " desc() {\n");
        StringBuilderUtils.append1(sb, "    super.desc();\n");
        StringBuilderUtils.append1(sb, "    return this;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "public " + loaderName + " asc() {\n");
        StringBuilderUtils.append1(sb, "    super.asc();\n");
        StringBuilderUtils.append1(sb, "    return this;\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append(sb, "}\n");

        // The file name beanName + "_Loader" must equal loaderName, which is used as the class
        // name above.
        saveJava(projectKey, packageName, beanName + "_Loader", sb, true, entityFiles);
    }

    /**
     * Writes existCluster() and clusterKey() overrides into sb, depending on whether a ClientID
     * dictionary on the form binds to a ClientID column. If nothing qualifies, sb is left
     * unchanged.
     */
    private void genEntityLoader_Cluster(String entityName, MetaForm metaForm, StringBuilder sb, boolean isBillEntityLoader) {
        // 1、检测是否存在clientID
        boolean hasCluster = false;
        String capFieldKey = "";
        Map<String, AbstractMetaObject> allUIComponents = getAllUIComponents(metaForm);
        for (String componentKey : allUIComponents.keySet()) {
            if (!"ClientID".equalsIgnoreCase(componentKey)) {
                continue;
            }
            AbstractMetaObject meta = allUIComponents.get(componentKey);
            if (!(meta instanceof MetaDict)) {
                continue;
            }
            MetaDict metaDict = (MetaDict) meta;
            MetaDataBinding dataBinding = metaDict.getDataBinding();
            if (dataBinding == null) {
                continue;
            }
            String tableKey = dataBinding.getTableKey();
            // Table loaders, and bill loaders whose entity name starts with "Cond_", only accept a
            // ClientID control bound to the entity's own table. Other bill loaders accept a
            // binding to any table.
            if (!isBillEntityLoader || entityName.startsWith("Cond_")) {
                if (!entityName.equalsIgnoreCase(tableKey)) {
                    continue;
                }
            }
            String columnKey = dataBinding.getColumnKey();
            // The loop stops at the first bound ClientID dictionary even if its column is not
            // ClientID. In that case hasCluster stays false and capFieldKey stays empty.
            hasCluster = "ClientID".equalsIgnoreCase(columnKey);
            capFieldKey = hasCluster ? columnKey : "";
            break;
        }
        // 2、生成节点代码：单据以外的实体只在有cluster时输出；单据只在没有clientID字段时输出
        boolean tableEntity = !isBillEntityLoader && hasCluster;
        // When hasCluster is true, capFieldKey holds a column key that already equals ClientID
        // ignoring case, so the second test only matters when hasCluster is false. In effect, a
        // bill loader gets these methods only when no ClientID column was found.
        boolean billEntity = isBillEntityLoader && (!hasCluster || !"ClientID".equalsIgnoreCase(capFieldKey));
        if (tableEntity || billEntity) {
            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "public boolean existCluster() {\n");
            StringBuilderUtils.append1(sb, "    return ", hasCluster, ";\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "public String clusterKey() {\n");
            if (hasCluster) {
                // The generated clusterKey refers to a constant on the entity class, named with
                // the column key's own case.
                StringBuilderUtils.append1(sb, "    return ", entityName, ".", capFieldKey, ";\n");
            } else {
                StringBuilderUtils.append1(sb, "    return \"\";\n");
            }
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
    }

    /**
     * Uses the project's solution when projectKey is given, otherwise the factory's solution.
     * Listed solutions map to fixed packages and ignore the project. For other solutions, project
     * "Fi-Core" gives com.vellelia.erp.billentity.fi_core.
     */
    String getPackageName(String projectKey) throws Throwable {
        String solutionKey = null;
        if (!StringUtil.isBlankOrNull(projectKey)) {
            MetaProject metaProject = this.metaFactory.getMetaProject(projectKey);
            MetaSolution metaSolution = metaProject.getSolution();
            solutionKey = metaSolution.getKey();
        }
        if (solutionKey == null) {
            solutionKey = this.metaFactory.getSolution().getKey();
        }
        if ("BokeSRM".equalsIgnoreCase(solutionKey)) {
            return "com.vellelia.srm.billentity";
        } else if ("BokeCB".equalsIgnoreCase(solutionKey)) {
            return "com.vellelia.cb.billentity";
        } else if ("BokeWF".equalsIgnoreCase(solutionKey)) {
            return "com.vellelia.WF.billentity";
        } else if ("BokeBCS".equalsIgnoreCase(solutionKey)) {
            return "com.vellelia.bcs.billentity";
        } else if ("BokeFSSC".equalsIgnoreCase(solutionKey)) {
            return "com.vellelia.fssc.billentity";
        } else {
            if (!StringUtil.isBlankOrNull(projectKey)) {
                String projectPart = projectKey.toLowerCase();
                projectPart = projectPart.replace('-', '_');
                return new StringBuilder("com.vellelia.erp.billentity.").append(projectPart).toString();
            }
            return "com.vellelia.erp.billentity";
        }
    }

    String getWFMapPackageName(String projectKey) throws Throwable {
        // The package is the entity package plus ".wfmap", e.g. com.vellelia.erp.billentity.wfmap.
        return new StringBuilder(String.valueOf(getPackageName(projectKey))).append(".wfmap").toString();
    }

    /**
     * fieldKey must not be null. The prefix checks are case-sensitive, and "__mirror" matches
     * anywhere, in any case. Control type 200 is skipped only when ignoreButton is set.
     */
    public static boolean ignoreGen(String fieldKey, int controlType, boolean ignoreButton) {
        boolean isIgnore = false;
        if ("SystemVestKey".equalsIgnoreCase(fieldKey) || "MapCount".equalsIgnoreCase(fieldKey)) {
            return true;
        }
        if (ignoreButton && controlType == 200) {
            return true;
        }
        if (fieldKey.startsWith("Assist_")) {
            return true;
        }
        if (fieldKey.startsWith("fixcell_")) {
            return true;
        }
        if (fieldKey.toLowerCase().indexOf("__mirror") >= 0) {
            return true;
        }
        return isIgnore;
    }

    /**
     * Null, empty, or any name containing a space, '=', '{' or '(' is rejected.
     */
    static boolean isValidTableName(String tableName) {
        if (tableName == null || tableName.length() == 0) {
            return false;
        }
        if (tableName.indexOf(" ") >= 0 || tableName.indexOf("=") >= 0 || tableName.indexOf("{") >= 0
                || tableName.indexOf("(") >= 0) {
            return false;
        }
        return true;
    }

    private void genTableEntity(MetaForm metaForm, String str_BillEntityName, MetaTable mdt_MetaTable, String[] arr_TableEntityName, String[] arr_TableEntityName_Old, ModuleTableEntityManager tableEntityManager, ModuleFileList pr_ModuleFileList, HashSet<String> hs_TableEntityName, int index_MetaTable, Map<String, String> m_MetaTableKeyUpper2OriTableEntityName, EntityFiles entityFiles) throws Throwable {
        if (!isValidTable(mdt_MetaTable)) {
            return;
        }
        String str_MetaTableKey = mdt_MetaTable.getBindingDBTableName().length() > 0 ? mdt_MetaTable.getBindingDBTableName() : mdt_MetaTable.getKey();
        RefParameter<String> ref_OriTableEntityName = new RefParameter<String>();
        String str_TableEntityName = tableEntityManager.getTableEntityName(mdt_MetaTable, metaForm, ref_OriTableEntityName);
        String str_tableKey = mdt_MetaTable.getKey();
        String str_tableName = mdt_MetaTable.getBindingDBTableName().length() > 0 ? mdt_MetaTable.getBindingDBTableName() : str_tableKey;
        TableEntity mTableEntity = tableEntityManager.getTableEntity(str_tableName);
        hs_TableEntityName.add(str_TableEntityName);
        // This is keyed by the table entity name, and the value is the bound DB table name or,
        // failing that, the table key.
        m_MetaTableKeyUpper2OriTableEntityName.put(str_TableEntityName, str_MetaTableKey);
        arr_TableEntityName[index_MetaTable] = str_TableEntityName;
        arr_TableEntityName_Old[index_MetaTable] = ref_OriTableEntityName.getValue();
        // The names above are recorded before this return, so callers see every table's entity
        // name even when its file belongs to another module.
        if (pr_ModuleFileList.getFileToModule().containsKey(str_TableEntityName)) {
            return;
        }
        // A loader is only generated for a persisted table with a non-empty name, and mTableEntity
        // is only dereferenced in that case.
        boolean flag_UsePersist = str_tableName != null && str_tableName.length() > 0 && mTableEntity.hasPersist;
        // The entity is generated once. It is marked by addGenTableEntity below, so later calls
        // for the same name skip it.
        if ((hasEntityName || hasUseJavamap.containsKey(str_TableEntityName)) && !tableEntityManager.isGenTableEntity(str_TableEntityName)) {
            // bind each column to its data element before generating the entity
            mdt_MetaTable.doPostProcess(0,
                                        new Callback<AbstractMetaObject, Boolean>() {
                                            
                                            @Override
                                            public Boolean call(AbstractMetaObject param) throws Throwable {
                                                if (param instanceof MetaColumn) {
                                                    MetaColumn metaColumn = (MetaColumn) param;
                                                    String key = metaColumn.getDataElementKey();
                                                    MetaDataElement metaDataElement = metaFactory
                                                                                                 .getDataElementDef()
                                                                                                 .getDataElement(key);
                                                    if (null == metaDataElement) {
                                                        // A column whose data element key has no definition
                                                        // aborts generation, and the message names that key.
                                                        throw new MetaException(4214,
                                                                SimpleStringFormat.format(
                                                                        StringTable.getString(null, "", "NoDataElementDefined"),
                                                                        new Object[]{key}));
                                                    }
                                                    metaColumn.setDataElement(metaDataElement);
                                                }
                                                return true;
                                            }
                                        });

            // The post-process above must run first so every column carries its data element here.
            genTableEntity(metaForm.getProject().getKey(), mTableEntity, metaForm, mdt_MetaTable, str_TableEntityName, ref_OriTableEntityName.getValue(), str_tableName, str_tableKey, flag_UsePersist, pr_ModuleFileList, entityFiles, tableEntityManager);
            if (flag_UsePersist) {
                genTableEntityLoader(metaForm.getProject().getKey(), metaForm, mTableEntity, mdt_MetaTable, str_TableEntityName, pr_ModuleFileList, entityFiles);
            }
            tableEntityManager.addGenTableEntity(str_TableEntityName);
        }
    }

    private void genTableEntity(String projectKey, TableEntity tableEntity, MetaForm metaForm, MetaTable metaTable,
            String beanName, String orgBeanName, String tableName, String tableKey, boolean genLoader,
            ModuleFileList filelist, EntityFiles entityFiles, ModuleTableEntityManager tableEntityManager)
            throws Throwable {
        // Tables listed as not to be generated return before any import, registration or file
        // output.
        if (NoGenEntity.isNoGenMetaTableKey(this.metaFactory, tableName)) {
            return;
        }
        HashMap<String, Boolean> hasBill = new HashMap<String, Boolean>();
        StringBuilder sb = new StringBuilder(65536);

        String packageName = getPackageName(projectKey);

        StringBuilder caption = new StringBuilder(1024);
        if (metaForm != null) {
            hasBill.put(metaForm.getKey(), true);
        }
        // The caption falls back to the table key when there is no bound database table name. For
        // example, caption "Order" with key "T1" and no binding gives "Order(T1)数据库表".
        StringBuilderUtils.append(caption, metaTable.getCaption(), "(",
                metaTable.getBindingDBTableName().length() > 0 ? metaTable.getBindingDBTableName()
                        : metaTable.getKey(),
                ")数据库表");
        StringBuilderUtils.append(sb, "/**\n");
        StringBuilderUtils.append(sb, " * ", caption, "<br>\n");
        StringBuilderUtils.append(sb, " * 包含如下字段:");
        boolean isFirstField = true;
        Map<String, MetaColumn> metaColumns = new LinkedHashMap<String, MetaColumn>();
        Map<String, MetaTable> metaTables = tableEntity.metaTableList;
        Map<String, Integer> metaFormType = tableEntity.metaFormType;
        Iterator<String> multiFormMetaTableIt = metaTables.keySet().iterator();
        String formKeys = "";
        String dataObjectKeys = "";
        while (multiFormMetaTableIt.hasNext()) {
            String formKey = multiFormMetaTableIt.next();
            MetaTable tmp = metaTables.get(formKey);

            if (this.metaFactory.hasMetaForm(formKey)) {
                MetaForm tmpMetaForm = this.metaFactory.getMetaForm(formKey);
                // For forms of type 8, every column gets its data element attached before its
                // fields are read. A column whose data element key resolves to nothing stops
                // generation with MetaException 4214.
                if (tmpMetaForm.getFormType().intValue() == 8) {
                    tmp.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {
                        @Override
                        public Boolean call(AbstractMetaObject param) throws Throwable {
                            if (param instanceof MetaColumn) {
                                MetaColumn metaColumn = (MetaColumn) param;
                                String dataElementKey = metaColumn.getDataElementKey();
                                MetaDataElement dataElement = metaFactory.getDataElementDef()
                                        .getDataElement(dataElementKey);
                                if (dataElement == null) {
                                    throw new MetaException(4214,
                                            SimpleStringFormat.format(
                                                    StringTable.getString(null, "", "NoDataElementDefined"),
                                                    new Object[] { dataElementKey }));
                                }
                                metaColumn.setDataElement(dataElement);
                            }
                            return true;
                        }
                    });
                }
            }
            // When the entity has any persistent table, non-persistent tables are skipped here
            // completely. They contribute neither columns nor form or data object keys.
            if (tableEntity.hasPersist) {
                if (!tmp.isPersist()) {
                    continue;
                }
            }

            // Columns come from the table entity's merged column set, not from tmp, so every pass
            // offers the same columns. The LinkedHashMap with containsKey keeps the first one seen
            // and its order. MapCount, LastModified and CreateDate are dropped case-insensitively,
            // so they get no accessor, constant or key2ColumnNames entry.
            Iterator<MetaColumn> columnIt = tableEntity.metaColumns.values().iterator();
            while (columnIt.hasNext()) {
                MetaColumn column = columnIt.next();
                String key = column.getKey();
                if (!key.equalsIgnoreCase("MapCount") && !key.equalsIgnoreCase("LastModified")
                        && !key.equalsIgnoreCase("CreateDate")) {
                    if (!metaColumns.containsKey(key)) {
                        metaColumns.put(key, column);
                    }
                }
            }
            // Forms from other projects are left out of formKeys after their columns have already
            // been merged. Keys without a form are recorded as data objects, using the migration
            // target when one exists.
            if (this.metaFactory.hasMetaForm(formKey)) {
                if (!this.metaFactory.getMetaForm(formKey).getProjectKey().equals(projectKey)) {
                    continue;
                }
                formKeys += ", \"" + formKey + "\"";
            } else if (this.metaFactory.getDataMigration(formKey) != null) {
                String tgtDataObjectKey = this.metaFactory.getDataMigration(formKey).getTgtDataObjectKey();
                dataObjectKeys += ", \"" + tgtDataObjectKey + "\"";
            } else {
                dataObjectKeys += ", \"" + formKey + "\"";
            }
        }
        // Each key was added with a leading ", ", so the first separator is cut. For example, ",
        // \"A\", \"B\"" becomes "\"A\", \"B\"".
        if (formKeys.length() > 0) {
            formKeys = formKeys.substring(", ".length());
        }
        if (dataObjectKeys.length() > 0) {
            dataObjectKeys = dataObjectKeys.substring(", ".length());
        }
        for (MetaColumn metaColumn : metaColumns.values()) {
            String dbColumnName = EntityNameHelperFactory.getEntityNameHelper()
                    .capitalizeFieldName(metaColumn.getKey());
            // The first field continues the "包含如下字段:" line, so it gets no " * " prefix. An empty
            // caption falls back to the column key.
            StringBuilderUtils.append(sb, isFirstField ? "" : " * ",
                    metaColumn.getCaption().length() == 0 ? metaColumn.getKey() : metaColumn.getCaption(), "(",
                    dbColumnName, ")", "<br>\n");
            isFirstField = false;
        }
        StringBuilderUtils.addClassJavaDoc(sb, false);
        StringBuilderUtils.append(sb, " */\n");
        addImports("com.vellelia.erp.entity.util.AbstractTableEntity");

        String parentClass = AbstractTableEntity.class.getSimpleName();

        boolean extendAbstractTableEntity = true;
        // When a different original bean is given, the class extends that bean instead of
        // AbstractTableEntity. It then skips the singleton, the list parseRowset, the accessors,
        // primaryID, the loader and getTableEntities, and inherits them. The bean's project is
        // registered only if it is not already in Table_Projects.
        if (!beanName.equals(orgBeanName) && orgBeanName != null) {
            parentClass = orgBeanName;
            extendAbstractTableEntity = false;
            addImports(getPackageName(getTable_Project(orgBeanName)) + "." + orgBeanName);
            if (!Table_Projects.containsKey(beanName)) {
                setTableProject(beanName, projectKey, metaTable.isPersist(), false, false, false, true);
            }
        }
        StringBuilderUtils.append(sb, "public class ", beanName, " extends ", parentClass, " {\n");

        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * ", caption, "的表名\n");
        StringBuilderUtils.append1(sb, " */\n");
        // Quotes are escaped and newlines dropped so the name stays a valid Java string literal in
        // the generated source.
        StringBuilderUtils.append1(sb, "public static final String ", beanName, " = \"",
                beanName.replace("\"", "\\\"").replace("\n", ""), "\";\n");

        // The separate table-name constant is emitted only when it differs from the bean name,
        // ignoring case.
        if (!beanName.equalsIgnoreCase(tableName)) {
            StringBuilderUtils.append1(sb, "public static final String ", beanName, "_TableName = \"",
                    tableName.replace("\"", "\\\"").replace("\n", ""), "\";\n");
        }

        if (extendAbstractTableEntity) {

            // The holder class defers creating the singleton until getInstance is first called.
            StringBuilderUtils.append1(sb, "private static class LazyHolder {\n");
            StringBuilderUtils.append1(sb, "    private static final ", beanName, " INSTANCE = new ", beanName, "();\n");
            StringBuilderUtils.append1(sb, "}\n\n");

            StringBuilderUtils.append1(sb, "public static ", beanName, " getInstance() {\n");
            StringBuilderUtils.append1(sb, "    return LazyHolder.INSTANCE;\n");
            StringBuilderUtils.append1(sb, "}\n\n");
        }

        // Each qualifying loop below uses the same two filters: the form must exist and belong to
        // projectKey. The constructors and getters reference the fields declared here, so the
        // filters must stay in step.
        Iterator<String> metaTableIt = metaTables.keySet().iterator();
        while (metaTableIt.hasNext()) {
            String metaFormKey = metaTableIt.next();
            if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                continue;
            }
            if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
                continue;
            }
            String tmpBillEntityName = metaFormKey;
            String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
            StringBuilderUtils.append1(sb, "public ", tmpBillEntityName, " ", tmpBillEntityVariableName, ";\n\n");
        }
        StringBuilderUtils.append1(sb, "protected ", beanName, "() {\n");
        StringBuilderUtils.append1(sb, "    super();\n");
        metaTableIt = metaTables.keySet().iterator();
        while (metaTableIt.hasNext()) {
            String metaFormKey = metaTableIt.next();
            if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                continue;
            }
            if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
                continue;
            }
            String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
            StringBuilderUtils.append1(sb, "    ", tmpBillEntityVariableName, " = null;\n");
        }

        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据数据创建", caption, "实体\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param data\n");
        StringBuilderUtils.append1(sb, " * @param oid\n");
        StringBuilderUtils.append1(sb, " */\n");
        boolean first = true;
        metaTableIt = metaTables.keySet().iterator();
        // The context constructor header is written only for the first form that passes both
        // filters. The closing lines after the loop are written only if first was cleared, so a
        // table with no form in this project gets no such constructor.
        while (true) {
            if (!metaTableIt.hasNext()) {
                break;
            }
            String metaFormKey = metaTableIt.next();
            if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                continue;
            }
            if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
                continue;
            }
            String tmpBillEntityName = getNameHelper().capitalizeBillName(metaFormKey);
            String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);

            addImports("com.vellelia.yigo.struct.datatable.DataTable");
            if (first) {
                StringBuilderUtils.append1(sb, "public ", beanName,
                        "(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {\n");
                StringBuilderUtils.append1(sb, "    super(context, data, oid, rowIndex);\n");
            }

            Iterator<String> metaTableIt2 = metaTables.keySet().iterator();
            while (metaTableIt2.hasNext()) {
                String metaFormKey2 = metaTableIt2.next();
                if (!this.metaFactory.hasMetaForm(metaFormKey2)) {
                    continue;
                }

                // Form keys are matched case-insensitively. The generated code assigns billEntity
                // to the typed field only when the instance is of that form's class.
                if (metaFormKey.equalsIgnoreCase(metaFormKey2)) {
                    StringBuilderUtils.append1(sb, "    if (billEntity instanceof " + tmpBillEntityName + ") {\n");
                    StringBuilderUtils.append1(sb, "        this.", tmpBillEntityVariableName,
                            " = (" + tmpBillEntityName + ")billEntity" + ";\n");
                    StringBuilderUtils.append1(sb, "    }\n");
                }
                // This is reached only after the outer filters passed, and the inner loop always
                // meets that same key, so first is cleared once any qualifying form exists.
                first = false;
            }

        }
        if (!first) {
            StringBuilderUtils.append1(sb, "    this.billEntity = billEntity;\n");
            StringBuilderUtils.append1(sb, "    this.tableKey = tableKey;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
        addImports("com.vellelia.yigo.struct.datatable.DataTable");

        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据数据创建", caption, "实体\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param data\n");
        StringBuilderUtils.append1(sb, " * @param oid\n");
        StringBuilderUtils.append1(sb, " */\n");
        StringBuilderUtils.append1(sb, "public ", beanName,
                "(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {\n");
        StringBuilderUtils.append1(sb, "    super(context, data, oid, rowIndex);\n");
        metaTableIt = metaTables.keySet().iterator();
        while (metaTableIt.hasNext()) {
            String metaFormKey = metaTableIt.next();
            if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                continue;
            }
            if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
                continue;
            }
            String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
            StringBuilderUtils.append1(sb, "    ", tmpBillEntityVariableName, " = null;\n");
        }
        // tableKey is set to the generated constant named after the bean, whose value is the bean
        // name itself.
        StringBuilderUtils.append1(sb, "    this.tableKey = ", beanName, ";\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        addImports("com.vellelia.yigo.struct.datatable.DataTable");

        StringBuilderUtils.append1(sb, "/**\n");
        StringBuilderUtils.append1(sb, " * 根据数据创建", caption, "实体\n");
        StringBuilderUtils.append1(sb, " * \n");
        StringBuilderUtils.append1(sb, " * @param data\n");
        StringBuilderUtils.append1(sb, " * @param oid\n");
        StringBuilderUtils.append1(sb, " */\n");
        StringBuilderUtils.append1(sb, "public static ", beanName,
                " parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {\n");
        StringBuilderUtils.append1(sb, "    return new ", beanName, "(context, data, oid, rowIndex);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");

        addImports("com.vellelia.yigo.struct.datatable.DataTable");
        addImports("java.util.List");
        addImports("java.util.ArrayList");
        addImports("com.vellelia.yigo.common.def.SystemField");
        if (extendAbstractTableEntity) {
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 解析DataTable创建", caption, "实体列表\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param data\n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public static List<", beanName,
                    "> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {\n");
            // The generated list parser returns null for null data. It takes each row's OID from
            // SystemField.OID_SYS_KEY and builds one entity per row, in row order.
            StringBuilderUtils.append1(sb, "    if (data == null) {\n");
            StringBuilderUtils.append1(sb, "        return null;\n");
            StringBuilderUtils.append1(sb, "    }\n");
            StringBuilderUtils.append1(sb, "    int length = data.size();\n");
            StringBuilderUtils.append1(sb, "    List<", beanName, "> result = new ArrayList<", beanName, ">(length);\n");
            StringBuilderUtils.append1(sb, "    for (int rowIndex = 0; rowIndex < length; rowIndex++) {\n");
            StringBuilderUtils.append1(sb, "        Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);\n");
            StringBuilderUtils.append1(sb, "        ", beanName, " resultDtl = parseRowset(context, data, oid, rowIndex);\n");
            StringBuilderUtils.append1(sb, "        result.add(resultDtl);\n");
            StringBuilderUtils.append1(sb, "    }\n");
            StringBuilderUtils.append1(sb, "    return result;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }

        if (metaForm != null) {
            addImports("com.vellelia.erp.entity.util.AbstractBillEntity");
            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "public AbstractBillEntity getBillEntity() {\n");
            boolean hasReturn = false;
            // With several tables, the generated getBillEntity returns the first non-null typed
            // field and falls back to billEntity. With one table, it returns that form's field
            // directly, and this branch filters only on form existence, not on project.
            if (metaTables.size() > 1) {
                metaTableIt = metaTables.keySet().iterator();
                while (metaTableIt.hasNext()) {
                    String metaFormKey = metaTableIt.next();
                    if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                        continue;
                    }
                    if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
                        continue;
                    }
                    String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
                    StringBuilderUtils.append1(sb, "    if (", tmpBillEntityVariableName, " != null) {\n");
                    StringBuilderUtils.append1(sb, "        return ", tmpBillEntityVariableName, ";\n");
                    hasReturn = true;
                    StringBuilderUtils.append1(sb, "    }\n");
                }
                StringBuilderUtils.append1(sb, "    return billEntity;\n");
                hasReturn = true;
            } else {
                metaTableIt = metaTables.keySet().iterator();
                while (metaTableIt.hasNext()) {
                    String metaFormKey = metaTableIt.next();
                    if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                        continue;
                    }
                    String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
                    StringBuilderUtils.append1(sb, "    return ", tmpBillEntityVariableName, ";\n");
                    hasReturn = true;
                }
            }
            if (!hasReturn) {
                StringBuilderUtils.append1(sb, "    return billEntity;\n");
            }
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");

            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "protected String metaTablePropItem_getBillKey() {\n");
            hasReturn = false;
            if (metaTables.size() > 1) {
                metaTableIt = metaTables.keySet().iterator();
                while (metaTableIt.hasNext()) {
                    String metaFormKey = metaTableIt.next();
                    if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                        continue;
                    }
                    if (!this.metaFactory.getMetaForm(metaFormKey).getProjectKey().equals(projectKey)) {
                        continue;
                    }
                    String tmpBillEntityName = metaFormKey;
                    String tmpBillEntityVariableName = getNameHelper().decapitalizeBillName(metaFormKey);
                    StringBuilderUtils.append1(sb, "    if (", tmpBillEntityVariableName, " != null) {\n");
                    StringBuilderUtils.append1(sb, "        return ", packageName, ".", tmpBillEntityName, ".", tmpBillEntityName,
                            ";\n");
                    hasReturn = true;
                    StringBuilderUtils.append1(sb, "    }\n");
                }
                // When no typed field is set, the bill key falls back to the default form. That
                // form's package is resolved through Form_Projects rather than the current
                // project.
                String defaultFormKey = tableEntity.getDefaultFormKey();
                addImports(getPackageName(Form_Projects.get(defaultFormKey)) + "." + defaultFormKey);
                StringBuilderUtils.append1(sb, "   return ", getPackageName(Form_Projects.get(defaultFormKey)), ".", defaultFormKey,
                        ".", defaultFormKey, ";\n");
                hasReturn = true;
            } else {
                metaTableIt = metaTables.keySet().iterator();
                while (metaTableIt.hasNext()) {
                    String metaFormKey = metaTableIt.next();
                    if (!this.metaFactory.hasMetaForm(metaFormKey)) {
                        continue;
                    }
                    String tmpBillEntityName = metaFormKey;
                    StringBuilderUtils.append1(sb, "    return ", packageName, ".", tmpBillEntityName, ".", tmpBillEntityName, ";\n");
                    hasReturn = true;
                }
            }
            // When no form qualifies, the bill key is null.
            if (!hasReturn) {
                StringBuilderUtils.append1(sb, "    return null;\n");
            }
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        } else {
            addImports("com.vellelia.erp.entity.util.AbstractBillEntity");
            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "public AbstractBillEntity getBillEntity() {\n");
            StringBuilderUtils.append1(sb, "    return null;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");

            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "protected String metaTablePropItem_getBillKey() {\n");
            StringBuilderUtils.append1(sb, "    return null;\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }

        HashMap<String, String> stringConstants = new HashMap<String, String>();
        HashMap<String, String> allFieldKey = new HashMap<String, String>();
        for (MetaColumn metaColumn : metaColumns.values()) {
            String metaColumnCaption = metaColumn.getCaption();
            metaColumnCaption = replace(metaColumnCaption);

            String dbColumnName = metaColumn.getKey();
            dbColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnName);

            collectStringConstant(dbColumnName, metaColumnCaption, stringConstants, true);

            allFieldKey.put(metaColumn.getKey(), metaColumn.getKey());
        }
        // OID, SOID, POID, VERID and DVERID always get a string constant, even when they are not
        // among the merged columns, because the key2ColumnNames entries below refer to these
        // constants by name and would not compile without them. The check is case-sensitive
        // against the raw column keys.
        if (!allFieldKey.containsKey("OID")) {
            String fieldKey = "OID";

            collectStringConstant(fieldKey, fieldKey, stringConstants, true);
        }
        if (!allFieldKey.containsKey("SOID")) {
            String fieldKey = "SOID";

            collectStringConstant(fieldKey, fieldKey, stringConstants, true);
        }
        if (!allFieldKey.containsKey("POID")) {
            String fieldKey = "POID";

            collectStringConstant(fieldKey, fieldKey, stringConstants, true);
        }
        if (!allFieldKey.containsKey("VERID")) {
            String fieldKey = "VERID";

            collectStringConstant(fieldKey, fieldKey, stringConstants, true);
        }
        if (!allFieldKey.containsKey("DVERID")) {
            String fieldKey = "DVERID";

            collectStringConstant(fieldKey, fieldKey, stringConstants, true);
        }

        genStringConstant(stringConstants, sb);

        addImports("java.util.Map");
        addImports("java.util.HashMap");
        // Maps each field key to its column-name constant. getColumnNameByKey and columnNameByKey
        // both read from it.
        StringBuilderUtils.append1(sb, "public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();\n");
        StringBuilderUtils.append1(sb, "static {\n");
        for (MetaColumn column : metaColumns.values()) {
            String capColumnKey = fieldKeyreplace(column.getKey());
            String capColumnName = EntityNameHelperFactory.getEntityNameHelper()
                    .capitalizeFieldName(column.getKey());
            StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", capColumnKey, "\", ", capColumnName, ");\n");
        }
        if (!allFieldKey.containsKey("OID"))
            StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "OID", "\", ", "OID", ");\n");
        if (!allFieldKey.containsKey("SOID"))
            StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "SOID", "\", ", "SOID", ");\n");
        if (!allFieldKey.containsKey("POID"))
            StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "POID", "\", ", "POID", ");\n");
        if (!allFieldKey.containsKey("VERID"))
            StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "VERID", "\", ", "VERID", ");\n");
        if (!allFieldKey.containsKey("DVERID")) {
            StringBuilderUtils.append1(sb, "    key2ColumnNames.put(\"", "DVERID", "\", ", "DVERID", ");\n");
        }
        StringBuilderUtils.append1(sb, "}\n\n");

        StringBuilderUtils.append1(sb, "@Override\n");
        StringBuilderUtils.append1(sb, "protected String getColumnNameByKey(String columnName) {\n");
        StringBuilderUtils.append1(sb, "    return key2ColumnNames.get(columnName);\n");
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "public static String columnNameByKey(String columnName) {\n");
        StringBuilderUtils.append1(sb, "    return key2ColumnNames.get(columnName);\n");
        StringBuilderUtils.append1(sb, "}\n\n");

        boolean hasI18n = false; // 是否有多语言字段
        // A single column that supports i18n is enough to emit the language query.
        for (MetaColumn metaColumn : metaColumns.values()) {
            if (!metaColumn.isSupportI18n()) {
                continue;
            }
            hasI18n = true;
        }

        MetaColumn primaryField = metaTable.getOIDColumn();

        if (extendAbstractTableEntity) {
            if (hasI18n) {
                // The language table is the original bean name with "_T" appended. For example,
                // bean "X" gives "select * from X_T where SOID=? and srcLangOID=? order by oid".
                String langSQL = new StringBuilder("select * from ").append(orgBeanName)
                        .append("_T where SOID=? and srcLangOID=? order by oid").toString();
                StringBuilderUtils.append1(sb, "\n");
                StringBuilderUtils.append1(sb, "private final static String langSQL = \"", langSQL, "\";\n");
                StringBuilderUtils.append1(sb, "\n");
            }
            StringBuilder toString = new StringBuilder(512);

            List<String> columnNames = new ArrayList<>();
            for (MetaColumn metaColumn : metaColumns.values()) {
                genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, metaColumn.getKey(),
                        metaColumn.getCaption(), metaColumn, metaForm, tableKey, toString);

                // 字典字段取词
                String itemKey = calcItemKey(metaFactory, metaTable, metaColumn, tableEntity);
                // Dictionary lookups are generated only for keys ending in "ID" that have an item
                // key. The field name drops the last "ID", so "MaterialID" becomes "Material". It
                // is skipped when a column with that name already exists.
                if (!StringUtil.isBlankOrNull(itemKey) && metaColumn.getKey().endsWith("ID")) {
                    String dictFieldKey = metaColumn.getKey().substring(0,
                            metaColumn.getKey().lastIndexOf("ID"));

                    if (!allFieldKey.containsKey(dictFieldKey)) {
                        String mainTableKey = getMainTableKey(itemKey, tableName);
                        TableEntity tableEntity1 = tableEntityManager.getTableEntity(mainTableKey);
                        // A lookup is generated only when the main table key is non-empty and its
                        // table entity is persistent. The flag tells the helper whether the
                        // dictionary points back at this same bean.
                        boolean genLoader1 = (mainTableKey != null && mainTableKey.length() > 0)
                                && tableEntity1.hasPersist;
                        if (!StringUtil.isBlankOrNull(mainTableKey) && genLoader1) {
                            boolean flag = beanName.equals(mainTableKey);

                            genTableEntity_DictGet(projectKey, itemKey, sb, metaColumn, dictFieldKey, mainTableKey,
                                    toString, flag);
                        }
                    }
                }
            }
            if (!allFieldKey.containsKey("OID")
                    && metaTable.get("OID") != null) {
                genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "OID",
                        "OID",
                        metaTable.get("OID"), metaForm, tableKey, toString);
            }
            if (!allFieldKey.containsKey("SOID")
                    && metaTable.get("SOID") != null) {
                genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "SOID",
                        "SOID",
                        metaTable.get("SOID"), metaForm, tableKey, toString);
            }
            if (!allFieldKey.containsKey("POID")
                    && metaTable.get("POID") != null) {
                genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "POID",
                        "POID",
                        metaTable.get("POID"), metaForm, tableKey, toString);
            }
            if (!allFieldKey.containsKey("VERID")
                    && metaTable.get("VERID") != null) {
                genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants,
                        "VERID", "VERID",
                        metaTable.get("VERID"), metaForm, tableKey, toString);
            }
            if (!allFieldKey.containsKey("DVERID")
                    && metaTable.get("DVERID") != null) {
                genEntity_FieldGetSet(beanName, columnNames, sb, stringConstants, "DVERID",
                        "DVERID", metaTable.get("DVERID"),
                        metaForm, tableKey, toString);
            }

            // for primary key
            StringBuilderUtils.append1(sb, "@Override\n");
            StringBuilderUtils.append1(sb, "public Long primaryID() throws Throwable {\n");
            // Tables without an OID column report a primary ID of 0.
            if (primaryField == null) {
                StringBuilderUtils.append1(sb, "    return Long.valueOf(0);\n");
            } else {
                StringBuilderUtils.append1(sb, "    return get", fieldKeyreplace(primaryField.getKey()), "();\n");
            }
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");

        }

        addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
        // The loader is generated only when requested and when this class is the base
        // AbstractTableEntity subclass.
        if (genLoader) {
            if (extendAbstractTableEntity) {
                StringBuilderUtils.append1(sb, "/**\n");
                StringBuilderUtils.append1(sb, " * 创建加载器\n");
                StringBuilderUtils.append1(sb, " * \n");
                StringBuilderUtils.append1(sb, " * @param context 实体环境对象\n");
                StringBuilderUtils.append1(sb, " * @return\n");
                StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                StringBuilderUtils.append1(sb, " */\n");
                StringBuilderUtils.append1(sb, "public static ", beanName, "_Loader loader(RichDocumentContext context) throws Throwable {\n");
                StringBuilderUtils.append1(sb, "    return new ", beanName, "_Loader(context);\n");
                StringBuilderUtils.append1(sb, "}\n");

                // load() is generated only when there is a primary field. It throws through
                // throwTableEntityNotNullError when no row is found, and otherwise wraps row 0.
                if (primaryField != null) {
                    addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
                    addImports("com.vellelia.erp.entity.util.EntityContext");
                    addImports("com.vellelia.erp.entity.util.AbstractTableLoader");

                    StringBuilderUtils.append1(sb, "\n");
                    StringBuilderUtils.append1(sb, "/**\n");
                    StringBuilderUtils.append1(sb, " * 根据主键值取表对象\n");
                    StringBuilderUtils.append1(sb, " * \n");
                    StringBuilderUtils.append1(sb, " * @param context 实体环境对象提供者\n");
                    StringBuilderUtils.append1(sb, " * @param primaryValue 主键值\n");
                    StringBuilderUtils.append1(sb, " * @return\n");
                    StringBuilderUtils.append1(sb, " * @throws Throwable\n");
                    StringBuilderUtils.append1(sb, " */\n");
                    StringBuilderUtils.append1(sb, "public static ", beanName,
                            " load(RichDocumentContext context, Long primaryValue) throws Throwable {\n");
                    StringBuilderUtils.append1(sb, "    DataTable data = EntityContext.findTableEntityData(context, ", beanName,
                            ", primaryValue);\n");
                    StringBuilderUtils.append1(sb, "    if (data == null || data.size() == 0) {\n");
                    StringBuilderUtils.append1(sb, "        AbstractTableLoader.throwTableEntityNotNullError(", beanName,
                            ".class, primaryValue);\n");
                    StringBuilderUtils.append1(sb, "    }\n");

                    StringBuilderUtils.append1(sb, "    return new ", beanName, "(context, data, primaryValue, 0);\n");
                    StringBuilderUtils.append1(sb, "}\n\n");
                }
            }
        }

        if (extendAbstractTableEntity) {
            genTableEntity_getTableEntities(sb, metaTables, beanName, orgBeanName, metaFormType);
        }

        StringBuilderUtils.append(sb, "}\n");

        // The class closing brace is appended just before the assembled source is written out.
        saveJava(projectKey, packageName, beanName, sb, true, entityFiles);
    }

    static class TableRef {
        String tableKey;
        String projectKey;
        boolean isPersist;
        //优先级,isTemplate > isMigration > isDict
        boolean isTemplate;
        boolean isMigration;
        boolean isDict;
        boolean isOther;

        TableRef(String TableKey,
                 String projectKey,
                 boolean isPersist,
                 boolean isTemplate,
                 boolean isMigration,
                 boolean isDict,
                 boolean isOther) {
            this.tableKey = TableKey;
            this.projectKey = projectKey;
            this.isPersist = isPersist;
        }

        void setPersist(boolean isPersist) {
            this.isPersist = isPersist;
        }

        /**
         * Priority is template over migration over dict. Once a higher flag is held, lower or
         * equal calls are ignored; a template call still overrides an earlier migration or dict
         * owner. A call with only isOther set never changes the project key.
         */
        void setProjectKey(String projectKey, boolean isTemplate, boolean isMigration, boolean isDict, boolean isOther) {
            if (this.isTemplate) return;
            if (isTemplate) {
                this.projectKey = projectKey;
                this.isTemplate = true;
                return;
            }

            if (this.isMigration) return;
            if (isMigration) {
                this.projectKey = projectKey;
                this.isMigration = true;
                return;
            }

            if (this.isDict) return;
            if (isDict) {
                this.projectKey = projectKey;
                this.isDict = true;
                return;
            }
        }

        String getProjectKey() {
            return this.projectKey;
        }
    }

    private void genTableEntity_getTableEntities(StringBuilder sb,
                                                 Map<String, MetaTable> tables,
                                                 String beanName,
                                                 String orgBeanName,
                                                 Map<String, Integer> metaFormType) throws Throwable {

        Iterator<String> formIt = tables.keySet().iterator();
        while (formIt.hasNext()) {
            String formKey = formIt.next();
            if (!metaFactory.hasMetaForm(formKey)) {
                continue;
            }
            boolean isNeedGen = false;
            if (initEntity.entityNeedGenMap.containsKey(formKey)) {
                isNeedGen = initEntity.entityNeedGenMap.get(formKey);
            }
            // Forms of type 8 are generated only when entityNeedGenMap marks them true.
            if (!isNeedGen && metaFormType.get(formKey) == 8) {
                continue;
            }

            addImports("java.util.List");
            addImports("com.vellelia.yigo.struct.datatable.DataTable");

            addImports("com.vellelia.erp.entity.util.EntityUtil");
            addImports("com.vellelia.erp.entity.util.EntityArrayList");

            // The list accessor is emitted only when the bean is its own original bean. A missing
            // table yields an empty small list, not null.
            if (beanName.equals(orgBeanName)) {
                append1(sb, "public static List<", beanName, "> getTableEntities"
                        + "(final RichDocumentContext context, "
                        + "final AbstractBillEntity parent, final String tableKey, "
                        + "final Class<", beanName, "> clz, final Map<Long, ", beanName, "> map"
                        + ") throws Throwable {\n");

                append1(sb, "    List<", beanName, "> result = null;", "\n\n");

                append1(sb, "    DataTable curRst = parent.document.get_impl(tableKey);\n");
                append1(sb, "    if (curRst != null) {\n");
                append1(sb, "        result = new EntityArrayList<" + beanName + ">(context, parent, tableKey, clz, map);\n");
                append1(sb, "    } else {\n");
                append1(sb, "        result = EntityUtil.newSmallArrayList();\n");
                append1(sb, "    }\n");
                append1(sb, "    return result;\n");
                append1(sb, "}\n");
            }

            append1(sb, "public static ", beanName, " getTableEntitie"
                    + "(final RichDocumentContext context, "
                    + "final AbstractBillEntity parent, final String tableKey, "
                    + "final Long oid"
                    + ") throws Throwable {\n");

            append1(sb, "    ", beanName, " result = null;", "\n\n");

            // The generated lookup returns null when the table is absent or empty, or when no row
            // has the OID. Otherwise it binds to the first matching row.
            append1(sb, "    DataTable curRst = parent.document.get_impl(tableKey);\n");
            append1(sb, "    if (curRst != null && curRst.size() > 0) {\n");
            append1(sb, "        int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);\n");
            append1(sb, "        if (bks == null || bks.length == 0) {\n");
            append1(sb, "            return result;\n");
            append1(sb, "        }\n");
            append1(sb, "        result = new ", beanName, "(context, parent, curRst, oid, bks[0], tableKey);\n");
            append1(sb, "    }\n");
            append1(sb, "    return result;\n");
            append1(sb, "}\n");
            // Only the first form that passes the checks emits methods. Any remaining forms are
            // not visited.
            break;
        }
    }

    private File saveJava(String projectKey, String packageName, String name, StringBuilder sb, boolean runProcess, EntityFiles entityFiles) throws Throwable {
        String parent = GenEntityFileUtils.getEntityFilePath(this.metaFactory, packageName);
        File file = new File(parent + File.separator + name + ".java");
        StringBuilder result = new StringBuilder(64 * 1024);

        append(result, GenEntityConstants.AutoGenFileHeaderWithTime, "\n");
        append(result, "package ", packageName, ";\n");

        appendImportClassName(result, this.importClassNameList);
        // Imports are collected while the body is built and consumed here. Clearing the list makes
        // the next generated file start with no imports.
        this.importClassNameList = null;

        append(result, "\n");
        append(result, sb);

        String data = "";
        if (runProcess) {
            data = processJavaFileString(result.toString());
        } else {
            data = result.toString();
        }
        entityFiles.saveFile(file, data);

        return file;
    }

    /**
     * 拼接import的类名
     *
     * @param result            拼接的目标 StringBuilder
     * @param importClassNameList 需要拼接的class完整名列表
     */
    private void appendImportClassName(StringBuilder result, List<String> importClassNameList) {
        if(importClassNameList == null || importClassNameList.size() == 0){
            return;
        }

        // 排序规则 : 自定配置前缀优先 , 同前缀按compare排序
        Collections.sort(importClassNameList, new Comparator<String>() {
            private int getPackageSortIndex(String className){
                // Every import name must contain a dot. Without one, indexOf returns -1 and
                // substring throws.
                String packagePrefix = className.substring(0, className.indexOf("."));
                int index = importsPackageOrder.indexOf(packagePrefix);
                if(index < 0){
                    // 在自定配置列表没找到前缀 , 放到最后做排序
                    return 99;
                }
                return index;
            }
            @Override
            public int compare(String o1, String o2) {
                int o1PackageSortIndex = this.getPackageSortIndex(o1);
                int o2PackageSortIndex = this.getPackageSortIndex(o2);
                if(o1PackageSortIndex == o2PackageSortIndex){
                    return o1.compareTo(o2);
                }
                if(o1PackageSortIndex < o2PackageSortIndex){
                    return -1;
                }
                return 1;
            }

        });

        String previousPrefix = null;
        for(String className : importClassNameList){
            String prefix = className.substring(0, className.indexOf("."));
            // A blank line starts each new top-level prefix group. This relies on the sort above
            // keeping each group together.
            if(!prefix.equals(previousPrefix)){
                append(result, "\n");
            }
            append(result, "import ", className, ";\n");
            previousPrefix = prefix;
        }
    }

    private void addImports(String className) {
        // Blank names are ignored, and a name already present is not added twice.
        if (StringUtil.isBlankOrNull(className)) {
            return;
        }
        if (this.importClassNameList == null) {
            this.importClassNameList = new ArrayList<String>();
        }
        if (!this.importClassNameList.contains(className)) {
            this.importClassNameList.add(className);
        }
    }

    private String processJavaFileString(String str) {
        // Only matches preceded by a space or a dot are renamed, so something like "(getClass("
        // stays unchanged.
        return str.replace(" getClass(", " ge_tClass(")
                .replace(".getClass(", ".ge_tClass(");
    }

    private void genEntity_FieldGetSet(
            String beanName,
            List<String> columnNames,
            StringBuilder content,
            HashMap<String, String> stringConstants,
            String fieldKey,
            String fieldCaption,
            MetaColumn metaColumn,
            MetaForm metaForm,
            String tableKey,
            StringBuilder toString) throws Throwable {
        String dataColumnKey = getNameHelper().capitalizeFieldName(metaColumn.getKey());
        dataColumnKey = replace(dataColumnKey);

        // Names are compared after capitalization and replace(). Two column keys that normalize to
        // the same name produce only one getter and setter.
        if (columnNames.contains(dataColumnKey)) { // 如果有相同，则不进行生成。
            return;
        }

        String shortComment = getShortComment(fieldKey, fieldCaption);
        String type = getJavaType(metaColumn.getDataType());
        String typeName = getJavaTypeName(type);

        // getter
        addImports(this.getImportByJavaType(type));

        append1(content, "/**", "\n");
        String longComment = "";
        boolean hasLongComment = false;
        append1(content, " * 根据字段ColumnKey,取", shortComment, "的值.", (hasLongComment ? "<br>" + longComment : ""), "\n");
        append1(content, " * ", "\n");
        append1(content, " * @return", "\n");
        append1(content, " * @throws Throwable", "\n");
        append1(content, " */", "\n");
        append1(content, "public ", type, " get", dataColumnKey, "() throws Throwable {\n");
        // The localized getter returns null for a non-positive OID and loads dataTable_T only
        // once. The first row is the fallback; a later row in the current locale with a non-empty
        // value overrides it. With no rows the result is the empty string.
        if (metaColumn.isSupportI18n()) {
            append1(content, "    Long oid = getOID();\n");
            append1(content, "    if (oid <= 0) {\n");
            append1(content, "        return null;\n");
            append1(content, "    }\n");
            append1(content, "    Long soid = getSOID();\n");
            append1(content, "    if (dataTable_T == null) {\n");
            append1(content, "        dataTable_T = context.getDBManager().execPrepareQuery(langSQL, soid, oid);\n");
            append1(content, "    }\n");
            append1(content, "    String str = null;\n");
            append1(content, "    String curLang = context.getEnv().getLocale();\n");
            append1(content, "    for (int i = 0; i < dataTable_T.size(); i++) {\n");
            append1(content, "        String t = dataTable_T.getString(i, ", dataColumnKey, ");\n");
            append1(content, "        if (str == null) {\n");
            append1(content, "            str = t;\n");
            append1(content, "        } else if (curLang.equalsIgnoreCase(dataTable_T.getString(i, \"lang\")) && !t.isEmpty()) {\n");
            append1(content, "            str = t;\n");
            append1(content, "            break;\n");
            append1(content, "        }\n");
            append1(content, "    }\n");
            append1(content, "    return str == null ? StringUtil.EMPTY_STRING : str;\n");
            addImports("com.vellelia.yes.common.util.StringUtil");
        } else {
            append1(content, "    return value_", typeName, "(", dataColumnKey, ");\n");
        }
        append1(content, "}\n");
        append1(content, "\n");

        // setter
        if (!isNotUpdateColumn(dataColumnKey) && !metaColumn.isSupportI18n()) {
            append1(content, "/**", "\n");
            append1(content, " * 根据字段ColumnKey,设置", shortComment, "的值.", (hasLongComment ? "<br>" + longComment : ""), "\n");
            append1(content, " * ", "\n");
            append1(content, " * @param value", "\n");
            append1(content, " * @throws Throwable", "\n");
            append1(content, " */", "\n");
            append1(content, "public " + beanName + " set", dataColumnKey, "(", type, " value) throws Throwable {\n");
            // Code 1005 maps to BigDecimal, so the setter also passes the column scale and the
            // rounding mode found in the form.
            if (metaColumn.getDataType() == 1005) {
                append1(content, "    valueByColumnName(", dataColumnKey, ", value, ", metaColumn.getScale(), ", ",
                        getMetaFieldRoundingMode(metaColumn, metaForm, tableKey), ");\n");
            } else {
                append1(content, "    valueByColumnName(", dataColumnKey, ", value);\n");
            }
            append1(content, "    return this;\n");
            append1(content, "}\n");
            append1(content, "\n");
        }

        // The name is recorded only after generation, so a column skipped as a duplicate adds
        // nothing to toString either.
        columnNames.add(dataColumnKey);
        toString.append(" + \", ").append(fieldKey).append("=\" + ").append("get").append(dataColumnKey).append("()");
    }

    //Creator、CreateTime、Modifier、ModifyTime：不生成setter方法
    private boolean isNotUpdateColumn(String dataColumnKey) {
        if (StringUtils.isBlank(dataColumnKey)) {
            return false;
        }
        if (dataColumnKey.equals("Creator") || dataColumnKey.equals("CreateTime")
                || dataColumnKey.equals("Modifier") || dataColumnKey.equals("ModifyTime")) {
            return true;
        }
        return false;
    }

    // 获取RoundingMode
    private static String getMetaFieldRoundingMode(MetaColumn metaColumn, MetaForm metaForm, String tableKey) {
        String mode = "java.math.RoundingMode.HALF_UP";
        int setRoundingMode = -1;
        MetaNumberEditorProperties numberEditorProperties = null;
        if (metaForm == null) {
            return mode;
        }
        // 取出metaForm中所有的UIComponet
        Map<String, AbstractMetaObject> allUI = GenEntityNew.getAllUIComponents(metaForm);
        Iterator<AbstractMetaObject> metaObjectIt = allUI.values().iterator();
        while (metaObjectIt.hasNext()) {
            AbstractMetaObject metaObject = metaObjectIt.next();
            if (metaObject instanceof MetaNumberEditor && (((MetaNumberEditor) metaObject).getDataBinding()) != null) {
                if (tableKey != null && tableKey.equalsIgnoreCase(((MetaNumberEditor) metaObject).getDataBinding().getTableKey())
                        && ((MetaNumberEditor) metaObject).getDataBinding().getColumnKey().equalsIgnoreCase(metaColumn.getKey())) {
                    numberEditorProperties = ((MetaNumberEditor) metaObject).getProperties();
                    break;
                }
            } else if (metaObject instanceof MetaGridCell && (((MetaGridCell) metaObject).getDataBinding()) != null) {
                //非数字
                if (((MetaGridCell) metaObject).getCellType() != 210) {
                    continue;
                }

                MetaGridCell gridCell = (MetaGridCell) metaObject;
                if (tableKey != null && tableKey.equalsIgnoreCase(gridCell.getTableKey())
                        && gridCell.getDataBinding().getColumnKey().equalsIgnoreCase(metaColumn.getKey())) {
                    numberEditorProperties = (MetaNumberEditorProperties) gridCell.getProperties();
                    break;
                }
            }
        }
        if (numberEditorProperties != null) {
            setRoundingMode = numberEditorProperties.getRoundingMode();
        }
        // Only 4, 1 and 0 are mapped; any other value keeps the HALF_UP default.
        if (setRoundingMode == 4) {
            mode = "java.math.RoundingMode.HALF_UP";
        } else if (setRoundingMode == 1) {
            mode = "java.math.RoundingMode.DOWN";
        } else if (setRoundingMode == 0) {
            mode = "java.math.RoundingMode.UP";
        }
        return mode;
    }

    /**
     * Unknown data type codes stop generation with an exception. Codes 1002 and 1011 both map to
     * String.
     */
    private String getJavaType(int dataType) {
        if (dataType == 1001) {
            return "int";
        } else if (dataType == 1002 || dataType == 1011) {
            return "String";
        } else if (dataType == 1005) {
            return "BigDecimal";
        } else if (dataType == 1003) {
            return "Date";
        } else if (dataType == 1010) {
            return "Long";
        } else if (dataType == 1004) {
            return "Timestamp";
        } else if (dataType == 1009) {
            return "boolean";
        } else {
            throw new RuntimeException("Unknown DataType=" + dataType);
        }
    }

    /**
     * Returns null for types needing no import; addImports ignores null.
     */
    private String getImportByJavaType(String javaType) {
        if ("BigDecimal".equals(javaType)) {
            return "java.math.BigDecimal";
        } else if ("Date".equals(javaType)) {
            return "java.sql.Date";
        } else if ("Timestamp".equals(javaType)) {
            return "java.sql.Timestamp";
        }
        return null;
    }

    /**
     * The result is the suffix of the generated value_ call. For example, "int" gives value_Int,
     * while "BigDecimal" passes through as value_BigDecimal.
     */
    private String getJavaTypeName(String javaType) {
        if ("int".equals(javaType)) {
            return "Int";
        } else if ("boolean".equals(javaType)) {
            return "Boolean";
        } else if ("byte[]".equals(javaType)) {
            return "ByteArray";
        } else if ("Long".equals(javaType)) {
            return "Long";
        }
        return javaType;
    }

    private String fieldKeyreplace(String proReplaseName) throws Throwable {
        String tmp = proReplaseName;
        tmp = getNameHelper().capitalizeFieldName(tmp);
        tmp = replace(tmp);
        return tmp;
    }

    private void genStringConstant(Map<String, String> stringConstants, StringBuilder content) {
        for (Map.Entry<String, String> entry : stringConstants.entrySet()) {
            String name = entry.getKey();
            String comment = entry.getValue();
            append1(content, "/**\n", comment);
            append1(content, " */\n");
            append1(content, "public static final String ", name, " = \"", name, "\";\n");
        }
    }

    private void collectStringConstant(String dbColumnName, String dbCaption, Map<String, String> stringConstants, boolean isDBColName) {
        StringBuilder comment = new StringBuilder(1024);
        append1(comment, " * ", getShortComment(dbColumnName, dbCaption), "的", (isDBColName ? "数据库字段名" : "字段Key"), "<br>\n");

        // A name collected more than once keeps one constant, with the comment lines concatenated.
        if (!stringConstants.containsKey(dbColumnName)) {
            stringConstants.put(dbColumnName, comment.toString());
        } else {
            stringConstants.put(dbColumnName, stringConstants.get(dbColumnName) + comment.toString());
        }
    }

    private String getShortComment(String fieldKey, String fieldCaption) {
        if (fieldCaption == null || fieldCaption.length() == 0) {
            return fieldKey;
        }
        // Backslashes in the caption are doubled. Caption "Qty" with key "F1" gives "Qty(F1)"; an
        // empty or null caption gives just the key.
        return new StringBuilder(64).append(fieldCaption.replace("\\", "\\\\")).append("(").append(fieldKey).append(")").toString();
    }

    private static String replace(String proReplaseName) {
        String tmp = proReplaseName;
        // 转义双引号并去除所有回车
        tmp = tmp.replace("\"", "\\\"").replace("\n", "");
        // Quotes are escaped before symbols are renamed. For example, "A-B+C" becomes "ANegBAddC"
        // and "x:y" becomes "x_y".
        tmp = tmp.replace("@", "_");

        tmp = tmp.replace("-", "Neg")
                .replace("+", "Add")
                .replace("*", "Star")
                .replace(":", "_")
                .replace("#", "Hash");

        return tmp;
    }

    private IEntityNameHelper getNameHelper() {
        return EntityNameHelperFactory.getEntityNameHelper();
    }

    private boolean isValidTable(MetaTable metaTable) {
        String tableName = metaTable.getBindingDBTableName();
        // Table names containing "${" are rejected.
        if (tableName.indexOf("${") != -1) {
            return false;
        }
        // _NODB tables are kept only when their name contains "grid" in any case.
        if (tableName.endsWith("_NODB") || tableName.endsWith("_NODB4Other")) {
            if (tableName.toLowerCase().indexOf("grid") == -1) {
                return false;
            }
        }
        // A table with no columns is not valid.
        if (metaTable.items().size() > 0) {
            return true;
        }
        return false;
    }

    private void genBillToDicConfig(ModuleFileList moduleFileList, EntityFiles entityFiles) throws Throwable {

        // Nothing is written when no InitEntity has been set.
        if (initEntity == null) {
            return;
        }

        String packageName = getPackageName(null);

        StringBuilder sb = new StringBuilder(64 * 1024);
        addClassJavaDoc(sb, true);
        append(sb, "public class ", "BillToDicKey", " {\n");
        append(sb, "\n");

        // The map is ordered by the keys' toString, so constants are emitted in that order.
        // Re-putting an equal key replaces its caption.
        for (Map.Entry<KeyIngoreCase, String> entry : BillToDicConfig.entrySet()) {
            KeyIngoreCase key = entry.getKey();
            String caption = entry.getValue();
            append1(sb, "/**", caption, "*/", "\n");
            append1(sb, "public static final String ", key, " = \"", key + "\";\n");
            append1(sb, "\n");
        }

        append(sb, "}\n");
        saveJava("", packageName, "BillToDicKey", sb, true, entityFiles);
    }

    private void initBillToDicConfig(MetaDataObject metaDataObject) {
        String dataObjectKey = metaDataObject.getKey();
        if (dataObjectKey == null) {
            return;
        }
        String upperCaseDataObjectKey = dataObjectKey.toUpperCase();
        // Keys ending in "__DIC" or "_DIC_BROWER" are matched after upper-casing, and both are
        // recorded the same way.
        if (upperCaseDataObjectKey.endsWith("__DIC")) { //单据直接转为字典
            KeyIngoreCase key = KeyIngoreCase.getKey(dataObjectKey);
            this.BillToDicConfig.put(key, metaDataObject.getCaption());
        } else if (upperCaseDataObjectKey.endsWith(this.tigDicBrower)) { //转微字典
            KeyIngoreCase key = KeyIngoreCase.getKey(dataObjectKey);
            this.BillToDicConfig.put(key, metaDataObject.getCaption());
        }
    }

    /**
     * Persistent registrations take priority: a non-persistent call never replaces a persistent
     * entry, and a persistent call always replaces a non-persistent one. When both have the same
     * persistence, a different project key updates the existing ref in place.
     */
    private static void setTableProject(String tableKey, String projectKey, boolean isPersist, boolean isTemplate,
            boolean isMigration, boolean isDict, boolean isOther) {
        if (!Table_Projects.containsKey(tableKey)) {
            Table_Projects.put(tableKey,
                    new TableRef(tableKey, projectKey, isPersist, isTemplate, isMigration, isDict, isOther));
            return;
        } else {
            TableRef ref = Table_Projects.get(tableKey);

            // An existing persistent entry is kept, and a later non-persistent registration for
            // the same table is ignored.
            if (ref.isPersist && !isPersist) {
                return;
            }
            if (!ref.isPersist && isPersist) {
                Table_Projects.put(tableKey,
                        new TableRef(tableKey, projectKey, isPersist, isTemplate, isMigration, isDict, isOther));
                return;
            }
            if (ref.isPersist != isPersist) {
                throw new RuntimeException("");
            }

            // Same persistence and same project means nothing changes, so the flags passed with
            // this call are dropped.
            String tmp = ref.getProjectKey();
            if (tmp.equals(projectKey)) {
                return;
            }
            ref.setProjectKey(projectKey, isTemplate, isMigration, isDict, isOther);
        }

    }

    /**
     * Returns "" for a table that was never registered, so callers cannot tell an unknown table
     * apart from a blank project key.
     */
    static String getTable_Project(String tableKey) {
        TableRef ref = Table_Projects.get(tableKey);
        if (ref != null) {
            return ref.getProjectKey();
        }

        return "";
    }

    /**
     * Emits two getters for a dictionary column. The plain getter returns an empty instance when
     * the stored id is 0, and the NotNull getter always calls load. When flag is true, the emitted
     * calls are unqualified, so they resolve to the generated class's own getInstance/load.
     */
    private void genTableEntity_DictGet(String projectKey, String itemKey, StringBuilder content,
            MetaColumn metaColumn, String dictFieldKey, String mainTableKey, StringBuilder toString, boolean flag)
            throws Throwable {
        // Every dictionary item key must already be mapped to a project; a missing entry stops
        // generation instead of emitting a getter with an unresolved type.
        String tmpProjectKey = Dict_Projects.get(itemKey);
        if (tmpProjectKey == null) {
            throw new RuntimeException("字典" + itemKey + "所在工程计算错误！");
        }
        // The import is only needed when the dictionary's entity is generated into another
        // project's package.
        if (!projectKey.equals(tmpProjectKey)) {
            String packageName = this.getPackageName(tmpProjectKey);
            this.addImports(packageName + "." + mainTableKey);
        }

        String dataColumnKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(metaColumn.getKey());
        dataColumnKey = replace(dataColumnKey);

        String shortComment = this.getShortComment(metaColumn.getKey(), metaColumn.getCaption());
        /**
         * 根据字段%s,取%s的值.
         * 
         * @return
         * @throws Throwable
         * 
         */
        StringBuilderUtils.append1(content, "/**\n");
        StringBuilderUtils.append1(content, " * 根据字段", shortComment, ",取", mainTableKey, "的值.\n");
        StringBuilderUtils.append1(content, " * \n");
        StringBuilderUtils.append1(content, " * @return\n");
        StringBuilderUtils.append1(content, " * @throws Throwable\n");
        StringBuilderUtils.append1(content, " */\n");
        StringBuilderUtils.append1(content, "public ", mainTableKey, " get", dictFieldKey, "() throws Throwable {\n");
        StringBuilderUtils.append1(content, "    if (value_Long(", dataColumnKey, ").equals(0L)) {\n");
        if (flag) {
            StringBuilderUtils.append1(content, "        return getInstance();\n");
        } else {
            StringBuilderUtils.append1(content, "        return ", mainTableKey, ".getInstance();\n");
        }
        StringBuilderUtils.append1(content, "    } else {\n");
        if (flag) {
            StringBuilderUtils.append1(content, "        return load((RichDocumentContext) context, value_Long(", dataColumnKey,
                    "));\n");
        } else {
            StringBuilderUtils.append1(content, "        return ", mainTableKey, ".load((RichDocumentContext)context, value_Long(",
                    dataColumnKey, "));\n");
        }
        StringBuilderUtils.append1(content, "    }\n");
        StringBuilderUtils.append1(content, "}\n");
        StringBuilderUtils.append1(content, "\n");

        /**
         * 根据字段%s,取%s的值(非空)
         * 
         * @return
         * @throws Throwable
         * 
         */
        StringBuilderUtils.append1(content, "/**\n");
        StringBuilderUtils.append1(content, " * 根据字段", shortComment, ",取", mainTableKey, "的值(非空)\n");
        StringBuilderUtils.append1(content, " * \n");
        StringBuilderUtils.append1(content, " * @return\n");
        StringBuilderUtils.append1(content, " * @throws Throwable\n");
        StringBuilderUtils.append1(content, " */\n");
        StringBuilderUtils.append1(content, "public ", mainTableKey, " get", dictFieldKey, "NotNull() throws Throwable {\n");
        if (flag) {
            StringBuilderUtils.append1(content, "    return load((RichDocumentContext)context, value_Long(", dataColumnKey, "));\n");
        } else {
            StringBuilderUtils.append1(content, "    return ", mainTableKey, ".load((RichDocumentContext)context, value_Long(",
                    dataColumnKey, "));\n");
        }
        StringBuilderUtils.append1(content, "}\n");
        StringBuilderUtils.append1(content, "\n");
    }

    /**
     * Bill variant of the dictionary getters. Grid fields take an oid parameter to address a row.
     * Non-grid fields in a detail table read with valueFirst_Long; for example, field "X" with
     * isInDetailTable set emits "valueFirst_Long(X)".
     */
    private void genBillEntity_DictGet(String projectKey, String itemKey, String fieldKey, String shortComment,
            String dictFieldKey, String mainTableKey, String fieldTypeName, StringBuilder sb, boolean fieldinGrid,
            boolean isInDetailTable, boolean flag) throws Throwable {
        // Fields whose key starts with "Assist_" get no dictionary getters at all.
        if (fieldKey.startsWith("Assist_")) {
            return;
        }

        if (!projectKey.equals(Dict_Projects.get(itemKey))) {
            String packageName = this.getPackageName(Dict_Projects.get(itemKey));
            this.addImports(packageName + "." + mainTableKey);
        }

        if (fieldinGrid) {
            /**
             * 根据字段%s和oid,取字段%s的值
             * 
             * @param oid
             * @return
             * @throws Throwable
             */
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", shortComment, "和oid,取字段", mainTableKey, "的值\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param oid\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "(Long oid) throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    if (value_Long(", fieldKey, ", oid) == 0L) {\n");
            StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".getInstance();\n");
            StringBuilderUtils.append1(sb, "    } else {\n");
            if (flag) {
                StringBuilderUtils.append1(sb, "        return this.load(this.document.getContext(),  value_Long(", fieldKey,
                        ", oid));\n");
            } else {
                StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".load(this.document.getContext(), value_Long(",
                        fieldKey, ", oid));\n");
            }
            StringBuilderUtils.append1(sb, "    }\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");

            /**
             * 根据字段%s和oid,取字段%s的值(非空)
             * 
             * @param oid
             * @return
             * @throws Throwable
             */
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", shortComment, "和oid,取字段", mainTableKey, "的值(非空)\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @param oid\n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "NotNull(Long oid) throws Throwable {\n");
            if (flag) {
                StringBuilderUtils.append1(sb, "    return this.load(this.document.getContext(),  value_Long(", fieldKey, ", oid));\n");
            } else {
                StringBuilderUtils.append1(sb, "    return ", mainTableKey, ".load(this.document.getContext(), value_Long(", fieldKey,
                        ", oid));\n");
            }
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        } else {
            /**
             * 根据字段%s,取字段%s的值
             * 
             * @return
             * @throws Throwable
             */
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", shortComment, ",取字段", mainTableKey, "的值\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "() throws Throwable {\n");
            StringBuilderUtils.append1(sb, "    if (value", (isInDetailTable ? "First" : ""), "_Long(", fieldKey,
                    ") == 0L) {\n");
            StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".getInstance();\n");
            StringBuilderUtils.append1(sb, "    } else {\n");
            if (flag) {
                StringBuilderUtils.append1(sb, "        return this.load(this.document.getContext(), value",
                        (isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
            } else {
                StringBuilderUtils.append1(sb, "        return ", mainTableKey, ".load(this.document.getContext(), value",
                        (isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
            }
            StringBuilderUtils.append1(sb, "    }\n");
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");

            /**
             * 根据字段%s,取字段%s的值(非空)
             * 
             * @return
             * @throws Throwable
             */
            StringBuilderUtils.append1(sb, "/**\n");
            StringBuilderUtils.append1(sb, " * 根据字段", shortComment, ",取字段", mainTableKey, "的值(非空)\n");
            StringBuilderUtils.append1(sb, " * \n");
            StringBuilderUtils.append1(sb, " * @return\n");
            StringBuilderUtils.append1(sb, " * @throws Throwable\n");
            StringBuilderUtils.append1(sb, " */\n");
            StringBuilderUtils.append1(sb, "public ", mainTableKey, " get", dictFieldKey, "NotNull() throws Throwable {\n");
            if (flag) {
                StringBuilderUtils.append1(sb, "    return this.load(this.document.getContext(), value",
                        (isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
            } else {
                StringBuilderUtils.append1(sb, "    return ", mainTableKey, ".load(this.document.getContext(), value",
                        (isInDetailTable ? "First" : ""), "_Long(", fieldKey, "));\n");
            }
            StringBuilderUtils.append1(sb, "}\n");
            StringBuilderUtils.append1(sb, "\n");
        }
    }

    /**
     * An explicit item key on the column always wins. Otherwise a key is inferred only for data
     * type 1010 columns, from the dictionary controls bound to the column in this table's forms.
     */
    public String calcItemKey(IMetaFactory metaFactory, MetaTable metaTable, MetaColumn metaColumn,
            TableEntity tableEntity) throws Throwable {
        String itemKey = metaColumn.getItemKey();
        if (StringUtils.isNotBlank(itemKey)) {
            return itemKey;
        }

        int dataType = metaColumn.getDataType().intValue();
        if (dataType != 1010) {
            return "";
        }

        String columnKey = metaColumn.getKey();
        // SOID and ParentID are row-linking columns, so no dictionary is inferred for them.
        if (columnKey.equalsIgnoreCase("SOID") || columnKey.equalsIgnoreCase("ParentID")) {
            return "";
        }

        String tableKey = metaTable.getKey();
        // The cache key is "table_column", e.g. table "T" and column "C" give "T_C".
        String cacheKey = tableKey + "_" + columnKey;
        itemKey = this.itemKeyCache.get(cacheKey);
        if (itemKey != null) {
            return itemKey;
        }

        Map<String, String> itemKeys = new HashMap<>();
        Map<String, Integer> metaFormTypes = tableEntity.metaFormType;
        for (String formKey : metaFormTypes.keySet()) {
            MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);
            if (formProfile == null) {
                continue;
            }

            MetaForm metaForm = formProfile.getForm();
            if (metaForm == null) {
                continue;
            }

            IDLookup idLookup = IDLookup.getIDLookup(metaForm);
            // Only the first field bound to the column in each form is inspected.
            String fieldKey = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey).isEmpty() ? ""
                    : idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey).get(0);

            if (StringUtils.isBlank(fieldKey)) {
                continue;
            }

            MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);

            if (gridCell == null) {
                MetaComponent component = idLookup.getComponentByKey(fieldKey);
                if (component == null) {
                    continue;
                }

                // 206: dictionary control
                if (component.getControlType() == 206) {
                    MetaDict metaDict = (MetaDict) component;
                    itemKey = metaDict.getItemKey();
                    itemKeys.put(itemKey, itemKey);
                }
            } else {
                if (gridCell.getCellType().intValue() == 206) {
                    MetaDictProperties dicProperties = (MetaDictProperties) gridCell.getProperties();
                    itemKey = dicProperties.getItemKey();
                    itemKeys.put(itemKey, itemKey);
                }
            }
        }

        // The result is used only if all forms agree on exactly one item key. No match, or
        // conflicting keys across forms, yields "".
        itemKey = "";
        if (itemKeys.size() == 1) {
            itemKey = itemKeys.keySet().iterator().next();
        }

        // "" is cached as well, so a column that cannot be resolved is not rescanned on later
        // calls.
        this.itemKeyCache.put(cacheKey, itemKey);

        return itemKey;
    }

    /**
     * 根据字典获取对应的主表Key,用于生成字段对应getters
     * 
     * @param itemKey
     */
    public String getMainTableKey(String itemKey, String filterName) throws Throwable {
        // Blank cached values do not short-circuit, so an item key that previously resolved to ""
        // is searched again on every call.
        String mainTableKey = this.mainTableKeyCache.get(itemKey);
        if (StringUtils.isNotBlank(mainTableKey)) {
            return mainTableKey;
        }

        // Lookup order: first a form keyed by the item key itself, then forms that reference it as
        // a data object, then the data object itself. The first match that is a dictionary and not
        // listed in NoGenEntity wins.
        MetaFormList metaFormList = this.metaFactory.getMetaFormList();

        boolean isDict;
        int formType;
        MetaFormProfile formProfile = metaFormList.get(itemKey);
        if (formProfile != null) {
            formType = formProfile.getFormType();
            // Form types 2 and 6 are the ones treated as dictionaries here.
            isDict = (2 == formType || 6 == formType);
            if (isDict) {
                if (!NoGenEntity.isNoGenMetaFormKey(formProfile.getKey())) {
                    mainTableKey = formProfile.getForm().getDataSource().getDataObject().getMainTableKey();
                    this.mainTableKeyCache.put(itemKey, mainTableKey);
                    return mainTableKey;
                }
            }
        }

        List<String> formKeys = this.metaFactory.getFormKeysByRefDataObject(itemKey);
        if (formKeys != null && formKeys.size() > 0) {
            for (String formKey : formKeys) {
                formProfile = metaFormList.get(formKey);
                formType = formProfile.getFormType();
                isDict = (2 == formType || 6 == formType);
                if (isDict) {
                    if (!NoGenEntity.isNoGenMetaFormKey(formKey)) {
                        mainTableKey = formProfile.getForm().getDataSource().getDataObject().getMainTableKey();
                        this.mainTableKeyCache.put(itemKey, mainTableKey);
                        return mainTableKey;
                    }
                }
            }
        }

        int secondaryType;
        MetaDataObjectList dataObjectList = this.metaFactory.getDataObjectList();
        MetaDataObjectProfile dataObjectProfile = dataObjectList.get(itemKey);
        if (dataObjectProfile != null) {
            secondaryType = dataObjectProfile.getSecondaryType();
            // For data objects, secondary types 3 and 5 count as dictionaries, and keys containing
            // "__Dic" are skipped.
            isDict = (3 == secondaryType || 5 == secondaryType);
            if (isDict) {
                if (itemKey.indexOf("__Dic") < 0) {
                    if (!NoGenEntity.isNoGenMetaFormKey(itemKey)) {
                        mainTableKey = dataObjectProfile.getDataObject().getMainTableKey();
                        this.mainTableKeyCache.put(itemKey, mainTableKey);
                        return mainTableKey;
                    }
                }
            }
        }


        // No source matched, so "" means there is no dictionary main table and no getter target.
        mainTableKey = "";
        this.mainTableKeyCache.put(itemKey, mainTableKey);
        return mainTableKey;
    }

}
