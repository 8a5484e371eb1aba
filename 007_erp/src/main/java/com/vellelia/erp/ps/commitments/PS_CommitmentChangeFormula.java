/*
 * Turns one edited commitment detail row into a project commitment document that records how the
 * commitment moved, then saves it. The single method reads the client, controlling area, company
 * code and reference fields from the row. It builds a header dated today, with the fiscal year and
 * period derived for that date, and adds detail lines whose count and signs depend on Entry. Entry
 * 1 posts the row's current amounts and Entry 3 posts them negated. Entry 2 compares the row with
 * its original column values and posts either the differences or a reversal plus a fresh posting.
 * Entry 0, and an Entry 2 call where nothing compared has changed, return before any document is
 * saved.
 */
package com.vellelia.erp.ps.commitments;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPS_CommitmentDtl;
import com.vellelia.erp.billentity.EPS_ProjectCommitmentDocumentDtl;
import com.vellelia.erp.billentity.EPS_ProjectCommitmentDocumentHead;
import com.vellelia.erp.billentity.PS_ProjectCommitmentDocument;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

/**
 * Extends EntityContextAction, which supplies newBillEntity, save, getMidContext and the _context
 * handed to the entity loaders used below.
 */
public class PS_CommitmentChangeFormula extends EntityContextAction {
	
