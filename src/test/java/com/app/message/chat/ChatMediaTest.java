/*
 * Logs in, then puts two text messages on the server, so the chat opened from the message tab must
 * fetch them through /api/chats/history and store them. It then sends an emoji from the face
 * pager, voice clips by hold-to-talk, and a photo returned from an album pick. Each send is
 * checked through the server's last request, the stored messages and the shown views. The helpers
 * dispatch touches with chosen event times, let the main looper run for real time through
 * StandIn.waitFor, and search the view tree for the last visible match.
 */
package com.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ant.liao.GifView;
import com.app.model.dao.DaoManagerUser;
import com.app.model.dao.bean.MChatB;
import com.buihha.audiorecorder.Mp3Recorder;
import com.example.messagewidgetvoice1.R;
import com.galbeto.main.StandIn;
import com.galbeto.main.activity.AvatarActivity;
import com.galbeto.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import appserver.AppServer;

/**
 * A chat opened for the first time on this device, its history from the server; then an emoji
 * from the pager, a held voice message (one too short is dropped) and an album photo sent, shown,
 * played and opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ChatMediaTest {

	@Test
	public void historyEmojiVoiceAndPhoto() throws Exception {
		AppServer server = StandIn.server();
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer the app creates is kept, so the playback check can look for any of
		// them playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		server.createAccount("ann@example.com", "pw123456", "Ann", 0);
		String bob = server.createAccount("bob@example.com", "pw123456", "Bob", 1).get("id").getAsString();
		MainActivity main = (MainActivity) StandIn.next(StandIn.login("ann@example.com", "pw123456"));
		String ann = com.app.model.RuntimeData.getInstance().getSelfData().id;
		// These messages reach the server only after login, so the device has none of them until
		// the chat asks for its history.
		server.chat().send(ann, bob, "text/plain", "Hi Bob", 0);
		server.chat().send(bob, ann, "text/plain", "Hello Ann", 0);

		final Activity messages = StandIn.tab(main, "2");
		StandIn.waitFor(() -> StandIn.texts(messages).contains("Bob"));
		ListView list = (ListView) messages.findViewById(R.id.lv_private_message);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final Activity chat = StandIn.open(Shadows.shadowOf(messages).getNextStartedActivity());
		StandIn.waitFor(() -> StandIn.texts(chat).contains("Hello Ann"));
		assertTrue(StandIn.texts(chat).contains("Hi Bob"));
		assertEquals(bob, server.lastRequest.get("/api/chats/history").get("receiver_id"));
		assertEquals(2, DaoManagerUser.Instance().getChats(0, bob, 0, true, 10).size());

		// an emoji of the pager's first page
		chat.findViewById(R.id.imgBtn_face_moji_face).performClick();
		ViewPager pager = (ViewPager) chat.findViewById(R.id.vp_face_moji_contains);
		// The grid at pager position 1 is instantiated directly and its cell at position 5 is
		// clicked. The emoji then shows as a GifView, and its code never appears as text.
		GridView faces = (GridView) pager.getAdapter().instantiateItem(pager, 1);
		faces.performItemClick(null, 5, 5);
		StandIn.waitFor(() -> find(chat.getWindow().getDecorView(), GifView.class) != null);
		assertEquals("text/emoji", server.lastRequest.get("/api/chats/create").get("type"));
		assertEquals("emojie05", server.lastRequest.get("/api/chats/create").get("content"));
		assertFalse(StandIn.texts(chat).contains("emojie05"));
		chat.findViewById(R.id.imgBtn_face_moji_face).performClick();

		// hold to talk: too short is dropped, a longer one is sent in whole seconds
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		File clip = File.createTempFile("clip", ".mp3");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[400]);
		}
		Mp3Recorder.setTestClip(clip);
		chat.findViewById(R.id.imgBtn_setmode_chat).performClick();
		final View talk = chat.findViewById(R.id.iv_action_sound);
		// The last create request is cleared first, so a null after the zero-length hold shows
		// that nothing was sent.
		server.lastRequest.remove("/api/chats/create");
		hold(chat, talk, 0);
		assertNull(server.lastRequest.get("/api/chats/create"));
		// A 1500 ms hold is sent with duration "1" and shown as 1", so the length goes out in
		// whole seconds.
		hold(chat, talk, 1500);
		StandIn.waitFor(() -> server.lastRequest.get("/api/chats/create") != null && StandIn.texts(chat).contains("1\""));
		assertEquals("audio/mp3", server.lastRequest.get("/api/chats/create").get("type"));
		assertEquals("1", server.lastRequest.get("/api/chats/create").get("duration"));
		MChatB voice = last(bob);
		// The content must begin with the server URL followed by "/uploads/", which is nine
		// characters; that is why the prefix length is the URL length plus 9.
		assertEquals(server.url() + "/uploads/", voice.content.substring(0, server.url().length() + 9));
		// Gives ShadowMediaPlayer a 1000 ms media info for the uploaded URL, so a player given
		// that source can prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.content), new ShadowMediaPlayer.MediaInfo(1000, 0));
		find(chat.getWindow().getDecorView(), R.id.layut_chat_item_sound).performClick();
		StandIn.waitFor(() -> {
			for (MediaPlayer p : players) {
				if (p.isPlaying()) {
					return true;
				}
			}
			return false;
		});

		// a press refused because it came 250 ms after a stop, held on and let go: nothing is sent
		server.lastRequest.remove("/api/chats/create");
		// The first down is dated a second back (see touch), so its long press fires at once and
		// the animation shows. The second down comes only 250 ms after the up and must be refused,
		// so holding it 400 ms and letting go sends nothing.
		final View anim = chat.findViewById(R.id.layout_action_sound_anim);
		touch(talk, MotionEvent.ACTION_DOWN);
		StandIn.waitFor(() -> anim.getVisibility() == View.VISIBLE);
		touch(talk, MotionEvent.ACTION_UP);
		pause(250);
		touch(talk, MotionEvent.ACTION_DOWN);
		pause(400);
		touch(talk, MotionEvent.ACTION_UP);
		pause(500);
		assertNull(server.lastRequest.get("/api/chats/create"));

		// a photo from the album
		File photo = File.createTempFile("photo", ".jpg");
		// An 8 by 8 JPEG is written so the album result points at a real image file.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		((GridView) chat.findViewById(R.id.grid_selector_view)).performItemClick(null, 0, 0);
		Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the pick as RESULT_OK with the photo's file URI, and the chat then uploads it
		// and stores an image/jpeg message.
		Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		StandIn.waitFor(() -> "image/jpeg".equals(last(bob).type));
		MChatB image = last(bob);
		assertTrue(image.getSmallUrl().startsWith(server.url() + "/uploads/"));
		StandIn.waitFor(() -> find(chat.getWindow().getDecorView(), R.id.img_message_chat_content) != null);
		find(chat.getWindow().getDecorView(), R.id.img_message_chat_content).performClick();
		Intent big = Shadows.shadowOf(chat).getNextStartedActivity();
		assertEquals(AvatarActivity.class.getName(), big.getComponent().getClassName());
		// Tapping the shown image opens AvatarActivity, with the message's big URL under "img".
		assertEquals(image.bigUrl, big.getStringExtra("img"));
	}

	/**
	 * Returns the last of up to 100 stored messages with the peer; an empty list would throw here.
	 */
	private static MChatB last(String peer) {
		List<MChatB> chats = DaoManagerUser.Instance().getChats(0, peer, 0, true, 100);
		return chats.get(chats.size() - 1);
	}

	/** Presses the view, waits for the long press to start recording, holds on for ms, and lets go. */
	private static void hold(Activity chat, final View v, long ms) throws Exception {
		// The 600 ms pause keeps this press apart from the previous release. The down and the up
		// share one down time, so the gesture lasts the wait for the animation plus ms. The last
		// half-second of looper time lets the upload and send finish.
		Thread.sleep(600);
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		final View anim = chat.findViewById(R.id.layout_action_sound_anim);
		StandIn.waitFor(() -> anim.getVisibility() == View.VISIBLE);
		Thread.sleep(ms);
		long up = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
		final long end = System.currentTimeMillis() + 500;
		StandIn.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** A touch on the view; a down is dated a second back, so its long press is due at once. */
	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now - 1000, now, action, 5, 5, 0));
	}

	/** Runs the main looper for ms of real time. */
	private static void pause(long ms) throws Exception {
		// Waiting on wall-clock time through StandIn.waitFor, rather than sleeping, keeps the main
		// looper running meanwhile.
		final long end = System.currentTimeMillis() + ms;
		StandIn.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** The last shown view of the class, or with the id (an Integer). */
	private static View find(View v, Object what) {
		// An invisible view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// what is matched either against the view's class or, by equals, against the boxed id, so
		// an int id passed in as an Object matches.
		View found = what.equals(v.getClass()) || what.equals(v.getId()) ? v : null;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), what);
				// Each later match in depth-first order replaces the earlier one, so the last
				// visible match is returned.
				found = f != null ? f : found;
			}
		}
		return found;
	}
}
