/*
 * Holds a directed link from a source vertex of any type to a destination, with a quantity that
 * the two-argument constructor sets to zero. Fields are set only in the constructors and read
 * through getters.
 */
package com.vellelia.erp.co.ml.graph;

import java.math.BigDecimal;

public class Edge<V> {
	
	private V source;
	private V dest;
	private BigDecimal quantity;
	
	public Edge(V source, V dest) {
		this(source, dest, BigDecimal.ZERO);
	}
	
	public Edge(V source, V dest, BigDecimal quantity) {
		this.source = source;
		this.dest = dest;
		this.quantity = quantity;
	}
	public V getSource() {
		return this.source;
	}
	
	public V getDest() {
		return this.dest;
	}
	
	public BigDecimal getQuantity() {
		return this.quantity;
	}
	
	@Override
	public String toString() {
		return String.format("src : %s , dest : %s , quantity : %s", source, dest, quantity);
	}
}
