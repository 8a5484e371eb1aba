/*
 * Gives server-side bodies to a long list of UI-facing function names, so that invoking any of
 * them here ends in MessageFacade.throwException with the code ONLYINUIFUNCTION000 and an empty
 * argument array instead of doing any work. The constructor passes the RichDocumentContext on to
 * EntityContextAction. The class declares no fields, and no method reads its parameters. Every
 * method is void and carries @FunctionRunOnlyInClient. Overloads of one name differ only in how
 * many Object parameters they take, and no call order matters, since each method behaves the same
 * whenever it is called.
 */
package com.vellelia.erp;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionRunOnlyInClient;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/* Server-side stand-ins for client-only functions: every call raises ONLYINUIFUNCTION000. */
public class OnlyInUIFunction extends EntityContextAction{

	/**
	 * The context is the only input the class accepts, and it goes straight to the superclass;
	 * none of the methods below looks at it.
	 */
	public OnlyInUIFunction(
			RichDocumentContext deContext) {
		// Java requires this superclass call to be the first statement, and EntityContextAction
		// needs the context to be constructed at all, even though nothing here uses it.
		super(deContext);
	}
		
		/**
		 * This two-argument Show is separate from the one-argument Show further down. Because
		 * every parameter is Object, the compiler can choose between them only by argument count.
		 */
		@FunctionRunOnlyInClient
		public void Show(Object caption, Object message) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * DownloadAttachment exists with four, three and two parameters. A call with any other
		 * count has no matching overload, and all three share the same body.
		 */
		@FunctionRunOnlyInClient
		public void DownloadAttachment(Object fileOID, Object fileName, Object url, Object parentControlObject){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * ERPImportExcel and ImportExcel are separate names with different parameter orders.
		 * Routing a call to either one gives the same result, so swapping them changes nothing on
		 * the server.
		 */
		@FunctionRunOnlyInClient
		public void ERPImportExcel(Object caption, Object context){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * The name reads like a test, but the method is declared void, so no boolean or other
		 * value can ever reach a caller on the server.
		 */
		@FunctionRunOnlyInClient
		public void IsControlNull(Object controlCaption){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * This has no parameters, so it is matched only by a call with an empty argument list; the
		 * same holds for every zero-argument method in the class.
		 */
		@FunctionRunOnlyInClient 
		public void IsWeb() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * MergeCell and Rpt_MergeCell are distinct methods, as are SplitCell and Rpt_SplitCell.
		 * Renaming one of a pair does not affect the other.
		 */
		@FunctionRunOnlyInClient 
		public void MergeCell() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * No dictionary cache is touched here, and neither dictKey nor objSql is read. The same is
		 * true of RemoveCache, OpenBillDocClearCache and RemoveWebFormCache below.
		 */
		@FunctionRunOnlyInClient 
		public void RemoveDictCache(Object dictKey, Object objSql) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * One-argument EditBill. Its zero-argument overload follows immediately, so a call without
		 * a bill type key resolves there.
		 */
		@FunctionRunOnlyInClient  
		public void EditBill(Object billTypeKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Zero-argument EditBill. Its body is identical to the one-argument form, so which
		 * overload a call resolves to makes no difference to the result.
		 */
		@FunctionRunOnlyInClient 
		public void EditBill() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * Rpt_ShowCellForeColor and ShowCellForeColor are both declared without parameters and are
		 * otherwise independent. Removing one leaves calls to the other unaffected.
		 */
		@FunctionRunOnlyInClient 
		public void Rpt_ShowCellForeColor() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * GetGroupCellValue and GetGroupValue each take one attr argument. Neither produces a
		 * value, since both are void.
		 */
		@FunctionRunOnlyInClient
		public void GetGroupCellValue(Object attr) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * ResetEditBill and ResetEditBillShow are distinct parameterless methods. Neither changes
		 * any edit state, because the class holds none.
		 */
		@FunctionRunOnlyInClient 
		public void ResetEditBill() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ClearSelection(Object key) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ResetEditBillShow() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * Single-argument Show, picked when only a message is passed. With two arguments, the
		 * caption/message form above is chosen instead.
		 */
		@FunctionRunOnlyInClient
		public void Show(Object message) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		/**
		 * Both parameters are ignored. The generic names param1 and param2 carry no meaning the
		 * code relies on.
		 */
		@FunctionRunOnlyInClient
		public void SetSingleSelect(Object param1, Object param2) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void SetCellFontName() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The four-argument Find; the three-argument overload follows. The parameter names
		 * SoiCode, Option and myMode are never read.
		 */
		@FunctionRunOnlyInClient
		public void Find(Object _this, Object SoiCode, Object Option, Object myMode) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * SaveReport and Rpt_SaveReport both exist without parameters. No report data is written
		 * by either.
		 */
		@FunctionRunOnlyInClient
		public void SaveReport() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void Find(Object parentDoc, Object variant, Object controlName){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * startDate is not parsed and no week number is computed. The method is void, so nothing
		 * is returned for any date, including null.
		 */
		@FunctionRunOnlyInClient
		public void GetWeek(Object startDate) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void Edit(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * The plant ID and both password arguments are neither stored, compared nor logged by this
		 * method. They go out of scope unused when the call ends.
		 */
		@FunctionRunOnlyInClient
		public void ChangePWD(Object plantID, Object currentPWD, Object newPWD){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * cFormual is the parameter name as spelled. Nothing parses it, so a malformed formula
		 * string leads to the same outcome as a valid one.
		 */
		@FunctionRunOnlyInClient
		public void SetGridFilter(Object detailKey, Object cFormual){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Five parameters, matched only by a five-argument call. recoveryKey here is unrelated to
		 * the recoveryKey parameter of SetOID, since neither is read.
		 */
		@FunctionRunOnlyInClient
		public void UploadAttachment(Object formCaption, Object gridKey, Object rowFilter, Object billType, Object recoveryKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * At nine Object parameters, this is the widest signature in the class. A call passing
		 * eight or ten arguments has no matching overload.
		 */
		@FunctionRunOnlyInClient
		public void AddDelegateData(Object oldWI,Object adduser,Object billTypeKey,Object operationKey,Object billKey,Object billNo,Object isEntrustOpen,Object purposeMessage,Object entrustType){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * The parameter is spelled varient here and in several other methods, while Find and
		 * ERPExportExcel use variant. The spelling has no effect, because none is read.
		 */
		@FunctionRunOnlyInClient 
		public void Rpt_SetCellAlignment(Object formCaption, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void RefreshUIStatus() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void GetText(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Despite the name, no date or time is read from the system clock here.
		 */
		@FunctionRunOnlyInClient 
		public void LocalDate() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient  
		public void GetFocusColumn(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_RenderCellCaption() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_SaveReport() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The single parameter is named camera. It is unused, like every other parameter.
		 */
		@FunctionRunOnlyInClient 
		public void NewDict(Object camera) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void GetTag() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Two-argument DownloadAttachment. Its three-argument sibling comes next, and the
		 * four-argument one appears near the top of the class.
		 */
		@FunctionRunOnlyInClient 
		public void DownloadAttachment(Object caption, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void DownloadAttachment(Object caption,
				Object varient, Object fileType) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void ShowDictView(Object dictKey, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The workitem, directory and role arguments are all ignored. No workflow item is
		 * committed, in bulk or otherwise.
		 */
		@FunctionRunOnlyInClient 
		public void BatchCommitWorkitemByWID(Object RouteWorkitem,
				Object taskDir, Object TCurrentRoleID) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Columns and values are not validated against each other. A length mismatch or null
		 * causes no different behaviour, since neither is inspected.
		 */
		@FunctionRunOnlyInClient 
		public void FillGridData(Object caption,Object columns, Object values) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void GetInitOperationState() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void RunClick(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void SelectDtlNum(Object ytypekeys) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The parameter named type is ignored. Setting a form version has no server-side effect
		 * here.
		 */
		@FunctionRunOnlyInClient  
		public void SetMetaFormVersion(Object caption,Object type) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient         
		public void SetCellBorder(Object formCaption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void OpenBillDocClearCache(Object docType) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void RemoveCache() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * The sheet, row and column indexes are never range-checked. Negative or oversized indexes
		 * reach the same message call as valid ones.
		 */
		@FunctionRunOnlyInClient
		public void GetCellCaption(Object sheetIndex, Object rowIndex, Object colIndex) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void ShowCellBackColor() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void ShowData() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * Two-argument SetEnFoldGridTreeRow. The one-argument form a few lines below drops
		 * isEnableTreeGrid, and both bodies match.
		 */
		@FunctionRunOnlyInClient
		public void SetEnFoldGridTreeRow(Object detailKey, Object isEnableTreeGrid) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient  
		public void CopyNew() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void SetEnFoldGridTreeRow(Object detailKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Four-argument ERPExportExcel. The eight-argument overload right after is chosen only
		 * when exactly eight values are passed; no other count matches either form.
		 */
		@FunctionRunOnlyInClient
		public void ERPExportExcel(Object caption, Object IsSelect,Object TemplateSaveRange, Object isWFInfo) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Eight Object parameters covering variant, file name, data and print flags. None is
		 * examined, so no file is produced.
		 */
		@FunctionRunOnlyInClient
		public void ERPExportExcel(Object caption,Object variant, Object fileName, 
				Object bkpSubListData, Object printWfInfo,Object showList, 
				Object selectedAll, Object dictField) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void GetDataObjectKey() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void Rpt_SetCellFontSize() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void PushPara(Object typeKeys, Object value) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void SetCellInfo(Object formCaption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void SetOID(Object recoveryKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * KillInstance and RestartInstance both accept an instance key but act on no instance.
		 * Their bodies are the same as every other method.
		 */
		@FunctionRunOnlyInClient          
		public void KillInstance(Object instanceKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		@FunctionRunOnlyInClient 
		public void  SetCellFontStyle(Object formCaption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void  SetFormCaption(Object expression) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Three-argument SetFocusCell taking row and cell keys. The two-argument overload further
		 * down takes a row index, and both bodies match.
		 */
		@FunctionRunOnlyInClient
		public void SetFocusCell(Object detailKey, Object rowKey, Object cellKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void DeleteColumn(Object col) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * GridRefresh with a force flag. The one-argument overload omits it, and the flag changes
		 * nothing here.
		 */
		@FunctionRunOnlyInClient
		public void GridRefresh(Object detailKey, Object force) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient  
		public void IsEnable(Object detailKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Open has two-, three- and four-argument forms. The detailKey and isCancelEdit arguments
		 * only affect which overload matches, not what happens.
		 */
		@FunctionRunOnlyInClient
		public void Open(Object billTypeKey, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void SetFocusCell(Object detailKey, Object rowIndex){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Three-argument Open, the middle of the three overloads of that name.
		 */
		@FunctionRunOnlyInClient
		public void Open(Object billTypeKey, Object detailKey, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Four-argument Open. isCancelEdit is accepted but ignored like the rest.
		 */
		@FunctionRunOnlyInClient
		public void Open(Object billTypeKey, Object detailKey, Object varient, Object isCancelEdit) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void GridRefresh(Object detailKey){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void SplitCell(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void LocateDictView(Object dictKey, Object expression) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * Four parameters, including a permission flag and a tree expansion level. No permission
		 * check or tree expansion occurs.
		 */
		@FunctionRunOnlyInClient
		public void RefreshDictView(Object dictKey, Object usePermission,Object expression, Object expandTreeLevel) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void GetDictItemKey(Object dataManager, Object nodeKey,Object tableKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * Load and LoadData are separate parameterless methods. Both lead to the same message
		 * call.
		 */
		@FunctionRunOnlyInClient
		public void Load(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
	    @FunctionRunOnlyInClient 
	    public void LoadData(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
	    
	    /**
	     * Two annotations precede this method. Its body is the same single message call as the
	     * rest.
	     */
	    @FunctionRunOnlyInClient           
		@SuppressWarnings("cast")	  
		public void loadFormulaEditor(Object billFormObj, Object detailComp, Object formulaStr, Object isEditable) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}               
		     
		@FunctionRunOnlyInClient
		public void FirstValue(Object expression){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void UICheck(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void GetValueArray(Object field, Object dtlKey){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * ShowModal is declared with one and with two config arguments. Passing three has no
		 * matching overload.
		 */
		@FunctionRunOnlyInClient
		public void ShowModal(Object config1) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void ShowModal(Object config1,Object config2) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void RemoveWebFormCache(Object formKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * One-argument OpenBill; the three-argument OpenBill taking keys, bill types and a variant
		 * follows below.
		 */
		@FunctionRunOnlyInClient  
		public void OpenBill(Object billType) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void SetNewEmptyRow(Object detailKey,Object fill) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void OpenBill(Object keys,  Object billTypeKeys, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ExpandDictView(Object orgKey, Object expression) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The string passed to Eval is not evaluated or parsed in any way. Arbitrary text, empty
		 * text and null all meet the same body.
		 */
		@FunctionRunOnlyInClient
		public void Eval(Object str) {	MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void AddColumn() {	MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void SetEnable(Object caption, Object enable) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * SetResult, SetResultCode, SetParentDocResult and ResultCode are four distinct names.
		 * None stores a result, since the class has no field to hold one.
		 */
		@FunctionRunOnlyInClient	  
		public void SetResult(Object returnValue) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void SetCaption(Object variant, Object varientName) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * The three-part lookup key is never used, so no expanded field value is fetched.
		 */
		@FunctionRunOnlyInClient 
		public void GetExpandFieldValue(Object mainDataKey, Object expand,
				Object fieldKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void ParentPrint(Object formCaption, Object noEmptyRow) {	MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient	  
		public void SetVisible(Object componentKey,Object componetSeg) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * One-argument CloseBeforeExpandLoadData; a zero-argument overload follows. Both ignore
		 * any dictionary.
		 */
		@FunctionRunOnlyInClient 
		public void CloseBeforeExpandLoadData(Object dictKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void CloseBeforeExpandLoadData() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void IsFocusTabByKey(Object tab){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void SetCellFontSize(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * DealCondition exists with zero, one and two arguments. Any of these counts resolves to a
		 * body with the same result.
		 */
		@FunctionRunOnlyInClient
		public void DealCondition(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient
		public void DealCondition(Object objString){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * Two-argument DealCondition, the largest of the three arities declared for this name.
		 */
		@FunctionRunOnlyInClient
		public void DealCondition(Object objString1,Object objString2){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Row operations such as insert or delete are not dispatched on the operation value. Every
		 * value leads to the same call.
		 */
		@FunctionRunOnlyInClient          
		public void RowOptFunc(Object detailKey, Object operation) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}  
		@FunctionRunOnlyInClient	
		public void GetExpandValue(Object expandInfo, Object billKeys, Object fieldKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * IsEdit, IsModified, IsVisible and IsEnable are all void. None reports any state back to
		 * a server-side caller.
		 */
		@FunctionRunOnlyInClient  
		public void IsEdit() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void CheckGridField(Object dtlKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void SetFocus(Object dtlKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		@FunctionRunOnlyInClient 
		public void InsertRow(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ReloadGrid(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ExportExcel() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		@FunctionRunOnlyInClient 
		public void GetFormCaption() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void EndEdit() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * New is declared with one, two and three parameters, scattered across this block. All
		 * three overloads behave identically.
		 */
		@FunctionRunOnlyInClient 
		public void New(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Cancel() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void New(Object billTypeKey,Object useCard) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		/**
		 * Six-argument ExportExcel. The parameterless ExportExcel above is a separate overload,
		 * and no other argument count matches.
		 */
		@FunctionRunOnlyInClient 	
		public void ExportExcel(Object url,Object itemList,Object fieldList,Object listData,Object printWfInfo,Object currentNode){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		@FunctionRunOnlyInClient 
		public void New(Object caption, Object detailKey,Object overBill) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * One-argument Close; the zero-argument Close appears a few lines later. Neither closes
		 * anything.
		 */
		@FunctionRunOnlyInClient 
		public void Close(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_SetCellInfo() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		@FunctionRunOnlyInClient 
		public void Close() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		@FunctionRunOnlyInClient 
		public void Rpt_SetCellFontStyle(Object formCaption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void DeleteData() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void UpdateView() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		@FunctionRunOnlyInClient 
		public void SetResultCode(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Three-argument EnabledDict with an explicit enabled flag. The two-argument form just
		 * below leaves the flag out, and both bodies match.
		 */
		@FunctionRunOnlyInClient 
		public void EnabledDict(Object tableName, Object objectOID, Object enabled) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void EnabledDict(Object tableName, Object objectOID) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_SetCellBorder(Object formCaption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Print and PrintPreview share the same two-parameter shape. So do ParentPrint and
		 * ParentPrintPreview, and none of them produces output.
		 */
		@FunctionRunOnlyInClient 
		public void Print(Object caption, Object PrintType) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		/**
		 * HideLoading and ShowLoading are independent. Calling them in either order, or unpaired,
		 * changes nothing.
		 */
		@FunctionRunOnlyInClient 
		public void HideLoading() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void SetCellAlignment(Object expression,Object alignment) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void SetColumnCaption(Object formCaption, Object rowIndex, Object cellIndex) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void PrintPreview(Object caption, Object PrintType) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		@FunctionRunOnlyInClient 
		public void ShowLoading() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void MaxUIGridValue(Object tableName) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ParentPrintPreview(Object formCaption, Object noEmptyRow) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
    
		@FunctionRunOnlyInClient 
		public void RefreshOperation() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
    
		@FunctionRunOnlyInClient 
		public void GetStatus() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * OpenDict has two-, three- and four-argument overloads. The extra judge argument in the
		 * widest one is ignored.
		 */
		@FunctionRunOnlyInClient 
		public void OpenDict(Object caption, Object mode, Object varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void RestartInstance(Object instanceKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
                
		@FunctionRunOnlyInClient 
		public void Rpt_DeleteColumn(Object col) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		@FunctionRunOnlyInClient 
		public void ResultCode() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void OpenDict(Object caption,Object mode,Object varient,Object judge) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}

		@FunctionRunOnlyInClient 
		public void OpenDict(Object caption, Object mode) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The method name starts in lower case, unlike most others. Java names are case-sensitive,
		 * so a call spelled with a capital C would not match it.
		 */
		@FunctionRunOnlyInClient 
		public void checkPercentageIsDesc(Object varient, Object detailKey){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void IsModified() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_SetCellFontName() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void SetParentDocResult(Object result) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_MergeCell() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_SplitCell() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * SetFocusRow and SetFocusCell with two arguments have the same parameter names but remain
		 * separate methods.
		 */
		@FunctionRunOnlyInClient
		public void SetFocusRow(Object detailKey, Object rowIndex) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void IsVisible(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void GetGroupValue(Object attr) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ShowCellForeColor() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * NewBill takes either no arguments or two. A one-argument call matches neither overload.
		 */
		@FunctionRunOnlyInClient 
		public void NewBill() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void NewBill(Object billTypeKeys,Object Varient) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient  
		public void SetActiveTab(Object  CompCaption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * Confirm has three overloads, taking three, one and two arguments. No confirmation text
		 * is shown or awaited, and actionName is never invoked.
		 */
		@FunctionRunOnlyInClient 
		public void Confirm(Object expression,Object confirmText,Object actionName) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * ResetCondition comes in zero- and one-argument forms, the latter appearing a few lines
		 * below.
		 */
		@FunctionRunOnlyInClient 
		public void ResetCondition() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Confirm(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ResetCondition(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void Confirm(Object caption, Object ConfimMessage) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient
		public void LoadReport(){MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void RefreshControl(Object caption) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_ShowCellBackColor() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void GetBlurFilter(Object detailKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void Rpt_AddColumn() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * No new OID is generated or assigned, and the method has no parameters to carry one.
		 */
		@FunctionRunOnlyInClient 
		public void ApplyNewOID() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient 
		public void ImportExcel(Object context,Object caption,Object fileName) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		@FunctionRunOnlyInClient          
		public void Rpt_ClearCellInfo() {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}  
	
		@FunctionRunOnlyInClient  
		public void GetFocusRow(Object compKey) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
		
		/**
		 * The last method follows the same pattern as the rest. Adding another overload of any
		 * name needs a parameter count not already used, since identical all-Object signatures
		 * would not compile.
		 */
		@FunctionRunOnlyInClient 
		public void GetSelectedValue(Object detailKey,Object field) {MessageFacade.throwException("ONLYINUIFUNCTION000",new Object[] {});}
}
