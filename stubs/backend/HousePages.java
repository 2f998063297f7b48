/*
 * Part of the backend stand-in: houses under /pro_6/ (module 11 for sale, module 12 to rent) with
 * their facilities from the data file, and local activities under /remain/ (module 13).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HousePages {

	static void register(final Backend b) {
		b.route("/pro_6/house_fac.php", r -> b.array("facilities"));
		b.route("/pro_6/house_sale_list.php", r -> list(b, r, 11));
		b.route("/pro_6/house_rent_list.php", r -> list(b, r, 12));
		b.route("/pro_6/details_new_house.php", r -> details(b, r, 11));
		b.route("/pro_6/details_rent_house.php", r -> details(b, r, 12));
		b.route("/pro_6/add_new_house.php", r -> addHouse(b, r, 11, "salePrice"));
		b.route("/pro_6/add_rent_house.php", r -> addHouse(b, r, 12, "rent"));
		b.route("/remain/sameActivity_list.php", r -> list(b, r, 13));
		b.route("/remain/sameActivity_detalis.php", r -> details(b, r, 13));
		b.route("/remain/add_activity.php", r -> {
			if (r.missing("title", "introduction", "address")) {
				return Backend.status(1, "请填写完整的信息");
			}
			if (PostingPages.paths(r.get("pics")).size() == 0) {
				return Backend.status(1, "至少上传一张图片");
			}
			JsonObject activity = PostingPages.editable(b, r);
			if (activity == null) {
				return Backend.status(1, "无权修改此信息");
			}
			activity.addProperty("module", 13);
			activity.addProperty("cityId", r.getInt("cityId", 0));
			for (String field : new String[] { "title", "introduction", "address" }) {
				activity.addProperty(field, r.get(field));
			}
			pictures(activity, r);
			return Backend.status(0, "发布成功，请等待审核");
		});
	}

	private static JsonArray list(Backend b, Backend.Request r, int module) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject post : Posts.listed(b, r.get("cityId"))) {
			if (Backend.num(post, "module") == module) {
				JsonObject row = withCity(b, post);
				JsonArray small = post.has("smallPics") ? post.getAsJsonArray("smallPics") : new JsonArray();
				row.addProperty("smallPics", small.size() > 0 ? small.get(0).getAsString() : "");
				row.remove("bigPics");
				rows.add(row);
			}
		}
		return Backend.page(rows, r.getInt("page", 1));
	}

	/** A post's page counts a visit; the owner's edit form (isModify 1) does not. */
	private static JsonObject details(Backend b, Backend.Request r, int module) {
		JsonObject post = Posts.byId(b, r.getInt("id", r.getInt("infoId", 0)));
		if (post == null || Backend.num(post, "module") != module) {
			return null;
		}
		if (!"1".equals(r.get("isModify"))) {
			post.addProperty("browse", Backend.num(post, "browse") + 1);
		}
		JsonObject details = withCity(b, post);
		details.addProperty("pics", StorePages.pictures(post, "smallPics"));
		details.addProperty("smallPics", StorePages.pictures(post, "smallPics"));
		details.addProperty("bigPics", StorePages.pictures(post, "bigPics"));
		return details;
	}

	private static JsonObject withCity(Backend b, JsonObject post) {
		JsonObject row = post.deepCopy();
		row.addProperty("cityName", b.nameOf("cities", Backend.num(post, "cityId"), "cityName"));
		return row;
	}

	private static Object addHouse(Backend b, Backend.Request r, int module, String price) {
		if (r.missing(price, "shi", "ting", "wei", "floor", "totalFloor", "area", "link", "phone", "address")) {
			return Backend.status(1, "请填写完整的信息");
		}
		if (PostingPages.paths(r.get("pics")).size() == 0) {
			return Backend.status(1, "至少上传一张图片");
		}
		JsonObject house = PostingPages.editable(b, r);
		if (house == null) {
			return Backend.status(1, "无权修改此信息");
		}
		house.addProperty("module", module);
		house.addProperty("cityId", r.getInt("cityId", 0));
		house.addProperty(price, r.getInt(price, 0));
		house.addProperty("source", r.getInt("source", 0));
		for (String field : new String[] { "shi", "ting", "wei", "floor", "totalFloor", "area", "title", "describe", "link",
				"phone", "address", "toward", "fac" }) {
			house.addProperty(field, r.get(field) == null ? "" : r.get(field));
		}
		// the form sends its ticked facilities by id; a house keeps and shows them by name
		house.addProperty("fac", b.namesOf("facilities", Backend.str(house, "fac"), "fac", ";"));
		pictures(house, r);
		return Backend.status(0, "发布成功，请等待审核");
	}

	private static void pictures(JsonObject post, Backend.Request r) {
		post.add("smallPics", PostingPages.paths(r.get("pics")));
		post.add("bigPics", PostingPages.paths(r.get("pics")));
	}
}
