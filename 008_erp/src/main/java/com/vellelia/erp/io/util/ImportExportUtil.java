/*
 * Runs Excel export and import for a form. Export loads the form's Excel scheme, splits the
 * ID-to-info map into chunks and writes one .xlsx per chunk. Each chunk goes through a handler
 * picked by whether the form is an org-isolated dictionary, another dictionary, or a bill, and the
 * results are logged and zipped. Import builds one handler from the ImportAndExportConfig record,
 * streams each attached file's sheets into it through an EasyExcel listener, and collects the
 * error-data workbooks it writes. Both paths share a StringBuffer log that is saved to a file, and
 * both report file locations back through SetPara formulas on the context.
 */
package com.vellelia.erp.io.util;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.vellelia.erp.billentity.ImportAndExportConfig;
import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.io.easyexcel.read.EasyExcelReadListener;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.handler.ExcelBillHandler;
import com.vellelia.erp.io.handler.ExcelHandler;
import com.vellelia.erp.io.handler.ExcelImportExportLogUtil;
import com.vellelia.erp.io.handler.NormalDicHandler;
import com.vellelia.erp.io.handler.OrgDicHandler;
import com.vellelia.erp.io.scheme.ExcelFormSchemeUtil;
import com.vellelia.erp.io.scheme.meta.ExcelScheme;
import com.vellelia.erp.io.scheme.meta.ExcelTableRelations;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ImportExportUtil {

    /**
     * Wraps one handler so that a single chunk's export is a single call; it holds no state beyond
     * that handler.
     */
    private static class ExportExcelTask {

        private ExcelHandler handler;

        public ExportExcelTask(ExcelHandler handler) {
            this.handler = handler;
        }

        /**
         * Delegates to exportExcel, passing the chunk, the run-wide start time and the shared log
         * buffer; the caller appends the returned path to its comma-joined list of files.
         */
        public String export(RichDocumentContext context, LinkedHashMap<Long, String> map, Long start,
                StringBuffer sb) throws Throwable {
            return handler.exportExcel(context, map, start, sb);
        }
    }

    /**
     * 导出Excel并压缩
     */
    public static String exportToExcel(RichDocumentContext context, String schemeKey,
            String formKey, String schemeName, LinkedHashMap<Long, String> idInfoMap)
            throws Throwable {
        //先重置导出日志文件
        context.evalFormula("SetPara('ExportLogPath','')", "");

        IMetaFactory metaFactory = context.getMetaFactory(false);
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        // The base file name is the form caption, extended with the scheme name when one is given,
        // e.g. caption "Material" and scheme "Default" give "Material_Default", and the first
        // chunk then becomes "Material_Default1.xlsx".
        String fileName = metaForm.getCaption();
        if (!StringUtil.isBlankOrNull(schemeName)) {
            fileName = metaForm.getCaption() + "_" + schemeName;
        }

        ExcelScheme excelScheme = ExcelFormSchemeUtil.loadFormSchemeByCaption(context, schemeKey,
                formKey, schemeName);
        ExcelTableRelations excelTableRelations = ExcelFormSchemeUtil.loadExcelTableRelations(
                context, formKey);
        ArrayList infos = ExcelTemplateUtil.getFieldInfos(context, schemeKey, formKey,
                excelScheme, excelTableRelations);

        DicExportCellWriteHandler cellWriteHandler = ExcelTemplateUtil
                .createTemplateCellWriteHandler(context, schemeKey, formKey, infos,
                        excelTableRelations);
        // Complex templates get 50,000 records per file and others 100,000; e.g. 120,000 IDs on a
        // simple template become two files of 100,000 and 20,000.
        int numberPerFile = cellWriteHandler.isComplexExcel() ? 5000 * 10 : 10 * 10000;

        //按每个文件的数量拆分数据
        List<LinkedHashMap<Long, String>> allData = splitMapToList(idInfoMap, numberPerFile);

        // st is the run-wide start time handed to every chunk and to toZip, while start below only
        // times one file.
        Long st = System.currentTimeMillis();
        StringBuffer logSB = new StringBuffer();
        String filesStr = "";

        Long allStart = System.currentTimeMillis();
        //多文件导出
        for (int j = 0; j < allData.size(); j++) {
            String fn = fileName + (j + 1);
            String fileFullName = fn + "." + "xlsx";
            Long start = System.currentTimeMillis();

            // The first chunk reuses the write handler built above, which was needed to read
            // isComplexExcel; each later file gets a newly created one.
            if (j != 0) {
                cellWriteHandler = ExcelTemplateUtil.createTemplateCellWriteHandler(context,
                        schemeKey, formKey, infos, excelTableRelations);
            }
            // isIsvDB is false here, so the handler also receives the unique-dictionary class name
            // from the config and an empty dictionary code map.
            ExcelHandler handler = createExportHandler(context, cellWriteHandler, metaForm,
                    fileFullName, false);

            // The list keeps a trailing comma; toZip splits on "," and String.split drops trailing
            // empty strings, so a single file still yields one element.
            filesStr = filesStr + new ExportExcelTask(handler).export(context, allData.get(j), st, logSB)
                    + ",";//导出实现
            Long end = System.currentTimeMillis();
            ExcelImportExportLogUtil.getInstance().success(context,
                    "[文件：" + fileFullName + "]" + "导出总耗时：" + ExcelHandler.time_Consumning(start, end), logSB);
        }
        Long allEnd = System.currentTimeMillis();
        ExcelImportExportLogUtil.getInstance().success(context,
                "导出总耗时：" + ExcelHandler.time_Consumning(allStart, allEnd), logSB);
        String logFile2name = ExcelImportExportLogUtil.getInstance().save2LogFile(context, formKey,
                logSB);//保存日志
        // The saved log's path is published only after every file has been written and the total
        // time logged.
        context.evalFormula("SetPara('ExportLogPath','" + logFile2name + "')", "");//重置导出日志文件
        // With one chunk the single file's path comes back as is; with several, a zip of their
        // folder is returned; with no data, "".
        String filepath2name = toZip(context, filesStr, st);//zip打包/返回文件
        return filepath2name;
    }

    /**
     * Cuts the map into consecutive chunks of at most n entries, keeping insertion order; e.g.
     * five entries with n = 2 give chunks of 2, 2 and 1. A null or empty map gives an empty list,
     * and n of 0 or less never matches the counter, so everything lands in one chunk.
     */
    public static List<LinkedHashMap<Long, String>> splitMapToList(LinkedHashMap<Long, String> map,
            int n) {
        List<LinkedHashMap<Long, String>> listMap = new ArrayList<LinkedHashMap<Long, String>>();
        if (map == null || map.size() == 0) {
            return listMap;
        }
        LinkedHashMap<Long, String> sonMap = new LinkedHashMap<Long, String>();
        // chunkCount counts the entries in the current chunk, including the one just added.
        // Resetting it to 0 just before the increment makes the next entry count as 1.
        int chunkCount = 1;
        for (Map.Entry<Long, String> next : map.entrySet()) {
            // Keys and values are passed through TypeConvertor, so each chunk holds converted Long
            // keys and String values.
            Long i = TypeConvertor.toLong(next.getKey());
            sonMap.put(i, TypeConvertor.toString(next.getValue()));
            if (chunkCount == n) {
                listMap.add(sonMap);
                sonMap = new LinkedHashMap<Long, String>();
                chunkCount = 0;
            }
            chunkCount++;
        }
        // The final partial chunk is added only if it holds entries, so an exact multiple of n
        // leaves no empty chunk.
        if (sonMap.size() > 0) {
            listMap.add(sonMap);
        }
        return listMap;
    }

    /**
     * 导入Excel
     */
    public static String importFromExcel(RichDocumentContext context, String fileKeys,
            boolean jumpExists, boolean overExists, boolean didntExists) throws Throwable {
        // The log utility keeps per-client log state keyed by client ID; it is cleared so that
        // this run starts without earlier messages.
        ExcelImportExportLogUtil.getInstance().remove(context.getVE().getClientID());//导入前先清除日志SB
        StringBuffer logSB = new StringBuffer();

        //文件名称检查
        if (StringUtil.isBlankOrNull(fileKeys)) {
            // Blank keys are rejected. The .xls check is applied to the whole comma-joined string,
            // so it matches when the last key ends in ".xls".
            MessageFacade.throwException("IMPORTEXPORTUTIL000");
        } else if (fileKeys.endsWith(".xls")) {
            MessageFacade.throwException("IMPORTEXPORTUTIL001");
        }
        //待导入Excel全文件名
        String[] fullFileKeys = fileKeys.split(",");
        //Excel导入
        ImportData importData = ImportData.parseEntity(context);
        String formKey = importData.getFormKey();
        String importFile = importData.getImportFile();
        // These names are paired by index with fullFileKeys in importExcelFiles, so both lists
        // must follow the same order and have at least as many names as keys.
        String[] fileNames = importFile.split(",");//文件名

        List<String> fullSuffixNames = new ArrayList<String>();
        String filestrs = "";
        Long st = System.currentTimeMillis();
        String logFile2name;
        try {
            IMetaFactory metaFactory = context.getMetaFactory(false);
            MetaForm metaForm = metaFactory.getMetaForm(formKey);
            //判断此单据是否有子表
            if (metaForm.getDataSource().getDataObject().getTableCollection() != null) {//有子表
                // A "false" entry is placed in the list before the handler receives it. The import
                // runs only when the data object has a table collection; otherwise filestrs stays
                // "" and no error zip is produced.
                fullSuffixNames.add("false");
                filestrs = importExcelFiles(context, fullFileKeys, fileNames, jumpExists, overExists,
                        didntExists, metaForm, logSB, fullSuffixNames, false, st);
            }
        } finally {
            // The finally block re-reads the form key, logs the total time, saves the log, zips
            // any error files and publishes errorExcelPath even when the import throws; the
            // exception then still propagates.
            ImportData importData2 = ImportData.parseEntity(context);
            String _formKey = importData2.getFormKey();
            Long end = System.currentTimeMillis();
            ExcelImportExportLogUtil.getInstance().success(context,
                    "导入总耗时：" + ExcelHandler.time_Consumning(st, end));
            //将每个导入的日志保存到服务器
            logFile2name = ExcelImportExportLogUtil.getInstance().save2LogFile(context,
                    _formKey, logSB);
            String zippath = toZip(context, filestrs, st);//zip打包/返回文件
            //设置导入的错误数据Excel路径
            context.evalFormula("SetPara('errorExcelPath','" + zippath + "')", "");
        }
        // The caller receives the log file path, while the error-data zip path is only passed
        // through the errorExcelPath parameter.
        return logFile2name;
    }

    /**
     * 压缩路径转zip并返回zip路径
     *
     * @param context
     * @param filestrs
     *            路径
     * @param st
     *            开始时间
     * @return zip路径
     * @throws Throwable
     */
    public static String toZip(RichDocumentContext context, String filestrs, Long st)
            throws Throwable {
        // A blank list means nothing was produced and yields "".
        if (StringUtil.isBlankOrNull(filestrs)) {
            return "";
        } else {
            String zippath2name = filestrs.split(",")[0];
            // A single file needs no archive, so its own path is returned.
            if (filestrs.split(",").length == 1) {
                return zippath2name;
            }

            // Each path must contain "/"; the part before the last one names the folder that holds
            // the generated files, e.g. "export/123/Material1.xlsx" gives "export/123".
            String zippath2name_tmpName = zippath2name.substring(0,
                    zippath2name.lastIndexOf("/"));
            IMetaFactory metaFactory = context.getMetaFactory();
            // The folder is resolved under the solution's data path, which also creates it if
            // absent.
            zippath2name = getExportFilePath(metaFactory, File.separator + zippath2name_tmpName,
                    context.getFormKey());//与临时文件同级
            // The archive is written beside that folder as "<folder>.zip".
            String filestrs2zip = zippath2name + "." + "zip";
            FileOutputStream outputStream2ZipFile = new FileOutputStream(filestrs2zip);
            // The whole folder is zipped with its structure kept, so every file in it is included,
            // not only the listed ones; the stream is closed by the inner toZip.
            toZip(context, zippath2name, outputStream2ZipFile, true);
            // The returned path is relative in the same way as the inputs, e.g. "export/123.zip".
            zippath2name = zippath2name_tmpName + "." + "zip";
            return zippath2name;
        }
    }

    /**
     * Configures one handler once and reuses it for every file, returning the comma-joined paths
     * of the error workbooks written, without a trailing comma.
     */
    private static String importExcelFiles(RichDocumentContext context, String[] fullFileKeys,
            String[] fileNames, boolean jumpExists, boolean overExists, boolean didntExists,
            MetaForm metaForm, StringBuffer logSB, List<String> fullSuffixNames, Boolean isIsvDB,
            Long startTime) throws Throwable {
        ExcelHandler handler = createImportHandler(context, metaForm);
        handler.setJumpExists(jumpExists);
        handler.setOverwiteWithEmpty(overExists);
        handler.setOverwiteWithNotEmpty(didntExists);

        // When the context has no parameters, the background task ID is read from the
        // ImportData_NODB table of the document.
        if (context.getParas() == null) {
            handler.seBackgroundTaskID(
                    context.getDocument().get("ImportData_NODB").getString("TaskID"));
        }

        String _filestrs = "";
        ImportData importData = ImportData.parseEntity(context);
        // The error grid is emptied once before any file is processed, so it only reflects this
        // run.
        DataTable errorDataTable = importData.getDataTable("ImportDataGrid_NODB");
        errorDataTable.deleteAll();

        for (int i = 0; i < fullFileKeys.length; i++) {
            ExcelHandler loadedHandler = loadExcelSheets(handler, context, fullFileKeys[i],
                    fileNames[i], metaForm);
            // An attachment that yields no stream is skipped without error.
            if (loadedHandler == null) {
                continue;
            }
            handler = loadedHandler;
            handler.importExcel(context, logSB, fullSuffixNames, isIsvDB);
            // No error workbook is written in simulate mode; otherwise a non-blank result path is
            // appended with a comma.
            if (!SimulateFormula.isImportSimulate()
                    && !StringUtil.isBlankOrNull(
                    handler.exportErrorDataByEasyExcel(context, fileNames[i], startTime))) {
                _filestrs = _filestrs + handler.exportErrorDataByEasyExcel(context, fileNames[i],
                        startTime) + ",";
            }
            // The per-file EasyExcel state is cleared so that the next file starts with only its
            // own sheets.
            handler.clearExcelParaAboutEasyExcelInfo();
        }
        if (!StringUtil.isBlankOrNull(_filestrs)) {
            // Removes the trailing comma left by the loop.
            _filestrs = _filestrs.substring(0, _filestrs.length() - 1);
        }
        return _filestrs;
    }

    /**
     * Builds the base handler for the form type and, when an ImportAndExportConfig record matches
     * the Code_NODB4Other head field, loads primary keys, form parameters, related forms and
     * unique fields into it; without a match, the bare handler is returned.
     */
    private static ExcelHandler createImportHandler(RichDocumentContext context, MetaForm metaForm)
            throws Throwable {
        ImportData importData = ImportData.parseEntity(context);
        String formKey = importData.getFormKey();
        String tempParaMenu = importData.getParaMenu_NODB();
        ExcelHandler excelHandler = createBaseHandler(context, metaForm);

        String sbillno = TypeConvertor
                .toString(context.getRichDocument().getHeadFieldValue("Code_NODB4Other"));
        //导入方案配置信息
        ImportAndExportConfig importConfigForm = ImportAndExportConfig.loader(context)
                .Code(sbillno).load();
        if (importConfigForm != null) {
            //为是否执行单据onPostShow方法赋值
            excelHandler.setIsEvaluateOnPostShow(importConfigForm.getIsEvaluateOnPostShow());
            excelHandler.setUniqueDictImplClassName(importConfigForm.getUniqueDictImplClassName());
            excelHandler.setDocBuildImplClassName(importConfigForm.getDocBuildImplClassName());

            DataTable imPrimaryDataTable = importConfigForm.getDataTable("EGS_ImAndExpParasDetail");
            DataTable parasDataTable = importConfigForm.getDataTable("EGS_ImAndExpPrimaryDetail");
            DataTable tableRelationTable = importConfigForm.getDataTable("EGS_LinkedDataTab");
            DataTable uniqueIdentifieTable = importConfigForm
                    .getDataTable("EGS_UniqueIdentification");

            //赋值主键
            Map<String, List<String>> primaryFieldKeys = new HashMap<String, List<String>>();

            // Each row maps its TableKey to the comma-split FieldKey list; a later row with the
            // same TableKey replaces the earlier list.
            for (int i = 0; i < parasDataTable.size(); i++) {
                String tableKey = parasDataTable.getString(i, "TableKey");
                String keys = parasDataTable.getString(i, "FieldKey");
                String[] split = StringUtil.split(keys, ",");
                List<String> keyList = new ArrayList<>(split.length);
                Collections.addAll(keyList, split);
                primaryFieldKeys.put(tableKey, keyList);
            }
            //赋值表单参数
            Map<String, Object> formParas = new HashMap<String, Object>();

            // A row's parameter is taken when its EntryOptMenu equals the current menu ignoring
            // case, or when every row shares that row's menu; e.g. menus A, A, B with current "b"
            // take only the third row, while A, A with current "b" take both. Later duplicate keys
            // overwrite earlier ones, and rows with a blank key are skipped.
            for (int i = 0; i < imPrimaryDataTable.size(); i++) {
                String para = imPrimaryDataTable.getString(i, "EntryOptMenu");
                boolean accept = tempParaMenu.equalsIgnoreCase(para);
                if (accept
                        || imPrimaryDataTable.fastFilter("EntryOptMenu", para).length
                        == imPrimaryDataTable.size()) {//菜单匹配，或所有行为同一菜单时取值
                    String paraKey = imPrimaryDataTable.getString(i, "EntryOptKey");
                    Object paraValue = imPrimaryDataTable.getObject(i, "EntryOptValue");
                    if (!StringUtil.isBlankOrNull(paraKey)) {
                        formParas.put(paraKey, paraValue);
                    }
                }
            }

            //赋值关联单据formkey: 表单关联字段
            List<String> otherFormKeys = new ArrayList<String>();
            Map<String, Map<String, String>> otherFormRelationFieldKeys = new HashMap<String, Map<String, String>>();
            if (tableRelationTable.size() > 0) {
                for (int i = 0; i < tableRelationTable.size(); i++) {
                    String OtherFormKey = tableRelationTable.getString(i, "OtherFormKey");
                    String RelationalField = tableRelationTable.getString(i, "RelationalField");
                    String MainFieldKey = tableRelationTable.getString(i, "MainFieldKey");

                    String[] RelationalFields = StringUtil.split(RelationalField, ",");
                    String[] MainFieldKeys = StringUtil.split(MainFieldKey, ",");
                    // RelationalField and MainFieldKey are comma lists paired by position, so
                    // their lengths must match or import stops with IMPORTEXPORTUTIL002.
                    if (RelationalFields.length != MainFieldKeys.length) {
                        MessageFacade.throwException("IMPORTEXPORTUTIL002", formKey);
                    }

                    Map<String, String> keyValueMap = new HashMap<String, String>();

                    for (int j = 0; j < RelationalFields.length; j++) {
                        // Rows naming the same OtherFormKey merge into one map; e.g. "a,b"/"m,n"
                        // and "c"/"p" for form X give X → {a:m, b:n, c:p}. otherFormKeys keeps
                        // first-seen order without duplicates.
                        if (otherFormRelationFieldKeys.containsKey(OtherFormKey)) {
                            keyValueMap = otherFormRelationFieldKeys
                                    .get(OtherFormKey);
                        }
                        keyValueMap.put(RelationalFields[j], MainFieldKeys[j]);
                    }
                    otherFormRelationFieldKeys.put(OtherFormKey, keyValueMap);
                    if (!otherFormKeys.contains(OtherFormKey)) {
                        otherFormKeys.add(OtherFormKey);
                    }
                }
            }

            List<String> uniqueFieldKeys = new ArrayList<String>();
            // Unique field keys are kept in row order, duplicates included.
            for (int i = 0; i < uniqueIdentifieTable.size(); i++) {
                String uniqueFieldKey = uniqueIdentifieTable.getString(i, "UniqueFieldKey");
                uniqueFieldKeys.add(uniqueFieldKey);
            }
            excelHandler.setPrimaryFieldKeys(primaryFieldKeys);
            excelHandler.setFormParas(formParas);
            excelHandler.setOtherFormKeys(otherFormKeys);
            excelHandler.setOtherFormRelationFieldKeys(otherFormRelationFieldKeys);
            excelHandler.setUniqueFieldKeys(uniqueFieldKeys);
        }
        return excelHandler;
    }

    /**
     * Reads every sheet of one attachment into the given handler and returns that same instance,
     * or null when the attachment has no stream.
     */
    private static ExcelHandler loadExcelSheets(ExcelHandler excelHander,
            RichDocumentContext context, String fullFileKey, String fullFileName,
            MetaForm metaForm) throws Throwable {
        Long st = System.currentTimeMillis();
        InputStream inputStream = null;
        ExcelReader excelReader = null;
        EasyExcelReadListener listener = null;
        try {
            inputStream = ExcelUtil.readExcelFromAttachment(context, fullFileKey);
            if (inputStream == null) {
                return null;
            }
            excelReader = EasyExcel.read(inputStream).build();
            List<ReadSheet> sheetlist = excelReader.excelExecutor().sheetList();
            List<ReadSheet> sheets = new ArrayList<ReadSheet>();
            ReadSheet readSheet;
            // One listener is shared by all sheets, so rows from every sheet of the file are
            // gathered into it.
            listener = new EasyExcelReadListener(context, excelHander);
            for (int i = 0; i < sheetlist.size(); i++) {
                // Each sheet uses the handler's first-row setting as its header row count.
                readSheet = EasyExcel.readSheet(sheetlist.get(i).getSheetNo())
                        .headRowNumber(excelHander.getFirstRow()).registerReadListener(listener)
                        .build();
                sheets.add(readSheet);
            }
            excelReader.read(sheets);
        } catch (Throwable e) {
            // Any failure while reading is rethrown as an ERPException carrying the original
            // cause.
            throw new ERPException(context.getEnv(), e, e.getMessage());
        } finally {
            // The input stream is closed and then the reader finished, whether reading succeeded
            // or not.
            if (inputStream != null) {
                inputStream.close();
            }
            if (excelReader != null) {
                excelReader.finish();
            }
        }

        Long end2 = System.currentTimeMillis();
        String log = "[文件:" + fullFileName + "]读取总耗时：" + ExcelHandler.time_Consumning(st, end2);
        // The listener's collected data is handed to the handler under the file name before the
        // head data is rebuilt from it.
        excelHander.addExcelHandlerAboutEasyExcelInfo(listener, fullFileName);
        excelHander.rebuildExcelHeadData();

        return excelHander;
    }

    /**
     * Picks the export handler by form type: a dictionary with organization data gets
     * OrgDicHandler, any other dictionary or compound dictionary gets NormalDicHandler, and
     * everything else gets ExcelBillHandler.
     */
    private static ExcelHandler createExportHandler(RichDocumentContext context,
            DicExportCellWriteHandler cellWriteHandler, MetaForm metaForm, String fileName,
            Boolean isIsvDB) throws Throwable {
        //是否启用组织隔离
        OrganizationDataIdentity[] organizationDatas = ExcelTemplateUtil
                .getOrganizationDatas(context, metaForm.getKey());

        ExcelHandler excelHandler = null;
        boolean isDict = IDLookup.isDict(metaForm);
        boolean isCompDict = IDLookup.isCompDict(metaForm);

        if (isDict && organizationDatas != null && organizationDatas.length > 0) {
            excelHandler = new OrgDicHandler(cellWriteHandler, metaForm, fileName);
        } else if (isDict || isCompDict) {
            excelHandler = new NormalDicHandler(cellWriteHandler, metaForm, fileName);
        } else {
            excelHandler = new ExcelBillHandler(cellWriteHandler, metaForm, fileName);
        }

        if (excelHandler != null) {
            excelHandler.setOrganizationDatas(organizationDatas);
        }

        // This path assumes that a config record exists for the Code_NODB4Other value, since the
        // loaded record is used directly.
        if (!isIsvDB) {
            String sbillno = TypeConvertor
                    .toString(context.getRichDocument().getHeadFieldValue("Code_NODB4Other"));
            String uniqueDictImplClassName = ImportAndExportConfig.loader(context).Code(sbillno)
                    .load().getUniqueDictImplClassName();
            excelHandler.setUniqueDictImplClassName(uniqueDictImplClassName);
            //用来存放字典的编码-oid关系
            Map<String, Map<Long, StringBuilder>> map = new HashMap<String, Map<Long, StringBuilder>>();
            excelHandler.setDictOIDExcelValues(map);
        }

        return excelHandler;
    }

    /**
     * Makes the same type choice as createExportHandler, but uses the constructors that take the
     * organization data instead of a writer and file name.
     */
    private static ExcelHandler createBaseHandler(RichDocumentContext context, MetaForm metaForm)
            throws Throwable {
        OrganizationDataIdentity[] organizationDatas = ExcelTemplateUtil
                .getOrganizationDatas(context, metaForm.getKey());

        ExcelHandler excelHandler = null;
        boolean isDict = IDLookup.isDict(metaForm);
        boolean isCompDict = IDLookup.isCompDict(metaForm);
        if (isDict && organizationDatas != null && organizationDatas.length > 0) {
            excelHandler = new OrgDicHandler(metaForm, organizationDatas);
        } else if (isDict || isCompDict) {
            excelHandler = new NormalDicHandler(metaForm, organizationDatas);
        } else {
            excelHandler = new ExcelBillHandler(metaForm, organizationDatas);
        }

        return excelHandler;
    }

    public static String getExportFilePath(IMetaFactory metaFactory, String path, String formKey)
            throws Throwable {
        // The solution's data path is used when set; otherwise the form's attachment data path is
        // used.
        String dataPath = metaFactory.getSolution().getDataPath();
        if (dataPath == null || dataPath.isEmpty()) {
            dataPath = AttachmentUtil.getAttachDataPath(formKey, metaFactory);
        }
        dataPath = FileUtil.removeSlant(dataPath);
        // The given path is appended after trailing slashes are handled by removeSlant, and the
        // resulting folder is created if absent.
        dataPath += path;
        FileUtil.createFoldIfNotExist(dataPath);
        return dataPath;
    }

    /**
     * Zips a file or directory into the given stream. Any exception while zipping is replaced by
     * the IMPORTEXPORTUTIL003 message, while an IOException from closing is only logged; closing
     * the zip stream also closes out.
     */
    public static void toZip(RichDocumentContext context, String srcDir, OutputStream out,
            boolean keepDirStructure) throws RuntimeException {
        long start = System.currentTimeMillis();
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(out);
            File sourceFile = new File(srcDir);
            addToZip(sourceFile, zos, sourceFile.getName(), keepDirStructure);
            long end = System.currentTimeMillis();
            ExcelImportExportLogUtil.getInstance().success(context,
                    "压缩完成，耗时：" + (end - start) + " ms");
        } catch (Exception e) {
            MessageFacade.throwException("IMPORTEXPORTUTIL003");
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    ExcelImportExportLogUtil.getInstance().error(context, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Recursively adds the file or directory under the given entry name. With keepDirStructure,
     * entries keep their relative paths and empty folders get a "name/" entry; without it, each
     * file is stored under its bare name and empty folders are left out.
     */
    private static void addToZip(File sourceFile, ZipOutputStream zos, String name,
            boolean keepDirStructure) throws Exception {
        // Contents are copied through a 1 KB buffer until read returns -1.
        byte[] buf = new byte[1024];
        if (sourceFile.isFile()) {
            zos.putNextEntry(new ZipEntry(name));
            FileInputStream in = new FileInputStream(sourceFile);
            int len;
            while ((len = in.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            zos.closeEntry();
            in.close();
        } else {
            File[] listFiles = sourceFile.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                if (keepDirStructure) {
                    zos.putNextEntry(new ZipEntry(name + "/"));
                    zos.closeEntry();
                }
            } else {
                for (File file : listFiles) {
                    if (keepDirStructure) {
                        addToZip(file, zos, name + "/" + file.getName(), keepDirStructure);
                    } else {
                        addToZip(file, zos, file.getName(), keepDirStructure);
                    }

                }
            }
        }
    }

}
