package com.app.giftwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.giftreceive.GiftListTest;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.MChatB;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.GiftShopActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.MoneyApi;

/**
 * The gift shop, opened from a profile: the gifts and the balance come from the server a page at a
 * time; a gift is sent in a chosen count, the server takes its price from the sender's coins and
 * refuses when they are short; the gift sent shows in the chat with that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class GiftShopTest {

	@Test
	public void sendGiftFromProfile() throws Exception {
		MoneyApi money = StandIn.server().money;
		String me = StandIn.server().createAccount("gina@example.com", "pw1234", "Gina", 0).get("id").getAsString();
		String rob = StandIn.server().createAccount("rob@example.com", "pw1234", "Rob", 1).get("id").getAsString();
		money.addGift("Rose", 30);
		for (int i = 1; i <= 12; i++) {
			money.addGift("Gift " + i, 500);
		}
		money.giveCoins(me, 100);

		// a profile, opened as the lists of people open it
		TabActivity main = GiftListTest.openMain("gina@example.com", "pw1234");
		Activity meTab = StandIn.tab(main, "4");
		ControllerFactory.getAppController().getFunctionRouter().toDetails(rob);
		Activity details = StandIn.next(meTab);
		details.findViewById(com.example.detailswidget.R.id.linear_details_gift).performClick();
		final Activity shop = StandIn.next(details);
		assertEquals(GiftShopActivity.class, shop.getClass());
		final PullToRefreshGridView grid = (PullToRefreshGridView) shop.findViewById(R.id.prl_widget_gift);
		waitForCount(grid.getGridView(), 12);
		assertEquals("100", ((TextView) shop.findViewById(R.id.txt_money_giftshop)).getText().toString());
		grid.setRefreshing(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		waitForCount(grid.getGridView(), 13);

		// two roses cost 60 of the 100 coins
		View row = grid.getGridView().getAdapter().getView(0, null, grid.getGridView());
		assertEquals("Rose", ((TextView) row.findViewById(R.id.txt_gift_name)).getText().toString());
		row.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_jian_dialog).performClick();
		assertEquals("1", ((TextView) dialog.findViewById(R.id.txt_dialog_num)).getText().toString());
		dialog.findViewById(R.id.btn_jia_dialog).performClick();
		assertEquals("60", ((TextView) dialog.findViewById(R.id.txt_dialog_price)).getText().toString());
		dialog.findViewById(R.id.dialog_btn_send).performClick();
		StandIn.waitFor(() -> shop.isFinishing());
		assertEquals(shop.getString(R.string.send_success_giftshop), ShadowToast.getTextOfLatestToast());
		assertEquals(40, money.coins(me));
		assertEquals(0.6f, money.dollars(rob), 0.001f);
		List<MChatB> chats = DaoManagerUser.Instance().getChats(0, rob, 0, false, 10);
		assertEquals(1, chats.size());
		assertEquals("goods/gift", chats.get(0).type);
		assertEquals(2, chats.get(0).gift_number);
		// the gift shows in the chat with Rob, opened from the message tab
		final Activity messages = StandIn.tab(main, "2");
		StandIn.waitFor(() -> StandIn.texts(messages).contains("[Gift]"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity chat = StandIn.next(messages);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_message_gift_anim).getVisibility());

		// a second time the 40 coins left are short: the server refuses and says so
		details.findViewById(com.example.detailswidget.R.id.linear_details_gift).performClick();
		final Activity again = StandIn.next(details);
		waitForCount(((PullToRefreshGridView) again.findViewById(R.id.prl_widget_gift)).getGridView(), 12);
		assertEquals("40", ((TextView) again.findViewById(R.id.txt_money_giftshop)).getText().toString());
		GridView grid2 = ((PullToRefreshGridView) again.findViewById(R.id.prl_widget_gift)).getGridView();
		grid2.getAdapter().getView(0, null, grid2).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_jia_dialog).performClick();
		dialog.findViewById(R.id.dialog_btn_send).performClick();
		StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Not enough coins"));
		assertTrue(!again.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(40, money.coins(me));
	}

	private static void waitForCount(final GridView grid, final int n) throws Exception {
		StandIn.waitFor(() -> grid.getAdapter().getCount() == n);
	}
}
