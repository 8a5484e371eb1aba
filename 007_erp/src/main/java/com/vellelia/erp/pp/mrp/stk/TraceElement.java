/*
 * Represents a node in a tree of MRP elements. Each node wraps an MRPUnit with a quantity, a list
 * of children, an optional link to a lower-level node, and the MRPBlock, material and plant it
 * belongs to. compareTo orders nodes by available date, element code, order document number, net
 * source document number and bill ID. equals and hashCode use only the bill ID, bill detail ID,
 * material and plant. That identity drives hasChild, and it is why compareTo can return 0 for
 * nodes that equals tells apart.
 */
package com.vellelia.erp.pp.mrp.stk;

import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Objects;

public class TraceElement implements Cloneable,Comparable<TraceElement>{
	// 元素信息
	private MRPUnit element;
	// 需求量
	private BigDecimal qty;
	//下阶指针
	private TraceElement downRecursiveElement;
	//下阶需求
	private boolean downRecursive;
	
	//指向相同MRP元素的指针
	private MRPBlock mrpBlock;
	//子节点
	private LinkedList<TraceElement> children;
	//根节点下阶物料
	private Long materialID;
	//根结点下阶工厂
	private Long plantID;
	
	//是否根为节点
	private boolean root;
	
	public boolean isRoot() {
		return root;
	}


	public void setRoot(boolean root) {
		this.root = root;
	}


	public TraceElement(MRPUnit element) {
        this(element,BigDecimal.ZERO);
	}
	
	/**
	 * Chains to the two-argument constructor so that the children list is created, then replaces
	 * the zero quantity with the one given.
	 */
	public TraceElement(MRPUnit element, Long plantID,Long materialID,MRPBlock mrpBlock,BigDecimal qty) {
        this(element,BigDecimal.ZERO);
        this.plantID = plantID;
        this.materialID = materialID;
        this.mrpBlock = mrpBlock;
        this.qty = qty;
	}
	
    /**
     * Every constructor reaches this one, so children starts as an empty list. emptyChild's null
     * test only matters after setChildren(null).
     */
    public TraceElement(MRPUnit element, BigDecimal qty) {
        children = new LinkedList<>();
		this.element = element;
		this.qty = qty;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public MRPUnit getElement() {
		return element;
	}

	public void setElement(MRPUnit element) {
		this.element = element;
	}

	public LinkedList<TraceElement> getChildren() {
		return children;
	}

	public void setChildren(LinkedList<TraceElement> children) {
		this.children = children;
	}

	public MRPBlock getMrpBlock() {
		return mrpBlock;
	}


	public void setMrpBlock(MRPBlock mrpBlock) {
		this.mrpBlock = mrpBlock;
	}


	public Long getMaterialID() {
		return materialID;
	}


	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}


	public Long getPlantID() {
		return plantID;
	}


	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}


	public boolean isDownRecursive() {
		return downRecursive;
	}


	public void setDownRecursive(boolean downRecursive) {
		this.downRecursive = downRecursive;
	}


	public TraceElement getDownRecursiveElement() {
		return downRecursiveElement;
	}


	public void setDownRecursiveElement(TraceElement downRecursiveElement) {
		this.downRecursiveElement = downRecursiveElement;
	}
	
	/**
	 * LinkedList.contains uses equals, so this matches any child with the same bill, detail,
	 * material and plant, whatever its quantity or children.
	 */
	public boolean hasChild(TraceElement child) {
		return children.contains(child);
	}


	/**
	 * Appends without checking for duplicates and returns this node so calls can be chained.
	 * Callers use hasChild first when they need uniqueness.
	 */
	public TraceElement push(TraceElement child) {
		children.add(child);
		
		return this;
	}
	
	public boolean emptyChild() {
		return children == null || children.isEmpty();
	}


    @Override
    public String toString() {
        return String.format("date: %s, order: %s, srcOrder: %s, qty: %s", element.getAvaDate(),element.getOrderDocumentNumber(), element.getNetSrcDocNumber(), qty.toString());
    }


    private <T> T orDefault(T t,T def){
        return t == null ? def : t;
    }

    /**
     * A null available date counts as -1, so it sorts before any nonnegative date. Null codes and
     * numbers count as "". Detail ID, material and plant are not compared, so two nodes that are
     * not equal can still compare as 0.
     */
    @Override
    public int compareTo(TraceElement traceElement){
        Long d1 = orDefault(this.getElement().getAvaDate(),-1L), d2 = orDefault(traceElement.getElement().getAvaDate(),-1L);
        //1.可用日期
        if(!Objects.equals(d1,d2)){
            return Long.compare(d1, d2);
        }
        String c1 = orDefault(this.getElement().getMRPElementCode(),""), c2 = orDefault(traceElement.getElement().getMRPElementCode(),"");
        //2.MRP码
        if(!Objects.equals(c1,c2)){
            return c1.compareTo(c2);
        }
        String n1 = orDefault(this.getElement().getOrderDocumentNumber(),""), n2 = orDefault(traceElement.getElement().getOrderDocumentNumber(),"");
        //3.订单号
        if(!Objects.equals(n1,n2)){
            return n1.compareTo(n2);

        }
        n1 = orDefault(this.getElement().getNetSrcDocNumber(),""); n2 = orDefault(traceElement.getElement().getNetSrcDocNumber(),"");
        //4.派生原始编号
        if(!Objects.equals(n1,n2)){
            return n1.compareTo(n2);
        }
        //5.单据ID
        return Long.compare(this.getElement().getBillID(), traceElement.getElement().getBillID());
    }


    @Override
    public TraceElement clone() {
        TraceElement traceElement = new TraceElement(element);
        traceElement.qty = this.qty;
        traceElement.materialID = this.materialID;
        traceElement.plantID = this.plantID;
        traceElement.mrpBlock = this.mrpBlock;
        return traceElement;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TraceElement that = (TraceElement) obj;
        return Objects.equals(element.getBillID(), that.element.getBillID())
                && Objects.equals(element.getBillDtlID(), that.element.getBillDtlID())
                && Objects.equals(materialID, that.materialID)
                && Objects.equals(plantID, that.plantID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(element.getBillID(),element.getBillDtlID(),materialID,plantID);
    }
}
