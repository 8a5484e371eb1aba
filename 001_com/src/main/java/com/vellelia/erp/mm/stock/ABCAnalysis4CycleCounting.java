/*
 * Holds the parameters of a cycle-counting ABC analysis, read from a RichDocument head when it is
 * built, and hands them to the process that carries out the analysis. getMaterialFilter turns the
 * client, material type and status choices into an SQL condition on the alias m. genProcess
 * chooses either the consumption-usage or the requirement process, passing this object so that the
 * process reads the dates and flags through the getters. The settings list is not filled here;
 * callers set it through setSettings.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_SettingsOfCycleCounting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;

import java.io.Serializable;
import java.util.List;

/**
 * 创建盘点范围
 * 物料号ABC分析处理类
 */
public class ABCAnalysis4CycleCounting extends EntityContextAction implements Serializable{
	private static final long serialVersionUID = 1L; 

	private transient RichDocument document;
	/**
	 * Only stored and returned here; nothing in this class reads or fills it.
	 */
	private List<EMM_SettingsOfCycleCounting> settings;
	
	Long clientID;
	Long plantID;
	String materialTypeIDs;
    int status;
	int materialHeldStock;
	int consumptionUsage;
	Long dtd1;
	Long to1;
	int requirement;	
	Long dtd2;
	Long to2;
	int displayListFirst;
	int updateWithOutList;

	
	public ABCAnalysis4CycleCounting(RichDocument document) throws Throwable{
		// The superclass gets no context; genProcess passes the inherited _context on to the
		// process it creates.
		super(null);
		this.document = document;
		this.loadHeadValues();
	}
	
	
	private void loadHeadValues() throws Throwable {
		this.clientID = TypeConvertor.toLong(document.getHeadFieldValue("ClientID"));
		this.plantID = TypeConvertor.toLong(document.getHeadFieldValue("PlantID"));
		
		// The result of this evaluation is kept as the material type filter.
		this.materialTypeIDs = TypeConvertor.toString(document.evaluate("GetFilterByMultiDicValue(MaterialTypeID)", ""));
		
		this.status = TypeConvertor.toInteger(document.getHeadFieldValue("Status"));
		this.materialHeldStock = TypeConvertor.toInteger(document.getHeadFieldValue("MaterailHeldStock"));
		this.consumptionUsage = TypeConvertor.toInteger(document.getHeadFieldValue("Consumption_Usage"));
		this.dtd1 = TypeConvertor.toLong(document.getHeadFieldValue("Dtd1"));
		this.to1 = TypeConvertor.toLong(document.getHeadFieldValue("To1"));
		this.requirement = TypeConvertor.toInteger(document.getHeadFieldValue("Requirement"));
		this.dtd2 = TypeConvertor.toLong(document.getHeadFieldValue("Dtd2"));
		this.to2 = TypeConvertor.toLong(document.getHeadFieldValue("To2"));
		this.displayListFirst = TypeConvertor.toInteger(document.getHeadFieldValue("DisplayListFirst"));
		this.updateWithOutList = TypeConvertor.toInteger(document.getHeadFieldValue("UpdateWithOutList"));
	}
	
	public List<EMM_SettingsOfCycleCounting> getSettings( ) {
		return settings;
	}

	public void setSettings(List<EMM_SettingsOfCycleCounting> o) {
		this.settings = o;
	}
	

	
	/**
	 * 物料情形方面抽象出物料集合方法
	 * @return
	 */
	public SqlString getMaterialFilter() {
		// The whole result is one "m.id in (...)" clause, so the caller's query must alias the
		// material table as m; the inner conditions are chained with "and".
		SqlString param = new SqlString().append("m.id in (select id from EGS_Material where clientID=").appendPara(clientID).append(" and ");
		// An empty type filter adds no type restriction. When present it ends with " and ", which
		// the status clause below always completes.
		if(materialTypeIDs.length()>0){
			param.append("id in (select id from EGS_Material where MaterialTypeID in(" ,
					SqlStringUtil.genMultiParameters(materialTypeIDs),"))").append(" and ");
		}
		// Status 0 keeps materials with status 0 or 1; any other value also admits status 2.
		if(status==0){
			param.append("id in (select id from EGS_Material where Status in (0,1))");
		}else{
			param.append("id in (select id from EGS_Material where Status in (0,1,2))");
		}
		// Closes the "m.id in (" opened at the start.
		param.append(")");
		return param;
	}
	

	@Override
	public Long getClientID() {
		return clientID;
	}

	public Long getPlantID() {
		return plantID;
	}

	public String getMaterialTypeIDs() {
		return materialTypeIDs;
	}

	public int getStatus() {
		return status;
	}

	public int getMaterailHeldStock() {
		return materialHeldStock;
	}

	public Long getDtd1() {
		return dtd1;
	}

	public Long getTo1() {
		return to1;
	}

	public int getRequirement() {
		return requirement;
	}

	public Long getDtd2() {
		return dtd2;
	}

	public Long getTo2() {
		return to2;
	}

	public int getDisplayListFirst() {
		return displayListFirst;
	}

	public int getUpdateWithOutList() {
		return updateWithOutList;
	}
	

	/**
	 * 根據參數決定按消耗用法或需求進行分析的處理對象
	 * @return
	 */

	public ICCIdentityIDProcess genProcess() throws Throwable { 
		// consumptionUsage is checked first, so it wins when both flags are 1; if neither flag is
		// 1, a UserException with code -1 is thrown instead of returning null.
		ICCIdentityIDProcess process = null;
		if (this.consumptionUsage == 1) {
			process = new MIBCConsumptionUsage(this._context, this);
		} else if (this.requirement == 1) {
			process = new MIBCRequirement(this._context, this);
		}else {
			throw new UserException(-1, "盘点ABC计算类型不支持");
		}
		return process;
	}
}
