package com.vellelia.erp.entity.genentity;

import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.solution.MetaSolution;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GenEntityNew {
    
    private SortERPMetaFactory metaFactory;
    
    private boolean hasEntityName = true;
    
    private final HashMap<String, String> hasUseJavamap = new HashMap<String, String>();
    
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
            MetaSolution metaSolution = (MetaSolution) metaProject.getSolution();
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
    
}
