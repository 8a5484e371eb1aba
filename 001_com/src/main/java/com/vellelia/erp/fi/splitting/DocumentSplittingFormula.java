package com.vellelia.erp.fi.splitting;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.simulate.SimulateFormula;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_AccountChart;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_BizTransVariant;
import com.vellelia.erp.billentity.EFI_BizTransVariantCategory;
import com.vellelia.erp.billentity.EFI_BusinessTransaction;
import com.vellelia.erp.billentity.EFI_DocSplitActiveClient;
import com.vellelia.erp.billentity.EFI_DocSplitActiveCompanyCode;
import com.vellelia.erp.billentity.EFI_DocSplitCharacteristic;
import com.vellelia.erp.billentity.EFI_DocSplitConstant;
import com.vellelia.erp.billentity.EFI_DocSplitConstantValue;
import com.vellelia.erp.billentity.EFI_DocSplitProfitCenterConst;
import com.vellelia.erp.billentity.EFI_DocSplitRule;
import com.vellelia.erp.billentity.EFI_DocSplitRule_BaseCategory;
import com.vellelia.erp.billentity.EFI_DocSplitRule_EditCategory;
import com.vellelia.erp.billentity.EFI_DocSplittingMethod;
import com.vellelia.erp.billentity.EFI_GLAccountItemCategory;
import com.vellelia.erp.billentity.EFI_InternalItemCategory;
import com.vellelia.erp.billentity.EFI_ItemCategory;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherTypeTransVariant;
import com.vellelia.erp.billentity.EFI_ZeroBalanceAccount;
import com.vellelia.erp.billentity.EFI_ZeroBalanceAccountKey;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.co.formula.ControllingAreaFormula;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.erp.fi.voucher.AccountAnalysis;
import com.vellelia.erp.fi.voucher.AnalysisStringUtil;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Each splitDocument call overwrites sourceVoucher, actualVoucher and characteristics, and every
 * private split step reads them. The helpers therefore only work after splitDocument has set them
 * for the current voucher.
 */
public class DocumentSplittingFormula extends EntityContextAction {
	
