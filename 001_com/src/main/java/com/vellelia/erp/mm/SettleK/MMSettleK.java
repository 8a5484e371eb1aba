/*
 * Manages consignment settlement documents: it reverses a posted settlement, rejects detail rows
 * whose material document is already settled, copies rows picked in the lead grid into a
 * settlement, returns a settlement's fiscal year, and fills the lead grid with candidate
 * consignment movements priced with money and tax. Reversal runs checkPostingDate, checkReversible
 * and createReverseDocument, then saves the copy and resets the source material documents through
 * resetMaterialDocuments. The link between a settlement detail and its material document row is
 * MSEGDtlOID. displaySettle_K puts the material document OID into the lead grid, and SettleKMap
 * copies that OID into MSEGDtlOID.
 */
package com.vellelia.erp.mm.SettleK;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.CommonMM;
import com.vellelia.erp.billentity.EMM_LeadSettle_K;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_Settle_KDetail;
import com.vellelia.erp.billentity.EMM_Settle_KHead;
import com.vellelia.erp.billentity.MM_LeadSettle_K;
import com.vellelia.erp.billentity.MM_ReverseSettle_K;
import com.vellelia.erp.billentity.MM_Settle_K;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * All work goes through the mid context given to the constructor: entities are parsed from it,
 * loaded through it and saved with it.
 */
public class MMSettleK extends EntityContextAction {

