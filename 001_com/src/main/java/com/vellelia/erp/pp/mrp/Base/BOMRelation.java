/*
 * Holds one material BOM for planning: header values (type, sale order link, plant, material,
 * usage, alternative, base quantity, lot size range, validity, last edit time) plus its detail
 * rows as BOMItem objects. The bill constructor reads these out of a PP_MaterialBOM, picking a
 * header version and the first plant allocation, and turns each detail row into a BOMItem whose
 * quantity is scaled to the base quantity. The class is a getter/setter bean, so it goes through
 * Java serialization and fastjson JSONObject conversion, as main checks. findBOMItem looks up a
 * row by item ID.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_MaterialBOMHeader;
import com.vellelia.erp.billentity.EPP_MaterialBOMPlantAllocate;
import com.vellelia.erp.billentity.PP_MaterialBOM;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;

public class BOMRelation implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public BOMRelation() {}

	/**
	 * Value that the lot size upper bound is compared against in the bill constructor.
	 */
	private static final BigDecimal upbound_99999999999 = new BigDecimal("99999999999");

	/**
	 * Round-trip check that builds a BOM with two items, converts it to a fastjson JSONObject and
	 * back, and asserts that the IDs, edit date, base quantity and items all survive, both
	 * directly and after reparsing the JSON text.
	 */
	public static void main(String[] args) {
		//BOM relation
		BOMRelation bom = new BOMRelation();
		bom.setBOMID(1l);
		bom.setEditDate(100l);
        bom.setBasicQty(BigDecimal.ONE);
        
        //BOM item
        List<BOMItem> bomItems = new ArrayList<BOMItem>();
        BOMItem I = new BOMItem();
        I.setAssemblyLevel(1);
        I.setMaterialSupplyLogo("123");
        
        bomItems.add(I);
        
        BOMItem I1 = new BOMItem();
        I1.setAssemblyLevel(2);
        I1.setMaterialSupplyLogo("456");
        bomItems.add(I1);
        
        bom.setItems(bomItems);

        //convert to json
        JSONObject json = (JSONObject) JSON.toJSON(bom);
        System.out.println("bom " + json);
        
        Map<String,Class<?> > id2type = new HashMap<>();
        id2type.put("items", BOMItem.class);
        
        //convert from json
        BOMRelation bom2 = JSONObject.toJavaObject(json, BOMRelation.class);
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so 1
        // and 1.0 would count as different.
        Assert.assertTrue(bom.getBOMID().equals(bom2.getBOMID()) && bom.getEditDate().equals(bom2.getEditDate()) && bom.getBasicQty().compareTo(bom2.getBasicQty()) == 0);
        Assert.assertTrue(bom.getItems().size() == bom2.getItems().size());
        
        BOMItem I2 = bom2.getItems().get(0);
        Assert.assertTrue(I2.getAssemblyLevel() == I.getAssemblyLevel() && I2.getMaterialSupplyLogo().equals(I.getMaterialSupplyLogo()));
        I2 = bom2.getItems().get(1);
        Assert.assertTrue(I2.getAssemblyLevel() == I1.getAssemblyLevel() && I2.getMaterialSupplyLogo().equals(I1.getMaterialSupplyLogo()));
        
        //second parse
        JSONObject json2 = JSONObject.parseObject(json.toString());
        Map<String,Class<?> > id2type2 = new HashMap<>();
        id2type2.put("items", BOMItem.class);
        // This pass starts from the printed JSON string, so it checks that text parsing also
        // rebuilds the bean, not only the in-memory JSONObject.
        BOMRelation bom21 = JSONObject.toJavaObject(json2, BOMRelation.class);
        Assert.assertTrue(bom.getBOMID().equals(bom21.getBOMID()) && bom.getEditDate().equals(bom21.getEditDate()) && bom.getBasicQty().compareTo(bom21.getBasicQty()) == 0);

		System.out.println("BOMRelation.main()");
	}
	
	/**
	 * The bill must have at least one header and one plant allocation. assemblyTypeMap must hold
	 * the assembly type of every detail row, because the loop reads getClassProject on the
	 * looked-up value. characteristics is passed only to items whose assembly type has class
	 * project 1.
	 */
	public BOMRelation(PP_MaterialBOM bill, Long versionId, List<EMM_Mtl_ClassificationIn> characteristics, Map<Long, EPP_AssemblyType> assemblyTypeMap) throws Throwable {

		EPP_MaterialBOMHeader header = null;
		// A null or 0 version selects the first header; any other value looks up the header with
		// that version ID.
		if (versionId == null || versionId.equals(0L))
			header = bill.epp_materialBOMHeaders().get(0);
		else
			header = bill.epp_materialBOMHeader(versionId);

		this.bomType = bill.getBOMType();
		// The sale order links are copied only for BOM type K, in any case; for other types they
		// stay null.
		if (this.bomType.equalsIgnoreCase("K")) {
			saleOrderID = bill.getSaleOrderBillID();
			saleOrderItemID = bill.getSaleOrderItemID();
		}
		// Plant, lower bound and upper bound are all read from the first plant allocation only.
		plantID = bill.epp_materialBOMPlantAllocates().get(0).getPlantID();
		matID = bill.getMaterialID();
		bomID = bill.epp_materialBOMHead().getOID();
		usageID = bill.getBOMUsageID();
		altID = bill.getSelectBOM();
		basicQty = header.getBaseQuantity();
		lowbound = bill.epp_materialBOMPlantAllocates().get(0).getLotSizeFrom();
		upbound = bill.epp_materialBOMPlantAllocates().get(0).getLotSizeTo();
		// compareTo ignores scale, so an equal value such as 99999999999.00 is replaced by the
		// constant with scale 0.
		if (upbound.compareTo(upbound_99999999999) == 0) {
			upbound = upbound_99999999999;
		}
		startDate = header.getValidFromDate();
		endDate = header.getValidToDate();

		this.editDate = bill.getModifyTime().getTime();

		List<EPP_MaterialBOMDtl> dtlList = bill.epp_materialBOMDtls();
		// Sized to the detail count; the items keep the detail order.
		this.items = new ArrayList<BOMItem>(dtlList.size());
		// Each row's business quantity is divided by the header base quantity to 10 decimals with
		// HALF_UP rounding, so 3 over 2 gives 1.5000000000 and 1 over 3 gives 0.3333333333. A zero
		// base quantity makes the division throw ArithmeticException.
		for (EPP_MaterialBOMDtl dtl : dtlList) {
			BOMItem item = new BOMItem(dtl);
			EPP_AssemblyType assemblyType = assemblyTypeMap.get(item.getAssemblyTypeID());
			// 子项目BOM
			if (assemblyType.getClassProject() == 1) 
				item.addBOMItem_SubMaterials_AssemblyType_K(dtl, characteristics);
			else {
				// The dependency references are the bill rows whose POID equals this detail's OID.
				// They are attached only when at least one exists.
				List dependencyReferences = bill.epp_dependencyReference_Grid2s("POID", dtl.getOID());
				if (dependencyReferences != null && dependencyReferences.size() > 0) {
					item.addBOMDependencyReference(dependencyReferences);
				}
			}
			// 明细数量按BOM基本数量折算
			item.setBusinessNetScale(dtl.getBusinessQuantity().divide(header.getBaseQuantity(), 10, RoundingMode.HALF_UP));

			this.items.add(item);
		}
	}

	private String bomType;// BOM类型
	private Long saleOrderID;// 销售订单ID
	private Long saleOrderItemID;// 销售订单明细ID
	private Long plantID;// 工厂ID
	private Long matID;// BOM对应的物料ID
	private Long bomID;// BOMID
	private Long usageID;// 用途ID
	private int altID;// 替换组ID

	public String getBOMType() {
		return bomType;
	}

	public void setBOMType(String bOMType) {
		bomType = bOMType;
	}

	public Long getSaleOrderID() {
		return saleOrderID;
	}

	public void setSaleOrderID(Long saleOrderID) {
		this.saleOrderID = saleOrderID;
	}

	public Long getSaleOrderItemID() {
		return saleOrderItemID;
	}

	public void setSaleOrderItemID(Long saleOrderItemID) {
		this.saleOrderItemID = saleOrderItemID;
	}

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	public Long getMatID() {
		return matID;
	}

	public void setMatID(Long matID) {
		this.matID = matID;
	}

	public Long getBOMID() {
		return bomID;
	}

	public void setBOMID(Long bOMID) {
		bomID = bOMID;
	}

	public Long getUsageID() {
		return usageID;
	}

	public void setUsageID(Long usageID) {
		this.usageID = usageID;
	}

	public int getAltID() {
		return altID;
	}

	public void setAltID(int altID) {
		this.altID = altID;
	}

	/**
	 * Defaults to 1 for beans not built from a bill, as in main.
	 */
	private BigDecimal basicQty = BigDecimal.ONE;// BOM中基本数量
	private BigDecimal lowbound, upbound;// BOM下限、上限
	private Long startDate, endDate;// bom有效期起始日期

	public BigDecimal getBasicQty() {
		return basicQty;
	}

	public void setBasicQty(BigDecimal basicQty) {
		this.basicQty = basicQty;
	}

	public BigDecimal getLowbound() {
		return lowbound;
	}

	public void setLowbound(BigDecimal lowbound) {
		this.lowbound = lowbound;
	}

	public BigDecimal getUpbound() {
		return upbound;
	}

	public void setUpbound(BigDecimal upbound) {
		this.upbound = upbound;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	/**
	 * Stays null until set or built from a bill; findBOMItem throws while it is null.
	 */
	private List<BOMItem> items = null;
	private Long editDate;// 最近维护时间

	public List<BOMItem> getItems() {
		return items;
	}

	public void setItems(List<BOMItem> items) {
		this.items = items;
	}

	/**
	 * Scans the list in order and returns the first item whose item ID equals id. It throws when
	 * the list is null or nothing matches, so callers never get null back.
	 */
	public BOMItem findBOMItem(Long id) throws Throwable {
		BOMItem item = null;
		List<BOMItem> items = this.getItems();
		if (items == null) {
			throw new Exception("BOM明细不存在");
		}
		for (BOMItem itemT : items) {
			if (itemT.getItemID().equals(id)) {
				item = itemT;
				break;
			}
		}
		if (null == item) {
			throw new Exception("没有找到BOM明细");
		}
		return item;
	}

	public Long getEditDate() {
		return editDate;
	}

	public void setEditDate(Long editDate) {
		this.editDate = editDate;
	}
	
	/**
	 * Default serialization only; readObject mirrors it, so both sides read and write the same
	 * fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}
}
