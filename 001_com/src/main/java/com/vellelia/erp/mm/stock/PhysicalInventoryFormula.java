/*
 * Creates, checks and posts physical inventory count documents for a plant, and keeps the
 * cycle-counting data they are built from. Documents are built in one of two ways: from a stock
 * query chosen by the caller's parameters, or from a cycle-counting candidate table.
 * CycleCountingCreatePhysicalInventoryDocument filters and dates that table, and
 * createPhysicalInventoryDocument4CycleCounting later reads the columns it fills. Both builders
 * split lines across documents by a row cap and save each one with Macro_MidSave(). Posting turns
 * each selected detail with a nonzero difference into a material document line, picking the
 * movement type by comparing the book quantity with the count. Other methods enforce period and
 * blocking rules, copy selected lines into a fresh recount document, update cycle-counting
 * identity codes from an ABC analysis, and recompute the header's count and status fields.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.EMM_PhysicalInventory;
import com.vellelia.erp.billentity.EMM_PhysicalInventoryDtl;
import com.vellelia.erp.billentity.EMM_PhysicalInventorySNDtl;
import com.vellelia.erp.billentity.EMM_SNNumberInput;
import com.vellelia.erp.billentity.EMM_SettingsOfCycleCounting;
import com.vellelia.erp.billentity.EMM_StocktypeAndMovement;
import com.vellelia.erp.billentity.MM_ABCAnalysis4CycleCountingRpt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PhysicalInventory;
import com.vellelia.erp.billentity.MM_SettingsOfCycleCounting;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.IEntityCallback;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 盘点处理
 */
public class PhysicalInventoryFormula extends EntityContextAction {

	/**
	 * 构造函数
	 */
	public PhysicalInventoryFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 创建盘点凭证处理逻辑
	 * @throws Throwable
	 */
	public int createPhysicalInventoryDocument(InventoryDocumentPara inventoryDocumentPara) throws Throwable {
		DebugUtil.debug("创建盘点单开始 createPhysicalInventoryDocument");
		DataTable resultTable = null;
		SqlString sql = null;
		// One argument array serves all three SQL templates, so each template must take its
		// placeholders in this order: balance filter, plant, quantity filter, material filter,
		// client, order by.
		Object[] objects = { inventoryDocumentPara.getBalanceFilter(), inventoryDocumentPara.getPlantID(),
				inventoryDocumentPara.getQuantityBalanceFilter(), inventoryDocumentPara.getMaterialFilter(),
				this.getClientID(), inventoryDocumentPara.getOrderBy() };
		// The batch flag is checked before the material flag, so when both are 1 the batch query
		// SQL12 runs and SQL11 does not.
		if (inventoryDocumentPara.getIsBatchCode() == 1) { // 批次不为空
			sql = SqlString.format(InventoryDocumentPara.SQL12, objects);
			resultTable = getMidContext().getResultSet(new SqlString().append(sql));
		} 
		else if (inventoryDocumentPara.getIsMaterial() == 1) { // 物料不为空
			sql = SqlString.format(InventoryDocumentPara.SQL11, objects);
			resultTable = getMidContext().getResultSet(new SqlString().append(sql));

		} 
		else {
			sql = SqlString.format(InventoryDocumentPara.SQL21, objects);
			resultTable = this.getMidContext().getResultSet(new SqlString().append(sql));
		}

		// Holds the document currently being filled; a new one replaces it each time the previous
		// one is saved inside the loop.
		MM_PhysicalInventory physicalInventory = null;
		int maxRow = inventoryDocumentPara.getMaxRow();
		int materialRow = inventoryDocumentPara.getMaterialRow();
		// Distinct material IDs in the current document only; it is cleared whenever a new
		// document is opened.
		List<Long> materialIDArray = new ArrayList<Long>(materialRow);

		int sequence = 0;
		// createNew starts true so the first row opens a document; isSaved is 1 exactly while a
		// document holds rows that have not been saved yet.
		boolean createNew = true;
		int isSaved = 0;

		Long plantID = inventoryDocumentPara.getPlantID();
		// The plant is loaded once, and its company code is copied to every header this call
		// creates.
		BK_Plant bkPlant = BK_Plant.load(getMidContext(), plantID);
		Long companyCodeID = bkPlant.getCompanyCodeID();
		// With an empty result the loop never runs, isSaved stays 0, nothing is saved and 0 is
		// returned.
		for (int i = 0; i < resultTable.size(); i++) {
			if (createNew) {
				DebugUtil.debug("创建一张新盘点凭证  createPhysicalInventoryDocument");
				physicalInventory = newBillEntity(MM_PhysicalInventory.class);
				physicalInventory.setClientID(this.getClientID());
				physicalInventory.setCreator(this.getUserID());
				physicalInventory.setCreateTime(ERPDateUtil.getNowTime());
				physicalInventory.setModifier(this.getUserID());
				physicalInventory.setModifyTime(ERPDateUtil.getNowTime());
				physicalInventory.setPlanInventoryDate(inventoryDocumentPara.getPlanInventoryDate());
				physicalInventory.setHeadPlantID(inventoryDocumentPara.getPlantID());
				physicalInventory.setHeadStorageLocationID(inventoryDocumentPara.getStorageLocationID());
				physicalInventory.setHeadSpecialIdentity(inventoryDocumentPara.getSpecialIdentity());
				physicalInventory.setCompanyCodeID(companyCodeID);

				physicalInventory.setHeadIdentityID(inventoryDocumentPara.getIdentityID());
				physicalInventory.setIsAccountBlock(inventoryDocumentPara.getAccountBlock());
				physicalInventory.setIsBlockAccountQuantity(inventoryDocumentPara.getBlockAccountQuantity());
				physicalInventory.setInventoryRefer(inventoryDocumentPara.getInventoryRefer());
				physicalInventory.setDocumentDate(ERPDateUtil.getNowDateLong());

				createNew = false;
				isSaved = 1;
				sequence = 0;
				materialIDArray.clear();
			}
			EMM_PhysicalInventoryDtl physicalInventoryDtl = physicalInventory.newEMM_PhysicalInventoryDtl();
			// Line sequence restarts at 1 in each new document.
			sequence++;
			physicalInventoryDtl.setSequence(sequence);
			physicalInventoryDtl.setIsAutoGenerated(1);
			Long materialID = resultTable.getLong(i, "MaterialID");
			physicalInventoryDtl.setMaterialID(materialID);
			physicalInventoryDtl.setBaseUnitID(resultTable.getLong(i, "BaseUnitID"));
			physicalInventoryDtl.setPlantID(inventoryDocumentPara.getPlantID());
			physicalInventoryDtl.setStorageLocationID(inventoryDocumentPara.getStorageLocationID());
			physicalInventoryDtl.setStoragePointID(resultTable.getLong(i, "StoragePointID"));
			physicalInventoryDtl.setStockType(resultTable.getInt(i, "StockType"));
			physicalInventoryDtl.setSpecialIdentity(inventoryDocumentPara.getSpecialIdentity());

			physicalInventoryDtl.setIdentityID(inventoryDocumentPara.getIdentityID());
			physicalInventoryDtl.setBatchCode(resultTable.getString(i, "BatchCode"));
			physicalInventoryDtl.setValuationTypeID(resultTable.getLong(i, "ValuationTypeID"));
			physicalInventoryDtl.setAccountQuantity(resultTable.getNumeric(i, "QuantityBalance"));
			// The difference starts as the negated book quantity, as if the count were zero until
			// one is entered; a balance of 12 gives a DiffCount of -12.
			physicalInventoryDtl.setDiffCount(resultTable.getNumeric(i, "QuantityBalance").negate());
			if (!materialIDArray.contains(materialID)) {
				materialIDArray.add(materialID);
			}

			// A document closes at whichever limit is reached first. With maxRow 3, materialRow 10
			// and 7 rows, documents of 3, 3 and 1 lines result; with maxRow 50 and materialRow 2,
			// it closes at the row that brings in the second distinct material. A maxRow of 1 or
			// less closes after every row.
			if (sequence >= maxRow || materialIDArray.size() >= materialRow) {
				createNew = true;
				isSaved = 0;
				save(physicalInventory, "Macro_MidSave()");
				DebugUtil.debug("保存一张盘点凭证  createPhysicalInventoryDocument");
			}
		}

		// Saves the trailing document that never reached a limit; the returned flag reports
		// whether this final save happened.
		if (isSaved == 1) {
			this.save(physicalInventory, "Macro_MidSave()");
			isSaved = 1;
		} else {
			isSaved = 0;
		}
		DebugUtil.debug("创建盘点单结束 createPhysicalInventoryDocument");
		return isSaved;
	}

