package com.vellelia.erp.mm.purchase;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.EMM_PADSuppliersQuery;
import com.vellelia.erp.billentity.EMM_PRAAutoHead;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PR_SourceDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.MM_PADSuppliersQuery;
import com.vellelia.erp.billentity.MM_PRAutomaticSupplier;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.masterdata.SupplyListFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PurchaseRequisitionFormula extends EntityContextAction {

    @SuppressWarnings("unchecked")
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public int allocateVendor(boolean useAutomaticSupplier, boolean shouldSelectVendor) throws Throwable{
    	RichDocument doc = getDocument();
    	MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());

    	if (useAutomaticSupplier) {
    		int isSourceDetermination = TypeConvertor.toInteger(doc.getHeadFieldValue("IsSourceDetermination"));
    		if (isSourceDetermination <= 0) { // 未选中自动分配供应商参数时直接返回
    			return -1;
    		}
		}
    	
    	Long PRDtlOID = this.getDocument().getCurrentOID("EMM_PurchaseRequisitionDtl");
    	EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition.emm_purchaseRequisitionDtl(PRDtlOID);
		if (PRDtlOID <= 0) {
			doc.setMessage("请选择一个明细行");
			return -1;
		}
		
    	List<EMM_PR_SourceDtl> prSourceDtls = purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID);
    	int sourceCount = prSourceDtls.size();

    	if (sourceCount == 0) {
    		// The message is shown only when a delivery date is set, but the vendor fields are
    		// cleared either way.
    		if(prDtl.getDeliveryDate() > 0) {
    			doc.setMessage("不可能分配一个供应源");
    		}
    		setVendorID(0L, 0L, 0L, 0L, 0L, 0L);
    		return 0;
    	} 
    	if (sourceCount == 1){
    		setVendorID(purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getVendorID(), 
        			purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getPurchaseOrganizationID(), 
        			purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getPurchaseInfoRecordID(), 
        			purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getOrderUnitID(), 
        			purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getAgreementID(), 
        			new Long(purchaseRequisition.emm_pR_SourceDtls("POID", PRDtlOID).get(0).getAgreementItemNo()));
    		
    		return 1;
    	}
		if (sourceCount > 1) {
			EMM_PR_SourceDtl sourceDtl = null;
			boolean matched = false;
			/*
			 * 分配供应源的开关，如果是false，则进入下面的setVendorID 分支  ，进入下面的if分支时，会把找到的符合条件的sourceDtl分配给prDtl
			 */
			if (shouldSelectVendor) {
				for (EMM_PR_SourceDtl sourceDtlTemp : prSourceDtls) {
					// 固定供应商、信息记录、采购组织、工厂 都相同
					if (sourceDtlTemp.getPlantID() > 0) {
						// Plant only takes part when the source carries one, so a source without a
						// plant matches a line in any plant.
						matched = prDtl.getPlantID().equals(sourceDtlTemp.getPlantID())
								&& prDtl.getFixedVendorID().equals(sourceDtlTemp.getVendorID())
								&& prDtl.getInfoRecordID().equals(sourceDtlTemp.getPurchaseInfoRecordID())
								&& prDtl.getPurchasingOrganizationID().equals(sourceDtlTemp.getPurchaseOrganizationID());
					} else {
						matched = prDtl.getFixedVendorID().equals(sourceDtlTemp.getVendorID())
								&& prDtl.getInfoRecordID().equals(sourceDtlTemp.getPurchaseInfoRecordID())
								&& prDtl.getPurchasingOrganizationID().equals(sourceDtlTemp.getPurchaseOrganizationID());
					}
					// The first matching source in list order wins; later matches are ignored.
					if (matched) {
						sourceDtl = sourceDtlTemp;
						break;
					}
				}
			}
			// matched stays false when shouldSelectVendor is false, so the vendor fields are then
			// cleared even if a source would have matched.
			if (matched) {			
				setVendorID(sourceDtl.getVendorID(), sourceDtl.getPurchaseOrganizationID(), sourceDtl.getPurchaseInfoRecordID(), sourceDtl.getOrderUnitID()
						, sourceDtl.getAgreementID(),(long) sourceDtl.getAgreementItemNo());
			} else {
				setVendorID(0L, 0L, 0L, 0L, 0L, 0L);
    		}
			// This message is set in the several-sources case whether or not a source was
			// assigned, and the source count is returned.
			doc.setMessage("请选择一个供应源");
			return sourceCount;
		}
		return -1;
		
	}
    @SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setSuppliersQueryVendorCount() throws Throwable{

    	List<EMM_PADSuppliersQuery> padSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this._context).emm_pADSuppliersQuerys();
    	Map<Long, BigDecimal> sourceCounterMap = new HashMap();
    	for (EMM_PADSuppliersQuery padSuppliersQuery : padSuppliersQuerys) {
    		Long POID=padSuppliersQuery.getOID();
    		Long SOID=padSuppliersQuery.getSOID();
			MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(SOID).load();
			// A missing requisition or line ends the whole pass, so later rows keep their previous
			// vendor count.
			if(purchaseRequisition == null) {
				return;
			}

			EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition.emm_purchaseRequisitionDtl(POID);
			if (prDtl == null) {
				return;
			}
			int sourceCount = findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, true);	
			if(sourceCount==1) {
				sourceCounterMap.put(purchaseRequisition.emm_pR_SourceDtls().get(0).getVendorID(), prDtl.getBusinessQuantity());
			}	
			// Rows with zero or one source are left with their current vendor count.
			if(sourceCount > 1) {
				padSuppliersQuery.setVendorCount(1);
			}
		}
    }
    
    @SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setSuppliersQuerySingleVendor() throws Throwable{
    	RichDocument doc = this._context.getRichDocument();
    	doc.addDirtyTableFlag("EMM_PADSuppliersQuery");
    	List<EMM_PADSuppliersQuery> padSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this.getMidContext()).emm_pADSuppliersQuerys();
    	Map<Long, BigDecimal> sourceCounterMap = new HashMap();
    	int select=0;
    	for (EMM_PADSuppliersQuery padSuppliersQuery : padSuppliersQuerys) {
    		Long POID=padSuppliersQuery.getOID();
    		Long SOID=padSuppliersQuery.getSOID();
    		if(padSuppliersQuery.getSelect_NODB()==1) {
    			select=1;
        		// Any selected row with several vendors stops the whole run, and rows handled
        		// before it keep their changes.
        		if(padSuppliersQuery.getVendorCount()>0) {
        			doc.setMessage("选中的明细存在多供应商");
    				return;
    			}
        		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(SOID).load();
    			EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition == null ? null : purchaseRequisition.emm_purchaseRequisitionDtl(POID);
    			if(purchaseRequisition == null || prDtl==null) {
    				return;
    			}
    			// The old source details are removed before the check below, so a line skipped
    			// there ends up with no source details at all.
    			deleteSourceDtlsByPOID(purchaseRequisition, prDtl.getOID());
				
    			// A line is skipped only when it has both a fixed vendor and the RFQ flag; either
    			// one alone does not skip it.
    			if(prDtl.getFixedVendorID()>0 && prDtl.getRfqIdentifying()>0) {
    				this.getMidContext().getRichDocument().setMessage("选中的明细存在已分配或设置没有供应商");
    				continue;
    			}
    			int sourceCount = findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, true);	
    			if(sourceCount==1) {
    				assignFirstSourceVendor(purchaseRequisition, prDtl);
    				padSuppliersQuery.setFixedVendorID(prDtl.getFixedVendorID());
    				sourceCounterMap.put(purchaseRequisition.emm_pR_SourceDtls().get(0).getVendorID(), prDtl.getBusinessQuantity());
    			}
    		}
		}
    	// select records whether any row was selected at all; the message appears only when none
    	// was.
    	if(select==0) {
        	doc.setMessage("请选择一条或多条数据");
    		return;
    	}
    }
    
    @SuppressWarnings("unchecked")
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setSuppliersQueryQuantity() throws Throwable{
    	RichDocument doc = this._context.getRichDocument();
    	doc.addDirtyTableFlag("EMM_PADSuppliersQuery");
    	List<EMM_PADSuppliersQuery> padSuppliersQuerys = MM_PADSuppliersQuery.parseEntity(this._context).emm_pADSuppliersQuerys();
    	Long SOID=0L;
    	Long POID=0L;
    	for (EMM_PADSuppliersQuery padSuppliersQuery : padSuppliersQuerys) {
    		if(padSuppliersQuery.getSelect_NODB()==1) {
    			// Several selected rows are accepted only when they share the same line OID.
    			if(POID>0 && !POID.equals(padSuppliersQuery.getOID())) {
    				doc.setMessage("请选择一条数据");
    				return;
    			}
    			POID=padSuppliersQuery.getOID();   
        		SOID=padSuppliersQuery.getSOID();
    		}
    	}
    	// Nothing selected is reported as having no usable supplier.
    	if(SOID==0 || POID==0) {
    		throw new Exception("该采购申请没有可用的供应商");
    	}
    	Map<Long, BigDecimal> sourceCounterMap = new HashMap();
    	Boolean useAutomaticSupplier=true;
		MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(SOID).load();
		if(purchaseRequisition == null) {
			return;
		}
    	EMM_PurchaseRequisitionDtl prDtl = purchaseRequisition.emm_purchaseRequisitionDtl(POID);
		if (prDtl == null) {
			return;
		}
		// Existing source details are deleted first so the determination below rebuilds them from
		// scratch.
		deleteSourceDtlsByPOID(purchaseRequisition, prDtl.getOID());
		
		int sourceCount=0;
		sourceCount = findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, useAutomaticSupplier);
    	if (sourceCount < 1) {
			throw new Exception("该采购申请没有可用的供应商");
		} 
		// A single source is refused here, since this path only opens the selection dialog for
		// lines with more than one.
		if (sourceCount == 1) {
			doc.setMessage("请选择单供应商数据");
			return;
		}
		if (sourceCount > 1) {
			StringBuffer strFilter = new StringBuffer();
			Boolean isBatchOperation=false;
			// The filter is always empty here, e.g. Macro_SearchVendor(1001,2002,'').
			String onLoadValue="Macro_SearchVendor("+POID+","+SOID+",'"+strFilter.toString()+"')";
			JSONObject jso_para = new JSONObject();
			jso_para.put("FormKey","MM_PRAutomaticSupplier");
			jso_para.put("OnLoad", onLoadValue);
			doc.appendUICommand(new UICommand("ERPShowModal", jso_para));
		}
		
	}
    
    
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void setAutoVendor(Long OID) throws Throwable{
    	EMM_PurchaseRequisitionDtl prDtl = EMM_PurchaseRequisitionDtl.loader(this._context).OID(OID).load();
    	if(prDtl == null) {
    		return;
    	}
    	MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.loader(this._context).BillID(prDtl.getSOID()).load();
    	Map<Long, BigDecimal> sourceCounterMap = new HashMap();
    	// The sources are rebuilt first, and the loop below copies those new rows into the
    	// MM_PRAutomaticSupplier grid.
    	deleteSourceDtlsByPOID(purchaseRequisition, prDtl.getOID());
    	findSupplyForRequisition(purchaseRequisition, prDtl, sourceCounterMap, true);	
    
    	MM_PRAutomaticSupplier purchaseRequisitionAuto = MM_PRAutomaticSupplier.parseEntity(this._context);
    	EMM_PRAAutoHead perAutoHead = purchaseRequisitionAuto.emm_pRAAutoHead();
    	perAutoHead.setMaterialID(prDtl.getMaterialID());
    	perAutoHead.setBusinessQuantity(prDtl.getBaseQuantity());
    	perAutoHead.setBusinessUnitID(prDtl.getBusinessUnitID());
    	perAutoHead.setDocumentNumber(purchaseRequisition.getDocumentNumber());
    	List<EMM_PR_SourceDtl> prSourceDtls=purchaseRequisition.emm_pR_SourceDtls("POID",OID);
    	for (EMM_PR_SourceDtl prSourceDtl : prSourceDtls) {
    		EMM_PR_SourceDtl perSourceDtl = purchaseRequisitionAuto.newEMM_PR_SourceDtl();
    		perSourceDtl.setPOID(prSourceDtl.getPOID());
    		perSourceDtl.setVendorID(prSourceDtl.getVendorID());
    		perSourceDtl.setPurchaseInfoRecordID(prSourceDtl.getPurchaseInfoRecordID());
    		perSourceDtl.setPlantID(prSourceDtl.getPlantID());
    		perSourceDtl.setPurchaseOrganizationID(prSourceDtl.getPurchaseOrganizationID());
    		perSourceDtl.setNetPrice(prSourceDtl.getNetPrice());
    		perSourceDtl.setCurrencyID(prSourceDtl.getCurrencyID());
    		perSourceDtl.setOrderUnitID(prSourceDtl.getOrderUnitID());
		}
    	
	}
    
    private void assignFirstSourceVendor(MM_PurchaseRequisition purchaseRequisition, EMM_PurchaseRequisitionDtl prDtl) throws Throwable {
		List<EMM_PR_SourceDtl> sourceDtls = purchaseRequisition.emm_pR_SourceDtls("POID", prDtl.getOID());
		if (sourceDtls != null && sourceDtls.size() > 0) {
			EMM_PR_SourceDtl sourceDtl = sourceDtls.get(0);
			// The first source is used, and both agreement values are passed as 0.
			setVendorID(prDtl.getOID(), prDtl.getSOID(), sourceDtl.getVendorID(), sourceDtl.getPurchaseOrganizationID(), sourceDtl.getPurchaseInfoRecordID(), sourceDtl.getOrderUnitID(), 0L, 0L);
		}
    }
    
    private int findSupplyForRequisition(MM_PurchaseRequisition purchaseRequisition, EMM_PurchaseRequisitionDtl prDtl, Map<Long, BigDecimal> sourceCounterMap, Boolean useAutomaticSupplier) throws Throwable {
    	// 2: 自动分配供应商, 1: 采购申请
    	return new SupplyListFormula(getMidContext()).findSupplyForPurchaseRequisition(useAutomaticSupplier ? 2 : 1, purchaseRequisition, prDtl);
    }


    @FunctionSetValue
    public void changeDeliveryPlanRowData(Long OID) throws Throwable{
    	MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this.getMidContext());
    	EMM_PurchaseRequisitionDtl dtl=purchaseRequisition.emm_purchaseRequisitionDtl(OID);
		if(dtl == null) {
			return;
		}
		Long allategories=	dtl.getAccountAssignmentCategoryID();
		if(allategories==0) {
			return;
		}  
		AccountAssignmentCategory AACcategory=AccountAssignmentCategory.load(this.getMidContext(), allategories);
		// Lines whose category code is U, in any case, get no account-assignment row.
		if(AACcategory.getCode().equalsIgnoreCase("U")) {
			return;
		}  
		List<EMM_PR_AccountAssignDtl> dtls=purchaseRequisition.emm_pR_AccountAssignDtls("POID",OID);
		EMM_PR_AccountAssignDtl accountAssign=null;
		// A default row with sequence 1 and the full line quantity is created only when the line
		// has none; the means is reset to 0.
		if(dtls == null || dtls.size()==0){
			accountAssign = purchaseRequisition.newEMM_PR_AccountAssignDtl();
			accountAssign.setSequence(1);
			accountAssign.setBusinessQuantity(dtl.getBusinessQuantity());
			dtl.setAccountAssignmentMeans(0);
		}
	 	
    }
    
    /**
     * 重新计算科目分配明细的数量或百分比
     */
    @FunctionSetValue
    public BigDecimal sumSubjectlinesDataItem(Long OID) throws Throwable {
    	MM_PurchaseRequisition purchaseRequisition = MM_PurchaseRequisition.parseEntity(this._context);
    	List<EMM_PR_AccountAssignDtl> dtls=purchaseRequisition.emm_pR_AccountAssignDtls("POID",OID);
    	EMM_PurchaseRequisitionDtl dtl=purchaseRequisition.emm_purchaseRequisitionDtl(OID);
    	if(dtl == null) {
    		return BigDecimal.ZERO;
    	}  
    	
 		BigDecimal number = BigDecimal.ZERO;
 		String error="";
 		adjustAccountAssignmentMeans(dtls, dtl);
 		for (EMM_PR_AccountAssignDtl prAccountAssignDtl : dtls) {
 			prAccountAssignDtl.setLineCheck_NODB("");
 			// With means 1 and a line quantity of zero or less, no branch runs, so the rows keep
 			// their values and the last row's check text is cleared.
 			if(dtl.getAccountAssignmentMeans() == 1 && dtl.getBusinessQuantity().compareTo(BigDecimal.ZERO) > 0) {
 				number = number.add(prAccountAssignDtl.getBusinessQuantity());
 				if(number.compareTo(dtl.getBusinessQuantity()) > 0) {
 					// The row that pushes the running total past the line quantity is cut back to
 					// what remains, e.g. quantity 10 with rows 4, 5, 3 gives running sums 4, 9,
 					// 12, so the third row becomes 10 - 12 + 3 = 1 and the total is held at 10.
 					prAccountAssignDtl.setBusinessQuantity(dtl.getBusinessQuantity().subtract(number).add(prAccountAssignDtl.getBusinessQuantity()));
 					number=dtl.getBusinessQuantity(); 					
 				}
 				// Dividing to 8 decimals with half-up rounding keeps exact ratios, e.g. line
 				// quantity 10 with rows 4, 5, 1 gives 0.4, 0.5, 0.1; the quantity > 0 check above
 				// keeps the divisor nonzero.
 				BigDecimal percentage = prAccountAssignDtl.getBusinessQuantity().divide(dtl.getBusinessQuantity(), 8, BigDecimal.ROUND_HALF_UP);	
 				prAccountAssignDtl.setPercentage((percentage.compareTo(BigDecimal.ZERO) > 0 ? percentage : BigDecimal.ZERO));
 				error = number.compareTo(dtl.getBusinessQuantity()) == 0 ? ""
 						: "科目分配累计数量为" + number + ";不等于数量" + dtl.getBusinessQuantity();
 			} else if(dtl.getAccountAssignmentMeans() == 2) {
 				// Means 2 treats the percentages as fractions that must add up to 1, and each
 				// quantity is derived from them.
 				number = number.add(prAccountAssignDtl.getPercentage());
 				if(number.compareTo(BigDecimal.ONE) > 0) {
 					// Same capping in percentage mode: rows 0.5 and 0.7 give a running sum of 1.2,
 					// so the second row becomes 1 - 1.2 + 0.7 = 0.5.
 					prAccountAssignDtl.setPercentage(BigDecimal.ONE.subtract(number).add(prAccountAssignDtl.getPercentage())); 					
 					number=BigDecimal.ONE;
 				}
 				// Negative quantities from negative percentages are stored as zero.
 				BigDecimal quantity = dtl.getBusinessQuantity().multiply(prAccountAssignDtl.getPercentage());
 				prAccountAssignDtl.setBusinessQuantity((quantity.compareTo(BigDecimal.ZERO) > 0 ? quantity : BigDecimal.ZERO));
 				error = number.compareTo(BigDecimal.ONE) == 0 ? ""
 						: "科目分配累计数量为" + number + ";不等于1";

 			} else if(dtl.getAccountAssignmentMeans() == 0) {
 				// With means 0 the first row takes the whole quantity at 100% and every other row
 				// is deleted.
 				if(prAccountAssignDtl.equals(dtls.get(0))) {
 					prAccountAssignDtl.setBusinessQuantity(dtl.getBusinessQuantity());
 					prAccountAssignDtl.setPercentage(BigDecimal.ONE);
 				} else {
 					purchaseRequisition.deleteEMM_PR_AccountAssignDtl(prAccountAssignDtl);
 				}
 				continue;
			}
 			// Only the last row shows the mismatch text, and it reflects the total over all rows.
 			if(prAccountAssignDtl.equals(dtls.get(dtls.size() - 1))) {
 				prAccountAssignDtl.setLineCheck_NODB(error);
 			}
 		}	
 		validateAccountAssignment(dtl, dtls);
	 	return dtl.getBusinessQuantity();
    }
    
}
