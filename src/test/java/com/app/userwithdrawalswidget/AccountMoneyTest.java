/*
 * Gives the account earnings through a gift another account pays for, then works the withdraw and
 * exchange screens reached from the account screen. Each screen is fed a series of bad inputs, and
 * each tap must give its own toast before the next input is typed. Only a full valid entry shows
 * the done dialog. The server's money records are checked after each screen: the withdrawal
 * request with its name and account, and the dollar and coin balances. Clicks here only queue
 * intents, so next builds each target screen from them.
 */
package com.app.userwithdrawalswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.giftreceive.GiftListTest;
import com.app.useraccountsinfowidget.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.UserWithdrawalsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.MoneyApi;

/**
 * The earnings from gifts received (from my gifts' header): withdrawn to an Alipay account or
 * exchanged for coins, each after the screen's checks; the server keeps the request and the balances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AccountMoneyTest {

	@Test
	public void withdrawAndExchange() throws Exception {
		MoneyApi money = StandIn.server().money;
		String me = StandIn.server().createAccount("mia@example.com", "pw1234", "Mia", 0).get("id").getAsString();
		JsonObject ann = StandIn.server().createAccount("ann@example.com", "pw1234", "Ann", 0);
		// The other account needs coins to pay for the gifts it sends.
		money.giveCoins(ann.get("id").getAsString(), 560);
		// Two gifts at 280 each use all 560 coins; the receiver then sees $5.6, which fits 100
		// coins to the dollar.
		StandIn.request(ann, "/api/gifts/give", "receiver_id", me, "id", String.valueOf(money.addGift("Necklace", 280)), "number", "2");

		Activity gifts = GiftListTest.openMyGifts("mia@example.com", "pw1234");
		gifts.findViewById(com.yuanfen.giftreceive.R.id.txt_mymoney_receivegift).performClick();
		final ActivityController<?> account = next(gifts);
		// The balance comes from the server after the screen opens, so the test waits for its text
		// before going on.
		StandIn.waitFor(() -> text(account.get(), R.id.txt_dollor_useraccount).equals("$5.6"));

		account.get().findViewById(R.id.btn_withdrawals_useraccount).performClick();
		Activity withdraw = next(account.get()).get();
		assertEquals(UserWithdrawalsActivity.class, withdraw.getClass());
		assertEquals("Available to withdraw: $5.6", text(withdraw, R.id.txt_total_withdrawals));
		tap(withdraw, R.id.btn_commit_useraccount, "Please enter an amount");
		// A lone dot is treated like an empty field and gives the same prompt as no input.
		type(withdraw, R.id.edtxt_momeny_withdrawals, ".");
		tap(withdraw, R.id.btn_commit_useraccount, "Please enter an amount");
		type(withdraw, R.id.edtxt_momeny_withdrawals, "9");
		// 9 exceeds the 5.6 available; 2 then passes the amount check, so the next missing field
		// is named.
		tap(withdraw, R.id.btn_commit_useraccount, "The amount is more than your balance");
		type(withdraw, R.id.edtxt_momeny_withdrawals, "2");
		tap(withdraw, R.id.btn_commit_useraccount, "Please enter your name");
		type(withdraw, R.id.edtxt_name_withdrawals, "Mia Chen");
		tap(withdraw, R.id.btn_commit_useraccount, "Please enter your Alipay account");
		type(withdraw, R.id.edtxt_zfbaccount_withdrawals, "mia@alipay.example");
		withdraw.findViewById(R.id.btn_commit_useraccount).performClick();
		Dialog done = waitForDialog(withdraw);
		assertEquals("Withdrawal request sent", ((TextView) done.findViewById(R.id.txt_withdrawals_ok)).getText().toString());
		done.findViewById(R.id.btn_ok_withdrawals).performClick();
		assertTrue(withdraw.isFinishing());
		JsonObject request = money.withdrawals.get(0);
		assertEquals("Mia Chen", request.get("name").getAsString());
		assertEquals("mia@alipay.example", request.get("alipay_user_name").getAsString());
		// Withdrawing 2 of 5.6 leaves 3.6 on the server.
		assertEquals(3.6f, money.dollars(me), 0.001f);

		// back on the account, the balance is fetched again; 360 coins can be had for it
		account.pause().resume();
		// Pausing and resuming the kept controller makes the account screen fetch its balance
		// again, which must now read $3.6.
		StandIn.waitFor(() -> text(account.get(), R.id.txt_dollor_useraccount).equals("$3.6"));
		account.get().findViewById(R.id.btn_huanjinbi_useraccount).performClick();
		Activity exchange = next(account.get()).get();
		// At 100 coins per dollar, the $3.6 left converts to 360 coins.
		assertEquals("Available to exchange: 360", text(exchange, R.id.txt_total_jinbi));
		tap(exchange, R.id.btn_exchange_withdrawals, "Please enter the number of coins");
		type(exchange, R.id.edtxt_momeny_jinbi, ".");
		tap(exchange, R.id.btn_exchange_withdrawals, "Please enter the number of coins");
		// 0.5 passes the number check but is too little to exchange; 400 is above 360; 100 is
		// accepted.
		type(exchange, R.id.edtxt_momeny_jinbi, "0.5");
		tap(exchange, R.id.btn_exchange_withdrawals, "Not enough to exchange");
		type(exchange, R.id.edtxt_momeny_jinbi, "400");
		tap(exchange, R.id.btn_exchange_withdrawals, "The number is more than you can exchange");
		type(exchange, R.id.edtxt_momeny_jinbi, "100");
		exchange.findViewById(R.id.btn_exchange_withdrawals).performClick();
		done = waitForDialog(exchange);
		assertEquals("Exchange done", ((TextView) done.findViewById(R.id.txt_withdrawals_ok)).getText().toString());
		assertEquals(100, money.coins(me));
		// The 100 coins bought cost $1, taking the balance from 3.6 to 2.6.
		assertEquals(2.6f, money.dollars(me), 0.001f);
	}

	/**
	 * The target screen is built and set up from the recorded intent. The controller is returned
	 * so the caller can drive its lifecycle later, as the account screen's pause and resume do.
	 */
	private static ActivityController<?> next(Activity from) throws Exception {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup();
	}

	/**
	 * Waits until the latest dialog is showing and holds the ok button, so no other dialog shown
	 * earlier is taken for the done dialog.
	 */
	private static Dialog waitForDialog(final Activity on) throws Exception {
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_withdrawals) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Asserts the latest toast right after the click, so the screen's message must be shown within
	 * the click itself.
	 */
	private static void tap(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads a view's current text as a plain string for comparison.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
