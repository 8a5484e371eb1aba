/*
 * Builds and maintains a shipment document from outbound deliveries. It resolves a route from
 * customer and shipping-point transport zones and opens a new shipment from the IDs chosen on a
 * creator form. It adds deliveries under business locks and mirrors their items into two
 * non-persistent grids, a delivery-item grid and a split grid. It writes edited split quantities
 * back to the source deliveries and to new copies of them, and pushes transport-plan status,
 * picking and goods-issue posting out to the deliveries. Every public method re-parses the
 * shipment from the shared _context document rather than keeping state in fields.
 * copyOutboundItemToGrid fills the grid rows whose original values splitQuantity subtracts from,
 * and the split rows that splitQuantity maintains are later consumed by processSplitBill.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_RouteDeterminationDetail;
import com.vellelia.erp.billentity.ESD_ShipmentDeliveryDtl;
import com.vellelia.erp.billentity.ESD_ShipmentRoute;
import com.vellelia.erp.billentity.ESD_ShippingPoint;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_Shipment;
import com.vellelia.erp.billentity.SD_ShipmentCreater;
import com.vellelia.erp.billentity.SD_ShipmentDeliveryDtlGrid_NODB;
import com.vellelia.erp.billentity.SD_ShipmentDeliverySplitGridRow_NODB;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.sd.SDCommonFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields of its own. Each call reads and writes the document carried by the inherited
 * _context, so several of these methods act on the same shipment within one request.
 */
public class ShipmentFormula extends EntityContextAction {

	/**
	 * 装运公式构造函数
	 * 
	 * @param context
	 */
	public ShipmentFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 通过客户，装运点，装运条件和运输组来决定路径
	 * 
	 * @param customerID
	 * @param shippingPointID
	 * @param shippingConditionID
	 * @param transportationGroupID
	 * @return
	 * @throws Throwable
	 */
	public Long getShipmentRouteID(Long customerID, Long shippingPointID,
			Long shippingConditionID, Long transportationGroupID)
			throws Throwable {
		// A missing route is reported as 0L, never null. Any zero argument, or a customer or
		// shipping point without a transport zone, returns 0 before the route table is queried.
		Long shipmentRouteID = 0L;
		// Arguments are compared with equals, so a null ID throws NullPointerException instead of
		// returning 0.
		if (customerID.equals(0L) || shippingPointID.equals(0L)
				|| shippingConditionID.equals(0L)
				|| transportationGroupID.equals(0L)) {
			return shipmentRouteID;
		}
		// 查询BK_Customer实体获取运输区域ID
		BK_Customer bK_Customer = BK_Customer.load(this._context, customerID);
		// The customer's zone becomes the end of the route lookup, while the shipping point's zone
		// (below) becomes the start.
		Long transportationZoneID = bK_Customer.getTransportationZoneID();
		if (transportationZoneID.equals(0L)) {
			return shipmentRouteID;
		}

		// 查询装运点实体
		ESD_ShippingPoint esd_shippingPoint = ESD_ShippingPoint.load(
				this._context, shippingPointID);
		Long transportationZone = esd_shippingPoint.getTransportationZoneID();
		if (transportationZone.equals(0L)) {
			return shipmentRouteID;
		}

		// 加载路径决定详细信息
		ESD_RouteDeterminationDetail esd_routeDeterminationDetail = ESD_RouteDeterminationDetail
				.loader(_context)
				.StartTransportationZoneID(transportationZone)
				.EndTransportationZoneID(transportationZoneID)
				.ShippingConditionID(shippingConditionID)
				.TransportationGroupID(transportationGroupID).load();
		// The loader returns null when no row matches all four keys, so the initial 0L is
		// returned.
		if (esd_routeDeterminationDetail != null) {
			shipmentRouteID = esd_routeDeterminationDetail
					.getShipmentRouteID();
		}
		return shipmentRouteID;
	}

	/**
	 * 由交货单生成装运方法
	 * 
	 * @throws Throwable
	 */
	public void createShipmentBill() throws Throwable {
		// Reads the comma-separated delivery IDs picked on the creator form. A blank selection
		// opens nothing.
		SD_ShipmentCreater creater = SD_ShipmentCreater.parseEntity(_context);
		String selectDeliverySOIDs = creater.getSelectDeliverySOIDs();
		if (StringUtil.isBlankOrNull(selectDeliverySOIDs)) {
			return;
		}
		// Only the header values and the raw ID string are placed on the new shipment.
		// addOutboundDeliverys clears that same string field after it has added deliveries.
		SD_Shipment shipment = this.newBillEntity(SD_Shipment.class);
		shipment.setShipmentTypeID(creater.getShipmentTypeID());
		shipment.setTransPlanPointID(creater.getTransPlanPointID());
		shipment.setSelectDeliverySOIDs(selectDeliverySOIDs);

		SDCommonFormula.showBillForm(_context, shipment);
	}

