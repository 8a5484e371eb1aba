/*
 * Loads a solution's metadata and runs two separate checks over every form it lists.
 * checkFormulaScope asks each field's FormulaScope whether its value-changed logic calls only UI
 * functions while also having ERP mid functions, and prints the matching forms and fields to the
 * console. checkFormulaContent gathers formula text from form events, operations, field
 * properties, control events and macros, and records each formula that contains the package prefix
 * in forbidStr and also calls a name from the uiFunction set. Hits are grouped by project key in
 * the static result map, and outputResult writes them to a file. loadSolution must run first,
 * because it sets metaFactory, which both checks read.
 */
package com.vellelia.erp.tool.checkfunction;

import com.vellelia.erp.function.ERPFunctionUtil;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.ScopeTree;
import com.vellelia.yes.erp.scope.ScopeTreeBuilder;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.hotdeploy.EnhanceManager;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yes.test.InitContextUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.FileUtil;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.MetaImage;
import com.vellelia.yigo.meta.form.component.control.MetaImageList;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckUIFunctionAndMidFunction {

    /**
     * Labels that say where a recorded formula came from; getType gives the text that is stored in
     * FormulaObject.formulaType and printed in the output file.
     */
    enum FormulaType {
        Form_FormulaCaption("Form_FormulaCaption"),
        Form_Onload("Form_Onload"),
        Form_PostShow("Form_PostShow"),
        Form_OnClose("Form_OnClose"),
        ScriptCollection("ScriptCollection "),
        OperationAction("OperationAction"),
        OperationExceptionHandler("OperationExceptionHandler"),
        TabPanelItemChanged("TabPanelItemChanged"),
        Gird_RowClick("Gird_RowClick"),
        Gird_RowDbClick("Gird_RowDbClick"),
        Gird_RowDelete("Gird_RowDelete"),
        Gird_OnRowDelete("Gird_OnRowDelete"),
        Gird_RowInsert("Gird_RowInsert"),
        Grid_FocusRowChanged("Grid_FocusRowChanged"),
        OnClick("OnClick"),
        ValueChanged("ValueChanged"),
        Enable("Enable"),
        CheckRule("CheckRule"),
        Visible("Visible"),
        DefaultValue("DefaultValue"),
        DefaultFormulaValue("DefaultFormulaValue"),
        ColumnExpand("ColumnExpand"),
        FormulaItems("FormulaItems"),
        ItemFilter_RefValue("ItemFilter_RefValue"),
        ItemFilter_ParaValue("ItemFilter_ParaValue"),
        ItemFilter_Condition("ItemFilter_Condition"),
        Macro_Content("Macro_Content");
        /**
         * Label text passed by each constant; it is returned unchanged by getType.
         */
        String type;

        FormulaType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private static Logger logger = LoggerFactory.getLogger(CheckUIFunctionAndMidFunction.class);


    /**
     * Assigned only in loadSolution, so it is null until that method has run, and both check
     * methods dereference it.
     */
    private static IMetaFactory metaFactory;
    /**
     * Each entry ends with "(", so a match needs the call parenthesis: "Show(" is found in
     * "Show(x)" but not in "ShowModal(x)". Lookups are case-insensitive, and being a HashSet it
     * has no defined iteration order.
     */
    private static Set<String> uiFunction = new HashSet<>();
    /**
     * Project key mapped to that project's hits; filled by checkFormulaContent and read only by
     * outputResult.
     */
    private static Map<String, List<FormulaObject>> result = new HashMap<>();
    /**
     * A formula must contain this text, in any letter case, before any UI function name is
     * searched for in it.
     */
    private static final String forbidStr = "com.vellelia.";

    /**
     * Fixed file that outputResult writes the report to.
     */
    private static final String outPutPath = "E:\\1.txt";


    static {
        // Runs once when the class loads, so the set is complete before main starts; adding the
        // same name twice leaves a single entry.
        uiFunction.add("Show(");
        uiFunction.add("DownloadAttachment(");
        uiFunction.add("ERPImportExcel(");
        uiFunction.add("IsControlNull(");
        uiFunction.add("IsWeb(");
        uiFunction.add("MergeCell(");
        uiFunction.add("RemoveDictCache(");
        uiFunction.add("EditBill(");
        uiFunction.add("EditBill(");
        uiFunction.add("ERAF_GetDicDirection(");
        uiFunction.add("Rpt_ShowCellForeColor(");
        uiFunction.add("GetGroupCellValue(");
        uiFunction.add("ResetEditBill(");
        uiFunction.add("ClearSelection(");
        uiFunction.add("ResetEditBillShow(");
        uiFunction.add("Show(");
        uiFunction.add("SetSingleSelect(");
        uiFunction.add("SetCellFontName(");
        uiFunction.add("Find(");
        uiFunction.add("SaveReport(");
        uiFunction.add("Find(");
        uiFunction.add("GetWeek(");
        uiFunction.add("Edit(");
        uiFunction.add("ChangePWD(");
        uiFunction.add("SetGridFilter(");
        uiFunction.add("UploadAttachment(");
        uiFunction.add("AddDelegateData(");
        uiFunction.add("Rpt_SetCellAlignment(");
        uiFunction.add("RefreshUIStatus(");
        uiFunction.add("GetText(");
        uiFunction.add("LocalDate(");
        uiFunction.add("GetFocusColumn(");
        uiFunction.add("Rpt_RenderCellCaption(");
        uiFunction.add("Rpt_SaveReport(");
        uiFunction.add("NewDict(");
        uiFunction.add("GetTag(");
        uiFunction.add("DownloadAttachment(");
        uiFunction.add("DownloadAttachment(");
        uiFunction.add("ShowDictView(");
        uiFunction.add("BatchCommitWorkitemByWID(");
        uiFunction.add("FillGridData(");
        uiFunction.add("GetInitOperationState(");
        uiFunction.add("RunClick(");
        uiFunction.add("SelectDtlNum(");
        uiFunction.add("SetMetaFormVersion(");
        uiFunction.add("SetCellBorder(");
        uiFunction.add("OpenBillDocClearCache(");
        uiFunction.add("RemoveCache(");
        uiFunction.add("GetCellCaption(");
        uiFunction.add("ShowCellBackColor(");
        uiFunction.add("ShowData(");
        uiFunction.add("SetEnFoldGridTreeRow(");
        uiFunction.add("CopyNew(");
        uiFunction.add("SetEnFoldGridTreeRow(");
        uiFunction.add("ERPExportExcel(");
        uiFunction.add("ERPExportExcel(");
        uiFunction.add("GetDataObjectKey(");
        uiFunction.add("Rpt_SetCellFontSize(");
        uiFunction.add("PushPara(");
        uiFunction.add("SetCellInfo(");
        uiFunction.add("SetOID(");
        uiFunction.add("KillInstance(");
        uiFunction.add("SetCellFontStyle(");
        uiFunction.add("SetFormCaption(");
        uiFunction.add("SetFocusCell(");
        uiFunction.add("DeleteColumn(");
        uiFunction.add("GridRefresh(");
        uiFunction.add("IsEnable(");
        uiFunction.add("Open(");
        uiFunction.add("SetFocusCell(");
        uiFunction.add("Open(");
        uiFunction.add("Open(");
        uiFunction.add("GridRefresh(");
        uiFunction.add("SplitCell(");
        uiFunction.add("LocateDictView(");
        uiFunction.add("RefreshDictView(");
        uiFunction.add("GetDictItemKey(");
        uiFunction.add("Load(");
        uiFunction.add("LoadData(");
        uiFunction.add("loadFormulaEditor(");
        uiFunction.add("FirstValue(");
        uiFunction.add("UICheck(");
        uiFunction.add("GetValueArray(");
        uiFunction.add("ShowModal(");
        uiFunction.add("ShowModal(");
        uiFunction.add("RemoveWebFormCache(");
        uiFunction.add("OpenBill(");
        uiFunction.add("SetNewEmptyRow(");
        uiFunction.add("OpenBill(");
        uiFunction.add("ExpandDictView(");
        uiFunction.add("Eval(");
        uiFunction.add("AddColumn(");
        uiFunction.add("SetEnable(");
        uiFunction.add("SetResult(");
        uiFunction.add("SetCaption(");
        uiFunction.add("GetExpandFieldValue(");
        uiFunction.add("ParentPrint(");
        uiFunction.add("SetVisible(");
        uiFunction.add("CloseBeforeExpandLoadData(");
        uiFunction.add("CloseBeforeExpandLoadData(");
        uiFunction.add("IsFocusTabByKey(");
        uiFunction.add("SetCellFontSize(");
        uiFunction.add("DealCondition(");
        uiFunction.add("DealCondition(");
        uiFunction.add("DealCondition(");
        uiFunction.add("RowOptFunc(");
        uiFunction.add("GetExpandValue(");
        uiFunction.add("IsEdit(");
        uiFunction.add("CheckGridField(");
        uiFunction.add("SetFocus(");
        uiFunction.add("InsertRow(");
        uiFunction.add("ReloadGrid(");
        uiFunction.add("ExportExcel(");
        uiFunction.add("GetFormCaption(");
        uiFunction.add("EndEdit(");
        uiFunction.add("New(");
        uiFunction.add("Cancel(");
        uiFunction.add("New(");
        uiFunction.add("ExportExcel(");
        uiFunction.add("New(");
        uiFunction.add("SetCellValue(");
        uiFunction.add("SetCellValue(");
        uiFunction.add("Close(");
        uiFunction.add("Rpt_SetCellInfo(");
        uiFunction.add("Close(");
        uiFunction.add("Rpt_SetCellFontStyle(");
        uiFunction.add("DeleteData(");
        uiFunction.add("UpdateView(");
        uiFunction.add("SetResultCode(");
        uiFunction.add("EnabledDict(");
        uiFunction.add("EnabledDict(");
        uiFunction.add("Rpt_SetCellBorder(");
        uiFunction.add("Print(");
        uiFunction.add("HideLoading(");
        uiFunction.add("SetCellAlignment(");
        uiFunction.add("SetColumnCaption(");
        uiFunction.add("PrintPreview(");
        uiFunction.add("ShowLoading(");
        uiFunction.add("MaxUIGridValue(");
        uiFunction.add("ParentPrintPreview(");
        uiFunction.add("RefreshOperation(");
        uiFunction.add("GetStatus(");
        uiFunction.add("OpenDict(");
        uiFunction.add("RestartInstance(");
        uiFunction.add("OpenDict(");
        uiFunction.add("Rpt_DeleteColumn(");
        uiFunction.add("ResultCode(");
        uiFunction.add("OpenDict(");
        uiFunction.add("checkPercentageIsDesc(");
        uiFunction.add("IsModified(");
        uiFunction.add("Rpt_SetCellFontName(");
        uiFunction.add("SetParentDocResult(");
        uiFunction.add("Rpt_MergeCell(");
        uiFunction.add("Rpt_SplitCell(");
        uiFunction.add("SetFocusRow(");
        uiFunction.add("IsVisible(");
        uiFunction.add("GetGroupValue(");
        uiFunction.add("ShowCellForeColor(");
        uiFunction.add("NewBill(");
        uiFunction.add("SetActiveTab(");
        uiFunction.add("Confirm(");
        uiFunction.add("ResetCondition(");
        uiFunction.add("LoadReport(");
        uiFunction.add("RefreshControl(");
        uiFunction.add("Rpt_ShowCellBackColor(");
        uiFunction.add("GetBlurFilter(");
        uiFunction.add("Rpt_AddColumn(");
        uiFunction.add("ApplyNewOID(");
        uiFunction.add("ImportExcel(");
        uiFunction.add("Rpt_ClearCellInfo(");
        uiFunction.add("GetFocusRow(");
        uiFunction.add("GetSelectedValue(");
        uiFunction.add("InvokeService(");
    }


    /**
     * 程序运行入口
     *
     * @param args
     */

    public static void main(String[] args) throws Throwable {
        // Takes the first element of the array built from the program arguments as the solution
        // folder.
        final String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
        logger.info("solutionPath=" + solutionPath);
        // Must come before both checks, because it creates the meta factory and registers the
        // function maps that scope building relies on.
        loadSolution(solutionPath);
        logger.info("配置加载完成");
        // The scope check only prints; the content check fills result; outputResult then writes
        // what the content check found, so the last two must stay in this order.
        checkFormulaScope();
        checkFormulaContent();
        outputResult();
        logger.info("\n\n");
    }


    /**
     * 检查公式上下文
     *
     * @throws Throwable
     */
    public static void checkFormulaScope() throws Throwable {
        // Loops over every form profile, builds an IDLookup and a scope tree for each form, and
        // tests each field's scope for the flag pair. It prints three blocks at the end rather
        // than writing to the output file.
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        // Builds the context without a database connection; ScopeTreeBuilder needs it to build
        // each form's tree.
        RichDocumentContext context = new RichDocumentContext(InitContextUtil.initDefaultContextNoDB());
        // Counts only the hits, so the numbers in the output run 1, 2, 3 across all forms.
        AtomicInteger index = new AtomicInteger(0);
        List<String> res = new ArrayList<>();
        List<String> error = new ArrayList<>();
        // Holds each form key only once, even when several of its fields match, so the first
        // printed block lists distinct forms.
        Set<String> formkeys = new HashSet<>();
        for (MetaFormProfile formProfile : metaFormList) {
            formProfile.getProject().getKey();
            String formKey = formProfile.getKey();
            // A failure while loading or analysing one form is recorded in error, and the loop
            // moves on to the next form.
            try {
                MetaForm metaForm = metaFactory.getMetaForm(formKey);
                IDLookup idLookup = IDLookup.getIDLookup(metaForm);
                ScopeTree scopeTree = ScopeTreeBuilder.getScopeTree(context, metaForm);

                Collection<String> fieldKeys = idLookup.getFieldKeys();

                for (String fieldKey : fieldKeys) {
                    FormulaScope formulaScope = scopeTree.get(fieldKey);
                    // Both flags must be true. A field whose value-changed logic uses only UI
                    // functions but has no mid function is not reported.
                    if (formulaScope.depend.isValueChangedHasOnlyUIFunction() && formulaScope.depend.isHasERPMidFunction()) {
                        // incrementAndGet here and get on the next line read the same number, so
                        // the console line and the stored line carry the same index.
                        System.out.println(String.format("【%d】\t表单：【%s】\t字段：【%s】", index.incrementAndGet(), formKey, fieldKey));
                        res.add(String.format("【%d】\t表单：【%s】\t字段：【%s】", index.get(), formKey, fieldKey));
                        formkeys.add(formKey);
                    }
                }

            } catch (Throwable throwable) {
                // A Throwable without a message gives null, which String.format prints as "null".
                String message = throwable.getMessage();
                error.add(String.format("获取 【%s】错误,错误信息【%s】 ", formKey, message));
            }
        }
        // Prints the distinct form keys first, then the numbered field lines, then the errors,
        // with a blank line between the blocks.
        formkeys.forEach(System.out::println);
        System.out.println();
        res.forEach(System.out::println);
        System.out.println();
        error.forEach(System.out::println);
    }


    /**
     * For each form, passes every formula source to checkFormula together with the shared hit list
     * of its project. Unlike checkFormulaScope, it catches no exception, so a throw here ends main
     * before outputResult runs.
     */
    private static void checkFormulaContent() throws Throwable {
        MetaFormList metaFormList = metaFactory.getMetaFormList();
        logger.info("处理表单数量{}", metaFormList.size());
        AtomicInteger index = new AtomicInteger(0);
        for (MetaFormProfile metaFormProfile : metaFormList) {
            String projectKey = metaFormProfile.getProject().getKey();
            String formKey = metaFormProfile.getKey();
            MetaForm form = metaFactory.getMetaForm(formKey);
            // The project's list is taken from result, or created if absent, and put back after
            // the form is done. Forms of the same project therefore append to one list.
            logger.info("当前是第{} 个， 正在处理{}", index.incrementAndGet(), formKey);

            // 存储检出的所有公式
            List<FormulaObject> list = result.getOrDefault(projectKey, new ArrayList<>());

            // 单据公式栏
            checkFormula(formKey, form.getFormulaCaption() != null ? form.getFormulaCaption() : "", FormulaType.Form_FormulaCaption.getType(), list);

            // 界面加载事件
            checkFormula(formKey, form.getOnLoad() != null ? form.getOnLoad().getContent() : "", FormulaType.Form_Onload.getType(), list);

            // 界面返回事件
            checkFormula(formKey, form.getOnPostShow() != null ? form.getOnPostShow().getContent() : "", FormulaType.Form_PostShow.getType(), list);

            // 界面关闭事件
            checkFormula(formKey, form.getOnClose() != null ? form.getOnClose().getContent() : "", FormulaType.Form_OnClose.getType(), list);


            // 操作定义
            MetaOperationCollection operationCollection = form.getOperationCollection();
            // Operations are read to at most three levels of nested collections. Each
            // MetaOperation contributes its action and exception-handler scripts, and a missing
            // script becomes "", which checkFormula ignores.
            if (operationCollection != null && operationCollection.size() > 0) {
                for (KeyPairCompositeObject keyPairCompositeObject : operationCollection) {
                    // MetaOperation or MetaOperationCollection
                    if (keyPairCompositeObject instanceof MetaOperation) {
                        MetaOperation operation = (MetaOperation) keyPairCompositeObject;
                        // action 事件
                        checkFormula(formKey, operation.getAction() != null ? operation.getAction().getContent() : "", FormulaType.OperationAction.getType(), list);

                        // 异常处理事件
                        checkFormula(formKey, operation.getExceptionHandler() != null ? operation.getExceptionHandler().getContent() : "", FormulaType.OperationExceptionHandler.getType(), list);
                    } else if (keyPairCompositeObject instanceof MetaOperationCollection) {
                        // Second level: a collection inside the top collection; its operations are
                        // checked the same way as top-level ones.
                        MetaOperationCollection operationCollection1 = (MetaOperationCollection) keyPairCompositeObject;
                        for (KeyPairCompositeObject pairCompositeObject : operationCollection1) {
                            if (pairCompositeObject instanceof MetaOperation) {
                                MetaOperation operation = (MetaOperation) pairCompositeObject;
                                // action 事件
                                checkFormula(formKey, operation.getAction() != null ? operation.getAction().getContent() : "", FormulaType.OperationAction.getType(), list);

                                // 异常处理事件
                                checkFormula(formKey, operation.getExceptionHandler() != null ? operation.getExceptionHandler().getContent() : "", FormulaType.OperationExceptionHandler.getType(), list);
                            } else if (pairCompositeObject instanceof MetaOperationCollection) {
                                // 下层Operation
                                MetaOperationCollection operationCollection11 = (MetaOperationCollection) pairCompositeObject;
                                // Third level: the entries of a collection nested inside a
                                // second-level collection.
                                for (KeyPairCompositeObject compositeObject : operationCollection11) {
                                    if (compositeObject instanceof MetaOperation) {
                                        MetaOperation operation = (MetaOperation) compositeObject;
                                        // action 事件
                                        checkFormula(formKey, operation.getAction() != null ? operation.getAction().getContent() : "", FormulaType.OperationAction.getType(), list);
                                        // 异常处理事件
                                        checkFormula(formKey, operation.getExceptionHandler() != null ? operation.getExceptionHandler().getContent() : "", FormulaType.OperationExceptionHandler.getType(), list);
                                    } else if (pairCompositeObject instanceof MetaOperationCollection) {
                                        throw new RuntimeException("层次太多，改成递归方法吧！");
                                    }
                                }
                            }
                        }

                    } else {
                        // A top-level entry that is neither an operation nor a collection stops
                        // the whole run with this exception.
                        throw new RuntimeException("暂时不处理这种情况！");
                    }
                }
            }


            // 拿到IDLookup
            IDLookup idLookup = IDLookup.getIDLookup(form);
            // Every field key of the form is visited. The property formulas below are read as
            // plain strings, without a null check, and checkFormula tests each one with
            // isNotBlankOrNull before matching.
            Collection<String> fieldKeys = idLookup.getFieldKeys();
            for (String fieldKey : fieldKeys) {
                // Enable
                String enable = idLookup.getEnable(fieldKey);
                checkFormula(formKey, enable, FormulaType.Enable.getType(), list);

                // Visible
                String visible = idLookup.getVisible(fieldKey);
                checkFormula(formKey, visible, FormulaType.Visible.getType(), list);

                // CheckRule
                List<String> checkRulesByFieldKey = IDLookup.getIDLookup(form).getCheckRuleByFieldKey(fieldKey);
                // Each rule is checked on its own, so one field can add several entries, one per
                // matching rule.
                if (checkRulesByFieldKey != null && checkRulesByFieldKey.size() > 0) {
                    for (String checkRule : checkRulesByFieldKey) {
                        checkFormula(formKey, checkRule, FormulaType.CheckRule.getType(), list);
                    }
                }

                // DefaultValue
                String defaultValue = idLookup.getDefaultValueByFieldKey(fieldKey);
                // The plain default value is also scanned, because it can hold formula text.
                checkFormula(formKey, defaultValue, FormulaType.DefaultValue.getType(), list);
                // DefaultFormulaValue
                String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
                checkFormula(formKey, defaultFormulaValue, FormulaType.DefaultFormulaValue.getType(), list);

                // 下面是控件
                MetaComponent component = idLookup.getComponentByKey(fieldKey);
                // A field without a component skips only the control events; its property formulas
                // above have already been checked.
                if (component == null) continue;
                //ItemFilter_RefValue ItemFilter_ParaValue
                if (component instanceof MetaDict) {
                    // Dictionary filters hold three nested levels (item filters, filters, filter
                    // values); both the parameter value and the reference key of each value are
                    // scanned.
                    MetaDict dict = (MetaDict) component;
                    MetaItemFilterCollection filters = dict.getFilters();
                    if (filters != null && filters.size() > 0) {
                        for (MetaItemFilter itemFilter : filters) {

                            // Null item filters are skipped so the inner loops never iterate over
                            // null.
                            if (itemFilter == null) continue;
                            for (MetaFilter filter : itemFilter) {
                                for (MetaFilterValue filterValue : filter) {
                                    String paraValue = filterValue.getParaValue();
                                    checkFormula(formKey, paraValue, FormulaType.ItemFilter_ParaValue.getType(), list);

                                    String refValue = filterValue.getRefValueKey();
                                    checkFormula(formKey, refValue, FormulaType.ItemFilter_RefValue.getType(), list);
                                }
                            }
                        }
                    }

                } else if (component instanceof MetaGrid) {
                    // Grid event scripts are each checked, with "" standing for a missing script;
                    // all six go through the same path.
                    MetaGrid grid = (MetaGrid) component;
                    // Grid_RowClick
                    MetaBaseScript rowClick = grid.getRowClick();
                    checkFormula(formKey, rowClick != null ? rowClick.getContent() : "", FormulaType.Gird_RowClick.getType(), list);
                    // Gird_RowDbClick
                    MetaBaseScript rowDblClick = grid.getRowDblClick();
                    checkFormula(formKey, rowDblClick != null ? rowDblClick.getContent() : "", FormulaType.Gird_RowDbClick.getType(), list);
                    // Gird_RowDelete
                    MetaBaseScript rowDelete = grid.getRowDelete();
                    checkFormula(formKey, rowDelete != null ? rowDelete.getContent() : "", FormulaType.Gird_RowDelete.getType(), list);
                    // Gird_OnRowDelete
                    MetaBaseScript onRowDelete = grid.getOnRowDelete();
                    checkFormula(formKey, onRowDelete != null ? onRowDelete.getContent() : "", FormulaType.Gird_OnRowDelete.getType(), list);
                    // Gird_RowInsert
                    MetaBaseScript rowInsert = grid.getRowInsert();
                    checkFormula(formKey, rowInsert != null ? rowInsert.getContent() : "", FormulaType.Gird_RowInsert.getType(), list);
                    // Gird_focusRowChanged
                    MetaBaseScript focusRowChanged = grid.getFocusRowChanged();
                    checkFormula(formKey, focusRowChanged != null ? focusRowChanged.getContent() : "", FormulaType.Grid_FocusRowChanged.getType(), list);
                } else if (component instanceof MetaTabPanel) {
                    MetaTabPanel tabPanel = (MetaTabPanel) component;
                    MetaBaseScript itemChanged = tabPanel.getItemChanged();
                    // continue only ends this field's pass, because the component chain is the
                    // last step in the loop body; macros are handled after the loop.
                    if (itemChanged == null) continue;
                    checkFormula(formKey, itemChanged.getContent(), FormulaType.TabPanelItemChanged.getType(), list);
                } else if (component instanceof MetaButton) {
                    // Buttons, hyperlinks, images, text buttons and image lists all record their
                    // click script under the same OnClick label.
                    MetaButton button = (MetaButton) component;
                    MetaBaseScript onClick = button.getOnClick();
                    if (onClick == null) continue;
                    checkFormula(formKey, onClick.getContent(), FormulaType.OnClick.getType(), list);
                } else if (component instanceof MetaHyperLink) {
                    MetaHyperLink button = (MetaHyperLink) component;
                    MetaBaseScript onClick = button.getOnClick();
                    if (onClick == null) continue;
                    checkFormula(formKey, onClick.getContent(), FormulaType.OnClick.getType(), list);
                } else if (component instanceof MetaImage) {
                    MetaImage button = (MetaImage) component;
                    MetaBaseScript onClick = button.getOnClick();
                    if (onClick == null) continue;
                    checkFormula(formKey, onClick.getContent(), FormulaType.OnClick.getType(), list);
                } else if (component instanceof MetaTextButton) {
                    MetaTextButton button = (MetaTextButton) component;
                    MetaBaseScript onClick = button.getOnClick();
                    if (onClick == null) continue;
                    checkFormula(formKey, onClick.getContent(), FormulaType.OnClick.getType(), list);
                } else if (component instanceof MetaImageList) {
                    MetaImageList button = (MetaImageList) component;
                    MetaBaseScript onClick = button.getOnClick();
                    if (onClick == null) continue;
                    checkFormula(formKey, onClick.getContent(), FormulaType.OnClick.getType(), list);
                }
            }

            // Macro
            MetaMacroCollection macroCollection = form.getMacroCollection();
            // Macros are form-level, so they are scanned once per form, after all fields.
            if (macroCollection != null) {
                for (MetaMacro metaMacro : macroCollection) {
                    String content = metaMacro.getContent();
                    checkFormula(formKey, content, FormulaType.Macro_Content.getType(), list);
                }
            }
            // Stores the list, possibly new, under the project key, so the next form of the same
            // project finds and extends it.
            result.put(projectKey, list);
        }
        logger.info("处理结束 ^_^");
    }


    /**
     * 输出结果
     */
    public static void outputResult() throws IOException {
        // Builds the whole report in memory; 10240 is only the starting capacity, and the builder
        // grows as needed.
        StringBuilder sb = new StringBuilder(10240);
        for (Map.Entry<String, List<FormulaObject>> stringListEntry : result.entrySet()) {
            String projectKey = stringListEntry.getKey();
            List<FormulaObject> value = stringListEntry.getValue();
            for (FormulaObject formulaObject : value) {
                // One line per hit, grouped by project. The formula text is written as it is, so a
                // formula that contains line breaks spans several lines of the file. FormulaObject
                // fields are read directly, which its private access allows within the enclosing
                // class.
                sb.append(String.format("projectKey->%s \t formKey->%s \tformulaType->%s \tformulaContext->%s \tUIFunction->%s ", projectKey, formulaObject.formKey, formulaObject.formulaType, formulaObject.content, formulaObject.uiFunction)).append("\n");
            }
        }

        // Writes the report text, UTF-8 encoded, to the fixed output path in one call.
        FileUtil.String2File(sb.toString(), outPutPath, "utf8");
    }


    /**
     * 检查公式
     *
     * @param formKey
     * @param formula
     * @param formulaType
     * @param list
     */
    private static void checkFormula(String formKey, String formula, String formulaType, List<FormulaObject> list) {
        // Blank or null formulas are skipped. A non-blank one is recorded only when matchForbidStr
        // returns a non-empty name, which is then stored as the hit's uiFunction.
        if (ERPStringUtil.isNotBlankOrNull(formula)) {
            // Returns the matched UI function name, or "" when the formula lacks the prefix or no
            // match is accepted.
            String functiion = matchForbidStr(formula);
            if (functiion.length() > 0) {
                list.add(new FormulaObject(formKey, formulaType, formula, functiion));
            }
        }
    }


    /**
     * 匹配禁止字符
     *
     * @param content
     * @return
     */
    private static String matchForbidStr(String content) {
        // 不包含com.vellelia.
        if (!StringUtils.containsIgnoreCase(content, forbidStr)) {
            // Without the prefix, no UI name is searched for: "Show(x)" alone gives "".
            return "";
        }

        // Stays empty unless the first UI name found in the content passes the preceding-character
        // test below.
        String result = "";
        // 如果是包含包名前缀
        for (String function : uiFunction) {
            // 是否包含UIFunction
            boolean isContain = StringUtils.containsIgnoreCase(content, function);
            // 没找到禁止函数
            if (!isContain) {
                // Names not present in the content are passed over, and the loop tries the next
                // set entry.
                continue;
            }

            // Only the first occurrence, in any letter case, is examined; later occurrences of the
            // same name are not tested.
            int index = StringUtils.indexOfIgnoreCase(content, function);
            // A name at the very start of the content has no preceding character and counts as a
            // call.
            if (index == 0) {
                result = function;
            } else {

                // 找到前一个字符
                char beforeChar = content.substring(index - 1, index).toCharArray()[0];

                // 前一个字符是字母、'.' 或 '_' 时不算匹配
                boolean letter = isLetter(beforeChar);
                // Examples: in "x=Show(1)" the character before is '=', so "Show(" is returned; in
                // "Form.Show(" it is '.', and in "ReShow(" it is 'e', so nothing is returned.
                if (!letter && beforeChar != '.' && beforeChar != '_') {
                    result = function;
                }
            }
            // The loop ends at the first set entry that occurs in the content, whether or not it
            // was accepted. Because the HashSet order is undefined, which entry is tried first,
            // and so the outcome for content holding several names, depends on the set's internal
            // layout.
            break;
        }
        return result;
    }

    /**
     * Tests ASCII letters only: 65–90 are 'A'–'Z' and 97–122 are 'a'–'z'. Digits and non-ASCII
     * letters return false, so "1Show(" still counts as a call.
     */
    private static boolean isLetter(char c) {
        if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
            return true;
        }
        return false;
    }

    /**
     * 加载方案
     *
     * @param solutionPath
     * @throws Throwable
     */
    private static void loadSolution(String solutionPath) throws Throwable {
        // Sets up the meta factory, the ERP functions and the hot-deploy enhance manager, then
        // registers the mid function provider and merges the base and extension function maps into
        // the mid map. It keeps the global factory last, cast to ERPMetaFactory, which throws
        // ClassCastException if the global instance is of another type.
        InitContextUtil.initERPMetaFactory();
        ERPFunctionUtil.init();
        new EnhanceManager(MidGlobalEnv.getInstance()).init();
        MidFunctionImplMap.getMidInstance().regFunctionProvider(new MidFunctionProvider());
        MidFunctionImplMap.getMidInstance().merge(new BaseFunImplMap[]{new BaseFunImplMap(),
                MidGlobalEnv.getInstance().getExtMidFuncImplMap()});
        metaFactory = (ERPMetaFactory) MetaFactory.getGlobalInstance();
    }


    /**
     * Holds one hit: the form key, the source label, the full formula text and the matched UI
     * function name. toString leaves out the UI function, while outputResult prints all four
     * fields itself.
     */
    static class FormulaObject {
        private String formKey;
        private String formulaType;
        private String content;
        private String uiFunction;

        public FormulaObject(String formKey, String formulaType, String content, String uiFunction) {
            this.formKey = formKey;
            this.formulaType = formulaType;
            this.content = content;
            this.uiFunction = uiFunction;
        }

        @Override
        public String toString() {
            return "FormulaObject{" +
                    "formKey='" + formKey + '\'' +
                    ", formulaType='" + formulaType + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
