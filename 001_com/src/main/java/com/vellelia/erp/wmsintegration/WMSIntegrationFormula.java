/*
 * Links the ERP to a warehouse-management flow. It reads delivery and purchase-order addresses as
 * five-string arrays and reads the WMS activation flag, which gates the storage-point and
 * storeroom lookups. It builds material documents (MM_MSEG) from LRP allocation and
 * physical-inventory rows, and it applies picking results to outbound and inbound delivery lines.
 * The document builders fill one header, append detail rows with a running sequence, pass the
 * entity to MigoFormula.modifyMaterialDocument and then save it. The picking paths load the
 * delivery, check the line's WM status and open quantity, then either add to the picked total or
 * append batch-split child lines, and save the whole delivery.
 */
package com.vellelia.erp.wmsintegration;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EMM_ActivateWMS;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_Location2Point;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.EWM_Storeroom;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_ItemCategoryUsage;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.sd.function.ItemCategoryFormula;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

/**
 * Keeps no per-call state of its own; every load and save goes through the inherited _context or
 * getMidContext(), so results depend on the context passed to the constructor.
 */
public class WMSIntegrationFormula extends EntityContextAction {

	public WMSIntegrationFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Declared as a non-static inner class, so each Address needs an enclosing
	 * WMSIntegrationFormula instance, which is why the shared blank value below is created through
	 * a throwaway instance.
	 */
	private class Address {
		String street;
		String postalCode;
		String city;
		String linkMan;
		String telephone;

		Address(String street, String postalCode, String city, String linkMan, String telephone) {
			this.street = street;
			this.postalCode = postalCode;
			this.city = city;
			this.linkMan = linkMan;
			this.telephone = telephone;
		}

		/**
		 * The slot order is street, postal code, city, contact, telephone, and both address
		 * methods return this same layout, so callers can index the result by position.
		 */
		String[] toArray() {
			return new String[] { this.street, this.postalCode, this.city, this.linkMan, this.telephone };
		}
	}

	/**
	 * Address reads nothing from its enclosing instance, so the null context given here is never
	 * used; toArray builds a new array on each call, so callers cannot alter this shared value
	 * through the returned array.
	 */
	private static final Address EMPTY_Address = new WMSIntegrationFormula(null).new Address("", "", "", "", "");

	/**
	 * A non-positive bill ID returns five empty strings; otherwise the address comes from the
	 * ship-to customer's master record, not from fields on the delivery itself.
	 */
	public String[] getAddress4SaleOrder(Long billID) throws Throwable {
		if (billID <= 0L) {
			return EMPTY_Address.toArray();
		}
		SD_OutboundDelivery delivery = SD_OutboundDelivery.load(_context, billID);
		Long shipToPartyID = delivery.getShipToPartyID();
		// A delivery without a ship-to party raises an error instead of returning blanks, so the
		// caller cannot mistake a missing party for an empty address.
		if (shipToPartyID <= 0L) {
			throw new Exception("外向交货单中未设置地址信息!");
		}
		BK_Customer customer = BK_Customer.load(_context, shipToPartyID);
		Address result = new Address(customer.getStreetAddress(), customer.getPostalCode(), customer.getCity(),
				customer.getLinkMan(), customer.getTelephone());
		return result.toArray();
	}

	/**
	 * Unlike the sales path, the purchase order carries its own address fields, and the contact
	 * slot is filled from getSalesPreson.
	 */
	public String[] getAddress4PurchaseOrder(Long billID) throws Throwable {
		if (billID <= 0L) {
			return EMPTY_Address.toArray();
		}
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(_context, billID);
		Address result = new Address(purchaseOrder.getStreet(), purchaseOrder.getPostalCode(), purchaseOrder.getCity(),
				purchaseOrder.getSalesPreson(), purchaseOrder.getTelephone());
		return result.toArray();
	}

	/**
	 * WMS是否失效
	 */
	public boolean activateWMS() throws Throwable {
		// The activation record is loaded without any filter, so the first record the loader finds
		// decides the result; with no record the method reports false.
		EMM_ActivateWMS dataEntity = EMM_ActivateWMS.loader(_context).load();
		if (null == dataEntity) {
			return false;
		}
		// Returns true only when the WMSInActive flag equals 1; any other value, including 0,
		// gives false.
		return dataEntity.getWMSInActive() == 1;
	}

	/**
	 * 根据库存地点取库存点过滤字符窜
	 */

	public String getStoragePointFilter4StorageLocation(Long plantId, Long storageLocationID) throws Throwable {
		// "-1" is the result for a non-positive plant or location, when activateWMS() is true, or
		// when the location has no storage-point mapping; plantId is only range-checked and plays
		// no part in the query.
		String sRet = "-1";
		if (plantId <= 0 || storageLocationID <= 0) {
			return sRet;
		}
		if (activateWMS()) {
			return sRet;
		}
		List<EMM_Location2Point> locationPointSet = EMM_Location2Point.loader(this.getMidContext())
				.StorageLocationID(storageLocationID).loadList();
		if (null == locationPointSet || locationPointSet.size() == 0) {
			return sRet;
		}
		// Builds a comma-joined ID list; mappings to storage points 11 and 12 first give "11,12,"
		// and the trailing comma is then removed, giving "11,12".
		sRet = "";
		for (EMM_Location2Point dataEntity : locationPointSet) {
			sRet += dataEntity.getStoragePointID().toString() + ",";
		}
		// The size check above guarantees at least one appended comma, so dropping the last
		// character never empties the string.
		sRet = sRet.substring(0, sRet.length() - 1);
		return sRet;
	}

