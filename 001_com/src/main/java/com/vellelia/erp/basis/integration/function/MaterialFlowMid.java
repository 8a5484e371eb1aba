/*
 * Builds material-ledger flow rows (EGS_MaterialFlow) on a MaterialFlow bill and saves the bill
 * only when at least one row was added. The first makeMaterialFlow walks a posting's value data
 * and keeps material-ledger items that have a positive material ID. It fills key fields from the
 * material key, then picks quantity and money fields by the value data's class or, failing that,
 * by the bill key. The second overload turns settlement details into rows through
 * fillMaterialFlow, which tags each row with the settlement ID that deleteSettle later deletes by.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.material.IMaterialinfo;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.basis.integration.valueString.ValueDataStockInvoice;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.EGS_MaterialFlow;
import com.vellelia.erp.billentity.MaterialFlow;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.math.BigDecimal;
import java.util.List;

/**
 * FI-CO：集成
 *    接口快照字段，物料帐流水
 *
 */
public class MaterialFlowMid {

	/**
	 * 物料流水帐
	 * @throws Throwable
	 */
	public static void makeMaterialFlow(ValueBeans valueBeans) throws Throwable {
		// Revaluation amount for the current stock item; it is only assigned and read in the
		// ValueDataMSEG branch, so a value left from an earlier item is never used elsewhere.
		BigDecimal bdMoTemp = null;
		MaterialFlow materialFlow = valueBeans.newBillEntity(MaterialFlow.class, false);
		for( ValueData vd: valueBeans.getValueDatas() ) {
			IMaterialinfo mi = vd.getMaterialInfo();
			// Items with no material info, no key or a material ID of zero or less add no row.
			if( mi != null && mi.getKey() != null && mi.getKey().getMaterialID() > 0 ) {
				MaterialFIKey tmpmk = mi.getKey();
				if( vd.isMaterialLedger() ) {
					StringBuilder strBuil = new StringBuilder(256);
					strBuil.append(" 物料：").append(tmpmk.getMaterialID());
					strBuil.append(" 过账数量").append(vd.getBSXQuantity());
					strBuil.append(" 过账金额").append(vd.getBSXMoney());
					strBuil.append(" 重估金额").append(vd.getBSXNextMoney());
					String str = strBuil.toString();
					LogSvr.getInstance().debug( str );//Log记录
					
					// A settlement call-back is skipped before the row joins the bill, so it adds
					// no row.
					if( vd instanceof ValueDataMSEG && ((ValueDataMSEG)vd).getIsSettleCallBack() ) continue;//如果是结算返回凭证则不生成物流帐
					// The row joins the bill before the branch below is chosen, so an unmatched
					// item reaches the throw at the end and the whole method fails before anything
					// is saved.
					EGS_MaterialFlow mf = materialFlow.newEGS_MaterialFlow();

					mf.setClientID( valueBeans.getClientID() );
					mf.setPostingDate( vd.getPostingDate() );
					// The fiscal year-period comes from the company code and the posting date.
					mf.setYearPeriod( CommonBasis.getYearPeriodByDate(vd,vd.getCompanyCodeID(),vd.getPostingDate()) );
					//Key
					mf.setMaterialID( tmpmk.getMaterialID() );
					mf.setValuationAreaID( tmpmk.getValuationAreaID() );
					mf.setValuationTypeID( tmpmk.getValuationTypeID() );
					mf.setValuationStock( tmpmk.getValuationStock() );
					mf.setSaleOrderDtlID( tmpmk.getSaleOrderBillDTLID() );
					mf.setWBSElementID( tmpmk.getPS_WBSElementID() );
					//
					mf.setCompanyCodeID( vd.getCompanyCodeID() );
					mf.setValuationClassID( mi.getValuationClassID() );
					mf.setUnitID( mi.getBaseUnitID() );
					
					// Branch order matters: the class checks come first, and only other value data
					// fall through to the bill-key comparisons.
					if( vd instanceof ValueDataMSEG ) {//存货类型
						ValueDataMSEG vdm = (ValueDataMSEG)vd;
						if( vdm.getIsSettleCallBack() ) continue;//如果是结算返回凭证则不生成物流帐
						if( vdm.getMSEG() != null ) {
							mf.setMoveTypeID( vdm.getMSEG().getMoveTypeID() );
							mf.setBatchCode( vdm.getMSEG().getBatchCode() );
							mf.setStorageLocationID( vdm.getMSEG().getStorageLocationID() );
						}
						if( vdm.getMSEG() != null ) mf.setDocumentNumber( vdm.getMSEG().getDocumentNumber() );
						bdMoTemp = vd.getBSXNextMoney();
						// For a price-type-V material the revaluation amount is forced to zero, so
						// no revaluation date or period is set and Money equals the posted money.
						if( vd.getMaterialInfo().isPriceType_V() ) bdMoTemp = BigDecimal.ZERO;
						if( bdMoTemp.compareTo(BigDecimal.ZERO) != 0 ) {//会计期间的处理
							// The "PR" posting date sets the revaluation date and period only when
							// there is a non-zero revaluation amount.
							Long lngPostDate = vd.getPostingDate("PR");
							int yearPeriod = CommonBasis.getYearPeriodByDate(vd,vd.getCompanyCodeID(),lngPostDate);
							
							mf.setRevaluationDate( lngPostDate );
							mf.setRevaluationPeriod(yearPeriod);
						}
						//数量、金额与方向设置
						if( vdm.getMoveDirection() == 1 ) {
							mf.setQuantity( vd.getBSXQuantity() );
							mf.setPostMoney( vd.getBSXMoney() );
							mf.setPRDMoney( vd.getPRDMoney() );
							mf.setRevaluationMoney( bdMoTemp );
							mf.setMoney( vd.getBSXMoney().add(bdMoTemp) );
						}else {
							mf.setQuantity_O( vd.getBSXQuantity().negate() );
							mf.setPostMoney_O( vd.getBSXMoney().negate() );
							mf.setPRDMoney_O( vd.getPRDMoney().negate() );
							mf.setRevaluationMoney_O( bdMoTemp.negate() );
							mf.setMoney( vd.getBSXMoney().add(bdMoTemp) );							
						}
					}else if( vd instanceof ValueDataStockInvoice ) {//标准价物料的发票
						mf.setDocumentNumber( vd.getDocumentNumber() );
						// Both reversal cases write the same fields with the same signs.
						if( vd.isReversal() == false ) {
							mf.setQuantity( vd.getBSXQuantity() );
							mf.setPostMoney( vd.getBSXMoney() );
							mf.setPRDMoney( vd.getPRDMoney() );
							mf.setRevaluationMoney( vd.getBSXNextMoney() );
							mf.setMoney( vd.getBSXMoney().add( vd.getBSXNextMoney() ) );
						}else {
							mf.setQuantity( vd.getBSXQuantity() );
							mf.setPostMoney( vd.getBSXMoney() );
							mf.setPRDMoney( vd.getPRDMoney() );
							mf.setRevaluationMoney( vd.getBSXNextMoney() );
							mf.setMoney( vd.getBSXMoney().add( vd.getBSXNextMoney() ) );
						}				
					}else if( vd.getValueBeans().getKey().equalsIgnoreCase("ChangeMaterialPrice") ) {//物料单价调整单
						mf.setDocumentNumber( vd.getDocumentNumber() );
						mf.setQuantity( vd.getBSXQuantity() );
						mf.setPostMoney( vd.getBSXMoney() );
						mf.setPRDMoney( vd.getPRDMoney() );
						mf.setRevaluationMoney( vd.getBSXNextMoney() );
						mf.setMoney( vd.getBSXMoney().add( vd.getBSXNextMoney() ) );
					}else if( vd.getValueBeans().getKey().equalsIgnoreCase("CO_SettleVchRelation") ) {//结算关系凭证
						mf.setDocumentNumber( vd.getDocumentNumber() );
						mf.setQuantity( vd.getBSXQuantity() );
						mf.setPostMoney( vd.getBSXMoney() );
						mf.setPRDMoney( vd.getPRDMoney() );
						mf.setRevaluationMoney( vd.getBSXNextMoney() );
						mf.setMoney( vd.getBSXMoney().add( vd.getBSXNextMoney() ) );
					}else if( vd.getValueBeans().getKey().equalsIgnoreCase("CO_SettleVoucher") ) {//结算凭证
						mf.setDocumentNumber( vd.getDocumentNumber() );
						mf.setQuantity( vd.getBSXQuantity() );
						mf.setPostMoney( vd.getBSXMoney() );
						mf.setPRDMoney( vd.getPRDMoney() );
						mf.setRevaluationMoney( vd.getBSXNextMoney() );
						mf.setMoney( vd.getBSXMoney().add( vd.getBSXNextMoney() ) );
					}else {
						// Any value data that matches none of the branches above aborts the run,
						// so nothing is saved.
						throw new Exception("没有处理数据的流水表");
					}
					//数据值抽取
					mf.setSrcBillKey(vd.getValueBeans().getKey());
					mf.setSrcOID(vd.getBillDtlID());
				}
			}
		}
		if( materialFlow.egs_materialFlows().size() > 0 ) valueBeans.directSave( materialFlow );
	}

