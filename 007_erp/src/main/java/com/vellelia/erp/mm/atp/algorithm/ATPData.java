/*
 * Carries one ATP line for a material: a received or required quantity with its direction, MRP
 * element, storage location, date and group keys, together with working figures such as
 * calcQuantity, zhengcha, fucha and the cumulative quantities that only setters change. Its key is
 * detailGroup unless that holds the "-1" sentinel, in which case a material-plus-storage-location
 * string is used. Two persistence paths exist: writeExternal/readExternal use a fixed binary field
 * order, while WriteProperties/ReadProperties use XML attributes plus a nested ATPResultCollection
 * element. Neither path carries the working figures, so loading does not restore them.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.xml.dom.KeyPairObject;
import com.vellelia.yes.xml.dom.XMLPropertyBag;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ATPData extends KeyPairObject {
	// ATP中用到的MRPElement的列表
	public static final String MRPElement_PlantStock = "库存";
	public static final String MRPElement_StorageLocationStock = "StLcSt";

	/**
	 * Leaves every default in place: detailGroup "-1", quantities zero, direction 0 and null
	 * strings and IDs, so getKey returns the storage-location key with "null" parts until the
	 * fields are filled.
	 */
	public ATPData() {
		
	}

	/**
	 * Sets direction to 1 and keeps detailGroup at "-1", so the key is the storage-location key;
	 * confirmedQuantity stays zero and the unconfirmedQuantity argument becomes
	 * receivedRequiredQuantity.
	 */
	public ATPData(String materialID,String mRPElement,String mRPElementData, Long storageLocationID, BigDecimal unconfirmedQuantity) {
		this.materialID = materialID;
		this.mrpElement = mRPElement;
		this.mrpElementData =  mRPElementData;
		this.storageLocationID = storageLocationID;
		this.direction = 1;
		this.receivedRequiredQuantity = unconfirmedQuantity;
	}
	/**
	 * Sets every persisted field; as in the short form, unconfirmedQuantity is stored as
	 * receivedRequiredQuantity, and a detailGroup other than "-1" makes that group the key.
	 */
	public ATPData(String materialID, String mRPElement,String mRPElementData, Long storageLocationID, BigDecimal unconfirmedQuantity,
			BigDecimal confirmedQuantity, String detailGroup, String referenceDetailGroup,
			Long date, int direction) {
		this.materialID = materialID;
		this.mrpElement = mRPElement;
		this.mrpElementData =  mRPElementData;
		this.storageLocationID = storageLocationID;
		this.receivedRequiredQuantity = unconfirmedQuantity;
		this.confirmedQuantity = confirmedQuantity;
		this.detailGroup = detailGroup;
		this.referenceDetailGroup = referenceDetailGroup;
		this.date = date;
		this.direction = direction;
	}
	/**
	 * Replaces the current total with the sum, so receivedRequiredQuantity must be non-null; 3
	 * plus 2 leaves 5.
	 */
	public void addReceivedRequiredQuantity(BigDecimal number) {
		this.receivedRequiredQuantity = this.receivedRequiredQuantity.add(number);
	}
	
	/**
	 * Like calcQuantity, zhengcha, fucha and the cumulative quantities, this is reached only
	 * through its setter and is carried by neither serialization path.
	 */
	private BigDecimal referenceQuantity = BigDecimal.ZERO;
	
	private int treeNode = 2;
	
	public int getTreeNode() {
		return treeNode;
	}

	public void setTreeNode(int treeNode) {
		this.treeNode = treeNode;
	}

	private String materialID;
	private String description;
	/**
	 * The "-1" sentinel tested by getKey, and the value getMrpElementData returns when
	 * mrpElementData is null.
	 */
	private String detailGroup = "-1";
	private String referenceDetailGroup;
	private Long date;
	private String mrpElement;
	private String mrpElementData;
	/**
	 * Sign applied to receivedRequiredQuantity in toString; the short constructor sets 1 and the
	 * no-argument one leaves 0.
	 */
	private int direction;
	private BigDecimal receivedRequiredQuantity = BigDecimal.ZERO;
	private BigDecimal confirmedQuantity = BigDecimal.ZERO;
	private BigDecimal calcQuantity = BigDecimal.ZERO;
	private BigDecimal cumulativeATPQuantity = BigDecimal.ZERO;
	//不带累积的可用量
	private BigDecimal withoutcumulativeATPQuantity = BigDecimal.ZERO;
	
	public BigDecimal getWithoutcumulativeATPQuantity() {
		return withoutcumulativeATPQuantity;
	}

	public void setWithoutcumulativeATPQuantity(BigDecimal withoutcumulativeATPQuantity) {
		this.withoutcumulativeATPQuantity = withoutcumulativeATPQuantity;
	}

	private BigDecimal storagePlantATPQuantity = BigDecimal.ZERO;
	
	public BigDecimal getStoragePlantATPQuantity() {
		return storagePlantATPQuantity;
	}

	public void setStoragePlantATPQuantity(BigDecimal storagePlantATPQuantity) {
		this.storagePlantATPQuantity = storagePlantATPQuantity;
	}

	private Long storageLocationID;
	/**
	 * setZhengcha writes both this and zhengchaCopy, while setZhengchaCopy changes only the copy,
	 * so the two stay equal until the copy is set on its own.
	 */
	private BigDecimal zhengcha = BigDecimal.ZERO;
	private BigDecimal zhengchaCopy = BigDecimal.ZERO;
	private BigDecimal fucha = BigDecimal.ZERO;
	/** 新的可用量计算结果 */
	private ATPResultCollection atpResultCollection;
	/** 用于存储从结果表中读取的计算结果 */
	private ATPResultCollection atpResultCollection4TestCase;

	/**
	 * Example: detailGroup "G1" gives key "G1"; detailGroup "-1" with material "M1" and location 5
	 * gives the StorageLocationKey pattern filled with "M1" and "5". The comparison ignores case.
	 */
	public String getKey() {
		return (!this.detailGroup.equalsIgnoreCase("-1")? detailGroup: getStorageLocationKey());
	}
	public static final String StorageLocationKey = "存储地点 %s %s";  
	/**
	 * A null material or location is formatted as the text "null".
	 */
	public String getStorageLocationKey() {  
	    return String.format(StorageLocationKey, this.materialID, this.storageLocationID);  
	}  
	/**
	 * A leading boolean marks whether the decimal text follows, so a reader must read it first and
	 * read nothing more when it is false.
	 */
	public static void writeObject(ObjectOutput out, BigDecimal obj) throws IOException {
		boolean bk = obj != null;
		out.writeBoolean(bk);
		
		if (bk) {
			out.writeUTF(obj.toString());
		}
	}
	
	/**
	 * Field order is the wire format and must match readExternal; mrpElementData is written here
	 * although WriteProperties omits it, and the boxed date and storage-location ID are unboxed,
	 * so both must be set.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(this.materialID);
		out.writeUTF(this.description);
		out.writeUTF(this.referenceDetailGroup);
		out.writeUTF(this.detailGroup);
		out.writeLong(this.date);
		out.writeUTF(this.mrpElement);
		out.writeUTF(this.mrpElementData);
		out.writeLong(this.storageLocationID);
		out.writeInt(this.direction);
		out.writeDouble(this.receivedRequiredQuantity.doubleValue());
		out.writeDouble(this.confirmedQuantity.doubleValue());
	}

	/**
	 * Strings are interned after reading, so equal values from many entries share one instance.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		this.materialID = in.readUTF().intern();
		this.description = in.readUTF().intern();
		this.referenceDetailGroup = in.readUTF().intern();
		this.detailGroup = in.readUTF().intern();
		this.date = in.readLong();
		this.mrpElement = in.readUTF().intern();
		this.mrpElementData = in.readUTF().intern();
		this.storageLocationID = in.readLong();
		this.direction = in.readInt();
		// Quantities return through their double text, so a stored 5 comes back as 5.0 and digits
		// beyond double precision are lost.
		this.receivedRequiredQuantity = new BigDecimal(String.valueOf(in.readDouble()));
		this.confirmedQuantity = new BigDecimal(String.valueOf(in.readDouble()));
	}
	
	/**
	 * Writes attributes only for the persisted fields plus a nested ATPResultCollection;
	 * mrpElementData and the working figures are not written.
	 */
	public void WriteProperties(Document document, Element element, int context) throws Throwable {
		XMLPropertyBag.writeAttribute(element, "MaterialID", materialID, "");
		XMLPropertyBag.writeAttribute(element, "Description", this.description, "");
		XMLPropertyBag.writeAttribute(element, "ReferenceDetailGroup", this.referenceDetailGroup, "");
		XMLPropertyBag.writeAttribute(element, "DetailGroup", this.detailGroup, "");
		XMLPropertyBag.writeAttribute(element, "Date", this.date, 0L);
		XMLPropertyBag.writeAttribute(element, "MRPElement", this.mrpElement, "");
		XMLPropertyBag.writeAttribute(element, "StorageLocationID", this.storageLocationID, 0L);
		XMLPropertyBag.writeAttribute(element, "Direction", this.direction, 0);
		XMLPropertyBag.writeAttribute(element, "ReceivedRequiredQuantity", this.receivedRequiredQuantity, BigDecimal.ZERO);
		XMLPropertyBag.writeAttribute(element, "ConfirmedQuantity", this.confirmedQuantity, BigDecimal.ZERO);
		
		// The written results come from atpResultCollection, but ReadProperties loads them into
		// atpResultCollection4TestCase, so a written-then-read entry has its results in the
		// test-case field.
		if (this.atpResultCollection != null) {
			XMLPropertyBag.writeProperties(document, "ATPResultCollection", element, this.atpResultCollection, context);
		}
	}

	public void ReadProperties(Document document, Element element, int context) throws Throwable {
	
		NamedNodeMap attributes = element.getAttributes();
	    // Attribute names match exactly; unknown attributes are skipped and missing ones leave the
	    // current values, so detailGroup stays "-1" when absent.
	    for(int index = 0, len = attributes.getLength(); index < len; index++) {
	      Node node = attributes.item(index);
	      String nodeName = node.getNodeName();
	      String value = node.getNodeValue();
	      
	      if ("MaterialID".equals(nodeName)){
	    	  this.materialID = XMLPropertyBag.getCachedString(value);
	      }
	      else if ("Description".equals(nodeName))
	      {
	        this.description = XMLPropertyBag.getCachedString(value);
	      }
	      else if ("ReferenceDetailGroup".equals(nodeName))
	      {
	        this.referenceDetailGroup = XMLPropertyBag.getCachedString(value);
	      }
	      else if ("DetailGroup".equals(nodeName))
	      {
	        this.detailGroup = XMLPropertyBag.getCachedString(value);
	      }
	      else if ("Date".equals(nodeName))
	      {
	        // Numeric attributes throw NumberFormatException on non-numeric text, ending the read
	        // partway.
	        this.date = Long.parseLong(value);
	      }
	      else if ("MRPElement".equals(nodeName))
	      {
	        this.mrpElement = XMLPropertyBag.getCachedString(value);
	      }
	      else if ("StorageLocationID".equals(nodeName))
	      {
	        this.storageLocationID = Long.parseLong(value);
	      }
	      else if ("Direction".equals(nodeName))
	      {
	        this.direction = Integer.parseInt(value);
	      }
	      else if ("ReceivedRequiredQuantity".equals(nodeName))
	      {
	        this.receivedRequiredQuantity = TypeConvertor.toBigDecimal(value);
	      }
	      else if ("ConfirmedQuantity".equals(nodeName))
	      {
	        this.confirmedQuantity = TypeConvertor.toBigDecimal(value);
	      }
	    }
	    
	    NodeList childNodes = element.getChildNodes();
	    for (int index = 0, len = childNodes.getLength(); index < len; index++) {
	    	Node node = childNodes.item(index);
	    	if (node instanceof Element) {
	    		Element e = (Element) node;
		    	// Child element names match case-insensitively, and each match builds a new
		    	// collection, so with several ATPResultCollection children the last one is kept.
		    	if ("ATPResultCollection".equalsIgnoreCase(node.getNodeName())) {
		            this.atpResultCollection4TestCase = new ATPResultCollection(this);
		            this.atpResultCollection4TestCase.ReadProperties(document, e, context);
		        }
	    	}
	    }
	}

	public String getMetaName() {
 		return ATPData.class.getSimpleName();
 	}
	public String getMaterialID() {
		return this.materialID;
	}

	public void setMaterialID(String value) {
		this.materialID = value;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDetailGroup() {
		return this.detailGroup;
	}

	public void setDetailGroup(String value) {
		this.detailGroup = value;
	}

	public String getReferenceDetailGroup() {
		return this.referenceDetailGroup;
	}

	public void setReferenceDetailGroup(String value) {
		this.referenceDetailGroup = value;
	}

	public Long getDate() {
		return this.date;
	}

	public void setDate(Long value) {
		this.date = value;
	}

	public String getMrpElement() {
		return this.mrpElement;
	}

	public void setMrpElement(String value) {
		this.mrpElement = value;
	}
	
	public String getMrpElementData() {
		// Falls back to detailGroup, so an entry built with null mrpElementData and detailGroup
		// "G1" reports "G1".
		return this.mrpElementData == null ? this.detailGroup : this.mrpElementData;
	}

	public void setMrpElementData(String value) {
		this.mrpElementData = value;
	}

	public int getDirection() {
		return this.direction;
	}

	public void setDirection(int value) {
		this.direction = value;
	}

	public BigDecimal getReceivedRequiredQuantity() {
		return this.receivedRequiredQuantity;
	}

	public void setReceivedRequiredQuantity(BigDecimal value) {
		this.receivedRequiredQuantity = value;
	}

	public BigDecimal getConfirmedQuantity() {
		return this.confirmedQuantity;
	}

	public void setConfirmedQuantity(BigDecimal value) {
		this.confirmedQuantity = value;
	}

	public BigDecimal getCumulativeATPQuantity() {
		return this.cumulativeATPQuantity;
	}

	public void setCumulativeATPQuantity(BigDecimal value) {
		this.cumulativeATPQuantity = value;
	}

	public Long getStorageLocationID() {
		return this.storageLocationID;
	}

	public void setStorageLocationID(Long value) {
		this.storageLocationID = value;
	}
	public ATPResultCollection getAtpResultCollection4TestCase() {
		return atpResultCollection4TestCase;
	}
	public void setAtpResultCollection4TestCase(ATPResultCollection atpResultCollection4TestCase) {
		this.atpResultCollection4TestCase = atpResultCollection4TestCase;
	}
	public ATPResultCollection getAtpResultCollection() {
		return atpResultCollection;
	}
	public void setAtpResultCollection(ATPResultCollection atpResultCollection) {
		this.atpResultCollection = atpResultCollection;
	}
	public BigDecimal getCalcQuantity() {
		return calcQuantity;
	}
	public void setCalcQuantity(BigDecimal calcQuantity) {
		this.calcQuantity = calcQuantity;
	}
	public BigDecimal getZhengcha() {
		return zhengcha;
	}
	public void setZhengcha(BigDecimal zhengcha) {
		this.zhengcha = zhengcha;
		this.zhengchaCopy = zhengcha;
	}
	public BigDecimal getZhengchaCopy() {
		return zhengchaCopy;
	}
	public void setZhengchaCopy(BigDecimal zhengchaCopy) {
		this.zhengchaCopy = zhengchaCopy;
	}
	public BigDecimal getFucha() {
		return fucha;
	}
	public void setFucha(BigDecimal fucha) {
		this.fucha = fucha;
	}

	/**
	 * Not set by any constructor or either serialization path, so it is false until
	 * setHasReferenceDetailGroup is called.
	 */
	private boolean hasReferenceDetailGroup;
	
	public boolean isHasReferenceDetailGroup() {
		return hasReferenceDetailGroup;
	}
	public void setHasReferenceDetailGroup(boolean hasReferenceDetailGroup) {
		this.hasReferenceDetailGroup = hasReferenceDetailGroup;
	}
	public BigDecimal getReferenceQuantity() {
		return referenceQuantity;
	}
	public void setReferenceQuantity(BigDecimal referenceQuantity) {
		this.referenceQuantity = referenceQuantity;
	}
	
	/**
	 * Tab-joined row with an empty column between receivedRequiredQuantity and fucha; the quantity
	 * is shown unsigned, unlike toString.
	 */
	public String toResult() {
		return ERPStringUtil.append("\t", this.date, 
				this.mrpElement, this.storageLocationID, this.receivedRequiredQuantity, "", this.fucha, this.zhengcha, this.cumulativeATPQuantity);
	}
	
	@Override
	public String toString() { 
		// The quantity column is receivedRequiredQuantity times direction: 5 with direction -1
		// shows -5, and with direction 0 shows 0.
		return ERPStringUtil.append("\t", this.detailGroup, this.referenceDetailGroup,
				this.date, this.mrpElement, this.mrpElementData, this.storageLocationID, 
				this.receivedRequiredQuantity.multiply(new BigDecimal(this.direction)), 
				this.confirmedQuantity, this.fucha, this.zhengcha, this.cumulativeATPQuantity); 
	}
}