	/**
	 * 库存地点是否参考库存点（WMS失效时为否）
	 */
	public boolean enabledWhenStoragePoint(Long plantId, Long storageLocationID) throws Throwable {
		// The activation check runs before the ID check, so a true activateWMS() yields false even
		// for a valid location.
		if (activateWMS()) {
			return false;
		}
		if (storageLocationID <= 0) {
			return false;
		}

		// True only when the location's IsRefStoragePoint flag equals 1; plantId is accepted but
		// not read.
		BK_StorageLocation storageLocation = BK_StorageLocation.load(this.getMidContext(), storageLocationID);
		return storageLocation.getIsRefStoragePoint() == 1;
	}

	/**
	 * 根据LRP单据创建调拨对应的物料凭证（列表中每两条为一组：发出方与接收方）
	 */
	public void createAllocateByLRP(List<WMSIntegration4Allocate> iWMSIntegration4Allocate) throws Throwable {
		// An empty list creates no document and saves nothing.
		if (iWMSIntegration4Allocate.size() == 0) {
			return;
		}

		DebugUtil.debug("根据LRP单据创建盘点对应的物料凭证 来源数据 " + iWMSIntegration4Allocate);

		MM_MSEG entity = newBillEntity(MM_MSEG.class);

		// The header document and posting dates both come from the first row, even when later rows
		// carry other posting dates.
		Long documentDate = iWMSIntegration4Allocate.get(0).getPostingDate();
		entity.setHeadDocumentDate(documentDate);
		entity.setHeadPostingDate(documentDate);

		entity.setClientID(this.getMidContext().getClientID());
		entity.setCreator(this.getMidContext().getEnv().getUserID());
		entity.setCreateTime(ERPDateUtil.getNowTime());
		entity.setModifyTime(ERPDateUtil.getNowTime());

		// This transaction code is set on the header; the local variable is reloaded further down
		// for the receiving rows.
		T_Code tcode = T_Code.loader(_context).loadByCode("WMSIntegration");
		entity.setHeadTCodeID(tcode.getID());

		// One counter runs across all pairs, so pair k gets sequence 2k-1 for the issuing row and
		// 2k for the receiving row; three pairs give 1 to 6.
		int seq = 1;

		int i = 0;
		while (i < iWMSIntegration4Allocate.size()) {
			WMSIntegration4Allocate iAllocate1 = iWMSIntegration4Allocate.get(i);
			// Rows are read as pairs (sender, receiver), so the list needs an even length; an odd
			// final element makes get(i + 1) throw an IndexOutOfBoundsException.
			WMSIntegration4Allocate iAllocate2 = iWMSIntegration4Allocate.get(i + 1);

			{
				// The company code comes from the sending plant and is also used for the receiving
				// row's fiscal year and period.
				Long plantID = iAllocate1.getPlantID();
				BK_Plant sPlant = BK_Plant.load(_context, plantID);

				Long companyCodeID = sPlant.getCompanyCodeID();

				Long materialID = iAllocate1.getMaterialID();
				BK_Material material = BK_Material.load(_context, materialID);
				Long baseUnitID = material.getBaseUnitID();

				Long postingDate = iAllocate1.getPostingDate();
				// The sender's value is the quantity for both rows of the pair; the receiver's own
				// value is not read.
				BigDecimal value = iAllocate1.getValue();

				// The issuing row gets valuation type 0, while the receiving row takes its
				// valuation type from the receiver entry.
				Long valuationTypeID = 0L;

				PeriodFormula periodFormula;
				// Declared outside the issuing block so the receiving block can reuse the same
				// period helper and move type.
				MoveType sMoveType;
				{
					EMM_MaterialDocument eMM_MaterialDocument = entity.newEMM_MaterialDocument();

					eMM_MaterialDocument.setSequence(seq++);
					eMM_MaterialDocument.setPlantID(plantID);

					eMM_MaterialDocument.setPostingDate(postingDate);

					periodFormula = new PeriodFormula(this.getMidContext());
					eMM_MaterialDocument.setFiscalYear(periodFormula.getYearByCompanyCodeDate(companyCodeID, postingDate));
					eMM_MaterialDocument
							.setFiscalPeriod(periodFormula.getPeriodByCompanyCodeDate(companyCodeID, postingDate));

					// The year is multiplied by 1000 and the period added, so period 7 of year Y
					// becomes Y*1000+7, keeping the period in the last three digits.
					eMM_MaterialDocument
							.setFiscalYearPeriod(eMM_MaterialDocument.getFiscalYear() * 1000 + eMM_MaterialDocument.getFiscalPeriod());

					eMM_MaterialDocument.setMaterialID(materialID);
					eMM_MaterialDocument.setBaseUnitID(baseUnitID);
					eMM_MaterialDocument.setBusinessUnitID(baseUnitID);
					eMM_MaterialDocument.setStorageLocationID(iAllocate1.getStorageLocationID());

					eMM_MaterialDocument.setStoragePointID(0L);

					eMM_MaterialDocument.setBatchCode(iAllocate1.getBatchCode());

					eMM_MaterialDocument.setStockType(iAllocate1.getStockType());
					eMM_MaterialDocument.setSpecialIdentity(iAllocate1.getSpecialIdentity());
					eMM_MaterialDocument.setIdentityID(iAllocate1.getIdentityID());

					eMM_MaterialDocument.setBaseQuantity(value);
					eMM_MaterialDocument.setBusinessQuantity(value);

					// A fixed 1/1 conversion keeps business and base quantities equal, matching
					// the business unit being set to the base unit.
					eMM_MaterialDocument.setOrder2BaseDenominator(1);// 换算因子 固定为 1
					eMM_MaterialDocument.setOrder2BaseNumerator(1);

					eMM_MaterialDocument.setSrcLRPBillID(iAllocate1.getSrcLRPBillID());
					eMM_MaterialDocument.setSrcLRPBillDtlID(iAllocate1.getSrcLRPDtlID());

					eMM_MaterialDocument.setValuationTypeID(valuationTypeID);
					eMM_MaterialDocument.setIsAllowReverse(0);// 不允许冲销 false

					Long moveType = 0L;
					if (moveType <= 0L) {
						throw new Exception("不能确定物料变更单的移动类型!");
					}
					sMoveType = MoveType.load(_context, moveType);

					eMM_MaterialDocument.setMoveTypeID(sMoveType.getID());

					// 入库数量为正 出库数量为负
					int direction = -1;

					// The issuing row gets direction -1 and the receiving row +1, so the pair
					// moves the same quantity out and in.
					eMM_MaterialDocument.setDirection(direction);
					eMM_MaterialDocument.setIsReversalMoveType(sMoveType.getIsReversalMoveType());
					eMM_MaterialDocument.setGRBlockedStock(sMoveType.getGRBlockedStock());

					eMM_MaterialDocument.setDataBillKey("WMSIntegration");
					eMM_MaterialDocument.setTCodeID(tcode.getID());

					// These later calls replace the key and code set just above, so the issuing
					// row is saved with MM_Allocate and the MB1B code, while the receiving row
					// keeps WMSIntegration.
					eMM_MaterialDocument.setDataBillKey("MM_Allocate");

					T_Code tcode1 = T_Code.loader(_context).loadByCode("MB1B");
					eMM_MaterialDocument.setTCodeID(tcode1.getID());

				}
				{
					EMM_MaterialDocument eMM_MaterialDocument = entity.newEMM_MaterialDocument();

					eMM_MaterialDocument.setSequence(seq++);
					// Only the receiving row sets XAuto to 1.
					eMM_MaterialDocument.setXAuto(1);
					eMM_MaterialDocument.setPlantID(iAllocate2.getPlantID());

					eMM_MaterialDocument.setPostingDate(postingDate);

					eMM_MaterialDocument.setFiscalYear(periodFormula.getYearByCompanyCodeDate(companyCodeID, postingDate));
					eMM_MaterialDocument
							.setFiscalPeriod(periodFormula.getPeriodByCompanyCodeDate(companyCodeID, postingDate));

					eMM_MaterialDocument
							.setFiscalYearPeriod(eMM_MaterialDocument.getFiscalYear() * 1000 + eMM_MaterialDocument.getFiscalPeriod());

					eMM_MaterialDocument.setMaterialID(iAllocate2.getMaterialID());
					// The receiver's material is loaded separately, so the two rows of a pair can
					// carry different materials and base units.
					BK_Material material1 = BK_Material.load(_context, iAllocate2.getMaterialID());
					Long baseUnitID1 = material1.getBaseUnitID();
					eMM_MaterialDocument.setBaseUnitID(baseUnitID1);
					eMM_MaterialDocument.setBusinessUnitID(baseUnitID1);
					eMM_MaterialDocument.setStorageLocationID(iAllocate2.getStorageLocationID());

					eMM_MaterialDocument.setStoragePointID(0L);

					eMM_MaterialDocument.setBatchCode(iAllocate2.getBatchCode());

					eMM_MaterialDocument.setStockType(iAllocate2.getStockType());
					eMM_MaterialDocument.setSpecialIdentity(iAllocate2.getSpecialIdentity());
					eMM_MaterialDocument.setIdentityID(iAllocate2.getIdentityID());

					eMM_MaterialDocument.setBaseQuantity(value);
					eMM_MaterialDocument.setBusinessQuantity(value);

					eMM_MaterialDocument.setOrder2BaseDenominator(1);// 换算因子 固定为 1
					eMM_MaterialDocument.setOrder2BaseNumerator(1);

					eMM_MaterialDocument.setSrcLRPBillID(iAllocate2.getSrcLRPBillID());
					eMM_MaterialDocument.setSrcLRPBillDtlID(iAllocate2.getSrcLRPDtlID());

					eMM_MaterialDocument.setValuationTypeID(iAllocate2.getValuationTypeID());
					eMM_MaterialDocument.setIsAllowReverse(0);// 不允许冲销 false

					// The receiving row reuses the move type resolved for the issuing row, so both
					// rows share its reversal and GR-blocked flags.
					eMM_MaterialDocument.setMoveTypeID(sMoveType.getID());

					// 入库数量为正 出库数量为负
					int direction = 1;

					eMM_MaterialDocument.setDirection(direction);
					eMM_MaterialDocument.setIsReversalMoveType(sMoveType.getIsReversalMoveType());
					eMM_MaterialDocument.setGRBlockedStock(sMoveType.getGRBlockedStock());

					eMM_MaterialDocument.setDataBillKey("WMSIntegration");

					// Reloads the same code into the shared variable; the header keeps the ID it
					// was given before the loop.
					tcode = T_Code.loader(_context).loadByCode("WMSIntegration");
					eMM_MaterialDocument.setTCodeID(tcode.getID());

				}
			}
			// Steps two entries at a time so each iteration consumes one sender-receiver pair.
			i += 2;
		}

		new MigoFormula(this.getMidContext());
		// All rows go through MigoFormula.modifyMaterialDocument before the single save, so the
		// whole document is saved once through the Macro_MidSave() formula.
		MigoFormula.modifyMaterialDocument(entity);
		this.save(entity, "Macro_MidSave()");
	}

