/*
 * Generates a derivation-rules form, its data map and its database tables from a rule dictionary,
 * and fills voucher rows from those rules. genDerivationRule builds the pieces in order.
 * createRulesForm clones the rules template and sets detailTableKey. createDerivationMap reads
 * detailTableKey and sets derivationMapKey, which genDerivationRule then writes onto the
 * dictionary. At voucher time, getDerivationQuery loads the voucher's base map into formFieldMap
 * and collects the row's values into bussValues. For each rule whose map covers the same fields,
 * it queries the rules table and copies FundCenterID and CommitItemID onto the entry row.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFM_DerivationRulesDict;
import com.vellelia.erp.billentity.EFM_DerivationRulesDtl;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FM_DerivationRulesDict;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.dom.ERPMetaMapSave;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yes.util.ERPSQLUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;

/**
 * 资金管理 派生规则处理
 **/
public class FMDerivationRulesFormula extends EntityContextAction {
    /**
     * Serves as a form key, a data object key and the suffix of every generated map key.
     */
    private String derivationStructureKey = "FM_DerivationStructure";//影响参数关系结构表单Key
    private String rulesModuleKey = "FM_Rules_Module";//派生规则表单模板Key
    /**
     * Shared state: set by createRulesForm and read by createDerivationMap, so the form must be
     * built before the map.
     */
    private String detailTableKey = "";//派生规则表单明细表Key
    /**
     * Set by createDerivationMap and copied onto the dictionary entity by genDerivationRule right
     * after.
     */
    private String derivationMapKey = "";//派生规则表单扩展数据映射Key(外键)
    /**
     * Created lazily on the first rebuildSchemaTables call and reused for later calls on this
     * instance.
     */
    private ERPSchemaProcess schemaProcess;//变更表结构接口

    /**1、业务表单栏位映射,key为派生结构字段key,value为业务表单字段key*/
    HashMapKeyIgnoreCase<String> formFieldMap = new HashMapKeyIgnoreCase();

    /**2、派生规则表单栏位映射,key为派生结构字段key,value为派生规则表单字段key*/
    HashMapKeyIgnoreCase<String> ruleFieldMap = new HashMapKeyIgnoreCase();

    /**3、业务表单字段对应的值*/
    HashMapKeyIgnoreCase<Object> bussValues = new HashMapKeyIgnoreCase();

    public FMDerivationRulesFormula(RichDocumentContext context) {
        super(context);
    }

    /**初始化所有派生规则*/
    public void initDerivationRule() throws Throwable {
        // Loads every rule dictionary by OID and regenerates its form, map and tables one by one;
        // an empty table ends the method at once.
        SqlString sql = new SqlString().append(new Object[]{"select OID from EFM_DerivationRulesDict"});
        DataTable table = this.getMidContext().getResultSet(sql);
        if (table.size() == 0) return;
        for (int i=0; i<table.size();i++) {
            Long dictOID = table.getLong(i, "OID");
            FM_DerivationRulesDict fm_derivationRulesDict = FM_DerivationRulesDict.load(getMidContext(), dictOID);
            genDerivationRule(fm_derivationRulesDict);
        }
    }

    /**1、（扩展）保存派生规则单据关联到表单生成*/
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void saveDerivationDictRelation() throws Throwable {
        // Builds the dictionary entity from the document being saved, so the form reflects the
        // detail rows just entered.
        FM_DerivationRulesDict fm_derivationRulesDict = FM_DerivationRulesDict.parseEntity(getMidContext());
        this.genDerivationRule(fm_derivationRulesDict); //拼装表单
    }

