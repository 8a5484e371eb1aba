/*
 * Server-side formulas for purchasing master data: a check that a vendor and material are covered
 * by purchasing info records with a purchasing view across a date window, and helpers for quota
 * arrangement documents. checkInfoRecord loads the overlapping info records ordered by start date
 * and moves a cursor from the window start to its end, appending one message per uncovered stretch
 * or per covering record that lacks detail rows; the text is set on the rich document and also
 * returned. The quota methods parse MM_QuotaArrangement from the context and work on detail rows
 * grouped by POID, where a row's ratio is (allocated quantity + base quantity) / quota.
 */
package com.vellelia.erp.mm.masterdata;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordDtl;
import com.vellelia.erp.billentity.EMM_PurchaseInfoRecordHead;
import com.vellelia.erp.billentity.EMM_QuotaArrangement;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.MM_QuotaArrangement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArrangementFormula extends EntityContextAction {

	public ArrangementFormula(RichDocumentContext context) {
		super(context);

	}

	// 校验物料和供应商在时间段内的采购信息记录

	public String checkInfoRecord(Long materialID, Long vendorID, Long fDocumentDate, Long tDocumentDate) throws Throwable {

		// A zero material, vendor or either date means the inputs are incomplete, so nothing is
		// checked and an empty string is returned.
		Long defaultID = 0l;

		String message = "";

		if (defaultID.equals(materialID) || defaultID.equals(vendorID) || defaultID.equals(fDocumentDate) || defaultID.equals(tDocumentDate)) {
			return "";
		}

		// 有效时间范围中有可能存在断档，也有可能存在两条记录的有效时间存在重叠的现象，需要将所有采购信息记录都返回，根据有效时间范围做一次校验。
		List<EMM_PurchaseInfoRecordHead> irList = EMM_PurchaseInfoRecordHead.loader(this.getMidContext()).VendorID(vendorID).MaterialID(materialID)
				.AvailableFrom("<=", tDocumentDate).AvailableTo(">=", fDocumentDate).orderBy("AvailableFrom").loadList();

		// With no overlapping record, the single head that PurchaseRequisitionFormula finds for
		// the start date is used instead, if it finds one.
		if (irList == null || irList.size() == 0) {

			irList = new ArrayList<EMM_PurchaseInfoRecordHead>();

			EMM_PurchaseInfoRecordHead head = new PurchaseRequisitionFormula(this.getMidContext()).getPurchaseInfoRecordHeadByDeliveryDate(vendorID,
					materialID, fDocumentDate);

			if (head != null) {
				irList.add(head);
			}
		}

		// start is a cursor moved forward past each covered stretch; end stays fixed at the
		// window's last day.
		Long start = fDocumentDate;

		Long end = tDocumentDate;

		BK_Vendor vendor = BK_Vendor.load(this._context, vendorID);

		String vendorCodeName = vendor.getCode() + vendor.getName();

		BK_Material material = BK_Material.load(this._context, materialID);

		String materialCodeName = material.getCode() + material.getName();

		StringBuilder sb = new StringBuilder();

		// Still nothing: the whole window is reported as one uncovered stretch.
		if (irList == null || irList.size() == 0) {

			buildRecordMessage(vendorCodeName, materialCodeName, start, end, null, sb);

			message = sb.toString();

			if (!StringUtil.isEmptyStr(message)) {
				this.getMidContext().getRichDocument().setMessage(message);
			}

			// Messages are separated by <br> on the document but by newlines in the returned
			// string.
			return message.replaceAll("<br>", "\n");
		}

		for (EMM_PurchaseInfoRecordHead ir : irList) {

			// An AvailableTo of 0 means open-ended, so the loaded entity is given a maximal end in
			// memory before any comparison.
			if (ir.getAvailableTo().longValue() == 0l) {
				ir.setAvailableTo(99991231l);
			}

			// A gap before this record's start is reported from the cursor to the day before that
			// start, capped at end, and the cursor then jumps to the record's start.
			if (start < ir.getAvailableFrom()) {

				buildRecordMessage(vendorCodeName, materialCodeName, start, Math.min(end, ERPDateUtil.dateLongAdd("d", -1, ir.getAvailableFrom())), null, sb);

				start = ir.getAvailableFrom().longValue();

			}

			// A record wholly outside the remaining window adds nothing; otherwise the overlap is
			// passed along with the record, which adds text only if the record lacks purchasing
			// detail rows.
			if (start > ir.getAvailableTo() || end < ir.getAvailableFrom()) {

			}
			else {

				buildRecordMessage(vendorCodeName, materialCodeName, Math.max(start, ir.getAvailableFrom()), Math.min(end, ir.getAvailableTo()), ir, sb);

				// Moves start to the day after this record ends.
				start = ERPDateUtil.dateLongAdd("d", 1, ir.getAvailableTo());
			}

			// Once start passes end, nothing remains to report.
			if (start > end) {

				// Returning here skips the trailing gap report after the loop.
				if (!StringUtil.isEmptyStr(sb.toString())) {
					this.getMidContext().getRichDocument().setMessage(sb.toString());
				}

				return sb.toString().replaceAll("<br>", "\n");

			}
		}
		// After the last record, whatever lies between the cursor and end is reported as
		// uncovered.
		buildRecordMessage(vendorCodeName, materialCodeName, start, end, null, sb);

		message = sb.toString();

		if (!StringUtil.isEmptyStr(message)) {
			this.getMidContext().getRichDocument().setMessage(message);
		}

		return message.replaceAll("<br>", "\n");
	}

	/**
	 * Appends to sb and returns its whole content when a message was added, or an empty string
	 * otherwise; the callers only read sb.
	 */
	private String buildRecordMessage(String vendor, String material, Long start, Long end, EMM_PurchaseInfoRecordHead ir, StringBuilder sb)
			throws Throwable {

		StringBuffer startStr = new StringBuffer(start.toString());

		StringBuffer endStr = new StringBuffer(end.toString());

		// Dates are yyyyMMdd numbers; the second insert index allows for the first dash, so
		// 12345678 becomes 1234-5678 and then 1234-56-78.
		startStr.insert(4, "-").insert(7, "-");

		endStr.insert(4, "-").insert(7, "-");

		if (ir == null) {

			sb.append("请维护" + vendor + "-" + material + "在时间段" + startStr + "到" + endStr + "的采购信息记录！" + " <br>");

			return sb.toString();
		}

		// Detail rows are matched to the head by SOID; none means the record has no purchasing
		// view.
		List<EMM_PurchaseInfoRecordDtl> irOrderingList = EMM_PurchaseInfoRecordDtl.loader(this.getMidContext()).SOID(ir.getOID()).loadList();

		if (irOrderingList == null || irOrderingList.size() == 0) {

			sb.append(vendor + "-" + material + "在时间段" + startStr + "到" + endStr + "的采购信息记录缺少采购视图！" + " <br>");

			return sb.toString();

		}

		return "";
	}

	/**
	 * Takes the quota arrangement head whose validity range holds orderingDate, then loads its
	 * detail rows and sorts them by ratio, lowest first.
	 */
	public Long SearchQuotaArrangement(Long plantID, Long materialID, int orderingDate, BigDecimal qty) throws Throwable {

		List<EMM_QuotaArrangement> qaList = EMM_QuotaArrangement.loader(this.getMidContext()).PlantID(plantID).MaterialID(materialID).loadList();
		Long qaOID = new Long(-2); // OID=-2表示没有定额方案

		if (qaList != null) {
			for (EMM_QuotaArrangement qa : qaList) // 逐行寻找包含单据日期的定额分配抬头
			{
				if (qa.getValidFrom() <= orderingDate && qa.getValidTo() >= orderingDate) {
					// There is no break, so when several heads match, the last one in load order
					// is used.
					qaOID = qa.getOID();
				}
			}
		}

		List<EMM_QuotaArrangementDtl> qadList = EMM_QuotaArrangementDtl.loader(this.getMidContext()).POID(qaOID).loadList();
		ComparatorUser cu = new ComparatorUser();
		if (qadList != null) {
			Collections.sort(qadList, cu); // 排序，已分配定额里比例最小的在第一个

			for (int i = 0; i < qadList.size(); i++) {

			}

		}

		return new Long(-1);
	}

	/**
	 * Orders detail rows by ratio rounded to two places, half-even; for example allocated 30, base
	 * 0 and quota 40 give 0.75.
	 */
	class ComparatorUser implements Comparator // 定义一个比较器
	{
		public int compareRatio(EMM_QuotaArrangementDtl b1, EMM_QuotaArrangementDtl b2) {

			BigDecimal ratio = new BigDecimal(1);
			// If the division fails, for example on a zero quota, the stack trace is printed and
			// the ratio stays 1.
			try {
				ratio = (b1.getAllocateQty().add(b1.getQuotaBaseQty())).divide(new BigDecimal(b1.getQuota()), 2, BigDecimal.ROUND_HALF_EVEN);// 如果返回1，还是正序排列，如果是-1，逆序排列。
				// 防止精度丢失，bigdecimal.divide必须提供舍入方式
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			BigDecimal ratio1 = new BigDecimal(1);
			try {
				ratio1 = (b2.getAllocateQty().add(b2.getQuotaBaseQty())).divide(new BigDecimal(b2.getQuota()), 2, BigDecimal.ROUND_HALF_EVEN);
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			// Equal ratios compare as 0, and Collections.sort is stable, so tied rows keep their
			// load order.
			int result = ratio.compareTo(ratio1);
			if (result == 0) {
				return 0; // 当已分配比例相同时，则先到先得
			}
			else {
				return result;
			}

		}

		/**
		 * This is a raw Comparator, so any element that is not an EMM_QuotaArrangementDtl fails
		 * with ClassCastException.
		 */
		@Override
		public int compare(Object o1, Object o2) // 在 Comparator 接口中应该实现这个方法
		{

			return compareRatio((EMM_QuotaArrangementDtl) o1, (EMM_QuotaArrangementDtl) o2);

		}
	}

	/**
	 * Compares every ordered pair of distinct head rows and flags them when the other row's start
	 * or end falls inside this row's range; because both orders are tried, a row that encloses
	 * another is caught too. Only the last overlapping pair found is named in the exception,
	 * smaller sequence first. Ranges 1 to 10 and 5 to 20 overlap because 5 lies within 1 to 10.
	 */
	@FunctionSetValue
	public void CheckPeriod() throws Throwable {
		boolean flag = false; // 重复标志
		int Seq1 = 0;
		int Seq2 = 0;
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		if (bill.emm_quotaArrangements() != null) {
			for (EMM_QuotaArrangement dtlEntity : bill.emm_quotaArrangements()) {
				for (EMM_QuotaArrangement dtlEntity1 : bill.emm_quotaArrangements()) {
					if (!(dtlEntity1.getOID().equals(dtlEntity.getOID()))) {
						if (dtlEntity1.getValidFrom() >= dtlEntity.getValidFrom() && dtlEntity1.getValidFrom() <= dtlEntity.getValidTo()
								|| dtlEntity1.getValidTo() >= dtlEntity.getValidFrom() && dtlEntity1.getValidTo() <= dtlEntity.getValidTo()) {
							flag = true;
							Seq1 = dtlEntity.getSequence();
							Seq2 = dtlEntity1.getSequence();

						}
					}

				}

			}
		}
		if (flag == true) {
			int temp;
			if (Seq1 > Seq2) {
				temp = Seq1;
				Seq1 = Seq2;
				Seq2 = temp;
			}
			String SequenceS1 = String.valueOf(Seq1);
			String SequenceS2 = String.valueOf(Seq2);
			String s = "维护好第" + SequenceS1 + "行和第" + SequenceS2 + "行的时间范围";
			throw new Exception(s);
		}
	}

	/**
	 * Same pairwise scan over detail rows: two distinct rows with the same vendor under the same
	 * head (POID) fail, and the last such pair found is named.
	 */
	public void CheckDtlPeriod() throws Throwable {
		boolean flag = false; // 重复标志
		int Seq1 = 0;
		int Seq2 = 0;
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		if (bill.emm_quotaArrangementDtls() != null) {
			for (EMM_QuotaArrangementDtl dtlEntity : bill.emm_quotaArrangementDtls()) {
				for (EMM_QuotaArrangementDtl dtlEntity1 : bill.emm_quotaArrangementDtls()) {
					if (!(dtlEntity1.getOID().equals(dtlEntity.getOID())) && dtlEntity1.getVendorID().equals(dtlEntity.getVendorID())
							&& dtlEntity1.getPOID().equals(dtlEntity.getPOID())) {

						flag = true;
						Seq1 = dtlEntity.getSequence();
						Seq2 = dtlEntity1.getSequence();

					}

				}

			}
		}
		if (flag == true) {
			int temp;
			if (Seq1 > Seq2) {
				temp = Seq1;
				Seq1 = Seq2;
				Seq2 = temp;
			}
			String SequenceS1 = String.valueOf(Seq1);
			String SequenceS2 = String.valueOf(Seq2);
			String s = "第" + SequenceS1 + "行和第" + SequenceS2 + "行的供应商重复";
			throw new Exception(s);
		}
	}

	// 百分比按单据操作
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setQuotaPercent(Long dtlOID) throws Throwable {
		// The first pass sums the quotas of rows under head dtlOID; the second sets each row's
		// percentage to quota * 100 / sum, at two places. Quotas 1 and 3 give 25.00 and 75.00; a
		// zero sum leaves the rows unchanged.
		int quota = 0;
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		for (EMM_QuotaArrangementDtl dtl : bill.emm_quotaArrangementDtls()) {
			if (dtl.getPOID().equals(dtlOID)) {
				quota = quota + dtl.getQuota();
			}

		}
		for (EMM_QuotaArrangementDtl dtl : bill.emm_quotaArrangementDtls()) {
			if (dtl.getPOID().equals(dtlOID)) {
				BigDecimal num1 = new BigDecimal(dtl.getQuota() * 100);
				BigDecimal num2 = new BigDecimal(quota);
				if (num2.compareTo(BigDecimal.ZERO) > 0) {
					dtl.setQuotainPerinper(num1.divide(num2, 2, BigDecimal.ROUND_HALF_EVEN));
				}
			}
		}
	}

	// 配额总额=sum(配额)
	public int sumQuota(Long dtlOID, int quota) throws Throwable {
		// Sums the quota of every detail row whose POID equals dtlOID; with no such rows the
		// result is 0.
		int quotaSum = 0;
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		for (EMM_QuotaArrangementDtl dtl : bill.emm_quotaArrangementDtls()) {
			if (dtl.getPOID().equals(dtlOID)) {
				quotaSum = quotaSum + dtl.getQuota();
			}
		}

		return quotaSum;
	}

	/**
	 * Recomputes the base quantity of one selected row so that its ratio matches the highest ratio
	 * in its head group.
	 */
	public void indivCalculation(String str) throws Throwable {

		if (str.equals("") || str.contains(",")) // 提示：单选，且必须要有一行数据
		{
			throw new Exception("请选择一行进行计算");
		}
		Long oid = TypeConvertor.toLong(str);
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		BigDecimal percentMax = BigDecimal.ZERO;
		Long maxOID = new Long(0);
		List<EMM_QuotaArrangementDtl> dtls = bill.emm_quotaArrangementDtls();
		EMM_QuotaArrangementDtl currLine = bill.emm_quotaArrangementDtl(oid);
		// 逐行遍历找到最大的百分比及其OID
		for (EMM_QuotaArrangementDtl dtl : dtls) {
			// Only rows sharing the selected row's POID are compared; a zero quota among them
			// makes the division throw ArithmeticException.
			if (!dtl.getPOID().equals(currLine.getPOID())) {
				continue;
			}
			BigDecimal percentCompared = (dtl.getAllocateQty().add(dtl.getQuotaBaseQty())).divide(TypeConvertor.toBigDecimal(dtl.getQuota()), 3,
					BigDecimal.ROUND_HALF_EVEN);

			// The test is strictly greater, so the first of several tied rows wins, and a group
			// whose ratios are all 0 leaves maxOID at 0.
			if (percentCompared.compareTo(percentMax) > 0) {
				percentMax = percentCompared;
				maxOID = dtl.getOID();
			}
		}
		if (maxOID.equals(oid)) {
			return; // 如果当前行是已分配比例最大的，则不必重新计算
		}
		else // 否则，本行计算基数 =（最大行已分配数量 + 计算基数）* 本行配额 / 最大行配额 - 本行已分配数量
		{
			// maxOID stays 0 when no row has a positive ratio; in that case nothing is changed.
			if (maxOID > 0) {
				EMM_QuotaArrangementDtl maxLine = bill.emm_quotaArrangementDtl(maxOID);

				// Aligns this row's ratio with the maximum row. With max allocated 40, base 10 and
				// quota 50, a current quota of 20 gives 20.000 before subtracting this row's
				// allocated quantity.
				currLine.setQuotaBaseQty(
						(((maxLine.getAllocateQty().add(maxLine.getQuotaBaseQty())).multiply(TypeConvertor.toBigDecimal(currLine.getQuota())))
								.divide(TypeConvertor.toBigDecimal(maxLine.getQuota()), 3, BigDecimal.ROUND_HALF_EVEN)).subtract(currLine.getAllocateQty()));
			}
			return;
		}

	}

	// 计算按钮：所有行，以已分配比例最大的行为准，补齐其他行计算基数的值
	@FunctionSetValue
	public void collectCalculation() throws Throwable {
		// Applies the same alignment as indivCalculation to every row of the head currently
		// focused in the document, with the highest-ratio row as the baseline.
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		Long currDocList = this.getDocument().getCurrentOID("EMM_QuotaArrangement"); // 获取当前定额分配抬头行的OID
		BigDecimal percentMax = BigDecimal.ZERO;
		Long maxOID = new Long(0);
		for (EMM_QuotaArrangementDtl dtl : bill.emm_quotaArrangementDtls()) // 循环所有行找到最大的百分比以及其OID
		{
			if (!dtl.getPOID().equals(currDocList)) {
				continue;
			}

			BigDecimal percentCompared = (dtl.getAllocateQty().add(dtl.getQuotaBaseQty())).divide(TypeConvertor.toBigDecimal(dtl.getQuota()), 3,
					BigDecimal.ROUND_HALF_EVEN);

			if (percentCompared.compareTo(percentMax) > 0) {
				percentMax = percentCompared;
				maxOID = dtl.getOID();
			}
		}
		// No row with a positive ratio means there is no baseline to align to.
		if (maxOID <= 0) {
			return;
		}

		EMM_QuotaArrangementDtl baseline = bill.emm_quotaArrangementDtl(maxOID);

		for (EMM_QuotaArrangementDtl dtl : bill.emm_quotaArrangementDtls()) {
			if (!dtl.getPOID().equals(currDocList)) {
				continue;
			}

			if (dtl.getOID().equals(maxOID)) {
				continue; // 基线行本身的计算基数值不必被操作
			}

			else
				// 其他所有行的计算基数值 =（基线行已分配数量 ＋ 计算基数） * 当前配额 / 基线配额 - 当前行已分配数量
			{
				// Example: a baseline with allocated 60, base 0 and quota 3, and a row with quota
				// 1 and allocated 5, give 60 * 1 / 3 - 5 = 15.000, which brings the row's ratio to
				// (5 + 15) / 1 = 20, equal to the baseline's.
				dtl.setQuotaBaseQty(
						(((baseline.getAllocateQty().add(baseline.getQuotaBaseQty())).multiply(TypeConvertor.toBigDecimal(dtl.getQuota())))
								.divide(TypeConvertor.toBigDecimal(baseline.getQuota()), 3, BigDecimal.ROUND_HALF_EVEN)).subtract(dtl.getAllocateQty()));
			}
		}
	}

	/**
	 * Fills the non-persisted ratio of each detail row under head oid; rows with quota 0 are
	 * skipped, which avoids division by zero. Allocated 7, base 3 and quota 4 give 2.500.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getQuotaRatio(Long oid) throws Throwable {
		MM_QuotaArrangement bill = MM_QuotaArrangement.parseEntity(this.getMidContext());
		for (EMM_QuotaArrangementDtl dtl : bill.emm_quotaArrangementDtls()) // 本单中的所有行
		{
			if (dtl.getPOID().equals(oid) && dtl.getQuota() > 0)
			{
				dtl.setQuotaRatio_NODB(
						(dtl.getAllocateQty().add(dtl.getQuotaBaseQty())).divide(TypeConvertor.toBigDecimal(dtl.getQuota()), 3, BigDecimal.ROUND_HALF_EVEN));
			}

		}
	}
}
