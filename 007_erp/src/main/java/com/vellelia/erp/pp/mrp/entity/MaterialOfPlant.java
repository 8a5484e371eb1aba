/*
 * Holds the MRP result for one material in one plant: its material-plant view, an end-of-PTF
 * calendar value, the list of MRPBlocks and two lists of unlinked MRPUnits. Iteration walks the
 * blocks list in index order, so blocks must be set, or created through getAndInitBlocks, before a
 * for-each loop.
 */
package com.vellelia.erp.pp.mrp.entity;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 某个工厂某个物料的计算结果
 * 
 */
public class MaterialOfPlant implements Iterable<MRPBlock> {

	private EGS_Material_Plant mrpView;
	private BKCalendar endOfPTF;
	private List<MRPBlock> blocks;

	public MaterialOfPlant(EGS_Material_Plant mrpView) {
		this.mrpView = mrpView;
	}

	public EGS_Material_Plant getMRPView() {
		return mrpView;
	}

	public void setMRPView(EGS_Material_Plant mrpView) {
		this.mrpView = mrpView;
	}

	public BKCalendar getEndOfPTF() {
		return endOfPTF;
	}

	public void setEndOfPTF(BKCalendar endOfPTF) {
		this.endOfPTF = endOfPTF;
	}

	public List<MRPBlock> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<MRPBlock> blocks) {
		this.blocks = blocks;
	}

	public boolean hasBlock() {
		// False both when blocks was never set and when it is empty.
		if (blocks != null && blocks.size() > 0) {
			return true;
		}
		return false;
	}

	public List<MRPBlock> getAndInitBlocks() {
		// Creates the list on the first call, so later calls return that same list.
		if (blocks == null) {
			blocks = new ArrayList<MRPBlock>();
		}
		return blocks;
	}

	/**
	 * 无关联要素(如生产订单、采购申请、预留等)消耗
	 */
	private List<MRPUnit> consumptions = new ArrayList<MRPUnit>();

	public List<MRPUnit> getConsumptions() {
		return consumptions;
	}

	public void setConsumptions(List<MRPUnit> consumptions) {
		this.consumptions = consumptions;
	}

	/**
	 * 无关联要素(如生产订单、采购申请、预留等)供应
	 * 有关联要素(如生产订单、采购申请、预留等)需求会由Block递归输出
	 */
	private List<MRPUnit> otherReqs = new ArrayList<MRPUnit>();

	public List<MRPUnit> getOtherReqs() {
		return otherReqs;
	}

	public void setOtherReqs(List<MRPUnit> otherReqs) {
		this.otherReqs = otherReqs;
	}

	@Override
	public Iterator<MRPBlock> iterator() {

		// The iterator reads the blocks field on every step. A null list therefore throws
		// NullPointerException, and a list replaced by setBlocks mid-iteration is read from then
		// on. Removal is not supported.
		Iterator<MRPBlock> iter = new Iterator<MRPBlock>() {

			private int index = 0;

			public void reset() {
				this.index = 0;
			}

			@Override
			public boolean hasNext() {
				if (this.index < blocks.size()) {
					return true;

				} else {
					return false;
				}
			}

			@Override
			public MRPBlock next() {
				return nextBlock();

			}

			public MRPBlock nextBlock() {
				return blocks.get(this.index++);
			}
		};

		return iter;
	}

	public Long getPlantID() throws Throwable {
		// Delegates to the view, so a null view throws NullPointerException.
		return mrpView.getPlantID();
	}

}