    /**拼装单据*/
    public void genDerivationRule(FM_DerivationRulesDict fm_derivationRulesDict) throws Throwable {
        List<EFM_DerivationRulesDtl> efm_derivationRulesDtl = fm_derivationRulesDict.efm_derivationRulesDtls();
        String ruleDictCode = fm_derivationRulesDict.getCode();
        String ruleDictName = fm_derivationRulesDict.getName();
        // The generated form key comes from the dictionary code, e.g. code "01" gives
        // "FM_Rules_01".
        String rulesFormKey = "FM_Rules_" + ruleDictCode;
        IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
        // A form profile left over from an earlier generation under the same key is removed first,
        // so createRulesForm can add a fresh profile.
        if(metaFactory.getMetaFormList().containsKey(rulesFormKey))//已存在先清除后重新生成
            metaFactory.getMetaFormList().remove(rulesFormKey);
        // Field captions, control types and item keys for the new grid columns come from the
        // derivation-structure form, and column definitions from the first table of its data
        // object.
        IDLookup idLookup = IDLookup.getIDLookup(metaFactory.getMetaFormList().get(derivationStructureKey).getForm());
        MetaTable srcMetaTable = metaFactory.getDataObject(derivationStructureKey).getTableCollection().get(0);
        // Keys are kept in detail-row order; this order sets the grid column positions, and
        // duplicate rows are not filtered out.
        ArrayList<String> derivationFiledKeys = new ArrayList<>();
        for (EFM_DerivationRulesDtl dtl : efm_derivationRulesDtl) {
            derivationFiledKeys.add(dtl.getFiledKey());
        }
        // Must run before createDerivationMap, which reads the detailTableKey this call sets.
        createRulesForm(ruleDictName, rulesFormKey, metaFactory, srcMetaTable, derivationFiledKeys, idLookup);//生成派生规则表单
        createDerivationMap(rulesFormKey, metaFactory, ruleDictName, derivationFiledKeys, srcMetaTable);//生成派生规则表单对映关系
        // Both keys are set on the entity object only; getDerivationQuery later reads them back
        // from the stored dictionaries.
        fm_derivationRulesDict.setRulesFormKey(rulesFormKey);
        fm_derivationRulesDict.setDerivationMapKey(derivationMapKey);
    }

    /**创建对应关系*/
    private void createDerivationMap(String rulesFormKey, IMetaFactory metaFactory, String ruleDictName, ArrayList<String> derivationFiledKeys, MetaTable metaTable) throws Throwable {
        // Clones the template map registered as "FM_Rules_Module_FM_DerivationStructure", so the
        // registered template is not edited in place.
        ERPMetaMap derivationMap = (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, rulesModuleKey + "_" + derivationStructureKey).clone();
        derivationMap.setCaption(ruleDictName + "规则字段关系");
        // For rules form "FM_Rules_01" this gives "FM_Rules_01_FM_DerivationStructure_Map".
        derivationMapKey = rulesFormKey + "_" + derivationStructureKey + "_Map";
        derivationMap.setKey(derivationMapKey);
        // Source is the generated rules form and target is the derivation-structure form;
        // fillFieldMap later reads the pairs back in this direction.
        derivationMap.setSrcDataObjectKey(rulesFormKey);
        derivationMap.setSrcFormKey(rulesFormKey);
        derivationMap.setTgtDataObjectKey(derivationStructureKey);
        derivationMap.setTgtFormKey(derivationStructureKey);
        ((ERPMetaFactory)metaFactory).addMetaCustomObject(ERPMetaMap.class, derivationMap);

        //配置对映关系
        List<String> tgtFieldKeys = new ArrayList<>();
        // One source table, keyed by the generated detail table. Each field's definition and
        // target key are both the structure field key, so a rule field maps to the structure field
        // of the same name.
        if(derivationFiledKeys.size() > 0) {
            ERPMetaSourceTable erpMetaSourceTable = new ERPMetaSourceTable();
            erpMetaSourceTable.setKey(detailTableKey);
            erpMetaSourceTable.setTargetTableKey(metaTable.getKey());
            for (String fieldKey : derivationFiledKeys) {
                MetaSourceField metaSourceField = new MetaSourceField();
                metaSourceField.setDefinition(fieldKey);
                metaSourceField.setTargetFieldKey(fieldKey);
                tgtFieldKeys.add(fieldKey);
                erpMetaSourceTable.add(metaSourceField);
            }
            derivationMap.getSourceTableCollection().add(erpMetaSourceTable);
        }
        // The target table mirrors the source fields, so with an empty key list neither a source
        // nor a target table is added.
        if(tgtFieldKeys.size() > 0){
            ERPMetaTargetTable erpMetaTargetTable = new ERPMetaTargetTable();
            erpMetaTargetTable.setKey(metaTable.getKey());
            for (String fieldKey : tgtFieldKeys) {
                ERPMetaTargetField erpMetaTargetField = new ERPMetaTargetField();
                erpMetaTargetField.setDefinition(fieldKey);
                erpMetaTargetTable.add(erpMetaTargetField);
            }
            derivationMap.getTargetTableCollection().add(erpMetaTargetTable);
        }
        //生成映射xml到对应图
        ERPMetaMapSave derivationMapSave = new ERPMetaMapSave(derivationMap);
        org.w3c.dom.Document mapDoc = derivationMapSave.getDocument();
        // The map XML goes under Custom/DataMap inside the project folder resolved in saveMetaXml.
        String savePath = "Custom" + File.separator +"DataMap"+ File.separator;
        saveMetaXml(derivationMap.getKey(), mapDoc, savePath);
    }

