/*
 * Exports records and dictionary entries to Excel, imports Excel files, and builds helper data for
 * the import/export configuration screens. The background flows come in two steps:
 * importExcelBackground and exportExcelBackground pack the document fields and context parameters
 * into a JSONObject, and the matching ...Execute method rebuilds an entity from that payload and
 * installs it as the context document before doing the work. For export, genDataTableSQL and
 * buildFormDataSql build the OID query, and exportExcel runs it and hands the ordered OIDs to
 * ImportExportUtil. rebulidGrid writes the "key:ColumnN;" relation string that genDataTableSQL
 * parses later, and maxCol bounds both sides. State is shared through the context parameters
 * (_ExportFilter, _ColRelation, _ColumnN, MaxColumn, errorExcelPath) and the current document's
 * tables.
 */
package com.vellelia.erp.io.functions;

import com.vellelia.erp.billentity.DictionaryExportData;
import com.vellelia.erp.billentity.EGS_DictionaryExportData_Query;
import com.vellelia.erp.billentity.EGS_ImAndExpParasDetail;
import com.vellelia.erp.billentity.EGS_ImportAndExportConfig;
import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.billentity.ExportResultLogInfo;
import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.billentity.ImportResultLogInfo;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.io.scheme.SchemeIgnoreFormKey;
import com.vellelia.erp.io.util.ImportExportUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPTaskScheduledExecutorService;
import com.vellelia.yes.erp.message.BackgroudSupport;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Formula action bound to a rich document context; its public methods work on the inherited
 * context's current document, parameters, metadata factory and database.
 */
public class ImportExportFormula extends EntityContextAction {
	
	/**
	 * The context goes to the superclass, which supplies _context, getDocument and getMidContext
	 * to every method here.
	 */
	public ImportExportFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Builds an insertion-ordered map from OID to form key and passes it to
	 * ImportExportUtil.exportToExcel, returning the file path it gives back. If resultSQL is
	 * non-blank, each row's oid maps to the document's FormKey head field. Otherwise the map is
	 * filled only when the document's source key is DictionaryExportData, and each selected query
	 * row then maps to its own form key. When neither case applies, the map stays null and is
	 * passed on as null.
	 */
	public String exportExcel(String configCode, String formKey, SqlString resultSQL) throws Throwable {
        String rtnFilePath;
        // 1.配置编码
        if (StringUtil.isBlankOrNull(configCode))
            MessageFacade.throwException("IMPORTEXPORTFORMULA000");

        // 2.业务单据数据文件
        String docKey = TypeConvertor.toString(getDocument().getHeadFieldValue("FormKey"));
        LinkedHashMap<Long, String> dataDocMap = null;

        long startTime = System.currentTimeMillis();
        //（1）系统业务单据
        if (!StringUtil.isBlankOrNull(resultSQL)) {
            // The query must return a column named oid; buildFormDataSql produces one by aliasing
            // the main table OID as oid.
            DataTable resultTable = getMidContext().getResultSet(resultSQL);
            // 获取表头主键
            String pk = IDLookup.getSourceKey(getDocument().getMetaForm());
            // 打开单据
            dataDocMap = new LinkedHashMap(resultTable.size());
            for (int i = 0; i < resultTable.size(); i++) {
                dataDocMap.put(resultTable.getLong(i, "oid"), docKey);
            }
            resultTable.clear();
        } else {//（2）数据字典
            if (DictionaryExportData.class.getSimpleName().equals(IDLookup.getSourceKey(getDocument().getMetaForm()))) {
                DictionaryExportData dictExport = DictionaryExportData.parseDocument(this.getDocument());
                List<EGS_DictionaryExportData_Query> egs_dictionaryExportData_querys = dictExport.egs_dictionaryExportData_Querys();
                dataDocMap = new LinkedHashMap<Long, String>(egs_dictionaryExportData_querys.size());
                for (EGS_DictionaryExportData_Query eGS_DictionaryExportData_Query : egs_dictionaryExportData_querys) {
                    // Only rows with SelectField equal to 1 are exported; if nothing is selected,
                    // the map is empty rather than null.
                    if (eGS_DictionaryExportData_Query.getSelectField()==1) {
                        dataDocMap.put(eGS_DictionaryExportData_Query.getOID(), eGS_DictionaryExportData_Query.getFormKey());
                    }
                }
            }
        }

        // docKey and formKey are passed separately; in the background export, formKey carries the
        // scheme value from the payload.
        rtnFilePath = ImportExportUtil.exportToExcel(getMidContext(), configCode, docKey, formKey, dataDocMap);

        return rtnFilePath;
    }

    //订制导入导出——通过excel导入数据
    public String importExcel(String configCode, boolean isjump, boolean override, boolean overWithNotEmpty) throws Throwable {
        //导入之后返回多条错误信息的excelPath内容返回给客户端
        String filePath = ImportExportUtil.importFromExcel(getMidContext(), configCode, isjump, override, overWithNotEmpty);
        // The import has already run, so the ImportData entity read from the context holds the
        // counters it produced.
        ImportData ido = ImportData.parseEntity(getMidContext());
        // The counts are stored as text, parsed as float and truncated before adding. For example,
        // "3.0" and "2" give ImportTotal "5".
        ido.setImportTotal(String.valueOf(((int) Float.parseFloat(ido.getSuccessfulTotal())) + ((int) Float.parseFloat(ido.getFailureTotal()))));
        return filePath;
    }