	/**
	 * Builds documents from a prepared cycle-counting table, splitting only by MaxRow with no
	 * distinct-material limit. Header fields come from the row that opens each document, so later
	 * rows in the same document keep that header even if their plant or storage location differs.
	 */
	public void createPhysicalInventoryDocument4CycleCounting(DataTable resultTable) throws Throwable {
		DebugUtil.debug("创建盘点单开始 createPhysicalInventoryDocument");
		MM_PhysicalInventory physicalInventory = null;
		// Read without a row index, so it comes from wherever the cursor is;
		// CycleCountingCreatePhysicalInventoryDocument writes the same MaxRow into every row it
		// keeps.
		int maxRow = resultTable.getInt("MaxRow");
		int sequence = 0;
		boolean createNew = true;
		int isSaved = 0;

		// The getters below take no row index and read the cursor row, so the cursor is reset here
		// and advanced once per iteration to stay in step with i.
		resultTable.beforeFirst();
		for (int i = 0; i < resultTable.size(); i++) {
			resultTable.next();
			Long plantID = resultTable.getLong("PlantID");
			Long materialID = resultTable.getLong("MaterialID");
			// ActualPlanInventoryDate becomes the header's planned date: the computed due date, or
			// the first working day of the planned window when the due date has passed.
			Long planInventoryDate = resultTable.getLong("ActualPlanInventoryDate");
			Long storageLocationID = resultTable.getLong("StorageLocationID");
			String specialIdentity = resultTable.getString("SpecialIdentity");

			Long identityID = resultTable.getLong("IdentityID");
			int isAccountBlock = resultTable.getInt("IsAccountBlock");
			int isBlockAccountQuantity = resultTable.getInt("IsBlockAccountQuantity");
			String inventoryRefer = resultTable.getString("InventoryRefer");
			BK_Plant bkPlant = BK_Plant.load(getMidContext(), plantID);
			Long companyCodeID = bkPlant.getCompanyCodeID();
			if (createNew) {
				DebugUtil.debug("创建一张新盘点凭证  createPhysicalInventoryDocument");
				physicalInventory = newBillEntity(MM_PhysicalInventory.class);
				physicalInventory.setClientID(this.getClientID());
				physicalInventory.setCreator(this.getUserID());
				physicalInventory.setCreateTime(ERPDateUtil.getNowTime());
				physicalInventory.setModifier(this.getUserID());
				physicalInventory.setModifyTime(ERPDateUtil.getNowTime());
				physicalInventory.setPlanInventoryDate(planInventoryDate);
				physicalInventory.setHeadPlantID(plantID);
				physicalInventory.setHeadStorageLocationID(storageLocationID);
				physicalInventory.setHeadSpecialIdentity(specialIdentity);
				physicalInventory.setCompanyCodeID(companyCodeID);

				physicalInventory.setHeadIdentityID(identityID);
				physicalInventory.setIsAccountBlock(isAccountBlock);
				physicalInventory.setIsBlockAccountQuantity(isBlockAccountQuantity);
				physicalInventory.setInventoryRefer(inventoryRefer);
				physicalInventory.setDocumentDate(ERPDateUtil.getNowDateLong());

				createNew = false;
				isSaved = 1;
				sequence = 0;
			}
			EMM_PhysicalInventoryDtl physicalInventoryDtl = physicalInventory.newEMM_PhysicalInventoryDtl();
			sequence++;
			physicalInventoryDtl.setSequence(sequence);
			physicalInventoryDtl.setIsAutoGenerated(1);
			physicalInventoryDtl.setMaterialID(materialID);
			physicalInventoryDtl.setBaseUnitID(resultTable.getLong("BaseUnitID"));
			physicalInventoryDtl.setPlantID(plantID);
			physicalInventoryDtl.setStorageLocationID(storageLocationID);
			physicalInventoryDtl.setStoragePointID(resultTable.getLong("StoragePointID"));
			physicalInventoryDtl.setStockType(resultTable.getInt("StockType"));
			physicalInventoryDtl.setSpecialIdentity(specialIdentity);

			physicalInventoryDtl.setIdentityID(identityID);
			physicalInventoryDtl.setBatchCode(resultTable.getString("BatchCode"));
			physicalInventoryDtl.setValuationTypeID(resultTable.getLong("ValuationTypeID"));
			physicalInventoryDtl.setAccountQuantity(resultTable.getNumeric("QuantityBalance"));
			physicalInventoryDtl.setDiffCount(resultTable.getNumeric("QuantityBalance").negate());

			// Same split rule as the parameterised builder; the last partial document is saved
			// after the loop.
			if (sequence >= maxRow) {
				createNew = true;
				isSaved = 0;
				save(physicalInventory, "Macro_MidSave()");
				DebugUtil.debug("保存一张盘点凭证  createPhysicalInventoryDocument");
			}
		}
		if (isSaved == 1) {
			this.save(physicalInventory, "Macro_MidSave()");
		}
		DebugUtil.debug("创建盘点单结束 createPhysicalInventoryDocument");
	}