    //创建Form
    private void createRulesForm(String caption, String formKey, IMetaFactory metaFactory, MetaTable srcMetaTable, ArrayList<String> derivationFiledKeys, IDLookup idLookup) throws Throwable {
        // Case-insensitive linear search for the rules template profile. The template must be
        // registered, since the clone below uses the result directly.
        MetaFormProfile moduleProfile = null;
        for (int i = 0; i < metaFactory.getMetaFormList().size(); i++) {
            if(metaFactory.getMetaFormList().get(i).getKey().equalsIgnoreCase(this.rulesModuleKey)){
                moduleProfile = metaFactory.getMetaFormList().get(i);
                break;
            }
        }
        // The profile is registered in the form list before the form is attached, and the form is
        // cloned from the template so the template stays unchanged.
        MetaFormProfile newFormProfile = moduleProfile.clone();
        newFormProfile.setKey(formKey);
        newFormProfile.setCaption(caption);
        newFormProfile.setResource("");
        metaFactory.getMetaFormList().add(newFormProfile);
        MetaForm form = metaFactory.getMetaForm(this.rulesModuleKey).clone();
        //设置MetaForm的属性
        form.setKey(newFormProfile.getKey());
        form.setCaption(newFormProfile.getCaption());
        form.setResource("");
        newFormProfile.setForm(form);
        // For form key "FM_Rules_01" the detail table key becomes "EFM_Rules_01Dtl"; the same
        // value also serves as the index prefix.
        detailTableKey = "E" + formKey + "Dtl";

        //MetaForm中DatObject的原始表修改为最新表对象
        MetaDataObject FormDataObject = form.getDataSource().getDataObject();
        FormDataObject.setKey(newFormProfile.getKey());
        FormDataObject.setCaption(newFormProfile.getCaption());

        //拼接最新DataObject
        MetaDataObject newDataObject = new MetaDataObject();
        newDataObject.setKey(newFormProfile.getKey());
        newDataObject.setProject(newFormProfile.getProject());
        newDataObject.setCaption(newFormProfile.getCaption());
        // Primary type 0 is passed as given to the new data object.
        newDataObject.setPrimaryType(0);
        //重构表
        MetaTableCollection tableCollection = new MetaTableCollection();
        newDataObject.setTableCollection(tableCollection);
        // Every table of the template gets the same detail table key. Each table also receives the
        // structure columns named in the rule, appended after its existing columns.
        for (Iterator<MetaTable> iterator = FormDataObject.getTableCollection().iterator(); iterator.hasNext(); ) {
            MetaTable table = iterator.next();
            String tableKey = detailTableKey;
            table.setKey(tableKey);
            table.setCaption(caption + "明细表");
            table.setIndexPrefix(detailTableKey);

            //过滤不需要的字段，将需要的字段加进来
            for (int i = 0; i < derivationFiledKeys.size(); i++) {
                String fieldKey = derivationFiledKeys.get(i);
                //循环派生结构的所有栏位，存入栏位信息
                MetaColumn findColumn = null;
                for (Iterator<MetaColumn> iterator1 = srcMetaTable.iterator(); iterator1.hasNext(); ) {
                    MetaColumn metaColumn = iterator1.next();
                    if(metaColumn.getKey().equalsIgnoreCase(fieldKey)){
                        findColumn = metaColumn;
                        break;
                    }
                }
                if(findColumn != null)
                    table.add(findColumn);
            }
            tableCollection.add(table);
        }
        // The rebuilt data object replaces the template's, so later schema rebuilding works on the
        // detail table built above.
        form.getDataSource().setDataObject(newDataObject);

        //修正所有组件的tableKey
        for (AbstractMetaObject uicomp : form.getAllUIComponents().values()) {
            if (uicomp instanceof MetaComponent) {
                if (!StringUtil.isBlankOrNull(((MetaComponent) uicomp).getDataBinding())) {
                    ((MetaComponent) uicomp).getDataBinding().setTableKey(detailTableKey);
                }
            }
            if (uicomp instanceof MetaGrid) {
                for (Iterator iterator1 = ((MetaGrid) uicomp).getRowCollection().iterator(); iterator1.hasNext(); ) {
                    MetaGridRow metaGridRow = (MetaGridRow) iterator1.next();
                    if (!StringUtil.isBlankOrNull(metaGridRow.getTableKey())) {
                        metaGridRow.setTableKey(detailTableKey);
                    }
                }
            }
        }

        //修改Grid1列关系
        MetaGrid grid = null;
        // The template must contain a grid keyed "Grid1"; otherwise a bare Exception stops
        // generation before anything is saved.
        AbstractMetaObject uicomp = form.getAllUIComponents().get("Grid1");
        if (uicomp instanceof MetaGrid) {
            grid = (MetaGrid) uicomp;
        } else {
            throw new Exception();
        }

        MetaGridColumnCollection gridColumns = grid.getColumnCollection();
        MetaGridRow gridRow = grid.getRowCollection().get(0);
        // The first cell of the first row is kept as the base cell. Clearing its column key
        // removes its binding to OID.
        MetaGridCell baseMetaGridCell = gridRow.get(0);
        MetaDataBinding oldBinding = baseMetaGridCell.getDataBinding();
        oldBinding.setColumnKey("");//剔除与OID之间的联系

        // New columns and cells go in at index startNum + count, so index 0 stays with the base
        // cell.
        int startNum = 0;
        int count = 0;
        //拼接重复校验的字段列表
        String idList = "";
        // Lists every rule field as a quoted comma list for CheckDuplicate, e.g. keys A and B give
        // "'A','B'," and the trailing comma is cut below.
        for(String filedkey : derivationFiledKeys){
            idList += "'" + filedkey + "',";
        }
        //遍历所有派生字段，添加到表格
        for (String fieldKey : derivationFiledKeys) {
            // The counter rises before the skip check, so a column's insert index is its 1-based
            // position in the key list. With keys [X, Y] and X already on the form, Y is inserted
            // at index 2.
            count++;
            if (form.getAllUIComponents().get(fieldKey) != null) {
                //表单中已有此字段则跳过
                continue;
            } else {
                MetaGridColumn metaGridColumn = new MetaGridColumn();
                metaGridColumn.setKey(fieldKey);
                metaGridColumn.setCaption(idLookup.getFieldCaption(fieldKey));
                metaGridColumn.setWidth(new DefSize(0, 80));
                gridColumns.add((startNum + count), metaGridColumn);

                MetaGridCell metaGridCell = new MetaGridCell();
                metaGridCell.setKey(fieldKey);
                metaGridCell.setCaption(fieldKey + "_Caption");
                String controlType = idLookup.getFieldControlType(fieldKey);
                // Dictionary fields get cell type 206 plus the item key from the structure form,
                // UTCDatePicker fields get 254, and every other control type gets 215.
                if("Dict".equals(controlType)) {
                    //1.1、数据类型
                    metaGridCell.setCellType(206);
                    ((MetaDictProperties) metaGridCell.getProperties()).setItemKey(idLookup.getItemKeyByFieldKey(fieldKey));
                }else if(controlType.equals("UTCDatePicker")){
                    metaGridCell.setCellType(254);
                } else {
                    metaGridCell.setCellType(215);
                }
                //1.2、DataBinding相关设置
                MetaDataBinding metaDataBinding = new MetaDataBinding();
                metaDataBinding.setTableKey(detailTableKey);
                metaDataBinding.setColumnKey(fieldKey);
                //校验
                String checkResult = "IIFS(" + fieldKey + "<=0, '请输入" +  metaGridCell.getCaption() + "', CheckDuplicate("+ idList.substring(0,idList.length() - 1) +"),'请勿维护重复数据')";
                metaDataBinding.setCheckRule(checkResult);
                metaGridCell.setDataBinding(metaDataBinding);
                gridRow.add(startNum + count, metaGridCell);
            }
        }

        //保存Form文件
        MetaFormSave formSave = new MetaFormSave(form);
        org.w3c.dom.Document doc = formSave.getDocument();
        String relativePath = "Derivation" + File.separator + "MultiBill" + File.separator;
        saveMetaXml(form.getKey(), doc, relativePath);

        //doPostProcess
        form.doPostProcess(0, createInitCallback(metaFactory, form.getProject()));

        //直接将Meta对象放入metaFactory中
        metaFactory.replaceMetaForm(form.getKey(), form);
        //重建生成的表结构
        rebuildSchemaTables(form);
    }