	/**
	 * 根据LRP单据创建盘点对应的物料凭证
	 */
	public void createPhysicalInventoryByLRP(List<WMSIntegration4PhysicalInventory> iWMSIntegration4PhysicalInventory)
			throws Throwable {
		// An empty list creates no document and saves nothing.
		if (iWMSIntegration4PhysicalInventory.size() == 0) {
			return;
		}

		DebugUtil.debug("根据LRP单据创建盘点对应的物料凭证 来源数据 " + iWMSIntegration4PhysicalInventory);

		MM_MSEG entity = newBillEntity(MM_MSEG.class);

		// As in the allocation builder, the header dates come from the first row only.
		Long documentDate = iWMSIntegration4PhysicalInventory.get(0).getPostingDate();
		entity.setHeadDocumentDate(documentDate);
		entity.setHeadPostingDate(documentDate);

		entity.setClientID(this.getMidContext().getClientID());
		entity.setCreator(this.getMidContext().getEnv().getUserID());
		entity.setCreateTime(ERPDateUtil.getNowTime());
		entity.setModifyTime(ERPDateUtil.getNowTime());

		T_Code tcode = T_Code.loader(_context).loadByCode("WMSIntegration");
		entity.setHeadTCodeID(tcode.getID());

		int seq = 1;

		for (WMSIntegration4PhysicalInventory iPhysicalInventory : iWMSIntegration4PhysicalInventory) {
			Long plantID = iPhysicalInventory.getPlantID();

			Long materialID = iPhysicalInventory.getMaterialID();
			BK_Material material = BK_Material.load(_context, materialID);
			Long baseUnitID = material.getBaseUnitID();

			Long postingDate = iPhysicalInventory.getPostingDate();
			BigDecimal value = iPhysicalInventory.getValue();// 入库数量为正 出库数量为负

			Long valuationTypeID = 0L;

			// The sign of the count value gives the direction and its absolute value gives the
			// quantity: -5 yields direction -1 with quantity 5, and 0 yields direction 0 with
			// quantity 0.
			int direction = value.signum();

			{
				EMM_MaterialDocument eMM_MaterialDocument = entity.newEMM_MaterialDocument();

				eMM_MaterialDocument.setSequence(seq++);
				eMM_MaterialDocument.setPlantID(plantID);

				eMM_MaterialDocument.setPostingDate(postingDate);

				eMM_MaterialDocument.setMaterialID(materialID);
				eMM_MaterialDocument.setBaseUnitID(baseUnitID);
				eMM_MaterialDocument.setBusinessUnitID(baseUnitID);
				eMM_MaterialDocument.setStorageLocationID(iPhysicalInventory.getStorageLocationID());

				eMM_MaterialDocument.setStoragePointID(0L);

				eMM_MaterialDocument.setStockType(iPhysicalInventory.getStockType());
				eMM_MaterialDocument.setSpecialIdentity(iPhysicalInventory.getSpecialIdentity());
				eMM_MaterialDocument.setIdentityID(iPhysicalInventory.getIdentityID());

				// Quantities are stored unsigned because the direction field already carries the
				// sign.
				eMM_MaterialDocument.setBaseQuantity(value.abs());
				eMM_MaterialDocument.setBusinessQuantity(value.abs());

				eMM_MaterialDocument.setOrder2BaseDenominator(1);// 换算因子 固定为 1
				eMM_MaterialDocument.setOrder2BaseNumerator(1);

				eMM_MaterialDocument.setValuationTypeID(valuationTypeID);

				eMM_MaterialDocument.setBatchCode(iPhysicalInventory.getBatchCode());

				Long moveType = 0L;
				if (moveType <= 0L) {
					throw new Exception("不能确定盘点的移动类型!");
				}
				MoveType sMoveType = MoveType.load(_context, moveType);

				eMM_MaterialDocument.setMoveTypeID(sMoveType.getID());

				// 入库数量为正 出库数量为负

				eMM_MaterialDocument.setDirection(direction);
				eMM_MaterialDocument.setIsReversalMoveType(sMoveType.getIsReversalMoveType());
				eMM_MaterialDocument.setGRBlockedStock(sMoveType.getGRBlockedStock());

				eMM_MaterialDocument.setIsAllowReverse(0);// 不允许冲销 false

				eMM_MaterialDocument.setSrcLRPBillID(iPhysicalInventory.getSrcLRPBillID());
				eMM_MaterialDocument.setSrcLRPBillDtlID(iPhysicalInventory.getSrcLRPDtlID());

				eMM_MaterialDocument.setDataBillKey("WMSIntegration");
				eMM_MaterialDocument.setTCodeID(tcode.getID());

				// Replaces the WMSIntegration key set two lines above, so each row is saved with
				// MM_PhysicalInventory.
				eMM_MaterialDocument.setDataBillKey("MM_PhysicalInventory");

				// Reassigns the shared tcode variable, so from the second row on the earlier
				// setTCodeID also receives the MI07 ID; the header was set before the loop and
				// keeps the WMSIntegration code.
				tcode = T_Code.loader(_context).loadByCode("MI07");
				eMM_MaterialDocument.setTCodeID(tcode.getID());
			}
		}

		new MigoFormula(this.getMidContext());
		MigoFormula.modifyMaterialDocument(entity);
		this.save(entity, "Macro_MidSave()");
	}