    /*************************************基础资料，后台批量导出导入start************************************/

    //后台批量导入
    public Object importExcelBackground() throws Throwable {
        // Snapshots everything the background import needs into JSON so it can be rebuilt later
        // without this document. FilePath comes from a context parameter; the flags and keys come
        // from the ImportData_NODB table.
        ImportData ido = ImportData.parseDocument(this.getDocument());
        Object filePath = _context.getPara("FilePath");
        JSONObject jso = new JSONObject();
        jso.put("FilePath", filePath);
        jso.put("IsJump", ido.getDataTable("ImportData_NODB").getInt("IsJump"));
        jso.put("IsOverWithEmpty", ido.getDataTable("ImportData_NODB").getInt("IsOverWithEmpty"));
        jso.put("IsOverWithNotEmpty", ido.getDataTable("ImportData_NODB").getInt("IsOverWithNotEmpty"));
        jso.put("FormKey", ido.getDataTable("ImportData_NODB").getString("FormKey"));
        jso.put("FormType", ido.getDataTable("ImportData_NODB").getString("FormType"));
        jso.put("ParaMenu_NODB", ido.getDataTable("ImportData_NODB").getString("ParaMenu_NODB"));
        jso.put("ImportFile", ido.getDataTable("ImportData_NODB").getString("ImportFile"));
        jso.put("Code_NODB4Other", ido.getCode_NODB4Other());
        return jso;
    }

    /**
     * Consumes the payload written by importExcelBackground, so the JSON keys must match that
     * method. It creates a fresh ImportData entity holding the flags and task ID, and creates an
     * ImportResultLogInfo entity whose OID identifies the saved background record.
     */
    public void importExcelBackgroundExecute(Object data, String taskID) throws Throwable {
        JSONObject jso = (JSONObject) data;
        int isJump = jso.getInt("IsJump");
        int isOverWithEmpty = jso.getInt("IsOverWithEmpty");
        int isOverWithNotEmpty = jso.getInt("IsOverWithNotEmpty");
        String FormKey = jso.getString("FormKey");
        String FormType = jso.getString("FormType");
        String ParaMenu_NODB = jso.getString("ParaMenu_NODB");
        String ImportFile = jso.getString("ImportFile");
        String Code = jso.getString("Code_NODB4Other");
        ImportData ido = newBillEntity(ImportData.class);
        ido.setIsJump(isJump);
        ido.setIsOverWithEmpty(isOverWithEmpty);
        ido.setIsOverWithNotEmpty(isOverWithNotEmpty);
        ido.setTaskID(taskID);

        ido.setFormKey(FormKey);
        ido.setFormType(FormType);
        ido.setParaMenu_NODB(ParaMenu_NODB);
        ido.setImportFile(ImportFile);
        ido.setCode_NODB4Other(Code);

        // The new ImportData document is installed under form key ImportData before the import
        // runs, so code that reads ImportData from the context (as importExcel does with
        // parseEntity) sees these values instead of the caller's document.
        DefaultContext docext = getMidContext().getDefaultContext();
        docext.setFormKey("ImportData");
        docext.setDocument(ido.document);

        ImportResultLogInfo init = newBillEntity(ImportResultLogInfo.class);
        init.setTaskID_NODB4Other(taskID);

        // The background context is started only after the document and form key are set, and
        // before the import runs.
        BackgroudSupport.startContext(getMidContext());
        String filePath = jso.getString("FilePath");
        ImportExportUtil.importFromExcel(getMidContext(), filePath, TypeConvertor.toBoolean(isJump), TypeConvertor.toBoolean(isOverWithEmpty), TypeConvertor.toBoolean(isOverWithNotEmpty));
        // The path comes back through the errorExcelPath context parameter, not through the return
        // value of importFromExcel.
        String logpath = String.valueOf(_context.getPara("errorExcelPath"));
        if (!ERPStringUtil.isBlankOrNull(logpath)) {//有错误日志文件时，一并记录其路径
            // Only this branch passes the flag and the path, so a background record without an
            // error file is saved with the shorter call.
            ERPTaskScheduledExecutorService.SaveBackgroundRecord(init.document.getContext(), taskID, "ImportResultLogInfo", init.getOID(), "后台导入日志", true, logpath);
        } else {
            ERPTaskScheduledExecutorService.SaveBackgroundRecord(init.document.getContext(), taskID, "ImportResultLogInfo", init.getOID(), "后台导入日志");
        }
    }

    //数据字典（基础资料）后台批量导出
    public Object exportExcelBackground() throws Throwable {
        // Snapshots the dictionary export state for a background task: the generated table SQL,
        // the export filter, the column relation string, the dictionary form, the scheme and the
        // configuration code.
        DictionaryExportData ido = DictionaryExportData.parseDocument(this.getDocument());
        JSONObject jso = new JSONObject();
        //resultSQL
        jso.put("resultSQL", ido.document.evaluate("Macro_GenDataTableSQL()", ""));
        //过滤器
        String sqlexportFilter = "";
        // The filter parameter is a SqlString, which cannot go into JSON as is, so it is stored as
        // plain text; an empty string is stored when it is absent.
        Object exportFilter = _context.getPara("_ExportFilter");
        if (!StringUtil.isBlankOrNull(exportFilter)) {
            sqlexportFilter = SqlStringUtil.SqlStringToString((SqlString) _context.getPara("_ExportFilter"));
        }
        jso.put("_ExportFilter", sqlexportFilter);
        //_ColRelation
        jso.put("_ColRelation", _context.getPara("_ColRelation"));
        // This is the dictionary form key; exportExcelBackgroundExecute reads it back as the form
        // used to generate the SQL.
        jso.put("FormKey", ido.getDataTable("DictionaryExportData_NODB").getString("FormKey"));
        jso.put("Scheme_NODB4Other", ido.getScheme_NODB4Other());
        jso.put("Code_NODB4Other", ido.getCode_NODB4Other());
        return jso;
    }