    //保存XML文件
    private void saveMetaXml(String formKey, Document doc, String relativePath) throws Throwable {
        //保存Form文件
        XmlTree metaTree = Xml4jUtil.parseTree("");
        // Turns the DOM document into XML text over an empty tree; the same path handles both
        // forms and maps.
        XmlCreator formCreator = new XmlCreator(doc, metaTree);
        String metaxml = formCreator.createXml();

        //预设生成路径
        String projectKey = "fmconfig";
        IMetaResolver metaProject = this.getMidContext().getDefaultContext().getVE().getMetaFactory().getProjectResolver(projectKey);
        String path = metaProject.getPath("");
        // Files go into the "fmconfig" project folder as <key>.xml, e.g.
        // Derivation/MultiBill/FM_Rules_01.xml. They are written as UTF-8, and an existing file is
        // overwritten.
        String presetPath = FilePathIngoreCase.getPath(path + File.separator + relativePath + formKey + ".xml");
        File file = new File(presetPath);
        FileUtils.writeStringToFile(file, metaxml, "UTF-8");
    }

    /**
     * Per-object init for doPostProcess: dictionary properties compute their item key from the
     * project key, and tables set up their i18n columns.
     */
    private Callback<AbstractMetaObject, Boolean> createInitCallback(IMetaFactory metaFactory, final IMetaProject metaProject) {
        return new Callback<AbstractMetaObject, Boolean>() {
            public Boolean applyObjectInit(AbstractMetaObject obj) throws Throwable {
                if (obj instanceof MetaDictProperties) {
                    ((MetaDictProperties) obj).calItemKey(metaProject.getKey());
                } else if (obj instanceof MetaTable) {
                    ((MetaTable) obj).initI18nColumn(metaFactory);
                }
                // Always returns true for every object, whatever its type.
                return true;
            }

            public Boolean call(AbstractMetaObject target) throws Throwable {
                return applyObjectInit(target);
            }
        };
    }