	/**
	 * 重新库存盘点（事务码MI11）
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void genReversePhysicalInventory() throws Throwable {
		DebugUtil.debug("重新库存盘点（事务码MI11）  genReversePhysicalInventory 开始");
		// The bill entity is parsed from the current document, so Select_NODB reflects the user's
		// row selection.
		MM_PhysicalInventory physicalInventory = MM_PhysicalInventory.parseEntity(this.getMidContext());
		boolean hasSelect = false;
		List<EMM_PhysicalInventoryDtl> physicalInventoryDtlList = physicalInventory.emm_physicalInventoryDtls();
		// Each selected original line is marked recounted and inventoried, and the header is
		// flagged reversed as soon as any line is selected.
		for (EMM_PhysicalInventoryDtl physicalInventoryDtl : physicalInventoryDtlList) {
			if (physicalInventoryDtl.getSelect_NODB() == 1) {
				physicalInventoryDtl.setIsReInventoried(1);
				physicalInventoryDtl.setIsInventoried(1);
				physicalInventory.setIsReversed(1);
				hasSelect = true;

			}
		}
		// Nothing is saved when no line is selected.
		if (!hasSelect) {
			throw new Exception("请选择要重新盘点的明细行");
		}
		// The original is saved with its new flags before the copy is built from it.
		this.directSave(physicalInventory);

		// The copy starts with open count status and an empty actual date and operator. The
		// callback keeps only the lines whose selection flag is set in the clone, zeroing their
		// counted quantity and difference and clearing every status flag; all other lines are
		// removed.
		MM_PhysicalInventory copyPhysicalInventory = cloneBill(physicalInventory,
				new IEntityCallback() {
					@Override
					public void process(AbstractBillEntity billEntity) throws Throwable {
						MM_PhysicalInventory copyPhysicalInventory = (MM_PhysicalInventory) billEntity;
						// ===========处理头表====================================
						copyPhysicalInventory.setIsReversed(0);
						copyPhysicalInventory.setIsFromReverse(1);
						copyPhysicalInventory.setInventoryStatus(0);
						copyPhysicalInventory.setActualInventoryDate(0L);
						copyPhysicalInventory.setInventoryOperatorID(0L);

						// ===========处理明细====================================
						List<EMM_PhysicalInventoryDtl> copyPhysicalInventoryDtlList = copyPhysicalInventory
								.emm_physicalInventoryDtls();
						for (EMM_PhysicalInventoryDtl copyPhysicalInventoryDtl : copyPhysicalInventoryDtlList) {
							if (copyPhysicalInventoryDtl.getSelect_NODB() == 1) {
								copyPhysicalInventoryDtl.setQuantity(BigDecimal.ZERO);
								copyPhysicalInventoryDtl.setDiffCount(BigDecimal.ZERO);
								copyPhysicalInventoryDtl.setIsZeroCount(0);
								copyPhysicalInventoryDtl.setIsInventoried(0);
								copyPhysicalInventoryDtl.setIsPosted(0);
								copyPhysicalInventoryDtl.setIsReInventoried(0);
							} else {
								copyPhysicalInventory.deleteEMM_PhysicalInventoryDtl(copyPhysicalInventoryDtl);
							}
						}
					}

				});
		// The copy's document number is cleared instead of being kept from the source.
		copyPhysicalInventory.setDocumentNumber("");
		save(copyPhysicalInventory, "Macro_MidSave()");
		DebugUtil.debug("重新库存盘点（事务码MI11）  genReversePhysicalInventory 结束");

	}

	/**
	 * 验证物料账面库存是否被冻结
	 * @throws Throwable
	 */
	public void checkInventoryDocumentBlock(String documentReference, String businessObject,
			String departmentReference) throws Throwable {
		DebugUtil.debug("检查物料记账冻结开始 checkInventoryDocumentBlock");
		SqlString sql = new SqlString();
		// When the database type is 2, the department reference replaces the business object as
		// the first SQL argument.
		if (_context.getDBType() == 2) {
			businessObject = departmentReference;
		}
		// Arguments in order: business object, document reference, current document ID.
		sql = SqlString.format(InventoryDocumentPara.AccountBlock_SQL, businessObject, documentReference,
				this.getDocument().getID());
		DataTable blockTable = getMidContext().getResultSet(sql);
		// Any returned row counts as a blocked line and stops the save with a user error.
		if (blockTable.size() > 0) {
			// 单据中存在物料账面库存已经被冻结,正在盘点,请检查！
			throw new UserException(-1, "单据中存在物料账面库存已经被冻结,正在盘点,请检查！");
		}
		DebugUtil.debug("检查物料记账冻结结束 checkInventoryDocumentBlock");
	}

	/**
	 * 盘点保存校验
	 * @throws Throwable
	 */
	public void checkPhysicalInventoryDocument() throws Throwable {
		DebugUtil.debug("盘点保存 MI01保存检查是否 有物料正在盘点 checkPhysicalInventoryDocument 开始");
		RichDocument document = this.getDocument();
		// Documents produced by a recount (IsFromReverse) and documents already reversed skip the
		// duplicate check, because their materials are meant to be counted again.
		int IsFromReverse = TypeConvertor.toInteger(document.getHeadFieldValue("IsFromReverse")).intValue();
		if (IsFromReverse == 1) {
			return;
		}
		int IsReversed = TypeConvertor.toInteger(document.getHeadFieldValue("IsReversed")).intValue();
		if (IsReversed == 1) {
			return;
		}
		// The current document ID fills two placeholders, with the client ID third; any row found
		// means the material is already in an open count.
		DataTable phyTabel = getMidContext()
				.getResultSet(SqlString.format(InventoryDocumentPara.MI01Check_SQL,document.getID(),document.getID(),this.getClientID()));
		if (phyTabel.size() > 0) {
			// 物料正在盘点，请不要重复生成盘点凭证!
			throw new UserException(-1, "物料正在盘点，请不要重复生成盘点凭证!");
		}
		DebugUtil.debug("盘点保存 MI01保存检查是否 有物料正在盘点 checkPhysicalInventoryDocument 结束");
	}
	
	/**
	 * 冻结账面库存
	 * @throws Throwable
	 */
	public void updateBlockAccountQuantity() throws Throwable {
		DebugUtil.debug("盘点MI33 冻结账面库存 updateBlockAccountQuantity 开始");
		if (getMidContext().getDBType() == 4) {
			InventoryDocumentPara.BlockAccountQuantity_SQL.replaceAll("update EMM_PhysicalInventoryDtl",
					"update IGNORE EMM_PhysicalInventoryDtl");
		}

		SqlString sql = InventoryDocumentPara.BlockAccountQuantity_SQL;
		// Formats the block statement with the client ID and the current document ID, then
		// executes it.
		sql = SqlString.format(InventoryDocumentPara.BlockAccountQuantity_SQL, this.getClientID(),
				this.getDocument().getID());
		getMidContext().executeUpdate(sql);
		DebugUtil.debug("盘点MI33 冻结账面库存 updateBlockAccountQuantity 结束");
	}

