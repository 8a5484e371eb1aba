/*
 * Holds the outcome of one authority step: a pass flag, stop and skip flags, an explanatory
 * message that grows as steps append to it, a typed result value and a timestamp. The message
 * builder and the result are filled in lazily. getResult falls back to getDefault, which
 * subclasses can override. loadByAuthorityResult lets a caller take over the whole state of a
 * nested check.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.yes.common.util.StringUtil;

import java.util.Date;

public class AbstractResult<V> {
	/**
	 * Starts false, so a result denies until some step sets it true.
	 */
	protected Boolean check = false;
	protected StringBuilder contentStringBuilder;
	protected V result;
	protected Boolean stop = false;
	protected Date date;
	
	/**
	 * Has no initializer, so it starts null; getSkip turns null into false and stores it.
	 */
	private Boolean skip;
	
	/**
	 * Creates the builder on first use, so getContent and appendContent never see null, and later
	 * calls return that same instance.
	 */
	public StringBuilder getContentStringBuilder() {
		if(this.contentStringBuilder == null) {
			this.contentStringBuilder = new StringBuilder();
		}
		return this.contentStringBuilder;
	}
	
	protected void setContentStringBuilder(StringBuilder contentStringBuilder) {
		this.contentStringBuilder = contentStringBuilder;
	}
	
	public String getContent() {
		return this.getContentStringBuilder().toString();
	}
	
	public Boolean getCheck() {
		return this.check;
	}

	public void setCheck(Boolean check) {
		this.check = check;
	}

	/**
	 * Fills the result from getDefault only while it is null; if the default is also null,
	 * getDefault runs again on the next call.
	 */
	public V getResult(AuthorityContext authorityContext) throws Throwable {
		if(this.result == null) {
			this.result = this.getDefault(authorityContext);
		}
		return this.result;
	}

	public void setResult(V result) {
		this.result = result;
	}
	
	/**
	 * The base default is just the current field, so without an override an unset result stays
	 * null.
	 */
	public V getDefault(AuthorityContext authorityContext) throws Throwable {
		return this.result;
	}
	
	/**
	 * Stores the default before appending the message, so the result is set even when the message
	 * is blank.
	 */
	protected V loadDefault(AuthorityContext authorityContext,String content) throws Throwable {
		V result = this.getDefault(authorityContext);
		this.setResult(result);
		this.appendContent(authorityContext, content);
		return result;
	}
	
	
	/**
	 * Null or blank text is ignored.
	 */
	public void appendContent(AuthorityContext authorityContext, String content) throws Throwable {
		if(!StringUtil.isBlankOrNull(content)) {
			StringBuilder sb = this.getContentStringBuilder();
			sb.append(content);
		}
	}
	
	/**
	 * Only null is ignored here; an empty builder appends nothing.
	 */
	public void appendContent(AuthorityContext authorityContext, StringBuilder content) throws Throwable {
		if(content != null) {
			StringBuilder sb = this.getContentStringBuilder();
			sb.append(content);
		}
	}

	/**
	 * setStop accepts null, so null is turned into false and stored before returning; callers can
	 * then test it in a condition.
	 */
	public Boolean getStop() {
		if(stop == null) {
			stop = false;
		}
		return stop;
	}

	public void setStop(Boolean stop) {
		this.stop = stop;
	}

	public Boolean getSkip() {
		if(skip == null) {
			skip = false;
		}
		return skip;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}
	
	/**
	 * Copies the flags and then adopts the other result's builder instance, so later appends
	 * through either object appear in both. The result is read through getResult, so a null result
	 * in the source is filled from its default first.
	 */
	public void loadByAuthorityResult(AuthorityContext authorityContext,AbstractResult authorityResult) throws Throwable {
		this.setCheck(authorityResult.getCheck());
		this.setStop(authorityResult.getStop());
		this.setSkip(authorityResult.getSkip());
		this.setContentStringBuilder(authorityResult.getContentStringBuilder());
		this.setResult((V) authorityResult.getResult(authorityContext));
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	
	
}