    /**
     * Each schema table is pre-processed, then rebuilt in the database through the shared
     * schemaProcess, and one commit follows the whole loop.
     */
    private void rebuildSchemaTables(MetaForm form) throws Throwable {
        ArrayList<MetaSchemaTable> schemeTableList = form.getDataSource().getDataObject().getSchemeTableList();
        IDBManager dbManager = this.getMidContext().getDefaultContext().getDBManager();
        if (this.schemaProcess == null) {
            this.schemaProcess = new ERPSchemaProcess(dbManager);
        }
        for (MetaSchemaTable table : schemeTableList) {
            SchemaProProcess.dataObjectProProcess(dbManager, table);
            this.schemaProcess.tableRebuild(dbManager, table);
        }
        this.getMidContext().getDefaultContext().commit();
    }

    //获取动态栏位列表用于系统在派生栏位下拉框中加载条目
    public String getAllFiledKey() throws Throwable {
        // Returns the structure columns as "key,key caption" pairs joined by ";", e.g.
        // "FundCenterID,FundCenterID Fund Center;CommitItemID,CommitItemID Commitment Item".
        String filedKey = "";
        MetaDataObject metaDataObject = this.getMidContext().getMetaFactory().getDataObject(this.derivationStructureKey);
        MetaTable srcMetaTable = metaDataObject.getMetaTable("EFM_DerivationStructure");
        for (Iterator iterator1 = srcMetaTable.iterator(); iterator1.hasNext();) {
            MetaColumn metaColumn = (MetaColumn) iterator1.next();
            String columnKey = metaColumn.getKey();
            // System columns OID, SOID, POID, VERID and DVERID are left out, compared without
            // case.
            if(!columnKey.equalsIgnoreCase("OID") && !columnKey.equalsIgnoreCase("SOID") && !columnKey.equalsIgnoreCase("POID") && !columnKey.equalsIgnoreCase("VERID") && !columnKey.equalsIgnoreCase("DVERID")){
                String caption = metaColumn.getCaption();
                filedKey = filedKey + columnKey + "," + columnKey + " " + caption + ";";
            }
        }
        // Removes the final ";"; with no columns left the result is an empty string.
        if(filedKey.length() > 0)
            filedKey = filedKey.substring(0, filedKey.length() - 1);
        return filedKey;
    }
    /**会计凭证派生的获取*/
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void getDerivationQuery() throws Throwable {
        //1.非会计凭证时不处理
        String fromKey = this.getMidContext().getRichDocument().getMetaForm().getKey();
        // Runs only on the FI_Voucher form and only when the voucher's company code has
        // AADerivation greater than 0.
        if(!fromKey.equalsIgnoreCase("FI_Voucher")) return;
        FI_Voucher fi_voucher = FI_Voucher.parseEntity(this.getMidContext());
        Long companyCodeID = fi_voucher.getCompanyCodeID();
        BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
        int aaDerivation = companyCode.getAADerivation();
        if(aaDerivation <= 0) return;//需要排除未启用的情况

        //2.遍历所有明细进行自动派生填充数据
        List<EFI_VoucherDtl_Entry> voucherEntrys = fi_voucher.efi_voucherDtl_Entrys();
        if(voucherEntrys.size() > 0) {
            // Derives each entry row separately by its OID; the overload parses the voucher again
            // and checks the company again each time.
            for (EFI_VoucherDtl_Entry entry : voucherEntrys) {
                Long voucherItemId = entry.getOID();
                this.getDerivationQuery(voucherItemId);
            }
        }
    }

