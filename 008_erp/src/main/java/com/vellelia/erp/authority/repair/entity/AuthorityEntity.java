/*
 * Root of one role's authority tree, keyed by the role ID as a string, with authority classes as
 * children. Beside the tree it keeps two ordered transaction-code maps: every code the role holds,
 * and only the codes added directly rather than inherited. Setting an AuthorityEntity as the
 * parent copies that parent's codes in as inherited ones. The load type tells callers whether
 * predefined authority, profile authority or both need loading.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;
import com.vellelia.erp.authority.repair.type.EAuthorityLoadType;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.yes.common.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Set;

public class AuthorityEntity extends AbstractAuthorityContainer<AuthorityClass> {

	private EAuthorityLoadType loadType = EAuthorityLoadType.Predefine;
	/**
	 * All codes keyed by code, both direct and inherited.
	 */
	private LinkedHashMap<String, AuthorityTCode> tCodesByKey = null;
	/**
	 * Only codes added with inherit set to false; always a subset of tCodesByKey.
	 */
	private LinkedHashMap<String, AuthorityTCode> selfTCodesByKey = null;

	@Override
	public void setParent(Object parent) {
		super.setParent(parent);
		if (parent instanceof AuthorityEntity) {
			for (AuthorityTCode tCode : ((AuthorityEntity)parent).getTCodes()) {
				if(!tCode.isS_TCode()) {
					this.addTCode(tCode, true);
				}
			}
		}
	}

	/**
	 * The role ID also becomes the key; for example, role 42 gets the key "42".
	 */
	public AuthorityEntity(long roleID,EAuthorityLoadType loadType) {
		super(String.valueOf(roleID));
		this.setRoleID(roleID);
		tCodesByKey = new LinkedHashMap<String, AuthorityTCode>();
		selfTCodesByKey = new LinkedHashMap<String,AuthorityTCode>();

		this.loadType = loadType;
	}

	public AuthorityClass getAuthorityClassByID(long classID) {
		for (AuthorityClass authorityClass : this.mapSubElements.values()) {
			if (authorityClass.getClassID() == classID) {
				return authorityClass;
			}
		}
		return null;
	}

	/**
	 * Returns the object from the first class, in insertion order, that holds the code, or null if
	 * no class holds it.
	 */
	public AuthorityClassObject getAuthorityObject(String objectCode) {
		for (AuthorityClass authorityClass : this.mapSubElements.values()) {
			if (authorityClass.containsKey(objectCode)) {
				return authorityClass.getSubElement(objectCode);
			}
		}
		return null;
	}

	/**
	 * A blank code adds nothing. A code that is already present keeps its stored object, with its
	 * ID and browser flag unchanged. The result is whatever is stored under the code after the
	 * call.
	 */
	public AuthorityTCode addTCode(Long tCodeID, String tcode, boolean isBrowser, boolean inherit) {
		if (!StringUtil.isBlankOrNull(tcode)) {
			if (!tCodesByKey.containsKey(tcode)) {
				AuthorityTCode authorityTCode = new AuthorityTCode(tcode, isBrowser);
				authorityTCode.setID(tCodeID);
				this.addTCode(authorityTCode, inherit);
			}
		}
		return tCodesByKey.get(tcode);
	}
	
	/**
	 * The first add of a code decides whether it counts as direct. A code first added as inherited
	 * is not moved into the direct map by a later direct add.
	 */
	public void addTCode(AuthorityTCode tcode,boolean inherit) {
		if (!tCodesByKey.containsKey(tcode.getCode())) {
			tCodesByKey.put(tcode.getCode(), tcode);
			if(!inherit) {
				selfTCodesByKey.put(tcode.getCode(), tcode);
			}
		}
	}
	
	public String[] getTCodeKeys() {
		return this.tCodesByKey.keySet().toArray(new String[0]);
	}
	
	public Set<String> keySetOfTCodes(){
		return this.tCodesByKey.keySet();
	}
	
	/**
	 * IDs come out in the same order as getTCodeKeys.
	 */
	public Long[] getTCodeIDs() {
		int i = 0;
		Long[] rtn = new Long[tCodesByKey.size()];
		for (AuthorityTCode authorityTCode : this.tCodesByKey.values()) {
			rtn[i++] = authorityTCode.getID();
		}
		return rtn;
	}
	
	public AuthorityTCode[] getTCodes() {
		return this.tCodesByKey.values().toArray(new AuthorityTCode[0]);
	}
	
	public AuthorityTCode[] getTCodesSelf() {
		return selfTCodesByKey.values().toArray(new AuthorityTCode[0]);
	}

	public boolean isNeedLoadProfile() {
		if (this.loadType == EAuthorityLoadType.Profile || this.loadType == EAuthorityLoadType.PredefineAndProfile) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isNeedLoadPredefine() {
		if (this.loadType == EAuthorityLoadType.Predefine || this.loadType == EAuthorityLoadType.PredefineAndProfile) {
			return true;
		} else {
			return false;
		}
	}

	public EAuthorityLoadType getLoadType() {
		return this.loadType;
	}

	@Override
	protected AuthorityClass createSubElement(String subKey) {
		return this.createAuthorityClass(subKey);
	}

	protected AuthorityClass createAuthorityClass(String subKey) {
		return new AuthorityClass(subKey);
	}

	@Override
	public void traversal(IAuthorityElementVisitor visitor) throws Throwable {
		// A false result from visit skips both the children and postVisit.
		if (visitor.visit(this)) {
			this.traversalChildren(visitor);
			visitor.postVisit(this);
		}
	}

	@Override
	public boolean compareWith(Object other) {
		if (!(other instanceof AuthorityEntity)) {
			return false;
		}
		AuthorityEntity otherEntity = (AuthorityEntity) other;
		if (!AuthorityGlobalUtil.compareSetValues(this.keySetOfTCodes(), otherEntity.keySetOfTCodes())) {
			return false;
		}
		
		if (!this.compareSubKeys(otherEntity.getSubKeys())) {
			return false;
		}
		
		for (AuthorityClass authorityClass : this.getSubElements()) {
			if (!authorityClass.compareWith(otherEntity.getSubElement(authorityClass.getKey()))) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int getFieldCount() {
		int fieldCount = 0;
		for (AuthorityClass subElement : this.mapSubElements.values()) {
			fieldCount += subElement.getFieldCount();
		}
		return fieldCount;
	}

	@Override
	public void removeEmptySubElement() {
		// Walks a copied key array so classes with a field count of 0 can be removed during the
		// loop. Other classes are pruned recursively.
		for (String subKey : this.getSubKeys()) {
			AuthorityClass subElement = this.getSubElement(subKey);
			if (subElement.getFieldCount() == 0) {
				this.removeSubElement(subKey);
			} else {
				subElement.removeEmptySubElement();
			}
		}
	}
}
