/*
 * Master data for one material used by the ATP calculation: its procurement type, lead times, BOM
 * quantities and safety stock, keyed by material ID. The same fields move through three paths: the
 * full constructor or the setters, binary externalization, and XML attributes. On every path the
 * procurement code "F" maps to the external value 0 and any other string maps to the internal
 * value 1, while getPurType refuses the unset value -1.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Material extends KeyPairObject{
	
	/**
	 * 物料ID
	 */
	private String materialID;
	
	public Material() {
	}
	
	public Material(XMLPropertyBagBaseObject parent) {
		setParentItem(parent);
	}
	
	public Material(String materialID, String purType, int totalReplenishmentLeadTime, int plannedDeliveryTime, int goodsReceiptProcessingTime, int inHouseProductionTime, BigDecimal bomBaseQuantity, BigDecimal bomQuantity, BigDecimal safeStockQuantity) {
		this.materialID = materialID;
		// The comparison ignores case, and anything other than F, including E or an unknown code,
		// becomes in-house production; a null code throws.
		if(purType.equalsIgnoreCase(PurType_F)) {
			this.purType = PurType_0;
		} else {
			this.purType = PurType_1;
		}
		
		this.totalReplenishmentLeadTime = totalReplenishmentLeadTime;
		this.plannedDeliveryTime = plannedDeliveryTime;
		this.goodsReceiptProcessingTime = goodsReceiptProcessingTime;
		this.inHouseProductionTime = inHouseProductionTime;
		this.bomBaseQuantity = bomBaseQuantity;
		this.bomQuantity = bomQuantity;
		this.safeStockQuantity = safeStockQuantity;
	}
	
	/**
	 * 物料采购类型
	 * 0 : 外部采购
	 * 1 : 内部生产
	 * -1 : 未设置
	 */
	private int purType = -1;
	
	/**
	 * 外部采购
	 */
	public final static int PurType_0 = 0;
	/**
	 * The code read from and written to XML for external procurement, and the only string that
	 * maps to PurType_0.
	 */
	public final static String PurType_F = "F";
	
	/**
	 * 内部生产
	 */
	public final static int PurType_1 = 1;
	/**
	 * Written to XML for any type other than PurType_0; on reading, it simply falls into the
	 * branch for codes other than F.
	 */
	public final static String PurType_E = "E";
	
	/**
	 * 总补货提前期
	 */
	private int totalReplenishmentLeadTime;
	
	/**
	 * 计划交货时间
	 */
	private int plannedDeliveryTime;
	
	/**
	 * 收货处理时间
	 */
	private int goodsReceiptProcessingTime;
	
	/**
	 * 自制生产时间
	 */
	private int inHouseProductionTime;
	
	/**
	 * BOM基本数量
	 */
	private BigDecimal bomBaseQuantity;
	
	/**
	 * BOM数量
	 */
	private BigDecimal bomQuantity;
	
	/**
	 * 安全库存数量
	 */
	private BigDecimal safeStockQuantity;

	public String getMaterialID() {
		return materialID;
	}

	public int getPurType() throws Throwable {
		// -1 is the field's initial value, so a material built with the no-argument or parent
		// constructor and never given a type fails here; callers must handle the Throwable.
		if(purType == -1) {
			throw new Exception("请设置物料的特殊采购类型!");
		}
		return purType;
	}
	
	/**
	 * Uses the same mapping as the constructor: F in any case gives 0, and anything else gives 1.
	 */
	public void setPurType(String purType) {
		if(purType.equalsIgnoreCase(PurType_F)) {
			this.purType = PurType_0;
		} else {
			this.purType = PurType_1;
		}
	}

	public int getTotalReplenishmentLeadTime() {
		return totalReplenishmentLeadTime;
	}

	public void setTotalReplenishmentLeadTime(int totalReplenishmentLeadTime) {
		this.totalReplenishmentLeadTime = totalReplenishmentLeadTime;
	}

	public int getPlannedDeliveryTime() {
		return plannedDeliveryTime;
	}

	public void setPlannedDeliveryTime(int plannedDeliveryTime) {
		this.plannedDeliveryTime = plannedDeliveryTime;
	}

	public int getGoodsReceiptProcessingTime() {
		return goodsReceiptProcessingTime;
	}

	public void setGoodsReceiptProcessingTime(int goodsReceiptProcessingTime) {
		this.goodsReceiptProcessingTime = goodsReceiptProcessingTime;
	}

	public int getInHouseProductionTime() {
		return inHouseProductionTime;
	}

	public void setInHouseProductionTime(int inHouseProductionTime) {
		this.inHouseProductionTime = inHouseProductionTime;
	}

	public BigDecimal getSafeStockQuantity() {
		return safeStockQuantity;
	}

	public void setSafeStockQuantity(BigDecimal safeStockQuantity) {
		this.safeStockQuantity = safeStockQuantity;
	}

	@Override
	public String getKey() {
		// The key is the material ID alone; no other field takes part in it.
		return materialID;
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// The field order here is the wire format and must match readExternal step by step. The ID
		// goes through writeUTF, so it must be non-null, and the three quantities must be set
		// because they are unboxed to double.
		output.writeUTF(materialID);
		output.writeInt(purType);
		output.writeInt(totalReplenishmentLeadTime);
		output.writeInt(plannedDeliveryTime);
		output.writeInt(goodsReceiptProcessingTime);
		output.writeInt(inHouseProductionTime);
		output.writeDouble(bomBaseQuantity.doubleValue());
		output.writeDouble(bomQuantity.doubleValue());
		output.writeDouble(safeStockQuantity.doubleValue());
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Reads in exactly the order writeExternal wrote. The ID is interned, so equal IDs from
		// many records share one String instance.
		materialID = input.readUTF().intern();
		purType = input.readInt();
		totalReplenishmentLeadTime = input.readInt();
		plannedDeliveryTime = input.readInt();
		goodsReceiptProcessingTime = input.readInt();
		inHouseProductionTime = input.readInt();
		// Each double goes through its decimal string, so a written 2.5 comes back as BigDecimal
		// 2.5 and a written 1 comes back as 1.0 with scale 1.
		bomBaseQuantity = new BigDecimal(String.valueOf(input.readDouble()));
		bomQuantity = new BigDecimal(String.valueOf(input.readDouble()));
		safeStockQuantity = new BigDecimal(String.valueOf(input.readDouble()));
	}

	@Override
	public void WriteProperties(Document document, Element element,int level) {
		XMLPropertyBag.writeAttribute(element, "MaterialID", materialID, "");
		// The numeric type is turned back into a code: 0 becomes F, while both 1 and the unset -1
		// become E, so an unset type reads back as in-house production.
		XMLPropertyBag.writeAttribute(element, "PurType", purType == PurType_0 ? PurType_F : PurType_E, "");
		XMLPropertyBag.writeAttribute(element, "TotalReplenishmentLeadTime", totalReplenishmentLeadTime, 0);
		XMLPropertyBag.writeAttribute(element, "PlannedDeliveryTime", plannedDeliveryTime, 0);
		XMLPropertyBag.writeAttribute(element, "GoodsReceiptProcessingTime", goodsReceiptProcessingTime, 0);
		XMLPropertyBag.writeAttribute(element, "InHouseProductionTime", inHouseProductionTime, 0);
		XMLPropertyBag.writeAttribute(element, "BOMBaseQuantity", bomBaseQuantity, BigDecimal.ONE);
		XMLPropertyBag.writeAttribute(element, "BOMQuantity", bomQuantity, BigDecimal.ONE);
		XMLPropertyBag.writeAttribute(element, "SafeStockQuantity", safeStockQuantity, BigDecimal.ZERO);
	}

	@Override
	public void ReadProperties(Document document, Element element,int level) {
		NamedNodeMap namedNodeMap = element.getAttributes();
		// Only the attributes present on the element are applied, so missing ones keep whatever
		// the object already held, such as the initial -1 type.
		int count = namedNodeMap.getLength();
		for (int i = 0; i < count; ++i) {
			Node node = namedNodeMap.item(i);
			String name = node.getNodeName();
			String value = node.getNodeValue();

			if (name.equals("MaterialID")) {
				this.materialID = XMLPropertyBag.getCachedString(value);

			} else if (name.equals("PurType")) {
				// Follows the same rule as the constructor: F versus anything else, matched
				// without regard to case.
				if(XMLPropertyBag.getCachedString(value).equalsIgnoreCase(PurType_F)) {
					purType = PurType_0;
				} else {
					purType = PurType_1;
				}

			} else if (name.equals("TotalReplenishmentLeadTime")) {
				// Lead times must be plain integers; a non-integer value makes parseInt throw
				// NumberFormatException.
				this.totalReplenishmentLeadTime = Integer.parseInt(value);

			} else if (name.equals("PlannedDeliveryTime")) {
				this.plannedDeliveryTime = Integer.parseInt(value);

			} else if (name.equals("GoodsReceiptProcessingTime")) {
				this.goodsReceiptProcessingTime = Integer.parseInt(value);

			} else if (name.equals("InHouseProductionTime")) {
				this.inHouseProductionTime = Integer.parseInt(value);
				
			} else if (name.equals("BOMBaseQuantity")) {
				this.bomBaseQuantity = TypeConvertor.toBigDecimal(value);
				
			} else if (name.equals("BOMQuantity")) {
				this.bomQuantity = TypeConvertor.toBigDecimal(value);
				
			} else if (name.equals("SafeStockQuantity")) {
				this.safeStockQuantity = TypeConvertor.toBigDecimal(value);
			}
		}
	}

	@Override
	public String getMetaName() {
		return "Material";
	}

	public BigDecimal getBOMBaseQuantity() {
		return bomBaseQuantity;
	}

	public void setBOMBaseQuantity(BigDecimal bomBaseQuantity) {
		this.bomBaseQuantity = bomBaseQuantity;
	}

	public BigDecimal getBOMQuantity() {
		return bomQuantity;
	}

	public void setBOMQuantity(BigDecimal bomQuantity) {
		this.bomQuantity = bomQuantity;
	}
	
	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public void setPurType(int purType) {
		this.purType = purType;
	}
	
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		ERPStringUtil.append(result, "\t", "物料信息", "\t\n", 
				"MaterialID", "PurType", 
				"BOMBaseQuantity", "BOMQuantity", 
				"TotalReplenishmentLeadTime", "PlannedDeliveryTime", 
				"GoodsReceiptProcessingTime", "InHouseProductionTime", "\t\n");
		
		// The type column shows in-house production only for 1, so both 0 and the unset -1 print
		// as external procurement. Safety stock is not part of the printed row.
		return ERPStringUtil.append("\t", result,
				this.materialID, 
				this.purType == Material.PurType_1 ? "内部生产" : "外部采购", 
				this.bomBaseQuantity, this.bomQuantity, 
				this.totalReplenishmentLeadTime, this.plannedDeliveryTime, 
				this.goodsReceiptProcessingTime, this.inHouseProductionTime).toString();
	}

}