	/**
	 * 冻结账面库存，并且更新盘点差异
	 * @throws Throwable
	 */
	public void updateBlockAccountQuantityWithDiff(Long oid,String transactionCode) throws Throwable
	{
		// Only transaction code MI07 triggers any work; every other code returns without changes.
		if("MI07".equals(transactionCode)){
			EMM_PhysicalInventory physicalInventory = EMM_PhysicalInventory.load(this._context, oid);
			// A document already flagged as blocked is left alone, so neither update below runs a
			// second time.
			if (physicalInventory.getIsBlockAccountQuantity() > 0)
				return;
			
			DebugUtil.debug("盘点MI33 冻结账面库存 updateBlockAccountQuantity 开始");
			if (getMidContext().getDBType() == 4) {
				InventoryDocumentPara.BlockAccountQuantity_SQL.replaceAll("update EMM_PhysicalInventoryDtl",
						"update IGNORE EMM_PhysicalInventoryDtl");
			}
	
			SqlString sql = InventoryDocumentPara.BlockAccountQuantity_SQL;
			// Same block statement as updateBlockAccountQuantity, but aimed at the given document
			// ID rather than the current document.
			sql = SqlString.format(InventoryDocumentPara.BlockAccountQuantity_SQL, new Object[] {this.getClientID(),oid });
			getMidContext().executeUpdate(sql);
			DebugUtil.debug("盘点MI33 冻结账面库存 updateBlockAccountQuantity 结束");
			
			// Recomputes every detail difference of the document as counted minus book quantity
			// after the block update, for example a count of 8 against a book quantity of 10 gives
			// -2.
			SqlString upSql = new SqlString()
					.append(new Object[] { "update EMM_PhysicalInventoryDtl set diffCount = quantity - accountQuantity where soid = " })
					.appendPara(oid);
			getMidContext().executeUpdate(upSql);
			
		}
	}
	
	
	/**
	 * 创建物料凭证（物料移动）
	 * @throws Throwable 
	 */
	public void physicalInventory2MSEG() throws Throwable {
		DebugUtil.debug("physicalInventory2MSEG 开始");
		MM_PhysicalInventory physicalInventory = MM_PhysicalInventory.parseEntity(this.getMidContext());
		// One material document header collects the lines for every selected detail with a
		// difference.
		MM_MSEG m_mseg = newBillEntity(MM_MSEG.class);
		m_mseg.setHeadDocumentDate( ERPDateUtil.getNowDateLong());
		m_mseg.setHeadPostingDate(physicalInventory.getPostingDate());
		m_mseg.setClientID(getClientID());
		m_mseg.setCreator(getUserID());
		m_mseg.setCreateTime(ERPDateUtil.getNowTime());
		m_mseg.setModifyTime(ERPDateUtil.getNowTime());
		m_mseg.setHeadTCodeID(T_Code.loader(getMidContext()).Code("MI07").loadNotNull().getID());
		
		List<EMM_PhysicalInventoryDtl> physicalInventoryDtlList = physicalInventory.emm_physicalInventoryDtls();
		
		// Starts at 1 and grows only when a material document line is actually added, so skipped
		// details leave no gaps.
		int sequence = 1;
		boolean selectPosted = false;
		for (EMM_PhysicalInventoryDtl physicalInventoryDtl : physicalInventoryDtlList)
		{
			if (physicalInventoryDtl.getSelect_NODB() == 0)
				continue;
			// Only a selected line that is not deleted makes the posting valid; selected deleted
			// lines are still marked posted.
			if (physicalInventoryDtl.getIsDeleted() == 0)
				selectPosted = true;
			// IsPosted is set before the zero-difference check, so a selected line with no
			// difference is marked posted but creates no movement.
			physicalInventoryDtl.setIsPosted(1);
			physicalInventoryDtl.getPlantID();
			Long materialID = physicalInventoryDtl.getMaterialID();
			
			if (physicalInventoryDtl.getDiffCount().compareTo(BigDecimal.ZERO) == 0)
				continue;
			
			EMM_MaterialDocument m_materialDocument =  m_mseg.newEMM_MaterialDocument();
			BigDecimal quantity0 = physicalInventoryDtl.getAccountQuantity();
			BigDecimal quantity1 = physicalInventoryDtl.getQuantity();
			// The mapping row for the line's stock type and special identity, with Adopt 1,
			// supplies both candidate movement types; a combination with no mapping stops the
			// posting.
			EMM_StocktypeAndMovement stocktypeAndMovement = EMM_StocktypeAndMovement.loader(getMidContext())
													 .StockType(physicalInventoryDtl.getStockType())
													 .SpecialIdentity(physicalInventoryDtl.getSpecialIdentity())
													 .Adopt(1).load();
			if(stocktypeAndMovement == null){
				throw new UserException(-1, "盘点不支持的数据，请检查!");
			}										 
			MoveType moveType = null;
			// A book quantity above the count takes the H movement type, otherwise S; for example,
			// book 10 against count 7 uses H with a quantity of 3.
			if(quantity0.compareTo(quantity1) > 0){
				moveType = MoveType.load(getMidContext(), stocktypeAndMovement.getMovementTypeH());
			}
			else{
				moveType = MoveType.load(getMidContext(), stocktypeAndMovement.getMovementTypeS());
			}
			
			m_materialDocument.setSequence(sequence++);
			m_materialDocument.setMaterialID(materialID);
			m_materialDocument.setMoveTypeID(moveType.getID());
			m_materialDocument.setDirection(moveType.getDirection());
			m_materialDocument.setIsReversalMoveType(moveType.getIsReversalMoveType());
			m_materialDocument.setGRBlockedStock(moveType.getGRBlockedStock());
			// Quantities are stored unsigned because the movement type's direction carries the
			// sign; base and business units are the same, with a 1/1 conversion.
			m_materialDocument.setBaseQuantity(physicalInventoryDtl.getDiffCount().abs());
			m_materialDocument.setBaseUnitID(physicalInventoryDtl.getBaseUnitID());
			m_materialDocument.setBusinessQuantity(physicalInventoryDtl.getDiffCount().abs());
			m_materialDocument.setBusinessUnitID(physicalInventoryDtl.getBaseUnitID());
			m_materialDocument.setOrder2BaseDenominator(1);
			m_materialDocument.setOrder2BaseNumerator(1);
			m_materialDocument.setPlantID(physicalInventoryDtl.getPlantID());
			// Lines with special identity W get no storage location or storage point on the
			// movement.
			if (!physicalInventoryDtl.getSpecialIdentity().equalsIgnoreCase("W")) {
				m_materialDocument.setStorageLocationID(physicalInventoryDtl.getStorageLocationID());
				m_materialDocument.setStoragePointID(physicalInventoryDtl.getStoragePointID());
			}
			m_materialDocument.setStockType(physicalInventoryDtl.getStockType());
			m_materialDocument.setBatchCode(physicalInventoryDtl.getBatchCode());
			m_materialDocument.setSpecialIdentity(physicalInventoryDtl.getSpecialIdentity());
			m_materialDocument.setIdentityID(physicalInventoryDtl.getIdentityID());
			m_materialDocument.setValuationTypeID(physicalInventoryDtl.getValuationTypeID());
			
			this.fillMaterialDocument(m_materialDocument, physicalInventory, physicalInventoryDtl);
			
			// Serial number details whose POID is this inventory line are copied into serial input
			// rows on the material document. Each row is linked to the new line and to the source
			// inventory document and line.
			List<EMM_PhysicalInventorySNDtl> snDtls = physicalInventory.emm_physicalInventorySNDtls("POID", physicalInventoryDtl.getOID());
			if(snDtls != null && snDtls.size() > 0){
				for(EMM_PhysicalInventorySNDtl snDtl : snDtls){
					EMM_SNNumberInput snNumberInput = m_mseg.newEMM_SNNumberInput();
					snNumberInput.setSOID(m_mseg.getOID());
					snNumberInput.setSNReferenceBillKey("MM_MSEG");
					snNumberInput.setPOID(m_materialDocument.getOID());//母表ID
					snNumberInput.setSrcSNInventoryBillID(physicalInventory.getOID());
					snNumberInput.setSrcSNInventoryBillDtlID(physicalInventoryDtl.getOID());
					snNumberInput.setSNNumber(snDtl.getSNNumber());
					snNumberInput.setUII(snDtl.getUniqueItemIdentifier());
					snNumberInput.setSNMaterialID(snDtl.getMaterialID());
					snNumberInput.setSNPlantID(snDtl.getPlantID());
					snNumberInput.setStockInCalculate(snDtl.getInventoryStock());
					snNumberInput.setIsEqual(snDtl.getIsEqual());
					snNumberInput.setStockInRecord(snDtl.getRegistStock());
				}
			}
		}	
		// When no selected line is undeleted, the posting stops before anything is saved.
		if (!selectPosted)
			throw new Exception("请选择要过账的明细");
		DebugUtil.debug("physicalInventory2MSEG 保存单据");
		// The inventory document, with its IsPosted flags, is saved first; the material document
		// is saved only when at least one line had a difference.
		this.save(physicalInventory, "Macro_MidSave()");
		
		if(m_mseg.emm_materialDocuments().size() > 0){
			new MigoFormula(getMidContext());
			MigoFormula.modifyMaterialDocument(m_mseg);
			save(m_mseg, "Macro_MidSave()");
		}
		DebugUtil.debug("physicalInventory2MSEG 结束");
	}
	
