/*
 * Shared constants: a default sheet name, marker strings and two lists of system field names.
 */
package com.vellelia.erp.dataelement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Constant {
	public static final String Sheet1_Name = "Sheet1";

	public static final String UNDEFINED = "undefined";

	public static final String STR_SystemField = "SystemField";

	public static final String ControlType_DicCode = "DicCode";

	/**
	 * Both lists are mutable ArrayList copies, so final fixes only the reference; some names
	 * repeat (Sequence, SelectField, VERID and DVERID here, MapKey below), which leaves contains
	 * checks unchanged but yields them twice when iterating.
	 */
	public static final List<String> SysFields_1 = new ArrayList<String>(Arrays.asList("OID", "SOID", "POID", "VERID",
			"DVERID", "InstanceID", "Slock", "Sequence", "SelectField", "ParentID", "TLeft", "TRight", "Enable",
			"NodeType", "ModifyTime", "CreateTime", "Creator", "Modifier", "Sequence", "SelectField", "VERID", "DVERID"));
	public static final List<String> SysFields_2 = new ArrayList<String>(Arrays.asList("Status", "SrcLangOID", "Lang",
			"IsEnvLang", "MapKey", "MapKey", "SrcFormKey", "SrcOID", "SrcSOID", "MapCount", "ClientID",
			"DocumentNumber", "DocumentDate", "PostingDate", "SequenceValue", "ResetPattern", "SystemVestKey",
			"FiscalYear", "FiscalPeriod", "FiscalYearPeriod", "Notes"));
}
