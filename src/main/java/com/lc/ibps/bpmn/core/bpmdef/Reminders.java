package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

/**
 * 催办列表。
 */
public class Reminders {
	private List<Reminder> reminder;

	public List<Reminder> getReminder() {
		return reminder;
	}
}