	/**
	 * 根据物料凭证创建LRP事务单据
	 */
	public void createLRPBillByMSEG() throws Throwable {

	}

	/**
	 * 根据外向交货单创建LRP事务单据
	 */
	public void createLRPBillByOutboundDelivery() throws Throwable {

	}

	/**
	 * 自动同步外向交货单
	 */
	public void autoCreateGoodsIssueByLRP(List<WMSIntegration4OutboundDelivery> iWMSIntegration4OutboundDeliveryList)
			throws Throwable {
		// Entries are processed in list order and each pick saves its delivery, so when one entry
		// throws, the entries before it have already gone through save and the rest are not
		// processed.
		for (WMSIntegration4OutboundDelivery iWMSIntegration4OutboundDelivery : iWMSIntegration4OutboundDeliveryList) {
			this.pickOutboundDelivery(iWMSIntegration4OutboundDelivery);
		}
	}

	// 拣配外向交货单
	private void pickOutboundDelivery(WMSIntegration4OutboundDelivery iWMSIntegration4OutboundDelivery)
			throws Throwable {
		// The detail line is picked out of the loaded delivery by its own ID, so changes to it are
		// saved with the delivery as a whole.
		Long billID = iWMSIntegration4OutboundDelivery.getBillID();
		SD_OutboundDelivery deliveryDataEntity = SD_OutboundDelivery.load(_context, billID);
		Long billDtlID = iWMSIntegration4OutboundDelivery.getBillDtlID();
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = deliveryDataEntity.esd_outboundDeliveryDtl(billDtlID);

		String wmStatus = outboundDeliveryDtl.getWMStatus();
		// A "_" status marks the line as outside WMS, and picking it is an error.
		if (wmStatus.equalsIgnoreCase("_")) {
			throw new Exception(
					"外向交货单 " + deliveryDataEntity.getDocumentNumber() + " 明细行 " + outboundDeliveryDtl.getSequence() + " 和WMS无关!");
		}
		// Any status other than C, compared ignoring case, enters picking; for example A, B or an
		// empty string. C falls through to the "already picked" error at the end.
		if (wmStatus.equalsIgnoreCase("A") || wmStatus.equalsIgnoreCase("B") || !wmStatus.equalsIgnoreCase("C")) {
			// The open quantity is business minus already picked; with 10 ordered and 4 picked,
			// need is 6, so an incoming 6 passes and 7 throws. The split path checks only this
			// total, not the sum of its split quantities.
			BigDecimal need = outboundDeliveryDtl.getBusinessQuantity().subtract(outboundDeliveryDtl.getPickedQuantity());
			BigDecimal picked_pick = iWMSIntegration4OutboundDelivery.getQuantity();
			if (picked_pick.compareTo(need) > 0) {
				throw new Exception("对于外向交货单-" + deliveryDataEntity.getDocumentNumber() + " 明细行-"
						+ outboundDeliveryDtl.getSequence() + ",此次拣配的数量(" + picked_pick + ")超过需要拣配数量(" + need + ")!");
			}

			// In split mode each split entry either removes an existing batch child line (reverse)
			// or appends a new child line for its batch.
			if (iWMSIntegration4OutboundDelivery.isSplit()) {
				int seq = 1;
				List<WMSIntegration4OutboundDeliverySplitInfo> splitList = iWMSIntegration4OutboundDelivery.getSplitList();
				for (WMSIntegration4OutboundDeliverySplitInfo iWMSIntegration4OutboundDeliverySplitInfo : splitList) {
					BigDecimal quantity = iWMSIntegration4OutboundDeliverySplitInfo.getSplitQuantity();
					String batchCode = iWMSIntegration4OutboundDeliverySplitInfo.getBatchCode();
					if (iWMSIntegration4OutboundDeliverySplitInfo.isReverse()) {
						List<ESD_OutboundDeliveryDtl> dtl_newList = deliveryDataEntity.esd_outboundDeliveryDtls();

						// Child lines are matched by parent detail ID and batch code, so a
						// reversal only finds children this method created for the same parent
						// line.
						List<ESD_OutboundDeliveryDtl> outboundDeliveryDtlList = EntityUtil.filter(dtl_newList,
								EntityUtil.toMap(new Object[] { "ParentMaterialBillDtlID", billDtlID, "BatchCode", batchCode }));

						// With exactly one match the child is deleted, the delivery is saved and
						// the method returns, so split entries after it are not processed; two or
						// more matches reach the exception with an empty message.
						if (outboundDeliveryDtlList.size() == 0) {
							throw new Exception("冲销的数据在源单不存在");
						} else if (outboundDeliveryDtlList.size() == 1) {

							deliveryDataEntity.deleteESD_OutboundDeliveryDtl(outboundDeliveryDtlList.get(0));
							this.save(deliveryDataEntity);
							return;
						}

						throw new Exception("");

					}

					DataTable rst = outboundDeliveryDtl.rst;
					Long oid = 0L;

					// The new child row is appended to the same table the parent row lives in,
					// with the parent's row index found by bookmark; the new entity then wraps the
					// last row, rst.size() - 1.
					ERPDataTableUtil.appendOneDtl(rst, rst, rst.getRowIndexByBookmark(outboundDeliveryDtl.getBookMark()));
					ESD_OutboundDeliveryDtl ESD_OutboundDeliveryDtl1 = new ESD_OutboundDeliveryDtl(_context, rst, oid, rst.size() - 1);// 新增明细
					ESD_OutboundDeliveryDtl1.setOverBatchSplitIndicator(0);
					// The item category is derived from the CHSP usage with the parent's category
					// as the higher level; a non-positive result stops processing with an error
					// before anything is saved.
					Long item_categoru_usage_id = SD_ItemCategoryUsage
							.loader(_context).loadByCode("CHSP").getID();
					ESD_OutboundDeliveryDtl1.setItemCategoryUsageID(item_categoru_usage_id);
					ESD_OutboundDeliveryDtl1.setItemCategoryHigherLevelItemID(outboundDeliveryDtl.getItemCategoryID());

					ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(this.getMidContext());
					Long itemCategoryID = itemCategoryFormula.getDefaultItemCategory4OutboundDelivery(
							deliveryDataEntity.getDeliveryBillingTypeID(), ESD_OutboundDeliveryDtl1.getItemCategoryGroupsID(),
							ESD_OutboundDeliveryDtl1.getItemCategoryUsageID(),
							ESD_OutboundDeliveryDtl1.getItemCategoryHigherLevelItemID());
					if (itemCategoryID <= 0L) {
						throw new Exception("项目类别确定出错，请检查基础数据!");
					}

					ESD_OutboundDeliveryDtl1.setItemCategoryID(itemCategoryID);

					// The OID passed to the constructor is 0 and is replaced here by a fresh auto
					// ID, so each child gets its own key.
					oid = getMidContext().getAutoID();
					ESD_OutboundDeliveryDtl1.setOID(oid);

					ESD_OutboundDeliveryDtl1.setParentMaterialBillDtlID(billDtlID);
					int subtotalLineNumberInterval = outboundDeliveryDtl.getSequence();
					ESD_OutboundDeliveryDtl1.setSequence(subtotalLineNumberInterval + 90000 + seq);

					// The split quantity is both ordered and picked on the child, so each child is
					// created fully picked with status C.
					ESD_OutboundDeliveryDtl1.setBusinessQuantity(quantity);
					ESD_OutboundDeliveryDtl1.setPickedQuantity(quantity);
					// 主单位数量
					UnitFormula unitformula = new UnitFormula(this.getMidContext());
					// The base quantity is converted from the business unit to the base unit
					// through the material's unit conversion.
					BigDecimal value = unitformula.getMaterialExValue(ESD_OutboundDeliveryDtl1.getMaterialID(),
							ESD_OutboundDeliveryDtl1.getBusinessUnitID(), ESD_OutboundDeliveryDtl1.getBaseUnitID(), quantity);
					ESD_OutboundDeliveryDtl1.setBaseQuantity(value);
					ESD_OutboundDeliveryDtl1.setPickedBaseQuantity(value);
					ESD_OutboundDeliveryDtl1.setBatchCode(batchCode);
					ESD_OutboundDeliveryDtl1.setWMStatus("C");// 外向交货明细中做拣配变为C
					ESD_OutboundDeliveryDtl1.setPickingStatus("C");// 拣选状态

					// The parent is flagged as split and its picking status follows its own picked
					// quantity, which this branch leaves unchanged: zero gives A, equal to ordered
					// gives C, below ordered gives B, and above ordered keeps the old status.
					outboundDeliveryDtl.setOverBatchSplitIndicator(1);
					if (outboundDeliveryDtl.getPickedQuantity().compareTo(BigDecimal.ZERO) == 0) {
						outboundDeliveryDtl.setPickingStatus("A");
					} else if (outboundDeliveryDtl.getPickedQuantity().compareTo(outboundDeliveryDtl.getBusinessQuantity()) == 0) {
						outboundDeliveryDtl.setPickingStatus("C");
					} else if (outboundDeliveryDtl.getPickedQuantity().compareTo(outboundDeliveryDtl.getBusinessQuantity()) < 0) {
						outboundDeliveryDtl.setPickingStatus("B");
					}

					seq++;
				}
				// A single save covers all appended children and parent changes.
				this.save(deliveryDataEntity);
				return;
			} else {
				// The increment is added to the running picked total, and picked base quantity is
				// recalculated from that total rather than from the increment alone.
				BigDecimal pickedQuantity = outboundDeliveryDtl.getPickedQuantity().add(picked_pick);
				outboundDeliveryDtl.setPickedQuantity(pickedQuantity);
				// 同时更新明细行的基本单位数量
				UnitFormula unitformula = new UnitFormula(this.getMidContext());
				BigDecimal value = unitformula.getMaterialExValue(outboundDeliveryDtl.getMaterialID(),
						outboundDeliveryDtl.getBusinessUnitID(), outboundDeliveryDtl.getBaseUnitID(), outboundDeliveryDtl.getPickedQuantity());
				outboundDeliveryDtl.setPickedBaseQuantity(value);

				// The line becomes B after each partial pick and C only on an exact match; with 10
				// ordered, picking 4 and then 3 leaves B at 7, and a further 3 reaches 10 and sets
				// C.
				outboundDeliveryDtl.setWMStatus("B");// 外向交货明细中做拣配变为B
				outboundDeliveryDtl.setPickingStatus("B");// 拣选状态
				if (outboundDeliveryDtl.getPickedQuantity().compareTo(outboundDeliveryDtl.getBusinessQuantity()) == 0) {
					outboundDeliveryDtl.setWMStatus("C");// 外向交货明细中拣配完成变为C
					outboundDeliveryDtl.setPickingStatus("C");// 拣选状态
				}
				this.save(deliveryDataEntity);
				return;
			}
		} else {
			// Reached only when the status is C, so a fully picked line is rejected instead of
			// being picked again.
			throw new Exception("外向交货单 " + deliveryDataEntity.getDocumentNumber() + " 明细行 " + outboundDeliveryDtl.getSequence()
					+ " 已经拣配完成，无需再拣配!");
		}
	}

