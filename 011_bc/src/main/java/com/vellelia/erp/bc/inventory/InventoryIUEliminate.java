/*
 * Eliminates intra-group profit held in inventory for one consolidation group and period, and
 * posts the changes as consolidation vouchers. The public eliminate entry points call pinit first,
 * which loads the settings, the period keys, the selected unit ranges and the voucher type into
 * instance fields that every later method reads. When the setting's value location is 2, each
 * current-period inventory row is paired with its supplier profit data and passed to
 * elimiateOneInventryData. That method books the change against the prior period into one
 * BCVoucher per unit/partner key in voucherMap and adds totals into voucherSumMoney. In a real run
 * genVoucher then replaces earlier vouchers and records and updates task status, and genResult
 * builds a tree of result rows that is opened as a new form.
 */
package com.vellelia.erp.bc.inventory;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.organization.ClientFormula;
import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.bc.util.BCCharacteristicFormula;
import com.vellelia.erp.bc.util.BCCommonFormula;
import com.vellelia.erp.bc.util.BCExchangeRateFormula;
import com.vellelia.erp.bc.util.BCTaskFormula;
import com.vellelia.erp.bc.util.BCVoucher;
import com.vellelia.erp.bc.util.HierarchyTaskStatusFurmula;
import com.vellelia.erp.bc.util.UserSettingFormula;
import com.vellelia.erp.billentity.BC_AdditionInventoryData;
import com.vellelia.erp.billentity.BC_ConsUnit;
import com.vellelia.erp.billentity.BC_IUInventItemDeterminate;
import com.vellelia.erp.billentity.BC_IUInventoryElimiRecord;
import com.vellelia.erp.billentity.BC_InventoryIUEliminate;
import com.vellelia.erp.billentity.BC_InventoryIUEliminateRst;
import com.vellelia.erp.billentity.BC_Voucher;
import com.vellelia.erp.billentity.BC_VoucherType;
import com.vellelia.erp.billentity.EBC_AdditionInventoryData;
import com.vellelia.erp.billentity.EBC_AdditionInventoryData_Loader;
import com.vellelia.erp.billentity.EBC_AdditionSupplierData;
import com.vellelia.erp.billentity.EBC_AdditionSupplierData_Loader;
import com.vellelia.erp.billentity.EBC_Cons_VersionYearPeriod;
import com.vellelia.erp.billentity.EBC_CurrencyTransMethod;
import com.vellelia.erp.billentity.EBC_FSItem;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterDtl;
import com.vellelia.erp.billentity.EBC_IUInventItemDeterHead;
import com.vellelia.erp.billentity.EBC_IUInventVoucherType;
import com.vellelia.erp.billentity.EBC_IUInventoryElimSetting;
import com.vellelia.erp.billentity.EBC_IUInventoryElimiRecord;
import com.vellelia.erp.billentity.EBC_InventoryIUEliminateRst;
import com.vellelia.erp.billentity.EBC_MethodEntry;
import com.vellelia.erp.billentity.EBC_SetDtl;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_BS;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_ERG;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_LAB;
import com.vellelia.erp.billentity.EBC_SpeSelItemsForPost_LAG;
import com.vellelia.erp.billentity.EBC_VoucherDtl;
import com.vellelia.erp.billentity.EBC_VoucherHead;
import com.vellelia.erp.billentity.EBC_VoucherType_Account;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Triple;
import org.json.JSONObject;

/**
 * 在组合报表中，对于各个合并单元之间的IU管理性的损益有对销机制；
 * 具体而言，如果一个合并单元将其生产的存货销售给关联企业，关联企业还没有完全对外进行出售，
 * 则需要对这部分存货中计算出的利润进行对销，将IU损益冲回到生产成本；
 * 对销凭证的科目和辅助字段按照初始设置中的科目/辅助字段来获取
 */
public class InventoryIUEliminate extends EntityContextAction {
	/**
	 * 核心维度
	 */
	private Long dimensionID = 0L;
	/**
	 * 版本ID
	 */
	private Long versionID = 0L;
	/**
	 * 合并组
	 */
	private Long consGroupID = 0L;

	/**
	 * Account chart used as a filter by every loader here and copied onto the inventory rows,
	 * records and vouchers this class creates.
	 */
	private Long accountChartID = 0L;

	/**
	 * Ledger taken from the user settings in pinit and passed to each new BCVoucher.
	 */
	private Long ledgerID;

	/**
	 * 起始的合并单元
	 */
	private Long fromConsUnitID;
	/**
	 * 结束的合并单元
	 */
	private Long toConsUnitID;
	/**
	 * 起始的往来合并单元
	 */
	private Long fromPartnerConsUnitID;
	/**
	 * 结束的往来合并单元
	 */
	private Long toPartnerConsUnitID;

	/**
	 * Consolidation units chosen by the from/to range in pinit; pinit raises an exception when it
	 * is empty, and getPreAndCurrInventDatas filters inventory rows by it.
	 */
	private ArrayList<ConsUnitNode> consUnitList;

	/**
	 * Partner units chosen by the partner from/to range; unlike consUnitList it may be empty, in
	 * which case the loaders apply no partner filter.
	 */
	private ArrayList<ConsUnitNode> partnerConsUnitList;
	/**
	 * 合并报表期间
	 */
	private int fiscalYear;

	/**
	 * Period number within fiscalYear; pinit uses 1 and 12 as the boundaries when it derives the
	 * previous and next period keys.
	 */
	private int fiscalPeriod;
	/**
	 * 合并报表年度期间
	 */
	private int fiscalYearPeriod;

	/**
	 * Previous period as a year*1000+period key, for example 2023012 when the current key is
	 * 2024001.
	 */
	private int preFiscalYearPeriod;

	/**
	 * Next period key, for example 2025001 when the current key is 2024012; used only to find
	 * next-period records to delete.
	 */
	private int nextFiscalYearPeriod;
	/**
	 * 任务ID
	 */
	private Long taskID = 0L;

	/**
	 * 如果汇率指标不同，需要对比的汇率指标ID
	 */
	private Long compareRateIndictorsID = 0L;
	/**
	 * IU存货抵消设置
	 */
	private EBC_IUInventoryElimSetting setting;

	/**
	 * Voucher type referenced by iuInventVoucherType; pinit requires post level "20" and business
	 * application 4, and its tax flags drive getTaxRate.
	 */
	private BC_VoucherType voucherType;

	/**
	 * Task-specific voucher type setting whose start period is the latest one not after the
	 * current period; it supplies the comparison rate indicator and the IsOffsetInventCU flag.
	 */
	private EBC_IUInventVoucherType iuInventVoucherType;

	/**
	 * Group currency into which every amount is translated; rows already in this currency use a
	 * rate of 1.
	 */
	private Long clientCurrencyID;

	/**
	 * Vouchers keyed by "consUnitID_partnerConsUnitID"; the linked map keeps first-seen order, so
	 * genVoucher and genResult walk the pairs in the order the inventory rows produced them.
	 */
	Map<String, BCVoucher> voucherMap = new LinkedHashMap<String, BCVoucher>();

	/**
	 * Elimination records of the previous, current and next periods for this voucher type, loaded
	 * once in pinit and only read afterwards.
	 */
	private List<EBC_IUInventoryElimiRecord> recordList;

	public static final int InventoryIUEliminate_Mode0 = 0;

	/**
	 * Mode that makes eliminate first create zero-value current rows through genInventoryData.
	 */
	public static final int InventoryIUEliminate_Mode1 = 1;

	/**
	 * Result bill created in pinit and filled by genResult.
	 */
	private BC_InventoryIUEliminateRst inventoryRst;

	/**
	 * Maps a consolidation unit ID string to the tree index of its header row, so each unit gets
	 * one header row however many partners it has.
	 */
	private Map<String, Integer> treeRowIndexMap = new HashMap<String, Integer>();

	/**
	 * Running tree row counter; it is pre-incremented, so the first row index handed out is 1.
	 */
	private int treeRowIndex = 0;

	// <key,<groupmoney,inventorymoney at currentperiod, groupmoney,inventorymoney at
	// pre period>>
	Map<String, BigDecimal[]> voucherSumMoney = new HashMap<String, BigDecimal[]>();

	/**
	 * Supplies the exchange rates that pCalculateInventryData uses.
	 */
	private BCExchangeRateFormula exchangeFormula = new BCExchangeRateFormula(this.getMidContext());

	/**
	 * Resolves the unit ranges into consUnitList and partnerConsUnitList.
	 */
	private BCCommonFormula commonFormula = new BCCommonFormula(this.getMidContext());
	/**
	 * 是否试运行
	 */
	private int isTest = 1;
	/**
	 * 是否生成日志
	 */
	private int isLog = 1;
	/**
	 * 是否更新状态
	 */
	private boolean isUpdate = true;

	/**
	 * Checks the task in pinit and writes the batch task status at the end of genVoucher.
	 */
	private BCTaskFormula taskFormula = new BCTaskFormula(this.getMidContext());

	/**
	 * Cache per currency translation method of all its (fromCode, toCode, rate indicator) ranges;
	 * it is created lazily together with excRateIndictorsIDMap.
	 */
	private Map<Long, List<Triple<String, String, Long>>> methodEntriesMap = null;

	/**
	 * Cache of rate indicator by "methodID_fsItemID", filled by getRateIndictorsIDByFSItemID.
	 */
	private Map<String, Long> excRateIndictorsIDMap = null;

	/**
	 * Created in pinit for the lock and closed checks, the per-pair exclusion check and the group
	 * hierarchy used for status.
	 */
	private HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula = null;

	public InventoryIUEliminate(RichDocumentContext _context) {
		// All other state is left at its defaults until pinit runs.
		super(_context);
	}

