package com.app.model.protocol;

import com.app.model.protocol.bean.NotifiesItemB;
import java.util.List;

/**
 * Notices of the server (roll tips, questions, payment).
 */
public class NotifiesP extends BaseProtocol {
	private List<NotifiesItemB> message_groups;

	public List<NotifiesItemB> getMessage_groups() {
		return message_groups;
	}
}
