/*
 * Reads the current user's consolidation settings row, found by operator ID, and hands its values
 * to callers as context parameters, as single return values, or as a filter. Every method runs its
 * own load, so each call costs one query, and when the user has no row the getters return 0
 * instead of failing.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class UserSettingFormula  extends EntityContextAction {

	public UserSettingFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 获取用户设置数据，并将数据保存在上下文参数中
	 * 
	 * @throws Throwable
	 */
	public void getUserSetting2Para() throws Throwable {
		Long userID = this.getUserID();
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		
		// 获取到用户对应数据，放入上下文参数
		if(usersetting != null ) {
			this.getMidContext().setPara("US_DimensionID", usersetting.getDimensionID());
			this.getMidContext().setPara("US_AccountChartID", usersetting.getAccountChartID());
			this.getMidContext().setPara("US_VersionID",usersetting.getVersionID());
			this.getMidContext().setPara("US_ConsYear", usersetting.getFiscalYear());
			this.getMidContext().setPara("US_ConsPeriod", usersetting.getFiscalPeriod());
		}
		
	}

	public Long getUserSettingDimensionID() throws Throwable {
		Long userID = this.getUserID();
		Long DimensionID = 0L;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			DimensionID = usersetting.getDimensionID();
		}
		return DimensionID;
	}

	/**
	 * The consolidation group is not among the parameters set by getUserSetting2Para, so callers
	 * read it here.
	 */
	public Long getUserSettingConsGroupID() throws Throwable {
		Long userID = this.getUserID();
		Long consGroupID = 0L;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			consGroupID = usersetting.getConsGroupID();
		}
		return consGroupID;
	}

	public Long getUserSettingAccountChartID() throws Throwable {
		Long userID = this.getUserID();
		Long AccountChartID = 0L;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			AccountChartID = usersetting.getAccountChartID();
		}
		return AccountChartID;
	}

	public Long getUserSettingVersionID() throws Throwable {
		Long userID = this.getUserID();
		Long VersionID = 0L;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			VersionID = usersetting.getVersionID();
		}
		return VersionID;
	}

	/**
	 * The year and period getters return int with a default of 0 and give the same values that
	 * getUserSetting2Para stores as US_ConsYear and US_ConsPeriod.
	 */
	public int getUserSettingConsYear() throws Throwable {
		Long userID = this.getUserID();
		int ConsYear = 0;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			ConsYear = usersetting.getFiscalYear();
		}
		return ConsYear;
	}

	public int getUserSettingConsPeriod() throws Throwable {
		Long userID = this.getUserID();
		int ConsPeriod = 0;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			ConsPeriod = usersetting.getFiscalPeriod();
		}
		return ConsPeriod;
	}

	/**
	 * Builds a parameterized fragment of the form DimensionID = ? and VersionID = ? from the
	 * user's dimension and version; without a settings row both parameters are 0, so only rows
	 * stored with 0 match.
	 */
	public SqlString getAssignTaskGroupToDimFilter() throws Throwable {
		Long userID = this.getUserID();
		Long DimensionID = 0L;
		Long VersionID = 0L;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			DimensionID = usersetting.getDimensionID();
			VersionID = usersetting.getVersionID();
		}
		// 过滤条件
		SqlString sqlfilter = new SqlString().append("DimensionID = ").appendPara(DimensionID).append(" and VersionID = ").appendPara(VersionID);
		return sqlfilter;
	}
	
	/**
	 * The ledger comes from the same row but, unlike dimension, chart, version, year and period,
	 * is not copied into the context by getUserSetting2Para.
	 */
	public Long getUserSettingLedgerID() throws Throwable {
		Long userID = this.getUserID();
		Long ledgerID = 0L;
		EBC_UserSetting usersetting = EBC_UserSetting.loader(this.getMidContext()).OperatorID(userID).load();
		if (usersetting != null) {
			ledgerID = usersetting.getLedgerID();
		}
		return ledgerID;
	}
}
