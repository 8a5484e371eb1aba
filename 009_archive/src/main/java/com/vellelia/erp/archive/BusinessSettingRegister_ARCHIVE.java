/*
 * Registers the archive module with the framework through IBusinessSetting. It supplies three
 * formula classes, two form keys to initialize, no global cache form keys, and the parameter
 * definitions found for ParaDefines_Archive.
 */
package com.vellelia.erp.archive;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.archive.function.ArchiveFormula;
import com.vellelia.erp.archive.function.ArchiveManagerFormula;
import com.vellelia.erp.archive.function.DictDataListFormula;
import com.vellelia.erp.archive.para.ParaDefines_Archive;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_ARCHIVE implements IBusinessSetting {

	@Override
	public Class<?>[] functionClsInit() {
		Class<?>[] result = new Class[] {
				ArchiveFormula.class,
				ArchiveManagerFormula.class,
				DictDataListFormula.class
		};
		return result;
	}

	@Override
	public Class<?>[] shortFunctionClsInit() {
		// Null rather than an empty array, unlike globalCacheFormKeys, which returns a zero-length
		// array.
		return null;
	}

	@Override
	public String[] initializeFormKeys() {
        return new String[] {
                "ArchiveObject",
                "DA_PurReq_Tran_OMEX"
        };
    }

    @Override
	public String[] globalCacheFormKeys() {
		return new String[0];
	}

	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {

		// Delegates to ParaDefines.find with ParaDefines_Archive and returns its map unchanged.
		Map<String, Pair<ParaScopeDefine, ParaDefine>> map = ParaDefines.find(ParaDefines_Archive.class);

		return map;
	}

}