	/**
	 * Copies header dates, number and notes plus the source document and line IDs, which
	 * getMaterialDocumentBillID later uses to find this movement; reversal is disabled on the
	 * line.
	 */
	private void fillMaterialDocument(EMM_MaterialDocument m_materialDocument, 
			MM_PhysicalInventory physicalInventory, EMM_PhysicalInventoryDtl physicalInventoryDtl) throws Throwable {
		m_materialDocument.setDocumentDate(physicalInventory.getDocumentDate());
		m_materialDocument.setPostingDate(physicalInventory.getPostingDate());
		m_materialDocument.setMaterialSlip(physicalInventory.getDocumentNumber());
		m_materialDocument.setNotes(physicalInventory.getNotes());
		m_materialDocument.setNotesDtl(physicalInventoryDtl.getNotes());
		m_materialDocument.setSrcPhysicalInventoryBillID(physicalInventory.getID());
		m_materialDocument.setSrcPhysicalInventoryBillDtlID(physicalInventoryDtl.getOID());
		m_materialDocument.setDataBillKey("MM_PhysicalInventory");
		m_materialDocument.setTCodeID(T_Code.loader(getMidContext()).Code("MI07").loadNotNull().getID());
		m_materialDocument.setIsAllowReverse(0);
	}
	
	/**
	 * For each line that has a valuation type but an empty or "_" batch code, writes the valuation
	 * type's UseCode as the batch code; other lines are left as they are.
	 */
	public void setValuationTypeBatchCode() throws Throwable {
		MM_PhysicalInventory physicalInventory = MM_PhysicalInventory.parseEntity(getMidContext());
		List<EMM_PhysicalInventoryDtl> inventoryDtlList = physicalInventory.emm_physicalInventoryDtls();
		for(EMM_PhysicalInventoryDtl inventoryDtl : inventoryDtlList){
			Long  valuationTypeID = inventoryDtl.getValuationTypeID();
			if(valuationTypeID > 0 && 
					(inventoryDtl.getBatchCode().equalsIgnoreCase("_") || inventoryDtl.getBatchCode().length() ==0) ){
				EMM_GlobalValuationTypes globalValuation = EMM_GlobalValuationTypes.load(getMidContext(), valuationTypeID);
				physicalInventory.setNotRunValueChanged();
				inventoryDtl.setBatchCode(globalValuation.getUseCode());
			}
		}
	} 
	
	public void checkDiffDatePeriod(Long plantID, Long diffDate) throws Throwable {
		// A missing plant or date skips the check.
		if (plantID <= 0 || diffDate <= 0)
			return;
		Long companyID = BK_Plant.load(getMidContext(), plantID).getCompanyCodeID();
		MaterialPeriod materialPeriod = new MaterialPeriod(getMidContext());
		// When the date is outside the company code's open material period, an exception is always
		// thrown; only its message varies.
		boolean checkRet = materialPeriod.checkDateIsValidByCompanyCode(companyID, diffDate);
		if (!checkRet) {
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(getMidContext(), companyID);
			int iCurrentPeriod = materialPeriod.getCurrentYearPeriod(companyID);
			int iLastPeriod =  materialPeriod.getPreviousFiscalYearPeriod(companyID);
			EMM_MaterialPeriod emm_MaterialPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(companyID).load();
			boolean bAllow = false;
			// The previous period can be named only when a previous period exists and the period
			// settings allow posting to it.
			if (iLastPeriod > 0)
				bAllow = emm_MaterialPeriod.getAllowPostingToPrevious() == 1;
			// The message lists both current and previous periods when the previous one is allowed
			// and not earlier than InitializeFiscalYearPeriod; otherwise it lists only the current
			// period.
			if (bAllow && iLastPeriod-emm_MaterialPeriod.getInitializeFiscalYearPeriod() >= 0) {
				throw new Exception(String.format("只能在公司代码 %s 的期间 %s 和 %s 中记帐 ", bkCompanyCode.getName(), iCurrentPeriod, iLastPeriod));
			}
			else {
				throw new Exception(String.format("只能在公司代码 %s 的期间 %s 中记帐 ", bkCompanyCode.getName(), iCurrentPeriod));
			}
		}
	}
	
