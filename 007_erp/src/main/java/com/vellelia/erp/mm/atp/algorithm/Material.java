/*
 * Holds the planning parameters of one material (procurement type, four lead-time figures, BOM
 * base and BOM quantities and safety stock), keyed by materialID. The procurement type is kept as
 * an int: text "F" in any case maps to PurType_0 and any other text to PurType_1, while -1 means
 * unset and makes getPurType raise a MATERIAL001 message. Binary streaming writes the fields in a
 * fixed order with quantities as doubles; XML uses one attribute per field and turns the type back
 * into "F" or "E".
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yes.xml.dom.XMLPropertyBagBaseObject;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.env.Env;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Material extends KeyPairObject {
	/**
	 * Leaves purType at -1 and the BigDecimal fields null, so getPurType reports unset and
	 * writeExternal needs the three quantities set first.
	 */
	public Material(){
		
	}
	public Material(XMLPropertyBagBaseObject parentItem){
		this.setParentItem(parentItem);
	}
	
	/**
	 * PurType must be non-null; "F" or "f" gives PurType_0 and anything else, including "E" or an
	 * empty string, gives PurType_1. The first BigDecimal is the BOM base quantity and the second
	 * the BOM quantity.
	 */
	public Material(String materialID,String PurType, int TotalReplenishmentLeadTime,
			int PlannedDeliveryTime, int GoodsReceiptProcessingTime, int InHouseProductionTime, BigDecimal bOMBaseQuantity,BigDecimal BOMQuantity, 	BigDecimal SafeStockQuantity) {
		this.materialID = materialID;
		
		if(PurType.equalsIgnoreCase(PurType_F)){
			this.purType = PurType_0;
		}else{
			this.purType = PurType_1;
		}
		this.totalReplenishmentLeadTime = TotalReplenishmentLeadTime;
		this.plannedDeliveryTime = PlannedDeliveryTime;
		this.goodsReceiptProcessingTime = GoodsReceiptProcessingTime;
		this.inHouseProductionTime = InHouseProductionTime;
		this.bomBaseQuantity = bOMBaseQuantity;
		this.bomQuantity = BOMQuantity;
		this.safeStockQuantity = SafeStockQuantity;
	}

	private int purType = -1;
	public static final int PurType_0 = 0;
	public static final String PurType_F = "F";
	public static final int PurType_1 = 1;
	public static final String PurType_E = "E";
	private int totalReplenishmentLeadTime;
	private int plannedDeliveryTime;
	private int goodsReceiptProcessingTime;
	private int inHouseProductionTime;

	private BigDecimal bomBaseQuantity;
	public BigDecimal getBOMBaseQuantity() {
		return bomBaseQuantity;
	}

	public void setBOMBaseQuantity(BigDecimal bOMBaseQuantity) {
		bomBaseQuantity = bOMBaseQuantity;
	}

	public BigDecimal getBOMQuantity() {
		return bomQuantity;
	}

	public void setBOMQuantity(BigDecimal bOMQuantity) {
		bomQuantity = bOMQuantity;
	}

	private BigDecimal bomQuantity;
	private String materialID;
	private BigDecimal safeStockQuantity;

	public String getMaterialID() {
		return this.materialID;
	}
	
	/**
	 * The Env argument is not consulted; an unset type is reported through
	 * MessageFacade.throwException, otherwise the stored value is returned.
	 */
	public int getPurType(Env _context) {
		if(this.purType == -1) {
			MessageFacade.throwException("MATERIAL001");
		}
 		return this.purType;
 	}

	/**
	 * Same mapping as the constructor; a null argument throws NullPointerException before purType
	 * changes.
	 */
	public void setPurType(String PurType) {
		if(PurType.equalsIgnoreCase(PurType_F)){
			this.purType = PurType_0;
		}else{
			this.purType = PurType_1;
		}
 	}

	public int getTotalReplenishmentLeadTime() {
		return this.totalReplenishmentLeadTime;
	}

	public void setTotalReplenishmentLeadTime(int value) {
		this.totalReplenishmentLeadTime = value;
	}

	public int getPlannedDeliveryTime() {
		return this.plannedDeliveryTime;
	}

	public void setPlannedDeliveryTime(int value) {
		this.plannedDeliveryTime = value;
	}

	public int getGoodsReceiptProcessingTime() {
		return this.goodsReceiptProcessingTime;
	}

	public void setGoodsReceiptProcessingTime(int value) {
		this.goodsReceiptProcessingTime = value;
	}

	public int getInHouseProductionTime() {
		return this.inHouseProductionTime;
	}

	public void setInHouseProductionTime(int value) {
		this.inHouseProductionTime = value;
	}

	public BigDecimal getSafeStockQuantity() {
		return this.safeStockQuantity;
	}

	public void setSafeStockQuantity(BigDecimal value) {
		this.safeStockQuantity = value;
	}

	public String getKey() {
		return this.materialID;
	}
	
	/**
	 * Field order must match readExternal; doubleValue is called on each of the three quantities,
	 * so none may be null, and purType is written raw, so -1 survives a stream round trip.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(this.materialID);
		out.writeInt(this.purType);
		out.writeInt(this.totalReplenishmentLeadTime);
		out.writeInt(this.plannedDeliveryTime);
		out.writeInt(this.goodsReceiptProcessingTime);
		out.writeInt(this.inHouseProductionTime);
		out.writeDouble(this.bomBaseQuantity.doubleValue());
		out.writeDouble(this.bomQuantity.doubleValue());
		out.writeDouble(this.safeStockQuantity.doubleValue());
	}
	
	/**
	 * Quantities come back through their double text, so a BOM quantity of 2 is read as 2.0.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		this.materialID = in.readUTF().intern();
		this.purType = in.readInt();
		this.totalReplenishmentLeadTime = in.readInt();
		this.plannedDeliveryTime = in.readInt();
		this.goodsReceiptProcessingTime = in.readInt();
		this.inHouseProductionTime = in.readInt();
		this.bomBaseQuantity = new BigDecimal(String.valueOf(in.readDouble()));
		this.bomQuantity = new BigDecimal(String.valueOf(in.readDouble()));
		this.safeStockQuantity = new BigDecimal(String.valueOf(in.readDouble()));
	}

	public void WriteProperties(Document document, Element element, int context) { 
		XMLPropertyBag.writeAttribute(element, "MaterialID", this.materialID, "");
		// Only 0 is written as "F"; 1 and the unset -1 both become "E", so an unset type reads
		// back as PurType_1.
		XMLPropertyBag.writeAttribute(element, "PurType", (this.purType == 0) ? "F" : "E", "");
		XMLPropertyBag.writeAttribute(element, "TotalReplenishmentLeadTime", this.totalReplenishmentLeadTime, 0);
		XMLPropertyBag.writeAttribute(element, "PlannedDeliveryTime", this.plannedDeliveryTime, 0);
		XMLPropertyBag.writeAttribute(element, "GoodsReceiptProcessingTime", this.goodsReceiptProcessingTime, 0);
		XMLPropertyBag.writeAttribute(element, "InHouseProductionTime", this.inHouseProductionTime, 0);
		XMLPropertyBag.writeAttribute(element, "BOMBaseQuantity", this.bomBaseQuantity, BigDecimal.ONE);
		XMLPropertyBag.writeAttribute(element, "BOMQuantity", this.bomQuantity, BigDecimal.ONE);
		XMLPropertyBag.writeAttribute(element, "SafeStockQuantity", this.safeStockQuantity, BigDecimal.ZERO);
	}

	/**
	 * Attribute names match exactly; missing ones leave the current values, and integer fields
	 * throw NumberFormatException on non-numeric text.
	 */
	public void ReadProperties(Document document, Element element, int context) { 
		NamedNodeMap attributes = element.getAttributes();
	    for (int index = 0, len = attributes.getLength(); index < len; index++) {
	      Node node = attributes.item(index);
	      String nodeName = node.getNodeName();
	      String value = node.getNodeValue();
	      
	      if (nodeName.equals("MaterialID")) {
	        this.materialID = XMLPropertyBag.getCachedString(value);
	      }
	      else if (nodeName.equals("PurType")) {
	    	  if(XMLPropertyBag.getCachedString(value).equalsIgnoreCase(PurType_F)){
	    		  this.purType = PurType_0;
	    	  }else{
	    		  this.purType = PurType_1;
	    	  }
	      }
	      else if (nodeName.equals("TotalReplenishmentLeadTime")) {
	        this.totalReplenishmentLeadTime = Integer.parseInt(value);
	      } else if (nodeName.equals("PlannedDeliveryTime")) {
	        this.plannedDeliveryTime = Integer.parseInt(value);
	      } else if (nodeName.equals("GoodsReceiptProcessingTime")) {
	        this.goodsReceiptProcessingTime = Integer.parseInt(value);
	      } else if (nodeName.equals("InHouseProductionTime")) {
	        this.inHouseProductionTime = Integer.parseInt(value);
	      } else if (nodeName.equals("BOMBaseQuantity")) {
		        this.bomBaseQuantity = TypeConvertor.toBigDecimal(value);
		  }
	      else if (nodeName.equals("BOMQuantity")) {
		        this.bomQuantity = TypeConvertor.toBigDecimal(value);
		  }
	      else if (nodeName.equals("SafeStockQuantity")) {
		        this.safeStockQuantity = TypeConvertor.toBigDecimal(value);
		  }
	    }
	}

	public String getMetaName() {
		return Material.class.getSimpleName();
	}
	
	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}
	/**
	 * Stores the value without the text mapping or any range check.
	 */
	public void setPurType(int purType) {this.purType = purType;}
	
	@Override
	public String toString() { 
		StringBuilder sb = new StringBuilder();
		ERPStringUtil.append(sb,"\t", "物料信息","\t\n","MaterialID", "PurType", "BOMBaseQuantity", "BOMQuantity", 
				"TotalReplenishmentLeadTime", "PlannedDeliveryTime", "GoodsReceiptProcessingTime", "InHouseProductionTime", "\t\n");
		// Labels PurType_1 with one text and every other value, including 0 and -1, with the
		// other; safeStockQuantity appears in neither the header nor the row.
		return ERPStringUtil.append("\t",sb, this.materialID, this.purType == PurType_1 ? "内部生产":"外部采购", this.bomBaseQuantity, 
				this.bomQuantity, this.totalReplenishmentLeadTime, this.plannedDeliveryTime, this.goodsReceiptProcessingTime, this.inHouseProductionTime);
	}
}