	/**
	 * The rich document context is passed straight to the base class, so every entity this object
	 * creates, loads or saves runs inside that context.
	 */
	public PS_CommitmentChangeFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Entry selects the posting mode: 0 does nothing, 1 posts the row as new, 2 posts an edit of
	 * an existing row and 3 reverses the row. srcSOID, srcOID and formKey are copied unchanged
	 * onto every detail line so each posting can be traced back to the record that triggered it.
	 * Each call that gets past its checks saves exactly one new commitment document.
	 */
	public void changeSaveToCommDocument(EPS_CommitmentDtl commitmentDtl,int Entry,Long srcSOID,Long srcOID,String formKey) throws Throwable {
		
		// Returning here, before the bill entity is created, means an Entry of 0 leaves no unsaved
		// document behind.
		if(Entry == 0) {
			return;
		}
		
		// This one document collects the header and all detail lines built below. Nothing is
		// written until the save call at the end of the method, so any early return discards it.
		PS_ProjectCommitmentDocument psProjectCommitmentDocument = newBillEntity(PS_ProjectCommitmentDocument.class);
		
		// These five header-level values are read once from the row and reused on the header and
		// on every detail line, whichever branch runs.
		Long clientID = commitmentDtl.getClientID();
		Long controllingAreaID = commitmentDtl.getControllingAreaID();
		Long companyCodeID = commitmentDtl.getCompanyCodeID();
		String refDocType = commitmentDtl.getRefDocType();
		String refDocDocumentNumber = commitmentDtl.getRefDocDocumentNumber();
		
		// The posting date is the current date, not a date taken from the row. Both the header and
		// each detail line get this date, while the row's own fiscal year and period go into the
		// separate commitment year and period fields.
		Long postDate = ERPDateUtil.getNowDateLong();
		PeriodFormula periodFormula = new PeriodFormula(this);
		
		// Year and period are both resolved through the company code's calendar for the posting
		// date, so they always refer to the same posting moment.
		int fiscalYear = periodFormula.getYearByCompanyCodeDate(companyCodeID, postDate);
		int period = periodFormula.getPeriodByCompanyCodeDate(companyCodeID, postDate);
		
		EPS_ProjectCommitmentDocumentHead eps_projectCommitmentDocumentHead = psProjectCommitmentDocument.eps_projectCommitmentDocumentHead();
		eps_projectCommitmentDocumentHead.setClientID(clientID);
		eps_projectCommitmentDocumentHead.setControllingAreaID(controllingAreaID);
		eps_projectCommitmentDocumentHead.setDocumentDate(postDate);
		eps_projectCommitmentDocumentHead.setFiscalYear(fiscalYear);
		eps_projectCommitmentDocumentHead.setFiscalPeriod(period);
		// The combined value packs the period into the last three digits: fiscal year 50 and
		// period 3 give 50 * 1000 + 3 = 50003. This ordering holds only while the period stays
		// below 1000.
		eps_projectCommitmentDocumentHead.setFiscalYearPeriod(fiscalYear*1000+period);
		eps_projectCommitmentDocumentHead.setRefDocType(refDocType);
		eps_projectCommitmentDocumentHead.setCompanyCodeID(companyCodeID);
		// The version is looked up by its code "0" with loadNotNull, so the header always carries
		// that version's OID; the loader is left to handle the case where the version cannot be
		// found.
		eps_projectCommitmentDocumentHead.setVersionID(ECO_Version.loader(getMidContext()).Code("0").loadNotNull().getOID());
		
		if (Entry == 2) {
			// originalValueByColumnName supplies each column's value from before the current edit.
			// These values are captured first because both change tests and the reversal line
			// depend on them, and TypeConvertor turns the raw column objects into the Java types
			// the comparisons need.
			Long originalCommitmentDtlValue_WBSElementID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("WBSElementID"));
			Long originalCommitmentDtlValue_NetworkID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("NetworkID"));
			Long originalCommitmentDtlValue_ActivityID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("ActivityID"));
			Long originalCommitmentDtlValue_CostOrderID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("CostOrderID"));
			Long originalCommitmentDtlValue_MaintenanceOrderSOID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("MaintenanceOrderSOID"));
			Long originalCommitmentDtlValue_CostElementID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("CostElementID"));
			String originalCommitmentDtlValue_BudgetObjectType = TypeConvertor.toString(commitmentDtl.originalValueByColumnName("BudgetObjectType"));
			Long originalCommitmentDtlValue_BudgetObjectID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("BudgetObjectID"));
			// The original fiscal year and period are unboxed to int, so they are compared with ==
			// against the row's current year and period instead of with equals.
			int originalCommitmentDtlValue_FiscalYear = TypeConvertor.toInteger(commitmentDtl.originalValueByColumnName("FiscalYear"));
			int originalCommitmentDtlValue_FiscalPeriod = TypeConvertor.toInteger(commitmentDtl.originalValueByColumnName("FiscalPeriod"));
			Long originalCommitmentDtlValue_UnitID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("UnitID"));
			Long originalCommitmentDtlValue_TransactionCurrencyID = TypeConvertor.toLong(commitmentDtl.originalValueByColumnName("TransactionCurrencyID"));
			BigDecimal originalCommitmentDtlValue_RemainingQuantity = TypeConvertor.toBigDecimal(commitmentDtl.originalValueByColumnName("RemainingQuantity"));
			BigDecimal originalCommitmentDtlValue_PlannedQuantity = TypeConvertor.toBigDecimal(commitmentDtl.originalValueByColumnName("PlannedQuantity"));
			BigDecimal originalCommitmentDtlValue_ControlAreaCryRemainingValue = TypeConvertor.toBigDecimal(commitmentDtl.originalValueByColumnName("ControlAreaCryRemainingValue"));
			BigDecimal originalCommitmentDtlValue_ControlAreaCryPlannedValue = TypeConvertor.toBigDecimal(commitmentDtl.originalValueByColumnName("ControlAreaCryPlannedValue"));
			
			// A key change means the posting target moved. Each of the eight compared fields is
			// checked null-safely: null equals only null, and otherwise equals is used. The fiscal
			// year and period are compared as ints. Budget object, unit and currency are not part
			// of this test, so a change to only those fields never counts as a key change.
			boolean commitmentDtlKeyChangeFlag = !(((commitmentDtl.getWBSElementID() == null ? originalCommitmentDtlValue_WBSElementID == null : commitmentDtl.getWBSElementID().equals(originalCommitmentDtlValue_WBSElementID)) && (commitmentDtl.getNetworkID() == null ? originalCommitmentDtlValue_NetworkID == null : commitmentDtl.getNetworkID().equals(originalCommitmentDtlValue_NetworkID)) && (commitmentDtl.getActivityID() == null ? originalCommitmentDtlValue_ActivityID == null : commitmentDtl.getActivityID().equals(originalCommitmentDtlValue_ActivityID)) && (commitmentDtl.getMaintenanceOrderSOID() == null ? originalCommitmentDtlValue_MaintenanceOrderSOID == null : commitmentDtl.getMaintenanceOrderSOID().equals(originalCommitmentDtlValue_MaintenanceOrderSOID)) && (commitmentDtl.getCostOrderID() == null ? originalCommitmentDtlValue_CostOrderID == null : commitmentDtl.getCostOrderID().equals(originalCommitmentDtlValue_CostOrderID)) && (commitmentDtl.getFiscalYear()== originalCommitmentDtlValue_FiscalYear) && (commitmentDtl.getFiscalPeriod()== originalCommitmentDtlValue_FiscalPeriod) && (commitmentDtl.getCostElementID() == null ? originalCommitmentDtlValue_CostElementID == null : commitmentDtl.getCostElementID().equals(originalCommitmentDtlValue_CostElementID))));
			
			// Amounts are checked only when no key field changed, so the two flags are never both
			// true. compareTo is used instead of equals so that values differing only in scale,
			// such as 5.0 and 5.00, do not count as a change.
			boolean commitmentDtlOtherChangeFlag = !commitmentDtlKeyChangeFlag && (!(commitmentDtl.getRemainingQuantity().compareTo(originalCommitmentDtlValue_RemainingQuantity) == 0) || !(commitmentDtl.getPlannedQuantity().compareTo(originalCommitmentDtlValue_PlannedQuantity) == 0) || !(commitmentDtl.getControlAreaCryRemainingValue().compareTo(originalCommitmentDtlValue_ControlAreaCryRemainingValue) == 0) || !(commitmentDtl.getControlAreaCryPlannedValue().compareTo(originalCommitmentDtlValue_ControlAreaCryPlannedValue) == 0));
			
			// At most one of the two flags can be true, so this branch writes either a single
			// difference line or a reversal and repost pair, never both.
			if(commitmentDtlKeyChangeFlag || commitmentDtlOtherChangeFlag) {
				// With only amounts changed, the posting target is unchanged, so one line carrying
				// the differences is enough to bring the commitment totals in line.
				if (!commitmentDtlKeyChangeFlag) {
					EPS_ProjectCommitmentDocumentDtl eps_projectCommitmentDocumentDtl1 = psProjectCommitmentDocument.newEPS_ProjectCommitmentDocumentDtl();
					
					eps_projectCommitmentDocumentDtl1.setCompanyCodeID(companyCodeID);
					eps_projectCommitmentDocumentDtl1.setRefDocumentDocNo(refDocDocumentNumber);
					eps_projectCommitmentDocumentDtl1.setRefDocType(refDocType);
					eps_projectCommitmentDocumentDtl1.setDocumentDate(postDate);
					eps_projectCommitmentDocumentDtl1.setRefDocSOID(commitmentDtl.getRefDocSOID());
					eps_projectCommitmentDocumentDtl1.setRefDocItemOID(commitmentDtl.getRefDocItemOID());
					eps_projectCommitmentDocumentDtl1.setGenCommitmentItemOID(commitmentDtl.getGenCommitmentItemOID());
					eps_projectCommitmentDocumentDtl1.setSrcRefDocItemOID(commitmentDtl.getSrcRefDocItemOID());
					eps_projectCommitmentDocumentDtl1.setSrcGenCommitmentItemOID(commitmentDtl.getSrcGenCommitmentItemOID());
					eps_projectCommitmentDocumentDtl1.setWBSElementID(commitmentDtl.getWBSElementID());
					eps_projectCommitmentDocumentDtl1.setNetworkID(commitmentDtl.getNetworkID());
					eps_projectCommitmentDocumentDtl1.setActivityID(commitmentDtl.getActivityID());
					eps_projectCommitmentDocumentDtl1.setCostElementID(commitmentDtl.getCostElementID());
					
					// The cost order takes precedence: the maintenance order is examined only when
					// there is no positive cost order ID. When neither is set, the order category
					// "_" is written without any order ID or number.
					if (commitmentDtl.getCostOrderID()>0) {
						eps_projectCommitmentDocumentDtl1.setOrderCategory("01");
						eps_projectCommitmentDocumentDtl1.setOrderID(commitmentDtl.getCostOrderID());
						// The cost order is loaded only to copy its use code into the line's order
						// number.
						ECO_CostOrder eco_costOrder = ECO_CostOrder.loader(_context).OID(commitmentDtl.getCostOrderID()).load();
						eps_projectCommitmentDocumentDtl1.setOrderNum(eco_costOrder.getUseCode());
					}else if(commitmentDtl.getMaintenanceOrderSOID()>0) {
						eps_projectCommitmentDocumentDtl1.setOrderID(commitmentDtl.getMaintenanceOrderSOID());
						eps_projectCommitmentDocumentDtl1.setOrderCategory("30");
						// For a maintenance order, the order number comes from the document number
						// of the maintenance order head loaded by that SOID.
						eps_projectCommitmentDocumentDtl1.setOrderNum(EPM_MaintenanceOrderHead.loader(_context).OID(commitmentDtl.getMaintenanceOrderSOID()).load().getDocumentNumber());
					}else {
						eps_projectCommitmentDocumentDtl1.setOrderCategory("_");
					}
					
					eps_projectCommitmentDocumentDtl1.setBudgetObjectType(commitmentDtl.getBudgetObjectType());
					eps_projectCommitmentDocumentDtl1.setBudgetObjectID(commitmentDtl.getBudgetObjectID());
					eps_projectCommitmentDocumentDtl1.setCommitmentFiscalYear(commitmentDtl.getFiscalYear());
					eps_projectCommitmentDocumentDtl1.setCommitmentPeriod(commitmentDtl.getFiscalPeriod());
					eps_projectCommitmentDocumentDtl1.setUnitID(commitmentDtl.getUnitID());
					eps_projectCommitmentDocumentDtl1.setCurrencyID(commitmentDtl.getTransactionCurrencyID());
					eps_projectCommitmentDocumentDtl1.setSrcSOID(srcSOID);
					eps_projectCommitmentDocumentDtl1.setSrcOID(srcOID);
					eps_projectCommitmentDocumentDtl1.setSrcFormKey(formKey);
					
					// Each amount is posted as new minus original. A remaining quantity that drops
					// from 10 to 7 gives a total quantity of 7 - 10 = -3, which lowers the
					// commitment by 3. A rise from 7 to 10 gives +3.
					eps_projectCommitmentDocumentDtl1.setTotalQuantity(commitmentDtl.getRemainingQuantity().subtract(originalCommitmentDtlValue_RemainingQuantity));
					eps_projectCommitmentDocumentDtl1.setPlannedQuantity(commitmentDtl.getPlannedQuantity().subtract(originalCommitmentDtlValue_PlannedQuantity));
					eps_projectCommitmentDocumentDtl1.setControllingAreaTotalValue(commitmentDtl.getControlAreaCryRemainingValue().subtract(originalCommitmentDtlValue_ControlAreaCryRemainingValue));
					eps_projectCommitmentDocumentDtl1.setControllingAreaPlannedValue(commitmentDtl.getControlAreaCryPlannedValue().subtract(originalCommitmentDtlValue_ControlAreaCryPlannedValue));
				}else {
					// A key change needs two lines in the same document: the first cancels the old
					// posting in full and the second posts the whole current amount at the new
					// target. Netted together they move the commitment instead of adjusting it.
					EPS_ProjectCommitmentDocumentDtl eps_projectCommitmentDocumentDtl1 = psProjectCommitmentDocument.newEPS_ProjectCommitmentDocumentDtl();
					EPS_ProjectCommitmentDocumentDtl eps_projectCommitmentDocumentDtl2 = psProjectCommitmentDocument.newEPS_ProjectCommitmentDocumentDtl();
					
					eps_projectCommitmentDocumentDtl1.setCompanyCodeID(companyCodeID);
					eps_projectCommitmentDocumentDtl1.setRefDocumentDocNo(refDocDocumentNumber);
					eps_projectCommitmentDocumentDtl1.setRefDocType(refDocType);
					eps_projectCommitmentDocumentDtl1.setDocumentDate(postDate);
					eps_projectCommitmentDocumentDtl1.setRefDocSOID(commitmentDtl.getRefDocSOID());
					eps_projectCommitmentDocumentDtl1.setRefDocItemOID(commitmentDtl.getRefDocItemOID());
					eps_projectCommitmentDocumentDtl1.setGenCommitmentItemOID(commitmentDtl.getGenCommitmentItemOID());
					eps_projectCommitmentDocumentDtl1.setSrcRefDocItemOID(commitmentDtl.getSrcRefDocItemOID());
					eps_projectCommitmentDocumentDtl1.setSrcGenCommitmentItemOID(commitmentDtl.getSrcGenCommitmentItemOID());
					// The offsetting line takes the WBS element, network, activity, cost element
					// and order from the original values, so the negated amounts land where the old
					// commitment was posted.
					eps_projectCommitmentDocumentDtl1.setWBSElementID(originalCommitmentDtlValue_WBSElementID);
					eps_projectCommitmentDocumentDtl1.setNetworkID(originalCommitmentDtlValue_NetworkID);
					eps_projectCommitmentDocumentDtl1.setActivityID(originalCommitmentDtlValue_ActivityID);
					eps_projectCommitmentDocumentDtl1.setCostElementID(originalCommitmentDtlValue_CostElementID);
					
					// The order test here uses the original cost order and maintenance order IDs,
					// so the reversal hits the order the old commitment was booked to, even when
					// the row now points to another order.
					if (originalCommitmentDtlValue_CostOrderID>0) {
						eps_projectCommitmentDocumentDtl1.setOrderCategory("01");
						eps_projectCommitmentDocumentDtl1.setOrderID(originalCommitmentDtlValue_CostOrderID);
						ECO_CostOrder eco_costOrder = ECO_CostOrder.loader(_context).OID(originalCommitmentDtlValue_CostOrderID).load();
						eps_projectCommitmentDocumentDtl1.setOrderNum(eco_costOrder.getUseCode());
					}else if(originalCommitmentDtlValue_MaintenanceOrderSOID>0) {
						eps_projectCommitmentDocumentDtl1.setOrderID(originalCommitmentDtlValue_MaintenanceOrderSOID);
						eps_projectCommitmentDocumentDtl1.setOrderCategory("30");
						eps_projectCommitmentDocumentDtl1.setOrderNum(EPM_MaintenanceOrderHead.loader(_context).OID(originalCommitmentDtlValue_MaintenanceOrderSOID).load().getDocumentNumber());
					}else {
						eps_projectCommitmentDocumentDtl1.setOrderCategory("_");
					}
					
					// Budget object, fiscal year and period, unit and currency are also taken from
					// the original values, so every attribute of the reversal matches the old
					// posting, not only the key fields.
					eps_projectCommitmentDocumentDtl1.setBudgetObjectType(originalCommitmentDtlValue_BudgetObjectType);
					eps_projectCommitmentDocumentDtl1.setBudgetObjectID(originalCommitmentDtlValue_BudgetObjectID);
					eps_projectCommitmentDocumentDtl1.setCommitmentFiscalYear(originalCommitmentDtlValue_FiscalYear);
					eps_projectCommitmentDocumentDtl1.setCommitmentPeriod(originalCommitmentDtlValue_FiscalPeriod);
					eps_projectCommitmentDocumentDtl1.setUnitID(originalCommitmentDtlValue_UnitID);
					eps_projectCommitmentDocumentDtl1.setCurrencyID(originalCommitmentDtlValue_TransactionCurrencyID);
					eps_projectCommitmentDocumentDtl1.setSrcSOID(srcSOID);
					eps_projectCommitmentDocumentDtl1.setSrcOID(srcOID);
					eps_projectCommitmentDocumentDtl1.setSrcFormKey(formKey);
					
					// Negating the full original amounts cancels the old commitment. An original
					// remaining value of 200 is posted here as -200.
					eps_projectCommitmentDocumentDtl1.setTotalQuantity(originalCommitmentDtlValue_RemainingQuantity.negate());
					eps_projectCommitmentDocumentDtl1.setPlannedQuantity(originalCommitmentDtlValue_PlannedQuantity.negate());
					eps_projectCommitmentDocumentDtl1.setControllingAreaTotalValue(originalCommitmentDtlValue_ControlAreaCryRemainingValue.negate());
					eps_projectCommitmentDocumentDtl1.setControllingAreaPlannedValue(originalCommitmentDtlValue_ControlAreaCryPlannedValue.negate());
					
					
					// The second line mirrors the current row in full, the same way an Entry 1
					// posting does, so the commitment reappears under its new key.
					eps_projectCommitmentDocumentDtl2.setCompanyCodeID(companyCodeID);
					eps_projectCommitmentDocumentDtl2.setRefDocumentDocNo(refDocDocumentNumber);
					eps_projectCommitmentDocumentDtl2.setRefDocType(refDocType);
					eps_projectCommitmentDocumentDtl2.setDocumentDate(postDate);
					eps_projectCommitmentDocumentDtl2.setRefDocSOID(commitmentDtl.getRefDocSOID());
					eps_projectCommitmentDocumentDtl2.setRefDocItemOID(commitmentDtl.getRefDocItemOID());
					eps_projectCommitmentDocumentDtl2.setGenCommitmentItemOID(commitmentDtl.getGenCommitmentItemOID());
					eps_projectCommitmentDocumentDtl2.setSrcRefDocItemOID(commitmentDtl.getSrcRefDocItemOID());
					eps_projectCommitmentDocumentDtl2.setSrcGenCommitmentItemOID(commitmentDtl.getSrcGenCommitmentItemOID());
					
					eps_projectCommitmentDocumentDtl2.setWBSElementID(commitmentDtl.getWBSElementID());
					eps_projectCommitmentDocumentDtl2.setNetworkID(commitmentDtl.getNetworkID());
					eps_projectCommitmentDocumentDtl2.setActivityID(commitmentDtl.getActivityID());
					eps_projectCommitmentDocumentDtl2.setCostElementID(commitmentDtl.getCostElementID());
					
					if (commitmentDtl.getCostOrderID()>0) {
						eps_projectCommitmentDocumentDtl2.setOrderCategory("01");
						eps_projectCommitmentDocumentDtl2.setOrderID(commitmentDtl.getCostOrderID());
						ECO_CostOrder eco_costOrder = ECO_CostOrder.loader(_context).OID(commitmentDtl.getCostOrderID()).load();
						eps_projectCommitmentDocumentDtl2.setOrderNum(eco_costOrder.getUseCode());
					}else if(commitmentDtl.getMaintenanceOrderSOID()>0) {
						eps_projectCommitmentDocumentDtl2.setOrderID(commitmentDtl.getMaintenanceOrderSOID());
						eps_projectCommitmentDocumentDtl2.setOrderCategory("30");
						eps_projectCommitmentDocumentDtl2.setOrderNum(EPM_MaintenanceOrderHead.loader(_context).OID(commitmentDtl.getMaintenanceOrderSOID()).load().getDocumentNumber());
					}else {
						eps_projectCommitmentDocumentDtl2.setOrderCategory("_");
					}
					
					eps_projectCommitmentDocumentDtl2.setBudgetObjectType(commitmentDtl.getBudgetObjectType());
					eps_projectCommitmentDocumentDtl2.setBudgetObjectID(commitmentDtl.getBudgetObjectID());
					eps_projectCommitmentDocumentDtl2.setCommitmentFiscalYear(commitmentDtl.getFiscalYear());
					eps_projectCommitmentDocumentDtl2.setCommitmentPeriod(commitmentDtl.getFiscalPeriod());
					eps_projectCommitmentDocumentDtl2.setUnitID(commitmentDtl.getUnitID());
					eps_projectCommitmentDocumentDtl2.setCurrencyID(commitmentDtl.getTransactionCurrencyID());
					
					eps_projectCommitmentDocumentDtl2.setSrcSOID(srcSOID);
					eps_projectCommitmentDocumentDtl2.setSrcOID(srcOID);
					eps_projectCommitmentDocumentDtl2.setSrcFormKey(formKey);
					
					// The full current amounts are posted, not differences. Continuing the
					// reversal example, 200 moved to a new WBS element gives -200 on the old
					// target and +200 on the new one.
					eps_projectCommitmentDocumentDtl2.setTotalQuantity(commitmentDtl.getRemainingQuantity());
					eps_projectCommitmentDocumentDtl2.setPlannedQuantity(commitmentDtl.getPlannedQuantity());
					eps_projectCommitmentDocumentDtl2.setControllingAreaTotalValue(commitmentDtl.getControlAreaCryRemainingValue());
					eps_projectCommitmentDocumentDtl2.setControllingAreaPlannedValue(commitmentDtl.getControlAreaCryPlannedValue());
				}
			} else {
				// When neither flag is set, the method returns without saving, so an edit that
				// changes only fields outside both tests posts no document.
				return;
			}
		}else if(Entry == 1) {
			//新增的情况
			EPS_ProjectCommitmentDocumentDtl eps_projectCommitmentDocumentDtl1 = psProjectCommitmentDocument.newEPS_ProjectCommitmentDocumentDtl();
			
			// Every field is copied from the row as it stands now; no original values are read on
			// this path.
			eps_projectCommitmentDocumentDtl1.setCompanyCodeID(companyCodeID);
			eps_projectCommitmentDocumentDtl1.setRefDocumentDocNo(refDocDocumentNumber);
			eps_projectCommitmentDocumentDtl1.setRefDocType(refDocType);
			eps_projectCommitmentDocumentDtl1.setDocumentDate(postDate);
			eps_projectCommitmentDocumentDtl1.setRefDocSOID(commitmentDtl.getRefDocSOID());
			eps_projectCommitmentDocumentDtl1.setRefDocItemOID(commitmentDtl.getRefDocItemOID());
			eps_projectCommitmentDocumentDtl1.setGenCommitmentItemOID(commitmentDtl.getGenCommitmentItemOID());
			eps_projectCommitmentDocumentDtl1.setSrcRefDocItemOID(commitmentDtl.getSrcRefDocItemOID());
			eps_projectCommitmentDocumentDtl1.setSrcGenCommitmentItemOID(commitmentDtl.getSrcGenCommitmentItemOID());
			eps_projectCommitmentDocumentDtl1.setWBSElementID(commitmentDtl.getWBSElementID());
			eps_projectCommitmentDocumentDtl1.setNetworkID(commitmentDtl.getNetworkID());
			eps_projectCommitmentDocumentDtl1.setActivityID(commitmentDtl.getActivityID());
			eps_projectCommitmentDocumentDtl1.setCostElementID(commitmentDtl.getCostElementID());
			
			// Order details follow the same precedence as in the edit branch: cost order first,
			// then maintenance order, otherwise category "_".
			if (commitmentDtl.getCostOrderID()>0) {
				eps_projectCommitmentDocumentDtl1.setOrderCategory("01");
				eps_projectCommitmentDocumentDtl1.setOrderID(commitmentDtl.getCostOrderID());
				ECO_CostOrder eco_costOrder = ECO_CostOrder.loader(_context).OID(commitmentDtl.getCostOrderID()).load();
				eps_projectCommitmentDocumentDtl1.setOrderNum(eco_costOrder.getUseCode());
			}else if(commitmentDtl.getMaintenanceOrderSOID()>0) {
				eps_projectCommitmentDocumentDtl1.setOrderID(commitmentDtl.getMaintenanceOrderSOID());
				eps_projectCommitmentDocumentDtl1.setOrderCategory("30");
				eps_projectCommitmentDocumentDtl1.setOrderNum(EPM_MaintenanceOrderHead.loader(_context).OID(commitmentDtl.getMaintenanceOrderSOID()).load().getDocumentNumber());
			}else {
				eps_projectCommitmentDocumentDtl1.setOrderCategory("_");
			}
			
			eps_projectCommitmentDocumentDtl1.setBudgetObjectType(commitmentDtl.getBudgetObjectType());
			eps_projectCommitmentDocumentDtl1.setBudgetObjectID(commitmentDtl.getBudgetObjectID());
			eps_projectCommitmentDocumentDtl1.setCommitmentFiscalYear(commitmentDtl.getFiscalYear());
			eps_projectCommitmentDocumentDtl1.setCommitmentPeriod(commitmentDtl.getFiscalPeriod());
			eps_projectCommitmentDocumentDtl1.setUnitID(commitmentDtl.getUnitID());
			eps_projectCommitmentDocumentDtl1.setCurrencyID(commitmentDtl.getTransactionCurrencyID());
			eps_projectCommitmentDocumentDtl1.setSrcSOID(srcSOID);
			eps_projectCommitmentDocumentDtl1.setSrcOID(srcOID);
			eps_projectCommitmentDocumentDtl1.setSrcFormKey(formKey);
			
			// The row's current amounts are posted unchanged as the first commitment for this
			// item.
			eps_projectCommitmentDocumentDtl1.setTotalQuantity(commitmentDtl.getRemainingQuantity());
			eps_projectCommitmentDocumentDtl1.setPlannedQuantity(commitmentDtl.getPlannedQuantity());
			eps_projectCommitmentDocumentDtl1.setControllingAreaTotalValue(commitmentDtl.getControlAreaCryRemainingValue());
			eps_projectCommitmentDocumentDtl1.setControllingAreaPlannedValue(commitmentDtl.getControlAreaCryPlannedValue());
		}else if(Entry == 3) {
			//冲销原有承诺
			EPS_ProjectCommitmentDocumentDtl eps_projectCommitmentDocumentDtl1 = psProjectCommitmentDocument.newEPS_ProjectCommitmentDocumentDtl();
			
			// The reversal uses the row's current key fields and amounts, not the originals, so it
			// cancels whatever the row holds at the time of the call.
			eps_projectCommitmentDocumentDtl1.setCompanyCodeID(companyCodeID);
			eps_projectCommitmentDocumentDtl1.setRefDocumentDocNo(refDocDocumentNumber);
			eps_projectCommitmentDocumentDtl1.setRefDocType(refDocType);
			eps_projectCommitmentDocumentDtl1.setDocumentDate(postDate);
			eps_projectCommitmentDocumentDtl1.setRefDocSOID(commitmentDtl.getRefDocSOID());
			eps_projectCommitmentDocumentDtl1.setRefDocItemOID(commitmentDtl.getRefDocItemOID());
			eps_projectCommitmentDocumentDtl1.setGenCommitmentItemOID(commitmentDtl.getGenCommitmentItemOID());
			eps_projectCommitmentDocumentDtl1.setSrcRefDocItemOID(commitmentDtl.getSrcRefDocItemOID());
			eps_projectCommitmentDocumentDtl1.setSrcGenCommitmentItemOID(commitmentDtl.getSrcGenCommitmentItemOID());
			eps_projectCommitmentDocumentDtl1.setWBSElementID(commitmentDtl.getWBSElementID());
			eps_projectCommitmentDocumentDtl1.setNetworkID(commitmentDtl.getNetworkID());
			eps_projectCommitmentDocumentDtl1.setActivityID(commitmentDtl.getActivityID());
			eps_projectCommitmentDocumentDtl1.setCostElementID(commitmentDtl.getCostElementID());
			
			// The order details come from the row's current order IDs, matching the target used
			// for the reversed amounts below.
			if (commitmentDtl.getCostOrderID()>0) {
				eps_projectCommitmentDocumentDtl1.setOrderCategory("01");
				eps_projectCommitmentDocumentDtl1.setOrderID(commitmentDtl.getCostOrderID());
				ECO_CostOrder eco_costOrder = ECO_CostOrder.loader(_context).OID(commitmentDtl.getCostOrderID()).load();
				eps_projectCommitmentDocumentDtl1.setOrderNum(eco_costOrder.getUseCode());
			}else if(commitmentDtl.getMaintenanceOrderSOID()>0) {
				eps_projectCommitmentDocumentDtl1.setOrderID(commitmentDtl.getMaintenanceOrderSOID());
				eps_projectCommitmentDocumentDtl1.setOrderCategory("30");
				eps_projectCommitmentDocumentDtl1.setOrderNum(EPM_MaintenanceOrderHead.loader(_context).OID(commitmentDtl.getMaintenanceOrderSOID()).load().getDocumentNumber());
			}else {
				eps_projectCommitmentDocumentDtl1.setOrderCategory("_");
			}
			
			eps_projectCommitmentDocumentDtl1.setBudgetObjectType(commitmentDtl.getBudgetObjectType());
			eps_projectCommitmentDocumentDtl1.setBudgetObjectID(commitmentDtl.getBudgetObjectID());
			eps_projectCommitmentDocumentDtl1.setCommitmentFiscalYear(commitmentDtl.getFiscalYear());
			eps_projectCommitmentDocumentDtl1.setCommitmentPeriod(commitmentDtl.getFiscalPeriod());
			eps_projectCommitmentDocumentDtl1.setUnitID(commitmentDtl.getUnitID());
			eps_projectCommitmentDocumentDtl1.setCurrencyID(commitmentDtl.getTransactionCurrencyID());
			eps_projectCommitmentDocumentDtl1.setSrcSOID(srcSOID);
			eps_projectCommitmentDocumentDtl1.setSrcOID(srcOID);
			eps_projectCommitmentDocumentDtl1.setSrcFormKey(formKey);
			
			// Each of the four amounts is negated, so a remaining value of 150 becomes -150 and
			// cancels an earlier +150 posting for the same target.
			eps_projectCommitmentDocumentDtl1.setTotalQuantity(commitmentDtl.getRemainingQuantity().negate());
			eps_projectCommitmentDocumentDtl1.setPlannedQuantity(commitmentDtl.getPlannedQuantity().negate());
			eps_projectCommitmentDocumentDtl1.setControllingAreaTotalValue(commitmentDtl.getControlAreaCryRemainingValue().negate());
			eps_projectCommitmentDocumentDtl1.setControllingAreaPlannedValue(commitmentDtl.getControlAreaCryPlannedValue().negate());
		}
		
		// The document is saved only here, once the header and every detail line for the chosen
		// Entry are filled in. Every path that reaches this point, including any Entry value other
		// than 0 to 3, saves its document.
		save(psProjectCommitmentDocument);
		
	}
}