	/**
	 * 自动同步内向交货单
	 */
	public void autoCreateGoodsIssueByLRPInBound(List<WMSIntegration4OutboundDelivery> iWMSIntegration4OutboundDeliveryList)
			throws Throwable {
		// Mirrors the outbound loop: each entry is picked and saved in turn, and a failure stops
		// the remaining entries.
		for (WMSIntegration4OutboundDelivery iWMSIntegration4OutboundDelivery : iWMSIntegration4OutboundDeliveryList) {
			this.pickInboundDelivery(iWMSIntegration4OutboundDelivery);
		}
	}

	// 拣配内向交货单
	private void pickInboundDelivery(WMSIntegration4OutboundDelivery iWMSIntegration4OutboundDelivery) throws Throwable {
		// Follows the same steps as the outbound picking, with inbound fields: children link
		// through ParentDeliveryDtlID and the split flag is IsBatchSplited.
		Long billID = iWMSIntegration4OutboundDelivery.getBillID();
		MM_InboundDelivery deliveryDataEntity = MM_InboundDelivery.load(_context, billID);
		Long billDtlID = iWMSIntegration4OutboundDelivery.getBillDtlID();
		EMM_InboundDeliveryDtl inboundDeliveryDtl = deliveryDataEntity.emm_inboundDeliveryDtl(billDtlID);

		String wmStatus = inboundDeliveryDtl.getWMStatus();
		if (wmStatus.equalsIgnoreCase("_")) {
			throw new Exception(
					"内向交货单 " + deliveryDataEntity.getDocumentNumber() + " 明细行 " + inboundDeliveryDtl.getSequence() + " 和WMS无关!");
		}
		// As on the outbound side, any status other than C enters picking and C falls to the error
		// at the end.
		if (wmStatus.equalsIgnoreCase("A") || wmStatus.equalsIgnoreCase("B") || !wmStatus.equalsIgnoreCase("C")) {
			BigDecimal need = inboundDeliveryDtl.getBusinessQuantity().subtract(inboundDeliveryDtl.getPickedQuantity());
			BigDecimal picked_pick = iWMSIntegration4OutboundDelivery.getQuantity();
			if (picked_pick.compareTo(need) > 0) {
				throw new Exception("对于内向交货单-" + deliveryDataEntity.getDocumentNumber() + " 明细行-"
						+ inboundDeliveryDtl.getSequence() + ",此次拣配的数量(" + picked_pick + ")超过需要拣配数量(" + need + ")!");
			}

			// Split entries work as on the outbound side: a reverse entry deletes the single
			// matching child and returns, and any other entry appends a fully picked child line.
			if (iWMSIntegration4OutboundDelivery.isSplit()) {
				int seq = 1;
				List<WMSIntegration4OutboundDeliverySplitInfo> splitList = iWMSIntegration4OutboundDelivery.getSplitList();
				for (WMSIntegration4OutboundDeliverySplitInfo iWMSIntegration4OutboundDeliverySplitInfo : splitList) {
					BigDecimal quantity = iWMSIntegration4OutboundDeliverySplitInfo.getSplitQuantity();
					String batchCode = iWMSIntegration4OutboundDeliverySplitInfo.getBatchCode();
					if (iWMSIntegration4OutboundDeliverySplitInfo.isReverse()) {
						List<EMM_InboundDeliveryDtl> dtl_newList = deliveryDataEntity.emm_inboundDeliveryDtls();

						// Children are matched by parent delivery line and batch code; an empty
						// match throws, and a single match is deleted and saved.
						List<EMM_InboundDeliveryDtl> outboundDeliveryDtlList = EntityUtil.filter(dtl_newList,
								EntityUtil.toMap(new Object[] { "ParentDeliveryDtlID", billDtlID, "BatchCode", batchCode }));

						if (outboundDeliveryDtlList.size() == 0) {
							throw new Exception("冲销的数据在源单不存在");
						} else if (outboundDeliveryDtlList.size() == 1) {

							deliveryDataEntity.deleteEMM_InboundDeliveryDtl(outboundDeliveryDtlList.get(0));
							this.save(deliveryDataEntity);
							return;
						}

						throw new Exception("");

					}

					// The child row is appended to the parent's own table and wrapped at the last
					// index, then given a fresh auto ID below.
					DataTable rst = inboundDeliveryDtl.rst;
					Long oid = 0L;

					ERPDataTableUtil.appendOneDtl(rst, rst, rst.getRowIndexByBookmark(inboundDeliveryDtl.getBookMark()));
					EMM_InboundDeliveryDtl EMM_InboundDeliveryDtl1 = new EMM_InboundDeliveryDtl(_context, rst, oid, rst.size() - 1);// 新增明细
					EMM_InboundDeliveryDtl1.setIsBatchSplited(0);
					Long item_categoru_usage_id = SD_ItemCategoryUsage
							.loader(_context).loadByCode("CHSP").getID();
					EMM_InboundDeliveryDtl1.setItemCategoryUsageID(item_categoru_usage_id);
					EMM_InboundDeliveryDtl1.setHigherLevelItemCategoryID(inboundDeliveryDtl.getItemCategoryID());

					ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(this.getMidContext());
					Long itemCategoryID = itemCategoryFormula.getDefaultItemCategory4OutboundDelivery(
							deliveryDataEntity.getDeliveryBillingTypeID(), EMM_InboundDeliveryDtl1.getItemCategoryGroupID(),
							EMM_InboundDeliveryDtl1.getItemCategoryUsageID(),
							EMM_InboundDeliveryDtl1.getHigherLevelItemCategoryID());
					if (itemCategoryID <= 0L) {
						throw new Exception("项目类别确定出错，请检查基础数据!");
					}

					EMM_InboundDeliveryDtl1.setItemCategoryID(itemCategoryID);

					oid = getMidContext().getAutoID();
					EMM_InboundDeliveryDtl1.setOID(oid);

					// Sequence numbers follow the outbound rule: parent sequence plus 90000 plus
					// the split position.
					EMM_InboundDeliveryDtl1.setParentDeliveryDtlID(billDtlID);
					int subtotalLineNumberInterval = inboundDeliveryDtl.getSequence();
					EMM_InboundDeliveryDtl1.setSequence(subtotalLineNumberInterval + 90000 + seq);

					EMM_InboundDeliveryDtl1.setBusinessQuantity(quantity);
					EMM_InboundDeliveryDtl1.setPickedQuantity(quantity);
					// 主单位数量
					UnitFormula unitformula = new UnitFormula(this.getMidContext());

					BigDecimal value = unitformula.getMaterialExValue(EMM_InboundDeliveryDtl1.getMaterialID(),
							EMM_InboundDeliveryDtl1.getBusinessUnitID(), EMM_InboundDeliveryDtl1.getBaseUnitID(), quantity);
					EMM_InboundDeliveryDtl1.setBaseQuantity(value);
					EMM_InboundDeliveryDtl1.setPickedBaseQuantity(value);
					EMM_InboundDeliveryDtl1.setBatchCode(batchCode);
					EMM_InboundDeliveryDtl1.setWMStatus("C");// 内向交货明细中做拣配变为C
					EMM_InboundDeliveryDtl1.setPickingStatus("C");// 拣选状态

					// The parent is marked split, and its picking status is set from its unchanged
					// picked quantity against the ordered quantity: A at zero, C when equal, B
					// when below.
					inboundDeliveryDtl.setIsBatchSplited(1);
					if (inboundDeliveryDtl.getPickedQuantity().compareTo(BigDecimal.ZERO) == 0) {
						inboundDeliveryDtl.setPickingStatus("A");
					} else if (inboundDeliveryDtl.getPickedQuantity().compareTo(inboundDeliveryDtl.getBusinessQuantity()) == 0) {
						inboundDeliveryDtl.setPickingStatus("C");
					} else if (inboundDeliveryDtl.getPickedQuantity().compareTo(inboundDeliveryDtl.getBusinessQuantity()) < 0) {
						inboundDeliveryDtl.setPickingStatus("B");
					}

					seq++;
				}
				this.save(deliveryDataEntity);
				return;
			} else {
				// Picked base quantity is recalculated from the new picked total, and the status
				// becomes C only on an exact match with the business quantity.
				BigDecimal pickedQuantity = inboundDeliveryDtl.getPickedQuantity().add(picked_pick);
				inboundDeliveryDtl.setPickedQuantity(pickedQuantity);
				// 同时更新明细行的基本单位数量

				UnitFormula unitformula = new UnitFormula(this._context);
				BigDecimal value = unitformula.getMaterialExValue(inboundDeliveryDtl.getMaterialID(),
						inboundDeliveryDtl.getBusinessUnitID(), inboundDeliveryDtl.getBaseUnitID(),
						inboundDeliveryDtl.getPickedQuantity());
				inboundDeliveryDtl.setPickedBaseQuantity(value);

				inboundDeliveryDtl.setWMStatus("B");// 内向交货明细中做拣配变为B
				inboundDeliveryDtl.setPickingStatus("B");// 拣选状态
				// Status C needs the picked total to equal the ordered quantity exactly.
				if (inboundDeliveryDtl.getPickedQuantity().compareTo(inboundDeliveryDtl.getBusinessQuantity()) == 0) {
					inboundDeliveryDtl.setWMStatus("C");// 内向交货明细中拣配完成变为C
					inboundDeliveryDtl.setPickingStatus("C");// 拣选状态
				}
				this.save(deliveryDataEntity);
				return;
			}
		} else {
			// Only a line already at status C reaches this error.
			throw new Exception("内向交货单 " + deliveryDataEntity.getDocumentNumber() + " 明细行 " + inboundDeliveryDtl.getSequence()
					+ " 已经拣配完成，无需再拣配!");
		}
	}

	/**
	 * 根据内向交货单创建LRP事务单据
	 */
	public void createLRPBillByInboundDelivery() throws Throwable {

	}

	/**
	 * 库存地点是否关联WM库房（仅在activateWMS()为真时检查）
	 */

	public boolean checkStorageLocationReleationWM(Long storageLocationID) throws Throwable {
		// A non-positive location ID gives false without loading anything.
		if (storageLocationID <= 0) {
			return false;
		}
		// Returns false unless activateWMS() is true, so the storeroom link is only looked up when
		// the activation flag equals 1.
		if (!this.activateWMS()) {
			return false;
		}

		List<EWM_Storeroom> WM_StoreroomSet = EWM_Storeroom.loader(this.getMidContext()).StorageLocation(storageLocationID)
				.loadList();
		// Any storeroom that references the storage location makes the result true; a null or
		// empty list gives false.
		if (null != WM_StoreroomSet && WM_StoreroomSet.size() > 0) {
			return true;
		}

		return false;
	}

}
