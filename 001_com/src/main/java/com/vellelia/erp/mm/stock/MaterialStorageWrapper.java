/*
 * Wraps one material stock record during stock determination and tracks how much of its balance
 * has been allocated. getRemainderQuantity is the record's QuantityBalance minus that allocation;
 * the other getters read straight from the wrapped record.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_MaterialStorage;

import java.math.BigDecimal;

/**
 * 库存确定时，记录物料库存及其已分配的数量
 *
 */
public class MaterialStorageWrapper {
	//物料库存
	private EMM_MaterialStorage materialStorage;
	
	/**
	 * Every delegating getter dereferences this record, so it must be non-null before they are
	 * called.
	 */
	public MaterialStorageWrapper(EMM_MaterialStorage materialStorage) {
		this.materialStorage = materialStorage;
	}
	
	//已经分配的需求数量
	private BigDecimal determinationQuantity = BigDecimal.ZERO;

	/**
	 * @return the materialStorage
	 */
	public EMM_MaterialStorage getMaterialStorage() {
		return materialStorage;
	}

	/**
	 * @param materialStorage the materialStorage to set
	 */
	public void setMaterialStorage(EMM_MaterialStorage materialStorage) {
		this.materialStorage = materialStorage;
	}

	/**
	 * @return the determinationQuantity
	 */
	public BigDecimal getDeterminationQuantity() {
		return determinationQuantity;
	}

	/**
	 * @param determinationQuantity the determinationQuantity to set
	 */
	public void setDeterminationQuantity(BigDecimal determinationQuantity) {
		this.determinationQuantity = determinationQuantity;
	}
	
	public void addDeterminationQuantity(BigDecimal quantity)
	{
		//增加确定分配的量
		this.determinationQuantity = this.determinationQuantity.add(quantity);
	}
	
	/**
	 * @return 获取剩余数量
	 * @throws Throwable
	 */
	public BigDecimal getRemainderQuantity() throws Throwable
	{
		// Goes negative when allocations exceed the balance, for example a balance of 5 with 8
		// allocated gives -3.
		return this.materialStorage.getQuantityBalance().subtract(this.determinationQuantity);
	}
	
	public BigDecimal getQuantityBalance() throws Throwable
	{
		return this.materialStorage.getQuantityBalance();
	}
	
	public String getSpecialIdentity() throws Throwable
	{
		return this.materialStorage.getSpecialIdentity();
	}
	
	public Long getStorageLocationID() throws Throwable
	{
		return this.materialStorage.getStorageLocationID();
	}
	
	public String getBatchCode() throws Throwable {
		return this.materialStorage.getBatchCode();
	}

}