	/**
	 * 返回上期存在、本期不存在库存附加数据的项目提示信息
	 */
	public String getHasPreNoCurrentInfo() throws Throwable {
		// Collects one line per unit/partner/product group that has prior-period inventory data
		// but no current-period data, so the caller can ask whether to create zero rows first.
		StringBuilder info = new StringBuilder();
		BC_InventoryIUEliminate inventoryEliminate = BC_InventoryIUEliminate.parseDocument(this.getDocument());
		// 初始化信息
		pinit(inventoryEliminate);

		// The check only matters when elimination reads inventory data, that is for value location
		// 2; otherwise an empty string tells the caller there is nothing to ask.
		if (setting.getValueLocation() != 2) {
			return info.toString();
		}

		List<EBC_AdditionInventoryData> inventDataList = this.getPreAndCurrInventDatas();
		if (CollectionUtils.isEmpty(inventDataList)) {
			return info.toString();
		}

		// Keys already handled; both periods' rows share a key, so each combination is judged
		// once.
		List<String> consAndPartnerConsUnitIDs = new ArrayList<String>();

		for (EBC_AdditionInventoryData inventData : inventDataList) {
			// 不存在本期库存附加数据 并且存在上期库存附加数据
			String key = inventData.getConsUnitID() + "_" + inventData.getPartnerConsUnitID() + "_" + inventData.getProductGroupID();
			if (consAndPartnerConsUnitIDs.contains(key)) {
				continue;
			}
			consAndPartnerConsUnitIDs.add(key);
			// Splits the rows of this combination by period; a combination qualifies only when the
			// prior list is non-empty and the current list is empty.
			List<EBC_AdditionInventoryData> preDataList = EntityUtil.filter(inventDataList, EntityUtil.toMap(new Object[] { "ConsUnitID", inventData.getConsUnitID(), "PartnerConsUnitID", inventData.getPartnerConsUnitID(), "ProductGroupID", inventData.getProductGroupID(),
					"FiscalYearPeriod", preFiscalYearPeriod }));
			List<EBC_AdditionInventoryData> currDataList = EntityUtil.filter(inventDataList, EntityUtil.toMap(new Object[] { "ConsUnitID", inventData.getConsUnitID(), "PartnerConsUnitID", inventData.getPartnerConsUnitID(), "ProductGroupID", inventData.getProductGroupID(),
					"FiscalYearPeriod", fiscalYearPeriod }));
			if (CollectionUtils.isEmpty(preDataList) || !CollectionUtils.isEmpty(currDataList)) {
				continue;
			}
			// Each qualifying combination adds a tab-indented line with the unit, partner and
			// product group codes.
			info.append("\t").append(ERPStringUtil.formatMessage(this.getEnv(), "库存管理合并单元", new Object[0])).append(" ").append(inventData.getConsUnitCode()).append(",").append(ERPStringUtil.formatMessage(this.getEnv(), "供货方合并单元", new Object[0])).append(" ")
					.append(inventData.getPartnerConsUnitCode()).append(",").append(ERPStringUtil.formatMessage(this.getEnv(), "产品组", new Object[0])).append(" ").append(inventData.getProductGroupCode()).append("\n");
		}
		// The header and the yes/no explanation wrap the lines only when at least one was found,
		// so an empty result still means no prompt.
		if (info.length() > 0) {
			info = new StringBuilder().append(ERPStringUtil.formatMessage(this.getEnv(), "以下合并单元", new Object[0])).append("\n").append(info).append(ERPStringUtil.formatMessage(this.getEnv(), "上期存在库存附加数据，本期没有库存附加数据", new Object[0])).append("\n\n")
					.append(ERPStringUtil.formatMessage(this.getEnv(), "选择是: 新增本期账面金额为0.00的库存附加数据后执行存货冲销", new Object[0])).append("\n").append(ERPStringUtil.formatMessage(this.getEnv(), "选择否: 直接执行存货冲销", new Object[0]));
		}

		return info.toString();
	}

	/**
	 * 为上期存在、本期不存在的库存附加数据生成本期账面金额为0的数据
	 */
	public void genInventoryData() throws Throwable {
		// Relies on the period keys and unit lists that pinit set on this instance; the list is
		// read once, so rows saved in this loop do not change its iteration.
		List<EBC_AdditionInventoryData> inventDataList = this.getPreAndCurrInventDatas();
		if (CollectionUtils.isEmpty(inventDataList)) {
			return;
		}
		List<String> consAndPartnerConsUnitIDs = new ArrayList<String>();

		for (EBC_AdditionInventoryData inventData : inventDataList) {
			// 不存在本期库存附加数据 并且存在上期库存附加数据
			String key = inventData.getConsUnitID() + "_" + inventData.getPartnerConsUnitID() + "_" + inventData.getProductGroupID();
			if (consAndPartnerConsUnitIDs.contains(key)) {
				continue;
			}
			consAndPartnerConsUnitIDs.add(key);
			List<EBC_AdditionInventoryData> preDataList = EntityUtil.filter(inventDataList, EntityUtil.toMap(new Object[] { "ConsUnitID", inventData.getConsUnitID(), "PartnerConsUnitID", inventData.getPartnerConsUnitID(), "ProductGroupID", inventData.getProductGroupID(),
					"FiscalYearPeriod", preFiscalYearPeriod }));
			List<EBC_AdditionInventoryData> currDataList = EntityUtil.filter(inventDataList, EntityUtil.toMap(new Object[] { "ConsUnitID", inventData.getConsUnitID(), "PartnerConsUnitID", inventData.getPartnerConsUnitID(), "ProductGroupID", inventData.getProductGroupID(),
					"FiscalYearPeriod", fiscalYearPeriod }));
			// Same selection as in getHasPreNoCurrentInfo: prior row present and current row
			// absent.
			if (CollectionUtils.isEmpty(preDataList) || !CollectionUtils.isEmpty(currDataList)) {
				continue;
			}

			// The new current row copies unit, partner, product group and FS item from the first
			// prior row and carries a book value of zero.
			BC_AdditionInventoryData newInventoryData = this.newBillEntity(BC_AdditionInventoryData.class);
			newInventoryData.setDimensionID(this.dimensionID);
			newInventoryData.setAccountChartID(this.accountChartID);
			newInventoryData.setVersionID(this.versionID);
			newInventoryData.setConsUnitID(preDataList.get(0).getConsUnitID());
			newInventoryData.setPartnerConsUnitID(preDataList.get(0).getPartnerConsUnitID());
			newInventoryData.setProductGroupID(preDataList.get(0).getProductGroupID());
			newInventoryData.setFSItemID(preDataList.get(0).getFSItemID());
			newInventoryData.setFiscalYear(this.fiscalYear);
			newInventoryData.setFiscalPeriod(this.fiscalPeriod);
			newInventoryData.setFiscalYearPeriod(this.fiscalYearPeriod);
			newInventoryData.setBookValueMoney(BigDecimal.ZERO);
			// Each new row is saved on its own as soon as it is built.
			this.save(newInventoryData);
		}
	}

	/**
	 * 执行IU存货冲销，此时单据中数据从document中获取
	 * 
	 * @param mode
	 *            模式
	 * 
	 * @throws Throwable
	 */
	public void eliminate(int mode) throws Throwable {
		// Reads the bill from the current document and runs with isShow true, so the result form
		// opens when logging is on.
		BC_InventoryIUEliminate iuEliminate = BC_InventoryIUEliminate.parseDocument(this.getDocument());
		this.eliminate(iuEliminate, mode, true);

	}

	/**
	 * pinit must run first because every step below reads the fields it sets. In mode 1,
	 * genInventoryData runs before getPreAndCurrInventDatas loads the data.
	 */
	public void eliminate(BC_InventoryIUEliminate iuEliminate, int mode, boolean isShow) throws Throwable {
		// 初始化信息
		pinit(iuEliminate);

		// Only value location 2 gathers elimination data; for other locations voucherMap stays
		// empty, but a real run still reaches genVoucher and its status update.
		if (setting.getValueLocation() == 2) {
			if (mode == InventoryIUEliminate_Mode1) {
				genInventoryData();
			}
			List<EBC_AdditionInventoryData> preAndCurrInventDatas = this.getPreAndCurrInventDatas();
			if (!CollectionUtils.isEmpty(preAndCurrInventDatas)) {
				// Current-period rows drive the loop; prior-period rows are looked up per row
				// below.
				List<EBC_AdditionInventoryData> currInventDataList = EntityUtil.filter(preAndCurrInventDatas, EntityUtil.toMap(new Object[] { "FiscalYearPeriod", fiscalYearPeriod }));
				List<EBC_AdditionSupplierData> supplierDatas = this.getSupplierDatas();
				if (!CollectionUtils.isEmpty(currInventDataList) && !CollectionUtils.isEmpty(supplierDatas)) {
					for (EBC_AdditionInventoryData currInventoryData : currInventDataList) {
						// Supplier rows match when the supplier is this row's partner unit and the
						// product group is the same.
						List<EBC_AdditionSupplierData> matchSupplierDataList = EntityUtil.filter(supplierDatas, EntityUtil.toMap(new Object[] { "ConsUnitID", currInventoryData.getPartnerConsUnitID(), "ProductGroupID", currInventoryData.getProductGroupID() }));
						// The supplier row is chosen separately for the current and the prior
						// period, so a profit percentage that changed between them is applied per
						// period.
						EBC_AdditionSupplierData matchSupplierData = getSupplierInfo(matchSupplierDataList, currInventoryData.getConsUnitID(), fiscalYearPeriod);
						EBC_AdditionSupplierData matchPreSupplierData = getSupplierInfo(matchSupplierDataList, currInventoryData.getConsUnitID(), preFiscalYearPeriod);

						// Prior row of the same unit, partner and product group; when several
						// exist the first one is used.
						List<EBC_AdditionInventoryData> preInventoryDataList = EntityUtil.filter(preAndCurrInventDatas, EntityUtil.toMap(new Object[] { "ConsUnitID", currInventoryData.getConsUnitID(), "PartnerConsUnitID", currInventoryData.getPartnerConsUnitID(), "ProductGroupID",
								currInventoryData.getProductGroupID(), "FiscalYearPeriod", preFiscalYearPeriod }));
						EBC_AdditionInventoryData preInventoryData = null;
						if (!CollectionUtils.isEmpty(preInventoryDataList)) {
							preInventoryData = preInventoryDataList.get(0);
						}

						//不被抵消单元需要剔除掉
						if (hierarchyTaskStatusFurmula.checkMinConsGroup(currInventoryData.getConsUnitID(), currInventoryData.getPartnerConsUnitID(), taskID)) {
							continue;
						}

						elimiateOneInventryData(currInventoryData, preInventoryData, matchSupplierData, matchPreSupplierData);

					}
				}
			}

		}

		// Vouchers are saved only when isTest is 0; a test run still builds them in memory so
		// genResult can show the lines.
		if (isTest == 0) {
			genVoucher();
		}

		// The result bill is serialized to JSON and opened through a "NewFormShow" UI command.
		if (isLog == 1 && isShow) {
			genResult();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("formKey", "BC_InventoryIUEliminateRst");
			jsonObject.put("doc", inventoryRst.document.toJSON());
			this.getDocument().appendUICommand(new UICommand("NewFormShow", jsonObject, new Object[0]));
		}
	}

