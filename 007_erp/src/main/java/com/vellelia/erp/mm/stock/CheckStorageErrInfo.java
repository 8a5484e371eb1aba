/*
 * Holds the identifying fields of one stock line, plus a shortfall quantity, and formats a
 * localized message describing that line. The constructor copies its fields from one row of a
 * DataTable. buildMessage loads the plant, the material and, when set, the storage location by ID
 * so their codes can appear in the text. Every segment goes through ERPStringUtil.formatMessage
 * with the inherited environment.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class CheckStorageErrInfo extends EntityContextAction {
	EntityContextAction owningAction;
	int lineNo;
	Long plantId;
	Long materialId;
	Long storageLocationId;
	Long storagePointId;
	String specialIdentity;
	int stockType;
	String batchCode;
	BigDecimal quantity;

	/**
	 * Reads row pos of dataTable; lineNo is only used as the line number shown in the message, and
	 * quantity is supplied separately rather than taken from the row.
	 */
	public CheckStorageErrInfo(RichDocumentContext context,
			EntityContextAction owningAction, int lineNo, DataTable dataTable,
			BigDecimal quantity, int pos) {
		super(context);
		this.lineNo = lineNo;
		this.plantId = dataTable.getLong(pos, "PlantID");
		this.materialId = dataTable.getLong(pos, "MaterialID");
		this.storageLocationId = dataTable.getLong(pos, "StorageLocationID");
		this.storagePointId = dataTable.getLong(pos, "StoragePointID");
		this.specialIdentity = dataTable.getString(pos, "SpecialIdentity");
		this.stockType = dataTable.getInt(pos, "StockType").intValue();
		this.batchCode = dataTable.getString(pos, "BatchCode");

		this.quantity = quantity;
	}

	/**
	 * Each optional segment ends with a comma and is appended in a fixed order: plant, material,
	 * storage location, special stock, stock status, batch. The isAllowNegativeStock flag only
	 * switches the closing template after the bracketed segments. For example, lineNo=3 and
	 * quantity=5 give text that starts with the line-3 prefix and ends with a shortfall of 5
	 * units.
	 */
	protected String buildMessage(boolean isAllowNegativeStock)
			throws Throwable {
		V_Plant plant = V_Plant.load(getMidContext(), this.plantId);
		String messageInfo = ERPStringUtil.formatMessage(getEnv(), "工厂-{1},",
				new Object[] { plant.getCode() });
		BK_Material material = BK_Material.load(getMidContext(),
				this.materialId);

		messageInfo = messageInfo
				+ ERPStringUtil.formatMessage(getEnv(), "物料-{1},",
						new Object[] { material.getCode() });
		if (this.storageLocationId.longValue() > 0L) {
			BK_StorageLocation storageLocation = BK_StorageLocation.load(
					getMidContext(), this.storageLocationId);

			messageInfo = messageInfo
					+ ERPStringUtil.formatMessage(getEnv(), "存储地点-{1},",
							new Object[] { storageLocation.getUseCode() });
		}

		if (this.storagePointId.longValue() > 0L)
			;
		// specialIdentity must be non-null; a value of "_" in any letter case is left out of the
		// message.
		if (!this.specialIdentity.equalsIgnoreCase("_")) {
			messageInfo = messageInfo
					+ ERPStringUtil.formatMessage(getEnv(), "特殊库存-{1},",
							new Object[] { this.specialIdentity });
		}

		// Only stock types 1, 2 and 3 add a status segment; any other value adds nothing.
		if (this.stockType == 1) {
			messageInfo = messageInfo
					+ ERPStringUtil.formatMessage(getEnv(), "非限制性状态,",
							new Object[0]);
		} else if (this.stockType == 2) {
			messageInfo = messageInfo
					+ ERPStringUtil.formatMessage(getEnv(), "质检状态,",
							new Object[0]);
		} else if (this.stockType == 3) {
			messageInfo = messageInfo
					+ ERPStringUtil.formatMessage(getEnv(), "冻结状态,",
							new Object[0]);
		}

		if (!BatchCodeUtils.isEmptyBatchCode(this.batchCode)) {
			messageInfo = messageInfo
					+ ERPStringUtil.formatMessage(getEnv(), "批次-{1},",
							new Object[] { this.batchCode });
		}

		String msg = "";
		if (isAllowNegativeStock)
			msg = ERPStringUtil.formatMessage(getEnv(), "第{1}行(",
					new Object[] { Integer.valueOf(this.lineNo) })
					+ messageInfo.substring(0, messageInfo.length())
					+ ERPStringUtil.formatMessage(getEnv(),
							")不允许负库存，明细库存缺少{1}个单位; ",
							new Object[] { this.quantity });
		else {
			msg = ERPStringUtil.formatMessage(getEnv(), "第{1}行(",
					new Object[] { Integer.valueOf(this.lineNo) })
					+ messageInfo.substring(0, messageInfo.length())
					+ ERPStringUtil.formatMessage(getEnv(),
							")明细库存缺少{1}个单位; ", new Object[] { this.quantity });
		}

		return msg;
	}
}
