/*
 * Holds one authority field of an object instance: its field ID, org variable ID, data element and
 * source keys, and an ordered, de-duplicated set of value OIDs with matching texts. Values come in
 * through initAuthorityFieldValue or putAuthorityFieldSingleValue, which also track their origin
 * in valueSourceType, so profile values replace predefined ones once and then accumulate. The
 * value "*" marks all permission, and the owning instance drops fields flagged by markDeleted.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;
import com.vellelia.erp.authority.repair.type.EAuthorityFieldState;
import com.vellelia.erp.authority.repair.type.EValueSourceType;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.yes.common.util.StringUtil;

import java.util.LinkedHashSet;

public class AuthorityInstanceField extends AbstractAuthorityElement {
	private static final String S_FK_PRE = "AuthorityFieldID";

	/**
	 * Field-key names returned by getAuthorityFieldKeys; the array itself is handed out, not a
	 * copy.
	 */
	private static final String[] K_AuthorityFieldKeys = { "AuthorityFieldID01", "AuthorityFieldID02", "AuthorityFieldID03",

			"AuthorityFieldID04", "AuthorityFieldID05", "AuthorityFieldID06",

			"AuthorityFieldID07", "AuthorityFieldID08", "AuthorityFieldID09",

			"AuthorityFieldID10" };

	private Long authorityOrgVariableID = null;
	private long fieldID = 0L;
	private String dataElementKey = null;

	private String sourceColumnKey = null;

	private String sourceTableKey = null;

	private EAuthorityFieldState fieldState = EAuthorityFieldState.Normal;
	private EValueSourceType valueSourceType = EValueSourceType.Undefine;

	/**
	 * valueOIDs and valueTexts are filled together in insertion order; a text is added only when
	 * its OID is new, and the two value getters join them with commas.
	 */
	private LinkedHashSet<String> valueOIDs;
	private LinkedHashSet<String> valueTexts = new LinkedHashSet<String>();

	public AuthorityInstanceField(String key) {
		super(key);

		this.valueOIDs = new LinkedHashSet<String>();
	}

	public void setFieldID(long fieldID) {
		this.fieldID = fieldID;
	}

	public long getFieldID() {
		return this.fieldID;
	}

	public AuthorityObjectInstance getAuthorityObjectInstance() {
		return (AuthorityObjectInstance) this.getParent();
	}

	public void setAuthorityOrgVariableID(Long authorityOrgVariableID) {
		this.authorityOrgVariableID = authorityOrgVariableID;
	}

	/**
	 * A missing org variable ID reads as 0, never null.
	 */
	@Override
	public Long getAuthorityOrgVariableID() {
		return (this.authorityOrgVariableID == null) ? 0L : this.authorityOrgVariableID.longValue();
	}

	public void setSourceColumnKey(String sourceColumnKey) {
		this.sourceColumnKey = sourceColumnKey;
	}

	public String getSourceColumnKey() {
		return this.sourceColumnKey;
	}

	public void setSourceTableKey(String sourceTableKey) {
		this.sourceTableKey = sourceTableKey;
	}

	public String getSourceTableKey() {
		return this.sourceTableKey;
	}

	/**
	 * Uses predefineText unless it is blank, else profileText, and stores each comma-separated
	 * piece as both OID and text; e.g. "A,B" gives OIDs A and B and returns true, while two blank
	 * inputs store nothing and return false. The source type is assigned outright first, so the
	 * Predefine-to-Profile clearing in putAuthorityFieldSingleValue does not fire during this
	 * call.
	 */
	public boolean initAuthorityFieldValue(String predefineText, String profileText, EValueSourceType valueSourceType) {
		this.valueSourceType = valueSourceType;

		String text = predefineText;
		if (StringUtil.isBlankOrNull(text)) {
			text = profileText;
		}

		boolean isSuc = false;
		if (!StringUtil.isBlankOrNull(text)) {
			String[] values = StringUtil.split(text, ",");
			for (String value : values) {
				this.putAuthorityFieldSingleValue(value, value, valueSourceType);

				isSuc = true;
			}
		}

		return isSuc;
	}

	/**
	 * The first Profile value put on a Predefine field clears the predefined values, and
	 * setValueSourceType then makes the field PredefineAndProfile, so further Profile values
	 * append. "*" collapses the set to the single all-permission value, though later puts still
	 * add to it, e.g. A, *, B leaves "*,B".
	 */
	public void putAuthorityFieldSingleValue(String oid, String text, EValueSourceType valueSourceType) {
		if (this.isPredefineSource() && valueSourceType == EValueSourceType.Profile) {
			this.valueOIDs.clear();
			this.valueTexts.clear();
		}
		this.setValueSourceType(valueSourceType);

		if ("*".equals(oid)) {
			this.assignAllPermission();
		} else if (this.valueOIDs.add(oid)) {
			this.valueTexts.add(text);
		}
	}

	public void assignAllPermission() {
		this.valueOIDs.clear();
		this.valueTexts.clear();

		this.valueOIDs.add("*");
		this.valueTexts.add("*");
	}

	/**
	 * Leaves one empty-string entry, so hasPermissionValue is true while both joined getters
	 * return an empty string.
	 */
	public void assignEmptyPermission() {
		this.valueOIDs.clear();
		this.valueTexts.clear();

		this.valueOIDs.add("");
		this.valueTexts.add("");
	}

	/**
	 * Texts are read at the same index as oids, so texts must be at least as long as oids.
	 */
	public void putAuthorityFieldSingleValue(String[] oids, String[] texts, EValueSourceType valueSourceType) {
		for (int i = 0; i < oids.length; i++) {
			this.putAuthorityFieldSingleValue(oids[i], texts[i], valueSourceType);
		}
	}

	public String getAuthorityFieldValueOID() {
		if (this.valueOIDs.isEmpty()) {
			return "";

		}
		return String.join(",", this.valueOIDs);
	}

	public String getAuthorityFieldValue() {
		if (this.valueOIDs.isEmpty()) {
			return "";

		}
		return String.join(",", this.valueTexts);
	}

	public String[] getAuthorityFieldArrayValue() {
		return this.valueOIDs.toArray(new String[0]);
	}

	public void setDataElementKey(String dataElementKey) {
		this.dataElementKey = dataElementKey;
	}

	public String getDataElementKey() {
		return this.dataElementKey;
	}

	public boolean hasPermissionValue() {
		if (this.valueOIDs.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Only two transitions happen: Undefine takes any incoming type, and Predefine followed by
	 * Profile becomes PredefineAndProfile; every other combination keeps the current type.
	 */
	public void setValueSourceType(EValueSourceType valueSourceType) {
		if (this.valueSourceType == EValueSourceType.Undefine) {
			this.valueSourceType = valueSourceType;
		} else if (this.valueSourceType == EValueSourceType.Predefine && valueSourceType == EValueSourceType.Profile) {
			this.valueSourceType = EValueSourceType.PredefineAndProfile;
		}
	}

	public EValueSourceType getValueSourceType() {
		return this.valueSourceType;
	}

	public boolean hasAllPermission() {
		return this.valueOIDs.contains("*");
	}

	public boolean isPredefineSource() {
		if (this.valueSourceType == EValueSourceType.Predefine) {
			return true;

		}
		return false;
	}

	public boolean isProfileSource() {
		if (this.valueSourceType == EValueSourceType.Profile) {
			return true;

		}
		return false;
	}

	public boolean isPredefineAndProfileSource() {
		if (this.valueSourceType == EValueSourceType.PredefineAndProfile) {
			return true;

		}
		return false;
	}

	/**
	 * True for Predefine or Undefine, that is, while the type records no profile source.
	 */
	public boolean isUnProfileSource() {
		if (this.isPredefineSource() || this.valueSourceType == EValueSourceType.Undefine) {
			return true;

		}
		return false;
	}

	public void markDeleted() {
		this.fieldState = EAuthorityFieldState.Deleted;
	}

	public boolean isDeleted() {
		if (this.fieldState == EAuthorityFieldState.Deleted) {
			return true;
		}

		return false;
	}

	@Override
	public void traversal(IAuthorityElementVisitor authVisitor) throws Throwable {
		authVisitor.visit(this);
	}

	/**
	 * Two fields match when their field IDs are equal and AuthorityGlobalUtil accepts their OIDs;
	 * texts, state and source type are not compared.
	 */
	@Override
	public boolean compareWith(Object object) {
		if (!(object instanceof AuthorityInstanceField)) {
			return false;
		}
		AuthorityInstanceField another = (AuthorityInstanceField) object;
		if (this.getFieldID() != another.getFieldID()) {
			return false;
		}
		if (!AuthorityGlobalUtil.compareSetAndArrayValues(this.valueOIDs, another.getAuthorityFieldArrayValue())) {
			return false;
		}

		return true;
	}

	/**
	 * A non-blank value containing "~" counts as a between value, which convertBetweenValues
	 * splits at each "~".
	 */
	public static boolean isBetweenValue(String value) {
		if (StringUtil.isBlankOrNull(value)) {
			return false;
		}
		return value.contains("~");
	}

	public static String[] convertBetweenValues(String splitBetween) {
		return StringUtil.split(splitBetween, "~");
	}

	public static String[] getAuthorityFieldKeys() {
		return K_AuthorityFieldKeys;
	}

}
