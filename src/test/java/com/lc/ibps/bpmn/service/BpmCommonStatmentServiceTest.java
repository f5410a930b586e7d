/*
 * Checks common-phrase rules per action and user: a duplicate value is refused, exactly one phrase
 * stays the default, usage counting creates and increments entries, and saving from an action
 * command uses the business key as the record id.
 */
package com.lc.ibps.bpmn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lc.ibps.AbstractSpringTest;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.cmd.BaseActionCmd;
import com.lc.ibps.bpmn.persistence.entity.BpmCommonStatmentPo;
import com.lc.ibps.bpmn.repository.BpmCommonStatmentRepository;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

public class BpmCommonStatmentServiceTest extends AbstractSpringTest {
	@Resource
	private BpmCommonStatmentService bpmCommonStatmentService;
	@Resource
	private BpmCommonStatmentRepository bpmCommonStatmentRepository;

	@Test
	public void saveRefusalsAndDefault() {
		BpmCommonStatmentPo agree = po("同意", "Y");
		assertEquals("常用语保存成功", bpmCommonStatmentService.save(agree));
		// The same value is refused whatever its default flag.
		refused(BaseException.class, () -> bpmCommonStatmentService.save(po("同意", "N")), "此常用语已存在！");
		BpmCommonStatmentPo ok = po("好的", "Y");
		bpmCommonStatmentService.save(ok);
		// Saving a new default clears the flag on the earlier default.
		assertEquals("N", bpmCommonStatmentRepository.get(agree.getId()).getIsDefault());
		assertEquals(ok.getId(), bpmCommonStatmentService.findDefault("agree", "u1").getId());

		ok.setIsDefault("N");
		// Clearing the only default is refused, so a default always remains.
		refused(() -> bpmCommonStatmentService.save(ok), "常用语默认值必须有一条，请先设置其他为默认值");
		agree.setValue("同意。");
		agree.setIsDefault("Y");
		// A phrase that already has an id is edited, and making it default takes the flag back
		// from ok.
		assertEquals("常用语编辑成功", bpmCommonStatmentService.save(agree));
		assertEquals("同意。", bpmCommonStatmentService.getDefault("agree", "u1").getValue());
		assertEquals("N", bpmCommonStatmentRepository.get(ok.getId()).getIsDefault());
		assertEquals(2, bpmCommonStatmentService.findByActionAndUser("agree", "u1").size());
		// Another user with no phrases gets null.
		assertNull(bpmCommonStatmentService.findDefault("agree", "u2"));
	}

	@Test
	public void timesAndExist() {
		bpmCommonStatmentService.updataTimes("已阅", "u1", "agree");
		// The first call creates the phrase and the second raises its count to 2; it is not made
		// default.
		bpmCommonStatmentService.updataTimes("已阅", "u1", "agree");
		BpmCommonStatmentPo read = bpmCommonStatmentService.isExist(po("已阅", null));
		assertEquals(2, read.getTimes());
		assertEquals("N", read.getIsDefault());
		BpmCommonStatmentPo other = po("其他", null);
		// With no matching phrase, isExist returns the argument itself.
		assertSame(other, bpmCommonStatmentService.isExist(other));
	}

	@Test
	public void saveCmd() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "agree");
		data.put("createBy", "u1");
		data.put("value", "同意");
		BaseActionCmd cmd = new BaseActionCmd() {
		};
		cmd.setBusData(data);
		// The business key becomes the record id, so the second save updates s1 and leaves one
		// phrase.
		cmd.setBusinessKey("s1");
		bpmCommonStatmentService.save(cmd);
		data.put("value", "不同意");
		bpmCommonStatmentService.save(cmd);
		assertEquals("不同意", bpmCommonStatmentRepository.get("s1").getValue());
		assertEquals(1, bpmCommonStatmentService.findByActionAndUser("agree", "u1").size());
	}

	private static BpmCommonStatmentPo po(String value, String isDefault) {
		BpmCommonStatmentPo po = new BpmCommonStatmentPo();
		po.setAction("agree");
		po.setCreateBy("u1");
		po.setValue(value);
		po.setIsDefault(isDefault);
		return po;
	}
}
