/*
 * Holds the form settings used for a process, an instance or a node. The desktop and mobile
 * variants each keep their own version, value, name and URL, alongside a template and the pre and
 * post handlers.
 */
package com.lc.ibps.bpmn.model.define;

import com.lc.ibps.bpmn.api.model.form.FormType;
import com.lc.ibps.bpmn.api.model.node.IExtForm;

/**
 * 表单设置，用于流程表单、实例表单和节点表单。
 */
public class BpmForm implements IExtForm {
	/** 未设置时为在线表单 */
	private FormType type = FormType.INNER;
	/**
	 * Versions are boxed Integers and read as null until set, whereas type defaults to INNER.
	 */
	private Integer version;
	private Integer mobileVersion;
	private String formValue;
	private String mobileValue;
	private String name;
	private String mobileName;
	private String editUrl;
	private String mobileUrl;
	private String templateId;
	private String templateName;
	private String prevHandler;
	private String postHandler;

	public FormType getType() {
		return type;
	}

	public Integer getVersion() {
		return version;
	}

	public Integer getMobileVersion() {
		return mobileVersion;
	}

	public String getFormValue() {
		return formValue;
	}

	public String getMobileValue() {
		return mobileValue;
	}

	public String getName() {
		return name;
	}

	public String getMobileName() {
		return mobileName;
	}

	public String getEditUrl() {
		return editUrl;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getPrevHandler() {
		return prevHandler;
	}

	public String getPostHandler() {
		return postHandler;
	}
}
