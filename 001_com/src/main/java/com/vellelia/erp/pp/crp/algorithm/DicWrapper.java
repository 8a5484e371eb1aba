/*
 * Wraps a dictionary entry as an int id with an optional code and name. Equality and hashing use
 * the id alone, so entries that differ only in code or name are equal. toString omits a code or
 * name left null by the shorter constructors.
 */
package com.vellelia.erp.pp.crp.algorithm;

public class DicWrapper{

    private int id;
    private String code;
    private String name;
    
    public DicWrapper(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public DicWrapper(int id) {
        this.id = id;
    }

    public DicWrapper(int id, String code) {
        this.id = id;
        this.code = code;
    }
    
    public int getID() {
    	return id;
    }
    
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;	
    }

    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder("字典信息:").append(" ")
    			.append("ID:").append(id).append(" ");
    	if(code != null){
    		sb.append("Code:").append(code).append(" ");
    	}
    	if(name != null){
    		sb.append("Name:").append(name).append(" ");
    	}
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
    	if(null == o){
    		return false;
    	}
    	if(!(o instanceof DicWrapper)){
    		return false;
    	}
    	DicWrapper param = (DicWrapper) o;
    	if(id - param.getID() != 0){
    		return false;
    	}
    	return true;
    }

    @Override
    public int hashCode() {
    	// Returning the id keeps hashing consistent with id-only equality.
    	return id;
    }
}