    /**会计凭证派生的获取*/
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void getDerivationQuery(Long voucherItemId) throws Throwable {
        //1.获取当前会计凭证对应所有派生关联表名称，构造查询条件值
        FI_Voucher fi_voucher = FI_Voucher.parseEntity(this.getMidContext());
        Long companyCodeID = fi_voucher.getCompanyCodeID();
        BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
        int aaDerivation = companyCode.getAADerivation();
        if(aaDerivation <= 0) return;//需要排除未启用的情况
        //派生关系获取查询
        List<EFM_DerivationRulesDict> fm_derivationRulesDicts = EFM_DerivationRulesDict.loader(this.getMidContext()).loadList();
        if(null == fm_derivationRulesDicts || fm_derivationRulesDicts.size() == 0)
            return;
        //派生关系基准映射
        String baseMapKey = this.getMidContext().getRichDocument().getMetaForm().getKey() + "_" + this.derivationStructureKey +"_Map";
        this.fillFieldMap(this.formFieldMap, baseMapKey);
        if(null == this.formFieldMap) return;
        //业务表单当前行的相关字段对应值
        this.bussValues = this.getBussTableValue(voucherItemId);

        //遍历规则
        for (EFM_DerivationRulesDict derivation : fm_derivationRulesDicts) {
            String derivationMapKey = derivation.getDerivationMapKey();
            String rulesFormKey = derivation.getRulesFormKey();
            //派生关系映射缺失时跳过当前规则
            if(StringUtil.isBlankOrNull(derivationMapKey)) {
                continue;
            }
            //数据初始化（关键性）
            this.ruleFieldMap = new HashMapKeyIgnoreCase();
            this.fillFieldMap(this.ruleFieldMap, derivationMapKey);
            //基准值残缺不全时跳过
            if(!this.allFieldsFilled()) continue;
            final SqlString filter = buildFilterQuery(derivationMapKey, rulesFormKey);

            //要查询的栏位
            DataTable table = this.getMidContext().getResultSet(filter);
            // Stop rule: with 1, the first rule that finds a match ends the method; with 2, the
            // loop ends after this rule whether it matched or not. Any other value goes on to the
            // next rule, so a later match overwrites the values.
            int stopCondition = derivation.getRules();
            if(table.size() > 0) {
                // Both IDs are copied from the query result onto the entry row identified by
                // voucherItemId.
                fi_voucher.setFundCenterID(voucherItemId, table.getLong("FundCenterID"));
                fi_voucher.setCommitItemID(voucherItemId, table.getLong("CommitItemID"));
                if(stopCondition == Integer.valueOf("1").intValue())
                    return;
            }
            if(stopCondition == Integer.valueOf("2").intValue())
                break;
        }
    }