	/**
	 * Runs the ABC analysis for the current document's plant using that plant's cycle-counting
	 * settings and returns the resulting table; a plant with no settings stops with an error
	 * naming the plant code.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public DataTable abcAnalysis4CycleCounting() throws Throwable {
		ABCAnalysis4CycleCounting abcAnalysis = new ABCAnalysis4CycleCounting(this.getDocument());
		List<EMM_SettingsOfCycleCounting> settings = EMM_SettingsOfCycleCounting.loader(this.getMidContext())
				.PlantID(abcAnalysis.getPlantID())
				.loadList();
		if (settings == null) {
			BK_Plant plant = BK_Plant.load(this.getMidContext(), abcAnalysis.getPlantID());
			throw new Exception("工厂 " + plant.getCode() + " 的循环盘点设置没有被维护");
		}
		abcAnalysis.setSettings(settings);
		return abcAnalysis.genProcess().process();
	}
	
	/**
	 * Spreads the plant's working days for the year evenly over the counts with integer division,
	 * never below 1. For example, 250 days over 12 counts gives 20, 250 over 300 gives 1, and a
	 * count of 0 gives 1; a missing plant gives 0.
	 */
	public int getCCIntervalDay(Long plantID, int intervalCount) throws Throwable {
		if (plantID <= 0)
			return 0;
		int intervalDay = 0;
		int yearWorkDay = getYearWorkDay(plantID);
		if (intervalCount>0 && yearWorkDay/intervalCount >= 1) {
			intervalDay = yearWorkDay / intervalCount;
		}
		else
			intervalDay = 1;
		return intervalDay;
	}
	
	/**
	 * Counts working-day entries (DayType 1) in the plant calendar between the first and last day
	 * of the year of a date built from the company code's current fiscal year; returns 0 when
	 * there are none.
	 */
	public int getYearWorkDay(Long plantID) throws Throwable {
		BK_Plant plant = BK_Plant.load(this.getMidContext(), plantID);
		MaterialPeriod materialPeriod = new MaterialPeriod(this.getMidContext());
		int currentYear = materialPeriod.getCurrentFiscalYear(plant.getCompanyCodeID());
		Date yearDate = ERPDateUtil.toDate(currentYear, 0, 0, 0, 0, 0);
		Long firstDay = ERPDateUtil.getFirstDayOfYear(yearDate);
		Long lastDay = ERPDateUtil.getLastDayOfYear(yearDate);
		
		List<BK_CalendarDay> calendarDays = BK_CalendarDay.loader(getMidContext()).SOID(plant.getPlantCalendarID())
				.DBDate(">=", firstDay)
				.DBDate("<=", lastDay)
				.DayType(1)  //工作日
				.loadList();
		if (calendarDays == null) {
			return 0;
		}
		return calendarDays.size();
	}
	
	/**
	 * Builds the parameters from the current document and shows a success message only when the
	 * inner call reports that its final document was saved here.
	 */
	@FunctionSetValue
	public void createPhysicalInventoryDocument() throws Throwable {
		DebugUtil.debug("创建盘点单开始 createPhysicalInventoryDocument");
		InventoryDocumentPara para = new InventoryDocumentPara(this.getDocument());
		int rowCount  = createPhysicalInventoryDocument(para);
		DebugUtil.debug("创建盘点单结束 createPhysicalInventoryDocument");
		if (rowCount == 1) {
			this.getDocument().setMessage("盘点凭证创建成功！");
		}
		else
			this.getDocument().setMessage("没有盘点凭证被创建！");
	}
	
	/**
	 * 创建盘点单
	 * @throws Throwable
	 */
	public void createPhysicalInventoryDocument4CycleCounting() throws Throwable {
		// Reads the cycle-counting grid, whose PlanInventoryDate, ActualPlanInventoryDate, block
		// flags and MaxRow columns are filled by CycleCountingCreatePhysicalInventoryDocument.
		RichDocument doc = this.getDocument();
		//Loading Data
		DataTable resultTable = doc.getDataTable("Table0_MM_CycleCountingCreate");
		//Generating MM_PhysicalInventory
		DebugUtil.debug("创建盘点单开始 createPhysicalInventoryDocument");
		this.createPhysicalInventoryDocument4CycleCounting(resultTable);  
		DebugUtil.debug("创建盘点单结束 createPhysicalInventoryDocument");
	}
	