    /**
     * Consumes the payload from exportExcelBackground. It rebuilds a DictionaryExportData entity,
     * makes it the context document, and restores the export filter. It then generates the OID
     * query from the dictionary form and the stored column relation, runs exportExcel, and records
     * the resulting file in the background result tied to a new ExportResultLogInfo OID.
     */
    public void exportExcelBackgroundExecute(Object data, String taskID) throws Throwable {
        JSONObject jso = (JSONObject) data;
        // In the payload, FormKey holds the dictionary form and Scheme_NODB4Other the scheme, which
        // is passed to exportExcel as formKey. Code_NODB4Other is the configuration code.
        String configCode = jso.getString("FormKey");
        String formKey = jso.getString("Scheme_NODB4Other");
        String Code_NODB4Other = jso.getString("Code_NODB4Other");
        DictionaryExportData entity = newBillEntity(DictionaryExportData.class);
        entity.setFormKey(configCode);
        entity.setScheme_NODB4Other(formKey);
        entity.setCode_NODB4Other(Code_NODB4Other);
        DefaultContext docext = getMidContext().getDefaultContext();
        docext.setFormKey("DictionaryExportData");
        docext.setDocument(entity.document);
        // Must be restored before genDataTableSQL runs, because buildFormDataSql reads
        // _ExportFilter from the context and appends it whenever its text is non-empty.
        docext.setPara("_ExportFilter", SqlStringUtil.StringToSqlString(jso.getString("_ExportFilter")));
        ExportResultLogInfo init = newBillEntity(ExportResultLogInfo.class);
        init.setTaskID_NODB4Other(taskID);

        BackgroudSupport.startContext(getMidContext());
        // A non-empty query makes exportExcel take its OID-query branch; genDataTableSQL returns
        // an empty SqlString only when the form key is blank.
        SqlString resultSQL = genDataTableSQL(configCode, jso.getString("_ColRelation"));
        String rtnFilePath = exportExcel(Code_NODB4Other, formKey, resultSQL);
        // The ExportLogPath parameter is evaluated through the formula engine and saved with the
        // record as its data name.
        String dataName = TypeConvertor.toString(getMidContext().evalFormula("GetPara('ExportLogPath')", ""));
        ERPTaskScheduledExecutorService.SaveBackgroundRecord(init.document.getContext(), taskID, "ExportResultLogInfo", init.getOID(), "后台导出日志", true, rtnFilePath, dataName);
    }

    /*************************************基础资料，后台批量导出导入end************************************/

    public boolean checkFormType(String formKey) throws Throwable {
        // Returns true only when the form's metadata type is 2 or 7. An empty key returns false
        // without a metadata lookup, but the key itself must not be null.
        boolean flag = true;
        if (formKey.isEmpty()) {
            return false;
        }
        int type = getMidContext().getMetaFactory(false).getMetaForm(formKey).getFormType();
        if (!(type == 2 || type == 7)) {
            flag = false;
        }
        return flag;
    }

    public void importFalseResult(Long oid, String formKey) throws Throwable {
        // Loads the stored document text of one background result by OID. The text is rebuilt as a
        // document of formKey with MessageType_NODB4Other reset to 0, then shown through a
        // NewFormShow command queued on the current document with a modal target.
        DataTable dt = _context.getDBManager().execPrepareQuery("SELECT DocumentText FROM EGS_BackgroundResult WHERE OID = ?", new Object[]{oid});
        String text = dt.getString("DocumentText");
        JSONObject jso = new JSONObject();
        jso.put("formKey", formKey);
        //NewFormShow
        RichDocumentContext richDocumentContext = new RichDocumentContext(this._context);
        RichDocument doc = DocumentRecordDirty.getDocumentFromString(richDocumentContext, text, formKey);
        doc.setHeadFieldValue("MessageType_NODB4Other", 0);
        jso.put("doc", doc.toJSON());
        jso.put("target", "modal");
        ((RichDocument) _context.getDocument()).appendUICommand(new UICommand("NewFormShow", jso));
    }

    public String getImExportFilePath(String taskId, boolean isError, boolean isLog) throws Throwable {
        // Returns errorExcelPath when isError is set, otherwise logPath when isLog is set,
        // otherwise null; isError wins when both are true. It also returns null when no background
        // result has this task ID.
        String path = null;
        SqlString sql = new SqlString();
        //从EGS_BackgroundResult表查询错误文件与日志文件路径
        sql.append(" select errorExcelPath, logPath from EGS_BackgroundResult where taskID =").appendPara(taskId);
        DataTable dt = _context.getResultSet(sql);
        if (dt.size() > 0) {
            if (isError) {
                path = dt.getString("errorExcelPath");
            } else if (isLog) {
                path = dt.getString("logPath");
            }
        }
        return path;
    }