	/**
	 * 添加交货单
	 * 
	 * @param soids
	 * @throws Throwable
	 */
	public void addOutboundDeliverys(String soids) throws Throwable {
		// soids is a comma-separated list of outbound delivery SOIDs, and each element is
		// converted with TypeConvertor.toLong.
		if (StringUtil.isBlankOrNull(soids)) {
			return;
		}
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		String[] strSoidsArr = soids.split(",");
		// 检查交货单是否可以添加到本装运，提前执行检查可以保证在获取明细数据时不需要在回滚锁了
		for (int i = 0; i < strSoidsArr.length; i++) {
			// This first pass only validates and throws on the first rejected delivery. The
			// delivery is rejected if its transport-plan status is "_" or "C", if it already has a
			// row in this shipment, or if its shipping point differs from that of any delivery
			// already in the shipment.
			Long soid = TypeConvertor.toLong(strSoidsArr[i]);
			ESD_OutboundDeliveryHead alreadyExistDelivery = ESD_OutboundDeliveryHead
					.load(_context, soid);
			if (alreadyExistDelivery.getTransPlanStatus().equalsIgnoreCase("_")) {
				MessageFacade.throwException("SHIPMENTFORMULA000",
						new Object[] { alreadyExistDelivery.getDocumentNumber() });
			} else if (alreadyExistDelivery.getTransPlanStatus()
					.equalsIgnoreCase("C")) {
				MessageFacade.throwException("SHIPMENTFORMULA001",
						new Object[] { alreadyExistDelivery.getDocumentNumber() });
			}

			List<ESD_ShipmentDeliveryDtl> shipmentDelivery = shipment
					.esd_shipmentDeliveryDtls();
			// With an empty shipment there is nothing to compare against, so the first delivery
			// added fixes the shipping point that later additions must match.
			if (shipmentDelivery.size() > 0) {
				for (ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl : shipmentDelivery) {
					if (soid.equals(esd_shipmentDeliveryDtl
							.getOutboundDeliverySOID())) {
						MessageFacade.throwException("SHIPMENTFORMULA002",
								new Object[] { alreadyExistDelivery
										.getDocumentNumber() });
					}

					ESD_OutboundDeliveryHead checkOutboundDelivery = ESD_OutboundDeliveryHead
							.load(_context, esd_shipmentDeliveryDtl.getOutboundDeliverySOID());
					if (!alreadyExistDelivery
							.getShippingPointID()
							.equals(checkOutboundDelivery.getShippingPointID())) {
						MessageFacade.throwException("SHIPMENTFORMULA003",
								new Object[] { alreadyExistDelivery
										.getDocumentNumber() });
					}
				}
			}
		}

		// 添加交货单明细，直接Load交货单
		for (int i = 0; i < strSoidsArr.length; i++) {
			Long soid = TypeConvertor.toLong(strSoidsArr[i]);
			SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(
					this._context, soid);
			// The write lock is taken before the row is built. rollbackLockFlag stays true until
			// every step of this iteration has succeeded.
			addDeliveryBusinessLock(outboundDelivery);

			boolean rollbackLockFlag = true;
			try {
				ESD_ShipmentDeliveryDtl shipmentDeliveryDtl = shipment
						.newESD_ShipmentDeliveryDtl();

				shipmentDeliveryDtl.setOutboundDeliverySOID(soid);
				shipmentDeliveryDtl.setOutboundDeliveryDocNo(outboundDelivery
						.getDocumentNumber());

				shipmentDeliveryDtl.setSrcFormKey("SD_OutboundDelivery");
				shipmentDeliveryDtl.setSrcSOID(soid);
				
				List<ESD_OutboundDeliveryDtl> details = outboundDelivery.esd_outboundDeliveryDtls();
				// The detail row points at the delivery's first item, so a delivery must have at
				// least one item. With an empty item list, get(0) throws IndexOutOfBoundsException
				// and the finally block releases the locks.
				shipmentDeliveryDtl.setSrcOID(details.get(0).getOID());

				Long shipmentRouteID = outboundDelivery.getShipmentRouteID(); // 取路径对应的其他属性
				// The header route and forwarding agent are taken from the first delivery whose
				// values reach them while they are still 0. Later deliveries never overwrite them.
				if (shipment.getShipmentRouteID().equals(0L)) {
					shipment.setShipmentRouteID(shipmentRouteID);
				}

				// Start and end points come from the route stored on this delivery, which can
				// differ from the route on the shipment header.
				ESD_ShipmentRoute route = ESD_ShipmentRoute.load(_context,
						shipmentRouteID);
				shipmentDeliveryDtl.setStartPointID(route
						.getPointOfDepartureID());
				shipmentDeliveryDtl.setEndPointID(route.getDestinationpointID());
				if (shipment.getForwardingAgentID().equals(0L)) {
					shipment.setForwardingAgentID(route.getServiceAgentID());
				}
				// The posting date defaults to the delivery's actual goods-issue date. It falls
				// back to today when that date is 0.
				Long postingDate = outboundDelivery.getActualGIDate();
				if(postingDate.equals(0L)) {
					postingDate = ERPDateUtil.getNowDateLong();
				}
				shipmentDeliveryDtl
						.setPostingDate_NODB(postingDate);
				shipmentDeliveryDtl.setPickingStatus_NODB(outboundDelivery
						.getPickStatus());
				shipmentDeliveryDtl.setDeliveryStatus_NODB(outboundDelivery
						.getDeliveryStatus());

				// Appends the delivery's items to the item grid. That method re-parses the same
				// shipment from _context.
				showDeliveryBillDetailData(outboundDelivery);

				// Reached only when the row and its grid rows were built without an exception.
				rollbackLockFlag = false;
			} catch (Exception e) {
				throw e;
			} finally {
				// On failure, locks are released for every ID from index 0 up to the failing one.
				// For example, a failure at i = 2 unlocks soids[0], soids[1] and soids[2],
				// including those taken in earlier iterations of this call.
				if (rollbackLockFlag) {
					for (int rollbackIdx = 0; rollbackIdx <= i; rollbackIdx++) {
						this.releaseDeliveryBusinessLock(TypeConvertor
								.toLong(strSoidsArr[rollbackIdx]));
					}
				}
			}
		}
		// Clears the selection string once all listed deliveries have been added.
		shipment.setSelectDeliverySOIDs("");
	}

