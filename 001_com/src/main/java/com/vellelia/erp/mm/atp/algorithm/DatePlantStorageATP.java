/*
 * A per-date record of plant stock, storage-location stock and the real quantity. Equality,
 * hashing and ordering all use only the date, so sets and sorted collections hold one entry per
 * date, in date order.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.yes.util.ERPStringUtil;

import java.math.BigDecimal;

public class DatePlantStorageATP implements Comparable<DatePlantStorageATP>{
	
	public DatePlantStorageATP() {
	}
	
	public DatePlantStorageATP(Long date) {
		this.date = date;
	}

	private Long date;
	
	/**
	 * All three quantities start at -1, so a figure that was never set can be told apart from a
	 * real zero.
	 */
	private BigDecimal plantQuantity = BigDecimal.valueOf(-1);
	
	private BigDecimal storageQuantity = BigDecimal.valueOf(-1);
	
	/**
	 * 真实数据
	 */
	private BigDecimal realQuantity = BigDecimal.valueOf(-1); 

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public BigDecimal getPlantQuantity() {
		return plantQuantity;
	}

	public void setPlantQuantity(BigDecimal plantQuantity) {
		this.plantQuantity = plantQuantity;
	}

	public BigDecimal getStorageQuantity() {
		return storageQuantity;
	}

	public void setStorageQuantity(BigDecimal storageQuantity) {
		this.storageQuantity = storageQuantity;
	}

	public BigDecimal getRealQuantity() {
		return realQuantity;
	}

	public void setRealQuantity(BigDecimal realQuantity) {
		this.realQuantity = realQuantity;
	}

	public int hashCode() {
		return date == null ? 0 : date.hashCode();
	}

	@Override
	public boolean equals(Object o){
		if (o instanceof DatePlantStorageATP) {
			// Quantities are ignored, so records with the same date but different amounts are
			// equal; this matches hashCode.
			return this.getDate().equals(((DatePlantStorageATP) o).getDate());
		}
		return false;
	}

	@Override
	public int compareTo(DatePlantStorageATP o) {
		// Sorts ascending by date, and both dates must be non-null.
		return getDate().compareTo(o.getDate());
	}
	
	public String toString() {
		String result = ERPStringUtil.append(" ", this.date, this.plantQuantity, this.storageQuantity, this.realQuantity);
		return result;
	}

}