	public MMSettleK(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns the number of the new reverse document. Every check runs before the first save, so a
	 * rejected request writes nothing. After the checks, the copy is saved with Macro_MidSave(),
	 * the original's material documents are reset, and the same copy is saved again with
	 * MakeVoucher().
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String reverseSettleK() throws Throwable {

		MM_ReverseSettle_K MM_ReverseSettle_K = com.vellelia.erp.billentity.MM_ReverseSettle_K.parseEntity(this
				.getMidContext());
		// A SettleKID of 0 means no settlement was chosen on the reverse form, so the call stops
		// before any load.
		if (MM_ReverseSettle_K.getSettleKID() == 0) {
			throw new Exception("请选择需要冲销的寄售结算单");
		}
		MM_Settle_K MM_Settle_K = com.vellelia.erp.billentity.MM_Settle_K.load(this.getMidContext(),
				MM_ReverseSettle_K.getSettleKID());
		// The company code is read from the original settlement's head, so the period check uses
		// the settling company and not any value on the reverse form.
		Long CompanyCodeID = MM_Settle_K.getHeadCompanyCodeID();
		Long PostingDate = MM_ReverseSettle_K.getPostingDate();
		// The raw posting date is passed on, including 0. checkPostingDate and
		// createReverseDocument each fall back to the current date on their own.
		checkPostingDate(CompanyCodeID, PostingDate);
		checkReversible(MM_Settle_K);
		MM_Settle_K _reverse = createReverseDocument(MM_Settle_K, MM_ReverseSettle_K);
		save(_reverse, "Macro_MidSave()");
		// This runs between the two saves, so the material documents are reset after the reverse
		// copy is first stored and before the voucher step.
		resetMaterialDocuments(MM_Settle_K);
		save(_reverse, "MakeVoucher()");
		String DocumentNumber = _reverse.getDocumentNumber();
		return DocumentNumber;
	}

	/**
	 * Rejects two cases: the document is itself a reversal, or some other head already points back
	 * to it as its source.
	 */
	private void checkReversible(MM_Settle_K MM_Settle_K) throws Throwable {
		EMM_Settle_KHead MM_Settle_KHead = MM_Settle_K.emm_settle_KHead();
		Long SrcSettleKID = MM_Settle_KHead.getSrcSettleKID();
		// The test is greater than 1, so a SrcSettleKID of 0 or 1 both count as an original
		// document here.
		if (SrcSettleKID > 1) {
			throw new Exception("冲销类型的寄售结算单不可以再次冲销");
		}
		// 检查当前单据是否已经冲销过了
		EMM_Settle_KHead cHead = EMM_Settle_KHead.loader(this.getMidContext()).SrcSettleKID(MM_Settle_KHead.getSOID())
				.load();
		// Any head whose SrcSettleKID equals this document's SOID is an earlier reversal, and its
		// document number goes into the message.
		if (cHead != null) {
			throw new Exception(cHead.getDocumentNumber() + "已冲销该凭证");
		}
	}

	/**
	 * Throws when the date falls outside the company code's valid material period. The message
	 * includes the company's current year and period.
	 */
	private void checkPostingDate(Long CompanyCodeID, Long PostingDate) throws Throwable {

		MaterialPeriod oPeriod = new MaterialPeriod(this.getMidContext());
		// 根据输入的过账日期，校验其是否在发票公司有效期间内
		if (PostingDate > 0) {
			if (!oPeriod.checkDateIsValidByCompanyCode(CompanyCodeID, PostingDate)) {
				throw new Exception("输入的过账日期不在发票公司有效期间内，发票公司当前会计期间为：" + oPeriod.getCurrentYearPeriod(CompanyCodeID));
			}

		}
		// 如果没有输入过账日期，则使用当前日期，查找发票公司有效期间
		else {
			PostingDate = ERPDateUtil.getNowDateLong();
			if (!oPeriod.checkDateIsValidByCompanyCode(CompanyCodeID, PostingDate)) {
				throw new Exception("当前日期不在发票公司有效期间内，请输入有效过账日期，发票公司当前会计期间为："
						+ oPeriod.getCurrentYearPeriod(CompanyCodeID));
			}
		}
	}

	/**
	 * Builds an unsaved reverse copy of the settlement. It reloads the document by SOID, copies it
	 * with copyNewDocument, switches the form through changeMetaForm, then relinks the head and
	 * every detail to the original. Settlements with IsGenVender of 0 are refused first.
	 */
	private MM_Settle_K createReverseDocument(MM_Settle_K MM_Settle_K, MM_ReverseSettle_K MM_ReverseSettle_K)
			throws Throwable {
		EMM_Settle_KHead MM_Settle_KHead = MM_Settle_K.emm_settle_KHead();
		int IsGenVender = MM_Settle_KHead.getIsGenVender();
		if (IsGenVender == 0) {
			throw new Exception("未生成凭证的寄售结算单不可冲销");
		}
		MM_Settle_K cMM_Settle_K = com.vellelia.erp.billentity.MM_Settle_K.loader(this.getMidContext()).load(
				MM_Settle_KHead.getSOID());
		MM_Settle_K oNewSaveBill = com.vellelia.erp.billentity.MM_Settle_K.parseDocument(cMM_Settle_K.document
				.copyNewDocument());
		Long curTime = ERPDateUtil.getNowDateLong();
		MM_Settle_K MM_SettleK_Reverse = com.vellelia.erp.billentity.MM_Settle_K
				.parseDocument(DocumentFunctionUtil.changeMetaForm(oNewSaveBill.document, "EMM_Settle_KHead"));
		EMM_Settle_KHead mMM_Settle_KHead = MM_SettleK_Reverse.emm_settle_KHead();
		// SrcSettleKID is the link that checkReversible later uses, both to refuse reversing this
		// copy and to refuse a second reversal of the original.
		mMM_Settle_KHead.setSrcSettleKID(MM_Settle_KHead.getSOID());
		// Example: a posting date of 0 on the reverse form takes curTime, so BillDate and
		// PostingDate on the copy are the same day.
		Long postingDate = MM_ReverseSettle_K.getPostingDate() == 0 ? curTime : MM_ReverseSettle_K.getPostingDate();
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		int fiscalYear = periodFormula.getYearByCompanyCodeDate(mMM_Settle_KHead.getHeadCompanyCodeID(), postingDate);
		mMM_Settle_KHead.setSrcFiscalYear(fiscalYear);
		// The document number is cleared so the copy does not carry the original's number.
		mMM_Settle_KHead.setDocumentNumber(null);
		mMM_Settle_KHead.setBillDate(curTime);
		mMM_Settle_KHead.setPostingDate(postingDate);
		List<EMM_Settle_KDetail> details = MM_Settle_K.emm_settle_KDetails();
		// The map is keyed by MSEGDtlOID. If two original details shared one MSEGDtlOID, the later
		// one would replace the earlier one here.
		Map<Long, EMM_Settle_KDetail> detailMap = new HashMap<Long, EMM_Settle_KDetail>();
		for (EMM_Settle_KDetail eMM_Settle_KDetail : details) {
			detailMap.put(eMM_Settle_KDetail.getMSEGDtlOID(), eMM_Settle_KDetail);
		}
		List<EMM_Settle_KDetail> detailss = MM_SettleK_Reverse.emm_settle_KDetails();
		// Each copied row is matched to the original row with the same MSEGDtlOID. It records that
		// row's OID and SOID as its source and gets IsSettleK set to 0.
		for (EMM_Settle_KDetail eMM_Settle_KDetail : detailss) {
			Long item = eMM_Settle_KDetail.getMSEGDtlOID();
			EMM_Settle_KDetail detail = detailMap.get(item);
			eMM_Settle_KDetail.setSrcSettle_KDetailID(detail.getOID());
			eMM_Settle_KDetail.setSrcSettle_KHeadID(detail.getSOID());
			eMM_Settle_KDetail.setIsSettleK(0);
		}
		return MM_SettleK_Reverse;
	}

	/**
	 * Clears the settlement state on every material document that the original settlement's
	 * details point to. IsSettleK goes to 0, and ConsignmentPrice and TaxAmount go to zero. The
	 * documents are saved together under the key "MM_MSEG".
	 */
	private void resetMaterialDocuments(MM_Settle_K MM_Settle_K) throws Throwable {
		List<EMM_Settle_KDetail> details = MM_Settle_K.emm_settle_KDetails();
		List<Long> allOids = new ArrayList<Long>();
		for (EMM_Settle_KDetail detail : details) {
			allOids.add(detail.getMSEGDtlOID());
		}
		// With no details the OID list is empty, so the load and save are skipped entirely.
		if (CollectionUtils.isNotEmpty(details)) {
			List<EMM_MaterialDocument> mSEGs = EMM_MaterialDocument.loader(this.getMidContext()).OID(allOids.toArray(new Long[]{}))
					.loadList();
			for (EMM_MaterialDocument mSEG : mSEGs) {
				mSEG.setIsSettleK(0);
				mSEG.setConsignmentPrice(BigDecimal.ZERO);
				mSEG.setTaxAmount(BigDecimal.ZERO);
			}
			this.save(mSEGs, "MM_MSEG");
		}
	}

	/**
	 * Loads the material document of each detail and collects the Sequence of every row already
	 * marked IsSettleK 1, then throws with the list. Example: rows 2 and 5 collect "2,5,", and the
	 * trailing comma is cut to show "2,5".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void CheckSettleKDetail() throws Throwable {
		String SequenceNumbers = "";
		MM_Settle_K MM_Settle_K = com.vellelia.erp.billentity.MM_Settle_K.parseEntity(this.getMidContext());
		List<EMM_Settle_KDetail> entitis = MM_Settle_K.emm_settle_KDetails();
		if (!CollectionUtils.isEmpty(entitis)) {
			for (EMM_Settle_KDetail entity : entitis) {
				EMM_MaterialDocument emm = EMM_MaterialDocument.load(this.getMidContext(), entity.getMSEGDtlOID());
				int IsSettleK = emm.getIsSettleK();
				if (IsSettleK == 1)
					SequenceNumbers += entity.getSequence() + ",";
			}
		}
		if (!StringUtil.isBlankOrNull(SequenceNumbers)) {
			throw new Exception("第" + SequenceNumbers.substring(0, SequenceNumbers.length() - 1)
					+ "行明细已结算!");
		}
	}

	/**
	 * Appends settlement details to the parent document from the lead rows whose OIDs arrive comma
	 * separated in oids. A row is skipped when its OID already appears as some detail's
	 * MSEGDtlOID.
	 */
	@FunctionGetValueScope( { FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void SettleKMap(String oids) throws Throwable {
		List<EMM_LeadSettle_K> leadSettleKList = MM_LeadSettle_K.parseEntity(this.getMidContext())
				.emm_leadSettle_Ks();
		Map<Long, EMM_LeadSettle_K> leadSettleKMap = new HashMap<Long, EMM_LeadSettle_K>();
		if (!CollectionUtils.isEmpty(leadSettleKList)) {
			for (EMM_LeadSettle_K leadSettleK : leadSettleKList) {
				leadSettleKMap.put(leadSettleK.getOID(), leadSettleK);
			}
		}

		MM_Settle_K MM_Settle_K = com.vellelia.erp.billentity.MM_Settle_K.parseDocument(this.getMidContext()
				.getParentDocument());
		List<EMM_Settle_KDetail> details = MM_Settle_K.emm_settle_KDetails();
		// The set is filled before the loop and not updated inside it, so an OID repeated in oids
		// adds two detail rows.
		Set<Long> mSEGDtlOIdSet = new HashSet<Long>();
		if (!CollectionUtils.isEmpty(details)) {
			for (EMM_Settle_KDetail detail : details) {
				mSEGDtlOIdSet.add(detail.getMSEGDtlOID());
			}
		}

		String[] oidArray = StringUtil.split(oids, ",");
		// Value-changed handling is switched off while the rows are filled and switched back on at
		// the end.
		MM_Settle_K.setNotRunValueChanged();
		for (int i = 0; i < oidArray.length; i++) {
			// Each OID in the string is looked up in the lead grid. The lead row's OID is the
			// material document OID selected by displaySettle_K.
			EMM_LeadSettle_K leadSettleK = leadSettleKMap.get(Long.valueOf(oidArray[i]));
			if (!mSEGDtlOIdSet.contains(leadSettleK.getOID())) {
				EMM_Settle_KDetail oEMM_Settle_KDetail = MM_Settle_K.newEMM_Settle_KDetail();
				// Sequence is taken from the detail list size as read after newEMM_Settle_KDetail
				// is called.
				oEMM_Settle_KDetail.setSequence(MM_Settle_K.emm_settle_KDetails().size());
				oEMM_Settle_KDetail.setCompanyCodeID(leadSettleK.getCompanyCodeID());
				oEMM_Settle_KDetail.setMSEGDocumentNumber(leadSettleK.getDocumentNumber());
				oEMM_Settle_KDetail.setFiscalYear(leadSettleK.getFiscalYear());
				oEMM_Settle_KDetail.setPlantID(leadSettleK.getPlantID());
				oEMM_Settle_KDetail.setMaterialID(leadSettleK.getMaterialID());
				oEMM_Settle_KDetail.setBaseQuantity(leadSettleK.getBaseQuantity());
				oEMM_Settle_KDetail.setBaseUnitID(leadSettleK.getBaseUnitID());
				oEMM_Settle_KDetail.setCurrencyID(leadSettleK.getCurrencyID());
				oEMM_Settle_KDetail.setIsSettleK(leadSettleK.getIsSettleK());
				oEMM_Settle_KDetail.setDocumentDate(leadSettleK.getDocumentDate());
				oEMM_Settle_KDetail.setIdentityID(leadSettleK.getIdentityID());
				oEMM_Settle_KDetail.setTaxRate(leadSettleK.getTaxRate());
				oEMM_Settle_KDetail.setMoney(leadSettleK.getMoney());
				oEMM_Settle_KDetail.setTaxAmount(leadSettleK.getTaxAmount());
				oEMM_Settle_KDetail.setMSEGDtlOID(leadSettleK.getOID());
				// OriginalMoney and OriginalTaxAmount take the same lead values as Money and
				// TaxAmount at the moment the row is created.
				oEMM_Settle_KDetail.setOriginalMoney(leadSettleK.getMoney());
				oEMM_Settle_KDetail.setOriginalTaxAmount(leadSettleK.getTaxAmount());
				oEMM_Settle_KDetail.setMsgText_NODB(leadSettleK.getMsgText_NODB());
			}
		}
		MM_Settle_K.setRunValueChanged();
	}

	/**
	 * Loads the settlement by ID and returns the fiscal year that its posting date falls in for
	 * its head company code. It throws when no settlement has that ID.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int getFiscalYearByNo(Long SettleKID) throws Throwable {
		// 检查寄售结算单是否存在
		MM_Settle_K MM_Settle_K = com.vellelia.erp.billentity.MM_Settle_K.load(this.getMidContext(), SettleKID);
		if (MM_Settle_K == null) {
			throw new Exception("寄售结算单不存在");
		}
		PeriodFormula periodFormula = new PeriodFormula(getMidContext());
		return periodFormula.getYearByCompanyCodeDate(MM_Settle_K.getHeadCompanyCodeID(),
				MM_Settle_K.getPostingDate());
	}

	/**
	 * Fills the EMM_LeadSettle_K grid with consignment ('K') material movements that can still be
	 * settled. A DataTable returned by the enhancement hook replaces the grid as is. Otherwise two
	 * queries are merged, filtered and priced row by row.
	 */
	@FunctionSetValue
	public void displaySettle_K() throws Throwable {

		RichDocument doc = getDocument();
		Object objs = EnhanceFactory.settle4Consignment(getMidContext());
		if (objs instanceof DataTable) {
			DataTable sourceDtl = (DataTable) objs;
			DataTable targetDtl = doc.getDataTable("EMM_LeadSettle_K").cloneEmpty();
			MetaTableCache.append(sourceDtl, targetDtl);
			doc.setDataTable("EMM_LeadSettle_K", targetDtl);
			return;
		}
		SqlString condition = new SqlString();
		// The grid's filter from Macro_GetWhere() is prefixed with " and " when it is non-empty.
		// Example: "PlantID=5" becomes " and PlantID=5 and IsSettleK=0 ".
		condition.append(doc.evaluate("Macro_GetWhere()", ""));
		if (condition != null && !StringUtil.isEmptyStr(condition.getSql())) {
			condition = new SqlString().append(" and ").append(condition);
		}
		condition.append(" and IsSettleK=0 ");
		// The four transaction codes found here are excluded from the first query. When none are
		// found, no filter is added.
		String tcodes = queryIdList("EGS_TCode", "(code='QA11' or code='MIGO' or code='MB1B' or code ='VL31N')", "OID");
		if (!tcodes.isEmpty()) {
			tcodes = " and TCodeID not in (" + tcodes + ")";
		}
		// Movement types whose field selection has Money561=1 are excluded from both queries.
		String moves = queryIdList("EMM_FieldSelection", "Money561=1", "SOID");
		if (!moves.isEmpty()) {
			moves = " and MoveTypeID not in (" + moves + ")";
		}
		// The first query takes ordinary movements: not reversed, not reversal-for-migration, and
		// not sourced from an allocation bill line. BaseQuantity is negated by direction.
		SqlString sql1 = new SqlString().append(" select '' MsgText_NODB,")
				.append(" t.ClientID,")
				.append("        t.OID,")
				.append("        t.SOID,")
				.append("        t.CompanyCodeID,")
				.append("        t.IdentityID,")
				.append("        t.DocumentNumber,")
				.append("        t.FiscalYear,").append("       t.DocumentDate,").append("        t.PostingDate,")
				.append("        t.PlantID,").append("        t.MaterialID,")
				.append("        -1*t.direction * t.BaseQuantity BaseQuantity,").append("        t.BaseUnitID,")
				.append("       t.CurrencyID,").append("        t.IsSettleK,").append("        t.Money ,").append(
						" t.TaxAmount,0.00 TaxRate").append("   from emm_materialdocument t").append(" left join ")
				.append("EFI_IntegrationRelation").append(" fi on t.OID=fi.SrcSOID").append(
						" And fi.SrcBillkey='MM_Settle_K'").append(" where ").append("     t.SpecialIdentity = 'K'  ")
				.append("  and t.IdentityID > 0 ")
				.append("     and IsReverse4Migration=0 and IsReversed=0 and SrcAllocateBillDtlID<=0");
		if (!tcodes.isEmpty()) {
			sql1.append(tcodes);
		}
		if (!moves.isEmpty()) {
			sql1.append(moves);
		}
		sql1.append(condition);

		SqlString s_sql = new SqlString();
		s_sql.append("select oid from egs_tcode where code='MB1B'");

		String mb1b = joinFirstColumn(getMidContext().getResultSet(s_sql));
		// The second query takes MB1B movements and rows sourced from an allocation bill line,
		// limited to rows with xauto=0.
		SqlString sql2 = new SqlString().append("select").append(" '' MsgText_NODB,").append(" t.ClientID,").append(
				"        t.OID,").append("        t.SOID,").append("        t.CompanyCodeID,").append(
				"        t.IdentityID,").append("        t.DocumentNumber,").append("        t.FiscalYear,").append(
				"       t.DocumentDate,").append("        t.PostingDate,").append("        t.PlantID,").append(
				"        t.MaterialID,").append("        -1*t.direction * t.BaseQuantity BaseQuantity,").append(
				"        t.BaseUnitID,").append("      t.CurrencyID,").append("        t.IsSettleK,").append(
				"      t.Money ,").append(" t.TaxAmount,0.00 TaxRate").append(" from emm_materialdocument t")
				.append(" left join ").append("EFI_IntegrationRelation").append(" fi on t.OID=fi.SrcSOID").append(
						" And fi.SrcBillkey='MM_Settle_K' ").append(" where (TCodeID in (").append(mb1b).append(
						") or SrcAllocateBillDtlID>0)   and t.SpecialIdentity = 'K'").append(
						"   and t.IdentityID > 0 and t.xauto=0").append("   and IsReverse4Migration=0 and IsReversed=0");
		if (!moves.isEmpty()) {
			sql2.append(moves);
		}
		sql2.append(condition).append(
				"  and not (t.SrcAllocateBillDtlID >0 and t.xauto=1 and t.SpecialIdentity = 'K')");
		DataTable sourceDtl = getMidContext().getResultSet(sql1), sourceDtl2 = getMidContext().getResultSet(sql2);
		// The loop runs from the last row back, so delete(i) never shifts a row that has not been
		// visited yet.
		for (int i = sourceDtl2.size() - 1; i >= 0; i--) {
			Long oid = sourceDtl2.getLong(i, "OID");
			EMM_MaterialDocument oEMM_MaterialDocument = EMM_MaterialDocument.loader(this._context).OID(oid).load();
			if (oEMM_MaterialDocument != null) {
				Long SrcAllocateBillDtlID = oEMM_MaterialDocument.getSrcAllocateBillDtlID();
				String SpecialIdentity = oEMM_MaterialDocument.getSpecialIdentity();
				int Direction = oEMM_MaterialDocument.getDirection();
				// A row is dropped when a material document with the same allocation line and
				// identity but the opposite direction exists.
				EMM_MaterialDocument oEMM_MaterialDocument1 = EMM_MaterialDocument.loader(this._context)
						.SrcAllocateBillDtlID(SrcAllocateBillDtlID).SpecialIdentity(SpecialIdentity).Direction(
								-Direction).load();
				if (oEMM_MaterialDocument1 != null) {
					sourceDtl2.delete(i);
					continue;
				}
			}
			// A row is also dropped when an original settlement detail, one with
			// SrcSettle_KDetailID 0 and IsSettleK 0, already points to it.
			EMM_Settle_KDetail oEMM_Settle_KDetail = EMM_Settle_KDetail.loader(this._context).MSEGDtlOID(oid)
					.IsSettleK(0).SrcSettle_KDetailID("==", 0L).load();
			if (oEMM_Settle_KDetail != null)
				sourceDtl2.delete(i);
		}
		// The filtered second result is combined with the first, and only sourceDtl is used from
		// here on.
		ERPDataTableUtil.appendAll(sourceDtl2, sourceDtl);

		// The rows go into an empty clone of the grid's own table, so the columns match the grid.
		// The grid's current data is then replaced.
		DataTable targetDtl = doc.getDataTable("EMM_LeadSettle_K").cloneEmpty();
		MetaTableCache.append(sourceDtl, targetDtl);
		doc.setDataTable("EMM_LeadSettle_K", targetDtl);

		for (int i = 0; i < targetDtl.size(); i++) {
			if (targetDtl.getInt(i, "IsSettleK") == 1) {
				targetDtl.setString(i, "MsgText_NODB", "已经结算");
			} else {
				Long MaterialID = targetDtl.getLong(i, "MaterialID");
				Long BaseUnitID = targetDtl.getLong(i, "BaseUnitID");
				Long IdentityID = targetDtl.getLong(i, "IdentityID");
				Long PlantID = targetDtl.getLong(i, "PlantID");
				Long PostingDate = targetDtl.getLong(i, "PostingDate");
				Long OID = targetDtl.getLong(i, "OID");
				// Money is the consignment amount for the row's supplier, material, plant, posting
				// date and OID.
				BigDecimal ConsignmentPrice = calcConsignmentMoney(IdentityID, MaterialID, PlantID, PostingDate, OID);

				BigDecimal taxAmountRate = calcTaxAmountRate(IdentityID, MaterialID, PlantID, BaseUnitID, PostingDate);
				BigDecimal Money = ConsignmentPrice;
				// Example: an amount of 200.00 and a rate of 0.13 give a TaxAmount of 26.0000,
				// since BigDecimal multiply adds the scales.
				BigDecimal TaxAmount = ConsignmentPrice.multiply(taxAmountRate);
				targetDtl.setNumeric(i, "Money", Money);
				targetDtl.setNumeric(i, "TaxAmount", TaxAmount);
				targetDtl.setNumeric(i, "TaxRate", taxAmountRate);
				targetDtl.setString(i, "MsgText_NODB", "没有结算");
			}

		}
	}

	/**
	 * Joins the first column of every row with commas. Example: rows 11 and 12 build ",11,12",
	 * which returns "11,12". An empty table returns "".
	 */
	private String joinFirstColumn(DataTable dt) {
		StringBuilder sb = new StringBuilder();
		int len = dt.size();
		for (int i = 0; i < len; i++) {
			sb.append(",").append(dt.getObject(i, 0));
		}

		if (sb.length() > 0) {
			return sb.substring(1);
		} else {
			return "";
		}
	}

	/**
	 * Runs "Select idField from table" with an optional where clause and returns the distinct
	 * non-empty values, comma separated. An empty result returns "".
	 */
	private String queryIdList(String table, String where, String idField) throws Throwable {
		String result = "";
		SqlString tcodeSql = new SqlString();
		tcodeSql.append("Select ", idField, " from ", table);
		if (!where.isEmpty())
			tcodeSql.append(" where ", where);
		DataTable tcodeIds = getMidContext().getResultSet(tcodeSql);
		for (int i = 0; i < tcodeIds.size(); i++) {
			String str = String.valueOf(tcodeIds.getObject(i, idField));
			// 按完整的值去重，避免一个值是另一个值的子串时被漏掉
			if (!str.isEmpty() && ("," + result + ",").indexOf("," + str + ",") < 0) {
				result = result.isEmpty() ? str : (result + "," + str);
			}
		}
		return result;
	}

	/**
	 * Delegates to CommonMM.getConsignmentMoney with a new EntityContextAction on the same mid
	 * context.
	 */
	private BigDecimal calcConsignmentMoney(Long IdentityID, Long MaterialID, Long PlantID, Long PostingDate, Long oid)
			throws Throwable {
		// 获取寄售物料金额
		EntityContextAction oAction = new EntityContextAction(getMidContext());
		BigDecimal ConsignmentPrice1 = CommonMM.getConsignmentMoney(oAction, IdentityID, MaterialID, PlantID,
				PostingDate, oid);
		return ConsignmentPrice1;
	}

	private BigDecimal calcTaxAmountRate(Long IdentityID, Long MaterialID, Long PlantID, Long BaseUnitID,
			Long PostingDate) throws Throwable {
		// 获取当前寄售物料税率
		EntityContextAction oAction = new EntityContextAction(getMidContext());
		// The tax code is looked up from supplier, material and plant, and its rate is read for
		// the posting date.
		Long TaxCodeIDl = CommonMM.getTaxCodeID(oAction, IdentityID, MaterialID, PlantID, false);
		BigDecimal TaxAmountRate = CommonBasis.getTaxExchangeRate(this.getMidContext(), TaxCodeIDl, PostingDate);
		// The rate from CommonBasis is divided by MMConstant.One_Hundred before use. The result is
		// stored as TaxRate and multiplied into TaxAmount.
		TaxAmountRate = TaxAmountRate.divide(MMConstant.One_Hundred);
		return TaxAmountRate;
	}
}
