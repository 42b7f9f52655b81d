package com.app.model.protocol;

import com.app.model.protocol.bean.ComplainReasonsB;

import java.util.ArrayList;

/**
 * Reply of the plain actions (follow, delete, report, settings ...), with the extras some of them
 * carry: complaint reasons, follow state, and the remind shown at start (type 1 remind, 2 VIP
 * discount, 3 store rating).
 */
public class GeneralResultP extends BaseProtocol {
	private ArrayList<ComplainReasonsB> reasons;
	private boolean followed;
	private int type;
	private boolean is_show;
	private String evaluate_url;
	public VipDiscountInfo vip_discount_info;
	public CommentInfo comment_info;

	public ArrayList<ComplainReasonsB> getReasons() {
		return reasons;
	}

	public boolean isFollowed() {
		return followed;
	}

	public int getType() {
		return type;
	}

	public boolean isIs_show() {
		return is_show;
	}

	public String getEvaluate_url() {
		return evaluate_url;
	}

	public static class VipDiscountInfo {
		public String title;
		public String content;
		public String later_button;
		public String buy_button;
		public String redirect_url;
	}

	public static class CommentInfo {
		public String title;
		public String content;
		public String content_highlight;
		public String comment_button;
		public String comment_url;
	}
}
