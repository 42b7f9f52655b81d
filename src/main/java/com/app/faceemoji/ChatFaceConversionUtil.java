package com.app.faceemoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set (drawables e00..e19) split into picker pages. An emoji's text is "emoji" and its
 * drawable's name, e.g. "emojie05"; the chat drops the 5-letter prefix to find the drawable.
 */
public class ChatFaceConversionUtil {
    private static final int PAGE_SIZE = 8;
    private static final String PREFIX = "emoji";
    private static ChatFaceConversionUtil instance;
    private static final int[] FACES = { R.drawable.e00, R.drawable.e01, R.drawable.e02,
            R.drawable.e03, R.drawable.e04, R.drawable.e05, R.drawable.e06, R.drawable.e07,
            R.drawable.e08, R.drawable.e09, R.drawable.e10, R.drawable.e11, R.drawable.e12,
            R.drawable.e13, R.drawable.e14, R.drawable.e15, R.drawable.e16, R.drawable.e17,
            R.drawable.e18, R.drawable.e19 };

    /** The picker pages, PAGE_SIZE emoji each. */
    public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

    public static ChatFaceConversionUtil getInstace() {
        if (instance == null)
            instance = new ChatFaceConversionUtil();
        return instance;
    }

    public void loadEmoji(Context context) {
        if (!emojiLists.isEmpty())
            return;
        List<ChatEmoji> page = null;
        for (int i = 0; i < FACES.length; i++) {
            if (i % PAGE_SIZE == 0) {
                page = new ArrayList<ChatEmoji>();
                emojiLists.add(page);
            }
            String name = context.getResources().getResourceEntryName(FACES[i]);
            page.add(new ChatEmoji(FACES[i], PREFIX + name));
        }
    }

    /** The emoji's text with its picture over it. */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        SpannableString spannable = new SpannableString(spannableString);
        spannable.setSpan(new ImageSpan(context, imgId), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
