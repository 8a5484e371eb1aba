/*
 * Copies the prices quoted on the request-for-quotation document in the current context into
 * purchasing info records, builds purchasing-BOM component rows, and checks vendors and rows.
 * infoUpdate reads each RFQ row's update mode (A, B or C), then finds or creates the info record
 * for that material and the RFQ vendor. The private fill helpers copy RFQ fields onto the head,
 * detail, validity and condition rows. addConditionRecord links each validity row to its condition
 * detail by OID. The deletion loops later find them again by that link.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_ConditionType;
import com.vellelia.erp.billentity.EMM_ItemCategories;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordCondDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordValid;
import com.vellelia.erp.billentity.EMM_RE_ComponentOverView;
import com.vellelia.erp.billentity.EMM_RequestForQuotationDtl;
import com.vellelia.erp.billentity.EMM_RequestForQuotationHead;
import com.vellelia.erp.billentity.EPP_BOMUsage;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.MM_RequestForQuotation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class RFQFormula extends EntityContextAction{
	
	public RFQFormula(RichDocumentContext _context) {
		super(_context);
	}
	//按照维护信息记录更新方式更新信息记录
	public void infoUpdate() throws Throwable{
		MM_RequestForQuotation rfq = MM_RequestForQuotation.parseEntity(getMidContext());
		List<EMM_RequestForQuotationDtl> rfqDtls = rfq.emm_requestForQuotationDtls();
		EMM_PurchaseInfoRecordHead info = null;
		for(EMM_RequestForQuotationDtl rfqDtl : rfqDtls){
			if(rfqDtl.getInfoUpdate().equalsIgnoreCase("A")){
				// The lookup key is the material on the row plus the vendor on the RFQ head. The
				// purchasing organization and plant are matched later, on the detail and validity
				// rows.
				info = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialID(rfqDtl.getMaterialID()).VendorID(rfq.getVendorID()).load();
				//信息记录不存在,则新建
				if(info == null){						
					MM_PurchaseInfoRecord poinfo = newBillEntity(MM_PurchaseInfoRecord.class);
					EMM_PurchaseInfoRecordHead poinfohead = poinfo.emm_purchaseInfoRecordHead();
					fillInfoRecordHead(poinfohead, rfqDtl, rfq);
					EMM_PurchaseInfoRecordDtl poinfodtl = poinfo.newEMM_PurchaseInfoRecordDtl();
					fillInfoRecordDtl(poinfodtl, rfqDtl, rfq);
					
					// The condition records are loaded by the RFQ row's OID, so they are the
					// pricing conditions entered on this row.
					List<EGS_ConditionRecord> cdrlist = EGS_ConditionRecord.loader(getMidContext()).OID(rfqDtl.getOID()).loadList();
					if(cdrlist != null){
						for(EGS_ConditionRecord cdr : cdrlist){
							// Only condition records with a positive condition type are copied;
							// the others are ignored.
							if(cdr.getConditionTypeID() > 0){
								addConditionRecord(rfq,rfqDtl,poinfo,cdr,false);
							}
						}
					}
					this.save(poinfo);
				}
				//信息记录存在
				else{
					Long fid = info.getOID();
					MM_PurchaseInfoRecord poinfo = MM_PurchaseInfoRecord.load(getMidContext(),fid);
					List<EMM_PurchaseInfoRecordCondDtl> validList = null;
					EMM_PurchaseInfoRecordDtl poinfodtl = null;
					// Two candidate detail sets, both with info type 3 and the RFQ's purchasing
					// organization. List2 has plant value -1 and list1 has the row's plant. List1
					// wins when both match.
					List<EMM_PurchaseInfoRecordDtl> poinfodtlList2 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordDtls(), 
							EntityUtil.toMap("InfoType",3,"PurchasingOrganizationID",rfq.getPurchasingOrganizationID(),"PlantID",-1));
					List<EMM_PurchaseInfoRecordDtl> poinfodtlList1 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordDtls(), 
							EntityUtil.toMap("InfoType",3,"PurchasingOrganizationID",rfq.getPurchasingOrganizationID(),"PlantID",rfqDtl.getPlantID()));
				
					//信息记录同时没有指定工厂,或者没有指定采购组织的值更新          			   	
					if((poinfodtlList1 == null || poinfodtlList1.size() == 0) && (poinfodtlList2 == null || poinfodtlList2.size() == 0)){
						poinfodtl = poinfo.newEMM_PurchaseInfoRecordDtl();
						fillInfoRecordDtl(poinfodtl, rfqDtl, rfq);
					}
					//信息记录指定了工厂的值更新
					else if(poinfodtlList1 != null && poinfodtlList1.size() > 0){
						// Only the first match is updated. Just the source-quotation references
						// change; organization, plant and info type stay as they are.
						poinfodtl = poinfodtlList1.get(0);
						poinfodtl.setSrcQuotationBillID(rfq.getBillID());
						poinfodtl.setRFQNo(rfq.getDocumentNumber());
						poinfodtl.setRFQbilldtlID(rfqDtl.getOID());
						poinfodtl.setRfqrow(String.valueOf(rfqDtl.getSequence()));   						
					}
					//信息记录没有指定工厂的值更新
					else if(poinfodtlList2 != null && poinfodtlList2.size() > 0){
						poinfodtl = poinfodtlList2.get(0);
						poinfodtl.setSrcQuotationBillID(rfq.getBillID());
						poinfodtl.setRFQNo(rfq.getDocumentNumber());
						poinfodtl.setRFQbilldtlID(rfqDtl.getOID());
						poinfodtl.setRfqrow(String.valueOf(rfqDtl.getSequence()));    						
					}
					
					// Validity rows are matched the same way as the details, so the price data
					// that is replaced follows the same plant choice.
					List<EMM_PurchaseInfoRecordValid> poinfoValidlist1 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordValids(),
							EntityUtil.toMap("ValidInfoType",3,"ValidPurchasingOrgID",rfq.getPurchasingOrganizationID(),"ValidPlantID",rfqDtl.getPlantID()));
					List<EMM_PurchaseInfoRecordValid> poinfoValidlist2 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordValids(),
							EntityUtil.toMap("ValidInfoType",3,"ValidPurchasingOrgID",rfq.getPurchasingOrganizationID(),"ValidPlantID",-1));
					
					List<EGS_ConditionRecord> cdrlist = EGS_ConditionRecord.loader(getMidContext()).OID(rfqDtl.getOID()).loadList();
					// No matching validity exists, so the RFQ conditions are added beside the
					// price data already there, with the row's own plant.
					if((poinfoValidlist1 == null || poinfoValidlist1.size() == 0) && (poinfoValidlist2 == null || poinfoValidlist2.size() == 0)){  //信息记录在维护了价格信息的同时都没有指定工厂
						for(EGS_ConditionRecord cdr: cdrlist){
							if(cdr.getConditionTypeID() > 0){
								addConditionRecord(rfq,rfqDtl,poinfo,cdr,false);
							}
						}
					}
					else if(poinfoValidlist1 != null && poinfoValidlist1.size() > 0){   //信息记录指定了工厂
						// The condition details under each validity are deleted first, found by
						// POID equal to the validity OID. Then the validity itself is deleted.
						// Deleting only the validity would leave its condition details in the
						// record.
						for(EMM_PurchaseInfoRecordValid valid:poinfoValidlist1){
							validList = poinfo.emm_purchaseInfoRecordCondDtls("POID",valid.getOID());
							if(validList != null && validList.size() > 0){
								for(EMM_PurchaseInfoRecordCondDtl pocdtl : validList){
									poinfo.deleteEMM_PurchaseInfoRecordCondDtl(pocdtl);
								}
							}
							poinfo.deleteEMM_PurchaseInfoRecordValid(valid);
						}
						for(EGS_ConditionRecord cdr: cdrlist){
							if(cdr.getConditionTypeID() > 0){
									addConditionRecord(rfq,rfqDtl,poinfo,cdr,false);
							}
						}
					}
					else if(poinfoValidlist2 != null && poinfoValidlist2.size() > 0 && 
									(poinfoValidlist1 == null || poinfoValidlist1.size() == 0)){   //信息记录没有指定工厂
						for(EMM_PurchaseInfoRecordValid valid:poinfoValidlist2){
							validList = poinfo.emm_purchaseInfoRecordCondDtls("POID",valid.getOID());
							if(validList != null && validList.size() > 0){
								for(EMM_PurchaseInfoRecordCondDtl pocdtl : validList){
									poinfo.deleteEMM_PurchaseInfoRecordCondDtl(pocdtl);
								}
							}
							poinfo.deleteEMM_PurchaseInfoRecordValid(valid);
						}
						for(EGS_ConditionRecord cdr: cdrlist){
							if(cdr.getConditionTypeID() > 0){
								addConditionRecord(rfq,rfqDtl,poinfo,cdr,true);
							}
						}
					}
					this.save(poinfo);
				}
			}
			// Mode B works on the row's plant only: it updates or creates that detail and replaces
			// only that plant's validities.
			if(rfqDtl.getInfoUpdate().equalsIgnoreCase("B")){
				info = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialID(rfqDtl.getMaterialID()).VendorID(rfq.getVendorID()).load();
				if(info == null){
					
					MM_PurchaseInfoRecord poinfo = newBillEntity(MM_PurchaseInfoRecord.class);
					EMM_PurchaseInfoRecordHead poinfohead = poinfo.emm_purchaseInfoRecordHead();
					fillInfoRecordHead(poinfohead, rfqDtl, rfq);
					EMM_PurchaseInfoRecordDtl poinfodtl = poinfo.newEMM_PurchaseInfoRecordDtl();
					fillInfoRecordDtl(poinfodtl, rfqDtl, rfq);
					
					List<EGS_ConditionRecord> cdrlist = EGS_ConditionRecord.loader(getMidContext()).OID(rfqDtl.getOID()).loadList();
		    		for(EGS_ConditionRecord cdr: cdrlist){
		    			if(cdr.getConditionTypeID() > 0){
		    				addConditionRecord(rfq,rfqDtl,poinfo, cdr,false);
		    			}
		    		}
		    		this.save(poinfo);
				}
				else{
					Long fid = info.getOID();
					MM_PurchaseInfoRecord poinfo = MM_PurchaseInfoRecord.load(getMidContext(),fid);
					List<EMM_PurchaseInfoRecordCondDtl> validList = null;
					EMM_PurchaseInfoRecordDtl poinfodtl = null;
					List<EMM_PurchaseInfoRecordDtl> poinfodtlList1 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordDtls(),
							EntityUtil.toMap("InfoType",3,"PurchasingOrganizationID",rfq.getPurchasingOrganizationID(),"PlantID",rfqDtl.getPlantID()));
					if(poinfodtlList1 == null || poinfodtlList1.size() == 0){
						 poinfodtl = poinfo.newEMM_PurchaseInfoRecordDtl();
						 fillInfoRecordDtl(poinfodtl, rfqDtl, rfq);
					}
					else{
						poinfodtl = poinfodtlList1.get(0);
						poinfodtl.setSrcQuotationBillID(rfq.getBillID());
						poinfodtl.setRFQNo(rfq.getDocumentNumber());
						poinfodtl.setRFQbilldtlID(rfqDtl.getOID());
						poinfodtl.setRfqrow(String.valueOf(rfqDtl.getSequence()));   						
					}
					
					List<EMM_PurchaseInfoRecordValid> poinfoValidlist1 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordValids(),
							EntityUtil.toMap("ValidInfoType",3,"ValidPurchasingOrgID",rfq.getPurchasingOrganizationID(),"ValidPlantID",rfqDtl.getPlantID()));
					List<EGS_ConditionRecord> cdrlist = EGS_ConditionRecord.loader(getMidContext()).OID(rfqDtl.getOID()).loadList();
					// With no validity for this plant, the conditions are added beside the
					// existing price data.
					if(poinfoValidlist1 == null || poinfoValidlist1.size() == 0){
							for(EGS_ConditionRecord cdr: cdrlist){
								if(cdr.getConditionTypeID() > 0){
									addConditionRecord(rfq,rfqDtl,poinfo,cdr,false);  
								}
							}
					}	
					else if(poinfoValidlist1.size() > 0){
						// Same delete-then-add order as in mode A, limited to validities for this
						// plant.
						for(EMM_PurchaseInfoRecordValid valid:poinfoValidlist1){
							validList = poinfo.emm_purchaseInfoRecordCondDtls("POID",valid.getOID());
							if(validList != null && validList.size() > 0){
								for(EMM_PurchaseInfoRecordCondDtl pocdtl : validList){
									poinfo.deleteEMM_PurchaseInfoRecordCondDtl(pocdtl);
								}
							}
							poinfo.deleteEMM_PurchaseInfoRecordValid(valid);
						}
						for(EGS_ConditionRecord cdr: cdrlist){
							if(cdr.getConditionTypeID() > 0){
								addConditionRecord(rfq,rfqDtl,poinfo,cdr,false);
							}
						}
					}
					this.save(poinfo);
				}
			}
			// Mode C creates and replaces price data without a plant. It matches on plant value -1
			// and writes plant 0 onto new details, validities and condition details.
			if(rfqDtl.getInfoUpdate().equalsIgnoreCase("C")){
				info = EMM_PurchaseInfoRecordHead.loader(getMidContext()).MaterialID(rfqDtl.getMaterialID()).VendorID(rfq.getVendorID()).load();
				if(info == null){
					
					MM_PurchaseInfoRecord poinfo = newBillEntity(MM_PurchaseInfoRecord.class);
					EMM_PurchaseInfoRecordHead poinfohead = poinfo.emm_purchaseInfoRecordHead();
					fillInfoRecordHead(poinfohead, rfqDtl, rfq);
					EMM_PurchaseInfoRecordDtl poinfodtl = poinfo.newEMM_PurchaseInfoRecordDtl();
					fillInfoRecordDtl(poinfodtl, rfqDtl, rfq);
					// fillInfoRecordDtl has just copied the row's plant, so it is overwritten here
					// with 0.
					poinfodtl.setPlantID(0L);
					List<EGS_ConditionRecord> cdrlist = EGS_ConditionRecord.loader(getMidContext()).OID(rfqDtl.getOID()).loadList();
		    		for(EGS_ConditionRecord cdr: cdrlist){
		    			if(cdr.getConditionTypeID() > 0){
		    				addConditionRecord(rfq,rfqDtl,poinfo, cdr,true);
		    			}
		    		}
		    		this.save(poinfo);
				}
				else{
					Long fid = info.getOID();
					MM_PurchaseInfoRecord poinfo = MM_PurchaseInfoRecord.load(getMidContext(),fid);
					List<EMM_PurchaseInfoRecordCondDtl> validList = null;
					EMM_PurchaseInfoRecordDtl poinfodtl = null;
					List<EMM_PurchaseInfoRecordDtl> poinfodtlList2 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordDtls(),
							EntityUtil.toMap("InfoType",3,"PurchasingOrganizationID",rfq.getPurchasingOrganizationID(),"PlantID",-1));    				
					if(poinfodtlList2 == null || poinfodtlList2.size() == 0){
						poinfodtl = poinfo.newEMM_PurchaseInfoRecordDtl();
						fillInfoRecordDtl(poinfodtl, rfqDtl, rfq);
						// As on creation, the copied plant is overwritten with 0 on the new
						// detail.
						poinfodtl.setPlantID(0L);
					}
					else{
						poinfodtl = poinfodtlList2.get(0);
						poinfodtl.setSrcQuotationBillID(rfq.getBillID());
						poinfodtl.setRFQNo(rfq.getDocumentNumber());
						poinfodtl.setRFQbilldtlID(rfqDtl.getOID());
						poinfodtl.setRfqrow(String.valueOf(rfqDtl.getSequence()));
					}
					
					List<EMM_PurchaseInfoRecordValid> poinfoValidlist2 = EntityUtil.filter(poinfo.emm_purchaseInfoRecordValids(),
							EntityUtil.toMap("ValidInfoType",3,"ValidPurchasingOrgID",rfq.getPurchasingOrganizationID(),"ValidPlantID",-1));
					List<EGS_ConditionRecord> cdrlist = EGS_ConditionRecord.loader(getMidContext()).OID(rfqDtl.getOID()).loadList();
					if(poinfoValidlist2 == null || poinfoValidlist2.size() == 0){
							for(EGS_ConditionRecord cdr: cdrlist){
									if(cdr.getConditionTypeID() > 0){
										// Flag true also sets plant 0 on each added validity and
										// condition detail.
										addConditionRecord(rfq,rfqDtl,poinfo,cdr,true); 
									}
							}
					}
					else if(poinfoValidlist2.size() > 0){
						for(EMM_PurchaseInfoRecordValid valid:poinfoValidlist2){
							validList = poinfo.emm_purchaseInfoRecordCondDtls("POID",valid.getOID());
							if(validList != null && validList.size() > 0){
								for(EMM_PurchaseInfoRecordCondDtl pocdtl : validList){
									poinfo.deleteEMM_PurchaseInfoRecordCondDtl(pocdtl);
								}
							}
							poinfo.deleteEMM_PurchaseInfoRecordValid(valid);
						}
						for(EGS_ConditionRecord cdr: cdrlist){
							if(cdr.getConditionTypeID() > 0){
								addConditionRecord(rfq,rfqDtl,poinfo,cdr,true);
							}
						}
					}
					this.save(poinfo);
				}
			}
		}
	}
	//添加价格数据
	private void addConditionRecord(MM_RequestForQuotation rfq,EMM_RequestForQuotationDtl rfqDtl,MM_PurchaseInfoRecord poinfo,
														EGS_ConditionRecord cdr,boolean flag) throws Throwable{
		// Each call creates exactly one validity row with sequence 1 and one condition detail
		// under it. Three qualifying condition records therefore give three validity rows, each
		// with sequence 1.
		EMM_PurchaseInfoRecordValid poinfoValid = poinfo.newEMM_PurchaseInfoRecordValid();
		fillInfoRecordValid(poinfoValid,rfqDtl,rfq,1);
		EMM_PurchaseInfoRecordCondDtl pocdtl = poinfo.newEMM_PurchaseInfoRecordCondDtl();
		// The link is set before the fill so that the condition detail points at its validity. The
		// delete loops in infoUpdate rely on POID equal to the validity OID.
		pocdtl.setPOID(poinfoValid.getOID());
		fillInfoRecordCondDtl(pocdtl,rfqDtl,cdr,rfq);
		// The plant is zeroed after both fills, because the fills copy the RFQ row's plant.
		if(flag){
			poinfoValid.setValidPlantID(0L);
			pocdtl.setItemPlantID(0L);
		}
	}
	//维护信息头
	private EMM_PurchaseInfoRecordHead fillInfoRecordHead(EMM_PurchaseInfoRecordHead poinfohead,
														EMM_RequestForQuotationDtl rfqdtl,MM_RequestForQuotation rfq) throws Throwable{
		// A vendor or material ID that is not positive leaves its code empty and skips the
		// master-data load.
		String vencode = "";
		if(rfq.getVendorID() > 0){
			vencode = BK_Vendor.load(getMidContext(),rfq.getVendorID()).getCode();
		}
		String materialcode = "";
		if(rfqdtl.getMaterialID() > 0){
			materialcode = BK_Material.load(getMidContext(), rfqdtl.getMaterialID()).getCode();
		}
		// For example, vendor code V01 and material code M100 give V01_M100. A row with no
		// material gives V01_.
		poinfohead.setCode(String.format("%s_%s",vencode,materialcode));
		poinfohead.setName(rfqdtl.getShortText()+"-参考");
		poinfohead.setVendorID(rfq.getVendorID());
		// Exactly one of material and material group is kept: the material when the row has one,
		// otherwise the row's material group.
		if(rfqdtl.getMaterialID() > 0){
			poinfohead.setMaterialID(rfqdtl.getMaterialID());
			poinfohead.setMaterialGroupID(0L);
		}
		else{
			poinfohead.setMaterialID(0L);
			poinfohead.setMaterialGroupID(rfqdtl.getMaterialGroupID());
		}
		poinfohead.setPurchaseUnitID(rfqdtl.getUnitID());			
		return poinfohead; 
	}
	//维护信息项细节
	private EMM_PurchaseInfoRecordDtl fillInfoRecordDtl(EMM_PurchaseInfoRecordDtl poinfodtl,
							EMM_RequestForQuotationDtl rfq,MM_RequestForQuotation rfqhead) throws Throwable{
			poinfodtl.setPurchasingOrganizationID(rfqhead.getPurchasingOrganizationID());
			poinfodtl.setDocumentDate(rfqhead.getDocumentDate());
			poinfodtl.setSrcQuotationBillID(rfqhead.getBillID());
			poinfodtl.setRFQNo(rfqhead.getDocumentNumber());
			poinfodtl.setRFQbilldtlID(rfq.getOID());
			poinfodtl.setRfqrow(String.valueOf(rfq.getSequence()));
			poinfodtl.setPlantID(rfq.getPlantID());
			poinfodtl.setInfoType(rfq.getInfoType());
			return poinfodtl;
		}
	//信息记录有效期
	private void fillInfoRecordValid(EMM_PurchaseInfoRecordValid pocdt,
								EMM_RequestForQuotationDtl rfqdl,
								MM_RequestForQuotation rfq,
								int seq) throws Throwable {
		pocdt.setSequence(seq);
		pocdt.setValidInfoType(rfqdl.getInfoType());
		pocdt.setValidPurchasingOrgID(rfq.getPurchasingOrganizationID());
		pocdt.setValidPlantID(rfqdl.getPlantID());
		pocdt.setValidDateFrom(rfq.getValidityStart());
		pocdt.setValidDateEnd(rfq.getValidityEnd());
		
	}
	//信息记录条件数据
	private EMM_PurchaseInfoRecordCondDtl fillInfoRecordCondDtl(EMM_PurchaseInfoRecordCondDtl pocdtl,
									EMM_RequestForQuotationDtl rfqdtl, 
									EGS_ConditionRecord cdr,MM_RequestForQuotation rfq) throws Throwable{
		// Both condition types are loaded by code on every call. When the copied type equals the
		// first one, it is swapped for the second. Any other type is kept as it is.
		EGS_ConditionType ct1 = EGS_ConditionType.loader(getMidContext()).Code("A_M_PBXX").load();
		EGS_ConditionType ct2 = EGS_ConditionType.loader(getMidContext()).Code("A_M_PB00").load();
		pocdtl.setItemPurchasingOrgID(rfq.getPurchasingOrganizationID());
		pocdtl.setItemPlantID(rfqdtl.getPlantID());
		pocdtl.setConditionTypeID(cdr.getConditionTypeID());
		if(pocdtl.getConditionTypeID().equals(ct1.getOID())){
			pocdtl.setConditionTypeID(ct2.getOID());
		}
		// Usage A and application M are written as fixed values for every condition detail.
		pocdtl.setConditionUsage("A");			
		pocdtl.setApplication("M");			
		// The condition value becomes the net price, and the condition unit quantity and unit
		// become the pricing quantity and its unit. For example, a value of 50 per 10 pieces is
		// stored as price 50, amount 10, unit piece.
		pocdtl.setNetPrice(cdr.getConditionValue());
		pocdtl.setNetPriceCurrencyID(cdr.getConditionValueCurrencyID());
		pocdtl.setNetPriceAmount(cdr.getConditionUnitQuantity());
		pocdtl.setNetPriceAmountUnitID(cdr.getConditionUnitID());
		pocdtl.setItemValidDateFrom(rfq.getValidityStart());
		pocdtl.setItemValidDateEnd(rfq.getValidityEnd());
		return pocdtl;
	}
	//检查供应商
	public int checkVendor(Long vendorID,Long fid) throws Throwable{
		List<EMM_RequestForQuotationHead> rfqlist = EMM_RequestForQuotationHead.loader(getMidContext()).VendorID(vendorID).CheckID(fid).loadList();
		if(rfqlist == null || rfqlist.size() == 0){
			return 0;
		}
		else{
			return 1;
		}
	}
	
	//检查行数据是否满足条件
	@FunctionSetValue
	public boolean checkRowData() throws Throwable{
		String mark = "";
		MM_RequestForQuotation rfq = MM_RequestForQuotation.parseEntity(getMidContext());
		List<EMM_RequestForQuotationDtl>  rfqdtllist = rfq.emm_requestForQuotationDtls();
		
		// Only rows whose item category code is D (in either case) are checked. The first such row
		// without service data stops the check with an exception naming its sequence, so later
		// rows are not checked.
		for(EMM_RequestForQuotationDtl dtl: rfqdtllist){
			mark = getItemCategoryCode(dtl.getItemCategoryID());
			if(mark.equalsIgnoreCase("D")){
				// Service rows belong to an RFQ row through POID equal to that row's OID.
				List rfqServicesDtllist = rfq.emm_rFQ_ServicesDtls("POID", dtl.getOID());
				if(rfqServicesDtllist.size() == 0 ){
			    	throw new Exception(String.format("第 %s 行没有定义服务数据。",dtl.getSequence()));
				}
			}
		}
		// Reaching here means every category-D row has at least one service row.
		return true;
	}
	//获取项目类别码
	private String getItemCategoryCode(Long ItemCategoryID) throws Throwable{
		// The category is loaded by ID and its code returned for the caller to compare.
		EMM_ItemCategories ItemCategory = EMM_ItemCategories.load(getMidContext(), ItemCategoryID);
		return  ItemCategory.getCode();
	}
	//采购BOM展开
	public void doExplodeBOM(Long oid,boolean notClear) throws Throwable{
		MM_RequestForQuotation rfq = MM_RequestForQuotation.parseEntity(getMidContext());
		EMM_RequestForQuotationDtl dtl = rfq.emm_requestForQuotationDtl(oid);
		if(dtl == null){
			// An oid that does not belong to this RFQ leaves the document unchanged.
			return ;
		}
		// The item category code is evaluated by formula in the current context rather than read
		// from dtl. Only code L, in either case, continues.
		String itemCategory = TypeConvertor.toString(this.evalFormula("GetProp(ItemCategoryID,code)", ""));
		if(!itemCategory.equalsIgnoreCase("L")){
			return ;
		}
		// The existing components of this row are those whose POID equals oid.
		List<EMM_RE_ComponentOverView> comOverViewList = EntityUtil.filter(rfq.emm_rE_ComponentOverViews(), EntityUtil.toMap("POID",oid));
		if (notClear) {
			if (comOverViewList.size() > 0) {
				return ;
			}
    	}else {
			for(EMM_RE_ComponentOverView comOverView: comOverViewList){
	    		rfq.deleteEMM_RE_ComponentOverView(comOverView);
	    	}
    	}
		Long plantID = dtl.getPlantID();
		Long materialID = dtl.getMaterialID();
		// Explosion needs a positive plant, a positive material and a nonzero quantity. Otherwise,
		// in clearing mode, the old components are gone and none are added.
		if(plantID > 0 && materialID > 0 && dtl.getQuantity().compareTo(BigDecimal.ZERO) != 0){//如果条件满足则展开BOM
			BigDecimal qty = BigDecimal.ZERO;
			// The order quantity is converted to base units. For example, 10 with numerator 12 and
			// denominator 1 gives 120. A denominator of 0 or less leaves qty at zero.
			if(dtl.getOrder2BaseDenominator() > 0){
				// Dividing with DECIMAL128 rounds to 34 significant digits. A ratio such as 1/3
				// would otherwise make BigDecimal.divide throw.
				qty = dtl.getQuantity().multiply(BigDecimal.valueOf(dtl.getOrder2BaseNumerator())).divide(BigDecimal.valueOf(dtl.getOrder2BaseDenominator()), MathContext.DECIMAL128);  //物料的基本计量单位数量
			}
			// The explosion uses alternative 0, repeat flag 1 and the BOM usage whose code is 1.
			Long alternative = new Long(0);
			int isRepeated = 1;
			Long usage = EPP_BOMUsage.loader(getMidContext()).Code("1").loadNotNull().getOID();             //BOM用途默认1
			DataTable dt = new MaterialAssemblyDevelopment(getMidContext()).materialAssemblyData(plantID,materialID,qty,dtl.getDeliveryDate(),alternative,isRepeated,usage,1,true);
			int count = dt.size();
			        
			// Each row returned by the explosion becomes one component under this RFQ row. The row
			// number from the explosion is used as the sequence.
			for(int i=0; i<count; i++){
				EMM_RE_ComponentOverView comOverView = rfq.newEMM_RE_ComponentOverView();
				comOverView.setPOID(oid);   
				comOverView.setSequence(dt.getInt(i,"RowNo"));
				comOverView.setPlantID(dtl.getPlantID());				
				comOverView.setMaterialID(dt.getLong(i,"submaterialID"));
				comOverView.setUnitID(dt.getLong(i,"UnitID"));
				// BaseQuantity fills both the base and the required quantity, and UnitID fills
				// both the unit and the base unit.
				comOverView.setBaseQuantity(dt.getNumeric(i,"BaseQuantity"));
				comOverView.setBaseUnitID(dt.getLong(i,"UnitID"));
				comOverView.setRequiredQuantity(dt.getNumeric(i,"BaseQuantity"));
				comOverView.setIsQuantityFixed(dt.getInt(i,"FixQuantity"));
				PurchaseOrderFormula pof = new PurchaseOrderFormula(getMidContext());
				// The requirement date is today plus the processing time PurchaseOrderFormula
				// returns for the row's plant. The same date is computed for every component.
				comOverView.setRequirementDate(ERPDateUtil.getNowDateLong() + pof.getProcessingTime(dtl.getPlantID()));
				comOverView.setSrcMaterialID(dt.getLong(i,"SrcMaterialID"));
				comOverView.setSrcBOMBillID(dt.getLong(i,"BillID"));
				comOverView.setSrcBOMBillDtlID(dt.getLong(i,"BillDtlID"));
				comOverView.setComponentQuantity(dt.getNumeric(i,"Quantity"));
				comOverView.setAssemblyTypeID(dt.getLong(i,"AssemblyTypeID"));
				comOverView.setIsVirtualAssembly(dt.getInt(i,"IsVirtualAssembly"));
				comOverView.setProcessLossRate(dt.getNumeric(i,"ProcessLossRate"));
				comOverView.setAssemblyLossRate(dt.getNumeric(i,"AssemblyLossRate"));
				comOverView.setMaterialSupplyIndicator(dt.getString(i,"MaterialSupplyIndicator"));
				comOverView.setPurchasingGroupID(dt.getLong(i,"PurchasingGroupID"));
				comOverView.setPrice(dt.getNumeric(i,"Price"));
				comOverView.setPriceUnitID(dt.getLong(i,"PriceUnitID"));
				comOverView.setMaterialGroupID(dt.getLong(i,"MaterialGroupID"));
				comOverView.setCostElementID(dt.getLong(i,"CostElementID"));
				comOverView.setSize1(dt.getNumeric(i,"Size1"));
				comOverView.setSize2(dt.getNumeric(i,"Size2"));
				comOverView.setSize3(dt.getNumeric(i,"Size3"));
				comOverView.setFormulaID(dt.getLong(i,"FormulaID"));
				comOverView.setSizeUnitID(dt.getLong(i,"SizeUnitID"));
				comOverView.setSizeChangedItemCount(dt.getNumeric(i,"SizeCount1"));
				comOverView.setSizeCount(dt.getNumeric(i,"SizeCount"));

				// Numerator and denominator are both 1 because unit and base unit were set to the
				// same UnitID above, so no conversion applies.
				comOverView.setOrder2BaseDenominator(1);
				comOverView.setOrder2BaseNumerator(1);
				comOverViewList.add(comOverView);
			}
		}
	}
}
