/*
 * Helpers for intercompany offset methods. One compares the characteristic settings of two sets.
 * Another appends a WHERE condition for one characteristic, using either a single value or the
 * characteristic IDs of a consolidation set. getSetsConditionSql relies on getCharactIDsBySet,
 * which reads the set's rows through BCCommonFormula.getSetDatarSql and collects their distinct
 * OIDs.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.billentity.BC_OUMethodSetting;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble1;
import com.vellelia.erp.billentity.EBC_OUMethodAssemble2;
import com.vellelia.erp.billentity.EBC_OffsetUnitsMethod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class BCInterCompanyCommonFormula extends EntityContextAction {

	public BCInterCompanyCommonFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 判断集合1与集合2中相同特征的特征值和集合是否一致，单边抵消时返回 false
	public boolean getSet1AndSet2IsSame(EBC_OffsetUnitsMethod offsetUnitsMethod, BC_OUMethodSetting fsItemSets) throws Throwable {
		boolean isSame = true;
		if (offsetUnitsMethod.getIsUnilateralOffset() != 1) {// 非单边
			List<EBC_OUMethodAssemble1> ebc_OUMethodAssemble1s = fsItemSets.ebc_oUMethodAssemble1s();
			List<EBC_OUMethodAssemble2> ebc_OUMethodAssemble2s = fsItemSets.ebc_oUMethodAssemble2s();
			// For each set-1 row, the first set-2 row with the same characteristic decides isSame:
			// an equal value ID and an equal set ID make it true, and anything else makes it
			// false. A set-1 row with no matching characteristic leaves isSame as it was. A false
			// result is returned when the next set-1 row is reached, or after the loop.
			for (EBC_OUMethodAssemble1 ebc_OUMethodAssemble1 : ebc_OUMethodAssemble1s) {
				Long set1CharacteristicID = ebc_OUMethodAssemble1.getCharacteristicID(); // 集合1特征ID
				Long set1ValueID = ebc_OUMethodAssemble1.getDynValueID(); // 集合1特征值ID
				if (isSame == false) {
					return isSame;
				}
				for (EBC_OUMethodAssemble2 ebc_OUMethodAssemble2 : ebc_OUMethodAssemble2s) {
					Long set2CharacteristicID = ebc_OUMethodAssemble2.getCharacteristicID(); // 集合2特征ID
					Long set2ValueID = ebc_OUMethodAssemble2.getDynValueID(); // 集合2特征值ID
					if (set1CharacteristicID.equals(set2CharacteristicID)) {
						if (set1ValueID.equals(set2ValueID) && ebc_OUMethodAssemble1.getSetID().equals(ebc_OUMethodAssemble2.getSetID())) {
							isSame = true;
						} else {
							isSame = false;
						}
						break;
					}
				}
			}
		} else {
			isSame = false;
		}
		return isSame;
	}

	public SqlString getSetsConditionSql(SqlString setCharactWhereSql, String charaVoucherFieldKey, Long valueID, Long consSetID) throws Throwable {
		// A positive valueID takes precedence and adds a single equality parameter. The set is
		// expanded into an IN list only when valueID is not positive and consSetID is positive.
		// With neither, the SQL comes back unchanged.
		if (valueID > 0) {
			setCharactWhereSql.append(" AND ").append(charaVoucherFieldKey).append(" = ").appendPara(valueID);
		} else if (consSetID > 0) {//通过集合查询特征
			List<Long> charactIDsBySet = getCharactIDsBySet(consSetID);
			setCharactWhereSql.append(" AND ").append(charaVoucherFieldKey).append(" IN( ")
					.append(BCCommonFormula.genMultiParameters(TypeConvertor.toLongArray(charactIDsBySet.toArray()))).append(" ) ");
		}
		return setCharactWhereSql;
	}

	public List<Long> getCharactIDsBySet(Long consSetID) throws Throwable {
		List<Long> fsItemIDs = new ArrayList<Long>();
		int setRowIndex = 0;
		SqlString setSql = BCCommonFormula.getSetDatarSql(getMidContext(), consSetID, false);
		DataTable setTable = getMidContext().getResultSet(setSql);
		if (setTable == null || setTable.size() == 0) {
			return fsItemIDs;
		} else {
			for (setRowIndex = 0; setRowIndex < setTable.size(); setRowIndex++) {
				// The contains check skips duplicate OIDs and keeps first-seen order; a null or
				// empty result set yields an empty list.
				if (!fsItemIDs.contains(setTable.getLong(setRowIndex, "OID"))) {
					fsItemIDs.add(setTable.getLong(setRowIndex, "OID"));
				}
			}
		}
		return fsItemIDs;
	}
}
