/*
 * Allocates a requested quantity of one material in one plant across its stock records, in the
 * order a stock determination strategy prescribes. determination loads stock rows of stock type 1
 * filtered by the strategy's details and sorts them with the strategy comparator. It then takes
 * remaining quantity from each row in turn until the request is met or the split criterion count
 * of rows is used. The field value holds the quantity still open, so it is zero after a successful
 * run. If no rows are found or quantity stays open, an insufficient stock message is raised;
 * allocations sit on the wrappers in getMaterialStorageWrapperList.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_StockDeterStrategyDtl;
import com.vellelia.erp.billentity.MM_StockDetermineStrategy;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockDetermination {
	private RichDocumentContext context = null;
	private List<MaterialStorageWrapper> materialStorageWrapperList = null;
	private MM_StockDetermineStrategy stockDeterminationStrategy = null;
	private BigDecimal value = null;
	private Long plantID;
	private Long materialID;
	private Long storageLocationID;
	/**
	 * 是否为拉动清单的补货触发界面（PP_PullListTriggerReplenishment）
	 */
	private Boolean isPullListReplenishment = false;
	/**
	 * Checked only when the constructor found the pull list replenishment form key in the context.
	 */
	private Long notConsideredStorageLocationID = 0L;

	public void setNotConsideredStorageLocationID(Long notConsideredStorageLocationID) {
		this.notConsideredStorageLocationID = notConsideredStorageLocationID;
	}

	public StockDetermination(RichDocumentContext context, Long plantID, Long materialID, Long storageLocationID, MM_StockDetermineStrategy stockDetermineStrategy, BigDecimal value) {
		this.context = context;
		this.plantID = plantID;
		this.materialID = materialID;
		this.storageLocationID = storageLocationID;
		this.stockDeterminationStrategy = stockDetermineStrategy;
		this.value = value;

		// 如果是在拉动清单补货界面触发
		if (context.getFormKey().equals("PP_PullListTriggerReplenishment")) {
			this.isPullListReplenishment = true;
		}
	}

	@SuppressWarnings("all")
	private List<MaterialStorageWrapper> loadMaterialStorages() throws Throwable {
		DebugUtil.debug("stockDetermination 物料库存确定开始");
		SqlString filterString = new SqlString();
		SqlString tmpSqlString = null;
		List<EMM_StockDeterStrategyDtl> stockDeterminationStrategyDtlList = null;

		// 如果传入了StorageLocation，只取策略中该库存地点的明细
		if (storageLocationID > 0) {
			stockDeterminationStrategyDtlList = this.stockDeterminationStrategy.emm_stockDeterStrategyDtls("StorageLocationID", storageLocationID);
		} else {
			stockDeterminationStrategyDtlList = this.stockDeterminationStrategy.emm_stockDeterStrategyDtls();
		}

		// Each detail adds a group (SpecialIdentity=? plus and StorageLocationID=? when a location
		// is given) followed by " or ". With no details the filter stays empty and no special
		// stock condition is applied.
		for (EMM_StockDeterStrategyDtl dtl : stockDeterminationStrategyDtlList) {
			SqlString ssl = new SqlString();

			if (storageLocationID > 0) {
				ssl.append(new Object[] { " and StorageLocationID=" }).appendPara(storageLocationID);
			}
			SqlString sos = new SqlString();
			// Only indicator K, in either case, is matched as K; every other indicator becomes the
			// value _.
			if (dtl.getSpecialStockIndicator().equalsIgnoreCase("K")) {
				sos.append(new Object[] { " SpecialIdentity=" }).appendPara("K");
			} else {
				sos.append(new Object[] { " SpecialIdentity=" }).appendPara("_");
			}

			tmpSqlString = new SqlString().append(new Object[] { "(" }).append(new Object[] { sos }).append(new Object[] { ssl }).append(new Object[] { ")" });
			filterString.append(new Object[] { tmpSqlString }).append(new Object[] { " or " });
		}

		SqlString stockDeterminationSqlString = new SqlString();
		if (!StringUtil.isEmptyStr(filterString.getSql())) {
			// Cuts the last four characters, the trailing " or ". Only the SQL text is appended
			// here, so its parameters are copied over separately.
			stockDeterminationSqlString.append(new Object[] { " and (" }).append(new Object[] { filterString.getSql().substring(0, filterString.length() - 4) }).append(
					new Object[] { ")" });
			for (Object obj : filterString.getParameterListNotNull()) {
				stockDeterminationSqlString.getParameterListNotNull().add(obj);
			}
		}

		// SqlString.format fills the %? markers from args in order (client, plant, material), so
		// args must keep that order. Stock type 1 is bound as an ordinary parameter.
		String sql = "select * from EMM_MaterialStorage where ClientID=%? and PlantID=%? and MaterialID=%? and StockType=";
		SqlString sqLstring = new SqlString().append(new Object[] { sql }).appendPara(1).append(new Object[] { " " }).append(new Object[] { stockDeterminationSqlString });
		// 准备格式化sql语句的输入参数
		List<Object> args = new ArrayList<Object>();
		args.add(context.getClientID());
		args.add(plantID);
		args.add(materialID);
		// 格式化sql语句
		sqLstring = SqlString.format(sqLstring, args.toArray());

		DataTable dataTable = context.getResultSet(sqLstring);
		int rowCount = dataTable.size();

		// With no rows, the full requested value is reported as missing.
		if (dataTable.size() == 0) {
			this.throwInsufficientStock();
		}
		
		DebugUtil.debug(new StringBuilder("stockDetermination 物料库存查询 结果记录数").append(rowCount).toString());

		materialStorageWrapperList = new ArrayList<MaterialStorageWrapper>(dataTable.size());
		for (int i = 0; i < rowCount; i++) {
			Long oid = dataTable.getLong(i, "OID");
			EMM_MaterialStorage materialStorage = EMM_MaterialStorage.parseRowset(context, dataTable, oid, i);
			MaterialStorageWrapper msw = new MaterialStorageWrapper(materialStorage);
			materialStorageWrapperList.add(msw);
		}

		DebugUtil.debug("stockDetermination 物料库存确定结束");
		// The sort fixes the order in which determination draws on the rows.
		Collections.sort(materialStorageWrapperList, new StockDeterminationStrategyComparator(stockDeterminationStrategy));
		return materialStorageWrapperList;
	}

	public void determination() throws Throwable {
		this.loadMaterialStorages();
		// count rises only for rows actually drawn from; skipped or empty rows leave it alone. A
		// split criterion of 0 therefore never matches, which leaves the number of rows unlimited.
		int count = 0;
		for (int i = 0; i < materialStorageWrapperList.size(); i++) {
			MaterialStorageWrapper msw = materialStorageWrapperList.get(i);

			// 拉动清单补货时，跳过不予考虑的库存地点
			if (isPullListReplenishment && msw.getStorageLocationID().equals(notConsideredStorageLocationID)) {
				continue;
			}

			BigDecimal tmp = msw.getRemainderQuantity();

			if (tmp.compareTo(BigDecimal.ZERO) > 0) {
				count++;

				// 表示当前库存量已经大于或等于需求量
				if (tmp.compareTo(this.value) >= 0) {
					msw.addDeterminationQuantity(this.value);
					this.value = BigDecimal.ZERO;
				} else {
					msw.addDeterminationQuantity(tmp);
					this.value = this.value.subtract(tmp);
				}

				// Example: a need of 10 over rows holding 4, 0 and 8 with no limit takes 4, then
				// 6, and stops. With split criterion 1 it stops after 4, leaves 6 open and raises
				// insufficient stock.
				if (this.value.compareTo(BigDecimal.ZERO) == 0 || count == stockDeterminationStrategy.getSplitCriterion()) {
					break;
				}
			}
		}

		if (this.value.compareTo(BigDecimal.ZERO) > 0) {
			this.throwInsufficientStock();
		}
	}

	/**
	 * Reports the current value, the open shortfall, with the material code, name and base unit
	 * code.
	 */
	private void throwInsufficientStock() throws Throwable {
		BK_Material material = BK_Material.loader(context).OID(materialID).load();
		BK_Unit unit = BK_Unit.loader(context).OID(material.getBaseUnitID()).load();
		MessageFacade.throwException("STOCKDETERMINATION001", new Object[] { this.value, material.getCode(), material.getCode(), material.getName(), this.value,
				unit.getCode() });
	}

	public List<MaterialStorageWrapper> getMaterialStorageWrapperList() {
		return materialStorageWrapperList;
	}

	/**
	 * determination reloads and replaces this list, so a list set before it runs is discarded.
	 */
	public void setMaterialStorageWrapperList(List<MaterialStorageWrapper> materialStorageWrapperList) {
		this.materialStorageWrapperList = materialStorageWrapperList;
	}

	public MM_StockDetermineStrategy getStockDeterminationStrategy() {
		return stockDeterminationStrategy;
	}

	public void setStockDeterminationStrategy(MM_StockDetermineStrategy stockDeterminationStrategy) {
		this.stockDeterminationStrategy = stockDeterminationStrategy;
	}

	/**
	 * After determination this is the quantity left unallocated, not the original request.
	 */
	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
