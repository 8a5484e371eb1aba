/*
 * Directed edge between two vertices of any type, carrying a current and a previous quantity that
 * both start at zero.
 */
package com.vellelia.erp.bc.investcons.struct;

import java.math.BigDecimal;

public class Edge<V> {

	private V src;
	private V dest;
	private BigDecimal quantity;
	private BigDecimal prequantity;
	
	public Edge(V src, V dest) {
		super();
		this.src = src;
		this.dest = dest;
		quantity = BigDecimal.ZERO;//默认0%的持股比例
		prequantity = BigDecimal.ZERO;
	}
	
	public V getSource(){
		return src;
	}
	
	public V getDest(){
		return dest;
	}
	
	public BigDecimal getQuantity(){
		return quantity;
	}

	public BigDecimal getPreQuantity(){
		return prequantity;
	}
	
	/**
	 * Accepts any value, including null, which toString would then print as "null".
	 */
	public void SetQuantity(BigDecimal _quantity){
		this.quantity = _quantity;
	}
	
	public void SetPreQuantity(BigDecimal _prequantity){
		this.prequantity = _prequantity;
	}
	
	public String toString(){
		// Vertices print through their own toString, which is showname for a ConsUnitNode; the
		// previous quantity is not shown.
		String ret = String.format("src : %s , dest : %s , quantity : %s", src, dest, quantity);
		return ret;
	}

}