	//根据物料分类账结算明细生成物料流水
	public static void makeMaterialFlow(EntityContextAction ctx,List<ECO_MLSettleVoucherDtl> dtlList,Long postDate,Long settleID,Long companyID,
			boolean negative) throws Throwable {
		MaterialFlow billMaterialFlow = ctx.newBillEntity(MaterialFlow.class);

		EGS_MaterialFlow	mf;
		for(ECO_MLSettleVoucherDtl dtl : dtlList) {
			// Only details whose IsMakeVoucher flag is 1 produce a row.
			if( dtl.getIsMakeVoucher() != 1 ) continue;
			mf = billMaterialFlow.newEGS_MaterialFlow();
			
			fillMaterialFlow(ctx,mf,dtl,postDate,settleID,companyID,negative);
		}
		
		if( billMaterialFlow.egs_materialFlows().size() > 0 ) ctx.save( billMaterialFlow );
	}
	
	private static void fillMaterialFlow(EntityContextAction ctx,EGS_MaterialFlow mf,ECO_MLSettleVoucherDtl dtl,
			Long postDate,Long settleID,Long companyID,boolean negative) throws Throwable {
		mf.setClientID(ctx.getClientID());
		mf.setPostingDate( postDate );
		mf.setYearPeriod(CommonBasis.getYearPeriodByDate(ctx,companyID,postDate));
		//Key
		mf.setMaterialID(dtl.getMaterialID());
		mf.setValuationAreaID(dtl.getPlantID());
		mf.setValuationTypeID(dtl.getValuationTypeID());
		// Document number is postDate/100 (integer division drops the last two digits), the
		// settlement ID and the detail OID joined by dashes, e.g. 5678, 9 and 42 give "56-9-42".
		mf.setDocumentNumber( Long.valueOf(postDate/100) + "-" + settleID + "-" + dtl.getOID().toString() );
		//
		mf.setUnitID(dtl.getUnitID());
		//
		String strFlag = "_";
		// ValuationStock is "_" by default, "E" for a sales-order detail and "Q" for a WBS; the
		// WBS check runs last, so it wins when both IDs are positive.
		if( dtl.getSalesOrderDtlID() > 0 ) strFlag = "E";
		if( dtl.getWBSID() > 0 ) strFlag = "Q";
		mf.setValuationStock(strFlag);
		mf.setSaleOrderDtlID( dtl.getSalesOrderDtlID() );
		mf.setWBSElementID( dtl.getWBSElementID() );
		//
		mf.setCompanyCodeID( companyID );
		// Valuation class is read from the material's valuation view and throws when that view is
		// missing.
		mf.setValuationClassID(getValuationClassID(ctx,dtl.getMaterialID(),dtl.getPlantID(),dtl.getValuationTypeID()));//评估类取评估视图
		// For a price difference of 10: CL with negative gives PostMoney 10, PRDMoney -10 and
		// Money 0; CZ without negative gives PostMoney -10, PRDMoney 10 and Money 0; every other
		// case puts -10 in PRDMoney_O and 10 in Money.
		if( dtl.getSettleItemType().equalsIgnoreCase("CL") && negative ) {
			mf.setPostMoney( dtl.getPriceDifference() );
			mf.setPRDMoney( dtl.getPriceDifference().negate() );
			mf.setMoney( BigDecimal.ZERO );
		}else if( dtl.getSettleItemType().equalsIgnoreCase("CZ") && !negative ) {
			mf.setPostMoney( dtl.getPriceDifference().negate() );
			mf.setPRDMoney( dtl.getPriceDifference() );
			mf.setMoney( BigDecimal.ZERO );
		}else {
			mf.setPRDMoney_O( dtl.getPriceDifference().negate() );
			mf.setMoney( dtl.getPriceDifference() );
		}
		//数据值抽取
		mf.setSrcBillKey("CO_MLSettleVoucher");
		// SrcSOID carries the settlement ID, which is the key deleteSettle deletes by.
		mf.setSrcSOID(settleID);
		mf.setSrcOID(dtl.getOID());
	}
	
