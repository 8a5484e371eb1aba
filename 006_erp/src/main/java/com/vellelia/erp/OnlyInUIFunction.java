/*
 * Gives server-side code a set of public methods whose names and argument counts match functions
 * that belong to the client. Each one does nothing but pass the message key ONLYINUIFUNCTION000 to
 * MessageFacade.throwException. The class holds no fields, and its single constructor only
 * forwards the RichDocumentContext to EntityContextAction; no stub reads that context or any of
 * its own arguments. Every parameter is typed Object and every method returns void, so overloads
 * of one name differ only in how many arguments they take. The stubs share no state and do not
 * depend on one another, so no call order applies.
 */
package com.vellelia.erp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Server-side stubs for functions that only run in the client UI; calling any of them here raises an error.
 */
public class OnlyInUIFunction  extends EntityContextAction{

	/**
	 * Hands the context to EntityContextAction and keeps nothing of its own; the stubs below never
	 * touch it, so the instance's only job is to exist where a RichDocumentContext-bound action is
	 * expected.
	 */
	public OnlyInUIFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Two-argument form of Show; the one-argument form is further down. Because both parameters
	 * are Object, a call with any two values, null included, binds here by argument count alone.
	 */
	@FunctionRunOnlyInClient
    public void Show(Object asModalFrame, Object asProgressBarMode) {
		// Every stub in the class passes this same key and nothing else, so the message raised
		// does not vary with which function was called or with the arguments it received.
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * First of three DownloadAttachment overloads (four, two and three arguments). All three end
	 * in the identical throwException call, so choosing between them changes nothing observable
	 * here.
	 */
	@FunctionRunOnlyInClient
	public void DownloadAttachment(Object tbAttachment, Object oid, Object paramList, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * The location and index arguments are accepted only so the four-argument-free signature
	 * matches callers; neither is inspected before the key is handed to MessageFacade.
	 */
	@FunctionRunOnlyInClient
	public void ERPImportExcel(Object location, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Declared void, so no null check result comes back from this side; the value argument is
	 * never looked at.
	 */
	@FunctionRunOnlyInClient
	public void IsControlNull(Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Takes no arguments and yields no value here; any answer to the question its name asks must
	 * come from the client, since this body only forwards the shared key.
	 */
	@FunctionRunOnlyInClient
	public void IsWeb() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void MergeCell() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void RemoveDictCache(Object formKey, Object oid) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * One-argument EditBill; the no-argument overload follows. With Object parameters, a second
	 * one-argument EditBill of any parameter type would clash or become ambiguous for null, so new
	 * overloads should differ in count.
	 */
	@FunctionRunOnlyInClient
	public void EditBill(Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void EditBill() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_ShowCellForeColor() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetGroupCellValue(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ResetEditBill() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ClearSelection(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ResetEditBillShow() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * One-argument Show, paired with the two-argument form near the top; ShowModal further down is
	 * a separate name with its own one- and two-argument stubs.
	 */
	@FunctionRunOnlyInClient
	public void Show(Object asModalFrame) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetSingleSelect(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetCellFontName() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Four-argument Find; the three-argument Find below has different parameter names, but Java
	 * tells them apart only by count here since every type is Object.
	 */
	@FunctionRunOnlyInClient
	public void Find(Object result, Object index, Object list, Object js) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SaveReport() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Find(Object layoutKey, Object fieldValueList, Object fieldValueTypeList) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetWeek(Object paramDate) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Edit() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * The password arguments are received and dropped unread; nothing from them is stored, logged
	 * or passed on before the shared key is raised.
	 */
	@FunctionRunOnlyInClient
	public void ChangePWD(Object password, Object autherPassword, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetGridFilter(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Five-argument stub; like every other method here it has no return value, and the trailing
	 * blank line inside the body carries no code.
	 */
	@FunctionRunOnlyInClient
	public void UploadAttachment(Object tbAttachment, Object oid, Object docName, Object paramList, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");

	}

	/**
	 * Nine Object parameters, the longest list in the class; none of them is read, so argument
	 * order matters only to callers binding by position.
	 */
	@FunctionRunOnlyInClient
	public void AddDelegateData(Object deleVersion, Object personOID, Object isVirtual, Object userName,
			Object posOID, Object userOID, Object isFilterOrg, Object organizeType,
			Object newOrganizeOID) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_SetCellAlignment(Object alignment, Object str) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void RefreshUIStatus() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetText(Object dbValue) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void LocalDate() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetFocusColumn(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_RenderCellCaption() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_SaveReport() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void NewDict(Object oid) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetTag() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Two-argument DownloadAttachment; together with the three- and four-argument forms, any call
	 * with two, three or four arguments under this name lands on a stub.
	 */
	@FunctionRunOnlyInClient
	public void DownloadAttachment(Object tbAttachment, Object paramList) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Three-argument DownloadAttachment; a call passing tbAttachment, paramList and index resolves
	 * here rather than to the four-argument form, which also takes oid.
	 */
	@FunctionRunOnlyInClient
	public void DownloadAttachment(Object tbAttachment, Object paramList, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ShowDictView(Object index, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void BatchCommitWorkitemByWID(Object workitemOID, Object index, Object isIgnoreError) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void FillGridData(Object index, Object emptyGrid, Object rowCount) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetInitOperationState() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void RunClick(Object jsEL) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SelectDtlNum(Object arg) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetMetaFormVersion(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetCellBorder(Object border) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void OpenBillDocClearCache(Object pdf) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void RemoveCache() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetCellCaption(Object index, Object rootObj, Object actionName) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ShowCellBackColor() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ShowData() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Two-argument SetEnFoldGridTreeRow; the one-argument form sits just below, separated by
	 * CopyNew.
	 */
	@FunctionRunOnlyInClient
	public void SetEnFoldGridTreeRow(Object key, Object root) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void CopyNew() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * One-argument SetEnFoldGridTreeRow; its single generic arg parameter is ignored like the two
	 * named parameters of its sibling.
	 */
	@FunctionRunOnlyInClient
	public void SetEnFoldGridTreeRow(Object arg) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Four-argument ERPExportExcel; the eight-argument overload that follows repeats these four
	 * first parameters and adds four more.
	 */
	@FunctionRunOnlyInClient
	public void ERPExportExcel(Object ds, Object path, Object preferenceObj, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Eight-argument ERPExportExcel; a caller passing all eight values reaches this body, which
	 * behaves exactly like the four-argument form.
	 */
	@FunctionRunOnlyInClient
	public void ERPExportExcel(Object ds, Object path, Object preferenceObj, Object index, Object preSSKeyHead,Object preSSKeyRecord,
			Object preFilePathHead,Object preFilePathRecord) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");

	}

	@FunctionRunOnlyInClient
	public void GetDataObjectKey() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_SetCellFontSize() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void PushPara(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetCellInfo(Object hash) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetOID(Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void KillInstance(Object instance) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetCellFontStyle(Object fontStyle) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetFormCaption(Object caption) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Three-argument SetFocusCell (row, column and a type column key); the two-argument overload
	 * below takes row and column keys instead.
	 */
	@FunctionRunOnlyInClient
	public void SetFocusCell(Object row, Object col, Object typeColumnKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void DeleteColumn(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Two-argument GridRefresh; the one-argument form appears later, and both forward only the
	 * shared key.
	 */
	@FunctionRunOnlyInClient
	public void GridRefresh(Object key, Object isMost) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void IsEnable(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Two-argument Open; three- and four-argument overloads follow, each adding one trailing
	 * parameter (open mode, then action name).
	 */
	@FunctionRunOnlyInClient
	public void Open(Object formKey, Object dataObjKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SetFocusCell(Object rowKey, Object columnKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Open(Object formKey, Object dataObjKey, Object openMode) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Four-argument Open, the widest of the three; since all three bodies are the same call, which
	 * one binds has no effect on the outcome.
	 */
	@FunctionRunOnlyInClient
	public void Open(Object formKey, Object dataObjKey, Object openMode, Object actionName) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");

	}

	@FunctionRunOnlyInClient
	public void GridRefresh(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void SplitCell() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void LocateDictView(Object index, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void RefreshDictView(Object index, Object value, Object isImmediate, Object isRefreshHeader) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetDictItemKey(Object index, Object d, Object location) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Load() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void LoadData() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Spelled with a lower-case first letter, unlike most methods here; Java names are
	 * case-sensitive, so this is distinct from any LoadFormulaEditor spelling.
	 */
	@FunctionRunOnlyInClient
	public void loadFormulaEditor(Object businessField, Object editorType, Object leftFieldValueList,Object filter) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void FirstValue(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void UICheck() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetValueArray(Object key, Object clientValue) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * One-argument ShowModal; the two-argument form directly below adds an index and behaves
	 * identically.
	 */
	@FunctionRunOnlyInClient
	public void ShowModal(Object asModalFrame) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void ShowModal(Object asModalFrame, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void RemoveWebFormCache(Object oid) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * One-argument OpenBill; a three-argument overload with index and isModal appears a few
	 * methods later.
	 */
	@FunctionRunOnlyInClient
	public void OpenBill(Object type) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetNewEmptyRow(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void OpenBill(Object type, Object index, Object isModal) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ExpandDictView(Object value, Object rootObj) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Takes a method name but never resolves or invokes anything with it; the only effect is the
	 * shared throwException call.
	 */
	@FunctionRunOnlyInClient
	public void Eval(Object methodName) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void AddColumn() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetEnable(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetResult(Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetCaption(Object key, Object caption) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void GetExpandFieldValue(Object rootObj, Object key, Object filedKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ParentPrint(Object ds, Object simpleFormKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetVisible(Object key, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * One-argument CloseBeforeExpandLoadData; the no-argument form follows immediately.
	 */
	@FunctionRunOnlyInClient
	public void CloseBeforeExpandLoadData(Object urlParas) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void CloseBeforeExpandLoadData() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void IsFocusTabByKey(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Separate from Rpt_SetCellFontSize earlier; several cell-formatting names exist both with and
	 * without the Rpt_ prefix, and each spelling is its own stub.
	 */
	@FunctionRunOnlyInClient
	public void SetCellFontSize() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * DealCondition comes in zero-, one- and two-argument forms placed consecutively, so a call
	 * with up to two arguments always finds a matching stub.
	 */
	@FunctionRunOnlyInClient
	public void DealCondition() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void DealCondition(Object str) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void DealCondition(Object str, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void RowOptFunc(Object locale, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void GetExpandValue(Object expandObj, Object key, Object actionName) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void IsEdit() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void CheckGridField(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetFocus(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void InsertRow(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ReloadGrid(Object ass) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * No-argument ExportExcel; the six-argument overload further down is the only other form, so a
	 * call with any other count under this name has no match.
	 */
	@FunctionRunOnlyInClient
	public void ExportExcel() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void GetFormCaption() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void EndEdit() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * One-argument New; two- and three-argument overloads follow, adding index and then a callback
	 * parameter.
	 */
	@FunctionRunOnlyInClient
	public void New(Object dataObjKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Cancel() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void New(Object dataObjKey, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ExportExcel(Object srcDataSource, Object selectedGrids, Object freeze, Object srcDataSet, Object index,
			Object trees) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Three-argument New; jsCallBack is accepted but never called, so no callback runs on this
	 * side.
	 */
	@FunctionRunOnlyInClient
	public void New(Object dataObjKey, Object index, Object jsCallBack) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * One-argument Close; the no-argument Close appears after Rpt_SetCellInfo.
	 */
	@FunctionRunOnlyInClient
	public void Close(Object option) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_SetCellInfo() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Close() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_SetCellFontStyle(Object fontStyle) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void DeleteData() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void UpdateView() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetResultCode(Object str) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Three-argument EnabledDict; the two-argument overload below takes index and value instead of
	 * location and enabled.
	 */
	@FunctionRunOnlyInClient
	public void EnabledDict(Object index, Object location, Object enabled) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void EnabledDict(Object index, Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_SetCellBorder(Object border) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Print(Object ds, Object simpleFormKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void HideLoading() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetCellAlignment(Object row, Object col) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetColumnCaption(Object keyRow, Object keyValue, Object caption) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void PrintPreview(Object ds, Object layoutKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ShowLoading() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void MaxUIGridValue(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ParentPrintPreview(Object ds, Object simpleFormKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void RefreshOperation() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void GetStatus() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Three-argument OpenDict; a four-argument form adding dynamicFilter and a two-argument form
	 * follow, all with the same body.
	 */
	@FunctionRunOnlyInClient
	public void OpenDict(Object value, Object formKey, Object dictKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void RestartInstance(Object instance) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void OpenDict(Object value, Object formKey, Object dictKey, Object dynamicFilter) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_DeleteColumn(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ResultCode() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Two-argument OpenDict, the narrowest of the three overloads, placed after the others.
	 */
	@FunctionRunOnlyInClient
	public void OpenDict(Object value, Object formKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Another lower-case name; tempPKs and key are unread, so nothing about ordering is checked
	 * here despite the name.
	 */
	@FunctionRunOnlyInClient
	public void checkPercentageIsDesc(Object key, Object tempPKs) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void IsModified() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_SetCellFontName() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetParentDocResult(Object value) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_MergeCell() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_SplitCell() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetFocusRow(Object key, Object rowOID) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void IsVisible(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void GetGroupValue(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ShowCellForeColor() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * No-argument NewBill; the two-argument form taking ds and appId is next.
	 */
	@FunctionRunOnlyInClient
	public void NewBill() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void NewBill(Object ds, Object appId) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void SetActiveTab(Object tabKey) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * Three-argument Confirm; one- and two-argument forms follow, and no message is shown and no
	 * handler invoked by any of them.
	 */
	@FunctionRunOnlyInClient
	public void Confirm(Object message, Object options, Object handler) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * No-argument ResetCondition; the one-argument form taking key comes two methods later,
	 * between Confirm overloads.
	 */
	@FunctionRunOnlyInClient
	public void ResetCondition() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Confirm(Object message) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void ResetCondition(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Confirm(Object message, Object handler) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void LoadReport() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void RefreshControl(Object arg) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_ShowCellBackColor() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void GetBlurFilter(Object key) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	@FunctionRunOnlyInClient
	public void Rpt_AddColumn() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
		
	}

	/**
	 * No OID is generated or applied here; the method only forwards the shared key.
	 */
	@FunctionRunOnlyInClient
	public void ApplyNewOID() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Distinct from ERPImportExcel near the top, which takes two arguments; this takes three and
	 * is a separate stub.
	 */
	@FunctionRunOnlyInClient
	public void ImportExcel(Object dataObjKey, Object index, Object textCaption) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void Rpt_ClearCellInfo() {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	@FunctionRunOnlyInClient
	public void GetFocusRow(Object arg) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}

	/**
	 * Last stub; key and index are ignored and, being void, it hands no selected value back to the
	 * caller.
	 */
	@FunctionRunOnlyInClient
	public void GetSelectedValue(Object key, Object index) {
		MessageFacade.throwException("ONLYINUIFUNCTION000");
	}
}