	public DocumentSplittingFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}
	
	/**
	 * 判断是否已存在相同拆分方法、业务交易及变式的拆分规则
	 */
	public void isHasSameRule(Long DocSplittingMethodID, Long BusinessTransactionID, Long BusinessTransactionVariantID) throws Throwable {
		// 仅在新增时检查
		if(!this.getDocument().isNew()) return;
		// All three IDs must match exactly, and a single hit rejects the new rule. Because the
		// method returns first for documents that are not new, saving an edited existing rule
		// skips this lookup.
		List<EFI_DocSplitRule> ruleList = EFI_DocSplitRule.loader(this.getMidContext())
				.DocSplittingMethodID(DocSplittingMethodID).BusinessTransactionID(BusinessTransactionID).BusinessTransactionVariantID(BusinessTransactionVariantID).loadList();
		if (ruleList != null && ruleList.size() > 0) {
			throw new Exception("存在相同的拆分规则");
		}
	}
	
	/**
	 * 检查编辑项目类别是否有重复项
	 */
	public void checkEditItemCategory() throws Throwable {
		DataTable dt = this.getDocument().getDataTable("EFI_DocSplitRule_EditCategory");
		if (dt == null || dt.size() <= 1) {
			return;
		}
		// Compares every pair of rows (i, j>i), so the cost grows with the square of the row
		// count. The same item category may appear twice only when both rows have a nonzero
		// LeadingItemDependence and the two values differ. For example, dependences 1 and 2 pass,
		// 1 and 1 fail, and 0 with anything fails.
		for (int i = 0; i < dt.size(); ++i) {
			Long itemCategoryI = dt.getLong(i, "ItemCategoryID");
			int isIgnoreCampanyI = dt.getInt(i, "LeadingItemDependence");
			for (int j = i + 1; j < dt.size(); ++j) {
				Long itemCategoryJ = dt.getLong(j, "ItemCategoryID");
				int isIgnoreCampanyJ = dt.getInt(j, "LeadingItemDependence");
				if (itemCategoryI.equals(itemCategoryJ)) {
					// The zero-dependence checks come before the equal-value check. When row i has
					// 0 the message names row i first, and when only row j has 0 it names row j
					// first.
					if (isIgnoreCampanyI == 0) {
						throw new Exception("第" + (i + 1)
								+ "行选择的项目类别设置的引导项目依据为0 忽略公司代码时必须唯一， 现和第" + (j + 1) + "行选择的项目类别重复");
					}
					if (isIgnoreCampanyJ == 0) {
						throw new Exception("第" + (j + 1)
		            + "行选择的项目类别设置的引导项目依据为0 忽略公司代码时必须唯一， 现和第" + (i + 1) + "行选择的项目类别重复");
					}
					if (isIgnoreCampanyI == isIgnoreCampanyJ) {
						throw new Exception("第" + (i + 1)
								+ "行选择的项目类别和第" + (j + 1) + "行选择的项目类别重复");
					}
				}
			}
		}
	}
	
	/**
	 * 获取凭证拆分激活客户端的ID
	 */
	public Long getActiveClient() throws Throwable {
		// Loads the active-client record with no filter. A missing record is reported as 0L rather
		// than null, so callers can test with a numeric comparison.
		EFI_DocSplitActiveClient activeClient = EFI_DocSplitActiveClient.loader(this.getMidContext()).load();
		if (activeClient == null) {
			return 0l;
		}
		return activeClient.getOID();
	}
	
	/**
	 * 凭证科目分配信息主体
	 */
	private class AccountAssignment {
		// 源表达式值的键
		private String fieldValueKey;
		// 对消表达式值的键
		private String partnerValueKey;
		// 源表达式值
		private Map<String, Long> fieldValues = new LinkedHashMap<String, Long>();
		// 对消表达式值
		private Map<String, Long> partnerFieldValues = new LinkedHashMap<String, Long>();
		
		/**
		 * A new instance starts with empty insertion-ordered maps and null key strings. Java
		 * string concatenation turns a null key into the text "null" in getCombinedKey, as happens
		 * with constant assignments, which never set a partner key.
		 */
		public AccountAssignment() {
		}

		public String getFieldValueKey() {
			return fieldValueKey;
		}

		public void setFieldValueKey(String fieldValueKey) {
			this.fieldValueKey = fieldValueKey;
		}

		public String getPartnerValueKey() {
			return partnerValueKey;
		}

		public void setPartnerValueKey(String partnerValueKey) {
			this.partnerValueKey = partnerValueKey;
		}

		/**
		 * Equality, hashing and toString all rely only on this concatenation, not on the maps. For
		 * example, field key "105" and partner key "7" give "1057". Map and list lookups in the
		 * split and zero-balance steps therefore group assignments by these digit strings.
		 */
		public String getCombinedKey() {
			return getFieldValueKey() + getPartnerValueKey();
		}

		public Map<String, Long> getFieldValues() {
			return fieldValues;
		}

		public void setFieldValues(Map<String, Long> fieldValues) {
			this.fieldValues = fieldValues;
		}

		public Map<String, Long> getPartnerFieldValues() {
			return partnerFieldValues;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj instanceof AccountAssignment) {
				// Two distinct instances count as equal when their combined keys match, ignoring
				// case. Because of this, contains/containsKey in splitByBaseCategory and
				// processZeroBalance merge lines whose characteristic values build the same key.
				return getCombinedKey().equalsIgnoreCase(((AccountAssignment) obj).getCombinedKey());
			}

			return false;
		}

		@Override
		public int hashCode() {
			return getCombinedKey().hashCode();
		}
		
		@Override
		public String toString() {
			return getCombinedKey();
		}
	}
	
	// 财务凭证
	private FI_Voucher sourceVoucher;
	// 凭证拆分交易对象
	private FI_ActualVoucher actualVoucher;
	// 当前拆分的特征信息
	private List<EFI_DocSplitCharacteristic> characteristics;
	//维护拆分出的总账科目行数据
	private Map<AccountAssignment, EFI_VoucherDtl> assignmentDtls;

	/**
	 * 根据财务凭证对象，执行拆分
	 * @param fi_Voucher 财务凭证
	 */
	public void splitDocument(FI_Voucher fi_Voucher) throws Throwable {
		
		/**
		 * 检查调用时传入的财务凭证对象
		 */
		// 行项目为空加载不到总账行
		if (fi_Voucher.efi_voucherDtl_Entrys() == null
				|| fi_Voucher.efi_voucherDtl_Entrys().size() == 0) {
			return;
		}
		
		//已经冲销了就不进行拆分
		if(fi_Voucher.getIsReversed() != 0) {
			return;
		}
		
		/**
		 * 准备上下文
		 */
		// 源凭证
		this.sourceVoucher = fi_Voucher;
		// 目标凭证
		this.actualVoucher = FI_ActualVoucher.load(this.getMidContext(), fi_Voucher.getOID());
		this.actualVoucher.setNotRunValueChanged();
		
		/**
		 * 状态不大于1时删除已有的实际交易行
		 */
		List<EFI_VoucherDtl> voucherDtls = actualVoucher.efi_voucherDtls();
		// At status 1 or below, every existing actual line is removed, which sends
		// processVoucherSplit down the full clone-and-split path. At higher status the existing
		// lines, including earlier split lines, are kept and only refreshed from the entries.
		if(fi_Voucher.getStatus()<=1 && null != voucherDtls && voucherDtls.size()>0) {
			for(EFI_VoucherDtl voucher:voucherDtls) {
				actualVoucher.deleteEFI_VoucherDtl(voucher);
			}
		}
		
		
		this.processVoucherSplit();
	}
	
	/**
	 * 开始拆分凭证并保存实际交易
	 */
	private void processVoucherSplit() throws Throwable {
		// 1. 复制行项目到实际交易
		if (this.actualVoucher.efi_voucherDtls() == null || this.actualVoucher.efi_voucherDtls().size() == 0) {	
			// 复制分录到实际交易
			this.cloneEntries(sourceVoucher);
			// splitByRule only runs on freshly cloned lines. In the else branch no rule, constant
			// or zero-balance processing happens: every line linked to an entry through
			// EntryBillDtlID is overwritten by cloneTableEntity from that entry, which can include
			// lines produced by an earlier split.
			this.splitByRule();
		} else {
			// 已存在实际交易行时，用分录行信息更新对应的实际交易行
			List<EFI_VoucherDtl_Entry> entryList = sourceVoucher.efi_voucherDtl_Entrys();
			for (EFI_VoucherDtl_Entry entry : entryList) {
				Long entryBillDtlID = entry.getOID();
				List<EFI_VoucherDtl> dtlList = this.actualVoucher.efi_voucherDtls("EntryBillDtlID", entryBillDtlID);
				if (dtlList != null && dtlList.size() != 0) {
					for (EFI_VoucherDtl dtl : dtlList) {
						EntityUtil.cloneTableEntity(this.getMidContext(), entry, dtl, true);
						// 补齐字典键
						fillDictKeys(dtl);
					}
				}
			}
		}
		// 2. 科目分配
		this.applyAccountAnalysis(actualVoucher);
		// 3. 持久化凭证
		SimulateFormula.addSimulateData("FI_ActualVoucher", this.actualVoucher.document);
		this.save(this.actualVoucher);
	}
	
	/**
	 * 进行凭证科目分配：实际交易重新分配
	 * @param actualVoucher 实际交易凭证
	 */
	private void applyAccountAnalysis(FI_ActualVoucher actualVoucher) throws Throwable {
		// Vouchers with status 0 or below keep their lines without account analysis. Otherwise all
		// actual lines are processed in one batch with the analyses loaded from the context.
		if(actualVoucher.getStatus() <= 0) {
			return;
		}
		List accountAnalysis = AccountAnalysis.getAccountAnalyses(getMidContext());
		AnalysisStringUtil.batchProcessAccountAnalysis(getMidContext(), actualVoucher.efi_voucherDtls(), accountAnalysis);
	}
	
	/**
	 * Groups lines by their source entry OID, in the order produced by sortByEntryItemNumber. The
	 * first line of each entry starts its group. Each later line is compared with the group
	 * members, and when isSameSplitLine matches, its money and quantity fields are added to the
	 * first match and the line is deleted. For example, entry 5 split into A (100, PC 1) and B
	 * (50, PC 1) leaves A with 150.
	 */
	private void mergeSameLines() throws Throwable {
		// 合并行
		Map<Long, List<EFI_VoucherDtl>> allSplitLineDtls = new HashMap<Long, List<EFI_VoucherDtl>>();
		List<EFI_VoucherDtl> entryDtls = this.sortByEntryItemNumber(this.actualVoucher.efi_voucherDtls());
		for (EFI_VoucherDtl dtl : entryDtls) {
			Long sourceEntryOID = dtl.getEntryBillDtlID();
			// 取选中源行项目的所有拆分行
			List<EFI_VoucherDtl> splitLineDtls = allSplitLineDtls.get(sourceEntryOID);
			if (splitLineDtls == null) {
				splitLineDtls = new ArrayList<EFI_VoucherDtl>();
				splitLineDtls.add(dtl);
				allSplitLineDtls.put(sourceEntryOID, splitLineDtls);
				continue;
			}
			int size = splitLineDtls.size();
			boolean isExists = false;
			// 把金额值拆分到已存在的拆分行上
			for (int i = 0; i < size; i++) {
				EFI_VoucherDtl voucherDtl = splitLineDtls.get(i);
				// 判断是否是相同的拆分行
				if (!this.isSameSplitLine(voucherDtl, dtl)) {
					continue;
				}
				isExists = true;
				// 如果确定是相同的行则把金额追加到已存在的拆分行上，并移除当前的拆分行
				for (String moneyField : FIConstant.MONEY_FIELDS) {
					// 更新金额
					voucherDtl.valueByFieldKey(moneyField, TypeConvertor.toBigDecimal(voucherDtl.valueByFieldKey(moneyField))
							.add(TypeConvertor.toBigDecimal(dtl.valueByFieldKey(moneyField))));
				}
				for (String qtyField : FIConstant.QUANTITY_FIELDS) {
					voucherDtl.valueByFieldKey(qtyField, TypeConvertor.toBigDecimal(voucherDtl.valueByFieldKey(qtyField))
							.add(TypeConvertor.toBigDecimal(dtl.valueByFieldKey(qtyField))));
				}
				// 删除该拆分行
				this.actualVoucher.deleteEFI_VoucherDtl(dtl);
				break;
			}
			if (!isExists) {
				splitLineDtls.add(dtl);
			}
			allSplitLineDtls.put(sourceEntryOID, splitLineDtls);
		}
	}
	
	/**
	 * 判断两条实际交易是否合并后的交易为同一行
	 * @param dtl
	 * @param dtl2
	 * @return
	 * @throws Throwable
	 */
	private boolean isSameSplitLine(EFI_VoucherDtl dtl, EFI_VoucherDtl dtl2) throws Throwable {
		// Lines from different source entries are never merged. Within one entry, every
		// characteristic value and every non-blank partner value must be equal.
		if (!dtl.getEntryBillDtlID()
				.equals(dtl2.getEntryBillDtlID())) {
			return false;
		}
		for (EFI_DocSplitCharacteristic characteristic : this.characteristics) {
			String singleFieldKey = characteristic.getFieldKey();
			Object valueA = dtl.valueByFieldKey(singleFieldKey);
			Object valueB = dtl2.valueByFieldKey(singleFieldKey);
			// Checking equality from both sides makes the comparison symmetric: two nulls are
			// equal, while a null against a non-null value makes the lines different.
			if (valueA != null) {
				if (!valueA.equals(valueB)) {
					return false;
				}
			}
			if (valueB != null) {
				if (!valueB.equals(valueA)) {
					return false;
				}
			}
			String partnerFieldKey = characteristic.getPartnerFieldKey();
			if (ERPStringUtil.isBlankOrNull(partnerFieldKey)) {
				continue;
			}
			Object partnerValueA = dtl.valueByFieldKey(partnerFieldKey);
			Object partnerValueB = dtl2.valueByFieldKey(partnerFieldKey);
			if (partnerValueA != null) {
				if (!partnerValueA.equals(partnerValueB)) {
					return false;
				}
			}
			if (partnerValueB != null) {
				if (!partnerValueB.equals(partnerValueA)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 根据分录项目编号排序，编号为0的行排在最后
	 * @param dtls 行数据集合
	 * @return
	 */
	private List<EFI_VoucherDtl> sortByEntryItemNumber(List<EFI_VoucherDtl> dtls) {
		// Sorts the given list in place and returns that same list. Nonzero entry item numbers
		// ascend and 0 goes last. Collections.sort is stable, so lines with equal numbers, such as
		// the split lines of one entry, keep their relative order. A getter failure makes the
		// comparator return -1.
		Collections.sort(dtls, new Comparator<EFI_VoucherDtl>() {
			public int compare(EFI_VoucherDtl dtlA, EFI_VoucherDtl dtlB) {
				try {
					int seqA = dtlA.getEntryItemNumber();
					int seqB = dtlB.getEntryItemNumber();
					if (seqA == seqB) {
						return 0;
					}
					if (seqA == 0) {
						return 1;
					}
					if (seqB == 0) {
						return -1;
					}
					return (seqA < seqB) ? -1 : 1;
				} catch (Throwable t) {
					return -1;
				}
			}
		});
		return dtls;
	}
	
	/**
	 * 复制分录到实际交易
	 * @param fi_Voucher 财务凭证对象
	 */
	private void cloneEntries(FI_Voucher fi_Voucher) throws Throwable {
		// Each cloned line takes the entry's OID, so findDtlByOID(entry.getOID()) later finds the
		// unsplit copy of an entry. Split lines created later set EntryBillDtlID but not OID from
		// the entry.
		List<EFI_VoucherDtl_Entry> entrys = fi_Voucher.efi_voucherDtl_Entrys();
		for (EFI_VoucherDtl_Entry entry : entrys) {
			EFI_VoucherDtl dtl = this.actualVoucher.newEFI_VoucherDtl();
			EntityUtil.cloneTableEntity(this.getMidContext(), entry, dtl, true);
			dtl.setOID(entry.getOID());
			dtl.setSOID(entry.getSOID());
			dtl.setSequence(entry.getSequence());
			// 冗余对应分录行的OID和顺序号
			dtl.setEntryBillDtlID(entry.getOID());
			dtl.setFIVoucherEntryDtlOID(entry.getOID());
			dtl.setEntryItemNumber(entry.getSequence());
			// 标记为未处理
			dtl.setIsChanged(0);
			dtl.setUpdateCurrencyID(entry.getItemCurrencyID());
			// Lines whose entry is open-item managed get clearing status 1. All others get -1.
			dtl.setClearingStatus(entry.getIsOpenItemManagement() == 0 ? -1 : 1);
			// 填补字典键
			this.fillDictKeys(dtl);
		}
	}
	
	/**
	 * 填补字典键
	 * @param dtl 行数据
	 * @throws Throwable
	 */
	private void fillDictKeys(EFI_VoucherDtl dtl) throws Throwable {
		// Only blank item keys are filled, so repeated calls on a refreshed or cloned line keep
		// any key it already has. A new DictionaryFunction is created on every call.
		DictionaryFunction dictionaryFunction = new DictionaryFunction(getMidContext());
		if(ERPStringUtil.isBlankOrNull(dtl.getEntryBillDtlIDItemKey())) {
			dtl.setEntryBillDtlIDItemKey(dictionaryFunction.getDicKeyForBillLineItemByTableName("FI_Voucher", "EFI_VoucherDtl_Entry"));			
		}
		if(ERPStringUtil.isBlankOrNull(dtl.getClearingVoucherDtlIDItemKey())) {
			dtl.setClearingVoucherDtlIDItemKey(dictionaryFunction.getDicKeyForBillLineItemByTableName("FI_ActualVoucher", "EFI_VoucherDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(dtl.getReferenceBillDtlIDItemKey())) {
			dtl.setReferenceBillDtlIDItemKey(dictionaryFunction.getDicKeyForBillLineItemByTableName("FI_ActualVoucher", "EFI_VoucherDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(dtl.getSalesOrderDtlOIDItemKey())) {
			dtl.setSalesOrderDtlOIDItemKey(dictionaryFunction.getDicKeyForBillLineItemByTableName("SD_SaleOrder", "ESD_SaleOrderDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(dtl.getSalesOrderPlanDtlOIDItemKey())) {
			dtl.setSalesOrderPlanDtlOIDItemKey(dictionaryFunction.getDicKeyForBillLineItemByTableName("SD_SaleOrder", "ESD_SaleOrder_ScheduleLineDtl"));
		}
		if(ERPStringUtil.isBlankOrNull(dtl.getPurchaseOrderDtlOIDItemKey())) {
			dtl.setPurchaseOrderDtlOIDItemKey(dictionaryFunction.getDicKeyForBillLineItemByTableName("MM_PurchaseOrder", "EMM_PurchaseOrderDtl"));
		}
	}
	
	/**
	 * 按拆分规则拆分当前凭证
	 * @throws Throwable 异常时抛出
	 */
	private void splitByRule() throws Throwable {
		Long voucherTypeID = this.sourceVoucher.getVoucherTypeID();
		Long companyCodeID = this.sourceVoucher.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long accountChartID = companyCode.getAccountChartID();
		// An inactive client or company code returns here, leaving plain clones of the entries
		// without item categories or split values. The save in processVoucherSplit still happens.
		if (!isActiveVoucherSplitting(companyCodeID)) {
			return;
		}
		// 根据凭证行项目的项目类型、科目类型和科目分配项目类别
		this.assignItemCategories(accountChartID);
		// 检查凭证是否符合业务交易变式基于项目类别的设置(必须、仅一次、禁用)
		EFI_DocSplitActiveClient activeClient = EFI_DocSplitActiveClient.loader(this.getMidContext()).load();
		EFI_BizTransVariant variant = this.loadBizTransVariant(voucherTypeID);
		EFI_DocSplitRule rule = this.loadRule(activeClient.getDocSplittingMethodID(), variant.getBusinessTransactionID(), variant.getOID());
		this.checkVoucherCategories(sourceVoucher, variant, rule);
		// 取拆分特征
		characteristics = EFI_DocSplitCharacteristic.loader(this.getMidContext()).FieldType("X").loadList();
		if(characteristics == null || characteristics.size() == 0) {
			return;
		}
		// 先应用项目类别处理 [可能因项目类别的设置,导致生成了新的凭证行,所以先应用项目类别处理]
		this.applyEditCategories(rule);
		boolean isInherit = (activeClient.getIsInherit() != 0);
		boolean isUseConstant = (activeClient.getIsUseConstant() != 0);
		Long aConstantID = activeClient.getConstantID();
		boolean isRuleNotInherit = (rule.getIsNotInherit() != 0);
		boolean isRuleNotUseConstant = (rule.getIsNotUseConstant() != 0);
		// 如果允许继承而规则没有定义不允许继承,则从特征值最多的行继承表达式值
		if (isInherit && !isRuleNotInherit) {
			this.inheritCharacteristicsFromLargest();
		}
		// 如果客户端启用常数而规则没有定义为不启用常数,则应用常数里相关的主数据值
		if (isUseConstant && !isRuleNotUseConstant) {
			this.applyConstant(aConstantID);
		}
		// 合并行
		this.mergeSameLines();
		// 对拆分完成的凭证进行必输校验
		this.checkRequiredCharacteristics();
		// 补充零余额行
		this.processZeroBalance(rule);
		// 排序
		this.resetSequence();
	}

	/**
	 * Splitting is active only when the client record exists with IsActive nonzero and no
	 * company-code record under it has IsInactive set. A missing company-code record counts as
	 * active.
	 */
	public boolean isActiveVoucherSplitting(Long companyCodeID) throws Throwable {
		// 激活客户端
		EFI_DocSplitActiveClient activeClient = EFI_DocSplitActiveClient.loader(this.getMidContext()).load();
		boolean isActive = activeClient != null && activeClient.getIsActive() != 0;
		if (!isActive) {
			return false;
		}
		// 处理公司代码级的激活凭证拆分
		EFI_DocSplitActiveCompanyCode activeCompanyCode = EFI_DocSplitActiveCompanyCode.loader(this.getMidContext())
				.SOID(activeClient.getOID())
				.CompanyCodeID(companyCodeID).load();
		boolean isInactive = (activeCompanyCode != null? activeCompanyCode.getIsInactive() != 0 : false);
		if (isInactive) {
			return false;
		}
		return true;
	}
	
	/**
	 * 重置行项目顺序号,顺序号=序号
	 * @throws Throwable 异常时抛出
	 */
	private void resetSequence() throws Throwable {
		if (this.actualVoucher == null || this.actualVoucher.efi_voucherDtls().size() == 0) {
			return;
		}
		// 排序
		List<EFI_VoucherDtl> voucherDtls = this.sortByEntryItemNumber(this.actualVoucher.efi_voucherDtls());
		for (int index = 0; index < voucherDtls.size(); index++) {
			EFI_VoucherDtl voucherDtl = voucherDtls.get(index);
			voucherDtl.setSequence(index + 1);
		}
	}
	
	/**
	 * 检查行项目中的必输特征字段
	 * @throws Throwable 异常时抛出
	 */
	private void checkRequiredCharacteristics() throws Throwable {
		// 循环检查每个行项目
		List<EFI_VoucherDtl> voucherDtls = actualVoucher.efi_voucherDtls();
		for (EFI_VoucherDtl dtl : voucherDtls) {
			for (EFI_DocSplitCharacteristic characteristic : characteristics) {
				// 判断当前特征字段是否允许在项目中为空
				if (characteristic.getIsRequired() == 0) {
					continue;
				}
				String fieldKey = characteristic.getFieldKey();
				// The value is converted to an integer, and anything that converts to 0 or below
				// counts as missing. This runs before processZeroBalance, so every line checked
				// still has a source entry whose sequence can be reported.
				int fieldValue = TypeConvertor.toInteger(dtl.valueByFieldKey(fieldKey));
				if (fieldValue > 0) {
					continue;
				}
				Long entryBillDtlID = dtl.getEntryBillDtlID();
				EFI_VoucherDtl_Entry entry = sourceVoucher.efi_voucherDtl_Entry(entryBillDtlID);
				String fieldCaption = this.getFieldCaptionByKey(fieldKey);
				throw new Exception("未填写行项目 " + entry.getSequence() + " 中平衡字段 " + fieldCaption);
			}
		}
	}

	/**
	 * 根据字段key获取字段标题
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	private String getFieldCaptionByKey(String fieldKey) throws Throwable {
		// The caption comes from the FI_Voucher form metadata, so the message uses the label the
		// user sees on the voucher rather than the raw field key.
		IDLookup idLookup = IDLookup.getIDLookup(FI_Voucher.metaForm(getMidContext()));
		return idLookup.getFieldCaption(fieldKey);
	}
	
	/**
	 * 应用项目类别处理
	 * @param rule 拆分规则
	 * @throws Throwable 异常时抛出
	 */
	private void applyEditCategories(EFI_DocSplitRule rule) throws Throwable {
		Long ruleID = rule.getOID();
		List<EFI_DocSplitRule_EditCategory> ruleCategorys = EFI_DocSplitRule_EditCategory.loader(this.getMidContext())
				.SOID(ruleID)
				.loadList();
		if (ruleCategorys == null || ruleCategorys.size() == 0) {
			return;
		}
		//倒叙
		for (int i = ruleCategorys.size()-1; i >=0; i--) {
			EFI_DocSplitRule_EditCategory ruleCategory = ruleCategorys.get(i);
			Long itemCategoryID = ruleCategory.getItemCategoryID();
			int processingCategory = ruleCategory.getProcessingCategory();
			List<EFI_VoucherDtl_Entry> entrys = this.sourceVoucher.efi_voucherDtl_Entrys("ItemCategoryID",
					itemCategoryID);
			// 逐个检查该项目类别的分录
			for (EFI_VoucherDtl_Entry entry : entrys) {
				if (processingCategory == 0) {
					this.applyConstantCategory(entry, ruleCategory.getConstantID());
				} else if (processingCategory == 1) {
					Long ruleSOID = ruleCategory.getSOID();
					Long ruleCategoryOID = ruleCategory.getOID();
					// The base categories are reloaded for each entry of the category, keyed by
					// the rule (SOID) and the edit-category row (POID).
					List<EFI_DocSplitRule_BaseCategory> ruleBaseCategorys = EFI_DocSplitRule_BaseCategory.loader(this.getMidContext())
							.SOID(ruleSOID)
							.POID(ruleCategoryOID)
							.loadList();
					this.splitByBaseCategory(entry, ruleCategory, ruleBaseCategorys);
				}
			}
		}
	}
	
	/**
	 * 按基本项目类别拆分
	 * @param entry 拆分的分录
	 * @param ruleCategory 编辑项目类别
	 * @param ruleBaseCategorys 拆分根据的基本项目类别
	 * @throws Throwable 异常时抛出
	 */
	private void splitByBaseCategory(EFI_VoucherDtl_Entry entry, EFI_DocSplitRule_EditCategory ruleCategory,
			List<EFI_DocSplitRule_BaseCategory> ruleBaseCategorys) throws Throwable {
		if(ruleBaseCategorys == null || ruleBaseCategorys.size() == 0) {
			return;
		}
		
		// Only an unprocessed line whose OID equals the entry's is split. An entry that was
		// already handled, or whose line was deleted, is skipped, so one entry is split at most
		// once.
		EFI_VoucherDtl dtl = this.findUnchangedDtl(entry);
		if (dtl == null) {
			return;
		}

		Long startingItemCategoryID = dtl.getItemCategoryID();
		List<EFI_VoucherDtl> baseDtls = new ArrayList<EFI_VoucherDtl>();
		int ruleBaseCategorysSize = ruleBaseCategorys.size();

		// With the tax-code check on, base lines must also share the line's TaxCodeID. If none
		// match, the next block falls back to every line of the base categories without the tax
		// filter.
		if (ruleCategory.getIsCheckTaxCode() == 1) {
			for (int i = ruleBaseCategorysSize - 1; i >= 0; i--) {
				EFI_DocSplitRule_BaseCategory ruleBaseCategory = ruleBaseCategorys.get(i);
				Long baseItemCategoryID = ruleBaseCategory.getItemCategoryID();
				
				// 暂不支持其依据自身拆分
				if (baseItemCategoryID.equals(startingItemCategoryID)) {
					throw new Exception("暂不支持待处理的项目种类基于自身拆分");
				}

				baseDtls.addAll(EntityUtil.filter(this.actualVoucher.efi_voucherDtls(),
						EntityUtil.toMap(new Object[] { "ItemCategoryID", baseItemCategoryID, "TaxCodeID", dtl.getTaxCodeID()})));
			}

		}
		if(baseDtls.size() == 0){
			for (int i = ruleBaseCategorysSize - 1; i >=0; i--) {
				EFI_DocSplitRule_BaseCategory ruleBaseCategory = ruleBaseCategorys.get(i);
				Long baseItemCategoryID = ruleBaseCategory.getItemCategoryID();
				// 暂不支持其依据自身拆分
				if (baseItemCategoryID.equals(startingItemCategoryID)) {
					throw new Exception("暂不支持待处理的项目种类基于自身拆分");
				}
				baseDtls.addAll(actualVoucher.efi_voucherDtls("ItemCategoryID", baseItemCategoryID));
			}
		}
		
		baseDtls = this.sortByEntryItemNumber(baseDtls);

		List<String> splitFields = new ArrayList<String>();
		splitFields.addAll(Arrays.asList(FIConstant.MONEY_FIELDS));
		splitFields.addAll(Arrays.asList(FIConstant.QUANTITY_FIELDS));
		// 待拆分分录的分录金额
		Map<String, BigDecimal> entryMoneyMap = new LinkedHashMap<String, BigDecimal>();
		for (String field : splitFields) {
			entryMoneyMap.put(field, TypeConvertor.toBigDecimal(entry.valueByFieldKey(field)));
		}

		Map<String, BigDecimal> baseMoneyMap = new LinkedHashMap<String, BigDecimal>();
		List<AccountAssignment> baseAssignments = new ArrayList<AccountAssignment>();
		Map<AccountAssignment, Map<String, BigDecimal>> baseAssignmentMoneyMap = new LinkedHashMap<AccountAssignment, Map<String, BigDecimal>>();
		// Amounts are signed by direction, so credits subtract, and they are summed both per field
		// overall and per assignment. For example, base lines PC1 debit 300 and PC2 credit 100
		// give assignment totals 300 and -100 and an overall total of 200.
		for (EFI_VoucherDtl baseDtl : baseDtls) {
			// 取得基本分配分录的分配消息
			AccountAssignment baseAssignment = this.buildAssignment(baseDtl, false);
			if (!baseAssignments.contains(baseAssignment)) {
				baseAssignments.add(baseAssignment);
			}
			if (!baseAssignmentMoneyMap.containsKey(baseAssignment)) {
				baseAssignmentMoneyMap.put(baseAssignment, new LinkedHashMap<String, BigDecimal>());
			}
			// 累计基本交易量
			int direction = baseDtl.getDirection();
			for (String field : splitFields) {
				// 获取基本科目金额
				BigDecimal baseMoney = TypeConvertor.toBigDecimal(baseDtl.valueByFieldKey(field));
				if (direction == -1) {
					baseMoney = baseMoney.negate();
				}
				if (!baseMoneyMap.containsKey(field)) {
					baseMoneyMap.put(field, BigDecimal.ZERO);
				}
				baseMoneyMap.put(field, baseMoneyMap.get(field).add(baseMoney));
				if (!baseAssignmentMoneyMap.get(baseAssignment).containsKey(field)) {
					baseAssignmentMoneyMap.get(baseAssignment).put(field, BigDecimal.ZERO);
				}
				BigDecimal accumulatedBaseMoney = baseAssignmentMoneyMap.get(baseAssignment).get(field).add(baseMoney);
				baseAssignmentMoneyMap.get(baseAssignment).put(field, accumulatedBaseMoney);
			}
		}

		// The counter rises only for assignments compatible with the entry. The last-share rule
		// below therefore applies only when every base assignment is compatible and the current
		// one is the last.
		int baseAssignmentsSize = baseAssignments.size();
		// 迭代计数器
		int iteration = 0;
		// 依次对基本科目分配进行处理
		for (AccountAssignment baseAssignment : baseAssignments) {
			// 判断是否和当前拆分分录的分配兼容
			if(!this.matchesAssignment(entry, baseAssignment)) {
				continue;
			}
			// 迭代计数器+1--仅在选择的基本科目和拆分分录的分配兼容时
			iteration++;
			Map<String, BigDecimal> baseAssignmentMoney = baseAssignmentMoneyMap.get(baseAssignment);
			boolean shouldDeleteSplitTarget = true;
			// A first pass without side effects: if every field's share is zero for this
			// assignment, no split line is created.
			for (String field : splitFields) {
				// 待拆分里的金额*分配分录金额里的金额／分配科目的总金额
				BigDecimal baseAssignmentFieldMoney = this.allocateAmount(entryMoneyMap.get(field),
						baseAssignmentMoney.get(field), baseMoneyMap.get(field));
				shouldDeleteSplitTarget = shouldDeleteSplitTarget && BigDecimal.ZERO.compareTo(baseAssignmentFieldMoney) == 0;
			}
			if (shouldDeleteSplitTarget) {
				continue;
			}
			// 复制当前待拆分行到一条新行项目 以便建立分配信息
			EFI_VoucherDtl splitDtl = this.actualVoucher.newEFI_VoucherDtl();
			// The split line copies the entry but takes a new OID from newEFI_VoucherDtl. It stays
			// linked to the entry through EntryBillDtlID and the entry item number, which
			// mergeSameLines and resetSequence rely on.
			EntityUtil.cloneTableEntity(this.getMidContext(), entry, splitDtl, true);
			splitDtl.setSOID(entry.getSOID());
			splitDtl.setEntryBillDtlID(entry.getOID());
			splitDtl.setFIVoucherEntryDtlOID(entry.getOID());
			splitDtl.setEntryItemNumber(entry.getSequence());
			splitDtl.setUpdateCurrencyID(entry.getItemCurrencyID());
			splitDtl.setClearingStatus(entry.getIsOpenItemManagement() == 0 ? -1 : 1);
			// 该拆分行特征字段使用当前选择的基本科目分配
			this.applyAssignment(splitDtl, baseAssignment);
			// 填补字典值
			this.fillDictKeys(splitDtl);
			shouldDeleteSplitTarget = true;
			for (String field : splitFields) {
				// 待拆分里的金额*分配分录金额里的金额／分配科目的总金额
				BigDecimal baseAssignmentFieldMoney = this.allocateAmount(entryMoneyMap.get(field),
						baseAssignmentMoney.get(field), baseMoneyMap.get(field));
				// The last share takes whatever is left on the line instead of the computed value,
				// so rounding cannot leave a residue. For example, with 100 over three equal bases
				// the shares are 33.33, 33.33 and 34.34 minus 1, that is 33.34.
				if (iteration == baseAssignmentsSize) {
					// 最后一个分配取待拆分行的剩余金额，避免舍入差异
					baseAssignmentFieldMoney = TypeConvertor.toBigDecimal(dtl.valueByFieldKey(field));
				}
				// 新行根据比例分摊后的金额
				splitDtl.valueByFieldKey(field, baseAssignmentFieldMoney);
				// 待拆分原分录项目的剩余金额：当前金额为逐次循环计算后的金额
				BigDecimal remainderAmount = TypeConvertor.toBigDecimal(dtl.valueByFieldKey(field)).subtract(baseAssignmentFieldMoney);
				// 更新拆分目标的这一当前字段的金额
				dtl.valueByFieldKey(field, remainderAmount);
				// When every field of the line's remainder reaches zero, the line is deleted and
				// only the split lines carry the amounts. If some assignments were incompatible,
				// the line keeps the unassigned remainder.
				shouldDeleteSplitTarget = shouldDeleteSplitTarget && BigDecimal.ZERO.compareTo(remainderAmount) == 0;
			}
			// 所有金额都变为0则待拆分分录项目将被删除
			if (shouldDeleteSplitTarget) {
				actualVoucher.deleteEFI_VoucherDtl(dtl);
			}
		}
	}
	
	/**
	 * 分摊金额
	 * @param entryMoney 行项目的单个金额
	 * @param paymentMoney 分配分录的单个金额
	 * @param itemMoney 基本项目类别的相关金额
	 * @return
	 */
	private BigDecimal allocateAmount(BigDecimal entryMoney, BigDecimal paymentMoney, BigDecimal itemMoney){
		// Any zero input returns zero, which also avoids dividing by a zero total. Otherwise the
		// result is entry × share ÷ total, rounded half-up to 2 places. Using the figures above,
		// 100×300÷200 = 150.00 and 100×(-100)÷200 = -50.00. Quantity fields use the same 2-place
		// rounding.
		if(BigDecimal.ZERO.compareTo(entryMoney) == 0 || BigDecimal.ZERO.compareTo(paymentMoney) == 0 || BigDecimal.ZERO.compareTo(itemMoney) == 0) {
			return BigDecimal.ZERO;
		}
		return entryMoney
				.multiply(paymentMoney)
				.divide(itemMoney, 2, BigDecimal.ROUND_HALF_UP)
				.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	/**
	 * 应用项目类别:固定为某一常数
	 * @param entry 选中的源行项目
	 * @param constantID 常数id
	 * @throws Throwable 异常时抛出
	 */
	private void applyConstantCategory(EFI_VoucherDtl_Entry entry, Long constantID) throws Throwable {
		// 获取对应的拆分[未被修改的]分录行项目
		EFI_VoucherDtl dtl = this.findUnchangedDtl(entry);
		if (dtl == null) {
			return;
		}
		// 创建分配信息
		AccountAssignment assignment = this.buildConstantAssignment(constantID, entry.getControllingAreaID());
		if (matchesAssignment(entry, assignment)) {
			applyAssignment(dtl, assignment);
		}
		// 记录该拆分行已被处理[注：不兼容的也会变更标志]
		dtl.setIsChanged(1);
	}
	
	/**
	 * 从特征值最多的行继承特征，有一行不兼容则不做继承
	 * @throws Throwable 异常时抛出
	 */
	private void inheritCharacteristicsFromLargest() throws Throwable {
		// Counts the positive field and partner values on each line. The strict comparison keeps
		// the first line in list order on ties, and lines with no positive value are never chosen.
		int maxCount = 0;
		Long largestItemReferenceOID = new Long(0);
		AccountAssignment largestAssignment = null;

		for (EFI_VoucherDtl dtl : this.actualVoucher.efi_voucherDtls()) {
			AccountAssignment currentAssignment = buildAssignment(dtl, false);
			int currentCount = 0;
			for (String fieldKey : currentAssignment.getFieldValues().keySet()) {
				Long fieldValue = currentAssignment.getFieldValues().get(fieldKey);
				if (fieldValue > 0l) {
					currentCount++;
				}
			}
			for (String fieldKey : currentAssignment.getPartnerFieldValues().keySet()) {
				Long fieldValue = currentAssignment.getPartnerFieldValues().get(fieldKey);
				if (fieldValue > 0l) {
					currentCount++;
				}
			}
			if (maxCount < currentCount) {
				maxCount = currentCount;
				largestItemReferenceOID = dtl.getOID();
				largestAssignment = currentAssignment;
			}
		}

		// Inheritance is all or nothing. Every other line that is unchanged and has no cost
		// element must be compatible with the largest line's assignment, and a single conflict
		// returns before any line is modified.
		if (largestItemReferenceOID > 0l && largestAssignment != null) {
			List<Long> dtlOids = new ArrayList<Long>();
			for (EFI_VoucherDtl dtl : this.actualVoucher.efi_voucherDtls()) {
				// 跳过特征值最多的行
				if (dtl == null || dtl.getOID().equals(largestItemReferenceOID)) {
					continue;
				}
				// 如果是成本元素行不应用任何默认
				if (dtl.getCostElementID() > 0l) {
					continue;
				}
				// 如果已被处理过则不应用任何默认
				if (dtl.getIsChanged() != 0) {
					continue;
				}
				boolean matched = this.matchesAssignment(dtl, largestAssignment);
				if (matched) {
					dtlOids.add(dtl.getOID());
				} else {
					return;
				}
			}
			// Lines are looked up again by OID and then overwritten with every value of the
			// largest assignment, zeros included, since buildAssignment stores zero values in its
			// maps.
			for (Long dtlOID : dtlOids) {
				EFI_VoucherDtl dtl = this.findDtlByOID(dtlOID);
				applyAssignment(dtl, largestAssignment);
				// 记录该拆分已被处理
				dtl.setIsChanged(1);
			}
		}
	}
	
	/**
	 * 应用分配到行项目
	 * @param dtl 凭证行项目
	 * @param assignment 分配
	 * @throws Throwable 异常时抛出
	 */
	private void applyAssignment(EFI_VoucherDtl dtl, AccountAssignment assignment) throws Throwable {
		// Only keys present in the assignment are written, so constant assignments, which hold
		// only positive values, leave other characteristics untouched. Partner fields are written
		// only for characteristics with a non-blank partner key.
		for (EFI_DocSplitCharacteristic characteristic : characteristics) {
			String fieldKey = characteristic.getFieldKey();
			if (assignment.getFieldValues() == null) {
				continue;
			}
			if (assignment.getFieldValues().containsKey(fieldKey)) {
				dtl.valueByFieldKey(fieldKey, assignment.getFieldValues().get(fieldKey));
			}
			String partnerFieldKey = characteristic.getPartnerFieldKey();
			if (ERPStringUtil.isBlankOrNull(partnerFieldKey)) {
				continue;
			}
			if (assignment.getPartnerFieldValues() == null) {
				continue;
			}
			if (assignment.getPartnerFieldValues().containsKey(partnerFieldKey)) {
				dtl.valueByFieldKey(partnerFieldKey, assignment.getPartnerFieldValues().get(partnerFieldKey));
			}
		}
	}
	
	/**
	 * 应用常数里相关的主数据值
	 * @param constantID 常数id
	 * @throws Throwable 异常时抛出
	 */
	private void applyConstant(Long constantID) throws Throwable {
		// Every line without a cost element receives the constant when it is compatible, including
		// lines already flagged by earlier steps. The constant assignment is rebuilt per line
		// because the profit-center value depends on the line's controlling area.
		for (EFI_VoucherDtl dtl : this.actualVoucher.efi_voucherDtls()) {
			
			// 如果是成本元素行不应用任何默认
			if (dtl.getCostElementID() > 0l) {
				continue;
			}
			
			// 创建应用分配
			AccountAssignment assignment = buildConstantAssignment(constantID, dtl.getControllingAreaID());
			
			// 应用
			boolean matched = this.matchesAssignment(dtl, assignment);
			
			if (matched) {
				applyAssignment(dtl, assignment);
				// 记录该拆分行已被处理
				dtl.setIsChanged(1);
			}
		}
	}

	/**
	 * 获取对应的未被修改过的拆分行项目
	 * @param entry 分录行
	 * @throws Throwable 异常时抛出
	 */
	private EFI_VoucherDtl findUnchangedDtl(EFI_VoucherDtl_Entry entry)
			throws Throwable {
		// Returns null both when no line has the entry's OID and when that line's IsChanged is
		// nonzero. Callers treat both cases as nothing to process.
		EFI_VoucherDtl dtl = this.findDtlByOID(entry.getOID());
		if (dtl == null) {
			return null;
		}
		boolean isChanged = (dtl.getIsChanged() != 0);
		if (isChanged) {
			return null;
		}
		return dtl;
	}

	/**
	 * 通过分录行的oid获取拆分后行项目
	 * @param oid 分录行oid
	 * @throws Throwable 异常时抛出
	 */
	private EFI_VoucherDtl findDtlByOID(Long oid) throws Throwable {
		if (this.actualVoucher.efi_voucherDtls() == null || this.actualVoucher.efi_voucherDtls().size() == 0) {
			return null;
		}
		// Lookup by OID takes the first match. Split and zero-balance lines carry their own new
		// OIDs, so an entry OID finds at most the cloned original line.
		Optional<EFI_VoucherDtl> dtlOpt = this.actualVoucher.efi_voucherDtls("OID", oid).stream()
				.findFirst();
		if (dtlOpt.isPresent()) {
			return dtlOpt.get();
		}
		return null;
	}

	/**
	 * 凭证行是否在该分配下兼容
	 * @param entity 分录或实际交易行项目
	 * @param assignment 分配
	 * @throws Throwable 异常时抛出
	 */
	private boolean matchesAssignment(AbstractTableEntity entity, AccountAssignment assignment) throws Throwable {
		// 检查本方凭证
		for (String fieldKey : assignment.getFieldValues().keySet()) {
			// A line conflicts only where it already holds a positive value that differs from the
			// assignment. Empty values, 0 or below, are compatible. For example, line PC 0 with
			// assignment PC 5 matches, while line PC 4 does not.
			Long fieldValue = assignment.getFieldValues().get(fieldKey);
			// 如果行内该表达式值存在而与分配的值不相等,则在这分配下不兼容
			Long valueInEntity = TypeConvertor.toLong(entity.valueByFieldKey(fieldKey));
			if (valueInEntity > 0l && !valueInEntity.equals(fieldValue)) {
				return false;
			}
		}
		// 检查对消凭证
		for (String fieldKey : assignment.getPartnerFieldValues().keySet()) {
			Long fieldValue = assignment.getPartnerFieldValues().get(fieldKey);
			// 如果行内该表达式值存在而与分配的值不相等,则在这分配下不兼容
			Long valueInEntity = TypeConvertor.toLong(entity.valueByFieldKey(fieldKey));
			if (valueInEntity > 0l && !valueInEntity.equals(fieldValue)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 处理零余额
	 * @param rule 拆分规则
	 * @throws Throwable 
	 */
	private void processZeroBalance(EFI_DocSplitRule rule) throws Throwable {
		// Nothing is posted unless at least one characteristic is flagged as zero-balance.
		boolean hasZeroBalance = false;
		for (EFI_DocSplitCharacteristic characteristic : this.characteristics) {
			int isZeroBalance = characteristic.getIsZeroBalance();
			if (isZeroBalance != 0) {
				hasZeroBalance = true;
				break;
			}
		}
		if (!hasZeroBalance) {
			return;
		}
		
		Long zeroBalanceAccountKeyID = rule.getZeroBalanceAccounrKeyID();
		// A rule without a zero-balance account key fails, with the method, transaction and
		// variant codes in the message.
		if(zeroBalanceAccountKeyID <= 0L) {
			Long docSplittingMethodID = rule.getDocSplittingMethodID();
			Long businessTransactionID = rule.getBusinessTransactionID();
			Long businessTransactionVariantID = rule.getBusinessTransactionVariantID();
			EFI_DocSplittingMethod docSplittingMethod = EFI_DocSplittingMethod.load(this.getMidContext(),docSplittingMethodID);
			EFI_BusinessTransaction businessTransaction = EFI_BusinessTransaction.load(this.getMidContext(),businessTransactionID);
			EFI_BizTransVariant businessTransactionVariant = EFI_BizTransVariant.load(this.getMidContext(),businessTransactionVariantID);
			throw new Exception(String.format("拆分规则 %s / %s / %s 未定义零余额科目确定码",
					docSplittingMethod.getCode(),
					businessTransaction.getCode(),
					businessTransactionVariant.getUseCode()));
		}
		
		EFI_ZeroBalanceAccountKey zeroBalanceAccountKey = EFI_ZeroBalanceAccountKey.load(this.getMidContext(), zeroBalanceAccountKeyID);
		Long itemCategoryID = zeroBalanceAccountKey.getItemCategoryID();
		// If any ordinary line already carries a Partner value for a zero-balance characteristic,
		// each balance is posted as it stands. Otherwise balances are paired against each other
		// below.
		boolean matchByItemCategory = this.hasZeroBalanceCharacteristic(itemCategoryID);
		List<AccountAssignment> assignments = new ArrayList<AccountAssignment>();
		Map<AccountAssignment, Map<String, BigDecimal>> assignmentAmounts = new LinkedHashMap<AccountAssignment, Map<String, BigDecimal>>();
		List<EFI_VoucherDtl> allDetails = this.actualVoucher.efi_voucherDtls();
		// Lines of the zero-balance item category are excluded. The others are grouped by
		// assignments built only from zero-balance characteristics, and their money fields are
		// summed signed by direction.
		for (EFI_VoucherDtl dtl : allDetails) {
			// 零余额科目行不处理
			if (dtl.getItemCategoryID().equals(itemCategoryID)) {
				continue;
			}
			int direction = dtl.getDirection();
			AccountAssignment assignment = this.buildAssignment(dtl, true);
			if (!assignments.contains(assignment)) {
				assignments.add(assignment);
			}
			if (!assignmentAmounts.containsKey(assignment)) {
				assignmentAmounts.put(assignment, new LinkedHashMap<String, BigDecimal>());
			}
			for (String moneyField : FIConstant.MONEY_FIELDS) {
				BigDecimal amount = TypeConvertor.toBigDecimal(dtl.valueByFieldKey(moneyField));
				if (!assignmentAmounts.get(assignment).containsKey(moneyField)) {
					assignmentAmounts.get(assignment).put(moneyField, BigDecimal.ZERO);
				}
				amount = assignmentAmounts.get(assignment).get(moneyField)
						.add(amount.multiply(new BigDecimal(direction)));
				assignmentAmounts.get(assignment).put(moneyField, amount);
			}
		}
		// 余额为正的分配排在队列前面,余额为负的排在后面
		List<AccountAssignment> assignmentQueue = new ArrayList<AccountAssignment>();
		// 如果金额都已是零则从队列中移除
		for (AccountAssignment assignment : assignments) {
			Map<String, BigDecimal> amounts = assignmentAmounts.get(assignment);
			boolean isAllZero = this.isAllZero(amounts);
			if (isAllZero) {
				assignmentAmounts.remove(assignment);
				continue;
			}
			if (assignmentQueue.contains(assignment)) {
				continue;
			}
			BigDecimal balance = amounts.get("FirstLocalCurrencyMoney");
			int balanceDirection = balance.signum();
			if (balanceDirection < 0) {
				assignmentQueue.add(assignment);
			} else {
				assignmentQueue.add(0, assignment);
			}
		}
		int queueSize = assignmentQueue.size();
		if (queueSize == 0) {
			return;
		}
		Long companyCodeID = sourceVoucher.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.loader(this.getMidContext())
				.OID(companyCodeID).loadNotNull();
		Long accountChartID = companyCode.getAccountChartID();
		// The zero-balance account is looked up by key and by the company code's chart of
		// accounts. A missing mapping stops the posting with both codes in the message.
		EFI_ZeroBalanceAccount zeroBalanceAccount = EFI_ZeroBalanceAccount.loader(this.getMidContext())
				.SOID(zeroBalanceAccountKeyID)
				.AccountChartID(accountChartID).load();
		if (zeroBalanceAccount == null) {
			BK_AccountChart accountChart = BK_AccountChart.loader(this.getMidContext())
					.OID(accountChartID).loadNotNull();
			zeroBalanceAccountKey = EFI_ZeroBalanceAccountKey.load(this.getMidContext(), zeroBalanceAccountKeyID);
			throw new Exception("未为科目确定码 " + zeroBalanceAccountKey.getCode() + " 设置科目表 " + accountChart.getCode()
					+ " 中的的科目,不能过帐。");
		}
		if (matchByItemCategory) {
			// In this mode, each remaining balance gets one line under its own assignment,
			// including the partner values it already had.
			for(AccountAssignment assignment : assignmentQueue) {
				this.postZeroBalanceDtl(
						zeroBalanceAccountKey,
						zeroBalanceAccount, 
						assignment,
						assignmentAmounts.get(assignment),
						false);
			}
		} else {
			int leftCurrentZeroIndex = 0;
			int rightCurrentZeroIndex = queueSize - 1;
			// 只有一笔分录则提前退出
			if (leftCurrentZeroIndex >= rightCurrentZeroIndex) {
				return;
			}
			// 左右两端依次对消
			while (leftCurrentZeroIndex < queueSize && rightCurrentZeroIndex >= 0 && leftCurrentZeroIndex < rightCurrentZeroIndex) {
				// 读取当前左零
				AccountAssignment leftZeroAssignment = assignmentQueue.get(leftCurrentZeroIndex);
				Map<String, BigDecimal> leftZeroAmounts = assignmentAmounts.get(leftZeroAssignment);
				BigDecimal leftZeroBalance = leftZeroAmounts.get("FirstLocalCurrencyMoney");
				// 取当前右零
				AccountAssignment rightZeroAssignment = assignmentQueue.get(rightCurrentZeroIndex);
				Map<String, BigDecimal> rightZeroAmounts = assignmentAmounts.get(rightZeroAssignment);
				BigDecimal rightZeroBalance = rightZeroAmounts.get("FirstLocalCurrencyMoney");
				// 如果当前左零小于当前右零
				if (leftZeroBalance.abs().compareTo(rightZeroBalance.abs()) <= 0) {
					// 向左零做零-对消分录
					this.postZeroBalanceDtl(
							zeroBalanceAccountKey,
							zeroBalanceAccount,
							this.buildPartnerAssignment(leftZeroAssignment, rightZeroAssignment), 
							leftZeroAmounts,
							false);
					
					// 向右零做反向的零-对消分录
					this.postZeroBalanceDtl(zeroBalanceAccountKey, 
							zeroBalanceAccount,
							this.buildPartnerAssignment(rightZeroAssignment, leftZeroAssignment), 
							leftZeroAmounts, true);
					
					leftCurrentZeroIndex++;
					// 右零减少了当前左零
					for(String moneyField : FIConstant.MONEY_FIELDS) {
						BigDecimal rightRemainderMoney = rightZeroAmounts.get(moneyField);
						if(rightRemainderMoney.signum() == 0) continue;
						// The right remainder keeps its sign and loses the left's magnitude, per
						// money field. For example, -400 reduced by 300 becomes -100. Fields that
						// are already zero are skipped.
						rightZeroAmounts.put(moneyField, new BigDecimal(rightRemainderMoney.signum()).multiply(rightRemainderMoney.abs().subtract(leftZeroAmounts.get(moneyField).abs())));
					}
					// 如果右零已经被完全对消则取下一个右零
					BigDecimal rightZeroBalance_item = rightZeroAmounts.get("FirstLocalCurrencyMoney");
					// Only the first-local-currency balance decides whether the right side is
					// exhausted. Other money fields follow it without their own check.
					if (BigDecimal.ZERO.compareTo(rightZeroBalance_item) == 0) {
						rightCurrentZeroIndex--;
					}
				} else {
					// 向右零做零-对消分录
					this.postZeroBalanceDtl(
							zeroBalanceAccountKey,
							zeroBalanceAccount, 
							this.buildPartnerAssignment(rightZeroAssignment, leftZeroAssignment), 
							rightZeroAmounts,
							false);
					
					// 向左零做反向的零-对消分录
					this.postZeroBalanceDtl(zeroBalanceAccountKey, 
							zeroBalanceAccount,
							this.buildPartnerAssignment(leftZeroAssignment, rightZeroAssignment), 
							rightZeroAmounts, true);
					
					rightCurrentZeroIndex--;
					// 左零减少了当前右零
					for(String moneyField : FIConstant.MONEY_FIELDS) {
						BigDecimal leftRemainderMoney = leftZeroAmounts.get(moneyField);
						if(leftRemainderMoney.signum() == 0) continue;
						leftZeroAmounts.put(moneyField, new BigDecimal(leftRemainderMoney.signum()).multiply(leftRemainderMoney.abs().subtract(rightZeroAmounts.get(moneyField).abs())));
					}
					// 如果当前左零已经被完全对消则取下一个左零
					BigDecimal leftRemainder_stamp = leftZeroAmounts.get("FirstLocalCurrencyMoney");
					if (BigDecimal.ZERO.compareTo(leftRemainder_stamp) == 0) {
						leftCurrentZeroIndex++;
					}
				}
			}
		}
	}
	
	/**
	 * 检查非零余额科目行中是否已有零余额特征的对消字段有值
	 * @param itemCategoryID 零余额科目的项目类别
	 * @throws Throwable 异常时抛出
	 */
	private boolean hasZeroBalanceCharacteristic(Long itemCategoryID) throws Throwable {
		// Lines of the zero-balance item category are ignored. Any positive value in a Partner
		// field of a zero-balance characteristic on another line makes this true.
		List<EFI_VoucherDtl> allDetails = this.actualVoucher.efi_voucherDtls();
		for (EFI_VoucherDtl dtl : allDetails) {
			if (dtl.getItemCategoryID().equals(itemCategoryID)) {
				continue;
			}
			for (EFI_DocSplitCharacteristic characteristic : characteristics) {
				String fieldKey = this.buildPartnerFieldKey(characteristic);
				int fieldValue = TypeConvertor.toInteger(dtl.valueByFieldKey(fieldKey));
				int isZeroBalance = characteristic.getIsZeroBalance();
				if (fieldValue > 0 && isZeroBalance != 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 根据源字段，组合成目的字段
	 * @param characteristic
	 * @return
	 * @throws Throwable
	 */
	private String buildPartnerFieldKey(EFI_DocSplitCharacteristic characteristic) throws Throwable {
		// The key is built by prefixing the characteristic's field key, for example
		// "ProfitCenterID" becomes "PartnerProfitCenterID". The characteristic's configured
		// partner key is not consulted here.
		String fieldKey = characteristic.getFieldKey();
		StringBuilder partnerFieldKey = new StringBuilder("Partner");
		partnerFieldKey.append(fieldKey);
		return partnerFieldKey.toString();
	}
	
	/**
	 * 创建一个来自原分配的零-对消分配信息
	 * @param assignment 当前分配
	 * @param partnerAssignment 对消分配
	 * @throws Throwable 异常时抛出
	 */
	private AccountAssignment buildPartnerAssignment(AccountAssignment assignment, AccountAssignment partnerAssignment) throws Throwable {
		// The new assignment shares the field-value map object of the source assignment, since
		// setFieldValues stores the reference. The partner side takes the partner's field values
		// for zero-balance characteristics that have a partner key.
		AccountAssignment zeroPartnerAssignment = new AccountAssignment();
		zeroPartnerAssignment.setFieldValueKey(assignment.getFieldValueKey());
		zeroPartnerAssignment.setFieldValues(assignment.getFieldValues());
		// 设置目的的对消键
		StringBuilder partnerValueKey = new StringBuilder();
		for (EFI_DocSplitCharacteristic characteristic : characteristics) {
			String fieldKey = characteristic.getFieldKey();
			String partnerFieldKey = characteristic.getPartnerFieldKey();
			if(ERPStringUtil.isBlankOrNull(partnerFieldKey) || characteristic.getIsZeroBalance() == 0) continue;
			Long fieldValue = partnerAssignment.getFieldValues().get(fieldKey);
			zeroPartnerAssignment.getPartnerFieldValues().put(partnerFieldKey, fieldValue);
			// Only positive values enter the partner key string, so for example partner values 7
			// and 0 give the key "7".
			if (fieldValue > 0l) {
				partnerValueKey.append(fieldValue);
			}
		}
		zeroPartnerAssignment.setPartnerValueKey(partnerValueKey.toString());
		return zeroPartnerAssignment;
	}
	
	/**
	 * 过账零余额行
	 * @param zeroBalanceAccountKey 零余额科目确定码
	 * @param zeroBalanceAccount 零余额所用的科目
	 * @param assignment 零余额行的分配
	 * @param amount 零余额行的金额
	 * @param isReverse	是否反向过账
	 * @throws Throwable 异常时抛出
	 */
	private void postZeroBalanceDtl(
			EFI_ZeroBalanceAccountKey zeroBalanceAccountKey, 
			EFI_ZeroBalanceAccount zeroBalanceAccount, 
			AccountAssignment assignment,
			Map<String, BigDecimal> amount, 
			boolean isReverse) throws Throwable {
		// Lines are cached per assignment on the instance, so repeated postings for the same field
		// and partner combination accumulate on one line instead of creating new ones.
		if (assignmentDtls == null) {
			assignmentDtls = new HashMap();
		}
		EFI_VoucherDtl dlt;

		// 已有该分配的零余额行则取出，否则新建一行
		if (assignmentDtls.containsKey(assignment)) {
			dlt = assignmentDtls.get(assignment);
		} else {
			//新建一行
			dlt = actualVoucher.newEFI_VoucherDtl();
			dlt.setSOID(sourceVoucher.getOID());
			dlt.setGLAccountID(zeroBalanceAccount.getAccountID());
			dlt.setAccountID(zeroBalanceAccount.getAccountID());
			dlt.setNewCompanyCodeID(sourceVoucher.getCompanyCodeID());
			Long CountryAcctID=EFI_Account_CpyCodeDtl.loader(this.getMidContext()).SOID(zeroBalanceAccount.getAccountID())
					.CompanyCodeID(sourceVoucher.getCompanyCodeID()).loadNotNull().getCountryAccountID();
			
			dlt.setCountryAccountID(CountryAcctID);
			dlt.setItemCategoryID(zeroBalanceAccountKey.getItemCategoryID());
			// A provisional sequence equal to the current line count. resetSequence renumbers all
			// lines afterwards.
			dlt.setSequence(actualVoucher.efi_voucherDtls().size());

			dlt.setItemType("_");
			dlt.setOrderCategory("_");
			ControllingAreaFormula controllingAreaFormula=new ControllingAreaFormula(this.getMidContext());
			Long ControllingAreaID=controllingAreaFormula.getControllingAreaIDByCompanyCode(sourceVoucher.getCompanyCodeID());
			dlt.setControllingAreaID(ControllingAreaID);
			// 赋上分配信息
			applyAssignment(dlt, assignment);
			// 填补字典值的键
			this.fillDictKeys(dlt);
		}
		BigDecimal amountValue = amount.get("FirstLocalCurrencyMoney");
		int direction;
		// A positive balance is offset with a credit (-1), while a negative balance gets a debit
		// (1). A zero balance also yields -1. For example, +300 posts a credit, and isReverse
		// turns it into a debit.
		if (BigDecimal.ZERO.compareTo(amountValue) == 1) {
			direction = 1;
		} else {
			direction = -1;
		}
		// 反向过账时取反方向
		if (isReverse) {
			direction = -1 * direction;
		}
		Map<String, BigDecimal> vAmountMap = new HashMap<String, BigDecimal>();
		BigDecimal vAmount;
		int vDirection;
		// For a cached line, the previous signed amount and the new one are netted with addMoney.
		// For example, debit 100 plus credit 30 gives 70, and the line stays a debit. The fields
		// are stored as absolute values and the direction carries the sign.
		if (assignmentDtls.containsKey(assignment)) {
			// 原行的借贷方向
			int principalDirection = dlt.getDirection();
			// 按原方向累加之前的金额
			vAmount = this.addMoney(principalDirection, dlt.getMoney(), direction, amountValue.abs());
			vDirection = (vAmount.signum() >= 0) ? 1 : -1;
			for (String field : FIConstant.MONEY_FIELDS) {
				// 金额字段按原方向累加之前的金额
				BigDecimal fM = amount.get(field).abs();
				BigDecimal fAmount = this
						.addMoney(principalDirection, TypeConvertor.toBigDecimal(dlt.valueByFieldKey(field)), direction,
								fM);
				dlt.valueByFieldKey(field, fAmount.abs());
				vAmountMap.put(field, fAmount);
			}
		} else {
			vDirection = direction;
			//新建行的金额取源金额
			for (String field : FIConstant.MONEY_FIELDS) {
				BigDecimal fAmount = amount.get(field);
				dlt.valueByFieldKey(field, fAmount.abs());
				vAmountMap.put(field, fAmount);
			}

		}
		/**
		 * 判断所有金额是否都为零，全为零的话删除该行
		 */
		if(this.isAllZero(vAmountMap)) {
			this.actualVoucher.deleteEFI_VoucherDtl(dlt);
			actualVoucher.efi_voucherDtls();
			this.assignmentDtls.remove(assignment);
			return;
		}
		// The posting key follows the final direction, and the line's account type is taken from
		// that posting key.
		Long effectivePostingKeyID = vDirection == 1
				? zeroBalanceAccountKey.getDebitPostingKeyID()
				: zeroBalanceAccountKey.getCreditPostingKeyID();
		dlt.setDirection(vDirection);
		dlt.setPostingKeyID(effectivePostingKeyID);
		dlt.setAccountType(
				EFI_PostingKey.load(this.getMidContext(), effectivePostingKeyID).getAccountType());
		fillItemCurrencyAndRates(dlt);
		dlt.setOrderIDItemKey(new VoucherFormula(getMidContext()).getOrderItemKey(dlt.getOrderCategory()));
		this.assignmentDtls.put(assignment, dlt);
	}

	/**
	 * 按方向累加金额：原金额*原方向 + 追加金额*追加方向
	 * @param principalDirection 原方向
	 * @param principalMoney 原金额
	 * @param direction 追加方向
	 * @param reverseMoney 追加金额
	 */
	public BigDecimal addMoney(int principalDirection, BigDecimal principalMoney, int direction, BigDecimal reverseMoney) {
		// Returns principalMoney × principalDirection + reverseMoney × direction. For example, (1,
		// 100, -1, 30) gives 70 and (-1, 50, -1, 20) gives -70.
		return  principalMoney.multiply(new BigDecimal(principalDirection)).add(reverseMoney.multiply(new BigDecimal(direction)));
	}
	
	/**
	 * 补全行货币和汇率
	 * 1.单据货币与公司代码一致时，行的三个汇率取单据的汇率
	 * 2.科目仅以公司代码货币过账时，行货币设置为本位币
	 * @param lineItem			行
	 * @throws Throwable
	 */
	private void fillItemCurrencyAndRates(EFI_VoucherDtl lineItem) throws Throwable {
		Long billCurrencyID = actualVoucher.getCurrencyID();
		Long billCompanyCodeID = actualVoucher.getCompanyCodeID();
		Long ledgerID = actualVoucher.getLedgerID();
		LedgerFormula ledgerFormula = new LedgerFormula(this.getMidContext());
		Long localCurrencyID = ledgerFormula.getFirstLocalCurrenyID(ledgerID, lineItem.getNewCompanyCodeID());
		lineItem.setItemFirstLocalCurrencyID(localCurrencyID);
		// 行货币设置
		Long accountID= lineItem.getAccountID();
		EFI_Account_CpyCodeDtl accountDtl=EFI_Account_CpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(lineItem.getNewCompanyCodeID()).SOID(accountID).load();
		// Accounts restricted to company-code currency post in the first local currency, and all
		// others in the voucher currency. The rates are copied from the voucher only when the
		// company code and currency both match. Otherwise they come from the ledger using the
		// voucher dates, with the second and third rates also using the first rate.
		boolean IsOnlyCpyCodeCurrencyPosting = accountDtl.getIsOnlyCpyCodeCurrencyPosting() == 1;
		if (IsOnlyCpyCodeCurrencyPosting){
			lineItem.setItemCurrencyID(localCurrencyID);
		}else {
			lineItem.setItemCurrencyID(billCurrencyID);
		}
		// 前三个汇率一致
		if (billCompanyCodeID.equals(lineItem.getNewCompanyCodeID()) && billCurrencyID.equals(lineItem.getItemCurrencyID())) {
			lineItem.setItemFirstExchangeRate(actualVoucher.getFirstExchangeRate());
		}
		else {
			lineItem.setItemFirstExchangeRate(ledgerFormula.getFirstExchangeRate(ledgerID, lineItem.getNewCompanyCodeID(), lineItem.getItemCurrencyID(),
					 actualVoucher.getDocumentDate(),  actualVoucher.getPostingDate(),  actualVoucher.getTranslationDate()));
		}
			
		lineItem.setItemSecondLocalCurrencyID(ledgerFormula.getSecondLocalCurrenyID(ledgerID, lineItem.getNewCompanyCodeID()));
		if (billCompanyCodeID.equals(lineItem.getNewCompanyCodeID()) && billCurrencyID.equals(lineItem.getItemCurrencyID())) {
			lineItem.setItemSecondExchangeRate(actualVoucher.getSecondExchangeRate());
		}
		else {
			lineItem.setItemSecondExchangeRate(ledgerFormula.getSecondExchangeRate(ledgerID, lineItem.getNewCompanyCodeID(), lineItem.getItemCurrencyID(),
					 actualVoucher.getDocumentDate(),  actualVoucher.getPostingDate(),  actualVoucher.getTranslationDate(), lineItem.getItemFirstExchangeRate()));
		}

		lineItem.setItemThirdLocalCurrencyID(ledgerFormula.getThirdLocalCurrenyID(ledgerID, lineItem.getNewCompanyCodeID()));
		if (billCompanyCodeID.equals(lineItem.getNewCompanyCodeID()) && billCurrencyID.equals(lineItem.getItemCurrencyID())) {
			lineItem.setItemThirdExchangeRate(actualVoucher.getThirdExchangeRate());
		}
		else {
			lineItem.setItemThirdExchangeRate(ledgerFormula.getThirdExchangeRate(ledgerID, lineItem.getNewCompanyCodeID(), lineItem.getItemCurrencyID(),
					 actualVoucher.getDocumentDate(),  actualVoucher.getPostingDate(),  actualVoucher.getTranslationDate(), lineItem.getItemFirstExchangeRate()));
		}
				
	}
	
	/**
	 * 判断凭证所有金额是否全为零
	 * @param amounts 
	 * @return 结果
	 */
	private boolean isAllZero(Map<String, BigDecimal> amounts) {
		// Expects a value for every money field in the map. Zero in all of them means the amounts
		// cancel.
		for (String moneyField : FIConstant.MONEY_FIELDS) {
			BigDecimal amount = amounts.get(moneyField);
			if (BigDecimal.ZERO.compareTo(amount) != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 根据凭证分录构建分配信息
	 * @param entity 分录或实际交易行项目
	 * @param isZeroBalanceChar 是否只处理零余额科目的特征
	 * @throws Throwable 异常时抛出
	 */
	private AccountAssignment buildAssignment(AbstractTableEntity entity, boolean isZeroBalanceChar) throws Throwable {
		// Entities of other types yield null. Every characteristic value is stored in the maps,
		// even 0, but only positive values extend the key strings. For example, values 12 and 0
		// give the field key "12".
		if (!(entity instanceof EFI_VoucherDtl_Entry) && !(entity instanceof EFI_VoucherDtl)) {
			return null;
		}
		StringBuilder fieldValueKeyString = new StringBuilder();
		StringBuilder partnerFieldValueKeyString = new StringBuilder();
		AccountAssignment assignment = new AccountAssignment();

		for (EFI_DocSplitCharacteristic characteristic : characteristics) {
			String fieldKey = characteristic.getFieldKey();
			int isZeroBalance = characteristic.getIsZeroBalance();
			Long fieldValue = TypeConvertor.toLong(entity.valueByFieldKey(fieldKey));
			// 只填入零余额字段
			if (!isZeroBalanceChar || isZeroBalance != 0) {
				assignment.getFieldValues().put(fieldKey, fieldValue);
			}
			if (fieldValue > 0l) {
				if (!isZeroBalanceChar || isZeroBalance != 0) {
					fieldValueKeyString.append(fieldValue);
				}
			}
			// 如有对消字段，则取对消字段的值
			String partnerFieldKey = characteristic.getPartnerFieldKey();
			if(ERPStringUtil.isBlankOrNull(partnerFieldKey)) continue;
			Long partnerFieldValue = TypeConvertor.toLong(entity.valueByFieldKey(partnerFieldKey));
			// 只填入零余额字段
			if (!isZeroBalanceChar || isZeroBalance != 0) {
				assignment.getPartnerFieldValues().put(partnerFieldKey, partnerFieldValue);
			}
			if (partnerFieldValue > 0l) {
				if (!isZeroBalanceChar || isZeroBalance != 0) {
					partnerFieldValueKeyString.append(partnerFieldValue);
				}
			}
		}
		assignment.setFieldValueKey(fieldValueKeyString.toString());
		assignment.setPartnerValueKey(partnerFieldValueKeyString.toString());
		return assignment;
	}

	/**
	 * 从常数定义构建分配信息
	 * 
	 * @param constantID 按指定的常数id构建分配
	 * @param controllingAreaID 利润中心常数所属的控制范围
	 * @throws Throwable 异常时抛出
	 */
	private AccountAssignment buildConstantAssignment(Long constantID, Long controllingAreaID) throws Throwable {
		AccountAssignment assignment = new AccountAssignment();
		boolean containsValue = false;
		List<EFI_DocSplitConstantValue> obj = EFI_DocSplitConstantValue
				.loader(getMidContext())
				.SOID(constantID)
				.loadList();
		StringBuilder fieldValueKeyString = new StringBuilder();
		for (EFI_DocSplitCharacteristic characteristic : characteristics) {
			String fieldKey = characteristic.getFieldKey();
			// 特别处理:利润中心的值按控制范围取
			if ("ProfitCenterID".equalsIgnoreCase(fieldKey)) {
				EFI_DocSplitProfitCenterConst profitCenterConst = EFI_DocSplitProfitCenterConst
						.loader(getMidContext())
						.SOID(constantID)
						.ControllingAreaID(controllingAreaID)
						.load();
				if (profitCenterConst != null && profitCenterConst.getProfitCenterID() > 0l) {
					fieldValueKeyString.append(profitCenterConst.getProfitCenterID());
					assignment.getFieldValues().put(fieldKey, profitCenterConst.getProfitCenterID());
					containsValue = true;
				}
			} else {
				List<EFI_DocSplitConstantValue> constantValues = EntityUtil.filter(obj, "FieldKey", fieldKey);
				if (constantValues == null || constantValues.size() == 0) {
					continue;
				}
				EFI_DocSplitConstantValue constantValue = constantValues.get(0);
				if (constantValue.getFieldValue() <= 0l) {
					continue;
				}
				fieldValueKeyString.append(constantValue.getFieldValue());
				assignment.getFieldValues().put(fieldKey, constantValue.getFieldValue());
				containsValue = true;
			}
		}
		// A constant that supplies no positive value for any characteristic is rejected with its
		// code.
		if (!containsValue) {
			EFI_DocSplitConstant constant = EFI_DocSplitConstant.load(this.getMidContext(), constantID);
			throw new Exception("常数" + constant.getCode() + "不包含任何值");
		}
		assignment.setFieldValueKey(fieldValueKeyString.toString());
		return assignment;
	}
	
	/**
	 * 装载拆分规则主数据
	 * @param docSplittingMethodID 拆分方法
	 * @param businessTransactionID 指定的交易
	 * @param businessTransactionVariantID 指定的变式
	 * @throws Throwable
	 */
	private EFI_DocSplitRule loadRule(Long docSplittingMethodID, Long businessTransactionID, Long businessTransactionVariantID) throws Throwable {
		// A missing rule is an error naming the method, transaction and variant codes, so
		// splitting cannot proceed without a configured rule.
		EFI_DocSplitRule rule = EFI_DocSplitRule.loader(this.getMidContext())
				.DocSplittingMethodID(docSplittingMethodID)
				.BusinessTransactionID(businessTransactionID)
				.BusinessTransactionVariantID(businessTransactionVariantID)
				.load();		
		if(rule == null) {
			EFI_DocSplittingMethod docSplittingMethod = EFI_DocSplittingMethod.load(this.getMidContext(),docSplittingMethodID);
			EFI_BusinessTransaction businessTransaction = EFI_BusinessTransaction.load(this.getMidContext(),businessTransactionID);
			EFI_BizTransVariant businessTransactionVariant = EFI_BizTransVariant.load(this.getMidContext(),businessTransactionVariantID);
			throw new Exception(String.format("没有为业务交易变式 %s / %s / %s 定义的拆分规则",
					docSplittingMethod.getCode(),
					businessTransaction.getCode(),
					businessTransactionVariant.getUseCode()));
		}
		return rule;
	}
	
	/**
	 * 按业务交易变式的项目类别设置检查凭证(禁用、必须、仅一次)
	 * @param voucher 当前凭证
	 * @param bizTransVariant 业务交易变式
	 * @param rule 拆分规则
	 */
	private void checkVoucherCategories(FI_Voucher voucher, EFI_BizTransVariant bizTransVariant, EFI_DocSplitRule rule) throws Throwable {
		// 检查是否为禁用项目类别
		List<EFI_BizTransVariantCategory> bizVarCategories = EFI_BizTransVariantCategory.loader(this.getMidContext())
				.SOID(bizTransVariant.getOID())
				.loadList();
		// Every source entry must have an item category above 0 and a variant configuration that
		// does not forbid it. An item category without configuration counts as forbidden, so an
		// empty configuration list rejects any entry.
		for (EFI_VoucherDtl_Entry dtl : voucher.efi_voucherDtl_Entrys()) {
			Long itemCategoryID = dtl.getItemCategoryID();
			if (itemCategoryID <= 0L) {
				throw new Exception("项目种类未分配");
			}
			// 获取交易变式该项目种类配置
			List<EFI_BizTransVariantCategory> bizVarCategoryFiltered = null;
			if (bizVarCategories != null && bizVarCategories.size() > 0) {
				bizVarCategoryFiltered = EntityUtil.filter(bizVarCategories, "ItemCategoryID", itemCategoryID);
			}
			// 未配置的项目种类视为禁用
			boolean isForbidden = true;
			if (bizVarCategoryFiltered != null && bizVarCategoryFiltered.size() > 0) {
				isForbidden = bizVarCategoryFiltered.get(0).getIsForbidden() != 0;
			}
			if (isForbidden) {
				// 获取业务交易名称用于报告
				Long businessTransactionID = bizTransVariant.getBusinessTransactionID();
				EFI_BusinessTransaction businessTransaction = EFI_BusinessTransaction.load(this.getMidContext(), businessTransactionID);
				EFI_ItemCategory itemCategory = EFI_ItemCategory.load(this.getMidContext(), itemCategoryID);
				String msg = String.format("项目种类 %s  在业务交易 %s / %s 中不被允许", 
						itemCategory.getCode(),
						businessTransaction.getCode(),
						bizTransVariant.getUseCode());
				throw new Exception(msg);
			}
		}

		if (bizVarCategories == null || bizVarCategories.size() == 0) {
			return;
		}
		// 检查是否为必填和一次项目类别
		for (EFI_BizTransVariantCategory category : bizVarCategories) {
			Long itemCategoryID = category.getItemCategoryID();
			int isRequired = category.getIsRequired();
			int isOnlyOnce = category.getIsOnlyOnce();
			List<EFI_VoucherDtl_Entry> dtlCatoryList = voucher.efi_voucherDtl_Entrys("ItemCategoryID", itemCategoryID);
			boolean error = false;
			String msg = "";
			if (isRequired != 0 && (dtlCatoryList == null || dtlCatoryList.size() == 0)) {
				error = true;
				msg = "项目种类 %s 在业务交易 %s / %s 中是必须的";
			}
			if (isOnlyOnce != 0 && (dtlCatoryList != null && dtlCatoryList.size() > 1)) {
				error = true;
				msg = "项目种类 %s 在业务交易 %s / %s 中仅允许一次";
			}
			if (error) {
				// 获取业务交易名称用于报告
				Long businessTransactionID = bizTransVariant.getBusinessTransactionID();
				EFI_BusinessTransaction businessTransaction = EFI_BusinessTransaction.load(this.getMidContext(),
						businessTransactionID);
				EFI_ItemCategory itemCategory = EFI_ItemCategory.load(this.getMidContext(), itemCategoryID);
				msg = String.format(msg, 
						itemCategory.getCode(),
						businessTransaction.getCode(),
						bizTransVariant.getUseCode());
				throw new Exception(msg);
			}
		}
	}
	
	/**
	 * 分配项目类别
	 * @param accountChartID 科目表
	 * @throws Throwable 异常时抛出
	 */
	private void assignItemCategories(Long accountChartID) throws Throwable {
		List<EFI_VoucherDtl_Entry> entrys = sourceVoucher.efi_voucherDtl_Entrys();
		// Each entry must resolve to a category above 0. The cloned line with the same OID is
		// assumed to exist, which holds after cloneEntries.
		for (EFI_VoucherDtl_Entry entry : entrys) {
			// 取分录oid
			Long entryOID = entry.getOID();
			// 取项目类型
			String entryItemType = entry.getItemType();
			// 取科目类型
			String entryAccountType = entry.getAccountType();
			// 取科目id
			Long entryAccountID = entry.getAccountID();
			// 找项目类别
			Long itemCategoryID = this.findItemCategoryID(accountChartID, entryItemType, entryAccountType,
					entryAccountID, entry.getTransactionKeyID());
			if (itemCategoryID > 0l) {
				entry.setItemCategoryID(itemCategoryID);
				EFI_VoucherDtl dtl = this.findDtlByOID(entryOID);
				dtl.setItemCategoryID(itemCategoryID);
			} else {
				BK_AccountChart accountChart = BK_AccountChart
						.load(this.getMidContext(), accountChartID);
				BK_Account account = BK_Account
						.load(this.getMidContext(), entryAccountID);
				throw new Exception(String.format("没有项目种类分配到科目 %s / %s",
						accountChart.getCode(),
						account.getUseCode()));
			}
		}
	}
	
	/**
	 * 找项目类别
	 * @param accountChartID 科目表id
	 * @param itemType 项目类型
	 * @param accountType 科目类型
	 * @param accountID 科目id
	 * @param transactionKeyID 事务码id
	 * @throws Throwable 异常时抛出
	 */
	private Long findItemCategoryID(Long accountChartID, String itemType, String accountType, Long accountID, Long transactionKeyID)
			throws Throwable {
		// Lookup priority: an overriding G/L range, then an internal category for the account
		// type, tax flag and transaction key, then the same with transaction key 0, then a
		// non-overriding G/L range. If none applies, 0 is returned and the caller raises an error.
		EFI_GLAccountItemCategory glAccountItemCategory = this
				.findGLAccountItemCategory(accountChartID, accountID);
		if (glAccountItemCategory != null && glAccountItemCategory.getIsOverride() != 0) {
			return glAccountItemCategory.getItemCategoryID();
		}
		// 判断是否税项
		boolean isTaxItem = "T".equalsIgnoreCase(itemType);
		// 找内部项目类别，先按事务码找，找不到再按空事务码找
		EFI_InternalItemCategory internalItemCategory = EFI_InternalItemCategory.loader(this.getMidContext())
				.AccountType(accountType)
				.IsTaxItem(isTaxItem ? 1 : 0)
				.TransactionKeyID(transactionKeyID).load();
		if(internalItemCategory == null) {
			internalItemCategory = EFI_InternalItemCategory.loader(this.getMidContext())
					.AccountType(accountType)
					.IsTaxItem(isTaxItem ? 1 : 0)
					.TransactionKeyID(new Long(0)).load();
		}
		if (internalItemCategory != null) {
			return internalItemCategory.getItemCategoryID();
		} else if (glAccountItemCategory != null) {
			return glAccountItemCategory.getItemCategoryID();
		} else {
			return new Long(0);
		}
	}
	
	/**
	 * 找出包含该科目的G/L科目项目类别
	 * @param accountChartID 科目表
	 * @param accountID 科目
	 * @throws Throwable 异常时抛出
	 */
	private EFI_GLAccountItemCategory findGLAccountItemCategory(Long accountChartID, Long accountID)
			throws Throwable {
		// An account matches a range when its TLeft/TRight interval lies inside the one spanned by
		// the start account's TLeft and the end account's TRight. The first matching range in load
		// order wins.
		BK_Account account = BK_Account.load(this.getMidContext(), accountID);
		int tLeft = TypeConvertor.toInteger(account.valueByColumnName("TLeft"));
		int tRight = TypeConvertor.toInteger(account.valueByColumnName("TRight"));
		
		List<EFI_GLAccountItemCategory> accountItemCategories = EFI_GLAccountItemCategory.loader(this.getMidContext())
				.AccountChartID(accountChartID)
				.loadList();
		
		if(accountItemCategories == null) {
			return null;
		}
		
		for (EFI_GLAccountItemCategory accountItemCategory : accountItemCategories) {
			Long startAccountID = accountItemCategory.getStartAccountID();
			Long endAccountID = accountItemCategory.getEndAccountID();
			BK_Account startAccount = BK_Account.load(this.getMidContext(),
					startAccountID);
			BK_Account endAccount = BK_Account.load(this.getMidContext(),
					endAccountID);
			int startTLeft = TypeConvertor.toInteger(startAccount.valueByColumnName("TLeft"));
			int endTRight = TypeConvertor.toInteger(endAccount.valueByColumnName("TRight"));
			if (startTLeft <= tLeft && tRight <= endTRight) {
				return accountItemCategory;
			}
		}
		return null;
	}
	
	/**
	 * 获取业务交易变式
	 * @param voucherTypeID  凭证类型
	 * @throws Throwable 异常时抛出
	 */
	private EFI_BizTransVariant loadBizTransVariant(Long voucherTypeID) throws Throwable {
		EFI_VoucherTypeTransVariant vouTranType = EFI_VoucherTypeTransVariant.loader(this.getMidContext())
				.VoucherTypeID(voucherTypeID)
				.load();
		if (vouTranType == null) {
			BK_VoucherType voucherType = BK_VoucherType.load(this.getMidContext(),
					voucherTypeID);
			throw new Exception("没有业务交易变式分配到凭证类型 " + voucherType.getCode());
		}
		Long businessTransactionID = vouTranType.getBusinessTransactionID();
		Long businessTransactionVariantID = vouTranType.getBusinessTransactionVariantID();
		// A mapping for the voucher type must exist and name both a transaction and a variant
		// above 0. Otherwise the same error is raised with the voucher type code.
		if (businessTransactionID <= 0l || businessTransactionVariantID <= 0l) {
			BK_VoucherType voucherType = BK_VoucherType.load(this.getMidContext(),
					voucherTypeID);
			throw new Exception("没有业务交易变式分配到凭证类型 " + voucherType.getCode());
		}
		return EFI_BizTransVariant.load(this.getMidContext(), businessTransactionVariantID);
	}
	
	/**
	 * 检查G/L科目项目类别范围中是否有重复
	 * @throws Throwable
	 */
	public void checkGLAccountItemCategoryDistinct() throws Throwable {
		DataTable dt = this.getDocument().getDataTable("EFI_GLAccountItemCategory");
		if (dt == null || dt.size() <= 1) {
			return;
		}
		// Compares every pair of range rows using the start and end accounts' TLeft/TRight bounds.
		// A pair is rejected if either range's span contains the other's start account, end
		// account or whole span. The message uses each row's Sequence value rather than its
		// position.
		for (int i = 0; i < dt.size(); ++i) {
			int seqA = dt.getInt(i, "Sequence");
			Long startAccountA = dt.getLong(i, "StartAccountID");
			Long endAccountA = dt.getLong(i, "EndAccountID");
			BK_Account saccountA = BK_Account.load(this.getMidContext(), startAccountA);
			int sTLeftA= TypeConvertor.toInteger(saccountA.valueByColumnName("TLeft"));
			int sTRightA = TypeConvertor.toInteger(saccountA.valueByColumnName("TRight"));
			BK_Account eaccountA = BK_Account.load(this.getMidContext(), endAccountA);
			int eTLeftA = TypeConvertor.toInteger(eaccountA.valueByColumnName("TLeft"));
			int eTRightA = TypeConvertor.toInteger(eaccountA.valueByColumnName("TRight"));
			for (int j = i + 1; j < dt.size(); ++j) {
				int seqB = dt.getInt(j, "Sequence");
				Long startAccountB = dt.getLong(j, "StartAccountID");
				Long endAccountB = dt.getLong(j, "EndAccountID");
				BK_Account saccountB = BK_Account.load(this.getMidContext(), startAccountB);
				int sTLeftB= TypeConvertor.toInteger(saccountB.valueByColumnName("TLeft"));
				int sTRightB = TypeConvertor.toInteger(saccountB.valueByColumnName("TRight"));
				BK_Account eaccountB = BK_Account.load(this.getMidContext(), endAccountB);
				int eTLeftB = TypeConvertor.toInteger(eaccountB.valueByColumnName("TLeft"));
				int eTRightB = TypeConvertor.toInteger(eaccountB.valueByColumnName("TRight"));
				if ((sTLeftA <= sTLeftB && eTRightA >= sTRightB) || (sTLeftA <= eTLeftB && eTRightA >= eTRightB)
						|| (sTLeftA <= sTLeftB && eTRightA >= eTRightB)
						|| (sTLeftB <= sTLeftA && eTRightB >= sTRightA) || (sTLeftB <= eTLeftA && eTRightB >= eTRightA)
						|| (sTLeftB <= sTLeftA && eTRightB >= eTRightA)) {
					throw new Exception("第" + seqA + "行选择的科目范围从" + saccountA.getCode()
							+ "到" + eaccountA.getCode() + "和第" + seqB + "行的科目范围从"
							+ saccountB.getCode() + "到" + eaccountB.getCode() + "存在重复的科目范围");
				}
			}
		}
	}

}