	/**
	 * 将交货单数据复制数据放置到明细表格中
	 * 
	 * 注意：本方法不检查交货单是否可以添加到装运单中
	 * 
	 * @param delivery
	 * @throws Throwable
	 */
	public void showDeliveryBillDetailData(SD_OutboundDelivery delivery)
			throws Throwable {
		// Nothing is added for a null delivery or for one whose header status is "_".
		if (delivery == null
				|| delivery.getTransPlanStatus().equalsIgnoreCase("_")) {
			return;
		}

		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		List<ESD_OutboundDeliveryDtl> deliveryItms = delivery
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl esd_outboundDeliveryDtl : deliveryItms) {
			// 忽略子项目
			if (esd_outboundDeliveryDtl.getIsOverBatchSplitIndicator() == 1) {
				// Items with IsOverBatchSplitIndicator 1 get no grid row. The items shown are then
				// the ones that processSplitBill and splitQuantity can edit.
				continue;
			}
			if (esd_outboundDeliveryDtl.getTransPlanStatus().equalsIgnoreCase(
					"_")) {
				// Items whose own transport-plan status is "_" are left out, even when the header
				// passed the check above.
				continue;
			}
			// Adds one grid row for each remaining item. copyOutboundItemToGrid fills both the
			// editable values and their original copies.
			SD_ShipmentDeliveryDtlGrid_NODB shipmentDeliveryDtlGrid = shipment
					.newSD_ShipmentDeliveryDtlGrid_NODB();
			this.copyOutboundItemToGrid(shipmentDeliveryDtlGrid,
					esd_outboundDeliveryDtl);
		}
	}

	/**
	 * 从列表中删除交货单
	 * 
	 * @param outboundDeliveryID
	 * @throws Throwable
	 */
	public void deleteOutboundDelivery(Long outboundDeliveryID)
			throws Throwable {
		// Collects the OIDs of the removed item-grid rows, because split rows refer to their
		// source grid row through OS_SrcOID.
		List<Long> deleteDeliveryOIDs = new ArrayList<Long>();
		// 移除交货单明细
		DataTable deliveryDetailGridTable = this.getDocument().getDataTable(
				"SD_ShipmentDeliveryDtlGrid_NODB");
		if (deliveryDetailGridTable.size() > 0) {
			// Walks backwards so that deleting row i does not shift rows that have not been
			// visited yet.
			for (int i = deliveryDetailGridTable.size() - 1; i >= 0; i--) {
				Long soid = deliveryDetailGridTable.getLong(i,
						"OD_OutboundDeliverySOID");
				if (soid.equals(outboundDeliveryID)) {
					deleteDeliveryOIDs.add(deliveryDetailGridTable.getLong(i,
							"OID"));
					deliveryDetailGridTable.delete(i);
				}
			}
			// The table is flagged as changed whenever it had rows, even if none of them belonged
			// to this delivery.
			this.getDocument()
					.addDirtyTableFlag("SD_ShipmentDeliveryDtlGrid_NODB");
		}
		// 移除拆分明细
		if (deleteDeliveryOIDs.size() > 0) {
			DataTable deliverySplitGridTable = this.getDocument()
					.getDataTable("SD_ShipmentDeliverySplitGridRow_NODB");
			if (deliverySplitGridTable.size() > 0) {
				for (int i = deliverySplitGridTable.size() - 1; i >= 0; i--) {
					Long opid = deliverySplitGridTable.getLong(i, "OS_SrcOID");
					if (deleteDeliveryOIDs.contains(opid)) {
						deliverySplitGridTable.delete(i);
					}
				}
				this.getDocument().addDirtyTableFlag(
						"SD_ShipmentDeliverySplitGridRow_NODB");
			}
		}
		// Only the two grids and the lock change here. The lock is released even when no grid row
		// matched the delivery.
		this.releaseDeliveryBusinessLock(outboundDeliveryID);
	}

	/**
	 * 处理货物成本计算状态
	 * 
	 * @throws Throwable
	 */
	public void processCostCalculationStatus() throws Throwable {
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		List<ESD_ShipmentDeliveryDtl> shipmentDtls = shipment
				.esd_shipmentDeliveryDtls();

		// Becomes "A" as soon as any detail row has IsCostRelevance 1; otherwise it stays "_". An
		// empty detail list also yields "_".
		String costCalculationStatus = "_";
		for (ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl : shipmentDtls) {
			if (esd_shipmentDeliveryDtl.getIsCostRelevance() == 1) {
				costCalculationStatus = "A";
				break;
			}
		}
		shipment.setCostCalculationStatus(costCalculationStatus);
	}

	/**
	 * 实际处理拆分
	 * 
	 * @throws Throwable
	 */
	public void processSplitBill() throws Throwable {
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		// Without any split rows nothing is written, not even the quantity edits on the item grid.
		if (shipment.sd_shipmentDeliverySplitGridRow_NODBs().size() == 0) {
			return;
		}
		
		List<SD_ShipmentDeliveryDtlGrid_NODB> detailGrids = shipment.sd_shipmentDeliveryDtlGrid_NODBs();
		// First pass: write the quantities left after splitting back onto the source deliveries.
		// Rows without a split quantity are skipped.
		SD_OutboundDelivery delivery = null;
		for (SD_ShipmentDeliveryDtlGrid_NODB detailGrid : detailGrids) {
			// 未发生拆分不做处理
			if(detailGrid.getOD_SplitQuantity().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			// 首次为null，后续只要交货单不一样，就替换原交货单
			if(delivery == null || !delivery.getOID().equals(detailGrid.getOD_OutboundDeliverySOID())) {
				// 只要有切换就需要保存原交货单
				if (delivery != null) {
					// The previously loaded delivery is saved before another one is loaded. The
					// last loaded delivery is saved after the loop.
					save(delivery);
				}
				delivery = SD_OutboundDelivery.load(_context, TypeConvertor.toLong(detailGrid.getOD_OutboundDeliverySOID()));
			}
			
			ESD_OutboundDeliveryDtl outboundDeliveryDtl = delivery.esd_outboundDeliveryDtl(TypeConvertor.toLong(detailGrid.getOD_OutboundDeliveryOID()));
			// 删除交货单明细
			if (detailGrid.getOD_Quantity().compareTo(BigDecimal.ZERO) == 0) {
				delivery.deleteESD_OutboundDeliveryDtl(outboundDeliveryDtl);
				continue;
			}
			// Quantity, picked quantity, weight and volume all take the values edited in the grid.
			outboundDeliveryDtl.setQuantity(detailGrid.getOD_Quantity());
			outboundDeliveryDtl.setPickQuantity(detailGrid.getOD_PickedQuantity());
			outboundDeliveryDtl.setGrossWeight(detailGrid.getOD_Weight());
			outboundDeliveryDtl.setVolume(detailGrid.getOD_Volume());
		}
		save(delivery);

		// Second pass: one new delivery is created for each distinct source delivery number in the
		// split grid. Later split rows with the same number reuse it.
		Hashtable<String, SD_OutboundDelivery> newOutboundDeliveryHT = new Hashtable<String, SD_OutboundDelivery>();
		List<SD_ShipmentDeliverySplitGridRow_NODB> splitGrids = shipment.sd_shipmentDeliverySplitGridRow_NODBs();
		for (SD_ShipmentDeliverySplitGridRow_NODB splitGrid : splitGrids) {
			if(newOutboundDeliveryHT.containsKey(splitGrid.getOS_SrcOutboundDeliveryNum())) {
				continue;
			}
			SD_ShipmentDeliveryDtlGrid_NODB srcDetailGrid = shipment.sd_shipmentDeliveryDtlGrid_NODB(TypeConvertor.toLong(splitGrid.getOS_SrcOID()));
			// The source is loaded after the first pass has saved, so the copy starts from the
			// reduced quantities. Split items are then overwritten and other items deleted.
			SD_OutboundDelivery srcDelivery = SD_OutboundDelivery.load(_context, TypeConvertor.toLong(srcDetailGrid.getOD_OutboundDeliverySOID()));
			SD_OutboundDelivery newDelivery = SD_OutboundDelivery.parseDocument(new RichDocumentContext(this._context).copyDocument("SD_OutboundDelivery", srcDelivery.document));
			// The copy gets an empty document number and transport-plan status "A". It is keyed by
			// the source delivery number for the matching loop below.
			newDelivery.setDocumentNumber("");
			newDelivery.setTransPlanStatus("A");
			newOutboundDeliveryHT.put(splitGrid.getOS_SrcOutboundDeliveryNum(), newDelivery);
		}
		
		for(Map.Entry<String, SD_OutboundDelivery> entry : newOutboundDeliveryHT.entrySet()) {
			final String documentNumber = entry.getKey();
			final SD_OutboundDelivery outboundDelivery = entry.getValue();
			
			List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = outboundDelivery.esd_outboundDeliveryDtls();
			List<Long> toDeletePid = new ArrayList<Long>(); // 遍历结束后再删除，避免遍历中修改明细集合
			for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDeliveryDtls) {
				boolean notInSplitGridRowFlag = true;
				for (SD_ShipmentDeliverySplitGridRow_NODB splitGrid : splitGrids) {
					// An item is matched to a split row when the delivery number matches (ignoring
					// case) and the item sequence equals OS_SrcOutboundDeliveryItem, which holds
					// the item number as text. For example, split row ("80001234", "20") updates
					// item 20 of the copy of 80001234.
					if(documentNumber.equalsIgnoreCase(splitGrid.getOS_SrcOutboundDeliveryNum()) && outboundDeliveryDtl.getSequence() == TypeConvertor.toInteger(splitGrid.getOS_SrcOutboundDeliveryItem())) {
						outboundDeliveryDtl.setQuantity(splitGrid.getOS_Quantity());
						outboundDeliveryDtl.setPickQuantity(splitGrid.getOS_PickedQuantity());
						outboundDeliveryDtl.setGrossWeight(splitGrid.getOS_Weight());
						outboundDeliveryDtl.setVolume(splitGrid.getOS_Volume());
						outboundDeliveryDtl.setTransPlanStatus("A");
						notInSplitGridRowFlag = false;
					}
				}
				// Items that match no split row for this delivery are only marked here. They are
				// removed in the next loop.
				if(notInSplitGridRowFlag) {
					toDeletePid.add(outboundDeliveryDtl.getOID());
				}
			}
			for (Long pid : toDeletePid) {
				final ESD_OutboundDeliveryDtl peDummy = outboundDelivery.esd_outboundDeliveryDtl(pid);
				// An unmatched item with IsOverBatchSplitIndicator 0 is always deleted.
				if(peDummy.getIsOverBatchSplitIndicator() == 0) {
					outboundDelivery.deleteESD_OutboundDeliveryDtl(peDummy);
					continue;
				}
				// Any other unmatched item survives only while at least one item naming it as
				// parent is itself kept. For example, item 10 survives if its child item was
				// matched by a split row, but goes if that child is also in toDeletePid.
				boolean finded = false;
				for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDeliveryDtls) {
					if(outboundDeliveryDtl.getParentOutboundDeliveryDtlOID().equals(pid) ) {
						// 仅在其子节点没有在toDeletePid中才能算为真的在使用
						if(!toDeletePid.contains(outboundDeliveryDtl.getOID())) {
							finded = true;
							break;
						}
					}
				}
				if(!finded) {
					outboundDelivery.deleteESD_OutboundDeliveryDtl(peDummy);
				}
			}
			// Each new delivery is saved once all of its items have been adjusted.
			this.save(outboundDelivery);
		}
	}

	/**
	 * 通过拆分本拆分数量，确定将其余数分配给拆分明细表
	 * 
	 * @param gridRowOID
	 * @throws Throwable
	 */
	public void splitQuantity(Long gridRowOID) throws Throwable {
		// gridRowOID is the OID of a row in the item grid. It is also the value that split rows
		// keep in OS_SrcOID.
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		SD_ShipmentDeliveryDtlGrid_NODB shipmentDeliveryDtlGrid = shipment
				.sd_shipmentDeliveryDtlGrid_NODB(gridRowOID);
		ESD_OutboundDeliveryHead outb = ESD_OutboundDeliveryHead
				.load(_context, TypeConvertor
						.toLong(shipmentDeliveryDtlGrid.getOD_OutboundDeliverySOID()));
		// Splitting is refused once goods issue has been posted for the row's delivery.
		if (outb.getIsPostGoodsIssue() == 1) {
			MessageFacade.throwException("OUTBOUNDDELIVERYFORMULA013",
					new Object[] { outb.getDocumentNumber() });
		}

		// The picked quantity becomes the smaller of the original picked quantity and the edited
		// quantity. With 8 picked and a quantity of 5, the row keeps 5 and the split row gets 3.
		// With 4 picked and a quantity of 5, the row keeps 4 and the split row gets 0.
		BigDecimal pickedQ = shipmentDeliveryDtlGrid
				.getOD_SrcPickedQuantity()
				.subtract(shipmentDeliveryDtlGrid.getOD_Quantity())
				.compareTo(BigDecimal.ZERO) > 0 ? shipmentDeliveryDtlGrid
				.getOD_Quantity() : shipmentDeliveryDtlGrid
				.getOD_SrcPickedQuantity();
		shipmentDeliveryDtlGrid.setOD_PickedQuantity(pickedQ);

		List<SD_ShipmentDeliverySplitGridRow_NODB> shipmentDeliverySplitGridRows = shipment
				.sd_shipmentDeliverySplitGridRow_NODBs();
		SD_ShipmentDeliverySplitGridRow_NODB shipmentDeliverySplitGridRow_NODB = null;
		// There is at most one split row per item-grid row. It is found by comparing OS_SrcOID
		// with gridRowOID.
		for (SD_ShipmentDeliverySplitGridRow_NODB shipmentDeliverySplitGridRow : shipmentDeliverySplitGridRows) {
			Long srcGridRowOID = TypeConvertor
					.toLong(shipmentDeliverySplitGridRow.getOS_SrcOID());
			if (srcGridRowOID.equals(gridRowOID)) {
				shipmentDeliverySplitGridRow_NODB = shipmentDeliverySplitGridRow;
				break;
			}
		}
		// With no split row yet, one is created. Weight, volume and picked quantity are the
		// original value minus what stays on the row, while the quantity is taken as entered in
		// OD_SplitQuantity.
		if (shipmentDeliverySplitGridRow_NODB == null) {
			shipmentDeliverySplitGridRow_NODB = shipment
					.newSD_ShipmentDeliverySplitGridRow_NODB();
			shipmentDeliverySplitGridRow_NODB
					.setOS_SrcOutboundDeliveryNum(shipmentDeliveryDtlGrid
							.getOD_DeliveryDocumentNumber());
			shipmentDeliverySplitGridRow_NODB
					.setOS_SrcOutboundDeliveryItem(TypeConvertor.toString(shipmentDeliveryDtlGrid
							.getOD_DeliveryItem()));
			shipmentDeliverySplitGridRow_NODB
					.setOS_MaterialID(shipmentDeliveryDtlGrid.getOD_MaterialID());
			shipmentDeliverySplitGridRow_NODB
					.setOS_Quantity(shipmentDeliveryDtlGrid.getOD_SplitQuantity());
			shipmentDeliverySplitGridRow_NODB
					.setOS_PickedQuantity(shipmentDeliveryDtlGrid
							.getOD_SrcPickedQuantity().subtract(pickedQ));
			shipmentDeliverySplitGridRow_NODB.setOS_UnitID(shipmentDeliveryDtlGrid
					.getOD_UnitID());
			shipmentDeliverySplitGridRow_NODB
					.setOS_StorageLocationID(shipmentDeliveryDtlGrid
							.getOD_StorageLocationID());
			shipmentDeliverySplitGridRow_NODB
					.setOS_StoragePointID(shipmentDeliveryDtlGrid
							.getOD_StoragePointID());
			shipmentDeliverySplitGridRow_NODB
					.setOS_PlantID(shipmentDeliveryDtlGrid.getOD_PlantID());
			shipmentDeliverySplitGridRow_NODB.setOS_Weight(shipmentDeliveryDtlGrid
					.getOD_SrcWeight().subtract(
							shipmentDeliveryDtlGrid.getOD_Weight()));
			shipmentDeliverySplitGridRow_NODB
					.setOS_WeightUnitID(shipmentDeliveryDtlGrid.getOD_WeightUnitID());
			shipmentDeliverySplitGridRow_NODB.setOS_Volume(shipmentDeliveryDtlGrid
					.getOD_SrcVolume().subtract(
							shipmentDeliveryDtlGrid.getOD_Volume()));
			shipmentDeliverySplitGridRow_NODB
					.setOS_VolumeUnitID(shipmentDeliveryDtlGrid.getOD_VolumeUnitID());
			shipmentDeliverySplitGridRow_NODB
					.setOS_ShipToPartyID(shipmentDeliveryDtlGrid.getOD_ShipToPartyID());
			shipmentDeliverySplitGridRow_NODB
					.setOS_BatchCode(shipmentDeliveryDtlGrid.getOD_BatchCode());
			// Links the split row back to its grid row. processSplitBill and
			// deleteOutboundDelivery both rely on this link.
			shipmentDeliverySplitGridRow_NODB.setOS_SrcOID(TypeConvertor.toLong(shipmentDeliveryDtlGrid
					.getOD_OID()));
		} else if (shipmentDeliveryDtlGrid.getOD_SplitQuantity().compareTo(
				BigDecimal.ZERO) == 0) {
			// A split quantity set back to zero removes the existing split row. Without an
			// existing row, a new one is created whatever the split quantity is.
			shipment.deleteSD_ShipmentDeliverySplitGridRow_NODB(shipmentDeliverySplitGridRow_NODB);
		} else {
			// An existing split row has only its quantity, picked quantity, weight and volume
			// recomputed. The other copied attributes keep their first values.
			shipmentDeliverySplitGridRow_NODB
					.setOS_Quantity(shipmentDeliveryDtlGrid.getOD_SplitQuantity());
			shipmentDeliverySplitGridRow_NODB
					.setOS_PickedQuantity(shipmentDeliveryDtlGrid
							.getOD_SrcPickedQuantity().subtract(pickedQ));
			shipmentDeliverySplitGridRow_NODB
					.setOS_Weight(shipmentDeliveryDtlGrid.getOD_SrcWeight()
							.subtract(
									shipmentDeliveryDtlGrid.getOD_Weight()));
			shipmentDeliverySplitGridRow_NODB
					.setOS_Volume(shipmentDeliveryDtlGrid.getOD_SrcVolume()
							.subtract(
									shipmentDeliveryDtlGrid.getOD_Volume()));
		}

		// Both sort keys are ascending, so split rows stay grouped by source delivery number and
		// then by item.
		SortCriteria[] sortCriterias = new SortCriteria[] {
				new SortCriteria("OS_SrcOutboundDeliveryNum", true),
				new SortCriteria("OS_SrcOutboundDeliveryItem", true) };
		DataTable splitGridRowData = this
				.getDocument()
				.get("SD_ShipmentDeliverySplitGridRow_NODB");
		splitGridRowData.setSort(sortCriterias);
		splitGridRowData.sort();

		this.getDocument()
				.addDirtyTableFlag("SD_ShipmentDeliverySplitGridRow_NODB");
	}

	/**
	 * 设置过账日期的默认取值
	 * 
	 * @param currentOID
	 * @param outboundDeliveryID
	 * @return
	 * @throws Throwable
	 */
	public Long getDefultPostDate(Long currentOID, Long outboundDeliveryID)
			throws Throwable {
		// Returns 0 when either ID is 0. Otherwise it returns the delivery's actual goods-issue
		// date, or today when that date is 0.
		if (currentOID.equals(0L) || outboundDeliveryID.equals(0L)) {
			return 0L;
		}
		Long postDate = ERPDateUtil.getNowDateLong();
		ESD_OutboundDeliveryHead outb = ESD_OutboundDeliveryHead.load(
				this._context, outboundDeliveryID);
		if (!outb.getActualGIDate().equals(0L)) {
			postDate = outb.getActualGIDate();
		}
		SD_Shipment shipMent = SD_Shipment.parseEntity(_context);
		// As a side effect, the shipment detail row currentOID gets the delivery's current picking
		// and delivery status. The pick and post methods call this only for that refresh and
		// ignore the returned date.
		ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl = shipMent
				.esd_shipmentDeliveryDtl(currentOID);
		esd_shipmentDeliveryDtl.setPickingStatus_NODB(outb.getPickStatus());
		esd_shipmentDeliveryDtl.setDeliveryStatus_NODB(outb.getDeliveryStatus());
		return postDate;
	}

	/**
	 * 将交货单数据复制到交货单明细表格中
	 * 
	 * @param gridRow
	 * @param outboundItem
	 * @throws Throwable
	 */
	private void copyOutboundItemToGrid(
			SD_ShipmentDeliveryDtlGrid_NODB gridRow,
			ESD_OutboundDeliveryDtl outboundItem) throws Throwable {
		// OD_OID mirrors the grid row's own OID, which splitQuantity copies into OS_SrcOID and
		// deleteOutboundDelivery reads back through the OID column.
		gridRow.setOD_OID(TypeConvertor.toBigDecimal(gridRow.getOID()));
		gridRow.setOD_DeliveryDocumentNumber(outboundItem.getDocumentNumber());
		gridRow.setOD_DeliveryItem(TypeConvertor.toBigDecimal(outboundItem
				.getSequence()));
		gridRow.setOD_MaterialID(outboundItem.getMaterialID());
		// The Src copies of quantity, picked quantity, weight and volume hold the delivery's
		// original values. splitQuantity derives the remainders from them after the visible values
		// have been edited.
		gridRow.setOD_SrcQuantity(outboundItem.getQuantity());
		gridRow.setOD_PickedQuantity(outboundItem.getPickQuantity());
		gridRow.setOD_SrcPickedQuantity(outboundItem.getPickQuantity());
		gridRow.setOD_UnitID(outboundItem.getUnitID());
		gridRow.setOD_BatchCode(outboundItem.getBatchCode());
		gridRow.setOD_StorageLocationID(outboundItem.getStorageLocationID());
		gridRow.setOD_StoragePointID(outboundItem.getStoragePointID());
		gridRow.setOD_PlantID(outboundItem.getPlantID());
		gridRow.setOD_Weight(outboundItem.getGrossWeight());
		gridRow.setOD_SrcWeight(outboundItem.getGrossWeight());
		gridRow.setOD_WeightUnitID(outboundItem.getWeightUnitID());
		gridRow.setOD_Volume(outboundItem.getVolume());
		gridRow.setOD_SrcVolume(outboundItem.getVolume());
		gridRow.setOD_VolumeUnitID(outboundItem.getVolumeUnitID());
		gridRow.setOD_ShipToPartyID(outboundItem.getShipToPartyID());
		gridRow.setOD_OutboundDeliverySOID(TypeConvertor.toBigDecimal(outboundItem.getSOID()));
		gridRow.setOD_OutboundDeliveryOID(TypeConvertor.toBigDecimal(outboundItem.getOID()));
	}

	/**
	 * 界面初始化时加载相应交货单的数据
	 * 
	 * @throws Throwable
	 */
	public void showAllBillData() throws Throwable {
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		// The grids are rebuilt only when the document state is 0. In any other state the grids
		// are left as they are.
		if (getDocument().getState() != 0) {
			return;
		}
		// 显示交货单明细
		shipment.getDataTable("SD_ShipmentDeliveryDtlGrid_NODB").clear();
		shipment.getDataTable("SD_ShipmentDeliverySplitGridRow_NODB").clear();
		List<ESD_ShipmentDeliveryDtl> shipmentDeliveryDtls = shipment
				.esd_shipmentDeliveryDtls();
		for (ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl : shipmentDeliveryDtls) {
			SD_OutboundDelivery outbound = SD_OutboundDelivery.load(this._context, esd_shipmentDeliveryDtl.getOutboundDeliverySOID());
			this.showDeliveryBillDetailData(outbound);
		}
		this.getDocument().addDirtyTableFlag("SD_ShipmentDeliveryDtlGrid_NODB");
		this.getDocument()
				.addDirtyTableFlag("SD_ShipmentDeliverySplitGridRow_NODB");
	}

	/**
	 * 在尚未保存之前，锁定相应的交货单
	 * 
	 * @throws Throwable
	 */
	public void addLock4Bill() throws Throwable {
		// Locks every delivery referenced by the shipment. The matching release happens elsewhere,
		// for example in deleteOutboundDelivery.
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		List<ESD_ShipmentDeliveryDtl> shipmentDeliveryDtls = shipment
				.esd_shipmentDeliveryDtls();
		for (ESD_ShipmentDeliveryDtl esd_ShipmentDeliveryDtl : shipmentDeliveryDtls) {
			SD_OutboundDelivery delivery = SD_OutboundDelivery.load(_context,
					esd_ShipmentDeliveryDtl.getOutboundDeliverySOID());
			addDeliveryBusinessLock(delivery);
		}
	}

	/**
	 * 反馈交货单的状态给交货单
	 * 
	 * @throws Throwable
	 */
	public void feedBackOutboundDelivery() throws Throwable {
		DataTable shipmentDtl = this._context.getDocument().get(
				"ESD_ShipmentDeliveryDtl");
		// Show-deleted is switched on only for this loop and is restored afterwards.
		shipmentDtl.setShowDeleted(true);
		for (int i = 0; i < shipmentDtl.size(); i++) {
			int state = shipmentDtl.getState(i);
			Long sOID = shipmentDtl.getLong(i, "OutboundDeliverySOID");
			// Row state 1 sets the delivery to "C" and row state 3 sets it back to "A". Rows in
			// any other state leave their delivery untouched.
			if (state == 1) {
				this.setDeliveryTransPlanStatus(sOID, "C");
			} else if (state == 3) {
				this.setDeliveryTransPlanStatus(sOID, "A");
			}
		}
		shipmentDtl.setShowDeleted(false);
	}

	/**
	 * 删除前处理
	 * 
	 * @throws Throwable
	 */
	public void billDeletePreTriggers() throws Throwable {
		// Every delivery in the shipment is set back to status "A", each one through its own load
		// and save.
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		for (ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl : shipment
				.esd_shipmentDeliveryDtls()) {
			this.setDeliveryTransPlanStatus(
					esd_shipmentDeliveryDtl.getOutboundDeliverySOID(), "A");
		}
	}

	// 拣配，过账

	/**
	 * 拣配
	 * 
	 * @throws Throwable
	 */
	public void outboundDeliveryPick() throws Throwable {
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		for (ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl : shipment
				.esd_shipmentDeliveryDtls()) {
			// Only rows whose IsSelect flag is 1 are processed. Deliveries that are already posted
			// or fully picked ("C") are skipped as a whole.
			if (shipment.getIsSelect(esd_shipmentDeliveryDtl.getOID()) == 1) {
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(_context, esd_shipmentDeliveryDtl.getOutboundDeliverySOID());
				if (outboundDelivery.getIsPostGoodsIssue() == 1 || outboundDelivery.getPickStatus().equalsIgnoreCase("C")) {
					continue;
				}
				List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = outboundDelivery.esd_outboundDeliveryDtls();
				boolean isAutoDefaultPicked = false;
				// One ItemCategoryFormula is created per delivery. It decides whether the item
				// category allows a picked quantity.
				ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(_context);
				for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDeliveryDtls) {
					// 子明细，已处理拣配，未填写本地存货地点(不允许默认拣配量)
					if (outboundDeliveryDtl.getIsOverBatchSplitIndicator() == 1
							|| outboundDeliveryDtl.getPickStatus()
									.equalsIgnoreCase("C")
							|| outboundDeliveryDtl.getStorageLocationID().equals(0L)) {
						continue;
					}
					// 项目类别不允许拣配
					if(!itemCategoryFormula.pickedQuantityCellEnabledWhen(outboundDeliveryDtl.getItemCategoryID())) {
						continue;
					}
					outboundDeliveryDtl.setPickQuantity(outboundDeliveryDtl
							.getQuantity());
					isAutoDefaultPicked = true;
				}

				// The delivery is saved and the row's status fields refreshed only when at least
				// one item actually received a picked quantity.
				if (isAutoDefaultPicked) {
					directSave(outboundDelivery);
					this.getDefultPostDate(esd_shipmentDeliveryDtl.getOID(),
							esd_shipmentDeliveryDtl.getOutboundDeliverySOID());
				}
			}
		}
	}

	/**
	 * 交货单过账，包含货物发运
	 * 
	 * @throws Throwable
	 */
	public void outboundDeliveryPost() throws Throwable {
		SD_Shipment shipment = SD_Shipment.parseEntity(_context);
		for (ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl : shipment
				.esd_shipmentDeliveryDtls()) {
			if (shipment.getIsSelect(esd_shipmentDeliveryDtl.getOID()) == 1) {
				SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery
						.load(_context,
								esd_shipmentDeliveryDtl
										.getOutboundDeliverySOID());
				// Deliveries already posted are skipped, so running the post again only touches
				// the remaining selected ones.
				if(outboundDelivery.getIsPostGoodsIssue() == 1) {
					continue;
				}
				
				Long postingDate = esd_shipmentDeliveryDtl
						.getPostingDate_NODB();
				// A posting date of 0 on the row keeps the delivery's own actual goods-issue date.
				if (!postingDate.equals(0L)) {
					outboundDelivery.setActualGIDate(postingDate);
				}
				// The post is performed by evaluating the outbound-delivery post expression on the
				// delivery's own document. The second argument labels the evaluation with the
				// delivery number.
				String expression=OutboundDeliveryFormula.getOutboundDeliveryPostFormula(this._context);
				outboundDelivery.document.evaluate(expression,"OutboundDelivery Post:"+outboundDelivery.getDocumentNumber());
				this.getDefultPostDate(esd_shipmentDeliveryDtl.getOID(),
						esd_shipmentDeliveryDtl.getOutboundDeliverySOID());
			}
		}
	}

	/**
	 * 设置交货单运输状态
	 * 
	 * @param sOID
	 * @param status
	 * @throws Throwable
	 */
	private void setDeliveryTransPlanStatus(Long sOID, String status)
			throws Throwable {
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(
				this._context, sOID);
		// Nothing is saved when the header already has the requested status, compared without
		// regard to case.
		if (outboundDelivery.getTransPlanStatus().equalsIgnoreCase(status)) {
			return;
		}

		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = outboundDelivery
				.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl esd_outboundDeliveryDtl : outboundDeliveryDtls) {
			// 忽略不相关运输的明细
			if (esd_outboundDeliveryDtl.getTransPlanStatus().equalsIgnoreCase(
					"_")) {
				continue;
			}
			esd_outboundDeliveryDtl.setTransPlanStatus(status);
		}
		outboundDelivery.setTransPlanStatus(status);
		this.save(outboundDelivery);
	}

	/**
	 * 添加业务锁锁定交货单
	 * 
	 * @param outboundDelivery
	 * @throws Throwable
	 */
	private void addDeliveryBusinessLock(SD_OutboundDelivery outboundDelivery)
			throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(
				this._context);
		// Places a "W" lock on the delivery under the form key SD_OutboundDelivery.
		// releaseDeliveryBusinessLock uses the same key and mode.
		businessLockFormula.addLock("SD_OutboundDelivery",
				outboundDelivery.getOID(), "W");
	}

	/**
	 * 释放业务锁锁定交货单
	 * 
	 * @param soid
	 * @throws Throwable
	 */
	private void releaseDeliveryBusinessLock(Long soid) throws Throwable {
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(
				this._context);
		// Releases a lock by delivery SOID. addOutboundDeliverys calls this for rollback, and
		// deleteOutboundDelivery calls it when a delivery is removed.
		businessLockFormula.unLockByLockBillID("SD_OutboundDelivery", soid,
				"W");
	}
}
