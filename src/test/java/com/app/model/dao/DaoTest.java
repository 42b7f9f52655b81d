/*
 * Checks the two local stores without a server. DaoManagerSys keeps account records and the system
 * config. DaoManagerUser, opened for one account, keeps chats, their conversation partners with
 * unread counts and last content, and greets. Each assertion reads back what was just written, so
 * the order of steps matters.
 */
package com.app.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.model.dao.bean.GreetB;
import com.app.model.dao.bean.MChatB;
import com.app.model.dao.bean.SysConfigB;
import com.app.model.protocol.UserDetailP;
import com.galbeto.main.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The local databases keep and return what they are given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class DaoTest {

	@Test
	public void accountsConversationsAndGreetsAreKept() {
		DaoManagerSys sys = DaoManagerSys.Instance();
		UserDetailP user = new UserDetailP();
		user.id = "7";
		user.nickname = "Amy";
		user.setSid("s-7");
		user.lastBatchGreetTime = 123L;
		// The second save of the same id "7" updates the record, so the users list stays at one
		// entry with the new nickname.
		sys.createOrUpdateUser(user);
		user.nickname = "Amy B";
		sys.createOrUpdateUser(user);
		assertEquals(1, sys.getUsers().size());
		UserDetailP saved = sys.getUser("7");
		assertEquals("Amy B", saved.nickname);
		assertEquals("s-7", saved.getSid());
		assertEquals(123L, saved.lastBatchGreetTime);
		sys.deleteUser(saved);
		assertTrue(sys.getUsers().isEmpty());
		SysConfigB config = sys.getSysConfig();
		config.setLastUid("7");
		sys.createOrUpdateSysConfig(config);
		assertEquals("7", sys.getSysConfig().getLastUid());

		DaoManagerUser dao = DaoManagerUser.Instance();
		// DaoManagerUser must be opened for an account before any chat call; here it is the same
		// id "7".
		dao.open(RuntimeEnvironment.getApplication(), "7");
		// The first message from sender "9" returns 1. A later message from the same sender
		// returns 0.
		assertEquals(1, dao.addChatAndUpdateUsers(chat("m1", "9", 100, "hi"), "", "7"));
		assertEquals(0, dao.addChatAndUpdateUsers(chat("m2", "9", 200, "there"), "", "7"));
		// the same message again is not counted twice
		dao.addChatAndUpdateUsers(chat("m2", "9", 200, "there"), "", "7");
		// Two unread, not three: the repeated id "m2" is not counted again.
		assertEquals(2, dao.getUnreadCount());
		assertEquals("there", dao.getChatUserB("9").last_content);
		// With these arguments both chats come back oldest first, so the message at time 100
		// ("hi") is at index 0.
		List<MChatB> chats = dao.getChats(0, "9", 0, false, 20);
		assertEquals("hi", chats.get(0).content);
		assertEquals(2, chats.size());
		dao.resetUserReadCount("9");
		assertEquals(0, dao.getUnreadCount());
		// Deleting the partner removes its chats too, as the empty getChats result shows.
		dao.deleteChatUsers("9");
		assertNull(dao.getChatUserB("9"));
		assertTrue(dao.getChats(0, "9", 0, false, 20).isEmpty());

		dao.addGreat(new GreetB("7", "9"));
		assertEquals("9", dao.getGreatsToady("7").get(0).getUid());
	}

	/**
	 * Builds a text chat where sender and user are the same id, which is how an incoming message
	 * from that user is shaped here.
	 */
	private static MChatB chat(String id, String from, int time, String content) {
		MChatB chat = new MChatB();
		chat.id = id;
		chat.user_id = from;
		chat.sender_id = from;
		chat.created_at = time;
		chat.content = content;
		chat.type = "text";
		return chat;
	}
}