	/**
	 * Returns the row whose PartnerConsUnitID equals consUnitID, otherwise the first row with no
	 * partner (ID <= 0), otherwise null; rows starting after yearperiod are ignored. Example: rows
	 * A (start 2024003, partner 0) and B (start 2024001, partner 17) with consUnitID 17 and
	 * yearperiod 2024005: A becomes the fallback, B then matches exactly and B is returned.
	 */
	private EBC_AdditionSupplierData getSupplierInfo(List<EBC_AdditionSupplierData> matchSupplierDataList, Long consUnitID, int yearperiod) throws Throwable {
		EBC_AdditionSupplierData matchSupplierData = null;
		EBC_AdditionSupplierData noPartnerUnitSupplierData = null;
		for (EBC_AdditionSupplierData tmpMatchSupplierData : matchSupplierDataList) {
			if (tmpMatchSupplierData.getStartFiscalYearPeriod() > yearperiod) {
				continue;
			}
			if (tmpMatchSupplierData.getPartnerConsUnitID() <= 0L) {
				if (noPartnerUnitSupplierData == null) {
					noPartnerUnitSupplierData = tmpMatchSupplierData;
				}
				continue;
			}
			// An exact partner match ends the scan at once and beats any fallback found earlier.
			if (tmpMatchSupplierData.getPartnerConsUnitID().equals(consUnitID)) {
				matchSupplierData = tmpMatchSupplierData;
				break;
			}
		}

		if (matchSupplierData != null) {
			return matchSupplierData;
		}

		return noPartnerUnitSupplierData;
	}

	/**
	 * Builds three parallel lists covering every sub-group of consGroupID plus consGroupID itself,
	 * each starting with status 9 and an empty message; genVoucher changes entries when a pair
	 * fails and passes the lists to the task status update.
	 */
	private Triple<List<Long>, List<Integer>, List<String>> initAllGroupSonsStatus() throws Throwable {
		ConsGroupNode consGroupNode = (ConsGroupNode) hierarchyTaskStatusFurmula.allNodes.get(consGroupID);
		List<Long> consOrgIDList = new ArrayList<Long>(Arrays.asList(consGroupNode.getAllConsGroupIDS()));
		consOrgIDList.add(consGroupID);
		List<Integer> detailStatusList = new ArrayList<>(Collections.nCopies(consOrgIDList.size(), 9));
		List<String> errorMessageList = new ArrayList<>(Collections.nCopies(consOrgIDList.size(), ""));
		return Triple.of(consOrgIDList, detailStatusList, errorMessageList);
	}