	//根据组织与物料抽取评估类
	private static Long getValuationClassID( EntityContextAction ctx,Long materialID,Long valuationAreaID,Long valuationTypeID ) throws Throwable {
		MaterialBean mb = new MaterialBean(ctx.getMidContext(),materialID,valuationAreaID,valuationTypeID);
		// A missing view for the material, valuation area and type is an error, not a null class.
		if( mb.isNull() ) 
			throw new Exception("不可能找到财务视图;MaterialID:" + materialID +",valuationAreaID:" + valuationAreaID);
		else 
			return mb.getValuationClassID();
	}
	
	//不是正常的评估类
	private static boolean isSpecialValuationCode(String value) throws Throwable {
		boolean bReturn = false;
		// True only for VU, VF or VL, compared case-insensitively; value must be non-null.
		if( value.equalsIgnoreCase("VU") ) bReturn = true;
		if( value.equalsIgnoreCase("VF") ) bReturn = true;
		if( value.equalsIgnoreCase("VL") ) bReturn = true;
		return bReturn;
	}
	
	/**
	 * 删除接口流水
	 * @param ctx
	 * @param srcSOID
	 * @throws Throwable
	 */
	public static void deleteSettle( EntityContextAction ctx,Long srcSOID ) throws Throwable {
		//删除数据
		SqlString strSQL = new SqlString().append("Delete from ","EGS_MaterialFlow"," Where SrcSOID=")
				.appendPara( srcSOID );
		// Deletes every flow row with this SrcSOID in one parameterized statement, including rows
		// from all details of that settlement.
		ctx.getMidContext().executeUpdate(strSQL);
	}
	
}
