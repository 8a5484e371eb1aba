/*
 * Provides static lookups that turn organisational keys into master-data IDs through the given
 * context. A plant's valuation area is the plant itself when the client's valuation level is
 * plant, and otherwise the plant's company code. getValuationGroupCode builds on that result and
 * returns "_" for plant 0 or when no group code matches. The primary cost element for an account
 * is found through the controlling area assigned to the company code, and 0 means none was found.
 * Two overloads of that lookup differ only in taking a RichDocumentContext or an
 * EntityContextAction, whose getMidContext() feeds the loaders.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_controllingArea_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EGS_EvaluationGroupCode;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 集成功能综合公式集
 * 
 */
public class IntegrationFormula {
	
	/**
	 * PlantID -> ValuationAreaID 评估范围ID
	 * 工厂或公司代码
	 * @param _context
	 * @param PlantID 工厂ID
	 * @return 评估范围ID
	 * @throws Throwable
	 */
	public static Long getValuationAreaID(RichDocumentContext _context,Long PlantID) throws Throwable{

		Long ValuationAreaID;

		// The do-while(false) acts as a breakable block: break leaves once the plant answer is
		// known and skips the company-code load.
		do {
			// 评估层次为工厂时，评估范围即为工厂

			if(getValuationLevelIsPlant(_context, _context.getClientID())){ 
				// At plant level the ID passes through unchanged, so plant 1001 yields valuation
				// area 1001.
				ValuationAreaID = PlantID; 
				break;
			}
			
			// 否则根据工厂取得公司代码作为评估范围
			V_Plant VPla = V_Plant.load(_context, PlantID);
			// At company level the plant's company code becomes the area, so plants of one company
			// share one area.
			ValuationAreaID = VPla.getCompanyCodeID();
		} while (false);

		return ValuationAreaID;
	}
	
	/**
	 * 获取评估层次值
	 * 获取评估层次的默认值是否为“工厂” 
	 * @param _context       上下文
	 * @param ClientID       客户端ID
	 * @return               若为工厂层次，则返回True;若为公司层次，则返回False;若为二者都非，则抛出异常。
	 * @throws Throwable     抛出异常
	 */
	public static boolean getValuationLevelIsPlant(RichDocumentContext _context,Long ClientID)  throws Throwable
	{
		boolean ValuationLevelIsPlant;
		
		EGS_ValuationLevel VLoc = EGS_ValuationLevel.loader(_context)
				.ClientID(ClientID)
				.load();
			
		// A client with no valuation level row stops the caller with an exception, so every lookup
		// built on this one needs that row.
		if(VLoc == null){
			throw new Exception("请先定义评估层次！");
		}
		
		int VIsValuationPlant = VLoc.getIsPlantValuationLevel();// 是否工厂评估		
		int VValuationArea = VLoc.getIsValuationLevelIsCompanyCode(); // 评估范围为公司代码
		// This rejects a row where both flags are 0. When both are 1, the plant flag wins at the
		// next step.
		if(VIsValuationPlant == 0 && VValuationArea == 0){ // 评估范围和是否工厂评估都不为1
			throw new Exception("评估层次数据错误！");
		}
			
		// Only the plant flag decides the result: plant 1 gives true, and plant 0 with company 1
		// gives false.
		ValuationLevelIsPlant = (VIsValuationPlant == 1)? true:false;

		return ValuationLevelIsPlant;
	}
	
	/**
	 * 根据会计科目和公司代码取得初级成本要素ID
	 * @param _context             上下文
	 * @param AccountID            会计科目ID
	 * @param CompanyCodeID        公司代码
	 * @return                     成本要素ID，未取得时为0
	 * @throws Throwable           抛出异常
	 */
	public static Long getCostElmentID(RichDocumentContext _context,Long AccountID,Long CompanyCodeID) throws Throwable 
	{	
		Long CostElmentID;
		
		// The controlling area is reached through its company code assignment; that row's SOID is
		// the controlling area key used below.
		ECO_controllingArea_CpyCodeDtl MD_CtrlAreaCompanyCode = ECO_controllingArea_CpyCodeDtl.loader(_context)
				.CompanyCodeID(CompanyCodeID)
				.load();			
		if(MD_CtrlAreaCompanyCode == null){						
			// The method returns 0 rather than null when no controlling area covers the company
			// code.
			CostElmentID = new Long(0);
		}else{
			// The filter keeps only primary cost elements, so a secondary element on the same
			// account is not returned.
			ECO_CostElement MD_CostElement = ECO_CostElement.loader(_context)
						.IsPrimaryCostEle(1)
						.AccountID(AccountID)
						.ControllingAreaID(MD_CtrlAreaCompanyCode.getSOID())
						.load();
			// 从数据库读取到值
			if(MD_CostElement != null){
				
				CostElmentID = MD_CostElement.getOID();
			}
			// 若未取得，则成本要素ID为0
			else{
				CostElmentID = new Long(0);
			}
		}
		
		return CostElmentID;
	}
	
	/**
	 * This performs the same lookup as the overload above but reads through getMidContext(); both
	 * return 0 when nothing matches.
	 */
	public static Long getCostElmentID(EntityContextAction _context,Long AccountID,Long CompanyCodeID) throws Throwable 
	{	
		Long CostElmentID;
		
		ECO_controllingArea_CpyCodeDtl MD_CtrlAreaCompanyCode = ECO_controllingArea_CpyCodeDtl.loader(_context.getMidContext())
				.CompanyCodeID(CompanyCodeID)
				.load();			
		if(MD_CtrlAreaCompanyCode == null){						
			CostElmentID = 0L;
		}else{
			ECO_CostElement MD_CostElement = ECO_CostElement.loader(_context.getMidContext())
						.IsPrimaryCostEle(1)
						.AccountID(AccountID)
						.ControllingAreaID(MD_CtrlAreaCompanyCode.getSOID())
						.load();
			// 从数据库读取到值
			if(MD_CostElement != null){
				
				CostElmentID = MD_CostElement.getOID();
			}
			// 若未取得，则成本要素ID为0
			else{
				CostElmentID = 0L;
			}
		}
		
		return CostElmentID;
	}
	
	
	public static Long getReversalPostingKey(EntityContextAction _context,Long PostingKeyID) throws Throwable 
	{	
			// Reads the reversal posting key configured on the given posting key. Unlike the cost
			// element lookup, there is no 0 fallback here.
			return EFI_PostingKey.loader(_context.getMidContext()).OID(PostingKeyID).loadNotNull().getReversalPostingKeyID();
	}
	
	/**
	 * 根据工厂所在评估范围取得评估组代码，未取得时返回"_"
	 * @param _context             上下文
	 * @param PlantID              工厂ID
	 * @return                     评估组代码
	 * @throws Throwable           抛出异常
	 */
	public static String getValuationGroupCode(RichDocumentContext _context, Long PlantID) throws Throwable
	{
		// Plant 0 returns "_" before any valuation-level read, so it never triggers the
		// missing-level exception.
		if(PlantID.equals(0L)){
			return "_";
		}
		Long ValuationAreaID = getValuationAreaID(_context, PlantID);
		EGS_EvaluationGroupCode MD_EvaluationGroupCode = EGS_EvaluationGroupCode.loader(_context)
				.ValuationAreaID(ValuationAreaID)
				.load();
		// An area with no group code yields the same "_" as plant 0.
		if(MD_EvaluationGroupCode == null){
			return "_";
		}
		return MD_EvaluationGroupCode.getValuationGroupCode();
	}
}