	/**
	 * 初始化
	 * 
	 * @param inventoryEliminate
	 * @throws Throwable
	 */
	private void pinit(BC_InventoryIUEliminate inventoryEliminate) throws Throwable {
		// 核心维度
		this.dimensionID = inventoryEliminate.getDimensionID();
		// 版本
		this.versionID = inventoryEliminate.getVersionID();
		// 科目表
		this.accountChartID = inventoryEliminate.getAccountChartID();
		// 账簿
		this.ledgerID = new UserSettingFormula(this.getMidContext()).getUserSettingLedgerID();
		// 合并报表期间
		this.fiscalYear = inventoryEliminate.getFiscalYear();
		this.fiscalPeriod = inventoryEliminate.getFiscalPeriod();
		// Period key of the form year*1000+period, for example 2024 and 3 give 2024003; the
		// loaders and record filters compare against keys of this form.
		this.fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		// Period 1 rolls back to period 12 of the previous year: 2024001 gives 2023012.
		if (fiscalPeriod == 1) {
			this.preFiscalYearPeriod = (fiscalYear - 1) * 1000 + 12;
		} else {
			this.preFiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod - 1;
		}

		// Period 12 rolls forward to period 1 of the next year: 2024012 gives 2025001.
		if (fiscalPeriod == 12) {
			this.nextFiscalYearPeriod = (fiscalYear + 1) * 1000 + 1;
		} else {
			this.nextFiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod + 1;
		}

		// 被抵消单元
		this.fromConsUnitID = inventoryEliminate.getFromConsUnitID();
		this.toConsUnitID = inventoryEliminate.getToConsUnitID();
		// 往来单元
		this.fromPartnerConsUnitID = inventoryEliminate.getFromPartnerConsUnitID();
		this.toPartnerConsUnitID = inventoryEliminate.getToPartnerConsUnitID();
		// 合并组织ID
		this.consGroupID = inventoryEliminate.getConsGroupID();

		// 任务
		this.taskID = inventoryEliminate.getTaskID();

		// Built before the lock checks because those checks and the later exclusion and group
		// lookups all go through it.
		hierarchyTaskStatusFurmula = new HierarchyTaskStatusFurmula(this, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, 1);

		// A locked or closed consolidation group stops the run before any data is read.
		if (hierarchyTaskStatusFurmula.getLockedConsOrgIDMap(taskID).containsKey(consGroupID)) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE001");
		}
		if (hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(consGroupID)) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE017");
		}
		// 获取期间选择的被抵消单元
		consUnitList = commonFormula.getSelectConsUnit(dimensionID, versionID, fiscalYear, fiscalPeriod, consGroupID, fromConsUnitID, toConsUnitID);
		// The partner range is resolved the same way as the unit range but is not required to
		// yield units.
		partnerConsUnitList = commonFormula.getSelectConsUnit(dimensionID, versionID, fiscalYear, fiscalPeriod, consGroupID, fromPartnerConsUnitID, toPartnerConsUnitID);
		if (CollectionUtils.isEmpty(consUnitList)) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE002");
		}
		// 获取IU存货抵消设置 有效化更新，输入期间要大于等于最小起始期间
		setting = EBC_IUInventoryElimSetting.loader(this.getMidContext()).DimensionID(dimensionID).StartFiscalYearPeriod("<=", fiscalYearPeriod).orderBy("StartFiscalYearPeriod").desc().loadFirst();
		// Without a setting whose start period is at or before the current period there is no
		// value location to work with, so the run stops.
		if (setting == null) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE003", fiscalYearPeriod);
		}
		// Task check made before any voucher type is resolved.
		taskFormula.checkTask(1, dimensionID, versionID, fiscalYear, fiscalPeriod, "20");

		// 获取对应的凭证类型
		iuInventVoucherType = EBC_IUInventVoucherType.loader(this.getMidContext()).SOID(taskID).StartFiscalYearPeriod("<=", fiscalYearPeriod).orderBy("StartFiscalYearPeriod").desc().loadFirst();

		// The voucher type setting is tied to the task through SOID and must exist for the current
		// period.
		if (iuInventVoucherType == null) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE004", fiscalYearPeriod);
		}
		voucherType = BC_VoucherType.load(this.getMidContext(), iuInventVoucherType.getVoucherTypeID());
		// 过帐等级需要是合并报表过帐，业务类型需为IU管理性存货冲销
		if (!voucherType.getPostLevel().equals("20")) {
			// Post level must be "20" and business application 4; any other voucher type stops the
			// run.
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE005", fiscalYearPeriod, voucherType.getCode(), "20");
		}

		if (voucherType.getBusiApplication() != 4) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE006", voucherType.getCode(), 4);
		}
		// A value greater than zero makes pCalculateInventryData compute a second amount at this
		// indicator's rate and book the gap as a separate line.
		compareRateIndictorsID = iuInventVoucherType.getExchRateIndictorID();
		clientCurrencyID = new ClientFormula(this.getMidContext()).getCurrencyID();
		if (iuInventVoucherType == null) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE004", fiscalYearPeriod);
		}
		voucherType = BC_VoucherType.load(this.getMidContext(), iuInventVoucherType.getVoucherTypeID());

		inventoryRst = this.newBillEntity(BC_InventoryIUEliminateRst.class);

		int[] yearPeroidArr = new int[] { preFiscalYearPeriod, fiscalYearPeriod, nextFiscalYearPeriod };
		// Loads the records of the previous, current and next periods for this voucher type: prior
		// records gate the use of prior amounts, and current and next records are replaced in
		// genVoucher.
		recordList = EBC_IUInventoryElimiRecord.loader(this.getMidContext()).DimensionID(dimensionID).AccountChartID(accountChartID).VersionID(versionID).VoucherTypeID(voucherType.getOID()).FiscalYearPeriod(yearPeroidArr).loadList();

		// Both flags come from the bill; isTest 0 means a real run, and isLog 1 allows the result
		// form.
		isTest = inventoryEliminate.getIsTestRun();
		isLog = inventoryEliminate.getIsLog();
		// 仅在非试运行且未限定合并单元范围时更新任务状态
		isUpdate = isTest == 0 && fromConsUnitID <= 0 && toConsUnitID <= 0 && fromPartnerConsUnitID <= 0 && toPartnerConsUnitID <= 0;

	}

	// 计算当前期存货抵消数据的结果
	private BigDecimal[] pCalculateInventryData(EBC_AdditionInventoryData currInventoryData, EBC_AdditionSupplierData supplierData) throws Throwable {

		// Returns a five-value array in the group currency: group book value, IU profit, offset
		// amount, rate difference and tax, in that index order.
		Long consUnitID = currInventoryData.getConsUnitID();
		Long PartnerConsUnitID = currInventoryData.getPartnerConsUnitID();
		BigDecimal bookValue = currInventoryData.getBookValueMoney();
		BigDecimal percentageProfit = supplierData.getPercentageProfit();
		Long consCurrencyID = currInventoryData.getCurrencyID();
		int curYear = currInventoryData.getFiscalYear();
		int curPeriod = currInventoryData.getFiscalPeriod();
		int curYearPeriod = currInventoryData.getFiscalYearPeriod();

		// Rates stay at 1 when the row is already in the group currency, so the formulas below
		// then work on the raw book value.
		BigDecimal exchangeRate = BigDecimal.ONE;
		BigDecimal compareExchangeRate = BigDecimal.ONE;

		if (!consCurrencyID.equals(clientCurrencyID)) {
			// The rate indicator depends on the unit's currency translation method and on which
			// code range the row's FS item falls in.
			Long rateIndictorsID = getRateIndictorsIDByFSItemID(consUnitID, currInventoryData.getFSItemID());
			// The rate date is the last day of the row's period: 2024 and 3 build 20240301, whose
			// month end is then taken.
			exchangeRate = exchangeFormula.getExchangeRate(rateIndictorsID, ERPDateUtil.getLastDayOfMonth(curYear * 10000 + curPeriod * 100 + 1), consCurrencyID, clientCurrencyID);
			// The comparison rate is fetched only when a comparison indicator is configured;
			// otherwise it stays 1 and is never compared.
			if (compareRateIndictorsID > 0) {
				compareExchangeRate = exchangeFormula.getExchangeRate(compareRateIndictorsID, ERPDateUtil.getLastDayOfMonth(curYear * 10000 + curPeriod * 100 + 1), consCurrencyID, clientCurrencyID);
			}
		}

		// 计算集团货币账面价值
		BigDecimal groupbookvalue = bookValue.multiply(exchangeRate).setScale(2, RoundingMode.HALF_UP);
		BigDecimal inventoryMoney = BigDecimal.ZERO;
		BigDecimal offsetMoney = BigDecimal.ZERO;
		BigDecimal diffMoney = BigDecimal.ZERO;

		// 利润类型为1时， IU抵消利润=存货账面金额 * 汇率 * 利润百分比/100
		// 否则， IU抵消利润=存货账面金额 * 汇率*利润百分比/(100+利润百分比)
		if (TypeConvertor.toString(supplierData.getProfitType()).equals("1")) {
			// Example for profit type 1: book value 1000, rate 1, percentage 20 gives
			// 1000*1*20/100 = 200.00.
			inventoryMoney = bookValue.multiply(exchangeRate).multiply(percentageProfit).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
			// With a comparison rate that differs from the main rate, offset uses the comparison
			// rate and the gap goes to diffMoney. Example: rate 1.10 against 1.00 on 1000 at 20%
			// gives inventory 220.00, offset 200.00 and diff 20.00.
			if (compareRateIndictorsID > 0 && exchangeRate.compareTo(compareExchangeRate) != 0) {
				offsetMoney = bookValue.multiply(compareExchangeRate).multiply(percentageProfit).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
				diffMoney = inventoryMoney.subtract(offsetMoney);
			} else {
				// Without a differing comparison rate the whole profit is offset and diffMoney
				// stays zero.
				offsetMoney = inventoryMoney;
			}
		} else {
			// Example for other profit types: book value 1000, rate 1, percentage 20 gives
			// 1000*20/120 = 166.67, the profit contained in a cost-plus price.
			inventoryMoney = bookValue.multiply(exchangeRate).multiply(percentageProfit).divide(new BigDecimal("100").add(percentageProfit), 2, RoundingMode.HALF_UP);
			if (compareRateIndictorsID > 0 && exchangeRate.compareTo(compareExchangeRate) != 0) {
				offsetMoney = bookValue.multiply(compareExchangeRate).multiply(percentageProfit).divide(new BigDecimal("100").add(percentageProfit), 2, RoundingMode.HALF_UP);
				diffMoney = inventoryMoney.subtract(offsetMoney);
			} else {
				offsetMoney = inventoryMoney;
			}
		}

		// getTaxRate returns a fraction such as 0.2500, not a percentage.
		BigDecimal taxRate = getTaxRate(voucherType.getIsDeferTax(), voucherType.getIsNoCompositeTaxRate(), consUnitID, PartnerConsUnitID, curYearPeriod);

		BigDecimal taxMoney = BigDecimal.ZERO;

		if (taxRate.compareTo(BigDecimal.ZERO) != 0) {
			// Tax is taken on the offset amount, not on the IU profit: 200.00 * 0.2500 = 50.00.
			taxMoney = offsetMoney.multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
		}

		BigDecimal result[] = new BigDecimal[5];
		result[0] = groupbookvalue;
		result[1] = inventoryMoney;
		result[2] = offsetMoney;
		result[3] = diffMoney;
		result[4] = taxMoney;

		return result;

	}

	// 对单条存货数据进行分析
	private void elimiateOneInventryData(EBC_AdditionInventoryData currInventoryData, EBC_AdditionInventoryData preInventoryData, EBC_AdditionSupplierData supplierData, EBC_AdditionSupplierData presupplierData) throws Throwable {
		// A row without current inventory data or a matching supplier row produces nothing.
		if (currInventoryData == null || supplierData == null) {
			return;
		}
		Long consUnitID = currInventoryData.getConsUnitID();
		Long PartnerConsUnitID = currInventoryData.getPartnerConsUnitID();
		Long fsItemID = currInventoryData.getFSItemID();
		Long productGroupID = currInventoryData.getProductGroupID();

		// The pair key built here is split again on "_" in genVoucher and genResult.
		String voucherKey = consUnitID + "_" + PartnerConsUnitID;
		BigDecimal[] curPeriodData = pCalculateInventryData(currInventoryData, supplierData);
		// Zero prior values make the change equal the full current amounts when there is nothing
		// to net against.
		BigDecimal[] prePeriodData = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		boolean bNeedprocessPrePeriod = false;
		if (preInventoryData != null) {
			BigDecimal preBookValue = preInventoryData.getBookValueMoney();
			if (preBookValue.compareTo(BigDecimal.ZERO) != 0) { // 需要判断是否上期已经存在存货抵消记录
				// With a non-zero prior book value, the pair must already have a record in the
				// previous period; otherwise an exception is raised and no current elimination is
				// made.
				List<EBC_IUInventoryElimiRecord> preVouchers = EntityUtil.filter(recordList,
						EntityUtil.toMap(new Object[] { "FiscalYearPeriod", preFiscalYearPeriod, "ConsUnitID", consUnitID, "PartnerConsUnitID", PartnerConsUnitID }));
				if (CollectionUtils.isEmpty(preVouchers)) {
					// 用来实现上一期没有生成存货冲销数据，不能生成本期的冲销数据
					Object consUnitUseCode = currInventoryData.getConsUnitCode();
					Object partnerUnitUseCode = currInventoryData.getPartnerConsUnitCode();
					MessageFacade.throwException("BC_INVENTORYIUELIMINATE007", consUnitUseCode, partnerUnitUseCode);
				} else if (preVouchers.get(0).getReversalVoucherSOID() <= 0) {
					bNeedprocessPrePeriod = true;
					prePeriodData = pCalculateInventryData(preInventoryData, presupplierData);
				}
			}
		}
		// 统计被抵消金额，用于生成结果数据
		if (!voucherSumMoney.containsKey(voucherKey))
			voucherSumMoney.put(voucherKey, new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO });
		voucherSumMoney.get(voucherKey)[0] = voucherSumMoney.get(voucherKey)[0].add(curPeriodData[0]);
		voucherSumMoney.get(voucherKey)[1] = voucherSumMoney.get(voucherKey)[1].add(curPeriodData[1]);
		if (bNeedprocessPrePeriod) {
			voucherSumMoney.get(voucherKey)[2] = voucherSumMoney.get(voucherKey)[2].add(prePeriodData[0]);
			voucherSumMoney.get(voucherKey)[3] = voucherSumMoney.get(voucherKey)[3].add(prePeriodData[1]);
		}

		// 需要按照公式计算本期的总数，和上期的偏差金额
		BigDecimal changeinventoryMoney = BigDecimal.ZERO;
		BigDecimal changeoffsetMoney = BigDecimal.ZERO;
		BigDecimal changediffMoney = BigDecimal.ZERO;
		BigDecimal changetaxmoney = BigDecimal.ZERO;
		// Each change is the current value minus the prior value; for example an IU profit of
		// 200.00 against 150.00 gives 50.00.
		changeinventoryMoney = curPeriodData[1].subtract(prePeriodData[1]);
		changeoffsetMoney = curPeriodData[2].subtract(prePeriodData[2]);
		changediffMoney = curPeriodData[3].subtract(prePeriodData[3]);
		changetaxmoney = curPeriodData[4].subtract(prePeriodData[4]);

		// 抵消金额扣除税额后的利润变动
		BigDecimal changeprofitMoney = changeoffsetMoney.subtract(changetaxmoney);

		// A zero change in IU profit leaves the pair without voucher lines; totals already added
		// above are not reported, because genResult walks only voucherMap.
		if (changeinventoryMoney.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		BCVoucher bcVoucher;
		// 取出或者添加新的凭证信息
		if (!voucherMap.containsKey(voucherKey)) {
			bcVoucher = new BCVoucher(this.getMidContext());
			bcVoucher.newVoucher(dimensionID, ledgerID, accountChartID, versionID, voucherType.getOID(), 0, fiscalYear, fiscalPeriod);
			voucherMap.put(voucherKey, bcVoucher);
		} else {
			bcVoucher = voucherMap.get(voucherKey);
		}

		EBC_VoucherDtl voucherDtl = null;
		// The inventory line reduces the stock item by the profit change, tagged with the product
		// group. Together with the offset and difference lines it nets to zero because inventory
		// equals offset plus diff: -220 + 200 + 20 = 0.
		if (BigDecimal.ZERO.compareTo(changeinventoryMoney) != 0) {
			// 生成冲销存货帐面价值
			voucherDtl = bcVoucher.newVocherDtlMul(0L,
					consUnitID, fsItemID, PartnerConsUnitID, clientCurrencyID, changeinventoryMoney.negate(), BigDecimal.ZERO, changeinventoryMoney.negate(), BigDecimal.ZERO, EntityUtil.toMap(new Object[] { "ProductGroupID", productGroupID }));
			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));
		}
		// IsOffsetInventCU 1 books the offset on the inventory-holding unit with the supplier as
		// partner; any other value swaps them. Values come from the determination for class 591,
		// and the inventory line just built is passed in to supply default characteristic values.
		if (BigDecimal.ZERO.compareTo(changeoffsetMoney) != 0) {
			voucherDtl = bcVoucher.newVocherDtlMul(0L,
					iuInventVoucherType.getIsOffsetInventCU() == 1 ? consUnitID : PartnerConsUnitID, 0L, iuInventVoucherType.getIsOffsetInventCU() == 1 ? PartnerConsUnitID : consUnitID, clientCurrencyID, changeoffsetMoney, BigDecimal.ZERO, changeoffsetMoney, BigDecimal.ZERO,
					newEliminateDtlValueMap(fsItemID, productGroupID, 591, changeoffsetMoney.signum(), voucherDtl));
			// The partner is set again after creation to the same side as chosen in the call.
			voucherDtl.setPartnerConsUnitID(iuInventVoucherType.getIsOffsetInventCU() == 1 ? PartnerConsUnitID : consUnitID);
			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));
		}
		// The rate difference gets its own line with class 592; the line passed in is the offset
		// line when one was created, otherwise the inventory line.
		if (BigDecimal.ZERO.compareTo(changediffMoney) != 0) {
			voucherDtl = bcVoucher.newVocherDtlMul(0L,
					iuInventVoucherType.getIsOffsetInventCU() == 1 ? consUnitID : PartnerConsUnitID, 0L, iuInventVoucherType.getIsOffsetInventCU() == 1 ? PartnerConsUnitID : consUnitID, clientCurrencyID, changediffMoney, BigDecimal.ZERO, changediffMoney, BigDecimal.ZERO,
					newEliminateDtlValueMap(fsItemID, productGroupID, 592, changediffMoney.signum(), voucherDtl));
			voucherDtl.setPartnerConsUnitID(iuInventVoucherType.getIsOffsetInventCU() == 1 ? PartnerConsUnitID : consUnitID);
			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));

		}
		// 生产成本 或者 生产结转金额数据
		if (BigDecimal.ZERO.compareTo(changeprofitMoney) != 0) {
			// Profit after tax goes in a BG line and an equal, opposite ERG line, both with
			// auto-post indicator 1, so the pair nets to zero. Example: offset 200.00 minus tax
			// 50.00 gives 150.00 and -150.00.
			voucherDtl = bcVoucher.newVocherDtlMul(0L, consUnitID, 0L, PartnerConsUnitID, clientCurrencyID, changeprofitMoney, BigDecimal.ZERO, changeprofitMoney, BigDecimal.ZERO, newPofitDtlValueMap("BG", changeprofitMoney.signum()));
			voucherDtl.setPartnerConsUnitID(PartnerConsUnitID);
			voucherDtl.setAutoPostIndicator(1);
			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));

			voucherDtl = bcVoucher.newVocherDtlMul(0L, consUnitID, 0L, PartnerConsUnitID, clientCurrencyID, changeprofitMoney.negate(), BigDecimal.ZERO, changeprofitMoney.negate(), BigDecimal.ZERO,
					newPofitDtlValueMap("ERG", changeprofitMoney.signum() * -1));
			voucherDtl.setPartnerConsUnitID(PartnerConsUnitID);
			voucherDtl.setAutoPostIndicator(1);
			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));
		}
		// 生产中的税额
		if (changetaxmoney.compareTo(BigDecimal.ZERO) != 0) {
			// Tax change goes in a LAB line and an opposite LAG line with auto-post indicator 2;
			// the debit or credit values follow the sign of each line's amount.
			voucherDtl = bcVoucher.newVocherDtlMul(0L, consUnitID, 0L, PartnerConsUnitID, clientCurrencyID, changetaxmoney, BigDecimal.ZERO, changetaxmoney, BigDecimal.ZERO, newTaxDtlValueMap("LAB", changetaxmoney.signum()));
			voucherDtl.setPartnerConsUnitID(PartnerConsUnitID);
			voucherDtl.setAutoPostIndicator(2);
			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));

			voucherDtl = bcVoucher.newVocherDtlMul(0L, consUnitID, 0L, PartnerConsUnitID, clientCurrencyID, changetaxmoney.negate(), BigDecimal.ZERO, changetaxmoney.negate(), BigDecimal.ZERO,
					newTaxDtlValueMap("LAG", changetaxmoney.signum() * -1));
			voucherDtl.setPartnerConsUnitID(PartnerConsUnitID);
			voucherDtl.setAutoPostIndicator(2);

			voucherDtl.setNotes(ERPStringUtil.formatMessage(this.getEnv(), "库存中 IU 利润/损失的抵消", new Object[0]));
		}
	}

	private Long getRateIndictorsIDByFSItemID(Long consUnitID, Long fsItemID) throws Throwable {
		// Both caches are created together on first use and live for this instance.
		if (excRateIndictorsIDMap == null) {
			excRateIndictorsIDMap = new HashMap<String, Long>();
			methodEntriesMap = new HashMap<Long, List<Triple<String, String, Long>>>();
		}

		BC_ConsUnit consUnit = BC_ConsUnit.load(_context, consUnitID);

		Long currencyTransMethodID = consUnit.getVYP_CurrencyTransMethodID();

		// A unit without a currency translation method cannot be translated, so the run stops with
		// the unit code.
		if (currencyTransMethodID <= 0L) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE008", consUnit.getUseCode());
		}

		// The indicator is cached per method and FS item, so units sharing a method reuse it.
		String key = currencyTransMethodID + "_" + fsItemID;
		if (excRateIndictorsIDMap.containsKey(key)) {
			return excRateIndictorsIDMap.get(key);
		}

		EBC_FSItem fsItem = EBC_FSItem.load(_context, fsItemID);

		// When the method's ranges are already cached, the first range containing the FS item code
		// wins; no match raises an exception.
		if (methodEntriesMap.containsKey(currencyTransMethodID)) {
			for (Triple<String, String, Long> triple : methodEntriesMap.get(currencyTransMethodID)) {
				// Ranges are compared as strings, so code "1200" falls inside "1000".."1999" by
				// lexicographic order.
				if (fsItem.getUseCode().compareTo(triple.getLeft()) >= 0 && fsItem.getUseCode().compareTo(triple.getMiddle()) <= 0) {
					excRateIndictorsIDMap.put(key, triple.getRight());
					return triple.getRight();
				}
			}

			MessageFacade.throwException("BC_INVENTORYIUELIMINATE009", consUnit.getUseCode(), fsItem.getUseCode());

		}

		EBC_CurrencyTransMethod currencyTransMethod = EBC_CurrencyTransMethod.load(_context, currencyTransMethodID);

		// Only active entries are read, in Sequence order, so the earliest matching entry gives
		// the indicator.
		List<EBC_MethodEntry> methodEntries = EBC_MethodEntry.loader(this.getMidContext()).SOID(currencyTransMethodID).IsActive(1).orderBy("Sequence").loadList();

		if (CollectionUtils.isEmpty(methodEntries)) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE010", currencyTransMethod.getCode());
		}
		Long excRateIndictorsID = 0L;
		ArrayList<Triple<String, String, Long>> tripleList = new ArrayList<Triple<String, String, Long>>();
		// Every range of every entry is collected for the cache, while only the first match for
		// this FS item is stored in the result cache.
		for (EBC_MethodEntry methodEntry : methodEntries) {

			Long setID = methodEntry.getSetID();

			List<EBC_SetDtl> setDtls = EBC_SetDtl.loader(_context).SOID(setID).loadList();

			if (CollectionUtils.isEmpty(setDtls)) {
				continue;
			}

			for (EBC_SetDtl setDtl : setDtls) {

				String codeFrom = setDtl.getFromCode();

				String codeTo = setDtl.getToCode();

				// A blank upper code turns the range into the single code codeFrom.
				if (ERPStringUtil.isBlankOrStrNull(codeTo)) {
					codeTo = codeFrom;
				}

				if (!excRateIndictorsIDMap.containsKey(key) && (fsItem.getUseCode().compareTo(codeFrom) >= 0) && (fsItem.getUseCode().compareTo(codeTo) <= 0)) {
					excRateIndictorsID = methodEntry.getExchRateIndictorID();
					excRateIndictorsIDMap.put(key, excRateIndictorsID);
				}

				tripleList.add(Triple.of(codeFrom, codeTo, methodEntry.getExchRateIndictorID()));

			}

		}

		// The method's ranges are cached even when this FS item matched none, so later items of
		// the same method use the fast path above.
		methodEntriesMap.put(currencyTransMethodID, tripleList);

		if (excRateIndictorsID <= 0L) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE009", consUnit.getUseCode(), fsItem.getUseCode());
		}

		return excRateIndictorsID;

	}

	/**
	 * The record links a saved voucher to its unit pair and period; later runs load these records
	 * to decide on prior netting and on what to delete.
	 */
	private void addElimiVoucherRecord(BC_Voucher voucher, Long consUnitID, Long PartnerConsUnitID) throws Throwable {
		// 生成IU利润抵消记录
		BC_IUInventoryElimiRecord record = this.newBillEntity(BC_IUInventoryElimiRecord.class);
		record.setDimensionID(voucher.getDimensionID());
		record.setAccountChartID(voucher.getAccountChartID());
		record.setVersionID(voucher.getVersionID());
		record.setFiscalYearPeriod(voucher.getFiscalYearPeriod());
		record.setFiscalYear(voucher.getFiscalYear());
		record.setFiscalPeriod(voucher.getFiscalPeriod());
		record.setVoucherTypeID(voucher.getVoucherTypeID());
		record.setVoucherSOID(voucher.getOID());
		record.setConsUnitID(consUnitID);
		record.setPartnerConsUnitID(PartnerConsUnitID);
		// The reversal voucher stored here is what elimiateOneInventryData checks in the next
		// period's run to decide whether to net the prior amounts.
		record.setReversalVoucherSOID(voucher.getReversalDocumentSOID());
		this.save(record);
	}

	/**
	 * 利润类型为1时返回 百分比/100，否则返回 1 - 1/(1+百分比/100)
	 */
	public BigDecimal getPercentageProfitByProperty(int profitType, BigDecimal percentageProfit) {
		// Example: type 1 with 20 gives 0.2000; any other type with 20 gives 1 - 1/1.2000 = 1 -
		// 0.8333 = 0.1667, the same ratios as the formulas in pCalculateInventryData but rounded
		// to four places.
		if (TypeConvertor.toString(profitType).equals("1")) {
			return percentageProfit.divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP);
		} else {
			return BigDecimal.ONE.subtract(BigDecimal.ONE.divide(BigDecimal.ONE.add(percentageProfit.divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP)), 4, RoundingMode.HALF_UP));
		}
	}

	/**
	 * 根据存货的FSItem、产品组以及分类类型，获取对应凭证行的特性值
	 * 
	 * @param inventoryItemID
	 * @param productGroupID
	 * @param classifyType
	 * @param direction
	 *            1取借方值，否则取贷方值
	 * @param voucherDtl
	 * @return map
	 * @throws Throwable
	 */
	private Map<String, Object> newEliminateDtlValueMap(Long inventoryItemID, Long productGroupID, int classifyType, int direction, EBC_VoucherDtl voucherDtl) throws Throwable {

		Map<String, Object> valueMap = new HashMap<String, Object>();

		// All determination heads for the dimension, version and chart are read once and then
		// narrowed in memory.
		List<EBC_IUInventItemDeterHead> determinatelist = EBC_IUInventItemDeterHead.loader(this.getMidContext()).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).loadList();

		EBC_FSItem fsItem = EBC_FSItem.load(_context, inventoryItemID);

		if (CollectionUtils.isEmpty(determinatelist)) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE018", fsItem.getUseCode(), classifyType);
		}

		EBC_IUInventItemDeterHead determinateHead = null;
		// Head lookup falls back from product group only (FS item 0), to FS item only (product
		// group 0), to the generic head with both 0; the first found is used.
		List<EBC_IUInventItemDeterHead> determinates = EntityUtil.filter(determinatelist, EntityUtil.toMap(new Object[] { "ProductGroupID", productGroupID, "FSItemID", 0L }));
		if (!CollectionUtils.isEmpty(determinates)) {
			determinateHead = determinates.get(0);
		}

		if (determinateHead == null) {
			determinates = EntityUtil.filter(determinatelist, EntityUtil.toMap(new Object[] { "ProductGroupID", 0L, "FSItemID", inventoryItemID }));
			if (!CollectionUtils.isEmpty(determinates)) {
				determinateHead = determinates.get(0);
			}
		}

		if (determinateHead == null) {
			determinates = EntityUtil.filter(determinatelist, EntityUtil.toMap(new Object[] { "ProductGroupID", 0L, "FSItemID", 0L }));
			if (!CollectionUtils.isEmpty(determinates)) {
				determinateHead = determinates.get(0);
			}
		}

		if (determinateHead == null) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE018", fsItem.getUseCode(), classifyType);
		}

		BC_IUInventItemDeterminate determinate = BC_IUInventItemDeterminate.load(this.getMidContext(), determinateHead.getOID());

		// Only the detail rows of the requested class are used; none means the line cannot be
		// built.
		List<EBC_IUInventItemDeterDtl> dtls = determinate.ebc_iUInventItemDeterDtls("ClassifyType", classifyType);

		if (CollectionUtils.isEmpty(dtls)) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE018", fsItem.getUseCode(), classifyType);
		}

		// 需要按照sequence进行排序
		dtls.sort(new Comparator<EBC_IUInventItemDeterDtl>() {
			@Override
			public int compare(EBC_IUInventItemDeterDtl dtl1, EBC_IUInventItemDeterDtl dtl2) {
				try {
					return Integer.compare(dtl1.getSequence(), dtl2.getSequence());
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				return 1;
			}
		});

		BCCharacteristicFormula charaFormula = new BCCharacteristicFormula(this.getMidContext());
		for (EBC_IUInventItemDeterDtl dtl : dtls) {
			String voucherFieldKey = charaFormula.getCharaVoucherFieldKey(dtl.getCharacteristicID());

			// For class 591, rows flagged as default whose debit item key is not BC_FSItem,
			// BC_ConsUnit or Currency copy the value from the given voucher line's column; every
			// other row takes the debit value when direction is 1, otherwise the credit value.
			if (dtl.getIsDefaultValue() == 1 && !dtl.getDynDebitValueIDItemKey().equals("BC_FSItem") && !dtl.getDynDebitValueIDItemKey().equals("BC_ConsUnit") && !dtl.getDynDebitValueIDItemKey().equals("Currency") && classifyType == 591) {
				valueMap.put(voucherFieldKey, voucherDtl.valueByColumnName(voucherFieldKey));
			} else {
				valueMap.put(voucherFieldKey, direction == 1 ? dtl.getDynDebitValueID() : dtl.getDynCreditValueID());
			}
		}

		// The map must yield an FS item greater than zero, or no line can be posted.
		if (TypeConvertor.toLong(valueMap.get("FSItemID")) <= 0) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE018", fsItem.getUseCode(), classifyType);
		}

		return valueMap;
	}

	/**
	 * Builds characteristic values for a tax line; accounts set on the voucher type for the
	 * classify key take precedence over the LAB or LAG base tables.
	 */
	private Map<String, Object> newTaxDtlValueMap(String classifyType, int direction) throws Throwable {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// 优先采用凭证类型中对于行项目预设值
		List<EBC_VoucherType_Account> voucherTypeAccounts = voucherType.ebc_voucherType_Accounts("ClassifyKey", classifyType);
		// 根据表达式来生成凭证行
		BCCharacteristicFormula charaFormula = new BCCharacteristicFormula(this.getMidContext());
		if (!CollectionUtils.isEmpty(voucherTypeAccounts)) {
			for (EBC_VoucherType_Account dtl : voucherTypeAccounts) {
				String voucherFieldKey = charaFormula.getCharaVoucherFieldKey(dtl.getCharacteristicID());
				// On the voucher-type path every field, FSItemID included, follows the direction.
				valueMap.put(voucherFieldKey, direction == 1 ? dtl.getDynDebitValueID() : dtl.getDynCreditValueID());
			}
		} else { // 都没有，那么就直接使用基础配置表
			if (classifyType.equals("LAB")) {
				List<EBC_SpeSelItemsForPost_LAB> labList = EBC_SpeSelItemsForPost_LAB.loader(this.getMidContext()).ClassifyKey(classifyType).VersionID(versionID).AccountChartID(accountChartID).loadList();

				if (CollectionUtils.isEmpty(labList)) {
					MessageFacade.throwException("BC_INVENTORYIUELIMINATE011", voucherType.getCode());
				}
				for (EBC_SpeSelItemsForPost_LAB dtl : labList) {
					String voucherFieldKey = charaFormula.getCharaVoucherFieldKey(dtl.getCharacteristicID());
					// From the base tables FSItemID takes the debit value whatever the direction,
					// while the other fields follow it.
					if (voucherFieldKey.equals("FSItemID")) {
						valueMap.put(voucherFieldKey, dtl.getDynDebitValueID());
					} else {
						valueMap.put(voucherFieldKey, direction == 1 ? dtl.getDynDebitValueID() : dtl.getDynCreditValueID());
					}

				}
			}
			if (classifyType.equals("LAG")) {
				List<EBC_SpeSelItemsForPost_LAG> lagList = EBC_SpeSelItemsForPost_LAG.loader(this.getMidContext()).ClassifyKey(classifyType).VersionID(versionID).AccountChartID(accountChartID).loadList();

				if (CollectionUtils.isEmpty(lagList)) {
					MessageFacade.throwException("BC_INVENTORYIUELIMINATE012", voucherType.getCode());
				}
				for (EBC_SpeSelItemsForPost_LAG dtl : lagList) {
					String voucherFieldKey = charaFormula.getCharaVoucherFieldKey(dtl.getCharacteristicID());
					if (voucherFieldKey.equals("FSItemID")) {
						valueMap.put(voucherFieldKey, dtl.getDynDebitValueID());
					} else {
						valueMap.put(voucherFieldKey, direction == 1 ? dtl.getDynDebitValueID() : dtl.getDynCreditValueID());
					}
				}
			}
		}

		// A tax line without an FS item greater than zero stops the run.
		if (TypeConvertor.toLong(valueMap.get("FSItemID")) <= 0) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE013", classifyType);
		}

		return valueMap;

	}

	/**
	 * Builds characteristic values for the BG or ERG profit line from its base table, with the
	 * same FSItemID rule as for tax lines.
	 */
	private Map<String, Object> newPofitDtlValueMap(String classifyType, int direction) throws Throwable {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		BCCharacteristicFormula charaFormula = new BCCharacteristicFormula(this.getMidContext());

		if (classifyType.equals("BG")) {
			List<EBC_SpeSelItemsForPost_BS> bsList = EBC_SpeSelItemsForPost_BS.loader(this.getMidContext()).ClassifyKey(classifyType).VersionID(versionID).AccountChartID(accountChartID).loadList();

			if (CollectionUtils.isEmpty(bsList)) {
				MessageFacade.throwException("BC_INVENTORYIUELIMINATE014");
			}
			for (EBC_SpeSelItemsForPost_BS dtl : bsList) {
				String voucherFieldKey = charaFormula.getCharaVoucherFieldKey(dtl.getCharacteristicID());
				if (voucherFieldKey.equals("FSItemID")) {
					valueMap.put(voucherFieldKey, dtl.getDynDebitValueID());
				} else {
					valueMap.put(voucherFieldKey, direction == 1 ? dtl.getDynDebitValueID() : dtl.getDynCreditValueID());
				}
			}

		}

		if (classifyType.equals("ERG")) {

			List<EBC_SpeSelItemsForPost_ERG> ergList = EBC_SpeSelItemsForPost_ERG.loader(this.getMidContext()).ClassifyKey(classifyType).VersionID(versionID).AccountChartID(accountChartID).loadList();
			if (CollectionUtils.isEmpty(ergList)) {
				MessageFacade.throwException("BC_INVENTORYIUELIMINATE015");
			}
			for (EBC_SpeSelItemsForPost_ERG dtl : ergList) {
				String voucherFieldKey = charaFormula.getCharaVoucherFieldKey(dtl.getCharacteristicID());
				if (voucherFieldKey.equals("FSItemID")) {
					valueMap.put(voucherFieldKey, dtl.getDynDebitValueID());
				} else {
					valueMap.put(voucherFieldKey, direction == 1 ? dtl.getDynDebitValueID() : dtl.getDynCreditValueID());
				}
			}

		}

		// Either classify key must end with an FS item greater than zero.
		if (TypeConvertor.toLong(valueMap.get("FSItemID")) <= 0) {
			MessageFacade.throwException("BC_INVENTORYIUELIMINATE013");
		}

		return valueMap;

	}

	/**
	 * 获取对应的税率：非复合税率时取本合并单元的税率，否则存在两个税率时取平均值
	 * 
	 * @param isDeferTax
	 * @param isNoCompositeTaxRate
	 * @param consUnitID
	 * @param PartnerConsUnitID
	 * @param datafiscalYearPeriod
	 * @return 税率/100
	 * @throws Throwable
	 */
	private BigDecimal getTaxRate(int isDeferTax, int isNoCompositeTaxRate, Long consUnitID, Long PartnerConsUnitID, int datafiscalYearPeriod) throws Throwable {
		BigDecimal taxRate = BigDecimal.ZERO;
		// With deferred tax turned off the rate is zero, so pCalculateInventryData books no tax
		// lines.
		if (isDeferTax == 0) {
			return taxRate;
		}
		// 合并单元和往来单元
		List<EBC_Cons_VersionYearPeriod> rateList = EBC_Cons_VersionYearPeriod.loader(this.getMidContext()).SOID(new Long[] { consUnitID, PartnerConsUnitID }).VersionID(versionID).StartFiscalYearPeriod("<=", datafiscalYearPeriod).EndFiscalYearPeriod(">=", datafiscalYearPeriod)
				.loadList();
		// 如果有效期内没有数据，默认为0
		if (CollectionUtils.isEmpty(rateList)) {
			return taxRate;
		}
		// 非复合税率，只取本合并单元的
		if (isNoCompositeTaxRate == 1) {
			List<EBC_Cons_VersionYearPeriod> filter = EntityUtil.filter(rateList, EntityUtil.toMap(new Object[] { "SOID", consUnitID }));
			if (CollectionUtils.isEmpty(filter)) {
				taxRate = BigDecimal.ZERO;
			} else {
				taxRate = filter.get(0).getTaxRate();
			}
		} else {
			// Two rows are averaged to two places: 25 and 15 give 20.00; with one row, its rate is
			// used.
			if (rateList.size() == 2) {
				taxRate = rateList.get(0).getTaxRate().add(rateList.get(1).getTaxRate()).divide(new BigDecimal("2"), 2, RoundingMode.HALF_UP);
			} else {
				taxRate = rateList.get(0).getTaxRate();
			}
		}
		// Percent to fraction at four places: 20.00 becomes 0.2000.
		return taxRate.divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP);
	}

	/**
	 * 生成凭证信息
	 * 
	 * @throws Throwable
	 */
	private void genVoucher() throws Throwable {
		// Status lists are built even when there are no vouchers, so a real run still reports
		// status for every group.
		Triple<List<Long>, List<Integer>, List<String>> statusTriple = initAllGroupSonsStatus();
		if (voucherMap.size() > 0) {
			ConsUnitFormula consUnitFormula = new ConsUnitFormula(this.getMidContext());
			// The unit structure has to be loaded before the catch block can look up a pair's
			// smallest common group.
			consUnitFormula.initConsUnitStruct(dimensionID, versionID, fiscalYear, fiscalPeriod, consGroupID);
			for (Map.Entry<String, BCVoucher> voucherEntry : voucherMap.entrySet()) {
				// 存在同一对抵销的数据的，就删除原来的，重新增加新的。

				String[] arrKey = voucherEntry.getKey().split("_");

				Long consUnitID = TypeConvertor.toLong(arrKey[0]);

				Long PartnerConsUnitID = TypeConvertor.toLong(arrKey[1]);
				try {
					if (!CollectionUtils.isEmpty(recordList)) {
						// Current-period records of the pair are what a rerun replaces.
						List<EBC_IUInventoryElimiRecord> currneYearPeroidRecordList = EntityUtil.filter(recordList, EntityUtil.toMap(new Object[] { "FiscalYearPeriod", fiscalYearPeriod, "ConsUnitID", consUnitID, "PartnerConsUnitID", PartnerConsUnitID, }));
						if (!CollectionUtils.isEmpty(currneYearPeroidRecordList)) {
							for (EBC_IUInventoryElimiRecord currneYearPeriodRecord : currneYearPeroidRecordList) {

								// A record whose voucher is gone is skipped and its record is left
								// in place.
								EBC_VoucherHead voucherHead = EBC_VoucherHead.loader(this.getMidContext()).SOID(currneYearPeriodRecord.getVoucherSOID()).load();

								// 存在对应的凭证，才能删除
								if (voucherHead == null) {
									continue;
								}

								// 删除原来的
								BC_Voucher deleteVoucher = BC_Voucher.load(this.getMidContext(), currneYearPeriodRecord.getVoucherSOID());
								this.delete(deleteVoucher);
								// 删除本期的抵消
								this.delete(EBC_IUInventoryElimiRecord.load(this.getMidContext(), currneYearPeriodRecord.getOID()));

								// When the old record had a reversal, the reversal voucher and the
								// first next-period record of the pair are deleted too.
								if (currneYearPeriodRecord.getReversalVoucherSOID() > 0) {
									// 删除抵消冲回凭证 和 抵消冲回记录
									deleteVoucher = BC_Voucher.load(this.getMidContext(), currneYearPeriodRecord.getReversalVoucherSOID());

									this.delete(deleteVoucher);
									EBC_IUInventoryElimiRecord nextYearPeroidRecord = EntityUtil.filter(recordList, EntityUtil.toMap(new Object[] { "FiscalYearPeriod", nextFiscalYearPeriod, "ConsUnitID", consUnitID, "PartnerConsUnitID", PartnerConsUnitID, })).get(0);

									// 删除抵消记录。
									this.delete(EBC_IUInventoryElimiRecord.load(this.getMidContext(), nextYearPeroidRecord.getOID()));
								}
							}
						}
					}
					// 需要保存凭证和 相关凭证的抵消冲回。
					this.save(voucherEntry.getValue().getVoucher());
					// 如果需要产生抵消冲回
					if (voucherEntry.getValue().getVoucher().getReversalDocumentSOID() > 0) {
						BC_Voucher reversalVoucher = BC_Voucher.load(this.getMidContext(), voucherEntry.getValue().getVoucher().getReversalDocumentSOID());
						// 记录冲回凭证的抵消信息
						addElimiVoucherRecord(reversalVoucher, consUnitID, PartnerConsUnitID);
					}
					// 记录相关抵消信息
					addElimiVoucherRecord(voucherEntry.getValue().getVoucher(), consUnitID, PartnerConsUnitID);
				} catch (Exception e) {
					// With a limited unit range (isUpdate false) the error propagates; otherwise
					// the failure is logged against the pair's smallest common group and the other
					// pairs continue.
					if (!isUpdate) {
						throw e;
					}
					// The group's entry is removed and appended again with status 8 and the
					// message, keeping the three lists aligned. Example: [G1,G2,G0] with [9,9,9]
					// becomes [G1,G0,G2] with [9,9,8].
					ConsGroupNode minRangeConsGroup = consUnitFormula.getMinRangeConsGroupTwoUnit(consUnitID, PartnerConsUnitID);
					int index = statusTriple.getLeft().indexOf(minRangeConsGroup.oid);
					statusTriple.getMiddle().remove(index);
					statusTriple.getRight().remove(index);
					statusTriple.getLeft().remove(index);
					statusTriple.getMiddle().add(8);
					statusTriple.getRight().add(e.getMessage());
					statusTriple.getLeft().add(minRangeConsGroup.oid);
				}
			}
		}

		if (isUpdate) {
			// The three lists are passed as parallel arrays, so index i of each refers to the same
			// group.
			taskFormula.batchUpdateTaskStatus(1, taskID, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, statusTriple.getLeft().toArray(new Long[0]), statusTriple.getMiddle().toArray(new Integer[0]),
					statusTriple.getRight().toArray(new String[0]));
		}

	}

	/**
	 * 生成 结果信息
	 * 
	 * @throws Throwable
	 */
	private void genResult() throws Throwable {
		// The header mirrors the run parameters; isTest tells the form whether vouchers exist.
		inventoryRst.setHead_DimensionID(dimensionID);
		inventoryRst.setHead_AccountChartID(accountChartID);
		inventoryRst.setHead_VersionID(versionID);
		inventoryRst.setHead_ConsGroupID(consGroupID);
		inventoryRst.setHead_FiscalYear(TypeConvertor.toLong(fiscalYear));
		inventoryRst.setHead_FiscalPeriod(TypeConvertor.toLong(fiscalPeriod));
		inventoryRst.setHead_VoucherTypeID(voucherType.getOID());
		inventoryRst.setHead_TaskID(taskID);
		inventoryRst.setGroupCurrencyID(clientCurrencyID);
		inventoryRst.setHead_IsTest(isTest);
		inventoryRst.document.setNormal();

		// A leading note row is added when checkConsGroupSon reports a frozen sub-group of this
		// group.
		if (hierarchyTaskStatusFurmula.checkConsGroupSon(consGroupID, taskID)) {
			inventoryRst.newEBC_InventoryIUEliminateRst().setTreeRowTypeDesc(ERPStringUtil.formatMessage(this.getEnv(), "提示：存在被冻结的合并组", new Object[0]));
		}

		if (voucherMap.size() > 0) {

			DictionaryFunction dicFunction = new DictionaryFunction(this.getMidContext());
			for (Map.Entry<String, BCVoucher> voucherEntry : voucherMap.entrySet()) {
				// 关联信息
				String[] arrKey = voucherEntry.getKey().split("_");

				Long consUnitID = TypeConvertor.toLong(arrKey[0]);

				Long PartnerConsUnitID = TypeConvertor.toLong(arrKey[1]);

				EBC_InventoryIUEliminateRst rstDtl = null;

				// 开始写抬头信息 -- 合并单元
				int consUnitIDTreeIndex = 0;

				// The unit's header row is created only the first time the unit appears, and its
				// index is remembered for all its partner rows.
				if (!treeRowIndexMap.containsKey(arrKey[0])) {
					consUnitIDTreeIndex = ++treeRowIndex;

					rstDtl = inventoryRst.newEBC_InventoryIUEliminateRst();

					rstDtl.setTreeRowTypeDesc(new StringBuilder().append(dicFunction.getDicProp("BC_ConsUnit", consUnitID, "UseCode")).toString());
					rstDtl.setTreeRowIndex(consUnitIDTreeIndex);

					treeRowIndexMap.put(arrKey[0], consUnitIDTreeIndex);
				}

				// Each pair gets one row under its unit's header row, and the pair's voucher lines
				// hang below it.
				int PartnerConsUnitIDTreeIndex = ++treeRowIndex;

				rstDtl = inventoryRst.newEBC_InventoryIUEliminateRst();

				BigDecimal bookValue = voucherSumMoney.get(voucherEntry.getKey())[0];

				BigDecimal inventoryMoney = voucherSumMoney.get(voucherEntry.getKey())[1];

				// Production cost is book value minus IU profit: 1000.00 - 200.00 = 800.00.
				BigDecimal costGoodsMoney = bookValue.subtract(inventoryMoney);

				BigDecimal prebookValue = voucherSumMoney.get(voucherEntry.getKey())[2];

				BigDecimal preinventoryMoney = voucherSumMoney.get(voucherEntry.getKey())[3];

				BigDecimal precostGoodsMoney = prebookValue.subtract(preinventoryMoney);

				String desc = null;

				// Prior figures and differences are shown only when a prior book value was netted
				// in, since slots 2 and 3 stay zero otherwise.
				if (prebookValue.compareTo(BigDecimal.ZERO) != 0) {
					BigDecimal changebookValue = bookValue.subtract(prebookValue);
					BigDecimal changeinventoryMoney = inventoryMoney.subtract(preinventoryMoney);
					BigDecimal changecostGoodsMoney = costGoodsMoney.subtract(precostGoodsMoney);
					desc = new StringBuilder().append(dicFunction.getDicProp("BC_ConsUnit", PartnerConsUnitID, "UseCode")).append("\n\t   ").append(ERPStringUtil.formatMessage(this.getEnv(), "账面价值", new Object[0])).append("：").append(bookValue)
							.append("  ").append("前期").append("：").append(prebookValue).append("  ").append("差额").append("：").append(changebookValue).append("\n\t\t").append(ERPStringUtil.formatMessage(this.getEnv(), "IU损益", new Object[0])).append("：")
							.append(inventoryMoney).append("  ").append("前期").append("：").append(preinventoryMoney).append("  ").append("差额").append("：").append(changeinventoryMoney).append("\n\t\t")
							.append(ERPStringUtil.formatMessage(this.getEnv(), "生产成本", new Object[0])).append("：").append(costGoodsMoney).append("  ").append("前期").append("：").append(precostGoodsMoney).append("  ").append("差额").append("：").append(changecostGoodsMoney).toString();
				} else {
					desc = dicFunction.getDicProp("BC_ConsUnit", PartnerConsUnitID, "UseCode") + "\n\t   " + ERPStringUtil.formatMessage(this.getEnv(), "账面价值", new Object[0]) + "：" + bookValue + "\n\t\t" + ERPStringUtil.formatMessage(this.getEnv(), "IU损益", new Object[0]) + "：" + inventoryMoney
							+ "\n\t\t" + ERPStringUtil.formatMessage(this.getEnv(), "生产成本", new Object[0]) + "：" + costGoodsMoney;
				}
				// 试运行即为不生成凭证
				if (isTest == 0) {
					rstDtl.setVoucherSOID(voucherEntry.getValue().getVoucher().getOID());
					desc += "\n\t\t" + "合并凭证：" + voucherEntry.getValue().getVoucher().getDocumentNumber();
				}

				rstDtl.setTreeRowTypeDesc(desc);
				rstDtl.setTreeRowIndex(PartnerConsUnitIDTreeIndex);
				rstDtl.setParentTreeRowIndex(treeRowIndexMap.get(arrKey[0]));

				// Each voucher line becomes a leaf row; a group amount of zero or more shows as
				// debit and a negative one as credit by absolute value, so -50.00 appears as
				// credit 50.00.
				for (EBC_VoucherDtl voucherDtl : voucherEntry.getValue().getVoucher().ebc_voucherDtls()) {
					rstDtl = inventoryRst.newEBC_InventoryIUEliminateRst();
					rstDtl.setConsUnitID(voucherDtl.getConsUnitID());
					rstDtl.setPartnerConsUnitID(voucherDtl.getPartnerConsUnitID());
					rstDtl.setFSItemID(voucherDtl.getFSItemID());
					rstDtl.setSubItemCategoryID(voucherDtl.getSubItemCategoryID());
					rstDtl.setSubItemID(voucherDtl.getSubItemID());
					rstDtl.setProductGroupID(voucherDtl.getProductGroupID());

					if (voucherDtl.getGroupCryMoney().signum() >= 0) {
						rstDtl.setDebitMoney(voucherDtl.getGroupCryMoney().abs());
					} else {
						rstDtl.setCreditMoney(voucherDtl.getGroupCryMoney().abs());
					}
					rstDtl.setTreeRowIndex(++treeRowIndex);
					rstDtl.setParentTreeRowIndex(PartnerConsUnitIDTreeIndex);

				}
			}

		}

	}

	private List<EBC_AdditionInventoryData> getPreAndCurrInventDatas() throws Throwable {
		// Loads both periods in one query, filtered by the selected units and partners only when
		// those lists are non-empty.
		int[] yearPeriodArr = new int[] { preFiscalYearPeriod, fiscalYearPeriod };
		EBC_AdditionInventoryData_Loader inventDataLoader = EBC_AdditionInventoryData.loader(this.getMidContext()).DimensionID(dimensionID).AccountChartID(accountChartID).VersionID(versionID).FiscalYearPeriod(yearPeriodArr);
		if (!CollectionUtils.isEmpty(consUnitList)) {
			Long[] consUnitIDs = BCCommonFormula.getConsUnitIDs(consUnitList);
			inventDataLoader.ConsUnitID(TypeConvertor.toLongArray(consUnitIDs));
		}

		if (!CollectionUtils.isEmpty(partnerConsUnitList)) {
			Long[] partnerConsUnitIDs = BCCommonFormula.getConsUnitIDs(partnerConsUnitList);
			inventDataLoader.PartnerConsUnitID(TypeConvertor.toLongArray(partnerConsUnitIDs));
		}
		// Newest period first, so in the key loops of getHasPreNoCurrentInfo and genInventoryData
		// current rows are met before prior ones.
		inventDataLoader.orderBy("FiscalYearPeriod").desc().orderBy("ConsUnitCode").asc().orderBy("PartnerConsUnitCode").asc().orderBy("ProductGroupCode").asc();

		List<EBC_AdditionInventoryData> inventDataList = inventDataLoader.loadList();

		return inventDataList;
	}

	private List<EBC_AdditionSupplierData> getSupplierDatas() throws Throwable {

		// Supplier rows are keyed on the supplying unit, so the partner range filters their
		// ConsUnitID.
		EBC_AdditionSupplierData_Loader supplierDataLoader = EBC_AdditionSupplierData.loader(this.getMidContext()).DimensionID(dimensionID).AccountChartID(accountChartID).VersionID(versionID);
		if (!CollectionUtils.isEmpty(partnerConsUnitList)) {
			Long[] partnerConsUnitIDs = BCCommonFormula.getConsUnitIDs(partnerConsUnitList);
			supplierDataLoader.ConsUnitID(TypeConvertor.toLongArray(partnerConsUnitIDs));
		}
		// Rows starting after the current period are excluded and the newest start comes first,
		// which is the order in which getSupplierInfo takes the first qualifying row.
		List<EBC_AdditionSupplierData> supplierDataList = supplierDataLoader.StartFiscalYearPeriod("<=", fiscalYearPeriod).orderBy("StartFiscalYearPeriod").desc().orderBy("ConsUnitID").desc().loadList();

		return supplierDataList;
	}

}
