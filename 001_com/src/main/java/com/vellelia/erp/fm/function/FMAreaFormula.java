/*
 * Form formulas for the financial management area setup. They create a default commitment item
 * group for a standard hierarchy, build budget-process dropdown item strings from a control value
 * type or from a budget type's process rows, validate or normalize detail rows before saving, and
 * look up the FM area of a company code. The process-string methods share one pattern: they
 * concatenate BudgetProcessEnum toString values and then drop the final character.
 * getAllBudgetProcess and getBudgetProcessWithoutAll return untrimmed strings, so their callers
 * trim once. checkBudgetType and checkBudgetStatus edit the current document's detail rows in
 * place and do not save.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFM_BudgetTypeDtl;
import com.vellelia.erp.billentity.EFM_CommitVoucher;
import com.vellelia.erp.billentity.EFM_EditParaFileTole;
import com.vellelia.erp.billentity.EFM_FinManagementArea;
import com.vellelia.erp.billentity.EFM_SCBudgetSettings;
import com.vellelia.erp.billentity.FM_BudgetType;
import com.vellelia.erp.billentity.FM_CommitItemGroup;
import com.vellelia.erp.billentity.FM_EditStatus;
import com.vellelia.erp.billentity.FM_StandardHy;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fm.enums.BudgetProcessEnum;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;

public class FMAreaFormula extends EntityContextAction{
	
	/**
	 * 构造函数
	 * @param _context
	 */
	public FMAreaFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * 创建一个新的承诺项组
	 * @param fmAreaID 财务管理范围ID
	 * @param IdNo 对应输入的代码
	 * @param Name 对应输入的名称
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genNewCommitItemStandardGroupID(Long fmAreaID,String IdNo,String Name) throws Throwable{
		// Binds the open standard-hierarchy document so the new group's ID can be written back to
		// it at the end.
		FM_StandardHy dataObject = FM_StandardHy.parseDocument(this.getMidContext().getRichDocument());
			
		// loadNotNull fails when no FM area has this ID, so no group is created for an unknown
		// area; the area's code becomes the prefix of the group code.
		String fmAreaCode = EFM_FinManagementArea.loader(_context).OID(fmAreaID).loadNotNull().getCode();
		
		// 新生成默认的承诺项组
		FM_CommitItemGroup fmGroup = this.newBillEntity(FM_CommitItemGroup.class,"");
		fmGroup.setFMAreaID(fmAreaID);
		// The group code is the area code, an underscore, then the entered code, so area FM01 with
		// code 10 gives FM01_10.
		fmGroup.setCode(fmAreaCode+"_"+IdNo);
		fmGroup.setName(Name);
		fmGroup.setNodeType(1);
		fmGroup.setStandardHy(1);
		
		// The group is saved at once, separately from the document, so it exists before the
		// document refers to it by OID below.
		directSave(fmGroup);
		
		dataObject.setCommitItemGroupID(fmGroup.getOID());
			
	}
	
	/**
	 * Returns the dropdown items for a control value type: every enum entry for B1, otherwise only
	 * ENTR, RETN and SUPL.
	 */
	public String getBudgetProcessByBCSVal(String bcsValType) throws Throwable {
		String budgetProcess = new String();;
		
		if (bcsValType.equals("B1")) {
			for(BudgetProcessEnum budgetProcessEnum : BudgetProcessEnum.values()) {
				budgetProcess += budgetProcessEnum.toString();	
			}
		} else {
			budgetProcess = BudgetProcessEnum.ENTR.toString() + BudgetProcessEnum.RETN.toString() + BudgetProcessEnum.SUPL.toString();
		}
		
		// Removes one character after the last concatenated item.
		return budgetProcess.substring(0, budgetProcess.length() - 1);
	}
	
	/*
	 * 根据【预算类型】，判断是否维护了相应的处理流程：
	 * 1）若系统中存在预算类型关联的预算处理，则返回该预算处理所关联的下拉框项；
	 * 2）若没有维护预算类型关联的预算处理，则此处只需提示“请维护预算类型的处理后再试”
	 * */
	public String getBudgetProcessByBDId(Long bdid) throws Throwable {
		String budgetProcess = new String();
		String budgetProcess2 = new String();
		
		// A budget type ID of 0 means none was chosen; here that is an error, whereas
		// getBudgetDeskProcessByBDId returns an empty string instead.
		if(!(bdid.longValue() != 0)) {
			 throw new Exception("请先选择预算类型！");	 
		}
		
		FM_BudgetType fmBudgetType = FM_BudgetType.load(this.getMidContext(), bdid);
		if (null == fmBudgetType) {
			 throw new Exception("还没有为该预算类型维护处理流程，请先维护预算类型后再试。");	
		}	
		
		// Rows add their dropdown item in row order, but an All row overwrites whatever was
		// gathered with every process, All included, and ends the loop, so rows A, All, B give
		// only the full list.
		for(EFM_BudgetTypeDtl efmBudgetTypeDtl : fmBudgetType.efm_budgetTypeDtls()) {
			if(efmBudgetTypeDtl.getProcessCode().equals(BudgetProcessEnum.All.getKey())) {
				budgetProcess = getAllBudgetProcess();
				break;
			}
			budgetProcess += BudgetProcessEnum.getComboxByKey(efmBudgetTypeDtl.getProcessCode());
		}
		
		// This is also reached when the budget type exists but has no detail rows.
		if (budgetProcess.isEmpty()) {
			 throw new Exception("还没有为该预算类型维护处理流程，请先维护预算类型后再试。");	
		}
		// The string is trimmed once here, which is why getAllBudgetProcess leaves its own result
		// untrimmed.
		budgetProcess2 = budgetProcess.substring(0, budgetProcess.length() - 1);
		
		return budgetProcess2;
	}
	
	/*
	 * 判断【公司代码】下是否已存在承诺凭证：
	 * 1）若系统中存在该公司代码的承诺凭证，则返回false;
	 * 2）若系统中不存在，则此处只需返回true
	 */
	public boolean checkCompanyCode(Long companyCodeID) throws Throwable {
		if (companyCodeID <= 0) {//若没有选择过账单位则允许不填
			return true;
		}
		
		// Any commitment voucher already recorded under this company code makes the check return
		// false; a null or empty list returns true.
		List<EFM_CommitVoucher> commitVoucherList = EFM_CommitVoucher.loader(this.getMidContext()).CompanyCode(companyCodeID).loadList();
		
		if (commitVoucherList != null && commitVoucherList.size() > 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Concatenates the toString of every enum entry, All included, without trimming; callers strip
	 * the final character.
	 */
	public String getAllBudgetProcess() throws Throwable {
		String budgetProcess = new String();
		for(BudgetProcessEnum budgetProcessEnum : BudgetProcessEnum.values()) {
			budgetProcess += budgetProcessEnum.toString();	
		}
			
		return budgetProcess;
	}
	
	/**
	 * Performs the same concatenation but skips the entry whose key equals All's key; it is used
	 * when an All row is expanded for the budget desk.
	 */
	private String getBudgetProcessWithoutAll() throws Throwable {		
		String budgetProcess = new String();
						
		for(BudgetProcessEnum budgetProcessEnum : BudgetProcessEnum.values()) {
			if(!budgetProcessEnum.getKey().equals(BudgetProcessEnum.All.getKey())) {
				budgetProcess += budgetProcessEnum.toString();
			}
		}
		
		return budgetProcess;
	}
	
	/**
	 * Allows at most one tolerance parameter-file configuration for component FM: saving a new
	 * document fails if any such row already exists, and edits to an existing document are not
	 * checked.
	 */
	public void ToleSaveCheck() throws Throwable {
		if(this.getDocument().isNew()) {
			List<EFM_EditParaFileTole> eftoList = EFM_EditParaFileTole.loader(this.getMidContext()).AppComponent("FM").loadList();
			if(eftoList != null && eftoList.size() > 0) {
				throw new Exception("FM模块已经存在容差参数文件配置！");
			}
		}
	}
	
	/**
	 * Budget desk variant of getBudgetProcessByBDId: an ID of 0 returns an empty string without
	 * error, and an All row expands to every process except All.
	 */
	public String getBudgetDeskProcessByBDId(Long bdid) throws Throwable {
		String budgetDeskProcess = new String();
		String budgetDeskProcess2 = new String();
		

		if(!(bdid.longValue() != 0)) {
			 return budgetDeskProcess;	//如果没有选择预算类型（为0时），则逻辑判断无需往后进行
		}
		FM_BudgetType fmBudgetType = FM_BudgetType.load(this.getMidContext(), bdid);
		if (null == fmBudgetType) {
			 throw new Exception("还没有为该预算类型维护处理流程，请先维护预算类型后再试。");	
		}	
		
		for(EFM_BudgetTypeDtl efmBudgetTypeDtl : fmBudgetType.efm_budgetTypeDtls()) {
			if(efmBudgetTypeDtl.getProcessCode().equals(BudgetProcessEnum.All.getKey())) {
				budgetDeskProcess = getBudgetProcessWithoutAll();
				break;
			}
			budgetDeskProcess += BudgetProcessEnum.getComboxByKey(efmBudgetTypeDtl.getProcessCode());
		}
		
		if (budgetDeskProcess.isEmpty()) {
			 throw new Exception("还没有为该预算类型维护处理流程，请先维护预算类型后再试。");	
		}
		budgetDeskProcess2 = budgetDeskProcess.substring(0, budgetDeskProcess.length() - 1);
		
		return budgetDeskProcess2;
	}
	/**
	 * When a budget type has an All row alongside other rows, every row is removed and one fresh
	 * All row is added, with BCS value type and FM area taken from the header; rows T, All become
	 * just All, and a lone All row is left as is.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkBudgetType() throws Throwable {
		//若包含"所有处理流程"且有多行，则只保留一行"所有处理流程"

		FM_BudgetType fmBudgetType = FM_BudgetType.parseDocument(this.getDocument());
		List<EFM_BudgetTypeDtl> efmBudgetTypeDtls = fmBudgetType.efm_budgetTypeDtls();
		if(!efmBudgetTypeDtls.isEmpty()) {
			for(EFM_BudgetTypeDtl efmBudgetTypeDtl : efmBudgetTypeDtls) {
				if(efmBudgetTypeDtl.getProcessCode().equals(BudgetProcessEnum.All.getKey())&&efmBudgetTypeDtls.size()>1) {
			
					for(EFM_BudgetTypeDtl efmBudgetTypeDtlTemp : efmBudgetTypeDtls) {
						// The All row itself is removed too, so the replacement ends up as the
						// only row.
						fmBudgetType.deleteEFM_BudgetTypeDtl(efmBudgetTypeDtlTemp);
					}
					
					EFM_BudgetTypeDtl budgetTypeDtlAll = fmBudgetType.newEFM_BudgetTypeDtl();
					budgetTypeDtlAll.setBCSValType(fmBudgetType.getBCSValType());
					budgetTypeDtlAll.setFMAreaID(fmBudgetType.getFMAreaID());
					budgetTypeDtlAll.setProcessCode(BudgetProcessEnum.All.getKey());
							
					// Stops after the first All row, because the rows have just been rebuilt and
					// need no further scan.
					break;
				}
			}
		}		
	}
	
	/**
	 * For each settings row whose process is All, every row with the same budget categories and
	 * budget type is replaced by one new All row; BCS value type and rights group of the other
	 * rows are not compared. For example, rows (C1,T1,All), (C1,T1,ENTR), (C2,T1,ENTR) end as
	 * (C2,T1,ENTR) plus a new (C1,T1,All).
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkBudgetStatus() throws Throwable {
		//存在"所有处理流程"的行时，将同预算类别和预算类型的行替换为一行"所有处理流程"
		FM_EditStatus fmEditStatus = FM_EditStatus.parseEntity(this.getMidContext());
		List<EFM_SCBudgetSettings> efmBudgetSettingsList = fmEditStatus.efm_sCBudgetSettingss();
		List<EFM_SCBudgetSettings> deletedList = new ArrayList<EFM_SCBudgetSettings>();
	
		for(EFM_SCBudgetSettings efmBudgetSettings : efmBudgetSettingsList) {
			// Rows already removed are skipped, so a second All row in the same group does not add
			// a second replacement.
			if(deletedList.contains(efmBudgetSettings)) {
				continue;
			}
			if(efmBudgetSettings.getBudgetProcess().equals(BudgetProcessEnum.All.getKey())) {
				String budgetCategories = efmBudgetSettings.getBudgetCategories();
				String bcsValType = efmBudgetSettings.getBCSValType();
				Long budgetType = efmBudgetSettings.getBudgetType();
				String rightsGroup = efmBudgetSettings.getRightsGroup();

				for(EFM_SCBudgetSettings efmBudgetSettings2 : efmBudgetSettingsList) {
					// This match also catches the current All row itself, so it is deleted and
					// re-created below.
					if(budgetCategories.equals(efmBudgetSettings2.getBudgetCategories())&&budgetType.equals(efmBudgetSettings2.getBudgetType())) {
						fmEditStatus.deleteEFM_SCBudgetSettings(efmBudgetSettings2);
						deletedList.add(efmBudgetSettings2);
					}
				}
				
				// The new row copies value type, categories, type and rights group from the All
				// row that triggered the replacement.
				EFM_SCBudgetSettings budgetSettingsAll = fmEditStatus.newEFM_SCBudgetSettings();
				budgetSettingsAll.setBCSValType(bcsValType);
				budgetSettingsAll.setBudgetCategories(budgetCategories);
				budgetSettingsAll.setBudgetProcess(BudgetProcessEnum.All.getKey());
				budgetSettingsAll.setBudgetType(budgetType);
				budgetSettingsAll.setRightsGroup(rightsGroup);
			}	
		}
	}
	
	/**
	 * 根据公司代码，获取财务管理范围
	 * @throws Throwable
	 */
	public Long getFMAreaByCompanyCode(Long companyCode) throws Throwable{
		Long fmAreaId = 0L;
		// A company code ID of 0 or less yields 0 without loading; otherwise the company code is
		// loaded and its FM area is read directly from the loaded record.
		if(companyCode > 0){
			BK_CompanyCode bkCompany = BK_CompanyCode.load(this.getMidContext(), companyCode);
			fmAreaId = bkCompany.getFMAreaID();
		}
		return fmAreaId;
		
	}
}