    //所有字段均有值返回true,否则返回false跳过
    private boolean allFieldsFilled(){
        //字段缺失情况也不进行查询
        if(formFieldMap.size() != ruleFieldMap.size()) return false;
        for (KeyIngoreCase key : formFieldMap.keySet()) {
            if(StringUtil.isBlankOrNull(this.ruleFieldMap.get(key)))
                return false;
        }
        return true;
    }

    /**获取单据对应业务表（非数据库表）栏位的值*/
    public HashMapKeyIgnoreCase<Object> getBussTableValue(Long voucherItemId) throws Throwable {
        // For each structure field, the mapped voucher field decides where its value comes from:
        // with no column key it is read as a header value, otherwise from the entry row given by
        // voucherItemId.
        RichDocument richDocument = this._context.getRichDocument();
        IDLookup formIDLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
        Iterator<KeyIngoreCase> keys = this.formFieldMap.keySet().iterator();
        HashMapKeyIgnoreCase<Object> tmp_bussValues = new HashMapKeyIgnoreCase<>();
        //循环派生对应关系中的所有目标值
        while (keys.hasNext()) {
            KeyIngoreCase key = keys.next();
            String key_tmp = key.getKey();
            String tragetKey = this.formFieldMap.get(key_tmp);
            String columnkey = formIDLookup.getColumnKeyByFieldKey(tragetKey);
            Object value;
            //1.1、表头栏位
            if (columnkey == null) {
                value = richDocument.getHeadFieldValue(tragetKey);
                //2.2、表体栏位
            } else {
                value = richDocument.getValue(tragetKey, voucherItemId);
            }
            tmp_bussValues.put(key_tmp, value);
        }
        return tmp_bussValues;
    }

