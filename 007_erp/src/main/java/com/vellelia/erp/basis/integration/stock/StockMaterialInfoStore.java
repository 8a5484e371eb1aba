/*
 * Builds and caches one stock material info object per normalized key within a document context.
 * addMaterialInfo first turns its raw IDs into a StockMaterialKey through buildKey. buildKey
 * resolves the valuation area from the plant, fills in a blank stock type, may take the sales
 * order line from a delivery line, and asks CommonIntegration for the final stock type. It then
 * checks that a valuation-area row exists, and falls back to a material-group key when it does
 * not. The chosen info class depends on the group ID and the stock type. Both caches are
 * insertion-ordered maps that this class only adds to.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存的物料值
 */
public class StockMaterialInfoStore {

	private final RichDocumentContext context;

	private final Map<StockMaterialKey, IStockMaterialInfo> materialInfoCache;

	private final Map<StockMaterialKey, EGS_MaterialValuationArea> valuationAreaCache;

	/**
	 * size is only the initial capacity of both caches; they grow past it as needed.
	 */
	public StockMaterialInfoStore(RichDocumentContext context, int size) {
		this.context = context;
		this.materialInfoCache = new LinkedHashMap<>(size);
		this.valuationAreaCache = new LinkedHashMap<>(size);
	}

	private EGS_MaterialValuationArea loadValuationArea(StockMaterialKey key) throws Throwable {
		if (key == null) {
			return null;
		}
		// containsKey is used instead of a null check on get, so a missing row is cached as null
		// and is not queried again for the same key.
		if (this.valuationAreaCache.containsKey(key)) {
			return this.valuationAreaCache.get(key);
		}
		// The material ID is matched against the row's SOID, together with the valuation area and
		// valuation type of the key.
		EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.loader(context).SOID(key.getMaterialID()).ValuationAreaID(key.getValuationAreaID()).GlobalValuationTypeID(key.getValuationTypeID()).load();

		this.valuationAreaCache.put(key, valuationArea);
		return valuationArea;
	}

	/**
	 * 获取或创建物料信息
	 */
	public IStockMaterialInfo addMaterialInfo(Long plantId, Long materialID, Long materialGroupID, String valuationStock, Long valuationTypeID, Long wbsElementID, Long saleOrderDtlOID, Long outboundDeliveryDtlOID) throws Throwable {
		// Lookup uses the normalized key, so different raw inputs that normalize to equal keys
		// share one cached instance.
		StockMaterialKey key = buildKey(plantId, materialID, materialGroupID, valuationStock, valuationTypeID, wbsElementID, saleOrderDtlOID, outboundDeliveryDtlOID);
		IStockMaterialInfo materialInfo = materialInfoCache.get(key);
		if (materialInfo != null) {
			return materialInfo;
		}

		String stock = key.getValuationStock();
		// A positive group ID takes priority. For example, material 5 with group 0 and no
		// valuation-area row gets a group key of 0 with stock "", which falls through every branch
		// to the error below.
		if (key.getMaterialGroupID() > 0L) {
			materialInfo = new StockMaterialInfo_Group(context, key);
		}
		else if ("Q".equalsIgnoreCase(stock)) {
			materialInfo = new StockMaterialInfo_QBEW(context, key);
		}
		else if ("_".equalsIgnoreCase(stock)) {
			materialInfo = new StockMaterialInfo_MBEW(context, key);
		}
		else if ("E".equalsIgnoreCase(stock) || "T".equalsIgnoreCase(stock)) {
			materialInfo = new StockMaterialInfo_EBEW(context, key);
		}
		else {
			MessageFacade.throwException("STOCKMATERIALINFOSTORE000");
		}
		this.materialInfoCache.put(key, materialInfo);
		return materialInfo;
	}

	private StockMaterialKey buildKey(Long plantId, Long materialID, Long materialGroupID, String valuationStock, Long valuationTypeID, Long wbsElementID, Long saleOrderDtlOID, Long outboundDeliveryDtlOID) throws Throwable {
		// At least one of material and group must be positive; unboxing means none of the Long
		// arguments may be null.
		if (materialGroupID <= 0L && materialID <= 0L) {
			// 不合法
			MessageFacade.throwException("STOCKMATERIALINFOSTORE000");
		}
		if (materialID > 0L) {
			// 物料库存类型为空时，按传入的OID确定
			if (StringUtil.isBlankOrNull(valuationStock)) {
				// For a blank stock type the order is: a sales order line gives "E", otherwise a
				// WBS element gives "Q", otherwise ordinary stock "_".
				if (saleOrderDtlOID > 0L) {
					valuationStock = "E";
				}
				else if (wbsElementID > 0L) {
					valuationStock = "Q";
				}
				else {
					valuationStock = "_";
				}
			}
			Long valuationAreaID = StockSettingValue.getValuationAreaIDByPlantID(this.context, plantId);

			// E库存未指定销售订单行时取WBS参数值；否则有交货单行时按交货单取来源销售订单行
			if (saleOrderDtlOID <= 0L && "E".equalsIgnoreCase(valuationStock)) {
				saleOrderDtlOID = wbsElementID;
			}
			else if (outboundDeliveryDtlOID > 0L && saleOrderDtlOID <= 0L) {
				// loadNotNull means the delivery line must exist; its source sales order line
				// becomes the key's line.
				saleOrderDtlOID = ESD_OutboundDeliveryDtl.loader(this.context).OID(outboundDeliveryDtlOID).loadNotNull().getSrcSaleOrderDtlOID();
			}

			// The stock type can be changed here, and the key below is built from the returned
			// value, not from the value passed in.
			valuationStock = CommonIntegration.getValuationStock(this.context, materialID, valuationAreaID, valuationTypeID, valuationStock, wbsElementID, saleOrderDtlOID);
			StockMaterialKey tmpKey = new StockMaterialKey(materialID, valuationAreaID, valuationTypeID, valuationStock, saleOrderDtlOID, wbsElementID);
			// Without a valuation-area row for this material key, control falls through to the
			// group key.
			if (this.loadValuationArea(tmpKey) != null) {
				return tmpKey;
			}
		}
		return new StockMaterialKey(materialGroupID);
	}
}
