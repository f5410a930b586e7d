/*
 * List wrapper around the reminder entries; JAXB fills the field directly.
 */
package com.lc.ibps.bpmn.core.bpmdef;

import java.util.List;

public class Reminders {
	private List<Reminder> reminder;

	public List<Reminder> getReminder() {
		return reminder;
	}
}
