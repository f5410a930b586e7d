/*
 * An archived instance with the fields of BpmInstPo, read through BpmInstHisDao.
 */
package com.lc.ibps.bpmn.persistence.entity;

public class BpmInstHisPo extends BpmInstPo {
}
