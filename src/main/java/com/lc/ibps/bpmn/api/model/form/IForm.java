/*
 * Describes a form's type, version, value, name and links separately for PC and mobile, plus its
 * template.
 */
package com.lc.ibps.bpmn.api.model.form;

/**
 * 流程或节点的表单设置（PC端与移动端）。
 */
public interface IForm {
	FormType getType();

	Integer getVersion();

	Integer getMobileVersion();

	/** 表单key（在线表单）或地址（URL表单） */
	String getFormValue();

	String getMobileValue();

	String getName();

	String getMobileName();

	String getEditUrl();

	String getMobileUrl();

	String getTemplateId();

	String getTemplateName();
}
