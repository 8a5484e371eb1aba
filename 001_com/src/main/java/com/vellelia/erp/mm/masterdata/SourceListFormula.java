/*
 * Provides document-scoped functions behind the source list forms: a duplicate-plant check, an
 * overlapping-period check, single-fixed-source enforcement, info record lookups and a two-step
 * mass maintenance. GenerateSourceList fills the EMM_GenerateSourceList grid from purchase info
 * records and existing source lists, tagging each row with a processing status and a source group.
 * SaveSourceList runs afterwards on that same grid, applies every group that has a selected row,
 * and then empties the grid. The checks read the open document through parseEntity on the middle
 * context, while the fixed-source setters edit the document's data tables directly.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.EMM_GenerateSourceList;
import com.vellelia.erp.billentity.EMM_PlantSourceList;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.MM_GenerateSourceList;
import com.vellelia.erp.billentity.MM_PlantSourceList;
import com.vellelia.erp.billentity.MM_SourceList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceListFormula extends EntityContextAction {

	public SourceListFormula(RichDocumentContext _context) throws Throwable {
		super(_context);

	}
	
	// 检查工厂在货源清单中是否被重复定义
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkSourceListDefined4Plant(Long plantID) throws Throwable {
		// Counts the rows of the plant source list grid whose PlantID equals plantID; the result
		// is true only for two or more matches, so a single row for the plant is not a duplicate.
		int count	= 0;
		MM_PlantSourceList plantSourceList	= MM_PlantSourceList.parseEntity(this.getMidContext());
		for (EMM_PlantSourceList _plantSourceList : plantSourceList.emm_plantSourceLists()) {
			if (_plantSourceList.getPlantID().compareTo(plantID) == 0) {
				count	+= 1;
			}
		}
		return count > 1;
	}
	
	/**
	 * Clears FixSource on every EMM_SourceList row except the one whose OID is oid, so at most the
	 * chosen row stays fixed; the table is then flagged as changed.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOnlyOneFixedSource(Long oid) throws Throwable {
		DataTable sourceList = this.getDocument().getDataTable("EMM_SourceList");
		for (int i=0; i<sourceList.size(); i++) {
			if (sourceList.getInt(i, "FixSource") == 1 && sourceList.getLong(i,"OID").compareTo(oid) != 0) {
				sourceList.setInt(i,"FixSource",0);
			}
		}
		this.getDocument().addDirtyTableFlag("EMM_SourceList");
		
	}
	
	/**
	 * Throws when two rows of the open source list with the same vendor and purchasing
	 * organization overlap: a pair counts when the second row's ValidFrom or ValidTo falls within
	 * the first row's range, inclusive at both ends. Every ordered pair is tested, and a later
	 * match overwrites the row numbers kept from an earlier one.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkPeriod() throws Throwable{
		String code1 = "0";
		String code2 = "0";
		String flag = "0";
		MM_SourceList sourceList =  MM_SourceList.parseEntity(this.getMidContext());
		if (sourceList.emm_sourceLists() != null) {
			for (EMM_SourceList _sourcelist : sourceList.emm_sourceLists()) {
				for (EMM_SourceList _sourcelist2 : sourceList.emm_sourceLists()) {
				if (_sourcelist2.getOID().compareTo(_sourcelist.getOID()) != 0 
				&& _sourcelist2.getVendorID().compareTo(_sourcelist.getVendorID()) == 0
				&& _sourcelist2.getPurchasingOrganizationID().compareTo(_sourcelist.getPurchasingOrganizationID()) == 0) {
					// Example: row 2 spans 10 to 20 and row 5 spans 15 to 30; with row 2 outer, 15
					// lies in 10 to 20, and with row 5 outer, 20 lies in 15 to 30, so the last
					// match leaves code1=5 and code2=2.
					if (_sourcelist2.getValidFrom().compareTo(_sourcelist.getValidFrom()) >= 0 
					&& _sourcelist2.getValidFrom().compareTo(_sourcelist.getValidTo()) <= 0 
					|| _sourcelist2.getValidTo().compareTo(_sourcelist.getValidFrom()) >= 0 
					&& _sourcelist2.getValidTo().compareTo(_sourcelist.getValidTo()) <= 0) {
						flag = "1";
						code1 = String.valueOf(_sourcelist.getSequence());
						code2 = String.valueOf(_sourcelist2.getSequence());
					}
				}
			}
		}
	}
		if (flag == "1") {
			int f1 = Integer.parseInt(code1);
			int f2 = Integer.parseInt(code2);
			// The two sequence numbers are put in ascending order, so the example above reports
			// rows 2 and 5 in the message asking to fix their time ranges.
			int temp = f1 > f2 ? f2 : f1;
			f2 = f1 > f2 ? f1 : f2;
			f1 = temp;
			code1 = String.valueOf(f1);
			code2 = String.valueOf(f2);
			String code = "维护好第" + code1 + "行和第" + code2 + "行的时间范围";
			throw new Exception(code);
		}
	}
	
	/**
	 * Checks the current row of the table holding the MRP field. A row with MRP 0 passes at once.
	 * Otherwise it passes only if a purchase info record header exists for its material and
	 * vendor, and that header has a detail for the row's purchasing organization, looked up first
	 * with the plant and then for the organization alone.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkMRPBySourceList() throws Throwable{
		String key = IDLookup.getIDLookup(this.getDocument().getMetaForm()).getTableKeyByFieldKey("MRP");
		Long oid = this.getDocument().getCurrentOID(key);
		MM_SourceList sourcelist = MM_SourceList.parseEntity(this.getMidContext());
		if (sourcelist.getMRP(oid) == 0)
			return true;
		Long purOrgId = sourcelist.getPurchasingOrganizationID(oid);
		Long plantId = sourcelist.getPlantID(oid);
		Long matId = sourcelist.getMaterialID(oid);
		Long vendorId = sourcelist.getVendorID(oid);
		EMM_PurchaseInfoRecordHead wStatusIRH = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).MaterialID(matId).VendorID(vendorId).load();
		// With no header for this material and vendor there is no info record, so the row fails.
		if (wStatusIRH == null)
			return false;
		List<EMM_PurchaseInfoRecordDtl> wStatusIRDs = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(wStatusIRH.getOID()).PlantID(plantId).PurchasingOrganizationID(purOrgId).loadList();														
		if (wStatusIRDs != null && wStatusIRDs.size() > 0)
			return true;
		// Fallback without the plant: a detail kept only at purchasing organization level also
		// satisfies the check.
		wStatusIRDs = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(wStatusIRH.getOID()).PurchasingOrganizationID(purOrgId).loadList();
		if (wStatusIRDs != null && wStatusIRDs.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Runs the same info record test as checkMRPBySourceList, but for the source list row with the
	 * given OID and with no MRP shortcut.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkInfoRecord(Long oid) throws Throwable{
		EMM_SourceList sourceList =  MM_SourceList.parseEntity(this.getMidContext()).emm_sourceList(oid);
		Long purOrgId = sourceList.getPurchasingOrganizationID();
		Long plantId = sourceList.getPlantID();
		Long matId = sourceList.getMaterialID();
		Long vendorId = sourceList.getVendorID();
		EMM_PurchaseInfoRecordHead wStatusIRH = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).MaterialID(matId).VendorID(vendorId).load();
		if (wStatusIRH == null)
			return false;
		List<EMM_PurchaseInfoRecordDtl> wStatusIRDs = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(wStatusIRH.getOID()).PlantID(plantId).PurchasingOrganizationID(purOrgId).loadList();														
		if (wStatusIRDs != null && wStatusIRDs.size() > 0)
			return true;
		wStatusIRDs = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(wStatusIRH.getOID()).PurchasingOrganizationID(purOrgId).loadList();
		if (wStatusIRDs != null && wStatusIRDs.size() > 0)
			return true;
		return false;
	}
	
	// 将逗号分隔的ID串转换为仅含数字的列表, 防止SQL注入
	private static String toIdList(String ids) {
		// Each token is trimmed and blank tokens are skipped, so "12, ,34" gives "12,34"; a token
		// that is not a whole number makes Long.parseLong throw NumberFormatException.
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String trimmed = id.trim();
			if (trimmed.isEmpty())
				continue;
			if (sb.length() > 0)
				sb.append(",");
			sb.append(Long.parseLong(trimmed));
		}
		return sb.toString();
	}
	
	/**
	 * Rebuilds the EMM_GenerateSourceList grid as a proposal. For each info record detail matching
	 * the filters, it lists the existing source list entries with a processing status, then
	 * appends one status 3 row for the new entry. Every row derived from one detail gets that
	 * detail's loop index as SourceGroup, which SaveSourceList uses to apply them together.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void GenerateSourceList() throws Throwable{
		MM_GenerateSourceList wBill 			= MM_GenerateSourceList.parseEntity(this.getMidContext());
		// Cleared first so that rows from an earlier run are not mixed into the new proposal.
		this.getRichDocument().getDataTable("EMM_GenerateSourceList").clear();
		String plantID 							= wBill.getPlantID();
		String materialID						= wBill.getMaterialID();
		Long wValidFromDtl 						= wBill.getValidFrom();
		Long wValidToDtl 						= wBill.getValidTo();
		wBill.getGenerate();
		int wMrp	 							= wBill.getMRPIndicator();
		int wExistingRecords 					= wBill.getExistingRecords();
		// Only details with non-zero material, plant and purchasing organization are read; the ID
		// filters below narrow the result further and are skipped when empty.
		SqlString wSql 							= new SqlString()
													.append(	"select "
																+ "head.MaterialID,"
																+ "head.VendorID,"
																+ "dtl.PurchasingOrganizationID,"
																+ "dtl.PlantID,"
																+ "head.PurchaseUnitID "
																+ "from EMM_PurchaseInfoRecordDtl dtl "
																+ "left join EMM_PurchaseInfoRecordHead head on head.OID = dtl.SOID" 
																+ " where head.MaterialID<>0 and "
																+ " dtl.PlantID <> 0 and "
																+ "dtl.PurchasingOrganizationID<> 0"
															); 
		if (materialID.length() > 0)
			wSql.append(" and head.MaterialID in (" + toIdList(materialID) + ") ");
		if (plantID.length() > 0)
			wSql.append(" and dtl.PlantID in ( " + toIdList(plantID) + " )");
		DataTable basicData 					= this.getMidContext().getResultSet(wSql);
		for (int i = 0;i<basicData.size();i++) {
			Long wMaterialDtlID 				= basicData.getLong(i, "MaterialID");
			Long wVendorID 						= basicData.getLong(i, "VendorID");
			Long wPurchasingOrganizationID 		= basicData.getLong(i, "PurchasingOrganizationID");
			Long wPlantDtlID 					= basicData.getLong(i, "PlantID");
			Long wOrderUnitID 					= basicData.getLong(i, "PurchaseUnitID");
			// Existing source lists for the same plant, material and vendor as this info record
			// detail; each one becomes a proposal row.
			List<EMM_SourceList> WSourceList	=EMM_SourceList.loader(_context).PlantID(wPlantDtlID).MaterialID(wMaterialDtlID).VendorID(wVendorID).loadList();				
			if (WSourceList != null) {
				for (EMM_SourceList dtl : WSourceList) {
					EMM_GenerateSourceList sdtl = wBill.newEMM_GenerateSourceList();
					sdtl.setPlantDtlID(wPlantDtlID);
					sdtl.setMaterialDtlID(wMaterialDtlID);
					// ExistingRecords 1 gives every existing entry status 1, which SaveSourceList
					// deletes; the entry keeps its own dates for display.
					if (wExistingRecords == 1) {
						sdtl.setProcessingStatus(1);
						sdtl.setValidFromDtl(dtl.getValidFrom());
						sdtl.setValidToDtl(dtl.getValidTo());
					}
					else if(wExistingRecords == 2 || wExistingRecords == 0) {
						// With ExistingRecords 0 or 2, entries of the same vendor and purchasing
						// organization are placed against the new ValidFrom; any other entry gets
						// status 1 and is deleted on save.
						if (dtl.getVendorID().equals(wVendorID) && dtl.getPurchasingOrganizationID().equals(wPurchasingOrganizationID)) {
							// Ends before the new start, so status 0: SaveSourceList leaves
							// such records unchanged.
							if (dtl.getValidTo().compareTo(wValidFromDtl) < 0 ) {
								sdtl.setProcessingStatus(0);
								sdtl.setValidFromDtl(dtl.getValidFrom());
								sdtl.setValidToDtl(dtl.getValidTo());
							}
							else if(dtl.getValidFrom().compareTo(wValidFromDtl) >= 0) {
								// The entry starts no earlier than the new entry, so it gets
								// status 1 and is deleted on save.
								sdtl.setProcessingStatus(1);
								sdtl.setValidFromDtl(dtl.getValidFrom());
								sdtl.setValidToDtl(dtl.getValidTo());
							}
							else {
								// The entry starts before the new ValidFrom and ends on or after
								// it: status 2 keeps the entry but ends it the day before the new
								// start, and SaveSourceList writes that back as ValidTo.
								sdtl.setProcessingStatus(2);
								sdtl.setValidFromDtl(dtl.getValidFrom());
								// ValidFrom is a yyyyMMdd number, so it is parsed to a LocalDate
								// and then formatted back. This lets subtracting one day cross
								// month and year ends; for example, the first of a month becomes
								// the last day of the previous month.
								DateTimeFormatter wDtf = DateTimeFormatter.ofPattern("yyyyMMdd");
								sdtl.setValidToDtl(Long.parseLong(wDtf.format(LocalDate.parse(wValidFromDtl.toString(),wDtf).minusDays(1))));
							}
						}
						else {
							sdtl.setProcessingStatus(1);
							sdtl.setValidFromDtl(dtl.getValidFrom());
							sdtl.setValidToDtl(dtl.getValidTo());
						}
					}
					sdtl.setMaterialsPlanning(dtl.getMRP());
					
					sdtl.setSrcSourceListDtlID(dtl.getOID());
					sdtl.setVendorID(dtl.getVendorID());
					sdtl.setPPlantID(dtl.getProcurementPlantID());
					sdtl.setOrderUnitID(dtl.getOrderUnitID());
					sdtl.setAgreement(dtl.getAgreementNo());
					sdtl.setFixedSource(dtl.getFixSource());
					sdtl.setBlockedSource(dtl.getBlockedSrceForApply());
					sdtl.setAgreementItem(dtl.getAgreementItem());
					sdtl.setPurchasingOrganizationID(wPurchasingOrganizationID);
					// Group index i links this row to the status 3 row added below for the same
					// info record detail.
					sdtl.setSourceGroup(i);
				}
			}
			// Adds one status 3 row per info record detail, even when no source list exists yet.
			// It carries the dialog's validity and MRP indicator, and SaveSourceList creates a new
			// source list entry from it.
			EMM_GenerateSourceList sdtl 	= wBill.newEMM_GenerateSourceList();
			sdtl.setPlantDtlID(wPlantDtlID);
			sdtl.setMaterialDtlID(wMaterialDtlID);
			sdtl.setValidFromDtl(wValidFromDtl);
			sdtl.setValidToDtl(wValidToDtl);
			sdtl.setProcessingStatus(3);
			sdtl.setMaterialsPlanning(wMrp);
			sdtl.setVendorID(wVendorID);
			sdtl.setOrderUnitID(wOrderUnitID);
			sdtl.setSourceGroup(i);
			sdtl.setPurchasingOrganizationID(wPurchasingOrganizationID);	
		}
		DataTable wDataTable				= this.getRichDocument().getDataTable("EMM_GenerateSourceList");
		// Sorting by plant, material and ProcessingStatus keeps each plant and material together,
		// with status 3 rows after the existing entries.
		wDataTable.setSort(new SortCriteria("PlantDtlID",true),new SortCriteria("MaterialDtlID",true),new SortCriteria("ProcessingStatus",true));
		wDataTable.sort();
		this.getRichDocument().addDirtyTableFlag("EMM_GenerateSourceList");	
	}
	/**
	 * Applies the grid built by GenerateSourceList. Rows are grouped by SourceGroup, and a group
	 * is applied whole when any of its rows is selected. Status 1 deletes the referenced source
	 * list entry, status 2 reloads it and saves the shortened ValidTo, status 3 saves a new source
	 * list, and status 0 is left alone.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SaveSourceList() throws Throwable {
		MM_GenerateSourceList wBill				= MM_GenerateSourceList.parseEntity(this.getMidContext());
		List<EMM_GenerateSourceList> wGenerate	= wBill.emm_generateSourceLists();
		Map<Integer,List<EMM_GenerateSourceList>> wSourceGroup	= new HashMap<>();
		for (EMM_GenerateSourceList g:wGenerate) {
			if (wSourceGroup.containsKey(g.getSourceGroup()) == false) {
				wSourceGroup.put(g.getSourceGroup(),new ArrayList<EMM_GenerateSourceList>());
			}
			wSourceGroup.get(g.getSourceGroup()).add(g);
		}
		Map<Integer,List<EMM_GenerateSourceList>> wSaveGenerateDtl	= new HashMap<>();
		// Selecting one row of a group is enough; selecting several only overwrites the same map
		// entry.
		for (EMM_GenerateSourceList g:wGenerate) {
			if (g.getSelectField() == 1) {
				wSaveGenerateDtl.put(g.getSourceGroup(),wSourceGroup.get(g.getSourceGroup()));
			}
		}
		for(Map.Entry<Integer, List<EMM_GenerateSourceList>> entry : wSaveGenerateDtl.entrySet()) {
			for (EMM_GenerateSourceList d:entry.getValue()) {
				int wProcessingStatus	= d.getProcessingStatus();
				Long wSrcSourceDtlOID	= d.getSrcSourceListDtlID();
				if (wProcessingStatus == 1) {
					EMM_SourceList.loader(_context).OID(wSrcSourceDtlOID).delete();
				}
				else if(wProcessingStatus == 2) {
					EMM_SourceList wInfoDtlStatus2	= EMM_SourceList.loader(_context).OID(wSrcSourceDtlOID).loadFirst();
					// If the referenced entry no longer exists, the row is skipped rather than
					// failing the run.
					if (wInfoDtlStatus2 == null)
						continue;
					wInfoDtlStatus2.setValidTo(d.getValidToDtl());
					List<EMM_SourceList> wInfoStatus2 = new ArrayList<>();
					wInfoStatus2.add(wInfoDtlStatus2);
					this.save(wInfoStatus2);
				}
				else if(wProcessingStatus == 3) {
					// Each status 3 row is saved as its own MM_SourceList document with one entry;
					// FixedSource and BlockedSource come from the grid, where GenerateSourceList
					// sets none for this row.
					MM_SourceList infoRecord 		= newBillEntity(MM_SourceList.class);
					EMM_SourceList infoRecordDtl	= infoRecord.newEMM_SourceList();
					infoRecordDtl.setPlantID(d.getPlantDtlID());
					infoRecordDtl.setMaterialID(d.getMaterialDtlID());
					infoRecordDtl.setValidFrom(d.getValidFromDtl());
					infoRecordDtl.setValidTo(d.getValidToDtl());
					infoRecordDtl.setMRP(d.getMaterialsPlanning());
					infoRecordDtl.setVendorID(d.getVendorID());
					infoRecordDtl.setOrderUnitID(d.getOrderUnitID());
					infoRecordDtl.setPurchasingOrganizationID(d.getPurchasingOrganizationID());
					infoRecordDtl.setFixSource(d.getFixedSource());
					infoRecordDtl.setBlockedSrceForApply(d.getBlockedSource());
					this.save(infoRecord);
				}
			}
		}
		// Emptying the grid means a second call without a new GenerateSourceList applies nothing.
		this.getRichDocument().getDataTable("EMM_GenerateSourceList").clear();
		this.getRichDocument().addDirtyTableFlag("EMM_GenerateSourceList");
	}
	/**
	 * Keeps at most one fixed source among the new status 3 rows of one material and plant by
	 * clearing FixedSource on each such row whose OID differs from oid; rows for existing entries
	 * and for other material and plant pairs are untouched.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOnlyOneFixedInGenerateSourceList(Long oid,Long materialID,Long plantID) throws Throwable {
		DataTable sourceList = this.getDocument().getDataTable("EMM_GenerateSourceList");
		for (int i=0; i<sourceList.size(); i++) {
			if (	sourceList.getInt(i, "ProcessingStatus") == 3
				&&	sourceList.getInt(i, "FixedSource") == 1
				&&	sourceList.getLong(i, "MaterialDtlID").equals(materialID)
				&&	sourceList.getLong(i, "PlantDtlID").equals(plantID)
				&&	sourceList.getLong(i,"OID").compareTo(oid) != 0
				) {
				sourceList.setInt(i,"FixedSource",0);
			}
		}
		this.getDocument().addDirtyTableFlag("EMM_GenerateSourceList");
		
	}
	
}
