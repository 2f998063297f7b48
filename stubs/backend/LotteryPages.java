/*
 * Part of the backend stand-in: lotteries. Each city's official lottery (its opening time,
 * introduction page and prizes) and the business lotteries come from the data file. The draw page
 * /lottery/lucky_detail.php draws for real by each prize's odds, once per member and lottery, keeps
 * a won prize for the member, and answers the app through the page's script bridge
 * lucky_detail.returnResult.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LotteryPages {

	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		b.route("/remain/lottery_introduce.php", r -> {
			for (JsonObject lottery : b.objects("lotteries")) {
				if (Backend.str(lottery, "cityId").equals(r.get("cityId")) && Backend.num(lottery, "official") == 1) {
					JsonObject reply = lottery.deepCopy();
					reply.remove("prizes");
					reply.addProperty("introduction", b.url() + "/lottery/introduce.php?id=" + Backend.num(lottery, "id"));
					return reply;
				}
			}
			return null;
		});
		b.route("/lottery/introduce.php", r -> Backend.html(Backend.str(lottery(b, r.getInt("id", 0)), "introduction")));
		b.route("/remain/business_list.php", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject lottery : b.objects("lotteries")) {
				if (Backend.str(lottery, "cityId").equals(r.get("cityId")) && Backend.num(lottery, "official") == 0) {
					JsonObject row = new JsonObject();
					row.addProperty("id", Backend.num(lottery, "id"));
					row.addProperty("title", Backend.str(lottery, "lotteryName"));
					row.addProperty("describe", Backend.str(lottery, "describe"));
					row.addProperty("smallPic", Backend.str(lottery, "smallPic"));
					rows.add(row);
				}
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		b.route("/lottery/lucky_detail.php", r -> {
			String reply = Backend.GSON.toJson(envelope(draw(b, r.getInt("lotteryId", 0), r.get("user"))));
			return Backend.html("<script>lucky_detail.returnResult('" + reply.replace("'", "\\'") + "');</script>");
		});
		b.route("/member_info/lotteryDetails.php", r -> prize(b, r));
		// the member is at the hall: the prize is registered
		b.route("/member_info/lotteryAddInfo.php", r -> {
			JsonObject prize = prize(b, r);
			if (prize == null || Backend.num(prize, "state") != 1) {
				return Backend.status(1, "奖品无法登记");
			}
			prize.addProperty("state", 2);
			return Backend.status(0, "奖品已登记");
		});
	}

	private static JsonObject lottery(Backend b, int id) {
		for (JsonObject lottery : b.objects("lotteries")) {
			if (Backend.num(lottery, "id") == id) {
				return lottery;
			}
		}
		return new JsonObject();
	}

	/** The member's prize named by lotteryId (the prize's own id). */
	private static JsonObject prize(Backend b, Backend.Request r) {
		for (JsonObject prize : b.objects("prizes")) {
			if (Backend.str(prize, "id").equals(r.get("lotteryId")) && Backend.str(prize, "userId").equals(r.get("userId"))) {
				return prize;
			}
		}
		return null;
	}

	private static JsonObject draw(Backend b, int lotteryId, String userId) {
		JsonObject lottery = lottery(b, lotteryId);
		if (MemberPages.byId(b, userId) == null) {
			return Backend.status(2, "请先登录");
		}
		if (!lottery.has("prizes")) {
			return Backend.status(2, "抽奖活动不存在");
		}
		for (JsonObject done : b.objects("draws")) {
			if (Backend.num(done, "lotteryId") == lotteryId && Backend.str(done, "userId").equals(userId)) {
				return Backend.status(2, "您已经抽过奖了");
			}
		}
		JsonObject done = new JsonObject();
		done.addProperty("lotteryId", lotteryId);
		done.addProperty("userId", userId);
		b.array("draws").add(done);
		double roll = RANDOM.nextDouble();
		double sum = 0;
		for (JsonElement e : lottery.getAsJsonArray("prizes")) {
			JsonObject prize = e.getAsJsonObject();
			sum += prize.get("odds").getAsDouble();
			if (roll < sum) {
				JsonObject won = new JsonObject();
				won.addProperty("id", b.nextId("prizes"));
				won.addProperty("userId", Integer.parseInt(userId));
				won.addProperty("lotteryId", lotteryId);
				won.addProperty("lotteryName", Backend.str(lottery, "lotteryName") + " " + Backend.str(prize, "name"));
				won.addProperty("provide", Backend.str(prize, "provide"));
				won.addProperty("addTheTime", Backend.now());
				won.addProperty("state", 1);
				b.array("prizes").add(won);
				return Backend.status(1, Backend.str(prize, "name"));
			}
		}
		return Backend.status(0, "");
	}

	private static JsonObject envelope(JsonObject data) {
		JsonObject envelope = new JsonObject();
		envelope.addProperty("state", 0);
		envelope.addProperty("info", "");
		envelope.add("data", data);
		return envelope;
	}
}