	/**
	 * Queries candidate stock with SQL1, works out when each row is next due for counting, and
	 * drops rows that are not due; surviving rows get their dates, block flags and MaxRow written
	 * back.
	 */
	@FunctionSetValue
	public DataTable CycleCountingCreatePhysicalInventoryDocument() throws Throwable {
		InventoryDocumentPara para = new InventoryDocumentPara(this.getDocument());
		DataTable resultTable = null;
		// SQL1 takes five arguments in this order, without the client ID that the other templates
		// receive.
		Object[] objects = { para.getBalanceFilter(), para.getPlantID(),
				para.getQuantityBalanceFilter(), para.getMaterialFilter(), para.getOrderBy() };
		SqlString sql = SqlString.format(InventoryDocumentPara.SQL1, objects);
		resultTable = getResultSet(new SqlString().append(sql));
		Long plantID = para.getPlantID();
		BK_Plant bkPlant = BK_Plant.load(getMidContext(), plantID);
		
		// From the last row, so that a row deleted below does not make the loop skip the next one.
		for (int i = resultTable.size() - 1; i >= 0; i--) {
			Long materialID  = resultTable.getLong(i, "MaterialID");
			Long ccIdentityID  = resultTable.getLong(i, "MM_CCIdentityID");
			
			// A row whose cycle-counting identity has no settings for this plant is dropped.
			EMM_SettingsOfCycleCounting cycleSettings = EMM_SettingsOfCycleCounting.loader(getMidContext())
					.PlantID(plantID).CCIdentityID(ccIdentityID).load();
			if (cycleSettings == null) {
				resultTable.delete(i);
				continue;
			}
			// The settings' interval is later used as a position in the list of working days.
			int intervalDay = cycleSettings.getIntervalDay();
			Long maxMerDocActualDate = Long.valueOf(0);
			String midDateStr = null;
			
			//物料明细
			List<EMM_PhysicalInventoryDtl> physicalInventoryDtlList = EMM_PhysicalInventoryDtl
					.loader(getMidContext())
					.MaterialID(materialID)
					.PlantID(plantID)
					.IsDeleted(0)
					.StockType(resultTable.getInt(i, "StockType"))
					.loadList();
			// With no earlier count lines for this material, plant and stock type, the start date
			// is the creation time of the header of the lowest-OID material document; with no
			// material document at all the row is dropped.
			if (physicalInventoryDtlList == null) { //如果为空代表之前没有创建过盘点凭证
				//利用物料凭证创建时间来判断
				List<EMM_MaterialDocument> materialDocumentList = EMM_MaterialDocument
						.loader(getMidContext())
						.MaterialID(materialID)
						.PlantID(plantID)
						.orderBy("OID")
						.loadList();
				if (materialDocumentList == null) {
					resultTable.delete(i);
					continue;
				}
				Long firstSOID = materialDocumentList.get(0).getSOID();
				EMM_MaterialDocumentHead materialDocumentHead = EMM_MaterialDocumentHead
						.loader(getMidContext())
						.OID(firstSOID)
						.load();
				// Characters 0-3, 5-6 and 8-9 of the creation time text are joined, so "YYYY-MM-DD
				// hh:mm:ss" becomes the number YYYYMMDD.
				midDateStr = TypeConvertor.toString(materialDocumentHead.getCreateTime());
				String yearStr = midDateStr.substring(0, 4);
				String monthStr = midDateStr.substring(5, 7);
				String dayStr = midDateStr.substring(8, 10);
				String dateStr = yearStr + monthStr + dayStr;
				maxMerDocActualDate = TypeConvertor.toLong(dateStr);
			} else {
				// Distinct header IDs of the earlier count lines, used to look up their documents.
				List<Long> SOIDs = new ArrayList<Long>();//放盘点ID
				Long[] SOIDList = null;
				for (EMM_PhysicalInventoryDtl physicalInventoryDtl : physicalInventoryDtlList) {
					Long SOID = physicalInventoryDtl.getSOID();
					if (!SOIDs.contains(SOID)) {
						SOIDs.add(SOID);
					}
				}
				SOIDList = new Long[SOIDs.size()];
				for (int k = 0; k < SOIDList.length; k++) {
					SOIDList[k] = SOIDs.get(k); 
				}
				//检查盘点明细是否应经过帐 查询没有过账的物料盘点单ID
				List<EMM_PhysicalInventory> physicalInventoryList = EMM_PhysicalInventory
						.loader(getMidContext())
						.PostStatus(0) //未过账
						.OID(SOIDList)
						.IsReversed(0)
						.orderBy("OID")
						.loadList();
				boolean hasPostDate = false;
				// With no open documents, the posted ones are tried, and the actual count date of
				// the one with the highest OID becomes the start date.
				if (physicalInventoryList == null) {
					//检查盘点明细是否已经过账 查询过账 物料盘点单ID 按OID排序
					physicalInventoryList = EMM_PhysicalInventory
						.loader(getMidContext())
						.PostStatus(1) //已过账
						.OID(SOIDList)
						.IsReversed(0)
						.orderBy("OID")
						.loadList();
					hasPostDate = true;
				}
				// Neither open nor posted non-reversed documents were found, so the start date
				// falls back to the first material document.
				if (physicalInventoryList == null) {
					//按物料凭证创建时间
					List<EMM_MaterialDocument> materialDocumentList = EMM_MaterialDocument
							.loader(getMidContext())
							.MaterialID(materialID)
							.PlantID(plantID)
							.orderBy("OID")
							.loadList();
					if (materialDocumentList == null) {
						resultTable.delete(i);
						continue;
					}
					Long firstSOID = materialDocumentList.get(0).getSOID(); 
					EMM_MaterialDocumentHead materialDocumentHead = EMM_MaterialDocumentHead
							.loader(getMidContext())
							.OID(firstSOID)
							.load();
					midDateStr = TypeConvertor.toString(materialDocumentHead.getCreateTime());
					String yearStr = midDateStr.substring(0, 4);
					String monthStr = midDateStr.substring(5, 7);
					String dayStr = midDateStr.substring(8, 10);
					String dateStr = yearStr + monthStr + dayStr;
					maxMerDocActualDate = TypeConvertor.toLong(dateStr);
				}else {
					if (hasPostDate) {
						maxMerDocActualDate = physicalInventoryList.get(physicalInventoryList.size()-1).getActualInventoryDate();//盘点实际日期
					}else {
						resultTable.delete(i);
						continue;
					}
				}	
			}
			Long targetDate = 0L;
			// Takes the working day at position intervalDay among working days on or after the
			// start date; with an interval of 20 that is the 21st such day.
			BK_CalendarDay bkCalendarDay = BK_CalendarDay.loader(getMidContext())
					.SOID(bkPlant.getPlantCalendarID())
					.DBDate(">=", maxMerDocActualDate)
					.DayType(1)
					.orderBy("DBDate")
					.loadList()
					.get(intervalDay);
			targetDate = bkCalendarDay.getDBDate();
			// A row is dropped when its due date is today or later and falls outside the planned
			// window; overdue rows stay even when outside the window.
			if (!(para.getPlanInventoryDate()<=targetDate && para.getPlanInventoryEndDate()>=targetDate) && targetDate >= ERPDateUtil.getNowDateLong()) {
				resultTable.delete(i);
				continue;}
			Long actualPlanInventoryDate = targetDate;
			// For an overdue row, the date actually planned is the first working day on or after
			// the planned start date.
			if ( targetDate < ERPDateUtil.getNowDateLong()) {
				bkCalendarDay = BK_CalendarDay.loader(getMidContext())
						.SOID(bkPlant.getPlantCalendarID())
						.DBDate(">=", para.getPlanInventoryDate())
						.DayType(1)
						.orderBy("DBDate")
						.loadList()
						.get(0);
				actualPlanInventoryDate = bkCalendarDay.getDBDate();
			}
			// These columns are read by createPhysicalInventoryDocument4CycleCounting when it
			// builds the documents.
			resultTable.setLong(i, "PlanInventoryDate", targetDate);//应盘点日期
			resultTable.setLong(i, "ActualPlanInventoryDate", actualPlanInventoryDate);//实际应盘点日期
			resultTable.setInt(i, "IsAccountBlock", Integer.valueOf(para.getAccountBlock()));
			resultTable.setInt(i, "IsBlockAccountQuantity", Integer.valueOf(para.getBlockAccountQuantity()));
			resultTable.setInt(i, "MaxRow", Integer.valueOf(para.getMaxRow()));
		}
		// Rows were deleted above, so an empty table here means no material is due.
		if (resultTable.size() == 0) {
			throw new Exception("没有找到库存的物料");
		}
		return resultTable;
	}
	
	/**
	 * 获取物料凭证单据ID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public Long getMaterialDocumentBillID() throws Throwable{
		Long oid = getDocument().getID();
		DataTable dt = getDocument().getDataTable("EMM_PhysicalInventoryDtl");
		// The SelectRow parameter is only checked for presence; the detail OID comes from the
		// detail table's current row.
		if(dt == null || dt.size() == 0 || _context.getPara("SelectRow") == null){
			throw new UserException(-1, "请选中一条明细");
		}
		Long selectRow = dt.getLong("OID");
		// Matches both the source document ID and the detail ID that fillMaterialDocument writes,
		// and returns the header ID of the first match.
		EMM_MaterialDocument materialDocument = EMM_MaterialDocument.loader(getMidContext()).SrcPhysicalInventoryBillID(oid)
			.SrcPhysicalInventoryBillDtlID(selectRow).loadFirst();
		if(materialDocument == null){
			throw new UserException(-1, "当前行没有对应的物料凭证");
		}
		return materialDocument.getSOID();
	}
	
	/**
	 * 检查某个工厂下总权重是否等于100%【对于单笔循环盘点设置】
	 * @throws Throwable
	 */
	public void checkSettingsOfCycleCountingTotalPercentageByPlant() throws Throwable {
		MM_SettingsOfCycleCounting settingsOfCycleCounting = MM_SettingsOfCycleCounting.parseEntity(getMidContext());
		// Groups each settings row's percentage under its plant, so plants can be checked
		// separately.
		Map<Long,List<Integer>> plantMap = new HashMap<Long,List<Integer>>();
		
		DataTable dataTable = settingsOfCycleCounting.getDataTable("EMM_SettingsOfCycleCounting");
		for (int i=0;i<dataTable.size();i++) {
			Long plantSettingOid = dataTable.getLong(i, "OID");
			Long plantID = settingsOfCycleCounting.getPlantID(plantSettingOid);
			int percentage = settingsOfCycleCounting.getPercentage(plantSettingOid);
			
			if (plantMap.containsKey(plantID)) {
				List<Integer> percentageList = plantMap.get(plantID);
				percentageList.add(percentage);
				plantMap.put(plantID, percentageList);
			}
			else {
				List<Integer> percentageList = new ArrayList<Integer>();
				percentageList.add(percentage);
				plantMap.put(plantID, percentageList);
			}
		}
		Set<Long> plantIDs = plantMap.keySet();
		// Each plant's weights must add up to exactly 100; for example, 50, 30 and 15 give an
		// error naming the plant code and 95%.
		for (Long plantID : plantIDs) {
			V_Plant v_Plant = V_Plant.load(getMidContext(), plantID);
			List<Integer> totalPercentage = plantMap.get(plantID);
			int accumulatePercentage = 0;
			for (int j=0;j<totalPercentage.size();j++) {
				accumulatePercentage += totalPercentage.get(j);
			}
			if (accumulatePercentage != 100)
				throw new UserException(-1,"对于工厂" + v_Plant.getCode() + ",总权重是" + accumulatePercentage + "%,而不是100%");
		}
	}
	