    //构造过滤条件
    private SqlString buildFilterQuery(String derivationMapKey, String srcFormKey) throws Throwable {
        SqlString sqlFilter = new SqlString();
        // A null rule map gives an empty SqlString rather than a query.
        if (this.ruleFieldMap == null) return sqlFilter;
        IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm(srcFormKey));
        ERPMetaMap derivationMap = this.getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, derivationMapKey);
        ERPMetaSourceTableCollection sourceTableCol = derivationMap.getSourceTableCollection();
        //被考虑的影响参数对应明细表
        String sqlFromTableName = "";
        // Each source field pairs a rules-form field (definition) with a structure field (target
        // key). The target key supplies the filter value, and the definition supplies column, data
        // type and control type.
        for (Iterator iterator = sourceTableCol.iterator(); iterator.hasNext(); ) {
            ERPMetaSourceTable tb = (ERPMetaSourceTable) iterator.next();
            for (Iterator iterator1 = tb.iterator(); iterator1.hasNext(); ) {
                MetaSourceField metaSourceField = (MetaSourceField) iterator1.next();
                String fieldKey = metaSourceField.getDefinition();
                String targetFieldKey = metaSourceField.getTargetFieldKey();
                // Stays 0 when the target key is neither a formula nor a collected business value.
                Object value = 0;
                //1、存在公式时
                if (ERPStringUtil.isFormula(targetFieldKey))
                    value = this.getMidContext().evalFormula(ERPStringUtil.mid(targetFieldKey, 1), "");
                    //2、存在业务表字段取值时
                else if (this.bussValues.exists(targetFieldKey))
                    value = this.bussValues.get(targetFieldKey);

                //包含了表头和表体内容
                int dataType = 0;
                String controlType = "";
                String columnKey = "";
                // OID, POID and SOID are not looked up on the rules form; they are filtered as
                // data type 1010 with a NumberEditor control.
                if (fieldKey.equalsIgnoreCase("OID")) {
                    columnKey = "OID";
                    dataType = 1010;
                    controlType = "NumberEditor";
                } else if (fieldKey.equalsIgnoreCase("POID")) {
                    columnKey = "POID";
                    dataType = 1010;
                    controlType = "NumberEditor";
                } else if (fieldKey.equalsIgnoreCase("SOID")) {
                    columnKey = "SOID";
                    dataType = 1010;
                    controlType = "NumberEditor";
                } else {
                    columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
                    dataType = idLookup.getDataTypeByFieldKey(fieldKey);
                    controlType = idLookup.getFieldControlType(fieldKey);
                }

                // Conditions are ANDed onto the filter one by one, and blank ones are dropped.
                SqlString tempSqlFilter = ERPSQLUtil.getSqlFilter(columnKey, value, dataType, controlType, false);
                if (!StringUtil.isBlankOrNull(tempSqlFilter))
                    sqlFilter = new SqlString().append(new Object[]{sqlFilter, " and ", tempSqlFilter});

                //取字段所在的表名
                sqlFromTableName = idLookup.getTableNameByFieldKey(columnKey);
            }
        }
        // E.g. "select FundCenterID,CommitItemID from EFM_Rules_01Dtl where 1=1 and <cond1> and
        // <cond2>"; the leading "1=1" lets every condition start with " and ".
        return new SqlString().append(new Object[]{"select ", "FundCenterID", ",", "CommitItemID", " from ", sqlFromTableName, " where 1=1 ", sqlFilter});
    }

    /**
     * 按映射Key读取Meta中的映射关系，存入传入的集合
     **/
    private HashMapKeyIgnoreCase<String> fillFieldMap(HashMapKeyIgnoreCase<String> fieldsMap, String derivationMapKey) throws Throwable {
        // When no map exists under the key, the given map is returned unchanged.
        ERPMetaMap map = this.getMidContext().getMetaFactory().getMetaCustomObject(ERPMetaMap.class, derivationMapKey);
        if (null != map) {
            ERPMetaSourceTableCollection col_sourceTable = map.getSourceTableCollection();
            //遍历所有求值来源主键,将结果存入到集合中
            for (Iterator sourceTableIterator = col_sourceTable.iterator(); sourceTableIterator.hasNext(); ) {
                ERPMetaSourceTable sourceTable = (ERPMetaSourceTable) sourceTableIterator.next();
                for (Iterator sourceFieldIterator = sourceTable.iterator(); sourceFieldIterator.hasNext(); ) {
                    MetaSourceField sourceField = (MetaSourceField) sourceFieldIterator.next();
                    // Keyed by structure field (case-insensitive), valued by the source form's
                    // field key; a repeated target key keeps the last definition.
                    fieldsMap.put(sourceField.getTargetFieldKey(), sourceField.getDefinition());
                    //派生结构表字段：来源表单字段
                }
            }
        }
        return fieldsMap;
    }
}
