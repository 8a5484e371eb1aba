/*
 * Gathers the parameters for an ABC analysis used in cycle counting from a RichDocument head,
 * exposes them through getters, builds a material filter, and picks the process that runs the
 * analysis. The constructor gives EntityContextAction the document's context and then loads the
 * fields. genProcess hands this object to MIBCConsumptionUsage or MIBCRequirement, which can then
 * read the values through the getters. settings is not loaded from the document; it stays null
 * until setSettings is called.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.erp.billentity.EMM_SettingsOfCycleCounting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.Serializable;
import java.util.List;

public class ABCAnalysis4CycleCounting extends EntityContextAction implements Serializable {
	private static final long serialVersionUID = 1L;
	private transient RichDocument richDocument;
	private List<EMM_SettingsOfCycleCounting> settings;

	Long clientId;
	Long plantId;
	String materialTypeIds;
	int status;
	int materailHeldStock;
	int consumptionUsage;
	Long fromDate1;
	Long toDate1;
	int requirement;
	Long fromDate2;
	Long toDate2;
	int displayListFirst;
	int updateWithOutList;

	/**
	 * The entity context is the document's. genProcess passes it on to the process it creates.
	 */
	public ABCAnalysis4CycleCounting(RichDocument richDocument) throws Throwable {
		super(richDocument.getContext());
		this.richDocument = richDocument;
		loadHeadFields();
	}

	private void loadHeadFields() throws Throwable {
		this.clientId = TypeConvertor
				.toLong(this.richDocument.getHeadFieldValue("ClientID"));
		this.plantId = TypeConvertor.toLong(this.richDocument.getHeadFieldValue("PlantID"));
		// The formula runs before MaterialTypeID is read, so materialTypeIds holds whatever that
		// head field contains after the evaluation.
		this.richDocument.evaluate("GetFilterByMultiDicValue(MaterialTypeID)", "");
		this.materialTypeIds = TypeConvertor.toString(this.richDocument.getHeadFieldValue("MaterialTypeID"));
		this.status = TypeConvertor.toInteger(this.richDocument.getHeadFieldValue("IsStatus"))
				.intValue();
		this.materailHeldStock = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsMaterailHeldStock"))
				.intValue();
		this.consumptionUsage = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsConsumption_Usage"))
				.intValue();
		this.fromDate1 = TypeConvertor.toLong(this.richDocument
				.getHeadFieldValue("FromDate1"));
		this.toDate1 = TypeConvertor.toLong(this.richDocument.getHeadFieldValue("ToDate1"));
		this.requirement = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsRequirement"));
		this.fromDate2 = TypeConvertor.toLong(this.richDocument
				.getHeadFieldValue("FromDate2"));
		this.toDate2 = TypeConvertor.toLong(this.richDocument.getHeadFieldValue("ToDate2"));
		this.displayListFirst = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsDisplayListFirst"))
				.intValue();
		this.updateWithOutList = TypeConvertor
				.toInteger(this.richDocument.getHeadFieldValue("IsUpdateWithOutList"))
				.intValue();
	}

	public List<EMM_SettingsOfCycleCounting> getSettings() {
		return this.settings;
	}

	public void setSettings(List<EMM_SettingsOfCycleCounting> settings) {
		this.settings = settings;
	}

	/**
	 * The result has the form "m.OID in (select OID from BK_Material where clientID=? and [type
	 * condition and] enable condition)". The caller's query must therefore alias the material
	 * table as m. An empty materialTypeIds skips the type condition, and its " and" is added only
	 * together with that condition.
	 */
	public SqlString getMaterialFilter() {
		SqlString materialFilter = new SqlString();
		materialFilter
				.append(new Object[] {
						"m.OID in (select OID from BK_Material where clientID=" })
				.appendPara(this.clientId).append(new Object[] { " and " });
		if (this.materialTypeIds.length() > 0) {
			materialFilter.append(new Object[] { "OID in (select OID from BK_Material where MaterialTypeID in(",
					SqlStringUtil.genMultiParameters(this.materialTypeIds),
					"))" }).append(new Object[] { " and " });
		}
		// status 0 limits materials to Enable values 0 and 1; any other status also admits 2.
		if (this.status == 0) {
			materialFilter
					.append(new Object[] { "OID in (select OID from BK_Material where Enable in (0,1))" });
		} else {
			materialFilter.append(new Object[] {
					"OID in (select OID from BK_Material where Enable in (0,1,2))" });
		}
		// Closes the "m.OID in (" opened at the start.
		materialFilter.append(new Object[] { ")" });
		return materialFilter;
	}

	/**
	 * Overrides the inherited client ID with the ClientID read from the document head.
	 */
	@Override
	public Long getClientID() {
		return this.clientId;
	}

	public Long getPlantID() {
		return this.plantId;
	}

	public String getMaterialTypeIDs() {
		return this.materialTypeIds;
	}

	public int getStatus() {
		return this.status;
	}

	public int getMaterailHeldStock() {
		return this.materailHeldStock;
	}

	public Long getDtd1() {
		return this.fromDate1;
	}

	public Long getTo1() {
		return this.toDate1;
	}

	public int getRequirement() {
		return this.requirement;
	}

	public Long getDtd2() {
		return this.fromDate2;
	}

	public Long getTo2() {
		return this.toDate2;
	}

	public int getDisplayListFirst() {
		return this.displayListFirst;
	}

	public int getUpdateWithOutList() {
		return this.updateWithOutList;
	}

	/**
	 * consumptionUsage takes precedence over requirement. If neither flag is 1, the message
	 * ABCANALYSIS4CYCLECOUNTING001 is raised through MessageFacade instead of creating a process.
	 */
	public ICCIdentityIDProcess genProcess() throws Throwable {
		ICCIdentityIDProcess _process = null;
		if (this.consumptionUsage == 1) {
			_process = new MIBCConsumptionUsage(this._context, this);
		} else if (this.requirement == 1) {
			_process = new MIBCRequirement(this._context, this);
		} else {
			MessageFacade.throwException("ABCANALYSIS4CYCLECOUNTING001", new Object[0]);
		}
		return _process;
	}
}
