/*
 * Part of the backend stand-in: shops and services (modules 1 convenience, 2 eat, 3 play, 4 mall,
 * 5 hotel): categories, store lists (ten a page, nearest first when a location is sent), store
 * details, praises, favourites and comments.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StorePages {

	static void register(final Backend b) {
		// the convenience stores of one service
		b.route("/convenience/store_list.php", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject store : Posts.listed(b, r.get("cityId"))) {
				if (Backend.num(store, "module") == 1 && Backend.str(store, "classId").equals(r.get("id"))) {
					rows.add(row(store, r));
				}
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		b.route("/pro_123/store_list.php", r -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject store : Posts.listed(b, r.get("cityId"))) {
				if (Backend.str(store, "module").equals(r.get("tag"))
						&& (r.get("categoryId") == null || Backend.str(store, "classId").equals(r.get("categoryId")))
						&& (r.get("order") == null || Backend.str(store, "star").equals(r.get("order")))) {
					rows.add(row(store, r));
				}
			}
			if (r.get("lat") != null) {
				rows.sort((x, y) -> Double.compare(x.get("distance").getAsDouble(), y.get("distance").getAsDouble()));
			}
			return Backend.page(rows, r.getInt("page", 1));
		});
		b.route("/pro_123/category_list.php", r -> categories(b, r.getInt("tag", 0)));
		b.route("/pro_123/category_eatPlay.php", r -> {
			JsonObject both = new JsonObject();
			both.add("eat", Backend.GSON.toJsonTree(categories(b, 2)));
			both.add("play", Backend.GSON.toJsonTree(categories(b, 3)));
			return both;
		});
		// a store's page counts a visit; the owner's edit form (isModify 1) does not
		b.route("/convenience/store_details.php", r -> {
			JsonObject store = Posts.byId(b, r.getInt("id", 0));
			if (store == null || Backend.num(store, "module") > 5) {
				return null;
			}
			if (!"1".equals(r.get("isModify"))) {
				store.addProperty("browse", Backend.num(store, "browse") + 1);
			}
			JsonObject details = row(store, r);
			details.addProperty("pics", pictures(store, "smallPics"));
			details.addProperty("bigPics", pictures(store, "bigPics"));
			return details;
		});
		b.route("/convenience/add_prize.php", r -> {
			JsonObject store = Posts.byId(b, r.getInt("id", 0));
			if (store == null || MemberPages.byId(b, r.get("userId")) == null) {
				return Backend.status(1, "信息不存在");
			}
			JsonArray praisers = store.has("praisers") ? store.getAsJsonArray("praisers") : new JsonArray();
			for (JsonElement userId : praisers) {
				if (userId.getAsString().equals(r.get("userId"))) {
					return Backend.status(1, "您已经赞过了");
				}
			}
			praisers.add(r.get("userId"));
			store.add("praisers", praisers);
			store.addProperty("somePraise", Backend.num(store, "somePraise") + 1);
			return Backend.status(0, "点赞成功");
		});
		// keeps any module's post once (used by every details page)
		b.route("/convenience/add_keep.php", r -> {
			JsonObject post = Posts.byId(b, r.getInt("id", 0));
			if (post == null || MemberPages.byId(b, r.get("userId")) == null) {
				return Backend.status(1, "信息不存在");
			}
			for (JsonObject keep : b.objects("keeps")) {
				if (Backend.str(keep, "userId").equals(r.get("userId")) && Backend.num(keep, "postId") == Backend.num(post, "id")) {
					return Backend.status(1, "您已经收藏过了");
				}
			}
			JsonObject keep = new JsonObject();
			keep.addProperty("userId", r.getInt("userId", 0));
			keep.addProperty("postId", Backend.num(post, "id"));
			keep.addProperty("module", r.getInt("module", Backend.num(post, "module")));
			b.array("keeps").add(keep);
			return Backend.status(0, "收藏成功");
		});
		b.route("/comment_list.php", r -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			List<JsonObject> all = b.objects("comments");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject comment = all.get(i);
				if (Backend.str(comment, "module").equals(r.get("module"))
						&& Backend.str(comment, "businessId").equals(r.get("businessId"))) {
					found.add(commentRow(b, comment));
				}
			}
			return Backend.page(found, r.getInt("page", 1));
		});
	}

	private static List<JsonObject> categories(Backend b, int module) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject category : b.objects("categories")) {
			if (Backend.num(category, "module") == module) {
				found.add(category);
			}
		}
		return found;
	}

	/** A store as a list row: its fields, one picture, and its distance from the point sent. */
	private static JsonObject row(JsonObject store, Backend.Request r) {
		JsonObject row = store.deepCopy();
		row.remove("smallPics");
		row.remove("bigPics");
		row.remove("praisers");
		JsonArray small = store.has("smallPics") ? store.getAsJsonArray("smallPics") : new JsonArray();
		row.addProperty("pics", small.size() > 0 ? small.get(0).getAsString() : "");
		row.addProperty("distance", distance(store, r));
		return row;
	}

	/** Kilometres to one decimal between the store and the point sent, or -1. */
	private static double distance(JsonObject store, Backend.Request r) {
		if (r.get("lat") == null || r.get("lng") == null || !store.has("lat")) {
			return -1;
		}
		double lat1 = Math.toRadians(Double.parseDouble(r.get("lat")));
		double lat2 = Math.toRadians(store.get("lat").getAsDouble());
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(store.get("lng").getAsDouble() - Double.parseDouble(r.get("lng")));
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return Double.parseDouble(String.format(Locale.US, "%.1f", km));
	}

	/** A list of pictures as the app reads it: each path followed by ";". */
	static String pictures(JsonObject o, String name) {
		StringBuilder out = new StringBuilder();
		if (o.has(name)) {
			for (JsonElement pic : o.getAsJsonArray(name)) {
				out.append(pic.getAsString()).append(';');
			}
		}
		return out.toString();
	}

	private static JsonObject commentRow(Backend b, JsonObject comment) {
		JsonObject member = MemberPages.byId(b, Backend.str(comment, "userId"));
		JsonObject row = new JsonObject();
		row.addProperty("id", Backend.num(comment, "id"));
		row.addProperty("userName", member == null ? "" : Backend.str(member, "name"));
		row.addProperty("userHead", member == null ? "" : Backend.str(member, "smallPic"));
		row.addProperty("content", Backend.str(comment, "content"));
		row.addProperty("smallPics", pictures(comment, "pics"));
		row.addProperty("addTheTime", Backend.str(comment, "addTheTime"));
		return row;
	}
}