    //获取订制导入配置——————“参数菜单”枚举值：<参数菜单名称，参数菜单值>
    public HashMap<String, String> getParaMenu(String code) throws Throwable {
        // Collects the distinct non-blank EntryOptMenu values of the detail rows under the
        // configuration with this code. Key and value are both the menu path. A blank code or a
        // configuration without detail rows gives an empty map.
        HashMap<String, String> emap = new HashMap<String, String>();
        if (StringUtil.isBlankOrNull(code))
            return emap;
        EGS_ImportAndExportConfig config = EGS_ImportAndExportConfig.loader(_context).Code(code).load();
        // Detail rows belong to the configuration through its SOID.
        List<EGS_ImAndExpParasDetail> conlist = EGS_ImAndExpParasDetail.loader(_context).SOID(config.getSOID()).loadList();
        if (conlist == null || conlist.size() == 0) {
            return emap;
        }
        for (EGS_ImAndExpParasDetail each : conlist) {
            if (!StringUtil.isBlankOrNull(each.getEntryOptMenu())) {
                // Rows sharing a menu path produce one entry, so the map size counts distinct
                // menus, not detail rows.
                if (!emap.containsKey(each.getEntryOptMenu())) {
                    emap.put(each.getEntryOptMenu(), each.getEntryOptMenu());
                }
            }
        }
        return emap;
    }

    public boolean checkParaMenuEnable(String code) throws Throwable {
        // Enabled as soon as one distinct parameter menu exists.
        return !getParaMenu(code).isEmpty();
    }

    public boolean checkRuleParaMenu(String code) throws Throwable {
        // True only with two or more distinct menus; two detail rows that both have menu "A/B"
        // still count as one.
        if (getParaMenu(code).size() > 1) return true;
        return false;
    }

    //“参数菜单”枚举值：参数菜单值=参数值, name=value格式
    public String getParaMenuValues(String code) throws Throwable {
        // Joins entries as "key,value;". Because key and value are equal, menu "A/B" gives
        // "A/B,A/B;". The order follows HashMap iteration and is not fixed.
        HashMap<String, String> emap = getParaMenu(code);
        String paramAllValue = "";
        if (emap.isEmpty())
            return "";
        for (String key : emap.keySet()) {
            paramAllValue += key + "," + emap.get(key) + ";";
        }
        return paramAllValue;
    }

    //单据查询
    public void GetSearchData(String FormKey, int FormType, String Caption) throws Throwable {
        // Refills EGS_FormSearchDtl with every metadata form that passes the active filters.
        // FormKey and Caption are substring filters, each disabled by an empty string, and
        // FormType is an exact filter disabled by 0. The nested branches all come down to this
        // rule: append the form when every active filter matches. Forms for which
        // SchemeFormula.isIgnoreBills returns true are skipped first.
        DataTable dataTable = getDocument().getDataTable("EGS_FormSearchDtl");
        dataTable.clear();
        Set<String> ignoreForms = new HashSet<String>();
        for (String[] ignoreBills : SchemeIgnoreFormKey.getIgnoreBills()) {
            for (String str : ignoreBills) {
                ignoreForms.add(str);
            }
        }
        // Walks every form profile the metadata factory lists.
        for (MetaFormProfile formProfile : _context.getMetaFactory().getMetaFormList()) {
            MetaForm metaForm = formProfile.getForm();
            boolean ignoreForm = SchemeFormula.isIgnoreBills(metaForm);
            if (ignoreForm) {
                continue;
            }
            String formKey = formProfile.getKey();
            String formCaption = formProfile.getCaption();
            int ft = formProfile.getFormType();
            // indexOf matching is case-sensitive. For example, FormKey "Mat", Caption "" and
            // FormType 0 keep every form whose key contains "Mat", whatever its caption or type.
            if (!"".equals(FormKey))//查询输入框有值,先过滤出FormKey
            {
                if (formKey.indexOf(FormKey) == -1)
                    continue;
                if (!"".equals(Caption)) {
                    if (formCaption.indexOf(Caption) == -1)
                        continue;
                    if (FormType != 0) {
                        if (FormType != ft)
                            continue;
                        else {
                            dataTable.append();
                            dataTable.setString("FormKey", formKey);
                            dataTable.setString("FormCaption", formCaption);
                            dataTable.setInt("FormType", ft);
                        }
                    } else {
                        dataTable.append();
                        dataTable.setString("FormKey", formKey);
                        dataTable.setString("FormCaption", formCaption);
                        dataTable.setInt("FormType", ft);
                    }
                } else if (FormType != 0 && FormType != ft) {
                    continue;
                } else {
                    dataTable.append();
                    dataTable.setString("FormKey", formKey);
                    dataTable.setString("FormCaption", formCaption);
                    dataTable.setInt("FormType", ft);
                }
            } else {
                if (!"".equals(Caption)) {
                    if (formCaption.indexOf(Caption) == -1)
                        continue;
                    else {
                        if (FormType != 0) {
                            if (FormType != 0 && FormType != ft)
                                continue;
                            else {
                                dataTable.append();
                                dataTable.setString("FormKey", formKey);
                                dataTable.setString("FormCaption", formCaption);
                                dataTable.setInt("FormType", ft);
                            }
                        } else {
                            dataTable.append();
                            dataTable.setString("FormKey", formKey);
                            dataTable.setString("FormCaption", formCaption);
                            dataTable.setInt("FormType", ft);
                        }
                    }
                } else if (FormType != 0) {
                    if (FormType != ft)
                        continue;
                    else {
                        dataTable.append();
                        dataTable.setString("FormKey", formKey);
                        dataTable.setString("FormCaption", formCaption);
                        dataTable.setInt("FormType", ft);
                    }
                } else {
                    dataTable.append();
                    dataTable.setString("FormKey", formKey);
                    dataTable.setString("FormCaption", formCaption);
                    dataTable.setInt("FormType", ft);
                }
            }

        }
        // Rows were changed directly on the DataTable, so the table is flagged dirty on the rich
        // document explicitly.
        this.getMidContext().getRichDocument().addDirtyTableFlag("EGS_FormSearchDtl");
    }
    
