/*
 * Wraps a material storage record and tracks how much of its stock balance has been allocated,
 * starting at zero. addDeterminationQuantity adds to the allocation and the setter replaces it.
 * getRemainderQuantity reports balance minus allocation: a balance of 10 with 4 allocated leaves
 * 6. The other getters read straight through to the wrapped record.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_MaterialStorage;

import java.math.BigDecimal;

public class MaterialStorageWrapper {

	private EMM_MaterialStorage materialStorage;

	public MaterialStorageWrapper(EMM_MaterialStorage materialStorage) {
		super();
		this.materialStorage = materialStorage;
	}
	
	//分配数量
	private BigDecimal determinationQuantity = BigDecimal.ZERO;

	public EMM_MaterialStorage getMaterialStorage() {
		return materialStorage;
	}

	public void setMaterialStorage(EMM_MaterialStorage materialStorage) {
		this.materialStorage = materialStorage;
	}

	public BigDecimal getDeterminationQuantity() {
		return determinationQuantity;
	}

	public void setDeterminationQuantity(BigDecimal determinationQuantity) {
		this.determinationQuantity = determinationQuantity;
	}
	
	public void addDeterminationQuantity(BigDecimal value) {
		this.determinationQuantity = this.determinationQuantity.add(value);
	}
	
	//剩余可用数量 = 库存余额数量 - 分配数量
	public BigDecimal getRemainderQuantity() throws Throwable {
		// Nothing bounds the result: allocating more than the balance gives a negative remainder,
		// and replacing the record through setMaterialStorage keeps the current allocation.
		return this.materialStorage.getStockBalanceQuantity().subtract(determinationQuantity);
	}
	
	public BigDecimal getQuantityBalance() throws Throwable {
		return this.materialStorage.getStockBalanceQuantity();
	}
	
	public String getSpecialIdentity() throws Throwable {
		return this.materialStorage.getSpecialIdentity();
	}
	
	public Long getStorageLocationID() throws Throwable {
		return this.materialStorage.getStorageLocationID();
	}
	
	public String getBatchCode() throws Throwable {
		return this.materialStorage.getBatchCode();
	}
}
