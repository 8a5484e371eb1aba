/*
 * Declares one parameter, ArchiveObjectID, typed Long and annotated for the single_ARCHIVE
 * parameter scope, as a string constant naming itself.
 */
package com.vellelia.erp.archive.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_ARCHIVE)
public class ParaDefines_Archive implements IParaDefine {
	 @ParaDefine(type = "Long") public static final String ArchiveObjectID = "ArchiveObjectID";

}