    //“参数菜单”枚举值：参数菜单值=参数值, name=value格式
    public void genEGS_ImAndExpParasDetail(String totalForm,String parentForm) throws Throwable {
    	// Rebuilds EGS_ImAndExpParasDetail from the entry definition files. An EntryItem whose
    	// FormKey equals totalForm contributes all of its parameters. An item whose FormKey equals
    	// parentForm contributes only when its own Parameters name FormKey=totalForm. Both
    	// comparisons ignore case, and totalForm is tested first.
    	DataTable dataTable = getDocument().getDataTable("EGS_ImAndExpParasDetail");
    	// All existing rows are deleted first, so each call replaces the table rather than adding
    	// to it.
    	dataTable.deleteAll();
    	//获取当前解决方案用到的所有路径
    	List<String> projectEntryPath = new ArrayList<String>();
    	List<ResolverProfile> rps = CoreSetting.getInstance().getSolutions();
    	IMetaFactory factory = _context.getMetaFactory();
    	List<String> projects = factory.getProjectKeys();
    	for (int i = 0; i < rps.size(); i++) {
	    	Object pathObj = rps.get(i).getPara("DIR");
	    	if (pathObj != null) {
	    		// For the current solution, DIR is compared with the factory's solution path
	    		// ignoring case, and one file per project is listed. Other solutions contribute
	    		// only their config/Entry.xml.
	    		if(pathObj.toString().equalsIgnoreCase(factory.getSolutionPath())){//当前解决方案
	    			for(int j = 0 ; j < projects.size() ; j++){
    					// For example, solution path S and project P give S/P/Entry.xml, joined
    					// with the platform separator.
    					projectEntryPath.add(factory.getSolutionPath()+File.separatorChar+projects.get(j)+File.separatorChar+"Entry.xml");
    				}
	    		}else{
	    			projectEntryPath.add(pathObj.toString() + File.separatorChar + "config" + File.separatorChar + "Entry.xml");
	    		}
	    	}
    	}
    	//读取所有精灵整理所有的“参数菜单”，构造-三颗树节点：FormKey/Caption/Parameters
    	for (int i = 0; i < projectEntryPath.size(); i++) {
    		String path = projectEntryPath.get(i);
    		// Listed files that do not exist are skipped silently.
    		if (!new File(path).exists())
				continue;
    		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    		// 不解析外部实体
    		builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    		builderFactory.setExpandEntityReferences(false);
    		DocumentBuilder builder = builderFactory.newDocumentBuilder();
    		Document document = builder.parse(path);
    		
			// getElementsByTagName returns every EntryItem in the document in document order,
			// nested ones included.
			NodeList nodeList = document.getElementsByTagName("EntryItem");
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				NamedNodeMap nodeMap = node.getAttributes();
				
				Node formkeyNode = nodeMap.getNamedItem("FormKey");
				String caption = null;
				if (nodeMap.getNamedItem("Caption") != null) {
					caption = nodeMap.getNamedItem("Caption").getNodeValue();
				} else {
					caption = "";
				}
				// Items without a FormKey attribute are ignored.
				if(formkeyNode != null){
					String formKey = formkeyNode.getNodeValue();
					//如果存在父精灵
					
					if(formKey.equalsIgnoreCase(totalForm)){
						// An empty totalForm tells appendEntryOptions to skip its FormKey
						// parameter check and take the parameters directly.
						dataTable = this.appendEntryOptions(dataTable, nodeMap, node, caption, "");
					}else if(formKey.equalsIgnoreCase(parentForm)){
						// Passing totalForm makes appendEntryOptions keep this parent item only if
						// its Parameters point at totalForm.
						dataTable = this.appendEntryOptions(dataTable, nodeMap, node, caption, totalForm);
					}
				}
			}
    	}
    	this.getMidContext().getRichDocument().addDirtyTableFlag("EGS_ImAndExpParasDetail");
    }
    
    /**
     * Appends one row per name=value parameter of the item, except the FormKey parameter, and
     * returns the same table. Parameters are split on ";" and then on "=". For example,
     * "FormKey=T;Mode=1;x" with totalForm "t" matches "T" ignoring case and appends Mode/1; "x"
     * has no "=" and is skipped.
     */
    private DataTable appendEntryOptions(DataTable dataTable, NamedNodeMap nodeMap, Node node, String caption , String totalForm){
    	//如果存在选项
    	String params = "";
    	String formkey = "";
    	Node paramsNode = nodeMap.getNamedItem("Parameters");
    	if (paramsNode != null) {
    		params = paramsNode.getNodeValue();
    	}
    	// With a non-blank totalForm, the first FormKey parameter decides the match; if there is
    	// none, formkey stays "", fails the check below, and nothing is appended.
    	if(!StringUtil.isBlankOrNull(totalForm)){
    		for (String entrystr : params.split(";")) {
        		if (entrystr.split("=").length > 1)
        			if("FormKey".equalsIgnoreCase(entrystr.split("=")[0])){
        				formkey = entrystr.split("=")[1];
        				break;
        			}
    		}
    	}
    	if(!formkey.equalsIgnoreCase(totalForm)){
    		return dataTable;
    	}
		if (!StringUtil.isBlankOrNull(params)) {
			for (String entrystr : params.split(";")) {
				// Only the first two parts of a split are used, so "A=b=c" is stored as key A with
				// value b.
				if (entrystr.split("=").length > 1) {
					if(!"FormKey".equalsIgnoreCase(entrystr.split("=")[0])){
						dataTable.append();
						dataTable.setString("EntryOptKey", entrystr.split("=")[0]);
						dataTable.setString("EntryOptValue", entrystr.split("=")[1]);
						dataTable.setString("EntryOptMenu", this.buildEntryMenuPath(node, caption));
					}
				}
			}
		}
		return dataTable;
    }
    
    /**
     * Prefixes ancestor captions, separated by "/", while walking up the parent nodes. It stops
     * when a parent's Caption equals the root literal. For example, item "Item" under "Sub" under
     * "Top" under the root gives "Top/Sub/Item". A parent without a Caption adds an empty segment,
     * and the walk depends on reaching an element with the root caption.
     */
    private String buildEntryMenuPath(Node node, String value){
    	Node pnode = node.getParentNode();
    	NamedNodeMap nodeMap = pnode.getAttributes();
    	String poptCaption = "";
    	if (nodeMap.getNamedItem("Caption") != null) {
    		poptCaption = nodeMap.getNamedItem("Caption").getNodeValue();
		} else {
			poptCaption = "";
		}
    	if("根".equalsIgnoreCase(poptCaption)){
    		return value;
    	}else{
    		return this.buildEntryMenuPath(pnode, poptCaption+"/"+value);
    	}
    }

	/**
	 * Counts the OIDs of the form's main table, returning 0 for a blank key. When the data object
	 * has a <table>_T table, it left-joins that table by SrcLangOID and keeps only rows for the
	 * current locale. The _ExportFilter context parameter must be present, because its text is
	 * read to decide whether to append it.
	 */
	public int GetTotal(String formKey) throws Throwable {
		if(StringUtil.isBlankOrNull(formKey)){
			return 0;
		}
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		String table_MainTable = metaForm.getDataSource().getDataObject().getMainTable().getBindingDBTableName();
		
		SqlString sql = new SqlString();
		sql.append("Select count(", table_MainTable, ".OID) count from ", table_MainTable);
		Boolean isAvailableSet = metaForm.getDataSource().getDataObject().contains(table_MainTable + "_T");
		if (isAvailableSet) {
			sql.append(" left join ", table_MainTable, "_T on ", table_MainTable, ".oid = ", table_MainTable, "_T.SrcLangOID").append(" where ", table_MainTable, "_T.Lang =").appendPara(getMidContext().getEnv().getLocale());
		} else {
			// "where 1=1" gives the optional filter a WHERE clause to follow with " and".
			sql.append(" where 1=1");
		}
		//增加导入导出的过滤器
		if(getMidContext().getPara("_ExportFilter").toString().length()>0){
			sql.append(" and ", getMidContext().getPara("_ExportFilter"));
		}
		DataTable dt = getMidContext().getResultSet(sql);
		return dt.getInt(0, "count");
	}
	/**
	 * 根据FormKey获取SqlString
	 * resultSQL= genDataTableSQL(formKey, colRelation);
	 * */
	public SqlString genDataTableSQL(String formKey,String colRelation)
			throws Throwable {
		// Returns an empty SqlString for a blank form key. colRelation is a list of "key:alias;"
		// pairs. For example, "Code:Column1;Name:Column2;" gives {Code→Column1, Name→Column2}; the
		// trailing empty part is dropped by split, but a non-empty part without ":" throws.
		SqlString resultSQL = new SqlString();
		if(StringUtil.isBlankOrNull(formKey)){
			return resultSQL;
		}
		Map<String,String> colRelMap = new HashMap<String,String>();
		if(!StringUtil.isBlankOrNull(colRelation)){
			for(String col:colRelation.split(";")){
				colRelMap.put(col.split(":")[0],col.split(":")[1]);
			}
		}
		// 从catch获取业务单据元数据
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		String parentColKey="";
		// A data object without a table collection is built from related forms: one select per
		// form relation, joined with union, which also removes duplicate rows.
		if(metaForm.getDataSource().getDataObject().getTableCollection()==null)
		{
			MetaFormRelationCollection formColl = metaForm.getFormRelationCollection();
			// The data object's relations are read by the same index as the form relation
			// collection. parentColKey is declared outside the loop, so a key set for one relation
			// stays in effect for later relations with an empty column key.
			for(int index=0;index<formColl.size();index++){
				//判断Form关系是否依赖字段来建立，
				if(!metaForm.getDataSource().getDataObject().getRelation().get(index).getColumnKey().isEmpty())
				{
					//3 如果有colKey的话，则按照colKey获取
					parentColKey=metaForm.getDataSource().getDataObject().getRelation().get(index).getColumnKey();
				}
				String formKeyRelation = formColl.get(index).getFormKey();
				MetaForm relationForm=metaFactory.getMetaForm(formKeyRelation);
				resultSQL.append(buildFormDataSql(relationForm,formKeyRelation,parentColKey,colRelMap));
				// " union " goes between parts only, never after the last one.
				if(index!=(formColl.size()-1))
					resultSQL.append(" union ");
			}
			return resultSQL;
		}
				
		// 构建SQL
		resultSQL.append(buildFormDataSql(metaForm,formKey,parentColKey,colRelMap));
		return resultSQL;

	}

	/**
	 * Throws the message unless the form is a dictionary. For table T, map {Name→Column1} with
	 * Name translatable, and a T_T table, it yields: select T.oid as oid ,T.code, T_T.Name as
	 * Column1,T.ParentID ,'F' as BillKey from T left join T_T on T.oid = T_T.SrcLangOID Where
	 * T.OID >? and T_T.Lang =?, followed by the filter if one is set.
	 */
	private SqlString buildFormDataSql(MetaForm metaForm,String formKey,String parentColKey,Map<String,String> colRelMap) throws Throwable {
		// 判断是否为基础资料业务单据
		if (!IDLookup.isDict(metaForm)) {
			MessageFacade.throwException("IMPORTEXPORTFORMULA001");
		}
		// 对象表
		String table_MainTable = metaForm.getDataSource().getDataObject().getMainTable().getBindingDBTableName();
		SqlString resultSQL = new SqlString();
		// 创建SQL：需要从数据源得到表名
		resultSQL.append("select ");
		// 数据库类型为1(sqlserver)时
		if (_context.getDBType() == 1) {
			resultSQL.append(" top 100 percent ");
		}
		resultSQL.append(table_MainTable, ".oid as oid ", "," + table_MainTable, ".code");
		// 判断是否为多语表
		Boolean isAvailableSet = metaForm.getDataSource().getDataObject().contains(table_MainTable + "_T");
		// 获取他表信息
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMainTable();
		/**
		 * 加入指定数据列
		 */
		//增加选中列对结果的影响
		for (String key : colRelMap.keySet())
		{//每个栏位为：栏位key:栏位名称，下面都要转换成对应的栏位caption
			// Column keys and aliases become SQL text, not parameters, so each key must be a
			// main-table column and each alias must pass isColumnAlias before anything is
			// appended.
			MetaColumn metaColumn = metaTable.get(key);
			if (metaColumn == null) {
				throw new IllegalArgumentException("Unknown column: " + key);
			}
			if (!isColumnAlias(colRelMap.get(key))) {
				throw new IllegalArgumentException("Invalid column alias: " + colRelMap.get(key));
			}
			// Translatable columns are read from the _T table, which the FROM clause joins only
			// when the data object contains it.
			if (metaColumn.isSupportI18n()) {
				resultSQL.append(", ", table_MainTable, "_T", ".", key," as ",colRelMap.get(key));
			}else{
				resultSQL.append(", ", table_MainTable, ".", key," as ",colRelMap.get(key));
			}
		}
		///逻辑树表
		if (!StringUtil.isBlankOrNull(parentColKey)) {
			// Without a relation column key, the main table must have its own ParentID column;
			// either way the output column is named ParentID.
			resultSQL.append(",", table_MainTable, ".",parentColKey," as ParentID ");
		}else{
			resultSQL.append(",", table_MainTable, ".ParentID ");
		}
		// The form key is written as a string literal so each row carries its source form, which
		// lets union parts from several related forms be told apart.
		resultSQL.append(",'", formKey, "' as BillKey ");
		
		resultSQL.append(" from ", table_MainTable);
		if (isAvailableSet) {
			resultSQL.append(" left join ", table_MainTable, "_T on ", table_MainTable, ".oid = ", table_MainTable, "_T.SrcLangOID");
		}
		resultSQL.append(" Where ",table_MainTable, ".OID >").appendPara(0);
		if (isAvailableSet) {
			resultSQL.append(" and ", table_MainTable, "_T.Lang =").appendPara(getMidContext().getEnv().getLocale());
		}	
		//增加导入导出的过滤器
		if(getMidContext().getPara("_ExportFilter").toString().length()>0){
			resultSQL.append(" and ", getMidContext().getPara("_ExportFilter"));
		}
		return resultSQL;
	}
	
	/**
	 * Accepts only "Column" followed by 1 to 9 digits whose value is between 1 and maxCol.
	 * "Column10" passes, while "Column0", "Column11", "Column" and "Column1a" fail. The 9-digit
	 * limit keeps parseInt within int range.
	 */
	private static boolean isColumnAlias(String alias) {
		if (alias == null || !alias.startsWith("Column")) {
			return false;
		}
		String num = alias.substring("Column".length());
		if (num.isEmpty() || num.length() > 9) {
			return false;
		}
		for (int i = 0; i < num.length(); i++) {
			if (num.charAt(i) < '0' || num.charAt(i) > '9') {
				return false;
			}
		}
		int n = Integer.parseInt(num);
		return n >= 1 && n <= maxCol;
	}

	/**
	 * Clears earlier column parameters, then walks the form's display columns up to maxCol. For
	 * each one it sets _ColumnN to its caption, and it returns the relation string that
	 * genDataTableSQL parses. For example, display columns "Code;Name" give
	 * "Code:Column1;Name:Column2;" and set MaxColumn to 3.
	 */
	public String rebulidGrid(String formKey) throws Throwable
	{
		String _ColRelation = "";
		//清楚Para中的Column
		clearColumnParas();
		//根据formKey获取显示栏位
		MetaForm metaForm = this._context.getMetaFactory().getMetaForm(formKey);
		IDLookup lookuper = IDLookup.getIDLookup(metaForm);
		String tableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
		String[] _Col = metaForm.getDataSource().getDataObject().getDisplayColumnsStr().split(";");
		if(_Col.length>0)
		{
			// MaxColumn counts every display column plus one, even past maxCol: 12 display columns
			// give 13, though only 10 are mapped.
			this._context.setPara("MaxColumn", _Col.length+1);//_Col.length+编码
			for(int index = 0 ; index < _Col.length && index < maxCol; index++)
			{
				String colCaption = lookuper.getColumnCaption(tableKey, _Col[index]);
				// A caption equal to the literal gets its column key appended in parentheses, so
				// it can be told apart.
				if("代码".equalsIgnoreCase(colCaption)){
					colCaption+="("+_Col[index]+")";
				}
				_ColRelation+=_Col[index]+":"+"Column"+(index+1)+";";
				this._context.setPara("_Column"+(index+1), colCaption);
			}
		}
		return _ColRelation;
	}
	
	private void clearColumnParas()
	{
		// Keys are collected first and removed after the loop, so the parameter collection is not
		// changed while it is being iterated. Any key containing "_Column" or "MaxColumn" is
		// removed; _ColRelation does not contain "_Column" and is kept.
		Paras paras = getMidContext().getParas();
		Iterator<?> iter = paras.iterator();
		List<String> remove = new ArrayList<String>();
		while (iter.hasNext()) {
		    Map.Entry<String,Object> entry = (Map.Entry<String,Object>) iter.next();
		    if (entry.getKey().contains("_Column"))
		    	remove.add(entry.getKey());
		    if (entry.getKey().contains("MaxColumn"))
		    	remove.add(entry.getKey());
		}
		for (String key : remove) {
		    paras.remove(key);
		}
	}
	/**
	 * Upper bound shared by the column loop in rebulidGrid and the alias check in isColumnAlias.
	 */
	static final int maxCol = 10; //动态列最大值
	
	/**
	 * A blank key is not a dictionary; otherwise the form's metadata decides.
	 */
	public boolean isDict(String formKey) throws Throwable{
		if(StringUtil.isBlankOrNull(formKey))
			return false;
		else
			return IDLookup.isDict(getMidContext().getMetaFactory().getMetaForm(formKey));
	}
	
	/**
	 * 更新通用配置界面的isdict字段值
	 * 每次进入通用配置，根据formKey判断是否为字典
	 */
	public void UpdateIsDictComponent() throws Throwable {
		// Loads every import/export configuration row, sets IsDict from the current metadata of
		// its form key, and saves all rows in one call.
		List<EGS_ImportAndExportConfig> rownum = EGS_ImportAndExportConfig.loader(_context).loadList();
		for(int i=0;i<rownum.size();i++) {
			EGS_ImportAndExportConfig scheme = rownum.get(i);
			if(this.isDict(scheme.getFormKey())) {
				scheme.setIsDict(1);//1表示是字典，0表示不是字典
			}else {
				scheme.setIsDict(0);//1表示是字典，0表示不是字典
			}
		}
		
		super.save(rownum, "ImportAndExportConfig");
	}
	
	/**
	 * 更新锁定请求定制单据界面的ParentID字段值
	 */
	public void updateLockDefine() throws Throwable {
		// For each LockDefine row whose NodeType is not 1, sets ParentID to the OID of the
		// LockDefine row whose Code is the uppercased caption of the form's project. The literal
		// caption is mapped to "basis" first, so it looks up "BASIS". For example, project caption
		// "Sales" looks up Code "SALES". All rows are saved together at the end.
		List<EGS_LockDefine> loadList = EGS_LockDefine.loader(_context).loadList();
		for(int i=0;i<loadList.size();i++) {
			EGS_LockDefine scheme = loadList.get(i);
			
			if(scheme.getNodeType() == 1) {
				continue;
			}
			
			String lockFormKey = scheme.getLockFormKey();
			IMetaFactory metaFactory = getMidContext().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(lockFormKey);
			//获取菜单栏节点层级关系
			MetaProject metaProject = metaForm.getProject();//meta.xml@解决方案大纲文件里的工程大纲(父级)
			String nodeCaption = metaProject.getCaption();
			if("基本资料".equalsIgnoreCase(nodeCaption)) {
				nodeCaption = "basis";
			}
			
			// The looked-up row must exist, because its OID is read straight from the load result.
			scheme.setParentID(EGS_LockDefine.loader(_context).Code(nodeCaption.toUpperCase()).load().getOID());
		}
		super.save(loadList, "LockDefine");
	}
}