	/**
	 * 更新物料工厂视图中物料属性 - 循环盘点标识码
	 * @throws Throwable
	 */
	public void updateMaterialCCIdentityID() throws Throwable {
		// Writes each report row's new cycle-counting identity into the material's plant data.
		MM_ABCAnalysis4CycleCountingRpt abcAnalysisRpt = MM_ABCAnalysis4CycleCountingRpt.parseEntity(getMidContext());
		DataTable dataTable = abcAnalysisRpt.getDataTable("Table0_MM_ABCAnalysis4CycleCo");
		for (int i=0;i<dataTable.size();i++) {
			Long plantID = dataTable.getLong("PlantID");
			Long materialID = dataTable.getLong(i, "MaterialID");
			Long newCCIdentityID = dataTable.getLong(i, "MM_CCIdentityID_New");
			// A negative new identity is stored as 0.
			if (newCCIdentityID < 0)
				newCCIdentityID = 0L;
			
			executeSQL(new SqlString().
					append(new Object[] {"update EGS_Material_Plant set CCIdentityID="}).appendPara(newCCIdentityID).
					append(new Object[] {" where SOID="}).appendPara(materialID).
					append(new Object[] {" and PlantID="}).appendPara(plantID));
		}
	}
	
	/**
	 * 更新物料工厂视图中物料属性 - 循环盘点标识码,不需要从报表数据源中更新
	 * @throws Throwable
	 */
	public void updateMaterialCCIdentityIDUpdateWithOutList() throws Throwable {
		// Runs the ABC analysis directly instead of reading a report grid, then writes each row's
		// new identity to the material's plant data.
		DataTable dataTable = abcAnalysis4CycleCounting();
		for (int i=0;i<dataTable.size();i++) {
			Long newCCIdentityID = dataTable.getLong(i, "MM_CCIdentityID_New");
			// Zero or negative identities are stored as 0.
			if (newCCIdentityID <= 0)
				newCCIdentityID = 0L;
			Long materialID = dataTable.getLong(i, "MaterialID");
			Long plantID = dataTable.getLong(i, "PlantID");
			executeSQL(new SqlString().
					append(new Object[] {"update EGS_Material_Plant set CCIdentityID="}).appendPara(newCCIdentityID).
					append(new Object[] {" where SOID="}).appendPara(materialID).
					append(new Object[] {" and PlantID="}).appendPara(plantID));
		}
	}

	/**
	 * Recomputes the header counters and the count, post and delete statuses from the detail
	 * lines; an empty document is left unchanged.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setCountAndStatus() throws Throwable {
		MM_PhysicalInventory billEntity = MM_PhysicalInventory.parseDocument(this.getDocument());
		List<EMM_PhysicalInventoryDtl> dtlList = billEntity.emm_physicalInventoryDtls();
		if (dtlList==null || dtlList.size()==0)
			return;
		
		int totalCount = dtlList.size();
		
		// Open lines are those neither counted nor deleted; in every filter, a getter that throws
		// counts the line as not matching.
		int inventoryCount = (int)dtlList.stream().filter(dtl-> {try {
			return (dtl.getIsInventoried()==0 && dtl.getIsDeleted()==0);
			}catch (Throwable e) {
				return false;
			}
		}).count();
		int hasInventoryCount = (int)dtlList.stream().filter(dtl-> {try {
			return (dtl.getIsInventoried()==1);
			}catch (Throwable e) {
				return false;
			}
		}).count();
		int hasPostCount = (int)dtlList.stream().filter(dtl-> {try {
			return (dtl.getIsPosted()==1);
			}catch (Throwable e) {
				return false;
			}
		}).count();
		int reInventoryCount = (int)dtlList.stream().filter(dtl-> {try {
			return (dtl.getIsReInventoried()==1);
			}catch (Throwable e) {
				return false;
			}
		}).count();
		int deleteCount = (int)dtlList.stream().filter(dtl-> {try {
			return (dtl.getIsDeleted()==1);
			}catch (Throwable e) {
				return false;
			}
		}).count();
		
		billEntity.setItemCount(totalCount);
		billEntity.setOpenCount(inventoryCount);
		billEntity.setInventoryCount(hasInventoryCount);
		billEntity.setPostCount(hasPostCount);
		billEntity.setReInventoryCount(reInventoryCount);
		billEntity.setDeleteCount(deleteCount);
		
		// All lines open or deleted gives status 0; some lines done with some still open gives 2;
		// no open lines gives 1. For example, 5 lines with 2 open, 1 deleted and 2 counted gives 3
		// < 5 with open > 0, so status 2.
		int tempCount = inventoryCount+deleteCount;
		if (tempCount==totalCount) {
			billEntity.setInventoryStatus(0); //未盘点
		}
		else if (tempCount<totalCount && inventoryCount>0) {
			billEntity.setInventoryStatus(2); //部分完成
		}
		else {
			billEntity.setInventoryStatus(1); //已完成
		}
		
		// With 3 counted and 1 posted the post status is 2; it becomes 1 once posted lines are at
		// least as many as counted lines.
		if (hasPostCount == 0) {
			billEntity.setPostStatus(0); //未完成
		}
		else if (hasInventoryCount > hasPostCount) {
			billEntity.setPostStatus(2); //部分完成
		}
		else {
			billEntity.setPostStatus(1); //已完成
		}
		
		// No deleted lines gives 0, every line deleted gives 1, and anything in between gives 2.
		if (deleteCount == 0) {
			billEntity.setDeleteStatus(0); //未完成
		}
		else if (totalCount == deleteCount) {
			billEntity.setDeleteStatus(1); //已完成
		}
		else {
			billEntity.setDeleteStatus(2); //部分完成
		}
	}
}
