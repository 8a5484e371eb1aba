/*
 * Holds one row of ATP input (a requirement, supply or stock line for a material), plus the
 * working quantities the calculation fills in and an optional result collection. Binary
 * externalization, driven by ATPDataCollection, carries only the identity fields and the
 * received/required and confirmed quantities. XML goes through WriteProperties and ReadProperties,
 * using the AtpConstant attribute names. getKey derives a string key from the detail group or from
 * the material and storage location, and toString and toResult render the row as tab-separated
 * text.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.mm.atp.AtpConstant;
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

	/**
	 * The storage-location label reuses AtpConstant.StLcSt, so both places share one string.
	 */
	public static final String MRPElement_PlantStock = "库存";
	public static final String MRPElement_StorageLocationStock = AtpConstant.StLcSt;
	
	/**
	 * Only the setter changes this flag; it is neither streamed nor written to XML.
	 */
	private boolean hasReferenceDetailGroup;
	
	public ATPData() {
		
	}
	
	/**
	 * Short form: direction is fixed at 1 and detailGroup keeps "-1", so getKey falls back to the
	 * storage-location key. date stays null and confirmedQuantity stays zero.
	 */
	public ATPData(String materialID, String mrpElement, String mrpElementData,  Long storageLocationID, BigDecimal receivedRequiredQuantity) {
		this.materialID = materialID;
		this.mrpElement = mrpElement;
		this.mrpElementData = mrpElementData;
		this.storageLocationID = storageLocationID;
		this.direction = 1;
		this.receivedRequiredQuantity = receivedRequiredQuantity;
	}
	
	
	/**
	 * Full form: every identity field is supplied, so a detailGroup other than "-1" becomes the
	 * value getKey returns.
	 */
	public ATPData(String materialID,  String mrpElement, String mrpElementData,Long storageLocationID, BigDecimal receivedRequiredQuantity, BigDecimal confirmedQuantity, String detailGroup,String referenceDetailGroup,Long date, int direction) {
		this.materialID = materialID;
		this.mrpElement = mrpElement;
		this.mrpElementData = mrpElementData;
		this.storageLocationID = storageLocationID;
		this.receivedRequiredQuantity = receivedRequiredQuantity;
		this.confirmedQuantity = confirmedQuantity;
		this.detailGroup = detailGroup;
		this.referenceDetailGroup = referenceDetailGroup;
		this.date = date;
		this.direction = direction;
	}
	
	/**
	 * Adds in place, and both the current value and qty must be non-null because BigDecimal.add
	 * rejects null. For example, 10 plus 5 leaves 15.
	 */
	public void addReceivedRequiredQuantity(BigDecimal qty){
		this.receivedRequiredQuantity = this.receivedRequiredQuantity.add(qty);
	}
	
	private BigDecimal referenceQuantity = BigDecimal.ZERO;//互斥或者依赖需求的需求量和供给的配额

	/**
	 * Starts at 2 and is only touched through its getter and setter; it is neither streamed nor
	 * written to XML.
	 */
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
	 * "-1" is the value getKey checks, ignoring case, to fall back to the storage-location key.
	 */
	private String detailGroup = "-1";
	private String referenceDetailGroup;
	private Long date;
	private String mrpElement;
	private String mrpElementData;
	private int direction;
	private BigDecimal receivedRequiredQuantity = BigDecimal.ZERO;
	private BigDecimal confirmedQuantity = BigDecimal.ZERO;
	private BigDecimal calcQuantity = BigDecimal.ZERO;
	private BigDecimal cumulativeATPQuantity = BigDecimal.ZERO;
	private BigDecimal withoutCumulativeATPQuantity = BigDecimal.ZERO;
	
	public BigDecimal getWithoutcumulativeATPQuantity() {
		return withoutCumulativeATPQuantity;
	}

	public void setWithoutcumulativeATPQuantity(BigDecimal withoutCumulativeATPQuantity) {
		this.withoutCumulativeATPQuantity = withoutCumulativeATPQuantity;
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
	 * setZhengcha also overwrites zhengchaCopy, while setZhengchaCopy changes only the copy, so
	 * the two differ once the copy is set on its own.
	 */
	private BigDecimal zhengcha = BigDecimal.ZERO;
	private BigDecimal zhengchaCopy = BigDecimal.ZERO;
	private BigDecimal fucha = BigDecimal.ZERO;
	/**
	 * WriteProperties emits atpResultCollection and the schedule dump prints it, whereas
	 * ReadProperties fills atpResultCollection4TestCase. After an XML round trip, the results are
	 * therefore in the test-case field.
	 */
	private ATPResultCollection atpResultCollection;
	private ATPResultCollection atpResultCollection4TestCase;
	
	public static final String StorageLocationKey = "存储地点 %s %s";

	
	/**
	 * For example, detailGroup "-1" with materialID "M1" and storageLocationID 7 gives
	 * StorageLocationKey filled with M1 and 7, while detailGroup "G5" gives "G5". detailGroup must
	 * be non-null because equalsIgnoreCase is called on it.
	 */
	public String getKey() {
		return detailGroup.equalsIgnoreCase("-1") ? getStorageLocationKey() : detailGroup;
	}
	
	public String getStorageLocationKey() {
		return String.format(StorageLocationKey, materialID, storageLocationID);
	}

	/**
	 * Writes a presence flag, then the value's toString text only when the value is non-null. A
	 * reader must check the flag before reading the string.
	 */
	public static void writeObject(ObjectOutput out, BigDecimal value) throws IOException {
		boolean witeable = value != null;
		out.writeBoolean(witeable);
		if (witeable) {
			out.writeUTF(value.toString());
		}
	}

	/**
	 * The field order must match readExternal exactly. writeUTF and writeLong need materialID,
	 * detailGroup, mrpElement, mrpElementData, date and storageLocationID to be non-null, since
	 * the Long fields are unboxed. mrpElementData is taken from the field, not from its getter's
	 * detailGroup fallback. Both quantities are sent as doubles.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(this.materialID);
		ERPStringUtil.writeUTF(out, this.description);
		ERPStringUtil.writeUTF(out, this.referenceDetailGroup);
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
	 * Reads the fields back in writeExternal's order and interns the strings. Quantities return
	 * through String.valueOf(double), so their scale can change: a stored 5 comes back as 5.0.
	 * Working quantities, results and treeNode keep their defaults.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.materialID = in.readUTF().intern();
		this.description = ERPStringUtil.readInternUTF(in);
		this.referenceDetailGroup = ERPStringUtil.readInternUTF(in);
		this.detailGroup = in.readUTF().intern();
		this.date = in.readLong();
		this.mrpElement = in.readUTF().intern();
		this.mrpElementData = in.readUTF().intern();
		this.storageLocationID = in.readLong();
		this.direction = in.readInt();
		this.receivedRequiredQuantity = new BigDecimal(String.valueOf(in.readDouble()));
		this.confirmedQuantity = new BigDecimal(String.valueOf(in.readDouble()));

	}
	
	/********************
	 * 写入加载
	 */
	@Override
	public void WriteProperties(Document _oDocument, Element _oXmlEle, int _iDataType) throws Throwable {
		// Writes the identity fields and the two input quantities as attributes, each with a
		// default passed alongside. mrpElementData and the working quantities are not written, and
		// the result collection becomes a child element only when it is non-null.
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.MaterialID, this.materialID, "");
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.Description, this.description, "");
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.ReferenceDetailGroup, this.referenceDetailGroup, "");
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.DetailGroup, this.detailGroup, "");
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.Date, this.date, 0l);
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.MRPElement, this.mrpElement, "");
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.StorageLocationID, this.storageLocationID, 0l);
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.Direction, this.direction, 0);
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.ReceivedRequiredQuantity, this.receivedRequiredQuantity, BigDecimal.ZERO);
		XMLPropertyBag.writeAttribute(_oXmlEle, AtpConstant.ConfirmedQuantity, this.confirmedQuantity, BigDecimal.ZERO);

		if (this.atpResultCollection != null) {
			XMLPropertyBag.writeProperties(_oDocument, AtpConstant.ATPResultCollection, _oXmlEle, this.atpResultCollection, _iDataType);
		}

	}

	/**
	 * Attribute names are matched with case-sensitive equals, and unknown names are ignored. An
	 * absent attribute leaves its field unchanged, so mrpElementData stays null and
	 * getMrpElementData returns detailGroup.
	 */
	@Override
	public void ReadProperties(Document _oDocument, Element _oXmlEle, int _iDataType) throws Throwable {

		NamedNodeMap nnm = _oXmlEle.getAttributes();
		int len = nnm.getLength();
		for (int i = 0; i < len; i++) {

			Node nd = nnm.item(i);
			String name = nd.getNodeName();
			String value = nd.getNodeValue();
			if (name.equals(AtpConstant.MaterialID)) {
				this.materialID = XMLPropertyBag.getCachedString(value);
			} else if (name.equals(AtpConstant.Description)) {
				this.description = XMLPropertyBag.getCachedString(value);
			} else if (name.equals(AtpConstant.ReferenceDetailGroup)) {
				this.referenceDetailGroup = XMLPropertyBag.getCachedString(value);
			} else if (name.equals(AtpConstant.DetailGroup)) {
				this.detailGroup = XMLPropertyBag.getCachedString(value);
			} else if (name.equals(AtpConstant.Date)) {
				// Long.parseLong and Integer.parseInt throw NumberFormatException on non-numeric
				// text.
				this.date = Long.parseLong(value);
			} else if (name.equals(AtpConstant.MRPElement)) {
				this.mrpElement = XMLPropertyBag.getCachedString(value);
			} else if (name.equals(AtpConstant.StorageLocationID)) {
				this.storageLocationID = Long.parseLong(value);
			} else if (name.equals(AtpConstant.Direction)) {
				this.direction = Integer.parseInt(value);
			} else if (name.equals(AtpConstant.ReceivedRequiredQuantity)) {
				this.receivedRequiredQuantity = TypeConvertor.toBigDecimal(value);
			} else if (name.equals(AtpConstant.ConfirmedQuantity)) {
				this.confirmedQuantity = TypeConvertor.toBigDecimal(value);
			}
		}
		
		// Child names are compared ignoring case, unlike the attributes. A matching child is read
		// into atpResultCollection4TestCase with this row as parent, and a later matching child
		// replaces an earlier one.
		NodeList nl = _oXmlEle.getChildNodes();
		int cc = nl.getLength();
		for (int i = 0; i < cc; i++) {
			Node e = nl.item(i);
			if (!(e instanceof Element)) {
				continue;
			}

			Element ce = (Element) e;
			String nodeName = e.getNodeName();
			if (nodeName.equalsIgnoreCase(AtpConstant.ATPResultCollection)) {
				this.atpResultCollection4TestCase = new ATPResultCollection(this);
				this.atpResultCollection4TestCase.ReadProperties(_oDocument, ce, _iDataType);
				continue;
			}
		}
	}

	public String getMetaName() {
		return "ATPData";
	}

	public String getMaterialID() {
		return materialID;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetailGroup() {
		return detailGroup;
	}

	public void setDetailGroup(String detailGroup) {
		this.detailGroup = detailGroup;
	}
	
	public String getReferenceDetailGroup() {
		return referenceDetailGroup;
	}
	
	public void setReferenceDetailGroup(String referenceDetailGroup) {
		this.referenceDetailGroup = referenceDetailGroup;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public String getMrpElement() {
		return mrpElement;
	}

	public void setMrpElement(String mrpElement) {
		this.mrpElement = mrpElement;
	}
	
	public String getMrpElementData() {
		// Returns detailGroup when no element data is set, for example after ReadProperties, which
		// never sets it.
		return mrpElementData == null ?detailGroup:mrpElementData;
	}

	public void setMrpElementData(String mrpElementData) {
		this.mrpElementData = mrpElementData;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public BigDecimal getReceivedRequiredQuantity() {
		return receivedRequiredQuantity;
	}

	public void setReceivedRequiredQuantity(BigDecimal receivedRequiredQuantity) {
		this.receivedRequiredQuantity = receivedRequiredQuantity;
	}

	public BigDecimal getConfirmedQuantity() {
		return confirmedQuantity;
	}

	public void setConfirmedQuantity(BigDecimal confirmedQuantity) {
		this.confirmedQuantity = confirmedQuantity;
	}

	public BigDecimal getCumulativeATPQuantity() {
		return cumulativeATPQuantity;
	}

	public void setCumulativeATPQuantity(BigDecimal cumulativeATPQuantity) {
		this.cumulativeATPQuantity = cumulativeATPQuantity;
	}

	public Long getStorageLocationID() {
		return storageLocationID;
	}

	public void setStorageLocationID(Long storageLocationID) {
		this.storageLocationID = storageLocationID;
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
	 * Unlike ATPDataCollection.toResult, this puts the storage location where that method puts the
	 * element data. The empty string leaves a blank column before fucha.
	 */
	public String toResult() {
		return ERPStringUtil.append(AtpConstant.SplitString, this.date, this.mrpElement, this.storageLocationID, this.receivedRequiredQuantity, "", this.fucha, this.zhengcha, this.cumulativeATPQuantity);
	}
	
	
	/**
	 * The quantity is printed signed by direction: 10 with direction -1 prints -10, and with
	 * direction 1 prints 10.
	 */
	@Override
	public String toString() {
		return ERPStringUtil.append(AtpConstant.SplitString, 
				this.detailGroup,
				this.referenceDetailGroup,
				this.date,
				this.mrpElement,
				this.mrpElementData,
				this.storageLocationID,
				this.receivedRequiredQuantity.multiply(new BigDecimal(this.direction)),
				this.confirmedQuantity,
				this.fucha, this.zhengcha, this.cumulativeATPQuantity);
	}
}
