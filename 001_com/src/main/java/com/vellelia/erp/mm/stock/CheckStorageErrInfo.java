/*
 * Captures one row of a stock table (plant, material, location, special stock, stock type, batch)
 * together with a line number and a missing quantity, and later builds a readable error line from
 * them. buildErrorMessage loads the plant, material and storage location through the context to
 * print their codes, and adds only the parts that are set. Each message ends with ";\n", so
 * messages for several lines can be joined directly.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class CheckStorageErrInfo extends EntityContextAction{
	EntityContextAction action;
	int lineNumber;
	Long plantID;
	Long materialID;
	Long storageLocationID;
	Long storagePointID;
	String specialIdentity;
	int stockType;
	String batchCode;
	
	/**
	 * Shown unchanged in the message as the number of missing units.
	 */
	BigDecimal missingUnits;
	/**
	 * @param lineNumber
	 * @param table
	 * @param missingUnits
	 * @param row
	 * @throws Throwable
	 */
	public CheckStorageErrInfo(RichDocumentContext _context,EntityContextAction action, int lineNumber, DataTable table,
			BigDecimal missingUnits, int row) throws Throwable{
		super(_context);
		this.lineNumber = lineNumber;
		this.plantID = table.getLong(row, "PlantID");
		this.materialID = table.getLong(row, "MaterialID");
		this.storageLocationID = table.getLong(row, "StorageLocationID");
		this.storagePointID = table.getLong(row, "StoragePointID");
		this.specialIdentity = table.getString(row, "SpecialIdentity");
		this.stockType = table.getInt(row, "StockType");
		this.batchCode = table.getString(row, "BatchCode");
		this.missingUnits = missingUnits;
	}
	
	protected String buildErrorMessage(boolean b ) throws Throwable{
		V_Plant plant = V_Plant.load(getMidContext(), this.plantID);
		String message = "工厂-"+plant.getCode()+",";
		BK_Material mateiral = BK_Material.load(getMidContext(), this.materialID);
		message += "物料-"+mateiral.getCode()+",";
		if(this.storageLocationID>0){
			BK_StorageLocation storageLocation = BK_StorageLocation.load(getMidContext(), this.storageLocationID);
			message += "存储地点-"+storageLocation.getCode()+",";
		}
		if(this.storagePointID>0){
		}
		// "_" marks that there is no special stock, so nothing is added for it; a null
		// specialIdentity would throw here.
		if(!specialIdentity.equalsIgnoreCase("_")){
			message += "特殊库存-"+specialIdentity+",";
		}
		// Stock types 1, 2 and 3 each add a status label; any other value adds nothing.
		if(this.stockType == 1){
			message += "非限制性状态,";
		}else if(this.stockType == 2){
			message += "质检状态,";
		}else if(this.stockType == 3){
			message += "冻结状态,";
		}
		if(!BatchCodeUtils.isEmptyBatchCode(batchCode)){
			message +="批次-"+batchCode+",";
		}
		
		if(b){
			message = "第"+this.lineNumber+"行("+message.substring(0, message.length())+")不允许负库存，明细库存缺少"+this.missingUnits+"个单位;\n";
		}else{
			message = "第"+this.lineNumber+"行("+message.substring(0, message.length())+")明细库存缺少"+this.missingUnits+"个单位;\n";
		}
		return message;
	}
 }
